/*
 * Collects finished scheduled-report tasks from the remote server, one query per schedule. Each
 * getRemoteReports call first checks whether RG_TASKLIST has DATASTART and DATAEND columns and
 * stores the answer in a field. That field picks the SQL variant and tells each ResultProcessor
 * whether to read the two extra columns, so the check must run before getSql. Each row becomes a
 * RemoteReportTaskInfo that is both key and value, carries the schedule's auto-organize settings,
 * and is merged into one result map.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.DoesTableHaveColumnsDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Finds scheduled reports to download from remote jalnorex server.
 */
public class ADFindRemoteReportsDAOImpl implements ADFindRemoteReportsDAO {
    
    /**
     * The caller owns this connection and this class never closes it.
     */
    private Connection _remoteConnection;
    /**
     * Stays false until the first getRemoteReports call, and is recomputed at the start of every
     * call.
     */
    private boolean _doesRgTaskListTableHaveDtScopeFields;

    /**
     * Logs under the ADReportFinder category, not this class's own category.
     */
    private static final Logger _logger = LogHelper.getLogger(ADReportFinder.class);
    
    /**
     * Selects tasks of one rg_schedule whose status is 4 and whose job type is 10. NVL turns a
     * null cleanup_time into tomorrow, so a row with no cleanup time counts as still active. The
     * (+) outer join keeps reports with no entity, and their entity_name is null. The select order
     * must match the column constants below, positions 1 to 12.
     */
    private static final String SQL1 = 
        "SELECT\n"
        + "/*+ USE_HASH(at, aj, ts, ts, tasklist, joblist, scenario, pm_user, spoolfiles, report, entity, schedule, rg_schedule) */\n"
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
        + "       schedule,\n"
        + "       rg_schedule\n"
        + " WHERE rg_schedule.rg_schedule_id = @schedule_id\n"
        + "   AND rg_schedule.rg_schedule_id = schedule.sched_fk\n"
        + "   AND schedule.schedule_id = aj.schedule_id\n"
        + "   AND aj.job_id = at.job_id\n"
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
        ;  

    /**
     * Has the same joins and filters as SQL1, and also selects data_start and data_end as columns
     * 13 and 14. It is valid only where RG_TASKLIST has those columns.
     */
    private static final String SQL2 = 
        "SELECT\n"
        + "/*+ USE_HASH(at, aj, ts, ts, tasklist, joblist, scenario, pm_user, spoolfiles, report, entity, schedule, rg_schedule) */\n"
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
        + "       report.id report_id,\n"
        + "       tasklist.reporttype report_type,\n"
        + "       tasklist.dataStart data_start,\n"
        + "       tasklist.dataEnd data_end\n"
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
        + "       schedule,\n"
        + "       rg_schedule\n"
        + " WHERE rg_schedule.rg_schedule_id = @schedule_id\n"
        + "   AND rg_schedule.rg_schedule_id = schedule.sched_fk\n"
        + "   AND schedule.schedule_id = aj.schedule_id\n"
        + "   AND aj.job_id = at.job_id\n"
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
        ;  

    /**
     * JDBC column positions start at 1 and follow the select lists above. DATA_START and DATA_END
     * exist only in SQL2.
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
    private static final int REPORT_ID = 11;
    private static final int REPORT_TYPE = 12;
    private static final int DATA_START = 13;
    private static final int DATA_END = 14;
    
    /**
     * Constructor
     * @param conn remote connection. caller retains ownership; we will not close this.
     */
    public ADFindRemoteReportsDAOImpl(Connection conn) {
        _remoteConnection = conn;
    }
    
