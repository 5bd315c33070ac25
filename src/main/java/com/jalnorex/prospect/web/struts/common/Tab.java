package com.jalnorex.prospect.web.struts.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tab is a an internal representation of a tab.  It holds a list of
 * <code>TabItem</code> objects.  As an example, a tab may be browse.  It further
 * defines the following tabItems:
 * 
 * <code>
 * 	TabItem reportTab = new TabItem ("thistabid", "thistablabel");
 * 	
 * 	currentTab.add(reportTab);
 * 
 * 	currentTab.add(new String[]
 * 		{ "Refresh", "Create Folder", "Rename Folder", "Delete Folder",
 * 		"Upload File" });
 * 	
 * </code>
 * @see TabItem
 */
public final class Tab {

	/**
	 * <code>_tabId</code> is the stable internal identifier for a tab.
	 */
	private final String _tabId;
	
	/**
	 * <code>_tabName</code> is the name of a tab.  The URL and the image name
	 * of the tab are built from it.
	 */
	private final String _tabName;
	
	/**
	 * This field enumerates the available tab items for this tab.
	 */
	private ArrayList _tabItems = new ArrayList();
	
	/**
	 * This field contains the default URL for this tab.  It is constructed from
	 * from the tabName field and is a property of the tab.
	 */
	private final String _tabURL;
	/**
	 * Unlike the other fields this one is not final, because setImageName can replace it.
	 */
	private String _imageName;
	
	/**
	 * Constructor to instantiate a tab whose id and name are the given name.
	 *
	 */
	public Tab (String name) {
		_tabId = name;
		_tabName = name;
		// Derived from the name, not the id; for example "Browse" gives "/Browse.do" and
		// "images/tabs/browse_h.gif".
		_tabURL = "/" + _tabName + ".do";
		// A null name throws NullPointerException here.
		_imageName = "images/tabs/" + _tabName.toLowerCase() + "_h.gif";
	}

	/**
	 * Constructor to instantiate a tab with the given id and name.
	 *
	 */
	public Tab (String id, String name) {
		_tabId = id;
		_tabName = name;
		_tabURL = "/" + _tabName + ".do";
		_imageName = "images/tabs/" + _tabName.toLowerCase() + "_h.gif";
	}

	/**
	 * This returns the original tabId passed to the constructor of this instannce.
	 */
	public String getTabId() {
		return _tabId;
	}
	
	/**
	 * This returns the original tabName passed to the constructor of this instannce.
	 */
	public String getTabName() {
		return _tabName;
	}
	
	public String getTabURL() {	
		return _tabURL;
	}
	
	public String getImageName() {
		return _imageName;
	}

	/**
	 * Sets the name of the image associated with the tab.
	 * @param v - the image name.
	 */
	public void setImageName(String v) {
		_imageName = v;
	}

	public void add(TabItem ti) {
		
		// Duplicate names are accepted; setTabItemSelected then selects every item with a matching
		// name.
		_tabItems.add(ti);
	}

	public void add(String[] tabItemNames) {
		for (int i = 0; i < tabItemNames.length; ++i) {
			_tabItems.add(new TabItem(tabItemNames[i]));
		}
	}

	public ArrayList getTabItems() {
		return _tabItems;
	}

	/**
	 * Returns the selected tab item, the first tab item if none is selected,
	 * or null if there are no tab items.
	 */
	public TabItem getSelectedTabItem() {
		Iterator it = _tabItems.iterator();
		TabItem ti =  null;
		while (it.hasNext()) {
			ti = (TabItem) it.next();
			if (ti.isSelected()) {
				return ti;
			}
		}
		if (_tabItems.isEmpty()) {
			return null;
		} 
		// The first item is returned as the default but not marked as selected.
		return (TabItem) _tabItems.get(0);
	}

	/**
	 * Selects the tab item with the given name (ignoring case) and deselects
	 * all the others.  Nothing changes if no tab item has that name.
	 * 
	 * @param name - name of the TabItem to select.
	 * @return - true if the tabItem can be selected.
	 */
	public boolean setTabItemSelected(String name) {

		// The first pass only checks that the name exists, so a name that is not found leaves the
		// current selection as it was.
		Iterator it = _tabItems.iterator();
		TabItem ti = null;
		boolean wasNameFound = false;

		while(it.hasNext()) {
			ti = (TabItem) it.next();
			// A null name never matches, so false is returned; a tab item whose own name is null
			// throws NullPointerException.
			if (ti.getTabItemName().equalsIgnoreCase(name)) {
				wasNameFound = true;
			}
		}
		if (!wasNameFound) {
			return false;
		}

		it = _tabItems.iterator();

		while (it.hasNext()) {
			ti = (TabItem) it.next();
			if (ti.getTabItemName().equalsIgnoreCase(name)) {
				ti.setSelected(true);
			} else {
				ti.setSelected(false);
			}
		}
		return true;
	}
}
