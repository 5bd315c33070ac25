/*
 * Prepares the monitor page to show a report result and checks whether a selected job or task may
 * be viewed. create maps the numeric view action to one subclass. The constructor takes the
 * monitor and view page beans from the session, so the session must already hold them.
 * viewReportType fills the monitor bean with the URL, window name, window options, action and
 * encoded id list that the page uses to open the report window. The checkIdStatus methods throw
 * ForwardRuntimeException with a message key when the status rules for a report, log or details
 * view are not met.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbsViewReport {
	protected Log log = LogFactory.getLog(this.getClass());

	/** Window option for report. */
	protected String windowOption = "menubar=yes,toolbar=yes,location=yes,resizable=yes,scrollbars=yes,width=920,height=600";

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected HttpSession session;

   protected MonitorPageBean mpBean;
   protected ViewPageBean vpBean;

	protected ViewActionType vat;

	public abstract void ViewReportStart();
	public abstract void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException;
	public abstract void viewReport(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException, IOException;

	/**
	 * CSV and CSV_WITH_ROLLUP share ViewReportCSV, and both Excel plugin variants share
	 * ViewReportExcel; each subclass receives vat, which tells the variants apart, and a value
	 * that matches none of the checks ends in the ForwardRuntimeException below.
	 */
	public static AbsViewReport create(int viewActionType, HttpSession session, HttpServletRequest request, HttpServletResponse response) {
		ViewActionType vat = ViewActionType.getType(viewActionType);

		if (vat == ViewActionType.HTML) {
			return new ViewReportHTML(session, request, response, vat);
		}

		if (vat == ViewActionType.CHART) {
			return new ViewReportChart(session, request, response, vat);
		}

		if (vat == ViewActionType.ASCII) {
			return new ViewReportASCII(session, request, response, vat);
		}

		if (vat == ViewActionType.REPORT_HISTORY) {
			return new ViewReportHistory(session, request, response, vat);
		}

		if (vat == ViewActionType.LOG) {
			return new ViewReportLog(session, request, response, vat);
		}

		if (vat == ViewActionType.DETAILS) {
			return new ViewReportDetails(session, request, response, vat);
		}

		if (vat == ViewActionType.CSV || vat == ViewActionType.CSV_WITH_ROLLUP) {
			return new ViewReportCSV(session, request, response, vat);
		}

		if (vat == ViewActionType.XML) {
			return new ViewReportXML(session, request, response, vat);
		}

		if (vat == ViewActionType.EXCEL_PLUGIN || vat == ViewActionType.EXCEL_PLUGIN_WITH_ROLLUP) {
			return new ViewReportExcel(session, request, response, vat);
		}

		// unknown view action type
		throw new ForwardRuntimeException("monitor.error.InvalidViewActionType");
	}

	public AbsViewReport(HttpSession session, HttpServletRequest request, HttpServletResponse response) {
		this.session = session;
		this.request = request;
		this.response = response;
		// getAttribute returns null for a missing attribute, and the methods here dereference both
		// beans, so monitorPageBean and viewPageBean must be in the session before construction.
		this.mpBean = (MonitorPageBean)session.getAttribute("monitorPageBean");
		this.vpBean = (ViewPageBean)session.getAttribute("viewPageBean");		
	}

	protected void viewReportType() {
		mpBean.setWindowURL("ViewAction.do?");
		mpBean.setShowNewWindow(true);
		// The session's creation time becomes the window name, so one session reuses a single report
		// window.
		AbsTab.create(mpBean.getFilterWord().getMonitorType()).setWindowName(mpBean, Long.toString(session.getCreationTime()));
		mpBean.setWindowOption(getWindowOption());
		mpBean.setViewAction(vpBean.getViewActionType());
		mpBean.setIdListStr(getIdListStr());
		mpBean.resetSelectedItems();
	}

	/**
	 * Get window option string.
	 *
	 * @return Window option string.
	 */
	protected String getWindowOption() {
		return windowOption;
	}

	/**
	 * Encodes the selected rows as one string for the page, or returns null rather than an empty
	 * string when the view bean has no selection.
	 */
	protected String getIdListStr() {
		if (vpBean.getSelectedItems().length == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		IdInfo[] idList = (new SelectedInfo(session)).getIdList();

		for (int i=0; i < idList.length; i++) {
         // Each entry is id^idType^status^jobId^taskNo^ followed by #, so a Done job 12 with 3
         // tasks gives "12^jobs^Done^12^3^#"; StringBuffer.append writes a null reference as the
         // text null, and the check methods below treat a taskNo of "null" as absent.
         sb.append(idList[i].getId()).append("^");
         sb.append(idList[i].getIdType()).append("^");
			sb.append(idList[i].getStatusWord()).append("^");
         sb.append(idList[i].getJobId()).append("^");
         sb.append(idList[i].getTaskNo()).append("^");
			sb.append("#");
		}

		return sb.toString();
	}

	protected String getFileName(String path) {
		// Backslashes become slashes first, so Windows and Unix paths split the same way:
		// "C:\rep\a.xml" gives "a.xml", and a path with no separator comes back whole because
		// lastIndexOf returns -1 and the substring starts at 0.
		path = path.replace('\\', '/');

		String filename = path.substring(path.lastIndexOf('/')+1, path.length());
		return filename;
	}

	protected String getActionName() {
		// Uses vat, which the base constructor does not assign.
		return vat.getName().toLowerCase();
	}

	/**
	 * Reports need a finished job or a Done task. For a job, Active, Scheduled, Started and
	 * Waiting are rejected, and then a job with 0 tasks is rejected. A null or "null" taskNo skips
	 * the count check, and a non-numeric one makes Integer.parseInt throw NumberFormatException.
	 * Any other id type is treated as a task and must be Done.
	 */
	protected void checkIdStatus4Report(int id, String idType, String status, String jobId, String taskNo) {
      if ("jobs".equalsIgnoreCase(idType)) {
         if (isInvalidReportJobId(status)) {
            throw new ForwardRuntimeException("monitor.error.ViewReportJob", new String[]{status, Integer.toString(id)});
         }
         
         if (taskNo != null && !"null".equalsIgnoreCase(taskNo) && Integer.parseInt(taskNo) == 0) {
            throw new ForwardRuntimeException("monitor.error.ViewReportZeroTask4Job", new String[]{status, jobId});
         }      
      } else {
         // Under the jobs monitor a task belongs to a job, so that message key also receives
         // jobId.
         if ("jobs".equalsIgnoreCase(vpBean.getMonitorType())) {
            if (!"Done".equalsIgnoreCase(status)) {
               throw new ForwardRuntimeException("monitor.error.ViewReportTask4Job", new String[]{status, Integer.toString(id), jobId});
            }            
         } else {
            if (!"Done".equalsIgnoreCase(status)) {
               throw new ForwardRuntimeException("monitor.error.ViewReportTask", new String[]{status, Integer.toString(id)});
            }         
         }
      }
	}

   /**
    * Uses the same job rules as reports, except that Started is allowed, so a running job's log
    * can be opened; task ids pass with no check.
    */
   protected void checkIdStatus4Log(int id, String idType, String status, String jobId, String taskNo) {
      if ("jobs".equalsIgnoreCase(idType)) {
         if (isInvalidLogJobId(status)) {
            throw new ForwardRuntimeException("monitor.error.ViewReportJob", new String[]{status, Integer.toString(id)});
         }
         
         if (taskNo != null && !"null".equalsIgnoreCase(taskNo) && Integer.parseInt(taskNo) == 0) {
            throw new ForwardRuntimeException("monitor.error.ViewReportZeroTask4Job", new String[]{status, jobId});
         }
      }
    }

   /**
    * Uses the same rules as checkIdStatus4Log: Active, Scheduled and Waiting jobs and zero-task
    * jobs are rejected, and task ids are not checked.
    */
   protected void checkIdStatus4Details(int id, String idType, String status, String jobId, String taskNo) {
      if ("jobs".equalsIgnoreCase(idType)) {
         if (isInvalidDetailsJobId(status)) {
            throw new ForwardRuntimeException("monitor.error.ViewReportJob", new String[]{status, Integer.toString(id)});
         }

         if (taskNo != null && !"null".equalsIgnoreCase(taskNo) && Integer.parseInt(taskNo) == 0) {
            throw new ForwardRuntimeException("monitor.error.ViewReportZeroTask4Job", new String[]{status, jobId});
         }
      }
   }

   private boolean isInvalidReportJobId(String status) {
		String[] invalidReportStatus = {"Active", "Scheduled", "Started", "Waiting"}; 
		
		return isInvalidIds(invalidReportStatus, status);
	}
	
	private boolean isInvalidLogJobId(String status) {
		String[] invalidLogStatus = {"Active", "Scheduled", "Waiting"}; 

		return isInvalidIds(invalidLogStatus, status);
	}

	private boolean isInvalidDetailsJobId(String status) {
		String[] invalidDatailsStatus = {"Active", "Scheduled", "Waiting"}; 

		return isInvalidIds(invalidDatailsStatus, status);
	}

	/**
	 * Membership test that ignores case; a null status matches nothing, so it is never reported as
	 * invalid.
	 */
	private boolean isInvalidIds(String[] ids, String status) {
		int n = ids.length;

		for (int i=0; i<n; i++) {
        if (ids[i].equalsIgnoreCase(status)) {
            return true;
		  }
		}

    	return false;
	}
}
