/*
 * Maps rows of the SHKActivityDataWOB table to data objects and keeps one shared, class-wide
 * DataStructCache in front of the database. The static block reads driver and cache settings,
 * builds that cache and may preload it. Each instance keeps two structs: originalData, a read-only
 * snapshot that can be shared with the cache, and data, a private working copy created on the
 * first write through checkLoad(true). Setters mark per-column change flags and may trigger
 * doAutoSave. save, commit, delete and unDelete resolve a transaction and go through modifyDO,
 * which hands the object to the transaction; the transaction then calls getInsertStatement,
 * getUpdateStatement, getDeleteStatement or executeLockingStatement. After a successful insert or
 * update, the finalize* methods call syncStructs to promote the working copy and refresh the
 * shared cache.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.CoreDataStruct;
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

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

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
import org.w3c.dom.Node;

/**
 * This DO (DataObject) corresponds to the WOB(Without Large OBject)
 * table in persistence of the activity variables. The BLOB (Binary
 * Large Object) representation is in the
 * <code>ActivityDataBLOB</code> table.
 *
 */

public class ActivityDataWOBDO extends GenericDO implements ActivityDataWOBDOI, Serializable {

    /**
     * Table name used in generated SQL, in config section names such as
     * "DB.<db>.SHKActivityDataWOB", and as the middle part of every "<db>.<table>.<oid>" cache
     * handle built in this class.
     */
    public static final String tableName = "SHKActivityDataWOB";

    /**
     * Table descriptor that all RDBColumn constants below attach to; PrimaryKey is also built on
     * it for queries that select only keys.
     */
    public static final RDBTable table = new RDBTable(tableName);
    /**
     * Tri-state read from the OrderedResultSet driver property: null selects plain "table.*"
     * column lists and the ResultSet constructor, while TRUE or FALSE selects a prefixed column
     * list and makes ceInternal(ResultSet, DBTransaction) build the DO from its oid before filling
     * it.
     */
    private static Boolean useOrderedWithTable = null;
    /**
     * Chooses how initFromResultSet reads the VariableValueXML column: true reads a byte stream,
     * false (the default) reads a character stream.
     */
    private static boolean useBinaryStreamForLongvarchar = false;
    /**
     * Column list text produced by initColumnsNameString; it stays null if OrderedResultSet holds
     * an unrecognized value, because that branch never calls the initializer.
     */
    static String columnsNameString = null;
    /**
     * Set by delete(dbt, rootDO); only a root delete clears the transaction's deleted-DO list in
     * modifyDO, so nested cascading deletes keep that list intact while they run.
     */
    private boolean isRootDeleteNode = true;
    /**
     * Static cache of the table's object identity type; -1 means not read yet, and the first
     * objectIdentityType() call fills it for every instance.
     */
    private static int objectIdentityType = -1;
    /**
     * Raised by the static block when the cache reports a non-negative asynchronous load priority;
     * __refreshCache and __enableCaching clear it once a load has run.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Cleared by calculateCacheParameters when the table's row count reaches the simple-cache row
     * limit, at which point the simple query cache is resized to 0.
     */
    private static boolean simpleCacheUsed = true;

