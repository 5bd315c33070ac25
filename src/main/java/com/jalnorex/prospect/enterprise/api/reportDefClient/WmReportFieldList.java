package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of WmReportFields
 *
 */
public class WmReportFieldList  implements Serializable {

	private static final long serialVersionUID = -3339675848735751651L;

	private List _fields;

	public WmReportFieldList() {
		_fields = new ArrayList();
	}

	/**
	 *  Adds a field to the end of the list.
	 */
	public WmReportField add(WmReportField field) {
		// Null fields are ignored, so the list never holds null and the index stays aligned with
		// the ordinal.
		if (field == null)
			return field;
		// The ordinal is set to the current size before adding, so the field's ordinal matches its
		// index; for example, adding to a list of 3 gives ordinal 3.
		field.setOrdinal(_fields.size());
		_fields.add(field);
		return field;
	}

	/**
	 *  Adds all of the given fields to the end of the list.
	 */
	public void add(WmReportField[] fields) {
		// A null array throws NullPointerException, and null elements inside it are skipped.
		for (int i = 0; i < fields.length; i++)
			add(fields[i]);
	}

	/**
	 * Retrieves the specified field from the list.
	 */
	public WmReportField retrieveField(int ordinal) {
		return (WmReportField) _fields.get(ordinal);
	}

	/**
	 * Sets the list to the array of Fields.
	 */
	public void setFields(WmReportField[] fields) {
		_fields.clear();
		add(fields);
	}

	/**
	 * Returns an array of the Fields.
	 */
	public WmReportField[] getFields() {
		WmReportField[] fArray = new WmReportField[_fields.size()];
		_fields.toArray(fArray);
		return fArray;
	}

	/**
	 * Returns the number of fields in the list.
	 */
	public int length() {
		return _fields.size();
	}

	/**
	 * Removes the field at the given location.
	 */
	public void remove(int ordinal) {
		_fields.remove(ordinal);

		// Must update the ordinals of the remaining fields
		WmReportField curField;
		// After removal the later fields shift down by one, so they are renumbered; removing index
		// 1 of 4 gives the old fields 2 and 3 ordinals 1 and 2.
		for (int i = ordinal; i < _fields.size(); i++) {
			curField = retrieveField(i);
			updateField(i, curField);
		}
	}

	/**
	 * Removes the given field.
	 */
	public void remove(WmReportField field) {
		// indexOf uses equals, so when duplicates exist, the first equal field is the one removed.
		int ordinal = _fields.indexOf(field);
		if (ordinal >= 0) {
			remove(ordinal);
		}
	}

	/**
	 * Replaces the field at the given location.
	 */
	public WmReportField updateField(int ordinal, WmReportField field) {
		if(field == null) {
			throw new IllegalArgumentException("Report field is null");
		}
		field.setOrdinal(ordinal);
		// The index must already exist, because set throws for an index past the end and cannot
		// append.
		_fields.set(ordinal, field);
		return field;
	}

	/**
	 * Places the contents of this list in the provided array of WmReportField
	 */
	public void toArray(WmReportField [] array) {
		// The array must be at least the list's length, or the fields are copied into a new array
		// that is then thrown away.
		_fields.toArray(array);
	}

	/**
	 * Removes all fields from the list.
	 */
	public void clear() {
		_fields.clear();
	}

}
