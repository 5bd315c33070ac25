/*
 * Driven by periodic perform calls from the JBoss scheduler, it polls the active job queue through
 * TaskManagerDAO and dispatches each job. Ordinary jobs get a TaskHandler on a new thread, while
 * admin jobs cancel a running one. The first perform with a live connection cleans the task tables
 * and starts two QueueController threads. Running handlers are kept in a map keyed by job id, and
 * finished ones are pruned at the start of each perform. Each perform then drains the queue until
 * the DAO returns no job or throws.
 */
package com.jalnorex.prospect.scheduler.wmtm;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.scheduler.api.Job;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 * Called by the JBoss scheduler; does nothing unless system property
 * jalnorex.prospect.scheduler.run is "true" in any case.
 */
public class TaskManager implements Schedulable {
	private TaskManagerDAO _dao = null;

	private boolean _startup = true;
	
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	/**
	 * Job id (Integer) to TaskHandler; a later job with the same id replaces the earlier entry.
	 */
	private Map _runningJobs = new HashMap();
	
	private long _startTime = 0;
	
	/**
	 * Five minutes in milliseconds; the "Reading active queue" message is logged at most once per
	 * interval.
	 */
	private final long _timeBetweenMsg = 300000;
	
	private boolean _runScheduler = false;
	
	private boolean _queueControllersRunning = false;
	
	public TaskManager() {
		_dao = new TaskManagerDAO();
		// Backdating by one full interval makes the very first poll log the message.
		_startTime = System.currentTimeMillis() - _timeBetweenMsg;
		
		String prop = System.getProperty("jalnorex.prospect.scheduler.run");
		// Read once at construction; changing the property later has no effect on this instance.
		_runScheduler = prop != null && prop.equalsIgnoreCase("true");
	}

	public void perform(Date time, long arg1) {
		if (!_runScheduler)
			return;
		
		if (!_dao.connected())
			_dao.connect();
		
		if (!_dao.connected()) {
			return;
		}
		
		if (_startup) {
			// Runs only on the first perform that has a connection; a failed perform before that
			// retries startup next time.
			_dao.cleanTaskTables();
			// Start up bootstrap task threads
			startQueueControllers();
			_startup = false;
		}
		
		if (!_startup) {
			// Find running jobs that are done so can remove from map
			Iterator it = _runningJobs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				TaskHandler th = (TaskHandler)entry.getValue();
				if (th.isFinished()) {
					_logger.info("Finished job: " + th.jobString());
					// Removing through the iterator avoids a ConcurrentModificationException while
					// walking the map.
					it.remove();
				}
			}
			
			// True when a job was read, so the loop keeps draining the queue until getJob returns
			// null or throws.
			boolean jobRead = false;

			// Keep reading the active queue while it yields jobs
			do {
				jobRead = false;
				Job j = null;
				try {					
					if (System.currentTimeMillis() - _startTime >= _timeBetweenMsg) {
						_logger.info("Reading active queue...");
						_startTime = System.currentTimeMillis();
					}
					
					j = _dao.getJob();
					if (j != null) {
						jobRead = true;
						processJob(j);
					}
				} catch (Exception e) {
					_logger.error("Exception reading active queue: " + e.getMessage());
					jobRead = false;
					// Ends the drain loop for this perform; the next scheduled perform starts
					// reading again.
					_dao.close();
				}
				
			} while (jobRead);
		}
	}
	
	private void doSnapshot(Job job) {
		String snapShot = job.getJobType().getSnapshot();
		if (snapShot != null && snapShot.length() > 0) {
			_dao.doSnapshot(job);
		}
	}
	
	private void processJob(Job job) {	
		try {
			logJob(job);
			// Jobs with a negative id are logged but otherwise ignored.
			if (job.getJobId() >= 0) {
				doSnapshot(job);
				
				// Commits the snapshot work before the job is started or cancelled.
				_dao.commit();
				if (job.isAdmin()) {
					// A positive task id routes to cancelTask, which cancels the whole job the
					// same way cancelJob does.
					if (job.getTaskId() > 0)
						cancelTask(job);
					else
						cancelJob(job);
				}
				else {
					startJob(job);
				}
			}
		} catch (Exception e) {
			try {
				// Any failure while dispatching marks the job failed in the status queue and
				// commits that change.
				_dao.setFailed(job.getJobId(), e.getMessage());
				_dao.commit();
			} catch (SQLException e1) {
				_logger.error("Unable to set status=failed for Job: " + job.getJobId());
			} catch (LocalizedException e1) {
				_logger.error("Unable to set status=failed for Job: " + job.getJobId());
			}
		}
	}
	
	private void startJob(Job job) {
		_logger.info("Starting job: " + job.getJobId() + " " + job.getJobType().getName());
		TaskHandler th = new TaskHandler(job);
		// The handler is registered before its thread starts, so a cancel arriving in a later
		// perform can find it.
		_runningJobs.put(new Integer(job.getJobId()), th);
		new Thread(th).start();
	}
	
	private void cancelJob(Job job) {
		TaskHandler th = (TaskHandler)_runningJobs.get((new Integer(job.getJobId())));
		if (th != null) {
			if (!th.isCanceled()) {
				_logger.info("Canceling job: " + job.getJobId() + " " + job.getJobType().getName());
				th.cancel();
			}
		}
		else {
			// Cancelling a job that already finished and was pruned, or that never started here,
			// only logs a warning.
			_logger.warn("Cannot cancel job " + job.getJobId() + ". Job is not active");
		}
	}
	
	private void cancelTask(Job job) {
		cancelJob(job);
	}
	
	private void startQueueControllers() {
		if (!_queueControllersRunning) {
			// Start sched.monitor_schedule_queue
			startQueueControllerThread("sched.monitor_schedule_queue", 0);
			// Start wm_alert.send_all
			startQueueControllerThread("wm_alert.send_all", 30);
			// This guard keeps the two controllers from being started a second time.
			_queueControllersRunning = true;
		}
	}
	
	private void startQueueControllerThread(String procedure, int sleepSeconds) {
		_logger.info("Starting QueueController for : " + procedure);
		QueueController qc = new QueueController(procedure, sleepSeconds);
		new Thread(qc).start();
	}
	
	private void logJob(Job job) {
		_logger.info("<TTP:" + job.getJobType().getJobTypeId() + "> <MCD:" + job.getMessageCode() + "> <SID:" + job.getScheduleId() + "> <JID:" + job.getJobId() + ">" + 
			" <TID:" + job.getTaskId() + "> <SFK:" + job.getSchedFK() + ">");
	}
}
