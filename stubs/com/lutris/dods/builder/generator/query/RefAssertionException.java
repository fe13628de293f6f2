// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

public class RefAssertionException extends Exception {

    public RefAssertionException(String msg) {
        super(msg);
    }
}
