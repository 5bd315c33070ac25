/*
 * Tracks which column a result table is sorted by and in which direction. Choosing the same field
 * again flips the direction, while a new field starts ascending. setSortingColumnIndex finds the
 * field's position in the property array that AbsTab supplies for the monitor type. When the name
 * is not there, it falls back to the first column, ascending.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;

public final class Sorting implements Cloneable
{

	private final String DEFAULT_SORTING_FIELD = "schedule";
	private final boolean DEFAULT_SORTING_DIRECTION = false;

	private boolean _enterpriseServer;
	private boolean _sortingCaseSensitive;
	private String _monitorType;
	private String _sortingField;
	private int _sortingColumnIndex;
	private String _lastSortingField;
	private boolean _sortingAscend;

	/**
	 * Defaults to the schedule field, descending, and records it as the last field too, so
	 * choosing schedule first flips it to ascending.
	 */
	public Sorting(String monitorType)
	{
		_sortingCaseSensitive = true;
		_monitorType = monitorType;
		initializeSortingField(DEFAULT_SORTING_FIELD);
		initializeSortingDirection(DEFAULT_SORTING_DIRECTION);
	}

	/**
	 * Sets no field or monitor type, so setMonitorType must be called before setSortingColumnIndex
	 * can look up columns.
	 */
	public Sorting(boolean enterpriseServer)
	{
		_sortingCaseSensitive = true;
		_enterpriseServer = enterpriseServer;
	}

	private void initializeSortingField(String fieldName)
	{
		setSortingField(fieldName);
		_lastSortingField = fieldName;
	}

	private void initializeSortingDirection(boolean direction)
	{
		_sortingAscend = direction;
	}

	/**
	 * Makes a field-by-field copy, which is enough because every field is a primitive or a String.
	 * The class is Cloneable, so the fallback branch is not expected to run.
	 */
	public Object clone()
	{
		Object obj = null;

		try
		{
			obj = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			obj = new Sorting(_monitorType);
	    }

		return obj;
	}

	public void setMonitorType(String monitorType)
	{
		_monitorType = monitorType;
	}

	public void setEnterprise(boolean enterprise)
	{
		_enterpriseServer = enterprise;
	}

	 private String[] getArray()
	{
		return AbsTab.create(_monitorType).getPropertyArray(_enterpriseServer);
	}

	public String getSortingField()
	{
		return _sortingField;
	}

	public void setSortingField(String fieldName)
	{
		_sortingField = fieldName;
	}

	public int getSortingColumnIndex()
	{
		return _sortingColumnIndex;
	}

	public void setSortingColumnIndex()
	{
		String[] ary = getArray( );

		// Names are compared ignoring case: field Schedule in {name, schedule} gives index 1.
		for (int i = 0, n = ary.length; ( i < n ); i++)
		{
			if ( ary[i].equalsIgnoreCase( _sortingField ) )
			{
				_sortingColumnIndex = i;
				return;
			}
		}
		unsupportedColumnState(ary);

	}

	private void unsupportedColumnState(String[] ary)
	{
		initialState();
		_sortingColumnIndex = 0;
		_sortingField = ary[0];
	}

	public void setSortingDirection()
	{
		// If the last and current field are both schedule and the order is descending, it becomes
		// ascending. A different field is remembered and starts ascending.
		if ( ( _lastSortingField.equals( _sortingField ) ) )
		{
			reverseState();
		}
		else
		{
			_lastSortingField = _sortingField;
			initialState();
		}
	}

	public String getPrintArrow()
	{
		if ( _sortingAscend )
		{
			return "images/upsimple.png";
		}
		else
		{
			return "images/downsimple.png";
		}
	}

	public boolean isSortingAscend()
	{
		return _sortingAscend;
	}

	public void setSortingAscend(boolean ascend)
	{
		_sortingAscend = ascend;
	}

	public boolean isSortingCaseSensitive()
	{
		return _sortingCaseSensitive;
	}

	public void setSortingCaseSensitive(boolean caseSensitive)
	{
		_sortingCaseSensitive = caseSensitive;
	}

	private void initialState()
	{
		_sortingAscend = true;
	}

	private void reverseState()
	{
		_sortingAscend = !_sortingAscend;
	}
}
