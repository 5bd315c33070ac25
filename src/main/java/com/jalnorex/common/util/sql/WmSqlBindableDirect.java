/*
 * Binds any non-null value with setObject, and asString shows its plain toString with no quoting,
 * even for strings.
 */
package com.jalnorex.common.util.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * JDBC object binding implementation for any object.
 */
public class WmSqlBindableDirect implements WmSqlBindable
{
	private Object _value = null;

	public WmSqlBindableDirect(Object value)
	{
		if (value == null)
		{
			throw new NullPointerException("WmSqlBindableObject: null object");
		}
		_value = value;
	}

	/**
	 * @see WmSqlBindable#bind
	 */
	public void bind(PreparedStatement ps, int pos) throws SQLException
	{
		ps.setObject(pos, _value);
	}

	/**
	 * @see WmSqlBindable#asString
	 */
	public String asString()
	{
		// Unlike WmSqlBindableObject, a String is shown unquoted.
		return _value.toString();
	}
}
