// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

public class ObjectIdException extends Exception {

    public ObjectIdException(String msg) {
        super(msg);
    }
}
