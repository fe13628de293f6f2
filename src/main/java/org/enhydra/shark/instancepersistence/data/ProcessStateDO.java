/*
 * Maps rows of the SHKProcessStates table to objects that carry a KeyValue and a Name column plus
 * the object id and version columns that GenericDO manages. Each instance keeps two structs:
 * originalData holds the loaded values read-only, and data is a writable duplicate made on the
 * first setter call or touch. A static DataStructCache shared by every instance serves lookups by
 * the handle "database.table.oid"; the static initializer builds and configures it and may preload
 * it. save, commit, delete and unDelete pick a transaction and go through modifyDO to the
 * DBTransaction. The transaction in turn asks this class for its insert, update, delete and
 * locking statements, and the finalize callbacks then move the written values into originalData
 * and the cache. ProcessDO rows point to a state of this type, and the helper methods near the end
 * query, link, unlink and cascade-delete those rows.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CachedDBTransaction;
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
import com.lutris.dods.builder.generator.query.RDBColumnValue;
import com.lutris.dods.builder.generator.query.RDBRow;
import com.lutris.dods.builder.generator.query.RDBTable;
import com.lutris.dods.builder.generator.query.RefAssertionException;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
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
import org.enhydra.dods.DriverDependencies;
import org.enhydra.dods.cache.CacheAdministration;
import org.enhydra.dods.cache.Condition;
import org.enhydra.dods.cache.ConfigurationAdministration;
import org.enhydra.dods.cache.DataStructCache;
import org.enhydra.dods.cache.QueryCache;
import org.enhydra.dods.cache.QueryCacheImpl;
import org.enhydra.dods.cache.UpdateConfigurationAdministration;
import org.enhydra.dods.exceptions.AssertionDataObjectException;
import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.Statistics;
import org.enhydra.xml.XMLConfig;

/**
 * Class representing DO-s
 *
 */
public class ProcessStateDO extends GenericDO implements ProcessStateDOI, Serializable 
{
    /**
     * The same name is used in the SQL text, in the configuration section names
     * "DB.<database>.SHKProcessStates", in cache handles such as "myDb.SHKProcessStates.42", and
     * in the registration with the transaction factory.
     */
    public static final String tableName = "SHKProcessStates";
        
    /**
     * Column objects below are built against this table, and refresh(String) selects PrimaryKey
     * from it through a QueryBuilder.
     */
    public static final RDBTable table = new RDBTable("SHKProcessStates");

    /**
     * Set from the OrderedResultSet driver property: TRUE for "withPrefix", FALSE for "noPrefix",
     * and left null for "oldStyle", for a missing value, for an unknown value or when the property
     * cannot be read. ceInternal(ResultSet, DBTransaction) branches on whether this is null.
     */
    private static Boolean useOrderedWithTable = null;
    /**
     * Filled only by the static initializer from the UseBinaryStreamForLongvarchar driver
     * property. It stays false unless that property reads "true" in any letter case.
     */
    private static boolean useBinaryStreamForLongvarchar = false;
    
    
    /**
     * Column list built by initColumnsNameString, either "SHKProcessStates.*" or an explicit list
     * of prefixed column names.
     */
    static String columnsNameString = null;

    
    /**
     * Set by delete(dbt, rootDO) before modifyDO runs. The object the caller deletes passes true,
     * so its modifyDO resets the transaction's deleted-DO list. Cascaded deletes of ProcessDO rows
     * pass false and leave the list in place.
     */
    private boolean isRootDeleteNode = true;
    /**
     * Read lazily from the table configuration, with -1 meaning it has not been read yet.
     * getInsertStatement checks it for 1, which makes the insert bind the OId column, and for 2,
     * which uses the ExtendedDBConnection prepareStatement variant.
     */
    private static int objectIdentityType = -1;
    /**
     * Shared by all instances and all threads. It is also returned as the
     * ConfigurationAdministration and cast to QueryCache by makeVisible and makeInvisible, and
     * calculateCacheParameters can replace it.
     */
    protected static DataStructCache cache;

    /**
     * True when the configured asynchronous load priority is zero or more, which means the static
     * initializer skipped the synchronous load. __refreshCache and __enableCaching set it back to
     * false.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Cleared by calculateCacheParameters once the table's row count reaches the simple-cache row
     * limit.
     */
    private static boolean simpleCacheUsed = true;

