// Stand-in for the server's inventories: a chest made by createInventory, a player's 36 slots, or
// a player's crafting grid.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements Inventory {

    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;
    private final InventoryHolder holder;

    public CraftInventory(InventoryType type, int size, String title, InventoryHolder holder) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    /** A player's own inventory. */
    static final class PlayerSlots extends CraftInventory implements PlayerInventory {
        PlayerSlots(InventoryHolder holder) {
            super(InventoryType.PLAYER, 36, "Inventory", holder);
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int amount = add[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(add[i])) {
                    int moved = Math.min(amount, items[slot].getMaxStackSize() - items[slot].getAmount());
                    if (moved > 0) {
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] == null) {
                    int moved = Math.min(amount, add[i].getMaxStackSize());
                    items[slot] = add[i].clone();
                    items[slot].setAmount(moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = add[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override
    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack stack : items) {
            if (stack != null && stack.isSimilar(item)) {
                found += stack.getAmount();
            }
        }
        return found >= amount;
    }

    @Override
    public void clear() {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
