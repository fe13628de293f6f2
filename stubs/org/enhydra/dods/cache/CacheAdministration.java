// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

/**
 * Administration of one cache of a table (0 data structs, 1 simple, 2 complex, 3 multi-join
 * queries): its size, its maximum size (0 holds nothing, a negative size is unlimited), and
 * switching it off and on.
 */
public abstract class CacheAdministration {

    public abstract int getMaxCacheSize();

    /** Changed through UpdateConfigurationAdministration. */
    abstract void setMaxCacheSize(int maxCacheSize);

    /** The number of entries the cache holds now. */
    public abstract int getCacheSize();

    /** Empties the cache. */
    public abstract void refresh();

    /** Empties the cache and holds nothing until enable(). */
    public abstract void disable();

    public abstract void enable();
}
