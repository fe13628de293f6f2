/*
 * Declares get/set pairs for one row: a reference to its ActivityDataWOBDO, a raw byte value and
 * an int ordinal, with every accessor able to throw DataObjectException.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

/**
 * Interface of ActivityDataBLOBDO: the accessors of its columns.
 */
public interface ActivityDataBLOBDOI {

    public ActivityDataWOBDO getActivityDataWOB() throws DataObjectException;

    public void setActivityDataWOB(ActivityDataWOBDO value) throws DataObjectException;

    public byte[] getVariableValue() throws DataObjectException;

    public void setVariableValue(byte[] value) throws DataObjectException;

    public int getOrdNo() throws DataObjectException;

    public void setOrdNo(int value) throws DataObjectException;
}
