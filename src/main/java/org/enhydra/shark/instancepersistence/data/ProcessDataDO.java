/*
 * Maps one row of the SHKProcessData table to a Java object and runs its whole life cycle:
 * loading, caching, field edits, versioned insert, update, lock and delete SQL, and WebRowSet XML
 * output. Each instance holds a read-only struct (originalData) that is shared with a class-wide
 * cache and, after the first write, a writable duplicate (data). Getters read the duplicate when
 * it exists, and a successful insert or update promotes it back to the original and refreshes the
 * cache. Instances come from createVirgin, createExisting, ceInternal and createCopy, which check
 * the transaction's DO cache first, then the shared struct cache, then the database. Writes go
 * through save, commit, delete and unDelete, which reuse or create a DBTransaction and call
 * modifyDO; modifyDO saves the referenced ProcessDO first when that object is dirty.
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
 * Inherits fields used throughout without declaring them, such as originalData, dirty, persistent,
 * deleted handling, versioning and colChanged. Every static below is per class, so the cache, its
 * settings, the logical database name and the driver options are shared by all instances and all
 * threads.
 */
public class ProcessDataDO extends GenericDO
        implements ProcessDataDOI, Serializable {
    /**
     * The same name appears in the SQL text, in cache handles of the form db.SHKProcessData.oid
     * and in the configuration section names DB.<db>.SHKProcessData and
     * DB.<db>.SHKProcessData.cache.
     */
    public final static String tableName = "SHKProcessData";
    public final static RDBTable table = new RDBTable(tableName);
    /**
     * Tri-state setting taken from the OrderedResultSet driver property: null for the default or
     * oldStyle, true for withPrefix and false for noPrefix. A non-null value also changes how
     * ceInternal(ResultSet, DBTransaction) builds a DO: it constructs by ObjectId and then reads
     * the row, instead of using the ResultSet constructor.
     */
    private static Boolean useOrderedWithTable = null;
    /**
     * Set once in the static initializer from the UseBinaryStreamForLongvarchar driver property.
     * When true, initFromResultSet reads VariableValueXML as a byte stream; otherwise it reads it
     * as a character stream.
     */
    private static boolean useBinaryStreamForLongvarchar;
    /**
     * Column list built by initColumnsNameString. It is either the wildcard SHKProcessData.* or an
     * explicit, prefixed list of every column.
     */
    static String columnsNameString = null;
    /**
     * Set by delete(dbt, rootDO). In modifyDO only the root of a delete cascade calls
     * resetDeletedDOs on the transaction, so nested deletes leave the list alone.
     */
    private boolean isRootDeleteNode = true;
    /**
     * -1 means not read yet. objectIdentityType() fills it from the table configuration on first
     * use; getInsertStatement then treats 1 and 2 specially.
     */
    private static int objectIdentityType = -1;
    /**
     * True when the static initializer finds a non-negative asynchronous load priority. It is
     * cleared again once refreshCache or enableCaching has run.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Turned off by calculateCacheParameters when the row count reaches the simple-cache limit. At
     * that point the query cache at administration index 1 is also given a max size of 0.
     */
    private static boolean simpleCacheUsed = true;
    /**
     * Primary-key column. refresh(String) selects it, and ceInternal(RDBColumnValue) requires any
     * key value it receives to equal it.
     */
    public static final RDBColumn PrimaryKey = new RDBColumn(table,
            get_primaryKeyName());
    /**
     * Passed to the GenericDO constructor by the no-view constructors; its meaning lies in the
     * superclass.
     */
    protected static final boolean notUsingOId = false;
    /**
     * Writable duplicate of originalData. It is created lazily by checkLoad(true) on the first
     * setter call. It is null while the DO is unmodified and is set to null again by syncStructs
     * after a successful write.
     */
    private ProcessDataDataStruct data = null;
    /**
     * Bound once through setTransaction. A later, different transaction is refused there, and
     * save, commit, delete and modifyDO reject it.
     */
    private DBTransaction transaction = null;
    protected static Statistics statistics = null;
    /** third party library data struct */
    protected static DataStructCache cache;
    /**
     * Decides whether a cache miss can be answered from the full table cache. It is computed in
     * refreshCache and __enableCaching from the full-cache count limit and read by ceInternal and
     * addToCache.
     */
    protected static boolean isFullCacheNeeded = false;
    /**
     * Directory root for persisted caches. It is read from the database manager configuration in
     * readCacheConfiguration and used by saveCaches and loadCaches.
     */
    private static String rootCache = null;
    /** JNDI transaction manager name */
    protected static String __tmln;
    /**
     * Set by disableCaching. __enableCaching does its work only when this flag is true.
     */
    private static boolean isDisabledCaching = false;

    /**
     * Set to false by initFromResultSet while it fills fields through the public setters, so
     * doAutoSave does not write a row that was just read.
     */
    private boolean autoSaveAllowed = true;
    /**
     * Set when getDeleteStatement builds its SQL. Insert, update, lock and checkLoad(true) refuse
     * to act on the object after that, and unDelete and undo clear it.
     */
    private boolean isDeletedFromDatabase = false;
    /**
     * executeLockingStatement does nothing unless this flag is true. doLock and doTouch force it
     * to true around transaction.lockDO and then restore the old value.
     */
    private boolean _lockDO = false;
    /**
     * Chosen by doLock (false) or doTouch (true). It decides whether executeLockingStatement
     * writes version+1 or rewrites the same version.
     */
    private boolean incrementVersionToo = true;

    public String get_OriginDatabase() {
        return get_DataStruct().get_Database();
    }

    public String getTableName() {
        return tableName;
    }

    public DBTransaction get_transaction() {
        return transaction;
    }

    /**
     * Binds the transaction only when none is bound yet; binding the same one again also counts as
     * success. It returns false for a different transaction and leaves the old one in place. The
     * constructors ignore that result.
     */
    protected boolean setTransaction(DBTransaction trans) {
        boolean isOK = false;
        if (get_transaction() == null) {
            transaction = trans;
            isOK = true;
        } else if (get_transaction().equals(trans)) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Read-only status comes from the shared cache's table configuration, not from this instance.
     * commit, save, delete and unDelete check the same setting before any DML.
     */
    public boolean isReadOnly() {
        return getConfigurationAdministration().
                getTableConfiguration().isReadOnly();
    }

    /**
     * Returns the object identity type configured for this table.
     *
     * @return object identity type
     */
    public int objectIdentityType() {
        // Cached in the static field after the first call, so later configuration changes are not
        // picked up.
        if (objectIdentityType == -1) {
            objectIdentityType = getConfigurationAdministration().
                    getTableConfiguration().getObjectIdentityType();
        }
        return objectIdentityType;
    }

    public void set_Data(Object data) {
        this.data = (ProcessDataDataStruct) data;
    }

    public void originalData_set(Object value) {
        this.originalData = (ProcessDataDataStruct) value;
    }

    /**
     * Prefers the writable copy. Every getter that goes through get_DataStruct therefore sees
     * unsaved edits, while the originalData_ getters see the last loaded or saved state.
     */
    public Object get_Data() {
        return (null != data) ? data : originalData;
    }

    public ProcessDataDataStruct getDataStruct() {
        return get_DataStruct();
    }

    public ProcessDataDataStruct get_DataStruct() {
        return (ProcessDataDataStruct) get_Data();
    }

    public Object originalData_get() {
        return originalData;
    }

    /**
     * Loads from the database when no original exists or the struct is empty. With duplicateToo,
     * which every setter passes, it also refuses a DO already deleted in the database and makes
     * sure a writable duplicate of the original exists. Load failures are wrapped with the OId in
     * the message.
     */
    private void checkLoad(boolean duplicateToo)
            throws DataObjectException {
        // Check to see that we really are existing, else complain.
        if ((null == originalData) || get_DataStruct().isEmpty()) {
            try {
                loadData();
            } catch (Exception e) {
                throw new DataObjectException(
                        "Unable to load data for ProcessDataDO id=" + get_OId()
                        + ", error = ", e);
            }
        }
        // Only writers need the duplicate. Readers pass false, so a plain get never allocates a
        // copy.
        if (duplicateToo) {
            if (isDeletedFromDatabase) {
                throw new DataObjectException("Object " + get_OId() +
                        " is deleted");
            }
            // The duplicate is made from originalData and marked writable. The shared struct,
            // which may also sit in the cache, is never edited in place.
            if (null == data) {
                data = (ProcessDataDataStruct) ((ProcessDataDataStruct) originalData).
                        duplicate();
                data.readOnly = false;
            }
        }
    }

    /**
     * Create a virgin DO.
     */
    protected ProcessDataDO(boolean is_view)
            throws ObjectIdException, DatabaseManagerException {
        super(is_view);
        // With transaction checking configured for the origin database, creating a DO outside a
        // transaction logs a message and a stack trace at level 4; the DO is still created.
        if (isTransactionCheck()) {
            printMsg(4, "DO without transaction context is created :" +
                    ((is_view) ? ""
                    : (" Database: " + get_OriginDatabase() +
                    " ProcessDataDO class, oid: " +
                    get_Handle() +
                    ", version: " + get_Version())) + " \n");
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    /**
     * Create a virgin DO.
     */
    protected ProcessDataDO(boolean is_view, DBTransaction dbTrans)
            throws ObjectIdException, DatabaseManagerException {
        super(is_view);
        // The database name comes from the transaction if it has one, otherwise from the class's
        // logical database. The struct records it so cache handles and origin-database lookups use
        // the right name.
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        // Registers this DO in the transaction's DO cache so later lookups by handle inside the
        // same transaction return this instance.
        addToTransactionCache(this, dbTrans);
    }

    /**
     * Create a virgin DO.
     */
    protected ProcessDataDO()
            throws ObjectIdException, DatabaseManagerException {
        // Plain virgin constructor with no transaction; the struct is stamped with the default
        // logical database.
        super(notUsingOId);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4,
                    "DO without transaction context is created : Database:" +
                    " " +
                    get_OriginDatabase() +
                    " ProcessDataDO class, oid: " +
                    get_Handle() +
                    ", version: " + get_Version() + " \n");
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        // Auto-save of virgin DOs needs auto-save allowed, the AutoSaveCreateVirgin option for the
        // origin database and a bound transaction. A failed save is logged at level 7 and not
        // rethrown.
        if (this.autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                printMsg(7, "Failed to AutoSave virgin DO: " +
                        get_OriginDatabase() +
                        " ProcessDataDO class\n");
            }
        }
    }

    /**
     * Create a virgin DO.
     */
    protected ProcessDataDO(DBTransaction dbTrans)
            throws ObjectIdException, DatabaseManagerException {
        super(notUsingOId);
        // Same database-name resolution as the view constructor with a transaction. This form can
        // also auto-save because a transaction is bound first.
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
        // The insert happens inside the constructor, so a caller of createVirgin(dbTrans) may
        // already have a row in the transaction before setting any field.
        if (this.autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                printMsg(7, "Failed to AutoSave virgin DO: " +
                        get_OriginDatabase() +
                        " ProcessDataDO class\n");
            }
        }
    }

    /**
     * Loaded means an original struct exists and is not flagged empty. modifyDO uses this,
     * together with AutoSaveCreateVirgin, to decide whether a save writes anything.
     */
    public boolean isLoaded() {
        return (null != originalData) && !get_DataStruct().isEmpty();
    }

    /**
     * Load the data of this DO from the database.
     */
    public void loadData()
            throws SQLException, ObjectIdException, DataObjectException {
        // If only a writable copy exists, or none (after reload), an empty original is created
        // first, with the OId kept in the handle.
        if ((null == originalData) && ((null == get_DataStruct()) || !get_DataStruct().isEmpty())) {
            // After reload or dumpData both structs are null. The new empty original takes its OId
            // from the handle only when no writable copy exists, because otherwise get_OId reads
            // the copy.
            originalData = new ProcessDataDataStruct();
            if ((null == data) && (null != __the_handle)) {
                originalData.set_OId(new ObjectId(__the_handle));
            }
        }

        // Locate the mathing ObjectId
        ObjectId id = get_OId();
        // A DO without an OId, or one never stored, has nothing to fetch. The method returns
        // quietly and the struct stays empty.
        if (null == id) {
            return;
        }
        if (!isPersistent()) {
            return;
        }

        // The query runs in this DO's own transaction, which may be null, and must match exactly
        // one row. Two rows raise ObjectIdException, and no row raises DataObjectException naming
        // the id.
        ProcessDataQuery query = new ProcessDataQuery(get_transaction());
        query.setQueryOId(id);
        query.requireUniqueInstance();

        // Now get a matching row.
        try {
            // With load data on, the query returns a fully populated DO. makeIdentical then copies
            // that DO's original and writable structs into this instance.
            query.setLoadData(true);
            ProcessDataDO obj = (ProcessDataDO) query.getNextDO();
            if (null == obj) {
                throw new DataObjectException(
                        "ProcessDataDO DO not found for id=" + id);
            }
            makeIdentical(obj);
            return;
        } catch (NonUniqueQueryException e) {
            throw new ObjectIdException("Duplicate ObjectId");
        }
    }

    /**
     * Existing-object constructor without a transaction. The struct is stamped with the default
     * logical database, and the transaction-check warning is logged when configured.
     */
    protected ProcessDataDO(ObjectId id)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        super(id);
        get_DataStruct().set_Database(get_logicalDBName());
        if (isTransactionCheck()) {
            printMsg(4,
                    "DO without transaction context is created : Database:" +
                    " " +
                    get_OriginDatabase() +
                    " ProcessDataDO class, oid: " +
                    get_Handle() +
                    ", version: " + get_Version() + " \n");
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
    }

    protected ProcessDataDO(ObjectId id,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        super(id);
        // Same as the ObjectId constructor, but binds the transaction, takes the database name
        // from it when present and registers in its DO cache.
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        addToTransactionCache(this, dbTrans);
    }

    /**
     * Refreshes the static statistics field from the cache each time. ceInternal and the statement
     * builders increment that shared object.
     */
    public static Statistics get_statistics() {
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
        String[] str = {get_logicalDBName()};
        return str;
    }

    /**
     * Throws CacheObjectException when the cache configuration reports caching disabled. A missing
     * table or cache section is logged and passed on as null, and the cache then applies its own
     * defaults. The root directory for persisted caches is read afterwards.
     */
    public static void readCacheConfiguration(final String database)
            throws CacheObjectException {
        if (getConfigurationAdministration().isDisabled()) {
            throw new CacheObjectException("Caching is disabled");
        }
        Config tableConfig = null;
        Config cacheConfig = null;
        try {
            // use default config if section not found
            tableConfig = (Config) DODS.getDatabaseManager().getConfig().
                    getSection("DB." + database + ".SHKProcessData");
        } catch (Exception ex) {
            printMsg(7,
                    " ProcessDataDO class\n : Using default configuration for '" +
                    tableName + "' table");
        }

        try {
            // use default config if section not found
            cacheConfig = (Config) DODS.getDatabaseManager().getConfig().
                    getSection("DB." + database + ".SHKProcessData.cache");
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : Using default cache configuration for '" +
                    tableName + "' table");
        }
        // The database name given here, not necessarily the class's logical name, selects the
        // configuration sections handed to the cache.
        cache.readConfiguration(tableConfig, cacheConfig, database);
        rootCache = ((StandardDatabaseManager) DODS.
                getDatabaseManager()).getDatabaseManagerConfiguration().
                getCachePersistenceRoot();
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
        return cache;
    }

    /**
     * Returns true only when it actually began a JTA transaction, so the callers loadCaches,
     * refreshCache and enableCaching commit only what they started. The DB.<ldb>.JTA flag,
     * defaulting to defaults.JTA and then false, must be set. The transaction manager must report
     * status 6, no transaction on the current thread. Any failure is logged at level 4 and
     * reported as false.
     */
    protected static boolean __beginTx(String ldb) {
        try {
            if (!DODS.getDatabaseManager().getConfig().
                    getBoolean("DB." + ldb + ".JTA",
                    DODS.getDatabaseManager().getConfig().
                    getBoolean("defaults.JTA", false))) {
                return false;
            }
            // The lookup name is cached in a static field after the first successful read, so
            // every later call uses the same JNDI name whatever ldb it is given.
            if (null == __tmln) {
                StandardLogicalDatabase ldbo = (StandardLogicalDatabase)
                        DODS.getDatabaseManager().findLogicalDatabase(ldb);
                DatabaseConfiguration lDbConf = ldbo.getDatabaseConfiguration();
                __tmln = lDbConf.getXaTransactionManagerLookupName();
            }
            TransactionManager tm = (TransactionManager)
                    (new InitialContext()).lookup(__tmln);
            // 6 = no transaction associated with the current thread
            if (null == tm || 6 != tm.getStatus()) {
                return false;
            } else {
                // The timeout is set in seconds, as JTA TransactionManager defines it, and applies
                // to the transaction begun on the next line.
                tm.setTransactionTimeout(4800);
                tm.begin();
            }
            return true;
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
        return false;
    }

    /**
     * Commits the thread's JTA transaction through the cached lookup name. It is only called after
     * __beginTx returned true, and failures are logged rather than thrown.
     */
    protected static void __endTx() {
        try {
            TransactionManager tm = (TransactionManager)
                    (new InitialContext()).lookup(__tmln);
            tm.commit();
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "", e);
        }
    }

    /**
     * this method just delegates call to
     * ProcessDataQuery.saveCache
     */
    public static void saveCaches() {
        // Writes the cache contents under rootCache, which readCacheConfiguration must have set
        // first.
        ProcessDataQuery.saveCache(rootCache);
    }

    private static void _loadCaches() {
        ProcessDataQuery.loadCache(rootCache);
    }

    /**
     * Loads the caches from the cache persistence root.
     */
    public static void loadCaches()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // Wraps the cache load in a JTA transaction only when __beginTx started one; the finally
        // block commits just that one, even if the load throws.
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7,
                    "LOAD cache started utx:" + localTx);
            _loadCaches();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * This method reload data structures into cache
     */
    public static void refreshCache()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // Same transaction wrapping as loadCaches, around __refreshCache.
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7,
                    "REFRESH cache started utx:" + localTx);
            __refreshCache();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * This method reload data structures into cache
     */
    private static void __refreshCache()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // Clear cache elements:
        getConfigurationAdministration().
                getCacheAdministration(0).
                refresh();
        // Clears the data-struct cache first. It then reads the initial query, the size limit and
        // the three time limits. A time limit of zero or less leaves the query's default in place.
        String querySnt = cache.getInitialQueryCache();
        int maxSize = cache.
                getCacheAdministration(0).
                getMaxCacheSize();
        int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
        int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
        int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

        // A max size of 0 skips all loading, so only the statistics refresh and the flag reset
        // below run.
        if (maxSize != 0) { // cache is not disabled
            cache.checkFull();
            if (cache.isFull()) {
                // it is full if full cache load is specified
                if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                    // Full-cache count limit 0 means the full table is never assumed cached. A
                    // positive limit compares the table's row count with it, and a negative limit
                    // always assumes the full table.
                    isFullCacheNeeded = false;
                } else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0)
                // check count of table rows
                {
                    // The count runs in a short-lived transaction that is always released in the
                    // finally block, even when getCount throws.
                    int numOfRows = 0;
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = DODS.getDatabaseManager().
                                createTransaction(get_logicalDBName());
                        // Starts the temporary transaction with an empty DO cache before the count
                        // query uses it.
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ProcessDataQuery query =
                                new ProcessDataQuery(tmpTransaction);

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
                    //end of finally
                    if (numOfRows <
                            cache.getTableConfiguration().getFullCacheCountLimit()) {
                        // Example: limit 1000 and 800 rows gives 800 < 1000, so full-cache mode is
                        // on. At 1000 rows or more it is off, because equality does not count.
                        isFullCacheNeeded = true;
                    } else {
                        isFullCacheNeeded = false;
                    }
                } else {
                    isFullCacheNeeded = true;
                }
            }
            // A null initial query means no preload. With a query, rows are read in a separate
            // temporary transaction so loading does not touch any caller's transaction.
            if (querySnt != null) {
                DBTransaction tmpTransaction = null;
                try {
                    tmpTransaction = DODS.getDatabaseManager().
                            createTransaction(get_logicalDBName());
                    _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                    ProcessDataQuery query =
                            new ProcessDataQuery(tmpTransaction);
                    if (queryTimeoutCacheInit > 0) {
                        query.set_QueryTimeout(queryTimeoutCacheInit);
                    }
                    if (queryTimeLimitCacheInit > 0) {
                        query.setQueryTimeLimit(queryTimeLimitCacheInit);
                    }
                    if (maxExecuteTimeCacheInit > 0) {
                        query.setMaxExecuteTime(maxExecuteTimeCacheInit);
                    }
                    // Forces the preload query to go to the database instead of being answered
                    // from the cache being filled.
                    query.hitDatabase();
                    int initMaxSize = 0;
                    if (cache.getInitialDSCacheSize() > 0) {
                        initMaxSize = cache.getInitialDSCacheSize();
                    }
                    // A positive initial size smaller than maxSize, or any positive initial size
                    // when maxSize is negative, caps the preload and turns full-cache mode off.
                    // Example: initial 500 and max 2000 gives maxSize 500 and full mode off.
                    if ((initMaxSize > 0) &&
                            ((initMaxSize < maxSize) || (maxSize < 0))) {
                        isFullCacheNeeded = false;
                        maxSize = initMaxSize;
                    }
                    // A positive cap becomes the row limit; 0 or a negative value becomes -1,
                    // which is passed on as no limit.
                    int maxAbs = (maxSize > 0) ? maxSize : -1;
                    try {
                        query.setMaxRows(maxAbs);
                    } catch (NonUniqueQueryException nuEx) {
                        System.err.println(
                                "NonUniqueQueryException in refreshCache() method : too many rows were" +
                                "      found.");
                    }
                    // The string * means the whole table. Anything else is appended verbatim as a
                    // WHERE condition, so it must be valid SQL for this table.
                    if (!querySnt.equals("*")) {
                        QueryBuilder builder = query.getQueryBuilder();
                        builder.addWhere(querySnt);
                    }
                    try {
                        // Only a positive fetch size is applied. The cursor type and concurrency
                        // always come from the table configuration.
                        if (cache.getInitialCacheFetchSize() > 0) {
                            query.set_FetchSize(cache.
                                    getInitialCacheFetchSize());
                        }
                        query.set_CursorType(cache.
                                getTableConfiguration().
                                getInitCachesResultSetType(),
                                cache.getTableConfiguration().
                                getInitCachesResultSetConcurrency());
                        // One getNextDO call with load data on executes the preload query.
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
        // Always runs, even when maxSize is 0, so the statistics match the cleared or reloaded
        // cache and a pending asynchronous load is marked done.
        cache.refreshStatistics();
        asynchCacheLoadNeeded = false;
    }

    /**
     * Saves the caches if so configured, sets the isDisabledCaching flag
     * and disables the data structure cache.
     */
    public static void disableCaching()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // When caching persistence on disable is configured, the cache contents are saved before
        // the data-struct cache at administration index 0 is disabled. __enableCaching reads the
        // same setting to load them back.
        boolean save = ((StandardDatabaseManager) DODS.
                getDatabaseManager()).getDatabaseManagerConfiguration().
                isCachePersistenceOnDisableCaching();
        if (save) {
            saveCaches();
        }
        // The flag is set before the cache is disabled and is what later lets __enableCaching run.
        isDisabledCaching = true;
        getConfigurationAdministration().
                getCacheAdministration(0).
                disable();
    }

    /**
     * Enables caching, inside a JTA transaction if one is configured.
     */
    public static void enableCaching()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // JTA wrapping identical to refreshCache, around __enableCaching.
        boolean localTx = false;
        try {
            localTx = __beginTx(get_logicalDBName());
            DODS.getLogChannel().write(7,
                    "ENABLE cache started utx:" + localTx);
            __enableCaching();
        } finally {
            if (localTx) {
                __endTx();
            }
        }
    }

    /**
     * If caching was disabled, enables the data structure cache again
     * and reloads it.
     */
    public static void __enableCaching()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // make changes only if there are changes
        if (isDisabledCaching) {
            // Re-enables the data-struct cache and repeats the full-cache decision and preload of
            // __refreshCache, without the initial refresh and checkFull calls. With persistence on
            // disable configured, it finally reloads the saved caches through loadCaches.
            getConfigurationAdministration().
                    getCacheAdministration(0).
                    enable();
            int maxSize = cache.
                    getCacheAdministration(0).
                    getMaxCacheSize();
            int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
            int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
            int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

            if (maxSize != 0) { // cache is not disabled
                // Same three-way rule on the full-cache count limit as in __refreshCache: 0 turns
                // full mode off, a positive value compares it with the row count, and a negative
                // value turns full mode on.
                if (cache.isFull()) {
                    if (cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
                        isFullCacheNeeded = false;
                    } else if (cache.getTableConfiguration().getFullCacheCountLimit() > 0)
                    // check count of table rows
                    {
                        int numOfRows = 0;
                        DBTransaction tmpTransaction = null;
                        try {
                            tmpTransaction = DODS.getDatabaseManager().
                                    createTransaction(get_logicalDBName());
                            _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                            ProcessDataQuery query =
                                    new ProcessDataQuery(tmpTransaction);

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
                                throw new ObjectIdException(
                                        "Duplicate ObjectId");
                            }
                        } finally {
                            if (tmpTransaction != null) {
                                tmpTransaction.release();
                            }
                        } //end of finally
                        if (numOfRows <
                                cache.getTableConfiguration().getFullCacheCountLimit()) {
                            isFullCacheNeeded = true;
                        } else {
                            isFullCacheNeeded = false;
                        }
                    } else {
                        isFullCacheNeeded = true;
                    }
                }
                // The initial query is read here, inside the maxSize check, and the preload
                // follows the same steps as in __refreshCache: bypass the cache, cap the rows, add
                // an optional WHERE clause, apply the fetch settings.
                String querySnt = cache.getInitialQueryCache();
                if (querySnt != null) {
                    DBTransaction tmpTransaction = null;
                    try {
                        tmpTransaction = DODS.getDatabaseManager().
                                createTransaction(get_logicalDBName());
                        _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
                        ProcessDataQuery query =
                                new ProcessDataQuery(tmpTransaction);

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
                        if ((initMaxSize > 0) &&
                                ((initMaxSize < maxSize) || (maxSize < 0))) {
                            isFullCacheNeeded = false;
                            maxSize = initMaxSize;
                        }
                        int maxAbs = (maxSize > 0) ? maxSize : -1;
                        try {
                            query.setMaxRows(maxAbs);
                        } catch (NonUniqueQueryException nuEx) {
                            System.out.println(
                                    "NonUniqueQueryException in enableCache() method : too many rows were found.");
                        }
                        if (!querySnt.equals("*")) {
                            QueryBuilder builder = query.getQueryBuilder();
                            builder.addWhere(querySnt);
                        }
                        try {
                            if (cache.getInitialCacheFetchSize() > 0) {
                                query.set_FetchSize(cache.
                                        getInitialCacheFetchSize());
                            }
                            query.set_CursorType(cache.getTableConfiguration().
                                    getInitCachesResultSetType(),
                                    cache.getTableConfiguration().
                                    getInitCachesResultSetConcurrency());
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
            // The pending asynchronous load is cleared even when maxSize was 0 and nothing was
            // preloaded.
            asynchCacheLoadNeeded = false;
            // loadCaches begins its own JTA transaction only when none is active, so calling it
            // from enableCaching's transaction does not start a nested one.
            boolean save = ((StandardDatabaseManager) DODS.
                    getDatabaseManager()).getDatabaseManagerConfiguration().
                    isCachePersistenceOnDisableCaching();
            if (save) {
                loadCaches();
            }
        }
    }

    /**
     * add DataStruct into cache
     * @param newDS DataStruct
     */
    public static synchronized void addToCache(ProcessDataDataStruct newDS) {
        // Refuses two kinds of struct by logging and throwing an Error. An empty struct is refused
        // while the full table is meant to be cached, since it would make a missing row look
        // present. A struct not marked read-only is refused because cached structs are shared.
        // Synchronization on the class serializes all cache mutations made through these static
        // methods.
        if (newDS.isEmpty() && cache.isFull() && isFullCacheNeeded ) {
            Error err = new Error("empty DS");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        } else if (!newDS.readOnly ) {
            Error err = new Error("not read only goes to Hollywood");
            DODS.getLogChannel().write(3, newDS.toString(), err);
            throw err;
        }
        cache.addDataStruct(newDS);
    }

    /**
     * add DataStruct into cache
     */
    public void addToCache() {
        // Caches this DO's original struct; syncStructs(false) calls this after a row is read.
        addToCache((ProcessDataDataStruct) originalData_get());
    }

    /**
     * update DataStruct in cache
     * @param updDS DataStruct
     */
    public static synchronized ProcessDataDataStruct updateCache(
            ProcessDataDataStruct updDS) {
        // Returns the struct the cache now holds, or the argument itself when the cache returns
        // null, so callers always get a non-null struct for a non-null argument.
        ProcessDataDataStruct ret = (ProcessDataDataStruct) cache.
                updateDataStruct(updDS);
        if (ret == null) {
            return updDS;
        } else {
            return ret;
        }
    }

    /**
     * update DataStruct in cache
     */
    public void updateCache() {
        updateCache((ProcessDataDataStruct) originalData_get());
    }

    /**
     * delete DataStruct from cache
     * @param data DataStruct
     * @return DataStruct
     */
    public static synchronized ProcessDataDataStruct deleteFromCache(
            ProcessDataDataStruct data) {
        // Removes by struct and returns the same argument.
        cache.deleteDataStruct(data);
        return data;
    }

    /**
     * remove DataStruct from cache
     * @param dbName database name
     * @param handle DataStruct handle
     */
    public static synchronized void removeFromCache(String dbName, String handle) {
        // Builds the key in the same dbName.table.handle form used by ceInternal and
        // get_CacheHandle. Example: database main and handle 42 give main.SHKProcessData.42.
        String cacheHandle = dbName
                + "." + getCacheDodsTableName() + "." + handle;
        cache.removeDataStruct(cacheHandle);
    }

    /**
     * delete DataStruct from cache
     */
    public void deleteFromCache() {
        deleteFromCache((ProcessDataDataStruct) originalData_get());
    }

    /**
     * remove DataStruct from cache
     * @param data DataStruct
     * @return DataStruct
     */
    public static synchronized ProcessDataDataStruct removeFromCache(
            ProcessDataDataStruct data) {
        // Unlike deleteFromCache, this returns whatever the cache hands back for the removed
        // struct.
        return (ProcessDataDataStruct) cache.removeDataStruct(data);
    }

    /**
     * remove DataStruct from cache
     */
    public void evict() {
        // A virgin DO was never cached, so only persistent ones are evicted.
        if (isPersistent()) {
            removeFromCache((ProcessDataDataStruct) originalData_get());
        }
    }

    /**
     * remove DataStructs from cache
     * @param DSs DataStruct array
     */
    public static void evict(ProcessDataDataStruct[] DSs) {
        // A null array throws NullPointerException here, while the handle-based overload below
        // accepts null.
        for (int i = 0; i < DSs.length; i++) {
            removeFromCache(DSs[i]);
        }
    }

    /**
     * remove DataStructs from cache
     * @param dbName database name
     * @param handles DataStruct handles
     */
    public static void evict(String dbName, String[] handles) {
        // A null handle array is ignored.
        if (handles != null) {
            for (int i = 0; i < handles.length; i++) {
                removeFromCache(dbName, handles[i]);
            }
        }
    }

    private static void calculateCacheParameters()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // Runs once from the static initializer, and only when caching is not disabled and at
        // least one of the two row-count limits is positive. It counts the table rows in a
        // temporary transaction that is always released.
        int maxSize = cache.
                getCacheAdministration(0).
                getMaxCacheSize();
        if (maxSize != 0) { // cache is not disabled
            int numOfRows = 0;
            int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
            int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
            if ((synchLoadRowCountLimit > 0) || (simpleCacheRowCountLimit > 0)) {
                DBTransaction tmpTransaction = DODS.getDatabaseManager().
                        createTransaction(get_logicalDBName());
                ProcessDataQuery query = new ProcessDataQuery(tmpTransaction);
                try {
                    numOfRows = query.getCount();
                } catch (NonUniqueQueryException ex) {
                    throw new ObjectIdException("Duplicate ObjectId");
                } finally {
                    if (tmpTransaction != null) {
                        tmpTransaction.release();
                    }
                }
                // Reaching the synchronous-load limit switches to asynchronous loading only when
                // no priority is configured yet (negative). The row count is passed to the
                // configuration updater, and the returned cache replaces the static one.
                if ((synchLoadRowCountLimit > 0) &&
                        (numOfRows >= synchLoadRowCountLimit) &&
                        (getAsynchLoadPriority() < 0)) {
                    cache = (DataStructCache) UpdateConfigurationAdministration.
                            setAsynchLoadPriority(
                            cache, numOfRows);
                }
                // Example: limit 10000 and 12000 rows turn the simple query cache off, and the max
                // size of administration index 1 is set to 0.
                if ((simpleCacheRowCountLimit > 0) &&
                        (numOfRows >= simpleCacheRowCountLimit)) {
                    simpleCacheUsed = false;
                    CacheAdministration simpleCache = cache.
                            getCacheAdministration(1);
                    simpleCache = UpdateConfigurationAdministration.
                            setMaxCacheSize(simpleCache, 0);
                }
            }
        }
    }

    /**
     * refresh this DO (from database)
     */
    public void refresh()
            throws DataObjectException {
        // Always reloads from the database, even if the struct is already loaded, and wraps every
        // failure in DataObjectException with the OId.
        try {
            loadData();
        } catch (Exception e) {
            throw new DataObjectException(
                    "Unable to load data for ProcessDataDO id=" + get_OId()
                    + ", error = ", e);
        }
    }

    /**
     * refresh DOs (from database)
     * @param DOs ProcessDataDO array
     */
    public static void refresh(ProcessDataDO[] DOs)
            throws DataObjectException {
        // Stops at the first DO that fails; later DOs in the array are not refreshed.
        for (int i = 0; i < DOs.length; i++) {
            DOs[i].refresh();
        }
    }

    /**
     * refresh all DOs (from database) that meet the condition
     * @param querySnt a query condition
     */
    public static void refresh(String querySnt)
            throws QueryException {
        // Does not reload anything. It selects the keys that match the condition and evicts each
        // matching struct from the shared cache, so the next lookup goes to the database. All
        // errors end in a message on standard output and are not rethrown.
        try {
            RDBRow row;
            QueryBuilder qb = new QueryBuilder();
            qb.select(PrimaryKey);
            qb.addWhere(querySnt);
            String database = get_logicalDBName();
            try {
                // Each key is turned into its decimal string to form the same handle that the
                // cache key uses.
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
     * Establish a new, virgin DO.
     */
    public static ProcessDataDO createVirgin()
            throws DatabaseManagerException, ObjectIdException {
        // With JTA configured for the logical database, the virgin DO gets a new transaction of
        // its own. Configuration or SQL errors are ignored, and the DO is then created without a
        // transaction.
        try {
            if (DODS.getDatabaseManager().getConfig().
                    getBoolean("DB." + get_logicalDBName() + ".JTA",
                    DODS.getDatabaseManager().getConfig().
                    getBoolean("defaults.JTA", false))) {
                return new ProcessDataDO(DODS.getDatabaseManager().
                        createTransaction(get_logicalDBName()));
            }
        } catch (ConfigException e) {
        } catch (SQLException e) {
        }

        // Also reached when JTA is off. The resulting DO has no bound transaction, so the
        // no-argument constructor does not auto-save it.
        return new ProcessDataDO();
    }

    /**
     * Establish a new, virgin DO.
     */
    public static ProcessDataDO createVirgin(DBTransaction dbTrans)
            throws DatabaseManagerException, ObjectIdException {
        // The caller's transaction is bound, and AutoSaveCreateVirgin may insert the row inside
        // the constructor.
        return new ProcessDataDO(dbTrans);
    }

    public static ProcessDataDO createExisting(BigDecimal bd)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // Goes through the query path in publicCreateExisting, not the cache path in ceInternal,
        // so the row is read through ProcessDataQuery.
        return publicCreateExisting(null, bd, null);
    }

    public static ProcessDataDO ceInternal(BigDecimal bd)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // A null key yields null instead of an exception, as in every ceInternal overload.
        if (null == bd) {
            return null;
        }
        return ceInternal(new ObjectId(bd));
    }

    public static ProcessDataDO ceInternal(BigDecimal bd,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        if (null == bd) {
            return null;
        }
        return ceInternal(new ObjectId(bd), dbTrans);
    }

    public static ProcessDataDO createExisting(BigDecimal bd,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        return publicCreateExisting(null, bd, dbTrans);
    }

    public static ProcessDataDO createExisting(String handle) {
        ProcessDataDO ret = null;
        try {
            // Any failure, including a handle that is not a number, is logged at level 7 and
            // yields null; callers must check for null.
            BigDecimal bd = new BigDecimal(handle);
            ret = publicCreateExisting(null, bd, null);
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : Create existing failed");
        }
        return ret;
    }

    public static ProcessDataDO ceInternal(String handle) {
        ProcessDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = ceInternal(bd);
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : Create existing failed");
        }
        return ret;
    }

    public static ProcessDataDO createExisting(String handle,
            DBTransaction dbTrans) {
        ProcessDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = publicCreateExisting(null, bd, dbTrans);
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : Create existing failed");
        }
        return ret;
    }

    public static ProcessDataDO ceInternal(String handle,
            DBTransaction dbTrans) {
        ProcessDataDO ret = null;
        try {
            BigDecimal bd = new BigDecimal(handle);
            ret = ceInternal(bd, dbTrans);
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : Create existing failed");
        }
        return ret;
    }

    public static ProcessDataDO ceInternal(ObjectId id,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // isNewDO stays true unless the transaction's DO cache already holds the object. Only new
        // DOs are marked persistent and clean at the end, so a DO found in the transaction keeps
        // its pending edits and dirty state.
        boolean isNewDO = true;
        if (null == id) {
            return null;
        }
        // Key format is db.SHKProcessData.oid, the same as removeFromCache(String, String) and
        // get_CacheHandle.
        String cacheHandle = get_logicalDBName()
                + "." + getCacheDodsTableName() + "." + id.toString();

        ProcessDataDO ret = null;
        ProcessDataDataStruct data = null;
        // The transaction DO cache is checked first so one transaction never sees two instances
        // for the same row.
        if (null != dbTrans) {
            if (null != _tr_(dbTrans).getTransactionCache()) {
                ret = (ProcessDataDO) _tr_(dbTrans).getTransactionCache().
                        getDOByHandle(cacheHandle);
                isNewDO = (ret == null);
            }
        }
        if (ret == null) {
            ret = (ProcessDataDO) createDO(id, dbTrans);
        }
        // An empty struct is first filled from the shared struct cache, which hands over the
        // cached read-only struct itself as the original.
        if (ret.get_DataStruct().isEmpty()) {
            data = findCachedObjectByHandle(cacheHandle);
            if (data != null) {
                ret.originalData_set(data);
            }
            else if( cacheHandle.startsWith( "null." ) ) {
                // Java concatenation turns a null logical database name into the text null, so
                // this branch logs that case with a stack trace and leaves the struct empty.
                DODS.getLogChannel().write( 3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), 
						new Throwable() );
            } 
            else {
                // In full-cache mode a cache miss is unexpected, so at log level 7 the sizes of
                // the four cache administrations (labelled data struct, simple, complex and
                // multi-join query) and the cache content are dumped.
                if (cache.isFull() && isFullCacheNeeded) {
                    if (DODS.getLogChannel().isEnabled( 7 ) ) {
                        printMsg( 7, "==================" );
                        printMsg( 7, "datastruct cache size " +  cache.getCacheAdministration(0).getCacheSize() );
                        printMsg( 7, "simple qry cache size " +  cache.getCacheAdministration(1).getCacheSize() );
                        printMsg( 7, "complex qy cache size " +  cache.getCacheAdministration(2).getCacheSize() );
                        printMsg( 7, "multij qry cache size " +  cache.getCacheAdministration(3).getCacheSize() );
                        printMsg( 7, "cache content " +  cache.getCacheContent() );
                        printMsg( 7, "data not found in cache for " + cacheHandle );
                        printMsg( 7, "==================" );
                    }
                }
            }
        }
        // Marked persistent because the DO stands for an existing row, even if its data is still
        // empty.
        if (isNewDO) {
            ret.setPersistent(true);
        }

        // With lazy loading, and when the full-cache mode is off or the cache is not full, the
        // database read is skipped and only the lazy-load counter rises; the first getter triggers
        // it through checkLoad. Otherwise an empty struct is loaded now.
        if (cache.getTableConfiguration().isLazyLoading() && ( !cache.isFull() || ! isFullCacheNeeded)) {
            statistics.incrementLazyLoadingNum();
        } else {
            if (ret.get_DataStruct().isEmpty()) {
                ret.loadData();
            }
        }
        // markClean comes after any load so a freshly fetched DO starts with no pending changes.
        if (isNewDO) {
            ret.markClean();
        }
        return ret;
    }

    protected static ProcessDataDO ceInternal(ObjectId id)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        if (null == id) {
            return null;
        }
        // Delegates with no transaction, so neither the transaction cache nor a transaction-bound
        // load is used.
        return ceInternal(id, null);
    }

    protected static ProcessDataDO ceInternal(
            ResultSet rs) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        // The transactionless form always builds a new DO from the current row and does not
        // consult any cache.
        if (null == rs) {
            return null;
        }
        ProcessDataDO ret = null;
        ret = new ProcessDataDO(rs);
        return ret;
    }

    protected static ProcessDataDO ceInternal(
            ResultSet rs,
            DBTransaction dbTrans) throws SQLException,
            ObjectIdException, DataObjectException,
            DatabaseManagerException {
        if (null == rs) {
            return null;
        }
        ProcessDataDO ret = null;
        // The key is read from the row first so the transaction's DO cache can be checked before
        // anything is built.
        BigDecimal tmpOid =
                rs.getBigDecimal(get_OIdColumnName());
        // look in transaction cache
        String cacheHandle = get_logicalDBName()
                + "." + getCacheDodsTableName() + "." + tmpOid;
        if (null != dbTrans) {
            if (null != _tr_(dbTrans).getTransactionCache()) {
                ret = (ProcessDataDO) _tr_(dbTrans).getTransactionCache().
                        getDOByHandle(cacheHandle);
            }
        }
        // A DO already in the transaction is reused. The row fills it only when it is not yet
        // loaded, so its own edits are not overwritten.
        if (null != ret) {
            if (!ret.isLoaded()) {
                ret.initFromResultSet(rs);
            }
            return ret;
        }

        // With an explicit OrderedResultSet mode the DO is built by ObjectId and then filled. The
        // default mode uses the ResultSet constructor, which also locks the DO in the transaction.
        if (useOrderedWithTable != null) {
            ret = new ProcessDataDO(new ObjectId(tmpOid), dbTrans);
            ret.initFromResultSet(rs);
        } else {
            ret = new ProcessDataDO(rs, dbTrans);
        }
        return ret;
    }

    protected static ProcessDataDO ceInternal(
            RDBRow row) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if (null == row) {
            return null;
        }
        RDBColumnValue pk = null;
        try {
            // Any exception here, including one from the nested lookup, is reported as a missing
            // primary key.
            pk = row.get(PrimaryKey);
            return ceInternal(pk);
        } catch (Exception e) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, row does not contain ProcessDataDO primary key.");
        }
    }

    protected static ProcessDataDO ceInternal(
            RDBRow row, DBTransaction
            dbTrans) throws SQLException, ObjectIdException,
            DataObjectException, DatabaseManagerException {
        if (null == row) {
            return null;
        }
        RDBColumnValue pk = null;
        try {
            pk = row.get(PrimaryKey);
            return ceInternal(pk, dbTrans);
        } catch (Exception e) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, row does not contain ProcessDataDO primary key.");
        }
    }

    protected static ProcessDataDO ceInternal(RDBColumnValue pk)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        if (null == pk) {
            return null;
        }
        // Refuses a column value that does not belong to PrimaryKey, so a value from another
        // column cannot be used as an OId.
        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, RDBColumnValue is not ProcessDataDO.PrimaryKey.");
        }
        BigDecimal bd = null;
        try {
            bd = (BigDecimal) pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, bad primary key.");
        }
        if (null == bd) {
            return null;
        }
        return ceInternal(bd);
    }

    protected static ProcessDataDO ceInternal(RDBColumnValue pk,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        if (null == pk) {
            return null;
        }
        if (!pk.equals(PrimaryKey)) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, RDBColumnValue is not ProcessDataDO.PrimaryKey."
                    );
        }
        BigDecimal bd = null;
        try {
            bd = (BigDecimal) pk.getBigDecimal();
        } catch (Exception e) {
            throw new DataObjectException(
                    "Cannot create ProcessDataDO, bad primary key.");
        }
        if (null == bd) {
            return null;
        }
        return ceInternal(bd, dbTrans);
    }

    /**
     * Copiers.  This returns a STALE DO!  You should refresh it with a
     * lookup on ObjectId quickly.
     */
    public static ProcessDataDO createCopy(ProcessDataDataStruct data)
            throws DatabaseManagerException, ObjectIdException {
        // Creates a view-mode DO that shares the given struct object; no copy is made and nothing
        // is loaded.
        ProcessDataDO ret = new ProcessDataDO(true);
        ret.originalData_set(data);
        return ret;
    }

    /**
     * Copiers.  This returns a STALE DO!  You should refresh it with a
     * lookup on ObjectId quickly.
     */
    public static ProcessDataDO createCopy(ProcessDataDataStruct data,
            DBTransaction dbTrans)
            throws DatabaseManagerException, ObjectIdException {
        ProcessDataDO ret = new ProcessDataDO(true, dbTrans);
        ret.originalData_set(data);
        // Only the transaction form marks the copy clean. The DO form below instead copies the
        // transaction reference and the persistent flag from the source DO.
        ret.markClean();
        return ret;
    }

    /**
     * Copiers.  This returns a STALE DO!  You should refresh it with a
     * lookup on ObjectId quickly.
     */
    public static ProcessDataDO createCopy(ProcessDataDO orig)
            throws DatabaseManagerException, ObjectIdException {
        if (null == orig) {
            return null;
        }
        ProcessDataDO ret = new ProcessDataDO(true);
        if (null != orig.originalData_get()) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            // The copy shares the original's struct and bound transaction without registering in
            // that transaction's DO cache.
            ret.transaction = orig.transaction;
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * Copiers.  This returns a STALE DO!  You should refresh it with a
     * lookup on ObjectId quickly.
     */
    public static ProcessDataDO createCopy(ProcessDataDO orig,
            DBTransaction dbTrans)
            throws DatabaseManagerException, ObjectIdException {
        if (null == orig) {
            return null;
        }
        ProcessDataDO ret = new ProcessDataDO(true, dbTrans);
        if (null != orig.originalData_get()) {
            ret.originalData_set(orig.originalData_get());
            ret.markClean();
            ret.setPersistent(orig.isPersistent());
        }
        return ret;
    }

    /**
     * reload data structure from database
     */
    public void reload() {
        // Dropping both structs forces the next checkLoad or getter to reload from the database.
        // The handle is kept, so loadData can still find the row.
        data = null;
        originalData = null;
    }

    public String get_Handle() throws DatabaseManagerException {
        if (null == __the_handle) {
            throw new DatabaseManagerException(
                    "ID not set ");
        }
        return __the_handle;
    }

    public String get_CacheHandle() throws DatabaseManagerException {
        // Combines the origin database, the table name and the handle. Example: main,
        // SHKProcessData and 42 give main.SHKProcessData.42, the key used by makeVisible and
        // makeInvisible.
        String ret = get_OriginDatabase() + "."
                + getTableName() + "." + get_Handle();
        return ret;
    }

    public static GenericDO createDO(ObjectId oid)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        return new ProcessDataDO(oid);
    }

    public static GenericDO createDO(
            ObjectId oid,
            DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        return new ProcessDataDO(oid, dbTrans);
    }

    public boolean hasMatchingHandle(String handle) {
        boolean ret = false;
        if (null == __the_handle) {
            return false;
        }
        ret = __the_handle.equals(handle);
        return ret;
    }

    /**
     * Looks only in this DO's own transaction. With no transaction or no transaction cache it
     * returns null.
     */
    public ProcessDataDO findTransactionCachedObjectByHandle(
            String cacheHandle) {
        if (null == cacheHandle) {
            return null;
        }
        if (get_transaction() != null) {
            if (_tr_(get_transaction()).getTransactionCache() != null) {
                return (ProcessDataDO) _tr_(get_transaction()).getTransactionCache().
                        getDOByHandle(cacheHandle);
            }
        }
        return null;
    }

    public static ProcessDataDataStruct findCachedObjectByHandle(
            String cacheHandle) {
        if (null == cacheHandle) {
            return null;
        }
        return (ProcessDataDataStruct) cache.
                getDataStructByHandle(cacheHandle);
    }

    /**
     * Takes over both struct references from the loaded DO, including its writable copy, so this
     * instance then reads exactly what the query produced.
     */
    protected void makeIdentical(ProcessDataDO orig) {
        super.makeIdentical(orig);
        originalData = orig.originalData;
        data = orig.data;
    }

    /**
     * get the actual version of Data Object's DataStruct version,<BR>after set it returns new version.<BR>
     * @return int version
     */
    public int get_Version() {
        // Edits bump the version on the writable copy, so the version comes from it when present
        // and from the superclass otherwise.
        return (null != data) ? data.get_Version() : super.get_Version();
    }

    /**
     * get the new version that will be set to Data Object's DataStruct version,<BR>before set is the same as actual version.<BR>
     * @return int version
     */
    public int get_NewVersion() {
        if (null != data) {
            return data.get_Version();
        } else {
            return super.get_Version();
        }
    }

    /**
     * set's Data Object's DataStruct version to a new value
     */
    public void set_Version(int _ver) {
        // A lower version is refused: a stack trace is printed and nothing changes. An equal or
        // higher version goes to the writable copy if one exists, otherwise to the superclass.
        if (_ver < get_Version()) {
      (new Throwable("WOW, (" + get_OId() + ") oldVer:" + get_Version() +
                ", new one is " + _ver)).printStackTrace();
        } else {
            if (null != data) {
                data.set_Version(_ver);
            } else {
                super.set_Version(_ver);
            }
        }
    }

    /**
     * tell data object to do a "touch", that means to increment version!<BR>
     * @param _ver int version
     */
    public void set_NewVersion(int _ver) {
        // Delegates to doTouch, which raises the stored version by one under a lock when a
        // transaction is bound; failures are only logged.
        try {
            doTouch();
        } catch (Exception e) {
            printMsg(7,
                    " ProcessDataDO class\n : can't set new version ");
        }
    }

    /**
     * make this DO read only.<BR>
     */
    public void makeReadOnly() {
        // Makes sure a writable copy exists, then flips its flag. A load failure is logged at
        // levels 7 and 4 before the flag is set.
        if (null == data) {
            try {
                checkLoad(true);
            } catch (Exception ex) {
                printMsg(7,
                        " MakeReadOnly failed: Database: " +
                        get_OriginDatabase() +
                        " ProcessDataDO class, oid: " +
                        get_OId() + ", version: " +
                        get_Version() + " \n");
                (new Throwable()).printStackTrace(DODS.getLogChannel().
                        getLogWriter(4));
            }
        }
        data.readOnly = true;
    }

    /**
     * Make this DO read/write.<BR>
     */
    public void makeReadWrite() {
        if (null == data) {
            try {
                checkLoad(true);
            } catch (Exception ex) {
                printMsg(7,
                        " MakeReadWrite failed: Database: " +
                        get_OriginDatabase() +
                        " ProcessDataDO class, oid: " +
                        get_OId() + ", version: " +
                        get_Version() + " \n");
                (new Throwable()).printStackTrace(DODS.getLogChannel().
                        getLogWriter(4));
            }
        }
        data.readOnly = false;
    }

    /**
     * this method gets the DataObject from a transaction cache using "handle"<BR>
     * @param cbt the transaction within the cache fetch will be done<BR>
     * @param handle Data Object handle. It should be unique for each object<BR>
     * @return DO corresponding to the handle (if it exists) or null otherwise<BR>
     */
    public static ProcessDataDO retrieveFromTxCache(
            CachedDBTransaction cbt, Object handle) {
        // Builds the key from the transaction's own database name, not from the logical name, so
        // the caller must use the transaction the DO was created with.
        if (null == handle || null == cbt) {
            return null;
        }
        if (null != cbt.getTransactionCache()) {
            String key = cbt.getDatabaseName()
                    + "." + getCacheDodsTableName() + "." + handle.toString();
            return (ProcessDataDO) cbt.getTransactionCache().getDOByHandle(key);
        } else {
            return null;
        }
    }

    public ObjectId get_OId() {
        return get_DataStruct().get_OId();
    }

    protected void set_OId(ObjectId _oId) {
        // With no struct yet, an empty original is created to hold the OId. The handle is set
        // before registering, so the transaction DO cache stores the DO under its new handle.
        if (get_DataStruct() == null) {
            originalData = new ProcessDataDataStruct();
        }
        get_DataStruct().set_OId(_oId);
        __the_handle = _oId.toString();
        addToTransactionCache(this, get_transaction());
    }

    /**
     * clones this DO and returns a new instance (clone)
     * @return new instance with cloned datastruct
     */
    public synchronized Object cloneUnique()
            throws DatabaseManagerException, ObjectIdException {
        // The clone is created in the same transaction and may be inserted at once if
        // AutoSaveCreateVirgin is on. It then gets a duplicate of this DO's fields, keeps its own
        // new OId and starts at version 0.
        ProcessDataDO _clone = new ProcessDataDO(get_transaction());
        try {
            checkLoad(false);
            // checkLoad(false) above ensures data is loaded before the struct to copy is chosen.
            ProcessDataDataStruct toClone = (null != get_Data()) ? (ProcessDataDataStruct)
                    get_Data() : (ProcessDataDataStruct) originalData_get();
            if (null != toClone) {
                _clone.set_Data((ProcessDataDataStruct)
                        toClone.duplicate());
                ((ProcessDataDataStruct) _clone.get_Data()).set_OId(
                        ((ProcessDataDataStruct) _clone.originalData_get()).get_OId());
                ((ProcessDataDataStruct) _clone.get_Data()).set_Version(0);
                changedFlags_set( true );
            }
        } catch (Exception e) {
            printMsg(7,
                    " cloneUnique failed: Database: " +
                    get_OriginDatabase() +
                    " ProcessDataDO class, oid: " +
                    get_Handle() +
                    ", version: " + get_Version() + " \n");
            (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
        }
        return _clone;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean flag) {
        this.deleted = flag;
    }

    /**
     * This is life cycle method
     * <br> called on DO object when insert/update/delete is executed
     * <br> information about success or failure of operation is provided as parameter
     */
    public void finalizeInsert(boolean success) {
        // A failed insert of a never-stored DO marks it deleted. A successful one promotes the
        // writable copy and updates the shared cache.
        if (!success && !this.isPersistent()) {
            this.setDeleted(true);
        }
        super.finalizeInsert(success);
        if (success) {
            syncStructs(true);
        }
    }

    /**
     * This is life cycle method
     * <br> called on DO object when insert/update/delete is executed
     * <br> information about success or failure of operation is provided as parameter
     */
    public void finalizeUpdate(boolean success) {
        // After a successful update the writable copy becomes the original and the cache entry is
        // updated.
        super.finalizeUpdate(success);
        if (success) {
            syncStructs(true);
        }
    }

    /**
     * This is life cycle method
     * <br> called on DO object when insert/update/delete is executed
     * <br> information about success or failure of operation is provided as parameter
     */
    public void finalizeDelete(boolean success) {
        // A successful delete removes the struct from the shared cache, so stale data is not
        // served afterwards.
        super.finalizeDelete(success);
        if (success) {
            deleteFromCache();
        }
    }

    /**
     * Promotes the writable copy, if any, to originalData, drops the copy and clears every change
     * flag. With true it updates the shared cache; with false it adds a new entry, as after a
     * read.
     */
    private synchronized void syncStructs(boolean _updateCache) {
        if (null != data) {
            originalData = data;
        }
        data = null;
        changedFlags_set(false);
        ((ProcessDataDataStruct) originalData).readOnly = true;
        // The readOnly flag was set on the line above because addToCache throws an Error for a
        // writable struct.
        if (_updateCache) {
            updateCache();
        } else {
            addToCache();
        }
    }

    public boolean isVirgin() {
        return !this.isPersistent();
    }

    public void makeVisible() {
        // The cache is cast to QueryCache, so this works only with a cache implementation that is
        // one. A missing handle prints a message to standard error instead of throwing.
        try {
            ((QueryCache) cache).
                    makeVisible(get_CacheHandle());
        } catch (DatabaseManagerException dme) {
            System.err.println("makeVisible for " + super.toString() +
                    "failed");
        }
    }

    public void makeInvisible() {
        try {
            ((QueryCache) cache).
                    makeInvisible(get_CacheHandle());
        } catch (DatabaseManagerException dme) {
            System.err.println("makeInvisible for " + super.toString() +
                    "failed");
        }
    }

    /**
     * Runs only for dirty DOs. When the driver needs special blob access, the insert placed
     * empty_blob() for VariableValue, and the bytes are written separately here through the driver
     * dependencies.
     */
    public synchronized void executeInsert(DBConnection conn) throws SQLException {
        if (dirty) {
            super.executeInsert(conn);
            // Any failure of the blob write becomes an SQLException with the text Row insert
            // failed, which lets the transaction roll back.
            if (tweak.isBlobAccessSpecial()) {
                try {
                    tweak.insertBlob(conn, getVariableValue(),
                            PrimaryKey,
                            VariableValue,
                            get_Handle());
                } catch (Exception e) {
                    throw new SQLException("Row insert failed - " +
                            e.getMessage());
                }
            }
            changedFlags_set( false );
        }
    }

    /**
     * Same blob handling for updates. getUpdateStatement left VariableValue out of the SQL when
     * special blob access is on.
     */
    public synchronized void executeUpdate(DBConnection conn) throws SQLException {
        if (dirty) {
            super.executeUpdate(conn);
            if (tweak.isBlobAccessSpecial()) {
                try {
                    tweak.insertBlob(conn, getVariableValue(),
                            PrimaryKey,
                            VariableValue,
                            get_Handle());
                } catch (Exception e) {
                    throw new SQLException("Row insert failed - " +
                            e.getMessage());
                }
            }
            changedFlags_set( false );
        }
    }

    /**
     * @return true if auto save is configured for the origin database
     */
    protected boolean isAutoSave() {
        // Reads the AutoSave option of the origin database. Any lookup failure, including a
        // database that is not a StandardLogicalDatabase, counts as false. The four helpers below
        // follow the same pattern.
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().
                    getAutoSave();
        } catch (Exception ex) {}
        return flag;
    }

    protected boolean isAutoSaveCreateVirgin() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().
                    getAutoSaveCreateVirgin();
        } catch (Exception ex) {}
        return flag;
    }

    protected boolean isTransactionCheck() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().
                    getTransactionCheck();
        } catch (Exception ex) {}
        return flag;
    }

    protected boolean isTransactionCaches() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().
                    getTransactionCaches();
        } catch (Exception ex) {}
        return flag;
    }

    protected boolean isDeleteCheckVersion() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_OriginDatabase())).getDatabaseConfiguration().
                    getDeleteCheckVersion();
        } catch (Exception ex) {}
        return flag;
    }

    protected static boolean isAllReadOnly() {
        boolean flag = false;
        try {
            flag = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(get_logicalDBName())).getDatabaseConfiguration().
                    isAllReadOnly();
        } catch (Exception ex) {}
        return flag;
    }

    protected void checkLoad()
            throws DataObjectException {
        checkLoad(false);
    }

    public void undo()
            throws DataObjectException {
        try {
            // Undo needs a bound transaction, and it acts only when there are pending edits or the
            // DO is marked deleted. Any failure, including a failed auto-save, is rethrown as a
            // generic DataObjectException.
            if (this.transaction == null) {
                throw new DataObjectException("Error during Undo operation");
            }
            if ((this.data != null) || ((this.data == null) && isDeleted())) {
                // The version is read before the copy is replaced, because get_Version reads the
                // writable copy and the fresh duplicate would carry the original's version.
                int tempVersion = this.get_Version();
                // Deleted only in memory: unDelete writes the row back through the transaction.
                if (this.isDeleted() && (!this.isDeletedFromDatabase)) {
                    this.unDelete(this.transaction);
                } else if (this.isDeleted() && (this.isDeletedFromDatabase)) {
                    // Already deleted in the database: a fresh copy of the original is made and
                    // the DO becomes non-persistent, so the next save re-inserts the row.
                    data = (ProcessDataDataStruct) ((ProcessDataDataStruct) this.
                            originalData).duplicate();
                    this.set_Version(tempVersion);
                    this.persistent = false;
                    this.deleted = false;
                    this.isDeletedFromDatabase = false;
                    if (this.isAutoSave()) {
                        this.save(this.transaction, false);
                    }
                } else {
                    // Not deleted: pending edits are discarded by replacing the copy with a fresh
                    // duplicate of the original. The version kept above is reapplied, and the DO
                    // is saved when auto-save is configured.
                    this.data = (ProcessDataDataStruct) ((ProcessDataDataStruct) originalData).
                            duplicate();
                    this.set_Version(tempVersion);
                    if (this.isAutoSave()) {
                        this.save(this.transaction, false);
                    }
                }
            }
        } catch (Exception ex) {
            throw new DataObjectException("Error during Undo operation");
        }
    }

    private void doAutoSave()
            throws DataObjectException {
        // Called by every setter after a real change. It saves through the bound transaction only
        // if auto-save is allowed and configured, and wraps any failure in DataObjectException.
        if (autoSaveAllowed && (null != transaction) && isAutoSave()) {
            try {
                save(transaction, false);
            } catch (Exception ex) {
                throw new DataObjectException(
                        "Error during transaction's writting data into database",
                        ex);
            }
        }
    }

    /**
     * Drops the loaded data, keeping the OId and the (optionally incremented) version.
     */
    public void dumpData(boolean incrementVersion) {
        // Example: version 7 with incrementVersion true keeps OId and version 8 and drops both
        // structs. set_OId creates a new empty original for them, so the next access reloads the
        // row.
        ObjectId _oid = get_OId();
        int _version = (incrementVersion ? 1 : 0) + get_Version();
        data = null;
        originalData = null;
        set_OId(_oid);
        set_Version(_version);
    }

    /**
     * Drops the loaded data and loads it again from the database.
     */
    public void reloadData()
            throws SQLException, ObjectIdException, DataObjectException {
        // Passes false, so the version is kept while both structs are dropped, and loadData then
        // reads the row again.
        dumpData(false);
        loadData();
    }

    private static ProcessDataDO publicCreateExisting(
            String _dbName,
            BigDecimal _oid,
            DBTransaction dbt)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // A null key returns null. A null database name falls back to the logical one. With no
        // transaction given and JTA configured, a new transaction is created for the lookup; a
        // configuration error is ignored and other errors print a stack trace.
        if (null == _oid) {
            return null;
        }
        if (null == _dbName) {
            _dbName = get_logicalDBName();
        }
        try {
            if (null == dbt && DODS.getDatabaseManager().getConfig().
                    getBoolean("DB." + _dbName + ".JTA",
                    DODS.getDatabaseManager().getConfig().
                    getBoolean(
                    "defaults.JTA", false))) {
                dbt = DODS.getDatabaseManager().createTransaction(_dbName);
            }
        } catch (ConfigException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is pinned to the resolved database and to this OId. More than one matching row
        // raises DataObjectException.
        ProcessDataQuery qry =
                new ProcessDataQuery(
                dbt);
        qry.setLogicalDatabase(_dbName);
        qry.setQueryOId(new ObjectId(_oid));
        qry.requireUniqueInstance();
        try {
            return (ProcessDataDO)
                    qry.getNextDO();
        } catch (NonUniqueQueryException nuqe) {
            throw new DataObjectException("Query didn't give unique result.");
        }
    }

    public int hashCode() {
        // Hashing and equals both use the handle, so two instances for the same row count as
        // equal; a DO with no handle yet cannot be hashed or compared.
        return __the_handle.hashCode();
    }

    void writeXMLProperties(Writer w)
            throws DataObjectException {
        // Writes the WebRowSet properties block. The command element holds a SELECT for this row
        // at its current version, and every other property except table name and sync-provider
        // details is left empty.
        try {
            w.write("  <wrs:properties>\n");
            w.write("    <wrs:command>SELECT ");
            // A loaded DO selects every column; an unloaded one selects only the OId and version
            // columns.
            w.write((null != originalData && !get_DataStruct().isEmpty() ?
                    "*" : (get_OIdColumnName() + ", " + get_versionColumnName())));
            w.write(" FROM " + getTableName() +
                    " WHERE " + get_OIdColumnName() + "=" + get_Handle() +
                    " AND " + get_versionColumnName() + "=" +
                    get_Version() + "</wrs:command>\n");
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
            w.write("      <wrs:sync-provider-name>" +
                    this.getClass().getName() +
                    "</wrs:sync-provider-name>\n");
            w.write(
                    "      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
            w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
            w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
            w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
            w.write("    </wrs:sync-provider>\n");
            w.write("  </wrs:properties>\n");
        } catch (Exception e) {
            throw new DataObjectException(
                    "Writing of WebRowSet", e);
        }
    }

    public void writeXML(Writer ow)
            throws DataObjectException {
        try {
            // Builds the whole document in a StringWriter and writes it to the target in one call,
            // so nothing reaches the target if any part fails.
            Writer w = new StringWriter();
            ProcessDataDataStruct.writeXMLhead(w);
            writeXMLProperties(w);
            ProcessDataDataStruct.writeXMLMetadata(w);
            w.write("  <wrs:data>\n");
            get_DataStruct().writeXMLData(w);
            w.write("  </wrs:data>\n");
            w.write("</wrs:webRowSet>\n");
            ow.write(w.toString());
        } catch (DataObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new DataObjectException(
                    "Writing of WebRowSet", e);
        }
    }

    public boolean equals(Object obj) {
        return ((obj instanceof
                ProcessDataDO) &&
                (this.__the_handle.
                equals(((ProcessDataDO) obj).__the_handle)));
    }

    public ProcessDO getProcess()
            throws DataObjectException {
        // The referenced ProcessDO is fetched lazily through ProcessDO.ceInternal in this DO's
        // transaction and then kept in valueOfProcess. A null key leaves it null, and a failed
        // lookup is wrapped with the key in the message.
        if (null == this.valueOfProcess) {
            ObjectId fk = objectId_getProcess();
            if (null != fk) {
                try {
                    this.valueOfProcess = ProcessDO.ceInternal(
                            fk, this.get_transaction());
                } catch (Exception e) {
                    throw new DataObjectException(
                            "Failed to create referenced org.enhydra.shark.instancepersistence.data.ProcessDO with ObjectId:" + fk,
                            e);
                }
            }
        } // else - no new ProcessDO if it have one
        return this.valueOfProcess;
    }

    public ObjectId objectId_getProcess()
            throws DataObjectException {
        // Reads the key from the writable copy when present, so an unsaved setProcess is already
        // visible.
        checkLoad(false);
        return get_DataStruct().getProcess();
    }

    public BigDecimal oid_getProcess()
            throws DataObjectException {
        ObjectId ret = objectId_getProcess();
        return (null == ret ? null : ret.toBigDecimal());
    }

    /** This should not be altered without also changing
     * originalData_objectId_getProcess
     * @see originalData_objectId_getProcess
     */
    public ProcessDO originalData_getProcess()
            throws DataObjectException {
        ProcessDO ret = null;
        // Always looks the ProcessDO up again from the original struct's key and never uses or
        // fills the valueOfProcess cache.
        ObjectId fk = originalData_objectId_getProcess();
        if (null != fk) {
            try {
                ret = ProcessDO.ceInternal(
                        fk, this.get_transaction());
            } catch (Exception e) {
                throw new DataObjectException(
                        "Failed to create referenced org.enhydra.shark.instancepersistence.data.ProcessDO with ObjectId:" + fk,
                        e);
            }
        }
 
        return ret;
    }

    /** This should not be altered without also changing objectId_getProcess
     * @see objectId_getProcess
     */
    public ObjectId originalData_objectId_getProcess()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).getProcess();
    }

    public BigDecimal originalData_oid_getProcess()
            throws DataObjectException {
        ObjectId ret = originalData_objectId_getProcess();
        return (null == ret ? null : ret.toBigDecimal());
    }

    public void setProcess(ProcessDO value)
            throws DataObjectException {
        _setProcess(value);
    }

    protected void _setProcess(ProcessDO value)
            throws DataObjectException {
        // A referenced DO bound to a different transaction is refused, so both rows are written in
        // the same transaction. A null value, or a DO with no transaction, is accepted.
        if (transaction != null && (value != null) &&
                value.get_transaction() != null) {
            if (!value.get_transaction().equals(transaction)) {
                throw new DataObjectException(
                        "Referenced DO doesn't belong this transaction " );
            }
        }
        // oid_setProcess clears valueOfProcess, so the new reference is stored only after it;
        // reversing the two lines would drop the object just passed in.
        oid_setProcess((null != value ? value.get_OId() : null));
        this.valueOfProcess = value;
    }

    public void oid_setProcess(ObjectId value)
            throws DataObjectException {
        // Setters follow one pattern: ensure a writable copy, clear its empty flag and store the
        // value returned by markNewValue. They then or the inherited colChanged into the column's
        // flag, and auto-save when that flag is set.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setProcess((ObjectId)
                markNewValue(this.data.getProcess(), value));
        // The or keeps a flag true once set, until the update statement or changedFlags_set(false)
        // clears it, so a later unchanged write cannot hide an earlier change.
        changedProcess |= colChanged;
        // The cached referenced object is dropped so the next getProcess fetches the ProcessDO
        // that matches the new key.
        this.valueOfProcess = null;
        if (changedProcess) {
            doAutoSave();
        }
    }

    public void oid_setProcess(BigDecimal value)
            throws DataObjectException {
        try {
            // A null value clears the reference. An ObjectIdException from an invalid key becomes
            // DataObjectException with the text Failed to set.
            oid_setProcess(null == value ? (ObjectId) null :
                    new ObjectId(value));
        } catch (DataObjectException e) {
            throw e;
        } catch (ObjectIdException e) {
            throw new DataObjectException(
                    "Failed to set",
                    e);
        }
    }

    public void oid_setProcess(String value)
            throws DataObjectException {
        try {
            oid_setProcess(null == value ? (ObjectId) null :
                    new ObjectId(value));
        } catch (DataObjectException e) {
            throw e;
        } catch (ObjectIdException e) {
            throw new DataObjectException(
                    "Failed to set",
                    e);
        }
    }

    public String getVariableDefinitionId()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableDefinitionId();
    }

    public String originalData_getVariableDefinitionId()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableDefinitionId();
    }

    public void setVariableDefinitionId(String value)
            throws DataObjectException {
        _setVariableDefinitionId(value);
    }

    protected void _setVariableDefinitionId(String value)
            throws DataObjectException {
        // The bounds 0 and 100 passed to markNewValue match VariableDefinitionId_MaxLength.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableDefinitionId((String)
                markNewValue(this.data.getVariableDefinitionId(), value, 0, 100, false));
        changedVariableDefinitionId |= colChanged;
        if (changedVariableDefinitionId) {
            doAutoSave();
        }
    }

    public short getVariableType()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableType();
    }

    public short originalData_getVariableType()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).getVariableType();
    }

    public void setVariableType(short value)
            throws DataObjectException {
        _setVariableType(value);
    }

    protected void _setVariableType(short value)
            throws DataObjectException {
        // Same setter pattern for the short VariableType column.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableType((short)
                markNewValue(this.data.getVariableType(), value));
        changedVariableType |= colChanged;
        if (changedVariableType) {
            doAutoSave();
        }
    }

    public byte[] getVariableValue()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValue();
    }

    public byte[] originalData_getVariableValue()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).getVariableValue();
    }

    public void setVariableValue(byte[] value)
            throws DataObjectException {
        _setVariableValue(value);
    }

    protected void _setVariableValue(byte[] value)
            throws DataObjectException {
        // The byte array is passed to markNewValue as given and stored as returned.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValue((byte[])
                markNewValue(this.data.getVariableValue(), value));
        changedVariableValue |= colChanged;
        if (changedVariableValue) {
            doAutoSave();
        }
    }

    public Node getVariableValueXML()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueXML();
    }

    public Node originalData_getVariableValueXML()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueXML();
    }

    public void setVariableValueXML(Node value)
            throws DataObjectException {
        _setVariableValueXML(value);
    }

    public void setStringVariableValueXML(String value)
            throws DataObjectException {
        // The XML column is held in an envelope. compareAndSet reports whether the new string
        // differs, and only then is the DO marked changed, the flag set directly and auto-save
        // attempted. This setter is also used to fill the column from the result set.
        checkLoad(true);
        this.data.set_Empty(false);
        XMLDataEnvelope current = this.data.
                envelope4VariableValueXML();
        if (current.compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            doAutoSave();
        }
    }

    public String getStringVariableValueXML()
            throws DataObjectException {
        checkLoad(false);
        // Returns the envelope's string form; the insert and update statements bind it as a plain
        // string.
        return get_DataStruct().envelope4VariableValueXML().getStringValue();
    }

    protected void _setVariableValueXML(Node value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        XMLDataEnvelope current = this.data.
                envelope4VariableValueXML();
        // Same change detection as the string setter, but for a DOM node value.
        if (current.compareAndSet(value)) {
            markNewValue();
            changedVariableValueXML = true;
            doAutoSave();
        }
    }

    public String getVariableValueVCHAR()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueVCHAR();
    }

    public String originalData_getVariableValueVCHAR()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueVCHAR();
    }

    public void setVariableValueVCHAR(String value)
            throws DataObjectException {
        _setVariableValueVCHAR(value);
    }

    protected void _setVariableValueVCHAR(String value)
            throws DataObjectException {
        // The bounds 0 and 4000 match VariableValueVCHAR_MaxLength; the final true is passed as
        // given to markNewValue.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValueVCHAR((String)
                markNewValue(this.data.getVariableValueVCHAR(), value, 0, 4000, true));
        changedVariableValueVCHAR |= colChanged;
        if (changedVariableValueVCHAR) {
            doAutoSave();
        }
    }

    public double getVariableValueDBL()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueDBL();
    }

    public double originalData_getVariableValueDBL()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueDBL();
    }

    public void setVariableValueDBL(double value)
            throws DataObjectException {
        _setVariableValueDBL(value);
    }

    protected void _setVariableValueDBL(double value)
            throws DataObjectException {
        // Same setter pattern for the double column; the value is cast back from what markNewValue
        // returns.
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValueDBL((double)
                markNewValue(this.data.getVariableValueDBL(), value));
        changedVariableValueDBL |= colChanged;
        if (changedVariableValueDBL) {
            doAutoSave();
        }
    }

    public long getVariableValueLONG()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueLONG();
    }

    public long originalData_getVariableValueLONG()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueLONG();
    }

    public void setVariableValueLONG(long value)
            throws DataObjectException {
        _setVariableValueLONG(value);
    }

    protected void _setVariableValueLONG(long value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValueLONG((long)
                markNewValue(this.data.getVariableValueLONG(), value));
        changedVariableValueLONG |= colChanged;
        if (changedVariableValueLONG) {
            doAutoSave();
        }
    }

    public Timestamp getVariableValueDATE()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueDATE();
    }

    public Timestamp originalData_getVariableValueDATE()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueDATE();
    }

    public void setVariableValueDATE(Timestamp value)
            throws DataObjectException {
        _setVariableValueDATE(value);
    }

    protected void _setVariableValueDATE(Timestamp value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValueDATE((Timestamp)
                markNewValue(this.data.getVariableValueDATE(), value));
        changedVariableValueDATE |= colChanged;
        if (changedVariableValueDATE) {
            doAutoSave();
        }
    }

    public boolean getVariableValueBOOL()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getVariableValueBOOL();
    }

    public boolean originalData_getVariableValueBOOL()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).
                getVariableValueBOOL();
    }

    public void setVariableValueBOOL(boolean value)
            throws DataObjectException {
        _setVariableValueBOOL(value);
    }

    protected void _setVariableValueBOOL(boolean value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setVariableValueBOOL((boolean)
                markNewValue(this.data.getVariableValueBOOL(), value));
        changedVariableValueBOOL |= colChanged;
        if (changedVariableValueBOOL) {
            doAutoSave();
        }
    }

    public int getOrdNo()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getOrdNo();
    }

    public int originalData_getOrdNo()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).getOrdNo();
    }

    public void setOrdNo(int value)
            throws DataObjectException {
        _setOrdNo(value);
    }

    protected void _setOrdNo(int value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setOrdNo((int)
                markNewValue(this.data.getOrdNo(), value));
        changedOrdNo |= colChanged;
        if (changedOrdNo) {
            doAutoSave();
        }
    }

    public BigDecimal getCNT()
            throws DataObjectException {
        checkLoad(false);
        return get_DataStruct().getCNT();
    }

    public BigDecimal originalData_getCNT()
            throws DataObjectException {
        checkLoad(false);
        return ((ProcessDataDataStruct) originalData_get()).getCNT();
    }

    public void setCNT(BigDecimal value)
            throws DataObjectException {
        _setCNT(value);
    }

    protected void _setCNT(BigDecimal value)
            throws DataObjectException {
        checkLoad(true);
        this.data.set_Empty(false);
        this.data.setCNT((BigDecimal)
                markNewValue(this.data.getCNT(), value));
        changedCNT |= colChanged;
        if (changedCNT) {
            doAutoSave();
        }
    }

    public boolean compareCond(Condition cond) {
        try {
            // Evaluates a cache condition against this DO by column index; the cases match the
            // COLUMN_ constants 0 to 11. Any exception, including a failed load, gives false, as
            // does an unknown index.
            switch (cond.getColumnIndex()) {
            case 0:
                {
                    // For the Process column a non-null reference is compared through the
                    // ProcessDO's data struct; a null reference is compared as null.
                    if (getProcess() != null) {
                        CoreDataStruct xDataStruct = getProcess().
                                get_DataStruct();
                        return QueryBuilder.
                                compare(xDataStruct, cond.getValue(), cond.getOperator());
                    } else {
                        return QueryBuilder.
                                compare(getProcess(), cond.getValue(), cond.getOperator());
                    }
                } // end of case 0:
            case 1:
                {
                    return QueryBuilder.
                            compare(getVariableDefinitionId(), cond.getValue(), cond.getOperator());

                }
            case 2:
                {
                    return QueryBuilder.
                            compare(getVariableType(), cond.getValue(), cond.getOperator());

                }
            case 3:
                {
                    return QueryBuilder.
                            compare(getVariableValue(), cond.getValue(), cond.getOperator());

                }
            case 4:
                {
                    return QueryBuilder.
                            compare(getVariableValueXML(), cond.getValue(), cond.getOperator());

                }
            case 5:
                {
                    return QueryBuilder.
                            compare(getVariableValueVCHAR(), cond.getValue(), cond.getOperator());

                }
            case 6:
                {
                    return QueryBuilder.
                            compare(getVariableValueDBL(), cond.getValue(), cond.getOperator());

                }
            case 7:
                {
                    return QueryBuilder.
                            compare(getVariableValueLONG(), cond.getValue(), cond.getOperator());

                }
            case 8:
                {
                    return QueryBuilder.
                            compare(getVariableValueDATE(), cond.getValue(), cond.getOperator());

                }
            case 9:
                {
                    return QueryBuilder.
                            compare(getVariableValueBOOL(), cond.getValue(), cond.getOperator());

                }
            case 10:
                {
                    return QueryBuilder.
                            compare(getOrdNo(), cond.getValue(), cond.getOperator());

                }
            case 11:
                {
                    return QueryBuilder.
                            compare(getCNT(), cond.getValue(), cond.getOperator());

                }
            default:
                return false;
            } // end of switch ()
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logical database for the whole class. The static initializer sets it to the manager's
     * default database, and setLogicalDBName can replace it.
     */
    private static String logicalDbName;
    /**
     * Driver dependencies for the class's logical database, read in the static initializer. They
     * decide the special blob handling in the insert, update and read paths.
     */
    static DriverDependencies tweak;
    /**
     * String form of the OId. set_OId sets it, and the handle, equals, hashCode and cache keys
     * read it.
     */
    private String __the_handle;
    protected boolean deleted;

    static {
        // register this DO with the extended transaction factory, if present
        try {
            // Registers the table and this class, with ProcessDO as the referenced class, with the
            // extended transaction factory through reflection. A missing factory class, missing
            // method or security error is ignored silently; the other reflection errors print a
            // message to standard error.
            Method registerDO = Class.forName(
                    "org.enhydra.dods.dbtransaction.ExtendedTxFactory").
                    getMethod("registerDO", String.class, String.class,
                    String[].class, String[].class);
            registerDO.invoke(null, tableName,
                    "org.enhydra.shark.instancepersistence.data.ProcessDataDO",
                    new String[] {
            }, new String[] {
                    "org.enhydra.shark.instancepersistence.data.ProcessDO" }
            );
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            System.err.println("Oops!" + e);
        } catch (InvocationTargetException e) {
            System.err.println("Oops!" + e);
        } catch (IllegalArgumentException e) {
            System.err.println("Oops!" + e);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        try {
            // Static initializers run in textual order, so this block runs after the fields above
            // it and before the column constants declared below it. Any exception in this part is
            // swallowed at the end of the block.
            logicalDbName = DODS.getDatabaseManager().
                    getDefaultDB();
            String dbName = logicalDbName;
            useBinaryStreamForLongvarchar = false;
            try {
                // Only the exact strings true or false, in any case, change the setting; any other
                // value is logged and the default false stays.
                String useBinaryStreamStr = ((StandardLogicalDatabase) DODS.
                        getDatabaseManager().
                        findLogicalDatabase(
                        dbName)).getDriverProperty("UseBinaryStreamForLongvarchar");
                if (useBinaryStreamStr != null) {
                    if (useBinaryStreamStr.equalsIgnoreCase("true")) {
                        useBinaryStreamForLongvarchar = true;
                    } else if (useBinaryStreamStr.equalsIgnoreCase("false")) {
                        useBinaryStreamForLongvarchar = false;
                    } else {
                        printMsg(7,
                                "ProcessDataDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
                    }
                }
            } catch (DatabaseManagerException e) {
                printMsg(7,
                        "ProcessDataDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
            }

            // oldStyle or a missing property gives the wildcard column list. withPrefix and
            // noPrefix set the tri-state flag and build an explicit list. Any other value is
            // logged, and then no column list is built at all.
            useOrderedWithTable = null;
            try {
                String orderedResultSetStr = ((StandardLogicalDatabase) DODS.
                        getDatabaseManager().
                        findLogicalDatabase(
                        dbName)).getDriverProperty("OrderedResultSet");
                if (orderedResultSetStr != null) {
                    if (orderedResultSetStr.equalsIgnoreCase("oldStyle")) {
                        ProcessDataDO.initColumnsNameString((Boolean)
                                null);
                    } else if (orderedResultSetStr.equalsIgnoreCase("withPrefix")) {
                        useOrderedWithTable = new Boolean(true);
                        ProcessDataDO.initColumnsNameString(useOrderedWithTable);
                    } else if (orderedResultSetStr.equalsIgnoreCase("noPrefix")) {
                        useOrderedWithTable = new Boolean(false);
                        ProcessDataDO.initColumnsNameString(useOrderedWithTable);
                    } else {
                        printMsg(7,
                                "ProcessDataDO : Invalid value for OrderedResultSet parameter. Using default. ");
                    }
                } else {
                    ProcessDataDO.initColumnsNameString((Boolean)
                            null);
                }
                // The driver dependencies are read inside the same try, so a failed database
                // lookup above leaves tweak unset.
                tweak = ((StandardLogicalDatabase) DODS.
                        getDatabaseManager().
                        findLogicalDatabase(
                        dbName)).getDriverDependencies();
            } catch (DatabaseManagerException e) {
                printMsg(7,
                        "ProcessDataDO : Unable to read configuration for OrderedResultSet. Using default. ");
            }

            XMLConfig dodsConf =
                    Common.getDodsConf();

            String cacheClassPath = null;
            String cacheClassName = null;
            // Cache class choice: a configured query-cache class wins. Otherwise a class named in
            // the DODS configuration is loaded from the configured jar, and otherwise
            // QueryCacheImpl is used.
            String queryCacheImplClass = ((StandardLogicalDatabase) DODS.
                    getDatabaseManager().
                    findLogicalDatabase(
                    dbName)).getDatabaseConfiguration().
                    getQueryCacheImplClass();
            try {
                if (queryCacheImplClass == null) {
                    cacheClassPath = dodsConf.getText("CacheJar");
                    cacheClassName = dodsConf.getText("CacheClassName");
                    if ((cacheClassPath != null) && (cacheClassName != null)) {
                        // A separate class loader is pointed at the configured jar path so the
                        // cache class can come from outside the application class path.
                        MultiClassLoader loader = new
                                MultiClassLoader(null);
                        loader.setClassPath(cacheClassPath);
                        Class cacheClass = loader.loadClass(cacheClassName);
                        ProcessDataDO.cache = (DataStructCache)
                                cacheClass.newInstance();
                        // The reflectively created object is used only as a factory; its
                        // newInstance result becomes the cache.
                        ProcessDataDO.cache = ProcessDataDO.cache.newInstance();
                    } else {
                        ProcessDataDO.cache =
                                new QueryCacheImpl();
                    }
                } else {
                    Class cacheClass = Class.forName(queryCacheImplClass);
                    ProcessDataDO.cache = (DataStructCache)
                            cacheClass.newInstance();
                    ProcessDataDO.cache = ProcessDataDO.cache.newInstance();
                }
            } catch (Exception e) {
                // try to use default cache implementation
            }
            // Any failure while choosing the class is swallowed, and the default implementation is
            // installed here instead.
            if (ProcessDataDO.cache == null) {
                ProcessDataDO.cache = new QueryCacheImpl();
            }
            // Configuration, then statistics, then the cache parameters: calculateCacheParameters
            // reads the sizes and may replace the cache object, so it must follow
            // readCacheConfiguration.
            ProcessDataDO.readCacheConfiguration(get_logicalDBName());
            ProcessDataDO.get_statistics();
            calculateCacheParameters();
            // A non-negative priority leaves loading to a later asynchronous refresh. Otherwise a
            // non-zero cache size loads synchronously now, during class initialization.
            if (ProcessDataDO.getAsynchLoadPriority() >= 0) {
                ProcessDataDO.asynchCacheLoadNeeded = true;
            } else if (0 != ProcessDataDO.cache.
                    getCacheAdministration(0).
                    getMaxCacheSize()) {
                DODS.getLogChannel(Thread.currentThread()).
                        write(6,
                        "Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessDataDO");
                ProcessDataDO.refreshCache();
                DODS.getLogChannel(Thread.currentThread()).
                        write(6,
                        "Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessDataDO");
            } else { //caching is disabled
                // With the cache size at 0, refreshCache only clears the cache, refreshes the
                // statistics and resets the asynchronous flag.
                ProcessDataDO.refreshCache();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Column metadata for the foreign key to ProcessDO. Each column constant here is paired with a
     * change flag read by getUpdateStatement and an index matched in compareCond.
     */
    public static final RDBColumn Process = new
            RDBColumn(table, "Process", true);
    private boolean changedProcess = false;
    /**
     * Lazily fetched referenced object, cleared whenever the key changes. When set, the insert and
     * update statements take the key from it.
     */
    private ProcessDO valueOfProcess = null;
    public static final int COLUMN_PROCESS = 0;

    public static final RDBColumn VariableDefinitionId = new
            RDBColumn(table, "VariableDefinitionId", true);
    private boolean changedVariableDefinitionId = false;
    public static final int COLUMN_VARIABLEDEFINITIONID = 1;
    /**
     * Matches the upper bound passed to markNewValue in _setVariableDefinitionId.
     */
    public static final int VariableDefinitionId_MaxLength = 100;

    public static final RDBColumn VariableType = new
            RDBColumn(table, "VariableType", true);
    private boolean changedVariableType = false;
    public static final int COLUMN_VARIABLETYPE = 2;

    public static final RDBColumn VariableValue = new
            RDBColumn(table, "VariableValue", false);
    private boolean changedVariableValue = false;
    public static final int COLUMN_VARIABLEVALUE = 3;

    public static final RDBColumn VariableValueXML = new
            RDBColumn(table, "VariableValueXML", false);
    private boolean changedVariableValueXML = false;
    public static final int COLUMN_VARIABLEVALUEXML = 4;

    public static final RDBColumn VariableValueVCHAR = new
            RDBColumn(table, "VariableValueVCHAR", false);
    private boolean changedVariableValueVCHAR = false;
    public static final int COLUMN_VARIABLEVALUEVCHAR = 5;
    /**
     * Matches the upper bound passed to markNewValue in _setVariableValueVCHAR.
     */
    public static final int VariableValueVCHAR_MaxLength = 4000;

    public static final RDBColumn VariableValueDBL = new
            RDBColumn(table, "VariableValueDBL", false);
    private boolean changedVariableValueDBL = false;
    public static final int COLUMN_VARIABLEVALUEDBL = 6;

    public static final RDBColumn VariableValueLONG = new
            RDBColumn(table, "VariableValueLONG", false);
    private boolean changedVariableValueLONG = false;
    public static final int COLUMN_VARIABLEVALUELONG = 7;

    public static final RDBColumn VariableValueDATE = new
            RDBColumn(table, "VariableValueDATE", false);
    private boolean changedVariableValueDATE = false;
    public static final int COLUMN_VARIABLEVALUEDATE = 8;

    public static final RDBColumn VariableValueBOOL = new
            RDBColumn(table, "VariableValueBOOL", false);
    private boolean changedVariableValueBOOL = false;
    public static final int COLUMN_VARIABLEVALUEBOOL = 9;

    public static final RDBColumn OrdNo = new
            RDBColumn(table, "OrdNo", true);
    private boolean changedOrdNo = false;
    public static final int COLUMN_ORDNO = 10;

    public static final RDBColumn CNT = new
            RDBColumn(table, "CNT", true);
    private boolean changedCNT = false;
    public static final int COLUMN_CNT = 11;

    /**
     * A null or empty name falls back to the database manager's default database.
     */
    public static synchronized void setLogicalDBName(String logicalDbNameInConfFile) {
        if (null != logicalDbNameInConfFile && 0 != logicalDbNameInConfFile.length()) {
            logicalDbName = logicalDbNameInConfFile;
        } else {
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        }
    }

    public static synchronized String get_logicalDBName() {
        // Filled lazily from the default database if the static initializer did not set it.
        if (logicalDbName == null) {
            logicalDbName = DODS.getDatabaseManager().getDefaultDB();
        }
        return logicalDbName;
    }

    public static DBTransaction createTransaction()
            throws DatabaseManagerException, SQLException {
        try {
            // The new transaction is stamped with the logical name so DOs created in it record the
            // same origin database.
            DBTransaction ret = DODS.getDatabaseManager().
                    createTransaction(get_logicalDBName());
            ret.setDatabaseName(get_logicalDBName());
            return ret;
        } catch (DatabaseManagerException e) {
            String err = "";
            // The detailed hint is built only when a logical name exists; otherwise the wrapped
            // exception carries an empty message.
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBTransaction.  ProcessDataDO.logicalDbName='" +
                        get_logicalDBName() + "'.  " +
                        "The application .conf file must list this name in " +
                        "DatabaseManager.Databases[], and there must be " +
                        "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    public static DBQuery createQuery()
            throws DatabaseManagerException, SQLException {
        try {
            return DODS.getDatabaseManager().createQuery(get_logicalDBName());
        } catch (DatabaseManagerException e) {
            String err = "";
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBQuery.  ProcessDataDO.logicalDBName='" +
                        get_logicalDBName() + "'.  " +
                        "The application .conf file must list this name in " +
                        "DatabaseManager.Databases[], and there must be " +
                        "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    public static DBQuery createQuery(DBTransaction trans)
            throws DatabaseManagerException, SQLException {
        try {
            // A null transaction falls back to a query on the class's logical database.
            return (null == trans) ? createQuery() : trans.createQuery();
        } catch (DatabaseManagerException e) {
            String err = "";
            if (null != get_logicalDBName()) {
                err = "ERROR: Could not create a DBQuery.  ProcessDataDO.logicalDBName='" +
                        get_logicalDBName() + "'.  " +
                        "The application .conf file must list this name in " +
                        "DatabaseManager.Databases[], and there must be " +
                        "DatabaseManager.DB." + get_logicalDBName() + " settings.";
            }
            throw new DatabaseManagerException(err, e);
        }
    }

    protected ProcessDataDO(ResultSet rs)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        this(rs, null);
    }

    protected ProcessDataDO(ResultSet rs, DBTransaction dbTrans)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // The row constructor binds the transaction and stamps the origin database before reading
        // the row. It then registers the DO in the transaction's DO cache and finally locks it in
        // that transaction.
        super(rs);
        setTransaction(dbTrans);
        String originDatabase = null;
        if (dbTrans != null) {
            originDatabase = dbTrans.getDatabaseName();
        }
        if (originDatabase == null) {
            originDatabase = get_logicalDBName();
        }
        get_DataStruct().set_Database(originDatabase);
        initFromResultSet(rs);
        addToTransactionCache(this, dbTrans);
        if (dbTrans != null) {
            dbTrans.lockDO(this);
        }
    }

    private void initFromResultSet(ResultSet rs)
            throws SQLException, ObjectIdException, DataObjectException,
            DatabaseManagerException {
        // Fills this DO from the current row through the public setters, with auto-save off so the
        // row is not written back. It then marks the DO persistent and clean, and
        // syncStructs(false) promotes the copy to the read-only original and adds it to the shared
        // cache.
        autoSaveAllowed = false;
        if (null == get_DataStruct()) {
            originalData = new ProcessDataDataStruct();
        }
        // The setters need a writable copy; creating it up front means checkLoad(true) in each
        // setter does not try to load from the database.
        if (null == data) {
            data = (ProcessDataDataStruct) ((ProcessDataDataStruct) originalData).
                    duplicate();
            data.readOnly = false;
        }
        data.set_Empty(false);
        // The version column is read only when versioning is on, and before any field so
        // set_Version works on the fresh copy.
        if (versioning) {
            set_Version(rs.getInt(get_versionColumnName()));
        }
        // Columns are read by name, so their order in the result set does not matter.
        oid_setProcess(rs.getBigDecimal("Process"));
        setVariableDefinitionId(rs.getString("VariableDefinitionId"));
        setVariableType(rs.getShort("VariableType"));
        // With special blob access the driver dependencies read the blob; otherwise a plain
        // getBytes is used.
        if (tweak.isBlobAccessSpecial()) {
            setVariableValue(tweak.readBlob(rs, "VariableValue"));
        } else {
            setVariableValue(rs.getBytes("VariableValue"));
        }
        InputStream is = null;
        Reader ir = null;
        // The XML column is read as a byte stream or a character stream, depending on
        // UseBinaryStreamForLongvarchar.
        if (useBinaryStreamForLongvarchar) {
            is = rs.getBinaryStream("VariableValueXML");
        } else {
            ir = rs.getCharacterStream("VariableValueXML");
        }
        StringBuffer sb = new StringBuffer();
        int bufSize = 2000;
        // A SQL NULL gives null from the stream getter, and the XML value is set to null.
        if (is == null && ir == null) {
            if (get_OriginDatabase() != null) {
                setStringVariableValueXML(null);
            } else {
                setStringVariableValueXML(null);
            }
        } else {
            int n = 0;
            try {
                if (useBinaryStreamForLongvarchar) {
                    // Reads in chunks of bufSize, 2000 bytes or chars, appending each chunk until
                    // read returns -1. Byte chunks are turned into text with the platform default
                    // charset.
                    byte[] bbuf = new byte[bufSize];
                    while (-1 != (n = is.read(bbuf))) {
                        sb.append(new String(bbuf, 0, n));
                    }
                } else {
                    char[] cbuf = new char[bufSize];
                    while (-1 != (n = ir.read(cbuf))) {
                        sb.append(cbuf, 0, n);
                    }
                }
            } catch (Exception e) {
                throw new DataObjectException(
                        "IO error processing input stream for column VariableValueXML: ", e);
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception e) {}
            is = null;
            ir = null;
            // Streams are closed first, with close errors ignored, and then the collected text is
            // stored through the string setter.
            setStringVariableValueXML(sb.toString());
        }
        setVariableValueVCHAR(rs.getString("VariableValueVCHAR"));
        setVariableValueDBL(rs.getDouble("VariableValueDBL"));
        setVariableValueLONG(rs.getLong("VariableValueLONG"));
        setVariableValueDATE(rs.getTimestamp("VariableValueDATE"));
        setVariableValueBOOL(rs.getBoolean("VariableValueBOOL"));
        setOrdNo(rs.getInt("OrdNo"));
        setCNT(rs.getBigDecimal("CNT"));
        // Persistent and clean are set before syncStructs so the promoted struct is cached as the
        // state of an existing, unmodified row.
        setPersistent(true);
        markClean();
        syncStructs(false);
        // Auto-save is allowed again only after the struct has been promoted and cached.
        autoSaveAllowed = true;
    }

    private static void initColumnsNameString(Boolean para) {
        // Null gives the wildcard SHKProcessData.*. Otherwise every column is listed behind a
        // prefix chosen by the flag, in the fixed order OId, version, Process and so on to CNT.
        if (para == null) {
            columnsNameString = "SHKProcessData.*";
        } else {
            columnsNameString = "";
            String tName;
            if (para.booleanValue()) {
                tName = "@T@_SHKProcessData_@@.";
            } else {
                tName = "@F@_SHKProcessData_@@.";
            }
            String oidStr = get_OIdColumnName();
            String verStr = get_versionColumnName();
            // With versioning the version column is listed both after the OId and at the end.
            // Without versioning the trailing comma and space, two characters, are cut off.
            columnsNameString = tName + oidStr + ", ";
            if (versioning) {
                columnsNameString = columnsNameString + tName + verStr + ", ";
            }
            columnsNameString = columnsNameString + tName + "Process, ";
            columnsNameString = columnsNameString + tName + "VariableDefinitionId, ";
            columnsNameString = columnsNameString + tName + "VariableType, ";
            columnsNameString = columnsNameString + tName + "VariableValue, ";
            columnsNameString = columnsNameString + tName + "VariableValueXML, ";
            columnsNameString = columnsNameString + tName + "VariableValueVCHAR, ";
            columnsNameString = columnsNameString + tName + "VariableValueDBL, ";
            columnsNameString = columnsNameString + tName + "VariableValueLONG, ";
            columnsNameString = columnsNameString + tName + "VariableValueDATE, ";
            columnsNameString = columnsNameString + tName + "VariableValueBOOL, ";
            columnsNameString = columnsNameString + tName + "OrdNo, ";
            columnsNameString = columnsNameString + tName + "CNT, ";
            if (versioning) {
                columnsNameString = columnsNameString + tName + verStr;
            } else {
                columnsNameString = columnsNameString.substring(0,
                        columnsNameString.length() - 2);
            }
        }
    }

    public PreparedStatement getInsertStatement(DBConnection conn)
            throws SQLException {
        // Refuses an object already deleted in the database. The SQL lists the twelve data
        // columns, the OId column when the identity type is 1, and always the version column.
        if (isDeletedFromDatabase) {
            throw new DBRowUpdateException("Object " + get_OId() +
                    " is already deleted");
        }
        PreparedStatement stmt = null;
        // Placeholder count: type 1 gives 3 + 1 + 10 = 14 values for 12 data columns, OId and
        // version; other types give 13 values without OId. With special blob access the fourth
        // value is the literal empty_blob() instead of a placeholder.
        String stmtStr = "insert into SHKProcessData ( Process, VariableDefinitionId, VariableType, VariableValue, VariableValueXML, VariableValueVCHAR, VariableValueDBL, VariableValueLONG, VariableValueDATE, VariableValueBOOL, OrdNo, CNT " +
                (objectIdentityType() == 1 ? ", " + get_OIdColumnName() : " ") +
                ", " + get_versionColumnName() + " )";
        if (objectIdentityType() == 1) {
            stmtStr = stmtStr + " values ( ?, ?, ?, " +
                    (tweak.isBlobAccessSpecial() ? "empty_blob()" : "?") +
                    ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        } else {
            stmtStr = stmtStr + " values ( ?, ?, ?, " +
                    (tweak.isBlobAccessSpecial() ? "empty_blob()" : "?") +
                    ", ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
        // Identity type 2 prepares through ExtendedDBConnection with the extra true argument; any
        // other type uses the plain prepareStatement.
        if (objectIdentityType() == 2) {
            stmt = ((ExtendedDBConnection) conn).prepareStatement(stmtStr, true);
        } else {
            stmt = conn.prepareStatement(stmtStr);
        }
        // The next parameter position, starting at 1, is kept in a one-element array so it can be
        // carried across the helper calls.
        int[] param = {1};
        try {
            // A referenced ProcessDO set through setProcess supplies the key at insert time, which
            // also covers a key assigned to that ProcessDO after it was linked.
            if (null != valueOfProcess) {
                oid_setProcess(valueOfProcess.get_OId().toBigDecimal());
            }
            setPrepStmtParam_BigDecimal(stmt, param, oid_getProcess());
            setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
            setPrepStmtParam_short(stmt, param, getVariableType());
            // The bytes are bound only when the SQL holds a placeholder for them; with special
            // blob access executeInsert writes them after the insert.
            if (!tweak.isBlobAccessSpecial()) {
                setPrepStmtParam_bytes(stmt, param, getVariableValue());
            }
            setPrepStmtParam_String(stmt, param, getStringVariableValueXML());
            setPrepStmtParam_String(stmt, param, getVariableValueVCHAR());
            setPrepStmtParam_double(stmt, param, getVariableValueDBL());
            setPrepStmtParam_long(stmt, param, getVariableValueLONG());
            setPrepStmtParam_java_sql_Timestamp(stmt, param, getVariableValueDATE());
            setPrepStmtParam_boolean(stmt, param, getVariableValueBOOL());
            setPrepStmtParam_int(stmt, param, getOrdNo());
            setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
            // The OId is bound second to last only for identity type 1, matching the column list.
            // The version is always last and uses get_NewVersion.
            if (objectIdentityType() == 1) {
                setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            }
            setPrepStmtParam_int(stmt, param, get_NewVersion());
        } catch (Exception e) {
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementInsertNum();
        return stmt;
    }

    public void doCheck(boolean value) {
        // Sets the flag that enables executeLockingStatement directly, without restoring it
        // afterwards as doLock and doTouch do.
        _lockDO = value;
    }

    public void doLock() throws SQLException {
        // Locks the row without changing its version, and only when a transaction is bound. The
        // previous flag value is restored after lockDO returns.
        if (null != transaction) {
            incrementVersionToo = false;
            boolean _ol = _lockDO;
            _lockDO = true;
            transaction.lockDO(this);
            _lockDO = _ol;
        }
    }

    public void doTouch()
            throws SQLException, DatabaseManagerException,
            ObjectIdException, DataObjectException {
        // Ensures a writable copy, marks the DO changed and locks it with a version increment. It
        // does nothing without a bound transaction.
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

    public void executeLockingStatement(DBConnection conn)
            throws SQLException {
        // Issues UPDATE ... SET version = ? WHERE oid = ? AND version = ? when the lock flag is
        // on. Example: version 5 with increment gives SET 6 WHERE version 5 and then sets the
        // version to 6 in memory; without increment it rewrites 5.
        if (!_lockDO) {
            return;
        }
        StringBuffer updateStmt = new StringBuffer();
        PreparedStatement stmt = null;
        if (isDeletedFromDatabase) {
            throw new SQLException("SHKProcessData (" + get_OId() +
                    ") is already deleted, " + "cannot lock it.");
        }
        int[] param = {1};
        try {
            updateStmt.append("Update SHKProcessData set ");
            updateStmt.append(get_versionColumnName()).append(" = ? ");
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and " +
                    get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt, param,
                    get_Version() + (incrementVersionToo ? 1 : 0));
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt, param, get_Version());
            if (null != stmt) {
                conn.executeUpdate(stmt, "execute update");
                // The in-memory version rises only after the statement has run, so a failed update
                // leaves it unchanged.
                if (incrementVersionToo) {
                    set_Version(get_Version() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
    }

    public PreparedStatement getUpdateStatement(DBConnection conn)
            throws SQLException {
        StringBuffer updateStmt = new StringBuffer();
        // Refuses an object already deleted in the database, then raises the version on the
        // writable copy before building the SQL. Only columns whose change flag is set are
        // included, and each flag is cleared once its value is bound.
        if (isDeletedFromDatabase) {
            throw new SQLException("Object " + get_OId() +
                    " is already deleted");
        }
        // Example: current version 5 becomes 6 here. The SET binds 6 and the WHERE binds 6 - 1 =
        // 5, so the update fails to match if another writer already moved the row past version 5.
        data.set_Version(get_Version() + 1);
        int[] param = {1};
        PreparedStatement stmt;
        try {
            updateStmt.append("Update SHKProcessData set ");
            updateStmt.append(get_versionColumnName()).append(" = ? ");
            // The SET clause and the binding block below test the flags in the same order, so the
            // placeholders and the parameters line up.
            if (changedProcess) {
                updateStmt.append(", Process = ? ");
            }
            if (changedVariableDefinitionId) {
                updateStmt.append(", VariableDefinitionId = ? ");
            }
            if (changedVariableType) {
                updateStmt.append(", VariableType = ? ");
            }
            // With special blob access VariableValue is left out of the SQL, and executeUpdate
            // writes it separately.
            if (!tweak.isBlobAccessSpecial() && changedVariableValue) {
                updateStmt.append(", VariableValue = ? ");
            }
            if (changedVariableValueXML) {
                updateStmt.append(", VariableValueXML = ? ");
            }
            if (changedVariableValueVCHAR) {
                updateStmt.append(", VariableValueVCHAR = ? ");
            }
            if (changedVariableValueDBL) {
                updateStmt.append(", VariableValueDBL = ? ");
            }
            if (changedVariableValueLONG) {
                updateStmt.append(", VariableValueLONG = ? ");
            }
            if (changedVariableValueDATE) {
                updateStmt.append(", VariableValueDATE = ? ");
            }
            if (changedVariableValueBOOL) {
                updateStmt.append(", VariableValueBOOL = ? ");
            }
            if (changedOrdNo) {
                updateStmt.append(", OrdNo = ? ");
            }
            if (changedCNT) {
                updateStmt.append(", CNT = ? ");
            }
            updateStmt.append(" where " + get_OIdColumnName() + " = ? and " +
                    get_versionColumnName() + " = ?");
            stmt = conn.prepareStatement(updateStmt.toString());
            setPrepStmtParam_int(stmt, param, get_Version());
            if (changedProcess) {
                // As in the insert path, a linked ProcessDO supplies the current key before it is
                // bound.
                if (null != valueOfProcess) {
                    oid_setProcess(valueOfProcess.get_OId().toBigDecimal());
                }
                setPrepStmtParam_BigDecimal(stmt, param, oid_getProcess());
                changedProcess = false;
            }
            if (changedVariableDefinitionId) {
                setPrepStmtParam_String(stmt, param, getVariableDefinitionId());
                changedVariableDefinitionId = false;
            }
            if (changedVariableType) {
                setPrepStmtParam_short(stmt, param, getVariableType());
                changedVariableType = false;
            }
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
            if (changedOrdNo) {
                setPrepStmtParam_int(stmt, param, getOrdNo());
                changedOrdNo = false;
            }
            if (changedCNT) {
                setPrepStmtParam_java_math_BigDecimal(stmt, param, getCNT());
                changedCNT = false;
            }
            // The WHERE values come last: the OId, then the version before the increment.
            setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
            setPrepStmtParam_int(stmt, param, get_Version() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException("Data Object error: " + e.getMessage());
        }
        statistics.incrementUpdateNum();
        return stmt;
    }

    public PreparedStatement getDeleteStatement(DBConnection conn)
            throws SQLException {
        String sql = "";
        // The version condition is added only when DeleteCheckVersion is configured for the origin
        // database, and the version is bound as the second parameter in that case.
        if (isDeleteCheckVersion()) {
            sql = "delete from SHKProcessData where " + get_OIdColumnName() +
                    " = ? and " + get_versionColumnName() + " = ?";
        } else {
            sql = "delete from SHKProcessData where " + get_OIdColumnName() +
                    " = ?";
        }
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setBigDecimal(1, get_OId().toBigDecimal());
        if (isDeleteCheckVersion()) {
            stmt.setInt(2, get_Version());
        }
        statistics.incrementDeleteNum();
        // The object counts as deleted in the database once the statement is built, so later
        // insert, update, lock or checkLoad(true) calls refuse it.
        isDeletedFromDatabase = true;
        return stmt;
    }

    public String toString() {
        return toString(1);
    }

    public String toString(int indentCount) {
        String indent = "";
        // Each indent level adds a dot and a space; indentCount 2 gives two such pairs. Field
        // values are listed only when the DO is loaded.
        for (int i = 0; i < indentCount; i++) {
            indent = indent + ". ";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(indent + "ProcessDataDO:");
        ObjectId oid = get_OId();
        String id = "virgin";
        if (null != oid) {
            id = oid.toString();
        }
        sb.append(" OID=" + id + ",VERSION=" + get_Version());
        if (isLoaded()) {
            sb.append("\n" + indent + "Process=" + get_DataStruct().getProcess());
            sb.append("\n" + indent + "VariableDefinitionId=" +
                    get_DataStruct().getVariableDefinitionId());
            sb.append("\n" + indent + "VariableType=" + get_DataStruct().getVariableType());
            sb.append("\n" + indent + "VariableValue=" + get_DataStruct().getVariableValue());
            sb.append("\n" + indent + "VariableValueXML=" +
                    get_DataStruct().getVariableValueXML());
            sb.append("\n" + indent + "VariableValueVCHAR=" +
                    get_DataStruct().getVariableValueVCHAR());
            sb.append("\n" + indent + "VariableValueDBL=" +
                    get_DataStruct().getVariableValueDBL());
            sb.append("\n" + indent + "VariableValueLONG=" +
                    get_DataStruct().getVariableValueLONG());
            sb.append("\n" + indent + "VariableValueDATE=" +
                    get_DataStruct().getVariableValueDATE());
            sb.append("\n" + indent + "VariableValueBOOL=" +
                    get_DataStruct().getVariableValueBOOL());
            sb.append("\n" + indent + "OrdNo=" + get_DataStruct().getOrdNo());
            sb.append("\n" + indent + "CNT=" + get_DataStruct().getCNT());
            sb.append("\n" + indent + "SUPER=" + super.toString(indentCount));
        }
        return sb.toString();
    }

    /**
     * Empty hooks called by modifyDO before a commit or delete; they allow every write.
     */
    protected void okToCommit() throws RefAssertionException {}

    protected void okToDelete() throws RefAssertionException {}

    public void commit()
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        commit(null);
    }

    public void commit(DBTransaction dbt)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // Read-only tables refuse DML. Without a transaction from the caller or the DO, a new one
        // is created, committed and released here. A given transaction that differs from the bound
        // one is refused.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                    "ProcessDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().
                            createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            modifyDO(dbtlocal, false);
            if (needToCommit) {
                dbtlocal.commit();
            }
        } catch (DataObjectException e) {
            // On DataObjectException the write is tried once more through modifyDO with the
            // caller's transaction, and the method returns without rethrowing.
            modifyDO(dbt, false);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to commit DO: ");
            message.append(sqle.getMessage());
            if (needToCommit) {
                try {
                    dbtlocal.rollback();
                } catch (SQLException sqle2) {
                    // Inserting at position 0 three times in reverse order gives Rollback failed:,
                    // then the rollback error, a newline and the original failure text.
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

    public void save()
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // Uses the bound transaction, which may be null, and saves the referenced ProcessDO first
        // when it is dirty.
        save(get_transaction(), true);
    }

    public void save(boolean references)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        save(get_transaction(), references);
    }

    public void save(DBTransaction dbt)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        save(dbt, true);
    }

    public void save(DBTransaction dbt, boolean references)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // Same transaction handling as commit, but passes the references flag on to modifyDO;
        // false skips the checks on the referenced ProcessDO.
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                    "ProcessDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().
                            createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            modifyDO(dbtlocal, false, references);
            if (needToCommit) {
                dbtlocal.commit();
            }
        } catch (DataObjectException e) {
            // The retry after DataObjectException calls the two-argument modifyDO, which always
            // checks and saves references whatever flag was given.
            modifyDO(dbt, false);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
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

    public void delete()
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        delete(get_transaction(), true);
    }

    public void delete(DBTransaction dbt)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        delete(dbt, true);
    }

    public void unDelete()
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        unDelete(get_transaction());
    }

    public void delete(DBTransaction dbt, boolean rootDO)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // The root flag is stored before anything else so modifyDO knows whether to reset the
        // transaction's deleted-DO list.
        isRootDeleteNode = rootDO;
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                    "ProcessDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().
                            createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbtlocal)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            // Deletion goes through modifyDO with delete true; the transaction deletes the row,
            // and finalizeDelete later evicts it from the cache.
            modifyDO(dbtlocal, true);
            if (needToCommit) {
                dbtlocal.commit();
            }
        } catch (DataObjectException e) {
            modifyDO(dbt, true);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to delete DO: ");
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

    public void unDelete(DBTransaction dbt)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        if (cache.getTableConfiguration().isReadOnly()) {
            throw new AssertionDataObjectException(
                    "ProcessDataDO's cache is read-only. Therefore, DML opertions are not allowed.");
        }
        DBTransaction dbtlocal = dbt;
        boolean needToCommit = false;
        try {
            if (dbtlocal == null) {
                if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().
                            createTransaction(get_OriginDatabase());
                    dbtlocal.setDatabaseName(get_OriginDatabase());
                    needToCommit = true;
                } else {
                    dbtlocal = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbtlocal)) {
                throw new DatabaseManagerException("DO didn't belong this transaction.");
            }
            // Clears the deleted flags and makes the DO non-persistent so modifyDO inserts the row
            // again instead of updating it.
            setDeleted(false);
            isDeletedFromDatabase = false;
            persistent = false;
            modifyDO(dbtlocal, false);
            if (needToCommit) {
                dbtlocal.commit();
            }
            // Cleared again after the insert because building a delete statement on the way would
            // have set it.
            isDeletedFromDatabase = false;
        } catch (DataObjectException e) {
            // On DataObjectException the DO goes back to persistent and deleted, undoing the flag
            // changes made above, and no exception reaches the caller.
            persistent = true;
            setDeleted(true);
            return;
        } catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to undelete DO: ");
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

    protected void okToCommitProcess(ProcessDO member) throws RefAssertionException {}

    protected void okToDeleteProcess(ProcessDO member) throws RefAssertionException {}

    protected void modifyDO(DBTransaction dbt, boolean delete)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        modifyDO(dbt, delete, true);
    }

    protected void modifyDO(DBTransaction dbt, boolean delete, boolean references)
            throws SQLException, DatabaseManagerException, DataObjectException,
            RefAssertionException, DBRowUpdateException, QueryException {
        // Checks the hooks first, then resolves the transaction the same way as its callers and
        // refuses a null one. Deletes are recorded with the transaction before the row is deleted.
        // For saves with references, the Process reference must be non-null and a dirty ProcessDO
        // is saved first in the same transaction.
        if (delete) {
            okToDelete();
        } else {
            okToCommit();
        }
        boolean ownTransaction = false;
        try {
            // A transaction created here is owned by this call: it is committed on success, rolled
            // back on SQLException and always released.
            if (null == dbt) {
                if (null == get_transaction()) {
                    DatabaseManager dbm = DODS.getDatabaseManager();
                    dbt = dbm.createTransaction(get_OriginDatabase());
                    dbt.setDatabaseName(get_OriginDatabase());
                    ownTransaction = true;
                } else {
                    dbt = transaction;
                }
            } else if (get_transaction() != null && !get_transaction().equals(dbt)) {
                throw new DatabaseManagerException("DO doesn't belong this transaction.");
            }
            if (null == dbt) {
                throw new DatabaseManagerException(
                        "DatabaseManager.createTransaction returned null.");
            }
            if (delete) {
                _tr_(dbt).addDeletedDO(this);
            } else if (references) {
                // the referenced process must exist and is saved first when dirty
                ProcessDO processDO = getProcess();
                // Process is mandatory: a save with references fails with RefAssertionException
                // when no ProcessDO is linked.
                if (null == processDO || equals(processDO)) {
                    throw new RefAssertionException("Cannot commit ProcessDataDO ( " +
                            toString() + " ) because Process is not allowed to be null.");
                }
                if (processDO.isDirty()) {
                    boolean tmpDirty = true;
                    // This DO is marked clean while the referenced ProcessDO is saved. It is
                    // marked changed again afterwards when it was dirty before, but only if that
                    // save happened.
                    if (isDirty()) {
                        markClean();
                        tmpDirty = false;
                    }
                    okToCommitProcess(processDO);
                    if (!getConfigurationAdministration().getTableConfiguration().isReadOnly()) {
                        // The ProcessDO is skipped when this table's configuration is read-only,
                        // and this DO's dirty flag is then not restored.
                        processDO.save(dbt);
                        if (!tmpDirty) {
                            markNewValue();
                        }
                    }
                }
            }
            if (delete) {
                dbt.delete(this);
                setDeleted(true);
                // Only the root of a delete cascade resets the transaction's deleted-DO list.
                if (isRootDeleteNode) {
                    _tr_(dbt).resetDeletedDOs();
                }
            } else if (isLoaded() || isAutoSaveCreateVirgin()) {
                // A save writes only when the DO is loaded or AutoSaveCreateVirgin is configured.
                // A persistent DO is updated and a virgin DO is inserted.
                if (isPersistent()) {
                    dbt.update(this);
                } else {
                    dbt.insert(this);
                }
            }
            if (ownTransaction) {
                dbt.commit();
            }
        } catch (SQLException sqle) {
            StringBuffer message = new StringBuffer("Failed to insert/update DO: ");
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
     * Sets every column change flag at once: false after a promotion in syncStructs or a completed
     * insert, true to force all columns into the next update.
     */
    private void changedFlags_set(boolean value) {
        changedProcess = value;
        changedVariableDefinitionId = value;
        changedVariableType = value;
        changedVariableValue = value;
        changedVariableValueXML = value;
        changedVariableValueVCHAR = value;
        changedVariableValueDBL = value;
        changedVariableValueLONG = value;
        changedVariableValueDATE = value;
        changedVariableValueBOOL = value;
        changedOrdNo = value;
        changedCNT = value;
    }
}
