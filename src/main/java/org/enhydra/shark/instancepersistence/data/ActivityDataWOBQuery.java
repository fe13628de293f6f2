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

//======================================================================
/**
 * Class for querying ActivityDataWOB table.
 *
 */
//======================================================================

public class ActivityDataWOBQuery implements ExtendedQuery {

  private QueryBuilder builder;
  private String       logicalDatabase;
  private ResultSet    resultSet     = null;
  private boolean      uniqueInstance  = false;
  private boolean      loadData      = false;
  private ActivityDataWOBDO      DOs[]           = null;
  private int          arrayIndex    = -1;
  private boolean      needToRun     = true;
  private Vector       cacheHits  = null;
  private boolean      isQueryByOId  = false;
  private boolean      hasNonOidCond = false;
  private boolean      hitDb         = false;
  private boolean      userHitDb     = false;
  private int          maxDBrows     = 0;
  private boolean      orderRelevant = true;
  private QueryCacheItem queryItem = null;
  private String currentHandle = null;
  private int iCurrentFetchSize = -1;
  private int iCurrentQueryTimeout = 0;
  DBTransaction transaction = null;
  private int queryTimeLimit = 0;
  private int maxExecuteTime = 0;
  private boolean tableModified = false;
  private boolean unique = false;
  private int  readSkip = 0;
  private int  databaseLimit         = 0;
  private boolean databaseLimitExceeded = false;

  /**
   * create an ActivityDataWOBQueryBuilder for the appropriate logical database,
   * based on the database vendor configured for ActivityDataWOBDO
   */
  public ActivityDataWOBQuery() {
    builder = new QueryBuilder("SHKActivityDataWOB",
                               ActivityDataWOBDO.columnsNameString);

    Integer tmpInt = ActivityDataWOBDO.getConfigurationAdministration().
                      getTableConfiguration().getQueryTimeLimit();
    if(tmpInt != null)
      queryTimeLimit = tmpInt.intValue();
    else
      queryTimeLimit = 0; // default
    maxExecuteTime = ActivityDataWOBDO.getConfigurationAdministration().
                      getTableConfiguration().getMaxExecuteTime();
    iCurrentQueryTimeout = ActivityDataWOBDO.getConfigurationAdministration().
                     getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize = ActivityDataWOBDO.getConfigurationAdministration().
                                   getTableConfiguration().getDefaultFetchSize();

    String dbName = ActivityDataWOBDO.get_logicalDBName();

    try {
	// The per-database JTA setting overrides defaults.JTA, and false is used if neither is set.
	// When it is true, the query opens its own transaction. A ConfigException is ignored and
	// leaves the transaction null.
	if (DODS.getDatabaseManager().getConfig().getBoolean("DB." + dbName + ".JTA", DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
	    transaction = DODS.getDatabaseManager().createTransaction(dbName); 
	}
    } catch (ConfigException ce) {
    }
    catch(Exception e) {
	e.printStackTrace();
	throw new RuntimeException(e.getMessage());
    }
    try {
      String vendor = null;
      vendor = DODS.getDatabaseManager()
                   .logicalDatabaseType(dbName);
      
      // An unknown logical database falls back to the default database and vendor. Any lookup
      // failure does the same.
      if(vendor != null) {
        builder.setDatabaseVendor(vendor);
        logicalDatabase = dbName;
      }
      else {
        builder.setDatabaseVendor();
        logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
      }
    }
    catch(Exception e) {
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
    }
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);    
    // reset() must run after logicalDatabase is set, because the query cache item it creates is
    // bound to that name.
    reset();
    int tmpMaxRows = ActivityDataWOBDO.getConfigurationAdministration().
                       getTableConfiguration().getDefaultMaxRows();
    // A negative configured maximum becomes 0 (no limit) for the cache logic. The builder still
    // receives the raw value, for example -1.
    maxDBrows = tmpMaxRows>-1 ? tmpMaxRows : 0;        
   builder.setMaxRows(tmpMaxRows);
  }

  /**
   * create an ActivityDataWOBQueryBuilder with an existing database transaction.
   * Useful in cases where DataObject queries and DataObject
   * updates occur in the same transaction.
   *
   * @param dbTrans an existing DBTransaction (may be <code>null</code>)
   */
  public ActivityDataWOBQuery(DBTransaction dbTrans) {
    builder = new QueryBuilder("SHKActivityDataWOB",
                               ActivityDataWOBDO.columnsNameString);

    Integer tmpInt = ActivityDataWOBDO.getConfigurationAdministration().
                      getTableConfiguration().getQueryTimeLimit();
    if(tmpInt != null)
            queryTimeLimit = tmpInt.intValue();
    else
            queryTimeLimit = 0;
            // default
    maxExecuteTime = ActivityDataWOBDO.getConfigurationAdministration().
                             getTableConfiguration().getMaxExecuteTime();
    iCurrentQueryTimeout = ActivityDataWOBDO.getConfigurationAdministration().
                     getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize = ActivityDataWOBDO.getConfigurationAdministration().
                     getTableConfiguration().getDefaultFetchSize();


    String dbName = null;
    // A supplied transaction decides the database. Without one, the DO's logical name is used and
    // the transaction field stays null.
    if (dbTrans != null){
      dbName = dbTrans.getDatabaseName();
    }else {
      dbName = ActivityDataWOBDO.get_logicalDBName();
    }

    try {
      transaction = dbTrans;

      String vendor = null;
      vendor = DODS.getDatabaseManager()
                    .logicalDatabaseType(dbName);

      if(vendor != null) {
        builder.setDatabaseVendor(vendor);
        logicalDatabase = dbName;
      }
      else {
        builder.setDatabaseVendor();
        logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
      }
    }
    catch(Exception e) {
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
    }
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);    
    reset();
    
