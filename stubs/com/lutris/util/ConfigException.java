// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.util;

/**
 * Thrown by Config when a key or a section is absent, or a value can't be read as asked.
 */
public class ConfigException extends Exception {

    public ConfigException(String msg) {
        super(msg);
    }

    public ConfigException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
