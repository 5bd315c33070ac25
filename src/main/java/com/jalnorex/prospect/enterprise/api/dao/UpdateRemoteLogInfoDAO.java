/*
 * Records a log or temporary file name against a file id through one of two stored procedures,
 * chosen by a flag.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;

import java.sql.Connection;

public class UpdateRemoteLogInfoDAO {
	private static final String SQL_LOG = 
		"{ call pe_result_manager.create_remote_log_file(@file_id, @log_file_name) }";
	private static final String SQL_TMP = 
		"{ call pe_result_manager.create_remote_temp_file(@file_id, @log_file_name) }";
	public static final void execute(Connection con
			, String fileId, String logFileName, boolean isLog) {
		// isLog true picks create_remote_log_file and false picks create_remote_temp_file; both
		// take the same parameter names, so the name binds to log_file_name either way.
		WmSqlCall call = new WmSqlCall(
				isLog ? SQL_LOG : SQL_TMP); 
		call.bind("file_id", fileId);
		call.bind("log_file_name", logFileName);
		call.execute(con, null);
	}
}
