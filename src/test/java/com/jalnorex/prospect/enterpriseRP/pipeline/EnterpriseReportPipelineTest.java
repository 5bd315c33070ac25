package com.jalnorex.prospect.enterpriseRP.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterpriseRP.impl.CastorReportDetailsProvider;
import com.jalnorex.prospect.enterpriseRP.impl.WebEnterpriseDetailsProvider;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.NetworkDictionary;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Enterprise reports of each type set up by their pipeline (EnterpriseReportPipeline.generate, then
 * the set-up driver) over the network configuration and dictionary of NetworkDictionary: each
 * fills the busy hour table with its instances (the reap), and ends in the output step that runs
 * the report's statement (Oracle SQL) and writes its rows to the XML spool file.
 */
public class EnterpriseReportPipelineTest
{
	private Connection _db;
	private EnterpriseReportPipeline _pipeline;

	@Before
	public void setUp() throws Exception
	{
		_db = NetworkDictionary.open("enterprisereport");
		_pipeline = new EnterpriseReportPipeline(NetworkDictionary.dictionary(_db), _db, _db, new WebEnterpriseDetailsProvider(_db));
	}

	@After
	public void tearDown() throws Exception
	{
		_db.close();
	}

	/** The report of the cell's traffic per day, with the given busy hour. */
	private WmReportDefValue report(WmBusyHour busyHour)
	{
		WmReportDefValue report = new WmReportDefValue(new WmDataSourcePk("remote"));
		report.getReportSpec().setFocalEntity(new WmApiEntity("cell"));
		WmGroupBy groupBy = new WmGroupBy();
		WmGroupByTime time = new WmGroupByTime();
		time.setDay(true);
		groupBy.setGroupByTime(time);
		groupBy.setFields(new WmReportFieldList());
		report.setGroupBy(groupBy);
		WmReportField traffic = new WmReportField();
		traffic.setEntityName("cell");
		traffic.setFieldName("traffic");
		traffic.setGroupName("Traffic");
		report.getReportFields().add(traffic);
		if (busyHour != null) {
			busyHour.setClusterEntity(new WmApiEntity("cell"));
			report.setBusyHour(busyHour);
		}
		return report;
	}

	/** The statements of the steps the report's pipeline sets up, in order. */
	private List<String> setUp(WmReportDefValue report) throws Exception
	{
		EnterpriseReportDef def = new EnterpriseReportDef();
		def.setTaskId(5);
		def.setSpoolFile("target/enterprisereport.xml");
		final List<PipelineItem> items = new ArrayList<PipelineItem>();
		_pipeline.generate(def, report).setup(new PipelineSequence() {
			public void append(PipelineItem item) { items.add(item); }
			public void start() { }
			public void complete() { }
			public PipelineContext getContext() { return null; }
		});
		// the report's output step comes last, then the time stamp
		assertTrue(items.get(items.size() - 2) instanceof ReportOutputPipelineItem);
		List<String> sql = new ArrayList<String>();
		for (PipelineItem item : items) {
			if (item instanceof AbstractSQLPipelineItem)
				sql.add(((AbstractSQLPipelineItem) item).getSQL());
		}
		return sql;
	}

	private static void assertHas(String sql, String... parts)
	{
		for (String part : parts)
			assertTrue(part + " in " + sql, sql.contains(part));
	}

	/** The statement of the output step. */
	private static String output(List<String> sql)
	{
		return sql.get(sql.size() - 1);
	}

	@Test
	public void standardReport() throws Exception
	{
		List<String> sql = setUp(report(null));
		// the cells of the scenario, every time stamp of the report, by local key
		assertHas(sql.get(0), "INTO rg_nc_busyhour_tmp(localkey, tstamp, value, rank)",
				"xr_nc_scenario_tmp.localkey cell_Cell_Name", "xr_nc_scenario_tmp.entity_id = 1");
		// the traffic summed per day, with a total row, over the cells the reap found
		assertHas(output(sql), "DECODE(cell.t_day, '  grp  ', null, null, '-null-', cell.t_day) t_day",
				"sum(CELL_TRAFFIC_TAB.traffic) traffic", "rg_nc_busyhour_tmp bt", "(NC_CELL.cell_fdn = bt.localkey)",
				"ROLLUP(to_char(cp.tstamp, 'YYYY-MM-DD'))", "CELL_TRAFFIC_TAB.tstamp      (+) BETWEEN to_date('@startdate'");
	}

