package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;
import com.jalnorex.prospect.web.reportviewer.helper.SelectBuilder;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.RollupSetting;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * Per-report chart settings and selection lists; clone copies the Selects, settings and file name
 * list so that a copy can change independently.
 */
public class ReportChart implements Cloneable {

	// logger for ReportChart
	private Log log = LogFactory.getLog(this.getClass());

	// report data
	private ReportData _reportData;
	
	// which time series to use (currently on those pre-defined)
	private Select _analysis;

	// Chart view types: Aggregate, Trending, Time Of Day, etc
	private Select _viewTypesSelect;

	// Chart types: bar, line, area, bubble, etc
	private Select _chartTypesSelect;

	// Selected fields for Y-axis: for single field charts, all fields except label fields; for overlayed charts: one label field only
	private Select _selectedFieldsSelect;
	
	private List _selectedFields;

	private String _rollup;
	
	// chart settings: chart size, legend direction, etc.
	private ChartSettings _settings;

	// file names of the rendered charts
	private List _chartFileNames;

	// the rollup setting for this report
	private RollupSetting _rollupSetting;

	public ReportChart() {

		this._settings = new ChartSettings();

		// The analysis, view type and chart type lists are fixed option sets from
		// ReportViewerConst; only the field list depends on the report data.
		_analysis = SelectBuilder.getSelect(getAnalysesList());

		_viewTypesSelect = SelectBuilder.getSelect(getChartViewTypesList());

		_chartTypesSelect = SelectBuilder.getSelect(getChartTypesList());

		// The field select is lenient and accepts multiple selections, matching getFieldsSelect;
		// it stays empty until updateDataSelection runs.
		_selectedFieldsSelect = new Select(true);
		_selectedFieldsSelect.setLenient(true);
	}

	/**
	 * getReportData: return ReportData
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.reportviewer.model.ReportData
	 */
	public ReportData getReportData() {
		return this._reportData;
	}

	/**
	 * setReportData: set ReportData
	 * 
	 * @param com.jalnorex.prospect.web.reportviewer.model.ReportData
	 */
	public void setReportData(ReportData reportData) {
		this._reportData = reportData;
	}

	/**
	 * updateDataSelection: update date member after ReportView is updated.
	 * 
	 * @param
	 * @return
	 */
	public void updateDataSelection() {

		// Order matters: getFieldsSelect reads _selectedFields, so it must be rebuilt first.
		// Requires report data to be set, or this throws.
		setSelectedFields();
		_selectedFieldsSelect = getFieldsSelect();
	}

	/**
	 * getSelectedFields: return List
	 * 
	 * @param
	 * @return List
	 */
	public List getSelectedFields() {
		return this._selectedFields;
	}

	/**
	 * setSelectedFields: build selectedFields List
	 * 
	 * @param
	 * @return
	 */
	public void setSelectedFields() {
		// build the selected fields;
		this._selectedFields = DataHandler
				.buildSelectedFields4Chart(this._reportData.getColumnNameList());
	}
	
	/**
	 * getRollupStr: return rollupString
	 * 
	 * @param
	 * @return String
	 */
	public String getRollupStr() {
		return this._rollup;
	}

	/**
	 * setRollupStr: set _rollup string
	 * 
	 * @param String
	 */
	public void setRollupStr(String rollup) {
		this._rollup = rollup;
	}

	/**
	 * getViewTypesSelect: return _viewTypesSelect
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	public Select getViewTypesSelect() {
		return this._viewTypesSelect;
	}

	/**
	 * getChartTypesSelect: return _chartTypesSelect
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	public Select getChartTypesSelect() {
		return this._chartTypesSelect;
	}

	/**
	 * getSelectedFieldsSelect: return _selectedFieldsSelect
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	public Select getSelectedFieldsSelect() {
		return this._selectedFieldsSelect;
	}

	/**
	 * @return Returns the _chartFileNames.
	 */
	public List getChartFileNames() {
		return _chartFileNames;
	}

