// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.enhydra.dods.DODS;
import org.enhydra.dods.exceptions.CacheObjectException;
import org.enhydra.dods.statistics.CacheStatistics;
import org.enhydra.dods.statistics.Statistics;

/**
 * The default cache of a DO class: its table's data structs by cache handle, and the results of
 * its simple, complex and multi-join queries by logical database and query id. Each of the four
 * caches has a maximum size (0 holds nothing, a negative size is unlimited); past a positive
 * size the entry used longest ago goes.
 *
 * <p>The cache section "DB.&lt;db&gt;.&lt;table&gt;.cache" of the config sets, where present:
 * <pre>
 * maxCacheSize              0     data structs (0: no caching; negative: unlimited)
 * maxSimpleCacheSize        0     simple queries
 * maxComplexCacheSize       0     complex queries
 * maxMultiJoinCacheSize     0     multi-join queries
 * initialQueryCache         none  rows loaded when the cache is refreshed: "*" for all, or a
 *                                 WHERE condition
 * initialDSCacheSize        0     at most that many rows loaded then (0: the maximum size)
 * initialCacheFetchSize     0     fetch size of that load (0: the query's own)
 * queryTimeoutCacheInit     0     its query timeout (seconds; 0: the query's own)
 * queryTimeLimitCacheInit   0     its time limit (milliseconds; 0: the query's own)
 * maxExecuteTimeCacheInit   0     its logged execute time (milliseconds; 0: the query's own)
 * asynchLoadPriority        -1    negative: the cache is loaded when the DO class starts
 * synchLoadRowCountLimit    0     from this many rows on, an asynchronous load is asked for
 * simpleCacheRowCountLimit  0     from this many rows on, the simple query cache is not used
 * cachePercentage           -1    -1: queries read whole rows; 0: they read OIds and take the
 *                                 rows from the cache; p: they do so once more than p*100
 *                                 percent of the lookups in the data-struct cache were hits
 * </pre>
 * The table section "DB.&lt;db&gt;.&lt;table&gt;" is read by {@link TableConfiguration}.
 *
 * <p>The cache is full, that is, it holds the whole table and goes on holding it, when its
 * maximum size is unlimited and its initial query loads every row ("*").
 */
public class QueryCacheImpl extends QueryCache {

    private static final int DATA_STRUCTS = 0;
    private static final int SIMPLE = 1;
    private static final int COMPLEX = 2;
    private static final int MULTI_JOIN = 3;

    private TableConfiguration tableConfiguration = new TableConfiguration();
    private final Admin[] admins = new Admin[4];
    /** The data structs by cache handle, the one used longest ago first. */
    private final Map dataStructs;
    /** The query items of the simple, complex and multi-join caches (index 0 unused). */
    private final Map[] queries = new Map[4];
    private final Statistics statistics;
    private final Set invisible = new HashSet();
    private boolean full = false;

    private String initialQueryCache = null;
    private int initialDSCacheSize = 0;
    private int initialCacheFetchSize = 0;
    private int queryTimeoutCacheInit = 0;
    private int queryTimeLimitCacheInit = 0;
    private int maxExecuteTimeCacheInit = 0;
    private int asynchLoadPriority = -1;
    private int synchLoadRowCountLimit = 0;
    private int simpleCacheRowCountLimit = 0;
    private double cachePercentage = -1.0;

    public QueryCacheImpl() {
        CacheStatistics[] cacheStatistics = new CacheStatistics[4];
        for (int i = 0; i < 4; i++) {
            admins[i] = new Admin(i);
            cacheStatistics[i] = new CacheStatistics();
        }
        statistics = new Statistics(cacheStatistics);
        dataStructs = Collections.synchronizedMap(new BoundedMap(admins[DATA_STRUCTS]));
        for (int i = SIMPLE; i <= MULTI_JOIN; i++) {
            queries[i] = new BoundedMap(admins[i]);
        }
    }

    /**
     * Entries in the order of their last use; past a positive maximum size the entry used
     * longest ago goes.
     */
    private static class BoundedMap extends LinkedHashMap {
        private final Admin admin;

        BoundedMap(Admin admin) {
            super(16, 0.75f, true);
            this.admin = admin;
        }

        protected boolean removeEldestEntry(Map.Entry eldest) {
            int max = admin.maxCacheSize;
            return max > 0 && size() > max;
        }
    }

    /** The administration of one of the four caches. */
    private class Admin extends CacheAdministration {
        private final int type;
        int maxCacheSize = 0;

        Admin(int type) {
            this.type = type;
        }