    // Primary key column of this DODS object. 
    
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());


    protected static final boolean notUsingOId = false;
    // Actual data container
    private ProcessStateDataStruct data  = null;
    // Transaction (containing database connection) to be used with db object
    private DBTransaction transaction = null;

    /**
     * Taken from the cache by get_statistics. The statement builders and the lazy-loading branch
     * of ceInternal increment it, so it has to be set before any of them run.
     */
    protected static Statistics statistics;

    /**
     * Computed in __refreshCache and __enableCaching from the full-cache row limit. Combined with
     * cache.isFull(), it decides whether addToCache rejects empty structs, whether ceInternal logs
     * cache misses, and whether lazy loading is skipped.
     */
    protected static boolean isFullCacheNeeded = false;
    
    /**
     * Directory read from the database manager configuration in readCacheConfiguration and passed
     * to ProcessStateQuery by saveCaches and loadCaches.
     */
    private static String rootCache = null;
    /**
     * JNDI name of the JTA TransactionManager. __beginTx fills it once, and only after the JTA
     * flag has passed. __endTx reuses it without checking, so it relies on a __beginTx call that
     * returned true.
     */
    protected static String __tmln = null;
    /**
     * Set by disableCaching. __enableCaching does its work only while this is true.
     */
    private static boolean isDisabledCaching = false;
    
    /**
     * Logical database of this class. get_logicalDBName and setLogicalDBName fill it with the
     * manager's default database when it is null or set to an empty name.
     */
    private static String logicalDbName;


    
    
     

   /**
    * Driver dependencies of the logical database, read in the static initializer when the driver
    * properties can be read.
    */
   static DriverDependencies tweak;



    /**
     * String form of the object id, set by set_OId. equals, hashCode, hasMatchingHandle,
     * get_Handle and the reload path of loadData all read it, and get_Handle throws while it is
     * null.
     */
    private String __the_handle;

    /**
     * Set to true by a delete through modifyDO, by a failed insert of a virgin object, and when
     * unDelete fails. unDelete and undo clear it. It differs from isDeletedFromDatabase, which is
     * set only once a delete statement has been built.
     */
    protected boolean deleted;   // needed by UNDO operations


    /**
     * KeyValue column; the changedKeyValue flag below records whether a setter altered it since
     * the last write. getUpdateStatement includes the column in the SET clause only while that
     * flag is true and clears it once the value is bound.
     */
    public static final RDBColumn KeyValue = 
	new RDBColumn(table, "KeyValue", true);
    
        // data is already read from the database through the getXXX() call
        // and then changed by some setXXX() call
    private boolean changedKeyValue = false;

    /**
     * Index checked by compareCond case 0. The maximum length of 30 is passed to markNewValue by
     * _setKeyValue.
     */
    public static final int COLUMN_KEYVALUE  = 0;
    public static final int KeyValue_MaxLength = 30;

    /**
     * Name column; changedName works for it as changedKeyValue does for KeyValue.
     */
    public static final RDBColumn Name = 
	new RDBColumn(table, "Name", true);
    
        // data is already read from the database through the getXXX() call
        // and then changed by some setXXX() call
    private boolean changedName = false;

    /**
     * Index checked by compareCond case 1. The maximum length of 50 is passed to markNewValue by
     * _setName.
     */
    public static final int COLUMN_NAME  = 1;
    public static final int Name_MaxLength = 50;
    /**
     * Turned off while initFromResultSet fills the object through its setters, so that copying a
     * database row does not call doAutoSave. It also gates the auto-save of a virgin object in the
     * constructors.
     */
    private boolean autoSaveAllowed = true;

    /**
     * Set when getDeleteStatement builds its statement. After that the insert, update and lock
     * statement builders throw, and checkLoad(true) refuses to make a writable copy. undo and
     * unDelete clear it again.
     */
    private boolean isDeletedFromDatabase = false;
    /**
     * executeLockingStatement does nothing unless this is true. doLock and doTouch set it only
     * around their lockDO call and restore the old value afterwards; doCheck sets it directly.
     */
    private boolean _lockDO = false; // Lock in database
    /**
     * Tells executeLockingStatement whether to bump the version. doLock sets it to false, which
     * locks the row without changing the version; doTouch sets it to true.
     */
    private boolean incrementVersionToo = true;  // Increment the version number too
    
    static{
        
        // Register with the transaction factory, if it is available
        try{
            // The factory is found by reflection, so the class still loads when it is absent:
            // ClassNotFoundException is ignored. The call passes the table name, this class name,
            // and ProcessDO in the first name array.
            Method m = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory")
                .getMethod("registerDO", String.class, String.class, String[].class, String[].class);
            m.invoke(null, tableName,
                     "org.enhydra.shark.instancepersistence.data.ProcessStateDO",
                     new String[] { "org.enhydra.shark.instancepersistence.data.ProcessDO" },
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
        // Everything below runs inside one try block whose catch is empty. A failure at any step
        // skips the remaining steps but still lets the class load, with the fields that were not
        // reached left at their defaults.
        try{        
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
            String dbName = logicalDbName;
            //read setting for UseBinaryStreamForLongvarchar parameter
            String useBinaryStreamStr = null;
            // Reset before the driver property is read, so a value that cannot be read or is
            // illegal leaves the default of false.
            useBinaryStreamForLongvarchar = false;
            try{        
                useBinaryStreamStr =
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(dbName)).getDriverProperty("UseBinaryStreamForLongvarchar");
                // Only "true" or "false", in any letter case, change the flag. Any other text is
                // logged at level 7 and ignored.
                if(useBinaryStreamStr != null){
                    if(useBinaryStreamStr.equalsIgnoreCase("true")){
                        useBinaryStreamForLongvarchar = true;
                    }else if(useBinaryStreamStr.equalsIgnoreCase("false")){
                        useBinaryStreamForLongvarchar = false;
                    }else{ //if value isn't true/false
                        printMsg(7, "ProcessStateDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
                    }
                }
            }catch (DatabaseManagerException dmEx){ //if there is ,for any reason, unable to read data
                printMsg(7, "ProcessStateDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
            }
            
            // Reset to null so that the unprefixed "*" column form is the default used by
            // ceInternal(ResultSet, DBTransaction).
            String orderedResultSetStr = null;
            useOrderedWithTable = null;
            try{        
                orderedResultSetStr = 
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(dbName)).getDriverProperty("OrderedResultSet");
                // A missing property and "oldStyle" both produce "SHKProcessStates.*".
                // "withPrefix" and "noPrefix" build an explicit column list. Any other value logs
                // a message and leaves columnsNameString unset.
                if(orderedResultSetStr != null){
                    if(orderedResultSetStr.equalsIgnoreCase("oldStyle")){//if old style (only *)in statement
                        initColumnsNameString(null);
                    }else{
                        if(orderedResultSetStr.equalsIgnoreCase("withPrefix")){//if prefixed table name in statement
                            useOrderedWithTable = new Boolean(true);
                            initColumnsNameString(useOrderedWithTable);
                        }else if(orderedResultSetStr.equalsIgnoreCase("noPrefix")){// if no prefix in statement
                            useOrderedWithTable = new Boolean(false);
                            initColumnsNameString(useOrderedWithTable);
                        }else{ //if value isn't oldstyle, noPrefix or withPrefix
                            printMsg(7, "ProcessStateDO : Invalid value for OrderedResultSet parameter. Using default. ");
                        }
                    }
                }else{
                    initColumnsNameString(null);
                }
                // Read in the same try block, so a failure while reading OrderedResultSet also
                // leaves tweak unset.
                tweak =((StandardLogicalDatabase)DODS.getDatabaseManager().
                        findLogicalDatabase(dbName)).getDriverDependencies();
            }catch (DatabaseManagerException dmEx){ //if there is ,for any reason, unable to read data
                printMsg(7, "ProcessStateDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }
            XMLConfig cf = Common.getDodsConf();
            String cacheClassPath = null;
            String cacheClassName = null;
        
            
            // A query cache class named in the database configuration takes precedence. Without
            // one, CacheJar and CacheClassName from the DODS configuration are used, and if either
            // is missing the default QueryCacheImpl is used.
            String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().
                                          findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();
            try {
                if(queryCacheImplClass == null) {
                    cacheClassPath = cf.getText("CacheJar");
                    cacheClassName = cf.getText("CacheClassName");
                    if (cacheClassPath != null && cacheClassName != null) {
                        // Loads the cache class from the configured jar path rather than from the
                        // application class path.
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);
                        Class cacheClass = loader.loadClass(cacheClassName);
                        // The instance created by reflection acts as a factory: the cache actually
                        // used is the one its newInstance() returns.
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
            // Exceptions during cache creation are swallowed by the catch above. This check makes
            // sure a QueryCacheImpl is still installed when loading failed or when nothing was
            // created.
            if(cache == null) {
                cache = new QueryCacheImpl();
            }
        
            // The order matters: the configuration must be read before statistics are fetched and
            // before calculateCacheParameters reads its row limits from the cache. If caching is
            // disabled, readCacheConfiguration throws, the outer catch takes over, and all the
            // steps after it are skipped.
            ProcessStateDO.readCacheConfiguration(get_logicalDBName());
        
            ProcessStateDO.get_statistics();
            // calculateCacheParameters can install an asynchronous load priority on the cache. It
            // runs before getAsynchLoadPriority is read below, so the check sees any change it
            // made.
            ProcessStateDO.calculateCacheParameters();
        
            // When the priority is zero or more, the load is left for later and only flagged.
            // Otherwise refreshCache runs now, with log lines around it when the DataStruct cache
            // has a non-zero maximum size. With a maximum of 0, refreshCache only refreshes the
            // statistics and clears the flag.
            if(cache.getAsynchLoadPriority() >= 0) {
                asynchCacheLoadNeeded = true;
            } else if(cache.getCacheAdministration(0).getMaxCacheSize() != 0) {
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessStateDO");
                refreshCache();
                DODS.getLogChannel(Thread.currentThread()).write(6,
                    "Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessStateDO");
            } else {
                refreshCache();
            }
        }catch(Exception e) {
        }
    }


  
    /**
     * The origin database is stored in the data struct by every constructor that sets it, from the
     * transaction's database name or the class default.
     */
    public String get_OriginDatabase() {
        return get_DataStruct().get_Database();
    }
    
     public String getTableName() {
        return ProcessStateDO.tableName;
    }
     
  
    public DBTransaction get_transaction() {
        return transaction;
    }
  
    /**
     * Sets the transaction, unless a different one is already set.
     * Returns true if the given transaction is the one in use.
     */
    protected boolean setTransaction(DBTransaction trans) {
        // Keeps a DO bound to at most one transaction. For example, after setTransaction(A), a
        // call with B returns false and A stays in use, while a second call with A returns true.
        // The constructors ignore the result.
        boolean isOK = false;
        if (get_transaction() == null) {
            transaction = trans;
            isOK = true;
        } else if (get_transaction().equals(trans)) {
            isOK = true;
        }
        return isOK;
    }

   
    public boolean isReadOnly() {
        // The answer comes from the cache's table configuration, the same source that save, commit
        // and delete check before any DML.
        return getConfigurationAdministration().getTableConfiguration().
            isReadOnly();
    }
  
    public int objectIdentityType() {
        // The value is cached after the first read, so changes to the configuration made later are
        // not seen by this class.
        if(objectIdentityType == -1){
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        }
        return objectIdentityType;
    }
  
   
    public void set_Data(Object data) {
        // Stores the writable struct; the cast throws ClassCastException for any other struct
        // type.
        this.data = (ProcessStateDataStruct)data;
    }
   
    public void originalData_set(Object value) {
        // originalData is the inherited field that holds the loaded, read-only values. It can be
        // the same struct object that the shared cache holds.
        originalData = (ProcessStateDataStruct)value;
    }

    /**
     * get DataStruct that is in use. 
     * if data != null return that data struct
     * else it will return orginal data, readOnly data struct
     */       
    public Object get_Data() {
        // A null result means neither struct exists, which is the state after reload or dumpData
        // before the OId is set again.
        return (data != null ? data : originalData);
    }

    public ProcessStateDataStruct getDataStruct() {
        return get_DataStruct();
    }

    public ProcessStateDataStruct get_DataStruct() {
        return (ProcessStateDataStruct)get_Data();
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
        // Loads when there is no original struct, or when the struct in use, the writable copy if
        // one exists, is still marked empty. Any failure during the load is wrapped with the
        // object id in a DataObjectException.
        if ((originalData == null) || get_DataStruct().isEmpty()) {
            try {
                loadData();
            }
            catch (Exception e) {
                throw new DataObjectException("Unable to load data for ProcessStateDO id=" + get_OId() + ", error = ", e);
            }
        }
        // duplicateToo is true for setters and touch. For them an object whose delete statement
        // has been built is rejected before a writable copy is made.
        if (duplicateToo) {
            if (isDeletedFromDatabase) {
                throw new DataObjectException("Object " + get_OId() + " is deleted");
            }
            if (data == null) {
                // The copy keeps edits away from originalData, which other objects and the shared
                // cache may share. readOnly is set to false so that syncStructs can later turn it
                // back into the read-only original.
                data = ((ProcessStateDataStruct)originalData).duplicate();
                data.readOnly = false;
            }
        }
    }

    /**
    * Create a new ProcessStateDO instance without a transaction.
    */
    protected ProcessStateDO(boolean is_view) throws ObjectIdException, DatabaseManagerException {
        // Builds an object with no transaction. When the database configuration enables the
        // transaction check, it logs the object's details and a stack trace at level 4 showing
        // where the object was created.
        super(is_view);
        if (isTransactionCheck()) {
            printMsg(4,
                     new StringBuffer().append("DO without transaction context is created :").append((is_view ? "" : " Database: " +
                                                                                                     get_OriginDatabase() + " ProcessStateDO class" +
                                                                                                     ", oid: " + get_Handle() +
                                                                                                     ", version: " + get_Version())).append(" \n").toString());
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    
    /**
     * Binds the transaction, takes the origin database from its name, falling back to the class
     * default, and registers the object in the transaction cache. Later lookups by the same handle
     * within that transaction then return this instance.
     */
    protected ProcessStateDO(boolean is_view, DBTransaction dbTrans) throws ObjectIdException, 
        DatabaseManagerException{
        super(is_view);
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
  
    /**
    * create new instance for insertion.
    */
    protected ProcessStateDO() throws ObjectIdException, 
        DatabaseManagerException {
        // Builds a new object for insertion in the class default database, with the same
        // transaction-check logging as the view constructor.
        super(false);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4,
                     new StringBuffer().append("DO without transaction context is created : Database: " +
                                               get_OriginDatabase() + " ProcessStateDO class" +
                                               ", oid: " + get_Handle() +
                                               ", version: " + get_Version()).append(" \n").toString());
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && (transaction != null)) {
            try {
                save(transaction, false);
            }
            catch (Exception ex) {
                printMsg(7, new StringBuffer().append("Failed to AutoSave virgin DO: " +
                                                      get_OriginDatabase() + " ProcessStateDO class" + "\n").toString());
            }
        }
    }
  
    /**
     * Builds a new object for insertion in the given transaction. When the configuration enables
     * auto-saving of virgin objects, it is saved into that transaction right away; a failure there
     * is only logged.
     */
    protected ProcessStateDO(DBTransaction dbTrans) throws ObjectIdException, 
        DatabaseManagerException {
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
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && (transaction != null)) {
            try {
                save(transaction, false);
            }
            catch (Exception ex) {
                printMsg(7, new StringBuffer().append("Failed to AutoSave virgin DO: " +
                                                      get_OriginDatabase() + " ProcessStateDO class" + "\n").toString());
            }
        }
    }

   
    /**
     * we think that is loaded data (if data struct isn't null and isn't empty)
     */
    public boolean isLoaded() {
        // An object whose struct exists but is still empty counts as not loaded. This is what
        // makes modifyDO skip an insert or update unless the auto-save-virgin setting is on.
        return ((originalData != null) && !get_DataStruct().isEmpty());
    }

   
    /* Load object data from the database til data struct */  
    public void loadData()  throws SQLException,
       ObjectIdException,
           DataObjectException {
        // When no original struct exists and the writable struct is missing or already filled, an
        // empty original is created and seeded from __the_handle. This lets an object cleared by
        // reload find its id again.
        if ((originalData == null) && (get_DataStruct() == null || !get_DataStruct().isEmpty())) {
            originalData = new ProcessStateDataStruct();
            if (data == null && __the_handle != null) {
                originalData.set_OId(new ObjectId(__the_handle));
            }
        }
        // Objects without an id, and virgin objects not yet persistent, return quietly, because
        // there is no row to read.
        ObjectId id = get_OId();
        if (id == null) {
            return; // cannot retrieve...
        }
        if (!isPersistent()) {
            return; // cannot retrieve...
        }   
        // The query runs in this object's transaction so that it sees uncommitted changes in that
        // transaction. Its single result has its structs copied in by makeIdentical.
        ProcessStateQuery query = new ProcessStateQuery(get_transaction());
        query.setQueryOId(id);
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);
            ProcessStateDO obj = (ProcessStateDO)query.getNextDO();
            if (obj !=null) {
                this.makeIdentical(obj);
                
            } else {
                // If the object is null, then it is not in the database
                throw new DataObjectException("ProcessStateDO DO not found for id=" + id);
            }
        }
        catch (NonUniqueQueryException e) {
            // More than one row with the same OId is reported as an ObjectIdException, and no row
            // at all as a DataObjectException.
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }
    
    /**
    * This is  the constructor which is used when creating db version of object.
    */    
    protected ProcessStateDO(ObjectId id) throws
       SQLException,
           ObjectIdException,
           DataObjectException,
           DatabaseManagerException {
        // Builds an object for an existing id without a transaction and stamps the class default
        // database. Loading is left to callers such as ceInternal.
        super(id);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4,
                     new StringBuffer().append("DO without transaction context is created : Database: " +
                                               get_OriginDatabase() + " ProcessStateDO class" +
                                               ", oid: " + get_Handle() +
                                               ", version: " + get_Version()).append(" \n").toString());
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }


    /**
     * Same as the id constructor, but it binds the transaction, takes its database name, and
     * registers the object in that transaction's cache.
     */
    protected ProcessStateDO(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
           DataObjectException, DatabaseManagerException{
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
        // Stores the cache's statistics object in the static field, which the statement builders
        // and ceInternal then increment.
        statistics = cache.getStatistics();
        return statistics;
    }
  
    
  
    public static void refreshStatistics() {
        cache.refreshStatistics();
    }
  
    public static String[] getUsedLogicalDatabases() {
        return get_UsedLogicalDatabases();
    }
  
    public static String[] get_UsedLogicalDatabases() {
        // The class works against a single logical database, so the array has one element.
        String[] names = {get_logicalDBName()}
        ;
        return names;
    }
  
    public static void readCacheConfiguration(String database) throws CacheObjectException{
        
        // A disabled cache stops the method before any configuration is read. The static
        // initializer relies on that exception to skip its remaining cache setup.
        if(getConfigurationAdministration().isDisabled()) throw new CacheObjectException("Caching is disabled");
        Config tableConfig = null;
        Config cacheConfig = null;
        // Both sections are optional. For database "myDb" the names are "DB.myDb.SHKProcessStates"
        // and "DB.myDb.SHKProcessStates.cache", and a section that is missing is passed on as null
        // with a level 7 message.
        try {
            tableConfig = 
                (Config)DODS.getDatabaseManager().getConfig().getSection("DB." + database + 
                                                                         "." + tableName);
        }catch(Exception ex) {
            printMsg(7, " ProcessStateDO class" +
                     "\n : Using default configuration for '"+ tableName + "' table");
        }
        try {
            cacheConfig = 
                (Config)DODS.getDatabaseManager().getConfig().getSection("DB." + database + 
                                                                         "." + tableName + ".cache");
        }catch(Exception e) {
            printMsg(7, " ProcessStateDO class" +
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
  
    public static String getCacheDodsTableName() {
        return tableName;
    }
  
    public static ConfigurationAdministration getConfigurationAdministration() {
        // The cache object itself implements the configuration interface, so configuration changes
        // act on the live cache.
        return cache;
    }

     protected static boolean __beginTx(String ldb) {
        // Returns true only when it started a JTA transaction itself. That needs DB.<ldb>.JTA, or
        // defaults.JTA when that key is missing, to be true, a transaction manager found over
        // JNDI, and no transaction already active. Callers end the transaction through __endTx
        // only on true, and any exception here is logged and yields false.
        try {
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
            tm.setTransactionTimeout(4800);
            tm.begin();
            return true;
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
            return false;
        }
    }
  
    /**
     * Commits the JTA transaction begun by __beginTx. Failures are logged at level 4 and not
     * thrown.
     */
    protected static void __endTx() {
        try {
            TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
            tm.commit();
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
    }      
  
    public static void saveCaches() {
        // Writes the query cache under rootCache, which readCacheConfiguration sets.
        ProcessStateQuery.saveCache(rootCache);
    }
  
    private static void _loadCaches() { ProcessStateQuery.loadCache(rootCache); }
  
    public static void loadCaches() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException { 
        boolean localTx = false;
        try {
            // Because __endTx sits in the finally block, a transaction begun here is ended whether
            // or not the load throws.
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "LOAD cache started utx:" + localTx);
            _loadCaches();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }
  
    public static void refreshCache() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        boolean localTx = false;
        try {
            // Wraps the cache reload in a JTA transaction of its own when JTA is configured and no
            // transaction is active.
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
     
        // The cache is reset first, and everything below only fills it again. A maximum size of 0
        // therefore leaves it reset with only the statistics refreshed.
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
            
            // Full-cache limit rules: 0 turns full caching off; a positive limit counts the rows
            // and turns it on only when the count is below the limit (limit 1000 with 250 rows
            // gives true, 1000 rows gives false); a negative limit turns it on without counting.
            if(cache.isFull()) {
                
                if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                    isFullCacheNeeded = false;
                } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {                    
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {                   
                        //load query
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        // The temporary transaction starts with an empty transaction cache, and it
                        // is released in the finally block whether or not the count succeeds.
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ProcessStateQuery query = new ProcessStateQuery(tmpTransaction);
                        
                        // The timeout and time limit settings are applied only when positive, so
                        // zero or negative values keep the query defaults.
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
            
            // A null initial query means no preload at all. "*" loads the whole table, and any
            // other text is added as a WHERE condition.
            if(null != querySnt) {                              
                // 2.- hit DB
                DBTransaction tmpTransaction = null;
                try {
                    tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    ProcessStateQuery query = new ProcessStateQuery(tmpTransaction);
                
                    if(queryTimeoutCacheInit > 0)   query.set_QueryTimeout(queryTimeoutCacheInit);
                    
                    if(queryTimeLimitCacheInit > 0)   query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    
                    if(maxExecuteTimeCacheInit > 0)   query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                
                    query.hitDatabase();
                    // 3.- set maxSize
                    int initMaxSize = 0;
                    // A positive initial size smaller than the maximum, or any positive initial
                    // size when the maximum is negative, caps the load and turns full caching off.
                    // With max 500 and initial 100 the load uses 100; with max -1 and initial 100
                    // it also uses 100.
                    if(cache.getInitialDSCacheSize() > 0) initMaxSize = cache.getInitialDSCacheSize();
                    if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }
                    // Non-positive sizes become -1 before being passed to setMaxRows.
                    int maxAbs = maxSize > 0 ? maxSize : -1;
                    // 4.- setMaxRows
                    try {
                        query.setMaxRows(maxAbs);
                    }catch(NonUniqueQueryException nuEx) {
                        System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");
                    }
                                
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
        // Cleared whether or not a preload ran, so the static initializer and callers see that no
        // asynchronous load is pending.
        asynchCacheLoadNeeded = false;
    }
    
    public static void disableCaching() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException{
        // When the configuration asks for it, the cache is written to disk before it is switched
        // off, so that __enableCaching can load it back later.
        boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
        if(save)
            ProcessStateDO.saveCaches();
    
        // The flag is set before the DataStruct cache, administration 0, is disabled, and
        // __enableCaching checks it first.
        isDisabledCaching = true;
        getConfigurationAdministration().getCacheAdministration(0).disable();
    }
    
    public static void enableCaching() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        boolean localTx = false;
        try {
            // Same JTA wrapping as refreshCache, around __enableCaching.
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "ENABLE cache started utx:" + localTx);
            __enableCaching();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }
    
    public static void __enableCaching() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {

        // Does nothing unless disableCaching ran before. It re-enables administration 0 and
        // repeats the full-cache decision and preload of __refreshCache, without the checkFull
        // call.
        if(isDisabledCaching) {
            getConfigurationAdministration().getCacheAdministration(0).enable();
        
      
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
        
            if(maxSize != 0){//DataStruct cache is enabled
                if(cache.isFull()) {               
                
                    if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                        isFullCacheNeeded = false;
                    } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {                    
                        int numOfRows = 0;
                        DBTransaction tmpTransaction = null;
                        try {
                            // 1.- load query
                            tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                            _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                            ProcessStateQuery query = new ProcessStateQuery(tmpTransaction);
                            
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
                // The initial query is read only after the full-cache decision here, while
                // __refreshCache reads it before; the values used are the same.
                String querySnt = cache.getInitialQueryCache();
                if(null != querySnt){
                    // 2.- hit DB
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ProcessStateQuery query = new ProcessStateQuery(tmpTransaction);
                    
                        if(queryTimeoutCacheInit > 0)   query.set_QueryTimeout(queryTimeoutCacheInit);
                    
                        if(queryTimeLimitCacheInit > 0)   query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        
                        if(maxExecuteTimeCacheInit > 0)   query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        
                        query.hitDatabase();
                        
                        // 3.- set maxSize
                        int initMaxSize = 0;
                        if(cache.getInitialDSCacheSize() > 0) initMaxSize = cache.getInitialDSCacheSize();
                    
                        if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
                            isFullCacheNeeded = false;
                            maxSize = initMaxSize;
                        }
                        int maxAbs = maxSize > 0 ? maxSize : -1;
                        // 4.- setMaxRows
                        try {
                            query.setMaxRows(maxAbs);
                        }catch(NonUniqueQueryException nuEx) {
                            // This message goes to standard output, while the matching one in
                            // __refreshCache goes to standard error.
                            System.out.println("NonUniqueQueryException in enableCache() method : too many rows were found.");
                        }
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
            asynchCacheLoadNeeded = false;
            // The same configuration flag that made disableCaching save the cache decides whether
            // the saved copy is loaded back. The load runs after the preload, through loadCaches
            // with its own JTA handling.
            boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
            if(save)
                loadCaches();
        } 
    }

  
    public static synchronized void addToCache(ProcessStateDataStruct newDS) {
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
        addToCache((ProcessStateDataStruct)this.originalData_get());
    }
  
    public static synchronized ProcessStateDataStruct updateCache(ProcessStateDataStruct updDS) {
        // Callers receive the struct the cache now holds, or the argument when the cache returns
        // null for it.
        ProcessStateDataStruct ret = (ProcessStateDataStruct)cache.updateDataStruct(updDS);
        return ret ==null? updDS : ret;
    }

  
    public void updateCache(){
        updateCache((ProcessStateDataStruct)this.originalData_get());
    }
  
    public static synchronized ProcessStateDataStruct deleteFromCache(ProcessStateDataStruct data) {
        // Removal goes through the cache's delete call, and the same struct is handed back to the
        // caller.
        cache.deleteDataStruct(data);
        return data;
    }

    public static synchronized void removeFromCache(String dbName, String handle){
        // Builds the same handle format as get_CacheHandle, for example
        // "myDb.SHKProcessStates.42", so objects can be evicted without loading them.
        String cacheHandle = dbName + "." + tableName + "." + handle;
        cache.removeDataStruct(cacheHandle);
    }
   
    public void deleteFromCache(){
        deleteFromCache((ProcessStateDataStruct)this.originalData_get());
    }
  
    public static synchronized ProcessStateDataStruct removeFromCache(ProcessStateDataStruct data){
        return (ProcessStateDataStruct) cache.removeDataStruct(data);
    }
  
    //Removes the data of a persistent object from the cache
    public void evict() {
        // Virgin objects are skipped, since their data was never placed in the shared cache.
        if(isPersistent()){
            removeFromCache((ProcessStateDataStruct)this.originalData_get());
        }
    }
  
    //Removes the supplied objects from the cache
    public static void evict(ProcessStateDataStruct[] DSs) {
        // Evicts every struct in the array in order; a null array throws NullPointerException.
        for (int i=0; i<DSs.length; i++){
            removeFromCache(DSs[i]);
        }
    }
  
    public static void evict(String dbName, String[] handles) {
        // A null handle array is ignored, while a null element is turned into the text "null" in
        // the handle.
        if (handles != null) {
            for (int i=0; i<handles.length; i++){
                removeFromCache(dbName, handles[i]);
            }
        }
    }
  
    private static void calculateCacheParameters() throws SQLException,
       DatabaseManagerException,
           ObjectIdException,
           DataObjectException {
        //load number of rows for the table    
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        // Rows are counted only when caching is on and at least one of the two limits is positive,
        // because counting costs a database query.
        if(maxSize != 0){ //DSCache is enabled
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            if(synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0) {   
                DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                ProcessStateQuery query = new ProcessStateQuery(tmpTransaction);
                try{
                    numOfRows = query.getCount();          
                }catch(NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                }finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
                // When the table has at least the synchronous-load row limit and no asynchronous
                // priority is set yet, the cache is replaced by one with a priority derived from
                // the row count. For example, a limit of 10000 and 12000 rows gives a priority
                // built from 12000.
                if(synchLoadRowCountLimit > 0 && 
                   numOfRows >= synchLoadRowCountLimit && 
                   getAsynchLoadPriority() < 0) {
                    cache = (DataStructCache)UpdateConfigurationAdministration.
                        setAsynchLoadPriority(cache, numOfRows);
                }
                // Large tables give up the simple query cache, administration 1, by setting its
                // maximum size to 0.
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
     * Reloads this object from the database.
     */
    public void refresh() throws DataObjectException {
        // Reads this object's row again through loadData; any failure is wrapped with the object
        // id.
        try {
            loadData();
        }
        catch (Exception e) {
            throw new DataObjectException("Unable to load data for ProcessStateDO id=" + get_OId() + ", error = ", e);
        }
    }
  
    /**
     * Reloads the given objects from the database.
     */
    public static void refresh(ProcessStateDO[] DOs) throws DataObjectException {
        // Refreshes each element in array order and stops at the first one that fails.
        for (int i=0; i < DOs.length; i++){
            DOs[i].refresh();
        }
    }
  
    /**
     * Removes all objects from the cache identified by this query.
     *
     *@param querySnt An SQL query after the "WHERE" word.
     */
    public static void refresh(String querySnt) throws QueryException{
        try{
            // Only the primary key column is selected, and the given WHERE text decides which rows
            // are evicted from the cache. Errors in the loop are turned into a QueryException,
            // which the outer catch reports on standard output.
            QueryBuilder qb = new QueryBuilder();
            qb.select(PrimaryKey);
            qb.addWhere(querySnt);
            RDBRow row;
            BigDecimal objId;
            String handle;
            String database = get_logicalDBName();
            try{
                while( null != (row = qb.getNextRow())){
                    objId = (BigDecimal)row.get(PrimaryKey).getBigDecimal();
                    handle = objId.toString();
                    removeFromCache(database, handle);
                }
            }catch(Exception e){
                throw new QueryException(" Query Exception occured,");
            }
        }catch(Exception ex){
            System.out.println("Error in refresh(String) of DO object.");
        }
    }
   
  
    /**
     * Creates a new virgin database object.
     */
    public static ProcessStateDO createVirgin() throws DatabaseManagerException, ObjectIdException {
        try {
            // With JTA on for the class database, the new object gets a transaction of its own.
            // Configuration or SQL errors fall through to the constructor without a transaction.
            if (DODS.getDatabaseManager().getConfig().getBoolean("DB." + get_logicalDBName() + ".JTA", DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                return new ProcessStateDO(DODS.getDatabaseManager().createTransaction(get_logicalDBName()));
            }
        } catch (ConfigException e) {
        } catch (SQLException e) {
        }
        return new ProcessStateDO();
    }

    public static ProcessStateDO createVirgin(DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        // The object is bound to dbTrans and may be auto-saved into it at once, depending on the
        // database configuration.
        return new ProcessStateDO(dbTrans);
    }

    public static ProcessStateDO createExisting(BigDecimal bd) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        // Unlike ceInternal, this runs a query against the default logical database, so the result
        // is null when no row has the id.
        return (ProcessStateDO)publicCreateExisting(null, bd,null);
        
    }
    
    public static ProcessStateDO ceInternal(BigDecimal bd) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        // A null id gives null instead of an exception; otherwise it continues through the
        // ObjectId overload with no transaction.
        if(bd == null) return null;
        return ceInternal(new ObjectId(bd));
    }
    
    public static ProcessStateDO ceInternal(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        if(bd == null) return null;
        return ceInternal(new ObjectId(bd), dbTrans);
    }

    public static ProcessStateDO createExisting(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        return (ProcessStateDO)publicCreateExisting(null, bd, dbTrans);
        
    }
    
    public static ProcessStateDO createExisting(String handle) {
        ProcessStateDO ret = null;
        try {
            // The handle must parse as a BigDecimal, so "abc" fails. Parse and lookup failures are
            // logged at level 7 and give null instead of throwing.
            BigDecimal bd = new BigDecimal(handle);        
            ret = (ProcessStateDO)publicCreateExisting(null, bd,null);
        } catch (Exception e) {
           printMsg(7, " ProcessStateDO class" +
                    "\n : Create existing failed");
        }
        return ret;
    }
    
    public static ProcessStateDO ceInternal(String handle) {
        ProcessStateDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);        
            ret = ceInternal(bd);
        } catch (Exception e) {
           printMsg(7, " ProcessStateDO class" +
                    "\n : Create existing failed");
        }
        return ret;
    }
    
    public static ProcessStateDO createExisting(String handle, DBTransaction dbTrans) {
        ProcessStateDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);        
            ret = (ProcessStateDO)publicCreateExisting(null, bd, dbTrans);
        } catch (Exception e) {
           printMsg(7, " ProcessStateDO class" +
                    "\n : Create existing failed");
        }
        return ret;        
    }
  
    public static ProcessStateDO ceInternal(String handle, DBTransaction dbTrans) {
        ProcessStateDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);        
            ret = ceInternal(bd, dbTrans);
        } catch (Exception e) {
           printMsg(7, " ProcessStateDO class" +
                    "\n : Create existing failed");
        }
        return ret;        
    }


    /**
     * Creates a new database object or retrieves...
     */
    public static ProcessStateDO ceInternal(ObjectId id, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        // Reuses the instance already in the transaction cache under the same handle. Otherwise it
        // creates a new object and fills it from the shared cache when possible; data still
        // missing is loaded unless lazy loading applies. For database "myDb" and id 42 the handle
        // is "myDb.SHKProcessStates.42".
        boolean isNewDO = true;
        if(null == id)
            return null;
        String cacheHandle = get_logicalDBName() +
            "." + tableName + "." + id.toString();
        ProcessStateDO ret = null;
        ProcessStateDataStruct data = null;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (ProcessStateDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
            // Only objects created here are set persistent and then marked clean. An instance
            // taken from the transaction cache keeps its state and any pending changes.
            isNewDO = ret == null;
        }
        if(ret == null) {
            ret = (ProcessStateDO)createDO(id, dbTrans);
        }
                    
        if(ret.get_DataStruct().isEmpty()) {
            data = findCachedObjectByHandle(cacheHandle);
            if(data !=null) { //if data is in cache
                // The cached struct becomes the original data directly, without copying; setters
                // later duplicate it through checkLoad(true).
                ret.originalData_set(data);
            }else{
                // A handle starting with "null." means the logical database name was null when the
                // handle was built; this is logged at level 3 with a stack trace.
                if(cacheHandle.startsWith("null.")) {
                    DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
                }
                else
                    if(cache.isFull() && isFullCacheNeeded && DODS.getLogChannel().isEnabled(7)) {
                        //print cache debug
                        printMsg(7, "==================");
                        // The debug dump at level 7 prints the sizes of cache administrations 0 to
                        // 3 under the labels shown, then the cache content and the handle that was
                        // missed.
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
                
        // Lazy loading applies when configured and the table is not fully cached. The object comes
        // back with empty data, only counted in the statistics, and checkLoad loads it on first
        // access.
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
    
    protected static ProcessStateDO ceInternal(ObjectId id) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        if(null == id)
            return null;
        return ceInternal(id, null);
    }
  
    /**
     * Creates a new database object or retrieves...
     * @param rs 
     *      Requires the following columns:  ProcessStateDO.PrimaryKey
     *
     */
    protected static ProcessStateDO ceInternal(ResultSet rs) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        // Builds a new object from the current row without consulting any cache.
        if (null == rs)
            return null;
        ProcessStateDO ret = null;
        ret = new ProcessStateDO (rs);
        return ret;
    }
  
    protected static ProcessStateDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException {
        if (null == rs)
            return null;
        ProcessStateDO ret = null;
        // Reads the OId column first to build the handle, so that a row for an object already in
        // the transaction can refresh that instance instead of creating a duplicate.
        BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName()); 
        String cacheHandle = get_logicalDBName() + 
            "." + tableName + "." + tmpOid;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
            ret = (ProcessStateDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
        }
        if(null != ret) {
            // An existing instance is filled from the row only while it is not loaded, so unsaved
            // changes in the transaction are not overwritten by the row.
            if(!ret.isLoaded())
                ret.initFromResultSet(rs);
            return ret;
        }
            
        // With an explicit column order configured, the object is built from its id and then
        // filled. Otherwise the ResultSet constructor does both and also locks the object in the
        // transaction.
        if(useOrderedWithTable != null) {
            ret = new ProcessStateDO (new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        }else {
            ret = new ProcessStateDO (rs, dbTrans);
        }
        return ret;
    }

    protected static ProcessStateDO ceInternal(RDBRow row) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException{
        if (null == row)
            return null;
        RDBColumnValue pk = null;
        // Any failure, including one from the call it delegates to, becomes a DataObjectException
        // saying the row lacks the primary key.
        try {
            pk = row.get(PrimaryKey);
            return ceInternal(pk);
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ProcessStateDO, row does not" +
                                          " contain ProcessStateDO primary key.");
        }
    }
    
    protected static ProcessStateDO ceInternal(RDBRow row, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, DatabaseManagerException{
        if (null == row)
            return null;
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return ceInternal(pk, dbTrans);
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ProcessStateDO, row does not" +
                                          " contain ProcessStateDO primary key.");
        }
    }
  
    protected static ProcessStateDO ceInternal(RDBColumnValue pk) throws SQLException,
       ObjectIdException,
       DataObjectException, 
       DatabaseManagerException{
        if (null == pk)
            return null;
        // Rejects column values that belong to any column other than this table's primary key, so
        // a foreign key cannot be passed here by mistake.
        if (!pk.equals(PrimaryKey))
            throw new DataObjectException("Cannot create ProcessStateDO, " +
                                          "RDBColumnValue is not ProcessStateDO.PrimaryKey.");
        BigDecimal bd = null;
        try {
            // A value that cannot be read as a BigDecimal gives a DataObjectException, while a
            // null value gives null.
            bd =  (BigDecimal)pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ProcessStateDO, bad primary key.");
        }
        if (null == bd)
            return null;
        return ceInternal(bd);
    }
    
    protected static ProcessStateDO ceInternal(RDBColumnValue pk, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException, 
       DatabaseManagerException {
        if (null == pk)
            return null;
        if (!pk.equals(PrimaryKey))
            throw new DataObjectException("Cannot create ProcessStateDO, " +
                                          "RDBColumnValue is not ProcessStateDO.PrimaryKey.");
        BigDecimal bd = null;
        try {
            bd =  (BigDecimal)pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ProcessStateDO, bad primary key.");
        }
        if (null == bd)
            return null;
        return ceInternal(bd, dbTrans);
    }
  
    public static ProcessStateDO createCopy(ProcessStateDataStruct data) throws DatabaseManagerException, ObjectIdException {
        // Makes a view object around the given struct without copying it. A later setter
        // duplicates it through checkLoad(true) before changing anything.
        ProcessStateDO ret = new ProcessStateDO(true);
        ret.originalData_set(data);
        return ret;
    }
    
    public static ProcessStateDO createCopy(ProcessStateDataStruct data, DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        // Same as the struct version, but bound to dbTrans and marked clean, so saving it does
        // nothing until a setter changes a column.
        ProcessStateDO ret = new ProcessStateDO(true, dbTrans);
        ret.originalData_set(data);
        ret.markClean();
        return ret;
    }

    public static ProcessStateDO createCopy(ProcessStateDO orig) throws DatabaseManagerException, ObjectIdException {
        if (null == orig)
            return null;
        ProcessStateDO ret = new ProcessStateDO(true);
        // The copy shares orig's original struct, transaction and persistent flag. orig's unsaved
        // writable data is not carried over, and an orig without original data gives an empty
        // view.
        if(orig.originalData_get() !=null) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.transaction = orig.transaction;
            ret.setPersistent(orig.isPersistent());
        }    
        return ret;
    }
    
    public static ProcessStateDO createCopy(ProcessStateDO orig, DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        if (null == orig)
            return null;
        // Binds the copy to dbTrans instead of orig's transaction. The struct and persistent flag
        // are shared as in the single-argument version.
        ProcessStateDO ret = new ProcessStateDO(true, dbTrans);
        if(orig.originalData_get() !=null) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.setPersistent(orig.isPersistent());
        }    
        return ret;
    }
    
    public void reload(){
        // Both structs are dropped, but __the_handle is kept. The next checkLoad runs loadData,
        // which rebuilds the original struct from the handle and reads the row again.
        data = null;
        originalData = null;
    }
  
    /**
     * Get the handle of this object as a string.
     */    
    public String get_Handle() throws DatabaseManagerException {
        // Throws instead of returning null while no id has been set through set_OId.
        if (null == __the_handle)
            throw new DatabaseManagerException("ID not set ");
        return this.__the_handle;
    }
    
    public String get_CacheHandle() throws DatabaseManagerException {
        // Combines origin database, table and handle, for example "myDb.SHKProcessStates.42", the
        // key format used by the shared cache and the transaction cache.
        String ret = get_OriginDatabase() + "." + getTableName() + "." + get_Handle();
        return ret;
    }
    
    public static GenericDO createDO(ObjectId oid) throws SQLException,
       ObjectIdException,
       DataObjectException,
           DatabaseManagerException {
        // Creation factory used by ceInternal; it builds an object for an existing id without a
        // transaction.
        return new ProcessStateDO(oid);
    }
    
    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException,
       ObjectIdException,
       DataObjectException,
           DatabaseManagerException {
        return new ProcessStateDO(oid, dbTrans);
    }
    
    /** 
     * Return true if this ProcessStateDO has the given handle.
     */ 
    public boolean hasMatchingHandle(String handle) {
        // Compares the string handle only, so two objects from different databases with the same
        // id match.
        boolean ret = false;
        if (null == __the_handle )
            return false;
        ret = this.__the_handle.equals(handle);
        return ret;
    }
    
    public ProcessStateDO findTransactionCachedObjectByHandle(String cacheHandle) {        
        if (null == cacheHandle)
            return null;        
        // Looks only in this object's own transaction and returns null when it has none or that
        // transaction keeps no cache.
        if (this.get_transaction() !=  null && _tr_(this.get_transaction()).getTransactionCache() != null)                        
            return (ProcessStateDO)_tr_(this.get_transaction()).getTransactionCache().getDOByHandle(cacheHandle);        
        else
            return null;
    }

    /** 
     * Find an object in our application's shared cache.
     *@return the DataStruct having the ProcessStateDO ID of the given handle.
     */
    public static ProcessStateDataStruct findCachedObjectByHandle(String cacheHandle) {
        // Returns null for a null handle; otherwise it hands back the struct the shared cache
        // holds under that handle.
        if (null == cacheHandle)
            return null;        
        return (ProcessStateDataStruct)cache.getDataStructByHandle(cacheHandle);
    }
       
    
    protected void makeIdentical(ProcessStateDO orig) {
        // After this call both objects refer to the same struct objects. Changes made through one
        // writable struct are seen by the other.
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    }
    
    public int get_Version(){
        // While unsaved changes exist, the writable struct's version is reported.
        // getUpdateStatement bumps that version before building its statement.
        return null != data ? data.get_Version() : super.get_Version();
    }
    
    public int get_NewVersion(){
        if (null != data )
            return data.get_Version();                    
        return super.get_Version();
    }
    
    public void set_Version(int _ver){
        // A lower version is not applied, only reported with a stack trace. For example, setting 4
        // on an object at version 5 leaves 5.
        if(_ver < get_Version()){
            new Throwable("WOW, (" + get_OId() + ") oldVer:" + this.get_Version() + ", new one is " + _ver).printStackTrace();
        }
        else if(null != data)
            data.set_Version(_ver);
        else
            super.set_Version(_ver);
    }
    
    public void set_NewVersion(int _ver){
        try{
            // The argument is not used. The version changes through doTouch, which bumps it by
            // locking the row within the object's transaction.
            this.doTouch();            
        }catch(Exception e){
            printMsg(7, " ProcessStateDO class" +
                     "\n : can't set new version ");
        }                
    }
    
    public void makeReadOnly(){
        // A writable copy must exist before its flag can be set, so one is made through
        // checkLoad(true) if needed.
        if(null == data) {
            try{
                checkLoad(true);
            }
            catch(Exception ex) {
                printMsg(7,
                         new StringBuffer().append(" MakeReadOnly failed: Database: " +
                                                   get_OriginDatabase() +
                                                   " ProcessStateDO class" +
                                                   ", oid: " + get_OId() +
                                                   ", version: " + get_Version()).append(" \n").toString());
                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = true;
    }
    
    public void makeReadWrite(){
        if(null == data){
            try{
                checkLoad(true);
            }
            catch(Exception ex) {
                printMsg(7,
                         new StringBuffer().append(" MakeReadWrite failed: Database: " +
                                                   get_OriginDatabase() +
                                                   " ProcessStateDO class" +
                                                   ", oid: " + get_OId() +
                                                   ", version: " + get_Version()).append(" \n").toString());
                (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = false;        
    }

    
    public static ProcessStateDO retrieveFromTxCache(CachedDBTransaction cbt, Object handle){        
        // The key uses the transaction's database name, so an object created under another
        // database name is not found here.
        if(handle !=null && cbt != null && cbt.getTransactionCache() != null) {
            String key = cbt.getDatabaseName() + "." + tableName + "." + handle;
            return (ProcessStateDO)cbt.getTransactionCache().getDOByHandle(key);
        } else {
            return null;
        }
    }
    
    /**
     * Gets the ProcessStateDO ID of this object, which is of type ObjectId.
     */
    public ObjectId get_OId() {
        // Taken from whichever struct is in use, the writable copy first.
        return   get_DataStruct().get_OId(); 
    }
    
    /**
     * Sets the ProcessStateDO ID of this object's struct attribute.
     */
    protected void set_OId(ObjectId _oId) {
        // Creates an empty original struct when none exists, as after dumpData. The handle is set
        // before the object is registered in the transaction cache, which indexes it by that
        // handle.
        if (get_DataStruct() == null) {
            originalData = new ProcessStateDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        __the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());        
    }
    
    
    /**
     * Make a clone of this object's data in a new object.
     *
     *@return the clone
     *@exception DatabaseManagerException if the new object cannot be created.
     */
    public synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException {

        // The clone is a new object in the same transaction. It gets a duplicate of the current
        // data with its own original OId and version 0, and the existing comment notes it is not
        // saved.
        ProcessStateDO _clone = new ProcessStateDO(this.get_transaction());
        try{
            checkLoad(false);
            ProcessStateDataStruct toClone = null != get_Data() ? (ProcessStateDataStruct) get_Data() : (ProcessStateDataStruct) originalData_get();
            if (null != toClone) {
                _clone.set_Data(toClone.duplicate());
                ((ProcessStateDataStruct) _clone.get_Data()).set_OId(((ProcessStateDataStruct)_clone.originalData_get()).get_OId());
                ((ProcessStateDataStruct) _clone.get_Data()).set_Version(0);
                changedFlags_set(true);
            }
            //This does not save the object
        }catch(Exception e){
            printMsg(7,
                     new StringBuffer().append(" cloneUnique failed: Database: " +
                                               get_OriginDatabase() +
                                               " ProcessStateDO class" +
                                               ", oid: " + get_Handle() +
                                               ", version: " + get_Version()).append(" \n").toString());
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        return _clone;
    }
    
    public boolean isDeleted() {
        return deleted;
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
            // A virgin object whose insert failed counts as deleted. Insert failures on objects
            // that are already persistent leave the flag alone.
            setDeleted(true);
        }    
        // After a successful insert the written values become the read-only original, and the
        // shared cache is updated.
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
        // After a successful update the writable struct replaces the original and the cached copy.
        if(success){
            this.syncStructs(true);
        }
    }
    
    /**
     * Override from GenericDO.
     */
    public void finalizeDelete(boolean success) {
        super.finalizeDelete(success);
        // After a successful delete the struct is removed from the shared cache.
        if(success){
            this.deleteFromCache();
        }
    }
    
    private synchronized void syncStructs(boolean _updateCache){
        // The writable copy, if any, becomes the original and is marked read-only as addToCache
        // requires, and the change flags are cleared. Inserts and updates go through updateCache,
        // while rows read by initFromResultSet are added.
        if(null != data )
            originalData = data;
        this.data = null;
        this.changedFlags_set(false);
        ((ProcessStateDataStruct)originalData).readOnly = true;                                
        if(_updateCache){
            updateCache();
        }
        else{
            addToCache();
        }
    }
    
    public boolean isVirgin() {
        // Persistence is the only criterion, so an object whose row was deleted and which undo
        // made non-persistent counts as virgin again.
        return !isPersistent();
    }
        
    // Cache functionality
    public void makeVisible(){
        // A missing handle makes get_CacheHandle throw; that is reported on standard error and
        // nothing changes.
        try{
            ((QueryCache)cache).makeVisible(get_CacheHandle());
        }catch(DatabaseManagerException dme){
            System.err.println("makeVisible for " + super.toString() + "failed");
        }
    }
    
    public void makeInvisible(){
        try{
            ((QueryCache) cache).makeInvisible(get_CacheHandle());
        }catch(DatabaseManagerException dme){
            System.err.println("makeInvisible for " + super.toString() + "failed");
        }

    }
    

    public synchronized void executeInsert(DBConnection conn) throws SQLException{
        // Nothing is written unless the object is dirty, and the column change flags are cleared
        // after a successful insert.
        if(dirty){
            super.executeInsert(conn);
            changedFlags_set(false);            
        }
    }
    
    public synchronized void executeUpdate(DBConnection conn) throws SQLException{
        // Same rule as executeInsert, for updates.
        if(dirty){
            super.executeUpdate(conn);
            changedFlags_set(false);            
        }
    }
    /**
     * boolean isAutoSave() 
     */
    protected boolean isAutoSave() {
        // Read on every call from the configuration of the object's origin database; any failure,
        // such as an unknown database, counts as false. The four checks that follow work the same
        // way.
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
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getTransactionCheck();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * boolean isTransactionCaches()
     */
    protected boolean isTransactionCaches() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getTransactionCaches();
        } catch (Exception ex) {}
        return flag;
    }
   
    /**
     * boolean isDeleteCheckVersion()
     */
    protected boolean isDeleteCheckVersion() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_OriginDatabase()))).getDatabaseConfiguration().getDeleteCheckVersion();
        } catch (Exception ex) {}
        return flag;
    }
     
    /**
     * boolean isAllReadOnly()
     */
    protected static boolean isAllReadOnly() {
        // Reads the class default database instead of the origin database, since this static
        // method has no instance.
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase)
                    ((StandardLogicalDatabase)DODS.getDatabaseManager().
                     findLogicalDatabase(get_logicalDBName()))).getDatabaseConfiguration().isAllReadOnly();
        } catch (Exception ex) {}
        return flag;
    }
    
      
    protected void checkLoad() throws DataObjectException {
        // Read access only: it loads data if needed but never makes a writable copy.
        checkLoad(false);
    }
    
    /**
     * Undo changes for this ProcessStateDO
     */
    public void undo() throws DataObjectException {
        try{
            // Undo needs the object's own transaction and throws when it has none. Any failure
            // inside is reported as the same generic DataObjectException.
            if(null == transaction) {
                throw new DataObjectException("Error during Undo operation");
            } else {
                if(data != null || (data == null && isDeleted())) {
                    // The current version is kept so that the restored copy does not fall behind;
                    // set_Version would refuse a lower number anyway.
                    int tempVersion = get_Version();                                 
                    // Deleted only in memory: the delete is undone through unDelete in the
                    // object's transaction.
                    if(isDeleted() && !isDeletedFromDatabase) {                                
                        unDelete(this.transaction);
                    } else {
                        // Row already deleted: the original values are copied back and the object
                        // is made virgin again, so the auto-save, when enabled, inserts the row
                        // anew.
                        if(isDeleted() && isDeletedFromDatabase) {
                            data = ((ProcessStateDataStruct)originalData).duplicate();
                            set_Version(tempVersion);                        
                            this.persistent = false;
                            this.deleted = false;                        
                            this.isDeletedFromDatabase = false;                        
                            if(this.isAutoSave()){
                                this.save(this.transaction, false);
                            }
                        } else {
                            // No deletion involved: pending edits are dropped by copying the
                            // original data over them, and the result is saved if auto-save is on.
                            data = ((ProcessStateDataStruct)originalData).duplicate();
                            set_Version(tempVersion);
                            if(this.isAutoSave()){
                                this.save(this.transaction, false);
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){
            throw new DataObjectException("Error during Undo operation");
        }
    }

    private void doAutoSave() throws DataObjectException {
        // Called by each setter after a column changed. It saves into the object's own transaction
        // only when auto-save is configured and the object is not being filled from a row.
        if (autoSaveAllowed) {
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
    
    /**
     * Dump data from this object (set its data = null).
     *
     * @param incrementVersion if true, the version number is
     *  increased by one.
     */
    public void dumpData(boolean incrementVersion) {
        ObjectId _oid  = this.get_OId();
        // For example, version 3 with incrementVersion true becomes 4. set_OId rebuilds an empty
        // original struct, and the next access reloads the row.
        int _version = get_Version() + (incrementVersion ? 1 : 0);
        this.data = null;
        this.originalData = null;
        this.set_OId(_oid);
        this.set_Version(_version);
    }

    /**
     * Dump data from this object and reload it from the 
     * database.
     */
    public void reloadData()
        throws SQLException, ObjectIdException, DataObjectException {
        dumpData(false);
        // The version is kept as it was, then the row is read again.
        loadData();
    }

    /**
     * Used for the 'createExisting' methods.
     */
    private static ProcessStateDO publicCreateExisting( String _dbName, BigDecimal _oid, DBTransaction dbt ) throws
       SQLException,
           ObjectIdException,
           DataObjectException,
           DatabaseManagerException {
    
        if( null == _oid )
            return null;
    
        // With a null database name the class default is used, and when JTA is on for that
        // database and no transaction is given, a new transaction is created for the lookup.
        if( null == _dbName )
            _dbName = get_logicalDBName();

        try {
            if (null == dbt && DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA", DODS.getDatabaseManager().getConfig().getBoolean("defaults." + "JTA", false))) {
                dbt = DODS.getDatabaseManager().createTransaction(_dbName);
            }
        } catch (ConfigException e) {
        } catch(Exception e) {
            e.printStackTrace();
        }
    
    
        ProcessStateQuery qry = new ProcessStateQuery(dbt);
    
        qry.setLogicalDatabase(_dbName);
        qry.setQueryOId( new ObjectId(_oid) );
        // Unique results are required, so two rows with one id raise a DataObjectException, while
        // no row returns null.
        qry.requireUniqueInstance();
    
        ProcessStateDO d;
        try {
            d = (ProcessStateDO)qry.getNextDO();
    
        } catch ( NonUniqueQueryException nuqe ) {
            throw new DataObjectException( "Query didn't give unique result." );
        }
        return d;  // may be null
    }
    
    /**
     * Computes a hash code for this object... based on this object's handle.
     *@return the hash code
     */
    public int hashCode() {
        // Based on the handle, like equals, so two objects with the same id hash alike.
        return __the_handle.hashCode();
    }
    
    void writeXMLProperties(Writer w) throws DataObjectException {
        try{
            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>");
            w.write("SELECT ");
            // A loaded object's command selects every column, while an unloaded one selects only
            // the OId and version columns. Both restrict to the current handle and version.
            w.write(originalData == null ||get_DataStruct().isEmpty()? 
                    get_OIdColumnName() + ", " + get_versionColumnName() : "*");
            w.write(" FROM " + tableName + " WHERE " + get_OIdColumnName() + "=" + get_Handle() + 
                    " AND " + get_versionColumnName() + "=" + get_Version() + "</wrs:command>\n");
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
            w.write("    <wrs:table-name>" + tableName + "</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            w.write("      <wrs:sync-provider-name>" + this.getClass().getName() + "</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");          
        }catch(Exception e){
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    public void writeXML(Writer ow) throws DataObjectException{
        try{
            // The document is built in memory first, so the target writer receives nothing unless
            // every part was written.
            Writer w = new StringWriter();
            ProcessStateDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ProcessStateDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n");
            w.write("</wrs:webRowSet>\n");
            ow.write(w.toString());
        }catch(DataObjectException e) {
        	throw e;
        }catch(Exception e){
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    public boolean equals (Object obj) {
        // Two objects are equal when their handles match, whatever their transaction or loaded
        // state.
        return (obj instanceof ProcessStateDO) &&
            this.__the_handle.equals(((ProcessStateDO)obj).__the_handle);
    }
		
    //Accessor methods on the key field.
    /**
     * returns the databse value for KeyValue
     */
    public String getKeyValue() throws DataObjectException {
        // Loads the object if needed and returns the unsaved value when one exists, otherwise the
        // loaded one.
        checkLoad(false);
        return get_DataStruct().getKeyValue();
    }
    
     /**
     * returns orgininal data
     */
    public String originalData_getKeyValue() throws DataObjectException {
        // Returns the last loaded or written value, ignoring unsaved edits in the writable copy.
        checkLoad(false);
        return ((ProcessStateDataStruct)originalData_get()).getKeyValue();
    }
    
    public void setKeyValue(String value) throws DataObjectException { 
        _setKeyValue(value);
    }
    
    protected void _setKeyValue(String value) throws DataObjectException { 
        // checkLoad(true) makes sure a writable copy exists before it is changed. Clearing the
        // empty mark keeps checkLoad from reloading over the new value.
        checkLoad(true) ;
        data.set_Empty(false);
        data.setKeyValue( markNewValue(data.getKeyValue(),value,0,KeyValue_MaxLength,false));
        // The flag is OR-ed with the colChanged result from the GenericDO call, so a later call
        // that changes nothing does not clear an earlier change before the update is written.
        changedKeyValue |= colChanged;
        if (changedKeyValue){
            doAutoSave();
        }
    }
		
    //Accessor methods on the Name field.
    /**
     * returns the databse value for Name
     */
    public String getName() throws DataObjectException {
        // Works like getKeyValue for the Name column.
        checkLoad(false);
        return get_DataStruct().getName();
    }
    
     /**
     * returns orgininal data
     */
    public String originalData_getName() throws DataObjectException {
        checkLoad(false);
        return ((ProcessStateDataStruct)originalData_get()).getName();
    }
    
    public void setName(String value) throws DataObjectException { 
        _setName(value);
    }
    
    protected void _setName(String value) throws DataObjectException { 
        // Works like _setKeyValue, with a maximum length of 50.
        checkLoad(true) ;
        data.set_Empty(false);
        data.setName( markNewValue(data.getName(),value,0,Name_MaxLength,false));
        changedName |= colChanged;
        if (changedName){
            doAutoSave();
        }
    }
		
   public boolean compareCond(Condition cond){
        // Column indices follow COLUMN_KEYVALUE and COLUMN_NAME. A load error or an unknown index
        // makes the condition false rather than throwing.
        switch(cond.getColumnIndex()){
        case 0: 
               try{
                   return QueryBuilder.compare(getKeyValue(), cond.getValue(), cond.getOperator());
               }catch(Exception e){
                   return false;
               }
        case 1: 
               try{
                   return QueryBuilder.compare(getName(), cond.getValue(), cond.getOperator());
               }catch(Exception e){
                   return false;
               }
        default: return false;
        }                        
    }

  public static synchronized void setLogicalDBName(String logicalDbNameInConfFile){
        // Null or an empty string selects the manager's default database.
        if(null == logicalDbNameInConfFile || 0 == logicalDbNameInConfFile.length())
            logicalDbName = 
                DODS.getDatabaseManager().getDefaultDB();
        else
            logicalDbName = logicalDbNameInConfFile;
  }
  
  public static synchronized String get_logicalDBName() {
		// Filled with the default database on first use, so callers always get a name once the
		// manager is configured.
		if (logicalDbName == null) {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		}
        return logicalDbName;
    }

	public static DBTransaction createTransaction() throws DatabaseManagerException, 
		SQLException {
		try {
            // The database name is set on the transaction as well, so objects created in it record
            // the same origin database.
            DBTransaction ret = DODS.getDatabaseManager().createTransaction(ProcessStateDO.get_logicalDBName());
            ret.setDatabaseName(ProcessStateDO.get_logicalDBName());
            return ret;
		} catch (DatabaseManagerException e) {
			// The message names the configuration keys that must exist and stays empty when the
			// database name is null.
			String err = "";
			if (null != ProcessStateDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBTransaction.  " +
						"ProcessStateDO.logicalDbName='" +
						ProcessStateDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + ProcessStateDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}

	public static DBQuery createQuery() throws DatabaseManagerException, 
		SQLException {
		try {
			return DODS.getDatabaseManager().createQuery(ProcessStateDO.get_logicalDBName());
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != ProcessStateDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"ProcessStateDO.logicalDBName='" +
						ProcessStateDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + ProcessStateDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}
	
	public static DBQuery createQuery(DBTransaction trans)
		throws DatabaseManagerException, SQLException {
		try {
			// A null transaction gives a query on the class default database.
			return (null == trans) ? createQuery() : trans.createQuery();
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != ProcessStateDO.get_logicalDBName()) {
				err =
						"ERROR: Could not create a DBQuery.  " +
						"ProcessStateDO.logicalDBName='" +
						ProcessStateDO.get_logicalDBName() + "'.  " +
						"The application .conf file must list this name in " +
						"DatabaseManager.Databases[], and there must be " +
						"DatabaseManager.DB." + ProcessStateDO.get_logicalDBName() +
						" settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}

  /**
   *
   * This is the constructor for a ProcessStateDO.
   * It takes a ResultSet object as input and
   * initializes all data members with the values from the database.
   *
   */
  protected ProcessStateDO(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
    // Delegates with no transaction.
    this(rs, null);
  }
  
  protected ProcessStateDO(ResultSet rs, DBTransaction dbTrans) throws SQLException,
     ObjectIdException,
     DataObjectException, DatabaseManagerException{    
      // After copying the row, the object is registered in the transaction cache and, when a
      // transaction is given, locked in it.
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
  
  private void initFromResultSet(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // Auto-save is off while the setters copy the row. The object is then made persistent and
        // clean, and syncStructs(false) adds the result to the shared cache.
        autoSaveAllowed = false;
        if(null == get_DataStruct()) {
            originalData = new ProcessStateDataStruct();
        }
        if(data == null) {
            data = ((ProcessStateDataStruct)originalData).duplicate();
            data.readOnly = false;
        }
        // Marking the copy non-empty before the setters run keeps their checkLoad(true) calls from
        // running loadData against this row.
        data.set_Empty(false);
        if(versioning)
            this.set_Version(rs.getInt(get_versionColumnName())); //retrive version number
        setKeyValue(rs.getString("KeyValue"));
        setName(rs.getString("Name"));
        setPersistent(true);  // read from the database
        markClean();
        syncStructs(false);
        autoSaveAllowed = true;
  }

    private static void initColumnsNameString(Boolean para){
        // Null produces the plain "SHKProcessStates.*" list. Otherwise each column name gets the
        // prefix string chosen for TRUE or FALSE, and the trailing ", " is cut off when versioning
        // is off.
        if(para == null) {
            columnsNameString = "SHKProcessStates.*";
        }
        else {
            columnsNameString = "";
            String tName;
            if(para.booleanValue()){
                tName = "@T@_SHKProcessStates_@@.";
            }else{
                tName = "@F@_SHKProcessStates_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            columnsNameString = tName + oidStr + ", ";
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr + ", ";
            }
            columnsNameString = columnsNameString + tName + "KeyValue" + ", ";
            columnsNameString = columnsNameString + tName + "Name" + ", ";
            if(versioning){
                columnsNameString = columnsNameString + tName + verStr;
            }else{
                columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
            }
        }
    }

	
    /** 
     * Returns the insert statement for a ProcessStateDO.
     */
    public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException
    {
        // No insert is built for an object whose delete statement was already built.
        if (isDeletedFromDatabase) {
            throw new DBRowUpdateException("Object " + get_OId() + " is already deleted");
        }
        PreparedStatement stmt = null;
        String stmtStr = "insert into " +
			tableName +
			" ( KeyValue, Name " + 
			(objectIdentityType() == 1 ? ", " + get_OIdColumnName() : " ") + ", " + get_versionColumnName() +" )";
	// Identity type 1 binds the OId explicitly, giving four placeholders; other types leave the
	// OId column out and use three.
	if (objectIdentityType() == 1) {
		stmtStr = stmtStr +  " values ( ?, ?, ?, ?)";
	} else {
		stmtStr = stmtStr +  " values ( ?, ?, ?)";
	}
        if (objectIdentityType() == 2) {
            stmt=((ExtendedDBConnection)conn).prepareStatement(stmtStr, true);
        } else {
            stmt=conn.prepareStatement(stmtStr);
        }
        // param[0] holds the next placeholder index, starting at 1. It is passed to each helper in
        // the same order as the column list: KeyValue, Name, the optional OId, then version.
        int param[] = new int[1];
        param[0] = 1;
        try{
            setPrepStmtParam_String(stmt,param,this.getKeyValue()); 
            setPrepStmtParam_String(stmt,param,this.getName()); 
            if (objectIdentityType() == 1) {
                setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal()); 
            }
            setPrepStmtParam_int(stmt,param,this.get_NewVersion());
        }catch(Exception e){
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        // Counted when the statement is built, before it runs.
        statistics.incrementInsertNum();
        return stmt;
    }

    public void doCheck(boolean value) {
        // Lets callers decide whether the next lockDO call from the transaction writes a locking
        // update for this object.
        _lockDO = value;
    }

    public void doLock() throws SQLException {
        // Without a transaction nothing happens. The previous _lockDO value is restored after the
        // lockDO call.
        if (transaction != null) {
            incrementVersionToo = false;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }
    
    public void doTouch() throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
        if (transaction != null) {
            // A writable copy is made first so that the version increment has a struct to go to,
            // and markNewValue from GenericDO marks the object as changed.
            checkLoad(true);
            markNewValue();
            incrementVersionToo = true;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }

    public void executeLockingStatement(DBConnection conn) throws SQLException {
        // Returns at once unless a lock or touch asked for it, so ordinary transaction processing
        // does not issue this update.
        if (!_lockDO) {
            return;
        }
        StringBuffer updateStmt = new StringBuffer();
        PreparedStatement stmt = null;

        if (isDeletedFromDatabase)
            throw new SQLException(tableName + " (" + this.get_OId() + ") is already deleted" + ", cannot lock it.");

        int param[] = new int[1];
        param[0] = 1;
        try{
            updateStmt.append("Update " + tableName + " set ");
            updateStmt.append(get_versionColumnName()).append(" = " + "? ");
            updateStmt.append(" where "+
                              get_OIdColumnName()+" = ? and " +
                              get_versionColumnName() + " = ?");
            stmt=(PreparedStatement)conn.prepareStatement(updateStmt.toString());
            // Example: version 7 with incrementVersionToo gives "set version = 8 where oid = ? and
            // version = 7", and the local version becomes 8 afterwards. Without the increment it
            // writes 7 over 7.
            setPrepStmtParam_int(stmt,param,this.get_Version() + (incrementVersionToo ? 1 : 0));
            setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt,param,this.get_Version());            
            
            if (stmt != null){
                conn.executeUpdate(stmt, "execute update");
                if (incrementVersionToo) {
                    set_Version(get_Version() + 1);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }        
        
    }

    /**
     * Returns the update statement for an ProcessStateDO
     */
    public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException
    {
        StringBuffer updateStmt = new StringBuffer();

        if (isDeletedFromDatabase)
            throw new SQLException("Object " + this.get_OId() + " is already deleted");

        // The version in the writable copy is raised first, so the statement sets the new number
        // and matches the row on the old one. Version 3 gives "set version = 4 ... where version =
        // 3". This needs the writable struct to exist.
        data.set_Version(this.get_Version() + 1);

        int param[] = new int[1];             
        param[0] = 1;
        PreparedStatement stmt;
        try{
            updateStmt.append("Update " + tableName + " set ");
            updateStmt.append(get_versionColumnName()).append(" = " + "? ");
            // Only columns changed since the last write go into the SET clause, in the same order
            // in which their values are bound below.
            if(changedKeyValue) updateStmt.append(", KeyValue = ? ");
            if(changedName) updateStmt.append(", Name = ? ");
                        
            updateStmt.append(" where "+
                              get_OIdColumnName()+" = ? and " +
                              get_versionColumnName() + " = ?");
            stmt=(PreparedStatement)conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt,param,this.get_Version());
            if(changedKeyValue){
                setPrepStmtParam_String(stmt,param,this.getKeyValue());
                changedKeyValue = false;
            }
            if(changedName){
                setPrepStmtParam_String(stmt,param,this.getName());
                changedName = false;
            }
            setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal());
            // The old version, new minus one, goes into the WHERE clause, so the update matches
            // only while the row still has the version read earlier.
            setPrepStmtParam_int(stmt,param,this.get_Version()-1);
        }catch(Exception e){
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementUpdateNum();
        return stmt;
    }

    /**
     * Returns the delete statement for an ProcessStateDO.
     */
    public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
        String sql = "";
        // Whether the version is checked on delete is read from the configuration; the check adds
        // the version as the second parameter.
        if (isDeleteCheckVersion()) {
            sql =
                "delete from " + tableName + " where " +
                get_OIdColumnName() + " = ? and " +
                get_versionColumnName() + " = ?";
        } else {
            sql = "delete from " + tableName + " where " 
                + get_OIdColumnName() + " = ?";
        }
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setBigDecimal(1, get_OId().toBigDecimal());
        if( isDeleteCheckVersion()) {
            stmt.setInt(2, this.get_Version());
        }
        statistics.incrementDeleteNum();
        // The flag is set when the statement is built, before it runs. From then on setters and
        // other statement builders reject this object.
        this.isDeletedFromDatabase = true;
        return stmt;
    }
    
    //Dump info for debugging
    public String toString(){
        // Uses one level of indentation.
        return toString(1);
    }
    
    public String toString(int indentCount) {
        // Each level adds ". ", so an indent count of 2 prints ". . " before each line.
        String indent = ""; for (int i=0; i<indentCount; i++){ indent = indent+". ";}
        StringBuffer sb = new StringBuffer();
        sb.append(indent + "ProcessStateDO:");
        ObjectId oid = get_OId();
        String id = "virgin";
        if( null != oid )
            id = oid.toString();
        sb.append(" OID=" + id + ",VERSION=" + this.get_Version());
    
        // Column values and the superclass dump are included only for loaded objects, so toString
        // does not trigger a database load.
        if(isLoaded()){
            sb.append("\n" + indent +  "KeyValue=" + get_DataStruct().getKeyValue());
            sb.append("\n" + indent +  "Name=" + get_DataStruct().getName());
    
            sb.append("\n" + indent + "SUPER=" + super.toString(indentCount));
        }
        return sb.toString();
    }
    
    public ProcessDO[] getProcessDOArray()
        throws DataObjectException, QueryException {
        ProcessDO ret[] = null;
        try{                        
            ProcessQuery q = new ProcessQuery(this.get_transaction());
            // Finds the ProcessDO rows whose state reference equals this object, in this object's
            // transaction.
            q.setQueryState(this, "=");
            
            ret = (ProcessDO[])q.getDOArray();
            
        }catch (NonUniqueQueryException e){
            throw new DataObjectException("INTERNAL ERROR: unexpected NonUniqueQueryException");
        }finally{                
            // The finally block turns a null result into an empty array, so callers can loop over
            // it without a null check.
            if (null == ret) ret = new ProcessDO[0];
        }
        return ret;
    }
    
    public ProcessDO getProcessDO()
        throws DataObjectException, QueryException, NonUniqueQueryException {
        ProcessQuery q = new ProcessQuery(this.get_transaction());
        // Same filter as getProcessDOArray, but more than one match raises NonUniqueQueryException
        // to the caller.
        q.setQueryState(this, "=");
            
        q.requireUniqueInstance();
  
        return (ProcessDO)q.getNextDO();
    }
    
    public void addProcessDO( ProcessDO referrer)
        throws SQLException,
           DatabaseManagerException, 
           DataObjectException, 
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
       addProcessDO(referrer, (DBTransaction)null);
    }
    
    public void addProcessDO( ProcessDO referrer, DBTransaction tran)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Sets the reference on the ProcessDO and saves it. A null transaction leaves the choice
        // to the referrer's save.
        referrer.setState(this);
        referrer.save(tran);
    }

    public void removeProcessDO( ProcessDO referrer)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
       removeProcessDO(referrer, (DBTransaction)null);
    }
    
    public void removeProcessDO( ProcessDO referrer, DBTransaction tran)
        throws SQLException,
           DatabaseManagerException, 
           DataObjectException, 
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        // Deletes the referrer only when its state reference has this object's handle. Otherwise a
        // DataObjectException reports the mismatch.
        ProcessStateDO referred =referrer.getState();
        String referredHandle = referred.get_Handle();
        String mydoHandle = this.get_Handle();

        if (( null != referredHandle ) &&
            ( null != mydoHandle ) &&
            ( referredHandle.equals( mydoHandle )))
            referrer.delete(tran);
        else
            throw new DataObjectException( "Object " + referrer + " does not refer to object " +
                                           this + ", cannot be removed this way.");
    }

    public int getProcessDOArrayCount()
        throws DataObjectException, QueryException, NonUniqueQueryException, SQLException,
           DatabaseManagerException {
        int ret = 0;
        // Counts the referencing rows with a query instead of loading them.
        ProcessQuery q = new ProcessQuery(this.get_transaction());
        q.setQueryState(this, "=");
            
        ret = q.getCount();

        return ret;
    }

    

	public ProcessDefinitionDO[] getProcessDefinitionDOArray_via_Process()
		throws DataObjectException {
		ProcessDefinitionDO ret[] = null;
		try {
			// Returns one entry per referencing ProcessDO, in the order returned, so a definition
			// shared by two processes appears twice. Any failure is wrapped in a
			// DataObjectException.
			ProcessDO arr[] = getProcessDOArray();
			ret = new ProcessDefinitionDO[arr.length];
			for (int i = 0; i < arr.length; i++) {
				ret[i] = arr[i].getProcessDefinition();
			}
		} catch (Exception e) {
			throw new DataObjectException("INTERNAL ERROR: ", e);
		} finally {
			if (null == ret)
				ret = new ProcessDefinitionDO[0];
		}
		return ret;
	}

	public void mapProcessDefinition_via_ProcessDO(
			ProcessDefinitionDO d)
			throws DataObjectException, DatabaseManagerException, RefAssertionException,
			SQLException, DBRowUpdateException, QueryException {
		// Uses this object's own transaction.
		mapProcessDefinition_via_ProcessDO(d, this.get_transaction());
	}

	public void mapProcessDefinition_via_ProcessDO(
			ProcessDefinitionDO d,
			DBTransaction tran)
			throws DataObjectException, DatabaseManagerException, RefAssertionException,
			SQLException, DBRowUpdateException, QueryException {

		ProcessDO m = null;
		try {
			// A given transaction must match the one this object is bound to. The new ProcessDO
			// uses the given transaction, otherwise this object's, otherwise none.
			if (this.get_transaction() != null && tran != null && !this.get_transaction().equals(tran)) throw new DatabaseManagerException("This DO doesn't belong this transaction ");
			if( tran != null )
				m = ProcessDO.createVirgin(tran);
			else if (this.get_transaction() != null)
				m = ProcessDO.createVirgin(this.get_transaction());
			else
				m = ProcessDO.createVirgin((DBTransaction)null);
		} catch (Exception e) {
			throw new DataObjectException(
					"org.enhydra.shark.instancepersistence.data.ProcessDO.createVirgin failed",
					e);
		}

		// The new ProcessDO gets the definition and this state, then is saved, giving one linking
		// row between them.
		m.setProcessDefinition(d);
		m.setState(this);
		m.save(tran);

	}

	public void unmapProcessDefinition_via_ProcessDO(
			ProcessDefinitionDO d)
			throws DataObjectException, DatabaseManagerException, RefAssertionException,
			SQLException, DBRowUpdateException, QueryException {
		// Uses this object's own transaction.
		unmapProcessDefinition_via_ProcessDO(d, this.get_transaction());
	}

	public void unmapProcessDefinition_via_ProcessDO(
			ProcessDefinitionDO d,
			DBTransaction tran)
			throws DataObjectException, DatabaseManagerException, RefAssertionException,
			SQLException, DBRowUpdateException, QueryException {

		// Same transaction check as the map method. The query then looks for the single ProcessDO
		// that refers to both this state and the given definition.
		if (this.get_transaction() != null && tran != null && !this.get_transaction().equals(tran)) throw new DatabaseManagerException("This DO doesn't belong this transaction ");
		ProcessQuery q;
		if( tran != null )
			q = new ProcessQuery(tran);
		else
			q = new ProcessQuery(this.get_transaction());
		q.setQueryState(this, "=");
		q.setQueryProcessDefinition(d, "=");

		q.requireUniqueInstance();

		ProcessDO m = null;
		try {
			m = (ProcessDO) q.getNextDO();
		} catch (NonUniqueQueryException e) {
			// More than one such row is reported as a DataObjectException naming both objects.
			throw new DataObjectException("Multiple mappings for " + this
					+ " and " + d
					+ " in org.enhydra.shark.instancepersistence.data.Process table.");
		}
		m.delete(tran);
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
    
    /**
     * Empty template for business rule code.  Gets called before delete() 
     * on every DO.
     *
     * @exception RefAssertionException to reject this delete.
     */
    protected void okToDelete()
        throws RefAssertionException {
    }

    public void commit()
       throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Uses the object's own transaction, or a new one when it has none.
        commit(null);
    }
        
    public void commit( DBTransaction dbt )
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        
        // Every write path first rejects tables whose cache is configured read-only.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                "ProcessStateDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
     
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            // A given transaction must match the bound one. Otherwise the bound transaction is
            // used, or a new one is created and committed, rolled back and released in this
            // method.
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
            modifyDO(dbtlocal, false);
            if (needToCommit) {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e) {
            // A DataObjectException is not rethrown: modifyDO runs once more with the argument
            // dbt, and the method returns.
            modifyDO(dbt, false);
            return;
        }
        catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to commit DO: ");
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2) {
                    // The inserts build the message in reverse, giving "Rollback failed: <rollback
                    // error>\nFailed to commit DO: <commit error>".
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally {
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }
    
    public void save()
       throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Saves in the object's own transaction with references included.
        save(this.get_transaction(), true);
    }

    public void save(boolean references)
       throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        save(this.get_transaction(), references);
    }

    public void save(DBTransaction dbt)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        save(dbt, true);
    }
     
    /**
     * Same transaction rules and error handling as commit(dbt). The references flag is passed on
     * to modifyDO.
     */
    public void save(DBTransaction dbt, boolean references)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                "ProcessStateDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
     
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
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
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally {
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    public void delete()
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Deletes in the object's own transaction as the root of the delete.
        delete(this.get_transaction(), true);
    }
    
    public void delete(DBTransaction dbt)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Deletes in the given transaction as the root of the delete.
        delete(dbt, true);
    }
        
    public void unDelete()
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {
        // Restores the row in the object's own transaction.
        unDelete(this.get_transaction());
    }

    public void delete( DBTransaction dbt, boolean rootDO)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        // Stored before the read-only check, so modifyDO knows whether this object is the root of
        // the delete.
        isRootDeleteNode = rootDO;
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                "ProcessStateDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if (this.get_transaction() == null) {
                    dbtlocal =
                            DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = this.transaction;
                }
            }else if(this.get_transaction() != null && !this.get_transaction().equals(dbtlocal)){
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            modifyDO(dbtlocal, true);
            if (needToCommit) {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e) {
            modifyDO(dbt, true);
            return;
        }
        catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to delete DO: ");
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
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
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    /**
     * Restores a deleted object in the given transaction, under the same transaction rules as
     * save.
     */
    public void unDelete(DBTransaction dbt)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {


        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                "ProcessStateDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
                
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if(this.get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                }else{
                    dbtlocal = this.transaction;
                }
            }else if(this.get_transaction() != null && !this.get_transaction().equals(dbtlocal)){
                throw new DatabaseManagerException("DO didn't belong this transaction.");
            }
            
            // Clearing the deleted flags and making the object non-persistent makes modifyDO
            // insert the row again instead of updating it.
            this.setDeleted(false);
            this.isDeletedFromDatabase = false;
            this.persistent = false;
            modifyDO(dbtlocal, false);
            if (needToCommit){
                dbtlocal.commit();
            }
            this.isDeletedFromDatabase = false;
        }
        catch (DataObjectException e) {
            // On a DataObjectException the object goes back to its deleted, persistent state, and
            // the method returns without rethrowing.
            this.persistent = true;
            this.setDeleted(true);
            return;
        }
        catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to undelete DO: ");
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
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
        
        // Includes references by default.
        modifyDO(dbt, delete, true);
    }

  
    /**
     *@see GenericDO.modifyDO()
     */
    protected void modifyDO( DBTransaction dbt, boolean delete, boolean references)
        throws SQLException,
           DatabaseManagerException,
           DataObjectException,
           RefAssertionException,
           DBRowUpdateException,
           QueryException {

        // The business hooks run first, so a RefAssertionException stops the operation before any
        // transaction is created.
        if (delete) {
            this.okToDelete();
        } else {
            this.okToCommit();
        }

        // a transaction created here is committed and released here
        boolean ownTransaction = false;

        try {
                // A transaction created here is committed, rolled back on SQL errors, and released
                // in this method.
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

                if (null == dbt) {
                    throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
                }
                if (delete) {
                    // The object is recorded as deleted in the transaction before its referencing
                    // ProcessDO rows are handled, and only then is its own delete queued.
                    _tr_(dbt).addDeletedDO(this);
                    _performCascadingDelete_getProcessDOArray(dbt);
               
                }
                //DO part
                if(delete){
                    dbt.delete(this);
                    this.setDeleted(true);
                    // Only the root of a delete chain clears the transaction's deleted-DO list, so
                    // that nested cascades share it.
                    if (isRootDeleteNode) {
                        _tr_(dbt).resetDeletedDOs();
                    }
                    
                }else{
                    // Unloaded objects are written only when the auto-save-virgin setting is on.
                    // Persistent objects get an update, the rest an insert.
                    if(isLoaded() || isAutoSaveCreateVirgin()){
                        if(isPersistent()) {
                            dbt.update(this);
                            
                        }
                        else {
                            dbt.insert(this);
                        }
                    }
                }
                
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
    
    private void changedFlags_set(boolean value){
        // Both column flags change together, so getUpdateStatement writes both columns or neither.
        this.changedKeyValue = value;
        this.changedName = value;
    }
            

  
  
private void  _performCascadingDelete_getProcessDOArray(DBTransaction dbt)
    throws SQLException,
	DatabaseManagerException,
	DataObjectException,
	QueryException,
	RefAssertionException {
        // With the DeleteCascade property present and not "true" for this database type, each
        // referencing ProcessDO is deleted in the same transaction as a non-root delete, skipping
        // those already deleted.
        if (Common.getDodsConfProperty("DeleteCascade",DODS.getDatabaseManager().getType(get_OriginDatabase())) != null && !(Common.getDodsConfProperty("DeleteCascade",DODS.getDatabaseManager().getType(get_OriginDatabase())).equalsIgnoreCase("true"))) {
            ProcessDO a[] = this.getProcessDOArray();
            for(int i=0;i<a.length;i++) {
                if (!_tr_(dbt).getDeletedDOs().contains(get_logicalDBName() +
                "." + tableName + "." + a[i].get_Handle()) && !a[i].isDeleted()) a[i].delete(dbt, false);
            }
        } else {
            // When the property is missing or "true", the referencing ProcessDO objects are only
            // flagged as deleted in memory here.
            ProcessDO a[] = this.getProcessDOArray();
            for(int i=0;i<a.length;i++) {
                a[i].setDeleted(true);
            }
        }
} 
    
}
