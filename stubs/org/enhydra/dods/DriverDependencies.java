// Stands in for the data-object runtime that the data objects were generated against.
package org.enhydra.dods;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.dods.builder.generator.query.RDBColumn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * What differs between database vendors in reading and writing BLOB columns. H2 (and every
 * vendor here) takes byte arrays as plain statement parameters, so blob access is not special.
 */
public class DriverDependencies {

    public boolean isBlobAccessSpecial() {
        return false;
    }

    /** The bytes of the named BLOB column of the current row. */
    public byte[] readBlob(ResultSet rs, String columnName) throws SQLException {
        return rs.getBytes(columnName);
    }

    /**
     * Writes the bytes into the BLOB column of the row whose primary key is the given handle.
     */
    public void insertBlob(DBConnection conn, byte[] value, RDBColumn primaryKey,
                           RDBColumn blobColumn, String handle) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(
            "UPDATE " + blobColumn.getTableName() + " SET " + blobColumn.getColumnName()
            + " = ? WHERE " + primaryKey.getColumnName() + " = ?");
        try {
            stmt.setBytes(1, value);
            stmt.setBigDecimal(2, new java.math.BigDecimal(handle));
            conn.executeUpdate(stmt, "insertBlob");
        } finally {
            stmt.close();
        }
    }
}
