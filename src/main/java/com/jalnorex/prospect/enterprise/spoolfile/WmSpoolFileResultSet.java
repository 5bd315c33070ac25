/*
 * Presents one or more spool-file cursors as a forward-only JDBC ResultSet whose columns can be
 * read only as strings. The constructor opens a single reader on the first cursor's spool file at
 * that cursor's offset. It then merges a list of per-section column metadata into one
 * WmSpoolFileResultSetMetaData and sizes the null flags to the merged column count. next() steps
 * through rows of the current cursor and, once that cursor runs dry, moves on to later cursors;
 * each gets the same reader, so reading continues where the previous section stopped. getString
 * picks a column mapping by cursor kind, records nullness for wasNull, then unwraps spreadsheet
 * text quoting; most other members throw SQLException.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances are single-pass: the cursor iterator and the reader only move forward and every
 * repositioning member throws, so rows can be read once from the start. Each instance owns the
 * reader it opens and releases it in close.
 */
public class WmSpoolFileResultSet implements ResultSet {
    
    /**
     * Merged column and report description built by initializeMetaData; getMetaData returns this
     * same object, and its column count sizes _wasNull.
     */
    private WmSpoolFileResultSetMetaData _metaData = null;
    /**
     * Cursors in the order they are read; each element is cast to WmSpoolFileCursor, and
     * setTaskInfoDetails takes the report type from element 0.
     */
    private List _cursors = null;
    /**
     * One iterator over _cursors shared by initializeCurrentCursor and nextCursor; the constructor
     * already advances it past the first cursor, so nextCursor starts from the second.
     */
    private Iterator _cursorIt = null;
    /**
     * Cursor whose current row getString reads; it stays null when the cursor list is empty, which
     * nextRow treats as a cursor with no rows.
     */
    private WmSpoolFileCursor _currentCursor = null;
    /**
     * The one reader opened for the first cursor's spool file and handed to every later cursor;
     * close releases it and sets this field back to null.
     */
    private LineNumberReader _reader = null;
    /**
     * May be null; when present its values override the report name and type taken from the
     * metadata and the first cursor.
     */
    private RemoteReportTaskInfo _taskInfo = null;
    /**
     * One flag per column, indexed from zero; every flag starts true, so wasNull reports true for
     * any column not yet read through getString.
     */
    private boolean[] _wasNull = null;
    /**
     * Zero-based index of the column most recently passed to getString; it starts at 0, so wasNull
     * called before any read reports the flag of column 1.
     */
    private int _lastColumnIndex = 0;
    
    /**
     * The calls keep this order because the reader must exist before rows are read and
     * initializeWasNull needs the column count that initializeMetaData stores. An IOException from
     * opening or skipping into the spool file leaves the constructor, so no result set is created.
     */
    public WmSpoolFileResultSet(List cursors, List columnMetaDataList, RemoteReportTaskInfo taskInfo) 
    throws IOException {
        _cursors = cursors;
        _cursorIt = _cursors.iterator();
        _metaData = new WmSpoolFileResultSetMetaData();
        _taskInfo = taskInfo;
        
        initializeCurrentCursor();
        initializeMetaData(columnMetaDataList);
        initializeWasNull();
    }
    
    /**
     * Sizes the flags from the merged column count and marks every column null until it is read.
     * If getColumnCount throws, the exception is dropped and _wasNull stays null.
     */
    private void initializeWasNull() {
        try {
            _wasNull = new boolean[_metaData.getColumnCount()];
            
            for (int i = 0; i < _wasNull.length; i++)
                _wasNull[i] = true;
        }
        catch (SQLException e) {
            
        }
    }
    
