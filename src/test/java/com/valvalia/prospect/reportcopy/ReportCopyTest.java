/*
 * Builds the report tables that ReportCopy reads in a named in-memory H2, plus an SQL alias for
 * the folder-lookup function, and runs the tool on the folder /Reports/Daily. Report-result
 * documents lead through pm_document, pe_report_result and pm_file to files on disk. These are
 * copied into a subfolder named by today's date, either byte for byte or, with -t, turned into a
 * Report XML layout. Further tests check two cases: a report that cannot be transformed fails the
 * run and leaves no copy, and a missing user prints the usage and writes nothing.
 */
package com.valvalia.prospect.reportcopy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ReportCopy's command line, run on the report tables of an in-memory H2, with and without the transform. */
public class ReportCopyTest
{
    /**
     * DB_CLOSE_DELAY=-1 keeps this named database alive, so the connection ReportCopy opens from
     * the -c URL sees the tables this test built.
     */
    private static final String URL = "jdbc:h2:mem:reportcopy;DB_CLOSE_DELAY=-1";
    /**
     * The report name holds quotes and a cell holds an escaped <, so the transformed output must
     * escape both again.
     */
    private static final String RESULT = "<report><name>Cell 'drops'</name><table><thead><tr><th>Cell</th><th>Drops</th></tr>"
        + "</thead><tbody><tr rollup='all'><td>c1</td><td>5 &lt; 7</td></tr></tbody></table></report>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stands for the PL/SQL function pe_folder.FS_LookupFolderByPath: the folder id of a path. */
    public static int lookupFolder( String path )
    {
        // Only /Reports/Daily resolves, to folder id 10; any other path gives -1.
        return "/Reports/Daily".equals( path ) ? 10 : -1;
    }

    @Test
    public void copiesReportResultsOfAFolderToADatedFolder() throws Exception
    {
        File plain = tmp.newFile( "r1.xml" );
        Files.write( plain.toPath(), RESULT.getBytes( StandardCharsets.UTF_8 ) );
        File zipped = tmp.newFile( "r2.zip" );
        // r2 is stored as a zip with one entry, r2.xml, so the copy must keep the archive form.
        ZipOutputStream zout = new ZipOutputStream( new FileOutputStream( zipped ) );
        zout.putNextEntry( new ZipEntry( "r2.xml" ) );
        zout.write( RESULT.getBytes( StandardCharsets.UTF_8 ) );
        zout.close();

        Connection conn = DriverManager.getConnection( URL, "sa", "pw" );
        Statement st = conn.createStatement();
        st.execute( "CREATE SCHEMA pe_folder" );
        // CREATE ALIAS binds the schema-qualified function name to the static lookupFolder method,
        // so ReportCopy's call to it resolves in H2.
        st.execute( "CREATE ALIAS pe_folder.FS_LookupFolderByPath FOR '" + getClass().getName() + ".lookupFolder'" );
        st.execute( "CREATE TABLE pm_folder (id INT)" );
        st.execute( "INSERT INTO pm_folder VALUES (10), (20)" );
        st.execute( "CREATE TABLE pm_document_type (document_type_id INT, document_type_name VARCHAR(30))" );
        st.execute( "INSERT INTO pm_document_type VALUES (1, 'Folder'), (2, 'Report Result')" );
        st.execute( "CREATE TABLE pm_document (document_id INT, name VARCHAR(50), document_fk INT, document_type_id INT,"
            + " parent_doc_id INT)" );
        // Folder document 100 (Daily) maps to pm_folder id 10 and owns report results 101 and 102;
        // 201 belongs to Weekly and must not be copied. The names contain ':' and '/', which the
        // copies leave out of their file names.
        st.execute( "INSERT INTO pm_document VALUES (100, 'Daily', 10, 1, NULL), (200, 'Weekly', 20, 1, NULL),"
            + " (101, 'Cell: drops', 1001, 2, 100), (102, 'BSC/drops', 1002, 2, 100), (201, 'Other', 2001, 2, 200)" );
        st.execute( "CREATE TABLE pe_report_result (report_result_id INT, task_id INT, report_id INT, file_id INT)" );
        st.execute( "INSERT INTO pe_report_result VALUES (1001, 7, 70, 1), (1002, 8, 80, 2), (2001, 9, 90, 3)" );
        st.execute( "CREATE TABLE pm_file (file_id INT, filename VARCHAR(200))" );
        // File 3 is the same file as file 1 but is reached only through the Weekly folder.
        st.execute( "INSERT INTO pm_file VALUES (1, '" + plain + "'), (2, '" + zipped + "'), (3, '" + plain + "')" );

        // The dated folder name is built the way ReportCopy names it: today's date, with its parts
        // joined by '-'.
        String dated = FileUtil.datePath( Calendar.getInstance(), "-" );
        File copies = tmp.newFolder( "copies" );
        ReportCopy.main( new String[] { "/Reports/Daily", copies.getPath(), "-c", URL, "-u", "sa", "-p", "pw" } );
        File[] out = new File( copies, dated ).listFiles();
        // Only the two results under Daily are copied.
        assertEquals( 2, out.length );
        // 'Cell: drops' becomes 'Cell drops.xml' and 'BSC/drops' becomes 'BSCdrops.xml', the
        // zipped one with a .zip suffix; without -t both are exact copies.
        assertArrayEquals( Files.readAllBytes( plain.toPath() ), Files.readAllBytes( new File( copies, dated + "/Cell drops.xml" ).toPath() ) );
        assertArrayEquals( Files.readAllBytes( zipped.toPath() ), Files.readAllBytes( new File( copies, dated + "/BSCdrops.xml.zip" ).toPath() ) );

        File transformed = tmp.newFolder( "transformed" );
        // Same database and folder, written to a separate target, with -t y turning on the
        // transform.
        ReportCopy.main( new String[] { "/Reports/Daily", transformed.getPath(), "-c", URL, "-u", "sa", "-p", "pw", "-t", "y" } );
        // The header cells become element names, each body row a TableRow that keeps its
        // attributes, and the report name becomes the title attribute with its quotes written as
        // &apos;.
        String expected = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Report title='Cell &apos;drops&apos;'>\n  <Group>\n"
            + "    <TableRow rollup='all'>\n      <Cell>c1</Cell>\n      <Drops>5 &lt; 7</Drops>\n    </TableRow>\n  </Group>\n</Report>";
        assertEquals( expected, new String( Files.readAllBytes( new File( transformed, dated + "/Cell drops.xml" ).toPath() ), "UTF-8" ) );
        ZipFile zip = new ZipFile( new File( transformed, dated + "/BSCdrops.xml.zip" ) );
        assertTrue( zip.getEntry( "r2.xml" ) != null );
        // The zip keeps its entry name with the transformed text inside; the entry's size equals
        // the string's length because the text is ASCII, one byte per char in UTF-8.
        assertEquals( expected.length(), zip.getEntry( "r2.xml" ).getSize() );
        zip.close();
        conn.close();
    }

