/*
 * Creates, schedules, lists and controls agent activities held in a database, mostly by calling
 * stored procedures in the pe_agent package over a JDBC connection that the caller supplies. Every
 * public create method funnels into one of the private createActivity overloads, which first make
 * an activity group and then add one activity to it. The scheduled variants then pass the returned
 * group id to createSchedule, which picks daily, hourly or minute scheduling from the period. The
 * three list methods each run a procedure that returns a status code, a message and a cursor, and
 * copy every row into a value object with timestamps formatted as text. SQL failures are logged
 * and rethrown as localized exceptions, and three known error codes from activity and report
 * creation become specific messages. No method here calls commit or rollback, so transaction
 * control stays with the caller.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentActivityLog;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmPastAgentActivity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import oracle.jdbc.OracleTypes;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;

/**
 * Instances keep no mutable state, only final and static final fields, so one instance can serve
 * many calls as long as each call passes its own Connection.
 */
public class WmAgentActivityApi {
    
	/**
	 * Agent type names passed down as agentTypeName; the duplicate check and isAgentScheduled
	 * compare them case-insensitively with UPPER, while addActivity receives them exactly as
	 * given.
	 */
	public final static String _AUTO_DOWNLOAD_AGENT = "AUTODOWNLOAD";
	public final static String _DICTIONARY_AGENT = "DICTIONARY";
	public final static String _INSTANCE_DATA_AGENT = "INSTANCE";
	public final static String _INSTANCE_SCHEMA_AGENT ="INSTANCESCHEMA";
	public final static String _LDAP_SYNC_AGENT = "LDAP_SYNC";
	public final static String _PROCEDURE_AGENT = "PROCEDURE";
	public final static String _SWEEPER_AGENT = "SWEEPER";
	public final static String _TRAFFIC_DATA_AGENT = "TRAFFIC";
	public final static String _TRAFFIC_SCHEMA_AGENT = "TRAFFICSCHEMA";
	public final static String _ANALYSIS_AGENT = "ANALYSIS";
	public final static String _SUMMARY_AGENT = "SUMMARY";
    public static final String _BUSY_HOUR_AGENT = "BUSYHOUR";
	
