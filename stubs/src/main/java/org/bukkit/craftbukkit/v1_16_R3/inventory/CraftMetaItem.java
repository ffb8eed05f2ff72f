// Stand-in for CraftBukkit's CraftMetaItem: the plain ItemMeta implementation, with its map form for ItemStack.serialize.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    /**
     * A meta of the kind items of this type carry (CraftMetaSkull for PLAYER_HEAD), holding a copy of
     * what {@code from} holds (nothing when from is null). Null for AIR.
     */
    public static CraftMetaItem forType(Material type, ItemMeta from) {
        if (type == null || type.isAir()) {
            return null;
        }
        // Only PLAYER_HEAD gets its own meta kind here; CraftBukkit chooses among many meta
        // classes by material, such as book, banner and potion meta, so every other type gets this
        // plain meta.
        Class<?> kind = type == Material.PLAYER_HEAD ? CraftMetaSkull.class : CraftMetaItem.class;
        if (from != null && from.getClass() == kind) {
            return (CraftMetaItem) from.clone();
        }
        CraftMetaItem m = type == Material.PLAYER_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
        if (from != null) {
            m.setDisplayName(from.getDisplayName());
            m.setLore(from.getLore());
            m.enchants.putAll(from.getEnchants());
            m.flags.addAll(from.getItemFlags());
        }
        return m;
    }

    /** Rebuilds a meta for this type from the map written by serialize(). Null for AIR. */
    public static CraftMetaItem deserialize(Material type, Map<String, Object> map) {
        CraftMetaItem m = forType(type, null);
        if (m != null && map != null) {
            m.readFrom(map);
        }
        return m;
    }

    /** A nested value read back from YAML: a Map, or a configuration section. Null stays null. */
    public static Map<String, Object> toMap(Object value) {
        if (value == null) {
            return null;
        }
        Map<?, ?> raw = value instanceof ConfigurationSection ? ((ConfigurationSection) value).getValues(false) : (Map<?, ?>) value;
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : raw.entrySet()) {
            out.put(String.valueOf(e.getKey()), e.getValue());
        }
        return out;
    }

    static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return Integer.parseInt(String.valueOf(o).trim());
    }

    /** True when nothing is set. */
    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty();
    }

    /** Only String, Integer, List and Map values: "display-name", "lore", "enchants", "flags". */
    public Map<String, Object> serialize() {
        // The map has no "meta-type" entry and keeps flags under "flags", while CraftBukkit adds
        // "meta-type" and uses "ItemFlags", so flags do not carry over between the two forms.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<String>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> en : enchants.entrySet()) {
                e.put(en.getKey().getName(), en.getValue());
            }
            map.put("enchants", e);
        }
        if (!flags.isEmpty()) {
            List<String> f = new ArrayList<String>();
            for (ItemFlag flag : flags) {
                f.add(flag.name());
            }
            map.put("flags", f);
        }
        return map;
    }

    /** Reads the keys written by serialize(); unknown enchantments and flags are skipped. */
    protected void readFrom(Map<String, Object> map) {
        Object name = map.get("display-name");
        if (name != null) {
            setDisplayName(String.valueOf(name));
        }
        Object l = map.get("lore");
        if (l instanceof List) {
            List<String> lines = new ArrayList<String>();
            for (Object line : (List<?>) l) {
                lines.add(line == null ? "" : String.valueOf(line));
            }
            setLore(lines);
        }
        Map<String, Object> e = toMap(map.get("enchants"));
        if (e != null) {
            for (Map.Entry<String, Object> en : e.entrySet()) {
                Enchantment ench = Enchantment.getByName(en.getKey());
                if (ench != null && en.getValue() != null) {
                    enchants.put(ench, toInt(en.getValue()));
                }
            }
        }
        Object f = map.get("flags");
        if (f instanceof List) {
            for (Object flag : (List<?>) f) {
                try {
                    flags.add(ItemFlag.valueOf(String.valueOf(flag)));
                } catch (IllegalArgumentException ignored) {
                    // unknown flag name
                }
            }
        }
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return enchants.containsKey(ench);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    /**
     * A modifiable copy, unlike CraftBukkit, which returns an immutable map.
     */
    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<Enchantment, Integer>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag f : itemFlags) {
            if (f != null) {
                flags.add(f);
            }
        }
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag f : itemFlags) {
            flags.remove(f);
        }
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem m = (CraftMetaItem) super.clone();
            m.lore = lore == null ? null : new ArrayList<String>(lore);
            m.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
            m.flags = EnumSet.copyOf(flags);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem m = (CraftMetaItem) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants) && flags.equals(m.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + serialize();
    }
}
