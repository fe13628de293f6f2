/*
 * Runs a start-up followed by one round trip through the persistence layer. start() has to come
 * first: it boots the runtime that every later call relies on, then builds the tables from the
 * schema.sql resource. main() then creates and commits one process definition row inside a
 * transaction, and afterwards queries rows by package id and prints each one.
 */
package org.enhydra.shark.instancepersistence;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.standard.StandardDBConnection;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;

import org.enhydra.dods.DODS;
import org.enhydra.shark.instancepersistence.data.ProcessDefinitionDO;
import org.enhydra.shark.instancepersistence.data.ProcessDefinitionQuery;

/**
 * Starts the runtime from a config file (src/main/resources/dods.conf unless a path is given),
 * creates the schema on its database, stores a process definition and finds it again.
 */
public class Example {

    /**
     * Starts the runtime from the config file and creates the schema (schema.sql) on the
     * default logical database.
     */
    public static void start(String configFile) throws Exception {
        // Every call below, including getDatabaseManager() and all DO creation, depends on the
        // runtime this call starts.
        DODS.startup(configFile);
        String sql;
        // getResourceAsStream returns null when schema.sql is not on the classpath, and
        // readAllBytes then throws NullPointerException.
        try (InputStream in = Example.class.getResourceAsStream("/schema.sql")) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        StandardDBConnection conn = DODS.getDatabaseManager().findLogicalDatabase(null).getConnection();
        try (Statement stmt = conn.getConnection().createStatement()) {
            // (?m) lets ^ and $ match at each line, so every line that starts with "--" is emptied
            // before splitting on ';'. For "-- t\nCREATE TABLE a (x INT);\n" the pieces are
            // "\nCREATE TABLE a (x INT)" and "\n", and the second is blank and skipped.
            for (String s : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!s.isBlank()) {
                    // The first statement that fails throws, so the rest are not run; the
                    // connection is still closed in finally.
                    stmt.execute(s);
                }
            }
        } finally {
            conn.close();
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "src/main/resources/dods.conf");

        // The transaction is released in finally whether or not save or commit throws, and commit
        // runs only after save has succeeded.
        DBTransaction trans = ProcessDefinitionDO.createTransaction();
        try {
            ProcessDefinitionDO def = ProcessDefinitionDO.createVirgin(trans);
            def.setName("leave_request");
            def.setPackageId("hr");
            def.setProcessDefinitionId("leave");
            def.setProcessDefinitionName("Leave request");
            def.setProcessDefinitionVersion("1");
            def.setProcessDefinitionCreated(System.currentTimeMillis());
            def.setState(0);
            def.save(trans);
            trans.commit();
            System.out.println("stored: " + def);
        } finally {
            trans.release();
        }

        // Runs after the commit and release, outside any transaction opened here.
        ProcessDefinitionQuery query = new ProcessDefinitionQuery();
        query.setQueryPackageId("hr");
        for (ProcessDefinitionDO found : query.getDOArray()) {
            System.out.println("found:  " + found);
        }
    }
}
