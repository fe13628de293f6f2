/*
 * Builds and runs filtered queries over the SHKActivityDataBLOBs table and returns
 * ActivityDataBLOBDO objects, checking several cache layers before it goes to the database.
 * Callers add conditions through the setQuery*, oid_setQuery* and setQueryOId methods. Each of
 * these appends a SQL WHERE clause to the shared QueryBuilder and records a Condition on the
 * current QueryCacheItem. In full-cache mode it also prunes the cacheHits snapshot in memory.
 * getDOArray, getNextDO and getCount run the query lazily through runQuery and _runQuery. These
 * try the transaction cache, then the data-struct cache or query cache, and only then a DBQuery,
 * which calls back executeQuery to fill resultSet. reset() clears per-query state and must run
 * before the object is reused for a new query.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ExtendedQuery;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.util.ConfigException;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.Condition;
import org.enhydra.dods.cache.DOShell;
import org.enhydra.dods.cache.QueryCache;
import org.enhydra.dods.cache.QueryCacheImpl;
import org.enhydra.dods.cache.QueryCacheItem;
import org.enhydra.dods.cache.QueryResult;
import org.enhydra.dods.statistics.CacheStatistics;

/**
 * Implements ExtendedQuery so that DBQuery.query(this) calls back executeQuery, which stores the
 * ResultSet in a field that _runQuery, selectCount and collectOIds then read. A single instance
 * holds mutable state for one query at a time, and its conditions accumulate until reset() is
 * called.
 */
public class ActivityDataBLOBQuery implements ExtendedQuery {

    // Instance Variables
    private QueryBuilder builder;
    /**
     * Names the logical database used for two things: choosing the SQL vendor dialect, and
     * prefixing cache handles as "<db>.SHKActivityDataBLOBs.<oid>". When the vendor lookup fails
     * or returns null, it falls back to the manager's default database.
     */
    private String logicalDatabase;

    /**
     * Result set of the last executed query
     */
    private ResultSet resultSet = null;

    /**
     * Indicates that only a single instance should be returned by this query.
     * An exception is thrown if the query returns more than one DO.
     */
    private boolean uniqueInstance = false;
    /**
     * When true, the query selects all columns, skips transaction-cache lookups, and rejects
     * cached data structs that are empty. reset() sets it back to false.
     */
    private boolean loadData = false;

    /**
     * Array of data objects returned by this query
     */
    private ActivityDataBLOBDO DOs[] = null;

    /**
     * Index into the DOs array, so that getNextDO() can cycle through the array.
     */
    private int arrayIndex = -1;

    /**
     * True if this query has not been executed.
     * The DOs array will be valid only if this flag is false.
     * This flag is set true upon creation and by reset().
     */
    private boolean needToRun = true;

    /**
     * Stores cached data structs that need to be processed during a query with full caching turned on.
     */
    private java.util.Vector cacheHits = null;

    /**
     * Set by setQueryOId. The first OID condition records currentHandle, and any further OID
     * condition turns on hasNonOidCond instead.
     */
    private boolean isQueryByOId = false;
    /**
     * Set by every column condition and by a second OID condition. While it is false and
     * isQueryByOId is true, _runQuery takes the single-handle path, which reads from the caches
     * only.
     */
    private boolean hasNonOidCond = false;

    /**
     * Set by order-by calls, or(), the paren methods, getQueryBuilder, the x/X/u/U operators, and
     * by reset() when the simple cache is not used. It selects the complex-query cache bucket and
     * turns off reading from the full table cache. reset() never clears it.
     */
    private boolean hitDb = false;
    /**
     * Set only by hitDatabase(), including the call reset() makes while an asynchronous cache load
     * is pending. Results found in a cache are then ignored and the database is always queried.
     * Nothing in this class clears it again.
     */
    private boolean userHitDb = false;
    /**
     * Zero means no row cap. The constructors map a negative configured default to 0, but
     * setMaxRows stores whatever value it is given.
     */
    private int maxDBrows = 0;
    /**
     * When false, a cached query item flagged as modified may still be reused by _runQuery.
     */
    private boolean orderRelevant = true;
    /**
     * Query-cache entry for the current query, created by reset() only at caching level 2.
     * Conditions and every row read from the database are added to it, and its time and
     * completeness feed later cache decisions.
     */
    private QueryCacheItem queryItem = null;
    /**
     * Prefixed handle of the first OID condition. The single-handle cache path in _runQuery looks
     * it up in the transaction cache and the data-struct cache.
     */
    private String currentHandle = null;
    /**
     * A value of -1 means "use the QueryBuilder default"; get_FetchSize reports that default in
     * this case.
     */
    private int iCurrentFetchSize = -1;
    private int iCurrentQueryTimeout = 0;
    /**
     * May be null. Wherever its caches are used, it is cast to CachedDBTransaction through _tr_,
     * so a plain DBTransaction only works on paths that guard with a catch or a null check.
     */
    DBTransaction transaction = null;
    /**
     * Limit on elapsed milliseconds while rows are read, where 0 means no limit. For example, with
     * 5000 the row loop throws once more than 5000 ms have passed since _runQuery started.
     */
    private int queryTimeLimit = 0;
    /**
     * Passed to the builder before each execution, and used in _runQuery only to log queries that
     * take longer than this value.
     */
    private int maxExecuteTime = 0;

    /**
     * Set when the transaction reports this table as modified. The cacheHits snapshot no longer
     * reflects what the transaction sees, so the full-cache read path is then skipped.
     */
    private boolean tableModified = false;
    /**
     * Drops rows whose handle has already been seen, in both the database and query-cache paths.
     * This is different from uniqueInstance, which makes more than one result an error.
     */
    private boolean unique = false;
    /**
     * Number of leading matches discarded before results are kept. It is applied after the
     * query-cache fetch and while database rows are read.
     */
    private int readSkip = 0;
    /**
     * Maximum number of results kept after readSkip, where 0 means unlimited. It also makes
     * getCount run the full query instead of a count(*).
     */
    private int databaseLimit = 0;
    /**
     * Set to true when more matching rows exist beyond readSkip + databaseLimit, as found in the
     * database or inferred from the query cache.
     */
    private boolean databaseLimitExceeded = false;

    /**
     * Filled lazily by saveCache and loadCache through classForName; both static fields stay null
     * until one of them runs.
     */
    static Class activityDataBLOBDOClass;
    static Class activityDataBLOBQueryClass;

