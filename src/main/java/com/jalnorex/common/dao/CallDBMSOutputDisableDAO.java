/*
 * Turns off Oracle DBMS_OUTPUT buffering for the session by calling dbms_output.disable() through
 * a callable statement. The instance query methods and the one-argument static execute all lead to
 * the two-argument static execute. When no cancelable is given, they substitute
 * WmNullCancelable.singleton(). Failures are logged as a warning and not thrown, so callers cannot
 * tell whether the call succeeded.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * A dao that disables the output obtained through calls to:
 * <ul>
 *   <li>dbms_output.put_line</li>
 *   <li>dbms_output.enable</li>
 *   <li>dbms_output.get_line/s</li>
 * </ul>
 */
public class CallDBMSOutputDisableDAO {

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger = LogHelper.getLogger( CallDBMSOutputDisableDAO.class );


//-- Instance ---------------------------------------------------------------------------

  public void query
    ( final Connection conn
    )
      {
		    execute(conn, WmNullCancelable.singleton() );
      }
	
	public void query
    ( final Connection conn, final WmCancelable inCancelable
    )
	{
		    execute(conn, inCancelable );
	}

	public static void execute( final Connection conn ) 
		{
			execute(conn, WmNullCancelable.singleton() );
		}

	public static void execute(
      final Connection conn, final WmCancelable inCancelable ) 
		{
			CallableStatement cs = null;
			
			try {
				
				_logger.info( "-- Prepare report tables:\nexec dbms_output.disable();" );
				cs = conn.prepareCall( "{ call dbms_output.disable() }" );
				cs.execute();
	
			} catch ( SQLException sqlE ) {
				// The SQLException is swallowed here, and the finally block still closes the
				// statement.
				_logger.warn( "-- DBMS_OUTPUT.DISABLE failed." );
			} finally {
				WmSqlUtil.closeStatement( cs );
			}

		}
	
}
