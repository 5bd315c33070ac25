/*
 * Fetches the result documents recorded for one remote report task run against a named datasource.
 * The query joins the result-document view to the datasource table to match the datasource by
 * name, and to the user table to get the owner's name. The three-argument execute passes the null
 * cancelable singleton to the four-argument one, which lets a caller supply a WmCancelable. A new
 * ResultHandler is built per call because it copies that call's task id and datasource name into
 * each RemoteReportTaskInfo it creates.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class GetDownloadedRemoteDocumentDAO {

	/**
	 * The column constants below read this SELECT list by position, so adding or reordering a
	 * selected column means renumbering them to match.
	 */
	private static final String SQL = "SELECT r.document_id,\n"
            + "       r.name document_name,\n"
            + "       r.filename,\n"
            + "       r.job_time,\n"
            + "       r.focal_entity_name,\n"
            + "       r.report_id,\n"
            + "       u.name user_name\n"
            + "  FROM pe_report_result_doc_vw r,\n"
            + "       pe_datasource d,\n"
            + "       pm_user u\n"
            + " WHERE r.remote_task_id = @remote_task_id\n"
            + "   AND r.datasource_id = d.datasource_id\n"
            + "   AND d.datasource_name = @datasource_name\n"
            + "   AND r.user_id = u.id";

    // SQL column identification constants.
    private static final int DOC_ID             =  1;
    private static final int DOC_NAME           =  2;
    private static final int FILE_NAME          =  3;
    private static final int JOB_TIME           =  4;
    private static final int FOCAL_ENTITY_NAME  =  5;
    private static final int REPORT_ID          =  6;
    private static final int USER_NAME          =  7;

	/**
	 *
	 * @param sqlConnection used
	 * @param remoteTaskId  the report task id
	 * @param datasourceName the client datasource name where the report was run
	 * @return <code>Set</code> of <code>{@link RemoteReportTaskInfo}</code>'s matching the remoteTaskId id
	 */
	public static final Set execute(Connection sqlConnection,
                                 int remoteTaskId, String datasourceName) {

        return execute(sqlConnection, remoteTaskId, datasourceName, WmNullCancelable.singleton());
	}

    public static final Set execute(Connection sqlConnection,
                                        int remoteTaskId, String datasourceName, WmCancelable cancelable) {

        WmSqlQuery query = new WmSqlQuery(SQL, cancelable);
        query.bind("remote_task_id", remoteTaskId);
        query.bind("datasource_name", datasourceName);

        return (Set)query.execute(sqlConnection, new ResultHandler(remoteTaskId, datasourceName));
    }

	private static final class ResultHandler implements WmSqlResultProcessor {

		int remoteTaskId;
		String datasourceName;

		public ResultHandler(int remoteTaskId, String datasourceName) {
			this.remoteTaskId = remoteTaskId;
			this.datasourceName = datasourceName;
		}

		public Object processResult(ResultSet rs) throws SQLException {

			// Results go into a HashSet, so iteration order does not follow the row order of the
			// query, and no rows gives an empty set rather than null.
			Set result = new HashSet();

			RemoteReportTaskInfo ti;

			while (rs.next()) {
				ti = new RemoteReportTaskInfo(remoteTaskId, datasourceName);
				// getInt returns 0 for SQL NULL, so wasNull is checked straight after the read; a
				// NULL document id leaves the info's document id unset instead of storing 0.
				int docId = rs.getInt(DOC_ID);
				if(!rs.wasNull()) {
					ti.setDocumentId(new Integer(docId));
				}
				ti.setReportName(rs.getString(DOC_NAME));
				ti.setSpoolFileName(rs.getString(FILE_NAME));
				// getTimestamp keeps the time of day of job_time, and a NULL column gives null.
				ti.setJobTime(rs.getTimestamp(JOB_TIME));
				ti.setEntityName(rs.getString(FOCAL_ENTITY_NAME));
				// Same NULL check as the document id: a NULL report_id leaves the report id unset
				// rather than setting it to 0.
				int reportId = rs.getInt(REPORT_ID);
				if(!rs.wasNull()) {
					ti.setReportId(reportId);
				}
				ti.setOwner(rs.getString(USER_NAME));

				result.add(ti);
			}

			return result;
		}
	}
}
