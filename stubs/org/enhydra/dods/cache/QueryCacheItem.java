// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import com.lutris.appserver.server.sql.CoreDataStruct;
import java.util.Vector;

/**
 * One query of a query cache: its id (the SQL with its parameters), the logical database it ran
 * on, its conditions, and the rows it returned, in order, as handles (OIds). It is complete when
 * the database had no more rows than it holds, and modified once a row was taken out of it after
 * the database returned it. The time is what the query took on the database, in milliseconds.
 */
public class QueryCacheItem {

    private String originDatabase;
    private String queryId = null;
    private Vector conds = new Vector();
    /** The rows' OIds, as get_Handle() gives them. */
    private Vector handles = new Vector();
    /** The rows' cache handles ("<db>.<table>.<oid>"), in the same order. */
    private Vector cacheHandles = new Vector();
    private boolean completeResult = false;
    private boolean modifiedQuery = false;
    private int time = 0;

    public QueryCacheItem(String originDatabase) {
        this.originDatabase = originDatabase;
    }

    public String getOriginDatabase() {
        return originDatabase;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    /**
     * Appends a row of the result. A struct without an OId can't be found again and is left
     * out.
     */
    public synchronized void add(CoreDataStruct data) {
        try {
            String handle = data.get_Handle();
            String cacheHandle = data.get_CacheHandle();
            handles.add(handle);
            cacheHandles.add(cacheHandle);
        } catch (Exception e) {
        }
    }

    public synchronized void addCond(Condition cond) {
        conds.add(cond);
    }

    /**
     * The conditions, in the order they were added.
     */
    public synchronized Vector getConds() {
        return new Vector(conds);
    }

    public synchronized int getResultNum() {
        return handles.size();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isCompleteResult() {
        return completeResult;
    }

    public void setCompleteResult(boolean completeResult) {
        this.completeResult = completeResult;
    }

    public boolean isModifiedQuery() {
        return modifiedQuery;
    }

    void setModifiedQuery(boolean modifiedQuery) {
        this.modifiedQuery = modifiedQuery;
    }

    synchronized Vector getHandles() {
        return new Vector(handles);
    }

    synchronized Vector getCacheHandles() {
        return new Vector(cacheHandles);
    }

    /**
     * Takes every row with this cache handle out of the result; true if there was one.
     */
    synchronized boolean removeCacheHandle(String cacheHandle) {
        boolean removed = false;
        for (int i = 0; i < cacheHandles.size(); i++) {
            if (cacheHandle.equals(cacheHandles.get(i))) {
                cacheHandles.remove(i);
                handles.remove(i);
                i--;
                removed = true;
            }
        }
        return removed;
    }
}
