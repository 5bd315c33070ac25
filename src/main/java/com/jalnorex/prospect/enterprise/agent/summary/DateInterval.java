package com.jalnorex.prospect.enterprise.agent.summary;

import java.util.Date;

/**
 * A period of time from start to end. The bounds are the interval's own Date objects: callers
 * move them in place (setTime), so every constructor and setter copies the dates it is given.
 */
public class DateInterval {

    /**
     * Public, so a caller can assign a bound directly and skip the copying in the setters.
     */
    public Date start;

    public Date end;

    public DateInterval() {
    }

    public DateInterval(Date start, Date end) {
        setStart(start);
        setEnd(end);
    }

    public DateInterval(long start, long end) {
        this.start = new Date(start);
        this.end = new Date(end);
    }

    /**
     * Goes through the setters, so the copy gets its own Date objects and moving its bounds in
     * place leaves the other interval's bounds as they were.
     */
    public DateInterval(DateInterval other) {
        this(other.start, other.end);
    }

    public void setStart(Date start) {
        this.start = start == null ? null : new Date(start.getTime());
    }

    public void setEnd(Date end) {
        this.end = end == null ? null : new Date(end.getTime());
    }

    public String toString() {
        return "(" + start + ", " + end + ")";
    }
}
