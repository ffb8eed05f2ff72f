// Stand-in for the statistics client the plugin starts: no registry serves it in this form and its
// server can't be reached, so it sends nothing. It ships in the plugin jar because the plugin calls it.
package de.rentavio.GUIPlus.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) {
    }
}
