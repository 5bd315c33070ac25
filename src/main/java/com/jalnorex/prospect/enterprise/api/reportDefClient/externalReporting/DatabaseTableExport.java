package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * Export of the report result into a database table.
 * Booleans have both get and is readers, as the callers use both.
 */
public class DatabaseTableExport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Selected turns this export on. The table name is kept even while it is off.
	 */
	private boolean selected;
	private String tableName;

	public DatabaseTableExport() {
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

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
