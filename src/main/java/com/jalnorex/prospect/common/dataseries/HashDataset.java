package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.logging.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * HashDataset describes a list of maps of key to column data value.<br>
 * <br>
 * HashDataset inherits Dataset.<br>
 * <br>
 * This might be the most egalitarian Dataset for mutability and data access. This may also be the slowest data access method or dataset.
 * 
 */
public class HashDataset extends Dataset 
{
	/**	serialVersionUID.
	 */
	private static final long serialVersionUID = 4049078233024968248L;

	protected  static Logger _logger = LogHelper.getLogger(HashDataset.class);

	/**
	 * Each row is a HashMap keyed by column name; a column whose value is null is simply absent
	 * from the row, so readers get null from a lookup rather than a stored entry.
	 */
	ArrayList	_data = new ArrayList();	// List<Map<String, Object>> - columnName to datavalue; Note: no guarantee of column existence exists 

	/**	Constructor.
	 */
	public HashDataset()
	{
		super();
	}

	/**	Get the number of rows in the dataset.
	 *	
	 *	@return int row count
	 */
	public int getRowCount()
	{
		return _data.size();
	}

	/**	Get readable dataset type.
	 *
	 *	@return String dataset type
	 */
	public String getDatasetType()
	{
		return "HashDataset";
	}

	/**	Get series data.
	 *	
	 *	@return List returned series data list
	 */
	public List getSeriesData()
	{
		// Callers get a read-only view of the row list, but the row maps inside it are the live
		// ones and can still be changed through it.
		return Collections.unmodifiableList(_data);
	}

	/**	Get an iterator of a data series.
	 *
	 *	@param key key
	 *	@return Iterator data iterator
	 */
	public Iterator getSeriesIterator(String key)
	{
		ColumnHeader header = findColumn(key);
		if(header == null) 
		{
			return java.util.Collections.EMPTY_LIST.iterator();
		}
		// The iterator reads the live row list, so rows appended while it is in use will disturb
		// the underlying ArrayList iterator.
		return new LookupMapListIteratorAdapter(_data.iterator(), key);
	}

	/**	Add a column.
	 *
	 *	@param key key
	 *	@param newData added new data
	 *	@return ColumnHeader column header
	 */
	public ColumnHeader addColumn(String key, Iterator newData)
	{
		if(findColumn(key) != null) throw new IllegalArgumentException("Column already exists");
		ColumnHeader column = new ColumnHeader(key, _columns.size());
		_columns.add(column);	
		Iterator iter = _data.iterator();
		if(newData != null)
		{
			// Stops at whichever side runs out first: extra values are dropped, and rows past the
			// end of newData get no entry, which reads back as null.
			while(newData.hasNext() && iter.hasNext())
			{
				Map row = (Map)iter.next();
				Object value = newData.next();
				row.put(key, value);
			}
		}
		return column;
	}

	/*	Create a row from an object array.
	 *
	 *	@param newRow added new row
	 *	@return Map whose value is columnName to datavalue
	 */
	private Map makeRow(Object[] newRow)
	{
		int count = _columns.size();
		// The capacity is just count + 1 after the cast truncates, e.g. 4 columns gives 5.
		Map row = new HashMap((int)(count + 1.33333333333333333333333));
		if(newRow != null) 
		{ 
			// Only names present in _columns are copied, in column order; an array shorter than
			// the column count leaves the trailing columns absent, and extra array entries are
			// ignored.
			for(int i = 0; i < count; i++)
			{
				ColumnHeader columnName = (ColumnHeader)_columns.get(i);
				Object value = i < newRow.length ? newRow[i] : null;
				// don't slow it down by adding nulls since that is the function of the map; if it is not already there, assume it's not present
				if(value != null) row.put(columnName.getName(), value);
			}
		}
		return row;
	}

	/*	Create a row from a map.
	 *
	 *	@param newRow added new row
	 *	@return Map whose value is columnName to datavalue
	 */
	private Map makeRow(Map newRow)
	{
		int count = _columns.size();
		Map row = new HashMap((int)(count + 1.33333333333333333333333));
		if(newRow != null) 
		{
			// Keys of newRow that are not registered columns are dropped, so the caller's map can
			// be reused after the call.
			for(int i = 0; i < count; i++)
			{
				ColumnHeader columnName = (ColumnHeader)_columns.get(i);
				Object value = newRow.get(columnName.getName());
				// don't slow it down by adding nulls since that is the function of the map; if it is not already there, assume it's not present
				if(value != null) row.put(columnName.getName(), value);
			}
		}
		return row;
	}

	/**	Append a row.
	 *
	 *	@param newRow appended new row
	 */
	public void appendRow(Object[] newRow)
	{
		_data.add(makeRow(newRow));
	}

	/**	Insert a row at a position.
	 *
	 *	@param index position
	 *	@param newRow inserted new row
	 */
	public void insertRow(int index, Object[] newRow)
	{
		_data.add(index, makeRow(newRow));
	}

	/**	Append a row.
	 *
	 *	@param newRow appended new row
	 */
	public void appendRow(Map newRow)
	{
		_data.add(makeRow(newRow));
	}

	/**	Insert a row at a position.
	 *
	 *	@param index position
	 *	@param newRow inserted new row
	 */
	public void insertRow(int index, Map newRow)
	{
		_data.add(index, makeRow(newRow));
	}

	/**	Remove all elements.
	 */
	public void clear()
	{
		// Columns and rows are replaced together so row maps never outlive the column list that
		// named them.
		_columns = new ArrayList();
		_data = new ArrayList();
	}
}
