/*
 * Runs a stored-procedure job: it loads the job's tasks through DoProcDAO on the connection opened
 * by startup and calls them in list order. It returns the last task's result, or -1 when there are
 * none.
 */
package com.jalnorex.prospect.scheduler.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.doproc.DoProcDAO;
import com.jalnorex.prospect.scheduler.doproc.DoProcTask;

import java.util.Iterator;
import java.util.List;

public class DoProcSessionBean extends JobSessionBean {

  public DoProcSessionBean() {
    super();
  }

  public int process(Job job) throws LocalizedException {
    int returnStatus = -1;

    DoProcDAO doProcDAO = new DoProcDAO(getLocalConnection());

    // A failing call ends the loop, and an exception thrown by fetchStatusForLog in finally
    // replaces the original one.
    try {
      // Get a list of tasks
      List tasks = doProcDAO.getTaskList(job);

      Iterator iterator = tasks.iterator();
      while (iterator.hasNext() == true) {
        DoProcTask task = (DoProcTask) iterator.next();

        returnStatus = doProcDAO.runTask(task);
      }

    } finally {
      // Retrieve status from task_status and write to the _logger
      doProcDAO.fetchStatusForLog(job);
    }

    return returnStatus;
  }
}
