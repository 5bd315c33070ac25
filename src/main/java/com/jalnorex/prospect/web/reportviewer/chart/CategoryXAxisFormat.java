/*
 * Labels x-axis ticks with ChartData step names, truncating each value to an int index; an
 * out-of-range index gives an empty label.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import ilog.views.chart.IlvValueFormat;

public class CategoryXAxisFormat implements IlvValueFormat {

	private ChartData chartData;
	
	public CategoryXAxisFormat(ChartData cd) {
		this.chartData = cd;
	}
	public String formatValue(double value) {
		return chartData.getStep( (int) value);
	}

}
