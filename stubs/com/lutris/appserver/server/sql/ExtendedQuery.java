// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A query that a DBQuery runs: it makes and runs its own statement on the connection it is
 * handed, and reads the result set itself.
 */
public interface ExtendedQuery {

    public ResultSet executeQuery(DBConnection conn) throws SQLException;
}