	/**
	 * @param chartFileNames
	 *            The _chartFileNames to set.
	 */
	public void setChartFileNames(List chartFileNames) {
		this._chartFileNames = chartFileNames;
	}

	/**
	 * getSettings: return _settings
	 * 
	 * @param
	 * @return ChartSettings
	 */
	public ChartSettings getSettings() {
		return this._settings;
	}

	/**
	 * setSettings: set _settings
	 * 
	 * @param ChartSettings
	 */
	public void setSettings(ChartSettings settings) {
		this._settings = settings;
	}

	/**
	 * getRollupSetting: look up the rollup setting for the current rollup in the report data
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.reportviewer.model.RollupSetting
	 */
	public RollupSetting getRollupSetting() {
		// Requires report data to be set; the lookup uses the current rollup string, which may be
		// null.
		return this._reportData.getRollups().getSetting(this._rollup);
	}

	/**
	 * getAnalysis: return _analysis
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	public Select getAnalysis() {
		return _analysis;
	}

	/**
	 * setAnalysis: set _analysis
	 * 
	 * @param com.jalnorex.prospect.web.struts.common.Select
	 */
	public void setAnalysis(Select analysis) {
		this._analysis = analysis;
	}

	/**
	 * getAnalysesList: build the analyses list
	 * 
	 * @param
	 * @return
	 */
	public List getAnalysesList() {
		return SelectBuilder.getList(ReportViewerConst.analysis);
	}

	/**
	 * getChartViewTypesList: build the view types list
	 * 
	 * @param
	 * @return
	 */
	public List getChartViewTypesList() {
		return SelectBuilder.getList(ReportViewerConst.chartViewTypes);
	}

	/**
	 * getChartTypesList: build the chart types list
	 * 
	 * @param
	 * @return
	 */
	public List getChartTypesList() {
		return SelectBuilder.getList(ReportViewerConst.chartTypes);
	}

	public boolean isOverlaidReport() {
		// Compares the option label, not the value, so renaming that label in ReportViewerConst
		// changes this result.
		return ("Overlaid plot".equals(this._chartTypesSelect
				.getSelectedOptionLabel()));
	}

	/**
	 * getFieldsSelect: build _fieldsSelect
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	public Select getFieldsSelect() {
		Select availableFields = new Select(true);
		availableFields.setLenient(true);

		List fields = getSelectedFields();
		// With no report data loaded, or no chartable columns, this returns an empty lenient
		// Select rather than null.
		if ((fields == null) || (fields.size() == 0)) {
			return availableFields;
		}

		LabelValueBean lvb = null;
		ColumnName column = null;

		int n = fields.size();
		for (int i = 0; i < n; i++) {
			column = (ColumnName) fields.get(i);
			// Option value is the column order, so selections refer to column positions rather
			// than names.
			lvb = new LabelValueBean(column.getName(), column.getOrder());

			availableFields.addOption(lvb.getLabel(), lvb.getValue(), lvb);
		}

		return availableFields;
	}

	public String getSelectLenthControl() {
		if (DataHandler.isNeedSelectLengthControl(this._selectedFieldsSelect,
				14)) {
			return ReportViewerConst.DEFAULT_LENGTH_CONTROL;
		} else {
			return "";
		}
	}

	public Object clone() {
		try {

			ReportChart result = (ReportChart) super.clone();

			result._analysis = (Select) this._analysis.clone();

			result._viewTypesSelect = (Select) this._viewTypesSelect.clone();

			result._chartTypesSelect = (Select) this._chartTypesSelect.clone();
			result._selectedFieldsSelect = (Select) this._selectedFieldsSelect
					.clone();

			result._settings = (ChartSettings) this._settings.clone();

			// The file name list stays null when no chart files have been set; the report data and
			// the field list remain shared with the original.
			if (this._chartFileNames != null) {
				result._chartFileNames = new ArrayList(this._chartFileNames);
			}
			return result;
		} catch (CloneNotSupportedException e) {
			// Returns a blank chart instead of a copy, so all settings are lost in this case.
			return new ReportChart();
		}
	}
}
