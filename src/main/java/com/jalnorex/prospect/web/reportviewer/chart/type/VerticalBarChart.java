/*
 * Draws a flat bar chart from one ChartData's data source; getChartFileNames stores the settings
 * on the bean's report chart, fetches the data and hands both to the inherited generateChart.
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

public class VerticalBarChart extends AbsChartRender {
	public VerticalBarChart(HttpSession session)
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
		// The renderer comes from the no-argument constructor, unlike STVerticalBarChart's, which
		// passes 3; nothing else differs between the two.
		IlvBarChartRenderer lRenderer = new IlvBarChartRenderer();
		lRenderer.setDataSource(chartData.getDataSource());
		chart.addRenderer(lRenderer);
		this.setDisplay( chart, chartData, settings );
		return chart;
	}
}
