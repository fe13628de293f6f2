/*
 * Declares a getter and setter for each of the nine assignment columns, every one able to throw
 * DataObjectException. The activity and resource references are exchanged here as ActivityDO and
 * ResourceDO objects, while AssignmentDataStruct stores them as ObjectIds.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;

/**
 * Interface of AssignmentDO: the accessors of its columns.
 */
public interface AssignmentDOI {

    public ActivityDO getActivity() throws DataObjectException;

    public void setActivity(ActivityDO value) throws DataObjectException;

    public ResourceDO getTheResource() throws DataObjectException;

    public void setTheResource(ResourceDO value) throws DataObjectException;

    public String getActivityId() throws DataObjectException;

    public void setActivityId(String value) throws DataObjectException;

    public String getActivityProcessId() throws DataObjectException;

    public void setActivityProcessId(String value) throws DataObjectException;

    public String getActivityProcessDefName() throws DataObjectException;

    public void setActivityProcessDefName(String value) throws DataObjectException;

    public String getResourceId() throws DataObjectException;

    public void setResourceId(String value) throws DataObjectException;

    /**
     * The two flags are primitives, so unlike the String and object columns they have no null
     * value.
     */
    public boolean getIsAccepted() throws DataObjectException;

    public void setIsAccepted(boolean value) throws DataObjectException;

    public boolean getIsValid() throws DataObjectException;

    public void setIsValid(boolean value) throws DataObjectException;

    /**
     * CNT is a BigDecimal, matching the DECIMAL column type the data struct declares for it.
     */
    public BigDecimal getCNT() throws DataObjectException;

    public void setCNT(BigDecimal value) throws DataObjectException;
}
