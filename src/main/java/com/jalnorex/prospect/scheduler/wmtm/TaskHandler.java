/*
 * Runs one scheduler Job on its own thread. It looks up the job type's JNDI name, calls the home's
 * no-argument create method reflectively, and passes the job to the resulting JobSession. run
 * always ends by setting the finished flag, whether the session call succeeded or threw, and
 * TaskManager polls isFinished to drop the handler. cancel repeats the same lookup and asks a
 * fresh session to cancel the job, setting the canceled flag only if that call returns normally.
 */
package com.jalnorex.prospect.scheduler.wmtm;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.JobSession;
import com.jalnorex.prospect.scheduler.api.JobStatusSession;
import com.jalnorex.prospect.scheduler.api.JobStatusSessionLocalHome;
import com.jalnorex.prospect.scheduler.api.SchedulerLocalizedException;

import java.util.Date;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class TaskHandler implements Runnable {
	/**
	 * Logging
	 */
	protected final Logger _logger = LogHelper.getLogger(getClass());

	private JobStatusSession _status = null;

	private Job _job;

	/**
	 * Written by the handler thread at the end of run and read by the TaskManager thread when it
	 * prunes running jobs.
	 */
	private boolean _finished = false;

	private boolean _canceled = false;
	
	private Date _startTime = null;

	public TaskHandler(Job job) {
		_startTime = new Date();
		_job = job;
		_canceled = false;
		_finished = false;
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public boolean isFinished() {
		return _finished;
	}

	public void run() {
		try {
			Context ctx = new InitialContext();
			Object objref = ctx.lookup(_job.getJobType().getJNDI());
			// The home type is not known here, so create is found by reflection; a missing method
			// or a failing invoke falls into the generic catch below.
			Object stub = objref.getClass()
					.getMethod("create", new Class[] {}).invoke(objref,
							new Object[] {});

			JobSession session = (JobSession) stub;
			session.run(_job);
		} catch (SchedulerLocalizedException e) {
			_logger.error(e.getMessage());
		} catch (Exception e) {
			_logger.error("Unexpected exception for job: " + jobString() + ": "
					+ e.getMessage());
		}
		
		// Reached after a failure too, so a failed job still counts as finished and is removed
		// from TaskManager's running map.
		_finished = true;
	}

	public void cancel() {
		try {
			Context ctx = new InitialContext();
			Object objref = ctx.lookup(_job.getJobType().getJNDI());
			Object stub = objref.getClass()
					.getMethod("create", new Class[] {}).invoke(objref,
							new Object[] {});

			JobSession session = (JobSession) stub;
			session.cancel(_job);
			// Set only after session.cancel returns; on failure the flag stays false, so a later
			// cancel request for the same job tries again.
			_canceled = true;
		} catch (Exception e) {
			_logger.error("Failed cancelling job: " + jobString() + ": "
					+ e.getMessage(), e);
		}
	}

	private void jobCompleted() {
		try {
			getJobStatusSession().jobCompleted(_job.getJobId());
		} catch (LocalizedException e) {
			_logger.error("Failed updating state for: " + jobString() + ": "
					+ e.getMessage());
		}
	}

	private void jobFailed(String reason) {
		try {
			getJobStatusSession().jobFailed(_job.getJobId(), reason);
		} catch (LocalizedException e) {
			_logger.error("Failed updating state for: " + jobString() + ": "
					+ e.getMessage());
		}
	}

	private void jobCanceled(String reason) {
		try {
			getJobStatusSession().jobCanceled(_job.getJobId(), reason);
		} catch (LocalizedException e) {
			_logger.error("Failed updating state for: " + jobString() + ": "
					+ e.getMessage());
		}
	}

	protected String jobString() {
		// The leading empty string forces string concatenation of the int id; job id 42 of type
		// named Report gives "42 Report".
		return "" + _job.getJobId() + " " + _job.getJobType().getName();
	}

	private JobStatusSession getJobStatusSession() throws LocalizedException {
		// The session is created once per handler and then reused; a failed lookup or create
		// leaves _status null, so the next call tries again.
		if (_status != null)
			return _status;

		String METHODNAME = "getJobStatusSession: ";
		String homeName = "JobStatusHome";
		try {
			InitialContext jndiContext = new InitialContext();
			Object ref = jndiContext.lookup(homeName);
			JobStatusSessionLocalHome scHome = (JobStatusSessionLocalHome) ref;
			_status = scHome.create();
		} catch (NamingException e) {
			_logger.error(METHODNAME + "unable to find home: " + e.getMessage());
			// Both failures are wrapped with the same message key, with the home name as the
			// argument.
			throw new LocalizedException(e, "scheduler.status.no_session",
					homeName);
		} catch (CreateException e) {
			_logger.error(METHODNAME + "Unable to create session: "
					+ e.getMessage());
			throw new LocalizedException(e, "scheduler.status.no_session",
					homeName);
		}

		return _status;
	}

	public Job getJob() {
		return _job;
	}
}
