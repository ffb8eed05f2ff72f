/*
 * Places each item's stack into a Bukkit inventory at its map key and returns that same inventory.
 */
package de.rentavio.GUIPlus.gui.adminInv;

import de.rentavio.GUIPlus.gui.item.Item;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.Inventory;

/**
 * Builder for admin inventories
 */
public class AdminInvBuilder {

    public static Inventory build(Inventory inventory, HashMap<Integer, Item> items) {
        for (Map.Entry<Integer, Item> e : items.entrySet()) {
            // Only the slots listed in the map are written, and every other slot keeps its
            // contents.
            inventory.setItem(e.getKey(), e.getValue().getItemStack());
        }
        return inventory;
    }

}
