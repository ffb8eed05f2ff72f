/*
 * Static registry mapping ids to GItems, with a list of ids that were handed out but not yet
 * registered, so items under construction never draw the same id.
 */
package de.rentavio.GUIPlus.gui.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ItemManager {

	private static List<Long> current = new ArrayList<>();
	private static HashMap<Long, GItem> itemByItemId = new HashMap<>();

	public static void registerItem(GItem item) {
		itemByItemId.put(item.getId(), item);
		current.remove(item.getId());
	}

	public static void removeItem(GItem item) {
		itemByItemId.remove(item.getId());
	}

	/**
	 * Draws random longs until one is neither registered nor reserved, then reserves it;
	 * registerItem releases it.
	 */
	public static long getNewItemId() {
		long id;
		do {
			id = new Random().nextLong();
		} while (itemByItemId.containsKey(id) || current.contains(id));
		current.add(id);
		return id;
	}

	public static GItem getGItemById(long id) {
		return itemByItemId.get(id);
	}

	public static HashMap<Long, GItem> getItemByItemId() {
		return itemByItemId;
	}

	/**
	 * Replaces the registry wholesale; reserved ids are kept.
	 */
	public static void setItemByItemId(HashMap<Long, GItem> m) {
		ItemManager.itemByItemId = m;
	}

}
