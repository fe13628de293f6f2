/*
 * Maps one row of SHKResourcesTable, holding Username and Name, to a data object, and keeps row
 * structs in a class-wide cache shared by all instances. The static initializer picks the cache
 * implementation and reads its configuration and row-count limits. It then either refreshes the
 * cache at once or only flags an asynchronous load. Given an OId, ceInternal looks in the
 * transaction's object cache, then in the shared cache by handle, and reads the database only when
 * needed; given a result-set row, it reuses a transaction-cached object or builds one from the
 * row. Setters copy the read-only original struct into a writable one and flag changed columns,
 * save and modifyDO insert or update through a transaction, and on success finalizeInsert or
 * finalizeUpdate promote the copy into the shared cache. The static setup must have run first,
 * since ceInternal, save and the statement builders read cache or statistics.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBRowUpdateException;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManager;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ExtendedDBConnection;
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
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RDBColumn;
import com.lutris.dods.builder.generator.query.RDBTable;
import com.lutris.dods.builder.generator.query.RefAssertionException;
import com.lutris.util.Config;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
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
import org.enhydra.dods.exceptions.AssertionDataObjectException;
import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.Statistics;
import org.enhydra.xml.XMLConfig;

/**
 * Data object for one row of SHKResourcesTable (a user name and a name). It keeps two structs:
 * originalData is the last known database state and stays read-only, while data is a writable
 * copy made on the first change. Class-wide cache settings live in static fields set by the
 * static initializer.
 */
public class ResourceDO extends GenericDO implements Serializable 
{
    /**
     * Used in the shared-cache handles, the configuration section names and the SQL statements
     * built below.
     */
    public static final String tableName = "SHKResourcesTable";
        
    public static final RDBTable table = new RDBTable("SHKResourcesTable");

    /**
     * Null, TRUE or FALSE as chosen from OrderedResultSet in the static initializer. When it is
     * non-null, ceInternal(ResultSet) builds the object from its OId and then reads the row,
     * instead of using the ResultSet constructor.
     */
    private static Boolean useOrderedWithTable = null;
    
    /**
     * Select column list built by initColumnsNameString. It stays null when OrderedResultSet has
     * an unrecognised value or reading that property fails.
     */
    static String columnsNameString = null;

    /**
     * -1 means not yet read. objectIdentityType() fills it from the table configuration on the
     * first call, and every instance then shares that value.
     */
    private static int objectIdentityType = -1;
    /**
     * Shared by every instance: it holds data structs keyed by handle and exposes the
     * configuration and the cache administrations, of which indexes 0 to 3 are used below. It is
     * assigned during static setup and may be replaced by calculateCacheParameters.
     */
    protected static DataStructCache cache;

    /**
     * True when the cache reports an asynchronous load priority of zero or more. __refreshCache
     * sets it back to false after it runs.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Cleared by calculateCacheParameters when the table's row count reaches the simple-cache row
     * limit.
     */
    private static boolean simpleCacheUsed = true;

