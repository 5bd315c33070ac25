/*
 * Describes one sort key for a view: a field name, a direction string and an ordinal, optionally
 * tied to a view settings pk. Instances come either blank from the public constructor or from the
 * ascending and descending factories, which fill name and ordinal and then fix the direction. The
 * direction is a plain string, so the is-methods report it only when it exactly matches one of the
 * two constants.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;

import java.io.Serializable;

/**
 * This class encompasses the representation of a sort attribute 
 * associated with a Report/Section.  It uses the WmViewSettingsPk
 * as its Pk, the first member variable. 
 */	
public class WmSortCriteria implements Serializable {

	private static final long serialVersionUID = -7664511255511164290L;

	public static final String SORT_DIRECTION_ASCENDING = "ASC";
	public static final String SORT_DIRECTION_DESCENDING = "DESC";

	private WmViewSettingsPk _viewSettingsPk;
	                 
	private String _fieldName;

	/**
	 * New objects default to ascending, including blank ones from the public constructor.
	 */
	private String _direction = SORT_DIRECTION_ASCENDING;

	private int _ordinal;

	private static final String NULL_STRING_DISPLAY = "NULL";
	
	public WmSortCriteria() {
		//nothing
	}

	public static WmSortCriteria newAscendingSortCriteria(String fieldName, int ordinal) {
		WmSortCriteria sortCriteria = new WmSortCriteria(fieldName, ordinal);
		sortCriteria.setAscending();
		return sortCriteria;
	}

	public static WmSortCriteria newDescendingSortCriteria(String fieldName, int ordinal) {
		WmSortCriteria sortCriteria = new WmSortCriteria(fieldName, ordinal);
		sortCriteria.setDescending();
		return sortCriteria;
	}

	/**
	 * Kept private so named construction goes through the factories, which always set the
	 * direction explicitly afterwards.
	 */
	private WmSortCriteria(String fieldName, int ordinal) {
		_fieldName = fieldName;		
		_ordinal = ordinal;
	}

//============ Getters/Setters =====================================

	public WmViewSettingsPk getViewSettingsPk() {
		return _viewSettingsPk;
	}

	public void setViewSettingsPk(WmViewSettingsPk viewSettingsPk) {
		_viewSettingsPk = viewSettingsPk;
	}

	public String getDirection() {
		return _direction;
	}

	/**
	 * Accepts any string; a value such as "asc" or null makes both isAscending and isDescending
	 * return false, since the checks are case-sensitive exact matches against the constants.
	 */
	public void setDirection(String direction) {
		_direction = direction;
	}

	public void setAscending() {
		_direction = SORT_DIRECTION_ASCENDING;
	}

	public boolean isAscending() {
		return (SORT_DIRECTION_ASCENDING.equals(_direction));
	}

	public void setDescending() {
		_direction = SORT_DIRECTION_DESCENDING;
	}
	
	public boolean isDescending() {
		return (SORT_DIRECTION_DESCENDING.equals(_direction));
	}

	public String getFieldName() {
		return _fieldName;
	}

	public void setFieldName(String fieldName) {
		_fieldName = fieldName;
	}

	public int getOrdinal() {
		return _ordinal;
	}

	public void setOrdinal(int ordinal) {
		_ordinal = ordinal;
	}

//============ Equals "and" toString() =============================


	@Override
	public boolean equals(Object other) {
		if (other == null) return false;
		if (this == other) return true;
		if ( !(other instanceof WmSortCriteria) ) return false;
		
		WmSortCriteria otherSortCriteria = (WmSortCriteria) other;
		// The view settings pk is left out, while the ordinal counts: "name"/ASC/1 and
		// "name"/ASC/2 are unequal.
		return ( Utilities.isEqual(_fieldName, otherSortCriteria._fieldName) &&
	 		     Utilities.isEqual(_direction, otherSortCriteria._direction) &&
	 		     _ordinal == otherSortCriteria._ordinal);
	}	

	@Override
	public String toString() {
		return super.toString() + " -- \n" +
		       "_fieldName =<" + ((_fieldName == null)? NULL_STRING_DISPLAY : _fieldName.toString()) + ">" + 
		       "_selectedEntities=<" + ((_direction == null)? NULL_STRING_DISPLAY : _direction.toString()) + ">" +
               "_ordinal=<" + _ordinal + ">" + 
           	   "isAscending()=<" + isAscending()  + ">" + 
           	   "isDescending()=<"+ isDescending() + ">" + "\n";

		       
	}	

}