    /**
     * Merges per-section metadata into _metaData: the first entry supplies column names and
     * report-level settings, and later entries only refine column types. Example: entries typing
     * column 3 as DOUBLE, INTEGER, DOUBLE in that order leave it INTEGER, because a type is
     * replaced only while it is still DOUBLE or null, so the first more specific type wins. An
     * empty list stores null for every column array.
     */
    private void initializeMetaData(List metaDataList) {
        String[] columnNames = null;
        String[] columnTypeNames = null;
        int[] columnTypes = null;
        int[] columnPrecisions = null;
        int[] columnScales = null;
        boolean isFirst = true;
        
        for (Iterator it = metaDataList.iterator(); it.hasNext(); ) {
            WmSpoolFileResultSetMetaData data = (WmSpoolFileResultSetMetaData) it.next();
            
            // Report-level settings come from the first entry only; the same values on later
            // entries are ignored.
            if (isFirst) {
                columnNames = data.getColumnNames();
                _metaData.setReportName(data.getReportName());
                _metaData.setBusyHourEntityName(data.getBusyHourEntityName());
                _metaData.setBusyHourFieldName(data.getBusyHourFieldName());
                _metaData.setTimeFormat(data.getTimeFormats());
                _metaData.setSplitColumns(data.getSplitColumns());
                _metaData.setHiddenColumns(data.getHiddenColumns());
                _metaData.setXmlSettings(data.getXmlSettings());
                _metaData.setKeyCount(data.getKeyCount());
                isFirst = false;
            }
            
            // The first entry whose type names are non-null provides the starting type, precision
            // and scale arrays; an entry returning null type names before that point is passed
            // over.
            String[] currentTypeNames = data.getColumnTypeNames();
            
            if (columnTypeNames == null) {
                columnTypeNames = currentTypeNames;
                columnTypes = data.getColumnTypes();
                columnPrecisions = data.getColumnPrecisions();
                columnScales = data.getColumnScales();
                continue;
            }
            
            // A later entry replaces a column type that is still DOUBLE or unknown
            for (int col = 0; col < columnTypeNames.length; col++) {
                // A null type name in a later entry never overwrites anything. The loop runs over
                // the length of the kept type array, so each later entry must carry type,
                // precision and scale arrays at least that long.
                if (currentTypeNames[col] == null)
                    continue;
                
                if (!currentTypeNames[col].equalsIgnoreCase(columnTypeNames[col])) {
                    // This branch is reached also when the kept name is null:
                    // equalsIgnoreCase(null) returns false, so the test above passes and the null
                    // check here allows the replacement. Type code, precision and scale are copied
                    // together with the name so the four arrays stay in step for this column.
                    if ("DOUBLE".equalsIgnoreCase(columnTypeNames[col]) || columnTypeNames[col] == null) {
                        int[] currentTypes = data.getColumnTypes();
                        int[] currentPrecisions = data.getColumnPrecisions();
                        int[] currentScales = data.getColumnScales();
                        
                        columnTypeNames[col] = currentTypeNames[col];
                        columnTypes[col] = currentTypes[col];
                        columnPrecisions[col] = currentPrecisions[col];
                        columnScales[col] = currentScales[col];
                    }
                }
            }
        }
        
        // Column arrays are stored only after every entry has been merged; setTaskInfoDetails then
        // reads the report name already set from the first entry.
        _metaData.setColumnNames(columnNames);
        _metaData.setColumnTypeNames(columnTypeNames);
        _metaData.setColumnTypes(columnTypes);
        _metaData.setColumnPrecisions(columnPrecisions);
        _metaData.setColumnScales(columnScales);
        setTaskInfoDetails();
    }
    
    /**
     * Fills the report definition carried by the metadata. The report type is first taken from the
     * first cursor and then overwritten by the task info when present, so the task info wins;
     * likewise the name from the metadata is replaced by the task's report name.
     */
    private void setTaskInfoDetails() {
        WmSpoolFileRemoteReportDef reportDef = _metaData.getReportDef();
        WmReportSpec reportSpec = reportDef.getReportSpec();
        
        reportDef.setName(_metaData.getReportName());
        
        // Element 0 is read directly; the emptiness check guards an empty list, and a null list
        // skips this step.
        if (_cursors != null && !_cursors.isEmpty())
            reportSpec.setReportType(((WmSpoolFileCursor) _cursors.get(0)).getCursorTypeAsString());
        
        if (_taskInfo != null) {
            reportSpec.setReportType(_taskInfo.getReportType());
            reportSpec.setResultName(_taskInfo.getReportName());
            reportDef.setName(_taskInfo.getReportName());
            // The task's entity name is wrapped as the focal entity and its remote data source
            // name as the data source key.
            reportSpec.setFocalEntity(new WmApiEntity(_taskInfo.getEntityName()));
            reportDef.setUserName(_taskInfo.getRemoteOwner());
            reportDef.setDataSourcePk(new WmDataSourcePk(_taskInfo.getRemoteDataSourceName()));
        }
    }
     
    
    /**
     * Moves to the next row across all cursors. Example: with cursors A (2 rows), B (0 rows) and C
     * (1 row), successive calls return true twice from A, then pass over B and return true for C,
     * then return false. Any failure, including an IOException while reading, is printed and
     * rethrown as SQLException carrying the original message.
     */
    public boolean next()
    throws SQLException {
        try {
            // With no cursors _currentCursor is null and nextRow gives false, and nextCursor also
            // gives false, so next returns false at once.
            if (nextRow(_currentCursor))
                return true;
            
            // Cursors without rows are passed over, so the rows of later sections still follow.
            while (nextCursor())
                if (nextRow(_currentCursor))
                    return true;
            return false;
        }
        catch (Exception e) {
            // The stack trace goes to standard error before wrapping, because the new SQLException
            // keeps only the message text and not the cause.
            e.printStackTrace();
            throw new SQLException(
                "WmSpoolFileResultSet::next(): " + e.getMessage()
            );
        }
    }
    
