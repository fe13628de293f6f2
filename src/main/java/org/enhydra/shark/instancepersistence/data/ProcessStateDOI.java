/*
 * Declares getter and setter pairs for a process state's key value and name, each of which may
 * throw DataObjectException.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

/**
 * Interface of ProcessStateDO: the accessors of its columns.
 */
public interface ProcessStateDOI {

    public String getKeyValue() throws DataObjectException;

    public void setKeyValue(String value) throws DataObjectException;

    public String getName() throws DataObjectException;

    public void setName(String value) throws DataObjectException;
}
