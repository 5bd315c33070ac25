/*
 * Reads the descriptions of a fixed set of job_type ids and returns them as a string array.
 * getJobTypes runs the constant query and passes the rows to a shared handler with no fields,
 * which collects each description.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JobTypesDAO {

	/**
	 * No ORDER BY is given, so the order of the descriptions is whatever the database returns, not
	 * the order of the ids.
	 */
	private static final String SQL = "SELECT jt.description \n" +
	 							"  FROM job_type jt \n" +
							    " WHERE jt.id IN (1, 10, 40, 2, 3)\n";

	static final int JOB_TYPE = 1;

	private static final ResultHandler resultHandler = new ResultHandler();

	private static final class ResultHandler implements WmSqlResultProcessor {		
		public Object processResult(final ResultSet rs) throws SQLException {
			final List<String> lst = new ArrayList<String>();
			
			while(rs.next()) {
				final String jobType = rs.getString(JOB_TYPE);
				// Null and empty descriptions are skipped, so fewer strings than ids can come
				// back.
				if (jobType != null && jobType.length() > 0)
					lst.add(jobType);
			}
			return lst;
		}
	}
	
	public static String[] getJobTypes(final Connection conn) {
		final WmSqlQuery q = new WmSqlQuery(SQL);
		final List lst = (List)q.execute(conn, resultHandler);
		// No rows gives a zero-length array here, unlike JobStatusDAO.findStatus, which returns
		// null.
		return (String[])lst.toArray(new String[lst.size()]);
	}

}
