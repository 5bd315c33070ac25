/*
 * Forwards every renderer callback to two renderers, so one pass of DataOutputRenderer can produce
 * two output formats together. Each call goes to _r1 first and then to _r2 with the same
 * arguments. If _r1 throws, _r2 is not called for that step and the two outputs can diverge.
 */
package com.jalnorex.common.output;

import java.io.IOException;

/**
 * This class allows two different rendervisitor objects (could be html,
 * csv,table, etc) to ride on the one rendervisitor target.
 */
public class DualDataOutput implements DataOutputRendererInterface {
	/**
	 * Both delegates must be non-null, and nesting a DualDataOutput as either one fans the calls
	 * out to more than two renderers.
	 */
	DataOutputRendererInterface _r1;
	DataOutputRendererInterface _r2;

	public DualDataOutput(DataOutputRendererInterface c1,
			DataOutputRendererInterface c2) {
		_r1 = c1;
		_r2 = c2;
	}

	public void startDataRender() throws IOException {
		_r1.startDataRender();
		_r2.startDataRender();
	}

	public void endDataRender() throws IOException {
		_r1.endDataRender();
		_r2.endDataRender();
	}

	public void startDataRow(char[] rowKeyBitmap) throws IOException {
		_r1.startDataRow(rowKeyBitmap);
		_r2.startDataRow(rowKeyBitmap);
	}

	public void endDataRow() throws IOException {
		_r1.endDataRow();
		_r2.endDataRow();
	}

	public void renderDataElement(int colNum, String colName) throws IOException {
		_r1.renderDataElement(colNum, colName);
		_r2.renderDataElement(colNum, colName);
	}

	public void startRenderer(int keyCount) throws IOException {
		_r1.startRenderer(keyCount);
		_r2.startRenderer(keyCount);
	}

	public void endRenderer() throws IOException {
		_r1.endRenderer();
		_r2.endRenderer();
	}

	public void startHeaderRenderer() throws IOException {
		_r1.startHeaderRenderer();
		_r2.startHeaderRenderer();
	}

	public void endHeaderRenderer() throws IOException {
		_r1.endHeaderRenderer();
		_r2.endHeaderRenderer();
	}

	public void renderHeader(int colNum, String heading) throws IOException {
		_r1.renderHeader(colNum, heading);
		_r2.renderHeader(colNum, heading);
	}
}
