/*
 * Collects finished scheduled-report tasks from the remote server with one unparameterized query,
 * for a server without folder support. It does not read the schedule collection passed to
 * getRemoteReports. It keeps only reports that have a non-null 'WebAuto-Organize' attribute and
 * takes each task's auto-organize value from that attribute. The ResultProcessor turns the rows
 * into RemoteReportTaskInfo objects keyed by themselves, and that map is returned directly.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds scheduled reports to download from remote jalnorex server.
 * Implementation for WM without GUI installed, meaning
 * no folders capability.
 */
public class ADFindRemoteReportsDAONoGuiImpl implements ADFindRemoteReportsDAO {
    
    /**
     * The caller owns this connection and it is never closed here.
     */
    private Connection _remoteConnection;
    
    /**
     * The filters on job type 10, status 4 and cleanup time match the per-schedule variant, but no
     * schedule tables are joined. The inner joins to the attribute tables drop any report without
     * a non-null 'WebAuto-Organize' value. The select order must match the column constants below.
     */
    private static final String SQL = 
        "SELECT\n"
        + "/*+ USE_HASH(at, aj, ts, ts, tasklist, joblist, scenario, pm_user, spoolfiles, report, entity, attrname, attrval) */\n"
        + "       at.task_id,\n"
        + "       at.job_id,\n"
        + "       tasklist.reportname report_name,\n"
        + "       entity.entity_name,\n"
        + "       scenario.name scenario_name,\n"
        + "       spoolfiles.filename spoolfile_name,\n"
        + "       aj.job_time,\n"
        + "       pm_user.name owner,\n"
        + "       tasklist.autopurge auto_purge,\n"
        + "       tasklist.purgeinterval purge_interval_days,\n"
        + "       attrval.value web_auto_organize,\n"
        + "       report.id report_id,\n"
        + "       tasklist.reporttype report_type\n"
        + "  FROM active_task at,\n"
        + "       active_job aj,\n"
        + "       task_status ts,\n"
        + "       rg_tasklist tasklist,\n"
        + "       rg_joblist joblist,\n"
        + "       pm_scenario scenario,\n"
        + "       pm_user,\n"
        + "       task_filename spoolfiles,\n"
        + "       pm_report report,\n"
        + "       wmn_entity entity,\n"
        + "       pm_gen_report_attr attrname,\n"
        + "       pm_gen_report_value attrval\n"
        + " WHERE at.job_id = aj.job_id\n"
        + "   AND aj.job_type = 10 -- scheduled reports only\n"
        + "   AND at.task_id = ts.task_id\n"
        + "   AND NVL(at.cleanup_time, SYSDATE+1) > SYSDATE\n"
        + "   AND NVL(aj.cleanup_time, SYSDATE+1) > SYSDATE\n"
        + "   AND ts.status_code = 4 -- 'Done'\n"
        + "   AND at.task_id = tasklist.id\n"
        + "   AND tasklist.scenarioid = scenario.id\n"
        + "   AND tasklist.spoolfileid = spoolfiles.id\n"
        + "   AND at.sched_task_fk = report.id\n"
        + "   AND at.job_id = joblist.id\n"
        + "   AND joblist.scheduleuserid = pm_user.id\n"
        + "   AND report.entity_id = entity.entity_id (+)\n"
        + "   AND report.id = attrname.reportid\n"
        + "   AND attrname.id = attrval.attrid\n"
        + "   AND attrname.name = 'WebAuto-Organize'\n"
        + "   AND attrval.value IS NOT NULL"
        ;  

    /**
     * web_auto_organize is column 11, so REPORT_ID and REPORT_TYPE sit one position later than in
     * the per-schedule variant.
     */
    private static final int TASK_ID = 1;
    private static final int JOB_ID = 2;
    private static final int REPORT_NAME = 3;
    private static final int ENTITY_NAME = 4;
    private static final int SCENARIO_NAME = 5;
    private static final int SPOOLFILE_NAME = 6;
    private static final int JOB_TIME = 7;
    private static final int OWNER = 8;
    private static final int AUTO_PURGE = 9;
    private static final int PURGE_INTERVAL_DAYS = 10;
    private static final int WEB_AUTO_ORGANIZE = 11;
    private static final int REPORT_ID = 12;
    private static final int REPORT_TYPE = 13;
    
    /**
     * Constructor
     * @param conn remote connection. caller retains ownership; we will not close this.
     */
    public ADFindRemoteReportsDAONoGuiImpl(Connection conn) {
        _remoteConnection = conn;
    }
    
    /**
     * Finds remote scheduled reports.
     * @param env agent environment.
     * @param allRemoteSchedules all remote schedules that have at least one active scheduled report.
     * @return map of RemoteReportTaskInfo keyed by RemoteReportTaskInfo.
     */
    public Map getRemoteReports(AgentEnv env, Collection allRemoteSchedules) {
        // The timing is closed in the finally block, even when the query throws.
        env.startRemoteQueryMeasurement();
        try {
            // No bind is needed because the SQL has no parameters.
            WmSqlQuery query = new WmSqlQuery(SQL, env.getWmCancelable());
            // The datasource name comes from the activity details. A null or empty name makes the
            // constructor throw before any query runs.
            ResultProcessor resultProcessor = new ResultProcessor(
                    env.getActivityDetails().getDataSourceName());
            // The processor's map is returned as is; it is empty when no rows match.
            return (Map) query.execute(_remoteConnection, resultProcessor);
        } finally {
            env.endRemoteQueryMeasurement();
        }
    }

    private static final class ResultProcessor implements WmSqlResultProcessor {
        private String _datasourceName;
        
        public ResultProcessor(String datasourceName) {
            // An empty name is rejected as well as null.
            if (datasourceName == null || datasourceName.length() == 0) {
                throw new IllegalArgumentException("null datasource name");
            }
            _datasourceName = datasourceName;
        }
        
        public Object processResult(ResultSet rs) throws SQLException {
            Map myResult = new HashMap();
            while (rs.next()) {
                int taskId = rs.getInt(TASK_ID);
                // A row with a SQL NULL task id is skipped, because getInt would report it as 0.
                if (rs.wasNull()) {
                    continue;  // should never happen
                }
                RemoteReportTaskInfo task = new RemoteReportTaskInfo(taskId, _datasourceName);
                task.setJobId(rs.getInt(JOB_ID));
                task.setReportName(rs.getString(REPORT_NAME));
                task.setEntityName(rs.getString(ENTITY_NAME));
                task.setScenarioName(rs.getString(SCENARIO_NAME));
                task.setRemoteSpoolFileName(rs.getString(SPOOLFILE_NAME));
                task.setJobTime(rs.getTimestamp(JOB_TIME));
                task.setRemoteOwner(rs.getString(OWNER));
                String autoPurgeStr = rs.getString(AUTO_PURGE);
                // NULL is checked before equals, so only a non-null exact "Y" turns auto-purge on.
                task.setAutoPurge(!rs.wasNull() && autoPurgeStr.equals("Y"));
                // getInt gives 0 for a NULL purge interval.
                task.setPurgeIntervalDays(rs.getInt(PURGE_INTERVAL_DAYS));
                // The SQL guarantees this value is not null. It comes from the row itself, not
                // from any schedule settings.
                task.setWebAutoOrganize(rs.getString(WEB_AUTO_ORGANIZE));
                task.setReportId(rs.getInt(REPORT_ID));
                task.setReportType(rs.getString(REPORT_TYPE));
                // The task is both key and value, so rows equal under RemoteReportTaskInfo
                // equality collapse into one entry.
                myResult.put(task, task);
            }
            return myResult;
        }
    }    
}
