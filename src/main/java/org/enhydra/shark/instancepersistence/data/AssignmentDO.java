/*
 * Maps one row of SHKAssignmentsTable, which links an activity and a resource, to a DODS data
 * object that is looked up, cached, changed and written through a DBTransaction. Each instance
 * keeps a read-only committed struct, originalData, and a writable duplicate, data, made on first
 * change and preferred by reads; successful writes fold the duplicate back into originalData and
 * into the class-wide DataStructCache. The static initializer reads driver and cache settings,
 * then fills that cache at once or flags it for asynchronous loading. The ceInternal factories
 * check the transaction cache, then the shared cache, then the database; save, commit, delete and
 * unDelete all end in modifyDO.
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

import java.io.Serializable;
import java.sql.PreparedStatement;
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
 * Extends GenericDO with this table's columns, SQL statements and cache handling; the overrides of
 * executeInsert, executeUpdate and the finalize methods wrap the inherited versions with this
 * class's change flags and struct syncing.
 */
public class AssignmentDO extends GenericDO implements AssignmentDOI, Serializable
{

    /**
     * Also the middle part of every cache key, which has the form
     * database.SHKAssignmentsTable.oid, so changing it changes every key used in the shared and
     * transaction caches.
     */
    public static final String tableName = "SHKAssignmentsTable";
    public static final RDBTable table = new RDBTable(tableName);
    /**
     * Three-state ordering mode read from the OrderedResultSet driver property: null for oldStyle,
     * absent or unrecognised values, TRUE for withPrefix and FALSE for noPrefix. When non-null,
     * ceInternal(ResultSet, DBTransaction) builds the object from its OId and then fills it,
     * instead of using the ResultSet constructor.
     */
    private static Boolean useOrderedWithTable = null;
    /**
     * Set only from the UseBinaryStreamForLongvarchar driver property during static
     * initialization; false unless that property reads true, ignoring case.
     */
    private static boolean useBinaryStreamForLongvarchar = false;
    /**
     * Column list built by initColumnsNameString; stays null when OrderedResultSet holds an
     * unrecognised value or its lookup fails, since neither of those paths calls the builder.
     */
    static String columnsNameString = null;
    /**
     * Set by delete(DBTransaction, boolean); when true, modifyDO clears the transaction's
     * deleted-object list right after deleting this row.
     */
    private boolean isRootDeleteNode = true;

