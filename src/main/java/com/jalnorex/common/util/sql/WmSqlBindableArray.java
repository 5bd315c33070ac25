/*
 * Binds a Java array value to a statement parameter as an Oracle collection of the named SQL type.
 * The value can only be bound through the Oracle JDBC driver's statement class, and asString gives
 * a readable form for log messages.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmStringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Jdbc object binding implementation for arrays.
 */
public class WmSqlBindableArray implements WmSqlBindable
{
	private String _arrayTypeName = null; // Oracle SQL type name for the array
	private Object _arrayValues = null;

	public WmSqlBindableArray(String arrayTypeName, Object arrayValues)
	{
		// A null or empty type name and null values are both rejected with NullPointerException.
		if (arrayTypeName == null || arrayTypeName.length() == 0)
		{
			throw new NullPointerException("WmSqlBindableArray: null/empty type");
		}
		if (arrayValues == null)
		{
			throw new NullPointerException("WmSqlBindableArray: null array values");
		}
		// Stored in upper case for the descriptor lookup.
		_arrayTypeName = arrayTypeName.toUpperCase();
		_arrayValues = arrayValues;
	}

	/**
	 * @see WmSqlBindable#bind
	 */
	public void bind(PreparedStatement ps, int pos) throws SQLException
	{
		// Other drivers fail with SQLException before any descriptor work.
		if (! (ps instanceof OraclePreparedStatement))
		{
			throw new SQLException
				("WmSqlBindableArray: statement is not an OraclePreparedStatement");
		}
	    Connection conn = ps.getConnection();
	    // The descriptor is looked up each time bind runs, using the statement's own connection.
	    ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor(_arrayTypeName, conn);
	    ARRAY array = new ARRAY(arrayDesc, conn, _arrayValues);
	    ((OraclePreparedStatement) ps).setARRAY(pos, array);
	}

	/**
	 * @see WmSqlBindable#asString
	 */
	public String asString()
	{
		// Only for display in bound SQL and logs; it is not valid SQL.
		return "oracle.sql.ARRAY(typeName=" + _arrayTypeName + ", values=" + WmStringUtil.nvl(_arrayValues) + ")";
	}
}
