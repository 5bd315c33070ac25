package com.jalnorex.prospect.web.struts.common;

/**
 * Id and name are fixed at construction, while the selected and enabled flags can change; items
 * start out unselected and enabled.
 */
public final class TabItem {

	/**
	 * <code>_tabItemId</code> is the stable internal identifier for a tab item.
	 */
	private final String _tabItemId;
	
	/**
	 * <code>_tabItemName</code> is the name of a tab item.
	 */
	private final String _tabItemName;
	
	/**
	 * Instantiates a TabItem.
	 * @param tabItemName - id and name of the TabItem.
	 */
	public TabItem(String tabItemName) {
		_tabItemId = tabItemName;
		_tabItemName = tabItemName;
	}

	/**
	 * Instantiates a TabItem.
	 * @param tabItemId - identifier of the TabItem
	 * @param tabItemName - name of the tab Item
	 */
	public TabItem(String tabItemId, String tabItemName) {
		_tabItemId = tabItemId;
		_tabItemName = tabItemName;
	}

	/**
	 * Returns the tabItemId.
	 */
	public String getTabItemId() {
		return _tabItemId;
	}

	/**
	 * Standard getter.
	 */
	public String getTabItemName() {
		return _tabItemName;
	}

	/**
	 * Returns the TabItemName with spaces replaced by underscores.
	 */
	public String getNoSpaceTabItemName() {
		// Only spaces are replaced, for example "Create Folder" gives "Create_Folder"; tabs and
		// other characters are kept.
		return _tabItemName.replace(' ', '_');
	}


	/**
	 * This indicates whether the tab item has been selected or not.
	 */
	private boolean _selected;
	
	/**
	 * This indicates whether the tab item is enabled or not.
	 */
	private boolean _enabled = true;
	
	/**
	 * Returns the selected flag.
	 */
	public boolean isSelected() {
		return _selected;
	}
	
	/**
	 * Sets the selected flag.
	 * @param v - the selected flag.
	 */
	public void setSelected(boolean v) {
		_selected = v;
	}

	/**
	 * This returns true if the <code>TabItem</code> is enabled, and
	 * false otherwise
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * Enables or disables the <code>TabItem</code>
	 * @param enabled - the enabled flag
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}
	
}
