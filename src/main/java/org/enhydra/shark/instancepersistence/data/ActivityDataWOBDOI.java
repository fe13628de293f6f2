/*
 * Declares the accessors that a DO for one SHKActivityDataWOB row offers: a getter and setter pair
 * per column, each able to throw DataObjectException. The column set mirrors
 * ActivityDataWOBDataStruct. The differences are that the activity is exchanged as an ActivityDO,
 * and the XML value as a DOM Node that also has a setter here.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.w3c.dom.Node;

/**
 * Interface of ActivityDataWOBDO: the accessors of its columns.
 */
public interface ActivityDataWOBDOI {

    /**
     * Exchanges the whole ActivityDO, while ActivityDataWOBDataStruct stores only that activity's
     * ObjectId.
     */
    public ActivityDO getActivity() throws DataObjectException;

    public void setActivity(ActivityDO value) throws DataObjectException;

    public String getVariableDefinitionId() throws DataObjectException;

    public void setVariableDefinitionId(String value) throws DataObjectException;

    public short getVariableType() throws DataObjectException;

    public void setVariableType(short value) throws DataObjectException;

    public Node getVariableValueXML() throws DataObjectException;

    public void setVariableValueXML(Node value) throws DataObjectException;

    public String getVariableValueVCHAR() throws DataObjectException;

    public void setVariableValueVCHAR(String value) throws DataObjectException;

    /**
     * These primitive return types give no way to signal an absent value; the matching struct
     * fields start at 0 and false.
     */
    public double getVariableValueDBL() throws DataObjectException;

    public void setVariableValueDBL(double value) throws DataObjectException;

    public long getVariableValueLONG() throws DataObjectException;

    public void setVariableValueLONG(long value) throws DataObjectException;

    public Timestamp getVariableValueDATE() throws DataObjectException;

    public void setVariableValueDATE(Timestamp value) throws DataObjectException;

    public boolean getVariableValueBOOL() throws DataObjectException;

    public void setVariableValueBOOL(boolean value) throws DataObjectException;

    public boolean getIsResult() throws DataObjectException;

    public void setIsResult(boolean value) throws DataObjectException;

    public int getOrdNo() throws DataObjectException;

    public void setOrdNo(int value) throws DataObjectException;

    public BigDecimal getCNT() throws DataObjectException;

    public void setCNT(BigDecimal value) throws DataObjectException;
}
