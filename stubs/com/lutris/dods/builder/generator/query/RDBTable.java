// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.query;

/**
 * A table of the database, by name.
 */
public class RDBTable {

    private final String name;

    public RDBTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return (o instanceof RDBTable) && name.equalsIgnoreCase(((RDBTable) o).name);
    }

    public int hashCode() {
        return name.toUpperCase().hashCode();
    }

    public String toString() {
        return name;
    }
}
