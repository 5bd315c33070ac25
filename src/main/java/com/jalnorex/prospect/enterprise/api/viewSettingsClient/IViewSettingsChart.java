package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import java.util.Iterator;
import java.util.List;

/**
 * Base interface for chart view settings.
 * <p>
 * @see ViewSettingsChart For concrete implementation
 */

public interface IViewSettingsChart extends IViewSettingsBase {

	/**
	 * @return An integer representing the user's chart height.
	 */
	int getChartHeight();
	
	/**
	 * @param chartHeight Integer representing height of chart.
	 */
	void setChartHeight(int chartHeight);

	/**
	 * @return A String representing the type of chart being displayed.
	 */
	String getChartType();

	/**
	 * @param chartType String representing type of chart being displayed.
	 */
	void setChartType(String chartType);

	/**
	 * @return An integer representing the user's chart width. 
	 */
	int getChartWidth();

	/**
	 * @param chartWidth Integer representing width of chart.
	 */
	void setChartWidth(int chartWidth);

	/**
	 * @return Boolean representing whether hints (tooltips) are to be shown on the chart.
	 */
	boolean isShowHints();

	/**
	 * @param showHints Boolean representing whether the hints (tooltips) are to be shown in
	 *                  chart display. 
	 */
	void setShowHints(boolean showHints);

	/**
	 * @return Boolean representing if legend is set to show for this view
	 */
	boolean isShowLegend();
	
	/**
	 * 
	 * @param showLegend boolean
	 */
	void setShowLegend(boolean showLegend);

	/**
	 * @return A boolean indicating if this graph is 3d.
	 */
	boolean get3dGraph();

	/**
	 * @param graph A boolean where true stands for 3d graphing.
	 */
	void set3dGraph(boolean graph);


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
	int getGraphOrientation();

	/**
	 * @param orientation int representing orientation as defined in GraphicalReportOptions
	 */
	void setGraphOrientation(int orientation);

	/**
	 * @return A double representing the user graph rotation setting.
	 */
	double getGraphRotation();

	/**
	 * @param graphRotation double representing rotation of the graph.
	 */
	void setGraphRotation(double graphRotation);

	/**
	 * @return A double representing the user graph elevation setting.
	 */
	double getGraphElevation();

	/**
	 * @param graphElevation double representing elevation of the graph.
	 */
	void setGraphElevation(double graphElevation);

	/**
	 * @return A String representing the type of chart view.
	 */
	String getViewType();

	/**
	 * @param viewType String representing type of view this refers to.
	 */
	void setViewType(String viewType);

	/**
	 * @return An iterator over the selected fields in chart view.
	 */
	Iterator getSelectedFields();

	/**
	 * @param selectedFields A list of selected fields for chart view.
	 */
	void setSelectedFields(List selectedFields);

	/**
	 * Remove all selected fields.
	 */
	void clearSelectedFields();

	/**
	 * @param selectedField A field that is currently
	 *                      being used by the chart view.
	 */
	void addSelectedField(WmSelectedField selectedField);
	
	/**
	 * 
	 * @param selectedField A string representing the field to remove
	 */
	void removeSelectedField(String selectedField);

	/**
	 * 
	 * @return A string array of selected fields.
	 */
	String[] toArraySelectedFields();

}
