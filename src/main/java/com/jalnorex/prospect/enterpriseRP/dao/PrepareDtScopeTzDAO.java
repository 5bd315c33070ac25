/*
 * Writes one WmDateTimeScope plus a time zone region as a single row of rg_dtscopedef_tmp, binding
 * the same nineteen scope values as PrepareDtScopeDAO and the region as a twentieth. Instances
 * hold the scope and region, set through the constructor or the setters. query passes both to the
 * static execute, which prepares, binds, runs and closes the statement and turns a SQLException
 * into a DAOSQLException.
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

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * jdbc dao that stores a date scope definition in rg_dtscopedef_tmp. Like the similar
 * PrepareDtScopeDAO class, but it also stores a time zone region.
 */
public class PrepareDtScopeTzDAO implements DAOInterface, Serializable {

    private static final Logger _logger = LogHelper.getLogger(PrepareDtScopeTzDAO.class);

    WmDateTimeScope _dtscope;
    String _tzRegion;

    private static String Y = "Y";
    private static String N = "N";

    /**
     * Twenty columns and twenty placeholders; tzregion is last, so its bind must stay the final
     * call in execute.
     */
    static final String SQL = "INSERT INTO rg_dtscopedef_tmp\n"
    + "   (scopeType, timeUnit, howManyUnits, includeCurrent,\n"
    + "    sameHoursEachDay, includeHolidays, holidaysOnly,\n"
    + "    includeWeekends, weekendsOnly, dtPeriod,\n"
    + "    extendRange, quickRange, "
    + "    sundays, mondays, tuesdays, wednesdays, thursdays, fridays, saturdays,tzregion)\n"
    + "VALUES\n" + "   ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Leaves scope and region null, so setDtScope must be called before query; otherwise execute
     * fails on the first scope getter with a NullPointerException, which is not wrapped.
     */
    public PrepareDtScopeTzDAO() {
    }

    /**
     * Sets both fields through the setters, so the scope and region given here are what query
     * later binds.
     */
    public PrepareDtScopeTzDAO(WmDateTimeScope dtscope, String tzRegion) {
        setDtScope(dtscope);
        setTzRegion(tzRegion);
    }

    public WmDateTimeScope getDtScope() {
        return _dtscope;
    }

    public void setDtScope(WmDateTimeScope dtscope) {
        _dtscope = dtscope;
    }

    public String getTzRegion() {
        return _tzRegion;
    }

    public void setTzRegion(String tzregion) {
        _tzRegion = tzregion;
    }

    public void query(Connection con) throws DAOSQLException {
        execute(con, _dtscope, _tzRegion, WmNullCancelable.singleton());
    }

    public void query(Connection con, WmCancelable sqlCancel) throws DAOSQLException {
        execute(con, _dtscope, _tzRegion, sqlCancel);
    }

    public static void execute(Connection con, WmDateTimeScope dtscope,
      String tz) throws DAOSQLException {
        execute(con, dtscope, tz, WmNullCancelable.singleton());
    }

    public static void execute(Connection con, WmDateTimeScope dtscope,
      String tz, WmCancelable sqlCancel) throws DAOSQLException {
        PreparedStatementWrapper s = new PreparedStatementWrapper(1);
        try {
            s.setPreparedStatement(con.prepareStatement(SQL));
            s.setComment("-- prepare rg_dtscope_def:\n" + SQL + "\nbind=");

            // Each bind uses bi and then increments it, so the order of the calls below is the
            // column order: scopeType is 1, howManyUnits 3, dtPeriod 10, saturdays 19 and the
            // region 20.
            int bi = 1;
            s.setString(bi++, dtscope.getScopeType());
            s.setString(bi++, dtscope.getTimeUnit());
            s.setInt(bi++, dtscope.getHowManyUnits());
            // Booleans go in as Y or N; for instance, weekendsOnly false binds N.
            s.setString(bi++, dtscope.getIncludeCurrent()   ? Y : N);

            s.setString(bi++, dtscope.getSameHoursEachDay() ? Y : N);
            s.setString(bi++, dtscope.getIncludeHolidays()  ? Y : N);
            s.setString(bi++, dtscope.getHolidaysOnly()     ? Y : N);

            s.setString(bi++, dtscope.getIncludeWeekends()  ? Y : N);
            s.setString(bi++, dtscope.getWeekendsOnly()     ? Y : N);

            s.setInt(bi++, dtscope.getDtPeriod());

            s.setString(bi++, dtscope.getExtendRange()      ? Y : N);
            s.setString(bi++, dtscope.getQuickRange()       ? Y : N);
            s.setString(bi++, dtscope.getSundays()          ? Y : N);
            s.setString(bi++, dtscope.getMondays()          ? Y : N);
            s.setString(bi++, dtscope.getTuesdays()         ? Y : N);
            s.setString(bi++, dtscope.getWednesdays()       ? Y : N);
            s.setString(bi++, dtscope.getThursdays()        ? Y : N);
            s.setString(bi++, dtscope.getFridays()          ? Y : N);
            s.setString(bi++, dtscope.getSaturdays()        ? Y : N);

            // The region string is bound as passed, with no check or conversion.
            s.setString(bi++, tz);
            _logger.info(s.toString());
            s.executeUpdate();

        }
        catch (SQLException e) {
            // Any SQLException from preparing, binding or executing surfaces with the key
            // dao.prepare_dtscope_tz, and the finally block still closes the statement.
            throw new DAOSQLException(e, "dao.prepare_dtscope_tz");
        }
        finally {
            WmSqlUtil.close(s);
        }
    }
}
