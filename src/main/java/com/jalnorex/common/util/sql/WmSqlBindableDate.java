/*
 * Binds a java.sql.Date with setDate and renders it in bound SQL as an Oracle TO_DATE call on its
 * year-month-day text.
 */
package com.jalnorex.common.util.sql;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

/**
 * Jdbc object binding implementation for Date.
 */
public class WmSqlBindableDate implements WmSqlBindable
{
	private Date _date = null;

	protected SimpleDateFormat _format = null;

	public WmSqlBindableDate(Date date)
	{
		if (date == null)
		{
			throw new NullPointerException("WmSqlBindableDate: null date");
		}
	    // Matches the 'YYYY-MM-DD' mask in asString, so both sides read the same field order.
	    _format = new SimpleDateFormat("yyyy-MM-dd");
		_date = date;
	}

	/**
	 * @see WmSqlBindable#bind
	 */
	public void bind(PreparedStatement ps, int pos) throws SQLException
	{
		ps.setDate(pos, _date);
	}

	/**
	 * @see WmSqlBindable#asString
	 */
	public String asString()
	{
		return "TO_DATE('" + _format.format(_date) + "', 'YYYY-MM-DD')";
	}
}
