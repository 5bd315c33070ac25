package com.jalnorex.prospect.enterprise.agent.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.deletes;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.agent.framework.AgentHandler;
import com.valvalia.enterprise.sbh.SBHSessionBean;
import com.valvalia.pm.summaryservice.core.engine.SummaryEngineManager;

/**
 * The agents' work, each run as the agent manager runs it (an AgentHandler on the activity and the
 * JNDI name of its agent bean) on the host with H2 as the program's database.
 */
public class AgentsTest
{
	private static final File SPOOL = new File("target/agents-test");
	private static Connection db;
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void startHost() throws Exception
	{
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
				procedure("pe_datasource_api.updateDataSource", 8));
		System.setProperty("rg.spool.dir", SPOOL.getPath());
		System.setProperty("rg.log.dir", SPOOL.getPath());
		SPOOL.mkdirs();
		for (Class<?> c : new Class<?>[] {SBHSessionBean.class, SummaryEngineManager.class})
			Logger.getLogger(c).addAppender(new AppenderSkeleton() {
				protected void append(LoggingEvent e)
				{
					messages.add(String.valueOf(e.getMessage()));
				}
				public void close() { }
				public boolean requiresLayout() { return false; }
			});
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
		return run(activityId, jndi, remoteDataSource, "null, null, null, null");
	}

	/** The same, with the activity's entity_id, entity_name, procedure_name and data_start (SQL values). */
	private static boolean run(int activityId, String jndi, String remoteDataSource, String details) throws Exception
	{
		sql("insert into pe_activity_detail_vw values (" + activityId + ", 1, 'DefaultProspectDS', " + details + ", null, 1, 1)");
		new AgentHandler(new Activity(activityId, "TEST", jndi, remoteDataSource, false)).run();
		return calls(db, "pe_agent.setCompleted").contains(String.valueOf(activityId));
	}

	private static void sql(String... statements) throws Exception
	{
		for (String sql : statements)
			db.createStatement().execute(sql);
	}

	@Test
	public void sweeperDeletesTheFilesWhoseCleanupTimeHasComeAndTakesThemOffItsList() throws Exception
	{
		File due = new File(SPOOL, "due.csv"), gone = new File(SPOOL, "gone.csv"), kept = new File(SPOOL, "kept.csv");
		due.createNewFile();
		kept.createNewFile();
		sql("create table pm_orphaned_files (filename varchar(200), cleanup_time timestamp)", deletes("pm_orphaned_files"),
				"insert into pm_orphaned_files values ('" + due.getAbsolutePath() + "', sysdate - 2), ('" + gone.getAbsolutePath()
						+ "', sysdate - 1), ('" + kept.getAbsolutePath() + "', sysdate + 7)",
				"create schema pe_browser_api", "create constant pe_browser_api.auto_purge value 2",
				"create constant pe_browser_api.remove_remote_files value 0");

		assertTrue(run(11, "SweeperAgentHome", null));

		assertFalse(due.exists());
		assertTrue(kept.exists());
		List<String> removed = calls(db, "DELETE pm_orphaned_files");
		assertEquals(2, removed.size());
		assertTrue(removed.get(0).startsWith(due.getAbsolutePath() + ",") && removed.get(1).startsWith(gone.getAbsolutePath() + ","));
	}

	@Test
	public void storedBusyHourAgentStartsTheBusyHourRun() throws Exception
	{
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
		assertFalse(run(14, "SummaryAgentHome", ""));
		assertTrue(calls(db, "pe_agent.setFailed").toString().contains("14,Activity 14 of agent TEST has no remote data source."));
	}

	@Test
	public void schemaAgentsNeedTheEntityOfTheirActivity() throws Exception
	{
		assertFalse(run(22, "InstanceSchemaAgentHome", null));
		assertFalse(run(23, "TrafficSchemaAgentHome", null));
		assertTrue(calls(db, "pe_agent.setFailed").contains("22,No entity was given to the schema agent.,N"));
		assertTrue(calls(db, "pe_agent.setFailed").contains("23,No entity was given to the schema agent.,N"));
	}

	@Test
	public void trafficAgentAlignsItsDataPeriodToTheEntityFrequency() throws Exception
	{
		db.createStatement().execute("create table pe_entity (entity_id int, entity_name varchar(60), data_frequency_id int)");
		db.createStatement().execute("create table wm_frequency (frequency_id int, tag varchar(10), description varchar(60),"
				+ " seconds int, trunccode varchar(10))");
		db.createStatement().execute("insert into pe_entity values (3, 'Cell', 2)");
		db.createStatement().execute("insert into wm_frequency values (2, '15M', '15 minutes', 900, 'MI')");
		db.createStatement().execute("insert into pe_activity_detail_vw values (24, 1, 'DefaultProspectDS', 3, 'Cell', null,"
				+ " timestamp '2010-03-05 10:07:00', timestamp '2010-03-05 11:52:00', 1, 1)");

		new AgentHandler(new Activity(24, "TRAFFIC", "TrafficDataAgentHome", "DefaultProspectDS", false)).run();

		assertTrue(calls(db, "pe_agent.log").toString(), calls(db, "pe_agent.log").contains("24,I,"
				+ WmStringUtil.getLocalizedMessage("agent.traffic.msg.forward_adjustment",
						Timestamp.valueOf("2010-03-05 10:00:00"), Timestamp.valueOf("2010-03-05 12:00:00"))));
	}
}
