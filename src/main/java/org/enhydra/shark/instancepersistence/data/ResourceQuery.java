/*
 * Builds SQL queries over SHKResourcesTable and returns matching ResourceDO objects, answering
 * from the transaction cache, the DataStruct cache, the query cache or the database, whichever the
 * current flags allow. Condition setters such as setQueryUsername, setQueryName and setQueryOId
 * add a WHERE clause to the QueryBuilder and record a Condition in the QueryCacheItem; in
 * full-cache mode they also filter cacheHits in memory. Anything the cache cannot evaluate sets
 * hitDb. getDOArray, getNextDO and getCount run the query lazily through runQuery and _runQuery,
 * and the array stays fixed until reset() clears the state. Conditions and options must therefore
 * be set before the first fetch.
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
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.util.ConfigException;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;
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
 * Generic class is used to create query builder for ResourceDO
 */
public class ResourceQuery implements ExtendedQuery {

    /**
     * Accumulates the SELECT, WHERE and ORDER BY parts and executes the statement; every condition
     * setter also appends to it, so the database path always sees the full filter.
     */
    private QueryBuilder builder;
    /**
     * Database name used both to prefix cache handles ("<db>.SHKResourcesTable.<oid>") and to key
     * query-cache lookups; reset() reads it, so it must be set before reset() runs.
     */
    private String logicalDatabase;
    /**
     * Filled by executeQuery when DBQuery calls back into this object; the reading loops in
     * _runQuery, selectCount and collectOIds consume it.
     */
    private ResultSet resultSet = null;
    /**
     * When true, more than one result makes _runQuery throw NonUniqueQueryException, and the
     * database fetch size drops to 1.
     */
    private boolean uniqueInstance = false;
    /**
     * Forces full-row loading: it bypasses transaction-cache lookups and the lazy OID-plus-version
     * select.
     */
    private boolean loadData = false;
    /**
     * Result array for the current run; stays null until runQuery executes and is cleared again by
     * reset().
     */
    private ResourceDO[] DOs = null;
    /**
     * Cursor into DOs for getNextDO; _runQuery sets it to 0 once results exist and leaves -1 when
     * the result set is null.
     */
    private int arrayIndex = -1;
    /**
     * Guards against re-running: getDOArray, getNextDO and getCount execute the query only while
     * this is true.
     */
    private boolean needToRun = true;
    /**
     * Candidate DataStructs for full-cache mode, seeded in reset() with the whole cache content
     * and narrowed by each condition setter.
     */
    private Vector cacheHits = null;
    /**
     * Set by setQueryOId; together with hasNonOidCond it selects the by-OID shortcut in _runQuery.
     */
    private boolean isQueryByOId = false;
    /**
     * True once any non-OID condition, or a second OID condition, is added; the by-OID shortcut
     * then no longer applies.
     */
    private boolean hasNonOidCond = false;
    /**
     * Marks a query the simple cache cannot answer, such as ORDER BY, OR, parentheses, wildcard
     * matches or raw builder access; it also chooses the complex query cache over the simple one.
     */
    private boolean hitDb = false;
    /**
     * Set only by hitDatabase(); makes _runQuery take the database branch even when a cache
     * produced results.
     */
    private boolean userHitDb = false;
    /**
     * Row cap mirrored into the builder; 0 means unlimited and is the only value that allows the
     * full-cache shortcut.
     */
    private int maxDBrows = 0;
    /**
     * When false, query-cache results are reused even if the cached query item was marked
     * modified.
     */
    private boolean orderRelevant = true;
    /**
     * Query-cache entry for this query, created in reset() only at caching level 2; it gathers
     * conditions and every row read from the database.
     */
    private QueryCacheItem queryItem = null;
    /**
     * Full handle of the first OID condition, used to look up the single object in the transaction
     * cache or DataStruct cache.
     */
    private String currentHandle = null;
    /**
     * Fetch size applied in executeQuery; a negative value makes get_FetchSize report the
     * QueryBuilder default.
     */
    private int iCurrentFetchSize = -1;
    private int iCurrentQueryTimeout = 0;
    /**
     * Transaction the query runs in; it may be null, and it is cast to CachedDBTransaction
     * wherever cache information is needed.
     */
    DBTransaction transaction = null;
    /**
     * Milliseconds a result read may run before a forced interrupt; 0 or less disables the check.
     */
    private int queryTimeLimit = 0;
    /**
     * Milliseconds after which a finished database query is logged as slow; 0 or less disables the
     * log.
     */
    private int maxExecuteTime = 0;

    /**
     * True once the transaction has changed this table; cacheHits is then emptied and the
     * full-cache shortcut is blocked.
     */
    private boolean tableModified = false;

    private boolean unique = false;
    /**
     * Rows dropped from the front of the result; with unique set, only distinct handles count
     * toward the skip.
     */
    private int readSkip = 0;
    /**
     * Maximum rows to return after skipping; 0 means no limit.
     */
    private int databaseLimit = 0;
    /**
     * Set when a further row existed past databaseLimit, whether from the database or as inferred
     * from the cached query item.
     */
    private boolean databaseLimitExceeded = false;

