/*
 * Wrapper around a Bukkit ItemStack that reads and writes its display name and lore through the
 * item meta, switches a hidden enchantment glow on or off, and clones the stack.
 */
package de.rentavio.GUIPlus.gui.item;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Item {

	private ItemStack itemStack;

	public Item(ItemStack itemStack) {
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	/**
	 * Null when the stack has no meta.
	 */
	public String getDisplayname() {
		ItemMeta im = itemStack.getItemMeta();

		if (im != null) {
			return im.getDisplayName();
		}

		return null;
	}

	/**
	 * A null name is ignored; the changed meta only reaches the stack through setItemMeta.
	 */
	public Item setDisplayname(String name) {
		if (name != null) {
			ItemMeta im = itemStack.getItemMeta();
			im.setDisplayName(name);
			itemStack.setItemMeta(im);
		}
		return this;
	}

	/**
	 * Switching the glow off removes every enchantment on the stack, not only the one added here.
	 */
	public Item setGlowing(boolean bool) {
		if (bool) {
			itemStack.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
			ItemMeta im = itemStack.getItemMeta();
			im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			itemStack.setItemMeta(im);
		} else {
			for (Map.Entry<Enchantment, Integer> e : itemStack.getEnchantments().entrySet()) {
				itemStack.removeEnchantment(e.getKey());
			}
			ItemMeta im = itemStack.getItemMeta();
			im.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
			itemStack.setItemMeta(im);
		}
		return this;
	}

	public List<String> getLore() {
		ItemMeta im = itemStack.getItemMeta();

		if (im != null) {
			return im.getLore();
		}

		return null;
	}

	public Item setLore(List<String> lore) {
		if (lore != null) {
			ItemMeta im = itemStack.getItemMeta();
			im.setLore(lore);
			itemStack.setItemMeta(im);
		}
		return this;
	}

	/**
	 * Returns a plain Item over a copied stack, even when called on a GItem.
	 */
	public Item clone() {
		return new Item(itemStack.clone());
	}

}
