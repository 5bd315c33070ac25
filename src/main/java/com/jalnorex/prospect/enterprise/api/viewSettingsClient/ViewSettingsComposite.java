/*
 * Bundles the settings of an HTML view and of a chart view behind one object, holding one child of
 * each and forwarding every chart or HTML accessor to the matching child. Key and rollup values
 * are written to both children but read back from the HTML child alone, so the two stay in step
 * only while changes go through this class's setters. Layout flags and selected entities are not
 * overridden, so they use the composite's own inherited fields rather than either child. Equality
 * and the text form are built from the two children.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.Iterator;
import java.util.List;

/**
 * Combines the HTML and chart view settings of a view, delegating to each.
 */
public class ViewSettingsComposite extends ViewSettingsBase implements IViewSettingsComposite
{
	static final private long serialVersionUID = -8087781530658903327L;

	/**
	 * Each child is either created by a constructor or handed in by the caller. The delegating
	 * methods use both without a null check, so neither may be null once the object is built.
	 */
	protected ViewSettingsHtml _htmlSettings = null;
	protected ViewSettingsChart _chartSettings = null;

	/**
	 *
	 * @param reportResultsPk The Pk indicating what the view settings are based on.
	 *                     This will be a report.
	 */
	public ViewSettingsComposite(WmReportResultsPk reportResultsPk)
	{
		// super also stores the key in the composite's own inherited field. Later setters change
		// only the children, so that inherited copy keeps its constructor value, while the getters
		// below report the HTML child's value.
		super(reportResultsPk);
		
		_htmlSettings = new ViewSettingsHtml(reportResultsPk);
		_chartSettings = new ViewSettingsChart(reportResultsPk);
	}

	/**
	 *
	 * @param sectionPk The Pk indicating what the view settings are based on.
	 *                     This will be a section in the new or revised
	 *                     My Prospect model.
	 */
	public ViewSettingsComposite(WmSectionPk sectionPk)
	{
		super(sectionPk);
		
		_htmlSettings = new ViewSettingsHtml(sectionPk);
		_chartSettings = new ViewSettingsChart(sectionPk);
	}
	
	/**
	 *
	 * @param reportResultsPk The Pk indicating what this view settings are based on.
	 *                     This will be a report model.
	 */
	public ViewSettingsComposite(WmReportResultsPk reportResultsPk, ViewSettingsHtml viewHtml,
	                             ViewSettingsChart viewChart)
	{
		super(reportResultsPk);

		// The given objects are kept by reference, not copied, so changes made through the
		// caller's references show up here. The children also keep whatever keys they already
		// hold, even if these differ from reportResultsPk, because the getters read the HTML
		// child.
		_htmlSettings = viewHtml;
		_chartSettings = viewChart;
	}

	/**
	 *
	 * @param sectionPk The Pk indicating what this view settings are based on.
	 *                  This will be a section in the new or revised
	 *                  My Prospect model.
	 */
	public ViewSettingsComposite (WmSectionPk sectionPk, ViewSettingsHtml viewHtml,
	                              ViewSettingsChart viewChart)
	{
		super(sectionPk);

		_htmlSettings = viewHtml;
		_chartSettings = viewChart;
	}

