package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmAgentActivityLog;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmPastAgentActivity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;

public class WmAgentActivityApi {
    public static final String _AUTO_DOWNLOAD_AGENT = "AUTODOWNLOAD";
    public static final String _DICTIONARY_AGENT = "DICTIONARY";
    public static final String _INSTANCE_DATA_AGENT = "INSTANCE";
    public static final String _INSTANCE_SCHEMA_AGENT = "INSTANCESCHEMA";
    public static final String _LDAP_SYNC_AGENT = "LDAP_SYNC";
    public static final String _PROCEDURE_AGENT = "PROCEDURE";
    public static final String _SWEEPER_AGENT = "SWEEPER";
    public static final String _TRAFFIC_DATA_AGENT = "TRAFFIC";
    public static final String _TRAFFIC_SCHEMA_AGENT = "TRAFFICSCHEMA";
    public static final String _REPORT_EXPORT_AGENT = "REPORT_EXPORT";
    public static final String _ANALYSIS_AGENT = "ANALYSIS";

    private static final FastDateFormat _dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
    private static final Logger _logger = LogHelper.getLogger(WmAgentActivityApi.class);
    private static final WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();

    //  Ref cursor type code used for the stored procedure result sets.
    private static final int CURSOR_TYPE = -10;

    private final int _entityNotFound = 20101;
    private final int _dataSourceNotFound = 20105;
    private final int _agentTypeNotFound = 20106;

    public WmAgentActivityApi() {}

