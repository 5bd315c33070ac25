/*
 * Collects the names of objects in the current schema's user_objects view whose status is INVALID
 * and whose type matches the given type, compared in upper case. The query methods run the static
 * execute with the stored type, keep the returned set and mark it cached. Names go into a HashSet,
 * so their order is not kept and repeated names collapse into one.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/*
** Obtain a collection of invalid object names of the current
** schema and of given type
*/
public class GetInvalidObjectsDAO 
    implements DAOInterface, Serializable 
{

    private static final Logger _logger = LogHelper.getLogger(GetInvalidObjectsDAO.class);

    String _type;
    /**
     * Raw Set holding object name strings; null until a query runs.
     */
    Set _result;
    boolean _cached = false;
    
    public GetInvalidObjectsDAO(String type) {
        _type = type;
    }

    public void query(Connection conn) {
	    _result = execute(conn, _type, WmNullCancelable.singleton()); 
        _cached = true;
    }

    public void query(Connection conn, WmCancelable cancel) {
        _result = execute(conn, _type, cancel);
        _cached = true;
    }

    public boolean resultCached() {
        return _cached;
    }

    public Set result() {
    	return _result;
    }

    public static Set execute(Connection conn, String type) {
        return execute(conn, type, WmNullCancelable.singleton());
    }

    static final String SQL = 
	"SELECT object_name " +
	" FROM user_objects " +
	" WHERE status = 'INVALID' " +
	" AND object_type = UPPER(?)";
    public static Set execute(Connection conn, String type, WmCancelable cancel) 
    {
        // Created before the query, so a failure still returns a non-null set: empty, or holding
        // the rows read before the error.
        Set s = new HashSet();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            System.currentTimeMillis();
            ps = conn.prepareStatement(SQL);
            ps.setString(1, type);
            rs = ps.executeQuery();
            while (rs.next()) {
                String objName = rs.getString(1);
                s.add(objName);
            }
        }
        catch (SQLException e) { 
            // The error is logged with its stack trace and not rethrown, so callers get a partial
            // or empty set instead of an exception.
            _logger.error("Error reading objects", e);
            return s;
        } 
    	finally {
        	WmSqlUtil.close(ps, rs);
        }

        return s;
    }
}
