/*
 * Reads the statistics of the current database session from the v$mystat and v$statname views and
 * returns them as a list of WmApiAttribute name/value pairs, logging how long the read took.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportDBStatsDAO {
	private static final Logger _logger = LogHelper
			.getLogger(ReportDBStatsDAO.class);

	public List fetchReportStats(Connection connection) {
		long dbStartTime = System.currentTimeMillis();

		if (connection == null) {
			throw new IllegalArgumentException(
					"fetchRemoteStats: Null input parameters");
		}

		List reportStats = new ArrayList();

		// Joining on STATISTIC# gives one row per statistic for this connection's own session.
		// Names are upper-cased and values are read as strings.
		String sql = "SELECT UPPER(n.NAME) name, s.VALUE \n  FROM v$mystat s, v$statname n \n WHERE s.STATISTIC# = n.STATISTIC# ";

		PreparedStatementWrapper ps = null;
		ResultSet rs = null;

		try {
			ps = new PreparedStatementWrapper(connection.prepareStatement(sql));

			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				String value = rs.getString(2);
				reportStats.add(new WmApiAttribute(name, value));
			}
		} catch (SQLException e) {
			// A SQLException is logged and not rethrown, so the caller gets the rows read so far,
			// possibly an empty list, but never null.
			WmSqlUtil.logUnexpectedSQLException("fetchRemoteStats: ", e, sql,
					ps, _logger);
		} finally {
			WmSqlUtil.close(ps, rs);
		}

		long dbDelta = System.currentTimeMillis() - dbStartTime;
		_logger.info("fetchRemoteStats: Report stats gathered in " + dbDelta
				+ "ms");

		return reportStats;
	}
}
