/*
 * Answers ActivityDataDO lookups through one object per query, whose state moves in a fixed order.
 * The constructor reads table settings and picks the SQL vendor, reset() prepares per-run state,
 * conditions are added, and getNextDO or getCount then triggers runQuery. runQuery wraps
 * _runQuery, which picks a source; for the database it hands itself to a DBQuery that calls back
 * executeQuery to get the ResultSet. Results land in the DOs array, which getNextDO walks with
 * arrayIndex. Static state on ActivityDataDO (its cache, statistics and isFullCacheNeeded) is
 * shared by every query object, and reset() can switch the full cache off for all of them.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.CoreDO;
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

import java.io.File;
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
 *    ActivityDataDO query object
 *
 */

public class ActivityDataQuery implements ExtendedQuery {
    /**
     * Query object for SHKActivityData rows, returned as ActivityDataDO. It holds what
     * ActivityDataDO calls: a query by oid (setQueryOId), the row count, and the loads that fill
     * and save the caches. A run is answered from one of four sources: the transaction's own
     * cache, the full DataStruct cache (cacheHits, narrowed in memory by setQueryOId), the query
     * cache (caching level 2 only), or the database. Conditions are added first. The first
     * getNextDO or getCount runs the query once, and reset() starts over. No caller sets unique,
     * readSkip or databaseLimit here, so they keep their defaults (off, 0 and no limit).
     */
    private QueryBuilder builder;

    /**
     * Prefix of every cache handle and key of the query cache. After a failed vendor lookup it
     * names the default database, not the one asked for.
     */
    private String logicalDatabase;

    /**
     * Written only by executeQuery, which DBQuery calls back during query(this); _runQuery and
     * selectCount then read rows from it.
     */
    private ResultSet resultSet = null;

    /**
     * When set, a run yielding more than one DO throws NonUniqueQueryException, and the fetch size
     * is forced to 1.
     */
    private boolean uniqueInstance = false;

    /**
     * True bypasses the transaction cache and cached structs marked empty, and selects every
     * column.
     */
    private boolean loadData = false;

    /**
     * Result of the last run. It is null before the first run and after reset(), and getNextDO
     * returns null in that state.
     */
    private ActivityDataDO[] DOs = null;

    /**
     * Position of the next DO to return: -1 while a run is in progress, 0 once results are in
     * place.
     */
    private int arrayIndex = -1;

    private boolean needToRun = true;

    /**
     * Copy of the full cache's data structs taken by reset(). setQueryOId narrows it and a
     * detected table change clears it; it is null when the full cache was never in use.
     */
    private Vector cacheHits = null;

    /**
     * Both flags are set only by setQueryOId. The first oid condition sets isQueryByOId, and a
     * second one sets hasNonOidCond, which moves the run off the single-row oid path.
     */
    private boolean isQueryByOId = false;

    private boolean hasNonOidCond = false;

    /**
     * True routes the run to the complex query cache and keeps it off the full cache and the
     * transaction-cache merge. It is set by reset() when no simple cache is used and by
     * getQueryBuilder(), and reset() never clears it.
     */
    private boolean hitDb = false;

    /**
     * Only consulted when deciding whether a cache answer may be returned; reset() leaves it set.
     */
    private boolean userHitDb = false;               // user-forced hitDatabase()

    /**
     * 0 means no limit, and any non-zero value rules out the full-cache path.
     */
    private int maxDBrows = 0;

    private boolean orderRelevant = true;

    /**
     * Query-cache record for this run, collecting the conditions and the data struct of every row
     * read. reset() creates it only at caching level 2; otherwise it stays null.
     */
    private QueryCacheItem queryItem = null;

    /**
     * Handle of the first oid condition, used to find the row in the transaction cache and the
     * data struct cache without SQL.
     */
    private String currentHandle = null;

    /**
     * Pushed to the builder in executeQuery; the constructor replaces -1 with the table's default
     * fetch size.
     */
    private int iCurrentFetchSize = -1;

    private int iCurrentQueryTimeout = 0;

    DBTransaction transaction = null;

    /**
     * Milliseconds, compared with elapsed time from Date.getTime(); 0 turns the check off.
     */
    private int queryTimeLimit = 0;

    /**
     * Milliseconds. Exceeding it only logs a message, and the results are still returned.
     */
    private int maxExecuteTime = 0;

    /**
     * Latched true once the transaction reports this table as changed, and it keeps the full-cache
     * path off until reset().
     */
    private boolean tableModified = false;

    /**
     * When true, rows whose handle was already seen are skipped, both in the database read and in
     * the full-cache read.
     */
    private boolean unique = false;

    private int readSkip = 0;                 // read skip rows before first read

    private int databaseLimit = 0;              // maximum number of rows to read

