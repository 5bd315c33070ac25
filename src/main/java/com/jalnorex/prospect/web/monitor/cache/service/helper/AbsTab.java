/*
 * Defines the operations each monitor tab must supply (type and status lookups, filter handling,
 * termination, selection, column layout and deleted-item bookkeeping) and picks the concrete tab
 * for a monitor type. Callers such as AbsServer.terminate and AbsViewReport.viewReportType get a
 * fresh instance from create each time and call one operation on it.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Status;
import com.jalnorex.prospect.web.monitor.cache.service.FilterWord;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbsTab {
	protected Log log = LogFactory.getLog(this.getClass());

	public abstract IType createType();
	public abstract IType getType(Server server, int idx);
	public abstract Status getStatus(Server server, int idx);
	public abstract List getStatusList(Server server);
	public abstract List getTypeList(Server server) throws LocalizedException;
	public abstract IPageService getPageService(FilterWord filterWord) throws LocalizedException;
	public abstract void setWindowName(MonitorPageBean mpBean, String windowName);
	public abstract FilterWord cloneFilterWord(MonitorPageBean mpBean);
	public abstract void updateFilterWord(MonitorPageBean mpBean);
	public abstract void setCacheState(MonitorPageBean mpBean);
	public abstract String getLogPath(ViewPageBean vpBean, int reportId) throws RemoteException, LocalizedException;
	public abstract void terminate(ViewPageBean vpBean, boolean isAdmin, boolean deleteAfterTerminate) throws RemoteException, LocalizedException;
	public abstract List getSelectedList(ViewPageBean vpBean);
	public abstract AuthenUserList getWillAuthenUserList(ViewPageBean vpBean);
	public abstract IdInfo[] getIdList(ViewPageBean vpBean);
	/**
	 * The header list and getPropertyArray both take isAdmin, so the columns an administrator sees
	 * may differ from those of other users.
	 */
	public abstract List getHeaderArray(boolean isAdmin);
	public abstract String[] getPropertyArray(boolean isAdmin);
	public abstract void addDeletedInfo(MonitorPageBean mpBean);
	public abstract void updateDeletedInfos4List(MonitorPageBean mpBean);
	public abstract void updateDeletedInfoList(MonitorPageBean mpBean);
	
	/**
	 * The match is case-insensitive, so "jobs" and "JOBS" both give a JobTab.
	 */
	public static AbsTab create(String monitorType) {
		if ("jobs".equalsIgnoreCase(monitorType)) {
			return new JobTab();
		}

		// Every other value falls through to TaskTab, including null, because equalsIgnoreCase on
		// the literal returns false for a null argument.
		return new TaskTab();
	}
}
