/*
 * Calls the database procedure wm_date.setStartOfWeek with one bound integer. The value is either
 * held on the instance for query or passed directly to the static execute overloads. All of these
 * end in the three-argument execute. That method registers the statement with the cancelable and
 * runs it, then clears and closes it in a finally block. An SQL failure is logged and rethrown as
 * DAOSQLException.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DAO to set StartOfWeek to a specific value.
 *
 */
public class SetStartOfWeekDAO implements DAOInterface {

  private static final Logger _logger = LogHelper.getLogger( SetStartOfWeekDAO.class );

  public SetStartOfWeekDAO( int startOfWeek ) {
    _startOfWeek = startOfWeek;
  }

  public int getStartOfWeek() {
    return _startOfWeek;
  }

  protected void setStartOfWeek( int startOfWeek ) {
    _startOfWeek = startOfWeek;
  }

	public void query( java.sql.Connection conn ) throws DAOSQLException
	{
    execute( conn, _startOfWeek );
	}
	
  public void query( java.sql.Connection conn, WmCancelable cancelable ) throws DAOSQLException
  {
    execute( conn, _startOfWeek, cancelable );
  }
  
	public static void execute( java.sql.Connection conn, int startOfWeek ) throws DAOSQLException
	{
    execute( conn, startOfWeek, WmNullCancelable.singleton() );
  }

  /*
   * Calls wm_date.setStartOfWeek(startOfWeek)
   */
  public static void execute( java.sql.Connection conn, int startOfWeek, WmCancelable cancelable ) throws DAOSQLException
  {
    PreparedStatement cStmt = null;
		try
		{
      // The call is logged before the statement is prepared, so the message appears even when
      // preparation fails.
      _logger.info( "-- Prepare report tables:\n" +
                    "exec wm_date.setStartOfWeek(?);  bind=(" + startOfWeek + ");" );
      cStmt = conn.prepareStatement( SQL );
      cancelable.setStatement( cStmt, cStmt );

      // Index 1 is the only placeholder in SQL.
      cStmt.setInt( 1, startOfWeek );
      cStmt.executeUpdate();
		}
		catch( SQLException e )
		{		
			_logger.error( "Unable to prepare report tables: "+ e.getMessage() );
			throw new DAOSQLException( e, "dao.set_startofweek" );
		}
    finally
    {
      cancelable.clearStatement( cStmt );
      WmSqlUtil.close( cStmt );
    }
  }


  protected int _startOfWeek;
  
  /**
   * This is a JDBC call escape with one input parameter. It is package-private.
   */
  static final String SQL = "{ call wm_date.setStartOfWeek( ? ) }";
}
