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
 * Instance state is split between the inherited originalData and the local data struct; the cache,
 * the statistics, the driver dependencies and the logical database name are static and shared by
 * every instance of the class.
 */
public class ActivityDataBLOBDO extends GenericDO implements ActivityDataBLOBDOI, Serializable {

   /**
    * table 
    */ 
   public static final String tableName = "SHKActivityDataBLOBs";

   /**
    * table alias
    */ 
   public static final RDBTable table = new RDBTable(tableName);

   /**
    * Set by delete(dbt, rootDO); when true, modifyDO calls resetDeletedDOs on the transaction
    * after queuing the delete.
    */
   private boolean isRootDeleteNode = true;
   
   /**
    * -1 means not yet read; objectIdentityType() fills it on first use. Value 1 makes
    * getInsertStatement add the OId column and bind it, and value 2 makes it prepare the statement
    * through ExtendedDBConnection.
    */
   private static int objectIdentityType = -1;
   /**
    * Set by the static initializer when the cache reports a non-negative asynchronous load
    * priority; __refreshCache and __enableCaching clear it once a load has run.
    */
   private static boolean asynchCacheLoadNeeded = false;
   /**
    * Cleared by calculateCacheParameters when the table's row count reaches the simple-cache row
    * count limit.
    */
   private static boolean simpleCacheUsed = true;
   /**
    * Built from the inherited primary key name; ceInternal(RDBColumnValue) accepts only values
    * whose column equals this one.
    */
   public static final RDBColumn PrimaryKey = new RDBColumn(table, get_primaryKeyName());

   protected static final boolean notUsingOId = false;
   
   /**
    * Writable copy of the row, null until checkLoad(true) or initFromResultSet duplicates
    * originalData; get_Data returns it in preference to originalData.
    */
   private ActivityDataBLOBDataStruct data = null;
   /**
    * Bound once by setTransaction; a later call with a different transaction leaves it unchanged.
    */
   private DBTransaction transaction = null;
   
    
   /**
    * Reassigned from the cache by every get_statistics call; the static initializer calls it so
    * insert, update and delete counters have a target.
    */
   protected static Statistics statistics;
   /**
    * Chosen in the static initializer and possibly replaced by calculateCacheParameters;
    * getConfigurationAdministration returns this same object.
    */
   protected static DataStructCache cache;
   /**
    * Whether a full cache is expected to hold every row; ceInternal and addToCache only rely on
    * the cache as complete when both this and cache.isFull() are true.
    */
   protected static boolean isFullCacheNeeded = false;
   /**
    * Cache persistence root directory read by readCacheConfiguration and passed to the query class
    * by saveCaches and _loadCaches.
    */
   private static String rootCache = null;  
   /**
    * Set by disableCaching; __enableCaching does nothing unless it is true.
    */
   private static boolean isDisabledCaching = false;
   /**
    * Filled lazily by get_logicalDBName and replaced by setLogicalDBName; also used to build cache
    * handles of the form database.table.id.
    */
   private static String logicalDbName = null;      // default logical DB, or per class

   /**
    * Reference database dependant features through this.
    * Should only be used in constructors,marshaler/unmarshaler and
    * operations dealing with blobs or clobs.
    * 
    * Do not release.
    */
   static DriverDependencies tweak = null; // initialized in the static block

   /**
    * String form of the OId, written by set_OId; equals, hashCode and hasMatchingHandle compare
    * it, and loadData uses it to rebuild the OId after reload.
    */
   private String __the_handle;
   protected boolean deleted;
   public static final RDBColumn ActivityDataWOB;
   /**
    * ORed with colChanged by the setter; getUpdateStatement adds the column only while this is
    * true and clears it after binding.
    */
   private boolean changedActivityDataWOB = false;
   /**
    * Referenced DO resolved by getActivityDataWOB or given to setActivityDataWOB;
    * oid_setActivityDataWOB clears it so it never stays out of step with the stored key.
    */
   private ActivityDataWOBDO valueOfActivityDataWOB = null;
   /**
    * The COLUMN_ constants are the column indexes compareCond switches on.
    */
   public static final int COLUMN_ACTIVITYDATAWOB = 0;
      public static final RDBColumn VariableValue;
      private boolean changedVariableValue = false;
      public static final int COLUMN_VARIABLEVALUE = 1;
      public static final RDBColumn OrdNo;
      private boolean changedOrdNo = false;
      public static final int COLUMN_ORDNO = 2;
      /**
       * Turned off by initFromResultSet while it fills fields through the setters, so loading a
       * row never triggers doAutoSave; constructors also check it before auto-saving a virgin DO.
       */
      private boolean autoSaveAllowed = true;

   /**
    * Column list produced by initColumnsNameString, either the table star form or an explicit
    * prefixed list.
    */
   static String columnsNameString = null;
   private static Boolean useOrderedWithTable = null;
   /**
    * True or false only when the UseBinaryStreamForLongvarchar driver property says so
    * case-insensitively; any other value or a missing property leaves it false.
    */
   private static boolean useBinaryStreamForLongvarchar = false;
   
   /**
    * Set by getDeleteStatement; afterwards the insert, update and lock statement builders and
    * checkLoad(true) throw.
    */
   private boolean isDeletedFromDatabase = false;
   
   /**
    * executeLockingStatement does nothing unless this is true; doLock and doTouch raise it only
    * around their transaction.lockDO call.
    */
   private boolean _lockDO = false;

   /**
    * Chooses whether the locking UPDATE also increments the version: doLock sets false, doTouch
    * sets true.
    */
   private boolean incrementVersionToo = true;

   static {
		// Registers the table, this class and the referenced ActivityDataWOBDO class with
		// ExtendedTxFactory through reflection, so the class still loads when that factory is
		// absent: ClassNotFoundException and NoSuchMethodException are ignored and the other
		// reflection failures are only printed.
		try {
			// The parameter types are String, String, String[] and String[]; stringClass is
			// resolved lazily through classForName.
			Method m = Class.forName(
					"org.enhydra.dods.dbtransaction.ExtendedTxFactory")
					.getMethod(
							"registerDO",
							new Class[] {
									ActivityDataBLOBDO.stringClass == null ? (stringClass = classForName("java.lang.String"))
											: ActivityDataBLOBDO.stringClass,
									ActivityDataBLOBDO.stringClass == null ? (stringClass = classForName("java.lang.String"))
											: ActivityDataBLOBDO.stringClass,
									(new String[0]).getClass(),
									(new String[0]).getClass() });
			m.invoke(null, new Object[] {
					"SHKActivityDataBLOBs",
					"org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO",
					new String[] {},
					new String[] { "org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO" } });
    	} catch (ClassNotFoundException e) { // if ExtendedTxFactory is 
    	  // not
    	  // included
      } catch (IllegalAccessException e) {
	      System.err.println("Oops!" + e);
 	  } catch (InvocationTargetException e) {
		  System.err.println("Oops!" + e);
	  } catch (IllegalArgumentException e) {
		      System.err.println("Oops!" + e);
      } catch (SecurityException e) {
  	  } catch (NoSuchMethodException e) {
	}
	// The rest of the static setup reads per-database driver options, builds the cache and may
	// preload it; any exception here is swallowed, and the column constants are still assigned
	// afterwards.
	try 
	      {
	  		logicalDbName = DODS.getDatabaseManager().getDefaultDB();

		  String dbName = logicalDbName;
		  String useBinaryStreamStr = null;
		  useBinaryStreamForLongvarchar = false;
		  
		  /** 
		   * Setting UseBinaryForLongvarchar option always overrides
		   * driver default.
		   */
		  try {
		       // Looked up through the default logical database; a DatabaseManagerException leaves
		       // the option at false.
		       useBinaryStreamStr = 
			    ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(dbName)).
			    getDriverProperty("UseBinaryStreamForLongvarchar");
		       
		       if( null != useBinaryStreamStr ){
			    if( useBinaryStreamStr.equalsIgnoreCase("true") ){
				 useBinaryStreamForLongvarchar = true;
			    } else if( useBinaryStreamStr.equalsIgnoreCase("false") ){
				 useBinaryStreamForLongvarchar = false;
			    } else {
				 printMsg(7, "ActivityDataBLOBDO : Illegal value for UseBinaryStreamForLongarchar parameter. Using default. ");
			    }
		       }
		  } catch (DatabaseManagerException e) {
		       printMsg(7, "ActivityDataBLOBDO : Unable to read configuration for UseBinaryStreamForLongarchar. Using default. ");
		  }

	     /**
	      * Unless this option is set, we never add a prefix to the star '*'
	      *
	      *	   useOrderedWithTable == NULL  - returns columns without prefixing
	      *	   useOrderedWithTable == FALSE - returns columns prefixing with @F@_ prefix
	      *	   useOrderedWithTable == TRUE  - returns columns prefixing with @T@_ prefix
	      */
	     useOrderedWithTable = null;
	     String orderedResultSetStr = null;

		 try {
		      // A missing OrderedResultSet property counts as oldStyle; an unrecognised value is
		      // only logged and leaves columnsNameString unset.
		      orderedResultSetStr = 
			   ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(dbName)).
			   getDriverProperty("OrderedResultSet");
		      
		      if( null != orderedResultSetStr ){
			   if( orderedResultSetStr.equalsIgnoreCase("oldStyle") ){
				useOrderedWithTable = null;
				initColumnsNameString(useOrderedWithTable);
			   } else if( orderedResultSetStr.equalsIgnoreCase("withPrefix") ){
                                useOrderedWithTable = new Boolean(true);
				initColumnsNameString(useOrderedWithTable);
			   } else if( orderedResultSetStr.equalsIgnoreCase("noPrefix") ){
                                useOrderedWithTable = new Boolean(false);
				initColumnsNameString(useOrderedWithTable);
			   } else {
				printMsg(7, "ActivityDataBLOBDO : Invalid value for OrderedResultSet parameter. Using default. ");
                                //don't touch initColumnsNameString();
			   }
		      } else {// null, therefore oldStyle
			    initColumnsNameString((Boolean)null);
		      }
		      
		      // Driver dependencies decide how the BLOB column is written and read in insert,
		      // update and result-set loading.
		      tweak = ((StandardLogicalDatabase)DODS.getDatabaseManager().
				    findLogicalDatabase(dbName)).getDriverDependencies();
		 } catch (DatabaseManagerException e) {
		      printMsg(7, "ActivityDataBLOBDO : Unable to read configuration for OrderedResultSet. Using default. ");

		 }
		 
		 
			XMLConfig dodsConf = Common.getDodsConf();
			String cacheClassPath = null;
			String cacheClassName = null;

