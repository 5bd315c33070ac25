package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.prospect.web.reportviewer.data.ViewSource;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.helper.ReportType;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;
import com.jalnorex.prospect.web.reportviewer.helper.SelectBuilder;
import com.jalnorex.prospect.web.reportviewer.html.PageService;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.Rollup;
import com.jalnorex.prospect.web.reportviewer.model.RowData;
import com.jalnorex.prospect.web.struts.common.Select;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ReportViewerBean is the main bean of the framework. Everything uses this bean.
 * Strut shall take care of the creation and destruction of the ReportViewerBean
 * except DownloadPDF controller. DownloadPDF is responsible to create the bean for
 * its controller. But it shall take care of the destruction when it is done.
 * 
 * _dataList - The built data list after applying rollups.
 * _columnList - The built column list after applying rollups.
 * _reportHTML - The data report HTML.
 * _reportChart - The data chart.
 *
 */

public class ReportViewerBean implements Cloneable
{
	// class stylesheet of MicroSoft Windows look
	private static final String classicStylesheet = "css/JalnoRexClassic.css";
	// class stylesheet of Masqure look
	private static final String fancyStylesheet = "css/JalnoRexFancy.css";
	private Log log = LogFactory.getLog(getClass());

	//data members
	//
	// Request always exists in memory no matter where report viewer is used
	private HttpServletRequest _request;
	// Raw Data read from the Binary file of a Report
	private ReportData _reportData;
	// Data list with column information
	private List _columnList;
	// Data list to be displayed in HTML or chart
	private List _dataList;
	// Binary file name of the report
	private String _fileName;
	private String _reportType;
	// Entities of the report that have been selected by user in this page
	private Map _selectedEntities;
	// Holds the controlled data in HTML format
	private ReportHTML _reportHTML;
	// Holds all data needed for the chart display in the page
	private ReportChart _reportChart;
	// The Refresh button on the Report Viewer
	private String _reportSubmitBtn;
	// The session id of this report viewer which is set when it is created.
	private String _rvBeanKey;
	// The rollup list to be displayed
	private Select _rollupSelect;
	// Report type selection
	private Select _reportTypeSelect;
	// Show Min/Max or not
	private boolean _showMore = true;
	// Is the current report displayed in HTML output or chart output
	private boolean _chartReport;
	// Holds the selected entities. It is used for both HTML and chart. 
	private Select _selectedEntitiesSelect;
	// taskId
	private String _taskId = "";
	// reportResultId
	private String _reportResultId = "";
	// sectionId
	private String _sectionId = "";
	// sectionName
	private String _sectionName = "";
	
	// data source
	private String _datasource = "";
	// pageService represents the webpage that the report viewer resides in.
	private PageService _pageService;
	private String _source; // browse, monitor, reporting, mp, mpr
	private boolean _udrReport; // summary, profiles list or profile detail
	private String _cloneUrl;
	private String _cloneWindowName;
	private String _cloneWindowOption;
	// _viewSettingsLoaded is dependent on view settings.
	private boolean _viewSettingsLoaded=false; 
	private String _reportResultName;
	private boolean _reportTypeUnknown;
	// _overrideViewSettings is dependent on view settings.
	private boolean _overrideViewSettings;
	private boolean _initializeRollupOnTop = false;
	private int _numberOfDecimals;
	// used while using Ext.grid
	private boolean _rollupOnTop;
	private boolean _rollupOnBottom;

