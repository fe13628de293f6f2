// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

/**
 * A data-struct cache that also keeps the results of queries, by logical database and query id
 * (the SQL with its parameters), in three caches: simple queries (conditions the cache can
 * check), complex queries and multi-join queries.
 */
public abstract class QueryCache extends DataStructCache {

    public abstract QueryCacheItem newQueryCacheItemInstance(String dbName);

    public abstract void addSimpleQuery(QueryCacheItem queryItem);

    public abstract void addComplexQuery(QueryCacheItem queryItem);

    public abstract void addMultiJoinQuery(QueryCacheItem queryItem);

    public abstract QueryCacheItem getSimpleQueryCacheItem(String dbName, String queryId);

    public abstract QueryCacheItem getComplexQueryCacheItem(String dbName, String queryId);

    public abstract QueryCacheItem getMultiJoinQueryCacheItem(String dbName, String queryId);

    /**
     * The handles (OIds) of the query's rows, in order, at most limit of them (0: no limit)
     * and, when maxRows is positive, out of the first maxRows rows; null when the query is not
     * cached.
     */
    public abstract QueryResult getSimpleQueryResults(String dbName, String queryId, int limit, int maxRows);

    /** As above; with unique, a repeated row is left out and counted in skippedUnique. */
    public abstract QueryResult getSimpleQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique);

    public abstract QueryResult getComplexQueryResults(String dbName, String queryId, int limit, int maxRows);

    public abstract QueryResult getComplexQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique);

    public abstract QueryResult getMultiJoinQueryResults(String dbName, String queryId, int limit, int maxRows);

    public abstract QueryResult getMultiJoinQueryResults(String dbName, String queryId, int limit, int maxRows, boolean unique);

    /** The row with this cache handle is seen again by lookups and cached query results. */
    public abstract void makeVisible(String cacheHandle);

    /** The row with this cache handle is hidden from lookups and cached query results. */
    public abstract void makeInvisible(String cacheHandle);
}
