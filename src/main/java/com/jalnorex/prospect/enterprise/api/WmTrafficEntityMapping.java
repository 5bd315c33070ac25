package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmStringUtil;

/**
 * An entity mapping object for traffic data exchange. This object contains a
 * traffic table name for collecting raw entity data and a mapped entity table.
 * 
 * @see com.jalnorex.prospect.enterprise.api.WmEntityMapping
 */
public class WmTrafficEntityMapping extends WmEntityMapping {
	/**
	 * Adds traffic and temporary table names and a module version group name to the inherited
	 * entity mapping.
	 */
	private String _trafficTableName;
	private String _tempTrafficTableName;
	private String _moduleVersionGroupName;

	/**
	 * Gets the traffic table name.
	 */
	public String getTrafficTableName() {
		return _trafficTableName;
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
	 * Gets the module version group name.
	 */
	public String getModuleVersionGroupName() {
		return _moduleVersionGroupName;
	}

	/**
	 * Sets the module version group name.
	 */
	public void setModuleVersionGroupName(String moduleVersionGroupName) {
		_moduleVersionGroupName = moduleVersionGroupName;
	}

	/**
	 * Return true if the two WmTrafficEntityMapping objects are equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Superclass equality runs first, so inherited fields must match before the traffic fields
		// are compared.
		if (!super.equals(obj)) {
			return false;
		}

		boolean result = false;

		if (obj instanceof WmTrafficEntityMapping) {
			WmTrafficEntityMapping other = (WmTrafficEntityMapping) obj;
			// All three added fields take part in equality; two nulls count as equal.
			result = (_moduleVersionGroupName == null ? other._moduleVersionGroupName == null : _moduleVersionGroupName
					.equals(other._moduleVersionGroupName))
					&& (_trafficTableName == null ? other.getTrafficTableName() == null : _trafficTableName
							.equals(other.getTrafficTableName()))
					&& (_tempTrafficTableName == null ? other.getTempTrafficTableName() == null : _tempTrafficTableName
							.equals(other.getTempTrafficTableName()));
		}

		return result;
	}

	/**
	 * Returns an interger which presents the hashcode for this object.
	 */
	public int hashCode() {
		int hashcode = super.hashCode();

		if (_trafficTableName != null) {
			// This step adds to the previous hash instead of replacing it, so with hashcode 1 and
			// a field hash of 5 the result is 1 + (31 + 5) = 37. Changing the formula changes
			// stored hash values but keeps equal objects hashing alike.
			hashcode += (31 * hashcode + _trafficTableName.hashCode());
		}

		if (_tempTrafficTableName != null) {
			hashcode += (31 * hashcode + _tempTrafficTableName.hashCode());
		}

		if (_moduleVersionGroupName != null) {
			// Unlike the two steps above, this one replaces the running hash rather than adding to
			// it.
			hashcode = (31 * hashcode + _moduleVersionGroupName.hashCode());
		}

		return hashcode;
	}

	/**
	 * Returns a string which presents this object.
	 */
	public String toString() {
		// Null names print as "N/A"; the temporary table name is labelled stagingTableName in the
		// output.
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(",trafficTableName=").append(WmStringUtil.nvl(_trafficTableName, "N/A"));
		buffer.append(",stagingTableName=").append(WmStringUtil.nvl(_tempTrafficTableName, "N/A"));
		buffer.append(",moduleVersionGroupName=").append(WmStringUtil.nvl(_moduleVersionGroupName, "N/A"));
		return buffer.toString();
	}
}
