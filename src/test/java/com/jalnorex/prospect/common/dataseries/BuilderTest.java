/*
 * Checks that a Builder collects query rows into a RowDataset, one list per row with values in the
 * order the columns were declared. The builder is fed either by a pipeline item that runs
 * substituted SQL or by populate on a ready ResultSet. Columns are declared before any data
 * arrives. A column without setType keeps the Java type that the JDBC value arrives as: Integer
 * for calls, BigDecimal for a NUMBER with a scale.
 */
package com.jalnorex.prospect.common.dataseries;

import static org.junit.Assert.assertEquals;

import com.jalnorex.common.util.sql.ResultSetTypeProcessor;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceDirect;
import com.jalnorex.prospect.common.pipeline.items.DataseriesSQLPipelineItem;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The data-series builder fills a row dataset from a report query (H2), one column per builder
 * column, each value of the column's type.
 */
public class BuilderTest
{
	@Test
	public void fillsADatasetFromAReportQuery() throws Exception
	{
		Connection con = DriverManager.getConnection("jdbc:h2:mem:dataseries;MODE=Oracle");
		Statement st = con.createStatement();
		st.execute("CREATE TABLE rpt (tstamp TIMESTAMP, calls INTEGER, cell VARCHAR(16))");
		st.execute("INSERT INTO rpt VALUES (TIMESTAMP '2024-03-01 10:00:00', 7, 'A1')");
		st.execute("INSERT INTO rpt VALUES (TIMESTAMP '2024-03-01 11:00:00', 9, 'B2')");

		Builder builder = new Builder(RowDataset.class, new ResultSetTypeProcessor());
		// Declaring the timestamp column as java.util.Date makes it come back as a Date for the
		// same instant, not as a Timestamp.
		builder.addColumn("tstamp").setType(Date.class);
		builder.addColumn("calls");
		builder.addColumn("cell");
		// The anonymous subclass's initialiser registers the @min substitution before the item is
		// appended. Appending to the direct sequence runs it, so the dataset is filled by the time
		// the connection closes. A minimum of 0 keeps both rows, with calls of 7 and 9.
		new PipelineSequenceDirect(new PipelineContext(con)).append(
				new DataseriesSQLPipelineItem("SELECT * FROM rpt WHERE calls > @min ORDER BY tstamp", builder) {
					{ addSubstitution("@min", "0"); }
				});
		con.close();

		Dataset ds = builder.getDataset();
		assertEquals(Arrays.asList("tstamp", "calls", "cell"), ds.getColumnNames());
		// Index 1 is the second row in tstamp order, the 11:00 row.
		List second = (List) ds.getSeriesData().get(1);
		assertEquals(new Date(Timestamp.valueOf("2024-03-01 11:00:00").getTime()), second.get(0));
		assertEquals(Integer.valueOf(9), second.get(1));
		assertEquals("B2", second.get(2));
	}

	@Test
	public void keepsTheFractionOfANumericColumn() throws Exception
	{
		Connection con = DriverManager.getConnection("jdbc:h2:mem:dataseries;MODE=Oracle");
		Builder builder = new Builder(RowDataset.class, new ResultSetTypeProcessor());
		builder.addColumn("rate");
		builder.populate(con.createStatement().executeQuery("SELECT CAST(2.75 AS NUMBER(10,2)) rate"));
		con.close();

		// NUMBER(10,2) comes back as the BigDecimal 2.75, with its fraction, not rounded to a
		// whole number.
		assertEquals(new BigDecimal("2.75"), ((List) builder.getDataset().getSeriesData().get(0)).get(0));
	}
}
