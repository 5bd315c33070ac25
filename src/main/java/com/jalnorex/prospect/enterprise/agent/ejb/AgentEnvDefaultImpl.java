package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.ActivityStatusSession;
import com.jalnorex.prospect.enterprise.agent.api.ActivityStatusSessionLocalHome;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.Cancelable;
import com.jalnorex.prospect.enterprise.agent.api.Cancelable2WmCancelable;

import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/** AgentEnvDefaultImpl is a default implementation of AgentEnv */
 public class AgentEnvDefaultImpl implements AgentEnv {

	protected ActivityDetails _details=null;
	protected Cancelable _cancelable=null; 
	protected String _tagLine=null;
	protected WmCancelable _wmCancelable=null;
	protected ActivityStatusSession _status=null;
	protected final Logger _logger = LogHelper.getLogger(getClass());

	/**
	 * Start fields are -1 while no measurement runs; the totals keep growing until read.
	 */
	private long _localStart = -1;
	private long _localQueryTime = 0;
	private long _remoteStart = -1;
	private long _remoteQueryTime = 0;

	private Map _properties = null;	// attributes of current activity, if any.
	
	
	/** Constructor
	 * @param details is an instance of ActivityDetails; must not be null.
	 */
	public AgentEnvDefaultImpl(final ActivityDetails details, Cancelable cancelable) {
		// Both arguments are required; every cancel and log call goes through them.
		if ((details == null) || (cancelable == null)) throw new IllegalArgumentException();
		_details=details;
		_cancelable=cancelable;
		_wmCancelable = new Cancelable2WmCancelable(_cancelable, details.getActivityId());
	} // constructor	
	
	
	/** pull the activity details */
	public ActivityDetails getActivityDetails() { return _details; }
	
	/** Pull a "tag line" -- a brief description of the activity */
	public String getTagLine() {
		// Built once and cached; later changes to the details are not reflected.
		if (_tagLine == null) _tagLine = makeTagLine();
		return _tagLine;	
	}
	
	/** Get the WmCancelable wrapping this activity's cancelable */
	public WmCancelable getWmCancelable() { return _wmCancelable; }
	
	/** Check to see if cancellation has been requested.  If it has, throw a CancellationException 
	 * @throws CancellationException */
	public void checkCancellation() {  _cancelable.checkCancellation(_details.getActivityId()); }
	
	/** clear the cancelable statement */
	public void clearCancelableStatement() {  _cancelable.clearStatement(_details.getActivityId());	 }

	/** Sets the cancelable statement */
	public void setCancelableStatement(Statement stmt) {  _cancelable.setStatement(_details.getActivityId(), stmt);	 }

	/** Log an error message into the activity's log */
	public void error(Object msg) {  getActivityStatusSession().error(_details.getActivityId(), msg); } 

	/** Log a fatal message into the activity's log */
	public void fatal(Object msg) {  getActivityStatusSession().fatal(_details.getActivityId(), msg); }

	/** Log an info message into the activity's log */
	public void info(Object msg) {  getActivityStatusSession().info(_details.getActivityId(), msg); } 

	/** Log a warn message into the activity's log */
	public void warn(Object msg) {  getActivityStatusSession().warn(_details.getActivityId(), msg); }

	/** Update the activity's status so it will get repeated. */
	public void repeatActivity(){ repeatActivity(_details.getActivityId()); }
	
	/** Update the activity's status so it will get repeated. */
	public void repeatActivity(int actId){ getActivityStatusSession().repeatActivity(actId); }

	
	/** Save local and remote DB query times */
	public void setQueryTimes(long localQueryTime, long remoteQueryTime){ 
		getActivityStatusSession().setQueryTimes(_details.getActivityId(), localQueryTime, remoteQueryTime);
	}

	
	
	/** Generate a tag line for this activity */
	protected String makeTagLine() {
		StringBuffer sb = new StringBuffer(128);
		sb.append("(ActivityId=").append(_details.getActivityId());
		String tmp = _details.getDataSourceName();
		if ((tmp != null) && (tmp.length() != 0))  sb.append(", DataSource=").append(tmp);
		tmp = _details.getEntityName();
		if ((tmp != null) && (tmp.length() != 0))  sb.append(", Entity=").append(tmp);		
		sb.append(")");
		return sb.toString();		
	}
	
	
	/**
	 * The session is looked up under "ActivityStatusHome" and created on first use, then reused;
	 * lookup or create failures are rethrown as LocalizedRuntimeException.
	 */
	public ActivityStatusSession getActivityStatusSession() {
		if (_status == null) {
			try {
				InitialContext jndiContext = new InitialContext();
				Object ref = jndiContext.lookup("ActivityStatusHome");
				ActivityStatusSessionLocalHome s_home = (ActivityStatusSessionLocalHome)ref;
				_status = s_home.create();
			}
			catch (NamingException ne) {
				_logger.error("getActivityStatusSession: unable to find home: "+ne.getMessage()); 
				throw new LocalizedRuntimeException(ne, "general.no_session", "ActivityStatusHome");
			}
			catch (CreateException ce) {
				_logger.error("getActivityStatusSession: Unable to create session: "+ce.getMessage());
				throw new LocalizedRuntimeException(ce, "general.no_session", "ActivityStatusHome");
			}		
		}
		return _status;
	}


	/** Save timestamps for start and end of activity */
	public void updateActivityDates(Timestamp startDate, Timestamp endDate) {
		getActivityStatusSession().setActivityDates(_details.getActivityId(), startDate, endDate);
	}


	public long getLocalQueryTime() { return _localQueryTime; }
	public long getRemoteQueryTime() { return _remoteQueryTime; }
	
	/**
	 * Closes any open local or remote timer first so its elapsed time is counted before the totals
	 * are saved.
	 */
	public void setQueryTimes() {
		endLocalQueryMeasurement();
		endRemoteQueryMeasurement();
		
		long local = getLocalQueryTime();
		long remote = getRemoteQueryTime();
		
		setQueryTimes(local, remote);
	}
	
	/** Guarantees local query measurement has started */
	public void startLocalQueryMeasurement() {
		// Starting local time stops remote time, so at most one timer runs and time is never
		// counted twice. A call while already running does nothing.
		if (_localStart <= 0) {
			endRemoteQueryMeasurement();
			_localStart = System.currentTimeMillis();
		}
	}
	
	/** Accumulates any times recorded */
	public void endLocalQueryMeasurement() {
		if (_localStart > 0) {
			// Example: started at 1000 ms and ended at 1250 ms adds 250 to the local total.
			_localQueryTime += (System.currentTimeMillis() - _localStart);
			_localStart = -1;
		}
	}
	


	/** Guarantees remote query timer is started */
	public void startRemoteQueryMeasurement() {
		// Mirrors startLocalQueryMeasurement: the local timer is stopped first.
		if (_remoteStart <= 0) {
			endLocalQueryMeasurement();
			_remoteStart = System.currentTimeMillis();
		}
	}
	

	/** Accumulate remote query times */
	public void endRemoteQueryMeasurement() {
		if (_remoteStart > 0) {
			_remoteQueryTime += (System.currentTimeMillis() - _remoteStart);
			_remoteStart = -1;
		}
		
	}



	/** Retrieve an attribute of the current activity */
	public Object getProperty(Object property) {
		if (_properties == null) return null;
		return _properties.get(property);
	}


	/** Set an attribute of the current activity */
	public Object setProperty(Object property, Object value) {
		// The map is created on first set; returns the previous value, or null if there was none.
		if (_properties == null) _properties = new HashMap();
		return _properties.put(property, value);
	}


	public boolean hasProperty(Object property) {
		if (_properties == null) return false;
		return _properties.containsKey(property);
	}

	
 	
 	
} // class AgentEnvDefaultImpl
