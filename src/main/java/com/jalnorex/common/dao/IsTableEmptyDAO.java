/*
 * Decides whether a table has no rows by counting at most one of its rows, so the database can
 * stop after the first row instead of scanning the whole table. The query methods store the answer
 * and set the inherited _cached flag. execute builds the statement, and internalExecute runs it
 * while the statement is registered with the cancel handle. A failed query is reported as an empty
 * table.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Determine if a named table is empty.
 */
public class IsTableEmptyDAO extends TablePropertyDAOBase
  implements DAOInterfaceBoolean {
    private static final Logger _logger = LogHelper.getLogger(IsTableEmptyDAO.class);
    // location caches DAO's result
    private boolean _result; 

    public IsTableEmptyDAO(String tableName) {
	super(tableName);
    }

    public void query(Connection conn) {
	_result = execute(conn, _tableName);
	_cached = true;
    }
    
    public void query(Connection conn, WmCancelable cancel) {
	_result = execute(conn, _tableName, cancel);
	_cached = true;
    }
    
    public boolean resultCached() {
	return _cached;
    }
    
    public boolean result() {
	return _result;
    }

    public static boolean execute(Connection conn, String tableName) {
	return execute(conn, tableName, WmNullCancelable.singleton());
    }

    public static boolean execute(Connection conn, String tableName, WmCancelable cancel) {
    if (conn == null || tableName == null) throw new NullPointerException();
	// rownum < 2 caps the count at one row, and the FIRST_ROWS(1) hint asks the optimizer for the
	// fastest first row, so n is 0 or 1. For example, a table of a million rows still yields 1,
	// which means not empty.
	String sql = 
	    "SELECT /*+ FIRST_ROWS(1) */ count(*)" +
	    " FROM " + tableName +
	    " WHERE rownum < 2";
	boolean isTableEmpty = internalExecute(conn, sql, cancel);
    _logger.info("SQL: " + sql + ";  = " + String.valueOf(isTableEmpty));
	return isTableEmpty;
    }

    private static boolean internalExecute(Connection conn, String sql, WmCancelable cancel) {
	boolean isTableEmpty = false;
	PreparedStatement s = null;
	ResultSet r = null;
	try {
	    s = conn.prepareStatement(sql);
	    // Registering the statement lets the cancel handle reach it while executeQuery runs;
	    // finally clears it before the statement is closed.
	    cancel.setStatement(s, s);
	    r = s.executeQuery();
	    if (r.next()) {
		int n = r.getInt(1);
		isTableEmpty = (n == 0);
	    }
	    else {
		// count(*) normally returns one row; if none comes back, the table is treated as empty.
		isTableEmpty = true;
	    }
	}
	catch (SQLException e) {
        _logger.warn("-- failed: " + e.getMessage());
	    // A failed query, such as one against a missing table, returns true, the same answer as
	    // for an empty table.
	    isTableEmpty = true;
	}
	finally {
	    cancel.clearStatement(s);
	    WmSqlUtil.close(s, r);
	}
	return isTableEmpty;
    }
}
