/*
 * Extends a field mapping with a traffic table name, column name, temporary table name and field
 * expression. equals and hashCode consider only the table and column names on top of the
 * superclass. The temporary table name and the expression appear only in toString.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmStringUtil;

public class WmTrafficFieldMapping extends WmFieldMapping {

	private static final long serialVersionUID = 9041766364190491420L;

	private String _trafficTableName;
	private String _trafficColumnName;
	private String _tempTrafficTableName;
	private String _trafficFieldExpr;
	
	public WmTrafficFieldMapping() {
	}

	public String getTrafficColumnName() {
		return _trafficColumnName;
	}
	public void setTrafficColumnName(String trafficColumnName) {
		_trafficColumnName = trafficColumnName;
	}
	public String getTrafficTableName() {
		return _trafficTableName;
	}
	public String getTrafficFieldExpr() {
		return _trafficFieldExpr;
	}
	public void setTrafficTableName(String trafficTableName) {
		_trafficTableName = trafficTableName;
	}
	public String getTempTrafficTableName() {
		return _tempTrafficTableName;
	}

	public void setTempTrafficTableName(String tempTableName) {
		_tempTrafficTableName = tempTableName;
	}
	public void setTrafficFieldExpr(String expr) {
		_trafficFieldExpr = expr;
	}
	
	/**
	 * After the identity and superclass checks, compares only the table and column names,
	 * null-safely, so two mappings that differ only in temporary table or expression are equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!super.equals(other)) {
			return false;
		}
		if (other instanceof WmTrafficFieldMapping) {
			WmTrafficFieldMapping that = (WmTrafficFieldMapping) other;
			boolean tableEquals = this._trafficTableName == null ? that.getTrafficTableName() == null
					: this._trafficTableName.equals(that.getTrafficTableName());
			boolean columnEquals = this._trafficColumnName == null ? that.getTrafficColumnName() == null
					: this._trafficColumnName.equals(that.getTrafficColumnName());
			return tableEquals && columnEquals;
		}
		return false;
	}
	
	/**
	 * Same folding as equals uses: each non-null name adds 31*hash + h to hash. For example, a
	 * superclass hash of 1 and a table hash of 2 give 34 before the column is added.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		if (_trafficTableName != null) {
			hash += 31 * hash + _trafficTableName.hashCode();
		}
		if (_trafficColumnName != null) {
			hash += 31 * hash + _trafficColumnName.hashCode();
		}
		return hash;
	}
    
	/**
	 * Appends the expression first, then the table, column and temporary table, the last labelled
	 * stagingTableName, each passed through WmStringUtil.nvl with "N/A".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString()).append(",trafficFieldExpr="+ WmStringUtil.nvl(_trafficFieldExpr, "N/A"))
				.append(",tableName=" + WmStringUtil.nvl(_trafficTableName, "N/A"))
				.append(",columnName=" + WmStringUtil.nvl(_trafficColumnName, "N/A"))
				.append(",stagingTableName=" + WmStringUtil.nvl(_tempTrafficTableName, "N/A"));
		return buf.toString();
	}

}
