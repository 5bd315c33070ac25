/*
 * Checks how a report definition file is read and handled. The file's text is parsed with a
 * standard DOM builder, and ReportDefReader fills a ProspectReportDef whose task, spool file,
 * scenario server, name, entity, aggregation, attributes and filter SQL are then asserted. A
 * definition that keeps its Filter object must refuse a report type, while one without it gets the
 * standard traffic type. The other tests run ReportDefHandler.processReport on edited copies of
 * the file against in-memory H2 databases and check each refusal by its message, exception type or
 * open session count.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportDefHandler;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportFieldNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportTypeTrafficStandard;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmDBConnectionInfo;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ReportDefReader;
import com.jalnorex.prospect.rpcontroller.ReportTypeException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * A report definition file (a QUERY of positional OBJECT records) read by ReportDefHandler and
 * ReportDefReader into a ProspectReportDef; the handler then asks the database and the scenario
 * data server for the instance labels.
 */
public class ReportDefinitionTest
{
	private static final String FILE = "src/test/resources/ddsql/report-def.xml";

	@Test
	public void readsTheDefinitionFile() throws Exception
	{
		String xml = ReportDefHandler.readFile(FILE);
		ProspectReportDef def = new ProspectReportDef();
		new ReportDefReader(def).configure(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))));

		assertEquals(42, def.getTaskId());
		assertEquals("rpt-42", def.getSpoolFile());
		assertEquals("7000@localhost", def.getScenarioDS());
		assertEquals("Daily calls", def.getReportName());
		assertEquals(1, def.getEntityId());
		assertEquals(AggregationStrategy.time, def.getAggregationStrategy());
		assertEquals("2", def.Attributes().asString("GOS_ID"));
		// the filter of template item T1 on the field's SQL name
		assertEquals("((TS.calls > 5))", def.generateFilterSQL(new ReportFieldNameMap() {
			public String getSQLNameForField(String fieldName)
			{
				return "TS." + fieldName;
			}
		}));
		// the report processors take no criteria filters
		try
		{
			// This definition still carries its Filter object, so asking for a type throws.
			def.getReportType();
			fail("a filtered definition got a report type");
		}
		catch (ReportTypeException e)
		{
			assertEquals("Criteria filters not supported by JDDSQL", e.getMessage());
		}
		def = new ProspectReportDef();
		// Without DOTALL the greedy .* never crosses a line break, so only a Filter object whose
		// tags share one line is removed, up to the last </OBJECT> on that line.
		new ReportDefReader(def).configure(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.replaceAll("<OBJECT Class='Filter'>.*</OBJECT>", "")))));
		assertEquals(new ReportTypeTrafficStandard(), def.getReportType());
	}

	@Test
	public void handlerRefusesAFilterOfAnUndefinedField() throws Exception
	{
		// A record now names template item T9 instead of T1, and the handler's message is expected
		// to name it.
		String xml = ReportDefHandler.readFile(FILE).replace("|T1|1|", "|T9|1|");
		try
		{
			new ReportDefHandler(new WmDBConnectionInfo("jdbc:h2:mem:rdh", "", "")).processReport(xml);
			fail("accepted");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("templateItemId: T9"));
		}
	}

	@Test
	public void handlerClosesItsConnectionWhenTheDatabaseRefuses() throws Exception
	{
		// This connection keeps the unnamed-delay in-memory database open while the handler
		// connects to it, and serves to count sessions afterwards.
		Connection db = DriverManager.getConnection("jdbc:h2:mem:rdhclose");
		try
		{
			try
			{
				// the stand-in database has none of the label query's tables and packages
				new ReportDefHandler(new WmDBConnectionInfo("jdbc:h2:mem:rdhclose", "", ""))
						.processReport(ReportDefHandler.readFile(FILE));
				fail("accepted");
			}
			catch (SQLException e)
			{
				// refused
			}
			// A count of 1 means only this test's own session remains, so the handler closed its
			// connection after the SQLException.
			ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
		finally
		{
			db.close();
		}
	}

	@Test
	public void handlerNeedsTheScenarioDataServerAsPortAtHost() throws Exception
	{
		// The scenario server value loses its port part, and the handler's message is expected to
		// quote the bad value.
		String xml = ReportDefHandler.readFile(FILE).replace("7000@localhost", "localhost");
		try
		{
			new ReportDefHandler(new WmDBConnectionInfo("jdbc:h2:mem:rdh", "", "")).processReport(xml);
			fail("accepted");
		}
		catch (Exception e)
		{
			assertEquals("Badly formatted scenario DataServer connection info: localhost", e.getMessage());
		}
	}
}
