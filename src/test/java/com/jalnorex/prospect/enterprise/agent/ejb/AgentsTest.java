/*
 * Runs each agent as the agent manager does: an AgentHandler is built on an Activity that names
 * the agent bean's JNDI home, and it runs against a started host whose database is an H2
 * connection shared by the whole class. Procedures created with procedure record their arguments,
 * and calls reads those recorded argument lists back as comma-joined strings, as the assertions
 * use them. Tables, rows and recorded calls all persist from one test to the next, so each test
 * uses its own activity id and checks with contains or prefixes. Log messages from two classes are
 * captured in messages.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.deletes;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.agent.framework.AgentHandler;
import com.jalnorex.prospect.enterprise.agent.reportExport.ReportExportDAO;
import com.jalnorex.prospect.enterprise.agent.reportExport.ReportExportRecord;
import com.jalnorex.prospect.enterprise.agent.traffic.WmDateRangeSplitter;
import com.valvalia.enterprise.sbh.SBHSessionBean;
import com.valvalia.pm.summaryservice.core.engine.SummaryEngineManager;

/**
 * The agents' work, each run as the agent manager runs it (an AgentHandler on the activity and the
 * JNDI name of its agent bean) on the host with H2 as the program's database.
 */
public class AgentsTest
{
	/**
	 * Spool and log output both go here, so tests can find the files the agents write.
	 */
	private static final File SPOOL = new File("target/agents-test");
	/**
	 * This is the one database for the class; every test adds to it and none removes what another
	 * added.
	 */
	private static Connection db;
	/**
	 * The appender adds to this list, which tests search for the log line an agent writes when it
	 * starts its run.
	 */
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startHost() throws Exception
	{
		// Creates the schema every agent reads. Data source 1 is the active DefaultProspectDS that
		// each activity uses, and data source 2, Old, is marked deleted for the LDAP test. The
		// pe_agent procedures are how agents report completion, failure and log lines.
		// user_tab_columns is defined over H2's information_schema so that Oracle catalogue
		// queries resolve.
		db = EnterpriseDatabase.open(
				"create table pe_datasource (datasource_id int, datasource_name varchar(60), max_allowed_agents int, active char(1),"
						+ " local char(1), deleted char(1), hostname varchar(60), fx_dataserver_port varchar(10),"
						+ " current_tz_offset int, max_fetch_hours int, group_security char(1))",
				"insert into pe_datasource values (1, 'DefaultProspectDS', 4, 'Y', 'Y', 'N', 'localhost', null, 0, null, 'N'),"
						+ " (2, 'Old', 4, 'N', 'N', 'Y', 'localhost', null, 0, null, 'N')",
				"create table pe_activity_detail_vw (activity_id int, datasource_id int, datasource_name varchar(60), entity_id int,"
						+ " entity_name varchar(60), procedure_name varchar(60), data_start timestamp, data_end timestamp,"
						+ " current_run int, current_attempt int)",
				"create table active_task (task_id int, job_id int)",
				"create table wm_system_values_v (name varchar(60), value varchar(60))",
				procedure("pe_agent.setCompleted", 1), procedure("pe_agent.setFailed", 3), procedure("pe_agent.setQueryTimes", 3),
				procedure("pe_agent.log", 3), procedure("pe_agent.setRepeat", 1), procedure("pe_agent.setActivityDates", 3),
				procedure("pe_datasource_api.updateDataSource", 8),
				"create table pe_entity_table_vw (entity_name varchar(60), table_type char(1), table_status varchar(20))",
				procedure("enterprise_mapping.update_tableStatus", 2),
				"create table pe_mv_datasource_vw (module_version_id int, module_name varchar(60), version_name varchar(60),"
						+ " version_tag varchar(60), parent_version_name varchar(60), datasource_id int, datasource_name varchar(60),"
						+ " deleted char(1), active char(1))",
				"create table wm_frequency (frequency_id int, tag varchar(10), description varchar(60), seconds int, trunccode varchar(10))",
				"create view user_tab_columns as select table_name, column_name from information_schema.columns");
		// Both directories are set before the host starts, and the spool is emptied so that file
		// checks see only this run's output.
		System.setProperty("rg.spool.dir", SPOOL.getPath());
		System.setProperty("rg.log.dir", SPOOL.getPath());
		SPOOL.mkdirs();
		for (File f : SPOOL.listFiles())
			f.delete();
		// Captures each message logged by these two classes, as its string value, for the
		// busy-hour and summary tests.
		for (Class<?> c : new Class<?>[] {SBHSessionBean.class, SummaryEngineManager.class})
			Logger.getLogger(c).addAppender(new AppenderSkeleton() {
				protected void append(LoggingEvent e)
				{
					messages.add(String.valueOf(e.getMessage()));
				}
				public void close() { }
				public boolean requiresLayout() { return false; }
			});
		// The host starts last, once the properties, tables and appenders are in place.
		org.jboss.Main.start();
	}

