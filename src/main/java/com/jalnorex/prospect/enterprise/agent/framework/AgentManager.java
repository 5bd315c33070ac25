package com.jalnorex.prospect.enterprise.agent.framework;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 *	Process manager for agents.
 *  The class polls for new activities in the database and starts them up.
 *  When an activity is finished, the AgentManager removes it
 *  from its list of running activities.
 *  <man>
 *  <library>Prospect Enterprise Agent Framework</library>
 */
public class AgentManager implements Schedulable
{
	private AgentManagerDAO _dao = null;
	private boolean _startup = true;
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	private Map _runningActivities = new HashMap();
	private long _startTime = 0;
	private Date _lastLogTime = null;
	private final long _timeBetweenMsg = 5 * 60 * 1000;
	private boolean _masterNode = true; // unless specifically designated, this node is the master
	
	public AgentManager()
	{
		_dao = new AgentManagerDAO();
		// Backdated by one interval so the first poll logs the alive message at once. The interval
		// is 5 * 60 * 1000 = 300000 ms.
		_startTime = System.currentTimeMillis() - _timeBetweenMsg;
		
		String propValue = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
		
		// if masterJNDI property is explicitly set, this node is not the master
		if(propValue != null && propValue.length() > 0) {
			_masterNode = false;
		}
	}

	/**
	 *	Call back routine from JBoss.
	 *
	 *  @param currentTime current time.
	 *  @see <code>org.jboss.varia.scheduler.Schedulable</code>
	 */
	public void perform(Date currentTime, long startTime) 
	{
		// connect if needed
		if (!_dao.connected())
			_dao.connect();

		// If connecting failed, this call does nothing; the next scheduler call tries again.
		if (!_dao.connected())
			return;

		if (_startup) // first time around
		{
			// These updates repeat on every call until they commit once; while _startup stays
			// true, the polling below is skipped.
			try
			{
				_dao.updateEmailNotificationState();
				_dao.updateResultAutomaticDownloadState();
				_dao.updateE2EState();
				if (_masterNode)
				{
					_dao.registerSystemStart();
				}
				_dao.commit();
				_startup = false;
			}
			catch (SQLException e)
			{
				// system startup, nothing to do
			}
		}
        
		// Non-master nodes only do the startup updates; they never log system info, poll or run
		// activities.
		if (!_masterNode)
            return;
        
		logSystemInfo(currentTime);

		if (_startup) // first time around
			return;

		try
		{
			_dao.sampleLoadStatistics();
			_dao.commit();
		}
		catch (SQLException e)
		{
			// ignore this, we will take it later
		}

		// do general housekeeping of running activities
		Iterator iter = _runningActivities.entrySet().iterator();
		// Finished handlers are removed here, so later cancel requests for their ids are only
		// logged.
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			AgentHandler handler = (AgentHandler) entry.getValue();

			if (handler.isFinished())
			{
				_logger.info("Finished activity: " + handler.activityString());
				iter.remove();
			}
		}

		// process cancel requests
		ArrayList activityList = _dao.getCanceledActivities();
		// Cancel requests take the same path as new activities; startActivities creates no run for
		// them.
		if (activityList.size() > 0)
		{
			startActivities(activityList);
		}

		// Polling repeats while a batch was found, so a backlog drains within one scheduler call.
		// An exception closes the connection and ends the loop; the next call reconnects.
		boolean activitiesStarted = false;

