// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface ExtendedDBConnection extends DBConnection {

    /**
     * A statement that, when the flag is true, makes the keys the database generates
     * available after it runs.
     */
    public PreparedStatement prepareStatement(String sql, boolean returnGeneratedKeys)
        throws SQLException;
}
