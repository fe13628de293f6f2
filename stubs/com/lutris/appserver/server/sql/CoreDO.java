// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.enhydra.dods.DODS;

/**
 * The base of every data object: its row's original values (a data struct holding the OId and
 * version), the persistent and dirty flags, and the writing of the row with the statements
 * the data object builds itself.
 */
public class CoreDO {

    /** The last values read or written; shared, read-only, with the cache. */
    protected CoreDataStruct originalData = null;

    /** The row is in the database (as far as committed work goes). */
    protected boolean persistent = false;

    /** Some value was changed since the row was last read or written. */
    protected boolean dirty = false;

    /** Rows carry a version column, moved on by each update. */
    protected static boolean versioning = true;

    public CoreDO() {
    }

    /** The OId column of every table (config key DatabaseManager.ObjectIdColumnName). */
    public static String get_OIdColumnName() {
        return ((StandardDatabaseManager) DODS.getDatabaseManager()).getObjectIdColumnName();
    }

    /** The version column of every table (config key DatabaseManager.VersionColumnName). */
    public static String get_versionColumnName() {
        return ((StandardDatabaseManager) DODS.getDatabaseManager()).getVersionColumnName();
    }

    /** The primary key column: the OId column. */
    public static String get_primaryKeyName() {
        return get_OIdColumnName();
    }

    public ObjectId get_OId() {
        return (originalData == null) ? null : originalData.get_OId();
    }

    public int get_Version() {
        return (originalData == null) ? 0 : originalData.get_Version();
    }

    public void set_Version(int version) {
        if (originalData != null) {
            originalData.set_Version(version);
        }
    }

    public String get_Handle() throws DatabaseManagerException {
        ObjectId oid = get_OId();
        if (oid == null) {
            throw new DatabaseManagerException("ID not set ");
        }
        return oid.toString();
    }

    /** "&lt;db&gt;.&lt;table&gt;.&lt;oid&gt;" */
    public String get_CacheHandle() throws DatabaseManagerException {
        if (originalData == null) {
            throw new DatabaseManagerException("ID not set ");
        }
        return originalData.get_CacheHandle();
    }

    public String getTableName() {
        return (originalData == null) ? null : originalData.get_TableName();
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** True when deletes must match the version this data object holds. */
    protected boolean isDeleteCheckVersion() {
        return false;
    }

    public PreparedStatement getInsertStatement(DBConnection conn) throws SQLException {
        throw new SQLException(getClass().getName() + " has no insert statement");
    }

    public PreparedStatement getUpdateStatement(DBConnection conn) throws SQLException {
        throw new SQLException(getClass().getName() + " has no update statement");
    }

    public PreparedStatement getDeleteStatement(DBConnection conn) throws SQLException {
        throw new SQLException(getClass().getName() + " has no delete statement");
    }

    /** Runs the data object's insert statement. */
    public void executeInsert(DBConnection conn) throws SQLException {
        conn.executeUpdate(getInsertStatement(conn), "execute insert");
    }

    /**
     * Runs the data object's update statement, which matches the row only at the version
     * read; no row changed means someone else changed or deleted the row.
     */
    public void executeUpdate(DBConnection conn) throws SQLException {
        int rows = conn.executeUpdate(getUpdateStatement(conn), "execute update");
        if (rows == 0) {
            throw new DBRowUpdateException("Update of " + getTableName() + " row " + get_OId()
                                           + " changed no row: it was changed or deleted since it was read");
        }
    }

    /**
     * Runs the data object's delete statement; with a version-checked delete, no row deleted
     * means someone else changed or deleted the row. The data object then differs from the
     * database (its row is gone), so a later insert of it writes the row again.
     */
    public void executeDelete(DBConnection conn) throws SQLException {
        int rows = conn.executeUpdate(getDeleteStatement(conn), "execute delete");
        dirty = true;
        if (rows == 0 && isDeleteCheckVersion()) {
            throw new DBRowUpdateException("Delete of " + getTableName() + " row " + get_OId()
                                           + " deleted no row: it was changed or deleted since it was read");
        }
    }

    /** Locks the row, if the data object asks for it; nothing here. */
    public void executeLockingStatement(DBConnection conn) throws SQLException {
    }

    /** After commit (true) the row is in the database and clean. */
    public void finalizeInsert(boolean success) {
        if (success) {
            persistent = true;
            dirty = false;
        }
    }

    public void finalizeUpdate(boolean success) {
        if (success) {
            dirty = false;
        }
    }

    /** After commit (true) the row is gone. */
    public void finalizeDelete(boolean success) {
        if (success) {
            persistent = false;
        }
    }
}
