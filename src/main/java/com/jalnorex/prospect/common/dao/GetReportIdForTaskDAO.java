package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Get the scheduled report id of an active task
 *
 */
public class GetReportIdForTaskDAO implements DAOInterfaceInt, Serializable
{
	// logging support
	private static final Logger _logger = LogHelper.getLogger( GetReportIdForTaskDAO.class );
	
	/**
	 * DAO attributes
	 */
	int _taskId;

	/**
	 * DAO results
	 */
	int _result;

	// caching support
	boolean _cached;
	
	/**
	 * Locally stored SQL for app to execute
	 */
	static String SQL = 
			"SELECT sched_task_fk FROM active_task WHERE task_id = ?";

	/**
	 * Constructor - required attributes
	 */
	public GetReportIdForTaskDAO( int taskId )
	{ 
		_taskId = taskId;
	}

	/**
	 * Get the arguments
	 */
	public int getTaskId() { return _taskId; }

	protected void setTaskId( int taskId ) { _taskId = taskId; }

	/**
	 * DAO interface support
	 */
	public void query( Connection con )
	{ 
		// The cached flag is set only after execute returns.
		_result = execute( con, _taskId ); 
		_cached = true;
	}

	public void query( Connection con, WmCancelable cancelable )
	{ 
		_result = execute( con, _taskId, cancelable ); 
		_cached = true;
	}

	public int result() { return _result; }

	public boolean resultCached() { return _cached; }

	/**
	 * Query the scheduled report id of a task; -1 if not found or on error
	 */
	public static int execute( Connection con, int taskId )
	{
		return execute( con, taskId, WmNullCancelable.singleton() );
	}

	public static int execute( Connection con, int taskId, WmCancelable cancelable )
	{
		int result = -1;

		// Negative task ids return -1 without touching the database, so no connection is needed in
		// that case.
		if (taskId < 0) 
			return result;

		PreparedStatement psGetCatIds = null;
		ResultSet rsIds = null;

		try
		{
			psGetCatIds = con.prepareStatement( SQL );
			psGetCatIds.setInt( 1, taskId );
			rsIds = psGetCatIds.executeQuery() ;

			if( rsIds.next() ) {
				result = rsIds.getInt( 1 );
				// A null sched_task_fk would read as 0 from getInt, so wasNull maps it to -1 to
				// match "not found".
				if( rsIds.wasNull() )
					result = -1;
			}	
		}
		catch (SQLException e)
		{
			// SQL errors are swallowed and reported as -1, which looks the same as no matching
			// task.
			return result;
		}
		finally
		{
			WmSqlUtil.closeObjects( psGetCatIds, rsIds );
		}
		
		return result;
	}
}
