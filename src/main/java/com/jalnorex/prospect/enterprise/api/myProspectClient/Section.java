package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class Section implements Serializable {
	static final private long serialVersionUID = -703754380479362199L;
	/**
	 * Upper limit on name length, inclusive: a 128 character name passes validation and a 129
	 * character one fails.
	 */
	static final private Integer MAX_NAME_LENGTH = new Integer(128);

	private WmSectionPk _sectionPk;
	private WmPagePk _pagePk;
	private int _resultid;
	private int _ordinal;
	private boolean _keepUpdated;
	private String _name;
	private String _userName;
	/**
	 * Starts as an empty list, so getSectionFiles returns an empty array until files are added.
	 */
	private Collection _sectionFiles = new ArrayList();
	private Date _changed;
	private boolean _overrideViewSettings;
	private String _resultName;
	private String _resultFolderPath;
	private int _taskId;
	private String _sectionMessage;
	private boolean _collapsed;

	private static final String NULL_STRING_DISPLAY = "NULL";

	/**
	 * Section class constructor
	 */
	public Section() {
	}

	/**
	 * Add a section file to this Section object.
	 */
	public void addSectionFile(SectionFile sectionFile) {
		_sectionFiles.add(sectionFile);
	}

	public WmSectionPk getSectionPk() {
		return _sectionPk;
	}

	public void setSectionPk(WmSectionPk key) {
		_sectionPk = key;
	}

	public WmPagePk getPagePk() {
		return _pagePk;
	}

	public void setPagePk(WmPagePk pk) {
		_pagePk = pk;
	}

	public int getResultId() {
		return _resultid;
	}

	public void setResultId(int resultid) {
		_resultid = resultid;
	}

	public int getOrdinal() {
		return _ordinal;
	}

	public void setOrdinal(int ordinal) {
		_ordinal = ordinal;
	}

	public boolean getKeepUpdated() {
		return _keepUpdated;
	}

	public void setKeepUpdated(boolean keepUpdated) {
		_keepUpdated = keepUpdated;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String username) {
		_userName = username;
	}

	public String getResultName() {
		return _resultName;
	}

	public void setResultName(String resultName) {
		_resultName = resultName;
	}

	public void setResultFolderPath(String path) {
		_resultFolderPath = path;
	}

	public String getResultFolderPath() {
		return _resultFolderPath;
	}

	public int getTaskId() {
		return _taskId;
	}

	public void setTaskId(int task) {
		_taskId = task;
	}

	public String getSectionMessage() {
		return _sectionMessage;
	}

	public void setSectionMessage(String message) {
		_sectionMessage = message;
	}

	public boolean isCollapsed() {
		return _collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		_collapsed = collapsed;
	}

	/**
	 * Get array of section files.
	 */
	public SectionFile[] getSectionFiles() {
		// Presizing lets toArray fill this array in place; every element must be a SectionFile or
		// an ArrayStoreException is thrown.
		SectionFile[] sectionFiles = new com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile[_sectionFiles
				.size()];
		sectionFiles = (SectionFile[]) _sectionFiles.toArray(sectionFiles);
		return sectionFiles;
	}

	/**
	 * Sets the collection of SectionFile-s with an array of SectionFile-s.
	 * 
	 * @param sfs
	 *            array of SectionFile-s.
	 */
	public void setSectionFiles(SectionFile[] sfs) {
		// Refills the current collection in place, so one handed in through addAllSectionFiles is
		// changed as well.
		_sectionFiles.clear();
		for (int i = 0; i < sfs.length; i++) {
			_sectionFiles.add(sfs[i]);
		}
	}

	public Collection retrieveSectionFiles() {
		return _sectionFiles;
	}

	public void addAllSectionFiles(Collection sfs) {
		// Keeps the caller's collection itself rather than copying it.
		_sectionFiles = sfs;
	}

	public Date getChanged() {
		return _changed;
	}

	public void setChanged(Date changed) {
		_changed = changed;
	}

	public String getFriendlyChanged() {
		// A fixed pattern, so the output does not depend on the locale, for example "2001-02-03
		// 04:05:06". Throws NullPointerException when no change date is set.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(_changed);
	}

	public boolean getOverrideViewSettings() {
		return _overrideViewSettings;
	}

	public void setOverrideViewSettings(boolean overrideViewSettings) {
		_overrideViewSettings = overrideViewSettings;
	}

	/**
	 * Validate checks the the validity of the object and throws an exception if
	 * it is not.
	 * 
	 * @throws LocalizedException if section object is not valid.
	 */
	public void valid() throws LocalizedException {
		// The only entry point for validation; only the name is checked.
		LocalizedMessage msg = validate();

		if (msg != null)
			throw new LocalizedException(msg);
	}

	/**
	 * Validates the section object. Returns error localized error message if
	 * the object is not valid.
	 * 
	 * @returns LocalizedMessage if the object has errors; null otherwise.
	 */
	private LocalizedMessage validate() {
		LocalizedMessage msg = null;

		// A null name is reported before length is checked, so the two checks never both report.
		if (_name == null) {
			msg = new LocalizedMessage("myprospect.section_name_is_null");
		} else if (_name.length() > MAX_NAME_LENGTH.intValue()) {
			msg = new LocalizedMessage(
					"myprospect.section_name_max_length_exceeded",
					MAX_NAME_LENGTH);
		}
		return msg;
	}

	/**
	 * Determines whether another object is equal to this section. The result is
	 * true if and only if the argument is not null and is a Section object that
	 * has equal page primary keys, result ids, ordinals, keep-updated flags,
	 * names, result names and section file collections.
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
		if (!(obj instanceof Section)) {
			return false;
		}

		Section s = (Section) obj;

		// Section key, change date, override, task, message, collapsed state and result folder
		// path are left out, so a saved and an unsaved copy can compare equal.
		return (Utilities.isEqual(_pagePk, s._pagePk)
				&& _resultid == s._resultid && _ordinal == s._ordinal
				&& _keepUpdated == s._keepUpdated
				&& Utilities.isEqual(_name, s._name)
				&& Utilities.isEqual(_resultName, s._resultName) && Utilities
					.isEqual(_sectionFiles, s._sectionFiles));
	}

	/**
	 * Returns a String that represents the value of the Section object.
	 */
	public String toString() {

		// Unlike getFriendlyChanged, this output follows the default locale and time zone.
		DateFormat df = DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.LONG);

		return (super.toString() + " -- \n" + "_sectionPk =<"
				+ (_sectionPk == null ? NULL_STRING_DISPLAY : _sectionPk
						.toString())
				+ ">"
				+ "_pagePk=<"
				+ (_pagePk == null ? NULL_STRING_DISPLAY : _pagePk.toString())
				+ ">"
				+ "_resultid=<"
				+ _resultid
				+ ">"
				+ "_ordinal=<"
				+ _ordinal
				+ ">"
				+ "_keepUpdated=<"
				+ _keepUpdated
				+ ">"
				+ "_name=<"
				+ (_name == null ? NULL_STRING_DISPLAY : _name.toString())
				+ ">"
				+ "_resultName=<"
				+ (_resultName == null ? NULL_STRING_DISPLAY : _resultName
						.toString())
				+ ">"
				+ "_sectionFiles=<"
				+ (_sectionFiles == null ? NULL_STRING_DISPLAY
						: _sectionFiles.toString())
				+ ">"
				+ "_changed=<"
				+ (_changed == null ? NULL_STRING_DISPLAY : df
						.format(getChanged())) + ">" + "\n");
	}
}
