package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Read-only, forward-only ResultSet over one or more spool file sections, each held by a
 * WmSpoolFileCursor. Only next(), getString(int), wasNull(), getMetaData() and close() do real
 * work. Every other ResultSet method throws SQLException.
 */
public class WmSpoolFileResultSet implements ResultSet {

    private WmSpoolFileResultSetMetaData _metaData = null;
    private List _cursors = null;
    private Iterator _cursorIt = null;
    private WmSpoolFileCursor _currentCursor = null;
    private LineNumberReader _reader = null;
    private RemoteReportTaskInfo _taskInfo = null;
    private boolean[] _wasNull = null;
    private int _lastColumnIndex = 0;

    private int[] _hiddenColumns = null;

    /**
     * The order matters here. The first cursor and its reader must exist before the metadata step,
     * because setTaskInfoDetails reads _cursors. The null flags are sized only after the metadata
     * is built, because their length comes from the column count.
     */
    public WmSpoolFileResultSet(List cursors, List metaData, RemoteReportTaskInfo taskInfo) throws java.io.IOException {

        _cursors = cursors;
        _cursorIt = _cursors.iterator();
        _metaData = new WmSpoolFileResultSetMetaData();
        _taskInfo = taskInfo;
        initializeCurrentCursor();
        initializeMetaData(metaData);
        initializeWasNull();
    }

    /**
     * Every flag starts as true, so wasNull() before any getString reports null. If getColumnCount
     * throws, the exception is swallowed and _wasNull stays null.
     */
    private void initializeWasNull() {

        try {
            _wasNull = new boolean[_metaData.getColumnCount()];
            for (int i = 0; i < _wasNull.length; i++) {
                _wasNull[i] = true;
            }
        } catch (SQLException ignore) {
        }
    }

    /**
     * Merges the per-section metadata into one. The first entry alone supplies column names and
     * the report-level settings. Type names, type ids, precisions and scales also start from the
     * first entry. After that, each null type-name slot is filled from the first later entry that
     * has a value there.
     */
    private void initializeMetaData(List metaData) {

        String[] columnNames = null;
        String[] columnTypeNames = null;
        int[] columnTypeIds = null;
        int[] columnPrecisions = null;
        int[] columnScales = null;
        boolean notDone = true;
        boolean firstPass = true;

        // The loop ends once a pass over a later entry starts with no null type name left, or when
        // the list runs out. An empty list leaves every column array null.
        for (Iterator it = metaData.iterator(); it.hasNext() && notDone;) {

            WmSpoolFileResultSetMetaData mdata = (WmSpoolFileResultSetMetaData) it.next();
            if (firstPass) {
                columnNames = mdata.getColumnNames();
                _metaData.setReportName(mdata.getReportName());
                _metaData.setBusyHourEntityName(mdata.getBusyHourEntityName());
                _metaData.setBusyHourFieldName(mdata.getBusyHourFieldName());
                _metaData.setTimeFormat(mdata.getTimeFormats());
                _metaData.setSplitColumns(mdata.getSplitColumns());
                _metaData.setHiddenColumns(mdata.getHiddenColumns());
                _metaData.setXmlSettings(mdata.getXmlSettings());

                _metaData.setKeyCount(mdata.getKeyCount());

                firstPass = false;
            }
            // columnTypeNames refers to the first entry's own array. Filling a slot below
            // therefore also writes into that entry's arrays, and the same holds for ids,
            // precisions and scales.
            String[] cTypeNames = mdata.getColumnTypeNames();
            if (columnTypeNames == null) {
                columnTypeNames = cTypeNames;
                columnTypeIds = mdata.getColumnTypes();
                columnPrecisions = mdata.getColumnPrecisions();
                columnScales = mdata.getColumnScales();
                continue;
            }

            // Example: the first entry has type names [A, null, null]. The second entry fills slot
            // 1 and the third fills slot 2. The fourth pass finds no null, so the loop stops.
            notDone = false;
            for (int i = 0; i < columnTypeNames.length; i++) {
                if (columnTypeNames[i] == null) {
                    notDone = true;
                    // Only the slot whose type name is non-null in this entry is copied. Its id,
                    // precision and scale are taken together, so the four arrays stay aligned per
                    // column.
                    if (cTypeNames[i] != null) {
                        int cTypeIds[] = mdata.getColumnTypes();
                        int cPrecs[] = mdata.getColumnPrecisions();
                        int cScales[] = mdata.getColumnScales();
                        columnTypeNames[i] = cTypeNames[i];
                        columnTypeIds[i] = cTypeIds[i];
                        columnPrecisions[i] = cPrecs[i];
                        columnScales[i] = cScales[i];
                    }
                }
            }
        }

        _metaData.setColumnNames(columnNames);
        _metaData.setColumnTypeNames(columnTypeNames);
        _metaData.setColumnTypes(columnTypeIds);
        _metaData.setColumnPrecisions(columnPrecisions);
        _metaData.setColumnScales(columnScales);

        setTaskInfoDetails();
    }

