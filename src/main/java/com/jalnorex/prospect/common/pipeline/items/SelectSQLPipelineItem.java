/*
 * Runs one SQL query as a pipeline step and passes its ResultSet to processResultSet. That method
 * does nothing here, and subclasses such as LogSelectSQLPipelineItem override it. executeQuery
 * registers the statement with the context's cancelable under this item while it runs. Its finally
 * block unregisters the statement and closes both statement and result set.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class SelectSQLPipelineItem extends AbstractSQLPipelineItem
{
	private static final Logger _logger = LogHelper.getLogger(SelectSQLPipelineItem.class);
	
	/**
	 * @param sql
	 */
	public SelectSQLPipelineItem(String sql)
	{
		super(sql, "SQL");
	}

	/**
	 * Clients override to process the result set.  Must not close the ResultSet.
	 * @param resultset The result set.
	 */
	public void processResultSet(PipelineContext context, ResultSet resultset)
		throws LocalizedException
	{}
	
	protected void executeQuery(PipelineContext context, String sql) throws LocalizedException
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = context.getConnection().createStatement();
			context.getCancelable().setStatement(this, stmt);
			_logger.info("-- " + _tag + ":\n" + sql);
			rs = stmt.executeQuery(sql);
			processResultSet(context, rs);
		}
		catch(SQLException e)
		{
			_logger.warn("Report execution failed", e);
			// The failure is logged at warn before handleSQLException decides what happens next.
			handleSQLException(e);
		}
		finally
		{
			// Clearing runs on success and failure alike, so the cancelable does not keep a
			// statement that is about to be closed.
			context.getCancelable().clearStatement(this);
			WmSqlUtil.close(stmt, rs);
		}
	}
}
