/*
 * Serializable holder for the inputs of a report import: definition XML bytes, a destination
 * folder and a conflict-resolution mode, plus an optional username and password. The constructor
 * fills the three import inputs through their setters. The credentials are set afterwards. Each
 * getter returns exactly what was last stored.
 */
package com.jalnorex.prospect.enterprise.importexport.common;

import java.io.Serializable;

public class ReportImportCriteria implements Serializable {

	private static final long serialVersionUID = -5174433782288460664L;
	private byte[] definitionXmlBytes;
	private String destinationFolder;
	/**
	 * Kept as a free string; nothing here checks it against a fixed set of modes.
	 */
	private String conflictResolutionMode;
	private String username;
	private String password;
	
	/**
	 * Username and password are not taken here, so they stay null until their setters are called.
	 */
	public ReportImportCriteria(byte[] xmlBytes, String destFolder, String conflictResMode){
		this.setDefinitionXmlBytes(xmlBytes);
		this.setDestinationFolder(destFolder);
		this.setConflictResolutionMode(conflictResMode);
	}

	public byte[] getDefinitionXmlBytes() {
		return definitionXmlBytes;
	}

	/**
	 * Stores the caller's array reference, so later writes to that array show through this object.
	 */
	public void setDefinitionXmlBytes(byte[] definitionXmlBytes) {
		this.definitionXmlBytes = definitionXmlBytes;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public String getConflictResolutionMode() {
		return conflictResolutionMode;
	}

	public void setConflictResolutionMode(String conflictResolutionMode) {
		this.conflictResolutionMode = conflictResolutionMode;
	}
	
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
}
