package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates the chart view settings.
 * <p> 
 * @see ViewSettingsComposite The parent collection class.
 */

public class ViewSettingsChart extends ViewSettingsBase implements IViewSettingsChart
{
	static final private long serialVersionUID = 2098707317532099456L;

	/**
	 * The 3d, orientation, rotation and elevation fields below are not part of equals, and
	 * rotation and elevation are not printed by toString.
	 */
	private String _viewType = null;
	private String _chartType = null;
	private int    _chartWidth = 0;
	private int    _chartHeight = 0;
	private boolean _showLegend = false;
	private boolean _showHints = false;
	private List _selectedFields = null;
	private boolean _3dGraph = false;
	private int _graphOrientation = 0;
	/**
	 * The float literal widens to the double 0.0 with no loss.
	 */
	private double _graphRotation = 0.0f;
	private double _graphElevation = 0.0f;

	/**
	 *
	 * @param reportResultsPk The Pk indicating what the view settings are based on.
	 *                     This will be a report.
	 */
	public ViewSettingsChart(WmReportResultsPk reportResultsPk)
	{
		super(reportResultsPk);
	}

	/**
	 *
	 * @param sectionPk The Pk indicating what the view settings are based on.
	 *                     This will be a section in the new or revised
	 *                     My Prospect model.
	 */
	public ViewSettingsChart(WmSectionPk sectionPk)
	{
		super(sectionPk);
	}

	/**
	 * @param viewSettings The view settings to base this object on.
	 */
	public ViewSettingsChart(ViewSettingsBase viewSettings)
	{
		super(viewSettings);
	}

	/**
	 * @return An integer representing the user's chart height.
	 */
	public int getChartHeight()
	{
		return this._chartHeight;
	}

	/**
	 * @param chartHeight Integer representing height of chart.
	 */
	public void setChartHeight(int chartHeight)
	{
		_chartHeight = chartHeight;
	}

	/**
	 * @return A String representing the type of chart being displayed.
	 */
	public String getChartType()
	{
		return this._chartType;
	}

	/**
	 * @param chartType String representing type of chart being displayed.
	 */
	public void setChartType(String chartType)
	{
		_chartType = chartType;
	}

	/**
	 * @return An integer representing the user's chart width. 
	 */
	public int getChartWidth()
	{
		return this._chartWidth;
	}

	/**
	 * @param chartWidth Integer representing width of chart.
	 */
	public void setChartWidth(int chartWidth)
	{
		_chartWidth = chartWidth;
	}

	/**
	 * @return Boolean representing whether hints (tooltips) are to be shown on the chart.
	 */
	public boolean isShowHints()
	{
		return _showHints;
	}

	/**
	 * @param showHints Boolean representing whether the hints (tooltips) are to be shown in
	 *                  chart display. 
	 */
	public void setShowHints(boolean showHints)
	{
		_showHints = showHints;
	}

	/**
	 * @return Boolean representing if legend is set to show for this view
	 */
	public boolean isShowLegend()
	{
		return _showLegend;
	}
	
	/**
	 * 
	 * @param showLegend boolean
	 */
	public void setShowLegend(boolean showLegend)
	{
		_showLegend = showLegend;
	}
	
	/**
	 * @return A String representing the type of chart view.
	 */
	public String getViewType()
	{
		return this._viewType;
	}

	/**
	 * @param viewType String representing type of view this refers to.
	 */
	public void setViewType(String viewType)
	{
		_viewType = viewType;
	}
	
	/**
	 * @param selectedFields A list of selected fields for chart view.
	 */
	public void setSelectedFields(List selectedFields)
	{
		// Stores the caller's list itself, so later field changes also change that list; null is
		// allowed and is replaced by an empty list on next use.
		_selectedFields = selectedFields;
	}

	/**
	 * Creates the field list on first use so every field method works on a fresh object or after a
	 * null was set.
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
		Iterator selectedFields = getLazilySelectedFields().iterator();
		// Sized from the same lazily created list, so the array length always matches the number
		// of elements walked below.
		String[] fieldStringInstances = new String[sizeSelectedFields()];

		int i=0;
		while(selectedFields.hasNext())
		{
			// Every element must be a WmSelectedField; any other object in the list throws
			// ClassCastException here.
			WmSelectedField selectedField = (WmSelectedField) selectedFields.next();
			fieldStringInstances[i] = selectedField.getName();
			i++;
		}

		return fieldStringInstances;
	}

	public void clearSelectedFields()
	{
		getLazilySelectedFields().clear();
	}
	
	public int sizeSelectedFields()
	{
		return getLazilySelectedFields().size();
	}
	
	public Iterator getSelectedFields()
	{
		return getLazilySelectedFields().iterator();
	}

	/**
	 * @param selectedField A field that is currently
	 *                      being used by the report.
	 */
	public void addSelectedField(WmSelectedField selectedField)
	{
		getLazilySelectedFields().add(selectedField);
	}
	
