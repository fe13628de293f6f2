/*
 * Builds and runs queries against the SHKProcessRequesters table and returns ProcessRequesterDO
 * objects, choosing on each run whether the answer comes from the transaction cache, the DO
 * data-struct cache, the query cache or the database. Callers add conditions through the
 * setQuery*, oid_setQuery* and match methods. Each of these adds a WHERE clause to the
 * QueryBuilder and a Condition to the QueryCacheItem, and, when the table is fully cached, it also
 * drops non-matching entries from the in-memory cacheHits list. Results are read through
 * getNextDO, getDOArray, getCount or writeXML; the first read calls runQuery once, guarded by
 * needToRun, and reset clears that state so the object can be reused. DBQuery calls back
 * executeQuery, which stores the ResultSet in a field that _runQuery, selectCount and collectOIds
 * then read. Flags such as hitDb, hasNonOidCond and tableModified build up while conditions are
 * added, and they decide which source a run uses.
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

public class ProcessRequesterQuery implements ExtendedQuery
{
    /**
     * Holds the SQL being assembled; every condition, ordering and select clause goes here, and
     * executeQuery runs it when DBQuery calls back.
     */
    private QueryBuilder builder;
    /**
     * Database name used both for the builder's vendor and as the first part of every cache
     * handle, "<db>.SHKProcessRequesters.<oid>"; it falls back to the manager's default database
     * when no vendor is known.
     */
    private String logicalDatabase;
    /**
     * Filled by executeQuery during dbQuery.query(this) and read right afterwards by _runQuery,
     * selectCount and collectOIds; the last two set it back to null once done.
     */
    private ResultSet resultSet = null;
        /**
         * Set by requireUniqueInstance; a run then fetches with size 1 and throws
         * NonUniqueQueryException when more than one DO results.
         */
        private  boolean uniqueInstance = false;
        /**
         * When true, transaction-cache lookups are skipped and all columns are selected, not only
         * the oid and version.
         */
        private boolean loadData = false;
    /**
     * Result array of the last run; getNextDO walks it with arrayIndex and getDOArray returns it
     * as is.
     */
    private  ProcessRequesterDO[] DOs = null;
    /**
     * Cursor into DOs: _runQuery sets it to -1 at the start and to 0 once DOs is built.
     */
    private int arrayIndex = -1;
        /**
         * True after reset; _runQuery clears it, so getNextDO, getDOArray and getCount run the
         * query at most once per reset.
         */
        private boolean needToRun = true;
    /**
     * With a full cache, reset fills this with every cached data struct and each condition setter
     * removes the ones that fail its test, so at run time it already holds the in-memory answer.
     */
    private java.util.Vector cacheHits =  null;
    /**
     * Set by setQueryOId; while hasNonOidCond stays false, _runQuery answers by a direct handle
     * lookup instead of a search.
     */
    private boolean  isQueryByOId = false;
    /**
     * Becomes true as soon as any non-oid condition is added, or a second oid condition; this
     * turns off the handle-lookup shortcut and enables the transaction-cache check in runQuery.
     */
    private boolean hasNonOidCond = false;
    /**
     * Set by orderings, or(), parentheses, match clauses, getQueryBuilder and the x/X/u/U
     * operators. It keeps the full-cache answer from being used, selects the complex query cache
     * instead of the simple one, and stops runQuery from merging transaction changes.
     */
    private boolean hitDb = false;
    /**
     * Set only by hitDatabase; when true, _runQuery reads from the database even if a cache could
     * have answered.
     */
    private boolean userHitDb = false;
    /** the default 0 mean that these is no default */
    private int maxDBrows = 0;
    /**
     * When false, a cached query whose item is marked modified can still serve results.
     */
    private boolean orderRelevant = true;
    /**
     * Created by reset only when the cache level is 2; it collects this query's conditions, SQL
     * id, rows and timing, and is stored in the query cache after a database run.
     */
    private QueryCacheItem queryItem = null;
    /**
     * Full handle of the first oid condition; the oid-only path looks it up directly in the
     * transaction cache and data-struct cache.
     */
    private String currentHandle = null;

    /**
     * Passed to the builder on every executeQuery; a negative value makes get_FetchSize report
     * QueryBuilder's default.
     */
    private int iCurrentFetchSize = -1;
    /**
     * Passed to the builder on every executeQuery as the statement timeout.
     */
    private int iCurrentQueryTimeout = 0;

    
    /**
     * Package-visible; null means no transaction. Most cache paths cast it to CachedDBTransaction
     * through asCachedTransaction.
     */
    DBTransaction transaction = null;
    /**
     * Milliseconds, compared with Date.getTime() differences while rows are read; a value above 0
     * aborts a run that takes longer with an SQLException.
     */
    private int queryTimeLimit = 0;
    /**
     * Only used to log a run whose total time exceeds it; a run is never stopped for it.
     */
    private int maxExecuteTime = 0;
    /**
     * Set when the transaction reports this table modified; cacheHits is then cleared and the
     * full-cache answer is no longer trusted for this query.
     */
    private boolean tableModified = false;
    /**
     * When true, rows with the same handle are returned once, both on the database path and on the
     * cache paths.
     */
    private boolean unique = false;
    /**
     * Number of leading rows to drop before results are collected; 0 drops none.
     */
    private int readSkip = 0;
    /**
     * Maximum number of DOs a run returns after readSkip; 0 means no limit.
     */
    private int databaseLimit = 0;
    /**
     * Set by a run when more rows existed beyond readSkip plus databaseLimit, and cleared when a
     * cached page cannot be trusted.
     */
    private boolean databaseLimitExceeded = false;

    /**
     * Default constructor: it uses ProcessRequesterDO's logical database, reads the limits from
     * the table configuration, and opens its own transaction only when JTA is configured for that
     * database.
     */
    public ProcessRequesterQuery() 
    {
                // The builder starts with all table columns selected; _runQuery may narrow this to
                // oid and version.
                builder = new QueryBuilder("SHKProcessRequesters", ProcessRequesterDO.columnsNameString);
            // A missing query time limit means no limit (0).
            Integer tmpInt = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (tmpInt != null) {
            queryTimeLimit = tmpInt.intValue();
        } else {
            queryTimeLimit = 0;
        }
        // Execute-time warning threshold, statement timeout and fetch size all come from the table
        // configuration, and each query can override them later.
        maxExecuteTime = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
        String dbName = ProcessRequesterDO.get_logicalDBName();
        // JTA is read from "DB.<name>.JTA", falling back to "defaults.JTA" and then to false; only
        // when it is true does the query create a transaction of its own.
        try {
                if (DODS.getDatabaseManager().getConfig().getBoolean("DB." + dbName + ".JTA" ,
                             DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false) 
                                 )
                    ) {
                    
                    transaction = DODS.getDatabaseManager().createTransaction(dbName);
                } 
        } catch(ConfigException e) {
        } catch (Exception e) {

                // Failures other than configuration errors are printed and rethrown unchecked, so
                // construction fails.
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
        }
        String vendor = null;
        // An unknown vendor or any lookup failure switches the builder to its default vendor and
        // the query to the default database, which then also prefixes every cache handle.
        try {
            vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                builder.setDatabaseVendor();
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch(Exception e) {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
                // User search strings are neither trimmed nor given an appended wildcard unless
                // the caller turns these on.
                builder.setUserStringAppendWildcard(false);
                builder.setUserStringTrim(false);
                // reset must come after logicalDatabase is set, because it creates the query cache
                // item for that database and seeds cacheHits.
                reset();
                int tmpMaxRows = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

                // A negative default becomes 0 here; for example -1 gives maxDBrows 0, meaning no
                // row cap in the cache checks.
                maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
                builder.setMaxRows(tmpMaxRows);
    }
      
        /**
         * Constructor for an existing transaction, which may be null. The database name comes from
         * that transaction or, when it is null, from ProcessRequesterDO, and no JTA transaction is
         * created.
         */
        public ProcessRequesterQuery(DBTransaction dbTrans) 
    {
                builder = new QueryBuilder("SHKProcessRequesters", ProcessRequesterDO.columnsNameString);
            Integer tmpInt = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (tmpInt != null) {
            queryTimeLimit = tmpInt.intValue();
        } else {
            queryTimeLimit = 0;
        }
        maxExecuteTime = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
        String dbName = null;
        if(dbTrans != null) {
            // The query runs against the transaction's own database, so its handles carry that
            // database's name.
            dbName = dbTrans.getDatabaseName();
        } else {
            dbName = ProcessRequesterDO.get_logicalDBName();
        }
        String vendor = null;
        try {
                transaction = dbTrans;
            vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                builder.setDatabaseVendor();
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch(Exception e) {
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
                builder.setUserStringAppendWildcard(false);
                builder.setUserStringTrim(false);
                reset();
                int tmpMaxRows = ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

                maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
                builder.setMaxRows(tmpMaxRows);
    }

      
    public String getLogicalDatabase() 
    {
        return logicalDatabase;
    }
  
      
    /**
     * Exposes the builder's prepared statement from its last execution.
     */
    public PreparedStatement getStatement() 
    { 
        return builder.getStatement();
    }
  
      
    /**
     * Switches the database and vendor and then resets, discarding every condition added so far;
     * call it before adding conditions.
     */
    public void setLogicalDatabase(String dbName) 
        throws SQLException, DatabaseManagerException
    {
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
     * Turns on removal of duplicate handles; it is read by both the cache and database paths of
     * _runQuery.
     */
    public void setUnique(boolean newUnique) 
    {
        this.unique = newUnique;
    }
  
      
    public boolean getUnique() 
    {
        return unique;
    }
  
      
    /**
     * Rows to skip before collecting. For example, with readSkip 2 and databaseLimit 3, the
     * database path skips rows 1 and 2 and returns rows 3 to 5, and the cache path asks for 2 + 3
     * = 5 handles.
     */
    public void setReadSkip(int newReadSkip) 
    {
        this.readSkip = newReadSkip;
    }
  
      
    public int getReadSkip() 
    {
        return readSkip;
    }
  
      
    /**
     * Caps returned DOs; reset does not clear it, so it carries over to later runs of the same
     * object.
     */
    public void setDatabaseLimit(int newLimit) 
    {
        this.databaseLimit = newLimit;
    }
  
      
    public int getDatabaseLimit() 
    {
        return databaseLimit;
    }
  
      
    /**
     * Only meaningful after a run; true means rows existed beyond the returned page.
     */
    public boolean getDatabaseLimitExceeded() 
    {
        return databaseLimitExceeded;
    }
  
      
    /**
     * Forces the next runs to read from the database; reset does not clear this flag.
     */
    public void hitDatabase() 
    {
        userHitDb = true;
    }
  
      
    /**
     * These wildcard setters and getters pass straight through to the builder, whose settings
     * setUserMatchId and setDBMatchId rely on through convertUserSearchValue, containsWildcards
     * and getUserStringAppendWildcard.
     */
    public void setUserStringWildcard(String newUserStringWildcard)
    {
        builder.setUserStringWildcard(newUserStringWildcard)   ;
    }
  
      
    public void setUserStringSingleWildcard(String newUserStringSingleWildcard)
    {
        builder.setUserStringSingleWildcard(newUserStringSingleWildcard)   ;
    }
  
      
    public void setUserStringSingleWildcardEscape(String newUserStringSingleWildcardEscape)
    {
        builder.setUserStringSingleWildcardEscape(newUserStringSingleWildcardEscape)   ;
    }
  
      
    public void setUserStringWildcardEscape(String newUserStringWildcardEscape)
    {
        builder.setUserStringWildcardEscape(newUserStringWildcardEscape)   ;
    }
  
      
    public void setUserStringAppendWildcard(boolean userStringAppendWildcard)
    {
        builder.setUserStringAppendWildcard(userStringAppendWildcard)   ;
    }
  
      
    public void setUserStringTrim(boolean userStringTrim)
    {
        builder.setUserStringTrim(userStringTrim)   ;
    }
  
      
    public String getUserStringWildcard()
    {
        return builder.getUserStringWildcard()   ;
    }
  
      
    public String getUserStringSingleWildcard()
    {
        return builder.getUserStringSingleWildcard()   ;
    }
  
      
    public String getUserStringSingleWildcardEscape()
    {
        return builder.getUserStringSingleWildcardEscape()   ;
    }
  
      
    public String getUserStringWildcardEscape()
    {
        return builder.getUserStringWildcardEscape()   ;
    }
  
      
    public boolean getUserStringAppendWildcard()
    {
        return builder.getUserStringAppendWildcard()   ;
    }
  
      
    public boolean getUserStringTrim()
    {
        return builder.getUserStringTrim()   ;
    }
  
    /**
     * Fills the lazy shells of a cached query result by loading each DO by handle through a
     * separate unique-instance query in the same transaction. Afterwards it updates the average
     * by-oid time that _runQuery uses to judge whether lazy loading beats a fresh database query.
     */
    private void getQueryByOIds(Vector dataObjects, java.util.Date mainQueryStartTime) 
        throws DataObjectException
    {

        // An empty list returns at once and leaves the timing statistics unchanged.
        if (dataObjects.size() == 0) {
            return;
        }
        ProcessRequesterDO DO = null;
        DOShell shell = null;
        ProcessRequesterQuery tmpQuery = null;
        java.util.Date startQueryTime = new java.util.Date();
        java.util.Date stopQueryTime = null;
        long queryTime = 0;
        boolean queryTimeLimitError = false;
        java.util.Date currentQueryTime = null;
        long passedQueryTime = 0;
        for (int i=0; i < dataObjects.size(); i++) {
            shell = (DOShell) dataObjects.elementAt(i);
            // Each handle gets its own query, which takes the oid-only path of _runQuery and so
            // tries the transaction cache and data-struct cache before the database.
            tmpQuery = new ProcessRequesterQuery(transaction);
            try {
                tmpQuery.setQueryHandle(shell.handle);
                tmpQuery.requireUniqueInstance();
                DO = tmpQuery.getNextDO();
                currentQueryTime = new java.util.Date();
                // Time is measured from the main query's start, so the limit covers the whole run
                // including these loads.
                passedQueryTime = currentQueryTime.getTime() - mainQueryStartTime.getTime();
                if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                    ProcessRequesterDO.printMsg(4, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ProcessRequesterDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }
                // A handle that yields no DO fails the whole call; the shell stays unfilled.
                if (null == DO) {
                    throw new DataObjectException("ProcessRequesterDO DO not found for id="
                                                  +shell.handle);
                }
            } catch (Exception e) {
                // Only the time-limit case keeps its message; every other failure, including a
                // missing DO, is reported as "Duplicate ObjectId".
                if (queryTimeLimitError) {
                    throw new DataObjectException(e.getMessage());
                } else {
                    throw new DataObjectException("Duplicate ObjectId");
                }
            }
            // Filling the shell lets _runQuery take the DO from shell.dataObject when it builds
            // the result array.
            shell.dataObject = DO;
        }
        stopQueryTime = new java.util.Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        // The total elapsed time and the number of loaded objects go to the statistics together.
        ProcessRequesterDO.statistics.updateQueryByOIdAverageTime(((java.lang.Long) new Long(queryTime)).intValue(), dataObjects.size());
    }
    /**
     * Reports whether the run happens inside a holding cached transaction with no forced database
     * semantics and no multi-table join. A null or non-cached transaction throws inside the try
     * and yields false.
     */
    private boolean executeQueryInsideTxCache() 
    {
        try {
            return (!hitDb && asCachedTransaction(transaction).isHolding() && !builder.isMultiTableJoin());
        } catch(Throwable e) {
            // nothing
        }
        return false;
    }
   
     
    /**
     * Wraps _runQuery so that DOs created or changed in the current cached transaction are
     * reflected in the result.
     */
    private void runQuery() 
        throws DataObjectException, NonUniqueQueryException
    {
        boolean eqitc = executeQueryInsideTxCache();
        // A unique-instance query with real column conditions may be answered entirely by the
        // transaction's own pending DOs.
        if(eqitc && uniqueInstance && hasNonOidCond) {
            // Asked without a database result, the transaction returns its DOs that match
            // queryItem; the first one becomes the single result and the database is skipped.
            List tmp = asCachedTransaction(transaction).checkChanged("SHKProcessRequesters", queryItem, null);
            if(!tmp.isEmpty()) {
                // found one; no need to re-query and we know there's only one
                DOs = new ProcessRequesterDO[]{(ProcessRequesterDO)tmp.get(0)};
                arrayIndex = 0;
                return;
            }
        }

        // Runs the ordinary lookup first; the merge below then adjusts its result.
        _runQuery();
        // The merge is skipped when the run is outside the transaction cache, when paging with
        // databaseLimit or readSkip, or when the SQL id contains " OR ". For example, "... WHERE
        // a=1 OR b=2" keeps the plain database result.
        if(!eqitc || databaseLimit != 0 || readSkip != 0 || (queryItem.getQueryId() != null && 0 <= queryItem.getQueryId().indexOf(" OR "))) {
            return;
        }
        // The transaction combines the fetched DOs with its own changes to rows matching
        // queryItem, and the combined list replaces DOs.
        List localDOs = asCachedTransaction(transaction).checkChanged("SHKProcessRequesters", queryItem, DOs);
        DOs = new ProcessRequesterDO[localDOs.size()];
        localDOs.toArray(DOs);
    }
   
     
    /**
     * Produces DOs for the current conditions. It tries, in order, the oid handle lookup, the full
     * table cache, and the query cache (filling missing entries lazily when that is cheaper), and
     * otherwise reads the database. A database read also stores rows and timing in queryItem for
     * later cache hits.
     */
    private void _runQuery() 
        throws DataObjectException, NonUniqueQueryException
    {
        ProcessRequesterDO.printMsg(7,"_runQuery() 4 SHKProcessRequesters " + builder.getSQLwithParms());
        // Cleared before any work, so after a failure getNextDO returns null instead of retrying;
        // reset is needed to run again.
        needToRun = false;
        arrayIndex = -1;
        ProcessRequesterDO newDO;
                DBQuery dbQuery = null;

                // for maxExecuteTime
                java.util.Date startQueryTime = new java.util.Date();
                java.util.Date stopQueryTime = null;
                long queryTime = 0;
                // True only on the full-cache path, where results.DOs holds DOs directly instead
                // of DOShells.
                boolean readDOs = false;
                boolean canUseQueryCache = true;
                CacheStatistics stat = null;
                // True means the rows are already known from a cache and the database is not read,
                // unless userHitDb is set.
                boolean resultsFromQCache = false;
                QueryCacheItem queryCachedItem = null;
                // UNION queries cannot be mapped to DOs of this table, so they are refused before
                // anything runs.
                if (builder.isUnionTableJoin()) {
                    throw new DataObjectException("Could not use 'UNION "
                                                  +"[ALL]' statement in query witch retrieve data object.");
                }
                // With an auto-write cached transaction, pending changes are written first so the
                // database query sees them; a failed write stops the run.
                if (transaction != null) {
                    if (transaction instanceof CachedDBTransaction) {
                        if (((CachedDBTransaction)transaction).getAutoWrite()) {
                            try {
                                transaction.write();
                            } catch (SQLException sqle) {
                                sqle.printStackTrace();
                                throw new DataObjectException("Couldn't write transaction: " 
                                                              +sqle);
                            }
                        }
                        ((CachedDBTransaction)transaction).dontAggregateDOModifications();
                    }
                }
                // A table changed within the transaction makes the full-cache snapshot stale, so
                // cacheHits is emptied and the full-cache path is skipped from now on.
                if((ProcessRequesterDO.cache.isFull()) &&
                   (ProcessRequesterDO.isFullCacheNeeded) &&
                   (!tableModified) &&
                   ((transaction != null) &&
                    asCachedTransaction(transaction).isTableModified("SHKProcessRequesters"))) {
                    tableModified = true;
                    cacheHits.clear();
                }
            try
            {
                QueryResult results = null;
                DOShell shell = null;

                // Oid-only query: at most one row is possible, so the fetch size is 1 and the
                // handle is looked up directly.
                if((isQueryByOId)  && !(hasNonOidCond)) {
                                builder.setCurrentFetchSize(1);
                                results = new QueryResult();

                                        if (currentHandle != null) {

                                                // The transaction's own copy wins, since it may hold
                                                // uncommitted changes; loadData skips it to force
                                                // fully loaded data.
                                                if (transaction != null && asCachedTransaction(transaction).getTransactionCache() != null && !loadData) {
                                                        ProcessRequesterDO DO = (ProcessRequesterDO) asCachedTransaction( 
                                                            transaction ).getTransactionCache().getDOByHandle( currentHandle );
                                                        if (DO != null) {
                                                                shell = new DOShell(DO);
                                                                results.DOs.add(shell);
                                                                resultsFromQCache = true;
                                                        }
                                                }
                                                
                                                // Falls back to the shared data-struct cache; an
                                                // entry whose isEmpty is true is accepted only when
                                                // loadData is false. When neither cache has the
                                                // handle, resultsFromQCache stays false and the
                                                // database is read.
                                                if (!resultsFromQCache) {
                                                        ProcessRequesterDataStruct DS = (ProcessRequesterDataStruct)ProcessRequesterDO.cache.getDataStructByHandle(currentHandle);
                                                        if (DS != null) {
                                                            if(!(DS.isEmpty()) || !(loadData)) {                                                        

                                                                ProcessRequesterDO DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                                                                shell = new DOShell(DO);
                                                                results.DOs.add(shell);
                                                                resultsFromQCache = true;
                                                            }
                                                        }
                                                }
                                        }                       
                                       
            } else {
                // A full, still valid table cache answers plain unpaged queries with no ordering,
                // join or OR; the rows come from cacheHits further down.
                if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded) && (!hitDb) && (maxDBrows == 0) && (databaseLimit == 0) && (readSkip == 0) && (!builder.isMultiTableJoin()) && (!tableModified)) {
                    // databaseLimit = 0   -> 0 means no limit
                    resultsFromQCache = true;
                } else {
                    // At cache level 2 an access is counted in the statistics bucket that matches
                    // the query cache used below: multi-join, complex when hitDb is set, or
                    // simple.
                    if (ProcessRequesterDO.cache.getLevelOfCaching() == 2) {
                        if (builder.isMultiTableJoin()) {
                            stat = null;
                            stat = ProcessRequesterDO.statistics.getCacheStatistics(3);
                            if (stat != null) {
                                stat.incrementCacheAccessNum(1);
                            }
                        } else if (hitDb) {
                            stat = null;
                            stat = ProcessRequesterDO.statistics.getCacheStatistics(2);
                            if (stat != null) {
                                stat.incrementCacheAccessNum(1);
                            }
                        } else {
                            stat = null;
                            stat = ProcessRequesterDO.statistics.getCacheStatistics(1);
                            if (stat != null) {
                                stat.incrementCacheAccessNum(1);
                            }
                        }
                    }
                    // The transaction may forbid query-cache use, for example while it holds its
                    // own changes.
                    if (transaction != null) {
                        canUseQueryCache = !transaction.preventCacheQueries();
                    }
                    if ((ProcessRequesterDO.cache.getLevelOfCaching() == 2) && (canUseQueryCache)) {
                        // The SQL text with its parameters, together with logicalDatabase, is the
                        // key into the query cache.
                        String queryID = builder.getSQLwithParms();
                        int resNum = 0;
                        int evaluateNo = 0;
                        if (builder.isMultiTableJoin()) {
                            queryCachedItem = ((QueryCache)ProcessRequesterDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                        } else if (hitDb) {
                            queryCachedItem = ((QueryCache)ProcessRequesterDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                        } else {
                            queryCachedItem = ((QueryCache)ProcessRequesterDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);
                        }
                        queryItem.setQueryId(queryID);
                        // On a miss, queryItem is registered now; the database read below adds its
                        // rows to it.
                        if (queryCachedItem == null) {
                            if (builder.isMultiTableJoin()) {
                                ((QueryCache)ProcessRequesterDO.cache).addMultiJoinQuery(queryItem);
                            } else if (hitDb) {
                                ((QueryCache)ProcessRequesterDO.cache).addComplexQuery(queryItem);
                            } else {
                                ((QueryCache)ProcessRequesterDO.cache).addSimpleQuery(queryItem);
                            }
                        } else {
                            // A cached item is usable when the order of rows does not matter or
                            // the item has not been marked modified.
                            if (!isOrderRelevant() || !queryCachedItem.isModifiedQuery()) {
                                // there is a hit
                                if (builder.isMultiTableJoin()) { // increment cache statistics
                                    stat = null;
                                    stat = ProcessRequesterDO.statistics.getCacheStatistics(3);
                                    if (stat != null) {
                                        stat.incrementCacheHitsNum(1);
                                    }
                                } else if (hitDb) { // increment cache statistics
                                    stat = null;
                                    stat = ProcessRequesterDO.statistics.getCacheStatistics(2);
                                    if (stat != null) {
                                        stat.incrementCacheHitsNum(1);
                                    }
                                } else { // increment cache statistics
                                    stat = null;
                                    stat = ProcessRequesterDO.statistics.getCacheStatistics(1);
                                    if (stat != null) {
                                        stat.incrementCacheHitsNum(1);
                                    }
                                }
                                // create query results
                                int limitOfRes;
                                // The cache returns handles from the start, so the skipped rows
                                // are included; for example readSkip 10 and databaseLimit 5 ask
                                // for 15, and 0 asks for all.
                                if (databaseLimit == 0) {
                                    limitOfRes = 0;
                                } else {
                                    limitOfRes = readSkip + databaseLimit;
                                }
                                if (!unique) {
                                    if (builder.isMultiTableJoin()) {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                    } else if (hitDb) {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                    } else {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                                    }
                                } else {
                                    if (builder.isMultiTableJoin()) {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                    } else if (hitDb) {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                    } else {
                                        results = ((QueryCache)ProcessRequesterDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                                    }
                                }
                                // resNum counts the handles before readSkip is applied, so it can
                                // be compared with readSkip + databaseLimit.
                                if (results != null) {
                                    resNum = results.DOs.size();
                                    // For example, 15 handles with readSkip 10 leaves 5; 8 handles
                                    // with readSkip 10 leaves none.
                                    if (readSkip > 0) {
                                        if (results.DOs.size() > readSkip) {
                                            for (int i = 0; i < readSkip; i++) {
                                                results.DOs.remove(0);
                                            }
                                        } else {
                                            results.DOs.clear();
                                        }
                                    }
                                    // Turns handle strings into shells, filled from the caches
                                    // where possible and otherwise listed in results.lazy.
                                    results = getCachedResults(results);
                                    // A full page came back; the limit counts as exceeded if the
                                    // cached item holds more rows, or exactly that many but is not
                                    // marked complete.
                                    if ((databaseLimit != 0) && (resNum == readSkip + databaseLimit)) {
                                        int cachedResultsNum = queryCachedItem.getResultNum();
                                        if (resNum < cachedResultsNum) {
                                            databaseLimitExceeded = true;
                                        } else if (resNum == cachedResultsNum && !queryCachedItem.isCompleteResult()) {
                                            databaseLimitExceeded = true;
                                        }
                                    }
                                    // The cached handles are trusted only if they form a full
                                    // page, reach maxDBrows once skipped duplicates are counted,
                                    // or come from a complete result. For example, maxDBrows 100
                                    // with resNum 97 and 3 skipped duplicates qualifies.
                                    if (((databaseLimit != 0) && (resNum == readSkip + databaseLimit)) ||
                                        ((maxDBrows != 0) && (resNum + results.skippedUnique == maxDBrows)) ||
                                        queryCachedItem.isCompleteResult()){
                                        
                                        // Estimated cost of loading the lazy shells one by one.
                                        // For example, an average of 4 ms times 10 shells is 40
                                        // ms; if the original query took 30 ms the database is
                                        // queried again instead.
                                        int lazyTime = ProcessRequesterDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                                        if (lazyTime <= queryCachedItem.getTime()) { 
                                            resultsFromQCache = true;
                                            // Cheap enough: the lazy shells are filled now and the
                                            // database is not read.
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
                }
            }
                // Uses the cache answer unless hitDatabase was called; otherwise the else branch
                // reads the database.
                if (!userHitDb && resultsFromQCache) {
                    // full cache: build the result from the cached data structs
                    if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded) && (!hitDb) && (maxDBrows == 0) && (databaseLimit == 0) && (readSkip == 0) && (!builder.isMultiTableJoin()) && (!tableModified) && ((currentHandle == null) || !isQueryByOId || hasNonOidCond)) {
                        results = new QueryResult();
                        // readSkip is 0 here, so this only checks that cacheHits is not empty; an
                        // empty list leaves an empty result.
                        if (readSkip < cacheHits.size()) {
                            results.DOs = new Vector();
                            ProcessRequesterDO DO = null;
                            ProcessRequesterDataStruct DS = null;
                            String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
                            int resNumber = 0;
                            Vector uniqueResults = new Vector();
                            for (int i = 0; i < cacheHits.size(); i++) {
                                boolean findInTransactionCache = false;
                                DS = (ProcessRequesterDataStruct)cacheHits.get(i);
                                // A DO already in the transaction is preferred, so uncommitted
                                // changes show in the result.
                                if (transaction != null && asCachedTransaction(transaction).getTransactionCache() != null && !loadData) {
                                    DO = (ProcessRequesterDO) asCachedTransaction(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                                if (!findInTransactionCache) {
                                    DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                                }
                                // uniqueResults is a Vector, so the duplicate check is a linear
                                // scan over the handles collected so far.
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
                            // Tells the conversion below that results.DOs holds DOs rather than
                            // shells.
                            readDOs = true;
                        }
                    }
                } else {
                    ProcessRequesterDO.printMsg(7,"...going to db... resultsFromQCache:" + resultsFromQCache);
                    dbQuery = ProcessRequesterDO.createQuery(transaction);
                    // A unique instance needs at most two rows to detect duplicates, and the fetch
                    // size is set to 1.
                    if (uniqueInstance) {
                        builder.setCurrentFetchSize(1);
                    }
                    results = new QueryResult();

                    int resultCount = 0;
                    boolean bHasMoreResults = false;

                    // With lazy loading or a cache under pressure, only oid and version are
                    // selected and DOs are built from the oid; preventPrimaryKeySelect or loadData
                    // selects all columns instead.
                    if (ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) {
                        if(!builder.getPreventPrimaryKeySelect() && !loadData) {
                            builder.resetSelectedFields();
                            builder.setSelectClause("SHKProcessRequesters." + ProcessRequesterDO.get_OIdColumnName() +
                                                    ", SHKProcessRequesters." + ProcessRequesterDO.get_versionColumnName());
                        } else {
                            builder.setSelectClause(ProcessRequesterDO.columnsNameString);
                        }
                    } else {
                        builder.setSelectClause(ProcessRequesterDO.columnsNameString);
                    }

                    // DBQuery calls executeQuery back on this object, which runs the builder and
                    // sets resultSet.
                    dbQuery.query(this);
                    if (!unique) {
                        int iteration = 0;
                        try {
                            // The limit counts only collected DOs, not skipped rows. If the loop
                            // stops at the limit, next() has already returned true, so
                            // bHasMoreResults stays true and marks a row beyond the page.
                            while ((bHasMoreResults = resultSet.next()) && ((databaseLimit == 0) || (results.DOs.size() < databaseLimit))) {
                                java.util.Date currentQueryTime = new java.util.Date();
                                long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                                // Checked on each row, so a slow fetch stops mid-stream with an
                                // SQLException that the outer handler wraps.
                                if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                                    ProcessRequesterDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=10).");
                                    ProcessRequesterDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                                    throw new SQLException("Forced query interrupt (errID=10).");
                                }
                                if (ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) {                   
                                    if (!builder.getPreventPrimaryKeySelect() && !loadData) {
                                        // Only the key and version were selected, so the DO is
                                        // created from its oid and its version is set from the
                                        // row.
                                        newDO = ProcessRequesterDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                        newDO.set_Version(resultSet.getInt(ProcessRequesterDO.get_versionColumnName()));
                                    } else {
                                        newDO = ProcessRequesterDO.ceInternal(resultSet, transaction);
                                    }
                                } else {
                                    newDO = ProcessRequesterDO.ceInternal(resultSet, transaction);
                                }
                                // Reports a DO created outside a transaction when that DO asks for
                                // transaction checks; a stack trace goes to the log to show the
                                // caller.
                                if (transaction == null && newDO != null && newDO.isTransactionCheck()) {
                                    ProcessRequesterDO.printMsg(4,
                                                                "DO without transaction context is " + 
                                                                "created : " + "Database: " + 
                                                                newDO.get_OriginDatabase() +
                                                                " " + "ProcessRequesterDO class" + "," +  
                                                                " oid: " + newDO.get_Handle() + ", " +
                                                                "version: " + newDO.get_Version() + " \n");
                                    (new java.lang.Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                                }
                                // Every row read, including skipped ones, goes into queryItem, so
                                // the cached query holds the full prefix; the cache path therefore
                                // applies readSkip itself.
                                if(queryItem != null) {
                                    queryItem.add((ProcessRequesterDataStruct) newDO.originalData_get());
                                }
                                // Rows before readSkip are read and cached but not returned.
                                if (resultCount >= readSkip) {
                                    shell = new DOShell(newDO);
                                    results.DOs.add(shell);
                                }
                                resultCount++;
                                iteration++;
                            }
                        } catch (SQLException e) {
                            // Logs the row position at which reading failed and rethrows to the
                            // outer SQLException handler.
                            DODS.getLogChannel().write(3,"(" +"SQLError"+ "):(" +"ReadingResultSet"+ "):(" +"errID=50"+ "):(" +e.getMessage()+  ")");
                            DODS.getLogChannel().write(7, "(" +"SQLError"+ "):(" +"ReadingResultSet"+ "):(" +"errID=50"+ "):(element-at:" +iteration+ ") sql = " + builder.getSQLwithParms());
                            throw e;
                        }
                    } else {
                        int iteration = 0;
                        // Duplicates are dropped by handle before they count toward readSkip. For
                        // example, with handles A, A, B and readSkip 1, the first A is skipped,
                        // the second A is ignored, and B is returned.
                        HashSet hsResult = new HashSet(readSkip + databaseLimit);
                        try {
                            while ((bHasMoreResults = resultSet.next()) && ((databaseLimit == 0) || (results.DOs.size() < databaseLimit))) {
                                java.util.Date currentQueryTime = new java.util.Date();
                                long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                                if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                                    ProcessRequesterDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=20).");
                                    ProcessRequesterDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)( QueryTimeLimit = " + queryTimeLimit + " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                                    throw new SQLException("Forced query interrupt (errID=20).");
                                }
                                if (ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) {                   
                                    if (!builder.getPreventPrimaryKeySelect() && !loadData) {
                                        newDO = ProcessRequesterDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                                        newDO.set_Version(resultSet.getInt(ProcessRequesterDO.get_versionColumnName()));
                                    } else {
                                        newDO = ProcessRequesterDO.ceInternal(resultSet, transaction);      
                                    }
                                } else {
                                    newDO = ProcessRequesterDO.ceInternal(resultSet, transaction);
                                }
                                if (transaction == null && newDO != null && newDO.isTransactionCheck()) {
                                    ProcessRequesterDO.printMsg(4,
                                                                "DO without transaction context is " + 
                                                                "created : " + "Database: " + 
                                                                newDO.get_OriginDatabase() +
                                                                " " + "ProcessRequesterDO class" + "," +  
                                                                " oid: " + newDO.get_Handle() + ", " +
                                                                "version: " + newDO.get_Version() + " \n");
                                    (new java.lang.Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
                                }
                                if(queryItem != null) {
                                    queryItem.add((ProcessRequesterDataStruct) newDO.originalData_get());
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
                            DODS.getLogChannel().write(3,"(" +"SQLError"+ "):(" +"ReadingResultSet"+ "):(" +"errID=40"+ ")(" +e.getMessage()+  ")");
                            DODS.getLogChannel().write(7, "(" +"SQLError"+ "):(" +"ReadingResultSet"+ "):(" +"errID=40"+ "):(element-at:" +iteration+ ") sql = " + builder.getSQLwithParms());
                            throw e;
                        }
                    }
                    // For example, with limit 5, 5 collected and another row present, the result
                    // set is closed early and the caller can read getDatabaseLimitExceeded as
                    // true.
                    if ((results.DOs.size() == databaseLimit) && (bHasMoreResults)) {
                        resultSet.close();
                        databaseLimitExceeded = true;
                    }
                    // With a row cap, the cached item is complete only if rows ran out under a
                    // nonzero databaseLimit smaller than maxDBrows; without a cap, it is complete
                    // whenever rows ran out.
                    if (maxDBrows > 0) {
                        if (!bHasMoreResults && (databaseLimit > 0) && (databaseLimit < maxDBrows)) {
                            queryItem.setCompleteResult(true);
                        }
                    } else {
                        if (!bHasMoreResults) {
                            queryItem.setCompleteResult(true);
                        }
                    }
                    stopQueryTime = new java.util.Date();
                    queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
                    if(queryItem != null) {
                        // The query's own time is stored so later cache hits can compare it
                        // against the cost of lazy loading.
                        queryItem.setTime(((java.lang.Long) new Long(queryTime)).intValue());
                        if (queryCachedItem != null) {
                            // If the existing cached item is still usable and holds at least as
                            // many rows as this run, it is kept instead of being replaced; it is
                            // marked complete when its count is below both readSkip +
                            // databaseLimit and maxDBrows.
                            if (!queryItem.isCompleteResult() && (!queryCachedItem.isModifiedQuery() || !isOrderRelevant()) && (queryCachedItem.getResultNum() >= queryItem.getResultNum())) {
                                // do nothing, use a query stored in query cache
                                if ((queryCachedItem.getResultNum() < readSkip + databaseLimit) && (queryCachedItem.getResultNum() < maxDBrows)) {
                                    queryCachedItem.setCompleteResult(true);
                                }
                            } else {
                                if (builder.isMultiTableJoin()) {
                                    ((QueryCache)ProcessRequesterDO.cache).addMultiJoinQuery(queryItem);
                                } else if (hitDb) {
                                    ((QueryCache)ProcessRequesterDO.cache).addComplexQuery(queryItem);
                                } else {
                                    ((QueryCache)ProcessRequesterDO.cache).addSimpleQuery(queryItem);
                                }
                            }
                            // A run that returned fewer rows than the page and fewer than the row
                            // cap saw every row; for example readSkip 0, limit 10 and maxDBrows 50
                            // with 7 rows marks the item complete.
                            if (queryItem.getResultNum() < readSkip + databaseLimit) {
                                if (queryItem.getResultNum() < maxDBrows) {
                                    queryItem.setCompleteResult(true);
                                }
                            }
                        }
                    }
                    // Slow queries are only logged; the result is still returned.
                    if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime)) {
                        ProcessRequesterDO.printMsg(4, "sql = " + builder.getSQLwithParms() + " execute time = " + queryTime + "max table execute time = " + maxExecuteTime);
                    }
                }
                if(results != null) {
                    // A unique instance with several rows logs the cache sizes and contents to
                    // help trace the source, and then fails.
                    if(results.DOs.size() > 1  && uniqueInstance) {

                        ProcessRequesterDO.printMsg(4, "==================");
                        ProcessRequesterDO.printMsg(4, "will throw non-unique exception");
                        ProcessRequesterDO.printMsg(4, "results.DO.size()=" +results.DOs.size());
                        ProcessRequesterDO.printMsg(4, "results.DO=" +results.DOs);
                        ProcessRequesterDO.printMsg(4, "datastruct cache size " + ProcessRequesterDO.cache.getCacheAdministration(0).getCacheSize());
                        ProcessRequesterDO.printMsg(4, "simple qry cache size " +  ProcessRequesterDO.cache.getCacheAdministration(1).getCacheSize());
                        ProcessRequesterDO.printMsg(4, "complex qy cache size " +  ProcessRequesterDO.cache.getCacheAdministration(2).getCacheSize());
                        ProcessRequesterDO.printMsg(4, "multij qry cache size "+ ProcessRequesterDO.cache.getCacheAdministration(3).getCacheSize());
                        ProcessRequesterDO.printMsg(4, "cache content " + ProcessRequesterDO.cache.getCacheContent());
                        ProcessRequesterDO.printMsg(4, "==================");
 
                        throw new NonUniqueQueryException("Too many\t" +
                                                          "rows returned from database");
                    }
                    // Full-cache results are DOs already; every other path wraps each DO in a
                    // shell.
                    DOs = new ProcessRequesterDO[results.DOs.size()];
                    if (readDOs) {
                        for (int i = 0; i < results.DOs.size(); i++) {
                            DOs[i] = (ProcessRequesterDO) results.DOs.elementAt(i);
                        }
                    } else {
                        for (int i = 0; i < results.DOs.size(); i++) {
                            DOs[i] = (ProcessRequesterDO) ((DOShell)results.DOs.elementAt(i)).dataObject;
                        }
                    }
                    arrayIndex = 0;
                } else {
                    DOs = new ProcessRequesterDO[0];
                }
                // Statistics keep oid lookups and general queries apart, so their average times
                // stay separate.
                if ((isQueryByOId)  && !(hasNonOidCond)) {
                    ProcessRequesterDO.statistics.incrementQueryByOIdNum();
                    ProcessRequesterDO.statistics.updateQueryByOIdAverageTime(((java.lang.Long) new Long(queryTime)).intValue(), 1);
                } else {
                    ProcessRequesterDO.statistics.incrementQueryNum();
                    ProcessRequesterDO.statistics.updateQueryAverageTime(((java.lang.Long) new Long(queryTime)).intValue());                                                         
                }
            }
            catch (SQLException se)
            {
                // A missing SQL state and a few specific state and error-code pairs map to their
                // own messages; every other SQLException becomes a generic data object error.
                if(null == se.getSQLState()) {
                    throw new DataObjectException("Unknown SQLException", 
                                                  se);
                }
                if (se.getSQLState().startsWith("02") &&
                    se.getErrorCode() == 100) {
                    throw new DataObjectException("Update or delete\t" +
                                                  "DO is out of synch",se);
                }
                if (se.getSQLState().equals("S1000") &&
                    se.getErrorCode() == -268) {
                    throw new DataObjectException("Integrity constraint\t" +
                                                  "violation", 
                                                  se);
                }
                throw new DataObjectException("Data Object\t" +
                                              "Error", se);
            }
            catch (ObjectIdException oe)
            {
                throw new DataObjectException("Object ID Error", 
                                              oe);
            }
            catch (DatabaseManagerException de)
            {
                throw new DataObjectException("Database connection\t" +
                                              "Error", 
                                              de);
            }
            finally
            {
                // The query object is always released, even when reading fails.
                if (null != dbQuery) dbQuery.release();
            }
    }
    /**
     * Sets both the builder's row cap and the value the cache checks use; it does not reset the
     * query.
     */
    public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException
    {
        maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
    }

    /**
     * Returns the cap used in the cache checks, where 0 means no cap.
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

    /**
     * Lets code in the same package or subclasses change the time limit, which is otherwise taken
     * from the table configuration.
     */
    protected void setQueryTimeLimit(int qTimeLimit) {
        queryTimeLimit = qTimeLimit;
    }

    protected void setMaxExecuteTime(int maxExeTime) {
        maxExecuteTime = maxExeTime;
    }

    /**
     * Converts a cached result whose DOs are handle strings, without the database and table
     * prefix, into DOShells. Each shell is filled from the transaction cache or data-struct cache;
     * shells that cannot be filled are also listed in result.lazy. A null list returns null, and
     * null entries are dropped.
     */
    public QueryResult getCachedResults(QueryResult result) throws DataObjectException {
        Vector tempVec = result.DOs;
        if (tempVec == null) {
            return null;
        }
        result.DOs = new Vector();
        result.lazy = new Vector();
        DOShell shell = null;
        ProcessRequesterDO cacheDO = null;
        ProcessRequesterDataStruct cacheDS = null;
        String handle = "";
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";

        for (int i = 0; i < tempVec.size(); i++) {            
            if (tempVec.get(i) != null) {
                cacheDO = null;
                cacheDS = null;
                handle = (java.lang.String) tempVec.get(i);
                shell = new DOShell(handle);
                // Lookup errors are swallowed, so an unresolved handle simply becomes lazy.
                if (transaction != null && asCachedTransaction(transaction).getTransactionCache() != null && !loadData) {
                    try {
                        cacheDO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + handle);
                    } catch (Exception e) {}
                }
                if (cacheDO == null) {
                    cacheDS = (ProcessRequesterDataStruct)ProcessRequesterDO.cache.getDataStructByHandle(cachePrefix + handle);
                    if (cacheDS != null) {
                        try {
                            cacheDO = ProcessRequesterDO.ceInternal(cacheDS.get_OId(), transaction);
                        } catch (Exception e) {
                        }
                    }
                }
                // A lazy shell stays in DOs as well, so the order of results is kept when
                // getQueryByOIds fills it later.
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
     * Runs the query if needed and writes its DOs as WebRowSet XML. The document is built in
     * memory and written to ow in one call, so ow receives nothing if building fails.
     */
    public void writeXML(Writer ow) throws DataObjectException, NonUniqueQueryException
    {
        ProcessRequesterDO[] arr = getDOArray();
        try {
            Writer w = new StringWriter();
            ProcessRequesterDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ProcessRequesterDataStruct.writeXMLMetadata(w);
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

    /**
     * Writes the properties block, where most elements are left empty; the command holds the SQL
     * with its parameters and the sync-provider name is this class's runtime name.
     */
    private void writeXMLProperties(Writer w) throws DataObjectException {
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
        w.write("    <wrs:table-name>SHKProcessRequesters</wrs:table-name>\n");
        w.write("    <wrs:url></wrs:url>\n");
        w.write("    <wrs:sync-provider>\n");
        w.write("      <wrs:sync-provider-name>" + this.getClass().getName() + "</wrs:sync-provider-name>\n");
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
     * Returns the internal array itself, not a copy, and does not move the getNextDO cursor.
     */
    public ProcessRequesterDO[] getDOArray() 
        throws DataObjectException, NonUniqueQueryException
    {
        if (needToRun) {
            runQuery();
        }
        return  DOs;
    }

     
    /**
     * Returns the DOs one by one and then null; it also returns null when a failed run left DOs
     * unset.
     */
    public ProcessRequesterDO getNextDO() 
        throws DataObjectException, NonUniqueQueryException
    {
        if (needToRun) {
            runQuery();
        }
        if (null == DOs) {
            return null;
        }
        if (arrayIndex < DOs.length) {
            return DOs[arrayIndex++];
        }
            else return null;
    }

     
    /**
     * Adds an equality condition on the primary key. The first call records the handle for the
     * direct lookup path; a later call marks the query as having other conditions. With a full
     * cache, entries whose handle differs are removed from cacheHits.
     */
    public void setQueryOId(ObjectId oid) 
    {
        String handle = getLogicalDatabase() + "." + "SHKProcessRequesters" + "." + oid.toString();
        if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
            ProcessRequesterDataStruct DS = null;
            for (int i = 0;i<this.cacheHits.size(); i++) {  
                DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                String cacheHandle = null;
                try {
                    cacheHandle = DS.get_CacheHandle();
                } catch (Exception e) {}
                if (cacheHandle != null) {
                    if (!cacheHandle.equals(handle)) {
                        // The index is stepped back after a removal so that the element shifted
                        // into slot i is checked too.
                        this.cacheHits.removeElementAt(i--);
                    }
                }
            }
        }
        // A second oid condition disables the handle shortcut; currentHandle keeps the first
        // handle.
        if (isQueryByOId) {
            hasNonOidCond = true;
        } else {
            currentHandle = handle;
        }
        isQueryByOId = true;
        try {
            // The oid condition is recorded in the query cache item; a failure only logs and the
            // SQL condition is still added.
            Condition cond = new Condition(3, handle, "=");
            queryItem.addCond(cond);
        } catch (Exception e) {                                       
            ProcessRequesterDO.printMsg(7, " ProcessRequesterQuery class" + "\n : condition are not added");
        }
            builder.addWhere(ProcessRequesterDO.PrimaryKey, oid.toBigDecimal(), "=");
    }

     
    /**
     * Parses the handle into an ObjectId and adds it as an oid condition; getQueryByOIds uses this
     * for each lazy shell.
     */
    public void setQueryHandle(String handle) 
        throws ObjectIdException
    {
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }

     
    /**
     * Must be set before the first read to take effect, since the checks happen during the run.
     */
    public void requireUniqueInstance()
    {
        this.uniqueInstance = true;
    }

     
    public void setLoadData(boolean newValue)
        {
        this.loadData = newValue;
    }

     
    /**
     * Returns true when loadData is set, and otherwise reports whether lazy loading is configured
     * or the cache is over its usage threshold.
     */
    public boolean getLoadData()
    {
        if (loadData) {
            return true;
        } else {
            return ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching();
        }
    }

    /**
     * Prepares the object for a new set of conditions. It clears results, conditions and flags,
     * seeds cacheHits from the full cache, and creates a fresh query cache item. hitDb, userHitDb,
     * readSkip, databaseLimit, unique, currentHandle and databaseLimitExceeded keep their values
     * across a reset.
     */
    public void reset() 
    {
        if (ProcessRequesterDO.cache.isFull() && ProcessRequesterDO.isFullCacheNeeded) {
            // Once the data-struct cache grows past a positive full-cache limit, full-cache use is
            // switched off in the static flag for every query on this table. For example, a limit
            // of 1000 with 1200 cached entries turns it off.
            if ((ProcessRequesterDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0) 
                &&
                (ProcessRequesterDO.cache.getCacheAdministration(0).getCacheSize() 
                 >
                 ProcessRequesterDO.cache.getTableConfiguration().getFullCacheCountLimit())) {

                ProcessRequesterDO.isFullCacheNeeded = false;
            }            
        }
        tableModified = false;
        if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
            this.cacheHits = new Vector();
            // While the cache is still loading asynchronously it is incomplete, so the database is
            // forced.
            if (ProcessRequesterDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
            } else {
                // Changes inside the transaction make the shared cache stale for this query, so
                // cacheHits stays empty.
                if ((transaction != null) && asCachedTransaction(transaction).isTableModified("SHKProcessRequesters")) { 
                    tableModified = true;
                } else {
                    Map m = ProcessRequesterDO.cache.getCacheContent();
                    if (null != m) {
                        // The copy is made under the map's lock so that concurrent cache updates
                        // do not interfere with addAll.
                        synchronized (m) {
                            this.cacheHits.addAll(m.values());
                        }
                    }
                }
            }
        }
        DOs = null;
        this.uniqueInstance = false;
        this.needToRun = true;
        isQueryByOId = false;
        hasNonOidCond = false;
        loadData = false;
        builder.reset();
        if (ProcessRequesterDO.cache.getLevelOfCaching() == 2) {
            // Below cache level 2 no new item is made, and queryItem keeps its previous value,
            // which starts as null.
            queryItem = ((QueryCache)ProcessRequesterDO.cache).newQueryCacheItemInstance(logicalDatabase);
        }
        // Without a simple cache, every query is treated as needing the database and uses the
        // complex query cache.
        if (!ProcessRequesterDO.isSimpleCacheUsed()) {
            hitDb = true;
        }
    }

     
    private boolean exactFlag(boolean exact) {
        return ((boolean)exact);
    }

     
    /**
     * Callback from DBQuery: it applies the current fetch size, timeout and execute-time limit,
     * runs the builder's statement, and keeps the ResultSet for the caller that started the query.
     */
    public ResultSet executeQuery(DBConnection conn) 
        throws SQLException
    {
        builder.setCurrentFetchSize(iCurrentFetchSize);
        builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
        builder.setMaxExecuteTime(maxExecuteTime); //for maxExecuteTime debug
        resultSet = builder.executeQuery(conn);
        return resultSet;
    }

     
    /**
     * Always fails; rows are turned into DOs only inside _runQuery and are read through getNextDO.
     */
    public Object next(ResultSet rs) 
        throws SQLException, ObjectIdException
    {
        throw new ObjectIdException("next()\t" +
                                    "should not be used.\t" + 
                                    " Use getNextDO() instead.");
                }

     
    public String convertUserSearchValue(String userSearchValue) 
                {
        return builder.convertUserSearchValue(userSearchValue);
                }

     
    public boolean containsWildcards(String dbSearchValue) 
        {
        return builder.containsWildcards(dbSearchValue);
        }

     
    /**
     * Before a run and with no databaseLimit, this counts with SELECT count(*) and loads no DOs,
     * so readSkip and unique are not applied. Otherwise it runs or reuses the query and counts
     * DOs, so for example databaseLimit 10 gives at most 10.
     */
    public int getCount() 
        throws NonUniqueQueryException, DataObjectException, SQLException, DatabaseManagerException
    {
        int rowCount = 0;

                if(needToRun && (databaseLimit == 0))
                    {
                        rowCount = selectCount();
                        }
                        else
                        {
                    if(needToRun)
                        {
                                runQuery();
                            }
                            rowCount = DOs.length;
                        }
        return rowCount;
                }

     
    public void set_CursorType( int resultSetType, int resultSetConcurrency )
    {
        builder.setCursorType( resultSetType, resultSetConcurrency );
                }

    /**
     * Takes effect on the next executeQuery; a negative value falls back to QueryBuilder's default
     * when read.
     */
    public void set_FetchSize(int iCurrentFetchSizeIn) 
    {
       iCurrentFetchSize = iCurrentFetchSizeIn;
    }

    public int get_FetchSize() 
    {
       return (iCurrentFetchSize < 0) ? QueryBuilder.getDefaultFetchSize() : iCurrentFetchSize;
    } 

    public int get_QueryTimeout() 
    {
       return iCurrentQueryTimeout;
    }

    /**
     * A negative timeout is replaced by QueryBuilder's default timeout.
     */
    public void set_QueryTimeout(int iQueryTimeoutIn) 
    {
       iCurrentQueryTimeout = (iQueryTimeoutIn < 0) ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
    }


     
    /**
     * Temporarily replaces the select clause with count(*) under the alias "counter", runs it, and
     * restores the clause in finally, so later runs select the original columns.
     */
    public int selectCount() 
        throws SQLException, DatabaseManagerException
    {
        int rowCount = 0;
                String tempClause = builder.getSelectClause();

        builder.setSelectClause(" count(*) as \"counter\" ");

        DBQuery dbQuery = null;
        try {
            dbQuery = ProcessRequesterDO.createQuery(transaction);
            dbQuery.query(this);
            // count(*) returns exactly one row, so a single next() reaches the value.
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
        * Reports whether the data-struct cache is under pressure, which makes _runQuery select
        * only oid and version. A percentage of -1 always gives false and 0 always true. Otherwise
        * the used percentage is compared with the configured fraction times 100; for example 0.5
        * gives a threshold of 50, so 60 percent used gives true.
        */
       private boolean isCaching() {
                double cachePercentage = ProcessRequesterDO.cache.getCachePercentage();
                double usedPercentage = 0;

                if (cachePercentage == -1) {
                        return false;
                }

                if (cachePercentage == 0) {
                        return true;
                }

                try {
                        // If statistics cannot be read, the cache is treated as not under
                        // pressure.
                        usedPercentage = ProcessRequesterDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
                } catch (Exception ex) {
                        return false;
                }

                if (usedPercentage > ProcessRequesterDO.cache.getCachePercentage() * 100) {
                        return true;
                } else {
                        return false;
                }
        }

	//wrap transaction as CachedDBTransaction instance
	private static CachedDBTransaction asCachedTransaction(DBTransaction dbt) 
	{

	    // A plain cast: a null stays null and a non-cached transaction throws ClassCastException,
	    // which only executeQueryInsideTxCache catches.
	    CachedDBTransaction cdbt = (CachedDBTransaction)dbt;
	    return cdbt;
    }

    /**
     * With case-sensitive matching configured, the lower-case operators are mapped to their
     * upper-case forms, "%xxxx" becomes "=", and any other operator is returned unchanged.
     */
    private String fixCaseSensitiveCondition(String cmp_op) {
        if (ProcessRequesterDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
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
   * Package-visible helper that selects only the oid column and returns full handles such as
   * "<db>.SHKProcessRequesters.<oid>". Any failure becomes an SQLException, and the original
   * select clause is restored in finally.
   */
  Vector collectOIds() throws SQLException
  {
        Vector res = new Vector();
    String tempClause = builder.getSelectClause();
    builder.setSelectClause(" SHKProcessRequesters." + ProcessRequesterDO.get_OIdColumnName() + " ");
    DBQuery dbQuery = null;
    try {
        dbQuery = ProcessRequesterDO.createQuery(transaction);
        dbQuery.query(this);
        while (resultSet.next()) {
            String _OId = logicalDatabase + "." + "SHKProcessRequesters" + "." + resultSet.getBigDecimal(ProcessRequesterDO.get_OIdColumnName()).toString();
                res.add(_OId);
        }
    } catch (Exception dme) {
        dme.printStackTrace();
        throw new SQLException("collect OId failed");
    } finally {
        if (dbQuery != null) dbQuery.release();
        builder.close();
        resultSet = null;
        builder.setSelectClause(tempClause);
    }
    return res;
  }

     
    /**
     * Adds a condition on Id. It records Condition column 0, forces the database for the x/X/u/U
     * operators, and with a full cache drops from cacheHits every entry whose Id fails
     * QueryBuilder.compare.
     */
    public void setQueryId(String x, String cmp_op)
        throws DataObjectException, QueryException
    {
        boolean findInTransactionCache = false;
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        Condition cond = null;
        cond = new Condition(0, x, cmp_op);
        queryItem.addCond(cond);
        if ( cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) { 
            hitDb = true;
        } else if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
            ProcessRequesterDO DO = null;
            ProcessRequesterDataStruct DS = null;
            // A transaction that reports modifications invalidates the snapshot; cacheHits is
            // cleared and the full cache is not used for this query.
            if ((!tableModified) && ((transaction != null) && asCachedTransaction(transaction).isTableModified(""))) {
                tableModified = true;
                cacheHits.clear();
            }
            if (!tableModified) {
                for (int i = 0;i<this.cacheHits.size(); i++) {  
                    try {
                        findInTransactionCache = false;
                        DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                        if (transaction != null) {
                            if (asCachedTransaction(transaction).getTransactionCache() != null) {
                                // Each cached entry is tested through its DO, preferring the
                                // transaction's copy so that uncommitted changes count.
                                DO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + (DS.get_Handle()));
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }
                        }
                        if (!findInTransactionCache) {
                            DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                        }
                    } catch (Exception ex) {
                        throw new DataObjectException("Error in query member stuff", ex);
                    }
                    String m = DO.getId();
                    if (!QueryBuilder.compare(m, x, cmp_op)) {
                        // Stepping the index back keeps the next element from being skipped after
                        // a removal.
                        this.cacheHits.removeElementAt(i--);         
                    }
                }
            }
        }
        builder.addWhere(ProcessRequesterDO.Id, x, cmp_op);
    }

     
    /**
     * Equality shortcut for setQueryId.
     */
    public void setQueryId(String x)
        throws DataObjectException, QueryException
    {
        setQueryId(x,"=");
    }

     
    /**
     * Orderings cannot be answered from the unordered full cache, so they force hitDb.
     */
    public void addOrderById(boolean direction_flag)
    {
        hitDb = true;
        builder.addOrderByColumn("Id",direction_flag ? "ASC" : "DESC");
    }

     
    public void addOrderById()
    {
        hitDb = true;
        builder.addOrderByColumn("Id","ASC");
    }

     
    /**
     * Converts the user's search text with the builder's wildcard settings and treats the result
     * as a database pattern.
     */
    public void setUserMatchId(String x)
        throws DataObjectException, QueryException
    {
        String y = convertUserSearchValue(x);
        setDBMatchId(y);
    }

     
    /**
     * Without wildcards and without an appended wildcard, the value becomes a plain equality
     * through setQueryId, which keeps cache filtering. Otherwise a match clause is added and the
     * database is forced.
     */
    public void setDBMatchId(String x)
        throws DataObjectException, QueryException
    {
        if(false == containsWildcards(x) && !builder.getUserStringAppendWildcard())
        {
            setQueryId(x,"=");
        }
        else
        {
            builder.addMatchClause(ProcessRequesterDO.Id, x);
            hitDb = true;
        }
    }

     
    /**
     * Adds a condition on the activity requester. A DO bound to a different transaction is
     * rejected, and a null DO is allowed and compared as null. It records Condition column 1 from
     * the DO's data struct and filters cacheHits the same way setQueryId does.
     */
    public void setQueryActivityRequester(ActivityDO x , String cmp_op)
        throws DataObjectException, QueryException
    {
        boolean findInTransactionCache = false;
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
        if ( (transaction != null) && (x != null) && (x.get_transaction() != null) && (!transaction.equals(x.get_transaction()))) {
                throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
        }
        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        Condition cond = null;
        if (x != null) {
            CoreDataStruct xDataStruct = x.get_DataStruct();
            cond = new Condition(1, xDataStruct, cmp_op);
        } else {
            cond = new Condition(1, x, cmp_op);
        }
        queryItem.addCond(cond);

        if ( cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) { 
            hitDb = true;
        } else if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
            ProcessRequesterDO DO = null;
            ProcessRequesterDataStruct DS = null;
            if ((!tableModified) && ((transaction != null) && asCachedTransaction(transaction).isTableModified(""))) {
                tableModified = true;
                cacheHits.clear();
            }
            if (!tableModified) {
                for (int i = 0;i<this.cacheHits.size(); i++) {  
                    try {
                        findInTransactionCache = false;
                        DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                        if (transaction != null) {
                            if (asCachedTransaction(transaction).getTransactionCache() != null) {
                                DO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + (DS.get_Handle()));
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }
                        }
                        if (!findInTransactionCache) {
                            DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                        }
                    } catch (Exception ex) {
                        throw new DataObjectException("Error in query member stuff", ex);
                    }
                    // Each cached requester's activity is compared with x using the chosen
                    // operator.
                    ActivityDO m = DO.getActivityRequester();
                    if (!QueryBuilder.compare(m, x, cmp_op)) {
                        this.cacheHits.removeElementAt(i--);         
                    }
                }
            }
        }
        builder.addWhere(ProcessRequesterDO.ActivityRequester,x, cmp_op);
    }

     
    /**
     * When the referenced activity is already loaded in the transaction, this delegates to the DO
     * form so the condition matches the same object. Otherwise it records the oid itself, filters
     * cacheHits by each entry's foreign-key oid, and adds the oid string as the SQL condition.
     */
    public void oid_setQueryActivityRequester(ObjectId x , String cmp_op)
        throws DataObjectException, QueryException
    {
        boolean findInTransactionCache = false;
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
        String xStr = null;
        ActivityDO fkDO = null;
        if (x != null) {
            xStr = x.toString();
            // Handle of the referenced row in the SHKActivities table, built the same way as this
            // table's handles.
            String fkCachePrefix = getLogicalDatabase() + "." + "SHKActivities" + "." + xStr;
            if (transaction != null && asCachedTransaction(transaction).getTransactionCache() != null) {
                fkDO = (ActivityDO) asCachedTransaction(transaction).getTransactionCache().getDOByHandle(fkCachePrefix);
            }
        }
        if ((x == null) || (fkDO == null)) {
            hasNonOidCond = true;
            cmp_op = fixCaseSensitiveCondition(cmp_op);
            Condition cond = null;
            cond = new Condition(1, x, cmp_op);
            queryItem.addCond(cond);
            if ( cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) { 
                hitDb = true;
            } else if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
                ProcessRequesterDO DO = null;
                ProcessRequesterDataStruct DS = null;
                if ((!tableModified) && ((transaction != null) && asCachedTransaction(transaction).isTableModified(""))) {
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0;i<this.cacheHits.size(); i++) {  
                        try {
                            findInTransactionCache = false;
                            DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                            if (transaction != null) {
                                if (asCachedTransaction(transaction).getTransactionCache() != null) {
                                    DO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + (DS.get_Handle()));
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }
                            if (!findInTransactionCache) {
                                DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }
                        ObjectId m = DO.objectId_getActivityRequester();
                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            this.cacheHits.removeElementAt(i--);         
                        }
                    }
                }
            }
            // With a null x, xStr is null and the condition compares the column with null.
            builder.addWhere(ProcessRequesterDO.ActivityRequester,xStr, cmp_op);
        } else {
            setQueryActivityRequester(fkDO, cmp_op);
        }
    }

     
    /**
     * Wraps a numeric oid; a value that is not a valid ObjectId becomes a DataObjectException.
     */
    public void oid_setQueryActivityRequester(BigDecimal x , String cmp_op)
        throws DataObjectException, QueryException
    {
        try {
                oid_setQueryActivityRequester(new ObjectId(x), cmp_op);
        }catch(ObjectIdException e) {
                throw new DataObjectException("Failed to set", e);
        }
    }

     
    /**
     * Parses a string oid; an invalid string becomes a DataObjectException.
     */
    public void oid_setQueryActivityRequester(String x , String cmp_op)
        throws DataObjectException, QueryException
    {
        try {
                oid_setQueryActivityRequester(new ObjectId(x), cmp_op);
        }catch(ObjectIdException e) {
                throw new DataObjectException("Failed to set", e);
        }
    }

     
    /**
     * Equality shortcuts for the oid forms of the activity-requester condition.
     */
    public void oid_setQueryActivityRequester(ObjectId x)
        throws DataObjectException, QueryException
    {
        oid_setQueryActivityRequester(x, "=");
    }

     
    public void oid_setQueryActivityRequester(String x)
        throws DataObjectException, QueryException
    {
        oid_setQueryActivityRequester(x, "=");
    }

     
    public void oid_setQueryActivityRequester(BigDecimal x)
        throws DataObjectException, QueryException
    {
        oid_setQueryActivityRequester(x, "=");
    }

     
    /**
     * Equality shortcut for the DO form.
     */
    public void setQueryActivityRequester(ActivityDO x)
        throws DataObjectException, QueryException
    {
        setQueryActivityRequester(x,"=");
    }

     
    /**
     * Ordering by this column forces the database, like every other ordering.
     */
    public void addOrderByActivityRequester(boolean direction_flag)
    {
        hitDb = true;
        builder.addOrderByColumn("ActivityRequester",direction_flag ? "ASC" : "DESC");
    }

     
    public void addOrderByActivityRequester()
    {
        hitDb = true;
        builder.addOrderByColumn("ActivityRequester","ASC");
    }

     
    /**
     * Same as setQueryActivityRequester but for the resource requester, recorded as Condition
     * column 2.
     */
    public void setQueryResourceRequester(ResourceDO x , String cmp_op)
        throws DataObjectException, QueryException
    {
        boolean findInTransactionCache = false;
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
        if ( (transaction != null) && (x != null) && (x.get_transaction() != null) && (!transaction.equals(x.get_transaction()))) {
                throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
        }
        hasNonOidCond = true;
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        Condition cond = null;
        if (x != null) {
            CoreDataStruct xDataStruct = x.get_DataStruct();
            cond = new Condition(2, xDataStruct, cmp_op);
        } else {
            cond = new Condition(2, x, cmp_op);
        }
        queryItem.addCond(cond);

        if ( cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) { 
            hitDb = true;
        } else if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
            ProcessRequesterDO DO = null;
            ProcessRequesterDataStruct DS = null;
            if ((!tableModified) && ((transaction != null) && asCachedTransaction(transaction).isTableModified(""))) {
                tableModified = true;
                cacheHits.clear();
            }
            if (!tableModified) {
                for (int i = 0;i<this.cacheHits.size(); i++) {  
                    try {
                        findInTransactionCache = false;
                        DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                        if (transaction != null) {
                            if (asCachedTransaction(transaction).getTransactionCache() != null) {
                                DO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + (DS.get_Handle()));
                                if (DO != null) {
                                    findInTransactionCache = true;
                                }
                            }
                        }
                        if (!findInTransactionCache) {
                            DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                        }
                    } catch (Exception ex) {
                        throw new DataObjectException("Error in query member stuff", ex);
                    }
                    ResourceDO m = DO.getResourceRequester();
                    if (!QueryBuilder.compare(m, x, cmp_op)) {
                        this.cacheHits.removeElementAt(i--);         
                    }
                }
            }
        }
        builder.addWhere(ProcessRequesterDO.ResourceRequester,x, cmp_op);
    }

     
    /**
     * Resource counterpart of oid_setQueryActivityRequester; it looks for the referenced row under
     * the SHKResourcesTable handle and delegates to the DO form when that row is in the
     * transaction.
     */
    public void oid_setQueryResourceRequester(ObjectId x , String cmp_op)
        throws DataObjectException, QueryException
    {
        boolean findInTransactionCache = false;
        String cachePrefix = getLogicalDatabase() + "." + "SHKProcessRequesters" + ".";
        String xStr = null;
        ResourceDO fkDO = null;
        if (x != null) {
            xStr = x.toString();
            String fkCachePrefix = getLogicalDatabase() + "." + "SHKResourcesTable" + "." + xStr;
            if (transaction != null && asCachedTransaction(transaction).getTransactionCache() != null) {
                fkDO = (ResourceDO) asCachedTransaction(transaction).getTransactionCache().getDOByHandle(fkCachePrefix);
            }
        }
        if ((x == null) || (fkDO == null)) {
            hasNonOidCond = true;
            cmp_op = fixCaseSensitiveCondition(cmp_op);
            Condition cond = null;
            cond = new Condition(2, x, cmp_op);
            queryItem.addCond(cond);
            if ( cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) { 
                hitDb = true;
            } else if ((ProcessRequesterDO.cache.isFull()) && (ProcessRequesterDO.isFullCacheNeeded)) {
                ProcessRequesterDO DO = null;
                ProcessRequesterDataStruct DS = null;
                if ((!tableModified) && ((transaction != null) && asCachedTransaction(transaction).isTableModified(""))) {
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0;i<this.cacheHits.size(); i++) {  
                        try {
                            findInTransactionCache = false;
                            DS = (ProcessRequesterDataStruct)this.cacheHits.elementAt(i);
                            if (transaction != null) {
                                if (asCachedTransaction(transaction).getTransactionCache() != null) {
                                    DO = (ProcessRequesterDO) asCachedTransaction(transaction ).getTransactionCache().getDOByHandle(cachePrefix + (DS.get_Handle()));
                                    if (DO != null) {
                                        findInTransactionCache = true;
                                    }
                                }
                            }
                            if (!findInTransactionCache) {
                                DO = ProcessRequesterDO.ceInternal(DS.get_OId(), transaction);
                            }
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                        }
                        ObjectId m = DO.objectId_getResourceRequester();
                        if (!QueryBuilder.compare(m, x, cmp_op)) {
                            this.cacheHits.removeElementAt(i--);         
                        }
                    }
                }
            }
            builder.addWhere(ProcessRequesterDO.ResourceRequester,xStr, cmp_op);
        } else {
            setQueryResourceRequester(fkDO, cmp_op);
        }
    }

     
    /**
     * These overloads convert numeric or string oids, or default the operator to "=", and all lead
     * to the ObjectId form.
     */
    public void oid_setQueryResourceRequester(BigDecimal x , String cmp_op)
        throws DataObjectException, QueryException
    {
        try {
                oid_setQueryResourceRequester(new ObjectId(x), cmp_op);
        }catch(ObjectIdException e) {
                throw new DataObjectException("Failed to set", e);
        }
    }

     
    public void oid_setQueryResourceRequester(String x , String cmp_op)
        throws DataObjectException, QueryException
    {
        try {
                oid_setQueryResourceRequester(new ObjectId(x), cmp_op);
        }catch(ObjectIdException e) {
                throw new DataObjectException("Failed to set", e);
        }
    }

     
    public void oid_setQueryResourceRequester(ObjectId x)
        throws DataObjectException, QueryException
    {
        oid_setQueryResourceRequester(x, "=");
    }

     
    public void oid_setQueryResourceRequester(String x)
        throws DataObjectException, QueryException
    {
        oid_setQueryResourceRequester(x, "=");
    }

     
    public void oid_setQueryResourceRequester(BigDecimal x)
        throws DataObjectException, QueryException
    {
        oid_setQueryResourceRequester(x, "=");
    }

     
    public void setQueryResourceRequester(ResourceDO x)
        throws DataObjectException, QueryException
    {
        setQueryResourceRequester(x,"=");
    }

     
    /**
     * Ordering by resource requester forces the database.
     */
    public void addOrderByResourceRequester(boolean direction_flag)
    {
        hitDb = true;
        builder.addOrderByColumn("ResourceRequester",direction_flag ? "ASC" : "DESC");
    }

     
    public void addOrderByResourceRequester()
    {
        hitDb = true;
        builder.addOrderByColumn("ResourceRequester","ASC");
    }

     
    /**
     * Rebuilds a condition from a column index, using the same numbering as the Condition objects
     * above. Foreign-key values arrive as numeric strings and are parsed as BigDecimal oids, and a
     * null value means a null reference. Any other index does nothing, and errors are only printed
     * to standard output.
     */
    public static void _helperReconstrQuery(ProcessRequesterQuery q, int col, String value, String op)
        {
        try { switch(col) {
            case 0: q.setQueryId(value, op); break;
            case 1: 
                if(null == value) {
                    q.oid_setQueryActivityRequester((ObjectId)null, op);
                }
                else
                {
                    q.oid_setQueryActivityRequester(new BigDecimal(value), op);             
                }
                    break;
            case 2: 
                if(null == value) {
                    q.oid_setQueryResourceRequester((ObjectId)null, op);
                }
                else
                {
                    q.oid_setQueryResourceRequester(new BigDecimal(value), op);             
                }
                    break;
                    }
                } catch(Exception e) {
                        System.out.println("**************************  _helperReconstrQuery catch blok");
                }
        }

      
    /**
     * Any change made through the raw builder is unknown to the caches, so handing it out forces
     * the database.
     */
    public QueryBuilder getQueryBuilder()
        {
        hitDb = true;
        return builder;
    }
      
    /**
     * OR and parentheses change the meaning of the conditions so that the in-memory filtering no
     * longer applies, and they force the database.
     */
    public void or() 
        {
        hitDb = true;
        builder.addWhereOr();
    }
      
    public void openParen() 
        {
        hitDb = true;
        builder.addWhereOpenParen();
    }
      
    public void closeParen() 
        {
        hitDb = true;
        builder.addWhereCloseParen();
    }
      
   /**
    * Class objects loaded lazily by saveCache and loadCache through loadClassLiteral and then
    * reused.
    */
   static Class processRequesterDOClass, processRequesterQueryClass;    
    

    /**
     * Saves the query cache under root plus the package path plus "ProcessRequester". For example,
     * with '/' as separator and root "cache", the path is
     * "cache/org/enhydra/shark/instancepersistence/data/ProcessRequester/ProcessRequester".
     * Nothing happens unless the cache is a QueryCacheImpl.
     */
    public static void saveCache(String root) 
    {
        String path = "org.enhydra.shark.instancepersistence.data.ProcessRequester";
        String fullPath = root + File.separatorChar + 
            path.replace('.',File.separatorChar) 
            + File.separatorChar
            + "ProcessRequester";
        if (ProcessRequesterDO.cache instanceof QueryCacheImpl) { 
            ((QueryCacheImpl)ProcessRequesterDO.cache).saveCache( ( processRequesterDOClass == null ? ( processRequesterDOClass = loadClassLiteral("org.enhydra.shark.instancepersistence.data.ProcessRequesterDO" ) ) : processRequesterDOClass ),  fullPath);
        }
    } 

    /**
     * Loads a cache saved by saveCache from the same path; it also passes the query class, unlike
     * saveCache.
     */
    public static void loadCache(String root) 
    {
        String path = "org.enhydra.shark.instancepersistence.data.ProcessRequester";
        String fullPath = root + File.separatorChar + 
            path.replace('.',File.separatorChar) 
            + File.separatorChar
            + "ProcessRequester";
        if (ProcessRequesterDO.cache instanceof QueryCacheImpl) { 
            ((QueryCacheImpl)ProcessRequesterDO.cache).loadCache( ( processRequesterDOClass == null ? ( processRequesterDOClass = loadClassLiteral("org.enhydra.shark.instancepersistence.data.ProcessRequesterDO" ) ) : processRequesterDOClass ) , ( processRequesterQueryClass == null ? ( processRequesterQueryClass = loadClassLiteral  
            ("org.enhydra.shark.instancepersistence.data.ProcessRequesterQuery" ) ) : processRequesterQueryClass ),fullPath);
        }
    }
    /**
     * Turns a missing class into NoClassDefFoundError while keeping the original exception as the
     * cause.
     */
    static Class loadClassLiteral(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