    /**
     * Creates instructions for an agent to be run at a later time for
     * a single item, but not scheduled to be run again.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent to be run later
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @param entityName the name of the entity to be monitored by the activity
     * @param dataStart the beginning of the time period to be monitored by the activity
     * @param dataEnd the end of the time period to be monitored by the activity
     * @param minutesFromNow the number of minutes from now that this activity is eligible to be run
     * @throws LocalizedException if a problem occurs
     */
    public void createDelayedDataPeriodActivity(Connection conn, String agentType, String monitorLabel,
                                                String datasourceName, String entityName,
                                                Timestamp dataStart, Timestamp dataEnd,
                                                int minutesFromNow) throws LocalizedException
    {
        // The activity becomes eligible minutesFromNow minutes after creation and has no procedure
        // or report result. The created IDs are not returned.
        createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, null, dataStart, dataEnd, false, 0, minutesFromNow);
    }
    
    /**
     * Creates instructions for an agent to be run immediately for a single
     * item, but not scheduled to be run again.
     * 
     * Identical to {@link #createDelayedDataPeriodActivity(Connection, String, String, String, String, Timestamp, Timestamp, int)
     * createDelayedDataPeriodActivity} except it includes a procedure name, and is
     * delayed for only 0 minutes.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent to be run
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @param entityName the name of the entity to be monitored by the activity
     * @param procedureName the name of the procedure to be monitored by the activity
     * @param dataStart the beginning of the time period to be monitored by the activity
     * @param dataEnd the end of the time period to be monitored by the activity
     * @return the ID of the created activity
     * @throws LocalizedException if a problem occurs
     * @see #createDelayedDataPeriodActivity(Connection, String, String, String, String, Timestamp, Timestamp, int)
     */
    public int createImmediateDataPeriodActivity(Connection conn, String agentType, String monitorLabel,
    		String datasourceName, String entityName, String procedureName,
            Timestamp dataStart, Timestamp dataEnd) throws LocalizedException
    {
        // Delay 0 and report result 0 mean it is runnable now and tied to no report result. Only
        // the activity ID is returned; the group ID is dropped.
        return createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, procedureName, dataStart, dataEnd, false, 0, 0).getActivityId();
    }

    public WmActivityRef createImmediateDataPeriodActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName, String entityName, Timestamp dataStart,
            Timestamp dataEnd) throws LocalizedException
    {
        boolean createScheduled = false;
        return createActivity(conn, agentTypeName, activityDescription, null, 
                dataSourceName, entityName, dataStart, dataEnd, createScheduled);
    }

    /**
     * Same as the immediate data-period call, but it records resultId and returns both the group
     * and activity IDs.
     */
    public WmActivityRef createImmediateReportResultActivity(Connection conn, String agentType, String monitorLabel,
            String datasourceName, String entityName,
            Timestamp dataStart, Timestamp dataEnd, int resultId) throws LocalizedException
    {
        return createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, null, dataStart, dataEnd, false, resultId, 0);
    }

    /**
     * Creates instructions for an agent to be run immediately for all
     * items, but not scheduled to be run again.
     * 
     * Identical to {@link #createImmediateEntityActivity(Connection, String, String, String, String)
     * createImmediateEntityActivity} except it doesn't specify an entity.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent (SWEEPER, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @throws LocalizedException if a problem occurs
     * @see #createImmediateEntityActivity(Connection, String, String, String, String)
     */
    public void createImmediateDataSourceActivity(Connection conn, String agentType, String monitorLabel,
                                                  String datasourceName) throws LocalizedException
    {
        createActivity(conn, agentType, monitorLabel, null, datasourceName, null, null, null, false);
    }

    /**
     * Creates a queued, non-repeating activity for a data period unless a RUNNABLE one already
     * matches the agent type, datasource, entity and exact dataStart/dataEnd. The delay is derived
     * from the system value named by valueName and from how far dataEnd lies from now. dataStart
     * and dataEnd must be non-null when a match is found, because the debug message formats both.
     */
    public void createCorrelatedDataPeriodActivity(Connection conn, String agentType, String monitorLabel,
                                                   String datasourceName, String entityName,
                                                   Timestamp dataStart, Timestamp dataEnd, String valueName)
    throws LocalizedException
    {
        String logPrefix = "createCorrelatedDataPeriodActivity: ";
        
        // Check for a scheduled activity which will satisfy the request.
        boolean foundIt = false;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        try {
            int offset = 1;
            // Names are matched case-insensitively, but the data period must match exactly. A
            // RUNNABLE activity whose period differs by any amount does not count as a duplicate.
            pstmt = conn.prepareStatement(
                  "  SELECT count(*)"
                + "     FROM pe_activity p, pe_agent_types t,"
                + "          pe_datasource d, pe_entity e"
                + "    WHERE UPPER(t.agent_type_name) = UPPER(?)"
                + "      AND p.agent_type_id = t.agent_type_id"
                + "      AND UPPER(d.datasource_name) = UPPER(?)"
                + "      AND p.datasource_id = d.datasource_id"
                + "      AND UPPER(e.entity_name) = UPPER(?)"
                + "      AND p.entity_id = e.entity_id"
                + "      AND p.data_start = ?"
                + "      AND p.data_end = ?"
                + "      AND p.state = 'RUNNABLE'");
            pstmt.setString(offset++, agentType);
            pstmt.setString(offset++, datasourceName);
            pstmt.setString(offset++, entityName);
            pstmt.setTimestamp(offset++, dataStart);
            pstmt.setTimestamp(offset++, dataEnd);

            rs = pstmt.executeQuery();
            
            if (rs.next() && rs.getInt(1) > 0) {
                foundIt = true;
            }
        }
        catch (SQLException ex) {
            WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(pstmt, rs);
        }
        
        if (foundIt) {
            // Returns early so the existing runnable activity covers this request and no second
            // activity is created for the same period.
            if (_logger.isDebugEnabled()) _logger.debug(logPrefix + "Runnable activity already scheduled for: " + agentType + ", " + entityName + ", " + _dateFormat.format(new Date(dataStart.getTime())) + " to " + _dateFormat.format(new java.util.Date(dataEnd.getTime())));
            return;
        }

        boolean scheduleActivity = false;   // Always defaults to a queued run, not a scheduled run.
        int holdoffMinutes = GetSystemValueIntDAO.execute(conn, valueName);
        
        // A negative configured holdoff is treated as no delay. Zero skips all run-by adjustment
        // below, and the activity is created with no delay.
        if (holdoffMinutes < 0) holdoffMinutes = 0;
        // Without a dataEnd there is no run-by time to compute, so the configured holdoff is
        // passed through unchanged.
        if (holdoffMinutes > 0 && dataEnd != null)
        {
            Timestamp now = new Timestamp(java.lang.System.currentTimeMillis());

            if (dataEnd.after(now))
            {
                //  The data end time is in the future.
                //  Make sure the activity doesn't get created until
                //  AFTER the end of the data, by adding the holdoff number
                //  of minutes to the data end time in order to create
                //  the run-by time.

                long missingSeconds = WmTimeUtil.diffSeconds(dataEnd, now);
                holdoffMinutes += (int) ((missingSeconds + 59) / 60);
            }
            else
            {
                // dataEnd has passed; the run-by time is dataEnd plus the configured holdoff, e.g.
                // dataEnd 10:00 with a 15-minute holdoff gives 10:15.
                Date runbyDate = WmTimeUtil.addSeconds(dataEnd, holdoffMinutes * 60);

                if (runbyDate.after(now))
                {
                    //  The run-by time is getting close, but hasn't passed.
                    //  Get as close as possible.

                    long missingSeconds = WmTimeUtil.diffSeconds(runbyDate, now);
                    holdoffMinutes = (int) ((missingSeconds + 59) / 60);
                }
                else
                {
                    //  The holdoff has expired.
                    //  Use the LateTrafficAgentHoldoff if this is
                    //  a TRAFFIC agent request, otherwise keep
                    //  the configured holdoff value.

                    if (_TRAFFIC_DATA_AGENT.equals(agentType))
                    {
                        holdoffMinutes = GetSystemValueIntDAO.execute(conn, "LateTrafficAgentHoldoff");
                        if (holdoffMinutes <= 0) holdoffMinutes = 5;
                    }
                }
            }
        }
        
        // No runnable activity was found, so create a queued (RUNNABLE) request.
        createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, null, dataStart, dataEnd, scheduleActivity, 0, holdoffMinutes);
    }
    
    /**
     * Creates instructions for an agent to be run immediately for specified
     * items, but not scheduled to be run again.
     * 
     * Identical to {@link #createScheduledEntityActivity(Connection, String, String, String, String)
     * createScheduledEntityActivity} except it isn't scheduled to be run
     * again.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent (SWEEPER, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @param entityName the name of the entity to be monitored by the activity
     * @throws LocalizedException if a problem occurs
     * @see #createScheduledEntityActivity(Connection, String, String, String, String) 
     */
    public void createImmediateEntityActivity(Connection conn, String agentType, String monitorLabel,
                                              String datasourceName, String entityName) throws LocalizedException
    {
        createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, null, null, false);
    }

    /**
     * Creates instructions for an agent to be run immediately for a datasource,
     * and later repeatedly at a timed interval.
     * 
     * Identical to {@link #createScheduledEntityActivity(Connection, String, String, String, String)
     * createScheduledEntityActivity} except it doesn't specify an entity.
     * 
     * @param conn the database connection to use
     * @param agentType the type of agent (INSTANCESCHEMA, TRAFFICSCHEMA, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @throws LocalizedException if a problem occurs
     * @see #createScheduledEntityActivity(Connection, String, String, String, String) 
     */
    public void createScheduledDataSourceActivity(Connection conn, String agentType, String monitorLabel,
                                                  String datasourceName) throws LocalizedException
    {
        // Creates a group flagged as scheduled and attaches a repeating schedule using the agent
        // type's configured period. No immediate one-off run is queued here.
        createSchedule(conn, createActivity(conn, agentType, monitorLabel, null, datasourceName, null, null, null, true), agentType);
    }

    /**
     * Creates instructions for an agent to be run immediately for an entity,
     * and later repeatedly at a timed interval.
     * 
     * The schedule period is taken from the agent type's configured
     * schedule period.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent (INSTANCE, TRAFFIC, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @param entityName the name of the entity to be monitored by the activity
     * @throws LocalizedException if a problem occurs
     * @see #createImmediateEntityActivity(Connection, String, String, String, String) 
     * @see #createScheduledDataSourceActivity(Connection, String, String, String) 
     */
    public void createScheduledEntityActivity(Connection conn, String agentType, String monitorLabel,
                                              String datasourceName, String entityName) throws LocalizedException
    {
        createSchedule(conn, createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, null, null, true), agentType);
    }

    /**
     * Creates instructions for an agent to be run immediately for a single
     * item, and later repeatedly at a timed interval.
     * 
     * Identical to {@link #createScheduledEntityActivity(Connection, String, String, String, String)
     * createScheduledEntityActivity} except it specifies a data period.
     * 
     * @param conn the database connection to use
     * @param agentType the type of agent to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param datasourceName the name of the datasource to be monitored by the activity
     * @param entityName the name of the entity to be monitored by the activity
     * @param dataStart the beginning of the time period to be monitored by the activity
     * @param dataEnd the end of the time period to be monitored by the activity
     * @throws LocalizedException if a problem occurs
     * @see #createScheduledEntityActivity(Connection, String, String, String, String) 
     */
    public void createScheduledDataPeriodActivity(Connection conn, String agentType, String monitorLabel,
                                                  String datasourceName, String entityName,
                                                  Timestamp dataStart, Timestamp dataEnd) throws LocalizedException
    {
        // The data period is fixed when the activity is created and is not advanced on later
        // scheduled runs by this class.
        createSchedule(conn, createActivity(conn, agentType, monitorLabel, null, datasourceName, entityName, dataStart, dataEnd, true), agentType);
    }
    
    /**
     * Creates instructions for an agent to be run immediately for a single
     * procedure, and later repeatedly at a timed interval.
     * 
     * Identical to
     * {@link #createScheduledProcedureActivity(Connection, String, String, int, Calendar) 
     * createScheduledProcedureActivity} except it isn't explicit about
     * the schedule.
     * 
     * @param conn the database connection to use
     * @param agentType the type of agent (AUTODOWNLOAD, DICTIONARY, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param scheduleMinutes the period of the scheduled occurance in minutes
     * @throws LocalizedException if a problem occurs
     * @see #createScheduledProcedureActivity(Connection, String, String, int, Calendar)
     */
    public void createScheduledProcedureActivity(Connection conn, String agentType, String monitorLabel,
                                                 int scheduleMinutes) throws LocalizedException
    {
        createScheduledProcedureActivity(conn, agentType, monitorLabel, scheduleMinutes, null);
    }
    
    /**
     * Like {@link #createScheduledProcedureActivity(Connection, String, String, int)
     * creates a procedure activity} but with a custom scheduling time.
     *
     * @param conn the database connection to use
     * @param agentType the type of agent (AUTODOWNLOAD, DICTIONARY, etc.) to be run 
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param scheduleMinutes the period of the scheduled occurance in minutes
     * @param calendar a custom scheduled run time
     * @throws LocalizedException if a problem occurs
     * @see #createScheduledProcedureActivity(Connection, String, String, int)
     */
    public void createScheduledProcedureActivity(Connection conn, String agentType, String monitorLabel,
                                                 int scheduleMinutes, Calendar calendar)
    throws LocalizedException
    {
        // The activity is always created as a PROCEDURE agent. The caller's agentType travels in
        // the monitor-label slot and monitorLabel in the extra-label slot, with no datasource or
        // entity. The schedule uses the caller's period, not the PROCEDURE agent type's configured
        // one.
        createSchedule(conn, createActivity(conn, _PROCEDURE_AGENT, agentType, monitorLabel, null, null, null, null, true), scheduleMinutes, calendar);
    }

    /**
     * @param conn
     * @param activityDescription
     * @param agentType agent type whose schedule period is used
     * @param reportName
     * @param procedures list of ReportAgentProcedure
     */
    public void createScheduledReportActivity(Connection conn,
            String activityDescription, String agentType, String reportName, List procedures) 
            											throws LocalizedException
    {
        // The report activity always uses the "REPORT" agent type, but its schedule period comes
        // from the agentType argument.
        WmActivityRef activityRef = createActivity(conn, "REPORT", activityDescription, 
                null, null, null, null, null, true);
        
        // Procedure rows are tied to the activity id, while the schedule is tied to the group id.
        createReportActivity(conn, activityRef.getActivityId(), reportName, procedures);
        createSchedule(conn, activityRef, agentType);
        
    }

    public void createScheduledActivity(Connection conn, String agentType, String monitorLabel)
    throws LocalizedException
    {
        createSchedule(conn, createActivity(conn, agentType, monitorLabel, null, null, null, null, null, true), agentType);
    }
    
    /**
     * Return a list of activities that are runnable, active, or queued.
     * 
     * Internally, this method calls a stored procedure,
     * pe_agent.getCurrentAgentActivities, which takes a ref cursor parameter
     * and then fills in the results of the query.
     *
     * @param conn an active database connection to use
     * @return an array of current agent activities
     * @throws LocalizedSQLException if a problem occurs
     * @see #getPastAgentActivities(Connection)
     */
    public WmCurrentAgentActivity[] getCurrentAgentActivities(Connection conn) throws LocalizedSQLException
    {
        String logPrefix = "getCurrentAgentActivities: ";
        long startTime = java.lang.System.currentTimeMillis();
        List<WmCurrentAgentActivity> activities = new ArrayList<WmCurrentAgentActivity>();
        CallableStatement proc = null;
        ResultSet rs = null;
        int sqlErrCode = -9999;
        String msg = null;

        try {
            proc = conn.prepareCall("{ call pe_agent.getCurrentAgentActivities(?, ?, ?) } ");
            proc.registerOutParameter(1, CURSOR_TYPE);
            proc.registerOutParameter(2, Types.INTEGER);
            proc.registerOutParameter(3, Types.VARCHAR);
            
            proc.execute();

            sqlErrCode = proc.getInt(2);
            msg = proc.getString(3);

            // A nonzero status from the procedure is raised as a LocalizedSQLException with that
            // code. The cursor is never read in that case.
            if (sqlErrCode != 0)
            {
                _logger.error(logPrefix + "Stored Procedure for Current Activities Failed: " + msg);
                throw new LocalizedSQLException(sqlErrCode);
            }
            
            rs = (ResultSet) proc.getObject(1);
            // A null cursor yields an empty array rather than an error.
            if (rs != null)
            {
                while (rs.next())
                {
                    WmCurrentAgentActivity activity = new WmCurrentAgentActivity();
                    
                    activity.setActivityId(rs.getInt(1));
                    
                    Timestamp activeTime = rs.getTimestamp(2);
                    
                    // Timestamps are returned as "yyyy-MM-dd HH:mm:ss" strings, and a null column
                    // stays null. The shared FastDateFormat is thread-safe, so concurrent calls
                    // do not interleave formatting.
                    activity.setActiveTime(activeTime == null ? null : _dateFormat.format(activeTime));
                    
                    Timestamp dataStart = rs.getTimestamp(3);
                    
                    activity.setDataStart(dataStart == null ? null : _dateFormat.format(dataStart));
                    
                    Timestamp dataEnd = rs.getTimestamp(4);
                    
                    activity.setDataEnd(dataEnd == null ? null : _dateFormat.format(dataEnd));
                    
                    activity.setMonitorLabel(rs.getString(5));
                    activity.setState(rs.getString(6));
                    activity.setCurrentRun(rs.getString(7));
                    activity.setCurrentAttempt(rs.getString(8));
                    activity.setRetry(rs.getString(9));
                    activity.setCancel(rs.getString(10));

                    activity.setAgentType(rs.getString(11));
                    activity.setDataSource(rs.getString(12));
                    activity.setEntity(rs.getString(13));

                    Timestamp activityStartTime = rs.getTimestamp(14);
                    
                    activity.setStartTime(activityStartTime == null ? null : _dateFormat.format(activityStartTime));
                    
                    Timestamp endTime = rs.getTimestamp(15);
                    
                    activity.setEndTime(endTime == null ? null : _dateFormat.format(endTime));
                    
                    activities.add(activity);
                }
            }
        } 
        catch (SQLException ex) {
            WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(proc, rs);
	}

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms   size: " + activities.size());
        }
        
        WmCurrentAgentActivity[] array = new WmCurrentAgentActivity[activities.size()];
        activities.toArray(array);

        return array;
    }

    /**
     * Return a list of all past agent activities.
     * 
     * Internally, this method calls a stored procedure,
     * pe_agent.getPastAgentActivities, which takes a ref cursor parameter
     * and then fills in the results of the query.
     * 
     * @param conn an active database connection to use
     * @return a list of summary data for past agent activities 
     * @throws LocalizedSQLException if a problem occurs
     * @see #getCurrentAgentActivities(Connection)
     */
    public WmPastAgentActivity[] getPastAgentActivities(Connection conn) throws LocalizedSQLException
    {
        String logPrefix = "getPastAgentActivities: ";
        long startTime = java.lang.System.currentTimeMillis();
        List<WmPastAgentActivity> activities = new ArrayList<WmPastAgentActivity>();
        CallableStatement proc = null;
        ResultSet rs = null;
        int sqlErrCode = -9999;
        String msg = null;

        try {
            proc = conn.prepareCall("{ call pe_agent.getPastAgentActivities(?, ?, ?) } ");
            proc.registerOutParameter(1, CURSOR_TYPE);
            proc.registerOutParameter(2, Types.INTEGER);
            proc.registerOutParameter(3, Types.VARCHAR);
            
            proc.execute();

            sqlErrCode = proc.getInt(2);
            msg = proc.getString(3);

            if (sqlErrCode != 0)
            {
                _logger.error(logPrefix + "Stored Procedure for Past Activities Failed: " + msg);
                throw new LocalizedSQLException(sqlErrCode);
            }
            
            rs = (ResultSet) proc.getObject(1);
            
            if (rs != null)
            {
                while (rs.next())
                {
                    WmPastAgentActivity activity = new WmPastAgentActivity();
                    
                    activity.setActivityId(rs.getInt(1));
                    activity.setRunNumber(rs.getInt(2));
                    activity.setAttempt(rs.getInt(3));
                    
                    Timestamp activityStartTime = rs.getTimestamp(4);
                    
                    activity.setStartTime(activityStartTime == null ? null : _dateFormat.format(activityStartTime));
                    
                    Timestamp endTime = rs.getTimestamp(5);
                    
                    activity.setEndTime(endTime == null ? null : _dateFormat.format(endTime));
                    
                    activity.setState(rs.getString(6));
                    activity.setFinalMessage(rs.getString(7));
                    activity.setAgentType(rs.getString(8));
                    activity.setDataSource(rs.getString(9));
                    activity.setEntity(rs.getString(10));
                    activity.setRemoteQueryTimeMillis(rs.getInt(11));
                    activity.setLocalQueryTimeMillis(rs.getInt(12));
                    activity.setMonitorLabel(rs.getString(13));
                    
                    activities.add(activity);
                }
            }
        } 
        catch (SQLException ex) {
            WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(proc, rs);
        }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms   size: " + activities.size());
        }
        
        WmPastAgentActivity[] array = new WmPastAgentActivity[activities.size()];
        activities.toArray(array);

        return array;
    }

    /**
     * Get an agent's event log messages for a given activity run.
     *
     * @param conn an active database connection to use
     * @param activityId the ID of the agent activity
     * @param runNumber the run number of the agent activity
     * @return an array of event log messages
     * @throws LocalizedException if a problem occurs
     */
    public WmAgentActivityLog[] getAgentActivityLog(Connection conn, int activityId, int runNumber) throws LocalizedException
    {
        String logPrefix = "getAgentActivityLog: ";
        long startTime = java.lang.System.currentTimeMillis();

        // Rejects non-positive IDs before touching the database. A run number of 0 or less is
        // reported as an activity that never ran.
        if (activityId <= 0)
        {
            LocalizedMessage msg = new LocalizedMessage("agent.activity.bad_activity_id");

            _logger.error(logPrefix + msg.getMessage());
            throw new LocalizedException(msg);
        }

        if (runNumber <= 0)
        {
            LocalizedMessage msg = new LocalizedMessage("agent.activity.log.never_ran");

            _logger.error(logPrefix + msg.getMessage());
            throw new LocalizedException(msg);
        }

        List<WmAgentActivityLog> logList = new ArrayList<WmAgentActivityLog>();
        CallableStatement proc = null;
        ResultSet rs = null;
        int sqlErrCode = -9999;
        String msg = null;

        try {
            proc = conn.prepareCall("{ call pe_agent.getAgentActivityLogs(?, ?, ?, ?, ?) } ");
            proc.setInt(1, activityId);
            proc.setInt(2, runNumber);
            proc.registerOutParameter(3, CURSOR_TYPE);
            proc.registerOutParameter(4, Types.INTEGER);
            proc.registerOutParameter(5, Types.VARCHAR);
            
            proc.execute();

            sqlErrCode = proc.getInt(4);
            msg = proc.getString(5);

            if (sqlErrCode != 0)
            {
                _logger.error(logPrefix + "Stored Procedure for Activity Log Failed: " + msg);
                throw new LocalizedSQLException(sqlErrCode);
            }
            
            rs = (ResultSet) proc.getObject(3);
            if (rs != null)
            {
                int entry = 0;
                
                while (rs.next())
                {
                    entry++;
                    WmAgentActivityLog log = new WmAgentActivityLog();
                    
                    log.setActivityId(rs.getInt(1));
                    log.setRunNumber(rs.getInt(2));
                    log.setAttempt(rs.getInt(3));
                    // The entry number is the 1-based position in the cursor, not column 4. It
                    // depends on the order in which the procedure returns rows.
                    log.setEntryNumber(entry);
                    log.setMessageType(rs.getString(5));
                    log.setTimeStamp(rs.getString(6));
                    log.setMessageText(rs.getString(7));
                    
                    logList.add(log);
                }
            }
        } 
        catch (SQLException ex) {
            WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(proc, rs);
        }

        // An empty log is reported as an error to the caller, not returned as an empty array. Only
        // a warning is logged.
        if (logList.size() == 0)
        {
            LocalizedMessage warnMsg = new LocalizedMessage("agent.activity.log.no_data");

            _logger.warn(logPrefix + warnMsg.getMessage());
            throw new LocalizedException(warnMsg);
        }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms   size: " + logList.size());
        }
        
        WmAgentActivityLog[] array = new WmAgentActivityLog[logList.size()];
        logList.toArray(array);
        
        return array;
    }

    /**
     * Cancels one or more specified activities.
     * 
     * Internally, this method calls a stored procedure,
     * pe_agent.cancelAgentActivity, once per activity ID in a batch.
     *
     * @param conn an active database connection to use
     * @param activityIds the IDs of the agent activities to cancel
     * @throws LocalizedSQLException if a problem occurs
     * @see #runAgentActivities(Connection, int[])
     */
    public void cancelAgentActivities(Connection conn, int[] activityIds) throws LocalizedSQLException
    {
        String logPrefix = "cancelAgentActivities: ";
        long startTime = java.lang.System.currentTimeMillis();
        CallableStatement proc = null;

        try
        {
            proc = conn.prepareCall("{ call pe_agent.cancelAgentActivity(?) } ");
            // One batched call per ID. An empty array sends an empty batch, and a null array
            // throws NullPointerException.
            for (int i=0; i<activityIds.length; i++)
            {
                proc.setInt(1, activityIds[i]);
                proc.addBatch();
            }
            proc.executeBatch();
        } 
        catch (SQLException ex) { WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger); }
        finally { WmSqlUtil.closeStatement(proc); }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms"); }
    }
    
    /**
     * Triggers an immediate run of one or more specified activities.
     * 
     * Internally, this method calls a stored procedure,
     * pe_agent.runAgentActivity, once per activity ID in a batch.
     * 
     * @param conn an active database connection to use
     * @param activityIds the IDs of the agent activities to run
     * @throws LocalizedSQLException if a problem occurs
     * @see #cancelAgentActivities(Connection, int[])
     */
    public void runAgentActivities(Connection conn, int[] activityIds) throws LocalizedSQLException
    {
        String logPrefix = "runAgentActivities: ";
        long startTime = java.lang.System.currentTimeMillis();
        CallableStatement proc = null;

        try
        {
            // One batched call per ID. An empty array sends an empty batch, and a null array
            // throws NullPointerException.
            proc = conn.prepareCall("{ call pe_agent.runAgentActivity(?) } ");
            for (int i=0; i<activityIds.length; i++)
            {
                proc.setInt(1, activityIds[i]);
                proc.addBatch();
            }
            proc.executeBatch();
        } 
        catch (SQLException ex) { WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger); }
        finally { WmSqlUtil.closeStatement(proc); }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms"); }
    }

    public void  enableAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "enableAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;
        
        try {

            String sp_name = "{ call pe_agent.enableAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);                                                                                          
            // All ids go into one batch, and one procedure call is made per id.
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);            
                stmt.addBatch();
            }

            stmt.executeBatch();
            
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(_PROC, e, _logger);
        } finally {
            WmSqlUtil.closeStatement(stmt);           
        }
                
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }                
    }

    public void  disableAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "disableAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;

        try {
            String sp_name = "{ call pe_agent.disableAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);
            // All ids go into one batch, and one procedure call is made per id.
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(_PROC, e, _logger);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
   }

    public boolean isAgentScheduled(Connection conn, String agentType) throws LocalizedSQLException
    {
        return isAgentScheduled(conn, agentType, null, null, null);
    }

    public boolean isAgentScheduled(Connection conn, String agentType, String datasourceName) throws LocalizedSQLException
    {
        return isAgentScheduled(conn, agentType, datasourceName, null, null);
    }

    public boolean isAgentScheduled(Connection conn, String agentType, String datasourceName, String entityName) throws LocalizedSQLException
    {
        return isAgentScheduled(conn, agentType, datasourceName, entityName, null);
    }

    /**
     * Reports whether any schedule row exists for the agent type and the given optional filters.
     * Null or empty filters are left out of the WHERE clause, so they match any value. Unlike
     * doesActivityExist, names here are compared exactly, not case-insensitively.
     */
    public boolean isAgentScheduled(Connection conn, String agentType, String datasourceName, String entityName, String procedureName)
    throws LocalizedSQLException
    {
        String logPrefix = "isAgentScheduled: ";
        if ((conn == null) || (agentType == null) || agentType.length() == 0)
            throw new IllegalArgumentException();

        long startTime = java.lang.System.currentTimeMillis();
        boolean foundIt = false;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        // An empty string is treated like null, so it widens the search instead of matching only
        // empty names.
        if (datasourceName != null && datasourceName.length() == 0) datasourceName = null;
        if (entityName != null && entityName.length() == 0) entityName = null;
        if (procedureName != null && procedureName.length() == 0) procedureName = null;

        try
        {
            String query = "SELECT 1 \n"
                         + "  FROM pe_activity_schedule_vw \n"
                         + " WHERE agent_type_name = ? \n";

            if (datasourceName != null)
                query += "   AND datasource_name = ? \n";
            if (entityName != null)
                query += "   AND entity_name = ? \n";
            if (procedureName != null)
                query += "   AND procedure_name = ? \n";

            int offset = 1;
            
            pstmt = conn.prepareStatement(query);
            pstmt.setString(offset++, agentType);
            if (datasourceName != null)
                pstmt.setString(offset++, datasourceName);
            if (entityName != null)
                pstmt.setString(offset++, entityName);
            if (procedureName != null)
                pstmt.setString(offset++, procedureName);

            rs = pstmt.executeQuery();
        
            if (rs.next()) foundIt = true;
        } 
        catch (SQLException ex) { WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger); }
        finally { WmSqlUtil.closeObjects(pstmt, rs); }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms"); }

        return foundIt;
    }

    /**
     * Counts RUNNABLE activities for the agent type, optionally narrowed by datasource, entity and
     * data period. Null or empty names are treated as wildcards. The period filter applies only
     * when both dataStart and dataEnd are given; one alone is ignored.
     */
    public boolean doesActivityExist(Connection conn, String agentType,
                                     String datasourceName, String entityName,
                                     Timestamp dataStart, Timestamp dataEnd) throws LocalizedException
                                     
    {
        StringBuffer sql = new StringBuffer();
        
        sql.append("  SELECT count(*) \n")
           .append("    FROM pe_activity p, pe_agent_types t");
        // Joins to the datasource and entity tables only when that filter is used. Joining them
        // without the matching condition would multiply the count.
        if (datasourceName != null && datasourceName.length() > 0)
            sql.append(",\n         pe_datasource d");
        if (entityName != null && entityName.length() > 0)
            sql.append(",\n         pe_entity e ");
        sql.append("\n   WHERE UPPER(t.agent_type_name) = UPPER(?) ")
           .append("\n     AND p.agent_type_id = t.agent_type_id ")
           .append("\n     AND p.state = 'RUNNABLE'");

        if (datasourceName != null && datasourceName.length() > 0)
            sql.append("\n     AND UPPER(d.datasource_name) = UPPER(?) ")
               .append("\n     AND p.datasource_id = d.datasource_id ");
        if (entityName != null && entityName.length() > 0)
            sql.append("\n     AND UPPER(e.entity_name) = UPPER(?) ")
               .append("\n     AND p.entity_id = e.entity_id ");
        if (dataStart != null && dataEnd != null)
            sql.append("\n     AND p.data_start = ? ")
               .append("\n     AND p.data_end = ? ");

        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        boolean foundIt = false;
        
        try
        {
            // Parameters must be bound in the same order, and under the same conditions, as the
            // clauses appended above, or the placeholders shift.
            int offset = 1;
            stmt = new PreparedStatementWrapper(conn.prepareStatement(sql.toString()));
            stmt.setString(offset++, agentType);
            if (datasourceName != null && datasourceName.length() > 0)
                stmt.setString(offset++, datasourceName);
            if (entityName != null && entityName.length() > 0)
                stmt.setString(offset++, entityName);
            if (dataStart != null && dataEnd != null)
            {
                stmt.setTimestamp(offset++, dataStart);
                stmt.setTimestamp(offset++, dataEnd);
            }
            
            rs = stmt.executeQuery();
            if (rs.next() && rs.getInt(1) > 0)
                foundIt = true;
        }
        catch (SQLException ex)
        {
            WmSqlUtil.handleUnexpectedSQLException("doesActivityExist: ", ex, sql.toString(), stmt, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return foundIt;
    }

    public boolean isReportAgentScheduled(Connection conn, String reportName) 
    													throws LocalizedException{
    	
        String proc = "isReportAgentScheduled: ";
    	
    	boolean isScheduled = false;
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
    	
        try
        {
            // find a report activity with the given report name
            String sql = "SELECT 1 \n" +
                         "  FROM pe_report_agent_activity \n" +
                         " WHERE report_name = ? ";
            
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, reportName);
            
            rs = stmt.executeQuery();
            if (rs.next()) {
                isScheduled = true;
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return isScheduled;
    }    

    /**
     * Does nothing if an INSTANCE schedule already exists for this datasource and entity.
     * Otherwise it queues one immediate run and then creates a separate scheduled group. The check
     * and the creates are separate statements, so two concurrent callers can both pass the check.
     */
    public void startInstanceAgent(Connection conn, String datasourceName, String entityName) throws LocalizedException
    {
        if (conn == null)
            throw new IllegalArgumentException();

        if (isAgentScheduled(conn, _INSTANCE_DATA_AGENT, datasourceName, entityName))
            return;

        Object[] params = new Object[0];
        LocalizedMessage msg = new LocalizedMessage("agent.instance", params);

        //  Start an Instance agent to collect information about the datasource.
        createImmediateEntityActivity(conn, _INSTANCE_DATA_AGENT, msg.getMessage(), datasourceName, entityName);
        
        //  Schedule further instance agent runs at the agent type's interval.
        createScheduledEntityActivity(conn, _INSTANCE_DATA_AGENT, msg.getMessage(), datasourceName, entityName);
    }

    /**
     * Skipped entirely for AEMS deployments. The datasource key is validated before any schedule
     * lookup. The schedule is created before the immediate run, which is the opposite of
     * startInstanceAgent.
     */
    public void startTrafficAgent(Connection conn, WmDataSourceValue dsValue, String entityName) throws LocalizedException
    {
        if (conn == null || dsValue == null)
            throw new IllegalArgumentException();

        //  Traffic agents are not started in AEMS deployments.

        if (DeploymentProps.isMotorolaAEMS())
            return;
        
        dsValue.getDataSourcePk().valid();

        if (isAgentScheduled(conn, _TRAFFIC_DATA_AGENT, dsValue.getName(), entityName))
            return;
            
        Object[] params = new Object[0];
        LocalizedMessage msg = new LocalizedMessage("agent.traffic", params);

        createScheduledEntityActivity(conn, _TRAFFIC_DATA_AGENT, msg.getMessage(), dsValue.getName(), entityName);
        
        //  Also start a Traffic agent run immediately.
        createImmediateEntityActivity(conn, _TRAFFIC_DATA_AGENT, msg.getMessage(), dsValue.getName(), entityName);
    }

    /**
     * Creates a new run request record.
     * 
     * @param conn an active database connection to use
     * @param agentType the type of agent to run
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param extraLabel a place to store extra stuff to be added to future monitor label content
     * @param dataSourceName the name of the datasource the agent is monitoring
     * @param entityName the name of the entity the agent is monitoring
     * @param dataStart the beginning of the time period found in the data
     * @param dataEnd the end of the time period found in the data
     * @param scheduled true means this is a scheduled request, false means this is immediate
     * @return an object containing the activity group ID and activity ID
     * @throws LocalizedException if a problem occurs
     * @see #createActivity(Connection, String, String, String, String, String, String, Timestamp, Timestamp, boolean, int, int)
     */
    private WmActivityRef createActivity(Connection conn, String agentType, String monitorLabel, String extraLabel,
                                         String dataSourceName, String entityName, 
                                         Timestamp dataStart, Timestamp dataEnd,
                                         boolean scheduled) throws LocalizedException
    {
        return createActivity(conn, agentType, monitorLabel, extraLabel,
                              dataSourceName, entityName, null,
                              dataStart, dataEnd,
                              scheduled, 0, 0);
    }

    /**
     * Creates a new run request record.
     * 
     * @param conn an active database connection to use
     * @param agentType the type of agent to run
     * @param monitorLabel a label used to associate this activity with other activities and the monitor
     * @param extraLabel a place to store extra stuff to be added to future monitor label content
     * @param datasourceName the name of the datasource the agent is monitoring
     * @param entityName the name of the entity the agent is monitoring
     * @param procedureName the name of the procedure associated with the activity
     * @param dataStart the beginning of the time period found in the data
     * @param dataEnd the end of the time period found in the data
     * @param scheduled true means this is a scheduled request, false means this is immediate
     * @param reportResult the report result ID associated with the activity, or 0
     * @param delayMinutes the number of minutes to push the start time into the future
     * @return an object containing the activity group ID and activity ID
     * @throws LocalizedException if a problem occurs
     * @see #createActivity(Connection, String, String, String, String, String, Timestamp, Timestamp, boolean)
     */
    private WmActivityRef createActivity(Connection conn, String agentType, String monitorLabel, String extraLabel,
                                         String datasourceName, String entityName, String procedureName,
                                         Timestamp dataStart, Timestamp dataEnd,
                                         boolean scheduled, int reportResult, int delayMinutes) throws LocalizedException
    {
        // Creates a new activity group and then adds one activity to it. Every call therefore
        // yields its own group, and the returned reference carries both IDs. If a SQL error is
        // mapped and rethrown, no reference is returned.
        long startTime = java.lang.System.currentTimeMillis();

        CallableStatement proc = null;
        int activityGroupId = 0;
        int activityId = 0;
        
        try
        {
            proc = conn.prepareCall("{ ? = call pe_agent.createActivityGroup(?) }");
            
            proc.registerOutParameter(1, java.sql.Types.INTEGER);
            // The group flag is the inverse of scheduled: "Y" for an immediate one-off run, "N"
            // for a group that createSchedule will later attach a schedule to.
            proc.setString(2, scheduled ? "N" : "Y");
            proc.execute();
            
            activityGroupId = proc.getInt(1);
            
            // Closed before the variable is reused for the second call. Only the last statement is
            // closed in finally, so without this the first statement would stay open.
            proc.close();

            proc = conn.prepareCall("{ call pe_agent.addActivity(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }");
            
            proc.setInt(1, activityGroupId);
            proc.setString(2, agentType);
            proc.setString(3, monitorLabel);
            proc.setString(4, extraLabel);
            proc.setString(5, datasourceName);
            proc.setString(6, entityName);
            if (procedureName != null)
            	proc.setString(7, procedureName);
            else
            	proc.setNull(7, Types.VARCHAR);
            	
            // Null data periods are bound as typed nulls. Binding a null Timestamp directly would
            // leave the SQL type to the driver.
            if (dataStart != null)
                proc.setTimestamp(8, dataStart);
            else
                proc.setNull(8, Types.DATE);
            if (dataEnd != null)
                proc.setTimestamp(9, dataEnd);
            else
                proc.setNull(9, Types.DATE);
            proc.setInt(10, delayMinutes);
            proc.setInt(11, reportResult);

            proc.registerOutParameter(12, java.sql.Types.INTEGER);
            
            proc.execute();
            
            activityId = proc.getInt(12);
        }
        catch (SQLException sqlex)
        {
            // Known stored-procedure error codes become localized not-found messages naming the
            // missing entity, datasource or agent type. Any other code is handled as unexpected.
            processSQLException("createActivity: ", sqlex, entityName, datasourceName, agentType);
        }
        finally
        {
            WmSqlUtil.closeStatement(proc);
        }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug("createActivity: done  time: " + totalTime + "ms"); }
        
        // Both IDs are 0 if the SQL failure was swallowed by the unexpected-exception handler
        // without throwing.
        return new WmActivityRef(activityGroupId, activityId);
    }

    private void createReportActivity(Connection conn, int activityId, String reportName, List procedures) 
    																		throws LocalizedException {

        final String proc = "createReportActivity: ";

        if (_logger.isDebugEnabled()) {
            _logger.debug(proc + "starting");
        }

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;
               
        try
        {

            String sql = "{ call pe_agent.addReportActivity(?, ?, ?, ?, ?) }";
            
            stmt = conn.prepareCall(sql);
            
            // Each element must be a ReportAgentProcedure, or the cast throws ClassCastException.
            // An empty list runs an empty batch, which adds no rows.
            for ( int i=0; i<procedures.size(); i++ ){
            	ReportAgentProcedure rProc = (ReportAgentProcedure)procedures.get(i);
                      
	            stmt.setInt(1, activityId);
	            stmt.setString(2, reportName);
	            stmt.setString(3, rProc.getProcedureName());
	            stmt.setInt(4, rProc.getNumParameters());
	            stmt.setInt(5, rProc.getOrder());
	            stmt.addBatch();
	            
	            // Only the first procedure row carries the report name
	            reportName = null;
            }
                                    
            stmt.executeBatch();
        }
        catch (SQLException e) {
            // Only the agent type code yields a specific message here, since entity and data
            // source are passed as null.
            processSQLException(proc, e, null, null, "REPORT");
        }
        finally {
        	WmSqlUtil.closeStatement(stmt);
        }
                

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(proc + "done  time: " + delta + "ms");
        }
    }

    private void createSchedule(Connection conn, WmActivityRef activityRef, String agentType)
        throws LocalizedException
    {
        // The period comes from the agent type's configured schedule, so it must be a positive
        // number of minutes for the random first-run offset below.
        createSchedule(conn, activityRef, _agentTypeApi.getAgentType(conn, agentType).getSchedulePeriodMinutes(), null);
    }

    /**
     * Registers a repeating schedule for the activity group created by createActivity. When
     * calendar is null, the first run is spread randomly across one period instead of a fixed
     * time.
     */
    private void createSchedule(Connection conn, WmActivityRef activityRef, int scheduleMinutes, Calendar calendar)
        throws LocalizedException
    {
        String logPrefix = "createSchedule: ";
        long startTime = java.lang.System.currentTimeMillis();
        
        String scheduler = "schedule_minutes";
        int scheduleValue = scheduleMinutes;
        // The unit chosen is the largest that divides the period evenly: 2880 becomes
        // schedule_daily with 2, 120 becomes schedule_hourly with 2, and 90 stays schedule_minutes
        // with 90. Days are tested first because every multiple of 1440 is also a multiple of 60.
        if (scheduleMinutes % 1440 == 0)
        {
            scheduler = "schedule_daily";
            scheduleValue = scheduleMinutes / 1440;
        }
        else if (scheduleMinutes % 60 == 0)
        {
            scheduler = "schedule_hourly";
            scheduleValue = scheduleMinutes / 60;
        }

        if (calendar == null)
        {
            //  Spread first runs randomly across one schedule period.
            calendar = WmTimeUtil.trunc(Calendar.getInstance(), Calendar.MINUTE);
            // The first run lands 1 to scheduleMinutes minutes after the current minute, so the
            // upper end of the period is included and now is excluded. Random.nextInt throws
            // IllegalArgumentException unless scheduleMinutes is positive, so a zero or negative
            // period fails here when no calendar is given.
            calendar.add(Calendar.MINUTE, (new Random()).nextInt(scheduleMinutes) + 1);
        }
        Timestamp firstRun = new Timestamp(calendar.getTimeInMillis());
        CallableStatement proc = null;

        try
        {
            // The procedure name is assembled from one of three fixed literals chosen above, never
            // from caller input.
            proc = conn.prepareCall("{ call pe_agent." + scheduler + "(?, ?, ?) }");

            proc.setInt(1, activityRef.getActivityGroupId());
            proc.setTimestamp(2, firstRun);
            proc.setInt(3, scheduleValue);

            proc.execute();
        } 
        catch (SQLException ex) { WmSqlUtil.handleUnexpectedSQLException(logPrefix, ex, _logger); }
        finally { WmSqlUtil.closeStatement(proc); }

        if (_logger.isDebugEnabled()) {
            long totalTime = java.lang.System.currentTimeMillis() - startTime;
            _logger.debug(logPrefix + "done  time: " + totalTime + "ms"); }
    }

    private void processSQLException(String logPrefix, SQLException sqlex,
    		String entityName, String sourceName, String agentType)
        throws LocalizedException
    {
        // 20101, 20105 and 20106 are the error numbers this class treats as entity, datasource and
        // agent-type not found. They must stay in step with what pe_agent raises.
        switch (sqlex.getErrorCode())
        {
        case _entityNotFound:
            {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.not_found", entityName);
            _logger.error(logPrefix + msg.getMessage());
            throw new LocalizedException(msg);
            }
        case _dataSourceNotFound:
            {
            LocalizedMessage msg = new LocalizedMessage("datasource.value.not_found", sourceName);
            _logger.error(logPrefix + msg.getMessage());
            throw new LocalizedException(msg);
            }
        case _agentTypeNotFound:
            {
            LocalizedMessage msg = new LocalizedMessage("datasource.agent.type.not_found", agentType);
            _logger.error(logPrefix + msg.getMessage());
            throw new LocalizedException(msg);
            }
		default:
            WmSqlUtil.handleUnexpectedSQLException(logPrefix, sqlex, _logger);
		}
	}

    /**
     * Logic to trigger the procedure agent activity
     *
     * @param conn an active DB connection
     * @param procedureName  name of the procedure that triggered the activity
     * @param agentTypeName template/agent to trigger
     * @throws LocalizedException if a problem has occured
     */
    public void createImmediateProcedureActivity(Connection conn, String procedureName, String agentTypeName)
    throws LocalizedException
    {
    	// As with the scheduled procedure call, the agent type is always PROCEDURE. procedureName
    	// is stored as the monitor label and agentTypeName as the extra label, and the one-off run
    	// is immediate.
    	createActivity(conn, this._PROCEDURE_AGENT, procedureName, agentTypeName, null, null, null, null, false);
    }
}