	@AfterClass
	public static void stopHost()
	{
		org.jboss.Main.stop();
	}

	/** Runs the activity through the agent bean of the JNDI name; true if it was reported completed. */
	private static boolean run(int activityId, String jndi, String remoteDataSource) throws Exception
	{
		// With all four detail values null, the activity has no entity, procedure or start time.
		return run(activityId, jndi, remoteDataSource, "null, null, null, null");
	}

	/** The same, with the activity's entity_id, entity_name, procedure_name and data_start (SQL values). */
	private static boolean run(int activityId, String jndi, String remoteDataSource, String details) throws Exception
	{
		// Adds the activity's detail row on data source 1, with a null data_end and both run and
		// attempt set to 1, before the handler reads it.
		sql("insert into pe_activity_detail_vw values (" + activityId + ", 1, 'DefaultProspectDS', " + details + ", null, 1, 1)");
		new AgentHandler(new Activity(activityId, "TEST", jndi, remoteDataSource, false)).run();
		// setCompleted takes only the activity id, so each recorded call is that id alone. An
		// exact contains therefore cannot match a different id.
		return calls(db, "pe_agent.setCompleted").contains(String.valueOf(activityId));
	}

	/** The failure reported for the activity (its setFailed arguments), or null. */
	private static String failure(int activityId) throws Exception
	{
		// The prefix ends in a comma, so activity 3 would not match a call for 31.
		for (String call : calls(db, "pe_agent.setFailed"))
			if (call.startsWith(activityId + ","))
				return call;
		return null;
	}

	private static void sql(String... statements) throws Exception
	{
		for (String sql : statements)
			db.createStatement().execute(sql);
	}

	@Test
	public void sweeperDeletesTheFilesWhoseCleanupTimeHasComeAndTakesThemOffItsList() throws Exception
	{
		// gone is listed in the table below, but its file is never created.
		File due = new File(SPOOL, "due.csv"), gone = new File(SPOOL, "gone.csv"), kept = new File(SPOOL, "kept.csv");
		due.createNewFile();
		kept.createNewFile();
		// due is two days past its cleanup time, gone one day past, and kept is seven days ahead.
		// deletes records the rows removed from pm_orphaned_files under DELETE pm_orphaned_files.
		sql("create table pm_orphaned_files (filename varchar(200), cleanup_time timestamp)", deletes("pm_orphaned_files"),
				"insert into pm_orphaned_files values ('" + due.getAbsolutePath() + "', sysdate - 2), ('" + gone.getAbsolutePath()
						+ "', sysdate - 1), ('" + kept.getAbsolutePath() + "', sysdate + 7)",
				"create schema pe_browser_api", "create constant pe_browser_api.auto_purge value 2",
				"create constant pe_browser_api.remove_remote_files value 0");

		// A null remote data source passes; this agent runs without one.
		assertTrue(run(11, "SweeperAgentHome", null));

		assertFalse(due.exists());
		assertTrue(kept.exists());
		// Both past rows leave the list, including gone, whose file did not exist. kept is neither
		// deleted nor removed from the list.
		List<String> removed = calls(db, "DELETE pm_orphaned_files");
		assertEquals(2, removed.size());
		assertTrue(removed.get(0).startsWith(due.getAbsolutePath() + ",") && removed.get(1).startsWith(gone.getAbsolutePath() + ","));
	}