    /**
     * Finds remote scheduled reports.
     * @param env agent environment.
     * @param allRemoteSchedules all remote schedules that have at least one active scheduled report.
     * @return map of RemoteReportTaskInfo keyed by RemoteReportTaskInfo.
     */
    public Map getRemoteReports(AgentEnv env, Collection allRemoteSchedules) {
        // The measurement ends in the finally block, so it is closed even if a query throws.
        env.startRemoteQueryMeasurement();
        try {
            Map m = new HashMap();
            // This must come before getSql because it sets the flag that getSql reads.
            checkRemoteRgTaskList(env);
            // The SQL is tagged with the default tag plus the environment's tag line.
            String sql = WmSqlUtil.tagSql(getSql(env), 
                    WmSqlUtil.getDefaultTag() + env.getTagLine()); 
            // One query object is reused for every schedule, and only the bound schedule_id
            // changes between runs.
            WmSqlQuery query = new WmSqlQuery(sql, env.getWmCancelable());
            Iterator it = allRemoteSchedules.iterator();
            while (it.hasNext()) {
                ADScheduleSettings settings = (ADScheduleSettings) it.next();
                int scheduleId = settings.getRemoteScheduleId();
                // The bind is replaced before each execute, so each run returns only that
                // schedule's tasks.
                query.bind("schedule_id", scheduleId);
                // A new processor is built for each schedule because its settings are copied into
                // every task from that schedule.
                ResultProcessor resultProcessor = new ResultProcessor(
                        env.getActivityDetails().getDataSourceName(),
                        settings,
                        _doesRgTaskListTableHaveDtScopeFields);
                Map result = (Map) query.execute(_remoteConnection, resultProcessor);
                int resultSize = result.size();
                _logger.info(env.getTagLine() 
                        + " - getRemoteReports: found "
                        + resultSize
                        + " reports for scheduleId="
                        + scheduleId);
                // With an empty schedule collection the loop never runs and an empty map is
                // returned, but the column check has still happened. When two tasks from different
                // schedules are equal under RemoteReportTaskInfo's equals, putAll keeps the later
                // one.
                if (resultSize > 0) {
                    m.putAll(result);
                }
            }
            return m;
        } finally {
            env.endRemoteQueryMeasurement();
        }
    }

    private String getSql(AgentEnv env) {
        return _doesRgTaskListTableHaveDtScopeFields ?
                SQL2 : SQL1;
    }

    private void checkRemoteRgTaskList(AgentEnv env) {
        // Both DT scope column names are looked up in one call.
        List columnsToFind = new ArrayList(2);
        columnsToFind.add("DATASTART");
        columnsToFind.add("DATAEND");
        // The flag is true only when both columns come back. For example, if only DATASTART exists
        // the size is 1, so SQL1 is used.
        boolean found = DoesTableHaveColumnsDAO.execute(
                _remoteConnection, 
                "RG_TASKLIST", 
                columnsToFind,
                env.getWmCancelable()).size() == 2;
        _doesRgTaskListTableHaveDtScopeFields = found;
    }

    /**
     * Turns one schedule's result rows into a map of tasks that are both key and value.
     */
    private static final class ResultProcessor implements WmSqlResultProcessor {
        private String _datasourceName;
        private ADScheduleSettings _settings;
        private boolean _readDtScope;
        
        public ResultProcessor(String datasourceName,
                ADScheduleSettings settings, boolean readDtScope) {
            // An empty name is rejected as well as null.
            if (datasourceName == null || datasourceName.length() == 0) {
                throw new IllegalArgumentException("null datasource name");
            }
            if (settings == null) {
                throw new IllegalArgumentException("null schedule settings");
            }
            _datasourceName = datasourceName;
            _settings = settings;
            _readDtScope = readDtScope;
        }
        
        public Object processResult(ResultSet rs) throws SQLException {
            Map myResult = new HashMap();
            while (rs.next()) {
                int taskId = rs.getInt(TASK_ID);
                // A row with a SQL NULL task id is skipped, because getInt would return 0 for it.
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
                // wasNull is checked first, so a NULL value never reaches equals. Only an exact
                // "Y" gives true; "N", "y" or NULL give false.
                task.setAutoPurge(!rs.wasNull() && autoPurgeStr.equals("Y"));
                // getInt returns 0 when the column is NULL.
                task.setPurgeIntervalDays(rs.getInt(PURGE_INTERVAL_DAYS));
                task.setReportId(rs.getInt(REPORT_ID));
                task.setReportType(rs.getString(REPORT_TYPE));
                // Both auto-organize values come from the schedule settings, not from the row.
                task.setWebAutoOrganize(_settings.getAutoOrganizeString());
                task.setWebAutoOrganizeFolderId(_settings.getResultFolderId());
                // Columns 13 and 14 are read only when SQL2 ran, because SQL1 does not have them.
                if (_readDtScope) {
                    task.setDataStart(rs.getTimestamp(DATA_START));
                    task.setDataEnd(rs.getTimestamp(DATA_END));
                }
                // The task serves as both key and value, so duplicates within one result collapse
                // by RemoteReportTaskInfo equality.
                myResult.put(task, task);
            }
            return myResult;
        }
    }    
}
