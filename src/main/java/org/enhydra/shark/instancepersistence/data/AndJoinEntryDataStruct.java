/*
 * Carries the four column values of an and-join entry. duplicate() makes a second struct with the
 * same identity data and the same field references. The XML writers emit the struct as WebRowSet
 * XML. Callers write writeXMLhead once, then writeXMLMetadata, then writeXMLData for each row. The
 * value order in writeXMLData must follow the column indexes declared in the metadata.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Data struct of AndJoinEntryDO: the values of one row of SHKAndJoinTable. The references to the
 * process, the block activity and the activity are held as their ObjectIds.
 */
public class AndJoinEntryDataStruct extends CoreDataStruct implements Serializable {

    /**
     * The three ObjectId fields start as null; when unset they appear in the XML as the text null
     * through string concatenation.
     */
    private ObjectId Process = null;
    private ObjectId BlockActivity = null;
    private String ActivityDefinitionId = null;
    private ObjectId Activity = null;

    public String get_TableName() {
        return AndJoinEntryDO.tableName;
    }

    public ObjectId getProcess() {
        return Process;
    }

    public void setProcess(ObjectId Process) {
        this.Process = Process;
    }

    public ObjectId getBlockActivity() {
        return BlockActivity;
    }

    public void setBlockActivity(ObjectId BlockActivity) {
        this.BlockActivity = BlockActivity;
    }

    public String getActivityDefinitionId() {
        return ActivityDefinitionId;
    }

    public void setActivityDefinitionId(String ActivityDefinitionId) {
        this.ActivityDefinitionId = ActivityDefinitionId;
    }

    public ObjectId getActivity() {
        return Activity;
    }

    public void setActivity(ObjectId Activity) {
        this.Activity = Activity;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized AndJoinEntryDataStruct duplicate() {
        // OId, version, database and the empty flag are carried over so the copy maps to the same
        // row; the ObjectId and String values are shared with this struct, not copied.
        AndJoinEntryDataStruct ret = new AndJoinEntryDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        ret.Process = Process;
        ret.BlockActivity = BlockActivity;
        ret.ActivityDefinitionId = ActivityDefinitionId;
        ret.Activity = Activity;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // Column types are java.sql.Types codes: 3 is DECIMAL for the three ObjectId columns and
        // 12 is VARCHAR for the activity definition id.
        w.write("    <wrs:column-count>4</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Process</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>BlockActivity</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>ActivityDefinitionId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>4</wrs:column-index><wrs:column-name>Activity</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        w.write("      <wrs:columnValue>" + Process + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + BlockActivity + "</wrs:columnValue>\n");
        // Only the String column goes through XMLText.escape; the ObjectId columns are written in
        // their toString form.
        w.write("      <wrs:columnValue>" + XMLText.escape(ActivityDefinitionId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + Activity + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