			// get cache class
			String queryCacheImplClass = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(dbName)).
				    		getDatabaseConfiguration().getQueryCacheImplClass();
		  // Cache class priority: a QueryCacheImplClass from the database configuration, else
		  // CacheJar plus CacheClassName from the DODS configuration loaded through a
		  // MultiClassLoader, else QueryCacheImpl; in the first two paths newInstance is called
		  // again on the created object to get the working cache.
		  try { 
			  if (queryCacheImplClass == null) {
				// get cache jar
				cacheClassPath = dodsConf.getText("CacheJar");
				cacheClassName = dodsConf.getText("CacheClassName");
				if (cacheClassPath != null && cacheClassName != null) {
					MultiClassLoader loader = new MultiClassLoader(null);
					loader.setClassPath(cacheClassPath);
					// load cache class
					Class cacheClass = loader.loadClass(cacheClassName);
					// create new instance of cache
					cache = (DataStructCache)cacheClass.newInstance();
					cache = cache.newInstance();
				} else {
					cache = new QueryCacheImpl();
				}
			} else {
				Class cacheClass = Class.forName(queryCacheImplClass);
				cache = (DataStructCache)cacheClass.newInstance();
				cache = cache.newInstance();
			}
		  } catch (Exception ex) {}
		  // Any failure above leaves cache null, and this fallback guarantees a QueryCacheImpl so
		  // later static calls have a cache to use.
		  if (cache == null) {
			  cache = new QueryCacheImpl();
		  }

		 // Order matters: the configuration must be read before calculateCacheParameters checks
		 // the maximum size and row count limits, and that method may swap in a cache with an
		 // asynchronous load priority that the check below reads.
		 readCacheConfiguration(get_logicalDBName());
		 get_statistics();
		 calculateCacheParameters();
		      
		 // A non-negative priority defers loading; otherwise refreshCache runs now, with log lines
		 // around it only when the data-struct cache has a non-zero maximum size.
		 if (getAsynchLoadPriority() >= 0) {
		     // preparing for asynchronous loading
		     asynchCacheLoadNeeded = true;
	         } else if (0 != cache.getCacheAdministration(0).getMaxCacheSize()){
		         // synchronous loading needed
		         DODS.getLogChannel(Thread.currentThread()).write(6, "Starting synchronous cache load for class: " + "org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO");
		         refreshCache();
		         DODS.getLogChannel(Thread.currentThread()).write(6, "Finished synchronous cache load for class: " + "org.enhydra.shark.instancepersistence.data.ActivityDataBLOBDO");
		     } else {
		         refreshCache();
	      }
	 } catch (Exception e) {}
    	// Assigned after the cache setup and outside its try, so they are set even when that setup
    	// fails.
    	ActivityDataWOB = new RDBColumn(table, "ActivityDataWOB", true);
	VariableValue = new RDBColumn(table, "VariableValue", false);
	OrdNo = new RDBColumn(table, "OrdNo", true);
   }

   /**
    * Database name kept in the data struct, set by every constructor from the transaction or the
    * class default.
    */
   public String get_OriginDatabase() {
	return get_DataStruct().get_Database();
   }
   
   public String getTableName() {
       return tableName;
   }

   public DBTransaction get_transaction(){
       return transaction;
   }
   
   /**
    * Returns true when the transaction is bound now or was already bound to an equal one; with a
    * different one bound it returns false and keeps the old binding, and the constructors ignore
    * the result.
    */
   protected boolean setTransaction(DBTransaction trans){
       boolean isOK = false;
       if(get_transaction() == null){
	  transaction = trans;
	  isOK = true;
       }
       else if(get_transaction().equals(trans)){
	  isOK = true;
       }
       return isOK;
   }
   
   public boolean isReadOnly() {
	return getConfigurationAdministration().getTableConfiguration().isReadOnly();
   }

   /**
    * Read from the table configuration only once; later calls return the stored value.
    */
   public int objectIdentityType() {
	if (objectIdentityType == -1)
		objectIdentityType = getConfigurationAdministration().getTableConfiguration().getObjectIdentityType();
   	return objectIdentityType;
   }

   /**
    * The argument must be an ActivityDataBLOBDataStruct; anything else fails the cast.
    */
   public void set_Data(Object data) {
      this.data = (ActivityDataBLOBDataStruct)data;
   }

   public void originalData_set(Object value) {
      originalData = (ActivityDataBLOBDataStruct)value;
   }
   
   public Object get_Data() {
	return (null != data ? (Object)data : originalData);
   }

   public ActivityDataBLOBDataStruct getDataStruct() {
	return get_DataStruct();
   }

   public ActivityDataBLOBDataStruct get_DataStruct() {
	return (ActivityDataBLOBDataStruct)get_Data();
   }

   public Object originalData_get() {
	return originalData;
   }

   /**
    * Loads the row when there is no originalData or the struct is still empty. With duplicateToo
    * it also makes the writable copy, refusing once the row was deleted: for example, the first
    * setter on a freshly loaded DO finds data null, duplicates originalData and clears readOnly,
    * so the cached originalData is never modified.
    */
   private void checkLoad(boolean duplicateToo) throws DataObjectException {
	if (null == originalData || get_DataStruct().isEmpty()) {
		try {
			loadData();
		} catch (Exception e) {
			throw new DataObjectException("Unable to load data for ActivityDataBLOBDO id=" + get_OId() + ", error = ", e);
		}
	}
	if (duplicateToo) {
		if (isDeletedFromDatabase) {
	      throw new DataObjectException("Object " + get_OId() + " is deleted");
	   }
	   if (null == data) {
		data = ((ActivityDataBLOBDataStruct)originalData).duplicate();
		data.readOnly = false;
	   }
	}  
   }

   /**
    * Used for view copies by createCopy; when transaction checking is configured, creating a DO
    * with no transaction logs a message and a stack trace at level 4.
    */
   protected ActivityDataBLOBDO(boolean is_view)
      throws ObjectIdException, DatabaseManagerException {
	super(is_view);
	if (isTransactionCheck()) {
		printMsg(4, "DO without transaction context is created :" + ((is_view) ?
			"" : " Database: " + get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + get_Handle() + ", version: " + get_Version()) + " \n");
		(new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
	}
   }

   /**
    * Origin database is the transaction's database name, falling back to the class default; the DO
    * is then registered in that transaction's cache.
    */
   protected ActivityDataBLOBDO(boolean is_view, DBTransaction dbTrans)
      throws ObjectIdException, DatabaseManagerException {
	super(is_view);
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
    * Creates a virgin DO in the class default database with no transaction bound.
    */
   protected ActivityDataBLOBDO()
      throws ObjectIdException, DatabaseManagerException {
	super(notUsingOId);
	get_DataStruct().set_Database(get_logicalDBName());
	if (isTransactionCheck()) {
		printMsg(4, "DO without transaction context is created : Database: " + get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + get_Handle() + ", version: " + get_Version() + " \n");
		(new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
	}
	if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
		try {
			save(transaction, false);
		} catch (Exception ex) {
			printMsg(7, "Failed to AutoSave virgin DO: " + 
				get_OriginDatabase() + " ActivityDataBLOBDO class\n");
		}
	}
   }

   /**
    * Virgin DO in the given transaction; when the database is configured to auto-save virgins, the
    * row is saved at once, and a failure is only logged.
    */
   protected ActivityDataBLOBDO(DBTransaction dbTrans)
      throws ObjectIdException, DatabaseManagerException {
	super(notUsingOId);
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
	if (autoSaveAllowed && isAutoSaveCreateVirgin() && null != transaction) {
		try {
			save(transaction, false);
		} catch (Exception ex) {
			printMsg(7, "Failed to AutoSave virgin DO: " + 
				get_OriginDatabase() + " ActivityDataBLOBDO class\n");
		}
	}
   }

	public boolean isLoaded() {
		return null != originalData && !get_DataStruct().isEmpty();
	}

   /**
    * Ensures originalData exists, seeding its OId from __the_handle when there is no writable
    * copy; returns without querying for a DO that has no OId or is not persistent, otherwise runs
    * a unique OId query with data loading and adopts the result's structs through makeIdentical.
    */
   public void loadData()
      throws SQLException, ObjectIdException, DataObjectException {

	// originalData is created only when it is missing and the current struct is either absent or
	// not empty.
	if (null == originalData && (null == get_DataStruct() || !get_DataStruct().isEmpty())) {
		originalData = new ActivityDataBLOBDataStruct();
		if (null == data && null != __the_handle)
			originalData.set_OId(new ObjectId(__the_handle));
	}

	ObjectId id = get_OId();

	if (null == id) return;

	if (!isPersistent()) return;

	ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(get_transaction());
	query.setQueryOId(id);
	query.requireUniqueInstance();

	try {
		query.setLoadData(true);
		ActivityDataBLOBDO obj = query.getNextDO();

		// No matching row raises DataObjectException; more than one match is reported below as a
		// duplicate ObjectId.
		if (null == obj) {
			throw new DataObjectException(
			"ActivityDataBLOBDO DO not found for id=" + id);
		}
		makeIdentical(obj);
	} catch (NonUniqueQueryException e) {
		throw new ObjectIdException("Duplicate ObjectId");
	} 
   }

   /**
    * Existing-row DO in the class default database with no transaction; data is not loaded here.
    */
   protected ActivityDataBLOBDO(ObjectId id)
      throws SQLException, ObjectIdException,
	DataObjectException, DatabaseManagerException {
	super(id);
	get_DataStruct().set_Database(get_logicalDBName());
	if (isTransactionCheck()) {
		printMsg(4, "DO without transaction context is created : Database: " + get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + get_Handle() + ", version: " + get_Version() + " \n");
		(new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
	}
   }

   /**
    * Existing-row DO bound to the transaction, with origin database taken from it when it has a
    * name, and registered in its transaction cache.
    */
   protected ActivityDataBLOBDO(ObjectId id, DBTransaction dbTrans)
      throws SQLException, ObjectIdException,
	DataObjectException, DatabaseManagerException {
	super(id);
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
	 * Refreshes the static statistics field from the cache on each call before returning it.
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

	/**
	 * Always a single-element array holding the class logical database.
	 */
	public static String[] get_UsedLogicalDatabases() {
		String str[] = {get_logicalDBName()};
		return str;
	}
   
	/**
	 * Throws when caching is disabled; otherwise reads the sections
	 * DB.<database>.SHKActivityDataBLOBs and DB.<database>.SHKActivityDataBLOBs.cache, passing
	 * null for a missing one so the cache uses its defaults, and then stores the cache persistence
	 * root.
	 */
	public static void readCacheConfiguration(String database) throws CacheObjectException {
		if (getConfigurationAdministration().isDisabled())
			throw new CacheObjectException("Caching is disabled");

		Config tableConfig = null;
		Config cacheConfig = null;

		try {
			tableConfig = (Config)
				DODS.getDatabaseManager().getConfig().getSection("DB." + database + "." + getCacheDodsTableName());		
		} catch (Exception ex) {
			printMsg(7, " ActivityDataBLOBDO class\n : Using default configuration for '" + getCacheDodsTableName() + "' table");
		}


		try {
			cacheConfig = (Config)
				DODS.getDatabaseManager().getConfig().getSection("DB." + database + "." + getCacheDodsTableName() + ".cache");
		} catch (Exception e) {
			printMsg(7, " ActivityDataBLOBDO class\n : Using default cache configuration for '" + getCacheDodsTableName() + "' table");
		}
		cache.readConfiguration(tableConfig, cacheConfig, database);
		rootCache = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().getCachePersistenceRoot();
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

	/**
	 * The cache object itself serves as the configuration administration.
	 */
	public static ConfigurationAdministration getConfigurationAdministration() {
		return cache;
	}

	/**
	 * JNDI name of the transaction manager, looked up on the first JTA begin and reused by
	 * __endTx.
	 */
	private static String __tmln; 
  
	/**
	 * Returns true only when JTA is enabled for the database (DB.<ldb>.JTA, defaulting to
	 * defaults.JTA, then false), a TransactionManager is found and no transaction is active; it
	 * then begins one with a 4800-second timeout. Callers must call __endTx only on true, as the
	 * finally blocks below do.
	 */
	protected static boolean __beginTx(String ldb) {
		try {
			if(!DODS.getDatabaseManager().getConfig().getBoolean(
							"DB."+ldb+".JTA",
							DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA",false))) return false;

			if(null==__tmln) {
				DatabaseConfiguration lDbConf = ((StandardLogicalDatabase)DODS.getDatabaseManager().findLogicalDatabase(ldb)).getDatabaseConfiguration();
				__tmln = lDbConf.getXaTransactionManagerLookupName();
			}

			TransactionManager tm = (TransactionManager)(new InitialContext()).lookup(__tmln);
			if(null==tm || Status.STATUS_NO_TRANSACTION!=tm.getStatus()) return false;
			tm.setTransactionTimeout(4800);
			tm.begin();
			return true;
		} catch (Exception e) {
			DODS.getLogChannel().write(4, "", e);
		}
	
		return false;
	}

	/**
	 * Commits the transaction begun by __beginTx; failures are logged at level 4, not thrown.
	 */
	protected static void __endTx() {
		try {
			TransactionManager tm = (TransactionManager)(new InitialContext()).lookup(__tmln);
			tm.commit();
		} catch (Exception e) {
			DODS.getLogChannel().write(4, "", e);
		}
	}

	public static void saveCaches() {
		ActivityDataBLOBQuery.saveCache(rootCache);
	}

	private static void _loadCaches() {
		ActivityDataBLOBQuery.loadCache(rootCache);
	}

	/**
	 * Wraps the disk cache load in a JTA transaction when __beginTx starts one, committing it in
	 * finally even if loading throws.
	 */
	public static void loadCaches() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
		boolean localTx=false;
		try {
			localTx=__beginTx(get_logicalDBName());
			DODS.getLogChannel().write(7,"LOAD cache started utx:"+localTx);
			_loadCaches();
		} finally {
			if(localTx) __endTx();
		}
	}

	/**
	 * Same wrapper as loadCaches around __refreshCache; when a JTA transaction is already active,
	 * __beginTx returns false and this call commits nothing.
	 */
	public static void refreshCache() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
		boolean localTx=false;
		try {
			localTx=__beginTx(get_logicalDBName());
			DODS.getLogChannel().write(7,"REFRESH cache started utx:"+localTx);
			__refreshCache();
		} finally {
			if(localTx) __endTx();
		}
	}

   private static void __refreshCache() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
	      	//cache.refresh makes copy of initial cache configuration
	      	//for caches.
		getConfigurationAdministration().getCacheAdministration(0).refresh();
			
	      	
      //following parameters depend on initial cache configuration
      String querySnt = cache.getInitialQueryCache();
      int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
      int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
      int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
      int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
      
      
	// A maximum size of zero means no data-struct caching, so nothing is counted or loaded and
	// only statistics are refreshed.
	if (0 != maxSize) {
    	 cache.checkFull();
	  if (cache.isFull()) {
	      // Full cache count limit: 0 means a full cache is never relied on, a positive limit
	      // counts the rows, and a negative one always relies on it. For example, with limit 1000
	      // a table of 250 rows sets isFullCacheNeeded true and one of 1000 rows sets it false.
	      if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
		  isFullCacheNeeded = false;
	      } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
		  int numOfRows = 0;
		  DBTransaction tmpTransaction = null;
		  try {
      		tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
      		_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
		      ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(tmpTransaction);
                    
		      // Non-positive timeout, time limit and execute-time values leave the query's own
		      // defaults.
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
	      }
	      finally {
      		// The temporary transaction exists only for the count and is released even if the
      		// count fails.
      		if(tmpTransaction != null)
		         tmpTransaction.release();
	      }

	      if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) {
		  isFullCacheNeeded = true;
	      } else {
		  isFullCacheNeeded = false;
	      }
	      } else {
		  isFullCacheNeeded = true;
	      }
	  }
	  // A null initial query means nothing is preloaded.
	  if (querySnt != null) {
			DBTransaction tmpTransaction = null;
	      try {
		         tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
					_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
		         ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(tmpTransaction);
		         if (queryTimeoutCacheInit > 0) {
								query.set_QueryTimeout(queryTimeoutCacheInit);
		         }
                    
		         if (queryTimeLimitCacheInit > 0) {
            		query.setQueryTimeLimit(queryTimeLimitCacheInit);
		         }
                    
		         if (maxExecuteTimeCacheInit > 0) {
		            query.setMaxExecuteTime(maxExecuteTimeCacheInit);
		         }
		         // Forces the load query to read the database rather than the cache it is filling.
		         query.hitDatabase();
                    
		         int initMaxSize = 0;
		         if (cache.getInitialDSCacheSize() > 0) {
		              initMaxSize = cache.getInitialDSCacheSize();
		         }
		         // A positive initial size replaces the maximum when smaller or when the maximum
		         // is unlimited (negative), and then the cache cannot be complete. For example,
		         // maximum 500 with initial 200 limits the load to 200 rows and clears
		         // isFullCacheNeeded.
		         if (initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
				isFullCacheNeeded = false;
		              maxSize = initMaxSize;
		         }
                    
		         // Zero or negative sizes are passed as -1.
		         int maxAbs = maxSize > 0 ? maxSize : -1;
      		try {
		              query.setMaxRows(maxAbs);
	         	} catch (NonUniqueQueryException nuEx) {
					System.err.println("NonUniqueQueryException in refreshCache()" +
						    " method : too many rows were" +
						    "      found.");
	         	}

			   // A query of exactly * loads the whole table; any other text is added verbatim as a
			   // WHERE condition.
			   if (! querySnt.equals("*")) {   
				QueryBuilder builder = query.getQueryBuilder();
		         	builder.addWhere(querySnt);
			   }
                  
      		try {
				if (cache.getInitialCacheFetchSize() > 0) {
				query.set_FetchSize(cache.getInitialCacheFetchSize());
            }
				query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(),
									cache.getTableConfiguration().getInitCachesResultSetConcurrency());
            query.setLoadData(true);
		         // A single getNextDO call executes the load query with data loading on; the
		         // returned DO is not kept.
		         query.getNextDO();
				} catch (NonUniqueQueryException ex) {
					throw new ObjectIdException("Duplicate ObjectId");
				}
	      }
	      finally {
			if(tmpTransaction != null) {
				tmpTransaction.release();
			}
	      }
		}
	 }
	 // Runs whether or not anything was loaded, and the pending asynchronous load is marked done.
	 cache.refreshStatistics();
	 asynchCacheLoadNeeded = false;            
   }

   
   /**
    * When the manager is configured for cache persistence on disable, the caches are written to
    * disk before the data-struct cache is disabled and the class flag is set.
    */
   public static void disableCaching() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
	boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
	if (save) {
		saveCaches();
	}
	isDisabledCaching = true;
	getConfigurationAdministration().getCacheAdministration(0).disable();
   }

   /**
    * Same JTA wrapper as refreshCache around __enableCaching.
    */
   public static void enableCaching() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
		boolean localTx=false;
		try {
			localTx=__beginTx(get_logicalDBName());
			DODS.getLogChannel().write(7,"ENABLE cache started utx:"+localTx);
			__enableCaching();
		} finally {
			if(localTx) __endTx();
		}
	}
	
	/**
	 * Does nothing unless disableCaching ran before. It re-enables the data-struct cache, repeats
	 * the full-cache decision and initial load of __refreshCache without refreshing the
	 * configuration, and finally reloads persisted caches; loadCaches' own __beginTx sees an
	 * active JTA transaction and returns false, so only the outer call commits.
	 */
	public static void __enableCaching() throws SQLException, DatabaseManagerException, ObjectIdException,
	   DataObjectException {
	if (isDisabledCaching) {
		getConfigurationAdministration().getCacheAdministration(0).enable();

      //following parameters apply on previously set initial cache configuration
      int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
      int queryTimeoutCacheInit = cache.getQueryTimeoutCacheInit();
      int queryTimeLimitCacheInit = cache.getQueryTimeLimitCacheInit();
      int maxExecuteTimeCacheInit = cache.getMaxExecuteTimeCacheInit();
      
		// A maximum size of zero skips the full-cache decision and the initial load.
		if (0 != maxSize) {
		   if (cache.isFull()) {
		      // Same rule as in __refreshCache: 0 never relies on a full cache, a positive limit
		      // compares the row count, and a negative one always relies on it.
		      if(cache.getTableConfiguration().getFullCacheCountLimit() == 0) {
					isFullCacheNeeded = false;
		      } else if(cache.getTableConfiguration().getFullCacheCountLimit() > 0) {
					int numOfRows = 0;
					DBTransaction tmpTransaction = null;
     				try {
						tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
						_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
						ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(tmpTransaction);
                    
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
		     				if(tmpTransaction!=null) {
					    		tmpTransaction.release();
						}
				}
					if(numOfRows < cache.getTableConfiguration().getFullCacheCountLimit()) {
		  					isFullCacheNeeded = true;
	      		   } else {
							isFullCacheNeeded = false;
	      		   }
				} else
						isFullCacheNeeded = true;
			}
			//select and store into cache (fetch) objects from database
			String querySnt = cache.getInitialQueryCache();
			// The initial query is read after enabling, from the previously set initial cache
			// configuration.
			if (querySnt != null) {
					DBTransaction tmpTransaction = null;
					try{
						tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
						_tr_(tmpTransaction).getTransactionCache().getCacheContent().clear();
						ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(tmpTransaction);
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
						// A smaller positive initial size, or any positive one with an unlimited
						// maximum, caps the load and rules out a complete cache.
						if (initMaxSize > 0 && (initMaxSize < maxSize || maxSize < 0)) {
				    			isFullCacheNeeded = false;
							maxSize = initMaxSize;
						}
                    
						int maxAbs = maxSize > 0 ? maxSize : -1;
     				try {
							query.setMaxRows(maxAbs);
	         			} catch (NonUniqueQueryException nuEx) {
							System.out.println("NonUniqueQueryException in enableCache()" + " method : too many rows were found.");
            		}

			   	if (! querySnt.equals("*")) {   
						QueryBuilder builder = query.getQueryBuilder();
						builder.addWhere(querySnt);
	         		}
                  
      				try {
							if (cache.getInitialCacheFetchSize() > 0) {
									query.set_FetchSize(cache.getInitialCacheFetchSize());
							}
							query.set_CursorType(cache.getTableConfiguration().getInitCachesResultSetType(),
										cache.getTableConfiguration().getInitCachesResultSetConcurrency());
							query.setLoadData(true);
							query.getNextDO();
						} catch (NonUniqueQueryException ex) {
							throw new ObjectIdException("Duplicate ObjectId");
						}
					} finally {
						if(tmpTransaction != null)
		         		tmpTransaction.release();
				}
			}
		}
		asynchCacheLoadNeeded = false;
	 	// Persisted caches are loaded only after the database load, and only under the same
	 	// persistence setting that saved them in disableCaching.
	 	boolean save = ((StandardDatabaseManager)DODS.getDatabaseManager()).getDatabaseManagerConfiguration().isCachePersistenceOnDisableCaching();
	 	if (save) {
			loadCaches();
		}
	}
	
	
   }
	
   /**
    * Synchronized on the class. An empty struct is refused while a full cache is relied on, since
    * that cache must hold whole rows, and a struct that is not read-only is refused so only
    * promoted originalData is shared; both cases log and throw an Error.
    */
   public static synchronized void addToCache(ActivityDataBLOBDataStruct newDS) {
      if (newDS.isEmpty() && (cache.isFull()) && isFullCacheNeeded){ 
	  Error err = new Error("empty DS");
	  DODS.getLogChannel().write(3, newDS.toString(), err);
	  throw err; 
      }

      if (!newDS.readOnly) {
	  Error err =new Error("not read only goes to Hollywood");
	 DODS.getLogChannel().write(3, newDS.toString(), err);
	 throw err; 
      }

      cache.addDataStruct(newDS);
	}

   public void addToCache() {
      addToCache((ActivityDataBLOBDataStruct)originalData_get());
   }

   /**
    * Returns the struct the cache keeps for that row, or the given struct when the cache returns
    * null.
    */
   public static synchronized ActivityDataBLOBDataStruct updateCache(ActivityDataBLOBDataStruct updDS) {
       ActivityDataBLOBDataStruct ret = (ActivityDataBLOBDataStruct)cache.updateDataStruct(updDS);
       if(ret == null) return updDS;
       return ret;
   }

   public void updateCache() {
      updateCache((ActivityDataBLOBDataStruct)originalData_get());
   }

   public static synchronized ActivityDataBLOBDataStruct deleteFromCache(ActivityDataBLOBDataStruct data) {
       cache.deleteDataStruct(data);
       return data;
   }

   /**
    * Builds the same key as get_CacheHandle and ceInternal: database myDb and handle 1001 give
    * myDb.SHKActivityDataBLOBs.1001.
    */
   public static synchronized void removeFromCache(String dbName, String handle) {
       String cacheHandle = dbName + "." + tableName + "." + handle;
       cache.removeDataStruct(cacheHandle);
   }
   
   public void deleteFromCache() {
      deleteFromCache((ActivityDataBLOBDataStruct)originalData_get());
   }

   
    public static synchronized ActivityDataBLOBDataStruct removeFromCache(ActivityDataBLOBDataStruct data) {
       return (ActivityDataBLOBDataStruct)cache.removeDataStruct(data);
    }
    
   /**
    * Virgin DOs are skipped.
    */
   public void evict() {
      if (isPersistent()) {
	  removeFromCache((ActivityDataBLOBDataStruct)originalData_get());
      }
   }

   public static void evict(ActivityDataBLOBDataStruct[] DSs) {
   for (int i=0; i < DSs.length; i++) {
      removeFromCache(DSs[i]);
      }
   }

   /**
    * A null handle array is ignored.
    */
   public static void evict(String dbName, String[] handles) {
       if (handles != null) {
	   for (int i=0; i < handles.length; i++) {
	       removeFromCache(dbName, handles[i]);
	   }
       }
   }


   /**
    * Counts rows only when the data-struct cache has a non-zero maximum and at least one row count
    * limit is positive; the count uses a temporary transaction released in finally.
    */
   private static void calculateCacheParameters() throws SQLException, 
       DatabaseManagerException, ObjectIdException, DataObjectException {
	
       int numOfRows = 0;		 
       int maxSize = cache.getCacheAdministration(0).getMaxCacheSize();
       if ( 0 != maxSize ){
	   int synchLoadRowCountLimit = cache.getSynchLoadRowCountLimit();
	   int simpleCacheRowCountLimit = cache.getSimpleCacheRowCountLimit();
	    
	   if (synchLoadRowCountLimit > 0 || simpleCacheRowCountLimit > 0) {
	       DBTransaction tmpTransaction = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
	       ActivityDataBLOBQuery query = new ActivityDataBLOBQuery(tmpTransaction);
	       try {
		   numOfRows = query.getCount();
	       } catch (NonUniqueQueryException ex) {
		   throw new ObjectIdException("Duplicate ObjectId");
	       } finally {
		   if(tmpTransaction != null)
		       tmpTransaction.release();
	       }
     
	       // A table at or above the synchronous load limit gets an asynchronous load priority set
	       // from the row count, unless one is already configured.
	       if (synchLoadRowCountLimit > 0 && numOfRows >= synchLoadRowCountLimit) {
		   if (getAsynchLoadPriority() < 0 ) {
			cache = (DataStructCache)UpdateConfigurationAdministration.setAsynchLoadPriority(cache, numOfRows);
	       }
	   }
      
	   // At or above the simple-cache limit, the simple query cache (administration 1) is given a
	   // maximum size of 0 and simpleCacheUsed is cleared.
	   if (simpleCacheRowCountLimit > 0 && numOfRows >= simpleCacheRowCountLimit) {
	       simpleCacheUsed = false;
		CacheAdministration simpleCache = cache.getCacheAdministration(1);
		simpleCache = UpdateConfigurationAdministration.setMaxCacheSize(simpleCache, 0);
	     }
       	}
       }

    }

	
   /**
    * Re-reads the row through loadData, wrapping any failure in DataObjectException.
    */
   public void refresh() throws DataObjectException {
	try {
		loadData();
	} catch (Exception e) {
		throw new DataObjectException("Unable to load data for ActivityDataBLOBDO id=" + get_OId() + ", error = ", e);
	}
   }

   public static void refresh(ActivityDataBLOBDO[] DOs) throws DataObjectException {
   	for (int i=0; i < DOs.length; i++) {
	    DOs[i].refresh();
        }
   }

   /**
    * Selects the primary keys matching the raw WHERE text and evicts each from the shared cache by
    * handle; any failure, including the inner QueryException, is caught by the outer handler and
    * only printed.
    */
   public static void refresh(String querySnt) throws QueryException {
	try {
		QueryBuilder qb = new QueryBuilder();
		qb.select(ActivityDataBLOBDO.PrimaryKey);
		qb.addWhere(querySnt);
		RDBRow row;
		BigDecimal objId;
		String handle;
		String database = get_logicalDBName();
           try {
			while (null != (row = qb.getNextRow())) {
				objId = row.get(ActivityDataBLOBDO.PrimaryKey).getBigDecimal();
				handle = objId.toString();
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
    * With JTA enabled for the database the virgin DO gets a new transaction of its own;
    * configuration or SQL errors fall back to a DO without a transaction.
    */
   public static ActivityDataBLOBDO createVirgin() throws DatabaseManagerException,
      ObjectIdException {
      try {
		if(DODS.getDatabaseManager().getConfig().getBoolean("DB." + get_logicalDBName() + ".JTA",
					DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA",false))){
			return new ActivityDataBLOBDO(DODS.getDatabaseManager().createTransaction(
											get_logicalDBName()));
		}
	 } catch (ConfigException e) {
	 } catch (SQLException e) {
	 }
	 return new ActivityDataBLOBDO();
   }

   public static ActivityDataBLOBDO createVirgin(DBTransaction dbTrans) throws DatabaseManagerException,
      ObjectIdException {
	return new ActivityDataBLOBDO(dbTrans);
   }

   /**
    * Goes through publicCreateExisting, which queries by OId rather than using ceInternal.
    */
   public static ActivityDataBLOBDO createExisting(BigDecimal bd) throws SQLException, ObjectIdException,
      DataObjectException, DatabaseManagerException {
      return publicCreateExisting(null, bd, null);
   }

   public static ActivityDataBLOBDO ceInternal(BigDecimal bd)
      throws SQLException, ObjectIdException,
	DataObjectException, DatabaseManagerException {
	// A null key yields null instead of an exception.
	if (null == bd) return null;
	return ceInternal(new ObjectId(bd));
   }

   public static ActivityDataBLOBDO ceInternal(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
      ObjectIdException, DataObjectException, DatabaseManagerException {
	if (null == bd) return null;
	return ceInternal(new ObjectId(bd), dbTrans);
   }

   public static ActivityDataBLOBDO createExisting(BigDecimal bd, DBTransaction dbTrans) throws SQLException,
      ObjectIdException, DataObjectException, DatabaseManagerException {
      return publicCreateExisting(null, bd, dbTrans);
   }

   /**
    * The handle must parse as a BigDecimal; any failure, including a parse error or a missing row,
    * is logged and returns null.
    */
   public static ActivityDataBLOBDO createExisting(String handle) {
      ActivityDataBLOBDO ret = null;
      try {
           BigDecimal bd = new BigDecimal(handle);
           ret = publicCreateExisting(null, bd, null);
      } catch(Exception e) {
    	  printMsg(7, " ActivityDataBLOBDO class\n : Create existing failed");
      }
      return ret;
    }


    public static ActivityDataBLOBDO ceInternal(String handle) {
	ActivityDataBLOBDO ret = null;
	try {
	    BigDecimal bd = new BigDecimal(handle);
	    ret = ceInternal(bd);
	} catch(Exception e) {
                printMsg(7, " ActivityDataBLOBDO class\n : Create existing failed");
	}
	return ret;
    }

    public static ActivityDataBLOBDO createExisting(String handle, DBTransaction dbTrans) {
	ActivityDataBLOBDO ret = null;
	try {
	    BigDecimal bd = new BigDecimal(handle);
	    ret = publicCreateExisting(null, bd, dbTrans);
	} catch(Exception e) {
    	        printMsg(7, " ActivityDataBLOBDO class\n : Create existing failed");
	}
	return ret;
    }
    
    public static ActivityDataBLOBDO ceInternal(String handle, DBTransaction dbTrans) {
	ActivityDataBLOBDO ret = null;
	try {
	    BigDecimal bd = new BigDecimal(handle);
	    ret = ceInternal(bd, dbTrans);
	} catch(Exception e) {
                printMsg(7, " ActivityDataBLOBDO class\n : Create existing failed");
	}
	return ret;
    }
   
	/**
	 * Lookup order: the transaction cache by handle, otherwise a new DO; if its struct is empty,
	 * the shared cache is tried. isNewDO keeps a DO found in the transaction cache from being
	 * marked persistent and clean again, so its pending changes survive.
	 */
	public static ActivityDataBLOBDO ceInternal(ObjectId id, DBTransaction dbTrans)
		throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		boolean isNewDO = true;
		if (null == id) return null;
		// Example handle: database myDb and id 1001 give myDb.SHKActivityDataBLOBs.1001.
		String cacheHandle = get_logicalDBName() + "." + tableName + "." + id.toString();
		ActivityDataBLOBDO ret = null;
		ActivityDataBLOBDataStruct data = null;
		if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
			ret = (ActivityDataBLOBDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
			isNewDO = ret==null;
		} 
		if (ret == null) {
			ret = (ActivityDataBLOBDO)createDO(id, dbTrans);
		}
		if (ret.get_DataStruct().isEmpty()) {
			//look for cache
			data = findCachedObjectByHandle(cacheHandle);
			if (data != null) {
				ret.originalData_set(data);
			} else if(cacheHandle.startsWith("null.")) {
				DODS.getLogChannel().write(3, "cache handle starts with null, get_logicalDBName()=" +
					   get_logicalDBName(),new Throwable());
            } else if ((cache.isFull()) && isFullCacheNeeded) {
				if(DODS.getLogChannel().isEnabled(7)){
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
		if(isNewDO) {
			 ret.setPersistent(true);
		}
		// With lazy loading, and unless a complete full cache is relied on, the database read is
		// skipped and only counted; a later accessor loads through checkLoad. Otherwise an empty
		// DO is loaded now.
		if (cache.getTableConfiguration().isLazyLoading() && (! cache.isFull() || ! isFullCacheNeeded)) {
			statistics.incrementLazyLoadingNum();
		} else {
			if (ret.get_DataStruct().isEmpty()) {
				ret.loadData();
			}
		}
		if(isNewDO){
			ret.markClean();
		}
		return ret;
	}
   
	protected static ActivityDataBLOBDO ceInternal(ObjectId id)
		throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		if (null == id) return null;
		return (ActivityDataBLOBDO)ceInternal(id, null);
	}
   
	protected static ActivityDataBLOBDO ceInternal(ResultSet rs) throws SQLException,
		ObjectIdException, DataObjectException, DatabaseManagerException {
		if (null == rs) return null;

		ActivityDataBLOBDO ret = null;
		ret = new ActivityDataBLOBDO(rs);
		return ret;
	}

	/**
	 * Reads the OId from the current row to build the cache handle; a DO already in the
	 * transaction cache is reused and filled only if not loaded yet, so its unsaved changes are
	 * not overwritten.
	 */
	protected static ActivityDataBLOBDO ceInternal(ResultSet rs, DBTransaction dbTrans) throws SQLException,
		ObjectIdException, DataObjectException, DatabaseManagerException {
		if (null == rs) return null;

		ActivityDataBLOBDO ret = null;
		BigDecimal tmpOid = rs.getBigDecimal(get_OIdColumnName());
		String cacheHandle = get_logicalDBName() + "." + tableName + "." + tmpOid;
		if(null != dbTrans && null != _tr_(dbTrans).getTransactionCache()) {
			ret = (ActivityDataBLOBDO)_tr_(dbTrans).getTransactionCache().getDOByHandle(cacheHandle);
		}
		if (null != ret) {
			if(!ret.isLoaded()) {
				ret.initFromResultSet(rs);
			}
			return ret;
		} else if(useOrderedWithTable != null) {
			ret = new ActivityDataBLOBDO(new ObjectId(tmpOid), dbTrans);
			ret.initFromResultSet(rs);
		} else {
			ret = new ActivityDataBLOBDO(rs, dbTrans);
		}
		return ret;
	}



	/**
	 * Creates the DO from the primary key contained in the row.
	 */
	protected static ActivityDataBLOBDO ceInternal(RDBRow row) throws SQLException,
		ObjectIdException, DataObjectException, DatabaseManagerException {
		// Any failure, including one raised by the nested ceInternal, is reported as a row without
		// the primary key.
		if (null == row) return null;

		RDBColumnValue pk = null;
		try	{
			pk = row.get(PrimaryKey);
			return ceInternal(pk);
		} catch (Exception e) {
			throw new DataObjectException("Cannot create ActivityDataBLOBDO, row does not contain ActivityDataBLOBDO primary key.");
		}
	}
	
	/**
	 * Creates the DO from the primary key contained in the row.
	 */
	protected static ActivityDataBLOBDO ceInternal(RDBRow row, DBTransaction dbTrans) throws SQLException,
		ObjectIdException, DataObjectException, DatabaseManagerException {
		// Same as the overload above, but the DO is resolved in the given transaction.
		if (null == row) return null;
		RDBColumnValue pk = null;
		try	{
			pk = row.get(PrimaryKey);
			return ceInternal(pk, dbTrans);
		} catch (Exception e)	{
			throw new DataObjectException("Cannot create ActivityDataBLOBDO, row does not contain ActivityDataBLOBDO primary key.");
		}
	}
		

   /**
    * Creates the DO from a primary key column value.
    */
   protected static ActivityDataBLOBDO ceInternal(RDBColumnValue pk) throws SQLException,
	   ObjectIdException, DataObjectException, DatabaseManagerException {
	// The column value must belong to PrimaryKey; a null value or null key yields null.
	if (null == pk) return null;
	if (!pk.equals(PrimaryKey)) {
	    throw new DataObjectException("Cannot create ActivityDataBLOBDO, RDBColumnValue is not ActivityDataBLOBDO.PrimaryKey.");
	}
	BigDecimal bd = null;
	try {
	    bd = pk.getBigDecimal();
	} catch (Exception e) {
	    throw new DataObjectException("Cannot create ActivityDataBLOBDO, bad primary key.");
	}
	if (null == bd) return null;
	return ceInternal(bd);
    }
    
    protected static ActivityDataBLOBDO ceInternal(RDBColumnValue pk, DBTransaction dbTrans)
		throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		// Same checks as the overload above, then resolves the DO in the given transaction.
		if (null == pk) return null;
		if (!pk.equals(PrimaryKey)) {
			throw new DataObjectException("Cannot create ActivityDataBLOBDO, RDBColumnValue is not ActivityDataBLOBDO.PrimaryKey.");
		}
		BigDecimal bd = null;
		try {
			bd = pk.getBigDecimal();
		} catch (Exception e) {
			throw new DataObjectException("Cannot create ActivityDataBLOBDO, bad primary key.");
		}
		if (null == bd) return null;
		return ceInternal(bd, dbTrans);
	}
     
   /**
    * The struct is shared as originalData, not copied, and the view DO has no transaction.
    */
   public static ActivityDataBLOBDO createCopy(ActivityDataBLOBDataStruct data)
      throws DatabaseManagerException,ObjectIdException {
      ActivityDataBLOBDO ret = new ActivityDataBLOBDO(true);
      ret.originalData_set(data);
      return ret;
   }
   
	public static ActivityDataBLOBDO createCopy(ActivityDataBLOBDataStruct data,
			DBTransaction dbTrans) throws DatabaseManagerException, ObjectIdException {
			// The copy is bound to dbTrans and marked clean.
			ActivityDataBLOBDO ret = new ActivityDataBLOBDO(true, dbTrans);
			ret.originalData_set(data);
			ret.markClean();
			return ret;
	}

   /**
    * Shares orig's originalData, transaction and persistent flag; if orig has no originalData, an
    * empty view DO is returned.
    */
   public static ActivityDataBLOBDO createCopy(ActivityDataBLOBDO orig)
      throws DatabaseManagerException,ObjectIdException {
	if (null == orig) return null;
    ActivityDataBLOBDO ret = new ActivityDataBLOBDO(true);
	if (null != orig.originalData_get()) {
    	    ret.originalData_set(orig.originalData_get());
	        ret.markClean();
            ret.transaction = orig.transaction;
	        ret.setPersistent(orig.isPersistent());
	     }
      return ret;
   }
   
	/**
	 * Unlike the overload above, the transaction comes from dbTrans, not from orig.
	 */
	public static ActivityDataBLOBDO createCopy(ActivityDataBLOBDO orig, DBTransaction dbTrans)
		throws DatabaseManagerException, ObjectIdException {
		if (null == orig) return null;
		ActivityDataBLOBDO ret = new ActivityDataBLOBDO(true, dbTrans);
		if (null != orig.originalData_get()) {
			ret.originalData_set(orig.originalData_get());
			ret.markClean();
			ret.setPersistent(orig.isPersistent());
		}
		return ret;
	}

   /**
    * Drops both structs; __the_handle survives, so the next checkLoad reloads the row and loadData
    * rebuilds the OId from it.
    */
   public void reload() {
      data = null;
      originalData = null;
   }
   
   /**
    * A virgin DO has no handle until an OId is assigned, and this throws.
    */
   public String get_Handle()  throws DatabaseManagerException {
      if (null == __the_handle) {
	  throw new DatabaseManagerException("ID not set ");
      }
      return __the_handle;
   }
   
    /**
     * Format database.table.handle, for example myDb.SHKActivityDataBLOBs.1001.
     */
    public String get_CacheHandle()  throws DatabaseManagerException {
      String ret = get_OriginDatabase() + "." + getTableName() + "." + get_Handle();
      return ret;
    }
   
   public static GenericDO createDO(ObjectId oid)
      throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      return new ActivityDataBLOBDO(oid);
   }
   
  public static GenericDO createDO(ObjectId oid, DBTransaction dbTrans)
      throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
      return new ActivityDataBLOBDO(oid, dbTrans);
   }
   
   /**
    * False for a DO without a handle; otherwise exact string equality.
    */
   public boolean hasMatchingHandle(String handle)  {
      boolean ret = false;
      if (null == __the_handle) {
	  return false;
      }
      ret = __the_handle.equals(handle);
      return ret;
   }
   
	/**
	 * Searches only this DO's own transaction cache; null when there is no transaction, no
	 * transaction cache or no handle.
	 */
	public ActivityDataBLOBDO findTransactionCachedObjectByHandle(String cacheHandle) {
		if (null == cacheHandle)
			return null;
		if (get_transaction()!= null && _tr_(get_transaction()).getTransactionCache() != null) {
			return (ActivityDataBLOBDO) _tr_(get_transaction()).getTransactionCache().getDOByHandle(cacheHandle);
		} 
		return null;
	}

   public static ActivityDataBLOBDataStruct findCachedObjectByHandle(String cacheHandle) {
      if (null == cacheHandle){ 
	  return null;
      }
      return (ActivityDataBLOBDataStruct)cache.getDataStructByHandle(cacheHandle);
   }
   
    /**
     * Shares orig's structs rather than copying them, so both DOs see the same data afterwards.
     */
    protected void makeIdentical(ActivityDataBLOBDO orig) {
      super.makeIdentical(orig);
      originalData = orig.originalData;
      data = orig.data;
   }

   /**
    * The pending version in the writable copy wins over the stored one.
    */
   public int get_Version() {
      return (null != data ? data.get_Version() : super.get_Version());
   }
   
   public int get_NewVersion() {
      if (null != data)
	  return data.get_Version();
      return super.get_Version();
   }

   /**
    * A version lower than the current one is only reported with a stack trace and ignored;
    * otherwise it goes to the writable copy if there is one, else to the inherited version.
    */
   public void set_Version(int _ver) {
      if (_ver < get_Version()) {
	  new Throwable("WOW, ("+get_OId()+") oldVer:"+get_Version()+", new one is "+_ver).printStackTrace();
      }
      else 
	  if (null != data)
	      data.set_Version(_ver);
	  else
	      super.set_Version(_ver);
   }

   /**
    * The argument is not used; the call touches the DO through doTouch, and failures are only
    * logged.
    */
   public void set_NewVersion(int _ver) {
	try {
		doTouch();
	} catch(Exception e) {
       	    printMsg(7, " ActivityDataBLOBDO class\n : can't set new version ");
	}
    }

   /**
    * Makes sure a writable copy exists and then marks it read-only; a failed load is logged.
    */
   public void makeReadOnly() {
   	if (null == data){
		try{
		checkLoad(true);
		} catch (Exception ex) {
			printMsg(7, " MakeReadOnly failed: Database: " + get_OriginDatabase() +
            " ActivityDataBLOBDO class, oid: " + get_OId() + ", version: " + get_Version() + " \n");
			    (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
	}
   	data.readOnly = true;
   }
   
   /**
    * Same as makeReadOnly but clears the read-only mark on the writable copy.
    */
   public void makeReadWrite() {
   	if (null == data){
		try {
		checkLoad(true);
		} catch (Exception ex) {
			printMsg(7, " MakeReadWrite failed: Database: " + get_OriginDatabase() +
            " ActivityDataBLOBDO class, oid: " + get_OId() + ", version: " + get_Version() + " \n");
			    (new Throwable()).printStackTrace(DODS.getLogChannel().getLogWriter(4));
		}
	}
   	data.readOnly=false;
   }
   
   /**
    * The key uses the transaction's database name, for example myDb.SHKActivityDataBLOBs.1001.
    */
   public static ActivityDataBLOBDO retrieveFromTxCache(CachedDBTransaction cbt, Object handle) {
	 if(null == handle || null == cbt || null == cbt.getTransactionCache()) return null;
	 String key = cbt.getDatabaseName() + "." + "SHKActivityDataBLOBs" + "."+(handle.toString());
	 return (ActivityDataBLOBDO)cbt.getTransactionCache().getDOByHandle(key);
    
   }

   public ObjectId get_OId() {
      return get_DataStruct().get_OId();
   }

   /**
    * Creates originalData when there is no struct yet, stores the id and its string handle, and
    * registers the DO in its transaction cache with that handle.
    */
   protected void set_OId(ObjectId _oId) {
      if (get_DataStruct() == null)
	  originalData = new ActivityDataBLOBDataStruct();
      get_DataStruct().set_OId(_oId);
      __the_handle = _oId.toString();
      addToTransactionCache(this, get_transaction());
   }

   /**
    * Builds a virgin DO in the same transaction whose writable copy duplicates this DO's current
    * values but keeps the clone's own OId and starts at version 0; failures are logged and the
    * clone is still returned.
    */
   public synchronized Object cloneUnique()
      throws DatabaseManagerException, ObjectIdException {
      ActivityDataBLOBDO _clone = new ActivityDataBLOBDO(get_transaction());
      try{
      checkLoad(false);
      ActivityDataBLOBDataStruct toClone = ((null != get_Data()) ? (ActivityDataBLOBDataStruct)get_Data() : (ActivityDataBLOBDataStruct)originalData_get());
      if (null != toClone) {
	  _clone.set_Data(toClone.duplicate());
	  ((ActivityDataBLOBDataStruct)_clone.get_Data()).set_OId(((ActivityDataBLOBDataStruct)_clone.originalData_get()).get_OId());
	  ((ActivityDataBLOBDataStruct)_clone.get_Data()).set_Version(0);
	  changedFlags_set(true);
      }
      } catch (Exception e) {
			printMsg(7, " cloneUnique failed: Database: " + 
      get_OriginDatabase() + " ActivityDataBLOBDO class, oid: " + 
      get_Handle() + ", version: " + 
      get_Version() + " \n");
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
    * A failed insert of a DO that was never persistent marks it deleted; a successful one promotes
    * the writable copy and updates the cache.
    */
   public void finalizeInsert(boolean success) {
      if (!success && !isPersistent()){
	  setDeleted(true);
      }
      super.finalizeInsert(success);
      if (success) syncStructs(true);
   }

   /**
    * On success the writable copy is promoted and the shared cache updated.
    */
   public void finalizeUpdate(boolean success) {
       super.finalizeUpdate(success);
       if (success) syncStructs(true);
   }
   
   /**
    * On success the row's struct is removed from the shared cache.
    */
   public void finalizeDelete(boolean success) {
       super.finalizeDelete(success);
      if (success) deleteFromCache();
   }
   
   /**
    * Replaces originalData with the writable copy if one exists, clears all changed flags and
    * marks the struct read-only, which addToCache requires; then updates or adds the cache entry.
    */
   private synchronized void syncStructs(boolean _updateCache) {
      if (null != data)
	  originalData = data;
      data = null;
      changedFlags_set(false);
      ((ActivityDataBLOBDataStruct)originalData).readOnly = true;
      if (_updateCache)
	  updateCache();
      else
	  addToCache();
   }

   public boolean isVirgin() {
       return !isPersistent();
   }

   /**
    * Uses the cache handle, so a DO without an OId fails and only prints a message.
    */
   public void makeVisible() {
       try {
           ((QueryCache)cache).makeVisible(get_CacheHandle());
       }
       catch(DatabaseManagerException dme) {
           System.err.println("makeVisible for " + super.toString() + "failed");
       }
   }

   public void makeInvisible() {
       try {
           ((QueryCache)cache).makeInvisible(get_CacheHandle());
       }
       catch(DatabaseManagerException dme) {
           System.err.println("makeInvisible for " + super.toString() + "failed");
       }
   }

   /**
    * Runs only for dirty DOs. When BLOB access is special, the insert wrote the empty_blob()
    * placeholder, and the bytes are written afterwards through tweak.insertBlob keyed by the
    * primary key and handle.
    */
   public synchronized void executeInsert(DBConnection conn)
      throws SQLException {
      if (dirty) {
	  super.executeInsert(conn); 
	  
	  if(tweak.isBlobAccessSpecial()){ 
	   // using insert BLOB
	   try{
		   tweak.insertBlob(conn,
				    getVariableValue(),
				    PrimaryKey,
				    VariableValue,
				    get_Handle());
	   } catch(Exception e) {
		   throw new SQLException(
		    "Row insert failed - "+e.getMessage());
	   }
	  }

	  changedFlags_set(false);
      }
   }

	/**
	 * As with insert, getUpdateStatement leaves VariableValue out under special BLOB access and
	 * the bytes are written here after the row update.
	 */
	public synchronized void executeUpdate(DBConnection conn) throws SQLException {
		if (dirty) {
			super.executeUpdate(conn);
			if (tweak.isBlobAccessSpecial()) {
				// using update blob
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
    * The flag comes from the origin database's configuration; any lookup failure yields false.
    */
   protected boolean isAutoSave() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
				DODS.getDatabaseManager().
				findLogicalDatabase(
					get_OriginDatabase()
				)
			).getDatabaseConfiguration().getAutoSave();
		} catch (Exception ex) {
		}
		return flag;
   }
   
	/**
	 * Consulted by constructors and modifyDO; failures yield false.
	 */
	protected boolean isAutoSaveCreateVirgin() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
				DODS.getDatabaseManager().
				findLogicalDatabase(
					get_OriginDatabase()
				)
			).getDatabaseConfiguration().getAutoSaveCreateVirgin();
		} catch (Exception ex) {
		}
		return flag;
	}

   
	/**
	 * When true, constructors log DOs created without a transaction; failures yield false.
	 */
	protected boolean isTransactionCheck() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
				DODS.getDatabaseManager().
				findLogicalDatabase(
					get_OriginDatabase()
				)
			).getDatabaseConfiguration().getTransactionCheck();
		} catch (Exception ex) {
		}
		return flag;
	}   


	protected boolean isTransactionCaches() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
			   DODS.getDatabaseManager().
					findLogicalDatabase(
						get_OriginDatabase()
					)
			).getDatabaseConfiguration().getTransactionCaches();
		} catch (Exception ex) {
		}
		return flag;
	}     
   
    /**
     * When true, getDeleteStatement also matches the version; failures yield false.
     */
    protected boolean isDeleteCheckVersion() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
			   DODS.getDatabaseManager().
					findLogicalDatabase(
						get_OriginDatabase()
					)
			).getDatabaseConfiguration().getDeleteCheckVersion();
		} catch (Exception ex) {
		}
		return flag;
	} 
		   
	/**
	 * Read from the class default database rather than the origin database; failures yield false.
	 */
	protected static boolean isAllReadOnly() {
		boolean flag = false;
		try {
			flag = ((StandardLogicalDatabase)
			   DODS.getDatabaseManager().
					findLogicalDatabase(
						get_logicalDBName()
					)
			).getDatabaseConfiguration().isAllReadOnly();
		} catch (Exception ex) {
		}
		return flag;
	} 	  
    
    
	protected void checkLoad() throws DataObjectException {
		checkLoad(false);
	}
	   
	/**
	* Undo method. Undo changes made to a DO.
	* @exception DataObjectException if fails.
	*/
   
	public void undo() throws DataObjectException {
		// Requires a bound transaction. A DO deleted only in memory is undeleted; one already
		// deleted in the database gets a fresh copy of originalData with its version kept and
		// becomes virgin again; a changed DO gets its writable copy reset from originalData. With
		// auto-save the result is saved at once, and any failure becomes DataObjectException.
		try {
			if (null == transaction) {
				throw new DataObjectException("Error during Undo operation");
			}
			if (data != null || (data == null && isDeleted())) {
				int tempVersion = get_Version();
				if (isDeleted() && !isDeletedFromDatabase) {
					unDelete(transaction);
				} else if (isDeleted() && isDeletedFromDatabase) {
					data = ((ActivityDataBLOBDataStruct)originalData).duplicate();
					set_Version(tempVersion);
					persistent = false;
					deleted = false;
				isDeletedFromDatabase = false;
				if (isAutoSave()) {
				    save(transaction, false);
				}
				} else {
					data = ((ActivityDataBLOBDataStruct)originalData).duplicate();
					set_Version(tempVersion);
					if (isAutoSave()) {
				    save(transaction, false);
				}
				}
			}
		} catch (Exception ex) {
			throw new DataObjectException("Error during Undo operation");
		}
	}
   
	/**
	 * Saves immediately after a changed value when the database is configured for auto-save and
	 * the DO has a transaction; during initFromResultSet autoSaveAllowed blocks it.
	 */
	private void doAutoSave() throws DataObjectException {
		if (autoSaveAllowed && null != transaction && isAutoSave()) {
			try {
			save(transaction, false);
		} catch (Exception ex) {
			throw new DataObjectException("Error during transaction's writting data into database", ex);
		}
		}
	}
   
   /**
    * Keeps the OId and the version, raised by one when asked, and discards both structs; set_OId
    * then creates an empty originalData. For example, version 4 with incrementVersion true leaves
    * an empty DO at version 5.
    */
   public void dumpData(boolean incrementVersion) {
      ObjectId _oid = get_OId();
      int _version = get_Version() + (incrementVersion ? 1 : 0);
      data = null;
      originalData = null;
      set_OId(_oid);
      set_Version(_version);
   }
   
   /**
    * Discards the structs without changing the version and then loads the row again.
    */
   public void reloadData()
      throws SQLException, ObjectIdException, DataObjectException{
	dumpData(false);
	loadData();
	return;
   }

   /**
    * Null OId yields null. With JTA enabled and no transaction given, a new transaction is created
    * for the query; configuration errors are ignored and other failures printed. The query
    * requires a unique match.
    */
   private static ActivityDataBLOBDO publicCreateExisting(String _dbName, BigDecimal _oid, DBTransaction dbt)
      throws SQLException, ObjectIdException,
	DataObjectException, DatabaseManagerException {
	 if (null == _oid) return null;

	 if (null == _dbName)
	     _dbName = get_logicalDBName();
	 try {
		if(null == dbt && DODS.getDatabaseManager().getConfig().getBoolean("DB." + _dbName + ".JTA",
								DODS.getDatabaseManager().getConfig().getBoolean("defaults.JTA",false))){
			dbt = DODS.getDatabaseManager().createTransaction(_dbName);
		}	
	 } catch (ConfigException e) {
	 } catch (Exception e) {
		e.printStackTrace();
	 }

	 ActivityDataBLOBQuery qry = new ActivityDataBLOBQuery(dbt);
	 qry.setLogicalDatabase(_dbName);
	 qry.setQueryOId(new ObjectId(_oid));
	 qry.requireUniqueInstance();

	 try {
	     return qry.getNextDO();
	 } catch (NonUniqueQueryException nuqe) {
	     throw new DataObjectException("Query didn't give unique result.");
	 }
    }

    /**
     * equals and hashCode rely on __the_handle, so two DOs with the same OId string are equal
     * whatever their database.
     */
    public int hashCode() {
       return __the_handle.hashCode();
    }
    
	/**
	 * Writes the WebRowSet properties section; the command selects all columns when the row is
	 * loaded, otherwise only the OId and version columns, filtered by this handle and version.
	 */
	void writeXMLProperties(Writer w) throws DataObjectException {
		try {
				w.write("  <wrs:properties>\n");
				w.write("    <wrs:command>SELECT ");
				w.write((null != originalData && !get_DataStruct().isEmpty()) ? "*" :
				    (get_OIdColumnName() + ", " + get_versionColumnName()));
				w.write(" FROM "+tableName+" WHERE "+get_OIdColumnName()+"="+get_Handle()+" AND "+get_versionColumnName()+"="+get_Version()+"</wrs:command>\n");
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
			} catch (Exception e) {
				throw new DataObjectException("Writing of WebRowSet", e);
		}
	}

    /**
     * The document is built in a StringWriter first, so ow receives nothing if any part fails.
     */
    public void writeXML(Writer ow) throws DataObjectException {
	try {
	    Writer w = new StringWriter();
	    ActivityDataBLOBDataStruct.writeXMLhead(w);
	    writeXMLProperties(w);
	    ActivityDataBLOBDataStruct.writeXMLMetadata(w);
	    w.write("  <wrs:data>\n");
	    get_DataStruct().writeXMLData(w);
	    w.write("  </wrs:data>\n");
	    w.write("</wrs:webRowSet>\n");
	    ow.write(w.toString());
	} catch (DataObjectException e) {
	    throw e;
	} catch (Exception e) {
	    throw new DataObjectException("Writing of WebRowSet", e);
	}
    }
   
   public boolean equals(Object obj) {
      return (obj instanceof ActivityDataBLOBDO)
	  && __the_handle.equals(((ActivityDataBLOBDO)obj).__the_handle);
   }
   

	/**
	 * Resolves the foreign key once through ActivityDataWOBDO.ceInternal in this DO's transaction
	 * and keeps the result; a null key returns null without caching.
	 */
	public ActivityDataWOBDO getActivityDataWOB() throws DataObjectException {
		if (null == valueOfActivityDataWOB) {
			ObjectId fk = objectId_getActivityDataWOB();
			if (null != fk) {
		    	try {
					valueOfActivityDataWOB = ActivityDataWOBDO.ceInternal(fk, get_transaction());
				} catch (Exception e) {
				    throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO"+" with ObjectId:" + fk, e);
				}
			}
	    }
	    return valueOfActivityDataWOB;
	} 
   /**
    * Reads from the writable copy when one exists, after loading the row.
    */
   public ObjectId objectId_getActivityDataWOB() throws DataObjectException {
      checkLoad(false);
      return get_DataStruct().getActivityDataWOB();
   }

   public BigDecimal oid_getActivityDataWOB() throws DataObjectException {
	ObjectId ret = objectId_getActivityDataWOB();
	return (null == ret ? (BigDecimal)null : ret.toBigDecimal() );
   }
   
   /**
    * Resolves the stored key from originalData on every call, without caching the referenced DO.
    */
   public ActivityDataWOBDO originalData_getActivityDataWOB() throws DataObjectException {
      ActivityDataWOBDO ret = null;
      ObjectId fk = originalData_objectId_getActivityDataWOB();
      if (null != fk) {
	  try {
	      ret = ActivityDataWOBDO.ceInternal(fk, get_transaction());
	  } catch (Exception e) {
	      throw new DataObjectException("Failed to create referenced org.enhydra.shark.instancepersistence.data.ActivityDataWOBDO"+" with ObjectId:" + fk, e);
	  }
      }
      return ret;
   }
   public ObjectId originalData_objectId_getActivityDataWOB() throws DataObjectException {
      checkLoad(false);
      return ((ActivityDataBLOBDataStruct)originalData_get()).getActivityDataWOB();
   }
   public BigDecimal originalData_oid_getActivityDataWOB() throws DataObjectException {
	ObjectId ret = originalData_objectId_getActivityDataWOB();
	return (null == ret ? (BigDecimal)null : ret.toBigDecimal() );
   }
   public void setActivityDataWOB(ActivityDataWOBDO value) throws DataObjectException {
	  _setActivityDataWOB(value);
   }
   /**
    * A referenced DO bound to a different transaction is rejected when this DO also has one. The
    * cached reference is set after oid_setActivityDataWOB because that call clears it.
    */
   protected void _setActivityDataWOB(ActivityDataWOBDO value) throws DataObjectException {
	if(this.transaction != null && value != null && value.get_transaction() != null &&
		!value.get_transaction().equals(this.transaction)) {
			throw new DataObjectException("Referenced DO doesn't belong this transaction ");
	}
    oid_setActivityDataWOB((null != value ? value.get_OId() : (ObjectId) null));
	valueOfActivityDataWOB = value;
   }

   /**
    * markNewValue returns the value to store and sets colChanged; the flag is ORed so an earlier
    * unsaved change stays recorded until an update clears it, and auto-save runs only while the
    * column is marked changed.
    */
   public void oid_setActivityDataWOB(ObjectId value) throws DataObjectException {
      checkLoad(true);
      data.set_Empty(false);
      data.setActivityDataWOB(markNewValue(data.getActivityDataWOB(), value));
      changedActivityDataWOB |= colChanged;
      valueOfActivityDataWOB = null;
      if (changedActivityDataWOB) {
	  doAutoSave();
      }
   }
   /**
    * Null maps to a null key; an ObjectId construction failure becomes DataObjectException.
    */
   public void oid_setActivityDataWOB(BigDecimal value) throws DataObjectException {
      try {
         oid_setActivityDataWOB((null == value ? (ObjectId)null : new ObjectId(value)));
      }
      catch (DataObjectException e) {
         throw e;
      }
      catch (ObjectIdException e) {
	 throw new DataObjectException("Failed to set", e);
      }
   }
   /**
    * Same as the BigDecimal variant, building the ObjectId from its string form.
    */
   public void oid_setActivityDataWOB(String value) throws DataObjectException {
      try {
         oid_setActivityDataWOB((null == value ? (ObjectId)null : new ObjectId(value)));
      }
      catch (DataObjectException e) {
         throw e;
      }
      catch (ObjectIdException e) {
	 throw new DataObjectException("Failed to set", e);
      }
   }

	/**
	 * Reads the writable copy when present, after making sure the row is loaded.
	 */
	public byte[] getVariableValue() throws DataObjectException {
		  checkLoad(false);
		  return get_DataStruct().getVariableValue();
	}
	   
	   public byte[] originalData_getVariableValue() throws DataObjectException {
		  checkLoad(false);
		  return ((ActivityDataBLOBDataStruct)originalData_get()).getVariableValue();
	}
	
   public void setVariableValue(byte[] value) throws DataObjectException {
	  _setVariableValue(value);
   }
   /**
    * Same pattern as the key setter: writable copy, changed flag ORed in, auto-save on change.
    */
   protected void _setVariableValue(byte[] value) throws DataObjectException {
      checkLoad(true);
      data.set_Empty(false);
      data.setVariableValue(markNewValue(data.getVariableValue(), value));
      changedVariableValue |= colChanged;
      if (changedVariableValue) {
	  doAutoSave();
      }
   }
   
   public int getOrdNo() throws DataObjectException {
	  checkLoad(false);
	  return get_DataStruct().getOrdNo();
}
   
   public int originalData_getOrdNo() throws DataObjectException {
	  checkLoad(false);
	  return ((ActivityDataBLOBDataStruct)originalData_get()).getOrdNo();
}
   
    public void setOrdNo(int value) throws DataObjectException {
	  _setOrdNo(value);
   }
    /**
     * Same pattern as the other setters for the int column.
     */
    protected void _setOrdNo(int value) throws DataObjectException {
       checkLoad(true);
       data.set_Empty(false);
       data.setOrdNo(markNewValue(data.getOrdNo(), value));
       changedOrdNo |= colChanged;
       if (changedOrdNo) {
	   doAutoSave();
       }
   }
    
    /**
     * Evaluates a cache query condition against this DO by column index. For the foreign key, the
     * referenced DO's struct is compared, or null when there is none; unknown indexes and any
     * exception give false.
     */
    public boolean compareCond(Condition cond) {
	try {
            switch(cond.getColumnIndex()) {
            case COLUMN_ACTIVITYDATAWOB:
            if(getActivityDataWOB()!=null){
                    CoreDataStruct xDataStruct=getActivityDataWOB().get_DataStruct();
                    return QueryBuilder.compare(xDataStruct, cond.getValue(), cond.getOperator());
            }else return QueryBuilder.compare(getActivityDataWOB(), cond.getValue(), cond.getOperator());
            case COLUMN_VARIABLEVALUE:
             return QueryBuilder.compare(getVariableValue(), cond.getValue(), cond.getOperator());
            case COLUMN_ORDNO:
              return QueryBuilder.compare(getOrdNo(), cond.getValue(), cond.getOperator());
            default:
                return false;
            }
	} catch (Exception e) {
            return false;
	}
    }

   
	/**
	 * A null or empty name selects the database manager's default database.
	 */
	public static synchronized void setLogicalDBName(String logicalDbNameInConfFile) {
		if (null == logicalDbNameInConfFile || 0 == logicalDbNameInConfFile.length()) {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		} else	{
			logicalDbName= logicalDbNameInConfFile;
		}
	}
    
	/**
	 * Falls back to the default database on first use; synchronized with the setter.
	 */
	public static synchronized String get_logicalDBName() {
		if (logicalDbName == null) {
			logicalDbName = DODS.getDatabaseManager().getDefaultDB();
		}
		return logicalDbName;
	}
    
	/**
	 * The transaction gets the class database name; a failure is rethrown with a message naming
	 * the expected DatabaseManager configuration entries.
	 */
	public static DBTransaction createTransaction()  throws DatabaseManagerException, SQLException {
		try {
			DBTransaction ret = DODS.getDatabaseManager().createTransaction(get_logicalDBName());
			ret.setDatabaseName(get_logicalDBName());
			return ret;
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != get_logicalDBName()) {
				err = "ERROR: Could not create a DBTransaction.  ActivityDataBLOBDO.logicalDbName='"
					  + get_logicalDBName() + "'.  "
					  + "The application .conf file must list this name in "
					  + "DatabaseManager.Databases[], "
					  + "and there must be "
					  + "DatabaseManager.DB." + get_logicalDBName()
					  + " settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}

	public static DBQuery createQuery()  throws DatabaseManagerException, SQLException {
		try {
			return DODS.getDatabaseManager().createQuery(get_logicalDBName());
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != get_logicalDBName()) {
				err = "ERROR: Could not create a DBQuery.  ActivityDataBLOBDO.logicalDBName='"
					  + get_logicalDBName() + "'.  "
					  + "The application .conf file must list this name in "
					  + "DatabaseManager.Databases[], "
					  + "and there must be "
					  + "DatabaseManager.DB." + get_logicalDBName()
					  + " settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}


	/**
	 * A null transaction creates a query on the class logical database; otherwise the transaction
	 * creates it.
	 */
	public static DBQuery createQuery(DBTransaction trans)  throws DatabaseManagerException, SQLException {
		try {
			return (null == trans) ? createQuery() : trans.createQuery();
		} catch (DatabaseManagerException e) {
			String err = "";
			if (null != get_logicalDBName()) {
				err = "ERROR: Could not create a DBQuery.  ActivityDataBLOBDO.logicalDBName='"
					  + get_logicalDBName() + "'.  "
					  + "The application .conf file must list this name in "
					  + "DatabaseManager.Databases[], "
					  + "and there must be "
					  + "DatabaseManager.DB." + get_logicalDBName()
					  + " settings.";
			}
			throw new DatabaseManagerException(err, e);
		}
	}
   

   /**
    * Create DO from result set. 
    *
    *    @exception SQLException - if thrown while reading result set
    *    @exception ObjectIdException - if bad oid is found
    *    @exception DataObjectException - if DO cannot be created
    */
   protected ActivityDataBLOBDO(ResultSet rs)
	 throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	   // Same as the transactional constructor with no transaction.
	   this(rs, null);
   }

   /**
    * Create DO from result set within the given transaction. 
    *
    *    @exception SQLException - if thrown while reading result set
    *    @exception ObjectIdException - if bad oid is found
    *    @exception DataObjectException - if DO cannot be created
    */
   protected ActivityDataBLOBDO(ResultSet rs, DBTransaction dbTrans)
		throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		// Fills the DO from the current row, registers it in the transaction cache and, when a
		// transaction is given, locks it there.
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
		if(dbTrans!=null) {
			dbTrans.lockDO(this);
		}
	}
	
   /**
    * Fills this DO with the column values of the current row of the result set. 
    *
    *    @exception SQLException - if thrown while reading result set
    *    @exception ObjectIdException - if bad oid is found
    *    @exception DataObjectException - if DO cannot be filled
    */
   private void initFromResultSet(ResultSet rs)
	 throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
		// Auto-save is off while the setters below fill the writable copy, then the DO is marked
		// persistent and clean and syncStructs(false) promotes the copy and adds it to the shared
		// cache.
		autoSaveAllowed = false;
		if (null == get_DataStruct())
		originalData = new ActivityDataBLOBDataStruct();
		if (null == data) {
		data = ((ActivityDataBLOBDataStruct)originalData).duplicate();
		data.readOnly = false;
	}
		data.set_Empty(false);

		// The version column is read only when versioning is on.
		if (versioning) {
		set_Version(rs.getInt(get_versionColumnName()));
		}

		oid_setActivityDataWOB(rs.getBigDecimal("ActivityDataWOB"));

		// With special BLOB access the driver reads the bytes; otherwise getBytes reads them.
		if(tweak.isBlobAccessSpecial()){
		//using readBlob()
		setVariableValue(tweak.readBlob(rs,"VariableValue"));
		}else
		setVariableValue(rs.getBytes("VariableValue"));
	
		setOrdNo(rs.getInt("OrdNo"));

		setPersistent(true);
		markClean();
		syncStructs(false);
		autoSaveAllowed = true;
	}

	private static void initColumnsNameString(Boolean para){

	     if (para == null){
		  columnsNameString = "SHKActivityDataBLOBs.*";
	     }else {
		  columnsNameString = "";
		  String tName;
		  if ( para.booleanValue() ){
		       tName = "@T@_" + "SHKActivityDataBLOBs" + "_@@.";
		  }else{
		       tName = "@F@_" + "SHKActivityDataBLOBs" + "_@@.";
		  }
		  
		  String oidStr = get_OIdColumnName();
		  String verStr = get_versionColumnName();
		       
		  columnsNameString = 
		       columnsNameString + tName + oidStr + ", ";
		  
		  if (versioning) {
			   columnsNameString += tName + verStr + ", ";
		  } 
		  					
		       columnsNameString = 
			    columnsNameString + tName + "ActivityDataWOB" + 				       ", ";
		       columnsNameString = 
			    columnsNameString + tName + "VariableValue" + 				       ", ";
		       columnsNameString = 
			    columnsNameString + tName + "OrdNo" + 				       ", ";		       
		       
		  if (versioning) {
			   columnsNameString += tName + verStr;
		  } else {
			   columnsNameString = columnsNameString.substring(0, columnsNameString.length() - 2);
		  } 
	     }
	}
   /**
    * Refused once the row was deleted. Columns are ActivityDataWOB, VariableValue, OrdNo, the OId
    * only for identity type 1, and the version. Under special BLOB access the VariableValue slot
    * is the literal empty_blob() and takes no parameter, so later indexes shift down by one.
    */
   public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException {
	if(isDeletedFromDatabase) {
		throw new DBRowUpdateException("Object " + get_OId() + " is already deleted");
	}

      PreparedStatement stmt = null;

      String stmtStr =
	    "insert into " + tableName
	    + " ( ActivityDataWOB" + ", VariableValue" + ", OrdNo" + " "
	    + (objectIdentityType() == 1 ? ", " + get_OIdColumnName() : " ")
	    + ", " + get_versionColumnName() + " )";

	if (objectIdentityType() == 1) {
		stmtStr += " values ( ?, "
			+ (tweak.isBlobAccessSpecial()?"empty_blob()":"?")
			+ ", ?, ?, ?)";
	} else {
		stmtStr += " values ( ?, "
			+ (tweak.isBlobAccessSpecial()?"empty_blob()":"?")
			+ ", ?, ?)";
	}

      if (objectIdentityType() == 2)
	  stmt = ((ExtendedDBConnection)conn).prepareStatement(stmtStr, true);
      else
	  stmt = conn.prepareStatement(stmtStr);

      // param holds the next parameter index, advanced by each setPrepStmtParam call. For identity
      // type 1 without special BLOB access the order is 1 key, 2 bytes, 3 OrdNo, 4 OId, 5 version.
      int[] param = new int[1];
      param[0] = 1;

      try {
	  // If a referenced DO is cached, its current OId is copied into the key first, so the bound
	  // key matches it at statement time.
	  if (null != valueOfActivityDataWOB) oid_setActivityDataWOB(valueOfActivityDataWOB.get_OId().toBigDecimal());
	  setPrepStmtParam_BigDecimal(stmt, param, oid_getActivityDataWOB());
	  if(!tweak.isBlobAccessSpecial()){
    	  setPrepStmtParam_bytes(stmt,param,getVariableValue());
	  }
	  setPrepStmtParam_int(stmt, param, getOrdNo());

	  if (objectIdentityType() == 1)
	      setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());

	  setPrepStmtParam_int(stmt, param, get_NewVersion());
      } catch (Exception e) {
	  throw new SQLException("Data Object error: " + e.getMessage());
      }

      // Counted when the statement is built, not when it runs.
      statistics.incrementInsertNum();

      return stmt;
   }
   
   /**
    * Set lock to DO.
    */
   public void doCheck(boolean value) {
       _lockDO = value;
   }
   
	/**
	* Locks ActivityDataBLOBDO for this transaction.
	*/
	public void doLock() throws SQLException {
		// Only with a transaction: the lock keeps the version unchanged, and _lockDO is restored
		// to its previous value after lockDO returns.
		if(null != transaction) {
		      incrementVersionToo=false;
		      boolean _ol = _lockDO;
		      _lockDO = true;
		      transaction.lockDO(this);
		      _lockDO = _ol;
		}
	}
	
	/**
	* Locks and updates ActivityDataBLOBDO for this transaction.
	*/
	public void doTouch() throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
		// Only with a transaction: makes a writable copy, marks the DO changed and locks it with a
		// version increment.
		if(null != transaction) {
			checkLoad(true);
			markNewValue();
			incrementVersionToo=true;
			boolean _ol = _lockDO;
			_lockDO = true;
			transaction.lockDO(this);
			_lockDO = _ol;
		}
	}
   
	/**
	 * Runs only when _lockDO is set. Issues UPDATE setting the version where OId and the current
	 * version match; for example, at version 7 with incrementVersionToo it sets 8 where the
	 * version is 7 and then sets the local version to 8.
	 */
	public void executeLockingStatement(DBConnection conn) throws SQLException {
	        if(!_lockDO) return;
	
		StringBuffer updateStmt = new StringBuffer();
		PreparedStatement stmt = null;
	
		if(isDeletedFromDatabase) {
			throw new SQLException("SHKActivityDataBLOBs (" + get_OId() + ") is already deleted, " +
								"cannot lock it.");
		}
	
		int[] param = new int[1];
		param[0] = 1;
	
		// We want to use prepared SQL statements
		try{
			updateStmt.append("Update " + tableName + " set ");
			updateStmt.append(get_versionColumnName()+" = ? ");
			updateStmt.append(" where " + get_OIdColumnName() + " = ? and " +
							get_versionColumnName() + " = ?");
			stmt = conn.prepareStatement(updateStmt.toString());
			//just update version
			setPrepStmtParam_int(stmt,param,get_Version()+(incrementVersionToo?1:0));
			//where
			setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
			setPrepStmtParam_int(stmt, param, get_Version());
		
			if(stmt != null) {
				conn.executeUpdate(stmt, "execute update");
				if(incrementVersionToo) {
					set_Version(get_Version()+1);
				}
			}
			} catch (Exception e) {
							e.printStackTrace();
				throw new SQLException("Data Object error: "+e.getMessage());
			}
	}
   
   /**
    * Needs the writable copy, which any setter creates. The copy's version is raised first, so the
    * SET clause binds the new version and the WHERE clause binds it minus one. For example, at
    * version 3 with only OrdNo changed it binds 4, the OrdNo, the OId and 3.
    */
   public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException {
      StringBuffer updateStmt = new StringBuffer();
	if(isDeletedFromDatabase) {
		throw new SQLException("Object " + get_OId() + " is already deleted");
	}
      data.set_Version(get_Version()+1);
      int[] param = new int[1];
      param[0] = 1;
      // We want to use prepared SQL statements
      PreparedStatement stmt;
      try{
      updateStmt.append("Update " + tableName + " set ");
      updateStmt.append(get_versionColumnName()+" = ? ");
      if (changedActivityDataWOB) {
      updateStmt.append(", ActivityDataWOB = ? ");
      }
      // Under special BLOB access VariableValue is never part of the UPDATE; executeUpdate writes
      // it afterwards.
      if(!tweak.isBlobAccessSpecial()){

     if (changedVariableValue) {
      updateStmt.append(", VariableValue = ? ");
      }
      }

      if (changedOrdNo) {
      updateStmt.append(", OrdNo = ? ");
      }
      updateStmt.append(" where " + get_OIdColumnName() + " = ? and " +
               get_versionColumnName() + " = ?");
      stmt = conn.prepareStatement(updateStmt.toString());
      setPrepStmtParam_int(stmt,param,get_Version());


      // Each included column's flag is cleared right after binding, so the next update leaves it
      // out unless it changes again.
      if (changedActivityDataWOB) {
	  if (null != valueOfActivityDataWOB) oid_setActivityDataWOB(valueOfActivityDataWOB.get_OId().toBigDecimal());
	  setPrepStmtParam_BigDecimal(stmt, param, oid_getActivityDataWOB());
	  changedActivityDataWOB = false;
      }

      if(!tweak.isBlobAccessSpecial()){

      if (changedVariableValue) {
       setPrepStmtParam_bytes(stmt, param, getVariableValue());
      changedVariableValue = false;
      }
      }

      if (changedOrdNo) {
       setPrepStmtParam_int(stmt, param, getOrdNo());
      changedOrdNo = false;
      }

      setPrepStmtParam_BigDecimal(stmt, param, get_OId().toBigDecimal());
      setPrepStmtParam_int(stmt, param, get_Version()-1);
      } catch (Exception e) {
              e.printStackTrace();
      throw new SQLException("Data Object error: "+e.getMessage());
      }
	statistics.incrementUpdateNum();
	return stmt;
   }
   /**
    * With version checking the delete matches OId and version, otherwise the OId only.
    * isDeletedFromDatabase is set when the statement is built, which blocks later inserts, updates
    * and locks.
    */
   public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
   	String sql="";
	if (isDeleteCheckVersion()) {
			   sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ? and " + get_versionColumnName() + " = ?";
	} else {
		sql = "delete from " + tableName + " where " + get_OIdColumnName() + " = ?";
	}
	PreparedStatement stmt = conn.prepareStatement(sql);
	stmt.setBigDecimal(1, get_OId().toBigDecimal());
	if (isDeleteCheckVersion()) {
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
    * Each indent level adds ". ", so indentCount 2 gives ". . ". Field values are printed only for
    * a loaded DO.
    */
   public String toString(int indentCount) {
      String indent = "";
      for (int i = 0; i < indentCount; i ++) {
	  indent += ". ";
      }
      StringBuffer sb = new StringBuffer();
      sb.append(indent + "ActivityDataBLOBDO:");
      ObjectId oid = get_OId();
      String id = "virgin";
      if(null != oid) {
	  id = oid.toString();
      }
      sb.append(" OID="+id+",VERSION="+get_Version());
   if(isLoaded())
   {
   	sb.append("\n" + indent + "ActivityDataWOB=" + get_DataStruct().getActivityDataWOB());
   	sb.append("\n" + indent + "VariableValue=" + get_DataStruct().getVariableValue());
   	sb.append("\n" + indent + "OrdNo=" + get_DataStruct().getOrdNo());
	sb.append("\n" + indent + "SUPER="+super.toString(indentCount));
   }
	return sb.toString();
   }
 
   /**
    * No reference checks are made before commit or delete.
    */
   protected void okToCommit() throws RefAssertionException {
   }

   protected void okToDelete() throws RefAssertionException {
   }
   
   /**
    * Save this object to database. Use database transaction.
    *    @exception SQLException - if thrown for any reason
    */
   public void commit()
       throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
       	      DBRowUpdateException, QueryException {
       // Delegates with a null transaction, so the bound transaction is used or a new one is
       // created and committed.
       commit(null);
   }

   /**
    * Save this object to database.
    *
    * @param dbt - the transaction for update.  
    * 	If null, the DO's own transaction is used, or a new one is created and committed.
    * @exception SQLException - if thrown for any reason
    */
   public void commit(DBTransaction dbt)
       throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
       	      DBRowUpdateException, QueryException {
	// A read-only table configuration rejects every DML call up front.
	if (cache.getTableConfiguration().isReadOnly()) {
		throw new AssertionDataObjectException("ActivityDataBLOBDO's cache is read-only. Therefore, DML opertions are not allowed.");
	}
       // A given transaction must match the one the DO is bound to. With none given, the bound one
       // is used, or a new one on the origin database is created, committed and released here.
       DBTransaction dbtlocal = dbt;
       boolean needToCommit = false;
       try {
           if (dbtlocal == null) {
               if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
		    dbtlocal.setDatabaseName(get_OriginDatabase());
                   needToCommit=true;
               } else {
               	   dbtlocal = transaction;
               }
           } else {
           	   if(get_transaction() != null && !(get_transaction().equals(dbt))) {
			throw(new DatabaseManagerException("DO doesn't belong this transaction."));
           	   }
		}
           modifyDO(dbtlocal, false);
           if(needToCommit)
               dbtlocal.commit();
        } catch (DataObjectException e) {
            modifyDO(dbt, false);
            return;
        } catch (SQLException sqle) {
                StringBuffer message = new StringBuffer("Failed to commit DO: ");
                
                message.append(sqle.getMessage());
                
                // Only a transaction created here is rolled back; a rollback failure is prepended
                // to the message.
                if (needToCommit)
                    try {
                        dbtlocal.rollback();
                    } catch (SQLException sqle2) {
                        message.insert(0, "\n");
                        message.insert(0, sqle2.getMessage());
                        message.insert(0, "Rollback failed: ");
                    }
                
               throw new SQLException( message.toString());
            
        
       } finally {
           if (needToCommit) {
               dbtlocal.release();
           }
       }
   }

	/**
	* Save this object and components to database. Use database transaction. 
	*    @exception SQLException - if thrown for any reason
	*/
	public void save()
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			// Saves with references, so a dirty referenced ActivityDataWOBDO is saved first.
			save(get_transaction(), true);
	}

	/** 
	* Save this object and/or components to database. Use database transaction. 
	* @param references save also related objects
	*   @exception SQLException - if thrown for any reason
	*/
	public void save(boolean references)
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			save(get_transaction(), references);
	}

	/**
	* Save this object into the database using dbt as a DBTransaction.
	* @param dbt transaction for (dbt == null) a new transaction will be created and then committed
	* @exception SQLException - if thrown for any reason
	* @exception DatabaseManagerException if the wrong transaction is passed to save().
	*/

	public void save(DBTransaction dbt)
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			save(dbt, true);
	}

	/**
	* Save this object into the database using dbt as a DBTransaction.
	*
	* @param dbt transaction for (dbt == null) a new transaction will be created and then committed
	* @param references save also related objects
	* @exception SQLException if thrown for any reason.
	* @exception DatabaseManagerException if the wrong transaction is passed to save().
	*/
   public void save(DBTransaction dbt, boolean references)
       throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
       	      DBRowUpdateException, QueryException {
		// Same transaction handling as commit(dbt), passing the references flag on to modifyDO.
		if (cache.getTableConfiguration().isReadOnly()) {
		   throw new AssertionDataObjectException("ActivityDataBLOBDO's cache is read-only. Therefore, DML opertions are not allowed.");
		}
       DBTransaction dbtlocal = dbt;
       boolean needToCommit = false;
       try {
           if (dbtlocal == null) {
               if (get_transaction() == null) {
                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
			dbtlocal.setDatabaseName(get_OriginDatabase());
                   needToCommit=true;
           	   } else {
			   dbtlocal = transaction;
           	   }
           } else {
           	   if(get_transaction() != null && !(get_transaction().equals(dbt))) {
			throw(new DatabaseManagerException("DO doesn't belong this transaction."));
           	  }
           }
           modifyDO(dbtlocal, false, references);
           if(needToCommit)
                dbtlocal.commit();
        } catch (DataObjectException e) {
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


	/**
	* Removes this object from database. Use database transaction. 
	* @exception SQLException - if thrown for any reason
	*/
	public void delete()
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			// Delete through the bound transaction as the root of the delete.
			delete(get_transaction(), true);
	}
	
	/** 
	* Removes this object from database. Use database transaction. 
	* @param dbt transaction for (dbt == null) a new transaction will be 
	* created and then committed 
	* @exception SQLException - if thrown for any reason
	*/
	public void delete(DBTransaction dbt)
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			delete(dbt, true);
	}

	/** 
	* UN Removes this object from database. Use database transaction. 
	* @exception SQLException - if thrown for any reason
	*/
	public void unDelete()
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			unDelete(get_transaction());
	}
	
	/**
	 * rootDO decides whether modifyDO resets the transaction's deleted-DO list after this delete.
	 */
	public void delete(DBTransaction dbt, boolean rootDO)
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			isRootDeleteNode = rootDO;
		if (cache.getTableConfiguration().isReadOnly()) {
		   throw new AssertionDataObjectException("ActivityDataBLOBDO's cache is read-only. Therefore, DML opertions are not allowed.");
		}
	       DBTransaction dbtlocal = dbt;
	       boolean needToCommit = false;
	       try {
	           if (dbtlocal == null) {
	               if (get_transaction() == null) {
	                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
					dbtlocal.setDatabaseName(get_OriginDatabase());
	                   needToCommit=true;
	           	   } else {
				   dbtlocal = transaction;
	           	   }
	           } else {
	           	   if(get_transaction() != null && !(get_transaction().equals(dbtlocal))) {
					throw(new DatabaseManagerException("DO doesn't belong this transaction."));
	            	  }
	           }
	           modifyDO(dbtlocal, true);
	           if(needToCommit)
	                dbtlocal.commit();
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

	/**
	 * Clears the deleted marks and makes the DO virgin so modifyDO inserts the row again; a
	 * DataObjectException restores the deleted state.
	 */
	public void unDelete(DBTransaction dbt)
	throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
		if (cache.getTableConfiguration().isReadOnly()) {
		   throw new AssertionDataObjectException("ActivityDataBLOBDO's cache is read-only. Therefore, DML opertions are not allowed.");
		}
	       DBTransaction dbtlocal = dbt;
	       boolean needToCommit = false;
	        try {
	           if (dbtlocal == null) {
	               if (get_transaction() == null) {
	                    dbtlocal = DODS.getDatabaseManager().createTransaction(get_OriginDatabase());
						dbtlocal.setDatabaseName(get_OriginDatabase());
	                   needToCommit=true;
	               } else {
				   dbtlocal = transaction;
	               }
	           } else {
	           	   if(get_transaction() != null && !(get_transaction().equals(dbtlocal))) {
					throw(new DatabaseManagerException("DO didn't belong this transaction."));
	           	  }
	           }
			   setDeleted(false);
			isDeletedFromDatabase = false;
			persistent = false;
	           modifyDO(dbtlocal, false);
	           if(needToCommit)
	                dbtlocal.commit();
			isDeletedFromDatabase = false;
	        } catch (DataObjectException e) {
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

     protected void okToCommitActivityDataWOB(ActivityDataWOBDO member) throws RefAssertionException {
     }
     protected void okToDeleteActivityDataWOB(ActivityDataWOBDO member) throws RefAssertionException {
     }
     /**
      * Save or delete objects/components from database.
      *
      * dbt a database transaction
      * delete if to delete only
      *    @exception SQLException - if thrown for any reason.
      *    @see #save saves/inserts <code>this</code> object and all 
      *               other objects this object depends on from the database.
      *    @see #commit commits <code>this</code> object and all 
      *               other objects this object depends on
      *               to the database.
      */
     protected void modifyDO(DBTransaction dbt, boolean delete)
	 throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
			// Defaults to also saving references.
			modifyDO(dbt, delete, true);
	}
  
      /**
       * Runs the okToDelete or okToCommit hook and picks the transaction like save does. A delete
       * is registered with the transaction and queued; otherwise the referenced ActivityDataWOBDO
       * must exist, and a dirty one is saved first in the same transaction. Finally the row is
       * updated if persistent or inserted if not.
       */
      protected void modifyDO(DBTransaction dbt, boolean delete, boolean references)
	 throws SQLException, DatabaseManagerException, DataObjectException, RefAssertionException,
			DBRowUpdateException, QueryException {
		if(delete) {
			okToDelete();
		} else {
			okToCommit();
		}
           boolean ownTransaction = false;

           try {
	       if (null == dbt) {
		   if (null == get_transaction()) {
		       DatabaseManager dbm = DODS.getDatabaseManager();
		       dbt = dbm.createTransaction(get_OriginDatabase());
				dbt.setDatabaseName(get_OriginDatabase());
		       ownTransaction = true;
		   } else {
			dbt = transaction;
		   }
	       } else {
	       		  if(get_transaction() != null && !(get_transaction().equals(dbt))) {
				throw(new DatabaseManagerException("DO doesn't belong this transaction."));
               		}
		}
    	              if (null == dbt)
	                   throw new DatabaseManagerException("DatabaseManager."+
	                       "createTransaction returned null.");
	
				// Deletes add this DO to the transaction's deleted list before dbt.delete queues
				// it.
				if(delete) {
				   _tr_(dbt).addDeletedDO(this);
				} else if(references) {
				ActivityDataWOBDO ActivityDataWOB_DO = getActivityDataWOB();
				if(null == ActivityDataWOB_DO || equals(ActivityDataWOB_DO)) {
					throw(new RefAssertionException("Cannot commit ActivityDataBLOBDO ( " + toString() + " ) because ActivityDataWOB is not allowed to be null."));
				}
				// This DO's dirty flag is cleared while the referenced DO is saved, so it is not
				// added to the transaction twice, and is restored with markNewValue afterwards.
				if(ActivityDataWOB_DO.isDirty()) {
					boolean tmpDirty = true;
					if(isDirty()) {
						// remove dirty flag
						// to prevent DO being added
						// to a transaction more than once
						markClean();
						tmpDirty = false;
		           		}
		           		okToCommitActivityDataWOB(ActivityDataWOB_DO);
                		if(!getConfigurationAdministration().getTableConfiguration().isReadOnly()) {
		               		ActivityDataWOB_DO.save(dbt);
				   	if(!tmpDirty) {
					   // restore dirty flag
						markNewValue();
				   	}
                		}
	            }
		}
	
	        if (delete) {
	        	dbt.delete(this);
				setDeleted(true);
					if(isRootDeleteNode) {
						_tr_(dbt).resetDeletedDOs();
					}
	        } else if(isLoaded()||isAutoSaveCreateVirgin()) {
		       if(isPersistent()) {
		                dbt.update(this);
		       } else {
		           dbt.insert(this);
		       }
	           }
	        if(ownTransaction)
	            dbt.commit();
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
    * Sets every column's changed flag at once: false after a sync or insert, true to mark all
    * columns changed.
    */
   private void changedFlags_set(boolean value) {
      changedActivityDataWOB = value;
      changedVariableValue = value;
      changedOrdNo = value;
   }

	static Class stringClass;
	/**
	 * A missing class becomes NoClassDefFoundError with the original exception as its cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
