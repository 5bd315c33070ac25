/*
 * Draws report data as 3D bars laid out horizontally and writes them to PNG files through the
 * shared AbsChartRender flow.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.util.List;

import javax.servlet.http.HttpSession;

public class Horizontal3DBarChart extends AbsChartRender {
    public Horizontal3DBarChart(HttpSession session) {
        super(session); 
    }
    
    /* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames(com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
	 */
	public List getChartFileNames(ReportViewerBean rvBean) {
		// Settings are stored on the bean before getChartData runs, because getChartData reads
		// them from the bean.
		ChartSettings settings = getChartSettings(rvBean);
		rvBean.getReportChart().setSettings(settings);
		
		return generateChart(rvBean, getChartData(rvBean), settings, session);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#drawChart(com.jalnorex.prospect.web.reportviewer.chart.ChartSettings, com.jalnorex.prospect.web.reportviewer.chart.ChartData)
	 */
	public IlvChart drawChart(ChartSettings settings, ChartData chartData) {
		IlvChart chart = new IlvChart(1);  
		// 3D is switched on before the single bar renderer that holds every data set is added.
		chart.set3D(true); 
	
		IlvBarChartRenderer renderer = new IlvBarChartRenderer();
		renderer.setDataSource(chartData.getDataSource());
		chart.addRenderer(renderer);	
		 
		// Reversing the projector swaps the axes on screen, so the bars run horizontally. The
		// shared display comes after the renderer so the legend sees its data sets.
		chart.setProjectorReversed(true);		
		
		setDisplay(chart, chartData, settings); 
		
		return chart; 
	}
}
