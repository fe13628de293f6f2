/*
 * Holds the two reference columns of one process row as ObjectIds and serializes them. duplicate()
 * makes a separate struct for editing with the same OId, version, database, empty flag and
 * references. The static head and metadata writers, followed by writeXMLData for each row, build a
 * wrs:webRowSet document with two columns in a fixed order.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Data struct of ProcessDO: the values of one row of SHKProcesses. The process definition and the
 * process state are references, held as the ObjectIds of the referenced rows.
 */
public class ProcessDataStruct extends CoreDataStruct implements Serializable {

    /**
     * Both fields are null until set, and writeXMLData then writes the text "null".
     */
    private ObjectId ProcessDefinition = null;
    private ObjectId State = null;

    public String get_TableName() {
        return ProcessDO.tableName;
    }

    public ObjectId getProcessDefinition() {
        return ProcessDefinition;
    }

    public void setProcessDefinition(ObjectId ProcessDefinition) {
        this.ProcessDefinition = ProcessDefinition;
    }

    public ObjectId getState() {
        return State;
    }

    public void setState(ObjectId State) {
        this.State = State;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized ProcessDataStruct duplicate() {
        ProcessDataStruct ret = new ProcessDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        // The ObjectId references are shared with the copy, not cloned.
        ret.ProcessDefinition = ProcessDefinition;
        ret.State = State;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count of 2 must agree with the two column-definition entries here and the two
        // columnValue lines in writeXMLData.
        w.write("    <wrs:column-count>2</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>ProcessDefinition</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>State</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        // Neither value passes through XMLText.escape. The ObjectIds are written in their toString
        // form.
        w.write("      <wrs:columnValue>" + ProcessDefinition + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + State + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
