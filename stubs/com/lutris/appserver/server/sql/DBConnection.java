// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A JDBC connection as the data objects and queries use it.
 */
public interface DBConnection {

    public PreparedStatement prepareStatement(String sql) throws SQLException;

    /** A statement whose result sets have the given type and concurrency. */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException;

    /**
     * Runs the statement, closes it and returns the number of rows it changed. The message
     * names the operation in the log.
     */
    public int executeUpdate(PreparedStatement stmt, String msg) throws SQLException;

    /** Closes the JDBC connection; work not committed is rolled back. */
    public void close();
}
