/*
 * Turns the report viewer's filtered rows into chart data, returned as a TreeMap of ChartData
 * keyed by group. Both public builders walk every row and every selected column, where the
 * selected fields are column positions held as strings. For each cell they find or create the
 * group's ChartData and the named dataset inside it, then add one point. When the rollup has a
 * date, each group gets its own ChartData and x is the row's timestamp in milliseconds. Otherwise
 * everything goes into one "Common" ChartData whose steps are the selected names, and x is a step
 * position. ChartSettings decides between overlaid, pie and plain chart data.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.html.PageService;
import com.jalnorex.prospect.web.reportviewer.model.ColumnInfo;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.RollupSetting;
import com.jalnorex.prospect.web.reportviewer.model.RowData;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDefaultDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * One Hash entry include one same field Data of different Entities, Data are sorted in time sequence
 * 		B1.sendt, B2.sendt, B3.sendt, B4.sendt, B5.sendt, B6.sendt
 * One dataSet just contains one Entity's Data
 * 
 */
public class ChartDataBuilder {
	Log log = LogFactory.getLog (getClass() );
	/**
	 * Shared value substituted for blank cells.
	 */
	public static Integer ZERO_INTEGER = new Integer(0);

	private List getRowData(ReportViewerBean rvBean)  {
		// Uses the bean's page service when present; otherwise builds one from the chart filter
		// info and the bean's filtered-out data, orders it, and returns its list without storing
		// the service on the bean.
		PageService ps = rvBean.getPageService();
		if (ps == null) {
			ps = new PageService(DataHandler.getFilterInfo4Chart(rvBean ) );
			ps.setList(rvBean.getFilteredOutData());
			ps.setFilteredOrderedList();
		}
		return ps.getList();
	}
	
	private String getGroupKey(boolean hasDate, String groupVar) {
		// Without a date, every field or entity shares the single chart stored under "Common".
		if(hasDate) return groupVar;
		else return "Common";
	}
	
	private Number getValue(Object value) {
		// Null or empty-text cells count as 0; any other value must already be a Number, or the
		// cast throws ClassCastException.
		if((value == null) || (value.toString().length() == 0)) {
			return ZERO_INTEGER;
		}
		return (Number) value;
	}

	/**
	 * @param rvBean
	 * @param settings
	 * 
	 * @return the chart data keyed by field name, or under "Common" when the rollup has no date
	 */
	public Map createChartByFieldDatasets(ReportViewerBean rvBean, ChartSettings settings) {
		if(log.isDebugEnabled()) { 
			log.debug("Creating datasets for use by chart by field");
			log.debug("settings.getSelectedFieldsList()=" + settings.getSelectedFieldsList().toString() );
			log.debug("settings.getSelectedEntityList()=" + settings.getSelectedEntityList().toString() );
			
		}
		
		List rowDataList = getRowData(rvBean);
		if(log.isDebugEnabled()) { 
			log.debug("Data List size=" + rowDataList.size());
		} 
		// No rows yields an empty map before any rollup setting is looked up.
		if (rowDataList.size() == 0) {
			return new TreeMap();
		}
		List colNames = rvBean.getReportData().getColumnNameList();
		List selectFields = settings.getSelectedFieldsList();
		// The rollup setting is chosen by the chart's rollup string and decides between date and
		// category x values.
		RollupSetting rollupSetting = rvBean.getReportData().getRollups()
				.getSetting(rvBean.getReportChart().getRollupStr());
		
		boolean hasDate = rollupSetting.isHasDate();
		Map allCharts = new TreeMap();
		for (int i = 0, n = rowDataList.size(); i < n; i++) {
			RowData rowData = (RowData) rowDataList.get(i);
			String entityName = DataHandler.buildFullKey(colNames, rowData );
			for (int j = 0; j < selectFields.size(); j++) {
				// A selected field such as "3" reads both colNames.get(3) and the row's data at 3;
				// a non-numeric entry throws NumberFormatException.
				int order = Integer.parseInt((String)selectFields.get(j)); 
				ColumnName colName = (ColumnName)colNames.get(order);
				ChartData chartData = null;
				
				String groupKey = getGroupKey(hasDate, colName.getName());
				chartData = (ChartData)allCharts.get(groupKey);
				// The first cell of a group creates its chart. The common chart takes all selected
				// column names as steps, so with "bytes" and "packets" selected, packets plots at
				// x 1.
				if(chartData == null && !hasDate) {
					chartData = createCommonFieldChartData(groupKey, getSelectedColumns(colNames, selectFields), settings);
					allCharts.put(groupKey, chartData);
				} else if(chartData == null) {
					chartData = createFieldChartData(groupKey, colName, settings);
					chartData.setDateFormat(rollupSetting.getDateFormat());
					allCharts.put(groupKey, chartData);
				}
				
				IlvDataSet dataSet = chartData.getDataSet(entityName);
				if (dataSet == null) {
					dataSet = new IlvDefaultDataSet(entityName);
					chartData.putDataSet(entityName, dataSet);
				}
				
				double xValue = 0;
				if (hasDate) {
					// On a dated rollup x is the row timestamp in epoch milliseconds, so points
					// from different rows line up on a time axis.
					Date dateKey = DataHandler.buildTimeStamp(colNames, rowData, rollupSetting);
					xValue = dateKey.getTime();
				} else {
					xValue = chartData.getStepIndex(colName.getName());
				}
				Number yValue = getValue(rowData.getData(order));
				dataSet.addData(xValue, yValue.doubleValue() );
			}
		}

		return allCharts;
	}
	
