// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql.standard;

import com.lutris.appserver.server.sql.ExtendedDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.enhydra.dods.DODS;

/**
 * A DBConnection on one JDBC connection.
 */
public class StandardDBConnection implements ExtendedDBConnection {

    private final Connection connection;

    public StandardDBConnection(Connection connection) {
        this.connection = connection;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException {
        return connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, boolean returnGeneratedKeys) throws SQLException {
        return connection.prepareStatement(sql,
            returnGeneratedKeys ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
    }

    public int executeUpdate(PreparedStatement stmt, String msg) throws SQLException {
        try {
            int rows = stmt.executeUpdate();
            DODS.getLogChannel().write(7, msg + ": " + rows + " row(s)");
            return rows;
        } finally {
            stmt.close();
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            DODS.getLogChannel().write(4, "Closing a connection failed", e);
        }
    }
}
