/*
 * Inserts one row into rg_calendardef_tmp that holds a date and a window of seconds within that
 * day. An instance stores the date and the window, and its query methods pass them to the static
 * execute. The execute variant without a cancelable uses the null cancelable singleton. Execute
 * binds the three values, logs the statement, and runs the insert. A SQLException is logged and
 * rethrown as a DAOSQLException, and the statement is cleared from the cancelable and closed
 * whether or not the insert succeeds.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class PrepareRgCalendarDefTmpDAO implements DAOInterface {

    private static final Logger _logger = LogHelper.getLogger(PrepareRgCalendarDefTmpDAO.class);

    protected Date _date;
    protected int _firstSecond;
    protected int _lastSecond;

    static String SQL = "INSERT INTO rg_calendardef_tmp (calendardate, firstseconds, lastseconds) VALUES(?, ?, ?)";

    /**
     * <p>
     * Constructor: create PrepareRgCalendarDefTmpDAO and initialize.
     */
    public PrepareRgCalendarDefTmpDAO() {
        // Uses the current moment as the date when none is given.
        _date = new Date(new java.util.Date().getTime());
        _firstSecond = 0;
        // 86400 is the number of seconds in a day, so the default window covers the whole day from
        // 0 to 86400.
        _lastSecond = 86400;
    }

    public PrepareRgCalendarDefTmpDAO(Date date) {
        _date = date;
        _firstSecond = 0;
        _lastSecond = 86400;
    }

    public PrepareRgCalendarDefTmpDAO(Date date, int first, int last) {
        _date = date;

        _firstSecond = 0;
        _lastSecond = 86400;

        // A bound outside 0..86400 is ignored and the default is kept; for example, first=-5
        // leaves 0.
        if (first >= _firstSecond && first <= _lastSecond)
            _firstSecond = first;

        // This check runs against the updated _firstSecond, so a last below first is dropped; for
        // example, first=3600 and last=1800 give 3600..86400.
        if (last >= _firstSecond && last <= _lastSecond)
            _lastSecond = last;
    }

    public void query(Connection conn) throws DAOException {
        execute(conn, _date, _firstSecond, _lastSecond);
    }

    public void query(Connection conn, WmCancelable cancelable) throws DAOException {
        execute(conn, _date, _firstSecond, _lastSecond, cancelable);
    }

    public static void execute(Connection conn, Date date, int firstTime, int lastTime) throws DAOException {
        execute(conn, date, firstTime, lastTime, WmNullCancelable.singleton());
    }

    /**
     * <p>
     * Execute the SQL of this DAO
     */
    public static void execute(Connection conn, Date date, int firstTime, int lastTime, WmCancelable cancelable)
            throws DAOException {
        PreparedStatement prep = null;

        try {
            prep = conn.prepareStatement(SQL);
            // Registering the statement lets the cancelable stop the insert while it is running.
            cancelable.setStatement(prep, prep);

            prep.setDate(1, date);
            prep.setInt(2, firstTime);
            prep.setInt(3, lastTime);
            // The log writes the bound date as a to_date literal so the logged statement can be
            // rerun by hand.
            _logger.info("-- prepare rg_calendardef_tmp:\n" + SQL + " bind=( " + "to_date('" + date.toString()
                    + "','YYYY-MM-DD')," + firstTime + ", " + lastTime + " );");

            prep.executeUpdate();
        } catch (SQLException ex) {
            _logger.info("Unable to insert into rg_calendardef_tmp: " + ex.getMessage());
            throw new DAOSQLException(ex, "dao.prepare_rg_calenderdef");
        } finally {
            // Runs on both success and failure; prep is still null if prepareStatement threw.
            cancelable.clearStatement(prep);
            WmSqlUtil.close(prep);
        }
    }
}
