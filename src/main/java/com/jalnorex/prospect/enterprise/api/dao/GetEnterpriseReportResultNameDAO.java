/*
 * Returns the name of the document of type 'Report Result' attached to a task's report result,
 * found by joining documents, document types and report results. Returns the first matching name,
 * or null when none exists.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @see WmSqlQuery
 */
public class GetEnterpriseReportResultNameDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT d.name").append("\n");
		sql.append("  FROM pm_document d,").append("\n");
		sql.append("       pm_document_type t,").append("\n");
		sql.append("       pe_report_result r").append("\n");
		sql.append(" WHERE d.document_fk = r.report_result_id").append("\n");
		sql.append("   AND d.document_type_id = t.document_type_id").append("\n");
		// Documents of any other type on the same result are excluded, and the literal must match
		// the stored type name exactly, case included.
		sql.append("   AND t.document_type_name = 'Report Result'").append("\n");
		sql.append("   AND r.task_id = @task_id");

		SQL = sql.toString();
	}

	private static final ResultHandler _rh = new ResultHandler();

	public static final String execute(Connection db, int taskId) {

		WmSqlQuery query = new WmSqlQuery(SQL);
		query.bind("task_id", taskId);
		return (String) query.execute(db, _rh);
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {

            // Only the first row is read, so if a task has several report results, which name
            // comes back depends on the database's row order.
            return (rs.next()) ? rs.getString(1) : null;
		}
	}
}
