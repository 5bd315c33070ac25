package com.jalnorex.common.output;

import java.io.IOException;

/**
 * One output format (CSV, XML ...) of the rollup data that DataOutputRenderer walks through.
 * DataOutputRenderer calls, in this order: startRenderer, startHeaderRenderer, renderHeader
 * per column, endHeaderRenderer, startDataRender, per row startDataRow, renderDataElement per
 * column and endDataRow, then endDataRender and endRenderer. Columns are 1-based.
 */
public interface DataOutputRendererInterface {

	/**
	 * keyCount is the number of rollup key columns; 0 when there are none.
	 */
	public void startRenderer(int keyCount) throws IOException;

	public void startHeaderRenderer() throws IOException;

	public void renderHeader(int colNum, String heading) throws IOException;

	public void endHeaderRenderer() throws IOException;

	public void startDataRender() throws IOException;

	/**
	 * @param rowKeyBitmap one char per rollup key column, '0' where the row holds no value of that
	 * key (a rollup row), '1' where it does; null when there are no keys
	 */
	public void startDataRow(char[] rowKeyBitmap) throws IOException;

	/**
	 * colData may be null; CSVDataOutput then writes an empty field.
	 */
	public void renderDataElement(int colNum, String colData) throws IOException;

	public void endDataRow() throws IOException;

	public void endDataRender() throws IOException;

	/**
	 * CSVDataOutput resets its key count here, so the same instance can render again.
	 */
	public void endRenderer() throws IOException;
}
