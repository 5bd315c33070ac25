/*
 * Looks up the names of processes whose inputs come from a datasource of a given type whose
 * resource descriptor pattern matches an event id. It reads through a connection supplied by the
 * caller.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class DefaultMessageHandlerDAO
{
	
	Connection _connection;
	
	public DefaultMessageHandlerDAO( Connection conn )
	{
		_connection = conn;
	}
	/**
	 * The event id is the left side of LIKE, so each ds.resource_descriptor acts as a pattern: a
	 * descriptor 'ALARM%' matches event id 'ALARM_42'. A process fed by several matching
	 * datasources appears once per match. When nothing matches, the list is empty. SQL failures
	 * are wrapped in LocalizedSQLException.
	 */
	List getFilteredProcessNames(String origin,String  eventId) throws LocalizedException
	{
		List names = new LinkedList();	
		PreparedStatement statement = null;
		ResultSet result = null;
		
		try
		{
			statement =  _connection.prepareStatement( 	
				"SELECT p.process_name \n"+
				" FROM af_process_input pi, \n"+
				"      af_datasource ds, \n"+
				"      af_datasource_type dst, \n"+
				"      af_process p \n"+
				"WHERE dst.DATASOURCE_TYPE_NAME = ? \n"+
				"  AND ds.datasource_type_id = dst.datasource_type_id \n"+
				"  AND pi.af_datasource_id = ds.datasource_id \n"+
				"  AND p.process_id = pi.process_id \n"+
			    "  AND ? LIKE ds.resource_descriptor");
			
			statement.setString(1,origin);
			
			statement.setString(2, eventId);
												
			result = statement.executeQuery();
			
			while( result.next() )
			{
				names.add( new String( result.getString(1) ));
			}
		}
		catch( SQLException e )
		{
			throw new LocalizedSQLException(e);
		}
		finally 
		{
			// Runs whether or not the query succeeded. The connection is not passed here, so it
			// stays with the caller.
			WmSqlUtil.closeObjects( statement,result );
		}
		
		return names;
	}
}
