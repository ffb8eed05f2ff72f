// Stand-in for Bukkit's JavaPluginLoader: loads the plugin that plugin.yml on the class path names,
// in a class loader of its own as a real server does, and enables and disables plugins.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    /**
     * Creates the main class, gives it its data folder under pluginsFolder, registers its declared
     * commands in the command map and calls onLoad.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin loadPlugin(Server server, File pluginsFolder, CommandMap commandMap) throws Exception {
        URL yml = JavaPluginLoader.class.getClassLoader().getResource("plugin.yml");
        if (yml == null) {
            throw new IllegalStateException("No plugin.yml on the class path");
        }
        Map<String, Object> description;
        try (InputStream in = yml.openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        PluginClassLoader loader = new PluginClassLoader(yml, JavaPluginLoader.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        initPlugin(plugin, server, name, new File(pluginsFolder, name));

        Object declared = description.get("commands");
        Map<String, Object> commands = declared == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) declared;
        for (PluginCommand command : PluginCommandYamlParser.parse(commands, plugin)) {
            plugin.commands.put(command.getName().toLowerCase(), command);
            commandMap.register(name, command);
        }
        plugin.onLoad();
        return plugin;
    }

    /** Sets up a plugin the server creates itself (the stand-ins of other plugins). */
    public static void initPlugin(JavaPlugin plugin, Server server, String name, File dataFolder) {
        plugin.init(server, name, dataFolder);
    }

    /** An exception in onEnable is printed and leaves the plugin disabled, as on a real server. */
    public static void enablePlugin(JavaPlugin plugin) {
        try {
            // No PluginEnableEvent is called, unlike Bukkit's loader.
            plugin.setEnabled(true);
        } catch (Throwable e) {
            System.err.println("Error occurred while enabling " + plugin.getName());
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public static void disablePlugin(JavaPlugin plugin) {
        try {
            // Calls onDisable only; Bukkit also fires PluginDisableEvent and drops the plugin's
            // tasks, listeners and services.
            plugin.setEnabled(false);
        } catch (Throwable e) {
            System.err.println("Error occurred while disabling " + plugin.getName());
            e.printStackTrace();
        }
    }
}