	@Test
	public void storedBusyHourAgentStartsTheBusyHourRun() throws Exception
	{
		// The agent completes and logs that it requested the stored busy-hour run, which the
		// appender captures.
		assertTrue(run(12, "StoredBusyHourAgentHome", "DefaultProspectDS"));
		assertTrue(messages.toString(), messages.contains("Stored busy hour run requested"));
	}

	@Test
	public void summaryAgentRunsTheSummaryEngine() throws Exception
	{
		assertTrue(run(13, "SummaryAgentHome", "DefaultProspectDS"));
		assertTrue(messages.toString(), messages.contains("Summary run requested"));
	}

	@Test
	public void remoteAgentWithoutRemoteDataSourceFails() throws Exception
	{
		// An empty remote data source name makes a remote agent fail with the message checked
		// below, so it never reaches the summary engine.
		assertFalse(run(14, "SummaryAgentHome", ""));
		assertTrue(calls(db, "pe_agent.setFailed").toString().contains("14,Activity 14 of agent TEST has no remote data source."));
	}

	@Test
	public void schemaAgentsNeedTheEntityOfTheirActivity() throws Exception
	{
		// Neither schema agent gets an entity from the null details, and each fails with N as its
		// last setFailed argument.
		assertFalse(run(22, "InstanceSchemaAgentHome", null));
		assertFalse(run(23, "TrafficSchemaAgentHome", null));
		assertTrue(calls(db, "pe_agent.setFailed").contains("22,No entity was given to the schema agent.,N"));
		assertTrue(calls(db, "pe_agent.setFailed").contains("23,No entity was given to the schema agent.,N"));
	}

	@Test
	public void trafficAgentAlignsItsDataPeriodToTheEntityFrequency() throws Exception
	{
		// An entity with frequency id 2 points at a 900-second row, so the activity's period
		// should snap to 15-minute boundaries.
		db.createStatement().execute("create table pe_entity (entity_id int, entity_name varchar(60), data_frequency_id int)");
		db.createStatement().execute("insert into pe_entity values (3, 'Cell', 2)");
		db.createStatement().execute("insert into wm_frequency values (2, '15M', '15 minutes', 900, 'MI')");
		db.createStatement().execute("insert into pe_activity_detail_vw values (24, 1, 'DefaultProspectDS', 3, 'Cell', null,"
				+ " timestamp '2010-03-05 10:07:00', timestamp '2010-03-05 11:52:00', 1, 1)");

		// This run goes through AgentHandler directly because the detail row was inserted above
		// with the real period instead of through run.
		new AgentHandler(new Activity(24, "TRAFFIC", "TrafficDataAgentHome", "DefaultProspectDS", false)).run();

		// The period from 10:07 to 11:52 widens outwards to 15-minute boundaries: the start floors
		// to 10:00 and the end rounds up to 12:00. The log line uses the localised message with
		// those two times.
		assertTrue(calls(db, "pe_agent.log").toString(), calls(db, "pe_agent.log").contains("24,I,"
				+ WmStringUtil.getLocalizedMessage("agent.traffic.msg.forward_adjustment",
						Timestamp.valueOf("2010-03-05 10:00:00"), Timestamp.valueOf("2010-03-05 12:00:00"))));
	}

	@Test
	public void trafficAgentSplitsAnAfternoonRangeAtMidnight()
	{
		// The range from 15:00 to 10:00 the next day splits into second-of-day spans: [54000,
		// 86400] on the first day (15 × 3600 to midnight) and [0, 36000] on the next (midnight to
		// 10 × 3600).
		assertEquals("[2010-03-05 00:00:00.0 [54000, 86400], 2010-03-06 00:00:00.0 [0, 36000]]",
				WmDateRangeSplitter.splitDateRange(Timestamp.valueOf("2010-03-05 15:00:00"),
						Timestamp.valueOf("2010-03-06 10:00:00")).toString());
	}

	@Test
	public void analysisAgentWithoutModuleCompletesAndFailsForRetryWhenTheDatabaseRefuses() throws Exception
	{
		// With both tables empty, activity 31 finds no module and completes with a warning.
		sql("create table af_process (process_id int, jndi_name varchar(60), process_config varchar(400))",
				"create table af_activity (activity_id int, process_id int)");
		assertTrue(run(31, "AnalysisAgentSessionHome", null));
		assertTrue(calls(db, "pe_agent.log").contains("31,W,No analysis module details found for activity"));

		// Dropping af_activity makes the database refuse the lookup, so activity 32 fails with Y
		// as the last setFailed argument, the case the test calls failing for retry.
		sql("drop table af_activity");
		assertFalse(run(32, "AnalysisAgentSessionHome", null));
		assertTrue(failure(32), failure(32).endsWith(",Y"));
	}

