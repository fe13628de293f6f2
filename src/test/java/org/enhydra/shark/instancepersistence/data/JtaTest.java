/*
 * Runs the data objects inside a JTA transaction owned by the test: an Atomikos manager is
 * started, bound in an in-memory JNDI context and named in the database configuration, and each
 * test then begins, commits or rolls back through it. The first test checks that saves made
 * without an explicit transaction land, change or vanish with the host's commit or rollback. The
 * second checks that a row changed behind the host's back makes the host's commit end in
 * RollbackException.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.atomikos.icatch.jta.UserTransactionManager;
import com.lutris.appserver.server.sql.DBTransaction;

import javax.naming.InitialContext;
import javax.transaction.RollbackException;
import javax.transaction.Transaction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data objects under JTA, with the test playing the host: an Atomikos transaction manager
 * bound in an in-memory JNDI at the config's lookup name.
 */
class JtaTest {

    private static UserTransactionManager tm;

    @BeforeAll
    static void start() throws Exception {
        // The naming properties must be set before the first InitialContext is built, and the
        // shared setting lets a later lookup find the manager bound below.
        System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        System.setProperty("com.atomikos.icatch.log_base_dir", "target/atomikos");
        tm = new UserTransactionManager();
        // Force shutdown lets close in stop end the manager even if a test leaves a transaction
        // open.
        tm.setForceShutdown(true);
        tm.init();
        // This name must match the lookup name given to the database on the next lines.
        new InitialContext().bind("TransactionManager", tm);
        TestDatabase.start("jta",
            "DatabaseManager.DB.sharkdb.JTA = true",
            "DatabaseManager.DB.sharkdb.XaTransactionManagerLookupName = TransactionManager");
    }

    @AfterAll
    static void stop() {
        tm.close();
    }

    /**
     * Saves with no transaction argument, so inside tm.begin the insert joins the host's
     * transaction.
     */
    private static ProcessStateDO state(String keyValue) throws Exception {
        ProcessStateDO s = ProcessStateDO.createVirgin();
        s.setKeyValue(keyValue);
        s.setName(keyValue + " name");
        s.save();
        return s;
    }

    @Test
    void dataObjectsJoinTheHostsTransaction() throws Exception {
        tm.begin();
        String running = state("open.running").get_Handle();
        String done = state("closed.completed").get_Handle();
        tm.commit();
        assertEquals("open.running", ProcessStateDO.createExisting(running).getKeyValue());
        assertEquals("closed.completed", ProcessStateDO.createExisting(done).getKeyValue());

        tm.begin();
        ProcessStateDO changed = ProcessStateDO.createExisting(running);
        changed.setName("Running");
        changed.save();
        tm.commit();
        assertEquals("Running", ProcessStateDO.createExisting(running).getName());

        tm.begin();
        String undone = state("open.suspended").get_Handle();
        tm.rollback();
        // The rolled-back row must not exist, and createExisting reports that with null.
        assertNull(ProcessStateDO.createExisting(undone));
    }

    @Test
    void aFailingWriteFailsTheHostsCommit() throws Exception {
        tm.begin();
        String handle = state("open.waiting").get_Handle();
        tm.commit();

        tm.begin();
        ProcessStateDO stale = ProcessStateDO.createExisting(handle);
        stale.setName("stale");
        stale.save();
        // The host is suspended so the second transaction runs outside it and commits its own
        // change to the same row first.
        Transaction host = tm.suspend();
        DBTransaction other = ProcessStateDO.createTransaction();
        try {
            ProcessStateDO fresh = ProcessStateDO.createExisting(handle, other);
            fresh.setName("fresh");
            fresh.save(other);
            other.commit();
        } finally {
            other.release();
        }
        tm.resume(host);
        // The host's pending "stale" write meets the already committed change, so the whole host
        // commit fails and "fresh" stays.
        assertThrows(RollbackException.class, tm::commit);
        assertEquals("fresh", ProcessStateDO.createExisting(handle).getName());
    }
}
