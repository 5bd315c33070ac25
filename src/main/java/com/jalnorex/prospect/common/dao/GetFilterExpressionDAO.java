/*
 * Fetches the filter expression, rendered by pe_exp.asString, of the report spec that rg_tasklist
 * links to a given task. An instance holds the task id, and its query methods call the static
 * lookup, store the string and mark it cached. The lookup binds the id to the @task_id placeholder
 * through WmSqlQuery and reads a single string through WmSqlResultProcessorString.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorString;

import java.io.Serializable;
import java.sql.Connection;

public class GetFilterExpressionDAO implements DAOInterfaceString, Serializable {

	String _result;
	boolean _cached = false;
	int _taskId;
	
	public GetFilterExpressionDAO(int taskId) {
		_taskId = taskId;
	}
	
	public int getTaskId() { return _taskId; }
	/**
	 * Protected, so only subclasses and classes in this package can change the task id after
	 * construction.
	 */
	protected void setTaskId(int taskId) { _taskId = taskId; }
	
	/////////////////////////////////////////////////////////////////////// API
	
	@Override
	public void query(Connection conn) {
		_result = execute(conn, _taskId);
		_cached = true;
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) {
		_result = execute(conn, _taskId, canceler);
		_cached = true;
	}
	
	@Override
	public String result() { return _result; }
	@Override
	public boolean resultCached() { return _cached; }
	
	public static String execute(Connection conn, int taskId) {
		return execute(conn, taskId, WmNullCancelable.singleton());
	}
	
	/////////////////////////////////////////////////////////////////////// Implementation
		
	private static String execute(Connection conn, int taskId, WmCancelable canceler) {
		if( conn == null ) {
			throw new NullPointerException();
		}
		WmSqlQuery query = new WmSqlQuery(SQL, canceler);
		query.bind("task_id", taskId);
		final WmSqlResultProcessorString handler = new WmSqlResultProcessorString();
		query.execute(conn, handler);
		// A null handler result is replaced by the empty string, so execute never returns null.
		return handler.result == null ? "" : handler.result;
	}
	
	static String SQL = 
		"SELECT pe_exp.asString(filter_expression_id, 'ed') "+
		"  FROM pe_reportspec rs, rg_tasklist t "+
		" WHERE rs.reportspec_id = t.pe_reportspecid "+
		"   AND t.task_id = @task_id"; 
	
}
