package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.WmHashUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class SectionFile implements Serializable {
	private WmSectionFilePk _sectionFilePk;
	private WmSectionPk _sectionPk;
	private String _fileName;
	private Date _changed;

	private static final String NULL_STRING_DISPLAY = "NULL";

	/**
	 * SectionFile class constructor
	 */
	public SectionFile() {
	}

	public WmSectionFilePk getSectionFilePk() {
		return _sectionFilePk;
	}

	public void setSectionFilePk(WmSectionFilePk key) {
		_sectionFilePk = key;
	}

	public WmSectionPk getSectionPk() {
		return _sectionPk;
	}

	public void setSectionPk(WmSectionPk key) {
		_sectionPk = key;
	}

	public String getFileName() {
		return _fileName;
	}

	public void setFileName(String fileName) {
		_fileName = fileName;
	}

	public Date getChanged() {
		return _changed;
	}

	public void setChanged(Date changed) {
		_changed = changed;
	}

	/**
	 * Determines whether another object is equal to this section file. The
	 * result is true if and only if the argument is not null and is a
	 * SectionFile object that is with the same section primary key and the
	 * same file name.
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
		if (!(obj instanceof SectionFile)) {
			return false;
		}

		SectionFile sf = (SectionFile) obj;

		// Only the parent section key and file name count; the file's own key and change date are
		// left out, so two rows with the same name under one section compare equal.
		return (Utilities.isEqual(_sectionPk, sf._sectionPk) && Utilities
				.isEqual(_fileName, sf._fileName));
	}

	public int hashCode() {
		return WmHashUtil.makeHashCode(_sectionPk, _fileName);
	}

	/**
	 * Returns a String that represents the value of the SectionFile object.
	 */
	public String toString() {
		// The date output follows the default locale, so the text differs between machines.
		DateFormat df = DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.LONG);

		return (super.toString() + " -- \n"
				+ "_sectionFilePk =<"
				+ (_sectionFilePk == null ? NULL_STRING_DISPLAY
						: _sectionFilePk.toString())
				+ ">"
				+ "_sectionPk=<"
				+ (_sectionPk == null ? NULL_STRING_DISPLAY : _sectionPk
						.toString())
				+ ">"
				+ "_fileName=<"
				+ (_fileName == null ? NULL_STRING_DISPLAY : _fileName
						.toString())
				+ ">"
				+ "_changed=<"
				+ (_changed == null ? NULL_STRING_DISPLAY : df
						.format(getChanged())) + ">" + "\n");
	}
}
