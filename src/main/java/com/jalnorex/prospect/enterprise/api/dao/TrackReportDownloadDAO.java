/*
 * Records a report download by calling pe_track.report_download on the caller's connection, with
 * the id bound to the named @report_id placeholder.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

public class TrackReportDownloadDAO {
	
	private static final String SQL =
		"{ call pe_track.report_download(@report_id) }";


	/**
	 * Records a download of the given report.
	 */
	public static final void execute(Connection aConn, int aReportId) {
		
		WmSqlCall ws = new WmSqlCall(SQL);
		ws.bind("report_id", aReportId);
		ws.execute(aConn);
	}
}
