/*
 * Reads and records data load events. The last event the agent checked is kept in the local
 * repository per data source and entity, and the latest or newer events are read from the data
 * warehouse. Each method surrounds its SQL with the environment's start and end query measurement
 * inside try/finally, so the measurement is closed even when the SQL throws. Local measurement is
 * used for repository work and remote measurement for warehouse work. Connections, the environment
 * and the retention point all come from the factory. Every query feeds the shared static result
 * processor, which maps five positional columns into WmDataLoadEvent objects.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;

/**
 * Traffic agent DAO concrete implementation dealing with the data load events
 */
public class WmTrafficAgentDataLoadEventDAOImpl implements WmTrafficAgentDataLoadEventDAO
{
    /******************************************************************************************************************
     *                                                                                                                *
     *                                                 MEMBERS                                                        *
     *                                                                                                                *
     ******************************************************************************************************************/
    
    /**
     * Reference to the DAO factory
     * <p><strong>Mutability:</strong>
     *     The value of this reference <em>SHOULD NOT</em> be changed.
     * </p>
     */
    private WmTrafficAgentDAOFactory _factory = null;

    
    
    
    /******************************************************************************************************************
     *                                                                                                                *
     *                                                CONSTRUCTION                                                    *
     *                                                                                                                *
     ******************************************************************************************************************/
    public WmTrafficAgentDataLoadEventDAOImpl(WmTrafficAgentDAOFactory factory)
    {
        super();
        
        // The factory is stored without a null check, and every method dereferences it through
        // getAgentEnv or the connection getters.
        _factory = factory;
    }
    
    
    
    
    
    /**
     * Gets the information about the last data load event seen by the agent
     * @return - information
     * @throws LocalizedException - in case of error accessing the repository
     */
    public WmDataLoadEvent getLastCheckedDataLoadEvent() throws LocalizedException
    {
        AgentEnv env = getAgentEnv();
        // The measurement starts before the try, so the finally block always has a started
        // measurement to end.
        env.startLocalQueryMeasurement();
        
        try
        {
            // The data source name must match exactly, while the entity name is compared
            // case-insensitively. The fifth column is a literal NULL, so the shared processor
            // leaves the event's sysdate null for this query.
            String query =
                "SELECT dl.event_id, dl.event_time,\n" +
                "       dl.data_tstamp, dl.file_type, NULL\n" +
                "  FROM pe_remote_data_load_event dl,\n" +
                "       pe_datasource ds,\n" + 
                "       pe_entity e\n" +  
                " WHERE dl.datasource_id = ds.datasource_id\n" +
                "   AND dl.entity_id = e.entity_id\n" +
                "   AND ds.datasource_name = @datasource_name\n" +
                "   AND UPPER(e.entity_name) = UPPER(@entity_name)";
            
            WmSqlQuery sq = new WmSqlQuery(query, env.getWmCancelable());
            sq.bind("datasource_name", env.getActivityDetails().getDataSourceName());
            sq.bind("entity_name", env.getActivityDetails().getEntityName());
            
            // The processor always returns a list. If several rows match, only the first is
            // returned.
            List l = (List)sq.execute(_factory.getLocalConnection(), _rp);
            if ( l.isEmpty() )
            {
                return null;
            }
            else
            {
                return (WmDataLoadEvent)l.get(0);
            }
        }
        finally
        {
            env.endLocalQueryMeasurement();
        }
    }
    
    
    
    
    /**
     * Sets the last checked data load event 
     * @param event - event instance
     * @throws LocalizedException - in case of error accessing the repository
     */
    public void setLastCheckedDataLoadEvent(WmDataLoadEvent event) throws LocalizedException
    {
        AgentEnv env = getAgentEnv();
        env.startLocalQueryMeasurement();
        
        try
        {
            // The stored procedure records the event against the data source and entity taken from
            // the activity details.
            String callString =
                "{ call pe_avail.set_last_remote_event(\n" +
                "@datasource_name, @entity_name, @event_id, @event_time, @data_tstamp, @file_type) }";
            
            WmSqlCall sc = new WmSqlCall(callString, env.getWmCancelable());
            
            sc.bind("datasource_name", env.getActivityDetails().getDataSourceName());
            sc.bind("entity_name", env.getActivityDetails().getEntityName());
            // event must not be null, because its getters are called without a check.
            sc.bind("event_id", event.getEventId());
            sc.bind("event_time", event.getEventTime());
            sc.bind("data_tstamp", event.getDataTstamp());
            String fileType = event.getFileType();
            if ( fileType == null )
            {
                // A null file type is bound as an explicit VARCHAR NULL instead of being passed to
                // bind.
                sc.bindNull("file_type", Types.VARCHAR);
            }
            else
            {
                sc.bind("file_type", fileType);
            }
            
            // Nothing is committed here. The write becomes permanent through the factory's commit,
            // which commits the local connection.
            sc.execute(_factory.getLocalConnection());
        }
        finally
        {
            env.endLocalQueryMeasurement();
        }
    }
    
    
    
    
    
