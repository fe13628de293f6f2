/*
 * Builds and runs SELECT queries against the SHKAndJoinTable table and hands back the matching
 * rows as AndJoinEntryDO objects. Each setQuery…/oid_setQuery… call does three things at once: it
 * adds a WHERE term to the shared QueryBuilder, records a Condition in queryItem for the query
 * cache, and, when the full-table cache is active, drops non-matching rows from the in-memory
 * cacheHits list. Results are fetched lazily. The first getDOArray, getNextDO or getCount call
 * runs the query once. The run looks in the transaction cache, the full cache, the query cache or
 * the database, depending on flags such as hitDb, isQueryByOId and the limits. Set conditions
 * after construction or reset() and before fetching; reset() clears conditions and results so the
 * object can be reused.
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
 * Implements ExtendedQuery, so DBQuery.query(this) hands the open connection back to executeQuery,
 * which stores the ResultSet that the reading loops in _runQuery, selectCount and collectOIds walk
 * right after query returns.
 */
public class AndJoinEntryQuery implements ExtendedQuery
{

  /**
   * Collects select, where and order-by parts; its getSQLwithParms() text is also used as the
   * query-cache key and in every log message.
   */
  private QueryBuilder builder;
  /**
   * Logical database name, also the first segment of every cache handle built here, in the form
   * "<db>.SHKAndJoinTable.<oid>".
   */
  private String logicalDatabase;
  /**
   * Set by executeQuery and read directly after dbQuery.query(this); selectCount and collectOIds
   * set it back to null once they finish.
   */
  private ResultSet resultSet = null;

  /**
   * Set by requireUniqueInstance. It makes _runQuery fetch one row at a time and throw
   * NonUniqueQueryException when more than one row results.
   */
  private boolean uniqueInstance = false;



  /**
   * When true, all columns are selected, and copies held in the transaction cache or empty cached
   * data structs are bypassed, so rows carry full data.
   */
  private boolean loadData = false;

  /**
   * Result array filled by _runQuery (or by runQuery's transaction merge); arrayIndex is the
   * cursor that getNextDO advances through it.
   */
  private AndJoinEntryDO[] DOs = null;
  private int arrayIndex = -1;
  /**
   * True after reset(); cleared at the very start of _runQuery, so the query runs at most once
   * until the next reset().
   */
  private boolean needToRun = true;
  /**
   * Snapshot of all cached data structs taken in reset() when the full cache is in use; each
   * condition setter removes the rows that fail its comparison, so what remains is the in-memory
   * answer.
   */
  private Vector cacheHits = null;
  /**
   * Set by the first setQueryOId call; a second setQueryOId, or any other condition, sets
   * hasNonOidCond, which turns the pure primary-key lookup path off.
   */
  private boolean isQueryByOId = false;
  private boolean hasNonOidCond = false;
  /**
   * Forces results to come from the database or the complex query cache. It is set by ordering,
   * OR, parentheses, pattern matches, the x/X/u/U operators, getQueryBuilder, and by reset() when
   * no simple cache is used.
   */
  private boolean hitDb = false;
  /**
   * Set only by hitDatabase(); checked at the end of the cache section of _runQuery so that any
   * cache-found result is discarded and the database is read instead.
   */
  private boolean userHitDb = false;
  /**
   * Row cap used in cache decisions; 0 means no cap, and the constructors map a negative
   * configured value to 0.
   */
  private int     maxDBrows = 0;

  /**
   * When true, a cached query marked as modified is not reused, and the database is read so that
   * row order is fresh.
   */
  private boolean orderRelevant=true;
  /**
   * Query-cache entry under construction: it gains each Condition and every row read from the
   * database, and is added to the cache by _runQuery. It is created in reset() only when the
   * caching level is 2.
   */
  private QueryCacheItem queryItem = null;
  /**
   * Full handle of the first oid condition; used for the direct transaction-cache and
   * data-struct-cache lookup in _runQuery.
   */
  private String currentHandle = null;

  /**
   * -1 means "use QueryBuilder's default", as get_FetchSize shows; the value is pushed into the
   * builder in executeQuery.
   */
  private int iCurrentFetchSize=-1;
  private int iCurrentQueryTimeout=0;

  /**
   * May be null. Wherever it is used as a CachedDBTransaction, _tr_ casts it.
   */
  DBTransaction transaction = null;

  /**
   * Limit in milliseconds on the time spent reading rows, measured from Date differences; 0
   * disables the forced interrupt. maxExecuteTime, if positive, only triggers a warning log for
   * slow queries.
   */
  private int queryTimeLimit=0;
  private int maxExecuteTime = 0;

  /**
   * Set when the transaction reports this table changed; it makes the full-cache path give way to
   * a database read, because cached rows may not reflect the changes.
   */
  private boolean tableModified=false;

  /**
   * unique drops rows whose handle was already returned. readSkip drops that many leading rows.
   * databaseLimit caps the returned rows, with 0 meaning no cap. databaseLimitExceeded reports
   * that more rows existed beyond the cap.
   */
  private boolean unique = false;
  private int     readSkip = 0;
  private int     databaseLimit = 0;
  private boolean databaseLimitExceeded = false;

