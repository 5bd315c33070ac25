/*
 * Holds a start and end time in milliseconds together with an alarm severity. equals and hashCode
 * compare only start and end, so two periods that differ only in severity are equal and collide as
 * map keys. getMidnightTs splits a span at the first local midnight after its start, using the JVM
 * default time zone.
 */
package com.ibm.tivoli.tnpmw.loader.util;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A time span in milliseconds, with the alarm severity that held during it.
 */
public class Period implements Serializable {

    private static final long serialVersionUID = 1L;

    long startTime;
    long endTime;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    int severity;

    public Period(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Period(long startTime, long endTime, int severity) {
        this(startTime, endTime);
        this.severity = severity;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /** The first local midnight after the start and before the end, or 0 when there is none. */
    public long getMidnightTs() {
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(startTime);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Truncating the start to its own day and then adding one day gives the next midnight. For
        // a span from 22:30 to 01:00 the next day, this returns the midnight between them. For a
        // span that ends exactly at that midnight, it returns 0, because the comparison is strict.
        midnight.add(Calendar.DATE, 1);
        return midnight.getTimeInMillis() < endTime ? midnight.getTimeInMillis() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Period && ((Period) obj).startTime == startTime && ((Period) obj).endTime == endTime;
    }

    @Override
    public int hashCode() {
        // XOR of the two longs, cut down to an int; equal periods always get the same hash.
        return (int) (startTime ^ endTime);
    }

    @Override
    public String toString() {
        return "(" + Formatter.getFormattedDate(startTime) + " - " + Formatter.getFormattedDate(endTime) + ", " + severity
                + ")";
    }
}
