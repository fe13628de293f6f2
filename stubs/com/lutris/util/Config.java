// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration read from a file of <code>key = value</code> lines (lines starting with '#'
 * are comments, blank lines are skipped). A section is a key prefix: the section "a.b" holds
 * every key "a.b.x", under the name "x".
 */
public class Config {

    private final Map<String, String> entries;

    public Config() {
        this.entries = new LinkedHashMap<String, String>();
    }

    private Config(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Reads a config file.
     */
    public static Config read(String path) throws ConfigException {
        Config cfg = new Config();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq < 0) {
                    throw new ConfigException("Config file " + path + ": no '=' in line: " + line);
                }
                cfg.entries.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            throw new ConfigException("Can't read config file " + path, e);
        }
        return cfg;
    }

    /**
     * Returns the section under the given key prefix. A missing section (no key under the
     * prefix) throws ConfigException; it never returns null.
     */
    public Config getSection(String section) throws ConfigException {
        String prefix = section + ".";
        Map<String, String> sub = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : entries.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                sub.put(e.getKey().substring(prefix.length()), e.getValue());
            }
        }
        if (sub.isEmpty()) {
            throw new ConfigException("No config section " + section);
        }
        return new Config(sub);
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    public String getString(String key) throws ConfigException {
        String value = entries.get(key);
        if (value == null) {
            throw new ConfigException("No config key " + key);
        }
        return value;
    }

    public String getString(String key, String defaultValue) {
        String value = entries.get(key);
        return (value == null) ? defaultValue : value;
    }

    public int getInt(String key) throws ConfigException {
        String value = getString(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Config key " + key + " is not an int: " + value);
        }
    }

    public int getInt(String key, int defaultValue) throws ConfigException {
        return containsKey(key) ? getInt(key) : defaultValue;
    }

    public boolean getBoolean(String key) throws ConfigException {
        String value = getString(key);
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equalsIgnoreCase("false")) {
            return false;
        }
        throw new ConfigException("Config key " + key + " is not a boolean: " + value);
    }

    public boolean getBoolean(String key, boolean defaultValue) throws ConfigException {
        return containsKey(key) ? getBoolean(key) : defaultValue;
    }
}
