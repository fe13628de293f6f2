/*
 * Carries the nine column values of an assignment: two references, four String ids and names, two
 * boolean flags and a BigDecimal CNT. duplicate() yields another struct with the same identity
 * data and the same field references. The XML methods write the struct as WebRowSet XML.
 * writeXMLhead is written once, then writeXMLMetadata, then one writeXMLData call per row. Each
 * value written must sit at the index its column has in the metadata.
 */
package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigDecimal;

/**
 * Data struct of AssignmentDO: the values of one row of SHKAssignmentsTable. The references to
 * ActivityDO and ResourceDO are held as their ObjectIds.
 */
public class AssignmentDataStruct extends CoreDataStruct implements Serializable {

    /**
     * The two ObjectId fields point at the activity and resource rows; when unset they are written
     * to XML as the text null.
     */
    private ObjectId Activity = null;
    private ObjectId TheResource = null;
    private String ActivityId = null;
    private String ActivityProcessId = null;
    private String ActivityProcessDefName = null;
    private String ResourceId = null;
    /**
     * Both flags default to false, so a fresh struct reads as not accepted and not valid until
     * they are set.
     */
    private boolean IsAccepted = false;
    private boolean IsValid = false;
    /**
     * CNT starts as null and is written in its BigDecimal toString form, e.g. a value of 3 becomes
     * 3 and an unset value becomes null.
     */
    private BigDecimal CNT = null;

    /**
     * Returns the table name constant kept on AssignmentDO.
     */
    public String get_TableName() {
        return AssignmentDO.tableName;
    }

    public ObjectId getActivity() {
        return Activity;
    }

    public void setActivity(ObjectId Activity) {
        this.Activity = Activity;
    }

    public ObjectId getTheResource() {
        return TheResource;
    }

    public void setTheResource(ObjectId TheResource) {
        this.TheResource = TheResource;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String ActivityId) {
        this.ActivityId = ActivityId;
    }

    public String getActivityProcessId() {
        return ActivityProcessId;
    }

    public void setActivityProcessId(String ActivityProcessId) {
        this.ActivityProcessId = ActivityProcessId;
    }

    public String getActivityProcessDefName() {
        return ActivityProcessDefName;
    }

    public void setActivityProcessDefName(String ActivityProcessDefName) {
        this.ActivityProcessDefName = ActivityProcessDefName;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setResourceId(String ResourceId) {
        this.ResourceId = ResourceId;
    }

    public boolean getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(boolean IsAccepted) {
        this.IsAccepted = IsAccepted;
    }

    public boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean IsValid) {
        this.IsValid = IsValid;
    }

    public BigDecimal getCNT() {
        return CNT;
    }

    public void setCNT(BigDecimal CNT) {
        this.CNT = CNT;
    }

    /**
     * A writable copy with the same OId, version, database and values.
     */
    public synchronized AssignmentDataStruct duplicate() {
        // The copy shares the ObjectId, String and BigDecimal instances, while the booleans are
        // copied by value. Carrying over OId, version, database and the empty flag keeps the copy
        // tied to the same row.
        AssignmentDataStruct ret = new AssignmentDataStruct();
        ret.set_OId(get_OId());
        ret.set_Version(get_Version());
        ret.set_Database(get_Database());
        ret.set_Empty(isEmpty());
        ret.Activity = Activity;
        ret.TheResource = TheResource;
        ret.ActivityId = ActivityId;
        ret.ActivityProcessId = ActivityProcessId;
        ret.ActivityProcessDefName = ActivityProcessDefName;
        ret.ResourceId = ResourceId;
        ret.IsAccepted = IsAccepted;
        ret.IsValid = IsValid;
        ret.CNT = CNT;
        return ret;
    }

    /**
     * Writes the XML declaration and opens the webRowSet root element; writeXMLMetadata must
     * follow before any row is written.
     */
    public static void writeXMLhead(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\"?>\n");
        w.write("<wrs:webRowSet xmlns:wrs=\"http://java.sun.com/xml/ns/jdbc\">\n");
    }

    public static void writeXMLMetadata(Writer w) throws IOException {
        w.write("  <wrs:metadata>\n");
        // The count must equal the nine column-definition lines below and the nine values that
        // writeXMLData writes.
        w.write("    <wrs:column-count>9</wrs:column-count>\n");
        // Type codes follow java.sql.Types: 3 is DECIMAL (the ObjectIds and CNT), 12 is VARCHAR
        // (the strings) and 16 is BOOLEAN (the flags).
        w.write("    <wrs:column-definition><wrs:column-index>1</wrs:column-index><wrs:column-name>Activity</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>2</wrs:column-index><wrs:column-name>TheResource</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>3</wrs:column-index><wrs:column-name>ActivityId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>4</wrs:column-index><wrs:column-name>ActivityProcessId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>5</wrs:column-index><wrs:column-name>ActivityProcessDefName</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>6</wrs:column-index><wrs:column-name>ResourceId</wrs:column-name><wrs:column-type>12</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>7</wrs:column-index><wrs:column-name>IsAccepted</wrs:column-name><wrs:column-type>16</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>8</wrs:column-index><wrs:column-name>IsValid</wrs:column-name><wrs:column-type>16</wrs:column-type></wrs:column-definition>\n");
        w.write("    <wrs:column-definition><wrs:column-index>9</wrs:column-index><wrs:column-name>CNT</wrs:column-name><wrs:column-type>3</wrs:column-type></wrs:column-definition>\n");
        w.write("  </wrs:metadata>\n");
    }

    public void writeXMLData(Writer w) throws IOException {
        w.write("    <wrs:currentRow>\n");
        w.write("      <wrs:columnValue>" + Activity + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + TheResource + "</wrs:columnValue>\n");
        // The four String columns pass through XMLText.escape; the other values go in as their
        // toString text.
        w.write("      <wrs:columnValue>" + XMLText.escape(ActivityId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ActivityProcessId) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ActivityProcessDefName) + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + XMLText.escape(ResourceId) + "</wrs:columnValue>\n");
        // Booleans are written as true or false, e.g. an accepted assignment gives
        // <wrs:columnValue>true</wrs:columnValue>.
        w.write("      <wrs:columnValue>" + IsAccepted + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + IsValid + "</wrs:columnValue>\n");
        w.write("      <wrs:columnValue>" + CNT + "</wrs:columnValue>\n");
        w.write("    </wrs:currentRow>\n");
    }
}
