// Stand-in for Bukkit's ItemMeta: display name, lore, enchantments and flags of an item.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    /** The display name, or null when none is set. */
    String getDisplayName();

    /** null or "" removes the display name. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore, or null when none is set. */
    List<String> getLore();

    /** null or an empty list removes the lore. */
    void setLore(List<String> lore);

    boolean hasEnchant(Enchantment ench);

    boolean hasEnchants();

    /** A copy of the enchantments and their levels. */
    Map<Enchantment, Integer> getEnchants();

    /** Returns true when the meta changed; without ignoreLevelRestriction levels outside 1..max are refused. */
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    /** Returns true when the enchantment was there. */
    boolean removeEnchant(Enchantment ench);

    void addItemFlags(ItemFlag... itemFlags);

    void removeItemFlags(ItemFlag... itemFlags);

    /** A copy of the set flags. */
    Set<ItemFlag> getItemFlags();

    boolean hasItemFlag(ItemFlag flag);

    ItemMeta clone();
}
