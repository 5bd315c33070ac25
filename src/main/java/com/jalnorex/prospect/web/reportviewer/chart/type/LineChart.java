/*
 * Draws report data as line plots, with a marker on each series and a 1.2-wide stroke, and writes
 * them to PNG files through the shared AbsChartRender flow.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.graphic.IlvMarkerFactory;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;

import java.util.List;

import javax.servlet.http.HttpSession;

public class LineChart extends AbsChartRender { 
    
    public LineChart(HttpSession session) {
        super(session); 
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames( *      com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
     */
    public List getChartFileNames(ReportViewerBean rvBean) {
        // Settings are stored on the bean first, because getChartData reads the view type and
        // chartable flag back from there.
        ChartSettings settings = this.getChartSettings(rvBean);
        rvBean.getReportChart().setSettings(settings);
        return this.generateChart(rvBean, this.getChartData(rvBean), settings, this.session);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#drawChart( *      com.jalnorex.prospect.web.reportviewer.chart.ChartSettings, *      com.jalnorex.prospect.web.reportviewer.chart.ChartData)
     */
    public IlvChart drawChart(ChartSettings settings, ChartData chartData) {    	
        IlvChart chart = new IlvChart(1); 
  	        
        IlvPolylineChartRenderer renderer = new IlvPolylineChartRenderer();
       	renderer.setDataSource(chartData.getDataSource());
       	chart.addRenderer(renderer);	  
       	     	
       	this.setDisplay(chart, chartData, settings);

       	// Series i gets the marker that chartData.getMarker(i) names. The loop runs over the chart
       	// data's data set count, so the renderer needs a polyline for each data set.
       	for (int i = 0; i < chartData.getDataSetCount(); i++) {
    	    renderer.getPolyline(i).setMarker(IlvMarkerFactory.getMarker(chartData.getMarker(i)));	
        }
        
        // Runs after the markers are set and gives every polyline a 1.2-wide stroke while keeping
        // its colours.
        this.changeLineStroke(renderer);        
                
        return chart; 
    }
}