	/**
	 * @param selectedField string representing the field to remove
	 */
	public void removeSelectedField(String selectedField)
	{
		// Removes the first stored WmSelectedField whose name matches the given string.
		Iterator selectedFields = getLazilySelectedFields().iterator();
		while (selectedFields.hasNext())
		{
			Object field = selectedFields.next();
			if (field instanceof WmSelectedField &&
			    Utilities.isEqual(selectedField, ((WmSelectedField) field).getName()))
			{
				selectedFields.remove();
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
		
		if (!(other instanceof ViewSettingsChart))
			return false;
		
		ViewSettingsChart otherViewSettings = (ViewSettingsChart) other;
		
		// Only settings that are both ViewSettingsChart pass, so a chart never equals a plain base
		// or composite even with the same keys.
		return ((super.equals(otherViewSettings)) &&
		       Utilities.isEqual(this._viewType,       otherViewSettings._viewType) &&
		       Utilities.isEqual(this._chartType,      otherViewSettings._chartType) &&
		       this._chartWidth   ==                   otherViewSettings._chartWidth &&
		       this._chartHeight  ==                   otherViewSettings._chartHeight &&
		       this._showLegend   ==                   otherViewSettings._showLegend &&
		       this._showHints    ==                   otherViewSettings._showHints &&
		       Utilities.isEqual(this._selectedEntities,    otherViewSettings._selectedEntities) &&
		       Utilities.isEqual(this._selectedFields,      otherViewSettings._selectedFields)
		       );
	}

	public String toString()
	{
		// Graph rotation and elevation are left out of this text.
		return super.toString() + " -- \n" + 
	       "_viewType ="        + "<" + (_viewType    == null? NULL_STRING_DISPLAY: _viewType.toString())     + ">" +
		   "_chartType="        + "<" + (_chartType   == null? NULL_STRING_DISPLAY: _chartType.toString())    + ">" +
		   "_chartWidth="       + "<" + _chartWidth   + ">" +
		   "_chartHeight="      + "<" + _chartHeight  + ">" +
		   "_showLegend="       + "<" + _showLegend    + ">" +
		   "_showHints="        + "<" + _showHints     + ">" +
		   "_3dGraph="          + "<" + _3dGraph       + ">" +
		   "_graphOrientation=" + "<" + _graphOrientation       + ">" +
		   "_selectedEntities=" + "<" + (_selectedEntities == null ? NULL_STRING_DISPLAY : _selectedEntities.toString()) + ">" +
		   "_selectedFields="   + "<" + (_selectedFields == null ? NULL_STRING_DISPLAY : _selectedFields.toString()) + ">" +
		   "\n";
	}
	
	/**
	 * @return A boolean indicating if this graph is 3d.
	 */
	public boolean get3dGraph()
	{
		return _3dGraph;
	}

	/**
	 * @param graph A boolean where true stands for 3d graphing.
	 */
	public void set3dGraph(boolean graph)
	{
		_3dGraph = graph;
	}
	
	/**
	 * @return A int indicating the graph orientation setting as defined
	 *  in GraphicalReportOptions
	 *  <ul>
	 *  <li>GraphicalReportOptions.GRAPH_ORIENTATION_0
	 *  <li>GraphicalReportOptions.GRAPH_ORIENTATION_1
	 *  <li>GraphicalReportOptions.GRAPH_ORIENTATION_2
	 *  <li>GraphicalReportOptions.GRAPH_ORIENTATION_3
	 *  </ul>
	 */
	public int getGraphOrientation()
	{
		return _graphOrientation;
	}
	
	/**
	 * @param orientation int representing orientation as defined in GraphicalReportOptions
	 */
	public void setGraphOrientation(int orientation)
	{
		_graphOrientation = orientation;
	}
	
	/**
	 * @return A double representing the user graph rotation setting.
	 */
	public double getGraphRotation()
	{
		return _graphRotation;
	}

	/**
	 * @param graphRotation double representing rotation of the graph.
	 */
	public void setGraphRotation(double graphRotation)
	{
		_graphRotation = graphRotation;
	}
	
	/**
	 * @return A double representing the user graph elevation setting.
	 */
	public double getGraphElevation()
	{
		return _graphElevation;
	}

	/**
	 * @param graphElevation double representing elevation of the graph.
	 */
	public void setGraphElevation(double graphElevation)
	{
		_graphElevation = graphElevation;
	}
}
