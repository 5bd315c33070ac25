package com.jalnorex.common.output;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Converts a ResultSet into a DataOutputInterface. This buffers nothing; a
 * key is reported from the ResultSet's wasNull state after the last read.
 */
public class ResultSetOutputAdapter implements DataOutputInterface {
	ResultSet _rs;

	public ResultSetOutputAdapter(ResultSet rs) {
		_rs = rs;
	}

	public boolean next() throws SQLException {
		return _rs.next();
	}

	/**
	 * The value argument is ignored; the result is wasNull of the most recent getString, so it
	 * must follow that read directly.
	 */
	public boolean wasKey(String value) throws SQLException {
		return _rs.wasNull();
	}

	public String getString(int colNum) throws SQLException {
		return _rs.getString(colNum);
	}

	/**
	 * Column numbers are 1-based, as in JDBC.
	 */
	public String getHeading(int colNum) throws SQLException {
		// headings are the raw column names of the result set
		return _rs.getMetaData().getColumnName(colNum);
	}
}
