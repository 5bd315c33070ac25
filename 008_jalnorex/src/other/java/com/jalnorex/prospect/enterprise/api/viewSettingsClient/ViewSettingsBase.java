package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Encapsulates the current settings for a given view. Settings include the
 * rollup level, selected entities, and other setting specific to the view
 * type.
 * </p>
 * <p>
 * This includes record level and section level view settings, however the base
 * class will only store "against" a section or a report results. Therefore,
 * only one of the member variables _reportResultsPk or _sectionPk will be 
 * populated.
 * </p>
 * @see ViewSettingsComposite
 * @see ViewSettingsChart
 * @see ViewSettingsHtml
 */
public abstract class ViewSettingsBase
         implements IViewSettingsBase
{
	/**
	 * Printed in place of any null member by toString, so a null field reads as NULL rather than
	 * throwing.
	 */
	protected static final String NULL_STRING_DISPLAY = "NULL";

	protected WmViewSettingsPk _viewSettingsPk = null;
	protected WmReportResultsPk _reportResultsPk = null;
	protected WmSectionPk _sectionPk = null;
	protected String _rollupLevel = null;
	protected int _layoutFlags = 0;
	protected List _selectedEntities = null;

	/**
	 * Copy Constructor
	 * 
	 * @param viewSettings
	 */
	public ViewSettingsBase(ViewSettingsBase viewSettings)
	{
		// Copies only the key fields, rollup level and layout flags; the selected entities list is
		// not carried over, so the copy starts with none until one is set or added.
		this._viewSettingsPk = viewSettings.getViewSettingsPk();
		this._reportResultsPk = viewSettings.getReportResultsPk();
		this._sectionPk = viewSettings.getSectionPk();
		this._rollupLevel = viewSettings.getRollupLevel();
		this._layoutFlags = viewSettings.getLayoutFlags();
	}

	/**
	 * @param sectionPk The section to use to initialize the key fields of
	 *                  this record.
	 */
	public ViewSettingsBase(WmSectionPk sectionPk)
	{
		// Only the section key is set here; the report results key stays null, keeping to the
		// one-or-the-other rule in the class comment.
		this._sectionPk = sectionPk;
	}
	
	/**
	 * @param reportResultsPk The report results to use to initialize the key fields of
	 *                  this record.
	 */
	public ViewSettingsBase(WmReportResultsPk reportResultsPk)
	{
		// Only the report results key is set here; the section key stays null.
		this._reportResultsPk = reportResultsPk;
	}

	/**
	 * @return The pk of the report results these view settings are based on.
	 */
	public WmReportResultsPk getReportResultsPk()
	{
		return _reportResultsPk;
	}

	/**
	 * @param reportResultsPk
	 */
	public void setReportResultsPk(WmReportResultsPk reportResultsPk)
	{
		_reportResultsPk = reportResultsPk;
	}

	/**
	 * @return The pk indicating what this section layout based on.
	 *         this will be a section in the new or revised
	 *         My Prospect model.
	 */
	public WmSectionPk getSectionPk()
	{
		return _sectionPk;
	}

	/**
	 * @return _viewSettingsPK
	 */
	public WmViewSettingsPk getViewSettingsPk()
	{
		return _viewSettingsPk;
	}

	/**
	 * Set the viewSettingsPk.
	 * 
	 * @param viewSettingsPk
	 */
	public void setViewSettingsPk(WmViewSettingsPk viewSettingsPk)
	{
		_viewSettingsPk = viewSettingsPk;
	}

	/**
	 * @return An integer representing various application layout bits
	 *         used in the client side code.
	 */
	public int getLayoutFlags()
	{
		return this._layoutFlags;
	}

	/**
	 * @param LayoutFlags - int representing various application layout bits
	 *         used in the client side code.
	 */
	public void setLayoutFlags(int LayoutFlags)
	{
		this._layoutFlags = LayoutFlags;
	}
	
	/**
	 * @return A string representing the current rollup level.
	 *         The value will be one of the prokey values that define
	 *         a given ResultSet object.
	 */
	public String getRollupLevel()
	{
		return this._rollupLevel;
	}

	/**
	 * @param level A string value for the rollup level member variable.
	 */
	public void setRollupLevel(String level)
	{
		this._rollupLevel = level;
	}

	/**
	 * @param selectedEntities A list of selected entities that the results of
	 *                         the application are currently being displayed
	 *                         for.
	 */
	public void setSelectedEntities(List selectedEntities)
	{
		// Stores the caller's list itself, so later add, remove and clear calls change that same
		// list; null is allowed and is replaced by an empty list on next use.
		_selectedEntities = selectedEntities;
	}
	
	/**
	 * Creates the list on first use so every entity method works on a fresh object or after a null
	 * was set.
	 */
	private List getLazilySelectedEntities()
	{
		if (_selectedEntities == null)
		{
			_selectedEntities = new ArrayList();
		}
		
		return _selectedEntities;
	}

	public void clearSelectedEntities()
	{
		getLazilySelectedEntities().clear();
	}

	public int sizeSelectedEntities()
	{
		return getLazilySelectedEntities().size();
	}

	public String[] toArraySelectedEntities()
	{
		Iterator selectedEntities = getLazilySelectedEntities().iterator();
		// Sized from the same lazily created list, so the array length always matches the number
		// of elements walked below.
		String[] entityStringInstances = new String[sizeSelectedEntities()];

		int i=0;
		while(selectedEntities.hasNext())
		{
			// Every element must be a WmSelectedEntity; any other object in the list throws
			// ClassCastException here.
			WmSelectedEntity selectedEntity = (WmSelectedEntity) selectedEntities.next();
			entityStringInstances[i] = selectedEntity.getName();
			i++;
		}

		return entityStringInstances;
	}

	public Iterator getSelectedEntities()
	{
		return getLazilySelectedEntities().iterator();
	}

	/**
	 * @param selectedEntity An entity that is currently
	 *                    being used by the report.
	 */
	public void addSelectedEntity(WmSelectedEntity selectedEntity)
	{
		getLazilySelectedEntities().add(selectedEntity);
	}
	
	/**
	 * @param selectedEntity string representing the entity to remove
	 */
	public void removeSelectedEntity(String selectedEntity)
	{
		// Removes the first stored WmSelectedEntity whose name matches the given string.
		Iterator entities = getLazilySelectedEntities().iterator();
		while (entities.hasNext())
		{
			WmSelectedEntity entity = (WmSelectedEntity) entities.next();
			if (Utilities.isEqual(selectedEntity, entity.getName()))
			{
				entities.remove();
				break;
			}
		}
	}

	public boolean equals(Object other)
	{
		if (other == null)
			return false;

		if (this == other)
			return true;

		if (!(other instanceof ViewSettingsBase))
			return false;

		ViewSettingsBase otherViewSettings = (ViewSettingsBase) other;

		// The view settings key and the selected entities are not compared, so two settings that
		// differ only in those are equal.
		return (
		           Utilities.isEqual(this._reportResultsPk,    otherViewSettings._reportResultsPk) &&
		           Utilities.isEqual(this._sectionPk,          otherViewSettings._sectionPk) &&
		           Utilities.isEqual(this._rollupLevel ,       otherViewSettings._rollupLevel) &&
		           this._layoutFlags ==                      otherViewSettings._layoutFlags
		       );
	}

	public String toString()
	{
		return super.toString() + " -- \n" + 
	       "_viewSettingsPk ="         + "<" + (_viewSettingsPk    == null? NULL_STRING_DISPLAY: _viewSettingsPk.toString())    + ">\n" +
		   "_reportResultsPk="         + "<" + (_reportResultsPk   == null? NULL_STRING_DISPLAY: _reportResultsPk.toString())   + ">" +
		   "_sectionPk="               + "<" + (_sectionPk         == null? NULL_STRING_DISPLAY: _sectionPk.toString())   + ">" +
		   "_rollupLevel="             + "<" + (_rollupLevel       == null? NULL_STRING_DISPLAY: _rollupLevel.toString())      + ">" +
		   "_layoutFlags="             + "<" + (Integer.toBinaryString(_layoutFlags)) + ">" +
		   "\n";
	
	}

}
