// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.statistics;

/**
 * Statistics of one cache of a table (the data-struct cache, or the simple, complex or
 * multi-join query cache): how often it was asked and how often it answered.
 */
public class CacheStatistics {

    private int cacheAccessNum = 0;
    private int cacheHitsNum = 0;

    public synchronized void incrementCacheAccessNum(int num) {
        cacheAccessNum += num;
    }

    public synchronized void incrementCacheHitsNum(int num) {
        cacheHitsNum += num;
    }

    public synchronized int getCacheAccessNum() {
        return cacheAccessNum;
    }

    public synchronized int getCacheHitsNum() {
        return cacheHitsNum;
    }

    /**
     * The share of accesses that the cache answered, in percent (0 before any access).
     */
    public synchronized double getUsedPercents() {
        if (cacheAccessNum == 0) {
            return 0.0;
        }
        return 100.0 * cacheHitsNum / cacheAccessNum;
    }

    /**
     * Starts counting again from zero.
     */
    public synchronized void clear() {
        cacheAccessNum = 0;
        cacheHitsNum = 0;
    }
}
