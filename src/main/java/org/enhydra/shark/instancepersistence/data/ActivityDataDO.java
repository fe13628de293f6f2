/*
 * Maps rows of the SHKActivityData table, each holding one variable value of an activity, onto
 * data objects that share one per-class DataStructCache. The static initializer registers the
 * class with an optional transaction factory and reads driver properties. It then builds the cache
 * and either loads it or flags it for asynchronous loading. An instance keeps a read-only
 * originalData struct, the one the cache holds, and a writable duplicate, data, made by the first
 * setter; getters prefer data. Setters raise per-column changed flags that getUpdateStatement
 * turns into a version-guarded UPDATE, and the finalize callbacks then fold data back into
 * originalData and the cache.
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
import com.lutris.dods.builder.generator.dataobject.XMLDataEnvelope;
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
import javax.transaction.Status;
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
 * Data object for table SHKActivityData, which keeps the variable values of activities.
 */
public class ActivityDataDO extends GenericDO implements ActivityDataDOI, Serializable {
    /**
     * Writable copy of the row. It stays null until checkLoad(true) duplicates originalData, which
     * every setter does first. While it exists, get_Data, get_Version and the getters read it
     * instead of originalData. syncStructs promotes it to originalData after a successful insert
     * or update, and reload, dumpData and syncStructs set it back to null.
     */
    private ActivityDataDataStruct data = null;

    /**
     * The same name is used in the SQL text built below, in cache handles of the form
     * database.SHKActivityData.oid, and in the configuration sections
     * DB.<database>.SHKActivityData read by readCacheConfiguration.
     */
    public final static String tableName = "SHKActivityData";

    /**
     * Static field initializers run in the order they appear, so this table must be declared
     * before PrimaryKey and the column constants that are built on it.
     */
    public final static RDBTable table = new RDBTable(tableName);

    /**
     * Tri-state switch read from the OrderedResultSet driver property. Null is the default and the
     * oldStyle value: columns are selected as SHKActivityData.* and ceInternal(ResultSet,
     * DBTransaction) builds DOs with the ResultSet constructor. TRUE or FALSE select a prefixed
     * column list in initColumnsNameString and make ceInternal build the DO by its OId first, then
     * fill it from the row.
     */
    private static Boolean useOrderedWithTable = null;

    /**
     * When true, initFromResultSet reads VariableValueXML through getBinaryStream and decodes
     * bytes. When false, it reads the column through getCharacterStream.
     */
    private static boolean useBinaryStreamForLongvarchar = false;

    /**
     * Select list prepared by initColumnsNameString. It has no access modifier, so other classes
     * of this package can read it.
     */
    static String columnsNameString = null;

    /**
     * Lazily cached identity type from the table configuration. The value -1 means it has not been
     * read yet; objectIdentityType replaces it on first use.
     */
    private static int objectIdentityType = -1;

    /**
     * Set by the static initializer when the cache reports a non-negative asynchronous load
     * priority. __refreshCache and __enableCaching clear it once a load has run.
     */
    private static boolean asynchCacheLoadNeeded = false;

    /**
     * Starts true. calculateCacheParameters clears it when the table row count reaches the
     * configured simple-cache row count limit.
     */
    private static boolean simpleCacheUsed = true;

