package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Appends the value of one result set column to a report line.
 */
public interface ColumnWriter {

	/**
	 * colNum follows JDBC numbering, so the first column is 1.
	 */
	public void append(StringBuffer sb, ResultSet rs, int colNum) throws SQLException;
}
