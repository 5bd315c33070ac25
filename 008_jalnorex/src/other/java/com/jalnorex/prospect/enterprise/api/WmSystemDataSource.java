/*
 * Describes a system data source: its name, host, two ports held as strings, a role name, an inet
 * user id and a default group. A key object is kept in step with the name, and setName and
 * getDataSourcePk both sync it. validate runs ordered checks and returns the message for the first
 * one that fails, or null when all pass. valid turns that message into a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

import org.apache.commons.lang.math.NumberUtils;

public class WmSystemDataSource implements Serializable {
	private static final long serialVersionUID = 6610830620110458038L;

	/**
	 * Stays null until setName or getDataSourcePk is called, because only setDataSourcePk creates
	 * it.
	 */
	private WmDataSourcePk _key;
	private String _name;
	private String _hostName;
	private String _wmpmAdminPort;
	private String _fxDsPort;
	private String _description;
	private String _roleName;
	private String _inetUserId;
	private String _defaultGroup;

	/**
	 * Re-syncs the key with the current name before returning it, so this getter creates the key
	 * when none exists yet.
	 */
	public WmDataSourcePk getDataSourcePk() {
		setDataSourcePk();
		return _key;
	}

	/**
	 * Reuses an existing key and only updates its name, so setName(null) leaves a key whose name
	 * is null.
	 */
	public void setDataSourcePk() {
		if (_key == null)
			_key = new WmDataSourcePk();
		_key.setName(_name);
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
		setDataSourcePk();
	}

	public String getHostName() {
		return _hostName;
	}

	public void setHostName(String hostName) {
		_hostName = hostName;
	}

	public String getWmpmAdminPort() {
		return _wmpmAdminPort;
	}

	public void setWmpmAdminPort(String wmpmAdminPort) {
		_wmpmAdminPort = wmpmAdminPort;
	}

	public String getFxDsPort() {
		return _fxDsPort;
	}

	public void setFxDsPort(String fxDsPort) {
		_fxDsPort = fxDsPort;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String desc) {
		_description = desc;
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
		// The class extends Object directly, so super.toString() yields the class name and hash
		// code; each null field prints as "null".
		String msg = "{" + super.toString() + ", _name=" + (_name == null ? "null" : _name) + ", _description=" + (_description == null ? "null" : _description) + ", _hostName=" + (_hostName == null ? "null" : _hostName) + ", _wmpmAdminPort=" + (_wmpmAdminPort == null ? "null" : _wmpmAdminPort) + ", _fxdsPort=" + (_fxDsPort == null ? "null" : _fxDsPort) + ", _roleName=" + (_roleName == null ? "null" : _roleName)+ ", _inetUserId=" + (_inetUserId == null ? "null" : _inetUserId)+ ", _defaultGroup=" + (_defaultGroup == null ? "null" : _defaultGroup) + "}";
		return msg;
	}

	/**
	 * Throws only when validate reports a problem, and otherwise returns normally.
	 */
	public void valid() throws LocalizedException {
		LocalizedMessage m = validate();
		if (m != null) {
			throw new LocalizedException(m);
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure. An instance whose setName was
	 * never called reports null_key, even when its name is also missing.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage result = null;
		if (_key == null) {
			result = new LocalizedMessage("datasource.value.null_key");
		}
		else if (_name == null || _name.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_name");
		}
		else if (_hostName == null || _hostName.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_hostname");
		}
		else if (_wmpmAdminPort == null || _wmpmAdminPort.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_wmpmadminport");
		}
		else if (NumberUtils.toInt(_wmpmAdminPort, -1) <= 0) {
			result = new LocalizedMessage("datasource.value.illegal_wmpmadminport");
		}
		else if (_fxDsPort == null || _fxDsPort.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_fxdsport");
		}
		else if (NumberUtils.toInt(_fxDsPort, -1) <= 0) {
			result = new LocalizedMessage("datasource.value.illegal_fxdsport");
		}
		else if (_roleName == null || _roleName.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_rolename");
		}
		else if (_inetUserId == null || _inetUserId.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_inetuserid");
		}
		else if (_defaultGroup == null || _defaultGroup.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_defaultgroup");
		}
		return result;
	}
}
