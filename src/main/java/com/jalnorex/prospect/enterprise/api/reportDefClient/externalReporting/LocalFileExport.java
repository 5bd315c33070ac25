package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * Export of the report result into a folder of the server.
 * Booleans have both get and is readers, as the callers use both.
 */
public class LocalFileExport implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean selected;
	/**
	 * Null until set. The given object is stored, so an instance shared with another export
	 * changes for both.
	 */
	private ExportFormats exportFormats;
	/**
	 * Stored as given and not checked here.
	 */
	private String folderPath;

	public LocalFileExport() {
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

	public ExportFormats getExportFormats() {
		return exportFormats;
	}

	public void setExportFormats(ExportFormats exportFormats) {
		this.exportFormats = exportFormats;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

}
