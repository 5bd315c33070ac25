/*
 * Serializable holder of one data source key and four UDC editor permission flags: read, edit,
 * rename and admin. The flags start false and are independent, so setting one never changes
 * another and admin does not imply edit or read.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.io.Serializable;

public class WmUDCEditorCredentials implements Serializable {

	private static final long serialVersionUID = 1290320509209028758L;
	WmDataSourcePk _dataSourceKey;

	boolean _udcRead;
	boolean _udcEdit;
	boolean _udcAdmin;
	boolean _udcRename;

	/**
	 * The key may be null; toString prints it as 'null'.
	 */
	public WmUDCEditorCredentials(final WmDataSourcePk ds) {
		setDataSourcePk(ds);
	}

	public WmDataSourcePk getDataSourcePk() {
		return _dataSourceKey;
	}

	public void setDataSourcePk(final WmDataSourcePk datasource) {
		_dataSourceKey = datasource;
	}

	public boolean isUserUDCAdmin() {
		return _udcAdmin;
	}

	public void setUserUDCAdmin(final boolean udcAdmin) {
		_udcAdmin = udcAdmin;
	}

	public boolean isUserAbleToEdit() {
		return _udcEdit;
	}

	public void setUserAbleToEdit(final boolean udcEdit) {
		_udcEdit = udcEdit;
	}

	public boolean isUserAbleToRead() {
		return _udcRead;
	}

	public void setUserAbleToRead(final boolean udcRead) {
		_udcRead = udcRead;
	}

	public boolean isUserAbleToRename() {
		return _udcRename;
	}

	public void setUserAbleToRename(final boolean udcRename) {
		_udcRename = udcRename;
	}

	@Override
	public String toString() {
		// Starts from Object's identity text through super.toString, then lists the key and each
		// flag in turn, for example _udcRead=true.
		StringBuffer msg = new StringBuffer("{" + super.toString());
		msg.append(", _dataSourceKey=");
		msg.append(_dataSourceKey == null ? "null" : _dataSourceKey.toString());
		msg.append(", _udcRead=");
		msg.append(_udcRead);
		msg.append(", _udcEdit=");
		msg.append(_udcEdit);
		msg.append(", _udcRename=");
		msg.append(_udcRename);
		msg.append(", _udcAdmin=");
		msg.append(_udcAdmin);
		msg.append("}");
		return msg.toString();
	}
}
