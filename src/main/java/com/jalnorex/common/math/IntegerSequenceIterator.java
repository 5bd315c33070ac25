/*
 * Yields boxed Integers from a start value by a fixed step, one per call to next.
 */
package com.jalnorex.common.math;

import java.util.Iterator;

public class IntegerSequenceIterator implements Iterator {

	int _current;
	int _last;
	int _increment;
	
	public IntegerSequenceIterator(int start, int last, int increment) {
		// Starts one step back so the first next() returns start; start 1, last 3, step 1 yields
		// 1, 2, 3, because hasNext stops once the current value reaches last.
		_current = start - increment;
		_last = last;
		_increment = increment;
	}
	
	public IntegerSequenceIterator(int start, int last) {
		this(start, last, 1);
	}
	
	public boolean hasNext() {
		return _current < _last;
	}
	
	public Object next() {
		_current += _increment;
		return new Integer(_current);
	}
	
	public void remove() {
		throw new UnsupportedOperationException("remove");
	}
}
