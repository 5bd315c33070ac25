/*
 * Turns on Oracle DBMS_OUTPUT buffering for the session by calling dbms_output.enable with a
 * buffer size. Instance callers set the size with setSize before calling query, which passes _size
 * to the static execute. Static callers pass the size directly. The one-argument forms substitute
 * WmNullCancelable.singleton() for the cancelable. SQL errors are logged as a warning and
 * swallowed, and the statement is closed in a finally block.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * A dao that calls the dbms_output.enable() procedure on an Oracle database instance. 
 * 
 * <ul>
 *   <li>dbms_output.put_line</li>
 *   <li>dbms_output.enable</li>
 *   <li>dbms_output.get_line/s</li>
 * </ul>
 */
public class CallDBMSOutputEnableDAO 
  implements DAOInterface
    , Serializable
{

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger 
    = LogHelper.getLogger( CallDBMSOutputEnableDAO.class );

//-- Instance ---------------------------------------------------------------------------
  // Maximum size of the logical output buffer in bytes; one million bytes by default.
	protected long _size = 1000000L;
	
    public CallDBMSOutputEnableDAO()
      {
      }

	public long getSize() {
		return _size;
	}
	
	/**
	 * Takes effect only on the next query. The value is sent to the database unchecked.
	 */
	public void setSize(long inSize) {
		_size = inSize;
	}
  
    public void query
      ( final Connection conn
      )
      {
		    execute(conn, _size, WmNullCancelable.singleton() );
      }
	
	public void query
    ( final Connection conn, final WmCancelable inCancelable
    )
	{
		    execute(conn, _size, inCancelable );
	}


	public static void execute( final Connection conn, long inSize ) 
		{
			execute(conn, inSize, WmNullCancelable.singleton() );
		}

	public static void execute(
      final Connection conn, long inSize, final WmCancelable inCancelable ) 
		{
			CallableStatement cs = null;
			
			try {
	
				_logger.info( "-- Prepare report tables:\nexec dbms_output.enable("+ inSize + ");" );
				cs = conn.prepareCall( "{ call dbms_output.enable(?) }" );
				// Binds the size as the procedure's only parameter. For example, the default
				// 1000000 runs as dbms_output.enable(1000000).
				cs.setLong( 1, inSize );
				cs.execute();
	
			} catch ( SQLException sqlE ) {
				// A failure is not reported to the caller, so a later read of the buffer cannot
				// assume enable succeeded.
				_logger.warn( "-- DBMS_OUTPUT.ENABLE failed." );
			}
			finally {
				WmSqlUtil.closeStatement( cs );
			}

		}
	
}
