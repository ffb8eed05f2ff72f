// Stand-in for Bukkit's InventoryView: the top inventory a player looks at, over the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public abstract ItemStack getCursor();

    public abstract void setCursor(ItemStack item);

    /** Raw slots count the top inventory first, then the bottom one. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        // Plain offset; Bukkit maps the hotbar to 0-8.
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public int countSlots() {
        return getTopInventory().getSize() + getBottomInventory().getSize();
    }
}
