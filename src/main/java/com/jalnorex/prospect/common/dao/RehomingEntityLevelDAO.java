/*
 * Looks up the name of the entity flagged with reparent='Y' in wmn_entity, returning null when no
 * row matches or the query fails. The instance methods run the static query and keep its answer,
 * so result() is null until a query overload has run.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RehomingEntityLevelDAO implements DAOInterfaceString
{
    // DAO internal data
    String _result;
    boolean _cached = false;

    // code to conform to the dao interface
    public void query( Connection db_connection )
	    {
    	_result = execute( db_connection );
	    // The flag is set even when the query returned null, so it means a query ran, not that a
	    // name was found.
	    _cached = true;
    }
    public void query( Connection db_connection, WmCancelable cancelOp )
    {
    	_result = execute( db_connection, cancelOp );
    	_cached = true;
    }

    public String result( )
    {
    	return _result;
    }
    public boolean resultCached() { return _cached; }

    // the static version of the dao.
    public static String execute( Connection conn )
    {
    	return execute( conn, WmNullCancelable.singleton() );
    }
    public static String execute( Connection conn, WmCancelable cancelOp )
    {
        if ( null == conn || null == cancelOp ) {
            throw new IllegalArgumentException( "Arguments are null" );
        }

        PreparedStatement pstmt = null;
        ResultSet rs     = null;
        
        try {
        	pstmt = conn.prepareStatement( SQL );
			// Registering the statement lets the cancel object reach it during the query; the
			// finally block clears it again.
			cancelOp.setStatement(pstmt, pstmt);
			rs    = pstmt.executeQuery();

        	// Only the first row is read; with several flagged entities, the database's row order
        	// decides which name is returned.
        	if ( rs.next() ) {
        		return( rs.getString( 1 ) );	// entity_name
        	}
        	
	        return( null );
        }
        catch( SQLException e1 )
        {
            /* if error then just return the null */
            return( null ); }
        finally {
            cancelOp.clearStatement(pstmt);
            WmSqlUtil.close(pstmt, rs);
        }
    }

    private static final String SQL =
    	"select entity_name from wmn_entity where reparent='Y'";

}
