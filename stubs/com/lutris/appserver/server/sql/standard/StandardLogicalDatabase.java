// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql.standard;

import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.util.Config;
import com.lutris.util.ConfigException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.enhydra.dods.DriverDependencies;

/**
 * One logical database, from the keys "DB.&lt;db&gt;.…" of the database manager's config:
 * ClassType (the vendor), Connection.Url, Connection.User, Connection.Password; driver
 * properties are read as "DB.&lt;db&gt;.&lt;property&gt;".
 * <p>
 * New OIds come from the counter table ObjectIdCounter (one row, column NextOId), read and
 * moved on in a transaction of a connection kept for that alone, so that they stay unique
 * across connections and runs.
 */
public class StandardLogicalDatabase {

    private final String name;
    private final String type;
    private final String url;
    private final String user;
    private final String password;
    private final Config config;
    private final DatabaseConfiguration dbConfiguration;
    private final DriverDependencies driverDependencies;
    private Connection oidConnection = null;

    public StandardLogicalDatabase(String name, Config config) throws ConfigException {
        this.name = name;
        this.config = config;
        String prefix = "DB." + name + ".";
        type = config.getString(prefix + "ClassType");
        url = config.getString(prefix + "Connection.Url");
        user = config.getString(prefix + "Connection.User", "");
        password = config.getString(prefix + "Connection.Password", "");
        dbConfiguration = new DatabaseConfiguration(name, config);
        driverDependencies = new DriverDependencies();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /** A new JDBC connection, autocommit on. */
    public StandardDBConnection getConnection() throws SQLException {
        // Each call opens a connection of its own in this stub. In DODS, connections come from the
        // logical database's connection pool.
        return new StandardDBConnection(DriverManager.getConnection(url, user, password));
    }

    public DatabaseConfiguration getDatabaseConfiguration() {
        return dbConfiguration;
    }

    public DriverDependencies getDriverDependencies() {
        return driverDependencies;
    }

    /** The driver property, or null when it is not set. */
    public String getDriverProperty(String property) {
        return config.getString("DB." + name + "." + property, null);
    }

    public synchronized ObjectId allocateObjectId() throws DatabaseManagerException, ObjectIdException {
        try {
            if (oidConnection == null || oidConnection.isClosed()) {
                oidConnection = DriverManager.getConnection(url, user, password);
                oidConnection.setAutoCommit(false);
            }
            try {
                java.math.BigDecimal next;
                try (PreparedStatement select = oidConnection.prepareStatement(
                         "SELECT NextOId FROM ObjectIdCounter FOR UPDATE");
                     ResultSet rs = select.executeQuery()) {
                    if (!rs.next()) {
                        throw new SQLException("The OId counter table ObjectIdCounter has no row");
                    }
                    next = rs.getBigDecimal(1);
                }
                try (PreparedStatement update = oidConnection.prepareStatement(
                         "UPDATE ObjectIdCounter SET NextOId = ? WHERE NextOId = ?")) {
                    update.setBigDecimal(1, next.add(java.math.BigDecimal.ONE));
                    update.setBigDecimal(2, next);
                    update.executeUpdate();
                }
                oidConnection.commit();
                return new ObjectId(next);
            } catch (SQLException e) {
                oidConnection.rollback();
                throw e;
            }
        } catch (SQLException e) {
            throw new DatabaseManagerException("Can't allocate an ObjectId in " + name, e);
        }
    }
}