    @Test
    public void aReportThatCannotBeTransformedLeavesNoCopyAndFailsTheRun() throws Exception
    {
        File cut = tmp.newFile( "r1.xml" );
        // The file stops before <tbody>, so the XML is cut off and cannot be parsed for the
        // transform.
        Files.write( cut.toPath(), RESULT.substring( 0, RESULT.indexOf( "<tbody>" ) ).getBytes( StandardCharsets.UTF_8 ) );

        String url = "jdbc:h2:mem:reportcopycut;DB_CLOSE_DELAY=-1";
        Connection conn = DriverManager.getConnection( url, "sa", "pw" );
        Statement st = conn.createStatement();
        st.execute( "CREATE SCHEMA pe_folder" );
        st.execute( "CREATE ALIAS pe_folder.FS_LookupFolderByPath FOR '" + getClass().getName() + ".lookupFolder'" );
        st.execute( "CREATE TABLE pm_folder (id INT)" );
        st.execute( "INSERT INTO pm_folder VALUES (10)" );
        st.execute( "CREATE TABLE pm_document_type (document_type_id INT, document_type_name VARCHAR(30))" );
        st.execute( "INSERT INTO pm_document_type VALUES (1, 'Folder'), (2, 'Report Result')" );
        st.execute( "CREATE TABLE pm_document (document_id INT, name VARCHAR(50), document_fk INT, document_type_id INT,"
            + " parent_doc_id INT)" );
        st.execute( "INSERT INTO pm_document VALUES (100, 'Daily', 10, 1, NULL), (101, 'Cut', 1001, 2, 100)" );
        st.execute( "CREATE TABLE pe_report_result (report_result_id INT, task_id INT, report_id INT, file_id INT)" );
        st.execute( "INSERT INTO pe_report_result VALUES (1001, 7, 70, 1)" );
        st.execute( "CREATE TABLE pm_file (file_id INT, filename VARCHAR(200))" );
        st.execute( "INSERT INTO pm_file VALUES (1, '" + cut + "')" );

        File transformed = tmp.newFolder( "transformed" );
        try {
            // ReportCopyImpl is run directly on the open connection so the test can catch the
            // IOException it throws.
            new ReportCopyImpl( conn, "/Reports/Daily", transformed.getPath(), true, false ).run();
            fail( "the copy was reported done" );
        } catch ( IOException e ) {
            // The message names the file that failed.
            assertTrue( e.getMessage().contains( cut.getPath() ) );
        } finally {
            conn.close();
        }
        // The dated folder must exist (list() would otherwise be null) yet stay empty: the failed
        // report left no partial copy.
        assertEquals( 0, new File( transformed, FileUtil.datePath( Calendar.getInstance(), "-" ) ).list().length );
    }

    @Test
    public void missingUserGivesUsage() throws Exception
    {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // System.err is swapped for a buffer and restored in finally, so later output goes to the
        // real stream.
        System.setErr( new PrintStream( err, true ) );
        try {
            // No -u or -p is given, so the run stops with the error and the usage on System.err.
            ReportCopy.main( new String[] { "/Reports/Daily", tmp.getRoot().getPath(), "-c", URL } );
        } finally {
            System.setErr( old );
        }
        assertTrue( err.toString().startsWith( "A database user/password must be defined." ) );
        assertTrue( err.toString().contains( "Usage: java com.valvalia.prospect.reportcopy.ReportCopy prospectPath filePath" ) );
        // Nothing was written to the target folder.
        assertEquals( 0, tmp.getRoot().list().length );
    }
}
