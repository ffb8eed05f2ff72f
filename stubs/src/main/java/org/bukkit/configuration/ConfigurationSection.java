// Stand-in for Bukkit's ConfigurationSection: a tree of values addressed by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node of a configuration tree. Paths use '.' to step into child sections, e.g. "inv.items.10".
 */
public interface ConfigurationSection {

    /**
     * Keys of the direct children, or of every descendant (as dotted paths) when deep is true.
     */
    Set<String> getKeys(boolean deep);

    /**
     * Direct children in insertion order; child sections are returned as sections. When deep is
     * true, every descendant is included too, under its dotted path.
     */
    Map<String, Object> getValues(boolean deep);

    boolean contains(String path);

    /**
     * The value at the path, or null when there is none.
     */
    Object get(String path);

    /**
     * Stores a value at the path, creating the sections on the way. Null removes the key; a map
     * is stored as a new section built from it.
     */
    void set(String path, Object value);

    /**
     * The value as text, or null when missing or when it is a section.
     */
    String getString(String path);

    /**
     * The value as an int, or 0 when missing or not a number.
     */
    int getInt(String path);

    /**
     * The value as a boolean, or false when missing or not a boolean.
     */
    boolean getBoolean(String path);

    /**
     * The list at the path, or null when missing or not a list.
     */
    List<?> getList(String path);

    /**
     * The section at the path, or null when missing or not a section.
     */
    ConfigurationSection getConfigurationSection(String path);

    /**
     * Creates an empty section at the path, replacing what was there.
     */
    ConfigurationSection createSection(String path);

    /**
     * Creates a section at the path holding the entries of the map: keys become strings,
     * null values are dropped and nested maps become sections.
     */
    ConfigurationSection createSection(String path, Map<?, ?> map);
}
