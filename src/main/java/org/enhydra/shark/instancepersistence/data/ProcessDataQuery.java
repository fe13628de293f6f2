/*
 * Runs queries over the SHKProcessData table and returns the matching rows as ProcessDataDO
 * objects. For each run it picks one source: the transaction's own cache, a full in-memory copy of
 * the table, a query-result cache, or the database. The setQuery… methods each do three things:
 * add a where-clause to the shared QueryBuilder, record a matching Condition on queryItem, and,
 * when the full table cache is active, drop non-matching entries from cacheHits in memory.
 * Ordering, OR, parentheses, wildcard matches and direct builder access set hitDb, which steers
 * the run away from the full-cache path. getNextDO, getDOArray and getCount run the query once
 * through runQuery and then _runQuery, and later fetches reuse the stored array. reset readies the
 * object for a fresh set of conditions.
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

/*
 *
 *    ProcessDataDO query object
 *
 */

public class ProcessDataQuery implements ExtendedQuery {
    /**
     * Accumulates the select clause, where-clauses, ordering and limits. It also executes the SQL,
     * and its getSQLwithParms text serves as the query-cache key.
     */
    private QueryBuilder builder;

    /**
     * Database whose vendor the builder uses. It is also the prefix of every cache handle, in the
     * form "<db>.SHKProcessData.<oid>".
     */
    private String logicalDatabase;

    /**
     * Written only by executeQuery. The loops in _runQuery, selectCount and collectOIds read it
     * right after dbQuery.query(this).
     */
    private ResultSet resultSet = null;

    /**
     * When set, a run that yields more than one object throws NonUniqueQueryException, and the
     * fetch size is set to 1.
     */
    private boolean uniqueInstance = false;

    /**
     * When true, rows are read with all columns instead of only key and version, and
     * transaction-cache shortcuts are skipped.
     */
    private boolean loadData = false;

    /**
     * Result of the last run. getNextDO walks it through arrayIndex, and getDOArray returns it as
     * is.
     */
    private ProcessDataDO[] DOs = null;

    private int arrayIndex = -1;

    /**
     * True until a run starts. While it is false, fetches return the stored DOs without touching
     * caches or the database.
     */
    private boolean needToRun = true;

    /**
     * Used only with a full table cache: a snapshot of every cached data struct, which each
     * condition setter narrows in memory so the result can be built without SQL.
     */
    private Vector cacheHits = null;

    /**
     * isQueryByOId marks that an OID condition was set. hasNonOidCond marks any other condition,
     * or a second OID. Together they pick the single-object lookup path in _runQuery.
     */
    private boolean isQueryByOId = false;

    private boolean hasNonOidCond = false;

    /**
     * Set by ordering, matching, OR, parentheses, builder access and the x/X/u/U operators. It
     * bars the full-cache path and selects the complex query cache instead of the simple one.
     */
    private boolean hitDb = false;

    /**
     * Unlike hitDb, it only blocks the use of results already found in a cache. reset does not
     * clear it.
     */
    private boolean userHitDb = false;               // user-forced hitDatabase()

    /**
     * Copy of the builder's max-rows setting, with negative values stored as 0. It takes part in
     * the cache-completeness and limit checks.
     */
    private int maxDBrows = 0;

    /**
     * When true, a cached result whose query item is marked modified is not reused, and a newly
     * read result replaces it.
     */
    private boolean orderRelevant = true;

    /**
     * Cache record for the current query: its conditions, its SQL id, the rows read and the run
     * time. It is created by reset only when the level of caching is 2.
     */
    private QueryCacheItem queryItem = null;

    /**
     * Full handle of the first OID set by setQueryOId. The single-object path looks it up in the
     * transaction cache and the DO cache.
     */
    private String currentHandle = null;

    private int iCurrentFetchSize = -1;

    private int iCurrentQueryTimeout = 0;

    /**
     * Transaction passed to ceInternal, createQuery and the cache lookups. It stays null when none
     * was given and no JTA transaction was created.
     */
    DBTransaction transaction = null;

    /**
     * Milliseconds a run may take while reading rows. 0 means no limit, and the check happens per
     * row.
     */
    private int queryTimeLimit = 0;

    /**
     * Runs slower than this many milliseconds are logged after completion. It is also handed to
     * the builder before execution.
     */
    private int maxExecuteTime = 0;

    /**
     * Latched when the transaction reports SHKProcessData as modified. It empties cacheHits and
     * turns off the full-cache path, because the snapshot no longer reflects this transaction's
     * view.
     */
    private boolean tableModified = false;

    /**
     * When set, rows with the same handle are kept once, in the database loop, the full-cache loop
     * and the query-cache fetches.
     */
    private boolean unique = false;

    private int readSkip = 0;                 // read skip rows before first read

    private int databaseLimit = 0;              // maximum number of rows to read

    /**
     * Set when a run stopped at databaseLimit while more rows remained. The query-cache path
     * clears it again when it falls back to the database.
     */
    private boolean databaseLimitExceeded = false;