		// now see if we have any activities to start
		do
		{
			try
			{
				// someone needs to log that we are alive...
				if ((System.currentTimeMillis() - _startTime) >= (_timeBetweenMsg))
				{
					_logger.info("Looking for something to do...");
					_startTime = System.currentTimeMillis();
				}

				activityList = _dao.getActivities();

				activitiesStarted = false;

				if (activityList.size() > 0)
				{
					activitiesStarted = true;
					startActivities(activityList);
				}
			}
			catch (Exception e)
			{			
				_logger.error("Exception reading activities: " + e.getMessage());
				activitiesStarted = false;
				_dao.close(); 
			}
		} while (activitiesStarted); // if we started, we should look to see if we can start more
	}

	private void logSystemInfo(Date currentTime)
	{
		// System info is logged on the first call, then again whenever the calendar day changes.
		boolean dumpInfo = (_lastLogTime == null) ? true : false;

		if (!dumpInfo)
			dumpInfo = WmTimeUtil.diffCalendarDays(currentTime, _lastLogTime) > 0; // new day

		if (dumpInfo)
		{
			String timeString;
			StringBuffer sb = new StringBuffer();
			sb.append("Date: ");
			sb.append(currentTime.toString());
			timeString = sb.toString();

			_logger.info(timeString);

			sb.setLength(0);
			sb.append(">>>> System: ");
			sb.append(DeploymentProps.getProductName());
			sb.append(" ");
			sb.append(DeploymentProps.getReleaseNumber());
			sb.append(", Java version: ");
			sb.append(System.getProperty("java.version"));
			sb.append(", JDBC driver: ");
			sb.append(_dao.getDriverVersion());
			sb.append(" <<<<");

			_logger.info(sb.toString());


			// The same two lines are written again at warn level under the AGENT context, and the
			// previous context is restored afterwards.
			String oldContext = LogHelper.getCurrentContext();
			LogHelper.setContext("AGENT");

			_logger.warn(timeString);
			_logger.warn(sb.toString());

			LogHelper.setContext(oldContext);
			
			_lastLogTime = currentTime;
		}
	}

	private void startActivities(ArrayList activityList)
	{
		// go ahead and create all activity runs.
		try
		{
			// Runs for all non-cancel activities are created and committed before any agent thread
			// starts.
			Iterator iter = activityList.iterator();
			Activity a;

			while(iter.hasNext())
			{
				a = (Activity) iter.next();

				if(!a.getCancel())
				{
					_dao.createActivityRun(a);
				}
			}
			_dao.commit();

			iter = activityList.iterator();

			while(iter.hasNext())
			{
				a = (Activity) iter.next();

				try
				{
					// we may have an agent requesting for an activity to be canceled.
					// activities that are cancelation candidates have the same activity id as the activity that should be canceled
					if (a.getCancel()) 
					{
						cancelActivity(a); // cancelation is always synchronously done
					}
					else
					{
						startActivity(a); // this is an asynchronous operation
					}
				}
				catch (Exception e)
				{
					// A failure to start or cancel one activity marks only that activity failed;
					// the rest of the list is still processed.
					_dao.setFailed(a, e.getMessage());
					_dao.commit();
				}
			}
		}
		catch (SQLException e)
		{
			_logger.error("Failed to update activity states", e);
		}
	}

	private void startActivity(Activity activity)
	{
		_logger.info("Starting activity: " + activity.getActivityId() + " "  + activity.getAgentTypeName());

		AgentHandler handler = new AgentHandler(activity);

		// Keyed by activity id; a later handler with the same id replaces the earlier one.
		_runningActivities.put(new Integer(activity.getActivityId()), handler);

		Thread agentThread = new Thread(handler, handler.activityString());
		agentThread.start();
	}

	private void cancelActivity(Activity activity)
	{		
		// first find the agent corresponding to the activity id to be canceled
		AgentHandler handler = (AgentHandler) _runningActivities.get(new Integer(activity.getActivityId()));

		// we found the agent
		if (handler != null)
		{
			// signal we want to cancel the agent
			if (!handler.isCanceled())
			{
				_logger.info("Canceling activity: " + activity.getActivityId() + " "  + activity.getAgentTypeName());
				handler.cancel();			
			}		
		}
		else
		{
			// the activity is not running here, the request is only logged
			_logger.warn("Cannot cancel activity " + activity.getActivityId() + ". Activity is not active");
		}
	}
}
