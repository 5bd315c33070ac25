/*
 * Reads the current date and time from the database server by selecting sysdate from dual. This
 * gives callers database time rather than the JVM clock.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class GetSysdateDAO
{
	public static Timestamp execute(Connection conn)
	{
		// Passes WmNullCancelable.singleton() as the cancel hook.
		return execute(conn, WmNullCancelable.singleton());
	}
	public static Timestamp execute(Connection conn, WmCancelable wmc)
	{
		// A null connection fails here, before any query is built.
		if (conn == null)
		{
			throw new NullPointerException();
		}

		String sql =
			"SELECT sysdate FROM dual";

		WmSqlQuery q = new WmSqlQuery(sql, wmc);

		return (Timestamp) q.execute(conn, new WmSqlResultProcessor()
						{
							@Override
							public Object processResult(ResultSet rs) throws SQLException
							{
								// Null is returned if dual yields no row.
								return rs.next()? rs.getTimestamp(1): null;
							}
			});
	}
}