	@Test
	public void histogramReport() throws Exception
	{
		WmReportDefValue report = report(null);
		report.getReportSpec().setReportType("Histogram");
		List<String> sql = setUp(report);
		// the rows counted per day and traffic value
		assertHas(output(sql), "cell.wm__avail Count", "GROUP BY TimeScope.t_day,\n         TimeScope.traffic",
				"sum(CELL_TRAFFIC_TAB.traffic) traffic");
	}

	@Test
	public void storedSummaryReport() throws Exception
	{
		WmStoredSummary summary = new WmStoredSummary("daily", 1, 7);
		summary.setFrequencyId(8);
		List<String> sql = setUp(report(summary));
		// the stored daily busy hours of the cells, the traffic read from the daily summary tables
		assertHas(sql.get(0), "INTO rg_nc_busyhour_tmp(localkey", "sbh_busy_hour_daily dbh", "dbh.bh_key localkey");
		assertHas(output(sql), "sum(CELL_TRAFFIC_DSM.traffic) traffic", "CELL_TRAFFIC_DSM.instance_id (+)= cp.traffic_instance_id");
	}

	@Test
	public void storedBusyHourReport() throws Exception
	{
		WmRemoteStoredBH busyHour = new WmRemoteStoredBH("sbh", 8, 3600);
		busyHour.setBHId(9);
		List<String> sql = setUp(report(busyHour));
		// the busiest stored hour of each cell and day, the traffic read from the busy hour tables
		assertHas(sql.get(sql.size() - 2), "INTO rg_nc_busyhour_tmp(localkey", "/* SBH RgReap */", "WHERE rank = 1");
		assertHas(output(sql), "sum(CELL_TRAFFIC_DBH.traffic) traffic", "CELL_TRAFFIC_DBH.summary_id  (+)= 9",
				"min(instance_id) instance_id");
	}

	@Test
	public void rankedStoredBusyHourReport() throws Exception
	{
		WmRemoteStoredBH busyHour = new WmRemoteStoredBH("sbh", 8, 3600);
		busyHour.setBHId(9);
		WmReportDefValue report = report(busyHour);
		WmRanking ranking = new WmRanking();
		ranking.setRank(report.getReportFields().retrieveField(0));
		ranking.setOrdering("DESC");
		ranking.setLimit(5);
		report.setRanking(ranking);
		// the ranking reads the stored busy hours the reap put in rg_nc_busyhour_tmp
		String filter = "";
		for (String s : setUp(report))
			if (s.contains("INTO xr_nc_nsbh_tmp"))
				filter = s;
		assertHas(filter, "rg_nc_busyhour_tmp bt", "CELL_TRAFFIC_DBH.summary_id  (+)= 9");
	}

	@Test
	public void nonStoredBusyHourReport() throws Exception
	{
		WmCommonField traffic = new WmCommonField();
		traffic.setEntityName("cell");
		traffic.setFieldName("traffic");
		WmNonStoredBH busyHour = new WmNonStoredBH(traffic);
		busyHour.setFrequencyId(8);
		busyHour.setSlidingFrequencyId(7);
		List<String> sql = setUp(report(busyHour));
		// the busy hour field summed per cell and hour, by the cell's local key
		String values = sql.get(1);
		assertHas(values, "INTO xr_nc_nsbh_tmp(localkey, tstamp, value, confidencefactor )", "SELECT /* ReportNSBH */ cell_Cell_Name",
				"'-null-', cell.cell_Cell_Name) cell_Cell_Name", "to_char( trunc(cp.tstamp,'HH24'), 'YYYY-MM-DD HH24:MI:SS') tstamp");
		// ranked within each day over a sliding hour: the busiest one kept
		assertHas(sql.get(2), "INTO rg_nc_busyhour_tmp1( localkey", "FROM xr_nc_nsbh_tmp", "trunc(tstamp,'DD') tt",
				"INTERVAL '59' MINUTE FOLLOWING", "WHERE rank <= 1");
		// the report's traffic at those hours
		assertHas(output(sql), "rg_nc_busyhour_tmp1 bt", "to_char(cp.bhtstamp, 'YYYY-MM-DD')", "sum(CELL_TRAFFIC_TAB.traffic) traffic");
	}

