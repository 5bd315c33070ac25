package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.prospect.common.exception.ProspectInternalException;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriterSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;

import java.sql.Connection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A report set up on the translator the way the report pipeline does it (SetupReportStandard): the
 * Prospect dictionary read from NetworkDictionary, the translator made for the focal entity by name,
 * a grouping field, a time key of the traffic time, a traffic field, then
 * generateSQL. The busy hour and stored reports' translators are driven by
 * EnterpriseReportPipelineTest.
 */
public class TranslatorTest
{
	private Connection _db;
	private WmProspectDictionary _dictionary;

	private static final TranslatorLogic LOGIC = new TranslatorLogic() {
		public String getTimeLogic(String table) { return null; }
		public String getElementLogic(String table) { return null; }
		public Date getFirstTime() { return new Date(0); }
		public Date getLastTime() { return new Date(86400000L); }
		public List getTopLevelEntityNames() { return Collections.singletonList("cell"); }
	};

	@Before
	public void setUp() throws Exception
	{
		_db = NetworkDictionary.open("translator");
		_dictionary = NetworkDictionary.dictionary(_db);
	}

	@After
	public void tearDown() throws Exception
	{
		_db.close();
	}

	private Translator translator() throws Exception
	{
		Translator translator = new Translator(new GroupingTranslatorHelper(), _dictionary, "cell", false, 42, 0,
				TrafficTableType.TAB);
		translator.init();
		translator.getTrafficReport().getGroupingData().setDoRollup(true);
		return translator;
	}

	@Test
	public void translatesAReportOfTheCellsTrafficPerBscAndDay() throws Exception
	{
		Translator translator = translator();
		translator.addGroupingField("bsc", "BSC_Name", null);
		translator.addTimeGrouping("t_day", "to_char(cp.tstamp, 'YYYY-MM-DD')");
		translator.addFieldAttribute(_dictionary.findField("cell", "traffic"));
		String sql = translator.generateSQL(LOGIC);

		// the BSC of each cell of the busy hour table, through the cell's bsc_fdn
		assertTrue(sql, sql.contains("NC_BSC.bsc_fdn bsc_BSC_Name") && sql.contains("(NC_CELL.bsc_fdn = NC_BSC.bsc_fdn)")
				&& sql.contains("(NC_CELL.cell_fdn = bt.localkey)") && sql.contains("rg_nc_busyhour_tmp bt"));
		// the hourly traffic summed per cell and day, in the report's time range
		assertTrue(sql, sql.contains("sum(CELL_TRAFFIC_TAB.traffic) traffic")
				&& sql.contains("CELL_TRAFFIC_TAB.tstamp      (+) BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS')")
				&& sql.contains("ROLLUP(to_char(cp.tstamp, 'YYYY-MM-DD'))) TimeScope"));
		// then per BSC and day, with totals per BSC and overall
		assertTrue(sql, sql.contains("GROUP BY TimeScope.t_day,\n         ROLLUP(bsc_BSC_Name)")
				&& sql.contains("HAVING ((GROUPING(bsc_BSC_Name)=1) AND TimeScope.t_day = '  grp  ') OR (GROUPING(bsc_BSC_Name)=0)"));
		assertTrue(sql, sql.startsWith("SELECT  /* TheReport  */\n         DECODE(cell.bsc_BSC_Name, '  grp  ', null, null, '-null-', cell.bsc_BSC_Name) bsc_BSC_Name,")
				&& sql.endsWith("ORDER BY\n         bsc_BSC_Name NULLS FIRST, t_day NULLS FIRST"));
	}

	@Test
	public void translatesATrafficReportItIsGiven() throws Exception
	{
		WmEntity cell = _dictionary.findEntity("cell");
		GroupingTrafficReport report = new GroupingTrafficReport(_dictionary, cell, false, null);
		Translator translator = new Translator(_dictionary, report, cell, false, 42, true);
		translator.setWriter(new TrafficWriter(_dictionary, report, 0, translator, translator.getNameMap()));
		translator.addTimeGrouping("t_day", "to_char(cp.tstamp, 'YYYY-MM-DD')");
		translator.addFieldAttribute(_dictionary.findField("cell", "traffic"));
		String sql = translator.generateSQL(LOGIC);
		assertTrue(sql, sql.contains("sum(CELL_TRAFFIC_TAB.traffic) traffic"));
	}

