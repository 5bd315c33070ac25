/*
 * Contract for a monitor's data: owner, type and status choice lists for a server, and a paging
 * service built from filter criteria.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;

import java.util.List;

public interface IMonitorService
{
	public List getOwnerList(Server sv) throws LocalizedException;

	public List getTypeList(Server sv) throws LocalizedException;
	public List getStatusList(Server sv);
	public IPageService getPageService(FilterWord fw) throws LocalizedException;
}
