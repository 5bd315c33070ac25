/*
 * Reads one report task's status from report_status_v by task id and returns it as a
 * ReportTaskInfo, or null when no row matches. execute binds the id and builds a fresh
 * ResultHandler holding it, because the SQL does not select task_id back and the handler needs it
 * to construct the object.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetEnterpriseTaskInfoDAO {
    private static final String SQL = 
        "SELECT job_id, \n" +
        "       report_name, \n" +
        "       report_type, \n" +
        "       group_name, \n" +
        "       owner, \n" +
        "       task_started, \n" +
        "       task_ended, \n" +
        "       status_word, \n" +
        "       status_message, \n" +
        "       spool_filename \n" +
        "  FROM report_status_v \n" +
        " WHERE task_id = @task_id";

    /**
     * 1-based positions in SQL's select list; they must follow its column order.
     */
    static final int JOB_ID = 1;
    static final int REPORT_NAME = 2;
    static final int REPORT_TYPE = 3;
    static final int GROUP_NAME = 4;
    static final int OWNER = 5;
    static final int TASK_STARTED = 6;
    static final int TASK_ENDED = 7;
    static final int STATUS_WORD = 8;
    static final int STATUS_MESSAGE = 9;
    static final int SPOOL_FILENAME = 10;

    
    public static final ReportTaskInfo execute(Connection connection, int taskId) {
        
        WmSqlQuery query = new WmSqlQuery(SQL);
        query.bind("task_id", taskId);
        // A new handler is made on each call because it carries the task id; the result is null
        // when no row was found.
        return (ReportTaskInfo)query.execute(connection, new ResultHandler(taskId));
    }

    private static final class ResultHandler implements WmSqlResultProcessor {
        private int _taskId;

        public ResultHandler(int taskId) {
            _taskId = taskId;
        }

        public Object processResult(ResultSet rs) throws SQLException {
            ReportTaskInfo result = null;
            
            // Only the first row is read; any further rows for the same id are ignored.
            if (rs.next()) {
                result = new ReportTaskInfo(_taskId);
                result.setJobId(rs.getInt(JOB_ID));
                result.setReportName(rs.getString(REPORT_NAME));
                result.setReportType(rs.getString(REPORT_TYPE));
                result.setGroupName(rs.getString(GROUP_NAME));
                result.setOwner(rs.getString(OWNER));
                result.setStarted(rs.getTimestamp(TASK_STARTED));
                result.setEnded(rs.getTimestamp(TASK_ENDED));
                result.setStatusWord(rs.getString(STATUS_WORD));
                result.setStatusMessage(rs.getString(STATUS_MESSAGE));
                result.setSpoolFileName(rs.getString(SPOOL_FILENAME));
            }
            
            return result;
        }
    }
}
