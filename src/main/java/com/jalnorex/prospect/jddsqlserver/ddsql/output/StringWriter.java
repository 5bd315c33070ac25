package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Custom writer for strings, which properly treats null column values.
 */
public class StringWriter implements ColumnWriter {

	/**
	 * Checks wasNull after the read so that a null column appends nothing instead of the text
	 * "null".
	 */
	public void append(StringBuffer sb, ResultSet rs, int colNum) throws SQLException {
		String val = rs.getString(colNum);
		if ( ! rs.wasNull())
			sb.append(val);
	}
}
