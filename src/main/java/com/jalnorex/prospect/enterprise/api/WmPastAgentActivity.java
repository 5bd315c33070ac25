/*
 * Holds one past agent activity record as a serializable bean: an id, run and attempt counters,
 * two query durations in milliseconds, start and end times, state and a final message, plus labels
 * for the agent type, data source, entity and monitor. Every field starts at its Java default (0
 * or null) from the empty constructor and changes only through its setter; nothing is validated or
 * derived, so callers must supply consistent values.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmPastAgentActivity
	implements Serializable
{
	private int      _activityId;
	private int      _runNumber;
	private int      _attempt;
	/**
	 * Durations are ints, so nothing above Integer.MAX_VALUE milliseconds (about 24.8 days) can be
	 * held without overflowing at the caller.
	 */
	private int      _remoteQueryTimeMillis;
	private int      _localQueryTimeMillis;
	/**
	 * Times are kept as strings exactly as set; no format is parsed or checked, so any ordering or
	 * comparison of them is left to the caller.
	 */
	private String   _startTime;
	private String   _endTime;
	private String   _state;
	private String   _finalMessage;
	
	/**
	 * The fields from here on name what ran, while those above describe how the run went.
	 */
	private String   _agentType;
	private String   _dataSource;
	private String   _entity;
	private String   _monitorLabel;
	
	public WmPastAgentActivity()
	{
	}
	
	public int getActivityId()
	{
		return _activityId;
	}
	public void setActivityId(int newActivityId)
	{
		_activityId = newActivityId;
	}
	public int getRunNumber()
	{
		return _runNumber;
	}
	public void setRunNumber(int newRunNumber)
	{
		_runNumber = newRunNumber;
	}
	public int getAttempt()
	{
		return _attempt;
	}
	public void setAttempt(int newAttempt)
	{
		_attempt = newAttempt;
	}
	public int getRemoteQueryTimeMillis()
	{
		return _remoteQueryTimeMillis;
	}
	public void setRemoteQueryTimeMillis(int newRemoteQueryTimeMillis)
	{
		_remoteQueryTimeMillis = newRemoteQueryTimeMillis;
	}
	public int getLocalQueryTimeMillis()
	{
		return _localQueryTimeMillis;
	}
	public void setLocalQueryTimeMillis(int newLocalQueryTimeMillis)
	{
		_localQueryTimeMillis = newLocalQueryTimeMillis;
	}
	public String getStartTime()
	{
		return _startTime;
	}
	public void setStartTime(String newStartTime)
	{
		_startTime = newStartTime;
	}
	public String getEndTime()
	{
		return _endTime;
	}
	public void setEndTime(String newEndTime)
	{
		_endTime = newEndTime;
	}
	public String getState()
	{
		return _state;
	}
	public void setState(String newState)
	{
		_state = newState;
	}
	public String getFinalMessage()
	{
		return _finalMessage;
	}
	public void setFinalMessage(String newFinalMessage)
	{
		_finalMessage = newFinalMessage;
	}
	public String getAgentType()
	{
		return _agentType;
	}
	public void setAgentType(String newAgentType)
	{
		_agentType = newAgentType;
	}
	public String getDataSource()
	{
		return _dataSource;
	}
	public void setDataSource(String newDataSource)
	{
		_dataSource = newDataSource;
	}
	public String getEntity()
	{
		return _entity;
	}
	public void setEntity(String newEntity)
	{
		_entity = newEntity;
	}
	public String getMonitorLabel()
	{
		return _monitorLabel;
	}
	public void setMonitorLabel(String newMonitorLabel)
	{
		_monitorLabel = newMonitorLabel;
	}
}