    /**
     * The first section's cursor type sets the report type. Task info, when present, then
     * overrides the report type and the name that came from the metadata. Keep this order so that
     * task info wins.
     */
    private void setTaskInfoDetails() {

        WmSpoolFileRemoteReportDef rdef = _metaData.getReportDef();
        WmReportSpec spec = rdef.getReportSpec();

        rdef.setName(_metaData.getReportName());

        if (_cursors != null && !_cursors.isEmpty()) {
            WmSpoolFileCursor firstSectionCursor = (WmSpoolFileCursor) _cursors.get(0);
            spec.setReportType(firstSectionCursor.getCursorTypeAsString());
        }

        if (_taskInfo != null) {
            spec.setReportType(_taskInfo.getReportType());
            spec.setResultName(_taskInfo.getReportName());
            rdef.setName(_taskInfo.getReportName());
            spec.setFocalEntity(new WmApiEntity(_taskInfo.getEntityName()));
            rdef.setUserName(_taskInfo.getRemoteOwner());
            rdef.setDataSourcePk(new WmDataSourcePk(_taskInfo.getRemoteDataSourceName()));
        }
    }

    // implement iterator

    public boolean next() throws SQLException {

        try {
            if (nextRow(_currentCursor))
                return true;
            while (nextCursor())
                if (nextRow(_currentCursor))
                    return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException("WmSpoolFileResultSet::next(): " + e.getMessage());
        }
    }

    /**
     * Opens the spool file of the first cursor only and skips to that cursor's offset. This runs
     * only while no reader exists, so it opens one file at most.
     */
    private void initializeCurrentCursor() throws java.io.IOException {

        if (_reader == null && _cursorIt.hasNext()) {
            _currentCursor = (WmSpoolFileCursor) _cursorIt.next();
            _reader = new LineNumberReader(new BufferedReader(new FileReader(_currentCursor.getSpoolFile())));
            _reader.skip(_currentCursor.getOffset());
            _currentCursor.setReader(_reader);
        }
    }

    /**
     * Later sections are handed the same reader and continue from wherever the previous section
     * stopped reading. No file is opened and no offset is skipped here.
     */
    private boolean nextCursor() throws java.io.IOException {

        if (_cursorIt.hasNext()) {
            _currentCursor = (WmSpoolFileCursor) _cursorIt.next();
            _currentCursor.setReader(_reader);
            return true;
        } else
            return false;
    }

    /**
     * The reader is cleared only after a successful close. A second call does nothing.
     */
    public void close() throws SQLException {

        if (_reader != null) {
            try {
                _reader.close();
                _reader = null;
            } catch (Exception ex) {
                throw new SQLException("WmSpoolFileResultSet::close(): " + ex.getMessage());
            }
        }
    }

    //
    // getters start here
    //
    public boolean wasNull() throws SQLException {

        // Reports on the column most recently read through getString. Before any read, that is
        // column 1.
        return _wasNull[_lastColumnIndex];
    }

