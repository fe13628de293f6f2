// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql.standard;

import com.lutris.appserver.server.sql.CachedDBTransaction;
import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.TransactionCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.QueryCacheItem;

/**
 * A transaction on one JDBC connection with autocommit off.
 * <p>
 * insert, update and delete queue a data object once (a later call for a data object already
 * queued adds nothing, since its statement is built from its values when it is written; an
 * insert of a data object already written here becomes an update). write() runs the queued
 * statements in order. The transaction writes before each query of its own (auto-write), so
 * its queries, on the same connection, see its uncommitted rows and it never holds changes
 * back from them.
 */
public class StandardDBTransaction implements CachedDBTransaction {

    private static final int INSERT = 0;
    private static final int UPDATE = 1;
    private static final int DELETE = 2;

    private static class Entry {
        final int op;
        final CoreDO dataObject;

        Entry(int op, CoreDO dataObject) {
            this.op = op;
            this.dataObject = dataObject;
        }
    }

    private final StandardDBConnection conn;
    private String dbName;
    private final List<Entry> queued = new ArrayList<Entry>();
    private final List<Entry> written = new ArrayList<Entry>();
    private final Set<CoreDO> insertedHere = Collections.newSetFromMap(new IdentityHashMap<CoreDO, Boolean>());
    private final Set<String> modifiedTables = new HashSet<String>();
    private final Set<String> deletedDOs = new HashSet<String>();
    private final TransactionCache transactionCache = new TransactionCache();
    private boolean aggregate = true;
    private boolean released = false;

    public StandardDBTransaction(StandardDBConnection conn, String dbName) throws SQLException {
        this.conn = conn;
        this.dbName = dbName;
        conn.getConnection().setAutoCommit(false);
    }

    private boolean isQueued(CoreDO dataObject, int op) {
        for (Entry e : queued) {
            if (e.dataObject == dataObject && e.op == op) {
                return true;
            }
        }
        return false;
    }

    public void insert(CoreDO dataObject) throws SQLException {
        if (insertedHere.contains(dataObject)) {
            update(dataObject);
            return;
        }
        modifiedTables.add(dataObject.getTableName());
        // A delete of it not yet written is taken back: its row is still there, so it is updated.
        if (queued.removeIf(e -> e.dataObject == dataObject && e.op == DELETE)) {
            dataObject.setPersistent(true);
            update(dataObject);
            return;
        }
        if (!isQueued(dataObject, INSERT)) {
            queued.add(new Entry(INSERT, dataObject));
        }
    }

    public void update(CoreDO dataObject) throws SQLException {
        modifiedTables.add(dataObject.getTableName());
        if (!isQueued(dataObject, INSERT) && !isQueued(dataObject, UPDATE)) {
            queued.add(new Entry(UPDATE, dataObject));
        }
    }

    public void delete(CoreDO dataObject) throws SQLException {
        modifiedTables.add(dataObject.getTableName());
        if (!isQueued(dataObject, DELETE)) {
            queued.add(new Entry(DELETE, dataObject));
        }
    }

    public void lockDO(CoreDO dataObject) throws SQLException {
        write();
        dataObject.executeLockingStatement(conn);
    }

    public void write() throws SQLException {
        while (!queued.isEmpty()) {
            Entry e = queued.get(0);
            switch (e.op) {
            case INSERT:
                e.dataObject.executeInsert(conn);
                insertedHere.add(e.dataObject);
                break;
            case UPDATE:
                e.dataObject.executeUpdate(conn);
                break;
            default:
                e.dataObject.executeDelete(conn);
                insertedHere.remove(e.dataObject);
                break;
            }
            queued.remove(0);
            written.add(e);
        }
    }

    /**
     * Writes, commits, and then lets each written data object finalise (in the order written).
     */
    public void commit() throws SQLException {
        write();
        conn.getConnection().commit();
        List<Entry> done = new ArrayList<Entry>(written);
        clearWork();
        for (Entry e : done) {
            finalizeEntry(e, true);
        }
    }

    /**
     * Rolls the connection back, forgets the data objects it held, and lets each data object
     * queued or written since the last commit finalise as failed.
     */
    public void rollback() throws SQLException {
        conn.getConnection().rollback();
        List<Entry> undone = new ArrayList<Entry>(written);
        undone.addAll(queued);
        clearWork();
        transactionCache.getCacheContent().clear();
        for (Entry e : undone) {
            finalizeEntry(e, false);
        }
    }

    private void clearWork() {
        queued.clear();
        written.clear();
        insertedHere.clear();
        modifiedTables.clear();
        deletedDOs.clear();
    }

    private static void finalizeEntry(Entry e, boolean success) {
        switch (e.op) {
        case INSERT:
            e.dataObject.finalizeInsert(success);
            break;
        case UPDATE:
            e.dataObject.finalizeUpdate(success);
            break;
        default:
            e.dataObject.finalizeDelete(success);
            break;
        }
    }

    /** Closes the connection; what is not committed is rolled back by the database. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (!queued.isEmpty() || !written.isEmpty()) {
            DODS.getLogChannel().write(4, "Transaction on " + dbName + " released without commit or rollback");
        }
        conn.close();
    }

    public DBQuery createQuery() throws SQLException {
        return new DBQuery(conn, false);
    }

    public String getDatabaseName() {
        return dbName;
    }

    public void setDatabaseName(String dbName) {
        this.dbName = dbName;
    }

    public boolean preventCacheQueries() {
        return !modifiedTables.isEmpty();
    }

    public TransactionCache getTransactionCache() {
        return transactionCache;
    }

    public boolean isTableModified(String tableName) {
        if (tableName == null || tableName.length() == 0) {
            return !modifiedTables.isEmpty();
        }
        return modifiedTables.contains(tableName);
    }

    public void addDeletedDO(CoreDO dataObject) {
        try {
            deletedDOs.add(dataObject.get_CacheHandle());
        } catch (com.lutris.appserver.server.sql.DatabaseManagerException e) {
            DODS.getLogChannel().write(4, "Deleted DO without handle", e);
        }
    }

    public Set<String> getDeletedDOs() {
        return deletedDOs;
    }

    public void resetDeletedDOs() {
        deletedDOs.clear();
    }

    /**
     * Auto-write is always on in this stub. In DODS it is a setting of the database's
     * configuration.
     */
    public boolean getAutoWrite() {
        return true;
    }

    public boolean isHolding() {
        return aggregate && !getAutoWrite() && !queued.isEmpty();
    }

    public void dontAggregateDOModifications() {
        aggregate = false;
    }

    /**
     * The transaction writes before its queries, so the rows read already show its inserts
     * and updates; what is left is to drop the data objects it deletes but has not written
     * yet.
     */
    public List<CoreDO> checkChanged(String tableName, QueryCacheItem queryItem, CoreDO[] dataObjects) {
        List<CoreDO> ret = new ArrayList<CoreDO>();
        if (dataObjects == null) {
            return ret;
        }
        for (int i = 0; i < dataObjects.length; i++) {
            if (dataObjects[i] != null && !isQueued(dataObjects[i], DELETE)) {
                ret.add(dataObjects[i]);
            }
        }
        return ret;
    }
}
