/*
 * Reports whether the view WM_DATAAVAIL_ENTITY_VW in the connected schema has a HAS_DA_SHOW
 * column, by counting matching rows in Oracle's user_tab_columns dictionary view. The count is
 * returned as an Integer, and only a count of exactly 1 gives true.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IsDAShowSupportedDAO {

	private static final String SQL = "SELECT COUNT(table_name)" + "\n"
	+ "  FROM user_tab_columns" + "\n"
	+ " WHERE table_name = 'WM_DATAAVAIL_ENTITY_VW'" + "\n"
	+ "   AND column_name = 'HAS_DA_SHOW'";

	private final static WmSqlResultProcessor resultProcessor = new ResultProcessor();

	public static final boolean execute(final Connection connection) {
		return execute(connection, WmNullCancelable.singleton());
	}

	public static final boolean execute(final Connection connection,
										final WmCancelable cancelable) {
		final WmSqlQuery query = new WmSqlQuery(SQL, cancelable);
		final Integer integer = (Integer)query.execute(connection, resultProcessor);
		// The null check covers a null result from query.execute. Any count other than 1, such as
		// 0 when the column is absent, returns false.
		return (integer != null) && (integer.intValue() == 1);
	}

	private final static class ResultProcessor implements WmSqlResultProcessor {
		public Object processResult(final ResultSet rs) throws SQLException {
			// The value starts at 0, so a result with no rows reads as "not supported". COUNT
			// returns one row, so the loop keeps that row's value.
			Integer value = new Integer(0);
			while (rs.next()) {
				value = new Integer(rs.getInt(1));
			}
			return value;
		}
	}
}