    /**
     * columnIndex is 1-based. The cursor kind decides how it maps into the row. The null flag is
     * recorded before the Excel wrapper is stripped, so it reflects the raw cell.
     */
    public String getString(int columnIndex) throws SQLException {

        String value = null;

        if (_currentCursor.isNHigh())
            value = getNHighColumnValue(columnIndex);
        else if (_currentCursor.isConfidence())
            value = getConfidenceColumnValue(columnIndex);
        else if (_currentCursor.isUDR())
            value = getUDRColumnValue(columnIndex);
        else
            value = getColumnValue(columnIndex);
        // A columnIndex below 1 or above the column count throws ArrayIndexOutOfBoundsException
        // here, not SQLException.
        _lastColumnIndex = columnIndex - 1;
        _wasNull[_lastColumnIndex] = (value == null);

        return stripExcelArtifacts(value);
    }

    /**
     * Column 1 is the section's dimension value. Column n maps to row[n - 1], and an index past
     * the row's end yields null.
     */
    private String getColumnValue(int columnIndex) {

        String value = null;
        if (columnIndex == 1) {
            value = _currentCursor.getDimensionValue();
        } else {
            String[] row = _currentCursor.getCurrentRowContents();
            if (row != null && columnIndex <= row.length)
                value = row[columnIndex - 1];
        }
        // Total, summary and average marker cells read as SQL null, matched without regard to
        // case. Example: "Totals" in column 1 makes wasNull() return true.
        if (value != null
                && (value.equalsIgnoreCase("TOTALS") || value.equalsIgnoreCase("SUMMARY") || value
                        .equalsIgnoreCase("AVERAGE")))
            value = null;

        return value;
    }

    /**
     * Column 1 is the dimension value and column 3 is the cursor's confidence file type. Column 4
     * reads row[2]. Column 2 and columns from 5 up read row[n - 1].
     */
    private String getConfidenceColumnValue(int columnIndex) {

        String value = null;
        String[] row = _currentCursor.getCurrentRowContents();

        switch (columnIndex) {

        case 1:
            value = _currentCursor.getDimensionValue();
            break;

        case 3:
            value = _currentCursor.getConfidenceFileType();
            break;

        case 4:
            if (row != null && row.length > 2)
                value = row[2];
            break;

        // This bound is strict, unlike column 4's. Column n needs the row to have more than n
        // cells. Example: column 5 needs at least 6 cells even though it reads row[4].
        default:
            if (row != null && columnIndex < row.length)
                value = row[columnIndex - 1];
            break;
        }

        // Only the exact upper-case "TOTALS" is treated as null here.
        if (value != null && value.equals("TOTALS"))
            value = null;

        return value;
    }

    /**
     * NHigh rows carry one leading cell, so column n reads row[n] and not row[n - 1]. Example:
     * column 4 reads row[4]. Column 1 reads row[1] and not the dimension value. The whole lookup
     * needs columnIndex < row.length, even for the swapped columns.
     */
    private String getNHighColumnValue(int columnIndex) {

        String value = null;
        String[] row = _currentCursor.getCurrentRowContents();

        // columns #2 and #3 are read from swapped row positions

        if (row != null && columnIndex < row.length) {
            if (columnIndex == 2)
                value = row[3];
            else if (columnIndex == 3)
                value = row[2];
            else
                value = row[columnIndex];

        }

        // A lone dash marks a missing NHigh value and is returned as null.
        if (value != null && value.equals("-"))
            value = null;

        return value;
    }

    /**
     * UDR sections have no dimension column. Column n is row[n - 1], with no marker filtering.
     */
    private String getUDRColumnValue(int columnIndex) {

        String value = null;
        String[] row = _currentCursor.getCurrentRowContents();

        if (row != null && columnIndex <= row.length)
            value = row[columnIndex - 1];

        return value;
    }

    /**
     * Strips the Excel string wrapper from a value, e.g. ="abc" becomes abc.
     */

    private String stripExcelArtifacts(String value) {

        if (value != null) {
            int len = value.length();
            // The length check requires at least one character between the quotes. Example: ="abc"
            // has length 6 and becomes abc. ="" has length 3 and is returned unchanged.
            if (len > 3 && value.startsWith("=\"") && value.endsWith("\"")) {
                return value.substring(2, len - 1);
            }
        }
        return value;
    }

