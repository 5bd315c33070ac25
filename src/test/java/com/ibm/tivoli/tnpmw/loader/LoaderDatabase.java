/*
 * Opens connections to an H2 in-memory database that lasts for the whole JVM. The first open only
 * loads the data dictionary, the sample cell_loader script and the SYSTEM log folder setting.
 * open() also sets the system properties the loader reads, so tests call it before they run a
 * loader. setProperty replaces one setting row, copyLoader clones every cell_loader row under a
 * new loader name with its own folders, and queryString reads the first column of the first row.
 */
package com.ibm.tivoli.tnpmw.loader;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import org.jboss.host.Database;

/**
 * The loader's database for the tests: H2 in memory, set up once per JVM with the shipped example
 * (samples/cell_loader.sql) and the Oracle data dictionary views of the host's stand-in database.
 * The loader reaches it through test.prospect.dburl.
 */
public final class LoaderDatabase {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM ends, so rows loaded through
     * one connection or test stay visible to the next. NON_KEYWORDS=VALUE lets VALUE serve as a
     * column name.
     */
    static final String URL = "jdbc:h2:mem:loader;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";

    /**
     * This flag is guarded by the synchronized open, so the setup script runs once per JVM even
     * when tests open connections at the same time.
     */
    private static boolean created = false;

    public static synchronized Connection open() throws Exception {
        System.setProperty("test.prospect.dburl", URL);
        System.setProperty("virtuo.home", new File("target/classes").getAbsolutePath());
        System.setProperty("java.rmi.server.hostname", "localhost");
        Connection db = DriverManager.getConnection(URL);
        if (!created) {
            Database.createDictionary(db);
            Statement statement = db.createStatement();
            InputStream in = LoaderDatabase.class.getResourceAsStream("/samples/cell_loader.sql");
            // The \A delimiter makes next() return the whole stream as one token. Whole-line
            // comments are then removed, so a comment holding a semicolon cannot split a
            // statement.
            String script = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
            // Statements split only on a semicolon that ends a line. Empty pieces are skipped,
            // such as the text after the last semicolon.
            for (String sql : script.split(";\\s*\n")) {
                if (sql.trim().length() > 0) {
                    statement.execute(sql);
                }
            }
            // This runs only on first creation, so later opens leave the SYSTEM setting as earlier
            // tests changed it.
            setProperty(db, "SYSTEM", "log.folder", new File("target/loader-test/logs").getAbsolutePath());
            created = true;
        }
        return db;
    }

    /** Sets a setting of a loader. */
    public static void setProperty(Connection db, String loader, String name, String value) throws Exception {
        // Deleting before inserting keeps at most one row per loader and name, where a plain
        // insert would add a duplicate setting.
        PreparedStatement delete = db.prepareStatement("delete from lc_loader_config_properties where loader_name = ? and name = ?");
        delete.setString(1, loader);
        delete.setString(2, name);
        delete.execute();
        PreparedStatement insert = db.prepareStatement("insert into lc_loader_config_properties values (?, ?, ?)");
        insert.setString(1, loader);
        insert.setString(2, name);
        insert.setString(3, value);
        insert.execute();
    }

    /** A loader with the settings of cell_loader and the source, good and bad folders under the folder. */
    public static void copyLoader(Connection db, String loader, File folder) throws Exception {
        // Clearing the target first makes the copy repeatable within one JVM. The loader name is
        // spliced into the SQL, so it must not contain a quote.
        db.createStatement().execute("delete from lc_loader_config_properties where loader_name = '" + loader + "'");
        db.createStatement().execute("insert into lc_loader_config_properties select '" + loader
                + "', name, value from lc_loader_config_properties where loader_name = 'cell_loader'");
        for (String kind : new String[] { "folder", "good", "bad" }) {
            setProperty(db, loader, "datasource." + kind, new File(folder, kind).getAbsolutePath());
        }
    }

    public static String queryString(Connection db, String sql) throws Exception {
        ResultSet result = db.createStatement().executeQuery(sql);
        // Returns null when the query yields no rows.
        return result.next() ? result.getString(1) : null;
    }
}
