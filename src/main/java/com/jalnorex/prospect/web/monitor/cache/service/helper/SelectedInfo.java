/*
 * Gives page code one entry point for acting on the monitor view's selected items. It reads the
 * ViewPageBean from the HTTP session once. Each call then goes either to the tab object that
 * AbsTab.create picks for the bean's monitor type, or to a new AbsServer that AbsServer.create
 * builds from the bean and its server's enterprise flag. No server object is kept, so every call
 * builds a fresh one from the bean's current state.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.rmi.RemoteException;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SelectedInfo {

    private HttpSession session;
    private ViewPageBean vpBean;
    private Log log = LogFactory.getLog(this.getClass());
    
    public SelectedInfo(HttpSession session) {
       this.session = session;
       // The bean is read only here. If the "viewPageBean" attribute is missing, vpBean is null
       // and every later call throws a NullPointerException. Replacing the attribute later does
       // not affect this instance.
       vpBean = (ViewPageBean) session.getAttribute("viewPageBean");
    }

	public IdInfo[] getIdList() {
		return AbsTab.create(vpBean.getMonitorType()).getIdList(vpBean);
	}
	
	public String getLogPath(int id) throws RemoteException, LocalizedException {
		return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getLogPath(id);
	}
	
	public String getReportPath(int id) throws RemoteException, LocalizedException {
        return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getReportPath(id);
    }
    
	public String getCSVReportPath(int id) throws RemoteException, LocalizedException {
	    return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getCSVReportPath(id);
	}
    public String getSpoolReportPath(int id) throws RemoteException, LocalizedException {
        return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getSpoolReportPath(id);
    }

	public void terminate(boolean isAdmin, boolean deleteAfterTerminate) throws RemoteException, LocalizedException {
	    AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).terminate(isAdmin, deleteAfterTerminate);
	}

	public TaskInfo getTaskInfo(int id) throws RemoteException, LocalizedException {
	    return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getTaskInfo(id);
	    
	}
	
    public HistoryInfo getReportHistory(int id) throws RemoteException, LocalizedException {
        return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getReportHistory(id);
    }
    
    public String getReportResultName(int id) throws RemoteException, LocalizedException {
        return AbsServer.create(vpBean, vpBean.getServer().getDataSource().isEnterprise()).getReportResultName(id);
    }
   
}
