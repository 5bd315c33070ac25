package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.document.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class Page extends Document {
	private int _folderid;
	private String _description;
	private Date _changed;
	private int _refreshInterval;
	private Collection _sections = new ArrayList();

	private static final String NULL_STRING_DISPLAY = "NULL";
	
	/**
	 * Page class constructor
	 */
	public Page() {
		super();
	}

	/**
	 * Add a section to this Page object.
	 */
	public void addSection(Section section) {
		// The section takes the page key current at the time of adding; a later setPagePk on this
		// page is not passed on to sections already added.
		section.setPagePk(getPagePk());
		_sections.add(section);
	}

	public WmPagePk getPagePk() {
		// Cast of the key inherited from Document; throws ClassCastException if _key holds any
		// other key type.
		return (WmPagePk) _key;
	}

	public void setPagePk(WmPagePk key) {
		_key = key;
	}

	public int getFolderId() {
		return _folderid;
	}

	public void setFolderId(int folderid) {
		_folderid = folderid;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public Date getChanged() {
		return _changed;
	}

	public void setChanged(Date changed) {
		_changed = changed;
	}

	public int getRefreshInterval() {
		return _refreshInterval;
	}

	public void setRefreshInterval(int refreshInterval) {
		_refreshInterval = refreshInterval;
	}

	public Collection retrieveSections() {
		return _sections;
	}

	public void addAllSections(Collection sections) {
		// Keeps the given collection itself rather than copying it, so later changes by the caller
		// show up in this page.
		_sections = sections;
	}

	/**
	 * Returns the sections as an array.
	 * 
	 * @return Section[] array of section objects
	 */
	public Section[] getSections() {
		// Presizing lets toArray fill this array in place; every element must be a Section or an
		// ArrayStoreException is thrown.
		Section[] sections = new Section[_sections.size()];
		sections = (Section[]) _sections.toArray(sections);
		return sections;
	}

	/**
	 * Sets the collection of sections with an array of sections.
	 * 
	 * @param sections
	 *            array of sections.
	 */
	public void setSections(Section[] sections) {
		// Clears and refills the current collection, which may be one handed in through
		// addAllSections. Unlike addSection, page keys are not set on these sections.
		_sections.clear();
		for (int i = 0; i < sections.length; i++) {
			_sections.add(sections[i]);
		}
	}

	/**
	 * Determines whether another object is equal to this Page. The result is
	 * true if and only if the argument is not null and is a Page object that
	 * has equal user names (Document.userName), folder ids, names,
	 * descriptions, refresh intervals and section collections.
	 * 
	 * @param obj
	 *            the reference object with which to compare.
	 * @return true if this object is the same as the obj argument; false
	 *         otherwise.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Page)) {
			return false;
		}
		Page pr = (Page) obj;
		// The key and change date are left out, so two pages with different keys but the same
		// content compare equal. Section order counts when the collection is a list.
		return (Utilities.isEqual(_userName, pr._userName)
				&& _folderid == pr._folderid
				&& Utilities.isEqual(_name, pr._name)
				&& Utilities.isEqual(_description, pr._description)
				&& _refreshInterval == pr._refreshInterval
				&& Utilities.isEqual(_sections, pr._sections));
	}

	/**
	 * Returns a String that represents the value of the Page object.
	 */
	public String toString() {
		// Null fields print as "NULL" rather than the default "null".
		return (super.toString() + " -- \n" + "_key =<"
				+ (_key == null ? NULL_STRING_DISPLAY : _key.toString()) + ">"
				+ "_userName=<"
				+ (_userName == null ? NULL_STRING_DISPLAY : _userName
						.toString()) + ">" + "_folderid=<" + _folderid + ">"
				+ "_name=<"
				+ (_name == null ? NULL_STRING_DISPLAY : _name.toString())
				+ ">" + "_description=<"
				+ (_description == null ? NULL_STRING_DISPLAY : _description
						.toString()) + ">" + "_changed=<"
				+ (_changed == null ? NULL_STRING_DISPLAY : _changed.toString())
				+ ">" + "_refreshInterval=<" + _refreshInterval + ">"
				+ "_sections=<"
				+ (_sections == null ? NULL_STRING_DISPLAY : _sections
						.toString()) + ">" + "\n");
	}
}
