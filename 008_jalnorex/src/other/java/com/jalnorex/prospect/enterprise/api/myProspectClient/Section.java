/*
 * Holds one section of a page: its own key and its page's key, the result it shows, its position
 * and display flags, and a collection of SectionFile entries. Files can be read whole or filtered
 * into new lists by file type, or by type plus entity name. The same filters can also remove files
 * in place. A Page links a section to itself through setPagePk when the section is added.
 */
package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class Section implements Serializable {
	private static final long serialVersionUID = -4892947288377152797L;
	private WmSectionPk _sectionPk;
	private WmPagePk _pagePk;
	private int _resultid;
	private int _ordinal;
	private boolean _keepUpdated;
	private String _name;
	private String _userName;
	/**
	 * Typed as SectionFile, but addAllSectionFiles can replace it with any raw collection. The
	 * typed iterators below would then throw ClassCastException on a foreign element.
	 */
	private Collection<SectionFile> _sectionFiles = new ArrayList<SectionFile>();
	private Date _changed;
	private boolean _overrideViewSettings;
	private String _resultName;
	private String _resultFolderPath;
	private int _taskId;
	private String _sectionMessage;
	private boolean _collapsed;
	private String _friendlyChanged;

	static private final String NULL_STRING_DISPLAY = "NULL";

	/**
	 * These are file type labels for the type filters below. The filters match them with equals,
	 * so case and spelling must match exactly.
	 */
	public static final String TABLE_FILE_TYPE = "Table";
	public static final String GRAPH_FILE_TYPE = "Graph";
	public static final String COMMENT_FILE_TYPE = "Comment";

	public void addSectionFile(final SectionFile sectionFile) {
		_sectionFiles.add(sectionFile);
	}

	public WmSectionPk getSectionPk() {
		return _sectionPk;
	}

	public void setSectionPk(final WmSectionPk sectionPk) {
		_sectionPk = sectionPk;
	}

	public WmPagePk getPagePk() {
		return _pagePk;
	}

	public void setPagePk(final WmPagePk pagePk) {
		_pagePk = pagePk;
	}

	public int getResultId() {
		return _resultid;
	}

	public void setResultId(final int resultid) {
		_resultid = resultid;
	}

	public int getOrdinal() {
		return _ordinal;
	}

	public void setOrdinal(final int ordinal) {
		_ordinal = ordinal;
	}

	public boolean getKeepUpdated() {
		return _keepUpdated;
	}

	public void setKeepUpdated(final boolean keepUpdated) {
		_keepUpdated = keepUpdated;
	}

	public String getName() {
		return _name;
	}

	public void setName(final String name) {
		_name = name;
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(final String userName) {
		_userName = userName;
	}

	/**
	 * Returns the stored name passed through WmFolderImpl.removeDateStamp, so the getter need not
	 * give back what the setter stored. equals and toString use the raw field.
	 */
	public String getResultName() {
		return WmFolderImpl.removeDateStamp(_resultName);
	}

	public void setResultName(final String resultName) {
		_resultName = resultName;
	}

	public void setResultFolderPath(final String path) {
		_resultFolderPath = path;
	}

	public String getResultFolderPath() {
		return _resultFolderPath;
	}

	public int getTaskId() {
		return _taskId;
	}

	public void setTaskId(final int taskId) {
		_taskId = taskId;
	}

	public String getSectionMessage() {
		return _sectionMessage;
	}

	public void setSectionMessage(final String sectionMessage) {
		_sectionMessage = sectionMessage;
	}

	public boolean isCollapsed() {
		return _collapsed;
	}

	public void setCollapsed(final boolean collapsed) {
		_collapsed = collapsed;
	}

	public SectionFile[] getSectionFiles() {
		final SectionFile[] results = new SectionFile[_sectionFiles.size()];
		_sectionFiles.toArray(results);
		return results;
	}

	/**
	 * Clears the current collection before copying, so a collection adopted through
	 * addAllSectionFiles is emptied for its caller too.
	 */
	public void setSectionFiles(final SectionFile[] sectionFiles) {
		_sectionFiles.clear();
		for (int i = 0; i < sectionFiles.length; ++i) {
			_sectionFiles.add(sectionFiles[i]);
		}
	}

	/**
	 * Returns the live collection, not a copy, so changes made through it alter this section.
	 */
	public Collection<SectionFile> retrieveSectionFiles() {
		return _sectionFiles;
	}

	/**
	 * Builds a new list of files whose type equals the argument, keeping their order. A null or
	 * unknown type yields an empty list. A file whose type was set to null throws
	 * NullPointerException.
	 */
	public Collection<SectionFile> retrieveSectionFilesByType(
			String sectionFileType) {
		final Collection<SectionFile> typeCollection = new ArrayList<SectionFile>();
		for (Iterator<SectionFile> it = _sectionFiles.iterator(); it.hasNext();) {
			final SectionFile sf = it.next();
			if (sf.getFileType().equals(sectionFileType)) {
				typeCollection.add(sf);
			}
		}
		return typeCollection;

	}

	/**
	 * Both type and entity must match. With files (Table, A), (Graph, A) and (Table, B), asking
	 * for Table and A returns only the first.
	 */
	public Collection<SectionFile> retrieveSectionFilesByTypeAndEntity(
			String sectionFileType, String entityName) {
		final Collection<SectionFile> typeCollection = new ArrayList<SectionFile>();
		for (Iterator<SectionFile> it = _sectionFiles.iterator(); it.hasNext();) {
			final SectionFile sf = it.next();
			if (sf.getFileType().equals(sectionFileType)
					&& sf.getEntityName().equals(entityName)) {
				typeCollection.add(sf);
			}
		}
		return typeCollection;

	}

	/**
	 * Removes through the iterator, because removing through the collection mid-loop would make
	 * the next step throw ConcurrentModificationException.
	 */
	public void clearSectionFilesByType(String sectionFileType) {
		for (Iterator<SectionFile> it = _sectionFiles.iterator(); it.hasNext();) {
			final SectionFile sf = it.next();
			if (sf.getFileType().equals(sectionFileType)) {
				it.remove();
			}
		}

	}

	/**
	 * Same in-place removal, limited to files matching both type and entity. Files matching only
	 * one of the two stay.
	 */
	public void clearSectionFilesByTypeAndEntity(String sectionFileType,
			String entityName) {
		for (Iterator<SectionFile> it = _sectionFiles.iterator(); it.hasNext();) {
			final SectionFile sf = it.next();
			if (sf.getFileType().equals(sectionFileType)
					&& sf.getEntityName().equals(entityName)) {
				it.remove();
			}
		}

	}
	
	/**
	 * Adopts the given raw collection itself, unchecked, so later adds and clears also change the
	 * caller's collection.
	 */
	public void addAllSectionFiles(final Collection files) {
		_sectionFiles = files;
	}

	public Date getChanged() {
		return _changed;
	}

	public void setChanged(final Date changed) {
		_changed = changed;
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call, using the default time zone, and writes
	 * year-month-day then 24-hour time. _changed must be set, since a null date cannot be
	 * formatted.
	 */
	public String getFriendlyChanged() {
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sdf.format(_changed);
	}	

	public boolean getOverrideViewSettings() {
		return _overrideViewSettings;
	}

	public void setOverrideViewSettings(final boolean overrideViewSettings) {
		_overrideViewSettings = overrideViewSettings;
	}

	/**
	 * Equal when page key, result id, ordinal, keep-updated flag, name, raw result name and files
	 * all match. Section key, user name, task id, flags and dates are ignored.
	 */
	public boolean equals(final Object other) {
		if (other == null)
			return false;

		if (this == other)
			return true;

		if (!(other instanceof Section))
			return false;

		final Section otherSection = (Section) other;

		return Utilities.isEqual(_pagePk, otherSection._pagePk)
				&& _resultid == otherSection._resultid
				&& _ordinal == otherSection._ordinal
				&& _keepUpdated == otherSection._keepUpdated
				&& Utilities.isEqual(_name, otherSection._name)
				&&
				Utilities
						.isEqual(_resultName, otherSection._resultName)
				&&
				Utilities.isEqual(_sectionFiles, otherSection._sectionFiles);
	}

	/**
	 * Prints the change date in the default locale's long date and time form, and NULL for any
	 * unset reference. The section key appears here even though equals ignores it.
	 */
	public String toString() {
		DateFormat dateFormatter = DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.LONG);

		return super.toString()
				+ " -- "
				+ "\n"
				+ "_sectionPk ="
				+ "<"
				+ (_sectionPk == null ? NULL_STRING_DISPLAY : _sectionPk
						.toString()) + ">" + "_pagePk=" + "<"
				+ (_pagePk == null ? NULL_STRING_DISPLAY : _pagePk.toString())
				+ ">" + "_resultid=" + "<" + _resultid + ">" + "_ordinal="
				+ "<" + _ordinal + ">" + "_keepUpdated=" + "<" + _keepUpdated
				+ ">"
				+
				"_name=" + "<" + (_name == null ? NULL_STRING_DISPLAY : _name.toString())
				+ ">" + "_resultName=" + "<"
				+ (_resultName == null ? NULL_STRING_DISPLAY : _resultName.toString())
				+ ">" + "_sectionFiles=" + "<"
				+ (_sectionFiles == null ? NULL_STRING_DISPLAY : _sectionFiles.toString())
				+ ">" + "_changed=" + "<"
				+ (_changed == null ? NULL_STRING_DISPLAY : dateFormatter.format(getChanged()))
				+ ">" + "\n"
				+

				"";
	}
}
