// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

public class DatabaseManagerException extends Exception {

    public DatabaseManagerException(String msg) {
        super(msg);
    }

    public DatabaseManagerException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
