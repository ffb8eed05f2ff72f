// Stand-in for Bukkit's Plugin interface.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    boolean isEnabled();

    File getDataFolder();

    Server getServer();

    void onLoad();

    void onEnable();

    void onDisable();
}