	@Test
	public void reportAgentCallsTheReportProceduresInTheirOrderIntoASpoolFile() throws Exception
	{
		// rpt.cells has procedure_order 1 and rpt.totals has 2, so rpt.cells is called first
		// despite being inserted second.
		sql("create table pe_report_agent_activity (activity_id int, report_name varchar(60), procedure_name varchar(60),"
				+ " num_parameters int, procedure_order int)",
				"insert into pe_report_agent_activity values (33, 'Busy cells', 'rpt.totals', 1, 2), (33, null, 'rpt.cells', 1, 1)",
				procedure("rpt.cells", 1), procedure("rpt.totals", 1));

		// (H2 hands back no cursor, on which the agent stops)
		assertFalse(run(33, "ReportAgentHome", null));

		// rpt.cells was called once with a null argument, and rpt.totals never, because the agent
		// stopped after the first procedure.
		assertEquals(Collections.singletonList("null"), calls(db, "rpt.cells"));
		assertTrue(calls(db, "rpt.totals").isEmpty());
		// The spool file name is the report name with its space turned into an underscore, then
		// digits, then .csv.
		File[] spooled = SPOOL.listFiles((d, name) -> name.matches("Busy_cells\\.[0-9]+\\.csv"));
		assertEquals(1, spooled.length);
		// The file was written before the agent stopped, and it begins with the report header.
		assertTrue(new String(Files.readAllBytes(spooled[0].toPath()), "ISO-8859-1").startsWith("Busy cells: start time "));
	}

	@Test
	public void reportExportAgentMailsTheReportFailuresSinceItsLastRun() throws Exception
	{
		// The last completed export run was one day ago. The failure half a day ago is newer and
		// the one two days ago is older. Task 81 leads through job 80 and schedule 8 to schedule
		// 9, whose extension enables mail to the listed recipient.
		sql("create table pe_exported_result_files (filename varchar(200))",
				"create table pe_result_export (report_result_id int, email_addr varchar(60), destination varchar(200),"
						+ " format_type varchar(20), status varchar(30), email_enabled char(1), auto_download char(1))",
				"create table pe_agent_types (agent_type_id int, agent_type_name varchar(30))",
				"insert into pe_agent_types values (5, 'REPORT_EXPORT')",
				"create table pe_activity (activity_id int, agent_type_id int)", "insert into pe_activity values (30, 5)",
				"create table pe_activity_run (activity_id int, end_time timestamp, final_state varchar(20))",
				"insert into pe_activity_run values (30, sysdate - 1, 'COMPLETED')",
				"create table pe_perf_stats_report_vw (tstamp timestamp, report_name varchar(60), message varchar(200),"
						+ " status varchar(20), task_id int)",
				"insert into pe_perf_stats_report_vw values (sysdate - 2, 'Old cells', 'no data', 'Failed', 81),"
						+ " (sysdate - 0.5, 'Busy cells', 'no data', 'Failed', 81)",
				"insert into active_task values (81, 80)",
				"create table active_job (job_id int, sched_fk int)", "insert into active_job values (80, 8)",
				"create table schedule (schedule_id int, sched_fk int)", "insert into schedule values (9, 8)",
				"create table pe_schedule_extension (rg_schedule_id int, email_notif_enabled char(1), user_mail_address varchar(60))",
				"insert into pe_schedule_extension values (9, 'Y', 'ops@localhost')",
				"insert into wm_system_values_v values ('PwebSMTPMailServer', 'localhost'), ('PwebSMTPMailPort', '1'),"
						+ " ('PwebSMTPFromAddress', 'reports@localhost')");
		// Email notification is switched on from the database settings before the agent runs.
		DeploymentProps.setEmailNotificationEnabled(db);

		assertTrue(run(34, "ReportExportAgentHome", null));

		// Only the failure after the last run is sent; Old cells is older and never appears in the
		// log.
		String log = calls(db, "pe_agent.log").toString();
		assertTrue(log, log.contains("34,I,execute: sending failed report Busy cells to ops@localhost"));
		assertFalse(log, log.contains("Old cells"));
	}

