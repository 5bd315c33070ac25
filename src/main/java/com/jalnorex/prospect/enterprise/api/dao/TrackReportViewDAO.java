/*
 * Records a report view by calling pe_track.report_view on the caller's connection, with the id
 * bound to the named @document_id placeholder.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

public class TrackReportViewDAO {

	private static final String SQL =
		"{ call pe_track.report_view(@document_id) }";


	/**
	 * Records a view of the given report document.
	 */
	public static final void execute(Connection aConn, int aDocumentId) {

		WmSqlCall ws = new WmSqlCall(SQL);
		ws.bind("document_id", aDocumentId);
		ws.execute(aConn);
	}
}
