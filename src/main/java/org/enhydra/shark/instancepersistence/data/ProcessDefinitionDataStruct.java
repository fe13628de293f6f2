/*
 * Holds the seven column values of one process-definition row in plain fields and serializes them.
 * duplicate() makes a separate struct with the same OId, version, database, empty flag and values.
 * The static head and metadata writers, followed by writeXMLData for each row, produce a
 * wrs:webRowSet document in which metadata and data share one column order.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

/**
 * Data struct of ProcessDefinitionDO: the values of one row of SHKProcessDefinitions.
 */
public class ProcessDefinitionDataStruct extends CoreDataStruct implements Serializable {

    private String Name = null;
    private String PackageId = null;
    private String ProcessDefinitionId = null;
    private String ProcessDefinitionName = null;
    /**
     * This field has no initializer, and neither does State, so both start at 0 as Java defaults,
     * unlike the explicit nulls of the String fields.
     */
    private long ProcessDefinitionCreated;
    private String ProcessDefinitionVersion = null;
    private int State;

    public String get_TableName() {
        // The name comes from ProcessDefinitionDO.tableName, so the struct and the DO name the
        // same table.
        return ProcessDefinitionDO.tableName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String PackageId) {
        this.PackageId = PackageId;
    }

    public String getProcessDefinitionId() {
        return ProcessDefinitionId;
    }

    public void setProcessDefinitionId(String ProcessDefinitionId) {
        this.ProcessDefinitionId = ProcessDefinitionId;
    }

    public String getProcessDefinitionName() {
        return ProcessDefinitionName;
    }

    public void setProcessDefinitionName(String ProcessDefinitionName) {
        this.ProcessDefinitionName = ProcessDefinitionName;
    }

    public long getProcessDefinitionCreated() {
        return ProcessDefinitionCreated;
    }

    public void setProcessDefinitionCreated(long ProcessDefinitionCreated) {
        this.ProcessDefinitionCreated = ProcessDefinitionCreated;
    }

    public String getProcessDefinitionVersion() {
        return ProcessDefinitionVersion;
    }

    public void setProcessDefinitionVersion(String ProcessDefinitionVersion) {
        this.ProcessDefinitionVersion = ProcessDefinitionVersion;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized ProcessDefinitionDataStruct duplicate() {
        // Every field is a String or a primitive, and String is immutable, so plain assignment
        // already gives the copy values that are independent of this struct.
        ProcessDefinitionDataStruct ret = new ProcessDefinitionDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        // The identity fields and the empty flag are carried over so that the copy stands for the
        // same row.
        ret.set_Empty(isEmpty());
        ret.Name = Name;
        ret.PackageId = PackageId;
        ret.ProcessDefinitionId = ProcessDefinitionId;
        ret.ProcessDefinitionName = ProcessDefinitionName;
        ret.ProcessDefinitionCreated = ProcessDefinitionCreated;
        ret.ProcessDefinitionVersion = ProcessDefinitionVersion;
        ret.State = State;
        return ret;
    }

    /**
     * Writes the XML declaration and opens wrs:webRowSet without closing it, so the metadata and
     * rows can follow inside it.
     */
    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count of 7 must equal the number of column-definition elements and the number of
        // columnValue lines in writeXMLData. Indexes 1 to 7 follow the field order.
        w.write("    <wrs:column-count>7</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Name</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>PackageId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>ProcessDefinitionId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>4</wrs:column-index><wrs:column-name>ProcessDefinitionName</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>5</wrs:column-index><wrs:column-name>ProcessDefinitionCreated</wrs:column-name><wrs:column-type>-5</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>6</wrs:column-index><wrs:column-name>ProcessDefinitionVersion</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>7</wrs:column-index><wrs:column-name>State</wrs:column-name><wrs:column-type>4</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        // Each String column passes through XMLText.escape before it is placed in the element
        // text.
        w.write("      <wrs:columnValue>" + XMLText.escape(Name) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(PackageId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ProcessDefinitionId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ProcessDefinitionName) + "</wrs:columnValue>\n");
        // ProcessDefinitionCreated and State are written unescaped as decimal numbers, for example
        // 0 when they were never set.
        w.write("      <wrs:columnValue>" + ProcessDefinitionCreated + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ProcessDefinitionVersion) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + State + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
