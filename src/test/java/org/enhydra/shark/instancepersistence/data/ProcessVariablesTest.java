/*
 * Stores process variables of every value type and reads them back through ProcessDataQuery,
 * checking that each type survives a round trip in its own column, that an update and a delete
 * reach the database, and that variables can be found by process object or by its oid.
 * storeProcess builds the definition, state and process a variable points at, and storeVariable
 * uses the type number to choose both the value column and the ordering fields.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;

import com.lutris.appserver.server.sql.DBTransaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcessVariablesTest {

    private static final Timestamp DATE = Timestamp.valueOf("2024-05-06 07:08:09.123");

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("processvariables");
    }

    /**
     * The state key carries id so each call makes a distinct state.
     */
    private static ProcessDO storeProcess(DBTransaction trans, String id) throws Exception {
        ProcessDefinitionDO def = ProcessDefinitionDO.createVirgin(trans);
        def.setName(id);
        def.setPackageId("pkg");
        def.setProcessDefinitionId(id);
        def.save(trans);
        ProcessStateDO state = ProcessStateDO.createVirgin(trans);
        state.setKeyValue("open.running." + id);
        state.setName("Running");
        state.save(trans);
        ProcessDO process = ProcessDO.createVirgin(trans);
        process.setProcessDefinition(def);
        process.setState(state);
        process.save(trans);
        return process;
    }

    /**
     * type picks the value setter and doubles as ordNo, with CNT 100 + type: type 2 stores 2.5
     * through setVariableValueDBL with ordNo 2 and CNT 102. Any type above 5 stores the three-byte
     * array.
     */
    private static ProcessDataDO storeVariable(DBTransaction trans, ProcessDO process, String defId, int type)
            throws Exception {
        ProcessDataDO var = ProcessDataDO.createVirgin(trans);
        var.setProcess(process);
        var.setVariableDefinitionId(defId);
        var.setVariableType((short) type);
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
     * Asserts exactly one match, so every definition id used with it must occur once in the
     * database shared by the class.
     */
    private static ProcessDataDO byDefinitionId(String defId) throws Exception {
        ProcessDataQuery query = new ProcessDataQuery();
        query.setQueryVariableDefinitionId(defId);
        ProcessDataDO[] found = query.getDOArray();
        assertEquals(1, found.length);
        return found[0];
    }

    @Test
    void processVariables() throws Exception {
        // Index i is the type passed to storeVariable, so this order must follow the switch cases
        // 0 to 6.
        String[] defIds = {"v_string", "v_long", "v_double", "v_bool", "v_date", "v_xml", "v_bytes"};
        DBTransaction trans = ProcessDataDO.createTransaction();
        ProcessDO process = storeProcess(trans, "vars");
        ProcessDO other = storeProcess(trans, "other");
        for (int i = 0; i < defIds.length; i++) {
            storeVariable(trans, process, defIds[i], i);
        }
        // A variable of a second process, which the process filter below must leave out.
        storeVariable(trans, other, "o_string", 0);
        TestDatabase.commit(trans);

        ProcessDataQuery byProcess = new ProcessDataQuery();
        byProcess.setQueryProcess(process);
        // Ordering by ordNo makes found[i] the variable stored with type i, which the loop and the
        // value checks after it rely on.
        byProcess.addOrderByOrdNo();
        ProcessDataDO[] found = byProcess.getDOArray();
        assertEquals(defIds.length, found.length);
        for (int i = 0; i < found.length; i++) {
            assertEquals(defIds[i], found[i].getVariableDefinitionId());
            assertEquals(i, found[i].getVariableType());
            assertEquals(i, found[i].getOrdNo());
            assertEquals(BigDecimal.valueOf(100 + i), found[i].getCNT());
            // Compares the stored foreign key with the process oid directly.
            assertEquals(process.get_OId(), found[i].objectId_getProcess());
        }
        assertEquals("hello", found[0].getVariableValueVCHAR());
        assertEquals(42L, found[1].getVariableValueLONG());
        assertEquals(2.5, found[2].getVariableValueDBL());
        assertTrue(found[3].getVariableValueBOOL());
        assertEquals(DATE, found[4].getVariableValueDATE());
        assertEquals("<a>1</a>", found[5].getStringVariableValueXML());
        assertArrayEquals(new byte[] {1, 2, 3}, found[6].getVariableValue());

        ProcessDataDO longVar = byDefinitionId("v_long");
        assertEquals(42L, longVar.getVariableValueLONG());
        assertEquals(process.get_OId(), longVar.getProcess().get_OId());

        trans = ProcessDataDO.createTransaction();
        // Reloaded by oid under a new transaction so the update is saved and committed there.
        ProcessDataDO changed = ProcessDataDO.createExisting(longVar.get_OId().toBigDecimal(), trans);
        changed.setVariableValueLONG(43L);
        changed.save(trans);
        TestDatabase.commit(trans);
        assertEquals(43L, byDefinitionId("v_long").getVariableValueLONG());

        trans = ProcessDataDO.createTransaction();
        ProcessDataDO.createExisting(byDefinitionId("v_bool").get_OId().toBigDecimal(), trans).delete(trans);
        TestDatabase.commit(trans);
        ProcessDataQuery after = new ProcessDataQuery();
        after.setQueryProcess(process);
        // Only v_bool is gone: 7 - 1 = 6 variables remain for the process.
        assertEquals(defIds.length - 1, after.getDOArray().length);
        ProcessDataQuery gone = new ProcessDataQuery();
        gone.setQueryVariableDefinitionId("v_bool");
        assertEquals(0, gone.getDOArray().length);
    }

    @Test
    void findsVariablesByProcessOId() throws Exception {
        DBTransaction trans = ProcessDataDO.createTransaction();
        ProcessDO process = storeProcess(trans, "byoid");
        storeVariable(trans, process, "oid_string", 0);
        storeVariable(trans, storeProcess(trans, "byoid_other"), "oid_other", 0);
        TestDatabase.commit(trans);

        ProcessDataQuery query = new ProcessDataQuery();
        // Filters on the ObjectId instead of the data object; the byoid_other variable must not
        // match.
        query.oid_setQueryProcess(process.get_OId());
        ProcessDataDO[] found = query.getDOArray();
        assertEquals(1, found.length);
        assertEquals("oid_string", found[0].getVariableDefinitionId());
    }
}
