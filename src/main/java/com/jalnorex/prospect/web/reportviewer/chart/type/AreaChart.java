/*
 * Draws report data as a filled area chart and writes it to PNG files through the shared
 * AbsChartRender flow.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.renderer.IlvAreaChartRenderer;

import java.util.List;

import javax.servlet.http.HttpSession;

public class AreaChart extends AbsChartRender { 
    
    public AreaChart(HttpSession session) {
        super(session); 
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames( *      com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
     */
    public List getChartFileNames(ReportViewerBean rvBean) {
        // Settings are refreshed and stored on the bean before getChartData runs, because
        // getChartData reads the view type and chartable flag from the bean's settings.
        ChartSettings settings = this.getChartSettings(rvBean);
        rvBean.getReportChart().setSettings(settings);
        return this.generateChart(rvBean, this.getChartData(rvBean), settings, this.session);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#drawChart( *      com.jalnorex.prospect.web.reportviewer.chart.ChartSettings, *      com.jalnorex.prospect.web.reportviewer.chart.ChartData)
     */
    public IlvChart drawChart(ChartSettings settings, ChartData chartData) {
        // One area renderer draws every data set, and setDisplay follows addRenderer so the legend
        // can see those data sets.
        IlvChart chart = new IlvChart(1);

        IlvAreaChartRenderer renderer = new IlvAreaChartRenderer();
        renderer.setDataSource(chartData.getDataSource());
        chart.addRenderer(renderer);      
        
        // Set Display
        this.setDisplay(chart, chartData, settings); 
        
        return chart; 
    }
}
