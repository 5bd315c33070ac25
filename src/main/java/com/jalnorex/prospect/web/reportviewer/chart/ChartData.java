/*
 * Holds what one chart needs: its titles, whether the x axis carries dates and with what format,
 * and a ChartDataSource of named datasets. For category charts the x values are positions in the
 * step list given at construction. getStepIndex maps a step name to its position, and getStep maps
 * back for axis labels.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import ilog.views.chart.data.IlvDataSet;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartData {
	/**
	 * getMarker cycles through these values by dataset index.
	 */
	public static int[] markers = { 3, 2, 1, 6 };
	private String plotTitle = "";
	private String subTitle1;
	private String subTitle2;
	private boolean xAxisHasDate = false;
	private SimpleDateFormat  dateFormat = null;
	
	protected ChartDataSource chartDataSource = new ChartDataSource();

	private List steps = null;
	
	private Map stepsMapping = null;
	
	public ChartData() {
	}
	
	public ChartData(List steps) {
		this.steps = steps;
	}
	
	/**
	 * @return the dateFormat
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * @param dateFormat the dateFormat to set
	 */
	public void setDateFormat(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getSubTitle1() {
		return subTitle1;
	}

	public void setSubTitle1(String subTitle1) {
		this.subTitle1 = subTitle1;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}

	public String getPlotTitle() {
		return plotTitle;
	}

	public void setPlotTitle(String plotTitle) {
		this.plotTitle = plotTitle;
	}

	public void setXAxisHasDate(boolean value) {
		this.xAxisHasDate = value;
	}
	
	public boolean xAxisHasDate() {
		return this.xAxisHasDate;
	}

	public int getMarker(int datasetindex) {
		// Wraps by modulo: with four markers, dataset 5 uses markers[1], which is 2.
		int index = datasetindex % markers.length;
		return markers[index];
	}
	
	public double getStepIndex(String key) {
		// The name-to-position map is built from steps on the first call and never rebuilt, so
		// later changes to the steps list are not seen. Steps must be set by the list constructor
		// before this runs, and an unknown key returns -1.
		if(stepsMapping == null) {
			stepsMapping = new HashMap();
			for(int i=0;i<steps.size();i++){
				stepsMapping.put(steps.get(i), new Double(i) );
			}
		}

		Double index = (Double) stepsMapping.get(key);
		
		if (index == null) return -1;
		
		return index.doubleValue();
	}
	public String getStep(int index) {
		// Any index outside the step list yields "" rather than an exception.
		if(index>=0 && index < steps.size()) 
			return (String)steps.get(index);
		else
			return "";
	}
	
	public ChartDataSource getDataSource() {
		return this.chartDataSource;
	}
	
	public IlvDataSet getDataSet(String key) {
		return chartDataSource.getDataSet(key);
	}

	public void putDataSet(String key, IlvDataSet value) {
		chartDataSource.putDataSet(key, value);
	}
	
	public int getDataSetCount() {
		return chartDataSource.getDataSetCount();
	}
}
