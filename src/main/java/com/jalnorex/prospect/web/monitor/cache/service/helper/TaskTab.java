/*
 * Supplies the task tab's behaviour for the monitor pages. It defines the column headers and bean
 * properties of the task list and looks up types and statuses in the cached Server. It also
 * handles the task filter word in MonitorPageBean, locates logs, terminates tasks and records
 * deleted tasks. Selected items arrive as task id strings and are resolved through the server's
 * report status collection. Enterprise data sources take their own branch in getLogPath and
 * terminate, and they get an extra SERVER column.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.RptTypes;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Status;
import com.jalnorex.prospect.web.monitor.cache.service.FilterWord;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;
import com.jalnorex.prospect.web.monitor.cache.service.PageService;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskTab extends AbsTab {

	/**
	 * Each row is a column width and heading, and the widths total 100%
	 * (4+4+24+8+8+10+10+10+7+15). getHeaderArray pairs row i with entry i of _property, so both
	 * arrays must keep the same length and order.
	 */
	private final String[][] _headers = {
    		{ "4%",  "TASK ID" },
    		{ "4%",  "JOB ID"  },
    		{ "24%", "NAME" },
    		{ "8%",  "TYPE" },
    		{ "8%",  "OWNER" },
    		{ "10%", "SCHEDULED" },
    		{ "10%", "STARTED" },
    		{ "10%", "FINISHED" },
    		{ "7%",  "STATUS" },
    		{ "15%", "STATUS MESSAGE" }
    };

    /**
     * SERVER is added at index 3 and NAME narrows to 19%, so the eleven widths still total 100%.
     * Pairs with _property_ent, whose serverName sits at the same index.
     */
    private final String[][] _headers_ent = {
            { "4%",  "TASK ID" },
            { "4%",  "JOB ID"  },
            { "19%", "NAME" },
            { "7%",  "SERVER" },
            { "7%",  "TYPE" },
            { "7%",  "OWNER" },
            { "10%", "SCHEDULED" },
            { "10%", "STARTED" },
            { "10%", "FINISHED" },
            { "7%",  "STATUS" },
            { "15%", "STATUS MESSAGE" }
    };

    private final String[] _property_ent = {
            "taskId",
            "jobId",
            "name",
    		"serverName",
    		"type.name",
    		"owner.name",
    		"schedule",
    		"started",
    		"ended",
    		"status.name",
    		"statusMessage",
    };

	private final String[] _property = {
			"taskId",
			"jobId",
	        "name",
			"type.name",
			"owner.name",
			"schedule",
			"started",
			"ended",
			"status.name",
			"statusMessage",
	};
	
	public IType createType() {
	    return new RptTypes();
	}

	public IType getType(Server server, int id) {
		return server.getRptTypesCol().lookupById(id);
	}
	
	public Status getStatus(Server server, int id) {
		return server.getTaskStatusCol().lookupById(id);
	}
	
	public List getStatusList(Server server) {
		return server.getTaskStatusList();
	}

	public List getTypeList(Server server) {
		return server.getRptTypeList();
	}
    
    public IPageService getPageService(FilterWord fw) throws LocalizedException {
		IPageService ph = new PageService(fw);
        // The page service gets its own ArrayList built from the server's report status list, so
        // adding or removing items there leaves the server's list unchanged.
        ph.setItemList(new ArrayList(fw.getServer().getRptStatusList()));
        return ph;
    }

    public void setWindowName(MonitorPageBean mpBean, String sessionKey) {
		// For example, session key "123" with view action 7 gives the window name "tasks1237_".
		mpBean.setWindowName("tasks" + sessionKey + Integer.toString(mpBean.getViewAction()) + "_");
    }
   
    public FilterWord cloneFilterWord(MonitorPageBean mpBean) {
    	// Returns a clone, so the caller never holds the bean's saved task filter object itself.
    	return (FilterWord) mpBean.getFilterWord4Tasks().clone();    	
    }
    
    public void updateFilterWord(MonitorPageBean mpBean) {
    	// Saves a clone of the working filter as the task filter instead of sharing one object
    	// between the two.
    	mpBean.setFilterWord4Tasks((FilterWord) mpBean.getFilterWord().clone());
    }
    
	public void setCacheState(MonitorPageBean mpBean) {
		mpBean.getFilterWord().getServer().getCacheStatus().getCacheState("RptStatusData").setCached(false);
	}
	
    public String getLogPath(ViewPageBean vpBean, int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        File path = null;
        // Enterprise sources look up the log by task id alone, while other sources also pass the
        // bean's data source. A null path gives a null result.
        if (vpBean.getServer().getDataSource().isEnterprise()) {
            path = fbean.getReportLogPath(id);
        } else {
            path = fbean.getReportLogPath(id, vpBean.getDataSource());
        }
        if(path != null) {
            log.info("<<<<<<<<<<< log file path: " + path.getPath());
            return path.getPath();
        }
        return null;
    }
    
    public void terminate(ViewPageBean vpBean, boolean isAdmin, boolean deleteAfterTerminate) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        if (vpBean.getServer().getDataSource().isEnterprise()) {
            // Only tasks returned by getList are sent, so a non-admin terminates just the
            // authenticated selected tasks.
            fbean.terminateTasks(getList(vpBean, isAdmin), deleteAfterTerminate);
        } else {
            fbean.terminateTasks(getList(vpBean, isAdmin), deleteAfterTerminate, vpBean.getDataSource());
        }
    }

	/**
	 * Builds one tasks entry per selected id, with that id's status word. An empty selection
	 * returns a zero-length array, and a non-numeric id makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public IdInfo[] getIdList(ViewPageBean vpBean) {	
		IdInfo[] _idList = new IdInfo[0];
		
        int length = vpBean.getSelectedItems().length;
        if(length == 0)
            return _idList;
        
        String[] selectedItems = vpBean.getSelectedItems();
        _idList = new IdInfo[length];
        
        for(int i=0; i<length; i++) {
            IdInfo idi = new IdInfo(selectedItems[i], "tasks", vpBean.getServer().getRptStatusCol().getStatusWord(Integer.parseInt(selectedItems[i])));
            _idList[i] = idi;
        }
        return _idList;
    }
    
    public List getList(ViewPageBean vpBean, boolean isAdmin) {
        List list = new ArrayList();
        for(Iterator iter = vpBean.getSelectedList().iterator(); iter.hasNext(); ) {
        	RptStatus rs = (RptStatus)iter.next();
        	// Admins get every selected task, and other users only authenticated ones. For
        	// example, three selected tasks with one authenticated give a non-admin a list of one.
        	if(isAdmin) {
        	    list.add(getReportTaskInfo(rs));
        	} else {
        	    if(rs.isAuthenticated()) {
        	        list.add(getReportTaskInfo(rs));
        	    }
        	}
        }
        return list;
    }    
    
    private ReportTaskInfo getReportTaskInfo(RptStatus rs) {
        // Only the task id and job id are carried into the terminate request.
        ReportTaskInfo rti = new ReportTaskInfo(rs.getTaskId());
        rti.setJobId(rs.getJobId());
    	return rti;
    }
    
    public List getSelectedList(ViewPageBean vpBean) {
        List list = new ArrayList();
        int length = vpBean.getSelectedItems().length;
        if(length == 0)
            return list;
        
        String[] selectedItems = vpBean.getSelectedItems();
        for(int i=0; i<length; i++) {
            // A clone of each cached record is added rather than the cached record itself.
            list.add(vpBean.getServer().getRptStatusCol().lookupById(Integer.parseInt(selectedItems[i])).clone());
        }
        
        return list;
    }

    public AuthenUserList getWillAuthenUserList(ViewPageBean vpBean) {
        AuthenUserList aul = new AuthenUserList();
        for(Iterator iter = vpBean.getSelectedList().iterator(); iter.hasNext(); ) {
            RptStatus rs = (RptStatus)iter.next();
            // One AuthenUser is built per selected task and added under its owner's name.
            String userName = rs.getOwner().getName();    
            AuthenUser au = new AuthenUser(userName);
            aul.add(userName, au);
        }
        return aul;
    }

    public List getHeaderArray(boolean isEnterprise) {
    	
    	String[][] header_ary = (String[][]) null;
    	if(isEnterprise) {
    		header_ary = _headers_ent;
    	} else {
    		header_ary = _headers;
    	}
    	
    	List list = new ArrayList();
    	int n = header_ary.length;
    	for(int i=0; i<n; i++) {
    		// getPropertyArray is called with the same flag, so header i gets property i of the
    		// matching array. With enterprise true, row 3 is SERVER with serverName.
    		list.add(new Header(header_ary[i][0], header_ary[i][1], getPropertyArray(isEnterprise)[i]));
    	}
    	
    	return list;
    }
    
    public String[] getPropertyArray(boolean isEnterprise) {
    	if(isEnterprise)
    		return _property_ent;
    	
    	return _property;
    }
    
    public void addDeletedInfo(MonitorPageBean mpBean) {
        int n = mpBean.getSelectedItems().length;
        for(int i=0; i<n; i++) {
            // Each selected item string is recorded as a deleted task on the filter's server.
            mpBean.getFilterWord().getServer().getDeletedInfos().addTask(mpBean.getSelectedItems()[i]);
        }
    }
    
    public void updateDeletedInfos4List(MonitorPageBean mpBean) {
		// The deleted infos are first updated from the items on the current page, and only then is
		// the server's task list updated.
		mpBean.getFilterWord().getServer().getDeletedInfos().updateDeletedInfo4TaskList(mpBean.getPageObj().getItemList());
       	updateDeletedInfoList(mpBean);
    }
    
    public void updateDeletedInfoList(MonitorPageBean mpBean) {
       	mpBean.getFilterWord().getServer().getDeletedInfos().updateTaskList();
    }

}
