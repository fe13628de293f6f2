// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

/**
 * A column of a table.
 */
public class RDBColumn {

    private final RDBTable table;
    private final String name;
    /** The column takes no null (as the data objects declare it). */
    private final boolean notNull;

    public RDBColumn(RDBTable table, String name) {
        this(table, name, true);
    }

    public RDBColumn(RDBTable table, String name, boolean notNull) {
        this.table = table;
        this.name = name;
        this.notNull = notNull;
    }

    public String getTableName() {
        return table.getName();
    }

    public String getColumnName() {
        return name;
    }

    /** "table.column" */
    public String getFullColumnName() {
        return table.getName() + "." + name;
    }

    public boolean equals(Object o) {
        return (o instanceof RDBColumn) && table.equals(((RDBColumn) o).table)
            && name.equalsIgnoreCase(((RDBColumn) o).name);
    }

    public int hashCode() {
        return table.hashCode() * 31 + name.toUpperCase().hashCode();
    }

    public String toString() {
        return getFullColumnName();
    }
}
