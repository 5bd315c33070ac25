/*
 * Drains the session's DBMS_OUTPUT buffer into an array of strings. execute sends an anonymous
 * PL/SQL block that calls dbms_output.get_line in a loop, joining lines with newlines into one
 * chunk capped by the :maxbytes bind. Java runs that block repeatedly until the returned status is
 * 1, trimming each chunk and keeping only non-empty ones. The query methods store the array in
 * _result for result() and resultCached(). An SQL failure is logged and stops the loop, and the
 * chunks collected so far are still returned.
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
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A dao that calls the folowing on an Oracle database instance. 
 * 
 * <ul>
 *   <li>dbms_output.get_line, repeatedly, until all buffered output is read</li>
 * </ul>
 * <p>
 * Example producing output:
 * 
  DECLARE
    x varchar2(512);
  BEGIN
    for i in 1..1000 loop
      x := 'dummy text';
      x := x || ' number ' || i;
      DBMS_OUTPUT.PUT_LINE( x );
    end loop;
  END;  
 */
public class CallDBMSOutputGetLinesDAO 
  implements DAOInterface
    , Serializable
{

//-- Class ------------------------------------------------------------------------------

  private static final Logger _logger 
    = LogHelper.getLogger( CallDBMSOutputGetLineDAO.class );

//-- Instance ---------------------------------------------------------------------------
	protected String[] _result;
	
	public String[] result() {                       
		return _result;
	}

	public boolean resultCached() {
        return _result != null;
    }
  
  public CallDBMSOutputGetLinesDAO()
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


	public static String[] execute( final Connection conn ) 
		{
			return execute(conn, WmNullCancelable.singleton() );
		}

	public static String[] execute(
      final Connection conn, final WmCancelable inCancelable ) 
		{
			
			CallableStatement cs = null;
			
			// OUT
			String result = null;
			
			ArrayList values = new ArrayList();
			
			try {
				
				StringBuffer preparedSQL = new StringBuffer( );
				 
				preparedSQL.append( "declare " );
				preparedSQL.append( "    l_line varchar2(255); " );
				preparedSQL.append( "    l_done number; " );
				preparedSQL.append( "    l_buffer long; ");
				preparedSQL.append( "begin ");
				preparedSQL.append( "  loop ");
				// On the first pass, l_buffer and l_done are null, so both tests yield null and
				// the loop does not exit. After that, the block stops before a read that could
				// push the chunk past :maxbytes. For example, with 32000 it exits once the buffer
				// exceeds 31745 characters, leaving l_done at 0.
				preparedSQL.append( "    exit when length(l_buffer)+255 > :maxbytes OR l_done = 1; " );
				preparedSQL.append( "    dbms_output.get_line( l_line, l_done ); " );
				preparedSQL.append( "    l_buffer := l_buffer || l_line || chr(10); ");
				preparedSQL.append( "  end loop; ");
				preparedSQL.append( " :done := l_done; "); 
				preparedSQL.append( " :buffer := l_buffer; " );
				preparedSQL.append( "end;" );
			
				final String sql = preparedSQL.toString();

				cs = conn.prepareCall( sql );

				// parameters are bound by position: 1 = maxbytes, 2 = done, 3 = buffer
				cs.registerOutParameter(2, java.sql.Types.INTEGER  );
				cs.registerOutParameter(3, java.sql.Types.VARCHAR );
				
				int done;
				
				// Each run returns one chunk. done stays 0 when the size cap ended the run with
				// output still buffered, so the block is executed again to continue reading.
				do {	
			
					// Rebound on every pass, so each chunk is capped at the same 32000 limit.
					cs.setInt(1, 32000 );	
					
					cs.executeUpdate();
					
					// OUT
					result = cs.getString(3);
					done   = cs.getInt(2);
					
					// remove any white space
					if ( result != null ) {
						// Trimming strips the trailing chr(10) and surrounding blanks. A chunk
						// that is blank after trimming, such as one holding only the final empty
						// read, is dropped.
						result = result.trim();
						if ( result.length() > 0 ) { 
							values.add( result );
						}
					}
					
				} while ( done != 1 );
				
			} catch ( SQLException sqlE ) {
				_logger.warn( "-- DBMS_OUTPUT.GET_LINES failed." );
			}
			finally {
				WmSqlUtil.closeStatement( cs );
			}
	 
			// Each array element is a whole chunk of newline-joined lines, not a single line. An
			// empty buffer yields an empty array, never null.
			String[] rtn = (String[]) values.toArray( new String[ values.size() ] );
			
			return rtn;
			
		}
	
}
