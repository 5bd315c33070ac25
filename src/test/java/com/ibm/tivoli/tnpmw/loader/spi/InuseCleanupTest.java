/*
 * Fills a source folder with an old and a new INUSE file and an old plain file, then runs the
 * cleaner with an age of 3600. It checks that only the old INUSE file left the folder and reached
 * bad under a name ending in clnr_old.lif.
 */
package com.ibm.tivoli.tnpmw.loader.spi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.tnpmw.loader.LoaderDatabase;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The INUSE cleaner moves only the INUSE files older than the age to the bad folder. */
public class InuseCleanupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void movesOnlyInuseFilesOlderThanTheAge() throws Exception {
        Connection db = LoaderDatabase.open();
        LoaderDatabase.copyLoader(db, "clean_loader", folder.getRoot());
        File source = folder.newFolder("folder");
        File bad = folder.newFolder("bad");
        // Two hours back makes the old files older than the age given to the cleaner.
        // INUSE.new.lif keeps its creation time.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000L;
        new File(source, "INUSE.old.lif").createNewFile();
        new File(source, "INUSE.old.lif").setLastModified(twoHoursAgo);
        new File(source, "INUSE.new.lif").createNewFile();
        // waiting.lif is just as old but has no INUSE. prefix, so it must stay.
        new File(source, "waiting.lif").createNewFile();
        new File(source, "waiting.lif").setLastModified(twoHoursAgo);

        InuseCleanup.main(new String[] { "3600" });

        // list returns names in no defined order, so they are sorted before the comparison.
        String[] left = source.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] { "INUSE.new.lif", "waiting.lif" }, left);
        assertEquals(1, bad.list().length);
        assertTrue(bad.list()[0].endsWith("clnr_old.lif"));
    }
}
