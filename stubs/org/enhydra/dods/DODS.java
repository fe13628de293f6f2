// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods;

import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.StandardDatabaseManager;
import com.lutris.logging.LogChannel;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

/**
 * Entry point of the runtime. {@link #startup(String)} reads the config file and builds the
 * database manager; until then there is none and the data objects can't initialise.
 */
public class DODS {

    private static DatabaseManager databaseManager = null;
    private static LogChannel logChannel = new LogChannel(3);

    /**
     * Reads the config file at the given path and builds the database manager from its
     * "DatabaseManager." section. A later call replaces the manager.
     */
    public static synchronized void startup(String configFilePath)
        throws ConfigException, DatabaseManagerException {
        Config dmConfig = Config.read(configFilePath).getSection("DatabaseManager");
        logChannel = new LogChannel(dmConfig.getInt("LogLevel", 3));
        databaseManager = new StandardDatabaseManager(dmConfig);
    }

    /** The database manager, or null before {@link #startup(String)}. */
    public static DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public static LogChannel getLogChannel() {
        return logChannel;
    }

    /** One channel serves every thread. */
    public static LogChannel getLogChannel(Thread thread) {
        return logChannel;
    }
}
