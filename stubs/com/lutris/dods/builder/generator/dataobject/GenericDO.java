// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.dataobject;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.appserver.server.sql.StandardDatabaseManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import org.enhydra.dods.DODS;

/**
 * The base of the generated data objects: how they are made (new, for an existing OId, from a
 * result set row), how a setter notes a changed value (markNewValue, colChanged, dirty), and
 * how statement parameters are bound.
 */
public class GenericDO extends CoreDO {

    /** Set by each markNewValue call: the value given differs from the one held. */
    protected boolean colChanged = false;

    /**
     * A data object without a row yet. Unless it is a view (or doesn't use an OId), it gets a
     * new OId from the counter table, through the data object's set_OId, and is dirty, so that
     * its first save inserts it.
     */
    public GenericDO(boolean notUsingOId) throws ObjectIdException, DatabaseManagerException {
        super();
        if (!notUsingOId) {
            set_OId(((StandardDatabaseManager) DODS.getDatabaseManager()).allocateObjectId());
            dirty = true;
        }
    }

    /** A data object for the row with the given OId (not loaded; the caller decides). */
    public GenericDO(ObjectId oid) throws SQLException, ObjectIdException, DatabaseManagerException {
        super();
        set_OId(oid);
    }

    /** A data object for the current row of the result set: its OId, read from the OId column. */
    public GenericDO(ResultSet rs) throws SQLException, ObjectIdException, DatabaseManagerException {
        super();
        set_OId(new ObjectId(rs.getBigDecimal(get_OIdColumnName())));
    }

    /** Sets the OId in the original data struct; the data objects override it. */
    protected void set_OId(ObjectId oid) {
        if (originalData != null) {
            originalData.set_OId(oid);
        }
    }

    /** Adds the data object to the transaction's cache, under its cache handle. */
    protected static void addToTransactionCache(CoreDO dataObject, DBTransaction dbt) {
        if (dbt instanceof CachedDBTransaction && dataObject.get_OId() != null) {
            try {
                ((CachedDBTransaction) dbt).getTransactionCache().addDO(dataObject.get_CacheHandle(), dataObject);
            } catch (DatabaseManagerException e) {
                printMsg(4, "DO without handle not added to the transaction cache: " + e.getMessage());
            }
        }
    }

    /** The transaction as the caching transaction it is. */
    protected static CachedDBTransaction _tr_(DBTransaction dbt) {
        return (CachedDBTransaction) dbt;
    }

    /** Writes the message to the log channel at the given level. */
    public static void printMsg(int level, String msg) {
        DODS.getLogChannel().write(level, msg);
    }

    /** Takes over the flags of another data object of the same row. */
    protected void makeIdentical(GenericDO orig) {
        this.persistent = orig.persistent;
        this.dirty = orig.dirty;
    }

    /** The data object no longer differs from its row. */
    public void markClean() {
        dirty = false;
    }

    /** The data object differs from its row. */
    public void markNewValue() {
        dirty = true;
    }

    private <T> T changed(boolean differs, T newValue) {
        colChanged = differs;
        if (differs) {
            dirty = true;
        }
        return newValue;
    }

    public <T> T markNewValue(T current, T newValue) {
        return changed(!Objects.deepEquals(current, newValue), newValue);
    }

    /**
     * For a string column: a value longer than maxLength is cut to maxLength characters.
     * (minLength and the flag are not used here.)
     */
    public String markNewValue(String current, String newValue, int minLength, int maxLength, boolean flag) {
        if (newValue != null && maxLength > 0 && newValue.length() > maxLength) {
            newValue = newValue.substring(0, maxLength);
        }
        return markNewValue(current, newValue);
    }

    public int markNewValue(int current, int newValue) {
        return changed(current != newValue, newValue);
    }

    public short markNewValue(short current, short newValue) {
        return changed(current != newValue, newValue);
    }

    public long markNewValue(long current, long newValue) {
        return changed(current != newValue, newValue);
    }

    public double markNewValue(double current, double newValue) {
        return changed(Double.compare(current, newValue) != 0, newValue);
    }

    public boolean markNewValue(boolean current, boolean newValue) {
        return changed(current != newValue, newValue);
    }

    // Statement parameters: each binds at param[0] and moves it on by one.

    protected void setPrepStmtParam_String(PreparedStatement stmt, int[] param, String value) throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.VARCHAR);
        } else {
            stmt.setString(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_BigDecimal(PreparedStatement stmt, int[] param, BigDecimal value) throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.DECIMAL);
        } else {
            stmt.setBigDecimal(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_java_math_BigDecimal(PreparedStatement stmt, int[] param, BigDecimal value) throws SQLException {
        setPrepStmtParam_BigDecimal(stmt, param, value);
    }

    protected void setPrepStmtParam_java_sql_Timestamp(PreparedStatement stmt, int[] param, Timestamp value) throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.TIMESTAMP);
        } else {
            stmt.setTimestamp(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_bytes(PreparedStatement stmt, int[] param, byte[] value) throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.VARBINARY);
        } else {
            stmt.setBytes(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_int(PreparedStatement stmt, int[] param, int value) throws SQLException {
        stmt.setInt(param[0]++, value);
    }

    protected void setPrepStmtParam_short(PreparedStatement stmt, int[] param, short value) throws SQLException {
        stmt.setShort(param[0]++, value);
    }

    protected void setPrepStmtParam_long(PreparedStatement stmt, int[] param, long value) throws SQLException {
        stmt.setLong(param[0]++, value);
    }

    protected void setPrepStmtParam_double(PreparedStatement stmt, int[] param, double value) throws SQLException {
        stmt.setDouble(param[0]++, value);
    }

    protected void setPrepStmtParam_boolean(PreparedStatement stmt, int[] param, boolean value) throws SQLException {
        stmt.setBoolean(param[0]++, value);
    }

    public String toString() {
        return toString(0);
    }

    public String toString(int indentCount) {
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < indentCount; i++) {
            indent.append(". ");
        }
        return indent + getClass().getName() + ": persistent=" + persistent + ", dirty=" + dirty;
    }
}
