/*
 * Describes one report column with two heading lines, an ordinal, a comment and a comment type,
 * all stored as strings. clone makes a shallow copy through Object.clone.
 */
package com.jalnorex.prospect.web.reportviewer.model;

public class ColumnInfo implements Cloneable {	
	private String _heading1;
	private String _heading2;
	private String _ordinal;
	private String _comment;
	private String _commentType;
	
	public ColumnInfo()
	{
		
	}
	public ColumnInfo(String heading1, String heading2)
	{
		_heading1 = heading1;
		_heading2 = heading2;
	}	
	public String getHeading1() {
		return _heading1;
	}
	public void setHeading1(String heading1) {
		this._heading1 = heading1;
	}
	public String getHeading2() {
		return _heading2;
	}
	public void setHeading2(String heading2) {
		this._heading2 = heading2;
	}
	
	public Object clone() {
		try {
			// call clone in Object.
			return (ColumnInfo)super.clone();
		} catch (CloneNotSupportedException e) {
	       // The fallback copy keeps only the two headings, leaving the ordinal, the comment and
	       // the comment type null.
	       return new ColumnInfo(_heading1, _heading2);
		}
	}
	
	public String getComment() {
		return _comment;
	}
	public void setComment(String comment) {
		this._comment = comment;
	}
	public String getOrdinal() {
		return _ordinal;
	}
	public void setOrdinal(String ordinal) {
		this._ordinal = ordinal;
	}
	public String getCommentType() {
		return _commentType;
	}
	public void setCommentType(String commentType) {
		this._commentType = commentType;
	}
	
}
