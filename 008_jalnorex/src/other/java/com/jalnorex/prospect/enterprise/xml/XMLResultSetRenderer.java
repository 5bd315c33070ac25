package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileResultSetMetaData;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Renders a query ResultSet as a simple XML &lt;table&gt;.
 *
 */
public class XMLResultSetRenderer implements ResultSetRenderer {
    static final Logger _logger = LogHelper.getLogger(XMLResultSetRenderer.class);

    char[] _indent = null;
    char[] _indent2 = null;

    int _rows = 0;
    int _colCount = 0;

    // key support, taken from the rendering options on each render
    int _keyCount = 0;
    String[] _keyValues;
    
    RenderingOptions _opts = null;
    ResultSetMetaData _mdata = null;
    Writer _writer = null;

    // special WmSpoolFileResultSetMetaData interface for downloaded data
    WmSpoolFileResultSetMetaData _spoolMdata = null;
    
    public boolean isRenderingToFile() {
        return true;
    }

    public int getRows() {
        return _rows;
    }

    /**
     * Render a result-set to an output writer as XML
     *
     * @param outputWriter
     * @param resultSet
     * @param opts
     * @throws SQLException
     * @throws IOException
     */
    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts)
        throws SQLException, IOException {
        long timed = System.currentTimeMillis();

        try {
            // Null writer or result set renders nothing and returns 0 without touching earlier
            // state.
            if (outputWriter == null || resultSet == null) return 0;
            
            // setup internal state
            _writer = outputWriter;
            setMetaData(resultSet);
            setCurrentOptions(opts);
            _rows = 0;            

            // This check needs metadata, so setMetaData must run first, and setCurrentOptions must
            // run before any indent is written.
            if (!haveRenderableCols()) {
                // handle case when there are 0 columns, there is a metadata-dependency for this case
                _writer.write(_indent);
                _writer.write("<table/><!-- table has no columns -->");
            } else {
                // start the table
                _writer.write("<table>");
                renderHeader();
                
                _writer.write(_indent);
                _writer.write("<tbody>");
    
                // The column count is stored before the row loops because both row renderers read
                // _colCount.
                _colCount = _mdata.getColumnCount();
                if (_spoolMdata == null) {
                    // fast path when report not downloaded
                    while (resultSet.next()) {
                        _rows++;
                        renderGeneratedCurrentRow(resultSet);
                    }
                } else {
                    // slower path when report downloaded + rendered
                    while (resultSet.next()) {
                        _rows++;
                        renderDownloadedCurrentRow(resultSet);
                    }
                }
                // Rows end without a trailing line break, so the closing indent is added only when
                // at least one row was written.
                if (_rows == 0) {
                    // add a comment to show there are 0 rows
                    _writer.write("<!-- no data -->");                
                } else {
                    _writer.write(_indent);
                }
                
                // close off the table
                _writer.write("</tbody>\n</table>\n");
            }
            
            _writer.flush();
            
        } finally {
            // Timing is logged in finally, so a failed render still reports how many rows were
            // written.
            if (_logger.isDebugEnabled()) {
                timed = System.currentTimeMillis() - timed;
                _logger.debug(_rows + " rows rendered in " + timed + " ms.");
            }
        }
        return _rows;
    }
    
    /**
     * Render a result-set to an output writer as XML
     * 
     * @param outputWriter
     * @param resultSet
     * @param opts
     * @throws SQLException
     * @throws IOException
     */
    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts, WmReportDefValue reportDef)
        throws SQLException, IOException {
        long timed = System.currentTimeMillis();

        try {
            if (outputWriter == null || resultSet == null) return 0;
            
            // setup internal state
            _writer = outputWriter;
            setMetaData(resultSet);
            setCurrentOptions(opts);
            _rows = 0;            

            if (!haveRenderableCols()) {
                // handle case when there are 0 columns, there is a metadata-dependency for this case
                _writer.write(_indent);
                _writer.write("<table/><!-- table has no columns -->");
            } else {
                // start the table
                _writer.write("<table>");
                renderHeader(reportDef);
                
                _writer.write(_indent);
                _writer.write("<tbody>");
    
                _colCount = _mdata.getColumnCount();
                if (_spoolMdata == null) {
                    // fast path when report not downloaded
                    while (resultSet.next()) {
                        _rows++;
                        renderGeneratedCurrentRow(resultSet);
                    }
                } else {
                    // slower path when report downloaded + rendered
                    while (resultSet.next()) {
                        _rows++;
                        renderDownloadedCurrentRow(resultSet);
                    }
                }
                if (_rows == 0) {
                    // add a comment to show there are 0 rows
                    _writer.write("<!-- no data -->");                
                } else {
                    _writer.write(_indent);
                }
                
                // close off the table
                _writer.write("</tbody>\n</table>\n");
            }
            
            _writer.flush();
            
        } finally {
            if (_logger.isDebugEnabled()) {
                timed = System.currentTimeMillis() - timed;
                _logger.debug(_rows + " rows rendered in " + timed + " ms.");
            }
        }
        return _rows;
    }

    /**
     * Render the current row from the result-set. This method is to be used for
     * generated data sets, NOT for downloaded sets with hidden columns.
     *
     * @param resultSet
     * @throws IOException
     * @throws SQLException
     */    
    protected void renderGeneratedCurrentRow(final ResultSet resultSet) throws IOException, SQLException {
        _writer.write(_indent);
        _writer.write("<tr");
        if (_keyCount <= 0) {
            // no keys => no rollup detail => simple TR element
            _writer.write(">");
        } else {
            // keys => write rollup detail for each of the key fields
            _writer.write(" rollup=\"");
            String keyVal = null;
            // Key columns are read first and cached in _keyValues, 1-based like JDBC, so the cell
            // loop below reuses them instead of reading each key column twice; _keyValues is sized
            // _keyCount + 1 for that reason.
            for (int i = 1; i <= _keyCount; i++) {
                _keyValues[i] = resultSet.getString(i);
                // A key whose text is "-null-" still counts as a detail row (rollup digit 1) and
                // renders as an empty cell, while a real SQL NULL key gives digit 0.
                if ("-null-".equals(_keyValues[i])) {
                    // convert the -null- logic tag
                    _keyValues[i] = "";
                    _writer.write('1');
                } else {
                    // wasNull() refers to the getString(i) just above, so it must stay directly
                    // after that read.
                    _writer.write(resultSet.wasNull() ? '0' : '1');
                }
            }
            _writer.write("\">");
        }
        for (int i = 1; i <= _colCount; i++) {
            // Columns 1.._keyCount take the cached key value, which may have been rewritten from
            // "-null-" to ""; later columns are read fresh.
            String val = (i > _keyCount ? resultSet.getString(i) : _keyValues[i]);
            _writer.write(_indent2);
            if (val == null) {
                _writer.write("<td />");
            } else {
                _writer.write("<td>");
                writeEscapedCharacterEntities(_writer, val);
                _writer.write("</td>");
            }
        }
        _writer.write(_indent);
        _writer.write("</tr>");
    }

    /**
     * Render the current row from the result-set. This method is to be used for
     * downloaded data sets, NOT for generated sets.
     *
     * @param resultSet
     * @throws IOException
     * @throws SQLException
     */    
    protected void renderDownloadedCurrentRow(final ResultSet resultSet) throws IOException, SQLException {
        _writer.write(_indent);
        _writer.write("<tr");
        if (_keyCount <= 0) {
            // no keys => no rollup detail => simple TR element
            _writer.write(">");
        } else {
            // keys => write rollup detail for each of the key fields
            _writer.write(" rollup=\"");
            String keyVal = null;
            // One rollup digit per key column, e.g. two keys where the second is NULL give
            // rollup="10".
            for (int i = 1; i <= _keyCount; i++) {
                keyVal = resultSet.getString(i);
                // writeKeyRollupLevel calls wasNull(), so it must run right after getString(i) and
                // before any other column is read.
                writeKeyRollupLevel(resultSet, keyVal);
                _keyValues[i] = keyVal;
            }
            _writer.write("\">");
        }
        for (int i = 1; i <= _colCount; i++) {
            // skip hidden (for saved/downloaded results)
            if (!isRenderableColumn(i)) continue;
            
            String val = (i > _keyCount ? resultSet.getString(i) : _keyValues[i]);
            _writer.write(_indent2);
            if (val == null) {
                _writer.write("<td/>");
            } else {
                _writer.write("<td>");
                writeEscapedCharacterEntities(_writer, val);
                _writer.write("</td>");
            }
        }
        _writer.write(_indent);
        _writer.write("</tr>");
    }

    public static void writeEscapedCharacterEntities(Writer writer, String xmlString)
    		   throws IOException {
	    int len = 0;
	    // Null or empty input writes nothing; all five XML special characters are escaped, so text
	    // is safe inside elements and quoted attributes.
	    if (xmlString != null && (len = xmlString.length()) > 0) {
	        for (int i = 0; i < len; i++) {
	            char c = xmlString.charAt(i);
	            switch (c) {
	            case '<':
	                writer.write("&lt;");
	                break;
	            case '>':
	                writer.write("&gt;");
	                break;
	            case '&':
	                writer.write("&amp;");
	                break;
	            case '"':
	                writer.write("&quot;");
	                break;
	            case '\'':
	                writer.write("&apos;");
	                break;
	            default:
	                writer.write(c);
	            }
	        }
	    }
	}
    
    /**
     * Render the table header information, uses table metadata to obtain column
     * names.
     *
     * @throws SQLException
     * @throws IOException
     */
    protected void renderHeader() throws SQLException, IOException {
        int nCols = _mdata.getColumnCount();

        _writer.write(_indent);
        _writer.write("<thead>");

        // caption
        if (_opts != null) {
            _writer.write(_indent);
            WmXmlUtil.writeXml(_writer, "caption", _opts.getCaption());
        }

        // cells
        _writer.write(_indent);
        _writer.write("<tr>");
        String columnName = null;
        for (int i = 1; i <= nCols; i++) {
            // skip hidden (data download only)
            if (!isRenderableColumn(i)) continue;

            _writer.write(_indent2);
            _writer.write("<th");
            
            // determine rendered column name
            columnName = getMappedFieldName(WmXmlUtil.escapeCharacterEntities(_mdata.getColumnName(i)));
            writeTypeInfo(columnName, i);
            writeKeyInfo(i);
            // decide if this column is a split column - applies to NEW Hybrid Reports ONLY
            writeSplitColInfo(i);

            _writer.write('>');
            _writer.write(columnName);
            _writer.write("</th>");
        }

        _writer.write(_indent);
        _writer.write("</tr>");
        _writer.write(_indent);
        _writer.write("</thead>");
    }
    
    /**
     * Render the table header information, uses table metadata to obtain column
     * names.
     * 
     * @throws SQLException
     * @throws IOException
     */
    protected void renderHeader(WmReportDefValue reportDef) throws SQLException, IOException {
    	// The report definition, its group-by and the time group must all be non-null, as they are
    	// dereferenced directly.
    	WmReportFieldList reportFieldList = reportDef.getReportFields();
        int nCols = _mdata.getColumnCount();
        _writer.write(_indent);
        _writer.write("<thead>");
        
        // caption
        if (_opts != null) {
            _writer.write(_indent);
            WmXmlUtil.writeXml(_writer, "caption", _opts.getCaption());
        }

        // cells
        _writer.write(_indent);
        _writer.write("<tr>");
        String columnName = null;
        
        WmReportField[] fields = reportFieldList.getFields();
        int fieldCount = fields.length;
        WmReportField fld = null;  
        String columnType = "";
        
        // time columns come before the group-by columns when time is first
        int offset = 0;
        // Column positions are shifted by the time-bucket columns only when time comes first; each
        // enabled bucket adds one, e.g. hour and day give offset 2.
        boolean timeFirst = reportDef.getGroupBy().getGroupByTime().getTimeFirst();
        if(timeFirst)
        {
        	WmGroupByTime gt = reportDef.getGroupBy().getGroupByTime();
        	if (gt.getFive()){
        		offset+=1;
        	}
    		if (gt.getTen()){
        		offset+=1;
        	}
    		if (gt.getFifteen()){
        		offset+=1;
        	}
    		if (gt.getThirty()){
        		offset+=1;
        	}
    		if (gt.getHour()){
        		offset+=1;
        	}
    		if (gt.getDay()){
        		offset+=1;
        	}
    		if (gt.getMonth()){
        		offset+=1;
        	}
    		if (gt.getQuarter()){
        		offset+=1;
        	}
    		if (gt.getYear()){
        		offset+=1;
        	}
    		if (gt.getWeek()){
        		offset+=1;
        	}
    		if (gt.getWeekday()){
        		offset+=1;
        	}
        }
        WmReportField[] groupFields = new WmReportField[reportDef.getGroupBy().getFields().length()];
        reportDef.getGroupBy().getFields().toArray(groupFields);
	    if (groupFields.length > 0)
	    {
	    	// One more is added when any group-by fields exist, so with two time buckets and three
	    	// group fields, columns 3 to 5 take the group field names.
	    	offset+=1;
	    }	    
	    	    
	    for (int i = 1; i <= nCols; i++) {
	        // skip hidden (data download only)
	        if (!isRenderableColumn(i)) continue;
	        _writer.write(_indent2);
	        _writer.write("<th");
	        // determine rendered column name
	
	    	if (i >= offset && i < offset + groupFields.length) {
	        	// This name is written without entity escaping, unlike the metadata path.
	        	columnName = (groupFields[i-offset].getEntityName()+"."+groupFields[i-offset].getFieldName()).toUpperCase();
	        }else{
	        	columnName = getMappedFieldName(WmXmlUtil.escapeCharacterEntities(_mdata.getColumnName(i)));
	        }
	    	
	    	writeTypeInfo(columnName, i);            
	    	writeKeyInfo(i);

	        // decide if this column is a split column - applies to NEW Hybrid Reports ONLY
	        writeSplitColInfo(i);

	        _writer.write('>');
	        _writer.write(columnName);
	        _writer.write("</th>");
	    }
        _writer.write(_indent);
        
        
        _writer.write("</tr>");
        _writer.write(_indent);
        _writer.write("</thead>");
        System.out.println("XMLResultsetRenderer.renderHeader Ends ");
    }

    // ----------------------------------------------------------------------
    // -------------------------- HELPER METHODS ----------------------------
    // ----------------------------------------------------------------------
    
    /**
     * isRenderableColumn
     *
     * @param colIndex
     * @return
     */
    private boolean isRenderableColumn(int colIndex) {
        return (_spoolMdata == null || !_spoolMdata.isHiddenColumn(colIndex));
    }

    /**
     * setCurrentOptions
     *
     * @param opts
     */
    private void setCurrentOptions(RenderingOptions opts) {
        if (opts != null) {
            _opts = opts;
            _keyCount = _opts.getKeyCount();
            // The array is rebuilt on each render so its size matches the current key count; with
            // null opts the earlier options and keys stay in effect.
            _keyValues = new String[_keyCount + 1];

        }
        setIndents();     
    }

    /**
     * setIndents
     */
    private void setIndents() {
        String nl = System.getProperty("line.separator");
        // With no options the indent text is just the line separator.
        String indent = nl + (_opts != null ? _opts.getIndent() : "");
        String indent2 = indent + (_opts != null ? _opts.getIndent() : "");
        _indent = new char[indent.length()];
        indent.getChars(0, indent.length(), _indent, 0);
        _indent2 = new char[indent2.length()];
        indent2.getChars(0, indent2.length(), _indent2, 0);
    }

    /**
     * haveRenderableCols
     *
     * @return
     * @throws SQLException
     */
    private boolean haveRenderableCols() throws SQLException {
        int nCols = _mdata.getColumnCount();        
        if (nCols == 0) return false;
        else {
            // Columns counts as unrenderable when every column is hidden, e.g. 4 columns with 4
            // hidden gives an empty table.
            int hiddenCols = _spoolMdata == null ? 0 : _spoolMdata.getHiddenColumnCount();
            if (nCols == hiddenCols) return false;
        }            
        return true;
    }

    /**
     * setMetaData
     *
     * @param rs
     * @return
     * @throws SQLException
     */
    private boolean setMetaData(ResultSet rs) throws SQLException {
        ResultSetMetaData mdata = rs.getMetaData();
        if (mdata != null) {
            _mdata = mdata;
            // A spool metadata reference set on an earlier render is cleared when the new
            // metadata is not spooled, so a reused instance does not keep stale hidden columns.
            if (mdata instanceof WmSpoolFileResultSetMetaData) {
                if (_logger.isDebugEnabled()) _logger.debug("using WmSpoolFileResultSetMetaData");
                _spoolMdata = (WmSpoolFileResultSetMetaData)mdata;
            } else {
                _spoolMdata = null;
            }
            return true;
        }  else {
            return false;
        }      
    }

    /**
     * writeTypeInfo
     *
     * @param columnName
     * @throws SQLException
     * @throws IOException
     */
    private void writeTypeInfo(String columnName, int columnIndex) throws SQLException, IOException {
        // Some types have to be deduced from either the mapped fieldname or the
        // operator specified formatting strings - these types bypass metadata
        // and are determined on column name and/or format
        Map timeFormats = _opts != null ? _opts.getTimeFormats() : null;
        // The lookup key is the mapped, escaped column name, so time formats must be keyed by that
        // same rendered name.
        String format = (timeFormats != null ? (String)timeFormats.get(columnName) : null);
        if (format != null) {
            // exists in time format map, come up with an assumed (best guess) type based on format
            if (WmGroupByTimeFormat.isDateParsable(columnName, timeFormats)) {
                _writer.write(" dbType=\"DATE\" format=\"" + format + "\"");
            } else {
                // no date/time separators => numeric, otherwise a string
                if (!format.contains("-") && !format.contains(":") && !format.contains(" ")) {
                    _writer.write(" dbType=\"INTEGER\"");
                } else {
                    _writer.write(" dbType=\"VARCHAR2\"");
                }
            }
        } else {
            // not a date based rollup, derive from JDBC metadata            
            String dbType = WmSqlUtil.getColumnType(_mdata, columnIndex);
            if (dbType != null) {
                _writer.write(" dbType=\"" + dbType + "\"");
            } 
        }
    }

    /**
     * writeKeyInfo
     *
     * @param columnIndex
     * @throws IOException
     */
    private void writeKeyInfo(int columnIndex) throws IOException {
        if (_opts != null && _opts.getKeyCount() > 0) {
            // write detail that indicates key fields
            _writer.write(" isKey=\"");
            // Key columns are always the leading columns, so column index 2 with key count 2 is a
            // key and index 3 is not.
            boolean isKey = columnIndex <= _opts.getKeyCount();
            _writer.write(String.valueOf(isKey));
            _writer.write('"');
        }        
    }

    /**
     * writeKeyRollupLevel
     *
     * @param rs
     * @param keyAsString
     * @throws SQLException
     * @throws IOException
     */
    private void writeKeyRollupLevel(ResultSet rs, String keyAsString) throws SQLException, IOException {
        // first check for NULL => a special TOTAL or STATS row
        if (rs.wasNull()) {
            // write total/stats row => rollup level value should be 0
            _writer.write('0');
        } else {
            // write a suitable rollup level indicator
            if (_spoolMdata == null) {
                _writer.write('1');
            } else {
                // In spooled data, totals and averages are stored as text labels rather than
                // NULLs, so these labels also mark rollup level 0.
                if ("TOTALS".equals(keyAsString) || "AVERAGE".equals(keyAsString)) {
                    _writer.write('0');
                } else {
                    _writer.write('1');
                }
            }
        }
    }

    /**
     * writeSplitColInfo
     *
     * @param i
     * @throws IOException
     */
    private void writeSplitColInfo(int i) throws IOException {
        // decide if this column is a split column - applies to NEW Hybrid Reports ONLY
        if (_spoolMdata != null) {
            int splitCols = _spoolMdata.getSplitColumns();
            // Split columns start after the first two columns: with 3 split columns, columns 3, 4
            // and 5 are marked.
            if (i > 2 && i <= splitCols + 2) {
                _writer.write(" isSplitKey=\"true\"");
            }            
        }
    }

    /**
     * Get the mapped field name for the database name, if the mapping
     * is not found then return the SQL name.
     *
     * @param sqlName
     * @return name to use for rendering report
     */
    private String getMappedFieldName(String sqlName) {
        String result = sqlName;
        if (_opts != null) {
            result = _opts.getFieldName(sqlName);
            if (result == null) result = sqlName;
            if (result != null && result.endsWith(".vendor_id")) {
                // visible 'Vendor' rename hack
                result = result.substring(0, result.length()-9) + "Vendor";
            }
        }
        return result;
    }

}
