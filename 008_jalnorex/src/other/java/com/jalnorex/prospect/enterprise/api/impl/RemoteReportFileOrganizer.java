/*
 * Records a finished remote report task as a document in the local database and, when the task
 * carries a web auto-organize setting, also publishes it through PublishRemoteTaskDAO. organize
 * picks the path, the default path stores the new document id back on the task, and the auto path
 * reuses an id already there instead of recording the task twice.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.WmRemoteReportOrganizer;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.PublishRemoteTaskDAO;
import com.jalnorex.prospect.enterprise.api.dao.UpdateRemoteReportInfoDAO;

import java.io.File;
import java.sql.Connection;

public class RemoteReportFileOrganizer implements WmRemoteReportOrganizer {

	public int organize(RemoteReportTaskInfo task, Connection localConnection) {
		String autoOrganizeString = task.getWebAutoOrganize();
		if(autoOrganizeString == null || autoOrganizeString.length() == 0) {
			return organizeDefault(task,localConnection);
		}
		else {
			return organizeAuto(task, localConnection);
		}
	}
	
	private int organizeDefault(RemoteReportTaskInfo task, Connection localConnection) {
	    // Tasks with no owner, an empty owner or the owner "system" in any letter case are
	    // skipped, which leaves the result at -1.
	    boolean needDefaultOrganize = (task != null && task.getOwner() != null && task.getOwner().length()>0 && !"system".equalsIgnoreCase(task.getOwner()));
		int docId = -1;
		if(needDefaultOrganize) {
			    docId = UpdateRemoteReportInfoDAO.execute(localConnection,task.getOwner(),task.getSpoolFileName(), task.getRemoteDataSourceName(),
                                                          task.getTaskId(),task.getReportName(),task.getReportId(),
                                                          new File(task.getSpoolFileName()).length(), task.getJobTime(), task.getRowCount());
			    task.setDocumentId(new Integer(docId));
		}
		return docId;
	}
	
	private int organizeAuto(RemoteReportTaskInfo task, Connection localConnection) {
		int defaultDocId = 0;
		// A task that already holds a non-negative document id is not recorded again.
		if(task.getDocumentId() == null || task.getDocumentId().intValue()<0) {
			defaultDocId = organizeDefault(task, localConnection);	
		}
		if(task.getWebAutoOrganize()!=null) {
			return PublishRemoteTaskDAO.execute(localConnection,task);	
		}
		return defaultDocId;
	}
}
