// Stand-in for the Bukkit API (no registry here serves it): the real signature, a plain body of its own.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The values of a configuration, kept as nested maps under dot-separated paths. A section is a view
 * on its root at a path; a value missing from the root is read from the root's defaults.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected Configuration defaults;
    private final MemorySection root;
    private final String path;

    protected MemorySection() {
        root = this;
        path = "";
    }

    private MemorySection(MemorySection root, String path) {
        this.root = root;
        this.path = path;
    }

    private String full(String p) {
        return path.isEmpty() ? p : path + "." + p;
    }

    /** The value at a full path in this root's own maps, or null. */
    private Object own(String fullPath) {
        Object value = root.map;
        for (String key : fullPath.split("\\.")) {
            if (!(value instanceof Map<?, ?> m)) {
                return null;
            }
            value = m.get(key);
        }
        return value;
    }

    private Object get(String p) {
        Object value = own(full(p));
        if (value == null && root.defaults instanceof MemorySection d) {
            value = d.own(full(p));
        }
        return value instanceof Map ? new MemorySection(root, full(p)) : value;
    }

    /** Whether the root's defaults count as its own values here; a file configuration's options say. */
    protected boolean copiesDefaults() {
        return false;
    }

    /** The keys right below this section, after those of the defaults when they are copied. */
    @Override
    public Set<String> getKeys(boolean deep) {
        // Deep is ignored here: only direct keys come back, unlike Bukkit, which also lists nested
        // paths.
        Set<String> keys = new LinkedHashSet<>();
        if (root.copiesDefaults() && root.defaults instanceof MemorySection d) {
            keys.addAll(d.keysAt(path));
        }
        keys.addAll(root.keysAt(path));
        return keys;
    }

    private Set<String> keysAt(String fullPath) {
        Set<String> keys = new LinkedHashSet<>();
        if ((fullPath.isEmpty() ? map : own(fullPath)) instanceof Map<?, ?> m) {
            m.keySet().forEach(k -> keys.add((String) k));
        }
        return keys;
    }

    @Override
    public boolean isSet(String p) {
        return (root.copiesDefaults() ? get(p) : own(full(p))) != null;
    }

    @Override
    public String getString(String p) {
        Object value = get(p);
        return value == null ? null : value.toString();
    }

    @Override
    public List<String> getStringList(String p) {
        List<String> list = new ArrayList<>();
        // Every item becomes text here, null included; Bukkit keeps only strings, numbers,
        // booleans and characters.
        if (get(p) instanceof List<?> values) {
            values.forEach(v -> list.add(String.valueOf(v)));
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        return get(p) instanceof MemorySection section ? section : null;
    }

    @Override
    public boolean getBoolean(String p) {
        return getBoolean(p, false);
    }

    @Override
    public boolean getBoolean(String p, boolean def) {
        return get(p) instanceof Boolean b ? b : def;
    }

    @Override
    public int getInt(String p) {
        return get(p) instanceof Number n ? n.intValue() : 0;
    }

    /** Null removes the value; an array is kept as a list. */
    @Override
    @SuppressWarnings("unchecked")
    public void set(String p, Object value) {
        String[] keys = full(p).split("\\.");
        Map<String, Object> m = root.map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(m.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                m.put(keys[i], new LinkedHashMap<String, Object>());
            }
            m = (Map<String, Object>) m.get(keys[i]);
        }
        if (value == null) {
            m.remove(keys[keys.length - 1]);
        } else {
            m.put(keys[keys.length - 1], value instanceof Object[] array ? new ArrayList<>(Arrays.asList(array)) : value);
        }
    }

    @Override
    public void addDefault(String p, Object value) {
        if (root.defaults == null) {
            root.defaults = new MemoryConfiguration();
        }
        root.defaults.set(full(p), value);
    }

    /** Copies into this root each default value it lacks, as configurations do that copy defaults. */
    protected void copyMissingDefaults() {
        if (defaults instanceof MemorySection d) {
            merge(d.map, map);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (value instanceof Map) {
                if (!(to.get(key) instanceof Map)) {
                    to.put(key, new LinkedHashMap<String, Object>());
                }
                merge((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            } else {
                to.putIfAbsent(key, value);
            }
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }
}
