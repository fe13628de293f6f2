/*
 * Tests the data object cache of process definitions. The class start configures cache sizes for
 * that table, each test stores its own definition under distinct names, and renameInDatabase
 * changes a row with plain JDBC so that a later read shows whether the answer came from the cache
 * or the database. The tests cover refresh and the hit statistics, reads inside an open
 * transaction, evict, turning caching off and on, saving and loading caches to a file, and XML and
 * text output.
 */
package org.enhydra.shark.instancepersistence.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.enhydra.dods.statistics.CacheStatistics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class CachingTest {

    /**
     * Prefix of the cache settings for the process definitions table in database sharkdb; start
     * appends each key and value to it.
     */
    private static final String CACHE = "DatabaseManager.DB.sharkdb.SHKProcessDefinitions.cache.";

    @BeforeAll
    static void start() throws Exception {
        TestDatabase.start("caching",
            CACHE + "maxCacheSize = 100",
            CACHE + "maxSimpleCacheSize = 100",
            CACHE + "initialQueryCache = *");
    }

    /**
     * Each definition is committed in its own transaction and released in finally, so later reads
     * run against committed data.
     */
    private static ProcessDefinitionDO store(String name, String packageId) throws Exception {
        DBTransaction trans = ProcessDefinitionDO.createTransaction();
        try {
            ProcessDefinitionDO def = ProcessDefinitionDO.createVirgin(trans);
            def.setName(name);
            def.setPackageId(packageId);
            def.setProcessDefinitionId(name + "_id");
            def.setProcessDefinitionName(name + " process");
            def.setProcessDefinitionVersion("3");
            def.setProcessDefinitionCreated(1700000000000L);
            def.setState(2);
            def.save(trans);
            trans.commit();
            return def;
        } finally {
            trans.release();
        }
    }

    /** Renames the row behind the runtime's back: a name read afterwards tells cache from database. */
    private static void renameInDatabase(ObjectId oid, String name) throws Exception {
        // Exactly one row must change, so a wrong OId fails here instead of later with a
        // misleading name.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:caching", "sa", "");
             PreparedStatement stmt = conn.prepareStatement("UPDATE SHKProcessDefinitions SET Name = ? WHERE oid = ?")) {
            stmt.setString(1, name);
            stmt.setBigDecimal(2, oid.toBigDecimal());
            assertEquals(1, stmt.executeUpdate());
        }
    }

    /**
     * Reads the name through a query by OId outside any transaction, so the answer may come from
     * the cache.
     */
    private static String nameByOId(ObjectId oid) throws Exception {
        ProcessDefinitionQuery query = new ProcessDefinitionQuery();
        query.setQueryOId(oid);
        query.requireUniqueInstance();
        return query.getNextDO().getName();
    }

    private static String[] names(ProcessDefinitionQuery query) throws Exception {
        ProcessDefinitionDO[] found = query.getDOArray();
        String[] names = new String[found.length];
        for (int i = 0; i < found.length; i++) {
            names[i] = found[i].getName();
        }
        return names;
    }

    private static String[] namesByPackage(String packageId) throws Exception {
        ProcessDefinitionQuery query = new ProcessDefinitionQuery();
        query.setQueryPackageId(packageId);
        return names(query);
    }

    @Test
    void queryByOIdAndSimpleQueryAreAnsweredFromTheCacheAfterRefresh() throws Exception {
        ProcessDefinitionDO def = store("cached", "pkg_cached");
        // refreshCache runs before the package query, so the first query misses the simple query
        // cache and the second, after the rename, hits: 2 accesses and 1 hit.
        ProcessDefinitionDO.refreshCache();
        assertArrayEquals(new String[] {"cached"}, namesByPackage("pkg_cached"));
        renameInDatabase(def.get_OId(), "cached_in_db");

        // Both reads still return "cached" after the rename, so neither took its answer from the
        // database.
        assertEquals("cached", nameByOId(def.get_OId()));
        assertArrayEquals(new String[] {"cached"}, namesByPackage("pkg_cached"));

        CacheStatistics structs = ProcessDefinitionDO.get_statistics().getCacheStatistics(0);
        CacheStatistics simple = ProcessDefinitionDO.get_statistics().getCacheStatistics(1);
        // Every access counted in statistics 0 must have been a hit.
        assertTrue(structs.getCacheHitsNum() > 0 && structs.getCacheHitsNum() == structs.getCacheAccessNum());
        assertEquals(2, simple.getCacheAccessNum());
        assertEquals(1, simple.getCacheHitsNum());
    }

    @Test
    void rowChangedInTransactionIsSeenByQueryInIt() throws Exception {
        ProcessDefinitionDO def = store("before_tx", "pkg_tx");
        DBTransaction trans = ProcessDefinitionDO.createTransaction();
        try {
            ProcessDefinitionDO inTx = ProcessDefinitionDO.createExisting(def.get_OId().toBigDecimal(), trans);
            inTx.setName("in_tx");
            inTx.save(trans);

            // A query in the same transaction finds the new name, while a read outside it gets the
            // committed one until commit.
            ProcessDefinitionQuery query = new ProcessDefinitionQuery(trans);
            query.setQueryName("in_tx");
            assertArrayEquals(new String[] {"in_tx"}, names(query));
            assertEquals("before_tx", nameByOId(def.get_OId()));
            trans.commit();
        } finally {
            trans.release();
        }
        assertEquals("in_tx", nameByOId(def.get_OId()));
    }

    @Test
    void evictTakesAStoredRowOutOfTheCache() throws Exception {
        ProcessDefinitionDO def = store("evicted", "pkg_evicted");
        assertEquals("evicted", nameByOId(def.get_OId()));
        renameInDatabase(def.get_OId(), "evicted_in_db");
        assertEquals("evicted", nameByOId(def.get_OId()));
        // evict drops the row from the cache, so the next read fetches the renamed value from the
        // database.
        def.evict();
        assertEquals("evicted_in_db", nameByOId(def.get_OId()));
    }

    @Test
    void disableCachingTurnsTheCacheOffAndEnableCachingOn() throws Exception {
        ProcessDefinitionDO def = store("switched", "pkg_switched");
        ProcessDefinitionDO.disableCaching();
        renameInDatabase(def.get_OId(), "read_while_off");
        // With caching off the read goes to the database and the cache at index 0 holds no rows.
        assertEquals("read_while_off", nameByOId(def.get_OId()));
        assertEquals(0, ProcessDefinitionDO.getConfigurationAdministration().getCacheAdministration(0).getCacheSize());

        ProcessDefinitionDO.enableCaching();
        renameInDatabase(def.get_OId(), "changed_while_on");
        // The read still gives "read_while_off", so the row was cached again once caching came
        // back on and the later rename is not seen.
        assertEquals("read_while_off", nameByOId(def.get_OId()));
    }

    @Test
    void savedCacheIsLoadedBackIntoAFreshCache() throws Exception {
        ProcessDefinitionDO def = store("saved", "pkg_saved");
        // The file path follows the class's package under the cache directory of this test
        // database; it is deleted first so its size proves that saveCaches wrote it.
        Path file = Path.of("target/cache-caching/org/enhydra/shark/instancepersistence/data/ProcessDefinition/ProcessDefinition");
        Files.deleteIfExists(file);

        ProcessDefinitionDO.saveCaches();
        assertTrue(Files.size(file) > 0);

        // The cache is refreshed and the row renamed before loadCaches, so reading "saved"
        // afterwards shows a value from before the rename.
        ProcessDefinitionDO.getConfigurationAdministration().getCacheAdministration(0).refresh();
        renameInDatabase(def.get_OId(), "saved_then_changed");
        ProcessDefinitionDO.loadCaches();
        ProcessDefinitionDO.refreshStatistics();

        assertEquals("saved", nameByOId(def.get_OId()));
        CacheStatistics structs = ProcessDefinitionDO.get_statistics().getCacheStatistics(0);
        assertTrue(structs.getCacheHitsNum() > 0 && structs.getCacheHitsNum() == structs.getCacheAccessNum());
    }

    @Test
    void writeXmlAndToStringShowTheFields() throws Exception {
        ProcessDefinitionDO def = store("exported", "pkg_exported");
        // The expected values are the fields set by store, in text form, the numbers included.
        String[] values = {"exported", "pkg_exported", "exported_id", "exported process", "1700000000000", "3", "2"};

        StringWriter doXml = new StringWriter();
        def.writeXML(doXml);
        ProcessDefinitionQuery query = new ProcessDefinitionQuery();
        query.setQueryPackageId("pkg_exported");
        StringWriter queryXml = new StringWriter();
        query.writeXML(queryXml);
        String text = def.toString();

        for (String value : values) {
            assertTrue(doXml.toString().contains("<wrs:columnValue>" + value + "</wrs:columnValue>"), value);
            assertTrue(queryXml.toString().contains("<wrs:columnValue>" + value + "</wrs:columnValue>"), value);
            assertTrue(text.contains("=" + value), value);
        }
        // The data object's XML also carries a WHERE clause with its handle as the oid.
        assertTrue(doXml.toString().contains("WHERE oid=" + def.get_Handle()));
    }

    @Test
    void writtenXmlStaysWellFormedWithMarkupInAValue() throws Exception {
        // The name holds all three characters that need escaping; parsing fails if the output is
        // not well-formed, and the first columnValue must give the name back unchanged.
        ProcessDefinitionDO def = store("a&b<c>", "pkg_markup");
        StringWriter xml = new StringWriter();
        def.writeXML(xml);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml.toString())));
        assertEquals("a&b<c>", doc.getElementsByTagName("wrs:columnValue").item(0).getTextContent());
    }
}
