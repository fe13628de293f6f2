/*
 * Builds and runs SELECT queries over the SHKDeadlines table and returns the matching DeadlineDO
 * objects. Each setQuery* or oid_setQuery* call records its condition in three places: a WHERE
 * clause in the QueryBuilder, a Condition on the query-cache item, and, when the full table cache
 * is in use, a filter on the cacheHits snapshot taken by reset. The first call to getDOArray,
 * getNextDO or getCount runs the query once through runQuery and _runQuery. Those methods try the
 * transaction cache, the data-struct cache, the full-cache hit list and the query cache before the
 * database, and store the outcome in DOs. Flags such as hitDb, userHitDb, readSkip and
 * databaseLimit steer that choice, so every condition and limit must be set before the first run;
 * reset clears conditions and results so the object can be reused.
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

public class DeadlineQuery implements ExtendedQuery {
    /**
     * Holds the select clause, WHERE terms, ordering and limits; every setter and every run shares
     * this one builder.
     */
    private QueryBuilder builder;
    private String logicalDatabase;
    /**
     * Filled by executeQuery while dbQuery.query(this) runs, then read by _runQuery, selectCount
     * and collectOIds; the last two set it back to null.
     */
    private ResultSet resultSet = null;
    /**
     * When set, a run that finds more than one result throws NonUniqueQueryException.
     */
    private boolean uniqueInstance = false;
    /**
     * Forces full column loading and makes lookups skip the transaction cache's copies.
     */
    private boolean loadData = false;
    /**
     * Result of the last run; null before the first run.
     */
    private DeadlineDO[] DOs = null;
    /**
     * Position of the next DO handed out by getNextDO; -1 until a run produces results.
     */
    private int arrayIndex = -1;
    /**
     * Cleared at the start of _runQuery and set again only by reset, so a query runs at most once
     * per reset.
     */
    private boolean needToRun = true;
    private Vector cacheHits = null; // for simple query
    /**
     * Together with hasNonOidCond, selects the OId shortcut in _runQuery only when this is true
     * and hasNonOidCond is false.
     */
    private boolean isQueryByOId = false;
    /**
     * Set by any value condition and by a second OId condition.
     */
    private boolean hasNonOidCond = false;
    /**
     * Makes _runQuery use the complex query cache and rules out the full-cache path; set by
     * ordering, OR, parentheses, match clauses, the x/X/U/u operators and getQueryBuilder.
     */
    private boolean hitDb = false;
    /**
     * Set only by hitDatabase; makes _runQuery ignore every cached answer and read from the
     * database.
     */
    private boolean userHitDb = false;
    /**
     * Zero means no limit in the query-cache checks of _runQuery.
     */
    private int maxDBrows = 0;
    /**
     * Read through isOrderRelevant when deciding whether a modified cached query item may be
     * reused.
     */
    private boolean orderRelevant = true;
    /**
     * Collects conditions, query id, rows read, run time and completeness for storage in the query
     * cache.
     */
    private QueryCacheItem queryItem = null;
    /**
     * Handle of the first OId condition, used by the OId shortcut in _runQuery.
     */
    private String currentHandle = null;
    /**
     * A negative value reads as the builder's default in get_FetchSize.
     */
    private int iCurrentFetchSize = -1; 
    private int iCurrentQueryTimeout = 0;
    /**
     * May be null, in which case queries run without a transaction and all transaction-cache steps
     * are skipped.
     */
    DBTransaction transaction = null;
    /**
     * Milliseconds, compared with elapsed time per row and per lazy load; zero or less disables
     * the check.
     */
    private int queryTimeLimit = 0;
    /**
     * A run that takes longer than this is only logged; zero or less disables the log line.
     */
    private int maxExecuteTime = 0;
    /**
     * Once true, the full-cache hit list is not used for this query until reset.
     */
    private boolean tableModified = false;
    /**
     * When true, duplicate handles are dropped from database rows and cache results.
     */
    private boolean unique = false;
    /**
     * Number of leading result rows that are read but not returned.
     */
    private int readSkip = 0;
    /**
     * Zero means no limit on the number of DOs returned.
     */
    private int databaseLimit = 0;
    /**
     * Not cleared by reset, so it keeps the outcome of the last run that set it.
     */
    private boolean databaseLimitExceeded = false;

    /**
     * Constructs an instance of the class using the database vendor of the
     * logical database of DeadlineDO. The query is reset after construction.
     */
    
    public DeadlineQuery() {
        // The column list comes from DeadlineDO.columnsNameString; _runQuery may later narrow the
        // select clause to OId and version.
        builder = new QueryBuilder("SHKDeadlines", 
                                    DeadlineDO.columnsNameString);
        // A missing query time limit becomes 0, which turns off the per-row time checks in
        // _runQuery and getQueryByOIds.
        Integer tmpInt = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
        if (tmpInt != null) {
           queryTimeLimit = tmpInt.intValue();
        }
        else {
           queryTimeLimit = 0;
        }
        // Table defaults are copied into this query; executeQuery pushes timeout, fetch size and
        // max execute time into the builder before each statement.
        maxExecuteTime = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
 
        String dbName = DeadlineDO.get_logicalDBName();
        
        // Open transaction if needed
        try {
            // JTA is read for this logical database first, with defaults.JTA (false if absent) as
            // the fallback; when it is on, the query opens its own transaction for that database.
            if (DODS.getDatabaseManager().getConfig().getBoolean(
                 "DB." + dbName + ".JTA", DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA",false))) { 
                    transaction = DODS.getDatabaseManager().createTransaction(dbName);
            }
        } catch (ConfigException e) {
            // no JTA configuration, no transaction is opened
        } catch (Exception e) {
            // Any other failure while opening the transaction aborts construction as a
            // RuntimeException that carries only the message.
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        
        try {
            // A null vendor means the name is not a known logical database, so the default vendor
            // and the default database are used instead.
            String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                // See if we can use the default vendor
                builder.setDatabaseVendor();

                // Then get the database name
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch (Exception e) {
            // Couldn't figure out database vendor, so set to default
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }

        //default settings for string conversion
        builder.setUserStringAppendWildcard(false);
        // Matching starts with no automatic trailing wildcard and no trimming;
        // setDBMatchExceptionName reads the append flag to choose between a match clause and
        // equality.
        builder.setUserStringTrim(false);
        
        // reset must come after logicalDatabase is set, because it creates the query-cache item
        // for that database.
        reset();

        int tmpMaxRows = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        // A negative default keeps maxDBrows at 0 (no limit in the cache checks) while the builder
        // still gets the raw value; for example -1 gives maxDBrows 0 and builder max rows -1.
        maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
        
        

    }

    /**
     * Constructs an instance of the class with the database vendor for
     * the database of the given transaction. The query is reset after
     * construction.
     *
     * @param   dbTrans, transaction to run the query in (may be null)
     */
    
        
       public DeadlineQuery(DBTransaction dbTrans) {
        // Same setup as the no-argument constructor, except that database and transaction come
        // from dbTrans and no JTA transaction is opened here.
        builder = new QueryBuilder("SHKDeadlines", 
                                    DeadlineDO.columnsNameString);
        Integer tmpInt = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
	if (tmpInt != null) {
	    queryTimeLimit = tmpInt.intValue();
	}
        else {
            queryTimeLimit = 0;   
        }
        maxExecuteTime = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
        iCurrentQueryTimeout = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
        iCurrentFetchSize = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
	    String dbName = null;
        // With a null dbTrans the query runs without a transaction on DeadlineDO's logical
        // database.
        if (dbTrans != null) {
            dbName = dbTrans.getDatabaseName();
        } else {
            dbName = DeadlineDO.get_logicalDBName();
        }
    	try {
	        // The given transaction is stored before the vendor lookup, so it is kept even if that
	        // lookup fails.
	        transaction = dbTrans;
            String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

            if (vendor != null) {
                builder.setDatabaseVendor(vendor);
                logicalDatabase = dbName;
            } else {
                // See if we can use the default vendor
                builder.setDatabaseVendor();

                // Then get the database name
                logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        } catch (Exception e) {
            // Couldn't figure out database vendor, so set to default
            builder.setDatabaseVendor();
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }

        //default settings for string conversion
        builder.setUserStringAppendWildcard(false);
        builder.setUserStringTrim(false);
        
        reset();

        int tmpMaxRows = DeadlineDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
        maxDBrows = (tmpMaxRows > -1) ? tmpMaxRows : 0;
        builder.setMaxRows(tmpMaxRows);
        
        
    }
         
    /**
     * This method returns the logical database name associated with this Query
     *
     * @return  logicalDatabase, name of logical database.
     */
    public String getLogicalDatabase() {
        return logicalDatabase;
    }

    /**
     * This method returns prepared statement from builder associated with
     * this Query
     *
     * @return  prepared statement.
     */
    public java.sql.PreparedStatement getStatement() {
        return builder.getStatement();
    }
    
    /**
     * This method sets the logical database name for this Query
     *
     * @exception  SQLException
     */
    public void setLogicalDatabase(String dbName) throws SQLException, DatabaseManagerException {
        // Make sure the logical database exists and if so set the database vendor
        String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);
        // An unknown name falls back to the default database instead of failing.
        if (vendor != null) {
            builder.setDatabaseVendor(vendor);
            logicalDatabase = dbName;
        } else {
            // See if we can use the default vendor
            builder.setDatabaseVendor();

            // Then get the database name
            logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }

        // reset drops all conditions and results and makes a new cache item for the new database,
        // so conditions must be set again after this call.
        reset();
    }

    /**
     * Use this method to specify whether this query should return only DOs
     * with unique handles.
     */
    public void setUnique(boolean newUnique) {
        // Read by _runQuery, which drops repeated handles both from database rows, through a
        // HashSet, and from cached results.
        unique = newUnique;
    }

    /**
     * Returns the current setting for select of unique DOs.
     */
    public boolean getUnique() {
        return unique;
    }

    /**
     * Specifies how many rows should be skipped for DO conversion
     */
    public void setReadSkip(int newReadSkip) {
        // Rows before this offset are fetched but not returned; together with databaseLimit it
        // sets how many rows the query cache must supply (readSkip + databaseLimit).
        readSkip = newReadSkip;
    }

    /**
     * Returns the current setting for read skip, which is the number
     * of rows that will be skipped in DO conversion.
     */
    public int getReadSkip() {
        return readSkip;
    }

    /**
     * Specifies how many rows should be converted to DOs at most.
     */
    public void setDatabaseLimit(int newLimit) {
        // The database loop stops once this many DOs have been collected; 0 disables the limit.
        databaseLimit = newLimit;
    }

    /**
     * Returns the current setting for DB limit, which is the number
     * of row that may be converted to DOs at most.
     */
    public int getDatabaseLimit() {
        return databaseLimit;
    }

    /**
     * Returns true, if the number of rows fulfilling the where conditions
     * is higher than defined by <CODE>setDatabaseLimit</CODE>.
     */
    public boolean getDatabaseLimitExceeded() {
        // Set by _runQuery when another row exists past the limit, or when the cached query item
        // holds more rows than were returned.
        return databaseLimitExceeded;
    }

    /**
     * Force read from database; no caches will be read
     */
    public void hitDatabase() {
        // Unlike hitDb this does not change which query cache is consulted; _runQuery still looks
        // things up but then reads from the database.
        userHitDb = true;
    }
    
    /**
     * This method sets the user string wildcard.
     */
    public void setUserStringWildcard(String newUserStringWildcard) {
        // These wildcard and trim setters and getters pass straight through to the builder; this
        // query keeps no copy of the settings.
        builder.setUserStringWildcard(newUserStringWildcard);
    }

    /**
     * This method sets the user string single wildcard.
     */
    public void setUserStringSingleWildcard(String newUserStringSingleWildcard) {
        builder.setUserStringSingleWildcard(newUserStringSingleWildcard);
    }
    
    /**
     * This method sets the user string single wildcard escape.
     */
    public void setUserStringSingleWildcardEscape(String newUserStringSingleWildcardEscape) {
        builder.setUserStringSingleWildcardEscape(newUserStringSingleWildcardEscape);
    }
 
    /**
     * This method sets the user string wildcard escape.
     */
    public void setUserStringWildcardEscape(String newUserStringWildcardEscape) {
        builder.setUserStringWildcardEscape(newUserStringWildcardEscape);
    }

    /**
     * This method sets the user string append wildcard.
     */
    public void setUserStringAppendWildcard(boolean userStringAppendWildcard) {
        builder.setUserStringAppendWildcard(userStringAppendWildcard);
    }

    /**
     * This method sets the user string trim.
     */
    public void setUserStringTrim(boolean userStringTrim) {
        builder.setUserStringTrim(userStringTrim);
    }

    /**
     * This method gets the user string wildcard.
     *
     * @return   String, user string wildcard.
     *
     */
    public String getUserStringWildcard() {
        return builder.getUserStringWildcard();
    }

    /**
     * This method gets the user string single wildcard.
     *
     * @return   String, user string single wildcard.
     *
     */
    public String getUserStringSingleWildcard() {
        return builder.getUserStringSingleWildcard();
    }

    /**
     * This method gets the user string single wildcard escape.
     *
     * @return   String, user string single wildcard escape.
     *
     */
    public String getUserStringSingleWildcardEscape() {
        return builder.getUserStringSingleWildcardEscape();
    }
    
    /**
     * This method gets the user string wildcard escape.
     *
     * @return   String, user string wildcard escape.
     *
     */
    public String getUserStringWildcardEscape() {
        return builder.getUserStringWildcardEscape();
    }
    
    /**
     * This method gets the user string append wildcard.
     *
     * @return   boolean, user string append wildcard.
     *
     */
    public boolean getUserStringAppendWildcard() {
        return builder.getUserStringAppendWildcard();
    }
        
    /**
     * This method gets the user string trim.
     *
     * @return   boolean, trim the user string.
     *
     */
    public boolean getUserStringTrim() {
        return builder.getUserStringTrim();
    }

    // loads the data objects of the given shells one by one by their handles
    
 private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException
 {
 	 // An empty lazy list returns at once and leaves the statistics untouched.
 	 if (dataObjects.size() == 0 )
	 {
		 return;
	 }

     DeadlineDO DO = null;
     DOShell shell = null;
     DeadlineQuery tmpQuery = null;
     Date startQueryTime = new Date();
     long queryTime = 0;
	boolean queryTimeLimitError = false;
 	 
     // Each handle gets its own one-row query in this query's transaction.
     for ( int i = 0 ; i < dataObjects.size(); i++ )
     {
         shell = (DOShell)dataObjects.elementAt(i);
         tmpQuery = new DeadlineQuery( this.transaction );
         try {
             
             tmpQuery.setQueryHandle( shell.handle );         
             // The nested query throws if the handle matches more than one row.
             tmpQuery.requireUniqueInstance();
             DO = tmpQuery.getNextDO();   

             java.util.Date currentQueryTime = new java.util.Date();
	     // Time is measured from the start of the outer query; with a limit of 100 and 80 ms
	     // already spent, the lazy loads have 20 ms left in total.
	     long passedQueryTime = currentQueryTime.getTime() - mainQueryStartTime.getTime();
             if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                DeadlineDO.printMsg(4, 
		   "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                DeadlineDO.printMsg(7, 
		   "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)" +
		   "( QueryTimeLimit = " + queryTimeLimit + " : " +
		   "PassedQueryTime = " + passedQueryTime + " ) " +
		   "SQL = " + tmpQuery.builder.getSQLwithParms());
	        queryTimeLimitError = true;
	        throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
             }

             // A handle that no longer resolves to a row is treated as an error, since the cached
             // result listed it.
             if (null == DO)
             {
                 throw new DataObjectException("DeadlineDO DO not found for id=" + shell.handle);
             }
         }
         catch (Exception e)
         {
	     // Only the time-limit case keeps its own message; every other failure, including a
	     // missing DO, is reported with the same fixed message.
	     if (queryTimeLimitError) {
	         throw new DataObjectException(e.getMessage());
	     }

             throw new DataObjectException("Duplicate ObjectId");
         }
         // The shell is the same object that getCachedResults put into the result's DOs vector, so
         // filling it here fills the result as well.
         shell.dataObject = DO;
     }
	 Date stopQueryTime = new Date();
     queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
     // The average gets the total elapsed time and the number of loads; _runQuery multiplies this
     // average by a lazy-list size to judge whether a cached result is worth using.
     DeadlineDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue(), dataObjects.size());     
 }
    

  private boolean executeQueryInsideTxCache() {
  	try {
   	// True only without hitDb, with a transaction reporting isHolding, and for a single-table
   	// query; a null or non-cached transaction throws inside the try and yields false.
   	return !hitDb && _tr_(transaction).isHolding() && !builder.isMultiTableJoin();
   } catch (Throwable e) {
   	// ignore transaction exception
   	return false;
   }
  }
  
  private void runQuery
          () throws
          DataObjectException,
          NonUniqueQueryException {
   
     // a unique instance may already be found among the changes of the transaction
     boolean eqitc = executeQueryInsideTxCache();
     if(eqitc && uniqueInstance && hasNonOidCond) {
     // checkChanged with a null list is asked for changed DOs that match queryItem; the first one
     // becomes the only result and the database is not queried.
     List tmp = _tr_(transaction).checkChanged("SHKDeadlines",queryItem,null);
     if(!tmp.isEmpty()) {
     DOs = new DeadlineDO[1];
     DOs[0] = (DeadlineDO)tmp.get(0);
     arrayIndex = 0;
     return;  
     }	 
     } 
  
     this._runQuery();
   
     // Transaction changes are merged only without limit or offset and when the query id has no "
     // OR "; otherwise DOs stays exactly as read.
     if (eqitc && databaseLimit == 0 && readSkip == 0 &&
            (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
        // checkChanged receives the DOs just read and returns the list to expose, which replaces
        // DOs in full.
        List localDOs = _tr_(transaction).checkChanged("SHKDeadlines",queryItem,DOs);
        DOs = new DeadlineDO[localDOs.size()];
        localDOs.toArray(DOs);
        }
   }
   private void _runQuery() throws DataObjectException, NonUniqueQueryException {
       // needToRun is cleared before any work, so a run that throws is not repeated by later
       // getNextDO or getDOArray calls.
       DeadlineDO.printMsg(7, "_runQuery() 4 SHKDeadlines " + builder.getSQLwithParms());
        needToRun = false;
        arrayIndex = -1;
        DBQuery dbQuery = null;
	Date startQueryTime = new Date();
	long queryTime = 0;
        boolean readDOs = false; 
        boolean canUseQueryCache = true;
        CacheStatistics stat = null;
        boolean resultsFromQCache = false;
        QueryCacheItem queryCachedItem = null;
                 
	// UNION joins are refused before any cache or database access.
	if (builder.isUnionTableJoin() ) {
	    throw new DataObjectException(
		"Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
		
	}
        // write pending changes first if the transaction has auto write on
        if (transaction != null && (transaction instanceof CachedDBTransaction)) {
            // With auto write on, pending changes are written first so the database query sees
            // them; a write failure aborts the query.
            if (((CachedDBTransaction)transaction).getAutoWrite()) {
                try {
                    transaction.write();
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                    throw new DataObjectException("Couldn't write transaction: "+sqle);
                }
            }
            // turn off new data structs aggregation
            ((CachedDBTransaction)transaction).dontAggregateDOModifications();
        }
               
        // If this transaction changed the table, the full-cache hit list no longer reflects it and
        // is emptied; tableModified then keeps the full-cache path off for the rest of this query.
        if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded && !tableModified 
            && transaction != null && _tr_(transaction).isTableModified("SHKDeadlines") ) {
	    //modifications, we can't use cache in query
	    tableModified = true;
	    cacheHits.clear();
	}

        try {
            QueryResult results = null;
            DOShell shell = null;
            String cachePrefix = null;

            // The shortcut applies only when exactly one OId condition was set and no other
            // condition was added.
            if (isQueryByOId && !hasNonOidCond) {
		// optimization for queries by OId: first check the transaction
                // cache and the data struct cache
		builder.setCurrentFetchSize(1);
                results = new QueryResult();
		if (this.currentHandle != null) {
		    if (transaction != null && _tr_(transaction).getTransactionCache() != null
                        && !loadData) { 
			DeadlineDO DO = (DeadlineDO) _tr_(transaction). 
                                            getTransactionCache().
                                            getDOByHandle(currentHandle);
			if (DO != null) {
			    shell = new DOShell(DO);
			    results.DOs.add(shell);
                            resultsFromQCache = true;
			} 
		    }
                    // The shared data-struct cache is tried only if the transaction cache missed;
                    // if both miss, resultsFromQCache stays false and the database is read below.
                    if (!resultsFromQCache) {
                        DeadlineDataStruct DS = (DeadlineDataStruct)DeadlineDO.cache.
                                                  getDataStructByHandle(this.currentHandle);
                        // A cached data struct is used unless it is empty and loadData is set; an
                        // empty struct with loadData false still counts as a hit.
                        if ((DS != null ) && (!DS.isEmpty() || !loadData)) {
                             DeadlineDO DO = (DeadlineDO) DeadlineDO.ceInternal(DS.get_OId(), transaction);
                             shell = new DOShell(DO);
                             results.DOs.add(shell);
                             resultsFromQCache = true;
                        }
		    } 
		} 
            } else if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded && 
                     !hitDb && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
                     && !builder.isMultiTableJoin() && !tableModified) {
                /* result from full cache, the results are picked from the
                 * cacheHits vector
                 */

                resultsFromQCache = true;
	    } else {
                // count the cache access for the query cache statistics
	        if (DeadlineDO.cache.getLevelOfCaching() == 2) {
		    // Cache access is counted in one of three statistic slots, chosen by the same
		    // multi-join, hitDb, simple split that picks the query cache below.
		    if (builder.isMultiTableJoin()) {
		        stat = null;
	       		stat = DeadlineDO.statistics.getCacheStatistics(3);
	       		if (stat != null) {
                            stat.incrementCacheAccessNum(1);
		        }
		    } else if (hitDb) {
                        stat = null;
	       		stat = DeadlineDO.statistics.getCacheStatistics(2);
                    	if (stat != null) {
                            stat.incrementCacheAccessNum(1);
		        }
		    } else {
                        stat = null;
		        stat = DeadlineDO.statistics.getCacheStatistics(1);
		        if (stat != null) {
                            stat.incrementCacheAccessNum(1);
		        }
		    }
	        }
                // A transaction may forbid query-cache use; then the whole lookup is skipped, the
                // database is read, and the new item is never registered in the cache.
                if (transaction != null) {
                    canUseQueryCache = !transaction.preventCacheQueries();
                }
                if (DeadlineDO.cache.getLevelOfCaching() == 2 && canUseQueryCache) {
		    // The SQL text with parameters filled in is the cache key, so two queries share a
		    // cache entry only if this text matches.
		    String queryID = builder.getSQLwithParms();
                    int resNum = 0;
                    int evaluateNo = 0;
		    if (builder.isMultiTableJoin()) {
                        queryCachedItem = ((QueryCache)DeadlineDO.cache).
                                                  getMultiJoinQueryCacheItem(
                                                  logicalDatabase,
                                                  queryID);
		    } else if (hitDb) {
                        queryCachedItem = ((QueryCache)DeadlineDO.cache).
                                                  getComplexQueryCacheItem(
                                                  logicalDatabase,
                                                  queryID);
		    } else {
			queryCachedItem = ((QueryCache)DeadlineDO.cache).
                                                  getSimpleQueryCacheItem(
                                                  logicalDatabase,
                                                  queryID);
                    }
                    // queryItem takes the same id so that it is stored under this key once
                    // database rows have been added to it.
                    queryItem.setQueryId(queryID);
                    // On a miss the new item is registered now; rows read from the database are
                    // added to this same object afterwards.
                    if (queryCachedItem == null) {

	                if (builder.isMultiTableJoin()) {
                	    ((QueryCache)DeadlineDO.cache).addMultiJoinQuery(queryItem);
	                } else if (hitDb) {
                	    ((QueryCache)DeadlineDO.cache).addComplexQuery(queryItem);
            	        } else {
                	    ((QueryCache)DeadlineDO.cache).addSimpleQuery(queryItem);
                	}
            	    } else if (isOrderRelevant() && queryCachedItem.isModifiedQuery()) {
                        // cached result can't be reused
            	    } else
            	    {
		        // On a usable hit the hit counter of the matching slot is raised.
		        if (builder.isMultiTableJoin()) {
                	    stat = null;
                   	    stat = DeadlineDO.statistics.getCacheStatistics(3);
                   	    if (stat != null) {
                                stat.incrementCacheHitsNum(1);
			    }
		        } else if (hitDb) {
                	    stat = null;
	        	    stat = DeadlineDO.statistics.getCacheStatistics(2);
	        	    if (stat != null) {
                                stat.incrementCacheHitsNum(1);
			    }
		        } else {
                	    stat = null;
	        	    stat = DeadlineDO.statistics.getCacheStatistics(1);
	        	    if (stat != null) {
                                stat.incrementCacheHitsNum(1);
			    }
		        }
                        // The cache is asked for enough rows to cover offset and limit; readSkip 5
                        // and databaseLimit 10 ask for 15, while a zero limit asks for all.
                        int limitOfRes =  0;
                        if(databaseLimit == 0) {
                            limitOfRes = 0;
                        } else {
                            limitOfRes = readSkip + databaseLimit;
                        }
                        // Both branches pick the cache by the same multi-join, hitDb, simple split
                        // as the lookup above; unique queries use the variants taking a trailing
                        // true.
                        if (!unique) {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache)DeadlineDO.cache).
                                                  getMultiJoinQueryResults(
                		   		  logicalDatabase,
                		   		  queryID,limitOfRes,maxDBrows);
	                    } else if (hitDb) {
                		results = ((QueryCache)DeadlineDO.cache).
                	                               getComplexQueryResults(
                		   		       logicalDatabase,
                		   		       queryID,limitOfRes,maxDBrows);
			    } else {
				results = ((QueryCache)DeadlineDO.cache).
                                               getSimpleQueryResults(
                		   		logicalDatabase,
                		   		queryID,limitOfRes,maxDBrows);
			    }
                        } else {
                            if (builder.isMultiTableJoin()) {
                                results = ((QueryCache)DeadlineDO.cache).
                                                  getMultiJoinQueryResults(
                		   		  logicalDatabase,
                		   		  queryID,limitOfRes,maxDBrows,true);
	                    } else if (hitDb) {
                		results = ((QueryCache)DeadlineDO.cache).
                	                               getComplexQueryResults(
                		   		       logicalDatabase,
                		   		       queryID,limitOfRes,maxDBrows,true);
			    } else {
				results = ((QueryCache)DeadlineDO.cache).
                                               getSimpleQueryResults(
                		   		logicalDatabase,
                		   		queryID,limitOfRes,maxDBrows,true);
			    }
                       }    
		   
		        if (results != null) {
			    // resNum is taken before the offset is removed, so it can be compared with
			    // readSkip + databaseLimit below.
			    resNum = results.DOs.size();
			
			    // With 15 entries and readSkip 5 the first 5 are removed; with 4 entries and
			    // readSkip 5 the list is emptied.
			    if (readSkip > 0) {
				if (results.DOs.size() > readSkip) {
				    // remove the first readSkip elements 
				    for (int i = 0; i < readSkip; i++) {
					results.DOs.remove(0);
				    }
				} else {
				    results.DOs.clear();
				}
			    }
                            // Handles become shells; those not found in any cache are listed in
                            // results.lazy for loading one by one.
                            results = getCachedResults(results);
                        
                            // The limit counts as exceeded when the requested window was filled
                            // and the cached item holds more rows, or as many but marked
                            // incomplete; 15 requested, 15 returned and 20 cached sets it.
                            if (databaseLimit != 0 && resNum == readSkip + databaseLimit) {
                                int cachedResultsNum = queryCachedItem.getResultNum();
                                if (resNum < cachedResultsNum) {
                                    databaseLimitExceeded = true;
                                } else if (resNum == cachedResultsNum && ! queryCachedItem.isCompleteResult()) {
                                    databaseLimitExceeded = true;
                                }
                            }

                            // The cached answer is trusted only if it filled the requested window,
                            // reached maxDBrows counting skipped duplicates, or is marked
                            // complete; otherwise the exceeded flag is cleared and the database is
                            // read.
                            if ((databaseLimit != 0 && resNum == readSkip + databaseLimit)
                                || (maxDBrows != 0 && resNum + results.skippedUnique == maxDBrows)
                                || queryCachedItem.isCompleteResult()) 
                            {
				    // use the cached result only if loading the lazy DOs
				    // is not slower than the cached query was
				    int lazyTime = DeadlineDO.statistics.getQueryByOIdAverageTime()*results.lazy.size();
                                    // An average OId load of 3 ms and 4 lazy handles give 12 ms;
                                    // if the cached query took 20 ms the lazy loads run now,
                                    // otherwise the whole query goes to the database.
                                    if (lazyTime <= queryCachedItem.getTime())
				    {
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
            // A cache answer is used unless hitDatabase was called, so userHitDb sends even
            // full-cache and OId hits to the database.
            if (!userHitDb && resultsFromQCache) {
		// The hit list is used under the same conditions as the earlier full-cache branch and only
		// when this is not a pure OId lookup, whose result was built above.
		if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded && 
		   !hitDb && maxDBrows == 0 && databaseLimit == 0 && readSkip == 0
		   && !builder.isMultiTableJoin() && !tableModified &&
		   (currentHandle == null || !isQueryByOId || hasNonOidCond)) {
	          results = new QueryResult();
		  
	          // readSkip is always 0 here, so this test only checks that the hit list is not
	          // empty.
	          if (readSkip < cacheHits.size()) {
		    results.DOs = new Vector();
		    DeadlineDO DO = null;
		    DeadlineDataStruct DS = null;
		    cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";
	    	    int resNumber = 0;
		    Vector uniqueResults = new Vector();
		    for (int i = 0; i < cacheHits.size(); i++) {
			boolean findInTransactionCache = false;
			DS = (DeadlineDataStruct) cacheHits.get(i);
			
			// Each hit prefers the transaction's copy unless loadData is set; otherwise a DO is
			// built from the data struct's OId.
			if (transaction != null && 
			    _tr_(transaction).getTransactionCache() != null
                            && !loadData) {
			    DO = (DeadlineDO) _tr_(transaction).
                                                getTransactionCache().
                                                getDOByHandle(cachePrefix +	
						DS.get_Handle());
			    if (DO!=null) findInTransactionCache = true;
			}

			if (!findInTransactionCache) {
			    DO = (DeadlineDO) DeadlineDO.
                                                ceInternal(DS.get_OId(), transaction);
			}

			// With unique set, a handle already added is skipped, so each handle appears once in
			// order of first appearance.
			if (unique) {
			    if (!uniqueResults.contains(
					cachePrefix + DS.get_Handle())) {
				uniqueResults.add(cachePrefix + 
						 DS.get_Handle());
                                results.DOs.add(DO);
				resNumber++;
                            } 
			} else {
                            results.DOs.add(DO);
			    resNumber++;
                        }
		    }
		    // readDOs records that results.DOs holds DOs directly rather than shells, which
		    // changes the conversion at the end.
		    readDOs = true;
	  	  } 
		}
	    } else {
	    	    // Reached when no cache answered, or when hitDatabase forced a database read.
	    	    DeadlineDO.printMsg(7, "...going to db... resultsFromQCache:"+resultsFromQCache);
		    dbQuery = DeadlineDO.createQuery(transaction);

		    // A unique instance needs at most one row, so the fetch size is cut to 1.
		    if (uniqueInstance) {
			builder.setCurrentFetchSize(1);
		    }
		    results = new QueryResult();
		    int resultCount = 0;
		    boolean bHasMoreResults = false;
	      
		    // With lazy loading or active caching only OId and version are selected and each row
		    // becomes a DO from its OId; loadData or a prevented primary-key select keep the full
		    // column list.
		    if ((DeadlineDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching()) &&
			 !builder.getPreventPrimaryKeySelect() && !loadData) {
			// just read primary keys in resultset
			builder.resetSelectedFields();
			builder.setSelectClause("SHKDeadlines" + "." + DeadlineDO.get_OIdColumnName() + ", " +  
				       "SHKDeadlines" +  "." + DeadlineDO.get_versionColumnName());
		    } else 
		    {
			builder.setSelectClause(DeadlineDO.columnsNameString);
		    }

		    // resultSet is filled by executeQuery during this call and read by the loop below.
		    dbQuery.query(this);

		    if (!unique) {
		      int iteration = 0; 
		      try {
                        // next() runs before the limit test, so after the loop bHasMoreResults
                        // tells whether a row past the window exists; readSkip 2 and databaseLimit
                        // 3 read rows 1 to 5, keep rows 3 to 5, and one more next() sets the flag.
                        while ( (bHasMoreResults = resultSet.next()) &&
                               (databaseLimit == 0 || results.DOs.size() < databaseLimit) )
                        {
            			    java.util.Date currentQueryTime = new java.util.Date();
            			    long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
            			    // The time limit is checked per row against the start of this run; a
            			    // value of 0 disables it.
            			    if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
            			       DeadlineDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=10).");
            			       DeadlineDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)" +
            					"( QueryTimeLimit = " + queryTimeLimit + " : " +
            					"PassedQueryTime = " + passedQueryTime + " ) " +
            					"SQL = " + builder.getSQLwithParms());
            			       throw new SQLException("Forced query interrupt (errID=10).");
            			    }

                    		    DeadlineDO newDO;
                    		    
                    		    // This mirrors the select-clause choice above: full rows build the
                    		    // DO from the result set, while OId-only rows build it from the
                    		    // OId and then set the version read with it.
                    		    if ((!DeadlineDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && !isCaching())
				 	 || builder.getPreventPrimaryKeySelect() || loadData) {
                        		newDO = (DeadlineDO)DeadlineDO.ceInternal(resultSet,transaction);
                    	    	    } else {
                        		newDO = (DeadlineDO)DeadlineDO.
                                                ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())),
                                                transaction);
				        newDO.set_Version(
					    resultSet.getInt(DeadlineDO.get_versionColumnName()) );
                    		    }
                    		    // A DO that requires a transaction check but was made without a
                    		    // transaction is logged with a stack trace; the query still goes
                    		    // on.
                    		    if (transaction == null && newDO != null && 
					(newDO.isTransactionCheck())) {
	            		        DeadlineDO.printMsg(4, "DO without" + 
					    " transaction context is created : " + 
					    "Database: " + newDO.get_OriginDatabase() +
	            			    " DeadlineDO class, oid: " + 
					    newDO.get_Handle() + 
					    ", version: " + newDO.get_Version() + " \n");
							new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                    		    }
				    // Every row read, including skipped ones, is recorded on the cache item, so
				    // the cached result covers the offset too.
				    if (queryItem != null) {
					queryItem.add((DeadlineDataStruct)newDO.originalData_get());
				    }   
				

				    // Rows before readSkip are counted but not returned.
				    if (resultCount >= readSkip) {
                    	    	        shell = new DOShell(newDO);
                                        results.DOs.add(shell);	
                                    }
                    	    	    resultCount++;
				    iteration++;
                        }
			} catch(SQLException e) {
			    // SQL errors are logged at two levels, the detailed one with the row index and
			    // SQL, then rethrown to the mapping at the end of this method.
			    DODS.getLogChannel().write(3,
				"(SQLError):(ReadingResultSet):(errID=50):(" 
						+ e.getMessage() + ")");
			    DODS.getLogChannel().write(7,
				"(SQLError):(ReadingResultSet):(errID=50):(element-at:" 
						+ iteration + ")" + " sql = " +
						builder.getSQLwithParms() );
			    throw e;
			}
                    } else {
                        int iteration = 0;
                        // Duplicate handles are filtered here; a duplicate neither counts toward
                        // readSkip nor uses up databaseLimit.
                        HashSet hsResult = new HashSet(readSkip + databaseLimit);
                        try {
                            while ( (bHasMoreResults = resultSet.next()) 
                                    && (databaseLimit == 0 || results.DOs.size() < databaseLimit) ) 
                            {
                                java.util.Date currentQueryTime = new java.util.Date();
                                long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                                if ((queryTimeLimit > 0) && (passedQueryTime > queryTimeLimit)) {
                                    DeadlineDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=20).");
                                    DeadlineDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)" +
                                        "( QueryTimeLimit = " + queryTimeLimit + " : " +
                                        "PassedQueryTime = " + passedQueryTime + " ) " +
                                        "SQL = " + builder.getSQLwithParms());
                                    throw new SQLException("Forced query interrupt (errID=20).");
                                }

                                DeadlineDO newDO;

                                if ((!DeadlineDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && !isCaching())
                                     || builder.getPreventPrimaryKeySelect() || loadData) {
                                     newDO = (DeadlineDO)DeadlineDO.ceInternal(resultSet,transaction);
                                 } else {
                                     newDO = (DeadlineDO)DeadlineDO.
                                             ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())),
                                             transaction);
                                     newDO.set_Version(
                                         resultSet.getInt(DeadlineDO.get_versionColumnName()) );
                                 }
                                 if (transaction == null && newDO != null && 
                                        (newDO.isTransactionCheck())) {
                                     DeadlineDO.printMsg(4, "DO without" + 
                                         " transaction context is created : " + 
                                         "Database: " + newDO.get_OriginDatabase() +
                                         " DeadlineDO class, oid: " + 
                                         newDO.get_Handle() + 
                                         ", version: " + newDO.get_Version() + " \n");
                                             new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                                 }
                                 if (queryItem != null) {
                                         queryItem.add((DeadlineDataStruct)newDO.originalData_get());
                                 }   

                                 // Handles A, A, B with readSkip 1 skip the first A, ignore the
                                 // second A without counting it, and return B.
                                 if(!hsResult.contains(newDO.get_Handle())) {
                                    hsResult.add(newDO.get_Handle());

                                    if (resultCount >= readSkip) {
                                       shell = new DOShell(newDO);
                                       results.DOs.add(shell);	
                                    }
                                    resultCount++;
                                 }
                                 iteration++;
                             }
                         } catch(SQLException e) {
                             DODS.getLogChannel().write(3,
                                "(SQLError):(ReadingResultSet):(errID=40)("
                                                + e.getMessage() + ")");
                             DODS.getLogChannel().write(7,
                                "(SQLError):(ReadingResultSet):(errID=40):(element-at:" 
                                               + iteration + ")" + " sql = " +
                                            builder.getSQLwithParms() );
                             throw e;
                         }
                    }
                    // A full window with another row waiting marks the limit exceeded and closes
                    // the result set early; with databaseLimit 0 this cannot fire, because the
                    // loop then ends only when next() returns false.
                    if ((results.DOs.size() == databaseLimit) && bHasMoreResults) {
                        resultSet.close();
                        databaseLimitExceeded = true;
                    }
                    
                    // With maxDBrows set, the read is complete only if it ended naturally under a
                    // databaseLimit below maxDBrows; with maxDBrows 0 any natural end marks it
                    // complete.
                    if (maxDBrows > 0) {
                        // if there were more results in the DB, the query is handled as partial
                        // result (complete = false)
                        if (!bHasMoreResults && databaseLimit > 0 && databaseLimit < maxDBrows) {
                            queryItem.setCompleteResult(true);
                        }
                    } else {
                        if (!bHasMoreResults) {
                            queryItem.setCompleteResult(true);
                        }
                    }
                    java.util.Date stopQueryTime = new java.util.Date();
                    queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
                    // The run time is stored on the item so that later cache hits can compare it
                    // with the cost of lazy loading.
                    if (queryItem != null) {
                        queryItem.setTime(new Long(queryTime).intValue());                   
                        if (queryCachedItem != null) {
                            // An existing entry is replaced when the new read is complete, when
                            // the old one was modified and order matters, or when the new read
                            // found more rows; 8 cached rows against 12 new ones replace it.
                            if (queryItem.isCompleteResult() || 
                                (queryCachedItem.isModifiedQuery() && isOrderRelevant()) ||
                                (queryCachedItem.getResultNum() < queryItem.getResultNum()) ) {
		                if (builder.isMultiTableJoin()) {
                	    	    ((QueryCache)DeadlineDO.cache).addMultiJoinQuery(queryItem);
                		} else if (hitDb) {
                	    	    ((QueryCache)DeadlineDO.cache).addComplexQuery(queryItem);
		                } else {
                	    	    ((QueryCache)DeadlineDO.cache).addSimpleQuery(queryItem);
                		}
                            } else if (queryCachedItem.getResultNum() < readSkip + databaseLimit
                                     && queryCachedItem.getResultNum() < maxDBrows) {
                                    // Otherwise an old entry holding fewer rows than both the
                                    // requested window and maxDBrows is marked complete.
                                    queryCachedItem.setCompleteResult(true);
                            }               
                            // The same test marks the new item complete; 3 rows with readSkip 0,
                            // databaseLimit 10 and maxDBrows 50 pass it, while maxDBrows 0 never
                            // does.
                            if (queryItem.getResultNum() < readSkip + databaseLimit
                                && queryItem.getResultNum() < maxDBrows) {
                                queryItem.setCompleteResult(true);
                            }                        
                        }
                    } 
                    // Slow runs are only logged; the result is still returned.
                    if (maxExecuteTime > 0 && queryTime > maxExecuteTime) {
	                DeadlineDO.printMsg(4, "sql = " + builder.getSQLwithParms() + " execute time = " + queryTime + "max table execute time = " + maxExecuteTime);
                    }
                    
	        }

            if (results != null) {
                // More than one result with requireUniqueInstance logs cache sizes and content and
                // throws before DOs is replaced.
                if (results.DOs.size() > 1 && uniqueInstance) {
                    DeadlineDO.printMsg(4, "==================");
                    DeadlineDO.printMsg(4, "will throw non-unique exception");
                    DeadlineDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
                    DeadlineDO.printMsg(4, "results.DO=" + results.DOs);
                    DeadlineDO.printMsg(4, "datastruct cache size " + DeadlineDO.cache.getCacheAdministration(0).getCacheSize());
                    DeadlineDO.printMsg(4, "simple qry cache size " + DeadlineDO.cache.getCacheAdministration(1).getCacheSize());
                    DeadlineDO.printMsg(4, "complex qy cache size " + DeadlineDO.cache.getCacheAdministration(2).getCacheSize());
                    DeadlineDO.printMsg(4, "multij qry cache size " + DeadlineDO.cache.getCacheAdministration(3).getCacheSize());
                    DeadlineDO.printMsg(4, "cache content " + DeadlineDO.cache.getCacheContent());
                    DeadlineDO.printMsg(4, "==================");
                    throw new
                            NonUniqueQueryException("Too many\t" +
                                                           "rows returned from database");
                }

                // The vector holds DOs after the full-cache path and DOShell objects on every
                // other path.
                DOs = new DeadlineDO[results.DOs.size()];
                if (readDOs) {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (DeadlineDO) results.DOs.elementAt(i);
                    }
                } else {
                    for (int i = 0; i < results.DOs.size(); i++) {
                        DOs[i] = (DeadlineDO) 
                                ((DOShell)results.DOs.elementAt(i)).dataObject;
                    }
                }
                // getNextDO starts from the first element.
                arrayIndex = 0;
            } else {
                // With no result object the query yields an empty array rather than null.
                DOs = new DeadlineDO[0];
            }
	    
            // Pure OId lookups and other queries feed separate counters and averages.
            if (isQueryByOId && !hasNonOidCond) {
                DeadlineDO.statistics.incrementQueryByOIdNum();
                DeadlineDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue(), 1);
            } else {
	        DeadlineDO.statistics.incrementQueryNum();
		DeadlineDO.statistics.updateQueryAverageTime(new Long(queryTime).intValue());
	   }
        }
        catch (SQLException se) {
            // SQL errors are mapped to DataObjectException messages by SQL state and vendor error
            // code, keeping the SQLException as the cause.
            if (null == se.getSQLState()) {
                throw new DataObjectException("Unknown SQLException",
                                              se);
            } else if (se.getSQLState().startsWith("02") && se.getErrorCode() == 100) {
                throw new DataObjectException("Update or delete\tDO is out of synch",
                                              se);
            } else if (se.getSQLState().equals("S1000")
                && se.getErrorCode() == -268) {
                throw new DataObjectException("Integrity constraint\tviolation",
                                              se);
            } else {
                throw new DataObjectException("Data Object\tError",
                                              se);
            }
         }
        catch (ObjectIdException oe) {
            throw new DataObjectException("Object ID Error",
                                          oe);
        }
        catch (DatabaseManagerException de) {
            throw new DataObjectException("Database connection\tError",
                                          de);
        } finally {
                    // dbQuery is released on every path, including thrown exceptions.
                    if (null != dbQuery) {
			dbQuery.release();
		    }
	}
    }
    /**
     * Used to set the maximum rows returned by this query.
     *
     * @param   maxRows Maximum number of rows to return.
     *
     * @exception NonUniqueQueryException  The query is configured to return
     *             at most one row, but it is possible
     *             to determine that more rows would
     *             be returned
     * @exception DataObjectException
     */

    public void setMaxRows(int maxRows) throws DataObjectException,
            NonUniqueQueryException {

        // maxDBrows drives the query-cache checks, where 0 means no limit; the builder gets the
        // same value for the statement.
        maxDBrows = maxRows;
        builder.setMaxRows(maxRows);
        
    }

    /**
     * Used to get the maximum rows returned by this query.
     *
     * @return   int, max rows.
     *
     */
    public int getMaxRows() {
        return maxDBrows;
    }

    /**
     * Used to determinated if the order of search in cache has impact on a query replacement
     *
     * @return   orderRelevant
     *
     */
    public boolean isOrderRelevant() {
        // Read by _runQuery: when true, a cached item marked as modified is neither reused nor
        // left in place after a new read.
        return orderRelevant;
    }

    /**
     * If true, then use ordering of searches during comparison when using
     * cached queries with a changed order of search processing
     *
     * @param   newOrderRelevant
     *
     */
    public void setOrderRelevant(boolean newOrderRelevant) {
        orderRelevant = newOrderRelevant;
    }

    /**
     * Used to set query time limit.
     * If this limit is exceeded then query was interrupted.
     */
    protected void setQueryTimeLimit(int qTimeLimit) {
    	// Milliseconds, checked per row against elapsed time; zero or less disables the check.
    	queryTimeLimit = qTimeLimit;
    }

    /**
     * Used to set max query time limit.
     * If limit is exceeded this info goes to log file.
     */
    protected void setMaxExecuteTime(int maxExeTime) {
    	// _runQuery only logs when it is exceeded; executeQuery also passes it to the builder.
    	maxExecuteTime = maxExeTime;
    }
    
    public QueryResult getCachedResults(QueryResult result) throws DataObjectException {
        Vector tempVec = result.DOs;
    	if (tempVec == null) return null;

        // The cache returns handles as strings; they are replaced below by DOShell objects.
        result.DOs = new Vector();
        result.lazy = new Vector();
	DOShell shell = null;
	DeadlineDO cacheDO = null;
	DeadlineDataStruct cacheDS = null;

	String handle = "";

        String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

	for (int i = 0; i < tempVec.size(); i++) {
	    // empty entries are skipped
	    if ((tempVec.get(i) != null)) {
	    	cacheDO = null;
	    	cacheDS = null;
		handle = (String)tempVec.get(i);

		shell = new DOShell(handle); 

	    	// The transaction's copy is looked up first unless loadData is set; lookup errors fall
	    	// through to the shared cache.
	    	if (transaction != null && 
                _tr_(transaction).getTransactionCache() != null
                && !loadData) {

			try {
		    		cacheDO = (DeadlineDO)_tr_(transaction).
					getTransactionCache().
					getDOByHandle(cachePrefix + handle);
			} catch (Exception e) {
		    		// Nothing to do :-)	
			}
	    	}

	    	if (cacheDO == null) {
				// A data struct in the shared cache becomes a DO bound to this transaction; errors
				// leave the shell empty.
				cacheDS = (DeadlineDataStruct) (DeadlineDO.cache.
				getDataStructByHandle(cachePrefix + handle));
				
				if (cacheDS != null) {
		    			try {
		                            cacheDO = (DeadlineDO)DeadlineDO.ceInternal(
							cacheDS.get_OId(), transaction);
		    			} catch (Exception e) {
					    // Nothing to do :-)	
		    			}
				}
	    	}

	    	// Empty shells go to lazy and also stay in DOs at their position, so filling them
	    	// later keeps the order of the cached result.
	    	if (cacheDO == null) {
				result.lazy.add(shell);
            }
	    	else {
				shell.dataObject = cacheDO;
			}

	    	result.DOs.add(shell);
		}
    }

    return result;
}

