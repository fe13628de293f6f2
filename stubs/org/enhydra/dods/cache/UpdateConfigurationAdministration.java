// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

/**
 * Changes a cache's configuration after it was read; each call hands back the changed cache.
 */
public class UpdateConfigurationAdministration {

    public static DataStructCache setAsynchLoadPriority(DataStructCache cache, int priority) {
        cache.setAsynchLoadPriority(priority);
        return cache;
    }

    public static CacheAdministration setMaxCacheSize(CacheAdministration cacheAdmin, int maxCacheSize) {
        cacheAdmin.setMaxCacheSize(maxCacheSize);
        return cacheAdmin;
    }
}
