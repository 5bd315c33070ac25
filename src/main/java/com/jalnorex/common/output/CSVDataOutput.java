package com.jalnorex.common.output;

import com.jalnorex.common.util.WmStringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Simple CSV formatter. Handles rollups based on the rollup key count.
 * */
public class CSVDataOutput implements DataOutputRendererInterface {
	public static final String DEFAULT_SEPARATOR = ",";

	protected String _separator;// csv separator
	protected int _keyCount;
	protected Writer _writer;
	protected Map _lookup;

	public CSVDataOutput(Writer writer, Map lookup, String separator) {
		_writer = writer;
		_separator = separator;
		_lookup = lookup;
	}

	public CSVDataOutput(Writer writer, Map lookup) {
		this(writer, lookup, DEFAULT_SEPARATOR);
	}

	public void startDataRender() throws IOException {
	}

	public void endDataRender() throws IOException {
	}

	public void startDataRow(char[] rowKeyBitmap) throws IOException {
		/*
		 * Text `bitmap-string' of rollup state for the row, rendered as the
		 * first column of the row.
		 */
		if (rowKeyBitmap != null)
			_writer.write(rowKeyBitmap); // CSV prefixed by a row identifier,
											// this is the first column. (it's
											// not part of the CSV's 'normal'
											// columns )
	}

	public void endDataRow() throws IOException {
		_writer.write('\n');
	}

	/**
	 * The separator goes before every column except the first; with rollup keys the bitmap column
	 * comes first, so column 1 also gets one.
	 */
	public void renderDataElement(int colNum, String colData) throws IOException {
		if (_keyCount > 0 || colNum > 1)
			_writer.write(_separator);
		if (colData == null)
			return;
		// Values that contain the separator, quotes or line breaks are quoted.
		boolean quoteValue = (colData.indexOf(_separator) != -1 || colData.indexOf('"') != -1
				|| colData.indexOf('\n') != -1 || colData.indexOf('\r') != -1);
		// quote values containing the separator, quotes or line breaks
		if (quoteValue) {
			colData = WmStringUtil.escapeString(colData, '"');
			_writer.write('"');
		}
		_writer.write(colData);
		if (quoteValue)
			_writer.write('"');
	}

	public void startRenderer(int keyCount) throws IOException {
		_keyCount = keyCount;
	}

	public void endRenderer() throws IOException {
		_keyCount = 0;
	}

	/**
	 * Names the leading bitmap column that startDataRow writes when rollup keys are present.
	 */
	public void startHeaderRenderer() throws IOException {
		if (_keyCount > 0)
			_writer.write("rollup");
	}

	public void endHeaderRenderer() throws IOException {
		_writer.write('\n');
	}

	/**
	 * Mirrors renderDataElement so that headings line up with data columns; the lookup maps raw
	 * headings to display names.
	 */
	public void renderHeader(int colNum, String heading) throws IOException {
		if (_keyCount > 0 || colNum > 1)
			_writer.write(_separator);
		// apply lookup to reformat column header
		if (_lookup != null) {
			String s = (String) _lookup.get(heading);
			if (s != null)
				heading = s;
		}
		boolean quoteValue = (heading.indexOf(_separator) != -1);
		if (quoteValue) {
			heading = WmStringUtil.escapeString(heading, '"');
			_writer.write('"');
		}
		_writer.write(heading);
		if (quoteValue)
			_writer.write('"');
	}
}
