/*
 * Lists the arguments of a procedure or function in a package by reading the user_arguments
 * dictionary view for the current schema. Package and function names are set through the
 * constructor or the setters before query, which stores the list from execute and sets _cached.
 * Each row becomes a Triple of argument name, position and overload number. Rows are ordered by
 * overload, then position, so the arguments of each overloaded version appear together in call
 * order.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Triple;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Check the argument list for a specified procedure in a given
 * package.
 */
public class GetPackageProcedureArgumentsDAO
  implements Serializable, DAOInterface {
    private static final long serialVersionUID = 3256721797113002041L;
    private static final Logger _logger = LogHelper.getLogger(GetPackageProcedureArgumentsDAO.class);

    ArrayList _result; // location caches DAO's result
    /**
     * Transient, so a deserialized copy reports no cached result even though _result, which is not
     * transient, was serialized with it.
     */
    transient boolean _cached = false;

    protected String _packName;
    protected String _funcName;

    /**
     * nvl maps a NULL overload, as Oracle reports for a routine that is not overloaded, to 0, so
     * every Triple carries a number.
     */
    private static String SQL = 
    	"SELECT argument_name, position, nvl(overload, 0) \n" + 
    	" FROM user_arguments \n" + 
    	" WHERE package_name = UPPER( ? ) \n" +
    	"   AND object_name = UPPER( ? ) \n" + 
    	" ORDER BY package_name, object_name, overload, position \n";

    /**
     * Leaves both names null; set them before calling query.
     */
    public GetPackageProcedureArgumentsDAO() { }
    public GetPackageProcedureArgumentsDAO( String packName, String funcName ) {
    	setPackageName( packName );
    	setFunctionName( funcName );
    }

    public String getFunctionName() { return _funcName; }
    public void   setFunctionName( String funcName ) {
    	_funcName = funcName;
    }

    public String getPackageName() { return _packName; }
    public void   setPackageName( String packName ) {
    	_packName = packName;
    }

    public boolean resultCached() { return _cached; }
    public ArrayList result() { return _result; }
    
    public void query( Connection conn ) {
    	_result = execute( conn, _packName, _funcName );
    	_cached = true;
    }

    public void query( Connection conn, WmCancelable cancel ) {
    	_result = execute( conn, _packName, _funcName, cancel );
    	_cached = true;
    }

    public static ArrayList execute( Connection conn, 
    			      String packName,
    			      String funcName ) {
    	return execute( conn, packName, funcName, WmNullCancelable.singleton() );
    }

    /**
     * Private, so outside callers reach it only through the three-argument overload or through
     * query with a cancel handle.
     */
    private static ArrayList execute( Connection conn, 
			       String packName,
 			       String funcName,
    			       WmCancelable cancel ) {
	if (conn == null) throw new NullPointerException();
    	PreparedStatement s = null;
    	ResultSet r         = null;
    	// a stays null if prepareStatement or executeQuery throws, so callers get null on those
    	// failures. If a later row read fails, they get the partial list instead.
    	ArrayList  a        = null;
    	try {
			_logger.info("-- fetch procedure arguments: " + packName + "." + funcName);
    		s = conn.prepareStatement( SQL );
    		s.setString( 1, packName );
    		s.setString( 2, funcName );
    		r = s.executeQuery();
    		a = new ArrayList();
    		while (r.next()) {
				Triple t = new Triple( 
						r.getString(1),	// argument_name
						new Integer( r.getInt(2) ), // position
						new Integer( r.getInt(3) ) ); // overload
    			a.add( t );
    		}
    	}
    	catch (SQLException e) {
    		// Logged and not rethrown, so query still marks the result as cached.
    		_logger.error("-- Error reading objects", e);
    	}
    	finally {
        	WmSqlUtil.close(s, r);
        }
		return a;
    }
}