    // Primary key column of this DODS object. 
    
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());

    // Actual data container
    private ResourceDataStruct data  = null;
    // Transaction (containing database connection) to be used with db object
    private DBTransaction transaction = null;

    /**
     * Taken from the cache by get_statistics during static setup. The insert and update statement
     * builders and ceInternal increment its counters.
     */
    protected static Statistics statistics;

    /**
     * Decided by __refreshCache from the full-cache count limit. addToCache and ceInternal consult
     * it only together with cache.isFull().
     */
    protected static boolean isFullCacheNeeded = false;
    
    /**
     * JNDI name of the transaction manager. __beginTx looks it up once and keeps it here, and
     * __endTx reuses it.
     */
    protected static String __tmln = null;
    
    /**
     * Default logical database name, filled in during static setup or lazily by get_logicalDBName.
     */
    private static String logicalDbName;

    /**
     * Plain OId string set by set_OId. Unlike the shared-cache key, it carries no database or
     * table prefix.
     */
    private String __the_handle;

    /**
     * Set when a failed insert leaves the object marked deleted in memory.
     */
    protected boolean deleted;


    public static final RDBColumn Username = 
	new RDBColumn(table, "Username", true);
    
        // data is already read from the database through the getXXX() call
        // and then changed by some setXXX() call
    private boolean changedUsername = false;

    /**
     * Passed to markNewValue as the upper length bound when Username is set.
     */
    public static final int Username_MaxLength = 100;

    public static final RDBColumn Name = 
	new RDBColumn(table, "Name", true);
    
        // data is already read from the database through the getXXX() call
        // and then changed by some setXXX() call
    private boolean changedName = false;

    public static final int Name_MaxLength = 100;
    /**
     * Cleared while initFromResultSet fills the object from a row, so the setters it calls do not
     * trigger doAutoSave and write the same row straight back.
     */
    private boolean autoSaveAllowed = true;

    /**
     * Checked by checkLoad and by both statement builders, which refuse to write while it is true.
     */
    private boolean isDeletedFromDatabase = false;
    
    static{
        
        // Register with the transaction factory, if it is available
        try{
            // The transaction factory is optional. Reflection keeps this class loadable without
            // it. A missing class or method is ignored silently, while a failing call is only
            // printed. AssignmentDO and ProcessRequesterDO refer to this table; it refers to none.
            Method m = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory")
                .getMethod("registerDO", String.class, String.class, String[].class, String[].class);
            m.invoke(null, tableName,
                     "org.enhydra.shark.instancepersistence.data.ResourceDO",
                     new String[] { "org.enhydra.shark.instancepersistence.data.AssignmentDO",
                                    "org.enhydra.shark.instancepersistence.data.ProcessRequesterDO" },
                     new String[] { });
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
        try{        
            // Any exception in the rest of this static setup is caught at the end and dropped.
            // Class loading then continues with whatever fields were set before the failure.
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
            String dbName = logicalDbName;
            
            // OrderedResultSet is either absent or "oldStyle", giving "SHKResourcesTable.*" with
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
                            printMsg(7, "ResourceDO : Invalid value for OrderedResultSet parameter. Using default. ");
                        }
                    }
                }else{
                    initColumnsNameString(null);
                }
            }catch (DatabaseManagerException dmEx){ //if there is ,for any reason, unable to read data
                printMsg(7, "ResourceDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }
            // Cache implementation choice: a class named in the database configuration wins.
            // Otherwise a class is loaded from the jar given by CacheJar and CacheClassName in the
            // DODS configuration, and failing both, QueryCacheImpl is used.
            XMLConfig cf = Common.getDodsConf();
            String cacheClassPath = null;
            String cacheClassName = null;
        
            
            String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().
                                          findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();
            try {
                if(queryCacheImplClass == null) {
                    cacheClassPath = cf.getText("CacheJar");
                    cacheClassName = cf.getText("CacheClassName");
                    if (cacheClassPath != null && cacheClassName != null) {
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);
                        Class cacheClass = loader.loadClass(cacheClassName);
                        // The first instance only serves as a factory; the result of its
                        // newInstance() becomes the cache.
                        cache = (DataStructCache)cacheClass.newInstance();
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
            // Any exception during the selection above is swallowed. If no instance was assigned
            // by then, QueryCacheImpl is used, so later static code has a cache to call.
            if(cache == null) {
                cache = new QueryCacheImpl();
            }
        
            // Throws CacheObjectException when caching is disabled. The outer catch then skips
            // reading statistics, calculating parameters and the initial cache load.
            ResourceDO.readCacheConfiguration(get_logicalDBName());
        
            ResourceDO.get_statistics();
            // Must run after readCacheConfiguration, because it reads the configured row-count
            // limits and may replace cache.
            ResourceDO.calculateCacheParameters();
        
            // There are three cases. A non-negative asynchronous priority defers loading and only
            // sets the flag. A non-zero max size loads now, with log messages around the load. A
            // zero size still calls refreshCache, which then skips loading, refreshes statistics
            // and clears the flag.
            if(cache.getAsynchLoadPriority() >= 0) {
                asynchCacheLoadNeeded = true;
            } else if(cache.getCacheAdministration(0).getMaxCacheSize() != 0) {
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ResourceDO");
                refreshCache();
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ResourceDO");
            } else {
                refreshCache();
            }
        }catch(Exception e) {
        }
    }


  
    public String get_OriginDatabase() {
        // Database name stored in the struct by the constructors: the transaction's database when
        // it has one, else the default logical database.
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
        // Example: an object bound to transaction T keeps T. A later call with T returns true,
        // while a call with another transaction returns false and leaves T in place.
        if (get_transaction() == null) {
            transaction = trans;
            isOK = true;
        } else if (get_transaction().equals(trans)) {
            isOK = true;
        }
        return isOK;
    }
  
    public int objectIdentityType() {
        if(objectIdentityType == -1){
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        }
        return objectIdentityType;
    }
   
    public void originalData_set(Object value) {
        // The cast requires a ResourceDataStruct; any other type throws ClassCastException.
        originalData = (ResourceDataStruct)value;
    }

    /**
     * get DataStruct that is in use. 
     * if data != null return that data struct
     * else it will return orginal data, readOnly data struct
     */       
    public Object get_Data() {
        return (data != null ? data : originalData);
    }

    public ResourceDataStruct get_DataStruct() {
        return (ResourceDataStruct)get_Data();
    }
        
    public Object originalData_get() {
        return originalData;
    }

    /**
     * checks if data exists, if doesn't it will load it. 
     * if duplicateToo is true, invoking methods wants to set new values
     * and we have to check if data stuct allocated.
     * if not, it alocates new memory.
     */
    private void checkLoad(boolean duplicateToo) throws DataObjectException {
        // Reads from the database when there is no original struct or the struct in use is empty.
        // Any failure is wrapped in a DataObjectException that names the OId.
        if ((originalData == null) || get_DataStruct().isEmpty()) {
            try {
                loadData();
            }
            catch (Exception e) {
                throw new DataObjectException("Unable to load data for ResourceDO id=" + get_OId() + ", error = ", e);
            }
        }
        if (duplicateToo) {
            if (isDeletedFromDatabase) {
                throw new DataObjectException("Object " + get_OId() + " is deleted");
            }
            // The writable copy is made once. Later setters keep writing to that same copy until
            // syncStructs promotes it to originalData.
            if (data == null) {
                data = ((ResourceDataStruct)originalData).duplicate();
                data.readOnly = false;
            }
        }
    }
  
    protected ResourceDO(DBTransaction dbTrans) throws ObjectIdException, 
        DatabaseManagerException {
        // Virgin constructor. The origin database comes from the transaction, else the default
        // logical database, and it is stored in the struct before the object joins the transaction
        // cache.
        super(false);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if(originDatabase == null) {
            originDatabase = get_logicalDBName();
        }        
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
        // The virgin object is auto-saved only with a transaction and the AutoSaveCreateVirgin
        // setting. A failed save is logged at level 7 and not thrown, so construction still
        // succeeds.
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && (transaction != null)) {
            try {
                save(transaction, false);
            }
            catch (Exception ex) {
                printMsg(7, new StringBuffer().append("Failed to AutoSave virgin DO: " +
                                                      get_OriginDatabase() + " ResourceDO class" + "\n").toString());
            }
        }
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
        // Reached only when originalData is null while a writable struct exists and holds data;
        // originalData then gets a new struct.
        if ((originalData == null) && !get_DataStruct().isEmpty()) {
            originalData = new ResourceDataStruct();
        }
        ObjectId id = get_OId();
        // For an object with no OId, or one not yet in the database, nothing is read and the
        // struct is left as it is.
        if (id == null) {
            return; // cannot retrieve...
        }
        if (!isPersistent()) {
            return; // cannot retrieve...
        }   
        // A unique query on the OId with data loading on. makeIdentical then shares the found
        // object's structs. No row gives DataObjectException, and more than one row gives
        // ObjectIdException.
        ResourceQuery query = new ResourceQuery(get_transaction());
        query.setQueryOId(id);
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);
            ResourceDO obj = (ResourceDO)query.getNextDO();
            if (obj !=null) {
                this.makeIdentical(obj);
                
            } else {
                // If the object is null, then it is not in the database
                throw new DataObjectException("ResourceDO DO not found for id=" + id);
            }
        }
        catch (NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }


    protected ResourceDO(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
           DataObjectException, DatabaseManagerException{
        // Constructor for an existing OId. It reads nothing itself; loading is left to ceInternal
        // or to checkLoad on first access.
        super(id);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if(originDatabase == null) {
            originDatabase = get_logicalDBName();
        }        
        get_DataStruct().set_Database(originDatabase);                    
        addToTransactionCache(this, dbTrans);        
    }
  
    public static Statistics get_statistics() {
        // Refreshes the static statistics field from the cache on each call, then returns it.
        statistics = cache.getStatistics();
        return statistics;
    }
  
    /**
     * Per-table settings come from "DB.<database>.SHKResourcesTable" and cache settings from the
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
            printMsg(7, " ResourceDO class" +
                     "\n : Using default configuration for '"+ tableName + "' table");
        }
        try {
            cacheConfig = 
                (Config)DODS.getDatabaseManager().getConfig().getSection("DB." + database + 
                                                                         "." + tableName + ".cache");
        }catch(Exception e) {
            printMsg(7, " ResourceDO class" +
                     "\n : Using default cache configuration for '"+ tableName + "' table");
        }    
        // Either configuration may be null here when its section lookup failed.
        cache.readConfiguration(tableConfig, cacheConfig, database);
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

     protected static boolean __beginTx(String ldb) {
        try {
            // Begins a JTA transaction only when DB.<ldb>.JTA is true, falling back to
            // defaults.JTA and then to false. It also needs the looked-up manager to have no
            // active transaction. It returns true only if it began one, so the caller knows it
            // must commit.
            if (!DODS.getDatabaseManager().getConfig().getBoolean("DB." + ldb + ".JTA", 
                                                                  DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                return false;
            }
            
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
            // JTA transaction timeouts are given in seconds, so this allows 4800 seconds.
            tm.setTransactionTimeout(4800);
            tm.begin();
            return true;
        } catch (Exception e) {
            // Any lookup or begin failure is logged at level 4 and treated as no transaction
            // begun.
            DODS.getLogChannel().write(4, "", e);
            return false;
        }
    }
  
    protected static void __endTx() {
        try {
            // Commits the transaction begun by __beginTx, using the __tmln it stored. A failure is
            // logged at level 4 and not thrown.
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
            // The finally block commits only when this call began the transaction. A transaction
            // that was already active makes __beginTx return false, so it is left to its owner.
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "REFRESH cache started utx:" + localTx);
            __refreshCache();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }
    
    private static void __refreshCache() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
     
        // Administration 0 is the one whose size is logged as the data-struct cache in ceInternal.
        // It is refreshed before its max size is read.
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
                
                // Full-cache decision: a limit of 0 means never. A positive limit counts the rows
                // and needs full caching only below it, so limit 1000 with 999 rows gives true and
                // with 1000 rows gives false. A negative limit means it is needed.
                if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                    isFullCacheNeeded = false;
                } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {                    
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {                   
                        //load query
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ResourceQuery query = new ResourceQuery(tmpTransaction);
                        
                        // The timeout, time limit and execute-time settings are applied only when
                        // positive; zero or negative leaves the query's own defaults.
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
                            tmpTransaction.release();
                        }
                    }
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
            
            // A null initial query means no preload. Only the statistics refresh and the flag
            // reset below still run.
            if(null != querySnt) {                              
                // 2.- hit DB
                DBTransaction tmpTransaction = null;
                try {
                    tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    ResourceQuery query = new ResourceQuery(tmpTransaction);
                
                    if(queryTimeoutCacheInit > 0)   query.set_QueryTimeout(queryTimeoutCacheInit);
                    
                    if(queryTimeLimitCacheInit > 0)   query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    
                    if(maxExecuteTimeCacheInit > 0)   query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                
                    query.hitDatabase();
                    // 3.- set maxSize
                    int initMaxSize = 0;
                    // A positive initial data-struct cache size overrides maxSize when it is
                    // smaller or when maxSize is negative, and it turns off full caching. Example:
                    // maxSize -1 with initial 200 gives maxSize 200 and maxAbs 200, while maxSize
                    // 100 with initial 200 keeps 100.
                    if(cache.getInitialDSCacheSize() > 0) initMaxSize = cache.getInitialDSCacheSize();
                    if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }
                    // A non-positive size becomes -1 for setMaxRows.
                    int maxAbs = maxSize > 0 ? maxSize : -1;
                    // 4.- setMaxRows
                    try {
                        query.setMaxRows(maxAbs);
                    }catch(NonUniqueQueryException nuEx) {
                        System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");
                    }
                                
                    // The value "*" loads without a condition. Any other text is added as it
                    // stands as a where clause of the query.
                    if(!querySnt.equals("*")) {
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }
                    try {
                        // 5.- if a select is set then go to the DB and 
                        // refresh the Data Struct cache
                        if(cache.getInitialCacheFetchSize() > 0) {
                            query.set_FetchSize(cache.getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                        query.setLoadData(true);
                        // One getNextDO call runs the prepared query with data loading on; the
                        // returned object is not kept here.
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
        // Reached on every path that does not throw, including maxSize 0, so a pending
        // asynchronous-load flag is cleared after any refresh.
        asynchCacheLoadNeeded = false;
    }

  
    /**
     * Synchronized on the class, so insertions from different objects do not interleave.
     */
    public static synchronized void addToCache(ResourceDataStruct newDS) {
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
        // Adds the read-only original struct, never the writable copy.
        addToCache((ResourceDataStruct)this.originalData_get());
    }
  
    public static synchronized ResourceDataStruct updateCache(ResourceDataStruct updDS) {
        // Returns the cache's own struct when it hands one back, otherwise the struct that was
        // passed in.
        ResourceDataStruct ret = (ResourceDataStruct)cache.updateDataStruct(updDS);
        return ret ==null? updDS : ret;
    }

  
    public void updateCache(){
        updateCache((ResourceDataStruct)this.originalData_get());
    }
  
    private static void calculateCacheParameters() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        //load number of rows for the table    
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        // The table's rows are counted only if one of the two limits is positive. Example: with a
        // synch limit of 1000, 1500 rows and no asynchronous priority, cache becomes the result of
        // setAsynchLoadPriority(cache, 1500). With a simple limit of 500, simpleCacheUsed turns
        // false and administration 1 gets max size 0.
        if(maxSize != 0){ //DSCache is enabled
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            if(synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0) {   
                DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                ResourceQuery query = new ResourceQuery(tmpTransaction);
                try{
                    numOfRows = query.getCount();          
                }catch(NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                }finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
                if(synchLoadRowCountLimit > 0 && 
                   numOfRows >= synchLoadRowCountLimit && 
                   getAsynchLoadPriority() < 0) {
                    cache = (DataStructCache)UpdateConfigurationAdministration.
                        setAsynchLoadPriority(cache, numOfRows);
                }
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
     * Creates a new virgin database object in the given transaction (which may be null).
     */
    public static ResourceDO createVirgin(DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        return new ResourceDO(dbTrans);
    }


    /**
     * Creates a new database object or retrieves...
     */
    public static ResourceDO ceInternal(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        // isNewDO stays true unless the transaction cache already held the object. Only new
        // objects are marked persistent and clean below.
        boolean isNewDO = true;
        if(null == id)
            return null;
        // Shared-cache key format "<logical db>.SHKResourcesTable.<oid>", for example
        // "mydb.SHKResourcesTable.1000203".
        String cacheHandle = get_logicalDBName() +
            "." + tableName + "." + id.toString();
        ResourceDO ret = null;
        ResourceDataStruct data = null;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (ResourceDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
            isNewDO = ret == null;
        }
        if(ret == null) {
            ret = (ResourceDO)createDO(id, dbTrans);
        }
                    
        // An empty struct is first filled from the shared cache by handle, which avoids a database
        // read.
        if(ret.get_DataStruct().isEmpty()) {
            data = findCachedObjectByHandle(cacheHandle);
            if(data !=null) { //if data is in cache
                ret.originalData_set(data);
            }else{
                // A handle beginning with "null." means the logical database name was null when
                // the handle was built. This is logged at level 3 with a stack trace.
                if(cacheHandle.startsWith("null.")) {
                    DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
                }
                else
                    if(cache.isFull() && isFullCacheNeeded && DODS.getLogChannel().isEnabled(7)) {
                        //print cache debug
                        printMsg(7, "==================");
                        printMsg(7, "datastruct cache size " + cache.getCacheAdministration(0).getCacheSize());
                        printMsg(7, "simple qry cache size " + cache.getCacheAdministration(1).getCacheSize());
                        printMsg(7, "complex qy cache size " + cache.getCacheAdministration(2).getCacheSize());
                        printMsg(7, "multij qry cache size " + cache.getCacheAdministration(3).getCacheSize());
                        printMsg(7, "cache content " + cache.getCacheContent());
                        printMsg(7, "data not found in cache for " + cacheHandle);
                        printMsg(7, "==================");
                        
                    }
            }
        }
        if(isNewDO)
            ret.setPersistent(true);
                
        // With lazy loading, and unless the cache is full and full caching is needed, the object
        // may be returned still empty and is counted as a lazy load; checkLoad reads it on first
        // access. Otherwise an empty struct is loaded here.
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
  
    protected static ResourceDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        if (null == rs)
            return null;
        ResourceDO ret = null;
        // The OId column is read first, to build the same handle format as the ObjectId version of
        // ceInternal.
        BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName()); 
        String cacheHandle = get_logicalDBName() + 
            "." + tableName + "." + tmpOid;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (ResourceDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
        }
        // A transaction-cache hit returns that same object; the row fills it only if it is not
        // loaded yet.
        if(null != ret) {
            if(!ret.isLoaded())
                ret.initFromResultSet(rs);
            return ret;
        }
            
        // Only the ResultSet constructor locks the new object in the transaction; the OId path
        // does not.
        if(useOrderedWithTable != null) {
            ret = new ResourceDO (new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        }else {
            ret = new ResourceDO (rs, dbTrans);
        }
        return ret;
    }
  
    /**
     * Get the handle of this object as a string.
     */    
    public String get_Handle() throws DatabaseManagerException {
        // Null until set_OId has run.
        if (null == __the_handle)
            throw new DatabaseManagerException("ID not set ");
        return this.__the_handle;
    }
    
    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException,
           DatabaseManagerException {
        return new ResourceDO(oid, dbTrans);
    }

    /** 
     * Find an object in our application's shared cache.
     *@return the DataStruct having the ResourceDO ID of the given handle.
     */
    public static ResourceDataStruct findCachedObjectByHandle(String cacheHandle) {
        if (null == cacheHandle)
            return null;        
        // The cast requires the cache to hold a ResourceDataStruct under this handle.
        return (ResourceDataStruct)cache.getDataStructByHandle(cacheHandle);
    }
       
    
    protected void makeIdentical(ResourceDO orig) {
        super.makeIdentical(orig);
        // Reference assignment: both objects then share the same struct instances, so a change
        // through one shows in the other while they keep those references.
        this.originalData = orig.originalData;
        this.data = orig.data;
    }
    
    public int get_Version(){
        // The writable copy's version takes precedence when present, because getUpdateStatement
        // raises the version there before binding.
        return null != data ? data.get_Version() : super.get_Version();
    }
    
    public int get_NewVersion(){
        if (null != data )
            return data.get_Version();                    
        return super.get_Version();
    }
    
    public void set_Version(int _ver){
        // A lower version is not applied: a stack trace is printed and both stored versions stay
        // as they are. An equal or higher value goes to the writable copy if there is one, else to
        // the superclass.
        if(_ver < get_Version()){
            new Throwable("WOW, (" + get_OId() + ") oldVer:" + this.get_Version() + ", new one is " + _ver).printStackTrace();
        }
        else if(null != data)
            data.set_Version(_ver);
        else
            super.set_Version(_ver);
    }
    
    /**
     * Gets the ResourceDO ID of this object, which is of type ObjectId.
     */
    public ObjectId get_OId() {
        return   get_DataStruct().get_OId(); 
    }
    
    /**
     * Sets the ResourceDO ID of this object's struct attribute.
     */
    protected void set_OId(ObjectId _oId) {
        // Creates the struct when none exists and sets the handle that get_Handle returns. It
        // also registers the object in the transaction cache under its new key.
        if (get_DataStruct() == null) {
            originalData = new ResourceDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        __the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());        
    }
    
    public void setDeleted(boolean flag) {
        deleted = flag;
    }
    
        
    /**
     * Override from GenericDO.
     */
    public void finalizeInsert(boolean success) {
        // A failed insert of a new object marks it as deleted
        if (!success && !isPersistent()) {
            setDeleted(true);
        }    
        // The superclass finalization runs first. On success the new state then replaces the
        // cached struct through syncStructs(true) and updateCache.
        super.finalizeInsert(success);
        if(success){
            this.syncStructs(true);
        }
    }
        
    /**
     * Override from GenericDO.
     */
    public void finalizeUpdate(boolean success) {
        super.finalizeUpdate(success);
        if(success){
            this.syncStructs(true);
        }
    }
    
    /**
     * Order matters: the struct must be read-only before any cache call, because addToCache throws
     * Error for a writable struct. A true argument updates an existing cache entry, and false adds
     * a new one.
     */
    private synchronized void syncStructs(boolean _updateCache){
        if(null != data )
            originalData = data;
        this.data = null;
        this.changedFlags_set(false);
        ((ResourceDataStruct)originalData).readOnly = true;                                
        if(_updateCache){
            updateCache();
        }
        else{
            addToCache();
        }
    }
    

    public synchronized void executeInsert(DBConnection conn) throws SQLException{
        // Nothing is written when the object is not dirty. The change flags are cleared only after
        // the superclass insert returns without an exception.
        if(dirty){
            super.executeInsert(conn);
            changedFlags_set(false);            
        }
    }
    
    public synchronized void executeUpdate(DBConnection conn) throws SQLException{
        if(dirty){
            super.executeUpdate(conn);
            changedFlags_set(false);            
        }
    }
    /**
     * boolean isAutoSave() 
     */
    protected boolean isAutoSave() {
        // Any failure reading the configuration, such as an unknown origin database, yields false.
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getAutoSave();
        } catch (Exception ex) {}
        return flag;
    }
    
    /**
     * boolean isAutoSaveCreateVirgin()
     */
    protected boolean isAutoSaveCreateVirgin() {
        // Same lookup as isAutoSave: any failure yields false, which also disables virgin
        // auto-save in the constructor and modifyDO.
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getAutoSaveCreateVirgin();
        } catch (Exception ex) {}
        return flag;
    }
    
    /**
     * boolean isTransactionCheck()
     */
    protected boolean isTransactionCheck() {
        // Same lookup pattern; any failure yields false.
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getTransactionCheck();
        } catch (Exception ex) {}
        return flag;
    }

    private void doAutoSave() throws DataObjectException {
        if (autoSaveAllowed) {
            // Runs only with a transaction, and a failing save is rethrown as DataObjectException.
            // Without a transaction, changes stay in memory until save is called.
            if ((transaction != null) && isAutoSave()) {
                try {
                    save(transaction, false);
                }
                catch (Exception ex) {
                    throw new DataObjectException("Error during transaction's writting data into database", ex);
                } 
            }
        }
    }
		
    //Accessor methods on the Username field.
    /**
     * returns the databse value for Username
     */
    public String getUsername() throws DataObjectException {
        // Loads without making a writable copy, so reading never marks the object as changed.
        checkLoad(false);
        return get_DataStruct().getUsername();
    }
    
    public void setUsername(String value) throws DataObjectException { 
        _setUsername(value);
    }
    
    /**
     * markNewValue enforces the 100-character limit and sets colChanged. The OR keeps the flag set
     * when a later call writes the same value again. A change triggers auto-save.
     */
    protected void _setUsername(String value) throws DataObjectException { 
        checkLoad(true) ;
        // Marks the struct as holding data. That makes isLoaded true, so modifyDO will write the
        // object.
        data.set_Empty(false);
        data.setUsername( markNewValue(data.getUsername(),value,0,Username_MaxLength,false));
        changedUsername |= colChanged;
        if (changedUsername){
            doAutoSave();
        }
    }
		
    //Accessor methods on the Name field.
    /**
     * returns the databse value for Name
     */
    public String getName() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getName();
    }
    
    public void setName(String value) throws DataObjectException { 
        _setName(value);
    }
    
    /**
     * Same rules as Username, with a 100-character limit.
     */
    protected void _setName(String value) throws DataObjectException { 
        checkLoad(true) ;
        data.set_Empty(false);
        data.setName( markNewValue(data.getName(),value,0,Name_MaxLength,false));
        changedName |= colChanged;
        if (changedName){
            doAutoSave();
        }
    }
  
  /**
   * Synchronized so that concurrent first calls do not interleave. A null default name leaves the
   * field null, and it is looked up again on the next call.
   */
  public static synchronized String get_logicalDBName() {
		if (logicalDbName == null) {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		}
        return logicalDbName;
    }

	public static DBQuery createQuery() throws DatabaseManagerException, 
		SQLException {
		try {
			return DODS.getDatabaseManager().createQuery(ResourceDO.get_logicalDBName());
		} catch (DatabaseManagerException e) {
			// The message stays empty when no logical database name is known. The cause is
			// attached either way.
			String err = "";
			if (null != ResourceDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"ResourceDO.logicalDBName='" +
						ResourceDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + ResourceDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}
	
	public static DBQuery createQuery(DBTransaction trans)
		throws DatabaseManagerException, SQLException {
		try {
			// Without a transaction, the query runs on the default logical database.
			return (null == trans) ? createQuery() : trans.createQuery();
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != ResourceDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"ResourceDO.logicalDBName='" +
						ResourceDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + ResourceDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}
  
  protected ResourceDO(ResultSet rs, DBTransaction dbTrans) throws SQLException,
     ObjectIdException,
     DataObjectException, DatabaseManagerException{    
      // Fills the object from the current row and records it in the transaction cache. When a
      // transaction is given, it also locks the object there.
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
      initFromResultSet(rs);  
      addToTransactionCache(this, dbTrans);
      if(dbTrans != null)
          dbTrans.lockDO(this);
  }
  
  /**
   * Runs the normal setters with auto-save off. markClean and syncStructs(false) then clear the
   * change flags and add the row's struct to the shared cache as read-only. The row must contain
   * Username and Name, and the version column when versioning is on.
   */
  private void initFromResultSet(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        autoSaveAllowed = false;
        if(null == get_DataStruct()) {
            originalData = new ResourceDataStruct();
        }
        if(data == null) {
            data = ((ResourceDataStruct)originalData).duplicate();
            data.readOnly = false;
        }
        data.set_Empty(false);
        if(versioning)
            this.set_Version(rs.getInt(get_versionColumnName())); //retrive version number
        setUsername(rs.getString("Username"));
        setName(rs.getString("Name"));
        setPersistent(true);  // read from the database
        markClean();
        syncStructs(false);
        autoSaveAllowed = true;
  }

    private static void initColumnsNameString(Boolean para){
        if(para == null) {
            columnsNameString = "SHKResourcesTable.*";
        }
        else {
            columnsNameString = "";
            String tName;
            if(para.booleanValue()){
                tName = "@T@_SHKResourcesTable_@@.";
            }else{
                tName = "@F@_SHKResourcesTable_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            columnsNameString = tName + oidStr + ", ";
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr + ", ";
            }
            columnsNameString = columnsNameString + tName + "Username" + ", ";
            columnsNameString = columnsNameString + tName + "Name" + ", ";
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr;
            }else{
                columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
            }
        }
    }

	
    /** 
     * Returns the insert statement for a ResourceDO.
     */
    public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException
    {
        if (isDeletedFromDatabase) {
            throw new DBRowUpdateException("Object " + get_OId() + " is already deleted");
        }
        PreparedStatement stmt = null;
        // For identity type 1, the result is: insert into SHKResourcesTable ( Username, Name ,
        // <oid>, <version> ) values ( ?, ?, ?, ?). For other types the OId column and one
        // placeholder are left out, leaving three.
        String stmtStr = "insert into " +
			tableName +
			" ( Username, Name " + 
			(objectIdentityType() == 1 ? ", " + get_OIdColumnName() : " ") + ", " + get_versionColumnName() +" )";
	if (objectIdentityType() == 1) {
		stmtStr = stmtStr +  " values ( ?, ?, ?, ?)";
	} else {
		stmtStr = stmtStr +  " values ( ?, ?, ?)";
	}
        // Type 2 prepares the statement through ExtendedDBConnection with its extra boolean
        // argument; every other type uses the plain connection.
        if (objectIdentityType() == 2) {
            stmt=((ExtendedDBConnection)conn).prepareStatement(stmtStr, true);
        } else {
            stmt=conn.prepareStatement(stmtStr);
        }
        // A one-element array holding the next placeholder index, starting at 1, shared by all the
        // setPrepStmtParam calls below.
        int param[] = new int[1];
        param[0] = 1;
        try{
            setPrepStmtParam_String(stmt,param,this.getUsername()); 
            setPrepStmtParam_String(stmt,param,this.getName()); 
            if (objectIdentityType() == 1) {
                setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal()); 
            }
            // Binds the writable copy's version when there is one.
            setPrepStmtParam_int(stmt,param,this.get_NewVersion());
        }catch(Exception e){
            // Any failure while binding, including a failed load inside a getter, is rethrown as
            // SQLException with only its message.
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementInsertNum();
        return stmt;
    }

    /**
     * Returns the update statement for an ResourceDO
     */
    public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException
    {
        StringBuffer updateStmt = new StringBuffer();

        if (isDeletedFromDatabase)
            throw new SQLException("Object " + this.get_OId() + " is already deleted");

        // Raises the writable copy's version by one; the old value is recovered below as
        // get_Version()-1. Example: version 3 becomes 4, and the statement sets 4 where the
        // version is 3, so the row matches only if its stored version is still 3.
        data.set_Version(this.get_Version() + 1);

        int param[] = new int[1];             
        param[0] = 1;
        PreparedStatement stmt;
        try{
            updateStmt.append("Update " + tableName + " set ");
            updateStmt.append(get_versionColumnName()).append(" = " + "? ");
            // Only columns whose change flag is set are written. Parameters are bound below in
            // exactly this order: version, Username, Name, OId, old version. Each flag is cleared
            // as its value is bound.
            if(changedUsername) updateStmt.append(", Username = ? ");
            if(changedName) updateStmt.append(", Name = ? ");
                        
            updateStmt.append(" where "+
                              get_OIdColumnName()+" = ? and " +
                              get_versionColumnName() + " = ?");
            // Example with only Name changed: Update SHKResourcesTable set <version> = ? , Name =
            // ?  where <oid> = ? and <version> = ?, bound as 4, the name, the OId and 3.
            stmt=(PreparedStatement)conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt,param,this.get_Version());
            if(changedUsername){
                setPrepStmtParam_String(stmt,param,this.getUsername());
                changedUsername = false;
            }
            if(changedName){
                setPrepStmtParam_String(stmt,param,this.getName());
                changedName = false;
            }
            setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt,param,this.get_Version()-1);
        }catch(Exception e){
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementUpdateNum();
        return stmt;
    }

    /**
     * Empty template for business rule code.  Gets called before save() 
     * on every virgin or dirty DO.
     *
     * @exception RefAssertionException to reject this save.
     */
    protected void okToCommit()
        throws RefAssertionException {
    }

    public void save(DBTransaction dbt)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Saves with references set to true.
        save(dbt, true);
    }
     
    public void save(DBTransaction dbt, boolean references)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        
        // A read-only table configuration blocks every write before any transaction is touched.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                "ResourceDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
     
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            // Transaction choice: the caller's, else the object's own, else a new one on the
            // origin database that this method commits and releases. A caller's transaction that
            // differs from the object's own is refused.
            if (dbtlocal == null) {
                if (this.get_transaction() == null) {
                    dbtlocal =
                            DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = this.transaction;
                }
            }else if(this.get_transaction() != null && !this.get_transaction().equals(dbt)){
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            modifyDO(dbtlocal, false, references);
            if (needToCommit) {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e) {
            // The DataObjectException is not passed on. Instead modifyDO runs once more with the
            // caller's transaction and references true, and any exception from that call
            // propagates.
            modifyDO(dbt, false);
            return;
        }
        catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2) {
                    // Three inserts at the front build "Rollback failed: <rollback message>" then
                    // a newline, followed by "Failed to insert/update DO: <message>".
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally {
            // Release runs after success and failure alike, but only for a transaction created
            // here.
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    /**
     *@see GenericDO.modifyDO()
     */
    protected void modifyDO( DBTransaction dbt, boolean delete)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        
        // Defaults references to true.
        modifyDO(dbt, delete, true);
    }

  
    /**
     * ResourceDO refers to no other table, so references has nothing to save first, and this
     * object is never deleted through it: delete must be false.
     *@see GenericDO.modifyDO()
     */
    protected void modifyDO( DBTransaction dbt, boolean delete, boolean references)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        // okToCommit runs first, so a RefAssertionException rejects the save before any
        // transaction is created.
        this.okToCommit();

        // a transaction created here is committed and released here
        boolean ownTransaction = false;

        try {
                if (null == dbt) {
                    if (null == this.get_transaction()) {
                        DatabaseManager dbm = 
                            DODS.getDatabaseManager();
                        dbt = dbm.createTransaction(get_OriginDatabase());
                        dbt.setDatabaseName(get_OriginDatabase());
                        ownTransaction = true;
                    } else {
                        dbt = this.transaction;
                    }
                }else if(this.get_transaction() != null && !this.get_transaction().equals(dbt)){
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }

                // Guards against createTransaction returning null.
                if (null == dbt) {
                    throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
                }
                //DO part
                    // A virgin object without loaded data is written only when
                    // AutoSaveCreateVirgin is configured. Persistent objects are updated, all
                    // others inserted.
                    if(isLoaded() || isAutoSaveCreateVirgin()){
                        if(isPersistent()) {
                            dbt.update(this);
                            
                        }
                        else {
                            dbt.insert(this);
                        }
                    }
                
                // Only a transaction created here is committed here; a caller's transaction is
                // left for the caller to commit.
                if (ownTransaction) {
                    dbt.commit();
                }
        
        }
        catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
            message.append(sqle.getMessage());
            if (ownTransaction) {
                try {
                    dbt.rollback();
                }
                catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally {
            if (ownTransaction) {
                dbt.release();
            }
        }
    }
    
    /**
     * Called after successful writes and by syncStructs, so the next update writes only the
     * columns that are set after that point.
     */
    private void changedFlags_set(boolean value){
        this.changedUsername = value;
        this.changedName = value;
    }

}
