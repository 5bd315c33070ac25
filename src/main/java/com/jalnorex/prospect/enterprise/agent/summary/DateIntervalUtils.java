package com.jalnorex.prospect.enterprise.agent.summary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Truncation of times and intervals to the summary periods, named by their Oracle TRUNC codes:
 * DD (day), IW (week, starting on the configured day of the week) and MM (month).
 */
public class DateIntervalUtils {

    private static final String START_OF_WEEK = "SELECT bankweekday FROM wml_params";

    private DateIntervalUtils() {
    }

    /**
     * @param startdayofweek the first day of a week (Calendar.SUNDAY to Calendar.SATURDAY)
     * @return the start of the period of the given type that holds the time
     */
    public static long trunc(long time, String type, int startdayofweek) {
        // Uses the default time zone, so period starts are local midnights.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return truncate(cal, type, startdayofweek);
    }

    /**
     * Widens the interval to whole periods of the given type: the start down to the start of its
     * period, the end up to the start of the next period (an end on a period start stays).
     */
    public static DateInterval trunc(DateInterval interval, String type, Calendar cal, int startdayofweek) {
        // The caller's calendar is changed in place and is left at the end's period or the one
        // after it.
        cal.setTime(interval.start);
        long start = truncate(cal, type, startdayofweek);
        cal.setTime(interval.end);
        long end = truncate(cal, type, startdayofweek);
        // cal still holds the truncated end here, so add moves it to the next period start. For
        // example, MM with an end of 15 March gives 1 April, and an end of exactly 1 March stays 1
        // March.
        if (end < interval.end.getTime()) {
            add(cal, type);
            end = cal.getTimeInMillis();
        }
        return new DateInterval(start, end);
    }

    /**
     * @return the first day of the week configured in wml_params (bankweekday, 1 = Sunday to
     *         7 = Saturday)
     */
    public static int getStartOfWeek(Connection connection) throws LocalizedException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = connection.prepareStatement(START_OF_WEEK);
            rs = statement.executeQuery();
            // An empty wml_params is an error rather than falling back to a default day. Only the
            // first row is read.
            if (!rs.next()) {
                throw new LocalizedException("dictionary.sqlerror", "wml_params has no bankweekday");
            }
            return rs.getInt(1);
        } catch (SQLException ex) {
            throw new LocalizedException(ex, "dictionary.sqlerror", ex.getMessage());
        } finally {
            WmSqlUtil.close(rs, statement);
        }
    }

    /** Truncates the calendar in place to the start of its period and returns that time. */
    private static long truncate(Calendar cal, String type, int startdayofweek) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if ("IW".equals(type)) {
            // Counts the days back to the most recent start day, from 0 to 6. The +7 keeps the
            // left operand non-negative before %. For example, Wednesday (4) with a Monday (2)
            // start goes back 2 days.
            int back = (cal.get(Calendar.DAY_OF_WEEK) - startdayofweek + 7) % 7;
            cal.add(Calendar.DAY_OF_MONTH, -back);
        } else if ("MM".equals(type)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!"DD".equals(type)) {
            throw new IllegalArgumentException("Unknown trunc code: " + type);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Any code other than IW and MM is treated as DD here, because truncate has already rejected
     * unknown codes for the same calendar.
     */
    private static void add(Calendar cal, String type) {
        if ("IW".equals(type)) {
            cal.add(Calendar.DAY_OF_MONTH, 7);
        } else if ("MM".equals(type)) {
            cal.add(Calendar.MONTH, 1);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
