package com.jalnorex.prospect.enterprise.importexport.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.impl.ReportImportExportUtils;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb.ReportDateHandlerIgnoreTZ;


/**
 * The import/export tool logs in to the application server of its configuration and hands the data
 * sets of a folder to the import/export bean, which validates each against the 9.1.2 schema and
 * reads it with the data set's Castor map before it turns to the report definitions and the local
 * data source. An export hands the bean its criteria and writes the data set it answers.
 */
public class ImportExportClientTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void importHandsEachDataSetToTheBean() throws Exception
	{
		File dir = new File("target/import-test");
		dir.mkdirs();
		// The valid set nests report inside report-definition. The invalid set puts report
		// straight under the data set.
		write(new File(dir, "valid.xml"), "<import-export-data-set><report-definition><report name=\"Cells\"/>"
				+ "</report-definition></import-export-data-set>");
		write(new File(dir, "invalid.xml"), "<import-export-data-set><report/></import-export-data-set>");
		// A signature file next to a data set; its content is never read.
		write(new File(dir, "valid.xml.signature"), "not read");
		standIn();
		String report = run("-i", "-u", "admin", "-p", "admin", "-f", dir.getPath(), "-dup", "overwrite");
		assertTrue(report, report.contains("The data set is not valid for the import."));
		// the valid one was read and goes on past the local data source (the stand-in's) to the check of its
		// report's owner, which it has not
		assertTrue(report, report.contains("The user ID is not valid."));
		assertTrue(report, !report.contains("Failed to read local datasource instance"));
		assertTrue(report, !report.contains("Client/Server Error"));
	}

	@Test
	public void exportWritesTheFoldersOfTheServerFolderAndLeavesOutDefinitionsItCannotRead() throws Exception
	{
		File out = new File("target/export-test.xml");
		// The old output is deleted, so the checks read only this run's file.
		out.delete();
		Connection db = standIn();
		// a definition that the stand-in lists, whose XML it cannot read (Oracle's EXISTSNODE)
		db.createStatement().execute("INSERT INTO pe_ent_remote_reportspec_vw (reportid, report_folder_path, report_name, document_type_name) VALUES (7, '/', 'Cell drops', 'Report')");

		// Exports the definitions matching '*' in server folder '/'.
		String report = run("-e", "-c", "definition", "-u", "admin", "-p", "admin", "-f", out.getPath(), "-m", "*", "-l", "/");

		// The unreadable definition is left out without any error in the log.
		assertTrue(report, !report.contains("Error"));
		String set = new String(Files.readAllBytes(out.toPath()));
		assertTrue(set, set.contains("<name><![CDATA[Users]]></name>"));
		assertTrue(set, set.contains("<default-group-name>Everybody</default-group-name>"));
		assertFalse(set, set.contains("Cell drops"));
	}

	@Test
	public void aRefusedLoginEndsWithAFailureStatus() throws Exception
	{
		File dir = new File("target/import-test");
		dir.mkdirs();
		standIn();
		// run() answers -1 when the login is refused.
		assertEquals(-1, new ImportExportClient().run(new String[] {"-i", "-u", "admin", "-p", "wrong", "-f", dir.getPath(),
				"-dup", "overwrite"}));
	}

	@Test
	public void aTimeSliceWithoutZoneIsReadAsLocalTime() throws Exception
	{
		WmDateTimeScopeTimeSlice slice = new WmDateTimeScopeTimeSlice();
		// A time with no zone keeps its wall-clock hour 10 in the JVM's own zone.
		new ReportDateHandlerIgnoreTZ().setValue(slice, "2020-01-01T10:00:00.000");
		Calendar c = Calendar.getInstance();
		c.setTime(slice.getDate());
		assertEquals(2020, c.get(Calendar.YEAR));
		assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void aFolderOfAUserWithADotGoesUnderTheImportFolder() throws Exception
	{
		// The tail /Sales of a folder under a dotted user name moves under the import folder
		// /Users/admin.
		assertEquals("/Users/admin/Sales", ReportImportExportUtils.calculateFolderPath("/Users/john.smith/Sales", "/Users/admin"));
	}

	/** The host on a fresh stand-in database; a connection to it. */
	private static Connection standIn() throws Exception
	{
		// Cleared so that a value left by an earlier test is not the one read after the start.
		System.clearProperty("prospect.db.url");
		// Each call gets its own new server home under target.
		System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
		org.jboss.Main.start();
		return DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
	}

	/** Runs the tool on the host; what it logged. */
	private static String run(String... args)
	{
		final List<String> logged = new ArrayList<String>();
		Logger log = Logger.getLogger(ImportExportClient.class);
		// DEBUG lets every message of the tool reach the collecting appender.
		log.setLevel(Level.DEBUG);
		log.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e)
			{
				logged.add(String.valueOf(e.getMessage()));
			}
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		org.jboss.Main.start();
		new ImportExportClient().run(args);
		// The appender is removed so the next run collects only its own messages.
		log.removeAllAppenders();
		// List.toString joins every message into one "[a, b]" string, so a single contains() check
		// searches all of them.
		return logged.toString();
	}

	private static void write(File f, String text) throws Exception
	{
		// UTF-8 is given explicitly, so the data set's bytes do not depend on the platform's
		// default encoding.
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
	}
}
