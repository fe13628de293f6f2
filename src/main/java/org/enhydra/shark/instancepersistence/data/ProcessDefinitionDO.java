/*
 * Maps one row of the SHKProcessDefinitions table onto a DODS GenericDO, keeping the seven column
 * values in two ProcessDefinitionDataStruct copies. originalData is kept read-only so it can sit
 * in the class-wide DataStructCache, and data is a writable duplicate that the first setter
 * creates and that getters prefer. Static initializers choose and configure that cache from the
 * logical database settings and may preload it. The factory methods find an instance in the
 * transaction cache, the shared cache or the database. Setters flag changed columns and may
 * autosave; save, commit, delete and unDelete pick a transaction and call modifyDO, while the
 * statement builders and finalize hooks below supply the SQL and fold data back into originalData
 * after a write.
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

/**
 * Instances are compared and hashed by __the_handle alone, the string form of the OId, so two
 * objects built separately for the same row are equal; a DO whose OId has not been set has no
 * handle yet.
 */
public class ProcessDefinitionDO extends GenericDO implements ProcessDefinitionDOI, Serializable
{

			
		/**
		 * Recorded by delete(dbt, rootDO); modifyDO clears the transaction's list of deleted DOs
		 * only when this is true, so a child deleted as part of a cascade (rootDO false) leaves
		 * the list intact for the parent that is still walking its children.
		 */
		private boolean isRootDeleteNode = true;
	public final static String tableName = "SHKProcessDefinitions";

	/**
	  *	 Returns the name of the database this DO originates from.
	  *
	  *  @return String
	  */
	public String get_OriginDatabase()
	{
		// The database name lives in the data struct, in whichever copy get_Data returns; the
		// constructors fill it from the transaction's database name or, failing that, the logical
		// default database.
		return get_DataStruct().get_Database();
	}

	/**
	  *	 Returns table name.
	  *
	  *  @return String
	  */
	public String getTableName()
	{
		return tableName;
	}


	public DBTransaction get_transaction() { return transaction; }

	/**
	 * Binds this DO to at most one transaction: an unbound DO takes the argument (even null), the
	 * same transaction again is accepted, and a different one returns false without changing the
	 * binding; the constructors ignore the result.
	 */
	protected  boolean setTransaction(DBTransaction  trans)
	{
		boolean isOK = false;
		if( get_transaction() == null ) {
			transaction = trans;
			isOK = true;
		} else if( get_transaction().equals(trans) ) {
			isOK = true;
		} else {
			isOK = false;
		}
		return isOK;
	}



    /**
     * Created in the first static block; the column definitions below pass it to their RDBColumn
     * constructors, so that block must run before the ones that build PrimaryKey and the columns,
     * which Java guarantees by textual order.
     */
    public static final RDBTable table;

    public boolean isReadOnly() {
        // The read-only setting belongs to the table configuration held by the shared cache;
        // commit, save, delete and unDelete check the same setting and refuse to run when it is
        // on.
        return  getConfigurationAdministration().getTableConfiguration().isReadOnly();
    }

    /**
     * -1 means not yet read; the first call to objectIdentityType() fills it from the table
     * configuration and keeps it for the whole class.
     */
    private static int objectIdentityType = -1;
    /**
     * Set by the static initializer when the cache reports an asynchronous load priority of zero
     * or more; __refreshCache and __enableCaching clear it once they have run.
     */
    private static boolean asynchCacheLoadNeeded = false;
    /**
     * Cleared by calculateCacheParameters when the table holds at least the simple-cache row count
     * limit, at the same moment the cache administration at index 1 is given a maximum size of 0.
     */
    private static boolean simpleCacheUsed = true;
    
    static{
    	table = new RDBTable( tableName );
    	
    }
    
    /**
     * In getInsertStatement, 1 adds the OId column and binds it explicitly, and 2 prepares the
     * statement through ExtendedDBConnection with an extra true argument; any other value does
     * neither.
     */
    public int objectIdentityType(){
        if (objectIdentityType == -1)
            objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
        return objectIdentityType;
    }


    
	
	
	public void set_Data(Object data)
	{
		// The cast means anything other than a ProcessDefinitionDataStruct fails with
		// ClassCastException; the argument becomes the writable copy, the one getters read first.
		this.data = (ProcessDefinitionDataStruct)data;
		
	}

	public void originalData_set(Object value)
	{
		originalData  = (ProcessDefinitionDataStruct)value;

	}

	public Object get_Data()
	{
		// Pending changes win: while a writable copy exists getters see its values, otherwise the
		// loaded original; both are null after reload() until the next load.
		return null != data ?  data : originalData ;
	}
	
	public ProcessDefinitionDataStruct getDataStruct(){
		return get_DataStruct();
		
	}
	
	/**
	 * May return null after reload() or dumpData until loadData or set_OId creates a struct again.
	 */
	public ProcessDefinitionDataStruct get_DataStruct(){
		return (ProcessDefinitionDataStruct)get_Data();
	}
	


	public Object originalData_get()
	{
		return originalData;
	}
	
