/*
 * Plain holder tying a group, a data source key, an array of full keys and an entity name
 * together. Fields start null, and the accessors store and return them unchanged, with no checks.
 */
package com.jalnorex.prospect.api.groupLevelAccess;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;

public class GroupLevelAccess {
	private WmGroup _group = null;
	private WmDataSourcePk _dsKey = null;
	private String[] _fullkeys = null;
	private String _entityName;
	
	
	public String getEntityName() {
		return _entityName;
	}
	public void setEntityName(String _entityname) {
		this._entityName = _entityname;
	}
	public WmGroup getGroup() {
		return _group;
	}
	public void setGroup(WmGroup group) {
		this._group = group;
	}
	public WmDataSourcePk getDatasource() {
		return _dsKey;
	}
	public void setDatasource(WmDataSourcePk datasource) {
		this._dsKey = datasource;
	}
	/**
	 * Returns the same array reference that was set, not a copy.
	 */
	public String[] getFullkeys() {
		return _fullkeys;
	}
	public void setFullkeys(String[] fullkeys) {
		this._fullkeys = fullkeys;
	}
	
}
