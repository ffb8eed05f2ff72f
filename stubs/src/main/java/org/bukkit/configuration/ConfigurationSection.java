// Stand-in for Bukkit's ConfigurationSection: a tree of values addressed by dotted paths.
package org.bukkit.configuration;

import java.util.Map;

/**
 * A node of a configuration tree. Paths use '.' to step into child sections, e.g. "inv.items.10".
 */
public interface ConfigurationSection {

    /**
     * Direct children in insertion order; child sections are returned as sections. (deep=true is
     * not needed by any caller and gives the same.)
     */
    Map<String, Object> getValues(boolean deep);

    /**
     * The value at the path, or null when there is none.
     */
    Object get(String path);

    /**
     * Stores a value at the path, creating the sections on the way. Null removes the key; a map
     * is stored as a new section built from it (keys as text, null values dropped).
     */
    void set(String path, Object value);

    /**
     * The section at the path, or null when missing or not a section.
     */
    ConfigurationSection getConfigurationSection(String path);
}
