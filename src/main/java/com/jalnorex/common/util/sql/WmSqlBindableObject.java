/*
 * Binds any non-null value with setObject; asString gives its text for bound SQL, in single quotes
 * when the value is a String.
 */
package com.jalnorex.common.util.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * JDBC object binding implementation for any object.
 */
public class WmSqlBindableObject implements WmSqlBindable
{
	private Object _value = null;

	public WmSqlBindableObject(Object value)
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
		// For example, the String abc becomes 'abc', while the Integer 42 stays 42.
		if (_value instanceof String)
		{
			return "'" + _value.toString() + "'";
		}
		else
		{
			return _value.toString();
		}
	}
}
