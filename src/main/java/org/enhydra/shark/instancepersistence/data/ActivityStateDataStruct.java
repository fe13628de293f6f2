/*
 * Holds the KeyValue and Name strings of one row and names its table through ActivityStateDO. It
 * can copy itself along with the inherited OId, version, database and empty flag, and it can write
 * itself as WebRowSet XML. To write XML, call writeXMLhead first, then writeXMLMetadata, then
 * writeXMLData once for each row.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Data struct of ActivityStateDO: the values of one row of SHKActivityStates.
 */
public class ActivityStateDataStruct extends CoreDataStruct implements Serializable {

    private String KeyValue = null;
    private String Name = null;

    public String get_TableName() {
        return ActivityStateDO.tableName;
    }

    public String getKeyValue() {
        return KeyValue;
    }

    public void setKeyValue(String KeyValue) {
        this.KeyValue = KeyValue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized ActivityStateDataStruct duplicate() {
        ActivityStateDataStruct ret = new ActivityStateDataStruct();
        // The inherited bookkeeping is copied before the column values, and the empty flag comes
        // with it, so the copy gives the same isEmpty() answer as the source.
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        // Fields are assigned directly, so the copy shares the String references, which strings
        // allow because they cannot change.
        ret.KeyValue = KeyValue;
        ret.Name = Name;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count of 2 and the column indexes 1 and 2 must agree with the two columnValue lines
        // that writeXMLData emits, in the same order.
        w.write("    <wrs:column-count>2</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>KeyValue</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>Name</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        // Each value passes through XMLText.escape before it is placed between the tags.
        w.write("      <wrs:columnValue>" + XMLText.escape(KeyValue) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(Name) + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
