/*
 * Pairs the job and task id kept by Task with the name of the database procedure that
 * DoProcDAO.runTask calls.
 */
package com.jalnorex.prospect.scheduler.doproc;

import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.Task;

public class DoProcTask extends Task {

  String _procedure;
  
  public DoProcTask(Job job, int taskId, String procedure) {
    super(job, taskId);
    _procedure  = procedure;
  }

  public String getProcedure() { return _procedure; }
  
}
