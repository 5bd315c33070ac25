/*
 * Runs scheduler jobs against a named in-memory H2 database in Oracle mode that stays alive
 * between connections, so the host's data source, the test and the static methods bound as SQL
 * aliases all see the same tables. setUp points system properties at that database, writes a
 * datasource descriptor into a deploy directory for the host, creates the tables, and binds three
 * static methods of this class as the site's procedure, the active queue and the status queue.
 * Tests run a job session directly, the job status bean, or the task manager reading the active
 * queue; tearDown stops the host, drops all objects and clears the properties so the next test
 * starts empty.
 */
package com.jalnorex.prospect.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.JobSession;
import com.jalnorex.prospect.scheduler.api.JobSessionLocalHome;
import com.jalnorex.prospect.scheduler.api.JobStatusSession;
import com.jalnorex.prospect.scheduler.api.JobStatusSessionLocalHome;
import com.jalnorex.prospect.scheduler.api.JobType;
import com.jalnorex.prospect.scheduler.api.SchedulerLocalizedException;
import com.jalnorex.prospect.scheduler.wmtm.TaskHandler;
import com.jalnorex.prospect.scheduler.wmtm.TaskManagerDAO;

import java.io.File;
import java.nio.file.Files;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.h2.tools.SimpleResultSet;
import org.junit.Test;

/**
 * Scheduled jobs run the way the task manager runs them: the job type's home (named in the
 * database) makes the job bean, which reports to the status queue (status.update_status_queue)
 * and runs its tasks on the program's data source. The database here is in memory; the
 * procedures a site names for its jobs (rg_software.program) and the status queue record what
 * they were given.
 */
