// Stand-in for the Bukkit/Spigot server: a plug-in's config.yml, with the jar's config.yml as its defaults.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Object values;
    private final Object defaults;

    public FileConfiguration(Object values, Object defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    // Options are kept here: defaults are always read, never saved
    public FileConfiguration options() {
        return this;
    }

    /**
     * Ignores the flag, unlike Bukkit, where true copies defaults into the values.
     */
    public FileConfiguration copyDefaults(boolean value) {
        return this;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }
}