    /**
     * Opens the spool file of the first cursor. It does nothing when a reader already exists or
     * when there are no cursors, so a repeated call cannot open a second file.
     */
    private void initializeCurrentCursor()
    throws IOException {
        if (_reader != null || !_cursorIt.hasNext())
            return;
        
        // The first cursor fixes which spool file is opened; cursors taken later by nextCursor
        // reuse this reader.
        _currentCursor = (WmSpoolFileCursor) _cursorIt.next();
        _reader = new LineNumberReader(
            new BufferedReader(
                new FileReader(_currentCursor.getSpoolFile())
            )
        );
        // Reader.skip counts characters, so the cursor's offset acts as a character position in
        // the file, and the first cursor's rows start there.
        _reader.skip(_currentCursor.getOffset());
        _currentCursor.setReader(_reader);
    }
    
    /**
     * Switches to the next cursor without reopening or repositioning: that cursor gets the same
     * reader, already advanced past the previous cursor's rows, and its own spool file and offset
     * are not consulted here. Returns false once the iterator is exhausted, leaving _currentCursor
     * on the last cursor.
     */
    private boolean nextCursor()
    throws IOException {
        if (!_cursorIt.hasNext())
            return false;
        
        _currentCursor = (WmSpoolFileCursor) _cursorIt.next();
        _currentCursor.setReader(_reader);
        return true;
    }
    
    /**
     * Closes the shared reader. A second call finds _reader null and does nothing; if closing
     * throws, the exception becomes a SQLException and _reader keeps its reference.
     */
    public void close()
    throws SQLException {
        if (_reader != null) {
            try {
                _reader.close();
                _reader = null;
            }
            catch (Exception e) {
                throw new SQLException(
                    "WmSpoolFileResultSet::close(): " + e.getMessage()
                );
            }
        }
    }
    
    /**
     * Answers for the column last read through getString, whatever column the caller has in mind;
     * it depends on _wasNull having been sized in the constructor.
     */
    public boolean wasNull()
    throws SQLException {
        return _wasNull[_lastColumnIndex];
    }
    
    /**
     * Reads a 1-based column of the current row as text. The mapping depends on the cursor kind,
     * tested in the order NHigh, confidence, UDR, plain, so a cursor reporting several kinds takes
     * the first match. columnIndex must lie between 1 and the column count, or indexing _wasNull
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getString(int columnIndex)
    throws SQLException {
        String columnValue = null;
        
        if (_currentCursor.isNHigh())
            columnValue = getNHighColumnValue(columnIndex);
        else if (_currentCursor.isConfidence())
            columnValue = getConfidenceColumnValue(columnIndex);
        else if (_currentCursor.isUDR())
            columnValue = getUDRColumnValue(columnIndex);
        else
            columnValue = getColumnValue(columnIndex);
        
        // Stored zero-based so it indexes _wasNull directly: column 1 maps to flag 0.
        _lastColumnIndex = columnIndex - 1;
        _wasNull[_lastColumnIndex] = (columnValue == null);
        columnValue = stripExcelArtifacts(columnValue);
        
        return columnValue;
    }
    
    /**
     * Plain mapping: column 1 is the cursor's dimension value and any column n above 1 is entry
     * n-1 of the row, so entry 0 of the row is never returned here. Example: row {"x", "12",
     * "TOTALS"} gives "12" for column 2 and null for column 3.
     */
    private String getColumnValue(int columnIndex) {
        String value = null;
        
        if (columnIndex == 1)
            value = _currentCursor.getDimensionValue();
        else {
            String[] currentRowContents = _currentCursor.getCurrentRowContents();
            
            // A missing row or a column past its end yields null rather than an exception; a row
            // of three entries reaches at most column 3.
            if (currentRowContents == null || columnIndex > currentRowContents.length)
                value = null;
            else
                value = currentRowContents[columnIndex - 1];
        }
        
        // Summary labels, matched without regard to case, come back as null, as if the cell were
        // empty.
        if (value != null)
            if (value.equalsIgnoreCase("TOTALS") ||
                value.equalsIgnoreCase("SUMMARY") ||
                value.equalsIgnoreCase("AVERAGE"))
                value = null;
        
        return value;
    }
    
