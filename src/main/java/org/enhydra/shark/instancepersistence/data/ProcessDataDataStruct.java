/*
 * Holds the twelve column values of one process-variable row in plain fields and serializes them.
 * A variable's value can sit in one of several typed columns (bytes, XML, text, double, long,
 * timestamp, boolean), next to VariableType and OrdNo. duplicate() gives a separate struct with
 * the same identity and values for editing. Calling writeXMLhead, then writeXMLMetadata, then
 * writeXMLData once per row produces a wrs:webRowSet document, and the metadata column order must
 * match the value order of writeXMLData.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.dods.builder.generator.dataobject.XMLDataEnvelope;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Base64;

import org.w3c.dom.Node;

/**
 * Data struct of ProcessDataDO: the values of one row of SHKProcessData.
 * The XML column is held in its envelope, which the DO reads and sets through
 * envelope4VariableValueXML().
 */
public class ProcessDataDataStruct extends CoreDataStruct implements Serializable {

    /**
     * Holds the ObjectId of the owning process row, not a ProcessDO, and duplicate() passes the
     * same reference to the copy.
     */
    private ObjectId Process = null;
    private String VariableDefinitionId = null;
    /**
     * Primitive fields cannot hold null, so until they are set they read as 0, 0.0 or false.
     */
    private short VariableType = 0;
    /**
     * setVariableValue and getVariableValue store and return this array by reference, so a caller
     * that changes the array changes this struct. Only duplicate() clones it.
     */
    private byte[] VariableValue = null;
    /**
     * Created together with the struct, so it is never null. getVariableValueXML, duplicate and
     * writeXMLData dereference it without a check.
     */
    private XMLDataEnvelope VariableValueXML = new XMLDataEnvelope();
    private String VariableValueVCHAR = null;
    private double VariableValueDBL = 0;
    private long VariableValueLONG = 0;
    private Timestamp VariableValueDATE = null;
    private boolean VariableValueBOOL = false;
    private int OrdNo = 0;
    private BigDecimal CNT = null;

    /**
     * The name comes from ProcessDataDO.tableName, so the struct and the DO name the same table.
     */
    public String get_TableName() {
        return ProcessDataDO.tableName;
    }

    public ObjectId getProcess() {
        return Process;
    }

    public void setProcess(ObjectId Process) {
        this.Process = Process;
    }

    public String getVariableDefinitionId() {
        return VariableDefinitionId;
    }

    public void setVariableDefinitionId(String VariableDefinitionId) {
        this.VariableDefinitionId = VariableDefinitionId;
    }

    public short getVariableType() {
        return VariableType;
    }

    public void setVariableType(short VariableType) {
        this.VariableType = VariableType;
    }

    public byte[] getVariableValue() {
        return VariableValue;
    }

    public void setVariableValue(byte[] VariableValue) {
        this.VariableValue = VariableValue;
    }

    public Node getVariableValueXML() {
        return VariableValueXML.getValue();
    }

    /**
     * Returns the live envelope, not a copy, so a value set through it becomes this struct's XML
     * column.
     */
    public XMLDataEnvelope envelope4VariableValueXML() {
        return VariableValueXML;
    }

    public String getVariableValueVCHAR() {
        return VariableValueVCHAR;
    }

    public void setVariableValueVCHAR(String VariableValueVCHAR) {
        this.VariableValueVCHAR = VariableValueVCHAR;
    }

    public double getVariableValueDBL() {
        return VariableValueDBL;
    }

    public void setVariableValueDBL(double VariableValueDBL) {
        this.VariableValueDBL = VariableValueDBL;
    }

    public long getVariableValueLONG() {
        return VariableValueLONG;
    }

    public void setVariableValueLONG(long VariableValueLONG) {
        this.VariableValueLONG = VariableValueLONG;
    }

    public Timestamp getVariableValueDATE() {
        return VariableValueDATE;
    }

    public void setVariableValueDATE(Timestamp VariableValueDATE) {
        this.VariableValueDATE = VariableValueDATE;
    }

    public boolean getVariableValueBOOL() {
        return VariableValueBOOL;
    }

    public void setVariableValueBOOL(boolean VariableValueBOOL) {
        this.VariableValueBOOL = VariableValueBOOL;
    }

    public int getOrdNo() {
        return OrdNo;
    }

    public void setOrdNo(int OrdNo) {
        this.OrdNo = OrdNo;
    }

