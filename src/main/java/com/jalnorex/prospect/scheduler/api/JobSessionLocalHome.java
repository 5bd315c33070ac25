package com.jalnorex.prospect.scheduler.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of a job session bean; the JNDI name of each job type's home is kept in the
 * database (sched_job_types_vw.jndi).
 */
public interface JobSessionLocalHome extends EJBLocalHome {

  /**
   * Returns the local interface whose run and cancel the scheduler calls.
   */
  public JobSession create () throws CreateException;

}
