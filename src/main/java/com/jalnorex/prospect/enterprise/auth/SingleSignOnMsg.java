/*
 * Holds one single sign-on session's id, authentication type, user name, credential and roles as a
 * serializable value; the constructor stores the given references as they are, and each getter
 * returns its field.
 */
package com.jalnorex.prospect.enterprise.auth;

import java.io.Serializable;

public class SingleSignOnMsg implements Serializable {

	/**
	 * Fixed so that serialized messages stay readable while the class keeps a compatible shape.
	 */
	static final long serialVersionUID = 7846718419768102005L;

	protected String ssoId = null;
	protected String authType = null;
	protected Object credential = null;
	protected String username = null;
	protected String[] roles = null;

	public SingleSignOnMsg(String ssoId, String authType, String username, Object credential, String[] roles) {
		this.ssoId = ssoId;
		this.authType = authType;
		this.username = username;
		this.credential = credential;
		this.roles = roles;
	}

	public String getAuthType() {
		return authType;
	}

	public String getUsername() {
		return username;
	}

	public Object getCredential() {
		return credential;
	}

	public String getSsoId() {
		return ssoId;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by a caller show in this
	 * message.
	 */
	public String[] getRoles() {
		return roles;
	}
}
