package com.jalnorex.common.util.iterator;

import java.util.Date;
import java.util.Iterator;

/**
 * A filter class for iterators which passes along the given objects only if the
 * object is a java.util.Date and the Date hour is equal to the one given.
 * If the object is not a Date instance, it is returned, thus not excluded.
 *
 * Usage : the same as IteratorFilterAdapter.
 */
public class DateHourIteratorFilterAdapter extends IteratorFilterAdapter
{

    /**
     * Hour must be in the range 0-23.
     */
    public DateHourIteratorFilterAdapter(Iterator from_iterator, int hour) {
        super(from_iterator);
        _hours = hour;
    }

    public Object filter(Object obj) {
        if (obj instanceof Date) {
            // getHours reads the hour in the default time zone.
            if (((Date) obj).getHours() == _hours) {
                return obj;
            } else {
                // Returning null drops the element; non-Date objects pass through unfiltered.
                return null;
            }
        } else {
            return obj;
        }
    }


    int _hours;
}