    public BigDecimal getCNT() {
        return CNT;
    }

    public void setCNT(BigDecimal CNT) {
        this.CNT = CNT;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     * The byte array and the XML envelope are copied, so the copy shares no mutable value
     * with this struct, which may be the read-only original held by the cache.
     */
    public synchronized ProcessDataDataStruct duplicate() {
        ProcessDataDataStruct ret = new ProcessDataDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        // The empty flag is carried over as is. ProcessQuery reads isEmpty() on cached structs
        // when loadData is set.
        ret.set_Empty(isEmpty());
        // Process and CNT are copied by reference. Only the byte array, the XML value and the
        // timestamp get new instances below.
        ret.Process = Process;
        ret.VariableDefinitionId = VariableDefinitionId;
        ret.VariableType = VariableType;
        // A null array stays null. Otherwise clone() makes a new array with the same bytes, so
        // edits to the copy's array do not reach this struct.
        ret.VariableValue = (null == VariableValue) ? null : VariableValue.clone();
        // The copy's envelope is filled from the string form of this envelope's XML, not from the
        // Node itself.
        ret.VariableValueXML.compareAndSet(VariableValueXML.getStringValue());
        ret.VariableValueVCHAR = VariableValueVCHAR;
        ret.VariableValueDBL = VariableValueDBL;
        ret.VariableValueLONG = VariableValueLONG;
        // java.sql.Timestamp is mutable through setTime and setNanos, so it is cloned like the
        // byte array.
        ret.VariableValueDATE = (null == VariableValueDATE) ? null : (Timestamp) VariableValueDATE.clone();
        ret.VariableValueBOOL = VariableValueBOOL;
        ret.OrdNo = OrdNo;
        ret.CNT = CNT;
        return ret;
    }

    /**
     * Writes the XML declaration and opens wrs:webRowSet without closing it, so the metadata and
     * row elements can go inside it.
     */
    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    /**
     * The column list is fixed for the table, so this method is static. The count of 12 must equal
     * both the number of column-definition elements and the number of columnValue elements that
     * writeXMLData writes per row, and indexes 1 to 12 follow that same order.
     */
    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        w.write("    <wrs:column-count>12</wrs:column-count>\n");
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Process</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>VariableDefinitionId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>VariableType</wrs:column-name><wrs:column-type>5</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>4</wrs:column-index><wrs:column-name>VariableValue</wrs:column-name><wrs:column-type>2004</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>5</wrs:column-index><wrs:column-name>VariableValueXML</wrs:column-name><wrs:column-type>2005</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>6</wrs:column-index><wrs:column-name>VariableValueVCHAR</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>7</wrs:column-index><wrs:column-name>VariableValueDBL</wrs:column-name><wrs:column-type>8</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>8</wrs:column-index><wrs:column-name>VariableValueLONG</wrs:column-name><wrs:column-type>-5</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>9</wrs:column-index><wrs:column-name>VariableValueDATE</wrs:column-name><wrs:column-type>93</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>10</wrs:column-index><wrs:column-name>VariableValueBOOL</wrs:column-name><wrs:column-type>16</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>11</wrs:column-index><wrs:column-name>OrdNo</wrs:column-name><wrs:column-type>4</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>12</wrs:column-index><wrs:column-name>CNT</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    /**
     * Writes one wrs:currentRow with the values in metadata order. Only the three text columns
     * (the definition id, the XML string and VCHAR) pass through XMLText.escape. The other values
     * use their string form, and concatenation turns a null ObjectId, Timestamp or BigDecimal into
     * the text "null".
     */
    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        w.write("      <wrs:columnValue>" + Process + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(VariableDefinitionId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + VariableType + "</wrs:columnValue>\n");
        // The bytes are written as standard Base64, so {1, 2, 3} becomes "AQID". A null array
        // becomes the text "null".
        w.write("      <wrs:columnValue>" + ((null == VariableValue) ? null : Base64.getEncoder().encodeToString(VariableValue)) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(VariableValueXML.getStringValue()) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(VariableValueVCHAR) + "</wrs:columnValue>\n");
        // Double.toString switches to exponent form for large values, for example 1.0E7.
        w.write("      <wrs:columnValue>" + VariableValueDBL + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + VariableValueLONG + "</wrs:columnValue>\n");
        // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff.
        w.write("      <wrs:columnValue>" + VariableValueDATE + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + VariableValueBOOL + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + OrdNo + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + CNT + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
