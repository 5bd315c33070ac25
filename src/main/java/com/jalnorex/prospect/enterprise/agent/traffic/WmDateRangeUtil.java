package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.Timestamp;

/**
 * Date range helpers of the traffic agent.
 */
public class WmDateRangeUtil
{
    private WmDateRangeUtil()
    {
    }

    /**
     * Aligns the activity's date-time scope to whole periods of the entity's data frequency: the
     * earlier bound down and the later bound up to a multiple of the period since the start of its
     * day. A frequency of 0 (unknown) leaves the scope alone.
     *
     * @return true if the scope was changed
     */
    public static boolean alignDateTimeScope(AgentEnv agentEnv, long frequencySeconds)
    {
        ActivityDetails details = agentEnv.getActivityDetails();
        Timestamp start = details.getDataStartTime();
        Timestamp end = details.getDataEndTime();
        if (frequencySeconds <= 0 || start == null || end == null)
        {
            return false;
        }
        // A scope may run backwards. Either way, the earlier bound always goes down and the later
        // one goes up, so the aligned range only widens.
        boolean forward = !start.after(end);
        Timestamp lower = align(forward ? start : end, frequencySeconds, false);
        Timestamp upper = align(forward ? end : start, frequencySeconds, true);
        Timestamp newStart = forward ? lower : upper;
        Timestamp newEnd = forward ? upper : lower;
        // An already aligned scope is left untouched and reported as unchanged.
        if (newStart.equals(start) && newEnd.equals(end))
        {
            return false;
        }
        details.setDataStartTime(newStart);
        details.setDataEndTime(newEnd);
        return true;
    }

    private static Timestamp align(Timestamp time, long period, boolean up)
    {
        Timestamp day = WmTimeUtil.startOfDay(time);
        long millis = time.getTime() - day.getTime();
        // Periods are counted from midnight. With a 900 second period, 10:07 is 36420 seconds, or
        // 40 whole periods, so it aligns down to 10:00 and up to 10:15. A period that does not
        // divide 86400 restarts at each midnight.
        long periods = millis / (period * 1000L);
        if (up && millis % (period * 1000L) != 0)
        {
            periods++;
        }
        return WmTimeUtil.addSeconds(day, periods * period);
    }
}
