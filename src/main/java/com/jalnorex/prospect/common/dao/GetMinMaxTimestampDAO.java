package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.util.SerializableTriple;
import com.jalnorex.common.util.Triple;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Get the minimum and maximum timestamp and the row count of a table
 *
 */
public class GetMinMaxTimestampDAO implements DAOInterface, Serializable
{
	// table name
	protected String _table;

	// result
	protected SerializableTriple _result;
	
	// caching support
	boolean _cached = false;

	// SQL Fragments
	private static String SQLA = "SELECT min(tstamp), max(tstamp), count(*) FROM ";

	/**
	 * Constructor
	 */
	public GetMinMaxTimestampDAO( String tableName )
	{
		_table = tableName;
	}

	/**
	 * Get the name of the table being queried
	 */
	public String getTableName() { return _table; }

	protected void setTableName( String tableName ) { _table = tableName; }

	public void query( Connection con ) { 
		// The cached flag is set after execute returns, even when the result is null for a table
		// with no timestamps.
		_result = execute( con, _table ); 
		_cached = true;
	}

	public void query( Connection con, WmCancelable cancelable ) { 
		_result = execute( con, _table, cancelable ); 
		_cached = true;
	}

	public SerializableTriple result() { return _result; }

	public boolean resultCached() { return _cached; }

	/**
	 * Query the database to obtain the min and max timestamp and the row count of a table
	 * 
	 * @param con The db connection to use
	 * @param tableName The table to query
	 * @return (min date, max date, row count), or null if the table holds no timestamps
	 */
	public static SerializableTriple execute( Connection con, String tableName )
	{
		return execute( con, tableName, WmNullCancelable.singleton() );
	}

	public static SerializableTriple execute( Connection con, String tableName, WmCancelable cancelable )
	{
	
		if( con == null )
			throw new java.lang.NullPointerException();

		// get things prepared and execute
		return internalExecute( con, tableName, cancelable );
	}// execute()

	private static SerializableTriple internalExecute( Connection con, String tableName, WmCancelable cancelable )
	{
		// The table name is concatenated into the SQL text, not bound, so callers must pass a real
		// table name; it cannot be a bind variable.
		final WmSqlQuery sqlQuery = new WmSqlQuery( SQLA + tableName, cancelable );
		return (SerializableTriple) sqlQuery.execute( con, new WmSqlResultProcessor(){

			public Triple result = null;

			public Object processResult( ResultSet rs ) throws SQLException
			{
				// Return the result from the first row
				if( rs.next() ){
					// min timestamp
					Timestamp mint = rs.getTimestamp( 1 );
					// A null min timestamp means no non-null tstamp values, so the result stays
					// null even when count(*) is above zero; when min is non-null, max is non-null
					// too.
					if( !rs.wasNull() )
						// max timestamp
						result = new SerializableTriple( new Date( mint.getTime() ), new Date( rs.getTimestamp( 2 ).getTime() ), new Integer( rs.getInt( 3 ) ) );
				}

				// Only the first row is read; an aggregate query without GROUP BY returns exactly
				// one row.
				return result;
			}
		} );
	}// internalExecute()

}
