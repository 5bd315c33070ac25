package com.jalnorex.prospect.common.dataseries;

import java.util.Iterator;
import java.util.Map;

/**
 * LookupMapListIteratorAdapter adapts an iterator of maps to a key to a single value iterator from a given key.<br>
 * <br>
 * LookupMapListIteratorAdapter inherits Iterator.<br>
 * <br>
 */
public class LookupMapListIteratorAdapter implements Iterator
{
	Iterator _iterator;
	Object _key;

	/**	Constructor.
	 *
	 *	@param iterator the base iterator
	 *	@param key the key to look up in each map
	 */
	public LookupMapListIteratorAdapter(Iterator iterator, Object key)
	{
		_iterator = iterator;
		_key = key;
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
	 *	@return Object value for the key, or null if the map is null
	 */
	public Object next()
	{
		Map ai = (Map)_iterator.next();
		// A null row yields null, and so does a row without the key, so callers cannot tell the
		// two apart.
		return ai == null ? null : ai.get(_key);
	}
}
