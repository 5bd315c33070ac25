/*
 * Runs one activity's agent on its own thread and records the outcome. run() looks up the agent's
 * home by the activity's JNDI name, creates a session reflectively and blocks in its run call. It
 * then reports completion, cancellation or failure to an activity status session and sets the
 * finished flag. cancel() is meant for another thread and sends the request through a newly
 * created agent session. The status session is looked up once and cached for the later reports.
 */
package com.jalnorex.prospect.enterprise.agent.framework;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.ActivityStatusSession;
import com.jalnorex.prospect.enterprise.agent.api.ActivityStatusSessionLocalHome;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
*	Implements threaded execution of an agent.
*  For every activity an AgentHandler is created. The AgentHandler
*  executes the activity in a separate thread.
*  <man>
*  <library>Prospect Enterprise Agent Framework</library>
*/
public class AgentHandler implements Runnable
{
	private static final Logger _logger = LogHelper.getLogger(AgentHandler.class);

	/**
	 * Cached by getActivityStatusSession(); null until the first status report.
	 */
	private ActivityStatusSession _status = null;
	private Activity _activity;
	/**
	 * Written by the worker thread at the end of run() and read by whoever polls isFinished().
	 */
	private boolean _finished = false;
	/**
	 * Set only after an agent session accepted the cancel call.
	 */
	private boolean _canceled = false;

	/**
	 *	Creates an AgentHandler instance.
	 * 
	 *  @param activity activity for the agent.
	 */
	public AgentHandler(Activity activity)
	{
		_activity = activity;
		_canceled = false;
		_finished = false;
	}
	
	public boolean isCanceled() 
	{
		return _canceled;
	}

	public boolean isFinished() 
	{
		return _finished;
	}

	/**
	 *  Runs the agent of the activity.
	 *  The call does not return until the agent is finished.
	 */
	public void run()
	{
		try
		{
			// Blocks until the agent returns or throws; completion is reported only if no
			// exception escapes.
			getAgentSession().run(_activity);

			activityCompleted();
		}
		catch (AgentLocalizedException e)
		{
			_logger.error(e.getMessage());

			// The agent marks an exception as a cancellation, so that outcome is recorded as
			// canceled rather than failed.
			if (e.isCanceled())
			{
				_logger.error("Activity canceled: " + activityString() + ": " + e.getMessage());
				activityCanceled(e.getMessage());
			}
			else
			{
				_logger.error("Activity failed: " + activityString() + ": " + e.getMessage());
				// The exception decides whether the status session should retry the activity.
				activityFailed(e.getMessage(), e.retryActivity());
			}
		}
		catch (Exception e)
		{
			_logger.error("Unexpected exception for activity: " + activityString() + ": " + e.getMessage());

			// Exceptions that are not agent exceptions are always recorded as failures with no
			// retry.
			activityFailed(e.getMessage(), false);
		}

		// Reached after success and after either catch block, so a caught exception still leaves
		// the handler finished once its status has been reported.
		_finished = true;
	}

	/**
	 *  Cancels the running agent.
	 */
	public void cancel()
	{
		try
		{
			// Uses a new session from the same home, not the one blocked in run().
			getAgentSession().cancel(_activity);

			// Left false when the call throws, so a later cancel request can try again.
			_canceled = true;
		}
		catch (Exception e)
		{
			_logger.error("Failed cancelling activity: " + activityString() + ": " + e.getMessage());
		}
	}
	
	private void activityCompleted()
	{
		try
		{
			// A failed status update is only logged, so run() still reaches the finished flag.
			getActivityStatusSession().activityCompleted(_activity.getActivityId());
		}
		catch (LocalizedException e)
		{
			_logger.error("Failed updating state for: " + activityString() + ": " + e.getMessage());
		}
	}

	private void activityFailed(String message, boolean retryActivity)
	{
		try
		{
			getActivityStatusSession().activityFailed(_activity.getActivityId(), message, retryActivity);
		}
		catch (LocalizedException e)
		{
			_logger.error("Failed updating state for: " + activityString() + ": " + e.getMessage());
		}
	}

	private void activityCanceled(String message)
	{
		try
		{
			getActivityStatusSession().activityCanceled(_activity.getActivityId(), message);
		}
		catch (LocalizedException e)
		{
			_logger.error("Failed updating state for: " + activityString() + ": " + e.getMessage());
		}
	}

	protected String activityString()
	{
		StringBuffer sb = new StringBuffer();
		// For id 42 and agent type Import the result is "42 Import", which is also used as the
		// thread name.
		sb.append(_activity.getActivityId());
		sb.append(" ");
		sb.append(_activity.getAgentTypeName());

		return sb.toString();
	}
	
	private AgentSession getAgentSession() throws NamingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
		InitialContext context = new InitialContext();
		// The lookup and session creation happen on every call, so run() and cancel() each get
		// their own session.
		Object home = context.lookup(_activity.getJNDI());

		// the home interface is not known here, so create() is invoked reflectively
		Class[] argClasses = {};
		// Looks up a public no-argument create() on the home's class; NoSuchMethodException is
		// thrown if it has none.
		Method method = home.getClass().getMethod("create", argClasses);
		return (AgentSession) method.invoke(home);
	}

	private ActivityStatusSession getActivityStatusSession() throws LocalizedException
	{
		if (_status != null)
			return _status;

		try 
		{
			// A lookup or create failure leaves _status null, so the next report tries again.
			ActivityStatusSessionLocalHome home = (ActivityStatusSessionLocalHome) new InitialContext().lookup("ActivityStatusHome");

			_status = home.create();
		} 
		catch (NamingException e)
		{
			_logger.error("getActivityStatusSession: unable to find home: " + e.getMessage());
			// Both failure kinds are wrapped into the same message key, with the home name as
			// argument.
			throw new LocalizedException(e, "general.no_session", "ActivityStatusHome");
		} 
		catch (CreateException e)
		{
			_logger.error("getActivityStatusSession: Unable to create session: " + e.getMessage());
			throw new LocalizedException(e, "general.no_session", "ActivityStatusHome");
		}

		return _status;
	}
}