    /**
     * Sets up the query from table configuration: time limit, max execute time, timeout, fetch
     * size and default max rows. It may also open a JTA transaction of its own.
     */
    public ProcessDataQuery() {
        builder = new QueryBuilder("SHKProcessData", ProcessDataDO.columnsNameString);

        // A null configured limit means no time limit.
        Integer tmpInt = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();

        if (tmpInt != null) {
            queryTimeLimit = tmpInt.intValue();
        } else {
            queryTimeLimit = 0;
        }

        maxExecuteTime = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = ProcessDataDO.get_logicalDBName();

        try {

            // Checks the per-database JTA flag, which defaults to the global "defaults.JTA" flag.
            // When it is true, the query gets a new transaction of its own from the database
            // manager. A ConfigException leaves transaction null, while any other failure aborts
            // construction.
            if (DODS.getDatabaseManager().getConfig().
                    getBoolean("DB." + dbName + ".JTA",
                            DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                transaction = DODS.getDatabaseManager().createTransaction(dbName);
            }

        } catch (ConfigException ce) {

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

        // Set database vendor that sql build depend on
        try {
            // A known vendor lets the builder produce vendor-specific SQL. When none is known, or
            // the lookup fails, the builder uses its default vendor and the query is bound to the
            // default database.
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

        // User strings are passed to the builder as given: no wildcard is appended and no
        // whitespace is trimmed, unless the setters below change this.
        builder.setUserStringAppendWildcard(false);
        builder.setUserStringTrim(false);

        // Must follow the choice of logicalDatabase, because reset creates queryItem for that
        // database.
        reset();

        int tmpMaxRows = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

        // A negative configured default counts as no limit here, while the builder still receives
        // the raw value. For example, -1 gives maxDBrows 0 and builder.setMaxRows(-1).
        maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }

    /**
     * Same setup as the no-argument constructor, but it works inside the given transaction and
     * takes its database name from it. A null transaction falls back to the DO's logical database.
     */
    public ProcessDataQuery(DBTransaction dbTrans) {
        builder = new QueryBuilder("SHKProcessData", ProcessDataDO.columnsNameString);

        Integer tmpInt = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();

        if (tmpInt != null) {
            queryTimeLimit = tmpInt.intValue();
        } else {
            queryTimeLimit = 0;
        }

        maxExecuteTime = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = null;

        if (dbTrans != null) {
            dbName = dbTrans.getDatabaseName();
        } else {
            dbName = ProcessDataDO.get_logicalDBName();
        }

        // Set database vendor that sql build depend on
        try {
            // Assigned inside the try so the transaction is kept even when the vendor lookup below
            // throws.
            transaction = dbTrans;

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

        int tmpMaxRows = ProcessDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

        maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }

    public String getLogicalDatabase() {
        return logicalDatabase;
    }

    public PreparedStatement getStatement() {
        return builder.getStatement();
    }

    /**
     * Rebinds the query to another database and calls reset, so conditions added before this call
     * are discarded and queryItem is recreated for the new database.
     */
    public void setLogicalDatabase(String dbName)
            throws SQLException, DatabaseManagerException {

        String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

        if (vendor != null) {
            builder.setDatabaseVendor(vendor);
            logicalDatabase = dbName;
        } else {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
        reset();
    }

    /**
     * Turns on duplicate-handle filtering for the next run. It is not cleared by reset.
     */
    public void setUnique(boolean newUnique) {
        unique = newUnique;
    }

    public boolean getUnique() {
        return unique;
    }

    /**
     * Number of leading matches to drop. With databaseLimit, it pages the result: skip 10 and
     * limit 5 return matches 11 to 15.
     */
    public void setReadSkip(int newReadSkip) {
        readSkip = newReadSkip;
    }

    public int getReadSkip() {
        return readSkip;
    }

    /**
     * Caps the number of objects returned after readSkip. 0 means no cap. getCount uses a real run
     * instead of count(*) when this is non-zero.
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

    /**
     * Makes the run ignore results already found in the full table cache or the query cache, and
     * read from the database.
     */
    public void hitDatabase() {
        userHitDb = true;
    }        // user want that query by hit the database
    /**
     * These wildcard settings only change how the builder turns user search strings into LIKE
     * patterns, through convertUserSearchValue and containsWildcards.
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
        return builder.getUserStringSingleWildcardEscape();
    }

    public String getUserStringWildcardEscape() {
        return builder.getUserStringWildcardEscape();
    }

    public boolean getUserStringAppendWildcard() {
        return builder.getUserStringAppendWildcard();
    }

    public boolean getUserStringTrim() {
        return builder.getUserStringTrim();
    }

    /**
     * Fills the lazy shells left by getCachedResults. Each handle is loaded through its own
     * unique-instance query, inside the same transaction. The time limit is measured from the
     * start of the main query, not of this loop, so time already spent reading counts. A
     * time-limit overrun is rethrown with its message; any other failure, including a missing row,
     * becomes a DataObjectException with the text "Duplicate ObjectId".
     */
    private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime)
            throws DataObjectException {

        // With no lazy shells there is nothing to load, and the statistics are left untouched.
        if (dataObjects.size() == 0) {
            return;
        }

        ProcessDataDO DO = null;
        DOShell shell = null;
        ProcessDataQuery tmpQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0l;
        boolean queryTimeLimitError = false;

        for (int i = 0; i < dataObjects.size(); i++) {
            shell = (DOShell) dataObjects.elementAt(i);

            // A fresh query per handle, so this query's own conditions, builder and results are
            // not disturbed.
            tmpQuery = new ProcessDataQuery(this.transaction);

            try {
                tmpQuery.setQueryHandle(shell.handle);
                tmpQuery.requireUniqueInstance();
                DO = tmpQuery.getNextDO();

                Date currentQueryTime = new Date();
                long passedQueryTime = currentQueryTime.getTime() -
                        mainQueryStartTime.getTime();

                if ((queryTimeLimit > 0) && (
                        passedQueryTime > queryTimeLimit)) {

                    ProcessDataDO.printMsg(4,
                            "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ProcessDataDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)" +
                            "( QueryTimeLimit = " +
                            queryTimeLimit + " : PassedQueryTime = " +
                            passedQueryTime + " ) SQL = " +
                            tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }

                if (null == DO) {
                    throw new DataObjectException("ProcessDataDO DO not found for id=" +
                            shell.handle);
                }
            } catch (Exception e) {
                if (queryTimeLimitError) {
                    throw new DataObjectException(e.getMessage());
                } else {
                    throw new DataObjectException("Duplicate ObjectId");
                }
            }

            // The loaded object goes into the same shell that the results vector holds, so the
            // caller's results see it without copying.
            shell.dataObject = DO;
        }

        Date stopQueryTime = new Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        // Records the time per object. For example, 4 handles loaded in 20 ms update the by-OID
        // average as 20 ms over 4 queries.
        ProcessDataDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime).intValue()), dataObjects.size());
    }

    /**
     * The transaction's held changes can be merged into the result only when hitDb is off, the
     * transaction is holding modifications, and the query is not a multi-table join. Any
     * exception, such as a missing transaction or one that is not a CachedDBTransaction, yields
     * false.
     */
    private boolean executeQueryInsideTxCache() {
        try {
            return !hitDb && _tr_(transaction).isHolding() && !builder.isMultiTableJoin();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Wraps _runQuery with the transaction's uncommitted view. A unique-instance query with real
     * conditions first asks the transaction for a changed object that matches, and returns it
     * without SQL. After a normal run, the transaction adjusts the result for its own inserts,
     * updates and deletes.
     */
    private void runQuery()
            throws DataObjectException, NonUniqueQueryException {
        boolean eqitc = executeQueryInsideTxCache();
        // Only unique-instance queries with non-OID conditions take this shortcut. A pure OID
        // lookup is left to _runQuery's handle lookup.
        if (eqitc && uniqueInstance && hasNonOidCond) {
            List tmp = _tr_(transaction).checkChanged("SHKProcessData", queryItem, null);
            if (!tmp.isEmpty()) {
                DOs = new ProcessDataDO[]{
                        (ProcessDataDO) tmp.get(0)
                };
                arrayIndex = 0;
                return;
            }
        }
        _runQuery();
        // The merge is skipped for paged results, where readSkip or databaseLimit is set, and for
        // queries whose SQL id contains " OR ". For those the transaction's changes would not line
        // up with the rows the database returned.
        if (eqitc && (databaseLimit == 0) && (readSkip == 0) && (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
            List localDOs = _tr_(transaction).checkChanged("SHKProcessData", queryItem, DOs);
            DOs = new ProcessDataDO[localDOs.size()];
            localDOs.toArray(DOs);
        }
    }

    /**
     * Runs the query once and fills DOs. It tries sources in order: a direct handle lookup for a
     * pure OID query, the full table cache, the query cache, and finally the database. It then
     * records the read rows in queryItem for later cache hits and updates statistics. needToRun is
     * cleared before any work, so a failed run is not retried by the next fetch.
     */
    private void _runQuery()
            throws DataObjectException, NonUniqueQueryException {
        ProcessDataDO.printMsg(7, "_runQuery() 4 SHKProcessData " + builder.getSQLwithParms());
        needToRun = false;
        arrayIndex = -1;

        DBQuery dbQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0l;

        /**
         * used in case that the result is achieved directly from DO cache
         */
        boolean readDOs = false;
        boolean canUseQueryCache = true;
        CacheStatistics stat = null;

        boolean resultsFromQCache = false;
        QueryCacheItem queryCachedItem = null;

        // UNION queries are rejected, because their rows cannot be mapped onto ProcessDataDO
        // objects.
        if (builder.isUnionTableJoin()) {
            throw new DataObjectException("Could not use 'UNION [ALL]' statement in query " +
                    "witch retrieve data object.");
        }

        // before starting the query, if transaction is CachedDBTransaction
        // set the dontAggregateDOModifications flag of transaction to true
        if (transaction != null &&
                transaction instanceof CachedDBTransaction) {

            //go down to db for updated data first
            if (((CachedDBTransaction) transaction).getAutoWrite()) {
                try {
                    // With auto-write on, pending changes of the transaction are written first, so
                    // the SQL below sees them.
                    transaction.write();
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                    throw new DataObjectException("Couldn't write transaction: " + sqle);
                }
            }

            ((CachedDBTransaction) transaction).dontAggregateDOModifications();
        }

        // if transaction exists and its table is modified TableModified is set to true
        if (ProcessDataDO.cache.isFull() &&
                ProcessDataDO.isFullCacheNeeded &&
                !tableModified &&
                transaction != null && _tr_(transaction).isTableModified("SHKProcessData")) {
            tableModified = true;
            cacheHits.clear();
        }

        try {
            QueryResult results = null;
            DOShell shell = null;

            // A query holding only one OID condition is answered by handle, first from the
            // transaction's cache and then from the shared data-struct cache. When loadData is
            // set, the transaction cache is skipped and a cached struct must be non-empty. When
            // neither lookup finds it, resultsFromQCache stays false and the run goes to the
            // database.
            if (isQueryByOId && (!hasNonOidCond)) {
                builder.setCurrentFetchSize(1);

                results = new QueryResult();

                if (currentHandle != null) {
                    if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                        ProcessDataDO DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                        if (DO != null) {
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }

                    if (!resultsFromQCache) {
                        ProcessDataDataStruct DS =
                                (ProcessDataDataStruct) ProcessDataDO.cache.getDataStructByHandle(currentHandle);
                        if (DS != null && (!DS.isEmpty() || !loadData))
                        {
                            ProcessDataDO DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                }
            } else if (ProcessDataDO.cache.isFull()
                    && ProcessDataDO.isFullCacheNeeded && !hitDb
                    && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
                    && !builder.isMultiTableJoin()
                    && !tableModified
                    ) {
                resultsFromQCache = true;
            } else {
                // Counts one cache access in the statistics slot of the query kind. The three-way
                // split into multi-join, hitDb and simple is the same one used for the cache
                // lookups below.
                if (ProcessDataDO.cache.getLevelOfCaching() == 2) {
                    //real query to database
                    if (builder.isMultiTableJoin()) {
                        stat = null;
                        stat = ProcessDataDO.statistics.getCacheStatistics(3);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    } else if (hitDb) {
                        stat = null;
                        stat = ProcessDataDO.statistics.getCacheStatistics(2);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    } else {
                        stat = null;
                        stat = ProcessDataDO.statistics.getCacheStatistics(1);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    }
                }

                if (transaction != null) {
                    // The transaction may forbid query-cache use. The run then goes to the
                    // database, and queryItem is not stored.
                    canUseQueryCache = !transaction.preventCacheQueries();
                }

                if (ProcessDataDO.cache.getLevelOfCaching() == 2 &&
                        canUseQueryCache) {
                    // see if Query exists in the query cache
                    // before going to the database for the query results
                    String queryID = builder.getSQLwithParms();

                    int resNum = 0;
                    int evaluateNo = 0;
                    if (builder.isMultiTableJoin()) {
                        queryCachedItem = ((QueryCache) ProcessDataDO.cache).getMultiJoinQueryCacheItem(logicalDatabase,
                                queryID);
                    } else if (hitDb) {
                        queryCachedItem = ((QueryCache) ProcessDataDO.cache).getComplexQueryCacheItem(logicalDatabase,
                                queryID);
                    } else {
                        queryCachedItem = ((QueryCache) ProcessDataDO.cache).getSimpleQueryCacheItem(logicalDatabase,
                                queryID);
                    }

                    queryItem.setQueryId(queryID);

                    // A new query is registered before the database read. Rows are appended to
                    // queryItem as they are read, so the next identical query can find them.
                    if (queryCachedItem == null) {
                        //new query; add it to the query cache
                        if (builder.isMultiTableJoin()) {
                            ((QueryCache) ProcessDataDO.cache).addMultiJoinQuery(queryItem);
                        } else if (hitDb) {
                            ((QueryCache) ProcessDataDO.cache).addComplexQuery(queryItem);
                        } else {
                            ((QueryCache) ProcessDataDO.cache).addSimpleQuery(queryItem);
                        }
                    } else // exists full query results which may be read from the query cache
                    if (!(this.isOrderRelevant() && queryCachedItem.isModifiedQuery())) {
                        if (builder.isMultiTableJoin()) {
                            stat = null;
                            stat = ProcessDataDO.statistics.getCacheStatistics(3);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        } else if (hitDb) {
                            stat = null;
                            stat = ProcessDataDO.statistics.getCacheStatistics(2);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        } else {
                            stat = null;
                            stat = ProcessDataDO.statistics.getCacheStatistics(1);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        }

                        // Number of handles to request from the cache. For example, readSkip 10
                        // and databaseLimit 5 request 15, while no database limit requests all of
                        // them.
                        int limitOfRes;
                        if (databaseLimit == 0) {
                            limitOfRes = 0;
                        } else {
                            limitOfRes = readSkip + databaseLimit;
                        }

                        if (!unique) {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ProcessDataDO.cache).getMultiJoinQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            } else if (hitDb) {
                                results = ((QueryCache) ProcessDataDO.cache).getComplexQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            } else {
                                results = ((QueryCache) ProcessDataDO.cache).getSimpleQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            }
                        } else {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ProcessDataDO.cache).getMultiJoinQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            } else if (hitDb) {
                                results = ((QueryCache) ProcessDataDO.cache).getComplexQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            } else {
                                results = ((QueryCache) ProcessDataDO.cache).getSimpleQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            }
                        }

                        if (results != null) {
                            // resNum counts handles before skipping, so it can be compared with
                            // readSkip + databaseLimit below.
                            resNum = results.DOs.size();

                            // Drops the skipped handles. Of 15 handles with readSkip 10, five
                            // remain. With 10 handles or fewer, none remain.
                            if (readSkip > 0) {
                                if (results.DOs.size() > readSkip) {
                                    for (int i = 0; i < readSkip; i++) {
                                        results.DOs.remove(0);
                                    }
                                } else {
                                    results.DOs.clear();
                                }
                            }

                            results = getCachedResults(results);

                            // A full page was served, so more rows exist if the cached entry holds
                            // more than the page, or exactly as many but is not known to be
                            // complete.
                            if (databaseLimit != 0 && resNum == readSkip + databaseLimit) {
                                int cachedResultsNum = queryCachedItem.getResultNum();
                                if (resNum < cachedResultsNum) {
                                    databaseLimitExceeded = true;
                                } else if (resNum == cachedResultsNum && !queryCachedItem.isCompleteResult()) {
                                    databaseLimitExceeded = true;
                                }
                            }

                            // if this is last valid requested resault from databese
                            //or
                            // maximum returned resault reached
                            // or
                            // in cache are all result of this query
                            if ((databaseLimit != 0 && resNum == readSkip + databaseLimit) ||
                                    (maxDBrows != 0 && (resNum + results.skippedUnique) == maxDBrows) ||
                                    queryCachedItem.isCompleteResult()) {

                                // Estimates the cost of loading the unresolved handles one by one:
                                // average by-OID time times lazy count. For example, 3 ms times 4
                                // handles is 12 ms. If that is within the 20 ms the cached query
                                // originally took, the handles are loaded; otherwise the database
                                // is queried.
                                int lazyTime =
                                        ProcessDataDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                                if (lazyTime <= queryCachedItem.getTime()) {
                                    resultsFromQCache = true;
                                    getQueryByOIds(results.lazy, startQueryTime);
                                } else {
                                    databaseLimitExceeded = false;
                                }
                            } else {
                                databaseLimitExceeded = false;
                            }
                        }
                    }
                }
            }

            if (!userHitDb &&
                    resultsFromQCache) {

                // Builds the result from the pruned full-cache snapshot. Pure OID lookups are
                // excluded here because their shells were already filled above.
                if (ProcessDataDO.cache.isFull() &&
                        ProcessDataDO.isFullCacheNeeded && (!hitDb) &&
                        maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
                        && !builder.isMultiTableJoin() && !tableModified && !((currentHandle != null) && isQueryByOId && (!hasNonOidCond))
                        ) {
                    results = new QueryResult();

                    // readSkip is 0 on this path, so the check only requires a non-empty snapshot.
                    // With an empty snapshot the result stays empty.
                    if (readSkip < cacheHits.size()) {
                        results.DOs = new java.util.Vector();
                        ProcessDataDO DO = null;
                        ProcessDataDataStruct DS = null;
                        String cachePrefix = getLogicalDatabase() + "." +
                                "SHKProcessData" + ".";
                        int resNumber = 0;
                        Vector uniqueResults = new Vector();

                        // For each cached struct, the transaction's own copy of the object is
                        // preferred, so uncommitted changes in this transaction are visible.
                        for (int i = 0; i < cacheHits.size(); i++) {
                            boolean findInTransactionCache = false;
                            DS = (ProcessDataDataStruct) cacheHits.get(i);

                            // if transaction exists, is has its own cache
                            // and if this DO is not inserted in database this operation
                            //(it can't be find with query, because only old data are in query)
                            if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                                DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                            }

                            // With unique set, handles already taken are skipped. The Vector
                            // lookup is linear per element.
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
                        // These results hold DOs directly rather than DOShell wrappers, which the
                        // array conversion further down depends on.
                        readDOs = true;
                    }
                }
            } else {
                ProcessDataDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
                /*-----------------------
               from the actual database
            -------------------------*/
                /*
                 * Query databbase
                 */
                dbQuery = ProcessDataDO.createQuery(transaction);

                // A unique-instance query needs at most two rows to detect non-uniqueness, so a
                // fetch size of 1 keeps each round trip small.
                if (uniqueInstance) {
                    builder.setCurrentFetchSize(1);
                }

                results = new QueryResult();
                int resultCount = 0;
                boolean bHasMoreResults = false;

                // select only primary key and version when loading lazily or caching
                if ((
                        ProcessDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                        isCaching())
                        && !builder.getPreventPrimaryKeySelect()
                        && !loadData) {
                    builder.resetSelectedFields();
                    builder.setSelectClause("SHKProcessData" + "." +
                            ProcessDataDO.get_OIdColumnName() +
                            ", " +
                            "SHKProcessData" + "." +
                            ProcessDataDO.get_versionColumnName());
                } else {
                    builder.setSelectClause(ProcessDataDO.columnsNameString);
                }

                // create resultSet from this query
                dbQuery.query(this);

                // try to read Result Set
                if (!unique) {
                    int iteration = 0;
                    try {
                        // next() is evaluated before the limit test. When the page is full, one
                        // more row is probed, and bHasMoreResults then tells whether rows remain.
                        // For example, limit 2 with 3 rows exits with bHasMoreResults true.
                        while ((bHasMoreResults = resultSet.next()) &&
                                (databaseLimit == 0 || results.DOs.size() < databaseLimit)) {
                            ProcessDataDO newDO;

                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() -
                                    startQueryTime.getTime();

                            // The elapsed time is checked once per row. Exceeding it aborts the
                            // whole run through the SQLException handler below.
                            if ((queryTimeLimit > 0) && (
                                    passedQueryTime > queryTimeLimit)) {

                                ProcessDataDO.printMsg(4,
                                        "Forced query interrupt, query time limit exceeded (errID=10).");
                                ProcessDataDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)" +
                                        "( QueryTimeLimit = " +
                                        queryTimeLimit + " : PassedQueryTime = " +
                                        passedQueryTime + " ) SQL = " +
                                        builder.getSQLwithParms());
                                throw new SQLException("Forced query interrupt (errID=10).");
                            }

                            // if using LazyLoadingTableCongiguration
                            if ((ProcessDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                                    isCaching())
                                    && !builder.getPreventPrimaryKeySelect()
                                    && !loadData) {
                                newDO = ProcessDataDO.ceInternal(new ObjectId(resultSet.getBigDecimal(
                                        CoreDO.get_OIdColumnName())), transaction);

                                newDO.set_Version(resultSet.getInt(ProcessDataDO.get_versionColumnName()));
                            } else {
                                // create DO from this DS
                                newDO = ProcessDataDO.ceInternal(resultSet, transaction);
                            }

                            if ((transaction == null) && (newDO != null) && newDO.isTransactionCheck()) {
                                ProcessDataDO.printMsg(4,
                                        "DO without transaction context is created : " +
                                                "Database: " + newDO.get_OriginDatabase() + " " +
                                                "ProcessDataDO class" + ", oid: " + newDO.get_Handle() +
                                                ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }

                            // Every row read, including the skipped ones, is recorded in the cache
                            // item, so the cached entry holds the full prefix of the result.
                            if (queryItem != null) {
                                queryItem.add((ProcessDataDataStruct) newDO.originalData_get());
                            }

                            // The first readSkip rows are read but not returned. Unlike a SQL
                            // offset, they still travel over the connection.
                            if (resultCount >= readSkip) {
                                shell = new DOShell(newDO);
                                results.DOs.add(shell);
                            }

                            resultCount++;
                            iteration++;
                        }
                    } catch (SQLException e) {
                        DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=50):" +
                                "(" + e.getMessage() + ")");
                        DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=50):" +
                                "(element-at:" + iteration + ") " +
                                "sql = " + builder.getSQLwithParms());
                        throw e;
                    }
                } else {
                    int iteration = 0;
                    // Duplicates are detected by handle. Only first occurrences count toward
                    // readSkip and the page, so with readSkip 1 and rows A, A, B, C the result is
                    // B and C.
                    HashSet hsResult = new HashSet(readSkip + databaseLimit);
                    try {
                        while ((bHasMoreResults = resultSet.next()) &&
                                (databaseLimit == 0 ||
                                        results.DOs.size() < databaseLimit)) {
                            ProcessDataDO newDO;

                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() -
                                    startQueryTime.getTime();

                            if ((queryTimeLimit > 0) && (
                                    passedQueryTime > queryTimeLimit)) {

                                ProcessDataDO.printMsg(4,
                                        "Forced query interrupt, query time limit exceeded (errID=20).");
                                ProcessDataDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)" +
                                        "( QueryTimeLimit = " +
                                        queryTimeLimit + " : PassedQueryTime = " +
                                        passedQueryTime + " ) SQL = " +
                                        builder.getSQLwithParms());
                                throw new SQLException("Forced query interrupt (errID=20).");
                            }

                            // if using LazyLoadingTableCongiguration
                            if ((ProcessDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                                    isCaching())
                                    && !builder.getPreventPrimaryKeySelect()
                                    && !loadData) {
                                newDO = ProcessDataDO.ceInternal(new ObjectId(resultSet.getBigDecimal(
                                        CoreDO.get_OIdColumnName())), transaction);

                                newDO.set_Version(resultSet.getInt(ProcessDataDO.get_versionColumnName()));
                            } else {
                                // create DO from this DS
                                newDO = ProcessDataDO.ceInternal(resultSet, transaction);
                            }

                            if ((transaction == null) && (newDO != null) && newDO.isTransactionCheck()) {
                                ProcessDataDO.printMsg(4,
                                        "DO without transaction context is created : " +
                                                "Database: " + newDO.get_OriginDatabase() + " " +
                                                "ProcessDataDO class" + ", oid: " + newDO.get_Handle() +
                                                ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }

                            if (queryItem != null) {
                                queryItem.add((ProcessDataDataStruct) newDO.originalData_get());
                            }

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
                        DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=40)" +
                                "(" + e.getMessage() + ")");
                        DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=40):" +
                                "(element-at:" + iteration + ") " +
                                "sql = " + builder.getSQLwithParms());
                        throw e;
                    }
                }

                // Closing the result set here discards the probed extra row. The flag tells
                // callers the page was cut short.
                if (results.DOs.size() == databaseLimit &&
                        bHasMoreResults == true) {
                    resultSet.close();
                    databaseLimitExceeded = true;
                }

                // When a max-rows cap is in effect, reading to the end does not prove
                // completeness, because the cap may have cut the result. It counts only when a
                // smaller databaseLimit was in force. Without a cap, reading to the end means the
                // cache item holds every row.
                if (maxDBrows > 0) {
                    if (!bHasMoreResults &&
                            databaseLimit > 0 &&
                            databaseLimit < maxDBrows) {
                        queryItem.setCompleteResult(true);
                    }
                } else if (!bHasMoreResults) { //all is read
                    queryItem.setCompleteResult(true);
                }

                Date stopQueryTime = new Date();
                queryTime = stopQueryTime.getTime() - startQueryTime.getTime();

                if (queryItem != null) {
                    queryItem.setTime((new Long(queryTime)).intValue());
                    // The new item replaces the cached one when it is complete, or when order
                    // matters and the old one is marked modified, or when it holds more rows.
                    // Otherwise the old item is marked complete if it holds fewer rows than
                    // requested and fewer than maxDBrows. For example, 7 cached rows with a page
                    // of 10 and a max of 100 give complete.
                    if (queryCachedItem != null) {
                        if (queryItem.isCompleteResult() || (queryCachedItem.isModifiedQuery() &&
                                this.isOrderRelevant()) ||
                                queryCachedItem.getResultNum() < queryItem.getResultNum()) {
                            if (builder.isMultiTableJoin()) {
                                ((QueryCache) ProcessDataDO.cache).addMultiJoinQuery(queryItem);
                            } else if (hitDb) {
                                ((QueryCache) ProcessDataDO.cache).addComplexQuery(queryItem);
                            } else {
                                ((QueryCache) ProcessDataDO.cache).addSimpleQuery(queryItem);
                            }
                        } else if (queryCachedItem.getResultNum() < readSkip + databaseLimit &&
                                queryCachedItem.getResultNum() < maxDBrows) {

                            queryCachedItem.setCompleteResult(true);
                        }

                        if (queryItem.getResultNum() < readSkip + databaseLimit &&
                                queryItem.getResultNum() < maxDBrows) {

                            queryItem.setCompleteResult(true);
                        }
                    }
                }

                // Logs runs slower than the table's max execute time, together with their SQL, at
                // level 4.
                if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime)) {
                    ProcessDataDO.printMsg(4, "sql = " + builder.getSQLwithParms() +
                            " execute time = " + queryTime +
                            "max table execute time = " +
                            maxExecuteTime);
                }
            }

            if (results == null) {
                ;
            }
            else if ((results.DOs.size() > 1) && (uniqueInstance)) {

                ProcessDataDO.printMsg(4, "==================");
                ProcessDataDO.printMsg(4, "will throw non-unique exception");
                ProcessDataDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
                ProcessDataDO.printMsg(4, "results.DO=" + results.DOs);
                ProcessDataDO.printMsg(4, "datastruct cache size " +
                        ProcessDataDO.cache.getCacheAdministration(0).getCacheSize());
                ProcessDataDO.printMsg(4, "simple qry cache size " +
                        ProcessDataDO.cache.getCacheAdministration(1).getCacheSize());
                ProcessDataDO.printMsg(4, "complex qy cache size " +
                        ProcessDataDO.cache.getCacheAdministration(2).getCacheSize());
                ProcessDataDO.printMsg(4, "multij qry cache size " +
                        ProcessDataDO.cache.getCacheAdministration(3).getCacheSize());
                ProcessDataDO.printMsg(4, "cache content " +
                        ProcessDataDO.cache.getCacheContent());
                ProcessDataDO.printMsg(4, "==================");
                throw new NonUniqueQueryException("Too many\trows returned from database");
            }

            // Cache-built results hold DOs, while database and query-cache results hold DOShells,
            // so readDOs picks how each element is unwrapped.
            if (results != null) {
                DOs = new ProcessDataDO[results.DOs.size()];

                // Readed from cache, these are DOs
                if (readDOs) {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ProcessDataDO) results.DOs.elementAt(i);
                    }
                }
                // Readed from database
                else {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ProcessDataDO) ((DOShell) results.DOs.elementAt(i)).dataObject;
                    }
                }
                arrayIndex = 0;
            } else {
                DOs = new ProcessDataDO[0];
            }

            // update statistics
            if (isQueryByOId &&
                    (!hasNonOidCond)) {
                ProcessDataDO.statistics.incrementQueryByOIdNum();
                ProcessDataDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
            } else {
                ProcessDataDO.statistics.incrementQueryNum();
                ProcessDataDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
            }
        } catch (SQLException se) {
            // Specific SQLState and vendor-code pairs are mapped to specific messages. Every other
            // SQLException, including one without a state, is wrapped with a generic message.
            if (null == se.getSQLState()) {
                throw new DataObjectException("Unknown SQLException", se);
            } else if (se.getSQLState().startsWith("02") && se.getErrorCode() == 100) {
                throw new DataObjectException("Update or delete\tDO is out of synch", se);
            } else if (se.getSQLState().equals("S1000") && se.getErrorCode() == -268) {
                throw new DataObjectException("Integrity constraint\tviolation", se);
            }
            else {
                throw new DataObjectException("Data Object\tError", se);
            }
        } catch (ObjectIdException oe) {
            throw new DataObjectException("Object ID Error", oe);
        } catch (DatabaseManagerException de) {
            throw new DataObjectException("Database connection\tError", de);
        } finally {
            if (null != dbQuery) {
                // Released on success and on failure, so the connection taken by createQuery is
                // returned.
                dbQuery.release();
            }
        }
    }


    /**
     * Set the maximum number of rows to return from a query.
     *
     * @param maxRows the maximum number of rows to return
     */
    public void setMaxRows(int maxRows)
            throws DataObjectException, NonUniqueQueryException {
        maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
    }

    /**
     * get number of max returned rows
     * @return the maximum number of rows to return
     */
    public int getMaxRows() {
        return maxDBrows;
    }

    public boolean isOrderRelevant() {
        return orderRelevant;
    }

    public void setOrderRelevant(boolean newOrderRelevant) {
        orderRelevant = newOrderRelevant;
    }

    protected void setQueryTimeLimit(int qTimeLimit) {
        queryTimeLimit = qTimeLimit;
    }

    protected void setMaxExecuteTime(int maxExeTime) {
        maxExecuteTime = maxExeTime;
    }

    /**
     * Turns a cached result of handle strings into DOShells. Each handle is resolved from the
     * transaction's cache (unless loadData is set) or from the shared data-struct cache. Handles
     * found in neither place keep an empty shell, which is also added to the lazy list for
     * getQueryByOIds. Null entries are dropped, lookup exceptions count as misses, and null is
     * returned only when the input vector is null.
     */
    public QueryResult getCachedResults(QueryResult result)
            throws DataObjectException {
        Vector tempVec = result.DOs;
        if (tempVec == null) {
            return null;
        }

        result.DOs = new java.util.Vector();
        result.lazy = new java.util.Vector();

        DOShell shell = null;
        ProcessDataDO cacheDO = null;
        ProcessDataDataStruct cacheDS = null;
        String handle = ""; // got from query

        // Cached results hold bare handles, so the database and table prefix is added before each
        // cache lookup.
        String cachePrefix = getLogicalDatabase() + "." +
                "SHKProcessData" + ".";

        for (int i = 0; i < tempVec.size(); i++) {
            if (tempVec.get(i) != null) {
                cacheDO = null;
                cacheDS = null;

                handle = (String) tempVec.get(i);
                shell = new DOShell(handle);

                if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                    try {
                        cacheDO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                    } catch (Exception e) {
                        cacheDO = null;
                    }
                }

                if (cacheDO == null) {
                    cacheDS =
                            (ProcessDataDataStruct) ProcessDataDO.cache.getDataStructByHandle(cachePrefix +
                                    handle);

                    if (cacheDS != null) {
                        try {
                            cacheDO = ProcessDataDO.ceInternal(cacheDS.get_OId(), transaction);
                        } catch (Exception e) {
                            cacheDO = null;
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
        }
        return result;
    }

    /**
     * Runs the query if needed and writes its rows as a WebRowSet XML document. The whole document
     * is built in a StringWriter and passed to ow only once complete, so a failure writes nothing
     * to ow.
     */
    public void writeXML(Writer ow)
            throws DataObjectException, NonUniqueQueryException {
        ProcessDataDO[] arr = this.getDOArray();
        try {
            Writer w = new StringWriter();
            ProcessDataDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ProcessDataDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");

            for (int i = 0; i < arr.length; i++) {
                arr[i].get_DataStruct().writeXMLData(w);
            }

            w.write("  </wrs:data>\n</wrs:webRowSet>\n");

            ow.write(w.toString());
        } catch (DataObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    private void writeXMLProperties(Writer w)
            throws DataObjectException {
        try {
            w.write("  <wrs:properties>\n");
            // The command element carries the SQL with its parameters inlined. The remaining
            // properties are written empty.
            w.write("    <wrs:command>" + builder.getSQLwithParms() +
                    "</wrs:command>\n");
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
            w.write("    <wrs:table-name>SHKProcessData</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write("      <wrs:sync-provider-name>" + getClass().getName() +
                    "</wrs:sync-provider-name>\n");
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
     * Returns the internal array itself. Later getNextDO calls still use it, and a caller changing
     * its elements changes what they return.
     */
    public ProcessDataDO[] getDOArray()
            throws DataObjectException, NonUniqueQueryException {
        if (needToRun) {
            runQuery();
        }

        return DOs;
    }

    /**
     * Iterator over the stored result. After the last element, and when no result exists, it
     * returns null.
     */
    public ProcessDataDO getNextDO()
            throws DataObjectException, NonUniqueQueryException {
        if (needToRun) {
            runQuery();
        }
        if (null == DOs) {
            return null;
        }
        if (arrayIndex < DOs.length) {
            return DOs[arrayIndex++];
        }
        return null;
    }

    /**
     * Restricts the query to one object, whose handle has the form "<db>.SHKProcessData.<oid>",
     * for example "db1.SHKProcessData.1000". With the full cache active, every snapshot entry with
     * a different handle is removed. Entries whose handle cannot be read are kept. A second call
     * marks the query as having other conditions, so the single-handle shortcut in _runQuery is no
     * longer used.
     */
    public void setQueryOId(ObjectId oid) {
        String handle = getLogicalDatabase() + "." +
                "SHKProcessData" + "." + oid.toString();
        if (ProcessDataDO.cache.isFull() &&
                ProcessDataDO.isFullCacheNeeded) {
            ProcessDataDataStruct DS = null;
            for (int i = 0; i < cacheHits.size(); i++) {
                DS = (ProcessDataDataStruct) cacheHits.elementAt(i);

                String cacheHandle = null;
                try {
                    cacheHandle = DS.get_CacheHandle();
                } catch (Exception e) {
                    cacheHandle = null;
                }

                if ((cacheHandle != null) &&
                        (!cacheHandle.equals(handle))) {
                    cacheHits.removeElementAt(i--);
                }
            }
        }

        if (isQueryByOId) {
            hasNonOidCond = true;
        } else {
            currentHandle = handle;
        }
        isQueryByOId = true;

        try {
            Condition cond = new Condition(12,
                    handle,
                    "=");
            // A failure to record the condition is only logged. The where-clause is still added,
            // so the SQL stays correct.
            queryItem.addCond(cond);
        } catch (Exception e) {
            ProcessDataDO.printMsg(7, " ProcessDataQuery class\n" + " : condition are not added");
        }
        builder.addWhere(ProcessDataDO.PrimaryKey, oid.toBigDecimal(), "=");
    }

    /**
     * Parses the handle string into an ObjectId, which throws ObjectIdException if it is
     * malformed, and applies it as an OID condition.
     */
    public void setQueryHandle(String handle)
            throws ObjectIdException {
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }

    public void requireUniqueInstance() {
        uniqueInstance = true;
    }


    /**
     * Set if the returned DOs will be fully load before return.
     *
     * @param newValue new load data property.
     */
    public void setLoadData(boolean newValue) {
        loadData = newValue;
    }


    /**
     * Get if returned DOs will be fully load before return.
     *
     * @return load data property.
     */
    public boolean getLoadData() {
        if (loadData) {
            return true;
        } else {
            return (ProcessDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching());
        }
    }

    /**
     * Clears conditions and results so the query can be reused, and prepares the caches for the
     * next condition set. Fields such as hitDb, userHitDb, readSkip, databaseLimit, unique,
     * maxDBrows and currentHandle keep their values.
     */
    public void reset() {
        // Turns the static full-cache flag off for every query of this table once the cache holds
        // more structs than the configured count limit. For example, a limit of 1000 with 1200
        // cached structs disables it.
        if (ProcessDataDO.cache.isFull() &&
                ProcessDataDO.isFullCacheNeeded &&
                ProcessDataDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 &&
                ProcessDataDO.cache.getCacheAdministration(0).getCacheSize()
                        > ProcessDataDO.cache.getTableConfiguration().getFullCacheCountLimit()) {
            ProcessDataDO.isFullCacheNeeded = false;
        }

        tableModified = false;      // fast compare transaction.isTableModified(tableName)
        if (ProcessDataDO.cache.isFull() && ProcessDataDO.isFullCacheNeeded) {
            cacheHits = new Vector();
            // While the cache is still loading asynchronously, the snapshot would be partial, so
            // the query is forced to the database. This stays in force for later runs, because
            // reset never clears userHitDb.
            if (ProcessDataDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
            } else if (transaction != null && _tr_(transaction).isTableModified("SHKProcessData")) {
                tableModified = true;
            } //else transaction == null || !transaction.isTableModified(tableName)
            else {
                // Copies all cached structs while holding the map's lock, so the snapshot is taken
                // without concurrent changes to the map. The condition setters then prune this
                // copy.
                Map m = ProcessDataDO.cache.getCacheContent();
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

        // Each reset gets a fresh cache item, so conditions of earlier runs are not carried into
        // the next cache key.
        if (ProcessDataDO.cache.getLevelOfCaching() == 2) {
            queryItem =
                    ((QueryCache) ProcessDataDO.cache).newQueryCacheItemInstance(logicalDatabase);
        }

        // Without the simple query cache, every run uses the hitDb route.
        if (!ProcessDataDO.isSimpleCacheUsed()) {
            hitDb = true;
        }
    } //end reset

    private boolean exactFlag(boolean exact) {
        return exact;
    }

    /**
     * The fetch size, timeout and max execute time are applied just before execution, so
     * set_FetchSize and set_QueryTimeout only affect later runs. The ResultSet is kept for the
     * reading loops.
     */
    public ResultSet executeQuery(DBConnection conn)
            throws SQLException {
        builder.setCurrentFetchSize(iCurrentFetchSize);
        builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
        builder.setMaxExecuteTime(maxExecuteTime);

        resultSet = builder.executeQuery(conn);

        return resultSet;
    }

    /**
     * Iteration through the ExtendedQuery interface is refused. Results come through getNextDO or
     * getDOArray.
     */
    public Object next(ResultSet rs)
            throws SQLException, ObjectIdException {
        throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
    }

    public String convertUserSearchValue(String userSearchValue) {
        return builder.convertUserSearchValue(userSearchValue);
    }

    public boolean containsWildcards(String dbSearchValue) {
        return builder.containsWildcards(dbSearchValue);
    }

    /**
     * Before a run and with no database limit, it asks the database for count(*), ignoring caches,
     * readSkip and the transaction's uncommitted changes. Otherwise it returns the size of the
     * fetched result. For example, databaseLimit 5 gives at most 5.
     */
    public int getCount()
            throws NonUniqueQueryException, DataObjectException, SQLException,
            DatabaseManagerException {
        int rowCount = 0;
        if (needToRun && databaseLimit == 0) {
            rowCount = selectCount();
        } else {
            if (needToRun) {
                runQuery();
            }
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
     * A negative stored value means "use the builder's default" and is resolved on read.
     */
    public int get_FetchSize() {
        return iCurrentFetchSize < 0 ? QueryBuilder.getDefaultFetchSize() : iCurrentFetchSize;
    }

    public int get_QueryTimeout() {
        return iCurrentQueryTimeout;
    }

    /**
     * Unlike the fetch size, a negative timeout is replaced by the builder's default when it is
     * set.
     */
    public void set_QueryTimeout(int iQueryTimeoutIn) {
        iCurrentQueryTimeout = iQueryTimeoutIn < 0 ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
    }


    /**
     * Temporarily swaps the select clause for count(*) and restores it in the finally block, so
     * the query can still be run afterwards. The count is read from the "counter" column alias.
     */
    public int selectCount()
            throws SQLException, DatabaseManagerException {
        int rowCount = 0;
        String tempClause = builder.getSelectClause();

        builder.setSelectClause(" count(*) as \"counter\" ");

        DBQuery dbQuery = null;
        try {
            dbQuery = ProcessDataDO.createQuery(transaction);
            dbQuery.query(this);
            resultSet.next();
            rowCount = resultSet.getInt("counter");
        } finally {
            if (dbQuery != null) {
                dbQuery.release();
            }

            builder.close();
            resultSet = null;

            builder.setSelectClause(tempClause);
        }

        return rowCount;
    }

    /**
     * Decides from the cache percentage settings whether DOs are read with
     * all their data instead of only the primary key.
     */
    private boolean isCaching() {
        // For example, a configured percentage of 0.5 with 60 percent of the cache in use gives 60
        // > 50, so true. -1 always gives false, and 0 always gives true.
        double cachePercentage = ProcessDataDO.cache.getCachePercentage();
        double usedPercentage = 0d;

        if (cachePercentage == -1) {
            return false;
        }

        if (cachePercentage == 0) {
            return true; // all data has to be saved in cache
        }

        try {
            usedPercentage = (ProcessDataDO.getConfigurationAdministration().
                    getStatistics().getCacheStatistics(0).getUsedPercents());
        } catch (Exception ex) {
            return false;
        }

        if (usedPercentage > (ProcessDataDO.cache.getCachePercentage() * 100.0d)) {
            return true;
        }

        return false;
    }

    /**
     * Casts the transaction to CachedDBTransaction.
     */
    private static CachedDBTransaction _tr_(DBTransaction dbt) {
        return (CachedDBTransaction) dbt;
    }

    // turns the operators into their case sensitive forms when the table is configured case sensitive
    private String fixCaseSensitiveCondition(String cmp_op) {
        // Only the operators listed here change; any other operator, and every operator when the
        // table is not case sensitive, passes through unchanged. "%xxxx" becomes plain "=", and
        // the others become their upper-case forms.
        if (ProcessDataDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
            if (cmp_op.equals("%x%")) { //$NON-NLS-1$ //$NON-NLS-2$
                return "%X%"; //$NON-NLS-1$
            } else if (cmp_op.equals("x%")) { //$NON-NLS-1$
                return "X%"; //$NON-NLS-1$
            } else if (cmp_op.equals("%x")) { //$NON-NLS-1$
                return "%X"; //$NON-NLS-1$
            } else if (cmp_op.equals("%xxxx")) { //$NON-NLS-1$
                return "="; //$NON-NLS-1$
            } else if (cmp_op.equals("x")) { //$NON-NLS-1$
                return "X"; //$NON-NLS-1$
            } else if (cmp_op.equals("u")) { //$NON-NLS-1$
                return "U"; //$NON-NLS-1$
            }
        }

        return cmp_op;
    }

    /**
     * Runs the current conditions selecting only the key column and returns full handles of the
     * form "<db>.SHKProcessData.<oid>". Any failure becomes SQLException "collect OId failed", and
     * the select clause is restored either way.
     */
    Vector collectOIds() throws SQLException {
        Vector res = new Vector();
        String tempClause = builder.getSelectClause();
        builder.setSelectClause(" " + "SHKProcessData" + "."
                + ProcessDataDO.get_OIdColumnName() + " ");
        DBQuery dbQuery = null;
        try {
            dbQuery = ProcessDataDO.createQuery(transaction);
            dbQuery.query(this);
            while (resultSet.next()) {
                String _OId = logicalDatabase + "." + "SHKProcessData" + "."
                        + resultSet.getBigDecimal(ProcessDataDO.get_OIdColumnName()).toString();
                res.add(_OId);
            }
        } catch (Exception dme) {
            dme.printStackTrace();
            throw new SQLException("collect OId failed");
        } finally {
            if (dbQuery != null) {
                dbQuery.release();
            }
            builder.close();
            resultSet = null;
            builder.setSelectClause(tempClause);
        }
        return res;
    }

    /**
     * Adds a condition on the Process reference. A DO from a different transaction is rejected.
     * The operators x, X, u and U can only be evaluated in SQL, so they force the database route.
     * Any other operator also filters the full-cache snapshot by comparing each cached object's
     * process with x.
     */
    public void setQueryProcess(ProcessDO x,
                                String cmp_op)
            throws DataObjectException, QueryException {

        String cachePrefix = getLogicalDatabase() + "." +
                "SHKProcessData" + ".";

        if (transaction != null && x != null && x.get_transaction() != null) {
            if (!transaction.equals(x.get_transaction())) {
                throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
            }
        }

        hasNonOidCond = true;
        // Normalised before use, so the cache condition, the in-memory compare and the
        // where-clause all see the same operator.
        cmp_op = fixCaseSensitiveCondition(cmp_op);

        Condition cond = null;
        if (x != null) {
            CoreDataStruct xDataStruct = x.get_DataStruct();
            cond = new Condition(0, xDataStruct, cmp_op);
        } else {
            cond = new Condition(0, x, cmp_op);
        }
        queryItem.addCond(cond);


        if ((cmp_op.equals("x")) || (cmp_op.equals("X"))
                || (cmp_op.equals("U")) || (cmp_op.equals("u"))
                ) {
            this.hitDb = true;
        } else {
            if (ProcessDataDO.cache.isFull() &&
                    ProcessDataDO.isFullCacheNeeded) {
                ProcessDataDO DO = null;
                ProcessDataDataStruct DS = null;
                // Once the transaction reports a modification, the snapshot is cleared and
                // filtering is skipped, since _runQuery will not use the full cache anyway.
                if (((!tableModified) &&
                        transaction != null &&
                        (_tr_(transaction).isTableModified(""))
                )) {
                    tableModified = true;
                    cacheHits.clear();
                }

                if (!tableModified) {
                    for (int i = 0; i < cacheHits.size(); i++) {
                        try {
                            boolean findInTransactionCache = false;

                            DS = (ProcessDataDataStruct) cacheHits.elementAt(i);
                            // if transaction exists, is has its own cache
                            // and if this DO is not inserted in database this operation
                            //(it can't be find with query, because only old data are in query)
                            if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                // The transaction's copy is preferred so that uncommitted changes
                                // in this transaction decide the match.
                                DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }

                        ProcessDO m = DO.getProcess();

                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            // Decrements the index after removal so that the element shifted into
                            // slot i is not skipped.
                            cacheHits.removeElementAt(i--);
                        }
                    }
                }
            }
        }

        builder.addWhere(ProcessDataDO.Process, x, cmp_op);
    }


    /**
     * Adds a Process condition given as an OID. If the referenced row is present in the
     * transaction's cache under its SHKProcesses handle, the condition is built from that DO
     * through setQueryProcess. Otherwise it compares raw ids, both in memory and in SQL. A null id
     * goes to the raw-id branch.
     */
    public void oid_setQueryProcess(ObjectId x,
                                    String cmp_op)
            throws DataObjectException, QueryException {

        String cachePrefix = getLogicalDatabase() + "." +
                "SHKProcessData" + ".";
        String xStr = null;

        // to have the value that will be used to set up condition
        ProcessDO fkDO = null;

        if (x != null) {
            xStr = x.toString();
            String fkCachePrefix =
                    getLogicalDatabase() + "." +
                            "SHKProcesses" + "." + xStr;

            if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                fkDO = (ProcessDO) _tr_(transaction).getTransactionCache().getDOByHandle(fkCachePrefix);
            }
        }

        // if possible, check the condition with fkDO value (this way, we bypass db)
        if (x == null || fkDO == null) {

            hasNonOidCond = true;
            cmp_op = fixCaseSensitiveCondition(cmp_op);

            Condition cond = null;
            cond = new Condition(0, x, cmp_op);
            queryItem.addCond(cond);

            if ((cmp_op.equals("x")) || (cmp_op.equals("X"))
                    || (cmp_op.equals("U")) || (cmp_op.equals("u"))
                    ) {
                this.hitDb = true;
            } else {
                if (ProcessDataDO.cache.isFull() &&
                        ProcessDataDO.isFullCacheNeeded) {
                    ProcessDataDO DO = null;
                    ProcessDataDataStruct DS = null;
                    if (((!tableModified) &&
                            transaction != null &&
                            (_tr_(transaction).isTableModified(""))
                    )) {
                        tableModified = true;
                        cacheHits.clear();
                    }

                    if (!tableModified) {
                        for (int i = 0; i < cacheHits.size(); i++) {
                            try {
                                boolean findInTransactionCache = false;

                                DS = (ProcessDataDataStruct) cacheHits.elementAt(i);
                                // if transaction exists, is has its own cache
                                // and if this DO is not inserted in database this operation
                                //(it can't be find with query, because only old data are in query)
                                if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                    DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }

                                if (!findInTransactionCache) {
                                    DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                                }
                            } catch (Exception ex) {
                                throw new DataObjectException("Error in query member stuff", ex);
                            }

                            // Compares the stored reference id directly, so the referenced process
                            // object is not loaded.
                            ObjectId m = DO.objectId_getProcess();

                            if (!QueryBuilder.compare(m, x, cmp_op)) {
                                cacheHits.removeElementAt(i--);
                            }
                        }
                    }
                }
            }

            builder.addWhere(ProcessDataDO.Process, xStr, cmp_op);
        } else {
            setQueryProcess(fkDO, cmp_op);
        }
    }

    /**
     * Converts the number to an ObjectId and reports conversion errors as DataObjectException.
     */
    public void oid_setQueryProcess(BigDecimal x,
                                    String cmp_op)
            throws DataObjectException, QueryException {
        try {
            this.oid_setQueryProcess(new ObjectId(x), cmp_op);
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    public void oid_setQueryProcess(String x,
                                    String cmp_op)
            throws DataObjectException, QueryException {
        try {
            this.oid_setQueryProcess(new ObjectId(x), cmp_op);
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    public void oid_setQueryProcess(ObjectId x)
            throws DataObjectException, QueryException {
        oid_setQueryProcess(x, "=");
    }

    public void oid_setQueryProcess(String x)
            throws DataObjectException, QueryException {
        oid_setQueryProcess(x, "=");
    }

    public void oid_setQueryProcess(BigDecimal x)
            throws DataObjectException, QueryException {
        oid_setQueryProcess(x, "=");
    }

    public void setQueryProcess(ProcessDO x)
            throws DataObjectException, QueryException {
        setQueryProcess(x, "=");
    }

    /**
     * Ordering is done only in SQL, so it forces the database route and the complex query cache.
     */
    public void addOrderByProcess(boolean direction_flag) {
        hitDb = true;
        builder.addOrderByColumn("Process", (direction_flag ? "ASC" : "DESC"));
    }

    public void addOrderByProcess() {
        hitDb = true;
        builder.addOrderByColumn("Process", "ASC");
    }

    /**
     * Adds a VariableDefinitionId condition. The full-cache snapshot is filtered in the same way
     * as for Process, except that the stored string values are compared.
     */
    public void setQueryVariableDefinitionId(String x,
                                             String cmp_op)
            throws DataObjectException, QueryException {

        String cachePrefix = getLogicalDatabase() + "." +
                "SHKProcessData" + ".";

        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);

        Condition cond = null;
        cond = new Condition(1, x, cmp_op);
        queryItem.addCond(cond);


        if ((cmp_op.equals("x")) || (cmp_op.equals("X"))
                || (cmp_op.equals("U")) || (cmp_op.equals("u"))
                ) {
            this.hitDb = true;
        } else {
            if (ProcessDataDO.cache.isFull() &&
                    ProcessDataDO.isFullCacheNeeded) {
                ProcessDataDO DO = null;
                ProcessDataDataStruct DS = null;
                if (((!tableModified) &&
                        transaction != null &&
                        (_tr_(transaction).isTableModified(""))
                )) {
                    tableModified = true;
                    cacheHits.clear();
                }

                if (!tableModified) {
                    for (int i = 0; i < cacheHits.size(); i++) {
                        try {
                            boolean findInTransactionCache = false;

                            DS = (ProcessDataDataStruct) cacheHits.elementAt(i);
                            // if transaction exists, is has its own cache
                            // and if this DO is not inserted in database this operation
                            //(it can't be find with query, because only old data are in query)
                            if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }

                        String m = DO.getVariableDefinitionId();

                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            cacheHits.removeElementAt(i--);
                        }
                    }
                }
            }
        }

        builder.addWhere(ProcessDataDO.VariableDefinitionId, x, cmp_op);
    }

    public void setQueryVariableDefinitionId(String x)
            throws DataObjectException, QueryException {
        setQueryVariableDefinitionId(x, "=");
    }

    public void addOrderByVariableDefinitionId(boolean direction_flag) {
        hitDb = true;
        builder.addOrderByColumn("VariableDefinitionId", (direction_flag ? "ASC" : "DESC"));
    }

    public void addOrderByVariableDefinitionId() {
        hitDb = true;
        builder.addOrderByColumn("VariableDefinitionId", "ASC");
    }

    /**
     * Converts a user search string through the builder's wildcard settings, then applies it as a
     * database match.
     */
    public void setUserMatchVariableDefinitionId(String x)
            throws DataObjectException, QueryException {
        String y = convertUserSearchValue(x);
        setDBMatchVariableDefinitionId(y);
    }

    public void setDBMatchVariableDefinitionId(String x)
            throws DataObjectException, QueryException {
        // A value without wildcards, when no wildcard is appended, becomes a plain equality that
        // the caches can evaluate. Anything else becomes a SQL match clause and forces the
        // database route.
        if (!containsWildcards(x) && !builder.getUserStringAppendWildcard()) {
            setQueryVariableDefinitionId(x, "=");
        } else {
            builder.addMatchClause(ProcessDataDO.VariableDefinitionId, x);
            hitDb = true;
        }
    }

    /**
     * Adds an OrdNo condition. When the full cache is active, each cached object's OrdNo is
     * compared in memory with the same operator.
     */
    public void setQueryOrdNo(int x,
                              String cmp_op)
            throws DataObjectException, QueryException {

        String cachePrefix = getLogicalDatabase() + "." +
                "SHKProcessData" + ".";

        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);

        Condition cond = null;
        cond = new Condition(10, x, cmp_op);
        queryItem.addCond(cond);


        if ((cmp_op.equals("x")) || (cmp_op.equals("X"))
                || (cmp_op.equals("U")) || (cmp_op.equals("u"))
                ) {
            this.hitDb = true;
        } else {
            if (ProcessDataDO.cache.isFull() &&
                    ProcessDataDO.isFullCacheNeeded) {
                ProcessDataDO DO = null;
                ProcessDataDataStruct DS = null;
                if (((!tableModified) &&
                        transaction != null &&
                        (_tr_(transaction).isTableModified(""))
                )) {
                    tableModified = true;
                    cacheHits.clear();
                }

                if (!tableModified) {
                    for (int i = 0; i < cacheHits.size(); i++) {
                        try {
                            boolean findInTransactionCache = false;

                            DS = (ProcessDataDataStruct) cacheHits.elementAt(i);
                            // if transaction exists, is has its own cache
                            // and if this DO is not inserted in database this operation
                            //(it can't be find with query, because only old data are in query)
                            if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (ProcessDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ProcessDataDO.ceInternal(DS.get_OId(), transaction);
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }

                        int m = DO.getOrdNo();

                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            cacheHits.removeElementAt(i--);
                        }
                    }
                }
            }
        }

        builder.addWhere(ProcessDataDO.OrdNo, x, cmp_op);
    }

    public void setQueryOrdNo(int x)
            throws DataObjectException, QueryException {
        setQueryOrdNo(x, "=");
    }

    public void addOrderByOrdNo(boolean direction_flag) {
        hitDb = true;
        builder.addOrderByColumn("OrdNo", (direction_flag ? "ASC" : "DESC"));
    }

    public void addOrderByOrdNo() {
        hitDb = true;
        builder.addOrderByColumn("OrdNo", "ASC");
    }

    /**
     * Re-applies one stored condition to q. The column codes 0, 1 and 10 are the ones the Process,
     * VariableDefinitionId and OrdNo setters pass to Condition. Values arrive as strings and are
     * parsed back: BigDecimal for Process and int for OrdNo. Errors are swallowed after a console
     * message, and unknown codes do nothing.
     */
    public static void _helperReconstrQuery(ProcessDataQuery q, int col, String value, String op) {

        try {
            switch (col) {
                case 0: {
                    if (null == value) {
                        q.oid_setQueryProcess((ObjectId) null, op);
                    } else {
                        q.oid_setQueryProcess(new BigDecimal(value), op);
                    }
                    break;
                }

                case 1: {
                    q.setQueryVariableDefinitionId(value, op);
                    break;
                }

                case 10: {
                    q.setQueryOrdNo(Integer.valueOf(value).intValue(), op);
                    break;
                }

                default:  // nothing to do

            }
        } catch (Exception e) {
            System.out.println("**************************  _helperReconstrQuery catch blok");
        }
    }

    /**
     * Handing out the builder lets callers add clauses that no Condition records, so the caches
     * could not check them; the query is therefore forced to the database route.
     */
    public QueryBuilder getQueryBuilder() {
        hitDb = true;
        return builder;
    }

    /**
     * OR and parentheses change the meaning of the condition list in ways the cache filters do not
     * follow, so each of them forces the database route.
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
     * Saves the query cache under root plus the package path. For example, root "/c" gives
     * "/c/org/enhydra/shark/instancepersistence/data/ProcessData/ProcessData" with '/' as
     * separator. Nothing happens unless the cache is a QueryCacheImpl.
     */
    public static void saveCache(String root) {

        final String path = "org.enhydra.shark.instancepersistence.data.ProcessData";
        final String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) +
                File.separatorChar + "ProcessData";

        if (ProcessDataDO.cache instanceof QueryCacheImpl)
            ((QueryCacheImpl) ProcessDataDO.cache).saveCache(processDataDOClass == null ? (processDataDOClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDataDO")) : processDataDOClass, fullPath);
    }


    /**
     * Loads the cache from the same path saveCache uses. It also passes this query class, which
     * the cache may use to rebuild queries.
     */
    public static void loadCache(String root) {
        final String path = "org.enhydra.shark.instancepersistence.data.ProcessData";
        final String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) +
                File.separatorChar + "ProcessData";

        if (ProcessDataDO.cache instanceof QueryCacheImpl)
            ((QueryCacheImpl) ProcessDataDO.cache).loadCache(processDataDOClass == null ? (processDataDOClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDataDO")) : processDataDOClass, processDataQueryClass == null ? (processDataQueryClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDataQuery")) : processDataQueryClass, fullPath);
    }

    // Loads a class by its name
    static Class classForName(String name) {
        // Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
        // exception as its cause.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // class objects cached for saveCache and loadCache
    static Class processDataDOClass;
    /**
     * Class objects resolved on first use by saveCache and loadCache and kept for later calls.
     */
    static Class processDataQueryClass;
}
