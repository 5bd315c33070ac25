package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.logging.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * RowDataset describes a list of rows (list of data values).<br>
 * <br>
 * RowDataset inherits Dataset.<br>
 * <br>
 * This might be the fastest data access dataset, but the least flexible animal truly to add new data that 
 * can create new columns or rows easily.
 * 
 */
public class RowDataset extends Dataset 
{
	/**	serialVersionUID.
	 */
	private static final long serialVersionUID = 3257568425327736374L;

	protected  static Logger _logger = LogHelper.getLogger(RowDataset.class);

	/**
	 * Each row is an ArrayList in column order, so a column's position in _columns is its index in
	 * every row.
	 */
	ArrayList	_data = new ArrayList();	// List<List Object> - row number to datavalue; Note: no guarantee of column existence exists 

	/**	Constructor.
	 */
	public RowDataset()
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
		return "RowDataset";
	}

	/**	Get series data.
	 *	
	 *	@return List returned series data list
	 */
	public List getSeriesData()
	{
		return Collections.unmodifiableList(_data);
	}

	/**	Get an iterator of a data series.
	 *
	 *	@param key key
	 *	@return Iterator data iterator
	 */
	public Iterator getSeriesIterator(String key)
	{
		int columnIndex = findColumnIdx(key);
		if(columnIndex < 0) 
		{
			return java.util.Collections.EMPTY_LIST.iterator();
		}
		// The column index is passed fixed; rows must all be at least as long as the column count.
		return new LookupArrayListIteratorAdapter(_data.iterator(), columnIndex);
	}

	/**	Get a column.
	 *
	 *	@param key key
	 *	@return column instance if found
	 */
	public ColumnHeader getColumn(String key)
	{
		return findColumn(key);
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
			// Rows beyond the supplied data fall through to the null padding below, keeping every
			// row the same length as the column list.
			while(newData.hasNext() && iter.hasNext())
			{
				((List)iter.next()).add(newData.next());
			}
		}

		// pad nulls to nonpopulated part
		while(iter.hasNext())
		{
			((List)iter.next()).add(null);
		}
		return column;
	}

	/*	Create a row from an object array.
	 *
	 *	@param newRow added new row
	 *	@return ArrayList of data values in column order
	 */
	private ArrayList makeRow(Object[] newRow)
	{
		int count = _columns.size();
		ArrayList row = new ArrayList(count);
		for(int i = 0; i < count; i++)
		{
			ColumnHeader columnName = (ColumnHeader)_columns.get(i);
			// A short array is padded with null so the row length always equals the column count;
			// a null array throws.
			Object value = i < newRow.length ? newRow[i] : null;
			row.add(value);
		}
		return row;
	}

	/*	Create a row from a map.
	 *
	 *	@param newRow added new row
	 *	@return ArrayList of data values in column order
	 */
	private ArrayList makeRow(Map newRow)
	{
		int count = _columns.size();
		ArrayList row = new ArrayList(count);
		for(int i = 0; i < count; i++)
		{
			ColumnHeader columnName = (ColumnHeader)_columns.get(i);
			// Names missing from the map become null slots; a null map throws.
			row.add(newRow.get(columnName.getName()));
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
		// Columns and rows are replaced together so no row outlives the column list it was laid
		// out against.
		_columns = new ArrayList();
		_data = new ArrayList();
	}
}
