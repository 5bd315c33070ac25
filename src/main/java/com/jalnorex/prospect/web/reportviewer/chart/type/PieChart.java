/*
 * Renders report data as pie charts, one chart for each data source inside each titled
 * PieChartData, and collects the file names that the inherited renderChart returns.
 * getChartFileNames fetches the settings, stores them on the bean's report chart, fetches the data
 * map and passes both to generateChart, which builds, labels and formats each chart before
 * rendering it. setValueFormat picks the X value format for each chart according to whether the
 * data has a date axis.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.reportviewer.chart.CategoryXAxisFormat;
import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartDataSource;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.reportviewer.chart.DateAxisFormat;
import com.jalnorex.prospect.web.reportviewer.chart.PieChartData;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.renderer.IlvPieChartRenderer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.swing.border.LineBorder;

public class PieChart extends AbsChartRender {
	public PieChart(HttpSession session)
	{
		super(session);
	}
	
	public List getChartFileNames(ReportViewerBean rvBean) 
	{
		ChartSettings settings = this.getChartSettings(rvBean);
		// Settings are put on the bean's report chart before the data is fetched, so the bean
		// carries the settings these charts are drawn with.
		rvBean.getReportChart().setSettings(settings);
		Map data = this.getChartData(rvBean);

		return generateChart(rvBean, data, settings, session);
	}

	public IlvChart drawChart(ChartSettings settings, ChartData chartData) {
		return null;
	}
	
	protected List generateChart(ReportViewerBean rvBean, Map data, ChartSettings settings, HttpSession session) 
	{		
		List chartFileNames = new ArrayList();
		// Keys are chart titles and values must be PieChartData; a null value is skipped, and an
		// empty map yields an empty list.
		Iterator iter = data.keySet().iterator();
		while (iter.hasNext())
		{
			String chartTitle = (String) iter.next();
			PieChartData chartData = (PieChartData)data.get(chartTitle);
			if (chartData != null)
			{
				Iterator dsIterator = chartData.getDataSourceKeys();
				while (dsIterator.hasNext())
				{
					String key = (String)dsIterator.next();
					ChartDataSource cds = chartData.getDataSource( key );
					// one pie chart per data source
					IlvChart chart = createPieChart();
					IlvPieChartRenderer lRenderer = new IlvPieChartRenderer();
					lRenderer.setDataSource(cds);
					chart.addRenderer(lRenderer);
	
					// The header is HTML: the plot title in bold with the data source key on the
					// next line, both centered; plot title Sales and key East give Sales over
					// East.
					String header = "<html><p style='text-align: center;'><b>" + chartData.getPlotTitle() + "</b>";
					header = header + "<br>" + key + "</p></html>";
					chart.setHeaderText(header);
	
					chart.setBackgroundPaint(Color.WHITE);
					chart.setBorder( new LineBorder(getBackgroundColor(), 4) );
					
					//if it is date axis we have to configure it differently than other types
					this.setValueFormat(chart, chartData);
					
					//set the data label
					lRenderer.setDataLabeling(3);
					IlvDataLabelAnnotation lAnnotation = new IlvDataLabelAnnotation();
					lRenderer.setAnnotation(lAnnotation);
					lRenderer.setDataLabelLayout(2);

					
					String chartFileName = renderChart (rvBean, chart, chartData, settings, session);
					// A null file name from renderChart is dropped, so the list can hold fewer
					// names than charts built.
					if (chartFileName != null)
						chartFileNames.add(chartFileName);
				}
			}
		}
		
		return chartFileNames;
	}
	
	protected IlvChart createPieChart()
	{
		return new IlvChart(3);
	}

	/**
	 * sets the horizontal axis value format 
	 * there are two types of formats, dateformat or categoryformat
	 * @param chart
	 * @param chartData
	 */
	private void setValueFormat( IlvChart chart, PieChartData chartData )
	{
		if (chartData.xAxisHasDate())
		{
			chart.setXValueFormat( new DateAxisFormat(chartData.getDateFormat()) );
		}
		else
		{
			chart.setXValueFormat( new CategoryXAxisFormat(chartData));
		}
	}
	
}
