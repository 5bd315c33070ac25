/*
 * Runs a database stored procedure that fills temporary rehoming-map data for a report window
 * bounded by a start and end date. An instance holds the two dates, and its query methods hand
 * them to the static execute. That method formats both dates as text, binds the text to a callable
 * statement and runs it, with the statement registered on a cancelable during the call. The
 * cancelable is cleared and the statement closed in a finally block, and SQL errors are logged and
 * rethrown as DAOSQLException.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Invoke the stored procedure that fills out the temp tables that 
 * hold the rehoming map for a report.
 */
public class PrepareRehomingMapTmpDAO
implements DAOInterface {

	private static final org.apache.log4j.Logger _logger = LogHelper.getLogger(PrepareRehomingMapTmpDAO.class);
	
	/**
	 * SimpleDateFormat is not thread-safe, so every use of this shared instance synchronizes
	 * on it.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Both placeholders take strings rather than Date values, and to_date parses them with a mask
	 * that matches FORMAT, so changing either pattern means changing the other.
	 */
	private static final String SQL = 
		"{ call xr_util.prepare_rehoming_map( " +
        "to_date( ?, 'YYYY-MM-DD HH24:MI:SS'), " +
        "to_date( ?, 'YYYY-MM-DD HH24:MI:SS') " +
        ") }";
	
	private Date _startTime = null;
	private Date _endTime   = null;
	
	public PrepareRehomingMapTmpDAO( Date startTime, Date endTime ){
		super();
		_startTime = startTime;
		_endTime   = endTime;
	}
	
	public void query( Connection connection ) throws DAOSQLException {
		execute( connection, _startTime, _endTime );
	}

	public void query( Connection connection, WmCancelable cancelable ) throws DAOSQLException {
		execute( connection, _startTime, _endTime, cancelable  );
	}

	/**
	 * For callers with no cancelable, this passes the shared WmNullCancelable instance.
	 */
	public static void execute( final Connection connection, final Date startTime, final Date endTime )
		throws DAOSQLException{
		execute( connection, startTime, endTime, WmNullCancelable.singleton() );
	}

	public static void execute( 
			final Connection connection, 
			final Date       startTime, 
			final Date       endTime, 
			final WmCancelable cancelable ) throws DAOSQLException{
		
		// Every argument is checked before any formatting or database work, so a null gives
		// IllegalArgumentException instead of DAOSQLException.
		if ( connection == null || startTime == null || endTime == null || cancelable == null) {
			throw new IllegalArgumentException("Null parameters");
		}
			
		String start;
		String end;
		synchronized ( FORMAT ) {
			start = FORMAT.format( startTime );
			end   = FORMAT.format( endTime );
		}

		// Declared outside the try so the finally block can reach it; it is still null there if
		// prepareCall throws.
		CallableStatement cs = null;

		try {			
			_logger.info( "-- prepare rehoming map for report: \n" +
					"exec xr_util.prepare_rehoming_map( " +
			        "to_date( ?, 'YYYY-MM-DD HH24:MI:SS'), " +
			        "to_date( ?, 'YYYY-MM-DD HH24:MI:SS') " +
			        ");   " + 
					"bind=( '" + start + "', '" + end + "' );"
					);
			cs = connection.prepareCall( SQL );
			cancelable.setStatement( cs, cs );
			cs.setString( 1, start );
			cs.setString( 2, end );
			cs.execute();
		} catch ( SQLException e ) {
			_logger.error( "Unable to prepare rehoming map for report: " + e.getMessage() );
			throw new DAOSQLException( e, "dao.prepare_rehoming_map_tmp" );
		} finally {
			// Runs on both success and failure.
			cancelable.clearStatement( cs );
			WmSqlUtil.closeStatement( cs );
		}		
	}
}
