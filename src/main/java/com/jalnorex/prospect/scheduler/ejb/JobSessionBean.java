/*
 * Base for session beans that each run one scheduler job. run registers the bean for cancellation
 * and calls startup to open a connection and status DAO. It then calls the subclass's process,
 * marks the job done and hands process's result to the status end action. A CancellationException,
 * LocalizedException or runtime exception marks the job failed and is rethrown as
 * SchedulerLocalizedException. The finally block clears the statement, releases resources and
 * drops the cancellation entry.
 */
package com.jalnorex.prospect.scheduler.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.Cancelable;
import com.jalnorex.prospect.scheduler.api.CancellationException;
import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.JobSessionApi;
import com.jalnorex.prospect.scheduler.api.SchedulerLocalizedException;
import com.jalnorex.prospect.scheduler.api.StatusQueueDAO;

import java.sql.Connection;
import java.sql.Statement;

public abstract class JobSessionBean extends AbstractStatelessSessionBean 
                                      implements Cancelable, JobSessionApi {
	
	/**
	 * Opened in startup and closed in shutdown; subclasses use it through getLocalConnection only
	 * between those calls.
	 */
	private Connection		_localConnection		= null;
	private StatusQueueDAO	_status					= null;

	public JobSessionBean() {
	}
	
	
	public void ejbCreate() {
        _logger.info("ejbCreate");
	}
	
    public void ejbRemove() {
        super.ejbRemove();        
    }
    
    abstract public int process(Job job) throws LocalizedException;
    
    public void checkCancellation(int jobId) throws CancellationException {
        CancellationManager.checkCancellation(jobId);
    }
    
    /**
     * Passing null skips the cancellation check in setStatement, so clearing never throws for a
     * cancelled job.
     */
    public void clearStatement(int jobId) {
      CancellationManager.setStatement(jobId, null);
    }
    
    public void setStatement(int jobId, Statement statement) {
      CancellationManager.setStatement(jobId, statement);
    }
    
    public void cancel(Job job) {
        CancellationManager.cancel(job.getJobId());
    }
    
    public void run(Job job) throws SchedulerLocalizedException {
  	  int returnStatus = -1;
  	
  	  try {
        CancellationManager.setCancelable(job.getJobId(), this);

        startup(job);

        returnStatus = process(job);

        // Set done, if no exception was thrown
  		  _status.setDone(job.getJobId());
  		
  		  // Let status manager take care of follow up actions
  		  _status.runTaskEndAction(job, returnStatus);
  		  
  	  } catch (CancellationException e) {
    	  setFailed(job, e.getMessage());
    	  throw new SchedulerLocalizedException(e);
    	} catch (LocalizedException e) {
          setFailed(job, e.getMessage());
          throw new SchedulerLocalizedException(e);
      } catch (LocalizedRuntimeException e) {
          setFailed(job, e.getMessage());
          throw new SchedulerLocalizedException(e);
      } catch (RuntimeException e) {
          setFailed(job, e.getMessage());
          _logger.error("Run: Unexpected runtime exception: " + e.getMessage(), e);
          throw new SchedulerLocalizedException(e);
      } finally {
          // The statement is cleared before the entry is removed. In the reverse order,
          // setStatement would create a fresh entry that stays in the map.
          clearStatement(job.getJobId());
          
          shutdown();
          
          CancellationManager.removeCancelable(job.getJobId());
      }
    }

    /**
     * A failure to store the failed state is only logged, so the original exception still reaches
     * the caller. This includes a NullPointerException when startup failed before _status was set.
     */
    private void setFailed(Job job, String message) {
    	try {
    		_status.setFailed(job.getJobId(), message);
    	} catch (Exception e) {
    		_logger.error("Error setting failed status for job: " + job.getJobId() + ", " + e.getMessage());
    	}
    }
	
    
	protected void startup(Job job) throws LocalizedException {
	  
	  _localConnection	= WmDataSourceUtil.getConnection();
	
    _status						= new StatusQueueDAO(_localConnection);
    
    // Route logging to this job's report context
    LogHelper.setReportContext(job.getLogName());
 
    // Written last, after the connection, DAO and log context exist.
    _status.updateStatus(job.getJobId(), -1, -1, 1000, "Started " + job.getJobType().getName());
	}
	  
	
	/**
	 * Also runs after a partial startup: _status is closed only when set, and both fields are
	 * reset so the next run does not reuse this run's objects.
	 */
	protected void shutdown() {
	  if (_status != null) {
	    _status.close();
	    _status						= null;
	  }
    WmSqlUtil.closeConnection(_localConnection);
    _localConnection				= null;
    
    LogHelper.clearReportContext();
	}
	
	protected Connection getLocalConnection() {
	  return _localConnection;
	}

}
