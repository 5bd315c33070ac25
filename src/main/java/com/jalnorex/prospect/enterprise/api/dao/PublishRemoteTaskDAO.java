/*
 * Publishes a remote report task as a document through the stored function
 * pe_result_manager.publish_remote_task, which returns the new document id. execute copies the
 * fields of a RemoteReportTaskInfo into named binds, binding typed SQL NULLs for absent optional
 * values. A shared handler reads the function result, which is written back into the info object
 * as its document id and also returned.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class PublishRemoteTaskDAO {
	private static final String PROC_CALL_SQL = "{ @doc_id = call pe_result_manager.publish_remote_task(\n"
	+ "        @datasource_name,\n"
	+ "        @remote_task_id,\n"
	+ "        @remote_focal_entity_name,\n"
	+ "        @remote_job_time,\n"
	+ "        @remote_report_name,\n"
	+ "        @remote_report_id,\n"
	+ "        @remote_scenario_name,\n"
	+ "        @spool_file_name,\n"
	+ "        @web_auto_organize,\n"
	+ "        @web_auto_organize_folder_id,\n"
	+ "        @remote_result_size, \n"
	+ "        @data_start, \n"
	+ "        @data_end, \n"
	+ "        @owner, \n"
	+ "        @row_count) }";

	private final static WmSqlCallResultProcessor resultHandler = new CallResultHandler();

	public final static int execute(final Connection con,
									final RemoteReportTaskInfo info) {
		final WmSqlCall call = new WmSqlCall(PROC_CALL_SQL);
		// doc_id must be registered as an INTEGER out parameter before execute so the handler can
		// read it.
		call.registerOutParameter("doc_id", Types.INTEGER);

		call.bind("datasource_name", info.getRemoteDataSourceName());
		call.bind("remote_task_id", info.getTaskId());
		final String entityName = info.getEntityName();
		if (entityName != null)
			call.bind("remote_focal_entity_name", entityName);
		else
			call.bindNull("remote_focal_entity_name", Types.VARCHAR);
		call.bind("remote_job_time", info.getJobTime());
		call.bind("remote_report_name", info.getReportName());
		call.bind("remote_report_id", info.getReportId());
		call.bind("remote_scenario_name", info.getScenarioName());
		call.bind("spool_file_name", info.getSpoolFileName());
		call.bind("web_auto_organize", info.getWebAutoOrganize());
		// The size is read from the spool file on the local file system at publish time.
		// File.length returns 0 for a file that does not exist, so a missing spool file is
		// published with size 0 instead of raising an error.
		final long resultSize = new File(info.getSpoolFileName()).length();
		call.bind("remote_result_size", resultSize);
		call.bind("row_count", info.getRowCount());
		final Integer folderId = info.getWebAutoOrganizeFolderId();
		if (folderId != null)
			call.bind("web_auto_organize_folder_id", folderId);
		else
			call.bindNull("web_auto_organize_folder_id", Types.INTEGER);
		if (info.getDataStart() != null)
			call.bind("data_start", info.getDataStart());
		else
			call.bindNull("data_start", Types.TIMESTAMP);
		if (info.getDataEnd() != null)
			call.bind("data_end", info.getDataEnd());
		else
			call.bindNull("data_end", Types.TIMESTAMP);
		// An empty owner string is treated like a missing owner and bound as SQL NULL.
		if ((info.getRemoteOwner() != null) && (info.getRemoteOwner().length() > 0))
			call.bind("owner", info.getRemoteOwner());
		else
			call.bindNull("owner", Types.VARCHAR);

		// The handler always returns an Integer. JDBC getInt reads an SQL NULL as 0, so a NULL
		// result becomes document id 0.
		final Integer docId = (Integer)call.execute(con, resultHandler);
		info.setDocumentId(docId.intValue());
		return docId.intValue();
	}

	private final static class CallResultHandler implements WmSqlCallResultProcessor {
		public Object processCallResults(final CallableStatement call) throws SQLException {
			// Index 1 is the leading out placeholder that holds the function's return value.
			return new Integer(call.getInt(1));
		}
	}
}
