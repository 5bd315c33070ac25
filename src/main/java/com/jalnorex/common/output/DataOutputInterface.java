package com.jalnorex.common.output;

import java.sql.SQLException;

/**
 * The rows that DataOutputRenderer renders. Columns are 1-based, as in JDBC.
 */
public interface DataOutputInterface {

	/**
	 * Move to the next row; false when there is none.
	 */
	public boolean next() throws SQLException;

	/**
	 * Value of column colNum in the current row, read after next returned true.
	 */
	public String getString(int colNum) throws SQLException;

	public String getHeading(int colNum) throws SQLException;

	/**
	 * Whether the value just read from a rollup key column marks a rollup (no value of
	 * that key) in this row.
	 */
	public boolean wasKey(String value) throws SQLException;
}
