/*
 * Chart view settings add a view type, chart type, width, height, legend, hints and limits flags,
 * and two lists of selected fields and selected entities. Each list is created on first use by a
 * private lazy getter, and the size, iterator, array, add, remove and clear methods all go through
 * it, so they never see null. A list given to a setter is used as is, and its elements must be
 * WmSelectedField or WmSelectedEntity objects for the toArray methods to cast them. Equality and
 * debug text extend the base class versions with the chart fields.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Value object for the chart View Settings.
 */

public class ViewSettingsChart extends ViewSettingsBase
{
    private String 	_viewType;
    private String	_chartType;
    private int 	_chartWidth;
    private int 	_chartHeight;
    
    private boolean	_showLegend;
    private boolean	_showHints;

    /**
     * Null until a setter or the lazy getter fills it; once any list method runs, this holds an
     * empty list instead of null, and equals and toString see that change.
     */
    private List 	_selectedFields; 		// Lazily created.
    private List 	_selectedEntities; 	    // Lazily created.

    private boolean	_showLimits;
    
	/**
	 * Chart-specific fields start at null, 0 and false; both lists start null.
	 */
	public ViewSettingsChart(WmReportResultsPk reportResultsId)
	{
		super(reportResultsId);
	}

	public ViewSettingsChart(WmSectionPk sectionPk)
	{
		super(sectionPk);
	}

	/**
	 * Allows cloning of this View Settings.
	 */
	public ViewSettingsChart(ViewSettingsBase copyFrom)
	{
		// Only the base fields are copied; chart fields and both selected lists keep their
		// defaults even when copyFrom is a ViewSettingsChart.
		super(copyFrom);
	}

	public int getChartHeight() {
		return _chartHeight;
	}
	public void setChartHeight(int height) {
		_chartHeight = height;
	}
	public String getChartType() {
		return _chartType;
	}
	public void setChartType(String type) {
		_chartType = type;
	}
	public int getChartWidth() {
		return _chartWidth;
	}
	public void setChartWidth(int width) {
		_chartWidth = width;
	}
	public boolean isShowHints() {
		return _showHints;
	}
	public void setShowHints(boolean hints) {
		_showHints = hints;
	}
	public boolean isShowLegend() {
		return _showLegend;
	}
	public void setShowLegend(boolean legend) {
		_showLegend = legend;
	}
	public String getViewType() {
		return _viewType;
	}
	public void setViewType(String type) {
		_viewType = type;
	}

	/**
	 * Stores the caller's list reference, so later add, remove and clear calls change that same
	 * list; passing null brings back lazy creation on the next access.
	 */
	public void setSelectedFields(List fields) {
		_selectedFields = fields;
	}
	
	/**
	 * Lazily creates the container of selected fields, only when directly required.
	 * @return	Container of selected fields. Adding or removing items to this will change the ViewSettings
	 */
	private List getLazilySelectedFields()
	{
		if (_selectedFields == null)
			{
				_selectedFields = new ArrayList();
			}
		return _selectedFields;
	}

	public String[] toArraySelectedFields() 
	{
		Iterator iSelected = getLazilySelectedFields().iterator();
		// The array is sized from the same list the iterator walks, so the loop fills every slot:
		// fields named A and B give {"A", "B"}, and an empty list gives a zero-length array.
		String[] fields = new String [sizeSelectedFields()];
		
		for (int i=0; iSelected.hasNext() == true; i++)
		{
			// Throws ClassCastException if a list given to setSelectedFields holds anything other
			// than WmSelectedField.
			fields[i] = ((WmSelectedField) iSelected.next()).getName(); 
		}
		return fields;
	}
	
	public void clearSelectedFields()
	{
		this.getLazilySelectedFields().clear();
	}

	public int sizeSelectedFields() 
	{
		return getLazilySelectedFields().size();
	}
	

	public Iterator getSelectedFields() 
	{
		// Iterates the live list, so the iterator's remove changes these settings.
		return getLazilySelectedFields().iterator();
	}
	
	
	public void addSelectedField(WmSelectedField newSelectedField)
	{
		// No duplicate check is made, so the same name can be added twice and
		// toArraySelectedFields then returns it twice.
		getLazilySelectedFields().add(newSelectedField);
	}

