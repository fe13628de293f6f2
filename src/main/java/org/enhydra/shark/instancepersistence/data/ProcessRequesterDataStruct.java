/*
 * Holds the values of one requester row, a string Id and two ObjectId references, alongside the
 * OId, version, database and empty flag kept by CoreDataStruct, and writes rows as WebRowSet-style
 * XML. Callers write the head and the metadata once, then call writeXMLData for each row, and each
 * row's values follow the metadata's column order.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Data struct of ProcessRequesterDO: the values of one row of SHKProcessRequesters. The references
 * to the requesting activity and resource are held as their ObjectIds.
 */
public class ProcessRequesterDataStruct extends CoreDataStruct implements Serializable {

    private String Id = null;
    private ObjectId ActivityRequester = null;
    private ObjectId ResourceRequester = null;

    /**
     * Returns the table name kept on ProcessRequesterDO, so the struct and its DO share one table
     * name.
     */
    public String get_TableName() {
        return ProcessRequesterDO.tableName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public ObjectId getActivityRequester() {
        return ActivityRequester;
    }

    public void setActivityRequester(ObjectId ActivityRequester) {
        this.ActivityRequester = ActivityRequester;
    }

    public ObjectId getResourceRequester() {
        return ResourceRequester;
    }

    public void setResourceRequester(ObjectId ResourceRequester) {
        this.ResourceRequester = ResourceRequester;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized ProcessRequesterDataStruct duplicate() {
        ProcessRequesterDataStruct ret = new ProcessRequesterDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        // Copying the empty flag means a struct whose values were never loaded is still marked
        // empty in its copy.
        ret.set_Empty(isEmpty());
        // Fields are assigned directly, so the copy refers to the same String and ObjectId objects
        // as the original.
        ret.Id = Id;
        ret.ActivityRequester = ActivityRequester;
        ret.ResourceRequester = ResourceRequester;
        return ret;
    }

    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count and the three definitions must match, in number and order, the columnValue
        // elements written by writeXMLData, so adding a field means changing both methods.
        w.write("    <wrs:column-count>3</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Id</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>ActivityRequester</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>ResourceRequester</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(Id) + "</wrs:columnValue>\n");
        // String concatenation writes a null ObjectId as the text "null", not as an empty element.
        w.write("      <wrs:columnValue>" + ActivityRequester + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + ResourceRequester + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
