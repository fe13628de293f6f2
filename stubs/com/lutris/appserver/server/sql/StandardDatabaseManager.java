// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.sql.standard.StandardDBTransaction;
import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;

import org.enhydra.dods.DODS;

/**
 * The database manager built from the "DatabaseManager." section of the config file:
 * <ul>
 * <li>Databases: the logical database names, separated by commas (default: the default one);
 * <li>DefaultDatabase: the default logical database;
 * <li>ObjectIdColumnName, VersionColumnName: the OId and version column of every table;
 * <li>DB.&lt;db&gt;.…: each logical database (see StandardLogicalDatabase).
 * </ul>
 * Under JTA ("DB.&lt;db&gt;.JTA", else "defaults.JTA"), a transaction created while the calling
 * thread has an active JTA transaction, in the host's manager found through JNDI at the
 * database's XaTransactionManagerLookupName, joins it: it commits before the JTA transaction
 * completes (a failure there fails the JTA commit), rolls back when that does not commit, and is
 * released.
 */
public class StandardDatabaseManager implements DatabaseManager {

    private final Config config;
    private final String defaultDB;
    private final String oidColumnName;
    private final String versionColumnName;
    private final DatabaseManagerConfiguration dmConfiguration;
    private final Map<String, StandardLogicalDatabase> databases =
        new LinkedHashMap<String, StandardLogicalDatabase>();

    public StandardDatabaseManager(Config config) throws ConfigException, DatabaseManagerException {
        this.config = config;
        defaultDB = config.getString("DefaultDatabase");
        oidColumnName = config.getString("ObjectIdColumnName");
        versionColumnName = config.getString("VersionColumnName");
        dmConfiguration = new DatabaseManagerConfiguration(config);
        String[] names = config.getString("Databases", defaultDB).split("[,\\s]+");
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0) {
                databases.put(names[i], new StandardLogicalDatabase(names[i], config));
            }
        }
        if (!databases.containsKey(defaultDB)) {
            throw new DatabaseManagerException("Default database " + defaultDB + " is not among DatabaseManager.Databases");
        }
    }

    public DBTransaction createTransaction(String dbName) throws DatabaseManagerException, SQLException {
        StandardLogicalDatabase ldb = findLogicalDatabase(dbName);
        DBTransaction trans = new StandardDBTransaction(ldb.getConnection(), ldb.getName());
        try {
            if (ldb.getDatabaseConfiguration().isJTA()) {
                TransactionManager tm = (TransactionManager) new InitialContext().lookup(
                    ldb.getDatabaseConfiguration().getXaTransactionManagerLookupName());
                if (tm.getStatus() == Status.STATUS_ACTIVE) {
                    tm.getTransaction().registerSynchronization(new Synchronization() {
                        public void beforeCompletion() {
                            try {
                                trans.commit();
                            } catch (SQLException e) {
                                throw new IllegalStateException("Commit of a transaction on " + ldb.getName() + " failed", e);
                            }
                        }

                        public void afterCompletion(int status) {
                            try {
                                if (status != Status.STATUS_COMMITTED) {
                                    trans.rollback();
                                }
                            } catch (SQLException e) {
                                DODS.getLogChannel().write(4, "Rollback of a transaction on " + ldb.getName() + " failed", e);
                            } finally {
                                trans.release();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            DODS.getLogChannel().write(4, "No JTA transaction joined on " + ldb.getName(), e);
        }
        return trans;
    }

    public DBQuery createQuery(String dbName) throws DatabaseManagerException, SQLException {
        return new DBQuery(findLogicalDatabase(dbName).getConnection(), true);
    }

    /** A null name means the default database. */
    public StandardLogicalDatabase findLogicalDatabase(String dbName) throws DatabaseManagerException {
        StandardLogicalDatabase ldb = databases.get(dbName == null ? defaultDB : dbName);
        if (ldb == null) {
            throw new DatabaseManagerException("Unknown logical database " + dbName);
        }
        return ldb;
    }

    public Config getConfig() {
        return config;
    }

    public String getDefaultDB() {
        return defaultDB;
    }

    public String getType(String dbName) throws DatabaseManagerException {
        return findLogicalDatabase(dbName).getType();
    }

    public String logicalDatabaseType(String dbName) throws DatabaseManagerException {
        StandardLogicalDatabase ldb = databases.get(dbName);
        return (ldb == null) ? null : ldb.getType();
    }

    public DatabaseManagerConfiguration getDatabaseManagerConfiguration() {
        return dmConfiguration;
    }

    public String getObjectIdColumnName() {
        return oidColumnName;
    }

    public String getVersionColumnName() {
        return versionColumnName;
    }

    /** A new OId from the counter table of the default database. */
    public ObjectId allocateObjectId() throws DatabaseManagerException, ObjectIdException {
        return findLogicalDatabase(defaultDB).allocateObjectId();
    }
}