    /**
     * Gets the latest data load event from the DW
     * @return - latest data load event, or null if none
     * @throws LocalizedException - in case of error accessing the DW
     * @throws IllegalArgumentException - if fileType list is null or empty
     */
    public WmDataLoadEvent getLatestDataLoadEvent(List fileTypes) throws LocalizedException
    {
        AgentEnv env = getAgentEnv();
        // The arguments are validated before the measurement starts, so a rejected call never
        // leaves a measurement open.
        if ( fileTypes == null || fileTypes.size()==0 )
        {
            throw new IllegalArgumentException("WmTRafficAgentDataLoadEventDAO: null or empty file types");
        }
        
        env.startRemoteQueryMeasurement();
        
        try
        {
            // file type names are written into the IN clause as quoted literals
            WmSqlUtil.FieldValueFinder fvf = new WmSqlUtil.FieldValueFinder() {
                // Each WmFileType is turned into its name wrapped in single quotes, so the IN
                // clause compares literal strings. A null element yields null.
                public Object getFieldValue(Object object) {
                    return object==null?null:"'"+((WmFileType)object).getName()+"'";
                }
            };
            // The same clause is embedded in both subqueries. Each subquery declares its own alias
            // fc, which the clause refers to.
            String inClause = WmSqlUtil.generateINClause(fileTypes, "fc.file_type",fvf);
            // The query first finds the newest data_tstamp among events of the given types. It
            // then takes the highest event_id among events of those types at or after that
            // timestamp, and returns that one event with its file type. For example, with events
            // 10 (A, t=5), 11 (B, t=7) and 12 (A, t=7), events 11 and 12 qualify and 12 is
            // returned. The fifth column is the warehouse's current time.
            String query =
                "SELECT dl.event_id, dl.event_time, dl.data_tstamp,\n" +
                "       f.file_type, sysdate\n" +
                "  FROM en_event_data_load_v dl,\n" +
                "       wm_file_control f\n" +
                " WHERE dl.file_type_id = f.file_type_id\n" +
                "   AND dl.event_id = (SELECT max(e1.event_id)\n" +
                "                        FROM en_event_data_load_v e1,\n" +
                "                             wm_file_control fc\n" +
                "                       WHERE e1.file_type_id = fc.file_type_id\n" +
                "                         AND" + inClause + "\n" +
                "                         AND e1.data_tstamp >= (\n" +
                "                             SELECT max(e2.data_tstamp)\n" +
                "                               FROM en_event_data_load_v e2,\n" +
                "                                    wm_file_control fc\n" +
                "                              WHERE e2.file_type_id = fc.file_type_id\n" +
                "                                AND" + inClause + "))";
            
            WmSqlQuery sq = new WmSqlQuery(query, env.getWmCancelable());
            List l = (List)sq.execute(_factory.getRemoteConnection(), _rp);
            // An empty result, meaning no events exist for these file types, gives null rather
            // than an exception.
            if ( l.isEmpty() )
            {
                return null;
            }
            else
            {
                return (WmDataLoadEvent)l.get(0);
            }
        }
        finally
        {
            env.endRemoteQueryMeasurement();
        }
    }

    
    
    
    