	@Test
	public void rankedReport() throws Exception
	{
		WmReportDefValue report = report(null);
		WmRanking ranking = new WmRanking();
		ranking.setRank(report.getReportFields().retrieveField(0));
		ranking.setOrdering("DESC");
		ranking.setMinimum(1);
		ranking.setLimit(5);
		report.setRanking(ranking);
		List<String> sql = setUp(report);
		// the five busiest cells by local key, where the direct filter reads them for the report
		assertHas(sql.get(1), "INTO xr_nc_nsbh_tmp(localkey, tstamp, value, confidencefactor)",
				"ddsql.cell_Cell_Name instance_id", "ORDER BY ddsql.XP1 DESC NULLS LAST", "ranker.rnk BETWEEN 1 AND 5");
		assertHas(sql.get(2), "INTO rg_nc_busyhour_tmp( localkey", "SELECT /* FilterDirect */ bh.localkey", "FROM xr_nc_nsbh_tmp bh");
	}

	@Test
	public void filteredNHighOnAFieldTheReportDoesNotNameRanksEveryRowFirst() throws Exception
	{
		WmReportDefValue report = report(null);
		WmFilteredNHigh fnh = new WmFilteredNHigh();
		// the entity in other letters: the report's field name map has no column for it
		fnh.setField(new WmApiField("CELL", "traffic"));
		fnh.setMaximum(10);
		fnh.setFilterCount(5);
		fnh.setFrequencyId(7);
		report.setFilteredNHigh(fnh);
		String filter = "";
		for (String s : setUp(report))
			if (s.contains("INTO xr_nc_nsbh_tmp"))
				filter = s;
		assertHas(filter, "1 value,", "1 rnk");
	}

	@Test
	public void reportFromUnreadableXmlFailsWithItsMessage() throws Exception
	{
		EnterpriseReportDef def = new EnterpriseReportDef();
		def.setTaskId(5);
		def.setSpoolFile("target/enterprisereport-bad.xml");
		try {
			new EnterpriseReportPipeline(NetworkDictionary.dictionary(_db), _db, _db, new CastorReportDetailsProvider("<report")).runReport(def);
			fail("the definition could not be read");
		}
		catch (LocalizedException e) {
			assertEquals("report.definition.xml.read_error", e.getKey());
		}
	}

	@Test
	public void trafficFilterOnAFieldOfAnotherDataType() throws Exception
	{
		WmReportDefValue report = report(null);
		WmModuleVersionField day = new WmModuleVersionField();
		day.setEntityName("cell");
		day.setFieldName("traffic");
		day.setDataType("Date");
		WmFilterExpRow row = new WmFilterExpRow();
		row.setField(day);
		row.setOperator("=");
		row.setValue("2024-03-01");
		WmFilterExpression filter = new WmFilterExpression();
		filter.addRow(row);
		report.setTrafficFilterExp(filter);
		List<String> sql = setUp(report);
		// the value is written as one literal, not as the arithmetic 2024 - 03 - 01
		assertHas(sql.get(1), "WHERE XP1 = '2024-03-01'");
	}

	@Test
	public void writesTheRowsToTheXmlSpoolFile() throws Exception
	{
		Statement s = _db.createStatement();
		s.execute("CREATE TABLE report_rows (cell_name VARCHAR(30), t_day VARCHAR(10), traffic NUMBER)");
		s.execute("INSERT INTO report_rows VALUES ('cell-1', '2024-03-01', 12.5), ('cell-2', '2024-03-01', 3)");
		WmReportDefValue report = report(null);
		ReportOutputRenderingOptions options = new ReportOutputRenderingOptions("traffic",
				WmGroupByTimeFormat.getTimeFormats(report.getGroupBy().getGroupByTime()));
		options.setEncoding("UTF-8");
		options.setKeyCount(2);
		options.setNameMap(Collections.singletonMap("TRAFFIC", "cell.traffic"));
		File spool = new File("target/enterprisereport-rows.xml");
		PipelineSequenceQueue sequence = new PipelineSequenceQueue(new PipelineContext(_db));
		sequence.start();
		sequence.append(new ReportOutputPipelineItem("SELECT cell_name, t_day, traffic FROM report_rows ORDER BY cell_name", null,
				new ReportOutputRenderer(spool.getPath(), new XMLEnterpriseReportRenderer(report), options)));
		sequence.complete();

		String xml = new String(Files.readAllBytes(spool.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		// two key columns, the field named as the report names it, one row per instance and day
		assertTrue(xml, xml.contains("isKey=\"true\">T_DAY</th>") && xml.contains("isKey=\"false\">cell.traffic</th>"));
		assertTrue(xml, xml.contains("<td>cell-1</td>\n  <td>2024-03-01</td>\n  <td>12.5</td>"));
		assertTrue(xml, xml.indexOf("cell-1") < xml.indexOf("cell-2"));
		assertEquals(2, sequence.getContext().getRowCount());
	}
}