    /**
     * Confidence mapping: column 1 is the dimension value, column 3 the cursor's confidence file
     * type and column 4 row entry 2. Any other column n reads entry n-1 only when the row has more
     * than n entries. Example: with a five-entry row, column 2 gives entry 1 and column 5 gives
     * null.
     */
    private String getConfidenceColumnValue(int columnIndex) {
        String value = null;
        String[] currentRowContents = _currentCursor.getCurrentRowContents();
        
        switch (columnIndex) {
            case 1:
                value = _currentCursor.getDimensionValue();
                break; 
        
            case 3:
                value = _currentCursor.getConfidenceFileType();
                break; 
               
            case 4:
                // Column 4 reads entry 2, the entry the default rule would give column 3, while
                // column 3 takes the file type from the cursor.
                if (currentRowContents != null && currentRowContents.length > 2)
                    value = currentRowContents[2];
                break; 
               
            default:
                if (currentRowContents != null && columnIndex < currentRowContents.length)
                    value = currentRowContents[columnIndex - 1];
        }
        
        // Only the exact upper-case TOTALS is nulled here, unlike the case-insensitive check in
        // the plain mapping; the test applies to the dimension value and the file type too.
        if (value != null)
            if (value.equals("TOTALS"))
                value = null;
        
        return value;
    }
    
    /**
     * NHigh mapping: columns are read without the 1-based shift, and columns 2 and 3 are swapped.
     * Example: row {"a", "b", "c", "d"} gives "b" for column 1, "d" for column 2 and "c" for
     * column 3; column 4 of this row gives null.
     */
    private String getNHighColumnValue(int columnIndex) {
        String value = null;
        String[] currentRowContents = _currentCursor.getCurrentRowContents();
        
        // The bound is strict and is tested before the remapping, so it compares the column
        // number, not the entry actually read, with the row length.
        if (currentRowContents != null && columnIndex < currentRowContents.length)
            if (columnIndex == 2)
                value = currentRowContents[3];
            else if (columnIndex == 3)
                value = currentRowContents[2];
            else
                value = currentRowContents[columnIndex];
        
        // A cell holding only a dash is returned as null.
        if (value != null)
            if (value.equals("-"))
                value = null;
        
        return value;
    }
    
    /**
     * UDR mapping: a direct 1-based read with no dimension column and no marker filtering.
     */
    private String getUDRColumnValue(int columnIndex) {
        String value = null;
        String[] currentRowContents = _currentCursor.getCurrentRowContents();
        
        // Unlike the confidence and NHigh bounds this one is inclusive, so the last entry of the
        // row can be read.
        if (currentRowContents != null && columnIndex <= currentRowContents.length)
            value = currentRowContents[columnIndex - 1];
        
        return value;
    }
    
    // Unwraps values written as ="..." so spreadsheets keep them as text
    private String stripExcelArtifacts(String text) {
        // Needs more than three characters, so a bare =" followed by " stays as it is. Example:
        // the six-character text ="007" becomes 007 with its leading zeros kept, and ="x" becomes
        // x; text with only one of the two markers is returned unchanged.
        if (text != null) {
            int length = text.length();
            
            if (length > 3)
                if (text.startsWith("=\"") && text.endsWith("\""))
                    return text.substring(2, length - 1);
        }
        
        return text;
    }
    
