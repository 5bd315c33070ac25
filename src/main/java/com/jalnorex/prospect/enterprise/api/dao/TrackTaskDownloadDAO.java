/*
 * Records a task download by calling pe_track.task_download on the caller's connection, with the
 * id bound to the @task_id placeholder.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

public class TrackTaskDownloadDAO {
	
	private static final String SQL =
		"{ call pe_track.task_download(@task_id) }";


	/**
	 * Records a download of the given task.
	 */
	public static final void execute(Connection aConn, int aTaskId) {
		
		WmSqlCall ws = new WmSqlCall(SQL);
		ws.bind("task_id", aTaskId);
		ws.execute(aConn);
	}
}
