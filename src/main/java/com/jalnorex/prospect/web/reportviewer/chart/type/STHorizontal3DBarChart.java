/*
 * Draws a 3D bar chart with a reversed projector from one ChartData's data source;
 * getChartFileNames stores the settings on the bean's report chart, fetches the data and hands
 * both to the inherited generateChart.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class STHorizontal3DBarChart extends AbsChartRender {
	public STHorizontal3DBarChart(HttpSession session)
	{
		super(session);
	}
	
	public List getChartFileNames(ReportViewerBean rvBean) 
	{
		ChartSettings settings = this.getChartSettings(rvBean);
		rvBean.getReportChart().setSettings(settings);
		Map data = this.getChartData(rvBean);

		return generateChart(rvBean, data, settings, session);
	}
	
	public IlvChart drawChart(ChartSettings settings, ChartData chartData)
	{
		IlvChart chart = new IlvChart(1);
		chart.set3D(true);
		IlvBarChartRenderer lRenderer = new IlvBarChartRenderer(3);
		lRenderer.setDataSource(chartData.getDataSource());
		
		chart.addRenderer(lRenderer);
		// Reversing the projector is the one step that sets this chart apart from
		// STVertical3DBarChart, which otherwise builds the same chart.
		chart.setProjectorReversed(true);
		this.setDisplay( chart, chartData, settings );
		return chart;
	}
}
