// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

/**
 * One row read by a QueryBuilder: the values of its selected columns.
 */
public class RDBRow {

    private final RDBColumnValue[] values;

    public RDBRow(RDBColumnValue[] values) {
        this.values = values;
    }

    /** The value of the given column; the column must be among those selected. */
    public RDBColumnValue get(RDBColumn column) throws QueryException {
        for (int i = 0; i < values.length; i++) {
            if (values[i].getColumn().equals(column)) {
                return values[i];
            }
        }
        throw new QueryException("Column " + column + " is not in the row");
    }
}
