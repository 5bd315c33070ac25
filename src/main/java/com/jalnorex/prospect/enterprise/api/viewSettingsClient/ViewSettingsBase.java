/*
 * Shared state and value semantics for the view settings variants: the settings' own key, the
 * report-results or section key they belong to, a rollup level and an expanded flag. A new object
 * is built from one of those two owner keys, or copied from another instance, and the other owner
 * key stays null. The subclasses shown here call super.equals and super.toString and then append
 * their own fields, so their equality starts from the fields compared here.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.io.Serializable;

/**
 * Base class for View Settings.
 * Subclasses extend equals and toString, calling super and adding their own fields.
 */
public abstract class ViewSettingsBase implements Serializable
{
	/**
	 * Printed by toString in place of a null reference; protected so the subclass toString methods
	 * print the same marker.
	 */
	protected static final String NULL_STRING_DISPLAY = "NULL";

	/**
	 * Null after the key constructors until setViewSettingsPk is called.
	 */
	private WmViewSettingsPk 	_viewSettingsPk; 	// Primary Key
	private WmReportResultsPk	_reportResultsPk;
	/**
	 * No setter exists, so this key is fixed by the section constructor or the copy constructor.
	 */
	private WmSectionPk				_sectionPk;

	private String		_rollupLevel;
	private boolean 	_expandedState;
	
	/**
	 * Allows cloning of this View Settings.
	 */
	public ViewSettingsBase(ViewSettingsBase copyFrom)
	{
		// Copies references, not deep copies, so the new settings share the same key objects with
		// copyFrom; a null copyFrom throws NullPointerException.
		this._viewSettingsPk = copyFrom.getViewSettingsPk();
		this._reportResultsPk = copyFrom.getReportResultsPk();
		this._sectionPk = copyFrom.getSectionPk();
		this._rollupLevel = copyFrom.getRollupLevel();
		this._expandedState = copyFrom.isExpandedState();
	}
	
	public ViewSettingsBase(WmSectionPk sectionPk)
	{
		// Only the section key is set; the other keys and the rollup level stay null and the
		// expanded flag false.
		this._sectionPk = sectionPk;
	}
	
	public ViewSettingsBase(WmReportResultsPk reportResultsId)
	{
		// Only the report results key is set; the section key, settings key and rollup level stay
		// null and the expanded flag false.
		this._reportResultsPk = reportResultsId;
	}
	
	public WmReportResultsPk getReportResultsPk() {
		return _reportResultsPk;
	}

	public void setReportResultsPk(WmReportResultsPk reportResultsPk) {
		this._reportResultsPk = reportResultsPk;
	}

	public WmSectionPk getSectionPk() {
		return _sectionPk;
	}
	
	public WmViewSettingsPk getViewSettingsPk() {
		return _viewSettingsPk;
	}
	
	public void setViewSettingsPk(WmViewSettingsPk pk) {
		_viewSettingsPk = pk;
	}

	public boolean isExpandedState() {
		return _expandedState;
	}

	public void setExpandedState(boolean expandedState) {
		this._expandedState = expandedState;
	}
	
	public String getRollupLevel()
	{
		return _rollupLevel;
	}

	public void setRollupLevel(String _rollupLevel)
	{
		this._rollupLevel = _rollupLevel;
	}


	/**
	 * Compares only the Java values; _viewSettingsPk is not part of the equality test.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (!(o instanceof ViewSettingsBase)) return false;
		ViewSettingsBase obj = (ViewSettingsBase) o;
		// Two settings stored under different settings keys but with the same owner keys, rollup
		// level and expanded flag compare equal.
		return	 	(
				 	Utilities.isEqual(_reportResultsPk, obj._reportResultsPk)
				 &&	Utilities.isEqual(_sectionPk, obj._sectionPk)
				
				 &&	Utilities.isEqual(_rollupLevel, obj._rollupLevel)
				 &&	(_expandedState == obj._expandedState)
				 );
	}


	/**
	 * For debugging.
	 */
	public String toString() {

		// Starts with Object's class name and hash text, then each field, printing
		// NULL_STRING_DISPLAY for null references; subclasses append their fields after this.
		return	super.toString()
				+ " -- \n"

				+ "_viewSettingsPk =<" 				+ (_viewSettingsPk == null ? NULL_STRING_DISPLAY : _viewSettingsPk.toString()) +">\n"
				+ "_reportResultsPk=<" 				+ (_reportResultsPk == null ? NULL_STRING_DISPLAY : _reportResultsPk.toString()) +">"
				+ "_sectionPk=<" 					+ (_sectionPk == null ? NULL_STRING_DISPLAY : _sectionPk.toString()) +">"

				+ "_rollupLevel=<" 					+ (_rollupLevel == null ? NULL_STRING_DISPLAY : _rollupLevel.toString()) +">"
				+ "_expandedState=<" 				+ _expandedState +">"

				+ "\n";
	}

}
