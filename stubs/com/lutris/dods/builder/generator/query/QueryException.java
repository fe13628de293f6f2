// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

public class QueryException extends Exception {

    public QueryException(String msg) {
        super(msg);
    }
}
