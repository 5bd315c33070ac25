/*
 * Describes a data source connection as a serializable bean, with its name mirrored into a
 * WmDataSourcePk key and a validate/valid pair that checks the fields in a fixed order. setName
 * and getDataSourcePk both call setDataSourcePk, which creates the key lazily and copies the
 * current name into it, so the key exists only after one of them has run. validate returns the
 * first failing message or null, and valid turns a non-null message into a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

import org.apache.commons.lang.math.NumberUtils;

public class WmSystemDataSource implements Serializable {
	private WmDataSourcePk _key;
	private String _name;
	private String _hostName;
	private String _wmpmAdminPort;
	private String _fxDsPort;
	private String _description;

	private String _roleName;
	private String _inetUserId;
	private String _defaultGroup;

	public WmSystemDataSource() {
	}

	/**
	 * Refreshes the key from the current name before returning it, so the caller sees the latest
	 * name even when the key object was created earlier.
	 */
	public WmDataSourcePk getDataSourcePk() {
		setDataSourcePk();
		return _key;
	}

	/**
	 * Reuses the same key instance once it exists, so a caller holding that key sees later names
	 * copied into it.
	 */
	public void setDataSourcePk() {
		if (_key == null)
			_key = new WmDataSourcePk();
		_key.setName(_name);
	}

	// primary key
	public String getName() {
		return _name;
	}

	public void setName(String newName) {
		_name = newName;
		setDataSourcePk();
	}

	public String getHostName() {
		return _hostName;
	}

	public void setHostName(String newHostName) {
		_hostName = newHostName;
	}

	public String getWmpmAdminPort() {
		return _wmpmAdminPort;
	}

	public void setWmpmAdminPort(String newWmpmAdminPort) {
		_wmpmAdminPort = newWmpmAdminPort;
	}

	public String getFxDsPort() {
		return _fxDsPort;
	}

	public void setFxDsPort(String newFxDsPort) {
		_fxDsPort = newFxDsPort;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String newDescription) {
		_description = newDescription;
	}

	public String getRoleName() {
		return _roleName;
	}

	public void setRoleName(String newRoleName) {
		_roleName = newRoleName;
	}

	public String getInetUserId() {
		return _inetUserId;
	}

	public void setInetUserId(String newInetUserId) {
		_inetUserId = newInetUserId;
	}

	public String getDefaultGroup() {
		return _defaultGroup;
	}

	public void setDefaultGroup(String newDefaultGroup) {
		_defaultGroup = newDefaultGroup;
	}

	public String toString() {
		return "{" + super.toString() + ", _name=" + (_name == null ? "null" : _name) + ", _description="
				+ (_description == null ? "null" : _description) + ", _hostName="
				+ (_hostName == null ? "null" : _hostName) + ", _wmpmAdminPort="
				+ (_wmpmAdminPort == null ? "null" : _wmpmAdminPort) + ", _fxdsPort="
				+ (_fxDsPort == null ? "null" : _fxDsPort) + ", _roleName="
				+ (_roleName == null ? "null" : _roleName) + ", _inetUserId="
				+ (_inetUserId == null ? "null" : _inetUserId) + ", _defaultGroup="
				+ (_defaultGroup == null ? "null" : _defaultGroup) + "}";
	}

	/**
	 * Throws on the first rule that validate reports and returns normally when validate gives
	 * null.
	 */
	public void valid() throws LocalizedException {
		LocalizedMessage msg = validate();

		if (msg != null) {
			throw new LocalizedException(msg);
		}
	}

	public LocalizedMessage validate() {
		LocalizedMessage msg = null;
		// A new object whose name was never set and whose key was never requested fails here
		// before any field check, since only setName or getDataSourcePk create the key.
		if (_key == null) {
			msg = new LocalizedMessage("datasource.value.null_key");
		} else {
			if ((_name != null) && (_name.length() != 0)) {
				// good
			} else {
				msg = new LocalizedMessage("datasource.value.null_name");
				return msg;
			}

			if ((_hostName != null) && (_hostName.length() != 0)) {
				// good
			} else {
				msg = new LocalizedMessage("datasource.value.null_hostname");
				return msg;
			}

			if ((_wmpmAdminPort != null) && (_wmpmAdminPort.length() != 0)) {
				// NumberUtils.toInt returns -1 for text that is not an integer, so "abc", "0" and
				// "-5" all fail this positive check.
				if (NumberUtils.toInt(_wmpmAdminPort, -1) > 0) {
					// good
				} else {
					msg = new LocalizedMessage("datasource.value.illegal_wmpmadminport");
					return msg;
				}
			} else {
				msg = new LocalizedMessage("datasource.value.null_wmpmadminport");
				return msg;
			}

			if ((_fxDsPort != null) && (_fxDsPort.length() != 0)) {
				if (NumberUtils.toInt(_fxDsPort, -1) > 0) {
					// good
				} else {
					msg = new LocalizedMessage("datasource.value.illegal_fxdsport");
					return msg;
				}
			} else {
				msg = new LocalizedMessage("datasource.value.null_fxdsport");
				return msg;
			}

			// Both ports already parsed as positive ints above, so parseInt cannot throw here; the
			// admin port must be exactly three below the other, e.g. 8000 and 8003 give -3 and
			// pass, while 8003 and 8000 give 3 and fail.
			if (Integer.parseInt(_wmpmAdminPort) - Integer.parseInt(_fxDsPort) != -3) {
				msg = new LocalizedMessage("datasource.value.invalid_wmpmadminport");
				return msg;
			}

			// The remaining fields only need to be non-empty; each check returns at the first
			// failure, so reordering them changes which message a caller sees.
			if ((_roleName == null) || (_roleName.length() == 0)) {
				msg = new LocalizedMessage("datasource.value.null_rolename");
				return msg;
			}

			if ((_inetUserId == null) || (_inetUserId.length() == 0)) {
				msg = new LocalizedMessage("datasource.value.null_inetuserid");
				return msg;
			}

			if ((_defaultGroup == null) || (_defaultGroup.length() == 0)) {
				msg = new LocalizedMessage("datasource.value.null_defaultgroup");
				return msg;
			}
		}
		// Reached with null when every check passed, or with the null_key message.
		return msg;
	}

}
