/*
 * Reports whether the current schema's WM_DATAAVAIL_ENTITY_VW has a HAS_DA_SHOW column by counting
 * the matching rows in Oracle's user_tab_columns. The one-argument execute supplies
 * WmNullCancelable.singleton().
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/** DAO for checking if DA SHOW is supported
 */

public class IsDAShowSupportedDAO {

	private static final String SQL =
	"SELECT COUNT(table_name)\n" +
	"  FROM user_tab_columns\n" +
	" WHERE table_name = 'WM_DATAAVAIL_ENTITY_VW'\n" +
	"   AND column_name = 'HAS_DA_SHOW'";

	private static final class ResultProcessor 
		implements WmSqlResultProcessor {
	
		public Object processResult (ResultSet rs)
			throws SQLException {
			// Starts at 0, so a result set with no rows still yields a count. COUNT returns a
			// single row, and the loop keeps its value.
			Integer result = new Integer (0);
			while (rs.next()) {
				result = new Integer(rs.getInt(1));
			}
			
			return result;
			 
		}
	}
	
	private static final WmSqlResultProcessor _rp = new ResultProcessor();
	
	/** 
	 * Get DA SHOW support value
	 * @return true if DA SHOW is supported
	 */

	public static final boolean execute (Connection connection) {
		return execute (connection, WmNullCancelable.singleton());
	}
	
	public static final boolean execute (Connection connection, WmCancelable cancelable) {

		WmSqlQuery query = new WmSqlQuery (SQL, cancelable);
		Integer tmpResult = (Integer)query.execute(connection, _rp);
		// Only a count of exactly 1 means supported; a count of 0, or a null from the query, gives
		// false.
		return (tmpResult != null && tmpResult.intValue() == 1);
		
	}
}
