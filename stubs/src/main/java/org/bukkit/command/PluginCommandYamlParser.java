// Stand-in for Bukkit's PluginCommandYamlParser: the commands a plugin.yml declares.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    public static List<PluginCommand> parse(Map<String, Object> commands, Plugin plugin) {
        List<PluginCommand> parsed = new ArrayList<>();
        for (String name : commands.keySet()) {
            parsed.add(new PluginCommand(name, plugin));
        }
        return parsed;
    }
}
