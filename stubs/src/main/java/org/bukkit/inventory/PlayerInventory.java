// Stand-in for Bukkit's PlayerInventory: the 36 slots of a player's own inventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
