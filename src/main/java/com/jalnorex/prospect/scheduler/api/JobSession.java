package com.jalnorex.prospect.scheduler.api;

import javax.ejb.EJBLocalObject;

/**
 * Local interface that every job session bean of the scheduler has; TaskHandler calls it.
 */
public interface JobSession extends EJBLocalObject, JobSessionApi {

}
