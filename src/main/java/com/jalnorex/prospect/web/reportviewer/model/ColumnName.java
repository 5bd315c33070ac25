/*
 * Describes one report column: a name, declared type, format and key flags parsed from strings,
 * plus sort state, display flags and an optional attached ColumnInfo that supplies headings and
 * comments. The first constructor derives Excel quoting from the type name, and the second
 * attaches column info instead. The display helpers build tooltip and heading text from that info,
 * and clone copies the column along with a clone of its info.
 */
package com.jalnorex.prospect.web.reportviewer.model;

public class ColumnName  implements Cloneable {
	private String _name;
	private String _type;
	private String _format;
	private boolean _key;
	private boolean _skip;
	private boolean _excelQuotable;
	
	private String _order;
	private String _ordinal;
	private boolean _sorted;
	private int _sortOrder;
	private boolean _sortAsc;
	private boolean _splitKey;
	private ColumnInfo _colInfo;
	private boolean _stringType;
	private boolean _dateType;
	

	/**
	 * isKey and splitKey go through getBooleanValue, so only a case-insensitive "true" sets them,
	 * and null or any other text gives false; type must not be null because it is lower-cased
	 * below.
	 */
	public ColumnName(String name, String type, String format, String isKey, 
			String splitKey ) {
		_skip = false;
		_excelQuotable = true;
		_stringType = false;
		_dateType = false;

		_name = name;
		_type = type;
		_format = format;
		_key = getBooleanValue(isKey);
		_splitKey =getBooleanValue(splitKey);

		
		// numeric and date columns are not quoted in Excel output
		String lcType = _type.toLowerCase();
		// Matched by prefix on the lower-cased type, so "NUMBER(10,2)" and "DATETIME" turn quoting
		// off while "VARCHAR" keeps it on.
		if(lcType.startsWith("number") || lcType.startsWith("double") ||
			lcType.startsWith("integer") || lcType.startsWith("float")
			|| lcType.startsWith("date") || lcType.startsWith("timestamp")) 
			setExcelQuotable(false);
	}

	/**
	 * This constructor leaves the Excel quoting flag at true whatever the type.
	 */
	public ColumnName(String name, String type, String format, String isKey, 
			String splitKey, ColumnInfo colInfo) {
		_skip = false;
		_excelQuotable = true;
		_stringType = false;
		_dateType = false;

		_name = name;
		_type = type;
		_format = format;
		_key = getBooleanValue(isKey);
		_splitKey =getBooleanValue(splitKey);
		_colInfo = colInfo;

	}


	public void addColumnInfo(ColumnInfo col) {
		_colInfo = col;
	}

	public String getFormat() {
		return _format;
	}

	public void setFormat(String string) {
		_format = string;
	}

	public boolean isKey() {
		return _key;
	}

	public void setKey(boolean b) {
		_key = b;
	}

	public String getName() {
		return _name;
	}

	public String getShowName() {
		return _name;
	}

	/**
	 * Always starts with "Field name: X", and adds a new line and "type: comment" only when column
	 * info has a non-empty comment; a comment "Net sales" with an empty comment type gives "Field
	 * name: X\nNo Type: Net sales".
	 */
	public String getShowComment() {
		String comment = "Field name: " + _name;
		if( _colInfo != null) {
			if( _colInfo.getComment() != null && _colInfo.getComment().length() != 0)
				comment = comment + "\n" + getCommentType()+ ": " + _colInfo.getComment();
		}
		return comment;
	}

	/**
	 * Reached only after getShowComment has checked that column info is set.
	 */
	private String getCommentType() {
		if( _colInfo.getCommentType() != null && _colInfo.getCommentType().length() != 0)
			return _colInfo.getCommentType();
		else
			return "No Type";
	}

	/**
	 * Reads the column info without a null check, so info must be attached; the headings are
	 * joined with an HTML line break, and a null second heading yields the first alone.
	 */
	public String getShowHeading() {
		if( _colInfo.getHeading2() != null) {
			return _colInfo.getHeading1() + "<br>" +_colInfo.getHeading2();
		}
		return _colInfo.getHeading1();
	}


	public void setName(String string) {
		_name = string;
	}

