/*
 * Starts the host against a prepared database and then polls, up to 200 times at 100 ms, for the
 * scheduled agent manager to act. The first test checks that activity 7 was run by its procedure
 * agent and marked completed. The second checks that the ENTERPRISE feature row becomes visible
 * through DeploymentProps. Each test starts the host itself and stopHost stops it after each one,
 * so the database must be ready before Main.start.
 */
package com.jalnorex.prospect.enterprise.agent.framework;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.jboss.host.Database;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;

/**
 * The agent manager that jboss-service.xml schedules picks up a runnable activity, starts the agent
 * bean its row names (here the database procedure agent, which calls the activity's procedure)
 * and reports the activity completed through the activity status bean.
 */
public class AgentManagerTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void runnableActivityIsRunByItsAgent() throws Exception
	{
		// pe_activity_vw holds the one runnable activity. createActivityRun deletes its row, so
		// after being picked up the activity is no longer in the view on a later pass. The detail
		// row names test_pkg.run as the procedure to call.
		Connection db = EnterpriseDatabase.open(
				"create table pe_activity_vw (activity_id int, agent_type_name varchar(30), jndi varchar(60), datasource_name varchar(60))",
				"create table pe_activity_cancel_vw (activity_id int, agent_type_name varchar(30), jndi varchar(60))",
				"create table pe_activity_detail_vw (activity_id int, datasource_id int, datasource_name varchar(60), entity_id int,"
						+ " entity_name varchar(60), procedure_name varchar(60), data_start timestamp, data_end timestamp,"
						+ " current_run int, current_attempt int)",
				"insert into pe_activity_vw values (7, 'PROCEDURE', 'DatabaseProcedureAgentHome', null)",
				"insert into pe_activity_detail_vw values (7, null, null, null, null, 'test_pkg.run', null, null, 1, 1)",
				"create table pe_feature (supported_feature varchar(60))",
				"create table pe_datasource (datasource_id int, datasource_name varchar(60), local char(1))",
				"insert into pe_datasource values (1, 'DefaultProspectDS', 'Y')",
				"create schema pe_agent",
				"create alias pe_agent.createActivityRun as $$ void f(java.sql.Connection c, int id) throws java.sql.SQLException {"
						+ " c.createStatement().execute(\"delete from pe_activity_vw where activity_id = \" + id); } $$",
				"create constant pe_agent.registerSystemStart value 0",
				"create constant pe_agent.sampleLoadStatistics value 0",
				procedure("pe_agent.setCompleted", 1), procedure("pe_agent.setFailed", 3),
				procedure("pe_agent.setQueryTimes", 3), procedure("test_pkg.run", 1));

		org.jboss.Main.start();

		// At most 200 tries at 100 ms, about 20 seconds; the loop stops as soon as setCompleted
		// has been recorded.
		for (int i = 0; i < 200 && calls(db, "pe_agent.setCompleted").isEmpty(); i++)
			Thread.sleep(100);
		// The procedure comes from the detail row, and its single recorded argument is the
		// activity id.
		assertEquals(Collections.singletonList("7"), calls(db, "test_pkg.run"));
		assertEquals(Collections.singletonList("7"), calls(db, "pe_agent.setCompleted"));
	}

	@Test
	public void recordsTheInstallationsFeatureOnTheStandInDatabase() throws Exception
	{
		// the stand-in made from the shipped schema, whose connections prepare the pe_agent calls it
		// lacks; in the home of the other case (the data source administration reads one a VM)
		System.clearProperty("prospect.db.url");
		// prospect.db.url is cleared first, so the value read after Database.start comes from that
		// call, for this server home.
		System.setProperty("jboss.server.home.dir", new File("target/enterprise-test").getAbsolutePath());
		Database.start();
		Connection db = DriverManager.getConnection(System.getProperty("prospect.db.url"), Database.USER, Database.USER);
		// Deleting before inserting leaves exactly one ENTERPRISE row, whatever an earlier run
		// left behind.
		db.createStatement().execute("delete from pe_feature");
		db.createStatement().execute("insert into pe_feature values ('ENTERPRISE')");

		org.jboss.Main.start();

		try
		{
			// Same bound as the other test; the loop ends as soon as DeploymentProps reports
			// enterprise.
			for (int i = 0; i < 200 && !DeploymentProps.isEnterprise(); i++)
				Thread.sleep(100);
			assertTrue(DeploymentProps.isEnterprise());
		}
		finally
		{
			// The table is emptied and its connection handed to setEnterprise, so the flag is set
			// again from an empty pe_feature before the connection is closed.
			db.createStatement().execute("delete from pe_feature");
			DeploymentProps.setEnterprise(db);
			db.close();
		}
	}
}
