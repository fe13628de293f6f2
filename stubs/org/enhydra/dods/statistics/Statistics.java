// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.statistics;

/**
 * Statistics of one table: the inserts, updates and deletes its data objects ran, its queries
 * and queries by OId with their average times in milliseconds, its lazy loads, and the
 * statistics of its caches (0 data structs, 1 simple, 2 complex, 3 multi-join queries).
 */
public class Statistics {

    private final CacheStatistics[] cacheStatistics;

    private int insertNum = 0;
    private int updateNum = 0;
    private int deleteNum = 0;
    private int lazyLoadingNum = 0;
    private int queryNum = 0;
    private int queryByOIdNum = 0;

    /** Queries and objects by OId that the average times are taken over. */
    private long queryTimedNum = 0;
    private long queryTimeSum = 0;
    private long queryByOIdTimedNum = 0;
    private long queryByOIdTimeSum = 0;

    public Statistics(CacheStatistics[] cacheStatistics) {
        this.cacheStatistics = cacheStatistics;
    }

    public synchronized void incrementInsertNum() {
        insertNum++;
    }

    public synchronized void incrementUpdateNum() {
        updateNum++;
    }

    public synchronized void incrementDeleteNum() {
        deleteNum++;
    }

    public synchronized void incrementLazyLoadingNum() {
        lazyLoadingNum++;
    }

    public synchronized void incrementQueryNum() {
        queryNum++;
    }

    public synchronized void incrementQueryByOIdNum() {
        queryByOIdNum++;
    }

    /**
     * Takes one more query time into the average query time.
     */
    public synchronized void updateQueryAverageTime(int time) {
        queryTimedNum++;
        queryTimeSum += time;
    }

    /**
     * Takes the time that num objects by OId took together into the average time per object.
     */
    public synchronized void updateQueryByOIdAverageTime(int time, int num) {
        if (num <= 0) {
            return;
        }
        queryByOIdTimedNum += num;
        queryByOIdTimeSum += time;
    }

    public synchronized int getQueryAverageTime() {
        return (queryTimedNum == 0) ? 0 : (int) (queryTimeSum / queryTimedNum);
    }

    public synchronized int getQueryByOIdAverageTime() {
        return (queryByOIdTimedNum == 0) ? 0 : (int) (queryByOIdTimeSum / queryByOIdTimedNum);
    }

    public synchronized int getInsertNum() {
        return insertNum;
    }

    public synchronized int getUpdateNum() {
        return updateNum;
    }

    public synchronized int getDeleteNum() {
        return deleteNum;
    }

    public synchronized int getLazyLoadingNum() {
        return lazyLoadingNum;
    }

    public synchronized int getQueryNum() {
        return queryNum;
    }

    public synchronized int getQueryByOIdNum() {
        return queryByOIdNum;
    }

    /**
     * The statistics of cache type 0 (data structs), 1 (simple), 2 (complex) or 3 (multi-join
     * queries); null for any other type.
     */
    public CacheStatistics getCacheStatistics(int type) {
        if (type < 0 || type >= cacheStatistics.length) {
            return null;
        }
        return cacheStatistics[type];
    }

    /**
     * Starts counting again from zero, the caches' statistics included.
     */
    public synchronized void clear() {
        insertNum = 0;
        updateNum = 0;
        deleteNum = 0;
        lazyLoadingNum = 0;
        queryNum = 0;
        queryByOIdNum = 0;
        queryTimedNum = 0;
        queryTimeSum = 0;
        queryByOIdTimedNum = 0;
        queryByOIdTimeSum = 0;
        for (int i = 0; i < cacheStatistics.length; i++) {
            cacheStatistics[i].clear();
        }
    }
}
