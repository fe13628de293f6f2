// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods.cache;

/**
 * One condition of a query, as a query cache keeps it: the index of the column (the DO's
 * COLUMN_ constant, or the index after the last column for the OId handle), the value compared
 * with, and the operator. The DOs' compareCond evaluates it on their own values.
 */
public class Condition {

    private int columnIndex;
    private Object value;
    private String operator;

    /**
     * The value is a String, a BigDecimal, an ObjectId, a referenced DO or its data struct, or
     * null.
     */
    public Condition(int columnIndex, Object value, String operator) {
        this.columnIndex = columnIndex;
        this.value = value;
        this.operator = operator;
    }

    public Condition(int columnIndex, int value, String operator) {
        this(columnIndex, Integer.valueOf(value), operator);
    }

    public Condition(int columnIndex, long value, String operator) {
        this(columnIndex, Long.valueOf(value), operator);
    }

    public Condition(int columnIndex, boolean value, String operator) {
        this(columnIndex, Boolean.valueOf(value), operator);
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public Object getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }
}
