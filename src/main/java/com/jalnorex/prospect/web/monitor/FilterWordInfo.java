/*
 * Holds one user's saved filter for one monitor type as plain get and set pairs, with nothing
 * checked or derived, so values pass between the page and the stored row as given. Until set, the
 * ints read 0, the Strings null and the booleans false.
 */
package com.jalnorex.prospect.web.monitor;

/**
 * The monitor filter of a user and monitor type as a row of WB_MON_DEFAULT holds it.
 */
public class FilterWordInfo {
	/**
	 * Together with _monitorType, this says whose filter the other fields describe and for which
	 * monitor.
	 */
	private int _userId;
	private String _monitorType;
	/**
	 * The four ids are ints, so a missing choice cannot be null and reads as 0 until it is set.
	 */
	private int _serverId;
	private int _ownerId;
	private int _statusId;
	private int _typeId;
	private String _nameMatchStr;
	/**
	 * The age test is kept as three Strings (prefix, count and unit), so the count is never parsed
	 * here and may hold any text.
	 */
	private String _olderThanPrefix;
	private String _dateRangeNum;
	private String _dateUnitType;
	private boolean _setAsDefault;
	private boolean _advancedSearch;
	/**
	 * No bound is applied: 0 or a negative value is stored and returned as given.
	 */
	private int _maxNumPerPage;
	private String _sortingField;
	/**
	 * Read together with _sortingField; it is false until a setter is called.
	 */
	private boolean _sortingAscend;

	public int getUserId() { return _userId; }
	public void setUserId(int userId) { _userId = userId; }

	public String getMonitorType() { return _monitorType; }
	public void setMonitorType(String monitorType) { _monitorType = monitorType; }

	public int getServerId() { return _serverId; }
	public void setServerId(int serverId) { _serverId = serverId; }

	public int getOwnerId() { return _ownerId; }
	public void setOwnerId(int ownerId) { _ownerId = ownerId; }

	public int getStatusId() { return _statusId; }
	public void setStatusId(int statusId) { _statusId = statusId; }

	public int getTypeId() { return _typeId; }
	public void setTypeId(int typeId) { _typeId = typeId; }

	public String getNameMatchStr() { return _nameMatchStr; }
	public void setNameMatchStr(String nameMatchStr) { _nameMatchStr = nameMatchStr; }

	public String getOlderThanPrefix() { return _olderThanPrefix; }
	public void setOlderThanPrefix(String olderThanPrefix) { _olderThanPrefix = olderThanPrefix; }

	public String getDateRangeNum() { return _dateRangeNum; }
	public void setDateRangeNum(String dateRangeNum) { _dateRangeNum = dateRangeNum; }

	public String getDateUnitType() { return _dateUnitType; }
	public void setDateUnitType(String dateUnitType) { _dateUnitType = dateUnitType; }

	public boolean isSetAsDefault() { return _setAsDefault; }
	public void setSetAsDefault(boolean setAsDefault) { _setAsDefault = setAsDefault; }

	public boolean isAdvancedSearch() { return _advancedSearch; }
	public void setAdvancedSearch(boolean advancedSearch) { _advancedSearch = advancedSearch; }

	public int getMaxNumPerPage() { return _maxNumPerPage; }
	public void setMaxNumPerPage(int maxNumPerPage) { _maxNumPerPage = maxNumPerPage; }

	public String getSortingField() { return _sortingField; }
	public void setSortingField(String sortingField) { _sortingField = sortingField; }

	public boolean isSortingAscend() { return _sortingAscend; }
	public void setSortingAscend(boolean sortingAscend) { _sortingAscend = sortingAscend; }
}
