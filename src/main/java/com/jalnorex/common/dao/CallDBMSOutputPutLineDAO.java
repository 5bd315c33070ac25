/*
 * Writes one line into the session's DBMS_OUTPUT buffer by calling dbms_output.put_line. For
 * instance use, the line comes from the constructor or setLine, and the query methods pass _line
 * to the static execute. For static use, the line comes from the inLine argument. Errors are
 * logged as a warning and swallowed, so a failed write is silent to the caller.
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
 *   <li>dbms_output.put_line</li>
 * </ul>
 */
public class CallDBMSOutputPutLineDAO 
  implements DAOInterface
    , Serializable
{

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger 
    = LogHelper.getLogger( CallDBMSOutputGetLineDAO.class );

//-- Instance ---------------------------------------------------------------------------
	protected String _line;
	
	public String getLine() {
		return _line;
	}
	
	public void setLine( String inLine ) {
		_line = inLine;
	}
  
  public CallDBMSOutputPutLineDAO()
  {
  }
  
  /**
   * Same as the no-argument constructor followed by setLine, leaving the object ready for query.
   */
  public CallDBMSOutputPutLineDAO( String inLine ) {
	  setLine(inLine);
  }
  
  public void query
    ( final Connection conn
    )
    {
	    execute( conn, _line, WmNullCancelable.singleton() );
    }

	public void query
    ( final Connection conn, final WmCancelable inCancelable
    )
	{
	    execute( conn, _line, inCancelable );
	}
	
	public static void execute( final Connection conn, String inLine ) 
		{
			execute(conn, inLine, WmNullCancelable.singleton() );
		}

	public static void execute(
      final Connection conn, String inLine, final WmCancelable inCancelable ) 
		{
			
			CallableStatement cs = null;
			
			String result = null;
			
			// IN
			String line = inLine;
			
			String sql = "begin dbms_output.put_line( ? ); end;";
			
			try {

				cs = conn.prepareCall( sql );
				// set the in parm
				cs.setString( 1, line );
				
				cs.executeUpdate();
				
			} catch ( SQLException sqlE ) {
				// Only the log records the failure; the finally block still closes the statement.
				_logger.warn( "-- DBMS_OUTPUT.PUT_LINE failed." );
			} finally {
				WmSqlUtil.closeStatement( cs );
			}
	 
		}
	
}
