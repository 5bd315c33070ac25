package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * This class contains setting information for an agent
 * 
 */
public class WmAgentDataSource implements Serializable
{

    private static final long serialVersionUID = -8657767056960438901L;

    private String _agentName;

    private String _dataSourceName;

    private int _maxAgentCount;

    /**
     * Blackout bounds are seconds within a day, 0 to 86399, as validate enforces; for example 7200
     * to 10800 covers 02:00 to 03:00.
     */
    private int _blackOut1Start;

    private int _blackOut1End;

    private int _blackOut2Start;

    private int _blackOut2End;

    private boolean _active;

    /**
     * Constructor
     */
    public WmAgentDataSource()
    {
    }

    /*
     * Setters & Getters
     */

    /**
     * Sets agent name
     * 
     * @param agentName
     */
    public void setAgentName(String agentName)
    {
        _agentName = agentName;
    }

    /**
     * @return agent name
     */
    public String getAgentName()
    {
        return _agentName;
    }

    /**
     * Sets data source name
     * 
     * @param dataSourceName
     */
    public void setDataSourceName(String dataSourceName)
    {
        _dataSourceName = dataSourceName;
    }

    /**
     * @return data source name
     */
    public String getDataSourceName()
    {
        return _dataSourceName;
    }

    /**
     * Sets maximum agent count
     * 
     * @param maxAgentCount
     */
    public void setMaxAgentCount(int maxAgentCount)
    {
        _maxAgentCount = maxAgentCount;
    }

    /**
     * @return maximum agent count
     */
    public int getMaxAgentCount()
    {
        return _maxAgentCount;
    }

    /**
     * Sets start time for black out 1
     * 
     * @param time
     */
    public void setBlackOut1Start(int time)
    {
        _blackOut1Start = time;
    }

    /**
     * @return start time for black out 1
     */
    public int getBlackOut1Start()
    {
        return _blackOut1Start;
    }

    /**
     * Sets end time for black out 1
     * 
     * @param time
     */
    public void setBlackOut1End(int time)
    {
        _blackOut1End = time;
    }

    /**
     * @return end time for black out 1
     */
    public int getBlackOut1End()
    {
        return _blackOut1End;
    }

    /**
     * Sets start time for black out 2
     * 
     * @param time
     */
    public void setBlackOut2Start(int time)
    {
        _blackOut2Start = time;
    }

    /**
     * @return start time for black out 2
     */
    public int getBlackOut2Start()
    {
        return _blackOut2Start;
    }

    /**
     * Sets end time for black out 2
     * 
     * @param time
     */
    public void setBlackOut2End(int time)
    {
        _blackOut2End = time;
    }

    /**
     * @return end time for black out 2
     */
    public int getBlackOut2End()
    {
        return _blackOut2End;
    }

    /**
     * Sets active status
     * 
     * @param active
     */
    public void setActive(boolean active)
    {
        _active = active;
    }

    /**
     * @return active status
     */
    public boolean isActive()
    {
        return _active;
    }

    /**
     * Used to get human readable string of this object.
     * 
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return super.toString()
                + ",AgentName=" + ((_agentName == null) ? "null" : _agentName)
                + ",DatasourceName=" + ((_dataSourceName == null) ? "null" : _dataSourceName)
                + ",MaxAgentCount=" + _maxAgentCount
                + ",BlackOut1Start=" + _blackOut1Start
                + ",BlackOut1End=" + _blackOut1End
                + ",BlackOut2Start=" + _blackOut2Start
                + ",BlackOut2End=" + _blackOut2End
                + ",Active=" + _active;
    }

    /**
     * Validates the settings
     * 
     * @throws LocalizedException
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage msg = validate();

        if (msg != null)
        {
            throw new LocalizedException(msg);
        }
    }

    /**
     * 
     * @return LocalizedMessage
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage msg = null;

        // Checks run in a fixed order and only the first failure is reported, so a missing agent
        // name hides every later error.
        if (_agentName == null || _agentName.length() == 0)
        {
            msg = new LocalizedMessage("datasource.agent.type.null_name");
        }
        else if (_dataSourceName == null || _dataSourceName.length() == 0)
        {
            msg = new LocalizedMessage("datasource.value.null_name");
        }
        else if (_maxAgentCount < 1)
        {
            msg = new LocalizedMessage("datasource.agent.illegal_poolsize");
        }
        else if (_blackOut1Start < 0 || _blackOut1Start > 86399)
        {
            msg = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_start");
        }
        else if (_blackOut1End < _blackOut1Start || _blackOut1End > 86399)
        {
            msg = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_end");
        }
        else if (_blackOut2Start < 0 || _blackOut2Start > 86399)
        {
            // The second blackout reuses the same message keys as the first, so the message alone
            // does not say which window failed.
            msg = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_start");
        }
        else if (_blackOut2End < _blackOut2Start || _blackOut2End > 86399)
        {
            msg = new LocalizedMessage("datasource.agent.datasource.illegal_blackout_end");
        }

        return msg;

    }

    /**
     * @return whether the agent name is the traffic agent
     */
    public boolean isTrafficAgent()
    {
        // Compared without case against the agent name; a null name gives false rather than
        // throwing.
        return "TRAFFIC".equalsIgnoreCase(getAgentName());
    }

    /**
     * @return whether the agent name is the instance agent
     */
    public boolean isInstanceAgent()
    {
        // Same null-tolerant, case-blind comparison as isTrafficAgent.
        return "INSTANCE".equalsIgnoreCase(getAgentName());
    }

}
