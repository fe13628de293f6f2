// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import org.enhydra.xml.XMLConfig;

/**
 * Access to the runtime's own settings: the keys "DatabaseManager.DODS.<name>" of the config
 * file, and per database vendor "DatabaseManager.DODS.<vendor>.<name>".
 */
public class Common {

    private static Config dodsSection() {
        try {
            return DODS.getDatabaseManager().getConfig().getSection("DODS");
        } catch (ConfigException e) {
            return null;
        }
    }

    public static XMLConfig getDodsConf() {
        return new XMLConfig(dodsSection());
    }

    /**
     * The setting for the given vendor type if there is one, else the general setting, else
     * null.
     */
    public static String getDodsConfProperty(String name, String type) {
        Config dods = dodsSection();
        if (dods == null) {
            return null;
        }
        String value = null;
        if (type != null) {
            value = dods.getString(type + "." + name, null);
        }
        return (value != null) ? value : dods.getString(name, null);
    }
}
