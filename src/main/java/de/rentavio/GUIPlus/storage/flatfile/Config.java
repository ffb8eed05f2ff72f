package de.rentavio.GUIPlus.storage.flatfile;

import de.rentavio.GUIPlus.BukkitPlugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file under "inventorys" in the plugin's data folder, loaded when the object is made.
 */
public class Config {

    private final File file;
    private final YamlConfiguration config;

    public Config(String filename) {
        this.file = new File(BukkitPlugin.getInstance().getDataFolder(), "inventorys/" + filename);
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    /**
     * Writes the config back to its file, creating the folder. A failed write is only printed.
     */
    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
