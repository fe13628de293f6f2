// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

/**
 * Settings of the database manager itself: the cache persistence root
 * ("DatabaseManager.CachePersistenceRoot") and whether disabling a table's caching saves its
 * cache first ("DatabaseManager.CachePersistenceOnDisableCaching", default false).
 */
public class DatabaseManagerConfiguration {

    private final String cachePersistenceRoot;
    private final boolean cachePersistenceOnDisableCaching;

    public DatabaseManagerConfiguration(Config config) throws ConfigException {
        cachePersistenceRoot = config.getString("CachePersistenceRoot", null);
        cachePersistenceOnDisableCaching = config.getBoolean("CachePersistenceOnDisableCaching", false);
    }

    public String getCachePersistenceRoot() {
        return cachePersistenceRoot;
    }

    public boolean isCachePersistenceOnDisableCaching() {
        return cachePersistenceOnDisableCaching;
    }
}
