// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.util.HashMap;
import java.util.Map;

/**
 * The data objects of one transaction, by cache handle ("&lt;db&gt;.&lt;table&gt;.&lt;oid&gt;"),
 * so that one row is one data object within the transaction.
 */
public class TransactionCache {

    private final Map<String, CoreDO> content = new HashMap<String, CoreDO>();

    public CoreDO getDOByHandle(String cacheHandle) {
        return content.get(cacheHandle);
    }

    public void addDO(String cacheHandle, CoreDO dataObject) {
        content.put(cacheHandle, dataObject);
    }

    /** The live content, by cache handle. */
    public Map<String, CoreDO> getCacheContent() {
        return content;
    }
}
