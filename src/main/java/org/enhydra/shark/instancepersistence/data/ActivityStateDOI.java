/*
 * Declares paired getters and setters for the two string columns, KeyValue and Name, and every one
 * of these accessors may throw DataObjectException.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

/**
 * Interface of ActivityStateDO: the accessors of its columns.
 */
public interface ActivityStateDOI {

    public String getKeyValue() throws DataObjectException;

    public void setKeyValue(String value) throws DataObjectException;

    public String getName() throws DataObjectException;

    public void setName(String value) throws DataObjectException;
}
