package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.appserver.server.sql.StandardDatabaseManager;
import com.lutris.appserver.server.sql.standard.DatabaseConfiguration;
import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.classloader.MultiClassLoader;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.RDBColumn;
import com.lutris.dods.builder.generator.query.RDBTable;
import com.lutris.util.Config;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import org.enhydra.dods.Common;
import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.CacheAdministration;
import org.enhydra.dods.cache.ConfigurationAdministration;
import org.enhydra.dods.cache.DataStructCache;
import org.enhydra.dods.cache.QueryCacheImpl;
import org.enhydra.dods.cache.UpdateConfigurationAdministration;
import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.Statistics;
import org.enhydra.xml.XMLConfig;

/**
 * Data object of one row of SHKDeadlines: a deadline of an activity of a process. The rows are
 * read through DeadlineQuery; this class writes none.
 */
public class DeadlineDO extends GenericDO implements Serializable
{
    public static final String tableName = "SHKDeadlines";

    public static final RDBTable table = new RDBTable("SHKDeadlines");

    /**
     * null means no explicit OrderedResultSet setting. The value decides which constructor
     * ceInternal(ResultSet, ...) uses.
     */
    private static Boolean useOrderedWithTable = null;

    /**
     * The column list is built once at class load by initColumnsNameString. It stays null when
     * OrderedResultSet holds an invalid value or cannot be read.
     */
    static String columnsNameString = null;

    /**
     * It is shared by all instances. calculateCacheParameters may replace it with a reconfigured
     * object.
     */
    protected static DataStructCache cache;

    private static boolean asynchCacheLoadNeeded = false;
    private static boolean simpleCacheUsed = true;

