/*
 * Serves report artifacts for the enterprise data source. Each lookup creates a
 * ReportAccessHelper, opens a ReportFileAccessSession and asks it by id for a report path, a CSV
 * path, a result name or task details. File results become path strings, and ReportTaskInfo
 * becomes TaskInfo or HistoryInfo. getTaskIdList expands the view bean's selected job ids into
 * IdInfo entries and records a task-to-job map on the bean.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.struts.monitor.ViewPageBean;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EnterpriseServer extends AbsServer { 
	EnterpriseServer(ViewPageBean vpBean) {
		super(vpBean);
	}

	public String getLogPath(int id) throws RemoteException,
			LocalizedException {
		// AbsTab.create picks the tab for the bean's monitor type, and that tab resolves the log
		// path.
		return AbsTab.create(vpBean.getMonitorType()).getLogPath(vpBean, id); 
	}

	public String getReportPath(int id) throws RemoteException,
			LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		java.io.File path = null;

		path = fbean.getReportPath(id);

		// A missing file yields null rather than an empty string, so callers must test for null.
		if (path != null) {
			log.info("<<<<<<<<<<< report file path: " + path.getPath());
			return path.getPath();
		} else {

			return null;
		}

	}

	public String getCSVReportPath(int id) throws RemoteException,
			LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		File path = null;

		// Rollup rows are requested only when the view action code equals CSV_WITH_ROLLUP; any
		// other action asks for the plain CSV.
		boolean withRollup = vpBean.getViewActionType() == ViewActionType.CSV_WITH_ROLLUP
				.getCode();
		path = fbean.getCSVReportPath(id, withRollup);

		if (path != null) {
			log.info("<<<<<<<<<<< CSV report file path: " + path.getPath());
			return path.getPath();
		} else {
			return null;
		}
	}

	public String getSpoolReportPath(int id) throws RemoteException,
			LocalizedException {
		// Spool output is not resolved here; the result is always null.
		return null;
	}

	public String getReportResultName(int id) throws RemoteException,
			LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		String rptResultName = null;

		rptResultName = fbean.getReportResultName(id);

		if (rptResultName != null) {
			if (log.isDebugEnabled()) {
				log.debug("<<<<<<<<<<< report result name: " + rptResultName);
			}
			return rptResultName;
		} else {
			return null;
		}

	}

	public TaskInfo getTaskInfo(int id) throws RemoteException,
			LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		ReportTaskInfo taskInfo = null;

		taskInfo = fbean.getTaskInfo(id);

		if (taskInfo != null) {
			TaskInfo ti = new TaskInfo();
			ti.setTaskId(id);
			ti.setStartTime(taskInfo.getStarted());
			ti.setFinishTime(taskInfo.getEnded());
			ti.setStatusMessage(taskInfo.getStatusMessage());
			// Only a found task updates the bean's task id; a null result leaves it unchanged.
			vpBean.setTaskId(id);
			return ti;
		} else {
			return null;
		}

	}

	public HistoryInfo getReportHistory(int id) throws RemoteException,
			LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		// Each ReportTaskInfo is copied into the array in list order. An empty list gives a
		// HistoryInfo with a zero-length array, while a null list gives null. The bean records the
		// requested id, not any task id.
		List taskList = fbean.getReportHistory(id);
		if (taskList != null) {
			int i = 0;
			HistoryInfo hi = new HistoryInfo();
			TaskInfo[] taskInfoList = new TaskInfo[taskList.size()];
			Iterator it = taskList.iterator();
			while (it.hasNext()) {
				ReportTaskInfo rti = (ReportTaskInfo) it.next();
				TaskInfo ti = new TaskInfo();
				ti.setTaskId(rti.getTaskId());
				ti.setStartTime(rti.getStarted());
				ti.setFinishTime(rti.getEnded());
				ti.setStatusMessage(rti.getStatusMessage());
				taskInfoList[i] = ti;
				i++;
			}
			vpBean.setTaskId(id);
			hi.setTaskInfoList(taskInfoList);
			return hi;
		} else {
			return null;
		}
	}

	public IdInfo[] getTaskIdList(ViewPageBean vpBean) {
		String[] selectedItems = vpBean.getSelectedItems();
		int length = selectedItems.length;
		// An empty selection returns before a session is opened.
		if (length == 0)
			return new IdInfo[0];

		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();

		ArrayList idAL = new ArrayList();
		Map jobTask = new HashMap();

		// Each item takes one of three paths. If isValidJobId rejects its status word, it gives
		// one "jobs" entry. A job with zero tasks gives a "jobs" entry with itself as parent and
		// task count "0". Otherwise each task gives a "tasks" entry with the job id as parent. Any
		// exception, such as NumberFormatException for an item "abc", is logged and skips only
		// that item.
		for (int i = 0; i < length; i++) {
			try {

				if (!isValidJobId(vpBean
						.getServer()
						.getRptGrpStatusCol()
						.getStatusWord(Integer.parseInt(selectedItems[i])))) {

					idAL.add(new IdInfo(
							selectedItems[i],
							"jobs",
							vpBean.getServer()
									.getRptGrpStatusCol()
									.getStatusWord(
											Integer.parseInt(selectedItems[i]))));

				} else if (isZeroTaskNumber(selectedItems[i])) {// task number
																// equals 0
					idAL.add(new IdInfo(
							selectedItems[i],
							"jobs",
							vpBean.getServer()
									.getRptGrpStatusCol()
									.getStatusWord(
											Integer.parseInt(selectedItems[i])),
							selectedItems[i], "0"));
				} else {
					List tlist = fbean.getTaskList(Integer
							.parseInt(selectedItems[i]));
					Iterator it = tlist.iterator();
					while (it.hasNext()) {
						ReportTaskInfo rti = (ReportTaskInfo) it.next();
						idAL.add(new IdInfo(Integer.toString(rti.getTaskId()),
								"tasks", vpBean.getServer()
										.getRptStatusCol()
										.getStatusWord(rti.getTaskId()),
								selectedItems[i]));

						// A task already mapped keeps its first job, so a task listed under two
						// selected jobs points to the earlier one.
						if (!jobTask.containsKey(Integer.toString(rti
								.getTaskId()))) {
							jobTask.put(Integer.toString(rti.getTaskId()),
									new JobTaskId(selectedItems[i], Integer
											.toString(rti.getTaskId())));
						}
						// The bean is handed the accumulating map after each task, so its last
						// call receives every task seen so far.
						vpBean.setJobTask(jobTask);
					}
				}

			} catch (LocalizedException e) {
				log.error("exception=" + e.getMessage());
			} catch (Exception e) {
				log.error("exception=" + e.getMessage());
			}
		}
		return getIdList(idAL);

	}
}
