/*
 * Reads one line from the session's DBMS_OUTPUT buffer by running dbms_output.get_line in an
 * anonymous PL/SQL block. The query methods store the line in _result, where result() returns it
 * and resultCached() reports whether it is non-null. A null comes back both when the SQL call
 * fails and when no line was read, and in both cases resultCached stays false. The static execute
 * can be used without an instance and returns the line directly.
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
 * A dao that calls the folowing on an Oracle database instance. 
 * 
 * <ul>
 *   <li>dbms_output.get_line</li>
 * </ul>
 */
public class CallDBMSOutputGetLineDAO 
  implements DAOInterfaceString
    , Serializable
{

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger 
    = LogHelper.getLogger( CallDBMSOutputGetLineDAO.class );

//-- Instance ---------------------------------------------------------------------------
	protected String _result;
	
	public String result() {                       
		return _result;
	}

	public boolean resultCached() {
        return _result != null;
    }
  
  public CallDBMSOutputGetLineDAO()
  {
  }
  
  public void query
    ( final Connection conn
    )
    {
	    _result = execute( conn, WmNullCancelable.singleton() );
    }

	public void query
    ( final Connection conn, final WmCancelable inCancelable
    )
	{
	    _result = execute( conn, inCancelable );
	}


	public static String execute( final Connection conn ) 
		{
			return execute(conn, WmNullCancelable.singleton() );
		}

	public static String execute(
      final Connection conn, final WmCancelable inCancelable ) 
		{
			
			CallableStatement cs = null;
			String result = null;
			 
			try {

				String sql = "begin dbms_output.get_line( ?, ? ); end;";
				cs = conn.prepareCall( sql );

				// Parameter 1 receives the line text and parameter 2 the status.
				// dbms_output.get_line sets the status to 0 when a line was read and 1 when none
				// was left.
				cs.registerOutParameter(1, java.sql.Types.VARCHAR );
				cs.registerOutParameter(2, java.sql.Types.INTEGER );
	            
				cs.executeUpdate();
				
				result = cs.getString(1);
				// The status value is read and discarded, so only the line text reaches the
				// caller.
				cs.getInt(2); 
				
			} catch ( SQLException sqlE ) {
				// The exception is logged and swallowed, so execute then returns the initial null.
				_logger.warn( "-- DBMS_OUTPUT.ENABLE failed." );
			}
			finally {
				WmSqlUtil.closeStatement( cs );
			}
	
			return result;
			
		}

}
