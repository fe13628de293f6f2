// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import org.enhydra.dods.statistics.Statistics;

/**
 * What a DO class offers about its caching: the administration of each of its caches
 * (0 data structs, 1 simple, 2 complex, 3 multi-join queries), its statistics and its table's
 * configuration.
 */
public abstract class ConfigurationAdministration {

    public abstract CacheAdministration getCacheAdministration(int type);

    public abstract Statistics getStatistics();

    public abstract TableConfiguration getTableConfiguration();

    /** True while the data-struct cache is switched off. */
    public abstract boolean isDisabled();
}