	/**
	 * Returns names in selection order; this order fixes each field's category position on the
	 * common chart.
	 */
	private List getSelectedColumns(List colNames, List selectFields) {
		List ret = new ArrayList();
		for (int j = 0; j < selectFields.size(); j++) {
			int order = Integer.parseInt((String)selectFields.get(j)); 
			ColumnName colName = (ColumnName)colNames.get(order);
			ret.add(colName.getName());
		}
		return ret;
	}
	
	/**
	 * The common chart's steps are the selected names; an overlaid chart also receives the
	 * settings' overlaid info.
	 */
	private ChartData createCommonFieldChartData(String title, List selected, ChartSettings settings) {
		ChartData chartData = null;
		if(settings.isOverlaidChart()) {
			chartData = new OverlaidChartData(settings.getOverlaidInfo(), selected);
		} else if(settings.isPieChart()) {
			chartData = new PieChartData(selected);
		} else {
			chartData = new ChartData(selected);
		}
		chartData.setXAxisHasDate(false);
		chartData.setPlotTitle(title);
		return chartData;
	}

	/**
	 * Same as the field version, except an overlaid chart also receives the column name list.
	 */
	private ChartData createCommonEntityChartData(String title, List selected, ChartSettings settings, List colNames) {
		ChartData chartData = null;
		if(settings.isOverlaidChart()) {
			chartData = new OverlaidChartData(settings.getOverlaidInfo(), selected, colNames);
		} else if(settings.isPieChart()) {
			chartData = new PieChartData(selected);
		} else {
			chartData = new ChartData(selected);
		}
		chartData.setXAxisHasDate(false);
		chartData.setPlotTitle(title);
		return chartData;
	}
	
	/**
	 * Dated chart for one field; subtitles show the column's two headings when column info is
	 * present.
	 */
	private ChartData createFieldChartData(String title, ColumnName colName, ChartSettings settings) {
		ChartData chartData = null;
		if(settings.isOverlaidChart()) {
			chartData = new OverlaidChartData(settings.getOverlaidInfo());
		} else if(settings.isPieChart()){
			chartData = new PieChartData();
		} else {
			chartData = new ChartData();
		}
		chartData.setXAxisHasDate(true);
		chartData.setPlotTitle(title);
		if (colName != null) {
			ColumnInfo ci = colName.getColumnInfo();
			if (ci != null) {
				chartData.setSubTitle1("Heading1: " + ci.getHeading1() );
				chartData.setSubTitle2("Heading2: " + ci.getHeading2() );
			}
		}
		return chartData;
	}
	
