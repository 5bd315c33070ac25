/*
 * Loads the run history of a report task. The SQL pairs the given task with each task of the same
 * pe_reportspecid whose id is at or below it, then joins each pair to report_status_v on task id
 * and job id. execute binds the id and passes the rows to one shared ResultHandler, which builds a
 * ReportTaskInfo for each row whose earlier task id is not null. The outer query has no ORDER BY
 * of its own.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetEnterpriseTaskHistoryDAO {
    /**
     * Example: if task 42's spec also ran tasks 17 and 30, the inner query yields (42,17), (42,30)
     * and (42,42). A pair drops out when report_status_v has no row matching both its task id and
     * its job id.
     */
    private static final String SQL = 
        "SELECT th.task_id,\n" +
        "       th.prev_task_id,\n" +
        "       rv.job_id,\n" +
        "       rv.report_name,\n" +
        "       rv.report_type,\n" +
        "       rv.group_name,\n" +
        "       rv.owner,\n" +
        "       rv.task_started,\n" +
        "       rv.task_ended,\n" +
        "       rv.status_word,\n" +
        "       rv.status_message,\n" +
        "       rv.spool_filename\n" +
        "  FROM (SELECT t1.id task_id,\n" +
        "               t2.id prev_task_id,\n" +
        "               t2.jobid job_id\n" +
        "          FROM rg_tasklist t1,\n" +
        "               rg_tasklist t2\n" +
        "         WHERE t1.id = @task_id\n" +
        "           AND t2.id <= @task_id\n" +
        "           AND t1.pe_reportspecid = t2.pe_reportspecid\n" +
        "         ORDER BY t2.id ASC\n" +
        "       ) th,\n" +
        "       report_status_v rv\n" +
        " WHERE th.prev_task_id = rv.task_id\n" +
        "   AND th.job_id = rv.job_id";

    /**
     * These are 1-based JDBC positions in SQL's select list, so reordering the SELECT means
     * renumbering these.
     */
    static final int TASK_ID = 1;
    static final int PREV_TASK_ID = 2;
    static final int JOB_ID = 3;
    static final int REPORT_NAME = 4;
    static final int REPORT_TYPE = 5;
    static final int GROUP_NAME = 6;
    static final int OWNER = 7;
    static final int TASK_STARTED = 8;
    static final int TASK_ENDED = 9;
    static final int STATUS_WORD = 10;
    static final int STATUS_MESSAGE = 11;
    static final int SPOOL_FILENAME = 12;

    /**
     * It has no fields, so one instance serves every call.
     */
    private static final ResultHandler _rh = new ResultHandler();

    /**
     * Fetches a list of ReportTaskInfo objects (each of which represent a task)
     * for the given task and all earlier tasks of the same report spec.
     *
     * @param connection a live Connection object
     * @param taskId the task whose history is wanted
     * @return a (possibly empty) List of ReportTaskInfo objects
     */
    public static List /* <ReportTaskInfo> */ execute(Connection connection, int taskId) {
        WmSqlQuery query = new WmSqlQuery(SQL);
        // One named bind feeds both uses of @task_id in SQL, on t1 and on t2.
        query.bind("task_id", taskId);
        // The cast relies on ResultHandler always returning a List, which is empty when no rows
        // match.
        return (List /* <ReportTaskInfo> */) query.execute(connection, _rh);
    }

    ///////////////////////////////////////////////////////////////////////
    //////////////////////////// implementation ///////////////////////////
    ///////////////////////////////////////////////////////////////////////

    private static final class ResultHandler implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs) throws SQLException {

            List /* <ReportTaskInfo> */ history = new ArrayList();

            while (rs.next()) {
                // getInt gives 0 for SQL NULL, so wasNull tells a null id from a real 0.
                int prevTaskId = rs.getInt(PREV_TASK_ID);
                if (!rs.wasNull()) {
                    // Each entry is keyed by the earlier task's id, so the given task's own entry
                    // comes from the pair where both ids match.
                    ReportTaskInfo info = new ReportTaskInfo(prevTaskId);

                    info.setJobId(rs.getInt(JOB_ID));
                    info.setReportName(rs.getString(REPORT_NAME));
                    info.setReportType(rs.getString(REPORT_TYPE));
                    info.setGroupName(rs.getString(GROUP_NAME));
                    info.setOwner(rs.getString(OWNER));
                    info.setStarted(rs.getTimestamp(TASK_STARTED));
                    info.setEnded(rs.getTimestamp(TASK_ENDED));
                    info.setStatusWord(rs.getString(STATUS_WORD));
                    info.setStatusMessage(rs.getString(STATUS_MESSAGE));
                    info.setSpoolFileName(rs.getString(SPOOL_FILENAME));

                    history.add(info);
                }
            }

            return history;
        }
    }
}