    /**
     * Creates a new query without any restriction and with the
     * default maxrows.
     */
    public ResourceQuery() {
        builder = new QueryBuilder("SHKResourcesTable",
                ResourceDO.columnsNameString);
        // A missing configured time limit becomes 0, which every time-limit check treats as
        // disabled.
        Integer tmpInt = ResourceDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (null != tmpInt) {
            this.queryTimeLimit = tmpInt.intValue();
        } else {
            this.queryTimeLimit = 0;
        }
        this.maxExecuteTime = ResourceDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        this.iCurrentQueryTimeout = ResourceDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        this.iCurrentFetchSize = ResourceDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = ResourceDO.get_logicalDBName();

        // The JTA flag is read from "DB.<name>.JTA" with "defaults.JTA" as fallback; only when it
        // is true does this constructor open its own transaction. A ConfigException leaves
        // transaction null, and any other failure becomes a RuntimeException.
        try {
            // JTA
            if (DODS.getDatabaseManager().getConfig().getBoolean(
                    new StringBuffer().append("DB.").append(dbName).append(".JTA").toString(), DODS.getDatabaseManager().getConfig().getBoolean(
                    "defaults.JTA", false))) {
                transaction = DODS.getDatabaseManager().createTransaction(dbName);
            }
        } catch (ConfigException ce) {
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

        // An unknown vendor or a failed lookup falls back to the default database and default
        // vendor, so logicalDatabase is always set before reset() uses it.
        try {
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


        // User strings are matched as given by default: no "%" is appended and no whitespace is
        // trimmed, so setDBMatch* can turn plain values into equality conditions.
        builder.setUserStringAppendWildcard(false);
        builder.setUserStringTrim(false);
        // reset() builds the query cache item from logicalDatabase and seeds cacheHits, so it has
        // to follow the database selection above.
        reset();
        int tmpMaxRows = ResourceDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        // A negative default is stored as 0 so the cache logic reads it as unlimited, while the
        // builder receives the raw value; for example, -1 gives maxDBrows 0.
        maxDBrows = tmpMaxRows > -1 ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }//public ResourceQuery() {}

    /**
     * Runs inside the given transaction instead of reading the JTA setting; a null transaction
     * falls back to the DO's logical database name.
     */
    public ResourceQuery(DBTransaction dbTrans) {
        builder = new QueryBuilder("SHKResourcesTable",
                ResourceDO.columnsNameString);
        Integer tmpInt = ResourceDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (null != tmpInt) {
            this.queryTimeLimit = tmpInt.intValue();
        } else {
            this.queryTimeLimit = 0;
        }
        this.maxExecuteTime = ResourceDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        this.iCurrentQueryTimeout = ResourceDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        this.iCurrentFetchSize = ResourceDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

        String dbName = null;
        if (null != dbTrans) {
            dbName = dbTrans.getDatabaseName();
        } else {
            dbName = ResourceDO.get_logicalDBName();
        }

        try {
            // The transaction is assigned before the vendor lookup, so it is kept even when that
            // lookup throws.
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
        int tmpMaxRows = ResourceDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        maxDBrows = tmpMaxRows > -1 ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
    }//public ResourceQuery(DBTransaction dbTrans) {}

    /**
     * a method to get the name of the logical database
     */
    public String getLogicalDatabase() {
        return logicalDatabase;
    }

    /**
     * Exposes the builder's prepared statement, for example for callers that inspect the statement
     * the builder produced.
     */
    public PreparedStatement getStatement() {
        return builder.getStatement();
    }

    /**
     * Sets the name of the logical database in which this query will be
     * executed. The name of the logical database can always be changed.
     * If the logical database has a different vendor, all Match functions
     * should be configured AFTER this method.	If the logical database
     * name is null or invalid the default logical database is used.
     *
     * @exception SQLException vendor unknown.
     * @exception DatabaseManagerException could not get vendor from
     *		getLogicalDatabase.
     */
    public void setLogicalDatabase(String dbName)
            throws SQLException, DatabaseManagerException {
        // reset() at the end discards any conditions already added, so callers must switch
        // databases before setting conditions.
        String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
        if (vendor != null) {
            builder.setDatabaseVendor(vendor);
            logicalDatabase = dbName;
        } else {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
        reset();
    }//public void setLogicalDatabase(String dbName) throws SQLException, DatabaseManagerException
    /**
     * Sets the flag to retrieve only instances that has unique clause.
     * The default value is false (i.e., will get all instances).  This is
     * a helper method and need to call before executing or getting next
     * instance.
     */
    public void setUnique(boolean newUnique) {
        // With unique set, _runQuery drops rows whose handle was already returned, both in the
        // database loop and in the cache paths.
        this.unique = newUnique;
    }//public void setUnique(boolean newUnique){}

    /**
     * Gets the flag to retrieve only instances that has unique clause.
     * The default value is false (i.e., will get all instances).
     */
    public boolean getUnique() {
        return unique;
    }//public boolean getUnique(){}

    /**
     * Sets the number of instance that you want the query to skip before retriving
     * the instances (If skip is n, first n instances are skipped). This is a
     * helper method and need to call before executing or getting next instance.
     * The default value is zero.
     */
    public void setReadSkip(int newReadSkip) {
        // For example, with readSkip 5 the first five matching rows are read but left out of DOs;
        // on the database path they are still recorded in the query cache item.
        this.readSkip = newReadSkip;
    }//public void setReadSkip(int newReadSkip) {}

    /**
     * Gets the number of instance that you want the query to skip before retriving
     * the instances (If skip is n, first n instances are skipped). This is a
     * helper method and need to call before executing or getting next instance.
     * The default value is zero.
     */
    public int getReadSkip() {
        return readSkip;
    }//public int getReadSkip(){}

    /**
     * Sets the limit of instance that you want to get from the database.
     */
    public void setDatabaseLimit(int newLimit) {
        // The database loop stops once this many rows are kept after skipping; the query cache is
        // asked for readSkip + limit rows.
        this.databaseLimit = newLimit;
    }//public void setDatabaseLimit(int newLimit){}

    /**
     * Gets the limit of instance that you want to get from the database.
     */
    public int getDatabaseLimit() {
        return databaseLimit;
    }//public int getDatabaseLimit(){}

    /**
     * Check if the databaseLimit is reached.
     */
    public boolean getDatabaseLimitExceeded() {
        // Only meaningful after the query ran; it reports whether rows beyond databaseLimit were
        // available.
        return databaseLimitExceeded;
    }//public boolean getDatabaseLimitExceeded(){}

    /**
     * Forces query to access the database
     */
    public void hitDatabase() {
        // Takes effect even when conditions could be served from a cache, because _runQuery tests
        // userHitDb before using cached results.
        userHitDb = true;
    }//public void hitDatabase(){}

    /**
     * Sets up the matching for the user string. There are variables appended
     * with "userString..." like "userStringWildcard" to make up the matching for
     * the user string in the database query. These variables allow to retrieve
     * the user string in proper format to avoid wildcard problems with LIKE like
     * in some databases. For example, "userStringSingleWildcardEscape" and
     * "userStringWildcardEscape" allow the configuration of escape characters
     * for single and multiple wildcards.
     */
    public void setUserStringWildcard(String newUserStringWildcard) {
        // Delegates to the builder, which applies the setting when it converts and matches user
        // strings later.
        builder.setUserStringWildcard(newUserStringWildcard);
    }

    /**
     * Sets up the line matching for the user string.
     */
    public void setUserStringSingleWildcard(String newUserStringSingleWildcard) {
        builder.setUserStringSingleWildcard(newUserStringSingleWildcard);
    }

    /**
     * Sets up the line matching escape character for the user string.
     */
    public void setUserStringSingleWildcardEscape(String newUserStringSingleWildcardEscape) {
        builder.setUserStringSingleWildcardEscape(newUserStringSingleWildcardEscape);
    }

    /**
     * Sets up the percentage matching escape character for the user string.
     */
    public void setUserStringWildcardEscape(String newUserStringWildcardEscape) {
        builder.setUserStringWildcardEscape(newUserStringWildcardEscape);
    }

    /**
     * Sets up to append a "%" to user string before matching it.
     * If false, "%" will not be appended.
     */
    public void setUserStringAppendWildcard(boolean userStringAppendWildcard) {
        builder.setUserStringAppendWildcard(userStringAppendWildcard);
    }

    /**
     * Sets up to trim a user string for white space before matching.
     * If false, no trimming will be done.
     */
    public void setUserStringTrim(boolean userStringTrim) {
        builder.setUserStringTrim(userStringTrim);
    }

    /**
     * Get the percentage matching.
     */
    public String getUserStringWildcard() {
        return builder.getUserStringWildcard();
    }

    /**
     * Get the line matching.
     */
    public String getUserStringSingleWildcard() {
        return builder.getUserStringSingleWildcard();
    }

    /**
     * Get the line matching escape character.
     */
    public String getUserStringSingleWildcardEscape() {
        return builder.getUserStringSingleWildcardEscape();
    }

    /**
     * Get the percentage matching escape character.
     */
    public String getUserStringWildcardEscape() {
        return builder.getUserStringWildcardEscape();
    }

    /**
     * Get appended "%" value.
     */
    public boolean getUserStringAppendWildcard() {
        return builder.getUserStringAppendWildcard();
    }

    /**
     * Get trimming for white space value.
     */
    public boolean getUserStringTrim() {
        return builder.getUserStringTrim();
    }

    /**
     * <b>Generated code</b>
     * query-by-oid taken from cache or database (if not found in cache)
     * for every lazily loaded shell of the parent query.
     *
     * special feature - only one object refered by oid is retrieved
     */
    private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException {

        // For each lazy shell returned by the query cache, runs a separate unique by-handle query
        // in the same transaction to load its DO. Elapsed time is measured from the main query's
        // start, so the time limit covers the whole operation. A missing DO, or any other
        // non-timeout failure, is rethrown as "Duplicate ObjectId".
        if (dataObjects.size() == 0)
            return;

        ResourceDO DO = null;
        DOShell shell = null;
        ResourceQuery tmpQuery = null;
        Date startQueryTime = new Date();
        Date stopQueryTime = null;
        Date currentQueryTime = null;
        long queryTime = 0;
        long passedQueryTime = 0;
        boolean queryTimeLimitError = false;

        for (int i = 0; i < dataObjects.size(); i++) {
            shell = (DOShell) dataObjects.elementAt(i);
            tmpQuery = new ResourceQuery(transaction);
            try {
                tmpQuery.setQueryHandle(shell.handle);
                tmpQuery.requireUniqueInstance();
                DO = tmpQuery.getNextDO();
                currentQueryTime = new Date();
                // Measured against the caller's start time rather than this loop's start, so the
                // cache lookup counts toward the same limit.
                passedQueryTime = (currentQueryTime.getTime() - mainQueryStartTime.getTime());
                if ((this.queryTimeLimit > 0) && (passedQueryTime > this.queryTimeLimit)) {
                    ResourceDO.printMsg(4, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ResourceDO.printMsg(7, new StringBuffer().append("Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)").
                            append("( QueryTimeLimit = ").append(this.queryTimeLimit).append(" : PassedQueryTime = ").
                            append(passedQueryTime).append(" ) SQL = ").append(tmpQuery.builder.getSQLwithParms()).toString());
                    queryTimeLimitError = true;
                    throw new SQLException(new StringBuffer().append("Froced query interrupt in QueryByOIds (errID=30).").toString());
                }
                // A handle that the cache named but no query can resolve raises an error instead
                // of leaving a shell without a DO.
                if (null == DO) {
                    throw new DataObjectException(new StringBuffer().append("ResourceDO DO not found for id=").
                            append(shell.handle).toString());
                }
            } catch (Exception e) {
                if (queryTimeLimitError) {
                    throw new DataObjectException(e.getMessage());
                } else {
                    throw new DataObjectException("Duplicate ObjectId");
                }
            }
            // Fills the shell in place; _runQuery later reads dataObject from the same shells when
            // building DOs.
            shell.dataObject = DO;
        }
        stopQueryTime = new Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        // Feeds the per-object average that _runQuery multiplies by the lazy count to decide
        // whether cached results are cheaper than a fresh query.
        ResourceDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue(), dataObjects.size());
    }//private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException

    /**
     * Merging with the transaction's own changes is possible only when the simple cache applies,
     * the transaction holds cached DOs and there is no join. Any failure, such as a null
     * transaction, yields false.
     */
    private boolean executeQueryInsideTxCache() {
        try {
            return !hitDb && _tr_(transaction).isHolding() && !builder.isMultiTableJoin();
        } catch (Throwable t) {
            return false;
        }
    }//private boolean executeQueryInsideTxCache(){}

    /**
     * <b>Generated code</b>
     * stores the DataObjects matching the current query conditions.
     * It is called from
     * <ul>
     * <li> <code>getDOArray()</code>
     * <li> <code>getNextDO()</code>
     * </ul>
     */
    private void runQuery() throws DataObjectException, NonUniqueQueryException {

        // Runs _runQuery and, where allowed, folds in the transaction's uncommitted changes so
        // that results reflect them.
        boolean eqitc = executeQueryInsideTxCache();
        // For a unique lookup on non-OID conditions, a DO changed in this transaction that matches
        // is returned directly, skipping the database.
        if (eqitc && uniqueInstance && hasNonOidCond) {
            List tmp = _tr_(transaction).checkChanged("SHKResourcesTable", queryItem, null);
            if (!tmp.isEmpty()) {
                DOs = new ResourceDO[] { (ResourceDO) tmp.get(0) };
                arrayIndex = 0;
                return;
            }
        }
        _runQuery();
        // The merge only happens without skip, limit or an OR in the query ID, because
        // checkChanged reworks the whole list and cannot respect paging or OR logic.
        if (eqitc && databaseLimit == 0 && readSkip == 0 &&
                (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
            List localDOs = _tr_(transaction).checkChanged("SHKResourcesTable", queryItem, DOs);
            DOs = new ResourceDO[localDOs.size()];
            localDOs.toArray(DOs);
        }
    }//private void runQuery() throws DataObjectException, NonUniqueQueryException

    /**
     * Produces DOs for the current conditions. It tries, in order, the by-OID cache lookup, the
     * full DataStruct cache, the query cache and finally the database. It also records rows in the
     * query cache item, updates statistics, and maps SQL errors to DataObjectException.
     */
    private void _runQuery() throws DataObjectException, NonUniqueQueryException {
        ResourceDO.printMsg(7, new StringBuffer().append("_runQuery() 4 SHKResourcesTable ").
                append(builder.getSQLwithParms()).toString());
        // Cleared first, so even a failed run is not repeated automatically by later getNextDO
        // calls.
        needToRun = false;
        arrayIndex = -1;

        DBQuery dbQuery = null;

        Date startQueryTime = new Date();
        Date stopQueryTime = null;
        long queryTime = 0;
        Date currentQueryTime = null;
        long passedQueryTime = 0;
        boolean readDOs = false;
        boolean canUseQueryCache = true;

        CacheStatistics stat = null;

        boolean resultsFromQCache = false;

        QueryCacheItem queryCachedItem = null;

        // UNION queries cannot be turned into ResourceDO objects, so they are rejected before any
        // cache or database work.
        if (builder.isUnionTableJoin()) {

            throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
        }

        if (transaction != null && transaction instanceof CachedDBTransaction) {

            // With auto-write, pending changes are flushed first so the database query sees them.
            if (((CachedDBTransaction) transaction).getAutoWrite()) {
                try {
                    transaction.write();
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                    throw new DataObjectException(new StringBuffer().append("Couldn't write transaction: ").append(sqle).toString());
                }
            }

            ((CachedDBTransaction) transaction).dontAggregateDOModifications();
        }

        // In full-cache mode, a table changed in this transaction makes the in-memory candidates
        // stale, so they are dropped and the database is used.
        if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded && !tableModified && transaction != null) {
            if (_tr_(transaction).isTableModified("SHKResourcesTable")) {
                tableModified = true;
                cacheHits.clear();
            }
        }

        try {
            QueryResult results = null;
            DOShell shell = null;

            // The pure OID path never touches the query cache: it tries the transaction cache,
            // then the DataStruct cache, and leaves results empty on a miss so the database branch
            // runs.
            if (isQueryByOId && !hasNonOidCond) {
                builder.setCurrentFetchSize(1);
                results = new QueryResult();

                if (currentHandle != null) {
                    if (transaction != null) {
                        // Skipped with loadData, because a transaction-cache DO may not carry
                        // fully loaded data.
                        if (_tr_(transaction).getTransactionCache() != null && !(loadData == true)) {
                            ResourceDO DO = (ResourceDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                            if (DO != null) {
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }

                    if (!resultsFromQCache) {
                        ResourceDataStruct DS = (ResourceDataStruct) ResourceDO.cache.getDataStructByHandle(currentHandle);
                        // With loadData, an empty DataStruct, which holds only a key, cannot be
                        // used; otherwise any entry is accepted.
                        if ((DS != null) && (!DS.isEmpty() || !(loadData == true))) {
                            ResourceDO DO = ResourceDO.ceInternal(DS.get_OId(), transaction);
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                }


            } else if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded && !hitDb && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0 && !builder.isMultiTableJoin() && !tableModified) {
                // The full DataStruct cache can answer by itself: cacheHits was already narrowed
                // by every condition setter, and the later full-cache branch converts it to DOs.
                resultsFromQCache = true;
            } else {

                // Statistics slots: 3 counts multi-table joins, 2 complex (hitDb) queries and 1
                // simple queries; they track query-cache accesses at caching level 2.
                if (ResourceDO.cache.getLevelOfCaching() == 2) {
                    if (builder.isMultiTableJoin()) {
                        stat = null;
                        stat = ResourceDO.statistics.getCacheStatistics(3);
                        if (stat != null) stat.incrementCacheAccessNum(1);
                    } else {
                        if (hitDb) {
                            stat = null;
                            stat = ResourceDO.statistics.getCacheStatistics(2);
                            if (stat != null) stat.incrementCacheAccessNum(1);
                        } else {
                            stat = null;
                            stat = ResourceDO.statistics.getCacheStatistics(1);
                            if (stat != null) stat.incrementCacheAccessNum(1);
                        }
                    }
                }

                if (transaction != null) {
                    // The transaction can veto query-cache use, for example while it holds changes
                    // that cached results would not show.
                    canUseQueryCache = !transaction.preventCacheQueries();
                }

                if (ResourceDO.cache.getLevelOfCaching() == 2 && canUseQueryCache) {

                    // The SQL text with bound parameters is the query-cache key, so queries that
                    // differ only in parameter values get separate entries.
                    String queryID = builder.getSQLwithParms();
                    int limitOfRes = 0;
                    int resNum = 0;
                    int evaluateNo = 0;

                    if (builder.isMultiTableJoin()) {
                        queryCachedItem = ((QueryCache) ResourceDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                    } else {
                        if (hitDb) {
                            queryCachedItem = ((QueryCache) ResourceDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                        } else {
                            queryCachedItem = ((QueryCache) ResourceDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);
                        }
                    }

                    // A query not cached yet registers the current item, which the database loop
                    // then fills row by row.
                    queryItem.setQueryId(queryID);
                    if (queryCachedItem == null) {
                        if (builder.isMultiTableJoin()) {
                            ((QueryCache) ResourceDO.cache).addMultiJoinQuery(queryItem);
                        } else {
                            if (hitDb) {
                                ((QueryCache) ResourceDO.cache).addComplexQuery(queryItem);
                            } else {
                                ((QueryCache) ResourceDO.cache).addSimpleQuery(queryItem);
                            }
                        }
                    } else {
                        // A cached item is reused only when order does not matter or the cached
                        // query has not been invalidated by changes.
                        if (!isOrderRelevant() || !queryCachedItem.isModifiedQuery()) {
                            if (builder.isMultiTableJoin()) {
                                stat = null;
                                stat = ResourceDO.statistics.getCacheStatistics(3);
                                if (stat != null) stat.incrementCacheHitsNum(1);
                            } else {
                                if (hitDb) {
                                    stat = null;
                                    stat = ResourceDO.statistics.getCacheStatistics(2);
                                    if (stat != null) stat.incrementCacheHitsNum(1);
                                } else {
                                    stat = null;
                                    stat = ResourceDO.statistics.getCacheStatistics(1);
                                    if (stat != null) stat.incrementCacheHitsNum(1);
                                }
                            }

                            // The cache is asked for skip plus limit rows; for example, readSkip 5
                            // and databaseLimit 10 request 15, or all rows when no limit is set.
                            if (databaseLimit == 0) {
                                limitOfRes = 0;
                            } else {
                                limitOfRes = readSkip + databaseLimit;
                            }
                            if (!unique) {
                                if (builder.isMultiTableJoin()) {
                                    results = ((QueryCache) ResourceDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                } else {
                                    if (hitDb) {
                                        results = ((QueryCache) ResourceDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                    } else {
                                        results = ((QueryCache) ResourceDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                    }
                                }
                            } else {
                                if (builder.isMultiTableJoin()) {
                                    results = ((QueryCache) ResourceDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                } else {
                                    if (hitDb) {
                                        results = ((QueryCache) ResourceDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                    } else {
                                        results = ((QueryCache) ResourceDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                    }
                                }
                            }
                            if (results != null) {
                                resNum = results.DOs.size();

                                // Skipping is done here on the cached handles: with 20 results and
                                // readSkip 5 the first five are removed, while 3 results with
                                // readSkip 5 leave none.
                                if (readSkip > 0) {
                                    if (results.DOs.size() > readSkip) {
                                        for (int i = 0; i < readSkip; i++) {
                                            results.DOs.remove(0);
                                        }
                                    } else {
                                        results.DOs.clear();
                                    }
                                }
                                // Turns handle strings into shells, filling those already cached
                                // and listing the rest in results.lazy.
                                results = getCachedResults(results);

                                // Getting exactly skip+limit rows means more may exist: for
                                // example, skip 5, limit 10, resNum 15 and 40 cached results set
                                // the flag, as does an equal count on an incomplete cached item.
                                if (databaseLimit != 0 && resNum == (readSkip + databaseLimit)) {
                                    int cachedResultsNum = queryCachedItem.getResultNum();
                                    if (resNum < cachedResultsNum) {
                                        databaseLimitExceeded = true;
                                    } else if (resNum == cachedResultsNum && !queryCachedItem.isCompleteResult()) {
                                        databaseLimitExceeded = true;
                                    }
                                }

                                // Cached results are trusted only if they cover what was asked
                                // for: the limit was reached, maxDBrows was reached (counting rows
                                // skipped as duplicates), or the cached item is complete.
                                if ((databaseLimit != 0 && resNum == (readSkip + databaseLimit)) ||
                                        (maxDBrows != 0 && (resNum + results.skippedUnique) == maxDBrows) ||
                                        queryCachedItem.isCompleteResult()) {
                                    // Cost check: for example, an average of 3 ms per OID query
                                    // times 4 lazy shells is 12 ms, which is no more than a cached
                                    // original time of 20 ms, so the cache is used and the lazy
                                    // DOs are loaded one by one.
                                    int lazyTime = ResourceDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                                    if (lazyTime <= queryCachedItem.getTime()) {
                                        resultsFromQCache = true;
                                        getQueryByOIds(results.lazy, startQueryTime);
                                    } else {
                                        // Falling back to the database recomputes the flag, so the
                                        // value inferred from the cache is cleared.
                                        databaseLimitExceeded = false;
                                    }
                                } else {
                                    databaseLimitExceeded = false;
                                }
                            }
                        }
                    }
                }
            }

            // first for clause test the case when user wants to force to execute query to database
            // second for clause tests if there were cache hits from query cache or simple cache
            if (!userHitDb && resultsFromQCache) {
                // Conditions match those that set resultsFromQCache for full-cache mode; the
                // by-OID shortcut is excluded because its results were already built above.
                if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded && !hitDb && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0 && !builder.isMultiTableJoin() && !tableModified) {
                    if (!(currentHandle != null && isQueryByOId && !hasNonOidCond)) {
                        results = new QueryResult();
                        // readSkip is 0 on this branch, so this just checks that cacheHits is
                        // non-empty; otherwise results stays empty.
                        if (readSkip < cacheHits.size()) {
                            results.DOs = new Vector();
                            ResourceDO DO = null;
                            ResourceDataStruct DS = null;
                            String cachePrefix = new StringBuffer().append(getLogicalDatabase()).append(".").
                                    append("SHKResourcesTable").
                                    append(".").toString();
                            int resNumber = 0;

                            Vector uniqueResults = new Vector();

                            for (int i = 0; i < cacheHits.size(); i++) {

                                boolean findInTransactionCache = false;

                                DS = (ResourceDataStruct) cacheHits.get(i);

                                if (transaction != null) {
                                    // A DO from the transaction cache takes precedence over one
                                    // rebuilt from the shared DataStruct, because it may hold
                                    // uncommitted changes.
                                    if (_tr_(transaction).getTransactionCache() != null && !(loadData == true)) {
                                        DO = (ResourceDO) _tr_(transaction).getTransactionCache().getDOByHandle(new StringBuffer().append(cachePrefix).append(DS.get_Handle()).toString());
                                        if (DO != null) {
                                            findInTransactionCache = true;
                                        }
                                    }
                                }

                                if (!findInTransactionCache) {
                                    DO = ResourceDO.ceInternal(DS.get_OId(), transaction);
                                }

                                // Uniqueness is tracked by the prefixed handle, so the same object
                                // reached through two entries appears once.
                                if (unique) {
                                    if (!uniqueResults.contains(new StringBuffer().append(cachePrefix).append(DS.get_Handle()).toString())) {
                                        uniqueResults.add(new StringBuffer().append(cachePrefix).append(DS.get_Handle()).toString());
                                        results.DOs.add(DO);
                                        resNumber++;
                                    }
                                } else {
                                    results.DOs.add(DO);
                                    resNumber++;
                                }
                            }
                            // Marks that results.DOs now holds ResourceDO objects directly rather
                            // than DOShell wrappers, which changes how DOs is filled below.
                            readDOs = true;
                        }
                    }
                }
            } else {
                ResourceDO.printMsg(7, new StringBuffer().append("...going to db... resultsFromQCache:").append(resultsFromQCache).toString());
                // Database path, taken when the cache could not answer or the caller forced it
                // with hitDatabase().
                dbQuery = ResourceDO.createQuery(transaction);
                if (uniqueInstance) {
                    builder.setCurrentFetchSize(1);
                }
                results = new QueryResult();
                int resultCount = 0;
                boolean bHasMoreResults = false;

                // Full columns are selected unless lazy loading or caching is active with
                // primary-key selection allowed and no loadData; in that case only OID and version
                // are read, and DOs are built from the cache by OID.
                if (!(ResourceDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) || builder.getPreventPrimaryKeySelect() || loadData == true) {
                    builder.setSelectClause(ResourceDO.columnsNameString);
                } else {
                    // lazy loading
                    builder.resetSelectedFields();
                    builder.setSelectClause(new StringBuffer().append("SHKResourcesTable.").append(ResourceDO.get_OIdColumnName()).append(", SHKResourcesTable.").append(ResourceDO.get_versionColumnName()).toString());

                }

                // DBQuery calls back into executeQuery, which stores resultSet for the loops
                // below.
                dbQuery.query(this);
                if (!unique) {
                    int iteration = 0;
                    try {
                        // next() is evaluated before the limit test, so when the loop stops at the
                        // limit, bHasMoreResults tells whether another row existed.
                        while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit)) {
                            currentQueryTime = new Date();
                            passedQueryTime = (currentQueryTime.getTime() - startQueryTime.getTime());
                            // Checked per row, so a slow read is interrupted at the first row
                            // after the limit passes.
                            if ((this.queryTimeLimit > 0) && (passedQueryTime > this.queryTimeLimit)) {
                                ResourceDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=10).");
                                ResourceDO.printMsg(7, new StringBuffer().append("Forced query interrupt, query time limit exceeded (errID=10)").
                                        append("( QueryTimeLimit = ").append(this.queryTimeLimit).append(" : PassedQueryTime = ").
                                        append(passedQueryTime).append(" ) SQL = ").append(builder.getSQLwithParms()).toString());
                                throw new SQLException(new StringBuffer().append("Forced query interrupt (errID=10).").toString());
                            }
                            ResourceDO newDO = null;
                            if (ResourceDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) {
                                if (builder.getPreventPrimaryKeySelect() || loadData == true) {
                                    newDO = ResourceDO.ceInternal(resultSet, transaction);
                                } else {
                                    // lazy loading
                                    newDO = ResourceDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                    newDO.set_Version(resultSet.getInt(ResourceDO.get_versionColumnName()));
                                }
                            } else {
                                newDO = ResourceDO.ceInternal(resultSet, transaction);
                            }

                            if (transaction == null) {
                                if (newDO != null) {
                                    if (newDO.isTransactionCheck()) {
                                        ResourceDO.printMsg(4, new StringBuffer().append("DO without transaction context is created : ").append("Database: ").
                                                append(newDO.get_OriginDatabase()).append(" ").append("ResourceDO class, oid: ").
                                                append(newDO.get_Handle()).append(", version: ").append(newDO.get_Version()).append(" \n").toString());
                                        (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                                    }
                                }
                            }
                            // Every row, including skipped ones, goes into the query cache item,
                            // so a cached entry covers results from the first row.
                            if (queryItem != null) {
                                queryItem.add((ResourceDataStruct) newDO.originalData_get());
                            }

                            // For example, with readSkip 2 the rows at counts 0 and 1 are read and
                            // cached but not returned.
                            if (resultCount >= readSkip) {
                                shell = new DOShell(newDO);
                                results.DOs.add(shell);
                            }
                            resultCount++;
                            iteration++;
                        }
                    } catch (SQLException e) {

                        DODS.getLogChannel().write(3, new StringBuffer().append("(SQLError):(ReadingResultSet):(errID=50):(").
                                append(e.getMessage()).append(")").toString());
                        DODS.getLogChannel().write(7, new StringBuffer().append("(SQLError):(ReadingResultSet):(errID=50):(element-at:").
                                append(iteration).append(") ").append("sql = ").append(builder.getSQLwithParms()).toString());

                        throw e;
                    }
                } else {
                    int iteration = 0;
                    // Holds handles already seen so duplicate rows are ignored; only distinct rows
                    // advance resultCount and the skip.
                    HashSet hsResult = new HashSet(readSkip + databaseLimit);
                    try {
                        while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit)) {
                            currentQueryTime = new Date();
                            passedQueryTime = (currentQueryTime.getTime() - startQueryTime.getTime());
                            if ((this.queryTimeLimit > 0) && (passedQueryTime > this.queryTimeLimit)) {
                                ResourceDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=20).");
                                ResourceDO.printMsg(7, new StringBuffer().append("Forced query interrupt, query time limit exceeded (errID=20)").
                                        append("( QueryTimeLimit = ").append(this.queryTimeLimit).append(" : PassedQueryTime = ").
                                        append(passedQueryTime).append(" ) SQL = ").append(builder.getSQLwithParms()).toString());
                                throw new SQLException(new StringBuffer().append("Forced query interrupt (errID=20).").toString());
                            }

                            ResourceDO newDO = null;

                            if (ResourceDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) {
                                if (builder.getPreventPrimaryKeySelect() || loadData == true) {
                                    newDO = ResourceDO.ceInternal(resultSet, transaction);
                                } else {
                                    // lazy loading
                                    newDO = ResourceDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                    newDO.set_Version(resultSet.getInt(ResourceDO.get_versionColumnName()));
                                }
                            } else {
                                newDO = ResourceDO.ceInternal(resultSet, transaction);
                            }

                            if (transaction == null) {
                                if (newDO != null) {
                                    if (newDO.isTransactionCheck()) {
                                        ResourceDO.printMsg(4, new StringBuffer().append("DO without transaction context is created : ").append("Database: ").
                                                append(newDO.get_OriginDatabase()).append(" ").append("ResourceDO class, oid: ").
                                                append(newDO.get_Handle()).append(", version: ").append(newDO.get_Version()).append(" \n").toString());
                                        (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                                    }
                                }
                            }
                            if (queryItem != null) {
                                queryItem.add((ResourceDataStruct) newDO.originalData_get());
                            }

                            // A repeated handle, for example from a join, is still recorded in the
                            // cache item but neither returned nor counted toward the skip.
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

                        DODS.getLogChannel().write(3, new StringBuffer().append("(SQLError):(ReadingResultSet):(errID=40)(").
                                append(e.getMessage()).append(")").toString());
                        DODS.getLogChannel().write(7, new StringBuffer().append("(SQLError):(ReadingResultSet):(errID=40):(element-at:").
                                append(iteration).append(") ").append("sql = ").append(builder.getSQLwithParms()).toString());

                        throw e;
                    }
                }
                // Reaching the limit with a row still pending means more data exists; the result
                // set is closed early and the flag is set.
                if (results.DOs.size() == databaseLimit && bHasMoreResults) {
                    resultSet.close();
                    databaseLimitExceeded = true;
                }
                // set variable completeResult
                if (maxDBrows > 0) {
                    // in this case I can't be sure that complete set of data was retrieved
                    if (!bHasMoreResults && databaseLimit > 0 && databaseLimit < maxDBrows) {
                        // With maxDBrows active, completeness is claimed only when the limit, not
                        // maxDBrows, stopped the read and no row remained.
                        queryItem.setCompleteResult(true);
                    }
                } else {
                    // here I'm sure that complete set of data was retrieved
                    if (!bHasMoreResults) {
                        queryItem.setCompleteResult(true);
                    }
                }
                stopQueryTime = new Date();
                queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
                if (queryItem != null) {
                    // The elapsed time is stored on the item; later runs compare it with the
                    // estimated cost of loading lazy shells.
                    queryItem.setTime(new Long(queryTime).intValue());
                    if (queryCachedItem != null) {
                        // The new item replaces the cached one if it is complete, if the cached
                        // one is stale and order matters, or if it holds more rows.
                        if ((queryItem.isCompleteResult() || (queryCachedItem.isModifiedQuery() && isOrderRelevant())) ||
                                (queryCachedItem.getResultNum() < queryItem.getResultNum())) {
                            if (builder.isMultiTableJoin()) {
                                ((QueryCache) ResourceDO.cache).addMultiJoinQuery(queryItem);
                            } else {
                                if (hitDb) {
                                    ((QueryCache) ResourceDO.cache).addComplexQuery(queryItem);
                                } else {
                                    ((QueryCache) ResourceDO.cache).addSimpleQuery(queryItem);
                                }
                            }
                        } else {
                            // Otherwise a cached item with fewer rows than requested and fewer
                            // than maxDBrows must hold everything; for example, 7 rows against
                            // skip+limit 10 and maxDBrows 100.
                            if ((queryCachedItem.getResultNum() < (readSkip + databaseLimit)) && queryCachedItem.getResultNum() < maxDBrows) {
                                queryCachedItem.setCompleteResult(true);
                            }
                        }
                        if ((queryItem.getResultNum() < (readSkip + databaseLimit)) && queryItem.getResultNum() < maxDBrows) {
                            queryItem.setCompleteResult(true);
                        }
                    }
                }

                // Only logs; the query result is kept even when it ran longer than maxExecuteTime.
                if (maxExecuteTime > 0 && queryTime > maxExecuteTime) {
                    ResourceDO.printMsg(4, new StringBuffer().append("sql = ").append(builder.getSQLwithParms()).
                            append(" execute time = ").append(queryTime).append("max table execute time = ").
                            append(maxExecuteTime).toString());
                }
            }

            if (results != null) {
                // Checked after all branches, so cache paths enforce requireUniqueInstance just as
                // the database path does; cache sizes and content are logged first.
                if (results.DOs.size() > 1 && uniqueInstance == true) {
                    ResourceDO.printMsg(4, "==================");
                    ResourceDO.printMsg(4, "will throw non-unique exception");
                    ResourceDO.printMsg(4, new StringBuffer().append("results.DO.size()=").append(results.DOs.size()).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("results.DO=").append(results.DOs).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("datastruct cache size ").append(ResourceDO.cache.getCacheAdministration(0).getCacheSize()).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("simple qry cache size ").append(ResourceDO.cache.getCacheAdministration(1).getCacheSize()).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("complex qy cache size ").append(ResourceDO.cache.getCacheAdministration(2).getCacheSize()).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("multij qry cache size ").append(ResourceDO.cache.getCacheAdministration(3).getCacheSize()).toString());
                    ResourceDO.printMsg(4, new StringBuffer().append("cache content ").append(ResourceDO.cache.getCacheContent()).toString());
                    ResourceDO.printMsg(4, "==================");

                    throw new NonUniqueQueryException("Too many\trows returned from database");
                }
                // readDOs decides whether entries are DOs themselves, as in the full-cache path,
                // or DOShell wrappers, as in the query-cache and database paths.
                DOs = new ResourceDO[results.DOs.size()];
                if (readDOs == true) {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ResourceDO) results.DOs.elementAt(i);
                    }
                } else {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (ResourceDO) ((DOShell) results.DOs.elementAt(i)).dataObject;
                    }
                }

                arrayIndex = 0;
            } else {
                // When no branch produced results, an empty array is used and arrayIndex stays -1,
                // so getNextDO returns null.
                DOs = new ResourceDO[0];
            }

            // The pure OID lookup and other queries update separate statistics, the first of them
            // the average used in the lazy-load cost check.
            if (isQueryByOId && !hasNonOidCond) {
                ResourceDO.statistics.incrementQueryByOIdNum();
                ResourceDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue(), 1);
            } else {
                ResourceDO.statistics.incrementQueryNum();
                ResourceDO.statistics.updateQueryAverageTime(new Long(queryTime).intValue());
            }

        } catch (SQLException se) {

            // SQLState "02" with code 100 and "S1000" with code -268 get specific messages; any
            // other state becomes a generic data object error.
            if (null == se.getSQLState()) {
                // this should really never happen
                throw new DataObjectException("Unknown SQLException", se);
            } else // if no data found
                if (se.getSQLState().startsWith("02") &&
                        se.getErrorCode() == 100) {
                    throw new DataObjectException(
                            "Update or delete\tDO is out of synch", se);
                } // violation of integrity constraint
                else if (se.getSQLState().equals("S1000") &&
                        se.getErrorCode() == -268) {
                    throw new DataObjectException(
                            "Integrity constraint\tviolation", se);
                } else {
                    throw new DataObjectException("Data Object\tError", se);
                }
        } catch (ObjectIdException oe) {

            throw new DataObjectException("Object ID Error", oe);
        } catch (DatabaseManagerException de) {

            throw new DataObjectException(
                    "Database connection\tError", de);
        } finally {
            // Released in every outcome so the connection returns even after an exception or a
            // forced interrupt.
            if (null != dbQuery) {
                dbQuery.release();
            }
        }// try catch finally
    }//private void _runQuery() throws DataObjectException, NonUniqueQueryException


    /**
     * IMPORTANT::::
     * This method is used to set the max number of rows for this query
     * this is usefull when user must limit number of rows
     * Setting to 0 will return all records
     * Setting to a value by calling this method will override default max rows
     * returned which is setted in the configuration file
     */
    public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException {
        // Also affects cache decisions: any non-zero value disables the full-cache shortcut and
        // enters the completeness checks on query-cache items.
        this.maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
    }//public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException


    /**
     * Returns the number of rows to be returned from the database
     *
     */
    public int getMaxRows() {
        return maxDBrows;
    }//public int getMaxRows(){}


    /**
     * Read by _runQuery when deciding whether a modified cached query item may still be reused.
     */
    public boolean isOrderRelevant() {
        return orderRelevant;
    }//public boolean isOrderRelevant() {}


    public void setOrderRelevant(boolean newOrderRelevant) {
        this.orderRelevant = newOrderRelevant;
    }//public void setOrderRelevant(boolean newOrderRelevant) {}


    /**
     * In milliseconds, compared with Date differences; 0 turns off the interrupt.
     */
    protected void setQueryTimeLimit(int qTimeLimit) {
        this.queryTimeLimit = qTimeLimit;
    }//protected void setQueryTimeLimit(int qTimeLimit){}


    protected void setMaxExecuteTime(int maxExeTime) {
        this.maxExecuteTime = maxExeTime;
    }//protected void setMaxExecuteTime(int maxExeTime){}


    /**
     * Expects result.DOs to hold handle strings and replaces them with DOShell objects in the same
     * order. Each handle is looked up in the transaction cache, then in the DataStruct cache;
     * misses are added to result.lazy with no DO. Returns null only when DOs is null.
     */
    public QueryResult getCachedResults(QueryResult result) throws DataObjectException {
        Vector tempVec = result.DOs;
        if (tempVec == null) return null;

        result.DOs = new Vector();
        result.lazy = new Vector();
        DOShell shell = null;
        ResourceDO cacheDO = null;
        ResourceDataStruct cacheDS = null;
        String handle = "";

        String cachePrefix = new StringBuffer().append(getLogicalDatabase()).append(".").
                append("SHKResourcesTable").append(".").toString();

        for (int i = 0; i < tempVec.size(); i++) {
            // Null handles are dropped, so the returned list can be shorter than the input.
            if (tempVec.get(i) == null) continue;
            cacheDO = null;
            cacheDS = null;
            handle = (String) tempVec.get(i);

            shell = new DOShell(handle);

            if (transaction != null) {
                // As elsewhere, loadData bypasses the transaction cache because its DOs may not be
                // fully loaded.
                if (_tr_(transaction).getTransactionCache() != null && !(loadData == true)) {
                    try {
                        cacheDO = (ResourceDO) _tr_(transaction).getTransactionCache().getDOByHandle(new StringBuffer().append(cachePrefix).append(handle).toString());
                    } catch (Exception e) {
                    }
                }
            }

            if (cacheDO == null) {
                cacheDS = (ResourceDataStruct) ResourceDO.cache.getDataStructByHandle(new StringBuffer().append(cachePrefix).append(handle).toString());
                if (cacheDS != null) {
                    try {
                        cacheDO = ResourceDO.ceInternal(cacheDS.get_OId(), transaction);
                    } catch (Exception e) {
                    }
                }
            }
            if (cacheDO == null) {
                result.lazy.add(shell);
            } else {
                shell.dataObject = cacheDO;
            }
            // Lazy shells are still added in place, so result order is kept; getQueryByOIds fills
            // their dataObject later.
            result.DOs.add(shell);
        }
        return result;
    }//public QueryResult getCachedResults(QueryResult result) throws DataObjectException


    /**
     * Generates an XML document compliant with the RowSet standard.
     */
    public void writeXML(Writer ow)
            throws DataObjectException, NonUniqueQueryException {

        // Running the query first means it takes part in the same lazy execution and caching as
        // getDOArray.
        ResourceDO[] arr = getDOArray();

        try {
            // The whole document is built in a StringWriter and written to the caller's writer
            // only at the end, so a failure midway writes nothing to it.
            Writer w = new StringWriter();
            ResourceDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ResourceDataStruct.writeXMLMetadata(w);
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
    }//public void writeXML(Writer ow)


    /**
     * Writes the properties part of the RowSet XML document.
     */
    private void writeXMLProperties(Writer w) throws DataObjectException {

        try {
            w.write("  <wrs:properties>\n");
            // The command element holds the SQL with bound parameters; most other RowSet
            // properties are written as empty elements.
            w.write(new StringBuffer().append("    <wrs:command>").append(builder.
                    getSQLwithParms()).append("</wrs:command>\n").toString());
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
            w.write("    <wrs:table-name>SHKResourcesTable</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write(
                    new StringBuffer().append("      <wrs:sync-provider-name>").
                    append(this.getClass().getName()).append(
                    "</wrs:sync-provider-name>\n").toString());
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }//private void writeXMLProperties(Writer w) throws DataObjectException


    /**
     * The first call runs the query; later calls return the same array until reset(), even if
     * conditions were added since.
     */
    public ResourceDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
        if (needToRun) {
            runQuery();
        }
        return DOs;
    }//public ResourceDO[] getDOArray() throws DataObjectException, NonUniqueQueryException


    public ResourceDO getNextDO()
            throws DataObjectException, NonUniqueQueryException {
        if (needToRun) {
            runQuery();
        }

        if (null == DOs) {
            // this should never be the case
            return null;
        }
        // Walks the same array that getDOArray returns; for example, with two results it returns
        // element 0, then 1, then null on every later call.
        if (arrayIndex < DOs.length) {
            return DOs[arrayIndex++];
        } else {
            return null;
        }
    }//public ResourceDO getNextDO() throws DataObjectException, NonUniqueQueryException

    // QUERY ITEN METHODS
    public void setQueryOId(ObjectId oid) {
        // Builds the prefixed handle "<db>.SHKResourcesTable.<oid>", the same form cacheHits
        // entries and the transaction cache use.
        String handle = new StringBuffer().append(getLogicalDatabase()).append(".").
                append("SHKResourcesTable").
                append(".").append(oid.toString()).toString();

        // In full-cache mode, every candidate whose cache handle differs is removed, leaving at
        // most the object with this OID.
        if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded) {
            ResourceDataStruct DS = null;
            for (int i = 0; i < cacheHits.size(); i++) {
                DS = (ResourceDataStruct) cacheHits.elementAt(i);

                String cacheHandle = null;
                try {
                    cacheHandle = DS.get_CacheHandle();
                } catch (Exception e) {
                }

                if (cacheHandle != null) {
                    if (!cacheHandle.equals(handle)) {
                        // The index steps back after removal so the element shifted into this slot
                        // is also checked.
                        cacheHits.removeElementAt(i--);
                    }
                }
            }
        }

        // A second OID condition counts as non-OID, disabling the single-object shortcut; only the
        // first stores currentHandle.
        if (isQueryByOId) {
            hasNonOidCond = true;
        } else {
            currentHandle = handle;
        }

        isQueryByOId = true;
        try {
            // Column 2 is the OID in the query cache's Condition numbering (username uses 0 and
            // name 1).
            Condition cond = new Condition(2, handle, "=");
            queryItem.addCond(cond);
        } catch (Exception e) {
            ResourceDO.printMsg(7, " ResourceQuery class\n : condition are not added");
        }

        // The WHERE clause is always added, so the database path filters by primary key even when
        // a cache answers first.
        builder.addWhere(ResourceDO.PrimaryKey, oid.toBigDecimal(),
                "=");
    }//public void setQueryOId(ObjectId oid)


    /**
     * <b>Generated code</b>
     *
     * @exception ObjectIdException	could not create an ObjectId from
     * 				the given handle.
     */
    public void setQueryHandle(String handle) throws ObjectIdException {
        // The handle must be parseable by ObjectId, otherwise ObjectIdException propagates before
        // any condition is added.
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }//public void setQueryHandle(String handle) throws ObjectIdException


    /**
     * <b>Generated code</b>
     */
    public void requireUniqueInstance() {
        // Enforced after the run, in _runQuery, for every source of results.
        uniqueInstance = true;
    }//public void requireUniqueInstance()

    /**
     * Sets new value for load data flag.
     */
    public void setLoadData(boolean newValue) {
        loadData = newValue;
    }//public void setLoadData(boolean newValue)

    /**
     * Gets load data flag.
     */
    public boolean getLoadData() {
        // Reports true also when lazy loading or caching is active, even if setLoadData was never
        // called.
        if (loadData == true) return true;
        return (ResourceDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching());
    }//public boolean getLoadData()

    /**
     * <b>Generated code</b>
     *
     * Performs the following:
     * <ol>
     * <li> resets the query builder
     * <li> sets up DOs to null
     * <li> sets up the uniqueInstance flag to false - requireUniqueInstance
     * not called
     * <li> sets up the needToRun flag to true, to indicate that the sql has
     * not yet been run
     * </ol>
     */
    public void reset() {
        // When the DataStruct cache grows past the configured count limit, the static full-cache
        // flag is turned off for every query; for example, limit 1000 with 1200 entries.
        if ((ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded) && (ResourceDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0)) {
            if (ResourceDO.cache.getCacheAdministration(0).getCacheSize() > ResourceDO.cache.getTableConfiguration().getFullCacheCountLimit()) {
                ResourceDO.isFullCacheNeeded = false;
            }
        }

        tableModified = false;

        // cacheHits starts with the whole cache content; a pending asynchronous cache load forces
        // the database instead, and a table changed in the transaction blocks the full-cache path.
        if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded) {
            cacheHits = new Vector();
            if (ResourceDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
            } else {
                if (transaction != null) {
                    if (_tr_(transaction).isTableModified("SHKResourcesTable")) {
                        tableModified = true;
                    } else {
                        Map m = ResourceDO.cache.getCacheContent();
                        if (null != m) {
                            // The cache map is locked while its values are copied so concurrent
                            // changes do not corrupt the snapshot.
                            synchronized (m) {
                                cacheHits.addAll(m.values());
                            }
                        }
                    }
                } else {
                    Map m = ResourceDO.cache.getCacheContent();
                    if (null != m) {
                        synchronized (m) {
                            cacheHits.addAll(m.values());
                        }
                    }
                }
            }
        }

        // hitDb, userHitDb, readSkip, databaseLimit, unique, maxDBrows and orderRelevant are not
        // touched here and keep their values across reset.
        DOs = null;
        uniqueInstance = false;
        needToRun = true;
        isQueryByOId = false;
        hasNonOidCond = false;
        loadData = false;
        builder.reset();
        // A fresh query cache item is created only at caching level 2; at other levels queryItem
        // keeps its previous value.
        if (ResourceDO.cache.getLevelOfCaching() == 2) {
            queryItem = ((QueryCache) ResourceDO.cache).newQueryCacheItemInstance(logicalDatabase);
        }

        // Without a simple cache, every query goes to the database.
        if (!ResourceDO.isSimpleCacheUsed()) {
            hitDb = true;
        }
    }//public void reset()

    private boolean exactFlag(boolean exact) {
        return exact;
    }//private boolean exactFlag(boolean exact)

    /**
     * <b>Generated code</b>
     *
     * Execute the generated SQL statement.
     *
     * @see QueryBuilder#executeQuery(DBConnection conn).
     */
    public ResultSet executeQuery(DBConnection conn)
            throws SQLException {
        // enforce last fetch size and query timeout
        builder.setCurrentFetchSize(iCurrentFetchSize);
        // Fetch size, timeout and max execute time are applied just before execution, so setters
        // called after the conditions still take effect.
        builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
        builder.setMaxExecuteTime(maxExecuteTime);

        resultSet = builder.executeQuery(conn);
        return resultSet;
    }// public ResultSet executeQuery(DBConnection conn) throws SQLException {}

    /**
     * Iteration goes through getNextDO instead; this ExtendedQuery method always throws.
     */
    public Object next(ResultSet rs) throws SQLException, ObjectIdException {
        throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
    }//public Object next(ResultSet rs) throws SQLException, ObjectIdException {}


    /**
     * <b>Generated code</b>
     * Convenience method to convert user search values to database search values.
     * For example, escape all characters with special meaning to the database.
     * Called from query-by-member.
     */
    public String convertUserSearchValue(String userSearchValue) {
        // Delegates to the builder so that its wildcard, escape and trim settings apply;
        // setUserMatch* feeds the result into setDBMatch*.
        return builder.convertUserSearchValue(userSearchValue);
    }//public String convertUserSearchValue(String userSearchValue) {}

    /**
     * <b>Generated code</b>
     * Checks whether the database search value contains wildcards.
     */
    public boolean containsWildcards(String dbSearchValue) {
        return builder.containsWildcards(dbSearchValue);
    }//public boolean containsWildcards(String dbSearchValue) {}

    /**
     * Gets count with a count(*) query when the query has not been run yet
     * and no database limit is set.
     * Otherwise the query is run (if needed) and the data objects are counted.
     */
    public int getCount() throws NonUniqueQueryException,
            DataObjectException,
            SQLException,
            DatabaseManagerException {
        int rowCount = 0;

        // A COUNT(*) query is used only before the query runs and without a database limit;
        // otherwise the query runs and DOs is counted, so skip and limit apply. The COUNT path
        // always asks the database and ignores readSkip.
        if (needToRun && databaseLimit == 0) {
            rowCount = selectCount();
        } else {
            if (needToRun) {
                runQuery();
            }
            rowCount = DOs.length;
        }
        return rowCount;
    }//public int getCount() throws NonUniqueQueryException, DataObjectException, SQLException, DatabaseManagerException


    /**
     * Set cursor type
     */
    public void set_CursorType(int resultSetType, int resultSetConcurrency) {
        this.builder.setCursorType(resultSetType, resultSetConcurrency);
    }//public void set_CursorType(int resultSetType, int resultSetConcurrency)


    /**
     * Set fetch size to db statement
     */
    public void set_FetchSize(int iCurrentFetchSizeIn) {
        this.iCurrentFetchSize = iCurrentFetchSizeIn;
    }

    /**
     * Get fetch size to db statement
     */
    public int get_FetchSize() {
        // A negative stored value means the QueryBuilder default is reported.
        return (this.iCurrentFetchSize < 0 ? QueryBuilder.getDefaultFetchSize() : this.iCurrentFetchSize);
    }

    /**
     * Get queryTimeout to db statement
     */
    public int get_QueryTimeout() {
        return this.iCurrentQueryTimeout;
    }

    /**
     * Set queryTimeout to db statement
     */
    public void set_QueryTimeout(int iQueryTimeoutIn) {
        // A negative timeout is replaced by the QueryBuilder default at set time.
        this.iCurrentQueryTimeout = (iQueryTimeoutIn < 0 ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn);
    }

    /**
     * Executes the current query as a count(*) sql query and returns the
     * count of rows.
     */
    public int selectCount() throws SQLException, DatabaseManagerException {

        int rowCount = 0;

        // The select clause is swapped for COUNT(*) and restored in finally, so the query can
        // still be run normally afterwards.
        String tempClause = builder.getSelectClause();
        // assuming counter is not used in the query
        builder.setSelectClause(" count(*) as \"counter\" ");
        DBQuery dbQuery = null;
        try {
            dbQuery = ResourceDO.createQuery(transaction);
            dbQuery.query(this);

            // COUNT(*) always returns one row, so a single next() positions on the count.
            resultSet.next();
            rowCount = resultSet.getInt("counter");
        } finally {
            if (dbQuery != null) {
                dbQuery.release();
            }

            // The builder is closed and resultSet cleared so no open statement or stale result set
            // remains for the next execution.
            builder.close();
            resultSet = null;

            builder.setSelectClause(tempClause);
        }

        return rowCount;
    }//public int selectCount() throws SQLException, DatabaseManagerException


    /**
     * Decides whether DOs come from the cache: -1 never and 0 always; any other percentage p means
     * the used cache share must exceed p*100, for example p 0.5 with 60 percent used gives true.
     */
    private boolean isCaching() {
        double cachePercentage = ResourceDO.cache.getCachePercentage();
        double usedPercentage = 0;

        if (cachePercentage == -1) {
            return false;
        } else if (cachePercentage == 0) {
            return true;
        } else {
            try {
                usedPercentage = ResourceDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
            } catch (Exception ex) {
                return false;
            }
            if (usedPercentage > (ResourceDO.cache.getCachePercentage() * 100d)) {
                return true;
            } else {
                return false;
            }
        }
    }//private boolean isCaching()


    /**
     * Unchecked cast; with a transaction that is not a CachedDBTransaction the calls on the result
     * fail, and executeQueryInsideTxCache catches that failure.
     */
    private static CachedDBTransaction _tr_(DBTransaction dbt) {
        return (CachedDBTransaction) dbt;
    }//private static CachedDBTransaction _tr_(DBTransaction dbt)


    /**
     * When the table is configured as case-sensitive, operator codes are mapped to their
     * upper-case forms and "%xxxx" becomes "="; other codes and case-insensitive tables pass
     * through unchanged.
     */
    private String fixCaseSensitiveCondition(String cmp_op) {
        if (ResourceDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
            if (cmp_op.equals("%x%")) {
                return "%X%";
            } else if (cmp_op.equals("x%")) {
                return "X%";
            } else if (cmp_op.equals("%x")) {
                return "%X";
            } else if (cmp_op.equals("%xxxx")) {
                return "=";
            } else if (cmp_op.equals("x")) {
                return "X";
            } else if (cmp_op.equals("u")) {
                return "U";
            }
        }
        return cmp_op;
    }//private String fixCaseSensitiveCondition(String cmp_op)


    /**
     * Returns prefixed handles ("<db>.SHKResourcesTable.<oid>") for every matching row, using an
     * OID-only select that is restored afterwards. Any failure becomes an SQLException with a
     * fixed message.
     */
    Vector collectOIds() throws SQLException {
        Vector res = new Vector();
        String tempClause = builder.getSelectClause();
        builder.setSelectClause(new StringBuffer().append(" SHKResourcesTable.").append(ResourceDO.get_OIdColumnName()).append(" ").toString());
        DBQuery dbQuery = null;

        try {
            dbQuery = ResourceDO.createQuery(transaction);
            dbQuery.query(this);

            while (resultSet.next()) {
                String _OId = new StringBuffer().append(logicalDatabase).append(".").append("SHKResourcesTable").append(".").append(resultSet.getBigDecimal(ResourceDO.get_OIdColumnName()).toString()).toString();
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
    }//Vector collectOIds() throws SQLException


    // END QUERY ITEN METHODS
    //QUERY ATTRIBUTES METHODS

    public void setQueryUsername(String x, String cmp_op) throws DataObjectException, QueryException {
        boolean findInTransactionCache = false;
        String cachePrefix = new StringBuffer().append(getLogicalDatabase()).append(".").
                append("SHKResourcesTable").
                append(".").toString();

        // Any attribute condition turns off the by-OID shortcut and is recorded, as column 0, in
        // the query cache item.
        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        Condition cond = null;
        cond = new Condition(0, x, cmp_op);
        queryItem.addCond(cond);

        // After case mapping, these operator codes cannot be evaluated against cached values, so
        // the query is sent to the database.
        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
            hitDb = true;
        } else {

            // In full-cache mode, candidates are filtered now using the same comparison
            // QueryBuilder.compare applies, so later conditions narrow an already filtered list.
            if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded) {
                ResourceDO DO = null;
                ResourceDataStruct DS = null;

                if (!tableModified && transaction != null) {
                    // Once the transaction reports a change, the cached candidates are dropped and
                    // filtering stops for this query.
                    if (_tr_(transaction).isTableModified("")) {
                        tableModified = true;
                        cacheHits.clear();
                    }
                }

                if (!tableModified) {
                    for (int i = 0; i < cacheHits.size(); i++) {
                        try {

                            findInTransactionCache = false;

                            DS = (ResourceDataStruct) cacheHits.elementAt(i);

                            if (transaction != null) {
                                if (_tr_(transaction).getTransactionCache() != null) {
                                    // A DO from the transaction cache is compared in preference,
                                    // so uncommitted changes to the username count.
                                    DO = (ResourceDO) _tr_(transaction).getTransactionCache().getDOByHandle(new StringBuffer().append(cachePrefix).append(DS.get_Handle()).toString());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ResourceDO.ceInternal(DS.get_OId(), transaction);
                            }

                        } catch (Exception ex) {
                            // Any lookup failure aborts the condition; the WHERE clause below is
                            // then not added.
                            throw new DataObjectException("Error in query member stuff", ex);
                        }
                        String m = DO.getUsername();
                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            // The index steps back after removal so the next candidate is not
                            // skipped.
                            cacheHits.removeElementAt(i--);
                        }
                    }
                }
            }
        }

        // Always added, so the database path applies the same filter the cache did.
        builder.addWhere(ResourceDO.Username, x,
                cmp_op);
    }//public void setQueryUsername(String x, String cmp_op) throws DataObjectException, QueryException

    public void setQueryUsername(String x) throws DataObjectException, QueryException {
        // Equality is the default operator; it then passes through fixCaseSensitiveCondition.
        setQueryUsername(x, "=");
    }//public void setQueryUsername(String x) throws DataObjectException, QueryException


    public void addOrderByUsername(boolean direction_flag) {
        // Ordering forces the database because cached candidates carry no order.
        hitDb = true;
        builder.addOrderByColumn("Username",
                direction_flag ? "ASC" : "DESC");
    }//public void addOrderByUsername(boolean direction_flag)


    public void addOrderByUsername() {
        hitDb = true;
        builder.addOrderByColumn("Username", "ASC");
    }//public void addOrderByUsername()


    public void setUserMatchUsername(String x) throws DataObjectException, QueryException {
        // The value is escaped per the builder's user-string settings before matching.
        String y = convertUserSearchValue(x);
        setDBMatchUsername(y);
    }//public void setUserMatchUsername(String x) throws DataObjectException, QueryException


    public void setDBMatchUsername(String x) throws DataObjectException, QueryException {
        // Without wildcards and without appended "%", the match is a plain equality that the cache
        // can answer; otherwise a LIKE-style match clause forces the database.
        if (!containsWildcards(x) &&
                !builder.getUserStringAppendWildcard()) {
            setQueryUsername(x, "=");
        } else {
            builder.addMatchClause(ResourceDO.Username, x);
            hitDb = true;
        }
    }//public void setDBMatchUsername(String x) throws DataObjectException, QueryException


    public void setQueryName(String x, String cmp_op) throws DataObjectException, QueryException {
        boolean findInTransactionCache = false;
        String cachePrefix = new StringBuffer().append(getLogicalDatabase()).append(".").
                append("SHKResourcesTable").
                append(".").toString();

        // Same flow as setQueryUsername, recorded as column 1 and compared against getName().
        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        Condition cond = null;
        cond = new Condition(1, x, cmp_op);
        queryItem.addCond(cond);

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
            hitDb = true;
        } else {

            if (ResourceDO.cache.isFull() && ResourceDO.isFullCacheNeeded) {
                ResourceDO DO = null;
                ResourceDataStruct DS = null;

                if (!tableModified && transaction != null) {
                    // A transaction change drops the cached candidates, as in setQueryUsername.
                    if (_tr_(transaction).isTableModified("")) {
                        tableModified = true;
                        cacheHits.clear();
                    }
                }

                if (!tableModified) {
                    for (int i = 0; i < cacheHits.size(); i++) {
                        try {

                            findInTransactionCache = false;

                            DS = (ResourceDataStruct) cacheHits.elementAt(i);

                            if (transaction != null) {
                                if (_tr_(transaction).getTransactionCache() != null) {
                                    // The transaction-cache DO is preferred so uncommitted name
                                    // changes are compared.
                                    DO = (ResourceDO) _tr_(transaction).getTransactionCache().getDOByHandle(new StringBuffer().append(cachePrefix).append(DS.get_Handle()).toString());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }

                            if (!findInTransactionCache) {
                                DO = ResourceDO.ceInternal(DS.get_OId(), transaction);
                            }

                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }
                        String m = DO.getName();
                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            // The index steps back after removal so the shifted candidate is
                            // checked.
                            cacheHits.removeElementAt(i--);
                        }
                    }
                }
            }
        }

        // Always added, so the database path applies the same filter the cache did.
        builder.addWhere(ResourceDO.Name, x,
                cmp_op);
    }//public void setQueryName(String x, String cmp_op) throws DataObjectException, QueryException

    public void setQueryName(String x) throws DataObjectException, QueryException {
        setQueryName(x, "=");
    }//public void setQueryName(String x) throws DataObjectException, QueryException


    public void addOrderByName(boolean direction_flag) {
        // Ordering by name forces the database because cached candidates carry no order.
        hitDb = true;
        builder.addOrderByColumn("Name",
                direction_flag ? "ASC" : "DESC");
    }//public void addOrderByName(boolean direction_flag)


    public void addOrderByName() {
        hitDb = true;
        builder.addOrderByColumn("Name", "ASC");
    }//public void addOrderByName()


    public void setUserMatchName(String x) throws DataObjectException, QueryException {
        String y = convertUserSearchValue(x);
        setDBMatchName(y);
    }//public void setUserMatchName(String x) throws DataObjectException, QueryException


    public void setDBMatchName(String x) throws DataObjectException, QueryException {
        // Plain values become equality conditions the cache can answer; wildcards or appended "%"
        // force a database match.
        if (!containsWildcards(x) &&
                !builder.getUserStringAppendWildcard()) {
            setQueryName(x, "=");
        } else {
            builder.addMatchClause(ResourceDO.Name, x);
            hitDb = true;
        }
    }//public void setDBMatchName(String x) throws DataObjectException, QueryException


    // END QUERY ATTRIBUTES METHODS


    public static void _helperReconstrQuery(ResourceQuery q, int col, String value, String op) {
        // Rebuilds a condition from its Condition column number: 0 is username and 1 is name;
        // other numbers add nothing. Failures are printed to standard output and swallowed.
        try {
            switch (col) {
                case 0:
                    q.setQueryUsername(value, op);
                    break;
                case 1:
                    q.setQueryName(value, op);

            }
        } catch (Exception e) {
            System.out.println("**************************  _helperReconstrQuery catch blok");
        }

    }//public static void _helperReconstrQuery(ResourceQuery q, int col, String value, String op)


    public QueryBuilder getQueryBuilder() {
        // Callers can add arbitrary clauses the cache knows nothing about, so handing out the
        // builder forces the database.
        hitDb = true;
        return this.builder;
    }//public QueryBuilder getQueryBuilder()


    // allows to force 'OR' in simple cacxhe and database
    public void or() {
        // OR cannot be evaluated by the in-memory candidate filter, so it forces the database.
        hitDb = true;
        builder.addWhereOr();
    }//public void or()


    // allows to force open paren in simple cache
    public void openParen() {
        // Grouping is not modelled by the cache filter, so parentheses force the database as well.
        hitDb = true;
        builder.addWhereOpenParen();
    }//public void openParen()


    // allows to force close paren in simple cache
    public void closeParen() {
        hitDb = true;
        builder.addWhereCloseParen();
    }//public void closeParen()


    /**
     * Save the cache to file
     */
    public static void saveCache(String root) {
        // The file path is root, the package path with dots turned into separators, then
        // "Resource" twice; with '/' and root "/data" this gives
        // "/data/org/enhydra/shark/instancepersistence/data/Resource/Resource".
        String path = "org.enhydra.shark.instancepersistence.data.Resource";
        String fullPath = new StringBuffer().append(root).append(File.separatorChar).
                append(path.replace('.', File.separatorChar)).append(File.separatorChar).
                append("Resource").toString();


        // Only a QueryCacheImpl supports saving; any other cache type is left alone, and the DO
        // class is loaded once and memoized.
        if (ResourceDO.cache instanceof QueryCacheImpl) {
            ((QueryCacheImpl) ResourceDO.cache).saveCache((resourceDOClass == null ?
                    (resourceDOClass = loadClass("org.enhydra.shark.instancepersistence.data.ResourceDO")) :
                    resourceDOClass), fullPath
            );
        }

    }//public static void saveCache(String root)


    /**
     * Load the cache from file
     */
    public static void loadCache(String root) {
        String path = "org.enhydra.shark.instancepersistence.data.Resource";
        String fullPath = new StringBuffer().append(root).append(File.separatorChar).
                append(path.replace('.', File.separatorChar)).append(File.separatorChar).
                append("Resource").toString();

        // Loading needs both the DO and query classes, each resolved on first use and kept in the
        // static fields.
        if (ResourceDO.cache instanceof QueryCacheImpl) {
            ((QueryCacheImpl) ResourceDO.cache).loadCache((resourceDOClass == null ?
                    (resourceDOClass = loadClass("org.enhydra.shark.instancepersistence.data.ResourceDO")) :
                    resourceDOClass), (resourceQueryClass == null ?
                    (resourceQueryClass = loadClass("org.enhydra.shark.instancepersistence.data.ResourceQuery")) :
                    resourceQueryClass), fullPath);
        }

    }//public static void loadCache(String root)

    /**
     * Lazily filled by saveCache and loadCache through loadClass; unsynchronized, so concurrent
     * first calls may resolve the class twice.
     */
    static Class resourceDOClass;
    static Class resourceQueryClass;


    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original exception as its
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }//static Class loadClass(String className)

}//public class ResourceQuery
