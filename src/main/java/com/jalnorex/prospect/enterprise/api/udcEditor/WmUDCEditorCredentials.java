package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.io.Serializable;

/**
 * Serializable holder for the UDC editor of one data source key and seven permission flags: read,
 * edit, admin, rename, enterprise, and reading and editing limits. The constructor sets only the
 * key, so every flag stays false until its setter is called.
 */
public class WmUDCEditorCredentials implements Serializable {

	/**
	 * Serializing an instance also serializes the key, which works only if the WmDataSourcePk
	 * object is itself serializable.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * The fields are package-private, so classes in this package can read or set them without the
	 * accessors.
	 */
	WmDataSourcePk			       _dataSourceKey;
	boolean				       _udcRead;
	boolean				       _udcEdit;
	boolean				       _udcAdmin;
	boolean				       _udcRename;
	boolean				       _enterprise;
	boolean				       _limitsRead;
	boolean				       _limitsEdit;

	public WmUDCEditorCredentials(WmDataSourcePk pk) {
		setDataSourcePk(pk);
	}

	public WmDataSourcePk getDataSourcePk() {
		return _dataSourceKey;
	}
	public void setDataSourcePk(WmDataSourcePk pk) {
		_dataSourceKey = pk;
	}

	public boolean isUserUDCAdmin() {
		return _udcAdmin;
	}
	public void setUserUDCAdmin(boolean flag) {
		_udcAdmin = flag;
	}
	public boolean isUserAbleToEdit() {
		return _udcEdit;
	}
	public void setUserAbleToEdit(boolean flag) {
		_udcEdit = flag;
	}
	public boolean isUserAbleToRead() {
	  return _udcRead;
	}
	public void setUserAbleToRead(boolean flag) {
		_udcRead = flag;
	}
	public boolean isUserAbleToRename() {
	  return _udcRename;
	}
	public void setUserAbleToRename(boolean flag) {
		_udcRename = flag;
	}
	public boolean isEnterprise() {
		return _enterprise;
	}
	public void setEnterprise(boolean flag) {
		_enterprise = flag;
	}
	public boolean isUserAbleToEditLimits() {
	  return _limitsEdit;
	}
	public void setUserAbleToEditLimits(boolean flag) {
	  _limitsEdit = flag;
	}
	public boolean isUserAbleToReadLimits() {
	  return _limitsRead;
	}
	public void setUserAbleToReadLimits(boolean flag) {
	  _limitsRead = flag;
	}

	@Override
	public String toString() {
		// Begins with Object's identity string from super.toString(), then the key (or "null") and
		// the read, edit, rename, admin and enterprise flags.
		StringBuffer sb = new StringBuffer("{"+super.toString());
		sb.append(", _dataSourceKey="); sb.append(_dataSourceKey==null ? "null" : _dataSourceKey.toString());
		sb.append(", _udcRead="); sb.append(_udcRead);
		sb.append(", _udcEdit="); sb.append(_udcEdit);
		sb.append(", _udcRename="); sb.append(_udcRename);
    sb.append(", _udcAdmin="); sb.append(_udcAdmin);
    sb.append(", _enterprise="); sb.append(_enterprise);
		sb.append("}");
		return sb.toString();
	}
}
