/*
 * Tests the splash instance report against an in-memory H2 database in Oracle mode, seeded once
 * for the class with entity, frequency, system value, loader map and temporary tables. The first
 * test registers a data source named Splash on the same URL through the admin bean. It then looks
 * up the session home and opens a report on that data source. The second test builds
 * SplashInstanceReport directly on its own connection, reaps the busy hours of instance 41 and
 * then expects its traffic field to be refused. The static connection, the seeded rows and the
 * system properties are shared by both tests.
 */
package com.jalnorex.prospect.enterpriseRP.splash.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterpriseRP.api.SplashInstanceReportSession;
import com.jalnorex.prospect.enterpriseRP.api.SplashInstanceReportSessionHome;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The instance report of the web's splash pages over a network configuration held in H2 (cells
 * with their loader map table): the session bean the web looks up opens it on the named data
 * source; an instance's busy hours are the date scope's hours (its loader key read from the map
 * table); the report is refused at its traffic field, which H2 cannot describe (Oracle's
 * dictionary views).
 */
public class SplashInstanceReportTest
{
	/**
	 * Its root folder becomes the server home directory set in setUp, so the server's files go to
	 * a folder JUnit deletes after the class.
	 */
	@ClassRule
	public static TemporaryFolder server = new TemporaryFolder();

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive across connections, so the
	 * report's own connection and the data source see the rows seeded here; NON_KEYWORDS=VALUE
	 * lets tables use a column named value.
	 */
	private static final String URL = "jdbc:h2:mem:splash;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
	private static Connection db;

	@BeforeClass
	public static void setUp() throws Exception
	{
		db = DriverManager.getConnection(URL, "sa", "splash");
		Statement s = db.createStatement();
		// to_number is mapped to Integer.parseInt, so it accepts only integer text such as '7' and
		// throws on anything else.
		s.execute("CREATE ALIAS to_number FOR \"java.lang.Integer.parseInt(java.lang.String)\"");
		s.execute("CREATE TABLE wmn_entity (entity_id INT, entity_name VARCHAR(30), entity_table VARCHAR(30), reportnameheader VARCHAR(30), maptablename VARCHAR(30), fdn_attr VARCHAR(30))");
		s.execute("CREATE TABLE wmn_entity_map (parent_entity INT, child_entity INT, distance INT)");
		s.execute("CREATE TABLE wmn_context (context_id INT, context_use VARCHAR(1))");
		// A plain table takes the place of the dictionary view, holding just the row that says
		// wmn_entity has a map table column.
		s.execute("CREATE TABLE user_tab_columns (table_name VARCHAR(30), column_name VARCHAR(30))");
		s.execute("CREATE TABLE wm_frequency (frequency_id INT, seconds INT)");
		s.execute("CREATE TABLE wm_system_values_v (name VARCHAR(40), value VARCHAR(30))");
		s.execute("CREATE TABLE wml_cell (instance_id INT, loaderkey VARCHAR(30))");
		s.execute("CREATE TABLE xr_dtscope_tmp (tstamp TIMESTAMP)");
		s.execute("CREATE TABLE xr_tstamp_range_tmp (min_tstamp TIMESTAMP, max_tstamp TIMESTAMP)");
		s.execute("CREATE TABLE rg_busyhour_tmp (instance_id INT, tstamp TIMESTAMP, rank INT, value NUMBER)");
		s.execute("CREATE TABLE xr_scenario_tmp (instance_id INT)");
		s.execute("INSERT INTO wmn_entity VALUES (1, 'cell', 'NC_CELL', 'Cell', 'wml_cell', 'cell_fdn')");
		s.execute("INSERT INTO wmn_context VALUES (3, 'R')");
		s.execute("INSERT INTO user_tab_columns VALUES ('WMN_ENTITY', 'MAPTABLENAME')");
		s.execute("INSERT INTO wm_frequency VALUES (7, 3600)");
		s.execute("INSERT INTO wm_system_values_v VALUES ('MinReportPeriod', '7')");
		// Two cells with loader keys; only instance 41 is reported below, so 42 checks that the
		// reap picks by instance.
		s.execute("INSERT INTO wml_cell VALUES (41, 'BSC-1/cell-1'), (42, 'BSC-1/cell-2')");
		// the hours of the date scope, as its preparation leaves them
		s.execute("INSERT INTO xr_dtscope_tmp VALUES (TIMESTAMP '2024-03-01 10:00:00'), (TIMESTAMP '2024-03-01 11:00:00')");
		// The properties are set after seeding and before any lookup, so the server started by the
		// first lookup reads them.
		System.setProperty("jboss.server.home.dir", server.getRoot().getPath());
		System.setProperty("prospectds.deployment.latency", "10");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		// The server is stopped before the shared connection closes.
		org.jboss.Main.stop();
		db.close();
	}

	@Test
	public void theWebOpensTheReportOnItsDataSource() throws Exception
	{
		// The data source is registered under the name the session is later opened on, with the
		// same URL and credentials as the seeded database.
		DSAdmin admin = ((DSAdminHome) new InitialContext().lookup("DSAdminHome")).create();
		ProspectDSValue value = admin.makeProspectDSValue("Splash");
		value.setJDBCUrl(URL);
		value.setJDBCUsername("sa");
		value.setJDBCPassword("splash");
		admin.createProspectDSByValue(value);

		SplashInstanceReportSession session =
			((SplashInstanceReportSessionHome) new InitialContext().lookup("SplashInstanceReportSessionHome")).create();
		session.initialize(new WmDataSourcePk("Splash"), new WmApiEntity("cell"));
		try {
			// An entity built without a name counts as no focal entity and is refused with the key
			// below.
			session.initialize(new WmDataSourcePk("Splash"), new WmApiEntity());
			fail("a report without focal entity was opened");
		}
		catch (LocalizedException e) {
			assertEquals("splash.report.focal_entity_required", e.getKey());
		}
	}

	@Test
	public void anInstanceIsReportedOverTheHoursOfTheDateScope() throws Exception
	{
		// A second connection to the same named database; rows the report writes are read back
		// through db.
		SplashInstanceReport report = new SplashInstanceReport(DriverManager.getConnection(URL, "sa", "splash"));
		report.setFocalEntity(new WmApiEntity("cell"));
		report.setDtScope(new WmDateTimeScope());
		report.setInstanceId(41);
		report.initializeInstance();

		// The date scope holds two hours, so the reap is expected to give two rows, both for
		// instance 41, with no rank above 1.
		ResultSet rs = db.createStatement().executeQuery("SELECT count(*), min(instance_id), max(rank) FROM rg_busyhour_tmp");
		rs.next();
		assertEquals(2, rs.getInt(1));
		assertEquals(41, rs.getInt(2));
		assertEquals(1, rs.getInt(3));
		try {
			report.run(new WmApiField[] {new WmApiField("cell", "traffic")});
			fail("a traffic field was read from H2");
		}
		catch (LocalizedException e) {
			assertEquals("dictionary.invalid", e.getKey());
		}
		// close is reached only when every assertion above passes.
		report.close();
	}
}