    /**
     * Every typed getter by index throws SQLException; values are available only as text through
     * getString(int), which callers convert themselves.
     */
    public boolean getBoolean(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public byte getByte(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public short getShort(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public int getInt(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public long getLong(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public float getFloat(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public double getDouble(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public BigDecimal getBigDecimal(int columnIndex, int scale)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public byte[] getBytes(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Date getDate(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Time getTime(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Timestamp getTimestamp(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getAsciiStream(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getUnicodeStream(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getBinaryStream(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * Column lookup by label is not offered: this overload and every other label-based getter
     * throws, so callers must address columns by position.
     */
    public String getString(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public boolean getBoolean(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public byte getByte(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public short getShort(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public int getInt(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public long getLong(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public float getFloat(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public double getDouble(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public BigDecimal getBigDecimal(String columnLabel, int scale)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public byte[] getBytes(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Date getDate(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Time getTime(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.sql.Timestamp getTimestamp(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getAsciiStream(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getUnicodeStream(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public java.io.InputStream getBinaryStream(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * Warnings are not kept, and both warning calls throw.
     */
    public SQLWarning getWarnings()
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public void clearWarnings()
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public String getCursorName()
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * Returns the metadata merged in the constructor; every call gives the same object.
     */
    public ResultSetMetaData getMetaData()
    throws SQLException {
        return _metaData;
    }
    
    /**
     * getObject throws for both index and label, so code that reads cells as objects cannot use
     * this result set.
     */
    public Object getObject(int columnIndex)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public Object getObject(String columnLabel)
    throws SQLException {
        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    
    /**
     * findColumn throws, so a label cannot be turned into a position through the result set
     * itself.
     */
    public int findColumn(String columnLabel)
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * Character stream and BigDecimal getters throw like the other typed getters.
     */
    public java.io.Reader getCharacterStream(int columnIndex)
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.Reader getCharacterStream(String columnName)
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public BigDecimal getBigDecimal(int columnIndex) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public BigDecimal getBigDecimal(String columnName) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * Position queries and moves throw; the rows can be walked only by repeated next calls from
     * the start, since the shared reader only moves forward.
     */
    public boolean isBeforeFirst() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isAfterLast() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isFirst() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isLast() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void beforeFirst() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void afterLast() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean first() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean last() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean absolute(int row) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean relative(int rows) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean previous() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * Fetch direction and size can be neither set nor read.
     */
    public void setFetchDirection(int direction) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getFetchDirection() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void setFetchSize(int rows) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getFetchSize() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * getType and getConcurrency throw as well, so callers cannot query the result set kind.
     */
    public int getType() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getConcurrency() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    //---------------------------------------------------------------------
    // Updates
    //---------------------------------------------------------------------

    public boolean rowUpdated() 
    throws SQLException {
      // Row-state queries throw; no row is ever updated, inserted or deleted through this class.
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean rowInserted() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean rowDeleted() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * All update methods by index throw, so the spool file is never written through this result
     * set.
     */
    public void updateNull(int columnIndex) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBoolean(int columnIndex, boolean x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateByte(int columnIndex, byte x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateShort(int columnIndex, short x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateInt(int columnIndex, int x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateLong(int columnIndex, long x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateFloat(int columnIndex, float x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDouble(int columnIndex, double x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateString(int columnIndex, String x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBytes(int columnIndex, byte[] x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDate(int columnIndex, java.sql.Date x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTime(int columnIndex, java.sql.Time x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateAsciiStream(int columnIndex, 
                   java.io.InputStream x, 
                   int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBinaryStream(int columnIndex, 
                    java.io.InputStream x,
                    int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateCharacterStream(int columnIndex,
                   java.io.Reader x, 
                   int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(int columnIndex, Object x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(int columnIndex, Object x, int scale) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * The update methods by label throw the same way.
     */
    public void updateNull(String columnName) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBoolean(String columnName, boolean x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateByte(String columnName, byte x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateShort(String columnName, short x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateInt(String columnName, int x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateLong(String columnName, long x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateFloat(String columnName, float x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDouble(String columnName, double x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBigDecimal(String columnName, BigDecimal x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateString(String columnName, String x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBytes(String columnName, byte[] x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDate(String columnName, Date x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTime(String columnName, Time x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTimestamp(String columnName, Timestamp x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateAsciiStream(String columnName, 
                   java.io.InputStream x, 
                   int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBinaryStream(String columnName, 
                    java.io.InputStream x,
                    int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateCharacterStream(String columnName,
                   java.io.Reader reader,
                   int length) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public void updateObject(String columnName, Object x) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(String columnName, Object x, int scale) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * Row editing operations and moves to or from the insert row throw.
     */
    public void insertRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void deleteRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void refreshRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void cancelRowUpdates() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void moveToInsertRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void moveToCurrentRow() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * No owning Statement is available; this call throws.
     */
    public java.sql.Statement getStatement() 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    /**
     * Typed-map getObject and the Ref, Blob, Clob and Array getters throw.
     */
    public Object getObject(int columnIndex, Map typeMap)
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }
    
    public Ref getRef(int columnIndex) 
    throws SQLException {
      throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

  public Blob getBlob(int columnIndex) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Clob getClob(int columnIndex)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Array getArray(int columnIndex)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }



  public Object getObject(String columnName, Map typeMap)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Ref getRef(String  columnName) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Blob getBlob(String colName)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Clob getClob(String colName) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public Array getArray(String colName)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }



  /**
   * Calendar-aware date and time getters throw; date and time columns have to be read as text via
   * getString.
   */
  public java.sql.Date getDate(int columnIndex, Calendar cal) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }
  
  public java.sql.Date getDate(String columnName, Calendar cal) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.Time getTime(int columnIndex, Calendar cal) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }  
  
  public java.sql.Time getTime(String columnName, Calendar cal) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }
  
  public java.sql.Timestamp getTimestamp(String columnName, Calendar cal)
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }


  /**
   * URL getters throw.
   */
  public java.net.URL getURL(int columnIndex) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.net.URL getURL(String columnName) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }


  //---------------------------------------------------------------------
  // Updates
  //---------------------------------------------------------------------
  public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
    // Ref, Blob, Clob and Array updates throw like the earlier update methods.
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateRef(String columnName, java.sql.Ref x) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(String columnName, java.sql.Blob x) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(String columnName, java.sql.Clob x) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateArray(int columnIndex, java.sql.Array x) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateArray(String columnName, java.sql.Array x) 
  throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

    /**
     * Null-safe step within one cursor: a null cursor counts as having no rows, which lets next
     * handle an empty cursor list; otherwise it delegates to the cursor's own nextRow.
     */
    private boolean nextRow(WmSpoolFileCursor cursor)
    throws IOException {
        return cursor != null ? cursor.nextRow() : false;
    }
    
    /**
     * Writes a label and values to standard output; example: print("row", {"a", "b"}) prints row:
     * |a|b| followed by a line break, and null elements print as null.
     */
    public static void print(String label, String[] values) {
        System.out.print(label + ": |");
        
        for (int i = 0; i < values.length; i++)
            System.out.print(values[i] + "|");
        
        System.out.println();
    }

  //
  // The JDBC 4 members of the interface: the spool file is read through the JDBC 1 members only.
  //

  public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
    // Class-typed getObject throws like the other object getters.
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * The length-taking and length-free stream, Blob and Clob update overloads throw.
   */
  public void updateAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(String arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(int arg0, java.io.InputStream arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * RowId access and update throw.
   */
  public java.sql.RowId getRowId(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.RowId getRowId(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateRowId(int arg0, java.sql.RowId arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateRowId(String arg0, java.sql.RowId arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * getHoldability throws.
   */
  public int getHoldability() throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * isClosed throws in every state, so callers must track for themselves whether close was called.
   */
  public boolean isClosed() throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * National-character, NClob and SQLXML updates throw.
   */
  public void updateNString(String arg0, String arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNString(int arg0, String arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(int arg0, java.sql.NClob arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(String arg0, java.sql.NClob arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * NClob and SQLXML getters throw.
   */
  public java.sql.NClob getNClob(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.NClob getNClob(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.SQLXML getSQLXML(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.sql.SQLXML getSQLXML(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateSQLXML(String arg0, java.sql.SQLXML arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * getNString throws for index and label; getString(int) is the only text getter that returns
   * values.
   */
  public String getNString(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public String getNString(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * National character stream getters and updates throw.
   */
  public java.io.Reader getNCharacterStream(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public java.io.Reader getNCharacterStream(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public void updateNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * unwrap throws for every class.
   */
  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  /**
   * Returns false for every class, matching unwrap, which never returns an object.
   */
  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    return false;
  }
}
