/*
 * Stores each GUI as its own config file under the inventorys folder of the plugin data folder,
 * using the Config base class for reading and saving. Static helpers act on those files by name.
 * Instances read and write the "inv" section, which holds the serialized GUI, and the "id" key.
 * loadAll builds an instance for each file and deserializes it.
 */
package de.rentavio.GUIPlus.storage;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.storage.flatfile.Config;

import java.io.File;

public class GUIBacking extends Config {

    public GUIBacking(String filename) {
        super(filename);
    }
    
    /**
     * The boolean result of File.delete is ignored, so a failed delete goes unreported.
     */
    public static void delete(String name) {
        File f = new File(BukkitPlugin.getInstance().getDataFolder() + "/inventorys/" + name);
        f.delete();
    }

    
    /**
     * The file is moved first, then opened under the new name so that the stored id is rewritten
     * to match the new file name.
     */
    public static void rename(String old, String neu) {
        File f = new File(BukkitPlugin.getInstance().getDataFolder() + "/inventorys/" + old);
        f.renameTo(new File(BukkitPlugin.getInstance().getDataFolder() + "/inventorys/" + neu));
        new GUIBacking(neu).rename(neu);
    }
    
    public static boolean exists(String filename) {
        File f = new File(BukkitPlugin.getInstance().getDataFolder() + "/inventorys/" + filename);
        return f.exists();
    }
    
    public static void loadAll() {
        File f = new File(BukkitPlugin.getInstance().getDataFolder() + "/inventorys");
        if (f.exists()) {
            try {
                // File.list can return null, which the catch below turns into a printed message;
                // names starting with a dot are skipped as hidden files.
                for (String s : f.list()) {
                    if (!s.startsWith(".")) {
                        new GUIBacking(s).load();
                    }
                }
            } catch (NullPointerException e) {
                System.out.println("Error while loading Guis");
            }
        }
    }

    public void rename(String neu) {
        getConfig().set("id", neu);
        saveConfig();
    }
    
    public void load() {
        try {
            // Only the top-level keys of "inv" are passed on; a missing section or a failed
            // deserialize is printed, and that GUI is skipped.
            GUI.deserialize(getConfig().getConfigurationSection("inv").getValues(false));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ERROR LOADING GUI");
        }
        
    }
    
    /**
     * Replaces the whole "inv" section with the GUI's current serialized form and writes the file.
     */
    public void saveGUI(GUI gui) {
        getConfig().set("inv", gui.serialize());
        saveConfig();
    }
    
}