        public int getMaxCacheSize() {
            synchronized (QueryCacheImpl.this) {
                return isDisabled() ? 0 : maxCacheSize;
            }
        }

        void setMaxCacheSize(int size) {
            synchronized (QueryCacheImpl.this) {
                maxCacheSize = size;
                trim(type);
            }
        }

        public int getCacheSize() {
            synchronized (QueryCacheImpl.this) {
                return (type == DATA_STRUCTS) ? dataStructs.size() : queries[type].size();
            }
        }

        public void refresh() {
            synchronized (QueryCacheImpl.this) {
                if (type == DATA_STRUCTS) {
                    dataStructs.clear();
                } else {
                    queries[type].clear();
                }
            }
        }

        /**
         * Switching the data-struct cache off switches the query caches off with it, as their
         * results are found through it.
         */
        public void disable() {
            synchronized (QueryCacheImpl.this) {
                if (type == DATA_STRUCTS) {
                    disabled = true;
                    dataStructs.clear();
                    for (int i = SIMPLE; i <= MULTI_JOIN; i++) {
                        queries[i].clear();
                    }
                } else {
                    queryDisabled[type] = true;
                    queries[type].clear();
                }
            }
        }

        public void enable() {
            synchronized (QueryCacheImpl.this) {
                if (type == DATA_STRUCTS) {
                    disabled = false;
                } else {
                    queryDisabled[type] = false;
                }
            }
        }
    }

    private boolean disabled = false;
    private final boolean[] queryDisabled = new boolean[4];

    /** Drops entries past a positive maximum size, or all of them for size 0. */
    private synchronized void trim(int type) {
        Map map = (type == DATA_STRUCTS) ? dataStructs : queries[type];
        int max = admins[type].maxCacheSize;
        if (max == 0) {
            map.clear();
        } else if (max > 0) {
            synchronized (map) {
                java.util.Iterator it = map.keySet().iterator();
                int excess = map.size() - max;
                while (excess-- > 0 && it.hasNext()) {
                    it.next();
                    it.remove();
                }
            }
        }
    }

    /** True when the cache of this type takes new entries. */
    private synchronized boolean holds(int type) {
        if (disabled || admins[type].maxCacheSize == 0) {
            return false;
        }
        return type == DATA_STRUCTS || !queryDisabled[type];
    }

    public DataStructCache newInstance() {
        return new QueryCacheImpl();
    }

    public synchronized void readConfiguration(Config tableConfig, Config cacheConfig, String dbName)
        throws CacheObjectException {
        TableConfiguration tc = new TableConfiguration();
        try {
            tc.readConfiguration(tableConfig);
            if (cacheConfig != null) {
                admins[DATA_STRUCTS].maxCacheSize = cacheConfig.getInt("maxCacheSize", 0);
                admins[SIMPLE].maxCacheSize = cacheConfig.getInt("maxSimpleCacheSize", 0);
                admins[COMPLEX].maxCacheSize = cacheConfig.getInt("maxComplexCacheSize", 0);
                admins[MULTI_JOIN].maxCacheSize = cacheConfig.getInt("maxMultiJoinCacheSize", 0);
                initialQueryCache = cacheConfig.getString("initialQueryCache", null);
                initialDSCacheSize = cacheConfig.getInt("initialDSCacheSize", 0);
                initialCacheFetchSize = cacheConfig.getInt("initialCacheFetchSize", 0);
                queryTimeoutCacheInit = cacheConfig.getInt("queryTimeoutCacheInit", 0);
                queryTimeLimitCacheInit = cacheConfig.getInt("queryTimeLimitCacheInit", 0);
                maxExecuteTimeCacheInit = cacheConfig.getInt("maxExecuteTimeCacheInit", 0);
                asynchLoadPriority = cacheConfig.getInt("asynchLoadPriority", -1);
                synchLoadRowCountLimit = cacheConfig.getInt("synchLoadRowCountLimit", 0);
                simpleCacheRowCountLimit = cacheConfig.getInt("simpleCacheRowCountLimit", 0);
                String percentage = cacheConfig.getString("cachePercentage", null);
                if (percentage != null) {
                    try {
                        cachePercentage = Double.parseDouble(percentage);
                    } catch (NumberFormatException e) {
                        throw new ConfigException("Config key cachePercentage is not a number: " + percentage);
                    }
                }
            }
        } catch (ConfigException e) {
            throw new CacheObjectException("Cache configuration of database " + dbName + ": " + e.getMessage());
        }
        tableConfiguration = tc;
        for (int i = DATA_STRUCTS; i <= MULTI_JOIN; i++) {
            trim(i);
        }
    }

