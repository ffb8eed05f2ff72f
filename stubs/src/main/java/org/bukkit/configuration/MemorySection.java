// Stand-in for Bukkit's MemorySection: the in-memory implementation of ConfigurationSection.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section kept in memory as an ordered map of its direct children. Child sections are
 * MemorySection objects, never plain maps.
 */
public class MemorySection implements ConfigurationSection {

    private static final char SEPARATOR = '.';

    private final Map<String, Object> children = new LinkedHashMap<String, Object>();

    protected MemorySection() {
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<String, Object>(children);
    }

    @Override
    public Object get(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        String[] parts = split(path);
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.children.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                return null;
            }
            section = (MemorySection) next;
        }
        return section.children.get(parts[parts.length - 1]);
    }

    @Override
    public void set(String path, Object value) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path cannot be null or empty");
        }
        String[] parts = split(path);
        MemorySection section = value == null ? findParent(parts) : parentFor(parts);
        if (section == null) {
            return; // nothing to remove
        }
        section.setChild(parts[parts.length - 1], value);
    }

    /**
     * Stores one direct child, applying the rules of set: null removes, maps and sections are
     * copied into a new section.
     */
    private void setChild(String key, Object value) {
        if (value == null) {
            children.remove(key);
        } else if (value instanceof Map) {
            children.put(key, fromMap((Map<?, ?>) value));
        } else if (value instanceof MemorySection) {
            children.put(key, fromMap(((MemorySection) value).children));
        } else {
            children.put(key, value);
        }
    }

    private static MemorySection fromMap(Map<?, ?> map) {
        MemorySection section = new MemorySection();
        section.replaceContents(map);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    protected void replaceContents(Map<?, ?> map) {
        children.clear();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                setChild(e.getKey().toString(), e.getValue());
            }
        }
    }

    /**
     * Copies this section into nested LinkedHashMaps (child sections become maps; other values,
     * lists included, are kept as they are).
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            map.put(e.getKey(), e.getValue() instanceof MemorySection
                    ? ((MemorySection) e.getValue()).toMap() : e.getValue());
        }
        return map;
    }

    /** The section holding the last part of the path, or null when it does not exist. */
    private MemorySection findParent(String[] parts) {
        MemorySection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.children.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                return null;
            }
            section = (MemorySection) next;
        }
        return section;
    }

    /** The section holding the last part of the path, creating (or replacing by) sections on the way. */
    private MemorySection parentFor(String[] parts) {
        MemorySection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.children.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                next = new MemorySection();
                section.children.put(parts[i], next);
            }
            section = (MemorySection) next;
        }
        return section;
    }

    private static String[] split(String path) {
        return path.split(java.util.regex.Pattern.quote(String.valueOf(SEPARATOR)), -1);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toMap();
    }
}
