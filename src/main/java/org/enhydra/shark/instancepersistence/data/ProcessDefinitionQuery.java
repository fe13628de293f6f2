/*
 * Builds and runs filtered queries over the SHKProcessDefinitions table and turns the matching
 * rows into ProcessDefinitionDO objects, consulting several cache layers before it touches the
 * database. Each setQuery<Column> method adds a WHERE clause to the QueryBuilder, records a
 * Condition in the current QueryCacheItem and, while the whole table is cached, prunes the
 * cacheHits candidates in memory; wildcard matches, ordering, OR and parentheses instead mark the
 * query as needing the database. The first getNextDO, getDOArray or getCount call triggers
 * runQuery, which may answer from the transaction cache, the full data cache or the query caches,
 * and otherwise reads the database through DBQuery, which calls back executeQuery to fill
 * resultSet. Results are kept in the DOs array behind a cursor, and reset() restores the per-run
 * state so an instance can be reused.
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
 * Each instance holds its own builder, result array, cursor and routing flags; running a second
 * query on the same instance needs reset() in between, because needToRun stays false after the
 * first run and later fetches only return the stored array.
 */
public class ProcessDefinitionQuery implements ExtendedQuery {
  /**
   * Accumulates the select, where, order-by and row-limit parts of the SQL, executes the
   * statement, and supplies the SQL text with parameters that serves as the query-cache key.
   */
  private QueryBuilder builder;
  /**
   * Database actually used; it falls back to the database manager's default when the requested
   * name has no vendor type, and it prefixes every cache handle built in this class.
   */
  private String logicalDatabase;
  /**
   * Assigned by executeQuery while dbQuery.query(this) runs and read right afterwards by
   * _runQuery, selectCount and collectOIds; the last two set it back to null when done.
   */
  private ResultSet resultSet = null;
  /**
   * When true, _runQuery throws NonUniqueQueryException if more than one object results, and
   * runQuery may answer a column-conditioned query from the transaction's changed objects.
   */
  private boolean uniqueInstance = false;
  private boolean loadData = false; //feature that enables full object loading while running 'LazyLoading'
  /**
   * Result of the last run; null until a run has happened, then an array that may be empty.
   */
  private ProcessDefinitionDO[] DOs = null;
  /**
   * Cursor into DOs used by getNextDO; _runQuery sets it to -1 at the start and to 0 once results
   * are stored.
   */
  private int arrayIndex = -1;
  /**
   * True until the query has run once; reset() sets it back so the next fetch executes the query
   * again.
   */
  private boolean needToRun = true;
  /**
   * Candidate data structs from the fully loaded table cache: reset() fills it with every cached
   * entry and each condition setter removes non-matching ones, so what remains is the answer when
   * the full-cache path is taken.
   */
  private Vector cacheHits = null;
  /**
   * Set by setQueryOId; together with hasNonOidCond it selects the direct lookup by handle in
   * _runQuery.
   */
  private boolean isQueryByOId = false;
  private boolean hasNonOidCond = false; // if first condition is setQueryByOIdMethod and second condition is standard condition hasNonOidCond is set to true, But if only method setQueryByOIdis executed hasNonOidCond = false 
  /**
   * Routes the run to the complex-query cache and keeps it off the full-cache path; set by
   * wildcard matches, ordering, OR and parentheses, getQueryBuilder, the operators x, X, u and U,
   * and by reset() when the simple cache is not used.
   */
  private boolean hitDb = false;
  /**
   * Forces the database branch of _runQuery even when a cache path already produced results.
   */
  private boolean userHitDb = false; //Database hit requested by 'hitDatabase()' method
  private int maxDBrows = 0; //Stores the maximum no. of rows, for queries having 'maxrows' set
  /**
   * When true, a cached query entry flagged as modified is not reused and is replaced after the
   * database read, because its row order cannot be relied on.
   */
  private boolean orderRelevant = true;
  private QueryCacheItem queryItem = null; //queryItem associated with this query - to be used when adding query/result to the simple/complex query caches
  private String currentHandle = null; //handle of the first oid condition, used for lookups by oid
  /**
   * A negative value means the QueryBuilder default in get_FetchSize; the value is handed to the
   * builder on every executeQuery.
   */
  private int iCurrentFetchSize = -1;
  private int iCurrentQueryTimeout = 0;

  /**
   * Stays null in the no-argument constructor unless JTA is enabled for the database; when
   * non-null it is cast to CachedDBTransaction by _tr_ for all transaction-cache calls.
   */
  DBTransaction transaction = null;

  private int queryTimeLimit = 0;// maximum time for one query execution, 0 = unlimited
  private int maxExecuteTime = 0;// if query runned view this time will be written to log file
  
  /**
   * Set when the current transaction has modified this table; it disables in-memory filtering and
   * the full-cache answer for this run and goes with an emptied cacheHits.
   */
  private boolean tableModified = false;

  // databaseLimit feature... do not effect the caching... Limit effects only on query result set ...
  private boolean unique = false;
  /**
   * Number of leading objects dropped from the result; with unique set it counts distinct objects
   * only.
   */
  private int readSkip = 0;
  /**
   * Maximum number of objects kept after the skip; 0 means no limit.
   */
  private int databaseLimit = 0;
  /**
   * Output of a run: true when more matching rows existed beyond readSkip plus databaseLimit.
   */
  private boolean databaseLimitExceeded = false;
/**
 * Class objects resolved lazily by saveCache and loadCache and then kept for later calls.
 */
static Class processDefinitionDOClass;
static Class processDefinitionQueryClass;

