// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.xml;

import com.lutris.util.Config;

/**
 * The runtime's own settings (the "DODS" section of the database manager's config), read by
 * name.
 */
public class XMLConfig {

    private final Config config;

    public XMLConfig(Config config) {
        this.config = config;
    }

    /** The text of the named setting, or null when it is not set. */
    public String getText(String name) {
        return (config == null) ? null : config.getString(name, null);
    }
}