    public ActivityDataQuery(DBTransaction dbTrans) {
        // Uses the given transaction without creating one. A null transaction takes the database
        // name from ActivityDataDO.
        builder = new QueryBuilder("SHKActivityData", ActivityDataDO.columnsNameString);

        // A missing query time limit becomes 0, which means no limit.
        Integer tmpInt = ActivityDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();

        if (tmpInt != null) {
            queryTimeLimit = tmpInt.intValue();
        } else {
            queryTimeLimit = 0;
        }

        maxExecuteTime = ActivityDataDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ActivityDataDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ActivityDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = null;

        if (dbTrans != null) {
            dbName = dbTrans.getDatabaseName();
        } else {
            dbName = ActivityDataDO.get_logicalDBName();
        }

        // Set database vendor that sql build depend on
        try {
            transaction = dbTrans;

            // A null vendor or any exception falls back to the default vendor and the default
            // database, so logicalDatabase may differ from the transaction's database.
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

        // Must come after logicalDatabase is set, since reset() creates queryItem for that
        // database.
        reset();

        int tmpMaxRows = ActivityDataDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

        // A negative configured default means no limit: -1 gives maxDBrows 0, while the builder
        // receives -1 unchanged.
        maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }

    public String getLogicalDatabase() {
        return logicalDatabase;
    }

    /**
     * Calls reset(), so any conditions added earlier are dropped and must be added again
     * afterwards.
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
     * Only consulted when the run decides whether a cache answer may be returned. The caches are
     * still looked up first, and the flag survives reset().
     */
    public void hitDatabase() {
        userHitDb = true;
    }        // user want that query by hit the database

    /**
     * Fills each lazy shell by running a separate unique query for its handle in the same
     * transaction, so each shell costs one SQL round trip. Each query is a new ActivityDataQuery,
     * so the constructor and reset() run once per shell. The time limit is measured from the start
     * of the main query, not from the start of this method.
     */
    private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime)
            throws DataObjectException {

        if (dataObjects.size() == 0) {
            return;
        }

        ActivityDataDO DO = null;
        DOShell shell = null;
        ActivityDataQuery tmpQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0l;
        boolean queryTimeLimitError = false;

        for (int i = 0; i < dataObjects.size(); i++) {
            shell = (DOShell) dataObjects.elementAt(i);

            tmpQuery = new ActivityDataQuery(this.transaction);

            try {
                // A second row for the handle makes getNextDO throw NonUniqueQueryException, which
                // lands in the catch below.
                tmpQuery.setQueryHandle(shell.handle);
                tmpQuery.requireUniqueInstance();
                DO = tmpQuery.getNextDO();

                Date currentQueryTime = new Date();
                long passedQueryTime = currentQueryTime.getTime() -
                        mainQueryStartTime.getTime();

                if ((queryTimeLimit > 0) && (
                        passedQueryTime > queryTimeLimit)) {

                    ActivityDataDO.printMsg(4,
                            "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ActivityDataDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)" +
                            "( QueryTimeLimit = " +
                            queryTimeLimit + " : PassedQueryTime = " +
                            passedQueryTime + " ) SQL = " +
                            tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    // Caught just below, where queryTimeLimitError makes it keep its message.
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }

                if (null == DO) {
                    throw new DataObjectException("ActivityDataDO DO not found for id=" +
                            shell.handle);
                }
            } catch (Exception e) {
                // Every failure other than the time limit, including a missing row, is reported
                // with the fixed Duplicate ObjectId message and no cause.
                if (queryTimeLimitError) {
                    throw new DataObjectException(e.getMessage());
                } else {
                    throw new DataObjectException("Duplicate ObjectId");
                }
            }

            shell.dataObject = DO;
        }

        Date stopQueryTime = new Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        // The average per-oid time is updated from the whole loop's time and the number of shells;
        // _runQuery uses it for its lazy-loading estimate.
        ActivityDataDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime).intValue()), dataObjects.size());
    }

    /**
     * True only when hitDb is off, the transaction is holding its changes and the query is not a
     * multi-table join. A null transaction, or one that is not a CachedDBTransaction, makes the
     * call throw, which yields false.
     */
    private boolean executeQueryInsideTxCache() {
        try {
            return !hitDb && _tr_(transaction).isHolding() && !builder.isMultiTableJoin();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Lays the transaction's changed DOs over the result of _runQuery. For a unique query with
     * more than one oid condition, a matching changed DO held by the transaction is the answer,
     * and no SQL runs.
     */
    private void runQuery()
            throws DataObjectException, NonUniqueQueryException {
        boolean eqitc = executeQueryInsideTxCache();
        if (eqitc && uniqueInstance && hasNonOidCond) {
            // Called with null as the current results; the first DO returned becomes the single
            // answer and the cursor points at it.
            List tmp = _tr_(transaction).checkChanged("SHKActivityData", queryItem, null);
            if (!tmp.isEmpty()) {
                DOs = new ActivityDataDO[]{
                        (ActivityDataDO) tmp.get(0)
                };
                arrayIndex = 0;
                return;
            }
        }
        _runQuery();
        // The merge is skipped when skip or limit is set, or when the cached query id contains "
        // OR "; a null id still merges. checkChanged receives the DOs just read, and its list
        // replaces them.
        if (eqitc && (databaseLimit == 0) && (readSkip == 0) && (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
            List localDOs = _tr_(transaction).checkChanged("SHKActivityData", queryItem, DOs);
            DOs = new ActivityDataDO[localDOs.size()];
            localDOs.toArray(DOs);
        }
    }

    private void _runQuery()
            throws DataObjectException, NonUniqueQueryException {
        ActivityDataDO.printMsg(7, "_runQuery() 4 SHKActivityData " + builder.getSQLwithParms());
        // needToRun is cleared before any work. A run that throws is therefore not retried by
        // later getNextDO or getCount calls; only reset() makes the query runnable again.
        needToRun = false;
        arrayIndex = -1;

        DBQuery dbQuery = null;
        Date startQueryTime = new Date();
        long queryTime = 0l;

        /**
         * used in case that the result is achieved directly from DO cache
         */
        boolean readDOs = false;
        // Stays true unless the transaction forbids cached queries; it gates both reading from and
        // registering in the query cache.
        boolean canUseQueryCache = true;
        CacheStatistics stat = null;

        // True once a cache source has produced the answer; false sends the run to the database.
        boolean resultsFromQCache = false;
        QueryCacheItem queryCachedItem = null;

        // A UNION query cannot be turned into DOs, so it is refused before any work is done.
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
                // With auto-write on, the transaction's pending changes are written first so the
                // SQL below sees them. A failed write ends the query with DataObjectException.
                try {
                    transaction.write();
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                    throw new DataObjectException("Couldn't write transaction: " + sqle);
                }
            }

            ((CachedDBTransaction) transaction).dontAggregateDOModifications();
        }

        // if transaction exists and its table is modified TableModified is set to true
        if (ActivityDataDO.cache.isFull() &&
                ActivityDataDO.isFullCacheNeeded &&
                !tableModified &&
                transaction != null && _tr_(transaction).isTableModified("SHKActivityData")) {
            // Clearing cacheHits and latching tableModified keeps this run, and later runs before
            // reset(), off the stale full-cache copy.
            tableModified = true;
            cacheHits.clear();
        }

        try {
            QueryResult results = null;
            DOShell shell = null;

            // One oid and nothing else: try the transaction cache, then the data struct cache,
            // both keyed by currentHandle. A struct marked empty is still accepted unless loadData
            // is set. When neither cache has the row, results stays an empty QueryResult and the
            // database branch below replaces it.
            if (isQueryByOId && (!hasNonOidCond)) {
                // At most one row is expected, so one row is fetched at a time.
                builder.setCurrentFetchSize(1);

                results = new QueryResult();

                if (currentHandle != null) {
                    if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                        ActivityDataDO DO = (ActivityDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                        if (DO != null) {
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }

                    if (!resultsFromQCache) {
                        ActivityDataDataStruct DS =
                                (ActivityDataDataStruct) ActivityDataDO.cache.getDataStructByHandle(currentHandle);
                        if (DS != null && (!DS.isEmpty() || !loadData))
                        {
                            ActivityDataDO DO = ActivityDataDO.ceInternal(DS.get_OId(), transaction);
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                }
            } else if (ActivityDataDO.cache.isFull()
                    && ActivityDataDO.isFullCacheNeeded && !hitDb
                    && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
                    && !builder.isMultiTableJoin()
                    && !tableModified
                    ) {
                // results stays null here; the answer is built later from cacheHits in the branch
                // that tests the same conditions again.
                resultsFromQCache = true;
            } else {
                // Statistics slots follow the same three-way split as the query cache kinds:
                // multi-table joins, hitDb queries and simple queries. Accesses are counted here
                // and hits further down.
                if (ActivityDataDO.cache.getLevelOfCaching() == 2) {
                    //real query to database
                    if (builder.isMultiTableJoin()) {
                        stat = null;
                        stat = ActivityDataDO.statistics.getCacheStatistics(3);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    } else if (hitDb) {
                        stat = null;
                        stat = ActivityDataDO.statistics.getCacheStatistics(2);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    } else {
                        stat = null;
                        stat = ActivityDataDO.statistics.getCacheStatistics(1);
                        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
                        }
                    }
                }

                if (transaction != null) {
                    // A transaction can forbid the query cache, which also stops this run from
                    // registering its result there.
                    canUseQueryCache = !transaction.preventCacheQueries();
                }

                if (ActivityDataDO.cache.getLevelOfCaching() == 2 &&
                        canUseQueryCache) {
                    // see if Query exists in the query cache
                    // before going to the database for the query results
                    String queryID = builder.getSQLwithParms();

                    int resNum = 0;
                    int evaluateNo = 0;
                    if (builder.isMultiTableJoin()) {
                        queryCachedItem = ((QueryCache) ActivityDataDO.cache).getMultiJoinQueryCacheItem(logicalDatabase,
                                queryID);
                    } else if (hitDb) {
                        queryCachedItem = ((QueryCache) ActivityDataDO.cache).getComplexQueryCacheItem(logicalDatabase,
                                queryID);
                    } else {
                        queryCachedItem = ((QueryCache) ActivityDataDO.cache).getSimpleQueryCacheItem(logicalDatabase,
                                queryID);
                    }

                    // queryItem now carries this key, and rows read below are added to this same
                    // object, so a newly registered item fills up during this run.
                    queryItem.setQueryId(queryID);

                    if (queryCachedItem == null) {
                        //new query; add it to the query cache
                        if (builder.isMultiTableJoin()) {
                            ((QueryCache) ActivityDataDO.cache).addMultiJoinQuery(queryItem);
                        } else if (hitDb) {
                            ((QueryCache) ActivityDataDO.cache).addComplexQuery(queryItem);
                        } else {
                            ((QueryCache) ActivityDataDO.cache).addSimpleQuery(queryItem);
                        }
                    } else // exists full query results which may be read from the query cache
                    if (!(this.isOrderRelevant() && queryCachedItem.isModifiedQuery())) {
                        // Cached results are used only when the cached item is not marked
                        // modified, because orderRelevant is always true in this class. A modified
                        // item falls through to the database.
                        if (builder.isMultiTableJoin()) {
                            stat = null;
                            stat = ActivityDataDO.statistics.getCacheStatistics(3);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        } else if (hitDb) {
                            stat = null;
                            stat = ActivityDataDO.statistics.getCacheStatistics(2);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        } else {
                            stat = null;
                            stat = ActivityDataDO.statistics.getCacheStatistics(1);
                            if (stat != null) {
                                stat.incrementCacheHitsNum(1);
                            }
                        }

                        // How many handles to ask the cache for: 0 for all, otherwise skip plus
                        // limit. With readSkip 10 and databaseLimit 5 it asks for 15, and the
                        // first 10 are dropped below.
                        int limitOfRes;
                        if (databaseLimit == 0) {
                            limitOfRes = 0;
                        } else {
                            limitOfRes = readSkip + databaseLimit;
                        }

                        // The five-argument form is used when unique is set; the skippedUnique
                        // count of the results feeds the completeness test below.
                        if (!unique) {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ActivityDataDO.cache).getMultiJoinQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            } else if (hitDb) {
                                results = ((QueryCache) ActivityDataDO.cache).getComplexQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            } else {
                                results = ((QueryCache) ActivityDataDO.cache).getSimpleQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows);
                            }
                        } else {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache) ActivityDataDO.cache).getMultiJoinQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            } else if (hitDb) {
                                results = ((QueryCache) ActivityDataDO.cache).getComplexQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            } else {
                                results = ((QueryCache) ActivityDataDO.cache).getSimpleQueryResults(logicalDatabase,
                                        queryID,
                                        limitOfRes,
                                        maxDBrows,
                                        true);
                            }
                        }

                        if (results != null) {
                            // resNum is taken before skipped rows are removed, because it is
                            // compared with readSkip + databaseLimit.
                            resNum = results.DOs.size();

                            // Example: 15 handles with readSkip 10 leave the last 5, while 8
                            // handles with readSkip 10 leave none.
                            if (readSkip > 0) {
                                if (results.DOs.size() > readSkip) {
                                    for (int i = 0; i < readSkip; i++) {
                                        results.DOs.remove(0);
                                    }
                                } else {
                                    results.DOs.clear();
                                }
                            }

                            // Turns handles into shells; shells whose DO is in neither cache also
                            // go into results.lazy.
                            results = getCachedResults(results);

                            // if this is last valid requested resault from databese
                            //or
                            // maximum returned resault reached
                            // or
                            // in cache are all result of this query
                            if ((databaseLimit != 0 && resNum == readSkip + databaseLimit) ||
                                    (maxDBrows != 0 && (resNum + results.skippedUnique) == maxDBrows) ||
                                    queryCachedItem.isCompleteResult()) {

                                // The cache is trusted only if it holds everything asked for:
                                // exactly skip plus limit rows, maxDBrows rows counting skipped
                                // duplicates, or a complete result. The lazy rows are then loaded
                                // by oid if the estimate is no more than the recorded query time.
                                // With 4 ms per oid and 3 lazy shells, 12 ms against a cached 20
                                // ms uses the cache; otherwise the database branch runs.
                                int lazyTime =
                                        ActivityDataDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                                if (lazyTime <= queryCachedItem.getTime()) {
                                    resultsFromQCache = true;
                                    getQueryByOIds(results.lazy, startQueryTime);
                                }
                            }
                        }
                    }
                }
            }

            // userHitDb sends the run to the database even when a cache produced an answer.
            if (!userHitDb &&
                    resultsFromQCache) {

                // Repeats the full-cache test and excludes the single-oid case already answered by
                // handle; only this branch turns cacheHits into results. readSkip is 0 here, so
                // the size test below only checks that cacheHits is not empty.
                if (ActivityDataDO.cache.isFull() &&
                        ActivityDataDO.isFullCacheNeeded && (!hitDb) &&
                        maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
                        && !builder.isMultiTableJoin() && !tableModified && !((currentHandle != null) && isQueryByOId && (!hasNonOidCond))
                        ) {
                    results = new QueryResult();

                    if (readSkip < cacheHits.size()) {
                        results.DOs = new java.util.Vector();
                        ActivityDataDO DO = null;
                        ActivityDataDataStruct DS = null;
                        String cachePrefix = getLogicalDatabase() + "." +
                                "SHKActivityData" + ".";
                        int resNumber = 0;
                        Vector uniqueResults = new Vector();

                        for (int i = 0; i < cacheHits.size(); i++) {
                            boolean findInTransactionCache = false;
                            DS = (ActivityDataDataStruct) cacheHits.get(i);

                            // if transaction exists, is has its own cache
                            // and if this DO is not inserted in database this operation
                            //(it can't be find with query, because only old data are in query)
                            if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                                // A DO already held by the transaction wins over the cached
                                // struct, so the caller sees its changes.
                                DO = (ActivityDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ActivityDataDO.ceInternal(DS.get_OId(), transaction);
                            }

                            // Duplicates are recognised by their prefixed handle.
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
                        // Tells the conversion below that results.DOs holds DOs, not shells.
                        readDOs = true;
                    }
                }
            } else {
                // Reached when userHitDb is set or when no cache gave the answer.
                ActivityDataDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
                /*-----------------------
               from the actual database
            -------------------------*/
                /*
                 * Query databbase
                 */
                dbQuery = ActivityDataDO.createQuery(transaction);

                if (uniqueInstance) {
                    // Only one row is wanted, but with no databaseLimit every row is still read,
                    // so a second row can be detected.
                    builder.setCurrentFetchSize(1);
                }

                results = new QueryResult();
                // resultCount counts rows read (distinct rows when unique) and is compared with
                // readSkip. bHasMoreResults keeps the last next() result for the checks after the
                // loop.
                int resultCount = 0;
                boolean bHasMoreResults = false;

                // select only primary key and version when loading lazily or caching
                if ((
                        ActivityDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                        isCaching())
                        && !builder.getPreventPrimaryKeySelect()
                        && !loadData) {
                    // Only oid and version come back, so each DO below is created from its oid
                    // with its version set, not from full column data.
                    builder.resetSelectedFields();
                    builder.setSelectClause("SHKActivityData" + "." +
                            ActivityDataDO.get_OIdColumnName() +
                            ", " +
                            "SHKActivityData" + "." +
                            ActivityDataDO.get_versionColumnName());
                } else {
                    // Every column is selected when loadData or getPreventPrimaryKeySelect() is
                    // set, or when neither lazy loading nor isCaching() applies.
                    builder.setSelectClause(ActivityDataDO.columnsNameString);
                }

                // create resultSet from this query
                dbQuery.query(this);

                // try to read Result Set
                if (!unique) {
                    // resultSet was set by executeQuery, which dbQuery.query(this) called back
                    // just above.
                    int iteration = 0;
                    try {
                        // next() is evaluated before the limit test, so when the loop stops
                        // because databaseLimit rows were kept, the cursor has already moved one
                        // row further. bHasMoreResults is then true exactly when at least one more
                        // row exists, and the check after the loop relies on this.
                        while ((bHasMoreResults = resultSet.next()) &&
                                (databaseLimit == 0 || results.DOs.size() < databaseLimit)) {
                            ActivityDataDO newDO;

                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() -
                                    startQueryTime.getTime();

                            // Checked once per row: with a 500 ms limit, the first row read after
                            // 500 ms have passed aborts the read. The SQLException has no SQL
                            // state, so the outer catch reports it as Unknown SQLException.
                            if ((queryTimeLimit > 0) && (
                                    passedQueryTime > queryTimeLimit)) {

                                ActivityDataDO.printMsg(4,
                                        "Forced query interrupt, query time limit exceeded (errID=10).");
                                ActivityDataDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)" +
                                        "( QueryTimeLimit = " +
                                        queryTimeLimit + " : PassedQueryTime = " +
                                        passedQueryTime + " ) SQL = " +
                                        builder.getSQLwithParms());
                                throw new SQLException("Forced query interrupt (errID=10).");
                            }

                            // if using LazyLoadingTableCongiguration
                            if ((ActivityDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                                    isCaching())
                                    && !builder.getPreventPrimaryKeySelect()
                                    && !loadData) {
                                newDO = ActivityDataDO.ceInternal(new ObjectId(resultSet.getBigDecimal(
                                        CoreDO.get_OIdColumnName())), transaction);

                                newDO.set_Version(resultSet.getInt(ActivityDataDO.get_versionColumnName()));
                            } else {
                                // create DO from this DS
                                newDO = ActivityDataDO.ceInternal(resultSet, transaction);
                            }

                            // Such a DO is only logged with a stack trace and is still returned.
                            if ((transaction == null) && (newDO != null) && newDO.isTransactionCheck()) {
                                ActivityDataDO.printMsg(4,
                                        "DO without transaction context is created : " +
                                                "Database: " + newDO.get_OriginDatabase() + " " +
                                                "ActivityDataDO class" + ", oid: " + newDO.get_Handle() +
                                                ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }

                            if (queryItem != null) {
                                // Every row read is added, skipped ones included, so the cached
                                // item starts from the first row of the query.
                                queryItem.add((ActivityDataDataStruct) newDO.originalData_get());
                            }

                            // With readSkip 2, the first two rows are read and cached but not
                            // returned.
                            if (resultCount >= readSkip) {
                                shell = new DOShell(newDO);
                                results.DOs.add(shell);
                            }

                            resultCount++;
                            iteration++;
                        }
                    } catch (SQLException e) {
                        // Logged at two levels, the second with the row position and the SQL, then
                        // rethrown to the outer catch.
                        DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=50):" +
                                "(" + e.getMessage() + ")");
                        DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=50):" +
                                "(element-at:" + iteration + ") " +
                                "sql = " + builder.getSQLwithParms());
                        throw e;
                    }
                } else {
                    int iteration = 0;
                    // Handles seen so far. A repeated handle is neither returned nor counted
                    // toward readSkip, though it is still added to queryItem.
                    HashSet hsResult = new HashSet(readSkip + databaseLimit);
                    try {
                        while ((bHasMoreResults = resultSet.next()) &&
                                (databaseLimit == 0 ||
                                        results.DOs.size() < databaseLimit)) {
                            ActivityDataDO newDO;

                            Date currentQueryTime = new Date();
                            long passedQueryTime = currentQueryTime.getTime() -
                                    startQueryTime.getTime();

                            if ((queryTimeLimit > 0) && (
                                    passedQueryTime > queryTimeLimit)) {

                                ActivityDataDO.printMsg(4,
                                        "Forced query interrupt, query time limit exceeded (errID=20).");
                                ActivityDataDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)" +
                                        "( QueryTimeLimit = " +
                                        queryTimeLimit + " : PassedQueryTime = " +
                                        passedQueryTime + " ) SQL = " +
                                        builder.getSQLwithParms());
                                throw new SQLException("Forced query interrupt (errID=20).");
                            }

                            // if using LazyLoadingTableCongiguration
                            if ((ActivityDataDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                                    isCaching())
                                    && !builder.getPreventPrimaryKeySelect()
                                    && !loadData) {
                                newDO = ActivityDataDO.ceInternal(new ObjectId(resultSet.getBigDecimal(
                                        CoreDO.get_OIdColumnName())), transaction);

                                newDO.set_Version(resultSet.getInt(ActivityDataDO.get_versionColumnName()));
                            } else {
                                // create DO from this DS
                                newDO = ActivityDataDO.ceInternal(resultSet, transaction);
                            }

                            if ((transaction == null) && (newDO != null) && newDO.isTransactionCheck()) {
                                ActivityDataDO.printMsg(4,
                                        "DO without transaction context is created : " +
                                                "Database: " + newDO.get_OriginDatabase() + " " +
                                                "ActivityDataDO class" + ", oid: " + newDO.get_Handle() +
                                                ", version: " + newDO.get_Version() + " \n");
                                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                            }

                            if (queryItem != null) {
                                queryItem.add((ActivityDataDataStruct) newDO.originalData_get());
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

                // Closes the cursor early when the limit stopped the loop with rows left over.
                // With databaseLimit 0 the loop ends only when next() is false, so this does not
                // fire then.
                if (results.DOs.size() == databaseLimit &&
                        bHasMoreResults == true) {
                    resultSet.close();
                }

                // Without maxDBrows, reading to the end marks the item complete. With maxDBrows,
                // the item is complete only when the end was reached under a databaseLimit smaller
                // than maxDBrows, since otherwise the maxDBrows cut could have left rows unread.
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
                    // Query time in ms, truncated to int; it is later compared with the lazy-load
                    // estimate.
                    queryItem.setTime((new Long(queryTime)).intValue());
                    if (queryCachedItem != null) {
                        // The new item replaces the cached one when the new item is complete, when
                        // the cached one is modified, or when the new one holds more rows.
                        // Otherwise the cached item is marked complete if it holds fewer rows than
                        // both skip plus limit and maxDBrows. With 3 cached rows, skip 0, limit 10
                        // and maxDBrows 50, it becomes complete.
                        if (queryItem.isCompleteResult() || (queryCachedItem.isModifiedQuery() &&
                                this.isOrderRelevant()) ||
                                queryCachedItem.getResultNum() < queryItem.getResultNum()) {
                            if (builder.isMultiTableJoin()) {
                                ((QueryCache) ActivityDataDO.cache).addMultiJoinQuery(queryItem);
                            } else if (hitDb) {
                                ((QueryCache) ActivityDataDO.cache).addComplexQuery(queryItem);
                            } else {
                                ((QueryCache) ActivityDataDO.cache).addSimpleQuery(queryItem);
                            }
                        } else if (queryCachedItem.getResultNum() < readSkip + databaseLimit &&
                                queryCachedItem.getResultNum() < maxDBrows) {

                            queryCachedItem.setCompleteResult(true);
                        }

                        // The same rule applied to the new item.
                        if (queryItem.getResultNum() < readSkip + databaseLimit &&
                                queryItem.getResultNum() < maxDBrows) {

                            queryItem.setCompleteResult(true);
                        }
                    }
                }

                // Exceeding maxExecuteTime only logs, and the results stand.
                if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime)) {
                    ActivityDataDO.printMsg(4, "sql = " + builder.getSQLwithParms() +
                            " execute time = " + queryTime +
                            "max table execute time = " +
                            maxExecuteTime);
                }
            }

            // A null result leads to an empty DOs array below.
            if (results == null) {
                ;
            }
            else if ((results.DOs.size() > 1) && (uniqueInstance)) {

                // More than one DO for a unique query: the sizes of all four cache administrations
                // and the cache content are logged before throwing, and DOs is not set by this
                // run.
                ActivityDataDO.printMsg(4, "==================");
                ActivityDataDO.printMsg(4, "will throw non-unique exception");
                ActivityDataDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
                ActivityDataDO.printMsg(4, "results.DO=" + results.DOs);
                ActivityDataDO.printMsg(4, "datastruct cache size " +
                        ActivityDataDO.cache.getCacheAdministration(0).getCacheSize());
                ActivityDataDO.printMsg(4, "simple qry cache size " +
                        ActivityDataDO.cache.getCacheAdministration(1).getCacheSize());
                ActivityDataDO.printMsg(4, "complex qy cache size " +
                        ActivityDataDO.cache.getCacheAdministration(2).getCacheSize());
                ActivityDataDO.printMsg(4, "multij qry cache size " +
                        ActivityDataDO.cache.getCacheAdministration(3).getCacheSize());
                ActivityDataDO.printMsg(4, "cache content " +
                        ActivityDataDO.cache.getCacheContent());
                ActivityDataDO.printMsg(4, "==================");
                throw new NonUniqueQueryException("Too many\trows returned from database");
            }

            if (results != null) {
                DOs = new ActivityDataDO[results.DOs.size()];

                // Readed from cache, these are DOs
                if (readDOs) {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ActivityDataDO) results.DOs.elementAt(i);
                    }
                }
                // Readed from database
                else {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ActivityDataDO) ((DOShell) results.DOs.elementAt(i)).dataObject;
                    }
                }
                // Results are in place, and getNextDO starts from the first.
                arrayIndex = 0;
            } else {
                DOs = new ActivityDataDO[0];
            }

            // update statistics
            if (isQueryByOId &&
                    (!hasNonOidCond)) {
                ActivityDataDO.statistics.incrementQueryByOIdNum();
                ActivityDataDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
            } else {
                ActivityDataDO.statistics.incrementQueryNum();
                ActivityDataDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
            }
        } catch (SQLException se) {
            // SQL errors are wrapped according to SQL state and vendor code. A null state, as with
            // the forced interrupts above, gives Unknown SQLException.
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
                // dbQuery is non-null only on the database path, and it is released there even
                // when reading fails.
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
        // Also changes cache use: a non-zero value rules out the full-cache path and caps the rows
        // taken from the query cache.
        maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
    }

    public boolean isOrderRelevant() {
        // Always true, since nothing in this class changes orderRelevant.
        return orderRelevant;
    }

    protected void setQueryTimeLimit(int qTimeLimit) {
        // Milliseconds; 0 disables the per-row check.
        queryTimeLimit = qTimeLimit;
    }

    protected void setMaxExecuteTime(int maxExeTime) {
        maxExecuteTime = maxExeTime;
    }

    public QueryResult getCachedResults(QueryResult result)
            throws DataObjectException {
        // Entries are handles without the "<database>.SHKActivityData." prefix. Null entries are
        // dropped, and a null vector returns null.
        Vector tempVec = result.DOs;
        if (tempVec == null) {
            return null;
        }

        result.DOs = new java.util.Vector();
        result.lazy = new java.util.Vector();

        DOShell shell = null;
        ActivityDataDO cacheDO = null;
        ActivityDataDataStruct cacheDS = null;
        String handle = ""; // got from query

        String cachePrefix = getLogicalDatabase() + "." +
                "SHKActivityData" + ".";

        for (int i = 0; i < tempVec.size(); i++) {
            if (tempVec.get(i) != null) {
                cacheDO = null;
                cacheDS = null;

                handle = (String) tempVec.get(i);
                shell = new DOShell(handle);

                // The transaction cache is tried first so that its DO, possibly changed, wins; a
                // lookup error counts as a miss.
                if (transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData) {
                    try {
                        cacheDO = (ActivityDataDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                    } catch (Exception e) {
                        cacheDO = null;
                    }
                }

                if (cacheDO == null) {
                    cacheDS =
                            (ActivityDataDataStruct) ActivityDataDO.cache.getDataStructByHandle(cachePrefix +
                                    handle);

                    if (cacheDS != null) {
                        try {
                            // A failure of ceInternal also counts as a miss.
                            cacheDO = ActivityDataDO.ceInternal(cacheDS.get_OId(), transaction);
                        } catch (Exception e) {
                            cacheDO = null;
                        }
                    }
                }

                // A missed row keeps its place in result.DOs as a shell without a DO and is also
                // listed in lazy, so getQueryByOIds can fill it in place.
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

    public ActivityDataDO getNextDO()
            throws DataObjectException, NonUniqueQueryException {
        // The query runs on the first call only. With two results, the DOs come back in order and
        // every later call returns null.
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

    public void setQueryOId(ObjectId oid) {
        // Handles have the form "<database>.SHKActivityData.<oid>".
        String handle = getLogicalDatabase() + "." +
                "SHKActivityData" + "." + oid.toString();
        // With the full cache, cacheHits is narrowed to the struct with this handle, and structs
        // whose handle cannot be read are kept. Removing at i and then decrementing i stops the
        // loop from skipping the element that shifts into that place.
        if (ActivityDataDO.cache.isFull() &&
                ActivityDataDO.isFullCacheNeeded) {
            ActivityDataDataStruct DS = null;
            for (int i = 0; i < cacheHits.size(); i++) {
                DS = (ActivityDataDataStruct) cacheHits.elementAt(i);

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

        // A second oid condition does not replace the first. Both stay in the WHERE clause,
        // currentHandle keeps the first, and hasNonOidCond takes the run off the single-oid cache
        // path.
        if (isQueryByOId) {
            hasNonOidCond = true;
        } else {
            currentHandle = handle;
        }
        isQueryByOId = true;

        try {
            // The condition lets the query cache match this query. When queryItem is null (caching
            // level other than 2), adding it fails and is only logged.
            Condition cond = new Condition(13,
                    handle,
                    "=");
            queryItem.addCond(cond);
        } catch (Exception e) {
            ActivityDataDO.printMsg(7, " ActivityDataQuery class\n" + " : condition are not added");
        }
        // The SQL always gets the key condition as well, whichever path later answers the query.
        builder.addWhere(ActivityDataDO.PrimaryKey, oid.toBigDecimal(), "=");
    }

    public void setQueryHandle(String handle)
            throws ObjectIdException {
        // The string must parse as an ObjectId, otherwise ObjectIdException is thrown; it is used
        // as a bare oid, not as a prefixed handle.
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }

    public void requireUniqueInstance() {
        // Cleared again by reset().
        uniqueInstance = true;
    }


    /**
     * Set if the returned DOs will be fully load before return.
     *
     * @param newValue new load data property.
     */
    public void setLoadData(boolean newValue) {
        // Cleared again by reset().
        loadData = newValue;
    }

    public void reset() {
        // If the full cache has grown past its count limit, full-cache use is switched off for
        // every ActivityData query; nothing in this class sets the flag back.
        if (ActivityDataDO.cache.isFull() &&
                ActivityDataDO.isFullCacheNeeded &&
                ActivityDataDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 &&
                ActivityDataDO.cache.getCacheAdministration(0).getCacheSize()
                        > ActivityDataDO.cache.getTableConfiguration().getFullCacheCountLimit()) {
            ActivityDataDO.isFullCacheNeeded = false;
        }

        tableModified = false;      // fast compare transaction.isTableModified(tableName)
        // cacheHits is rebuilt only while the full cache is in use; otherwise it keeps its earlier
        // value, which is null for a new object.
        if (ActivityDataDO.cache.isFull() && ActivityDataDO.isFullCacheNeeded) {
            cacheHits = new Vector();
            // While the cache is still loading asynchronously, this query is sent to the database
            // through userHitDb, which reset() does not clear.
            if (ActivityDataDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
            } else if (transaction != null && _tr_(transaction).isTableModified("SHKActivityData")) {
                // The transaction has already changed this table, so no snapshot is taken and the
                // full-cache path stays off for this run.
                tableModified = true;
            } //else transaction == null || !transaction.isTableModified(tableName)
            else {
                // The cache values are copied while holding the map's lock, so later cache changes
                // do not alter this query's list.
                Map m = ActivityDataDO.cache.getCacheContent();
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
        // Drops every WHERE condition added so far.
        builder.reset();

        if (ActivityDataDO.cache.getLevelOfCaching() == 2) {
            // A new item for each run; at other caching levels queryItem keeps its previous value.
            queryItem =
                    ((QueryCache) ActivityDataDO.cache).newQueryCacheItemInstance(logicalDatabase);
        }

        if (!ActivityDataDO.isSimpleCacheUsed()) {
            // Set when no simple cache is used, and never cleared by reset().
            hitDb = true;
        }
    } //end reset

    public ResultSet executeQuery(DBConnection conn)
            throws SQLException {
        // Called back by DBQuery. The settings are pushed to the builder just before the SQL runs,
        // so set_FetchSize and set_QueryTimeout take effect on the next run.
        builder.setCurrentFetchSize(iCurrentFetchSize);
        builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
        builder.setMaxExecuteTime(maxExecuteTime);

        resultSet = builder.executeQuery(conn);

        return resultSet;
    }

    public Object next(ResultSet rs)
            throws SQLException, ObjectIdException {
        // Always throws; results are read only through getNextDO.
        throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
    }

    public int getCount()
            throws NonUniqueQueryException, DataObjectException, SQLException,
            DatabaseManagerException {
        int rowCount = 0;
        // Before a run with no databaseLimit, a count(*) query answers without loading DOs, using
        // caches or merging transaction changes. Otherwise the query runs, and the count is
        // DOs.length, for example 3 after three rows.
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

    public void set_QueryTimeout(int iQueryTimeoutIn) {
        // A negative value selects QueryBuilder's default timeout, and 0 is kept as given.
        iCurrentQueryTimeout = iQueryTimeoutIn < 0 ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
    }


    public int selectCount()
            throws SQLException, DatabaseManagerException {
        int rowCount = 0;
        // The select clause is swapped for count(*) and restored in finally, so the query can
        // still run normally afterwards.
        String tempClause = builder.getSelectClause();

        builder.setSelectClause(" count(*) as \"counter\" ");

        DBQuery dbQuery = null;
        try {
            dbQuery = ActivityDataDO.createQuery(transaction);
            dbQuery.query(this);
            // A count query yields one row, read through the quoted column alias.
            resultSet.next();
            rowCount = resultSet.getInt("counter");
        } finally {
            if (dbQuery != null) {
                dbQuery.release();
            }

            // Closing the builder and dropping resultSet leave no cursor open after counting.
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
        // A true result makes _runQuery select only oid and version. A setting of -1 gives false
        // and 0 gives true; otherwise the used share of the data struct cache is compared with the
        // setting times 100. With setting 0.5 and usage 60, 60 > 50 gives true. A failed
        // statistics read gives false.
        double cachePercentage = ActivityDataDO.cache.getCachePercentage();
        double usedPercentage = 0d;

        if (cachePercentage == -1) {
            return false;
        }

        if (cachePercentage == 0) {
            return true; // all data has to be saved in cache
        }

        try {
            usedPercentage = (ActivityDataDO.getConfigurationAdministration().
                    getStatistics().getCacheStatistics(0).getUsedPercents());
        } catch (Exception ex) {
            return false;
        }

        if (usedPercentage > (ActivityDataDO.cache.getCachePercentage() * 100.0d)) {
            return true;
        }

        return false;
    }

    /**
     * Casts the transaction to CachedDBTransaction.
     */
    private static CachedDBTransaction _tr_(DBTransaction dbt) {
        // A null transaction casts to null, and any other type throws ClassCastException, which
        // executeQueryInsideTxCache catches.
        return (CachedDBTransaction) dbt;
    }

    public QueryBuilder getQueryBuilder() {
        // The full-cache path narrows rows only through setQueryOId, so conditions added straight
        // to the builder would be ignored there. Handing out the builder therefore sets hitDb for
        // good.
        hitDb = true;
        return builder;
    }

    public static void saveCache(String root) {

        final String path = "org.enhydra.shark.instancepersistence.data.ActivityData";
        // For example, root "cache" gives
        // "cache/org/enhydra/shark/instancepersistence/data/ActivityData/ActivityData", using the
        // platform separator.
        final String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) +
                File.separatorChar + "ActivityData";

        // Only a QueryCacheImpl cache is saved, and other caches are left alone. The class object
        // is looked up once and kept in activityDataDOClass.
        if (ActivityDataDO.cache instanceof QueryCacheImpl)
            ((QueryCacheImpl) ActivityDataDO.cache).saveCache(activityDataDOClass == null ? (activityDataDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataDO")) : activityDataDOClass, fullPath);
    }


    public static void loadCache(String root) {
        final String path = "org.enhydra.shark.instancepersistence.data.ActivityData";
        // Same path as saveCache, so a cache saved under a root is found again under that root.
        final String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) +
                File.separatorChar + "ActivityData";

        if (ActivityDataDO.cache instanceof QueryCacheImpl)
            ((QueryCacheImpl) ActivityDataDO.cache).loadCache(activityDataDOClass == null ? (activityDataDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataDO")) : activityDataDOClass, activityDataQueryClass == null ? (activityDataQueryClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataQuery")) : activityDataQueryClass, fullPath);
    }

    // Loads a class by its name
    static Class classForName(String name) {
        // A missing class surfaces as NoClassDefFoundError carrying the ClassNotFoundException as
        // its cause, so callers need declare no checked exception.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // class objects cached for saveCache and loadCache
    static Class activityDataDOClass;
    /**
     * Filled on first use by saveCache or loadCache.
     */
    static Class activityDataQueryClass;
}
