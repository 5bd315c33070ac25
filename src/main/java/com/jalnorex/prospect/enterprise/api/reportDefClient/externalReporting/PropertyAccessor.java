package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * The properties file handed to the program run on the exported result.
 * Booleans have both get and is readers, as the callers use both.
 */
public class PropertyAccessor implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean selected;
	/**
	 * Full path to the properties file, stored as given. It is kept even when selected is false.
	 */
	private String fullPathToFile;

	public PropertyAccessor() {
	}

	public boolean getSelected() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFullPathToFile() {
		return fullPathToFile;
	}

	public void setFullPathToFile(String fullPathToFile) {
		this.fullPathToFile = fullPathToFile;
	}

}