	/**
	 * Dated chart for one entity without steps; an overlaid chart gets a null selection plus the
	 * column names.
	 */
	private ChartData createEntityChartData(String title,ChartSettings settings,  List colNames) {
		ChartData chartData = null;
		if(settings.isOverlaidChart()) {
			chartData = new OverlaidChartData(settings.getOverlaidInfo(), null, colNames);
		} else if(settings.isPieChart()) {
			chartData = new PieChartData();
		} else {
			chartData = new ChartData();
		}
		chartData.setXAxisHasDate(true);
		chartData.setPlotTitle(title);
		return chartData;
	}
	
	/**
	 * Each category has one entity's data from top to down
	 * One dataSet has mutiple field's data, sorted in time sequence
	 * 		B1.sendt, B1.packets, B1.bytes
	 * One Hash entry include one entity's data, sorted in time sequence
	 * 		B1.sendt, B2.sendt, B3.sendt, B4.sendt, B1.packets, B2.packets, B3.packets, B4.packets
	 * 
	 * @param rvBean
	 * @param settings
	 * @return the chart data keyed by entity name, or under "Common" when the rollup has no date
	 */
	public Map createEntityCategoryDatasets(ReportViewerBean rvBean, ChartSettings settings) {
		if(log.isDebugEnabled()) { 
			log.debug("createEntityCategoryDatasets....");
			log.debug("settings.getSelectedFieldsList()=" + settings.getSelectedFieldsList().toString() );
			log.debug("settings.getSelectedEntityList()=" + settings.getSelectedEntityList().toString() );
			
		}
		List rowDataList = getRowData(rvBean);
		if(log.isDebugEnabled()) { 
			log.debug("Data List size=" + rowDataList.size());
		} 
		if (rowDataList.size() == 0) {
			return new TreeMap();
		}
		
		List colNames = rvBean.getReportData().getColumnNameList();
		List selectFields = settings.getSelectedFieldsList();
		List selectEntities = settings.getSelectedEntityList();
		RollupSetting rollupSetting = rvBean.getReportData().getRollups()
				.getSetting(rvBean.getReportChart().getRollupStr());
		
		boolean hasDate = rollupSetting.isHasDate();
		Map allCharts = new TreeMap();

		for (int i = 0, n = rowDataList.size(); i < n; i++) {
			RowData rowData = (RowData) rowDataList.get(i);
			String entityName = DataHandler.buildFullKey(colNames, rowData);
			// Rows whose full key is not among the selected entities are skipped. For the rest,
			// charts are grouped by entity and hold one dataset per field.
			if(selectEntities.contains(entityName)) {
				for (int j = 0, m = selectFields.size(); j < m; j++) {
					int order = Integer.parseInt((String)selectFields.get(j)); 
					ColumnName colName = (ColumnName)colNames.get(order);
					ChartData chartData = null;
					String fieldName = colName.getName();
					String groupKey = getGroupKey(hasDate, entityName);
					chartData = (ChartData)allCharts.get(groupKey);
					if(chartData == null && !hasDate) {
						chartData = createCommonEntityChartData(groupKey, selectEntities, settings, colNames);
						allCharts.put(groupKey, chartData);
					} else if(chartData == null) {
						chartData = createEntityChartData(groupKey, settings, colNames);
						chartData.setDateFormat(rollupSetting.getDateFormat());
						allCharts.put(groupKey, chartData);
					}
				
					IlvDataSet dataSet = chartData.getDataSet(fieldName);
					if (dataSet == null) {
						dataSet = new IlvDefaultDataSet(fieldName);
						chartData.putDataSet(fieldName, dataSet);
					}
					
					double xValue = 0;
					if (hasDate) {
						Date dateKey = DataHandler.buildTimeStamp(colNames, rowData, rollupSetting);
						xValue = dateKey.getTime();
					} else {
						// On the common chart x is the entity's position in the selected entity
						// list given as steps; an unlisted entity would get -1.
						xValue = chartData.getStepIndex(entityName);
					}
					Number yValue = getValue(rowData.getData(order));
					dataSet.addData(xValue, yValue.doubleValue() );
				}
			}
		}
		return allCharts;
	}
	
}
