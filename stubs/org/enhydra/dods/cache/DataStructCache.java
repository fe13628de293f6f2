// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.util.Config;
import java.util.Map;
import org.enhydra.dods.exceptions.CacheObjectException;

/**
 * The cache of a DO class's data structs, held by cache handle ("<db>.<table>.<oid>"), with the
 * cache configuration of its table.
 */
public abstract class DataStructCache extends ConfigurationAdministration {

    /** A fresh, unconfigured cache of the same kind. */
    public abstract DataStructCache newInstance();

    /**
     * Reads the table section and the cache section of the table (either may be null, which
     * keeps the defaults).
     */
    public abstract void readConfiguration(Config tableConfig, Config cacheConfig, String dbName)
        throws CacheObjectException;

    /** Adds the struct of a row read from the database; returns the struct held, or null. */
    public abstract CoreDataStruct addDataStruct(CoreDataStruct data);

    /** Puts the struct of a row written to the database; returns the struct held, or null. */
    public abstract CoreDataStruct updateDataStruct(CoreDataStruct data);

    /** Takes out the struct of a row deleted from the database. */
    public abstract CoreDataStruct deleteDataStruct(CoreDataStruct data);

    /** Takes the struct out of the cache (the row stays); returns the struct held, or null. */
    public abstract CoreDataStruct removeDataStruct(CoreDataStruct data);

    public abstract CoreDataStruct removeDataStruct(String cacheHandle);

    public abstract CoreDataStruct getDataStructByHandle(String cacheHandle);

    /** The structs held, by cache handle; synchronize on the map to go through it. */
    public abstract Map getCacheContent();

    /** Decides whether the cache holds, and goes on holding, the whole table. */
    public abstract void checkFull();

    public abstract boolean isFull();

    public abstract void refreshStatistics();

    public abstract int getLevelOfCaching();

    public abstract String getInitialQueryCache();

    public abstract int getInitialDSCacheSize();

    public abstract int getInitialCacheFetchSize();

    public abstract int getAsynchLoadPriority();

    /** Changed through UpdateConfigurationAdministration. */
    abstract void setAsynchLoadPriority(int asynchLoadPriority);

    public abstract double getCachePercentage();

    public abstract int getQueryTimeoutCacheInit();

    public abstract int getQueryTimeLimitCacheInit();

    public abstract int getMaxExecuteTimeCacheInit();

    public abstract int getSimpleCacheRowCountLimit();

    public abstract int getSynchLoadRowCountLimit();
}
