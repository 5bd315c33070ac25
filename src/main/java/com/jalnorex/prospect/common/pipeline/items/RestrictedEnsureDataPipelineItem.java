/*
 * Cancels a pipeline when a table has no rows that match a filter within the requested busy-hour
 * period. The constructor builds a count query in which the @startdate and @enddate placeholders
 * stay in the text as given. executeQuery runs the SQL it receives through internalExecute, and it
 * cancels with the "report.nodata" key when the result counts as empty.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Check to see if the query is empty
 */
public class RestrictedEnsureDataPipelineItem extends AbstractSQLPipelineItem
{
	private static final Logger logger = LogHelper.getLogger(RestrictedEnsureDataPipelineItem.class);

	protected String tableName = null;
	
	public RestrictedEnsureDataPipelineItem(String tableName, String filter) 
	{
		// The rownum < 2 condition stops Oracle after at most one matching row, so the count is
		// only ever 0 or 1.
		super("SELECT count(*) FROM " + tableName + " WHERE rownum < 2"
				+ " AND " + filter
				+ " AND ( ( bh_busy_hour BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS')"
				+ " AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')))", "ENSURE DATA");
		
		this.tableName = tableName;
	}
	
	
	
	protected void executeQuery(PipelineContext context, String sql)
			throws LocalizedException
	{
		boolean empty = true;

		try
		{
			Connection connection = context.getConnection();
					
			empty =  internalExecute( connection , sql, WmNullCancelable.singleton());
			logger.info("SQL: "+sql+";  = " + String.valueOf(empty));
			if (logger.isDebugEnabled())
				logger.debug(tableName + (empty ? " empty" : "  not empty"));

		} catch (Exception e)
		{
			// Any other failure here also cancels the pipeline, with the cause wrapped.
			throw new PipelineCancelException(e);
		}


		if (empty)
		{
			throw new PipelineCancelException("report.nodata");
		}
		
	}




	public boolean internalExecute(Connection connection, String sql, WmCancelable cancelable)
	{
		
		PreparedStatement st = null;
		ResultSet rs = null;
		try
		{
			st = connection.prepareStatement(sql);
			rs = st.executeQuery();
			// No row at all is treated as empty.
			if (!rs.next()) {
				return true;
			}
			else 
			{
				return (rs.getInt(1)==0);
			}
		}
		catch (SQLException e)
		{
			logger.info("-- failed.");
			// A failed query is reported as empty, so the caller cancels with report.nodata rather
			// than with the SQL error.
			return true;
		}
		finally 
		{
			WmSqlUtil.close(rs);
			WmSqlUtil.close(st);
		}
	
	}

}