    /**
     * This static instance is shared by every instance of the class. FastDateFormat is thread-safe,
     * so concurrent formatting needs no synchronization.
     */
    private final static FastDateFormat _dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Obtained from the runtime class of each instance, so a subclass logs under its own name.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());

    /**
     * Shared by all instances; createSchedule uses it to read an agent type's schedule period when
     * the caller gives only a type name.
     */
    private final static WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();

    /**
     * Compared with SQLException.getErrorCode() in the switch of processSQLException, where each
     * maps to one message key; they must stay final with constant initializers or those case
     * labels stop compiling.
     */
    private final int _entityNotFound = 20101;
    private final int _dataSourceNotFound = 20105;
    private final int _agentTypeNotFound = 20106;
    

    /**
     * Adds one unscheduled activity and passes delayInHours to addActivity as its ninth argument;
     * the returned reference is dropped, so callers get no ids back.
     */
    public void createDelayedDataPeriodActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName, String entityName, Timestamp dataStart,
            Timestamp dataEnd, int delayInHours) throws LocalizedException {
        boolean createScheduled = false;
        createActivity(conn, agentTypeName, activityDescription, null, 
                dataSourceName, entityName, dataStart, dataEnd, createScheduled, delayInHours);
    }
    
    /**
     * The only immediate creator that returns the WmActivityRef, giving callers both the new group
     * id and the activity id; the delay sent down is 0.
     */
    public WmActivityRef createImmediateDataPeriodActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName, String entityName, Timestamp dataStart,
            Timestamp dataEnd) throws LocalizedException
    {
        boolean createScheduled = false;
        return createActivity(conn, agentTypeName, activityDescription, null, 
                dataSourceName, entityName, dataStart, dataEnd, createScheduled);
    }
    

    /**
     * Creates a holdoff activity, unless a matching runnable activity already exists
     * @param conn database connection
     * @param agentTypeName type of agent
     * @param activityDescription description
     * @param dataSourceName name of data source
     * @param entityName entity name
     * @param dataStart start
     * @param dataEnd end
     * @param holdoffVariableName holdoff
     * @throws LocalizedException exception
     */
    public void createCorrelatedDataPeriodActivity(Connection conn, String agentTypeName,
                                                   String activityDescription, String dataSourceName, String entityName, Timestamp dataStart,
                                                   Timestamp dataEnd, String holdoffVariableName) throws LocalizedException
    {
        final String _PROC = "createCorrelatedDataPeriodActivity: ";

        // prevent duplicate runnable activities
        boolean exists = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // A plain SQL '=' never matches NULL, so a null dataStart or dataEnd always yields a
            // count of 0 and a new activity is created; names match case-insensitively, the dates
            // exactly.
            String sql = "  SELECT count(*)" +
                         "     FROM pe_activity p, pe_agent_types t," +
                         "          pe_datasource d, pe_entity e" +
                         "    WHERE UPPER(t.agent_type_name) = UPPER(?)" +
                         "      AND p.agent_type_id = t.agent_type_id" +
                         "      AND UPPER(d.datasource_name) = UPPER(?)" +
                         "      AND p.datasource_id = d.datasource_id" +
                         "      AND UPPER(e.entity_name) = UPPER(?)" +
                         "      AND p.entity_id = e.entity_id" +
                         "      AND p.data_start = ?" +
                         "      AND p.data_end = ?" +
                         "      AND p.state = 'RUNNABLE'";
            // Placeholder index kept in step with the five ? markers, in the order they appear in
            // the query.
            int i = 1;
            stmt = conn.prepareStatement(sql);
            stmt.setString(i++, agentTypeName);
            stmt.setString(i++, dataSourceName);
            stmt.setString(i++, entityName);
            stmt.setTimestamp(i++, dataStart);
            stmt.setTimestamp(i++, dataEnd);

            rs = stmt.executeQuery();
            // count(*) returns exactly one row, so a single read suffices; any count above zero,
            // such as 2 duplicate rows, counts as existing.
            if (rs.next())
            {
                int count = rs.getInt(1);
                if (count > 0)
                    exists = true;
            }
        }
        catch (SQLException e)
        {
            // Always throws, so a failed lookup never falls through to creating an activity;
            // exists starts false only so the compiler sees it assigned.
            handleUnexpectedSQLException(_PROC, e);
        }
        finally
        {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        // A match writes nothing and raises nothing to the caller; the only trace is the debug
        // message below.
        if (exists)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Runnable activity already scheduled for: " +
                              agentTypeName + ", " + entityName + ", " +
                              _dateFormat.format(new Date(dataStart.getTime())) +
                              " to " + _dateFormat.format(new Date(dataEnd.getTime())));
            }
        }
        else
        {
            // Creates an unscheduled group and adds the activity through addActivityWithHoldoff,
            // passing the holdoff variable and the dates unchanged.
            boolean createScheduled = false;
            createActivity(conn, agentTypeName, activityDescription, null,
                           dataSourceName, entityName, dataStart, dataEnd, createScheduled,
                           holdoffVariableName);
        }
    }

    /**
     * Data source only: entity, dates and procedure go down as null, and createActivity binds the
     * null dates as SQL NULL.
     */
    public void createImmediateDataSourceActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName) throws LocalizedException
    {
        boolean createScheduled = false;
        createActivity(conn, agentTypeName, activityDescription, null, 
                dataSourceName, null, null, null, createScheduled);        
    }
    
    public void createImmediateEntityActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName, String entityName) throws LocalizedException
    {
        boolean createScheduled = false;
        createActivity(conn, agentTypeName, activityDescription, null, 
                dataSourceName, entityName, null, null, createScheduled);
    }


    /**
     * The agent type is fixed to the procedure agent, and only procedureName identifies the work;
     * data source and entity are null.
     */
    public void createImmediateProcedureActivity(Connection conn,
            String activityDescription, String procedureName) throws LocalizedException
    {
        boolean createScheduled = false;
        createActivity(conn, _PROCEDURE_AGENT, activityDescription, procedureName, 
                null, null, null, null, createScheduled);        
    }
    
    /**
     * Two database steps in order: the group is created with createScheduled true, then its id is
     * attached to a recurring schedule whose period comes from the agent type's configuration. If
     * the schedule step throws, the activity already added stays unless the caller's transaction
     * rolls it back.
     */
    public void createScheduledDataSourceActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName) throws LocalizedException
    {
        boolean createScheduled = true;
        WmActivityRef act = createActivity(conn, agentTypeName, activityDescription, null, 
                                            dataSourceName, null, null, null, createScheduled);
        createSchedule(conn, act.getActivityGroupId(), agentTypeName);
    }
    
    public void createScheduledEntityActivity(Connection conn, String agentTypeName,
            String activityDescription, String dataSourceName, String entityName) throws LocalizedException
    {
        boolean createScheduled = true;
        WmActivityRef act = createActivity(conn, agentTypeName, activityDescription, null, 
                                            dataSourceName, entityName, null, null, createScheduled);
        createSchedule(conn, act.getActivityGroupId(), agentTypeName);
    }
    
    
    /**
     * Same two-step flow as the other scheduled creators, with the data period stored on the
     * activity.
     */
    public void createScheduledDataPeriodActivity(Connection conn, String agentTypeName,
        String activityDescription, String dataSourceName, 
        String entityName, Timestamp dataStart, Timestamp dataEnd) throws LocalizedException
    {
        boolean createScheduled = true;
        WmActivityRef act = createActivity(conn, agentTypeName, activityDescription, 
                null, dataSourceName, entityName, dataStart, dataEnd, createScheduled);
        createSchedule(conn, act.getActivityGroupId(), agentTypeName);
    }
    
    
    /**
     * @param conn
     * @param activityDescription
     * @param procedureName
     * @param numMinutes schedule period in minutes
     */
    public void createScheduledProcedureActivity(Connection conn,
            String activityDescription, String procedureName, int numMinutes) throws LocalizedException
    {
        // Delegates with a null start time, which makes createSchedule pick a random first run
        // within the period.
        createScheduledProcedureActivity(conn, activityDescription, procedureName, numMinutes, null);
    }
    
    
    /**
     * @param conn
     * @param activityDescription
     * @param procedureName
     * @param numMinutes schedule period in minutes
     * @param startTime first run time, or null for a random minute within the period
     */
    public void createScheduledProcedureActivity(Connection conn,
            String activityDescription, String procedureName, int numMinutes,
            Calendar startTime) throws LocalizedException
    {
        // Unlike the type-based creators, the period comes from numMinutes rather than from the
        // agent type's configured period.
        boolean createScheduled = true;
        WmActivityRef act = createActivity(conn, _PROCEDURE_AGENT, activityDescription, 
                procedureName, null, null, null, null, createScheduled);
        // A caller-supplied startTime is used unchanged as the first run; for example numMinutes
        // 120 schedules hourly with frequency 2 from that time.
        createSchedule(conn, act.getActivityGroupId(), numMinutes, startTime);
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
        // The activity type is always the literal REPORT; agentType is read only afterwards, to
        // get the schedule period.
        WmActivityRef activityRef = createActivity(conn, "REPORT", activityDescription, 
                null, null, null, null, null, true);
        
        // Report rows are keyed by the activity id, not the group id; a failure here throws before
        // createSchedule runs, so no schedule is attached.
        createReportActivity(conn, activityRef.getActivityId(), reportName, procedures);
        createSchedule(conn, activityRef.getActivityGroupId(), agentType);
        
    }
    
    
    /**
     * @param conn
     * @param agentTypeName
     * @param activityDescription
     */
    public void createScheduledActivity(Connection conn, String agentTypeName,
            String activityDescription) throws LocalizedException
    {
        boolean createScheduled = true;
        // No data source, entity, procedure or dates: the activity is identified by its agent type
        // alone.
        WmActivityRef act = createActivity(conn, agentTypeName, activityDescription, null, 
                null, null, null, null, createScheduled);
        createSchedule(conn, act.getActivityGroupId(), agentTypeName);
    }


    /**
     * Runs pe_agent.getCurrentAgentActivities, checks its status output before touching the
     * cursor, and maps the 15 cursor columns of each row into a WmCurrentAgentActivity; when the
     * cursor is null or empty, an empty array is returned rather than null.
     */
    public WmCurrentAgentActivity[] getCurrentAgentActivities(Connection conn) throws LocalizedSQLException {
        final String _PROC = "getCurrentAgentActivities: ";

        long start = System.currentTimeMillis();

        // Raw List, because its elements are copied into a typed array at the end.
        List list = new ArrayList(0);     
        CallableStatement stmt = null;
        ResultSet rs = null;
        int errorCode = -9999;
        String errorMessage = null;
        
        try {

            String sp_name = "{ call pe_agent.getCurrentAgentActivities(?, ?, ?) } ";
                     

            stmt = conn.prepareCall(sp_name);
            
            // result set
            stmt.registerOutParameter(1, OracleTypes.CURSOR);
            
            // stored proc error code / msg 
            stmt.registerOutParameter(2, java.sql.Types.INTEGER);
            // Out parameters: 1 is the cursor, 2 the status code, 3 the message; the indexes read
            // below must match these.
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR);
            
            stmt.execute();

            
            // Get the stored procedure error code / message
            errorCode = stmt.getInt(2);
            errorMessage = stmt.getString(3);
            
            // Any non-zero status stops before the cursor is read; the code goes into the
            // exception, while the message is only logged.
            if (errorCode != 0) {
                _logger.error(_PROC + "Stored Procedure for Current Activities Failed: " + errorMessage);           
                throw new LocalizedSQLException(errorCode);
            }                        
            
            // An OracleTypes.CURSOR out parameter comes back through getObject as a ResultSet,
            // which is closed together with the statement in the finally block.
            rs = (ResultSet) stmt.getObject(1);

            if (rs != null) {
                
                while (rs.next()) {
                    WmCurrentAgentActivity activity = new WmCurrentAgentActivity();
                    
                    // activityId
                    activity.setActivityId(rs.getInt(1));
                    
                    // activeTime
                    Timestamp ts = rs.getTimestamp(2);
                    // Timestamps become text through the shared formatter, which drops fractional
                    // seconds; SQL NULL stays null rather than becoming an empty string.
                    activity.setActiveTime((ts==null) ? null : _dateFormat.format(ts));

                    // dataStart
                    ts = rs.getTimestamp(3);
                    activity.setDataStart((ts==null) ? null : _dateFormat.format(ts));

                    // dataEnd
                    ts = rs.getTimestamp(4);
                    activity.setDataEnd((ts==null) ? null : _dateFormat.format(ts));

                    // monitorLabel
                    activity.setMonitorLabel(rs.getString(5));
                    
                    // state 
                    activity.setState(rs.getString(6)); 

                    ///  RUNNING 'Y' / 'N'
                    activity.setCurrentRun(rs.getString(7));
                    
                    // currentAttempt
                    activity.setCurrentAttempt(rs.getString(8));                

                    // RETRY 'Y' / 'N'
                    activity.setRetry(rs.getString(9));

                    // CANCEL 'Y' / 'N'
                    activity.setCancel(rs.getString(10));
                    
                    // agentType
                    activity.setAgentType(rs.getString(11));
                    
                    // dataSource
                    activity.setDataSource(rs.getString(12));
                    
                    // entityName
                    activity.setEntity(rs.getString(13));
                    
                    // startTime
                    ts = rs.getTimestamp(14);
                    activity.setStartTime((ts==null) ? null : _dateFormat.format(ts));

                    // endTime
                    ts = rs.getTimestamp(15);
                    activity.setEndTime((ts==null) ? null : _dateFormat.format(ts));
                    
                    list.add(activity);
                }
                
            }           
            
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            // Runs on success and on every error path above, including the throw for a non-zero
            // status.
            WmSqlUtil.closeObjects(stmt, rs);
        }

        
        // The measured time covers the database call and the row mapping.
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms   size: " + list.size());
        }
                
        WmCurrentAgentActivity[] result = new WmCurrentAgentActivity[list.size()];
        list.toArray(result);
        return result;
    }
    
    
    /**
     * Same call pattern as getCurrentAgentActivities, over pe_agent.getPastAgentActivities,
     * mapping 13 columns per row.
     */
    public WmPastAgentActivity[] getPastAgentActivities(Connection conn) throws LocalizedSQLException {
        final String _PROC = "getPastAgentActivities: ";

        long start = System.currentTimeMillis();

        List list = new ArrayList(0);     
        CallableStatement stmt = null;
        ResultSet rs = null;
        int errorCode = -9999;
        String errorMessage = null;
        
        try {

            String sp_name = "{ call pe_agent.getPastAgentActivities(?, ?, ?) } ";
                     
            stmt = conn.prepareCall(sp_name);
            
            // result set
            stmt.registerOutParameter(1, OracleTypes.CURSOR);
            
            // output parm - stored proc error code
            stmt.registerOutParameter(2, java.sql.Types.INTEGER);
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR);

            stmt.execute();

            // Get the stored procedure error code
            errorCode = stmt.getInt(2);
            errorMessage = stmt.getString(3);
            
            if (errorCode != 0) {
                _logger.error(_PROC + "Stored Procedure for Past Activities Failed: " + errorMessage);           
                throw new LocalizedSQLException(errorCode);
            }                        
            
            rs = (ResultSet) stmt.getObject(1);

            if (rs != null) {
                
                while (rs.next()) {
                    // One object per row; columns 11 and 12 use getInt, which under JDBC yields 0
                    // for SQL NULL, so an unknown query time shows as 0 ms.
                    WmPastAgentActivity activity = new WmPastAgentActivity();
                    
                    // activityId
                    activity.setActivityId(rs.getInt(1));

                    // runNumber
                    activity.setRunNumber(rs.getInt(2));

                    // attempt
                    activity.setAttempt(rs.getInt(3));
                    
                    // startTime
                    Timestamp ts = rs.getTimestamp(4);
                    activity.setStartTime((ts==null) ? null : _dateFormat.format(ts));

                    // endTime
                    ts = rs.getTimestamp(5);
                    activity.setEndTime((ts==null) ? null : _dateFormat.format(ts));

                    // state
                    activity.setState(rs.getString(6));
                    
                    //final message
                    activity.setFinalMessage(rs.getString(7));
                    
                    // agentType
                    activity.setAgentType(rs.getString(8));
                    
                    // dataSource
                    activity.setDataSource(rs.getString(9));
                    
                    // entityName
                    activity.setEntity(rs.getString(10));

                    // remote query time (ms)
                    activity.setRemoteQueryTimeMillis(rs.getInt(11));

                    // local query time (ms)
                    activity.setLocalQueryTimeMillis(rs.getInt(12));
                    
                    // monitor label
                    activity.setMonitorLabel(rs.getString(13));
                    
                    list.add(activity);
                }    
            }
            
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms   size: " + list.size());
        }
                
        WmPastAgentActivity[] result = new WmPastAgentActivity[list.size()];
        list.toArray(result);
        return result;
    }    

    
    /**
     * Checks the ids before any database work, then reads the log of one run of one activity
     * through pe_agent.getAgentActivityLogs; unlike the other readers, an empty result is an error
     * rather than an empty array.
     */
    public WmAgentActivityLog[] getAgentActivityLog(Connection conn, int activityId, int runNumber) throws LocalizedException{
        final String _PROC = "getAgentActivityLog: ";

        long start = System.currentTimeMillis();
        
        // Zero and negative values are rejected with localized messages; a runNumber of 0 or less
        // gets the key for an activity that never ran.
        if (activityId <= 0) {
        	LocalizedMessage msg = new LocalizedMessage("agent.activity.bad_activity_id");
            _logger.error(_PROC + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        if (runNumber <= 0) {
        	LocalizedMessage msg = new LocalizedMessage("agent.activity.log.never_ran");
            _logger.error(_PROC + msg.getMessage());
            throw new LocalizedException(msg);
        }        

        List list = new ArrayList(0);     
        CallableStatement stmt = null;
        ResultSet rs = null;
        int errorCode = -9999;
        String errorMessage = null;
        
        try {

            // The inputs take positions 1 and 2, so the cursor, status and message outputs move to
            // 3, 4 and 5.
            String sp_name = "{ call pe_agent.getAgentActivityLogs(?, ?, ?, ?, ?) } ";
                     
            stmt = conn.prepareCall(sp_name);
            
            // activity to use
            stmt.setInt(1, activityId);
            
            // run number to use
            stmt.setInt(2, runNumber);
            
            // result set
            stmt.registerOutParameter(3, OracleTypes.CURSOR);
            
            // output parm - stored proc error code
            stmt.registerOutParameter(4, java.sql.Types.INTEGER);
            stmt.registerOutParameter(5, java.sql.Types.VARCHAR);

            stmt.execute();

            // Get the stored procedure error (if any)
            errorCode = stmt.getInt(4);
            errorMessage = stmt.getString(5);
            
            if (errorCode != 0) {
                _logger.error(_PROC + "Stored Procedure for Activity Log Failed: " + errorMessage);           
                throw new LocalizedSQLException(errorCode);
            }                        
            
            rs = (ResultSet) stmt.getObject(3);

            if (rs != null) {
                // Counts rows from 1 to number the entries, and the fourth cursor column is never
                // read; entry numbers follow cursor order, so the third row returned becomes entry
                // 3.
                int row = 0;
                while (rs.next()) {
                    row++;
                    WmAgentActivityLog logEntry = new WmAgentActivityLog();
                    
                    //activityId
                    logEntry.setActivityId(rs.getInt(1));

                    // runNumber
                    logEntry.setRunNumber(rs.getInt(2));

                    // attempt
                    logEntry.setAttempt(rs.getInt(3));
                    
                    // entryNumber
                    logEntry.setEntryNumber(row);                   
                                        
                    // messageType
                    logEntry.setMessageType(rs.getString(5));
                    
                    // timeStamp
                    logEntry.setTimeStamp(rs.getString(6));
                    
                    // messageText
                    logEntry.setMessageText(rs.getString(7));                    
                                        
                    list.add(logEntry);
                }                         
            }
            
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        // an empty log is reported as an error
        if (list.size() == 0) {
        	// A null cursor also ends up here, since nothing was added to the list; this uses warn
        	// level, while the id checks above log at error level.
        	LocalizedMessage msg = new LocalizedMessage("agent.activity.log.no_data");
            _logger.warn(_PROC + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms   size: " + list.size());
        }
                
        WmAgentActivityLog[] result = new WmAgentActivityLog[list.size()];
        list.toArray(result);
        return result;
    }
        
    
    /**
     * Queues one pe_agent.cancelAgentActivity call per id on a single statement and sends them as
     * one batch; an empty array adds nothing, and a null array raises NullPointerException in the
     * loop, after which the finally block still closes the statement.
     */
    public void  cancelAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "cancelAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;
        
        try {

            String sp_name = "{ call pe_agent.cancelAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);                                                                                          
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);            
                stmt.addBatch();
            }

            // A failing queued call surfaces as a SQLException (BatchUpdateException is a
            // subclass) and is rethrown; whether earlier calls in the batch took effect depends on
            // the driver and on the caller's transaction.
            stmt.executeBatch();
            
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC,e);
        } finally {
            WmSqlUtil.closeStatement(stmt);           
        }
                
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }                
    }
    
    
    /**
     * Same batching pattern as cancelAgentActivities, calling pe_agent.runAgentActivity once per
     * id.
     */
    public void  runAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "runAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;
        
        try {

            String sp_name = "{ call pe_agent.runAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);                                                                                          
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);            
                stmt.addBatch();
            }

            stmt.executeBatch();
            
        } catch (SQLException e) {
        	handleUnexpectedSQLException(_PROC,e);
        } finally {
            WmSqlUtil.closeStatement(stmt);           
        }
                
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }                
    }
    
    
    /**
     * Same batching pattern as cancelAgentActivities, calling pe_agent.enableAgentActivity once
     * per id.
     */
    public void  enableAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "enableAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;
        
        try {

            String sp_name = "{ call pe_agent.enableAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);                                                                                          
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);            
                stmt.addBatch();
            }

            stmt.executeBatch();
            
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC,e);
        } finally {
            WmSqlUtil.closeStatement(stmt);           
        }
                
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }                
    }

    /**
     * Same batching pattern as cancelAgentActivities, calling pe_agent.disableAgentActivity once
     * per id.
     */
    public void  disableAgentActivities(Connection conn, int[] activity_ids )  throws LocalizedSQLException{
        final String _PROC = "disableAgentActivities: ";

        long start = System.currentTimeMillis();

        CallableStatement stmt = null;

        try {
            String sp_name = "{ call pe_agent.disableAgentActivity(?) } ";
            stmt = conn.prepareCall(sp_name);
            for (int i=0; i<activity_ids.length; i++){
                stmt.setInt(1, activity_ids[i]);
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC,e);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
   }
    
    /**
     * The shorter overloads pass null for the filters they omit, and the full version treats null
     * as no constraint.
     */
    public boolean isAgentScheduled(Connection conn, String agentType) throws LocalizedSQLException {
        return isAgentScheduled(conn, agentType, null, null, null);
    }

    public boolean isAgentScheduled(Connection conn, String agentType, String dataSourceName) throws LocalizedSQLException {
        return isAgentScheduled(conn, agentType, dataSourceName, null, null);
    }

    public boolean isAgentScheduled(Connection conn, String agentType, String dataSourceName, 
            String entityName) throws LocalizedSQLException {
        return isAgentScheduled(conn, agentType, dataSourceName, entityName, null);
    }
    
    /**
     * Builds the WHERE clause only from the non-null filters, so fewer arguments match more
     * schedules; returns true as soon as pe_activity_schedule_vw yields any row.
     */
    public boolean isAgentScheduled(Connection conn, String agentType, String dataSourceName, 
            String entityName, String procedureName) throws LocalizedSQLException {
        
        final String _PROC = "isAgentScheduled: ";
        
        // Checked before any work: a null connection or a null or empty agent type raises
        // IllegalArgumentException, not a localized exception.
        if (conn == null  ||  agentType == null  ||  agentType.length() == 0) {
            throw new IllegalArgumentException();
        }
        
        long start = System.currentTimeMillis();
        boolean result = false;
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        // Empty strings are treated like null, so they remove the filter instead of matching empty
        // column values.
        if (dataSourceName != null  &&  dataSourceName.length() == 0) {
            dataSourceName = null; 
        }
        if (entityName != null  &&  entityName.length() == 0) {
            entityName = null; 
        }
        if (procedureName != null  &&  procedureName.length() == 0) {
            procedureName = null; 
        }
        
        try {
            // find a schedule which matches all the given parms.
            // for those parm values which are null, ignore those fields in the join
            // this means you can get at true for things like given just the agentType
            String sql = "SELECT 1 \n" +
                         "  FROM pe_activity_schedule_vw \n" +
                         " WHERE UPPER(agent_type_name) = UPPER(?) \n";
            
            if (dataSourceName != null) {
                sql += "   AND UPPER(datasource_name) = UPPER(?) \n";
            }
            if (entityName != null) {
                sql += "   AND UPPER(entity_name) = UPPER(?) \n";
            }
            // Procedure names are compared exactly, while the other three filters ignore case
            // through UPPER.
            if (procedureName != null) {
                sql += "   AND procedure_name = ? \n";
            }
            
            // Binding repeats the null tests of the clauses above in the same order, so the ?
            // positions line up; with only agentType and entityName, the agent type binds at 1 and
            // the entity at 2.
            int i = 1;
            stmt = conn.prepareStatement(sql);
            stmt.setString(i++, agentType);
            if (dataSourceName != null) {
                stmt.setString(i++, dataSourceName);
            }
            if (entityName != null) {
                stmt.setString(i++, entityName);
            }
            if (procedureName != null) {
                stmt.setString(i++, procedureName);
            }
            
            rs = stmt.executeQuery();
            // Only existence matters; the row's content is never read.
            if (rs.next()) {
                result = true;
            }
        }
        catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
        
        return result;
    }

    /**
     * The query checks only that some row in pe_report_agent_activity has exactly this report
     * name; case is not ignored here.
     */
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
            handleUnexpectedSQLException(proc, e);
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return isScheduled;
    }    
    
    /**
     * For the instance data agent, creates an immediate run and then a recurring one for the
     * entity; if the schedule view already has a row for this agent, data source and entity, it
     * returns without creating anything.
     */
    public void startInstanceAgent(Connection conn, String dataSourceName, String entityName) throws LocalizedException {
        if (conn == null) {
            throw new IllegalArgumentException();
        }
        
        // A null or empty dataSourceName or entityName widens this check, so any instance schedule
        // matching the remaining filters is enough to skip creation.
        if (isAgentScheduled(conn, WmAgentActivityApi._INSTANCE_DATA_AGENT, dataSourceName, entityName)) {
            return;
        }
        
        Object[] args = {};
        // The same localized description is used for both activities.
        LocalizedMessage instanceMsg = new LocalizedMessage("agent.instance", args);
        createImmediateEntityActivity(conn, WmAgentActivityApi._INSTANCE_DATA_AGENT, instanceMsg.getMessage(), dataSourceName, entityName);
        createScheduledEntityActivity(conn, WmAgentActivityApi._INSTANCE_DATA_AGENT, instanceMsg.getMessage(), dataSourceName, entityName);
    }
    
    /**
     * Works like startInstanceAgent for the traffic data agent, but first returns with nothing
     * created in the deployment configuration checked below, and creates the scheduled activity
     * before the immediate one.
     */
    public void startTrafficAgent(Connection conn, WmDataSourceValue dataSource, String entityName) throws LocalizedException {
        if (conn == null || dataSource == null) {
            throw new IllegalArgumentException();
        }
        
        // Deployment-wide switch read from DeploymentProps; when it matches, this method never
        // creates a traffic activity.
        if (DeploymentProps.getInstance().isProductConf("networkassure")) {
            return;
        }
        
        if (isAgentScheduled(conn, WmAgentActivityApi._TRAFFIC_DATA_AGENT, dataSource.getName(), entityName)) {
            return;
        }
        
        Object[] args = {};
        LocalizedMessage trafficMsg = new LocalizedMessage("agent.traffic", args);
        createScheduledEntityActivity(conn, WmAgentActivityApi._TRAFFIC_DATA_AGENT, trafficMsg.getMessage(), dataSource.getName(), entityName);
        createImmediateEntityActivity(conn, WmAgentActivityApi._TRAFFIC_DATA_AGENT, trafficMsg.getMessage(), dataSource.getName(), entityName);
    }

    /**
     * Sets the delay to 0, so every create path except the delayed one sends zero hours.
     */
    private WmActivityRef createActivity(Connection conn, String agentTypeName,
    		String activityDescription, String procedureName, String dataSourceName, 
    		String entityName, Timestamp dataStart, Timestamp dataEnd, boolean createScheduled)
    																	throws LocalizedException {
        
    	return createActivity(conn, agentTypeName,
           		activityDescription, procedureName, dataSourceName, 
           		entityName, dataStart, dataEnd, createScheduled, 0);      
    }
        
    /**
     * Two separate stored-procedure calls: createActivityGroup returns the new group id, then
     * addActivity adds one activity to that group and returns its id through out parameter 10. On
     * SQLException no ids come back, because processSQLException always throws.
     */
    private WmActivityRef createActivity(Connection conn, String agentTypeName,
            String activityDescription, String procedureName, String dataSourceName, 
            String entityName, Timestamp dataStart, Timestamp dataEnd, boolean createScheduled, int delayInHours)
    																	throws LocalizedException {

        final String _PROC = "createActivity: ";

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "starting");
        }

        long start = System.currentTimeMillis();

        CallableStatement s = null;
        int activityGroupId = 0;
        int activityId = 0;
        
        try {
            String sql = "{ ? = call pe_agent.createActivityGroup(?) }";           
            
            s = conn.prepareCall(sql);
            s.registerOutParameter(1, OracleTypes.INTEGER);
            // The flag is inverted: a scheduled activity sends 'N' and an immediate one 'Y'.
            s.setString(2, createScheduled ? "N" : "Y");
            s.execute();
            activityGroupId = s.getInt(1);
            // Closed before s is reassigned, because the finally block closes only the statement s
            // holds last.
            s.close();
            
            sql = "{ call pe_agent.addActivity(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
            
            s = conn.prepareCall(sql);
            s.setInt(1, activityGroupId);
            s.setString(2, agentTypeName);
            s.setString(3, activityDescription);
            s.setString(4, procedureName);
            s.setString(5, dataSourceName);
            s.setString(6, entityName);
            // Null dates are bound with setNull as DATE, giving the procedure an explicit SQL
            // NULL.
            if (dataStart != null) {
                s.setTimestamp(7, dataStart);
            } else {
                s.setNull(7, OracleTypes.DATE);
            }
            if (dataEnd != null) {
                s.setTimestamp(8, dataEnd);
            } else {
                s.setNull(8, OracleTypes.DATE);
            }
            // The delay is always sent; it is 0 on every path except
            // createDelayedDataPeriodActivity.
            s.setInt(9, delayInHours);
            s.registerOutParameter(10, OracleTypes.INTEGER);
            s.execute();
            
            activityId = s.getInt(10);
            
        }
        catch (SQLException e) {
            // Turns entity, data source and agent type lookup failures into specific messages
            // using the names passed in; it covers both calls, so a failure in createActivityGroup
            // is handled the same way.
            processSQLException(_PROC, e, entityName, dataSourceName, agentTypeName);
        }
        finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

        return new WmActivityRef(activityGroupId, activityId);
    }

	/**
	 * Creates an activity with a holdoff variable
	 * @param conn database connection
	 * @param agentTypeName name of the agent type
	 * @param activityDescription description of the activity
	 * @param procedureName procedure
	 * @param dataSourceName data source name
	 * @param entityName entity name
	 * @param dataStart start
	 * @param dataEnd end
	 * @param createScheduled create a schedule?
	 * @param holdoffVariable holdoff
	 * @return activity reference
	 * @throws LocalizedException exception
	 */
    private WmActivityRef createActivity(Connection conn,
										 String agentTypeName,
										 String activityDescription,
										 String procedureName,
										 String dataSourceName,
										 String entityName,
										 Timestamp dataStart,
										 Timestamp dataEnd,
										 boolean createScheduled,
										 String holdoffVariable) throws LocalizedException
    {

        // Same two-call flow as the overload with the delay, except that the second call is
        // addActivityWithHoldoff and no delay is sent.
        final String _PROC = "createActivity: ";

        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");

        long start = System.currentTimeMillis();

        CallableStatement s = null;
        int activityGroupId = 0;
        int activityId = 0;
        
        try
        {
            String sql = "{ ? = call pe_agent.createActivityGroup(?) }";           
            
            s = conn.prepareCall(sql);
            s.registerOutParameter(1, OracleTypes.INTEGER);
            s.setString(2, createScheduled ? "N" : "Y");
            s.execute();
            activityGroupId = s.getInt(1);
            s.close();
            
            sql = "{ call pe_agent.addActivityWithHoldoff(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
            
            s = conn.prepareCall(sql);
            s.setInt(1, activityGroupId);
            s.setString(2, agentTypeName);
            s.setString(3, activityDescription);
            s.setString(4, procedureName);
            s.setString(5, dataSourceName);
            s.setString(6, entityName);
            // The holdoff variable takes position 7, which moves the dates to 8 and 9; the
            // returned id stays at 10.
            s.setString(7, holdoffVariable);
            if (dataStart != null) {
                s.setTimestamp(8, dataStart);
            } else {
                s.setNull(8, OracleTypes.DATE);
            }
            if (dataEnd != null) {
                s.setTimestamp(9, dataEnd);
            } else {
                s.setNull(9, OracleTypes.DATE);
            }
            s.registerOutParameter(10, OracleTypes.INTEGER);
            s.execute();
            
            activityId = s.getInt(10);
            
        }
        catch (SQLException e) {
            processSQLException(_PROC, e, entityName, dataSourceName, agentTypeName);
        }
        finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

        return new WmActivityRef(activityGroupId, activityId);
    }

    
    /**
     * Adds one pe_agent.addReportActivity row per procedure in a single batch, all tied to
     * activityId. Elements of procedures must be ReportAgentProcedure or the cast throws
     * ClassCastException; an empty list adds no rows.
     */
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
            
            for ( int i=0; i<procedures.size(); i++ ){
            	ReportAgentProcedure rProc = (ReportAgentProcedure)procedures.get(i);
                      
	            // Every parameter is set again for each row, because JDBC parameter values stay
	            // set between addBatch calls until they are overwritten.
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
            // Reports use the fixed agent type REPORT with no entity or data source, so the entity
            // and data source messages would carry null names.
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

    /**
     * Looks up the agent type's configured period and schedules it with a random first run; a
     * failed lookup propagates from WmAgentTypeApi.
     */
    private void createSchedule(Connection conn, int activityGroupId, String agentTypeName) throws LocalizedException {
        WmAgentType agentType = _agentTypeApi.getAgentType(conn, agentTypeName);
        createSchedule(conn, activityGroupId, agentType.getSchedulePeriodMinutes(), null);
    }

    /**
     * @param startTime first run time; if null, a random minute within the next period is used
     */
    private void createSchedule(Connection conn, int activityGroupId, int periodMin, Calendar startTime) throws LocalizedException {
        final String _PROC = "createSchedule: ";

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "starting");
        }

        long start = System.currentTimeMillis();

        // 1440 minutes per day, 60 minutes per hour
        String function = "schedule_minutes";
        // Picks the coarsest unit that divides the period evenly. Days are tested first because
        // every multiple of 1440 is also a multiple of 60: 2880 gives schedule_daily with 2, 120
        // gives schedule_hourly with 2, and 90 stays schedule_minutes with 90.
        int frequency = periodMin;
        if (periodMin % 1440 == 0) {
            function = "schedule_daily";
            frequency = periodMin / 1440;
        }
        else if (periodMin % 60 == 0) {
            function = "schedule_hourly";
            frequency = periodMin / 60;
        }

        // With no start time, the first run is now truncated to the minute plus 1 to periodMin
        // minutes; a period of 60 at 10:15:42 gives a time from 10:16 to 11:15. periodMin must be
        // positive here, since Random.nextInt throws IllegalArgumentException for 0 or less.
        if (startTime == null){
        	startTime = WmTimeUtil.trunc(Calendar.getInstance(), Calendar.MINUTE);
            Random random = new Random();
            startTime.add(Calendar.MINUTE, (random.nextInt(periodMin)+1));  // never schedule at zero minutes
        }
        // A Calendar from the caller is only read, never modified; only the locally created one is
        // shifted above.
        Timestamp tstamp = new Timestamp(startTime.getTimeInMillis());
        
        CallableStatement s = null;
        try
        {
            // The procedure name comes from the three fixed choices above, and each takes the
            // group id, first run and frequency in that order.
            String sql = "{ call pe_agent." + function + "(?, ?, ?) }";  

            s = conn.prepareCall(sql);
            s.setInt(1, activityGroupId);
            s.setTimestamp(2, tstamp);
            s.setInt(3, frequency);
            s.execute();
        }
        catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        }
        finally {
            WmSqlUtil.closeStatement(s);
        }
        
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    
    /**
     * Always throws, although declared void; callers therefore still initialize their results, and
     * no code after a call to it in a catch block runs. The caught SQLException is logged with its
     * stack trace and wrapped.
     */
    private void handleUnexpectedSQLException(String proc, SQLException e) throws LocalizedSQLException {
    	_logger.error(proc + "SQL Exception: " + e.getMessage(), e);
    	
    	throw new LocalizedSQLException(e);
    } 
    
    
    private void processSQLException(String proc, SQLException e, String entityName, 
                    String dataSourceName, String agentTypeName) throws LocalizedException {        
                                                
        // Only these three codes get specific messages, each filled with the matching name
        // argument; any other code goes to handleUnexpectedSQLException, which throws, so this
        // method never returns normally.
        switch(e.getErrorCode()) {
        case _entityNotFound:
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.not_found", entityName);
            _logger.error(proc + msg.getMessage());
            throw new LocalizedException(msg);
            
        case _dataSourceNotFound:
            // msg was declared in the first case and is reused here, which Java allows because all
            // case blocks share one scope.
            msg = new LocalizedMessage("datasource.value.not_found", dataSourceName);
            _logger.error(proc + msg.getMessage());
            throw new LocalizedException(msg);
            
        case _agentTypeNotFound:
            msg = new LocalizedMessage(
                    "datasource.agent.type.not_found", agentTypeName);
            _logger.error(proc + msg.getMessage());
            throw new LocalizedException(msg);
            
        default:
            handleUnexpectedSQLException(proc, e);
            break;
        }     
    }

}
