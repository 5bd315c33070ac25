/*
 * Creates, runs and looks up TRAFFIC agent activities through the factory's local connection and
 * the current agent environment. The three schedule methods take a data interval, add the data
 * source and entity names from the environment's activity details, and pass them to one shared
 * WmAgentActivityApi through two private helpers. Each then logs a localized info message.
 * getFailedAgentActivities runs a SQL query bound to the same data source and entity, and the
 * static result processor turns each row into a WmAgentActivity.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.WmAgentActivity;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class WmTrafficAgentActivityDAOImpl 
    implements WmTrafficAgentActivityDAO
{
    /**
     * Supplies the agent environment and local connection. Every method reads them through it at
     * call time, so nothing environment-specific is cached in this object.
     */
    private WmTrafficAgentDAOFactory _factory;

    public WmTrafficAgentActivityDAOImpl(WmTrafficAgentDAOFactory factory)
    {
        _factory = factory;
    }
    
    /**
     * Fetches the environment from the factory on each call, so it always reflects the factory's
     * current environment.
     */
    protected AgentEnv getAgentEnv()
    {
        return _factory.getEnv();
    }

    /**
     * cached shared API instance
     */
    private static final WmAgentActivityApi _cachedActivityApi = new WmAgentActivityApi();
    
    /**
     * Creates a delayed activity named with the localized latest-load text, then logs the interval
     * and delay. The log line follows creation, so a failure while scheduling leaves nothing
     * logged. delayMinutes is passed through as is; the backward scheduler computes it by rounding
     * seconds up to whole minutes.
     */
    public void scheduleDelayedForwardRun(Timestamp dataStart,
                                          Timestamp dataEnd,
                                          int delayMinutes)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        scheduleDelayedAgent(dataStart, dataEnd,
                             WmStringUtil.getLocalizedMessage("agent.traffic.msg.latest_load"),
                             delayMinutes);
        
        String logMessage = WmStringUtil.getLocalizedMessage("agent.traffic.msg.schedule_delayed_forward",
                                                             dataStart,
                                                             dataEnd,
                                                             new Integer(delayMinutes));
        agentEnv.info(logMessage);
    }
    
    /**
     * Uses the same latest-load activity name as the delayed variant, so a forward run is named
     * the same whether it is delayed or not.
     */
    public void scheduleForwardRun(Timestamp dataStart,
                                          Timestamp dataEnd)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        scheduleImmediateAgent(dataStart, dataEnd,
                                WmStringUtil.getLocalizedMessage("agent.traffic.msg.latest_load"));
        String logMessage = WmStringUtil.getLocalizedMessage("agent.traffic.msg.schedule_forward",
                                                             dataStart,
                                                             dataEnd);
        agentEnv.info(logMessage);
    }
    
    /**
     * Start and end are passed on in the order given. The backward scheduler passes the later time
     * first (for example the data tstamp, then the earlier back stamp), so the stored interval
     * runs back in time.
     */
    public void scheduleBackwardRun(Timestamp dataStart,
                                           Timestamp dataEnd)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        scheduleImmediateAgent(dataStart, dataEnd,
                                WmStringUtil.getLocalizedMessage("agent.traffic.msg.back_load"));
        String logMessage = WmStringUtil.getLocalizedMessage("agent.traffic.msg.schedule_backward",
                                                             dataStart,
                                                             dataEnd);
        agentEnv.info(logMessage);
    }
    
    /**
     * Runs an already existing activity by id instead of creating one. Only the id reaches the
     * API; the data source and entity names are used only in the log message.
     */
    public void scheduleNewActivityRun(WmAgentActivity newActivity)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();

        int activityId = newActivity.getActivityId();
        getActivityApi().runAgentActivities(_factory.getLocalConnection(), 
                                            new int[] { activityId });
        
        String logMessage = WmStringUtil.getLocalizedMessage("agent.traffic.msg.schedule_new_activity_run",
                                                             Integer.toString(activityId),
                                                             newActivity.getDatasourceName(),
                                                             newActivity.getEntityName());
        agentEnv.info(logMessage);
    }
    
    /**
     * Returns WmAgentActivity rows for FAILED or CANCELED TRAFFIC activities of the environment's
     * data source and entity, with the entity compared case-insensitively. The current run attempt
     * must have ended at least maxHours ago and be within max_retry_count + 1. SYSDATE minus
     * max_hours/24 counts in days, so maxHours 6 subtracts 0.25 day, which is six hours.
     */
    public List getFailedAgentActivities(int maxHours)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        agentEnv.checkCancellation();
        // Measurement starts just before the try, so the finally ends each started measurement
        // exactly once, including when the query throws.
        agentEnv.startLocalQueryMeasurement();
        try
        {
            WmSqlQuery q = new WmSqlQuery("SELECT a.activity_id,\n" +
                "       ds.datasource_name,\n" +
                "       e.entity_name\n" +
                "  FROM pe_activity a,\n" +
                "       pe_datasource ds,\n" +
                "       pe_entity e,\n" +
                "       pe_agent_types t\n" +
                " WHERE a.datasource_id = ds.datasource_id\n" +
                "   AND a.entity_id = e.entity_id\n" +
                "   AND a.state IN ('FAILED', 'CANCELED')\n" +
                "   AND a.agent_type_id = t.agent_type_id\n" +
                "   AND t.agent_type_name = 'TRAFFIC'\n" +
                "   AND ds.datasource_name = @datasource_name\n" +
                "   AND UPPER(e.entity_name) = UPPER(@entity_name)\n" +
                "   AND EXISTS (SELECT r.activity_id\n" +
                "                 FROM pe_activity_run r\n" +
                "                WHERE r.activity_id = a.activity_id\n" +
                "                  AND r.run_number = a.current_run\n" +
                "                  AND r.attempt = a.current_attempt\n" +
                "                  AND r.attempt <= t.max_retry_count + 1\n" +
                "                  AND r.end_time <= (SYSDATE - @max_hours/24))",
                                                agentEnv.getWmCancelable());
            // The bind names match the @ placeholders in the SQL. Data source and entity come from
            // the environment, not from a parameter.
            q.bind("datasource_name", agentEnv.getActivityDetails().getDataSourceName());
            q.bind("entity_name", agentEnv.getActivityDetails().getEntityName());
            q.bind("max_hours", maxHours);
            // The cast is needed because the result processor returns Object, and _rp always
            // builds an ArrayList.
            return (List)q.execute(_factory.getLocalConnection(), _rp);
        }
        finally
        {
            agentEnv.endLocalQueryMeasurement();
        }
    }

    /**
     * Works the same way as scheduleImmediateAgent but adds the delay. The agent type is fixed to
     * "TRAFFIC", which matches the agent_type_name filter in the failed-activity query.
     */
    private void scheduleDelayedAgent(Timestamp dataStart,
                                      Timestamp dataEnd,
                                      String activityName,
                                      int delayMinutes)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        agentEnv.startLocalQueryMeasurement();
        try
        {
            WmAgentActivityApi activityApi = getActivityApi();
            String dataSource = agentEnv.getActivityDetails().getDataSourceName();
            String entityName = agentEnv.getActivityDetails().getEntityName();
            activityApi.createDelayedDataPeriodActivity(_factory.getLocalConnection(),
                                                        "TRAFFIC",
                                                        activityName,
                                                        dataSource,
                                                        entityName,
                                                        dataStart,
                                                        dataEnd,
                                                        delayMinutes);
        }
        finally
        {
            agentEnv.endLocalQueryMeasurement();
        }
    }

    /**
     * Every instance of this class shares the single API object created when the class loads.
     */
    private WmAgentActivityApi getActivityApi()
    {
        return _cachedActivityApi;
    }
    
    private void scheduleImmediateAgent(Timestamp dataStart,
                                        Timestamp dataEnd,
                                        String activityName)
        throws LocalizedException
    {
        AgentEnv agentEnv = this.getAgentEnv();
        agentEnv.startLocalQueryMeasurement();
        try
        {
            WmAgentActivityApi activityApi = getActivityApi();
            String dataSource = agentEnv.getActivityDetails().getDataSourceName();
            String entityName = agentEnv.getActivityDetails().getEntityName();

            activityApi.createImmediateDataPeriodActivity(_factory.getLocalConnection(),
                                                          "TRAFFIC",
                                                          activityName,
                                                          dataSource,
                                                          entityName,
                                                          dataStart,
                                                          dataEnd);
            
        }
        finally
        {
            agentEnv.endLocalQueryMeasurement();
        }
    }

    /**
     * result processor that builds a list of WmAgentActivity instances
     */
    private static final WmSqlResultProcessor _rp = new WmSqlResultProcessor()
    {
        // Reads columns by position, where 1, 2 and 3 follow the SELECT order activity_id,
        // datasource_name, entity_name. Reordering the SELECT requires changing these indices. An
        // empty result gives an empty list, never null.
        public Object processResult(ResultSet rs)
            throws SQLException
        {
            List activities = new ArrayList();
            while (rs.next())
            {
                WmAgentActivity atvDetails = new WmAgentActivity();
                atvDetails.setActivityId(rs.getInt(1));
                atvDetails.setDatasourceName(rs.getString(2));
                atvDetails.setEntityName(rs.getString(3));
                activities.add(atvDetails);
            }
            return activities;
        }
    };
}
