// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

/**
 * An update (or a version-checked delete) of a row changed no row: the row was changed or
 * deleted by someone else since it was read.
 */
public class DBRowUpdateException extends SQLException {

    public DBRowUpdateException(String msg) {
        super(msg);
    }
}
