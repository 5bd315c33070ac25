package com.jalnorex.common.util.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * JDBC object binding implementation for null bind values.
 */
public class WmSqlBindableNull implements WmSqlBindable
{
	/**
	 * Any JDBC type code given is passed straight to setNull.
	 */
	int _sqlType = -1;

	WmSqlBindableNull(int sqlType)
	{
		_sqlType = sqlType;
	}

	/**
	 * @see WmSqlBindable#bind
	 */
	public void bind(PreparedStatement ps, int pos) throws SQLException
	{
		ps.setNull(pos, _sqlType);
	}

	/**
	 * @see WmSqlBindable#asString
	 */
	public String asString()
	{
		// Only the log text is the word NULL; binding still supplies the stored type code.
		return "NULL";
	}
}
