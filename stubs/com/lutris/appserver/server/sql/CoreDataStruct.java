/*
 * Stand-in for the data-object runtime that the data objects were generated against:
 * the base of every table's data struct (the row's values), holding what all rows share.
 */
package com.lutris.appserver.server.sql;

import java.io.Serializable;

public abstract class CoreDataStruct implements Serializable, Cloneable {

    /** Set once the struct is the synced original, shared with the cache. */
    public boolean readOnly = false;

    private ObjectId oid;
    private int version;
    private String database;
    private boolean empty = true;

    /** The table this struct is a row of; names the struct in cache handles. */
    public abstract String get_TableName();

    public ObjectId get_OId() {
        return oid;
    }

    public void set_OId(ObjectId oid) {
        this.oid = oid;
    }

    public int get_Version() {
        return version;
    }

    public void set_Version(int version) {
        this.version = version;
    }

    public String get_Database() {
        return database;
    }

    public void set_Database(String database) {
        this.database = database;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void set_Empty(boolean empty) {
        this.empty = empty;
    }

    public String get_Handle() throws DatabaseManagerException {
        if (null == oid) {
            throw new DatabaseManagerException("ID not set ");
        }
        return oid.toString();
    }

    /** "<database>.<table>.<oid>", the key under which caches hold this struct. */
    public String get_CacheHandle() throws DatabaseManagerException {
        return get_Database() + "." + get_TableName() + "." + get_Handle();
    }
}
