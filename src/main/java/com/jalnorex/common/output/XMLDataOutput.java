/*
 * Writes rendered report data as table markup. startRenderer opens <table>, the header callbacks
 * fill <thead> with <th> cells, and the data callbacks fill <tbody> with one <tr> per row and one
 * <td> per value. endRenderer closes the table and flushes. Each callback only appends text to the
 * shared writer, so the result depends on DataOutputRenderer's call order.
 */
package com.jalnorex.common.output;

import com.jalnorex.common.util.WmXmlUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class XMLDataOutput implements DataOutputRendererInterface {
	protected int _keyCount;
	protected Writer _writer;
	protected Map _lookup;

	public XMLDataOutput(Writer out, Map lookup) {
		_writer = out;
		_lookup = lookup;
	}

	public void startDataRender() throws IOException {
		_writer.write("<tbody>");
		_writer.write('\n');
	}

	public void endDataRender() throws IOException {
		_writer.write("</tbody>");
	}

	public void startDataRow(char[] rowKeyBitmap) throws IOException {
		/*
		 * Text `bitmap-string' of rollup state for the row, rendered as the
		 * rollup attribute of the row tag.
		 */

		if (rowKeyBitmap == null) {
			_writer.write("<tr>");
		} else {
			// The bitmap holds one '0' or '1' per rollup key column, with '0' where the value was
			// reported as a key, so two keys give for example rollup="01". It is null when there
			// are no key columns.
			_writer.write("<tr rollup=\"");
			_writer.write(rowKeyBitmap);
			_writer.write("\">");
		}
	}

	public void endDataRow() throws IOException {
		_writer.write("</tr>");
		_writer.write('\n');
	}

	public void renderDataElement(int colNum, String colVal) throws IOException {
		WmXmlUtil.writeXml(_writer, "td", colVal);
	}

	public void startRenderer(int keyCount) throws IOException {
		_keyCount = keyCount;
		_writer.write("<table>");
	}

	public void endRenderer() throws IOException {
		_keyCount = 0;
		_writer.write("</table>");
		_writer.write('\n');
		_writer.flush();
	}

	public void startHeaderRenderer() throws IOException {
		_writer.write("<thead>");
		_writer.write('\n');
	}

	public void endHeaderRenderer() throws IOException {
		_writer.write('\n');
		_writer.write("</thead>");
	}

	public void renderHeader(int colNum, String heading) throws IOException {
		// apply lookup to reformat column header
		if (_lookup != null) {
			String s = (String) _lookup.get(heading);
			if (s != null)
				heading = s;
		}
		_writer.write("<th>");
		WmXmlUtil.writeEscapedCharacterEntities(_writer, heading);
		_writer.write("</th>");
	}
}
