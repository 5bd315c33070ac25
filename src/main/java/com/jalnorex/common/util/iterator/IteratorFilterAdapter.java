package com.jalnorex.common.util.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over the elements of another Iterator that filter() lets through.
 * filter() returns the element to pass along (the same or another object), or null to
 * drop it. Adapters can be stacked:
 *   new DateRangeIteratorAdapter(new DateHourIteratorFilterAdapter(it, hour), min, max)
 */
public abstract class IteratorFilterAdapter implements Iterator
{

    public IteratorFilterAdapter(Iterator from_iterator) {
        _from = from_iterator;
    }

    /**
     * @return the object to pass along, or null to drop obj
     */
    public abstract Object filter(Object obj);

    public boolean hasNext() {
        // Pulls from the source until filter() passes something or the source runs out, so
        // repeated hasNext() calls skip nothing. Null from the source or from filter() is dropped,
        // since null marks an empty slot.
        while (_next == null && _from.hasNext()) {
            _next = filter(_from.next());
        }
        return _next != null;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = _next;
        _next = null;
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }


    Iterator _from;
    /**
     * The element fetched ahead by hasNext(); null means none is waiting.
     */
    Object _next;
}
