package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorInt;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Get the first entityId in the DK scenario of a specified entity
 *
 */
public class GetFirstScenarioEntityDAO implements DAOInterfaceInt, Serializable
{
	// entity id
	protected int _entityId;

	// result
	protected int _result;
	
	// caching support
	boolean _cached = false;

	// SQL Fragments
	private static String SQL = "SELECT rg_common.firstScenarioEntity( @entityId ) FROM dual ";

	/**
	 * Constructor
	 */
	public GetFirstScenarioEntityDAO( int entityId)
	{
		_entityId = entityId;
	}

	/**
	 * Get the database id of the entity being queried
	 */
	public int getEntityId() { return _entityId; }

	protected void setEntityId( int entityId ) { _entityId = entityId; }

	/**
	 * The cached flag is set only after execute returns, so a thrown exception leaves any earlier
	 * result and flag untouched.
	 */
	public void query( Connection conn ) {
		_result = execute( conn, _entityId );
		_cached = true;
	}

	public void query( Connection conn, WmCancelable cancelable ) {
		_result = execute( conn, _entityId, cancelable );
		_cached = true;
	}

	public int result() { return _result; }

	public boolean resultCached() { return _cached; }

	/**
	 * Query the database to obtain the first entityId in the DK scenario of a specified entity
	 *
	 * @param conn defines the db connection to use
	 * @param entityId defines the entity which is being used
	 * @return return the first entityId of the scenario chain, or -1 if none was found.
	 */
	public static int execute( Connection conn, int entityId ) {
		return execute( conn, entityId, WmNullCancelable.singleton() );
	}

	public static int execute( Connection conn, int entityId, WmCancelable cancelable ) {
	
		// A null connection fails fast here rather than inside the query helper.
		if( conn == null )
			throw new java.lang.NullPointerException();

		// Create the sql query
		WmSqlQuery sqlQuery = new WmSqlQuery( SQL, cancelable );

		// bind the id
		sqlQuery.bind( "entityId", entityId );

		// get the statement prepared and execute
		WmSqlResultProcessorInt rp = new WmSqlResultProcessorInt( -1 );
		// The processor starts at -1, so -1 is returned when the function yields no row.
		sqlQuery.execute( conn, rp );

		return rp.result;
	}// execute()

} // class
