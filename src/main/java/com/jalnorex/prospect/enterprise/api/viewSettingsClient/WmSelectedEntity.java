package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;

import java.io.Serializable;

/**
 * Value object for the Entities storage against a viewSettings object
 */

public class WmSelectedEntity implements Serializable
{
	private WmViewSettingsPk _viewSettingsPk;
	private String	 _name;


	/**
	 * If using this then you need to ensure that viewSettingsPk and name are set via their appropriate setters.
	 */
	public WmSelectedEntity()
	{
	}

	/**
	 * Allows simple loading of name.
	 * If needed you also need to set viewSettingsPk object via the setViewSettingsPk() method
	 */
	public WmSelectedEntity(String nameCopyIn)
	{
		this._name = nameCopyIn;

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

	/**
	 * hashCode is not overridden to match, so equal entities need not hash alike.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (!(o instanceof WmSelectedEntity)) return false;

		WmSelectedEntity obj = (WmSelectedEntity) o;
		return 	( 
				 Utilities.isEqual(_name, obj._name)
				);
	}
	

	private static final String NULL_STRING_DISPLAY = "NULL";
	
	/**
	 * For debugging.
	 */
	public String toString() {

		return	super.toString()
				+ " -- \n"

				+ "_name =<" 					+ (_name == null ? NULL_STRING_DISPLAY : _name.toString()) +">"

				+ "\n";
	}

}
