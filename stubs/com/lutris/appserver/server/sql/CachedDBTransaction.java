// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.util.List;
import java.util.Set;

import org.enhydra.dods.cache.QueryCacheItem;

/**
 * A transaction that keeps its data objects in a transaction cache, by cache handle
 * ("&lt;db&gt;.&lt;table&gt;.&lt;oid&gt;"), and knows which tables it changed and which data
 * objects it deletes.
 */
public interface CachedDBTransaction extends DBTransaction {

    public TransactionCache getTransactionCache();

    /** True when a data object of the table was queued in this transaction; "" asks for any table. */
    public boolean isTableModified(String tableName);

    /** Notes a data object as being deleted by a (cascading) delete. */
    public void addDeletedDO(CoreDO dataObject);

    /** The cache handles of the data objects noted by addDeletedDO. */
    public Set<String> getDeletedDOs();

    public void resetDeletedDOs();

    /** True when queued changes are written before each query of the transaction. */
    public boolean getAutoWrite();

    /** True when the transaction holds changes that are not written to its connection yet. */
    public boolean isHolding();

    /** From now on, changes of the transaction are not held back from its queries. */
    public void dontAggregateDOModifications();

    /**
     * The given data objects, read for a query of the table, brought up to date with this
     * transaction's changes; null stands for none read.
     */
    public List<CoreDO> checkChanged(String tableName, QueryCacheItem queryItem, CoreDO[] dataObjects);
}
