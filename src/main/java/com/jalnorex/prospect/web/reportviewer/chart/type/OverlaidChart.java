/*
 * Draws bars and lines in one chart, each split into a first y-axis group and, when the data has
 * one, a second y-axis group. drawChart casts its ChartData to OverlaidChartData and adds the bar
 * renderers, then the line renderers with markers and thinner strokes. Last it applies the shared
 * display from AbsChartRender, while getChartFileNames drives the usual PNG output flow.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.reportviewer.chart.OverlaidChartData;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.graphic.IlvMarkerFactory;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;

import java.util.List;

import javax.servlet.http.HttpSession;

public class OverlaidChart extends AbsChartRender { 
       
    /**
     * Constructor
     */
    public OverlaidChart(HttpSession session) {
        super(session); 
    }

    /* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames(com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
	 */
	public List getChartFileNames(ReportViewerBean rvBean) {
		// Settings are stored on the bean before getChartData reads them back.
		ChartSettings settings = getChartSettings(rvBean);
		rvBean.getReportChart().setSettings(settings);		
		
		return generateChart(rvBean, getChartData(rvBean), settings, session);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#drawChart(com.jalnorex.prospect.web.reportviewer.chart.ChartSettings, com.jalnorex.prospect.web.reportviewer.chart.ChartData)
	 */
	public IlvChart drawChart(ChartSettings settings, ChartData chartData) {
		// The chart data must be an OverlaidChartData; any other ChartData throws
		// ClassCastException here.
		OverlaidChartData overlaidChartData = (OverlaidChartData)chartData;
		
        IlvChart chart = new IlvChart(1);  
                
        IlvBarChartRenderer y1Bar = new IlvBarChartRenderer();
        y1Bar.setDataSource(overlaidChartData.getY1BarDataSource());				
        // Bars for the first group are attached to y axis index 0.
        chart.addRenderer(y1Bar, 0);                	                	        	                
        
        // The second y axis is added, and its bars attached to index 1, only when the data has a
        // second group.
        if (overlaidChartData.hasY2()) {
        	chart.addYAxis(true, false);
        	        	        	                            
            IlvBarChartRenderer y2Bar = new IlvBarChartRenderer(); 
            y2Bar.setDataSource(overlaidChartData.getY2BarDataSource());						            
            chart.addRenderer(y2Bar, 1);
        }

        IlvPolylineChartRenderer y1Line = new IlvPolylineChartRenderer();
       	y1Line.setDataSource(overlaidChartData.getY1LineDataSource());
       	chart.addRenderer(y1Line, 0);

       	// Markers are numbered across both line groups. With 3 first-axis lines and 2 second-axis
       	// lines, the first group takes marker indexes 0 to 2 and the second group takes 3 and 4.
       	for (int i = 0; i < y1Line.getChildCount(); i++) {
    	    y1Line.getPolyline(i).setMarker(IlvMarkerFactory.getMarker(chartData.getMarker(i)));
    	}
       	this.changeLineStroke(y1Line);
        
        // Second-group lines get their own renderer on axis 1, and only when a second group
        // exists.
        if (overlaidChartData.hasY2()) {
            IlvPolylineChartRenderer y2Line = new IlvPolylineChartRenderer();
           	y2Line.setDataSource(overlaidChartData.getY2LineDataSource());
           	chart.addRenderer(y2Line, 1);

           	for (int i = 0; i < y2Line.getChildCount(); i++) {
        	    y2Line.getPolyline(i).setMarker(IlvMarkerFactory.getMarker(chartData.getMarker(i + y1Line.getChildCount())));
        	}
           	this.changeLineStroke(y2Line);
        }
        
        // Runs after every renderer is added, so the legend lists all bar and line data sets.
        this.setDisplay(chart, chartData, settings); 
        
        return chart; 
	}
}
