/*
 * Each test opens an in-memory H2 database in Oracle mode with auto-commit off. It seeds
 * xr_dtscope_tmp with two timestamps and an empty report_tmp, and commits that setup. Tests append
 * items to a PipelineSequenceQueue built on a PipelineContext over the connection, then call
 * complete(). They check the context, the rows written to report_tmp, or an item's own result.
 * After each test every object is dropped.
 */
package com.jalnorex.prospect.common.pipeline;

import static org.junit.Assert.assertEquals;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.items.EnsureDataPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.trending.GetTooLittleDataInstancesPipelineItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A report pipeline runs its items in turn against one connection (H2): the date range read from
 * xr_dtscope_tmp is substituted into the next item's SQL; a restart request rolls back and reruns.
 */
public class PipelineSequenceQueueTest
{
	private Connection con;

	@Before
	public void open() throws SQLException
	{
		con = DriverManager.getConnection("jdbc:h2:mem:pipeline;MODE=Oracle");
		// Auto-commit is off so that a restart's rollback can undo the items' inserts. The commit
		// at the end of open() keeps the setup rows safe from that rollback.
		con.setAutoCommit(false);
		Statement st = con.createStatement();
		st.execute("CREATE TABLE xr_dtscope_tmp (tstamp TIMESTAMP)");
		st.execute("INSERT INTO xr_dtscope_tmp VALUES (TIMESTAMP '2024-03-01 00:00:00')");
		st.execute("INSERT INTO xr_dtscope_tmp VALUES (TIMESTAMP '2024-03-02 00:00:00')");
		st.execute("CREATE TABLE report_tmp (tstamp TIMESTAMP)");
		con.commit();
	}

	@After
	public void close() throws SQLException
	{
		con.createStatement().execute("DROP ALL OBJECTS");
		con.close();
	}

	/**
	 * Counts in the same uncommitted transaction, so it sees the rows the items inserted.
	 */
	private int count() throws SQLException
	{
		ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM report_tmp");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void runsTheItemsInTurn() throws Exception
	{
		PipelineContext ctx = new PipelineContext(con);
		PipelineSequenceQueue seq = new PipelineSequenceQueue(ctx);
		seq.start();
		seq.append(new SetTimestampsItem());
		// The range 2024-03-01 to 2024-03-02 is substituted: `>` start excludes the first row and
		// `<=` end keeps the second, so report_tmp gets 1 row.
		seq.append(new UpdateSQLPipelineItem("INSERT INTO report_tmp SELECT tstamp FROM xr_dtscope_tmp"
				+ " WHERE tstamp > TIMESTAMP '@startdate' AND tstamp <= TIMESTAMP '@enddate'"));
		seq.append(new EnsureDataPipelineItem("report_tmp"));
		seq.complete();

		// The context's row count is 2, as many as xr_dtscope_tmp holds, while report_tmp holds 1.
		assertEquals(2, ctx.getRowCount());
		assertEquals(new Date(Timestamp.valueOf("2024-03-01 00:00:00").getTime()), ctx.getDateRange().first());
		assertEquals(1, count());
	}

	@Test
	public void aRestartRollsBackAndRunsTheSequenceAgain() throws Exception
	{
		PipelineContext ctx = new PipelineContext(con);
		PipelineSequenceQueue seq = new PipelineSequenceQueue(ctx);
		seq.append(new UpdateSQLPipelineItem("INSERT INTO report_tmp SELECT tstamp FROM xr_dtscope_tmp"));
		// The field `runs` belongs to this one item instance, so only the first evaluate throws a
		// restart and the rerun passes.
		seq.append(new PipelineItem() {
			int runs;
			public void evaluate(PipelineContext context) throws LocalizedException
			{
				if (runs++ == 0)
					throw new PipelineRestartException();
			}
		});
		seq.complete();

		// The first pass inserts 2 rows, the restart rolls them back and the second pass inserts 2
		// again. Without the rollback the count would be 4.
		assertEquals(2, count());
	}

	@Test
	public void theForecastFindsTheInstancesWithTooLittleData() throws Exception
	{
		Statement st = con.createStatement();
		st.execute("CREATE TABLE rg_regression_data_tmp (fullkey VARCHAR(30))");
		st.execute("INSERT INTO rg_regression_data_tmp VALUES ('cell-1'), ('cell-1'), ('cell-1'), ('cell-2')");
		// With a threshold of 2, cell-1 (three rows) passes and cell-2 (one row) is reported.
		GetTooLittleDataInstancesPipelineItem item = new GetTooLittleDataInstancesPipelineItem(2);
		PipelineSequenceQueue seq = new PipelineSequenceQueue(new PipelineContext(con));
		seq.append(item);
		seq.complete();

		assertEquals(Arrays.asList("cell-2"), item.getInvalidFullkeys());
	}
}
