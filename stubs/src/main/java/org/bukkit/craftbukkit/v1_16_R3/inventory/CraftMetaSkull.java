// Stand-in for CraftBukkit's CraftMetaSkull: the SkullMeta implementation; the owner is a GameProfile in the field "profile".
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

    private static final String TEXTURES = "textures";

    // Declared here and not final: XSeries and the plug-in read and replace it by reflection.
    private GameProfile profile;

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }

    @Override
    public boolean hasOwner() {
        return getOwner() != null;
    }

    @Override
    public boolean setOwner(String owner) {
        if (owner == null) {
            profile = null;
            return true;
        }
        if (owner.length() > 16) {
            return false;
        }
        profile = new GameProfile(offlineId(owner), owner);
        return true;
    }

    /** The value of the profile's "textures" property (a Base64 skin), or null. */
    public String getTexture() {
        if (profile == null) {
            return null;
        }
        for (Property p : profile.getProperties().get(TEXTURES)) {
            return p.getValue();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && getOwner() == null && getTexture() == null;
    }

    /** Adds "skull-owner" and "texture" when present. */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        String owner = getOwner();
        String texture = getTexture();
        if (owner != null) {
            map.put("skull-owner", owner);
        }
        // The "texture" entry belongs to this stub only; CraftBukkit writes just "skull-owner".
        if (texture != null) {
            map.put("texture", texture);
        }
        return map;
    }

    @Override
    protected void readFrom(Map<String, Object> map) {
        super.readFrom(map);
        Object o = map.get("skull-owner");
        Object t = map.get("texture");
        String owner = o == null ? null : String.valueOf(o);
        String texture = t == null ? null : String.valueOf(t);
        if (owner == null && texture == null) {
            return;
        }
        UUID id = owner != null ? offlineId(owner) : UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8));
        profile = new GameProfile(id, owner);
        if (texture != null) {
            profile.getProperties().put(TEXTURES, new Property(TEXTURES, texture));
        }
    }

    @Override
    public CraftMetaSkull clone() {
        CraftMetaSkull m = (CraftMetaSkull) super.clone();
        if (profile != null) {
            m.profile = new GameProfile(profile.getId(), profile.getName());
            m.profile.getProperties().putAll(profile.getProperties());
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        CraftMetaSkull m = (CraftMetaSkull) o;
        return Objects.equals(getOwner(), m.getOwner()) && Objects.equals(getTexture(), m.getTexture());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(getOwner(), getTexture());
    }
}
