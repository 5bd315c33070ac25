/*
 * Produces 3D pie chart images; it changes only how the chart object is created and keeps the rest
 * of PieChart's handling.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;

import java.util.List;

import javax.servlet.http.HttpSession;

public class Pie3DChart extends PieChart { 
	
    /**
     * Constructor
     */
    public Pie3DChart(HttpSession session) {
        super(session); 
    }
    
    /* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.AbsChartRender#getChartFileNames(com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean)
	 */
	public List getChartFileNames(ReportViewerBean rvBean) {
		// Settings are stored on the bean before getChartData reads them back.
		ChartSettings settings = this.getChartSettings(rvBean);
        rvBean.getReportChart().setSettings(settings);
        return this.generateChart(rvBean, this.getChartData(rvBean), settings, this.session);
	}
    
    /* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.reportviewer.chart.type.PieChart#createPieChart()
	 */
	protected IlvChart createPieChart() {
		// Passes constructor argument 3, where the bar, line and area charts pass 1, and turns 3D
		// on before returning the chart.
		IlvChart chart = new IlvChart(3);
	    chart.set3D(true);	    
	    return chart; 
	}
}
