// Stand-in for Bukkit's InventoryDragEvent: the cursor's stack spread over several slots.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final Map<Integer, ItemStack> addedItems;
    private final ItemStack cursor;

    public InventoryDragEvent(InventoryView view, ItemStack cursor, Map<Integer, ItemStack> addedItems) {
        super(view);
        this.cursor = cursor;
        this.addedItems = addedItems;
    }

    /** The raw slots with the stacks they will hold. */
    public Map<Integer, ItemStack> getNewItems() {
        return Collections.unmodifiableMap(addedItems);
    }

    public Set<Integer> getRawSlots() {
        return addedItems.keySet();
    }

    /** What stays on the cursor. */
    public ItemStack getCursor() {
        return cursor;
    }
}
