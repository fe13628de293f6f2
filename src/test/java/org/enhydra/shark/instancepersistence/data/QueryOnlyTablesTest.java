/*
 * Checks the query and data object classes for deadlines, and-join entries and process requesters,
 * whose rows are put straight into their tables with JDBC instead of being saved through data
 * objects. Each test first saves, in one DODS transaction, the states, processes, activities and
 * resources those rows point to and commits, and only then inserts rows with fixed oids through a
 * separate connection. The queries combine filters and ordering, and the assertions trace each hit
 * back to the referenced objects and their state foreign keys, including foreign keys left null.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.enhydra.dods.DODS;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryOnlyTablesTest {

    /**
     * insert relies on this URL reaching the same in-memory database the data objects read.
     */
    private static final String URL = "jdbc:h2:mem:queryonlytables";

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("queryonlytables");
    }

    /**
     * Opens and closes a connection per statement and binds values to the placeholders in order,
     * starting at 1; with the JDBC default of auto-commit the row is committed once executeUpdate
     * returns.
     */
    private static void insert(String sql, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", "");
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Turns a referenced object into the BigDecimal for a foreign-key column and passes null
     * through for columns meant to stay empty; a type other than the three named reaches the
     * ResourceDO cast and fails.
     */
    private static BigDecimal oid(Object o) throws Exception {
        if (o == null) {
            return null;
        }
        return (o instanceof ProcessDO ? ((ProcessDO) o).get_OId()
                : o instanceof ActivityDO ? ((ActivityDO) o).get_OId()
                : ((ResourceDO) o).get_OId()).toBigDecimal();
    }

    /**
     * Every object in these tests is created on the logical database of ProcessDO.
     */
    private static DBTransaction transaction() throws Exception {
        return DODS.getDatabaseManager().createTransaction(ProcessDO.get_logicalDBName());
    }

    private static ProcessStateDO processState(DBTransaction t, String key) throws Exception {
        ProcessStateDO s = ProcessStateDO.createVirgin(t);
        s.setKeyValue(key);
        s.setName(key + " name");
        s.save(t);
        return s;
    }

    private static ActivityStateDO activityState(DBTransaction t, String key) throws Exception {
        ActivityStateDO s = ActivityStateDO.createVirgin(t);
        s.setKeyValue(key);
        s.setName(key + " name");
        s.save(t);
        return s;
    }

    /**
     * A process needs a definition, so each call saves a fresh one named after the process.
     */
    private static ProcessDO process(DBTransaction t, ProcessStateDO state, String name) throws Exception {
        ProcessDefinitionDO d = ProcessDefinitionDO.createVirgin(t);
        d.setName(name);
        d.setPackageId("qot");
        d.setProcessDefinitionId(name + "_id");
        d.setProcessDefinitionName(name + " name");
        d.setProcessDefinitionVersion("1");
        d.setProcessDefinitionCreated(1700000000000L);
        d.setState(0);
        d.save(t);
        ProcessDO p = ProcessDO.createVirgin(t);
        p.setProcessDefinition(d);
        p.setState(state);
        p.save(t);
        return p;
    }

    private static ActivityDO activity(DBTransaction t, ActivityStateDO state) throws Exception {
        ActivityDO a = ActivityDO.createVirgin(t);
        a.setState(state);
        a.save(t);
        return a;
    }

    /**
     * Binds the arguments in the column order of the statement with version fixed at 0; p and a
     * become null through oid when passed as null.
     */
    private static void deadline(long oid, ProcessDO p, ActivityDO a, long cnt, long timeLimit, long tzo,
                                 String exception, boolean sync, boolean executed) throws Exception {
        insert("INSERT INTO SHKDeadlines (oid, version, Process, Activity, CNT, TimeLimit, TimeLimitTZO,"
               + " ExceptionName, IsSynchronous, IsExecuted) VALUES (?, 0, ?, ?, ?, ?, ?, ?, ?, ?)",
               BigDecimal.valueOf(oid), oid(p), oid(a), BigDecimal.valueOf(cnt), timeLimit, tzo,
               exception, sync, executed);
    }

    /**
     * Keeps result order, so it suits only ordered queries.
     */
    private static BigDecimal[] activityOIds(AndJoinEntryDO[] entries) throws Exception {
        BigDecimal[] ret = new BigDecimal[entries.length];
        for (int i = 0; i < entries.length; i++) {
            ret[i] = entries[i].getActivity().get_OId().toBigDecimal();
        }
        return ret;
    }

    @Test
    void deadlines() throws Exception {
        DBTransaction t = transaction();
        ProcessStateDO running;
        ActivityStateDO open, closed;
        ProcessDO p1, p2;
        ActivityDO a1, a2;
        try {
            running = processState(t, "dl.running");
            open = activityState(t, "dl.open");
            closed = activityState(t, "dl.closed");
            p1 = process(t, running, "dl_p1");
            p2 = process(t, running, "dl_p2");
            a1 = activity(t, open);
            a2 = activity(t, closed);
            // Committing before the JDBC inserts makes these rows visible to the separate
            // connection whose rows refer to them.
            t.commit();
        } finally {
            t.release();
        }
        // Four deadlines: p1 with a1 and a2, p2 twice with a2, differing in time limit, exception
        // name and both flags so each query below picks a known subset.
        deadline(9000001, p1, a1, 1, 1000, 3600000, "late", true, false);
        deadline(9000002, p1, a2, 2, 5000, -7200000, "overdue", false, true);
        deadline(9000003, p2, a2, 3, 2000, 0, "late", true, true);
        deadline(9000004, p2, a2, 4, 3000, 0, "late", false, false);

        DeadlineQuery byProcess = new DeadlineQuery();
        byProcess.setQueryProcess(p1);
        // Of the deadlines of p1 only 9000001 has a time limit under 3000 (1000, against 5000 for
        // 9000002).
        byProcess.setQueryTimeLimit(3000, "<");
        DeadlineDO[] found = byProcess.getDOArray();
        assertEquals(1, found.length);
        DeadlineDO d = found[0];
        assertEquals(new ObjectId(BigDecimal.valueOf(9000001)), d.get_OId());
        assertEquals(p1.get_OId(), d.objectId_getProcess());
        assertEquals(a1.get_OId(), d.objectId_getActivity());
        assertEquals(BigDecimal.valueOf(1), d.getCNT());
        assertEquals(1000, d.getTimeLimit());
        assertEquals(3600000, d.getTimeLimitTZO());
        assertEquals("late", d.getExceptionName());
        assertTrue(d.getIsSynchronous());
        assertFalse(d.getIsExecuted());
        assertEquals(p1.get_OId(), d.getProcess().get_OId());
        // objectId_getState of the loaded process gives the state foreign key, compared with the
        // state saved earlier.
        assertEquals(running.get_OId(), d.getProcess().objectId_getState());
        assertEquals(a1.get_OId(), d.getActivity().get_OId());
        assertEquals(open.get_OId(), d.getActivity().objectId_getState());

        DeadlineQuery byFlags = new DeadlineQuery();
        byFlags.setQueryActivity(a2);
        // On a2 only 9000002 is executed and not synchronous: 9000003 is synchronous and 9000004
        // is not executed.
        byFlags.setQueryIsExecuted(true);
        byFlags.setQueryIsSynchronous(false);
        found = byFlags.getDOArray();
        assertEquals(1, found.length);
        d = found[0];
        assertEquals(p1.get_OId(), d.getProcess().get_OId());
        assertEquals(a2.get_OId(), d.getActivity().get_OId());
        assertEquals(closed.get_OId(), d.getActivity().objectId_getState());
        assertEquals(BigDecimal.valueOf(2), d.getCNT());
        assertEquals(5000, d.getTimeLimit());
        assertEquals(-7200000, d.getTimeLimitTZO());
        assertEquals("overdue", d.getExceptionName());
        assertFalse(d.getIsSynchronous());
        assertTrue(d.getIsExecuted());

        DeadlineQuery byException = new DeadlineQuery();
        byException.setQueryActivity(a2);
        byException.setQueryExceptionName("late");
        // On a2 the "late" rows are 9000003 and 9000004 (9000002 is "overdue"); ordering by CNT, 3
        // then 4, fixes their positions.
        byException.addOrderByCNT();
        found = byException.getDOArray();
        assertEquals(2, found.length);
        assertEquals(new ObjectId(BigDecimal.valueOf(9000003)), found[0].get_OId());
        assertEquals(p2.get_OId(), found[0].getProcess().get_OId());
        assertEquals(new ObjectId(BigDecimal.valueOf(9000004)), found[1].get_OId());
        assertEquals(3000, found[1].getTimeLimit());
    }

    @Test
    void andJoinEntries() throws Exception {
        DBTransaction t = transaction();
        ActivityStateDO open, closed;
        ProcessDO p1, p2;
        ActivityDO block, a1, a2, a3, a4;
        try {
            ProcessStateDO running = processState(t, "aj.running");
            open = activityState(t, "aj.open");
            closed = activityState(t, "aj.closed");
            p1 = process(t, running, "aj_p1");
            p2 = process(t, running, "aj_p2");
            block = activity(t, open);
            a1 = activity(t, closed);
            a2 = activity(t, open);
            a3 = activity(t, open);
            a4 = activity(t, open);
            t.commit();
        } finally {
            t.release();
        }
        String sql = "INSERT INTO SHKAndJoinTable (oid, version, Process, BlockActivity, ActivityDefinitionId,"
                     + " Activity) VALUES (?, 0, ?, ?, ?, ?)";
        // Five entries: two join rows of p1 (one with no block activity), one join row of p2, and
        // two "other" rows the queries must skip.
        insert(sql, BigDecimal.valueOf(9000011), oid(p1), null, "join", oid(a1));
        insert(sql, BigDecimal.valueOf(9000012), oid(p1), null, "other", oid(a2));
        insert(sql, BigDecimal.valueOf(9000013), oid(p1), oid(block), "join", oid(a3));
        insert(sql, BigDecimal.valueOf(9000014), oid(p2), oid(block), "join", oid(a4));
        insert(sql, BigDecimal.valueOf(9000015), oid(p2), oid(block), "other", oid(a2));

        AndJoinEntryQuery ofProcess = new AndJoinEntryQuery();
        ofProcess.setQueryProcess(p1);
        ofProcess.setQueryActivityDefinitionId("join");
        // p1 with "join" matches 9000011 and 9000013, so the activities expected are a1 and a3,
        // ordered by the Activity column.
        ofProcess.addOrderByActivity();
        AndJoinEntryDO[] found = ofProcess.getDOArray();
        assertArrayEquals(new BigDecimal[] {oid(a1), oid(a3)}, activityOIds(found));
        assertEquals(closed.get_OId(), found[0].getActivity().objectId_getState());
        assertEquals(p1.get_OId(), found[0].getProcess().get_OId());
        // 9000011 was inserted with a null BlockActivity, which the getter returns as null.
        assertNull(found[0].getBlockActivity());
        assertEquals("join", found[0].getActivityDefinitionId());

        AndJoinEntryQuery ofBlock = new AndJoinEntryQuery();
        // Both "join" rows with this block match even though they belong to p1 (a3) and p2 (a4),
        // so this filter spans processes.
        ofBlock.setQueryBlockActivity(block);
        ofBlock.setQueryActivityDefinitionId("join");
        ofBlock.addOrderByActivity();
        found = ofBlock.getDOArray();
        assertArrayEquals(new BigDecimal[] {oid(a3), oid(a4)}, activityOIds(found));
        assertEquals(open.get_OId(), found[1].getActivity().objectId_getState());
        assertEquals(block.get_OId(), found[1].getBlockActivity().get_OId());
        assertEquals(p2.get_OId(), found[1].getProcess().get_OId());
    }

    @Test
    void processRequesters() throws Exception {
        DBTransaction t = transaction();
        ActivityStateDO open, closed;
        ActivityDO a1, a2;
        ResourceDO r1, r2;
        try {
            open = activityState(t, "pr.open");
            closed = activityState(t, "pr.closed");
            a1 = activity(t, open);
            a2 = activity(t, closed);
            r1 = ResourceDO.createVirgin(t);
            r1.setUsername("req_user1");
            r1.setName("Requester One");
            r1.save(t);
            r2 = ResourceDO.createVirgin(t);
            r2.setUsername("req_user2");
            r2.setName("Requester Two");
            r2.save(t);
            t.commit();
        } finally {
            t.release();
        }
        String sql = "INSERT INTO SHKProcessRequesters (oid, version, Id, ActivityRequester, ResourceRequester)"
                     + " VALUES (?, 0, ?, ?, ?)";
        // The three requesters have both references, only an activity, and only a resource, so
        // each getter is also checked against a null foreign key.
        insert(sql, BigDecimal.valueOf(9000021), "pr-1", oid(a1), oid(r1));
        insert(sql, BigDecimal.valueOf(9000022), "pr-2", oid(a2), null);
        insert(sql, BigDecimal.valueOf(9000023), "pr-3", null, oid(r2));

        ProcessRequesterQuery byId = new ProcessRequesterQuery();
        byId.setQueryId("pr-1");
        ProcessRequesterDO[] found = byId.getDOArray();
        assertEquals(1, found.length);
        assertEquals("pr-1", found[0].getId());
        assertEquals(a1.get_OId(), found[0].getActivityRequester().get_OId());
        assertEquals(open.get_OId(), found[0].getActivityRequester().objectId_getState());
        assertEquals(r1.get_OId(), found[0].getResourceRequester().get_OId());
        assertEquals("req_user1", found[0].getResourceRequester().getUsername());
        assertEquals("Requester One", found[0].getResourceRequester().getName());

        ProcessRequesterQuery byActivity = new ProcessRequesterQuery();
        byActivity.setQueryActivityRequester(a2);
        found = byActivity.getDOArray();
        assertEquals(1, found.length);
        assertEquals("pr-2", found[0].getId());
        assertEquals(closed.get_OId(), found[0].getActivityRequester().objectId_getState());
        // pr-2 was inserted without a resource requester.
        assertNull(found[0].getResourceRequester());

        ProcessRequesterQuery byResource = new ProcessRequesterQuery();
        byResource.setQueryResourceRequester(r2);
        found = byResource.getDOArray();
        assertEquals(1, found.length);
        assertEquals("pr-3", found[0].getId());
        // pr-3 has no activity requester, yet its resource is still loaded with its username.
        assertNull(found[0].getActivityRequester());
        assertEquals("req_user2", found[0].getResourceRequester().getUsername());
    }
}