	@Test
	public void reportExportReadsAnAutoDownloadRecordWhoseResultHasNoFolder() throws Exception
	{
		Connection mem = DriverManager.getConnection("jdbc:h2:mem:export;MODE=Oracle");
		for (String sql : new String[] {
				"create table pe_result_export (report_result_id int, email_addr varchar(60), destination varchar(200),"
						+ " format_type varchar(20), status varchar(30), email_enabled char(1), auto_download char(1))",
				"insert into pe_result_export values (95, null, '/exports/', 'CSV', 'new', 'N', 'Y')",
				"create table pe_report_results_vw (report_result_id int, result_folder varchar(200))",
				"create table pe_report_result (report_result_id int, file_id int)",
				"create table pm_file (file_id int, filename varchar(200))",
				"create table pm_document (name varchar(60), document_fk int, document_type_id int)",
				"create table pm_document_type (document_type_id int, document_type_name varchar(60))"})
			mem.createStatement().execute(sql);

		// The record is read from the DAO on its own connection, even though the result tables it
		// joins to are empty, and it keeps its destination.
		List<?> records = new ReportExportDAO().getRecordsToProcess(mem);
		mem.close();

		assertEquals(1, records.size());
		assertEquals("/exports/", ((ReportExportRecord) records.get(0)).getDestination());
	}

	@Test
	public void reportExportZipsAnExcelResultUnchanged() throws Exception
	{
		File xls = new File(SPOOL, "result.xls");
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("Busy cells").createRow(0).createCell(0).setCellValue(12.5);
		book.write(xls);
		ReportExportRecord record = new ReportExportRecord();
		// The Excel format makes the zip hold the workbook byte for byte, under the report name
		// with .xls.
		record.setFormat_type("Excel (without rollups)");
		record.setReport_result_name("Busy cells");
		record.setDestination(SPOOL.getPath());

		ZipFile zip = new ZipFile(record.createZip(xls));
		File entry = new File(SPOOL, "entry.xls");
		Files.copy(zip.getInputStream(zip.getEntry("Busy cells.xls")), entry.toPath());
		zip.close();
		// The entry's bytes equal the original file's, so nothing in the workbook was rewritten.
		assertArrayEquals(Files.readAllBytes(xls.toPath()), Files.readAllBytes(entry.toPath()));
	}

	@Test
	public void reportProcessorAgentRecordsAFailedReportOnItsTaskAndJob() throws Exception
	{
		// Activity 35 belongs to task 71 of job 70. getReportStatusCode returns -1, and the other
		// aliases return fixed values so that the processor can call them.
		sql("create table pe_task_activity (activity_id int, job_id int, job_type int, task_id int)",
				"insert into pe_task_activity values (35, 70, 10, 71)", "insert into active_task values (71, 70)",
				"create schema pe_reportAgent", "create alias pe_reportAgent.getReportStatusCode as $$ int f(int a) { return -1; } $$",
				"create alias pe_reportAgent.scheduleAgent as $$ int f(int job, int tries) { return 0; } $$",
				"create alias job_addfile as $$ int f(int job, String file) { return 1; } $$",
				"create alias rg_updatespoolfile as $$ int f(int job, String file) { return 1; } $$",
				procedure("status.update_status", 4), procedure("status.update_job_status", 3),
				procedure("pe_perf_stats.addReportStats", 4), procedure("pe_perf_stats.addReportDBStats", 1),
				"create table pe_perf_report_db_stats_tmp (stat_name varchar(60), stat_value varchar(60))");

		// the report has no definition the processor can read, so it fails; the agent itself completes
		assertTrue(run(35, "ReportProcessorAgentHome", null));

		// The first status update marks task 71 of job 70 with code 1000, Started, and the last
		// one uses code 5.
		List<String> task = calls(db, "status.update_status");
		assertEquals("70,71,1000,Started", task.get(0));
		assertTrue(task.toString(), task.get(task.size() - 1).startsWith("70,71,5,"));
		// Database statistics are recorded once, for task 71.
		assertEquals(Collections.singletonList("71"), calls(db, "pe_perf_stats.addReportDBStats"));
		assertTrue(calls(db, "status.update_job_status").contains("70,5,rgp failed."));
	}

