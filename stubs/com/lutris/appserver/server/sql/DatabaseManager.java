// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.sql.standard.StandardLogicalDatabase;
import com.lutris.util.Config;

import java.sql.SQLException;

/**
 * The logical databases of the application, by name, and the transactions and queries on them.
 */
public interface DatabaseManager {

    /** A new transaction on its own connection to the named logical database. */
    public DBTransaction createTransaction(String dbName)
        throws DatabaseManagerException, SQLException;

    /** A new query on its own connection to the named logical database. */
    public DBQuery createQuery(String dbName)
        throws DatabaseManagerException, SQLException;

    public StandardLogicalDatabase findLogicalDatabase(String dbName)
        throws DatabaseManagerException;

    /** The "DatabaseManager." section of the config file. */
    public Config getConfig();

    public String getDefaultDB();

    /** The vendor (ClassType) of the named logical database. */
    public String getType(String dbName) throws DatabaseManagerException;

    /** The vendor (ClassType) of the named logical database, or null for an unknown name. */
    public String logicalDatabaseType(String dbName) throws DatabaseManagerException;
}
