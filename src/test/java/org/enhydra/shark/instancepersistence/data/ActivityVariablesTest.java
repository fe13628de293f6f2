/*
 * Tests the storage of activity variables: plain variables whose value sits in one of several
 * typed columns, and WOB variables whose values are split into ordered BLOB rows. Helpers create
 * an activity with its own state, store variables in the caller's transaction, and check a loaded
 * variable column by column. The tests read back by handle and OId, update, reload and delete, and
 * check that deleting a WOB variable takes its BLOB rows with it while other variables stay.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.sql.Timestamp;

import com.lutris.appserver.server.sql.DBTransaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ActivityVariablesTest {

    /**
     * The timestamp has a fractional second, and assertStored compares it with equals, so the
     * fraction must survive storage.
     */
    private static final Timestamp DATE = Timestamp.valueOf("2024-05-06 07:08:09.123");

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("activityvariables");
    }

    /**
     * Each call makes a new state with the given key, so every activity has a state of its own;
     * nothing is committed here.
     */
    private static ActivityDO storeActivity(DBTransaction trans, String key) throws Exception {
        ActivityStateDO state = ActivityStateDO.createVirgin(trans);
        state.setKeyValue(key);
        state.setName("Running");
        state.save(trans);
        ActivityDO activity = ActivityDO.createVirgin(trans);
        activity.setState(state);
        activity.save(trans);
        return activity;
    }

    /**
     * The type from 0 to 6 chooses the one value column that is filled: type 3, for example, gets
     * definition id "v3", isResult true since 3 is odd, ordNo 3, CNT 103 and the boolean value
     * true; any type above 5 stores the byte array.
     */
    private static ActivityDataDO storeVariable(DBTransaction trans, ActivityDO activity, int type)
            throws Exception {
        ActivityDataDO var = ActivityDataDO.createVirgin(trans);
        var.setActivity(activity);
        var.setVariableDefinitionId("v" + type);
        var.setVariableType((short) type);
        var.setIsResult(type % 2 == 1);
        var.setOrdNo(type);
        var.setCNT(BigDecimal.valueOf(100 + type));
        switch (type) {
            case 0: var.setVariableValueVCHAR("hello"); break;
            case 1: var.setVariableValueLONG(42L); break;
            case 2: var.setVariableValueDBL(2.5); break;
            case 3: var.setVariableValueBOOL(true); break;
            case 4: var.setVariableValueDATE(DATE); break;
            case 5: var.setStringVariableValueXML("<a>1</a>"); break;
            default: var.setVariableValue(new byte[] {1, 2, 3});
        }
        var.save(trans);
        return var;
    }

    /**
     * Only the column chosen by the type may hold a value; the others must read back as null, 0,
     * 0.0 or false, so a value landing in a second column fails here.
     */
    private static void assertStored(ActivityDO activity, int type, ActivityDataDO var) throws Exception {
        assertEquals(activity.get_OId(), var.getActivity().get_OId());
        assertEquals("v" + type, var.getVariableDefinitionId());
        assertEquals(type, var.getVariableType());
        assertEquals(type % 2 == 1, var.getIsResult());
        assertEquals(type, var.getOrdNo());
        assertEquals(BigDecimal.valueOf(100 + type), var.getCNT());
        assertEquals(type == 0 ? "hello" : null, var.getVariableValueVCHAR());
        assertEquals(type == 1 ? 42L : 0L, var.getVariableValueLONG());
        assertEquals(type == 2 ? 2.5 : 0.0, var.getVariableValueDBL());
        assertEquals(type == 3, var.getVariableValueBOOL());
        assertEquals(type == 4 ? DATE : null, var.getVariableValueDATE());
        assertEquals(type == 5 ? "<a>1</a>" : null, var.getStringVariableValueXML());
        assertArrayEquals(type == 6 ? new byte[] {1, 2, 3} : null, var.getVariableValue());
    }

    @Test
    void activityVariables() throws Exception {
        DBTransaction trans = ActivityDataDO.createTransaction();
        ActivityDO activity = storeActivity(trans, "open.running.vars");
        ActivityDataDO[] vars = new ActivityDataDO[7];
        for (int i = 0; i < vars.length; i++) {
            vars[i] = storeVariable(trans, activity, i);
        }
        TestDatabase.commit(trans);

        for (int i = 0; i < vars.length; i++) {
            assertStored(activity, i, ActivityDataDO.createExisting(vars[i].get_Handle()));
        }
        // A lookup by the OId as a BigDecimal must give the same row as the lookup by handle;
        // variable 4 is the timestamp one.
        assertStored(activity, 4, ActivityDataDO.createExisting(vars[4].get_OId().toBigDecimal()));

        // read is loaded before the change below and must show the committed value once reload has
        // run.
        ActivityDataDO read = ActivityDataDO.createExisting(vars[0].get_Handle());
        assertEquals("hello", read.getVariableValueVCHAR());
        trans = ActivityDataDO.createTransaction();
        ActivityDataDO changed = ActivityDataDO.createExisting(vars[0].get_Handle(), trans);
        changed.makeReadWrite();
        changed.setVariableValueVCHAR("changed");
        changed.save(trans);
        TestDatabase.commit(trans);
        assertEquals("changed", ActivityDataDO.createExisting(vars[0].get_Handle()).getVariableValueVCHAR());
        read.reload();
        assertEquals("changed", read.getVariableValueVCHAR());

        trans = ActivityDataDO.createTransaction();
        ActivityDataDO.createExisting(vars[1].get_Handle(), trans).delete(trans);
        TestDatabase.commit(trans);
        assertNull(ActivityDataDO.createExisting(vars[1].get_Handle()));
        // Deleting variable 1 leaves the variable with ordNo 2 intact.
        assertStored(activity, 2, ActivityDataDO.createExisting(vars[2].get_Handle()));
    }

    /**
     * Stores a WOB variable of type 7 with CNT 200 plus ordNo, saves it, then adds one BLOB row
     * per byte array with its index as ordNo; for w1 the arrays {10, 11} and {12} get ordNo 0 and
     * 1.
     */
    private static ActivityDataWOBDO storeWOB(DBTransaction trans, ActivityDO activity, String defId, int ordNo,
            byte[]... blobs) throws Exception {
        ActivityDataWOBDO wob = ActivityDataWOBDO.createVirgin(trans);
        wob.setActivity(activity);
        wob.setVariableDefinitionId(defId);
        wob.setVariableType((short) 7);
        wob.setOrdNo(ordNo);
        wob.setCNT(BigDecimal.valueOf(200 + ordNo));
        wob.save(trans);
        for (int i = 0; i < blobs.length; i++) {
            ActivityDataBLOBDO blob = ActivityDataBLOBDO.createVirgin(trans);
            blob.setVariableValue(blobs[i]);
            blob.setOrdNo(i);
            wob.addActivityDataBLOBDO(blob, trans);
        }
        return wob;
    }

    private static ActivityDataBLOBDO[] blobsOf(ActivityDataWOBDO wob) throws Exception {
        ActivityDataBLOBQuery query = new ActivityDataBLOBQuery();
        query.setQueryActivityDataWOB(wob);
        // Ordering by OrdNo makes the result follow the order in which the arrays were passed to
        // storeWOB.
        query.addOrderByOrdNo();
        return query.getDOArray();
    }

    @Test
    void wobVariablesWithBlobs() throws Exception {
        DBTransaction trans = ActivityDataWOBDO.createTransaction();
        ActivityDO activity = storeActivity(trans, "open.running.wob");
        ActivityDO other = storeActivity(trans, "open.running.other");
        storeWOB(trans, activity, "w1", 1, new byte[] {10, 11}, new byte[] {12});
        storeWOB(trans, activity, "w2", 2, new byte[] {20});
        // The third WOB belongs to another activity, so the query by activity below must not
        // return it.
        storeWOB(trans, other, "o1", 1, new byte[] {30});
        TestDatabase.commit(trans);

        ActivityDataWOBQuery byActivity = new ActivityDataWOBQuery();
        byActivity.setQueryActivity(activity);
        byActivity.addOrderByOrdNo();
        ActivityDataWOBDO[] wobs = byActivity.getDOArray();
        assertEquals(2, wobs.length);
        assertEquals("w1", wobs[0].getVariableDefinitionId());
        // w1 was stored with ordNo 1, so its CNT is 200 + 1 = 201.
        assertEquals(BigDecimal.valueOf(201), wobs[0].getCNT());
        assertEquals("w2", wobs[1].getVariableDefinitionId());
        ActivityDataWOBDO w1 = wobs[0];
        ActivityDataWOBDO w2 = wobs[1];

        ActivityDataBLOBDO[] blobs = blobsOf(w1);
        assertEquals(2, blobs.length);
        assertArrayEquals(new byte[] {10, 11}, blobs[0].getVariableValue());
        assertArrayEquals(new byte[] {12}, blobs[1].getVariableValue());
        // The BLOB row points back at its WOB, and navigation from the WOB finds the same two rows
        // as the BLOB query.
        assertEquals(w1.get_OId(), blobs[1].getActivityDataWOB().get_OId());
        assertEquals(2, w1.getActivityDataBLOBDOArray().length);
        assertEquals(2, w1.getActivityDataBLOBDOArrayCount());

        trans = ActivityDataWOBDO.createTransaction();
        ActivityDataWOBDO.createExisting(w1.get_Handle(), trans)
            .removeActivityDataBLOBDO(ActivityDataBLOBDO.createExisting(blobs[0].get_Handle(), trans), trans);
        TestDatabase.commit(trans);
        // w1 was loaded before the removal, yet its count and array already reflect the committed
        // removal.
        assertEquals(1, w1.getActivityDataBLOBDOArrayCount());
        assertArrayEquals(new byte[] {12}, w1.getActivityDataBLOBDOArray()[0].getVariableValue());

        trans = ActivityDataWOBDO.createTransaction();
        ActivityDataWOBDO.createExisting(w1.get_Handle(), trans).delete(trans);
        TestDatabase.commit(trans);
        // Deleting w1 leaves none of its BLOB rows, while w2 keeps its one BLOB and the activity
        // keeps one WOB.
        assertEquals(0, blobsOf(w1).length);
        assertEquals(1, blobsOf(w2).length);
        ActivityDataWOBQuery after = new ActivityDataWOBQuery();
        after.setQueryActivity(activity);
        assertEquals(1, after.getDOArray().length);
    }
}
