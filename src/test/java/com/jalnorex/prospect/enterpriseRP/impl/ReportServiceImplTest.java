package com.jalnorex.prospect.enterpriseRP.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.pipeline.StandardReportPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.enterpriseRP.storedreport.DefaultReportResultImpl;
import com.jalnorex.prospect.enterpriseRP.storedreport.StoredReportRenderer;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.NetworkDictionary;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The report service over a network configuration held in H2 (cells below BSCs): a context of
 * each type runs the pipeline its type names, which H2 takes as far as the traffic fields (Oracle's
 * dictionary views); a standard session sets up the enterprise report over NetworkDictionary; the
 * rows a session's output step renders go to its result, where the post-processor gives each its
 * instance id.
 */
public class ReportServiceImplTest
{
	/**
	 * Opened in setUp and closed in tearDown. The URL has no DB_CLOSE_DELAY, so closing the last
	 * connection drops the in-memory tables and each test starts empty.
	 */
	private Connection _db;
	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own service.
	 */
	private ReportServiceImpl _service = new ReportServiceImpl();

	@Before
	public void setUp() throws Exception
	{
		// NON_KEYWORDS=VALUE lets wm_system_values_v have a column named value.
		_db = DriverManager.getConnection("jdbc:h2:mem:reportservice;MODE=Oracle;NON_KEYWORDS=VALUE");
		Statement s = _db.createStatement();
		// Maps to_number to Integer.parseInt, so the service's to_number calls work on H2 for
		// integer strings only.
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
		// These tables take the names of Oracle dictionary views and are left empty.
		s.execute("CREATE TABLE user_tab_columns (table_name VARCHAR(30), column_name VARCHAR(30))");
		s.execute("CREATE TABLE user_objects (object_id INT, object_name VARCHAR(30), object_type VARCHAR(30))");
		s.execute("CREATE TABLE user_arguments (object_id INT, package_name VARCHAR(30), object_name VARCHAR(30), argument_name VARCHAR(30))");
		s.execute("CREATE TABLE user_tables (table_name VARCHAR(30), duration VARCHAR(30), temporary VARCHAR(1))");
		s.execute("CREATE TABLE user_procedures (object_name VARCHAR(30), procedure_name VARCHAR(30))");
		s.execute("CREATE TABLE nc_cell (nc_id INT, cell_fdn VARCHAR(30))");
		// Entity 1 is cell on NC_CELL with fdn column cell_fdn, and entity 2 is bsc; the map row
		// makes bsc the parent of cell at distance 1.
		s.execute("INSERT INTO wmn_entity VALUES (1, 'cell', 'NC_CELL', 'Cell', 'cell_fdn'), (2, 'bsc', 'NC_BSC', 'BSC', 'bsc_fdn')");
		s.execute("INSERT INTO wmn_entity_map VALUES (2, 1, 1)");
		s.execute("INSERT INTO wmn_context VALUES (3, 'R')");
		s.execute("INSERT INTO wmd_dict_table VALUES (10, 'NC_CELL'), (20, 'NC_BSC')");
		s.execute("INSERT INTO wmd_field_def VALUES (100, 1), (200, 2)");
		s.execute("INSERT INTO wmd_col_def VALUES (100, 10, 'cell_fdn'), (200, 20, 'bsc_fdn')");
		s.execute("INSERT INTO wmd_dict_name VALUES (100, 'Cell_Name'), (200, 'BSC_Name')");
		s.execute("INSERT INTO wm_frequency VALUES (7, 3600), (8, 86400)");
		s.execute("INSERT INTO wm_system_values_v VALUES ('MinReportPeriod', '7')");
		// The cells whose fdns give instance ids 41 and 42 in the third test.
		s.execute("INSERT INTO nc_cell VALUES (41, 'cell-1'), (42, 'cell-2')");
	}

	@After
	public void tearDown() throws Exception
	{
		_db.close();
	}

	/** A daily context on the cells, of the given type, with the cell's traffic. */
	private ReportContextImpl context(String type) throws Exception
	{
		// The grouping "d" comes back as DAY, as the first test checks.
		ReportContextImpl context = (ReportContextImpl) _service.getNewReportContext(_db, "cell", "d", 1);
		context.setType(type);
		context.addField("cell", "traffic", (char) 0);
		return context;
	}