    /**
     * Gets the data load events from the DW according to a condition on
     * the event_id (event_id > eventId)
     * @param eventId - the event id to check
     * @return - list of data load events matching the given condition
     * @throws LocalizedException - in case of error accessing the DW
     * @throws IllegalArgumentException - if fileType list is null or empty
     */
    public List getDataLoadEvents(int eventId, List fileTypes) throws LocalizedException
    {
        AgentEnv env = getAgentEnv();
        if ( fileTypes == null || fileTypes.size()==0 )
        {
            throw new IllegalArgumentException("WmTrafficAgentDataLoadEventDAO: null or empty file types");
        }
        
        env.startRemoteQueryMeasurement();
        
        try
        {
            // The retention point is read inside the try, so its query time also counts toward the
            // remote measurement.
            Timestamp retentionPoint = _factory.getDtScopeDAO().getRetentionPoint();
            
            // file type names are written into the IN clause as quoted literals
            WmSqlUtil.FieldValueFinder fvf = new WmSqlUtil.FieldValueFinder() {
                public Object getFieldValue(Object object) {
                    return object==null?null:"'"+((WmFileType)object).getName()+"'";
                }
            };
            // Here the clause refers to alias f, the single file control table in this query.
            String inClause = WmSqlUtil.generateINClause(fileTypes, "f.file_type",fvf);
            
            // Only events after eventId whose data is newer than the retention point are returned,
            // oldest data first. For example, eventId 12 returns events 13, 14 and so on, sorted
            // by data_tstamp rather than by id.
            String query =
                "SELECT dl.event_id, dl.event_time, dl.data_tstamp,\n" +
                "       f.file_type, sysdate\n" +
                "  FROM en_event_data_load_v dl,\n" +
                "       wm_file_control f\n" +
                " WHERE dl.event_id > @event_id\n" +
                "   AND dl.data_tstamp > @retention_point\n" +
                "   AND dl.file_type_id = f.file_type_id\n" + 
                "   AND " + inClause + "\n" +
                " ORDER BY dl.data_tstamp ASC";
            
            WmSqlQuery sq = new WmSqlQuery(query, env.getWmCancelable());
            sq.bind("event_id", eventId);
            sq.bind("retention_point", retentionPoint);
            // The result is never null, because the processor always returns a list, which is
            // empty when nothing matches.
            return (List)sq.execute(_factory.getRemoteConnection(), _rp);
        }
        finally
        {
            env.endRemoteQueryMeasurement();
        }
    }
    
    
    

    /******************************************************************************************************************
     *                                                                                                                *
     *                                                   HELPER                                                       *
     *                                                                                                                *
     ******************************************************************************************************************/
    
    /**
     * Gets the agent environment
     * @return - environment
     */
    private AgentEnv getAgentEnv()
    {
        return _factory.getEnv();
    }
    
    
    /******************************************************************************************************************
     *                                                                                                                *
     *                                             RESULT PROCESSOR                                                   *
     *                                                                                                                *
     ******************************************************************************************************************/
    
    /**
     * Result processor for winding up the result set into a list of WmDataLoadEvent instances
     */
    private static final WmSqlResultProcessor _rp = new WmSqlResultProcessor() {
        // A single shared instance is used, which works because it keeps no state and builds a new
        // list on each call.
        public Object processResult(ResultSet rs) throws SQLException
        {
            LinkedList list = new LinkedList();
            
            while ( rs.next() )
            {
                WmDataLoadEvent event = new WmDataLoadEvent();
                // Columns are read by position, so every query using this processor must select
                // event id, event time, data timestamp, file type and a fifth timestamp, in that
                // order.
                event.setEventId(rs.getInt(1));
                event.setEventTime(rs.getTimestamp(2));
                event.setDataTstamp(rs.getTimestamp(3));
                event.setFileType(rs.getString(4));
                // The fifth column holds the warehouse time for remote queries and is null for the
                // local query.
                event.setSysdate(rs.getTimestamp(5));
                
                list.add(event);
            }
            
            return list;
        }
    };
    
}