  /**
   * Configures the builder for the table with all columns, copies the time limits, timeout and
   * fetch size from the table configuration, opens its own transaction only when JTA is enabled,
   * picks the SQL vendor and finally prepares the cache state through reset().
   */
  public ProcessDefinitionQuery() {

    builder =
      new QueryBuilder(
         "SHKProcessDefinitions",
         ProcessDefinitionDO.columnsNameString);

    Integer tmpInt =
        ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
    if (tmpInt != null)
      queryTimeLimit = tmpInt.intValue();
    else
      queryTimeLimit = 0;

    maxExecuteTime =
      ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
      
    iCurrentQueryTimeout =
        ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize =
      ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

    String dbName = ProcessDefinitionDO.get_logicalDBName();
            
    try {
      // The database-specific JTA flag wins and defaults.JTA, false when absent, is its fallback;
      // a ConfigException leaves transaction null, while any other failure aborts construction
      // with a RuntimeException.
      if (DODS
        .getDatabaseManager()
        .getConfig()
        .getBoolean("DB." + dbName + ".JTA", DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
        transaction = DODS.getDatabaseManager().createTransaction(dbName);
      }
    }
    catch (ConfigException e) {
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }

    try {
      // if the logical database is not specified as a SQL-92
      // type in DODS.conf, the SQL-92 default will be used.
      String vendor = DODS.getDatabaseManager().logicalDatabaseType(dbName);

      // A database without a vendor type gets the builder's default vendor, and the default
      // database replaces the requested name.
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

    // User search strings are taken literally, without an appended wildcard and without trimming,
    // until the matching setters change this.
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    // reset() must come after logicalDatabase is known, because it creates the query cache item
    // for that database.
    reset();
    
    int tmpMaxRows = ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
    // A configured default of -1 gives maxDBrows 0, meaning no window in the cache logic, while
    // the raw -1 is still passed on to the builder.
    maxDBrows = ((tmpMaxRows > -1) ? tmpMaxRows: 0);    
    builder.setMaxRows(tmpMaxRows);
    }

  /**
   * Same setup as the no-argument constructor, but it uses the given transaction, which may be
   * null, and takes the database name from it when present.
   */
  public ProcessDefinitionQuery(DBTransaction dbTrans) {
    builder =
      new QueryBuilder(
         "SHKProcessDefinitions",
         ProcessDefinitionDO.columnsNameString);

    Integer tmpInt =
        ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
    if (tmpInt != null)
      queryTimeLimit = tmpInt.intValue();
    else
      queryTimeLimit = 0;

    maxExecuteTime =
      ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();

    iCurrentQueryTimeout =
        ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
    iCurrentFetchSize =
      ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();

      String dbName = null;
      // Without a transaction the database configured for ProcessDefinitionDO is used.
      if (dbTrans != null) {
          dbName = dbTrans.getDatabaseName();
      }
      else {
          dbName = ProcessDefinitionDO.get_logicalDBName();
      }

    try {
      // if the logical database is not specified as a SQL-92
      // type in DODS.conf, the SQL-92 default will be used.
      transaction = dbTrans;
      
      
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

    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    reset();

    int tmpMaxRows = ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();
    maxDBrows = ((tmpMaxRows > -1) ? tmpMaxRows: 0);    
    builder.setMaxRows(tmpMaxRows);
    }

  public String getLogicalDatabase() {
    return logicalDatabase;
  }

  /**
   * Statement held by the builder for the most recent execution.
   */
  public PreparedStatement getStatement() {
    return builder.getStatement();
  }

  /**
   * Ends with reset(), which clears the stored result, the flags and the builder and creates a new
   * query item, so call it before adding conditions.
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
  
  /**
   * With unique set, duplicate object handles are dropped from the result and the query cache is
   * asked for unique results as well.
   */
  public void setUnique(boolean newUnique) {
      unique = newUnique;
  }

  public boolean getUnique() {
      return unique;
  }
  
  /**
   * Applied to database reads, to cached handle lists and to the cache window size; any non-zero
   * value keeps the query off the full-cache path.
   */
  public void setReadSkip(int newReadSkip) {
      readSkip = newReadSkip;
  }

  public int getReadSkip() {
      return readSkip;
  }

  /**
   * Any non-zero limit keeps the query off the full-cache path and disables merging with
   * transaction changes in runQuery.
   */
  public void setDatabaseLimit(int newLimit) {
      databaseLimit = newLimit;
  }

  public int getDatabaseLimit() {
      return databaseLimit;
  }
    
  /**
   * Meaningful only after a run; a cache path or a database read can set it.
   */
  public boolean getDatabaseLimitExceeded() {
      return databaseLimitExceeded;
  }
  
  /**
   * Makes _runQuery read from the database even when a cache path found results; reset() also
   * calls it while the full cache is still being loaded asynchronously.
   */
  public void hitDatabase() {        
      userHitDb = true;
  }
  
  /**
   * These wildcard settings live in the builder and are used by convertUserSearchValue and
   * containsWildcards, so they shape the setUserMatch and setDBMatch methods.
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
   * Fills in the objects for query-cache hits that no cache could supply (the lazy shells) by
   * running one oid query per shell on a fresh query that shares this transaction.
   * mainQueryStartTime makes queryTimeLimit cover the whole outer query rather than each lookup.
   * Any failure, including an object that is not found, surfaces as a DataObjectException, and
   * only the time-limit case keeps its own message. The average per-oid time recorded at the end
   * feeds the lazy-loading cost estimate in _runQuery.
   */
  private void getQueryByOIds(Vector dataObjects, Date mainQueryStartTime) throws DataObjectException {
    if (dataObjects.size() == 0) return;
    ProcessDefinitionDO DO = null;
    DOShell shell = null;
    ProcessDefinitionQuery tmpQuery = null;
    Date startQueryTime = new Date();
    Date currentQueryTime;
    Date stopQueryTime;
    long queryTime = 0;    

    long passedQueryTime = 0;
    boolean queryTimeLimitError = false;
    
    for(int i=0; i < dataObjects.size(); i++){
        shell = (DOShell) dataObjects.elementAt(i);
        // A fresh query per oid leaves this query's builder and flags untouched, and
        // requireUniqueInstance turns a second match into an exception.
        tmpQuery = new ProcessDefinitionQuery(transaction);
        try{
            //getNextDO() is running inner cache dependend query... 
            tmpQuery.setQueryHandle(shell.handle);
            tmpQuery.requireUniqueInstance();            
            DO = tmpQuery.getNextDO();


            {
                    
                currentQueryTime = new Date();
                passedQueryTime =
                  currentQueryTime.getTime() - mainQueryStartTime.getTime();
                
                // Example: with queryTimeLimit 500 and the outer query started 620 ms ago, this
                // throws even if the single lookup was quick.
                if ((queryTimeLimit > 0)
                  && (passedQueryTime > queryTimeLimit)) {
                    ProcessDefinitionDO.printMsg(4, 
                      "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30).");
                    ProcessDefinitionDO.printMsg(7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)"
                      + "( QueryTimeLimit = "
                      + queryTimeLimit
                      + " : PassedQueryTime = "
                      + passedQueryTime
                      + " ) SQL = "
                      + tmpQuery.builder.getSQLwithParms());
                    queryTimeLimitError = true;
                    throw new SQLException("Froced query interrupt in QueryByOIds (errID=30).");
                }

                
            }
                
            if (null == DO) {
                throw new DataObjectException("ProcessDefinitionDO DO not found for id=" + shell.handle);
            }
        }
        catch(Exception e){
            // The flag separates the time-limit failure, whose message is kept, from every other
            // failure.
            if(queryTimeLimitError){
                throw new DataObjectException(e.getMessage());
            }
            throw new DataObjectException("Duplicate ObjectId");
        }
        shell.dataObject = DO;
    }

    stopQueryTime = new Date();
    queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
    // The elapsed time covers all lookups and is reported together with their count, so the
    // statistics can derive a per-oid average.
    ProcessDefinitionDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), dataObjects.size());
  } // end of 'getQueryByOIds'

  //while using caching, this function tries to find out if query should be executed using queryItem logic
  //( querycache and result cache )
  private boolean executeQueryInsideTxCache() {
    // Any exception, such as a null transaction or one that is not a CachedDBTransaction, yields
    // false, so plain execution is the fallback.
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

    // Without transaction caching this is a plain _runQuery. Inside a holding cached transaction,
    // a unique query with column conditions first asks the transaction for changed objects
    // matching queryItem and returns the first one without any database or cache read; otherwise
    // _runQuery runs and its result is merged with the transaction's pending changes.
    if (!executeQueryInsideTxCache()) {
      // query caching should be not involved in this query, so we just execute it on the db ... 
      _runQuery(); 
    } else {
      // in this case for sure we can use querycache logic !!!      
      
      // non-oid-query
      // here caching (and hit avoiding) is done for isUniqe queries by using flag 'hasNonOidCond' 
      // all queries with this flag set should have unique key (oid) somewhere inside condition
      if (uniqueInstance && hasNonOidCond) {
        // Called without a result array; the first object returned is taken as the unique answer
        // and the cursor is set to it.
        List tmp = _tr_(transaction).checkChanged(
              "SHKProcessDefinitions",
              queryItem,
              null);
        if (!tmp.isEmpty()) {
          // ok lets'go - we have at least 1 dataobject - return it...
          DOs = new ProcessDefinitionDO[] { (ProcessDefinitionDO) tmp.get(0) }; 
          arrayIndex = 0;
          return;
        }
      }
      
      // try to execute simple query logic -
      // look into query cache to discover if we can avoid this hit
      _runQuery();
      
      // The merge happens only without a limit or skip and when the query id, which _runQuery sets
      // to the SQL text, contains no " OR "; otherwise DOs stays exactly as _runQuery left it.
      if (databaseLimit==0 && readSkip==0 &&
          (queryItem.getQueryId()==null || 0>queryItem.getQueryId().indexOf(" OR "))
         ) 
      {
        List localDOs = _tr_(transaction).checkChanged(
          "SHKProcessDefinitions",
          queryItem,
          DOs);
        // checkChanged returns a List, which is copied into a new array so getNextDO and
        // getDOArray see the merged result.
        DOs = new ProcessDefinitionDO[localDOs.size()]; 
        localDOs.toArray(DOs);
      }

    }
    
  } // end of 'runQuery'

