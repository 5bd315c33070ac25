package com.jalnorex.prospect.enterprise.importexport.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;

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
		write(new File(dir, "valid.xml"), "<import-export-data-set><report-definition><report name=\"Cells\"/>"
				+ "</report-definition></import-export-data-set>");
		write(new File(dir, "invalid.xml"), "<import-export-data-set><report/></import-export-data-set>");
		write(new File(dir, "valid.xml.signature"), "not read");
		String report = run("-i", "-u", "admin", "-p", "admin", "-f", dir.getPath(), "-dup", "overwrite");
		assertTrue(report, report.contains("The data set is not valid for the import."));
		// the valid one was read and goes on to the local data source (of the database, not set up here)
		assertTrue(report, report.contains("Failed to read local datasource instance"));
		assertTrue(report, !report.contains("Client/Server Error"));
	}

	@Test
	public void exportOfDefinitionsWritesNothingWhenTheReportDefinitionsAreRefused() throws Exception
	{
		File out = new File("target/export-test.xml");
		out.delete();

		// (without the database's data sources the user holds no privilege)
		String report = run("-e", "-c", "definition", "-u", "admin", "-p", "admin", "-f", out.getPath(), "-m", "*", "-l", "/");

		assertTrue(report, report.contains("Error: " + LocalizedException.class.getName()));
		assertTrue(report, report.contains("|report.definition.export.authority.not_allowed"));
		assertFalse(out.exists());
	}

	/** Runs the tool on the host; what it logged. */
	private static String run(String... args)
	{
		final List<String> logged = new ArrayList<String>();
		Logger log = Logger.getLogger(ImportExportClient.class);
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
		log.removeAllAppenders();
		return logged.toString();
	}

	private static void write(File f, String text) throws Exception
	{
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
	}
}
