// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

import java.util.Vector;

/**
 * The result of a query while it is built. A query cache hands it out with the handles (OIds)
 * of the rows in DOs; the query then turns them into DOShells, and lists in lazy the shells
 * whose objects must still be loaded by OId. skippedUnique counts the rows that a unique
 * result left out as repeated.
 */
public class QueryResult {

    public Vector DOs = new Vector();
    public Vector lazy = new Vector();
    public int skippedUnique = 0;
}