	@Test
	public void autoDownloadAgentForgetsTheReportsTheRemoteServerNoLongerLists() throws Exception
	{
		// The auto-download table has one task, 91 of job 90, already downloaded and marked. With
		// no settings rows, the remote server lists nothing, so that task is deleted.
		sql("create table pe_auto_downloaded_settings (datasource_id int, remote_schedule_id int, result_folder_id int,"
				+ " auto_organize_str varchar(60), backload char(1))",
				"create table pe_auto_downloaded_tasks (datasource_id int, remote_task_id int, remote_job_id int,"
						+ " was_downloaded char(1), was_marked char(1))",
				"insert into pe_auto_downloaded_tasks values (1, 91, 90, 'Y', 'Y')", deletes("pe_auto_downloaded_tasks"));

		assertTrue(run(36, "AutoDownloaderAgentHome", "DefaultProspectDS"));

		// The deleted row is recorded with its datasource, task, job and both flags.
		assertEquals(Collections.singletonList("1,91,90,Y,Y"), calls(db, "DELETE pe_auto_downloaded_tasks"));
	}

	@Test
	public void dictionaryImportOfADataSourceWithoutModuleVersionsDisablesItAndRepeatsTheActivity() throws Exception
	{
		// wm_server_module is empty, and pe_mv_datasource_vw has no rows while this test runs, so
		// the data source has no module versions.
		sql("create table pe_remote_udc_rename (datasource_id int, history_id int)",
				"create table wm_server_module (module_name varchar(60), version_name varchar(60), module_prefix varchar(10),"
						+ " version_prefix varchar(10), version_number number, root_entity_name varchar(60))");

		// The agent does not complete. Instead it writes the data source back once, asks for the
		// activity to repeat, and fails with N as the last setFailed argument.
		assertFalse(run(37, "DataDictionaryImporterHome", "DefaultProspectDS"));

		assertEquals(Collections.singletonList("DefaultProspectDS,4,N,N,localhost,null,24,N"),
				calls(db, "pe_datasource_api.updateDataSource"));
		assertEquals(Collections.singletonList("37"), calls(db, "pe_agent.setRepeat"));
		assertTrue(calls(db, "pe_agent.setFailed").contains("37,The data source DefaultProspectDS holds no module versions.,N"));
	}

	@Test
	public void instanceDataAgentFailsForRetryWhenTheDatabaseRefusesItsMappings() throws Exception
	{
		// The details give entity 3, Cell. Without tables for its mappings, the activity fails
		// with Y as the last setFailed argument.
		assertFalse(run(38, "InstanceDataAgentHome", "DefaultProspectDS", "3, 'Cell', null, null"));
		assertTrue(failure(38), failure(38).endsWith(",Y"));
	}

	@Test
	public void instanceSchemaAgentBuildsTheTableOfAnEntityMarkedForCreation() throws Exception
	{
		// Only Cell's E table is marked CREATE; its T table is already IMPLEMENTED.
		sql("insert into pe_entity_table_vw values ('Cell', 'E', 'CREATE'), ('Cell', 'T', 'IMPLEMENTED')",
				procedure("enterprise_mapping.update_dimensionStatus", 1),
				procedure("pe_cache.create_table", 2));

		assertTrue(run(39, "InstanceSchemaAgentHome", null, "3, 'Cell', null, null"));

		// The status update, the dimension update and create_table all name the E table, and
		// create_table receives entity id 3 from the details.
		assertTrue(calls(db, "enterprise_mapping.update_tableStatus").contains("Cell,E"));
		assertEquals(Collections.singletonList("Cell"), calls(db, "enterprise_mapping.update_dimensionStatus"));
		assertEquals(Collections.singletonList("3,E"), calls(db, "pe_cache.create_table"));
	}

