/*
 * Looks up file paths and task information for enterprise reports through database access objects.
 * Each public method obtains a connection from getLocalConnection, makes its calls and closes the
 * connection in a finally block, even when a call throws. The three report path lookups record a
 * download, report view or result view on the same connection after a path is found, and throw a
 * localized exception naming the id when none is found. The log path and task info lookups throw
 * no-such-id exceptions instead. Other methods pass job or task lists to termination DAOs, return
 * task lists and history, and read row and favorites limits from a shared metadata API.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseJobTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseLatestTaskDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportDocumentFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportFileNameForResultDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseTaskHistoryDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseTaskInfoDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetJobLogFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetLogFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetReportSizeDAO;
import com.jalnorex.prospect.enterprise.api.dao.TerminateJobListDAO;
import com.jalnorex.prospect.enterprise.api.dao.TerminateTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.TrackReportViewDAO;
import com.jalnorex.prospect.enterprise.api.dao.TrackResultViewDAO;
import com.jalnorex.prospect.enterprise.api.dao.TrackTaskDownloadDAO;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchJobIdException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchTaskIdException;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/** This class looks up the paths of enterprise report, document, result and log files,
 *  and reads and manages report task information, through the local database connection.
 */
public class LocalReportFileAccess {

    protected Logger _logger = LogHelper.getLogger(getClass());

    /**
     * One metadata API instance is shared by all instances of this class; each limit method passes
     * it a new connection.
     */
    protected static final WmMetaDataApi _metaData = new WmMetaDataApi();
    
    public LocalReportFileAccess() {
        super();
    }

