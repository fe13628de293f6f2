// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.exceptions;

import com.lutris.dods.builder.generator.query.DataObjectException;

public class AssertionDataObjectException extends DataObjectException {

    public AssertionDataObjectException(String msg) {
        super(msg);
    }
}
