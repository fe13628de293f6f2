// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;
import java.sql.ResultSet;

/**
 * The configuration of one table, read from its section "DB.<db>.<table>" of the config. Each
 * key that is absent (or a section that is absent) leaves its default:
 * <pre>
 * readOnly                        false: data objects may insert, update and delete
 * objectIdentityType              1: a data object writes its own OId into the OId column
 * lazyLoading                     false: rows are read whole
 * caseSensitive                   false
 * fullCacheCountLimit             0: a full data-struct cache is never taken as the whole table
 *                                 (negative: always; positive: while the table has fewer rows)
 * defaultFetchSize                -1: the query builder's default
 * defaultMaxRows                  -1: no row limit
 * queryTimeout                    0: none (seconds)
 * queryTimeLimit                  none (milliseconds)
 * maxExecuteTime                  0: none (milliseconds; longer queries are logged)
 * initCachesResultSetType         ResultSet.TYPE_FORWARD_ONLY
 * initCachesResultSetConcurrency  ResultSet.CONCUR_READ_ONLY
 * </pre>
 */
public class TableConfiguration {

    private boolean readOnly = false;
    private int objectIdentityType = 1;
    private boolean lazyLoading = false;
    private boolean caseSensitive = false;
    private int fullCacheCountLimit = 0;
    private int defaultFetchSize = -1;
    private int defaultMaxRows = -1;
    private int queryTimeout = 0;
    private Integer queryTimeLimit = null;
    private int maxExecuteTime = 0;
    private int initCachesResultSetType = ResultSet.TYPE_FORWARD_ONLY;
    private int initCachesResultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

    /**
     * Reads the table section; null keeps every default.
     */
    void readConfiguration(Config tableConfig) throws ConfigException {
        if (tableConfig == null) {
            return;
        }
        readOnly = tableConfig.getBoolean("readOnly", readOnly);
        objectIdentityType = tableConfig.getInt("objectIdentityType", objectIdentityType);
        lazyLoading = tableConfig.getBoolean("lazyLoading", lazyLoading);
        caseSensitive = tableConfig.getBoolean("caseSensitive", caseSensitive);
        fullCacheCountLimit = tableConfig.getInt("fullCacheCountLimit", fullCacheCountLimit);
        defaultFetchSize = tableConfig.getInt("defaultFetchSize", defaultFetchSize);
        defaultMaxRows = tableConfig.getInt("defaultMaxRows", defaultMaxRows);
        queryTimeout = tableConfig.getInt("queryTimeout", queryTimeout);
        if (tableConfig.containsKey("queryTimeLimit")) {
            queryTimeLimit = Integer.valueOf(tableConfig.getInt("queryTimeLimit"));
        }
        maxExecuteTime = tableConfig.getInt("maxExecuteTime", maxExecuteTime);
        initCachesResultSetType = tableConfig.getInt("initCachesResultSetType", initCachesResultSetType);
        initCachesResultSetConcurrency =
            tableConfig.getInt("initCachesResultSetConcurrency", initCachesResultSetConcurrency);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getObjectIdentityType() {
        return objectIdentityType;
    }

    public boolean isLazyLoading() {
        return lazyLoading;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public int getFullCacheCountLimit() {
        return fullCacheCountLimit;
    }

    public int getDefaultFetchSize() {
        return defaultFetchSize;
    }

    public int getDefaultMaxRows() {
        return defaultMaxRows;
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }

    /** Null when there is no limit. */
    public Integer getQueryTimeLimit() {
        return queryTimeLimit;
    }

    public int getMaxExecuteTime() {
        return maxExecuteTime;
    }

    public int getInitCachesResultSetType() {
        return initCachesResultSetType;
    }

    public int getInitCachesResultSetConcurrency() {
        return initCachesResultSetConcurrency;
    }
}