    /**
     * Returns the spool file path recorded for the task. The download is tracked only when a file
     * name exists, because the exception skips the tracking call.
     */
    public File getReportPath(int taskId) throws LocalizedException {
        Connection localConnection = null;
        String fname = null;
        try {
            localConnection = getLocalConnection();
            fname = GetEnterpriseReportFileNameDAO.execute(localConnection, taskId);
            if (fname == null) {
                throw new LocalizedException("report.access.no_such_task", String.valueOf(taskId));
            }
            TrackTaskDownloadDAO.execute(localConnection, taskId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
        // The File is built after the connection is closed, and nothing here checks that the file
        // exists on disk.
        return new File(fname);
    }

    /**
     * Same pattern as getReportPath, keyed by document id; a successful lookup is recorded as a
     * report view.
     */
    public File getReportDocumentPath(int documentId) throws LocalizedException {
        Connection localConnection = null;
        String fname = null;
        try {
            localConnection = getLocalConnection();
            fname = GetEnterpriseReportDocumentFileNameDAO.execute(localConnection, documentId);
            if (fname == null) {
                throw new LocalizedException("report.access.no_such_document", String.valueOf(documentId));
            }
            TrackReportViewDAO.execute(localConnection, documentId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
        return new File(fname);
    }

    /**
     * Same pattern, keyed by report result id; a successful lookup is recorded as a result view.
     */
    public File getReportPathForResultId(int resultId) throws LocalizedException {
        Connection localConnection = null;
        String fname = null;
        try {
            localConnection = getLocalConnection();
            fname = GetEnterpriseReportFileNameForResultDAO.execute(localConnection, resultId);
            if (fname == null) {
                throw new LocalizedException("report.access.no_such_result", String.valueOf(resultId));
            }
            TrackResultViewDAO.execute(localConnection, resultId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
        return new File(fname);
    }

    
    /**
     * Unlike the report path lookups, finding a log path records no access, and a missing path
     * raises NoSuchTaskIdException.
     */
    public File getReportLogPath(int taskId) throws NoSuchTaskIdException, LocalizedException {
        Connection localConnection = null;
        String fpath = null;
        try {
            localConnection = getLocalConnection();
            fpath = GetLogFileNameDAO.execute(localConnection, taskId);
            if (fpath == null) {
                throw new NoSuchTaskIdException(String.valueOf(taskId));
            }
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
        return new File(fpath);
    }

    /**
     * Job-level version of getReportLogPath; a missing path raises NoSuchJobIdException.
     */
    public File getJobLogPath(int jobId) throws NoSuchJobIdException, LocalizedException {
        Connection localConnection = null;
        String fpath = null;
        try {
            localConnection = getLocalConnection();
            fpath = GetJobLogFileNameDAO.execute(localConnection, jobId);
            if (fpath == null) {
                throw new NoSuchJobIdException(String.valueOf(jobId));
            }
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
        return new File(fpath);

    }

    /**
     * The DAO result is returned from inside the try, and the finally block still closes the
     * connection before the caller receives the list.
     */
    public List getTaskList(int jobId) throws LocalizedException  {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return GetEnterpriseJobTaskListDAO.execute(localConnection, jobId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    /**
     * Returns whatever the latest-task DAO produces for the document, typed only as Object.
     */
    public Object getLatestReport(int docId) throws LocalizedException  {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return GetEnterpriseLatestTaskDAO.execute(localConnection, docId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    /**
     * Returns the history list the DAO builds for the task id.
     */
    public List getReportHistory(int taskId) throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return GetEnterpriseTaskHistoryDAO.execute(localConnection, taskId);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }


    /**
     * All listed jobs are passed to the DAO in one call on a single connection;
     * deleteAfterTerminate is passed through unchanged.
     */
    public void terminateJobs(List jobList, boolean deleteAfterTerminate) throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            TerminateJobListDAO.execute(localConnection, jobList, deleteAfterTerminate);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }

    /**
     * Task-level version of terminateJobs with the same single-connection call.
     */
    public void terminateTasks(List taskList, boolean deleteAfterTerminate) throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            TerminateTaskListDAO.execute(localConnection, taskList, deleteAfterTerminate);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }

    /**
     * A null result from the DAO is turned into NoSuchTaskIdException, so a normal return is never
     * null.
     */
    public ReportTaskInfo getTaskInfo(int taskId) throws NoSuchTaskIdException, LocalizedException {
        Connection localConnection = null;
        ReportTaskInfo info = null;
        try {
            localConnection = getLocalConnection();
            info = GetEnterpriseTaskInfoDAO.execute(localConnection, taskId);
            if(info == null) {
                throw new NoSuchTaskIdException(String.valueOf(taskId));
            }
            return info;
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }

    /**
     * Protected so a subclass can supply connections from another source; every public method here
     * gets its connection through this call.
     */
    protected Connection getLocalConnection() throws LocalizedException {
        return WmDataSourceUtil.getConnection();
    }
    
    /**
     * This gets the current row count of the report of this task.
     * @param taskId The id of the task, the result of which is being viewed.
     * @param ds The data source, or null.
     * @return The amount of rows that make up the result of the report.
     * @throws LocalizedException If the size cannot be read.
     */
    public long getReportSize(int taskId, WmDataSourceValue ds) throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            // Only the data source name is passed; a null data source becomes a null name, so one
            // method covers both cases.
            return GetReportSizeDAO.execute(localConnection, taskId, (ds == null) ? null: ds.getName());
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    /**
     * This gets the current row count of the report recorded in this report result.
     * @param reportResultId The result ID to report size request
     * @return The amount of rows that make up the result of the report.
     * @throws LocalizedException If the size cannot be read.
     */
    public long getReportSize(int reportResultId) throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            // Reads the size by report result id instead of by task id and data source.
            return GetReportSizeDAO.execute(localConnection, reportResultId);        
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }

    /**
     * This method returns the maximum amount of rows in a report result.
     * @return The amount of rows that a report may take.
     * @throws LocalizedException If the value cannot be read.
     */
    public long getMaxReportSize() throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            // The maximum row count is read through the shared metadata API with this method's own
            // connection.
            return _metaData.getReportResultMaxRowCount(localConnection);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }

    /**
     * Row limit for favorites results, read the same way as getMaxReportSize.
     */
    public long getMyFavoritesMaxReportSize() throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return _metaData.getMyFavoritesMaxResultRowCount(localConnection);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    /**
     * Limit on the number of graphs in favorites, read through the shared metadata API.
     */
    public int getMyFavoritesMaxGraphAmount() throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return _metaData.getMyFavoritesMaxGraphCount(localConnection);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    /**
     * Limit on the number of elements in favorites, read through the shared metadata API.
     */
    public int getMyFavoritesMaxElementAmount() throws LocalizedException {
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            return _metaData.getMyFavoritesMaxElementCount(localConnection);
        } finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
}
