/*
 * Compares and converts Bukkit item stacks. isSimilar checks type, optional durability, name, lore
 * and enchantments while ignoring a "Glow" enchantment. isTheSame compares the full maps from
 * serializeItemStack, which may change player-head items before serializing them.
 */
package de.rentavio.GUIPlus.utils;

import com.cryptomorin.xseries.XMaterial;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStackUtils {
	
	public static boolean isSimilar(ItemStack is1, ItemStack is2, boolean checkDur) {
		if((is1 == null) || (is2 == null))
			return false;
		if((!is1.getType().equals(is2.getType())) || (checkDur && is1.getDurability() != is2.getDurability()))
			return false;
		// Meta is compared only when at least one stack reports having it; two stacks without meta
		// count as similar.
		if(!is1.hasItemMeta() && !is2.hasItemMeta())
			return true;
		// The metas are cloned so that removing the Glow enchantment below changes only these
		// copies, not the stacks.
		ItemMeta im1 = is1.getItemMeta().clone();
		ItemMeta im2 = is2.getItemMeta().clone();
		
		if((im1 == null) || (im2 == null))
			return false;
		
		if((im1.hasDisplayName()!=im2.hasDisplayName()) || (im1.hasLore()!=im2.hasLore()))
			return false;
		
		Enchantment e = Enchantment.getByName("Glow");
		if((e != null) && im1.hasEnchant(e))
			im1.removeEnchant(e);
		if((e != null) && im2.hasEnchant(e))
			im2.removeEnchant(e);
		
		if(im1.hasEnchants()!=im2.hasEnchants())
			return false;
		
		// Testing only im1's flags is enough because the checks above already proved both sides
		// agree.
		if(im1.hasDisplayName() && !im1.getDisplayName().equals(im2.getDisplayName()))
			return false;
		
		if(im1.hasLore() && !im1.getLore().equals(im2.getLore()))
			return false;
		
		if(im1.hasEnchants() && !im1.getEnchants().equals(im2.getEnchants()))
			return false;
		
		return true;
	}
	
	/**
	 * Serialized maps include the amount and all meta, so stacks differing only in amount are not
	 * the same here, while isSimilar ignores amount.
	 */
	public static boolean isTheSame(ItemStack is, ItemStack is2){
	        if(is == null || is2 == null) return false;
	        return ItemStackUtils.serializeItemStack(is).equals(ItemStackUtils.serializeItemStack(is2));
	}

	public static Map<String, Object> serializeItemStack(ItemStack item) {
		
		if (item == null) return null;
		
		if(item.getItemMeta() instanceof SkullMeta){


			Optional<XMaterial> skull = XMaterial.matchXMaterial(item.getType() + ":" + item.getDurability());

			if (skull.isPresent() && XMaterial.PLAYER_HEAD.equals(skull.get())){
				SkullMeta meta = (SkullMeta) item.getItemMeta();

				// A player head without an owner gets its profile name set to "Player", or a new
				// profile with a random UUID if it has none. The meta is written back, so the
				// caller's item changes. Reflection failures are printed and serializing still
				// goes ahead.
				if (meta.getOwner() == null){
					try {

						Field skullProfileField = meta.getClass().getDeclaredField("profile");
						skullProfileField.setAccessible(true);

						Object profile = skullProfileField.get(meta);

						if (profile == null){

							profile = new GameProfile(UUID.randomUUID(), "Player");
							skullProfileField.set(meta, profile);
						}else {

							Field name = profile.getClass().getDeclaredField("name");
							name.setAccessible(true);
							name.set(profile, "Player");
						}

						item.setItemMeta(meta);

					} catch (NoSuchFieldException | IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return item.serialize();
	}
	
	public static ItemStack deserializeItemStack(Map<String, Object> map) {
		if(map == null)
			return null;
		return ItemStack.deserialize(map);
	}
	
}
