/*
 * Publishes a downloaded remote report as a local document and returns its id. organize picks the
 * default path when the task has no web auto-organize value, otherwise the auto path, which first
 * runs the default path if the task has no valid document id yet and then returns the result of
 * PublishRemoteTaskDAO.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.prospect.enterprise.api.WmRemoteReportOrganizer;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.PublishRemoteTaskDAO;
import com.jalnorex.prospect.enterprise.api.dao.UpdateRemoteReportInfoDAO;

import java.io.File;
import java.sql.Connection;

public class RemoteReportFileOrganizer implements WmRemoteReportOrganizer
{
    public int organize(RemoteReportTaskInfo taskInfo, Connection connection)
    {
        final String autoOrganize = taskInfo.getWebAutoOrganize();

        return ((autoOrganize == null) || (autoOrganize.length() == 0))
            ? organizeDefault(taskInfo, connection)
            : organizeAuto(taskInfo, connection);
    }


    /**
     * Publishes only when the owner is non-empty and is not "system" in any letter case, storing
     * the new document id on the task; otherwise returns -1 and leaves the task unchanged. The
     * stored size comes from File.length, which is 0 for a spool file that does not exist.
     */
    private int organizeDefault(RemoteReportTaskInfo taskInfo,
        Connection connection)
    {
        boolean publish =
        (taskInfo != null)
        && (taskInfo.getOwner() != null)
        && (taskInfo.getOwner().length() > 0)
        && (!"system".equalsIgnoreCase(taskInfo.getOwner()));

        int documentId = -1;

        if (publish)
        {
            documentId = UpdateRemoteReportInfoDAO.execute(
                connection,
                taskInfo.getOwner(),
                taskInfo.getSpoolFileName(),
                taskInfo.getRemoteDataSourceName(),
                taskInfo.getTaskId(),
                taskInfo.getReportName(),
                taskInfo.getReportId(),
                new File(taskInfo.getSpoolFileName()).length(),
                taskInfo.getJobTime(),
                taskInfo.getRowCount());

            taskInfo.setDocumentId(new Integer(documentId));
        }

        return documentId;
    }


    private int organizeAuto(RemoteReportTaskInfo taskInfo,
        Connection connection)
    {
        int documentId = 0;

        // A null or negative document id means the task was not published yet, so the default path
        // runs first to create the document.
        if ((taskInfo.getDocumentId() == null)
        ||  (taskInfo.getDocumentId().intValue() < 0))
        {
            documentId = organizeDefault(taskInfo, connection);
        }

        // The default result is returned only when getWebAutoOrganize is null at this point.
        if (taskInfo.getWebAutoOrganize() != null)
        {
            return PublishRemoteTaskDAO.execute(connection, taskInfo);
        }

        return documentId;
    }
}
