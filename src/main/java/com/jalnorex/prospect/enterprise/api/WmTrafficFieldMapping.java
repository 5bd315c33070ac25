package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmStringUtil;

/**
 * A field mapping object for traffic data exchange. This object contains a
 * traffic table name for collecting raw field data and a mapped field name in
 * the mapped field table.
 * 
 * @see com.jalnorex.prospect.enterprise.api.WmFieldMapping
 */
public class WmTrafficFieldMapping extends WmFieldMapping {
	/**
	 * Adds traffic table, column, temporary table and a field expression to the inherited field
	 * mapping.
	 */
	private String _trafficTableName;
	private String _trafficColumnName;
	private String _tempTrafficTableName;
	private String _trafficFieldExpr;

	/**
	 * Gets the traffic column name.
	 */
	public String getTrafficColumnName() {
		return _trafficColumnName;
	}

	/**
	 * Sets the traffic column name.
	 */
	public void setTrafficColumnName(String trafficColumnName) {
		_trafficColumnName = trafficColumnName;
	}

	/**
	 * Gets the traffic table name.
	 */
	public String getTrafficTableName() {
		return _trafficTableName;
	}

	/**
	 * Gets the traffic field expression
	 */
	public String getTrafficFieldExpr() {
		return _trafficFieldExpr;
	}

	/**
	 * Sets the traffic table name.
	 */
	public void setTrafficTableName(String trafficTableName) {
		_trafficTableName = trafficTableName;
	}

	/**
	 * Gets the temporary traffic table name.
	 */
	public String getTempTrafficTableName() {
		return _tempTrafficTableName;
	}

	/**
	 * Sets the temporary traffic table name.
	 */
	public void setTempTrafficTableName(String tempTrafficTableName) {
		_tempTrafficTableName = tempTrafficTableName;
	}

	/**
	 * Sets the traffic expression
	 */
	public void setTrafficFieldExpr(String trafficFieldExpr) {
		_trafficFieldExpr = trafficFieldExpr;
	}

	/**
	 * Returns true if this object is equal to another object.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Inherited fields must match first; a superclass that returns false ends the comparison
		// here.
		if (!super.equals(obj)) {
			return false;
		}

		boolean result = false;
		if (obj instanceof WmTrafficFieldMapping) {
			WmTrafficFieldMapping other = (WmTrafficFieldMapping) obj;
			// Only table and column names decide equality here; the temporary table name and the
			// field expression do not.
			result = (_trafficTableName == null ? other.getTrafficTableName() == null : _trafficTableName
					.equals(other.getTrafficTableName()))
					&& (_trafficColumnName == null ? other.getTrafficColumnName() == null : _trafficColumnName
							.equals(other.getTrafficColumnName()));
		}

		return result;
	}

	/**
	 * Returns the hash code of this object.
	 */
	public int hashCode() {
		int hashcode = super.hashCode();
		if (_trafficTableName != null) {
			// Each present field adds 31 times the running hash plus its own hash, so with
			// hashcode 2 and a table hash of 7 the result is 2 + (62 + 7) = 71. Only fields used
			// in equals are hashed, which keeps equal objects with the same hash.
			hashcode += (31 * hashcode + _trafficTableName.hashCode());
		}
		if (_trafficColumnName != null) {
			hashcode += (31 * hashcode + _trafficColumnName.hashCode());
		}

		return hashcode;
	}

	/**
	 * Returns a string which present this object.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		// Null values print as "N/A"; the temporary table appears under the label
		// stagingTableName.
		buffer.append(",trafficFieldExpr=").append(WmStringUtil.nvl(_trafficFieldExpr, "N/A"));
		buffer.append(",tableName=").append(WmStringUtil.nvl(_trafficTableName, "N/A"));
		buffer.append(",columnName=").append(WmStringUtil.nvl(_trafficColumnName, "N/A"));
		buffer.append(",stagingTableName=").append(WmStringUtil.nvl(_tempTrafficTableName, "N/A"));
		return buffer.toString();
	}
}
