// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.appserver.server.sql;

import java.sql.SQLException;

/**
 * A transaction on one JDBC connection with autocommit off. insert, update and delete queue
 * data objects; write() runs their statements in the order queued; commit() writes, commits
 * and lets each written data object finalise; rollback() undoes; release() frees the
 * connection.
 */
public interface DBTransaction {

    public void insert(CoreDO dataObject) throws SQLException;

    public void update(CoreDO dataObject) throws SQLException;

    public void delete(CoreDO dataObject) throws SQLException;

    /**
     * Writes what is queued, then runs the data object's locking statement (which does
     * nothing unless the data object asks for a lock).
     */
    public void lockDO(CoreDO dataObject) throws SQLException;

    public void write() throws SQLException;

    public void commit() throws SQLException;

    public void rollback() throws SQLException;

    public void release();

    /** A query on this transaction's connection. */
    public DBQuery createQuery() throws SQLException;

    public String getDatabaseName();

    public void setDatabaseName(String dbName);

    /**
     * True when this transaction has changed rows that the shared query caches don't know
     * of, so that their results must not be used.
     */
    public boolean preventCacheQueries();
}
