/*
 * Holds the FTP destination settings: whether it is selected, which file formats to send, the
 * login (anonymous, or user and password), and the server, port and target folder.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * Export of the report result to an FTP server.
 * Booleans have both get and is readers, as the callers use both.
 */
public class FTPExport implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean selected;
	private ExportFormats exportFormats;
	private boolean anonymous;
	private String user;
	private String password;
	private String ftpServerURL;
	/**
	 * Zero until setPort runs; no range check happens here, so any int is kept.
	 */
	private int port;
	private String destinationFolder;

	public FTPExport() {
	}

	/**
	 * getSelected and isSelected read the same field, so either gives the same answer.
	 */
	public boolean getSelected() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Null until set; the formats object is shared with whoever passed it in, not copied.
	 */
	public ExportFormats getExportFormats() {
		return exportFormats;
	}

	public void setExportFormats(ExportFormats exportFormats) {
		this.exportFormats = exportFormats;
	}

	public boolean getAnonymous() {
		return anonymous;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFtpServerURL() {
		return ftpServerURL;
	}

	/**
	 * Stored as given; nothing here parses or checks the text.
	 */
	public void setFtpServerURL(String ftpServerURL) {
		this.ftpServerURL = ftpServerURL;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

}
