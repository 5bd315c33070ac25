/*
 * Reports whether a named feature is switched on, according to the enabled column of
 * pm_feature_changes. The static execute looks the feature up with a prepared statement and maps
 * the first matching row to a boolean. The instance form keeps the feature name, runs that lookup
 * from query and caches the answer for result() and resultCached().
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceBoolean;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * queries to pm_feature_changes
 *
 */
public class GetFeatureEnabledDAO implements DAOInterfaceBoolean, Serializable {

/////////////////////////////////////////////////////////////////// Fields

	String _name;
	boolean _cached;
	boolean _result;

/////////////////////////////////////////////////////////////////// Construction

	public GetFeatureEnabledDAO() {
	}

	public GetFeatureEnabledDAO(String name) {
		_name = name;
	}

/////////////////////////////////////////////////////////////////// Properties

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

/////////////////////////////////////////////////////////////////// API

	@Override
	public boolean result() {
		return _result;
	}

	@Override
	public boolean resultCached() {
		return _cached;
	}

	@Override
	public void query(Connection conn) throws DAOException {
		// Uses the name held by the instance; until one of the query methods has run, result()
		// returns the field default false and resultCached() returns false.
		_result = execute(conn, WmNullCancelable.singleton(), _name);
		_cached = true;
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) throws DAOException {
		_result = execute(conn, canceler, _name);
		_cached = true;
	}

	public static boolean execute(Connection conn, String value) {
		return execute(conn, WmNullCancelable.singleton(), value);
	}

	public static boolean execute(Connection conn, WmCancelable canc, String value) {
		if( conn == null ) {
			throw new NullPointerException();
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT enabled FROM pm_feature_changes WHERE feature = ?");
			ps.setString(1, value);
			rs = ps.executeQuery();
			if( rs.next() ) {
				String enabled = rs.getString(1);
				// Only the first row is read, and only Y or T in either case counts as enabled;
				// for example 'y' or 't' gives true, while 'N' or 'yes' gives false.
				return (enabled.equalsIgnoreCase("Y") || enabled.equalsIgnoreCase("T"));
			}
			//If nothing, assume not enabled
			return false;
		} catch (SQLException e) {
			//Database errors are treated as not enabled
			return false;
		} finally {
			WmSqlUtil.close(ps, rs);
		}
	}

}
