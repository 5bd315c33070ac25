/*
 * Each test opens a named in-memory H2 database in Oracle mode and builds the tables the DAO reads
 * from. These are contexts, instance contexts, instance activity and one entity table of its own,
 * plus the empty xr_scenario_tmp target. After each test every object is dropped. One test traces
 * which instances land in the scenario. The other checks that SQL failures come back as
 * DAOSQLException with a message key.
 */
package com.jalnorex.prospect.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.enterprise.common.dao.CallEnterprisePrepareReportTablesDAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The report scenario (xr_scenario_tmp) is filled with the reporting-context instances of each
 * entity (H2): only a scenario entity is limited to active instances; an entity with a table of
 * its own takes the instances of that table.
 */
public class PrepareXrScenarioTmpDAOTest
{
	private Connection con;

	@Before
	public void open() throws SQLException
	{
		// A named in-memory database; DROP ALL OBJECTS in close() empties it before the next test
		// opens it again.
		con = DriverManager.getConnection("jdbc:h2:mem:scenario;MODE=Oracle");
		Statement st = con.createStatement();
		st.execute("CREATE TABLE wmn_context (context_id INT, context_use CHAR(1))");
		// Context 1 has use 'R' and context 2 has 'X'; instance 102, the only row in context 2, is
		// expected to be left out.
		st.execute("INSERT INTO wmn_context VALUES (1, 'R'), (2, 'X')");
		st.execute("CREATE TABLE wmn_instance_context (context_id INT, entity_id INT, instance_id INT,"
				+ " parentinstance_id INT, localkey VARCHAR(32))");
		st.execute("INSERT INTO wmn_instance_context VALUES (1, 10, 100, 0, 'cell-a'), (1, 10, 101, 0, 'cell-b'),"
				+ " (2, 10, 102, 0, 'cell-c'), (1, 20, 200, 100, 'trx-a'), (1, 20, 201, 101, 'trx-b')");
		st.execute("CREATE TABLE wmn_instance (instance_id INT, active CHAR(1))");
		// Activity flags are lower-case; 100 is active, and 101, 200 and 201 are not.
		st.execute("INSERT INTO wmn_instance VALUES (100, 'y'), (101, 'n'), (200, 'n'), (201, 'n')");
		st.execute("CREATE TABLE trx_ent (instance_id INT)");
		// trx_ent holds only 200, so trx's instances are taken from this table rather than from
		// activity.
		st.execute("INSERT INTO trx_ent VALUES (200)");
		st.execute("CREATE TABLE xr_scenario_tmp (entity_id INT, instance_id INT, parentinstance_id INT,"
				+ " localkey VARCHAR(32))");
	}

	@After
	public void close() throws SQLException
	{
		con.createStatement().execute("DROP ALL OBJECTS");
		con.close();
	}

	@Test
	public void fillsTheScenarioOfEachEntity() throws Exception
	{
		WmEntity cell = new WmEntity("cell", 10);
		WmEntity trx = new WmEntity("trx", 20, "trx_ent", "trx_v", "TRX", null);
		// Traced against the setup: cell keeps 100 (active) and drops 101 (inactive) and 102
		// (context 2). trx keeps 200, because trx_ent lists it although it is inactive, and drops
		// 201. The LinkedHashSet keeps cell before trx.
		new PrepareXrScenarioTmpDAO(new LinkedHashSet(Arrays.asList(cell, trx)), true).query(con);

		ResultSet rs = con.createStatement().executeQuery(
				"SELECT entity_id, instance_id, localkey FROM xr_scenario_tmp ORDER BY instance_id");
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(rs.getInt(1)).append('/').append(rs.getInt(2)).append('/').append(rs.getString(3)).append(' ');
		assertEquals("10/100/cell-a 20/200/trx-a ", rows.toString());
	}

	@Test
	public void aDatabaseErrorIsADAOException() throws Exception
	{
		// Without its target table the DAO's SQL fails.
		con.createStatement().execute("DROP TABLE xr_scenario_tmp");
		try
		{
			PrepareXrScenarioTmpDAO.execute(con, new LinkedHashSet(Arrays.asList(new WmEntity("cell", 10))), false);
			fail("the scenario of a missing table was prepared");
		}
		catch (DAOSQLException expected)
		{
			// The static execute turns the SQL failure into a DAOSQLException with this message
			// key.
			assertEquals("dao.prepare_xr_scenario_tmp", expected.getKey());
		}
		// the report tables' procedure refused: the pipeline does not go on as if they were prepared
		try
		{
			// No report-tables procedure exists on this connection, so the call must fail with the
			// generic SQL key.
			CallEnterprisePrepareReportTablesDAO.execute(con);
			fail("the report tables were prepared without their procedure");
		}
		catch (DAOSQLException expected)
		{
			assertEquals("general.sql.error", expected.getKey());
		}
	}
}
