/*
 * Builds the per-chart datasets behind the report viewer's entity and field category charts from
 * the report's filtered chart rows. Both public methods read rows through getChartData, which
 * builds a PageService once and caches it on the bean. They turn the selected field strings into
 * column indexes and label each row with its chart row key followed by its date tick column
 * values. The entity variant groups values into one IlogDataWraperTO per entity name, and the
 * field variant groups them into one per column name.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import com.valvalia.networkassure.business.logic.reporting.graph.iface.impl.to.IlogDataWraperTO;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.html.PageService;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.RollupSetting;
import com.jalnorex.prospect.web.reportviewer.model.RowData;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChartingData {
 
	private static final Log log = LogFactory.getLog(ChartingData.class);
	private static final Integer ZERO = new Integer(0);
	private final Map stringToTimePeriodAdapter = new HashMap(6);

	/**
	 * Maps each selected entity name to a TreeMap of ChartSerie to a new ChartRenderData, one
	 * entry for each selected field that has a chart serie; fields without a serie are left out,
	 * so an entity can map to an empty TreeMap.
	 */
	private TreeMap getChartsDataSet4Entity(ChartSettings settings, boolean hasDate, boolean isTimeSeries){
		TreeMap chartsDataSet = new TreeMap();
		String groupVar = null;
		TreeMap charts = null;
		String yVar = null;
		ChartSerie cs = null;
		ChartRenderData crd = null;
		
		// The outer key is the entity and the inner entries come from the fields, the reverse of
		// getChartsDataSet4Field.
		for(int i=0, n = settings.getSelectedEntityList().size(); i < n; i++){
			groupVar = (String)settings.getSelectedEntityList().get(i);
			charts = new TreeMap();
			for(Iterator y = settings.getSelectedFieldsList().iterator();y.hasNext();){
				yVar = (String)y.next();
				cs = settings.getChartSeries().getChartSerie(yVar);
				if (cs != null) {					
					crd = new ChartRenderData(cs);					
					charts.put(cs,crd);
					if(log.isDebugEnabled()) log.debug("--->  chartSettings for ChartSerie key = " + cs 
							+ " and field "    +  yVar	+ ", Axis = "   + cs.getyAxis() + ", Plottype="+ cs.getPlotType());
				}// chartSeries
			}		
			// A duplicate entity name replaces the earlier entry, so each name keeps only the last
			// map built for it.
			chartsDataSet.put(this.getGroupKey(hasDate, groupVar), charts);
		}
		return chartsDataSet;
	}
	
	/**
	 * Same shape as getChartsDataSet4Entity but keyed by selected field, with chart series looked
	 * up by entity name.
	 */
	private TreeMap getChartsDataSet4Field(ChartSettings settings, boolean hasDate, boolean isTimeSeries){
		TreeMap chartsDataSet = new TreeMap();
		String groupVar = null;
		TreeMap charts = null;
		String yVar = null;
		ChartSerie cs = null;
		ChartRenderData crd = null;

		for(Iterator iChartName =settings.getSelectedFieldsList().iterator(); iChartName.hasNext();){
			groupVar = (String)iChartName.next();
			charts = new TreeMap();
			for(Iterator y=settings.getSelectedEntityList().iterator();y.hasNext();){
				yVar = (String)y.next();
				cs = settings.getChartSeries().getChartSerie(yVar);
				if(cs != null){
					crd = new ChartRenderData(cs);
					charts.put(cs,crd);
					if(log.isDebugEnabled()) log.debug("    chartSettings for = " +  yVar + ", Axis = "+ cs.getyAxis() + ", Plottype="	+ cs.getPlotType());
				}
			}			
			chartsDataSet.put(this.getGroupKey(hasDate, groupVar), charts);
		}
		return chartsDataSet;
	}

	/**
	 * The key is the group name as passed in, so lookups by entity name in
	 * createEntityCategoryDatasets match the keys stored here.
	 */
	private String getGroupKey(boolean hasDate, String groupVar) {
		return groupVar;
	}

	/**
	 * The first call builds a PageService from the chart filter info and the bean's filtered-out
	 * chart rows and stores it on the bean; later calls return the cached list, so changed filters
	 * only take effect once the bean's page service is cleared.
	 */
	private List getChartData(ReportViewerBean rvBean){
		PageService ps = rvBean.getChartPageService();
		if(ps == null){
			ps = new PageService(DataHandler.getFilterInfo4Chart(rvBean));
			ps.setList(rvBean.getChartFilteredOutData());
			// setList must come before setFilteredOrderedList so that the filtering and ordering
			// run on these rows.
			ps.setFilteredOrderedList();
			rvBean.setChartPageService(ps);
		}
		return ps.getList();
	}

	/**
	 * Chart data set for Entity Category Chart.
	 * For each row of a selected entity, the values of the selected fields
	 * are added to an <code>IlogDataWraperTO</code> kept per entity name.
	 * Missing values are added as <code>Double.NaN</code>.
	 * @param rvBean
	 * @param settings
	 * @return A <code>TreeMap</code> of <code>IlogDataWraperTO</code> by entity name.
	 */
	public TreeMap createEntityCategoryDatasets(ReportViewerBean rvBean, ChartSettings settings){
		List rowDataList = getChartData(rvBean);
		TreeMap outPut = new TreeMap();
		if(log.isDebugEnabled()) {
			log.debug("createEntityCategoryDatasets....");
			log.debug("settings.getSelectedFieldsList()=" + settings.getSelectedFieldsList().toString());
			log.debug("settings.getSelectedEntityList()=" + settings.getSelectedEntityList().toString());
			log.debug("Data List size=" + rowDataList.size());
		}
		
		// No rows gives an empty map before the rollup or group-by settings are read.
		if (rowDataList.isEmpty())  	return new TreeMap();
				
		ColumnName[] colNames = rvBean.getReportData().getColumnNames();
		List selectFields = settings.getSelectedFieldsList();
		// Selected fields hold column indexes as decimal strings, such as "3", which index
		// colNames and the row data.
		int[] selectFieldsInts =toIntArray(selectFields);
		RollupSetting rollupSetting = rvBean.getReportData().getRollups().getSetting(rvBean.getReportChart().getRollupStr());		
		boolean hasDate = rollupSetting.isHasDate();
		// Used only to skip rows whose chart key is not a selected entity.
		TreeMap chartsDataSet = this.getChartsDataSet4Entity(settings,hasDate, false);
		
		RowData rowData = null;
		String entityName = null;
		ColumnName colName = null;
		TreeMap charts = null;
		Comparable chartRowKey = null;
		boolean timeFirst = false;
		
		// When the group-by puts time first, each row's own chart label names its column;
		// otherwise the label is assembled below from the row key and the date tick columns.
		WmGroupBy groupBy = rvBean.getReportData().getReportInfo().getReportDefinition().getGroupBy();
		if(groupBy != null) {
			WmGroupByTime groupByTime = groupBy.getGroupByTime();
			if(groupByTime != null && groupByTime.getTimeFirst()) {
				timeFirst = true;
			}
		}
		
		int[] dateTickIndexs = null;
		if(!timeFirst) {
			List dateTicks = rollupSetting.getDateTicks();
			dateTickIndexs = new int[dateTicks.size()];
			for (int it = 0 ; it < dateTicks.size() ; it++) {
				dateTickIndexs[it] = ((Integer) dateTicks.get(it)).intValue();
			}
		}
		
		StringBuffer columnKeyString = null;
		for(int i = 0, n = rowDataList.size() ; i < n; i++){
			rowData = (RowData)rowDataList.get(i);
			columnKeyString = null;
			if(timeFirst) {
				columnKeyString = rowData.getChartLabel();
			}
			entityName = rowData.getChartKey();
			charts = (TreeMap)chartsDataSet.get(getGroupKey(hasDate, entityName));
			// Rows for entities that were not selected are skipped.
			if (charts != null) {
				if(!timeFirst) {
					chartRowKey = rowData.getChartRowKey(rollupSetting);
					// Label example: row key "East" with date ticks [4, 5] holding "2" and "Q1"
					// gives "East 2 Q1".
					columnKeyString = new StringBuffer(chartRowKey.toString());
					for (int ti = 0 ; ti < dateTickIndexs.length ;ti++) {
						columnKeyString.append(" ");
						columnKeyString.append(rowData.getData(dateTickIndexs[ti]));
					}
				}
				// One wrapper per entity collects the values of all of that entity's rows, in row
				// order.
				IlogDataWraperTO ilogDataWraperTO = (IlogDataWraperTO)outPut.get(entityName);
				if(ilogDataWraperTO == null) {
					ilogDataWraperTO = new IlogDataWraperTO();
				}				
				for(int j= 0; j < selectFieldsInts.length; j++){
					int order = selectFieldsInts[j];
					colName = colNames[order];
					double yAxis;					
					// A non-null value must be a Double or the cast fails; a null value is plotted
					// as NaN.
					if(rowData.getData(order) != null){
						yAxis = ((Double)rowData.getData(order)).doubleValue();
					} else {
						yAxis = Double.NaN;
					}					
					// A non-blank alias gives a tooltip of "[alias],fieldName", such as
					// "[Load],cpu_load"; otherwise the column name is used.
					String toolTip = colName.getAlias() != null && !colName.getAlias().trim().equals("") ? "[" + colName.getAlias() + "]" : "";
					if(toolTip != null && !toolTip.trim().equals("")) {
						toolTip += "," + colName.getFieldName();
					} else {
						toolTip = colName.getName();
					}
					// The series is the column name, so each selected field becomes one series
					// across the entity's row labels.
					ilogDataWraperTO.setYvalueLable(colName.getName(), yAxis , columnKeyString.toString(), toolTip);
				}
				outPut.put(entityName, ilogDataWraperTO);
			}
		}
		return outPut;
	}
	
	/**
	 * Chart data set for Field Category Chart.
	 * @param rvBean
	 * @param settings
	 * @return A <code>TreeMap</code> of <code>IlogDataWraperTO</code> by field name.
	 */
	public TreeMap createFieldCategoryDatasets(ReportViewerBean rvBean, ChartSettings settings){

		TreeMap outPut = new TreeMap();
		List rowDataList = getChartData(rvBean);
		if (log.isDebugEnabled()) {
			log.debug("create Field Category Datasets");
			log.debug("settings.getSelectedFieldsList()=" + settings.getSelectedFieldsList().toString());
			log.debug("settings.getSelectedEntityList()=" + settings.getSelectedEntityList().toString());
			log.debug("chart Series=" + settings.getChartSeries().toString());
			log.debug("Data List size=" + rowDataList.size());
		}
		// Unlike the entity variant, no rows are filtered by selected entity here; every row adds
		// a value under each selected field.
		if (rowDataList.isEmpty())  	return new TreeMap();
		
		List selectFields = settings.getSelectedFieldsList();
		int[] selectFieldsInts =toIntArray(selectFields);
		RollupSetting rollupSetting = rvBean.getReportData().getRollups().getSetting(rvBean.getReportChart().getRollupStr());		
		rollupSetting.isHasDate();
		
		RowData rowData = null;
		String entityName = null;
		Comparable chartRowKey = null;
		Comparable columnKey = null;
		ColumnName[] colNames = rvBean.getReportData().getColumnNames();
		Select fieldSelect = rvBean.getReportChart().getFieldsSelect();
		fieldSelect.getOptionLabelForValue("2");
		Map entityCounters = new HashMap();
		StringBuffer columnKeyString = null;
		
		List dateTicks = rollupSetting.getDateTicks();
		int[] dateTickIndexs = new int[dateTicks.size()];
		for (int it = 0 ; it < dateTicks.size() ;it++) {
			dateTickIndexs[it] = ((Integer) dateTicks.get(it)).intValue();
		}
		
		for(int i = 0, n = rowDataList.size() ; i < n ; i++){
			rowData = (RowData)rowDataList.get(i);
			entityName = rowData.getChartKey();
			// The counter counts the rows seen so far per entity, kept as a String: an entity's
			// first row gets "1", its third row gets "3".
			chartRowKey = rowData.getChartRowKey(rollupSetting);
			//sequential counter for columnKey
			if(entityCounters.get(entityName) == null){
				entityCounters.put(entityName,"1");
			}else{
				int c = Integer.parseInt((String)entityCounters.get(entityName));
				c++;
				entityCounters.put(entityName,String.valueOf(c));	
			}
			// Same label rule as the non-time-first entity case, but always applied, since no
			// time-first check is made here.
			columnKeyString = new StringBuffer(chartRowKey.toString());
			for (int ti = 0 ; ti < dateTickIndexs.length ;ti++) {
				columnKeyString.append(" ");
				columnKeyString.append(rowData.getData(dateTickIndexs[ti]));
			}
			
			// Only the label reaches the wrapper, through ColumnKey.toString.
			columnKey = new ColumnKey(Integer.parseInt((String)entityCounters.get(entityName)),columnKeyString.toString());
			for(int j=0,m=selectFields.size(); j < m; j++){
				int order = selectFieldsInts[j];
				// One wrapper per selected column name, with one series per entity name.
				IlogDataWraperTO ilogDataWraperTO = (IlogDataWraperTO)outPut.get(colNames[order].getName());
				if(ilogDataWraperTO == null){
					ilogDataWraperTO = new IlogDataWraperTO();
				}
				//put the value according to series order
				double yAxis;
				if(rowData.getData(order) != null){
					yAxis = ((Double)rowData.getData(order)).doubleValue();
				}else{
					yAxis = Double.NaN;
				}
				ilogDataWraperTO.setYvalueLable(entityName,yAxis,columnKey.toString());
				outPut.put(colNames[order].getName(), ilogDataWraperTO);
			}
		}
		return outPut;
	}
	
	

	/**
	 * Throws NumberFormatException if any entry is not a decimal integer, and ClassCastException
	 * if any entry is not a String.
	 */
	static private int[] toIntArray(List strings) {
		int[] ints = new int[strings.size()];
		for (int i =0 ; i < ints.length ; ++i) {
			ints[i] = Integer.parseInt((String) strings.get(i));
		}
		return ints;
	}
	
	
	/**
	 * Orders and compares by the integer key alone, so two keys with the same number but different
	 * labels are equal, and the label shows only through toString.
	 */
	class ColumnKey  implements Comparable {
		private final int _key;
		private final String _name;

		public ColumnKey(int key, String name) {
			_key = key;
			_name = name;
		}

		/**
		 * Example: keys 2 and 5 compare as -1 and 5 against 2 as 1; comparing with anything other
		 * than a ColumnKey throws ClassCastException.
		 */
		public int compareTo(Object o) {
			return _key == ((ColumnKey) o).getIndex() ? 0 : _key > ((ColumnKey) o).getIndex() ? 1 : -1;
		}

		public boolean equals(Object o) {
			if (o instanceof ColumnKey) {
				return _key == ((ColumnKey) o).getIndex();
			}
			return false;
		}

		public int getIndex() {
			return _key;
		}

		/**
		 * Returns the row label, which is what callers pass to the data wrapper.
		 */
		public String toString() {
			return _name;
		}
	}
}
