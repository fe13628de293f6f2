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
import org.enhydra.dods.cache.QueryCacheItem;
import org.enhydra.dods.cache.QueryResult;
import org.enhydra.dods.statistics.CacheStatistics;

/**
 * Query over SHKActivities. Depending on configuration, it answers from the transaction
 * cache, the full data-struct cache, the query cache or the database, and materializes the result
 * once per run. reset() makes an instance reusable.
 */
public class ActivityQuery implements ExtendedQuery {
  private QueryBuilder builder;
  private String logicalDatabase;
  /**
   * Filled by executeQuery when DBQuery calls back. The read loops take their rows from it, and
   * selectCount sets it back to null.
   */
  private ResultSet resultSet = null;
  private boolean uniqueInstance = false;
  private boolean loadData = false; //feature that enables full object loading while running 'LazyLoading'
  /**
   * Null until a run assigns the result array; reset sets it back to null.
   */
  private ActivityDO[] DOs = null;
  /**
   * -1 before a run. A run that produces results sets it to 0, and getNextDO advances it.
   */
  private int arrayIndex = -1;
  /**
   * Queries run lazily on first access; reset sets this again.
   */
  private boolean needToRun = true;
  /**
   * Created in reset only while the full cache is in use. It holds ActivityDataStruct candidates
   * that each setQuery method narrows in memory.
   */
  private Vector cacheHits = null;
  private boolean isQueryByOId = false;
  private boolean hasNonOidCond = false; // if first condition is setQueryByOIdMethod and second condition is standard condition hasNonOidCond is set to true, But if only method setQueryByOIdis executed hasNonOidCond = false 
  /**
   * Selects the complex query cache instead of the simple one. It is set by getQueryBuilder, by
   * the operators x, X, U and u, and by reset when no simple cache is used. Nothing in this class
   * clears it.
   */
  private boolean hitDb = false;
  private boolean userHitDb = false; //Database hit requested by 'hitDatabase()' method
  private int maxDBrows = 0; //Stores the maximum no. of rows, for queries having 'maxrows' set
  /**
   * When true, a cached item flagged as modified is not reused, since its row order may no longer
   * match.
   */
  private boolean orderRelevant = true;
  private QueryCacheItem queryItem = null; //queryItem associated with this query - to be used when adding query/result to the simple/complex query caches
  private String currentHandle = null; //handle of the first oid condition, used for lookups by oid
  /**
   * Negative means the library default.
   */
  private int iCurrentFetchSize = -1;
  /**
   * Seconds or milliseconds are decided by the builder; it is applied to the builder in
   * executeQuery on every run.
   */
  private int iCurrentQueryTimeout = 0;

  /**
   * May be null. When set, it is cast to CachedDBTransaction wherever cache logic uses it.
   */
  DBTransaction transaction = null;

  /**
   * Milliseconds, compared against elapsed Date time.
   */
  private int queryTimeLimit = 0;// maximum time for one query execution, 0 = unlimited
  private int maxExecuteTime = 0;// if query runned view this time will be written to log file
  
  private boolean tableModified = false;

  // databaseLimit feature... do not effect the caching... Limit effects only on query result set ...
  private boolean unique = false;
  /**
   * Leading rows dropped before results are returned.
   */
  private int readSkip = 0;
  /**
   * Maximum rows returned after readSkip; 0 means no cap. A nonzero value also makes getCount run
   * the query instead of SELECT count(*).
   */
  private int databaseLimit = 0;

  /**
   * dbTrans may be null; then the DO's logical database is used and no transaction is attached.
   * Given a transaction, its database name is used so the query reads from the same database.
   */
  public ActivityQuery(DBTransaction dbTrans) {
    // The builder starts with every column of SHKActivities selected. _runQuery may narrow this to
    // oid and version in lazy mode.
    builder =
      new QueryBuilder(
         "SHKActivities",
         ActivityDO.columnsNameString);

    // A missing configured limit means 0, which disables the per-row time check.
    Integer tmpInt =
        ActivityDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
    if (tmpInt != null)
      queryTimeLimit = tmpInt.intValue();
    else
      queryTimeLimit = 0;

    // Used both for the slow-query log after a run and as the builder's own execute-time setting.
    maxExecuteTime =
      ActivityDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();

    iCurrentQueryTimeout =
        ActivityDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize =
      ActivityDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

      String dbName = null;
      if (dbTrans != null) {
          dbName = dbTrans.getDatabaseName();
      }
      else {
          dbName = ActivityDO.get_logicalDBName();
      }

    // transaction is assigned first inside the try, so a failing vendor lookup still keeps it.
    try {
      // if the logical database is not specified as a SQL-92
      // type in DODS.conf, the SQL-92 default will be used.
      transaction = dbTrans;
      
      
      // The vendor picks the SQL dialect. A logical database with no configured type falls back to
      // the default database and vendor.
      String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

      if (vendor != null) {
        builder.setDatabaseVendor(vendor);
        logicalDatabase = dbName;
      }
      else {
        builder.setDatabaseVendor();
        logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
      }
    }
    catch (Exception e) {
      // if the logical database is not found, use the default database.
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();      
    }

    // User strings are matched exactly as given: no wildcard is appended and no whitespace is
    // trimmed.
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    // reset needs logicalDatabase to create the queryItem and reads transaction to check for table
    // changes, so both must be assigned before this call.
    reset();

    int tmpMaxRows = ActivityDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
    // A negative configured default becomes 0 (no cap) in maxDBrows but is still passed unchanged
    // to the builder; for example, -1 gives maxDBrows 0.
    maxDBrows = ((tmpMaxRows > -1) ? tmpMaxRows: 0);    
    builder.setMaxRows(tmpMaxRows);
    }

  public String getLogicalDatabase() {
    return logicalDatabase;
  }

  public void hitDatabase() {        
      // Forces the database read even when a cache could answer. Reset does not clear it.
      userHitDb = true;
  }
  

