/*
 * Runs the loader end to end against the shared H2 database. Each test clones cell_loader under
 * its own name, with folders in a temporary directory. It then writes LIF files into the source
 * folder, runs the loader, and checks where the files went and which rows were stored. The first
 * two tests call Loader.run in this JVM. The third starts a child JVM that reaches this JVM's
 * in-memory database through an H2 TCP server.
 */
package com.ibm.tivoli.tnpmw.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.tnpmw.loader.cache.nc.master.NcMasterCache;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import org.h2.tools.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The loader loads a folder of LIF files; the program ends once the folder is empty. */
public class LoaderRunTest {

    /**
     * The rule gives each test a fresh root directory and deletes it afterwards, so the folder,
     * good and bad paths never hold files from another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsGoodFileAndReleasesMalformedFileToBadWithItsError() throws Exception {
        Connection db = LoaderDatabase.open();
        LoaderDatabase.copyLoader(db, "run_loader", folder.getRoot());
        LoaderDatabase.setProperty(db, "run_loader", "mastercache.impl", NcMasterCache.class.getName());
        LoaderDatabase.setProperty(db, "run_loader", "timezone", "UTC");
        File source = new File(folder.getRoot(), "folder");
        source.mkdirs();
        // The sample is copied, not moved, so the resource stays in place for other tests.
        Files.copy(Paths.get("src/main/resources/samples/cells.lif"), new File(source, "cells.lif").toPath());
        FileWriter bad = new FileWriter(new File(source, "broken.lif"));
        // The CellData block and the outer brace are never closed, and the test expects the parser
        // to reject the file.
        bad.write("{\n  CellData {\n    CELL C9\n");
        bad.close();

        Loader.run("run_loader");

        assertTrue(new File(folder.getRoot(), "good/cells.lif").exists());
        assertTrue(new File(folder.getRoot(), "bad/broken.lif").exists());
        // No INUSE.-prefixed copy of the good file may remain after the run.
        assertFalse(new File(source, "INUSE.cells.lif").exists());
        // Two rows of the sample join to BSC01 cells at that MS and TS once the timezone is set to
        // UTC.
        assertEquals("2", LoaderDatabase.queryString(db, "select count(*) from CELL_TRAFFIC t, NC_CELL n"
                + " where t.NC_ID = n.NC_ID and n.BSC_NAME = 'BSC01' and t.MS = 900 and t.TS = 1705312800"));
        assertEquals("12", LoaderDatabase.queryString(db, "select DROPS from CELL_TRAFFIC where CELL_ID = 'C002' and TS = 1705312800"));
        // The failure row keeps the reason, and its text starts with PARSING_EXCEPTION.
        assertTrue(LoaderDatabase.queryString(db, "select reason from da_failed_loading_files where file_name = 'broken.lif'")
                .startsWith("PARSING_EXCEPTION"));
    }

    /** A batch that fails on a duplicate row is merged and retried after the batches already committed. */
    @Test
    public void retriesFailedBatchAfterCommittedBatches() throws Exception {
        Connection db = LoaderDatabase.open();
        LoaderDatabase.copyLoader(db, "batch_loader", folder.getRoot());
        LoaderDatabase.setProperty(db, "batch_loader", "mastercache.impl", NcMasterCache.class.getName());
        // A batch size of two splits the four cells into {D001, D002} and {D003, D003}, so only
        // the second batch meets the duplicate.
        LoaderDatabase.setProperty(db, "batch_loader", "insert.max.batch", "2");
        File source = new File(folder.getRoot(), "folder");
        source.mkdirs();
        FileWriter lif = new FileWriter(new File(source, "batches.lif"));
        lif.write("{\n  BSC BSC02\n  START 202402011000\n  PERIOD 15\n");
        // D003 appears twice, first with 10 calls and then with 5.
        for (String cell : new String[] { "D001 10", "D002 10", "D003 10", "D003 5" }) {
            lif.write("  CellData {\n    CELL " + cell.split(" ")[0] + "\n    CALLS " + cell.split(" ")[1] + "\n    DROPS 1\n  }\n");
        }
        lif.write("}\n");
        lif.close();

        Loader.run("batch_loader");

        assertTrue(new File(folder.getRoot(), "good/batches.lif").exists());
        // Three distinct cells are stored. D003 reads 15 = 10 + 5, which shows the duplicate rows
        // were merged rather than one being dropped.
        assertEquals("3", LoaderDatabase.queryString(db, "select count(*) from CELL_TRAFFIC where CELL_ID like 'D00%'"));
        assertEquals("15", LoaderDatabase.queryString(db, "select CALLS from CELL_TRAFFIC where CELL_ID = 'D003'"));
    }

    /** Loader.main ends in System.exit: it runs in a VM of its own, on this VM's database over TCP. */
    @Test
    public void programEndsWithinSecondsOnceTheFolderIsEmpty() throws Exception {
        Connection db = LoaderDatabase.open();
        LoaderDatabase.copyLoader(db, "exit_loader", folder.getRoot());
        LoaderDatabase.setProperty(db, "exit_loader", "mastercache.impl", NcMasterCache.class.getName());
        new File(folder.getRoot(), "folder").mkdirs();
        // Port 0 lets the server pick a free port, which getPort reads back.
        Server h2 = Server.createTcpServer("-tcpPort", "0").start();
        // substring(8) drops the leading "jdbc:h2:", so the child opens mem:loader with the same
        // options through the TCP server. virtuo.home is passed on from the value open() set.
        Process loader = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dtest.prospect.dburl=jdbc:h2:tcp://localhost:" + h2.getPort() + "/" + LoaderDatabase.URL.substring(8),
                "-Dvirtuo.home=" + System.getProperty("virtuo.home"), Loader.class.getName(), "exit_loader")
                .redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "loader.out")).start();
        try {
            // waitFor returns false if the process is still running after 30 s, which fails the
            // test.
            assertTrue("the loader ends within 30 s", loader.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, loader.exitValue());
        } finally {
            // destroyForcibly runs in finally, so a hung child does not outlive the test.
            loader.destroyForcibly();
            h2.stop();
        }
    }
}
