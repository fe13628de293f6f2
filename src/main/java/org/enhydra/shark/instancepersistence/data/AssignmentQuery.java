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
 * Query over SHKAssignmentsTable. Depending on configuration, it answers from the transaction
 * cache, the full data-struct cache, the query cache or the database, and materializes the result
 * once per run. reset() makes an instance reusable.
 */
public class AssignmentQuery implements ExtendedQuery {
  private QueryBuilder builder;
  private String logicalDatabase;
  /**
   * This is set only by executeQuery. _runQuery and selectCount read it right after
   * dbQuery.query(this), and selectCount sets it back to null.
   */
  private ResultSet resultSet = null;
  private boolean uniqueInstance = false;
  private boolean loadData = false; //feature that enables full object loading while running 'LazyLoading'
  /**
   * This is null before the first run and after reset. After a run it is an array, possibly empty.
   */
  private AssignmentDO[] DOs = null;
  private int arrayIndex = -1;
  /**
   * Queries run lazily on first access; reset sets this again.
   */
  private boolean needToRun = true;
  /**
   * This snapshot of the full cache is taken by reset, narrowed by setQueryOId and cleared once
   * the table is seen as modified. It stays null until a reset finds the full cache in use.
   */
  private Vector cacheHits = null;
  /**
   * Set by setQueryOId and cleared by reset.
   */
  private boolean isQueryByOId = false;
  private boolean hasNonOidCond = false; // if first condition is setQueryByOIdMethod and second condition is standard condition hasNonOidCond is set to true, But if only method setQueryByOIdis executed hasNonOidCond = false 
  /**
   * hitDb is set by getQueryBuilder, and by reset when no simple cache is used. Nothing here
   * clears it, so once set it holds for the life of the instance.
   */
  private boolean hitDb = false;
  private boolean userHitDb = false; //Database hit requested by 'hitDatabase()' method
  /**
   * 0 means no limit. The full-cache path requires 0, and a non-zero value lets a cached result
   * stand when that many rows were returned.
   */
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
  
  /**
   * reset clears this and sets it again if the transaction has already modified the table.
   */
  private boolean tableModified = false;

/**
 * Resolved lazily by saveCache and loadCache.
 */
static Class assignmentDOClass;
/**
 * Resolved only by loadCache.
 */
static Class assignmentQueryClass;

  /**
   * dbTrans may be null; then the DO's logical database is used and no transaction is attached.
   * Given a transaction, its database name is used so the query reads from the same database.
   */
  public AssignmentQuery(DBTransaction dbTrans) {
    // The builder starts with every AssignmentDO column selected. _runQuery may narrow this to the
    // oid and version.
    builder =
      new QueryBuilder(
         "SHKAssignmentsTable",
         AssignmentDO.columnsNameString);

    // A null configured limit means unlimited, stored as 0.
    Integer tmpInt =
        AssignmentDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
    if (tmpInt != null)
      queryTimeLimit = tmpInt.intValue();
    else
      queryTimeLimit = 0;

    maxExecuteTime =
      AssignmentDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();

    iCurrentQueryTimeout =
        AssignmentDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize =
      AssignmentDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

      String dbName = null;
      if (dbTrans != null) {
          dbName = dbTrans.getDatabaseName();
      }
      else {
          dbName = AssignmentDO.get_logicalDBName();
      }

    // transaction is assigned first inside the try, so a failing vendor lookup still keeps it.
    try {
      // if the logical database is not specified as a SQL-92
      // type in DODS.conf, the SQL-92 default will be used.
      transaction = dbTrans;
      
      
      // If this lookup throws, the catch below uses the default database and ignores dbName.
      String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

      if (vendor != null) {
        builder.setDatabaseVendor(vendor);
        logicalDatabase = dbName;
      }
      else {
        builder.setDatabaseVendor();
        // When no vendor type is configured, both the vendor and the database fall back to
        // defaults, so dbName is dropped.
        logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
      }
    }
    catch (Exception e) {
      // if the logical database is not found, use the default database.
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();      
    }

    // User strings are matched as given, with no appended wildcard and no trimming.
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    // reset() creates queryItem for logicalDatabase and consults the transaction, so it must run
    // after both are set.
    reset();

    // A negative configured default means no local limit: maxDBrows becomes 0, while the builder
    // still receives the raw value, e.g. -1.
    int tmpMaxRows = AssignmentDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
    maxDBrows = ((tmpMaxRows > -1) ? tmpMaxRows: 0);    
    builder.setMaxRows(tmpMaxRows);
    }

