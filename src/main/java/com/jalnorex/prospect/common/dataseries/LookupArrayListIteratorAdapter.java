package com.jalnorex.prospect.common.dataseries;

import java.util.Iterator;
import java.util.List;

/**
 * LookupArrayListIteratorAdapter adapts an iterator of arrays_or_lists to a single value iterator from a given index.<br>
 * <br>
 * LookupArrayListIteratorAdapter inherits is an Iterator.<br>
 * <br>
 */
public class LookupArrayListIteratorAdapter implements Iterator
{
	Iterator _iterator;
	int _index;

	/**	Constructor.
	 *
	 *	@param iterator the base iterator
	 *	@param index select value index
	 */
	public LookupArrayListIteratorAdapter(Iterator iterator, int index)
	{
		_iterator = iterator;
		_index = index;
	}

	/**	Removal is not supported.
	 */
	public void remove()
	{
		throw new UnsupportedOperationException("remove");
	}

	/**	Does the next value exist in the iterator?
	 *
	 *	@return boolean true if has more
	 */
	public boolean hasNext()
	{
		return _iterator.hasNext();
	}

	/**	Get the next value from the iterator.
	 *
	 *	@return Object value at the selected index
	 */
	public Object next()
	{
		Object ai = _iterator.next();
		if(ai instanceof Object[]) 
			return ((Object[])ai)[_index];
		if(ai instanceof List)
			return ((List)ai).get(_index);
		// Elements that are neither arrays nor lists are returned whole, ignoring the index.
		return ai;
	}
}
