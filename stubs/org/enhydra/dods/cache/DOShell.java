// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import com.lutris.dods.builder.generator.dataobject.GenericDO;

/**
 * One entry of a query result: the data object, or, while it is still to be loaded, the handle
 * (the OId) of its row.
 */
public class DOShell {

    public GenericDO dataObject = null;
    public String handle = null;

    public DOShell(GenericDO dataObject) {
        this.dataObject = dataObject;
    }

    public DOShell(String handle) {
        this.handle = handle;
    }
}