/**
     * Writes the serialization of this object to a <code>Writer</code>
     * <p>
     * Includes only 
     * this element.
     *
     */
    public void writeXML(Writer ow)
               throws DataObjectException, NonUniqueQueryException {

        // Runs the query if needed; each DO found becomes one data row.
        DeadlineDO[] arr = getDOArray();
        try {
            // The document is built in memory and written to ow in one call, so ow receives
            // nothing if building fails.
            Writer w = new StringWriter();
            DeadlineDataStruct.writeXMLhead(w);
            writeXMLProperties(w);      

            DeadlineDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            for (int i = 0; i < arr.length; i++)
                arr[i].get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n");
            w.write("</wrs:webRowSet>\n");
            ow.write(w.toString());
        } catch (DataObjectException e) {
            // DataObjectException passes through unchanged; any other failure, such as an I/O
            // error, is wrapped.
            throw e;
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

private void writeXMLProperties(Writer w)
               throws DataObjectException {
    try {

        w.write("  <wrs:properties>\n");
        // the SQL text is escaped so that comparison operators keep the XML well-formed
        w.write("    <wrs:command>" +  String.valueOf(builder.getSQLwithParms()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</wrs:command>\n");
        // Properties this query does not track are written as empty elements.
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
        w.write("    <wrs:table-name>" + "SHKDeadlines" + "</wrs:table-name>\n");
        w.write("    <wrs:url></wrs:url>\n");
        w.write("    <wrs:sync-provider>\n");
        // The provider name is the runtime class name, so a subclass reports its own name.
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
     * This method returns all DOs from a select.
     *
     * @return   DeadlineDO[], array of DeadlineDO objects.
     *
     * @exception NonUniqueQueryException  The query is configured to return
     *             at most one row, but it is possible
     *             to determine that more rows would
     *             be returned
     * @exception DataObjectException
     */
    public DeadlineDO[] getDOArray
            () throws DataObjectException,
            NonUniqueQueryException {
        // Runs at most once per reset; later calls return the same array, also while getNextDO is
        // stepping through it.
        if (needToRun) {
            runQuery();
        }
        return DOs;
    }

    /**
     * This method returns one DO from a select.
     *
     * @return   DeadlineDO, DeadlineDO object.
     *
     * @exception NonUniqueQueryException  The query is configured to return
     *             at most one row, but it is possible
     *             to determine that more rows would
     *             be returned
     * @exception DataObjectException
     */
    public DeadlineDO getNextDO
            () throws DataObjectException,
            NonUniqueQueryException {

        if (needToRun) {
            runQuery();
        }

        // Returns null when no array exists or it is fully read; each successful call advances
        // arrayIndex by one.
        if (null == DOs) {
            return null;
        } else if (arrayIndex < DOs.length) {
            return DOs[arrayIndex++];
        } else {
            return null;
        }
    }    

    /** Used to set this query to return an DeadlineDO with the specified ObjectId.
     *
     * @param oid ObjectId of the DeadlineDO to return.
     */
    public void setQueryOId(ObjectId oid) {
        // The handle joins logical database, table and OId with dots, for example
        // mydb.SHKDeadlines.1000001 for OId 1000001.
        String handle = getLogicalDatabase() + "." + "SHKDeadlines" + "." + oid.toString();
         

        
	// In full-cache mode the hit list is cut to the entry with this cache handle; entries whose
	// handle cannot be read are kept.
	if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded) {
	    DeadlineDataStruct DS = null;
            for (int i = 0; i < this.cacheHits.size(); i++) {
		DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
                String cacheHandle = null;
                try {
                    cacheHandle = DS.get_CacheHandle();    
                } catch (Exception e) {
                    // do nothing
                }
		if (cacheHandle != null && !cacheHandle.equals(handle)) {
		    	// i-- keeps the loop on the element that moved into the removed slot.
		    	this.cacheHits.removeElementAt(i--); 
		}
            }
        }
        // Only the first OId sets currentHandle; a second one counts as a non-OId condition and
        // turns off the OId shortcut in _runQuery.
        if (isQueryByOId) {
            hasNonOidCond = true;
        } else {
            currentHandle = handle;
        }
        isQueryByOId = true;

        try {
            // A failure to record the condition is only logged; the WHERE clause is still added
            // below.
            Condition cond = new Condition(8,handle,"=");
                queryItem.addCond(cond);
        } catch (Exception e) {
            DeadlineDO.printMsg(7," DeadlineQuery class\n : condition are not added");
        }

        builder.addWhere(DeadlineDO.PrimaryKey, oid.toBigDecimal(), "=");   
    }

    /** Used to set this query to return an DeadlineDO with the specified ObjectId.
     *
     * @param handle Handle of the DeadlineDO to return.
     *
     * @exception ObjectIdException There was a problem generating an ObjectId for the query.
     */
    public void setQueryHandle(String handle) throws ObjectIdException {
        // The string must parse as an ObjectId; a parse failure throws ObjectIdException before
        // any condition is added.
        ObjectId oid = new ObjectId(handle);
        setQueryOId(oid);
    }
    
    /** Used to ensure that only a unique DeadlineDO will be returned.
     */
    public void requireUniqueInstance
            () {
        // Also lets runQuery return the first matching changed DO of the transaction without
        // reading the database.
        uniqueInstance = true;
    }

    /**
      Set to true if all the attributes of the data object
      should be loaded in any case
    */
    public void setLoadData
        (boolean newValue) {
	loadData = newValue;    
    }

    /**
      Return if current setting of loadData is true or not
    */
    public boolean getLoadData
        () {
	// Reports true also when lazy loading or caching is on, even if loadData itself is false.
	if (loadData) return true;
	return (DeadlineDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching());    
    }

    /**
     * Clears the parameters and DOs for the query
     */
    public void reset
            () {
        // Once the cache holds more entries than the full-cache count limit, the static flag turns
        // full-cache use off for every DeadlineQuery that reads it.
        if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded 
                && DeadlineDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 
                && DeadlineDO.cache.getCacheAdministration(0).getCacheSize() > 
                DeadlineDO.cache.getTableConfiguration().getFullCacheCountLimit()) {
            // the cache holds more than the full cache count limit
            DeadlineDO.isFullCacheNeeded = false;
        }
        tableModified = false;
        if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded) {
            // A fresh hit list is made even if it stays empty, so the setter filters and _runQuery
            // always find a vector in full-cache mode.
            cacheHits = new java.util.Vector();
            // While DeadlineDO reports that an asynchronous cache load is needed, the query is
            // forced to the database and the hit list stays empty.
            if (DeadlineDO.isAsynchCacheLoadNeeded()) {
                hitDatabase();
        } else if (transaction != null && _tr_(transaction).isTableModified("SHKDeadlines") ) {
	        //modifications, we can't use cache in query
		tableModified = true;
            } else {
                Map m = DeadlineDO.cache.getCacheContent();
                if (null != m) {              
                    // The cache map is locked while its values are copied; later changes to the
                    // map do not show in cacheHits.
                    synchronized (m) {
                        cacheHits.addAll(m.values());
                    }
                }    
            }
        }  

        // hitDb, userHitDb, unique, readSkip, databaseLimit, maxDBrows and databaseLimitExceeded
        // keep their values across reset.
        DOs = null;
        uniqueInstance = false;
        needToRun = true;
        isQueryByOId = false;
        hasNonOidCond = false;
        loadData = false;
        // Reset the query builder
        builder.reset();
        // A new cache item is made on each reset at caching level 2, so conditions of an earlier
        // query are not carried over.
        if (DeadlineDO.cache.getLevelOfCaching() == 2) {
	    // instance QueryCacheItem 
            queryItem = ((QueryCache)DeadlineDO.cache).
		    newQueryCacheItemInstance(logicalDatabase);
        }
        
        // Without the simple cache, hitDb makes lookups use the complex query cache and keeps the
        // full-cache path off.
        if (!DeadlineDO.isSimpleCacheUsed()) {
            hitDb = true;
        }
    }

    private boolean exactFlag(boolean exact) {
        return exact;
    }

    // Methods required by ExtendedQuery interface

    public ResultSet executeQuery(DBConnection conn) throws SQLException {
	// Called back through dbQuery.query(this); settings are applied right before each statement,
	// so set_FetchSize and set_QueryTimeout affect the next run.
	builder.setCurrentFetchSize(iCurrentFetchSize);
	builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
	builder.setMaxExecuteTime(maxExecuteTime);
        // The result set is kept in the field so the caller of dbQuery.query can read it.
        resultSet = builder.executeQuery(conn);

        return resultSet;
    }

    public Object next
            (ResultSet rs) throws SQLException, ObjectIdException {
        // Always throws; rows are read by _runQuery, not through this interface method.
        throw new ObjectIdException("next()\tshould not be used.\t" +
            " Use getNextDO() instead.");
    }

    /**
     * This method converts user search values to the required database format.
     *
     * This is necessary for both wildcard char changes and database researved character
     * handeling.
     *
     * @param   userSearchValue   what the user entered to search
     * @return   dbSearchValue    converted value to make matches against
     */
    public String convertUserSearchValue(String userSearchValue) {
        return builder.convertUserSearchValue(userSearchValue);
    }

    /**
     * This method check if there are any wildcards in converted user search values.
     *
     * @param   dbSearchValue   converted search value
     * @return   (true if wildcard is found)
     */
    public boolean containsWildcards(String dbSearchValue) {
        return builder.containsWildcards(dbSearchValue);
    }

    /**
     * This method, Returns the number of rows affected.
     *
     * @return   returns the row count.
     *
     * @exception NonUniqueQueryException  The query is configured to return
     *                either zero-or-one,
     *                or exactly one, row, but
     *                it is possible to determine that more
     *                rows would be returned
     * @exception DataObjectException
     */
    public int getCount
            () throws NonUniqueQueryException,
            DataObjectException,
            SQLException,
            DatabaseManagerException {
        int rowCount = 0;

        // Before a run and without databaseLimit a count(*) query is used and no DOs are loaded;
        // otherwise the query runs and the array length, which reflects readSkip and
        // databaseLimit, is returned.
        if ((needToRun) && (databaseLimit == 0)) {
            rowCount = selectCount();
        } else {
            if (needToRun) {
                runQuery();
            }
            rowCount = DOs.length;
        }

        return rowCount;
    }

    /**
        * This method is used to set the cursor type
        *
        *
        *
        * @param   resultSetType : RESULT_SET_TYPE
        * @param   resultSetConcurrency :  CONCUR_MODE
        */
    
    public void set_CursorType( int resultSetType, int resultSetConcurrency)
						{
	// Passed straight to the builder for the statements it creates.
	builder.setCursorType(resultSetType, resultSetConcurrency);
	}

    /**
        * This method is used to set the number of rows that ResultSet 
	* created by Statement could fetch from the database at one time.
        *
        *
        * @param  iCurrentFetchSizeIn: new Statement fetch size
        */
    public void set_FetchSize(int iCurrentFetchSizeIn) {
        iCurrentFetchSize = iCurrentFetchSizeIn;
	}

    /**
        * This method is used to get the number of rows that ResultSet 
	* created by Statement could fetch from the database at one time.
        *
	* Returns the default fetch size of the query builder if no size has been set
        *
        */
    public int get_FetchSize() {
        // A negative value reads as the builder's default fetch size.
        return (iCurrentFetchSize < 0) ? QueryBuilder.getDefaultFetchSize() : iCurrentFetchSize;
	}

    /**
        * This method is used to get the number of seconds driver will wait for 
	* a Statement object to execute.
        *
        */
    public int get_QueryTimeout() {
	return iCurrentQueryTimeout;
	}

    /**
        * This method is used to set the number of seconds driver will wait for 
	* a Statement object to execute.
	* A negative value selects the default query timeout of the query builder.
        *
        *
        * @param  iQueryTimeoutIn : number of seconds the driver will wait for a Statement object to execute
        */
    public void set_QueryTimeout(int iQueryTimeoutIn) {
            iCurrentQueryTimeout = (iQueryTimeoutIn < 0) ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
	}

    /**
     * This method, returns the number of rows affected.
     *
     * @return   returns the row count.
     *
     * @exception SQLException
     * @exception DatabaseManagerException
     */
    public int selectCount
            () throws SQLException,
            DatabaseManagerException {

        int rowCount = 0;
        // The current select clause is saved and restored in finally, so a count does not change
        // what a later run selects.
        String tempClause = builder.getSelectClause();

        builder.setSelectClause(" count(*) as \"counter\" ");

        DBQuery dbQuery = null;
        try {
            dbQuery = DeadlineDO.createQuery(transaction);

            dbQuery.query(this);

            // count(*) yields one row, and its value is read by the alias counter.
            resultSet.next();

            rowCount = resultSet.getInt("counter");

        } finally {
            if (dbQuery != null) {
                dbQuery.release();
            }
            // The builder is closed and resultSet cleared after each count, even on failure.
            builder.close();
            resultSet = null;
            builder.setSelectClause(tempClause);
        }

        return rowCount;
    }
    
    private boolean isCaching() {
        double cachePercentage = DeadlineDO.cache.getCachePercentage();
        double usedPercentage = 0;

        // A percentage of -1 returns false and 0 returns true without reading statistics.
        if (cachePercentage == -1) {
            return false;
        }        
        if (cachePercentage == 0) {
            return true;
        }
        try {
            usedPercentage = DeadlineDO.getConfigurationAdministration().getStatistics().
                  getCacheStatistics(0).getUsedPercents();
        } catch (Exception ex) {
            // Missing statistics count as not caching.
            return false;
        }
        // A percentage of 0.5 gives a threshold of 50, so a used value of 60 returns true and 40
        // returns false.
        if (usedPercentage > DeadlineDO.cache.getCachePercentage()*100) {
            return true;
        }  
        return false;
    }
    
   /**
    * Casts a DBTransaction to a CachedDBTransaction
    *
    */
   private static CachedDBTransaction _tr_(DBTransaction dbt) {
      // A null transaction stays null; any other object that is not a CachedDBTransaction throws
      // ClassCastException.
      return (CachedDBTransaction) dbt;
    }

    private String fixCaseSensitiveCondition(String cmp_op) {
        // Only for a case-sensitive table are these operator codes swapped for their upper-case
        // forms, and %xxxx for =; any other code is returned unchanged.
        if (DeadlineDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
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
    }
    Vector collectOIds() throws SQLException {
	Vector res = new Vector();
	// The select clause is narrowed to the OId column and restored afterwards; each row yields a
	// handle in the same dotted form setQueryOId builds.
	String tempClause = builder.getSelectClause();
	builder.setSelectClause( 
		" SHKDeadlines" + "." + 
                        DeadlineDO.get_OIdColumnName() + " " );
        DBQuery dbQuery = null;
	try {
	    dbQuery = DeadlineDO.createQuery(this.transaction);
            dbQuery.query(this);  
			
            while (resultSet.next()) {
                String _OId = getLogicalDatabase() + "." +  "SHKDeadlines" +
                                    "." +
                                    resultSet.getBigDecimal(
                                        DeadlineDO.get_OIdColumnName() ).toString();
                res.add(_OId);
            }
            
        } catch (Exception dme) {
            // Any failure becomes a SQLException with a fixed message after the stack trace is
            // printed; the cause is not attached.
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

    public void setQueryProcess(ProcessDO x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        // A DO from a different transaction is refused; a DO with no transaction, or a query with
        // none, is accepted.
        if (transaction != null && x != null && x.get_transaction() != null && 
       		!transaction.equals(x.get_transaction()) ) {
        	throw new DataObjectException("Referenced DO doesn't belong " +
		    "the same transaction.");
    	}

        // Any referenced-DO condition turns off the pure-OId shortcut.
        hasNonOidCond = true;

        // The operator is normalized first, so the recorded condition, the in-memory filter and
        // the SQL all use the same code.
        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// The condition keeps the referenced DO's data struct; index 0 is the column that
	// _helperReconstrQuery maps back to oid_setQueryProcess.
	if (x != null) {
    		CoreDataStruct xDataStruct = x.get_DataStruct();            
    		cond = new Condition(0,xDataStruct,cmp_op);
    	} else {
    		cond = new Condition(0,x,cmp_op);
	}
	queryItem.addCond(cond);            

        // For x, X, U and u no in-memory filter runs; hitDb sends the query down the complex-query
        // path and keeps the full-cache path off.
        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                // If the transaction reports table modifications, the hit list is emptied and
                // tableModified keeps the full-cache path off.
                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    // Each hit is checked against the new condition, so the list ends up holding
                    // rows that meet every condition added so far.
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    // The transaction's version of a row is compared when present, so
			    		    // values changed in this transaction are the ones tested.
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        ProcessDO m = DO.getProcess();	

                        // QueryBuilder.compare applies cmp_op to the row's value and x; rows that
                        // fail are removed and i-- keeps the loop on the next element.
                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        // The WHERE clause is added in every case, so the database path applies the same filter.
        builder.addWhere(DeadlineDO.Process, 
                            x, 
                            cmp_op);
    }

    public void oid_setQueryProcess(ObjectId x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase()  + "." + "SHKDeadlines" + ".";

	String xStr = null;
	ProcessDO fkDO = null;
	// When the referenced process is already in this transaction's cache, the query is handed to
	// setQueryProcess with that DO.
	if (x != null) {
    		xStr = x.toString();
    		String fkCachePrefix = getLogicalDatabase()  + "." + "SHKProcesses" + "." + xStr;
    		if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
    		    fkDO = (ProcessDO) _tr_(transaction).getTransactionCache().
                    getDOByHandle(fkCachePrefix);
    		}
	}
    	// Otherwise, including a null x, the condition is built from the ObjectId itself.
    	if (x == null || (x != null && fkDO == null)) {
    		hasNonOidCond = true;

    		cmp_op = fixCaseSensitiveCondition(cmp_op);

        	Condition cond = null;
        	cond = new Condition(0,x,cmp_op);
        	queryItem.addCond(cond);

        	if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        		hitDb = true;
        	} else {
            		if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){ // apply query to the cacheHits
                		DeadlineDO DO = null;
                		DeadlineDataStruct DS = null;

                		if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    			//modifications, we can't use cache in query
                    			tableModified = true;
                    			cacheHits.clear();
                		}
                		if (!tableModified) {
                    			for (int i = 0; i < this.cacheHits.size(); i++)
                    			{
                        			try {
                            				boolean findInTransactionCache = false;

			    				DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    				if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                				DO = (DeadlineDO) _tr_(transaction).getTransactionCache().
						getDOByHandle(cachePrefix + DS.get_Handle());
						if (DO!=null) findInTransactionCache = true;
                            				}

                            				if (!findInTransactionCache)	{ 
                                				DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
			    				}
		    			} catch (Exception ex) {
                            			throw new DataObjectException("Error in query member stuff", ex);
                            		}
            
                        		// Hits are compared by their stored process OId, so no process has
                        		// to be loaded.
                        		ObjectId m = DO.objectId_getProcess();	

                        		if (!QueryBuilder.compare(m, x,cmp_op)) {
							this.cacheHits.removeElementAt(i--); 
						}
                    			}
                		}
            		}
        	}
        	// The WHERE value is the OId's string form, or null when x is null.
        	builder.addWhere(DeadlineDO.Process, xStr , cmp_op);
        }
	else {
	    setQueryProcess(fkDO, cmp_op);
	}
    }

     public void oid_setQueryProcess
                (BigDecimal x, String cmp_op) throws DataObjectException, QueryException {
     try {
       // BigDecimal and String forms are turned into an ObjectId; a value that does not parse
       // becomes DataObjectException.
       oid_setQueryProcess( new ObjectId( x ),cmp_op );
    } catch (ObjectIdException e) {
      throw new DataObjectException("Failed to set", e);
    }
    }
    public void oid_setQueryProcess
                (String x, String cmp_op) throws DataObjectException, QueryException {
     try {
       oid_setQueryProcess( new ObjectId( x ),cmp_op );
    } catch (ObjectIdException e) {
      throw new DataObjectException("Failed to set", e);
    }
    }
    public void oid_setQueryProcess
                (ObjectId x) throws DataObjectException, QueryException {
        // The one-argument forms use equality.
        oid_setQueryProcess(x, "=");
    }
    public void oid_setQueryProcess
                (String x) throws DataObjectException, QueryException {
        oid_setQueryProcess(x, "=");
    }
    public void oid_setQueryProcess
                (BigDecimal x) throws DataObjectException, QueryException {
        oid_setQueryProcess(x, "=");
    }

    public void setQueryProcess(ProcessDO x) throws DataObjectException, QueryException {
        setQueryProcess(x, "=");
   }

   public void addOrderByProcess(boolean direction_flag) {
        // Ordering sets hitDb, so the full-cache hit list, which is never sorted here, is not used
        // for this query.
        hitDb = true;
        // true orders ascending, false descending.
        builder.addOrderByColumn("Process", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByProcess() {
        hitDb = true;
        builder.addOrderByColumn("Process", "ASC");
    }
public void setQueryActivity(ActivityDO x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        // A DO from a different transaction is refused, as for the process reference.
        if (transaction != null && x != null && x.get_transaction() != null && 
       		!transaction.equals(x.get_transaction()) ) {
        	throw new DataObjectException("Referenced DO doesn't belong " +
		    "the same transaction.");
    	}

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	if (x != null) {
    		CoreDataStruct xDataStruct = x.get_DataStruct();            
    		// Index 1 is the column that _helperReconstrQuery maps back to oid_setQueryActivity.
    		cond = new Condition(1,xDataStruct,cmp_op);
    	} else {
    		cond = new Condition(1,x,cmp_op);
	}
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        ActivityDO m = DO.getActivity();	

                        // Rows whose activity fails cmp_op against x are removed from the hit
                        // list.
                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        // The WHERE clause is added in every case, so the database path applies the same filter.
        builder.addWhere(DeadlineDO.Activity, 
                            x, 
                            cmp_op);
    }

    public void oid_setQueryActivity(ObjectId x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase()  + "." + "SHKDeadlines" + ".";

	String xStr = null;
	ActivityDO fkDO = null;
	if (x != null) {
    		xStr = x.toString();
    		String fkCachePrefix = getLogicalDatabase()  + "." + "SHKActivities" + "." + xStr;
    		// A referenced activity found in the transaction cache is handed to setQueryActivity
    		// as a DO.
    		if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
    		    fkDO = (ActivityDO) _tr_(transaction).getTransactionCache().
                    getDOByHandle(fkCachePrefix);
    		}
	}
    	if (x == null || (x != null && fkDO == null)) {
    		hasNonOidCond = true;

    		cmp_op = fixCaseSensitiveCondition(cmp_op);

        	Condition cond = null;
        	cond = new Condition(1,x,cmp_op);
        	queryItem.addCond(cond);

        	if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        		hitDb = true;
        	} else {
            		if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){ // apply query to the cacheHits
                		DeadlineDO DO = null;
                		DeadlineDataStruct DS = null;

                		if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    			//modifications, we can't use cache in query
                    			tableModified = true;
                    			cacheHits.clear();
                		}
                		if (!tableModified) {
                    			for (int i = 0; i < this.cacheHits.size(); i++)
                    			{
                        			try {
                            				boolean findInTransactionCache = false;

			    				DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    				if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                				DO = (DeadlineDO) _tr_(transaction).getTransactionCache().
						getDOByHandle(cachePrefix + DS.get_Handle());
						if (DO!=null) findInTransactionCache = true;
                            				}

                            				if (!findInTransactionCache)	{ 
                                				DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
			    				}
		    			} catch (Exception ex) {
                            			throw new DataObjectException("Error in query member stuff", ex);
                            		}
            
                        		// Hits are compared by their stored activity OId, so no activity
                        		// has to be loaded.
                        		ObjectId m = DO.objectId_getActivity();	

                        		if (!QueryBuilder.compare(m, x,cmp_op)) {
							this.cacheHits.removeElementAt(i--); 
						}
                    			}
                		}
            		}
        	}
        	// The WHERE value is the OId's string form, or null when x is null.
        	builder.addWhere(DeadlineDO.Activity, xStr , cmp_op);
        }
	else {
	    setQueryActivity(fkDO, cmp_op);
	}
    }

     public void oid_setQueryActivity
                (BigDecimal x, String cmp_op) throws DataObjectException, QueryException {
     try {
       // A value that does not parse as an ObjectId becomes DataObjectException.
       oid_setQueryActivity( new ObjectId( x ),cmp_op );
    } catch (ObjectIdException e) {
      throw new DataObjectException("Failed to set", e);
    }
    }
    public void oid_setQueryActivity
                (String x, String cmp_op) throws DataObjectException, QueryException {
     try {
       oid_setQueryActivity( new ObjectId( x ),cmp_op );
    } catch (ObjectIdException e) {
      throw new DataObjectException("Failed to set", e);
    }
    }
    public void oid_setQueryActivity
                (ObjectId x) throws DataObjectException, QueryException {
        oid_setQueryActivity(x, "=");
    }
    public void oid_setQueryActivity
                (String x) throws DataObjectException, QueryException {
        oid_setQueryActivity(x, "=");
    }
    public void oid_setQueryActivity
                (BigDecimal x) throws DataObjectException, QueryException {
        oid_setQueryActivity(x, "=");
    }

    public void setQueryActivity(ActivityDO x) throws DataObjectException, QueryException {
        setQueryActivity(x, "=");
   }

   public void addOrderByActivity(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("Activity", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByActivity() {
        hitDb = true;
        builder.addOrderByColumn("Activity", "ASC");
    }


    public void setQueryCNT(java.math.BigDecimal x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        // A plain value condition needs no transaction check, but still turns off the pure-OId
        // shortcut.
        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 2 matches the CNT case in _helperReconstrQuery.
	cond = new Condition(2,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The row's CNT value is compared with x using cmp_op; failing rows leave
                        // the hit list.
                        java.math.BigDecimal m = DO.getCNT();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.CNT, 
                            x, 
                            cmp_op);
    }
    public void setQueryCNT(java.math.BigDecimal x) throws DataObjectException, QueryException {
        setQueryCNT(x, "=");
   }

   public void addOrderByCNT(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("CNT", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByCNT() {
        hitDb = true;
        builder.addOrderByColumn("CNT", "ASC");
    }


    /**
     * This overload filters on the TimeLimit column; it does not touch the query time limit set by
     * setQueryTimeLimit(int).
     */
    public void setQueryTimeLimit(long x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 3 matches the TimeLimit case in _helperReconstrQuery.
	cond = new Condition(3,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The row's TimeLimit value is compared with x using cmp_op; failing rows
                        // leave the hit list.
                        long m = DO.getTimeLimit();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.TimeLimit, 
                            x, 
                            cmp_op);
    }
    public void setQueryTimeLimit(long x) throws DataObjectException, QueryException {
        setQueryTimeLimit(x, "=");
   }

   public void addOrderByTimeLimit(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("TimeLimit", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByTimeLimit() {
        hitDb = true;
        builder.addOrderByColumn("TimeLimit", "ASC");
    }


    public void setQueryTimeLimitTZO(long x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 4 matches the TimeLimitTZO case in _helperReconstrQuery.
	cond = new Condition(4,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The row's TimeLimitTZO value is compared with x using cmp_op; failing
                        // rows leave the hit list.
                        long m = DO.getTimeLimitTZO();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.TimeLimitTZO, 
                            x, 
                            cmp_op);
    }
    public void setQueryTimeLimitTZO(long x) throws DataObjectException, QueryException {
        setQueryTimeLimitTZO(x, "=");
   }

   public void addOrderByTimeLimitTZO(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("TimeLimitTZO", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByTimeLimitTZO() {
        hitDb = true;
        builder.addOrderByColumn("TimeLimitTZO", "ASC");
    }


    public void setQueryExceptionName(String x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 5 matches the ExceptionName case in _helperReconstrQuery.
	cond = new Condition(5,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The name is compared with x using the normalized operator, so
                        // case-sensitive tables use the upper-case operator codes.
                        String m = DO.getExceptionName();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.ExceptionName, 
                            x, 
                            cmp_op);
    }
    public void setQueryExceptionName(String x) throws DataObjectException, QueryException {
        setQueryExceptionName(x, "=");
   }

   public void addOrderByExceptionName(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("ExceptionName", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByExceptionName() {
        hitDb = true;
        builder.addOrderByColumn("ExceptionName", "ASC");
    }

   public void setUserMatchExceptionName(String x) throws DataObjectException, QueryException {
        // The user's text is converted with the builder's wildcard settings first, then handled as
        // a database pattern.
        String y = convertUserSearchValue(x);
        setDBMatchExceptionName(y);
    }

    public void setDBMatchExceptionName(String x) throws DataObjectException, QueryException {
        // A value with wildcards, or any value when append-wildcard is on, becomes a match clause;
        // other values become an equality condition that the caches can also apply.
        if (containsWildcards(x) || builder.getUserStringAppendWildcard()) {
            builder.addMatchClause(DeadlineDO.ExceptionName, x);
            // No Condition is recorded and the hit list is not filtered here, so hitDb must keep
            // this query off the full-cache path.
            hitDb = true;
        } else {
            setQueryExceptionName(x, "=");
        }
    }



    public void setQueryIsSynchronous(boolean x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 6 matches the IsSynchronous case in _helperReconstrQuery.
	cond = new Condition(6,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The row's flag is compared with x using cmp_op; failing rows leave the
                        // hit list.
                        boolean m = DO.getIsSynchronous();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.IsSynchronous, 
                            x, 
                            cmp_op);
    }
    public void setQueryIsSynchronous(boolean x) throws DataObjectException, QueryException {
        setQueryIsSynchronous(x, "=");
   }

   public void addOrderByIsSynchronous(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("IsSynchronous", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByIsSynchronous() {
        hitDb = true;
        builder.addOrderByColumn("IsSynchronous", "ASC");
    }


    public void setQueryIsExecuted(boolean x, String cmp_op) throws DataObjectException, QueryException {
	String cachePrefix = getLogicalDatabase() + "." + "SHKDeadlines" + ".";

        hasNonOidCond = true;

        cmp_op = fixCaseSensitiveCondition(cmp_op);
        
	Condition cond = null;
	// Index 7 matches the IsExecuted case in _helperReconstrQuery.
	cond = new Condition(7,x,cmp_op);
	queryItem.addCond(cond);            

        if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u")) {
        	hitDb = true;
        } else {
            if (DeadlineDO.cache.isFull() && DeadlineDO.isFullCacheNeeded ){
                // compare values in cache with query only in cacheHits (this cache is a valid DS cache up to now)
                DeadlineDO DO = null;
                DeadlineDataStruct DS = null;

                if ((!tableModified) && transaction != null && _tr_(transaction).isTableModified("") ) {
                    //modifications, we can't use cache in query
                    tableModified = true;
                    cacheHits.clear();
                }
                if (!tableModified) {
                    for (int i = 0; i < this.cacheHits.size(); i++)
                    {
                        try {
                        	boolean findInTransactionCache = false;

			    		    DS = (DeadlineDataStruct)this.cacheHits.elementAt(i);
			    		    if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
                                DO = (DeadlineDO)_tr_(transaction).getTransactionCache().
					getDOByHandle(cachePrefix + DS.get_Handle());
                                if (DO!=null) findInTransactionCache = true;
                            }

                            if (!findInTransactionCache)	 
                                DO = DeadlineDO.ceInternal(DS.get_OId(), transaction);
                        } catch (Exception ex) {
                            throw new DataObjectException("Error in query member stuff", ex);
                            }
            
                        // The row's flag is compared with x using cmp_op; failing rows leave the
                        // hit list.
                        boolean m = DO.getIsExecuted();	

                        if (!QueryBuilder.compare(m, x,cmp_op)) {
                            
			    this.cacheHits.removeElementAt(i--); 
			}
                    }
                }
            }
	}
        builder.addWhere(DeadlineDO.IsExecuted, 
                            x, 
                            cmp_op);
    }
    public void setQueryIsExecuted(boolean x) throws DataObjectException, QueryException {
        setQueryIsExecuted(x, "=");
   }

   public void addOrderByIsExecuted(boolean direction_flag) {
        // Ordering sets hitDb, so the unsorted full-cache hit list is not used.
        hitDb = true;
        builder.addOrderByColumn("IsExecuted", direction_flag ? "ASC" : "DESC");
    }

   public void addOrderByIsExecuted() {
        hitDb = true;
        builder.addOrderByColumn("IsExecuted", "ASC");
    }


    public static void _helperReconstrQuery(DeadlineQuery q, int col, String value, String op) {
        try {
            // Rebuilds one condition from a column index and its text value, reversing the
            // Condition indexes 0 to 7 used by the setters; any other index does nothing.
            switch (col) {
		case 0:
		    if (null == value) {
		        q.oid_setQueryProcess((ObjectId)null,op);
		        break;
		    }
		    // Non-null OIds arrive as decimal text and go through the BigDecimal overload.
		    q.oid_setQueryProcess(new BigDecimal(value), op);
		    break;
		case 1:
		    if (null == value) {
		        q.oid_setQueryActivity((ObjectId)null,op);
		        break;
		    }
		    q.oid_setQueryActivity(new BigDecimal(value), op);
		    break;
	    case 2:
		    q.setQueryCNT(null == value ? null:new BigDecimal(value), op);
		    break;
	    case 3:
		    // A null value cannot be parsed as a long here and ends in the catch below.
		    q.setQueryTimeLimit(Long.valueOf(value).longValue(), op);
		    break;
	    case 4:
		    q.setQueryTimeLimitTZO(Long.valueOf(value).longValue(), op);
		    break;
	    case 5:
		    q.setQueryExceptionName(value, op);
		    break;
	    case 6:
		    // Boolean.valueOf gives true only for "true" in any case; null or other text gives
		    // false.
		    q.setQueryIsSynchronous(Boolean.valueOf(value).booleanValue(), op);
		    break;
	    case 7:
		    q.setQueryIsExecuted(Boolean.valueOf(value).booleanValue(), op);
		    break;
                    default :
		    break;
                    }
        } catch (Exception e) {
            // Any failure is only printed to standard output; conditions added before it stay on
            // the query.
            System.out.println("**************************"
                + "  _helperReconstrQuery catch blok");
        }
    }
    
    public QueryBuilder getQueryBuilder() {
        // Handing out the builder sets hitDb, so later runs use the complex query cache and skip
        // the full-cache hit list.
        hitDb = true;
        return builder;
    }
    
    public void or() {
        // The setters filter the hit list as if all conditions were joined by AND, so any OR sets
        // hitDb to keep that list out of the result.
        hitDb = true;
        builder.addWhereOr();
    }

    public void openParen() {
        // Grouping also sets hitDb, so the ANDed hit-list filtering is not relied on.
        hitDb = true;
        builder.addWhereOpenParen();
    }

    public void closeParen() {
        hitDb = true;
        builder.addWhereCloseParen();
    }
    
    public static void saveCache(String root) {
    	String path = "org.enhydra.shark.instancepersistence.data.Deadline";
    	// With root /data the path becomes
    	// /data/org/enhydra/shark/instancepersistence/data/Deadline/Deadline, using the platform
    	// separator.
    	String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + 
		File.separatorChar + "Deadline";

        // Only a QueryCacheImpl cache can be saved; for any other cache nothing happens.
        if (DeadlineDO.cache instanceof QueryCacheImpl) {
           ((QueryCacheImpl)DeadlineDO.cache).saveCache(deadlineDOClass == null ? deadlineDOClass = classForName("org.enhydra.shark.instancepersistence.data.DeadlineDO") : deadlineDOClass, fullPath);
        }
    }

    public static void loadCache(String root) {
    	String path = "org.enhydra.shark.instancepersistence.data.Deadline";
    	String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + 
		File.separatorChar + "Deadline";

        // Only a QueryCacheImpl cache is loaded; both Class objects are looked up on first use and
        // kept in the static fields.
        if (DeadlineDO.cache instanceof QueryCacheImpl) {
      ((QueryCacheImpl)DeadlineDO.cache).loadCache(deadlineDOClass == null ? deadlineDOClass = classForName("org.enhydra.shark.instancepersistence.data.DeadlineDO") : deadlineDOClass, deadlineQueryClass == null ? deadlineQueryClass = classForName("org.enhydra.shark.instancepersistence.data.DeadlineQuery") : deadlineQueryClass, fullPath);
        }
    }

    /**
     * Filled lazily by saveCache and loadCache through classForName, then reused.
     */
    static Class deadlineDOClass;
    static Class deadlineQueryClass;
    static Class classForName(String className) {
    	try {
    	    return Class.forName(className);
    	}
    	catch (ClassNotFoundException e) {
    	    // A missing class becomes NoClassDefFoundError with the ClassNotFoundException as its
    	    // cause.
    	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}    
    }
}
