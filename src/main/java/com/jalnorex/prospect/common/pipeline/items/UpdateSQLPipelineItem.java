/*
 * Executes one data-changing SQL statement as a pipeline step. It logs the text before execution
 * and the affected-row count after, under a tag that defaults to "UPDATE". During execution the
 * statement is registered with the context's cancelable, and failures are logged and passed to
 * handleSQLException. The finally block unregisters the statement and closes it.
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

public class UpdateSQLPipelineItem extends AbstractSQLPipelineItem
{
	private static final Logger _logger = LogHelper.getLogger(UpdateSQLPipelineItem.class);
	
	/**
	 * @param sql
	 */
	public UpdateSQLPipelineItem(String sql)
	{
		super(sql, "UPDATE");
	}

	/**
	 * @param sql
	 * @param tag The tag the SQL is logged under
	 */
	public UpdateSQLPipelineItem(String sql, String tag)
	{
		super(sql, tag);
	}
	
	protected void executeQuery(PipelineContext context, String sql) throws LocalizedException
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = context.getConnection().createStatement();
			context.getCancelable().setStatement(this, stmt);
			_logger.info("-- " + _tag + ":\n" + sql);
			// Under JDBC, executeUpdate returns the affected-row count for DML and 0 for
			// statements that return nothing, such as DDL.
			int rows = stmt.executeUpdate(sql);
			_logger.info("-- " + _tag + ": rows affected = " + rows);
		}
		catch(SQLException e)
		{
			_logger.warn("SQL Execution failed.", e);
			handleSQLException(e);
		}
		finally
		{
			context.getCancelable().clearStatement(this);
			WmSqlUtil.close(stmt, rs);
		}
	}

}
