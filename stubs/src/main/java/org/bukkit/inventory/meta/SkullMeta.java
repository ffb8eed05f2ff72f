// Stand-in for Bukkit's SkullMeta: the meta of a player head, whose owner is a game profile.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    /** The owning profile's name, or null. */
    String getOwner();

    boolean hasOwner();

    /** Sets an offline-mode profile with this name (null clears); false for names over 16 characters. */
    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