	/**
      Loads data if needed and, when requested, creates the modifiable copy of the data.

       @param   duplicateToo true to create the modifiable copy
       @throws  DataObjectException
      */
	private void checkLoad(boolean duplicateToo) throws DataObjectException
	{
		// Loads when nothing has been read yet or the current struct is empty, as happens for a DO
		// created from a handle under lazy loading; load errors are rethrown as
		// DataObjectException with the OId.
		if ( null == originalData || get_DataStruct().isEmpty() ) {
			try {
				loadData();
			} catch (Exception e) {
				throw new DataObjectException("Unable to load data for ProcessDefinitionDO id=" + get_OId() + ", error = ", e);
			}
		}
		// Only writers ask for the duplicate; a row already removed by a delete statement cannot
		// be modified, and an existing writable copy is reused so changes from earlier setters are
		// kept.
		if ( duplicateToo ) {
			if ( isDeletedFromDatabase )
				throw new DataObjectException("Object " + get_OId() + " is deleted");
			if ( null == data ) {
				// The duplicate is made writable while originalData stays read-only, because the
				// original may be the very struct held in the shared cache.
				data = ((ProcessDefinitionDataStruct)originalData).duplicate();
				data.readOnly = false;
			}
		}
	}
	
	
	/**
	 * Writable copy of the row; null whenever there are no pending changes, which is what
	 * syncStructs restores after a successful write.
	 */
	private ProcessDefinitionDataStruct data = null;
	private DBTransaction  transaction = null;
	protected static Statistics statistics;
	/**
	 * One cache object per class; it also serves as the ConfigurationAdministration
	 * (getConfigurationAdministration returns it) and is cast to QueryCache in makeVisible and
	 * makeInvisible.
	 */
	protected static DataStructCache cache;
	public static final RDBColumn PrimaryKey;
	protected static final boolean notUsingOId = false;
	/**
	 * Tells whether the cache is expected to hold every row; addToCache then rejects empty structs
	 * and ceInternal skips lazy loading and logs cache misses in detail.
	 */
	protected static boolean isFullCacheNeeded = false;
	/**
	 * Directory root for persisted caches, read in readCacheConfiguration and handed to the
	 * query's saveCache and loadCache.
	 */
	private static String rootCache = null;
	/**
	 * Set by disableCaching; __enableCaching does its work only while this is true.
	 */
	private static boolean isDisabledCaching = false;
	/**
	 * Logical database name; get_logicalDBName fills it from the database manager's default when
	 * it is still null.
	 */
	private static String logicalDbName = null;
    static DriverDependencies tweak;
    /**
     * String form of the OId, set in set_OId; get_Handle, hashCode, equals, hasMatchingHandle and
     * the cache handles are built from it, and loadData uses it to rebuild the OId after reload().
     */
    private String __the_handle;
	/**
	 * In-memory deleted flag, set after the delete is queued and by cascades from the parent;
	 * isDeletedFromDatabase tracks whether a delete statement was actually built.
	 */
	protected boolean deleted;
    public static final RDBColumn Name;
    private boolean changedName = false;
	/**
	 * Column index constants match the case labels in compareCond, so a Condition with column
	 * index 0 is compared against getName().
	 */
	public static final int COLUMN_NAME = 0;
	/**
	 * The same 200 is the upper bound _setName passes to markNewValue; the other *_MaxLength
	 * constants likewise match their setters (90, 90, 90 and 20).
	 */
	public static final int Name_MaxLength = 200;
    public static final RDBColumn PackageId;
    private boolean changedPackageId = false;
	public static final int COLUMN_PACKAGEID = 1;
	public static final int PackageId_MaxLength = 90;
    public static final RDBColumn ProcessDefinitionId;
    private boolean changedProcessDefinitionId = false;
	public static final int COLUMN_PROCESSDEFINITIONID = 2;
	public static final int ProcessDefinitionId_MaxLength = 90;
    public static final RDBColumn ProcessDefinitionName;
    private boolean changedProcessDefinitionName = false;
	public static final int COLUMN_PROCESSDEFINITIONNAME = 3;
	public static final int ProcessDefinitionName_MaxLength = 90;
    public static final RDBColumn ProcessDefinitionCreated;
    private boolean changedProcessDefinitionCreated = false;
	public static final int COLUMN_PROCESSDEFINITIONCREATED = 4;
    public static final RDBColumn ProcessDefinitionVersion;
    private boolean changedProcessDefinitionVersion = false;
	public static final int COLUMN_PROCESSDEFINITIONVERSION = 5;
	public static final int ProcessDefinitionVersion_MaxLength = 20;
    public static final RDBColumn State;
    private boolean changedState = false;
	public static final int COLUMN_STATE = 6;
    /**
     * Switched off while initFromResultSet replays a row through the setters, so copying a row
     * that was just read does not trigger an autosave of it.
     */
    private boolean autoSaveAllowed = true;
    /**
     * Set when getDeleteStatement builds its statement and cleared by unDelete and undo; while
     * set, inserts, updates, locking and checkLoad(true) all refuse to run.
     */
    private boolean isDeletedFromDatabase = false;
	/**
	 * executeLockingStatement does nothing unless this is true; doLock and doTouch raise it only
	 * for the duration of transaction.lockDO and then restore the previous value.
	 */
	private boolean _lockDO = false;
	/**
	 * Chooses whether executeLockingStatement bumps the version: doLock clears it (lock without
	 * change) and doTouch sets it (lock and mark as modified).
	 */
	private boolean incrementVersionToo = true;
	/**
	 * null for the default or oldStyle ordering, TRUE for withPrefix and FALSE for noPrefix;
	 * ceInternal(ResultSet, DBTransaction) builds DOs differently when it is not null.
	 */
	private static Boolean useOrderedWithTable = null;
	private static boolean useBinaryStreamForLongvarchar = false;


	
	

	
	static {
	 	    	
    // The primary key column takes its name from GenericDO's get_primaryKeyName, not from a
    // literal, and is what ceInternal(RDBColumnValue) checks incoming values against.
    PrimaryKey  = new RDBColumn(table,  get_primaryKeyName());


		// register this DO with the extended transaction factory, if it is available
		try {
			// Reflection keeps the class usable when the extended transaction factory is absent:
			// ClassNotFoundException is ignored, and the call passes this table name, this class
			// name, a one-element array naming ProcessDO and an empty array.
			Method m = (Class.forName("org.enhydra.dods.dbtransaction.ExtendedTxFactory")).getMethod("registerDO",new Class[]{String.class, String.class, new String[0].getClass(), new String[0].getClass()});
			m.invoke(null, new Object[]{"SHKProcessDefinitions", "org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO", new String[]{"org.enhydra.shark.instancepersistence.data.ProcessDO"}, new String[]{}});
		} catch(ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			System.err.println("Oops!"+e);
		} catch (InvocationTargetException e) {
			System.err.println("Oops!"+e);
		} catch (IllegalArgumentException e) {
			System.err.println("Oops!"+e);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}	  
		
		// Everything from here sits in one try whose catch ignores all exceptions, so a failure at
		// any step silently skips the remaining configuration, cache setup and preload.
		try {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
			String dbName = logicalDbName;

			// The driver property is recognised only as true or false, in any case; any other
			// value is logged and the default false is kept.
			useBinaryStreamForLongvarchar = false;
			String useBinaryStreamStr;

			try {
				useBinaryStreamStr =
					((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName))
					.getDriverProperty("UseBinaryStreamForLongvarchar");
				
				if (useBinaryStreamStr != null) {
					if ((useBinaryStreamStr).equalsIgnoreCase("true")) {
						useBinaryStreamForLongvarchar = true;
					} else if ((useBinaryStreamStr).equalsIgnoreCase("false")) {
						useBinaryStreamForLongvarchar = false;
					} else {
						printMsg(7,
							 "ProcessDefinitionDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
					}
				}
			} catch(DatabaseManagerException e) {
				printMsg(7,
					 "ProcessDefinitionDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
			}

			// OrderedResultSet selects how columnsNameString is built: absent or oldStyle gives
			// the table wildcard, withPrefix and noPrefix give an explicit prefixed column list;
			// any other value is only logged.
			useOrderedWithTable = null;
			try {
				String orderedResultSetStr =
					((StandardLogicalDatabase) DODS.getDatabaseManager().findLogicalDatabase(dbName))
					.getDriverProperty("OrderedResultSet");

				if (orderedResultSetStr != null) {
					if ((orderedResultSetStr).equalsIgnoreCase("oldStyle")) {
						initColumnsNameString(null);
					} else if ((orderedResultSetStr).equalsIgnoreCase("withPrefix")) {
						useOrderedWithTable = new Boolean(true);
						initColumnsNameString(useOrderedWithTable);
					} else if ((orderedResultSetStr).equalsIgnoreCase("noPrefix")) {
						useOrderedWithTable = new Boolean(false);
						initColumnsNameString(useOrderedWithTable);
					} else {
						printMsg(7,
							 "ProcessDefinitionDO : Invalid value for OrderedResultSet parameter. Using default. ");
					}
				} else {
					initColumnsNameString(null);
				}
				// Reached only when the OrderedResultSet lookup did not throw; a
				// DatabaseManagerException there leaves the driver dependencies unset.
				tweak =
					(
						(StandardLogicalDatabase) DODS
							.getDatabaseManager()
							.findLogicalDatabase(dbName))
							.getDriverDependencies();

			} catch(DatabaseManagerException e) {
				printMsg(7,
					 "ProcessDefinitionDO : Unable to read configuration for OrderedResultSet. Using default. ");
			}

            
			XMLConfig dodsConf = Common.getDodsConf();
			String cacheClassPath = null;
			String cacheClassName = null;

			// The cache implementation is chosen in order: a class named in the database
			// configuration, else a class loaded from the CacheJar and CacheClassName entries of
			// the DODS configuration, else QueryCacheImpl.
			String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(dbName)).getDatabaseConfiguration().getQueryCacheImplClass();
			try{
				if(queryCacheImplClass == null) {
					cacheClassPath = dodsConf.getText("CacheJar");
					cacheClassName  = dodsConf.getText("CacheClassName");
					
					if ( cacheClassPath != null && cacheClassName != null) {
						MultiClassLoader loader = new MultiClassLoader(null);
						loader.setClassPath( cacheClassPath );

						Class cacheClass = loader.loadClass( cacheClassName );
						cache = (DataStructCache)cacheClass.newInstance();
						// The first instance is only used as a factory: its newInstance() result
						// becomes the cache; any exception here is ignored and the null check
						// below falls back to QueryCacheImpl.
						cache = (DataStructCache)cache.newInstance();
					} else {
						cache = (DataStructCache) new QueryCacheImpl();
					}
					
				} else {
					Class cacheClass = Class.forName( queryCacheImplClass );
					cache = (DataStructCache)cacheClass.newInstance();
					cache = (DataStructCache)cache.newInstance();
				}
			}catch(Exception e){}
			if( cache == null ) cache = new QueryCacheImpl();

			// Throws CacheObjectException when caching is disabled, which ends the static
			// initialization at this point through the outer catch.
			readCacheConfiguration( ProcessDefinitionDO.get_logicalDBName() );
    	    
			// create statistics
			get_statistics();

			// Row counting here can raise the asynchronous load priority, so the priority test
			// below has to come after it.
			calculateCacheParameters();

			// Three outcomes: a priority of 0 or more defers loading to an asynchronous loader via
			// the flag; a non-zero maximum size loads synchronously with log lines around it; a
			// maximum of 0 still calls refreshCache, which then only refreshes the administration
			// and statistics.
			if(getAsynchLoadPriority() >= 0){
				asynchCacheLoadNeeded = true;
			} else if(0 != cache.getCacheAdministration(0).getMaxCacheSize()){
	    	    DODS.getLogChannel(Thread.currentThread()).write(6,"Starting synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO");
    	        ProcessDefinitionDO.refreshCache();
    	        DODS.getLogChannel(Thread.currentThread()).write(6,"Finished synchronous cache load for class: org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO");
			} else {
				refreshCache();
			}

		} catch (Exception e){ /*Nothing to do here... just static initialization */ }

	}

	static {

    // Every column is built with true as the third argument except ProcessDefinitionName; that
    // column is also the one whose setter passes true as markNewValue's last argument.
    Name = new RDBColumn(table,  "Name" , 
        true);

    PackageId = new RDBColumn(table,  "PackageId" , 
        true);

    ProcessDefinitionId = new RDBColumn(table,  "ProcessDefinitionId" , 
        true);

    ProcessDefinitionName = new RDBColumn(table,  "ProcessDefinitionName" , 
        false);

    ProcessDefinitionCreated = new RDBColumn(table,  "ProcessDefinitionCreated" , 
        true);

    ProcessDefinitionVersion = new RDBColumn(table,  "ProcessDefinitionVersion" , 
        true);

    State = new RDBColumn(table,  "State" , 
        true);

	
		}
 
	//------------------------------------------------------------------------------------------------------//
	protected ProcessDefinitionDO(boolean is_view ) throws ObjectIdException, DatabaseManagerException  {
		super(  is_view );
		// With transaction checking configured, creating a DO outside a transaction is logged
		// together with a stack trace showing the caller; the DO is still created.
		if(isTransactionCheck()) {
			printMsg(4, "DO without transaction context is created :" +(is_view? "": " Database: " + get_OriginDatabase() + " ProcessDefinitionDO class, oid: " + get_Handle() + ", version: " + get_Version() )+" \n" );
			new Throwable().printStackTrace( DODS.getLogChannel().getLogWriter(4) );
		}
		
	}
	
	protected ProcessDefinitionDO(boolean is_view, DBTransaction dbTrans) throws ObjectIdException, DatabaseManagerException  {
		// The DO takes the transaction's database as its origin, falling back to the logical
		// default, and registers itself in that transaction's cache so ceInternal can later return
		// this same instance for its handle.
		super(  is_view );
		setTransaction( dbTrans );
		String originDatabase = null;
		if( dbTrans != null) {
			originDatabase  = dbTrans.getDatabaseName();
		}
		if( originDatabase == null )
			originDatabase  =  get_logicalDBName() ;
			
		get_DataStruct().set_Database ( originDatabase );
		
		addToTransactionCache(this,  dbTrans);  
	}
	
	

	protected ProcessDefinitionDO() throws ObjectIdException, DatabaseManagerException {
		super(  false );
		
		// No transaction here, so the origin is always the logical default database.
		get_DataStruct().set_Database( get_logicalDBName() );
		
		if(isTransactionCheck()) {
		
			printMsg(4, "DO without transaction context is created : Database: " + get_OriginDatabase()  + " ProcessDefinitionDO class, oid: " + get_Handle() + ", version: " + get_Version() +" \n" );
			new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
		if(autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
			try {
				save(transaction,false);
			}catch(Exception ex) {
				printMsg(7,"Failed to AutoSave virgin DO: " + get_OriginDatabase()  + " ProcessDefinitionDO class\n");
			}
		}
	}

	
	protected ProcessDefinitionDO(DBTransaction dbTrans) throws ObjectIdException, DatabaseManagerException {
		super(  false );
		// After binding and registering in the transaction cache, a DO may be saved at once when
		// the database configuration asks for autosave of newly created objects; a failed save is
		// only logged.
		setTransaction( dbTrans );

		String originDatabase = null;
		if( dbTrans != null) {
				originDatabase  = dbTrans.getDatabaseName();
		}
		if( originDatabase == null)
			originDatabase  =  get_logicalDBName() ;
		get_DataStruct().set_Database ( originDatabase  );
		addToTransactionCache(this,dbTrans);
	
		if(autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
			try {
				save(transaction,false);
			}catch(Exception ex) {
				printMsg(7,"Failed to AutoSave virgin DO: " + get_OriginDatabase() + " ProcessDefinitionDO class\n");
			}
		}
	}
	
	
	public boolean isLoaded()
	{
		// Loaded means an original exists and the current struct carries column data, not just an
		// OId.
		return null != originalData && !get_DataStruct().isEmpty();
	}

	public void loadData() throws  java.sql.SQLException, ObjectIdException, DataObjectException
	{
		// A writable copy with data but no original gets an empty original, so the loaded row has
		// somewhere to go. With neither (after reload), the original takes the OId from the handle.
		if(null == originalData && (null == get_DataStruct() || !get_DataStruct().isEmpty()) ) {
			originalData = new ProcessDefinitionDataStruct();
			if(null == data && null != __the_handle)
				originalData.set_OId(new ObjectId(__the_handle));

		}

		// Without an OId or for a DO never stored there is no row to read, and loadData returns
		// leaving the structs as they are.
		ObjectId id = get_OId();
		if ( null == id ) { return;}
		if(!isPersistent()) return;
		// The query runs in this DO's own transaction, asks for exactly one row by OId and loads
		// its data; a missing row raises DataObjectException and a duplicate OId raises
		// ObjectIdException.
		ProcessDefinitionQuery query = new ProcessDefinitionQuery(get_transaction());
		query.setQueryOId(id);
		query.requireUniqueInstance(); 
		try{

			query.setLoadData(true);
			ProcessDefinitionDO obj = query.getNextDO(); 	    	 	  	    	    
			if(obj == null)
			{
				throw new DataObjectException("ProcessDefinitionDO DO not found for id="+id);
			}
			
		// Takes over the struct references of the freshly loaded DO, so this object now shares its
		// original and writable copy instead of copying values.
		makeIdentical(obj);
		return;

		}catch(NonUniqueQueryException e){
       	 throw new ObjectIdException("Duplicate ObjectId") ;
		}
	}

	protected ProcessDefinitionDO(ObjectId id) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException  {
		super( id );
	
		// Constructed from an id without a transaction, so the origin is the logical default
		// database.
		get_DataStruct().set_Database(  get_logicalDBName() );
	
		if(isTransactionCheck()) {
			printMsg(4, "DO without transaction context is created : Database: " + get_OriginDatabase()  + " ProcessDefinitionDO class, oid: " + get_Handle() + ", version: " + get_Version() +" \n" );
			new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
	}

	protected ProcessDefinitionDO(ObjectId id, DBTransaction dbTrans) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException  {
		super( id );
		setTransaction( dbTrans );
		String originDatabase = null;
		if( dbTrans != null) {
			originDatabase  = dbTrans.getDatabaseName();
		}
		if( originDatabase == null)
			originDatabase  = get_logicalDBName() ;
		
		get_DataStruct().set_Database( originDatabase );
		addToTransactionCache(this, dbTrans); 

	}

	public static Statistics get_statistics() {
		// Refetched from the cache on every call and stored in the static field that the statement
		// builders and ceInternal increment.
		statistics = cache.getStatistics();
		return statistics;
	}

	public static void refreshStatistics(){	cache.refreshStatistics(); }

    public static String[] getUsedLogicalDatabases()
    {     
        return  get_UsedLogicalDatabases();
    }

    public static String[] get_UsedLogicalDatabases()
    {  
        // Only one logical database is used by this class, the one get_logicalDBName returns.
        String[] databases = { get_logicalDBName() };        
        return databases;
	}
    
    //------------------------------------------------------------------------------------------------------//
    //cache configuration related properties/methods
    //------------------------------------------------------------------------------------------------------//
	public static void  readCacheConfiguration(String database) throws CacheObjectException {
	
		// Refuses to configure a disabled cache; callers see CacheObjectException.
		if(getConfigurationAdministration().isDisabled()) 
			throw new CacheObjectException("Caching is disabled");

		Config tableConfig = null;
		Config cacheConfig = null;
		

// table section

	try{

		// Looks up section DB.<database>.SHKProcessDefinitions and then the same name plus .cache;
		// for database db the sections are DB.db.SHKProcessDefinitions and
		// DB.db.SHKProcessDefinitions.cache, and a missing section is logged and passed on as null
		// for the cache to use its defaults.
		tableConfig = DODS.getDatabaseManager().getConfig().getSection( "DB." + database +
		".SHKProcessDefinitions" );

	} catch(Exception ex) {
			printMsg(7, " ProcessDefinitionDO class\n : Using default configuration for 'SHKProcessDefinitions' table" );
	}

	
// cache section
	try{
	
		cacheConfig = DODS.getDatabaseManager().getConfig().getSection( "DB." + database +
		".SHKProcessDefinitions.cache" );

	} catch(Exception e){

		printMsg(7, " ProcessDefinitionDO class\n : Using default cache configuration for 'SHKProcessDefinitions' table" );
	}

		cache.readConfiguration(tableConfig, cacheConfig, database);
		// The persistence root comes from the database manager configuration and is what
		// saveCaches and loadCaches pass to the query cache.
		rootCache = ( (StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().getCachePersistenceRoot();
	}
    
	
	public static boolean isAsynchCacheLoadNeeded(){
		return asynchCacheLoadNeeded;
    }

    public static int getAsynchLoadPriority(){
		return cache.getAsynchLoadPriority();
    }

    public static boolean isSimpleCacheUsed(){
		return simpleCacheUsed;
    }

    public static String getCacheDodsTableName(){
		return tableName;
    }

	public static ConfigurationAdministration getConfigurationAdministration(){
		return cache;
    }

	/**
	 * JNDI name of the transaction manager, filled on the first __beginTx that reaches the lookup
	 * and reused by __endTx.
	 */
	protected static String __tmln;

	/**
	 * Starts a JTA transaction only when DB.<ldb>.JTA (falling back to defaults.JTA, itself
	 * defaulting to false) is on, a manager is found and no transaction is active; it returns true
	 * only then, so callers end only transactions they began themselves.
	 */
	protected static boolean __beginTx(String ldb)
	{
		try {
			DatabaseManager dbm = DODS.getDatabaseManager();
			Config cfg = dbm.getConfig();
			if( ! cfg.getBoolean( "DB." + ldb + ".JTA", cfg.getBoolean( "defaults.JTA" ,false) ) ) return false;
			
			if( null == __tmln ) {
				DatabaseConfiguration lDbConf =
					((StandardLogicalDatabase) dbm.findLogicalDatabase(ldb))
						.getDatabaseConfiguration();
				__tmln = lDbConf.getXaTransactionManagerLookupName();
			}
			javax.naming.Context ic = new InitialContext();
			TransactionManager tm =
				(TransactionManager) ic.lookup( __tmln );
			if( null == tm ||
				Status.STATUS_NO_TRANSACTION != tm.getStatus() ) return false;
		
			// The timeout is in seconds: 80*60 gives 4800 seconds, eighty minutes, enough for long
			// cache loads.
			tm.setTransactionTimeout( 80*60 );
			tm.begin();
		
			return true;
		}
		catch( Exception e ) {
			// Any failure is logged at level 4 and reported as false, so the caller proceeds
			// without a JTA transaction.
			DODS.getLogChannel().write(4,"", e );
		}
		return false;
	}

	protected static void __endTx()
	{
		// Depends on __tmln set by the __beginTx that returned true; a commit failure is logged
		// and not rethrown.
		try {
			javax.naming.Context ic = new InitialContext();
			TransactionManager tm =
				(TransactionManager) ic.lookup( __tmln );
			
			tm.commit();
		}
		catch( Exception e ) {
			DODS.getLogChannel().write(4,"", e );
		}
	}

	public static void saveCaches() {
		ProcessDefinitionQuery.saveCache(rootCache);
	}

	private static void _loadCaches() {
		ProcessDefinitionQuery.loadCache(rootCache);
	}

	/**
	 * Wraps the cache load in a JTA transaction when one can be started and always ends that
	 * transaction in the finally block, even when loading throws.
	 */
	public static void loadCaches() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

		boolean localTx = false;
		try{
			localTx = __beginTx( get_logicalDBName() );
			DODS.getLogChannel().write(7,"LOAD cache started utx:"+localTx);
			
			_loadCaches();
			
		
		} finally {
		
			if(localTx) __endTx();
		}
	}

	/**
	 * Same wrapper as loadCaches around __refreshCache, with the log line marking a refresh.
	 */
	public static void refreshCache() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
		boolean localTx = false;
		try{
			localTx = __beginTx( get_logicalDBName() );
			DODS.getLogChannel().write(7,"REFRESH cache started utx:"+localTx);

			__refreshCache();
		
		} finally {
		
			if(localTx) __endTx();
		}
	}
			
    private static void  __refreshCache() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {

	// Refreshes the data struct cache administration (index 0) before reading sizes, so the values
	// below reflect the current configuration.
	getConfigurationAdministration().getCacheAdministration(0).refresh();
    String querySnt = cache.getInitialQueryCache();
    int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
	
// fetchsize and query timeout for initial caching
    int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
	int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
	int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

	// A maximum cache size of 0 means no caching, so no counting or preloading happens and only
	// the statistics are refreshed.
	if( maxSize != 0 ) 
	{
	cache.checkFull();
	if(cache.isFull())
	{
		// Full cache count limit 0 means a full cache is never required; a positive limit compares
		// the live row count against it (limit 1000 with 750 rows gives true, with 1000 rows
		// false); a negative limit means always required.
		if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
			isFullCacheNeeded = false;
		} else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
			
			int numOfRows = 0;
			DBTransaction tmpTransaction = null;
			try {
				tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
				 // The temporary transaction starts with an empty transaction cache and is
				 // released in the finally block whatever happens.
				 _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
				ProcessDefinitionQuery query = new ProcessDefinitionQuery(tmpTransaction);
				if(queryTimeoutCacheInit > 0)
					query.set_QueryTimeout(queryTimeoutCacheInit);
				if(queryTimeLimitCacheInit > 0)
					query.setQueryTimeLimit(queryTimeLimitCacheInit);
				if(maxExecuteTimeCacheInit > 0)
					query.setMaxExecuteTime(maxExecuteTimeCacheInit);

				try{
					numOfRows = query.getCount();	
				}catch(NonUniqueQueryException ex){
					 throw new ObjectIdException("Duplicate ObjectId") ;
				}
  			} finally {
				if(tmpTransaction != null) tmpTransaction.release();
			}
			if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit() ) {
				isFullCacheNeeded = true;
			} else {
				isFullCacheNeeded = false;	
			}

		} else {
				isFullCacheNeeded = true;
		}	
	}
	
	// A null initial query means nothing is preloaded; the value * loads every row and any other
	// value is added as a WHERE condition.
	if(querySnt != null)
	{
		DBTransaction tmpTransaction = null;
		try {
			tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
			 _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
			ProcessDefinitionQuery query = new ProcessDefinitionQuery(tmpTransaction);

			if(queryTimeoutCacheInit > 0)
				query.set_QueryTimeout(queryTimeoutCacheInit);
			if(queryTimeLimitCacheInit > 0)
				query.setQueryTimeLimit(queryTimeLimitCacheInit);
			if(maxExecuteTimeCacheInit > 0)
				query.setMaxExecuteTime(maxExecuteTimeCacheInit);

		// Forces the query to the database rather than answering from the cache being filled.
		query.hitDatabase();

		int initMaxSize = 0;
		if( cache.getInitialDSCacheSize() >0 ) initMaxSize = cache.getInitialDSCacheSize();
		// The initial size caps the preload: with initial size 500 and maximum 2000, or maximum
		// negative (unbounded), only 500 rows are read, and since the cache will not hold every
		// row isFullCacheNeeded is cleared.
		if( initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0) ) {
			isFullCacheNeeded = false; // initial size is smaller than max size, so the cache will not hold all rows
			maxSize = initMaxSize;
		}

		try{
			// Non-positive sizes become -1 for no row limit; here maxSize is never 0, so only a
			// negative maximum reaches that branch.
			int maxAbs = (maxSize > 0 ? maxSize : -1);
			query.setMaxRows(maxAbs);
		}catch(NonUniqueQueryException nuEx){
			System.err.println("NonUniqueQueryException in refreshCache() method : too many rows were      found.");
		}

		if( !querySnt.equals("*") )
		{
			QueryBuilder builder = query.getQueryBuilder();
			builder.addWhere(querySnt);
		}	
		try{
			// Fetch size and cursor type come from the cache and table configuration specific to
			// initial loading.
			if(cache.getInitialCacheFetchSize() > 0)
				query.set_FetchSize(cache.getInitialCacheFetchSize());
			query.set_CursorType(
				cache.getTableConfiguration().getInitCachesResultSetType(),
				cache.getTableConfiguration().getInitCachesResultSetConcurrency());

			query.setLoadData(true);
			// The single getNextDO call executes the query with data loading on; the DO it returns
			// is not used here.
			query.getNextDO(); 	    	 	  	    	    

		}catch(NonUniqueQueryException ex){
       	 throw new ObjectIdException("Duplicate ObjectId") ;
		}
		} finally {
			if(tmpTransaction != null) tmpTransaction.release();
		}
	} 
	}
	cache.refreshStatistics();
	asynchCacheLoadNeeded = false;
    }


	// disableCaching
	public static void disableCaching() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
	     	
		// When the manager is configured for cache persistence on disable, the cache contents are
		// written under rootCache before the data struct cache is switched off.
		boolean save =  ( ((StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching() ); 
		if(save) saveCaches();
		isDisabledCaching = true;
		getConfigurationAdministration().getCacheAdministration(0).disable();
	}
	

	// enableCaching
	public static void enableCaching() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
		boolean localTx = false;
		try{
			localTx = __beginTx( get_logicalDBName() );
			DODS.getLogChannel().write(7,"ENABLE cache started utx:"+localTx);

			__enableCaching();
		
		} finally {
			if(localTx) __endTx();
		}
	}
	
	/**
	 * Re-enables and preloads the cache like __refreshCache, but without checkFull or an
	 * administration refresh, and finally reloads persisted caches when persistence is configured.
	 */
	public static void __enableCaching() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
		if(isDisabledCaching) 
		{
			getConfigurationAdministration().getCacheAdministration(0).enable();
	    	int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
			// fetchsize and query timeout for initial caching
			int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
			int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
			int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();

			if(maxSize != 0)
			{

				if(cache.isFull()) {

					if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
						isFullCacheNeeded = false;
					} else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
						int numOfRows = 0;
						DBTransaction tmpTransaction = null;
						try {
							tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
							 _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
							ProcessDefinitionQuery query = new ProcessDefinitionQuery(tmpTransaction);
							if(queryTimeoutCacheInit > 0)
								query.set_QueryTimeout(queryTimeoutCacheInit);
							if(queryTimeLimitCacheInit > 0)
								query.setQueryTimeLimit(queryTimeLimitCacheInit);
							if(maxExecuteTimeCacheInit > 0)
								query.setMaxExecuteTime(maxExecuteTimeCacheInit);
							try {
								numOfRows = query.getCount();
							} catch(NonUniqueQueryException ex) {
								 throw new ObjectIdException("Duplicate ObjectId") ;
							}
						} finally {
							if(tmpTransaction != null) tmpTransaction.release();
						}
						if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit() ) {
							isFullCacheNeeded = true;
						} else {
							isFullCacheNeeded = false;	
						}

					} else {
						 isFullCacheNeeded = true; 
					} 

				}
				String querySnt = cache.getInitialQueryCache();
	
				if(querySnt != null)
				{
					DBTransaction tmpTransaction = null;
					try {
						tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
						 _tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();

						ProcessDefinitionQuery query = new ProcessDefinitionQuery(tmpTransaction);

						if(queryTimeoutCacheInit > 0)
							query.set_QueryTimeout(queryTimeoutCacheInit);
						if(queryTimeLimitCacheInit > 0)
							query.setQueryTimeLimit(queryTimeLimitCacheInit);
						if(maxExecuteTimeCacheInit > 0)
							query.setMaxExecuteTime(maxExecuteTimeCacheInit);
						query.hitDatabase();


						int initMaxSize = 0;
						if( cache.getInitialDSCacheSize() >0 ) initMaxSize = cache.getInitialDSCacheSize();
						if( initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0) ) {
							isFullCacheNeeded = false; // initial size is smaller than max size, so the cache will not hold all rows
							maxSize = initMaxSize;
						}

						try{
							int maxAbs = (maxSize > 0 ? maxSize : -1);
							query.setMaxRows(maxAbs);
						}catch(NonUniqueQueryException nuEx){
							System.out.println("NonUniqueQueryException in enableCache() method : too many rows were found.");
						}

						if( !querySnt.equals("*") )
						{
							QueryBuilder builder = query.getQueryBuilder();
							builder.addWhere(querySnt);
						}	

						try{
							if(cache.getInitialCacheFetchSize() > 0)
								query.set_FetchSize(cache.getInitialCacheFetchSize());
							query.set_CursorType(
							cache.getTableConfiguration().getInitCachesResultSetType(),
							cache.getTableConfiguration().getInitCachesResultSetConcurrency());

							query.setLoadData(true);
							query.getNextDO(); 	    	 	  	    	    

						}catch(NonUniqueQueryException ex){
							 throw new ObjectIdException("Duplicate ObjectId") ;
						}
					} finally {
						if(tmpTransaction != null) tmpTransaction.release();
					}

				}
			}

			asynchCacheLoadNeeded = false;

			boolean save =  ( ((StandardDatabaseManager) DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching() ); 
			// loadCaches starts its own JTA wrapper, but __beginTx returns false while
			// enableCaching's transaction is active, so only the outer call commits.
			if(save) loadCaches();
	    }
	}


    //-------------------------------------------------------------------------------------------------------//
	
	
	/**
	* Adds the DataStruct to cache.
	*/
	public static synchronized void addToCache(ProcessDefinitionDataStruct newDS){
		// Refuses an empty struct when the cache is meant to be complete, and refuses any writable
		// struct, because the cache must only share read-only originals; both cases log and throw
		// an Error.
		if(newDS.isEmpty() && cache.isFull() && isFullCacheNeeded) {
			Error err = new Error("empty DS");
			DODS.getLogChannel().write(3, newDS.toString(), err);
			throw err;
		}

		if( !newDS.readOnly) {
			Error err = new Error("not read only goes to Hollywood");
			DODS.getLogChannel().write(3, newDS.toString(), err);
			throw err;
		}
		cache.addDataStruct( newDS );
	}

	/**
	* Adds the DataStruct of this DO to cache.
	*/
	public void addToCache(){
		// Adds this DO's original, not its writable copy; syncStructs makes the original read-only
		// before calling this.
		addToCache((ProcessDefinitionDataStruct)originalData_get());
	}

	
	/**
	* Updates the DataStruct in cache.
     */
	public static synchronized ProcessDefinitionDataStruct updateCache(ProcessDefinitionDataStruct updDS){
		// Returns the struct the cache ends up holding when it reports one, otherwise the struct
		// passed in, so callers can keep using the cached instance.
		ProcessDefinitionDataStruct ret = (ProcessDefinitionDataStruct)cache.updateDataStruct(updDS);
		if(ret == null){
			return updDS;
		} else {
			return ret;
		}
	}

	/**
	* Updates the DataStruct of this DO in cache.
	*/
	public void updateCache(){
		updateCache((ProcessDefinitionDataStruct)originalData_get());
	}

	
		/**
	* Deletes the DataStruct from cache.
     */
	public static synchronized ProcessDefinitionDataStruct deleteFromCache(ProcessDefinitionDataStruct data){
		// Passes the struct to the cache's deleteDataStruct and returns that same argument;
		// removeFromCache below uses removeDataStruct instead and returns the cache's result.
		cache.deleteDataStruct(data);
		return data;
	}

	/**
	* Removes the DataStruct with the given handle from cache.
	*/
	public static synchronized void removeFromCache(String dbName, String handle){
		// Cache handles have the form database.table.handle: database d and handle 42 give
		// d.SHKProcessDefinitions.42, the same form ceInternal, get_CacheHandle,
		// retrieveFromTxCache and the cascading delete build.
		String cacheHandle = dbName + "." + tableName + "." + handle;
		cache.removeDataStruct(cacheHandle);
	}
	
	/**
	* Deletes the DataStruct of this DO from cache.
	*/
	public void deleteFromCache(){
		deleteFromCache((ProcessDefinitionDataStruct)originalData_get());
	}

	/**
	* Removes the DataStruct from cache.
     */
	public static synchronized ProcessDefinitionDataStruct removeFromCache(ProcessDefinitionDataStruct data){
		return (ProcessDefinitionDataStruct)cache.removeDataStruct(data);
	}

	/**
	*  Evicts this DO without regard to transaction consideration.
	*/
	public void evict()
	{
		// A DO that was never stored has no cache entry to remove.
		if( isPersistent() )
			removeFromCache((ProcessDefinitionDataStruct) originalData_get());
	}

	/**
	*  Evicts set of DOs without regard to transaction consideration.
	*/
	public static void evict(ProcessDefinitionDataStruct[] DSs)
	{
		for(int i = 0; i < DSs.length; i++)
			removeFromCache(DSs[i]);
	}
	
	/**
	*  Evicts set of DOs without regard to transaction consideration.
	*/
	
	public static void evict( String dbName, String[] handles )
	{
		// A null handle array is ignored; each handle is turned into a cache handle for dbName
		// before removal.
		if( handles != null){
			for(int i = 0; i < handles.length; i++)
				removeFromCache(dbName, handles[i]);
		}
	}

	/**
	 * Counts rows only when maximum size is non-zero and at least one limit is positive; for
	 * example a synchronous limit of 10000 and 12000 rows, with no asynchronous priority set yet,
	 * make the row count the priority and replace the cache reference with the result.
	 */
	private static void calculateCacheParameters() throws java.sql.SQLException, DatabaseManagerException, ObjectIdException, DataObjectException{
    	// calculate td set asynch load priotity and when to switch to simple caching
    	int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
		
			if( maxSize != 0) {
	    	 //get the number of rows from db
				int numOfRows = 0;
				int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
				int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();

				if( synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0 ) {

					// The counting transaction is released in the finally block even when the
					// count throws.
					DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
					ProcessDefinitionQuery query = new ProcessDefinitionQuery(tmpTransaction);
					try{
						numOfRows = query.getCount();
					}catch(NonUniqueQueryException ex){
						 throw new ObjectIdException("Duplicate ObjectId") ;
					} finally {
						if(tmpTransaction != null) tmpTransaction.release();
					}

					if(synchLoadRowCountLimit > 0){
						if(numOfRows >= synchLoadRowCountLimit){
							if(ProcessDefinitionDO.getAsynchLoadPriority() < 0){
								cache = (DataStructCache) UpdateConfigurationAdministration.setAsynchLoadPriority(cache,numOfRows);
							}
						}
					}
					// Reaching the simple cache limit turns that query cache off by giving the
					// administration at index 1 a maximum size of 0.
					if(simpleCacheRowCountLimit > 0){
						if(numOfRows >= simpleCacheRowCountLimit){
							simpleCacheUsed = false;
							CacheAdministration simpleCache = cache.getCacheAdministration(1);
							simpleCache =  UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
						}
					}
				}
			}
	
   }

   /**
	*  Refreshes this DO.
	*  @throws DataObjectException
	*/
	 public void refresh() throws DataObjectException{
		 // Reloads this DO's row through loadData in its own transaction, wrapping any failure in
		 // DataObjectException with the OId.
		 try
		 {
	         loadData();
		 }
		 catch(Exception e)
		 {
	         throw new DataObjectException("Unable to load data for ProcessDefinitionDO id=" + get_OId() + ", error = " , e);
		 }
	 }
	/**
	 *  Refresh a set of DO's.
	 *
	 *  @param DOs the data objects
	 *  @throws DataObjectException
	 */
	public static void refresh(ProcessDefinitionDO[] DOs) throws DataObjectException
	{
		// DOs are refreshed in array order; the first failure stops the loop and later entries are
		// not refreshed.
		for(int i = 0; i < DOs.length; i++)
            DOs[i].refresh();
	}
    
	/**
	 *  Refresh a set of DO's corresponding to a query snippet.
	 *
	 *  @param querySnt the query snippet
	 *  @throws QueryException
	 */
	public static void refresh(String querySnt) throws QueryException{
		// Only cache entries are removed: the primary keys matching the WHERE snippet are selected
		// and their structs evicted, so later lookups read the rows again; errors are printed
		// rather than thrown.
		try {
			QueryBuilder qb = new QueryBuilder();
			qb.select(PrimaryKey);
			qb.addWhere(querySnt);
			RDBRow row;
			/* For each row remove the data from cache */
           String database = get_logicalDBName();
			try {
				while (null != (row = qb.getNextRow()) )  
				{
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
	 * With JTA configured for the logical database the new DO is bound to a fresh transaction;
	 * otherwise, or when reading the configuration fails, it is created without one.
	 */
	public static ProcessDefinitionDO createVirgin() throws  DatabaseManagerException, ObjectIdException {
		
		try {
			DatabaseManager dbm = DODS.getDatabaseManager();
			Config cfg = dbm.getConfig();
			if( cfg.getBoolean( "DB." + get_logicalDBName() + ".JTA", cfg.getBoolean( "defaults.JTA" ,false) ) ) {
                DBTransaction tran = DODS.getDatabaseManager().createTransaction( get_logicalDBName() );
				return new ProcessDefinitionDO( tran );
			}
		} catch ( ConfigException ce ) {
		} catch ( SQLException sqle ) {}

		return new ProcessDefinitionDO();
	}

	/**
	 * The virgin DO is bound to the given transaction and, when configured, autosaved in it at
	 * once.
	 */
	public static ProcessDefinitionDO createVirgin(DBTransaction dbTrans) throws  DatabaseManagerException, ObjectIdException {
		return new ProcessDefinitionDO( dbTrans );
	}

	/**
	 * The createExisting variants go straight to a query through publicCreateExisting, while the
	 * ceInternal variants try the transaction cache and the shared cache first.
	 */
	public static ProcessDefinitionDO createExisting ( BigDecimal bd ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		return publicCreateExisting ( null, bd, null );
	}

	public static ProcessDefinitionDO ceInternal ( BigDecimal bd ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		// A null key yields null instead of an exception.
		if ( null==bd ) { return null; }
		return ceInternal (new ObjectId(bd) );
	}

	public static ProcessDefinitionDO ceInternal ( BigDecimal bd, DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if (null==bd) {return null;}
		return ceInternal( new ObjectId( bd ), dbTrans );
	}

	public static ProcessDefinitionDO createExisting ( BigDecimal bd, DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		return publicCreateExisting ( null, bd, dbTrans );
	}

	/**
	 * A handle that is not a number, such as abc, or any failure while querying is logged and
	 * reported as null rather than thrown.
	 */
	public static ProcessDefinitionDO createExisting ( String handle ) {
		ProcessDefinitionDO ret = null;
		try{
			BigDecimal bd = new BigDecimal(handle);
			ret = publicCreateExisting( null, bd, null );
		} catch (Exception e){ printMsg(7, " ProcessDefinitionDO class\n : Create existing failed" );	}
		return ret;
	}

	public static ProcessDefinitionDO ceInternal ( String handle ) {
		ProcessDefinitionDO ret = null;
		try{
			BigDecimal bd = new BigDecimal(handle);
			ret = ceInternal( bd );
		} catch (Exception e){ printMsg(7, " ProcessDefinitionDO class\n : Create existing failed" );}
		return ret;
	}

	public static ProcessDefinitionDO createExisting ( String handle, DBTransaction dbTrans) {
		ProcessDefinitionDO ret = null;
		try{
			BigDecimal bd = new BigDecimal(handle);			
			ret = publicCreateExisting( null, bd, dbTrans );
		} catch (Exception e){ printMsg(7, " ProcessDefinitionDO class\n : Create existing failed" );	}
		return ret;
	}

	public static ProcessDefinitionDO ceInternal ( String handle, DBTransaction dbTrans ) {
		ProcessDefinitionDO ret = null;		
		try{
			BigDecimal bd = new BigDecimal(handle);
			ret = ceInternal( bd, dbTrans );
		} catch (Exception e){ printMsg(7, " ProcessDefinitionDO class\n : Create existing failed" ); }
		return ret;
	}

	/**
	 * Lookup order is the transaction cache (reusing an instance there as is), then a new DO
	 * filled from the shared cache, then the database; a reused instance keeps its persistence
	 * flag and clean state, since only new DOs are marked persistent and clean.
	 */
	public static ProcessDefinitionDO ceInternal( ObjectId id, DBTransaction dbTrans ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		ProcessDefinitionDO ret = null; ProcessDefinitionDataStruct data = null;
		boolean isNewDO = true;
		if (null == id){ return null; }

		String cacheHandle = get_logicalDBName() + "." + tableName + "." + id.toString();
		if( null != dbTrans && null != _tr_(dbTrans).getTransactionCache() )
		{
			ret = (ProcessDefinitionDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
			isNewDO = (ret == null);
		}

		if(ret == null) {
			ret = (ProcessDefinitionDO) createDO(id, dbTrans);
       	}
		
		// An empty struct is filled from the shared cache by handle; the cached struct is used
		// directly as this DO's original.
		if ( ret.get_DataStruct().isEmpty() ) {
			data = findCachedObjectByHandle(cacheHandle);
			if (  data  !=  null ) {
				ret.originalData_set(data);
			}
			else
			{
				
				// A handle starting with null. means the logical database name was null; that is
				// logged with a stack trace to show where the lookup came from.
				if (cacheHandle.startsWith("null.")) {
					DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" + get_logicalDBName(), new Throwable());
				} else if (cache.isFull() && isFullCacheNeeded && DODS.getLogChannel().isEnabled(7)) {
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

		if(isNewDO) ret.setPersistent( true );

		// With lazy loading on and the cache not both full and required, the database read is
		// skipped and counted, leaving checkLoad to fill the DO on first access; otherwise an
		// empty DO is loaded now.
		if(cache.getTableConfiguration().isLazyLoading() && (!cache.isFull() || !isFullCacheNeeded)) {
			statistics.incrementLazyLoadingNum();
		} else {
			if ( ret.get_DataStruct().isEmpty() )
				ret.loadData();
		}

	    // Marking clean after loading keeps the values just read from counting as unsaved changes.
	    if(isNewDO) ret.markClean();

		return ret;
	}

	protected static ProcessDefinitionDO ceInternal( ObjectId id ) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		
		if (null == id){ return  null; }
		return (ProcessDefinitionDO ) ceInternal(id,null);
	}

	protected static ProcessDefinitionDO ceInternal(ResultSet rs) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if(null   == rs) { return  null; }
		ProcessDefinitionDO ret = null;
		ret = new ProcessDefinitionDO(rs);
		return ret;
	}

	protected static ProcessDefinitionDO ceInternal(ResultSet rs, DBTransaction dbTrans)throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if(null   == rs) { return  null; }
		ProcessDefinitionDO ret = null;

		// The OId column is read first to build the cache handle, so a DO already in the
		// transaction cache is reused and filled from this row only if it has no data yet.
		BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());
		String cacheHandle = get_logicalDBName() + "." + tableName + "." + tmpOid;
		if( null != dbTrans && null != _tr_(dbTrans).getTransactionCache() )
		{
			ret = (ProcessDefinitionDO) _tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
		}

		if(null != ret) {
			if( !ret.isLoaded() ) {
				ret.initFromResultSet(rs);
			}
			return ret;
		}

		// With ordered result sets configured the DO is built from its OId and filled separately;
		// otherwise the ResultSet constructor fills it and also locks it in the transaction.
		if (useOrderedWithTable != null) {
			ret = new ProcessDefinitionDO(new ObjectId(tmpOid), dbTrans);
			ret.initFromResultSet(rs);
		} else {
			ret = new ProcessDefinitionDO(rs, dbTrans);
		}

		return ret;
	}

	protected static ProcessDefinitionDO ceInternal(RDBRow row) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if(null   == row) { return  null; }
		RDBColumnValue pk = null;

		try{
			// Any failure, including a row without the primary key, becomes one
			// DataObjectException.
			pk  = row.get(PrimaryKey);
			return ceInternal(pk);
		} catch (Exception e){ throw new DataObjectException("Cannot create ProcessDefinitionDO, row does not contain ProcessDefinitionDO primary key."); }
	}

	protected static ProcessDefinitionDO ceInternal(RDBRow row, DBTransaction dbTrans) throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if(null   == row) { return  null; }
		RDBColumnValue pk = null;

		try{
			pk  = row.get( PrimaryKey );
			return ceInternal(pk, dbTrans);
		} catch (Exception e){ throw new DataObjectException("Cannot create ProcessDefinitionDO, row does not contain ProcessDefinitionDO primary key."); }
	}
	
	protected static ProcessDefinitionDO ceInternal(RDBColumnValue pk)	throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {

		if (  null == pk ) { return null; }

		// The value must belong to PrimaryKey; a value of another column is refused instead of
		// being used as an id.
		if (  !pk.equals(PrimaryKey) ) { throw new DataObjectException("Cannot create ProcessDefinitionDO, RDBColumnValue is not ProcessDefinitionDO.PrimaryKey."); }

		BigDecimal bd =  null;
		try{
			bd = pk.getBigDecimal();
		} catch (Exception e){ throw new DataObjectException("Cannot create ProcessDefinitionDO, bad primary key."); }

		// A null key in the column yields null rather than a DO.
		if (null==bd) { return null; }
		return ceInternal(bd); 
	}

	protected static ProcessDefinitionDO ceInternal(RDBColumnValue pk, DBTransaction dbTrans)	throws java.sql.SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {

		if (  null == pk ) { return null; }

		if (  !pk.equals( PrimaryKey ) ) { throw new DataObjectException("Cannot create ProcessDefinitionDO, RDBColumnValue is not ProcessDefinitionDO.PrimaryKey."); }

		BigDecimal bd =  null;
		try{
			bd = pk.getBigDecimal();
		} catch (Exception e){ throw new DataObjectException("Cannot create ProcessDefinitionDO, bad primary key."); }

		if (null==bd) { return null; }
		return ceInternal(bd,dbTrans); 
	}
	
	
	public static ProcessDefinitionDO createCopy(ProcessDefinitionDataStruct data)   throws  DatabaseManagerException, ObjectIdException {

		// A view DO (constructed with true) whose original is the given struct itself, not a
		// duplicate.
		ProcessDefinitionDO ret = new ProcessDefinitionDO ( true );
		ret.originalData_set( data );
		return ret;
	}
	
	public static ProcessDefinitionDO createCopy(ProcessDefinitionDataStruct data, DBTransaction dbTrans)   throws  DatabaseManagerException, ObjectIdException {
		ProcessDefinitionDO ret = new ProcessDefinitionDO( true, dbTrans );
		ret.originalData_set( data );
		// Marking clean keeps the adopted struct from counting as unsaved changes in the
		// transaction.
		ret.markClean();
		return ret;
	}
	

	/**
      Creates copy of original DO.

       @param   orig  original 
       @return  ProcessDefinitionDO  Newly created copy
       @throws  DatabaseManagerException
       @throws  ObjectIdException
      */

	public static ProcessDefinitionDO createCopy ( ProcessDefinitionDO orig ) throws DatabaseManagerException, ObjectIdException{
		// The copy shares orig's original struct, transaction and persistence flag; when orig has
		// no original, an empty view DO is returned.
		if ( null == orig ) { return null; }
		ProcessDefinitionDO ret = new ProcessDefinitionDO ( true );
		if ( null != orig.originalData_get() ) {
			ret.originalData_set( orig.originalData_get() );
			ret.markClean();
			ret.transaction = orig.transaction;
			ret.setPersistent( orig.isPersistent() );
		}
		return ret;
	}

	/**
      Creates copy of original DO within passed DBTransaction.

       @param   orig  original 
       @param   dbTrans the database transaction 
       @return  ProcessDefinitionDO  Newly created copy
       @throws  DatabaseManagerException
       @throws  ObjectIdException
      */
	public static ProcessDefinitionDO createCopy ( ProcessDefinitionDO orig, DBTransaction dbTrans ) throws DatabaseManagerException, ObjectIdException{
		if ( null == orig ) { return null; }
		// Unlike the single-argument version the copy is bound to dbTrans rather than to orig's
		// transaction.
		ProcessDefinitionDO ret = new ProcessDefinitionDO ( true, dbTrans );
		if ( null != orig.originalData_get() ) {
			ret.originalData_set( orig.originalData_get() );
			ret.markClean();
			ret.setPersistent( orig.isPersistent() );
		}
		return ret;
	}

	/**
      Forces data to be reloaded by rendering it null.  Used internally.
       */
	public void reload() { data = null; originalData = null; }

	/**
      Returns unique handle of this DO.
         
       @return  String
       @throws  DatabaseManagerException
      */
	public String get_Handle() throws DatabaseManagerException {
		// A DO whose OId has not been set yet has no handle and reports it with
		// DatabaseManagerException.
		if ( null == __the_handle ) { throw new DatabaseManagerException("ID not set "); }
		String ret = __the_handle;
		return ret;
	}

	/**
      Returns handle of this DO used in cache.
         
       @return  String
       @throws  DatabaseManagerException
      */
	public String get_CacheHandle() throws DatabaseManagerException {
		// Uses the DO's origin database, which can differ from the logical default when the DO was
		// created in a transaction on another database.
		String ret = get_OriginDatabase() + "." + getTableName() + "." +get_Handle();
		return ret;
	}


	/**
      Creates data object.

       @param   oid  original id
       @return  GenericDO  Newly created ProcessDefinitionDO
       @throws  SQLException
       @throws  ObjectIdException
       @throws  DataObjectException
       @throws  DatabaseManagerException
      */
	public static GenericDO createDO(ObjectId oid) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		return new ProcessDefinitionDO(oid);
	}
	
	/**
      Creates data object within passed transaction.

       @param   oid  original id
       @param   dbTrans the database transaction 
       @return  GenericDO  Newly created DO
       @throws  SQLException
       @throws  ObjectIdException
       @throws  DataObjectException
       @throws  DatabaseManagerException
      */
	public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		return new ProcessDefinitionDO(oid, dbTrans);
	}


	/**
      Checks if this DO has matching handle.
         
       @return  boolean True if it matches
      */
	public boolean hasMatchingHandle( String handle ){
		boolean ret = false;
		// A DO without a handle matches nothing, not even null.
		if ( null == __the_handle ) { return false; }
		ret = __the_handle.equals( handle );
		return ret;
	}

	/**
      Finds object in cache with specific handle.

       @param   cacheHandle handle to look in cache
       @return  ProcessDefinitionDO 
      */
	public ProcessDefinitionDO findTransactionCachedObjectByHandle( String cacheHandle){
		if( null == cacheHandle ) { return null; }
		// Only the transaction this DO is bound to is searched; an unbound DO or a transaction
		// without a cache gives null.
		if( get_transaction() != null && _tr_(get_transaction()).getTransactionCache() != null )
			return (ProcessDefinitionDO) _tr_(get_transaction()).getTransactionCache().getDOByHandle(cacheHandle);
		return null;
	}
	
	/**
      Finds object in cache with specific handle.

       @param   cacheHandle handle to look in cache
       @return  ProcessDefinitionDataStruct 
      */

	public static ProcessDefinitionDataStruct findCachedObjectByHandle( String cacheHandle ){
		if( null == cacheHandle ) { return null; }
		return( (ProcessDefinitionDataStruct)cache.getDataStructByHandle(cacheHandle));
	}

	protected void makeIdentical(ProcessDefinitionDO orig ){
		// Explicitly invoke parent in the event that it needs to do something.
		super.makeIdentical(orig);

		// Struct references are shared, not copied; loadData relies on this to take over the
		// freshly queried row.
		originalData = orig.originalData;
		data = orig.data;
	}

	public int get_Version(){
        // A pending writable copy carries the newest version, so it is preferred over the version
        // GenericDO keeps.
        return 	null != data ? data.get_Version() : super.get_Version();
	}

	public int get_NewVersion(){
		if ( null != data  )
			return  data.get_Version();
		return super.get_Version();
	}

	public void set_Version(int _ver){
		// Lowering the version is refused: from version 5, set_Version(3) only prints a stack
		// trace and leaves 5 in place.
		if (_ver < get_Version()){
			(new Throwable( "WOW, (" + get_OId() + ") oldVer:" + get_Version() + ", new one is " + _ver ) ).printStackTrace();
		} else {
			if ( null != data )
				data.set_Version(_ver);
			else
				super.set_Version(_ver);
		}
	}


	public void set_NewVersion(int _ver){
		try{
			// The number passed in is not used; doTouch locks the row in the transaction with a
			// version increment instead.
			doTouch();
		}catch(Exception e){
			printMsg(7, " ProcessDefinitionDO class\n : can't set new version " );
		}
	}

	public void makeReadOnly(){
		// Forces the writable copy into existence first, so the flag lands on the copy and never
		// on the shared original.
		if ( null == data ) {
			try{
				checkLoad(true);
			}catch(Exception ex){
				printMsg(7, " MakeReadOnly failed: Database: " + get_OriginDatabase() + " ProcessDefinitionDO class, oid: " + get_OId() + ", version: " + get_Version() + " \n" );
				new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
			}
		}
		data.readOnly = true;
	}

	public void makeReadWrite(){
		if ( null == data ) {
			try{
				checkLoad(true);
			}catch(Exception ex){
				printMsg(7, " MakeReadWrite failed: Database: " + get_OriginDatabase() + " ProcessDefinitionDO class, oid: " + get_OId() + ", version: " + get_Version() + " \n" );
				new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
			}
		}
		data.readOnly = false;
	}
	
	/**
      Retrieves a object from transaction cache using cache handle.
       @param   cbt transaction whose cache is searched
       @param   handle handle of the object
       @return  ProcessDefinitionDO or null if not found
      */
	public static ProcessDefinitionDO retrieveFromTxCache(CachedDBTransaction cbt, Object handle ){
		// The key is built from the transaction's database name, not this class's logical default.
		if (null  == handle  || null == cbt || null == cbt.getTransactionCache() )
			return null;
			
		String key = cbt.getDatabaseName() + "." + tableName + "." + handle.toString();
		return (ProcessDefinitionDO) cbt.getTransactionCache().getDOByHandle(key);
		
	}

	/**
      Gets object id of this DO.
         
       @return  ObjectId
      */
      public ObjectId get_OId() {
			return get_DataStruct().get_OId();
      }

	/**
      Sets object id of this DO.
         
       @param   _oId object id
      */
	protected void set_OId(ObjectId _oId ) {

		// Creates an empty original when there is no struct at all, records the handle, then
		// registers the DO in its transaction cache; the registration depends on the handle set
		// just before.
		if (get_DataStruct() == null) {
			originalData = new ProcessDefinitionDataStruct ();
		}
		get_DataStruct().set_OId(_oId);
		__the_handle = _oId.toString();
		addToTransactionCache(this, get_transaction()); 
	}

	/**
		Clones Unique data for DO.
	  */
	public synchronized Object cloneUnique() throws DatabaseManagerException, ObjectIdException {
		// The clone is created in the same transaction and gets a duplicate of this DO's current
		// values under its own OId, with version reset to 0 so it is written as a new row.
		ProcessDefinitionDO _clone = new ProcessDefinitionDO( get_transaction() );
		try{
			checkLoad(false);
			ProcessDefinitionDataStruct toClone = 
				null != get_Data() ? (ProcessDefinitionDataStruct)get_Data() 
					                 : (ProcessDefinitionDataStruct)originalData_get();  
			if (null != toClone){
				_clone.set_Data( toClone.duplicate() );
				((ProcessDefinitionDataStruct)_clone.get_Data() )
					.set_OId( ((ProcessDefinitionDataStruct)_clone.originalData_get() ).get_OId() );
				((ProcessDefinitionDataStruct)_clone.get_Data() ).set_Version( 0 );
				changedFlags_set( true );
			}
		}catch(Exception e){
			// Failures are logged with a stack trace and the clone is returned anyway, possibly
			// without copied values.
			printMsg(7, " cloneUnique failed: Database: " + get_OriginDatabase()  + " ProcessDefinitionDO class, oid: " + get_Handle() + ", version: " + get_Version() +" \n" );
			new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
		return _clone;
	}

	/**
      Retreive flag whether the DO is deleted.
	  */

	public boolean isDeleted() {
		return deleted;
	}
	
	/**
      Set flag whether the DO is deleted.
	  */

	public void setDeleted(boolean flag) {
		deleted = flag;
	}

	public void finalizeInsert( boolean success){
		// A failed insert of a DO that was never stored marks it deleted; a successful one makes
		// the written values the new original and updates the cache.
		if ( ! success  && ! isPersistent() ) setDeleted( true );
		super.finalizeInsert( success );
		if ( success )
			syncStructs(true);
	}

	public void finalizeUpdate( boolean success ) {
		// After a successful update the pending copy becomes the original and the cache entry is
		// refreshed.
		super.finalizeUpdate( success );
		if ( success )
			syncStructs(true);
	}

	public void finalizeDelete( boolean success ) {
		// A successful delete removes this DO's original from the shared cache.
		super.finalizeDelete( success );
		if ( success )
			deleteFromCache();
	}

	private synchronized void syncStructs(boolean _updateCache){
		// Pending values become the original and are made read-only, which addToCache demands; all
		// change flags are cleared. initFromResultSet passes false to add a fresh entry, the
		// finalize hooks pass true to update one.
		if ( null != data )
			originalData = data;
		data = null;
		changedFlags_set( false );
		((ProcessDefinitionDataStruct)originalData).readOnly = true;
		if ( _updateCache )
			updateCache();
		else
			addToCache();
	}

	/**
	* Returns true if DataStruct is virgin false otherwise
	*/
	public boolean isVirgin() { return ! isPersistent(); }

	/**
      Marks data object to be visible.
	   */
	public void makeVisible() {
		// Visibility is switched for this DO's cache handle in the shared cache.
		try{
			((QueryCache)cache).makeVisible( get_CacheHandle() );
		} catch (DatabaseManagerException dme) {
			System.err.println( "makeVisible for " + super.toString() + "failed" );
		}
	}

	/**
      Marks data object to be invisible.
	   */

	public void makeInvisible(){
		try{
			((QueryCache)cache).makeInvisible( get_CacheHandle() );
		} catch (DatabaseManagerException dme) {
			System.err.println( "makeInvisible for " + super.toString() + "failed" );
		}
	}
	
    /**
      Executes insertion statement on database.

       @param   conn connection
       @throws  SQLException
      */
	public synchronized void executeInsert(DBConnection conn) throws SQLException{
		// Nothing is written unless GenericDO marks the DO dirty; after the insert all per-column
		// change flags are cleared.
		if (dirty ){
			super.executeInsert( conn );
			changedFlags_set( false );
		}
	}
 

    /**
      Executes updating statement on database.

       @param   conn connection
       @throws  SQLException
      */
	public synchronized void executeUpdate(DBConnection conn) throws SQLException {
      	// Same guard as executeInsert; getUpdateStatement already clears each flag it binds, and
      	// the flags are all cleared again here.
      	if (dirty) {
      		super.executeUpdate( conn );
      		changedFlags_set( false );
      	}
    }

    /**
      Retrieves use of autosave.
         
       @return  boolean whether autosave is enabled
      */

	protected boolean isAutoSave(){
		// These configuration flags are read from the origin database's configuration on every
		// call, and any lookup failure counts as false.
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_OriginDatabase() ) 
			)).getDatabaseConfiguration().getAutoSave();
		}catch(Exception ex){}
		return flag;
	}	

    /**
      Retrieves use of isAutoSaveCreateVirgin.
         
       @return  boolean whether autosave of newly created DOs is enabled
      */

	protected boolean isAutoSaveCreateVirgin(){
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_OriginDatabase() ) 
			)).getDatabaseConfiguration().getAutoSaveCreateVirgin();
		}catch(Exception ex){}
		return flag;
	}

    /**
      Retrieves use of transaction check.
         
       @return  boolean whether transaction check is enabled
      */
	
	protected boolean isTransactionCheck(){
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_OriginDatabase() ) 
			)).getDatabaseConfiguration().getTransactionCheck();
		}catch(Exception ex){}
		return flag;
	}
	
	/**
      Retrieves use of transaction caching.
         
       @return  boolean whether transaction caches are enabled
      */
	

	protected boolean isTransactionCaches(){
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_OriginDatabase() ) 
			)).getDatabaseConfiguration().getTransactionCaches();
		}catch(Exception ex){}
		return flag;
	}

    /**
      Retrieves use of delete check version.
         
       @return  boolean whether delete checks the version
      */
	protected boolean isDeleteCheckVersion(){
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_OriginDatabase() ) 
			)).getDatabaseConfiguration().getDeleteCheckVersion();
		}catch(Exception ex){}
		return flag;
	}

    /**
      Retrieves whether the logical database is configured as all read-only.
         
       @return  boolean whether all tables are read-only
      */
	protected static boolean isAllReadOnly(){
		// Static, so it reads the logical default database rather than a DO's origin.
		boolean flag = false;
		try{
			flag = (
				(StandardLogicalDatabase) 
				( (StandardLogicalDatabase) 
					DODS.getDatabaseManager().findLogicalDatabase( get_logicalDBName() ) 
			)).getDatabaseConfiguration().isAllReadOnly();
		}catch(Exception ex){}
		return flag;
	}


	
   /**
      Loads data if it is not loaded yet.
      
       @throws  DataObjectException
      */
	protected void checkLoad() throws DataObjectException	{ checkLoad(false); }

 	/**
      Undo all the changes currently made by commit() (in UNCOMMITED state)
       @throws  DataObjectException
      */
	public void undo() throws DataObjectException
	{
		try{
			// Undo needs the DO's own transaction; a DO with no pending copy that is not deleted
			// has nothing to undo.
			if (null == this.transaction)
				throw new DataObjectException("Error during Undo operation");

			// in case data == null and is not marked as deleted return
			if ( data == null && !isDeleted() )
				return;

			// Remembering the version first lets set_Version put it back after the copy is
			// replaced, so the version does not move backwards.
			int tempVersion = get_Version();
				
			// Three cases: a delete not yet executed is reversed through unDelete; a row already
			// deleted in the database gets a fresh copy and is marked not persistent, so the next
			// save inserts it again; otherwise pending changes are dropped by duplicating the
			// original.
			if( isDeleted() && !isDeletedFromDatabase)
			{
				unDelete(transaction);
			}
			else if( isDeleted() && isDeletedFromDatabase)
			{
				data = ((ProcessDefinitionDataStruct)originalData).duplicate();
				set_Version(tempVersion);
				persistent = false;
				deleted = false;
				isDeletedFromDatabase = false;
				if(isAutoSave()) save( transaction, false );	    
			} 
			else
			{
				data = ((ProcessDefinitionDataStruct)originalData).duplicate();
				set_Version(tempVersion);
				if(isAutoSave()) save( transaction, false );	    
			}

		}
		catch(Exception ex)
		{
			throw new DataObjectException("Error during Undo operation");
		}

	}

	/**
      Saves the DO within its transaction when autosave is enabled.
      
       @throws  DataObjectException
      */
	private void doAutoSave() throws DataObjectException{
		// Autosave needs the flag, a bound transaction and the database's autosave setting; save
		// errors are wrapped in DataObjectException.
		if(autoSaveAllowed && null != transaction && isAutoSave()){
			try {
				save( transaction , false );
			} catch (Exception ex) {
				throw new DataObjectException("Error during transaction's writting data into database", ex);
			}
		}
	}


	public void dumpData(boolean incrementVersion){
		ObjectId _oid = get_OId();
		// With incrementVersion true version 4 becomes 5; both structs are dropped and set_OId
		// rebuilds an empty original holding only the OId and that version.
		int _version = ( incrementVersion ? 1 : 0 ) + get_Version();
		data = null;
		originalData = null;
		set_OId( _oid );
		set_Version( _version );
	}

	public void reloadData() throws SQLException, ObjectIdException, DataObjectException{
		// Drops the data without a version bump and reads the row again.
		dumpData(false);
		loadData();
	}

	
	private static ProcessDefinitionDO publicCreateExisting(String  _dbName, BigDecimal _oid, DBTransaction dbt) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		// A null OId yields null, and a null database name means the logical default.
		if (null==_oid) { return null; }
		if ( null==_dbName ) { _dbName = get_logicalDBName(); }

		try {
			// With JTA configured and no transaction given, the lookup runs in a newly created
			// transaction; configuration errors are ignored and other errors printed.
			if( null==dbt && DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA",DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA" ,false))) {
				dbt = DODS.getDatabaseManager().createTransaction(_dbName);
			}
		} catch ( ConfigException ce ) {
        } catch ( java.lang.Exception sqle ){ sqle.printStackTrace(); }

		// The query asks for exactly one row by OId; more than one becomes DataObjectException.
		ProcessDefinitionQuery qry = new ProcessDefinitionQuery(dbt);
		qry.setLogicalDatabase(_dbName);
		qry.setQueryOId(new ObjectId(_oid));
		qry.requireUniqueInstance();
		try{
			return qry.getNextDO();
		} catch (NonUniqueQueryException nuqe){
			throw new DataObjectException("Query didn't give unique result.");
		}
	}


	public int hashCode(){
		return __the_handle.hashCode();
	}

	void writeXMLProperties (Writer w)
		throws DataObjectException
	{

	try {
		
		w.write("  <wrs:properties>\n");
			w.write("    <wrs:command>SELECT ");
			// A loaded DO selects all columns, an unloaded one only the OId and version columns;
			// with handle 42 and version 3 the command ends WHERE <oid column>=42 AND <version
			// column>=3.
			w.write(null != originalData && !get_DataStruct().isEmpty()?"*":get_OIdColumnName()+", "+get_versionColumnName());
			w.write(" FROM "+tableName+" WHERE "+ get_OIdColumnName()+"=" + get_Handle() +" AND "+get_versionColumnName()+"="+get_Version() +"</wrs:command>\n");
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
			w.write("    <wrs:table-name>"+tableName+"</wrs:table-name>\n");
			w.write("    <wrs:url></wrs:url>\n");
			w.write("    <wrs:sync-provider>\n");
			w.write("      <wrs:sync-provider-name>"+this.getClass().getName()+"</wrs:sync-provider-name>\n");
			w.write("      <wrs:sync-provider-vendor>Together Relational Objects</wrs:sync-provider-vendor>\n");
			w.write("      <wrs:sync-provider-version>7.0-5</wrs:sync-provider-version>\n");
			w.write("      <wrs:sync-provider-grade>LOW</wrs:sync-provider-grade>\n");
			w.write("      <wrs:data-source-lock></wrs:data-source-lock>\n");
			w.write("    </wrs:sync-provider>\n");
		w.write("  </wrs:properties>\n");

	} catch (Exception e){
		throw new DataObjectException("Writing of WebRowSet", e);
	}

	}
 
	public void writeXML(Writer ow)
		throws DataObjectException
	{
	try {

		// The whole document is built in a StringWriter first, so the target writer receives
		// nothing when any part fails.
		Writer w = new StringWriter();
		ProcessDefinitionDataStruct.writeXMLhead(w);
		writeXMLProperties(w);
		ProcessDefinitionDataStruct.writeXMLMetadata(w);
		w.write("  <wrs:data>\n");
			get_DataStruct().writeXMLData(w);
		w.write("  </wrs:data>\n");
		w.write("</wrs:webRowSet>\n");

		ow.write(w.toString());

	}
	catch(DataObjectException e)
	{
		// DataObjectException passes through unchanged; anything else is wrapped.
		throw e;
	}
	catch (Exception e)
	{
		throw new DataObjectException("Writing of WebRowSet", e);
	}
	}
 
	public boolean equals (Object obj){
		return obj instanceof ProcessDefinitionDO && __the_handle.equals(((ProcessDefinitionDO)obj).__the_handle);
	}

    
    public String getName()
    throws  DataObjectException
    {
        // Getters load on demand without creating a writable copy and return the pending value
        // when one exists.
        checkLoad(false);
        return get_DataStruct().getName();
    }

    
    public String originalData_getName()
    throws  DataObjectException
    {
        // Returns the last loaded or written value, ignoring pending changes.
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getName();
    }

    
    public void setName(String value)
    throws  DataObjectException
    {
        _setName(value);

    }
    
    protected void _setName(String value)
    throws  DataObjectException
    {
        // checkLoad(true) creates the writable copy; the struct is marked non-empty so a DO
        // created only from an id counts as holding data.
        checkLoad(true);
        data.set_Empty(false);

        // The arguments 0 and 200 follow Name_MaxLength, and markNewValue reports whether the
        // value changed through colChanged.
        data.setName(markNewValue( data.getName(), value, 0, 200, false));
        // OR keeps the flag set until a write clears it, so the column stays in the next update
        // and later setName calls keep triggering autosave until then.
        changedName |= colChanged;

        if(changedName)
            doAutoSave();
    }
    

    
    public String getPackageId()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getPackageId();
    }

    
    public String originalData_getPackageId()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getPackageId();
    }

    
    public void setPackageId(String value)
    throws  DataObjectException
    {
        _setPackageId(value);

    }
    
    protected void _setPackageId(String value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // Same pattern as _setName with an upper bound of 90, matching PackageId_MaxLength.
        data.setPackageId(markNewValue( data.getPackageId(), value, 0, 90, false));
        changedPackageId |= colChanged;

        if(changedPackageId)
            doAutoSave();
    }
    

    
    public String getProcessDefinitionId()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getProcessDefinitionId();
    }

    
    public String originalData_getProcessDefinitionId()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getProcessDefinitionId();
    }

    
    public void setProcessDefinitionId(String value)
    throws  DataObjectException
    {
        _setProcessDefinitionId(value);

    }
    
    protected void _setProcessDefinitionId(String value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // Upper bound 90 matches ProcessDefinitionId_MaxLength.
        data.setProcessDefinitionId(markNewValue( data.getProcessDefinitionId(), value, 0, 90, false));
        changedProcessDefinitionId |= colChanged;

        if(changedProcessDefinitionId)
            doAutoSave();
    }
    

    
    public String getProcessDefinitionName()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getProcessDefinitionName();
    }

    
    public String originalData_getProcessDefinitionName()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getProcessDefinitionName();
    }

    
    public void setProcessDefinitionName(String value)
    throws  DataObjectException
    {
        _setProcessDefinitionName(value);

    }
    
    protected void _setProcessDefinitionName(String value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // The only setter passing true as markNewValue's last argument, matching the one column
        // created with false.
        data.setProcessDefinitionName(markNewValue( data.getProcessDefinitionName(), value, 0, 90, true));
        changedProcessDefinitionName |= colChanged;

        if(changedProcessDefinitionName)
            doAutoSave();
    }
    

    
    public long getProcessDefinitionCreated()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getProcessDefinitionCreated();
    }

    
    public long originalData_getProcessDefinitionCreated()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getProcessDefinitionCreated();
    }

    
    public void setProcessDefinitionCreated(long value)
    throws  DataObjectException
    {
        _setProcessDefinitionCreated(value);

    }
    
    protected void _setProcessDefinitionCreated(long value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // Numeric columns use the markNewValue overload without length bounds.
        data.setProcessDefinitionCreated(markNewValue( data.getProcessDefinitionCreated(), value));
        changedProcessDefinitionCreated |= colChanged;

        if(changedProcessDefinitionCreated)
            doAutoSave();
    }
    

    
    public String getProcessDefinitionVersion()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getProcessDefinitionVersion();
    }

    
    public String originalData_getProcessDefinitionVersion()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getProcessDefinitionVersion();
    }

    
    public void setProcessDefinitionVersion(String value)
    throws  DataObjectException
    {
        _setProcessDefinitionVersion(value);

    }
    
    protected void _setProcessDefinitionVersion(String value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // Upper bound 20 matches ProcessDefinitionVersion_MaxLength.
        data.setProcessDefinitionVersion(markNewValue( data.getProcessDefinitionVersion(), value, 0, 20, false));
        changedProcessDefinitionVersion |= colChanged;

        if(changedProcessDefinitionVersion)
            doAutoSave();
    }
    

    
    public int getState()
    throws  DataObjectException
    {
        checkLoad(false);
        return get_DataStruct().getState();
    }

    
    public int originalData_getState()
    throws  DataObjectException
    {
        checkLoad(false);
        return  ((ProcessDefinitionDataStruct)originalData_get()).getState();
    }

    
    public void setState(int value)
    throws  DataObjectException
    {
        _setState(value);

    }
    
    protected void _setState(int value)
    throws  DataObjectException
    {
        checkLoad(true);
        data.set_Empty(false);

        // Same flag-and-autosave pattern for the integer State column.
        data.setState(markNewValue( data.getState(), value));
        changedState |= colChanged;

        if(changedState)
            doAutoSave();
    }
    

    

	public boolean compareCond(Condition cond){
		try{
		// Case labels follow the COLUMN_ constants: index 6 compares getState() with the
		// condition's value and operator; an unknown index, or any exception such as a failed
		// load, makes the condition false.
		switch ( cond.getColumnIndex() ) {
            
			case 0:
				return QueryBuilder.compare(getName(), cond.getValue(), cond.getOperator() );

			case 1:
				return QueryBuilder.compare(getPackageId(), cond.getValue(), cond.getOperator() );

			case 2:
				return QueryBuilder.compare(getProcessDefinitionId(), cond.getValue(), cond.getOperator() );

			case 3:
				return QueryBuilder.compare(getProcessDefinitionName(), cond.getValue(), cond.getOperator() );

			case 4:
				return QueryBuilder.compare(getProcessDefinitionCreated(), cond.getValue(), cond.getOperator() );

			case 5:
				return QueryBuilder.compare(getProcessDefinitionVersion(), cond.getValue(), cond.getOperator() );

			case 6:
				return QueryBuilder.compare(getState(), cond.getValue(), cond.getOperator() );

			default:
				return false;
		}
		} catch(Exception e){ return false;}
	}




	public static synchronized void setLogicalDBName( String logicalDbNameInConfFile ) {
		// A null or empty name falls back to the database manager's default database.
		if ( (null == logicalDbNameInConfFile) || (0 == logicalDbNameInConfFile.length()) )
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		else
			logicalDbName = logicalDbNameInConfFile;
	}

	public static synchronized String get_logicalDBName() {
		if ( logicalDbName == null )
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		return logicalDbName;
	}

	public static DBTransaction createTransaction()
	throws DatabaseManagerException, SQLException	{
		String err;
		try	{
			// The transaction's database name is set explicitly so DOs created in it take the
			// logical database as their origin.
			DBTransaction ret =  DODS.getDatabaseManager().createTransaction( get_logicalDBName() );
			ret.setDatabaseName( get_logicalDBName() );
			return ret;
		}
		catch(DatabaseManagerException e){
			err = "";
			// The message lists the configuration entries the logical name must have; it is empty
			// when no name is known.
			if(null != get_logicalDBName()) {
				err = "ERROR: Could not create a DBTransaction.  ProcessDefinitionDO.logicalDbName='" +
					get_logicalDBName() + "'.  "    +
					"The application .conf file must list this name in " +
					"DatabaseManager.Databases[], and there must be " +
					"DatabaseManager.DB." + get_logicalDBName() + " settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}  


	public static DBQuery createQuery()
	throws DatabaseManagerException, SQLException{
		String err;
		try{
			return DODS.getDatabaseManager().createQuery( get_logicalDBName() );
		}
		catch(DatabaseManagerException e){
			err = "";
			if(null != get_logicalDBName()){
				err = "ERROR: Could not create a DBQuery.  ProcessDefinitionDO.logicalDBName='" +
					get_logicalDBName()  + "'.  " +
					"The application .conf file must list this name in " +
					"DatabaseManager.Databases[], and there must be " +
					"DatabaseManager.DB." + get_logicalDBName() + " settings.";
			}
			throw new DatabaseManagerException( err, e );
		}
	}
	
	public static DBQuery createQuery( DBTransaction trans )
	throws DatabaseManagerException, SQLException
	{
		String err;
		try{
			// A null transaction falls back to a plain query on the logical database.
			return ( null == trans ) ? createQuery() : trans.createQuery();
		}
		catch(DatabaseManagerException e){
			err="";
			if(null != get_logicalDBName()){
				err = "ERROR: Could not create a DBQuery.  ProcessDefinitionDO.logicalDBName='" +
					get_logicalDBName() + "'.  " +
					"The application .conf file must list this name in " +
					"DatabaseManager.Databases[], and there must be "    +
					"DatabaseManager.DB." + get_logicalDBName() + " settings.";

			}
			throw new DatabaseManagerException( err, e );
		}
	}

	protected ProcessDefinitionDO(ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException	{
		this(rs, null);
	}
	
	protected ProcessDefinitionDO(ResultSet rs, DBTransaction dbTrans) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException	{
		// After filling from the row the DO is registered in the transaction cache and, when a
		// transaction is given, locked in it.
		super( rs );
		setTransaction(dbTrans);
		String originDatabase = null;
		if(dbTrans != null){
			originDatabase = dbTrans.getDatabaseName();
		}
		if(originDatabase == null)
			originDatabase = get_logicalDBName();
			
		get_DataStruct().set_Database(originDatabase);

		initFromResultSet(rs);
		addToTransactionCache(this, dbTrans);
		if(dbTrans != null) {
			dbTrans.lockDO(this);
		}
		
	}
	
	private void initFromResultSet( ResultSet rs) throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException{
		// Autosave is held off while the row is replayed through the public setters and turned on
		// again at the end.
		autoSaveAllowed = false;
		if ( null == get_DataStruct() ) {
			originalData = new ProcessDefinitionDataStruct();
		}
		// The writable copy receives the row values; syncStructs then turns it into the read-only
		// original and adds it to the shared cache.
		if ( null == data ) {
			data = ((ProcessDefinitionDataStruct)originalData).duplicate();
			data.readOnly = false;
		}
		data.set_Empty( false );
		// The version column is read only when GenericDO's versioning is on.
		if ( versioning ) this.set_Version( rs.getInt (get_versionColumnName() ) );
		setName(rs.getString("Name"));
		setPackageId(rs.getString("PackageId"));
		setProcessDefinitionId(rs.getString("ProcessDefinitionId"));
		setProcessDefinitionName(rs.getString("ProcessDefinitionName"));
		setProcessDefinitionCreated(rs.getLong("ProcessDefinitionCreated"));
		setProcessDefinitionVersion(rs.getString("ProcessDefinitionVersion"));
		setState(rs.getInt("State"));
		// Marking persistent and clean keeps the values just read from being written back as
		// changes.
		setPersistent(true);
		markClean();
		syncStructs(false);
		autoSaveAllowed = true;
	}

	private static void initColumnsNameString(Boolean para) {
		// A null argument gives the table wildcard; otherwise an explicit list in a fixed order is
		// built with the prefix string chosen by the flag.
		if (para == null) {
			columnsNameString = "SHKProcessDefinitions.*";
		} else {
			columnsNameString = "";
			String tName;

			if (para.booleanValue() == true) {
				tName = "@T@_SHKProcessDefinitions_@@.";
			} else {
				tName = "@F@_SHKProcessDefinitions_@@.";
			}

			String oidStr = get_OIdColumnName();
			String verStr = get_versionColumnName();

			columnsNameString = tName + oidStr + ", ";

			// With versioning the version column follows the OId and is also appended in place of
			// the trailing separator; without it the final comma and space are cut, so the list
			// ends with State.
			if (versioning) {
				columnsNameString = columnsNameString + tName + verStr + ", ";
			}

			columnsNameString = columnsNameString + tName + "Name, ";
			columnsNameString = columnsNameString + tName + "PackageId, ";
			columnsNameString = columnsNameString + tName + "ProcessDefinitionId, ";
			columnsNameString = columnsNameString + tName + "ProcessDefinitionName, ";
			columnsNameString = columnsNameString + tName + "ProcessDefinitionCreated, ";
			columnsNameString = columnsNameString + tName + "ProcessDefinitionVersion, ";
			columnsNameString = columnsNameString + tName + "State, ";

			if (versioning) {
				columnsNameString = columnsNameString + tName + verStr;
			} else {
				columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
			}

		}
	}
	static String columnsNameString; // SHKProcessDefinitions.* or a column list prefixed with @T@_SHKProcessDefinitions_@@ or @F@_SHKProcessDefinitions_@@
	public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException	{
		// A row already deleted in the database cannot be inserted again until undo or unDelete
		// clears the flag.
		if(isDeletedFromDatabase) throw new DBRowUpdateException("Object "+get_OId()+" is already deleted");
		PreparedStatement stmt = null;
		
		// Column order here must match the binding order below: seven value columns, then the OId
		// when objectIdentityType is 1, then the version, giving 9 placeholders for type 1 and 8
		// otherwise.
		String stmtStr = "insert into "+tableName+" ( Name, PackageId, ProcessDefinitionId, ProcessDefinitionName, ProcessDefinitionCreated, ProcessDefinitionVersion, State "+(objectIdentityType() == 1? ", "+get_OIdColumnName():" "  )+", "+get_versionColumnName() + " )";
		if(objectIdentityType() == 1)
			stmtStr += " values ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		else
			stmtStr += " values ( ?, ?, ?, ?, ?, ?, ?, ?)";


		if(objectIdentityType() == 2)
			stmt = ((ExtendedDBConnection)conn).prepareStatement(stmtStr,true);
		else
			stmt = conn.prepareStatement( stmtStr );
		
		// The one-element array is a shared position counter: each setPrepStmtParam call binds at
		// param[0] and advances it, so the calls must stay in column order.
		int[] param = new int[1];
		param[0] = 1;
		try {
			setPrepStmtParam_String(stmt,param,this.getName());
			setPrepStmtParam_String(stmt,param,this.getPackageId());
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionId());
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionName());
			setPrepStmtParam_long(stmt,param,this.getProcessDefinitionCreated());
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionVersion());
			setPrepStmtParam_int(stmt,param,this.getState());
			if(objectIdentityType() == 1)
				setPrepStmtParam_BigDecimal(stmt,param,this.get_OId().toBigDecimal());
			// The version bound is the pending copy's version when there is one.
			setPrepStmtParam_int(stmt,param,get_NewVersion());
		} catch ( Exception e){
					throw new java.sql.SQLException("Data Object error: " + e.getMessage());
		}
		statistics.incrementInsertNum();
		return stmt;
	}
	
	public void doCheck(boolean value){
		_lockDO = value;
	}


	public void doLock() throws SQLException{
		// A lock without a version change: executeLockingStatement runs with incrementVersionToo
		// off, setting the version column to its current value.
		if ( null != transaction ){
			incrementVersionToo = false;
			boolean _ol = _lockDO;
			_lockDO = true;
			transaction.lockDO( this );
			_lockDO = _ol;
		}
	}

	public void doTouch() throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
		if( null != transaction ){
			// Touching needs a writable copy, marks a new value so the DO counts as changed, and
			// locks with a version increment.
			checkLoad( true );
			markNewValue();
			incrementVersionToo = true;
			boolean _ol = _lockDO;
			_lockDO = true;
			transaction.lockDO( this );
			_lockDO = _ol;
		}
	}
	
	public void executeLockingStatement( DBConnection conn ) throws SQLException {
		// Runs only while doLock or doTouch has raised the flag around transaction.lockDO.
		if (!_lockDO) return;
		StringBuffer updateStmt = new StringBuffer();
	  	PreparedStatement stmt = null;
		if(isDeletedFromDatabase) throw new SQLException(tableName+" ("+get_OId()+") is already deleted, cannot lock it.");
		int[] param = new int[1];
		param[0] = 1;
		
		try {
			updateStmt.append( "Update "+tableName+" set ");
			updateStmt.append(get_versionColumnName() + " = ? ");
			updateStmt.append(" where "+ get_OIdColumnName() + " = ? and "+ get_versionColumnName() + " = ?");

			stmt = conn.prepareStatement( updateStmt.toString() );
			// From version 7 with increment on, the statement sets the version to 8 where the OId
			// matches and the version is still 7; the DO then moves to 8, and without increment it
			// sets 7 where it is 7.
			setPrepStmtParam_int(stmt,param,get_Version() + (incrementVersionToo ? 1 : 0));
			setPrepStmtParam_BigDecimal(stmt,param, get_OId().toBigDecimal());
			setPrepStmtParam_int(stmt,param,get_Version());
			
			if(stmt != null){
				conn.executeUpdate(stmt, "execute update");
				if ( incrementVersionToo )
					set_Version( get_Version() + 1 );
				}
		}  catch ( Exception e){
			e.printStackTrace();
			throw new java.sql.SQLException("Data Object error: " + e.getMessage());
		}
	}

	public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException{
		StringBuffer updateStmt = new StringBuffer();
	  	PreparedStatement stmt = null;
		if(isDeletedFromDatabase) throw new SQLException("Object "+get_OId()+" is already deleted");
		// The pending version is raised first, so the new value is bound in SET and new minus one
		// in WHERE; from version 3 the update sets 4 and matches only rows still at 3.
		data.set_Version( get_Version() + 1 );
		int[] param = new int[1];
		param[0] = 1;
		
		try {
			updateStmt.append( "Update "+tableName+" set ");
			updateStmt.append(get_versionColumnName() + " = ? ");
			// Only columns flagged as changed are written; each flag is cleared as its value is
			// bound, in the same order as the SET list.
			if(changedName) updateStmt.append( ", Name = ? " );
			if(changedPackageId) updateStmt.append( ", PackageId = ? " );
			if(changedProcessDefinitionId) updateStmt.append( ", ProcessDefinitionId = ? " );
			if(changedProcessDefinitionName) updateStmt.append( ", ProcessDefinitionName = ? " );
			if(changedProcessDefinitionCreated) updateStmt.append( ", ProcessDefinitionCreated = ? " );
			if(changedProcessDefinitionVersion) updateStmt.append( ", ProcessDefinitionVersion = ? " );
			if(changedState) updateStmt.append( ", State = ? " );
			updateStmt.append( " where "+ get_OIdColumnName() + " = ? and "+ get_versionColumnName() + " = ?");

			stmt = conn.prepareStatement( updateStmt.toString() );
			
			setPrepStmtParam_int(stmt,param,get_Version());
			if( changedName ) {
			setPrepStmtParam_String(stmt,param,this.getName());
			changedName = false;
			}

			if( changedPackageId ) {
			setPrepStmtParam_String(stmt,param,this.getPackageId());
			changedPackageId = false;
			}

			if( changedProcessDefinitionId ) {
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionId());
			changedProcessDefinitionId = false;
			}

			if( changedProcessDefinitionName ) {
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionName());
			changedProcessDefinitionName = false;
			}

			if( changedProcessDefinitionCreated ) {
			setPrepStmtParam_long(stmt,param,this.getProcessDefinitionCreated());
			changedProcessDefinitionCreated = false;
			}

			if( changedProcessDefinitionVersion ) {
			setPrepStmtParam_String(stmt,param,this.getProcessDefinitionVersion());
			changedProcessDefinitionVersion = false;
			}

			if( changedState ) {
			setPrepStmtParam_int(stmt,param,this.getState());
			changedState = false;
			}

			setPrepStmtParam_BigDecimal(stmt,param, get_OId().toBigDecimal());
			setPrepStmtParam_int(stmt,param,get_Version()-1);
		}  catch ( Exception e){
			e.printStackTrace();
			throw new java.sql.SQLException("Data Object error: " + e.getMessage());
		}

		statistics.incrementUpdateNum();
		return stmt;
	}
	
	public PreparedStatement getDeleteStatement( DBConnection conn ) throws SQLException {
		String sql = "";
		// With delete version checking on, the row is matched by OId and current version;
		// otherwise by OId alone.
		if (isDeleteCheckVersion()) {
			sql = "delete from "+tableName+" where " + get_OIdColumnName() + " = ? and "+ get_versionColumnName() + " = ?";
		} else {
			sql = "delete from "+tableName+" where " + get_OIdColumnName() + " = ?";
		}

		PreparedStatement stmt = conn.prepareStatement( sql );
		stmt.setBigDecimal(1,get_OId().toBigDecimal());

		if (isDeleteCheckVersion()) {
			stmt.setInt(2,get_Version());
		}
		
		statistics.incrementDeleteNum();
		// Marked deleted when the statement is built, before it runs; later inserts, updates and
		// locks are refused.
		isDeletedFromDatabase = true;
		return stmt;
	}	
                
	public String toString() {
		return this.toString(1);
	}

	public String toString(int indentCount)
	{
		String indent = "";
		// Each indent level adds ". ": toString() uses level 1 and the GenericDO part is appended
		// with the same level.
		for(int i = 0; i < indentCount;i++) indent += ". ";
		StringBuffer sb = new StringBuffer();
		sb.append( indent + "ProcessDefinitionDO:");
		ObjectId oid = get_OId();
		String id = "virgin";
		if(null != oid) id = oid.toString();
			sb.append( " OID=" + id + ",VERSION=" + get_Version() );
			if (isLoaded()) {
				sb.append("\n"+ indent + "Name="+get_DataStruct().getName());
				sb.append("\n"+ indent + "PackageId="+get_DataStruct().getPackageId());
				sb.append("\n"+ indent + "ProcessDefinitionId="+get_DataStruct().getProcessDefinitionId());
				sb.append("\n"+ indent + "ProcessDefinitionName="+get_DataStruct().getProcessDefinitionName());
				sb.append("\n"+ indent + "ProcessDefinitionCreated="+get_DataStruct().getProcessDefinitionCreated());
				sb.append("\n"+ indent + "ProcessDefinitionVersion="+get_DataStruct().getProcessDefinitionVersion());
				sb.append("\n"+ indent + "State="+get_DataStruct().getState());
				sb.append("\n"+ indent + "SUPER="+super.toString(indentCount));
			}
		return sb.toString();
	}
    

    public org.enhydra.shark.instancepersistence.data.ProcessDO[] getProcessDOArray() throws DataObjectException,QueryException
    {
		// Finds ProcessDO rows whose ProcessDefinition equals this DO, in this DO's transaction;
		// the finally block replaces a null result with an empty array, so callers never get null.
		org.enhydra.shark.instancepersistence.data.ProcessDO[] ret = null;
		try {
			org.enhydra.shark.instancepersistence.data.ProcessQuery q = new org.enhydra.shark.instancepersistence.data.ProcessQuery(get_transaction());
			q.setQueryProcessDefinition(this,"=");
			ret = q.getDOArray();
	 	} catch (com.lutris.dods.builder.generator.query.NonUniqueQueryException e){
			throw new com.lutris.dods.builder.generator.query.DataObjectException("INTERNAL ERROR: unexpected NonUniqueQueryException");
		} finally {
			if (null == ret) ret = new  org.enhydra.shark.instancepersistence.data.ProcessDO[0];
		}
		return ret;
    }
    public org.enhydra.shark.instancepersistence.data.ProcessDO getProcessDO() throws DataObjectException,QueryException, NonUniqueQueryException
    {
		org.enhydra.shark.instancepersistence.data.ProcessDO ret = null;
		org.enhydra.shark.instancepersistence.data.ProcessQuery q = new org.enhydra.shark.instancepersistence.data.ProcessQuery(get_transaction());
		q.setQueryProcessDefinition(this,"=");
        // Exactly one referring ProcessDO is expected; more than one throws
        // NonUniqueQueryException and none gives null.
        q.requireUniqueInstance();
        ret = q.getNextDO();
		return ret;
    }

    public void addProcessDO( org.enhydra.shark.instancepersistence.data.ProcessDO referrer ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException{ this.addProcessDO(referrer, (DBTransaction)null);};
    public void addProcessDO( org.enhydra.shark.instancepersistence.data.ProcessDO referrer, DBTransaction tran ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
    { 
        // The ProcessDO is pointed at this definition and saved in the given transaction, or in
        // its own when tran is null.
        referrer.setProcessDefinition(this);
        referrer.save( tran );
    }

    public void removeProcessDO( org.enhydra.shark.instancepersistence.data.ProcessDO referrer ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException{this.removeProcessDO(referrer, (DBTransaction)null); }
    public void removeProcessDO( org.enhydra.shark.instancepersistence.data.ProcessDO referrer, DBTransaction tran ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException{
        org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO referred = referrer.getProcessDefinition();
        String referredHandle = referred.get_Handle();
        String mydoHandle = get_Handle();
        // Deletion goes ahead only when the ProcessDO's referenced definition has the same handle
        // as this DO.
        if ((null==referredHandle) || (null==mydoHandle) || !referredHandle.equals(mydoHandle))
            throw new DataObjectException("Object " + referrer + " does not refer to object " + this + ", cannot be removed this way.");
        
        referrer.delete( tran );
    }

	public int getProcessDOArrayCount()  throws DataObjectException,QueryException,NonUniqueQueryException,java.sql.SQLException, DatabaseManagerException{
		int ret_count = 0; 		org.enhydra.shark.instancepersistence.data.ProcessQuery q = new org.enhydra.shark.instancepersistence.data.ProcessQuery(get_transaction());
		q.setQueryProcessDefinition(this,"=");
		ret_count = q.getCount();

		return ret_count;
	}

	public org.enhydra.shark.instancepersistence.data.ProcessStateDO[] getProcessStateDOArray_via_Process() throws DataObjectException	{
		org.enhydra.shark.instancepersistence.data.ProcessStateDO[] ret = null;
		try {
			org.enhydra.shark.instancepersistence.data.ProcessDO[] arr = getProcessDOArray();
			ret = new org.enhydra.shark.instancepersistence.data.ProcessStateDO[arr.length];
			// Each referring process contributes its state object in the same order as
			// getProcessDOArray; any failure is wrapped.
			for(int i=0; i<arr.length; i++){	ret[i] = arr[i].getState(); }
		} catch (Exception e){
			throw new DataObjectException("INTERNAL ERROR: ",e);
		} finally {
			if (null == ret) ret = new org.enhydra.shark.instancepersistence.data.ProcessStateDO[0];
		}
		return ret;
	}

	public void mapProcessState_via_ProcessDO( org.enhydra.shark.instancepersistence.data.ProcessStateDO d ) throws DataObjectException, DatabaseManagerException, RefAssertionException, java.sql.SQLException, DBRowUpdateException, QueryException
	{
		this.mapProcessState_via_ProcessDO( d, get_transaction() );
	}

	public void mapProcessState_via_ProcessDO( org.enhydra.shark.instancepersistence.data.ProcessStateDO d, DBTransaction tran ) throws DataObjectException, DatabaseManagerException, RefAssertionException, java.sql.SQLException, DBRowUpdateException, QueryException
	{
		org.enhydra.shark.instancepersistence.data.ProcessDO m = null;
		
		try
		{
			// A transaction given here must be the one this DO is bound to; a new ProcessDO
			// linking this definition to the state is created in tran, else in this DO's
			// transaction, else in none.
			if(get_transaction() != null && tran != null && !get_transaction().equals(tran))
				throw new DatabaseManagerException("This DO doesn't belong this transaction ");
			if(tran != null)
				m = org.enhydra.shark.instancepersistence.data.ProcessDO.createVirgin( tran );
			else if(get_transaction() != null)
				m = org.enhydra.shark.instancepersistence.data.ProcessDO.createVirgin( get_transaction() );
			else 
				m = org.enhydra.shark.instancepersistence.data.ProcessDO.createVirgin( (DBTransaction)null );
		}
		catch (Exception e)
		{
			throw new DataObjectException("org.enhydra.shark.instancepersistence.data.ProcessDO.createVirgin failed", e);
		}

		m.setState( d);
		m.setProcessDefinition( (ProcessDefinitionDO) this );
		m.save( tran );
	}

	public void unmapProcessState_via_ProcessDO( org.enhydra.shark.instancepersistence.data.ProcessStateDO d ) throws DataObjectException, DatabaseManagerException, RefAssertionException, java.sql.SQLException, DBRowUpdateException, QueryException
	{
		this.unmapProcessState_via_ProcessDO(d, get_transaction() );
	}

	public void unmapProcessState_via_ProcessDO( org.enhydra.shark.instancepersistence.data.ProcessStateDO d, DBTransaction tran ) throws DataObjectException, DatabaseManagerException, RefAssertionException, java.sql.SQLException, DBRowUpdateException, QueryException
	{
		// Exactly one ProcessDO linking this definition to the state is expected; it is found in
		// tran or this DO's transaction and deleted.
		if(get_transaction() != null && tran != null && !get_transaction().equals(tran))
			throw new DatabaseManagerException("This DO doesn't belong this transaction ");

		org.enhydra.shark.instancepersistence.data.ProcessQuery q;
		
		if(tran != null)
			q = new org.enhydra.shark.instancepersistence.data.ProcessQuery( tran );
		else
			q = new org.enhydra.shark.instancepersistence.data.ProcessQuery(get_transaction());
			
		q.setQueryProcessDefinition(this,"=");
		q.setQueryState(d ,"=");

		q.requireUniqueInstance();
		org.enhydra.shark.instancepersistence.data.ProcessDO m = null;
		try  {
			m = q.getNextDO();
		} catch ( NonUniqueQueryException e ) {
			throw new DataObjectException("Multiple mappings for " + this + " and " + d + " in org.enhydra.shark.instancepersistence.data.Process table.");
		}
		
		m.delete( tran );
	}

    
    /**
     * Empty hooks: modifyDO calls okToCommit before any insert or update and okToDelete before any
     * delete.
     */
    protected void okToCommit() throws com.lutris.dods.builder.generator.query.RefAssertionException{
    	
    }
	
    protected void okToDelete() throws com.lutris.dods.builder.generator.query.RefAssertionException{
    	
    }


	public void commit( ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
	{
		this.commit( null );
	}

	public void commit( DBTransaction dbt ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
	{
		// A read-only table refuses every DML operation before any transaction work.
		if (cache.getTableConfiguration().isReadOnly())
			throw new AssertionDataObjectException("ProcessDefinitionDO's cache is read-only. Therefore, DML opertions are not allowed.");
		
		DBTransaction dbtlocal = dbt;
		boolean needToCommit = false;
		try
		{
			// With no transaction given the bound one is used; an unbound DO gets a fresh
			// transaction that this method commits, rolls back on SQLException and releases; a
			// foreign transaction is refused.
			if(dbtlocal == null)
			{
				if(get_transaction() == null ) {
					dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
					dbtlocal.setDatabaseName(get_OriginDatabase());
					needToCommit = true;
				} else {
					dbtlocal  = transaction;
				}
			}
			else if(get_transaction() != null && !get_transaction().equals(dbt)) throw new DatabaseManagerException("DO doesn't belong this transaction.");

			modifyDO( dbtlocal, false );
			if ( needToCommit ) dbtlocal.commit();
		}
		catch(DataObjectException e)
		{
			// A DataObjectException is handled by calling modifyDO once more with the caller's
			// argument and then returning.
			modifyDO(dbt, false);
			return;
		}
		catch (SQLException sqle)
		{
			StringBuffer message = new StringBuffer( "Failed to commit DO: " );
			message.append(sqle.getMessage());
			// Rollback happens only for a transaction created here; a failed rollback's message is
			// put in front of the original failure.
			if (needToCommit)
			{
				try
				{
					dbtlocal.rollback();
				}
				catch (SQLException sqle2)
				{
					// If the rollback fails, include its message
					message.insert(0,"\n");
					message.insert(0,sqle2.getMessage());
					message.insert(0,"Rollback failed: ");
				}
			}

			throw new SQLException(message.toString());
		}
		finally
		{
			if( needToCommit ) dbtlocal.release();
		}
	}

	public void save() throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException	{ save( get_transaction() , true); }
	public void save( boolean references ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException { save( get_transaction() , references); }
	public void save( DBTransaction dbt ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException	{ save( dbt, true); }

	public void save( DBTransaction dbt, boolean references )
					 throws
						 java.sql.SQLException,
						 DatabaseManagerException,
						 DataObjectException,
						 RefAssertionException,
						 DBRowUpdateException,
						 QueryException
	{

		if (cache.getTableConfiguration().isReadOnly())
			throw new AssertionDataObjectException("ProcessDefinitionDO's cache is read-only. Therefore, DML opertions are not allowed.");
		
		DBTransaction dbtlocal = dbt;
		boolean needToCommit = false;
		try
		{
			if(dbtlocal == null)
			{
				if(get_transaction() == null){
					dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
					dbtlocal.setDatabaseName(get_OriginDatabase());
					needToCommit = true;
				} else {
					dbtlocal = transaction;
				}
			}
			else if(get_transaction() != null && !get_transaction().equals(dbt)) throw new DatabaseManagerException("DO doesn't belong this transaction.");

			
    	// The references flag is handed on to modifyDO; otherwise save follows the same
    	// transaction rules as commit.
    	modifyDO( dbtlocal, false, references );
			if ( needToCommit ) dbtlocal.commit();
		}
		catch(DataObjectException e)
		{
			modifyDO(dbt, false);
			return;
		}
		catch (SQLException sqle)
		{
			StringBuffer message = new StringBuffer( "Failed to insert/update DO: " );
			message.append(sqle.getMessage());
			if (needToCommit)
			{
				try
				{
					dbtlocal.rollback();
				}
				catch (SQLException sqle2)
				{
					// If the rollback fails, include its message
					message.insert(0,"\n");
					message.insert(0,sqle2.getMessage());
					message.insert(0,"Rollback failed: ");
				}
			}

			throw new SQLException(message.toString());
		}
		finally
		{
			if( needToCommit ) dbtlocal.release();
		}
	}

	public void delete() throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException { delete(get_transaction(), true); }
	public void delete( DBTransaction dbt ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException { delete(dbt, true); }
	public void unDelete() throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException  { unDelete(get_transaction()); }

	public void delete( DBTransaction dbt, boolean rootDO ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
	{
		// Recording whether this is the root of a delete decides whether modifyDO clears the
		// transaction's deleted list at the end.
		isRootDeleteNode = rootDO;
		if (cache.getTableConfiguration().isReadOnly())
			throw new AssertionDataObjectException("ProcessDefinitionDO's cache is read-only. Therefore, DML opertions are not allowed.");

		DBTransaction dbtlocal = dbt;
		boolean needToCommit = false;
		try
		{
			if(dbtlocal == null)
			{
				if(get_transaction() == null)
				{
					dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
					dbtlocal.setDatabaseName(get_OriginDatabase());
					needToCommit = true;
				}
				else
				{
					dbtlocal =  transaction ;
				}
			}
			else if(get_transaction() != null && !get_transaction().equals( dbtlocal) ) throw new DatabaseManagerException("DO doesn't belong this transaction.");
			
			// Runs the delete path, which also reaches the ProcessDO rows referring to this
			// definition.
			modifyDO( dbtlocal, true);

			if ( needToCommit ) dbtlocal.commit();
		}
		catch(DataObjectException e)
		{
			modifyDO(dbt, true);
			return;
		}
		catch (SQLException sqle)
		{
			StringBuffer message = new StringBuffer( "Failed to delete DO: " );
			message.append(sqle.getMessage());
			if (needToCommit)
			{
				try
				{
					dbtlocal.rollback();
				}
				catch (SQLException sqle2)
				{
					// If the rollback fails, include its message
					message.insert(0,"\n");
					message.insert(0,sqle2.getMessage());
					message.insert(0,"Rollback failed: ");
				}
			}

			throw new SQLException(message.toString());
		}
		finally
		{
			if( needToCommit ) dbtlocal.release();
		}
	}


	public void unDelete( DBTransaction dbt ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, RefAssertionException, DBRowUpdateException, QueryException
	{
		if (cache.getTableConfiguration().isReadOnly())
			throw new AssertionDataObjectException("ProcessDefinitionDO's cache is read-only. Therefore, DML opertions are not allowed.");
		
		DBTransaction dbtlocal = dbt;
		boolean needToCommit = false;
		try
		{
			if(dbtlocal == null)
			{
				if(get_transaction() == null ) {
					dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
					dbtlocal.setDatabaseName(get_OriginDatabase());
					needToCommit = true;
				} else {
					dbtlocal = transaction;
				}
			}
			else if(get_transaction() != null && !get_transaction().equals(dbtlocal)) throw new DatabaseManagerException("DO didn't belong this transaction.");

			// Clearing the flags and marking the DO non-persistent makes modifyDO insert the row
			// again.
			setDeleted( false );
			isDeletedFromDatabase = false;
			persistent = false;
			modifyDO(dbtlocal, false);
	    	if ( needToCommit ) dbtlocal.commit();
			isDeletedFromDatabase = false;
		}
		catch(DataObjectException e)
		{
			// On DataObjectException the DO is put back to persistent and deleted.
			persistent = true;
			this.setDeleted( true );
			return;
		}
		catch (SQLException sqle)
		{
			StringBuffer message = new StringBuffer( "Failed to undelete DO: " );
			message.append(sqle.getMessage());
			if (needToCommit)
			{
				try
				{
					dbtlocal.rollback();
				}
				catch (SQLException sqle2)
				{
					// If the rollback fails, include its message
					message.insert(0,"\n");
					message.insert(0,sqle2.getMessage());
					message.insert(0,"Rollback failed: ");
				}
			}

			throw new SQLException(message.toString());
		}
		finally
		{
			if( needToCommit ) dbtlocal.release();
		}
	}

	protected void modifyDO( DBTransaction dbt, boolean delete )
					throws
						java.sql.SQLException,
						DatabaseManagerException,
						DataObjectException,
						RefAssertionException,
						DBRowUpdateException,
						QueryException
	{
		modifyDO( dbt, delete, true );
	}
	
	protected void modifyDO( DBTransaction dbt, boolean delete, boolean references )
					throws
						java.sql.SQLException,
						DatabaseManagerException,
						DataObjectException,
						RefAssertionException,
						DBRowUpdateException,
						QueryException
	{
		// The integrity hook matching the operation runs before any transaction is chosen.
		if (delete) okToDelete(); else okToCommit();

		boolean ownTransaction = false;

		try
		{
			// Get the connection and perform the operation
			if (null == dbt)
			{
				if (null == get_transaction())
				{
					DatabaseManager dbm = DODS.getDatabaseManager();
					dbt = dbm.createTransaction(get_OriginDatabase());
					dbt.setDatabaseName( get_OriginDatabase() );
					ownTransaction=true;
				} else {
					dbt = transaction;
				}
			}
			else if( get_transaction()  != null && !get_transaction().equals( dbt )) throw new DatabaseManagerException("DO doesn't belong this transaction.");

			if (null == dbt)
			{
				throw new DatabaseManagerException("DatabaseManager.createTransaction " +  "returned null.");
			}

			
			// The DO is recorded in the transaction's deleted list before the cascade, so children
			// reaching back to it can see it is already being deleted.
			if(delete){
				_tr_(dbt).addDeletedDO(this);
				
				_performCascadingDelete_getProcessDOArray( dbt);
				
			}

			
			if(delete){
				dbt.delete(this);
				setDeleted(true);

				// Only the root of a delete clears the deleted list, after its whole cascade has
				// run.
				if(isRootDeleteNode) {
					_tr_(dbt).resetDeletedDOs();
				}
			}
			else if(isLoaded() || isAutoSaveCreateVirgin() )
			{
				if (isPersistent())
				{
					dbt.update(this);
				}
				else
				{
					dbt.insert(this);
				}
			}
			if (ownTransaction) dbt.commit();
		}
		catch (SQLException sqle)
		{
			StringBuffer message = new StringBuffer( "Failed to insert/update DO: " );
			message.append(sqle.getMessage());
			if ( ownTransaction )
			{
				try
				{
					dbt.rollback();
				}
				catch (SQLException sqle2)
				{
					// If the rollback fails, include its message
					message.insert(0,"\n");
					message.insert(0,sqle2.getMessage());
					message.insert(0,"Rollback failed: ");
				}
			}

			throw new SQLException(message.toString());
		}
		finally
		{
			if (ownTransaction) dbt.release();
		}
	}


	private void changedFlags_set(boolean value) {
            // Sets every per-column change flag at once: true makes the next update write every
            // column, false means none has changed.
            changedName = value;
            changedPackageId = value;
            changedProcessDefinitionId = value;
            changedProcessDefinitionName = value;
            changedProcessDefinitionCreated = value;
            changedProcessDefinitionVersion = value;
            changedState = value;
	}
private void _performCascadingDelete_getProcessDOArray(DBTransaction dbt ) throws java.sql.SQLException, DatabaseManagerException, DataObjectException, QueryException, RefAssertionException
{
	// When the DeleteCascade property is present and not true, each referring ProcessDO not yet in
	// the deleted list or marked deleted is deleted in the same transaction as a non-root node.
	if((Common.getDodsConfProperty("DeleteCascade", DODS.getDatabaseManager().getType(get_OriginDatabase())) != null)  && !(Common.getDodsConfProperty("DeleteCascade", DODS.getDatabaseManager().getType(get_OriginDatabase()))).equalsIgnoreCase("true")){
		org.enhydra.shark.instancepersistence.data.ProcessDO[] a = getProcessDOArray();
		for ( int i=0; i< a.length; i++ ){
			if ( !_tr_(dbt).getDeletedDOs().contains(get_logicalDBName() + "." + tableName + "." + a[i].get_Handle()) && !a[i].isDeleted() ) a[i].delete(dbt, false);
		}
	}else{
	
		// When the property is absent or true, the referring ProcessDOs are only flagged deleted
		// in memory, with no delete issued here.
		org.enhydra.shark.instancepersistence.data.ProcessDO[] a = getProcessDOArray();
		for ( int i=0; i< a.length; i++ ){
			a[i].setDeleted(true);
		}
	
	}
	

}

	}
