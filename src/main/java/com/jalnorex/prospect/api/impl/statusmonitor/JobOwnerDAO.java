/*
 * Reads the distinct names in pm_user and returns them as a list of strings. getJobOwners runs the
 * fixed query once per call and hands the rows to one shared handler, which has no fields and so
 * can serve every call.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JobOwnerDAO {

	private static final String SQL = "select distinct name\n" + "  from pm_user";

	/**
	 * JDBC column indexes start at 1, so this reads the single name column of the select list.
	 */
	static final int USER_NAME = 1;

	private static final ResultHandler resultHandler = new ResultHandler();

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(final ResultSet rs) throws SQLException {
			final List<String> lst = new ArrayList<String>();
			while(rs.next()) {
				final String name = rs.getString(USER_NAME);
				// wasNull must be checked straight after getString, because it refers to the last
				// column read. Rows whose name is SQL NULL are dropped, so the list can be shorter
				// than the row count.
				if (!rs.wasNull()) {
					lst.add(name);
				}
			}
			return lst;
		}
		
	}

	public static List getJobOwners(final Connection conn) {
		final WmSqlQuery q = new WmSqlQuery(SQL);
		return (List)q.execute(conn, resultHandler);
	}
	
}
