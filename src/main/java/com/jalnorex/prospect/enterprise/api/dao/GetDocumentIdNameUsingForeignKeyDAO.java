/*
 * Looks up the id and name of one PM_DOCUMENT row from its foreign key and document type id.
 * execute binds both values into a named-parameter query and runs it through a shared handler that
 * turns the first row into a DocumentIdentification.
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
public class GetDocumentIdNameUsingForeignKeyDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DOCUMENT_ID, NAME").append("\n");
		sql.append("FROM PM_DOCUMENT").append("\n");
		sql.append("WHERE DOCUMENT_FK = @document_fk").append("\n");
		sql.append("AND DOCUMENT_TYPE_ID = @document_type_id").append("\n");
		SQL = sql.toString();
	}

	/**
	 * The handler keeps no state, so one instance is shared by every call to execute.
	 */
	private static final ResultHandler _rh = new ResultHandler();

	public static final DocumentIdentification execute(Connection db, int foreignKey, int documentTypeId) {
		WmSqlQuery query = new WmSqlQuery(SQL);

		query.bind("document_fk", foreignKey);
		query.bind("document_type_id",documentTypeId);

		return (DocumentIdentification) query.execute(db, _rh);
	}

	public static class DocumentIdentification {

		private int id;
		private String name;

		public DocumentIdentification(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return this.id;
		}

		public String getName() {
			return this.name;
		}

	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {

			// With no matching row the result is still a DocumentIdentification, holding id 0 and
			// a null name, so callers check those values rather than null; after the first row,
			// further matches are ignored.
			int id = 0;
			String name = null;
			if (rs.next()) {
				id = rs.getInt(1);
				name = rs.getString(2);
			}

			return new DocumentIdentification(id, name);
		}
	}
}
