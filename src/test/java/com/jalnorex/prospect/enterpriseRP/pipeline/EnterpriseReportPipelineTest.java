package com.jalnorex.prospect.enterpriseRP.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareSBHXrScenarioTmpPipelineItem;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterpriseRP.impl.WebEnterpriseDetailsProvider;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Enterprise reports of each type set up by their pipeline (EnterpriseReportPipeline.generate, then
 * the set-up driver) over a network configuration held in H2 (cells below BSCs): each builds its
 * initial steps and the reap of its instances, and is then refused at its traffic fields, which
 * come from Oracle's dictionary views (outer joins written (+)) that the in-memory database does
 * not read. The report's output step writes the rows of its SQL to the XML spool file.
 */
public class EnterpriseReportPipelineTest
{
	private Connection _db;
	private EnterpriseReportPipeline _pipeline;
	private LocalizedException _refusal;

	@Before
	public void setUp() throws Exception
	{
		_db = DriverManager.getConnection("jdbc:h2:mem:enterprisereport;MODE=Oracle;NON_KEYWORDS=VALUE");
		Statement s = _db.createStatement();
		s.execute("CREATE ALIAS to_number FOR \"java.lang.Integer.parseInt(java.lang.String)\"");
		s.execute("CREATE TABLE wmn_entity (entity_id INT, entity_name VARCHAR(30), entity_table VARCHAR(30), reportnameheader VARCHAR(30), fdn_attr VARCHAR(30))");
		s.execute("CREATE TABLE wmn_entity_map (parent_entity INT, child_entity INT, distance INT)");
		s.execute("CREATE TABLE wmn_context (context_id INT, context_use VARCHAR(1))");
		s.execute("CREATE TABLE wmd_dict_table (table_id INT, table_name VARCHAR(30))");
		s.execute("CREATE TABLE wmd_field_def (field_id INT, entity_id INT)");
		s.execute("CREATE TABLE wmd_col_def (field_id INT, table_id INT, col_name VARCHAR(30))");
		s.execute("CREATE TABLE wmd_dict_name (field_id INT, name VARCHAR(30))");
		s.execute("CREATE TABLE wm_frequency (frequency_id INT, seconds INT)");
		s.execute("CREATE TABLE wm_system_values_v (name VARCHAR(40), value VARCHAR(30))");
		s.execute("CREATE TABLE pm_feature_changes (feature VARCHAR(40), enabled VARCHAR(1))");
		s.execute("CREATE TABLE user_tab_columns (table_name VARCHAR(30), column_name VARCHAR(30))");
		s.execute("CREATE TABLE user_objects (object_id INT, object_name VARCHAR(30), object_type VARCHAR(30))");
		s.execute("CREATE TABLE user_arguments (object_id INT, package_name VARCHAR(30), object_name VARCHAR(30), argument_name VARCHAR(30))");
		s.execute("CREATE TABLE user_tables (table_name VARCHAR(30), duration VARCHAR(30), temporary VARCHAR(1))");
		s.execute("CREATE TABLE user_procedures (object_name VARCHAR(30), procedure_name VARCHAR(30))");
		s.execute("INSERT INTO wmn_entity VALUES (1, 'cell', 'NC_CELL', 'Cell', 'cell_fdn'), (2, 'bsc', 'NC_BSC', 'BSC', 'bsc_fdn')");
		s.execute("INSERT INTO wmn_entity_map VALUES (2, 1, 1)");
		s.execute("INSERT INTO wmn_context VALUES (3, 'R')");
		s.execute("INSERT INTO wmd_dict_table VALUES (10, 'NC_CELL'), (20, 'NC_BSC')");
		s.execute("INSERT INTO wmd_field_def VALUES (100, 1), (200, 2)");
		s.execute("INSERT INTO wmd_col_def VALUES (100, 10, 'cell_fdn'), (200, 20, 'bsc_fdn')");
		s.execute("INSERT INTO wmd_dict_name VALUES (100, 'Cell_Name'), (200, 'BSC_Name')");
		s.execute("INSERT INTO wm_frequency VALUES (7, 3600)");
		s.execute("INSERT INTO wm_system_values_v VALUES ('MinReportPeriod', '7')");
		WmProspectDictionary dictionary = new WmProspectDictionary(_db);
		dictionary.setReportDefinitionContext(new ReportDefinitionContext());
		_pipeline = new EnterpriseReportPipeline(dictionary, _db, _db, new WebEnterpriseDetailsProvider(_db));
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

	/** The steps the report's pipeline sets up until it is refused; the refusal is kept. */
	private List<PipelineItem> setUp(WmReportDefValue report) throws Exception
	{
		EnterpriseReportDef def = new EnterpriseReportDef();
		def.setTaskId(5);
		def.setSpoolFile("target/enterprisereport.xml");
		final List<PipelineItem> items = new ArrayList<PipelineItem>();
		try {
			_pipeline.generate(def, report).setup(new PipelineSequence() {
				public void append(PipelineItem item) { items.add(item); }
				public void start() { }
				public void complete() { }
				public PipelineContext getContext() { return null; }
			});
			fail("a report with traffic fields was set up on H2");
		}
		catch (LocalizedException e) {
			_refusal = e;
		}
		return items;
	}

	/** The statement that fills rg_busyhour_tmp with the report's instances. */
	private static String reap(List<PipelineItem> items)
	{
		for (PipelineItem item : items) {
			if (item instanceof AbstractSQLPipelineItem && ((AbstractSQLPipelineItem) item).getSQL().contains("rg_busyhour_tmp"))
				return ((AbstractSQLPipelineItem) item).getSQL();
		}
		return "";
	}

	@Test
	public void standardReport() throws Exception
	{
		String reap = reap(setUp(report(null)));
		assertTrue(reap, reap.contains("/* rgreap  */") && reap.contains("xr_nc_scenario_tmp"));
		assertEquals("report.no_valid_fields", _refusal.getKey());
	}

	@Test
	public void histogramReport() throws Exception
	{
		WmReportDefValue report = report(null);
		report.getReportSpec().setReportType("Histogram");
		String reap = reap(setUp(report));
		assertTrue(reap, reap.contains("/* rgreap  */"));
		// its field's values group the rows: the field is read from the dictionary first
		assertEquals("dictionary.invalid", _refusal.getKey());
	}

	@Test
	public void storedSummaryReport() throws Exception
	{
		WmStoredSummary summary = new WmStoredSummary("daily", 1, 7);
		summary.setFrequencyId(8);
		String reap = reap(setUp(report(summary)));
		assertTrue(reap, reap.contains("dbh.bh_busy_hour"));
		assertEquals("report.no_valid_fields", _refusal.getKey());
	}

	@Test
	public void storedBusyHourReport() throws Exception
	{
		WmRemoteStoredBH busyHour = new WmRemoteStoredBH("sbh", 8, 3600);
		busyHour.setBHId(9);
		List<PipelineItem> items = setUp(report(busyHour));
		assertTrue(items.stream().anyMatch(i -> i instanceof PrepareSBHXrScenarioTmpPipelineItem));
		assertTrue(reap(items), reap(items).contains("/* SBH RgReap */"));
		assertEquals("report.no_valid_fields", _refusal.getKey());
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
		String reap = reap(setUp(report(busyHour)));
		assertTrue(reap, reap.contains("/* rgreap  */"));
		// the busy hour field is looked up first
		assertEquals("dictionary.field.notfound", _refusal.getKey());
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