    int tmpMaxRows = ActivityDataWOBDO.getConfigurationAdministration().
                                 getTableConfiguration().getDefaultMaxRows();
    maxDBrows = tmpMaxRows>-1 ? tmpMaxRows : 0;
    builder.setMaxRows(tmpMaxRows);
  }

  /**
   * query methods will return results from this database
   *
   * @return database name
   */
  public String getLogicalDatabase() { return logicalDatabase; }

  // --------------------------------------------------------------------
  // Specialized Query Methods
  // --------------------------------------------------------------------

  /**
   * return PreparedStatement
   * @return a PreparedStatement for this query
   */
  public PreparedStatement getStatement() {
	  return builder.getStatement();
  }

  
  /**
   * set the logical database name to be used as target of this query.
   * @param dbName logical name of database
   */
  public void setLogicalDatabase(String dbName)
              throws SQLException,
                     DatabaseManagerException {
    String vendor = null;
    vendor = DODS.getDatabaseManager()
                  .logicalDatabaseType(dbName);
    if(vendor != null) {
      builder.setDatabaseVendor(vendor);
      logicalDatabase = dbName;
    }
    else {
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
    }
    // Changing the database discards all conditions and results, since the cache item and handles
    // are tied to the old name.
    reset();
  }

  /**
   * Set flag indicating if only unique results are wanted.
   * @param newUnique value of flag indicating if unique value is wanted
   */
  public void setUnique(boolean newUnique) { 
    unique = newUnique;
  }

  /**
   * Get value of flag indicating unique results or not.
   * @return value of flag
   */
  public boolean getUnique() { return unique; }

  /**
   * Restricts result set to the set defined by <code>maxRows</code>
   * parameter of setDatabaseLimit method as a subset of the original one
   * skipping <code>newReadSkip</code> records from the begining of the result set.
   * We presume that using setDatabaseLimit method before ensures
   * user that set is ordered.
   * @param newReadSkip number of rows to skip.
   */
  public void setReadSkip(int newReadSkip) { readSkip = newReadSkip; }
  
  /**
   * Get value of number of rows to be skipped through process of reading.
   * @return value of readSkip.
   */
  public int getReadSkip() { return readSkip; }
  
  /**
   * Restricts result set maximally to <code>newLimit</code> number.
   * Default value is 0, which is no limit condition.
   * @param newLimit maximal number of rows to be putted in processed result set.
   */
  public void setDatabaseLimit(int newLimit) { databaseLimit = newLimit; }
  
  /**
   * Get value of maximal number of rows such that result of their processing
   * will be retruned as result of the query.
   * @return number of rows to be processed.
   */
  public int getDatabaseLimit() { return databaseLimit; }
  
  /**
   * Indicate was database limit exceeded during processing of the result set.
   * @return true if number of records that matches given conditions,
   * in result set exceeds maximal expected number of rows
   * (i.e. setDatabaseLimit+readSkip) false otherwise.
   */
  public boolean getDatabaseLimitExceeded() { return databaseLimitExceeded; }
  
  /**
   * Tells cache to hit database.
   */
  public void hitDatabase() {
    userHitDb=true;
  }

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
   * retrieves the DO of each given shell from the database, one query per shell
   * @param dataObjects vector of initalized DOShell objects
   * @exception DataObjectException
   */
  private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException {
      // An empty list returns at once and adds nothing to the by-OID statistics.
      if (dataObjects.size() == 0 ) return;

      ActivityDataWOBDO     DO         = null;
      DOShell           shell      = null;
      ActivityDataWOBQuery  tmpQuery   = null;
      Date startQueryTime = new Date();
      long queryTime = 0;
      Date currentQueryTime = null;
      long passedQueryTime = 0;
      boolean queryTimeLimitError = false;
      
      for (int i = 0; i < dataObjects.size(); i++) {
          shell = (DOShell)dataObjects.elementAt(i);
          // Each handle gets its own single-row query in the same transaction, so its DO sees the
          // same uncommitted state as the main query.
          tmpQuery = new ActivityDataWOBQuery(transaction);

          try {
              tmpQuery.setQueryHandle(shell.handle);
              tmpQuery.requireUniqueInstance();

              DO = tmpQuery.getNextDO();
              currentQueryTime = new Date();
              // Elapsed time is counted from the start of the main query, so the time limit covers
              // the main query and all lazy loads together.
              passedQueryTime = currentQueryTime.getTime() - mainQueryStartTime.getTime();
              if ((queryTimeLimit > 0) && (passedQueryTime >  queryTimeLimit )){
                  ActivityDataWOBDO.printMsg(4, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                  ActivityDataWOBDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)( QueryTimeLimit = " + queryTimeLimit +
                                             " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + tmpQuery.builder.getSQLwithParms());
                  queryTimeLimitError = true;
                  throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
              }                 
              if(null == DO) {
                  throw new DataObjectException("ActivityDataWOBDO DO not found for id=" + shell.handle);
              }
          }
          catch(Exception e) {
              // Only a time-limit overrun keeps its own message. Any other failure, including a
              // handle with no row, is reported with the "Duplicate ObjectId" text.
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
      // The average is updated with the total time and the number of handles, so the per-handle
      // figure is averaged over them.
      ActivityDataWOBDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue() , dataObjects.size());
  }


  private boolean executeQueryInsideTxCache()
  {
      try {
	  // Any failure in this check, including a null transaction whose isHolding() call throws,
	  // counts as "not inside the transaction cache", so the query simply goes to the normal path.
	  return (!hitDb && _tr_(transaction).isHolding() && ! builder.isMultiTableJoin())? true : false;
      }
      catch(Throwable er) {
	  return false;
      }
  }
  
  private void runQuery()
    throws DataObjectException,
    NonUniqueQueryException {
    boolean eqitc = executeQueryInsideTxCache();

    // a unique instance already changed inside the transaction is returned
    // without querying
    if(eqitc && uniqueInstance && hasNonOidCond ) {
      List tmp = _tr_(transaction).checkChanged("SHKActivityDataWOB", queryItem, null);
      if (!tmp.isEmpty()) {
	  this.DOs = new ActivityDataWOBDO[] { (ActivityDataWOBDO) tmp.get(0) };
	  arrayIndex=0;
	  return;
      }
    }
    _runQuery();
    
    // merge the query results with the changes held in the transaction
    if(eqitc && (databaseLimit==0) && (readSkip == 0) && (queryItem.getQueryId() == null || 0 > queryItem.getQueryId().indexOf(" OR "))) {
      List localDOs = _tr_(transaction).checkChanged("SHKActivityDataWOB", queryItem, this.DOs);
      this.DOs = new ActivityDataWOBDO[localDOs.size()];
      localDOs.toArray(this.DOs);
    }
  }
  
  private void _runQuery()
    throws DataObjectException,
    NonUniqueQueryException {
    
    ActivityDataWOBDO.printMsg(7, "_runQuery() 4 SHKActivityDataWOB " + builder.getSQLwithParms());

    // This is cleared before anything can throw, so a failed run is not retried by a later
    // getNextDO() or getDOArray() until reset() is called.
    needToRun = false;
    arrayIndex = -1;

    DBQuery query = null;

    Date startQueryTime = new Date();
    long queryTime = 0;
    boolean readDOs = false;
    boolean canUseQueryCache = true;
    CacheStatistics stat = null;
    boolean resultsFromQCache = false;

    QueryCacheItem queryCachedItem = null;

    if(builder.isUnionTableJoin()) {
      throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
    }
    
    // write the pending DO modifications if auto write is on, and
    // prevent aggregation of DO modifications in the TxCache
    if( transaction != null &&
            transaction instanceof CachedDBTransaction) {
      // Pending modifications are written before the SELECT when auto write is on, so the database
      // rows the query reads already include this transaction's own changes.
      if (((CachedDBTransaction)transaction).getAutoWrite()) {
	  try {
	      transaction.write();
	  }
	  catch(SQLException sqle) {
	      sqle.printStackTrace();
	      throw new DataObjectException("Couldn't write transaction: " + sqle);
	  }
      }
      // turn off aggregation of modifications
      ((CachedDBTransaction)transaction).dontAggregateDOModifications();
    }
    // Once this transaction has modified the table, the shared full cache no longer reflects what
    // the query should see. cacheHits is emptied and the full-cache shortcut is disabled for the
    // rest of this run.
    if(ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded && !tableModified && (transaction != null)
       && _tr_(transaction).isTableModified("SHKActivityDataWOB")) {
      tableModified = true;
      cacheHits.clear();
    }
    try {
      QueryResult results = null;
      DOShell     shell   = null;

      // This is a pure primary key query, with exactly one setQueryOId and no other condition. The
      // transaction cache is tried first and the shared DataStruct cache second. If both miss,
      // resultsFromQCache stays false and the query goes to the database.
      if(isQueryByOId && !hasNonOidCond) {
        builder.setCurrentFetchSize(1);
        results = new QueryResult();
        if (currentHandle != null) {
            if (transaction != null && ((CachedDBTransaction)transaction).getTransactionCache() !=null &&
                    !loadData ){
                ActivityDataWOBDO DO = (ActivityDataWOBDO)((CachedDBTransaction)transaction).getTransactionCache().getDOByHandle(currentHandle);
                if (DO != null) {
                    shell = new DOShell(DO);
                    results.DOs.add(shell);
                    resultsFromQCache = true;
                }
            }
            if (!resultsFromQCache) {
                ActivityDataWOBDataStruct DS = (ActivityDataWOBDataStruct)ActivityDataWOBDO.cache.getDataStructByHandle(currentHandle);
                if (DS != null) {
                    // An empty DataStruct is accepted only when loadData is false. A caller that
                    // asked for loaded data gets a database read instead of a hollow object.
                    if (!DS.isEmpty()  || !loadData) {
                        ActivityDataWOBDO DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);
                        shell = new DOShell(DO);
                        results.DOs.add(shell);
                        resultsFromQCache = true;
                    }
                }
            }
        }        
      }

      // the full cache holds all rows, so the result is taken from it
      else if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded &&
              !hitDb && maxDBrows==0 && databaseLimit==0 && readSkip == 0 &&
              !builder.isMultiTableJoin() && !tableModified) {
        resultsFromQCache = true;
      }
      else  {
          // query cache level
          if (ActivityDataWOBDO.cache.getLevelOfCaching() == 2) {
            /*statistics query type: 1) simple query 2) complex query (hitDb) 3)\
             multitable join */
            if(builder.isMultiTableJoin()) {
                /*3*/
                stat = null ;
                stat = ActivityDataWOBDO.statistics.getCacheStatistics(3);
                if(stat != null) stat.incrementCacheAccessNum(1);
            }
            else
                if(hitDb) {
                    /*2*/
                    stat = null ;
                    stat = ActivityDataWOBDO.statistics.getCacheStatistics(2);
                    if(stat != null)  stat.incrementCacheAccessNum(1);
                }
                else {
                    /*1*/
                    stat = null ;
                    stat = ActivityDataWOBDO.statistics.getCacheStatistics(1);
                    if(stat != null)  stat.incrementCacheAccessNum(1);
                }

          }
        // the transaction may prevent use of the query cache
        if (transaction != null) {
            // A transaction may forbid query-cache use. In that case the cached result lists are
            // neither read nor extended.
            canUseQueryCache = !transaction.preventCacheQueries();
        }
        if(ActivityDataWOBDO.cache.getLevelOfCaching() == 2 && canUseQueryCache) {
          String queryID = builder.getSQLwithParms();
          int resNum = 0;
          int evaluateNo = 0;
          if (builder.isMultiTableJoin()) {
            queryCachedItem = ((QueryCache)ActivityDataWOBDO.cache).getMultiJoinQueryCacheItem(
              logicalDatabase, queryID);
          }
          else
            if(hitDb) {
            queryCachedItem = ((QueryCache)ActivityDataWOBDO.cache).getComplexQueryCacheItem(
              logicalDatabase, queryID);
          }
          else {
            queryCachedItem = ((QueryCache)ActivityDataWOBDO.cache).getSimpleQueryCacheItem(
              logicalDatabase,
              queryID);
          }
          
          // The current SQL with parameters is the cache key. Two queries share a cached result
          // only if their generated SQL strings are identical.
          queryItem.setQueryId(queryID);

          if(queryCachedItem == null) {
            if (builder.isMultiTableJoin()) {
              ((QueryCache)ActivityDataWOBDO.cache).addMultiJoinQuery(queryItem);
            }
            else
              if(hitDb) {
              ((QueryCache)ActivityDataWOBDO.cache).addComplexQuery(queryItem);
            }
            else {
              ((QueryCache)ActivityDataWOBDO.cache).addSimpleQuery(queryItem);
            }
          }
          else {
            // When order matters, a cached result that was modified after caching is not reused,
            // because its order may no longer match the ORDER BY.
            if(isOrderRelevant() && queryCachedItem.isModifiedQuery()) {
              // a modified cached query is not used when order is relevant
            }
            else {
                if(builder.isMultiTableJoin()) {
                    /*3*/
                    stat = null ;
                    stat = ActivityDataWOBDO.statistics.getCacheStatistics(3);
                    if(stat != null) stat.incrementCacheHitsNum(1);
                }
                else
                    if(hitDb) {
                        /*2*/
                        stat = null ;
                        stat = ActivityDataWOBDO.statistics.getCacheStatistics(2);
                        if(stat != null)  stat.incrementCacheHitsNum(1);
                    }
                    else {
                        /*1*/
                        stat = null ;
                        stat = ActivityDataWOBDO.statistics.getCacheStatistics(1);
                        if(stat != null)  stat.incrementCacheHitsNum(1);
                    }

              // The cache is asked for enough handles to cover the skipped rows plus the page. For
              // example, readSkip 20 and databaseLimit 10 give 30. Zero means no limit.
              int limitOfRes = 0;
              if (databaseLimit==0) {
                  limitOfRes = 0;
              } else {
                  limitOfRes = readSkip+databaseLimit;
              }
              if(!unique) {
                if(builder.isMultiTableJoin()) {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID,limitOfRes, maxDBrows);
                }
                else
                if (hitDb) {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getComplexQueryResults(
                    logicalDatabase, queryID,limitOfRes, maxDBrows);
                }
                else {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getSimpleQueryResults(
                    logicalDatabase, queryID,limitOfRes, maxDBrows);
                }
              }
              else {
                if(builder.isMultiTableJoin()) {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID,limitOfRes, maxDBrows, true);
                }
                else
                if (hitDb) {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getComplexQueryResults(
                    logicalDatabase, queryID,limitOfRes, maxDBrows, true);
                }
                else {
                  results = ((QueryCache)ActivityDataWOBDO.cache).getSimpleQueryResults(
                    logicalDatabase, queryID,limitOfRes, maxDBrows, true);
                }
              }
              if(results != null) {
                //Cuts off first readSkip handles
                resNum = results.DOs.size();
                // Skipped handles are removed from the front. If the cache holds no more than
                // readSkip handles, the result is empty. For example, 5 handles with readSkip 5
                // give an empty list.
                if (readSkip>0) {
                    if (results.DOs.size()>readSkip) {
                        for (int i=0;i<readSkip;i++) {
                            results.DOs.remove(0);
                        }
                    }else {
                        results.DOs.clear();
                    }
                }
                results = getCachedResults(results);
                // resNum is counted before skipping. If it equals readSkip+databaseLimit, the
                // limit is exceeded when the cached list is longer, or when it is the same length
                // but was not known to be complete.
                if (databaseLimit != 0 &&
                        (resNum == readSkip+databaseLimit)) {
                  int cachedResultsNum = queryCachedItem.getResultNum();
                  if (resNum < cachedResultsNum)
                      databaseLimitExceeded = true;
                  else if ((resNum==cachedResultsNum) && 
                           queryCachedItem.isCompleteResult() == false) {
                      databaseLimitExceeded = true;
                  }
                }
                // A cached result is trusted only if it certainly covers the request. That means
                // it filled the page, it reached maxDBrows (counting skipped duplicates), or it
                // was marked complete. Otherwise the database is queried and the exceeded flag is
                // reset.
                if( (((databaseLimit != 0) &&
                     ((resNum) == (readSkip+databaseLimit)) )
                         ||
                     ((maxDBrows != 0) && ((resNum + results.skippedUnique) == maxDBrows))
                         ||
                     queryCachedItem.isCompleteResult())) {
                  // This estimates the cost of loading each lazy handle by OID. For example, an
                  // average of 3 ms times 10 lazy handles gives 30 ms. If that is no more than the
                  // time the original query took, the handles are loaded one by one. Otherwise the
                  // whole query is rerun.
                  int lazyTime = ActivityDataWOBDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();
                  if (lazyTime <= queryCachedItem.getTime()) {
                      resultsFromQCache = true;
                      getQueryByOIds(results.lazy, startQueryTime);
                  } else {
                      //if database processing time is expected to be less than
                      //retrieving many lazy DO's from database then
                      //run query at database level 
                      databaseLimitExceeded = false; 
                  }                  
                }
                else{
                  databaseLimitExceeded = false;
                }
              }
            }
          }
        }
      }
      if(!userHitDb && resultsFromQCache) {

        // The full-cache answer is built directly from cacheHits, skipping a single-handle OID
        // lookup. Here readSkip is always 0, so the size check only tests that the list is
        // non-empty. The entries are DOs rather than DOShells, which readDOs records.
        if (
            ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded &&
            !hitDb && maxDBrows==0 && databaseLimit==0 && readSkip == 0 &&
            !builder.isMultiTableJoin() && !tableModified
            && ((currentHandle == null) || (!isQueryByOId) || hasNonOidCond)) {
             results = new QueryResult();
             if( readSkip < cacheHits.size()) {
                 results.DOs = new Vector();
             
              ActivityDataWOBDO      DO         = null;
              ActivityDataWOBDataStruct  DS         = null;
              String         cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";
              int resNumber = 0;
              Vector uniqueResults = new Vector();

              for(int i = 0; i < cacheHits.size(); i++) {
                  boolean findInTransactionCache = false;
                  DS = (ActivityDataWOBDataStruct)cacheHits.get(i);
                    if ((transaction != null) && ((CachedDBTransaction)transaction).getTransactionCache() != null && 
                            !loadData){
                        // A DO already held by this transaction takes precedence over a new
                        // instance built from the shared DataStruct, so uncommitted changes stay
                        // visible.
                        DO = (ActivityDataWOBDO)((CachedDBTransaction)transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                        if (DO != null)  findInTransactionCache = true;
                    }
                    if (!findInTransactionCache) DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);
                if(unique) {
                    // With unique set, a handle seen earlier is dropped. The first occurrence
                    // keeps its position.
                    if (!uniqueResults.contains(cachePrefix+DS.get_Handle())) {                                        
                        uniqueResults.add(cachePrefix+DS.get_Handle());
                        results.DOs.add(DO);
                        resNumber++;                                        
                    }
                }else {
                    results.DOs.add(DO);
                    resNumber++;                    
                }                
              }
              readDOs = true;
            }
        }
      }
      else {
        ActivityDataWOBDO.printMsg(7,"...going to db... resultsFromQCache:" + resultsFromQCache);
        query = ActivityDataWOBDO.createQuery(transaction);
        if(uniqueInstance) {
            builder.setCurrentFetchSize(1);
        }

        results = new QueryResult();
        int resultCount = 0;
        boolean bHasMoreResults = false;
        // If LazyLoading is on - use optimized Primary Key query.
        if((ActivityDataWOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching())
            && !builder.getPreventPrimaryKeySelect() && !loadData) {
          builder.resetSelectedFields();
          builder.setSelectClause(
                  "SHKActivityDataWOB." +
                  ActivityDataWOBDO.get_OIdColumnName() +
                  ", " +
                  "SHKActivityDataWOB." +
                  ActivityDataWOBDO.get_versionColumnName());
        } else {
          builder.setSelectClause(ActivityDataWOBDO.columnsNameString);
        }
        query.query(this);
        if(!unique) {
          int iteration = 0;
          try {
            // The loop ends at databaseLimit collected rows, which are the rows after the skip.
            // With readSkip 20 and limit 10, up to 30 rows are read.
            while( (bHasMoreResults = this.resultSet.next()) && ((databaseLimit == 0) || 
                    (results.DOs.size() < databaseLimit)) ) {
              Date currentQueryTime = new Date();
              long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
              // The time limit is measured from the start of this run, so it includes the cache
              // work done earlier in the method.
              if ((queryTimeLimit > 0) && (passedQueryTime >  queryTimeLimit )){
                  ActivityDataWOBDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=10).");
                  ActivityDataWOBDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)( QueryTimeLimit = " + queryTimeLimit +
                                             " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                  throw new SQLException("Forced query interrupt (errID=10).");
              }                  
		ActivityDataWOBDO newDO;
		
                if((ActivityDataWOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching())
                    && !builder.getPreventPrimaryKeySelect() && !loadData) {
		  // The DO is created from its OID and then given the row's version, so a later lazy load
		  // can detect a row changed in between.
		  newDO = ActivityDataWOBDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                  newDO.set_Version(resultSet.getInt(ActivityDataWOBDO.get_versionColumnName()));
                } else {
                  newDO = ActivityDataWOBDO.ceInternal(this.resultSet, transaction);
                }
		// A DO that needs a transaction check but was built without a transaction is only logged
		// with a stack trace. The query still returns it.
		if (transaction == null && newDO != null && newDO.isTransactionCheck()){
		    ActivityDataWOBDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase()
					       + " ActivityDataWOBDO class, oid: " + newDO.get_Handle() +
					       ", version: " + newDO.get_Version() + " \n");
		  new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
                // Every row read, including skipped ones, goes into the query cache item. The
                // cached list therefore starts at row 0 and can serve later pages.
                if(queryItem != null) {
                  queryItem.add((ActivityDataWOBDataStruct)newDO.originalData_get());
                }
                // Rows before readSkip are consumed but not returned.
                if(resultCount >= readSkip) {
                  shell = new DOShell(newDO);
                  results.DOs.add(shell);
                }
                resultCount++;
                iteration++;
              }
          } catch(SQLException e){
              DODS.getLogChannel().write(3,"(SQLError):(ReadingResultSet):(errID=50):(" + e.getMessage() + ")");
              DODS.getLogChannel().write(7,"(SQLError):(ReadingResultSet):(errID=50):(element-at:" + iteration + 
                      ") sql = " + builder.getSQLwithParms());
              throw e;
          }
          
        }
        else {
            
            // This query use for determinate complete data structure from
            // many tables -> we have redundant ObjectId's.
            // So we must select unique Object Id's in order to have
            // unique result.
            int iteration = 0;
            // With unique set, the same handle returned by several joined rows counts once.
            // Duplicates are neither skipped nor returned, and they do not advance resultCount.
            HashSet hsResult = new HashSet(readSkip+databaseLimit);
            try {
                while( (bHasMoreResults = resultSet.next()) && ((databaseLimit == 0) || 
                        (results.DOs.size() < databaseLimit)) ) {
                  Date currentQueryTime = new Date();
                  long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();
                  if ((queryTimeLimit > 0) && (passedQueryTime >  queryTimeLimit )) {
                      ActivityDataWOBDO.printMsg(4, "Forced query interrupt, query time limit exceeded (errID=20).");
                      ActivityDataWOBDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)( QueryTimeLimit = " + queryTimeLimit +
                                                 " : PassedQueryTime = " + passedQueryTime + " ) SQL = " + builder.getSQLwithParms());
                      throw new SQLException("Forced query interrupt (errID=20).");
                  }
		    ActivityDataWOBDO newDO;
                    if((ActivityDataWOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching())
                        && !builder.getPreventPrimaryKeySelect() && !loadData) {
		      newDO = ActivityDataWOBDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
		      newDO.set_Version(resultSet.getInt(ActivityDataWOBDO.get_versionColumnName()));
                    } else {
		      newDO = ActivityDataWOBDO.ceInternal(this.resultSet, transaction);
                    }
		    if (transaction == null && newDO != null && newDO.isTransactionCheck()){
			ActivityDataWOBDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase()
                                               + " ActivityDataWOBDO class, oid: " +  newDO.get_Handle() +
                                               ", version: " + newDO.get_Version() + " \n");
		      new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
		    }
		    if(queryItem != null) {
                      queryItem.add((ActivityDataWOBDataStruct)newDO.originalData_get());
                    }
                    if(!hsResult.contains(newDO.get_Handle())) {
                      hsResult.add(newDO.get_Handle());
                      if(resultCount >= readSkip) {
                        shell = new DOShell(newDO);
                        results.DOs.add(shell);
                      }
                      resultCount++;
                    }
                  iteration++;   
                }
            } catch(SQLException e){
                DODS.getLogChannel().write(3,"(SQLError):(ReadingResultSet):(errID=40)(" + e.getMessage()+")");
                DODS.getLogChannel().write(7,"(SQLError):(ReadingResultSet):(errID=40):(element-at:" + iteration + 
                        ") sql = " + builder.getSQLwithParms());
                throw e;
            }
            
        }
        // The result set is closed early only when the page is full and at least one more row was
        // available. This is also the only place that sets the exceeded flag after a database
        // read.
        if ((results.DOs.size() == databaseLimit) && (bHasMoreResults == true)) {
            resultSet.close();
            databaseLimitExceeded = true;
        }        
        // A result is complete only if the result set ran out. With maxDBrows set, it must also
        // have been cut by a databaseLimit below maxDBrows. When maxDBrows is 0, running out is
        // enough.
        if (maxDBrows>0) {
            if (bHasMoreResults == false && (databaseLimit>0 && databaseLimit < maxDBrows) ) {
                queryItem.setCompleteResult(true);
            }
        } else {
            if (bHasMoreResults == false) {
                queryItem.setCompleteResult(true);
            }
        }
        Date stopQueryTime = new Date();
        queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
        if((queryItem != null)) {
          queryItem.setTime(new Long(queryTime).intValue());
          if(queryCachedItem != null) {
              // An existing cached item that is incomplete, still usable for ordering, and at
              // least as long as the new result is kept. It is only marked complete if it fell
              // short of both the page end and maxDBrows. In every other case the new item
              // replaces it.
              if ((queryItem.isCompleteResult() == false) && (queryCachedItem.isModifiedQuery() == false || isOrderRelevant() == false) &&
                  (queryCachedItem.getResultNum() >= queryItem.getResultNum())) {
                  if ((queryCachedItem.getResultNum() < (readSkip+databaseLimit))
                      && (queryCachedItem.getResultNum() < maxDBrows)) {
                      queryCachedItem.setCompleteResult(true);
                  }						      
                } else if(builder.isMultiTableJoin()) {
                  ((QueryCache)ActivityDataWOBDO.cache).addMultiJoinQuery(queryItem);
                }
                else
                if (hitDb) {
                  ((QueryCache)ActivityDataWOBDO.cache).addComplexQuery(queryItem);
                }
                else {
                  ((QueryCache)ActivityDataWOBDO.cache).addSimpleQuery(queryItem);
                }
                // The freshly added item is marked complete when it holds fewer rows than both
                // readSkip+databaseLimit and maxDBrows. With maxDBrows 0 this never applies.
                if ((queryItem.getResultNum() < (readSkip+databaseLimit))
                   && (queryItem.getResultNum() < maxDBrows)) {
                    queryItem.setCompleteResult(true);
                }                
          }
        }
        if (maxExecuteTime > 0 && queryTime > maxExecuteTime) {
          ActivityDataWOBDO.printMsg(4, "sql = " + builder.getSQLwithParms() + " execute time = " + queryTime + "max table execute time = " +  maxExecuteTime); 
        }
      }
      
    if (results != null) {
        // A unique-instance query that matched more than one DO logs the cache sizes and content
        // and throws, leaving DOs unchanged from before the run.
        if(results.DOs.size() > 1 && uniqueInstance) {
              ActivityDataWOBDO.printMsg(4, "==================");
              ActivityDataWOBDO.printMsg(4, "will throw non-unique exception");
              ActivityDataWOBDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
              ActivityDataWOBDO.printMsg(4, "results.DO=" + results.DOs);
              ActivityDataWOBDO.printMsg(4, "datastruct cache size " + ActivityDataWOBDO.cache.getCacheAdministration(0).getCacheSize());
              ActivityDataWOBDO.printMsg(4, "simple qry cache size " + ActivityDataWOBDO.cache.getCacheAdministration(1).getCacheSize());
              ActivityDataWOBDO.printMsg(4, "complex qy cache size " + ActivityDataWOBDO.cache.getCacheAdministration(2).getCacheSize());
              ActivityDataWOBDO.printMsg(4, "multij qry cache size " + ActivityDataWOBDO.cache.getCacheAdministration(3).getCacheSize());
              ActivityDataWOBDO.printMsg(4, "cache content " + ActivityDataWOBDO.cache.getCacheContent());
              ActivityDataWOBDO.printMsg(4, "==================");
              throw new NonUniqueQueryException("Too many\trows returned from database");
        }
        this.DOs = new ActivityDataWOBDO[results.DOs.size()];
        // copy the results into the DO array
	if(readDOs) {
            for (int i = 0; i < results.DOs.size(); i++) this.DOs[i] = (ActivityDataWOBDO)results.DOs.elementAt(i);
	}
	else {
            for (int i = 0; i < results.DOs.size(); i++) 
            {
                this.DOs[i] = (ActivityDataWOBDO)((DOShell)results.DOs.elementAt(i)).dataObject;
            }
        }
        arrayIndex = 0;
    } else {
        // A null result leaves an empty array, not null, so getDOArray() returns zero length.
        this.DOs = new ActivityDataWOBDO[0];
    }

    // We remember if this query was fetching by oid or not so statistics will be right.
    if(isQueryByOId && !hasNonOidCond) {
        ActivityDataWOBDO.statistics.incrementQueryByOIdNum();
        ActivityDataWOBDO.statistics.updateQueryByOIdAverageTime(new Long(queryTime).intValue(), 1);
    } else {
        ActivityDataWOBDO.statistics.incrementQueryNum();
        ActivityDataWOBDO.statistics.updateQueryAverageTime(new Long(queryTime).intValue());
    }
    } catch(SQLException se) {
    // SQL errors are translated by state. A null state, class 02 with code 100, and S1000 with
    // code -268 each get their own message, and all other states get a general one. The original
    // exception is always attached as the cause.
    if(null == se.getSQLState()) {
      throw new DataObjectException("Unknown SQLException", se);
    }
    // SQL state class 02 with error code 100 means the DO is out of synch
    else if(se.getSQLState().startsWith("02") && (se.getErrorCode() == 100)) {
      throw new DataObjectException("Update or delete\tDO is out of synch", se);
    }
    // SQL state S1000 with error code -268 is reported as an integrity
    // constraint violation
    else if(se.getSQLState().equals("S1000") && (se.getErrorCode() == -268)) {
      throw new DataObjectException("Integrity constraint\tviolation", se);
    }
    throw new DataObjectException("Data Object\tError", se);
  } catch(ObjectIdException oe) {
    throw new DataObjectException("Object ID Error", oe);
  } catch(DatabaseManagerException de) {
    throw new DataObjectException("Database connection\tError", de);
  } finally {
    // The DBQuery is released on every exit path, including exceptions.
    if(null != query) {
      query.release();
    }
  }
  }

  /**
   * Restricts result set maximally to <code>maxRows</code> number.
   * Default value of maxRows is 0, which is no limit condition.
   * @param maxRows maximal number of rows to be putted in processed result set.
   */
  public void setMaxRows(int maxRows) 
    throws DataObjectException,
    NonUniqueQueryException {
      maxDBrows = maxRows;
           builder.setMaxRows(maxRows);
  }

  /**
   * Get value of maximal number of rows such that result of their processing
   * will be retruned as result of the query.
   * @return value of maxRows.
   */
  public int getMaxRows()
  {
    return maxDBrows;
        }

  /**
   * Get value of flag indicating order of caching.
   * @return value of flag
   */
  public boolean isOrderRelevant()
  {
    return orderRelevant;
  }

  /**
   * Set flag indicating order of caching.
   * @param newOrderRelevant value of flag, indicating order of caching
   */
  public void setOrderRelevant(boolean newOrderRelevant)
  {
    orderRelevant = newOrderRelevant;
  }

  protected void setQueryTimeLimit(int qTimeLimit) {
	  this.queryTimeLimit = qTimeLimit;
  }
  
  protected void setMaxExecuteTime(int maxExeTime) {
	  this.maxExecuteTime = maxExeTime;
  }

  /**
   * from structures in result, creates DO's appropriate for opened transaction
   * @param result result set extracted from query cache
   */
  public QueryResult getCachedResults(QueryResult result) throws DataObjectException {
	  Vector tempVec = result.DOs;
    // A result with no DO list is returned as null. Null handles inside the list are skipped and
    // do not appear in the output.
    if (tempVec==null) return null;
        result.DOs = new Vector();
        result.lazy = new Vector();
	DOShell shell = null;
	ActivityDataWOBDO cacheDO = null;
	ActivityDataWOBDataStruct cacheDS = null;
	String handle = "";
	String cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";
    for(int i = 0; i < tempVec.size(); i++) {
        if(tempVec.get(i) != null) {
            cacheDO = null;
            cacheDS = null;
            handle = (String)tempVec.get(i);

            shell = new DOShell(handle);
            // The transaction cache is consulted only when loadData is false. Errors there are
            // treated as a miss.
            if ((transaction != null) && ((CachedDBTransaction)transaction).getTransactionCache() != null &&
                    !loadData ){
                try{
                    cacheDO = (ActivityDataWOBDO)((CachedDBTransaction)transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                }catch(Exception er) {}
            }
            if (cacheDO == null) {
                cacheDS = (ActivityDataWOBDataStruct)ActivityDataWOBDO.cache.getDataStructByHandle(cachePrefix + handle);
                if(cacheDS != null) {
                  try {
                    cacheDO = ActivityDataWOBDO.ceInternal(cacheDS.get_OId(), transaction);
                  }
                  catch(Exception ex) {
                      // something not found
                  }
                }
            }
            // Handles found in neither cache become lazy shells. The caller must load them, as
            // _runQuery does through getQueryByOIds.
            if (cacheDO == null) result.lazy.add(shell);
            else shell.dataObject = cacheDO;
            result.DOs.add(shell);
        }
    }
    return result;
  }

    public void writeXML(Writer ow)
    throws DataObjectException, NonUniqueQueryException {

        ActivityDataWOBDO[] arr = getDOArray();

    try {
            // The XML is built in a buffer first, so the target writer receives nothing if any
            // part fails.
            Writer w = new StringWriter();
            ActivityDataWOBDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ActivityDataWOBDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");

            for (int i = 0; i < arr.length; i++) {
                // Running the query may load each DO's full data structure here.
                arr[i].get_DataStruct().writeXMLData(w);
            }

            w.write("  </wrs:data>\n</wrs:webRowSet>\n");
            ow.write(w.toString());

        } catch (final DataObjectException e) {
          throw e;
        } catch (final Exception e) {
          throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    private void writeXMLProperties(Writer w)
    throws DataObjectException {

        try {
  	    w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>" +
		    builder.getSQLwithParms() +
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
            w.write("    <wrs:table-name>" +
		    "SHKActivityDataWOB" + 
		    "</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write("      <wrs:sync-provider-name>" +
		    this.getClass().getName()  + 
		    "</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
	} catch (final Exception e) {
	    throw new DataObjectException("Writing of WebRowSet", e);
	  }

    }



  /**
   * retrieve the result from the last query as an array of DO's
   */
  public ActivityDataWOBDO[] getDOArray()
    throws DataObjectException,
    NonUniqueQueryException {
    // The query runs at most once between resets, so repeated calls return the same array.
    if(needToRun) {
      runQuery();
    }
    return DOs;
  }

  /**
   * retrieves each DO from the previous query in sequence;
   * returns null when no more DO's are left
   */
  public ActivityDataWOBDO getNextDO() 
    throws DataObjectException,
    NonUniqueQueryException {
    if(needToRun) {
        runQuery();
    }
    if(null == DOs) {
      return null;
    }
    else if(arrayIndex < DOs.length) {
      // Each call advances the index. After the last DO, null is returned for good until reset().
      return DOs[arrayIndex++];
    }
    else {
      return null;
    }
  }

  /**
   * adds a query condition on the object id
   *
   * @param oid ObjectId to set the query on
   */
  public void setQueryOId(ObjectId oid) {
    // The cache handle has the form database name, table name and OID joined by dots, for example
    // "db.SHKActivityDataWOB.123".
    String handle = getLogicalDatabase() + "." + "SHKActivityDataWOB" + "." + oid.toString();    
    // keep only the full cache entries with this handle
    if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
        ActivityDataWOBDataStruct DS = null;
        for(int i = 0; i < this.cacheHits.size(); i++) {
            DS = (ActivityDataWOBDataStruct)this.cacheHits.elementAt(i);
            String cacheHandle=null;
            try {
                cacheHandle = DS.get_CacheHandle();
            }catch(Exception er){}
            // The full-cache candidates are narrowed to this handle. Entries whose cache handle
            // cannot be read are kept, and i-- rechecks the element that moved into slot i.
            if(cacheHandle != null && !cacheHandle.equals(handle)) {
                this.cacheHits.removeElementAt(i--);
            }
        }
    }
    // A second OID condition counts as a non-OID condition. It disables the single-handle cache
    // shortcut, and the first handle stays current.
    if(isQueryByOId) {
      hasNonOidCond = true;
    }
    else {
        currentHandle = handle;
    }
    isQueryByOId = true;
    try {
    
      // The OID condition is recorded under column code 12 so the query cache can match it. A
      // failure here only loses cache matching, not the WHERE clause.
      Condition cond = new Condition(12, handle, "=");
      queryItem.addCond(cond);
      
    } catch (Exception er) {
	ActivityDataWOBDO.printMsg(7, " ActivityDataWOBQuery class\n : condition are not added");
    }

    builder.addWhere(ActivityDataWOBDO.PrimaryKey,
                     oid.toBigDecimal(),
                     "=");
  }

  /**
   * adds a query condition on the object id given as handle
   *
   * @param handle String to set the query on
   */
  public void setQueryHandle(String handle) throws ObjectIdException {
    ObjectId oid = new ObjectId(handle);
    setQueryOId(oid);
  }

  /**
   * indicates a query must return a unique instance -- if the query
   * returns more than one row, will throw NonUniqueQueryException
   */
  public void requireUniqueInstance() {
    uniqueInstance = true;
  }

  /**
   * set load data flag
   * @param newValue true means that the query must access the database
   */
  public void setLoadData(boolean newValue)
  {
    loadData = newValue;
  }

  /**
   * read value of load data flag
   */
  public boolean getLoadData()
  {
    if(loadData) {
      return true;
    }
    else {
      // if LazyLoading is ON - should load all data and keys
      return ActivityDataWOBDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching();
    }
  }


  /**
   * reset the Query field values to zero length strings or 0 in case of reuse
   */
  public void reset() {
    // Once the shared cache grows past a positive full-cache count limit, full-cache use is
    // switched off for the whole class. For example, a limit of 1000 with 1001 entries disables
    // it.
    if (ActivityDataWOBDO.cache.isFull() && 
          ActivityDataWOBDO.isFullCacheNeeded && 
          ActivityDataWOBDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0  && 
          ActivityDataWOBDO.cache.getCacheAdministration(0).getCacheSize() > 
            ActivityDataWOBDO.cache.getTableConfiguration().getFullCacheCountLimit()) {
            ActivityDataWOBDO.isFullCacheNeeded = false;
    }

    tableModified = false;
    if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
    cacheHits = new Vector();
    // While the cache is still loading asynchronously, the query is forced to the database through
    // userHitDb, and cacheHits stays empty.
    if(ActivityDataWOBDO.isAsynchCacheLoadNeeded()) {
      hitDatabase();
    }
    else {
      if (transaction != null && ((CachedDBTransaction)transaction).isTableModified("SHKActivityDataWOB")) {
	  tableModified = true;
      }
      else {
	  // The cache map is copied under its own lock so concurrent cache updates cannot break the
	  // copy.
	  Map m = ActivityDataWOBDO.cache.getCacheContent();
	  if(null != m) {
	      synchronized(m) {
		  cacheHits.addAll(m.values());
	      }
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
    // A new cache item is made only at caching level 2. At other levels queryItem keeps its
    // previous value or stays null.
    if(ActivityDataWOBDO.cache.getLevelOfCaching() == 2) {
      queryItem = ((QueryCache)ActivityDataWOBDO.cache).newQueryCacheItemInstance(logicalDatabase);
    }
    
    // reset() only ever sets hitDb. It never clears hitDb or userHitDb, so a query once forced to
    // the database stays that way after reuse.
    if(!ActivityDataWOBDO.isSimpleCacheUsed()) {
      hitDb = true;
    }
  }
  
  /**
   * returns the given flag unchanged
   */
  private boolean exactFlag(boolean exact) {
    return exact;
  }


  // --------------------------------------------------------------------
  // ExtendedQuery Interface
  // --------------------------------------------------------------------

  /**
   * perform SQL query after the QueryBuilder syntax checking is completed;
   * this should not be accessed directly, use <br>getDOArray</br>
   * or <br>getNextDO</br> to retrieve the result set
   */
  public ResultSet executeQuery(DBConnection conn) throws SQLException {
      // Fetch size, timeout and maximum execute time are applied just before each execution, so
      // setters called after building still take effect.
      builder.setCurrentFetchSize(iCurrentFetchSize);

      builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
      builder.setMaxExecuteTime(this.maxExecuteTime);
      // The result set is kept in a field because _runQuery, selectCount and collectOIds read it
      // after query() returns.
      resultSet = builder.executeQuery(conn);
      return resultSet;
  }

  public Object next(ResultSet rs)
    throws SQLException,
    ObjectIdException {
    // Rows are never read one at a time through this interface method.
    throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
  }

  // --------------------------------------------------------------------
  // Helper Methods
  // --------------------------------------------------------------------

  /**
   * Convert a user search value into a value that will be accepted by the database.
   * This method is used to convert the user's search value into a string that can be
   * used as a parameter in the <code>setUserMatch()</code> method.
   * @return a string that can be used as a parameter in the <code>setUserMatch()</code> method.
   */
  public String convertUserSearchValue(String userSearchValue) {
    return builder.convertUserSearchValue(userSearchValue);
  }


  /**
   * Check to see if the given search value contains wildcard characters.
   * This method assumes that a value has already been processed by <code>convertUserSearchValue()</code>.
   * @return true if the search value contains wildcard characters.
   */
  public boolean containsWildcards(String dbSearchValue) {
    return builder.containsWildcards(dbSearchValue);
  }

  /**
   * As an optimization, this method will return the number of rows satisfying
   * the query. Unlike <code>getDOArray()</code>, this method performs a select
   * count(*) and thus does not return all the rows satisfying the DOs of the query.
   * This method is useful when all that is needed is a row count; it may also be
   * used to determine if one executes <code>getDOArray()</code> if a large
   * number of rows are to be returned.<br>
   * Note: If <code>getDOArray()</code> has already been performed, this method
   * will return the length of that array.
   * @return number of rows satisfied by the query.
   */
  public int getCount()
    throws NonUniqueQueryException,
    DataObjectException,
    SQLException,
    DatabaseManagerException {
    int rowCount = 0;

    // A COUNT query is used only before the query has run and when there is no database limit.
    // Otherwise the full query runs and the array length is returned, which includes any readSkip
    // effect.
    if(needToRun && (databaseLimit == 0) ) {
      rowCount = selectCount();
    }
    else {
      if(needToRun) {
        runQuery();
      }
      rowCount = DOs.length;
    }
    return rowCount;
  }

  public void set_CursorType(int resultSetType, int resultSetConcurrency){
      builder.setCursorType(resultSetType, resultSetConcurrency);
  }
  
  public void set_FetchSize( int iCurrentFetchSizeIn){
      this.iCurrentFetchSize = iCurrentFetchSizeIn;
  }
  
  public int get_FetchSize(){
      // A negative fetch size means the builder's default.
      return this.iCurrentFetchSize < 0 ? QueryBuilder.getDefaultFetchSize() : this.iCurrentFetchSize ;
  }
  
  public int get_QueryTimeout(){
      return iCurrentQueryTimeout;
  }

  public void set_QueryTimeout( int iQueryTimeoutIn){
      // A negative timeout is replaced by the builder's default when it is set, not when it is
      // read.
      iCurrentQueryTimeout = iQueryTimeoutIn < 0 ? QueryBuilder.getDefaultQueryTimeout() : iQueryTimeoutIn;
  }

  /**
   * Executes a count query for the current conditions.
   * <p>
   * Helper method for <code>getCount()</code>.
   *
   * @return number of rows satisfied by the query.
   * @exception java.sql.SQLException if any of the SQL or JDBC operations fail.
   */
  public int selectCount()
    throws SQLException,
    DatabaseManagerException {
    int rowCount = 0;

    String tempClause = builder.getSelectClause();
    // The select clause is swapped only for the count and then restored, so a later getDOArray()
    // uses the original columns.
    builder.setSelectClause(" count(*) as \"counter\" ");
    DBQuery dbQuery = null;
    try {
      dbQuery = ActivityDataWOBDO.createQuery(transaction);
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
  
  private boolean isCaching() {
    double cachePercentage = ActivityDataWOBDO.cache.getCachePercentage();
    
    double usedPercentage = 0.0; 
    
    // A cache percentage of -1 never counts as caching, and 0 always does. Any other value p
    // counts only while the used percent exceeds p times 100. For example, 0.5 needs more than 50.
    // A statistics failure counts as not caching.
    if (cachePercentage == -1.0) {
      return false;
    } else if (cachePercentage == 0.0) { 
      return true;  
    } else {
      try {
        usedPercentage = ActivityDataWOBDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
      } catch (Exception ex) {
        return false;
      }
    
      if(usedPercentage > (ActivityDataWOBDO.cache.getCachePercentage() * 100.0))
        return true;
      else 
        return false;		
    }
  }
  
  // --------------------------------------------------------------------
  //
  // Helper methods
  //
  // --------------------------------------------------------------------

  private static CachedDBTransaction _tr_(DBTransaction dbt)
  {
      return ((CachedDBTransaction)dbt);
  }

  private String fixCaseSensitiveCondition(String cmp_op)
  {
      // For case-sensitive tables the lower-case comparison operators
      // are mapped to their upper-case forms.
      if (ActivityDataWOBDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
	  // For case-sensitive tables the lower-case operator codes are mapped to their upper-case
	  // forms, and "%xxxx" becomes plain equality. Other operators are passed through unchanged.
	  if (cmp_op.equals("%x%")) return "%X%";
	  else if (cmp_op.equals("x%")) return "X%";
	  else if (cmp_op.equals("%x")) return "%X";
	  else if (cmp_op.equals("%xxxx")) return "=";
	  else if (cmp_op.equals("x")) return "X";
	  else if (cmp_op.equals("u")) return "U";
      }
      return cmp_op;
  }

  Vector collectOIds()
        throws SQLException {
      Vector res = new Vector();
      
      String tempClause = builder.getSelectClause();
      // Only the OID column is selected. Each value is returned as a cache handle in
      // database.table.oid form, with the original select clause restored afterwards.
      builder.setSelectClause(" SHKActivityDataWOB." + ActivityDataWOBDO.get_OIdColumnName() + " ");
      DBQuery dbQuery = null;
      try {
	  dbQuery = ActivityDataWOBDO.createQuery(transaction);
	  dbQuery.query(this);

	  while(this.resultSet.next()) {
	      String _OId = 
		  logicalDatabase +
		  "." +
		  "SHKActivityDataWOB" + 
		  "." + resultSet.getBigDecimal(ActivityDataWOBDO.get_OIdColumnName()).toString();
	      res.add(_OId);
	  }
      }
      catch (Exception dme) {
	  dme.printStackTrace();
	  throw new SQLException("collect OId failed");
      }
      finally {
	  if(null != dbQuery) 
	      dbQuery.release();
	  builder.close();
	  resultSet = null;
	  builder.setSelectClause(tempClause);
      }

      return res;
  }

    /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setQueryActivity(ActivityDO x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {

      String cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";
      // A referenced DO from another transaction is rejected. A DO with no transaction is
      // accepted.
      if (transaction != null && x != null) {
	  DBTransaction fkTransaction = x.get_transaction();
	  if (fkTransaction != null && !transaction.equals(fkTransaction))
	      throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
      }

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;
      
      if (x != null) {
	  CoreDataStruct xDataStruct = x.get_DataStruct();
	  cond = new Condition(0, xDataStruct, cmp_op);
      }
      else {
	  cond = new Condition(0, x, cmp_op);
      }
      queryItem.addCond(cond);
      // The operators x, X, U and u cannot be evaluated against the cache, so they force a
      // database query.
      if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u"))
	  hitDb = true;
      else {
	  if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
	      ActivityDataWOBDO     DO = null;
	      ActivityDataWOBDataStruct  DS = null;
	      // Any table modified in this transaction stops in-memory filtering, and the candidates
	      // are dropped.
	      if (!tableModified && transaction != null &&
		  ((CachedDBTransaction)transaction).isTableModified("")) {
		  tableModified = true;
		  this.cacheHits.clear();
	      }
	      if (!tableModified) {
		  // Candidates failing the condition are removed in memory so the full-cache branch
		  // returns the same rows as the SQL. i-- rechecks the shifted element.
		  for (int i = 0; i < this.cacheHits.size(); i++) {
		      boolean findInTransactionCache = false;
		      try{
			  DS = (ActivityDataWOBDataStruct)this.cacheHits.elementAt(i);

			  if (transaction != null && ((CachedDBTransaction)transaction).getTransactionCache() != null){
			      DO = (ActivityDataWOBDO)_tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
			      if (DO != null)  findInTransactionCache = true;
			  }
			  if (!findInTransactionCache) DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);	    
		      } 
		      catch (Exception ex) {
			  throw new DataObjectException("Error in query member stuff", ex);
		      }
		      ActivityDO m = DO.getActivity();
		      if(!QueryBuilder.compare(m, x, cmp_op)) this.cacheHits.removeElementAt(i--);
		  }
	      }
	  }
      }
      builder.addWhere(ActivityDataWOBDO.Activity, 
		       x, 
		       cmp_op);
  }
            
                   

  /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void oid_setQueryActivity(ObjectId x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {

      String cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";
      String xStr = null;
      ActivityDO fkDO = null;
      if (x != null) {
	  xStr = x.toString();
	  // look up a DO of the same transaction that was already created
	  String fkCachePrefix = getLogicalDatabase() + "." + "SHKActivities" + "." + xStr;

	  if (transaction != null && _tr_(transaction).getTransactionCache() != null) {
	      fkDO = (ActivityDO)_tr_(transaction).getTransactionCache().getDOByHandle(fkCachePrefix);
	  }
      }

      // If that DO is held, the DO-based variant is used so its transaction is checked and its
      // data structure is matched. Otherwise the raw OID is used.
      if (x != null && fkDO != null) {
	  setQueryActivity(fkDO, cmp_op);
      }
      else {
      
	  hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

      cond = new Condition(0, x, cmp_op);

      queryItem.addCond(cond);

      if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u"))
	  hitDb = true;
      else {
	  if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
	      ActivityDataWOBDO     DO = null;
	      ActivityDataWOBDataStruct  DS = null;
	      if (!tableModified && transaction != null &&
		  ((CachedDBTransaction)transaction).isTableModified("")) {
		  tableModified = true;
		  this.cacheHits.clear();
	      }
	      if (!tableModified) {
		  for (int i = 0; i < this.cacheHits.size(); i++) {
		      boolean findInTransactionCache = false;
		      try{
			  DS = (ActivityDataWOBDataStruct)this.cacheHits.elementAt(i);

			  if (transaction != null && ((CachedDBTransaction)transaction).getTransactionCache() != null){
			      DO = (ActivityDataWOBDO)_tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
			      if (DO != null)  findInTransactionCache = true;
			  }
			  if (!findInTransactionCache) DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);	    
		      } 
		      catch (Exception ex) {
			  throw new DataObjectException("Error in query member stuff", ex);
		      }
		      ObjectId m = DO.objectId_getActivity();
		      if(!QueryBuilder.compare(m, x, cmp_op)) this.cacheHits.removeElementAt(i--);
		  }
	      }
	  }
      }
      // The WHERE value is the OID's string form, or null when x is null.
      builder.addWhere(ActivityDataWOBDO.Activity, 
		       xStr, 
		       cmp_op);
      
      }
  }


  /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void oid_setQueryActivity(BigDecimal x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {
      try {
	  oid_setQueryActivity(new ObjectId(x), cmp_op);
	  
      }
      catch (ObjectIdException e) { 
	  throw new DataObjectException( "Failed to set", e); 
      }

  }
            
                   

  /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void oid_setQueryActivity(String x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {
      try {
	  oid_setQueryActivity(new ObjectId(x), cmp_op);
	  
      }
      catch (ObjectIdException e) { 
	  throw new DataObjectException( "Failed to set", e); 
      }

  }
            
                   

  /**
  * Registers a query condition
  *
  * @param x value to test against
  * @exception DataObjectException for an unexpected error
  * @exception QueryException for an error when creating a query condition
  */
  public void oid_setQueryActivity(ObjectId x) 
    throws DataObjectException,
    QueryException {
    oid_setQueryActivity(x,
                         "=");
  }


  /**
   * Registers a query condition
   *
   * @param x value to test against
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void oid_setQueryActivity(String x) 
    throws DataObjectException,
    QueryException {
    oid_setQueryActivity(x,
                         "=");
  }
                   

  /**
   * Registers a query condition
   *
   * @param x value to test against
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void oid_setQueryActivity(BigDecimal x) 
    throws DataObjectException,
    QueryException {
    oid_setQueryActivity(x,
                         "=");
  }


  /**
  * Registers a query condition
  *
  * @param x value to test against
  * @exception DataObjectException for an unexpected error
  * @exception QueryException for an error when creating a query condition
  */
  public void setQueryActivity(ActivityDO x) 
    throws DataObjectException,
    QueryException {
    setQueryActivity(x,
                         "=");
  }


  /**
   * Adds ORDER BY clause to query
   *
   * @param direction_flag true for ASC, false for DESC
   */
  public void addOrderByActivity(boolean direction_flag) {
    hitDb = true;
    builder.addOrderByColumn("Activity", direction_flag ? "ASC" : "DESC");
  }

  /**
   * Adds ASC ORDER BY clause to query
   */
  public void addOrderByActivity() {
    hitDb = true;
    builder.addOrderByColumn("Activity", "ASC");
  }

    /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setQueryVariableDefinitionId(String x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {
      String cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;
      
      cond = new Condition(1, x, cmp_op);
      queryItem.addCond(cond);
      if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u"))
	  hitDb = true;
      else {
	  if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
	      ActivityDataWOBDO     DO = null;
	      ActivityDataWOBDataStruct  DS = null;
	      if (!tableModified && transaction != null &&
		  ((CachedDBTransaction)transaction).isTableModified("")) {
		  tableModified = true;
		  this.cacheHits.clear();
	      }
	      if (!tableModified) {
		  for (int i = 0; i < this.cacheHits.size(); i++) {
		      boolean findInTransactionCache = false;
		      try{
			  DS = (ActivityDataWOBDataStruct)this.cacheHits.elementAt(i);

			  if (transaction != null && ((CachedDBTransaction)transaction).getTransactionCache() != null){
			      DO = (ActivityDataWOBDO)_tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
			      if (DO != null)  findInTransactionCache = true;
			  }
			  if (!findInTransactionCache) DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);	    
		      } 
		      catch (Exception ex) {
			  throw new DataObjectException("Error in query member stuff", ex);
		      }
		      String m = DO.getVariableDefinitionId();
		      if(!QueryBuilder.compare(m, x, cmp_op)) this.cacheHits.removeElementAt(i--);
		  }
	      }
	  }
      }
      builder.addWhere(ActivityDataWOBDO.VariableDefinitionId, 
		       x, 
		       cmp_op);
  }
            
                   

  /**
  * Registers a query condition
  *
  * @param x value to test against
  * @exception DataObjectException for an unexpected error
  * @exception QueryException for an error when creating a query condition
  */
  public void setQueryVariableDefinitionId(String x) 
    throws DataObjectException,
    QueryException {
    setQueryVariableDefinitionId(x,
                         "=");
  }


  /**
   * Adds ORDER BY clause to query
   *
   * @param direction_flag true for ASC, false for DESC
   */
  public void addOrderByVariableDefinitionId(boolean direction_flag) {
    hitDb = true;
    builder.addOrderByColumn("VariableDefinitionId", direction_flag ? "ASC" : "DESC");
  }

  /**
   * Adds ASC ORDER BY clause to query
   */
  public void addOrderByVariableDefinitionId() {
    hitDb = true;
    builder.addOrderByColumn("VariableDefinitionId", "ASC");
  }

  /**
   * Registers a user comparison condition
   *
   * @param x value to test against
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setUserMatchVariableDefinitionId(String x) 
    throws DataObjectException,
    QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchVariableDefinitionId(y);
  }


  /**
   * Registers a database comparison condition
   *
   * @param x value to test against
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setDBMatchVariableDefinitionId(String x) 
    throws DataObjectException, 
    QueryException {
    // A value with wildcards, or any value when wildcards are appended, becomes a LIKE-style match
    // and forces a database query. Otherwise it becomes plain equality, which the cache can
    // evaluate.
    if(containsWildcards(x) || builder.getUserStringAppendWildcard()) {
      this.builder.addMatchClause(ActivityDataWOBDO.VariableDefinitionId, x);
      hitDb = true;
    }
    else {
      setQueryVariableDefinitionId(x, "=");
    }
  }

    /**
   * Registers a query condition
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setQueryOrdNo(int x, 
                               String cmp_op) 
    throws DataObjectException,
    QueryException {
      String cachePrefix = getLogicalDatabase() + "." + "SHKActivityDataWOB" + ".";

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;
      
      cond = new Condition(10, x, cmp_op);
      queryItem.addCond(cond);
      if (cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u"))
	  hitDb = true;
      else {
	  if (ActivityDataWOBDO.cache.isFull() && ActivityDataWOBDO.isFullCacheNeeded) {
	      ActivityDataWOBDO     DO = null;
	      ActivityDataWOBDataStruct  DS = null;
	      if (!tableModified && transaction != null &&
		  ((CachedDBTransaction)transaction).isTableModified("")) {
		  tableModified = true;
		  this.cacheHits.clear();
	      }
	      if (!tableModified) {
		  for (int i = 0; i < this.cacheHits.size(); i++) {
		      boolean findInTransactionCache = false;
		      try{
			  DS = (ActivityDataWOBDataStruct)this.cacheHits.elementAt(i);

			  if (transaction != null && ((CachedDBTransaction)transaction).getTransactionCache() != null){
			      DO = (ActivityDataWOBDO)_tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
			      if (DO != null)  findInTransactionCache = true;
			  }
			  if (!findInTransactionCache) DO = ActivityDataWOBDO.ceInternal(DS.get_OId(), transaction);	    
		      } 
		      catch (Exception ex) {
			  throw new DataObjectException("Error in query member stuff", ex);
		      }
		      int m = DO.getOrdNo();
		      if(!QueryBuilder.compare(m, x, cmp_op)) this.cacheHits.removeElementAt(i--);
		  }
	      }
	  }
      }
      builder.addWhere(ActivityDataWOBDO.OrdNo, 
		       x, 
		       cmp_op);
  }
            
                   

  /**
  * Registers a query condition
  *
  * @param x value to test against
  * @exception DataObjectException for an unexpected error
  * @exception QueryException for an error when creating a query condition
  */
  public void setQueryOrdNo(int x) 
    throws DataObjectException,
    QueryException {
    setQueryOrdNo(x,
                         "=");
  }


  /**
   * Adds ORDER BY clause to query
   *
   * @param direction_flag true for ASC, false for DESC
   */
  public void addOrderByOrdNo(boolean direction_flag) {
    hitDb = true;
    builder.addOrderByColumn("OrdNo", direction_flag ? "ASC" : "DESC");
  }

  /**
   * Adds ASC ORDER BY clause to query
   */
  public void addOrderByOrdNo() {
    hitDb = true;
    builder.addOrderByColumn("OrdNo", "ASC");
  }

    public static void _helperReconstrQuery(ActivityDataWOBQuery q, int col, String value, String op)
    {
	try {
	    // Column codes match those used in the Condition objects: 0 Activity, 1
	    // VariableDefinitionId, 10 OrdNo. Other codes are ignored, and a parse or condition
	    // failure is only printed.
	    switch (col) {
	    case 0: 
		if (null == value)
		    q.oid_setQueryActivity((ObjectId)null,op);
		else
		    q.oid_setQueryActivity(new java.math.BigDecimal(value),op); 
		break; 
	    case 1: 
		q.setQueryVariableDefinitionId(value,op); 
		break;
	    case 10: 
		q.setQueryOrdNo(Integer.valueOf(value).intValue(),op); 
		break;
	    default:                                                 
		break;
	    }
	}
	catch(Exception e) {
	    System.out.println("**************************  _helperReconstrQuery catch blok");
	}

    }

    public QueryBuilder getQueryBuilder()
    {
	// Conditions added through the raw builder are invisible to the cache filters, so handing it
	// out forces a database query.
	hitDb = true;
	return builder;
    }

   public void or()
    { 
	// OR and parentheses cannot be mirrored by the in-memory filters, so these force a database
	// query.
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

    public static void saveCache(String root) {
	String path = "org.enhydra.shark.instancepersistence.data.ActivityDataWOB";
	// The class name becomes a directory path under root, with a final "ActivityDataWOB" entry.
	// For example, root "r" gives
	// r/org/enhydra/shark/instancepersistence/data/ActivityDataWOB/ActivityDataWOB.
	String fullPath  =  root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ActivityDataWOB";

	// Only a QueryCacheImpl cache is saved. Any other cache type makes this call do nothing.
	if (ActivityDataWOBDO.cache instanceof QueryCacheImpl)
	    ((QueryCacheImpl)ActivityDataWOBDO.cache).saveCache(activityDataWOBDOClass == null ? (activityDataWOBDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO")) : activityDataWOBDOClass, fullPath);
    }

    public static void loadCache(String root)  {
	String path = "org.enhydra.shark.instancepersistence.data.ActivityDataWOB";
	String fullPath  =  root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ActivityDataWOB";

	if (ActivityDataWOBDO.cache instanceof QueryCacheImpl) { 
	    ((QueryCacheImpl)ActivityDataWOBDO.cache).loadCache(activityDataWOBDOClass == null ? (activityDataWOBDOClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO")) : activityDataWOBDOClass, activityDataWOBQueryClass == null ? (activityDataWOBQueryClass = classForName("org.enhydra.shark.instancepersistence.data.ActivityDataWOBQuery")) : activityDataWOBQueryClass, fullPath);

	}
    }


    /** Used by save- Load Cache */
    static Class activityDataWOBDOClass;
    static Class activityDataWOBQueryClass;



    /** Used by saveCache and loadCache */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // A missing class is rethrown as an Error with the original exception kept as its cause.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
}