	/**
	 * @param viewSettings The view settings to base this object on.
	 */
	public ViewSettingsComposite(ViewSettingsBase viewSettings)
	{
		super(viewSettings);
		
		// Both children copy only the base fields of viewSettings, and selected entities are not
		// among them. For the chart child, this means view type, chart type, size, flags and
		// selected fields start at their defaults (null, zero, false), even when viewSettings is
		// itself a chart.
		_htmlSettings = new ViewSettingsHtml(viewSettings);
		_chartSettings = new ViewSettingsChart(viewSettings);
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#getReportResultsPk()
	 */
	public WmReportResultsPk getReportResultsPk()
	{
		// Read from the HTML child only; the chart child holds the same value as long as the value
		// was set through setReportResultsPk below.
		return _htmlSettings.getReportResultsPk();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#setReportResultsPk(com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk)
	 */
	public void setReportResultsPk(WmReportResultsPk reportResultsPk)
	{
		// Writing both children keeps the chart child's key equal to the one the getters report.
		// Writing only one would make the chart child's equals and toString disagree with what
		// callers see.
		_htmlSettings.setReportResultsPk(reportResultsPk);
		_chartSettings.setReportResultsPk(reportResultsPk);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#getSectionPk()
	 */
	public WmSectionPk getSectionPk()
	{
		// No section setter exists here, so the section key stays as the children received it at
		// construction.
		return _htmlSettings.getSectionPk();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#getViewSettingsPk()
	 */
	public WmViewSettingsPk getViewSettingsPk()
	{
		return _htmlSettings.getViewSettingsPk();
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#setViewSettingsPk(com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk)
	 */
	public void setViewSettingsPk(WmViewSettingsPk viewSettingsPk)
	{
		_htmlSettings.setViewSettingsPk(viewSettingsPk);
		_chartSettings.setViewSettingsPk(viewSettingsPk);
	}

	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#getRollupLevel()
	 */
	public String getRollupLevel()
	{
		return _htmlSettings.getRollupLevel();
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase#setRollupLevel(java.lang.String)
	 */
	public void setRollupLevel(String rollupLevel)
	{
		// Both children are written for the same reason as the key setters. The chart child's
		// equals compares rollup level through its base class, so updating only the HTML child
		// would make otherwise matching composites unequal.
		_htmlSettings.setRollupLevel(rollupLevel);
		_chartSettings.setRollupLevel(rollupLevel);
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#getChartSettings()
	 */
	public IViewSettingsChart getChartSettings()
	{
		// Returns the live child, not a copy, so changes made through it alter this composite's
		// chart state directly.
		return _chartSettings;
	}
	
	/**
	 * From here on, each chart accessor forwards to _chartSettings only, so the HTML child never
	 * holds these values.
	 */
	public int getChartHeight()
	{
		return _chartSettings.getChartHeight();
	}

	public void setChartHeight(int chartHeight)
	{
		_chartSettings.setChartHeight(chartHeight);
	}

	public String getChartType()
	{
		return _chartSettings.getChartType();	}

	public void setChartType(String chartType)
	{
		_chartSettings.setChartType(chartType);
	}

	public int getChartWidth()
	{
		return _chartSettings.getChartWidth();
	}

	public void setChartWidth(int chartWidth)
	{
		_chartSettings.setChartWidth(chartWidth);
	}

	public boolean isShowHints()
	{
		return _chartSettings.isShowHints();
	}

	public void setShowHints(boolean showHints) 
	{
		_chartSettings.setShowHints(showHints);
	}

	public boolean isShowLegend()
	{
		return _chartSettings.isShowLegend();
	}

	public void setShowLegend(boolean showLegend) 
	{
		_chartSettings.setShowLegend(showLegend);
	}
	
	public boolean get3dGraph()
	{
		return _chartSettings.get3dGraph();
	}
	public void set3dGraph(boolean graph)
	{
		_chartSettings.set3dGraph(graph);
	}
	public int getGraphOrientation()
	{
		return _chartSettings.getGraphOrientation();
	}
	public void setGraphOrientation(int orientation)
	{
		_chartSettings.setGraphOrientation(orientation);
	}
	public double getGraphRotation()
	{
		return _chartSettings.getGraphRotation();
	}
	public void setGraphRotation(double graphRotation)
	{
		_chartSettings.setGraphRotation(graphRotation);
	}
	public double getGraphElevation()
	{
		return _chartSettings.getGraphElevation();
	}
	public void setGraphElevation(double graphElevation)
	{
		_chartSettings.setGraphElevation(graphElevation);
	}
	public String getViewType()
	{
		return _chartSettings.getViewType();
	}
	public void setViewType(String viewType)
	{
		_chartSettings.setViewType(viewType);
	}

	public void setSelectedFields(List selectedFields)
	{
		_chartSettings.setSelectedFields(selectedFields);
	}
	
	public String[] toArraySelectedFields()
	{
		return _chartSettings.toArraySelectedFields();
	}
	
	public void clearSelectedFields()
	{
		_chartSettings.clearSelectedFields();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#sizeSelectedFields()
	 */
	public int sizeSelectedFields()
	{
		return _chartSettings.sizeSelectedFields();
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#getSelectedFields()
	 */
	public Iterator getSelectedFields()
	{
		// The iterator walks the chart child's list, which that child creates empty on first use.
		// It is therefore never null, even before any field is added.
		return _chartSettings.getSelectedFields();
		}
	
	public void addSelectedField(WmSelectedField selectedField)
	{
		_chartSettings.addSelectedField(selectedField);
	}
	
	public void removeSelectedField(String selectedField)
	{
		_chartSettings.removeSelectedField(selectedField);
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#getHtmlSettings()
	 */
	public IViewSettingsHtml getHtmlSettings()
	{
		return _htmlSettings;	
	}
	
	public boolean isShowAllColumns()
	{
		return _htmlSettings.isShowAllColumns();
	}
	
	public void setShowAllColumns(boolean showAllColumns)
	{
		_htmlSettings.setShowAllColumns(showAllColumns);
	}

	public boolean isSortByMultiple()
	{
		return _htmlSettings.isSortByMultiple();
	}

	public void setSortByMultiple(boolean sortByMultiple)
	{
		_htmlSettings.setSortByMultiple(sortByMultiple);
	}
	
	public boolean isSubSelectedEntities()
	{
		return _htmlSettings.isSubSelectedEntities();
	}
	
	public void setSubSelectedEntities(boolean subSelectedEntities)
	{
		_htmlSettings.setSubSelectedEntities(subSelectedEntities);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#getViewStyle()
	 */
	public String getViewStyle()
	{
		return _htmlSettings.getViewStyle();
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite#setViewStyle(java.lang.String)
	 */
	public void setViewStyle(String viewStyle)
	{
		_htmlSettings.setViewStyle(viewStyle);
	}
	
	public void clearFieldMultiColumnSortCriteria()
	{
		_htmlSettings.clearFieldMultiColumnSortCriteria();
	}

	public int sizeFieldMultiColumnSortCriteria()
	{
		return _htmlSettings.sizeFieldMultiColumnSortCriteria();
	}

	public Iterator getFieldMultiColumnSortCriterias()
	{
		return _htmlSettings.getFieldMultiColumnSortCriterias();
	}

	public void addSortCriteria(WmSortCriteria sortCriteria)
	{
		_htmlSettings.addSortCriteria(sortCriteria);
	}
	
	public void removeSortCriteria(WmSortCriteria sortCriteria)
	{
		_htmlSettings.removeSortCriteria(sortCriteria);
	}
	public WmSortCriteria getClickColumnSortCrieria()
	{
		return _htmlSettings.getClickColumnSortCrieria();
	}

	public void setClickColumnSortCrieria(WmSortCriteria clickColumnSortCrieria)
	{
		_htmlSettings.setClickColumnSortCrieria(clickColumnSortCrieria);
	}

	public void clearClickColumnSortCrieria()
	{
		_htmlSettings.clearClickColumnSortCrieria();
	}
	
	public void setFieldMultiColumnSortCriteria(List sortCriteria)
	{
		_htmlSettings.setFieldMultiColumnSortCriteria(sortCriteria);
	}

	public boolean equals(Object other)
	{
		if (other == null)
			return false;
		
		if (this == other)
			return true;
		
		if (!(other instanceof ViewSettingsComposite))
			return false;
		
		ViewSettingsComposite otherViewSettings = (ViewSettingsComposite) other;

		// Equality rests on the two children alone; the composite's own inherited fields, such as
		// its layout flags and its selected entities, are not compared. For the chart children,
		// this means keys, rollup level, layout flags, view and chart type, size, the legend and
		// hint flags, and the selected entity and field lists.
		return (_htmlSettings.equals(otherViewSettings._htmlSettings) &&
	            _chartSettings.equals(otherViewSettings._chartSettings));
	}

	public String toString()
	{
		// Only the children are printed, chart first, so the composite's own inherited fields,
		// such as its layout flags, do not appear in the text.
		return _chartSettings.toString() + "\n" +  _htmlSettings.toString();
	}
	
}