	/** Why the run of the context was refused. */
	private String refusal(ReportContext context)
	{
		// Returns the ReportException message. Any other exception propagates and fails the test,
		// and a run that succeeds is failed by fail(), whose AssertionError the catch does not
		// take.
		try {
			_service.run(context);
			fail("a report with traffic fields ran on H2");
		}
		catch (ReportException e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void runsEachContextTypeWithItsPipeline() throws Exception
	{
		// each pipeline is refused where H2 cannot describe the traffic field
		assertEquals("DAY", context("report_context_summary").getGrouping());
		// The message names the pipeline class and the field as entity|traffic.
		String summary = refusal(context("report_context_summary"));
		assertTrue(summary, summary.startsWith("Unable to build a SummaryPipeline instance") && summary.contains("cell|traffic"));

		// Busy-hour contexts get a stored busy hour clustered on cell in their details before the
		// run; the same object serves the value context below.
		ReportContextImpl sbh = context("report_context_sbh");
		WmStoredBusyHour busyHour = new WmStoredBusyHour();
		busyHour.setClusterEntity(new WmApiEntity("cell"));
		busyHour.setSbhId(12);
		sbh.getDetails().setBusyHour(busyHour);
		assertTrue(refusal(sbh).startsWith("Unable to build a StoredBusyHourPipeline instance"));

		ReportContextImpl value = context("report_context_sbh_value");
		value.getDetails().setBusyHour(busyHour);
		assertTrue(refusal(value).startsWith("Unable to build a StoredBusyHourValuePipeline instance"));

		// 027's enterprise report sessions: standard, stored summary data, stored busy hour reporting
		assertTrue(refusal(context("report_context_standard")).startsWith("Unable to build a StandardReportPipeline instance"));
		ReportContextImpl storage = context("report_context_storage_summary");
		// Stored summary and stored busy hour reporting are also set as the busy hour of the
		// details, each clustered on cell like the context.
		WmStoredSummary daily = new WmStoredSummary("daily", 1, 7);
		daily.setClusterEntity(new WmApiEntity("cell"));
		storage.getDetails().setBusyHour(daily);
		assertTrue(refusal(storage).startsWith("Unable to build a StorageSummaryPipeline instance"));
		ReportContextImpl reporting = context("report_context_sbh_reporting");
		WmRemoteStoredBH stored = new WmRemoteStoredBH("sbh", 8, 3600);
		stored.setClusterEntity(new WmApiEntity("cell"));
		reporting.getDetails().setBusyHour(stored);
		assertTrue(refusal(reporting).startsWith("Unable to build a StoredBusyHourReportingPipeline instance"));

		// forecast values have no session: the type is refused as one not configured, naming those that are
		String forecast = refusal(context("report_forecasting_value"));
		assertTrue(forecast, forecast.contains("configured for context type: report_forecasting_value")
				&& forecast.contains("report_context_sbh_value") && forecast.contains("report_context_standard"));

		// the rows of summary, standard, stored busy hour reporting and forecasting results get their instance ids
		Field field = ReportServiceImpl.class.getDeclaredField("postProcessors");
		field.setAccessible(true);
		Map post = (Map) field.get(_service);
		assertEquals(new HashSet(Arrays.asList("report_context_summary", "report_context_standard",
				"report_context_sbh_reporting", "report_forecasting_value")), post.keySet());
		// All four values are the same class, so the set of values has a single member.
		assertEquals(Collections.singleton(RehomingResultPostProcessorImpl.class), new HashSet(post.values()));
	}

	@Test
	public void standardSessionSetsUpTheEnterpriseReport() throws Exception
	{
		// the cells' traffic per BSC, over the network configuration of NetworkDictionary: set up, its
		// Oracle statements not run
		Connection db = NetworkDictionary.open("reportservicestandard");
		// The keys are the names getNewReportContext reads from the map; groupingEntity adds the
		// BSC level above the cells.
		HashMap args = new HashMap();
		args.put("entity", "cell");
		args.put("groupingEntity", "bsc");
		args.put("grouping", "d");
		args.put("firstDayOfWeek", Integer.valueOf(1));
		// The context is built over the connection NetworkDictionary.joins returns, not over the
		// test's own H2.
		ReportContextImpl context = (ReportContextImpl) _service.getNewReportContext(NetworkDictionary.joins(db), args);
		context.addField("cell", "traffic", (char) 0);
		StandardReportPipeline session = new StandardReportPipeline();
		session.setup(context, new DefaultReportResultImpl(context.getConnection(), "cell", context.getGroupingEntity(), context.getGrouping()));
		// db is closed right after setup; the checks below only read the SQL the queued items
		// hold.
		db.close();
		// pipelineSequence is private and read by reflection to reach the items setup queued.
		Field queue = StandardReportPipeline.class.getDeclaredField("pipelineSequence");
		queue.setAccessible(true);
		PipelineItem[] items = ((PipelineSequenceQueue) queue.get(session)).getPipelineItems();

		// the output step, before the time stamp: per BSC and day, in the result's columns
		String output = ((ReportOutputPipelineItem) items[items.length - 2]).getSQL();
		String[] parts = { "sum(CELL_TRAFFIC_TAB.traffic) traffic", "(NC_CELL.cell_fdn = bt.localkey)",
				") " + session.getResult().getInstanceColumnName().toUpperCase() + ",", ") T_DAY," };
		// Compared in upper case on both sides. The parts are the summed traffic, the join on
		// cell_fdn, the result's instance column and the day column.
		for (int i = 0; i < parts.length; i++)
			assertTrue(parts[i] + " in " + output, output.toUpperCase().contains(parts[i].toUpperCase()));
	}

	@Test
	public void standardRowsGoToTheResultWithTheirInstanceIds() throws Exception
	{
		Statement s = _db.createStatement();
		s.execute("CREATE TABLE report_rows (cell_Cell_Name VARCHAR(30), t_day VARCHAR(10), traffic INT)");
		// cell-9 has no nc_cell row, unlike cell-1 and cell-2.
		s.execute("INSERT INTO report_rows VALUES ('cell-2', '2024-03-01', 3), ('cell-1', '2024-03-01', 12), ('cell-9', '2024-03-01', 1)");
		ReportContextImpl context = context("report_context_standard");
		DefaultReportResultImpl result = new DefaultReportResultImpl(_db, "cell", context.getGrouping());
		// a session's output step renders the report's rows into its result
		PipelineSequenceQueue sequence = new PipelineSequenceQueue(new PipelineContext(_db));
		// Ordered by traffic, so the rows reach the result as cell-9 (1), cell-2 (3) and cell-1
		// (12); the checks below read them in that order.
		sequence.append(new ReportOutputPipelineItem("SELECT * FROM report_rows ORDER BY traffic", null, new ReportOutputRenderer(null,
				new StoredReportRenderer(context.getDetails(), result), new ReportOutputRenderingOptions("traffic", null))));
		// complete() runs the queued item, after which the result lists only the traffic field,
		// upper-cased.
		sequence.complete();
		assertEquals(Collections.singletonList("TRAFFIC"), result.getFields());

		RehomingResultPostProcessorImpl postProcessor = new RehomingResultPostProcessorImpl();
		// setup takes the context and the filled result; postProcess then adds each row's instance
		// id, matching the cell name against nc_cell.
		postProcessor.setup(context, result);
		postProcessor.postProcess();

		Iterator rows = postProcessor.getResult().getRows().iterator();
		Map row = (Map) rows.next();
		// cell-9 finds no cell, so its instance id stays null while its other columns remain.
		assertNull(row.get("INSTANCE_ID"));
		assertEquals("2024-03-01", row.get("T_DAY"));
		row = (Map) rows.next();
		// The primary-key instance column name comes from the result; cell-2 gets 42 there, and
		// cell-1 then gets 41 under INSTANCE_ID.
		assertEquals(Integer.valueOf(42), row.get(postProcessor.getResult().getPrimaryKeyInstanceColumnName()));
		assertEquals(Integer.valueOf(3), row.get("TRAFFIC"));
		assertEquals(Integer.valueOf(41), ((Map) rows.next()).get("INSTANCE_ID"));
	}
}