	private String _url = "/ReportViewer.do";
	public String getDatasource() {
		return _datasource;
	}
	
	
	public void setDatasource(String datasource) {
		this._datasource = datasource;
	}
	
	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		this._url = url;
	}
	
	
	
	// ============== rollup (all until getOutData) ===========================
	
	public List getColumnList()
	{
		return _columnList;
	}
	
	public List getDataList()
	{
		return _dataList;
	}
	
	/**
	 * Rebuilds both working lists for the given rollup value. The column list is built first
	 * because the data list is formatted against it; calling buildDataList alone leaves
	 * _columnList describing a different rollup than _dataList.
	 */
	public void updateWorkingList(String rollup, boolean showAllColumns)
	{
		// 1. Build column list
		updateColumnList(rollup, showAllColumns);
		// 2. Build data list. It depends on the column list update.
		// 2.1 Convert to formatted string data by column format option. 
		// 2.2 Perform rollup
		_dataList = DataHandler.buildDataList(_reportData, rollup);
	}
	
	/**
	 * Replaces only the column list, so _dataList keeps the rows of whatever rollup it was last
	 * built for.
	 */
	public void updateColumnList(String rollup, boolean showAllColumns)
	{
		_columnList = DataHandler.buildColumnList(_reportData, rollup, showAllColumns);
	}
	
	
	//=============== odds and ends (all until Constructor ) =======================

	public boolean isOverrideViewSettings()
	{
		return _overrideViewSettings;
	}
	
	public void setOverrideViewSettings(boolean overrideViewSettings)
	{
		_overrideViewSettings = overrideViewSettings;
	}
	
	public boolean isReportTypeUnknown()
	{
		return _reportTypeUnknown;
	}
	
	public void setReportTypeUnknown(boolean reportTypeUnknown)
	{
		_reportTypeUnknown = reportTypeUnknown;
	}
	
	public String getReportType()
	{
		return _reportType;
	}
	
	public void setReportType(String reportType)
	{
		_reportType = reportType;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}
	
	public String getReportResultName()
	{
		return _reportResultName;
	}

	public void setReportResultName(String reportResultName)
	{
		_reportResultName = reportResultName;
	}
	
	/**
	 * Always built from the bean key, so whatever was passed to setCloneUrl is never returned
	 * here.
	 */
	public String getCloneUrl()
	{
		return (new StringBuffer()).append("ReportViewer.do?rvBeanKey=")
			.append(getRvBeanKey()).toString();
	}
	
	public String getCloneWindowName()
	{
		return _cloneWindowName;
	}
	
	public void setCloneWindowName(String cloneWindowName)
	{
		_cloneWindowName = cloneWindowName;
	}
	
	/**
	 * Fixed window features; _cloneWindowOption is not read.
	 */
	public String getCloneWindowOption()
	{
		return "menubar=yes,toolbar=yes,location=yes,resizable=yes,scrollbars=yes,width=800,height=600";
	}
	
	public void setCloneUrl(String cloneUrl) 
	{
		_cloneUrl = cloneUrl;
	}
	
	/**
	 * Every Select and both ReportHTML and ReportChart exist from construction on, so callers and
	 * clone() can dereference them before any report data is set. The rollup and entity selects
	 * stay empty until setReportData runs.
	 */
	public ReportViewerBean()
	{
		_rollupSelect = new Select();
		_rollupSelect.setLenient(true);
		_reportTypeSelect = SelectBuilder.getSelect(getReportTypesList());
		_selectedEntitiesSelect = new Select(true);
		_selectedEntitiesSelect.setLenient(true);
		
		_reportHTML = new ReportHTML();
		_reportChart = new ReportChart();
	}
	
	public ReportData getReportData()
	{
		return _reportData;
	}
	
	/**
	 * Precondition: reportData is not null, since its column infos are read straight away. Order
	 * matters: column info is updated before the HTML and chart parts see the data, and the rollup
	 * select is rebuilt before updateDataSelection reads its selected value.
	 */
	public void setReportData(ReportData reportData)
	{
		_reportData = reportData;
		if(_reportData.getColumnInfos() != null) {
			DataHandler.updateColumnInfo(reportData);
		}
		_reportHTML.setReportData(reportData);
		_reportChart.setReportData(reportData);
		
		// Update the selection on all subclasses
		_rollupSelect = getRollupsSelectData();

		updateDataSelection();
	}
	
	// When the data selection has been changed in HTML, chart and other properties
	// need to be updated
	public void updateDataSelection()
	{
		updateWorkingList(_rollupSelect.getSelectedOptionValue(), _reportHTML.isShowAllColumns());
		// Need to be updated each time because user may have switched between HTML
		// and chart and then chose different rollup.
		setSelectedEntities();
		_selectedEntitiesSelect = DataHandler.getEntitiesSelect(_selectedEntities, 
			_rollupSelect.getSelectedOptionValue());

		// UDR reports swap the report type choices for the HTML-only list; other reports keep the
		// list built in the constructor.
		if(isUdrReport()) {
			_reportTypeSelect = SelectBuilder.getSelect(getReportTypeHTMLList());
		}
		
		_reportHTML.setRollupStr(_rollupSelect.getSelectedOptionValue());
		_reportHTML.updateDataSelection(_columnList);
		_reportChart.setRollupStr(_rollupSelect.getSelectedOptionValue());
		_reportChart.updateDataSelection();
	}
	
	// During PDF generation, the bottom level of rollup can not be applied to
	// the original data. Expensive to update again. 
	public void updateRollup(String rollup)
	{
		_rollupSelect.setSelectedOptionValue(rollup);
		_reportHTML.setRollupStr(rollup);
		_reportChart.setRollupStr(rollup);
	}
	
	public Map getSelectedEntities()
	{
		return _selectedEntities;
	}
	
	/**
	 * Rebuilt from the full row list of the raw report data, not from the rolled-up _dataList.
	 */
	public void setSelectedEntities()
	{
		_selectedEntities = DataHandler.buildSelectedEntities(_reportData.getColumnNameList(), 
			_reportData.getRowDataList());

	}
	
	public ReportHTML getReportHTML()
	{
		return _reportHTML;
	}
	
	public void setReportHTML(ReportHTML reportHTML)
	{
		_reportHTML = reportHTML;
	}
	
	public ReportChart getReportChart()
	{
		return _reportChart;
	}
	
	public void setReportChart(ReportChart reportChart)
	{
		_reportChart = reportChart;
	}
	
	public List getOutData()
	{
		return getDataList();	
	}
	
	public Select getSelectedEntitiesSelect()
	{
		return _selectedEntitiesSelect;
	}
	
	// This is the only data to be used to display HTML or chart. It applies
	// HTML including or excluding subdata list and selected entities to
	// the original data.
	public List getFilteredOutData()
	{
		if(_chartReport) {
			return DataHandler.buildFilteredDataList(
				this, true, 
				DataHandler.getList(_selectedEntitiesSelect.getSelectedOptionValues()));
		}
		else {
			return DataHandler.buildFilteredDataList(
				this, _reportHTML.isSubSelectedEntities(), 
				DataHandler.getList(_selectedEntitiesSelect.getSelectedOptionValues()));
		}
	}
	
	// ============================================
	
	/*
	 * Is called in ReportViewerAction only.
	 */
	public void setHTTPRequest(HttpServletRequest request)
	{
		_request = request;
	}
	
	/*
	 * Is called in ReportViewerTag only.
	 */
	public String getRvBeanKey() 
	{
		return _rvBeanKey;
	}
	
	public void setRvBeanKey(String rvBeanKey) 
	{
		_rvBeanKey = rvBeanKey;
	}
	
	public boolean isChartReport() 
	{
		return _chartReport;
	}

	public void setChartReport(boolean chart) 
	{
		_chartReport = chart;
	}
	
	public boolean isShowMore() {
		return _showMore;
	}

	public void setShowMore(boolean showMore) {
		_showMore = showMore;
	}
	
	public String getReportSubmitBtn() {
		return _reportSubmitBtn;
	}
	
	public void setReportSubmitBtn(String reportSubmitBtn) {
		_reportSubmitBtn = reportSubmitBtn;
	}
	
	public Select getReportTypeSelect() {
		return _reportTypeSelect;
	}
	
	public Select getRollupSelect()
	{
		return _rollupSelect;
	}
	
	// ========================= private methods ================================
	
	/**
	 * Builds the rollup selection from the report data.
	 */
	private Select getRollupsSelectData()
	{
		Select select = new Select();
		boolean firstTime = true;
		
		Map rollups = _reportData.getRollups().getRollups();
		Rollup rollup = null;
		
		for (Iterator i = rollups.keySet().iterator(); i.hasNext();)
		{
			rollup = (Rollup)rollups.get(i.next());
			select.addOption(rollup.getLabel(), rollup.getValue(), rollup);
			if(firstTime && _initializeRollupOnTop) {
				firstTime = false;
				select.setSelectedOptionValue(rollup.getValue());
			}
		}
		
		// has to loop completely to get the label to set in the selectedOption
		if(rollup != null && !_initializeRollupOnTop) {
			select.setSelectedOptionValue(rollup.getValue());
		}
		
		return select;
	}

	/**
	 * Encodes text for output as HTML content.
	 */
	private static String escapeHtml(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// ================== Report type facilities =============================
	
	public List getReportTypesList()
	{
		return SelectBuilder.getList(ReportViewerConst.reportTypes);
	}
	
	public List getReportTypeHTMLList()
	{
		return SelectBuilder.getList(ReportViewerConst.reportTypeHTML);
	}
	
	// used in many pages to return to downloadPDF and downloadTextReport
	public String getTaskId() {
		return _taskId;
	}

	// set only from the various reporting pages
	public void setTaskId(String taskId) {
		this._taskId = taskId;
	}

	// used in reporting/helper/section.jsp
	public String getReportResultId() {
		return _reportResultId;
	}

	// set only from the reporting/helper/section.jsp
	public void setReportResultId(String reportResultId) {
		this._reportResultId = reportResultId;
	}

	// used in reporting/helper/section.jsp
	public String getSectionId() {
		return _sectionId;
	}

	// set only from the reporting/helper/section.jsp
	public void setSectionId(String sectionId) {
		this._sectionId = sectionId;
	}

	// used in reporting/helper/section.jsp
	public String getSectionName() {
		return _sectionName;
	}

	// set only from the reporting/helper/section.jsp
	public void setSectionName(String sectionName) {
		this._sectionName = sectionName;
	}

	public String getChartReportHints() {
		return 	_reportChart.getSettings().getHintsBuffer().toString();
	}

	// used in most of the reporting pages, but not reporting/helper/section.jsp
	public PageService getPageService() {
		return _pageService;
	}

	// set only from the various reporting pages
	public void setPageService(PageService pageService) {
		this._pageService = pageService;
	}

	
	/**
	 * Always false for this bean.
	 */
	public boolean isStandAlone()
	{
		return false;
	}
	
	/**
	 *  Used in Report Viewer.jsp to determine the Select data source.
	 */
	public boolean isInMonitor()
	{
		return ViewSource.Monitor == ViewSource.getType(_source) && 
			_reportData.getReportInfo().isEnterprise(); // no Mini Monitor
	}
	
	/**
	 *  Used in Report Viewer.jsp to determine the Select data source.
	 */
	public boolean isInBrowse()
	{
		return ViewSource.Browse == ViewSource.getType(_source);
	}
	
	/**
	 *  Used in Report Viewer.jsp to determine the Select data source.
	 */
	public boolean isInMyProspect()
	{
		return ViewSource.MyProspect == ViewSource.getType(_source) && _overrideViewSettings;
	}
	
	/**
	 *  Used in Report Viewer.jsp to determine the Select data source.
	 */
	public boolean isInReporting()
	{
		return ViewSource.Reporting == ViewSource.getType(_source);
	}
	
	/**
	 * Null-safe: without report data the answer is false.
	 */
	public boolean isUdrReport()
	{
		if(_reportData != null) {
			return ReportType.UDR == _reportData.getReportInfo().getReportType();			
		}
		return false;
	}
	
	public String getSource()
	{
		return _source;
	}
	
	public void setSource(String source)
	{
		_source = source;
	}
	
	public boolean isViewSettingsLoaded()
	{
		return _viewSettingsLoaded;
	}
	
	public void setViewSettingsLoaded(boolean viewSettingsLoaded)
	{
		_viewSettingsLoaded = viewSettingsLoaded;
	}
	
	/**
	 * Builds the sortable HTML table: a header row from the column list and body rows from
	 * getFilteredOutData. The stylesheet prefix is "fancy" only when the HTML part uses the fancy
	 * stylesheet, and "classic" otherwise.
	 */
	public String getHtmlSortedReport()
	{
		String style = "classic";
		if(_reportHTML != null) {
			if(ReportViewerBean.fancyStylesheet.equalsIgnoreCase(_reportHTML.getCurrentStyleSheet())) {
				style = "fancy";
			}
		}
		
		java.lang.StringBuffer buf = new StringBuffer();
	
		buf.append("<table align=top valign=left class=\"sort-table\" id=\"table-1\" cellspacing=\"0\">\n");
		
		int oddEven = 0;
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
	
		buf.append("<thead>\n");
		buf.append("<tr>\n");
		
		List colNames = this.getColumnList();
		for (int i=0, n=colNames.size(); i<n; i++) {
			ColumnName colName = (ColumnName) colNames.get(i);
			// Header cells, like body cells, skip columns marked skip unless show-all-columns is on.
			if (_reportHTML.isShowAllColumns() || colName.isSkip() == false) {			
				buf.append("<td align=center class=\"chartHeader\" nowrap>");
				if (colName.getColumnInfo() != null && colName.getColumnInfo().getHeading1() != null) {
					buf.append(colName.getShowHeading());
				} else {
					buf.append(colName.getShowName());
				}
				// With multiple sort, each sorted column shows its sort rank and an arrow. With
				// single sort, only the column whose order equals the HTML sort order gets an
				// arrow.
				if (_reportHTML.isMultipleSort() == true) {
					if (colName.getSortOrder() > 0) {
						buf.append("[").append(colName.getSortOrder()).append("<img src='");
						if (colName.isSortAsc() == true) {
							buf.append(colName.getArrowUp());
						} else {
							buf.append(colName.getArrowDown());
						}
						buf.append("' width=7 height=8 border=0> ]");
					}
				} else {
					if (colName.getOrder().equals(_reportHTML.getSortOrder())) {
						if (_reportHTML.isSortAscending() == true) {
							buf.append("<img src='" + colName.getArrowUp() + "' width=7 height=8 border=0>");
						} else {
							buf.append("<img src='" + colName.getArrowDown() + "' width=7 height=8 border=0>");
						}
					}
				}
				buf.append("</td>\n");
			}
		}
		buf.append("</tr>\n");
		buf.append("</thead>\n");
		buf.append("<tbody>\n");
		
		List rowList = this.getFilteredOutData();
		
		boolean odd = true;
		// odd flips on each pass, so the first row gets the style-prefixed odd class and the next
		// the unprefixed even class. The two branches differ only in that class.
		for (int i=0, n1 = rowList.size(); i<n1; odd= !odd, i++) {
			RowData rowData = (RowData) rowList.get(i);
			if (odd) {
				buf.append("<tr class=\"" + style + "reportDataRowOdd\">\n");
				List colDataList = rowData.getDataList();
				for (int j=0, m=colDataList.size(); j<m; j++) {
					Object colData = colDataList.get(j);
					// Data cell j is matched to column j by position, so each row must have no
					// more values than the column list has entries.
					ColumnName colName = (ColumnName) colNames.get(j);
					if (_reportHTML.isShowAllColumns() || colName.isSkip() == false) {
						if ( colName.isStringType() ) {
							buf.append("<td nowrap class=" + style + "reportText>\n");
						} else if ( colName.isDateType() ) {
							buf.append("<td align=center nowrap class=" + style + "reportText>\n");
						} else {
							buf.append("<td align=right nowrap class=" + style + "reportText>\n");
						}
						// Null values leave the cell empty; other values are escaped before
						// output.
						if (colData != null) {
							buf.append(escapeHtml(colData.toString()));
						}
					}
				}
			} else {
				buf.append("<tr class=\"reportDataRowEven\">\n");
				List colDataList = rowData.getDataList();
				for (int j=0, m=colDataList.size(); j<m; j++) {
					Object colData = colDataList.get(j);
					ColumnName colName = (ColumnName) colNames.get(j);
					if (_reportHTML.isShowAllColumns() || colName.isSkip() == false) {
						if ( colName.isStringType() ) {
							buf.append("<td nowrap class=" + style + "reportText>\n");
						} else if ( colName.isDateType() ) {
							buf.append("<td align=center nowrap class=" + style + "reportText>\n");
						} else {
							buf.append("<td align=right nowrap class=" + style + "reportText>\n");
						}
						if (colData != null) {
							buf.append(escapeHtml(colData.toString()));
						}
					}
				}
			}
			buf.append("</tr>\n");
		}
	
		buf.append("</tbody>\n");
		buf.append("</table>\n");
	
		return buf.toString();
	}
	
	/**
	 * Clones this bean together with copies of its mutable members.
	 */
	public Object clone()
	{
		try {
			ReportViewerBean result = (ReportViewerBean) super.clone();
			// need a deep copy on mutable members
			result._reportHTML = (ReportHTML)_reportHTML.clone();
			result._reportChart = (ReportChart)_reportChart.clone();
			result._rollupSelect = (Select)_rollupSelect.clone();
			result._reportTypeSelect = (Select)_reportTypeSelect.clone();
			result._selectedEntitiesSelect = (Select)_selectedEntitiesSelect.clone();
			return result;
		}
		catch (CloneNotSupportedException e) {
			// we support Cloneable, so we should never get here
			// so if we do not support something above,
			// don't go on with a half-baken object or possible corrupted bean
			return new ReportViewerBean(); 
		}
	}

	public int getNumberOfDecimals()
	{
		return _numberOfDecimals;
	}
	
	public void setNumberOfDecimals(int numberOfDecimals)
	{
		_numberOfDecimals = numberOfDecimals;
	}

	public boolean isInitializeRollupOnTop()
	{
		return _initializeRollupOnTop;
	}
	
	// Selects the top rollup as the default instead of the bottom one
	public void setInitializeRollupOnTop(boolean initializeRollupOnTop)
	{
		_initializeRollupOnTop = initializeRollupOnTop;
	}

	// used while using Ext.grid
	
	public boolean isRollupOnTop()
	{
		return _rollupSelect.getSelectedOptionIndex() == 0;
	}
	
	/**
	 * True when the last option is selected. With an empty rollup list this compares the selected
	 * index with -1.
	 */
	public boolean isRollupOnBottom()
	{
		return _rollupSelect.getSelectedOptionIndex() ==
			_rollupSelect.getOptions().size()-1;
	}

	/**
	 * Returns ReportViewerConst.DEFAULT_LENGTH_CONTROL when the entity selection
	 * needs a length limit, otherwise an empty string.
	 */
	public String getSelectLenthControl()
	{
		// Fourteen is the threshold handed to DataHandler to decide whether the length control
		// string is needed.
		if(DataHandler.isNeedSelectLengthControl(_selectedEntitiesSelect, 14)) {
			return ReportViewerConst.DEFAULT_LENGTH_CONTROL;
		}
		return "";
	}
}
