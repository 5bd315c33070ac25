/*
 * Reads the version string of the Oracle Enterprise product from product_component_version, using
 * WmSqlQuery with a string result processor. The instance caches the string in _version, where
 * null means not yet fetched, so query runs the statement at most once per instance once a value
 * arrives. The static execute queries on every call.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessorString;

import java.sql.Connection;

/**
 * Fetch the version of the Oracle enterprise database.
 */
public class GetOracleVersionDAO implements DAOInterfaceString {
    private String _version = null;

    public String result() { return _version; }

    public boolean resultCached() {
	return (_version != null);
    }

    public void query(Connection conn) throws DAOException {
	query(conn, WmNullCancelable.singleton());
    }

    public void query(Connection conn, WmCancelable cancel) throws DAOException {
	// If execute returns null, nothing is cached and the next call queries again.
	if (!resultCached()) {
	    _version = execute(conn, cancel);
	}
    }

    public static String execute(Connection conn) throws DAOSQLException {
	return execute(conn, WmNullCancelable.singleton());
    }

    public static String execute(Connection conn, WmCancelable cancel) throws DAOSQLException {
	// Both are checked up front because the cancel handle is passed on into WmSqlQuery.
	if (conn == null || cancel == null) throw new IllegalArgumentException("Null parameters");

	WmSqlQuery query = new WmSqlQuery(
	    "SELECT version \n" +
	    "  FROM product_component_version \n" +
	    " WHERE upper(product) LIKE '%ORACLE%' \n" +
	    "   AND upper(product) LIKE '%ENTERPRISE%' \n",
	    cancel);
	try {
	    return (String)query.execute(conn,
	                new WmSqlResultProcessorString());
	}
	catch (WmSqlException e) {
	    // Only the wrapped SQLException is carried into the DAOSQLException.
	    throw new DAOSQLException(e.getSQLException());
	}
    }
}
