/*
 * Counts the rows of a table by building a SELECT count(*) statement around the given table name
 * and reading its single result. The query methods store the count and set the inherited _cached
 * flag. The static execute checks its arguments, delegates to internalExecute and logs the
 * statement with its count. internalExecute runs any single-value SQL and returns its first column
 * as an int.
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

import org.apache.log4j.Logger;

/**
 * Count the rows of a named table.
 */
public class
GetRowCountDAO
extends TablePropertyDAOBase
implements DAOInterfaceInt, Serializable
{
    private static final long serialVersionUID = 3688507696969955382L;

    private static final Logger _logger = LogHelper.getLogger(GetRowCountDAO.class);

    /**
     * Transient, so a deserialized instance reads 0 here.
     */
    transient int _result;

    public GetRowCountDAO(String tableName) { super (tableName);  }

    public void query(Connection conn) { //  {{{
        _result = execute(conn, _tableName);
        _cached = true;
    }//  }}}
    
    public void query(Connection conn, WmCancelable cancel) { //  {{{
    	_result = execute(conn, _tableName, cancel);
    	_cached = true;
    }//  }}}
    
    public boolean resultCached() {//  {{{
    	return _cached;
    }//  }}}
    
    public int result() {//  {{{
    	return _result;
    }//  }}}

    public static int execute(Connection conn, String tableName) {
    	return execute(conn, tableName, WmNullCancelable.singleton());
    }

    public static int execute(Connection conn, String tableName, WmCancelable cancel) {
        // Both must be non-null; if either is null, a NullPointerException is raised and no query
        // runs.
        if (conn != null && tableName != null) {

            // The name goes into the statement text as given, since JDBC cannot bind identifiers
            // as parameters; for example, 'emp' gives SELECT count(*) FROM emp.
            String sql = "SELECT count(*) FROM " + tableName;
            int n = internalExecute( conn, sql, cancel );

            _logger.info("SQL: " + sql + ";  = " + n);

            return n;
        }
        else {
            throw new NullPointerException();
        }
    }

    public static int internalExecute( Connection conn, String sql, WmCancelable cancel ) {
        // Stays 0 when the query fails or returns no row, so a failure reads the same as an empty
        // table.
        int n = 0;
        PreparedStatement s = null;
        ResultSet r = null;
        try {
            s = conn.prepareStatement(sql);
            r = s.executeQuery();
            if (r.next()) {
                n = r.getInt(1);
            }
        }
        catch (SQLException e) {
            // Only a short note is logged at info level, and the error is not rethrown.
            _logger.info("-- failed.");
        }
        finally {
            WmSqlUtil.close(r);
            WmSqlUtil.close(s);
        }
        return n;
    }
    
}
