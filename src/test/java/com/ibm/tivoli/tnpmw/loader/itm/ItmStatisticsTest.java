/*
 * Tests the loader's statistics collector, which is static, process-wide state. The first test
 * configures it from a Properties set, adds a statistic for one synthetic file and appends the
 * line to a file in a temporary folder. It then back-dates that file and appends again to check
 * the rollover. It must stop the logger thread and reset the static fields afterwards. The second
 * test only formats values for an interval with no files.
 */
package com.ibm.tivoli.tnpmw.loader.itm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ITM statistics file is written and rolled over. */
public class ItmStatisticsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesStatisticsAndRollsTheFileOver() throws Exception {
        // This system property is never cleared, so it stays set for any later test in the same
        // JVM.
        System.setProperty("virtuo.home", new File("target/classes").getAbsolutePath());
        Properties settings = new Properties();
        settings.setProperty("loader.name", "itm_loader");
        settings.setProperty("tp.name", "Cells");
        settings.setProperty("tp.version", "1.0");
        settings.setProperty("itm.enabled", "true");
        settings.setProperty("itm.folder", folder.getRoot().getPath());
        settings.setProperty("itm.file", "loader.itm");
        settings.setProperty("itm.interval", "15");
        LoaderItmStatCollector.configure(new LoaderConfig(settings));
        try {
            writeAndRollOver();
        } finally {
            // The order matters: shut the logger down, interrupt its thread, and join so the
            // thread has ended before the static fields are cleared. The reset leaves a disabled
            // collector for other tests.
            LoaderItmStatCollector.itmLogger.shutDown();
            LoaderItmStatCollector.itmThread.interrupt();
            LoaderItmStatCollector.itmThread.join();
            LoaderItmStatCollector.itmLogger = null;
            LoaderItmStatCollector.enabled = false;
        }
    }

    @Test
    public void anIntervalWithoutFilesHasNoFailures() {
        ItmLoaderMetrics metrics = new ItmLoaderMetrics("itm_loader", "Cells", "1.0", 0, 900000, 0, 900000, 0, 0, 0, 0);
        // Positions 14 to 17 of the formatted values are checked here, while the file line in the
        // other test is checked at fields 12 to 16.
        Object[] values = metrics.getFormattedValues(0, 15, false);
        assertEquals("0;100;0;0", values[14] + ";" + values[15] + ";" + values[16] + ";" + values[17]);
    }

    private void writeAndRollOver() throws Exception {
        File itmFile = new File(folder.getRoot(), "loader.itm");

        LoaderItmStatCollector.getInstance().addStatistic(file(), 2048);
        LoaderItmStatCollector.itmLogger.appendLogFile(LoaderItmStatCollector.getInstance().getStatistic(0, 15));
        String line = new String(Files.readAllBytes(itmFile.toPath()), "ISO-8859-1");
        assertTrue(line, line.startsWith("itm_loader;Cells;1.0;"));
        assertEquals("1;2;1;100;0", line.split(";")[12] + ";" + line.split(";")[13] + ";" + line.split(";")[14] + ";"
                + line.split(";")[15] + ";" + line.split(";")[16]);

        // Moves the modification time back 2 * 24 * 3600 * 1000 = 172,800,000 ms, so the next
        // append finds an aged file and is expected to roll it over.
        itmFile.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        LoaderItmStatCollector.getInstance().addStatistic(file(), 1024);
        LoaderItmStatCollector.itmLogger.appendLogFile(LoaderItmStatCollector.getInstance().getStatistic(0, 15));
        String[] files = folder.getRoot().list();
        // Sorting puts "loader.itm" before "loader.itm.<suffix>", because a name that is a prefix
        // of another sorts first.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[1].startsWith("loader.itm."));
        // The rolled file must hold exactly the first line, and the new current file starts a
        // fresh line.
        assertEquals(line, new String(Files.readAllBytes(new File(folder.getRoot(), files[1]).toPath()), "ISO-8859-1"));
        assertTrue(new String(Files.readAllBytes(itmFile.toPath()), "ISO-8859-1").startsWith("itm_loader;Cells;1.0;"));
    }

    /** A loaded file of one traffic row of a quarter hour. */
    private static FileData file() {
        String[] names = { "CELL_ID", "TS", "MS", "NC_ID", "CALLS" };
        DBColumnInfo[] columns = new DBColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            columns[i] = new DBColumnInfo();
            columns[i].setColumnName(names[i]);
            // Only CELL_ID is typed VARCHAR2; the other four columns are NUMBER.
            columns[i].setDataType(i == 0 ? "VARCHAR2" : "NUMBER");
        }
        TableData row = new TableData(new TrafficModel("CELL_TRAFFIC", columns));
        // Values are set only for the first three columns, and NC_ID and CALLS stay unset.
        row.set(0, "C001");
        row.set(1, 1705312800.0);
        row.set(2, 900.0);
        BlockData block = new BlockData("CellData", 1);
        block.setEntry(0, row);
        FileData file = new FileData(1, "cells.lif", "cells.lif", 1);
        file.setEntries(Arrays.asList(block));
        return file;
    }
}
