// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration stored as YAML, using snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * YAML form of a configuration. Nested maps load as sections, maps inside lists load as plain
 * maps, and every map key loads as a String. Null values are never kept in sections.
 */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        super();
    }

    /**
     * Loads the file into a new configuration. A missing or unreadable file gives an empty one,
     * and so does a malformed file, after its error is printed.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            // a missing file is simply an empty configuration
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
        } catch (InvalidConfigurationException e) {
            System.err.println("Cannot load " + file + ", it is not valid YAML:");
            e.printStackTrace();
            return new YamlConfiguration();
        }
        return config;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) {
            throw new IllegalArgumentException("Contents cannot be null");
        }
        Object root;
        try {
            root = newYaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        // nested maps become sections and null values are dropped
        replaceContents(root == null ? new LinkedHashMap<String, Object>() : (Map<?, ?>) fromYaml(root));
    }

    @Override
    public String saveToString() {
        Map<String, Object> data = toYamlMap(this);
        if (data.isEmpty()) {
            return "";
        }
        return newYaml().dump(data);
    }

    /**
     * Loaded values: maps get String keys (nested maps are made sections afterwards), lists are
     * walked so maps inside them keep plain but get String keys as well.
     */
    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), fromYaml(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) value) {
                list.add(fromYaml(o));
            }
            return list;
        }
        return value;
    }

    private static Map<String, Object> toYamlMap(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            map.put(e.getKey(), toYaml(e.getValue()));
        }
        return map;
    }

    /**
     * Turns a stored value into one snakeyaml dumps as plain YAML: sections and maps become
     * LinkedHashMaps, collections and arrays become lists, enums their name, and any other
     * unknown object its text.
     */
    private static Object toYaml(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        if (value instanceof ConfigurationSection) {
            return toYamlMap((ConfigurationSection) value);
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(toYaml(e.getKey()), toYaml(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (Collection<?>) value) {
                list.add(toYaml(o));
            }
            return list;
        }
        return value.toString();
    }

    private static Yaml newYaml() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setAllowUnicode(true);
        dumper.setSplitLines(false);
        LoaderOptions loader = new LoaderOptions();
        return new Yaml(new SafeConstructor(loader), new Representer(dumper), dumper, loader);
    }
}
