/*
 * Holds the column values of one deadline record as plain fields that are set and read one at a
 * time. duplicate copies the fields together with the inherited OId, version, database and empty
 * flag. The XML writers produce a WebRowSet-style document: writeXMLhead first, then
 * writeXMLMetadata, then writeXMLData once for each struct. The column order in the metadata
 * matches the order in which each row's values are written.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigDecimal;

/**
 * Data struct of DeadlineDO: the values of one row of SHKDeadlines. The references to the process
 * and the activity are held as their ObjectIds.
 */
public class DeadlineDataStruct extends CoreDataStruct implements Serializable {

    /**
     * References to the process and activity rows, held as ObjectIds; they stay null until set.
     */
    private ObjectId Process = null;
    private ObjectId Activity = null;
    private BigDecimal CNT = null;
    /**
     * Primitive fields default to 0 and false until set, so an unset struct looks the same as one
     * holding stored zeros.
     */
    private long TimeLimit;
    private long TimeLimitTZO;
    private String ExceptionName = null;
    private boolean IsSynchronous;
    private boolean IsExecuted;

    /**
     * The table name comes from DeadlineDO, so both always name the same table.
     */
    public String get_TableName() {
        return DeadlineDO.tableName;
    }

    public ObjectId getProcess() {
        return Process;
    }

    public void setProcess(ObjectId Process) {
        this.Process = Process;
    }

    public ObjectId getActivity() {
        return Activity;
    }

    public void setActivity(ObjectId Activity) {
        this.Activity = Activity;
    }

    public BigDecimal getCNT() {
        return CNT;
    }

    public void setCNT(BigDecimal CNT) {
        this.CNT = CNT;
    }

    public long getTimeLimit() {
        return TimeLimit;
    }

    public void setTimeLimit(long TimeLimit) {
        this.TimeLimit = TimeLimit;
    }

    public long getTimeLimitTZO() {
        return TimeLimitTZO;
    }

    public void setTimeLimitTZO(long TimeLimitTZO) {
        this.TimeLimitTZO = TimeLimitTZO;
    }

    public String getExceptionName() {
        return ExceptionName;
    }

    public void setExceptionName(String ExceptionName) {
        this.ExceptionName = ExceptionName;
    }

    public boolean getIsSynchronous() {
        return IsSynchronous;
    }

    public void setIsSynchronous(boolean IsSynchronous) {
        this.IsSynchronous = IsSynchronous;
    }

    public boolean getIsExecuted() {
        return IsExecuted;
    }

    public void setIsExecuted(boolean IsExecuted) {
        this.IsExecuted = IsExecuted;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized DeadlineDataStruct duplicate() {
        // Fields are assigned directly, so the copy and this struct share the same ObjectId,
        // BigDecimal and String objects. A setter on either one replaces a reference and does not
        // change the other.
        DeadlineDataStruct ret = new DeadlineDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        ret.Process = Process;
        ret.Activity = Activity;
        ret.CNT = CNT;
        ret.TimeLimit = TimeLimit;
        ret.TimeLimitTZO = TimeLimitTZO;
        ret.ExceptionName = ExceptionName;
        ret.IsSynchronous = IsSynchronous;
        ret.IsExecuted = IsExecuted;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        // Opens the row-set document; writeXMLMetadata and then one writeXMLData call per struct
        // are written after it.
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        // Column indexes 1 to 8 must stay in the order in which writeXMLData writes its values,
        // and column-count must equal the number of definitions below.
        w.write("  <wrs:metadata>\n");
        w.write("    <wrs:column-count>8</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Process</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>Activity</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>CNT</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>4</wrs:column-index><wrs:column-name>TimeLimit</wrs:column-name><wrs:column-type>-5</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>5</wrs:column-index><wrs:column-name>TimeLimitTZO</wrs:column-name><wrs:column-type>-5</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>6</wrs:column-index><wrs:column-name>ExceptionName</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>7</wrs:column-index><wrs:column-name>IsSynchronous</wrs:column-name><wrs:column-type>16</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>8</wrs:column-index><wrs:column-name>IsExecuted</wrs:column-name><wrs:column-type>16</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        // Values are joined as text, so a null reference appears as the word null and booleans
        // appear as true or false. Only ExceptionName goes through XMLText.escape.
        w.write("      <wrs:columnValue>" + Process + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + Activity + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + CNT + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + TimeLimit + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + TimeLimitTZO + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ExceptionName) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + IsSynchronous + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + IsExecuted + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
