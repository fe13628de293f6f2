/*
 * Declares get/set pairs for the seven columns of a process definition: name, package id,
 * definition id, definition name, creation value, version and an int state. Every accessor can
 * throw DataObjectException.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

/**
 * Interface of ProcessDefinitionDO: the accessors of its columns.
 */
public interface ProcessDefinitionDOI {

    public String getName() throws DataObjectException;

    public void setName(String value) throws DataObjectException;

    public String getPackageId() throws DataObjectException;

    public void setPackageId(String value) throws DataObjectException;

    public String getProcessDefinitionId() throws DataObjectException;

    public void setProcessDefinitionId(String value) throws DataObjectException;

    public String getProcessDefinitionName() throws DataObjectException;

    public void setProcessDefinitionName(String value) throws DataObjectException;

    /**
     * The creation value is a plain long here and in ProcessDefinitionDataStruct.
     */
    public long getProcessDefinitionCreated() throws DataObjectException;

    public void setProcessDefinitionCreated(long value) throws DataObjectException;

    public String getProcessDefinitionVersion() throws DataObjectException;

    public void setProcessDefinitionVersion(String value) throws DataObjectException;

    public int getState() throws DataObjectException;

    public void setState(int value) throws DataObjectException;
}
