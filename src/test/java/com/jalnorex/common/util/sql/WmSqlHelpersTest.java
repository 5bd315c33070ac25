/*
 * Exercises the named-parameter SQL helpers on an in-memory H2 database in Oracle mode. Statements
 * use @name placeholders that are bound by name and executed on the connection. Processor objects
 * then turn the results into beans, maps or single values. open creates a fresh report_def table
 * before each test and close drops the connection after it; because an unnamed-delay in-memory H2
 * database disappears when its last connection closes, no rows pass from one test to another.
 */
package com.jalnorex.common.util.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnorex.common.sqlmodel.SelectQuery;
import com.jalnorex.common.sqlmodel.clauses.OrderByList;
import com.jalnorex.common.sqlmodel.expressions.DirectExpr;
import com.jalnorex.common.sqlmodel.tables.Table;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmDefaultCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * WmSqlUpdate, WmSqlQuery and WmSqlCall run statements bound by name against H2 and hand the
 * results to their processors.
 */
public class WmSqlHelpersTest
{
	/**
	 * This is the target bean for BeanResultSetProcessor, filled through its setters. The second
	 * test shows that a result column with no matching setter is skipped rather than failing.
	 */
	public static class Row
	{
		int id;
		String name;

		public void setId(int id) { this.id = id; }
		public void setName(String name) { this.name = name; }
	}

	private Connection con;

	@Before
	public void open() throws SQLException
	{
		con = DriverManager.getConnection("jdbc:h2:mem:sqlhelpers;MODE=Oracle");
		con.createStatement().execute("CREATE TABLE report_def (id INT, name VARCHAR(32))");
	}

	@After
	public void close() throws SQLException
	{
		con.close();
	}

	@Test
	public void updateQueryAndCallThroughTheProcessors() throws Exception
	{
		for (int i = 1; i <= 3; i++)
		{
			// Each pass builds a new update, and execute returns the affected row count, which is
			// 1 for each insert.
			WmSqlUpdate insert = new WmSqlUpdate("INSERT INTO report_def (id, name) VALUES (@id, @name)");
			insert.bind("id", i);
			insert.bind("name", "report" + i);
			assertEquals(1, insert.execute(con));
		}

		// Binding @minId to 2 keeps ids 2 and 3, so two rows come back in id order, the first with
		// id 2 and the second named report3.
		WmSqlQuery query = new WmSqlQuery("SELECT id, name FROM report_def WHERE id >= @minId ORDER BY id");
		query.bind("minId", 2);
		// Each descriptor pairs a bean property with a column label and a Java type; id is marked
		// required and name optional.
		AttributeDescriptor[] columns = {
			new AttributeDescriptor("id", "ID", Integer.class, AttributeDescriptor.REQUIRED),
			new AttributeDescriptor("name", "NAME", String.class, AttributeDescriptor.OPTIONAL) };
		List rows = (List) query.execute(con, new BeanResultSetProcessor(columns, Row.class));
		assertEquals(2, rows.size());
		assertEquals(2, ((Row) rows.get(0)).id);
		assertEquals("report3", ((Row) rows.get(1)).name);

		// a null input binds a SQL NULL; extractResults keys each value by its own column
		rows = BindableSQLDAO.execute(con, "SELECT id, name FROM report_def WHERE id = COALESCE(@id, 1)",
			Collections.singletonMap("id", null), columns, WmNullCancelable.singleton());
		// COALESCE turns the null binding into 1, so exactly one row matches.
		assertEquals(1, rows.size());
		// extractResults gives one map per row, keyed by the column label as H2 reports it, so the
		// name is read under NAME.
		Map row = (Map) new MetaDataUtilities(con).extractResults(
			con.createStatement().executeQuery("SELECT id, name FROM report_def WHERE id = 1")).get(0);
		assertEquals("report1", row.get("NAME"));

		// This is the JDBC escape call form, with @result as the out parameter. It is registered
		// before execute, and the processor reads it at index 1, its position in the call, so
		// ABS(-7) yields 7.
		WmSqlCall call = new WmSqlCall("{ @result = call ABS(@value) }");
		call.registerOutParameter("result", Types.INTEGER);
		call.bind("value", -7);
		Object result = call.execute(con, new WmSqlCallResultProcessor() {
			public Object processCallResults(CallableStatement cs) throws SQLException
			{
				return new Integer(cs.getInt(1));
			}
		});
		assertEquals(new Integer(7), result);
	}

	@Test
	public void descriptorsBuiltFromAResultSetReadTheirOwnColumns() throws Exception
	{
		con.createStatement().execute("INSERT INTO report_def VALUES (1, 'report1')");

		// the middle column has no setter on the bean
		ResultSet rs = con.createStatement().executeQuery("SELECT id, 'other' AS folder, name FROM report_def");
		// buildDescriptors derives the descriptors from the result set's own columns for the Row
		// bean. folder has no setter, yet id and name are still read from their own columns rather
		// than shifted by position.
		List rows = (List) new BeanResultSetProcessor(AttributeDescriptorBuilder.buildDescriptors(rs, Row.class),
			Row.class).processResult(rs);
		assertEquals(1, ((Row) rows.get(0)).id);
		assertEquals("report1", ((Row) rows.get(0)).name);
	}

	@Test
	public void aPlainOrderByExpressionSortsAscending() throws Exception
	{
		con.createStatement().execute("INSERT INTO report_def VALUES (2, 'report2'), (1, 'report1')");

		// The order-by item has no direction. The first row is id 1 even though id 2 was inserted
		// first, which shows that the default sort is ascending.
		SelectQuery query = new SelectQuery();
		query.addFrom(new Table("report_def"));
		OrderByList order = new OrderByList();
		order.add(new DirectExpr("id"));
		query.setOrderBy(order);
		ResultSet rs = con.createStatement().executeQuery(query.toString());
		rs.next();
		assertEquals(1, rs.getInt("id"));
	}

	@Test
	public void failedAndCanceledStatements() throws Exception
	{
		try
		{
			// An error from the database surfaces as WmSqlException.
			new WmSqlUpdate("UPDATE no_such_table SET id = 1").execute(con);
			fail("the update of a missing table ran");
		}
		catch (WmSqlException expected)
		{
		}

		// The cancelable is cancelled before the query starts, so execute throws
		// WmCancellationException instead of handing rows to the processor.
		WmDefaultCancelable cancelable = new WmDefaultCancelable();
		cancelable.cancel();
		try
		{
			new WmSqlQuery("SELECT id FROM report_def", cancelable).execute(con, new WmSqlResultProcessorInt());
			fail("a canceled query ran");
		}
		catch (WmCancellationException expected)
		{
		}
	}
}
