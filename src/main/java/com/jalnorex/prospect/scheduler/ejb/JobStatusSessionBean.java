/*
 * Records job state changes through a JobStatusDAO created in ejbCreate and closed in ejbRemove.
 * Completion uses setDone. Failure, cancellation and fatal messages are all stored with setFailed,
 * while error, info and warn messages go to updateJobStatus. Each method catches
 * LocalizedException, marks the container transaction for rollback and logs it, so callers see a
 * normal return.
 */
package com.jalnorex.prospect.scheduler.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.scheduler.api.JobStatus;
import com.jalnorex.prospect.scheduler.api.JobStatusDAO;

/**
 * Stateless Session Bean for updating the status of scheduler jobs.
 */
public class JobStatusSessionBean extends AbstractStatelessSessionBean implements JobStatus {

	private JobStatusDAO _statusDAO= null;
	
	public JobStatusSessionBean() {
	  
	}
  
  public void ejbCreate() {
        _logger.info("ejbCreate");
        // Every business method depends on ejbCreate having created this DAO first.
        _statusDAO	= new JobStatusDAO();
  }
  
  public void ejbRemove() {
  	// The null check lets removal proceed even if no DAO was created.
  	if (_statusDAO != null) {
  		_statusDAO.close();
  		_statusDAO = null;
  	}
    super.ejbRemove();        
  }


  public void jobCompleted(int job_id) {
    try {
      _statusDAO.setDone(job_id);
    } catch (LocalizedException e) {
      // Only the transaction is rolled back; the exception is not rethrown.
      getSessionContext().setRollbackOnly();
      _logger.error("Failed updating state for: " + job_id + ": " + e.getMessage());
    }
  }


  public void jobFailed(int job_id, String message) {
    try {
      _statusDAO.setFailed(job_id, message);
    } catch (LocalizedException e) {
      getSessionContext().setRollbackOnly();
      _logger.error("Failed updating state for: " + job_id + ": " + e.getMessage());
    }
  }


  public void jobCanceled(int job_id, String message) {
    try {
      _statusDAO.setFailed(job_id, message);
    } catch (LocalizedException e) {
      getSessionContext().setRollbackOnly();
      _logger.error("Failed updating state for: " + job_id + ": " + e.getMessage());
    }
  }

  /**
   * A null message throws NullPointerException at toString, which is not caught here; the same
   * holds for fatal, info and warn.
   */
  public void error(int job_id, Object message) {
  	try {
      _statusDAO.updateJobStatus(job_id, message.toString());
  	} catch (LocalizedException e) {
  		getSessionContext().setRollbackOnly();
  		_logger.error("Failed updating log for: " + job_id + ": " + e.getMessage());
  	}
  }


  public void fatal(int job_id, Object message) {
  	try {
  		_statusDAO.setFailed(job_id, message.toString());
  	} catch (LocalizedException e) {
  		getSessionContext().setRollbackOnly();
  	  _logger.error("Failed updating log for: " + job_id + ": " + e.getMessage());
  	}
  }


  public void info(int job_id, Object message) {
  	try {
      _statusDAO.updateJobStatus(job_id, message.toString());
  	} catch (LocalizedException e) {
  		getSessionContext().setRollbackOnly();
  		_logger.error("Failed updating log for: " + job_id + ": " + e.getMessage());
  	}
  }


  public void warn(int job_id, Object message) {
  	try {
  		_statusDAO.updateJobStatus(job_id, message.toString());
  	} catch (LocalizedException e) {
  		getSessionContext().setRollbackOnly();
  		_logger.error("Failed updating log for: " + job_id + ": " + e.getMessage());
  	}
  }


}
