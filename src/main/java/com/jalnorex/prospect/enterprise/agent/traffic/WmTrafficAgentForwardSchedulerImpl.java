package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * specific agent scheduler for forward processing
 */

public class WmTrafficAgentForwardSchedulerImpl
    extends WmTrafficAgentSchedulerBase
    implements WmTrafficAgentForwardScheduler
{
    //
    // instance members
    //

    private long _eventGap = 10800L;
    /**
     * Defaults of three hours apply only until scheduleAgents reloads these limits from the
     * database on each call.
     */
    private long _maxFetchSeconds = 10800L;
    private long _maxDataGap = 10800L;

    //
    // static members
    //

    private static Logger _logger = LogHelper.getLogger(WmTrafficAgentForwardScheduler.class);

    //
    // constructors
    //

    public WmTrafficAgentForwardSchedulerImpl(WmTrafficAgentDAOFactory factory)
    {
        super(factory);
    }

    //
    // public methods of WmTrafficAgentForwardScheduler
    //

    public List scheduleAgents (List dataLoadEvents) throws LocalizedException
    {
        AgentEnv agentEnv = getAgentEnv();

        if ((dataLoadEvents == null) || (dataLoadEvents.isEmpty()))
        {
            agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.no_new_events"));
            // Empty or null input schedules nothing and returns an immutable empty list.
            return Collections.EMPTY_LIST;
        }

        final WmTrafficAgentDtScopeDAO dtScopeDAO = getFactory().getDtScopeDAO();

        // _eventGap is read from the database (hours converted to seconds).
        _eventGap = dtScopeDAO.getMaxCoalescingEventGap() * 3600;
        _maxFetchSeconds = dtScopeDAO.getMaxFetchHours() * 3600;

        // set the maximum gap to be the lesser of the event gap and the
        // maximum fetch seconds.
        _maxDataGap = Math.min(_maxFetchSeconds, _eventGap);

        // split the events into those that can be fetched now and those whose event time
        // still lies within the back-off period (these are scheduled with a delay).
        Iterator piSchedIter = dataLoadEvents.iterator();
        List    acceptableEvents = new ArrayList();
        List    fetchEvents = new ArrayList();
        // Events whose time lies after sysdate minus this back-off are not fetched now but
        // scheduled with a delay.
        int     backOffSeconds = 60 * dtScopeDAO.getBackOffMinutes();
        int     dataFetchDelay = 0;

        while (piSchedIter.hasNext())
        {
            WmDataLoadEvent  event = (WmDataLoadEvent) piSchedIter.next();

            Timestamp  cutoff = WmTimeUtil.addSeconds(event.getSysdate(), -backOffSeconds);
            if (cutoff.before(event.getEventTime()))
            {
                // delay in minutes, keeping the largest one
                long eventGapSeconds = WmTimeUtil.diffSeconds (event.getEventTime(), cutoff);
                // Rounds a partial minute up, so 61 seconds past the cutoff gives a 2 minute delay
                // and the run never starts before the back-off ends.
                int  eventGap = (int)((eventGapSeconds + 59) / 60); // always round up
                // One delay, the largest over all held-back events, is applied to every delayed
                // interval.
                if (eventGap > dataFetchDelay)
                {
                    dataFetchDelay = eventGap;
                }
                fetchEvents.add (event);
            }
            else
            {
                acceptableEvents.add(event);
            }
        }

        List agentIntervals = null;

        // Intervals are computed separately for immediate and delayed events, so the two groups
        // never merge into one interval.
        if (acceptableEvents.size() > 0) // and do nothing if no acceptable events
        {
            agentIntervals = getAgentIntervals(acceptableEvents);

            Iterator intervalIterator = agentIntervals.iterator();
            while (intervalIterator.hasNext())
            {
                Timestamp[] interval = (Timestamp[]) intervalIterator.next();

                // Every interval is validated before any run is scheduled for it, and a failing
                // check stops scheduling of later intervals.
                checkSchedulingInterval (interval);
                checkForwardDateOrdering (interval);

                getFactory().getAgentActivityDAO().scheduleForwardRun(interval[0], interval[1]);
            }
        }

        if (fetchEvents.size() > 0)
        {
            List fetchIntervals = getAgentIntervals(fetchEvents);

            Iterator dateIterator = fetchIntervals.iterator();
            while (dateIterator.hasNext())
            {
                Timestamp[] scope = (Timestamp[]) dateIterator.next();

                checkSchedulingInterval (scope);
                checkForwardDateOrdering (scope);

                getFactory().getAgentActivityDAO().scheduleDelayedForwardRun(scope[0], scope[1], dataFetchDelay);
            }
            // The result holds immediate intervals first, then delayed ones; it stays null if
            // every event was filtered out of both groups.
            if (agentIntervals == null)
            {
                agentIntervals = fetchIntervals;
            }
            else
            {
                agentIntervals.addAll (fetchIntervals);
            }
        }

        // Callers get the intervals that were scheduled; this can be null when no event was
        // accepted.
        return agentIntervals;
    }

    public Timestamp[] getCurrentScope() throws LocalizedException
    {
        AgentEnv agentEnv = getAgentEnv();

        return new Timestamp[] {
               agentEnv.getActivityDetails().getDataStartTime(),
               agentEnv.getActivityDetails().getDataEndTime() };
    }

    public Timestamp[] getNextScope() throws LocalizedException
    {
        // Forward scheduling supports only batch scheduling from data load events.
        throw new UnsupportedOperationException("getNextScope");
    }

    public Timestamp[]  scheduleNextRun() throws LocalizedException
    {
        throw new UnsupportedOperationException("scheduleNextRun");
    }

    //
    // protected methods
    //

    /**
     * This method calculates one or more scheduling intervals based on
     * the data load events loaded from the master DB.  These are calculated based on the following:
     *     (1) the periodicity/frequency for each data load event,
     *     (2) the maximum data gap between consecutive events, and
     *     (3) the maximum size for a fetch.
     *
     * Events with a periodicity of more than one hour are ignored, events ending at or before the
     * retention point are ignored, and events spanning the retention point start at it.
     *
     * @param dataLoadEvents the data load events information stored in the master DB.
     * @return a non-null list of intervals indicating the time segments for which there is data
     *         available.
     */
    protected List getAgentIntervals (List dataLoadEvents) throws LocalizedException
    {
        long    start = System.currentTimeMillis();

        List acceptableIntervals = new LinkedList();

        Iterator piSchedIter = dataLoadEvents.iterator();

        Timestamp    commonStartTime      = null;        // the start time of the current interval
        Timestamp    commonDataEndTime    = null;        // the latest end date of the current interval
        Timestamp    previousEventEndTime = null;        // the previous event end time, if any
        Timestamp    retentionPoint       = getFactory().getDtScopeDAO().getRetentionPoint();  // the retention point, if any
        int          totalEvents          = 0;

        while (piSchedIter.hasNext())
        {
            WmDataLoadEvent event = (WmDataLoadEvent)piSchedIter.next();

            // Events with a frequency of greater than one hour are ignored.
            long   periodicity = getEventPeriodicity(event);
            // Periodicity is in seconds, so only events loading at least hourly take part in
            // forward scheduling.
            if (periodicity > 3600)
            {
                _logger.info("ignoring event: " + event + " because its frequency is more than one hour");
                continue;
            }

            ++totalEvents;

            Timestamp eventEndDate = event.getDataTstamp();
            // An event covers its data timestamp up to one period later; that later time is the
            // event end used for gap and boundary checks.
            Timestamp eventLatestEndDate = WmTimeUtil.addSeconds(eventEndDate, periodicity);

            // Adjust the start date to account for retention
            if ((retentionPoint != null) && (eventLatestEndDate.compareTo(retentionPoint) <= 0))
            {
                // The event and all its history is ignored
                continue;
            }

            // An event straddling the retention point is clipped so no interval starts before it.
            if ((retentionPoint != null) && WmTimeUtil.strictlyBetween (retentionPoint, eventEndDate, eventLatestEndDate))
            {
                // this just becomes a replacement for the original start date
                eventEndDate = retentionPoint;
            }

            // An interval runs from a common start time to the latest event end.  A new interval is
            // started when an event begins at least _maxDataGap after the previous event ended, and
            // an interval is cut whenever it would exceed the maximum fetch boundary.

            if (previousEventEndTime == null)
            {
                // This must be the first pass, record the values and check for agent break conditions
                commonDataEndTime = eventLatestEndDate;
                commonStartTime = eventEndDate;

                // The first event can already exceed the fetch limit, so it is cut once here; a
                // remainder stays open for later events or the final flush.
                Timestamp maxFetchBoundary = getMaxFetchBoundary (commonStartTime, commonDataEndTime);
                if (maxFetchBoundary.after (commonStartTime) && !maxFetchBoundary.after (commonDataEndTime))
                {
                    Timestamp invSchedInterval[] = new Timestamp[] { commonStartTime, maxFetchBoundary };
                    acceptableIntervals.add(invSchedInterval);
                    commonStartTime = maxFetchBoundary;
                }

                previousEventEndTime = eventLatestEndDate;
            }
            else
            {
                // check the gap between the previous event end and this event against the maximum data gap.
                if (eventEndDate.compareTo (WmTimeUtil.addSeconds (previousEventEndTime, _maxDataGap)) >= 0)
                {
                    // that time gap check failed
                    // See if we have at least one record, then record this run
                    if (commonStartTime.before (commonDataEndTime))
                    {
                        Timestamp invSchedInterval[] = new Timestamp[] { commonStartTime, commonDataEndTime };

                        acceptableIntervals.add(invSchedInterval);
                    }

                    // and reinitialize
                    commonStartTime = eventEndDate;
                }

                // in any case extend the interval end, then cut it at the maximum fetch boundary if needed.
                commonDataEndTime = eventLatestEndDate;

                Timestamp maxFetchBoundary = getMaxFetchBoundary (commonStartTime, commonDataEndTime);
                // Only one cut is made per event, so an event much longer than _maxFetchSeconds
                // leaves a remainder larger than the limit.
                if (maxFetchBoundary.after (commonStartTime) && !maxFetchBoundary.after(commonDataEndTime))
                {
                    Timestamp invSchedInterval[] = new Timestamp[] { commonStartTime, maxFetchBoundary };

                    acceptableIntervals.add(invSchedInterval);
                    commonStartTime = maxFetchBoundary;
                }

                // in all cases remember this for purposes of doing a time gap check against the next event
                previousEventEndTime = eventLatestEndDate;

            }
        }

        // See if we have at least one more record to record.
        if ((commonStartTime != null) && (commonDataEndTime != null) && (commonStartTime.before (commonDataEndTime)))
        {
            Timestamp invSchedInterval[] = new Timestamp[] { commonStartTime, commonDataEndTime };
            acceptableIntervals.add(invSchedInterval);
        }

        long  elapsed = System.currentTimeMillis() - start;
        _logger.info(getAgentEnv().getTagLine() + " handled " + totalEvents + " events out of " + dataLoadEvents.size() + " and computed schedules in " + elapsed + " ms.");

        return acceptableIntervals;
    }

    /**
     * Given our running starting and ending timestamps, calculate a place to stop the current
     * interval: the start plus the maximum fetch seconds, or the truncated end time if that
     * lies between the start and that limit.
     *
     * @param commonStartTime the earliest point in time for a run.
     * @param commonDataEndTime the last good end point of the run.
     * @return a timestamp to cut the current pass off at.
     */
    protected Timestamp getMaxFetchBoundary (Timestamp commonStartTime, Timestamp commonDataEndTime)
    {
        // Rounding the end down to the five-unit grid used by WmTimeUtil.trunc keeps cuts aligned;
        // the truncated end is used only if it lies after the start and before the fetch limit.
        Timestamp cutoff = WmTimeUtil.trunc (commonDataEndTime, 5);

        // limit the interval to the maximum fetch period counted from the run start.
        Timestamp maxFetchEnd = WmTimeUtil.addSeconds (commonStartTime, _maxFetchSeconds);
        // For example, with a 3 hour limit, start 10:00 and truncated end 11:55 gives 11:55, while
        // truncated end 14:00 gives 13:00.
        if (cutoff.after (commonStartTime) && maxFetchEnd.after (cutoff))
        {
            maxFetchEnd = cutoff;
        }

        return maxFetchEnd;
    }
}
