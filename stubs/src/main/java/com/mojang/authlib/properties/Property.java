// Stand-in for authlib's Property: one named value of a game profile (e.g. "textures").
package com.mojang.authlib.properties;

/**
 * Carries no signature, unlike authlib's Property, which also holds an optional one.
 */
public class Property {

    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Property)) {
            return false;
        }
        Property p = (Property) o;
        return eq(name, p.name) && eq(value, p.value);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "Property{" + name + "=" + value + "}";
    }
}
