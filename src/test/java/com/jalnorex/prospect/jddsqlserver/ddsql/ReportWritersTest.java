/*
 * Builds an in-memory H2 table shaped like a report result set and loads a report definition from
 * the test resources into a ProspectReportDef whose spool path and instance name map are set by
 * hand. Each test then passes rows to the XML or Excel text writer, reads the spool file back as
 * text and checks it for fragments: the dataset tag, text from the definition, the instance label,
 * formatted values and the missing-hour marker. setUp must run before each writer, because the
 * writers take their layout, output path and labels from the definition.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportDefHandler;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportNameData;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ReportDefReader;
import com.jalnorex.prospect.jddsqlserver.ddsql.output.ExcelReportWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.output.XmlReportWriter;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The report's result set (instance, label, time, confidence factor, then the report columns)
 * written to the spool file as XML and as tab-separated Excel text.
 */
public class ReportWritersTest
{
	/**
	 * Closing this connection in tearDown drops the unnamed-delay in-memory database, so the next
	 * test's CREATE TABLE starts on an empty database.
	 */
	private Connection _db;
	private ProspectReportDef _def = new ProspectReportDef();
	/**
	 * One spool path is shared by every test; spool() reads back whatever the writer under test
	 * put there.
	 */
	private File _spool = new File("target/rpt-42");

	@Before
	public void setUp() throws Exception
	{
		_db = DriverManager.getConnection("jdbc:h2:mem:writers");
		Statement s = _db.createStatement();
		// The first four columns are the ones every report row carries (instance, label, time,
		// confidence); calls and site are this report's own columns.
		s.execute("CREATE TABLE rpt (instance_id INT, label VARCHAR(40), tstamp VARCHAR(20), confidencefactor NUMERIC(10,4), calls NUMERIC(12,6), site VARCHAR(20))");
		// per hour its summary row (instance -1), then the instances; the grand total last
		s.execute("INSERT INTO rpt VALUES (-1, NULL, '2004-03-01 13:00:00', 1, 12.5, NULL),"
				+ " (1, 'cell one', '2004-03-01 13:00:00', 1, 12.5, 'north'),"
				+ " (-1, NULL, '2004-03-01 14:00:00', 0, NULL, NULL),"
				+ " (1, 'cell one', '2004-03-01 14:00:00', 0, NULL, 'north'), (-1, NULL, NULL, 0.5, 12.5, NULL)");
		// Without DOTALL the greedy .* matches within one line only, from the first Filter OBJECT
		// to the last closing OBJECT tag on that line.
		String xml = ReportDefHandler.readFile("src/test/resources/ddsql/report-def.xml")
				.replaceAll("<OBJECT Class='Filter'>.*</OBJECT>", "").replace("|1|1|0|0|", "|1|1|0|1|");
		// The edited XML is parsed into a DOM and handed to ReportDefReader, which fills _def.
		new ReportDefReader(_def).configure(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))));
		_def.setSpoolFile(_spool.getPath());
		// the instance labels ReportDefHandler.fetchReportLabels collects
		ReportNameMap names = new ReportNameMap(-1);
		names.add(1, new ReportNameData("cell one", -1, 1, ""));
		_def.setReportNameMap(names);
	}

	@After
	public void tearDown() throws Exception
	{
		_db.close();
	}

	private ResultSet rows() throws Exception
	{
		// NULLS LAST puts the grand total row last, and ordering by instance_id puts each hour's
		// summary row (-1) before instance 1, the order the inserted rows describe.
		return _db.createStatement().executeQuery("SELECT * FROM rpt ORDER BY tstamp NULLS LAST, instance_id");
	}

	private String spool() throws Exception
	{
		// ISO-8859-1 maps every byte to one char, so the contains checks work on whatever bytes
		// the writer produced.
		return new String(Files.readAllBytes(_spool.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void writesXml() throws Exception
	{
		new XmlReportWriter(_def).processResultSet(rows());
		String out = spool();
		assertTrue(out, out.contains("<DATASET"));
		assertTrue(out, out.contains("Daily calls"));
		assertTrue(out, out.contains("cell one"));
		assertTrue(out, out.contains("12.5"));
	}

	@Test
	public void writesExcelTextWithTheMissingHours() throws Exception
	{
		new ExcelReportWriter(_def, null).processResultSet(rows());
		String out = spool();
		assertTrue(out, out.contains("Daily calls"));
		// The calls value 12.5 comes out with six decimals, as many as the column's scale,
		// followed by a tab and the site.
		assertTrue(out, out.contains("12.500000\tnorth"));
		// the row without confidence is a missing hour of its instance
		assertTrue(out, out.contains("Missing Data"));
		// The 14:00 hour is written as date and time with a tab between them.
		assertTrue(out, out.contains("2004-03-01\t14:00"));
	}

	@Test
	public void refusesAnEmptyResult() throws Exception
	{
		try
		{
			// WHERE 1 = 0 returns the table's columns with no rows.
			new ExcelReportWriter(_def, null).processResultSet(
					_db.createStatement().executeQuery("SELECT * FROM rpt WHERE 1 = 0"));
			fail("an empty report was written");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("NO_RETRY No data."));
		}
	}
}
