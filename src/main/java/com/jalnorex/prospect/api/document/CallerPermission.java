/*
 * Adds one boolean flag, permissionControl, to the inherited Permission state, exposed through a
 * plain getter and setter.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.prospect.api.security.Permission;

public class CallerPermission extends Permission {

	boolean permissionControl;	

	public boolean isPermissionControl() {
		return permissionControl;
	}

	public void setPermissionControl(boolean permissionControl) {
		this.permissionControl = permissionControl;
	}
}