	public String getType() {
		return _type;
	}

	public void setType(String string) {
		_type = string;
	}

	public String getOrder() {
		return _order;
	}

	public void setOrder(String i) {
		_order = i;
	}

	public String getOrdinal() {
		return _ordinal;
	}

	public void setOrdinal(String string) {
		_ordinal = string;
	}
	
	public boolean isSkip() {
		return _skip;
	}

	public void setSkip(boolean _skip) {
		this._skip = _skip;
	}

	public boolean isSorted() {
		return _sorted;
	}

	public void setSorted(boolean sorted) {
		_sorted = sorted;
	}
	
	public int getSortOrder() {
		return _sortOrder;
	}
	public void setSortOrder(int order) {
		_sortOrder = order;
	}
	public boolean isSortAsc() {
		return _sortAsc;
	}
	public void setSortAsc(boolean asc) {
		_sortAsc = asc;
	}

	/**
	 * With column info, a null second heading prints as "null"; without it the result is the empty
	 * string.
	 */
	public String getHeadings() {
		if( _colInfo != null) {
			return "Heading1:  " + _colInfo.getHeading1() + "\n" +
								   "Heading2:  " + _colInfo.getHeading2();
		}
		return "";
	}
	/**
	 * Null-tolerant because the literal is the receiver.
	 */
	private boolean getBooleanValue(String key) {
		if(  "true".equalsIgnoreCase(key))
			return true;
		else
			return false;
	}

	public String getArrowDown() {
		return "images/downsimple.png";
	}

	public String getArrowUp() {
		return "images/upsimple.png";
	}

	public String getUdcImage() {
		return "images/speedometer.png";
	}
	
	public String getHeadingImage() {
		return "images/pages.png";

	}

	public ColumnInfo getColumnInfo() {
		return _colInfo;
	}

	public void setColumnInfo( ColumnInfo colInfo) {
		_colInfo = colInfo;
	}

	public boolean isSplitKey() {
		return _splitKey;
	}

	public void setSplitKey(boolean splitKey) {
		this._splitKey = splitKey;
	}

	public boolean isDateType() {
		return _dateType;
	}

	public void setDateType(boolean dateType) {
		this._dateType = dateType;
	}

	public boolean isStringType() {
		return _stringType;
	}

	public void setStringType(boolean stringType) {
		this._stringType = stringType;
	}

	public boolean isExcelQuotable() {
		return _excelQuotable;
	}

	public void setExcelQuotable(boolean quotable) {
		_excelQuotable = quotable;
	}
	
	public String toString() {
		if( _colInfo != null) {
			return "==================== Column Info:\n" +
			"Name=\t" + _name +"\n" +
			"Format=\t" + _format +"\n" +
			"Type=\t" + _type +"\n" +
			"IsKey=\t" + _key + "\n" +
			"Header1=\t" + _colInfo.getHeading1() +"\n" +
			"Header2=\t" + _colInfo.getHeading2() +"\n" +
			"Comment=\t" + _colInfo.getComment();
		}

		return "==================== Column Info:\n" +
		"Name=\t" + _name +"\n" +
		"Format=\t" + _format +"\n" +
		"Type=\t" + _type +"\n" +
		"IsKey=\t" + _key;
	}

	/**
	 * super.clone copies every field, then the copy gets its own ColumnInfo clone instead of
	 * sharing the reference.
	 */
	@Override
	public Object clone() {
		try {
			ColumnName colName = (ColumnName) super.clone();
			if( _colInfo != null) {
				colName._colInfo = (ColumnInfo) _colInfo.clone();
			}
			return colName;
		} catch (CloneNotSupportedException e) {
			// Rebuilds through the constructors, passing the flags as "true"/"false" strings that
			// getBooleanValue parses back; sort, order, ordinal, skip and type flags are not
			// carried over on this path.
			if( _colInfo != null)
				return new ColumnName( _name, _type, _format, Boolean.toString(_key), 
						Boolean.toString(_splitKey), (ColumnInfo) _colInfo.clone());
			else
				return new ColumnName( _name, _type, _format, Boolean.toString(_key), 
						Boolean.toString(_splitKey));
		}
	}
	
}
