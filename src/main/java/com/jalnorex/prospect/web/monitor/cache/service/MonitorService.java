/*
 * Answers monitor requests by delegation. Owners come straight from the server's user list.
 * Status, type and paging requests go to the AbsTab helper for the monitor type given at
 * construction, which is looked up again on every call.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;

import java.util.ArrayList;
import java.util.List;

public final class MonitorService implements IMonitorService
{

	private String _monitorType;
	private ArrayList _aryList;

	public MonitorService(String monitorType)
	{
		_monitorType = monitorType;
	}


	public List getOwnerList(Server sv) throws LocalizedException
	{
		return sv.getUserList();
	}

	public List getStatusList(Server sv)
	{
		return AbsTab.create(_monitorType).getStatusList(sv);
	}

	public List getTypeList(Server sv) throws LocalizedException
	{
		return AbsTab.create(_monitorType).getTypeList(sv);
	}
	public IPageService getPageService(FilterWord fw) throws LocalizedException
	{
		return AbsTab.create(_monitorType).getPageService(fw);
	}

}