	/**
	 * List.remove drops only the first matching field; a name not in the list leaves it unchanged.
	 */
	public void removeSelectedField(String selectedFieldToRemove) 
	{
		// the list holds WmSelectedField objects, which compare by name
		getLazilySelectedFields().remove(new WmSelectedField(selectedFieldToRemove));
	}

	
	
	public void setSelectedEntities(List entities) {
		_selectedEntities = entities;
	}
	
	/**
	 * Lazily creates the container of selected entities, only when directly required.
	 * @return	Container of selected entities. Adding or removing items to this will change the ViewSettings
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
		this.getLazilySelectedEntities().clear();
	}

	public int sizeSelectedEntities() 
	{
		return getLazilySelectedEntities().size();
	}
	

	public String[] toArraySelectedEntities() 
	{
		Iterator iSelected = getLazilySelectedEntities().iterator();
		// Sized and filled like the field array: entities named X and Y give {"X", "Y"}; elements
		// must be WmSelectedEntity or the cast throws ClassCastException.
		String[] entities = new String [sizeSelectedEntities()];
		
		for (int i=0; iSelected.hasNext() == true; i++)
		{
			entities[i] = ((WmSelectedEntity) iSelected.next()).getName(); 
		}
		return entities;
	}

	public Iterator getSelectedEntities() 
	{
		return getLazilySelectedEntities().iterator();
	}
	
	public void addSelectedEntity(WmSelectedEntity newSelectedEntity)
	{
		// No duplicate check is made; the same name can be added more than once.
		getLazilySelectedEntities().add(newSelectedEntity);
	}

	/**
	 * Only the first entity with that name is removed; an absent name changes nothing.
	 */
	public void removeSelectedEntity(String selectedEntityToRemove) 
	{
		// the list holds WmSelectedEntity objects, which compare by name
		getLazilySelectedEntities().remove(new WmSelectedEntity(selectedEntityToRemove));
	}

	public boolean isShowLimits() {
		return _showLimits;
	}

	public void setShowLimits(boolean showLimits) {
		this._showLimits = showLimits;
	}
	
	/**
	 * Requires both sides to be ViewSettingsChart, then checks the base fields before the chart
	 * fields; the selected lists are compared as whole lists through Utilities.isEqual.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (!(o instanceof ViewSettingsChart)) return false;

		ViewSettingsChart obj = (ViewSettingsChart) o;
		return 	( 
				super.equals(obj)
				&&	Utilities.isEqual(_viewType, obj._viewType)
				&&	Utilities.isEqual(_chartType, obj._chartType)
				&& 	(_chartWidth == obj._chartWidth)
				&&	(_chartHeight == obj._chartHeight)

				&&	(_showLegend == obj._showLegend)
				&&	(_showHints == obj._showHints)

				&&	Utilities.isEqual(_selectedEntities, obj._selectedEntities)
				&&	Utilities.isEqual(_selectedFields, obj._selectedFields)

				);
	}
	

	/**
	 * For debugging.
	 */
	public String toString() {

		// Appended after the base text; list contents print through each element's toString, which
		// for the selected types includes the name.
		return	super.toString()
				+ " -- \n"

				+ "_viewType =<" 					+ (_viewType == null ? NULL_STRING_DISPLAY : _viewType.toString()) +">"
				+ "_chartType=<" 					+ (_chartType == null ? NULL_STRING_DISPLAY : _chartType.toString()) +">"
				+ "_chartWidth=<" 					+ _chartWidth +">"
				+ "_chartHeight=<" 					+ _chartHeight +">"

				+ "_showLegend=<" 					+ _showLegend +">"
				+ "_showHints=<" 					+ _showHints +">"

				+ "_selectedEntities=<" 				+ (_selectedEntities == null ? NULL_STRING_DISPLAY : _selectedEntities.toString()) +">"
				+ "_selectedFields=<" 				+ (_selectedFields == null ? NULL_STRING_DISPLAY : _selectedFields.toString()) +">"

				+ "\n";
	}

}
