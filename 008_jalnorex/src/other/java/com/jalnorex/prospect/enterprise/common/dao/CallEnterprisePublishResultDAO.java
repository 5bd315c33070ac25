/*
 * Publishes a local task's results by calling the database function
 * pe_result_manager.publish_local_task with the task id and reading back its integer return. An
 * instance holds the task id, and each query call stores the returned code in _result and sets
 * _cached, so result() is meaningful only after query has run. The static execute overloads work
 * without an instance, and none of them closes the connection.
 */
package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Calls the stored procedure that publishes the results of a local task.
 */
public class CallEnterprisePublishResultDAO implements DAOInterfaceInt, Serializable
{	
	private static final long serialVersionUID = -4679536187802969909L;
	private static final Logger _logger = LogHelper.getLogger(CallEnterprisePrepareReportTablesDAO.class);
	
	/**
	 * Set only by query and never cleared; a later query overwrites _result.
	 */
	boolean _cached;
	int _result;
	int _taskId;
	
	public CallEnterprisePublishResultDAO( int taskId)
	{
		super();
		_taskId = taskId;
	}
		
	public int getTaskId()
	{
		return _taskId;
	}
	
	protected void setTaskId( int id)
	{
		_taskId = id;
	}

	public void query(Connection conxn) {
		this._result 	 = execute( conxn, _taskId);
		_cached = true;
	}

	public void query(Connection conxn, WmCancelable wmc) {
		_result = execute( conxn, _taskId, wmc);
		_cached = true;	
	}

	public int result()
	{
		return _result;
	}
	public boolean resultCached() {
		return _cached;
	}

	static String SQL = "{ ? = call pe_result_manager.publish_local_task(?) }";
	
	public static int execute( Connection connection, int taskId) {
		return execute( connection, taskId, WmNullCancelable.singleton());
	}
	
	public static int execute( Connection connection, int taskId, WmCancelable cancelable)
	{
		// -1 is what comes back both for a negative task id, which skips the database entirely,
		// and when the call throws SQLException.
		int result = -1;
		
		if (taskId < 0) {
			return result;
		}
		
	    CallableStatement ps = null;
	    ResultSet rs = null;
	    
	    try
        {
			ps = connection.prepareCall(SQL);
			// Parameter 1 is the function's return value (the "? =" slot), and parameter 2 is its
			// task id argument.
			ps.registerOutParameter(1, Types.INTEGER); 
			
			ps.setInt(2, taskId);

		    ps.execute();
			 
		    // The out parameter can only be read after execute; if the function returns 3, this
		    // method returns 3.
		    result = ps.getInt(1);		    
        }
        catch (SQLException ex)
        {
          // DO NOTHING
        }
		finally
		{
	      // Closes the statement on every path, including after an SQLException.
	      WmSqlUtil.closeObjects( ps, rs);
		}	
		return result;
	}
	

}
