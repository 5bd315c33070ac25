package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;

/**
 * Files a downloaded remote report into the document tree; returns the id of
 * the document it was filed as.
 */
public interface WmRemoteReportOrganizer
{
    public int organize(RemoteReportTaskInfo taskInfo, Connection connection);
}
