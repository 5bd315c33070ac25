package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Timestamp;

/**
 * Abstract superclass for scheduler composite classes. 
 */
public abstract 
class WmTrafficAgentSchedulerBase 
{
    
    /**
     * Three hours, in seconds.
     */
    protected static final long DEFAULT_EVENT_GAP = 3 * 60 * 60;
    
    private WmTrafficAgentDAOFactory _factory;
    private AgentEnv _env;
    
    /**
     * Constructor
     * @param factory The DAO factory
     */
    public WmTrafficAgentSchedulerBase(WmTrafficAgentDAOFactory factory)
    {
        _factory = factory;
        _env = _factory.getEnv();
    }

    
    protected AgentEnv getAgentEnv() 
    {
        return _env;
    }
    
    protected WmTrafficAgentDAOFactory getFactory()
    {
        return _factory;
    }
    
    /**
     * Extract the event periodicity (in seconds) from a data load event.
     * @param event The data load event object
     * @return The event periodicity (in seconds)
     * @throws LocalizedException
     */
    protected long getEventPeriodicity(WmDataLoadEvent event)
    throws LocalizedException
    {
        AgentEnv env = getAgentEnv();
        String ft = event.getFileType();     
        WmTrafficAgentLocalDAO ldao = _factory.getLocalDAO(); 
        WmFileType type =
            (WmFileType) ldao.getDatasourceFileTypes().get(ft);
        
        long freq = 0;
        
        if (type != null) 
        {
            freq = type.getFrequency().getSeconds();
            if (freq > 0) {
                return freq;
            } 
            
            env.error(new StringBuffer()
                    .append("getEventPeriodicity: could not determine frequency for file type ")
                    .append(ft)
                    .toString());
        } else
        {
            env.error(new StringBuffer().append(
            "getEventPeriodicity: could not find file type ").append(ft)
            .toString());
        }
        
        
        // Note: no file type, or the 
        // file type doesn't have a frequency defined.
        throw new LocalizedException("agent.traffic.no_file_mappings");
    }
    
    /**
     * Check the validity of a requested interval for scheduling.
     * @param interval The scheduling interval
     */
    protected void checkSchedulingInterval(Timestamp[] interval) 
    {
        
        AgentEnv env = getAgentEnv();
        
        if (interval == null || interval.length != 2
                || interval[0] == null || interval[1] == null)
        {
            throw new IllegalArgumentException(new StringBuffer()
                .append(env.getTagLine())
                .append(" - scheduleAgent: invalid interval")
                .toString());
        }
    }
    
    /**
     * Check that the start of a requested scheduling interval lies before its end.
     * 
     * @param interval The scheduling interval
     */
    protected void checkForwardDateOrdering(Timestamp[] interval)
    {
        
        AgentEnv env = getAgentEnv();
        
        int x = interval[0].compareTo(interval[1]);
        if (x >= 0) 
        {
            throw new IllegalArgumentException(new StringBuffer()
                .append(env.getTagLine())
                .append(" - scheduleAgent: interval (")
                .append(interval[0])
                .append(", ")
                .append(interval[1])
                .append(" is invalid - dates are out of order")
                .toString());
        }
    }
}
