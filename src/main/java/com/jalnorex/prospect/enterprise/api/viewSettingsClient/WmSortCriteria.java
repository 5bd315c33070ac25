package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;

import java.io.Serializable;

/**
 * Sort criterion for one field of the HTML view settings.
 */

public class WmSortCriteria implements Serializable
{
	public final static String SORT_DIRECTION_ASCENDING = "ASC";
	public final static String SORT_DIRECTION_DESCENDING = "DESC";

	private WmViewSettingsPk 	_viewSettingsPk;
	private String	_fieldName;
	/**
	 * Defaults to ascending, so the no-argument constructor yields an ascending criterion.
	 */
	private String	_direction = SORT_DIRECTION_ASCENDING;		// see constants
	private int		_ordinal;

	/**
	 * If using this then you need to ensure that viewSettingsPk and name are set via their appropriate setters.
	 */
	public WmSortCriteria()
	{
	}

	/**
	 * The private constructor leaves the direction at its default, and this call sets it
	 * explicitly.
	 */
	public static WmSortCriteria newAscendingSortCriteria(String namePersisted, int ordinal)
	{
		WmSortCriteria sortCriteria = new WmSortCriteria(namePersisted, ordinal);
		sortCriteria.setAscending();
		return sortCriteria;
	}
	
	public static WmSortCriteria newDescendingSortCriteria(String namePersisted, int ordinal)
	{
		WmSortCriteria sortCriteria = new WmSortCriteria(namePersisted, ordinal);
		sortCriteria.setDescending();
		return sortCriteria;
	}
	
	/**
	 * Allows simple loading of name.
	 * If needed you also need to set viewSettingsPk object via the setViewSettingsPk() method
	 */
	private WmSortCriteria(String namePersisted, int ordinalCopyIn)
	{
		this._fieldName = namePersisted;
		this._ordinal = ordinalCopyIn;
	}

	public WmViewSettingsPk getViewSettingsPk() {
		return _viewSettingsPk;
	}

	public void setViewSettingsPk(WmViewSettingsPk viewSettingsPk) {
		_viewSettingsPk = viewSettingsPk;
	}

	
	public String getDirection()
	{
		return _direction;
	}

	/**
	 * Accepts any string. A value other than the two constants makes both isAscending and
	 * isDescending false.
	 */
	public void setDirection(String _direction)
	{
		this._direction = _direction;
	}

	/**
	 * Sets the sort criteria to ASCENDING canonical form.
	 */
	public void setAscending()
	{
		this._direction = SORT_DIRECTION_ASCENDING;
	}

	/**
	 * Returns true if the sort criteria is ASCENDING.
	 */
	public boolean isAscending()
	{
		// Comparison is case-sensitive, so "asc" does not count as ascending.
		return (SORT_DIRECTION_ASCENDING.equals(this._direction));
	}

	/**
	 * Sets the sort criteria to DESCENDING canonical form.
	 */
	public void setDescending()
	{
		this._direction = SORT_DIRECTION_DESCENDING;
	}

	/**
	 * Returns true if the sort criteria is DESCENDING.
	 */
	public boolean isDescending()
	{
		return (SORT_DIRECTION_DESCENDING.equals(this._direction));
	}

	public String getFieldName()
	{
		return _fieldName;
	}

	public void setFieldName(String name)
	{
		this._fieldName = name;
	}

	
	public int getOrdinal()
	{
		return _ordinal;
	}

	public void setOrdinal(int ordinal)
	{
		this._ordinal = ordinal;
	}

	/**
	 * The settings key is ignored, but direction and ordinal both count, so the same field at
	 * another position is a different criterion.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (!(o instanceof WmSortCriteria)) return false;

		WmSortCriteria obj = (WmSortCriteria) o;
		return 	( 
				Utilities.isEqual(_fieldName, obj._fieldName)
				&&	Utilities.isEqual(_direction, obj._direction)

				 &&	(_ordinal == obj._ordinal)
				);
	}
	

	private static final String NULL_STRING_DISPLAY = "NULL";
	
	/**
	 * For debugging.
	 */
	public String toString() {

		return	super.toString()
				+ " -- \n"

				+ "_fieldName =<" 					+ (_fieldName == null ? NULL_STRING_DISPLAY : _fieldName.toString()) +">"
				+ "_selectedEntities=<" 			+ (_direction == null ? NULL_STRING_DISPLAY : _direction.toString()) +">"
				+ "_ordinal=<" 						+ _ordinal +">"

				+ "isAscending()=<" 				+ isAscending() +">"
				+ "isDescending()=<" 				+ isDescending() +">"

				+ "\n";
	}

}