	/**
	 * A stored busy hour report of the cells' traffic that reads a daily field, with the given
	 * aggregation, through DECODE(sbh_id, -1, column, null).
	 */
	private Translator storedBusyHourReportReadingADailyField(AggregationType aggregation) throws Exception
	{
		WmEntity cell = _dictionary.findEntity("cell");
		GroupingTrafficReport report = new GroupingTrafficReport(_dictionary, cell, false, null);
		Translator translator = new Translator(_dictionary, report, cell, false, 42, true);
		TrafficWriterSBH writer = new TrafficWriterSBH(_dictionary, report, 0, translator, translator.getNameMap());
		translator.setWriter(writer);
		translator.addFieldAttribute(_dictionary.findField("cell", "traffic"));
		writer.field(new WmStoredField("cell.daily.name", cell, aggregation, new WmTable("NC_CELL", false, 0), "cell_fdn"));
		return translator;
	}

	@Test
	public void namesANetworkFieldReadThroughAnExpressionWithSpaces() throws Exception
	{
		Translator translator = storedBusyHourReportReadingADailyField(AggregationType.lbl);
		// the network query reads the expression under a name, the traffic query takes its max
		NonTimeSeriesFieldDetails details = translator.getTrafficReport().getNonTimeSeriesFieldTagForCPMap().get("xp$2");
		assertEquals("DECODE(sbh_id, -1, NC_CELL.cell_fdn, null)", details.getNTSAliasExpression());
		String sql = translator.generateSQL(LOGIC);
		assertTrue(sql, sql.contains("max(xp$2) xp$2"));
	}

	@Test
	public void namesANilNetworkFieldReadThroughAnExpressionWithSpaces() throws Exception
	{
		// the nil time aggregation, in an hourly report grouped by day
		_dictionary.getReportDefinitionContext().setReportInterval(3600);
		_dictionary.getReportDefinitionContext().setGroupByInterval(86400);
		Translator translator = storedBusyHourReportReadingADailyField(AggregationType.nilmax);
		// the network query reads the column's expression, not the constant of the row count
		NonTimeSeriesFieldDetails details = translator.getTrafficReport().getNonTimeSeriesFieldTagForCPMap().get("xp$2");
		assertEquals("DECODE(sbh_id, -1, NC_CELL.cell_fdn, null)", details.getNTSAliasExpression());
	}

	@Test
	public void namesAHistogramsFieldAsItsFieldNameMapDoes() throws Exception
	{
		// the cells' traffic counted per day and traffic value, as SetupReportHistogram sets it up
		Translator translator = new Translator(new HistogramTranslatorHelper(), _dictionary, "cell", false, 42, 0,
				TrafficTableType.TAB);
		translator.init();
		translator.getTrafficReport().getGroupingData().setDoRollup(false);
		translator.addTimeGrouping("t_day", "to_char(cp.tstamp, 'YYYY-MM-DD')");
		translator.addTrafficGrouping("traffic", "cell");
		translator.addFieldAttribute(_dictionary.findField("cell", "traffic"));
		String sql = translator.generateSQL(LOGIC);
		// the report output names its columns by the map
		Object name = translator.getTrafficReport().getFieldNameMap().get("cell", "traffic");
		assertTrue(sql, sql.contains("cell.traffic " + name + ",\n"));
	}

	@Test
	public void refusesAReportWithoutTrafficFields() throws Exception
	{
		Translator translator = translator();
		translator.addTimeGrouping("t_day", "to_char(cp.tstamp, 'YYYY-MM-DD')");
		try
		{
			translator.generateSQL(LOGIC);
			fail("a report without traffic fields was translated");
		}
		catch (LocalizedException e)
		{
			assertEquals("report.invalid.no_primary_rollup", e.getKey());
		}
		try
		{
			// time keys are functions of the traffic time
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

	@Test
	public void factoryGivesStoredAndNotStoredBusyHoursTheirOwnType() throws Exception
	{
		// busy hour id 0 is a stored busy hour, a negative id one not stored
		BusyHourDetails stored = new BusyHourDetails("bsc", 0, 0, 0, false);
		BusyHourDetails notStored = new BusyHourDetails("bsc", 0, 0, 0, false);
		notStored.setBusyHourId(-1);
		assertEquals(BusyHourType.SBH,
				GroupingTranslatorFactory.create(_dictionary, "cell", false, 42, 0, stored).getBusyHourType());
		assertEquals(BusyHourType.NSBH,
				GroupingTranslatorFactory.create(_dictionary, "cell", false, 42, 0, notStored).getBusyHourType());
	}
}
