/*
 * Holds one row's values in plain fields, keeping the referenced ActivityDataWOB row only as an
 * ObjectId rather than as a DO. duplicate() yields a separate copy for writing. The three writeXML
 * methods export rows as a webRowSet document: writeXMLhead once, writeXMLMetadata once, then
 * writeXMLData for each row. writeXMLhead leaves the root element open, and none of these methods
 * closes it.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Base64;

/**
 * Data struct of ActivityDataBLOBDO: the values of one row of SHKActivityDataBLOBs.
 */
public class ActivityDataBLOBDataStruct extends CoreDataStruct implements Serializable {

    /**
     * Only the key of the referenced row, null until set.
     */
    private ObjectId ActivityDataWOB = null;
    private byte[] VariableValue = null;
    private int OrdNo = 0;

    public String get_TableName() {
        return ActivityDataBLOBDO.tableName;
    }

    public ObjectId getActivityDataWOB() {
        return ActivityDataWOB;
    }

    public void setActivityDataWOB(ObjectId ActivityDataWOB) {
        this.ActivityDataWOB = ActivityDataWOB;
    }

    public byte[] getVariableValue() {
        return VariableValue;
    }

    public void setVariableValue(byte[] VariableValue) {
        this.VariableValue = VariableValue;
    }

    public int getOrdNo() {
        return OrdNo;
    }

    public void setOrdNo(int OrdNo) {
        this.OrdNo = OrdNo;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     * The byte array is copied, so the copy shares no mutable value
     * with this struct, which may be the read-only original held by the cache.
     */
    public synchronized ActivityDataBLOBDataStruct duplicate() {
        ActivityDataBLOBDataStruct ret = new ActivityDataBLOBDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        // The ObjectId reference is shared with the copy; VariableValue is the only field that
        // gets a new object.
        ret.ActivityDataWOB = ActivityDataWOB;
        ret.VariableValue = (null == VariableValue) ? null : VariableValue.clone();
        ret.OrdNo = OrdNo;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count must equal the number of columnValue lines written by writeXMLData, and the
        // column definitions must follow the same order.
        w.write("    <wrs:column-count>3</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>ActivityDataWOB</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>VariableValue</wrs:column-name><wrs:column-type>2004</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>OrdNo</wrs:column-name><wrs:column-type>4</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        // String concatenation prints a null ObjectId as the text null.
        w.write("      <wrs:columnValue>" + ActivityDataWOB + "</wrs:columnValue>\n");
        // The bytes are written as Base64 text, and a null array prints as the text null.
        w.write("      <wrs:columnValue>" + ((null == VariableValue) ? null : Base64.getEncoder().encodeToString(VariableValue)) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + OrdNo + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
