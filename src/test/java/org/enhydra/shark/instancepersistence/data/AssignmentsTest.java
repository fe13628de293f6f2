/*
 * Tests resources and assignments against their own in-memory test database. The first test
 * inserts resource rows with plain JDBC and checks exact lookups, user patterns with * and ?, a
 * database pattern, and an appended wildcard, each with ascending or descending order. The second
 * stores an assignment with its activity, state and resource, then loads, updates and deletes it,
 * each step in its own transaction released in finally.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lutris.appserver.server.sql.DBTransaction;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AssignmentsTest {

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("assignments");
    }

    /**
     * The query's result order is kept, so assertions on the list also check ordering; any
     * exception from getUsername is rethrown wrapped in a RuntimeException, since the stream
     * lambda cannot declare checked exceptions.
     */
    private static List<String> usernames(ResourceQuery q) throws Exception {
        return Arrays.stream(q.getDOArray()).map(r -> {
            try {
                return r.getUsername();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).toList();
    }

    @Test
    void resourcesAreFoundByUserNameAndNameWithAndWithoutWildcards() throws Exception {
        // Rows go in through a separate JDBC connection to the same named in-memory database, with
        // fixed OIds counting up from 9000001 and version 0, so no data object writes them.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:assignments", "sa", "");
             PreparedStatement ps = c.prepareStatement(
                 "INSERT INTO SHKResourcesTable (oid, version, Username, Name) VALUES (?, 0, ?, ?)")) {
            String[][] rows = { { "ann", "Ann Smith" }, { "anna", "Anna Berg" }, { "bob", "Bob Smith" },
                                { "a_n", "Under Score" } };
            for (int i = 0; i < rows.length; i++) {
                ps.setBigDecimal(1, BigDecimal.valueOf(9000001 + i));
                ps.setString(2, rows[i][0]);
                ps.setString(3, rows[i][1]);
                ps.executeUpdate();
            }
        }

        ResourceQuery q = new ResourceQuery();
        q.setQueryUsername("bob");
        ResourceDO[] bob = q.getDOArray();
        assertEquals(1, bob.length);
        assertEquals("Bob Smith", bob[0].getName());

        q = new ResourceQuery();
        q.setQueryName("Anna Berg");
        assertEquals(List.of("anna"), usernames(q));

        q = new ResourceQuery();
        // The user pattern "ann*" matches "ann" and "anna"; descending order by username puts anna
        // first.
        q.setUserMatchUsername("ann*");
        q.addOrderByUsername(false);
        assertEquals(List.of("anna", "ann"), usernames(q));

        q = new ResourceQuery();
        // ? stands for one character, so "a?n" matches "a_n" and "ann"; ascending order puts "a_n"
        // first because the underscore sorts before "n".
        q.setUserMatchUsername("a?n");
        q.addOrderByUsername();
        assertEquals(List.of("a_n", "ann"), usernames(q));

        q = new ResourceQuery();
        // In a user pattern the underscore is literal, so "a_n" finds only "a_n" and not "ann".
        q.setUserMatchUsername("a_n");
        assertEquals(List.of("a_n"), usernames(q));

        q = new ResourceQuery();
        // A database pattern is passed as given, so % matches any prefix: "Ann Smith" and "Bob
        // Smith" match, and descending order by name lists bob first.
        q.setDBMatchName("%Smith");
        q.addOrderByName(false);
        assertEquals(List.of("bob", "ann"), usernames(q));

        q = new ResourceQuery();
        // With the appended wildcard, "Ann" matches names that begin with it: "Ann Smith" and
        // "Anna Berg", in ascending name order.
        q.setUserStringAppendWildcard(true);
        q.setUserMatchName("Ann");
        q.addOrderByName();
        assertEquals(List.of("ann", "anna"), usernames(q));
    }

    @Test
    void assignmentIsStoredLoadedAcceptedAndDeleted() throws Exception {
        String handle;
        BigDecimal activityOId;
        BigDecimal resourceOId;
        DBTransaction trans = AssignmentDO.createTransaction();
        try {
            ActivityStateDO state = ActivityStateDO.createVirgin(trans);
            state.setKeyValue("open.running");
            state.setName("Running");
            ActivityDO activity = ActivityDO.createVirgin(trans);
            activity.setState(state);
            ResourceDO resource = ResourceDO.createVirgin(trans);
            resource.setUsername("carol");
            resource.setName("Carol King");
            // The state, activity and resource are saved in the same transaction, before the
            // assignment that refers to the activity and resource.
            state.save(trans);
            activity.save(trans);
            resource.save(trans);

            AssignmentDO a = AssignmentDO.createVirgin(trans);
            a.setActivity(activity);
            a.setTheResource(resource);
            a.setActivityId("act_1");
            a.setActivityProcessId("proc_1");
            a.setActivityProcessDefName("leave_request");
            a.setResourceId("carol");
            a.setIsAccepted(false);
            a.setIsValid(true);
            a.setCNT(new BigDecimal(7));
            a.save(trans);
            // Commit sits inside try so that release in finally runs on failure as well; the
            // handle and OIds are kept for lookups after the transaction.
            trans.commit();
            handle = a.get_Handle();
            activityOId = activity.get_OId().toBigDecimal();
            resourceOId = resource.get_OId().toBigDecimal();
        } finally {
            trans.release();
        }

        AssignmentDO loaded = AssignmentDO.createExisting(handle);
        assertEquals(activityOId, loaded.getActivity().get_OId().toBigDecimal());
        // Loading by handle also follows the references, here from the assignment to its activity
        // and on to the state.
        assertEquals("Running", loaded.getActivity().getState().getName());
        assertEquals(resourceOId, loaded.getTheResource().get_OId().toBigDecimal());
        assertEquals("Carol King", loaded.getTheResource().getName());
        assertEquals("act_1", loaded.getActivityId());
        assertEquals("proc_1", loaded.getActivityProcessId());
        assertEquals("leave_request", loaded.getActivityProcessDefName());
        assertEquals("carol", loaded.getResourceId());
        assertFalse(loaded.getIsAccepted());
        assertTrue(loaded.getIsValid());
        // compareTo is used because BigDecimal equals also compares scale, and the value read back
        // may have a scale other than that of the stored 7.
        assertEquals(0, new BigDecimal(7).compareTo(loaded.getCNT()));

        trans = AssignmentDO.createTransaction();
        try {
            // The object loaded outside a transaction is changed and saved in a new one; the
            // reload then shows the flag set and the other fields kept.
            loaded.setIsAccepted(true);
            loaded.save(trans);
            trans.commit();
        } finally {
            trans.release();
        }
        AssignmentDO accepted = AssignmentDO.createExisting(handle);
        assertTrue(accepted.getIsAccepted());
        assertEquals("act_1", accepted.getActivityId());

        trans = AssignmentDO.createTransaction();
        try {
            accepted.delete(trans);
            trans.commit();
        } finally {
            trans.release();
        }
        // After the committed delete, no assignment is found for the handle.
        assertNull(AssignmentDO.createExisting(handle));
    }
}
