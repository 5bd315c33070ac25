/*
 * Checks whether a column exists on a table by counting matching rows in the Oracle
 * user_tab_columns dictionary view for the connected schema. The instance methods run the static
 * execute with the stored table and column names, keep the answer in _result and set the inherited
 * _cached flag. execute can also be called directly without an instance.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Determine if a table has a specified column.
 */
public class DoesTableHaveColumnDAO extends TablePropertyDAOBase implements Serializable, DAOInterfaceBoolean {
	private static final long serialVersionUID = 3258409534526534705L;
	/**
	 * Transient, so it is not serialized and reads false after deserialization.
	 */
	transient boolean _result;
    protected String _columnName;

	/**
	 * Both names pass through UPPER, so the lookup matches the dictionary's upper-case names
	 * whatever case the caller uses; for example, 'emp' and 'ename' find EMP.ENAME.
	 */
	private static String SQL = 
		"SELECT count(*) FROM user_tab_columns WHERE table_name = UPPER(?) AND column_name = UPPER(?)";

    public DoesTableHaveColumnDAO(String tableName, String columnName) {
	super(tableName);
	_columnName = columnName;
    }

    public String getColumnName() {
	return _columnName;
    }
    public void   setColumnName(String columnName) {
	_columnName = columnName;
    }

    public boolean result() { return _result; }

    public void query(Connection conn) {
	_result = execute(conn,  _tableName, _columnName);
	_cached = true;
    }
    public void query(Connection conn, WmCancelable cancel) {
	_result = execute(conn, _tableName, _columnName, cancel);
	_cached = true;	
    }

    public static boolean execute(Connection conn, String tableName, String columnName) {
	return execute(conn, tableName, columnName, WmNullCancelable.singleton());
    }

    public static boolean execute(Connection conn, 
				  String tableName,
				  String columnName,
				  WmCancelable cancel) {
	//  (!) null tableName SHOULD raise an exception
    if (conn == null) throw new NullPointerException();
	PreparedStatement s = null;
	ResultSet r = null;
	try {
	    s = conn.prepareStatement(SQL);
	    s.setString(1, tableName);
	    s.setString(2, columnName);
	    r = s.executeQuery();
	    // count(*) yields a single row, and any count above zero means the column exists.
	    if (r.next()) {
		int n = r.getInt(1);
		return (n > 0);
	    }
	}
	catch (SQLException e) { }
	finally {
	    WmSqlUtil.close(s, r);
	}
	// Also reached when an SQLException is caught and dropped, so a failed lookup reads the same
	// as a missing column.
	return false;
    }
}