  public String getLogicalDatabase() {
    return logicalDatabase;
  }

  /**
   * Unlike the constructor, a failing vendor lookup is thrown to the caller rather than falling
   * back. The reset below drops every condition already added.
   */
  public void setLogicalDatabase(String dbName) throws SQLException, DatabaseManagerException {
    // if the logical database is not specified as a SQL-92
    // type in DODS.conf, the SQL-92 default will be used.

    String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

    if (vendor != null) {
      builder.setDatabaseVendor(vendor);
      logicalDatabase = dbName;
    }
    else {
      builder.setDatabaseVendor();
      logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
    }
    // changing the database should reset the query
    reset();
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
    AssignmentDO DO = null;
    DOShell shell = null;
    AssignmentQuery tmpQuery = null;
    Date startQueryTime = new Date();
    Date currentQueryTime;
    Date stopQueryTime;
    long queryTime = 0;    

    long passedQueryTime = 0;
    boolean queryTimeLimitError = false;
    
    for(int i=0; i < dataObjects.size(); i++){
        shell = (DOShell) dataObjects.elementAt(i);
        tmpQuery = new AssignmentQuery(transaction);
        try{
            //getNextDO() is running inner cache dependend query... 
            tmpQuery.setQueryHandle(shell.handle);
            tmpQuery.requireUniqueInstance();            
            DO = tmpQuery.getNextDO();


            {
                    
                currentQueryTime = new Date();
                passedQueryTime =
                  currentQueryTime.getTime() - mainQueryStartTime.getTime();
                
                // The limit is checked after each lookup, so the lookup that crosses the limit has
                // already completed.
                if ((queryTimeLimit > 0)
                  && (passedQueryTime > queryTimeLimit)) {
                    AssignmentDO.printMsg(4, 
                      "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    AssignmentDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)"
                      + "( QueryTimeLimit = "
                      + queryTimeLimit
                      + " : PassedQueryTime = "
                      + passedQueryTime
                      + " ) SQL = "
                      + tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    // This is thrown inside the try only so the catch below sees
                    // queryTimeLimitError and keeps this message.
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }

                
            }
                
            if (null == DO) {
                throw new DataObjectException("AssignmentDO DO not found for id=" + shell.handle);
            }
        }
        catch(Exception e){
            if(queryTimeLimitError){
                throw new DataObjectException(e.getMessage());
            }
            throw new DataObjectException("Duplicate ObjectId");
        }
        // Shells before a failing one stay filled; the shells after it are left as they were.
        shell.dataObject = DO;
    }

    stopQueryTime = new Date();
    // The total covers every lookup in the loop.
    queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
    // The total time is passed with the object count, so the statistic is an average per object;
    // the cache-versus-database decision in _runQuery uses that average.
    AssignmentDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), dataObjects.size());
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
              "SHKAssignmentsTable",
              queryItem,
              null);
        if (!tmp.isEmpty()) {
          // ok lets'go - we have at least 1 dataobject - return it...
          DOs = new AssignmentDO[] { (AssignmentDO) tmp.get(0) }; 
          arrayIndex = 0;
          return;
        }
      }
      
      // try to execute simple query logic -
      // look into query cache to discover if we can avoid this hit
      _runQuery();
      
      // Results are merged with this transaction's changes only when the query id (the SQL with
      // parameters) contains no " OR ". A null id, as when the caching level is not 2, also
      // allows the merge.
      if (queryItem.getQueryId()==null || 0>queryItem.getQueryId().indexOf(" OR ")) 
      {
        // The list that checkChanged returns replaces DOs, whatever its length. arrayIndex is
        // still 0 from _runQuery.
        List localDOs = _tr_(transaction).checkChanged(
          "SHKAssignmentsTable",
          queryItem,
          DOs);
        // toArray fills the new array in list order.
        DOs = new AssignmentDO[localDOs.size()]; 
        localDOs.toArray(DOs);
      }

    }
    
  } // end of 'runQuery'

  // Raw query runner. 
  private void _runQuery() throws DataObjectException, NonUniqueQueryException {
    AssignmentDO.printMsg(7, "_runQuery() 4 SHKAssignmentsTable " + builder.getSQLwithParms());
    // needToRun is cleared before any work, so if this run throws, the next getNextDO does not
    // retry it and returns from whatever DOs holds, null after a reset.
    needToRun = false;
    arrayIndex = -1;
    DBQuery dbQuery = null;

    Date startQueryTime = new Date();
    Date currentQueryTime;
    long passedQueryTime;
    Date stopQueryTime;
    long queryTime = 0;

    AssignmentDO newDO = null;

    // query statistics
    boolean readDOs = false;
    boolean canUseQueryCache = true; // Is general possibility of using queryCache for this query.
    // TransactionQCache used in transaction dependend queries should have this parameter set to 'false'
    CacheStatistics stat = null;
    boolean resultsFromQCache = false; // simple querycompare stuff - if query result is coming from queryCache this flag is true
    QueryCacheItem queryCachedItem = null;
    
    // UNION queries are rejected before any transaction write or cache work.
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
    if (AssignmentDO.cache.isFull() && AssignmentDO.isFullCacheNeeded && !tableModified 
      && transaction != null 
        && _tr_(transaction).isTableModified("SHKAssignmentsTable")) {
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

                builder.setCurrentFetchSize(1);
                results = new QueryResult();
          
                if(currentHandle != null) {
                    if ((transaction != null) 
                      && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                        // The transaction cache is keyed by the full handle, in the same form as
                        // currentHandle.
                        AssignmentDO DO = (AssignmentDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                        if(DO != null){
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                    
                    if(! resultsFromQCache) {
                        AssignmentDataStruct DS =
                            (AssignmentDataStruct) AssignmentDO.cache.getDataStructByHandle(currentHandle);
                            
                        if (DS != null) {
                            if(!DS.isEmpty() || (!loadData))  {
                                // The object is created from the cached struct's oid within this
                                // transaction.
                                AssignmentDO DO = AssignmentDO.ceInternal(DS.get_OId(), transaction);
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }
                                        
                }              
                
      }
      else if (
          AssignmentDO.cache.isFull() 
              && AssignmentDO.isFullCacheNeeded 
                  && !hitDb 
                      && maxDBrows == 0 
                          && !builder.isMultiTableJoin()
                              && !tableModified) {

            // With the whole table cached, the result is built from cacheHits further below.
            // maxDBrows, joins, hitDb and a table modified in this transaction all rule this path
            // out.
            resultsFromQCache = true;
      }
      else {
          // The statistics bucket follows the same join, complex and simple split as the
          // query-cache lookup.
          if (AssignmentDO.cache.getLevelOfCaching() == 2) {            
              if(builder.isMultiTableJoin()) {
                 stat = null;
                 stat = AssignmentDO.statistics.getCacheStatistics(3);
                 if (stat != null)
                 stat.incrementCacheAccessNum(1);
              }
              else if(hitDb){
                  stat = null;
                  stat = AssignmentDO.statistics.getCacheStatistics(2);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
              else{
                  stat = null;
                  stat = AssignmentDO.statistics.getCacheStatistics(1);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
          }

          // A transaction can turn off the query cache for its queries.
          if(transaction != null){
                canUseQueryCache = ! (transaction.preventCacheQueries());
          }
          
          if (AssignmentDO.cache.getLevelOfCaching() == 2  && canUseQueryCache ) {
              
                 String queryID = builder.getSQLwithParms();
                 
                 int resNum = 0;
                 // The cache kind (join, complex when hitDb is set, or simple) must be the same at
                 // lookup and at add. Items are keyed by logical database and the SQL with
                 // parameters.
                 if(builder.isMultiTableJoin())
                    queryCachedItem = ((QueryCache) AssignmentDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                 else if(hitDb)
                    queryCachedItem = ((QueryCache) AssignmentDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                 else
                    queryCachedItem = ((QueryCache) AssignmentDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);
                 
                 // queryItem takes the same id. A later add then registers it under this key, and
                 // runQuery tests this id for " OR ".
                 queryItem.setQueryId(queryID);                 
                 // On first sight of this SQL, the empty item is registered now and filled by the
                 // database read below. A cached item that has been modified is skipped for
                 // order-relevant queries, since its row order may no longer match.
                 if(queryCachedItem == null) {
                   if(builder.isMultiTableJoin())
                      ((QueryCache) AssignmentDO.cache).addMultiJoinQuery(queryItem);
                   else if(hitDb)
                      ((QueryCache) AssignmentDO.cache).addComplexQuery(queryItem);
                   else
                      ((QueryCache) AssignmentDO.cache).addSimpleQuery(queryItem);
                 }
                 else if(isOrderRelevant() && queryCachedItem.isModifiedQuery()){
                      // ignore query as we can't be sure of sort order in the resultset
                 }
                 else {

                     {
                          
                        if(builder.isMultiTableJoin()) {
                           stat = null;
                           stat = AssignmentDO.statistics.getCacheStatistics(3);
                           if (stat != null)
                           stat.incrementCacheHitsNum(1);
                        }
                        else if(hitDb){
                            stat = null;
                            stat = AssignmentDO.statistics.getCacheStatistics(2);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                                                    
                        else{
                            stat = null;
                            stat = AssignmentDO.statistics.getCacheStatistics(1);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                            
                     }
                    // A limit of 0 means no cap.
                    int limitOfRes = 0;
                    
                           if(builder.isMultiTableJoin()) 
                              results = ((QueryCache) AssignmentDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else if(hitDb) 
                              results = ((QueryCache) AssignmentDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else 
                              results = ((QueryCache) AssignmentDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                        
                        if (results != null) {

                            // resNum counts the raw cached entries, nulls included, before
                            // getCachedResults drops them.
                            resNum = results.DOs.size();
                            
                            results = getCachedResults(results);
                            
                           // Cached handles are used only when they are known to cover the
                           // request: maxDBrows reached (counting entries dropped as duplicates),
                           // or a complete cached result. Handles missing from the data cache
                           // must then be loaded one by one. This is done only if the estimate
                           // (average per-object lookup time times the number of missing objects)
                           // does not exceed the recorded time of the original query. For
                           // example, 4 ms x 10 = 40 ms against 50 ms recorded uses the cache.
                           // Otherwise the database is read.
                           if( (maxDBrows!=0 && (resNum + results.skippedUnique) == maxDBrows) || queryCachedItem.isCompleteResult() ) {
                              int lazyTime = AssignmentDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();                      
                              if(lazyTime <= queryCachedItem.getTime()) {
                                resultsFromQCache = true;
                                // resultsFromQCache is set before the lazy loading. A failure
                                // while loading propagates as a DataObjectException and does not
                                // fall back to the database.
                                getQueryByOIds(results.lazy, startQueryTime);
                              }
                           }
                        } // if (results != null)
                 } // else of if(queryCachedItem==null)
          } // if (AssignmentDO.cache.getLevelOfCaching() == 2 ...
      } // else

      // userHitDb forces the read even when a cache already supplied results; the rows from the
      // database then replace them.
      if (userHitDb || !resultsFromQCache) {
          AssignmentDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
          dbQuery = AssignmentDO.createQuery(transaction);

          if(uniqueInstance){
            builder.setCurrentFetchSize(1);
          }    
          results = new QueryResult();

          boolean bHasMoreResults = false;

              // here we are looking on 'isLazyLoading' feature analize - thi will be better done in QueryBuilder
              if((!AssignmentDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && ( ! isCaching())) || builder.getPreventPrimaryKeySelect() || loadData)              
                builder.setSelectClause(AssignmentDO.columnsNameString);
              else {
                // In lazy mode only the oid and version are selected and objects are created by
                // oid. All columns are selected when lazy loading is off and caching is inactive,
                // when primary-key select is prevented, or when loadData is set. The read loop
                // repeats this test and must agree with it.
                builder.resetSelectedFields();
                builder.setSelectClause(
                    "SHKAssignmentsTable." +
                      AssignmentDO.get_OIdColumnName()
                        + ", SHKAssignmentsTable." +
                      AssignmentDO.get_versionColumnName());
              }

          // dbQuery.query(this) calls back executeQuery, which stores the result set in the
          // resultSet field; the read loop below takes its rows from that field.
          dbQuery.query(this);

              
          // harviest result
              int iteration = 0;
              try {
                  // bHasMoreResults keeps the last value of next(), so it is false only when the
                  // loop ran out of rows.
                  while (bHasMoreResults = resultSet.next()) {
                      
                        // The time limit is checked per row, in milliseconds since _runQuery
                        // started. Exceeding it aborts with a SQLException that surfaces as a
                        // DataObjectException.
                        currentQueryTime = new Date();
                        passedQueryTime =
                          currentQueryTime.getTime() - startQueryTime.getTime();
                        if ((queryTimeLimit > 0)
                          && (passedQueryTime > queryTimeLimit)) {
                            AssignmentDO.printMsg(4, 
                              "Forced query interrupt, query time limit exceeded (errID=10).");
                            AssignmentDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)"
                              + "( QueryTimeLimit = "
                              + queryTimeLimit
                              + " : PassedQueryTime = "
                              + passedQueryTime
                              + " ) SQL = "
                              + builder.getSQLwithParms());
                            throw new SQLException("Forced query interrupt (errID=10).");
                        }
                    
                      // performance and selective object loading feature
                      if((!AssignmentDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && (!isCaching())) || builder.getPreventPrimaryKeySelect() || loadData) 
                          newDO = AssignmentDO.ceInternal(resultSet, transaction);
                      else {
                          // In lazy mode the result set holds only the oid and version columns.
                          newDO = AssignmentDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                          newDO.set_Version(resultSet.getInt(AssignmentDO.get_versionColumnName()));
                      }
    
                    // An object created without a transaction is only logged, with a stack trace,
                    // when its transaction check is on. It is still returned.
                    if(transaction==null) {
                      if(newDO!=null) {
                        if(newDO.isTransactionCheck()) {
                          AssignmentDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " AssignmentDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                        }
                      }
                    }
    
                    // add DO into queryItem (for query caching)
                      if (queryItem != null)
                        queryItem.add((AssignmentDataStruct)newDO.originalData_get());
    
                        shell = new DOShell(newDO);
                        //put DOShell into DOVector
                        results.DOs.add(shell);
                    // iteration counts the rows read so far, for the error log.
                    iteration++;
                }//end of 'while next'
              }
              catch (SQLException e) {
                  // The exception is logged with the row count reached, then rethrown to the outer
                  // catch, which maps it to a DataObjectException.
                  DODS.getLogChannel().write(3, "(SQLError):(ReadingResultSet):(errID=50):(" + e.getMessage() + ")");
                  DODS.getLogChannel().write(7, "(SQLError):(ReadingResultSet):(errID=50):(element-at:" + iteration + ") sql = " + builder.getSQLwithParms());
                  throw (e);
              }
          
          // queryItem is marked complete only when the read ran out of rows and no maxDBrows
          // limit was set.
          if( maxDBrows <= 0)
            if(bHasMoreResults==false)
              queryItem.setCompleteResult(true);              
          
          // queryTime runs from the start of _runQuery, so it includes the cache lookups and any
          // transaction flush before the read.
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
                      ((QueryCache) AssignmentDO.cache).addMultiJoinQuery(queryItem);
                  else if(hitDb)
                      ((QueryCache) AssignmentDO.cache).addComplexQuery(queryItem);
                  else
                      ((QueryCache) AssignmentDO.cache).addSimpleQuery(queryItem);
              }
            }
              
          }
          // A slow query is only logged; nothing is aborted here.
          if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime))
            AssignmentDO.printMsg(4, "sql = "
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
        if (AssignmentDO.cache.isFull() 
            && AssignmentDO.isFullCacheNeeded 
                && !hitDb 
                    && maxDBrows == 0 
                        && !builder.isMultiTableJoin() && !tableModified
                            && (currentHandle == null || !isQueryByOId || hasNonOidCond)) {
          // results are taken from the filtered content of the full cache
          results = new QueryResult();
          if (0 < cacheHits.size()) {
            results.DOs = new Vector();
            AssignmentDO DO = null;
            AssignmentDataStruct DS = null;
            // The prefix has the same form as the handles built in setQueryOId.
            String cachePrefix = getLogicalDatabase() + "." + "SHKAssignmentsTable" + ".";
            for (int i = 0; i < cacheHits.size(); i++) {
              boolean findInTransactionCache = false;
              DS = (AssignmentDataStruct) cacheHits.get(i);
              if ((transaction != null) 
                && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                // Transaction-cache keys carry the database and table prefix, which
                // DS.get_Handle() alone lacks.
                DO = (AssignmentDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                if (DO != null)
                  findInTransactionCache = true;
              }
              if (!findInTransactionCache)
                DO = AssignmentDO.ceInternal(DS.get_OId(), transaction);
              results.DOs.add(DO);
            }
            readDOs = true;
          }
        }
      }

      if (results != null) {

        // With requireUniqueInstance, more than one row is an error. Cache sizes and content are
        // logged first to help trace where the extra rows came from.
        if (results.DOs.size() > 1 && uniqueInstance) {
          AssignmentDO.printMsg(4, "==================");
          AssignmentDO.printMsg(4, "will throw non-unique exception");

          AssignmentDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
          AssignmentDO.printMsg(4, "results.DO=" + results.DOs);
          AssignmentDO.printMsg(
            4,
            "datastruct cache size "
              + AssignmentDO.cache.getCacheAdministration(
                0).getCacheSize());
          AssignmentDO.printMsg(
            4,
            "simple qry cache size "
              + AssignmentDO.cache.getCacheAdministration(
                1).getCacheSize());
          AssignmentDO.printMsg(
            4,
            "complex qy cache size "
              + AssignmentDO.cache.getCacheAdministration(
                2).getCacheSize());
          AssignmentDO.printMsg(
            4,
            "multij qry cache size "
              + AssignmentDO.cache.getCacheAdministration(
                3).getCacheSize());
          AssignmentDO.printMsg(4, "cache content " + AssignmentDO.cache.getCacheContent());
          AssignmentDO.printMsg(4, "==================");
          throw new NonUniqueQueryException("Too many\trows returned from database");
        }

        DOs = new AssignmentDO[results.DOs.size()];
        int i = 0;
        // Full-cache results already hold data objects; all other paths hold DOShells that must be
        // unwrapped.
        if (readDOs) {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (AssignmentDO) results.DOs.elementAt(i);
          }
        }
        else {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (AssignmentDO) (((DOShell) results.DOs.elementAt(i)).dataObject);
          }
        }

        arrayIndex = 0;
      }
      else {
        DOs = new AssignmentDO[0];
      }

      //updating query statistics
      if(isQueryByOId && (! hasNonOidCond) ) {
        // On a cache answer queryTime is still 0, and that 0 is what enters the averages. A
        // single-key lookup counts as one object toward the per-object average used in the
        // lazy-loading estimate.
        AssignmentDO.statistics.incrementQueryByOIdNum();
        AssignmentDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
      }
      else {
        AssignmentDO.statistics.incrementQueryNum();
        AssignmentDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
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
      // Unlike the configured default in the constructor, a negative value is stored as given.
      maxDBrows = maxRows;
      builder.setMaxRows(maxRows);
    }

  //************Query result caching******************************
  public boolean isOrderRelevant() 
    {
      return orderRelevant;
    }

  /**
   * Milliseconds. Zero or a negative value turns the per-row check off.
   */
  protected void setQueryTimeLimit(int qTimeLimit) 
    {
      queryTimeLimit = qTimeLimit;
    }


  /**
   * Milliseconds. Zero or a negative value turns the slow-query log off.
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
        // db>.SHKAssignmentsTable.", is looked up first in the transaction cache (unless loadData
        // is set), then in the data-struct cache. Shells left empty are also listed in lazy for
        // loading by oid. A lookup that throws counts as a miss. A null vector returns null.
        Vector tempVec = tempRes.DOs;

    if(tempVec == null)
      return null;

    // DOs and lazy are replaced on the same object that was passed in, so the caller's reference
    // sees the new contents.
    tempRes.DOs = new Vector();
    tempRes.lazy  = new Vector();
    DOShell shell = null;
    AssignmentDO  cacheDO = null;
    AssignmentDataStruct cacheDS = null;
    String handle = "";

    String cachePrefix = getLogicalDatabase() + "." + "SHKAssignmentsTable" + ".";


    for (int i=0; i<tempVec.size(); i++) 
      {
        // Null entries are skipped, so the output can be shorter than the input. _runQuery counts
        // the input before this call for its maxDBrows test.
        if(tempVec.get(i) == null)
          continue;
        cacheDO = null;
        cacheDS = null;
        handle = (String) (tempVec.get(i));
        shell = new DOShell(handle);

                if((transaction != null) 
                    && (_tr_(transaction).getTransactionCache() != null) 
                        && !loadData) 
                    {
                        try{
                          cacheDO = (AssignmentDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                        }catch(Exception e){}
                    }


                if(cacheDO == null) {
                    cacheDS =
          (AssignmentDataStruct) AssignmentDO.cache.getDataStructByHandle(cachePrefix + handle);

                    if(cacheDS != null)
                        try{
                          cacheDO = AssignmentDO.ceInternal(cacheDS.get_OId(), transaction);            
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

  // Returns the next object of the query result.
  // If there is no match, null is returned.
  public AssignmentDO getNextDO()
    throws DataObjectException, NonUniqueQueryException {


    // The first call after construction or reset runs the query; later calls advance through DOs.
    if (needToRun) {
      runQuery();
    }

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
    // The handle has the form "<logical db>.SHKAssignmentsTable.<oid>", e.g.
    // "D.SHKAssignmentsTable.42". With a full cache, cacheHits is narrowed to that handle;
    // entries whose handle cannot be read are kept.
    String handle = getLogicalDatabase() + "." + "SHKAssignmentsTable" + "." + oid.toString();
    
    if( AssignmentDO.cache.isFull() && AssignmentDO.isFullCacheNeeded ) {
        AssignmentDataStruct DS = null;
        for(int i=0; i < cacheHits.size(); i++){
          DS = (AssignmentDataStruct) cacheHits.elementAt(i);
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

            // Column index 9 follows the nine columns COLUMN_ACTIVITY (0) to COLUMN_CNT (8).
            Condition cond = new Condition(9, handle, "=");

      // queryItem is created only when the caching level is 2. Otherwise it is null here, and the
      // exception is caught and logged below.
      queryItem.addCond(cond); 
    }
    catch (Exception e) {
      AssignmentDO.printMsg(7," AssignmentQuery class" + '\n' + " : condition are not added");
    } 

    // The WHERE clause is added even if recording the cache condition failed.
    builder.addWhere(AssignmentDO.PrimaryKey, oid.toBigDecimal(), "=");
  } //setQueryOId

  // Adds a condition to make WHERE id =
  public void setQueryHandle( String handle ) throws ObjectIdException {    
    // The handle must parse as an ObjectId, or ObjectIdException propagates.
    ObjectId oid = new ObjectId(handle);
    setQueryOId(oid);
  }

  // Only a unique instance will be returned on the next getNextDO().
  public void requireUniqueInstance() {
    // This holds until reset. With more than one match, the run throws NonUniqueQueryException.
    uniqueInstance = true;
  }

  
    public void setLoadData(boolean newValue) {
        // When set, the next run selects all columns and bypasses the transaction cache. reset
        // clears it.
        loadData = newValue;
    }

  /**
   * Resets parameters to defaults, which makes
   * an instance of this class reusable.
   */
  public void reset() {

    // Clears conditions and results so the instance can run a new query. Once the data-struct
    // cache exceeds the configured count limit (e.g. limit 1000 with 1200 entries), the static
    // flag turns full-cache use off for every query of this type. hitDb, userHitDb, orderRelevant
    // and maxDBrows keep their values across reset.
    if (AssignmentDO.cache.isFull() && AssignmentDO.isFullCacheNeeded 
      && AssignmentDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 
         && AssignmentDO.cache.getCacheAdministration(0).getCacheSize() > AssignmentDO.cache.getTableConfiguration().getFullCacheCountLimit())
      AssignmentDO.isFullCacheNeeded = false;
    
    
    //query caching for this run (if full cache and cache needed based on cache size)
    tableModified = false;
    if (AssignmentDO.cache.isFull() && AssignmentDO.isFullCacheNeeded) {
            
      cacheHits = new Vector();
      // While the full cache is still loading asynchronously it may be incomplete, so the query is
      // forced to the database.
      if(AssignmentDO.isAsynchCacheLoadNeeded())
          // this mean loading fullcache from database is run in separate thread
          // and query should be runned on database
          hitDatabase();
      else if( transaction != null && _tr_(transaction).isTableModified("SHKAssignmentsTable"))
        tableModified = true;
      else {
          // taking content of fully loaded table (from cache)
          // and waiting for next filtering of this list
          Map m = AssignmentDO.cache.getCacheContent();
          
          // The cache map is copied while holding its own lock, so concurrent cache updates cannot
          // change it mid-copy.
          if (null != m)
              synchronized(m){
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
    if(AssignmentDO.cache.getLevelOfCaching() == 2)
      queryItem = ((QueryCache) AssignmentDO.cache).newQueryCacheItemInstance(logicalDatabase);

    // here we assume that 'simpl cache' can handle just queries with no other condition 
    // than only where obj_<column> = value
    // queries bigger than that shoud be watched as hit_database 
    if (!AssignmentDO.isSimpleCacheUsed()) {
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

    resultSet = builder.executeQuery(dbConnection);
    return resultSet;
  }

  public Object next(ResultSet rs) throws SQLException, ObjectIdException {
    // Always throws; results are read through getNextDO.
    throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
  }

  public int getCount() throws NonUniqueQueryException, DataObjectException, SQLException, DatabaseManagerException 
  {    
    int rowCount = 0;
    // Before a run, this counts with SELECT count(*) on the database, ignoring caches and
    // transaction merges, and leaves the query unrun. Otherwise it returns the length of the
    // result array.
    if(needToRun) 
      {
        rowCount = selectCount();  
      }
    else {
        // After a run this is the length of the final result, including cache answers and
        // transaction merges.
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
    // The alias "counter" is the column name the read below looks up.
    builder.setSelectClause(" count(*) as \"counter\" ");
    DBQuery dbQuery = null;
    try {
      dbQuery = AssignmentDO.createQuery(transaction);
      dbQuery.query(this);    
      resultSet.next();
      rowCount = resultSet.getInt("counter");
    } finally {
      if (null != dbQuery) {
        dbQuery.release();
      }
      builder.close();    
      // resultSet is cleared and the select clause restored even if the count failed, so a later
      // run selects columns again.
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
    double cachePercentage = AssignmentDO.cache.getCachePercentage();
    double usedPercentage = 0.0;
    if (cachePercentage == -1.0) {
        return false;
    }
    else if (cachePercentage == 0.0) {
        return true;
    }
    else {
        try{
          usedPercentage = AssignmentDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
        }catch(Exception ex){return false;}

        if (usedPercentage > (AssignmentDO.cache.getCachePercentage() * 100)) {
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

  public QueryBuilder getQueryBuilder() {
    // Callers can add conditions through the builder that the cache cannot evaluate, so hitDb is
    // set.
    hitDb = true;
    return builder;
  }

  public static void saveCache(String root) {
      String path = "org.enhydra.shark.instancepersistence.data.Assignment"; 
    // The cache file is root/org/enhydra/shark/instancepersistence/data/Assignment/Assignment,
    // using the platform separator. Nothing happens unless the cache is a QueryCacheImpl. The
    // class object is resolved once and kept in the static field.
    String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "Assignment"; 
      if(AssignmentDO.cache instanceof QueryCacheImpl) 
      ((QueryCacheImpl)AssignmentDO.cache).saveCache(assignmentDOClass == null ? (assignmentDOClass = classForName("org.enhydra.shark.instancepersistence.data.AssignmentDO")) : assignmentDOClass, fullPath); 
  }

  public static void loadCache(String root) 
  {
      // This is the same path that saveCache builds, so a saved cache is found again under the
      // same root.
      String path = "org.enhydra.shark.instancepersistence.data.Assignment"; 
      String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "Assignment"; 
      if(AssignmentDO.cache instanceof QueryCacheImpl) 
          ((QueryCacheImpl)AssignmentDO.cache).loadCache(assignmentDOClass == null ? (assignmentDOClass = classForName("org.enhydra.shark.instancepersistence.data.AssignmentDO")) : assignmentDOClass, assignmentQueryClass == null ? (assignmentQueryClass = classForName("org.enhydra.shark.instancepersistence.data.AssignmentQuery")) : assignmentQueryClass, fullPath); 
  }

  static Class classForName(String className) { try {
try {
      // ClassNotFoundException becomes NoClassDefFoundError with the original as cause;
      // sneakyThrow rethrows any Throwable without declaring it.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
    }
    catch (Throwable _t) {
      throw sneakyThrow(_t);
    } }


  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast is unchecked and erased, so the original Throwable is thrown unchanged and the
    // declared RuntimeException return is never produced.
    throw (T) t;
  }
}
