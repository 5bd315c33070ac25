/*
 * Reads context_id from the wmn_context row whose context_use is 'R' and returns it as an int. The
 * static execute runs the query through WmSqlQuery with an integer result handler. The instance
 * query methods store that value and mark it cached so that result() and resultCached() can report
 * it afterwards.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorInt;

import java.io.Serializable;
import java.sql.Connection;

public class GetContextIdForReportingDAO implements DAOInterfaceInt, Serializable {

	int _result;
	boolean _cached = false;
	
	/////////////////////////////////////////////////////////////////////// API
	
	@Override
	public void query(Connection conn) {
		_result = execute(conn);
		_cached = true;
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) {
		_result = execute(conn, canceler);
		_cached = true;
	}
	
	public int result() { return _result; }
	@Override
	public boolean resultCached() { return _cached; }
	
	public static int execute(Connection conn) {
		return execute(conn, WmNullCancelable.singleton());
	}
	
	/////////////////////////////////////////////////////////////////////// Implementation
		
	private static int execute(Connection conn, WmCancelable canceler) {
		if( conn == null ) {
			throw new NullPointerException();
		}
		WmSqlQuery query = new WmSqlQuery(SQL, canceler);
		// The handler is built with 0, and execute returns whatever its result field holds once
		// the query finishes.
		final WmSqlResultProcessorInt handler = new WmSqlResultProcessorInt(0);
		query.execute(conn, handler);
		return handler.result;
	}
	
	private static String SQL = "SELECT context_id FROM wmn_context WHERE context_use = 'R'";
	
}
