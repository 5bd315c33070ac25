/*
 * Looks up report, CSV, spool and log file paths, task details, report history and the ids behind
 * selected items by calling a report file access session that ReportAccessHelper supplies. The
 * session-based methods build a fresh helper and session on each call and pass the view bean's
 * data source. The ViewPageBean handed to the AbsServer parent is the shared state. It supplies
 * the data source, the view action type and the selected items. getTaskInfo, getReportHistory and
 * getTaskIdList write a task id or job-task map back into it.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RemoteServer extends AbsServer {

  RemoteServer(ViewPageBean vpBean) {
		super(vpBean);
	}

	public String getLogPath(int id) throws RemoteException, LocalizedException {
	    // This method does no lookup of its own. It delegates to the tab object that AbsTab.create
	    // builds for the bean's monitor type, passing this same bean.
	    return AbsTab.create(vpBean.getMonitorType()).getLogPath(vpBean, id);
	}

	public String getReportPath(int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        File path = fbean.getReportPath(id, vpBean.getDataSource());
        // When the session returns no path, the result is null rather than an exception.
        if(path != null) {
            log.info("<<<<<<<<<<< report file path: " + path.getPath());
            return path.getPath();
        }
        return null;
	 }

	public String getCSVReportPath(int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        // Rollup is requested only for the CSV_WITH_ROLLUP action. A view action type of 10 gives
        // true, while plain CSV (7) gives false.
        boolean withRollup = vpBean.getViewActionType() == ViewActionType.CSV_WITH_ROLLUP.getCode();
        File path = fbean.getCSVReportPath(id, vpBean.getDataSource(), withRollup);
        if(path != null) {
            log.info("<<<<<<<<<<< CSV report file path: " + path.getPath());
            return path.getPath();
        }
        return null;
	}

	public String getSpoolReportPath(int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        File path = null;
        path = fbean.getSpoolReportPath(id, vpBean.getDataSource());
        if(path != null) {
            log.info("<<<<<<<<<<< Spool Report file path: " + path.getPath());
            return path.getPath();
        }
        return null;
	}

	public String getReportResultName(int id) throws RemoteException, LocalizedException {
	    return null;
	}

	public TaskInfo getTaskInfo(int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        RemoteReportTaskInfo taskInfo = fbean.getTaskInfo(id, vpBean.getDataSource());
        // Only the start time, finish time and status message come from the remote record, and the
        // task id comes from the argument. The bean's task id changes only when a record is
        // returned.
        if(taskInfo != null) {
            TaskInfo ti = new TaskInfo();
            ti.setTaskId(id);
            ti.setStartTime(taskInfo.getStarted());
            ti.setFinishTime(taskInfo.getEnded());
            ti.setStatusMessage(taskInfo.getStatusMessage());
            vpBean.setTaskId(id);
            return ti;
        }
        return null;
	}
	
	public HistoryInfo getReportHistory(int id) throws RemoteException, LocalizedException {
        ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
        List taskList = fbean.getReportHistory(id, vpBean.getDataSource());
        // Only a null list returns null. An empty list still yields a HistoryInfo with a
        // zero-length array.
        if(taskList != null) {
            int i = 0;
            HistoryInfo hi = new HistoryInfo();
            TaskInfo[] taskInfoList = new TaskInfo[taskList.size()];
            for(Iterator it = taskList.iterator(); it.hasNext(); ) {
                RemoteReportTaskInfo rrti = (RemoteReportTaskInfo)it.next();
                TaskInfo ti = new TaskInfo();
                ti.setTaskId(rrti.getTaskId());
                ti.setStartTime(rrti.getStarted());
                ti.setFinishTime(rrti.getEnded());
                ti.setStatusMessage(rrti.getStatusMessage());
                taskInfoList[i]= ti;
                i++;
            }
            // The bean's task id is set to the requested id, not to any task id from the history.
            vpBean.setTaskId(id);
            hi.setTaskInfoList(taskInfoList);
            return hi;
        }
        return null;        
    }
    
	/**
	 * The parameter shadows the inherited vpBean field, so every lookup and write here uses the
	 * bean passed in. Each selected item is a numeric id string. It is expanded to its tasks only
	 * when it passes isValidJobId and isZeroTaskNumber is false.
	 */
	public IdInfo[] getTaskIdList(ViewPageBean vpBean) {
	    String[] selectedItems = vpBean.getSelectedItems();
	    int length = selectedItems.length;
	    
	    if(length == 0)
	        return new IdInfo[0];
	        
	    ReportAccessHelper rah = new ReportAccessHelper();
	    ReportFileAccessSession fbean = rah.getReportAccessSession();
	    ArrayList idAL = new ArrayList();
	    Map jobTask = new HashMap();
	    
	    for(int i=0; i<length; i++) {
	    	try {
	    		// An item that isValidJobId rejects is kept as one jobs entry with its own status
	    		// word.
	    		if( !isValidJobId(vpBean.getServer().getRptGrpStatusCol().getStatusWord(Integer.parseInt(selectedItems[i])))) {
	    			idAL.add(new IdInfo(selectedItems[i], "jobs", vpBean.getServer().getRptGrpStatusCol().getStatusWord(Integer.parseInt(selectedItems[i])), selectedItems[i]));
	    		} else if(isZeroTaskNumber(selectedItems[i])) {
	                // A zero task number keeps the job as a single entry with an extra "0"
	                // argument instead of expanding it.
	                idAL.add(new IdInfo(selectedItems[i], "jobs", vpBean.getServer().getRptGrpStatusCol().getStatusWord(Integer.parseInt(selectedItems[i])), selectedItems[i], "0"));
	    		} else {
	    			List tlist = fbean.getTaskList(Integer.parseInt(selectedItems[i]), vpBean.getDataSource());
	    			for(Iterator it = tlist.iterator(); it.hasNext();) {
	                    RemoteReportTaskInfo rti = (RemoteReportTaskInfo)it.next();
	                    // Task entries take their status word from the task status collection and
	                    // record the selected job id as their parent.
	                    idAL.add(new IdInfo(Integer.toString(rti.getTaskId()), "tasks", vpBean.getServer().getRptStatusCol().getStatusWord(rti.getTaskId()), selectedItems[i]));
	                    
	                    // Keyed by task id string, so a task id seen again keeps its first job.
	                    // The same map is set on the bean after each task, so it ends up holding
	                    // every task added.
	                    if(!jobTask.containsKey(Integer.toString(rti.getTaskId())))
	                    	jobTask.put(Integer.toString(rti.getTaskId()), new JobTaskId(selectedItems[i], Integer.toString(rti.getTaskId())));
	                    vpBean.setJobTask(jobTask);

	                }
	            }
	    	} catch(LocalizedException le) {
                // A failure on one item, including a NumberFormatException from a non-numeric id,
                // is logged and the loop continues. Entries already added for that item stay.
                log.error("exception=" + le.getMessage());
	        } catch(Exception e) {
                log.error("exception=" + e.getMessage());
	        }
	    }
	    return getIdList(idAL);
	}

}
