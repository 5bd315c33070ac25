package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Get the job time of the job that an active task belongs to.
 */
public class GetJobTimeForTaskDAO implements DAOInterface
{
	// task id
	int _taskId;

	// result
	Timestamp _result;

	/**
	 * Uses a JDBC positional placeholder, bound below with setInt, unlike the named binds in the
	 * other DAOs.
	 */
	static final String SQL =
		"SELECT job.job_time \n" +
		"FROM active_task task, active_job job \n" +
		"WHERE task.job_id = job.job_id \n" +
		"  AND task.task_id = ?";
	
	/**
	 * Default constructor
	 */
	public GetJobTimeForTaskDAO()
	{
	}
	
	/**
	 * Constructor
	 */
	public GetJobTimeForTaskDAO( int taskId )
	{
		setTaskId( taskId );
	}

	public int getTaskId() { return _taskId; }
	
	public void setTaskId( int taskId ) { _taskId = taskId; }
	
	public Timestamp result() { return _result; }
	
	public void query( Connection con )
	throws DAOException
	{
		// This DAO keeps no cached flag, so every query call runs the statement again.
		_result = execute( con, _taskId, WmNullCancelable.singleton() );
	}
	
	public void query( Connection con, WmCancelable cancelable )
	throws DAOException
	{
		_result = execute( con, _taskId, cancelable );
	}
	
	/**
	 * Execute the DAO
	 * 
	 * @param con - connection to use
	 * @param taskId - the task to get the time for
	 * @return the job time, or null if not found or on error
	 */
	public static Timestamp execute( Connection con, int taskId )
	{
		return GetJobTimeForTaskDAO.execute( con, taskId, WmNullCancelable.singleton() );
	}
	
	public static Timestamp execute( Connection con, int taskId, WmCancelable cancelable )
	{
		if( con == null )
			throw new NullPointerException();

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			// Create the statement and add the values to be bound
			ps = con.prepareStatement( SQL );
			ps.setInt(1, taskId);
	
			//	 Execute the statement
			rs = ps.executeQuery();

			// Return the result
			if (rs.next())
				return rs.getTimestamp(1);
		}
		catch (SQLException e)
		{
			// Any SQL error is swallowed and reported as null, the same as a task with no row.
			return null;
		}
		finally
		{
			// close out the statement and result set 
			WmSqlUtil.close( ps, rs );
		}

		// Reached when no row matches the task id.
		return null;
	}
	
}
