// Stand-in for Bukkit's ItemStack: type, amount, durability and meta, with a YAML-friendly map form.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    // Always of the kind the type needs (see CraftMetaItem.forType); null when none is set, and for AIR.
    private CraftMetaItem meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    /** Changing the type keeps what the meta holds, converted to the new type's kind (dropped for AIR). */
    public void setType(Material type) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        if (meta != null) {
            meta = CraftMetaItem.forType(type, meta);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** A copy of the meta (a SkullMeta for PLAYER_HEAD); changes apply only through setItemMeta. Null for AIR. */
    public ItemMeta getItemMeta() {
        return CraftMetaItem.forType(type, meta);
    }

    /** Stores a copy; null removes the meta. False when this stack (AIR) cannot hold meta. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type.isAir()) {
            return false;
        }
        meta = CraftMetaItem.forType(type, itemMeta);
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new LinkedHashMap<Enchantment, Integer>() : meta.getEnchants();
    }

    /** Adds the enchantment at any level, whatever the item. */
    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (meta == null) {
            meta = CraftMetaItem.forType(type, null);
            if (meta == null) {
                throw new IllegalStateException("AIR cannot be enchanted");
            }
        }
        meta.addEnchant(ench, level, true);
    }

    /** Returns the level the enchantment had, or 0. */
    public int removeEnchantment(Enchantment ench) {
        if (meta == null) {
            return 0;
        }
        Integer old = meta.getEnchants().get(ench);
        meta.removeEnchant(ench);
        return old == null ? 0 : old;
    }

    // No meta and an empty meta compare the same.
    private CraftMetaItem comparableMeta() {
        return meta != null ? meta : CraftMetaItem.forType(type, null);
    }

    /** Equal in everything but the amount. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && durability == stack.durability
                && Objects.equals(comparableMeta(), stack.comparableMeta());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type.name(), amount, durability, comparableMeta());
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            s.meta = meta == null ? null : meta.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        String name = meta == null ? null : meta.getDisplayName();
        return "ItemStack{" + type.name() + " x " + amount + (name == null ? "" : ", " + name) + "}";
    }

    /** "type", "amount" (unless 1), "damage" (unless 0), "meta" (unless empty); only String/Integer/List/Map values. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        if (amount != 1) {
            map.put("amount", amount);
        }
        if (durability != 0) {
            map.put("damage", (int) durability);
        }
        if (hasItemMeta()) {
            // Bukkit puts the ItemMeta object itself here and adds a "v" data version; this stub
            // writes a plain map.
            map.put("meta", meta.serialize());
        }
        return map;
    }

    /** Reverses serialize(); nested maps may also be configuration sections. */
    public static ItemStack deserialize(Map<String, Object> args) {
        Object t = args.get("type");
        Material type = Material.getMaterial(t == null ? null : String.valueOf(t));
        if (type == null) {
            throw new IllegalArgumentException("Unknown material: " + t);
        }
        int amount = args.get("amount") == null ? 1 : toInt(args.get("amount"));
        int damage = args.get("damage") == null ? 0 : toInt(args.get("damage"));
        ItemStack stack = new ItemStack(type, amount, (short) damage);
        Map<String, Object> meta = CraftMetaItem.toMap(args.get("meta"));
        if (meta != null) {
            stack.meta = CraftMetaItem.deserialize(type, meta);
        }
        return stack;
    }

    private static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return Integer.parseInt(String.valueOf(o).trim());
    }
}