    /**
     * Primary key column, named by get_primaryKeyName(). The refresh(String) and
     * ceInternal(RDBRow) paths select and read it, and ceInternal(RDBColumnValue) checks that a
     * value belongs to it.
     */
    public final static RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());

    protected final static boolean notUsingOId = false;

    /**
     * Assigned from the cache by get_statistics, which the static initializer calls before any DO
     * exists. ceInternal and the statement builders increment its counters.
     */
    protected static Statistics statistics = null;

    /**
     * Single cache shared by all instances. It also serves as the ConfigurationAdministration
     * returned by getConfigurationAdministration, and makeVisible and makeInvisible cast it to
     * QueryCache. calculateCacheParameters may replace it with the object returned by
     * UpdateConfigurationAdministration.
     */
    protected static DataStructCache cache = null;

    /**
     * Decided by __refreshCache and __enableCaching from FullCacheCountLimit and the initial cache
     * size. It feeds the empty-struct check in addToCache and the lazy-versus-eager loading choice
     * in ceInternal(ObjectId, DBTransaction).
     */
    protected static boolean isFullCacheNeeded = false;

    /**
     * Cache persistence root directory, read in readCacheConfiguration and passed to
     * ActivityDataQuery by saveCaches and _loadCaches.
     */
    private static String rootCache = null;

    /**
     * JNDI lookup name of the JTA transaction manager. __beginTx fills it on first use, and
     * __endTx reuses it, so __endTx depends on an earlier __beginTx.
     */
    protected static String __tmln = null;

    /**
     * Set by disableCaching. __enableCaching does nothing unless this is true.
     */
    private static boolean isDisabledCaching = false;

    /**
     * Logical database name. Null means not yet chosen; get_logicalDBName then falls back to the
     * database manager's default database.
     */
    private static String logicalDbName = null;

    /**
     * Driver-dependent helper read from the logical database. isBlobAccessSpecial decides whether
     * VariableValue is written and read through insertBlob and readBlob instead of plain statement
     * parameters.
     */
    static DriverDependencies tweak = null;

    /**
     * String form of the OId, stored by set_OId. equals, hashCode and get_Handle read it directly,
     * so those need set_OId to have run.
     */
    private String __the_handle;

    /**
     * Set by modifyDO when deleting, and by finalizeInsert when the insert of a non-persistent DO
     * fails. Cleared by unDelete and undo.
     */
    protected boolean deleted = false;

    /**
     * Owning transaction. setTransaction assigns it only while it is null, so a DO keeps the first
     * transaction it was given.
     */
    private DBTransaction transaction = null;

    /**
     * initFromResultSet sets this to false while it feeds row values through the public setters,
     * so the doAutoSave those setters trigger does nothing during loading. The virgin constructors
     * also check it before auto-saving.
     */
    private boolean autoSaveAllowed = true;

    static {
        // Reflective registration. When the ExtendedTxFactory class is on the classpath, its
        // static registerDO receives the table name, this class name, an empty array and an array
        // naming ActivityDO. A missing class or missing method is ignored silently.
        try {
            Class registerClass = Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory");
            // new String[0].getClass() yields the String[] class, so the looked-up signature is
            // (String, String, String[], String[]).
            Method m = registerClass.getMethod("registerDO", String.class, String.class, new String[0].getClass(), new String[0].getClass());
            // A static method is invoked, so the target argument is null.
            m.invoke(null, "SHKActivityData", "org.enhydra.shark.instancepersistence.data.ActivityDataDO", new String[0],
                new String[] { "org.enhydra.shark.instancepersistence.data.ActivityDO" });
        } catch (ClassNotFoundException cnfex) {
            // no transaction factory available, registration is skipped
        } catch (IllegalAccessException e) {
            System.err.println("Oops!" + e);
        } catch (InvocationTargetException e) {
            System.err.println("Oops!" + e);
        } catch (IllegalArgumentException e) {
            System.err.println("Oops!" + e);
        } catch (SecurityException e) {

        } catch (NoSuchMethodException e) {
            // registerDO is not available
        }

        //set logical database name from props or conf file
        try {

            // Every driver property below is read from this default logical database.
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
            String dbName = logicalDbName;

            // Default before the property is read. Only the values true and false, in any letter
            // case, change it; any other value is logged and the default stays.
            useBinaryStreamForLongvarchar = false;

            try {
                // findLogicalDatabase is cast to StandardLogicalDatabase to reach the driver
                // properties. A DatabaseManagerException is logged and the default is kept.
                String useBinaryStreamStr = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverProperty(
                    "UseBinaryStreamForLongvarchar");

                if (useBinaryStreamStr != null) {
                    if (useBinaryStreamStr.equalsIgnoreCase("true")) {
                        useBinaryStreamForLongvarchar = true;
                    } else
                        if (useBinaryStreamStr.equalsIgnoreCase("false")) {
                            useBinaryStreamForLongvarchar = false;
                        } else {
                            printMsg(7, "ActivityDataDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
                        }
                }
            } catch (DatabaseManagerException ex) {
                printMsg(7, "ActivityDataDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
            }

            // Reset to the oldStyle default before the OrderedResultSet property is read.
            useOrderedWithTable = null;
            try {

                // The property values map as follows: oldStyle gives null, withPrefix gives TRUE,
                // noPrefix gives FALSE. If the property is absent, the null default is used for
                // the column list. Any other value is only logged, and useOrderedWithTable stays
                // null.
                String orderedResultSetStr = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverProperty(
                    "OrderedResultSet");

                if (orderedResultSetStr != null) {
                    if (orderedResultSetStr.equalsIgnoreCase("oldStyle")) {
                        useOrderedWithTable = null;
                        initColumnsNameString(useOrderedWithTable);
                    } else
                        if (orderedResultSetStr.equalsIgnoreCase("withPrefix")) {
                            useOrderedWithTable = new Boolean(true);
                            initColumnsNameString(useOrderedWithTable);
                        } else
                            if (orderedResultSetStr.equalsIgnoreCase("noPrefix")) {
                                useOrderedWithTable = new Boolean(false);
                                initColumnsNameString(useOrderedWithTable);
                            } else {
                                printMsg(7, "ActivityDataDO : Invalid value for OrderedResultSet parameter. Using default. ");
                            }
                } else {
                    initColumnsNameString(useOrderedWithTable);
                }
                // tweak is read inside this try, so it is set only when this logical database
                // lookup succeeds.
                tweak = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDriverDependencies();
            } catch (DatabaseManagerException ex) {
                printMsg(7, "ActivityDataDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }

            //set cache implementation class from configuration, and create cache

            XMLConfig dodsConf = Common.getDodsConf();
            // The cache implementation is chosen in this order: the database configuration's
            // QueryCacheImplClass, then CacheJar together with CacheClassName from the DODS
            // configuration, then the built-in QueryCacheImpl.
            String cacheClassPath = null;
            String cacheClassName = null;

            String queryCacheImplClass = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();

            try {
                if (queryCacheImplClass == null) {
                    cacheClassPath = dodsConf.getText("CacheJar");
                    cacheClassName = dodsConf.getText("CacheClassName");

                    // Both CacheJar and CacheClassName must be present to load a class through its
                    // own class path; if either is missing, the built-in implementation is used.
                    if (cacheClassPath == null || cacheClassName == null) {
                        //default cache from default package
                        cache = new QueryCacheImpl();
                    } else {
                        //load from class path
                        MultiClassLoader loader = new MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);

                        Class cacheClass = loader.loadClass(cacheClassName);
                        // The first instance serves only as a factory. Its newInstance() result
                        // becomes the working cache.
                        cache = (DataStructCache) cacheClass.newInstance();
                        cache = (DataStructCache) cache.newInstance();
                    }
                } else {
                    // The configured class is loaded with the ordinary class loader, then
                    // instantiated in the same two steps as the jar path.
                    Class cacheClass = Class.forName(queryCacheImplClass);
                    cache = (DataStructCache) cacheClass.newInstance();
                    cache = (DataStructCache) cache.newInstance();
                }
            } catch (Exception ex) {
            }

            // Any exception above is swallowed, so past this point cache is never null and at
            // worst is the built-in implementation.
            if (cache == null) {
                //default in case of failure
                cache = new QueryCacheImpl();
            }

            // The configuration must be read before statistics, cache parameters and loading,
            // because all of them take limits and sizes from the configured cache.
            // readCacheConfiguration throws when caching is disabled, and the outer catch then
            // skips the rest of the initialization.
            readCacheConfiguration(get_logicalDBName());
            get_statistics();
            // This may switch the cache to asynchronous loading or turn off the simple query
            // cache, depending on the table row count. It therefore runs before the priority check
            // below.
            calculateCacheParameters();
            // A non-negative priority defers loading to an asynchronous loader through
            // asynchCacheLoadNeeded. Otherwise the cache loads now, on the initializing thread.
            if (getAsynchLoadPriority() >= 0) {
                asynchCacheLoadNeeded = true;
            } else {
                // Administration index 0 is the data-struct cache, as the debug output in
                // ceInternal labels it. A maximum size of 0 means that cache holds nothing.
                if (0 != cache.getCacheAdministration(0).getMaxCacheSize()) {
                    DODS.getLogChannel(Thread.currentThread()).write(6,
                        "Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ActivityDataDO");
                    refreshCache();
                    DODS.getLogChannel(Thread.currentThread()).write(6,
                        "Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ActivityDataDO");
                } else {
                    // With a maximum size of 0, refreshCache skips every query. It only refreshes
                    // statistics and clears asynchCacheLoadNeeded.
                    refreshCache();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Database name stored in the current struct. The constructors set it from the transaction's
     * database name or from the logical database name.
     */
    public String get_OriginDatabase() {
        return ((CoreDataStruct) (ActivityDataDataStruct) get_Data()).get_Database();
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the transaction of this DO.
     */
    public DBTransaction get_transaction() {
        // Null for DOs created without a transaction, for example by
        // createCopy(ActivityDataDataStruct) or by the no-argument constructor.
        return transaction;
    }

    /**
     * Sets transaction to the DO.
     * 
     * @param trans the transaction that we want to assign to this DO.
     * @return the value indicating is transaction assigned successfully.
     */
    protected boolean setTransaction(DBTransaction trans) {
        // The result is true when trans is now the DO's transaction, either newly assigned or
        // already equal by equals. It is false when a different transaction is already set, and
        // that transaction is kept.
        boolean isOK = false;

        // A null trans on a DO without a transaction leaves the field null and still reports true.
        if ((get_transaction() == null)) {
            transaction = trans;
            isOK = true;
        } else {
            if (get_transaction().equals(trans)) {
                isOK = true;
            }
        }

        return isOK;
    }

    /**
     * Gets the read-only status of this object and returns it.
     * 
     * @return true is read only object, otherwise false.
     */
    public boolean isReadOnly() {
        // Read from the shared table configuration, so all instances of the class report the same
        // value.
        return getConfigurationAdministration().getTableConfiguration().isReadOnly();
    }

    /**
     * Returns the object identity type from the table configuration.
     */
    public int objectIdentityType() {
        // The identity type is fetched once and then served from the static field.
        // getInsertStatement tests it for 1, which adds the OId column and its parameter, and for
        // 2, which prepares the statement through ExtendedDBConnection.
        if (objectIdentityType == -1) {
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        }

        return objectIdentityType;
    }

    /**
     * Sets the data structure.
     */
    public void set_Data(Object data) {
        // The argument is cast to ActivityDataDataStruct, so any other type throws
        // ClassCastException.
        this.data = (ActivityDataDataStruct) data;
    }

    /**
     * stores the original data of data struct 
     */
    public void originalData_set(Object value) {
        // The struct is stored by reference. createCopy relies on this to share one struct among
        // copies and the cache.
        originalData = (ActivityDataDataStruct) value;
    }

    /**
     * Returns the changed data if present, otherwise the original data.
     */
    public Object get_Data() {
        // While a writable copy exists, this returns it, so getters see unsaved changes.
        // originalData_get returns the last saved state instead.
        return (null != data) ? data : originalData;
    }

    /**
     * gets the data struct in typed form
     */
    public ActivityDataDataStruct getDataStruct() {
        // Same result as get_DataStruct, under a second name.
        return get_DataStruct();
    }

    /**
     * gets the data struct in typed form
     */
    public ActivityDataDataStruct get_DataStruct() {
        return (ActivityDataDataStruct) get_Data();
    }

    /**
     * gets the original data
     */
    public Object originalData_get() {
        // State as last loaded or saved, without the changes held in data.
        return originalData;
    }

    /**
     * Loads data if not in memory and optionally creates a writable copy.
     */
    private void checkLoad(boolean duplicateToo) throws DataObjectException {
        // Data is loaded when no original exists or the current struct is marked empty. Any
        // failure, including a row not found, is rethrown as DataObjectException carrying the OId.
        if ((null == originalData) || get_DataStruct().isEmpty()) {
            try {
                loadData();
            } catch (Exception e) {
                throw new DataObjectException("Unable to load data for ActivityDataDO " + "id=" + get_OId() + ", error = ", e);
            }
        }

        // Setters pass true. A DO whose delete statement has already been prepared refuses
        // modification here.
        if (duplicateToo) {
            if (isDeletedFromDatabase) {
                throw new DataObjectException(
                    "Object " + get_OId() + " is deleted");
            }
            // The duplicate is made only once. Later setters keep writing into the same copy until
            // syncStructs promotes it, so all unsaved column changes accumulate in one struct.
            if (null == data) {
                // The duplicate is made writable, while originalData stays read-only because the
                // shared cache holds it.
                data = ((ActivityDataDataStruct) originalData).duplicate();
                data.readOnly = false;
            }
        }
    }

    /**
     * hidden constructor for publicly available VIRGIN DOs, not in the database
     */

    protected ActivityDataDO(boolean is_view) throws ObjectIdException, DatabaseManagerException {
        // View DOs are built by createCopy. They get their struct from the caller afterwards, so
        // no database is set on them here.
        super(is_view);

        // With the TransactionCheck database option on, creation without a transaction is logged
        // together with a stack trace of the caller. View DOs omit the database, OId and version
        // from the message.
        if (isTransactionCheck()) {
            printMsg(4, "DO without transaction context is created :"
                + (is_view ? "" : " Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: " + get_Handle()
                    + ", version: " + get_Version()) + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    /**
     * hidden constructor for publicly available DOs in the database - with transaction id
     */

    protected ActivityDataDO(boolean is_view, DBTransaction dbTrans) throws ObjectIdException, DatabaseManagerException {
        // Shared pattern of the transaction-aware constructors: bind the transaction, take its
        // database name as origin, and register the DO in the transaction cache.
        super(is_view);

        setTransaction(dbTrans);

        // The transaction's database name wins. If the transaction or its name is missing, the
        // logical database name is used, so the origin database is never left unset here.
        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = (dbTrans).getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }

        get_DataStruct().set_Database(originDatabase);
        // Registering the DO lets ceInternal and retrieveFromTxCache later hand out this same
        // instance for its cache handle within the transaction.
        addToTransactionCache(this, dbTrans);
    }

    /**
     * protected constructor for un-published VIRGIN DOs, not in the database
     */

    protected ActivityDataDO() throws ObjectIdException, DatabaseManagerException {
        // A virgin DO without a transaction takes the logical database as its origin.
        super(false);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4, "DO without transaction context is created :" + " Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: "
                + get_Handle() + ", version: " + get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        // Auto-save of a new virgin DO also needs the AutoSaveCreateVirgin database option and a
        // bound transaction. A failed save is only logged, so the constructor still returns the
        // DO.
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && (null != transaction)) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                printMsg(7, "Failed to AutoSave virgin DO: " + get_OriginDatabase() + " ActivityDataDO class\n");
            }
        }
    }

    /**
     * protected constructor for un-published VIRGIN DOs, not in the database - With transaction id.
     */

    protected ActivityDataDO(DBTransaction dbTrans) throws ObjectIdException, DatabaseManagerException {
        // Virgin DO bound to the given transaction. Its origin database follows the same fallback
        // as the other transaction-aware constructors.
        super(false);

        setTransaction(dbTrans);

        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = (dbTrans).getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
        // With AutoSaveCreateVirgin set, the new row is saved at once in the given transaction
        // without cascading to references. A failed save is logged, not thrown.
        if (autoSaveAllowed && isAutoSaveCreateVirgin() && (null != transaction)) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                printMsg(7, "Failed to AutoSave virgin DO: " + get_OriginDatabase() + " ActivityDataDO class\n");
            }
        }
    }

    /**
     * Loaded means an original struct exists and the current struct is not marked empty. toString,
     * writeXMLProperties and ceInternal(ResultSet, DBTransaction) rely on this test.
     */
    public boolean isLoaded() {
        return (null != originalData) && !get_DataStruct().isEmpty();
    }

    /**
     * Fill data into data structure.
     */
    public void loadData() throws SQLException, ObjectIdException, DataObjectException {
        // When originalData is missing, a fresh struct is made, unless a writable copy exists and
        // is still empty. The OId is copied in from __the_handle only when there is no writable
        // copy either; this is how reload followed by a getter recovers its identity.
        if ((null == originalData) && ((null == get_DataStruct()) || !get_DataStruct().isEmpty())) {
            originalData = new ActivityDataDataStruct();
            if ((null == data) && (null != __the_handle)) {
                originalData.set_OId(new ObjectId(__the_handle));
            }
        }

        // A virgin DO without an OId, or a DO that is not persistent yet, has no row to read, and
        // the method returns without querying.
        ObjectId id = get_OId();

        if (null == id) {
            return;
        }

        if (!isPersistent()) {
            return;
        }

        // The query runs in this DO's own transaction, which may be null.
        ActivityDataQuery query = new ActivityDataQuery(get_transaction());

        query.setQueryOId(id);
        // The OId is the primary key, so a second match means duplicate keys. That case surfaces
        // as ObjectIdException.
        query.requireUniqueInstance();
        try {
            query.setLoadData(true);

            // setLoadData(true) makes the query return a DO with its data filled. Its structs are
            // then shared into this DO.
            ActivityDataDO obj = query.getNextDO();

            if (null == obj) {
                throw new DataObjectException("ActivityDataDO DO not found for id=" + id);
            }
            // Copies the loaded DO's state and shares its structs by reference, so this DO sees
            // the freshly read values.
            makeIdentical(obj);
        } catch (NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

    /**
     * protected constructor for un-published DOs in the database
     */

    protected ActivityDataDO(ObjectId id) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {
        // DO for an existing OId, without a transaction. The origin database is the logical
        // database.
        super(id);

        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4, "DO without transaction context is created :" + " Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: "
                + get_Handle() + ", version: " + get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    /**
     * protected constructor for un-published DOs in the database - with transaction id
     */

    protected ActivityDataDO(ObjectId id, DBTransaction dbTrans) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {
        // Used by createDO(ObjectId, DBTransaction) from ceInternal. The DO is registered in the
        // transaction cache so later lookups with the same handle return it.
        super(id);

        setTransaction(dbTrans);

        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = (dbTrans).getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }

        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }

    /**
     * Returns the statistic information for this class cache
     * 
     * @return Statistics object for this class caches
     */
    public static Statistics get_statistics() {
        // Each call re-reads the statistics object from the cache and stores it in the static
        // field used by the counters.
        statistics = cache.getStatistics();
        return statistics;
    }

    /**
     * Refreshes the statistic information for this class cache
     */
    public static void refreshStatistics() {
        cache.refreshStatistics();
    }

    /**
     * Returns the used logical databases.
     */
    public static String[] getUsedLogicalDatabases() {
        // Same result as get_UsedLogicalDatabases.
        return get_UsedLogicalDatabases();
    }

    public static String[] get_UsedLogicalDatabases() {
        // The class works with one logical database, so the array has exactly one element.
        String[] names = { get_logicalDBName() };
        return names;
    }

    /**
     * Reads the table and cache configuration for this class cache from the configuration file.
     */
    public static void readCacheConfiguration(String database) throws CacheObjectException {
        // Throws when caching is disabled; the static initializer's outer catch then ends
        // initialization early.
        if (getConfigurationAdministration().isDisabled()) {
            throw new CacheObjectException("Caching is disabled");
        }

        Config tableConfig = null;
        Config cacheConfig = null;

        // Section names are built from the database and table names. For example, database mydb
        // gives DB.mydb.SHKActivityData and DB.mydb.SHKActivityData.cache. A missing section is
        // logged and passed on as null.
        try {
            tableConfig = (Config) ((StandardDatabaseManager) DODS.getDatabaseManager()).getConfig().getSection(
                "DB." + database + "." + tableName);
        } catch (Exception ex) {
            printMsg(7, " ActivityDataDO class\n : Using default configuration for '" + tableName + "' table");
        }

        try {
            cacheConfig = (Config) ((StandardDatabaseManager) DODS.getDatabaseManager()).getConfig().getSection(
                "DB." + database + "." + tableName + ".cache");
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : Using default cache configuration for '" + tableName + "' table");
        }
        // The cache reads its settings from the two sections it is given.
        cache.readConfiguration(tableConfig, cacheConfig, database);
        // The persistence root is read last. saveCaches and _loadCaches pass it on to
        // ActivityDataQuery.
        rootCache = ((StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().getCachePersistenceRoot();
    }

    /**
     * Returns is needed asynch loading of this class cache
     * 
     * @return boolean asynchCacheLoadNeeded
     */
    public static boolean isAsynchCacheLoadNeeded() {
        return asynchCacheLoadNeeded;
    }

    /**
     * Returns priority for asynch loading of this class cache
     * 
     * @return int Priority
     */
    public static int getAsynchLoadPriority() {
        // The static initializer and calculateCacheParameters treat a negative value as
        // synchronous loading and any value of 0 or more as asynchronous.
        return cache.getAsynchLoadPriority();
    }

    /**
     * Whether the simple query cache is used.
     */
    public static boolean isSimpleCacheUsed() {
        // Returns the flag that calculateCacheParameters clears when the table is too large for
        // the simple query cache.
        return simpleCacheUsed;
    }

    /**
     * Returns the table name used for caching.
     * 
     * @return tableName
     */
    public static String getCacheDodsTableName() {
        return tableName;
    }

    /**
     * Get the configuration administration of this DO
     * 
     * @return cache
     */
    public static ConfigurationAdministration getConfigurationAdministration() {
        // The cache object itself is returned, so configuration changes act on the live cache.
        return cache;
    }

    /**
     * Begins a JTA transaction if JTA is configured and no transaction is running.
     */
    protected static boolean __beginTx(String ldb) {
        // JTA is used when DB.<ldb>.JTA is true; when that key is absent, defaults.JTA decides,
        // and false is the final default. The method returns true only if it began a new
        // transaction, which tells the caller to call __endTx. A running transaction, a null
        // manager or any exception, which is logged, gives false.
        try {
            if (false == DODS.getDatabaseManager().getConfig().getBoolean("DB." + ldb + ".JTA",
                DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                return false;
            }

            // The manager's JNDI name is resolved once from the logical database configuration and
            // reused on later calls.
            if (null == __tmln) {
                DatabaseConfiguration lDbConf = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(ldb))
                    .getDatabaseConfiguration();
                __tmln = lDbConf.getXaTransactionManagerLookupName();
            }

            TransactionManager tm = (TransactionManager) new InitialContext().lookup(__tmln);

            if (null == tm) {
                return false;
            }

            // An existing JTA transaction is joined rather than nested. Returning false here keeps
            // the caller from committing a transaction it did not start.
            if (Status.STATUS_NO_TRANSACTION != tm.getStatus()) {
                return false;
            }

            // JTA measures this timeout in seconds. It must be set before begin for the new
            // transaction to pick it up.
            tm.setTransactionTimeout(4800);
            tm.begin();
            return true;
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }

        return false;
    }

    /**
     * Commits the current JTA transaction, logging any exception.
     */
    protected static void __endTx() {
        // Relies on __tmln having been filled by a preceding __beginTx. Commit failures are logged
        // and not rethrown, so callers continue as if the commit succeeded.
        try {
            TransactionManager tm = (TransactionManager) new InitialContext().lookup(__tmln);
            tm.commit();
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
    }

    /**
     * Save all caches.
     */
    public static void saveCaches() {
        // Writes the cache contents under the persistence root through ActivityDataQuery.
        ActivityDataQuery.saveCache(rootCache);
    }

    /**
     * Loads the caches from the cache persistence root.
     */
    private static void _loadCaches() {
        // Reads the cache contents back from the persistence root through ActivityDataQuery.
        // enableCaching reaches this through loadCaches.
        ActivityDataQuery.loadCache(rootCache);
    }

    /**
     * Loads caches, within a JTA transaction if one is configured.
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    public static void loadCaches() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // The finally block commits only a JTA transaction opened here, even when loading throws.
        // A transaction opened by the caller is left alone.
        boolean localTx = false;
        try {
            // When enableCaching calls this, its own JTA transaction is already running, so
            // __beginTx returns false here and only the outer call commits.
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "LOAD cache started utx:" + localTx);
            _loadCaches();

        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * RefreshCache it call __refreshCache on JTA environment.
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    public static void refreshCache() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // Same wrapper as loadCaches. The static initializer reaches the actual loading through
        // this method.
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "REFRESH cache started utx:" + localTx);
            __refreshCache();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * RefreshCache should be called when we want to refresh cache.
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    private static void __refreshCache() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // The data-struct administration, index 0, is refreshed before its size and the
        // initial-load settings are read for this load.
        getConfigurationAdministration().getCacheAdministration(0).refresh();

        // Initial load query from the configuration. Null means no preload, an asterisk means all
        // rows, and any other text is used as a WHERE clause.
        String querySnt = cache.getInitialQueryCache();

        // The three timing settings are applied below only when positive, so 0 or a negative value
        // leaves the query's own defaults.
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

        // A maximum size of 0 skips all loading. Only the statistics refresh and the flag reset at
        // the end run.
        if (maxSize != 0) {
            // The full-cache decision depends on FullCacheCountLimit. A limit of 0 means a full
            // cache is never needed. A negative limit means it is always needed. A positive limit
            // needs a row count: with a limit of 1000, a table of 250 rows gives true and one of
            // 1000 rows gives false.
            cache.checkFull();
            if (cache.isFull()) {
                if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                    isFullCacheNeeded = false;
                } else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
                    // The count runs in a temporary transaction that is always released in the
                    // finally block, even if the count fails.
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {
                        // The temporary transaction's own cache is emptied before use, so the
                        // count and the load start from an empty transaction cache.
                        tmpTransaction = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());

                        ((CachedDBTransaction) tmpTransaction).getTransactionCache().getCacheContent().clear();

                        ActivityDataQuery query = new ActivityDataQuery(tmpTransaction);

                        if (queryTimeoutCacheInit > 0) {
                            query.set_QueryTimeout(queryTimeoutCacheInit);
                        }
                        if (queryTimeLimitCacheInit > 0) {
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if (maxExecuteTimeCacheInit > 0) {
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }

                        try {
                            numOfRows = query.getCount();
                        } catch (NonUniqueQueryException ex) {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } finally {
                        if (tmpTransaction != null) {
                            tmpTransaction.release();
                        }
                    }
                    // The comparison is strict: a row count equal to the limit already turns full
                    // caching off.
                    if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) {
                        isFullCacheNeeded = true;
                    } else {
                        isFullCacheNeeded = false;
                    }
                } else {
                    isFullCacheNeeded = true;
                }
            }

            // Without an initial query there is no preload, and the cache fills only as DOs are
            // read.
            if (querySnt != null) {
                DBTransaction tmpTransaction = null;
                try {
                    // Loading uses its own temporary transaction, released in the finally block
                    // whatever the outcome.
                    tmpTransaction = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());

                    ((CachedDBTransaction) tmpTransaction).getTransactionCache().getCacheContent().clear();

                    ActivityDataQuery query = new ActivityDataQuery(tmpTransaction);

                    if (queryTimeoutCacheInit > 0) {
                        query.set_QueryTimeout(queryTimeoutCacheInit);
                    }
                    if (queryTimeLimitCacheInit > 0) {
                        query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    }
                    if (maxExecuteTimeCacheInit > 0) {
                        query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                    }
                    query.hitDatabase();
                    // A positive initial size replaces maxSize when it is smaller, or when maxSize
                    // is negative, meaning unbounded. Only part of the table is then loaded, so
                    // full caching is switched off. For example, maxSize 5000 and initial size
                    // 1000 load at most 1000 rows.
                    int initMaxSize = 0;
                    if (cache.getInitialDSCacheSize() > 0) {
                        initMaxSize = cache.getInitialDSCacheSize();
                    }
                    if (((initMaxSize > 0) && ((initMaxSize < maxSize) || (maxSize < 0)))) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }

                    // A negative maxSize is passed as -1, which the loader takes as no row limit.
                    int maxAbs = (maxSize > 0) ? maxSize : -1;
                    try {
                        query.setMaxRows(maxAbs);
                    } catch (NonUniqueQueryException nuEx) {
                        System.err.println("NonUniqueQueryException in refreshCache() method :" + " too many rows were      found.");
                    }

                    // An asterisk loads every row. Any other text narrows the load with an added
                    // WHERE clause.
                    if (!querySnt.equals("*")) {
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }

                    // A positive initial fetch size is applied, and the cursor type and
                    // concurrency come from the table configuration, before the query runs.
                    try {
                        if (cache.getInitialCacheFetchSize() > 0) {
                            query.set_FetchSize(cache.getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                        query.setLoadData(true);
                        // This single getNextDO call runs the query. The object it returns is
                        // discarded.
                        query.getNextDO();
                    } catch (NonUniqueQueryException ex) {
                        throw new ObjectIdException("Duplicate ObjectId");
                    }
                } finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
            }
        }
        // Runs even when maxSize is 0, so statistics are fresh after every refresh.
        cache.refreshStatistics();
        asynchCacheLoadNeeded = false; // cache is loaded now, no asynch load needed anymore
    }

    /**
     * DisableCaching needed when we want to disable cache.
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    public static void disableCaching() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // Saving happens before disabling, while the cache still has its content. It runs only
        // when the manager's CachePersistenceOnDisableCaching option is on.
        boolean save = ((StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
        if (save) { // save caches to disk
            saveCaches();
        }

        // The flag lets a later enableCaching know the cache was switched off through this method.
        isDisabledCaching = true;
        // Only the data-struct administration, index 0, is disabled here.
        getConfigurationAdministration().getCacheAdministration(0).disable();
    }

    public static void enableCaching() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7, "ENABLE cache started utx:" + localTx);
            __enableCaching();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * EnableCaching needed when we disable cache and now we want to enable cache, so we can read from
     * database(configuration condition). If we can save cache(on disk, configuration condition), then
     * now we must load them from disk(file) to cache.
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    public static void __enableCaching() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // This follows the same full-cache decision and initial load as __refreshCache, without
        // refreshing the administration or calling checkFull first. It acts only after
        // disableCaching.
        if (isDisabledCaching) {
            getConfigurationAdministration().getCacheAdministration(0).enable();

            // The maximum size is read after enabling. A value of 0 skips reloading, as in
            // __refreshCache.
            int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
            int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
            int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
            int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

            if (maxSize != 0) {
                // Full-cache mode is decided from FullCacheCountLimit: 0 turns it off, a negative
                // value turns it on, and a positive value compares it with a fresh row count.
                if (cache.isFull()) {
                    if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                        isFullCacheNeeded = false;
                    } else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
                        int numOfRows = 0;
                        DBTransaction tmpTransaction = null;
                        try {
                            tmpTransaction = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());

                            ((CachedDBTransaction) tmpTransaction).getTransactionCache().getCacheContent().clear();

                            ActivityDataQuery query = new ActivityDataQuery(tmpTransaction);

                            if (queryTimeoutCacheInit > 0) {
                                query.set_QueryTimeout(queryTimeoutCacheInit);
                            }
                            if (queryTimeLimitCacheInit > 0) {
                                query.setQueryTimeLimit(queryTimeLimitCacheInit);
                            }
                            if (maxExecuteTimeCacheInit > 0) {
                                query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                            }

                            try {
                                numOfRows = query.getCount();
                            } catch (NonUniqueQueryException ex) {
                                throw new ObjectIdException("Duplicate ObjectId");
                            }
                        } finally {
                            if (tmpTransaction != null) {
                                tmpTransaction.release();
                            }
                        }
                        if (numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) {
                            isFullCacheNeeded = true;
                        } else {
                            isFullCacheNeeded = false;
                        }
                    } else {
                        isFullCacheNeeded = true;
                    }
                }

                // The initial query is read only when maxSize is not 0. Null skips the reload, an
                // asterisk reloads all rows, and any other text becomes a WHERE clause.
                String querySnt = cache.getInitialQueryCache();

                if (querySnt != null) {
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());

                        ((CachedDBTransaction) tmpTransaction).getTransactionCache().getCacheContent().clear();

                        ActivityDataQuery query = new ActivityDataQuery(tmpTransaction);

                        if (queryTimeoutCacheInit > 0) {
                            query.set_QueryTimeout(queryTimeoutCacheInit);
                        }
                        if (queryTimeLimitCacheInit > 0) {
                            query.setQueryTimeLimit(queryTimeLimitCacheInit);
                        }
                        if (maxExecuteTimeCacheInit > 0) {
                            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                        }
                        query.hitDatabase();

                        int initMaxSize = 0;

                        if (cache.getInitialDSCacheSize() > 0) {
                            initMaxSize = cache.getInitialDSCacheSize();
                        }
                        if (((initMaxSize > 0) && ((initMaxSize < maxSize) || (maxSize < 0)))) {
                            isFullCacheNeeded = false;

                            maxSize = initMaxSize;
                        }

                        int maxAbs = (maxSize > 0) ? maxSize : -1;
                        try {
                            query.setMaxRows(maxAbs);
                        } catch (NonUniqueQueryException nuEx) {
                            System.out.println("NonUniqueQueryException in enableCache() method :" + " too many rows were found.");
                        }

                        if (!querySnt.equals("*")) {
                            QueryBuilder builder = query.getQueryBuilder();
                            builder.addWhere(querySnt);
                        }
                        try {
                            if (cache.getInitialCacheFetchSize() > 0) {
                                query.set_FetchSize(cache.getInitialCacheFetchSize());
                            }
                            query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(), cache.getTableConfiguration().getInitCachesResultSetConcurrency());
                            query.setLoadData(true);
                            query.getNextDO();
                        } catch (NonUniqueQueryException ex) {
                            throw new ObjectIdException("Duplicate ObjectId");
                        }
                    } finally {
                        if (tmpTransaction != null) {
                            tmpTransaction.release();
                        }
                    }

                }
            }
            // The asynchronous flag is cleared even when maxSize was 0 and nothing was reloaded.
            asynchCacheLoadNeeded = false; // cache is loaded now, no asynch load needed anymore
            // With cache persistence configured, disableCaching wrote the cache to disk.
            // loadCaches reads it back after the database reload, so disk content is added last.
            boolean save = ((StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
            if (save) { // load caches from disk
                loadCaches();
            }
        }
    }

    /**
     * addToCache
     */
    public synchronized static void addToCache(ActivityDataDataStruct newDS) {
        // with a full cache an empty DS must not be added
        if (newDS.isEmpty() && cache.isFull() && isFullCacheNeeded) {
            // In full-cache mode a missing cache entry settles whether a row exists, so an empty
            // struct is refused. This is thrown as an Error after logging, not as a checked
            // exception.
            Error err = new Error("empty DS");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }

        // only read only data goes to cache
        if (!newDS.readOnly) {
            // Only read-only structs may enter the shared cache, because cached structs are handed
            // to many DOs. syncStructs sets readOnly before it calls this.
            Error err = new Error("not read only goes to Hollywood");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }

        // Adds the struct to the shared cache once both checks have passed.
        cache.addDataStruct(newDS);
    }

    /**
     * addToCache
     */
    public void addToCache() {
        // Adds this DO's original struct, never its writable copy.
        addToCache((ActivityDataDataStruct) originalData_get());
    }

    /**
     * updateCache
     */
    public synchronized static ActivityDataDataStruct updateCache(ActivityDataDataStruct updDS) {
        // If the cache already holds a struct for the same row, that instance comes back.
        // Otherwise the argument is returned.
        ActivityDataDataStruct ret = (ActivityDataDataStruct) cache.updateDataStruct(updDS);

        return ((ret == null) ? updDS : ret); // cached struct if present, otherwise updDS itself
    }

    /**
     * updateCache
     */
    public void updateCache() {
        // Called from syncStructs after a successful insert or update. The cache is updated with
        // the promoted original struct.
        updateCache((ActivityDataDataStruct) originalData_get());
    }

    /**
     * deleteFromCache
     */
    public synchronized static ActivityDataDataStruct deleteFromCache(ActivityDataDataStruct data) {
        // Removes the struct from the shared cache and returns the same struct the caller passed
        // in.
        cache.deleteDataStruct(data);
        return data;
    }

    /**
     * removeFromCache
     */
    public synchronized static void removeFromCache(String dbName, String handle) {
        // The handle has the same form as get_CacheHandle. For example, database mydb and handle
        // 1000001 give mydb.SHKActivityData.1000001.
        String cacheHandle = dbName + "." + tableName + "." + handle;
        cache.removeDataStruct(cacheHandle);
    }

    /**
     * deleteFromCache
     */
    public void deleteFromCache() {
        // Called from finalizeDelete after a successful delete.
        deleteFromCache((ActivityDataDataStruct) originalData_get());
    }

    /**
     * removeFromCache
     */
    public synchronized static ActivityDataDataStruct removeFromCache(ActivityDataDataStruct data) {
        // Returns what the cache's removeDataStruct returns, cast to the struct type.
        return (ActivityDataDataStruct) cache.removeDataStruct(data);
    }

    /**
     * Removes the data of a persistent DO from cache.
     */
    public void evict() {
        // A DO that is not persistent has nothing in the shared cache, so it is skipped.
        if (isPersistent()) {
            removeFromCache((ActivityDataDataStruct) originalData_get());
        }
    }

    /**
     * try to remove data from cache
     */
    public static void evict(ActivityDataDataStruct[] DSs) {
        // Each struct is removed in array order through removeFromCache.
        for (int i = 0; i < DSs.length; i++) {
            removeFromCache(DSs[i]);
        }
    }

    /**
     * removes data from cache by rowhandles
     */
    public static void evict(String dbName, String[] handles) {
        // A null handle array is ignored. Otherwise each handle is removed under the given
        // database name.
        if (handles != null) {
            for (int i = 0; i < handles.length; i++) {
                removeFromCache(dbName, handles[i]);
            }
        }
    }

    /**
     * calculated during Cache Load if we need change Strategy during Load
     * 
     * @throws SQLException SQLException
     * @throws DatabaseManagerException DatabaseManagerException
     * @throws ObjectIdException ObjectIdException
     * @throws DataObjectException DataObjectException
     */
    private static void calculateCacheParameters() throws
        SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

        // Runs only when the data-struct cache can hold rows. It counts the table once, in a
        // temporary transaction, and only if either row-count limit is positive.
        int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
        if (maxSize != 0) {
            int numOfRows = 0;

            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();

            // Both limits are checked against the same count, so the table is counted once at
            // most.
            if ((synchLoadRowCountLimit > 0) || (simpleCacheRowCountLimit > 0)) {
                DBTransaction tmpTransaction = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());
                ActivityDataQuery query = new ActivityDataQuery(tmpTransaction);
                try {
                    numOfRows = query.getCount();
                } catch (NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                } finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }

                // A table of at least synchLoadRowCountLimit rows, with no asynchronous priority
                // configured yet, gets one set from the row count. The cache reference is replaced
                // with the returned object.
                if (synchLoadRowCountLimit > 0) {
                    if ((numOfRows >= synchLoadRowCountLimit) && (getAsynchLoadPriority() < 0)) {
                        cache = (DataStructCache) UpdateConfigurationAdministration.setAsynchLoadPriority(cache, numOfRows);
                    }
                }
                // For example, with a limit of 10000, a table of 12000 rows clears simpleCacheUsed
                // and sets the simple query cache size to 0.
                if (simpleCacheRowCountLimit > 0) {
                    if (numOfRows >= simpleCacheRowCountLimit) {
                        simpleCacheUsed = false;

                        // Administration index 1 is the simple query cache, as the debug output in
                        // ceInternal labels it.
                        CacheAdministration simpleCache = cache.getCacheAdministration(1);
                        simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
                    }
                }
            }
        }
    }

    /**
     * Re-reads the row from the database into this DO. Any failure is rethrown as
     * DataObjectException.
     */
    public void refresh() throws DataObjectException {
        try {
            loadData();
        } catch (Exception e) {
            throw new DataObjectException("Unable to load data for ActivityDataDO " + "id=" + get_OId() + ", error = ", e);
        }
    }

    /**
     * DOs are refreshed in array order. The first failure stops the loop and propagates.
     */
    public static void refresh(ActivityDataDO[] DOs) throws DataObjectException {
        for (int i = 0; i < DOs.length; i++) {
            DOs[i].refresh();
        }
    }

    /**
     * Evicts from the shared cache every row matching the WHERE text; nothing is reloaded here.
     * Failures inside become a QueryException, which the outer catch reports on standard output,
     * so the caller sees no exception.
     */
    public static void refresh(String querySnt) throws QueryException {
        try {
            // Only the primary key is selected, which is enough to build each row's cache handle.
            QueryBuilder qb = new QueryBuilder();
            qb.select(PrimaryKey);
            qb.addWhere(querySnt);
            String database = get_logicalDBName();
            try {
                RDBRow row;
                // The loop runs until getNextRow returns null.
                while (null != (row = qb.getNextRow())) {
                    BigDecimal objId = row.get(PrimaryKey).getBigDecimal();
                    String handle = objId.toString();
                    removeFromCache(database, handle);
                }
            } catch (Exception e) {
                throw new QueryException(" Query Exception occured,");
            }
        } catch (Exception ex) {
            System.out.println("Error in refresh(String) of DO object.");
        }
    }

    /**
     * Creates a virgin ActivityDataDO. If JTA is configured for the logical database, a new transaction is
     * created for it.
     * 
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     */
    public static ActivityDataDO createVirgin() throws DatabaseManagerException, ObjectIdException {
        // When JTA is configured for the logical database, the new DO gets a freshly created
        // transaction. Configuration or SQL errors fall through to a DO without a transaction.
        try {
            if (true == DODS.getDatabaseManager().getConfig().getBoolean("DB." + get_logicalDBName() + ".JTA",
                DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false))) {
                return new ActivityDataDO(((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName()));
            }
        } catch (ConfigException e) {
        }
        catch (SQLException e) {}
        // A DO without a transaction; the constructor's auto-save step needs a bound transaction.
        return new ActivityDataDO();
    }

    /**
     * Create ActivityDataDO with virgin and transaction id.
     * 
     * @param dbTrans Transaction id
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     */
    public static ActivityDataDO createVirgin(DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        // The new DO is bound to the given transaction and registered in its cache.
        return new ActivityDataDO(dbTrans);
    }

    /**
     * Create exist ActivityDataDO object for some ObjectID
     * 
     * @param bd ObjectId object
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    public static ActivityDataDO createExisting(BigDecimal bd) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {
        // A null database name means the logical database. A null transaction lets
        // publicCreateExisting open a JTA transaction if one is configured.
        return publicCreateExisting(null, bd, null);
    }

    /**
     * Returns already created object.
     * 
     * @param bd ObjectId object
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    public static ActivityDataDO ceInternal(BigDecimal bd) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // A null key yields null rather than an exception. Otherwise the key is wrapped in an
        // ObjectId and looked up without a transaction.
        if (null == bd) {
            return null;
        }
        return ceInternal(new ObjectId(bd));
    }

    /**
     * Create exist ActivityDataDO object for some ObjectID and transaction.
     * 
     * @param bd ObjectId object
     * @param dbTrans Transaction id
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    public static ActivityDataDO createExisting(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {

        return publicCreateExisting(null, bd, dbTrans);
    }

    /**
     * Create exist ActivityDataDO object from handle.
     * 
     * @param handle Handle is Primary Key
     * @returns ActivityDataDO object
     */
    public static ActivityDataDO createExisting(String handle) {
        ActivityDataDO ret = null;
        try {
            // A handle that is not a number throws NumberFormatException, which is logged, so for
            // example abc returns null.
            BigDecimal bd = new BigDecimal(handle);
            ret = publicCreateExisting(null, bd, null);
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : Create existing failed");
        }
        return ret;
    }

    /**
     * Same parsing as createExisting(String), but it goes through the cache-aware ceInternal
     * instead of a database query. A handle that fails to parse gives null.
     */
    public static ActivityDataDO ceInternal(String handle) {
        ActivityDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = ceInternal(bd);
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : Create existing failed");
        }
        return ret;
    }

    /**
     * Create exist ActivityDataDO object from handle and transaction ID
     * 
     * @param handle Handle is Primary Key
     * @param dbTrans Transaction id
     * @returns ActivityDataDO object
     */
    public static ActivityDataDO createExisting(String handle, DBTransaction dbTrans) {
        // As createExisting(String), but the query runs in the given transaction.
        ActivityDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = publicCreateExisting(null, bd, dbTrans);
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : Create existing failed");
        }
        return ret;
    }

    /**
     * Transaction-aware variant of ceInternal(String). Any failure is logged and returns null.
     */
    public static ActivityDataDO ceInternal(String handle, DBTransaction dbTrans) {
        ActivityDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = ceInternal(bd, dbTrans);
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : Create existing failed");
        }
        return ret;
    }

    /**
     * Returns already created object with trasaction ID
     * 
     * @param bd ObjectId object
     * @param dbTrans Transaction id
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    public static ActivityDataDO ceInternal(BigDecimal bd, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException,
        DatabaseManagerException {
        // A null key yields null. Otherwise the lookup goes through ceInternal(ObjectId,
        // DBTransaction).
        if (null == bd) {
            return null;
        }
        return ceInternal(new ObjectId(bd), dbTrans);
    }

    /**
     * Returns already created object, or makes a new one.
     * 
     * @param id ObjectId object
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    protected static ActivityDataDO ceInternal(ObjectId id) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // Delegates with no transaction, so the transaction cache lookup is skipped.
        if (null == id) {
            return null;
        }

        return ceInternal(id, null);
    }

    /**
     * Returns already created object from the transaction cache, or makes a new one.
     * 
     * @param id ObjectId object
     * @param dbTrans Transaction id
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    public static ActivityDataDO ceInternal(ObjectId id, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException,
        DatabaseManagerException {
        // Lookup order: transaction cache, then a new DO, then the shared cache for its data, then
        // lazy or eager loading. isNewDO records whether the DO came from the transaction cache,
        // so that an existing DO's state is left untouched.
        boolean isNewDO = true;
        if (null == id) {
            return null;
        }
        // The handle always uses the logical database name. For example, OId 1000001 in mydb gives
        // mydb.SHKActivityData.1000001.
        String cacheHandle = get_logicalDBName() + "." + tableName + "." + id.toString();
        ActivityDataDO ret = null;
        ActivityDataDataStruct data = null;
        // Only a CachedDBTransaction with an active transaction cache can supply an existing
        // instance.
        if ((null != dbTrans) && (null != (((CachedDBTransaction) dbTrans).getTransactionCache()))) { // we have transaction context and caches
                                                                                                     // for it
            ret = (ActivityDataDO) (((CachedDBTransaction) dbTrans).getTransactionCache()).getDOByHandle(cacheHandle);
            isNewDO = (ret == null);
        }

        // A fresh DO is created only if the transaction cache had none. Its constructor registers
        // it there, so later calls find it.
        if (ret == null) {
            ret = (ActivityDataDO) createDO(id, dbTrans);
        }

        // An empty DO takes the shared cache's read-only struct by reference, so no query is
        // needed when the row is cached.
        if (ret.get_DataStruct().isEmpty()) {
            data = findCachedObjectByHandle(cacheHandle);

            if (data != null) {
                ret.originalData_set(data);
            } else {

                // A handle starting with null. means the logical database name was null; this is
                // logged together with a stack trace.
                if (cacheHandle.startsWith("null.")) {
                    DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
                } else {

                    // The cache sizes and content are dumped only in full-cache mode and when log
                    // level 7 is enabled.
                    if (cache.isFull() && isFullCacheNeeded && DODS.getLogChannel().isEnabled(7)) {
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
        // Only newly created DOs are marked persistent, because an OId lookup stands for an
        // existing row.
        if (isNewDO) {
            ret.setPersistent(true);
        }

        // With lazy loading configured and the cache not authoritative, loading is deferred to the
        // first getter's checkLoad and counted in statistics. Otherwise a still-empty DO is loaded
        // now, which throws if the row does not exist.
        if (cache.getTableConfiguration().isLazyLoading() && (!cache.isFull() || !isFullCacheNeeded)) {
            statistics.incrementLazyLoadingNum();
        } else {
            if (ret.get_DataStruct().isEmpty()) {
                ret.loadData();
            }
        }
        // New DOs start clean, so no update is issued for them unless a setter changes something.
        if (isNewDO) {
            ret.markClean();
        }
        return ret;
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param rs ResultSet object
     * @returns ActivityDataDO object
     */
    protected static ActivityDataDO ceInternal(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // A null result set yields null. Without a transaction there is no transaction cache to
        // search, so each call constructs a new DO from the current row.
        if (null == rs) {
            return null;
        }

        ActivityDataDO ret = null;

        // The constructor reads every column of the current row.
        ret = new ActivityDataDO(rs);

        return ret;
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param rs ResultSet object
     * @param dbTrans Transaction object
     * @returns ActivityDataDO object
     */
    protected static ActivityDataDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException,
        DatabaseManagerException {

        if (null == rs) {
            return null;
        }

        ActivityDataDO ret = null;

        // The OId column is read first to build the handle for the transaction cache lookup.
        BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());
        String cacheHandle = get_logicalDBName() + "." + tableName + "." + tmpOid;
        // Only a CachedDBTransaction with an active transaction cache is searched for an existing
        // instance.
        if ((null != dbTrans) && (null != (((CachedDBTransaction) dbTrans).getTransactionCache()))) { // we have transaction context and caches
                                                                                                     // for it
            ret = (ActivityDataDO) (((CachedDBTransaction) dbTrans).getTransactionCache()).getDOByHandle(cacheHandle);
        }

        // An instance already in the transaction is reused. It is filled from the row only if not
        // yet loaded, so unsaved changes of a loaded DO are kept.
        if (null != ret) {
            if (!ret.isLoaded()) {
                ret.initFromResultSet(rs);
            }
            return ret;
        }

        // With an ordered result set, the DO is built by OId and then filled from the row. The
        // ResultSet constructor path also locks the DO in the transaction.
        if (useOrderedWithTable != null) { // using new OrderedResultSet
            ret = new ActivityDataDO(new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        } else { // not new OrderedResultSet
            // The ResultSet constructor reads the row, registers the DO in the transaction cache
            // and calls lockDO when a transaction is given.
            ret = new ActivityDataDO(rs, dbTrans);
        }
        return ret;
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param row RDBRow object
     * @returns ActivityDataDO object
     */
    protected static ActivityDataDO ceInternal(RDBRow row) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // A null row yields null. Otherwise the primary key column is read and passed to
        // ceInternal(RDBColumnValue).
        if (null == row) {
            return null;
        }

        RDBColumnValue pk = null;
        try {
            // row.get throws when the row lacks the primary key column. Any such exception becomes
            // the DataObjectException below.
            pk = row.get(PrimaryKey);

            return ceInternal(pk);
        } catch (Exception e) {
            // This message covers every failure in the try block, including failures of the nested
            // ceInternal call.
            throw new DataObjectException("Cannot create ActivityDataDO, row does not contain ActivityDataDO primary key.");
        }
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param row RDBRow object
     * @param dbTrans Transaction object
     * @returns ActivityDataDO object
     */

    protected static ActivityDataDO ceInternal(RDBRow row, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException,
        DatabaseManagerException {
        if (null == row) {
            return null;
        }

        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);

            return ceInternal(pk, dbTrans);
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ActivityDataDO, row does not contain ActivityDataDO primary key.");
        }
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param pk RDBColumnValue object
     * @returns ActivityDataDO object
     */
    protected static ActivityDataDO ceInternal(RDBColumnValue pk) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // The value must belong to PrimaryKey; a value from another column is refused.
        if (null == pk) {
            return null;
        }

        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException("Cannot create ActivityDataDO, RDBColumnValue is not ActivityDataDO.PrimaryKey.");
        }

        BigDecimal bd = null;
        try {
            // A value that cannot be read as a BigDecimal is reported as a bad primary key.
            bd = pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ActivityDataDO, bad primary key.");
        }

        // A SQL NULL key yields null.
        if (null == bd) {
            return null;
        }

        return ceInternal(bd);
    }

    /**
     * Returns already created object, or make new one no insert in db
     * 
     * @param pk RDBColumnValue object
     * @param dbTrans Transaction object
     * @returns ActivityDataDO object
     */
    protected static ActivityDataDO ceInternal(RDBColumnValue pk, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException,
        DatabaseManagerException {
        // Same checks as ceInternal(RDBColumnValue), then the lookup goes through the given
        // transaction.
        if (null == pk) {
            return null;
        }

        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException("Cannot create ActivityDataDO, RDBColumnValue is not ActivityDataDO.PrimaryKey.");
        }

        BigDecimal bd = null;
        try {
            bd = pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException("Cannot create ActivityDataDO, bad primary key.");
        }

        if (null == bd) {
            return null;
        }

        return ceInternal(bd, dbTrans);
    }

    /**
     * create copy of existing elsewhere object
     * 
     * @param data ActivityDataDataStruct - coresponded object
     * @return new object filled up with data.
     */
    public static ActivityDataDO createCopy(ActivityDataDataStruct data) throws DatabaseManagerException, ObjectIdException {
        // The DO is a view that shares the given struct as its originalData without copying it. A
        // later setter works on a duplicate, so the shared struct stays unchanged.
        ActivityDataDO ret = new ActivityDataDO(true);
        ret.originalData_set(data);
        return ret;
    }

    /**
     * create copy of existing elsewhere object
     * 
     * @param data ActivityDataDataStruct - coresponded object
     * @param dbTrans - with tansaction id.
     * @return new object filled up with data.
     */
    public static ActivityDataDO createCopy(ActivityDataDataStruct data, DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        // Unlike the variant without a transaction, the copy is also registered in the transaction
        // cache and marked clean.
        ActivityDataDO ret = new ActivityDataDO(true, dbTrans);
        ret.originalData_set(data);
        ret.markClean();
        return ret;
    }

    /**
     * create copy of existing elsewhere object
     * 
     * @param orig ActivityDataDO - coresponded object
     * @return new object filled up with data.
     */
    public static ActivityDataDO createCopy(ActivityDataDO orig) throws DatabaseManagerException, ObjectIdException {
        // A null original yields null. If the original has no originalData, the result is a bare
        // view DO without data.
        if (null == orig) {
            return null;
        }
        // The copy shares the original's struct, transaction and persistent flag. Pending changes
        // held in the original's data are not copied.
        ActivityDataDO ret = new ActivityDataDO(true);
        if (null != orig.originalData_get()) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            // The transaction field is assigned directly here, so the copy joins the original's
            // transaction without setTransaction's checks.
            ret.transaction = orig.transaction;
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * create copy of existing elsewhere object
     * 
     * @param orig ActivityDataDO - coresponded object
     * @param dbTrans - with tansaction id.
     * @return new object filled up with data.
     */
    public static ActivityDataDO createCopy(ActivityDataDO orig, DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
        if (null == orig) {
            return null;
        }
        // The copy is bound to dbTrans rather than to the original's transaction.
        ActivityDataDO ret = new ActivityDataDO(true, dbTrans);
        if (null != orig.originalData_get()) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * Both structs are dropped. On the next getter, checkLoad calls loadData, which rebuilds the
     * struct from __the_handle and re-reads the row.
     */
    public void reload() {
        data = null;
        originalData = null;
    }

    /**
     * Throws DatabaseManagerException if set_OId has never run for this DO.
     */
    public String get_Handle() throws DatabaseManagerException {
        if (null == __the_handle) {
            throw new DatabaseManagerException("ID not set ");
        }
        return __the_handle;
    }

    /**
     * Format is database.table.handle; the transaction cache and shared cache key entries the same
     * way.
     */
    public String get_CacheHandle() throws DatabaseManagerException {
        String ret = get_OriginDatabase() + "." + getTableName() + "." + get_Handle();
        return ret;
    }

    /**
     * Factory used by ceInternal; the DO is created without a transaction.
     */
    public static GenericDO createDO(ObjectId oid) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {
        return new ActivityDataDO(oid);
    }

    /**
     * Factory used by ceInternal; the DO is bound to dbTrans and registered in its transaction
     * cache.
     */
    public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {
        return new ActivityDataDO(oid, dbTrans);
    }

    /**
     * A DO without a handle never matches, even against a null argument.
     */
    public boolean hasMatchingHandle(String handle) {
        boolean ret = false;

        if (null == __the_handle) {
            return false;
        }
        ret = __the_handle.equals(handle);
        return ret;
    }

    /**
     * Searches the cache of this DO's own transaction. Without a transaction or transaction cache,
     * the result is null.
     */
    public ActivityDataDO findTransactionCachedObjectByHandle(String cacheHandle) {
        if (null == cacheHandle) {
            return null;
        }

        if ((get_transaction() != null) && (((CachedDBTransaction) get_transaction()).getTransactionCache() != null)) {
            return (ActivityDataDO) (((CachedDBTransaction) get_transaction()).getTransactionCache()).getDOByHandle(cacheHandle);
        } else {
            return null;
        }
    }

    /**
     * Looks up the shared per-class cache by handle; a null handle yields null.
     */
    public static ActivityDataDataStruct findCachedObjectByHandle(String cacheHandle) {
        if (null == cacheHandle) {
            return null;
        }

        return (ActivityDataDataStruct) cache.getDataStructByHandle(cacheHandle);
    }

    /**
     * References are shared, not copied, so this DO and orig see the same structs until one of
     * them makes a writable duplicate.
     */
    protected void makeIdentical(ActivityDataDO orig) {
        super.makeIdentical(orig);
        this.originalData = orig.originalData;
        this.data = orig.data;
    }

    /**
     * The writable copy's version wins, because getUpdateStatement raises the version there before
     * the update runs.
     */
    public int get_Version() {
        return (null != data) ? ((ActivityDataDataStruct) data).get_Version() : super.get_Version();
    }

    /**
     * Same rule as get_Version: the writable copy's version when present, otherwise the inherited
     * version.
     */
    public int get_NewVersion() {
        if (null != data) {
            return ((ActivityDataDataStruct) data).get_Version();
        } else {
            return super.get_Version();
        }
    }

    /**
     * A version lower than the current one is refused, and only a stack trace is printed. For
     * example, at version 5, a value of 4 is ignored while 6 is stored, in data if present,
     * otherwise in the inherited field.
     */
    public void set_Version(int _ver) {
        if (_ver < get_Version()) {
            new Throwable("WOW, (" + get_OId() + ") oldVer:" + get_Version() + ", new one is " + _ver).printStackTrace();
        } else
            if (null != data) {
                ((ActivityDataDataStruct) data).set_Version(_ver);
            } else {
                super.set_Version(_ver);
            }
    }

    /**
     * The argument is not used. doTouch raises the version through the locking statement instead,
     * and failures are only logged.
     */
    public void set_NewVersion(int _ver) {
        try {
            doTouch();
        } catch (Exception e) {
            printMsg(7, " ActivityDataDO class\n : can't set new version ");
        }
    }

    /**
     * checkLoad(true) runs only when no copy exists yet, so that one is created; otherwise data is used as it is.
     */
    public void makeReadOnly() {
        // If no writable copy exists, one is made first, so only the copy is flagged and the
        // cached originalData stays unchanged.
        if (null == data) {
            try {
                checkLoad(true);
            } catch (Exception ex) {
                printMsg(7, " MakeReadOnly failed: Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: " + this.get_OId()
                    + ", version: " + get_Version() + " \n");
                new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        // Marks the writable copy read-only.
        data.readOnly = true;
    }

    /**
     * Same as makeReadOnly, but the writable copy is flagged writable.
     */
    public void makeReadWrite() {
        if (null == data) {
            try {
                checkLoad(true);
            } catch (Exception ex) {
                printMsg(7, " MakeReadWrite failed: Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: " + this.get_OId()
                    + ", version: " + get_Version() + " \n");
                new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
        }
        data.readOnly = false;
    }

    /**
     * The key uses the transaction's database name rather than the logical one. Null arguments or
     * a missing transaction cache give null.
     */
    public static ActivityDataDO retrieveFromTxCache(CachedDBTransaction cbt, Object handle) {
        if ((null != handle) && (null != cbt) && (null != cbt.getTransactionCache())) {
            String key = cbt.getDatabaseName() + "." + tableName + "." + handle.toString();
            return (ActivityDataDO) (cbt.getTransactionCache()).getDOByHandle(key);
        }
        return null;
    }

    /**
     * The OId comes from the current struct, so a writable copy's OId takes precedence.
     */
    public ObjectId get_OId() {
        return get_DataStruct().get_OId();
    }

    /**
     * When no struct exists, an original is created so the OId has somewhere to live.
     */
    protected void set_OId(ObjectId _oId) {
        if (get_DataStruct() == null) {
            originalData = new ActivityDataDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        // The handle is stored before the DO is registered in the transaction cache.
        this.__the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());
    }

    /**
     * Clone unique ActivityDataDO object
     * 
     * @return Object
     * @exception DatabaseManagerException,
     *                ObjectIdException
     */
    public synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException {
        // The clone is a virgin DO in the same transaction. It receives a duplicate of this DO's
        // current data, keeps its own OId and starts at version 0.
        ActivityDataDO _clone = new ActivityDataDO(get_transaction()); // the clone is a virgin DO
        try {
            // Loads this DO's data first if it is missing, without making a writable copy.
            checkLoad(false);

            // Takes the writable copy when present, otherwise the original, so the clone also
            // carries unsaved changes.
            ActivityDataDataStruct toClone = (null != get_Data()) ? (ActivityDataDataStruct) get_Data()
                : (ActivityDataDataStruct) originalData_get();
            if (null != toClone) {
                _clone.set_Data(toClone.duplicate());
                ((ActivityDataDataStruct) _clone.get_Data()).set_OId(((ActivityDataDataStruct) _clone.originalData_get()).get_OId());
                ((ActivityDataDataStruct) _clone.get_Data()).set_Version(0);
                changedFlags_set(true);
            }
        } catch (Exception e) {
            printMsg(7, " cloneUnique failed: Database: " + get_OriginDatabase() + " ActivityDataDO class, oid: " + this.get_Handle()
                + ", version: " + get_Version() + " \n");
            new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        return _clone;
    }

    /**
     * True after a delete through modifyDO or a failed insert of a new DO.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean flag) {
        deleted = flag;
    }

    /**
     * Handling after insert execution.
     * 
     * @param success
     */
    public void finalizeInsert(boolean success) {
        // A failed insert of a DO that is not yet persistent marks it deleted, so it is not
        // treated as a live row.
        if (!success) {
            // a failed insert of a non-persistent DO marks it as deleted
            if (!isPersistent()) {
                setDeleted(true);
            }
        }
        // The base class runs its own completion first. Only a successful insert then promotes the
        // writable copy and updates the shared cache.
        super.finalizeInsert(success);
        if (success) {
            syncStructs(true);
        }
    }

    /**
     * Handling after update execution.
     * 
     * @param success
     */
    public void finalizeUpdate(boolean success) {

        // After a successful update, the written values become the original and the shared cache
        // is updated.
        super.finalizeUpdate(success);
        if (success) {
            syncStructs(true);
        }
    }

    /**
     * Handling after delete execution.
     * 
     * @param success
     */
    public void finalizeDelete(boolean success) {

        // After a successful delete, the struct is dropped from the shared cache.
        super.finalizeDelete(success);
        if (success) {
            deleteFromCache();
        }
    }

    /**
     * Makes the changed data the read only original data, clears the changed flags and updates or adds
     * the original data in cache.
     * 
     * @param _updateCache
     */
    private synchronized void syncStructs(boolean _updateCache) {
        // The writable copy becomes the shared original. Without a copy, the existing original is
        // kept and re-flagged.
        if (null != data) {
            originalData = data;
        }
        data = null;
        // Clears every column's changed flag.
        changedFlags_set(false);
        ((ActivityDataDataStruct) originalData).readOnly = true;
        // The insert and update paths pass true and refresh the existing cache entry.
        // initFromResultSet passes false and adds the entry.
        if (_updateCache) {
            updateCache();
        } else {
            addToCache();
        }
    }

    /**
     * use this method for asynch loading cache
     * 
     * @return isVirgin
     */
    public boolean isVirgin() {
        // Virgin means not yet persistent.
        return !isPersistent();
    }

    /**
     * Sets new visible members
     * 
     */
    public void makeVisible() {
        // Passes this DO's cache handle to the query cache. If the handle cannot be built, the
        // error is printed to standard error.
        try {
            ((QueryCache) cache).makeVisible(get_CacheHandle());
        } catch (DatabaseManagerException dme) {
            System.err.println("makeVisible for " + super.toString() + "failed");
        }
    }

    /**
     * Delete visible members
     * 
     */
    public void makeInvisible() {
        // Counterpart of makeVisible, with the same handle and error reporting.
        try {
            ((QueryCache) cache).makeInvisible(get_CacheHandle());
        } catch (DatabaseManagerException dme) {
            System.err.println("makeInvisible for " + super.toString() + "failed");
        }
    }

    /**
     * Execute prepared insert statement. Method execute insert (statement) on database.
     */
    public synchronized void executeInsert(DBConnection conn) throws SQLException {
        // Nothing is written unless the DO is dirty. All changed flags are cleared after the
        // insert.
        if (dirty) {
            super.executeInsert(conn);
            // With special blob access, the insert statement carries an empty_blob() placeholder,
            // and the bytes are written here afterwards, keyed by the primary key handle.
            if (tweak.isBlobAccessSpecial()) {
                try {
                    tweak.insertBlob(conn, getVariableValue(), PrimaryKey, VariableValue, get_Handle());
                } catch (Exception e) {
                    throw new SQLException("Row insert failed - " + e.getMessage());
                }
            }
            // Clears the flags only after any blob write has succeeded; a blob failure throws
            // first.
            changedFlags_set(false);
        }
    }

    /**
     * Execute prepared update statement. Method execute update (statement) on database.
     */
    public synchronized void executeUpdate(DBConnection conn) throws SQLException {
        // Same flow as executeInsert. getUpdateStatement leaves VariableValue out for special blob
        // drivers, so it is written here instead.
        if (dirty) {
            super.executeUpdate(conn);
            // The blob write for updates uses the same insertBlob call as inserts, and failures
            // are reported with the same message.
            if (tweak.isBlobAccessSpecial()) {
                try {
                    tweak.insertBlob(conn, getVariableValue(), PrimaryKey, VariableValue, get_Handle());
                } catch (Exception e) {
                    throw new SQLException("Row insert failed - " + e.getMessage());
                }
            }
            changedFlags_set(false);
        }
    }

    /**
     * Reads the AutoSave option of the origin database. Any failure, including an unknown
     * database, yields false.
     */
    protected boolean isAutoSave() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSave();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Reads the AutoSaveCreateVirgin option. The virgin constructors and modifyDO use it, and
     * lookup failures give false.
     */
    protected boolean isAutoSaveCreateVirgin() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().getAutoSaveCreateVirgin();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Reads the TransactionCheck option that makes constructors log DOs created without a
     * transaction. Failures give false.
     */
    protected boolean isTransactionCheck() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration()
                .getTransactionCheck();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Reads the TransactionCaches option of the origin database; failures give false.
     */
    protected boolean isTransactionCaches() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration()
                .getTransactionCaches();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Reads the DeleteCheckVersion option. getDeleteStatement uses it to decide whether the
     * version is part of the delete condition.
     */
    protected boolean isDeleteCheckVersion() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration()
                .getDeleteCheckVersion();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Uses the logical database because the method is static and has no origin database to
     * consult.
     */
    protected static boolean isAllReadOnly() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(get_logicalDBName())).getDatabaseConfiguration()
                .isAllReadOnly();
        } catch (Exception ex) {}
        return flag;
    }

    /**
     * Loads data if needed without making a writable copy.
     */
    protected void checkLoad() throws DataObjectException {
        checkLoad(false);
    }

    /**
     * Undo operation. ActivityData object is changed back to original state, without a real database
     * rollback. Changes deletion to non-deletion, but keeps the current version.
     * 
     * @throws DataObjectException
     */
    public void undo() throws DataObjectException {
        // Undo needs a bound transaction. Without one, the exception is thrown inside the try and
        // rewrapped with the same message.
        try {
            if (null == transaction) {
                throw new DataObjectException("Error during Undo operation");
            } else {
                // Acts only when there are changes to drop or the DO is deleted. A clean, live DO
                // is left as is.
                if ((data != null) || ((data == null) && isDeleted())) {
                    //saves the original version
                    int tempVersion = get_Version();
                    // Three cases follow. Deleted but not yet removed from the database: unDelete.
                    // Removed in this transaction: restore a fresh copy as a non-persistent DO so
                    // the next save inserts it again. Otherwise: drop the changes by replacing
                    // data with a new duplicate of the original.
                    if (isDeleted() && !isDeletedFromDatabase) {
                        unDelete(transaction);
                    } else
                        if (isDeleted() && isDeletedFromDatabase) { // object was already deleted from database in this transaction
                            // The new duplicate has the original's version, and set_Version then
                            // raises it to the captured one. For example, original 3 and copy 4
                            // give a duplicate at 3 that is set back to 4.
                            data = ((ActivityDataDataStruct) originalData).duplicate();
                            set_Version(tempVersion);
                            persistent = false;
                            deleted = false;
                            isDeletedFromDatabase = false;
                            if (isAutoSave()) {
                                save(transaction, false);
                            }
                        } else {
                            // Pending changes are discarded, and the saved version is put back on
                            // the fresh copy.
                            data = ((ActivityDataDataStruct) originalData).duplicate();
                            set_Version(tempVersion);
                            if (isAutoSave()) {
                                save(transaction, false);
                            }
                        }
                }
            }
        } catch (Exception ex) {
            throw new DataObjectException("Error during Undo operation");
        }
    }

    /**
     * Saves the DO if auto save is allowed, a transaction is set and auto save is configured.
     */
    private void doAutoSave() throws DataObjectException {
        // All three are needed: auto-save allowed, which initFromResultSet turns off while
        // loading, a bound transaction, and the AutoSave option. A failed save becomes
        // DataObjectException.
        if (autoSaveAllowed && (null != transaction) && isAutoSave()) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                throw new DataObjectException("Error during transaction's writting data into database", ex);
            }
        }
    }

    /**
     * Dumps data
     */
    public void dumpData(boolean incrementVersion) {
        // Captures OId and version before both structs are dropped.
        ObjectId _oid = get_OId();
        // With incrementVersion true, version 7 becomes 8.
        int _version = get_Version() + (incrementVersion ? 1 : 0);
        data = null;
        originalData = null;
        // set_OId creates a new empty original struct and re-registers the DO in its transaction
        // cache.
        set_OId(_oid);
        set_Version(_version);
    }

    /**
     * The structs are dropped without raising the version, and the row is read again.
     */
    public void reloadData() throws SQLException, ObjectIdException, DataObjectException {
        dumpData(false);
        loadData();
    }

    /**
     * Creates exist ActivityDataDO object for some ObjectID and transaction. If no transaction is given
     * and JTA is configured, a new transaction is created.
     * 
     * @param _dbName database id
     * @param _oid ObjectId object
     * @param dbt Transaction id
     * @returns ActivityDataDO object
     * @throws DatabaseManagerException
     * @throws ObjectIdException
     * @throws SQLException
     * @throws DataObjectException
     */
    private static ActivityDataDO publicCreateExisting(String _dbName, BigDecimal _oid, DBTransaction dbt) throws SQLException,
        ObjectIdException, DataObjectException, DatabaseManagerException {

        // A null key yields null; a null database name means the logical database.
        if (null == _oid) {
            return null;
        }

        if (null == _dbName) {
            _dbName = get_logicalDBName();
        }

        try {
            // A transaction is created only when none was given and JTA is on for the database,
            // via DB.<db>.JTA with defaults.JTA as fallback. Other failures are printed and the
            // query runs without one.
            if ((null == dbt) && (true == DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA",
                DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA", false)))) {
                dbt = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(_dbName);
            }
        } catch (ConfigException e) {
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The query is pinned to the chosen database and OId and must match at most one row.
        ActivityDataQuery qry = new ActivityDataQuery(dbt);

        qry.setLogicalDatabase(_dbName);
        qry.setQueryOId(new ObjectId(_oid));
        qry.requireUniqueInstance();
        try {
            // More than one match is reported as DataObjectException.
            return qry.getNextDO();
        } catch (NonUniqueQueryException nuqe) {
            throw new DataObjectException("Query didn't give unique result.");
        }
    }

    /**
     * Returns the hash code of the primary key handle.
     * 
     * @returns hashCode primary key
     */
    public int hashCode() {
        // Based on the handle, consistent with equals.
        return __the_handle.hashCode();
    }

    /**
     * Writes the properties block of a WebRowSet document; the wrs elements left empty carry no
     * value.
     */
    void writeXMLProperties(Writer w) throws DataObjectException {
        try {
            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>SELECT ");
            // A loaded DO selects all columns, while an unloaded one selects only the OId and
            // version columns.
            w.write(((null != originalData) && !get_DataStruct().isEmpty()) ? "*" : (get_OIdColumnName() + ", " + get_versionColumnName()));
            // The WHERE clause pins both handle and version. For example, handle 1000001 at
            // version 3 ends with =1000001 AND the version column =3.
            w.write(" FROM SHKActivityData WHERE " + get_OIdColumnName() + "=" + get_Handle() + " AND " + get_versionColumnName() + "="
                + get_Version() + "</wrs:command>\n");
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
            w.write("    <wrs:table-name>" + "SHKActivityData" + "</wrs:table-name>\n");
            w.write("    <wrs:url></wrs:url>\n");
            w.write("    <wrs:sync-provider>\n");
            // The sync provider name is this DO's runtime class name.
            w.write("      <wrs:sync-provider-name>" + this.getClass().getName() + "</wrs:sync-provider-name>\n");
            w.write("      <wrs:sync-provider-vendor>" + "Together Relational Objects" + "</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>" + "7.0-5" + "</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Head, properties, metadata and the row data are written in that order to form one document.
     */
    public void writeXML(Writer ow) throws DataObjectException {
        try {
            // The document is built in memory first, so ow receives either the complete text or
            // nothing.
            Writer w = new StringWriter();
            ActivityDataDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ActivityDataDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n</wrs:webRowSet>\n");
            // The whole document is handed to ow in a single write.
            ow.write(w.toString());
        } catch (DataObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new DataObjectException("Writing of WebRowSet", e);
        }
    }

    /**
     * Equality is by handle only, so two DO instances for the same row are equal.
     */
    public boolean equals(Object obj) {
        return (obj instanceof ActivityDataDO) && this.__the_handle.equals(((ActivityDataDO) obj).__the_handle);
    }

    /**
     * Cached referenced ActivityDO. getActivity fills it lazily, and oid_setActivity clears it so
     * the next access resolves the new key.
     */
    private ActivityDO valueOfActivity = null;

    /**
     * Column "Activity"
     */
    public final static RDBColumn Activity = new RDBColumn(table, "Activity", true);

    /**
     * The COLUMN_ constants 0 to 12 are the column indexes that compareCond switches on.
     */
    public static final int COLUMN_ACTIVITY = 0;

    /**
     * Getter method for column "Activity".
     * 
     * @return ActivityDO object
     */
    public ActivityDO getActivity() throws DataObjectException {
        // Resolved once through ActivityDO.ceInternal in this DO's transaction and then served
        // from the field. A null foreign key returns null.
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

    /**
     * Getter method for column "Activity".
     * 
     * @return ObjectId object
     */
    public ObjectId objectId_getActivity() throws DataObjectException {
        // Reads the key from the writable copy when one exists, so unsaved changes show.
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getActivity();
    }

    /**
     * Getter method for column "Activity".
     * 
     * @return BigDecimal object
     */
    public BigDecimal oid_getActivity() throws DataObjectException {
        // Same key as objectId_getActivity, converted to BigDecimal, or null when the key is null.
        ObjectId ret = objectId_getActivity();
        return (null == ret) ? null : ret.toBigDecimal();
    }

    /**
     * Getter (originalData) method for column "Activity"
     */
    public ActivityDO originalData_getActivity() throws DataObjectException {
        // Resolves the saved key on each call without caching, so it reflects the state before any
        // unsaved change.
        ActivityDO ret = null;
        ObjectId fk = originalData_objectId_getActivity();
        if (null != fk) {
            try {
                ret = ActivityDO.ceInternal(fk, get_transaction());
            } catch (Exception e) {
                throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDO with ObjectId:" + fk,
                    e);
            }
        }

        return ret;
    }

    /**
     * Getter (originalData) method for column "Activity"
     */
    public ObjectId originalData_objectId_getActivity() throws DataObjectException {
        // Reads from originalData, not from the writable copy.
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getActivity();
    }

    /**
     * Getter (originalData) method for column "Activity".
     * 
     * @return BigDecimal object
     */
    public BigDecimal originalData_oid_getActivity() throws DataObjectException {
        ObjectId ret = originalData_objectId_getActivity();
        return (null == ret) ? null : ret.toBigDecimal();
    }

    /**
     * Setter method for column "Activity"
     * 
     * @param value ActivityDO object that we want to set
     */
    public void setActivity(ActivityDO value) throws DataObjectException {
        // Public entry point; the work is done by _setActivity.
        _setActivity(value);
    }

    /**
     * Setter method for column "Activity"
     * 
     * @param value ActivityDO object that we want to set
     */
    protected void _setActivity(ActivityDO value) throws DataObjectException {
        // A referenced DO bound to another transaction is refused when both sides have one.
        if (transaction != null && value != null && value.get_transaction() != null && !value.get_transaction().equals(transaction))
            throw new DataObjectException("Referenced DO doesn't belong this transaction ");

        // The key is stored first, because oid_setActivity clears valueOfActivity; the reference
        // is cached afterwards.
        oid_setActivity(((null != value) ? value.get_OId() : null));
        valueOfActivity = value;
    }

    /**
     * Setter method for column "Activity".
     * 
     * @param value ObjectId object that we want to set
     */
    public void oid_setActivity(ObjectId value) throws DataObjectException {
        // Setter pattern for every column: make the writable copy, mark it not empty, store the
        // result of markNewValue, and read colChanged right after it to see whether the value
        // changed.
        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setActivity(markNewValue(((ActivityDataDataStruct) data).getActivity(), value));

        // The OR keeps a flag that is already set, so changing a value and then changing it back
        // still leaves the column in the next UPDATE.
        changedActivity |= colChanged;
        // referenced DO is reloaded on next access
        valueOfActivity = null;
        // Auto-save runs when the column's flag is set.
        if (changedActivity)
            doAutoSave();
    }

    /**
     * Setter method for column "Activity".
     * 
     * @param value BigDecimal object we want to set
     */
    public void oid_setActivity(BigDecimal value) throws DataObjectException {
        try {
            // A null argument clears the key; an invalid number is rethrown as
            // DataObjectException.
            oid_setActivity((null == value) ? (ObjectId) null : new ObjectId(value));
        } catch (DataObjectException e) {
            throw e;
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Setter method for column "Activity".
     * 
     * @param value String representation of ObjectID that we want to set
     */
    public void oid_setActivity(String value) throws DataObjectException {
        // Same as the BigDecimal form, for a key given as text.
        try {
            oid_setActivity((null == value) ? (ObjectId) null : new ObjectId(value));
        } catch (DataObjectException e) {
            throw e;
        } catch (ObjectIdException e) {
            throw new DataObjectException("Failed to set", e);
        }
    }

    /**
     * Column "VariableDefinitionId"
     */
    public final static RDBColumn VariableDefinitionId = new RDBColumn(table, "VariableDefinitionId", true);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEDEFINITIONID = 1;

    /**
     * Passed to markNewValue together with a minimum of 0 for this column's text values.
     */
    public static final int VariableDefinitionId_MaxLength = 100;

    /**
     * Getter method for column "VariableDefinitionId".
     * 
     * @return String
     */
    public String getVariableDefinitionId() throws DataObjectException {
        // Shows unsaved changes when a writable copy exists.
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableDefinitionId();
    }

    /**
     * Getter (originalData) method for column "VariableDefinitionId"
     */
    public String originalData_getVariableDefinitionId() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableDefinitionId();
    }

    /**
     * Setter method for column "VariableDefinitionId"
     * 
     * @param value String that we want to set
     */
    public void setVariableDefinitionId(String value) throws DataObjectException {
        _setVariableDefinitionId(value);
    }

    /**
     * Setter method for column "VariableDefinitionId"
     * 
     * @param value String that we want to set
     */
    protected void _setVariableDefinitionId(String value) throws DataObjectException {

        // Same setter pattern, with the length bounds 0 and VariableDefinitionId_MaxLength passed
        // to markNewValue.
        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableDefinitionId(markNewValue(((ActivityDataDataStruct) data).getVariableDefinitionId(), value, 0,
            VariableDefinitionId_MaxLength, false));

        // The flag stays set once raised, until the next UPDATE or syncStructs clears it.
        changedVariableDefinitionId |= colChanged;
        if (changedVariableDefinitionId)
            doAutoSave();
    }

    /**
     * Column "VariableType"
     */
    public final static RDBColumn VariableType = new RDBColumn(table, "VariableType", true);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLETYPE = 2;

    /**
     * Getter method for column "VariableType".
     * 
     * @return short
     */
    public short getVariableType() throws DataObjectException {
        // Getter pattern: load if needed, then read the writable copy or the original.
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableType();
    }

    /**
     * Getter (originalData) method for column "VariableType"
     */
    public short originalData_getVariableType() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableType();
    }

    /**
     * Setter method for column "VariableType"
     * 
     * @param value short that we want to set
     */
    public void setVariableType(short value) throws DataObjectException {
        _setVariableType(value);
    }

    /**
     * Setter method for column "VariableType"
     * 
     * @param value short that we want to set
     */
    protected void _setVariableType(short value) throws DataObjectException {

        // Same setter pattern, for a short value.
        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableType(markNewValue(((ActivityDataDataStruct) data).getVariableType(), value));

        changedVariableType |= colChanged;
        if (changedVariableType)
            doAutoSave();
    }

    /**
     * Column "VariableValue"
     */
    public final static RDBColumn VariableValue = new RDBColumn(table, "VariableValue", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUE = 3;

    /**
     * Getter method for column "VariableValue".
     * 
     * @return byte[]
     */
    public byte[] getVariableValue() throws DataObjectException {
        // Binary value. With special blob access it is written by executeInsert and executeUpdate
        // rather than as a statement parameter.
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValue();
    }

    /**
     * Getter (originalData) method for column "VariableValue"
     */
    public byte[] originalData_getVariableValue() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValue();
    }

    /**
     * Setter method for column "VariableValue"
     * 
     * @param value byte[] that we want to set
     */
    public void setVariableValue(byte[] value) throws DataObjectException {
        _setVariableValue(value);
    }

    /**
     * Setter method for column "VariableValue"
     * 
     * @param value byte[] that we want to set
     */
    protected void _setVariableValue(byte[] value) throws DataObjectException {

        // Same setter pattern; a changed array raises changedVariableValue.
        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValue(markNewValue(((ActivityDataDataStruct) data).getVariableValue(), value));

        changedVariableValue |= colChanged;
        if (changedVariableValue)
            doAutoSave();
    }

    /**
     * Column "VariableValueXML"
     */
    public final static RDBColumn VariableValueXML = new RDBColumn(table, "VariableValueXML", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUEXML = 4;

    /**
     * Getter method for column "VariableValueXML".
     * 
     * @return Node
     */
    public Node getVariableValueXML() throws DataObjectException {
        // DOM form of the XML value, taken from the same envelope as the string form.
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueXML();
    }

    /**
     * Getter (originalData) method for column "VariableValueXML"
     */
    public Node originalData_getVariableValueXML() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueXML();
    }

    /**
     * Setter method for column "VariableValueXML"
     * 
     * @param value Node that we want to set
     */
    public void setVariableValueXML(Node value) throws DataObjectException {
        _setVariableValueXML(value);
    }

    /**
     * Setter method for column "VariableValueXML" from its string form
     * 
     * @param value String that we want to set
     */
    public void setStringVariableValueXML(String value) throws DataObjectException {
        // Makes the writable copy first, so the envelope changed below belongs to data and not to
        // the cached original.
        checkLoad(true);

        ((ActivityDataDataStruct) data).set_Empty(false);

        // The XML column keeps its Node and String forms in one envelope, so both setters change
        // the same stored value.
        XMLDataEnvelope current = ((ActivityDataDataStruct) data).envelope4VariableValueXML();
        // compareAndSet stores the new value and reports a change. Only then is the DO marked
        // dirty with the no-argument markNewValue and the flag set directly.
        if (current.compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            if (changedVariableValueXML)
                doAutoSave();
        }
    }

    /**
     * The string form is what the insert and update statements bind for this column.
     */
    public String getStringVariableValueXML() throws DataObjectException {
        checkLoad(false);

        return ((ActivityDataDataStruct) get_Data()).envelope4VariableValueXML().getStringValue();
    }

    /**
     * Node variant of setStringVariableValueXML, sharing the same envelope and change handling.
     */
    protected void _setVariableValueXML(Node value) throws DataObjectException {
        checkLoad(true);

        ((ActivityDataDataStruct) data).set_Empty(false);

        XMLDataEnvelope current = ((ActivityDataDataStruct) data).envelope4VariableValueXML();
        if (current.compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            if (changedVariableValueXML)
                doAutoSave();
        }
    }

    /**
     * Column "VariableValueVCHAR"
     */
    public final static RDBColumn VariableValueVCHAR = new RDBColumn(table, "VariableValueVCHAR", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUEVCHAR = 5;

    /**
     * Passed to markNewValue together with a minimum of 0 for this column.
     */
    public static final int VariableValueVCHAR_MaxLength = 4000;

    /**
     * Getter method for column "VariableValueVCHAR".
     * 
     * @return String
     */
    public String getVariableValueVCHAR() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueVCHAR();
    }

    /**
     * Getter (originalData) method for column "VariableValueVCHAR"
     */
    public String originalData_getVariableValueVCHAR() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueVCHAR();
    }

    /**
     * Setter method for column "VariableValueVCHAR"
     * 
     * @param value String that we want to set
     */
    public void setVariableValueVCHAR(String value) throws DataObjectException {
        _setVariableValueVCHAR(value);
    }

    /**
     * Setter method for column "VariableValueVCHAR"
     * 
     * @param value String that we want to set
     */
    protected void _setVariableValueVCHAR(String value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValueVCHAR(markNewValue(((ActivityDataDataStruct) data).getVariableValueVCHAR(), value, 0,
            VariableValueVCHAR_MaxLength, true));

        changedVariableValueVCHAR |= colChanged;
        if (changedVariableValueVCHAR)
            doAutoSave();
    }

    /**
     * Column "VariableValueDBL"
     */
    public final static RDBColumn VariableValueDBL = new RDBColumn(table, "VariableValueDBL", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUEDBL = 6;

    /**
     * Getter method for column "VariableValueDBL".
     * 
     * @return double
     */
    public double getVariableValueDBL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueDBL();
    }

    /**
     * Getter (originalData) method for column "VariableValueDBL"
     */
    public double originalData_getVariableValueDBL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueDBL();
    }

    /**
     * Setter method for column "VariableValueDBL"
     * 
     * @param value double that we want to set
     */
    public void setVariableValueDBL(double value) throws DataObjectException {
        _setVariableValueDBL(value);
    }

    /**
     * Setter method for column "VariableValueDBL"
     * 
     * @param value double that we want to set
     */
    protected void _setVariableValueDBL(double value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValueDBL(markNewValue(((ActivityDataDataStruct) data).getVariableValueDBL(), value));

        changedVariableValueDBL |= colChanged;
        if (changedVariableValueDBL)
            doAutoSave();
    }

    /**
     * Column "VariableValueLONG"
     */
    public final static RDBColumn VariableValueLONG = new RDBColumn(table, "VariableValueLONG", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUELONG = 7;

    /**
     * Getter method for column "VariableValueLONG".
     * 
     * @return long
     */
    public long getVariableValueLONG() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueLONG();
    }

    /**
     * Getter (originalData) method for column "VariableValueLONG"
     */
    public long originalData_getVariableValueLONG() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueLONG();
    }

    /**
     * Setter method for column "VariableValueLONG"
     * 
     * @param value long that we want to set
     */
    public void setVariableValueLONG(long value) throws DataObjectException {
        _setVariableValueLONG(value);
    }

    /**
     * Setter method for column "VariableValueLONG"
     * 
     * @param value long that we want to set
     */
    protected void _setVariableValueLONG(long value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValueLONG(markNewValue(((ActivityDataDataStruct) data).getVariableValueLONG(), value));

        changedVariableValueLONG |= colChanged;
        if (changedVariableValueLONG)
            doAutoSave();
    }

    /**
     * Column "VariableValueDATE"
     */
    public final static RDBColumn VariableValueDATE = new RDBColumn(table, "VariableValueDATE", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUEDATE = 8;

    /**
     * Getter method for column "VariableValueDATE".
     * 
     * @return Timestamp
     */
    public Timestamp getVariableValueDATE() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueDATE();
    }

    /**
     * Getter (originalData) method for column "VariableValueDATE"
     */
    public Timestamp originalData_getVariableValueDATE() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueDATE();
    }

    /**
     * Setter method for column "VariableValueDATE"
     * 
     * @param value Timestamp that we want to set
     */
    public void setVariableValueDATE(Timestamp value) throws DataObjectException {
        _setVariableValueDATE(value);
    }

    /**
     * Setter method for column "VariableValueDATE"
     * 
     * @param value Timestamp that we want to set
     */
    protected void _setVariableValueDATE(Timestamp value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValueDATE(markNewValue(((ActivityDataDataStruct) data).getVariableValueDATE(), value));

        changedVariableValueDATE |= colChanged;
        if (changedVariableValueDATE)
            doAutoSave();
    }

    /**
     * Column "VariableValueBOOL"
     */
    public final static RDBColumn VariableValueBOOL = new RDBColumn(table, "VariableValueBOOL", false);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_VARIABLEVALUEBOOL = 9;

    /**
     * Getter method for column "VariableValueBOOL".
     * 
     * @return boolean
     */
    public boolean getVariableValueBOOL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getVariableValueBOOL();
    }

    /**
     * Getter (originalData) method for column "VariableValueBOOL"
     */
    public boolean originalData_getVariableValueBOOL() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getVariableValueBOOL();
    }

    /**
     * Setter method for column "VariableValueBOOL"
     * 
     * @param value boolean that we want to set
     */
    public void setVariableValueBOOL(boolean value) throws DataObjectException {
        _setVariableValueBOOL(value);
    }

    /**
     * Setter method for column "VariableValueBOOL"
     * 
     * @param value boolean that we want to set
     */
    protected void _setVariableValueBOOL(boolean value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setVariableValueBOOL(markNewValue(((ActivityDataDataStruct) data).getVariableValueBOOL(), value));

        changedVariableValueBOOL |= colChanged;
        if (changedVariableValueBOOL)
            doAutoSave();
    }

    /**
     * Column "IsResult"
     */
    public final static RDBColumn IsResult = new RDBColumn(table, "IsResult", true);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_ISRESULT = 10;

    /**
     * Getter method for column "IsResult".
     * 
     * @return boolean
     */
    public boolean getIsResult() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getIsResult();
    }

    /**
     * Getter (originalData) method for column "IsResult"
     */
    public boolean originalData_getIsResult() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getIsResult();
    }

    /**
     * Setter method for column "IsResult"
     * 
     * @param value boolean that we want to set
     */
    public void setIsResult(boolean value) throws DataObjectException {
        _setIsResult(value);
    }

    /**
     * Setter method for column "IsResult"
     * 
     * @param value boolean that we want to set
     */
    protected void _setIsResult(boolean value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setIsResult(markNewValue(((ActivityDataDataStruct) data).getIsResult(), value));

        changedIsResult |= colChanged;
        if (changedIsResult)
            doAutoSave();
    }

    /**
     * Column "OrdNo"
     */
    public final static RDBColumn OrdNo = new RDBColumn(table, "OrdNo", true);

    /**
     * Index used in compareCond for this column.
     */
    public static final int COLUMN_ORDNO = 11;

    /**
     * Getter method for column "OrdNo".
     * 
     * @return int
     */
    public int getOrdNo() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getOrdNo();
    }

    /**
     * Getter (originalData) method for column "OrdNo"
     */
    public int originalData_getOrdNo() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getOrdNo();
    }

    /**
     * Setter method for column "OrdNo"
     * 
     * @param value int that we want to set
     */
    public void setOrdNo(int value) throws DataObjectException {
        _setOrdNo(value);
    }

    /**
     * Setter method for column "OrdNo"
     * 
     * @param value int that we want to set
     */
    protected void _setOrdNo(int value) throws DataObjectException {

        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setOrdNo(markNewValue(((ActivityDataDataStruct) data).getOrdNo(), value));

        changedOrdNo |= colChanged;
        if (changedOrdNo)
            doAutoSave();
    }

    /**
     * Column "CNT"
     */
    public final static RDBColumn CNT = new RDBColumn(table, "CNT", true);

    /**
     * Index used in compareCond, and the last of the 13 column indexes.
     */
    public static final int COLUMN_CNT = 12;

    /**
     * Getter method for column "CNT".
     * 
     * @return BigDecimal
     */
    public BigDecimal getCNT() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) get_Data()).getCNT();
    }

    /**
     * Getter (originalData) method for column "CNT"
     */
    public BigDecimal originalData_getCNT() throws DataObjectException {
        checkLoad(false);
        return ((ActivityDataDataStruct) originalData_get()).getCNT();
    }

    /**
     * Setter method for column "CNT"
     * 
     * @param value BigDecimal that we want to set
     */
    public void setCNT(BigDecimal value) throws DataObjectException {
        _setCNT(value);
    }

    /**
     * Setter method for column "CNT"
     * 
     * @param value BigDecimal that we want to set
     */
    protected void _setCNT(BigDecimal value) throws DataObjectException {

        // Same setter pattern, for a BigDecimal value.
        checkLoad(true);
        ((ActivityDataDataStruct) data).set_Empty(false);

        ((ActivityDataDataStruct) data).setCNT(markNewValue(((ActivityDataDataStruct) data).getCNT(), value));

        changedCNT |= colChanged;
        if (changedCNT)
            doAutoSave();
    }

    /**
     * Checks whether the column value of this DO meets the condition. It should be used very carefully as
     * it does not work usually with complex compare.
     * 
     * @param cond condition to be checked
     * @return is met condition
     */
    public boolean compareCond(Condition cond) {
        try {
            // The condition's column index selects the getter by the COLUMN_ constants. Getters
            // load data if needed.
            switch (cond.getColumnIndex()) {
            // A referenced Activity is compared through its data struct; a null reference is
            // compared as null.
            case 0:
                if (getActivity() != null) {
                    CoreDataStruct xDataStruct = (CoreDataStruct) getActivity().get_DataStruct();
                    return QueryBuilder.compare(xDataStruct, cond.getValue(), cond.getOperator());
                } else
                    return QueryBuilder.compare(getActivity(), cond.getValue(), cond.getOperator());

            case 1:
                return QueryBuilder.compare(getVariableDefinitionId(), cond.getValue(), cond.getOperator());

            case 2:
                return QueryBuilder.compare(getVariableType(), cond.getValue(), cond.getOperator());

            case 3:
                return QueryBuilder.compare(getVariableValue(), cond.getValue(), cond.getOperator());

            case 4:
                return QueryBuilder.compare(getVariableValueXML(), cond.getValue(), cond.getOperator());

            case 5:
                return QueryBuilder.compare(getVariableValueVCHAR(), cond.getValue(), cond.getOperator());

            case 6:
                return QueryBuilder.compare(getVariableValueDBL(), cond.getValue(), cond.getOperator());

            case 7:
                return QueryBuilder.compare(getVariableValueLONG(), cond.getValue(), cond.getOperator());

            case 8:
                return QueryBuilder.compare(getVariableValueDATE(), cond.getValue(), cond.getOperator());

            case 9:
                return QueryBuilder.compare(getVariableValueBOOL(), cond.getValue(), cond.getOperator());

            case 10:
                return QueryBuilder.compare(getIsResult(), cond.getValue(), cond.getOperator());

            case 11:
                return QueryBuilder.compare(getOrdNo(), cond.getValue(), cond.getOperator());

            case 12:
                return QueryBuilder.compare(getCNT(), cond.getValue(), cond.getOperator());

            }
        } catch (Exception e) {
            // Any exception, including a failed load, counts as not matching.
            return false;
        }
        // An index outside 0 to 12 also counts as not matching.
        return false;
    }

    //getter setter
    public static synchronized void setLogicalDBName(String logicalDbNameInConfFile) {
        // A null or empty name falls back to the manager's default database.
        if (null == logicalDbNameInConfFile || 0 == logicalDbNameInConfFile.length())
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        else
            logicalDbName = logicalDbNameInConfFile;
    }

    /**
     * Synchronized together with setLogicalDBName, so the lazy default is assigned under the same
     * lock.
     */
    public static synchronized String get_logicalDBName() {
        if (logicalDbName == null)
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        return logicalDbName;
    }

    /**
     * Creates a DBTransaction for the logical database of this class.
     * 
     * @returns DBTransaction object
     * @throws DatabaseManagerException
     */
    public static DBTransaction createTransaction() throws DatabaseManagerException, SQLException {
        // The new transaction runs on the logical database. Its name is set so constructors take
        // it as the origin database.
        try {
            DBTransaction ret = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_logicalDBName());
            ret.setDatabaseName(get_logicalDBName());

            return ret;
        } catch (DatabaseManagerException e) {
            String err = "";
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBTransaction.  ActivityDataDO.logicalDbName='" + get_logicalDBName() + "'.  "
                    + "The application .conf file must list this name in " + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                    + get_logicalDBName() + " settings.";
            }
            // The text explains which configuration entries are needed; it stays empty when the
            // logical name is null.
            throw new DatabaseManagerException(err, e);
        }
    }

    /**
     * Create DBQuery for a instance connection.
     * 
     * @returns DBQuery object
     * @throws DatabaseManagerException
     */
    public static DBQuery createQuery() throws DatabaseManagerException, SQLException {
        // Creates a query on the logical database without a transaction.
        try {
            return ((StandardDatabaseManager) DODS.getDatabaseManager()).createQuery(get_logicalDBName());
        } catch (DatabaseManagerException e) {

            String err = "";
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBQuery.  ActivityDataDO.logicalDBName='" + get_logicalDBName() + "'.  "
                    + "The application .conf file must list this name in " + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                    + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    /**
     * Create DBQuery for a instance connection and transaction ID.
     * 
     * @param trans DBTransaction
     * @returns DBQuery object
     * @throws DatabaseManagerException
     */
    public static DBQuery createQuery(DBTransaction trans) throws DatabaseManagerException, SQLException {
        try {
            // A null transaction falls back to a query on the logical database.
            return (null == trans) ? createQuery() : trans.createQuery();
        } catch (DatabaseManagerException e) {

            String err = "";
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBQuery.  ActivityDataDO.logicalDBName='" + get_logicalDBName() + "'.  "
                    + "The application .conf file must list this name in " + "DatabaseManager.Databases[], and there must be " + "DatabaseManager.DB."
                    + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);

        }
    }

    //Constructors from result set
    //************************************

    protected ActivityDataDO(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // Delegates with no transaction, so no transaction cache is involved.
        this(rs, null);
    }

    /**
     * Reads the current row of rs. It binds the transaction, sets the origin database, fills the
     * data, registers the DO, and finally locks it in the transaction.
     */
    protected ActivityDataDO(ResultSet rs, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        super(rs);

        // The transaction must be set before the values are read, so the origin database and cache
        // registration use it.
        setTransaction(dbTrans);

        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = (dbTrans).getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }

        get_DataStruct().set_Database(originDatabase);
        // The data is filled before registration, so the transaction cache receives a loaded DO.
        initFromResultSet(rs);
        addToTransactionCache(this, dbTrans);
        // Only DOs with a transaction are locked.
        if (dbTrans != null) {
            dbTrans.lockDO(this);
        }
    }

    /**
     * Fills the data of this DO from the current row of the result set.
     */
    private void initFromResultSet(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
        // Auto-save is off while the row is read through the public setters, so no save is
        // triggered mid-load.
        autoSaveAllowed = false;
        if (null == get_DataStruct()) {
            originalData = new ActivityDataDataStruct();
        }

        // Values are written into the writable copy, made here if missing, and later promoted to
        // the original by syncStructs.
        if (null == data) {

            data = ((ActivityDataDataStruct) originalData).duplicate();
            data.readOnly = false;
        }
        ((ActivityDataDataStruct) data).set_Empty(false);

        // With versioning, the version column is read before the other columns.
        if (versioning) {
            set_Version(rs.getInt(get_versionColumnName()));
        }
        // A SQL NULL key becomes a null reference through the BigDecimal setter.
        oid_setActivity(rs.getBigDecimal("Activity"));

        setVariableDefinitionId(rs.getString("VariableDefinitionId"));

        setVariableType(rs.getShort("VariableType"));

        // With special blob access, VariableValue is read through the driver helper; otherwise
        // through getBytes.
        if (tweak.isBlobAccessSpecial()) {
            setVariableValue(tweak.readBlob(rs, "VariableValue"));
        } else {
            setVariableValue(rs.getBytes("VariableValue"));
        }

        // VariableValueXML
        //first, check value type
        InputStream is = null;
        Reader ir = null;
        // The driver property decides whether the XML column is read as bytes or as characters.
        if (useBinaryStreamForLongvarchar)
            is = rs.getBinaryStream("VariableValueXML");
        else
            ir = rs.getCharacterStream("VariableValueXML");

        //then, read it as string
        StringBuffer sb = new StringBuffer();
        // Streams are read in chunks of 2000 bytes or characters.
        int bufSize = 2000;

        // A SQL NULL gives neither stream, and the XML value is set to null.
        if (is == null && ir == null)
            if (get_OriginDatabase() != null) {

                setStringVariableValueXML(null);
            } else {

                setStringVariableValueXML(null);
            }
        else {
            int n = 0;

            try {
                // Each chunk of bytes is decoded with the platform default charset.
                if (useBinaryStreamForLongvarchar) { // handle LONGRAW
                    byte bbuf[] = new byte[bufSize];

                    while (-1 != (n = is.read(bbuf))) {
                        // read returns -1 at end of stream, and each chunk adds only the n units
                        // actually read.
                        sb.append(new String(bbuf, 0, n));
                    }
                } else { // handle LONG
                    char cbuf[] = new char[bufSize];

                    while (-1 != (n = ir.read(cbuf))) {
                        sb.append(cbuf, 0, n);
                    }
                }
            } catch (Exception e) {
                throw new DataObjectException("IO error processing input stream for column VariableValueXML: ", e);
            }

            // Errors while closing the streams are ignored; the text has already been read.
            try {
                if (is != null)
                    is.close();
                if (ir != null)
                    ir.close();
            } catch (Exception e) { /* quiet */
            }

            //finally, set the string value
            setStringVariableValueXML(sb.toString());
        }

        // The remaining columns are read by name, each through its setter.
        setVariableValueVCHAR(rs.getString("VariableValueVCHAR"));

        setVariableValueDBL(rs.getDouble("VariableValueDBL"));

        setVariableValueLONG(rs.getLong("VariableValueLONG"));

        setVariableValueDATE(rs.getTimestamp("VariableValueDATE"));

        setVariableValueBOOL(rs.getBoolean("VariableValueBOOL"));

        setIsResult(rs.getBoolean("IsResult"));

        setOrdNo(rs.getInt("OrdNo"));

        setCNT(rs.getBigDecimal("CNT"));

        // A row read from the database is persistent, so a later save issues an update.
        setPersistent(true);

        // The setter calls above raised the changed flags and the dirty state. markClean and
        // syncStructs reset them, so a freshly read DO is clean.
        markClean();
        // Passing false adds the read-only struct to the shared cache rather than updating an
        // existing entry.
        syncStructs(false);
        // Auto-save is restored only after the row has been fully read.
        autoSaveAllowed = true;
    }

    /**
     * @param para Boolean
     */
    private static void initColumnsNameString(Boolean para) {
        // Null gives SHKActivityData.*. TRUE or FALSE give an explicit list of OId, version when
        // versioning, and the 13 columns, each prefixed by the marker string for that value.
        if (para == null) {
            columnsNameString = "SHKActivityData.*";
        } else {
            columnsNameString = "";
            String tName;
            if (para.booleanValue()) {
                tName = "@T@_SHKActivityData_@@.";
            } else {
                tName = "@F@_SHKActivityData_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();

            // Each entry is followed by a comma and a space, so the last one needs trimming below.
            columnsNameString = tName + oidStr + ", ";

            // With versioning, the version column is listed right after the OId.
            if (versioning) {
                columnsNameString += tName + verStr + ", ";
            }

            columnsNameString += tName + "Activity" + ", ";

            columnsNameString += tName + "VariableDefinitionId" + ", ";

            columnsNameString += tName + "VariableType" + ", ";

            columnsNameString += tName + "VariableValue" + ", ";

            columnsNameString += tName + "VariableValueXML" + ", ";

            columnsNameString += tName + "VariableValueVCHAR" + ", ";

            columnsNameString += tName + "VariableValueDBL" + ", ";

            columnsNameString += tName + "VariableValueLONG" + ", ";

            columnsNameString += tName + "VariableValueDATE" + ", ";

            columnsNameString += tName + "VariableValueBOOL" + ", ";

            columnsNameString += tName + "IsResult" + ", ";

            columnsNameString += tName + "OrdNo" + ", ";

            columnsNameString += tName + "CNT" + ", ";

            // Without versioning, the trailing comma and space are cut off. With versioning, the
            // version column is appended again at the end.
            if (versioning) {
                columnsNameString += tName + verStr;
            } else {
                columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
            }
        }
    }

    /**
     * Builds an INSERT for all 13 columns, plus the OId column when the identity type is 1, with
     * the version last.
     */
    public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException {
        // A DO whose delete statement has been prepared cannot be inserted again.
        if (isDeletedFromDatabase) {
            throw new DBRowUpdateException(
                "Object " + get_OId()
                    + " is already deleted");
        }
        PreparedStatement stmt = null;
        // With an identity type other than 1, the OId column is left out, so the column list has
        // 14 names; with type 1 it has 15.
        String stmtStr = "insert into " + "SHKActivityData" + " ( "
            + "Activity, VariableDefinitionId, VariableType, VariableValue, VariableValueXML, VariableValueVCHAR, VariableValueDBL, VariableValueLONG, VariableValueDATE, VariableValueBOOL, IsResult, OrdNo, CNT "
            + ((objectIdentityType() == 1) ? (", " + get_OIdColumnName()) : " ") + ", " + get_versionColumnName()
            + " )";
        // The placeholder count matches the columns: 15 for identity type 1, 14 otherwise. With
        // special blob access, empty_blob() takes the VariableValue slot, and that parameter is
        // skipped below.
        if (objectIdentityType() == 1)
            stmtStr += " values ( ?, ?, ?, " + (tweak.isBlobAccessSpecial() ? "empty_blob()" : "?") + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        else
            stmtStr += " values ( ?, ?, ?, " + (tweak.isBlobAccessSpecial() ? "empty_blob()" : "?") + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Identity type 2 prepares the statement through the ExtendedDBConnection overload with
        // the flag true.
        if (objectIdentityType() == 2) {
            stmt = ((ExtendedDBConnection) conn).prepareStatement(stmtStr, true);
        } else {
            stmt = conn.prepareStatement(stmtStr);
        }

        // One-element array holding the next 1-based parameter position. The setPrepStmtParam_
        // helpers are called in column order with it.
        int[] param = new int[1];
        param[0] = 1;
        try {
            // A held ActivityDO's current OId is copied into the key, so a referenced DO whose OId
            // was set after setActivity is written with that OId.
            if (null != this.valueOfActivity) {
                oid_setActivity(this.valueOfActivity.get_OId().toBigDecimal());
            }
            setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
            setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
            setPrepStmtParam_short(stmt, param, getVariableType());
            // The bytes are bound only when the statement has a placeholder for them.
            if (!tweak.isBlobAccessSpecial()) {
                setPrepStmtParam_bytes(stmt, param, getVariableValue());
            }
            setPrepStmtParam_String(stmt, param, getStringVariableValueXML());

            setPrepStmtParam_String(stmt, param, getVariableValueVCHAR());

            setPrepStmtParam_double(stmt, param, getVariableValueDBL());

            setPrepStmtParam_long(stmt, param, getVariableValueLONG());

            setPrepStmtParam_java_sql_Timestamp(stmt, param, getVariableValueDATE());

            setPrepStmtParam_boolean(stmt, param, getVariableValueBOOL());

            setPrepStmtParam_boolean(stmt, param, getIsResult());

            setPrepStmtParam_int(stmt, param, getOrdNo());

            setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());

            // The OId is bound only when its column is part of the insert.
            if (objectIdentityType() == 1) {
                setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            }
            // The version is taken from the writable copy when present.
            setPrepStmtParam_int(stmt, param, get_NewVersion());
        } catch (Exception e) {
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        // The statistics count the insert when the statement is prepared, not when it executes.
        statistics.incrementInsertNum();
        return stmt;
    }

    /**
     * locking
     */

    private boolean _lockDO = false;

    /**
     * Controls whether executeLockingStatement does anything.
     */
    public void doCheck(boolean value) {
        this._lockDO = value;
    }

    /**
     * Locks the row without raising the version. The lock flag is forced on for the lockDO call
     * and then restored.
     */
    public void doLock() throws SQLException {
        if (null != this.transaction) {
            // With this set to false, the locking UPDATE writes the current version back
            // unchanged.
            this.incrementVersionToo = false;
            boolean _ol = this._lockDO;
            this._lockDO = true;
            this.transaction.lockDO(this);
            this._lockDO = _ol;
        }
    }

    /**
     * Marks the DO dirty and locks it with a version increment; nothing happens without a
     * transaction.
     */
    public void doTouch() throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
        if (null != this.transaction) {
            checkLoad(true);
            // Marks the DO dirty without changing any column.
            markNewValue();
            this.incrementVersionToo = true;
            boolean _ol = this._lockDO;
            this._lockDO = true;
            this.transaction.lockDO(this);
            this._lockDO = _ol;
        }
    }

    /**
     * Set by doLock to false and by doTouch to true; read by executeLockingStatement.
     */
    private boolean incrementVersionToo = true;

    /**
     * Runs only when locking was requested through doLock, doTouch or doCheck(true).
     */
    public void executeLockingStatement(DBConnection conn) throws SQLException {
        // Without a lock request the method returns and writes nothing.
        if (!_lockDO) {
            return;
        }
        StringBuffer updateStmt = new StringBuffer();
        PreparedStatement stmt = null;

        // A row already deleted in this transaction cannot be locked.
        if (isDeletedFromDatabase) {
            throw new SQLException(
                "SHKActivityData (" + get_OId()
                    + ") is already deleted, " + "cannot lock it.");
        }

        int[] param = new int[1];
        param[0] = 1;

        try {
            // The row is updated only if it still has the version this DO knows.
            updateStmt.append("Update " + "SHKActivityData" + " set ");
            updateStmt.append(get_versionColumnName() + " = ? ");
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            // For example, at version 5 with increment, the statement sets version 6 where version
            // is 5; without increment it writes 5 over 5.
            setPrepStmtParam_int(stmt, param, get_Version() + (incrementVersionToo ? 1 : 0));
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt, param, get_Version());
            if (null != stmt) {
                conn.executeUpdate(stmt, "execute update");

                // The local version follows only after the statement has executed.
                if (incrementVersionToo) {
                    this.set_Version(get_Version() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
    }

    /**
     * Builds an UPDATE that sets the new version and only the changed columns, guarded by the old
     * version.
     */
    public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException {
        StringBuffer updateStmt = new StringBuffer();
        PreparedStatement stmt;

        // A row already deleted in this transaction cannot be updated.
        if (isDeletedFromDatabase) {
            throw new SQLException(
                "Object " + get_OId()
                    + " is already deleted");
        }
        ((ActivityDataDataStruct) data).set_Version(get_Version() + 1);

        // 1-based parameter position, advanced by the setPrepStmtParam_ helpers in the order the
        // SET clauses were appended.
        int[] param = new int[1];
        param[0] = 1;
        try {
            updateStmt.append("Update " + "SHKActivityData" + " set ");
            updateStmt.append(get_versionColumnName() + " = ? ");
            // The SET clauses are appended in the same order as the bindings below, so positions
            // match.
            if (changedActivity)
                updateStmt.append(", Activity = ? ");

            if (changedVariableDefinitionId)
                updateStmt.append(", VariableDefinitionId = ? ");

            if (changedVariableType)
                updateStmt.append(", VariableType = ? ");

            // With special blob access, VariableValue is left out here; executeUpdate writes it
            // afterwards.
            if (!tweak.isBlobAccessSpecial() && changedVariableValue)
                updateStmt.append(", VariableValue = ? ");

            if (changedVariableValueXML) {
                updateStmt.append(", VariableValueXML = ? ");
            }

            if (changedVariableValueVCHAR)
                updateStmt.append(", VariableValueVCHAR = ? ");

            if (changedVariableValueDBL)
                updateStmt.append(", VariableValueDBL = ? ");

            if (changedVariableValueLONG)
                updateStmt.append(", VariableValueLONG = ? ");

            if (changedVariableValueDATE)
                updateStmt.append(", VariableValueDATE = ? ");

            if (changedVariableValueBOOL)
                updateStmt.append(", VariableValueBOOL = ? ");

            if (changedIsResult)
                updateStmt.append(", IsResult = ? ");

            if (changedOrdNo)
                updateStmt.append(", OrdNo = ? ");

            if (changedCNT)
                updateStmt.append(", CNT = ? ");

            // The version check makes the update optimistic. If another writer has raised the
            // version, no row matches.
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            // The first parameter is the new version, already raised in data above.
            setPrepStmtParam_int(stmt, param, get_Version());

            // Each changed column is bound and its flag cleared right after, so the flags describe
            // only changes not yet sent.
            if (changedActivity) {
                if (null != this.valueOfActivity) {
                    oid_setActivity(this.valueOfActivity.get_OId().toBigDecimal());
                }
                setPrepStmtParam_BigDecimal(stmt, param, oid_getActivity());
                // Clearing the flag here leaves it unset even if the statement later fails.
                changedActivity = false;
            }

            if (changedVariableDefinitionId) {
                setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
                changedVariableDefinitionId = false;
            }

            if (changedVariableType) {
                setPrepStmtParam_short(stmt, param, getVariableType());
                changedVariableType = false;
            }

            // Same condition as when the clause was appended, so the parameter count matches.
            if (!tweak.isBlobAccessSpecial() && changedVariableValue) {
                setPrepStmtParam_bytes(stmt, param, getVariableValue());
                changedVariableValue = false;
            }

            if (changedVariableValueXML) {
                setPrepStmtParam_String(stmt, param, getStringVariableValueXML());
                changedVariableValueXML = false;
            }

            if (changedVariableValueVCHAR) {
                setPrepStmtParam_String(stmt, param, getVariableValueVCHAR());
                changedVariableValueVCHAR = false;
            }

            if (changedVariableValueDBL) {
                setPrepStmtParam_double(stmt, param, getVariableValueDBL());
                changedVariableValueDBL = false;
            }

            if (changedVariableValueLONG) {
                setPrepStmtParam_long(stmt, param, getVariableValueLONG());
                changedVariableValueLONG = false;
            }

            if (changedVariableValueDATE) {
                setPrepStmtParam_java_sql_Timestamp(stmt, param, getVariableValueDATE());
                changedVariableValueDATE = false;
            }

            if (changedVariableValueBOOL) {
                setPrepStmtParam_boolean(stmt, param, getVariableValueBOOL());
                changedVariableValueBOOL = false;
            }

            if (changedIsResult) {
                setPrepStmtParam_boolean(stmt, param, getIsResult());
                changedIsResult = false;
            }

            if (changedOrdNo) {
                setPrepStmtParam_int(stmt, param, getOrdNo());
                changedOrdNo = false;
            }

            if (changedCNT) {
                setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
                changedCNT = false;
            }

            // The OId fills the first WHERE placeholder.
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            // The old version is the new one minus one. For example, data raised from 4 to 5 binds
            // 5 in SET and 4 in WHERE.
            setPrepStmtParam_int(stmt, param, get_Version() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        // The statistics count the update when the statement is prepared, not when it executes.
        statistics.incrementUpdateNum();
        return stmt;
    }

    /**
     * Builds the DELETE for this row's OId, adding the version to the condition when
     * DeleteCheckVersion is on.
     */
    public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
        String sql = "";
        // With the version in the condition, a row changed by another writer is not deleted.
        if (isDeleteCheckVersion()) {
            sql = "delete from " + "SHKActivityData" + " where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?";
        } else {
            sql = "delete from " + "SHKActivityData" + " where " + get_OIdColumnName() + " = ?";
        }
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setBigDecimal(1, get_OId().toBigDecimal());
        // The option is read again here; its answer decides whether there is a second parameter.
        if (isDeleteCheckVersion()) {
            stmt.setInt(2, get_Version());
        }
        statistics.incrementDeleteNum();
        // The DO counts as deleted once the statement exists, before it has executed.
        // checkLoad(true) and the insert, update and lock builders then refuse it.
        isDeletedFromDatabase = true;
        return stmt;
    }

    /**
     * Uses one level of indentation.
     */
    public String toString() {
        return toString(1);
    }

    /**
     * Returns the object id and version and, if loaded, the column values, each line prefixed with
     * indentCount indents.
     * 
     * @return pairs of column ID and column value
     */
    public String toString(int indentCount) {
        // Each indent level is a dot and a space; level 2 gives two such pairs before each line.
        String indent = "";
        for (int i = 0; i < indentCount; i++)
            indent += ". ";
        StringBuffer sb = new StringBuffer();
        sb.append(indent + "ActivityDataDO:");
        ObjectId oid = get_OId();
        String id = "virgin";
        if (null != oid) {
            id = oid.toString();
        }
        sb.append(" OID=" + id + ",VERSION=" + get_Version());
        // Column values are listed only for loaded DOs, so an unloaded DO is not loaded just to
        // print it.
        if (isLoaded()) {
            sb.append("\n" + indent + "Activity=" + get_DataStruct().getActivity());
            sb.append("\n" + indent + "VariableDefinitionId=" + get_DataStruct().getVariableDefinitionId());
            sb.append("\n" + indent + "VariableType=" + get_DataStruct().getVariableType());
            sb.append("\n" + indent + "VariableValue=" + get_DataStruct().getVariableValue());
            sb.append("\n" + indent + "VariableValueXML=" + get_DataStruct().getVariableValueXML());
            sb.append("\n" + indent + "VariableValueVCHAR=" + get_DataStruct().getVariableValueVCHAR());
            sb.append("\n" + indent + "VariableValueDBL=" + get_DataStruct().getVariableValueDBL());
            sb.append("\n" + indent + "VariableValueLONG=" + get_DataStruct().getVariableValueLONG());
            sb.append("\n" + indent + "VariableValueDATE=" + get_DataStruct().getVariableValueDATE());
            sb.append("\n" + indent + "VariableValueBOOL=" + get_DataStruct().getVariableValueBOOL());
            sb.append("\n" + indent + "IsResult=" + get_DataStruct().getIsResult());
            sb.append("\n" + indent + "OrdNo=" + get_DataStruct().getOrdNo());
            sb.append("\n" + indent + "CNT=" + get_DataStruct().getCNT());
            sb.append("\n" + indent + "SUPER=" + super.toString(indentCount));
        }
        return sb.toString();
    }

    /**
     * Hook called by modifyDO before insert or update; it does nothing here.
     */
    protected void okToCommit() throws RefAssertionException { // can be overridden in child
    }

    protected void okToDelete() throws RefAssertionException { // can be overridden in child
    }

    /**
     * Commit this DO, which means update/insert/delete this DO ignoring any references to or from other tables.
     * Local transaction is used.
     * 
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void commit() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        commit(null);
    }

    /**
     * Commit this DO, which means update/insert/delete this DO ignoring any references to or from other tables.
     * User supplied transaction is used.
     * 
     * @param dbt
     *                the Transaction to use for insert/update/delete
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */

    public void commit(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException,
        QueryException {
        // A read-only table configuration refuses commits before any transaction is touched.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException("ActivityDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        // Transaction resolution: a given transaction must match the DO's own. Without one, the
        // DO's transaction is used. Without either, a new transaction is created, committed and
        // released here.
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;

        try {
            // needToCommit marks a transaction created here, which this method alone commits,
            // rolls back and releases.
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                // A DO bound to one transaction cannot be written through another.
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            // Writes this DO only; commit runs modifyDO with references left out.
            modifyDO(dbtlocal, false);
            if (needToCommit) {
                dbtlocal.commit();
            }

        } catch (DataObjectException e) {
            // On a DataObjectException, modifyDO is called once more with the caller's argument.
            // Unless that call throws, the method then returns normally.
            modifyDO(dbt, false);
            return;
        } catch (SQLException sqle) {
            // The message gets Failed to commit DO: in front, and a failed rollback adds its own
            // text at the very front.
            StringBuffer message = (new StringBuffer("Failed to commit DO: "));
            message.append(sqle.getMessage());
            // A rollback happens only for a transaction this method created.
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                } catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            // Only a transaction created here is released.
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    /**
     * Save this DO to the database, which means update or insert based on whether this DO already in the
     * database or not, and save all references as well. Local transaction is used.
     * 
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void save() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Cascades to the referenced Activity, in the DO's own transaction or a new one.
        save(get_transaction(), true);
    }

    /**
     * Save this DO to the database, which means update or insert based on whether this DO already in the
     * database or not, and optionally save all references as well. Local transaction is used.
     * 
     * @param references
     *                whether to include all references
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void save(boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException,
        QueryException {
        // The caller chooses whether the referenced Activity is saved first.
        save(get_transaction(), references);
    }

    /**
     * Save this DO to the database, which means update or insert based on whether this DO already in the
     * database or not, and save all references as well. User supplied transaction is used.
     * 
     * @param dbt
     *                the Transaction to use for update/insert
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void save(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException,
        QueryException {
        // Cascading save in the given transaction.
        save(dbt, true);
    }

    /**
     * Save this DO to the database, which means update or insert based on whether this DO already in the
     * database or not, and optionally save all references as well. User supplied transaction is used.
     * 
     * @param dbt
     *                the Transaction to use for update/insert
     * @param references
     *                whether to include all references
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */

    public void save(DBTransaction dbt, boolean references) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
        DBRowUpdateException, QueryException {
        // A read-only table configuration refuses saves.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException("ActivityDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;

        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            // references decides whether the referenced Activity is checked and saved first.
            modifyDO(dbtlocal, false, references);

            if (needToCommit) {
                dbtlocal.commit();
            }
        } catch (DataObjectException e) {
            // On a DataObjectException, modifyDO is called again without the references argument,
            // which defaults to cascading. Unless that call throws, the method then returns
            // normally.
            modifyDO(dbt, false);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = (new StringBuffer("Failed to insert/update DO: "));
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                } catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////
    /////////////////////Delete section////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    /**
     * Delete this DO from the database, ignoring any associations to or from other tables. Local transaction
     * is used.
     * 
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void delete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // The DO counts as the root of the delete.
        delete(get_transaction(), true);
    }

    /**
     * Delete this DO from the database, ignoring any associations to or from other tables. User supplied
     * transaction is used.
     * 
     * @param dbt
     *                the Transaction to use for delete
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     */
    public void delete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException,
        QueryException {
        // The DO counts as the root of the delete, in the given transaction.
        delete(dbt, true);
    }

    public void unDelete() throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException {
        // Restores the row in the DO's own transaction.
        unDelete(get_transaction());
    }

    /**
     * Set by delete before modifyDO runs. Only a root delete resets the transaction's list of
     * deleted DOs.
     */
    private boolean isRootDeleteNode = true;

    public void delete(DBTransaction dbt, boolean rootDO) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
        DBRowUpdateException, QueryException {
        // Recorded before any check, so modifyDO sees the root flag even if it is reached through
        // the catch path.
        this.isRootDeleteNode = rootDO;
        // A read-only table configuration refuses deletes.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException("ActivityDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;

        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbtlocal)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            // Passing true sends modifyDO down its delete path.
            modifyDO(dbtlocal, true);
            if (needToCommit) {
                dbtlocal.commit();
            }
        } catch (DataObjectException e) {
            // On a DataObjectException, the delete is retried once with the caller's argument.
            // Unless that call throws, the method then returns normally.
            modifyDO(dbt, true);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = (new StringBuffer("Failed to delete DO: "));
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                } catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    }

    public void unDelete(DBTransaction dbt) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException,
        QueryException {
        // A read-only table configuration refuses undeletes.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException("ActivityDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;

        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = ((StandardDatabaseManager) DODS.getDatabaseManager()).createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbtlocal)) {
                throw new DatabaseManagerException("DO didn't belong this transaction.");
            }
            // The flags are cleared and persistent is set false before modifyDO, so modifyDO
            // inserts the row again.
            this.setDeleted(false);
            this.isDeletedFromDatabase = false;
            // A non-persistent DO is inserted rather than updated.
            this.persistent = false;
            modifyDO(dbtlocal, false);

            if (needToCommit) {
                dbtlocal.commit();
            }
            // Cleared again after the commit, because the insert path runs through statement code
            // that checks this flag.
            this.isDeletedFromDatabase = false;

        } catch (DataObjectException e) {
            // restore persistent and deleted flags
            this.persistent = true;
            this.setDeleted(true);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = (new StringBuffer("Failed to undelete DO: "));
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                } catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if (needToCommit) {
                dbtlocal.release();
            }
        }
    } ///////////////end of delete section////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    protected void okToCommitActivity(ActivityDO member) throws RefAssertionException { // can be overridden in child
    }

    /**
     * Hook called before the referenced Activity is deleted; it does nothing here.
     */
    protected void okToDeleteActivity(ActivityDO member) throws RefAssertionException { // can be overridden in child
    }

    /**
     * Modify this DO in the database: insert or update if <code>delete<code> is false, delete if
     * <code>delete<code> is true.
     * 
     * @param dbt
     *                DBTransaction object explicitly on which to operate
     * @param delete
     *                delete or not
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     * 
     * @exception DBRowUpdateException
     * 
     */

    protected void modifyDO(DBTransaction dbt, boolean delete) throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
        DBRowUpdateException, QueryException {
        // Cascades to the referenced Activity by default.
        modifyDO(dbt, delete, true);
    }

    /**
     * Modify this DO in the database: insert or update if <code>delete<code> is false, delete if
     * <code>delete<code> is true.
     * 
     * @param dbt
     *                DBTransaction object explicitly on which to operate
     * @param delete
     *                delete or not
     * @param references
     *                whether the referenced Activity is saved as well
     * @exception SQLException
     * @exception DataObjectException
     * @exception DatabaseManagerException
     * @exception RefAssertionException
     * @exception QueryException
     * 
     * @exception DBRowUpdateException
     * 
     */

    protected void modifyDO(DBTransaction dbt, boolean delete, boolean references) throws SQLException, DatabaseManagerException, DataObjectException,
        RefAssertionException, DBRowUpdateException, QueryException {
        // The okToDelete and okToCommit hooks run before any transaction work and can stop it by
        // throwing RefAssertionException.
        if (delete) {
            okToDelete();
        } else {
            okToCommit();
        }
        // Same transaction resolution as commit, save and delete, so modifyDO can also be called
        // directly.
        boolean ownTransaction = false;
        try {
            // With no transaction given or bound, one is created and committed here.
            if (null == dbt) {
                if (null == get_transaction()) {
                    DatabaseManager dbm = DODS.getDatabaseManager();
                    dbt = ((StandardDatabaseManager) dbm).createTransaction(get_OriginDatabase());
                    dbt.setDatabaseName(get_OriginDatabase());
                    ownTransaction = true;
                } else {
                    dbt = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            // Guards against a transaction manager that returns null.
            if (null == dbt) {
                throw new DatabaseManagerException("DatabaseManager.createTransaction returned null.");
            }

            // For a delete, the DO is recorded in the transaction's list of deleted DOs before the
            // delete is queued.
            if (delete) { // target table - delete first.
                ((CachedDBTransaction) dbt).addDeletedDO(this);
            } else
                if (references) { // cascading commit
                    // Activity must be set and must not be this DO itself, or
                    // RefAssertionException is thrown.
                    ActivityDO Activity_DO = this.getActivity();
                    // getActivity loads the data if needed and resolves the referenced DO in this
                    // DO's transaction.
                    if ((null == Activity_DO) || this.equals(Activity_DO)) {
                        throw new RefAssertionException(
                            "Cannot commit ActivityDataDO ( " + toString()
                                + " ) because Activity is not allowed to be null.");
                    }
                    // Only a dirty Activity is saved, in the same transaction and before this DO.
                    if (Activity_DO.isDirty()) {
                        // This DO is marked clean while the Activity is saved, and marked dirty
                        // again afterwards if it was dirty before.
                        boolean tmpDirty = true;
                        if (isDirty()) {
                            markClean();
                            tmpDirty = false;
                        }
                        okToCommitActivity(Activity_DO);
                        if (!getConfigurationAdministration().getTableConfiguration().isReadOnly()) {
                            // The Activity is saved with its own references.
                            Activity_DO.save(dbt);
                            if (!tmpDirty) {
                                markNewValue(); // restore dirty state
                            }
                        }
                    }
                }

            // The delete is queued in the transaction and the DO flagged deleted at once.
            if (delete) {
                dbt.delete(this);
                setDeleted(true);
                // Only the root of a delete clears the transaction's list of deleted DOs.
                if (isRootDeleteNode) {
                    ((CachedDBTransaction) dbt).resetDeletedDOs();
                }
            } else
                if (this.isLoaded() || this.isAutoSaveCreateVirgin()) {
                    // Nothing is written unless the DO is loaded or AutoSaveCreateVirgin is set. A
                    // persistent DO is updated, any other is inserted.
                    if (this.isPersistent()) {
                        dbt.update(this);
                    } else {
                        dbt.insert(this);
                    }
                }

            // A transaction created here is committed here. A failure rolls it back, and the
            // finally block releases it.
            if (ownTransaction) {
                dbt.commit();
            }

        } catch (SQLException sqle) {
            StringBuffer message = (new StringBuffer("Failed to insert/update DO: "));
            message.append(sqle.getMessage());
            if (ownTransaction) {
                try {
                    dbt.rollback();
                } catch (SQLException sqle2) {
                    message.insert(0, "\n");
                    message.insert(0, sqle2.getMessage());
                    message.insert(0, "Rollback failed: ");
                }
            }
            throw new SQLException(message.toString());
        } finally {
            if (ownTransaction) {
                dbt.release();
            }
        }
    }

    /**
     * Sets all 13 changed flags to the same value. syncStructs, executeInsert and executeUpdate
     * pass false.
     */
    private void changedFlags_set(boolean value) {
        changedActivity = value;
        changedVariableDefinitionId = value;
        changedVariableType = value;
        changedVariableValue = value;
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

    /**
     * Changed flag for column Activity
     */
    private boolean changedActivity = false;

    /**
     * Changed flag for column VariableDefinitionId
     */
    private boolean changedVariableDefinitionId = false;

    /**
     * Changed flag for column VariableType
     */
    private boolean changedVariableType = false;

    /**
     * Changed flag for column VariableValue
     */
    private boolean changedVariableValue = false;

    /**
     * Changed flag for column VariableValueXML
     */
    private boolean changedVariableValueXML = false;

    /**
     * Changed flag for column VariableValueVCHAR
     */
    private boolean changedVariableValueVCHAR = false;

    /**
     * Changed flag for column VariableValueDBL
     */
    private boolean changedVariableValueDBL = false;

    /**
     * Changed flag for column VariableValueLONG
     */
    private boolean changedVariableValueLONG = false;

    /**
     * Changed flag for column VariableValueDATE
     */
    private boolean changedVariableValueDATE = false;

    /**
     * Changed flag for column VariableValueBOOL
     */
    private boolean changedVariableValueBOOL = false;

    /**
     * Changed flag for column IsResult
     */
    private boolean changedIsResult = false;

    /**
     * Changed flag for column OrdNo
     */
    private boolean changedOrdNo = false;

    /**
     * Changed flag for column CNT
     */
    private boolean changedCNT = false;

    /**
     * Set by getDeleteStatement. checkLoad(true) and the insert, update and locking statement
     * builders check it. undo and unDelete clear it.
     */
    private boolean isDeletedFromDatabase = false;

}
