// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs queries on one connection: its own (released with the query) or a transaction's (left
 * open, so that the query sees the transaction's uncommitted rows).
 */
public class DBQuery {

    private final DBConnection conn;
    private final boolean ownsConnection;
    private ResultSet resultSet = null;
    private boolean released = false;

    public DBQuery(DBConnection conn, boolean ownsConnection) {
        this.conn = conn;
        this.ownsConnection = ownsConnection;
    }

    /**
     * Hands the connection to the query, which runs its statement; the query reads the rows
     * from the result set it keeps. The result set stays open until release().
     */
    public void query(ExtendedQuery q) throws SQLException {
        closeResultSet();
        resultSet = q.executeQuery(conn);
    }

    /** Closes the last result set and its statement, and the connection if it is the query's own. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        closeResultSet();
        if (ownsConnection) {
            conn.close();
        }
    }

    private void closeResultSet() {
        if (resultSet != null) {
            try {
                Statement stmt = resultSet.getStatement();
                resultSet.close();
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                // already closed
            }
            resultSet = null;
        }
    }
}
