/*
 * Records a result view by calling pe_track.result_view on the caller's connection, with the id
 * bound to the @result_id placeholder.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

public class TrackResultViewDAO {

	private static final String SQL =
		"{ call pe_track.result_view(@result_id) }";


	/**
	 * Records a view of the given result.
	 */
	public static final void execute(Connection aConn, int aResultId) {

		WmSqlCall ws = new WmSqlCall(SQL);
		ws.bind("result_id", aResultId);
		ws.execute(aConn);
	}
}