public class SchedulerJobsTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the database after its last connection closes, so every connection
	 * to this URL shares one set of tables.
	 */
	private static final String URL = "jdbc:h2:mem:scheduler;DB_CLOSE_DELAY=-1;MODE=Oracle";
	private Connection _db;

	/** The site's database-procedure job (rg_software.program): returns its status. */
	public static int purgeOldReports(Connection c, int jobId) throws SQLException
	{
		// The row under the given job id is what runsADatabaseProcedureJob reads back as 'purged'.
		c.createStatement().execute("INSERT INTO task_status VALUES (" + jobId + ", NULL, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'purged')");
		// 4 is the status the job status bean records for a completed job, as
		// theJobStatusBeanRecordsDoneAndFailed shows.
		return 4;
	}

	/** The active queue of a job type: the job waiting (output parameters 2 to 7 as columns). */
	public static ResultSet readActiveQueue(Connection c, Integer jobType, Integer output, Integer jobId,
			Integer messageCode, Integer scheduleId, Integer taskId, Integer schedFK) throws SQLException
	{
		// One row of seven INTEGER columns: the job type passed in, output 1, job 77, message 1,
		// schedule 11, task -1 and sched_fk 3, the values the task manager test asserts one by
		// one.
		SimpleResultSet rs = new SimpleResultSet();
		for (String column : new String[] { "JOB_TYPE", "OUTPUT", "JOB_ID", "MSG_CODE", "SCHED_ID", "TASK_ID", "SCHED_FK" })
			rs.addColumn(column, Types.INTEGER, 10, 0);
		rs.addRow(jobType, 1, 77, 1, 11, -1, 3);
		return rs;
	}

	/**
	 * The status queue: records each update, over a connection of its own (H2 rolls back what the
	 * caller's connection leaves uncommitted at its close, which Oracle commits).
	 */
	public static void updateStatusQueue(Connection c, Integer jobId, Integer taskId, String time, Integer type,
			Integer status, String message) throws SQLException
	{
		// A new JDBC connection is in autocommit mode, so the insert is committed before
		// try-with-resources closes it.
		try (Connection own = DriverManager.getConnection(URL, "prospect", "prospect"))
		{
			own.createStatement().execute("INSERT INTO status_log VALUES (" + jobId + ", " + type + ", " + status + ", '" + message + "')");
		}
	}

	@Before
	public void setUp() throws Exception
	{
		// The code under test reads the database URL and log directory from these properties.
		System.setProperty("prospect.db.url", URL);
		System.setProperty("rg.log.dir", "target/rg/log");
		// the deployed ProspectDS that DSAdmin finds for new connections
		File deploy = new File("target/scheduler-host/deploy");
		deploy.mkdirs();
		Files.write(new File(deploy, "prospect-ds.xml").toPath(), ("<datasources><local-tx-datasource>"
				+ "<jndi-name>ProspectDS/DefaultProspectDS</jndi-name><connection-url>" + URL + "</connection-url>"
				+ "<user-name>prospect</user-name><password>prospect</password></local-tx-datasource></datasources>")
				.getBytes("ISO-8859-1"));
		System.setProperty("jboss.server.home.dir", deploy.getParent());
		_db = DriverManager.getConnection(URL, "prospect", "prospect");
		Statement s = _db.createStatement();
		s.execute("CREATE TABLE active_job (job_id INT, sched_fk INT)");
		s.execute("CREATE TABLE rg_software (id INT, program VARCHAR(30))");
		s.execute("CREATE TABLE task_status (job_id INT, task_id INT, started TIMESTAMP, ended TIMESTAMP, message VARCHAR(40))");
		s.execute("CREATE TABLE status_log (job_id INT, type INT, status INT, message VARCHAR(80))");
		// Job type 2, Purge, with home DoProcHome, the same values the tests build their JobType
		// from.
		s.execute("CREATE TABLE sched_job_types_vw (job_type INT, name VARCHAR(30), jndi VARCHAR(30), snapshot VARCHAR(30), postproc VARCHAR(30))");
		s.execute("INSERT INTO sched_job_types_vw VALUES (2, 'Purge', 'DoProcHome', NULL, NULL)");
		s.execute("CREATE SCHEMA active");
		// Each alias names this class and a static method, so calls to the procedure run the Java
		// above.
		s.execute("CREATE ALIAS active.read_active_queue FOR \"" + getClass().getName() + ".readActiveQueue\"");
		s.execute("CREATE SCHEMA status");
		s.execute("CREATE ALIAS status.update_status_queue FOR \"" + getClass().getName() + ".updateStatusQueue\"");
		s.execute("CREATE ALIAS purge_old_reports FOR \"" + getClass().getName() + ".purgeOldReports\"");
		// sched_fk 3 here, in the queue row and in the tests' Job objects matches rg_software id
		// 3, whose program is the purge_old_reports alias.
		s.execute("INSERT INTO active_job VALUES (77, 3)");
		s.execute("INSERT INTO rg_software VALUES (3, 'purge_old_reports')");
	}

	@After
	public void tearDown() throws Exception
	{
		// The host stops before the drop; DROP ALL OBJECTS is needed because the delayed-close
		// database would otherwise keep these tables for the next setUp.
		org.jboss.Main.stop();
		_db.createStatement().execute("DROP ALL OBJECTS");
		_db.close();
		System.clearProperty("prospect.db.url");
		System.clearProperty("jboss.server.home.dir");
		System.clearProperty("rg.log.dir");
	}

	private JobSession jobSession(String home) throws Exception
	{
		return ((JobSessionLocalHome) new InitialContext().lookup(home)).create();
	}

	@Test
	public void runsADatabaseProcedureJob() throws Exception
	{
		JobType type = new JobType(2, "Purge", "DoProcHome", null, null);
		// The job carries the same numbers 11, 77, -1, 1 and 3 that the queue row gives the task
		// manager.
		jobSession(type.getJNDI()).run(new Job(type, 11, 77, -1, 1, 3, false));

		ResultSet rs = _db.createStatement().executeQuery("SELECT message FROM task_status WHERE job_id = 77");
		assertTrue(rs.next());
		assertEquals("purged", rs.getString(1));
		// ORDER BY 1 sorts by message text, so Done precedes Started Purge whatever order they
		// were written in.
		rs = _db.createStatement().executeQuery("SELECT message FROM status_log WHERE job_id = 77 ORDER BY 1");
		assertTrue(rs.next());
		assertEquals("Done", rs.getString(1));
		assertTrue(rs.next());
		assertEquals("Started Purge", rs.getString(1));
	}

	@Test
	public void theJobStatusBeanRecordsDoneAndFailed() throws Exception
	{
		// looked up and created as TaskHandler.getJobStatusSession does
		JobStatusSession status = ((JobStatusSessionLocalHome) new InitialContext().lookup("JobStatusHome")).create();
		status.jobCompleted(77);
		status.jobFailed(78, "no tasks");

		// Sorted by job id: 77 completed with status 4, 78 failed with status 5 and its message.
		ResultSet rs = _db.createStatement().executeQuery("SELECT job_id, status, message FROM status_log ORDER BY 1");
		assertTrue(rs.next());
		assertEquals(77, rs.getInt(1));
		assertEquals(4, rs.getInt(2));
		assertEquals("Done", rs.getString(3));
		assertTrue(rs.next());
		assertEquals(78, rs.getInt(1));
		assertEquals(5, rs.getInt(2));
		assertEquals("no tasks", rs.getString(3));
	}

	@Test
	public void taskManagerReadsTheActiveQueueAndRunsTheJob() throws Exception
	{
		org.jboss.Main.start();
		// getJob reads the queue through the active.read_active_queue alias and resolves type 2
		// through sched_job_types_vw to Purge.
		Job job = new TaskManagerDAO().getJob();
		assertEquals("Purge", job.getJobType().getName());
		assertEquals(77, job.getJobId());
		assertEquals(11, job.getScheduleId());
		assertEquals(1, job.getMessageCode());
		assertEquals(-1, job.getTaskId());
		assertEquals(3, job.getSchedFK());

		TaskHandler handler = new TaskHandler(job);
		handler.run();
		assertTrue(handler.isFinished());
		ResultSet rs = _db.createStatement().executeQuery("SELECT message FROM task_status WHERE job_id = 77");
		assertTrue(rs.next());
	}

	@Test
	public void taskManagerReadsTheJobTypesAgainAfterAFailedRead() throws Exception
	{
		org.jboss.Main.start();
		// With the view's table renamed the job-type read fails and getJob returns null; the same
		// DAO then reads again after the rename back, so a failed read is not kept.
		_db.createStatement().execute("ALTER TABLE sched_job_types_vw RENAME TO job_types_away");
		TaskManagerDAO dao = new TaskManagerDAO();
		assertNull(dao.getJob());
		_db.createStatement().execute("ALTER TABLE job_types_away RENAME TO sched_job_types_vw");
		Job job = dao.getJob();
		assertEquals("Purge", job.getJobType().getName());
	}

	@Test
	public void aReportGroupJobWithoutItsTaskListFails() throws Exception
	{
		// Job type 1 has no row in sched_job_types_vw and no active_task table exists, so the
		// report group job cannot find its tasks.
		JobType type = new JobType(1, "Report group", "ReportGroupHome", null, null);
		try
		{
			jobSession(type.getJNDI()).run(new Job(type, 12, 78, -1, 1, 4, false));
			fail("the job ran without active_task");
		}
		catch (SchedulerLocalizedException e)
		{
			// the job's failure went to the status queue
			ResultSet rs = _db.createStatement().executeQuery("SELECT count(*) FROM status_log WHERE job_id = 78");
			assertTrue(rs.next());
			// At least two status rows, not an exact count, because only the failure's arrival on
			// the queue is checked.
			assertTrue(rs.getInt(1) >= 2);
		}
	}
}
