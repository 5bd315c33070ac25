package com.jalnorex.prospect.scheduler.api;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the session bean that records the state and messages of scheduler jobs.
 */
public interface JobStatusSession extends EJBLocalObject, JobStatus {

}
