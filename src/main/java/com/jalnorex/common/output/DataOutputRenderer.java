package com.jalnorex.common.output;

import com.jalnorex.common.logging.LogHelper;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This class is responsible for orchestrating the rendering of all the
 * 'structured' rollup data output through a DataOutputRendererInterface.
 */

public class DataOutputRenderer {
	/**
	 * Drives one full pass: the header, then every row, then the end calls, in the order the
	 * output renderers expect.
	 */
	private static final Logger _logger = LogHelper.getLogger(DataOutputRenderer.class);
	int _keyCount; // rollup key count
	int _colCount;// count of all columns in this report. NOT just data
					// columns..
	String _keyValues[]; // rollup key values
	char _keyBitmap[]; // rollup key state per row
	DataOutputRendererInterface _output;

	/**
	 * _keyCount is the count of subtotal or rollup columns. _colCount is total
	 * colcount including the subtotal columns.
	 * 
	 * @param keyCount
	 *            number of rollup dimension columns
	 * @param colCount
	 *            total column count including all the dimension columns
	 * @param output
	 *            DataOutputRendererInterface for output format render
	 *            implementation
	 */
	public DataOutputRenderer(int keyCount, int colCount, DataOutputRendererInterface output) {
		_keyCount = keyCount;
		_colCount = colCount;
		_output = output;
		// initialize the rollup key collectors
		if (_keyCount > 0) {
			// Index 0 is unused, so key column n is stored at _keyValues[n].
			_keyValues = new String[_keyCount + 1]; // due to 1-based indexing
			// One char per key column, '0' or '1', written per row as the rollup state string; it
			// stays null when there are no keys.
			_keyBitmap = new char[_keyCount];
		}
	}

	/** return rendered result to the output instance */
	public void render(DataOutputInterface data) throws SQLException, IOException {
		int rowCount = 0;
		long startTime = System.currentTimeMillis();
		_output.startRenderer(_keyCount);
		// render the heading rows
		_output.startHeaderRenderer();
		// Columns are 1-based, matching the ResultSet numbering.
		for (int idx = 1; idx <= _colCount; ++idx)
			_output.renderHeader(idx, data.getHeading(idx));
		_output.endHeaderRenderer();
		// render the data rows (of output object instance)
		_output.startDataRender();
		while (data.next()) {
			renderRow(data);
			++rowCount;
		}
		_output.endDataRender();
		_output.endRenderer();
		long totalTime = System.currentTimeMillis() - startTime;
		_logger.info(rowCount + " rows rendered in " + totalTime + "ms");
	}

	/**
	 * render a single row, collecting the rollup key values and states first
	 */
	public void renderRow(DataOutputInterface data) throws SQLException, IOException {
		if (_keyCount > 0) {
			String value = null;
			for (int idx = 1; idx <= _keyCount; ++idx) {
				// wasKey must be called straight after getString, because the ResultSet adapter
				// reports wasNull of this last read.
				value = data.getString(idx);
				_keyValues[idx] = value;
				_keyBitmap[(idx - 1)] = data.wasKey(value) ? '0' : '1';
			}
		}
		/*
		 * rollupKeyBitmap available to CSV and XML output
		 */
		_output.startDataRow(_keyBitmap);
		for (int idx = 1; idx <= _colCount; ++idx) {
			// key columns come from the collected rollup key values
			_output.renderDataElement(idx, idx > _keyCount ? (data.getString(idx)) : (_keyValues[idx]));
		}
		_output.endDataRow();
	}
}
