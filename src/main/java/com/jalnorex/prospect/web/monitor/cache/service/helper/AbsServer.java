package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for server helpers; create() picks the subclass, and the abstract lookups are filled in per
 * server kind.
 */
public abstract class AbsServer {
	protected Log log = LogFactory.getLog(this.getClass());

	protected HttpSession session;
	protected ViewPageBean vpBean;

	public AbsServer(ViewPageBean vpBean) {
		this.vpBean = vpBean;	
	}

	/**
	 * Any value other than true yields a RemoteServer, so there is no failure case for the flag.
	 */
	public static AbsServer create(ViewPageBean vpBean, boolean isEnterprise) {
		if (isEnterprise) {
			return new EnterpriseServer(vpBean);
		}

		return new RemoteServer(vpBean);
	}

	abstract String getLogPath(int id) throws RemoteException, LocalizedException;
	abstract String getReportPath(int id) throws RemoteException, LocalizedException;
	abstract String getCSVReportPath(int id) throws RemoteException, LocalizedException;
	abstract String getSpoolReportPath(int id) throws RemoteException, LocalizedException;
	abstract TaskInfo getTaskInfo(int id) throws RemoteException, LocalizedException; 
	abstract HistoryInfo getReportHistory(int id) throws RemoteException, LocalizedException;
	abstract String getReportResultName(int id) throws RemoteException, LocalizedException;
	abstract IdInfo[] getTaskIdList(ViewPageBean vpBean);

	public void terminate(boolean isAdmin, boolean deleteAfterTerminate) throws RemoteException, LocalizedException {
		// The tab is chosen from the bean's monitor type on each call, so terminate follows
		// whatever type the bean holds at that moment.
		AbsTab.create(vpBean.getMonitorType()).terminate(vpBean, isAdmin, deleteAfterTerminate);
	}

	/**
	 * check if the job status is one that counts as valid (Failed or Done)
	 * @param status job status
	 * @return true if the status is valid
	 */
	protected boolean isValidJobId(String status) {
      log.debug("======================= jobId status = " + status);

		// Matching ignores case, so "done" and "FAILED" also count as valid; a null status never
		// matches and gives false.
		String[] validJobs = {"Failed", "Done"};
      
		int n = validJobs.length;

		for (int i=0; i<n; i++) {
         if (validJobs[i].equalsIgnoreCase(status)) {
            return true;
         }
		}

    	return false;
	}

	/**
    * convert ArrayList to IdInfo[]
    * @param list Array List
    * @return IdInfo[]
    */
   	protected IdInfo[] getIdList(ArrayList list) {
      // Every element must be an IdInfo or the cast throws ClassCastException; an empty list gives
      // an empty array, not null.
      IdInfo[] idList = new IdInfo[list.size()];    

      for (int i = 0, n = list.size(); i < n; i++) {
        idList[i] = (IdInfo)list.get(i);
      }

      return idList;
    }

   /**
    * check if the task number of this job is zero
    * @param jobId job id
    * @return true if the job has no tasks
    */
   protected boolean isZeroTaskNumber(String jobId) {
      // jobId must parse as an int or NumberFormatException is thrown; the lookup runs twice, once
      // for logging and once for the test.
      log.debug("======================= task number = " + vpBean.getServer().getRptGrpStatusCol().lookupById(Integer.parseInt(jobId)).getTaskNo());

		if (vpBean.getServer().getRptGrpStatusCol().lookupById(Integer.parseInt(jobId)).getTaskNo() == 0) {
         return true;
		}

    	return false;
	}
	
}
