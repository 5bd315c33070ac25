/*
 * Builds a fresh Oracle-mode H2 database before each test, holding the three tables the DAOs read
 * or clear. Each DAO runs through query(con), and the test reads its answer from result() or the
 * static execute. The second test drops the feature table to check that an SQL failure comes back
 * as a DAOException.
 */
package com.jalnorex.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DAO helpers query feature flags and system values and clear tables through the DAO
 * interfaces, against H2.
 */
public class DAOHelpersTest
{
	private Connection con;

	@Before
	public void open() throws SQLException
	{
		// With no DB_CLOSE_DELAY, the in-memory database goes away when con closes in close(), so
		// each test starts from these rows alone.
		con = DriverManager.getConnection("jdbc:h2:mem:daohelpers;MODE=Oracle;NON_KEYWORDS=VALUE");
		Statement st = con.createStatement();
		st.execute("CREATE TABLE pe_feature (supported_feature VARCHAR(32))");
		// The row is stored as Enterprise while the DAO asks for ENTERPRISE, so the assertion
		// below needs a match that ignores case.
		st.execute("INSERT INTO pe_feature VALUES ('Enterprise')");
		st.execute("CREATE TABLE wm_system_values_v (name VARCHAR(64), value VARCHAR(256))");
		st.execute("INSERT INTO wm_system_values_v VALUES ('PWebCreateUserOnLogin', 'Y')");
		st.execute("INSERT INTO wm_system_values_v VALUES ('PwebSMTPMailServer', 'mail.example')");
		// A name that is present with a NULL value.
		st.execute("INSERT INTO wm_system_values_v VALUES ('NullValue', NULL)");
		st.execute("CREATE TABLE xr_scenario_tmp (id INT)");
		st.execute("INSERT INTO xr_scenario_tmp VALUES (1)");
	}

	@After
	public void close() throws SQLException
	{
		con.close();
	}

	@Test
	public void queryThroughTheDAOInterfaces() throws Exception
	{
		DAOInterfaceBoolean feature = new DoesFeatureExistDAO("ENTERPRISE");
		feature.query(con);
		assertTrue(feature.resultCached());
		assertTrue(feature.result());

		DAOInterfaceBoolean flag = new GetSystemValueBooleanDAO("PWebCreateUserOnLogin");
		flag.query(con);
		assertTrue(flag.result());
		// A missing name and a NULL value both read as false rather than raising an error.
		assertFalse(GetSystemValueBooleanDAO.execute(con, "NoSuchValue"));
		assertFalse(GetSystemValueBooleanDAO.execute(con, "NullValue"));

		DAOInterfaceString server = new GetSystemValueStringDAO("PwebSMTPMailServer");
		server.query(con);
		assertEquals("mail.example", server.result());

		DAOInterface clear = new ClearTablesDAO("xr_scenario_tmp", false);
		clear.query(con);
		// Zero rows afterwards shows the table was emptied, not dropped, since the count still
		// runs.
		ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM xr_scenario_tmp");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}

	@Test
	public void aMissingTableIsADAOException() throws Exception
	{
		con.createStatement().execute("DROP TABLE pe_feature");
		try
		{
			new DoesFeatureExistDAO("ENTERPRISE").query(con);
			fail("the feature query of a missing table succeeded");
		}
		catch (DAOException expected)
		{
		}
	}
}
