/*
 * Carries one selected entity name together with the view settings pk it belongs to;
 * WmSelectedEntityDao fills both from query rows and sends them to the database one at a time.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;

import java.io.Serializable;

/**
 * A selected entity associated with a Report/Section.
 * It uses the WmViewSettingsPk as its Pk.
 */	
public class WmSelectedEntity implements Serializable {

	private static final long serialVersionUID = 4694473182003399231L;

	private WmViewSettingsPk _viewSettingsPk;
	                 
	private String _name;

	private static final String NULL_STRING_DISPLAY = "NULL";
	
	public WmSelectedEntity() {
	}
	
	public WmSelectedEntity(String name) {
		_name = name;
	}

	public WmViewSettingsPk getViewSettingsPk() {
		return _viewSettingsPk;
	}

	public void setViewSettingsPk(WmViewSettingsPk viewSettingsPk) {
		_viewSettingsPk = viewSettingsPk;
	}

	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}
	

//============ Equals "and" toString() =============================


	@Override
	public boolean equals(Object other) {
		if (other == null) return false;
		if (this == other) return true;
		if ( !(other instanceof WmSelectedEntity) ) return false;
		
		WmSelectedEntity otherSortCriteria = (WmSelectedEntity) other;
		// Equality looks only at the name, so two entities with the same name but different view
		// settings pks compare equal.
		return ( Utilities.isEqual(_name, otherSortCriteria._name) );
	}	

	@Override
	public String toString() {
		// Output starts with Object's default class-and-hash text, then the name, or NULL when
		// unset.
		return super.toString() + " -- \n" +
		       "_name =<" + ((_name == null)? "NULL" : _name.toString()) + ">" + "\n";  
		       
	}	

}
