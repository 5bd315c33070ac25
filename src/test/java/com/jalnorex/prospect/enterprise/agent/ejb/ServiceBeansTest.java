/*
 * Starts the host once over an H2 database prepared with the tables, recording procedures and
 * scheduleAgent alias the beans call. Each bean is then driven through its client lookup, and the
 * test checks what reached the database. The connection is shared by all four tests, so recorded
 * calls accumulate across them. Each test reads a different procedure, which keeps the
 * single-entry assertions independent. The event provider test also depends on the
 * DatachangeEventCacheSize row inserted here.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSessionLocalHome;
import com.jalnorex.prospect.enterprise.agent.api.ReportProcessorAgentUtilitySession;
import com.jalnorex.prospect.enterprise.analysis.listener.DATA_CHANGE_MESSAGE;
import com.jalnorex.prospect.enterprise.analysis.listener.DataChangeDetails;
import com.jalnorex.prospect.enterprise.analysis.listener.SERIALIZED_DATA_CHANGE_MESSAGE;
import com.jalnorex.prospect.enterprise.analysis.mbean.EventProviderLocator;
import com.jalnorex.prospect.enterprise.analysis.mbean.RemoteEventProviderMBean;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.common.SessionManager;

/**
 * The service beans and the remote event provider as the host deploys them (JNDI names of
 * ejb-jar.xml/jboss.xml, the MBean of jboss-service.xml), with H2 as the program's database.
 */
public class ServiceBeansTest
{
	/**
	 * Kept open for the whole class so each test can read back the calls recorded after its bean
	 * call.
	 */
	private static Connection db;

	@BeforeClass
	public static void startHost() throws Exception
	{
		// Everything is created before Main.start below. The scheduleAgent alias answers 1 only
		// for job 40, and the assertions in the utility test turn that into true and false.
		db = EnterpriseDatabase.open(
				"create table pe_datasource (datasource_id int, datasource_name varchar(60), local char(1))",
				"insert into pe_datasource values (1, 'DefaultProspectDS', 'Y')",
				"create table wm_system_values_v (name varchar(60), value varchar(60))",
				"insert into wm_system_values_v values ('DatachangeEventCacheSize', '2')",
				"create table active_task (task_id int, job_id int)",
				"insert into active_task values (31, 30)",
				procedure("status.update_status", 4), procedure("pe_perf_stats.addReportStats", 4),
				"create schema pe_reportAgent",
				"create alias pe_reportAgent.scheduleAgent as $$ int f(int job, int tries) { return job == 40 ? 1 : 0; } $$");
		org.jboss.Main.start();
	}

	@AfterClass
	public static void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void statusBeanRecordsATaskFailureUnderItsJob() throws Exception
	{
		// Only the task id is passed. The recorded call shows that the bean found job 30 through
		// the active_task row: task 31 gives 30,31, followed by 5 and the message.
		SessionManager.getStatusSession().failTask(31, "no data");
		assertEquals(Collections.singletonList("30,31,5,no data"), calls(db, "status.update_status"));
	}

	@Test
	public void reportProcessorUtilityBeanRegistersStatsAndSchedulesTheNextAgent() throws Exception
	{
		ReportProcessorAgentUtilitySession session = SessionManager.getReportProcessorAgentUtilitySession();
		session.registerReportStats(5, 10, 2, 300);
		assertEquals(Collections.singletonList("5,10,2,300"), calls(db, "pe_perf_stats.addReportStats"));
		// Job 40 is the one the alias answers 1 for; any other job, such as 41, gets 0 and so
		// false.
		assertTrue(session.scheduleNextAgent(40, 3));
		assertFalse(session.scheduleNextAgent(41, 3));
	}

	@Test
	public void remoteDownloadBeanRefusesATaskWithoutJob() throws Exception
	{
		// Looked up through the local home's JNDI_NAME constant, in the same VM as the host.
		RemoteReportDownloadSessionLocalHome home = (RemoteReportDownloadSessionLocalHome) new InitialContext()
				.lookup(RemoteReportDownloadSessionLocalHome.JNDI_NAME);
		try
		{
			// Task 12 has no active_task row, so no job is found and the bean refuses with the bad
			// task id key.
			home.create().downloadRemoteReport(new RemoteReportTaskInfo(12, "Remote1"));
			fail("downloaded a task without job");
		}
		catch (LocalizedException e)
		{
			assertEquals("report.access.bad_task_id", e.getKey());
		}
	}

	@Test
	public void remoteEventProviderKeepsTheNewestEventsUpToTheConfiguredCacheSize() throws Exception
	{
		// Three events go into a cache sized 2 by the wm_system_values_v row, so the oldest, A, is
		// not kept.
		RemoteEventProviderMBean provider = EventProviderLocator.locate();
		for (String origin : Arrays.asList("A", "B", "C"))
		{
			DATA_CHANGE_MESSAGE m = new DATA_CHANGE_MESSAGE();
			m.setOrigin(origin);
			provider.addEvent(new DataChangeDetails(new SERIALIZED_DATA_CHANGE_MESSAGE(m), Collections.<String>emptyList()));
		}
		// Asking for up to 10 returns just the two held, oldest first.
		List<DataChangeDetails> events = provider.getEvents(10);
		assertEquals(2, events.size());
		assertEquals("B", events.get(0).getDcm().getOrigin());
		assertEquals("C", events.get(1).getDcm().getOrigin());
		// A second read is empty, so reading takes the events out of the provider.
		assertTrue(provider.getEvents(10).isEmpty());
	}
}