    /**
     * Key column whose name comes from get_primaryKeyName(); refresh(String) selects it, and
     * ceInternal(RDBRow...) reads it from rows.
     */
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());
    protected static final boolean notUsingOId = false;

    /**
     * Refreshed from the cache by get_statistics(); insert, update and delete statement builders
     * and lazy lookups increment its counters.
     */
    protected static Statistics statistics;
    /**
     * The one cache shared by all instances; it also serves as the ConfigurationAdministration,
     * and calculateCacheParameters may replace it with a reconfigured instance.
     */
    protected static DataStructCache cache;
    /**
     * Set by __refreshCache and __enableCaching; together with cache.isFull() it decides whether
     * ceInternal must load missing rows from the database and whether addToCache rejects empty
     * structs.
     */
    protected static boolean isFullCacheNeeded = false;
    /**
     * Disk location for persisted caches, read in readCacheConfiguration and passed to
     * ActivityDataWOBQuery.saveCache and loadCache.
     */
    private static String rootCache = null;
    /**
     * Filled by the first __beginTx that reaches the JTA lookup; __endTx uses the same name, so it
     * depends on a prior successful __beginTx.
     */
    protected static String __tmln = null; // transaction manager lookup name, cache at runtime
    /**
     * Set by disableCaching; __enableCaching does nothing unless this flag is true.
     */
    private static boolean isDisabledCaching = false;

    /**
     * Logical database name
     */
    private static String logicalDbName;
    /**
     * Driver dependencies of the logical database, assigned in the static block only after the
     * OrderedResultSet property has been read without error.
     */
    static DriverDependencies tweak;

    static {
        // First registers this class with ExtendedTxFactory through reflection, listing
        // ActivityDataBLOBDO and ActivityDO as its related classes; when that factory class or
        // method is absent, the exception is swallowed, so the registration is optional.
        try {
            // The array-typed parameters are matched with new String[0].getClass(), which is
            // String[].class, giving the signature (String, String, String[], String[]).
            Method m = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory").getMethod(
                    "registerDO", String.class, String.class, new String[0].getClass(), new String[0].getClass());
            // A null receiver in Method.invoke calls the static registerDO method.
            m.invoke(null, tableName, "org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO",
                    new String[] { "org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO" }, new String[] {
                            "org.enhydra.shark.instancepersistence.data.ActivityDO"});
        } catch(ClassNotFoundException e) {
        } catch(IllegalAccessException e) {
            // Errors raised after the method was found are printed to stderr but do not stop class
            // loading.
            System.err.println("Oops!" + e);
        } catch(InvocationTargetException e) {
            System.err.println("Oops!" + e);
        } catch(IllegalArgumentException e) {
            System.err.println("Oops!" + e);
        } catch(SecurityException e) {
        } catch(NoSuchMethodException e) {
        }

        // Second phase: reads driver settings, builds the cache and may preload it; the outer
        // catch swallows any exception, so class loading finishes with whatever state was reached
        // when the failure happened.
        try {
            // The class always starts on the manager's default database; setLogicalDBName can
            // change it later.
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
            String dbName = logicalDbName;
            useBinaryStreamForLongvarchar = false;

            try {
                // Only "true" or "false" (in any letter case) change the flag; any other value
                // logs a level 7 message and keeps false, and so does a missing logical database.
                String useBinaryStreamStr = ((StandardLogicalDatabase) DODS.getDatabaseManager()
                        .findLogicalDatabase(dbName)).getDriverProperty("UseBinaryStreamForLongvarchar");

                if(useBinaryStreamStr != null){
                    if(useBinaryStreamStr.equalsIgnoreCase("true")){
                        useBinaryStreamForLongvarchar = true;
                    } else if(useBinaryStreamStr.equalsIgnoreCase("false")){
                        useBinaryStreamForLongvarchar = false;
                    } else{
                        printMsg(7,"ActivityDataWOBDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
                    }
                }
            } catch(DatabaseManagerException e) {
                printMsg(7,"ActivityDataWOBDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
            }

            useOrderedWithTable = null;

            try {
                // "oldStyle" or a missing property gives "table.*", "withPrefix" gives TRUE,
                // "noPrefix" gives FALSE; an unknown value logs and builds no column list.
                String orderedResultSetStr = ((StandardLogicalDatabase) DODS.getDatabaseManager()
                        .findLogicalDatabase(dbName)).getDriverProperty("OrderedResultSet");

                if(orderedResultSetStr != null){
                    if(orderedResultSetStr.equalsIgnoreCase("oldStyle")){
                        initColumnsNameString(null);
                    } else if(orderedResultSetStr.equalsIgnoreCase("withPrefix")){
                        useOrderedWithTable = new Boolean(true);
                        initColumnsNameString(useOrderedWithTable);
                    } else if(orderedResultSetStr.equalsIgnoreCase("noPrefix")){
                        useOrderedWithTable = new Boolean(false);
                        initColumnsNameString(useOrderedWithTable);
                    } else{
                        printMsg(7,"ActivityDataWOBDO : Invalid value for OrderedResultSet parameter. Using default. ");
                    }
                } else{
                    initColumnsNameString(null);
                }

                // Reached only when the property lookup above did not throw, so tweak stays null
                // after a DatabaseManagerException.
                tweak = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(
                dbName)).getDriverDependencies();
            } catch(DatabaseManagerException e) {
                printMsg(7,"ActivityDataWOBDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }

            XMLConfig dodsConf = Common.getDodsConf();

            //create cache object

            String cacheClassPath = null;
            String cacheClassName = null;
            // A query cache class named in the database configuration takes precedence; otherwise
            // a jar path and class name from the DODS configuration are tried, and QueryCacheImpl
            // is used when either is missing.
            String queryCacheImplClass = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(
                    dbName)).getDatabaseConfiguration().getQueryCacheImplClass();

            Class cacheClass = null;
            try {
                if(queryCacheImplClass == null){
                    cacheClassPath = dodsConf.getText("CacheJar");
                    cacheClassName = dodsConf.getText("CacheClassName");
                    if((cacheClassPath != null) && (cacheClassName != null)){
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);
                        cacheClass = loader.loadClass(cacheClassName);
                        // The class is instantiated reflectively and then asked for its own
                        // newInstance(); the second object is the one kept as the cache.
                        cache = (DataStructCache) cacheClass.newInstance();
                        cache = cache.newInstance();
                    } else{
                        cache = new QueryCacheImpl();
                    }
                } else{
                    cacheClass = Class.forName(queryCacheImplClass);
                    cache = (DataStructCache) cacheClass.newInstance();
                    cache = cache.newInstance();
                }
            } catch(Exception e) {
            }

            if(cache == null){
                cache = new QueryCacheImpl();
            }

            // Order matters: the configuration must be read before calculateCacheParameters looks
            // at sizes and limits, and readCacheConfiguration throws when caching is disabled,
            // which skips all loading through the outer catch.
            readCacheConfiguration(get_logicalDBName());
            get_statistics();
            calculateCacheParameters();
            // A non-negative priority only raises asynchCacheLoadNeeded; no rows are loaded here
            // in that case.
            if(getAsynchLoadPriority() >= 0){ // Needed Asynch cache loading
                asynchCacheLoadNeeded = true;
            } else{
                // With a non-zero maximum size the preload is logged around refreshCache; with
                // size 0 refreshCache still runs but only refreshes the administration and
                // statistics, since __refreshCache skips loading when maxSize is 0.
                if(0 != cache.getCacheAdministration(0).getMaxCacheSize()){
                    DODS.getLogChannel(Thread.currentThread()).write(6,
                            "Starting synchronous cache load " + "for class: "
                            + "org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO");
                    refreshCache();
                    DODS.getLogChannel(Thread.currentThread()).write(6,
                            "Finished synchronous cache load " + "for class: "
                            + "org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO");
                } else{ // Caching is set off
                    refreshCache();
                }
            }

        } catch(Exception e) {
        }
    }

    
    public String getTableName() {
        return (tableName); 
    }
    /**
     * String form of the oid, set by set_OId; equals, hashCode, hasMatchingHandle and get_Handle
     * all rely on it.
     */
    private String __the_handle;

    /**
     * Logical delete flag; set after a successful delete in modifyDO, by a failed first insert,
     * and by cascading deletes, and cleared by unDelete and undo.
     */
    protected boolean deleted;
    /**
     * Each column has an RDBColumn constant and a COLUMN_ index; the indexes 0 to 11 match the
     * cases handled in compareCond.
     */
    public static final RDBColumn Activity = new RDBColumn(table, "Activity", true);
    public static final int COLUMN_ACTIVITY = 0;
    public static final RDBColumn VariableDefinitionId = new RDBColumn(table, "VariableDefinitionId", true);
    public static final int COLUMN_VARIABLEDEFINITIONID = 1;
    /**
     * Same limit as the 100 passed to markNewValue in _setVariableDefinitionId.
     */
    public static final int VariableDefinitionId_MaxLength = 100;
    public static final RDBColumn VariableType = new RDBColumn(table, "VariableType", true);
    public static final int COLUMN_VARIABLETYPE = 2;
    public static final RDBColumn VariableValueXML = new RDBColumn(table, "VariableValueXML", false);
    public static final int COLUMN_VARIABLEVALUEXML = 3;
    public static final RDBColumn VariableValueVCHAR = new RDBColumn(table, "VariableValueVCHAR", false);
    public static final int COLUMN_VARIABLEVALUEVCHAR = 4;
    /**
     * Same limit as the 4000 passed to markNewValue in _setVariableValueVCHAR.
     */
    public static final int VariableValueVCHAR_MaxLength = 4000;
    public static final RDBColumn VariableValueDBL = new RDBColumn(table, "VariableValueDBL", false);
    public static final int COLUMN_VARIABLEVALUEDBL = 5;
    public static final RDBColumn VariableValueLONG = new RDBColumn(table, "VariableValueLONG", false);
    public static final int COLUMN_VARIABLEVALUELONG = 6;
    public static final RDBColumn VariableValueDATE = new RDBColumn(table, "VariableValueDATE", false);
    public static final int COLUMN_VARIABLEVALUEDATE = 7;
    public static final RDBColumn VariableValueBOOL = new RDBColumn(table, "VariableValueBOOL", false);
    public static final int COLUMN_VARIABLEVALUEBOOL = 8;
    public static final RDBColumn IsResult = new RDBColumn(table, "IsResult", true);
    public static final int COLUMN_ISRESULT = 9;
    public static final RDBColumn OrdNo = new RDBColumn(table, "OrdNo", true);
    public static final int COLUMN_ORDNO = 10;
    public static final RDBColumn CNT = new RDBColumn(table, "CNT", true);
    public static final int COLUMN_CNT = 11;

    /**
     * Cleared while initFromResultSet replays row values through the setters, so loading a row
     * never triggers doAutoSave; doAutoSave and the virgin constructors check it.
     */
    private boolean autoSaveAllowed = true;
    /**
     * Set as soon as getDeleteStatement builds the delete; from then on insert, update, lock and
     * checkLoad(true) refuse this object until unDelete or undo clears it.
     */
    private boolean isDeletedFromDatabase = false;
    /**
     * Gate for executeLockingStatement, which does nothing while this is false; doCheck sets it,
     * and doLock and doTouch raise it only for the duration of their lockDO call.
     */
    private boolean _lockDO = false;
    /**
     * Tells executeLockingStatement whether to add 1 to the version: doLock sets false for a pure
     * version check, doTouch sets true.
     */
    private boolean incrementVersionToo = true;
    
    /**
     * Origin database stored in the struct; the constructors set it from the transaction or from
     * the logical database.
     */
    public String get_OriginDatabase() { return get_DataStruct(). get_Database();} 
    

    
    
    public DBTransaction get_transaction() {
        return transaction;
    }

    /**
     * Private writable copy; null until the first write (checkLoad(true)) or initFromResultSet,
     * and get_Data prefers it over originalData, so readers see pending edits.
     */
    private ActivityDataWOBDataStruct data = null;

    /**
     * Bound at most once through setTransaction; save, commit and delete use it when no
     * transaction is passed in.
     */
    private DBTransaction transaction = null;

    /**
     * Binds trans only when none is bound yet; returns true if the DO is now or was already bound
     * to an equal transaction. Example: bound to T1, a call with T2 returns false and T1 stays
     * bound; an unbound DO called with null stays unbound and returns true.
     */
    protected boolean setTransaction(DBTransaction trans) {
        boolean isOK = false;
        if(get_transaction() == null){
            transaction = trans;
            isOK = true;
        } else{
            if(get_transaction().equals(trans)){
                isOK = true;
            }
        }
        return isOK;
    }

    /**
     * Read-only is a table-level cache setting, not per object.
     */
    public boolean isReadOnly() {
        return (getConfigurationAdministration().getTableConfiguration().isReadOnly());
    }

    /**
     * Looks the type up once and keeps it in the static field for all instances.
     */
    public int objectIdentityType() {
        if(objectIdentityType == -1){
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        }
        return objectIdentityType;
    }

    /**
     * Replaces the working copy; the argument must be an ActivityDataWOBDataStruct or the cast
     * throws.
     */
    public void set_Data(Object data) {
        this.data = (ActivityDataWOBDataStruct) data;
    }

    public void originalData_set(Object value) {
        originalData = (ActivityDataWOBDataStruct) value;
    }

    /**
     * Pending edits win: returns the working copy when one exists, else the snapshot.
     */
    public Object get_Data() { return null != data ? data : originalData; }
    
    public ActivityDataWOBDataStruct getDataStruct() { return get_DataStruct(); }
    
    public ActivityDataWOBDataStruct get_DataStruct() { return (ActivityDataWOBDataStruct) get_Data(); }

    public Object originalData_get() { return originalData; }

    
    /**
     * Loads the row when there is no snapshot or the visible struct is empty, wrapping any failure
     * in DataObjectException. With duplicateToo it also refuses objects deleted from the database
     * and creates the working copy once. Example: the first setter after a load duplicates
     * originalData into a writable data; the second setter reuses that same copy.
     */
    private void checkLoad(boolean duplicateToo) throws DataObjectException {
        if((null == originalData) || get_DataStruct().isEmpty()){
            try {
                loadData();
            } catch(Exception e) {
                throw new DataObjectException("Unable to load data for ActivityDataWOBDO id=" + get_OId()
                        + ", error = ", e);
            }
        }

        if(duplicateToo){
            if(isDeletedFromDatabase){
                throw new DataObjectException("Object " + get_OId() + " is deleted");
            }
            if(null == data){
                data = ((ActivityDataWOBDataStruct) originalData).duplicate();
                data.readOnly = false;
            }
        }
    }

    /**
     * View constructor; when transaction checking is configured it logs the creation without a
     * transaction context, with a stack trace at level 4.
     */
    protected ActivityDataWOBDO(boolean is_view) throws ObjectIdException, DatabaseManagerException {
        super(is_view);
        if(isTransactionCheck()){
            printMsg(4,"DO without transaction context is created :" + (is_view ? "" : (" Database: " + get_OriginDatabase()) + " ActivityDataWOBDO class, oid: " + get_Handle() + ", version: " + get_Version()) + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }


    /**
     * The origin database comes from the transaction's name, else the class's logical database;
     * the DO is then registered in the transaction cache so later lookups by handle return this
     * instance.
     */
    protected ActivityDataWOBDO(boolean is_view, DBTransaction dbTrans) throws ObjectIdException,
            DatabaseManagerException {
        super(is_view);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if(originDatabase == null)
            originDatabase = get_logicalDBName();
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }

    /**
     * Creates a new, non-persistent object on the logical database, without a transaction context.
     */
    protected ActivityDataWOBDO() throws ObjectIdException, DatabaseManagerException {
        super(false); // create virgin
        get_DataStruct().set_Database(get_logicalDBName());
        if(isTransactionCheck()){
            printMsg(4,"DO without transaction context is created : Database: " + get_OriginDatabase() + " ActivityDataWOBDO class, oid: " + get_Handle() + ", version: " + get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        if(autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction)
            try {
                save(transaction, false); // no saving of referenced DOs
            } catch(Exception ex){
                printMsg(7,"Failed to AutoSave virgin DO: " + get_OriginDatabase() + " ActivityDataWOBDO class\n");
            }
    }

    /**
     * Virgin DO bound to dbTrans; when auto-save on create is configured and a transaction is
     * bound, the row is written immediately, and a failed write is only logged.
     */
    protected ActivityDataWOBDO(DBTransaction dbTrans) throws ObjectIdException, DatabaseManagerException {
        super(false); // create virgin
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if(originDatabase == null)
            originDatabase = get_logicalDBName();
        get_DataStruct().set_Database(originDatabase);

        addToTransactionCache(this, dbTrans);

        if(autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction)
            try {
                save(transaction, false); // no saving of referenced DOs
            } catch(Exception ex){
                printMsg(7,"Failed to AutoSave virgin DO: " + get_OriginDatabase() + " ActivityDataWOBDO class\n");
            }
    }

    
    /**
     * Loaded means a snapshot exists and the visible struct is not empty.
     */
    public boolean isLoaded() {
        return (null != originalData && !get_DataStruct().isEmpty());
    }

    
    /**
     * Ensures a snapshot exists, then, for persistent objects with an oid, runs a unique query by
     * oid and copies the found DO's state into this one. A missing row throws DataObjectException
     * and more than one row throws ObjectIdException; virgin objects and objects without an oid
     * return without touching the database.
     */
    public void loadData() throws SQLException, ObjectIdException, DataObjectException {
        // With no snapshot, get_DataStruct() returns the working copy; a new snapshot is made when
        // there is no working copy or the working copy is not empty, and the oid is seeded from
        // the handle only when no working copy exists.
        if(null == originalData && (null == get_DataStruct() || !get_DataStruct().isEmpty())) {
            originalData = new ActivityDataWOBDataStruct();
            if(null == data && null != __the_handle)
                originalData.set_OId(new ObjectId(__the_handle));
        }
        ObjectId id = get_OId();
        if(null == id)
            return;
        if(!isPersistent())
            return;
        // The lookup runs inside this DO's own transaction, which may be null.
        ActivityDataWOBQuery query = new ActivityDataWOBQuery(get_transaction());
        query.setQueryOId(id);
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);
            ActivityDataWOBDO obj = query.getNextDO();
            if(null == obj)
                throw new DataObjectException("ActivityDataWOBDO DO not found for id=" + id);
            // makeIdentical assigns the other DO's struct references, so both objects share the
            // same structs afterwards.
            makeIdentical(obj);
        } catch(NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

    /**
     * Constructor for a known oid without a transaction; logs when transaction checking is
     * configured.
     */
    protected ActivityDataWOBDO(ObjectId id) throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        super(id);
        get_DataStruct().set_Database(get_logicalDBName());
        if(isTransactionCheck()){
            printMsg(4,"DO without transaction context is created : Database: " + get_OriginDatabase() + " ActivityDataWOBDO class, oid: " + get_Handle() + ", version: " + get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    /**
     * Constructor for a known oid inside dbTrans; origin database resolution and transaction cache
     * registration work as in the other transactional constructors.
     */
    protected ActivityDataWOBDO(ObjectId id, DBTransaction dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        super(id);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if(originDatabase == null)
            originDatabase = get_logicalDBName();
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }


    
    /**
     * Re-fetches the statistics object from the cache and stores it in the static field used by
     * the counters.
     */
    public static Statistics get_statistics() {
        statistics = cache.getStatistics();
        return statistics;
    }

    
    public static void refreshStatistics() {
        cache.refreshStatistics();
    }

    public static String[] getUsedLogicalDatabases() {
        return ActivityDataWOBDO.get_UsedLogicalDatabases();
    }
    
    
    /**
     * This class always works against one logical database, so the array has exactly one entry.
     */
    public static String[] get_UsedLogicalDatabases() {
        String[] databases = { get_logicalDBName() };
        return databases;
    }

    
    /**
     * Throws when caching is disabled. Otherwise reads the table section
     * "DB.<db>.SHKActivityDataWOB" and its ".cache" subsection (for database db1:
     * "DB.db1.SHKActivityDataWOB.cache"); a missing section is logged and passed to the cache as
     * null. It finishes by reading the persistence root for saveCaches and loadCaches.
     */
    public static void readCacheConfiguration(String database) throws CacheObjectException {
        if(getConfigurationAdministration().isDisabled())
            throw new CacheObjectException("Caching is disabled");
        Config tableConfig = null;
        Config cacheConfig = null;
        try {
            tableConfig = (Config) DODS.getDatabaseManager().getConfig().getSection(
                    "DB." + database + "." + tableName);
        } catch(Exception ex) {
            printMsg(7," ActivityDataWOBDO class\n : Using default configuration for 'SHKActivityDataWOB' table");
        }
        try {
            cacheConfig = (Config) DODS.getDatabaseManager().getConfig().getSection(
                    "DB." + database + "." + tableName + ".cache");
        } catch(Exception e) {
            printMsg(7," ActivityDataWOBDO class\n : Using default cache configuration for 'SHKActivityDataWOB' table");
        }
        cache.readConfiguration(tableConfig, cacheConfig, database);
        rootCache = ((StandardDatabaseManager) DODS.getDatabaseManager())
                .getDatabaseManagerConfiguration().getCachePersistenceRoot();
    }

    public static boolean isAsynchCacheLoadNeeded() {
        return ActivityDataWOBDO.asynchCacheLoadNeeded;
    }

    /**
     * A negative value means no asynchronous load; the static block and calculateCacheParameters
     * test for that.
     */
    public static int getAsynchLoadPriority() {
        return cache.getAsynchLoadPriority();
    }

    public static boolean isSimpleCacheUsed() {
        return ActivityDataWOBDO.simpleCacheUsed;
    }

    /**
     * Returns table name for cache.
     * */
    public static String getCacheDodsTableName() {
        return tableName;
    }

    /**
     * The cache object doubles as the configuration administration, so both names refer to the
     * same instance.
     */
    public static ConfigurationAdministration getConfigurationAdministration() {
        return cache;
    }

    /**
     * delivers true if transaction started
     * */
    protected static boolean __beginTx(String ldb) {
        // Starts a JTA transaction only when "DB.<ldb>.JTA" (falling back to "defaults.JTA",
        // default false) is on, the manager is found in JNDI and no transaction is active yet; any
        // exception is logged at level 4 and yields false. Callers call __endTx only after a true
        // result.
        try {
            if(!DODS.getDatabaseManager().getConfig().getBoolean(
                    "DB." + ldb + ".JTA",
                    DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))){
                return false;
            }
            // The lookup name is read from the database configuration once and reused for every
            // later call.
            if(null == __tmln){
                DatabaseConfiguration lDbConf = ((StandardLogicalDatabase) DODS
                        .getDatabaseManager().findLogicalDatabase(ldb)).getDatabaseConfiguration();
                __tmln = lDbConf.getXaTransactionManagerLookupName();
            }
            TransactionManager tm = (TransactionManager) new InitialContext()
                    .lookup(__tmln);
            if(null == tm)
                return false;
            // An already active transaction makes this return false, so the caller does not commit
            // a transaction it did not begin.
            if(javax.transaction.Status.STATUS_NO_TRANSACTION != tm.getStatus())
                return false;

            tm.setTransactionTimeout(80 * 60); // 80 minutes ;
            tm.begin();
            return true;
        } catch(Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
        return false;
    }

    /**
     * commits a tx
     * */
    protected static void __endTx() {
        // Commits the transaction found under the cached lookup name; failures are logged at level
        // 4 and not rethrown.
        try {
            TransactionManager tm = (TransactionManager) new InitialContext()
                    .lookup(__tmln);
            tm.commit();
        } catch(Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
    }

    /**
     * Writes the query-level cache to the persistence root read by readCacheConfiguration.
     */
    public static void saveCaches() {
        ActivityDataWOBQuery.saveCache(rootCache);

    }

    private static void _loadCaches() {
        ActivityDataWOBQuery.loadCache(rootCache);

    }

    
    /**
     * Loads persisted caches inside a JTA transaction when __beginTx starts one, committing it in
     * finally even if the load throws.
     */
    public static void loadCaches() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "LOAD cache started utx:" + localTx);
            _loadCaches();
        } finally {
            if(localTx)
                __endTx();
        }
    }

    
    /**
     * Same transaction wrapping as loadCaches, around __refreshCache.
     */
    public static void refreshCache() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "REFRESH cache started utx:" + localTx);
            __refreshCache();
        } finally {
            if(localTx)
                __endTx();
        }
    }

    /**
     * Rebuilds cached state: refreshes the data-struct cache (administration 0), decides whether
     * the full-cache mode applies, then runs the configured initial query to fill the cache. A
     * maximum size of 0 skips everything except the final statistics refresh and flag reset.
     */
    private static void __refreshCache() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        getConfigurationAdministration().getCacheAdministration(0).refresh();
        String querySnt = cache.getInitialQueryCache();
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
        if(maxSize != 0){
            // Full-cache decision: a count limit of 0 turns it off, a positive limit counts the
            // table's rows, and a negative limit turns it on without counting.
            cache.checkFull();
            if(cache.isFull()){
                if(cache.getTableConfiguration().getFullCacheCountLimit() == 0){
                    isFullCacheNeeded = false;
                } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0){
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        // Clears the fresh transaction's own cache content before the count query
                        // runs in it.
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ActivityDataWOBQuery query = new ActivityDataWOBQuery(tmpTransaction);
                        if(queryTimeoutCacheInit > 0){
                            query.set_QueryTimeout(queryTimeoutCacheInit);
                        }
                        if(queryTimeLimitCacheInit > 0){
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if(maxExecuteTimeCacheInit > 0){
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }
                        try {
                            numOfRows = query.getCount();
                        } catch(NonUniqueQueryException ex){
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } finally {
                        if(tmpTransaction != null)
                            tmpTransaction.release();
                    }
                    // Full caching is needed only below the limit. Example: limit 1000 with 250
                    // rows gives true; 1000 or more rows gives false.
                    if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit())
                        isFullCacheNeeded = true;
                    else
                        isFullCacheNeeded = false;
                } else{
                    isFullCacheNeeded = true;
                }
            }
            // A null initial query means nothing is preloaded.
            if(querySnt != null) {
                DBTransaction tmpTransaction = null;
                try {
                    tmpTransaction = DODS.getDatabaseManager().createTransaction(
                            get_logicalDBName());
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    ActivityDataWOBQuery query = new ActivityDataWOBQuery(tmpTransaction);
                    if(queryTimeoutCacheInit > 0){
                        query.set_QueryTimeout(queryTimeoutCacheInit);
                    }
                    if(queryTimeLimitCacheInit > 0){
                        query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    }
                    if(maxExecuteTimeCacheInit > 0){
                        query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                    }
                    query.hitDatabase();
                    int initMaxSize = 0;
                    if(cache.getInitialDSCacheSize() > 0){
                        initMaxSize = cache.getInitialDSCacheSize();
                    }
                    // An initial size caps the preload and turns full-cache mode off. Example:
                    // maxSize 500 with initial size 200 gives 200; unlimited maxSize (negative)
                    // with 200 gives 200; maxSize 100 with 200 keeps 100.
                    if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)){
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }
                    // Non-positive sizes become -1 for setMaxRows.
                    int maxAbs = maxSize > 0 ? maxSize : -1;
                    try {
                        query.setMaxRows(maxAbs);
                    } catch(NonUniqueQueryException nuEx){
                        System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");

                    }
                    // "*" preloads every row; any other text is appended as a WHERE condition.
                    if(!querySnt.equals("*")){
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }

                    try {
                        if(cache.getInitialCacheFetchSize() > 0){
                            query.set_FetchSize(cache.getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache
                                .getTableConfiguration().getInitCachesResultSetConcurrency());
                        query.setLoadData(true);
                        // One getNextDO call, with data loading on, executes the configured query;
                        // the returned DO is not kept.
                        query.getNextDO();
                    } catch(NonUniqueQueryException ex) {
                        throw new ObjectIdException("Duplicate ObjectId");
                    }
                } finally {
                    if(tmpTransaction != null)
                        tmpTransaction.release();
                }
            }
        }
        // Runs even when maxSize is 0, so statistics are reset and asynchCacheLoadNeeded is
        // cleared in every case.
        cache.refreshStatistics();
        asynchCacheLoadNeeded = false;
    }

    
     /**
      * When cache persistence on disable is configured, the caches are saved first; then the flag
      * is set and the data-struct cache is disabled.
      */
     public static void disableCaching() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        boolean save = ((StandardDatabaseManager) DODS.getDatabaseManager())
                .getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
        if(save){
            saveCaches();
        }
        isDisabledCaching = true;
        getConfigurationAdministration().getCacheAdministration(0).disable();
    }

    
    /**
     * Same transaction wrapping as refreshCache, around __enableCaching.
     */
    public static void enableCaching() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "ENABLE cache started utx:" + localTx);
            __enableCaching();
        } finally {
            if(localTx)
                __endTx();
        }
    }

    /**
     * Acts only after disableCaching: re-enables the data-struct cache and repeats the full-cache
     * decision and the preload of __refreshCache, except that it does not call checkFull before
     * isFull. Afterwards it restores persisted caches when persistence on disable is configured.
     */
    public static void __enableCaching() throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {

        if(isDisabledCaching){
            getConfigurationAdministration().getCacheAdministration(0).enable();
            int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();

            int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
            int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
            int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

            if(maxSize != 0){
                if(cache.isFull()){
                    if(cache.getTableConfiguration().getFullCacheCountLimit() == 0){
                        isFullCacheNeeded = false;
                    } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0){
                        int numOfRows = 0;
                        DBTransaction tmpTransaction = null;
                        try {
                            tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                            _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                            ActivityDataWOBQuery query = new ActivityDataWOBQuery(tmpTransaction);
                            if(queryTimeoutCacheInit > 0){
                                query.set_QueryTimeout(queryTimeoutCacheInit);
                            }
                            if(queryTimeLimitCacheInit > 0){
                                query.setQueryTimeLimit(queryTimeLimitCacheInit);
                            }
                            if(maxExecuteTimeCacheInit > 0){
                                query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                            }
                            try {
                                numOfRows = query.getCount();
                            } catch(NonUniqueQueryException ex){
                                throw new ObjectIdException("Duplicate ObjectId");
                            }
                        } finally {
                            if(tmpTransaction != null)
                                tmpTransaction.release();
                        }
                        if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit())
                            isFullCacheNeeded = true;
                        else
                            isFullCacheNeeded = false;
                    } else{
                        isFullCacheNeeded = true;
                    }
                }
                String querySnt = cache.getInitialQueryCache();
                if(querySnt != null) {
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ActivityDataWOBQuery query = new ActivityDataWOBQuery(tmpTransaction);
                        if(queryTimeoutCacheInit > 0){
                            query.set_QueryTimeout(queryTimeoutCacheInit);
                        }
                        if(queryTimeLimitCacheInit > 0){
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if(maxExecuteTimeCacheInit > 0){
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }
                        query.hitDatabase();
                        int initMaxSize = 0;
                        if(cache.getInitialDSCacheSize() > 0){
                            initMaxSize = cache.getInitialDSCacheSize();
                        }
                        if(initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)){
                            isFullCacheNeeded = false;
                            maxSize = initMaxSize;
                        }
                        int maxAbs = maxSize > 0 ? maxSize : -1;
                        try {
                            query.setMaxRows(maxAbs);
                        } catch(NonUniqueQueryException nuEx){
                            System.out.println("NonUniqueQueryException in enableCache() method : too many rows were found.");
                        }
                        if(!querySnt.equals("*")){
                            QueryBuilder builder = query.getQueryBuilder();
                            builder.addWhere(querySnt);
                        }
                        try {
                            if(cache.getInitialCacheFetchSize() > 0){
                                query.set_FetchSize(cache.getInitialCacheFetchSize());
                            }
                            query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache
                                    .getTableConfiguration().getInitCachesResultSetConcurrency());
                            query.setLoadData(true);
                            query.getNextDO();
                        } catch(NonUniqueQueryException ex) {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } finally {
                        if(tmpTransaction != null)
                            tmpTransaction.release();
                    }
                }
            }

            asynchCacheLoadNeeded = false;
            boolean save = ((StandardDatabaseManager) DODS.getDatabaseManager())
                    .getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
            if(save){
                // loadCaches calls __beginTx again; if enableCaching already began a JTA
                // transaction, that call sees it active and returns false, so only the outer call
                // commits.
                loadCaches();
            }
        }
    }

    
    /**
     * Shared-cache insert, serialized on the class. It throws an Error (logged at level 3) for an
     * empty struct while full caching is in force, and for any struct that is still writable, so
     * only committed snapshots enter the cache.
     */
    public static synchronized void addToCache(ActivityDataWOBDataStruct newDS) {
        if(newDS.isEmpty() && cache.isFull() && isFullCacheNeeded){
            Error err = new Error("empty DS");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }
		if (!newDS.readOnly){
			Error err = new Error("not read only goes to Hollywood");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
		}
        cache.addDataStruct(newDS);
    }

    
    /**
     * Adds this DO's snapshot; syncStructs calls it after a row has been loaded.
     */
    public void addToCache() {
        addToCache((ActivityDataWOBDataStruct) originalData_get());
    }

    
    /**
     * Returns the cache's own struct when it held one for the same object, otherwise the argument
     * itself.
     */
    public static synchronized ActivityDataWOBDataStruct updateCache(ActivityDataWOBDataStruct updDS) {
        ActivityDataWOBDataStruct ret = (ActivityDataWOBDataStruct) cache.updateDataStruct(updDS);
        if (ret == null) { // struct was not cached: return the given one
          return updDS;
        }
        else {
          return ret;
        }

    }

    
    public void updateCache() {
        updateCache((ActivityDataWOBDataStruct) originalData_get());
    }

    
    /**
     * Removes the struct from the cache and returns the same argument.
     */
    public static synchronized ActivityDataWOBDataStruct deleteFromCache(ActivityDataWOBDataStruct data) {
        cache.deleteDataStruct(data);
        return data;
    }

    
    /**
     * Handle format is "<db>.SHKActivityDataWOB.<oid>", for example
     * "db1.SHKActivityDataWOB.1000201".
     */
    public static synchronized void removeFromCache(String dbName, String handle) {
        String cacheHandle = dbName + '.' + tableName + '.' + handle;
        cache.removeDataStruct(cacheHandle);
    }

    
    /**
     * finalizeDelete calls this after a successful delete.
     */
    public void deleteFromCache() {
        deleteFromCache((ActivityDataWOBDataStruct) originalData_get());
    }

    
    /**
     * Removes by struct and returns whatever the cache hands back.
     */
    public static synchronized ActivityDataWOBDataStruct removeFromCache(ActivityDataWOBDataStruct data) {
        return (ActivityDataWOBDataStruct) cache.removeDataStruct(data);
    }

    
    /**
     * Virgin objects were never cached, so only persistent ones are evicted.
     */
    public void evict() {
        if(isPersistent())
            removeFromCache((ActivityDataWOBDataStruct) originalData_get());
    }

    
    public static void evict(ActivityDataWOBDataStruct[] DSs) {
        for(int i = 0; i < DSs.length; i++){
            removeFromCache(DSs[i]);
        }
    }

    
    /**
     * A null handle array is ignored; each handle is evicted from the given database's cache.
     */
    public static void evict(String dbName, String[] handles) {
        if(handles != null){
            for(int i = 0; i < handles.length; i++){
                removeFromCache(dbName, handles[i]);
            }
        }
    }

    /**
     * When caching is on and either row limit is positive, counts the table's rows in a temporary
     * transaction. At or above the synchronous load limit, with no asynchronous priority set yet,
     * the cache switches to asynchronous loading with priority numOfRows. Example: limit 10000 and
     * 25000 rows gives priority 25000, and the static block then raises asynchCacheLoadNeeded.
     */
    private static void calculateCacheParameters() throws SQLException,
            DatabaseManagerException, ObjectIdException, DataObjectException {
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        if(maxSize != 0){
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            if(synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0){
                DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                ActivityDataWOBQuery query = new ActivityDataWOBQuery(tmpTransaction);
                try {
                    numOfRows = query.getCount();
                } catch(NonUniqueQueryException ex){
                    throw new ObjectIdException("Duplicate ObjectId");
                } finally {
                    if(tmpTransaction != null)
                        tmpTransaction.release();
                }
                if(synchLoadRowCountLimit > 0 && numOfRows >= synchLoadRowCountLimit && getAsynchLoadPriority() < 0){
                    cache = (DataStructCache) UpdateConfigurationAdministration.setAsynchLoadPriority(
                            cache, numOfRows);
                }
                // At or above the simple-cache limit the simple query cache (administration 1) is
                // given a maximum size of 0.
                if(simpleCacheRowCountLimit > 0 && numOfRows >= simpleCacheRowCountLimit){
                    simpleCacheUsed = false;
                    CacheAdministration simpleCache = cache.getCacheAdministration(1);
                    simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
                }
            }
        }
    }

	/**
	 * Reloads this object's row through loadData, wrapping any failure in DataObjectException.
	 */
	public void refresh() throws DataObjectException {
		try {
			loadData();
		} catch(Exception e) {
			throw new DataObjectException("Unable to load data for ActivityDataWOBDO id=" + get_OId()
					+ ", error = ", e);
		}
	}


    /**
     * Refreshes in array order and stops at the first failure.
     */
    public  static void refresh(ActivityDataWOBDO[] DOs) throws DataObjectException {
        for(int i = 0; i < DOs.length; i++){
			DOs[i].refresh();
        }
    }

    /**
     * Selects the primary keys matching the WHERE fragment and evicts each one from the shared
     * cache by handle. Any failure, including the QueryException raised inside, is caught by the
     * outer handler and only printed.
     */
    public static void refresh(String querySnt) throws QueryException {
        try {
            QueryBuilder qb = new QueryBuilder();
            qb.select(PrimaryKey);
            qb.addWhere(querySnt);
            String database = get_logicalDBName();
            try {
                RDBRow row;
                while((row = qb.getNextRow()) != null){
                    BigDecimal objId = row.get(PrimaryKey).getBigDecimal();
                    String handle = objId.toString();
                    removeFromCache(database, handle);
                }
            } catch(Exception e) {
                throw new QueryException(" Query Exception occured,");
            }
        } catch(Exception ex){
            System.out.println("Error in refresh(String) of DO object.");
        }
    }

    /**
     * With JTA configured the DO is bound to a new transaction; configuration or SQL errors fall
     * back to a DO without a transaction.
     */
    public static ActivityDataWOBDO createVirgin() throws DatabaseManagerException, ObjectIdException {
        try {
            if(DODS.getDatabaseManager().getConfig().getBoolean(
                    "DB." + get_logicalDBName() + ".JTA",
                    DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))){
                return (new ActivityDataWOBDO(DODS.getDatabaseManager().createTransaction(get_logicalDBName())));
            }
        } catch(ConfigException e) {
        } catch(SQLException e) {
        }
        return (new ActivityDataWOBDO());
    }
    
    /**
     * Binds the new virgin DO to dbTrans through the transactional constructor.
     */
    public static ActivityDataWOBDO createVirgin(DBTransaction dbTrans) throws DatabaseManagerException,
            ObjectIdException {
        return (new ActivityDataWOBDO(dbTrans));
    }

    
	 /**
	  * Public lookup always goes through a unique query on the logical database.
	  */
	 public static ActivityDataWOBDO createExisting(BigDecimal bd) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        return publicCreateExisting(null, bd, null);
    }

    
    /**
     * Internal lookup; a null key yields null rather than an exception.
     */
    public static ActivityDataWOBDO ceInternal(BigDecimal bd) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == bd)
            return (null);
        return (ceInternal(new ObjectId(bd)));
    }

    
    public static ActivityDataWOBDO ceInternal(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
            ObjectIdException, DataObjectException, DatabaseManagerException {
        if(null == bd)
            return (null);
        return (ceInternal(new ObjectId(bd), dbTrans));
    }

    
    public static ActivityDataWOBDO createExisting(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
            ObjectIdException, DataObjectException, DatabaseManagerException {
        return (publicCreateExisting(null, bd, dbTrans));
    }

    
    /**
     * Parses the handle as a number; any failure, for example "abc" raising NumberFormatException,
     * is logged at level 7 and returns null.
     */
    public static ActivityDataWOBDO createExisting(String handle) {
      ActivityDataWOBDO ret = null;
      try {
        BigDecimal bd = new BigDecimal(handle);
        ret = publicCreateExisting(null, bd, null);
      }
      catch (Exception e) {
		  printMsg(7," ActivityDataWOBDO class\n : Create existing failed");
      }
      return ret;
    }

    
    /**
     * Like createExisting(String) but uses the cache-aware internal lookup.
     */
    public static ActivityDataWOBDO ceInternal(String handle) {
      ActivityDataWOBDO ret = null;
      try {
        BigDecimal bd = new BigDecimal(handle);
        ret = ceInternal(bd);
      }
      catch (Exception e) {
		  printMsg(7," ActivityDataWOBDO class\n : Create existing failed");
      }
      return ret;
    }

    
    public static ActivityDataWOBDO createExisting(String handle, DBTransaction dbTrans) {
      ActivityDataWOBDO ret = null;
      try {
        BigDecimal bd = new BigDecimal(handle);
        ret = publicCreateExisting(null, bd, dbTrans);
      }
      catch (Exception e) {
		  printMsg(7," ActivityDataWOBDO class\n : Create existing failed");
      }
      return ret;
    }

    
    public static ActivityDataWOBDO ceInternal(String handle, DBTransaction dbTrans) {
      ActivityDataWOBDO ret = null;
      try {
        BigDecimal bd = new BigDecimal(handle);
        ret = ceInternal(bd, dbTrans);
      }
      catch (Exception e) {
		  printMsg(7," ActivityDataWOBDO class\n : Create existing failed");
      }
      return ret;
    }


    
    /**
     * Main cached lookup: reuses the DO already held by the transaction cache, otherwise creates
     * one, then fills an empty struct from the shared cache. New DOs are marked persistent and
     * clean. Under lazy loading (without full-cache mode) a missing struct stays empty and is
     * loaded on first access; otherwise it is loaded from the database now.
     */
    public static ActivityDataWOBDO ceInternal(ObjectId id, DBTransaction dbTrans) throws SQLException,
            ObjectIdException, DataObjectException, DatabaseManagerException {
        boolean isNewDO = true;
        if(null == id)
            return (null);
        // The handle uses the class's logical database even when dbTrans names another one.
        String cacheHandle = get_logicalDBName() + '.' + tableName + '.' + id.toString();
        ActivityDataWOBDO ret = null;
        ActivityDataWOBDataStruct data = null;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()){
            ret = (ActivityDataWOBDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
            isNewDO = (ret == null);
        }
        if(ret == null){
            ret = (ActivityDataWOBDO) createDO(id, dbTrans);
        } 
        // The cached struct itself becomes the snapshot, so this DO shares it with the cache until
        // a write makes a working copy.
        if(ret.get_DataStruct().isEmpty()){
            data = findCachedObjectByHandle(cacheHandle);
            if(data != null){
                ret.originalData_set(data);
            }
            else if (cacheHandle.startsWith("null.")) {
				DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
            } else if(cache.isFull() && isFullCacheNeeded && DODS.getLogChannel().isEnabled(7)){
                printMsg(7,"==================");
                printMsg(7,"datastruct cache size " + cache.getCacheAdministration(0).getCacheSize());
                printMsg(7,"simple qry cache size " + cache.getCacheAdministration(1).getCacheSize());
                printMsg(7,"complex qy cache size " + cache.getCacheAdministration(2).getCacheSize());
                printMsg(7,"multij qry cache size " + cache.getCacheAdministration(3).getCacheSize());
                printMsg(7,"cache content "+cache.getCacheContent());
                printMsg(7,"data not found in cache for " + cacheHandle);
                printMsg(7,"==================");
            }
        }
        // A DO found in the transaction cache keeps its own persistent and dirty state.
        if(isNewDO){
            ret.setPersistent(true);
        }

        // Lazy loading counts the deferred load; otherwise any still-empty struct is loaded from
        // the database immediately.
        if(cache.getTableConfiguration().isLazyLoading() && (!cache.isFull() || !isFullCacheNeeded)){
            statistics.incrementLazyLoadingNum();
        } else{
            if(ret.get_DataStruct().isEmpty()){
                ret.loadData();
            }
        }

        if(isNewDO){
            ret.markClean();
        }

        return (ret);
    }

    protected static ActivityDataWOBDO ceInternal(ObjectId id) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == id)
            return (null);
        return (ceInternal(id, null));
    }

    /**
     * Builds a fresh DO from the current result set row with no transaction and no transaction
     * cache lookup.
     */
    protected static ActivityDataWOBDO ceInternal(ResultSet rs) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == rs)
            return (null);
        ActivityDataWOBDO ret = null;
        //There is no transaction in this case !
        ret = new ActivityDataWOBDO(rs);
        return (ret);
    }
    /**
     * Reads the oid from the row and reuses the transaction's DO with that handle, filling it from
     * the row only if it is not loaded yet.
     */
    protected static ActivityDataWOBDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException,
            ObjectIdException, DataObjectException, DatabaseManagerException {
        if(null == rs){
            return (null);
        }
        ActivityDataWOBDO ret = null;
        BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());
        //Look for already created  DO in transaction cache
        String cacheHandle = get_logicalDBName() + '.' + tableName + '.' + tmpOid;
        if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()){
            ret = (ActivityDataWOBDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
        }
        // Initialize DO from ResultSet
        if(null != ret){ //The first level cache object was found
            if(!ret.isLoaded()){
                ret.initFromResultSet(rs);
            }
            return (ret);
        } else{ // First Level cache object  is not found
            // Prefixed column lists build the DO by oid and then fill it; otherwise the ResultSet
            // constructor fills it and also locks it in the transaction.
            if(useOrderedWithTable != null){
                ret = new ActivityDataWOBDO(new ObjectId(tmpOid), dbTrans);
                ret.initFromResultSet(rs);
            } else{
                ret = new ActivityDataWOBDO(rs, dbTrans);
            }
            return (ret);
        }
    }

    /**
     * Any exception inside the try, including one thrown by the nested lookup, is reported as a
     * row without primary key.
     */
    protected static ActivityDataWOBDO ceInternal(RDBRow row) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == row)
            return (null);
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return (ceInternal(pk));
        } catch(Exception e) {
            throw new DataObjectException("Cannot create ActivityDataWOBDO, row does not contain ActivityDataWOBDO primary key.");
        }
    }
  
   
    /**
     * Transactional variant with the same exception handling.
     */
    protected static ActivityDataWOBDO ceInternal(RDBRow row, DBTransaction dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == row)
            return (null);
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return (ceInternal(pk, dbTrans));
        } catch(Exception e) {
            throw new DataObjectException("Cannot create ActivityDataWOBDO, row does not contain ActivityDataWOBDO primary key.");
        }
    }

    /**
     * The value must compare equal to PrimaryKey; a null numeric value yields null instead of an
     * exception.
     */
    protected static ActivityDataWOBDO ceInternal(RDBColumnValue pk) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == pk)
            return (null);
        if(!pk.equals(PrimaryKey))
            throw new DataObjectException("Cannot create ActivityDataWOBDO, RDBColumnValue is not ActivityDataWOBDO.PrimaryKey.");

        BigDecimal bd = null;
        try {
            bd = pk.getBigDecimal();
        } catch(Exception e) {
            throw new DataObjectException("Cannot create ActivityDataWOBDO, bad primary key.");
        }
        if(null == bd)
            return (null);

        return (ceInternal(bd));
    }
  
   
    /**
     * Transactional variant with the same checks.
     */
    protected static ActivityDataWOBDO ceInternal(RDBColumnValue pk, DBTransaction dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if(null == pk)
            return (null);
        if(!pk.equals(PrimaryKey))
            throw new DataObjectException("Cannot create ActivityDataWOBDO, RDBColumnValue is not ActivityDataWOBDO.PrimaryKey.");

        BigDecimal bd = null;
        try {
            bd = pk.getBigDecimal();
        } catch(Exception e) {
            throw new DataObjectException("Cannot create ActivityDataWOBDO, bad primary key.");
        }
        if(null == bd)
            return (null);

        return (ceInternal(bd, dbTrans));
    }

 
    /**
     * View DO sharing the given struct; unlike the transactional variant it is not marked clean.
     */
    public static ActivityDataWOBDO createCopy(ActivityDataWOBDataStruct data) throws DatabaseManagerException,
            ObjectIdException {
        ActivityDataWOBDO ret = new ActivityDataWOBDO(true);
        ret.originalData_set(data);
        return (ret);
    }

    public static ActivityDataWOBDO createCopy(ActivityDataWOBDataStruct data, DBTransaction dbTrans) throws DatabaseManagerException,
            ObjectIdException {
        ActivityDataWOBDO ret = new ActivityDataWOBDO(true, dbTrans);
        ret.originalData_set(data);
        ret.markClean();
        return (ret);
    }

    /**
     * Shares the original's snapshot, copies its transaction field directly and copies its
     * persistent flag; an original without a snapshot gives an empty view.
     */
    public static ActivityDataWOBDO createCopy(ActivityDataWOBDO orig) throws DatabaseManagerException, ObjectIdException {
        if(null == orig)
            return (null);
        ActivityDataWOBDO ret = new ActivityDataWOBDO(true);
        if(null != orig.originalData_get()){
             ret.originalData_set(orig.originalData_get());
             ret.markClean();
             ret.transaction = orig.transaction;
             ret.setPersistent(orig.isPersistent());
        }
        return (ret);
    }

    /**
     * Shares the snapshot and persistent flag but takes dbTrans instead of the original's
     * transaction.
     */
    public static ActivityDataWOBDO createCopy(ActivityDataWOBDO orig, DBTransaction dbTrans)
            throws DatabaseManagerException, ObjectIdException {
        if(null == orig)
            return (null);
        ActivityDataWOBDO ret = new ActivityDataWOBDO(true, dbTrans);
        if(null != orig.originalData_get()){
             ret.originalData_set(orig.originalData_get());
             ret.markClean();
             ret.setPersistent(orig.isPersistent());
        }
        return (ret);
    }
    
    /**
     * Drops both structs; the next checked getter finds no snapshot and loadData rebuilds one,
     * seeding the oid from the handle.
     */
    public void reload() { data = null; originalData = null;
    }

    //GenericDO code
    
     public String get_Handle() throws DatabaseManagerException {
        // Throws until set_OId has recorded a handle.
        if(null == __the_handle)
            throw new DatabaseManagerException("ID not set ");
        return (__the_handle);
    }
    
    
        public String get_CacheHandle() throws DatabaseManagerException {
        // Example result "db1.SHKActivityDataWOB.1000201", built from the origin database rather
        // than the logical database.
        String ret = get_OriginDatabase() + "." + getTableName() + "." + get_Handle();
        return ret;
    }
    
    /**
     * Creates a DO for the given object id
     * */
    public static GenericDO createDO(ObjectId oid) throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // Factory used when no transaction is given; delegates to the oid constructor.
        return (new ActivityDataWOBDO(oid));
    }
    
    /**
     * Creates a DO for the given object id within the given transaction
     * */
    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        // Factory that ceInternal(ObjectId, DBTransaction) calls when the transaction cache has no
        // DO for the handle.
        return (new ActivityDataWOBDO(oid, dbTrans));
    }

    
 /**
  * False when no handle is set yet.
  */
 public boolean hasMatchingHandle(String handle) {
        boolean ret = false;
        if(null == __the_handle)
            return (ret);
        ret = __the_handle.equals(handle);
        return (ret);
    }


    
    /**
     * Looks only in this DO's own transaction cache; null when there is no transaction, no cache
     * or no handle.
     */
    public ActivityDataWOBDO findTransactionCachedObjectByHandle(String cacheHandle) {
        if(null == cacheHandle){
            return null;
        }
        if(get_transaction() != null && _tr_(get_transaction()).getTransactionCache() != null){
            return (ActivityDataWOBDO) _tr_(get_transaction()).getTransactionCache().getDOByHandle(cacheHandle);
        }
        return null;

    }

    
    /**
     * Returns the shared cache's struct for the handle, or null for a null handle.
     */
    public static ActivityDataWOBDataStruct findCachedObjectByHandle(String cacheHandle) {
        if(null == cacheHandle){
            return null;
        }
        return (ActivityDataWOBDataStruct) cache.getDataStructByHandle(cacheHandle);
    }

    
    /**
     * Shares the struct references with orig rather than copying them.
     */
    protected void makeIdentical(ActivityDataWOBDO orig) {
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    } 

    
     /**
      * Pending edits carry their own version, so the working copy's version wins.
      */
     public int get_Version() { return null != data ? data.get_Version() : super.get_Version(); }

    /**
     * Gives the same value as get_Version; getInsertStatement binds it as the row's version.
     */
    public int get_NewVersion() {
        if(null != data){
            return (data.get_Version());
        } else{
            return (super.get_Version());
        }
    }

    /**
     * Sets the version unless it is lower than the current one
     * */
    public void set_Version(int _ver) {
        // A lower value is not applied and only prints a stack trace. Example: current 5, set 4
        // prints a trace and stays 5; set 6 goes to the working copy if present, else to the
        // superclass.
        if(_ver < get_Version()){
            new Throwable("WOW, (" + get_OId() + ") oldVer:" + get_Version() + ", new one is " + _ver).printStackTrace();
        } else if(null != data){
            data.set_Version(_ver);
        } else{
            super.set_Version(_ver);
        }
    }
    
    /**
     * Touches the object; the given version is not used
     * */
    public void set_NewVersion(int _ver) {
        // The argument is ignored; doTouch raises the version through a locking update, and
        // failures are only logged.
        try {
			doTouch();
        } catch(Exception e) {
			printMsg(7," ActivityDataWOBDO class\n : can't set new version ");
        }
    }

    /**
     * Marks the data struct read-only
     * */
    public void makeReadOnly() {
        // checkLoad(true) runs only when no working copy exists yet, so the following
        // assignment has a copy to mark.
        if(null == data){
            // checkLoad(true) creates the working copy whose flag is set below; a failed load is
            // logged with a stack trace.
            try {
                checkLoad(true);
            } catch(Exception ex){
                printMsg(7," MakeReadOnly failed: Database: " + get_OriginDatabase() + " ActivityDataWOBDO class, oid: " + get_OId() + ", version: " + this.get_Version() + " \n");
                new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = true;
    }

    /**
     * Marks the data struct writable
     * */
    public void makeReadWrite() {
        // Same steps as makeReadOnly, but the working copy is left writable.
        if(null == data){
            try {
                checkLoad(true);
            } catch(Exception ex){
                printMsg(7," MakeReadWrite failed: Database: " + get_OriginDatabase() + " ActivityDataWOBDO class, oid: " + get_OId() + ", version: " + this.get_Version() + " \n");
                new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = false;
    }

    
    /**
     * Looks up a DO by handle in the given transaction's cache, using the transaction's database
     * name in the key.
     */
    public static ActivityDataWOBDO retrieveFromTxCache(CachedDBTransaction cbt, Object handle) {
        if(null != handle && null != cbt && null != cbt.getTransactionCache()){
            String key = cbt.getDatabaseName() + '.' + tableName + '.' + handle.toString();
            return (ActivityDataWOBDO) cbt.getTransactionCache().getDOByHandle(key);
        } else{
            return null;
        }
    }

    // persistence stuff

    /**
     * Returns the OId of this object
     * */
    public ObjectId get_OId() { return get_DataStruct().get_OId(); }
   
     /**
      * Creates a snapshot when there is no struct, stores the oid, records its string as the
      * handle and registers this DO in its transaction cache under that handle.
      */
     protected void set_OId(ObjectId _oId) {
        if(get_DataStruct() == null){
             originalData = new ActivityDataWOBDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        __the_handle	= _oId.toString();
        addToTransactionCache(this, get_transaction());

    }
    
    /**
     * Creates a virgin DO in the same transaction and gives it a duplicate of the current struct.
     * The duplicate keeps the id from the clone's own snapshot and restarts at version 0; a load
     * failure is logged and an unfilled clone is still returned.
     */
    public synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException {
        ActivityDataWOBDO _clone = new ActivityDataWOBDO(get_transaction());
        try {
            checkLoad(false);
            ActivityDataWOBDataStruct toClone = (ActivityDataWOBDataStruct) (null != get_Data() ? get_Data() : originalData_get());
            if(null != toClone){
                _clone.set_Data(toClone.duplicate());
                ((ActivityDataWOBDataStruct) _clone.get_Data()).set_OId(((ActivityDataWOBDataStruct) _clone
                        .originalData_get()).get_OId());
                ((ActivityDataWOBDataStruct) _clone.get_Data()).set_Version(0);
                changedFlags_set(true);
            }
        } catch(Exception e) {
            printMsg(7," cloneUnique failed: Database: " + get_OriginDatabase() + " ActivityDataWOBDO class, oid: " + this.get_Handle() + ", version: " + this.get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        return (_clone);
    }

    /**
     * Returns true if object is deleted
     */
    public boolean isDeleted() { return deleted; }

    /**
     * Set deleted flag
     */
    public void setDeleted(boolean flag) { deleted = flag; }

    /**
     * Finalize insert
     *
     * @param success if true, insert successful
     */
    public void finalizeInsert(boolean success) {
        // A failed insert of an object that was never persistent leaves it marked deleted; a
        // successful one promotes the working copy into the cache.
        if(!success && !isPersistent())
            setDeleted(true);
        super.finalizeInsert(success);
        if(success)
            syncStructs(true);
    }

    /**
     * Finalize update
     *
     * @param success if true, update successful
     */
    public void finalizeUpdate(boolean success) {
        // A successful update promotes the working copy and updates the shared cache entry.
        super.finalizeUpdate(success);
        if(success)
            syncStructs(true);
    }

    /**
     * Finalize delete
     *
     * @param success if true, delete successful
     */
    public void finalizeDelete(boolean success) {
        // A successful delete removes the snapshot from the shared cache.
        super.finalizeDelete(success);
        if(success)
            deleteFromCache();
    }

    // sync structs
    
    private synchronized void syncStructs(boolean _updateCache) {
        // Promotes pending edits: the working copy becomes the snapshot, the change flags are
        // cleared and the snapshot is made read-only, which addToCache requires. Updates replace
        // the cache entry; rows just read through initFromResultSet are added with addToCache.
        if(null != data)
            originalData = data;
        data = null;
        changedFlags_set(false);
        ((ActivityDataWOBDataStruct) originalData).readOnly = true;
        if(_updateCache)
            updateCache();
        else
            addToCache();
    }

    /**
     * Returns true if the object is not persistent
     */
    public boolean isVirgin() { return !isPersistent(); }

    /**
     * Makes object visible in the cache
     */
    public void makeVisible() {
        // Uses this object's cache handle; a failure to build the handle is printed to stderr.
        try {
            ((QueryCache) cache).makeVisible(get_CacheHandle());
        } catch(DatabaseManagerException dme) {
            System.err.println("makeVisible for " + super.toString() + "failed");
       }
    }
    
    /**
     * Makes object invisible in the cache
     */
    public void makeInvisible() {
        // Same handle handling as makeVisible.
        try {
            ((QueryCache) cache).makeInvisible(get_CacheHandle());
        } catch(DatabaseManagerException dme) {
            System.err.println("makeInvisible for " + super.toString() + "failed");
        }
    }
    
    /**
     * Only a dirty object is inserted; the change flags are cleared after the superclass insert.
     */
    public synchronized void executeInsert(DBConnection conn) throws SQLException {
        if(dirty){
            super.executeInsert(conn);
            changedFlags_set(false);
        }
    }

    /**
     * Only a dirty object is updated; getUpdateStatement has already cleared the flags it used,
     * and the rest are cleared here.
     */
    public synchronized void executeUpdate(DBConnection conn) throws SQLException {
        if(dirty){
            super.executeUpdate(conn);
            changedFlags_set(false);
        }
    }


	  /**
	   * Reads the auto-save flag of the origin database; any lookup failure counts as false.
	   */
	  protected boolean isAutoSave() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSave();
        } catch(Exception ex){
        }
        return flag;
    }

    /**
     * Auto-save on create, also consulted by modifyDO to write rows that are not loaded.
     */
    protected boolean isAutoSaveCreateVirgin() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSaveCreateVirgin();
        } catch(Exception ex){
        }
        return flag;
    }

    /**
     * When true, constructors without a transaction log their creation with a stack trace.
     */
    protected boolean isTransactionCheck() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getTransactionCheck();
        } catch(Exception ex){
        }
        return flag;
    }

    protected boolean isTransactionCaches() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration()
                    .getTransactionCaches();
        } catch(Exception ex){
        }
        return flag;
    }

    /**
     * Selects whether getDeleteStatement adds a version condition.
     */
    protected boolean isDeleteCheckVersion() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration()
                    .getDeleteCheckVersion();
        } catch(Exception ex){
        }
        return flag;
    }

    /**
     * Uses the class's logical database, since it is static.
     */
    protected static boolean isAllReadOnly() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS
                    .getDatabaseManager().findLogicalDatabase(get_logicalDBName())).getDatabaseConfiguration().isAllReadOnly();
        } catch(Exception ex){
        }
        return flag;
    }

    /**
     * Read-only variant: loads the row if needed but creates no working copy.
     */
    protected void checkLoad() throws DataObjectException {
        checkLoad(false);
    }

    /**
     * Undo changes made to object
     */
    public void undo() throws DataObjectException {

        // Requires a bound transaction. A deleted object still in the database is undeleted; one
        // already deleted from the database is restored from its snapshot as a non-persistent
        // object, so the next save inserts it again; otherwise pending edits are replaced by a
        // fresh copy of the snapshot. Any failure becomes a generic DataObjectException.
        try {
            if(null == transaction){
                throw new DataObjectException("Error during Undo operation");
            }
            // Equivalent to data != null or isDeleted(); an object with neither is left unchanged.
            if((data != null) || (data == null && isDeleted())){
                // Read before the working copy is replaced, because get_Version reads the working
                // copy.
                int tempVersion = get_Version();
                // if is deleted but not is deleted from the database's table !
                if(isDeleted() && !isDeletedFromDatabase){
                    unDelete(transaction);
                }// it was deleted but it is in datastructs so we should create new 
                // copy, and set it again in cache , because it was deleted
                else if(isDeleted() && isDeletedFromDatabase){
                    data = ((ActivityDataWOBDataStruct) originalData).duplicate();
                    // set_version to original object
                    set_Version(tempVersion);
                    persistent = false;
                    deleted = false;
                    isDeletedFromDatabase = false;
                    if(isAutoSave())
                        save(transaction, false);
                } else{
                    data = ((ActivityDataWOBDataStruct) originalData).duplicate();
                    // set_version to original object
                    set_Version(tempVersion);
                    if(isAutoSave())
                        save(transaction, false);
                }
            }
        } catch(Exception ex){
            throw new DataObjectException("Error during Undo operation");
        }
    }

    /**
     * Saves without referenced objects only when auto-save is allowed, a transaction is bound and
     * auto-save is configured; failures are rethrown as DataObjectException.
     */
    private void doAutoSave() throws DataObjectException {
        if(autoSaveAllowed && null != transaction && isAutoSave()){
            try {
                save(transaction, false); // no save referenced DO.
            } catch(Exception ex){
                throw new DataObjectException("Error during transaction's writting data into database", ex);
            }
        }
    }

   

    /**
     * Dumps data from object
     * */
    public void dumpData(boolean incrementVersion) {
        // Keeps only oid and version. Example: version 3 with incrementVersion gives version 4 on
        // the rebuilt snapshot.
        ObjectId _oid = get_OId();
        int _version = get_Version() + (incrementVersion ? 1 : 0);
        //clean structs
        data = null;
        originalData = null;
        //save again some values
        set_OId(_oid);
        set_Version(_version);
    }

    /**
     * Dumps data and called loadData
     * */
    public void reloadData() throws SQLException, ObjectIdException, DataObjectException {
        // Drops everything except oid and version, then reads the row again.
        dumpData(false);
        loadData();
    }

    /**
     * Defaults to the logical database; with JTA configured and no transaction given, the query
     * runs in a new transaction. Configuration errors are ignored and other errors are printed,
     * leaving the query without a transaction. The query requires a unique row.
     */
    private static ActivityDataWOBDO publicCreateExisting(String _dbName, BigDecimal _oid, DBTransaction dbt)
            throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        if(null == _oid)
            return (null);
        if(null == _dbName){
            _dbName = get_logicalDBName();
        }
        try {
            if(null == dbt
                    && DODS.getDatabaseManager().getConfig().getBoolean(
                            "DB." + _dbName + ".JTA",
                            DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))){
                dbt = DODS.getDatabaseManager().createTransaction(_dbName);
            }
        } catch(ConfigException e) {
        } catch(Exception e) {
            e.printStackTrace();
        }
        ActivityDataWOBQuery qry = new ActivityDataWOBQuery(dbt);
        qry.setLogicalDatabase(_dbName);
        qry.setQueryOId(new ObjectId(_oid));
        qry.requireUniqueInstance();
        try {
            return (qry.getNextDO());
        } catch(NonUniqueQueryException nuqe) {
            throw new DataObjectException("Query didn't give unique result.");
        }
    }

    /**
     * Consistent with equals, since both use the handle.
     */
    public int hashCode() {
        return __the_handle.hashCode();
    }

    /**
     * Writes the WebRowSet properties block; the command selects all columns when the object is
     * loaded, else only oid and version, for example "SELECT * FROM SHKActivityDataWOB WHERE
     * <oid>=1000201 AND <version>=3".
     */
    void writeXMLProperties(Writer w) throws DataObjectException {
        try {

            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>SELECT ");
            boolean star = null != originalData && !get_DataStruct().isEmpty();
            w.write(star ? "*" : (get_OIdColumnName() + ", " + get_versionColumnName()));
            w.write(" FROM " + tableName + " WHERE " + get_OIdColumnName() + "=" + get_Handle() + " AND "
                    + get_versionColumnName() + "=" + get_Version() + "</wrs:command>\n");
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
        } catch(Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Writes data structure to writer in WebRowSet XML format
     *
     * @param ow a <code>Writer</code>
     * @exception DataObjectException when error occurs
     */
    public void writeXML(Writer ow) throws DataObjectException {
        // Builds the whole document in a StringWriter first, so nothing reaches ow when any part
        // fails.
        try {
            Writer w = new StringWriter();
            ActivityDataWOBDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ActivityDataWOBDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n" + "</wrs:webRowSet>\n");
            ow.write(w.toString());
        } catch(DataObjectException e) {
            throw e;
        } catch(Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    

    
    /**
     * Two DOs are equal when their handles match, whatever their loaded state.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ActivityDataWOBDO) && this.__the_handle.equals(((ActivityDataWOBDO) obj).__the_handle);
    }

    //FOR FOREIGN KEYS OF ActivityDO

   
    public ActivityDO getActivity() throws DataObjectException {
        // Caches the referenced DO, created through the cached lookup in this DO's transaction;
        // oid_setActivity clears the cached reference.
        if(null == valueOfActivity){
            ObjectId fk = objectId_getActivity();
            if(null != fk){
                try {
                    valueOfActivity = ActivityDO.ceInternal(fk, get_transaction());
                } catch(Exception e) {
                    throw new DataObjectException(
                            "Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:"
                                    + fk, e);
                }
            }
        }
        return (valueOfActivity);
    }

    
    public ObjectId objectId_getActivity() throws DataObjectException {
        // Reads the foreign key from the visible struct, so pending edits are included.
        checkLoad(false);
        return get_DataStruct().getActivity();
    }

    /**
     * Null foreign keys stay null instead of throwing.
     */
    public BigDecimal oid_getActivity() throws DataObjectException {
        ObjectId ret = objectId_getActivity();
        return (null == ret) ? null : ret.toBigDecimal()  ;
    }

    /**
     * Builds the referenced DO from the snapshot's key each time, without caching it.
     */
    public ActivityDO originalData_getActivity() throws DataObjectException {
        ActivityDO ret = null;
        ObjectId fk = originalData_objectId_getActivity();
        if(null != fk){
            try {
                ret = ActivityDO.ceInternal(fk, get_transaction());
            } catch(Exception e) {
                throw new DataObjectException(
                        "Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:"
                                + fk, e);
            }
        }
        return (ret);
    }

    
    public ObjectId originalData_objectId_getActivity() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getActivity();
    }

    public BigDecimal originalData_oid_getActivity() throws DataObjectException {
        ObjectId ret = originalData_objectId_getActivity();
        return (null == ret) ? null : ret.toBigDecimal() ;
    }

    
    /**
     * Delegates to _setActivity.
     */
    public void setActivity(ActivityDO value) throws DataObjectException {
        _setActivity(value);
    }

    
    /**
     * A referenced DO bound to a different transaction is rejected; when either side has no
     * transaction the assignment is allowed.
     */
    protected void _setActivity(ActivityDO value) throws DataObjectException {
        if((transaction != null) && (value != null) && (value.get_transaction() != null)
                && !value.get_transaction().equals(transaction)){
            throw new DataObjectException("Referenced DO doesn't belong this transaction ");
        }

        oid_setActivity(null != value ? value.get_OId() : null);
        valueOfActivity = value;
    }

    
    /**
     * Writes through the working copy, ORs colChanged into the column flag so the column stays
     * marked until the next write, clears the cached referenced DO and auto-saves on change.
     */
    public void oid_setActivity(ObjectId value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setActivity(markNewValue(data.getActivity(), value));
        changedActivity |= colChanged;
        valueOfActivity = null;
        if(changedActivity){
            doAutoSave();
        }
    }

    /**
     * Converts a BigDecimal key, wrapping an invalid id in DataObjectException.
     */
    public void oid_setActivity(BigDecimal value) throws DataObjectException {
        try {
            oid_setActivity(null == value ? (ObjectId) null : new ObjectId(value));
        } catch(DataObjectException e) {
            throw e;
        } catch(ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    
        /**
         * Converts a string key the same way.
         */
        public void oid_setActivity(String value) throws DataObjectException {
        try {
            oid_setActivity(null == value ? (ObjectId) null : new ObjectId(value));
                } catch(DataObjectException e) {
            throw e;
        } catch(ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    
    //FOR ACTIVITYDATAWOB

    // BEGIN Interface to COLUMN VariableDefinitionId 

    
    public String getVariableDefinitionId() throws DataObjectException {
        // Like every column getter below, loads the row first if needed and reads the visible
        // struct.
        checkLoad(false);
        return get_DataStruct().getVariableDefinitionId();
    }

    
    /**
     * Reads the snapshot, ignoring unsaved edits.
     */
    public String originalData_getVariableDefinitionId() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableDefinitionId();
    }

    
    public void setVariableDefinitionId(String value) throws DataObjectException {
        _setVariableDefinitionId(value);
    }

    
    /**
     * Column setters all follow this pattern: working copy, not-empty mark, markNewValue, OR of
     * colChanged into the column flag, auto-save only when the flag is set.
     */
    protected void _setVariableDefinitionId(String value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableDefinitionId(markNewValue(data.getVariableDefinitionId(), value, 0, 100, false));
        changedVariableDefinitionId |= colChanged;
        if(changedVariableDefinitionId){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableDefinitionId

     // BEGIN Interface to COLUMN VariableType 

    
     public short getVariableType() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableType();
    }

    
    /**
     * Snapshot value, for comparing with pending edits.
     */
    public short originalData_getVariableType() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableType();
    }

    
    public void setVariableType(short value) throws DataObjectException {
        _setVariableType(value);
    }

    
    /**
     * Same pattern as _setVariableDefinitionId for the short column.
     */
    protected void _setVariableType(short value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableType(markNewValue(data.getVariableType(), value));
        changedVariableType |= colChanged;
        if(changedVariableType){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableType

     // BEGIN Interface to COLUMN VariableValueXML 

    
     public Node getVariableValueXML() throws DataObjectException {
        // Returns the parsed XML node kept in the visible struct.
        checkLoad(false);
        return get_DataStruct().getVariableValueXML();
    }

    
     public Node originalData_getVariableValueXML() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueXML();
    }

    
    public void setVariableValueXML(Node value) throws DataObjectException {
               _setVariableValueXML(value);
    }


    
   
    /**
     * Goes through the column's envelope: flags, dirties and auto-saves only when compareAndSet
     * reports a new value; initFromResultSet uses this to store the raw text.
     */
    public void setStringVariableValueXML(String value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        if (data.envelope4VariableValueXML().compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            doAutoSave();
        }
    }

  
   
    /**
     * Text form of the XML column, which the insert and update statements bind.
     */
    public String getStringVariableValueXML() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().envelope4VariableValueXML().getStringValue();
    }

  
    
    /**
     * Node variant of setStringVariableValueXML; the same envelope decides whether anything
     * changed.
     */
    protected void _setVariableValueXML(Node value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        if (data.envelope4VariableValueXML().compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            doAutoSave();
        }
    }

    
    // END Interface to COLUMN VariableValueXML

     // BEGIN Interface to COLUMN VariableValueVCHAR 

    
     public String getVariableValueVCHAR() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueVCHAR();
    }

    
     public String originalData_getVariableValueVCHAR() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueVCHAR();
    }

    
    public void setVariableValueVCHAR(String value) throws DataObjectException {
        _setVariableValueVCHAR(value);
    }

    
    /**
     * Limit 4000 matches VariableValueVCHAR_MaxLength.
     */
    protected void _setVariableValueVCHAR(String value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableValueVCHAR(markNewValue(data.getVariableValueVCHAR(), value, 0, 4000, true));
        changedVariableValueVCHAR |= colChanged;
        if(changedVariableValueVCHAR){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableValueVCHAR

    // BEGIN Interface to COLUMN VariableValueDBL 

    
    public double getVariableValueDBL() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueDBL();
    }

    
    public double originalData_getVariableValueDBL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueDBL();
    }

    
    public void setVariableValueDBL(double value) throws DataObjectException {
        _setVariableValueDBL(value);
    }

    
    /**
     * Same setter pattern for the double column.
     */
    protected void _setVariableValueDBL(double value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableValueDBL(markNewValue(data.getVariableValueDBL(), value));
        changedVariableValueDBL |= colChanged;
        if(changedVariableValueDBL){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableValueDBL

    // BEGIN Interface to COLUMN VariableValueLONG 

    
    public long getVariableValueLONG() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueLONG();
    }

    
    public long originalData_getVariableValueLONG() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueLONG();
    }

    
    public void setVariableValueLONG(long value) throws DataObjectException {
        _setVariableValueLONG(value);
    }

    
    /**
     * Same setter pattern for the long column.
     */
    protected void _setVariableValueLONG(long value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableValueLONG(markNewValue(data.getVariableValueLONG(), value));
        changedVariableValueLONG |= colChanged;
        if(changedVariableValueLONG){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableValueLONG

        // BEGIN Interface to COLUMN VariableValueDATE 

    
     public Timestamp getVariableValueDATE() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueDATE();
    }

    
     public Timestamp originalData_getVariableValueDATE() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueDATE();
    }

    
    public void setVariableValueDATE(Timestamp value) throws DataObjectException {
        _setVariableValueDATE(value);
    }

    
    /**
     * Same setter pattern for the timestamp column.
     */
    protected void _setVariableValueDATE(Timestamp value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableValueDATE(markNewValue(data.getVariableValueDATE(), value));
        changedVariableValueDATE |= colChanged;
        if(changedVariableValueDATE){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableValueDATE

       // BEGIN Interface to COLUMN VariableValueBOOL 

    
    public boolean getVariableValueBOOL() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueBOOL();
    }

    
    public boolean originalData_getVariableValueBOOL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getVariableValueBOOL();
    }

    
    public void setVariableValueBOOL(boolean value) throws DataObjectException {
        _setVariableValueBOOL(value);
    }

    
    /**
     * Same setter pattern for the boolean column.
     */
    protected void _setVariableValueBOOL(boolean value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setVariableValueBOOL(markNewValue(data.getVariableValueBOOL(), value));
        changedVariableValueBOOL |= colChanged;
        if(changedVariableValueBOOL){
            doAutoSave();
        }
    }

    // END Interface to COLUMN VariableValueBOOL

     // BEGIN Interface to COLUMN IsResult 

    
     public boolean getIsResult() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getIsResult();
    }

    
    public boolean originalData_getIsResult() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getIsResult();
    }

    
     public void setIsResult(boolean value) throws DataObjectException {
        _setIsResult(value);
    }

    
    /**
     * Same setter pattern for IsResult.
     */
    protected void _setIsResult(boolean value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setIsResult(markNewValue(data.getIsResult(), value));
        changedIsResult |= colChanged;
        if(changedIsResult){
            doAutoSave();
        }
    }

    // END Interface to COLUMN IsResult

    // BEGIN Interface to COLUMN OrdNo 

    
    public int getOrdNo() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getOrdNo();
    }

    
    public int originalData_getOrdNo() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getOrdNo();
    }

    
     public void setOrdNo(int value) throws DataObjectException {
        _setOrdNo(value);
    }

    
    /**
     * Same setter pattern for OrdNo.
     */
    protected void _setOrdNo(int value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setOrdNo(markNewValue(data.getOrdNo(), value));
        changedOrdNo |= colChanged;
        if(changedOrdNo){
            doAutoSave();
        }
    }

    // END Interface to COLUMN OrdNo

     // BEGIN Interface to COLUMN CNT 

    
     public BigDecimal getCNT() throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getCNT();
    }

    
     public BigDecimal originalData_getCNT() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataWOBDataStruct) originalData_get()).getCNT();
    }

    
     public void setCNT(BigDecimal value) throws DataObjectException {
        _setCNT(value);
    }

    
    /**
     * Same setter pattern for CNT.
     */
    protected void _setCNT(BigDecimal value) throws DataObjectException {
        checkLoad(true);
        data.set_Empty(false);
        data.setCNT(markNewValue(data.getCNT(), value));
        changedCNT |= colChanged;
        if(changedCNT){
            doAutoSave();
        }
    }

    // END Interface to COLUMN CNT

      
    public boolean compareCond(Condition cond) {
        // Evaluates a cached-query condition against this object by column index; any exception or
        // unknown index gives false.
        try {
            switch(cond.getColumnIndex()) {
            case 0:
                // For the foreign key, the referenced DO's struct is compared when it exists;
                // otherwise the null reference is compared.
                if(getActivity() != null){
                    CoreDataStruct xDataStruct = getActivity().get_DataStruct();
                    return QueryBuilder.compare(xDataStruct, cond.getValue(), cond.getOperator());
                }
                return QueryBuilder.compare(getActivity(), cond.getValue(), cond.getOperator());
            case 1:
                return QueryBuilder.compare(getVariableDefinitionId(), cond.getValue(), cond.getOperator());
            case 2:
                return QueryBuilder.compare(getVariableType(), cond.getValue(), cond.getOperator());
            case 3:
                return QueryBuilder.compare(getVariableValueXML(), cond.getValue(), cond.getOperator());
            case 4:
                return QueryBuilder.compare(getVariableValueVCHAR(), cond.getValue(), cond.getOperator());
            case 5:
                return QueryBuilder.compare(getVariableValueDBL(), cond.getValue(), cond.getOperator());
            case 6:
                return QueryBuilder.compare(getVariableValueLONG(), cond.getValue(), cond.getOperator());
            case 7:
                return QueryBuilder.compare(getVariableValueDATE(), cond.getValue(), cond.getOperator());
            case 8:
                return QueryBuilder.compare(getVariableValueBOOL(), cond.getValue(), cond.getOperator());
            case 9:
                return QueryBuilder.compare(getIsResult(), cond.getValue(), cond.getOperator());
            case 10:
                return QueryBuilder.compare(getOrdNo(), cond.getValue(), cond.getOperator());
            case 11: 
                return QueryBuilder.compare(getCNT(), cond.getValue(), cond.getOperator());
            default:
                return false;
            }
        } catch(Exception e) {
        }
        return false;
    }

   

    /**
     * Sets the logical database name
     *
     * @param logicalDbNameInConfFile database name
     */
    public static synchronized void setLogicalDBName(String logicalDbNameInConfFile) {

        // Null or empty input falls back to the manager's default database.
        if((null == logicalDbNameInConfFile) || (0 == logicalDbNameInConfFile.length())){
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        } else{
            logicalDbName = logicalDbNameInConfFile;
        }

    }

    /**
     * Gets the logical database name
     *
     * @return logical database name
     */
    public static synchronized String get_logicalDBName() {
        // Lazy default, so the name is available even when the static block failed before setting
        // it.
        if(logicalDbName == null){
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        }
        return logicalDbName;
    }

    /**
     * Creates new DBTransaction
     *
     * @return DBTransaction
     */
    public static DBTransaction createTransaction() throws DatabaseManagerException, SQLException {

        // The new transaction is named with the logical database, which the transactional
        // constructors then use as origin database; a failure is rethrown with a configuration
        // hint.
        try {
            DBTransaction ret = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
            ret.setDatabaseName(get_logicalDBName());
            return ret;
        } catch(DatabaseManagerException e) {
            String err = "";

            if(null != get_logicalDBName()){
                err = "ERROR: Could not create a DBTransaction.  ActivityDataWOBDO.logicalDbName='" + get_logicalDBName()
                        + "'.  " + "The application .conf file must list this name in "
                        + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                        + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    /**
     * Creates new DBQuery
     *
     * @return DBQuery
     */
    public static DBQuery createQuery() throws DatabaseManagerException, SQLException {
        try {
            // Query against the logical database; failures carry the same configuration hint.
            return DODS.getDatabaseManager().createQuery(get_logicalDBName());
        } catch(DatabaseManagerException e) {
            String err = "";
            if(null != get_logicalDBName()){
                err = "ERROR: Could not create a DBQuery.  ActivityDataWOBDO.logicalDBName='" + get_logicalDBName()
                        + "'.  " + "The application .conf file must list this name in "
                        + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                        + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }
    
    /**
     * Creates new DBQuery
     *
     * @param trans DBTransaction
     *
     * @return DBQuery
     *
     * @exception DatabaseManagerException
     * @exception SQLException
     */
    public static DBQuery createQuery(DBTransaction trans) throws DatabaseManagerException,
            SQLException {
        try {
            // Null trans falls back to a query on the logical database.
            return (null == trans) ? createQuery() : trans.createQuery();
        } catch(DatabaseManagerException e) {
            String err = "";
            if(null != get_logicalDBName()){
                err = "ERROR: Could not create a DBQuery.  ActivityDataWOBDO.logicalDBName='" + get_logicalDBName()
                        + "'.  " + "The application .conf file must list this name in "
                        + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                        + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    
   protected ActivityDataWOBDO(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // Delegates with no transaction.
        this(rs, null);
    } 
    

    protected ActivityDataWOBDO(ResultSet rs, DBTransaction dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        // Fills the DO from the current row, registers it in the transaction cache and, inside a
        // transaction, passes it to lockDO.
        super(rs);
        setTransaction(dbTrans);
        String originDatabase = null;
        if(dbTrans != null) //there is a transaction context
            originDatabase = dbTrans.getDatabaseName();
        if(originDatabase == null) //default database will be taken
            originDatabase = get_logicalDBName();
        get_DataStruct().set_Database(originDatabase);
        initFromResultSet(rs);
        addToTransactionCache(this, dbTrans);
        if(dbTrans != null){
            dbTrans.lockDO(this);
        }
    }
    
   private void initFromResultSet(ResultSet rs) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        // Replays the row through the public setters with auto-save off, so the change flags and
        // working copy are filled; afterwards the object is marked persistent and clean, and
        // syncStructs(false) puts the snapshot into the shared cache.
        autoSaveAllowed = false;
        if(null == get_DataStruct()) originalData = new ActivityDataWOBDataStruct();
        if(null == data){
            data = ((ActivityDataWOBDataStruct) originalData).duplicate();
            data.readOnly = false;
        }
        data.set_Empty(false);
        // The version column is read only when versioning is on.
        if(versioning){
            set_Version(rs.getInt(get_versionColumnName()));
        }
        oid_setActivity(rs.getBigDecimal("Activity"));
        setVariableDefinitionId(rs.getString("VariableDefinitionId"));
        setVariableType(rs.getShort("VariableType"));
        {
            InputStream is = null;
            Reader ir = null;
            if(useBinaryStreamForLongvarchar){
                is = rs.getBinaryStream("VariableValueXML");
            } else{
                ir = rs.getCharacterStream("VariableValueXML");
            }
            // The XML column is read as a stream in 2000-unit chunks and stored as text; a null
            // stream stores null.
            StringBuffer sb = new StringBuffer();
            final int bufSize = 2000;
            int n = 0;
            if(is == null && ir == null){
                if(get_OriginDatabase() != null){
                    setStringVariableValueXML(null);
                } else{
                    setStringVariableValueXML(null);
                }
            } else{
                try {
                    if(useBinaryStreamForLongvarchar){
                        byte[] bbuf = new byte[bufSize];
                        // Bytes are decoded with the platform default charset.
                        while((n = is.read(bbuf)) != -1)
                            sb.append(new String(bbuf, 0, n));
                    } else{
                        char[] cbuf = new char[bufSize];
                        while((n = ir.read(cbuf)) != -1)
                            sb.append(cbuf, 0, n);
                    }
                } catch(Exception e) {
                    throw new DataObjectException(
                            "IO error processing input stream for column VariableValueXML: ", e);
                }
                // Close failures are ignored, since the text has already been read.
                try {
                    if(is != null)
                        is.close();
                    if(ir != null)
                        ir.close();
                } catch(Exception e) {
                }
                is = null;
                ir = null;
                setStringVariableValueXML(sb.toString());
            }
        }
        setVariableValueVCHAR(rs.getString("VariableValueVCHAR"));
        setVariableValueDBL(rs.getDouble("VariableValueDBL"));
        setVariableValueLONG(rs.getLong("VariableValueLONG"));
        setVariableValueDATE(rs.getTimestamp("VariableValueDATE"));
        setVariableValueBOOL(rs.getBoolean("VariableValueBOOL"));
        setIsResult(rs.getBoolean("IsResult"));
        setOrdNo(rs.getInt("OrdNo"));
        setCNT(rs.getBigDecimal("CNT"));
        setPersistent(true);
        markClean();
        syncStructs(false);
        autoSaveAllowed = true;
    }

    /**
     * Null gives "SHKActivityDataWOB.*". TRUE or FALSE gives an explicit list whose table
     * reference is a marker prefix: the oid column, the version column when versioning is on, the
     * twelve data columns and, with versioning, the version column again at the end.
     */
    private static void initColumnsNameString(Boolean par) {
        if(par == null){
            columnsNameString = tableName + ".*";
        } else{
            columnsNameString = "";
            String tName;
            if(par.booleanValue()){
                tName = "@T@_" + tableName + "_@@.";
            } else{
                tName = "@F@_" + tableName + "_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            columnsNameString += tName + oidStr + ", ";
            if(versioning){
                columnsNameString += (tName + verStr + ", ");
            }
            columnsNameString += (tName + "Activity" + ", ");
            columnsNameString += (tName + "VariableDefinitionId" + ", ");
            columnsNameString += (tName + "VariableType" + ", ");
            columnsNameString += (tName + "VariableValueXML" + ", ");
            columnsNameString += (tName + "VariableValueVCHAR" + ", ");
            columnsNameString += (tName + "VariableValueDBL" + ", ");
            columnsNameString += (tName + "VariableValueLONG" + ", ");
            columnsNameString += (tName + "VariableValueDATE" + ", ");
            columnsNameString += (tName + "VariableValueBOOL" + ", ");
            columnsNameString += (tName + "IsResult" + ", ");
            columnsNameString += (tName + "OrdNo" + ", ");
            columnsNameString += (tName + "CNT" + ", ");
            if(versioning){
                columnsNameString += (tName + verStr);
            } else{
                // Without versioning the trailing ", " is cut. Example: "... CNT, " becomes "...
                // CNT".
                columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
            }
        }
    }
    
    // DODS Dependent
    
    
     public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException {

        // Builds the insert: twelve data columns plus version give 13 placeholders, and identity
        // type 1 adds the oid column for 14; the binding order must match the column list.
        if(isDeletedFromDatabase)
            throw new DBRowUpdateException("Object " + this.get_OId() + " is already deleted");

        PreparedStatement stmt = null;
        // identity type 1: oid supplied by the DO, 2: oid generated by the database
        String stmtStr = "insert into " + tableName
                + " ( Activity, VariableDefinitionId, VariableType, VariableValueXML, VariableValueVCHAR, "
                + "VariableValueDBL, VariableValueLONG, VariableValueDATE, VariableValueBOOL, IsResult, OrdNo, "
                + "CNT " + (objectIdentityType() == 1 ? (", " + get_OIdColumnName()) : " ")
                + ", " + get_versionColumnName() + " )";

        if(objectIdentityType() == 1){
            stmtStr += " values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        } else{
            stmtStr += " values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        // Type 2 prepares through ExtendedDBConnection with an extra true argument; other types
        // use the plain prepareStatement.
        if(objectIdentityType() == 2){
            stmt = ((ExtendedDBConnection) conn).prepareStatement(stmtStr, true);
        } else{
            stmt = conn.prepareStatement(stmtStr);
        }
        // One-element array holding the parameter position, starting at JDBC index 1, passed to
        // every setPrepStmtParam_ call.
        int[] param = new int[1];
        param[0] = 1;
        try {
            // A held referenced ActivityDO supplies the current foreign key before binding.
            if(null != valueOfActivity){
                oid_setActivity(valueOfActivity.get_OId().toBigDecimal());
            }
            setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
            setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
            setPrepStmtParam_short(stmt, param, getVariableType());
            setPrepStmtParam_String(stmt, param, getStringVariableValueXML());
            setPrepStmtParam_String(stmt, param, getVariableValueVCHAR());
            setPrepStmtParam_double(stmt, param, getVariableValueDBL());
            setPrepStmtParam_long(stmt, param, getVariableValueLONG());
            setPrepStmtParam_java_sql_Timestamp(stmt, param, getVariableValueDATE());
            setPrepStmtParam_boolean(stmt, param, getVariableValueBOOL());
            setPrepStmtParam_boolean(stmt, param, getIsResult());
            setPrepStmtParam_int(stmt, param, getOrdNo());
            setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
            if(objectIdentityType() == 1){
                setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            }
            setPrepStmtParam_int(stmt, param, get_NewVersion());
        } catch(Exception e) {
            // Binding errors become SQLException so the transaction's error handling applies.
            throw new SQLException("Data Object error: " + e.getMessage());
        }

        statistics.incrementInsertNum();
        return stmt;
    }
    
     /**
      * Enables or disables the version-checking update in executeLockingStatement.
      */
     public void doCheck(boolean value) {
        _lockDO = value;
    }

    
    /**
     * Version check without increment: raises the lock gate only for the lockDO call and restores
     * its earlier value.
     */
    public void doLock() throws SQLException {
        if(null != transaction){
            incrementVersionToo = false;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }

    
    /**
     * Loads the row, marks the object dirty and asks the transaction to lock it with a version
     * increment; objects without a transaction are left unchanged.
     */
    public void doTouch() throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
        if(null != transaction){
            checkLoad(true);
            markNewValue();
            incrementVersionToo = true;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }

    
    /**
     * Issues "UPDATE ... SET version=? WHERE oid=? AND version=?". Example: at version 3 a touch
     * writes 4 where the version is 3 and then sets the local version to 4; a plain lock writes 3
     * where 3 and keeps 3.
     */
    public void executeLockingStatement(DBConnection conn) throws SQLException {
        if(!_lockDO){
            // doCheck isn't set
			
            return;
             }

             StringBuffer updateStmt = new StringBuffer();
             PreparedStatement stmt = null;

        if(isDeletedFromDatabase)
            throw new SQLException(tableName + " (" + get_OId() + ") is already deleted, " + "cannot lock it.");


           int[] param = new int[1];
           param[0] = 1;
           try {
             updateStmt.append("Update ").append(tableName).append(" set ");
             updateStmt.append(get_versionColumnName()).append(" = ? ");
             updateStmt.append(" where ").append(get_OIdColumnName()).append(" = ? and ").append(get_versionColumnName()).append(" = ?");
             stmt = conn.prepareStatement(updateStmt.toString());             
             //incrementVersion first
             setPrepStmtParam_int(stmt, param, get_Version() + (incrementVersionToo ? 1 : 0));
             setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
             setPrepStmtParam_int(stmt, param, get_Version());
             if(null != stmt){
                 conn.executeUpdate(stmt, "execute update");
                 if(incrementVersionToo){
                     set_Version(get_Version() + 1);
                 }
             }
           } catch (Exception e) {
               e.printStackTrace();
               throw new SQLException("Data Object error: " + e.getMessage());
           }
         }

     
    /**
     * Requires a working copy, whose version is raised first; the SET clause gets the new version
     * and the WHERE clause the old one. Example: stored version 3 gives "SET version=4 ... WHERE
     * oid=? AND version=3". Only changed columns are listed, and each flag is cleared as its value
     * is bound.
     */
    public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException {
        StringBuffer updateStmt = new StringBuffer();
        if(isDeletedFromDatabase)
            throw new SQLException("Object " + this.get_OId() + " is already deleted");

        data.set_Version(get_Version() + 1);
        int[] param = new int[1];
        param[0] = 1;
        PreparedStatement stmt;
        try {
            updateStmt.append("Update ").append(tableName).append(" set ");
            updateStmt.append(get_versionColumnName()).append(" = ? ");
        if(changedActivity){
                    updateStmt.append(", Activity = ? ");
        }
        if(changedVariableDefinitionId){
                    updateStmt.append(", VariableDefinitionId = ? ");
        }
        if(changedVariableType){
                    updateStmt.append(", VariableType = ? ");
        }
        if(changedVariableValueXML){
                    updateStmt.append(", VariableValueXML = ? ");
        }
        if(changedVariableValueVCHAR){
                    updateStmt.append(", VariableValueVCHAR = ? ");
        }
        if(changedVariableValueDBL){
                    updateStmt.append(", VariableValueDBL = ? ");
        }
        if(changedVariableValueLONG){
                    updateStmt.append(", VariableValueLONG = ? ");
        }
        if(changedVariableValueDATE){
                    updateStmt.append(", VariableValueDATE = ? ");
        }
        if(changedVariableValueBOOL){
                    updateStmt.append(", VariableValueBOOL = ? ");
        }
        if(changedIsResult){
                    updateStmt.append(", IsResult = ? ");
        }
        if(changedOrdNo){
                    updateStmt.append(", OrdNo = ? ");
        }
        if(changedCNT){
                    updateStmt.append(", CNT = ? ");
        }
            updateStmt.append(" where ").append(get_OIdColumnName()).append(" = ? and ").append(get_versionColumnName())
                    .append(" = ?");
            stmt = conn.prepareStatement(updateStmt.toString());

        // get_Version() now returns the already-raised version from the working copy.
        setPrepStmtParam_int(stmt, param, get_Version());
        if(changedActivity){
            if(null != valueOfActivity){
                oid_setActivity(valueOfActivity.get_OId().toBigDecimal());
            }
            setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
            changedActivity = false;
        }
        if(changedVariableDefinitionId){
            setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
            changedVariableDefinitionId = false;
        }
        if(changedVariableType){
            setPrepStmtParam_short(stmt, param, getVariableType());
            changedVariableType = false;
        }
        if(changedVariableValueXML){
            setPrepStmtParam_String(stmt, param, getStringVariableValueXML());
            changedVariableValueXML = false;
        }
        if(changedVariableValueVCHAR){
            setPrepStmtParam_String(stmt, param, getVariableValueVCHAR());
            changedVariableValueVCHAR = false;
        }
        if(changedVariableValueDBL){
            setPrepStmtParam_double(stmt, param, getVariableValueDBL());
            changedVariableValueDBL = false;
        }
        if(changedVariableValueLONG){
            setPrepStmtParam_long(stmt, param, getVariableValueLONG());
            changedVariableValueLONG = false;
        }
        if(changedVariableValueDATE){
            setPrepStmtParam_java_sql_Timestamp(stmt, param, getVariableValueDATE());
            changedVariableValueDATE = false;
        }
        if(changedVariableValueBOOL){
            setPrepStmtParam_boolean(stmt, param, getVariableValueBOOL());
            changedVariableValueBOOL = false;
        }
        if(changedIsResult){
            setPrepStmtParam_boolean(stmt, param, getIsResult());
            changedIsResult = false;
        }
        if(changedOrdNo){
            setPrepStmtParam_int(stmt, param, getOrdNo());
            changedOrdNo = false;
        }
        if(changedCNT){
            setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
            changedCNT = false;
        }
        setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
        // Old version, so the update matches only an unchanged row.
        setPrepStmtParam_int(stmt, param, get_Version() - 1);
        } catch(Exception e) { 
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        
        statistics.incrementUpdateNum();
        return stmt;
    }

     /**
      * The version condition is added only when delete version checking is configured; the object
      * counts as deleted from the database as soon as the statement is built.
      */
     public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
        String sql = "";
        if(isDeleteCheckVersion()){
            sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ? " + "and " + get_versionColumnName()
                    + " = ?";
        } else{
            sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ?";
        }
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setBigDecimal(1, get_OId().toBigDecimal());
        if(isDeleteCheckVersion()){
            stmt.setInt(2, get_Version());
        }

        statistics.incrementDeleteNum();
        isDeletedFromDatabase = true;
        return stmt;
    }
    

    
    public String toString() {
        return toString(1);
    }

   
    /**
     * Indent is ". " repeated per level, so toString() uses ". "; column values are printed only
     * for loaded objects.
     */
    public String toString(int indentCount) {
        String indent = "";
        for(int i = 0; i < indentCount; i++){
            indent += ". ";
        }
        StringBuffer sb = new StringBuffer();

        sb.append(indent + "ActivityDataWOBDO:");

        ObjectId oid = get_OId();
        String id = "virgin";
        if(null != oid){
            id = oid.toString();
        }

        sb.append(" OID=" + id + ",VERSION=" + get_Version());

        //ROW
        if(isLoaded()){

            //LOADED COLUMNS
            sb.append("\n" + indent + "Activity=" + get_DataStruct().getActivity());
            sb.append("\n" + indent + "VariableDefinitionId="
                    + get_DataStruct().getVariableDefinitionId());
            sb.append("\n" + indent + "VariableType="
                    + get_DataStruct().getVariableType());
            sb.append("\n" + indent + "VariableValueXML="
                    + get_DataStruct().getVariableValueXML());
            sb.append("\n" + indent + "VariableValueVCHAR="
                    + get_DataStruct().getVariableValueVCHAR());
            sb.append("\n" + indent + "VariableValueDBL="
                    + get_DataStruct().getVariableValueDBL());
            sb.append("\n" + indent + "VariableValueLONG="
                    + get_DataStruct().getVariableValueLONG());
            sb.append("\n" + indent + "VariableValueDATE="
                    + get_DataStruct().getVariableValueDATE());
            sb.append("\n" + indent + "VariableValueBOOL="
                    + get_DataStruct().getVariableValueBOOL());
            sb.append("\n" + indent + "IsResult="
                    + get_DataStruct().getIsResult());
            sb.append("\n" + indent + "OrdNo="
                    + get_DataStruct().getOrdNo());
            sb.append("\n" + indent + "CNT="
                    + get_DataStruct().getCNT());

            //INHERITANCE
            sb.append("\n" + indent + "SUPER=" + super.toString(indentCount));
        }
        return (sb.toString());
    }


    // FOR ActivityDataBLOBDO REFERRERS
     public ActivityDataBLOBDO[] getActivityDataBLOBDOArray() throws DataObjectException, QueryException {
        // The finally block turns a null result into an empty array, so callers can iterate
        // without a null check.
        ActivityDataBLOBDO[] ret = null;
        try {
            ActivityDataBLOBQuery q = new ActivityDataBLOBQuery(get_transaction());
            q.setQueryActivityDataWOB(this, "=");
            ret = q.getDOArray();
        } catch(NonUniqueQueryException e) {
            throw new DataObjectException("INTERNAL ERROR: unexpected NonUniqueQueryException");
        } finally {
            if(null == ret)
                ret = new ActivityDataBLOBDO[0];
        }
        return ret;
    }

    /**
     *
     * asserts only 1
     * */
    public ActivityDataBLOBDO getActivityDataBLOBDO() throws DataObjectException, QueryException, NonUniqueQueryException {
        // Requires at most one referencing BLOB row; more than one throws NonUniqueQueryException.
        ActivityDataBLOBQuery q = new ActivityDataBLOBQuery(get_transaction());
        q.setQueryActivityDataWOB(this, "=");
        q.requireUniqueInstance();
        return q.getNextDO();
    }
    

    
    public void addActivityDataBLOBDO(ActivityDataBLOBDO referrer) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Uses a null transaction, leaving the choice to the referrer's save.
        addActivityDataBLOBDO(referrer, (DBTransaction) null);
    }   

    
    public void addActivityDataBLOBDO(ActivityDataBLOBDO referrer, DBTransaction tran)
            throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Links the referrer to this row and saves it in tran.
        referrer.setActivityDataWOB(this);
        referrer.save(tran);
    }

    
     public void removeActivityDataBLOBDO(ActivityDataBLOBDO referrer) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Uses a null transaction, leaving the choice to the referrer's delete.
        removeActivityDataBLOBDO(referrer, (DBTransaction) null);
    }

   
     public void removeActivityDataBLOBDO(ActivityDataBLOBDO referrer, DBTransaction tran) throws SQLException,
            DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Deletes the referrer only if it points to this DO by handle; otherwise throws.
        ActivityDataWOBDO referred = referrer.getActivityDataWOB();
        String referredHandle = referred.get_Handle();
        String mydoHandle = get_Handle();
        if((null != referredHandle) && (null != mydoHandle) && referredHandle.equals(mydoHandle)){
            referrer.delete(tran);
        } else{
            throw new DataObjectException("Object " + referrer + " does not refer to object " + this
                    + ", cannot be removed this way.");
        }
    } 

    
    /**
     * Counts the BLOB rows referring to this DO in its transaction.
     */
    public int getActivityDataBLOBDOArrayCount() throws DataObjectException, QueryException, NonUniqueQueryException,
            SQLException, DatabaseManagerException {
        int ret = 0;
        ActivityDataBLOBQuery q = new ActivityDataBLOBQuery(get_transaction());
        q.setQueryActivityDataWOB(this, "=");
        ret = q.getCount();
        return ret;
    }

        
    /**
     * Empty hook; modifyDO calls it before any insert or update.
     */
    protected void okToCommit() throws RefAssertionException {
    }

    
    /**
     * Empty hook; modifyDO calls it before any delete.
     */
    protected void okToDelete() throws RefAssertionException {
    }

    
    /**
     * Passes a null transaction, so the bound one or a new one is used.
     */
    public void commit() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
            DBRowUpdateException, QueryException {
        commit((DBTransaction) null);
    }

    
    /**
     * Refuses writes on read-only tables and uses the passed, bound or a new transaction,
     * committing, rolling back and releasing only the new one. A DataObjectException is not
     * rethrown; modifyDO is called once more with the original argument. SQL failures are rethrown
     * with any rollback error prepended.
     */
    public void commit(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        if(cache.getTableConfiguration().isReadOnly()){
            throw new AssertionDataObjectException("ActivityDataWOBDO's cache is read-only. "
                    + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if(dbtlocal == null) //the older variant transactioned DO's
            {
                if(get_transaction() == null) // there is no transaction context
                {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else{
                    dbtlocal = transaction; // there is transaction context
                }
            } else{ // transaction sent like an argument
                if((get_transaction() != null) && !get_transaction().equals(dbt)){ // there is transaction context for the
                    // object and that transaction is difrent from
                    // argument transaction
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            modifyDO(dbtlocal, false);
            if(needToCommit){
                dbtlocal.commit();
            }
        } catch(DataObjectException e) {
            modifyDO(dbt, false);
        } catch(SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to commit DO: ");
            message.append(sqle.getMessage());
            if(needToCommit){
                try {
                    dbtlocal.rollback();
                } catch(SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if(needToCommit){
                dbtlocal.release();
            }
        }
    }

    
    public void save() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
            DBRowUpdateException, QueryException {
        // Saves referenced DOs too, in the bound transaction.
        save(get_transaction(), true);
    }

    
    public void save(boolean references) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        save(get_transaction(), references);
    }

    
    public void save(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        save(dbt, true);
    }

    
    /**
     * Same transaction resolution and error handling as commit; references selects whether
     * modifyDO checks and saves the referenced ActivityDO.
     */
    public void save(DBTransaction dbt, boolean references) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        if(cache.getTableConfiguration().isReadOnly()){
            throw new AssertionDataObjectException("ActivityDataWOBDO's cache is read-only. "
                    + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if(dbtlocal == null) // the older variant transactioned DO's
            {
                if(get_transaction() == null) // there is no transaction context
                {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else{
                    dbtlocal = transaction; // there is transaction context
                }
            } else{ // transaction sent like an argument
                if((get_transaction() != null) && !get_transaction().equals(dbt)){ // there is transaction context for the
                // object and that transaction is difrent from argument
                // transaction
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            modifyDO(dbtlocal, false, references);
            if(needToCommit){
                dbtlocal.commit();
            }
        } catch(DataObjectException e) {
            modifyDO(dbt, false);
        } catch(SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
            message.append(sqle.getMessage());
            if(needToCommit){
                try {
                    dbtlocal.rollback();
                } catch(SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if(needToCommit){
                dbtlocal.release();
            }
        }
    }

    
    public void delete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
            DBRowUpdateException, QueryException {
        // Root delete in the bound transaction.
        this.delete(get_transaction(), true);
    }

    
    public void delete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // Root delete in dbt.
        delete(dbt, true);
    }

    
    public void unDelete() throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        this.unDelete(get_transaction());
    }

    /**
     * rootDO false marks a nested cascading delete, which leaves the transaction's deleted-DO list
     * alone; the transaction handling matches commit.
     */
    public void delete(DBTransaction dbt, boolean rootDO) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        isRootDeleteNode = rootDO;
        if(cache.getTableConfiguration().isReadOnly()){
            throw new AssertionDataObjectException("ActivityDataWOBDO's cache is read-only. "
                    + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if(dbtlocal == null) // the older variant transactioned DO's
            {
                if(get_transaction() == null) // there is no transaction context
                {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else{
                    dbtlocal = transaction; // there is transaction context
                }
            } else{ // transaction sent like an argument
                if((get_transaction() != null) && !get_transaction().equals(dbtlocal)){ 
                    // there is transaction context for the object
                    // and that transaction is difrent from argument
                    // transaction
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            modifyDO(dbtlocal, true);
            if(needToCommit){
                dbtlocal.commit();
            }
        } catch(DataObjectException e) {
            modifyDO(dbt, true);
        } catch(SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to delete DO: ");
            message.append(sqle.getMessage());
            if(needToCommit){
                try {
                    dbtlocal.rollback();
                } catch(SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if(needToCommit){
                dbtlocal.release();
            }
        }
    }

      
    /**
     * Empty hook; modifyDO calls it before saving a dirty referenced ActivityDO.
     */
    protected void okToCommitActivity(ActivityDO member) throws RefAssertionException {
    }

    
    protected void okToDeleteActivity(ActivityDO member) throws RefAssertionException {
     }

    
    /**
     * Clears the delete flags and marks the object non-persistent so modifyDO inserts the row
     * again; a DataObjectException restores the deleted, persistent state without rethrowing.
     */
    public void unDelete(DBTransaction dbt) throws SQLException, DatabaseManagerException,
            DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        if(cache.getTableConfiguration().isReadOnly()){
            throw new AssertionDataObjectException("ActivityDataWOBDO's cache is read-only. "
                    + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if(dbtlocal == null) // the older variant transactioned DO's
            {
                if(get_transaction() == null) // there is no transaction context
                {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else{
                    dbtlocal = transaction; // there is transaction context
                }
            } else{ // transaction sent like an argument
                if((get_transaction() != null) && !get_transaction().equals(dbtlocal)){ // there is transaction context for the
                    // object and that transaction is difrent from argument
                    // transaction
                    throw new DatabaseManagerException("DO didn't belong this transaction.");
                }
            }
            setDeleted(false);
            isDeletedFromDatabase = false;
            persistent = false;
            modifyDO(dbtlocal, false);
            if(needToCommit){
                dbtlocal.commit();
            }
            isDeletedFromDatabase = false;
        } catch(DataObjectException e) {
            persistent = true;
            setDeleted(true);
        } catch(SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to undelete DO: ");
            message.append(sqle.getMessage());
            if(needToCommit){
                try {
                    dbtlocal.rollback();
                } catch(SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if(needToCommit){
                dbtlocal.release();
            }
        }
    }

     
    /**
     * Defaults to also handling the referenced ActivityDO.
     */
    protected void modifyDO(DBTransaction dbt, boolean delete) throws SQLException,
            DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        modifyDO(dbt, delete, true);
    }

     
    protected void modifyDO(DBTransaction dbt, boolean delete, boolean references) throws SQLException,
            DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Deletes and saves both pass through their empty hooks first.
        if(delete){
            okToDelete();
        } else{
            okToCommit();
        }
        boolean ownTransaction = false;
        try {
            // Transaction resolution repeats the callers' logic, so a direct call also works; only
            // a transaction created here is committed or released here.
            if(null == dbt) {// the older variant transactioned DO's
                if(null == get_transaction()) { // there is no transaction
                    // context
                    DatabaseManager dbm = DODS.getDatabaseManager();
                    dbt = dbm.createTransaction(get_OriginDatabase());
                    dbt.setDatabaseName(get_OriginDatabase());
                    ownTransaction = true;
                } else{
                    dbt = transaction; // there is transaction context
                }
            } else{ // transaction sent like an argument
                if((get_transaction() != null) && !get_transaction().equals(dbt)){
                    // there is transaction context for the object and that
                    // transaction is difrent from argument transaction
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            if(null == dbt){
                throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
            }
            // Delete or insert might have cascaded deletes.
            if(delete){
                // Registers this DO as deleted before cascading, so referrers already in the list
                // are skipped.
                _tr_(dbt).addDeletedDO(this);
                _performCascadingDelete_getActivityDataBLOBDOArray(dbt);
            } else if(references){
               // The Activity reference is mandatory and cannot point to this object; a dirty
               // referenced DO is saved first, with this DO marked clean for the duration and
               // re-marked changed afterwards.
               ActivityDO Activity_DO = getActivity();
                if(null == Activity_DO || this.equals(Activity_DO)){
                    throw new RefAssertionException("Cannot commit ActivityDataWOBDO ( " + this.toString()
                            + " ) because Activity is not allowed to be null.");
                }
                if(Activity_DO.isDirty()){
                    boolean tmpDirty = true;
                    if(this.isDirty()){
                        markClean();
                        tmpDirty = false;
                    }
                    okToCommitActivity(Activity_DO);
                    if(!getConfigurationAdministration().getTableConfiguration().isReadOnly()){
                        Activity_DO.save(dbt);
                        if(!tmpDirty){
                            markNewValue();
                        }
                    }
                }
            }
            if(delete){
                dbt.delete(this);
                setDeleted(true);
                // Only the root of a cascade clears the deleted-DO list, after all nested deletes
                // have used it.
                if(isRootDeleteNode){
                    _tr_(dbt).resetDeletedDOs();
                }
            } else{
                // An unloaded object is written only when auto-save on create is configured;
                // persistent objects are updated and others inserted.
                if(this.isLoaded() || this.isAutoSaveCreateVirgin()){ // copy with null
                    // arrays could
                    // be saved
                    if(isPersistent()){
                        dbt.update(this);
                    } else{
                        dbt.insert(this);
                    }
                }
            }
            if(ownTransaction){
                dbt.commit();
            }
        } catch(SQLException sqle) {
                    StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
                    message.append(sqle.getMessage());
            if(ownTransaction){
                try {
                    dbt.rollback();
                } catch(SQLException sqle2) {
                            message.insert(0, "\n");
                            message.insert(0, sqle2.getMessage());
                           message.insert(0, "Rollback failed: ");
                }
            }
                    throw new SQLException(message.toString());
        } finally {
            if(ownTransaction){
                dbt.release();
            }
        }
    }
    /**
     * One change flag per column: setters raise them, getUpdateStatement clears each one it binds,
     * and changedFlags_set resets them all.
     */
    private boolean changedActivity = false;

     /**
      * Referenced DO cached by getActivity; cleared whenever the foreign key is set.
      */
     private ActivityDO valueOfActivity = null;

   private boolean changedVariableDefinitionId = false;

  private boolean changedVariableType = false;

     private boolean changedVariableValueXML = false;

   private boolean changedVariableValueVCHAR = false;

    private boolean changedVariableValueDBL = false;

   private boolean changedVariableValueLONG = false;

  private boolean changedVariableValueDATE = false;

   private boolean changedVariableValueBOOL = false;

   private boolean changedIsResult = false;

   private boolean changedOrdNo = false;

  private boolean changedCNT = false;

    /**
     * Sets all column change flags to the given value
     * */
    private void changedFlags_set(boolean value) {
         // True is used by cloneUnique; false after insert, update and syncStructs.
         changedActivity = value;
         changedVariableDefinitionId = value;
         changedVariableType = value;
         changedVariableValueXML = value;
         changedVariableValueVCHAR = value;
        changedVariableValueDBL = value;
        changedVariableValueLONG = value;
        changedVariableValueDATE = value;
        changedVariableValueBOOL = value;
         changedIsResult = value;
        changedOrdNo = value;
        changedCNT = value;
    }

  
    private void _performCascadingDelete_getActivityDataBLOBDOArray(DBTransaction dbt) throws SQLException, DatabaseManagerException,
            DataObjectException, QueryException, RefAssertionException {

    // When DeleteCascade for the database type is set to anything but "true", each referring BLOB
    // row is deleted here as a nested delete, unless the transaction already lists it or it is
    // flagged deleted; when the property is absent or "true", the referrers are only flagged
    // deleted.
    if (Common.getDodsConfProperty("DeleteCascade", DODS.getDatabaseManager().getType(
            get_OriginDatabase())) != null
            && !Common.getDodsConfProperty("DeleteCascade", DODS.getDatabaseManager().getType(
                    get_OriginDatabase())).equalsIgnoreCase("true")) {
        ActivityDataBLOBDO[] a = getActivityDataBLOBDOArray();
        for (int i = 0; i < a.length; i++) {
            if (!_tr_(dbt).getDeletedDOs().
            	contains(get_logicalDBName() + "." + tableName + "." + a[i].get_Handle())
            	&& !a[i].isDeleted()) {
            	a[i].delete(dbt, false);
            }
        }
    } else {
        ActivityDataBLOBDO[] a = getActivityDataBLOBDOArray();
        for (int  i = 0; i < a.length; i++) {
        	a[i].setDeleted(true);
        }
    }
}

}
