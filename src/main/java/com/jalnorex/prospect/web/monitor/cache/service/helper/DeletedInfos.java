/*
 * Keeps two registries of deleted ids, one for jobs and one for tasks, each a map from an id
 * string to a DeletedInfo. Callers register ids with addJob or addTask. They then pass freshly
 * loaded status lists, so entries found there are marked inList and the matching status object has
 * setStatus called. updateJobList or updateTaskList then prunes, with opposite rules: jobs keep
 * only marked entries, tasks drop marked ones. Every method synchronizes on the instance, so a
 * marking pass and a prune never interleave.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.prospect.web.monitor.cache.repository.RptGrpStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeletedInfos implements Cloneable {
	// job list
	private Map _deletedJobList = new HashMap();

	// task list
	private Map _deletedTaskList = new HashMap();
	private static final Log _logger = LogFactory.getLog(DeletedInfos.class);

	public DeletedInfos() {
	}

	/**
	 * Returns the internal map itself, so a caller sees and can change live state.
	 */
	public synchronized Map getDeletedJobList() {
		return _deletedJobList;
	}

	public synchronized int getJobListSize() {
		return _deletedJobList.size();
	}

	/**
	 * A repeated id keeps its existing DeletedInfo, so an inList mark already set on it survives.
	 */
	public synchronized void addJob(String jobId) {
		if (!_deletedJobList.containsKey(jobId)) {
			_deletedJobList.put(jobId, new DeletedInfo(jobId));
		}
	}

	public synchronized boolean containsJob(String jobId) {
		return _deletedJobList.containsKey(jobId);
	}

	public synchronized void removeJob(String jobId) {
		if (_deletedJobList.containsKey(jobId)) {
			_deletedJobList.remove(jobId);
		}
	}

	/**
	 * Keys are gathered first and removed in a second loop, because removing from the map while
	 * iterating its entry set throws ConcurrentModificationException. Entries that
	 * updateDeletedInfo4Jobs left unmarked are dropped.
	 */
	public synchronized void updateJobList() {
		List doomedList = new ArrayList();
		Iterator it = _deletedJobList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (!((DeletedInfo) entry.getValue()).isInList()) {
				doomedList.add(entry.getKey());
			}
		}
		Iterator lit = doomedList.iterator();
		while (lit.hasNext()) {
			_deletedJobList.remove(lit.next());
		}
	}

	public synchronized void updateDeletedInfo4JobList(List list) {
		int n = list.size();
		for (int i = 0; i < n; i++)
			updateDeletedInfo4Jobs((RptGrpStatus) list.get(i));
	}

	public synchronized void updateDeletedInfo4Jobs(RptGrpStatus rgs) {
		Iterator it = _deletedJobList.keySet().iterator();
		while (it.hasNext()) {
			DeletedInfo di = (DeletedInfo) _deletedJobList.get((String) it
					.next());
			if (di.getId() == rgs.getJobId()) {
				di.setInList(true);
				rgs.setStatus();
			}

		}

	}

	public synchronized Map getDeletedTaskList() {
		return _deletedTaskList;
	}

	public synchronized void addTask(String taskId) {
		if (!_deletedTaskList.containsKey(taskId)) {
			_deletedTaskList.put(taskId, new DeletedInfo(taskId));
		}
		_logger.debug("addTask: " + taskId + ", list size="
				+ _deletedTaskList.size());
	}

	public synchronized boolean containsTask(String taskId) {
		return _deletedTaskList.containsKey(taskId);
	}

	public synchronized int getTaskListSize() {
		return _deletedTaskList.size();
	}

	/**
	 * Unlike updateJobList, this drops tasks already marked inList and keeps the unmarked ones.
	 * Keys are removed after the scan for the same iteration reason.
	 */
	public synchronized void updateTaskList() {
		List doomedList = new ArrayList();
		Iterator it = _deletedTaskList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			DeletedInfo di = (DeletedInfo) entry.getValue();
			if (di.isInList()) {
				doomedList.add(entry.getKey());
			}
		}
		Iterator lit = doomedList.iterator();
		while (lit.hasNext()) {
			_deletedTaskList.remove(lit.next());
		}
		_logger.debug("updateTaskList: list size=" + _deletedTaskList.size());
	}

	/**
	 * Looks up by the decimal text of the task id, so task 42 matches only a key added as "42". A
	 * task that is not registered is ignored.
	 */
	public synchronized void updateDeletedInfo4JTasks(RptStatus rs) {
		DeletedInfo di = (DeletedInfo) _deletedTaskList.get(String.valueOf(rs
				.getTaskId()));
		if (di != null) {
			di.setInList(true);
			rs.setStatus();
		}
		_logger.debug("updateDeletedInfo4JTasks: list size="
				+ _deletedTaskList.size());
	}

	public synchronized void updateDeletedInfo4TaskList(List list) {
		int n = list.size();
		for (int i = 0; i < n; i++)
			updateDeletedInfo4JTasks((RptStatus) list.get(i));
	}

}
