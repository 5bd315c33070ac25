/*
 * Describes spool-file result columns through the JDBC ResultSetMetaData interface, along with
 * report details such as busy-hour names, n-high ranks, key and split counts, per-column time
 * formats, hidden columns and run time. Column facts sit in parallel arrays that setters store as
 * given. The JDBC getters take 1-based column numbers, so column i reads element i-1, and they
 * return -1 or null while an array is unset. Report name and XML settings are not held here but
 * passed to a report definition created on first use.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class WmSpoolFileResultSetMetaData implements ResultSetMetaData {
	
	/**
	 * Starts at 2 and changes only through setKeyCount; nothing here derives it from the columns.
	 */
	private int _keyCount;
	private String _reportName;
	/**
	 * Its length is the column count reported to JDBC callers, and the other column arrays are
	 * read at the same positions.
	 */
	private String[] _columnNames;
	private String[] _columnTypeNames;
	private int[] _columnTypeIds;
	private int[] _columnPrecisions;
	private int[] _columnScales;
	/**
	 * Not set in the constructor, so it is false until setStoredBusyHour is called.
	 */
	private boolean _bhIsStored;
	private String _bhFieldName;
	private String _bhEntityName;
	private String _nhItem;	
	private boolean _isNHigh;
	/**
	 * Both ranks start at 1 and change only through setNHigh.
	 */
	private int _highRank;
	private int _lowRank;
	private int _splitCols;
	private WmSpoolFileRemoteReportDef _rdef;
	private String _reportRunTime;
	/**
	 * Maps a column name to its time format; a later put for the same column replaces the earlier
	 * format.
	 */
	private Map _timeFormats;
	/**
	 * Empty by default; if setHiddenColumns stores null, the count and lookup methods treat that
	 * as no hidden columns.
	 */
	private int[] _hiddenCols;
		
	public WmSpoolFileResultSetMetaData() {
		_keyCount = 2;
		_reportName = null;
		_columnNames = null;
		_columnTypeNames = null;
		_columnTypeIds = null;
		_columnPrecisions = null;
		_columnScales = null;
		_bhFieldName = null;
		_bhEntityName = null;
		_nhItem = null;
		_isNHigh = false;
		_highRank = 1;
		_lowRank = 1;
		_splitCols = 0;
		_rdef = null;
		_timeFormats = new HashMap();
		_hiddenCols = new int[0];
	}
	
	/**
	 * Takes a 0-based index, unlike the JDBC getters, and does nothing before setColumnNames has
	 * supplied an array or when the index is outside it, so index 3 on a three-name array is
	 * ignored.
	 */
	public void setColumnName(int index, String name){
		if (_columnNames == null || _columnNames.length <= index || index < 0){
			return;
		}
		
		_columnNames[index] = name;
	}
	
	/**
	 * Keeps the array itself, so its length fixes the column count.
	 */
	public void setColumnNames(String[] names){
		_columnNames = names;
	}
	
	public String[] getColumnNames(){
		return _columnNames;
	}
	
	public void setColumnTypeNames(String[] typeNames){		
		_columnTypeNames = typeNames;		
	}
	
	public String[] getColumnTypeNames(){
		return _columnTypeNames;
	}
	
	public void setColumnTypes(int[] types){		
		_columnTypeIds = types;		
	}
	
	public int[] getColumnTypes(){
		return _columnTypeIds;
	}	
	
	public void setColumnPrecisions(int[] dataTypePrecisions ){
		_columnPrecisions = dataTypePrecisions;		
	}
	
	public int[] getColumnPrecisions(){
		return _columnPrecisions;
	}
	
	public void setColumnScales(int[] dataTypeScales ){
		_columnScales = dataTypeScales;		
	}
	
	public int[] getColumnScales(){
		return _columnScales;
	}
	
	public void setSplitColumns(int splitCols){
		_splitCols = splitCols;
	}
	
	public int getSplitColumns(){
		return _splitCols;
	}


	public int getKeyCount(){
		return _keyCount;
	}
	
	public void setKeyCount(int count){
		_keyCount = count;
	}

	//	impl ResultSetMetaData
	
	public int getColumnCount() throws SQLException {
		// Only the names are counted; the type, precision and scale arrays are not checked against
		// this length.
		return (_columnNames != null ? _columnNames.length : 0);
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		return false;
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		return false;
	}

	public boolean isSearchable(int column) throws SQLException {
		return false;
	}

	public boolean isCurrency(int column) throws SQLException {
		return false;
	}

	public int isNullable(int column) throws SQLException {
		// Every column is reported as never holding nulls.
		return ResultSetMetaData.columnNoNulls;
	}

	public boolean isSigned(int column) throws SQLException {
		return false;
	}

	/**
	 * Only VARCHAR columns have a display size, which is their precision. Other types, or unset
	 * type or precision arrays, give 0; column 2 of type VARCHAR with precisions {10, 40} gives
	 * 40.
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		
		if (_columnTypeIds == null || _columnPrecisions == null) {
			return 0;
		}
		
		switch (_columnTypeIds[column-1])
		{
			case Types.VARCHAR:
				return _columnPrecisions[column-1];
		}

		return 0;
	}

	public String getColumnLabel(int column) throws SQLException {
		return getColumnName(column);
	}

	public String getColumnName(int columnIndex) throws SQLException {
		// Column 1 reads _columnNames[0]; a number outside 1..length throws
		// ArrayIndexOutOfBoundsException rather than SQLException.
		return (_columnNames != null ? _columnNames[columnIndex-1]:null);
	}

	public String getSchemaName(int column) throws SQLException {
		return null;
	}

	public int getPrecision(int column) throws SQLException {
		// -1 signals that precisions have not been set.
		return (_columnPrecisions != null ? _columnPrecisions[column-1]:-1);
	}

	public int getScale(int column) throws SQLException {
		return (_columnScales != null ? _columnScales[column-1]:-1);
	}

	public String getTableName(int column) throws SQLException {
		return null;
	}

	public String getCatalogName(int column) throws SQLException {
		return null;
	}

	public int getColumnType(int column) throws SQLException {
		return (_columnTypeIds != null ? _columnTypeIds[column-1]:-1);
	}

	public String getColumnTypeName(int column) throws SQLException {
		return (_columnTypeNames != null ? _columnTypeNames[column-1]:null);
	}

	public boolean isReadOnly(int column) throws SQLException {
		return false;
	}

	public boolean isWritable(int column) throws SQLException {
		return false;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		return false;
	}

	public String getColumnClassName(int column) throws SQLException {
		return null;
	}
	
	public void setReportName(String reportName) {		
		// The name lives on the report definition, which this creates if needed.
		getReportDef().setName(reportName);
	}
	
	public String getReportName() {
		return getReportDef().getName();
	}

	public void setBusyHourEntityName(String name) {
		_bhEntityName=name;
	}

	public String getBusyHourEntityName() {
		return _bhEntityName;
	}

	public void setBusyHourFieldName(String name) {
		_bhFieldName = name;
	}

	public String getBusyHourFieldName() {
		return _bhFieldName;
	}
	
	public void setStoredBusyHour(boolean isStored){
		_bhIsStored = isStored;
	}

	public boolean isStoredBusyHour(){
		return _bhIsStored;
	}

	public void setNHigh(String nhItem, int lowRank, int highRank ) {
		// Once called, isNHigh stays true for this object, and the ranks are stored as given
		// without checking their order.
		_nhItem = nhItem;
		_isNHigh = true;
		_lowRank = lowRank;
		_highRank = highRank;
	}
	
	public boolean isNHigh(){
		return _isNHigh;
	}	
	
	public int getLowRank(){
		return _lowRank;
	}
	
	public int getHighRank(){
		return _highRank;
	}

	public String getNHighItem() {
		return _nhItem;
	}	
	
	public void setReportRunTime(String runTime){
		_reportRunTime = runTime;
	}
	
	public String getReportRunTime(){
		return _reportRunTime;
	}
	
	public void setTimeFormat(String columnName, String format){
		_timeFormats.put(columnName, format);
	}
	
	public void setTimeFormat(Map formats){
		// Merges into the existing map, keeping formats for columns not in the argument;
		// getTimeFormats returns this same live map.
		_timeFormats.putAll(formats);
	}
	
	public Map getTimeFormats(){
		return _timeFormats;
	}
		
	
	/**
	 * Returns the report def object, creating it on first use.
	 */
	public WmSpoolFileRemoteReportDef getReportDef() {
		return doGetReportDef();
	}	
	
	private WmSpoolFileRemoteReportDef doGetReportDef() {
		// Builds the definition once, so every later call, including those made for the name and
		// XML settings, shares it.
		if (_rdef == null) {
			WmSpoolFileRemoteReportDef def = new WmSpoolFileRemoteReportDef();
			_rdef = def;
		}
		
		return _rdef;
	}
	
	public void setHiddenColumns(int[] cols) {
		_hiddenCols = cols;
	}
	
	public int[] getHiddenColumns() {
		return _hiddenCols;
	}
	
	public int getHiddenColumnCount() {
		// A null array counts as zero hidden columns.
		return _hiddenCols==null ? 0 : _hiddenCols.length;
	}
	
	public boolean isHiddenColumn(int colIndex) {
		
		if (_hiddenCols == null) { 
			return false;
		}
		
		// Linear scan: with hidden {2, 5}, index 5 gives true and index 3 gives false, and the
		// index base must match what setHiddenColumns was given.
		for (int i = 0; i < _hiddenCols.length; i++) {
			if (_hiddenCols[i] == colIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the xmlSettings
	 */
	public SpoolFileXmlSettings getXmlSettings() {
		return  doGetReportDef().getXmlSettings();
	}

	/**
	 * @param xmlSettings the xmlSettings to set
	 */
	public void setXmlSettings(SpoolFileXmlSettings xmlSettings) {
		 doGetReportDef().setXmlSettings(xmlSettings);
	}

	//
	// The JDBC 4 members of the interface: the spool file is read through the JDBC 1 members only.
	//

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		// Always throws, and isWrapperFor always answers false, so no wrapped object can be
		// reached through this metadata.
		throw new SQLException("WmSpoolFileResultSetMetaData: not implemented");
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return false;
	}
}
