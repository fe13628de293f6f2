/*
 * Tests activity states and their activities against a test database that TestDatabase starts once
 * for the class. Each step writes through its own DBTransaction and commits it, then reads back
 * with createExisting or a query outside that transaction. The tests cover reading by handle and
 * OId, updating, row locking with the version count, undo before and after a write, deletion, and
 * adding and removing the activities of a state.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.util.Arrays;

import com.lutris.appserver.server.sql.DBTransaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ActivityJobsTest {

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("activityjobs");
    }

    /**
     * Saves one state with the given key and name in the caller's transaction without committing,
     * so the caller commits all stored states at once.
     */
    private static ActivityStateDO storeState(DBTransaction trans, String keyValue, String name) throws Exception {
        ActivityStateDO state = ActivityStateDO.createVirgin(trans);
        state.setKeyValue(keyValue);
        state.setName(name);
        state.save(trans);
        return state;
    }

    /**
     * The handles are sorted, so two arrays holding the same activities compare equal whatever
     * order the runtime returns them in.
     */
    private static String[] handles(ActivityDO[] activities) throws Exception {
        String[] ret = new String[activities.length];
        for (int i = 0; i < activities.length; i++) {
            ret[i] = activities[i].get_Handle();
        }
        Arrays.sort(ret);
        return ret;
    }

    @Test
    void activityStates() throws Exception {
        DBTransaction trans = ActivityStateDO.createTransaction();
        storeState(trans, "open.running", "Running");
        ActivityStateDO suspended = storeState(trans, "open.suspended", "Suspended");
        storeState(trans, "closed.completed", "Completed");
        TestDatabase.commit(trans);
        String handle = suspended.get_Handle();

        ActivityStateDO byHandle = ActivityStateDO.createExisting(handle);
        assertEquals("open.suspended", byHandle.getKeyValue());
        assertEquals("Suspended", byHandle.getName());
        // Looked up by OId, the query must find the same row the handle did.
        ActivityStateQuery query = new ActivityStateQuery(null);
        query.setQueryOId(suspended.get_OId());
        assertEquals("Suspended", query.getNextDO().getName());

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO renamed = ActivityStateDO.createExisting(handle, trans);
        renamed.setName("On hold");
        renamed.save(trans);
        TestDatabase.commit(trans);
        ActivityStateDO stored = ActivityStateDO.createExisting(handle);
        assertEquals("On hold", stored.getName());
        // The version after the rename is kept so the lock step below can check how many updates
        // reached the row.
        int version = stored.get_Version();

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO locked = ActivityStateDO.createExisting(handle, trans);
        // While trans holds the lock, a second transaction's update of the same row must fail at
        // commit with an SQLException; that transaction is rolled back and released before trans
        // goes on.
        locked.doLock();
        DBTransaction other = ActivityStateDO.createTransaction();
        ActivityStateDO blocked = ActivityStateDO.createExisting(handle, other);
        blocked.setName("Blocked");
        blocked.save(other);
        assertThrows(SQLException.class, other::commit);
        other.rollback();
        other.release();
        // After doTouch the commit leaves the version at exactly version + 1, so the failed update
        // added nothing.
        locked.doTouch();
        TestDatabase.commit(trans);
        assertEquals(version + 1, ActivityStateDO.createExisting(handle).get_Version());

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO changed = ActivityStateDO.createExisting(handle, trans);
        changed.setName("Changed");
        // undo drops the unsaved rename and brings back the loaded name, so the save writes "On
        // hold" again.
        changed.undo();
        assertEquals("On hold", changed.getName());
        changed.save(trans);
        TestDatabase.commit(trans);
        assertEquals("On hold", ActivityStateDO.createExisting(handle).getName());

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO.createExisting(handle, trans).delete(trans);
        TestDatabase.commit(trans);
        assertNull(ActivityStateDO.createExisting(handle));
    }

    @Test
    void undoOfADelete() throws Exception {
        DBTransaction trans = ActivityStateDO.createTransaction();
        ActivityStateDO queued = storeState(trans, "closed.terminated", "Terminated");
        ActivityStateDO written = storeState(trans, "closed.expired", "Expired");
        TestDatabase.commit(trans);

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO deleted = ActivityStateDO.createExisting(queued.get_Handle(), trans);
        deleted.setName("Ended");
        deleted.delete(trans);
        // Undo right after delete, before any write, keeps the row; the key check below shows it
        // is still stored.
        deleted.undo();
        deleted = ActivityStateDO.createExisting(written.get_Handle(), trans);
        deleted.delete(trans);
        // Here the delete reaches the database first; undo and a new save must then put the row
        // back with its name "Expired".
        trans.write();
        deleted.undo();
        deleted.save(trans);
        TestDatabase.commit(trans);

        assertEquals("closed.terminated", ActivityStateDO.createExisting(queued.get_Handle()).getKeyValue());
        assertEquals("Expired", ActivityStateDO.createExisting(written.get_Handle()).getName());
    }

    @Test
    void activitiesOfAState() throws Exception {
        DBTransaction trans = ActivityStateDO.createTransaction();
        ActivityStateDO state = storeState(trans, "open.not_running", "Not started");
        ActivityStateDO other = storeState(trans, "closed.aborted", "Aborted");
        ActivityDO[] activities = new ActivityDO[3];
        for (int i = 0; i < activities.length; i++) {
            activities[i] = ActivityDO.createVirgin(trans);
            // Each activity joins the state through addActivityDO in the same transaction; one
            // more activity joins the other state so the checks can tell the two apart.
            state.addActivityDO(activities[i], trans);
        }
        ActivityDO otherActivity = ActivityDO.createVirgin(trans);
        other.addActivityDO(otherActivity, trans);
        TestDatabase.commit(trans);

        ActivityStateDO found = ActivityStateDO.createExisting(state.get_Handle());
        assertArrayEquals(handles(activities), handles(found.getActivityDOArray()));
        assertEquals(3, found.getActivityDOArrayCount());

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO inTrans = ActivityStateDO.createExisting(state.get_Handle(), trans);
        // Removing one of the three activities through the state leaves a count of 2 after commit.
        inTrans.removeActivityDO(inTrans.getActivityDOArray()[0], trans);
        TestDatabase.commit(trans);
        assertEquals(2, ActivityStateDO.createExisting(state.get_Handle()).getActivityDOArrayCount());

        trans = ActivityStateDO.createTransaction();
        ActivityStateDO.createExisting(state.get_Handle(), trans).delete(trans);
        TestDatabase.commit(trans);
        ActivityQuery query = new ActivityQuery(null);
        // Once the state is deleted no activity refers to it, while the other state still has
        // exactly its one activity.
        query.setQueryState(state, "=");
        assertEquals(0, query.getCount());
        assertArrayEquals(handles(new ActivityDO[] {otherActivity}),
            handles(ActivityStateDO.createExisting(other.get_Handle()).getActivityDOArray()));
    }
}
