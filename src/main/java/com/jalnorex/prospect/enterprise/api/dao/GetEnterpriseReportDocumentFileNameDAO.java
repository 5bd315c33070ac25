/*
 * Maps a document id to the filename of the file behind the report result that the document points
 * to, following document to report result to file. Returns the first row's filename, or null when
 * the document, its result or its file row is missing.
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
public class GetEnterpriseReportDocumentFileNameDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT f.filename").append("\n");
		sql.append("  FROM pm_file f,").append("\n");
		sql.append("       pm_document d,").append("\n");
		sql.append("       pe_report_result r").append("\n");
		sql.append(" WHERE d.document_id = @document_id").append("\n");
		// The document's foreign key is joined here as a report result id, so a document whose key
		// points at no report result returns null.
		sql.append("   AND d.document_fk = r.report_result_id").append("\n");
		sql.append("   AND r.file_id = f.file_id");

		SQL = sql.toString();
	}

	/**
	 * One stateless handler instance is shared by every call.
	 */
	private static final ResultHandler _rh = new ResultHandler();

	public static final String execute(Connection db, int documentId) {

		WmSqlQuery query = new WmSqlQuery(SQL);
		query.bind("document_id", documentId);
		return (String) query.execute(db, _rh);
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {

			String fileName = null;

			if (rs.next()) {
				fileName = rs.getString(1);
			}

			return fileName;
		}
	}
}
