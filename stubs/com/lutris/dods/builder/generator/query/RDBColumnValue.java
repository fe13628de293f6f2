// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

import java.math.BigDecimal;

/**
 * The value of one column in a row read by a QueryBuilder.
 */
public class RDBColumnValue {

    private final RDBColumn column;
    private final Object value;

    public RDBColumnValue(RDBColumn column, Object value) {
        this.column = column;
        this.value = value;
    }

    public RDBColumn getColumn() {
        return column;
    }

    /** The value as a number (null for null). */
    public BigDecimal getBigDecimal() throws QueryException {
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            return new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            throw new QueryException("Column " + column + " is not a number: " + value);
        }
    }

    /** A column value equals its column (and another value of the same column and value). */
    public boolean equals(Object o) {
        if (o instanceof RDBColumn) {
            return column.equals(o);
        }
        if (o instanceof RDBColumnValue) {
            RDBColumnValue v = (RDBColumnValue) o;
            return column.equals(v.column) && java.util.Objects.equals(value, v.value);
        }
        return false;
    }

    public int hashCode() {
        return column.hashCode();
    }

    public String toString() {
        return column + "=" + value;
    }
}
