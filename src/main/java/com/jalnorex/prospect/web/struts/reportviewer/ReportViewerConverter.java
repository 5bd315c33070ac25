/*
 * Converts a ReportData into an HTML table that Excel can open, written as US-ASCII bytes to a
 * caller-supplied stream. HtmlAsExcelConverter walks the rollup keys in map order, builds each
 * level's rows through DataHandler, writes one header row from the first non-null table and then
 * appends every table's rows to the same single table. Text goes through escapeHtml, which turns
 * every non-ASCII character into a numeric entity, so the ASCII encoding in write loses nothing.
 * Output is buffered and flushed at the end, but the stream is left open for the caller.
 */
package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.RowData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportViewerConverter {

	private static final Logger _logger = 
			LogHelper.getLogger(ReportViewerConverter.class);
	
	public static void convertToXlsHtml(
			ReportData reportData,
			OutputStream out, 
			boolean showUpperLevelRollups)
			throws IOException
	{
		HtmlAsExcelConverter converter = new HtmlAsExcelConverter();
		converter.convert(reportData, out, showUpperLevelRollups);
	}
	
 	/**
 	 * Reuses out when it is already a BufferedOutputStream or a subclass; otherwise wraps it with
 	 * an IO_CHUNK_SIZE buffer, so the caller must flush. A null out fails on getClass with a
 	 * NullPointerException.
 	 */
 	public static OutputStream getBufferedOutputStream(final OutputStream out){
		OutputStream stream = null;
		if(!BufferedOutputStream.class.isAssignableFrom(out.getClass())){
			_logger.info("OutputStream not buffered, wrapping in buffered stream...");
			stream = new BufferedOutputStream(out, IO_CHUNK_SIZE);
		}else{
			stream = out;
		}
		return stream;
	}
	
	public static void write(OutputStream out, String string)
	throws IOException{
		try {
			out.write(string.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support US-ASCII, so reaching this branch is treated as a
			// broken JVM rather than a recoverable I/O error.
			throw new InternalError(
					"fatal failure: non-compliant JVM does not support US-ASCII encoding");
		}  	
	}

	/**
	 * 5 * 1024 = 5120 bytes of buffering.
	 */
	private static final int IO_CHUNK_SIZE = 5 * 1024;

	/**
	 * Encodes text for output as HTML content.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default:
					// Non-ASCII text becomes decimal entities: 'é' (233) gives "&#233;", and
					// U+1F600 gives "&#128512;" with i advanced past its low surrogate because
					// charCount returns 2.
					if (c < 128) {
						sb.append(c);
					} else {
						int cp = s.codePointAt(i);
						sb.append("&#").append(cp).append(';');
						i += Character.charCount(cp) - 1;
					}
			}
		}
		return sb.toString();
	}

	public final static class HtmlAsExcelConverter {
		
		public HtmlAsExcelConverter(){
			
		}
	
		
		public void convert(     
			ReportData reportData,
			OutputStream out, 
			boolean showUpperLevelRollups)
			throws IOException
		{
			OutputStream stream = ReportViewerConverter.getBufferedOutputStream(out);
	
			long time = System.currentTimeMillis();
			
			// open 1st table
			ReportViewerConverter.write(stream, "<table>\r\n");
	
			// The header is written once, from the first rollup whose table is non-null; if every
			// table is null, the output is an empty table with no header row.
			boolean firstPass = true;
			List columns = null;
	
			String rollupLevel = null;
	
			// write out first table:
			for (Iterator it = reportData.getRollups().getRollups().keySet().iterator(); it.hasNext();) {
				rollupLevel = (String) it.next();
				// do not report odd (upper level of rollup) items when requested only bottom level
				if ( !showUpperLevelRollups && rollupLevel.lastIndexOf("1") != rollupLevel.length()-1 )
					continue;
	
				List table =
					DataHandler.buildDataList(
						reportData,
						rollupLevel
					);
				if (table != null) {
					if (firstPass) {
						// The report-wide column list is used for every rollup level, so each
						// level's rows must follow that column order.
						columns = reportData.getColumnNameList();
						// write out first row (i.e. column names)
						writeXlsHtmlHeader(columns, stream);
						firstPass = false;
					}
					// write out table rows
					writeXlsHtmlRollupTable(
						stream,
						columns,
						table
					);
				} else {
					_logger.error(
						"no table data found for rollup level "
							+ rollupLevel
							+ " in report "
							+ reportData.getReportInfo().getReportName());
				}
			}
	
			// close 1st table
			ReportViewerConverter.write(stream, "</table>\r\n");
	
			time = System.currentTimeMillis() - time;
			_logger.info("converted report for Excel usage in " + time + " ms.");
			
			// Flushing pushes out up to 5120 bytes held by a wrapping buffer; without it the tail
			// of the table could be lost.
			stream.flush();
		}
	
		/**
		 * write column names (for a single-table workbook)
		 */
		private void writeXlsHtmlHeader(List columns, OutputStream out)
			throws IOException
				{
					final StringBuffer buf = new StringBuffer(128);
		
					buf.append("<tr>");
		
					for (Iterator it = columns.iterator(); it.hasNext();)
					{
						ColumnName colName = (ColumnName) it.next();
						buf.append("<th>");
						buf.append(ReportViewerConverter.escapeHtml(WmStringUtil.nvl(colName.getName())));
						buf.append("</th>");
					}
		
					buf.append("</tr>\r\n");
		
					ReportViewerConverter.write(out, buf.toString());
				}
	
		/**
		 * write a table of rollup data
		 */
		private void writeXlsHtmlRollupTable(
			OutputStream out,
			List columns,
			Collection table)
			throws IOException
				{
		
					// iterate over rows
					for (Iterator tableIt = table.iterator();
						tableIt.hasNext();
						)
					{
						RowData rowData = (RowData) tableIt.next();
						ReportViewerConverter.write(out, "<tr>");
						writeXlsHtmlTableRow(out, columns, rowData);
						ReportViewerConverter.write(out, "</tr>\r\n");
					}
				}
	
		private void writeXlsHtmlTableRow(
			OutputStream out,
			List columns,
			RowData rowData)
			throws IOException
				{
					// iterate over columns
					for (int i = 0, n = columns.size(); i < n; i++)
					{
						ColumnName col = (ColumnName) columns.get(i);
						// Values are fetched by position, so the i-th data item must belong to the
						// i-th column.
						Object colData = rowData.getData(i);
						writeXlsHtmlTableCell(out, col, colData);
					}
				}
	
		/**
		 * write a single table cell; Excel-quotable values are written as formulas
		 */
		private void writeXlsHtmlTableCell(
			OutputStream out,
			ColumnName col,
			Object colData)
			throws IOException
				{
					ReportViewerConverter.write(out, "<td>");
					String colName = col.getName();
					if (colName == null) {
						// A column without a name gets a blank placeholder and its data is not
						// written.
						ReportViewerConverter.write(out, "&nbsp");
					} else {
						String colVal = WmStringUtil.nvl(colData);
		
						if (col.isExcelQuotable()) {
							// A non-empty quoted value is prefixed with "=" so Excel treats it as
							// a formula; escaping happens afterwards, so any quote characters
							// reach the file as entities.
							colVal =
								WmStringUtil.quoteExcelString(colVal);
							if (colVal != null && colVal.length() > 0) {
								colVal = "=" + colVal;
							}
						}
						ReportViewerConverter.write(out, ReportViewerConverter.escapeHtml(colVal));
					}
					ReportViewerConverter.write(out, "</td>");
				}
	
	}
	
}
