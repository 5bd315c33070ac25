/*
 * Draws report data as flat horizontal bars and writes them to PNG files through AbsChartRender.
 * It matches the 3D variant except that 3D stays off.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.util.List;

import javax.servlet.http.HttpSession;

public class HorizontalBarChart extends AbsChartRender {
    
    /**
     * Constructor
     */
    public HorizontalBarChart(HttpSession session) {
        super(session); 
    }

    /* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames(com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
	 */
	public List getChartFileNames(ReportViewerBean rvBean) {
		// Settings go back onto the bean before getChartData runs, because getChartData reads them
		// from the bean.
		ChartSettings settings = getChartSettings(rvBean);
		rvBean.getReportChart().setSettings(settings);
		
		return generateChart(rvBean, getChartData(rvBean), settings, session);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#drawChart(com.jalnorex.prospect.web.reportviewer.chart.ChartSettings, com.jalnorex.prospect.web.reportviewer.chart.ChartData)
	 */
	public IlvChart drawChart(ChartSettings settings, ChartData chartData) {
		// One bar renderer holds every data set of the chart data.
		IlvChart chart = new IlvChart(1);   
	
		IlvBarChartRenderer renderer = new IlvBarChartRenderer();
		renderer.setDataSource(chartData.getDataSource());				
		chart.addRenderer(renderer);	
		// The reversed projector swaps the axes on screen, which turns the bars horizontal.
		// setDisplay runs last so the legend finds the renderer's data sets.
		chart.setProjectorReversed(true); 
		
		this.setDisplay(chart, chartData, settings); 
		
		return chart; 
	}
}
