package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.prospect.common.exception.ProspectInternalException;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A report set up on the translator the way the report pipeline does it: the Prospect dictionary
 * read from the network configuration tables (entities cell below bsc), the translator made for
 * the focal entity by name, its time keys from the report's time grouping, a grouping field, then
 * generateSQL. The traffic fields come from Oracle's dictionary views (outer joins written (+)),
 * which the in-memory database does not read, so the report has no traffic rollup and is refused.
 */
public class TranslatorTest
{
	private Connection _db;
	private WmProspectDictionary _dictionary;

	@Before
	public void setUp() throws Exception
	{
		_db = DriverManager.getConnection("jdbc:h2:mem:translator;MODE=Oracle;NON_KEYWORDS=VALUE");
		Statement s = _db.createStatement();
		s.execute("CREATE ALIAS to_number FOR \"java.lang.Integer.parseInt(java.lang.String)\"");
		s.execute("CREATE TABLE wmn_entity (entity_id INT, entity_name VARCHAR(30), entity_table VARCHAR(30), reportnameheader VARCHAR(30), fdn_attr VARCHAR(30))");
		s.execute("CREATE TABLE wmn_entity_map (parent_entity INT, child_entity INT, distance INT)");
		s.execute("CREATE TABLE user_tab_columns (table_name VARCHAR(30), column_name VARCHAR(30))");
		s.execute("CREATE TABLE wm_frequency (frequency_id INT, seconds INT)");
		s.execute("CREATE TABLE wm_system_values_v (name VARCHAR(30), value VARCHAR(30))");
		s.execute("INSERT INTO wmn_entity VALUES (1, 'cell', 'NC_CELL', 'Cell', 'cell_fdn'), (2, 'bsc', 'NC_BSC', 'BSC', 'bsc_fdn')");
		s.execute("INSERT INTO wmn_entity_map VALUES (2, 1, 1)");
		s.execute("INSERT INTO wm_frequency VALUES (7, 3600)");
		s.execute("INSERT INTO wm_system_values_v VALUES ('MinReportPeriod', '7')");
		_dictionary = new WmProspectDictionary(_db);
		_dictionary.setReportDefinitionContext(new ReportDefinitionContext());
	}

	@After
	public void tearDown() throws Exception
	{
		_db.close();
	}

	@Test
	public void setsUpAReportAndRefusesOneWithoutTrafficFields() throws Exception
	{
		Translator translator = new Translator(new GroupingTranslatorHelper(), _dictionary, "cell", false, 42, 0,
				TrafficTableType.TAB);
		translator.init();
		// hourly keys, the year with the first
		Iterator times = new TimeGroupingSet(false, false, false, false, false, false, true, true, false, false, false)
				.getTimes("cp.tstamp").iterator();
		NamedExpression day = (NamedExpression) times.next();
		NamedExpression hour = (NamedExpression) times.next();
		assertEquals("to_char(cp.tstamp, 'YYYY-MM-DD')", day.getExpression());
		assertEquals("to_char(cp.tstamp, 'HH24')", hour.getExpression());
		translator.addTimeGrouping(day.getName(), day.getExpression());
		translator.addTimeGrouping(hour.getName(), hour.getExpression());
		translator.addGroupingField("cell", "instance_id", "instance_id");
		try
		{
			translator.generateSQL(new TranslatorLogic() {
				public String getTimeLogic(String table) { return null; }
				public String getElementLogic(String table) { return null; }
				public Date getFirstTime() { return new Date(0); }
				public Date getLastTime() { return new Date(86400000L); }
				public List getTopLevelEntityNames() { return Collections.singletonList("cell"); }
			});
			fail("a report without traffic fields was translated");
		}
		catch (LocalizedException e)
		{
			assertEquals("report.invalid.no_primary_rollup", e.getKey());
		}
	}

	@Test
	public void timeKeysMustBeFunctionsOfTheTrafficTime() throws Exception
	{
		Translator translator = new Translator(new GroupingTranslatorHelper(), _dictionary, "cell", false, 42, 0,
				TrafficTableType.TAB);
		translator.init();
		try
		{
			translator.addTimeGrouping("t_day", "to_char(sysdate, 'DD')");
			fail("accepted");
		}
		catch (ProspectInternalException e)
		{
			// refused
		}
	}

	@Test
	public void busyHourTranslatorNeedsItsClusterEntity() throws Exception
	{
		BusyHourTranslator bh = new BusyHourTranslator(new GroupingTranslatorHelperNSBH(), _dictionary, "cell", false,
				42, 0, TrafficTableType.TAB, BusyHourType.NSBH, "bsc", false);
		assertEquals("bsc", bh.getClusterEntity().entityName());
		try
		{
			new BusyHourTranslator(new GroupingTranslatorHelperNSBH(), _dictionary, "cell", false, 42, 0,
					TrafficTableType.TAB, BusyHourType.NSBH, null, false);
			fail("a busy hour translator without cluster entity was made");
		}
		catch (ProspectInternalException e)
		{
			// refused
		}
	}
}
