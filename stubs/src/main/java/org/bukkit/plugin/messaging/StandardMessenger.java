// Stand-in for Bukkit's StandardMessenger.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {

    private final Set<String> outgoing = new HashSet<>();

    @Override
    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Channel names go unchecked here, whereas Bukkit validates them first.
        outgoing.add(plugin.getName() + "/" + channel);
    }

    @Override
    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + "/" + channel);
    }
}
