package org.enhydra.shark.instancepersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;

import java.nio.file.Files;
import java.nio.file.Path;

import org.enhydra.shark.instancepersistence.Example;

/**
 * Starts the runtime as a caller does, from the shipped config, but on an H2 database of the
 * test's own (and with the given extra config lines), and creates the schema on it.
 */
final class TestDatabase {

    static void start(String name, String... extraLines) throws Exception {
        // Read relative to the working directory, so run from the project root. Renaming the H2
        // URL and cache folder keeps tests apart; a string not found is left unchanged without
        // error.
        String conf = Files.readString(Path.of("src/main/resources/dods.conf"))
            .replace("jdbc:h2:mem:sharkdb", "jdbc:h2:mem:" + name)
            .replace("target/cache", "target/cache-" + name);
        Path file = Path.of("target", name + ".conf");
        Files.createDirectories(file.getParent());
        Files.writeString(file, conf + "\n" + String.join("\n", extraLines) + "\n");
        Example.start(file.toString());
    }

    /** Commits and releases the transaction. */
    static void commit(DBTransaction trans) throws Exception {
        trans.commit();
        trans.release();
    }
}