  /**
   * Resolves each lazy shell by running a separate unique-instance query on its handle in the same
   * transaction, filling shell.dataObject in place. The time limit is measured from the main
   * query's start, so this loading shares the main query's budget. Only the time-limit error keeps
   * its own message; any other failure, including a missing row, is rethrown with the fixed
   * message below. An empty vector returns at once without touching statistics.
   */
  private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException {
    if (dataObjects.size() == 0) return;
    ActivityDO DO = null;
    DOShell shell = null;
    ActivityQuery tmpQuery = null;
    // This start time feeds only the per-object statistic. The time limit is measured from
    // mainQueryStartTime.
    Date startQueryTime = new Date();
    Date currentQueryTime;
    Date stopQueryTime;
    long queryTime = 0;    

    long passedQueryTime = 0;
    boolean queryTimeLimitError = false;
    
    for(int i=0; i < dataObjects.size(); i++){
        shell = (DOShell) dataObjects.elementAt(i);
        // Each shell gets a fresh query in the same transaction. That query may itself answer from
        // the transaction or data-struct cache.
        tmpQuery = new ActivityQuery(transaction);
        try{
            //getNextDO() is running inner cache dependend query... 
            tmpQuery.setQueryHandle(shell.handle);
            tmpQuery.requireUniqueInstance();            
            DO = tmpQuery.getNextDO();


            {
                    
                currentQueryTime = new Date();
                passedQueryTime =
                  currentQueryTime.getTime() - mainQueryStartTime.getTime();
                
                // Since the limit counts from the main query's start, a main query that used most
                // of its budget leaves little for loading lazy shells.
                if ((queryTimeLimit > 0)
                  && (passedQueryTime > queryTimeLimit)) {
                    ActivityDO.printMsg(4, 
                      "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ActivityDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)"
                      + "( QueryTimeLimit = "
                      + queryTimeLimit
                      + " : PassedQueryTime = "
                      + passedQueryTime
                      + " ) SQL = "
                      + tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    // Caught just below; the flag set above makes the catch keep this message
                    // instead of the generic one.
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }

                
            }
                
            if (null == DO) {
                throw new DataObjectException("ActivityDO DO not found for id=" + shell.handle);
            }
        }
        catch(Exception e){
            if(queryTimeLimitError){
                throw new DataObjectException(e.getMessage());
            }
            throw new DataObjectException("Duplicate ObjectId");
        }
        // Only reached on success, so a shell is never filled with null.
        shell.dataObject = DO;
    }

    stopQueryTime = new Date();
    queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
    // The total time is passed with the object count, so the statistic is an average per object;
    // the cache-versus-database decision in _runQuery uses that average.
    ActivityDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), dataObjects.size());
  } // end of 'getQueryByOIds'

  //while using caching, this function tries to find out if query should be executed using queryItem logic
  //( querycache and result cache )
  private boolean executeQueryInsideTxCache() {
    // Any exception yields false, so a null transaction, or one that is not a CachedDBTransaction,
    // simply means no transaction-cache logic.
    boolean result;
    try {
      result =
        !hitDb && // if this is a hit to the database we must execute all operations which takes place directly on database
        //(we can't optimize updates on the fly - reimplementation needed)
        _tr_(transaction).isHolding()   // if no transaction is in progres than all operations must be done on the database
        && !builder.isMultiTableJoin(); // simple cache doesn't support joins - operations should be executed directly on the database        
    } catch (Throwable t) { result = false; }
    return result;
  } // end of 'executeQueryInsideTxCache'

  // Main query runner. This method manages all caching possibilities
  private void runQuery() throws DataObjectException, NonUniqueQueryException {

    // Inside a holding cached transaction, results must reflect that transaction's uncommitted
    // changes, so the cache logic is wrapped around the raw run. Otherwise the raw run alone
    // decides.
    if (!executeQueryInsideTxCache()) {
      // query caching should be not involved in this query, so we just execute it on the db ... 
      _runQuery(); 
    } else {
      // in this case for sure we can use querycache logic !!!      
      
      // non-oid-query
      // here caching (and hit avoiding) is done for isUniqe queries by using flag 'hasNonOidCond' 
      // all queries with this flag set should have unique key (oid) somewhere inside condition
      if (uniqueInstance && hasNonOidCond) {
        // For a unique-instance query with non-oid conditions, a matching object changed in this
        // transaction wins and no query is run. Only the first match is used.
        List tmp = _tr_(transaction).checkChanged(
              "SHKActivities",
              queryItem,
              null);
        if (!tmp.isEmpty()) {
          // ok lets'go - we have at least 1 dataobject - return it...
          DOs = new ActivityDO[] { (ActivityDO) tmp.get(0) }; 
          // Only the first changed match is returned, even if the transaction changed several
          // matching objects.
          arrayIndex = 0;
          return;
        }
      }
      
      // try to execute simple query logic -
      // look into query cache to discover if we can avoid this hit
      _runQuery();
      
      // Results are merged with this transaction's changes only when neither readSkip nor
      // databaseLimit is set and the query id (the SQL with parameters) contains no " OR ". A null
      // id, as when the caching level is not 2, also allows the merge.
      if (databaseLimit==0 && readSkip==0 &&
          (queryItem.getQueryId()==null || 0>queryItem.getQueryId().indexOf(" OR "))
         ) 
      {
        List localDOs = _tr_(transaction).checkChanged(
          "SHKActivities",
          queryItem,
          DOs);
        // The merged list replaces the array from _runQuery, so getNextDO and getDOArray see the
        // transaction's own inserts, updates and deletes.
        DOs = new ActivityDO[localDOs.size()]; 
        localDOs.toArray(DOs);
      }

    }
    
  } // end of 'runQuery'

  // Raw query runner. 
  private void _runQuery() throws DataObjectException, NonUniqueQueryException {
    ActivityDO.printMsg(7, "_runQuery() 4 SHKActivities " + builder.getSQLwithParms());
    // Cleared before any work. If the run throws, later getNextDO and getDOArray calls do not
    // rerun the query until reset.
    needToRun = false;
    arrayIndex = -1;
    DBQuery dbQuery = null;

    Date startQueryTime = new Date();
    Date currentQueryTime;
    long passedQueryTime;
    Date stopQueryTime;
    long queryTime = 0;

    ActivityDO newDO = null;

    // query statistics
    boolean readDOs = false;
    boolean canUseQueryCache = true; // Is general possibility of using queryCache for this query.
    // TransactionQCache used in transaction dependend queries should have this parameter set to 'false'
    CacheStatistics stat = null;
    boolean resultsFromQCache = false; // simple querycompare stuff - if query result is coming from queryCache this flag is true
    QueryCacheItem queryCachedItem = null;
    
    // A UNION result cannot be mapped to rows of this one table, so data-object queries reject it
    // outright.
    if(builder.isUnionTableJoin()){
        throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
    }    
    // Pending writes of an auto-writing cached transaction are flushed before reading so the query
    // sees them. dontAggregateDOModifications is called for every cached transaction, whether or
    // not the flush ran.
    if ((transaction != null) && (transaction instanceof CachedDBTransaction)) {
      if (((CachedDBTransaction)transaction).getAutoWrite()) {
        try {
          transaction.write();
        }
        catch (SQLException sqle) {
          sqle.printStackTrace();
          throw new DataObjectException("Couldn't write transaction: " + sqle);
        }//catch(SQLExcpetion)
      }//if (((CachedDBTransa...
      ((CachedDBTransaction)transaction).dontAggregateDOModifications();
    }  

    // Once this transaction has changed the table, the full-cache snapshot may no longer match. It
    // is dropped, and tableModified keeps the full-cache path closed for the rest of this run.
    if (ActivityDO.cache.isFull() && ActivityDO.isFullCacheNeeded && !tableModified 
      && transaction != null 
        && _tr_(transaction).isTableModified("SHKActivities")) {
      tableModified = true;
      cacheHits.clear();
    }
    
    try {
      QueryResult results = null;
      DOShell shell = null;

      // A query whose only condition is one oid is answered by key: first from the transaction
      // cache, then from the data-struct cache. The transaction cache is skipped when loadData is
      // set, and an empty cached data struct is accepted only when full loading is not required.
      // If neither cache has the object, resultsFromQCache stays false and the database is read.
      if (isQueryByOId && (!hasNonOidCond)) {

                // At most one row can match a single oid, so one row per fetch is enough.
                builder.setCurrentFetchSize(1);
                results = new QueryResult();
          
                if(currentHandle != null) {
                    if ((transaction != null) 
                      && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                        ActivityDO DO = (ActivityDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                        if(DO != null){
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                    
                    if(! resultsFromQCache) {
                        ActivityDataStruct DS =
                            (ActivityDataStruct) ActivityDO.cache.getDataStructByHandle(currentHandle);
                            
                        if (DS != null) {
                            if(!DS.isEmpty() || (!loadData))  {
                                // The DO is built from the cached struct's oid, in this query's
                                // transaction.
                                ActivityDO DO = ActivityDO.ceInternal(DS.get_OId(), transaction);
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }
                                        
                }              
                
      }
      else if (
          ActivityDO.cache.isFull() 
              && ActivityDO.isFullCacheNeeded 
                  && !hitDb 
                      && maxDBrows == 0 
                         && databaseLimit == 0
                             && readSkip == 0
                                 && !builder.isMultiTableJoin()
                                    && !tableModified) {

            // With the whole table cached, the setQuery methods have already filtered cacheHits in
            // memory, so the result is built from cacheHits further below. Paging, maxDBrows,
            // joins, hitDb and a table modified in this transaction all rule this path out.
            resultsFromQCache = true;
      }
      else {
          // The statistics bucket follows the same join, complex and simple split as the
          // query-cache lookup.
          if (ActivityDO.cache.getLevelOfCaching() == 2) {            
              if(builder.isMultiTableJoin()) {
                 stat = null;
                 // Statistics index 3 is the multi-join cache, 2 the complex and 1 the simple one.
                 // These are the same indexes whose cache sizes are logged before a non-unique
                 // exception.
                 stat = ActivityDO.statistics.getCacheStatistics(3);
                 if (stat != null)
                 stat.incrementCacheAccessNum(1);
              }
              else if(hitDb){
                  stat = null;
                  stat = ActivityDO.statistics.getCacheStatistics(2);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
              else{
                  stat = null;
                  stat = ActivityDO.statistics.getCacheStatistics(1);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
          }

          // A transaction can turn off the query cache for its queries.
          if(transaction != null){
                canUseQueryCache = ! (transaction.preventCacheQueries());
          }
          
          if (ActivityDO.cache.getLevelOfCaching() == 2  && canUseQueryCache ) {
              
                 // The SQL with its parameters inlined is the cache key, so only queries with
                 // identical conditions and values share a cache item.
                 String queryID = builder.getSQLwithParms();
                 
                 int resNum = 0, evaluateNo = 0;
                 // The cache kind (join, complex when hitDb is set, or simple) must be the same at
                 // lookup and at add. Items are keyed by logical database and the SQL with
                 // parameters.
                 if(builder.isMultiTableJoin())
                    queryCachedItem = ((QueryCache) ActivityDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                 else if(hitDb)
                    queryCachedItem = ((QueryCache) ActivityDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                 else
                    queryCachedItem = ((QueryCache) ActivityDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);
                 
                 // Level 2 means reset has created queryItem, so it is not null here.
                 queryItem.setQueryId(queryID);                 
                 // On first sight of this SQL, the empty item is registered now and filled by the
                 // database read below. A cached item that has been modified is skipped for
                 // order-relevant queries, since its row order may no longer match.
                 if(queryCachedItem == null) {
                   if(builder.isMultiTableJoin())
                      ((QueryCache) ActivityDO.cache).addMultiJoinQuery(queryItem);
                   else if(hitDb)
                      ((QueryCache) ActivityDO.cache).addComplexQuery(queryItem);
                   else
                      ((QueryCache) ActivityDO.cache).addSimpleQuery(queryItem);
                 }
                 else if(isOrderRelevant() && queryCachedItem.isModifiedQuery()){
                      // ignore query as we can't be sure of sort order in the resultset
                 }
                 else {

                     {
                          
                        if(builder.isMultiTableJoin()) {
                           stat = null;
                           stat = ActivityDO.statistics.getCacheStatistics(3);
                           if (stat != null)
                           stat.incrementCacheHitsNum(1);
                        }
                        else if(hitDb){
                            stat = null;
                            stat = ActivityDO.statistics.getCacheStatistics(2);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                                                    
                        else{
                            stat = null;
                            stat = ActivityDO.statistics.getCacheStatistics(1);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                            
                     }
                    // Skipping happens after the cache read, so the fetch window covers both
                    // values: readSkip 10 with databaseLimit 5 asks the cache for 15 handles, and
                    // the block below drops the first 10. A limit of 0 means no cap.
                    int limitOfRes;
                    if(databaseLimit == 0)
                       limitOfRes = 0; //means large value 
                    else
                       limitOfRes=databaseLimit+readSkip;
                    
                        if(!unique) {
                           if(builder.isMultiTableJoin()) 
                              results = ((QueryCache) ActivityDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else if(hitDb) 
                              results = ((QueryCache) ActivityDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else 
                              results = ((QueryCache) ActivityDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                        }
                        else {
                           if(builder.isMultiTableJoin()) 
                              results = ((QueryCache) ActivityDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                           else if(hitDb) 
                              results = ((QueryCache) ActivityDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                           else 
                              results = ((QueryCache) ActivityDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                        }
                        
                        if (results != null) {

                            // Counted before skipping, so the coverage test below compares the
                            // full fetched window against readSkip plus databaseLimit.
                            resNum = results.DOs.size();
                            // With no more than readSkip cached entries, nothing is left to
                            // return, for example 3 entries and readSkip 5.
                            if(readSkip > 0) {                                
                                if(results.DOs.size() > readSkip) 
                                    for(int i=0; i<readSkip;i++)
                                         results.DOs.remove(0);
                                else
                                    results.DOs.clear();
                            }
                            
                            // Converts bare handles into shells; handles not found in any cache
                            // are collected in results.lazy.
                            results = getCachedResults(results);
                            

            
                           // Cached handles are used only when they are known to cover the
                           // request: a full paging window, maxDBrows reached (counting entries
                           // dropped as duplicates), or a complete cached result. Handles missing
                           // from the data cache must then be loaded one by one. This is done only
                           // if the estimate (average per-object lookup time times the number of
                           // missing objects) does not exceed the recorded time of the original
                           // query. For example, 4 ms x 10 = 40 ms against 50 ms recorded uses the
                           // cache. Otherwise the database is read.
                           if(databaseLimit!=0 && resNum==readSkip+databaseLimit || ((maxDBrows!=0 && (resNum + results.skippedUnique) == maxDBrows) || queryCachedItem.isCompleteResult()) ) {
                              int lazyTime = ActivityDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();                      
                              if(lazyTime <= queryCachedItem.getTime()) {
                                resultsFromQCache = true;
                                // Lazy loading shares the budget of this run, which started at
                                // startQueryTime, not a fresh one.
                                getQueryByOIds(results.lazy, startQueryTime);
                              }
                           }
                        } // if (results != null)
                 } // else of if(queryCachedItem==null)
          } // if (ActivityDO.cache.getLevelOfCaching() == 2 ...
      } // else

      if (userHitDb || !resultsFromQCache) {
          ActivityDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
          dbQuery = ActivityDO.createQuery(transaction);

          if(uniqueInstance){
            // A unique-instance query reads one row per fetch; a second row still leads to
            // NonUniqueQueryException below.
            builder.setCurrentFetchSize(1);
          }    
          results = new QueryResult();

          int resultCount = 0;
          boolean bHasMoreResults = false;

              // here we are looking on 'isLazyLoading' feature analize - thi will be better done in QueryBuilder
              if((!ActivityDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && ( ! isCaching())) || builder.getPreventPrimaryKeySelect() || loadData)              
                builder.setSelectClause(ActivityDO.columnsNameString);
              else {
                // In lazy mode only the oid and version are selected and objects are created by
                // oid. All columns are selected when lazy loading is off and caching is inactive,
                // when primary-key select is prevented, or when loadData is set. Both read loops
                // repeat this test and must agree with it.
                builder.resetSelectedFields();
                // For example, this selects SHKActivities.<oid column>, SHKActivities.<version
                // column>. Objects are then created from the oid, and their data comes from the
                // caches or is loaded later.
                builder.setSelectClause(
                    "SHKActivities." +
                      ActivityDO.get_OIdColumnName()
                        + ", SHKActivities." +
                      ActivityDO.get_versionColumnName());
              }

          // dbQuery.query(this) calls back executeQuery, which stores the result set in the
          // resultSet field; the read loops below take their rows from that field.
          dbQuery.query(this);

              
          // harviest result
          // for unique queries direct approach can be used
          if(unique == false) {
              int iteration = 0;
              try {
                  // next() runs before the limit test, so when the limit ends the loop one more
                  // row has already been fetched. bHasMoreResults is then true only if that row
                  // existed, and the limit check after the loop relies on this.
                  while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit) ) {
                      
                        // The time limit is checked per row, in milliseconds since _runQuery
                        // started. Exceeding it aborts with a SQLException that surfaces as a
                        // DataObjectException.
                        currentQueryTime = new Date();
                        passedQueryTime =
                          currentQueryTime.getTime() - startQueryTime.getTime();
                        if ((queryTimeLimit > 0)
                          && (passedQueryTime > queryTimeLimit)) {
                            ActivityDO.printMsg(4, 
                              "Forced query interrupt, query time limit exceeded (errID=10).");
                            ActivityDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)"
                              + "( QueryTimeLimit = "
                              + queryTimeLimit
                              + " : PassedQueryTime = "
                              + passedQueryTime
                              + " ) SQL = "
                              + builder.getSQLwithParms());
                            throw new SQLException("Forced query interrupt (errID=10).");
                        }
                    
                      // performance and selective object loading feature
                      if((!ActivityDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && (!isCaching())) || builder.getPreventPrimaryKeySelect() || loadData) 
                          newDO = ActivityDO.ceInternal(resultSet, transaction);
                      else {
                          // The oid column name comes from CoreDO and the version column name from
                          // ActivityDO. These must match the two columns selected in lazy mode.
                          newDO = ActivityDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                          newDO.set_Version(resultSet.getInt(ActivityDO.get_versionColumnName()));
                      }
    
                    // A DO created without a transaction only logs a warning with a stack trace
                    // when its transaction check is on; the query continues either way.
                    if(transaction==null) {
                      if(newDO!=null) {
                        if(newDO.isTransactionCheck()) {
                          ActivityDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ActivityDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                        }
                      }
                    }
    
                    // add DO into queryItem (for query caching)
                      if (queryItem != null)
                        queryItem.add((ActivityDataStruct)newDO.originalData_get());
    
                    // Skipped rows have already gone into queryItem above, so a cached item always
                    // starts at row 0. That is why a cache read fetches readSkip+databaseLimit
                    // handles and drops the first readSkip itself. Only rows at position readSkip
                    // or later are returned.
                    if(resultCount >= readSkip) {                      
                        shell = new DOShell(newDO);
                        //put DOShell into DOVector
                        results.DOs.add(shell);
                    }
                    resultCount++;
                    iteration++;
                }//end of 'while next'
              }
              catch (SQLException e) {
                  DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=50):(" + e.getMessage() + ")");
                  DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=50):(element-at:" + iteration + ") sql = " + builder.getSQLwithParms());
                  throw (e);
              }
          }
          else { // unique requested
            int iteration = 0;
            // Repeated handles are neither returned nor counted toward readSkip, but every row,
            // repeated or not, still goes into queryItem. The set size is only an initial
            // capacity.
            HashSet hsResult = new HashSet(readSkip+databaseLimit);
            try {
                  while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit) ) {
    
                    currentQueryTime = new Date();
                    passedQueryTime =
                      currentQueryTime.getTime() - startQueryTime.getTime();
                    if ((queryTimeLimit > 0)
                      && (passedQueryTime > queryTimeLimit)) {
                        ActivityDO.printMsg(4, 
                          "Forced query interrupt, query time limit exceeded (errID=20).");
                        ActivityDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)"
                          + "( QueryTimeLimit = "
                          + queryTimeLimit
                          + " : PassedQueryTime = "
                          + passedQueryTime
                          + " ) SQL = "
                          + builder.getSQLwithParms());
                        throw new SQLException("Forced query interrupt (errID=20).");
                     }
    
                  // performance and selective object loading feature
                  if((!ActivityDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && (!isCaching())) || builder.getPreventPrimaryKeySelect() || loadData) 
                       newDO = ActivityDO.ceInternal(resultSet, transaction);
                  else {
                      newDO = ActivityDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                      newDO.set_Version(resultSet.getInt(ActivityDO.get_versionColumnName()));
                  }

                if(transaction==null) {
                  if(newDO!=null) {
                    if(newDO.isTransactionCheck()) {
                      ActivityDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ActivityDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                      new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                    }
                  }
                }



                // add DO into queryItem (for query caching)
                if (queryItem != null)
                  queryItem.add((ActivityDataStruct)newDO.originalData_get());
                
                // in case t of 'unique'
                // also should be uniqueInstance == true;
                if( ! hsResult.contains(newDO.get_Handle()) ) {                  
                  hsResult.add(newDO.get_Handle());
                  if(resultCount >= readSkip) {                      
                      shell = new DOShell(newDO);
                      //put DOShell into DOVector
                      results.DOs.add(shell);
                  }
                  // Only distinct handles advance resultCount, so readSkip skips distinct objects,
                  // not raw rows.
                  resultCount++;
                }
           
                iteration++;
              }//end of 'while next'
            }
              catch (SQLException e) {
                  DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=40)(" + e.getMessage() + ")");
                  DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=40):(element-at:" + iteration + ") sql = " + builder.getSQLwithParms());
                  throw (e);
              }            
          }
          
          // The result set is closed early because rows remain unread.
          if( results.DOs.size() == databaseLimit && bHasMoreResults ) {
              resultSet.close();
          }
          
          // queryItem is marked complete only when the read ran out of rows. Without maxDBrows
          // this holds whenever the rows ended; with maxDBrows it also needs a databaseLimit
          // smaller than maxDBrows.
          if( maxDBrows > 0)
            {
              // For example, maxDBrows 100 with databaseLimit 20 and rows running out gives a
              // complete item. With databaseLimit 0 and maxDBrows set, the item is never marked
              // complete here.
              if(bHasMoreResults==false && databaseLimit > 0 && databaseLimit < maxDBrows)
                  queryItem.setCompleteResult(true);
              
            }
          else
            if(bHasMoreResults==false)
              queryItem.setCompleteResult(true);              
          
          stopQueryTime = new Date();
          queryTime = stopQueryTime.getTime() - startQueryTime.getTime();

          //adding query result to the query cache and updating query statistics
          if (queryItem != null) {
            // This recorded time is what the lazy-loading estimate is compared against on later
            // cache hits.
            queryItem.setTime((new Long(queryTime)).intValue());
  
          // we don't want to replace better queryItem's in case of anytime-smaller queryItem 
            if( (queryCachedItem != null) ) {
                  
              // A cached item is replaced only by a complete result, when the cached one may be
              // out of order for an order-relevant query, or when the new one holds more rows. A
              // smaller, partial new item leaves the old one in place.
              if( queryItem.isCompleteResult() || 
                  ( queryCachedItem.isModifiedQuery() && isOrderRelevant() ) ||
                  queryCachedItem.getResultNum() < queryItem.getResultNum()
                ) {
                  if(builder.isMultiTableJoin())
                      ((QueryCache) ActivityDO.cache).addMultiJoinQuery(queryItem);
                  else if(hitDb)
                      ((QueryCache) ActivityDO.cache).addComplexQuery(queryItem);
                  else
                      ((QueryCache) ActivityDO.cache).addSimpleQuery(queryItem);
              }
              else {
                  // A kept item holding fewer rows than the requested window and fewer than
                  // maxDBrows is marked complete, e.g. window 20, maxDBrows 50, 7 cached rows.
                  // With maxDBrows 0 this never applies.
                  if( queryCachedItem.getResultNum() < readSkip+databaseLimit && queryCachedItem.getResultNum() < maxDBrows ) {
                      queryCachedItem.setCompleteResult(true);
                  }
              }
            
              // The new item gets the same rule. With maxDBrows 0 the second test always fails, so
              // this never applies.
              if( queryItem.getResultNum() < readSkip+databaseLimit && queryItem.getResultNum() < maxDBrows )
                  queryItem.setCompleteResult(true);
            }
              
          }
          // Only logs; a slow query still returns its results.
          if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime))
            ActivityDO.printMsg(4, "sql = "
              + builder.getSQLwithParms()
              + " execute time = "
              + queryTime
              + "max table execute time = "
              + maxExecuteTime);
      } // scaling
      else {
        // Builds the result from the filtered full-cache snapshot, preferring the transaction's
        // copy of each object unless loadData is set. Here results.DOs holds data objects, not
        // shells, which readDOs tells the copy loop below.
        if (ActivityDO.cache.isFull() 
            && ActivityDO.isFullCacheNeeded 
                && !hitDb 
                    && maxDBrows == 0 
                       && databaseLimit == 0
                           && readSkip == 0
                               && !builder.isMultiTableJoin() && !tableModified
                                  && (currentHandle == null || !isQueryByOId || hasNonOidCond)) {
          // results are taken from the filtered content of the full cache
          results = new QueryResult();
          // readSkip is always 0 on this path, so this test only checks that the filtered snapshot
          // is not empty.
          if (readSkip < cacheHits.size()) {
            results.DOs = new Vector();
            ActivityDO DO = null;
            ActivityDataStruct DS = null;
            String cachePrefix = getLogicalDatabase() + "." + "SHKActivities" + ".";
            int resNumber = 0;
            Vector uniqueResults = new Vector();
            for (int i = 0; i < cacheHits.size(); i++) {
              boolean findInTransactionCache = false;
              DS = (ActivityDataStruct) cacheHits.get(i);
              if ((transaction != null) 
                && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                DO = (ActivityDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                if (DO != null)
                  findInTransactionCache = true;
              }
              if (!findInTransactionCache)
                DO = ActivityDO.ceInternal(DS.get_OId(), transaction);
              if (unique) {
                // With unique set, only the first occurrence of each handle is kept.
                if (!uniqueResults.contains(cachePrefix + DS.get_Handle())) {
                  uniqueResults.add(cachePrefix + DS.get_Handle());
                  results.DOs.add(DO);
                  resNumber++;
                }
              }
              else {
                results.DOs.add(DO);
                resNumber++;
              }
            }
            readDOs = true;
          }
        }
      }

      if (results != null) {

        // With requireUniqueInstance, more than one row is an error. Cache sizes and content are
        // logged first to help trace where the extra rows came from.
        if (results.DOs.size() > 1 && uniqueInstance) {
          ActivityDO.printMsg(4, "==================");
          ActivityDO.printMsg(4, "will throw non-unique exception");

          ActivityDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
          ActivityDO.printMsg(4, "results.DO=" + results.DOs);
          ActivityDO.printMsg(
            4,
            "datastruct cache size "
              + ActivityDO.cache.getCacheAdministration(
                0).getCacheSize());
          ActivityDO.printMsg(
            4,
            "simple qry cache size "
              + ActivityDO.cache.getCacheAdministration(
                1).getCacheSize());
          ActivityDO.printMsg(
            4,
            "complex qy cache size "
              + ActivityDO.cache.getCacheAdministration(
                2).getCacheSize());
          ActivityDO.printMsg(
            4,
            "multij qry cache size "
              + ActivityDO.cache.getCacheAdministration(
                3).getCacheSize());
          ActivityDO.printMsg(4, "cache content " + ActivityDO.cache.getCacheContent());
          ActivityDO.printMsg(4, "==================");
          // The tab in the message is part of the exception text.
          throw new NonUniqueQueryException("Too many\trows returned from database");
        }

        DOs = new ActivityDO[results.DOs.size()];
        int i = 0;
        // Full-cache results already hold data objects; all other paths hold DOShells that must be
        // unwrapped.
        if (readDOs) {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (ActivityDO) results.DOs.elementAt(i);
          }
        }
        else {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (ActivityDO) (((DOShell) results.DOs.elementAt(i)).dataObject);
          }
        }

        // The cursor starts at the first object. A run that ends with null results leaves it where
        // it was.
        arrayIndex = 0;
      }
      else {
        DOs = new ActivityDO[0];
      }

      //updating query statistics
      if(isQueryByOId && (! hasNonOidCond) ) {
        // queryTime is set only on the database path, so results answered from a cache are
        // recorded as taking 0 ms.
        ActivityDO.statistics.incrementQueryByOIdNum();
        ActivityDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
      }
      else {
        ActivityDO.statistics.incrementQueryNum();
        ActivityDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
      }

    }//try
    catch (SQLException se) {
      // A null SQL state gives an unknown-error message; two specific state/code pairs get their
      // own messages; anything else gets the generic one.
      if (null == se.getSQLState()) {
        throw new DataObjectException("Unknown SQLException", se);
      }
      if (
        (se.getSQLState().startsWith("02")) && (se.getErrorCode() == 100)) {
        throw new DataObjectException("Update or delete\tDO is out of synch", se);
      }
      if (
        (se.getSQLState().equals("S1000"))
          && (se.getErrorCode() == -268)) {
        throw new DataObjectException("Integrity constraint\tviolation", se);
      }
      throw new DataObjectException("Data Object\tError", se);
    }
    catch (ObjectIdException oe) {
      throw new DataObjectException("Object ID Error", oe);
    }
    catch (DatabaseManagerException de) {
      throw new DataObjectException("Database connection\tError", de);
    }
    finally {
      // The query and its connection are released on every path, including exceptions.
      if (null != dbQuery) {
        dbQuery.release();
      }
    }
  } // end of _runQuery


  public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException 
    {
      // Unlike the configured default in the constructors, a negative value is stored as given.
      maxDBrows = maxRows;
      builder.setMaxRows(maxRows);
    }

  //************Query result caching******************************
  public boolean isOrderRelevant() 
    {
      return orderRelevant;
    }

  /**
   * Milliseconds; 0 or a negative value disables the per-row and lazy-loading time checks.
   */
  protected void setQueryTimeLimit(int qTimeLimit) 
    {
      queryTimeLimit = qTimeLimit;
    }


  /**
   * Milliseconds; 0 or a negative value disables the slow-query log line. Either way, the value is
   * also handed to the builder in executeQuery.
   */
  protected void setMaxExecuteTime(int maxExeTime) 
    {
      maxExecuteTime = maxExeTime;
    }
  //***********************************************************

  public QueryResult getCachedResults(QueryResult result)
    throws DataObjectException 
    {

  // here we have only handles in the result table this method
  // first take the element from the cache and then compose
        // the complete result

    
        QueryResult tempRes = result;
        // Takes a result whose DOs vector holds bare handles and refills the same QueryResult with
        // DOShells in the same order, dropping null entries. Each handle, prefixed with "<logical
        // db>.SHKActivities.", is looked up first in the transaction cache (unless
        // loadData is set), then in the data-struct cache. Shells left empty are also listed in
        // lazy for loading by oid. A lookup that throws counts as a miss. A null vector returns
        // null.
        Vector tempVec = tempRes.DOs;

    if(tempVec == null)
      return null;

    tempRes.DOs = new Vector();
    tempRes.lazy  = new Vector();
    DOShell shell = null;
    ActivityDO  cacheDO = null;
    ActivityDataStruct cacheDS = null;
    String handle = "";

    String cachePrefix = getLogicalDatabase() + "." + "SHKActivities" + ".";


    for (int i=0; i<tempVec.size(); i++) 
      {
        if(tempVec.get(i) == null)
          continue;
        cacheDO = null;
        cacheDS = null;
        // Non-null entries are expected to be String handles without the database and table
        // prefix.
        handle = (String) (tempVec.get(i));
        shell = new DOShell(handle);

                if((transaction != null) 
                    && (_tr_(transaction).getTransactionCache() != null) 
                        && !loadData) 
                    {
                        try{
                          cacheDO = (ActivityDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                        }catch(Exception e){}
                    }


                if(cacheDO == null) {
                    cacheDS =
          (ActivityDataStruct) ActivityDO.cache.getDataStructByHandle(cachePrefix + handle);

                    if(cacheDS != null)
                        try{
                          cacheDO = ActivityDO.ceInternal(cacheDS.get_OId(), transaction);            
                        }catch(Exception e){
                        }
                }

                
        if (cacheDO == null) {
          //could not find any result in the cache - we will have to run a query on the db anyway
          //we have to add this shell to another vector so as we can later run query on db for it
          tempRes.lazy.add(shell);
        }
        else
          shell.dataObject = cacheDO;
        
        tempRes.DOs.add(shell);
        
        
      }

    return tempRes;
  }


  // Returns all objects that satisfy the query.
  // If there is no match, an empty array is returned.
  public ActivityDO[] getDOArray()
    throws DataObjectException, NonUniqueQueryException {
    // The query runs once; later calls return the same array until reset. No match gives an empty
    // array.
    if (needToRun) {
      runQuery();
    }

    return DOs;
  }

  // Returns the next object of the query result.
  // If there is no match, null is returned.
  public ActivityDO getNextDO()
    throws DataObjectException, NonUniqueQueryException {


    if (needToRun) {
      runQuery();
    }

    // Still null if the run threw before assigning the result array.
    if (null == DOs) {
      return null;
    }

    // Each call advances the cursor by one and returns null after the last object.
    if (arrayIndex < DOs.length) {
      return DOs[arrayIndex++];
    }
    else {
      return null;
    }

  }

  // Adds a condition to make WHERE id =
  public void setQueryOId(ObjectId oid) {
    // The handle has the form "<logical db>.SHKActivities.<oid>", e.g.
    // "D.SHKActivities.42". With a full cache, cacheHits is narrowed to that handle;
    // entries whose handle cannot be read are kept.
    String handle = getLogicalDatabase() + "." + "SHKActivities" + "." + oid.toString();
    
    if( ActivityDO.cache.isFull() && ActivityDO.isFullCacheNeeded ) {
        ActivityDataStruct DS = null;
        for(int i=0; i < cacheHits.size(); i++){
          DS = (ActivityDataStruct) cacheHits.elementAt(i);
          String cacheHandle = null;
          try{
              cacheHandle = DS.get_CacheHandle();
          }
          catch(Exception e){}
          // i-- keeps the index on the element that moved into the removed slot.
          if( cacheHandle != null && ! cacheHandle.equals(handle) )
              cacheHits.removeElementAt(i--);
        }
    }
    
    // The first oid condition becomes currentHandle for direct lookup. Any further one sets
    // hasNonOidCond, so the query is no longer treated as a single-key lookup.
    if(isQueryByOId)
        hasNonOidCond = true;
    else
        currentHandle = handle;
        

    isQueryByOId = true;

    try {

            Condition cond = new Condition(1, handle, "=");

      // A null queryItem, as when the caching level is not 2, ends up in this catch and is only
      // logged.
      queryItem.addCond(cond); 
    }
    catch (Exception e) {
      ActivityDO.printMsg(7," ActivityQuery class" + '\n' + " : condition are not added");
    } 

    // The WHERE clause is added even if recording the cache condition failed.
    builder.addWhere(ActivityDO.PrimaryKey, oid.toBigDecimal(), "=");
  } //setQueryOId

  // Adds a condition to make WHERE id =
  public void setQueryHandle( String handle ) throws ObjectIdException {    
    // The handle must parse as an ObjectId, or ObjectIdException propagates.
    ObjectId oid = new ObjectId(handle);
    setQueryOId(oid);
  }

  // Only a unique instance will be returned on the next getNextDO() or
  // getDOArray().
  public void requireUniqueInstance() {
    // Cleared by reset; it must be set again after each reset.
    uniqueInstance = true;
  }

  
    public void setLoadData(boolean newValue) {
        // Cleared by reset. When set, the transaction cache is bypassed and all columns are
        // selected from the database.
        loadData = newValue;
    }

  /**
   * Resets parameters to defaults, which makes
   * an instance of this class reusable.
   */
  public void reset() {

    // Clears conditions and results so the instance can run a new query. Once the data-struct
    // cache exceeds the configured count limit (e.g. limit 1000 with 1200 entries), the static
    // flag turns full-cache use off for every query of this type. hitDb, userHitDb, readSkip,
    // databaseLimit, unique, orderRelevant and maxDBrows keep their values across reset.
    if (ActivityDO.cache.isFull() && ActivityDO.isFullCacheNeeded 
      && ActivityDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 
         && ActivityDO.cache.getCacheAdministration(0).getCacheSize() > ActivityDO.cache.getTableConfiguration().getFullCacheCountLimit())
      ActivityDO.isFullCacheNeeded = false;
    
    
    //query caching for this run (if full cache and cache needed based on cache size)
    tableModified = false;
    if (ActivityDO.cache.isFull() && ActivityDO.isFullCacheNeeded) {
            
      cacheHits = new Vector();
      // While the full cache is still loading asynchronously it may be incomplete, so the query is
      // forced to the database.
      if(ActivityDO.isAsynchCacheLoadNeeded())
          // this mean loading fullcache from database is run in separate thread
          // and query should be runned on database
          hitDatabase();
      else if( transaction != null && _tr_(transaction).isTableModified("SHKActivities"))
        tableModified = true;
      else {
          // taking content of fully loaded table (from cache)
          // and waiting for next filtering of this list
          Map m = ActivityDO.cache.getCacheContent();
          
          // The cache map is copied while holding its own lock, so concurrent cache updates cannot
          // change it mid-copy.
          if (null != m)
              synchronized(m){
                  // Snapshot values are ActivityDataStruct objects, the type the setQuery filters
                  // cast them to.
                  cacheHits.addAll(m.values());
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

    // Each run gets a fresh queryItem, which serves as the query-cache key and collects the rows
    // read from the database.
    if(ActivityDO.cache.getLevelOfCaching() == 2)
      queryItem = ((QueryCache) ActivityDO.cache).newQueryCacheItemInstance(logicalDatabase);

    // here we assume that 'simpl cache' can handle just queries with no other condition 
    // than only where obj_<column> = value
    // queries bigger than that shoud be watched as hit_database 
    if (!ActivityDO.isSimpleCacheUsed()) {
      // Without a simple cache, every query is treated as complex (hitDb).
      hitDb = true;
    }

  }

  public ResultSet executeQuery(DBConnection dbConnection)
    throws SQLException {
    // DBQuery calls this back; fetch size, timeout and maximum execute time are applied on every
    // run.
    builder.setCurrentFetchSize(iCurrentFetchSize);
    builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
    builder.setMaxExecuteTime(maxExecuteTime);

    // Kept in the field because the read loops and selectCount read rows from it, not from the
    // return value.
    resultSet = builder.executeQuery(dbConnection);
    return resultSet;
  }

  public Object next(ResultSet rs) throws SQLException, ObjectIdException {
    // Always throws; results are read through getNextDO or getDOArray.
    throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
  }

  public int getCount() throws NonUniqueQueryException, DataObjectException, SQLException, DatabaseManagerException 
  {    
    int rowCount = 0;
    // Before a run and without databaseLimit, this counts with SELECT count(*) on the database,
    // ignoring caches, readSkip and transaction merges, and leaves the query unrun. Otherwise it
    // runs the query and returns the length of the result array.
    if(needToRun && databaseLimit==0) 
      {
        // count(*) ignores readSkip and the transaction's uncommitted cache changes. It can
        // therefore differ from the length of getDOArray.
        rowCount = selectCount();  
      }
    else {
              if (needToRun) {
                runQuery();
              }
        rowCount = DOs.length;
    }
    return rowCount;
  }

  public void set_CursorType(int resultSetType, int resultSetConcurrency)
  {
    builder.setCursorType(resultSetType, resultSetConcurrency);
  }

  public void set_FetchSize(int iCurrentFetchSizeIn)
  {
    // Takes effect on the next executeQuery. _runQuery may also set the builder's fetch size to 1
    // for oid or unique-instance queries.
    iCurrentFetchSize = iCurrentFetchSizeIn;
  }

  public void set_QueryTimeout(int iQueryTimeoutIn)
  {
    // A negative timeout is replaced by the library default when set.
    iCurrentQueryTimeout = (iQueryTimeoutIn < 0)?(QueryBuilder.getDefaultQueryTimeout()):(iQueryTimeoutIn);
  }

  /**
   * Always hits the database. The select clause is swapped for count(*), then restored so a later
   * run selects columns again.
   */
  public int selectCount()
    throws SQLException, DatabaseManagerException 
    {    
      //must hit database no matter what

      int rowCount = 0;

    String tempClause = builder.getSelectClause();	
    // The alias "counter" must match the column name read back below.
    builder.setSelectClause(" count(*) as \"counter\" ");
    DBQuery dbQuery = null;
    try {
      dbQuery = ActivityDO.createQuery(transaction);
      dbQuery.query(this);    
      // count(*) always returns exactly one row, so a single next() suffices.
      resultSet.next();
      rowCount = resultSet.getInt("counter");
    }
    finally {
      if (null != dbQuery) {
        dbQuery.release();
      }
      builder.close();    
      // Cleared so a later run cannot read the leftover count result set.
      resultSet = null;
      builder.setSelectClause(tempClause);
    }
 
    return rowCount;
  }

  //caching check
  private boolean isCaching() {
    // A percentage of -1 means never caching and 0 means always. Otherwise caching holds when used
    // percent exceeds percentage x 100; e.g. 0.5 needs more than 50. Failing statistics count as
    // not caching.
    double cachePercentage = ActivityDO.cache.getCachePercentage();
    double usedPercentage = 0.0;
    // -1.0 and 0.0 are compared exactly, so they only match values configured exactly so.
    if (cachePercentage == -1.0) {
        return false;
    }
    else if (cachePercentage == 0.0) {
        return true;
    }
    else {
        try{
          usedPercentage = ActivityDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
        }catch(Exception ex){return false;}

        if (usedPercentage > (ActivityDO.cache.getCachePercentage() * 100)) {
            return true;
        }
    }
    return false;
  }  

  // cast to CachedDBTransaction class
  private static CachedDBTransaction _tr_(DBTransaction dbt) {
    // Unchecked cast: null passes through, and any other transaction type throws
    // ClassCastException.
    return (CachedDBTransaction)dbt;
  }

  private String fixCaseSensitiveCondition (String cmp_op) {
        // For a case-sensitive table, lower-case operator codes become their upper-case forms and
        // "%xxxx" becomes "=". Other operators, and all operators on case-insensitive tables, pass
        // through unchanged.
        if ( ActivityDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
              if ( cmp_op.equals("%x%") ) cmp_op = "%X%";
       else if ( cmp_op.equals("x%") ) cmp_op = "X%";
  else if ( cmp_op.equals("%x") ) cmp_op = "%X";
    else if ( cmp_op.equals("%xxxx") ) cmp_op = "=";
    else if ( cmp_op.equals("x") ) cmp_op = "X";
    else if ( cmp_op.equals("u") ) cmp_op = "U";
      }
      return cmp_op;
  }

  /**
   * Registers a query condition on the activity's state.
   *
   * @param x value to test against
   * @param cmp_op comparison operation for query condition
   * @exception DataObjectException for an unexpected error
   * @exception QueryException for an error when creating a query condition
   */
  public void setQueryState(ActivityStateDO x, String cmp_op)
    throws DataObjectException, QueryException {

    String cachePrefix = getLogicalDatabase() + "." + "SHKActivities" + ".";
    // A referenced DO from another transaction is rejected. A DO with no transaction is
    // accepted.
    if (transaction != null && x != null) {
      // A DO with no transaction, or from the same one, is accepted.
      DBTransaction fkTransaction = x.get_transaction();
      if (fkTransaction != null && !transaction.equals(fkTransaction))
        throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
    }

    // Any state condition means the query is no longer a single-key lookup, so the oid shortcut in
    // _runQuery is not used.
    hasNonOidCond = true;

    // Normalized first, so the cache condition, the hitDb test and the WHERE clause all see the
    // same operator. On a case-sensitive table, "x" becomes "X" and still forces the database.
    cmp_op = fixCaseSensitiveCondition(cmp_op);

    Condition cond = null;
    // Column index 0 must match COLUMN_STATE in ActivityDO.compareCond.
    if (x != null) {
      CoreDataStruct xDataStruct = x.get_DataStruct();
      // The cache condition holds the referenced DO's data struct. A null x gives a condition on a
      // null value.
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
    else if (ActivityDO.cache.isFull() && ActivityDO.isFullCacheNeeded) {

      ActivityDO DO = null;
      ActivityDataStruct DS = null;

      // Once this transaction has modified a table, the in-memory snapshot is cleared and no
      // longer filtered, so the database path is used.
      if (tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
        tableModified = true;
        cacheHits.clear();
      }

      if (tableModified == false) {
        // Candidates failing the condition are removed in memory so the full-cache branch
        // returns the same rows as the SQL. i-- rechecks the shifted element.
        for (int i = 0; i < cacheHits.size(); i++) {
          try {
            boolean findInTransactionCache = false;
            DS = (ActivityDataStruct) cacheHits.elementAt(i);

            if ((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ActivityDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
              if (DO != null) {
                findInTransactionCache = true;
              }
            }

            if (!findInTransactionCache) {
              DO = ActivityDO.ceInternal(DS.get_OId(), transaction);
            }
          } catch (Exception ex) {
            throw new DataObjectException("Error in query member stuff", ex);
          }

          // The state is read from the transaction's copy of the activity when there is one, so
          // uncommitted changes affect the filtering.
          ActivityStateDO m = DO.getState();

          // Uses the same operator as the SQL condition, so the in-memory filter matches the WHERE
          // clause.
          if (!QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);
          }
        }
      }
    }

    // The WHERE clause is always added, so database runs apply the condition whether or not the
    // snapshot was filtered.
    builder.addWhere(ActivityDO.State, x, cmp_op);
  } //setQueryState

  public QueryBuilder getQueryBuilder() {
    // Callers can add conditions through the builder that the cache cannot evaluate, so hitDb is
    // set.
    hitDb = true;
    return builder;
  }

}
