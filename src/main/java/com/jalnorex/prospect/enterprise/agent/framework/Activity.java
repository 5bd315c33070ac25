/*
 * Serializable value holder for one activity: its id, agent type name, JNDI name of the agent
 * home, remote data source name and a cancel flag, all set by the constructor and only read
 * afterwards.
 */
package com.jalnorex.prospect.enterprise.agent.framework;

import java.io.Serializable;

/**
 *	The class represents an activity.
 *  <man>
 *  <library>Prospect Enterprise Agent API</library>
 */
public class Activity implements Serializable
{
	private int _activityId;
	private String _agentTypeName;
	private String _jndi;
	private String _home;
	private String _remoteDataSourceName;
	/**
	 * True marks a request to cancel the activity with the same id rather than work to start.
	 */
	private boolean _cancel;

	public Activity(int activityId, String agentTypeName, String jndi, String remoteDataSourceName, boolean cancel)
	{
		_activityId = activityId;
		_agentTypeName = agentTypeName;
		_jndi = jndi;
		_remoteDataSourceName = remoteDataSourceName;
		_cancel = cancel;
	}

	public int getActivityId()
	{
		return _activityId;
	}
	
	public String getAgentTypeName()
	{
		return _agentTypeName;
	}
	
	public String getJNDI()
	{
		return _jndi;
	}
	
	public String getRemoteDataSourceName()
	{
		return _remoteDataSourceName;
	}

	public boolean getCancel()
	{		
		return _cancel;
	}
}
