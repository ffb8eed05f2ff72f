package de.rentavio.GUIPlus.utils;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class InventoryUtils {

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return Bukkit.createInventory(holder, convertSize(size), title);
	}

	/**
	 * Rounds up to whole rows of nine, from one row to six; e.g. 10 gives 18 and 60 gives 54.
	 */
	public static int convertSize(int size) {
		int rows = (size + 8) / 9;
		return Math.min(6, Math.max(1, rows)) * 9;
	}

	public static boolean isAboveVersion1_14() {
		return ReflectionUtils.getServerVersion() > 14;
	}
}
