package com.jalnorex.common.util.iterator;

import java.util.Date;
import java.util.Iterator;

/**
 * A filter class for iterators which passes along the given objects only if they fall
 * within the specified date range; if the object is not a Date instance, it is returned
 * unconditionally.
 */
public class DateRangeIteratorAdapter extends IteratorFilterAdapter
{

    public DateRangeIteratorAdapter(Iterator from_iterator, Date min_date, Date max_date) {
        super(from_iterator);

        _min = min_date;
        _max = max_date;

        // swap the bounds if they were given in reverse order
        if (_max != null && _min != null && max_date.getTime() < min_date.getTime()) 
        {
            _min = max_date;
            _max = min_date;
        }
    }


    public Object filter(Object obj) {

        if (obj instanceof Date) {

            // Both bounds are inclusive: a date equal to _min or _max is kept.
            if (_min != null && (((Date) obj).getTime() < _min.getTime())) {
                return null;
            }

            if (_max != null && (((Date) obj).getTime() > _max.getTime())) {
                return null;
            }
        }

        return obj;
    }


    Date _min;
    Date _max;
}
