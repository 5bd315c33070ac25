package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Computes date/time scope for backward activity, database independently.
 */
public class WmTrafficAgentBackwardSchedulerImpl
    extends WmTrafficAgentSchedulerBase
    implements WmTrafficAgentBackwardScheduler
{
    /** Standard Java logger. */
    private static final Logger _logger = LogHelper.getLogger(WmTrafficAgentBackwardScheduler.class);

    /**
     * whether the current scope has been computed
     */
    private boolean _haveCurrentScope;

    /**
     * cached result
     */
    private Timestamp[] _currentScope;

    /**
     * whether the next scope has been computed
     */
    private boolean _haveNextScope;

    /**
     * cached result
     */
    private Timestamp[] _nextScope;
    
    /**
     * cached data start from the activity details
     */
    private Timestamp _envDataStart;

    /**
     * cached data end from the activity details
     */
    private Timestamp _envDataEnd;
    
    public WmTrafficAgentBackwardSchedulerImpl(WmTrafficAgentDAOFactory factory)
    {
        super(factory);
    }
    
    /**
     * Back-load goes from dataTstamp down to the 5-unit truncation of dataTstamp. When dataTstamp
     * is already aligned, it goes back maxFetchHours instead, so the range is never empty.
     */
    public void scheduleAgents(WmDataLoadEvent dle)
        throws LocalizedException
    {
        Timestamp dataTstamp = dle.getDataTstamp();
        Timestamp backStamp = WmTimeUtil.trunc(dataTstamp, 5);

        WmTrafficAgentDtScopeDAO dtScopeDao = getFactory().getDtScopeDAO();
        if (backStamp.equals(dataTstamp))
        {
            backStamp = WmTimeUtil.addSeconds(backStamp, -3600 * dtScopeDao.getMaxFetchHours());
        }
        WmTrafficAgentActivityDAO activityDao = getFactory().getAgentActivityDAO();
        activityDao.scheduleBackwardRun(dataTstamp, backStamp);
        
        int backOff = dtScopeDao.getBackOffMinutes();
        // The latest-load range ends one event period after dataTstamp.
        Timestamp dataEndTime = WmTimeUtil.addSeconds(dataTstamp, getEventPeriodicity(dle));
        Timestamp backoffSysdate = WmTimeUtil.addSeconds(dle.getSysdate(), -60 * backOff);
        // When the event happened within the last backOff minutes, the forward run is delayed
        // until the back-off window has passed.
        if (backoffSysdate.before(dle.getEventTime()))
        {
            // Schedule a delayed agent for the "latest-load"
            // compute number of minutes between backoff date and dle tstamp
            long secondsDiff = WmTimeUtil.diffSeconds(dle.getEventTime(),
                                                      backoffSysdate);
            // Rounds up to whole minutes so the run never starts early; for example, 61 seconds
            // gives 2 minutes.
            long minutesDiff = (secondsDiff + 59) / 60; // round up
            activityDao.scheduleDelayedForwardRun(dataTstamp,
                                               dataEndTime,
                                               (int)minutesDiff);
        }
        else
        {
            // just regular schedule
            activityDao.scheduleForwardRun(dataTstamp, dataEndTime);
        }
    }

    /**
     * Derives date/time scope to run backload agent over, based on the
     * activity's data interval.
     * 
     * @return tstamp interval or <code>null</code>
     */
    public Timestamp[] getCurrentScope()
        throws LocalizedException
    {
        // The first call computes both scopes; later calls return the cached values, which may be
        // null.
        if (!_haveCurrentScope)
        {
            calculateDateTimeScope();
            _haveCurrentScope = true;
        }
        return _currentScope;
    }

    /**
     * Derives the date/time scope for the next backload run, based on the
     * activity's data interval.
     * 
     * @return tstamp interval or <code>null</code>
     */
    public Timestamp[] getNextScope()
        throws LocalizedException
    {
        if (!_haveNextScope)
        {
            calculateDateTimeScope();
            _haveNextScope = true;
        }
        return _nextScope;
    }
    

    /**
     * Schedules a backward run over the next scope, if that scope is valid.
     * 
     * @return next scope interval
     */
    public Timestamp[] scheduleNextRun()
        throws LocalizedException
    {
        // An empty scope (null, or start equal to end) is not scheduled, but it is still returned
        // to the caller.
        Timestamp[] nextScope = getNextScope();
        if (!isEmpty(nextScope))
        {
            WmTrafficAgentActivityDAO activityDao = getFactory().getAgentActivityDAO();
            activityDao.scheduleBackwardRun(nextScope[0], nextScope[1]);
            _logger.info("scheduleNextRun: done.");
        }
        else
        {
            _logger.warn("scheduleNextRun: invalid nextScope, not scheduling.");
        }
        return nextScope;
    }

    /**
     * Calculates the current and next backward scopes from the activity's
     * data interval and validates them.
     */
    private void calculateDateTimeScope()
        throws LocalizedException
    {
        // Throws AgentNoRetryException when the data start or end is missing or when they are
        // equal.
        findEnvInterval();
        setBackwardScope();
        if (_currentScope != null)
        {
            checkInterval("calculateDateTimeScope: ", _currentScope);
        }
        if (_nextScope != null)
        {
            checkInterval("calculateDateTimeScope: ", _nextScope);
        }
    }

    private void findEnvInterval()
    {
        AgentEnv env = getAgentEnv();
        _envDataStart = env.getActivityDetails().getDataStartTime();
        _envDataEnd = env.getActivityDetails().getDataEndTime();
        
        if (_envDataStart == null || _envDataEnd == null)
        {
            _logger.error("null data start or data end coming from AgentEnv!");
            throw new AgentNoRetryException("agent.traffic.unknown_date_time_scope", "");
        }
        else if (_envDataStart.equals(_envDataEnd))
        {
            _logger.error("scheduling error: data_start = data_end = " + _envDataStart);
            throw new AgentNoRetryException("agent.traffic.invalid_date_time_scope",
                                            _envDataStart, _envDataEnd);
        }
    }
    
    /**
     * Computes the current scope and initializes the cached results
     */
    private void setBackwardScope()
        throws LocalizedException
    {
        // Scopes run backward: index 0 is the later time and index 1 the earlier. An empty current
        // scope leaves _nextScope unchanged.
        _currentScope = adjustBackward();

        // compute nextScope from fetchHours
        if (isEmpty(_currentScope))
        {
            _currentScope = null;
        }
        else
        {
            _nextScope =
                    getNextBackwardInterval(_currentScope[0], _currentScope[1]);
        }
        // Marks both scopes as computed so getCurrentScope and getNextScope do not compute them
        // again.
        _haveCurrentScope = true;
        _haveNextScope = true;
    }

    /**
     * Adjusts the activity's data interval for back-load:
     * <ol>
     * <li>data start after the max remote tstamp is adjusted down to it</li>
     * <li>data start at or before the retention point stops the job</li>
     * <li>data end before the retention point is adjusted up to it</li>
     * <li>with max fetch hours <= 24, data end is raised to the truncated
     * data start when that lies strictly between them</li>
     * <li>data end at or after data start stops the job</li>
     * </ol>
     * 
     * @return [startTstamp, endTstamp) or <code>null</code>
     */
    private Timestamp[] adjustBackward()
        throws LocalizedException
    {
        AgentEnv envdf = this.getAgentEnv();
        boolean didAdjust = false;

        Timestamp maxTstamp = getFactory().getDtScopeDAO().getMaxRemoteTimestamp();

        // When there is no remote data, back-load is not scheduled at all.
        if (maxTstamp == null)
        {
            // don't bother when no remote data is available
            return null;
        }

        Timestamp dataStart = _envDataStart;
        Timestamp dataEnd = _envDataEnd;

        if (_envDataStart.after(maxTstamp))
        {
            dataStart = maxTstamp;
            _logger.warn("adjustBackward: dataStart (" + _envDataStart + ") is > " +
                         "remote max available tstamp (" + maxTstamp + "), " +
                         "adjusted to " + dataStart);

            didAdjust = true;
        }

        Timestamp rzPoint = getFactory().getDtScopeDAO().getRetentionPoint();
        // Stops once the start reaches the retention point, since nothing older is kept.
        if (dataStart.compareTo(rzPoint) <= 0)
        {
            // -- stop the job
            _logger.warn("adjustBackward: end of scheduled interval (" +
                         dataStart + ") < retention point (" +
                         rzPoint + "), stopping backward activity");
            envdf.warn(WmStringUtil.getLocalizedMessage("agent.traffic.msg.back_load_too_far"));
            return null;
        }
        if (dataEnd.compareTo(rzPoint) < 0)
        {
            _logger.warn("adjustBackward: start of scheduled interval (" +
                         dataEnd + ") < retention point (" +
                         rzPoint + "), adjusted to " + rzPoint);
            dataEnd = rzPoint;
            didAdjust = true;
        }

        // For fetch windows of a day or less, the scope stops at the 6-unit truncation of the
        // start, so one run does not cross that boundary.
        if (getFactory().getDtScopeDAO().getMaxFetchHours() <= 24)
        {
            Timestamp truncStamp = WmTimeUtil.trunc(dataStart, 6);

            if (truncStamp.before(dataStart) && truncStamp.after(dataEnd))
            {
                dataEnd = truncStamp;
                didAdjust = true;
            }
        }

        // An inverted or empty interval after the adjustments stops back-load.
        if (dataEnd.compareTo(dataStart) >= 0)
        {
            _logger.warn("adjustBackward: back-load: calculated dataEnd (" +
                         dataEnd + ") >= dataStart (" + dataStart + "), stopping.");
            envdf.warn(WmStringUtil.getLocalizedMessage("agent.traffic.msg.back_load_too_far"));
            return null;
        }

        Timestamp[] tstAr = { dataStart, dataEnd };

        if (didAdjust)
        {
            logBackwardAdjustment(tstAr);
        }
        return tstAr;
    }
    
    private Timestamp[] getNextBackwardInterval(Timestamp dataStart,
                                                Timestamp dataEnd)
        throws LocalizedException
    {
        // Expects backward order, with the start at or after the end.
        if (dataStart.before(dataEnd))
        {
            throw new IllegalArgumentException("getNextBackwardInterval: " +
                                               "dataStart < dataEnd");
        }

        Timestamp newDataStart = dataEnd; // back in time

        WmTrafficAgentDtScopeDAO dtScope = getFactory().getDtScopeDAO();
        int maxFetchHours = dtScope.getMaxFetchHours();

        // The next window starts where the current one ends and reaches maxFetchHours further
        // back; for example, 24 hours gives start minus 86400 seconds.
        Timestamp newDataEnd = WmTimeUtil.addSeconds(newDataStart,
                                                     -3600 * maxFetchHours);

        return new Timestamp[] { newDataStart, newDataEnd };
    }
    
    private void checkInterval(String logContext, Timestamp[] scope)
    {
        if (scope != null && scope[0] != null && scope[1] != null)
        {
            return;
        }

        LocalizedMessage msg = new LocalizedMessage("agent.traffic.msg.schedule_not_found");
        getAgentEnv().error(logContext + msg);

        throw new AgentNoRetryException(msg);
    }
    

  private void logBackwardAdjustment(Timestamp[] scope)
  {
      AgentEnv agentEnv = this.getAgentEnv();
      if (scope != null)
      {
          agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.backward_adjustment",
                                                          scope[0],
                                                          scope[1]));
      }
      else
      {
          agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.back_load_too_far"));
      }
  }
  
    /**
     * A scope is treated as empty unless it has exactly two non-null, unequal bounds.
     */
    private static boolean isEmpty(Timestamp[] tstamps)
    {
        return (tstamps == null ||
                tstamps.length != 2 ||
                tstamps[0] == null ||
                tstamps[1] == null ||
                0 == tstamps[0].compareTo(tstamps[1]));
    }    
}
