/*
 * Supplies the job view of the monitor: column headers paired with sort properties, job types and
 * statuses from the Server, and a page service over the server's RptGrpStatus list. It also names
 * windows, handles filter words, and looks up job logs and terminates jobs through a
 * ReportFileAccessSession. Selected items are job id strings parsed as integers and turned into
 * IdInfo arrays, cloned status lists, id lists and owner lists. Deleted-job bookkeeping forwards
 * to the server's DeletedInfos, marking selected ids and later pruning against the current page
 * list.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.JobTypes;
import com.jalnorex.prospect.web.monitor.cache.repository.RptGrpStatus;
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

public final  class JobTab extends AbsTab  {
    /*** column header **/
    private final String[][] _headers = {
    		{"6%",  "JOB ID"},
    		{"6%",  "TASKS"},
            {"25%",  "NAME"},
            {"11%", "TYPE"},
            {"8%", "OWNER"},
            {"12%", "SCHEDULED"},
            {"12%", "FINISHED"},
            {"6%",  "STATUS"},
            {"15%",  "STATUS MESSAGE"}};

    /**
     * Sort property paths matched to _headers by index. getHeaderArray pairs entry i with header
     * i, so both arrays must keep the same nine entries in the same order.
     */
    private final String[] _sort_jobs = {"jobId",
    									 "taskNo",
                                         "name",
                                         "type.name",
                                         "owner.name",
                                         "schedule",
                                         "ended",
                                         "status.name",
                                         "statusMessage"};
	
	public IType createType() {
		return new JobTypes();
	}
	
	public IType getType(Server server, int id) {
		return server.getJobTypesCol().lookupById(id);
	}
	
	public Status getStatus(Server server, int id) {
		return server.getJobStatusCol().lookupById(id);
	}
	
	public List getStatusList(Server server) {
		return server.getJobStatusList();
	}
	
	public List getTypeList(Server server) throws LocalizedException {
		return server.getJobTypeList();
	}
	
	public IPageService getPageService(FilterWord fw) throws LocalizedException{
		IPageService ph =  new  PageService(fw);
    	// The page service gets a new ArrayList copy, so sorting or paging it leaves the server's
    	// list order untouched; the status objects themselves are shared.
    	ph.setItemList(new ArrayList(fw.getServer().getRptGrpStatusList()));
    	return ph; 
	}

	
	public void setWindowName(MonitorPageBean mpBean, String sessionKey){
    	// The window name joins "jobs", the session key, the view action and "_". For example,
    	// key "123" and action 3 give "jobs" + "123" + "3_" = "jobs1233_".
    	mpBean.setWindowName("jobs" + sessionKey + Integer.toString(mpBean.getViewAction()) + "_");
	}
	
	/**
	 * Returns a clone of the stored job filter word; updateFilterWord goes the other way and
	 * stores a clone of the current filter word as the job one.
	 */
	public FilterWord cloneFilterWord(MonitorPageBean mpBean) {
		return (FilterWord) mpBean.getFilterWord4Jobs().clone();
	}
	
	public void updateFilterWord(MonitorPageBean mpBean) {
		mpBean.setFilterWord4Jobs((FilterWord)mpBean.getFilterWord().clone());
	}
	
	public void setCacheState(MonitorPageBean mpBean) {
		mpBean.getFilterWord().getServer().getCacheStatus().getCacheState("RptGrpStatusData").setCached(false);
	}
	
	public String getLogPath(ViewPageBean vpBean, int id) throws RemoteException, LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		java.io.File path = null;

		// Enterprise sources use the id-only call; any other source also passes the view bean's
		// data source. terminate splits the same way.
		if (vpBean.getServer().getDataSource().isEnterprise())
			path = fbean.getJobLogPath(id);
		else
			path = fbean.getJobLogPath(id, vpBean.getDataSource());

		if (path != null) {
			log.info("<<<<<<<<<<< log file path: " + path.getPath());
			return path.getPath();
		} else {
			return null;
		}
	}

	
	public void terminate(ViewPageBean vpBean, boolean isAdmin, boolean deleteAfterTerminate) throws RemoteException, LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		// Only ids returned by getList are sent, so a non-admin terminates just the authenticated
		// jobs.
		if (vpBean.getServer().getDataSource().isEnterprise())
			fbean.terminateJobs(getList(vpBean, isAdmin), deleteAfterTerminate);
		else
			fbean.terminateJobs(getList(vpBean ,isAdmin), deleteAfterTerminate, vpBean.getDataSource());
	}
	

	private boolean isLog(ViewPageBean vpBean) {
		return vpBean.getViewActionType() == ViewActionType.LOG.getCode();
	}

	/**
	 * Each selected job becomes its own parent, with its task count. Item "17" whose status has
	 * taskNo 3 gives IdInfo("17", "jobs", word, "17", "3"). A non-numeric item throws
	 * NumberFormatException here instead of being skipped.
	 */
	private IdInfo[] getJobIdList(ViewPageBean vpBean) {
		IdInfo[] _idList = new IdInfo[0];

		int length = vpBean.getSelectedItems().length;
		if (length == 0)
			return _idList;

		String[] selectedItems = vpBean.getSelectedItems();
		_idList = new IdInfo[length];
		for (int i = 0; i < length; i++) {
			_idList[i] = new IdInfo(
					selectedItems[i],
					"jobs",
					vpBean.getServer()
							.getRptGrpStatusCol()
							.getStatusWord(
									Integer.parseInt(selectedItems[i])),
					selectedItems[i], Integer.toString(vpBean
							.getServer()
							.getRptGrpStatusCol()
							.lookupById(Integer.parseInt(selectedItems[i]))
									.getTaskNo()));

		}

		return _idList;
	}
	
	private IdInfo[] getTaskIdList(ViewPageBean vpBean) {
		// AbsServer.create chooses the server helper from the enterprise flag, and that helper
		// builds the task entries.
		return AbsServer.create(vpBean,  vpBean.getServer().getDataSource().isEnterprise()).getTaskIdList(vpBean);
	}
	
	public IdInfo[] getIdList(ViewPageBean vpBean) {
    	// The log view works on whole jobs; every other view action goes through task expansion.
    	if (isLog(vpBean)) {
            return getJobIdList(vpBean);
        } else {
            return getTaskIdList(vpBean);
        }
	}
	
	/**
	 * Reads the bean's selected list of RptGrpStatus, not the raw item strings. For selected jobs
	 * 5 (authenticated) and 6 (not), an admin gets [5, 6] and anyone else gets [5].
	 */
	public List getList(ViewPageBean vpBean, boolean isAdmin) {
		List list = new ArrayList();
		Iterator iter = vpBean.getSelectedList().iterator();
		while (iter.hasNext()) {
            RptGrpStatus rgs = (RptGrpStatus)iter.next();
            if (isAdmin) {
            	list.add(new Integer(rgs.getJobId()));
            } else {
            	if (rgs.isAuthenticated())
            		list.add(new Integer(rgs.getJobId()));
            }
		}
		return list;
	}
	
	public List getSelectedList(ViewPageBean vpBean){
		 List list = new ArrayList();
		 int length = vpBean.getSelectedItems().length;
	     if (length == 0){
	        	return list;
	     }
	     String[] selectedItems = vpBean.getSelectedItems();
	     for (int i=0; i<length; i++) {
	    	 // Each entry is a clone of the looked-up status, not the cached object itself.
	    	 list.add(vpBean.getServer().getRptGrpStatusCol().lookupById(
	            Integer.parseInt(selectedItems[i])).clone());
	     }
	     return list;
	}
	
	public AuthenUserList getWillAuthenUserList(ViewPageBean vpBean){
		AuthenUserList aul =  new AuthenUserList();
        Iterator iter = vpBean.getSelectedList().iterator();
        while (iter.hasNext()) {
            RptGrpStatus rgs = (RptGrpStatus)iter.next();
            // Adds one AuthenUser per selected job, keyed by the owner's name.
            String userName = rgs.getOwner().getName();
            AuthenUser au = new AuthenUser(userName);
            aul.add(userName, au);
        }
        return aul;
	}
	
	/**
	 * Each header takes the width, label and sort property at the same index; index 2 gives
	 * ("25%", "NAME", "name"). The property array is the same for both data-source kinds.
	 */
	public List getHeaderArray(boolean isEnterprise) {
            List list = new ArrayList();
            int n = _headers.length;
            for (int i =0; i < n; i++)
   		        list.add(new Header(_headers[i][0],
                                        _headers[i][1],
                                        getPropertyArray(isEnterprise)[i]));
            return list;
	}
	
	public String[] getPropertyArray(boolean isEnterprise) {
		    return  _sort_jobs;
	}
	
	public void addDeletedInfo(MonitorPageBean mpBean) {
		int n = mpBean.getSelectedItems().length;
		// addJob ignores ids already registered, so reselecting a job keeps its earlier mark.
		for (int i = 0; i< n; i++)
		  mpBean.getFilterWord().getServer().getDeletedInfos().addJob(mpBean.getSelectedItems()[i]);
	}
	
	public void updateDeletedInfos4List(MonitorPageBean mpBean) {
		// Marking must come before pruning. updateJobList drops every job left unmarked, so the
		// ids found in the current page item list are flagged first.
		mpBean.getFilterWord().getServer().getDeletedInfos().updateDeletedInfo4JobList(mpBean.getPageObj().getItemList());
		updateDeletedInfoList(mpBean);
	}
	
	public void updateDeletedInfoList(MonitorPageBean mpBean) {
		mpBean.getFilterWord().getServer().getDeletedInfos().updateJobList();
	}
	
}
