// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql.standard;

import com.lutris.util.Config;
import com.lutris.util.ConfigException;

/**
 * Settings of one logical database that the data objects consult. Each is read from
 * "DB.&lt;db&gt;.&lt;name&gt;", else from "defaults.&lt;name&gt;", else its default (false, or
 * null for the class names).
 */
public class DatabaseConfiguration {

    private final boolean autoSave;
    private final boolean autoSaveCreateVirgin;
    private final boolean deleteCheckVersion;
    private final boolean transactionCaches;
    private final boolean transactionCheck;
    private final boolean allReadOnly;
    private final boolean jta;
    private final String queryCacheImplClass;
    private final String xaTransactionManagerLookupName;

    public DatabaseConfiguration(String dbName, Config config) throws ConfigException {
        autoSave = flag(config, dbName, "AutoSave");
        autoSaveCreateVirgin = flag(config, dbName, "AutoSaveCreateVirgin");
        deleteCheckVersion = flag(config, dbName, "DeleteCheckVersion");
        transactionCaches = flag(config, dbName, "TransactionCaches");
        transactionCheck = flag(config, dbName, "TransactionCheck");
        allReadOnly = flag(config, dbName, "AllReadOnly");
        jta = flag(config, dbName, "JTA");
        queryCacheImplClass = text(config, dbName, "QueryCacheImplClass");
        xaTransactionManagerLookupName = text(config, dbName, "XaTransactionManagerLookupName");
    }

    private static boolean flag(Config config, String dbName, String name) throws ConfigException {
        return config.getBoolean("DB." + dbName + "." + name, config.getBoolean("defaults." + name, false));
    }

    private static String text(Config config, String dbName, String name) {
        return config.getString("DB." + dbName + "." + name, config.getString("defaults." + name, null));
    }

    public boolean getAutoSave() {
        return autoSave;
    }

    public boolean getAutoSaveCreateVirgin() {
        return autoSaveCreateVirgin;
    }

    public boolean getDeleteCheckVersion() {
        return deleteCheckVersion;
    }

    public boolean getTransactionCaches() {
        return transactionCaches;
    }

    public boolean getTransactionCheck() {
        return transactionCheck;
    }

    public boolean isAllReadOnly() {
        return allReadOnly;
    }

    /** True when the database's transactions join the host's JTA transactions. */
    public boolean isJTA() {
        return jta;
    }

    public String getQueryCacheImplClass() {
        return queryCacheImplClass;
    }

    public String getXaTransactionManagerLookupName() {
        return xaTransactionManagerLookupName;
    }
}
