/*
 * Serializable description of what a caller may do against one data source: the user name, the
 * data source id, whether that source is local, and separate flags for browsing and administering
 * status. Both constructors start both permission flags as false, so access exists only after the
 * matching setter grants it. valid and validate check only that a data source id is present.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.io.Serializable;

/**
 * The user permissions in the status monitor service: browsing and
 * administering status.
 */
public class StatusMonitorCallerPermission implements Serializable
{
	static final long serialVersionUID = 1000L;
	
	private String _userName;
	private DataSourceId _dataSourceId;
	private boolean _isLocalDatasource;
	private boolean _isUserAbleToAdministerStatus;
	private boolean _isUserAbleToBrowseStatus;
	
	/**
	 * Leaves the data source id null, so valid() throws until setDataSourceId is called.
	 */
	public StatusMonitorCallerPermission()
	{
		_isUserAbleToAdministerStatus = false;
		_isUserAbleToBrowseStatus = false;
		_isLocalDatasource = false;
	}

	/**
	 * The permission flags are independent, and nothing here makes administering imply browsing,
	 * so a caller that needs both must set both.
	 */
	public StatusMonitorCallerPermission(
			DataSourceId dataSourceId,
			boolean isLocalDatasource)
	{
		_dataSourceId = dataSourceId;
		_isUserAbleToAdministerStatus = false;
		_isUserAbleToBrowseStatus = false;
		_isLocalDatasource = isLocalDatasource;
	}
	
	public void setDataSourceId(DataSourceId id)
	{
		_dataSourceId = id;
	}
	
	public DataSourceId getDataSourceId()
	{
		return _dataSourceId;
	}

	public boolean isUserAbleToBrowseStatus()
	{
		return _isUserAbleToBrowseStatus;
	}

	public void setUserAbleToBrowseStatus(boolean able)
	{
		_isUserAbleToBrowseStatus = able;
	}

	public boolean isUserAbleToAdministerStatus()
	{
		return _isUserAbleToAdministerStatus;
	}
	
	public void setUserAbleToAdministerStatus(boolean able)
	{
		_isUserAbleToAdministerStatus = able;
	}
	
	/**
	 * Indicates whether the target DataSource is a local datasource
	 * or not.
	 */
	public boolean isLocalDatasource()
	{
		return _isLocalDatasource;
	}
	
	/**
	 * Indicates whether the target DataSource is a local datasource
	 * or not.
	 */
	public void setLocalDatasource(boolean b)
	{
		this._isLocalDatasource = b;
	}
	
	public void setUserName(String name)
	{
		_userName = name;
	}

	public String getUserName()
	{
		return _userName;
	}

	/**
	 * Either returns true or throws a LocalizedException with the invalid_datasource_id message,
	 * and never returns false.
	 */
	public boolean valid() throws LocalizedException
	{
		LocalizedMessage invalidMsg = validate();
		if (invalidMsg != null)
			throw new LocalizedException(invalidMsg);
		return true;
	}

	protected LocalizedMessage validate()
	{
		// Only the data source id is checked. A null user name or any combination of flags still
		// passes.
		if (_dataSourceId == null)
			return new LocalizedMessage("ndk.statusmonitor.invalid_datasource_id");
		return null;
	}
}