  // Raw query runner. 
  private void _runQuery() throws DataObjectException, NonUniqueQueryException {
    // Tries the sources in order: direct handle lookup for a pure oid query, the filtered full
    // cache, the query cache at caching level 2, then the database. Whichever source yields an
    // acceptable answer sets resultsFromQCache and the database read is skipped, unless
    // hitDatabase() was called. needToRun is cleared first, so later fetches reuse DOs until
    // reset().
    ProcessDefinitionDO.printMsg(7, "_runQuery() 4 SHKProcessDefinitions " + builder.getSQLwithParms());
    needToRun = false;
    arrayIndex = -1;
    DBQuery dbQuery = null;

    Date startQueryTime = new Date();
    Date currentQueryTime;
    long passedQueryTime;
    Date stopQueryTime;
    long queryTime = 0;

    ProcessDefinitionDO newDO = null;

    // query statistics
    boolean readDOs = false;
    boolean canUseQueryCache = true; // Is general possibility of using queryCache for this query.
    // TransactionQCache used in transaction dependend queries should have this parameter set to 'false'
    CacheStatistics stat = null;
    boolean resultsFromQCache = false; // simple querycompare stuff - if query result is coming from queryCache this flag is true
    QueryCacheItem queryCachedItem = null;
    
    // Rejected before anything else, because every row must become one ProcessDefinitionDO.
    if(builder.isUnionTableJoin()){
        throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
    }    
    // Pending changes of an auto-writing cached transaction are written first so the database read
    // sees them; afterwards the transaction stops aggregating DO modifications.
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

    // If the transaction has touched this table since reset(), the in-memory candidates may be
    // outdated, so cacheHits is emptied and tableModified steers the run away from the full cache.
    if (ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded && !tableModified 
      && transaction != null 
        && _tr_(transaction).isTableModified("SHKProcessDefinitions")) {
      tableModified = true;
      cacheHits.clear();
    }
    
    try {
      QueryResult results = null;
      DOShell shell = null;

      // Pure oid query: the single handle is looked up in the transaction cache, unless loadData
      // asks for fresh rows, and then in the data-struct cache; the fetch size is 1 because a
      // primary key matches at most one row.
      if (isQueryByOId && (!hasNonOidCond)) {

                builder.setCurrentFetchSize(1);
                results = new QueryResult();
          
                if(currentHandle != null) {
                    if ((transaction != null) 
                      && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                        ProcessDefinitionDO DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                        if(DO != null){
                            shell = new DOShell(DO);
                            results.DOs.add(shell);
                            resultsFromQCache = true;
                        }
                    }
                    
                    if(! resultsFromQCache) {
                        ProcessDefinitionDataStruct DS =
                            (ProcessDefinitionDataStruct) ProcessDefinitionDO.cache.getDataStructByHandle(currentHandle);
                            
                        if (DS != null) {
                            // With loadData set, a cached struct is used only when it is not
                            // empty; otherwise the lookup falls through to the database.
                            if(!DS.isEmpty() || (!loadData))  {
                                ProcessDefinitionDO DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                                shell = new DOShell(DO);
                                results.DOs.add(shell);
                                resultsFromQCache = true;
                            }
                        }
                    }
                                        
                }              
                
      }
      else if (
          ProcessDefinitionDO.cache.isFull() 
              && ProcessDefinitionDO.isFullCacheNeeded 
                  && !hitDb 
                      && maxDBrows == 0 
                         && databaseLimit == 0
                             && readSkip == 0
                                 && !builder.isMultiTableJoin()
                                    && !tableModified) {

            resultsFromQCache = true;
      }
      else {
          // The statistics bucket follows the cache kind used below: 3 for multi-table joins, 2
          // for hitDb queries handled by the complex cache, 1 for simple queries.
          if (ProcessDefinitionDO.cache.getLevelOfCaching() == 2) {            
              if(builder.isMultiTableJoin()) {
                 stat = null;
                 stat = ProcessDefinitionDO.statistics.getCacheStatistics(3);
                 if (stat != null)
                 stat.incrementCacheAccessNum(1);
              }
              else if(hitDb){
                  stat = null;
                  stat = ProcessDefinitionDO.statistics.getCacheStatistics(2);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
              else{
                  stat = null;
                  stat = ProcessDefinitionDO.statistics.getCacheStatistics(1);
                  if (stat != null)
                      stat.incrementCacheAccessNum(1);
              }
          }

          if(transaction != null){
                // The transaction can veto the query cache for this run.
                canUseQueryCache = ! (transaction.preventCacheQueries());
          }
          
          if (ProcessDefinitionDO.cache.getLevelOfCaching() == 2  && canUseQueryCache ) {
              
                 // The SQL text with parameters is the cache key, so two queries share an entry
                 // only when their generated SQL is identical.
                 String queryID = builder.getSQLwithParms();
                 
                 int resNum = 0, evaluateNo = 0;
                 if(builder.isMultiTableJoin())
                    queryCachedItem = ((QueryCache) ProcessDefinitionDO.cache).getMultiJoinQueryCacheItem(logicalDatabase, queryID);
                 else if(hitDb)
                    queryCachedItem = ((QueryCache) ProcessDefinitionDO.cache).getComplexQueryCacheItem(logicalDatabase, queryID);
                 else
                    queryCachedItem = ((QueryCache) ProcessDefinitionDO.cache).getSimpleQueryCacheItem(logicalDatabase, queryID);
                 
                 queryItem.setQueryId(queryID);                 
                 // Unknown query: this run's queryItem is registered now, and the database read
                 // below adds its rows to it, so the same run fills the new entry.
                 if(queryCachedItem == null) {
                   if(builder.isMultiTableJoin())
                      ((QueryCache) ProcessDefinitionDO.cache).addMultiJoinQuery(queryItem);
                   else if(hitDb)
                      ((QueryCache) ProcessDefinitionDO.cache).addComplexQuery(queryItem);
                   else
                      ((QueryCache) ProcessDefinitionDO.cache).addSimpleQuery(queryItem);
                 }
                 else if(isOrderRelevant() && queryCachedItem.isModifiedQuery()){
                      // ignore query as we can't be sure of sort order in the resultset
                 }
                 else {

                     {
                          
                        if(builder.isMultiTableJoin()) {
                           stat = null;
                           stat = ProcessDefinitionDO.statistics.getCacheStatistics(3);
                           if (stat != null)
                           stat.incrementCacheHitsNum(1);
                        }
                        else if(hitDb){
                            stat = null;
                            stat = ProcessDefinitionDO.statistics.getCacheStatistics(2);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                                                    
                        else{
                            stat = null;
                            stat = ProcessDefinitionDO.statistics.getCacheStatistics(1);
                            if (stat != null)
                                stat.incrementCacheHitsNum(1);
                        }
                            
                     }
                    // Example: databaseLimit 10 with readSkip 20 asks the cache for up to 30
                    // results, while 0 asks for all of them.
                    int limitOfRes;
                    if(databaseLimit == 0)
                       limitOfRes = 0; //means large value 
                    else
                       limitOfRes=databaseLimit+readSkip;
                    
                        if(!unique) {
                           if(builder.isMultiTableJoin()) 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else if(hitDb) 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                           else 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows);
                        }
                        else {
                           if(builder.isMultiTableJoin()) 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getMultiJoinQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                           else if(hitDb) 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getComplexQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                           else 
                              results = ((QueryCache) ProcessDefinitionDO.cache).getSimpleQueryResults(logicalDatabase, queryID, limitOfRes, maxDBrows, true);
                        }
                        
                        if (results != null) {

                            resNum = results.DOs.size();
                            // The skip is applied to the cached handles before they are resolved;
                            // 25 handles with readSkip 20 leave 5, while 15 handles leave none.
                            if(readSkip > 0) {                                
                                if(results.DOs.size() > readSkip) 
                                    for(int i=0; i<readSkip;i++)
                                         results.DOs.remove(0);
                                else
                                    results.DOs.clear();
                            }
                            
                            // Turns the handles into shells; shells whose object is in no cache
                            // are also listed in results.lazy.
                            results = getCachedResults(results);
                            

            
                            // A full page came back: if the cached entry knows more rows, or is
                            // not complete, more matches exist. Example: skip 20 and limit 10 give
                            // resNum 30; with 42 cached results the limit counts as exceeded.
                            if(databaseLimit!=0 && resNum == readSkip+databaseLimit) {
                                int cachedResultsNum = queryCachedItem.getResultNum();
                                if(resNum<cachedResultsNum) 
                                  databaseLimitExceeded=true;
                                else if(resNum==cachedResultsNum) {
                                    if(!queryCachedItem.isCompleteResult()) 
                                      databaseLimitExceeded=true;                                    
                                }                                        
                           }
                            
                           // The cached answer is accepted only if it is known to be enough: a
                           // full page, a full maxrows window counting entries skipped as
                           // duplicates, or a complete cached result. Even then it is used only
                           // when loading the lazy shells one by one costs no more than the
                           // original query took; for example an average of 4 ms times 30 lazy
                           // shells is 120 ms, which loses against a cached time of 80 ms, and the
                           // database is read instead.
                           if(databaseLimit!=0 && resNum==readSkip+databaseLimit || ((maxDBrows!=0 && (resNum + results.skippedUnique) == maxDBrows) || queryCachedItem.isCompleteResult()) ) {
                              int lazyTime = ProcessDefinitionDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();                      
                              if(lazyTime <= queryCachedItem.getTime()) {
                                resultsFromQCache = true;
                                getQueryByOIds(results.lazy, startQueryTime);
                              }
                              else
                                databaseLimitExceeded = false;
                           }
                           else
                             databaseLimitExceeded = false;
                        } // if (results != null)
                 } // else of if(queryCachedItem==null)
          } // if (ProcessDefinitionDO.cache.getLevelOfCaching() == 2 ...
      } // else

      // Database branch, taken when no cache answered or hitDatabase() forced it; every row read
      // here is also added to queryItem for later cache hits.
      if (userHitDb || !resultsFromQCache) {
          ProcessDefinitionDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache);
          dbQuery = ProcessDefinitionDO.createQuery(transaction);

          // A unique-instance query fetches one row at a time.
          if(uniqueInstance){
            builder.setCurrentFetchSize(1);
          }    
          results = new QueryResult();

          int resultCount = 0;
          boolean bHasMoreResults = false;

              // here we are looking on 'isLazyLoading' feature analize - thi will be better done in QueryBuilder
              if((!ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && ( ! isCaching())) || builder.getPreventPrimaryKeySelect() || loadData)              
                builder.setSelectClause(ProcessDefinitionDO.columnsNameString);
              else {
                builder.resetSelectedFields();
                builder.setSelectClause(
                    "SHKProcessDefinitions." +
                      ProcessDefinitionDO.get_OIdColumnName()
                        + ", SHKProcessDefinitions." +
                      ProcessDefinitionDO.get_versionColumnName());
              }

          // dbQuery.query(this) ends up in executeQuery, which stores the JDBC result set in the
          // resultSet field read below.
          dbQuery.query(this);

              
          // harviest result
          // for unique queries direct approach can be used
          if(unique == false) {
              int iteration = 0;
              try {
                  // Reading stops once databaseLimit objects are kept; bHasMoreResults remembers
                  // whether the loop ended with a row still available, which later decides
                  // databaseLimitExceeded and whether the cache entry is complete.
                  while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit) ) {
                      
                        currentQueryTime = new Date();
                        passedQueryTime =
                          currentQueryTime.getTime() - startQueryTime.getTime();
                        // Checked per row against the start of this run, so a long fetch is cut
                        // off even after the statement has returned.
                        if ((queryTimeLimit > 0)
                          && (passedQueryTime > queryTimeLimit)) {
                            ProcessDefinitionDO.printMsg(4, 
                              "Forced query interrupt, query time limit exceeded (errID=10).");
                            ProcessDefinitionDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=10)"
                              + "( QueryTimeLimit = "
                              + queryTimeLimit
                              + " : PassedQueryTime = "
                              + passedQueryTime
                              + " ) SQL = "
                              + builder.getSQLwithParms());
                            throw new SQLException("Forced query interrupt (errID=10).");
                        }
                    
                      // performance and selective object loading feature
                      if((!ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && (!isCaching())) || builder.getPreventPrimaryKeySelect() || loadData) 
                          newDO = ProcessDefinitionDO.ceInternal(resultSet, transaction);
                      else {
                          // Lazy form: the object is created from its oid alone and given the
                          // row's version.
                          newDO = ProcessDefinitionDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                          newDO.set_Version(resultSet.getInt(ProcessDefinitionDO.get_versionColumnName()));
                      }
    
                    // An object created without a transaction that asks for transaction checking
                    // is logged together with the current stack trace.
                    if(transaction==null) {
                      if(newDO!=null) {
                        if(newDO.isTransactionCheck()) {
                          ProcessDefinitionDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ProcessDefinitionDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                          new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                        }
                      }
                    }
    
                    // add DO into queryItem (for query caching)
                      if (queryItem != null)
                        queryItem.add((ProcessDefinitionDataStruct)newDO.originalData_get());
    
                    // Rows before readSkip were still added to queryItem above, so the cache entry
                    // starts at the first row while this result starts after the skip; readSkip 2
                    // drops rows 0 and 1 here.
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
            // Duplicates are detected by handle, and readSkip counts distinct objects only; rows
            // A, A, B with readSkip 1 give just B.
            HashSet hsResult = new HashSet(readSkip+databaseLimit);
            try {
                  while ((bHasMoreResults = resultSet.next()) && (databaseLimit == 0 || results.DOs.size() < databaseLimit) ) {
    
                    currentQueryTime = new Date();
                    passedQueryTime =
                      currentQueryTime.getTime() - startQueryTime.getTime();
                    if ((queryTimeLimit > 0)
                      && (passedQueryTime > queryTimeLimit)) {
                        ProcessDefinitionDO.printMsg(4, 
                          "Forced query interrupt, query time limit exceeded (errID=20).");
                        ProcessDefinitionDO.printMsg(7, "Forced query interrupt, query time limit exceeded (errID=20)"
                          + "( QueryTimeLimit = "
                          + queryTimeLimit
                          + " : PassedQueryTime = "
                          + passedQueryTime
                          + " ) SQL = "
                          + builder.getSQLwithParms());
                        throw new SQLException("Forced query interrupt (errID=20).");
                     }
    
                  // performance and selective object loading feature
                  if((!ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() && (!isCaching())) || builder.getPreventPrimaryKeySelect() || loadData) 
                       newDO = ProcessDefinitionDO.ceInternal(resultSet, transaction);
                  else {
                      newDO = ProcessDefinitionDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), transaction);
                      newDO.set_Version(resultSet.getInt(ProcessDefinitionDO.get_versionColumnName()));
                  }

                if(transaction==null) {
                  if(newDO!=null) {
                    if(newDO.isTransactionCheck()) {
                      ProcessDefinitionDO.printMsg(4, "DO without transaction context is created : Database: " + newDO.get_OriginDatabase() + " ProcessDefinitionDO class, oid: " + newDO.get_Handle() + ", version: " + newDO.get_Version() + " \n");
                      new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                    }
                  }
                }



                // add DO into queryItem (for query caching)
                if (queryItem != null)
                  queryItem.add((ProcessDefinitionDataStruct)newDO.originalData_get());
                
                // in case t of 'unique'
                // also should be uniqueInstance == true;
                if( ! hsResult.contains(newDO.get_Handle()) ) {                  
                  hsResult.add(newDO.get_Handle());
                  if(resultCount >= readSkip) {                      
                      shell = new DOShell(newDO);
                      //put DOShell into DOVector
                      results.DOs.add(shell);
                  }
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
          
          // A full page with another row still available means more matches exist, so the result
          // set is closed early and the flag is raised.
          if( results.DOs.size() == databaseLimit && bHasMoreResults ) {
              resultSet.close();
              databaseLimitExceeded = true;
          }
          
          // With maxrows set, the entry counts as complete only if the rows ran out under a
          // databaseLimit smaller than maxrows, for example limit 10, maxrows 100 and 7 rows;
          // without maxrows, running out of rows is enough.
          if( maxDBrows > 0)
            {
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
            // The elapsed time stored here is what later runs compare against the estimated
            // lazy-loading cost before reusing this entry.
            queryItem.setTime((new Long(queryTime)).intValue());
  
          // we don't want to replace better queryItem's in case of anytime-smaller queryItem 
            if( (queryCachedItem != null) ) {
                  
              // When there was no cached entry, queryItem was registered before the read.
              // Otherwise it replaces the old entry only if it is complete, if the old one is
              // order-unsafe, or if it holds more rows; else the old entry is marked complete when
              // it holds fewer rows than both the requested window and maxrows, for example 8 rows
              // against skip 0, limit 10 and maxrows 50.
              if( queryItem.isCompleteResult() || 
                  ( queryCachedItem.isModifiedQuery() && isOrderRelevant() ) ||
                  queryCachedItem.getResultNum() < queryItem.getResultNum()
                ) {
                  if(builder.isMultiTableJoin())
                      ((QueryCache) ProcessDefinitionDO.cache).addMultiJoinQuery(queryItem);
                  else if(hitDb)
                      ((QueryCache) ProcessDefinitionDO.cache).addComplexQuery(queryItem);
                  else
                      ((QueryCache) ProcessDefinitionDO.cache).addSimpleQuery(queryItem);
              }
              else {
                  if( queryCachedItem.getResultNum() < readSkip+databaseLimit && queryCachedItem.getResultNum() < maxDBrows ) {
                      queryCachedItem.setCompleteResult(true);
                  }
              }
            
              if( queryItem.getResultNum() < readSkip+databaseLimit && queryItem.getResultNum() < maxDBrows )
                  queryItem.setCompleteResult(true);
            }
              
          }
          // Slow statements are logged together with their SQL when a maximum execute time is
          // configured.
          if ((maxExecuteTime > 0) && (queryTime > maxExecuteTime))
            ProcessDefinitionDO.printMsg(4, "sql = "
              + builder.getSQLwithParms()
              + " execute time = "
              + queryTime
              + "max table execute time = "
              + maxExecuteTime);
      } // scaling
      else {
        // Builds the full-cache answer: each remaining cacheHits entry becomes an object,
        // preferring the transaction's copy unless loadData is set, and with unique set repeated
        // handles are dropped; readDOs records that results.DOs holds objects rather than
        // DOShells.
        if (ProcessDefinitionDO.cache.isFull() 
            && ProcessDefinitionDO.isFullCacheNeeded 
                && !hitDb 
                    && maxDBrows == 0 
                       && databaseLimit == 0
                           && readSkip == 0
                               && !builder.isMultiTableJoin() && !tableModified
                                  && (currentHandle == null || !isQueryByOId || hasNonOidCond)) {
          // results are taken from the filtered content of the full cache
          results = new QueryResult();
          if (readSkip < cacheHits.size()) {
            results.DOs = new Vector();
            ProcessDefinitionDO DO = null;
            ProcessDefinitionDataStruct DS = null;
            String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
            int resNumber = 0;
            Vector uniqueResults = new Vector();
            for (int i = 0; i < cacheHits.size(); i++) {
              boolean findInTransactionCache = false;
              DS = (ProcessDefinitionDataStruct) cacheHits.get(i);
              if ((transaction != null) 
                && (_tr_(transaction).getTransactionCache() != null) && !loadData) {
                DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                if (DO != null)
                  findInTransactionCache = true;
              }
              if (!findInTransactionCache)
                DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
              if (unique) {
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

        // A unique-instance query with several matches dumps the result and all cache sizes and
        // contents to the log before failing.
        if (results.DOs.size() > 1 && uniqueInstance) {
          ProcessDefinitionDO.printMsg(4, "==================");
          ProcessDefinitionDO.printMsg(4, "will throw non-unique exception");

          ProcessDefinitionDO.printMsg(4, "results.DO.size()=" + results.DOs.size());
          ProcessDefinitionDO.printMsg(4, "results.DO=" + results.DOs);
          ProcessDefinitionDO.printMsg(
            4,
            "datastruct cache size "
              + ProcessDefinitionDO.cache.getCacheAdministration(
                0).getCacheSize());
          ProcessDefinitionDO.printMsg(
            4,
            "simple qry cache size "
              + ProcessDefinitionDO.cache.getCacheAdministration(
                1).getCacheSize());
          ProcessDefinitionDO.printMsg(
            4,
            "complex qy cache size "
              + ProcessDefinitionDO.cache.getCacheAdministration(
                2).getCacheSize());
          ProcessDefinitionDO.printMsg(
            4,
            "multij qry cache size "
              + ProcessDefinitionDO.cache.getCacheAdministration(
                3).getCacheSize());
          ProcessDefinitionDO.printMsg(4, "cache content " + ProcessDefinitionDO.cache.getCacheContent());
          ProcessDefinitionDO.printMsg(4, "==================");
          throw new NonUniqueQueryException("Too many\trows returned from database");
        }

        DOs = new ProcessDefinitionDO[results.DOs.size()];
        int i = 0;
        // Full-cache results hold DOs directly, while every other path wraps them in DOShells.
        if (readDOs) {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (ProcessDefinitionDO) results.DOs.elementAt(i);
          }
        }
        else {
          for (i = 0; i < results.DOs.size(); i++) {
            DOs[i] = (ProcessDefinitionDO) (((DOShell) results.DOs.elementAt(i)).dataObject);
          }
        }

        arrayIndex = 0;
      }
      else {
        DOs = new ProcessDefinitionDO[0];
      }

      //updating query statistics
      if(isQueryByOId && (! hasNonOidCond) ) {
        ProcessDefinitionDO.statistics.incrementQueryByOIdNum();
        ProcessDefinitionDO.statistics.updateQueryByOIdAverageTime((new Long(queryTime)).intValue(), 1);
      }
      else {
        ProcessDefinitionDO.statistics.incrementQueryNum();
        ProcessDefinitionDO.statistics.updateQueryAverageTime((new Long(queryTime)).intValue());
      }

    }//try
    catch (SQLException se) {
      // SQL errors are mapped to DataObjectException messages by SQL state and vendor error code;
      // anything without a specific mapping gets the generic message.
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
      // The database query is released on every exit, including after exceptions.
      if (null != dbQuery) {
        dbQuery.release();
      }
    }
  } // end of _runQuery


  /**
   * Sets both the cache-side window maxDBrows and the SQL row limit; any non-zero value keeps the
   * query off the full-cache path.
   */
  public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException 
    {
      maxDBrows = maxRows;
      builder.setMaxRows(maxRows);
    }

  public int getMaxRows() 
    {
      return maxDBrows;
    }

  //************Query result caching******************************
  public boolean isOrderRelevant() 
    {
      return orderRelevant;
    }

  /**
   * Setting false allows a cached result to be reused even after the cache has flagged its order
   * as modified.
   */
  public void setOrderRelevant(boolean newOrderRelevant) 
    {
      orderRelevant = newOrderRelevant;
    }

  /**
   * Milliseconds, compared with differences of Date values; 0 disables the check.
   */
  protected void setQueryTimeLimit(int qTimeLimit) 
    {
      queryTimeLimit = qTimeLimit;
    }


  /**
   * Milliseconds; a run slower than this is logged with its SQL, and 0 disables the log.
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
        // Replaces a cached list of handle strings by DOShells: each handle is looked up in the
        // transaction cache unless loadData is set, and then in the data-struct cache. Null
        // entries are dropped, lookup failures are swallowed, and the input object itself is
        // modified and returned.
        Vector tempVec = tempRes.DOs;

    // A result without a handle list yields null.
    if(tempVec == null)
      return null;

    tempRes.DOs = new Vector();
    tempRes.lazy  = new Vector();
    DOShell shell = null;
    ProcessDefinitionDO  cacheDO = null;
    ProcessDefinitionDataStruct cacheDS = null;
    String handle = "";

    // Cached handles lack the database and table prefix, which is added for the cache lookups.
    String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";


    for (int i=0; i<tempVec.size(); i++) 
      {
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
                          cacheDO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + handle);
                        }catch(Exception e){}
                    }


                if(cacheDO == null) {
                    cacheDS =
          (ProcessDefinitionDataStruct) ProcessDefinitionDO.cache.getDataStructByHandle(cachePrefix + handle);

                    if(cacheDS != null)
                        try{
                          cacheDO = ProcessDefinitionDO.ceInternal(cacheDS.get_OId(), transaction);            
                        }catch(Exception e){
                        }
                }

                
        // An unresolved shell stays in DOs at its position, so the result order survives, and is
        // also queued in lazy for getQueryByOIds to fill in.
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


  /**
   * Runs the query if needed and writes the result as a WebRowSet XML document: header,
   * properties, metadata, then one data entry per object. The whole document is built in a
   * StringWriter first, so ow receives nothing if any part fails.
   */
  public void writeXML(Writer ow) throws DataObjectException, NonUniqueQueryException 
    {
      ProcessDefinitionDO[] arr = getDOArray();

      try {
            Writer w = new StringWriter();
            ProcessDefinitionDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ProcessDefinitionDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            for(int i=0; i<arr.length; i++)
                arr[i].get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n");
            w.write("</wrs:webRowSet>\n");
            ow.write(w.toString());
        }
        catch(DataObjectException e) {
            throw e;
        }
        catch(Exception e){
            throw new DataObjectException("Writing of WebRowSet",e);
        }
    }

    /**
     * Only the command, which is the SQL with parameters, the table name and the sync provider
     * entries are filled; all other WebRowSet properties are written empty.
     */
    private void writeXMLProperties(Writer w) throws DataObjectException {
        try{
            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>"+builder.getSQLwithParms()+"</wrs:command>\n");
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
            w.write("    <wrs:table-name>SHKProcessDefinitions</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write("      <wrs:sync-provider-name>"+this.getClass().getName()+"</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        }
        catch(Exception e){
            throw new DataObjectException("Writing of WebRowSet",e);
        }
    }

  // Returns all objects that satisfy the query.
  // If there is no match, an empty array is returned.
  public ProcessDefinitionDO[] getDOArray()
    throws DataObjectException, NonUniqueQueryException {
    // Runs at most once per reset; later calls return the same array that getNextDO iterates,
    // without moving its cursor.
    if (needToRun) {
      runQuery();
    }

    return DOs;
  }

  // Returns the next object of the query result.
  // If there is no match, null is returned.
  public ProcessDefinitionDO getNextDO()
    throws DataObjectException, NonUniqueQueryException {


    if (needToRun) {
      runQuery();
    }

    if (null == DOs) {
      return null;
    }

    // Each call advances the shared cursor, and after the last element every call returns null
    // until reset() and a new run.
    if (arrayIndex < DOs.length) {
      return DOs[arrayIndex++];
    }
    else {
      return null;
    }

  }

  // Adds a condition to make WHERE id =
  public void setQueryOId(ObjectId oid) {
    // The handle has the form database.table.oid, the same key the caches use.
    String handle = getLogicalDatabase() + "." + "SHKProcessDefinitions" + "." + oid.toString();
    
    // With the full cache active, cacheHits is narrowed to the entry with this handle; entries
    // whose cache handle cannot be read are kept.
    if( ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {
        ProcessDefinitionDataStruct DS = null;
        for(int i=0; i < cacheHits.size(); i++){
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);
          String cacheHandle = null;
          try{
              cacheHandle = DS.get_CacheHandle();
          }
          catch(Exception e){}
          if( cacheHandle != null && ! cacheHandle.equals(handle) )
              cacheHits.removeElementAt(i--);
        }
    }
    
    // The first oid becomes currentHandle for the direct lookup path; a second oid condition
    // counts as a non-oid condition, so that path is skipped.
    if(isQueryByOId)
        hasNonOidCond = true;
    else
        currentHandle = handle;
        

    isQueryByOId = true;

    try {

            // Column index 7 follows the indexes 0 to 6 used by the column setters; a failure to
            // record it is only logged and the SQL condition is still added.
            Condition cond = new Condition(7, handle, "=");

      queryItem.addCond(cond); 
    }
    catch (Exception e) {
      ProcessDefinitionDO.printMsg(7," ProcessDefinitionQuery class" + '\n' + " : condition are not added");
    } 

    builder.addWhere(ProcessDefinitionDO.PrimaryKey, oid.toBigDecimal(), "=");
  } //setQueryOId

  // Adds a condition to make WHERE id =
  public void setQueryHandle( String handle ) throws ObjectIdException {    
    // The handle must parse as an ObjectId; a parse failure surfaces as ObjectIdException before
    // any state changes.
    ObjectId oid = new ObjectId(handle);
    setQueryOId(oid);
  }

  // Only a unique instance will be returned on the next getNextDO() or
  // getDOArray().
  public void requireUniqueInstance() {
    uniqueInstance = true;
  }

  
    /**
     * Forces full-column selects and bypasses transaction-cache lookups for this run; reset()
     * clears it.
     */
    public void setLoadData(boolean newValue) {
        loadData = newValue;
    }

    /**
     * Reports true also when lazy loading or caching is active, whatever the flag holds.
     */
    public boolean getLoadData() {
        if(loadData) return true;
        else return ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() || isCaching();
    }

  /**
   * Resets parameters to defaults, which makes
   * an instance of this class reusable.
   */
  public void reset() {

    // Once the data cache holds more entries than the full-cache count limit, full-cache use is
    // switched off for every query of this class, because isFullCacheNeeded is a static field of
    // ProcessDefinitionDO; for example a limit of 1000 and 1200 cached entries turn it off.
    if (ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded 
      && ProcessDefinitionDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0 
         && ProcessDefinitionDO.cache.getCacheAdministration(0).getCacheSize() > ProcessDefinitionDO.cache.getTableConfiguration().getFullCacheCountLimit())
      ProcessDefinitionDO.isFullCacheNeeded = false;
    
    
    //query caching for this run (if full cache and cache needed based on cache size)
    tableModified = false;
    // While the full cache is still being loaded asynchronously the database is used; if the
    // transaction has modified the table, in-memory filtering is disabled; otherwise cacheHits
    // starts as every cached struct.
    if (ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded) {
            
      cacheHits = new Vector();
      if(ProcessDefinitionDO.isAsynchCacheLoadNeeded())
          // this mean loading fullcache from database is run in separate thread
          // and query should be runned on database
          hitDatabase();
      else if( transaction != null && _tr_(transaction).isTableModified("SHKProcessDefinitions"))
        tableModified = true;
      else {
          // taking content of fully loaded table (from cache)
          // and waiting for next filtering of this list
          Map m = ProcessDefinitionDO.cache.getCacheContent();
          
          // The copy runs under the map's lock so concurrent cache updates cannot interleave with
          // it.
          if (null != m)
              synchronized(m){
                  cacheHits.addAll(m.values());
              }
      }
    }
    // Clears the result and all per-query flags so the next fetch runs a new query with fresh
    // conditions.
    DOs = null;
    uniqueInstance = false;
    needToRun = true;
    isQueryByOId = false;
    hasNonOidCond = false;
    loadData = false;

    builder.reset();

    // Each run gets a fresh query item bound to the current logical database, which collects
    // conditions and rows for the query cache.
    if(ProcessDefinitionDO.cache.getLevelOfCaching() == 2)
      queryItem = ((QueryCache) ProcessDefinitionDO.cache).newQueryCacheItemInstance(logicalDatabase);

    // here we assume that 'simpl cache' can handle just queries with no other condition 
    // than only where obj_<column> = value
    // queries bigger than that shoud be watched as hit_database 
    if (!ProcessDefinitionDO.isSimpleCacheUsed()) {
      hitDb = true;
    }

  }

  private boolean exactFlag(boolean exact) {
    return exact;
  }

  /**
   * Callback used by DBQuery: applies the current fetch size, timeout and slow-query threshold to
   * the builder right before execution and keeps the result set for the caller.
   */
  public ResultSet executeQuery(DBConnection dbConnection)
    throws SQLException {
    builder.setCurrentFetchSize(iCurrentFetchSize);
    builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
    builder.setMaxExecuteTime(maxExecuteTime);

    resultSet = builder.executeQuery(dbConnection);
    return resultSet;
  }

  public Object next(ResultSet rs) throws SQLException, ObjectIdException {
    // Rows are never read through the DBQuery iteration interface; this always throws.
    throw new ObjectIdException("next()\tshould not be used.\t Use getNextDO() instead.");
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
   * Before any run and without a database limit, a SELECT count(*) is issued and no objects are
   * built; otherwise the count is the length of the result array, so databaseLimit 10 over 40
   * matches gives 10.
   */
  public int getCount() throws NonUniqueQueryException, DataObjectException, SQLException, DatabaseManagerException 
  {    
    int rowCount = 0;
    if(needToRun && databaseLimit==0) 
      {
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
    iCurrentFetchSize = iCurrentFetchSizeIn;
  }

  public int get_FetchSize()
  {
    // A negative stored value means the QueryBuilder default.
    return ((iCurrentFetchSize < 0)?(QueryBuilder.getDefaultFetchSize()):(iCurrentFetchSize));
  }

  public int get_QueryTimeout()
  {
    return iCurrentQueryTimeout;
  }

  public void set_QueryTimeout(int iQueryTimeoutIn)
  {
    // A negative timeout is replaced by the QueryBuilder default at once.
    iCurrentQueryTimeout = (iQueryTimeoutIn < 0)?(QueryBuilder.getDefaultQueryTimeout()):(iQueryTimeoutIn);
  }

  public int selectCount()
    throws SQLException, DatabaseManagerException 
    {    
      //must hit database no matter what

      int rowCount = 0;

    // The select clause is swapped for count(*) and restored in finally, so the same query can
    // still fetch objects afterwards; builder.close() and clearing resultSet end the statement
    // state.
    String tempClause = builder.getSelectClause();	
    builder.setSelectClause(" count(*) as \"counter\" ");
    DBQuery dbQuery = null;
    try {
      dbQuery = ProcessDefinitionDO.createQuery(transaction);
      dbQuery.query(this);    
      resultSet.next();
      rowCount = resultSet.getInt("counter");
    }
    finally {
      if(dbQuery!=null)
        dbQuery.release();
      builder.close();    
      resultSet = null;
      builder.setSelectClause(tempClause);
    }
 
    return rowCount;
  }

  //caching check
  private boolean isCaching() {
    // A percentage of -1 turns caching off and 0 turns it on; any other fraction p is compared
    // with the data cache's used percentage, so p 0.5 means caching once more than 50 percent is
    // used; a failure reading the statistics counts as not caching.
    double cachePercentage = ProcessDefinitionDO.cache.getCachePercentage();
    double usedPercentage = 0.0;
    if (cachePercentage == -1.0) {
        return false;
    }
    else if (cachePercentage == 0.0) {
        return true;
    }
    else {
        try{
          usedPercentage = ProcessDefinitionDO.getConfigurationAdministration().getStatistics().getCacheStatistics(0).getUsedPercents();
        }catch(Exception ex){return false;}

        if (usedPercentage > (ProcessDefinitionDO.cache.getCachePercentage() * 100)) {
            return true;
        }
    }
    return false;
  }  

  // cast to CachedDBTransaction class
  private static CachedDBTransaction _tr_(DBTransaction dbt) {
    // Unchecked cast, so a transaction that is not a CachedDBTransaction fails with
    // ClassCastException at the call site.
    return (CachedDBTransaction)dbt;
  }

  private String fixCaseSensitiveCondition (String cmp_op) {
        // For a case-sensitive table the lower-case operator codes become their upper-case forms
        // and %xxxx becomes =; other operators, and every operator for a case-insensitive table,
        // pass through unchanged.
        if ( ProcessDefinitionDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
              if ( cmp_op.equals("%x%") ) cmp_op = "%X%";
       else if ( cmp_op.equals("x%") ) cmp_op = "X%";
  else if ( cmp_op.equals("%x") ) cmp_op = "%X";
    else if ( cmp_op.equals("%xxxx") ) cmp_op = "=";
    else if ( cmp_op.equals("x") ) cmp_op = "X";
    else if ( cmp_op.equals("u") ) cmp_op = "U";
      }
      return cmp_op;
  }


  Vector collectOIds() throws SQLException {
      // Runs the current conditions with only the oid column selected and returns each match as a
      // database.table.oid handle string; any failure becomes a plain SQLException after its stack
      // trace is printed, and the select clause is restored in every case.
      Vector res = new Vector();
      String tempClause = builder.getSelectClause();
    builder.setSelectClause(" SHKProcessDefinitions." + ProcessDefinitionDO.get_OIdColumnName() + " ");
    DBQuery dbQuery = null;
    try {
    dbQuery = ProcessDefinitionDO.createQuery(transaction);
    dbQuery.query(this);    
            while(resultSet.next()) {
          	  String _OId = logicalDatabase + "." + "SHKProcessDefinitions" + "." + resultSet.getBigDecimal(ProcessDefinitionDO.get_OIdColumnName()).toString();
                res.add(_OId);                
            }                        
    }
    catch(Exception dme) { 
      dme.printStackTrace(); 
      throw new SQLException("collect OId failed"); 
    }
    finally {
        if(dbQuery!=null)
          dbQuery.release();
        builder.close();
        resultSet = null;
        builder.setSelectClause(tempClause);    
    }
    return res;
  }  

    /**
     * Adds a Name condition in three places: a Condition with column index 0 in queryItem for the
     * query cache, an in-memory filter of cacheHits while the full cache is active, and the SQL
     * WHERE clause. The operators x, X, u and U are never filtered in memory and set hitDb
     * instead. The other setQuery methods below follow the same steps for their own column.
     */
    public void setQueryName(String x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(0, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    String m;

    // Once the transaction has modified the table, in-memory filtering stops for the rest of this
    // run and cacheHits is emptied.
    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    // Removing while iterating uses i-- so the element that slides into position i is not skipped;
    // a candidate is judged on the transaction cache's copy when one exists, so uncommitted
    // changes decide the match.
    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            // A failure while resolving a candidate aborts the condition before the SQL clause is
            // added.
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        m = DO.getName();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  // The SQL condition is always added, so a database read applies the same filter as the in-memory
  // pass.
  builder.addWhere(ProcessDefinitionDO.Name, x, cmp_op);

  }//setQueryName

    public void setQueryName(String x)
    throws DataObjectException, QueryException{
        // Equality shorthand; = is filtered in memory and never forces the database.
        setQueryName(x, "=");	
    }//setQueryName

    /**
     * Ordering sets hitDb so the query is answered by SQL; true means ascending.
     */
    public void addOrderByName(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("Name", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByName(){
        hitDb = true;
        builder.addOrderByColumn("Name", "ASC");
    }


  /**
   * Converts the user's wildcard syntax into database syntax, then proceeds as setDBMatchName.
   */
  public void setUserMatchName(String x)
    throws DataObjectException, QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchName(y);
  }

  /**
   * A value with wildcards, or any value while automatic wildcard appending is on, becomes a match
   * clause evaluated only by the database; otherwise it is an equality condition the caches can
   * still serve.
   */
  public void setDBMatchName(String x)
    throws DataObjectException, QueryException {
    if(containsWildcards(x) || builder.getUserStringAppendWildcard())
      {
      builder.addMatchClause(ProcessDefinitionDO.Name, x);
        hitDb = true;
      }
    else
      setQueryName(x, "=");

  }


    /**
     * Same steps as setQueryName for the PackageId column, recorded in the query cache under
     * column index 1.
     */
    public void setQueryPackageId(String x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(1, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    String m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // The candidate's PackageId is compared with x using the same operator the SQL clause
        // gets.
        m = DO.getPackageId();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.PackageId, x, cmp_op);

  }//setQueryPackageId

    public void setQueryPackageId(String x)
    throws DataObjectException, QueryException{
        setQueryPackageId(x, "=");	
    }//setQueryPackageId

    /**
     * Ordering by PackageId sets hitDb; true means ascending.
     */
    public void addOrderByPackageId(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("PackageId", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByPackageId(){
        hitDb = true;
        builder.addOrderByColumn("PackageId", "ASC");
    }


  /**
   * Converts the user's wildcard syntax, then proceeds as setDBMatchPackageId.
   */
  public void setUserMatchPackageId(String x)
    throws DataObjectException, QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchPackageId(y);
  }

  /**
   * Wildcards or automatic appending make this a database-only match clause; otherwise it becomes
   * an equality condition.
   */
  public void setDBMatchPackageId(String x)
    throws DataObjectException, QueryException {
    if(containsWildcards(x) || builder.getUserStringAppendWildcard())
      {
      builder.addMatchClause(ProcessDefinitionDO.PackageId, x);
        hitDb = true;
      }
    else
      setQueryPackageId(x, "=");

  }


    /**
     * Same steps as setQueryName for the ProcessDefinitionId column, recorded under column index
     * 2.
     */
    public void setQueryProcessDefinitionId(String x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(2, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    String m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // The candidate's ProcessDefinitionId decides whether it stays among the candidates.
        m = DO.getProcessDefinitionId();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.ProcessDefinitionId, x, cmp_op);

  }//setQueryProcessDefinitionId

    public void setQueryProcessDefinitionId(String x)
    throws DataObjectException, QueryException{
        setQueryProcessDefinitionId(x, "=");	
    }//setQueryProcessDefinitionId

    /**
     * Ordering by ProcessDefinitionId sets hitDb; true means ascending.
     */
    public void addOrderByProcessDefinitionId(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionId", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByProcessDefinitionId(){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionId", "ASC");
    }


  public void setUserMatchProcessDefinitionId(String x)
    throws DataObjectException, QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchProcessDefinitionId(y);
  }

  /**
   * Wildcards or automatic appending make this a database-only match clause; otherwise it becomes
   * an equality condition.
   */
  public void setDBMatchProcessDefinitionId(String x)
    throws DataObjectException, QueryException {
    if(containsWildcards(x) || builder.getUserStringAppendWildcard())
      {
      builder.addMatchClause(ProcessDefinitionDO.ProcessDefinitionId, x);
        hitDb = true;
      }
    else
      setQueryProcessDefinitionId(x, "=");

  }


    /**
     * Same steps as setQueryName for the ProcessDefinitionName column, recorded under column index
     * 3.
     */
    public void setQueryProcessDefinitionName(String x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(3, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    String m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // The candidate's ProcessDefinitionName decides whether it stays among the candidates.
        m = DO.getProcessDefinitionName();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.ProcessDefinitionName, x, cmp_op);

  }//setQueryProcessDefinitionName

    public void setQueryProcessDefinitionName(String x)
    throws DataObjectException, QueryException{
        setQueryProcessDefinitionName(x, "=");	
    }//setQueryProcessDefinitionName

    /**
     * Ordering by ProcessDefinitionName sets hitDb; true means ascending.
     */
    public void addOrderByProcessDefinitionName(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionName", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByProcessDefinitionName(){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionName", "ASC");
    }


  public void setUserMatchProcessDefinitionName(String x)
    throws DataObjectException, QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchProcessDefinitionName(y);
  }

  /**
   * Wildcards or automatic appending make this a database-only match clause; otherwise it becomes
   * an equality condition.
   */
  public void setDBMatchProcessDefinitionName(String x)
    throws DataObjectException, QueryException {
    if(containsWildcards(x) || builder.getUserStringAppendWildcard())
      {
      builder.addMatchClause(ProcessDefinitionDO.ProcessDefinitionName, x);
        hitDb = true;
      }
    else
      setQueryProcessDefinitionName(x, "=");

  }


    /**
     * Same steps as setQueryName for the ProcessDefinitionCreated column with a long value,
     * recorded under column index 4; there is no wildcard match variant for this numeric column.
     */
    public void setQueryProcessDefinitionCreated(long x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(4, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    long m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // Candidates are compared on their long value, so operators act numerically here.
        m = DO.getProcessDefinitionCreated();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.ProcessDefinitionCreated, x, cmp_op);

  }//setQueryProcessDefinitionCreated

    public void setQueryProcessDefinitionCreated(long x)
    throws DataObjectException, QueryException{
        setQueryProcessDefinitionCreated(x, "=");	
    }//setQueryProcessDefinitionCreated

    /**
     * Ordering by ProcessDefinitionCreated sets hitDb; true means ascending.
     */
    public void addOrderByProcessDefinitionCreated(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionCreated", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByProcessDefinitionCreated(){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionCreated", "ASC");
    }


    /**
     * Same steps as setQueryName for the ProcessDefinitionVersion column, recorded under column
     * index 5; the version is handled as a string.
     */
    public void setQueryProcessDefinitionVersion(String x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(5, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    String m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // The candidate's ProcessDefinitionVersion string decides whether it stays among the
        // candidates.
        m = DO.getProcessDefinitionVersion();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.ProcessDefinitionVersion, x, cmp_op);

  }//setQueryProcessDefinitionVersion

    public void setQueryProcessDefinitionVersion(String x)
    throws DataObjectException, QueryException{
        setQueryProcessDefinitionVersion(x, "=");	
    }//setQueryProcessDefinitionVersion

    /**
     * Ordering by ProcessDefinitionVersion sets hitDb; true means ascending.
     */
    public void addOrderByProcessDefinitionVersion(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionVersion", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByProcessDefinitionVersion(){
        hitDb = true;
        builder.addOrderByColumn("ProcessDefinitionVersion", "ASC");
    }


  public void setUserMatchProcessDefinitionVersion(String x)
    throws DataObjectException, QueryException {
    String y = convertUserSearchValue(x);
    setDBMatchProcessDefinitionVersion(y);
  }

  /**
   * Wildcards or automatic appending make this a database-only match clause; otherwise it becomes
   * an equality condition.
   */
  public void setDBMatchProcessDefinitionVersion(String x)
    throws DataObjectException, QueryException {
    if(containsWildcards(x) || builder.getUserStringAppendWildcard())
      {
      builder.addMatchClause(ProcessDefinitionDO.ProcessDefinitionVersion, x);
        hitDb = true;
      }
    else
      setQueryProcessDefinitionVersion(x, "=");

  }


    /**
     * Same steps as setQueryName for the int State column, recorded under column index 6; like the
     * creation time it has no wildcard match variant.
     */
    public void setQueryState(int x, String cmp_op)
    throws DataObjectException, QueryException{

  String cachePrefix = getLogicalDatabase() + "." + "SHKProcessDefinitions" + ".";
  hasNonOidCond = true;
  //if not exact matching => use non cached param....
  cmp_op = fixCaseSensitiveCondition(cmp_op);


  Condition cond = null;
  cond = new Condition(6, x, cmp_op);
  queryItem.addCond(cond);


  if(cmp_op.equals("x") || cmp_op.equals("X") || cmp_op.equals("U") || cmp_op.equals("u") ) 
      hitDb = true;
  else if(ProcessDefinitionDO.cache.isFull() && ProcessDefinitionDO.isFullCacheNeeded ) {          

    ProcessDefinitionDO DO = null;
    ProcessDefinitionDataStruct DS = null;
    int m;

    if(tableModified == false && transaction != null && _tr_(transaction).isTableModified("")) {
      tableModified = true;
      cacheHits.clear();
    }

    if(tableModified == false) {

    for(int i=0; i < cacheHits.size(); i++){
      try{
          boolean findInTransactionCache = false;
          DS = (ProcessDefinitionDataStruct) cacheHits.elementAt(i);

            if((transaction != null) && (_tr_(transaction).getTransactionCache() != null)) {
              DO = (ProcessDefinitionDO) _tr_(transaction).getTransactionCache().getDOByHandle(cachePrefix + DS.get_Handle());
                  if(DO != null) {
                      findInTransactionCache = true;
                  }
            }

                  if( ! findInTransactionCache ) {
                      DO = ProcessDefinitionDO.ceInternal(DS.get_OId(), transaction);
                  }
          }catch(Exception ex){
            throw new DataObjectException("Error in query member stuff", ex);
          }
          
        // Candidates are compared on their int state value.
        m = DO.getState();

        if(! QueryBuilder.compare(m, x, cmp_op)) {
            cacheHits.removeElementAt(i--);        
        }
    }
    }

  }          

  builder.addWhere(ProcessDefinitionDO.State, x, cmp_op);

  }//setQueryState

    public void setQueryState(int x)
    throws DataObjectException, QueryException{
        setQueryState(x, "=");	
    }//setQueryState

    /**
     * Ordering by State sets hitDb; true means ascending.
     */
    public void addOrderByState(boolean direction_flag){
        hitDb = true;
        builder.addOrderByColumn("State", direction_flag ? "ASC" : "DESC" );
    }

    public void addOrderByState(){
        hitDb = true;
        builder.addOrderByColumn("State", "ASC");
    }


  // rebuilds a query condition from its column index, value and operator
  public static void _helperReconstrQuery(ProcessDefinitionQuery q, int col, String value, String op ) {
      try{
          
            // Column indexes match the Condition indexes used by the setters, 0 for Name through 6
            // for State, and the numeric columns parse their string value; any failure, including
            // a bad number, is printed and ignored, and an index outside 0 to 6 adds nothing.
            switch(col) {
                
              case 0:
                q.setQueryName(value, op);
                break;
              case 1:
                q.setQueryPackageId(value, op);
                break;
              case 2:
                q.setQueryProcessDefinitionId(value, op);
                break;
              case 3:
                q.setQueryProcessDefinitionName(value, op);
                break;
              case 4:
                q.setQueryProcessDefinitionCreated(Long.valueOf(value).longValue(), op);
                break;
              case 5:
                q.setQueryProcessDefinitionVersion(value, op);
                break;
              case 6:
                q.setQueryState(Integer.valueOf(value).intValue(), op);
                break;
            }
          
      } catch (Exception e) {
            System.out.println("**************************  _helperReconstrQuery catch blok");
      }
  }

  /**
   * Handing out the builder allows arbitrary changes to the SQL, so the query is treated as a
   * database hit from then on.
   */
  public QueryBuilder getQueryBuilder() {
    hitDb = true;
    return builder;
  }

  /**
   * OR and parentheses set hitDb so the compound condition is answered by SQL instead of the
   * simple cache.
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
   * Writes the cache to root plus a path built from the package and ProcessDefinition, ending in
   * another ProcessDefinition element, for example
   * root/org/enhydra/shark/instancepersistence/data/ProcessDefinition/ProcessDefinition with a
   * slash separator; nothing happens unless the cache is a QueryCacheImpl.
   */
  public static void saveCache(String root) {
      String path = "org.enhydra.shark.instancepersistence.data.ProcessDefinition"; 
    String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ProcessDefinition"; 
      if(ProcessDefinitionDO.cache instanceof QueryCacheImpl) 
      ((QueryCacheImpl)ProcessDefinitionDO.cache).saveCache(processDefinitionDOClass == null ? (processDefinitionDOClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO")) : processDefinitionDOClass, fullPath); 
  }

  /**
   * Reads the cache back from the same path saveCache uses, passing both the DO class and this
   * query class, each resolved once and kept in its static field.
   */
  public static void loadCache(String root) 
  {
      String path = "org.enhydra.shark.instancepersistence.data.ProcessDefinition"; 
      String fullPath = root + File.separatorChar + path.replace('.', File.separatorChar) + File.separatorChar + "ProcessDefinition"; 
      if(ProcessDefinitionDO.cache instanceof QueryCacheImpl) 
          ((QueryCacheImpl)ProcessDefinitionDO.cache).loadCache(processDefinitionDOClass == null ? (processDefinitionDOClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO")) : processDefinitionDOClass, processDefinitionQueryClass == null ? (processDefinitionQueryClass = classForName("org.enhydra.shark.instancepersistence.data.ProcessDefinitionQuery")) : processDefinitionQueryClass, fullPath); 
  }

  /**
   * A missing class becomes NoClassDefFoundError carrying the original exception as its cause; the
   * outer catch rethrows whatever arises unchanged through sneakyThrow.
   */
  static Class classForName(String className) { try {
try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
    }
    catch (Throwable _t) {
      throw sneakyThrow(_t);
    } }


  /**
   * The unchecked cast to the type parameter lets any Throwable, checked or not, leave a method
   * that declares no checked exceptions; the RuntimeException return type lets callers write throw
   * sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
