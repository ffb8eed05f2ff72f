// Stand-in for the server's view of a top inventory over a player's own; the cursor is the player's.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryView extends InventoryView {

    private final CraftInventory top;
    private final CraftPlayer player;

    public CraftInventoryView(CraftPlayer player, CraftInventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return top.getTitle();
    }

    @Override
    public ItemStack getCursor() {
        return player.cursor;
    }

    @Override
    public void setCursor(ItemStack item) {
        player.cursor = item == null || item.getAmount() <= 0 ? null : item;
    }
}
