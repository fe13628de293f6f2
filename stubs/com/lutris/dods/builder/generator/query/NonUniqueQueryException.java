// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

public class NonUniqueQueryException extends QueryException {

    public NonUniqueQueryException(String msg) {
        super(msg);
    }
}
