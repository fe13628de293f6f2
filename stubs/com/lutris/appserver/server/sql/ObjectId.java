// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.math.BigDecimal;

/**
 * The identity of a row: a decimal number. Two ObjectIds are equal when their numbers are.
 */
public class ObjectId implements java.io.Serializable {

    private final BigDecimal value;

    public ObjectId(BigDecimal value) throws ObjectIdException {
        if (value == null) {
            throw new ObjectIdException("ObjectId value is null");
        }
        this.value = value;
    }

    public ObjectId(String value) throws ObjectIdException {
        this(toNumber(value));
    }

    private static BigDecimal toNumber(String value) throws ObjectIdException {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new ObjectIdException("Not an ObjectId: " + value);
        }
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public String toString() {
        return value.toPlainString();
    }

    public boolean equals(Object o) {
        return (o instanceof ObjectId) && value.compareTo(((ObjectId) o).value) == 0;
    }

    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }
}
