/*
 * Holds the spool file path and the datasource name that ReportGroupDAO.getTaskList reads for each
 * task row, on top of the job and task id kept by Task. The datasource name may be null.
 */
package com.jalnorex.prospect.scheduler.reportgroup;

import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.Task;

public class ReportTask extends Task {

    private String  _spoolFile;
    private String  _datasourceName;

    public ReportTask(Job job, int taskId, String spoolFile, String datasourceName) {
        super(job, taskId);
        _spoolFile = spoolFile;
        _datasourceName = datasourceName;
    }

    public String getSpoolFile() {
        return _spoolFile;
    }

    public String getDatasourceName() {
        return _datasourceName;
    }
}