    public TableConfiguration getTableConfiguration() {
        return tableConfiguration;
    }

    public CacheAdministration getCacheAdministration(int type) {
        if (type < DATA_STRUCTS || type > MULTI_JOIN) {
            return null;
        }
        return admins[type];
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void refreshStatistics() {
        statistics.clear();
    }

    public synchronized boolean isDisabled() {
        return disabled;
    }

    public synchronized void checkFull() {
        full = admins[DATA_STRUCTS].maxCacheSize < 0 && "*".equals(initialQueryCache);
    }

    public synchronized boolean isFull() {
        return full && !disabled;
    }

    /**
     * Query results are kept with their query's conditions and read back through the data
     * structs, so a query cache is always kept (level 2); its maximum sizes say what it holds.
     */
    public int getLevelOfCaching() {
        return 2;
    }

    public String getInitialQueryCache() {
        return initialQueryCache;
    }

    public int getInitialDSCacheSize() {
        return initialDSCacheSize;
    }

    public int getInitialCacheFetchSize() {
        return initialCacheFetchSize;
    }

    public synchronized int getAsynchLoadPriority() {
        return asynchLoadPriority;
    }

    synchronized void setAsynchLoadPriority(int asynchLoadPriority) {
        this.asynchLoadPriority = asynchLoadPriority;
    }

    public double getCachePercentage() {
        return cachePercentage;
    }

    public int getQueryTimeoutCacheInit() {
        return queryTimeoutCacheInit;
    }

    public int getQueryTimeLimitCacheInit() {
        return queryTimeLimitCacheInit;
    }

    public int getMaxExecuteTimeCacheInit() {
        return maxExecuteTimeCacheInit;
    }

    public int getSimpleCacheRowCountLimit() {
        return simpleCacheRowCountLimit;
    }

    public int getSynchLoadRowCountLimit() {
        return synchLoadRowCountLimit;
    }

    // ---------------------------------------------------------------- data structs

    public Map getCacheContent() {
        return dataStructs;
    }

    public synchronized CoreDataStruct getDataStructByHandle(String cacheHandle) {
        CacheStatistics stat = statistics.getCacheStatistics(DATA_STRUCTS);
        stat.incrementCacheAccessNum(1);
        if (cacheHandle == null || invisible.contains(cacheHandle)) {
            return null;
        }
        CoreDataStruct data = (CoreDataStruct) dataStructs.get(cacheHandle);
        if (data != null) {
            stat.incrementCacheHitsNum(1);
        }
        return data;
    }

    public synchronized CoreDataStruct addDataStruct(CoreDataStruct data) {
        if (data == null || !holds(DATA_STRUCTS)) {
            return null;
        }
        try {
            dataStructs.put(data.get_CacheHandle(), data);
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    /**
     * A row written to the database may now belong to query results that did not hold it, or
     * no longer belong to ones that did: every cached query result of the table goes.
     */
    public synchronized CoreDataStruct updateDataStruct(CoreDataStruct data) {
        if (data == null) {
            return null;
        }
        for (int i = SIMPLE; i <= MULTI_JOIN; i++) {
            queries[i].clear();
        }
        return addDataStruct(data);
    }

    /**
     * A row deleted from the database leaves the cache and every cached query result, which is
     * then marked modified.
     */
    public synchronized CoreDataStruct deleteDataStruct(CoreDataStruct data) {
        if (data == null) {
            return null;
        }
        String cacheHandle;
        try {
            cacheHandle = data.get_CacheHandle();
        } catch (Exception e) {
            return null;
        }
        for (int i = SIMPLE; i <= MULTI_JOIN; i++) {
            for (Object o : queries[i].values()) {
                QueryCacheItem item = (QueryCacheItem) o;
                if (item.removeCacheHandle(cacheHandle)) {
                    item.setModifiedQuery(true);
                }
            }
        }
        invisible.remove(cacheHandle);
        return (CoreDataStruct) dataStructs.remove(cacheHandle);
    }

    public synchronized CoreDataStruct removeDataStruct(CoreDataStruct data) {
        if (data == null) {
            return null;
        }
        try {
            return removeDataStruct(data.get_CacheHandle());
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized CoreDataStruct removeDataStruct(String cacheHandle) {
        if (cacheHandle == null) {
            return null;
        }
        return (CoreDataStruct) dataStructs.remove(cacheHandle);
    }

    // ---------------------------------------------------------------- queries

    public QueryCacheItem newQueryCacheItemInstance(String dbName) {
        return new QueryCacheItem(dbName);
    }

    private static String queryKey(String dbName, String queryId) {
        return dbName + "\n" + queryId;
    }

    private synchronized void addQuery(int type, QueryCacheItem queryItem) {
        if (queryItem == null || queryItem.getQueryId() == null || !holds(type)) {
            return;
        }
        queries[type].put(queryKey(queryItem.getOriginDatabase(), queryItem.getQueryId()), queryItem);
    }

    private synchronized QueryCacheItem getQueryItem(int type, String dbName, String queryId) {
        if (queryId == null || !holds(type)) {
            return null;
        }
        return (QueryCacheItem) queries[type].get(queryKey(dbName, queryId));
    }

    /**
     * The handles of the item's rows, skipping rows made invisible (and, with unique, repeated
     * ones), until limit handles are taken (0: no limit) or maxRows rows are gone through
     * (0 or less: no limit).
     */
    private synchronized QueryResult getQueryResults(int type, String dbName, String queryId,
                                                     int limit, int maxRows, boolean unique) {
        QueryCacheItem item = getQueryItem(type, dbName, queryId);
        if (item == null) {
            return null;
        }
        Vector handles = item.getHandles();
        Vector cacheHandles = item.getCacheHandles();
        QueryResult result = new QueryResult();
        Set seen = new HashSet();
        int read = 0;
        for (int i = 0; i < handles.size(); i++) {
            if (limit > 0 && result.DOs.size() >= limit) {
                break;
            }
            if (maxRows > 0 && read >= maxRows) {
                break;
            }
            if (invisible.contains(cacheHandles.get(i))) {
                continue;
            }
            read++;
            Object handle = handles.get(i);
            if (unique && !seen.add(handle)) {
                result.skippedUnique++;
                continue;
            }
            result.DOs.add(handle);
        }
        return result;
    }

    public void addSimpleQuery(QueryCacheItem queryItem) {
        addQuery(SIMPLE, queryItem);
    }

    public void addComplexQuery(QueryCacheItem queryItem) {
        addQuery(COMPLEX, queryItem);
    }

    public void addMultiJoinQuery(QueryCacheItem queryItem) {
        addQuery(MULTI_JOIN, queryItem);
    }

    public QueryCacheItem getSimpleQueryCacheItem(String dbName, String queryId) {
        return getQueryItem(SIMPLE, dbName, queryId);
    }

    public QueryCacheItem getComplexQueryCacheItem(String dbName, String queryId) {
        return getQueryItem(COMPLEX, dbName, queryId);
    }

    public QueryCacheItem getMultiJoinQueryCacheItem(String dbName, String queryId) {
        return getQueryItem(MULTI_JOIN, dbName, queryId);
    }

    public QueryResult getSimpleQueryResults(String dbName, String queryId, int limit, int maxRows) {
        return getQueryResults(SIMPLE, dbName, queryId, limit, maxRows, false);
    }

    public QueryResult getSimpleQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique) {
        return getQueryResults(SIMPLE, dbName, queryId, limit, maxRows, unique);
    }

    public QueryResult getComplexQueryResults(String dbName, String queryId, int limit, int maxRows) {
        return getQueryResults(COMPLEX, dbName, queryId, limit, maxRows, false);
    }

    public QueryResult getComplexQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique) {
        return getQueryResults(COMPLEX, dbName, queryId, limit, maxRows, unique);
    }

    public QueryResult getMultiJoinQueryResults(String dbName, String queryId, int limit, int maxRows) {
        return getQueryResults(MULTI_JOIN, dbName, queryId, limit, maxRows, false);
    }

    public QueryResult getMultiJoinQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique) {
        return getQueryResults(MULTI_JOIN, dbName, queryId, limit, maxRows, unique);
    }

    public synchronized void makeVisible(String cacheHandle) {
        invisible.remove(cacheHandle);
    }

    public synchronized void makeInvisible(String cacheHandle) {
        if (cacheHandle != null) {
            invisible.add(cacheHandle);
        }
    }

    // ---------------------------------------------------------------- persistence

    /**
     * Writes the cache of the DO class to the file at path (its directories are made): the
     * data structs, then the simple and the complex queries, each as its logical database, its
     * query id and its conditions (column index, value as text, operator). Multi-join queries
     * can't be rebuilt from their conditions and are not written.
     */
    public void saveCache(Class doClass, String path) {
        List structs;
        List[] items = new List[4];
        synchronized (this) {
            synchronized (dataStructs) {
                structs = new ArrayList(dataStructs.values());
            }
            for (int i = SIMPLE; i <= COMPLEX; i++) {
                items[i] = new ArrayList(queries[i].values());
            }
        }
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (ObjectOutputStream out =
                     new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                out.writeInt(structs.size());
                for (Object data : structs) {
                    out.writeObject(data);
                }
                for (int i = SIMPLE; i <= COMPLEX; i++) {
                    out.writeInt(items[i].size());
                    for (Object o : items[i]) {
                        QueryCacheItem item = (QueryCacheItem) o;
                        out.writeObject(item.getOriginDatabase());
                        out.writeObject(item.getQueryId());
                        Vector conds = item.getConds();
                        out.writeInt(conds.size());
                        for (Object c : conds) {
                            Condition cond = (Condition) c;
                            out.writeInt(cond.getColumnIndex());
                            out.writeObject(valueText(cond.getValue()));
                            out.writeObject(cond.getOperator());
                        }
                    }
                }
            }
        } catch (Exception e) {
            DODS.getLogChannel().write(3, "Saving the cache of " + doClass.getName() + " to " + path + " failed", e);
        }
    }

    /**
     * The value of a condition as the query's _helperReconstrQuery reads it back: a referenced
     * row (data object, data struct or ObjectId) as its OId.
     */
    private static String valueText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CoreDataStruct) {
            ObjectId oid = ((CoreDataStruct) value).get_OId();
            return (oid == null) ? null : oid.toString();
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof ObjectId) {
            return value.toString();
        }
        try {
            Object oid = value.getClass().getMethod("get_OId").invoke(value);
            return (oid == null) ? null : oid.toString();
        } catch (Exception e) {
            return value.toString();
        }
    }

    /**
     * Reads the file that saveCache wrote at path back into the cache of the DO class: its data
     * structs go into the cache, and each of its queries is rebuilt through the query class's
     * _helperReconstrQuery and run again on the database, which puts its result into the query
     * cache. A missing file loads nothing.
     */
    public void loadCache(Class doClass, Class queryClass, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        DataStructCache target = cacheOf(doClass);
        List rebuilt = new ArrayList();
        try (ObjectInputStream in =
                 new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                target.addDataStruct((CoreDataStruct) in.readObject());
            }
            for (int i = SIMPLE; i <= COMPLEX; i++) {
                int m = in.readInt();
                for (int j = 0; j < m; j++) {
                    in.readObject(); // the logical database: the rebuilt query runs on the DO class's
                    in.readObject(); // the query id: the rebuilt query makes its own
                    int k = in.readInt();
                    Object[][] conds = new Object[k][];
                    for (int c = 0; c < k; c++) {
                        int col = in.readInt();
                        String value = (String) in.readObject();
                        String op = (String) in.readObject();
                        conds[c] = new Object[] {Integer.valueOf(col), value, op};
                    }
                    rebuilt.add(new Object[] {Integer.valueOf(i), conds});
                }
            }
        } catch (Exception e) {
            DODS.getLogChannel().write(3, "Loading the cache of " + doClass.getName() + " from " + path + " failed", e);
            return;
        }
        Method helper = null;
        for (Method m : queryClass.getMethods()) {
            if (m.getName().equals("_helperReconstrQuery") && m.getParameterCount() == 4) {
                helper = m;
            }
        }
        if (helper == null) {
            return;
        }
        for (Object o : rebuilt) {
            Object[] q = (Object[]) o;
            int type = ((Integer) q[0]).intValue();
            Object[][] conds = (Object[][]) q[1];
            if (!holds(type)) {
                continue;
            }
            try {
                Object query = queryClass.getConstructor(DBTransaction.class).newInstance((Object) null);
                for (int c = 0; c < conds.length; c++) {
                    helper.invoke(null, query, conds[c][0], conds[c][1], conds[c][2]);
                }
                if (type == COMPLEX) {
                    // asking for the query builder marks the query complex
                    queryClass.getMethod("getQueryBuilder").invoke(query);
                }
                queryClass.getMethod("getDOArray").invoke(query);
            } catch (Exception e) {
                DODS.getLogChannel().write(4, "Rebuilding a cached query of " + queryClass.getName() + " failed", e);
            }
        }
    }

    /** The DO class's static cache, or this cache when it can't be reached. */
    private DataStructCache cacheOf(Class doClass) {
        try {
            Field f = doClass.getDeclaredField("cache");
            f.setAccessible(true);
            Object c = f.get(null);
            if (c instanceof DataStructCache) {
                return (DataStructCache) c;
            }
        } catch (Exception e) {
        }
        return this;
    }
}