    public boolean getBoolean(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public byte getByte(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public short getShort(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public int getInt(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public long getLong(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public float getFloat(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public double getDouble(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public byte[] getBytes(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.sql.Date getDate(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.sql.Time getTime(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");

    }

    public String getString(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean getBoolean(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public byte getByte(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public short getShort(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getInt(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public long getLong(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public float getFloat(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public double getDouble(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.math.BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public byte[] getBytes(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Date getDate(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Time getTime(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Timestamp getTimestamp(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.InputStream getAsciiStream(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.InputStream getUnicodeStream(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.InputStream getBinaryStream(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.SQLWarning getWarnings() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void clearWarnings() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public String getCursorName() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * Returns the merged metadata built in the constructor, not a copy.
     */
    public ResultSetMetaData getMetaData() throws SQLException {

        return _metaData;
    }

    public Object getObject(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Object getObject(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int findColumn(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.io.Reader getCharacterStream(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.math.BigDecimal getBigDecimal(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isBeforeFirst() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isAfterLast() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isFirst() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean isLast() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void beforeFirst() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void afterLast() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean first() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean last() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean absolute(int row) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean relative(int rows) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean previous() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void setFetchDirection(int direction) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getFetchDirection() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void setFetchSize(int rows) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getFetchSize() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getType() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public int getConcurrency() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean rowUpdated() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean rowInserted() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public boolean rowDeleted() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateNull(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateShort(int columnIndex, short x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateInt(int columnIndex, int x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateLong(int columnIndex, long x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateString(int columnIndex, String x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateNull(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBoolean(String columnName, boolean x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateByte(String columnName, byte x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateShort(String columnName, short x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateInt(String columnName, int x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateLong(String columnName, long x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateFloat(String columnName, float x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDouble(String columnName, double x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBigDecimal(String columnName, java.math.BigDecimal x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateString(String columnName, String x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBytes(String columnName, byte[] x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateDate(String columnName, java.sql.Date x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTime(String columnName, java.sql.Time x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateAsciiStream(String columnName, java.io.InputStream x, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBinaryStream(String columnName, java.io.InputStream x, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateCharacterStream(String columnName, java.io.Reader reader, int length) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(String columnName, Object x, int scale) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateObject(String columnName, Object x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void insertRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void deleteRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void refreshRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void cancelRowUpdates() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void moveToInsertRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void moveToCurrentRow() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Statement getStatement() throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Object getObject(int i, java.util.Map map) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Ref getRef(int i) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Blob getBlob(int i) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Clob getClob(int i) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Array getArray(int i) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Object getObject(String colName, java.util.Map map) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Ref getRef(String colName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Blob getBlob(String colName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Clob getClob(String colName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public Array getArray(String colName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Date getDate(int columnIndex, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Date getDate(String columnName, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Time getTime(String columnName, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.sql.Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.net.URL getURL(int columnIndex) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public java.net.URL getURL(String columnName) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateRef(String columnName, Ref x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateBlob(String columnName, Blob x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateClob(String columnName, Clob x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    public void updateArray(String columnName, Array x) throws SQLException {

        throw new SQLException("WmSpoolFileResultSet: not implemented");
    }

    /**
     * A null cursor, such as when the cursor list was empty, counts as having no more rows.
     */
    private boolean nextRow(WmSpoolFileCursor cursor) throws java.io.IOException {

        return (cursor != null ? cursor.nextRow() : false);
    }

    /**
     * Prints items pipe-delimited on one line to standard output. Example: msg "row" and items [a,
     * b] print "row: |a|b|". A null items array throws.
     */
    public static void print(String msg, String[] items) {

        System.out.print(msg + ": |");
        for (int i = 0; i < items.length; i++)
            System.out.print(items[i] + "|");
        System.out.println();
    }

  //
  // The JDBC 4 members of the interface: the spool file is read through the JDBC 1 members only.
  //

  public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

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

  public int getHoldability() throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public boolean isClosed() throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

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

  public String getNString(String arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public String getNString(int arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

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

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSet: not implemented");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    return false;
  }
}
