/*
 * Extends an entity mapping with a traffic table name, a temporary traffic table name and a module
 * version group name. equals requires superclass equality and then null-safe equality of all three
 * names. hashCode folds each non-null name into the superclass hash, and toString appends the
 * three names to the superclass text.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmStringUtil;

public class WmTrafficEntityMapping extends WmEntityMapping {
    private static final long serialVersionUID = 6381797490722846706L;
    private String _trafficTableName;
    private String _tempTrafficTableName;
    private String _moduleVersionGroupName;
    
	public String getTrafficTableName() {
		return _trafficTableName;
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
	
	public String getModuleVersionGroupName() {
		return _moduleVersionGroupName;
	}
	public void setModuleVersionGroupName(String newModuleVersionGroupName) {
		_moduleVersionGroupName = newModuleVersionGroupName;
	}
	
	/**
	 * Checks identity first, then superclass equality, then type. For each name, two nulls count
	 * as a match, while null against a value does not.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!super.equals(other)) {
			return false;
		}
		if (other instanceof WmTrafficEntityMapping) {
			WmTrafficEntityMapping that = (WmTrafficEntityMapping) other;
			boolean isGroupMatch = this._moduleVersionGroupName == null ? that._moduleVersionGroupName == null
					: this._moduleVersionGroupName.equals(that._moduleVersionGroupName);
			boolean tableEquals = this._trafficTableName == null ? that.getTrafficTableName() == null
					: this._trafficTableName.equals(that.getTrafficTableName());
			boolean tempTableEquals = this._tempTrafficTableName == null ? that.getTempTrafficTableName() == null
					: this._tempTrafficTableName.equals(that.getTempTrafficTableName());
			return isGroupMatch && tableEquals && tempTableEquals;
		}
		return false;
	}
	
	/**
	 * The two table names are mixed in as hash += 31*hash + h, which equals 32*hash + h, whereas
	 * the group name uses 31*hash + h. For example, a superclass hash of 1 and a table hash of 2
	 * give 1 + 31 + 2 = 34. Int overflow wraps silently, and null names are skipped.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		if (_trafficTableName != null) {
			hash += 31 * hash + _trafficTableName.hashCode();
		}
		if (_tempTrafficTableName != null) {
			hash += 31 * hash + _tempTrafficTableName.hashCode();
		}
		if (_moduleVersionGroupName != null) {
			hash = 31 * hash + _moduleVersionGroupName.hashCode();
		}
		return hash;
	}
    
	/**
	 * Each name goes through WmStringUtil.nvl with "N/A" as the second argument; the temporary
	 * table is labelled stagingTableName.
	 */
	public String toString() {
		return (super.toString() + ",trafficTableName=" + WmStringUtil.nvl(_trafficTableName, "N/A") +
                ",stagingTableName=" + WmStringUtil.nvl(_tempTrafficTableName, "N/A") +
                ",moduleVersionGroupName=" + WmStringUtil.nvl(_moduleVersionGroupName, "N/A"));
	}
    
}
