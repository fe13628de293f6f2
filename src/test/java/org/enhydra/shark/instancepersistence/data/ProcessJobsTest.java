/*
 * Exercises the data objects for process definitions, process states and the processes linking
 * them, against one database started once for the whole class. Rows are written inside explicit
 * DBTransactions that the tests commit or roll back and release in finally, and are read back
 * through the Query classes, createExisting by handle or oid, and the relationship getters on each
 * side. The cases cover insert, update and delete, ordering and counting, rollback visibility, a
 * lost update between two transactions, and mapping, unmapping and cascading removal of processes.
 * Names and package ids differ between tests because all tests share the same rows.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBRowUpdateException;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcessJobsTest {

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("processjobs");
    }

    /**
     * Fills every column from name, so each column can be checked on read-back; package id is what
     * the queries below filter on.
     */
    private static ProcessDefinitionDO definition(DBTransaction t, String name, String packageId) throws Exception {
        ProcessDefinitionDO d = ProcessDefinitionDO.createVirgin(t);
        d.setName(name);
        d.setPackageId(packageId);
        d.setProcessDefinitionId(name + "_id");
        d.setProcessDefinitionName(name + " name");
        d.setProcessDefinitionVersion("3");
        d.setProcessDefinitionCreated(1700000000123L);
        d.setState(1);
        d.save(t);
        return d;
    }

    private static ProcessStateDO state(DBTransaction t, String keyValue, String name) throws Exception {
        ProcessStateDO s = ProcessStateDO.createVirgin(t);
        s.setKeyValue(keyValue);
        s.setName(name);
        s.save(t);
        return s;
    }

    /**
     * Keeps the array order, so it suits only results of an ordered query.
     */
    private static String[] names(ProcessDefinitionDO[] found) throws Exception {
        String[] ret = new String[found.length];
        for (int i = 0; i < found.length; i++) {
            ret[i] = found[i].getName();
        }
        return ret;
    }

    /**
     * Sorts the handles so the comparison does not depend on the order rows come back in; sorted
     * does the same for the expected side.
     */
    private static String[] handles(CoreDO[] dos) throws Exception {
        String[] ret = new String[dos.length];
        for (int i = 0; i < dos.length; i++) {
            ret[i] = dos[i].get_Handle();
        }
        Arrays.sort(ret);
        return ret;
    }

    private static String[] sorted(String... s) {
        Arrays.sort(s);
        return s;
    }

    @Test
    void processDefinitions() throws Exception {
        DBTransaction t = ProcessDefinitionDO.createTransaction();
        try {
            // pd_b is inserted before pd_a so that the name ordering below, not insertion order,
            // decides the result.
            definition(t, "pd_b", "pkgA");
            definition(t, "pd_a", "pkgA");
            definition(t, "pd_c", "pkgB");
            t.commit();
        } finally {
            t.release();
        }

        ProcessDefinitionQuery byName = new ProcessDefinitionQuery();
        byName.setQueryName("pd_a");
        ProcessDefinitionDO[] found = byName.getDOArray();
        assertEquals(1, found.length);
        ProcessDefinitionDO a = found[0];
        assertEquals("pkgA", a.getPackageId());
        assertEquals("pd_a_id", a.getProcessDefinitionId());
        assertEquals("pd_a name", a.getProcessDefinitionName());
        assertEquals("3", a.getProcessDefinitionVersion());
        assertEquals(1700000000123L, a.getProcessDefinitionCreated());
        assertEquals(1, a.getState());

        ProcessDefinitionQuery byPackage = new ProcessDefinitionQuery();
        byPackage.setQueryPackageId("pkgA");
        // Ordering by name turns the two pkgA rows into pd_a, pd_b; pd_c is left out by the
        // package filter.
        byPackage.addOrderByName();
        ProcessDefinitionDO[] inPackage = byPackage.getDOArray();
        assertArrayEquals(new String[] {"pd_a", "pd_b"}, names(inPackage));
        ProcessDefinitionQuery counted = new ProcessDefinitionQuery();
        counted.setQueryPackageId("pkgA");
        counted.addOrderByName();
        // getCount applies the same package filter as the query above and gives 2.
        assertEquals(2, counted.getCount());

        t = ProcessDefinitionDO.createTransaction();
        try {
            // inPackage[1] is pd_b because of the name ordering; it is reloaded under t so its
            // change and the delete of pd_a commit together.
            ProcessDefinitionDO b = ProcessDefinitionDO.createExisting(inPackage[1].get_OId().toBigDecimal(), t);
            b.setState(2);
            b.save(t);
            ProcessDefinitionDO.createExisting(a.get_OId().toBigDecimal(), t).delete(t);
            t.commit();
        } finally {
            t.release();
        }
        byPackage = new ProcessDefinitionQuery();
        byPackage.setQueryPackageId("pkgA");
        found = byPackage.getDOArray();
        // Only pd_b remains in pkgA, now with the state 2 saved above.
        assertArrayEquals(new String[] {"pd_b"}, names(found));
        assertEquals(2, found[0].getState());
    }

    @Test
    void secondSaveOfARowChangedSinceItWasReadFails() throws Exception {
        BigDecimal oid;
        DBTransaction t = ProcessDefinitionDO.createTransaction();
        try {
            oid = definition(t, "pd_twice", "pkgTwice").get_OId().toBigDecimal();
            t.commit();
        } finally {
            t.release();
        }

        // Both transactions read the same row before either writes.
        DBTransaction t1 = ProcessDefinitionDO.createTransaction();
        DBTransaction t2 = ProcessDefinitionDO.createTransaction();
        try {
            ProcessDefinitionDO first = ProcessDefinitionDO.createExisting(oid, t1);
            ProcessDefinitionDO second = ProcessDefinitionDO.createExisting(oid, t2);
            first.setProcessDefinitionName("first");
            first.save(t1);
            // t1 commits first, so the row t2 read is now stale.
            t1.commit();
            second.setProcessDefinitionName("second");
            // Save and commit share one lambda, so the test passes whichever of the two raises the
            // exception.
            assertThrows(DBRowUpdateException.class, () -> {
                second.save(t2);
                t2.commit();
            });
        } finally {
            t1.release();
            t2.release();
        }

        ProcessDefinitionQuery q = new ProcessDefinitionQuery();
        q.setQueryName("pd_twice");
        // The losing write left no trace: the committed name is still the one from t1.
        assertEquals("first", q.getNextDO().getProcessDefinitionName());
    }

    @Test
    void rollbackLeavesNothingBehind() throws Exception {
        DBTransaction t = ProcessDefinitionDO.createTransaction();
        try {
            BigDecimal oid = definition(t, "pd_rolledback", "pkgRollback").get_OId().toBigDecimal();
            // A query built on t sees the row that t inserted but has not committed.
            ProcessDefinitionQuery q = new ProcessDefinitionQuery(t);
            q.setQueryPackageId("pkgRollback");
            assertEquals(1, q.getDOArray().length);
            // The same transaction is used again after rollback; both the query and createExisting
            // by oid must find nothing.
            t.rollback();
            q = new ProcessDefinitionQuery(t);
            q.setQueryPackageId("pkgRollback");
            assertEquals(0, q.getDOArray().length);
            assertNull(ProcessDefinitionDO.createExisting(oid, t));
        } finally {
            t.release();
        }
    }

    @Test
    void processStates() throws Exception {
        String handle;
        DBTransaction t = ProcessStateDO.createTransaction();
        try {
            handle = state(t, "open.running", "Running").get_Handle();
            state(t, "closed.completed", "Completed");
            t.commit();
        } finally {
            t.release();
        }

        // Reads by handle outside any transaction, after the commit above.
        ProcessStateDO byHandle = ProcessStateDO.createExisting(handle);
        assertEquals("open.running", byHandle.getKeyValue());
        assertEquals("Running", byHandle.getName());

        t = ProcessStateDO.createTransaction();
        try {
            ProcessStateQuery q = new ProcessStateQuery(t);
            // Filters on the ObjectId taken from the handle read, reaching the same row a second
            // way.
            q.setQueryOId(byHandle.get_OId());
            ProcessStateDO byOId = q.getNextDO();
            assertEquals("open.running", byOId.getKeyValue());
            byOId.setName("Still running");
            byOId.save(t);
            t.commit();
        } finally {
            t.release();
        }
        assertEquals("Still running", ProcessStateDO.createExisting(handle).getName());

        t = ProcessStateDO.createTransaction();
        try {
            ProcessStateDO.createExisting(handle, t).delete(t);
            t.commit();
        } finally {
            t.release();
        }
        // After the delete commits, a query on that oid yields null from getNextDO.
        ProcessStateQuery q = new ProcessStateQuery(null);
        q.setQueryOId(byHandle.get_OId());
        assertNull(q.getNextDO());
    }

    @Test
    void processes() throws Exception {
        DBTransaction t = ProcessStateDO.createTransaction();
        try {
            ProcessStateDO running = state(t, "p.running", "Running");
            ProcessStateDO suspended = state(t, "p.suspended", "Suspended");
            ProcessDefinitionDO d1 = definition(t, "pd_proc1", "pkgProc");
            ProcessDefinitionDO d2 = definition(t, "pd_proc2", "pkgProc");
            // Each mapping creates a process row linking a state and a definition: running gets
            // two, suspended one, so d1 ends up linked to two states.
            running.mapProcessDefinition_via_ProcessDO(d1, t);
            running.mapProcessDefinition_via_ProcessDO(d2, t);
            suspended.mapProcessDefinition_via_ProcessDO(d1, t);
            t.commit();

            // Array length and count agree: 2 for running (d1, d2) and 2 for d1 (running,
            // suspended).
            assertEquals(2, running.getProcessDOArray().length);
            assertEquals(2, running.getProcessDOArrayCount());
            assertArrayEquals(sorted(d1.get_Handle(), d2.get_Handle()),
                              handles(running.getProcessDefinitionDOArray_via_Process()));
            assertEquals(2, d1.getProcessDOArray().length);
            assertEquals(2, d1.getProcessDOArrayCount());
            assertArrayEquals(sorted(running.get_Handle(), suspended.get_Handle()),
                              handles(d1.getProcessStateDOArray_via_Process()));

            // Unmapping removes only the running–d2 process: running keeps d1, and d2 is left with
            // none.
            running.unmapProcessDefinition_via_ProcessDO(d2, t);
            t.commit();
            assertArrayEquals(new String[] {d1.get_Handle()},
                              handles(running.getProcessDefinitionDOArray_via_Process()));
            assertEquals(0, d2.getProcessDOArrayCount());
        } finally {
            t.release();
        }
    }

    @Test
    void aStateRemovesOnlyItsOwnProcessesAndDeletesThemWithIt() throws Exception {
        DBTransaction t = ProcessStateDO.createTransaction();
        try {
            ProcessStateDO closing = state(t, "p.closing", "Closing");
            ProcessStateDO other = state(t, "p.other", "Other");
            ProcessDefinitionDO d = definition(t, "pd_proc3", "pkgProc");
            closing.mapProcessDefinition_via_ProcessDO(d, t);
            other.mapProcessDefinition_via_ProcessDO(d, t);
            t.commit();

            ProcessDO ofOther = other.getProcessDOArray()[0];
            // removeProcessDO throws for a process that belongs to another state; the commit after
            // it shows nothing was removed, as d still has 2.
            assertThrows(DataObjectException.class, () -> closing.removeProcessDO(ofOther, t));
            t.commit();
            assertEquals(2, d.getProcessDOArrayCount());

            // Deleting the state also deletes its processes, so only the process of other is left
            // on d.
            closing.delete(t);
            t.commit();
            ProcessDO[] left = d.getProcessDOArray();
            assertEquals(1, left.length);
            assertEquals(other.get_Handle(), left[0].getState().get_Handle());
        } finally {
            t.release();
        }
    }
}
