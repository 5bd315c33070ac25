/*
 * Starts the master cache's RMI service on a free port stored in the SYSTEM settings and adds two
 * NC_CELL rows. It then configures a loader's local cache and checks that a lookup finds the rows
 * only after the cache is synchronized. The configure calls all take the same LoaderConfig and run
 * before the pool hands out the cache.
 */
package com.ibm.tivoli.tnpmw.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.tivoli.tnpmw.loader.LoaderDatabase;
import com.ibm.tivoli.tnpmw.loader.cache.nc.NcCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCachePool;
import com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi.NCCacheRemoteImpl;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoFactory;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;

import java.net.ServerSocket;
import java.sql.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The master cache answers a lookup of a loader's local cache over RMI. */
public class MasterCacheRmiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void masterCacheAnswersLocalCacheLookupOverRmi() throws Exception {
        Connection db = LoaderDatabase.open();
        // Binding port 0 and closing it again yields a port that is free at that moment for the
        // master cache.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        LoaderDatabase.setProperty(db, "SYSTEM", "mastercache.port", "" + port);
        LoaderDatabase.copyLoader(db, "rmi_loader", folder.getRoot());
        // Columns are taken by position. The end stamp 2147483647 is Integer.MAX_VALUE, and
        // coalesce makes VS 1 when the table is empty.
        db.createStatement().execute("insert into NC_CELL select 9001, 'C777', 0, 2147483647, coalesce(max(VS), 0) + 1, 1, 1,"
                + " 'BSC77' from NC_CELL");
        // the current row of an element may be open-ended: no end stamp
        db.createStatement().execute("insert into NC_CELL select 9002, 'C778', 0, null, max(VS), 1, 1, 'BSC78' from NC_CELL");
        // The RMI service has to be running before the local cache asks it anything.
        NCCacheRemoteImpl.start(new String[0]);

        LoaderConfig config = new LoaderConfig("rmi_loader", null, null);
        DBInfoFactory.configure(config);
        LocalCachePool.configure(config);
        NcCacheFactory.configure(config);
        LocalCache cache = LocalCachePool.getInstance("rmi_loader");
        long thread = Thread.currentThread().getId();
        long now = System.currentTimeMillis() / 1000;

        // Before synchronize the local cache holds nothing for C777, so the lookup yields null.
        assertNull(cache.lookup(thread, "NC_CELL", "BSC_NAME", "C777", now));
        cache.synchronize(new FileData(1, "lookup", "lookup", 0));
        // After synchronize, both rows answer with their BSC_NAME, the open-ended one included.
        assertEquals("BSC77", cache.lookup(thread, "NC_CELL", "BSC_NAME", "C777", now));
        assertEquals("BSC78", cache.lookup(thread, "NC_CELL", "BSC_NAME", "C778", now));
    }
}