    /**
     * -1 means not yet read; objectIdentityType() then caches the table's configured value once
     * for the whole class.
     */
    private static int objectIdentityType = -1;
    /**
     * True when the cache's asynchronous load priority is zero or more at class load;
     * __refreshCache, and __enableCaching when it runs, reset it to false at their end.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Starts true and is turned off by calculateCacheParameters once the table holds at least the
     * simple-cache row-count limit.
     */
    private static boolean simpleCacheUsed = true;
    /**
     * Primary key column, used by refresh(String) to select keys and by the RDBRow and
     * RDBColumnValue factories to read and check them.
     */
    public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());
    protected static final boolean notUsingOId = false;
    /**
     * Writable duplicate of originalData, null until checkLoad(true) or initFromResultSet creates
     * it; syncStructs promotes it to originalData and sets it back to null after a successful
     * write or a row copy.
     */
    private AssignmentDataStruct data = null;
    /**
     * Transaction this object is bound to; setTransaction assigns it only while it is still null,
     * so the first non-null binding sticks for the object's life.
     */
    private DBTransaction transaction = null;

    /**
     * Refreshed from the cache by get_statistics(), which the static initializer calls; ceInternal
     * and the statement builders increment its counters.
     */
    protected static Statistics statistics;
    /**
     * One cache per class, shared by all instances and threads; it also serves as the
     * ConfigurationAdministration, and administration index 0 is the one the debug output labels
     * the data-struct cache.
     */
    protected static DataStructCache cache;
    /**
     * True when the shared cache is expected to hold every row; a lookup miss is then logged and
     * addToCache refuses empty structs. Decided by __refreshCache and __enableCaching from the
     * full-cache row-count limit.
     */
    protected static boolean isFullCacheNeeded = false;
    /**
     * Cache persistence root from the database manager configuration, passed to AssignmentQuery by
     * saveCaches and loadCaches.
     */
    private static String rootCache = null;
    /**
     * JNDI name of the JTA transaction manager, looked up on the first __beginTx that gets past
     * the JTA check and then reused for every database and by __endTx.
     */
    protected static String __tmln = null;
    /**
     * Set by disableCaching; __enableCaching does nothing unless it is true.
     */
    private static boolean isDisabledCaching = false;

    /**
     * Filled by the static initializer, setLogicalDBName or get_logicalDBName; null means the
     * database manager's default database is read on next use.
     */
    private static String logicalDbName = null;
    /**
     * Driver dependencies of the default logical database, read during static initialization.
     */
    static DriverDependencies tweak = null;
    /**
     * String form of the OId, assigned only by set_OId; equals, hashCode, get_Handle and
     * hasMatchingHandle all use it, and loadData rebuilds the OId from it after reload().
     */
    private String __the_handle;

    /**
     * Marks an object deleted; set by modifyDO after a delete and by finalizeInsert after a failed
     * first insert, cleared by unDelete and undo.
     */
    protected boolean deleted;

    /**
     * Runs once at class load, in this order: optional registration with ExtendedTxFactory, driver
     * properties, cache construction, cache configuration and statistics, cache sizing, and the
     * initial cache load. An exception in the second block skips the steps after it without
     * failing class loading.
     */
    static
    {
        try
        {
            // Reflection keeps ExtendedTxFactory optional: it is called only when present on the
            // classpath, with the table name, this class name, an empty array and an array naming
            // the two DO classes this row refers to through Activity and TheResource.
            java.lang.reflect.Method m =
                java.lang.Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory").getMethod("registerDO", new java.lang.Class[]
                {String.class, String.class, new String[0].getClass(), new String[0].getClass()
                });
            m.invoke(null, new Object[]
            {"SHKAssignmentsTable", "org.enhydra.shark.instancepersistence.data.AssignmentDO", new String[0], new String[]
                        {"org.enhydra.shark.instancepersistence.data.ActivityDO", "org.enhydra.shark.instancepersistence.data.ResourceDO"
                        }
            });
        }
        catch (java.lang.ClassNotFoundException e)
        {}
        catch (java.lang.IllegalAccessException e)
        {
            System.err.println("Oops!" + e);
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            System.err.println("Oops!" + e);
        }
        catch (java.lang.IllegalArgumentException e)
        {
            System.err.println("Oops!" + e);
        }
        catch (java.lang.SecurityException e)
        {}
        catch (java.lang.NoSuchMethodException e)
        {}

        try
        {
            // The default database read here is the one used for every later cache key and
            // configuration lookup made by the static methods.
            logicalDbName = org.enhydra.dods.DODS.getDatabaseManager().getDefaultDB();

            String dbName = logicalDbName;
            useBinaryStreamForLongvarchar = false;

            try 
            {
                // Accepts true or false in any letter case; a missing property keeps false, and
                // any other value is logged and also keeps false.
                String useBinaryStreamStr = ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverProperty("UseBinaryStreamForLongvarchar");
                if (useBinaryStreamStr != null) 
                {
                    if (useBinaryStreamStr.equalsIgnoreCase("true")) 
                    {
                        useBinaryStreamForLongvarchar = true;
                    } 
                    else 
                    {
                        if (useBinaryStreamStr.equalsIgnoreCase("false")) 
                        {
                            useBinaryStreamForLongvarchar = false;
                        } 
                        else 
                        {
                            printMsg(7,"AssignmentDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");            
                        }
                    }
                }
            } 
            catch (DatabaseManagerException dmEx)
            {
                printMsg(7,"AssignmentDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");            
            }

            // Reset before reading, so a missing, oldStyle or unrecognised OrderedResultSet value
            // leaves the null mode; withPrefix and noPrefix set TRUE or FALSE and build the
            // prefixed column list.
            useOrderedWithTable = null;
            try 
            {
                String orderedResultSetStr = ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverProperty("OrderedResultSet");
                if (orderedResultSetStr != null) 
                {
                    if (orderedResultSetStr.equalsIgnoreCase("oldStyle")) 
                    {
                        initColumnsNameString(null);
                    } 
                    else if (orderedResultSetStr.equalsIgnoreCase("withPrefix")) 
                    {
                        useOrderedWithTable = Boolean.TRUE;
                        initColumnsNameString(useOrderedWithTable);
                    } 
                    else if (orderedResultSetStr.equalsIgnoreCase("noPrefix")) 
                    {
                        useOrderedWithTable = Boolean.FALSE;
                        initColumnsNameString(useOrderedWithTable);
                    } 
                    else 
                    {
                        printMsg(7,"AssignmentDO : Invalid value for OrderedResultSet parameter. Using default. ");            
                    }
                } 
                else 
                {
                    initColumnsNameString(null);
                }

                // Reached only when the OrderedResultSet lookup did not throw, so a configuration
                // failure there also leaves tweak null.
                tweak = ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverDependencies();
            } 
            catch (DatabaseManagerException dmEx)
            {
                printMsg(7,"AssignmentDO : Unable to read configuration for OrderedResultSet. Using default. ");            
            }

            XMLConfig dodsConf = Common.getDodsConf();
            String cacheClassPath = null;
            String cacheClassName = null;
            // Cache implementation order: the database configuration's query cache class; else the
            // class named by CacheClassName loaded from the CacheJar path; else QueryCacheImpl. A
            // reflectively built instance is used only to call newInstance() on, and that result
            // becomes the cache.
            String queryCacheImplClass = ((StandardLogicalDatabase)org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();
            try 
            {
                if (queryCacheImplClass == null) {
                    cacheClassPath = dodsConf.getText("CacheJar");
                    cacheClassName = dodsConf.getText("CacheClassName");
                    if (cacheClassPath != null && cacheClassName != null) {
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath (cacheClassPath);
                        Class cacheClass = loader.loadClass(cacheClassName);
                        cache = (DataStructCache)cacheClass.newInstance();
                        cache = cache.newInstance();
                    } else {
                        cache = new QueryCacheImpl();
                    }
                } else {
                    Class cacheClass = java.lang.Class.forName(queryCacheImplClass);
                    cache = (DataStructCache)cacheClass.newInstance();
                    cache = cache.newInstance();
                }
            } 
            catch (Exception e)
            {}

            // Fallback after any load or instantiation error above, so later code can use cache
            // without a null check.
            if (cache == null) {
                cache = new QueryCacheImpl();
            }

            // Reads this table's configuration into the cache before the sizing and load steps
            // query it. If caching is disabled, readCacheConfiguration throws and the outer catch
            // skips statistics, sizing and loading.
            readCacheConfiguration(get_logicalDBName());
            get_statistics ();
            calculateCacheParameters();

            // A non-negative priority only sets asynchCacheLoadNeeded, leaving the load for code
            // that checks isAsynchCacheLoadNeeded; otherwise the cache is refreshed now, with
            // start and finish log lines when the data-struct cache has a non-zero maximum size.
            if (getAsynchLoadPriority() >= 0) {
                asynchCacheLoadNeeded = true;
            } else {
                if (0 != cache.getCacheAdministration(0).getMaxCacheSize()) {
                    org.enhydra.dods.DODS.getLogChannel(Thread.currentThread()).write(6,"Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.AssignmentDO");
                    refreshCache ();
                    org.enhydra.dods.DODS.getLogChannel(Thread.currentThread()).write(6,"Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.AssignmentDO");
                } else {
                    refreshCache ();
                }
            }
        }
        catch (Exception e)
        {}
    }

    // names of the fields match column names
    // names of the getters match member names
    public static final RDBColumn Activity = new RDBColumn(table, "Activity", true);
    /**
     * Each column has a change flag, ORed with colChanged by its setter and read by
     * getUpdateStatement to decide whether the column goes into the SET list; changedFlags_set
     * sets or clears all of them together.
     */
    private boolean changedActivity = false;
    /**
     * Referenced ActivityDO resolved lazily by getActivity; oid_setActivity resets it to null so
     * the next get resolves the new key.
     */
    private ActivityDO valueOfActivity = null;
    /**
     * Column indices are what compareCond switches on through Condition.getColumnIndex, so they
     * must stay aligned with the cases there.
     */
    public static final int COLUMN_ACTIVITY = 0;

    public static final RDBColumn TheResource = new RDBColumn(table, "TheResource", true);
    private boolean changedTheResource = false;
    private ResourceDO valueOfTheResource = null;
    public static final int COLUMN_THERESOURCE = 1;

    public static final RDBColumn ActivityId = new RDBColumn(table, "ActivityId", true);
    private boolean changedActivityId = false;
    public static final int COLUMN_ACTIVITYID = 2;
    /**
     * Matches the 100 passed to markNewValue in _setActivityId.
     */
    public static final int ActivityId_MaxLength = 100;

    public static final RDBColumn ActivityProcessId = new RDBColumn(table, "ActivityProcessId", true);
    private boolean changedActivityProcessId = false;
    public static final int COLUMN_ACTIVITYPROCESSID = 3;
    /**
     * Matches the 100 passed to markNewValue in _setActivityProcessId.
     */
    public static final int ActivityProcessId_MaxLength = 100;

    public static final RDBColumn ActivityProcessDefName = new RDBColumn(table, "ActivityProcessDefName", true);
    private boolean changedActivityProcessDefName = false;
    public static final int COLUMN_ACTIVITYPROCESSDEFNAME = 4;
    /**
     * Matches the 200 passed to markNewValue in _setActivityProcessDefName.
     */
    public static final int ActivityProcessDefName_MaxLength = 200;

    public static final RDBColumn ResourceId = new RDBColumn(table, "ResourceId", true);
    private boolean changedResourceId = false;
    public static final int COLUMN_RESOURCEID = 5;
    /**
     * Matches the 100 passed to markNewValue in _setResourceId.
     */
    public static final int ResourceId_MaxLength = 100;

    public static final RDBColumn IsAccepted = new RDBColumn(table, "IsAccepted", true);
    private boolean changedIsAccepted = false;
    public static final int COLUMN_ISACCEPTED = 6;

    public static final RDBColumn IsValid = new RDBColumn(table, "IsValid", true);
    private boolean changedIsValid = false;
    public static final int COLUMN_ISVALID = 7;

    public static final RDBColumn CNT = new RDBColumn(table, "CNT", true);
    private boolean changedCNT = false;
    public static final int COLUMN_CNT = 8;

    /**
     * Turned off while initFromResultSet copies columns through the public setters, so those
     * setters do not auto-save a row that was just read.
     */
    private boolean autoSaveAllowed = true;
    /**
     * Set when a delete statement is built; checkLoad(true), the insert and update builders and
     * the locking statement then refuse this object until unDelete or undo clears it.
     */
    private boolean isDeletedFromDatabase = false;



    /**
     * The origin database is stored in the struct; the constructors set it from the transaction's
     * database name or the default logical database.
     */
    public String get_OriginDatabase()
    {
        return this.get_DataStruct().get_Database();
    }

    public String getTableName()
    {
        return tableName;
    }

    public DBTransaction get_transaction()
    {
        return this.transaction;
    }

    /**
     * While unbound, stores trans and returns true; once bound, returns true only for an equal
     * transaction and leaves the binding unchanged. The constructors ignore the result.
     */
    protected boolean setTransaction(DBTransaction trans)
    {
        boolean isOK = false;
        if (this.get_transaction() == null)
        {
            this.transaction = trans;
            isOK = true;
        }
        else
            if (this.get_transaction().equals(trans))
                isOK = true;
        return isOK;
    }

    /**
     * Read from the shared cache's table configuration, the same flag that makes commit, save,
     * delete and unDelete throw.
     */
    public boolean isReadOnly()
    {
        return getConfigurationAdministration().getTableConfiguration().isReadOnly();
    }

    /**
     * getInsertStatement adds the OId column when this is 1 and prepares through
     * ExtendedDBConnection when it is 2.
     */
    public int objectIdentityType()
    {
        if (objectIdentityType == -1)
        {
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        }
        return objectIdentityType;
    }

    /**
     * Casts, so any object other than an AssignmentDataStruct fails with ClassCastException.
     */
    public void set_Data(Object data)
    {
        this.data = (AssignmentDataStruct)data;
    }

    /**
     * originalData is inherited; this only replaces the reference, so the given struct is shared
     * with whoever else holds it, such as the shared cache.
     */
    public void originalData_set(Object value)
    {
        this.originalData = (AssignmentDataStruct)value;
    }

    /**
     * Returns the writable duplicate when one exists, so reads see uncommitted changes, else the
     * committed struct; null after reload() until loading rebuilds a struct.
     */
    public Object get_Data()
    {
        return ((null != data) ? data : originalData);
    }

    public AssignmentDataStruct getDataStruct()
    {
        return get_DataStruct();
    }

    public AssignmentDataStruct get_DataStruct()
    {
        return (AssignmentDataStruct)get_Data();
    }

    public Object originalData_get()
    {
        return originalData;
    }

    /**
     * Loads from the database when there is no committed struct or it is marked empty, wrapping
     * any failure. With duplicateToo it also refuses objects deleted in the database and makes the
     * writable duplicate once; later calls reuse it, so a series of setters edits one copy.
     */
    private void checkLoad(boolean duplicateToo) throws com.lutris.dods.builder.generator.query.DataObjectException
    {
        if (null == originalData || get_DataStruct().isEmpty())
        {
            try
            {
                loadData();
            }
            catch (java.lang.Exception e)
            {
                throw new com.lutris.dods.builder.generator.query.DataObjectException("Unable to load data for AssignmentDO id=" + get_OId() + ", error = ", e);
            }
        }
        if (duplicateToo)
        {
            if (isDeletedFromDatabase) throw new com.lutris.dods.builder.generator.query.DataObjectException("Object " + get_OId() + " is deleted");
            if (null == data)
            {
                // The duplicate is made writable while originalData stays read-only, as the shared
                // cache requires.
                data = ((AssignmentDataStruct)originalData).duplicate();
                data.readOnly = false;
            }
        }
    }

    /**
     * View constructor: sets neither transaction nor origin database. With transaction checking
     * configured, it logs the creation with a stack trace showing where a transaction-less object
     * was made.
     */
    protected AssignmentDO(boolean is_view) throws com.lutris.appserver.server.sql.ObjectIdException, com.lutris.appserver.server.sql.DatabaseManagerException 
    {
        super(is_view);
        if (isTransactionCheck()) {
            this.printMsg(4, "DO without transaction context is created :" 
                + (is_view ? "" : " Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_Handle() + ", version: " + this.get_Version() )+ " \n");
            (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));
        }
    }


    /**
     * View constructor bound to a transaction; the origin database is the transaction's database
     * name, else the default logical database, and the object is registered in that transaction's
     * cache.
     */
    protected AssignmentDO( boolean is_view , DBTransaction dbTrans ) throws com.lutris.appserver.server.sql.ObjectIdException, com.lutris.appserver.server.sql.DatabaseManagerException
    {
        super(is_view);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if (originDatabase == null)
            originDatabase = this.get_logicalDBName();
        this.get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }

    /**
     * Virgin object without a transaction argument: its origin is the default database, and it is
     * auto-saved only when auto-save-on-create is configured and the transaction field is set.
     */
    protected AssignmentDO() throws com.lutris.appserver.server.sql.ObjectIdException, com.lutris.appserver.server.sql.DatabaseManagerException
    {
        super(false);
        this.get_DataStruct().set_Database(this.get_logicalDBName());
        if (isTransactionCheck()) {
            this.printMsg(4, "DO without transaction context is created : Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_Handle() + ", version: " + this.get_Version() + " \n");
            (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));
        }
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction ) 
        {
            try 
            {

                this.save(transaction, false);
            } 
            catch (Exception ex) 
            {
                this.printMsg(7, "Failed to AutoSave virgin DO: " + this.get_OriginDatabase() +  " AssignmentDO class\n");
            }
        }
    }

    /**
     * Virgin object bound to dbTrans and registered in its cache, then auto-saved in that
     * transaction when auto-save-on-create is configured; a failed auto-save is only logged and
     * the object is still returned.
     */
    protected AssignmentDO( DBTransaction dbTrans ) throws com.lutris.appserver.server.sql.ObjectIdException, com.lutris.appserver.server.sql.DatabaseManagerException
    {
        super(false);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if (originDatabase == null)
            originDatabase = this.get_logicalDBName();
        this.get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction ) 
        {
            try 
            {
                this.save(transaction, false);
            } 
            catch (Exception ex) 
            {
                this.printMsg(7, "Failed to AutoSave virgin DO: " + this.get_OriginDatabase() +  " AssignmentDO class\n");
            }
        }
    }

    /**
     * Requires a committed struct, and the current struct (the duplicate if present) must not be
     * marked empty.
     */
    public boolean isLoaded()
    {
        return (null != originalData && !get_DataStruct().isEmpty());
    }

    public void loadData() throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException
    {
        // A fresh original struct is created when originalData is null and there is no current
        // struct (after reload, with the OId kept in the handle) or it is not empty.
        if (null == originalData && (null == get_DataStruct() || !get_DataStruct().isEmpty()))
        {
            originalData = new AssignmentDataStruct();
            if (null == data && null != __the_handle)
                originalData.set_OId(new ObjectId(__the_handle));
        }
        // An object without an OId, or one not yet persistent, has no row to read, so loading
        // stops here with only the fresh struct.
        ObjectId id = get_OId();
        if (null == id) {
            return;
        }
        if (!isPersistent()) {
            return;
        }
        // Queries by OId in this object's transaction and requires one row; a missing row throws
        // DataObjectException and a duplicate OId becomes ObjectIdException.
        AssignmentQuery query = new AssignmentQuery(get_transaction());
        query.setQueryOId(id);
        query.requireUniqueInstance();
        try
        {
            query.setLoadData(true);
            AssignmentDO obj = query.getNextDO();
            if (null == obj)
                throw new com.lutris.dods.builder.generator.query.DataObjectException("AssignmentDO DO not found for id=" + id);
            // Takes over the fetched object's struct references instead of copying fields, so both
            // objects share the same structs afterwards.
            makeIdentical(obj);
        }
        catch (NonUniqueQueryException e)
        {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

    /**
     * Built from an existing OId with no transaction; the origin database is the default logical
     * database.
     */
    protected AssignmentDO(com.lutris.appserver.server.sql.ObjectId id) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException, com.lutris.appserver.server.sql.DatabaseManagerException 
    {
        super(id);
        this.get_DataStruct().set_Database(this.get_logicalDBName());
        if (isTransactionCheck()) {
            this.printMsg(4, "DO without transaction context is created : Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_Handle() + ", version: " + this.get_Version() + " \n");
            (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));
        }
    }


    /**
     * Same, but bound to dbTrans and registered in its cache; createDO(ObjectId, DBTransaction)
     * uses it.
     */
    protected AssignmentDO(com.lutris.appserver.server.sql.ObjectId id, DBTransaction dbTrans) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException, com.lutris.appserver.server.sql.DatabaseManagerException 
    {
        super(id);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if (originDatabase == null)
            originDatabase = this.get_logicalDBName();
        this.get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }


    /**
     * Re-reads the statistics object from the cache into the static field that ceInternal and the
     * statement builders update; the static initializer calls it once the cache exists.
     */
    public static Statistics get_statistics()
    {
        statistics=cache.getStatistics();
        return statistics;
    }

    public static void refreshStatistics()
    {
        cache.refreshStatistics();
    }

    public static String[] getUsedLogicalDatabases()
    {
        return get_UsedLogicalDatabases();
    }

    public static String[] get_UsedLogicalDatabases()
    {
        // This class works with a single logical database, so the array has one element.
        String[] str = {get_logicalDBName()};
        return str;
    }

    /**
     * Throws when caching is disabled. Reads the sections DB.<database>.SHKAssignmentsTable and
     * DB.<database>.SHKAssignmentsTable.cache; for a database named mydb the second is
     * DB.mydb.SHKAssignmentsTable.cache. A missing section is logged as using defaults and passed
     * on as null.
     */
    public static void readCacheConfiguration(String database) throws CacheObjectException 
    {
        if (getConfigurationAdministration().isDisabled())
        {
            throw new CacheObjectException("Caching is disabled");
        }
        Config tableConfig = null;
        Config cacheConfig = null;

        try {
            tableConfig = (Config) org.enhydra.dods.DODS.getDatabaseManager().getConfig().getSection("DB." + database + "." + tableName);
        } 
        catch (Exception ex) 
        {
            printMsg( 7, " AssignmentDO class\n : Using default configuration for '" + tableName + "' table");
        }

        try {
            cacheConfig = (Config) org.enhydra.dods.DODS.getDatabaseManager().getConfig().getSection("DB." + database + "." + tableName + ".cache");
        } 
        catch (Exception e) 
        {
            printMsg( 7, " AssignmentDO class\n : Using default cache configuration for '" + tableName + "' table");
        }
        cache.readConfiguration(tableConfig, cacheConfig, database);
        // Also records the cache persistence root used by saveCaches and loadCaches.
        rootCache = ((StandardDatabaseManager) org.enhydra.dods.DODS.getDatabaseManager()).getDatabaseManagerConfiguration().getCachePersistenceRoot();
    }

    public static boolean isAsynchCacheLoadNeeded()
    {
        return asynchCacheLoadNeeded;
    }

    public static int getAsynchLoadPriority ()
    {
        return cache.getAsynchLoadPriority();
    }

    public static boolean isSimpleCacheUsed()
    {
        return simpleCacheUsed;
    }

    public static String getCacheDodsTableName()
    {
        return tableName;
    }

    /**
     * The cache object doubles as the configuration administration, so table settings and cache
     * limits are all read from it.
     */
    public static ConfigurationAdministration getConfigurationAdministration()
    {
        return cache;
    }

    /**
     * Returns true only when it began a new JTA transaction: JTA must be enabled for ldb (falling
     * back to defaults.JTA, then false), a manager must be found, and no transaction may already
     * be active. Any exception is logged and yields false, so the caller runs without a JTA
     * transaction.
     */
    protected static boolean __beginTx(String ldb) 
    {
        try 
        {
            if (!org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean
                   ("DB." + ldb + ".JTA", 
                    org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean
                        ("defaults.JTA", false)  ) ) 
            {
                return false;
            }
            // The lookup name is read once, from the first database that gets here, and then
            // reused.
            if (null == __tmln) {
                DatabaseConfiguration lDbConf = ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(ldb)).getDatabaseConfiguration();
                __tmln = lDbConf.getXaTransactionManagerLookupName();
            }
            TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
            if (null == tm || javax.transaction.Status.STATUS_NO_TRANSACTION != tm.getStatus()) {
                return false;
            }
            // The timeout is set before begin() because a JTA timeout applies to transactions
            // started afterwards on this thread.
            tm.setTransactionTimeout(4800);
            tm.begin();
        } 
        catch (Exception e) 
        {
            org.enhydra.dods.DODS.getLogChannel().write(4, "", e);
            return false;
        }
        return true;
    }

    /**
     * Commits the transaction begun by __beginTx, looking the manager up again under the same
     * name; failures are only logged. Callers invoke it only when __beginTx returned true.
     */
    protected static void __endTx() 
    {
        try 
        {
            TransactionManager tm = (TransactionManager) (new InitialContext()).lookup(__tmln);
            tm.commit();
        } 
        catch (Exception e) 
        {
            org.enhydra.dods.DODS.getLogChannel().write(4, "", e);
        }
    }

    /**
     * Both delegate to AssignmentQuery with the persistence root read by readCacheConfiguration;
     * loadCaches adds the JTA wrapping.
     */
    public static void saveCaches() 
    {
        AssignmentQuery.saveCache(rootCache);
    }

    private static void _loadCaches() 
    {
        AssignmentQuery.loadCache(rootCache);
    }

    /**
     * Wraps the load in its own JTA transaction when __beginTx can start one; the finally block
     * commits it only in that case, and does so also when the load throws.
     */
    public static void loadCaches() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException 
    {
        boolean localTx = false;
        try 
        {
            localTx = __beginTx(get_logicalDBName());
            org.enhydra.dods.DODS.getLogChannel().write(7, "LOAD cache started utx:" + localTx);
            _loadCaches();
        }
        finally 
        {
            if (localTx) 
            {
                __endTx();
            }
        }
    }

    /**
     * Same JTA wrapping as loadCaches around __refreshCache; the static initializer calls this for
     * synchronous loading.
     */
    public static void refreshCache() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException 
    {
        boolean localTx = false;
        try 
        {
            localTx = __beginTx(get_logicalDBName());
            org.enhydra.dods.DODS.getLogChannel().write(7, "REFRESH cache started utx:" + localTx);
            __refreshCache();
        }
        finally 
        {
            if (localTx) 
            {
                __endTx();
            }
        }
    }

    /**
     * Reloads the shared cache. With a data-struct maximum of 0 it only refreshes statistics and
     * clears the async flag. Otherwise it decides isFullCacheNeeded when the cache reports full,
     * then runs the configured initial query in a temporary transaction, limited by the cache
     * size.
     */
    private static void __refreshCache() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException 
    {
        getConfigurationAdministration().getCacheAdministration(0).refresh();
        String querySnt = cache.getInitialQueryCache();
        int maxSize =   cache.getCacheAdministration(0).getMaxCacheSize();

        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

        if (maxSize != 0) 
        {
            cache.checkFull();
            if (cache.isFull()) 
            {
                // A FullCacheCountLimit of 0 turns the full-cache expectation off, a positive
                // limit turns it on only for tables with fewer rows, and a negative one turns it
                // on regardless. Example: limit 1000 with 250 rows gives true; with 1000 rows
                // gives false.
                if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) 
                {
                    isFullCacheNeeded = false;
                } 
                else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0) 
                {
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try
                    {
                        // The count runs in a temporary transaction whose transaction cache is
                        // emptied first, and which is released in finally even if counting fails.
                        tmpTransaction = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());  
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        AssignmentQuery query = new AssignmentQuery (tmpTransaction);
                        if (queryTimeoutCacheInit > 0)
                        {
                            query.set_QueryTimeout (queryTimeoutCacheInit);
                        }
                        if (queryTimeLimitCacheInit > 0)
                        {
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if (maxExecuteTimeCacheInit > 0)
                        {
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }
                        try
                        {
                            numOfRows = query.getCount();
                        }
                        catch (NonUniqueQueryException ex)
                        {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } 
                    finally
                    {
                        if (tmpTransaction != null) {
                            tmpTransaction.release();
                        }
                    }    

                    if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) 
                    {
                        isFullCacheNeeded = true;
                    } 
                    else 
                    {
                        isFullCacheNeeded = false;
                    }
                } 
                else 
                {
                    isFullCacheNeeded = true;
                }
            }
            // A null initial query means no preload; the sizing decision above still stands.
            if (querySnt != null)
            {
                DBTransaction tmpTransaction = null;
                try 
                {
                    tmpTransaction = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    AssignmentQuery query = new AssignmentQuery (tmpTransaction);
                    if (queryTimeoutCacheInit > 0)
                    {
                        query.set_QueryTimeout (queryTimeoutCacheInit);
                    }
                    if (queryTimeLimitCacheInit > 0)
                    {
                        query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    }
                    if (maxExecuteTimeCacheInit > 0)
                    {
                        query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                    }
                    query.hitDatabase();

                    // A positive initial size below the maximum, or any positive initial size with
                    // an unbounded (negative) maximum, replaces the limit and drops the full-cache
                    // expectation, since only part of the table is fetched. Example: maximum 500
                    // and initial 100 fetch at most 100 rows; initial 0 keeps 500.
                    int initMaxSize = 0;
                    if ((cache.getInitialDSCacheSize()) > 0) {
                        initMaxSize = cache.getInitialDSCacheSize();
                    }
                    if ( (initMaxSize > 0) && (initMaxSize < maxSize || maxSize < 0) ) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }

                    // Positive limits pass through and a negative maximum becomes -1; maxSize
                    // cannot be 0 here because the outer branch excludes it.
                    int maxAbs = maxSize > 0 ? maxSize : -1;
                    try 
                    {
                        query.setMaxRows(maxAbs);
                    } 
                    catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException nuEx) 
                    {
                        System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");
                    }

                    // The literal * selects the whole table; anything else is appended as a WHERE
                    // condition, so it must be valid SQL for this table.
                    if (!querySnt.equals("*")) 
                    {
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }

                    try {
                        // Fetch size and cursor type come from the table's initial-cache settings;
                        // a single getNextDO call runs the query with load data enabled.
                        if (cache.getInitialCacheFetchSize() > 0)
                        {
                            query.set_FetchSize(cache.getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                        query.setLoadData(true);
                        query.getNextDO();
                    } catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException ex) {
                        throw new ObjectIdException("Duplicate ObjectId");
                    }
                } 
                finally 
                {
                    if (tmpTransaction != null) 
                    {
                        tmpTransaction.release();
                    }
                }
            }
        }
        // Runs on every path, including a zero maximum size, so the async flag is cleared even
        // when nothing was fetched.
        cache.refreshStatistics();
        asynchCacheLoadNeeded = false;
    }

    /**
     * When persistence-on-disable is configured, the cache is saved first, while it still holds
     * data, and only then flagged and disabled.
     */
    public static void disableCaching() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException
    {
        boolean save = ((StandardDatabaseManager) org.enhydra.dods.DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
        if (save)
            saveCaches(); 
        isDisabledCaching = true;
        getConfigurationAdministration().getCacheAdministration(0).disable();
    }

    /**
     * Same JTA wrapping as refreshCache around __enableCaching.
     */
    public static void enableCaching() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException 
    {
        boolean localTx = false;
        try 
        {
            localTx = __beginTx(get_logicalDBName());
            org.enhydra.dods.DODS.getLogChannel().write(7, "ENABLE cache started utx:" + localTx);
            __enableCaching();
        }
        finally 
        {
            if (localTx) 
            {
                __endTx();
            }
        }
    }

    /**
     * Does nothing unless disableCaching ran. Repeats the sizing and initial-query load of
     * __refreshCache without its refresh() and checkFull calls, then, when persistence-on-disable
     * is configured, reloads the saved caches after the initial query's rows.
     */
    public static void __enableCaching() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException 
    {
        if (isDisabledCaching) 
        {
            getConfigurationAdministration().getCacheAdministration(0).enable();

            int maxSize =   cache.getCacheAdministration(0).getMaxCacheSize();
            int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
            int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
            int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

            if (maxSize != 0) 
            {
                if (cache.isFull()) 
                {

                    if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) 
                    {
                        isFullCacheNeeded = false;
                    } 
                    else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0) 
                    {
                        int numOfRows = 0;
                        DBTransaction tmpTransaction = null;
                        try
                        {
                            tmpTransaction = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());  
                            _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                            AssignmentQuery query = new AssignmentQuery (tmpTransaction);
                            if (queryTimeoutCacheInit > 0)
                            {
                                query.set_QueryTimeout (queryTimeoutCacheInit);
                            }
                            if (queryTimeLimitCacheInit > 0)
                            {
                                query.setQueryTimeLimit(queryTimeLimitCacheInit);
                            }
                            if (maxExecuteTimeCacheInit > 0)
                            {
                                query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                            }
                            try
                            {
                                numOfRows = query.getCount();
                            }
                            catch (NonUniqueQueryException ex)
                            {
                                throw new ObjectIdException("Duplicate ObjectId");
                            }
                        } 
                        finally
                        {
                            if (tmpTransaction != null) {
                                tmpTransaction.release();
                            }
                        }    
                        if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) 
                        {
                            isFullCacheNeeded = true;
                        } 
                        else 
                        {
                            isFullCacheNeeded = false;
                        }
                    } 
                    else 
                    {
                        isFullCacheNeeded = true;
                    }
                }

                String querySnt = cache.getInitialQueryCache();
                if (querySnt != null) 
                {
                    DBTransaction tmpTransaction = null;
                    try 
                    {
                        tmpTransaction = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        AssignmentQuery query = new AssignmentQuery (tmpTransaction);
                        if (queryTimeoutCacheInit > 0)
                        {
                            query.set_QueryTimeout (queryTimeoutCacheInit);
                        }
                        if (queryTimeLimitCacheInit > 0)
                        {
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if (maxExecuteTimeCacheInit > 0)
                        {
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }
                        query.hitDatabase();

                        int initMaxSize = 0;
                        if((cache.getInitialDSCacheSize()) > 0) 
                        {
                            initMaxSize = cache.getInitialDSCacheSize();
                        }

                        if ((initMaxSize > 0) && (initMaxSize < maxSize || maxSize < 0))
                        {
                            isFullCacheNeeded = false;
                            maxSize = initMaxSize;
                        }

                        int maxAbs = maxSize > 0 ? maxSize : -1;
                        try 
                        {
                            query.setMaxRows(maxAbs);
                        } 
                        catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException nuEx) 
                        {
                            System.out.println("NonUniqueQueryException in enableCache() method : too many rows were found.");
                        }

                        if (!querySnt.equals("*")) 
                        {
                            QueryBuilder builder = query.getQueryBuilder();
                            builder.addWhere(querySnt);
                        }
                        
                        try 
                        {
                            if (cache.getInitialCacheFetchSize() > 0)
                            {
                                query.set_FetchSize(cache.getInitialCacheFetchSize());
                            }
                            query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                            query.setLoadData(true);
                            query.getNextDO();
                        } 
                        catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException ex) 
                        {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } 
                    finally 
                    {
                        if (tmpTransaction != null) 
                        {
                            tmpTransaction.release();
                        }
                    }
                }
            }
            // Cleared before the optional reload, also on the zero-maximum path.
            asynchCacheLoadNeeded = false;
            boolean save = ((StandardDatabaseManager) org.enhydra.dods.DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
            if (save) 
            {
                loadCaches(); 
            }
        }
    }

    /**
     * Guards the shared cache: an empty struct is rejected while a full cache is expected, and a
     * writable struct is rejected in every case, each by logging and throwing Error. syncStructs
     * marks originalData read-only before calling here.
     */
    public static synchronized void addToCache( AssignmentDataStruct newDS )
    {
        if (newDS.isEmpty() && cache.isFull() && isFullCacheNeeded) 
        {
            Error err = new Error("empty DS");
            org.enhydra.dods.DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }
        if (!newDS.readOnly) 
        {
            Error err = new Error("not read only goes to Hollywood");
            org.enhydra.dods.DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }
        cache.addDataStruct(newDS);
    }

    /**
     * Adds this object's committed struct, not its writable duplicate.
     */
    public void addToCache()
    {
        addToCache((AssignmentDataStruct)originalData_get());
    }

    /**
     * Returns the struct the cache keeps for this row, or updDS itself when the cache returns
     * null, so a non-null argument gives a non-null result.
     */
    public static synchronized AssignmentDataStruct updateCache( AssignmentDataStruct updDS )
    {
        AssignmentDataStruct ret = (AssignmentDataStruct) cache.updateDataStruct(updDS);
        if (ret == null)
        {
            return updDS;
        }
        return ret;
    }

    public void updateCache()
    {
        updateCache((AssignmentDataStruct)originalData_get());
    }

    public static synchronized AssignmentDataStruct deleteFromCache( AssignmentDataStruct data )
    {
        cache.deleteDataStruct(data);
        return data;
    }

    /**
     * Builds the same key as ceInternal; for example dbName mydb and handle 42 give
     * mydb.SHKAssignmentsTable.42.
     */
    public static synchronized void removeFromCache( String dbName, String handle )
    {
        String cacheHandle = dbName + "." + tableName + "." + handle;
        cache.removeDataStruct(cacheHandle);
    }

    public void deleteFromCache()
    {
        deleteFromCache((AssignmentDataStruct)originalData_get());
    }

    /**
     * Removes by struct rather than by key and returns what the cache returns.
     */
    public static synchronized AssignmentDataStruct removeFromCache( AssignmentDataStruct data )
    {
        return (AssignmentDataStruct)cache.removeDataStruct(data);
    }

    /**
     * Only a persistent DO is removed from the cache; a DO that is not persistent is not in it.
     */
    public void evict()
    {
        if (isPersistent())
        {
            removeFromCache((AssignmentDataStruct)originalData_get());
        }
    }

    /**
     * Removes each struct in turn; each call takes the class lock separately.
     */
    public static void evict( AssignmentDataStruct[] DSs )
    {
        for (int i = 0; i < DSs.length; i++ )
            removeFromCache(DSs[i]);
    }

    /**
     * A null handles array is ignored.
     */
    public static void evict( String dbName, String[] handles )
    {
        if (handles != null)
        {
            for (int i = 0; i < handles.length; i++)
            {
                removeFromCache(dbName, handles[i]);
            }
        }
    }

    /**
     * Runs once, from the static initializer. When the data-struct cache is enabled and either
     * row-count limit is positive, it counts the rows once. Example: sync limit 5000 and 8000 rows
     * with no async priority configured pass 8000 to setAsynchLoadPriority; simple-cache limit
     * 5000 with 8000 rows turns simpleCacheUsed off and sets the simple query cache's maximum to
     * 0.
     */
    private static void calculateCacheParameters() throws java.sql.SQLException, com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException
    {
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        if (maxSize != 0) {
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            if (synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0) {
                // The temporary transaction is released in finally even when counting fails; a
                // duplicate-OId error becomes ObjectIdException.
                DBTransaction tmpTransaction = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());  
                AssignmentQuery query = new AssignmentQuery (tmpTransaction);
                try
                {
                    numOfRows = query.getCount();
                }
                catch (NonUniqueQueryException ex)
                {
                    throw new ObjectIdException("Duplicate ObjectId");
                }
                finally
                {
                    if (tmpTransaction != null)
                    {
                        tmpTransaction.release();
                    }
                }    
                // Only applies when no asynchronous priority was configured, and replaces cache
                // with whatever the update returns.
                if (synchLoadRowCountLimit > 0 && numOfRows >= synchLoadRowCountLimit && getAsynchLoadPriority() < 0) {
                    cache = (DataStructCache) UpdateConfigurationAdministration.setAsynchLoadPriority (cache, numOfRows);
                }
                if (simpleCacheRowCountLimit > 0 && numOfRows >= simpleCacheRowCountLimit) {
                    simpleCacheUsed = false;

                    // Administration index 1 is the one the debug output in ceInternal labels the
                    // simple query cache.
                    CacheAdministration simpleCache = cache.getCacheAdministration(1);
                    simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
                }
            }
        }
    }

    /**
     * Re-reads the row even when already loaded: with originalData present, loadData skips
     * creating a struct and goes straight to the query.
     */
    public void refresh() throws com.lutris.dods.builder.generator.query.DataObjectException
    {
        try
        {
            loadData();
        }
        catch (java.lang.Exception e)
        {
            throw new com.lutris.dods.builder.generator.query.DataObjectException("Unable to load data for AssignmentDO id=" + get_OId() + ", error = ", e);
        }
    }

    /**
     * Stops at the first failing object; earlier ones stay refreshed.
     */
    public static void refresh( AssignmentDO[] DOs ) throws com.lutris.dods.builder.generator.query.DataObjectException
    {
        for (int i = 0; i < DOs.length; i++ )
            DOs[i].refresh();
    }

    /**
     * Evicts, without reloading, every cached struct whose row matches querySnt: selects only
     * primary keys with that condition and removes each key from the shared cache. Errors are
     * reported on standard output rather than thrown.
     */
    public static void refresh( String querySnt )  throws QueryException
    {
        try 
        {
            QueryBuilder qb = new QueryBuilder(); 
            qb.select(PrimaryKey);
            qb.addWhere(querySnt);
            String database = get_logicalDBName();
            RDBRow row;
            try
            {
                while (null != (row = qb.getNextRow()))
                {
                    // The key's decimal text becomes the handle part of the cache key.
                    java.math.BigDecimal objId = row.get(PrimaryKey).getBigDecimal();
                    String handle = objId.toString();
                    removeFromCache(database, handle);
                }
            }
            catch (java.lang.Exception e)
            {
                throw new QueryException(" Query Exception occured,");
            }
        }
        catch (java.lang.Exception ex)
        {  
            System.out.println("Error in refresh(String) of DO object.");
        }
    }

    /**
     * With JTA enabled for the default database or by defaults.JTA, the new object gets its own
     * freshly created transaction; otherwise, or when reading the setting or creating the
     * transaction fails with the caught exceptions, it has none.
     */
    public static AssignmentDO createVirgin() throws com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException
    {
        try
        {
            boolean is_jta = org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean("DB." + get_logicalDBName() + ".JTA", 
                    org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false) );
            if (is_jta) {
                return new AssignmentDO( org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName()) );
            }}
        catch (com.lutris.util.ConfigException e) {}
        catch (java.sql.SQLException e) {}

        return new AssignmentDO();
    } 

    /**
     * Binds the new object to the caller's transaction, which also decides its origin database.
     */
    public static AssignmentDO createVirgin(DBTransaction dbTrans) throws com.lutris.appserver.server.sql.DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException
    {
        return new AssignmentDO(dbTrans);
    } 

    /**
     * Goes through publicCreateExisting, which runs an AssignmentQuery by OId rather than the
     * cache-first ceInternal lookup.
     */
    public static AssignmentDO createExisting( java.math.BigDecimal bd ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        return publicCreateExisting(null, bd, null);
    }


    /**
     * A null key yields null rather than an exception.
     */
    public static AssignmentDO ceInternal( java.math.BigDecimal bd ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == bd) return null;
        return ceInternal(new com.lutris.appserver.server.sql.ObjectId(bd));
    }

    public static AssignmentDO ceInternal( java.math.BigDecimal bd , DBTransaction dbTrans ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == bd) return null;
        return ceInternal(new com.lutris.appserver.server.sql.ObjectId(bd), dbTrans);
    }

    public static AssignmentDO createExisting( java.math.BigDecimal bd , DBTransaction dbTrans ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        return publicCreateExisting(null, bd, dbTrans);
    }

    /**
     * The handle must be the decimal text of the OId: 42 works, while text BigDecimal cannot
     * parse, such as abc, or any lookup failure is logged and yields null.
     */
    public static AssignmentDO createExisting( String handle )
    {
        AssignmentDO ret = null;
        try 
        {
            java.math.BigDecimal bd = new java.math.BigDecimal(handle);
            ret = (AssignmentDO) publicCreateExisting(null, bd, null);
        } 
        catch (Exception e) 
        {
            printMsg(7," AssignmentDO class\n : Create existing failed");
        }
        return ret;
    }

    /**
     * Like createExisting(String), but through the cache-first ceInternal path.
     */
    public static AssignmentDO ceInternal( String handle )
    {
        AssignmentDO ret = null;
        try 
        {
            java.math.BigDecimal bd = new java.math.BigDecimal(handle);
            ret = ceInternal(bd);
        } 
        catch (Exception e) 
        {
            printMsg(7," AssignmentDO class\n : Create existing failed");
        }
        return ret;
    }

    public static AssignmentDO createExisting( String handle , DBTransaction dbTrans )
    {
        AssignmentDO ret = null;
        try 
        {
            java.math.BigDecimal bd = new java.math.BigDecimal(handle);
            ret = (AssignmentDO) publicCreateExisting(null, bd, dbTrans);
        } 
        catch (Exception e) 
        {
            printMsg(7," AssignmentDO class\n : Create existing failed");
        }
        return ret;
    }

    public static AssignmentDO ceInternal( String handle , DBTransaction dbTrans )
    {
        AssignmentDO ret = null;

        try 
        {
            java.math.BigDecimal bd = new java.math.BigDecimal(handle);
            ret = ceInternal(bd, dbTrans);
        }
        catch (Exception e) 
        {
            printMsg(7," AssignmentDO class\n : Create existing failed");
        }
        return  ret;  
    }



    /**
     * Central cache-first lookup keyed with the default logical database, e.g.
     * mydb.SHKAssignmentsTable.42. It checks the transaction cache, else creates a DO for the id;
     * an empty struct is then filled from the shared cache if possible. Only newly created objects
     * are marked persistent and clean, so one found in the transaction cache keeps its pending
     * changes.
     */
    public static AssignmentDO ceInternal( ObjectId id , DBTransaction dbTrans ) throws java.sql.SQLException , com.lutris.appserver.server.sql.ObjectIdException , com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        boolean isNewDO = true;
        if (null == id) return null;

        String cacheHandle = get_logicalDBName() + "." + tableName + "." + id.toString();
        AssignmentDO ret = null;
        AssignmentDataStruct data = null;
        if (null != dbTrans && null != _tr_(dbTrans).getTransactionCache())
        {
            ret = (AssignmentDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle); 
            isNewDO = (ret == null);
        }

        if (ret == null)
        {
            ret = (AssignmentDO) createDO(id, dbTrans);
        }

        // Checked also for objects found in the transaction cache, so an unloaded one there can
        // pick up the shared struct.
        if (ret.get_DataStruct().isEmpty()) 
        {
            data = findCachedObjectByHandle(cacheHandle);
            if (data != null) 
            {
                ret.originalData_set(data);
            } 
            else 
            {
                // A key beginning with null. means no logical database name was available; this is
                // logged with a stack trace and the row is left to the loading step below.
                if (cacheHandle.startsWith("null.")) 
                {
                    org.enhydra.dods.DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
                } 
                else 
                {
                    // A miss while every row is expected in the cache is only logged, with the
                    // sizes of administrations 0 to 3 and the cache content, when that log level
                    // is enabled.
                    if ( cache.isFull() && isFullCacheNeeded) 
                    {
                        if (org.enhydra.dods.DODS.getLogChannel().isEnabled(7))
                        {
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
            }
        }

        if (isNewDO)
        {
            ret.setPersistent(true);
        }    

        // With lazy loading configured and no complete cache to rely on, the data is left to the
        // first getter's checkLoad and only the lazy-load counter moves; otherwise a still-empty
        // object is loaded now.
        if (cache.getTableConfiguration().isLazyLoading() && (!cache.isFull() || !isFullCacheNeeded)) 
        {
            statistics.incrementLazyLoadingNum();
        } 
        else 
        {
            if (ret.get_DataStruct().isEmpty()) 
            {
                ret.loadData();
            }
        }

        if (isNewDO)
        {
            ret.markClean();
        }

        return ret;
    }

    protected static AssignmentDO ceInternal(com.lutris.appserver.server.sql.ObjectId id) throws java.sql.SQLException , com.lutris.appserver.server.sql.ObjectIdException , com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == id) return null;
        return ceInternal(id, null);
    }


    /**
     * No transaction cache check here: a new object is built from the row each time.
     */
    protected static AssignmentDO ceInternal( java.sql.ResultSet rs ) throws java.sql.SQLException , com.lutris.appserver.server.sql.ObjectIdException , com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == rs) return null;
        AssignmentDO ret = null;
        ret = new AssignmentDO(rs);
        return ret;
    }


    /**
     * Reads the OId column first to build the key. An object already in the transaction cache is
     * reused and filled from the row only if not loaded; otherwise a new one is built from its OId
     * plus initFromResultSet when an ordering mode is set, or through the ResultSet constructor,
     * which locks it in dbTrans when given.
     */
    protected static AssignmentDO ceInternal( java.sql.ResultSet rs , DBTransaction dbTrans ) throws java.sql.SQLException , com.lutris.appserver.server.sql.ObjectIdException , com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == rs) return null;
        AssignmentDO ret = null;

        java.math.BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());

        String cacheHandle = get_logicalDBName() + "." + tableName + "." + tmpOid;
        if (null != dbTrans && null != _tr_(dbTrans).getTransactionCache())
        {
            ret = (AssignmentDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle); 
        }

        if (null != ret)
        {
            if (!ret.isLoaded())
            {
                ret.initFromResultSet(rs);
            }
            return ret;
        }

        if (useOrderedWithTable != null)
        {  
            ret = new AssignmentDO(new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        }
        else 
        {  
            ret = new AssignmentDO(rs, dbTrans);
        }
        return ret;
    }

    /**
     * Any failure reading or resolving the key, including failures inside the lookup, is reported
     * as a missing primary key.
     */
    protected static AssignmentDO ceInternal( RDBRow row ) throws java.sql.SQLException, ObjectIdException, DataObjectException , DatabaseManagerException
    {
        if (null == row) return null;
        RDBColumnValue pk = null;
        try
        {
            pk = row.get(PrimaryKey);
            return ceInternal(pk);
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Cannot create AssignmentDO, " + "row does not contain AssignmentDO primary key.");
        }
    }

    protected static AssignmentDO ceInternal( RDBRow row , DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException , DatabaseManagerException
    {
        if (null == row) return null;
        RDBColumnValue pk = null;
        try
        {
            pk = row.get(PrimaryKey);
            return ceInternal(pk, dbTrans);
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Cannot create AssignmentDO, " + "row does not contain AssignmentDO primary key.");
        }
    }

    /**
     * Rejects a value that is not for PrimaryKey; a null key value yields null.
     */
    protected static AssignmentDO ceInternal( RDBColumnValue pk ) throws java.sql.SQLException , com.lutris.appserver.server.sql.ObjectIdException, DataObjectException , DatabaseManagerException
    {
        if (null == pk) return null;
        if (!pk.equals(PrimaryKey)) throw new DataObjectException("Cannot create AssignmentDO, " + "RDBColumnValue is not AssignmentDO.PrimaryKey.");
        java.math.BigDecimal bd = null;
        try
        {
            bd = pk.getBigDecimal();
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Cannot create AssignmentDO, " + "bad primary key.");
        }
        if (null == bd) return null;
        return ceInternal(bd);
    }

    protected static AssignmentDO ceInternal( RDBColumnValue pk , DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException
    {
        if (null == pk) return null;
        if (!pk.equals(PrimaryKey)) throw new DataObjectException("Cannot create AssignmentDO, " + "RDBColumnValue is not AssignmentDO.PrimaryKey.");
        java.math.BigDecimal bd = null;
        try
        {
            bd = pk.getBigDecimal();
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Cannot create AssignmentDO, " + "bad primary key.");
        }
        if (null == bd) return null;
        return ceInternal(bd, dbTrans);
    }


    /**
     * View object holding the given struct itself, not a copy; unlike the transaction variant it
     * is not marked clean.
     */
    public static AssignmentDO createCopy( AssignmentDataStruct data ) throws DatabaseManagerException , ObjectIdException
    {
        AssignmentDO ret = new AssignmentDO(true);
        ret.originalData_set(data);
        return ret;
    }

    public static AssignmentDO createCopy( AssignmentDataStruct data , DBTransaction dbTrans ) throws DatabaseManagerException , ObjectIdException
    {
        AssignmentDO ret = new AssignmentDO(true, dbTrans);
        ret.originalData_set(data);
        ret.markClean();
        return ret;
    }

    /**
     * Shares orig's committed struct, transaction and persistence flag; orig's writable duplicate
     * is not carried over, so its unsaved changes are absent from the copy. When orig has no
     * committed struct, nothing is copied.
     */
    public static AssignmentDO createCopy( AssignmentDO orig ) throws DatabaseManagerException , ObjectIdException
    {
        if (null == orig) return null;
        AssignmentDO ret = new AssignmentDO(true);
        if (null != orig.originalData_get())
        {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.transaction = orig.transaction;
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * As above, but the transaction comes from dbTrans instead of orig.
     */
    public static AssignmentDO createCopy( AssignmentDO orig , DBTransaction dbTrans ) throws DatabaseManagerException , ObjectIdException
    {
        if (null == orig) return null;
        AssignmentDO ret = new AssignmentDO(true, dbTrans);
        if (null != orig.originalData_get())
        {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * Drops both structs while keeping __the_handle; the next access reloads, and loadData
     * restores the OId from the handle.
     */
    public void reload()
    {
        data = null;
        originalData = null;
    }


    /**
     * Throws while no OId has been set through set_OId.
     */
    public String get_Handle() throws DatabaseManagerException
    {
        if ( null == __the_handle )
        {
            throw new DatabaseManagerException("ID not set ");
        }
        return __the_handle;
    }

    /**
     * Unlike ceInternal, which keys by the default database, this uses the origin database, e.g.
     * mydb.SHKAssignmentsTable.42.
     */
    public String get_CacheHandle() throws DatabaseManagerException
    {
        String ret = get_OriginDatabase() + "." + getTableName() + "." + get_Handle();

        return ret;
    }

    public static GenericDO createDO( com.lutris.appserver.server.sql.ObjectId oid ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException, com.lutris.appserver.server.sql.DatabaseManagerException
    {
        return new AssignmentDO(oid);
    }

    public static GenericDO createDO( ObjectId oid , DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException 
    {
        return new AssignmentDO(oid,dbTrans);
    }

    /**
     * False when no handle is set, even for a null argument.
     */
    public boolean hasMatchingHandle( String handle )
    {
        boolean ret = false;
        if ( null == __the_handle ) return false;
        ret = __the_handle.equals(handle);
        return ret;
    }

    /**
     * Null when the key is null or this object has no transaction or transaction cache.
     */
    public AssignmentDO findTransactionCachedObjectByHandle ( String cacheHandle )
    {
        if (null == cacheHandle) 
        {
            return null;
        }
        if (get_transaction() != null && _tr_(get_transaction()).getTransactionCache() != null) 
        {   
            return (AssignmentDO)  _tr_(get_transaction()).getTransactionCache().getDOByHandle(cacheHandle);
        }
        return null;
    } 

    /**
     * Looks only in the shared cache; a null key gives null.
     */
    public static AssignmentDataStruct findCachedObjectByHandle ( String cacheHandle )
    {
        if (null == cacheHandle) 
        {
            return null;
        }
        return (AssignmentDataStruct)  cache.getDataStructByHandle(cacheHandle);
    } 

    /**
     * Copies references, not contents: afterwards this object and orig share both structs,
     * including any writable duplicate.
     */
    protected void makeIdentical( AssignmentDO orig )
    {
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    }

    /**
     * Version of the writable duplicate when present, which getUpdateStatement and undo rely on,
     * else the inherited one.
     */
    public int get_Version()
    {
        return (null != data ? data.get_Version() : super.get_Version());
    }

    /**
     * Same source as get_Version; getInsertStatement reads this as the version to write.
     */
    public int get_NewVersion()
    {
        if (null != data)
            return data.get_Version();
        return (super.get_Version());
    }

    /**
     * Refuses to lower the version: a smaller value prints a stack trace and changes nothing.
     * Example: at version 5, set_Version(4) is refused, while set_Version(6) is stored in the
     * duplicate if present, else in the inherited field.
     */
    public void set_Version( int _ver )
    {
        if (_ver < get_Version()) new Throwable("WOW, (" + get_OId() + ") oldVer:" + get_Version() + ", new one is " + _ver).printStackTrace();
        else if (null != data) data.set_Version(_ver);
        else super.set_Version(_ver);
    }

    /**
     * The argument is not applied; doTouch instead sets incrementVersionToo so the locking
     * statement bumps the version in the bound transaction. Failures are logged.
     */
    public void set_NewVersion( int _ver )
    {
        try
        {
            doTouch();
        }
        catch (Exception e)
        {
            printMsg(7," AssignmentDO class\n : can't set new version ");
        }
    }

    /**
     * Ensures a writable duplicate exists and flags it read-only; a load failure is logged.
     */
    public void makeReadOnly()
    {
        if ( null == data )
        {
            try 
            {
                checkLoad(true);
            } 
            catch (Exception ex) 
            {
                this.printMsg(7," MakeReadOnly failed: Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_OId() + ", version: " + this.get_Version() + " \n");
                (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));

            }
        }
        data.readOnly = true;
    }

    /**
     * Counterpart of makeReadOnly, clearing the flag on the duplicate.
     */
    public void makeReadWrite()
    {
        if (null == data)
        {
            try 
            {
                checkLoad(true);
            } 
            catch (Exception ex) 
            {
                this.printMsg(7," MakeReadWrite failed: Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_OId() + ", version: " + this.get_Version() + " \n");
                (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = false;
    }

    /**
     * Unlike ceInternal, the key uses the transaction's own database name; a null handle,
     * transaction or transaction cache gives null.
     */
    public static AssignmentDO retrieveFromTxCache( CachedDBTransaction cbt, Object handle )
    {
        if (null != handle && null != cbt && null != cbt.getTransactionCache())
        {
            String key = cbt.getDatabaseName() + "." + tableName + "." + handle.toString(); 
            return (AssignmentDO) cbt.getTransactionCache().getDOByHandle(key);
        }
        else
            return null;
    }

    public com.lutris.appserver.server.sql.ObjectId get_OId()
    {
        return get_DataStruct().get_OId();
    }

    /**
     * Keeps the OId, the handle string and the transaction cache entry in step; a struct is
     * created first if none exists, as after reload().
     */
    protected void set_OId( com.lutris.appserver.server.sql.ObjectId _oId )
    {
        if (get_DataStruct() == null) originalData = new AssignmentDataStruct();
        get_DataStruct().set_OId(_oId);
        __the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());
    }


    /**
     * Creates a new object in the same transaction whose writable struct duplicates this one's
     * current data, keeps the clone's own OId and resets its version to 0. Errors are logged and
     * the clone is returned anyway.
     */
    public synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException
    {
        AssignmentDO _clone = new AssignmentDO(get_transaction());
        try {
            checkLoad(false);
            AssignmentDataStruct toClone = ((null != (AssignmentDataStruct)get_Data()) ? (AssignmentDataStruct)get_Data() : (AssignmentDataStruct)originalData_get());
            if (null != toClone) {
                _clone.set_Data(toClone.duplicate());
                ((AssignmentDataStruct)_clone.get_Data()).set_OId(((AssignmentDataStruct)_clone.originalData_get()).get_OId());
                ((AssignmentDataStruct)_clone.get_Data()).set_Version(0);
                changedFlags_set(true);
            }
        } catch (Exception e) {
            this.printMsg(7," cloneUnique failed: Database: " + this.get_OriginDatabase() +  " AssignmentDO class, oid: " + this.get_Handle() + ", version: " + this.get_Version() + " \n");
            (new Throwable()).printStackTrace(org.enhydra.dods.DODS.getLogChannel().getLogWriter(4));
        }
        return _clone;
    }

    public boolean isDeleted() 
    {
        return deleted;
    }

    public void setDeleted(boolean flag) 
    {
        deleted = flag;
    }

    /**
     * A failed insert of a never-persisted object marks it deleted; a successful one promotes the
     * duplicate and updates the shared cache after the inherited finalization.
     */
    public void finalizeInsert(boolean success)
    {
        if (!success && !isPersistent())
        {
            setDeleted(true);
        }
        super.finalizeInsert(success);
        if (success)
        {
            syncStructs(true);
        }
    }

    /**
     * Same struct promotion and cache update after a successful update.
     */
    public void finalizeUpdate(boolean success)
    {
        super.finalizeUpdate(success);
        if (success)
        {
            syncStructs(true);
        }
    }

    /**
     * Removes the committed struct from the shared cache only after a successful delete.
     */
    public void finalizeDelete(boolean success)
    {
        super.finalizeDelete(success);
        if (success)
        {
            deleteFromCache();
        }
    }

    /**
     * Promotes the writable duplicate to the committed struct, clears the change flags and makes
     * the committed struct read-only, which addToCache insists on. initFromResultSet passes false
     * to add a freshly read row; the finalize methods pass true to update an existing entry.
     */
    private synchronized void syncStructs(boolean _updateCache)
    {
        if (null != data)
        {
            originalData = data;
        }
        data = null;

        changedFlags_set(false);

        ((AssignmentDataStruct)originalData).readOnly = true;
        if (_updateCache) updateCache();
        else addToCache();

    }

    /**
     * True until the object has been inserted or loaded, e.g. a createVirgin object before its
     * first save.
     */
    public boolean isVirgin()
    {
        return (!isPersistent());
    }

    /**
     * Requires the shared cache to be a QueryCache; a missing handle is only reported on standard
     * error.
     */
    public void makeVisible()
    {
        try {
            ((QueryCache)cache).makeVisible(get_CacheHandle());
        } 
        catch (DatabaseManagerException dme) 
        {
            System.err.println("makeVisible for " + super.toString() + "failed");
        }
    }

    public void makeInvisible()
    {
        try {
            ((QueryCache)cache).makeInvisible(get_CacheHandle());
        } 
        catch (DatabaseManagerException dme) 
        {
            System.err.println("makeInvisible for " + super.toString() + "failed");
        }
    }

    /**
     * Runs only when dirty, and clears the change flags after the inherited insert.
     */
    public synchronized void executeInsert(DBConnection conn) throws SQLException 
    {
        if (dirty)
        {
            super.executeInsert(conn);
            changedFlags_set(false);
        }
    }

    /**
     * Same for updates; getUpdateStatement already cleared the flags it used, and this clears any
     * left.
     */
    public synchronized void executeUpdate(DBConnection conn) throws SQLException 
    {
        if (dirty)
        {
            super.executeUpdate(conn);
            changedFlags_set(false); 
        }
    }

    /**
     * These configuration lookups use the origin database and read false on any failure, including
     * an unknown database.
     */
    protected boolean isAutoSave() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())))
                .getDatabaseConfiguration().getAutoSave();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    protected boolean isAutoSaveCreateVirgin() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())))
                .getDatabaseConfiguration().getAutoSaveCreateVirgin();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    protected boolean isTransactionCheck() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())))
                .getDatabaseConfiguration().getTransactionCheck();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    protected boolean isTransactionCaches() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())))
                .getDatabaseConfiguration().getTransactionCaches();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    protected boolean isDeleteCheckVersion() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())))
                .getDatabaseConfiguration().getDeleteCheckVersion();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    /**
     * Static, so it uses the default logical database rather than an origin database.
     */
    protected static boolean isAllReadOnly() 
    {
        boolean flag = false;
        try 
        {
            flag = ((StandardLogicalDatabase) ((StandardLogicalDatabase) org.enhydra.dods.DODS.getDatabaseManager().findLogicalDatabase(get_logicalDBName())))
                .getDatabaseConfiguration().isAllReadOnly();
        } 
        catch (Exception ex) 
        {
            flag=false;
        }
        return flag;
    }

    protected void checkLoad() throws DataObjectException 
    {
        checkLoad(false);
    }

    /**
     * Needs a bound transaction. An unchanged, undeleted object returns at once; a deleted object
     * not yet removed in the database is undeleted; one already deleted there gets a fresh
     * duplicate and is marked non-persistent so the next save inserts it again; a changed object
     * gets its duplicate replaced. Any failure becomes a generic DataObjectException.
     */
    public void undo() throws DataObjectException 
    {
        try 
        {
            if (null == transaction) 
            {
                throw new DataObjectException("Error during Undo operation");
            }
            if (data == null && !isDeleted()) 
            {
                return;
            }

            if ((data != null) || (data == null && isDeleted())) 
            {
                // Captured before the duplicate is replaced, because get_Version reads the
                // duplicate. Example: duplicate at 4 and committed struct at 3; after duplicating,
                // set_Version(4) puts the counter back to 4 instead of leaving 3.
                int tempVersion = get_Version();
                if (isDeleted() && !isDeletedFromDatabase) 
                {
                    unDelete(transaction);
                } 
                else if ((isDeleted() && isDeletedFromDatabase) ) 
                {
                    data = ((AssignmentDataStruct)originalData).duplicate();
                    set_Version(tempVersion);
                    persistent=false;
                    deleted=false;
                    isDeletedFromDatabase = false;
                    if (this.isAutoSave()) 
                    {
                        this.save(this.transaction, false);
                    }
                } 
                else 
                {
                    data = ((AssignmentDataStruct)originalData).duplicate();
                    set_Version(tempVersion);
                    if (this.isAutoSave()) 
                    {
                        this.save(this.transaction, false);
                    }
                }

            }
        } 
        catch (Exception ex) 
        {
            throw new DataObjectException("Error during Undo operation");
        }
    }

    /**
     * Saves in the bound transaction without saving references, only when auto-save is allowed
     * (not during initFromResultSet), a transaction is bound and the configuration enables it.
     */
    private void doAutoSave() throws DataObjectException 
    {
        if (autoSaveAllowed && ( null != transaction) && this.isAutoSave() ) 
        {
            try 
            {
                this.save(this.transaction, false);
            } 
            catch (Exception ex) 
            {
                throw new DataObjectException("Error during transaction's writting data into database", ex);  
            }
        }
    } 


    /**
     * Drops loaded data but keeps identity: OId and version, plus one when asked, survive.
     * Example: at version 5 with incrementVersion true, the object ends with a new struct, the
     * same OId and version 6.
     */
    public void dumpData(boolean incrementVersion)
    {
        com.lutris.appserver.server.sql.ObjectId _oid = get_OId();
        int _version = (incrementVersion == true ? 1 : 0) + get_Version();
        data = null;
        originalData = null;
        set_OId(_oid);
        set_Version(_version);
    }

    /**
     * Forces a fresh read of the same row, keeping OId and version.
     */
    public void reloadData() throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException
    {
        dumpData(false);
        loadData();
    }

    /**
     * Queries by OId in the given or default database; without a transaction it creates one when
     * JTA is configured. If creating it fails, the error is printed and the query runs with no
     * transaction. A non-unique result becomes DataObjectException.
     */
    private static AssignmentDO publicCreateExisting( String _dbName, java.math.BigDecimal _oid , DBTransaction dbt ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        if (null == _oid) return null;
        boolean isJta=false;

        if (null == _dbName) {
            _dbName = get_logicalDBName();}

        try 
        {
            if (null == dbt) {
                isJta = org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA", 
                        org.enhydra.dods.DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false));
                if (isJta) {
                    dbt = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(_dbName);
                }
            }
        }catch (com.lutris.util.ConfigException e){} catch (java.lang.Exception e){e.printStackTrace(); }

        AssignmentQuery qry = new AssignmentQuery(dbt);
        qry.setLogicalDatabase(_dbName);
        qry.setQueryOId(new ObjectId(_oid));
        qry.requireUniqueInstance();
        try
        {
            return qry.getNextDO();
        }
        catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException nuqe)
        {
            throw new com.lutris.dods.builder.generator.query.DataObjectException("Query didn't give unique result.");
        }
    }

    /**
     * Hashes the handle, matching equals; both read __the_handle, so an OId must have been set.
     */
    public int hashCode()
    {
        return __the_handle.hashCode();
    }

    /**
     * Emits the WebRowSet properties block. The command selects all columns when loaded, otherwise
     * only the OId and version columns, for the current handle and version, e.g. SELECT * FROM
     * SHKAssignmentsTable WHERE oid column = 42 AND version column = 3. Many elements are written
     * empty.
     */
    void writeXMLProperties(java.io.Writer w) throws DataObjectException
    {
        try
        {
            w.write("  <wrs:properties>\n");

            // original  query
            w.write("    <wrs:command>SELECT ");
            w.write((null != originalData && !get_DataStruct().isEmpty() ? "*" : get_OIdColumnName() + ", " + get_versionColumnName()) + " FROM " + tableName + " WHERE " + get_OIdColumnName() + "=" + get_Handle() + " AND " + get_versionColumnName() + "=" + get_Version() + "</wrs:command>\n");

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
            w.write("      <wrs:sync-provider-name>" + getClass().getName() + "</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Builds the whole document in a StringWriter first, so ow receives nothing if any part fails.
     */
    public void writeXML( java.io.Writer ow ) throws DataObjectException
    {
        try
        {
            java.io.Writer w = new java.io.StringWriter();
            AssignmentDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            AssignmentDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n</wrs:webRowSet>\n");
            ow.write(w.toString());
        }
        catch (DataObjectException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Equality by handle only, so two objects for the same row are equal even in different
     * transactions.
     */
    public boolean equals( Object obj )
    {
        return ( obj instanceof AssignmentDO && __the_handle.equals(((AssignmentDO)obj).__the_handle) );
    }

    /**
     * Resolves the referenced ActivityDO through ActivityDO.ceInternal in this object's
     * transaction and caches it; a null key yields null, which is not cached, so the key is read
     * again next time.
     */
    public ActivityDO getActivity() throws DataObjectException
    {
        if (null == valueOfActivity)
        {
            ObjectId fk = objectId_getActivity();
            if (null != fk)
            {
                try
                {
                    valueOfActivity = ActivityDO.ceInternal(fk, this.get_transaction());
                }
                catch (java.lang.Exception e)
                {
                    throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:" + fk, e);
                }
            }
        }
        return valueOfActivity;
    }

    /**
     * Key from the current struct, which includes unsaved changes.
     */
    public ObjectId objectId_getActivity() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getActivity();
    }

    public java.math.BigDecimal oid_getActivity() throws DataObjectException
    {
        ObjectId ret = objectId_getActivity();
        return (null == ret ? null : ret.toBigDecimal());
    }

    /**
     * Reads the committed key and resolves it on each call without caching.
     */
    public ActivityDO originalData_getActivity() throws DataObjectException
    {
        ActivityDO ret = null;
        ObjectId fk = originalData_objectId_getActivity();
        if (null != fk)
        {
            try
            {

                ret = ActivityDO.ceInternal(fk, this.get_transaction());
            }
            catch (java.lang.Exception e)
            {
                throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:" + fk, e);
            }
        }
        return ret;
    }

    public ObjectId originalData_objectId_getActivity() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getActivity();
    }

    public java.math.BigDecimal originalData_oid_getActivity() throws DataObjectException
    {
        ObjectId ret = originalData_objectId_getActivity();
        return (null == ret ? null : ret.toBigDecimal());
    }

    public void setActivity( ActivityDO value ) throws DataObjectException
    {
        _setActivity(value);
    }

    /**
     * Rejects a referenced object bound to a different transaction when both are bound. The key is
     * set first because oid_setActivity clears valueOfActivity; assigning the object afterwards
     * keeps it cached.
     */
    protected void _setActivity( ActivityDO value ) throws DataObjectException
    {
        if (this.transaction != null && value != null && value.get_transaction() != null && !(value.get_transaction()).equals(this.transaction)) {
            throw new DataObjectException("Referenced DO doesn't belong this transaction ");
        }
        oid_setActivity(null != value ? value.get_OId() : null);
        valueOfActivity = value;
    }

    /**
     * Makes the writable duplicate, marks it non-empty so checkLoad will not reload over it, and
     * stores the key through markNewValue. The change flag then accumulates colChanged, and only a
     * change triggers auto-save.
     */
    public void oid_setActivity( ObjectId value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setActivity(markNewValue(data.getActivity(), value));
        changedActivity |= colChanged;
        valueOfActivity = null;
        if (changedActivity) doAutoSave();
    }

    /**
     * A null BigDecimal clears the key; an ObjectIdException becomes DataObjectException.
     */
    public void oid_setActivity( java.math.BigDecimal value ) throws DataObjectException
    {
        try
        {
            oid_setActivity(null == value ? (ObjectId) null : new ObjectId(value));
        }
        catch (DataObjectException e)
        {
            throw e;
        }
        catch (ObjectIdException e)
        {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Text form parsed by ObjectId; null clears the key and a parse failure becomes
     * DataObjectException.
     */
    public void oid_setActivity( String value ) throws DataObjectException
    {
        try
        {
            oid_setActivity(null == value ? (ObjectId) null : new ObjectId(value));
        }
        catch (DataObjectException e)
        {
            throw e;
        }
        catch (ObjectIdException e)
        {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Same lazy resolution as getActivity, for the resource reference.
     */
    public ResourceDO getTheResource() throws DataObjectException
    {
        if (null == valueOfTheResource)
        {
            ObjectId fk = objectId_getTheResource();
            if (null != fk)
            {
                try
                {
                    valueOfTheResource = ResourceDO.ceInternal(fk, this.get_transaction());
                }
                catch (java.lang.Exception e)
                {
                    throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ResourceDO with ObjectId:" + fk, e);
                }
            }
        }
        return valueOfTheResource;
    }

    public ObjectId objectId_getTheResource() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getTheResource();
    }

    public java.math.BigDecimal oid_getTheResource() throws DataObjectException
    {
        ObjectId ret = objectId_getTheResource();
        return (null == ret ? null : ret.toBigDecimal());
    }

    /**
     * Reads the committed resource key and resolves it on each call without caching.
     */
    public ResourceDO originalData_getTheResource() throws DataObjectException
    {
        ResourceDO ret = null;
        ObjectId fk = originalData_objectId_getTheResource();
        if (null != fk)
        {
            try
            {

                ret = ResourceDO.ceInternal(fk, this.get_transaction());
            }
            catch (java.lang.Exception e)
            {
                throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ResourceDO with ObjectId:" + fk, e);
            }
        }
        return ret;
    }

    public ObjectId originalData_objectId_getTheResource() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getTheResource();
    }

    public java.math.BigDecimal originalData_oid_getTheResource() throws DataObjectException
    {
        ObjectId ret = originalData_objectId_getTheResource();
        return (null == ret ? null : ret.toBigDecimal());
    }

    public void setTheResource( ResourceDO value ) throws DataObjectException
    {
        _setTheResource(value);
    }

    /**
     * Same transaction check and ordering as _setActivity.
     */
    protected void _setTheResource( ResourceDO value ) throws DataObjectException
    {
        if (this.transaction != null && value != null && value.get_transaction() != null && !(value.get_transaction()).equals(this.transaction)) {
            throw new DataObjectException("Referenced DO doesn't belong this transaction ");
        }
        oid_setTheResource(null != value ? value.get_OId() : null);
        valueOfTheResource = value;
    }

    /**
     * Same steps as oid_setActivity for the resource key.
     */
    public void oid_setTheResource( ObjectId value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setTheResource(markNewValue(data.getTheResource(), value));
        changedTheResource |= colChanged;
        valueOfTheResource = null;
        if (changedTheResource) doAutoSave();
    }

    public void oid_setTheResource( java.math.BigDecimal value ) throws DataObjectException
    {
        try
        {
            oid_setTheResource(null == value ? (ObjectId) null : new ObjectId(value));
        }
        catch (DataObjectException e)
        {
            throw e;
        }
        catch (ObjectIdException e)
        {
            throw new DataObjectException("Failed to set", e);
        }
    }

    public void oid_setTheResource( String value ) throws DataObjectException
    {
        try
        {
            oid_setTheResource(null == value ? (ObjectId) null : new ObjectId(value));
        }
        catch (DataObjectException e)
        {
            throw e;
        }
        catch (ObjectIdException e)
        {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Reads include unsaved changes; the originalData_ variant below reads the committed value.
     */
    public String getActivityId() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getActivityId();
    }

    public String originalData_getActivityId() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getActivityId();
    }

    public void setActivityId( String value ) throws DataObjectException
    {
        _setActivityId(value);
    }

    /**
     * Same setter pattern: duplicate, mark non-empty, markNewValue with 100 as in
     * ActivityId_MaxLength, flag, auto-save on change.
     */
    protected void _setActivityId( String value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setActivityId(markNewValue(data.getActivityId(), value, 0, 100, false));
        changedActivityId |= colChanged;
        if (changedActivityId) doAutoSave();
    }

    public String getActivityProcessId() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getActivityProcessId();
    }

    public String originalData_getActivityProcessId() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getActivityProcessId();
    }

    public void setActivityProcessId( String value ) throws DataObjectException
    {
        _setActivityProcessId(value);
    }

    /**
     * Same setter pattern, with 100 as in ActivityProcessId_MaxLength.
     */
    protected void _setActivityProcessId( String value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setActivityProcessId(markNewValue(data.getActivityProcessId(), value, 0, 100, false));
        changedActivityProcessId |= colChanged;
        if (changedActivityProcessId) doAutoSave();
    }

    public String getActivityProcessDefName() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getActivityProcessDefName();
    }

    public String originalData_getActivityProcessDefName() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getActivityProcessDefName();
    }

    public void setActivityProcessDefName( String value ) throws DataObjectException
    {
        _setActivityProcessDefName(value);
    }

    /**
     * Same setter pattern, with 200 as in ActivityProcessDefName_MaxLength.
     */
    protected void _setActivityProcessDefName( String value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setActivityProcessDefName(markNewValue(data.getActivityProcessDefName(), value, 0, 200, false));
        changedActivityProcessDefName |= colChanged;
        if (changedActivityProcessDefName) doAutoSave();
    }

    public String getResourceId() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getResourceId();
    }

    public String originalData_getResourceId() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getResourceId();
    }

    public void setResourceId( String value ) throws DataObjectException
    {
        _setResourceId(value);
    }

    /**
     * Same setter pattern, with 100 as in ResourceId_MaxLength.
     */
    protected void _setResourceId( String value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setResourceId(markNewValue(data.getResourceId(), value, 0, 100, false));
        changedResourceId |= colChanged;
        if (changedResourceId) doAutoSave();
    }

    public boolean getIsAccepted() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getIsAccepted();
    }

    public boolean originalData_getIsAccepted() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getIsAccepted();
    }

    public void setIsAccepted( boolean value ) throws DataObjectException
    {
        _setIsAccepted(value);
    }

    /**
     * Boolean columns use the two-argument markNewValue form with no length bounds.
     */
    protected void _setIsAccepted( boolean value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setIsAccepted(markNewValue(data.getIsAccepted(), value));
        changedIsAccepted |= colChanged;
        if (changedIsAccepted) doAutoSave();
    }

    public boolean getIsValid() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getIsValid();
    }

    public boolean originalData_getIsValid() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getIsValid();
    }

    public void setIsValid( boolean value ) throws DataObjectException
    {
        _setIsValid(value);
    }

    protected void _setIsValid( boolean value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setIsValid(markNewValue(data.getIsValid(), value));
        changedIsValid |= colChanged;
        if (changedIsValid) doAutoSave();
    }

    public java.math.BigDecimal getCNT() throws DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getCNT();
    }

    public java.math.BigDecimal originalData_getCNT() throws DataObjectException
    {
        checkLoad(false);
        return ((AssignmentDataStruct)originalData_get()).getCNT();
    }

    public void setCNT( java.math.BigDecimal value ) throws DataObjectException
    {
        _setCNT(value);
    }

    /**
     * Decimal column, same two-argument form; null is passed through to markNewValue.
     */
    protected void _setCNT( java.math.BigDecimal value ) throws DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);
        data.setCNT(markNewValue(data.getCNT(), value));
        changedCNT |= colChanged;
        if (changedCNT) doAutoSave();
    }

    /**
     * Evaluates one cached-query condition against this object. Reference columns compare the
     * referenced object's struct when it resolves, else the null reference; other columns compare
     * current values, loading first if needed. An unknown column index or any exception gives
     * false.
     */
    public boolean compareCond(Condition cond)
    {
        try {
            switch(cond.getColumnIndex())
            {

                case COLUMN_ACTIVITY:
                    if (getActivity() != null) 
                    {
                        CoreDataStruct xDataStruct = getActivity().get_DataStruct();
                        return QueryBuilder.compare(xDataStruct, cond.getValue(), cond.getOperator());
                    }
                    return QueryBuilder.compare(getActivity(), cond.getValue(), cond.getOperator());

                case COLUMN_THERESOURCE:
                    if (getTheResource() != null) 
                    {
                        CoreDataStruct xDataStruct = getTheResource().get_DataStruct();
                        return QueryBuilder.compare(xDataStruct, cond.getValue(), cond.getOperator());
                    }
                    return QueryBuilder.compare(getTheResource(), cond.getValue(), cond.getOperator());

                case COLUMN_ACTIVITYID:
                    return QueryBuilder.compare(getActivityId(), cond.getValue(), cond.getOperator());

                case COLUMN_ACTIVITYPROCESSID:
                    return QueryBuilder.compare(getActivityProcessId(), cond.getValue(), cond.getOperator());

                case COLUMN_ACTIVITYPROCESSDEFNAME:
                    return QueryBuilder.compare(getActivityProcessDefName(), cond.getValue(), cond.getOperator());

                case COLUMN_RESOURCEID:
                    return QueryBuilder.compare(getResourceId(), cond.getValue(), cond.getOperator());

                case COLUMN_ISACCEPTED:
                    return QueryBuilder.compare(getIsAccepted(), cond.getValue(), cond.getOperator());

                case COLUMN_ISVALID:
                    return QueryBuilder.compare(getIsValid(), cond.getValue(), cond.getOperator());

                case COLUMN_CNT:
                    return QueryBuilder.compare(getCNT(), cond.getValue(), cond.getOperator());

            }
        }
        catch (java.lang.Exception e) {}
        return false;
    }

    /**
     * Null or empty falls back to the database manager's default database.
     */
    public static synchronized void setLogicalDBName( String logicalDbNameInConfFile )
    {
        if  ((null == logicalDbNameInConfFile) || (0 == logicalDbNameInConfFile.length()) )
            logicalDbName = org.enhydra.dods.DODS.getDatabaseManager().getDefaultDB();
        else
            logicalDbName = logicalDbNameInConfFile;
    }

    /**
     * Fills the default on first use; synchronized together with setLogicalDBName.
     */
    public static synchronized String get_logicalDBName()
    {
        if (logicalDbName==null)
            logicalDbName=org.enhydra.dods.DODS.getDatabaseManager().getDefaultDB();
        return (logicalDbName);
    }

    /**
     * Names the transaction after the logical database so objects created in it take that as their
     * origin. On failure the error text names the configuration entries to check.
     */
    public static DBTransaction createTransaction() throws DatabaseManagerException , java.sql.SQLException
    {
        try
        {
            DBTransaction ret = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(get_logicalDBName());
            ret.setDatabaseName(get_logicalDBName());
            return ret;
        }
        catch (DatabaseManagerException e)
        {
            String err = "";
            if (null != get_logicalDBName()) {
                err =  "ERROR: Could not create a DBTransaction.  " + "AssignmentDO.logicalDbName='" + get_logicalDBName() + "'.  " + "The application .conf file must list this name in " + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    /**
     * Query on the default logical database, with the same explanatory error.
     */
    public static DBQuery createQuery() throws DatabaseManagerException , java.sql.SQLException
    {
        try
        {
            return org.enhydra.dods.DODS.getDatabaseManager().createQuery(get_logicalDBName());
        }
        catch (DatabaseManagerException e)
        {
            String  err = "";
            if (null != get_logicalDBName()) {
                err =  "ERROR: Could not create a DBQuery.  " + "AssignmentDO.logicalDBName='" + get_logicalDBName() + "'.  " + "The application .conf file must list this name in " + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }

    }

    /**
     * Uses the transaction's own query when given, else one on the default database.
     */
    public static com.lutris.appserver.server.sql.DBQuery createQuery ( DBTransaction trans ) throws com.lutris.appserver.server.sql.DatabaseManagerException , java.sql.SQLException
    {
        try
        {
            if( null == trans ){
                return createQuery();
            }else{
                return trans.createQuery();
            }
        }
        catch (DatabaseManagerException e)
        {
            String err = "";
            if (null != get_logicalDBName()) 
            {
                err =  "ERROR: Could not create a DBQuery.  "
                        + "AssignmentDO.logicalDBName='" + get_logicalDBName() + "'.  "
                        + "The application .conf file must list this name in "
                        + "DatabaseManager.Databases[], and there must be "
                        + "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }


    protected AssignmentDO(java.sql.ResultSet rs) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException, com.lutris.appserver.server.sql.DatabaseManagerException 
    {
        this(rs, null);
    }

    /**
     * Builds an object from the current row: binds dbTrans, sets the origin database, copies the
     * columns, registers in the transaction cache and, when a transaction is given, locks the
     * object in it.
     */
    protected AssignmentDO(java.sql.ResultSet rs, DBTransaction dbTrans) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException, com.lutris.appserver.server.sql.DatabaseManagerException 
    {
        super(rs);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null)
            originDatabase = dbTrans.getDatabaseName();
        if (originDatabase == null)
            originDatabase = this.get_logicalDBName();
        this.get_DataStruct().set_Database(originDatabase);
        initFromResultSet(rs);
        addToTransactionCache(this, dbTrans);
        if (dbTrans != null) 
        {
            dbTrans.lockDO(this);
        }    
    }


    /**
     * Copies the current row through the public setters with auto-save off, then marks the object
     * persistent and clean and promotes the values into a read-only committed struct added to the
     * shared cache. The setters raise change flags along the way, and syncStructs clears them.
     */
    private void initFromResultSet(java.sql.ResultSet rs ) throws java.sql.SQLException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException , com.lutris.appserver.server.sql.DatabaseManagerException
    {
        autoSaveAllowed = false;

        if (null == get_DataStruct())
            originalData = new AssignmentDataStruct();
        if (null == data) 
        {
            data = ((AssignmentDataStruct)originalData).duplicate();
            data.readOnly = false;
        }
        data.set_Empty(false);
        // The version column is read only when the inherited versioning flag is on.
        if (versioning) set_Version(rs.getInt(get_versionColumnName()));
        oid_setActivity(rs.getBigDecimal("Activity"));
        oid_setTheResource(rs.getBigDecimal("TheResource"));
        setActivityId(rs.getString("ActivityId"));
        setActivityProcessId(rs.getString("ActivityProcessId"));
        setActivityProcessDefName(rs.getString("ActivityProcessDefName"));
        setResourceId(rs.getString("ResourceId"));
        setIsAccepted(rs.getBoolean("IsAccepted"));
        setIsValid(rs.getBoolean("IsValid"));
        setCNT(rs.getBigDecimal("CNT"));
        setPersistent(true);
        markClean();  
        syncStructs(false);
        autoSaveAllowed = true;
    }


    /**
     * null gives SHKAssignmentsTable.*. Otherwise each column is listed with a table prefix chosen
     * by para; without versioning the trailing comma and space are cut, and with versioning the
     * list ends with the version column instead.
     */
    private static void initColumnsNameString(Boolean para)
    {
        if (para == null)
        {
            columnsNameString = tableName + ".*";
        }
        else
        {
            columnsNameString = "";
            String tName;
            if (para.booleanValue()) 
            {
                tName = "@T@_" + tableName + "_@@.";
            } 
            else 
            {
                tName = "@F@_" + tableName + "_@@.";
            }

            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            columnsNameString += (tName + oidStr + ", ");
            if (versioning)
                columnsNameString += (tName + verStr + ", ");
            columnsNameString += (tName + "Activity" + ", ");
            columnsNameString += (tName + "TheResource" + ", ");
            columnsNameString += (tName + "ActivityId" + ", ");
            columnsNameString += (tName + "ActivityProcessId" + ", ");
            columnsNameString += (tName + "ActivityProcessDefName" + ", ");
            columnsNameString += (tName + "ResourceId" + ", ");
            columnsNameString += (tName + "IsAccepted" + ", ");
            columnsNameString += (tName + "IsValid" + ", ");
            columnsNameString += (tName + "CNT" + ", ");
            if (versioning)
                columnsNameString += (tName + verStr);
            else
                columnsNameString = columnsNameString.substring(0, columnsNameString.length()-2);
        }
    }



    /**
     * Builds the INSERT for the nine data columns, then the OId column when objectIdentityType is
     * 1, then the version column, so type 1 has 11 placeholders and other types 10. Type 2 is
     * prepared through ExtendedDBConnection. Objects deleted in the database are refused.
     */
    public PreparedStatement getInsertStatement( DBConnection conn ) throws SQLException
    {
        if (isDeletedFromDatabase) 
        {
            throw new DBRowUpdateException("Object " + get_OId() + " is already deleted");    
        }    

        PreparedStatement stmt = null;
        String stmtStr = "insert into " + tableName + " ( " + "Activity" + ", " + "TheResource" + ", " + "ActivityId" + ", " + "ActivityProcessId" + ", " + "ActivityProcessDefName" + ", " + "ResourceId" + ", " + "IsAccepted" + ", " + "IsValid" + ", " + "CNT " + (objectIdentityType() == 1? (", "+get_OIdColumnName()) : " ")  + ", " + get_versionColumnName() + " )";

        if (objectIdentityType() == 1) 
            stmtStr += " values ( ?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?" + ", ?, ?)";
        else
            stmtStr += " values ( ?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?" + ", ?)";

        if (objectIdentityType() == 2) 
            stmt = ((ExtendedDBConnection)conn).prepareStatement(stmtStr, true);
        else
            stmt = conn.prepareStatement(stmtStr);

        // Holds the next placeholder index, starting at 1, shared by the setPrepStmtParam helpers,
        // so the bind order must match the column order in stmtStr.
        int[] param = new int[1] ;
        param[0] = 1;

        try {
            // Re-reads the key from a referenced object set through setActivity, so the row stores
            // that object's current OId.
            if (null != valueOfActivity)
                oid_setActivity(valueOfActivity.get_OId().toBigDecimal());
            setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
            if (null != valueOfTheResource)
                oid_setTheResource(valueOfTheResource.get_OId().toBigDecimal());
            setPrepStmtParam_BigDecimal(stmt, param, oid_getTheResource());
            setPrepStmtParam_String(stmt, param, getActivityId());
            setPrepStmtParam_String(stmt, param, getActivityProcessId());
            setPrepStmtParam_String(stmt, param, getActivityProcessDefName());
            setPrepStmtParam_String(stmt, param, getResourceId());
            setPrepStmtParam_boolean(stmt, param, getIsAccepted());
            setPrepStmtParam_boolean(stmt, param, getIsValid());
            setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
            if (objectIdentityType() == 1) 
                setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            // Writes the duplicate's version if present, else the inherited one.
            setPrepStmtParam_int(stmt, param, get_NewVersion());
        } 
        catch (Exception e) 
        {
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementInsertNum();
        return stmt;
    }


    /**
     * Guard for executeLockingStatement, which does nothing unless it is true; doCheck sets it,
     * and doLock and doTouch switch it on only around their lockDO calls, restoring the old value
     * after.
     */
    private boolean _lockDO = false;
    /**
     * Tells executeLockingStatement whether to bump the version: false after doLock, true after
     * doTouch.
     */
    private boolean incrementVersionToo = true;

    public void doCheck( boolean value )
    {
        _lockDO = value;
    }

    /**
     * Nothing happens without a bound transaction. incrementVersionToo false makes
     * executeLockingStatement rewrite the same version, touching the row without a version change.
     */
    public void doLock() throws SQLException
    {
        if (null != transaction) {
            incrementVersionToo = false;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }

    /**
     * Creates the writable duplicate, marks a new value, then sets incrementVersionToo so
     * executeLockingStatement bumps the version.
     */
    public void doTouch() throws SQLException, DatabaseManagerException, com.lutris.appserver.server.sql.ObjectIdException, com.lutris.dods.builder.generator.query.DataObjectException
    {
        if (null != transaction) {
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
     * Issues UPDATE ... SET version = ? WHERE oid = ? AND version = ?. Example: at version 7 with
     * incrementVersionToo, the row goes from 7 to 8 and the object is set to 8; without it, 7 is
     * rewritten and nothing changes locally.
     */
    public void executeLockingStatement(DBConnection conn) throws SQLException 
    {
        if (!_lockDO) {
            return;
        }
        StringBuffer updateStmt = new StringBuffer();
        PreparedStatement stmt = null;
        if (isDeletedFromDatabase) 
        {
            throw new SQLException(tableName + " (" + get_OId() + ") is already deleted, " 
                + "cannot lock it.");
        }    
        int[] param = new int[1] ;
        param[0] = 1;

        try 
        {
            updateStmt.append("Update " + tableName  + " set ");
            updateStmt.append(get_versionColumnName()+ " = ? ");
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and "+ get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt, param, get_Version() + (incrementVersionToo ? 1 : 0));
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt, param, get_Version());
            if (null != stmt) {
                conn.executeUpdate(stmt, "execute update");
                if (incrementVersionToo) set_Version(get_Version()+1);
            }
        } 
        catch (java.lang.Exception e) 
        {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }

    }

    /**
     * Increments the duplicate's version first, so the SET uses the new version and the WHERE
     * checks the old one. Example: stored version 3 gives SET version = 4 ... WHERE oid = ? AND
     * version = 3. Only flagged columns are included, each flag cleared as it is bound; objects
     * deleted in the database are refused.
     */
    public PreparedStatement getUpdateStatement( DBConnection conn ) throws SQLException
    {
        StringBuffer updateStmt = new StringBuffer();

        if (isDeletedFromDatabase) 
        {
            throw new SQLException("Object " + get_OId() + " is already deleted");    
        }    

        data.set_Version( get_Version() + 1);
        int[] param = new int[1] ;
        param[0] = 1;
        PreparedStatement stmt;
        try 
        {
            updateStmt.append("Update " + tableName  + " set ");
            updateStmt.append(get_versionColumnName()+ " = ? " );
            // Placeholders are appended in this order and bound below in the same order; a new
            // column needs both.
            if (changedActivity) updateStmt.append(", Activity = ? ");
            if (changedTheResource) updateStmt.append(", TheResource = ? ");
            if (changedActivityId) updateStmt.append(", ActivityId = ? ");
            if (changedActivityProcessId) updateStmt.append(", ActivityProcessId = ? ");
            if (changedActivityProcessDefName) updateStmt.append(", ActivityProcessDefName = ? ");
            if (changedResourceId) updateStmt.append(", ResourceId = ? ");
            if (changedIsAccepted) updateStmt.append(", IsAccepted = ? ");
            if (changedIsValid) updateStmt.append(", IsValid = ? ");
            if (changedCNT) updateStmt.append(", CNT = ? ");
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt, param, get_Version());
            if (changedActivity)
            {
                if (null != valueOfActivity)
                    oid_setActivity(valueOfActivity.get_OId().toBigDecimal());
                setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
                changedActivity = false;
            }
            if (changedTheResource)
            {
                if (null != valueOfTheResource)
                    oid_setTheResource(valueOfTheResource.get_OId().toBigDecimal());
                setPrepStmtParam_BigDecimal(stmt, param, oid_getTheResource());
                changedTheResource = false;
            }
            if (changedActivityId)
            {
                setPrepStmtParam_String(stmt, param, getActivityId());
                changedActivityId = false;
            }
            if (changedActivityProcessId)
            {
                setPrepStmtParam_String(stmt, param, getActivityProcessId());
                changedActivityProcessId = false;
            }
            if (changedActivityProcessDefName)
            {
                setPrepStmtParam_String(stmt, param, getActivityProcessDefName());
                changedActivityProcessDefName = false;
            }
            if (changedResourceId)
            {
                setPrepStmtParam_String(stmt, param, getResourceId());
                changedResourceId = false;
            }
            if (changedIsAccepted)
            {
                setPrepStmtParam_boolean(stmt, param, getIsAccepted());
                changedIsAccepted = false;
            }
            if (changedIsValid)
            {
                setPrepStmtParam_boolean(stmt, param, getIsValid());
                changedIsValid = false;
            }
            if (changedCNT)
            { 
                setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
                changedCNT = false;
            }
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt, param, get_Version()-1);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementUpdateNum();
        return stmt;
    }

    /**
     * Checks the version in the WHERE clause only when configured, and marks the object deleted in
     * the database as soon as the statement is built.
     */
    public PreparedStatement getDeleteStatement( DBConnection conn ) throws SQLException
    {
        String sql = "";

        if (isDeleteCheckVersion()) sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?";
        else sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ?";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setBigDecimal(1, get_OId().toBigDecimal());
        if (isDeleteCheckVersion()) stmt.setInt(2, get_Version());
        statistics.incrementDeleteNum();
        isDeletedFromDatabase = true;
        return stmt;
    }




    public String toString()
    {
        return toString(1);
    }

    /**
     * Prefixes each line with indentCount copies of ". "; with 2 the prefix is ". . ". Column
     * values are printed only when loaded.
     */
    public String toString(int indentCount)
    {
        String indent = "";
        for(int i = 0; i < indentCount; i++)
        {
            indent += ". ";
        }
        StringBuffer sb=new StringBuffer();
        sb.append(indent+"AssignmentDO:");
        com.lutris.appserver.server.sql.ObjectId oid = get_OId();
        String id = "virgin";
        if ( null != oid )
            id = oid.toString();
        sb.append(" OID="+id+",VERSION=" + get_Version());
        if (this.isLoaded()) {
            sb.append("\n" + indent +  "Activity="+get_DataStruct().getActivity());
            sb.append("\n" + indent +  "TheResource="+get_DataStruct().getTheResource());
            sb.append("\n" + indent +  "ActivityId="+get_DataStruct().getActivityId());
            sb.append("\n" + indent +  "ActivityProcessId="+get_DataStruct().getActivityProcessId());
            sb.append("\n" + indent +  "ActivityProcessDefName="+get_DataStruct().getActivityProcessDefName());
            sb.append("\n" + indent +  "ResourceId="+get_DataStruct().getResourceId());
            sb.append("\n" + indent +  "IsAccepted="+get_DataStruct().getIsAccepted());
            sb.append("\n" + indent +  "IsValid="+get_DataStruct().getIsValid());
            sb.append("\n" + indent +  "CNT="+get_DataStruct().getCNT());
            sb.append("\n" + indent + "SUPER=" + super.toString(indentCount));
        }
        return sb.toString();
    }

    /**
     * Empty hooks that modifyDO calls before writing; they throw nothing here.
     */
    protected void okToCommit() throws RefAssertionException {}

    protected void okToDelete() throws RefAssertionException {}

    /**
     * commit(null) uses the bound transaction, or a private one committed here.
     */
    public void commit() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        commit(null);
    }

    /**
     * Refused for read-only tables. A given transaction must match the bound one; with none given,
     * the bound one is used, or a new one is created, committed and released here, and rolled back
     * on SQL failure with any rollback error put in front of the message.
     */
    public void commit(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        if (cache.getTableConfiguration().isReadOnly()) 
            throw new AssertionDataObjectException("AssignmentDO's cache is read-only. " + "Therefore, DML opertions are not allowed.");

        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try
        {
            if (dbtlocal == null) 
            {
                if (this.get_transaction() == null) 
                {
                    dbtlocal = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(this.get_OriginDatabase());
                    dbtlocal.setDatabaseName(this.get_OriginDatabase());
                    needToCommit = true;
                } 
                else 
                {
                    dbtlocal = transaction;
                }

            }    
            else 
            {
                if ((this.get_transaction() != null)&&!get_transaction().equals(dbt)) {
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }

            this.modifyDO(dbtlocal, false);

            if (needToCommit)
            {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e)
        {
            this.modifyDO(dbt ,false);
        }
        catch (SQLException sqle)
        {
            StringBuffer message = new StringBuffer("Failed to commit DO: ");
            message.append(sqle.getMessage());
            if (needToCommit)
            {
                try
                {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2)
                {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally
        {
            if (needToCommit)
            {
                dbtlocal.release();
            }
        }
    }

    /**
     * Without a transaction argument these use the bound transaction; the forms without a
     * references flag also save dirty referenced objects.
     */
    public void save() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        save(this.get_transaction(), true);
    }

    public void save(boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        save(this.get_transaction(), references);
    }

    public void save(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        save(dbt, true);
    }

    /**
     * Like commit, but passes references on so the caller can skip saving referenced objects.
     */
    public void save(DBTransaction dbt , boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        if (cache.getTableConfiguration().isReadOnly()) 
            throw new AssertionDataObjectException("AssignmentDO's cache is read-only. " + "Therefore, DML opertions are not allowed.");

        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try
        {
            if (dbtlocal == null) 
            {
                if (this.get_transaction() == null) 
                {
                    dbtlocal = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(this.get_OriginDatabase());
                    dbtlocal.setDatabaseName(this.get_OriginDatabase());
                    needToCommit = true;
                } 
                else 
                {
                    dbtlocal = transaction;
                }

            }    
            else 
            {
                if ((this.get_transaction() != null)&&!get_transaction().equals(dbt)) {
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }

            this.modifyDO(dbtlocal, false, references);

            if (needToCommit)
            {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e)
        {
            this.modifyDO(dbt ,false);
        }
        catch (SQLException sqle)
        {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
            message.append(sqle.getMessage());
            if (needToCommit)
            {
                try
                {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2)
                {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally
        {
            if (needToCommit)
            {
                dbtlocal.release();
            }
        }
    }

    /**
     * The delete forms default to a root deletion.
     */
    public void delete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        delete(this.get_transaction(), true);
    }

    public void delete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        delete(dbt, true);
    }

    public void unDelete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        unDelete(this.get_transaction() );
    }

    /**
     * rootDO is stored for modifyDO, which clears the transaction's deleted-object list after a
     * root deletion.
     */
    public void delete(DBTransaction dbt, boolean rootDO) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {

        isRootDeleteNode = rootDO;

        if (cache.getTableConfiguration().isReadOnly()) 
        {
            throw new AssertionDataObjectException("AssignmentDO's cache is read-only. " + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try
        {

            if (dbtlocal == null) 
            {
                if (this.get_transaction() == null) 
                {
                    dbtlocal = org.enhydra.dods.DODS.getDatabaseManager().createTransaction(this.get_OriginDatabase());
                    dbtlocal.setDatabaseName(this.get_OriginDatabase());
                    needToCommit = true;
                } 
                else 
                {
                    dbtlocal = transaction;
                }
            }    
            else 
            {
                if ((this.get_transaction() != null)&&!get_transaction().equals(dbtlocal)) {
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            this.modifyDO(dbtlocal, true);
            if (needToCommit)
            {
                dbtlocal.commit();
            }
        }
        catch (DataObjectException e)
        {
            this.modifyDO(dbt ,true);
        }
        catch (SQLException sqle)
        {
            StringBuffer message = new StringBuffer("Failed to delete DO: ");
            message.append(sqle.getMessage());
            if (needToCommit)
            {
                try
                {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2)
                {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally
        {
            if (needToCommit)
            {
                dbtlocal.release();
            }
        }
    }

    /**
     * Clears the deleted state and marks the object non-persistent so modifyDO inserts the row
     * again; a DataObjectException restores the deleted, persistent state.
     */
    public void unDelete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        if (cache.getTableConfiguration().isReadOnly()) 
        {
            throw new AssertionDataObjectException("AssignmentDO's cache is read-only. " + "Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try
        {
            if (dbtlocal == null) 
            {
                if (this.get_transaction() == null) 
                {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(this.get_OriginDatabase());
                    dbtlocal.setDatabaseName(this.get_OriginDatabase());
                    needToCommit = true;
                } 
                else 
                {
                    dbtlocal = transaction;
                }

            }    
            else 
            {
                if ((this.get_transaction() != null)&&!get_transaction().equals(dbtlocal)) {
                    throw new DatabaseManagerException("DO didn't belong this transaction.");
                }
            }
            this.setDeleted(false);
            this.isDeletedFromDatabase = false;
            this.persistent = false;
            this.modifyDO(dbtlocal, false);
            if (needToCommit)
            {
                dbtlocal.commit();
            }
            this.isDeletedFromDatabase = false;
        }
        catch (DataObjectException e)
        {
            this.persistent = true;
            this.setDeleted(true);
        }
        catch (SQLException sqle)
        {
            StringBuffer message = new StringBuffer("Failed to undelete DO: ");
            message.append(sqle.getMessage());
            if (needToCommit)
            {
                try
                {
                    dbtlocal.rollback();
                }
                catch (SQLException sqle2)
                {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally
        {
            if (needToCommit)
            {
                dbtlocal.release();
            }
        }
    }

    /**
     * Empty per-reference hooks called before a dirty referenced object is saved.
     */
    protected void okToCommitActivity(ActivityDO member) throws RefAssertionException {}

    protected void okToDeleteActivity(ActivityDO member) throws RefAssertionException {}

    protected void okToCommitTheResource(ResourceDO member) throws RefAssertionException {}

    protected void okToDeleteTheResource(ResourceDO member) throws RefAssertionException {}

    /**
     * Defaults to saving dirty referenced objects.
     */
    protected void modifyDO(DBTransaction dbt, boolean delete) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        modifyDO(dbt, delete, true);
    }

    /**
     * Calls the commit or delete hook and resolves the transaction as commit does; a delete
     * registers this object as deleted first. A write with references needs both referenced
     * objects present and distinct from this one, and saves a dirty one first in the same
     * transaction. Then the row is updated when persistent or inserted otherwise.
     */
    protected void modifyDO(DBTransaction dbt, boolean delete , boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    {
        if (delete)
        {
            okToDelete();
        }
        else
        {
            okToCommit();
        }

        boolean ownTransaction = false;
        try
        {
            DatabaseManager dbm = null;

            if (null == dbt) {
                if (null == this.get_transaction()) {
                    dbm = org.enhydra.dods.DODS.getDatabaseManager();
                    dbt = dbm.createTransaction(this.get_OriginDatabase());
                    dbt.setDatabaseName(this.get_OriginDatabase());
                    ownTransaction = true;
                } else {
                    dbt = transaction;
                }
            } else {
                if ((this.get_transaction() != null)&&!get_transaction().equals(dbt)) {
                    throw new DatabaseManagerException("DO doesn't belong this transaction.");
                }
            }
            if (null == dbt)
            {
                throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
            }
            if (delete)
            {
                _tr_(dbt).addDeletedDO(this);
            }
            else if (references)
            {

                ActivityDO Activity_DO = getActivity();
                if (null == Activity_DO || equals(Activity_DO)) throw new RefAssertionException("Cannot commit AssignmentDO ( " + this.toString() + " ) because "
                        + "Activity is not allowed to be null.");
                // This object's dirty mark is cleared around the referenced save and put back with
                // markNewValue after it.
                if (Activity_DO.isDirty()) {
                    boolean tmpDirty = true;
                    if (isDirty())
                    {
                        markClean();
                        tmpDirty = false;
                    }

                    okToCommitActivity(Activity_DO);
                    if (!getConfigurationAdministration().getTableConfiguration().isReadOnly())
                    {
                        Activity_DO.save(dbt);
                        if (!tmpDirty) markNewValue();
                    }

                }
                ResourceDO TheResource_DO = getTheResource();
                if (null == TheResource_DO || equals(TheResource_DO)) throw new RefAssertionException("Cannot commit AssignmentDO ( " + this.toString() + " ) because "
                        + "TheResource is not allowed to be null.");
                if (TheResource_DO.isDirty()) {
                    boolean tmpDirty = true;
                    if (isDirty())
                    {
                        markClean();
                        tmpDirty = false;
                    }

                    okToCommitTheResource(TheResource_DO);
                    if (!getConfigurationAdministration().getTableConfiguration().isReadOnly())
                    {
                        TheResource_DO.save(dbt);
                        if (!tmpDirty) markNewValue();
                    }

                }
            }
            if (delete)
            {
                // setDeleted follows the transaction's delete; a root deletion then clears the
                // transaction's deleted-object list.
                dbt.delete(this);
                setDeleted(true);
                if (this.isRootDeleteNode)
                {
                    _tr_(dbt).resetDeletedDOs();

                }
            }
            else if (isLoaded() || isAutoSaveCreateVirgin())
            {
                // Persistent objects are updated and others inserted; objects neither loaded nor
                // covered by auto-save-on-create skip this step.
                if (isPersistent())
                {
                    dbt.update(this);
                }
                else
                {
                    dbt.insert(this);
                }
            }

            if (ownTransaction)
            {
                dbt.commit();
            }
        }
        catch (SQLException sqle)
        {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
            message.append(sqle.getMessage());
            if (ownTransaction)
            {
                try
                {
                    dbt.rollback();
                }
                catch (SQLException sqle2)
                {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        }
        finally
        {
            if (ownTransaction)
            {
                dbt.release();
            }
        }
    }


    /**
     * Sets or clears all nine change flags; used after inserts, updates and row copies, and by
     * cloneUnique.
     */
    private void changedFlags_set(boolean value)
    {
        changedActivity = value;
        changedTheResource = value;
        changedActivityId = value;
        changedActivityProcessId = value;
        changedActivityProcessDefName = value;
        changedResourceId = value;
        changedIsAccepted = value;
        changedIsValid = value;
        changedCNT = value;
    }


}
