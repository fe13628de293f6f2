// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.exceptions;

public class CacheObjectException extends Exception {

    public CacheObjectException(String msg) {
        super(msg);
    }
}