  /**
   * Reads query time limit, execute time, timeout, fetch size and max rows from the table
   * configuration. When JTA is enabled for the logical database (falling back to "defaults.JTA",
   * then false), it opens its own transaction.
   */
  public AndJoinEntryQuery() 
    {
      builder = new QueryBuilder("SHKAndJoinTable", 
                                 AndJoinEntryDO.columnsNameString);
      // A missing setting yields 0, which turns off the per-row time check in _runQuery.
      Integer tmpInt = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
      if( tmpInt != null )
        {
          queryTimeLimit = tmpInt.intValue();
        }
      else
        {
          queryTimeLimit = 0;
        }

      this.maxExecuteTime = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
      this.iCurrentQueryTimeout = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
      this.iCurrentFetchSize = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
      String dbName = AndJoinEntryDO.get_logicalDBName();
      try
        {
          // A ConfigException is ignored and leaves transaction null, so the query then runs
          // without a transaction; any other failure is printed and rethrown as a RuntimeException
          // carrying only the message.
          if( DODS.getDatabaseManager().getConfig().getBoolean( "DB."+dbName+".JTA", DODS.getDatabaseManager().getConfig().getBoolean( "defaults.JTA",false ) ) )
            transaction = DODS.getDatabaseManager().createTransaction( dbName );
        }
      catch( ConfigException ce )
        {

        }
      catch( Exception e )
        {
          e.printStackTrace();
          throw new RuntimeException( e.getMessage() );
        }
      try 
        {
          // If the database type is unknown or the lookup throws, the builder falls back to its
          // default vendor and the manager's default database.
          String vendor = DODS.getDatabaseManager().
            logicalDatabaseType( dbName );
          if( vendor != null )
            {
              builder.setDatabaseVendor( vendor );
              logicalDatabase = dbName;
            }
          else
            {
              builder.setDatabaseVendor();
              logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        }
        
      catch( Exception e )
        {
          builder.setDatabaseVendor();
          logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
      builder.setUserStringAppendWildcard( false );
      builder.setUserStringTrim( false );

      // reset() runs here so that the initial cacheHits snapshot, queryItem and flags exist before
      // any condition is added.
      reset();


      int tmpMaxRows = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

      // For example, a configured -1 stores 0 in maxDBrows (no cap in cache checks) while the
      // builder still receives -1.
      maxDBrows = (tmpMaxRows>-1)?tmpMaxRows:0;
      builder.setMaxRows( tmpMaxRows );
    }

  /**
   * Uses the caller's transaction and takes the database name from it, or from the table's logical
   * name when dbTrans is null; no JTA transaction is opened here.
   */
  public AndJoinEntryQuery (DBTransaction dbTrans) 
    {
      
      builder = new QueryBuilder("SHKAndJoinTable", 
                                 AndJoinEntryDO.columnsNameString);
      Integer tmpInt = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeLimit();
      if( tmpInt != null )
        {
          queryTimeLimit = tmpInt.intValue();
        }
      else
        {
          queryTimeLimit = 0;
        }

      this.maxExecuteTime = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getMaxExecuteTime();
      this.iCurrentQueryTimeout = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getQueryTimeout();
      this.iCurrentFetchSize = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getDefaultFetchSize();
      
      String dbName=null;
      if( dbTrans != null )
        dbName = dbTrans.getDatabaseName();
      else
        dbName = AndJoinEntryDO.get_logicalDBName();

      try 
        {
          // Assigned inside the try before the vendor lookup, so the transaction is kept even if
          // that lookup throws.
          transaction = dbTrans;
          String vendor = DODS.getDatabaseManager().logicalDatabaseType( dbName );
          if( vendor != null )
            {
              builder.setDatabaseVendor( vendor );
              logicalDatabase = dbName;
            }
          else
            {
              builder.setDatabaseVendor();
              logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
            }
        }
        
      catch( Exception e )
        {
          builder.setDatabaseVendor();
          logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
        }
      builder.setUserStringAppendWildcard( false );
      builder.setUserStringTrim( false );

      reset();


      int tmpMaxRows = AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().getDefaultMaxRows();

      maxDBrows = (tmpMaxRows>-1)?tmpMaxRows:0;
      builder.setMaxRows( tmpMaxRows );
    }


  /**
   * Name chosen by the constructors or setLogicalDatabase, possibly the manager's default
   * database.
   */
  public String getLogicalDatabase() 
    {
      return logicalDatabase;
    }

  /**
   * Exposes the builder's prepared statement, valid only while a query is being executed.
   */
  public PreparedStatement getStatement() 
    {
      return builder.getStatement();
    }

  /**
   * Switching databases calls reset(), which discards every condition already added, so call this
   * before setting conditions.
   */
  public void setLogicalDatabase(String dbName) 
    throws SQLException, DatabaseManagerException 
    {

      String vendor = DODS.getDatabaseManager().
        logicalDatabaseType( dbName );
      if( vendor != null )
      {
          builder.setDatabaseVendor( vendor );
          logicalDatabase = dbName;
      }
      else
      {
          builder.setDatabaseVendor();
          logicalDatabase = DODS.getDatabaseManager().getDefaultDB();
      }

      reset();
    }


  /**
   * Read during the cache and database loops; duplicates are detected by handle.
   */
  public void setUnique(boolean newUnique) {
      this.unique = newUnique;
   }
   
  public boolean getUnique() {
      return this.unique;
   }

  /**
   * Skipped rows are still read from the database and recorded in queryItem; they are only left
   * out of the returned array.
   */
  public void setReadSkip(int newReadSkip) {
      this.readSkip = newReadSkip;
   }
   
  public int getReadSkip() {
      return this.readSkip;
   }

  /**
   * Zero means unlimited. A non-zero value also stops the transaction-change merge in runQuery and
   * the count(*) shortcut in getCount.
   */
  public void setDatabaseLimit(int newLimit) {
      this.databaseLimit = newLimit;
   }

  public int getDatabaseLimit() {
      return this.databaseLimit;
   }

  /**
   * Only meaningful after the query has run; reflects whether rows beyond readSkip + databaseLimit
   * existed.
   */
  public boolean getDatabaseLimitExceeded() {
      return this.databaseLimitExceeded;
   }

  /**
   * Sets userHitDb rather than hitDb, so cache lookups still happen but their result is thrown
   * away and the database is read.
   */
  public void hitDatabase()
    {
      userHitDb = true;
    }

  /**
   * These wildcard and trim settings feed convertUserSearchValue and containsWildcards, which
   * decide in setDBMatchActivityDefinitionId whether a value becomes an equality test or a match
   * clause.
   */
  public void setUserStringWildcard(String newUserStringWildcard)
    {
      builder.setUserStringWildcard( newUserStringWildcard );
    }

  public void setUserStringSingleWildcard(String newUserStringSingleWildcard)
    {
      builder.setUserStringSingleWildcard( newUserStringSingleWildcard );
    }

  public void setUserStringSingleWildcardEscape(String newUserStringSingleWildcardEscape)
    {
      builder.setUserStringSingleWildcardEscape( newUserStringSingleWildcardEscape );
    }

  public void setUserStringWildcardEscape(String newUserStringWildcardEscape)
    {
      builder.setUserStringWildcardEscape( newUserStringWildcardEscape );
    }

  public void setUserStringAppendWildcard(boolean userStringAppendWildcard)
    {
      builder.setUserStringAppendWildcard( userStringAppendWildcard );
    }

  public void setUserStringTrim(boolean userStringTrim)
    {
      builder.setUserStringTrim( userStringTrim );
    }

  public String getUserStringWildcard()
    {
      return builder.getUserStringWildcard();
    }

  public String getUserStringSingleWildcard()
    {
      return builder.getUserStringSingleWildcard();
    }

  public String getUserStringSingleWildcardEscape()
    {
      return builder.getUserStringSingleWildcardEscape();
    }

  public String getUserStringWildcardEscape()
    {
      return builder.getUserStringWildcardEscape();
    }

  public boolean getUserStringAppendWildcard()
    {
      return builder.getUserStringAppendWildcard();
    }

  public boolean getUserStringTrim()
    {
      return builder.getUserStringTrim();
    }


// ==============================================

  private void getQueryByOIds( Vector dataObjects, Date mainQueryStartTime ) throws DataObjectException
    {
      // Loads the lazy rows left by getCachedResults. Each shell gets its own unique-instance
      // query by handle in the same transaction, and the loaded object is stored in the shell. An
      // empty list returns at once.
      if( dataObjects.size() == 0 )
        {
          return;
        }
      AndJoinEntryDO DO = null;
      DOShell shell = null;
      AndJoinEntryQuery tmpQuery = null;

      Date startQueryTime = new Date();
      long queryTime = 0;
      boolean queryTimeLimitError = false;

      // The time limit is checked against the start of the main query, not of this loop. For
      // example, with a 500 ms limit and the main query begun 520 ms ago, the first lookup
      // interrupts.
      for( int i = 0; i < dataObjects.size(); i++ )
        {
          shell = (DOShell)dataObjects.elementAt( i );

          tmpQuery = new AndJoinEntryQuery( transaction );
          try
            {
              tmpQuery.setQueryHandle( shell.handle );
              tmpQuery.requireUniqueInstance();

              DO = tmpQuery.getNextDO();

              Date currentQueryTime = new Date();
              long passedQueryTime = currentQueryTime.getTime() - mainQueryStartTime.getTime();

              if( queryTimeLimit > 0 && passedQueryTime > queryTimeLimit )
                {
                  AndJoinEntryDO.printMsg( 4, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)." );
                  AndJoinEntryDO.printMsg( 7, "Forced QueryByOIds Query interrupt, query time limit exceeded (errID=30)"
                                    +"( QueryTimeLimit = "
                                    +queryTimeLimit
                                    +" : PassedQueryTime = "+passedQueryTime+" ) "
                                    +"SQL = "+tmpQuery.builder.getSQLwithParms() );
                  queryTimeLimitError = true;

                  throw new SQLException( "Froced query interrupt in QueryByOIds (errID=30)." );
                }
      
              // A missing row is an error, because the handle came from a cached query result and
              // the row is expected to exist.
              if( null == DO )
                {
                  throw new DataObjectException(
                    "AndJoinEntryDO DO not found for id=" + shell.handle );
                }
            }
          catch( Exception e )
            {
              if( queryTimeLimitError )
                {
                  throw new DataObjectException( e.getMessage() );
                }
              else
                {
                  throw new DataObjectException( "Duplicate ObjectId" );
                }
            }
          shell.dataObject = DO;
        }

      Date stopQueryTime = new Date();
      queryTime = stopQueryTime.getTime() - startQueryTime.getTime();
      // Reports the total time together with the row count, e.g. 30 ms for 3 rows, so the
      // statistic can keep a per-lookup average.
      AndJoinEntryDO.statistics.updateQueryByOIdAverageTime( Long.valueOf("" +queryTime ).intValue(), dataObjects.size() );
    }

   /**
    * True only when hitDb is off, the transaction is holding, and the query is not a multi-table
    * join. Any throwable gives false, including the NullPointerException from a null transaction.
    */
   private boolean executeQueryInsideTxCache()
   {
     try {
       // query goes against the database if "hitDb" is set
       return (! hitDb )  && _tr_(transaction).isHolding() && !this.builder.isMultiTableJoin();
     }
   catch(java.lang.Throwable t) { 
     return false; }
   }


  /**
   * Wraps _runQuery so that changes already made inside a holding transaction appear in the
   * result.
   */
  private void runQuery() throws DataObjectException, NonUniqueQueryException
    {
      boolean 		eqitc = this.executeQueryInsideTxCache();
      
      // For a unique-instance query with non-oid conditions, the transaction's changed objects are
      // checked first; the first match is returned without touching the database or caches.
      if(eqitc && this.uniqueInstance  && this.hasNonOidCond)
      {
        List tmp = _tr_(transaction).checkChanged( "SHKAndJoinTable", queryItem, null );
        if( !tmp.isEmpty() )
        {
          this.DOs = new AndJoinEntryDO[]{(AndJoinEntryDO)tmp.get(0)};
          this.arrayIndex = 0;
          return;
        }        
      }
      
      this._runQuery();
      
      
      // After the normal run, the transaction merges its changes into the result. This is skipped
      // when a limit or skip is set, or when the query text contains " OR ", since the merged list
      // could then break those bounds.
      if( eqitc && this.databaseLimit==0 && this.readSkip==0 && (this.queryItem.getQueryId()==null || 0>this.queryItem.getQueryId().indexOf(" OR ")))
      {
        List localDOs = _tr_(this.transaction).checkChanged( "SHKAndJoinTable", this.queryItem, this.DOs );
        this.DOs = new AndJoinEntryDO[localDOs.size()];
        localDOs.toArray(this.DOs);
      }
    }

 /**
  * Does the actual lookup in a fixed order: pure oid lookup, then full cache, then query cache,
  * then database. It fills DOs and sets arrayIndex. Every path converges on the shared results /
  * resultsFromQCache variables.
  */
 private void _runQuery() throws DataObjectException, NonUniqueQueryException
    {

      AndJoinEntryDO.printMsg(7, "_runQuery() 4 SHKAndJoinTable " + builder.getSQLwithParms());

      // Cleared before any work, so a run that throws is not retried by a later
      // getDOArray/getNextDO call; reset() is needed for that.
      needToRun = false;
      arrayIndex = -1;

      DBQuery dbQuery = null;
      Date startQueryTime = new Date();
      long queryTime = 0;
      
      boolean readDOs=false;
      boolean canUseQueryCache = true;

      CacheStatistics stat = null;
      boolean resultsFromQCache = false;

      QueryCacheItem queryCachedItem = null;

    // A UNION result cannot be mapped onto rows of this table, so it is rejected before any
    // reading.
    if (builder.isUnionTableJoin()) {

     throw new DataObjectException("Could not use 'UNION [ALL]' statement in query witch retrieve data object.");
  }     

      // With auto-write on, pending changes are flushed first so the SELECT sees them; a write
      // failure ends the query.
      if(transaction!=null && transaction instanceof CachedDBTransaction  )
      {
          if( ((CachedDBTransaction)transaction).getAutoWrite() )
          {
            try
            {
              transaction.write();
            }
            catch( SQLException sqle )
            {
              sqle.printStackTrace();
              throw new DataObjectException( "Couldn't write transaction: "+sqle );
            }
          }
          ((CachedDBTransaction)transaction).dontAggregateDOModifications();
      }
      // In full-cache mode, once the transaction reports this table modified, the in-memory hits
      // are dropped and tableModified keeps the full-cache path off for this query.
      if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded && !tableModified && transaction!=null &&  _tr_(transaction).isTableModified( "SHKAndJoinTable" ) )
        {
          tableModified=true;
          cacheHits.clear();
        }

      try 
        {
          QueryResult results = null;
          DOShell shell = null;
          // Pure primary-key lookup: the transaction cache is tried first, then the data-struct
          // cache. If neither holds the row, resultsFromQCache stays false and the database path
          // below runs.
          if( isQueryByOId && !hasNonOidCond )
            {
              // set fetch size to 1 because only 1 row is expected
              builder.setCurrentFetchSize( 1 );
              results = new QueryResult();

              if( currentHandle != null )
                {
                  if( transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData)
                    {
                      AndJoinEntryDO DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(currentHandle);
                      if( DO != null )
                        {
                          shell = new DOShell( DO );
                          results.DOs.add( shell );
                          resultsFromQCache = true;
                        }
                    }
                  if( !resultsFromQCache )
                    {
                      AndJoinEntryDataStruct DS = (AndJoinEntryDataStruct)AndJoinEntryDO.cache.getDataStructByHandle(currentHandle);

                      // An empty cached struct is accepted unless loadData asks for full column
                      // data.
                      if( DS != null && !(DS.isEmpty() && loadData) )
                        {
                          AndJoinEntryDO DO = AndJoinEntryDO.ceInternal(DS.get_OId(),transaction);
                          shell = new DOShell( DO );
                          results.DOs.add( shell );
                          resultsFromQCache = true;
                        }
                    }
                }
            }
          else if( AndJoinEntryDO.cache.isFull() 
                   && AndJoinEntryDO.isFullCacheNeeded
                   && !hitDb 
                   && maxDBrows == 0
                   && databaseLimit == 0
                   && readSkip == 0
                   && !builder.isMultiTableJoin()
                   && !tableModified)
            {
              // cacheHits were already filtered by the setQuery methods
              resultsFromQCache = true;
            }
          else
            {

              // Query Cache
              if (AndJoinEntryDO.cache.getLevelOfCaching() == 2)
                {

                  // Counts an access against cache statistics 3 for multi-table joins, 2 when
                  // hitDb is set, and 1 otherwise; the same split picks the query cache below.
                  if (builder.isMultiTableJoin ()) {
                            stat = null;
                            stat = AndJoinEntryDO.statistics.getCacheStatistics( 3 );
                            if( stat != null )
                                stat.incrementCacheAccessNum( 1 );
                  }
                  else          
                    if (hitDb) {
                            stat = null;
                            stat = AndJoinEntryDO.statistics.getCacheStatistics( 2 );
                            if( stat != null )
                                stat.incrementCacheAccessNum( 1 );
                   }          
                    else {
                            stat = null;
                            stat = AndJoinEntryDO.statistics.getCacheStatistics( 1 );
                            if( stat != null )
                                stat.incrementCacheAccessNum( 1 );
                   }  
                }


              // A transaction that prevents cached queries keeps the query-cache section from
              // running, so the database is read.
              if( transaction!=null )
                {
                  canUseQueryCache = !transaction.preventCacheQueries();
                }
              if(AndJoinEntryDO.cache.getLevelOfCaching() == 2 && canUseQueryCache)
                {
                  // The SQL text with its parameters is the cache key, so two queries match only
                  // when their SQL and parameter values are identical.
                  String queryID = builder.getSQLwithParms();
                  int resNum = 0;
                  int evaluateNo = 0;


                   if( builder.isMultiTableJoin() )
                        queryCachedItem = ((QueryCache)AndJoinEntryDO.cache).getMultiJoinQueryCacheItem( logicalDatabase, queryID );
                   else
                   if( hitDb )
                            queryCachedItem = ((QueryCache)AndJoinEntryDO.cache).getComplexQueryCacheItem( logicalDatabase, queryID );
                   else
                            queryCachedItem = ((QueryCache)AndJoinEntryDO.cache).getSimpleQueryCacheItem( logicalDatabase, queryID );


                  queryItem.setQueryId( queryID );
                  // When nothing is cached yet, queryItem is registered now; the rows read from
                  // the database below are added to it.
                  if( queryCachedItem == null )
                    {

                        if( builder.isMultiTableJoin() )
                            ((QueryCache)AndJoinEntryDO.cache).addMultiJoinQuery( queryItem );
                        else
                              if( hitDb )
                                    ((QueryCache)AndJoinEntryDO.cache).addComplexQuery( queryItem );
                               else
                           	          ((QueryCache)AndJoinEntryDO.cache).addSimpleQuery( queryItem );
                                    

                    }
                  else if( isOrderRelevant() && queryCachedItem.isModifiedQuery() )
                    {
                      // query is modified and DBM must read results from DB
                    }
                  else
                    {



                    if( builder.isMultiTableJoin() ) {
                        stat = null;
                        stat = AndJoinEntryDO.statistics.getCacheStatistics( 3 );
                        if( stat != null )
                            stat.incrementCacheHitsNum( 1 );
                     }
                     else
                        if( hitDb )
                          {
                        stat = null;
                        stat = AndJoinEntryDO.statistics.getCacheStatistics( 2 );
                        if( stat != null )
                            stat.incrementCacheHitsNum( 1 );
                          }
                        else
                          {
                        stat = null;
                        stat = AndJoinEntryDO.statistics.getCacheStatistics( 1 );
                        if( stat != null )
                            stat.incrementCacheHitsNum( 1 );
                          }

                      // Rows requested from the cache: 0 means all; for example, readSkip 10 and
                      // databaseLimit 5 ask for 15.
                      int limitOfRes;

                      if( databaseLimit == 0 )
                        {
                          limitOfRes = 0;
                        }
                      else
                        {
                          limitOfRes = readSkip + databaseLimit;
                        }

                      if( !unique )
                        {

                          if( builder.isMultiTableJoin() )
                            results = ((QueryCache)AndJoinEntryDO.cache).getMultiJoinQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows );
                          else
                            if( hitDb )
                              results = ((QueryCache)AndJoinEntryDO.cache).getComplexQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows );
                            else
                              results = ((QueryCache)AndJoinEntryDO.cache).getSimpleQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows );
                        }
                      else
                        {

              
                          if( builder.isMultiTableJoin() )
                            results = ((QueryCache)AndJoinEntryDO.cache).getMultiJoinQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows,
                                                                                                      true );
                          else
                            if( hitDb )
                              results = ((QueryCache)AndJoinEntryDO.cache).getComplexQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows,
                                                                                                      true );
                            else
                              results = ((QueryCache)AndJoinEntryDO.cache).getSimpleQueryResults( logicalDatabase,
                                                                                                      queryID,
                                                                                                      limitOfRes,
                                                                                                      maxDBrows,
                                                                                                      true );

                        }


                      if( results != null )
                        {
                          resNum = results.DOs.size();


                          // Leading rows are dropped here. With 15 cached rows and readSkip 10,
                          // ten removals leave 5; with 8 rows and readSkip 10, the list is
                          // cleared.
                          if( readSkip > 0 )
                            {
                              if( results.DOs.size() > readSkip )
                                {
                                  for( int i = 0; i < readSkip; i++ )
                                    {
                                      results.DOs.remove( 0 );
                                    }
                                }
                              else
                                {
                                  results.DOs.clear();
                                }
                            }

                          // Turns the cached handles into shells; rows not found in any cache go
                          // into results.lazy to be loaded one by one.
                          results = getCachedResults( results );

                                                

                          // resNum was counted before skipping. With skip 10 and limit 5, resNum
                          // 15 means the limit was filled, and the flag is raised if the cached
                          // query holds more rows or is incomplete.
                          if (databaseLimit != 0 && resNum == (readSkip + databaseLimit) )
                          {     
                            int cachedResultsNum = queryCachedItem.getResultNum();

                            if( resNum < cachedResultsNum )
                              {
                                // the cached query holds more rows than the limit
                                databaseLimitExceeded = true;
                              }
                            else if( resNum == cachedResultsNum && !queryCachedItem.isCompleteResult() )
                              {
                                // the cached result is incomplete, more rows may exist
                                databaseLimitExceeded = true;
                              }
                          }

                          // Cached rows are used only if they fill the limit or maxDBrows, or if
                          // the cached result is complete. Even then, the estimated time to load
                          // the lazy rows (average per-oid time × count, e.g. 4 ms × 5 = 20 ms)
                          // must not exceed the original query time; otherwise the database is
                          // read.
                          if( ( databaseLimit != 0 && resNum == (readSkip + databaseLimit) ) 
                            || ( maxDBrows != 0 && resNum+results.skippedUnique == maxDBrows )
                            || queryCachedItem.isCompleteResult() )
                            {
                              int lazyTime = AndJoinEntryDO.statistics.getQueryByOIdAverageTime() * results.lazy.size();

                              if( lazyTime <= queryCachedItem.getTime() )
                                {
                                  resultsFromQCache=true;
                                  getQueryByOIds( results.lazy, startQueryTime );
                                }
                              else
                                {
                                  databaseLimitExceeded = false;
                                }
                            }
                          else
                            {
                              databaseLimitExceeded = false;
                            }
                        }
                    }
                }
            }

          // userHitDb overrides any cache result and sends the query to the database in the else
          // branch.
          if( !userHitDb && resultsFromQCache )
            {
              // results are built from the full cache hits
              if( AndJoinEntryDO.cache.isFull()
                  && AndJoinEntryDO.isFullCacheNeeded
                  && !hitDb
                  && maxDBrows == 0
                  && databaseLimit == 0
                  && readSkip == 0
                  && !builder.isMultiTableJoin() && !tableModified
                  && ( currentHandle == null || !isQueryByOId || hasNonOidCond ) )
                {
                  // Reached only on the full-cache path. The oid and query-cache paths fail the
                  // condition above and keep the shells they already built.
                  results = new QueryResult();
                  // readSkip is 0 here by the condition above, so this only checks that cacheHits
                  // is non-empty; otherwise results stays empty.
                  if( readSkip < cacheHits.size() )
                    {
                      results.DOs = new Vector();
                      AndJoinEntryDO DO = null;
                      AndJoinEntryDataStruct DS = null;
                      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";
                      int resNumber = 0;
                      Vector uniqueResults = new Vector();
                      for( int i = 0; i < cacheHits.size(); i++ )
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.get( i );
                          // A copy in the transaction cache is preferred so that uncommitted
                          // changes are returned; loadData skips it.
                          if( transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null )
                                {
                                  findInTransactionCache = true;
                                }
                            }
                          if( !findInTransactionCache )
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(), transaction );
                            }
                          // With unique set, each handle is added once, in the first order met in
                          // cacheHits.
                          if( unique )
                            {
                              if( !uniqueResults.contains( cachePrefix + DS.get_Handle() ) )
                                {
                                  uniqueResults.add( cachePrefix + DS.get_Handle() );
                                  results.DOs.add( DO );
                                  resNumber++;
                                }
                            }
                          else
                            {
                              results.DOs.add( DO );
                              resNumber++;
                            }
                        }
                      // Marks that results.DOs holds objects directly rather than DOShell
                      // wrappers, which the copy into DOs below depends on.
                      readDOs = true;
                    }
                }
            }
          else
            {
              AndJoinEntryDO.printMsg(7, "...going to db... resultsFromQCache:" + resultsFromQCache );

              // Database path: used when no cache answered or when userHitDb was set.
              dbQuery = AndJoinEntryDO.createQuery( transaction );
              if( uniqueInstance )
                builder.setCurrentFetchSize(1);
              
              results = new QueryResult();
              int resultCount = 0;
              boolean bHasMoreResults = false;
              // complete result is read only if doesn't set lazy loading
              if( (
                    AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()
                  ||
                    isCaching()
                  )
                  && !builder.getPreventPrimaryKeySelect() 
                  && !loadData )
                {
                  builder.resetSelectedFields();
                  builder.setSelectClause(
                          "SHKAndJoinTable."+ AndJoinEntryDO.get_OIdColumnName()+", " +"SHKAndJoinTable." +  AndJoinEntryDO.get_versionColumnName() );
                }
              else
                {
                  builder.setSelectClause( AndJoinEntryDO.columnsNameString );
                }
              dbQuery.query(this);
              if( !unique )
                {
                  int iteration = 0;
                  try
                    {

                      // next() is called before the limit test, so when the limit stops the loop
                      // one extra row has been fetched and bHasMoreResults is true. For example,
                      // limit 5 on 7 rows stops on the sixth row.
                      while( (bHasMoreResults=resultSet.next()) && ( databaseLimit == 0 || (results.DOs.size() < databaseLimit))) 
                        {
                        Date currentQueryTime = new Date();
                        long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();

                        // Checked on each row; exceeding the limit throws SQLException, which is
                        // logged and then mapped to DataObjectException below.
                        if( queryTimeLimit > 0 && passedQueryTime > queryTimeLimit )
                          {
                            AndJoinEntryDO.printMsg( 4, "Forced query interrupt, query time limit exceeded (errID=10)." );
                            AndJoinEntryDO.printMsg( 7, "Forced query interrupt, query time limit exceeded (errID=10)"
                                                +"( QueryTimeLimit = "
                                                +queryTimeLimit
                                                +" : PassedQueryTime = "+passedQueryTime+" ) "
                                                +"SQL = "+builder.getSQLwithParms() );
                            throw new SQLException( "Forced query interrupt (errID=10)." );
                          }
                          AndJoinEntryDO newDO;
                          if( (AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()|| isCaching() )&& !builder.getPreventPrimaryKeySelect() && !loadData  )
                            {
                              newDO = AndJoinEntryDO.ceInternal( new ObjectId(resultSet.getBigDecimal( CoreDO.get_OIdColumnName() )), transaction );
                              newDO.set_Version( resultSet.getInt( AndJoinEntryDO.get_versionColumnName() ) );
                            }
                          else
                            {
                              newDO = AndJoinEntryDO.ceInternal(resultSet, transaction);
                            }
                          // An object created without a transaction is logged with a stack trace
                          // when its transaction check is on, to locate the caller.
                          if ((transaction == null)  &&(newDO != null))
                          		{
                          		if (newDO.isTransactionCheck()) {
                          		
                          		AndJoinEntryDO.printMsg(4, "DO without transaction context is created : Database: "+ newDO.get_OriginDatabase() + " AndJoinEntryDO class, oid: " + newDO.get_Handle()+", version: "+newDO.get_Version()+ " \n");
                          		
                          		new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                          		}
                          		}                          
                          // New DO read from DB and will be
                          // stored to Query Cache if this query is not
                          // fully created yet.
                          if (queryItem != null)
                            {
                              queryItem.add( (AndJoinEntryDataStruct)((AndJoinEntryDO)newDO).originalData_get() );
                            }

                          // Rows before readSkip are read and cached but not returned; with
                          // readSkip 2, rows 0 and 1 are dropped.
                          if( resultCount >= readSkip )
                            {
                              shell = new DOShell( newDO );
                              results.DOs.add( shell );
                            }
                          resultCount++;
                          iteration++;
                        }
              
                    }
                  catch( SQLException e )
                    {
                      DODS.getLogChannel().write( 3, "(SQLError):(ReadingResultSet):(errID=50):("+e.getMessage()+")" );
                      DODS.getLogChannel().write( 7, "(SQLError):(ReadingResultSet):(errID=50):(element-at:"+iteration+") sql = "+builder.getSQLwithParms() );
                      throw e;
                    }
                }
              else
                {
                  int iteration = 0;
                  // Duplicates are found by handle; a repeated handle does not count toward
                  // readSkip or the result.
                  HashSet hsResult = new HashSet(readSkip+databaseLimit);
                  try
                    {
                      while( (bHasMoreResults=resultSet.next()) && ( databaseLimit == 0 || results.DOs.size() < databaseLimit) ) 
                        {
                          Date currentQueryTime = new Date();
                          long passedQueryTime = currentQueryTime.getTime() - startQueryTime.getTime();

                          if( queryTimeLimit > 0 && passedQueryTime > queryTimeLimit )
                            {
                              AndJoinEntryDO.printMsg( 4, "Forced query interrupt, query time limit exceeded (errID=20)." );
                              AndJoinEntryDO.printMsg( 7, "Forced query interrupt, query time limit exceeded (errID=20)"
                                                +"( QueryTimeLimit = "
                                                +queryTimeLimit
                                                +" : PassedQueryTime = "+passedQueryTime+" ) "
                                                +"SQL = "+builder.getSQLwithParms() );
                              throw new SQLException( "Forced query interrupt (errID=20)." );
                            }

                          
                          AndJoinEntryDO newDO;
                          if( (AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading()||isCaching() )&& !builder.getPreventPrimaryKeySelect() && !loadData  )
                            {
                              newDO = AndJoinEntryDO.ceInternal( new ObjectId(resultSet.getBigDecimal( CoreDO.get_OIdColumnName() )), transaction );
                              newDO.set_Version( resultSet.getInt( AndJoinEntryDO.get_versionColumnName() ) );
                            }
                          else
                            {

                              newDO = AndJoinEntryDO.ceInternal(resultSet, transaction);
                              
                            }

                          if ((transaction == null)  &&(newDO != null))
                          		{
                          		if (newDO.isTransactionCheck()) {
                          	  		
                          		AndJoinEntryDO.printMsg(4, "DO without transaction context is created : Database: "+ newDO.get_OriginDatabase() + " AndJoinEntryDO class, oid: " + newDO.get_Handle()+", version: "+newDO.get_Version()+ " \n");
                          		
                          		new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
                          		}
                          		}                          

                          
                          // New DO read from DB and will be
                          // stored to Query Cache if this query is not
                          // fully created yet.
                          if (queryItem != null)
                            {
                              queryItem.add( (AndJoinEntryDataStruct)((AndJoinEntryDO)newDO).originalData_get() );
                            }

                          // each handle is taken only once
                          if( !hsResult.contains( (String)newDO.get_Handle() ) )
                            {
                              hsResult.add( (String) newDO.get_Handle() );
                              if( resultCount >= readSkip )
                                {
                                  shell = new DOShell( newDO );
                                  results.DOs.add( shell );
                                }
                              resultCount++;
                            }
                          iteration++;
                        }
                    }
                  catch( SQLException e )
                    {
                      DODS.getLogChannel().write( 3, "(SQLError):(ReadingResultSet):(errID=40)("+e.getMessage()+")" );
                      DODS.getLogChannel().write( 7, "(SQLError):(ReadingResultSet):(errID=40):(element-at:"+iteration+") sql = "+builder.getSQLwithParms() );
                      
                      throw e;
                    }
                }
                // Only a stop caused by the limit leaves bHasMoreResults true; with databaseLimit
                // 0 the loop ends only when next() returns false, so this does not fire.
                if( results.DOs.size() == databaseLimit && bHasMoreResults )
                {
                  resultSet.close();
                  this.databaseLimitExceeded=true;
                }

                // A result is marked complete when the rows ran out. When maxDBrows is set, the
                // limit must also lie below it; for example, maxDBrows 100 with limit 20 and no
                // rows left gives a complete result.
                if( maxDBrows > 0 )
                  {
                    if( !bHasMoreResults && databaseLimit > 0 && databaseLimit < maxDBrows )
                        queryItem.setCompleteResult( true );
                  }
                else
                    if( !bHasMoreResults )
                        queryItem.setCompleteResult( true );

              Date stopQueryTime = new Date();
              queryTime = stopQueryTime.getTime() - startQueryTime.getTime();


              // The elapsed time is stored with queryItem; the cache path compares it with the
              // lazy-load estimate.
              if( queryItem != null )
                {
                  queryItem.setTime( Long.valueOf("" +queryTime ).intValue() );
                  if( queryCachedItem != null )
                    {
                      // The cached entry is replaced when the new read is complete, when order
                      // matters and the old entry was modified, or when the new read holds more
                      // rows.
                      if( queryItem.isCompleteResult() ||
                          (queryCachedItem.isModifiedQuery() && isOrderRelevant()) ||
                          queryCachedItem.getResultNum() < queryItem.getResultNum() )
                        {
                           
                            if( builder.isMultiTableJoin() )
                                ((QueryCache)AndJoinEntryDO.cache).addMultiJoinQuery( queryItem );
                            else
                                 if( hitDb )
                                        ((QueryCache)AndJoinEntryDO.cache).addComplexQuery( queryItem );
                                   else
                               	          ((QueryCache)AndJoinEntryDO.cache).addSimpleQuery( queryItem );

                        }
                      else
                        {
                          // Otherwise the old entry is marked complete if it holds fewer rows than
                          // both the requested skip+limit and maxDBrows.
                          if( queryCachedItem.getResultNum() < ( readSkip + databaseLimit ) 
                            && queryCachedItem.getResultNum() < maxDBrows )
                            queryCachedItem.setCompleteResult( true );
                        }

                      if( queryItem.getResultNum() 
                          < 
                          ( readSkip + databaseLimit ) 
                        && queryItem.getResultNum() 
                          < 
                          maxDBrows )
                        queryItem.setCompleteResult( true );
                    }
                }

                // A slow query is only logged; the result is still returned.
                if( maxExecuteTime > 0 && queryTime > maxExecuteTime )
                  {

                    AndJoinEntryDO.printMsg( 4,
                                        "sql = "+builder.getSQLwithParms()+
                                        " execute time = "+queryTime+
                                        "max table execute time = "+ maxExecuteTime );

                  }


            }

          if(results != null)
            {
              // With requireUniqueInstance, more than one row is an error; cache sizes and
              // contents are logged first to help trace stale cache entries.
              if (results.DOs.size() > 1 && uniqueInstance)
                {
                  AndJoinEntryDO.printMsg(4, "==================");
                  AndJoinEntryDO.printMsg(4, "will throw non-unique exception");
                  AndJoinEntryDO.printMsg(4, "results.DO.size()="+ results.DOs.size());
                  AndJoinEntryDO.printMsg(4, "results.DO="+ results.DOs);
                  AndJoinEntryDO.printMsg(4, "datastruct cache size "+ AndJoinEntryDO.cache.getCacheAdministration( 0 ).getCacheSize());
                  AndJoinEntryDO.printMsg(4, "simple qry cache size "+ AndJoinEntryDO.cache.getCacheAdministration( 1 ).getCacheSize());
                  AndJoinEntryDO.printMsg(4, "complex qy cache size "+ AndJoinEntryDO.cache.getCacheAdministration( 2 ).getCacheSize());
                  AndJoinEntryDO.printMsg(4, "multij qry cache size "+ AndJoinEntryDO.cache.getCacheAdministration( 3 ).getCacheSize());
                  AndJoinEntryDO.printMsg(4, "cache content "+ AndJoinEntryDO.cache.getCacheContent());
                  AndJoinEntryDO.printMsg(4, "==================");
                  throw new NonUniqueQueryException("Too many\trows returned from database");
                }

              this.DOs = new AndJoinEntryDO[ results.DOs.size() ];

              // Full-cache results hold objects directly, while every other path holds DOShell
              // wrappers whose dataObject is copied out.
              if( readDOs )
                {
                  for(int i = 0; i< results.DOs.size(); i++ )
                  {
                    this.DOs[i] = (AndJoinEntryDO)results.DOs.elementAt(i);
                  }
                }
              else
                {
                  for(int i = 0; i< results.DOs.size(); i++ )
                  {
                    this.DOs[i] = (AndJoinEntryDO)(( DOShell ) results.DOs.elementAt(i)).dataObject;
                  }
                }
              this.arrayIndex = 0;
            }
          else
            {
              this.DOs = new AndJoinEntryDO[]{};
            }

              // Statistics are kept separately for pure oid lookups and for other queries.
              if( isQueryByOId && !hasNonOidCond )
                {
                  AndJoinEntryDO.statistics.incrementQueryByOIdNum();
                  AndJoinEntryDO.statistics.updateQueryByOIdAverageTime( Long.valueOf("" +queryTime ).intValue(), 1 );
                }
              else
                {
                  AndJoinEntryDO.statistics.incrementQueryNum();
                  AndJoinEntryDO.statistics.updateQueryAverageTime( Long.valueOf("" +queryTime).intValue() );
                }
        } 
      catch( SQLException se )
        {
          // SQL errors are wrapped in DataObjectException, with the message chosen from the SQL
          // state and vendor error code; a missing state gives a generic message.
          if (null == se.getSQLState())
            {
              throw new DataObjectException(
                "Unknown SQLException", se);

            }
          if (se.getSQLState().startsWith("02")
            && se.getErrorCode() == 100)
            {
              throw new DataObjectException(
                "Update or delete\tDO is out of synch", se);
            }
          else if (se.getSQLState().equals("S1000")
            && se.getErrorCode() == -268)
            {
              throw new DataObjectException(
                "Integrity constraint\tviolation", se);
            }
          else
            {
              throw new DataObjectException( "Data Object\tError", se );
            }
        } 
      catch( ObjectIdException oe ) 
        {
          throw new DataObjectException( "Object ID Error", oe) ;
        } 
      catch( DatabaseManagerException de )
        {
          throw new DataObjectException( "Database connection\tError", de);
        } 
      finally
        {
                // The DBQuery is released whether the read succeeded or failed.
                if( null != dbQuery ) dbQuery.release();
        }
    }

  /**
   * Unlike the constructors, a negative value is stored in maxDBrows unchanged.
   */
  public void setMaxRows( int maxRows ) throws DataObjectException, NonUniqueQueryException
    {
      this.maxDBrows = maxRows;

      builder.setMaxRows( maxRows );
    }


  public int getMaxRows()
    {
      return maxDBrows;
    }

  /**
   * Read by _runQuery when deciding whether a modified cached query can be reused.
   */
  public boolean isOrderRelevant()
    {
      return orderRelevant;
    }

  public void setOrderRelevant(boolean newOrderRelevant)
    {
      this.orderRelevant = newOrderRelevant;
    }

  /**
   * Overrides the configured limit for this instance; 0 disables the per-row interrupt.
   */
  protected void setQueryTimeLimit( int qTimeLimit )
    {
      this.queryTimeLimit = qTimeLimit;
    }

  protected void setMaxExecuteTime( int maxExeTime )
    {
      this.maxExecuteTime = maxExeTime;
    }


  /**
   * Takes a result whose DOs vector holds row handles without the "<db>.SHKAndJoinTable." prefix
   * and rebuilds it as DOShell objects. Null entries are dropped.
   */
  public QueryResult getCachedResults(QueryResult result) throws DataObjectException
    {
      Vector tempVec = result.DOs;
      if( tempVec == null )
        {
          return null;
        }
      result.DOs = new Vector();
      result.lazy = new Vector();
      DOShell shell = null;
      AndJoinEntryDO cacheDO = null;
      AndJoinEntryDataStruct cacheDS = null;

      String handle = "";

      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";

      for(int i=0;i<tempVec.size();i++)
        {
          if(tempVec.get(i) != null)
            {
              cacheDO = null; cacheDS = null;

              handle = (String)tempVec.get(i);
              shell = new DOShell( handle );
              // Lookup failures are swallowed, so a row that cannot be resolved is simply treated
              // as not cached.
              if(transaction != null && _tr_(transaction).getTransactionCache() != null && !loadData)
                {
                  try
                    {
                      cacheDO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle( 
                                                  cachePrefix + handle  );
                    }
                  catch(Exception e)
                    {
                    }
                }
              if(cacheDO == null)
                {
                  cacheDS = (AndJoinEntryDataStruct)AndJoinEntryDO.cache.getDataStructByHandle( 
                                  cachePrefix + handle );
                  if( cacheDS != null )
                    {
                      try
                        {
                          cacheDO = AndJoinEntryDO.ceInternal( cacheDS.get_OId(),transaction );
                        }
                      catch(Exception e)
                        {
                        }
                    }
                }
              // The same shell goes into both lists, so filling its dataObject later in
              // getQueryByOIds completes DOs too. For example, handles a,b,c with only b cached
              // give three shells, with a and c lazy.
              if(cacheDO == null)
                {
                  result.lazy.add( shell );
                }
              else
                {
                  shell.dataObject = cacheDO;
                }
              result.DOs.add( shell );
            }
        }
      return result;
    }

  /**
   * Runs the query if needed and writes the rows in WebRowSet XML. The document is built in a
   * StringWriter first, so ow receives nothing if building fails.
   */
  public void writeXML(Writer ow) 
      throws DataObjectException, NonUniqueQueryException
  {
    AndJoinEntryDO[] arr = getDOArray();
    try
      {
        Writer w = new StringWriter();
        AndJoinEntryDataStruct.writeXMLhead(w);
        writeXMLProperties(w);
        AndJoinEntryDataStruct.writeXMLMetadata(w);
        w.write("  <wrs:data>\n");
        for(int i=0;i<arr.length;i++)
        {
          arr[i].get_DataStruct().writeXMLData(w);
        }
        w.write("  </wrs:data>\n");
        w.write("</wrs:webRowSet>\n");
        ow.write( w.toString() );
      }
    catch(DataObjectException e)
      {
        throw e;
      }
    catch(Exception e)
      {
        throw new DataObjectException("Writing of WebRowSet",e);
      }
  }

  /**
   * Writes the WebRowSet properties block; only the command, the table name and the sync-provider
   * entries carry values, and the rest are empty elements.
   */
  private void writeXMLProperties(Writer w) throws DataObjectException
  {
    try
      {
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
        w.write("    <wrs:table-name>"
                    + "SHKAndJoinTable"+"</wrs:table-name>\n");
        w.write("    <wrs:url></wrs:url>\n");
        w.write("    <wrs:sync-provider>\n");
        w.write("      <wrs:sync-provider-name>"
                +getClass().getName()
                +"</wrs:sync-provider-name>\n");
        w.write("      <wrs:sync-provider-vendor>"
                +"Together Relational Objects"
                +"</wrs:sync-provider-vendor>\n");
        w.write("      <wrs:sync-provider-version>"
                +"7.0-5"
                +"</wrs:sync-provider-version>\n");
        w.write("      <wrs:sync-provider-grade>"
                +"LOW"
                +"</wrs:sync-provider-grade>\n");
        w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
        w.write("    </wrs:sync-provider>\n");
        w.write("  </wrs:properties>\n");
      }
    catch(Exception e)
      {
        throw new DataObjectException("Writing of WebRowSet",e);
      }
  }

  /**
   * Runs the query on first use; later calls return the same array until reset().
   */
  public AndJoinEntryDO[] getDOArray()
    throws DataObjectException, NonUniqueQueryException
    {
      if(needToRun)
        {
          runQuery();
        }
      return (AndJoinEntryDO[])DOs;
    }

  /**
   * Iterator-style access over the same array as getDOArray; once the array is exhausted it keeps
   * returning null.
   */
  public AndJoinEntryDO getNextDO() 
    throws DataObjectException, NonUniqueQueryException 
    {
      if(needToRun)
        {
          runQuery();
        }
      if(null == DOs)
        {
          return null;
        }
      if( arrayIndex < DOs.length )
        {
          return DOs[arrayIndex++];
        }
      return null;
    }

  /**
   * Adds a primary-key condition. The handle is "<db>.SHKAndJoinTable.<oid>", and in full-cache
   * mode every hit with a different handle is removed.
   */
  public void setQueryOId(ObjectId oid) 
    {
      String handle = getLogicalDatabase()+"."+ "SHKAndJoinTable" + "." + oid.toString();
      if( AndJoinEntryDO.cache.isFull()  && AndJoinEntryDO.isFullCacheNeeded )
        {
          AndJoinEntryDataStruct DS = null;
          for( int i=0; i< cacheHits.size(); i++ )
            {
              DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );
              String cacheHandle = null;
              try
              {
                cacheHandle = DS.get_CacheHandle();
              }
              catch( Exception e ) { }
              // A hit whose cache handle cannot be read is kept rather than removed.
              if( cacheHandle != null )
                {
                  if( !cacheHandle.equals( handle ) )
                    {
                      // Post-decrement keeps the index on the element that slid into the removed
                      // slot.
                      cacheHits.removeElementAt( i-- );
                    }
                }
            }
        }

      // Only the first oid is a pure lookup; a second oid condition marks the query as general, so
      // _runQuery uses the normal paths.
      if( isQueryByOId )
        {
          hasNonOidCond = true;
        }
      else
        {
          currentHandle = handle;
        }
      isQueryByOId = true;

      try
        {
          Condition cond = new Condition( 5, 
                                          handle, 
                                          "=" );
          // Any failure here, such as a null queryItem when the caching level is not 2, is only
          // logged, while the SQL condition is still added.
          queryItem.addCond( cond );
          
        }
      catch(Exception e)
        {
          AndJoinEntryDO.printMsg( 7, " AndJoinEntryQuery class\n : condition are not added" );
        }

      builder.addWhere( AndJoinEntryDO.PrimaryKey , oid.toBigDecimal(), "=");
    }

  /**
   * Parses the handle into an ObjectId; getQueryByOIds uses this to look up lazy rows.
   */
  public void setQueryHandle(String handle) 
    throws ObjectIdException 
    {
      ObjectId oid = new ObjectId(handle);
      setQueryOId( oid );
    }

  public void requireUniqueInstance() 
    {
      uniqueInstance = true;
    }

  public void setLoadData(boolean newValue)
    {
      loadData = newValue;
    }

  /**
   * Reports true when loadData is set, or when lazy loading or caching would select only oid and
   * version.
   */
  public boolean getLoadData()
    {
      if(loadData)
        {
          return true;
        }
      else
        {
          return AndJoinEntryDO.getConfigurationAdministration().getTableConfiguration().isLazyLoading() ||
                 isCaching();
        }
    }

  /**
   * Prepares the object for a new query. It clears conditions and results, takes a fresh snapshot
   * of the full cache, and creates a new queryItem at caching level 2. hitDb, userHitDb, unique,
   * readSkip, databaseLimit, databaseLimitExceeded, maxDBrows and orderRelevant are not reset.
   */
  public void reset()
        {
      // When the cache outgrows its count limit (for example, 1200 rows against a limit of 1000),
      // the static isFullCacheNeeded flag is cleared, which turns the full-cache path off for
      // every later query of this table.
      if( AndJoinEntryDO.cache.isFull() 
          && AndJoinEntryDO.isFullCacheNeeded
          && AndJoinEntryDO.cache.getTableConfiguration().getFullCacheCountLimit() > 0
          && AndJoinEntryDO.cache.getCacheAdministration( 0 ).getCacheSize() >
              AndJoinEntryDO.cache.getTableConfiguration().getFullCacheCountLimit() )
        {
          AndJoinEntryDO.isFullCacheNeeded = false;
        }
      tableModified=false;
      if( AndJoinEntryDO.cache.isFull()  && AndJoinEntryDO.isFullCacheNeeded )
        {
            cacheHits = new Vector();
        // While the cache is still loading asynchronously, the snapshot would be partial, so the
        // database is forced through hitDatabase().
        if( AndJoinEntryDO.isAsynchCacheLoadNeeded() )
          {
          hitDatabase();
            }
          else
            {
          if( transaction != null  && _tr_(transaction).isTableModified( "SHKAndJoinTable" ) )
                tableModified=true;
              else
              {
              Map m = AndJoinEntryDO.cache.getCacheContent();
          if( null != m )
              {
            // The snapshot is copied while holding the map's monitor, so concurrent writers that
            // lock the same map cannot change it mid-copy.
            synchronized( m )
            {
                cacheHits.addAll( m.values() );
            }
              }
            }
        }
        }
      this.DOs = null;

      uniqueInstance = false;
      needToRun = true;
      isQueryByOId = false;
      hasNonOidCond = false;
      loadData = false;
      builder.reset();
      if( AndJoinEntryDO.cache.getLevelOfCaching() == 2 )
        {
          queryItem = ((QueryCache)AndJoinEntryDO.cache).newQueryCacheItemInstance( logicalDatabase );
        }
      // Without a simple cache, every query goes to the database or the complex query cache.
      if( !AndJoinEntryDO.isSimpleCacheUsed() )
        {

          hitDb = true;
        }
    }

  
  private boolean exactFlag(boolean exact) {
  	
  	
  	return (exact);
  	
  }
  

  /**
   * Callback invoked through DBQuery.query(this); it applies fetch size, timeout and maximum
   * execute time just before execution and keeps the ResultSet for the caller's loop.
   */
  public ResultSet executeQuery(DBConnection conn) throws SQLException {
    builder.setCurrentFetchSize( iCurrentFetchSize );
    builder.setCurrentQueryTimeout( iCurrentQueryTimeout );
    builder.setMaxExecuteTime( maxExecuteTime );
    resultSet = builder.executeQuery(conn);
    return resultSet;
    }

  /**
   * Always throws; rows are delivered only through getNextDO/getDOArray.
   */
  public Object next(ResultSet rs) throws SQLException, ObjectIdException
    {
      throw new ObjectIdException(
            "next()\tshould not be used.\t Use getNextDO() instead.");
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
   * Before the query has run and with no limit, a SELECT count(*) is issued without loading rows;
   * readSkip, unique and transaction merges are not applied on that path. Otherwise the query runs
   * and the array length is returned, e.g. at most 10 with databaseLimit 10.
   */
  public int getCount() throws NonUniqueQueryException,
                                          DataObjectException,
                                          SQLException,
                                          DatabaseManagerException
    {
      int rowCount = 0;
      if(needToRun && databaseLimit == 0 )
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


   /**
    * Set the cursor type parameters  
    */
    public void set_CursorType( int resultSetType, int resultSetConcurrency )
    {       
        builder.setCursorType( resultSetType, resultSetConcurrency );
    }

  public void set_FetchSize( int iCurrentFetchSizeIn)
    {
      this.iCurrentFetchSize=iCurrentFetchSizeIn;
    }
  /**
   * -1 (the default) is reported as QueryBuilder's default fetch size.
   */
  public int get_FetchSize()
    {
      return this.iCurrentFetchSize<0 ? QueryBuilder.getDefaultFetchSize() : this.iCurrentFetchSize ;
    }
  public int get_QueryTimeout()
    {
      return this.iCurrentQueryTimeout;
    }
  /**
   * A negative timeout is replaced by QueryBuilder's default.
   */
  public void set_QueryTimeout(int iQueryTimeoutIn)
    {
      this.iCurrentQueryTimeout=(iQueryTimeoutIn<0 ? QueryBuilder.getDefaultQueryTimeout(): iQueryTimeoutIn );
    }
  /**
   * Swaps in a count(*) select clause, runs the query and reads the "counter" column. The finally
   * block restores the previous clause, closes the builder and clears resultSet, so the object can
   * still run its normal query afterwards.
   */
  public int selectCount() 
    throws SQLException,        
      DatabaseManagerException
    {
      int rowCount = 0;
      String tempClause = builder.getSelectClause();
      builder.setSelectClause(" count(*) as \"counter\" ");
      DBQuery dbQuery = null;
      try
        {
          dbQuery = AndJoinEntryDO.createQuery( transaction );
          dbQuery.query(this);
          resultSet.next();
          rowCount = resultSet.getInt("counter");
        }
      finally
        {
          if( null != dbQuery ) dbQuery.release();
          builder.close();
          resultSet=null;
          builder.setSelectClause(tempClause);
        }
      return rowCount;
    }

  /**
   * Decides whether the cache is used as the row source. A percentage of -1 means no and 0 means
   * yes. Otherwise the used percentage must exceed percentage × 100, e.g. 0.5 gives a threshold of
   * 50, so 60 percent used returns true. A statistics failure counts as no.
   */
  private boolean isCaching() 
    {
      double cachePercentage;
      double usedPercentage = 0;
	  
	  cachePercentage = AndJoinEntryDO.cache.getCachePercentage();
	  if ( cachePercentage == -1.0 )
		return false;
	  if ( cachePercentage == 0.0 )
		return true;

	  try {
		usedPercentage = AndJoinEntryDO.getConfigurationAdministration().getStatistics().
							getCacheStatistics(0).
								getUsedPercents();
	  } catch ( Exception ex ) {
		return false;
	  }
	  
	  if ( usedPercentage > AndJoinEntryDO.cache.getCachePercentage()*100.0 )
		return true;
	  
	  return false;
	
    }

  /**
   * A plain cast: null passes through, and a non-cached transaction throws ClassCastException,
   * which executeQueryInsideTxCache absorbs.
   */
  private static CachedDBTransaction _tr_( DBTransaction dbt ) 
    {
      return (CachedDBTransaction)dbt;
    }



////////////////////////////Begin-Query-CallbackCode////////////////////////////

  private String fixCaseSensitiveCondition(String cmp_op)
    {
      // With a case-sensitive table, the lower-case operators x, %x%, x% and %x become upper-case
      // forms, u becomes U, and %xxxx becomes "="; any other operator is unchanged.
      if(AndJoinEntryDO.getConfigurationAdministration().
            getTableConfiguration().isCaseSensitive() 
           )
        {  
          if(cmp_op.equals("%x%"))
            {
               return "%X%";
            }
          if(cmp_op.equals("x%"))
            {
               return "X%";
            }
          if(cmp_op.equals("%x"))
            {
               return "%X";
            }
          if(cmp_op.equals("%xxxx"))
            {
               return "=";
            }
          if(cmp_op.equals("x"))
            {
               return "X";
            }
          if(cmp_op.equals("u"))
            {
               return "U";
            }
        }
      return cmp_op;
    }

   /**
    * Returns the full handles "<db>.SHKAndJoinTable.<oid>" of all matching rows by selecting only
    * the oid column. Any error is printed and rethrown as a plain SQLException, and the original
    * select clause is restored in every case.
    */
   Vector collectOIds() throws SQLException
   {
       Vector res = new Vector();
       String tempClause = builder.getSelectClause();
       builder.setSelectClause( " "+"SHKAndJoinTable"+"."+ AndJoinEntryDO.get_OIdColumnName() +" " );
       
       DBQuery dbQuery = null;
          
       try {
         dbQuery = AndJoinEntryDO.createQuery( transaction );
          dbQuery.query(this);

          while(resultSet.next()) {
	  
	     String _OId = logicalDatabase+"."+"SHKAndJoinTable"+"."+resultSet.getBigDecimal( AndJoinEntryDO.get_OIdColumnName() ).toString();

	     res.add( _OId );
           }         
     
           
         
           } catch(Exception dme ) {

               dme.printStackTrace();
                       
                       	throw new SQLException("collect OId failed");
	   } finally {

                  if( dbQuery != null )
		 dbQuery.release();
                
	         
	         builder.close();
	         resultSet=null;
	     
	         builder.setSelectClause(tempClause);
	     }

         return res;
   }

  public void setQueryProcess( 
      ProcessDO x, String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";

      // A referenced object bound to a different transaction is rejected; a check happens only
      // when both sides have a transaction.
      if( transaction != null && x != null)
        {
          if(x.get_transaction() != null)
         if(!transaction.equals(x.get_transaction()))
          {
          throw new
               DataObjectException(
                  "Referenced DO doesn't belong the same transaction.");
         }
      }

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

      // Condition index 0 is the same index _helperReconstrQuery maps back to the Process column;
      // a non-null object is stored by its data struct.
      if(x != null)
        {
          CoreDataStruct xDataStruct = x.get_DataStruct();
          cond = new Condition(
            0, 
            xDataStruct, 
            cmp_op );
        }
      else
        {
          cond = new Condition(
            0, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              // Once isTableModified reports true, cacheHits is cleared and no in-memory filtering
              // is done; the query then falls to the database.
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          // The transaction's copy of each row is compared when present, so
                          // uncommitted changes affect the filtering.
                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      ProcessDO m = ((AndJoinEntryDO)DO).getProcess();

                      // Rows whose Process fails QueryBuilder.compare are removed. With hits A,B,C
                      // and B failing at i=1, B is removed, i goes back to 0, and the loop then
                      // tests C.
                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      // The SQL term is always added, so the database path sees the same condition as the
      // in-memory filter.
      builder.addWhere( AndJoinEntryDO.Process,x,cmp_op );
    }

  public void oid_setQueryProcess(
      ObjectId x,
      String cmp_op)
    throws DataObjectException, QueryException
    {
      // If the referenced process is held in the transaction cache, the object form is used
      // instead, so the comparison includes that object's data and the transaction check.
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";
      String xStr=null;
      ProcessDO fkDO = null;
      if( x!=null )
        {
          xStr = x.toString();
          if( transaction != null && _tr_(transaction).getTransactionCache() != null )
            {
              String fkCachePrefix = getLogicalDatabase()+"."+ "SHKProcesses" +"." + xStr;
              fkDO = (ProcessDO) ((CachedDBTransaction)_tr_(transaction)).getTransactionCache().getDOByHandle(fkCachePrefix );
            }
        }
      if( x != null && fkDO != null )
        {
          this.setQueryProcess( fkDO, cmp_op );
        }
      else
      {

      // Otherwise the raw oid is compared; a null x gives a null string for the SQL term and a
      // null Condition value.
      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

        {
          cond = new Condition(
            0, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      // The in-memory check compares oids rather than loaded process objects.
                      ObjectId m = ((AndJoinEntryDO)DO).objectId_getProcess();

                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.Process,xStr, cmp_op );
       
    }
  }

  /**
   * A value that cannot form an ObjectId is reported as DataObjectException.
   */
  public void oid_setQueryProcess(
      BigDecimal x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryProcess( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }

  public void oid_setQueryProcess(
      String x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryProcess( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }
  /**
   * The single-argument overloads here and below default the operator to "=".
   */
  public void oid_setQueryProcess(
      ObjectId x )
    throws DataObjectException, QueryException
     {
         oid_setQueryProcess( x, "=");
     }
  public void oid_setQueryProcess(
      String x )
    throws DataObjectException, QueryException
     {
         oid_setQueryProcess( x, "=");
     }
  public void oid_setQueryProcess(
      BigDecimal x )
    throws DataObjectException, QueryException
     {
         oid_setQueryProcess( x, "=");
     }

  public void setQueryProcess(
      ProcessDO x )      
    throws DataObjectException, QueryException
    {
         setQueryProcess( x, "=");
    }
  
	
  /**
   * Ordering sets hitDb, so the full-cache and simple-query-cache paths are skipped for this
   * query.
   */
  public void addOrderByProcess( boolean direction_flag ) 
    {
      hitDb = true;
      builder.addOrderByColumn( "Process", (direction_flag ? "ASC" : "DESC")  );
    }
  
	
  public void addOrderByProcess() 
    {
      hitDb = true;
      builder.addOrderByColumn( "Process", "ASC" );
    }
  

  /**
   * Same flow as setQueryProcess, but for the BlockActivity column with condition index 1.
   */
  public void setQueryBlockActivity( 
      ActivityDO x, String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";

      if( transaction != null && x != null)
        {
          if(x.get_transaction() != null)
         if(!transaction.equals(x.get_transaction()))
          {
          throw new
               DataObjectException(
                  "Referenced DO doesn't belong the same transaction.");
         }
      }

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

      if(x != null)
        {
          CoreDataStruct xDataStruct = x.get_DataStruct();
          cond = new Condition(
            1, 
            xDataStruct, 
            cmp_op );
        }
      else
        {
          cond = new Condition(
            1, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      ActivityDO m = ((AndJoinEntryDO)DO).getBlockActivity();

                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.BlockActivity,x,cmp_op );
    }

  /**
   * Same flow as oid_setQueryProcess, but for BlockActivity; the transaction cache is searched
   * under the SHKActivities table name.
   */
  public void oid_setQueryBlockActivity(
      ObjectId x,
      String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";
      String xStr=null;
      ActivityDO fkDO = null;
      if( x!=null )
        {
          xStr = x.toString();
          if( transaction != null && _tr_(transaction).getTransactionCache() != null )
            {
              String fkCachePrefix = getLogicalDatabase()+"."+ "SHKActivities" +"." + xStr;
              fkDO = (ActivityDO) ((CachedDBTransaction)_tr_(transaction)).getTransactionCache().getDOByHandle(fkCachePrefix );
            }
        }
      if( x != null && fkDO != null )
        {
          this.setQueryBlockActivity( fkDO, cmp_op );
        }
      else
      {

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

        {
          cond = new Condition(
            1, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      // Rows are compared by the BlockActivity oid.
                      ObjectId m = ((AndJoinEntryDO)DO).objectId_getBlockActivity();

                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.BlockActivity,xStr, cmp_op );
       
    }
  }

  /**
   * Parse failures here and in the String overload become DataObjectException.
   */
  public void oid_setQueryBlockActivity(
      BigDecimal x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryBlockActivity( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }

  public void oid_setQueryBlockActivity(
      String x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryBlockActivity( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }
  public void oid_setQueryBlockActivity(
      ObjectId x )
    throws DataObjectException, QueryException
     {
         oid_setQueryBlockActivity( x, "=");
     }
  public void oid_setQueryBlockActivity(
      String x )
    throws DataObjectException, QueryException
     {
         oid_setQueryBlockActivity( x, "=");
     }
  public void oid_setQueryBlockActivity(
      BigDecimal x )
    throws DataObjectException, QueryException
     {
         oid_setQueryBlockActivity( x, "=");
     }

  public void setQueryBlockActivity(
      ActivityDO x )      
    throws DataObjectException, QueryException
    {
         setQueryBlockActivity( x, "=");
    }
  
	
  /**
   * Ordering by BlockActivity forces hitDb, as for the other order-by methods.
   */
  public void addOrderByBlockActivity( boolean direction_flag ) 
    {
      hitDb = true;
      builder.addOrderByColumn( "BlockActivity", (direction_flag ? "ASC" : "DESC")  );
    }
  
	
  public void addOrderByBlockActivity() 
    {
      hitDb = true;
      builder.addOrderByColumn( "BlockActivity", "ASC" );
    }
  

  /**
   * String column with condition index 2; unlike the reference setters, there is no transaction
   * ownership check.
   */
  public void setQueryActivityDefinitionId( 
      String x, String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";


      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

        {
          cond = new Condition(
            2, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      String m = ((AndJoinEntryDO)DO).getActivityDefinitionId();

                      // A null x is passed to QueryBuilder.compare unchanged.
                      if( !QueryBuilder.compare ( m, x, cmp_op)) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.ActivityDefinitionId, x, cmp_op );
    }

  public void setQueryActivityDefinitionId(
      String x )      
    throws DataObjectException, QueryException
    {
         setQueryActivityDefinitionId( x, "=");
    }
  
	
  /**
   * Forces hitDb, as for every order-by method.
   */
  public void addOrderByActivityDefinitionId( boolean direction_flag ) 
    {
      hitDb = true;
      builder.addOrderByColumn( "ActivityDefinitionId", (direction_flag ? "ASC" : "DESC")  );
    }
  
	
  public void addOrderByActivityDefinitionId() 
    {
      hitDb = true;
      builder.addOrderByColumn( "ActivityDefinitionId", "ASC" );
    }
  

	
  /**
   * Converts the user's wildcard syntax into database form, then applies it through
   * setDBMatchActivityDefinitionId.
   */
  public void setUserMatchActivityDefinitionId( 
      String x)
    throws DataObjectException, QueryException
    {
      String y = convertUserSearchValue( x );
      setDBMatchActivityDefinitionId( y );
    }
	
  public void setDBMatchActivityDefinitionId( 
      String x)
    throws DataObjectException, QueryException
    {
      // A value without wildcards, and with no automatic wildcard appended, becomes an equality
      // condition that the caches can evaluate; otherwise a match clause is added and hitDb is
      // set.
      if( !containsWildcards(x) && !builder.getUserStringAppendWildcard() )
        {
          setQueryActivityDefinitionId(x, "=");
        }
      else
        {
          builder.addMatchClause(AndJoinEntryDO.ActivityDefinitionId, x );
          hitDb = true;
        }
    }
				

  /**
   * Same flow as setQueryProcess, but for the Activity column with condition index 3.
   */
  public void setQueryActivity( 
      ActivityDO x, String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";

      if( transaction != null && x != null)
        {
          if(x.get_transaction() != null)
         if(!transaction.equals(x.get_transaction()))
          {
          throw new
               DataObjectException(
                  "Referenced DO doesn't belong the same transaction.");
         }
      }

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

      if(x != null)
        {
          CoreDataStruct xDataStruct = x.get_DataStruct();
          cond = new Condition(
            3, 
            xDataStruct, 
            cmp_op );
        }
      else
        {
          cond = new Condition(
            3, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      ActivityDO m = ((AndJoinEntryDO)DO).getActivity();

                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.Activity,x,cmp_op );
    }

  /**
   * Same flow as oid_setQueryProcess for Activity, looking up the referenced row under
   * SHKActivities.
   */
  public void oid_setQueryActivity(
      ObjectId x,
      String cmp_op)
    throws DataObjectException, QueryException
    {
      String cachePrefix = getLogicalDatabase()+"."+ "SHKAndJoinTable" +".";
      String xStr=null;
      ActivityDO fkDO = null;
      if( x!=null )
        {
          xStr = x.toString();
          if( transaction != null && _tr_(transaction).getTransactionCache() != null )
            {
              String fkCachePrefix = getLogicalDatabase()+"."+ "SHKActivities" +"." + xStr;
              fkDO = (ActivityDO) ((CachedDBTransaction)_tr_(transaction)).getTransactionCache().getDOByHandle(fkCachePrefix );
            }
        }
      if( x != null && fkDO != null )
        {
          this.setQueryActivity( fkDO, cmp_op );
        }
      else
      {

      hasNonOidCond = true;

      cmp_op = fixCaseSensitiveCondition(cmp_op);

      Condition cond = null;

        {
          cond = new Condition(
            3, 
            x, 
            cmp_op );
        }

      queryItem.addCond( cond );

      // operators x, X, u and U are evaluated only by the database
      if( cmp_op.equals( "x" ) || cmp_op.equals( "X" ) || cmp_op.equals( "U" ) || cmp_op.equals( "u" ) )
        {
          hitDb = true;
        }
      else
        {
          if(AndJoinEntryDO.cache.isFull() && AndJoinEntryDO.isFullCacheNeeded)
            {
              AndJoinEntryDO DO = null;
              AndJoinEntryDataStruct DS = null;
              if(!tableModified && transaction != null && _tr_(transaction).isTableModified( "" ))
                {
                  tableModified=true;
                  cacheHits.clear();
                }
              if(!tableModified)
                {
                  for( int i =0; i < cacheHits.size(); i++ )
                    {
                      int localI = i;
                      try
                        {
                          boolean findInTransactionCache = false;
                          DS = (AndJoinEntryDataStruct)cacheHits.elementAt( i );

                          if(transaction != null && _tr_(transaction).getTransactionCache() != null )
                            {
                              DO = (AndJoinEntryDO)_tr_(transaction).getTransactionCache().getDOByHandle(
                                                                 cachePrefix + DS.get_Handle() );
                              if( DO != null)
                                {
                                  findInTransactionCache = true;
                                }
                            }

                          if(!findInTransactionCache)
                            {
                              DO = AndJoinEntryDO.ceInternal( DS.get_OId(),transaction );
                            }

                        }
                      catch(Exception ex)
                        {
                          throw new DataObjectException("Error in query member stuff", ex);
                        }
		      
                      ObjectId m = ((AndJoinEntryDO)DO).objectId_getActivity();

                      if( !QueryBuilder.compare ( m,x,cmp_op )) 
                        {
                          cacheHits.removeElementAt( localI );
                          i--;
                        }
                    }
                }
            }
        }
      builder.addWhere( AndJoinEntryDO.Activity,xStr, cmp_op );
       
    }
  }

  /**
   * Overloads for BigDecimal and String oids, with parse failures wrapped in DataObjectException.
   */
  public void oid_setQueryActivity(
      BigDecimal x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryActivity( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }

  public void oid_setQueryActivity(
      String x, 
      String cmp_op)
    throws DataObjectException, QueryException
     {
       try {
         oid_setQueryActivity( new ObjectId(x),cmp_op );
        }
      catch(ObjectIdException e)
        {
                        throw new DataObjectException("Failed to set", e);
       }
     }
  public void oid_setQueryActivity(
      ObjectId x )
    throws DataObjectException, QueryException
     {
         oid_setQueryActivity( x, "=");
     }
  public void oid_setQueryActivity(
      String x )
    throws DataObjectException, QueryException
     {
         oid_setQueryActivity( x, "=");
     }
  public void oid_setQueryActivity(
      BigDecimal x )
    throws DataObjectException, QueryException
     {
         oid_setQueryActivity( x, "=");
     }

  public void setQueryActivity(
      ActivityDO x )      
    throws DataObjectException, QueryException
    {
         setQueryActivity( x, "=");
    }
  
	
  /**
   * Forces hitDb, as for every order-by method.
   */
  public void addOrderByActivity( boolean direction_flag ) 
    {
      hitDb = true;
      builder.addOrderByColumn( "Activity", (direction_flag ? "ASC" : "DESC")  );
    }
  
	
  public void addOrderByActivity() 
    {
      hitDb = true;
      builder.addOrderByColumn( "Activity", "ASC" );
    }
  

  /**
   * Rebuilds one condition from a column index and its text value: 0 is Process, 1 is
   * BlockActivity, 2 is ActivityDefinitionId and 3 is Activity; other indexes do nothing. For
   * example, col 0 with "1000" calls oid_setQueryProcess(new BigDecimal("1000"), op). Any
   * exception only prints a line.
   */
  public static void _helperReconstrQuery( AndJoinEntryQuery q,int col,String value,String op )
   {
     try
       {
         switch( col )
           {
	   
                 case  0 : {
		              // A null value becomes a null ObjectId condition instead of being parsed.
		              if(null == value )
			      	q.oid_setQueryProcess((ObjectId)null, op );
		              else
				q.oid_setQueryProcess( new BigDecimal(value), op );
		              break;
		             }
                 case  1 : {
		              if(null == value )
			      	q.oid_setQueryBlockActivity((ObjectId)null, op );
		              else
				q.oid_setQueryBlockActivity( new BigDecimal(value), op );
		              break;
		             }
                 case  2  : {q.setQueryActivityDefinitionId( value, op ); break; }
                 case  3 : {
		              if(null == value )
			      	q.oid_setQueryActivity((ObjectId)null, op );
		              else
				q.oid_setQueryActivity( new BigDecimal(value), op );
		              break;
		             }

           }
      }
    catch(Exception e)
      {
          System.out.println("**************************  _helperReconstrQuery catch blok");
      }
  }

  /**
   * Clauses added directly to the builder are not recorded as cache conditions, so handing it out
   * sets hitDb.
   */
  public QueryBuilder getQueryBuilder()
    {
      hitDb = true;
      return builder;
    }

  /**
   * OR and parentheses cannot be mirrored by the cacheHits filtering, so they force hitDb;
   * runQuery also skips the transaction merge when the query text contains " OR ".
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
//////////////////////////////////End-Query-CallbackCode////////////////////////

  public static void saveCache( String root )
  {
    // Stores the query cache under
    // root/org/enhydra/shark/instancepersistence/data/AndJoinEntry/AndJoinEntry, using the
    // platform separator; it does nothing unless the cache is a QueryCacheImpl.
    String path = "org.enhydra.shark.instancepersistence.data.AndJoinEntry";
    String fullPath = root ;
    fullPath = fullPath +File.separatorChar+ path.replace('.',File.separatorChar) +File.separatorChar+ "AndJoinEntry";
    if( AndJoinEntryDO.cache instanceof QueryCacheImpl )
        ( (QueryCacheImpl)AndJoinEntryDO.cache ).saveCache( AndJoinEntryDO.class, fullPath);
  }

  public static void loadCache( String root )
  {
    // Reads the cache back from the same path saveCache uses; passing this query class gives the
    // cache the class to use for rebuilding its stored queries.
    String path = "org.enhydra.shark.instancepersistence.data.AndJoinEntry";
    String fullPath = root ;
    fullPath = fullPath +File.separatorChar+ path.replace('.',File.separatorChar) +File.separatorChar+ "AndJoinEntry";
    if( AndJoinEntryDO.cache instanceof QueryCacheImpl )
        ( (QueryCacheImpl)AndJoinEntryDO.cache ).loadCache( AndJoinEntryDO.class, AndJoinEntryQuery.class, fullPath);
  }

}