    /**
     * ActivityDataBLOBQuery Constructor.
     */
    public ActivityDataBLOBQuery() {
        // The table name and column list are fixed. Time limit, timeout, fetch size and default
        // max rows are read from the table configuration each time an instance is built.
        builder = new QueryBuilder("SHKActivityDataBLOBs",
                                                 ActivityDataBLOBDO.columnsNameString);
        Integer tmpInt;

        // A null configured limit means there is no limit, which is stored as 0.
        tmpInt = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (tmpInt != null)
            queryTimeLimit = tmpInt.intValue();
        else
            queryTimeLimit = 0; // no limit
        maxExecuteTime = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        // If JTA is enabled for this database (per-database key, falling back to "defaults.JTA"),
        // the query opens its own transaction. A ConfigException leaves the transaction null, and
        // any other failure is rethrown as a RuntimeException.
        String dbName = ActivityDataBLOBDO.get_logicalDBName();
        // if JTA, add transaction to query
        try {
            if (DODS.getDatabaseManager().getConfig().getBoolean("DB." + dbName + ".JTA",
                                                                                         DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                transaction = DODS.getDatabaseManager().createTransaction(dbName);
            }
        } catch (ConfigException e) {
        } catch (Exception doe) {
            doe.printStackTrace();
            throw new RuntimeException(doe.getMessage());
        }

        try {
            // logicalDatabase must be set before reset() below, because reset() creates the
            // QueryCacheItem for that database name.
            String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                builder.setDatabaseVendor();
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch (Exception e) {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
        // User search strings are taken as given: no wildcard is appended and no trimming is done
        // unless a caller turns these on.
        builder.setUserStringAppendWildcard(false);
        builder.setUserStringTrim(false);
        reset();

        // A negative configured default, such as -1, becomes maxDBrows 0 (unlimited), while the
        // builder still receives the raw value.
        int tmpMaxRows = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        this.maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }

    /**
     * ActivityDataBLOBQuery Constructor.
     */
    public ActivityDataBLOBQuery(DBTransaction dbTrans) {
        // Joins the caller's transaction instead of consulting the JTA setting. A null dbTrans
        // leaves the transaction null and takes the database name from ActivityDataBLOBDO.
        builder = new QueryBuilder("SHKActivityDataBLOBs",
                                                 ActivityDataBLOBDO.columnsNameString);
        Integer tmpInt;
        tmpInt = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (tmpInt != null)
            queryTimeLimit = tmpInt.intValue();
        else
            queryTimeLimit = 0; // no limit

        maxExecuteTime = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = null;
        // add transaction to query
        if (dbTrans != null) dbName = dbTrans.getDatabaseName();
        else dbName = ActivityDataBLOBDO.get_logicalDBName();
        try {
            transaction = (DBTransaction) dbTrans;
            String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                builder.setDatabaseVendor();
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch (Exception e) {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }

        builder.setUserStringAppendWildcard(false);
        builder.setUserStringTrim(false);
        reset();

        int tmpMaxRows = ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        this.maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }

    public String getLogicalDatabase() {
        return logicalDatabase;
    }

    /**
     * Returns the builder's prepared statement, which only exists once executeQuery has run.
     */
    public PreparedStatement getStatement() {
        return builder.getStatement();
    }

    /**
     * Switching database calls reset(), so any conditions, uniqueInstance or loadData set earlier
     * are discarded and must be added again afterwards.
     */
    public void setLogicalDatabase(String dbName)
    throws java.sql.SQLException, DatabaseManagerException {
        String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
        if (vendor != null) {
            builder.setDatabaseVendor(vendor);
            this.logicalDatabase = dbName;
        } else {
            builder.setDatabaseVendor();
            this.logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }

        reset();
    }

    /**
     * With unique on, the database loop keeps a HashSet of handles, and the full-cache path keeps
     * a Vector of prefixed handles to drop repeats.
     */
    public void setUnique(boolean newUnique) {
        unique = newUnique;
    }

    public boolean getUnique() {
        return unique;
    }

    /**
     * The skip is applied in memory. _runQuery counts skipped rows only when they are new, so with
     * unique on, duplicates do not use up the skip.
     */
    public void setReadSkip(int newReadSkip) {
        readSkip = newReadSkip;
    }

    public int getReadSkip() {
        return readSkip;
    }

    /**
     * Zero disables the limit. With a limit, getCount returns at most this many rows instead of
     * running SELECT count(*).
     */
    public void setDatabaseLimit(int newLimit) {
        databaseLimit = newLimit;
    }

    public int getDatabaseLimit() {
        return databaseLimit;
    }

    public boolean getDatabaseLimitExceeded() {
        return databaseLimitExceeded;
    }

    //user wants to hit database, do not use caching ever
    public void hitDatabase() {
        userHitDb = true;
    }

    /**
     * The wildcard setters below only change how the builder converts user search strings through
     * convertUserSearchValue. They do not add or change any condition.
     */
    public void setUserStringWildcard(String newUserStringWildcard) {
        builder.setUserStringWildcard(newUserStringWildcard);
    }

    public void setUserStringSingleWildcard(String newUserStringSingleWildcard) {
        builder.setUserStringSingleWildcard(newUserStringSingleWildcard);
    }

    public void setUserStringSingleWildcardEscape(String newUserStringSingleWildcardEscape) {
        builder.setUserStringSingleWildcardEscape(newUserStringSingleWildcardEscape);
    }

    public void setUserStringWildcardEscape(String newUserStringWildcardEscape) {
        builder.setUserStringWildcardEscape(newUserStringWildcardEscape);
    }

    public void setUserStringAppendWildcard(boolean userStringAppendWildcard) {
        builder.setUserStringAppendWildcard(userStringAppendWildcard);
    }

    public void setUserStringTrim(boolean userStringTrim) {
        builder.setUserStringTrim(userStringTrim);

    }

    public String getUserStringWildcard() {
        return builder.getUserStringWildcard();
    }

    public String getUserStringSingleWildcard() {
        return builder.getUserStringSingleWildcard();
    }

    public String getUserStringSingleWildcardEscape() {
        return (builder.getUserStringSingleWildcardEscape());
    }

    public String getUserStringWildcardEscape() {
        return (builder.getUserStringWildcardEscape());
    }

    public boolean getUserStringAppendWildcard() {
        return (builder.getUserStringAppendWildcard());
    }

    public boolean getUserStringTrim() {
        return (builder.getUserStringTrim());

    }

    /**
     * Fills in the DOs that getCachedResults could not find in any cache. For each lazy shell it
     * runs a fresh unique query on the shell's handle in the same transaction, and that query then
     * goes through the single-handle path of _runQuery. Elapsed time is measured from the main
     * query's start, so time already spent counts against queryTimeLimit. Any failure, whether not
     * found, non-unique or timeout, becomes a DataObjectException. The total time divided over the
     * count updates the per-OID average that _runQuery uses to price lazy loading.
     */
    private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException {
        // An empty lazy list returns at once and leaves the OID timing statistics unchanged.
        if (dataObjects.size() == 0) return;
        ActivityDataBLOBDO DO = null;
        DOShell shell = null;
        ActivityDataBLOBQuery tmpQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0;
        long currentQueryTime;
        long passedQueryTime;
        boolean queryTimeLimitError = false;

        for (int i = 0; i < dataObjects.size(); i++) {
            shell = (DOShell) dataObjects.elementAt(i);

            tmpQuery = new ActivityDataBLOBQuery(this.transaction);
            try {
                tmpQuery.setQueryHandle(shell.handle);
                tmpQuery.requireUniqueInstance();
                DO = tmpQuery.getNextDO();

                // query time limit check
                currentQueryTime = (new java.util.Date()).getTime();
                passedQueryTime = currentQueryTime - mainQueryStartTime.getTime();
                // The same millisecond limit as the row loop. For example, with a 2000 ms limit
                // and 2100 ms since the main query began, the next lazy load aborts.
                if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                    ActivityDataBLOBDO.printMsg(4, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ActivityDataBLOBDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    throw new java.sql.SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }
                // end of query time limit check
                if (null == DO)
                    throw new DataObjectException("ActivityDataBLOBDO DO not found for id=" + shell.handle);
            } catch (Exception e) {
                if(queryTimeLimitError)
                    throw new DataObjectException(e.getMessage());
                else
                    throw new DataObjectException("Duplicate ObjectId");
            }

            shell.dataObject = DO;
        }

        Date stopQueryTime = new Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        // The whole loop's time is reported together with the number of shells, so the statistics
        // can spread it per OID lookup.
        ActivityDataBLOBDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), dataObjects.size());
    }

    /**
     * True only when the query is not marked hitDb, the transaction is holding changes, and the
     * builder has no multi-table join. A null or non-cached transaction makes _tr_ or isHolding
     * throw, and that is caught here as false.
     */
    private boolean executeQueryInsideTxCache() {
        try {
            return (!hitDb && (_tr_(transaction).isHolding() && !builder.isMultiTableJoin()));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Wraps _runQuery so that changes still held in the transaction are merged into what the
     * database or caches returned.
     */
    private void runQuery() throws DataObjectException, NonUniqueQueryException {
        boolean eqitc = executeQueryInsideTxCache();

        // For a unique-instance query with column conditions, a DO changed inside the transaction
        // that matches the query item is returned directly. The database and caches are not
        // consulted, and needToRun stays true.
        if (eqitc && uniqueInstance && hasNonOidCond) {
            List tmp = _tr_(transaction).checkChanged("SHKActivityDataBLOBs", queryItem, null);
            if (!tmp.isEmpty()) {
                DOs = new ActivityDataBLOBDO[] {
                                  (ActivityDataBLOBDO) tmp.get(0)};
                arrayIndex = 0;
                return;
            }
        }

        _runQuery();

        // Transaction changes are merged only when no limit or skip is set, and the query id (the
        // SQL with parameters) contains no " OR ". checkChanged receives the database results and
        // returns the list that replaces DOs. arrayIndex keeps the value 0 set by _runQuery.
        if (eqitc && databaseLimit == 0 && readSkip == 0 && (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
            List localDOs = _tr_(transaction).checkChanged("SHKActivityDataBLOBs", queryItem, DOs);
            DOs = new ActivityDataBLOBDO[localDOs.size()];
            localDOs.toArray(DOs);
        }
    }

    /**
     * Works out the result array by trying, in order: the single-handle cache lookup, the full
     * table cache snapshot, the query cache with lazy loading, and finally the database. Database
     * rows are also fed into queryItem so that later identical queries can be served from the
     * cache. SQL, id and connection errors are converted to DataObjectException, and the DBQuery
     * is always released.
     */
    private void _runQuery() throws DataObjectException, NonUniqueQueryException {
        ActivityDataBLOBDO.printMsg(7, "_runQuery() 4 " + "SHKActivityDataBLOBs" + " " + builder.getSQLwithParms());
        // needToRun is cleared before any work, so even if this run throws, only reset() makes the
        // next getNextDO or getDOArray run it again.
        needToRun = false;
        arrayIndex = -1;
        DBQuery dbQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0;
        DOShell shell;
        QueryCacheItem queryCachedItem = null;
        boolean resultsFromQCache = false;
        boolean readDOs = false;
        boolean canUseQueryCache;
        CacheStatistics stat = null;

        // UNION queries cannot be mapped back to single data objects, so they are refused before
        // any cache or database work.
        if (builder.isUnionTableJoin()) {
            throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
        }

        // With auto-write on, pending transaction writes are flushed before querying, and a write
        // failure is reported as a DataObjectException. The transaction is then told not to
        // aggregate DO modifications.
        if (transaction != null) {
            if (transaction instanceof CachedDBTransaction) {
                if (((CachedDBTransaction) transaction).getAutoWrite()) {
                    try {
                        transaction.write();
                    } catch (java.sql.SQLException sqle) {
                        sqle.printStackTrace();
                        throw new DataObjectException("Couldn't write transaction: " + sqle);
                    }
                }
                ((CachedDBTransaction) transaction).dontAggregateDOModifications();
            }
        }

        // Once the transaction has modified this table, the cacheHits snapshot taken in reset() is
        // emptied and tableModified stays set until the next reset().
        if ((ActivityDataBLOBDO.cache.isFull()) && (ActivityDataBLOBDO.isFullCacheNeeded) && (!tableModified) && (transaction != null) && (_tr_(transaction).isTableModified("SHKActivityDataBLOBs"))) {
            tableModified = true;
            cacheHits.clear();
        }

        try {
            QueryResult results = null;

            // Pure primary-key query: fetch size is 1, and the DO is looked up by currentHandle,
            // first in the transaction cache (unless loadData) and then in the data-struct cache.
            // A cached struct that is empty is used only when loadData is off. If neither cache
            // has it, resultsFromQCache stays false and the database is queried.
            if ((isQueryByOId) && (!hasNonOidCond)) {
                builder.setCurrentFetchSize(1);
                results = new QueryResult();

                if (currentHandle != null) {
                    //check tx cache first
                    if (transaction != null) {
                        if (_tr_(transaction).getTransactionCache() != null && !loadData) {
                            ActivityDataBLOBDO DO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(this.currentHandle);
                            if (DO != null) {
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }

                    if (!resultsFromQCache) {
                        ActivityDataBLOBDataStruct DS = (ActivityDataBLOBDataStruct) ActivityDataBLOBDO.cache.getDataStructByHandle(currentHandle);
                        if (DS != null) {
                            if (!DS.isEmpty() || !loadData) {
                                ActivityDataBLOBDO DO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(DS.get_OId(), this.transaction);
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }
                }
            } else if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded && !hitDb && (maxDBrows == 0) && (databaseLimit == 0) && (readSkip == 0) && !builder.isMultiTableJoin() && !tableModified) {
                resultsFromQCache = true;
            } else {
                // Cache-access counters are kept per query kind: multi-table join, hitDb, or
                // simple. This is the same three-way split used for the cache lookups and inserts
                // below.
                if (ActivityDataBLOBDO.cache.getLevelOfCaching() == 2) {
                    if (builder.isMultiTableJoin()) {
                        stat = null;
                        stat = ActivityDataBLOBDO.statistics.getCacheStatistics(3);
                        if (stat != null) stat.incrementCacheAccessNum(1);

                    } else if (hitDb) {
                        stat = null;
                        stat = ActivityDataBLOBDO.statistics.getCacheStatistics(2);
                        if (stat != null) stat.incrementCacheAccessNum(1);
                    } else {
                        stat = null;
                        stat = ActivityDataBLOBDO.statistics.getCacheStatistics(1);
                        if (stat != null) stat.incrementCacheAccessNum(1);
                    }
                }

                results = null;
                canUseQueryCache = true;
                
                // A transaction can veto query-cache use, which forces this query to the database.
                if (transaction != null) {
                    canUseQueryCache = !transaction.preventCacheQueries();
                }
                if (ActivityDataBLOBDO.cache.getLevelOfCaching() == 2 && canUseQueryCache) {
                    // The SQL text with parameters is the cache key. It is also stored on
                    // queryItem, so that adding queryItem later files it under the same key.
                    String queryID = builder.getSQLwithParms();
                    int limitOfRes;
                    int resNum = 0, evaluateNo = 0, cachedResultsNum;

                    if (builder.isMultiTableJoin())
                        queryCachedItem = ((QueryCache) ActivityDataBLOBDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                    else if (hitDb)
                        queryCachedItem = ((QueryCache) ActivityDataBLOBDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                    else
                        queryCachedItem = ((QueryCache) ActivityDataBLOBDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);

                    queryItem.setQueryId(queryID);

                    // On a miss the new item is registered now, still empty. The database loop
                    // adds rows to it through queryItem.add.
                    if (queryCachedItem == null) {
                        if (builder.isMultiTableJoin()) {
                            ((QueryCache) ActivityDataBLOBDO.cache).addMultiJoinQuery(queryItem);
                        } else if (hitDb) {
                            ((QueryCache) ActivityDataBLOBDO.cache).addComplexQuery(queryItem);
                        } else {
                            ((QueryCache) ActivityDataBLOBDO.cache).addSimpleQuery(queryItem);
                        }
                    } else if ((!isOrderRelevant()) || (!queryCachedItem.isModifiedQuery())) {
                        if (builder.isMultiTableJoin()) {
                            stat = null;
                            stat = ActivityDataBLOBDO.statistics.getCacheStatistics(3);
                            if (stat != null) stat.incrementCacheHitsNum(1);
                        } else if (hitDb) {
                            stat = null;
                            stat = ActivityDataBLOBDO.statistics.getCacheStatistics(2);
                            if (stat != null) stat.incrementCacheHitsNum(1);
                        } else {
                            stat = null;
                            stat = ActivityDataBLOBDO.statistics.getCacheStatistics(1);
                            if (stat != null) stat.incrementCacheHitsNum(1);
                        }

                        // The number of handles asked from the cache covers the skipped rows plus
                        // the page. For example, readSkip 10 and databaseLimit 20 ask for up to
                        // 30; no limit asks with 0.
                        if (databaseLimit == 0) limitOfRes = 0;
                        else limitOfRes = readSkip + databaseLimit;

                        if (!unique) {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                            } else if (hitDb) {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                            } else {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                            }
                        } else {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                            } else if (hitDb) {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                            } else {
                                results = ((QueryCache) ActivityDataBLOBDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                            }
                        }

                        // resNum counts the handles before skipping. The skip then removes leading
                        // handles. For example, 30 handles with readSkip 10 leave 20, while 10
                        // handles with readSkip 10 leave none.
                        if (results != null) {
                            resNum = results.DOs.size();
                            if (readSkip > 0) {
                                if (results.DOs.size() > readSkip) {
                                    for (int i = 0; i < readSkip; i++) {
                                        results.DOs.remove(0);
                                    }
                                } else {
                                    results.DOs.clear();
                                }
                            }

                            // Turns the handle strings into DOShells. Handles found in the
                            // transaction or data-struct cache get their DO, and the rest go to
                            // results.lazy.
                            results = getCachedResults(results);

                            // check if there were more results outside of the database, if yes
                            // try to discover if we have the better performance with getting
                            // rest of the results from the database instead from cache
                            if (((databaseLimit != 0) && resNum == readSkip + databaseLimit)) {
                                cachedResultsNum = queryCachedItem.getResultNum();
                                if (resNum < cachedResultsNum) {
                                    databaseLimitExceeded = true;
                                } else if ((resNum == cachedResultsNum) && (!queryCachedItem.isCompleteResult())) {
                                    databaseLimitExceeded = true;
                                }
                            }

                            // A cached answer is used when it filled the page, reached maxDBrows
                            // (counting unique skips), or is complete. Missing DOs are then loaded
                            // one by one, but only if that is estimated cheaper than the original
                            // query. For example, an average of 4 ms per OID times 5 lazy shells
                            // gives 20 ms; against a recorded query time of 50 ms, the cache is
                            // used.
                            if (((databaseLimit != 0) && (resNum == (readSkip + databaseLimit)))
                                            || ((maxDBrows != 0) && ((resNum + results.skippedUnique) == maxDBrows)) || queryCachedItem.isCompleteResult()) {
                                int lazyTime = ActivityDataBLOBDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                                // run query in this moment
                                if ((lazyTime <= queryCachedItem.getTime())) {
                                    resultsFromQCache = true;
                                    getQueryByOIds(results.lazy, startQueryTime);
                                } else { // we have better performance executing query on database
                                    // Running the query again is expected to be cheaper, so the
                                    // limit flag set above is dropped and the database branch
                                    // answers instead.
                                    databaseLimitExceeded = false;
                                }
                            } else {
                                databaseLimitExceeded = false;
                            }
                        }
                    }
                }
            }

            // Results found in a cache are ignored when hitDatabase() was requested. Inside, the
            // full-cache branch excludes the pure OID lookup that already built its results,
            // because that lookup holds DOShells rather than DOs.
            if ((!userHitDb) && (resultsFromQCache)) {
                // read the results from the full table cache
                if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded && !hitDb && (maxDBrows == 0) && (databaseLimit == 0) && (readSkip == 0) && !builder.isMultiTableJoin() && !tableModified
                    && (currentHandle == null || !isQueryByOId || hasNonOidCond)) {
                    results = new QueryResult();
                    // readSkip is zero under the enclosing test, so this only requires that at
                    // least one cached struct survived the conditions.
                    if (readSkip < cacheHits.size()) {
                        results.DOs = new Vector();
                        ActivityDataBLOBDO DO = null;
                        ActivityDataBLOBDataStruct DS = null;
                        String cachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + ".";
                        int resNumber = 0;
                        Vector uniqueResults = new Vector();
                        for (int i = 0; i < cacheHits.size(); i++) {
                            boolean findInTransactionCache = false;
                            DS = (ActivityDataBLOBDataStruct) cacheHits.get(i);
                            if (transaction != null) {
                                if (_tr_(transaction).getTransactionCache() != null && !loadData) {
                                    // The transaction's own copy takes precedence over the shared
                                    // cache, so uncommitted changes are seen. loadData bypasses
                                    // this lookup.
                                    DO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }
                            if (!findInTransactionCache) {
                                DO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(DS.get_OId(), this.transaction);
                            }
                            // Duplicate detection uses a Vector, so each check scans all handles
                            // kept so far.
                            if (unique) {
                                if (!uniqueResults.contains(cachePrefix + DS.get_Handle())) {
                                    uniqueResults.add(cachePrefix + DS.get_Handle());
                                    results.DOs.add(DO);
                                    resNumber++;
                                }
                            } else {
                                results.DOs.add(DO);
                                resNumber++;
                            }
                        }
                        // Marks that results.DOs holds DOs directly rather than DOShells. The copy
                        // into DOs below depends on this.
                        readDOs = true;
                    }
                }
            } else {
                // caching is off or results were not found in cache

                ActivityDataBLOBDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
                // The DB query joins this query's transaction, which may be null.
                dbQuery = ActivityDataBLOBDO.createQuery(this.transaction);

                if (uniqueInstance) {
                    builder.setCurrentFetchSize(1);
                }

                results = new QueryResult();
                int resultCount = 0;
                boolean bHasMoreResults = false;
                ActivityDataBLOBDO newDO;
                // With lazy loading or caching on, primary-key select allowed, and loadData off,
                // only the OID and version columns are selected. Each DO is then built from its
                // OID, and its data comes from the caches. Otherwise all columns are read and the
                // DO is built from the row.
                if (((ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()) ||
                     (isCaching()))
                    && (!builder.getPreventPrimaryKeySelect())
                    && (!loadData)) {
                    builder.resetSelectedFields();
                    builder.setSelectClause("SHKActivityDataBLOBs." + ActivityDataBLOBDO.get_OIdColumnName() + ", SHKActivityDataBLOBs." + ActivityDataBLOBDO.get_versionColumnName());
                } else {
                    builder.setSelectClause(ActivityDataBLOBDO.columnsNameString);
                }
                // query(this) calls executeQuery, which assigns resultSet; the loop below reads
                // that field.
                dbQuery.query(this);
                if (!unique) {
                    int iteration = 0;
                    try {
                        // next() is evaluated before the limit test, so when the limit is reached
                        // one extra row is consumed and bHasMoreResults reports whether it
                        // existed. For example, with readSkip 10 and databaseLimit 20, up to 30
                        // rows are read plus one probe.
                        while ((bHasMoreResults = resultSet.next()) && ((databaseLimit == 0) || (results.DOs.size() < databaseLimit))) {

                            // query time limit check
                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                            if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                                ActivityDataBLOBDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=10).");
                                ActivityDataBLOBDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                                throw new java.sql.SQLException("Forced query interrupt (errID=10).");
                            }
                            // end of query time limit check

                            if (((ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()) ||
                                 (isCaching()))
                                && (!builder.getPreventPrimaryKeySelect())
                                && (!loadData)) {
                                newDO = ActivityDataBLOBDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                newDO.set_Version(resultSet.getInt(ActivityDataBLOBDO.get_versionColumnName()));
                            } else {
                                newDO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(resultSet, transaction);
                            }
                            // A DO created with no transaction while transaction checking is on is
                            // only logged, with a stack trace at log level 4. It is not rejected.
                            if (transaction == null && newDO != null && newDO.isTransactionCheck()) {
                                ActivityDataBLOBDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }
                            // Every row, including skipped ones, is recorded in the query item, so
                            // the cached entry holds the full ordered result from the first row.
                            if (queryItem != null) queryItem.add((ActivityDataBLOBDataStruct) newDO.originalData_get());
                            // Rows before readSkip are counted but not returned.
                            if (resultCount >= readSkip) {
                                shell = new DOShell(newDO);
                                results.DOs.add(shell);
                            }
                            resultCount++;
                            iteration++;
                        }
                    } catch (SQLException e) {
                        DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=50):(" + e.getMessage() + ")");
                        DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=50):(element-at:" + iteration + ") sql = " + builder.getSQLwithParms());
                        throw e;
                    }
                } else {
                    // Deduplicates by handle. A repeated row is still added to the query item but
                    // counts toward neither the skip nor the results. The set is sized for skip
                    // plus limit.
                    int iteration = 0;
                    HashSet hsResult = new HashSet(readSkip + databaseLimit);
                    try {
                        while ((bHasMoreResults = resultSet.next()) && ((databaseLimit == 0) || (results.DOs.size() < databaseLimit))) {

                            // query time limit check
                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                            if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                                ActivityDataBLOBDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=20).");
                                ActivityDataBLOBDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                                throw new java.sql.SQLException("Forced query interrupt (errID=20).");
                            }
                            // end of query time limit check

                            if (((ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()) ||
                                 (isCaching()))
                                && (!builder.getPreventPrimaryKeySelect())
                                && (!loadData)) {
                                newDO = ActivityDataBLOBDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                newDO.set_Version(resultSet.getInt(ActivityDataBLOBDO.get_versionColumnName()));
                            } else {
                                newDO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(resultSet, transaction);
                            }
                            if (transaction == null && newDO != null && newDO.isTransactionCheck()) {
                                ActivityDataBLOBDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }
                            if (queryItem != null) queryItem.add((ActivityDataBLOBDataStruct) newDO.originalData_get());
                            if (!hsResult.contains(newDO.get_Handle())) {
                                hsResult.add(newDO.get_Handle());
                                if (resultCount >= readSkip) {
                                    shell = new DOShell(newDO);
                                    results.DOs.add(shell);
                                }
                                resultCount++;
                            }
                            iteration++;
                        }
                    } catch (SQLException e) {
                        DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=40)(" + e.getMessage() + ")");
                        DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=40):(element-at:" + iteration + ") sql = " + builder.getSQLwithParms());
                        throw e;
                    }
                }
                // The page filled and another row exists, so the result set is closed early and
                // the caller can see that more rows remain.
                if ((results.DOs.size() == databaseLimit) && bHasMoreResults) {
                    resultSet.close();
                    databaseLimitExceeded = true;
                }

                // Decides whether the query item holds the complete result. With a maxDBrows cap,
                // that requires no leftover row and a database limit smaller than the cap. Without
                // a cap, no leftover row is enough.
                if (maxDBrows > 0) {
                    if (!bHasMoreResults && (databaseLimit > 0) && (databaseLimit < maxDBrows)) queryItem.setCompleteResult(true);
                }
                else {
                    if (!bHasMoreResults) queryItem.setCompleteResult(true);
                }

                Date stopQueryTime = new Date();
                queryTime = stopQueryTime.getTime() - startQueryTime.getTime();

                // The recorded time becomes the cost baseline that a later cache hit compares
                // against the estimated lazy-load time.
                if (queryItem != null) {
                    queryItem.setTime((new Long(queryTime)).intValue());

                    // If the cached entry is still usable and holds at least as many results, it
                    // is kept, and it may be marked complete. Otherwise the new item replaces it.
                    // For example, 12 cached results with readSkip 0, databaseLimit 20 and
                    // maxDBrows 100 are marked complete because 12 is below both 20 and 100.
                    if (queryCachedItem != null) {
                        if ((!queryItem.isCompleteResult()) && ((!queryCachedItem.isModifiedQuery()) || (!isOrderRelevant())) && (queryCachedItem.getResultNum() >= queryItem.getResultNum())) {
                            if ((queryCachedItem.getResultNum() < (readSkip + databaseLimit)) && (queryCachedItem.getResultNum() < maxDBrows)) {
                                queryCachedItem.setCompleteResult(true);
                            }
                        } else if (builder.isMultiTableJoin()) {
                            ((QueryCache) ActivityDataBLOBDO.cache).addMultiJoinQuery(queryItem);
                        } else if (hitDb) {
                            ((QueryCache) ActivityDataBLOBDO.cache).addComplexQuery(queryItem);
                        } else {
                            ((QueryCache) ActivityDataBLOBDO.cache).addSimpleQuery(queryItem);
                        }

                        if ((queryItem.getResultNum() < (readSkip + databaseLimit)) && (queryItem.getResultNum() < maxDBrows)) {
                            queryItem.setCompleteResult(true);
                        }
                    }
                }
                // Exceeding maxExecuteTime is only logged; the results are still returned.
                if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime)) {
                    ActivityDataBLOBDO.printMsg(4, "sql = " + builder.getSQLwithParms() + " execute time = " + queryTime + "max table execute time = " + maxExecuteTime);
                }
            }

            // A required unique instance may have zero or one result. With more, the cache sizes
            // and contents are logged before NonUniqueQueryException is thrown.
            if (null != results) {
                if ((results.DOs.size() > 1) && (uniqueInstance)) {
                    ActivityDataBLOBDO.printMsg(4, "==================");
                    ActivityDataBLOBDO.printMsg(4, "will throw non-unique exception");
                    ActivityDataBLOBDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
                    ActivityDataBLOBDO.printMsg(4, "results.DO=" + results.DOs);
                    ActivityDataBLOBDO.printMsg(4, "datastruct cache size " + ActivityDataBLOBDO.cache.getCacheAdministration(0).getCacheSize());
                    ActivityDataBLOBDO.printMsg(4, "simple qry cache size " + ActivityDataBLOBDO.cache.getCacheAdministration(1).getCacheSize());
                    ActivityDataBLOBDO.printMsg(4, "complex qy cache size " + ActivityDataBLOBDO.cache.getCacheAdministration(2).getCacheSize());
                    ActivityDataBLOBDO.printMsg(4, "multij qry cache size " + ActivityDataBLOBDO.cache.getCacheAdministration(3).getCacheSize());
                    ActivityDataBLOBDO.printMsg(4, "cache content " + ActivityDataBLOBDO.cache.getCacheContent());
                    ActivityDataBLOBDO.printMsg(4, "==================");
                    throw new NonUniqueQueryException("Too many\trows returned from database");
                }
                // Copies out of the result vector, which holds DOs on the full-cache path and
                // DOShells on every other path.
                DOs = new ActivityDataBLOBDO[results.DOs.size()];

                if (readDOs) {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ActivityDataBLOBDO) results.DOs.elementAt(i);
                    }
                } else {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ActivityDataBLOBDO) ((DOShell) results.DOs.elementAt(i)).dataObject;
                    }
                }
                arrayIndex = 0;
            } else {
                // With no result object, the query yields an empty array.
                DOs = new ActivityDataBLOBDO[0];
            }

            // Primary-key lookups and general queries keep separate counts and average times.
            if (isQueryByOId && !hasNonOidCond) {
                ActivityDataBLOBDO.statistics.incrementQueryByOIdNum();
                ActivityDataBLOBDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
            } else {
                ActivityDataBLOBDO.statistics.incrementQueryNum();
                ActivityDataBLOBDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
            }
        } catch (java.sql.SQLException se) {
            if (null == se.getSQLState()) {
                throw new DataObjectException("Unknown SQLException", se);
            } else if (se.getSQLState().startsWith("02") && se.getErrorCode() == 100) {
                throw new DataObjectException("Update or delete\tDO is out of synch", se);
            } else if (se.getSQLState().equals("S1000") && se.getErrorCode() == -268) {
                throw new DataObjectException("Integrity constraint\tviolation", se);
            } else {
                throw new DataObjectException("Data Object\tError", se);
            }
        } catch (ObjectIdException oe) {
            throw new DataObjectException("Object ID Error", oe);
        } catch (DatabaseManagerException de) {
            throw new DataObjectException("Database connection\tError", de);
        } finally {
            // The DBQuery is released on success and on every exception, which returns its
            // connection.
            if (null != dbQuery) dbQuery.release();
        }
    }

    /**
     * Set the maximum number of rows to return.
     */
    public void setMaxRows(int maxRows)
    throws DataObjectException, NonUniqueQueryException {
        // Sets both the local cap, used in cache decisions, and the builder's SQL row limit, with
        // no mapping of negative values.
        this.maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
    }

    public int getMaxRows() {
        return this.maxDBrows;
    }

    public boolean isOrderRelevant() {
        return orderRelevant;
    }


    public void setOrderRelevant(boolean newOrderRelevant) {
        this.orderRelevant = newOrderRelevant;
    }

    /**
     * Overrides the configured time limit for this instance only, in milliseconds, where 0 means
     * no limit.
     */
    protected void setQueryTimeLimit(int qTimeLimit) {
        queryTimeLimit = qTimeLimit;
    }

    protected void setMaxExecuteTime(int maxExeTime) {
        maxExecuteTime = maxExeTime;
    }


    /**
     * Expects result.DOs to hold bare handle strings. Each one is prefixed with
     * "<db>.SHKActivityDataBLOBs." and looked up in the transaction cache (unless loadData), then
     * in the data-struct cache. Every handle becomes a DOShell in the new DOs vector, and shells
     * with no DO are also listed in lazy for getQueryByOIds. Null entries are skipped, a null
     * vector returns null, and lookup exceptions count as misses. The same result object is
     * changed and returned.
     */
    public QueryResult getCachedResults(QueryResult result) throws DataObjectException {
        java.util.Vector tempVec = result.DOs;
        if (tempVec == null) return null;

        result.DOs = new java.util.Vector();
        result.lazy = new java.util.Vector();
        DOShell shell = null;
        ActivityDataBLOBDO cacheDO = null;
        ActivityDataBLOBDataStruct cacheDS = null;
        String handle = "";
        String cachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + ".";

        for (int i = 0; i < tempVec.size(); i++) {
            if (tempVec.get(i) == null) {
                continue;
            }
            cacheDO = null;
            cacheDS = null;
            handle = (String) tempVec.get(i);

            shell = new DOShell(handle);

            //check tx cache first
            if (transaction != null) {
                if (_tr_(transaction).getTransactionCache() != null && !loadData) {
                    try {
                        cacheDO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                    } catch (Exception e) {
                    }
                }
            }
            // no cached ActivityDataBLOBDO in tx cache
            if (cacheDO == null) {
                cacheDS = (ActivityDataBLOBDataStruct) ActivityDataBLOBDO.cache.getDataStructByHandle(cachePrefix + handle);

                if (cacheDS != null) {
                    try {
                        cacheDO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(cacheDS.get_OId(), this.transaction);
                    } catch (Exception e) {
                    }
                }
            }

            if (cacheDO == null) {
                result.lazy.add(shell);
            } else {
                shell.dataObject = cacheDO;
            }
            result.DOs.add(shell);
        }
        return result;
    }

    /**
     * Writes the RowSet as WebRowSet XML to the given writer
     */
    public void writeXML(Writer ow)
    throws DataObjectException, NonUniqueQueryException {
        ActivityDataBLOBDO[] arr = getDOArray();
        try {
            Writer w = new StringWriter();
            ActivityDataBLOBDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ActivityDataBLOBDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            for (int i = 0; i < arr.length; i++) {
                ((ActivityDataBLOBDataStruct) arr[i].get_DataStruct()).writeXMLData(w);
            }
            w.write("  </wrs:data>\n" + "</wrs:webRowSet>\n");
            ow.write(w.toString());
        } catch (DataObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }


    /**
     * Only the command (the SQL with parameters), the table name and the sync-provider entries
     * carry values; every other property element is written empty.
     */
    private void writeXMLProperties(Writer w)
    throws DataObjectException {
        try {
            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>" + builder.getSQLwithParms() + "</wrs:command>\n");
            w.write("    <wrs:concurrency></wrs:concurrency>\n");
            w.write("    <wrs:datasource></wrs:datasource>\n");
            w.write("    <wrs:escape-processing></wrs:escape-processing>\n");
            w.write("    <wrs:fetch-direction></wrs:fetch-direction>\n");
            w.write("    <wrs:fetch-size></wrs:fetch-size>\n");
            w.write("    <wrs:isolation-level></wrs:isolation-level>\n");
            w.write("    <wrs:key-columns></wrs:key-columns>\n");
            w.write("    <wrs:map></wrs:map>\n");
            w.write("    <wrs:max-field-size></wrs:max-field-size>\n");
            w.write("    <wrs:max-rows></wrs:max-rows>\n");
            w.write("    <wrs:query-timeout></wrs:query-timeout>\n");
            w.write("    <wrs:read-only></wrs:read-only>\n");
            w.write("    <wrs:rowset-type></wrs:rowset-type>\n");
            w.write("    <wrs:show-deleted></wrs:show-deleted>\n");
            w.write("    <wrs:table-name>SHKActivityDataBLOBs</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write("      <wrs:sync-provider-name>" + getClass().getName() + "</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Runs the query if necessary.
     * Returns an array of data objects.
     */
    public ActivityDataBLOBDO[] getDOArray()
    throws DataObjectException, NonUniqueQueryException {
        if (needToRun)
            runQuery();

        return DOs;
    }

    /**
     * Runs the query if necessary.
     * Returns a single data object.
     */
    public ActivityDataBLOBDO getNextDO()
    throws DataObjectException, NonUniqueQueryException {
        if (needToRun)
            runQuery();

        if (null == DOs)
            return null;

        // return null if all DOs are used
        if (arrayIndex < DOs.length)
            return DOs[arrayIndex++];
        return null;
    }

    /**
     *
     * Sets the query to filter based on the primary key.
     */
    public void setQueryOId(ObjectId oid) {

        String handle = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + "." + oid.toString();
        if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded) {
            ActivityDataBLOBDataStruct DS = null;
            for (int i = 0; i < this.cacheHits.size(); i++) {
                DS = (ActivityDataBLOBDataStruct) this.cacheHits.elementAt(i);
                String cacheHandle = null;
                try {
                    cacheHandle = DS.get_CacheHandle();
                } catch (Exception e) {
                }

                // Stepping i back after removeElementAt keeps the next element from being skipped
                // when the vector shifts left.
                if (cacheHandle != null && !cacheHandle.equals(handle))
                    this.cacheHits.removeElementAt(i--);
            }
        }

        // Only the first OID condition takes the single-handle path; a second one makes the query
        // an ordinary conditional query.
        if (isQueryByOId)
            hasNonOidCond = true;
        else
            currentHandle = handle;

        isQueryByOId = true;

        try {
            Condition cond = new Condition(3, handle, "=");
            queryItem.addCond(cond);
        } catch (Exception e) {
            ActivityDataBLOBDO.printMsg(7, " ActivityDataBLOBQuery class\n : condition are not added");
        }

        builder.addWhere(ActivityDataBLOBDO.PrimaryKey, oid.toBigDecimal(), "=");
    }

    /**
     * Takes the bare id string, as found in cached DOShell handles, not the prefixed cache handle,
     * and parses it into an ObjectId.
     */
    public void setQueryHandle(String handle) throws ObjectIdException {
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }

    /**
     * Makes more than one result an error in _runQuery. It also sets fetch size 1 and lets
     * runQuery return a matching DO from the transaction cache. reset() clears it.
     */
    public void requireUniqueInstance() {
        uniqueInstance = true;
    }

    public void setLoadData(boolean newValue) {
        this.loadData = newValue;
    }

    /**
     * Also true whenever lazy loading or caching is active, even if setLoadData(false) was called.
     */
    public boolean getLoadData() {
        if (loadData)
            return true;
        return ((ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()) ||
                (isCaching())
               );
    }

    /** Resets all query data members to run a new query */
    public void reset() {
        // Once the data-struct cache grows past a positive full-cache count limit,
        // isFullCacheNeeded is turned off in the static field. Every query on this table then
        // stops using the full-cache path.
        if ((ActivityDataBLOBDO.cache.isFull()) && (ActivityDataBLOBDO.isFullCacheNeeded) && (ActivityDataBLOBDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0) && (ActivityDataBLOBDO.cache.getCacheAdministration(0).getCacheSize() > ActivityDataBLOBDO.cache.getTableConfiguration().getFullCacheCountLimit())) {
            ActivityDataBLOBDO.isFullCacheNeeded = false;
        }
        tableModified = false;
        // Copies every cached struct into cacheHits while holding the map's lock. Each setQuery*
        // condition then prunes this copy. A pending asynchronous load forces the database
        // instead, and a table modified in the transaction sets tableModified.
        if ((ActivityDataBLOBDO.cache.isFull()) && (ActivityDataBLOBDO.isFullCacheNeeded)) {
            cacheHits = new java.util.Vector();
            // *************** asynchronous cache load wakeup ****************
            if (ActivityDataBLOBDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
            } else if ((transaction != null && _tr_(transaction).isTableModified("SHKActivityDataBLOBs"))) {
                tableModified = true;
            } else {
                Map m = (Map) ActivityDataBLOBDO.cache.getCacheContent();
                if (null != m) {
                    synchronized (m) {
                        cacheHits.addAll(m.values());
                    }
                }
            }
        }
        DOs = null;
        uniqueInstance = false;
        needToRun = true;
        isQueryByOId = false;
        hasNonOidCond = false;
        loadData = false;
        builder.reset();
        // A fresh query item exists only at caching level 2; otherwise the previous value is kept.
        if (ActivityDataBLOBDO.cache.getLevelOfCaching() == 2)
            queryItem = ((QueryCache) ActivityDataBLOBDO.cache).newQueryCacheItemInstance(logicalDatabase);
        // Without the simple cache, every query is treated as hitDb.
        if (!ActivityDataBLOBDO.isSimpleCacheUsed())
            hitDb = true;
    }

    private boolean exactFlag(boolean exact) {
        return exact;
    }

    /* Interface ExtendedQuery implementation */

    public ResultSet executeQuery(DBConnection conn) throws java.sql.SQLException {
        builder.setCurrentFetchSize(iCurrentFetchSize);
        builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
        builder.setMaxExecuteTime(maxExecuteTime);
        resultSet = (builder.executeQuery(conn));
        return resultSet;
    }

    /**
     * Row-by-row iteration through ExtendedQuery is refused; results come from getNextDO or
     * getDOArray.
     */
    public Object next(ResultSet rs) throws java.sql.SQLException, ObjectIdException {
        throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
    }

    public String convertUserSearchValue(String userSearchValue) {
        return (builder.convertUserSearchValue(userSearchValue));
    }

    public boolean containsWildcards(String dbSearchValue) {
        return (builder.containsWildcards(dbSearchValue));
    }

    /**
     * Before the first run and with no databaseLimit, it issues SELECT count(*) without building
     * DOs. Otherwise it runs the query if needed and counts the array. For example, databaseLimit
     * 20 with 50 matching rows returns 20.
     */
    public int getCount() throws NonUniqueQueryException, DataObjectException, java.sql.SQLException, DatabaseManagerException {

        int rowCount = 0;

        if (needToRun && databaseLimit == 0) {
            rowCount = selectCount();
        } else {
            if (needToRun) runQuery();
            rowCount = DOs.length;
        }
        return rowCount;
    }

    public void set_CursorType(int resultSetType, int resultSetConcurrency) {
        builder.setCursorType(resultSetType, resultSetConcurrency);
    }

    public void set_FetchSize(int iCurrentFetchSizeIn) {
        iCurrentFetchSize = iCurrentFetchSizeIn;
    }

    /**
     * A negative setting reports the QueryBuilder default instead of the stored value.
     */
    public int get_FetchSize() {
        return (iCurrentFetchSize < 0) ? QueryBuilder.getDefaultFetchSize() : iCurrentFetchSize;
    }

    public int get_QueryTimeout() {
        return (iCurrentQueryTimeout);
    }

    /**
     * A negative timeout is replaced by the QueryBuilder default when it is stored.
     */
    public void set_QueryTimeout(int iQueryTimeoutIn) {
        iCurrentQueryTimeout = (iQueryTimeoutIn < 0) ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
    }

    /**
     * Temporarily swaps the select clause for count(*) aliased "counter" and reads the single row
     * it returns. The finally block releases the query, closes the builder, clears resultSet and
     * restores the clause even on failure.
     */
    public int selectCount() throws java.sql.SQLException, DatabaseManagerException {

        int rowCount = 0;
        String tempClause = builder.getSelectClause();
        builder.setSelectClause(" count(*) as \"counter\" ");

        DBQuery dbQuery = null;
        try {
            dbQuery = ActivityDataBLOBDO.createQuery(this.transaction);
            dbQuery.query(this);

            resultSet.next();
            rowCount = resultSet.getInt("counter");
        } finally {
            if (dbQuery != null) dbQuery.release();
            builder.close();
            resultSet = null;
            builder.setSelectClause(tempClause);
        }
        return rowCount;

    }

    /**
     * A cache percentage of -1 means never caching and 0 means always. Otherwise caching counts as
     * active when the used percentage exceeds the configured fraction times 100. For example, 0.5
     * gives a threshold of 50, so 60 percent used returns true. A statistics error returns false.
     */
    private boolean isCaching() {

        double cachePercentage = ActivityDataBLOBDO.cache.getCachePercentage();
        double usedPercentage = 0;

        if (cachePercentage == -1) return false;
        if (cachePercentage == 0) return true;
        try {
            usedPercentage = ActivityDataBLOBDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
        } catch (Exception ex) {
            return false;
        }

        if (usedPercentage > ((ActivityDataBLOBDO.cache.getCachePercentage()) * 100)) {
            return true;
        }
        return false;
    }


    /**
     * A plain cast: null stays null, and a transaction that is not a CachedDBTransaction throws
     * ClassCastException.
     */
    private static CachedDBTransaction _tr_(DBTransaction dbt) {
        return (CachedDBTransaction) dbt;
    }

    /**
     * When the table is configured case sensitive, the lowercase operator codes are replaced by
     * their uppercase forms, and "%xxxx" becomes "=". Any other operator, or any operator on a
     * table that is not case sensitive, is returned unchanged.
     */
    private String fixCaseSensitiveCondition(String cmp_op) {
        // check for case sensitive property of DB
        if (ActivityDataBLOBDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
            if (cmp_op.equals("%x%")) {
                return "%X%";
            }
            if (cmp_op.equals("x%")) {
                return "X%";
            }
            if (cmp_op.equals("%x")) {
                return "%X";
            }
            if (cmp_op.equals("%xxxx")) {
                return "=";
            }
            if (cmp_op.equals("x")) {
                return "X";
            }
            if (cmp_op.equals("u")) {
                return "U";
            }
        }

        return cmp_op;
    }

    /**
     * Selects only the OID column and returns each row as a prefixed handle
     * "<db>.SHKActivityDataBLOBs.<oid>". Any error becomes an SQLException reading "collect OId
     * failed". The select clause, builder and resultSet are restored as in selectCount.
     */
    Vector collectOIds() throws java.sql.SQLException {
        Vector res = new Vector();
        String tempClause = builder.getSelectClause();
        builder.setSelectClause(" SHKActivityDataBLOBs." + ActivityDataBLOBDO.get_OIdColumnName() + " ");
        DBQuery dbQuery = null;
        try {
            dbQuery = ActivityDataBLOBDO.createQuery(this.transaction);
            dbQuery.query(this);
            while (resultSet.next()) {
                String _OId = this.logicalDatabase + "." + "SHKActivityDataBLOBs" + "." + resultSet.getBigDecimal((ActivityDataBLOBDO.get_OIdColumnName())).toString();
                res.add(_OId);
            }

        } catch (Exception dme) {
            dme.printStackTrace();
            throw new java.sql.SQLException("collect OId failed");
        } finally {
            if (dbQuery != null) dbQuery.release();
            builder.close();
            resultSet = null;
            builder.setSelectClause(tempClause);
        }

        return res;
    }


    //============================== DOEnhQUERY MEMBER STUFF =====================================

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x ActivityDataWOBDO to search for.
     * @param cmp_op String comparison operator.
     */
    public void setQueryActivityDataWOB(ActivityDataWOBDO x, String cmp_op)
    throws DataObjectException, QueryException {

        String cachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + ".";

        // checking transaction
        if (this.transaction != null && x != null &&
                x.get_transaction() != null &&
                !this.transaction.equals(x.get_transaction())) {
            throw new DataObjectException("Referenced DO doesn't belong the same"
                    + " transaction.");
        }

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);

        Condition cond = null;

        if (x != null) {
            CoreDataStruct xDataStruct = (CoreDataStruct) x.get_DataStruct();
            cond = new Condition(0, xDataStruct, cmp_op);
        } else {
            cond = new Condition(0, x, cmp_op);
        }
        queryItem.addCond(cond);

        // These operator codes are never evaluated against cached data; they only send the query
        // to the database.
        if ((cmp_op.equals("x")) ||
                (cmp_op.equals("X")) ||
                (cmp_op.equals("U")) ||
                (cmp_op.equals("u"))) {
            hitDb = true;
        } else {
            if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded) {
                ActivityDataBLOBDO DO = null;
                ActivityDataBLOBDataStruct DS = null;

                //check table modification!!!

                if (!tableModified) {
                    if (transaction != null) {
                        // If the transaction reports a modification, the snapshot is emptied and
                        // later conditions skip pruning until reset().
                        if (_tr_(transaction).isTableModified("")) {
                            tableModified = true;
                            cacheHits.clear();
                        }
                    }
                }

                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++) {
                        try {
                            boolean findInTransactionCache = false;
                            DS = (ActivityDataBLOBDataStruct) this.cacheHits.elementAt(i); // try to get the DO from the transaction cache
                            if (transaction != null) {
                                if (_tr_(transaction).getTransactionCache() != null) {
                                    DO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }
                            if (!findInTransactionCache) {
                                DO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(DS.get_OId(), this.transaction); // read DO from database
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }

                        // Each candidate's referenced DO is fetched and compared with x using the
                        // same operator passed to the SQL condition, so the snapshot mirrors the
                        // WHERE clause.
                        ActivityDataWOBDO m = (ActivityDataWOBDO) DO.getActivityDataWOB();
                        if (!QueryBuilder.compare(m, x, cmp_op))
                            this.cacheHits.removeElementAt(i--);
                    }
                }
            }
        }

        builder.addWhere(ActivityDataBLOBDO.ActivityDataWOB, x, cmp_op);
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x ObjectId to search for.
     * @param cmp_op String comparison operator.
     */
    public void oid_setQueryActivityDataWOB(ObjectId x, String cmp_op)
    throws DataObjectException, QueryException {

        String cachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + ".";
        String xStr = null;
        ActivityDataWOBDO fkDO = null;

        if (x != null) {
            xStr = x.toString();
            // The referenced DO's handle uses the SHKActivityDataWOB table name, not this query's
            // table.
            String fkCachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataWOB" + "." + xStr;
            if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                fkDO = (ActivityDataWOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(fkCachePrefix);
            }
        }
        if ((x != null) && (fkDO != null)) {
            setQueryActivityDataWOB(fkDO, cmp_op);
        } else {
            hasNonOidCond = true;

            cmp_op = fixCaseSensitiveCondition(cmp_op);

            Condition cond = null;

            cond = new Condition(0, x, cmp_op);

            queryItem.addCond(cond);

            if ((cmp_op.equals("x")) ||
                    (cmp_op.equals("X")) ||
                    (cmp_op.equals("U")) ||
                    (cmp_op.equals("u"))) {
                hitDb = true;
            } else {
                if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded) {
                    ActivityDataBLOBDO DO = null;
                    ActivityDataBLOBDataStruct DS = null;

                    //check table modification!!!

                    if (!tableModified) {
                        if (transaction != null) {
                            if (_tr_(transaction).isTableModified("")) {
                                tableModified = true;
                                cacheHits.clear();
                            }
                        }

                    }

                    if (!tableModified) {
                        for (int i = 0; i < this.cacheHits.size(); i++) {
                            try {
                                boolean findInTransactionCache = false;
                                DS = (ActivityDataBLOBDataStruct) this.cacheHits.elementAt(i); // trying to get DO with OID from transaction cache
                                if (transaction != null) {
                                    if (_tr_(transaction).getTransactionCache() != null) {
                                        DO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                        if (DO != null) {
                                            findInTransactionCache = true;
                                        }
                                    }
                                }
                                if (!findInTransactionCache) {
                                    DO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(DS.get_OId(), this.transaction); // read DO from database

                                }

                            } catch (Exception ex) {
                                throw new DataObjectException("Error in query member stuff", ex);
                            }

                            // This path compares stored foreign-key ids instead of loading the
                            // referenced DO.
                            ObjectId m = (ObjectId) DO.objectId_getActivityDataWOB();
                            if (!QueryBuilder.compare(m, x, cmp_op)) {
                                this.cacheHits.removeElementAt(i--);
                            }
                        }
                    }
                }
            }
            builder.addWhere(ActivityDataBLOBDO.ActivityDataWOB, xStr, cmp_op);
        }
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x BigDecimal object id to search for.
     * @param cmp_op String comparison operator.
     */
    public void oid_setQueryActivityDataWOB(BigDecimal x, String cmp_op)
    throws DataObjectException, QueryException {
        try {
            oid_setQueryActivityDataWOB(new ObjectId(x), cmp_op);
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x String object id to search for.
     * @param cmp_op String comparison operator.
     */
    public void oid_setQueryActivityDataWOB(String x, String cmp_op)
    throws DataObjectException, QueryException {
        try {
            oid_setQueryActivityDataWOB(new ObjectId(x), cmp_op);
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x ObjectId to search for.
     */
    public void oid_setQueryActivityDataWOB(ObjectId x)
    throws DataObjectException, QueryException {
        oid_setQueryActivityDataWOB(x, "=");
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x String object id to search for.
     */
    public void oid_setQueryActivityDataWOB(String x)
    throws DataObjectException, QueryException {
        oid_setQueryActivityDataWOB(x, "=");
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x BigDecimal object id to search for.
     */
    public void oid_setQueryActivityDataWOB(BigDecimal x)
    throws DataObjectException, QueryException {
        oid_setQueryActivityDataWOB(x, "=");
    }

    /**
     * Sets the database value for the ActivityDataWOB column. Comparisons are
     * case sensitive.
     *
     * @param x ActivityDataWOBDO to search for.
     */
    public void setQueryActivityDataWOB(ActivityDataWOBDO x)
    throws DataObjectException, QueryException {
        setQueryActivityDataWOB(x, "=");
    }

    /**
     * true sorts ascending and false descending. Ordering also marks the query hitDb, which moves
     * it to the complex cache bucket and off the full-cache path.
     */
    public void addOrderByActivityDataWOB(boolean direction_flag) {
        hitDb = true;
        builder.addOrderByColumn("ActivityDataWOB", (direction_flag) ? "ASC" : "DESC");
    }

    public void addOrderByActivityDataWOB() {
        hitDb = true;
        builder.addOrderByColumn("ActivityDataWOB", "ASC");
    }

    /**
     * Sets the database value for the OrdNo column. Comparisons are case sensitive.
     *
     * @param x int field to search for.
     * @param cmp_op String comparison operator.
     */
    public void setQueryOrdNo(int x, String cmp_op)
    throws DataObjectException, QueryException {
        String cachePrefix = this.getLogicalDatabase() + "." + "SHKActivityDataBLOBs" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);

        Condition cond = null;

        cond = new Condition(2, x, cmp_op);

        queryItem.addCond(cond);

        if ((cmp_op.equals("x")) ||
                (cmp_op.equals("X")) ||
                (cmp_op.equals("U")) ||
                (cmp_op.equals("u"))) {
            hitDb = true;
        } else {
            if (ActivityDataBLOBDO.cache.isFull() && ActivityDataBLOBDO.isFullCacheNeeded) {
                ActivityDataBLOBDO DO = null;
                ActivityDataBLOBDataStruct DS = null;

                //check table modification!!!

                if (!tableModified) {
                    if (transaction != null) {
                        if (_tr_(transaction).isTableModified("")) {
                            tableModified = true;
                            cacheHits.clear();
                        }
                    }
                }

                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++) {
                        try {
                            boolean findInTransactionCache = false;
                            DS = (ActivityDataBLOBDataStruct) this.cacheHits.elementAt(i); // try to get the DO from the transaction cache
                            if (transaction != null) {
                                if (_tr_(transaction).getTransactionCache() != null) {
                                    DO = (ActivityDataBLOBDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }
                            if (!findInTransactionCache) {
                                DO = (ActivityDataBLOBDO) ActivityDataBLOBDO.ceInternal(DS.get_OId(), this.transaction); // read DO from database
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }

                        // Each cached DO is loaded from the transaction cache or through
                        // ceInternal before its OrdNo is compared.
                        int m = (int) DO.getOrdNo();
                        if (!QueryBuilder.compare(m, x, cmp_op))
                            this.cacheHits.removeElementAt(i--);
                    }
                }
            }
        }

        builder.addWhere(ActivityDataBLOBDO.OrdNo, x, cmp_op);
    }

    /**
     * Sets the database value for the OrdNo column. Comparisons are case sensitive.
     *
     * @param x int field to search for.
     */
    public void setQueryOrdNo(int x)
    throws DataObjectException, QueryException {
        setQueryOrdNo(x, "=");
    }

    public void addOrderByOrdNo(boolean direction_flag) {
        hitDb = true;
        builder.addOrderByColumn("OrdNo", (direction_flag) ? "ASC" : "DESC");
    }

    public void addOrderByOrdNo() {
        hitDb = true;
        builder.addOrderByColumn("OrdNo", "ASC");
    }

    /**
     * Rebuilds one condition from a column number and a string value. Column 0 parses the value as
     * a BigDecimal id, with null meaning a null id; column 2 parses an int for OrdNo. Other column
     * numbers do nothing. Any exception is only printed, so the condition is then missing. For
     * example, (q, 2, "3", "=") calls setQueryOrdNo(3, "=").
     */
    public static void _helperReconstrQuery(ActivityDataBLOBQuery q, int col, String value, String op) {
        try {
            switch (col) {
            case 0 : {
                if (null == value) q.oid_setQueryActivityDataWOB((ObjectId) null, op);
                else q.oid_setQueryActivityDataWOB(new BigDecimal(value), op);
                break;
            }
            case 2 : {
                q.setQueryOrdNo((new Integer(value)).intValue(), op);
                break;
            }
            }
        } catch (Exception e) {
            System.out.println("**************************  _helperReconstrQuery catch blok");
        }
    }

    //============================== DOEnhQUERY MEMBER STUFF =======================================

    public QueryBuilder getQueryBuilder() {
        hitDb = true;
        return builder;
    }

    /**
     * OR and parentheses also set hitDb, because the full-cache pruning above treats every
     * condition as joined by AND.
     */
    public void or() {
        hitDb = true;
        builder.addWhereOr();
    }

    public void openParen() {
        hitDb = true;
        builder.addWhereOpenParen();
    }

    public void closeParen() {
        hitDb = true;
        builder.addWhereCloseParen();
    }

    /**
     * Saves the query cache to
     * root/org/enhydra/shark/instancepersistence/data/ActivityDataBLOB/ActivityDataBLOB, using the
     * platform separator. For example, root "r" on a slash-separated system gives
     * "r/org/enhydra/shark/instancepersistence/data/ActivityDataBLOB/ActivityDataBLOB". Nothing
     * happens unless the cache is a QueryCacheImpl.
     */
    public static void saveCache(String root) {
        String path = "org.enhydra.shark.instancepersistence.data.ActivityDataBLOB";
        String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ActivityDataBLOB";

        if (ActivityDataBLOBDO.cache instanceof QueryCacheImpl) {
            ((QueryCacheImpl) ActivityDataBLOBDO.cache).saveCache(activityDataBLOBDOClass == null ? activityDataBLOBDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO") : activityDataBLOBDOClass, fullPath);
        }
    }

    /**
     * Reads from the same path saveCache writes. It passes both the DO class and this query class,
     * each resolved once and kept in its static field.
     */
    public static void loadCache(String root) {
        String path = "org.enhydra.shark.instancepersistence.data.ActivityDataBLOB";
        String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ActivityDataBLOB";

        if (ActivityDataBLOBDO.cache instanceof QueryCacheImpl) {
            ((QueryCacheImpl) ActivityDataBLOBDO.cache).loadCache(activityDataBLOBDOClass == null ? activityDataBLOBDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO") : activityDataBLOBDOClass, activityDataBLOBQueryClass == null ? activityDataBLOBQueryClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataBLOBQuery") : activityDataBLOBQueryClass, fullPath);
        }
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
     * cause, so callers need no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }

}
