/*
 * Runs a report-group job. process loads the job's ReportTask list, registers the log file and the
 * spool files, then runs each task in list order through a new report-controller session. Each
 * task's outcome is written through a StatusQueueDAO opened on the same connection for the
 * duration of process. The first failing task stops the list, and its exception reaches
 * JobSessionBean.run.
 */
package com.jalnorex.prospect.scheduler.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.rpcontroller.RPControllerSession;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionHome;
import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.StatusQueueDAO;
import com.jalnorex.prospect.scheduler.reportgroup.RGPHandler;
import com.jalnorex.prospect.scheduler.reportgroup.ReportGroupDAO;
import com.jalnorex.prospect.scheduler.reportgroup.ReportTask;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ReportGroupSessionBean extends JobSessionBean {

	private static final long serialVersionUID = -2698589769943849912L;
	
	/**
	 * Separate from the base class's status DAO; it exists only while process runs and is closed
	 * in finally.
	 */
	private StatusQueueDAO	_status;
  
	public ReportGroupSessionBean() {
    super();
  }

	@Override
  public int process(Job job) throws LocalizedException {
    try {
      ReportGroupDAO 	reportGroupDAO= new ReportGroupDAO(getLocalConnection());
      _status						    	= new StatusQueueDAO(getLocalConnection());

      // Get a list of tasks
      List  tasks = reportGroupDAO.getTaskList(job);

      // Associate the log file name with the job group
      reportGroupDAO.registerLogFile(job);

      // Associate the spool files with the tasks
      reportGroupDAO.registerSpoolFiles(tasks);

    	// Spool files for the whole list are registered before any task runs.
    	processTaskList(tasks);

    } finally {
      _status.close();
      _status = null;
    }
    
    // Always 0, so run passes 0 to the end action whenever every task succeeds.
    return 0;
  }

  /**
   * Process each task, in turn, in list order.
   * 
   * @param tasks
   * @throws LocalizedException
   */
	private void processTaskList(List tasks) throws LocalizedException {
    Iterator taskIterator = tasks.iterator();
    while (taskIterator.hasNext() == true) {
      // Process the next task
      ReportTask task = (ReportTask) taskIterator.next();
      
      _logger.info("Processing task: " + task.getTaskId() + ", \"" + task.getDatasourceName() + "\", " + task.getSpoolFile());

      // An exception here ends the loop, and later tasks are not run.
      processTask(task); 
    }    
	}


	/**
   * Runs the report for a single task and records its completion or failure.
   * 
   * @throws LocalizedException
   */
  private void processTask(ReportTask task) throws LocalizedException {
    RPControllerSession 	rptProcessorSession = null;
    
    try {
    	_logger.info("PROCESSING TASK: " + task.getTaskId());

    	// Create populator
      rptProcessorSession     = getReportProcessorSession();
    	RGPHandler 	rgpHandler 	= new RGPHandler(rptProcessorSession);

    	// Tell the populator to go ahead (do the report)
      rgpHandler.runReport(task);
      
      _status.updateStatus(task.getJob().getJobId(), task.getTaskId(), -1,  4, "Finished");
      
  	} catch (LocalizedException e) {
      // The task's row records the exception's message before the exception is rethrown, so the
      // job as a whole also fails.
      _status.updateStatus(task.getJob().getJobId(), task.getTaskId(), -1, 5, e.getMessage());

      throw e;
    }
  }

  /**
   * Generate a new session of the RPControllerSession
   */
  private RPControllerSession getReportProcessorSession() throws LocalizedException {
    _logger.debug("getReportProcessorSession");
        
    RPControllerSession           rptProcessorSession = null;
    
    try {
      InitialContext                 jndiContext         = new InitialContext();
      // Looks up the JNDI name RPControllerHome and creates a new session on every call, one per
      // task.
      RPControllerSessionHome        rptProcessorHome    = (RPControllerSessionHome)jndiContext.lookup("RPControllerHome");

      rptProcessorSession = rptProcessorHome.create();

    } catch (NamingException e1) {
      _logger.warn("Could not obtain RPSession", e1);
      throw new LocalizedException(e1, "scheduler.report.naming", e1.getMessage());
    } catch (RemoteException e1) {
      _logger.warn("Could not contact Application Server", e1);
      throw new LocalizedException(e1, "scheduler.report.remote", e1.getMessage());
    } catch (Exception e1) {
      _logger.error(e1.getMessage(), e1);
      throw new LocalizedException(e1, "scheduler.report.unknown", e1.getMessage());
    }
    
    return rptProcessorSession;
  }
  
}