	@Test
	public void trafficSchemaAgentStoresTheNewlyMappedFieldsAndUpdatesTheTrafficTable() throws Exception
	{
		// Site's T table is implemented, and one new stored field maps Site.Id to cell.instance_id
		// of module GSM R1 with field id 42.
		sql("create table pe_entity_vw (entity_name varchar(60), image_key varchar(60), parent_entity_name varchar(60),"
				+ " retention_days int, is_defined char(1), is_enabled char(1), data_frequency_sec int)",
				"insert into pe_entity_vw values ('Site', null, null, 30, 'Y', 'Y', 900)",
				"insert into pe_entity_table_vw values ('Site', 'T', 'IMPLEMENTED')",
				"create table pe_stored_field_vw (entity_name varchar(60), field_name varchar(60), mv_entity_name varchar(60),"
						+ " mv_field_name varchar(60), module_name varchar(60), version_name varchar(60), version_tag varchar(60),"
						+ " mv_entity_id int, mv_field_id int, column_name varchar(60))",
				// a new mapping of a plain field (one the remote dictionary gives every entity): stored as it is
				"insert into pe_stored_field_vw values ('Site', 'Id', 'cell', 'instance_id', 'GSM', 'R1', 'GSM_R1', 5, 42, null)",
				"insert into pe_mv_datasource_vw values (7, 'GSM', 'R1', 'GSM_R1', null, 1, 'DefaultProspectDS', 'N', 'Y')",
				"create table wmn_entity (entity_id int, entity_name varchar(60), entity_table varchar(60), reportnameheader varchar(60),"
						+ " fdn_attr varchar(60))", "insert into wmn_entity values (5, 'cell', 'NC_CELL', 'Cell', null)",
				"create table wmn_entity_map (parent_entity int, child_entity int, distance int)",
				"create table pe_module_version_vw (module_name varchar(60), version_name varchar(60), version_tag varchar(60),"
						+ " parent_version_name varchar(60))",
				procedure("enterprise_mapping.create_storedField", 10), procedure("enterprise_mapping.update_mv_field_map", 8),
				procedure("enterprise_mapping.update_storedFieldStatus", 1), procedure("enterprise_mapping.delete_storedFields", 1),
				procedure("pe_cache.update_table", 2));

		// The trailing delete runs after the agent, so pe_mv_datasource_vw is empty again for any
		// later test in this shared database.
		assertTrue(run(41, "TrafficSchemaAgentHome", null, "4, 'Site', null, null"));
		sql("delete from pe_mv_datasource_vw"); // (the dictionary import sees no module versions)

		assertTrue(calls(db, "enterprise_mapping.update_tableStatus").contains("Site,T"));
		// Field id 42 becomes the column name N_42, which appears both in the stored field and in
		// the field map.
		assertEquals(Collections.singletonList("GSM,R1,cell,instance_id,Site,Id,cell,instance_id,N_42,instance_id"),
				calls(db, "enterprise_mapping.create_storedField"));
		assertEquals(Collections.singletonList("GSM,R1,cell,instance_id,Site,Id,N_42,null"), calls(db, "enterprise_mapping.update_mv_field_map"));
		assertEquals(Collections.singletonList("Site"), calls(db, "enterprise_mapping.update_storedFieldStatus"));
		// The traffic table update receives entity id 4 from the details and the table type T.
		assertEquals(Collections.singletonList("4,T"), calls(db, "pe_cache.update_table"));
		assertEquals(Collections.singletonList("Site"), calls(db, "enterprise_mapping.delete_storedFields"));
	}

	@Test
	public void ldapSyncRenamesTheDeletedDataSourcesGoneFromTheDirectoryAndKeepsItsSyncTime() throws Exception
	{
		// This procedure records the name of each deleted data source that is renamed.
		sql(procedure("pe_datasource_api.renameDeletedDataSource", 1));

		// The details set only data_start, and the agent passes it back as the activity's dates.
		assertTrue(run(40, "LdapSyncAgentHome", null, "null, null, null, timestamp '2010-03-05 10:00:00'"));

		// Only Old, the data source marked deleted, is renamed.
		assertEquals(Collections.singletonList("Old"), calls(db, "pe_datasource_api.renameDeletedDataSource"));
		// The activity dates keep the given start time and a null end.
		assertEquals(Collections.singletonList("40,2010-03-05 10:00:00,null"), calls(db, "pe_agent.setActivityDates"));
	}
}
