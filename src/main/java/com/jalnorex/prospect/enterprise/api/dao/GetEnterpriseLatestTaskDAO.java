/*
 * Takes a document id and returns the id of the document of the same type that is attached to the
 * newest report result for the same datasource and report. The single query does all the work, and
 * the handler reads only the first row it returns.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @see com.jalnorex.common.util.sql.WmSqlQuery
 */
public class GetEnterpriseLatestTaskDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT d.document_id FROM").append("\n");
		// The inner query starts from the given document, finds its report result a, then every
		// result b with the same datasource and report, ranking those newest job_time first; if
		// the report ran at 09:00 and 10:00, the 10:00 result gets rank 1.
		sql.append(" (SELECT b.report_result_id, d.document_type_id,").append("\n");
		sql.append("  RANK () OVER ").append("\n");
		sql.append(" (PARTITION BY b.datasource_id, b.report_id ORDER BY b.job_time DESC) rnk").append("\n");
		sql.append(" FROM pm_document d,").append("\n");
		sql.append(" pe_report_result a,").append("\n");
		sql.append(" pe_report_result b").append("\n");
		sql.append(" WHERE d.document_id = @document_id").append("\n");
		sql.append(" AND a.report_result_id = d.document_fk").append("\n");
		sql.append(" AND b.datasource_id = a.datasource_id").append("\n");
		sql.append(" AND b.report_id = a.report_id").append("\n");
		sql.append(" ) result,").append("\n");
		sql.append(" pm_document d").append("\n");
		// RANK gives equal job_times the same rank, so two results tied for newest both pass this
		// filter and the handler takes whichever row arrives first.
		sql.append(" WHERE result.rnk = 1").append("\n");
		sql.append(" AND d.document_fk = result.report_result_id").append("\n");
		sql.append(" AND d.document_type_id = result.document_type_id");

		SQL = sql.toString();
	}


	static final int DOCUMENT_ID = 1;

	private static final ResultHandler _rh = new ResultHandler();

	public static Integer execute(Connection db, int documentIdentifier) {

		WmSqlQuery query = new WmSqlQuery(SQL);

		query.bind("document_id", documentIdentifier);

		return (Integer)query.execute(db, _rh);
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {

			// With no row the result is 0 rather than null, so callers test for 0.
			int id = 0;
			if(rs.next()) {
				id = rs.getInt(DOCUMENT_ID);
			}

			return new Integer(id);
		}
	}
}
