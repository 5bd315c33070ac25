package com.jalnorex.common.util.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Jdbc object binding implementation for java.sql.Timestamp.
 */
public class WmSqlBindableTimestamp implements WmSqlBindable
{
	private Timestamp 		_timestamp = null;
	private SimpleDateFormat _format = null;

	public WmSqlBindableTimestamp(Timestamp date)
	{
		if (date == null)
		{
			throw new NullPointerException("WmSqlBindableDate: null date");
		}
		_format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		_timestamp = date;
	}

	/**
	 * @see WmSqlBindable#bind
	 */
	public void bind(PreparedStatement ps, int pos) throws SQLException
	{
		ps.setTimestamp(pos, _timestamp);
	}

	/**
	 * This function expects Oracle syntax. Write a suitable
	 * subclass for other adapters.
	 * 
	 * @see WmSqlBindable#asString
	 */
	public String asString()
	{
		// The text is cut at the last '.', which drops the fractional seconds from
		// Timestamp.toString. For "2001-02-03 04:05:06.7" it gives "2001-02-03 04:05:06".
		String tstamp = _timestamp.toString();
		int idx = tstamp.lastIndexOf('.');
		return "TO_DATE('" + tstamp.substring(0, idx) + "', 'YYYY-MM-DD HH24:MI:SS')";
	}
}
