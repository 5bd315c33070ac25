/*
 * A bean carrying one folder's auto-purge settings: key, path, folder name, owner, retention days,
 * retain-folder and inherit-retention. Every value is a String, stored and returned as given.
 */
package com.jalnorex.prospect.web.struts.browse;

public class AutoPurgeSettings {

	/**
	 * Held as text, unparsed and unchecked, so callers must convert and validate numbers or flags
	 * themselves.
	 */
	private String _retentionDays;
	private String _retainFolder;
	private String _inheritRetention;
	private String _owner;
	private String _folderName;
	private String _path;
	private String _key;

	public String getKey() {
		return _key;
	}

	public void setKey(String key) {
		this._key = key;
	}

	public String getPath() {
		return _path;
	}

	public void setPath(String path) {
		this._path = path;
	}

	public String getFolderName() {
		return _folderName;
	}

	public void setFolderName(String folderName) {
		this._folderName = folderName;
	}

	public String getOwner() {
		return _owner;
	}

	public void setOwner(String owner) {
		this._owner = owner;
	}

	public String getInheritRetention() {
		return _inheritRetention;
	}

	public void setInheritRetention(String inheritRetantion) {
		this._inheritRetention = inheritRetantion;
	}

	public String getRetainFolder() {
		return _retainFolder;
	}

	public void setRetainFolder(String retainFolder) {
		this._retainFolder = retainFolder;
	}

	public String getRetentionDays() {
		return _retentionDays;
	}

	public void setRetentionDays(String retentionDays) {
		this._retentionDays = retentionDays;
	}

}
