// Stand-in for Bukkit's Material: the item types the plug-in and XSeries look up, with stack sizes.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    DIRT,
    COBBLESTONE,
    OAK_LOG,
    OAK_PLANKS,
    OAK_SLAB,
    OAK_SAPLING,
    OAK_DOOR,
    CRAFTING_TABLE,
    CHEST,
    COMMAND_BLOCK,
    GRAY_STAINED_GLASS_PANE,
    POPPY,
    DANDELION,
    PLAYER_HEAD,
    IRON_HELMET(1),
    GOLDEN_HORSE_ARMOR(1),
    IRON_SWORD(1),
    DIAMOND_SWORD(1),
    BOW(1),
    ARROW,
    BOOK,
    WRITABLE_BOOK(1),
    ENCHANTED_BOOK(1),
    CLOCK,
    GOLD_NUGGET,
    GOLD_INGOT,
    IRON_INGOT,
    DIAMOND,
    EMERALD,
    EXPERIENCE_BOTTLE,
    LIME_DYE,
    GRAY_DYE,
    APPLE,
    BREAD,
    ENDER_PEARL(16);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    /** The material with exactly this name, or null when there is none. */
    public static Material getMaterial(String name) {
        if (name == null) {
            return null;
        }
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
