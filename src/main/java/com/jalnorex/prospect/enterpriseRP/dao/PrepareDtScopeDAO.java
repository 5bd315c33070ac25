/*
 * Writes one WmDateTimeScope as a single row of rg_dtscopedef_tmp. The instance holds the scope so
 * that query can delegate to the static execute, which binds nineteen values in the order of the
 * INSERT column list and wraps any SQLException in a DAOSQLException.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * jdbc dao that stores a date scope definition in rg_dtscopedef_tmp
 */
public class PrepareDtScopeDAO implements DAOInterface {

	private static final Logger _logger = LogHelper
			.getLogger(PrepareDtScopeDAO.class);

	WmDateTimeScope _dtscope;

	/**
	 * Every boolean scope setting is stored as the one-letter string Y or N rather than as a SQL
	 * boolean.
	 */
	private static String Y = "Y";
	private static String N = "N";
	
	/**
	 * The column list and the nineteen placeholders must stay in step with the bind calls in
	 * execute; a new column needs a placeholder and a bind at the same position.
	 */
	static final String SQL = "INSERT INTO rg_dtscopedef_tmp\n"
			+ "   (scopeType, timeUnit, howManyUnits, includeCurrent,\n"
			+ "    sameHoursEachDay, includeHolidays, holidaysOnly,\n"
			+ "    includeWeekends, weekendsOnly, dtPeriod,\n"
			+ "    extendRange, quickRange, " +
			"    sundays, mondays, tuesdays, wednesdays, thursdays, fridays, saturdays)\n"
			+ "VALUES\n" + "   ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	public PrepareDtScopeDAO(WmDateTimeScope dtscope) {
		_dtscope = dtscope;
	}

	public WmDateTimeScope getDtScope() {
		return _dtscope;
	}

	public void setDtScope(WmDateTimeScope dtscope) {
		_dtscope = dtscope;
	}

	public void query(Connection con) throws DAOSQLException {
		execute(con, _dtscope, WmNullCancelable.singleton());
	}

	public void query(Connection con, WmCancelable sqlCancel)
			throws DAOSQLException {
		execute(con, _dtscope, sqlCancel);
	}

	public static void execute(Connection con, WmDateTimeScope dtscope)
			throws DAOSQLException {
		execute(con, dtscope, WmNullCancelable.singleton());
	}

	public static void execute(Connection con, WmDateTimeScope dtscope,
			WmCancelable sqlCancel) throws DAOSQLException {
		PreparedStatementWrapper s = new PreparedStatementWrapper(1);
		try {
			s.setPreparedStatement(con.prepareStatement(SQL));
			s.setComment("-- prepare rg_dtscope_def:\n" + SQL + "\nbind=");

			// bi advances after each bind, so each setter's place fixes its column: scopeType
			// takes 1, dtPeriod 10 and saturdays 19, leaving bi at 20 when binding ends. A null
			// dtscope fails on the first getter with a NullPointerException, which is not wrapped.
			int bi = 1;
			s.setString(bi++, dtscope.getScopeType());
			s.setString(bi++, dtscope.getTimeUnit());
			s.setInt   (bi++, dtscope.getHowManyUnits());
			// For example, includeCurrent true binds Y and false binds N.
			s.setString(bi++, dtscope.getIncludeCurrent() ? Y : N);
			
			s.setString(bi++, dtscope.getSameHoursEachDay() ? Y : N);
			s.setString(bi++, dtscope.getIncludeHolidays()  ? Y : N);
			s.setString(bi++, dtscope.getHolidaysOnly()     ? Y : N);
			
			s.setString(bi++, dtscope.getIncludeWeekends() ? Y : N);
			s.setString(bi++, dtscope.getWeekendsOnly()    ? Y : N);
			
			s.setInt   (bi++, dtscope.getDtPeriod());
			
			s.setString(bi++, dtscope.getExtendRange() ? Y : N);
			s.setString(bi++, dtscope.getQuickRange()  ? Y : N);
			s.setString(bi++, dtscope.getSundays()    ? Y : N);
			s.setString(bi++, dtscope.getMondays()    ? Y : N);
			s.setString(bi++, dtscope.getTuesdays()    ? Y : N);
			s.setString(bi++, dtscope.getWednesdays()    ? Y : N);
			s.setString(bi++, dtscope.getThursdays()    ? Y : N);
			s.setString(bi++, dtscope.getFridays()    ? Y : N);
			s.setString(bi++, dtscope.getSaturdays()    ? Y : N);
			
			_logger.info(s.toString());
			s.executeUpdate();

		} catch (SQLException e) {
			// Failures while preparing, binding or executing all surface as this one checked
			// exception with the key dao.prepare_dtscope.
			throw new DAOSQLException(e, "dao.prepare_dtscope");
		} finally {
			WmSqlUtil.close(s);
		}
	}
}
