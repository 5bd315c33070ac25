package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseJobTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseLatestTaskDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportDocumentFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportFileNameDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportFileNameForResultDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseReportResultNameDAO;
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

public class LocalReportFileAccess {

    private static final WmMetaDataApi _metaData = new WmMetaDataApi();

    
    /**
     * Passed as false to the terminate DAOs for every job and task list terminated through this
     * class.
     */
    private static final boolean LOCAL_DATASOURCE = false;
    /**
     * Retrieves value of report path for the specified taskId.
     * If the report does not exist in the database, then
     * a localized exception is thrown.
     * 
     * @param taskId Task ID refers to report.
     * @return valid binary report
     * @throws LocalizedException
     */
    public File getReportPath(int taskId) throws LocalizedException {
        Connection connection = null;
        String reportFileName = null;
        try {
            connection = getLocalConnection();
            reportFileName = GetEnterpriseReportFileNameDAO.execute(connection, taskId);
            // A missing file name is reported as a missing task; the download is tracked only when
            // the name is found.
            if (reportFileName == null) {
                // not found, raise exception
                throw new LocalizedException("report.access.no_such_task", String.valueOf(taskId));
            }
            
            // otherwise mark it as downloaded
            TrackTaskDownloadDAO.execute(connection, taskId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return new File(reportFileName);
    }

    /**
     * Retrieves value of report path for the specified documentId.
     * If the report does not exist in the database, then
     * a localized exception is thrown.
     * 
     * @param documentId document ID refers to report file.
     * @return valid binary report
     * @throws LocalizedException
     */
    public File getReportDocumentPath(int documentId) throws LocalizedException {
        Connection connection = null;
        String reportFileName = null;
        try {
            connection = getLocalConnection();
            reportFileName = GetEnterpriseReportDocumentFileNameDAO.execute(connection, documentId);
            if (reportFileName == null) {
                // not found, raise exception
                throw new LocalizedException("report.access.no_such_document", String.valueOf(documentId));
            }
            
            // otherwise mark it as viewed
            TrackReportViewDAO.execute(connection, documentId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return new File(reportFileName);
    }

    /**
     * Retrieves value of report path for the specified resultId.
     * If the report does not exist in the database, then
     * a localized exception is thrown.
     * 
     * @param resultId result ID refers to report.
     * @return valid report
     * @throws LocalizedException
     */
    public File getReportPathForResultId(int resultId) throws LocalizedException {
        Connection connection = null;
        String reportFileName = null;
        try {
            connection = getLocalConnection();
            reportFileName = GetEnterpriseReportFileNameForResultDAO.execute(connection, resultId);
            if (reportFileName == null) {
                // not found, raise exception
                throw new LocalizedException("report.access.no_such_result", String.valueOf(resultId));
            }
            
            // otherwise mark it as viewed
            TrackResultViewDAO.execute(connection, resultId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return new File(reportFileName);
    }

    /**
     * Retrieves value of report log path for the specified task id.
     * 
     * @param taskId refers to task
     * @return report log file
     * @throws LocalizedException
     */
    public File getReportLogPath(int taskId) throws NoSuchTaskIdException, LocalizedException {
        Connection connection = null;
        String reportLogFileName = null;
        try {
            connection = getLocalConnection();
            reportLogFileName = GetLogFileNameDAO.execute(connection, taskId);
            if (reportLogFileName == null) {
                // not found, raise exception
                throw new NoSuchTaskIdException(String.valueOf(taskId));
            }
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return new File(reportLogFileName);
    }

    /**
     * Retrieves value of job log path for the specified job id.
     * 
     * @param jobId refers to job
     * @return job log file
     * @throws LocalizedException
     */
    public File getJobLogPath(int jobId) throws NoSuchJobIdException, LocalizedException {
        Connection connection = null;
        String reportLogFileName = null;
        try {
            connection = getLocalConnection();
            reportLogFileName = GetJobLogFileNameDAO.execute(connection, jobId);
            if (reportLogFileName == null) {
                // not found, raise exception
                throw new NoSuchJobIdException(String.valueOf(jobId));
            }
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return new File(reportLogFileName);
    }

    public List getTaskList(int jobId) throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            // Returning inside try still runs the finally block, so the connection is closed after
            // the DAO result is computed.
            return GetEnterpriseJobTaskListDAO.execute(connection, jobId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public Object getLatestReport(int jobId) throws LocalizedException {
        Connection connection = null;

        try {
            connection = getLocalConnection();
            return GetEnterpriseLatestTaskDAO.execute(connection, jobId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public List getReportHistory(int jobId) throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            return GetEnterpriseTaskHistoryDAO.execute(connection, jobId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * Retrieves the report result name for the specified taskId.
     * If the report does not exist in the database, then
     * a localized exception is thrown.
     * 
     * @param taskId Task ID refers to report.
     * @return report name
     * @throws LocalizedException
     */
    public String getReportResultName(int taskId) throws LocalizedException {
        Connection connection = null;
        String reportFileName = null;
        try {
            connection = getLocalConnection();
            // Same lookup and download tracking as getReportPath, but the name is returned as a
            // String rather than wrapped in a File.
            reportFileName = GetEnterpriseReportResultNameDAO.execute(connection, taskId);
            if (reportFileName == null) {
                // not found, raise exception
                throw new LocalizedException("report.access.no_such_task", String.valueOf(taskId));
            }
            
            // otherwise mark it as downloaded
            TrackTaskDownloadDAO.execute(connection, taskId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return reportFileName;
    }

    public void terminateJobs(List jobIds, boolean async) throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            TerminateJobListDAO.execute(connection, jobIds, LOCAL_DATASOURCE, async);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public void terminateTasks(List taskIds, boolean async) throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            TerminateTaskListDAO.execute(connection, taskIds, LOCAL_DATASOURCE, async);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public ReportTaskInfo getTaskInfo(int taskId) throws NoSuchTaskIdException, LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            ReportTaskInfo info = GetEnterpriseTaskInfoDAO.execute(connection, taskId);
            // A missing task raises an exception instead of returning null.
            if (info == null) {
                // not found, raise exception
                throw new NoSuchTaskIdException(String.valueOf(taskId));
            }
            return info;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * Returns a connection from the application datasource.
     * 
     * @return database connection
     * @throws LocalizedException
     */
    protected Connection getLocalConnection() throws LocalizedException {
        return WmDataSourceUtil.getConnection();
    }
    
    public long getReportSize(int taskId, WmDataSourceValue dataSource) throws LocalizedException {
        Connection conn = null;
        
        try {
            conn = getLocalConnection();
            return GetReportSizeDAO.execute(conn, taskId, 
                    (dataSource == null) ? null : dataSource.getName() );
        } finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    
    public long getReportSize(int taskId) throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            return GetReportSizeDAO.execute(connection, taskId);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public long getMaxReportSize() throws LocalizedException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            // The value comes from getReportResultMaxRowCount, so it is a row count, not a byte
            // size.
            return _metaData.getReportResultMaxRowCount(connection);
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }
    
}