    // Primary key column of this DODS object.
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());

    // Actual data container
    private DeadlineDataStruct data = null;
    // Transaction (containing database connection) to be used with db object
    private DBTransaction transaction = null;

    protected static Statistics statistics;

    /**
     * __refreshCache sets this. When it is true, addToCache rejects empty structs and ceInternal
     * loads missing data at once instead of lazily.
     */
    protected static boolean isFullCacheNeeded = false;

    private static String rootCache = null;
    /**
     * This is the lookup name of the transaction manager. The first __beginTx that gets past the
     * JTA check reads it, and __endTx reuses it.
     */
    protected static String __tmln = null;

    private static String logicalDbName;

    private String __the_handle;

    public static final RDBColumn Process = new RDBColumn(table, "Process", true);

    public static final RDBColumn Activity = new RDBColumn(table, "Activity", true);

    public static final RDBColumn CNT = new RDBColumn(table, "CNT", true);

    public static final RDBColumn TimeLimit = new RDBColumn(table, "TimeLimit", true);

    public static final RDBColumn TimeLimitTZO = new RDBColumn(table, "TimeLimitTZO", true);

    public static final RDBColumn ExceptionName = new RDBColumn(table, "ExceptionName", true);

    public static final RDBColumn IsSynchronous = new RDBColumn(table, "IsSynchronous", true);

    public static final RDBColumn IsExecuted = new RDBColumn(table, "IsExecuted", true);

    // referenced DOs, created on first access from the ObjectIds in the data struct
    private ProcessDO valueOfProcess = null;
    private ActivityDO valueOfActivity = null;

    static{

        // Register with the transaction factory, if it is available. A missing class or method
        // is ignored silently, while a failing call is only printed.
        try{
            // The factory is looked up by name, so this class loads whether or not the factory is
            // present.
            Method m = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory")
                .getMethod("registerDO", String.class, String.class, String[].class, String[].class);
            m.invoke(null, tableName,
                     "org.enhydra.shark.instancepersistence.data.DeadlineDO",
                     new String[] { },
                     new String[] { "org.enhydra.shark.instancepersistence.data.ProcessDO",
                                    "org.enhydra.shark.instancepersistence.data.ActivityDO" });
        }catch(ClassNotFoundException e){
        }catch(IllegalAccessException e){
            System.err.println("Oops!"+e);
        }catch(InvocationTargetException e){
            System.err.println("Oops!"+e);
        }catch(IllegalArgumentException e){
            System.err.println("Oops!"+e);
        }catch(SecurityException e){
        }catch(NoSuchMethodException e){
        }
        // Any failure in this block is swallowed, so the class still loads. Settings already read
        // keep their values and the rest stay at their defaults.
        try{
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
            String dbName = logicalDbName;

            // OrderedResultSet is either absent or "oldStyle", giving "SHKDeadlines.*" with
            // useOrderedWithTable null. "withPrefix" sets it to true, and "noPrefix" to false. Any
            // other value is logged and leaves the column list unset.
            String orderedResultSetStr = null;
            useOrderedWithTable = null;
            try{
                orderedResultSetStr =
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(dbName)).getDriverProperty("OrderedResultSet");
                if(orderedResultSetStr != null){
                    if(orderedResultSetStr.equalsIgnoreCase("oldStyle")){//if old style (only *)in statement
                        initColumnsNameString(null);
                    }else{
                        if(orderedResultSetStr.equalsIgnoreCase("withPrefix")){//if prefixed table name in statement
                            useOrderedWithTable = Boolean.TRUE;
                            initColumnsNameString(useOrderedWithTable);
                        }else if(orderedResultSetStr.equalsIgnoreCase("noPrefix")){// if no prefix in statement
                            useOrderedWithTable = Boolean.FALSE;
                            initColumnsNameString(useOrderedWithTable);
                        }else{ //if value isn't oldstyle, noPrefix or withPrefix
                            printMsg(7, "DeadlineDO : Invalid value for OrderedResultSet parameter. Using default. ");
                        }
                    }
                }else{
                    initColumnsNameString(null);
                }
            }catch (DatabaseManagerException dmEx){ //if there is ,for any reason, unable to read data
                printMsg(7, "DeadlineDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }
            XMLConfig cf = Common.getDodsConf();
            String cacheClassPath = null;
            String cacheClassName = null;

            // A failure in this lookup also goes to the outer catch, which skips everything below,
            // including the QueryCacheImpl default.
            String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().
                                          findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();
            try {
                // An explicit query cache class from the database configuration takes precedence.
                // Next comes a class loaded from the configured CacheJar and CacheClassName. The
                // last resort is QueryCacheImpl.
                if(queryCacheImplClass == null) {
                    cacheClassPath = cf.getText("CacheJar");
                    cacheClassName = cf.getText("CacheClassName");
                    if (cacheClassPath != null && cacheClassName != null) {
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);
                        Class cacheClass = loader.loadClass(cacheClassName);
                        cache = (DataStructCache)cacheClass.newInstance();
                        // The loaded instance is used as a factory. The object it returns replaces
                        // it as the cache.
                        cache =cache.newInstance();
                    } else {
                        cache = new QueryCacheImpl();
                    }
                } else {
                    Class cacheClass = Class.forName(queryCacheImplClass);
                    cache = (DataStructCache)cacheClass.newInstance();
                    cache = cache.newInstance();
                }
            } catch (Exception e) {
            }
            // Any loading failure above is swallowed, and this default then takes its place.
            if(cache == null) {
                cache = new QueryCacheImpl();
            }

            // This throws when caching is disabled. The outer catch then skips statistics, the
            // cache parameters and the initial load.
            DeadlineDO.readCacheConfiguration(get_logicalDBName());

            // This fills the static statistics field, which ceInternal uses to count lazy loads.
            DeadlineDO.get_statistics();
            // This must run before the priority check below. It can set that priority from the row
            // count and replace cache.
            DeadlineDO.calculateCacheParameters();

            // A non-negative asynchronous priority leaves the load to a later asynchronous pass.
            // Otherwise the cache is filled now. It is logged when a size limit is set.
            if(cache.getAsynchLoadPriority() >= 0) {
                // The load is then left to another caller. isAsynchCacheLoadNeeded reports it, and
                // refreshCache clears the flag.
                asynchCacheLoadNeeded = true;
            } else if(cache.getCacheAdministration(0).getMaxCacheSize() != 0) {
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.DeadlineDO");
                refreshCache();
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.DeadlineDO");
            } else {
                refreshCache();
            }
        }catch(Exception e) {
        }
    }

    public String get_OriginDatabase() {
        return get_DataStruct().get_Database();
    }

    public DBTransaction get_transaction() {
        return transaction;
    }

    /**
     * Sets the transaction, unless a different one is already set.
     * Returns true if the given transaction is the one in use.
     */
    protected boolean setTransaction(DBTransaction trans) {
        boolean isOK = false;
        if (get_transaction() == null) {
            // The first transaction set stays. A different one later returns false and changes
            // nothing.
            transaction = trans;
            isOK = true;
        } else if (get_transaction().equals(trans)) {
            isOK = true;
        }
        return isOK;
    }

    public void originalData_set(Object value) {
        originalData = (DeadlineDataStruct)value;
    }

    /**
     * get DataStruct that is in use.
     * if data != null return that data struct
     * else it will return orginal data, readOnly data struct
     */
    public Object get_Data() {
        // Reads go to the working copy while one exists, and otherwise to the read-only original.
        return (data != null ? data : originalData);
    }

    public DeadlineDataStruct get_DataStruct() {
        return (DeadlineDataStruct)get_Data();
    }

    public Object originalData_get() {
        return originalData;
    }

    /**
     * Loads the data when it is not there yet, or when the struct is present but still empty.
     */
    private void checkLoad() throws DataObjectException {
        if ((originalData == null) || get_DataStruct().isEmpty()) {
            try {
                loadData();
            }
            catch (Exception e) {
                throw new DataObjectException("Unable to load data for DeadlineDO id=" + get_OId() + ", error = ", e);
            }
        }
    }

    protected DeadlineDO(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
           DataObjectException, DatabaseManagerException{
        super(id);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        // The origin database comes from the transaction's name if it has one, otherwise from the
        // class's logical database.
        if(originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        // The object goes into the transaction cache only after its origin database is set.
        addToTransactionCache(this, dbTrans);
    }

    /**
     * we think that is loaded data (if data struct isn't null and isn't empty)
     */
    public boolean isLoaded() {
        return ((originalData != null) && !get_DataStruct().isEmpty());
    }

    /* Load object data from the database til data struct */
    public void loadData()  throws SQLException,
       ObjectIdException,
           DataObjectException {
        // loadData copies in an identical object found by a unique OId query. An object without
        // OId, or not yet persistent, is left as it is.
        if ((originalData == null) && !get_DataStruct().isEmpty()) {
            originalData = new DeadlineDataStruct();
        }
        ObjectId id = get_OId();
        if (id == null) {
            return; // cannot retrieve...
        }
        if (!isPersistent()) {
            return; // cannot retrieve...
        }
        DeadlineQuery query = new DeadlineQuery(get_transaction());
        query.setQueryOId(id);
        // With a unique instance required, a second row raises NonUniqueQueryException, reported
        // below as a duplicate ObjectId. No row at all raises DataObjectException.
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);
            DeadlineDO obj = query.getNextDO();
            if (obj !=null) {
                this.makeIdentical(obj);
            } else {
                // If the object is null, then it is not in the database
                throw new DataObjectException("DeadlineDO DO not found for id=" + id);
            }
        }
        catch (NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

    public static Statistics get_statistics() {
        // Statistics are taken from the current cache on every call, so they follow a replaced
        // cache.
        statistics = cache.getStatistics();
        return statistics;
    }

    /**
     * Per-table settings come from "DB.<database>.SHKDeadlines" and cache settings from the
     * ".cache" subsection. A missing section is logged and passed on as null. With caching
     * disabled, this throws before reading anything.
     */
    public static void readCacheConfiguration(String database) throws CacheObjectException{

        if(getConfigurationAdministration().isDisabled()) throw new CacheObjectException("Caching is disabled");
        Config tableConfig = null;
        Config cacheConfig = null;
        try {
            tableConfig =
                (Config)DODS.getDatabaseManager().getConfig().getSection("DB." + database +
                                                                         "." + tableName);
        }catch(Exception ex) {
            printMsg(7, " DeadlineDO class" +
                     "\n : Using default configuration for '"+ tableName + "' table");
        }
        try {
            cacheConfig =
                (Config)DODS.getDatabaseManager().getConfig().getSection("DB." + database +
                                                                         "." + tableName + ".cache");
        }catch(Exception e) {
            printMsg(7, " DeadlineDO class" +
                     "\n : Using default cache configuration for '"+ tableName + "' table");
        }
        cache.readConfiguration(tableConfig, cacheConfig, database);
        rootCache = ((StandardDatabaseManager)DODS.getDatabaseManager()).
            getDatabaseManagerConfiguration().getCachePersistenceRoot();
    }

    public static boolean isAsynchCacheLoadNeeded() {
        return asynchCacheLoadNeeded;
    }

    public static int getAsynchLoadPriority() {
        return cache.getAsynchLoadPriority();
    }

    public static boolean isSimpleCacheUsed() {
        return simpleCacheUsed;
    }

    public static ConfigurationAdministration getConfigurationAdministration() {
        return cache;
    }

     /**
      * Opens a JTA transaction only when JTA is on for this database, or by the "defaults.JTA"
      * fallback, which defaults to false, and no transaction is active. Returns true only when it
      * began one, and callers commit only in that case.
      */
     protected static boolean __beginTx(String ldb) {
        try {
            // The per-database "DB.<ldb>.JTA" wins, and "defaults.JTA" is used only when it is
            // absent.
            if (!DODS.getDatabaseManager().getConfig().getBoolean("DB." + ldb + ".JTA",
                                                                  DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                return false;
            }

           // The lookup name is read once and kept for all later __beginTx and __endTx calls,
           // whatever database is passed.
           if (__tmln == null) {
                DatabaseConfiguration lDbConf =
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(ldb)).getDatabaseConfiguration();
                __tmln = lDbConf.getXaTransactionManagerLookupName();
            }
            TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
            // 6 = no transaction active
            if ((tm == null) || (tm.getStatus() != 6)) {
                return false;
            }
            // JTA timeouts are in seconds, so 4800 gives the whole refresh 80 minutes.
            tm.setTransactionTimeout(4800);
            tm.begin();
            return true;
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
            return false;
        }
    }

    /**
     * Commits through the same lookup name cached by __beginTx, so it must only follow a true
     * result from __beginTx. A failing commit is logged, not thrown.
     */
    protected static void __endTx() {
        try {
            TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
            tm.commit();
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
    }

    public static void refreshCache() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "REFRESH cache started utx:" + localTx);
            __refreshCache();
        } finally {
            // Only a transaction begun by this call is committed. A transaction that was already
            // active is left to its owner.
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * A maximum size of 0 means the data struct cache is off. Then only the administration refresh
     * and the statistics refresh happen.
     */
    private static void __refreshCache() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {

        // Administration 0 is the data struct cache. Its maximum size is read below, after this
        // refresh.
        getConfigurationAdministration().getCacheAdministration(0).refresh();

        String querySnt = cache.getInitialQueryCache();

        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();

        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
        //To refresh Data Struct cache the following steps is done:
        // 1.- load query
        // 2.- hit DB
        // 3.- set maxSize
        // 4.- setMaxRows
        // 5.- if a select is set then go to the DB and refresh the Data Struct cache.

        if(maxSize != 0){//DSCache is enabled
            cache.checkFull();

            if(cache.isFull()) {

                // FullCacheCountLimit decides whether the whole table is kept. 0 means never. A
                // positive limit means only when the row count is below it. A negative limit
                // means always.
                if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                    isFullCacheNeeded = false;
                } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {
                        //load query
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        // The temporary transaction starts with an empty transaction cache, so the
                        // rows are not matched to DOs left over from an earlier use.
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        DeadlineQuery query = new DeadlineQuery(tmpTransaction);

                        if(queryTimeoutCacheInit > 0)   query.set_QueryTimeout(queryTimeoutCacheInit);

                        if(queryTimeLimitCacheInit > 0)   query.setQueryTimeLimit(queryTimeLimitCacheInit);

                        if(maxExecuteTimeCacheInit > 0)   query.setMaxExecuteTime(maxExecuteTimeCacheInit);

                        try{
                            numOfRows = query.getCount();
                        }catch(NonUniqueQueryException ex) {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } finally {
                        if (tmpTransaction != null) {
                            // It is released in finally, so the connection goes back even when the
                            // count fails.
                            tmpTransaction.release();
                        }
                    }
                    // With a limit of 1000, 999 rows give full caching and 1000 rows do not.
                    if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) {
                        isFullCacheNeeded = true;
                    } else {
                        isFullCacheNeeded = false;
                    }
                } else {
                    //the table's data can be fully cached on start-up
                    isFullCacheNeeded = true;
                }
            }

            if(null != querySnt) {
                // 2.- hit DB
                DBTransaction tmpTransaction = null;
                try {
                    tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                    // This is emptied for the same reason as before the count above.
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    DeadlineQuery query = new DeadlineQuery(tmpTransaction);

                    if(queryTimeoutCacheInit > 0)   query.set_QueryTimeout(queryTimeoutCacheInit);

                    if(queryTimeLimitCacheInit > 0)   query.setQueryTimeLimit(queryTimeLimitCacheInit);

                    if(maxExecuteTimeCacheInit > 0)   query.setMaxExecuteTime(maxExecuteTimeCacheInit);

                    query.hitDatabase();
                    // 3.- set maxSize
                    int initMaxSize = 0;
                    // A positive initial size smaller than the maximum, or any positive initial
                    // size with an unlimited (negative) maximum, caps the load. It also gives up
                    // full caching.
                    if(cache.getInitialDSCacheSize() > 0) initMaxSize = cache.getInitialDSCacheSize();
                    // An initial size of 500 with a maximum of 2000 loads at most 500 rows, and so
                    // does 500 with a maximum of -1. An initial size of 3000 with a maximum of
                    // 2000 keeps 2000 and leaves the full-cache decision as it was.
                    if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }
                    // Anything other than a positive limit is passed as -1.
                    int maxAbs = maxSize > 0 ? maxSize : -1;
                    // 4.- setMaxRows
                    try {
                        query.setMaxRows(maxAbs);
                    }catch(NonUniqueQueryException nuEx) {
                        // A NonUniqueQueryException here is only printed, and the load goes on.
                        System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");
                    }

                    // "*" loads the whole table. Any other text is added as the WHERE condition of
                    // the initial load.
                    if(!querySnt.equals("*")) {
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }
                    try {
                        // 5.- if a select is set then go to the DB and
                        // refresh the Data Struct cache
                        if(cache.getInitialCacheFetchSize() > 0) {
                            // The fetch size is set only when it is positive.
                            query.set_FetchSize(cache.getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                        query.setLoadData(true);
                        // The query runs with load data on. The returned object itself is not
                        // used.
                        query.getNextDO();
                    }catch(NonUniqueQueryException ex) {
                        throw new ObjectIdException("Duplicate ObjectId");
                    }
                } finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
            }
        }

        cache.refreshStatistics();
        // Once a refresh has run, no asynchronous load is pending any more.
        asynchCacheLoadNeeded = false;
    }

    /**
     * Guards on what may enter the shared cache. An empty struct is rejected while the table is
     * meant to be fully cached, and a writable struct is always rejected. Both are thrown as
     * Error, not as checked exceptions.
     */
    public static synchronized void addToCache(DeadlineDataStruct newDS) {
        // only loaded, read-only data structs may go into the cache
        if(newDS.isEmpty() && cache.isFull() && isFullCacheNeeded){
            Error err = new Error("empty DS");
            DODS.getLogChannel().write(3, newDS.toString(),err);
            throw err;
        }
        if(!newDS.readOnly){
            Error err = new Error("not read only goes to Hollywood");
            DODS.getLogChannel().write(3, newDS.toString(),err);
            throw err;
        }
        cache.addDataStruct(newDS);
    }

    public void addToCache(){
        addToCache((DeadlineDataStruct)this.originalData_get());
    }

    private static void calculateCacheParameters() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        //load number of rows for the table
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        if(maxSize != 0){ //DSCache is enabled
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            // The row count is queried only when one of the two limits is positive.
            if(synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0) {
                DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                DeadlineQuery query = new DeadlineQuery(tmpTransaction);
                try{
                    numOfRows = query.getCount();
                }catch(NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                }finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
                // Large tables switch to asynchronous loading, with the row count as priority. A
                // priority that is already configured is kept.
                if(synchLoadRowCountLimit > 0 &&
                   numOfRows >= synchLoadRowCountLimit &&
                   getAsynchLoadPriority() < 0) {
                    // With a limit of 10000 and 25000 rows, a cache without a priority gets
                    // priority 25000. The returned object replaces the shared cache for every
                    // later call.
                    cache = (DataStructCache)UpdateConfigurationAdministration.
                        setAsynchLoadPriority(cache, numOfRows);
                }
                // At or above the simple-cache limit, the simple query cache (administration 1) is
                // given a maximum size of 0 and simpleCacheUsed becomes false.
                if(simpleCacheRowCountLimit > 0 && numOfRows >= simpleCacheRowCountLimit) {
                    simpleCacheUsed = false;
                    CacheAdministration simpleCache =
                        cache.getCacheAdministration(1);
                    simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
                }
            }
        }
    }

    /**
     * Creates a new database object or retrieves...
     */
    public static DeadlineDO ceInternal(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        boolean isNewDO = true;
        // A null OId yields null, not an object.
        if(null == id)
            return null;
        // Shared-cache key format "<logical db>.SHKDeadlines.<oid>".
        String cacheHandle = get_logicalDBName() +
            "." + tableName + "." + id.toString();
        DeadlineDO ret = null;
        DeadlineDataStruct data = null;
        // Inside a transaction, the same OId always yields the same DO instance.
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (DeadlineDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
            // Without a transaction or a transaction cache, isNewDO stays true.
            isNewDO = ret == null;
        }
        if(ret == null) {
            // The constructor registers the new object in the transaction cache, so a later lookup
            // with the same OId finds it.
            ret = (DeadlineDO)createDO(id, dbTrans);
        }

        // A DO without data first takes the read-only struct from the shared cache before any
        // database access.
        if(ret.get_DataStruct().isEmpty()) {
            data = findCachedObjectByHandle(cacheHandle);
            if(data !=null) { //if data is in cache
                // The cached struct is shared by reference with the shared cache, not copied.
                ret.originalData_set(data);
            }else{
                // A null get_logicalDBName() turns into "null.SHKDeadlines.<oid>" by string
                // concatenation. This is only logged, with a Throwable for the stack trace, and
                // creation goes on.
                if(cacheHandle.startsWith("null.")) {
                    DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
                }
            }
        }
        // Only a freshly created DO is marked persistent here. An instance taken from the
        // transaction cache keeps its own state.
        if(isNewDO)
            ret.setPersistent(true);

        // With lazy loading, a table that is not fully cached leaves the data unread until the
        // first accessor. Otherwise a cache miss is loaded from the database now.
        if(cache.getTableConfiguration().isLazyLoading() &&
           (!cache.isFull() || !isFullCacheNeeded)) {
            statistics.incrementLazyLoadingNum();

        } else {
            if(ret.get_DataStruct().isEmpty()) {
                ret.loadData();
            }
        }
        if(isNewDO)
            ret.markClean();
        return ret;
    }

    /**
     * Creates a new database object or retrieves...
     * @param rs
     *      Requires the following columns:  DeadlineDO.PrimaryKey
     */
    protected static DeadlineDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        if (null == rs)
            return null;
        DeadlineDO ret = null;
        BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());
        // This is the same key as in ceInternal(ObjectId, ...), built here from the BigDecimal OId
        // of the row.
        String cacheHandle = get_logicalDBName() +
            "." + tableName + "." + tmpOid;
        // Within one transaction, a row already represented by a DO reuses that instance. It is
        // filled from the row only if it has no loaded data yet.
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (DeadlineDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
        }
        if(null != ret) {
            // A reused instance that is already loaded keeps its data, and this row is not read
            // into it again.
            if(!ret.isLoaded())
                ret.initFromResultSet(rs);
            return ret;
        }

        // With an explicit OrderedResultSet setting, the object is built from its OId and then
        // filled. Otherwise the ResultSet constructor reads the OId itself.
        if(useOrderedWithTable != null) {
            ret = new DeadlineDO (new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        }else {
            ret = new DeadlineDO (rs, dbTrans);
        }
        return ret;
    }

    /**
     * Get the handle of this object as a string.
     */
    public String get_Handle() throws DatabaseManagerException {
        // The handle exists only after set_OId. Until then this throws.
        if (null == __the_handle)
            throw new DatabaseManagerException("ID not set ");
        return this.__the_handle;
    }

    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException,
           DatabaseManagerException {
        return new DeadlineDO(oid, dbTrans);
    }

    /**
     * Find an object in our application's shared cache.
     *@return the DataStruct having the DeadlineDO ID of the given handle.
     */
    public static DeadlineDataStruct findCachedObjectByHandle(String cacheHandle) {
        if (null == cacheHandle)
            return null;
        return (DeadlineDataStruct)cache.getDataStructByHandle(cacheHandle);
    }

    /**
     * Structs are shared by reference, not copied.
     */
    protected void makeIdentical(DeadlineDO orig) {
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    }

    public int get_Version(){
        // The version sits in the working copy when there is one, otherwise in GenericDO.
        return null != data ? data.get_Version() : super.get_Version();
    }

    public void set_Version(int _ver){
        // The version may never go down. A lower value only prints a stack trace and keeps the
        // current number. An equal value is accepted.
        if(_ver < get_Version()){
            new Throwable("WOW, (" + get_OId() + ") oldVer:" + this.get_Version() + ", new one is " + _ver).printStackTrace();
        }
        else if(null != data)
            data.set_Version(_ver);
        else
            super.set_Version(_ver);
    }

    /**
     * Gets the DeadlineDO ID of this object, which is of type ObjectId.
     */
    public ObjectId get_OId() {
        return   get_DataStruct().get_OId();
    }

    /**
     * Sets the DeadlineDO ID of this object's struct attribute.
     */
    protected void set_OId(ObjectId _oId) {
        // Creates the struct when none exists and sets the handle that get_Handle returns. It
        // also registers the object in the transaction cache under its new key.
        if (get_DataStruct() == null) {
            originalData = new DeadlineDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        // The handle is the OId text alone, not the "<db>.SHKDeadlines.<oid>" key of the shared
        // cache.
        __the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());
    }

    /**
     * After the row is read, the filled copy becomes the original, is made read-only and goes to
     * the shared cache, which accepts read-only structs only.
     */
    private synchronized void syncStructs(){
        if(null != data )
            originalData = data;
        this.data = null;
        ((DeadlineDataStruct)originalData).readOnly = true;
        // addToCache throws an Error for a writable struct, so readOnly must be set before this
        // call.
        addToCache();
    }

    /**
     * boolean isTransactionCheck()
     */
    protected boolean isTransactionCheck() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)DODS.getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getTransactionCheck();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * The referenced ProcessDO, created in this object's transaction on first access.
     */
    public ProcessDO getProcess() throws DataObjectException {
        // It is resolved once and kept until initFromResultSet clears it.
        if (null == valueOfProcess) {
            ObjectId fk = objectId_getProcess();
            if (null != fk) {
                try {
                    // Any failure, including a missing row, comes back as a DataObjectException
                    // that names the key.
                    valueOfProcess = ProcessDO.ceInternal(fk, get_transaction());
                } catch (Exception e) {
                    throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ProcessDO with ObjectId:"
                        + fk, e);
                }
            }
        }
        return valueOfProcess;
    }

    public ObjectId objectId_getProcess() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getProcess();
    }

    /**
     * The referenced ActivityDO, created in this object's transaction on first access.
     */
    public ActivityDO getActivity() throws DataObjectException {
        if (null == valueOfActivity) {
            ObjectId fk = objectId_getActivity();
            if (null != fk) {
                try {
                    valueOfActivity = ActivityDO.ceInternal(fk, get_transaction());
                } catch (Exception e) {
                    throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:"
                        + fk, e);
                }
            }
        }
        return valueOfActivity;
    }

    public ObjectId objectId_getActivity() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getActivity();
    }

    public BigDecimal getCNT() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getCNT();
    }

    public long getTimeLimit() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getTimeLimit();
    }

    public long getTimeLimitTZO() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getTimeLimitTZO();
    }

    public String getExceptionName() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getExceptionName();
    }

    public boolean getIsSynchronous() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getIsSynchronous();
    }

    public boolean getIsExecuted() throws DataObjectException {
        checkLoad();
        return get_DataStruct().getIsExecuted();
    }

  public static synchronized String get_logicalDBName() {
		// It is resolved once from the manager's default database. The method is synchronized, so
		// concurrent first calls see one value.
		if (logicalDbName == null) {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		}
        return logicalDbName;
    }

	public static DBQuery createQuery() throws DatabaseManagerException,
		SQLException {
		try {
			return DODS.getDatabaseManager().createQuery(DeadlineDO.get_logicalDBName());
		} catch (DatabaseManagerException e) {
			String err = "";
			// Without a logical database name the message stays empty, but the cause is still
			// attached.
			if (null != DeadlineDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"DeadlineDO.logicalDBName='" +
						DeadlineDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + DeadlineDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}

	public static DBQuery createQuery(DBTransaction trans)
		throws DatabaseManagerException, SQLException {
		try {
			// Without a transaction, the query runs against this class's logical database.
			return (null == trans) ? createQuery() : trans.createQuery();
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != DeadlineDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"DeadlineDO.logicalDBName='" +
						DeadlineDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + DeadlineDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}

  protected DeadlineDO(ResultSet rs, DBTransaction dbTrans) throws SQLException,
     ObjectIdException,
     DataObjectException, DatabaseManagerException{
      super(rs);
      setTransaction(dbTrans);
      String originDatabase = null;
      if(dbTrans != null) {
          originDatabase = dbTrans.getDatabaseName();
      }
      if(originDatabase == null) {
          originDatabase = get_logicalDBName();
      }
      get_DataStruct().set_Database(originDatabase);
      // Data is filled in before the object is put into the transaction cache, so other lookups
      // through that cache never see an empty instance.
      initFromResultSet(rs);
      addToTransactionCache(this, dbTrans);
      // An object read through a transaction is also handed to that transaction's lockDO.
      if(dbTrans != null)
          dbTrans.lockDO(this);
  }

  /**
   * Copies the current row into the data struct, which then becomes the read-only original and
   * goes to the shared cache. The object is left clean and persistent.
   */
  private void initFromResultSet(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        if(null == get_DataStruct()) {
            originalData = new DeadlineDataStruct();
        }
        if(data == null) {
            // The row is written into a duplicate, never into originalData itself, because
            // originalData may be the read-only struct that the shared cache holds.
            data = ((DeadlineDataStruct)originalData).duplicate();
            data.readOnly = false;
        }
        data.set_Empty(false);
        // The version column is read only with versioning on. set_Version does not lower a newer
        // version that is already held.
        if(versioning)
            this.set_Version(rs.getInt(get_versionColumnName())); //retrive version number
        // A NULL foreign key becomes a null ObjectId, and getProcess or getActivity then return
        // null.
        BigDecimal fk = rs.getBigDecimal("Process");
        data.setProcess(null == fk ? null : new ObjectId(fk));
        fk = rs.getBigDecimal("Activity");
        data.setActivity(null == fk ? null : new ObjectId(fk));
        data.setCNT(rs.getBigDecimal("CNT"));
        // JDBC getLong and getBoolean return 0 and false for SQL NULL. A NULL TimeLimit therefore
        // reads as 0 and a NULL flag as false. getBigDecimal and getString return null.
        data.setTimeLimit(rs.getLong("TimeLimit"));
        data.setTimeLimitTZO(rs.getLong("TimeLimitTZO"));
        data.setExceptionName(rs.getString("ExceptionName"));
        data.setIsSynchronous(rs.getBoolean("IsSynchronous"));
        data.setIsExecuted(rs.getBoolean("IsExecuted"));
        // referenced DOs are created again from the new ObjectIds on next access
        valueOfProcess = null;
        valueOfActivity = null;
        setPersistent(true);  // read from the database
        markClean();
        // syncStructs must run last. It turns the filled copy into the read-only original, so
        // every field must already be set and the object already marked clean.
        syncStructs();
  }

    private static void initColumnsNameString(Boolean para){
        if(para == null) {
            columnsNameString = "SHKDeadlines.*";
        }
        else {
            columnsNameString = "";
            String tName;
            if(para.booleanValue()){
                tName = "@T@_SHKDeadlines_@@.";
            }else{
                tName = "@F@_SHKDeadlines_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            // A prefixed list without versioning, with P as the prefix, reads "P<oid column>,
            // PProcess, PActivity, PCNT, PTimeLimit, PTimeLimitTZO, PExceptionName,
            // PIsSynchronous, PIsExecuted".
            columnsNameString = tName + oidStr + ", ";
            // With versioning on, the version column is listed twice, second and last. The last
            // append then has no trailing ", ", so only the branch without versioning trims.
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr + ", ";
            }
            columnsNameString = columnsNameString + tName + "Process" + ", ";
            columnsNameString = columnsNameString + tName + "Activity" + ", ";
            columnsNameString = columnsNameString + tName + "CNT" + ", ";
            columnsNameString = columnsNameString + tName + "TimeLimit" + ", ";
            columnsNameString = columnsNameString + tName + "TimeLimitTZO" + ", ";
            columnsNameString = columnsNameString + tName + "ExceptionName" + ", ";
            columnsNameString = columnsNameString + tName + "IsSynchronous" + ", ";
            columnsNameString = columnsNameString + tName + "IsExecuted" + ", ";
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr;
            }else{
                // Drops the trailing ", " left by the last column, which is 2 characters.
                columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
            }
        }
    }
}
