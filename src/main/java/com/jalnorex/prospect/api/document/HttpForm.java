/*
 * Holds a target URL and the input field names under which user id, password, document path and
 * document name are posted. Each name has a default that plain setters replace.
 */
package com.jalnorex.prospect.api.document;

import java.io.Serializable;

/**
 * InfoPower Document URL with HTTP Post parameters.
 */
public class HttpForm implements Serializable {
	
	/**
	 * Null until setHttpUrl is called; no constructor sets it.
	 */
	private String httpUrl;
	/**
	 * Setters store any value as given, null or empty included, with no checks.
	 */
	private String userIdInputName = "userName";
	private String passwordInputName = "password";
	private String documentPathInputName = "documentPath";
	private String documentNameInputName = "documentName";
	

	public HttpForm() {
		super();
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String string) {
		this.httpUrl = string;
	}

	public String getPasswordInputName() {
		return passwordInputName;
	}

	public void setPasswordInputName(String string) {
		this.passwordInputName = string;
	}

	public String getUserIdInputName() {
		return userIdInputName;
	}

	public void setUserIdInputName(String string) {
		this.userIdInputName = string;
	}

	public String getDocumentNameInputName() {
		return documentNameInputName;
	}

	public void setDocumentNameInputName(String string) {
		this.documentNameInputName = string;
	}

	public String getDocumentPathInputName() {
		return documentPathInputName;
	}

	public void setDocumentPathInputName(String string) {
		this.documentPathInputName = string;
	}

}
