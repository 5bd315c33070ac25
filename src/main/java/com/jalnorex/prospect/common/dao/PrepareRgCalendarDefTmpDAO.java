/*
 * Inserts one row into rg_calendardef_tmp holding a calendar date and a window of seconds within
 * that day. The constructors fix the date and the window, keeping both bounds between 0 and 86400,
 * the number of seconds in a day. query passes these values to the static execute, which binds
 * them to a single INSERT while its statement is registered with a WmCancelable. The table is not
 * cleared first, so each call adds another row.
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

public class PrepareRgCalendarDefTmpDAO
    implements DAOInterface
{
    private static final Logger _logger = LogHelper.getLogger( PrepareRgCalendarDefTmpDAO.class );

    protected java.sql.Date _date;
    protected int _firstSecond;
    protected int _lastSecond;
	
    static String SQL = "INSERT INTO rg_calendardef_tmp (calendardate, firstseconds, lastseconds) VALUES(?, ?, ?)";


    /**
     * Uses the current moment as the date and the whole day, 0 to 86400, as the window.
     */
    public PrepareRgCalendarDefTmpDAO()
    {
        _date = new java.sql.Date( new java.util.Date().getTime() );
        _firstSecond = 0;
        _lastSecond = 86400;        
    }


    public PrepareRgCalendarDefTmpDAO( java.sql.Date date )
    {
        _date = date;
        _firstSecond = 0;
        _lastSecond = 86400;        
    }


    /**
     * Each bound replaces its default only if it lies in range; otherwise the default stays. For
     * example, (3600, 90000) gives a window of 3600 to 86400, and (-5, 7200) gives 0 to 7200.
     */
    public PrepareRgCalendarDefTmpDAO( java.sql.Date date, int firstSecond, int lastSecond )
    {
        _date = date;
        _firstSecond = 0;
        _lastSecond = 86400;

        if ( firstSecond >= _firstSecond  &&
             firstSecond <= _lastSecond )
        {
                _firstSecond = firstSecond;
        }
        // This check runs after firstSecond may have been accepted, so lastSecond must also be at
        // least the new lower bound: (7200, 3600) leaves lastSecond at 86400.
        if ( lastSecond >= _firstSecond   &&
             lastSecond <= _lastSecond )
        {
                _lastSecond = lastSecond;
        }
    }


    public void query( Connection conn )
        throws DAOException
    {
        execute( conn, _date, _firstSecond, _lastSecond );
    }


    public void query( Connection conn, WmCancelable wmCancelable )
        throws DAOException
    {
        execute( conn, _date, _firstSecond, _lastSecond, wmCancelable );
    }


    public static void execute( Connection conn, java.sql.Date date, int first, int last )
        throws DAOException
    {
        execute( conn, date, first, last, WmNullCancelable.singleton() );
    }


    /**
     * The arguments are bound exactly as given, with no range check; only the three-argument
     * constructor clamps them.
     */
    public static void execute( Connection conn, java.sql.Date date, int first, int last, WmCancelable wmCancelable )
        throws DAOException
    {
        PreparedStatement updater = null;

        try
        {
            updater = conn.prepareStatement( SQL );
            wmCancelable.setStatement( updater, updater );
            updater.setDate(1, date);
            updater.setInt(2, first);
            updater.setInt(3, last);
            _logger.info( new StringBuffer().append("-- prepare rg_calendardef_tmp:\n")
                            .append(SQL).append(" bind=( to_date('")
                            .append(  date.toString() ).append("'),")
                            .append( first ).append( ", ")
                            .append( last ).append(" );")
                            .toString() );
            updater.executeUpdate();
        }
        catch (SQLException e)
        {
            // A failure is logged at info level and rethrown as DAOSQLException; the finally block
            // still unregisters and closes the statement.
            _logger.info( new StringBuffer().append("Unable to insert into rg_calendardef_tmp: ").append(e.getMessage()).toString() );
            throw new DAOSQLException( e, "dao.prepare_rg_calenderdef" );
        }
        finally
        {
            wmCancelable.clearStatement( updater );
            WmSqlUtil.close( updater );
        }
    }

}
