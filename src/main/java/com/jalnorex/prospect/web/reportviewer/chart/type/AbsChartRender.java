/*
 * Turns report data held on a ReportViewerBean into PNG chart images under the web application's
 * root and returns their names. A subclass's getChartFileNames calls getChartSettings to refresh
 * the bean's settings. getChartData then builds one ChartData per chart title, and generateChart
 * calls the subclass's drawChart and then renderChart for each entry. Subclasses add their
 * renderers and call setDisplay for the shared title, x axis, legend and background. The create
 * factory turns a numeric chart type code into the matching subclass, and each instance keeps the
 * HTTP session for the output path and colour preferences.
 */
package com.jalnorex.prospect.web.reportviewer.chart.type;

import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.chart.CategoryXAxisFormat;
import com.jalnorex.prospect.web.reportviewer.chart.ChartData;
import com.jalnorex.prospect.web.reportviewer.chart.ChartDataBuilder;
import com.jalnorex.prospect.web.reportviewer.chart.ChartSettings;
import com.jalnorex.prospect.web.reportviewer.chart.DateAxisFormat;
import com.jalnorex.prospect.web.reportviewer.helper.CalcuFont;
import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.helper.ReportType;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvScale;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvTimeStepsDefinition;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.util.IlvProductUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.swing.border.LineBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbsChartRender {
	/**
	 * Created per instance from the runtime class, so each subclass logs under its own class name.
	 */
	protected Log log = LogFactory.getLog(this.getClass());
    
	/*
     * Register the application with the ILOG charting runtime.
     */
	static {
		// Runs once when the class is initialised, before any subclass can build a chart.
		IlvProductUtil.registerApplication("IBM Tivoli");
	}
    
	/**
	 * Used when no usable colour preference is found; in the "#RRGGBB" form read by
	 * getBackgroundColor it is "#A4BBE8".
	 */
	private static final Color DEFAULT_BGCOLOR = new Color(164, 187, 232);    

	/**
	 * Supplies the servlet context for the output directory and the "preferencesBean" attribute
	 * for colours.
	 */
	protected HttpSession session;

    public AbsChartRender(HttpSession session) {
        this.session = session; 
    }
    
    /**
     * Generate report chart and return a list of image file names
     * @param rvBean 
     * @return List 
     */
    public abstract List getChartFileNames(ReportViewerBean rvBean);
    
    /**
     * Draw a chart
     * @param settings 
     * @param chartData 
     * @return IlvChart 
     */
    public abstract IlvChart drawChart(ChartSettings settings, ChartData chartData);
    
    
    /**
     * To generate a chart and get png image file name.
     * @param rvBean 
     * @param data 
     * @param settings 
     * @param session 
     * @return List 
     */
    protected List generateChart(ReportViewerBean rvBean, Map data, ChartSettings settings, HttpSession session) {
        // The order of the returned names follows the key order of the map passed in.
        List chartFileNames = new ArrayList();

        for (Iterator iter = data.keySet().iterator(); iter.hasNext();) {
            String chartTitle = (String) iter.next();

            ChartData chartData = (ChartData) data.get(chartTitle);
            // Titles mapped to null are skipped, and a null name from renderChart is left out, so
            // the list can be shorter than the map or empty.
            if (chartData != null) {
                IlvChart chart = this.drawChart(settings, chartData); 
                //Render the chart to a disk file
                String chartFileName = this.renderChart(rvBean, chart, chartData, settings, session);
                if (chartFileName != null) {
                    chartFileNames.add(chartFileName);
                }
            }
        }
        
        return chartFileNames; 
    }
    
    
    /**
     * Writes one chart as a PNG file and returns its path with forward slashes, or null when no
     * chart was drawn. Any failure while opening or writing the file is logged and rethrown as
     * ForwardRuntimeException with the "reportViewer.error.cannotDrawChart" key.
     */
    protected String renderChart(ReportViewerBean rvBean, 
    		                     IlvChart chart, 
    		                     ChartData chartData, 
    		                     ChartSettings settings,
                                 HttpSession session) throws ForwardRuntimeException {

        if (chart == null) {
            return null; 
        }
        
        String chartFileName = null;
        
        // Render the chart into a png file 
        int width = this.getChartWidth(chartData, Integer.parseInt(settings.getWidth()));
        int height = Integer.parseInt(settings.getHeight());

        chartFileName = this.getPNGFileName(rvBean, settings);
        
        log.debug("Chart file name -> " +chartFileName+ " OK!");   

        try (OutputStream os = new FileOutputStream(chartFileName)) {
        	//Render the chart
            chart.toPNG(os, width, height);
        } 
        catch (Exception e) {
        	log.error("Error happened when draw a chart: " +e);
            throw new ForwardRuntimeException("reportViewer.error.cannotDrawChart");
        }

        log.debug("Chart " +chartFileName+ " OK!");
        
        return this.filterChartFileName(rvBean, chartFileName);
    }
    
    /**
     * A plot title longer than 100 characters forces a width of 750 pixels whatever the setting
     * says. A 120-character title with width "600" or "900" renders at 750, while a 40-character
     * title keeps the configured width.
     */
    private int getChartWidth(ChartData chartData, int width) {
        if (chartData.getPlotTitle().length() > 100) {
            return 750; 
        }
        return width;    
    }
    /**
     * Updates the settings object the bean's report chart already holds, clearing its hints buffer
     * first. Date format, tick unit and selected entities are copied only for reports whose type
     * is not UDR. Selected fields, view type, chart type and output path are set for every report.
     * The chart type must parse as an integer, and setting the path also creates the output
     * directory.
     */
    @SuppressWarnings("unchecked")
	protected ChartSettings getChartSettings(ReportViewerBean rvBean) {
        ChartSettings settings = rvBean.getReportChart().getSettings();
        settings.clearHintsBuffer();

        if (ReportType.UDR != rvBean.getReportData().getReportInfo().getReportType()) {
            settings.setTimeSerieFormat(rvBean.getReportChart().getRollupSetting().getDateFormat());
            settings.setDateTickUnit(rvBean.getReportChart().getRollupSetting().getDateTickUnit());
	        settings.setSelectedEntityList(DataHandler.getList(rvBean.getSelectedEntitiesSelect().getSelectedOptionValues()));
        }
        
        settings.setSelectedFieldsList(DataHandler.getList(rvBean.getReportChart().getSelectedFieldsSelect().getSelectedOptionValues()));
        settings.setViewType(rvBean.getReportChart().getViewTypesSelect().getSelectedOptionValue());
        settings.setChartType(Integer.parseInt(rvBean.getReportChart().getChartTypesSelect().getSelectedOptionValue()));
        
        settings.setPath(this.getPNGFilePath(rvBean));

        return settings; 
    }

    /**
     * Joins the servlet context's real root path, a separator and "outputcache" or "pngFiles", and
     * creates that directory before returning the path.
     */
    private String getPNGFilePath(ReportViewerBean rvBean) {
        String path = session.getServletContext().getRealPath("/") + File.separator + this.getDefaultPath(rvBean);
        this.createPNGFileDirectory(path); 
        return path; 
    }
    
    private String getDefaultPath(ReportViewerBean rvBean) {
        if (rvBean.isInMyProspect()) {
            return "outputcache";
        }
        return "pngFiles";
    }

    /**
     * The name is the settings path, an id, a hyphen, the current time in milliseconds and ".png".
     * For example, path "/web/pngFiles", task id "42" and time 1234 give
     * "/web/pngFiles/42-1234.png". Monitor and reporting views use the task id, browse and
     * isInMyProspect views use the report result id, and in any other view id stays null, so the
     * name starts with "null-".
     */
    private String getPNGFileName(ReportViewerBean rvBean, ChartSettings settings) {
        String id = null;
        if (rvBean.isInMonitor() || rvBean.isInReporting()) {
            id = rvBean.getTaskId();
            log.debug("--------------->  taskId -> " +rvBean.getTaskId());
        }
        else if (rvBean.isInBrowse() || rvBean.isInMyProspect()) {
            id = rvBean.getReportResultId();
            log.debug("--------------->  ReportResultId -> " +rvBean.getReportResultId());
        }
        
        return settings.getPath() + File.separator + id + "-" + new Date().getTime() + ".png";
    }
    
    /**
     * Turns every backslash into a forward slash, so "C:\web\pngFiles\42-1234.png" comes back as
     * "C:/web/pngFiles/42-1234.png".
     */
    private String filterChartFileName(ReportViewerBean rvBean, String fileName) {
        return fileName.replace('\\', '/'); 
    }
    
    /**
     * Creates only the last directory in the path, and only when no directory is already there.
     */
    private File createPNGFileDirectory(String path) {
        File f = new File(path);
        if (!f.isDirectory()) {
            f.mkdir(); 
        }
        return f;
    }

    protected void setBackgroundColor(IlvChart chart) {
        chart.setBackgroundPaint(getBackgroundColor());
    }
    
    /**
     * Reads the "preferencesBean" session attribute and parses the colour as hex pairs at
     * positions 1-2, 3-4 and 5-6, so "#FF8000" gives red 255, green 128 and blue 0. A missing
     * bean, a null value or a string shorter than 7 characters falls back to DEFAULT_BGCOLOR. The
     * first character is not checked, and non-hex digits throw NumberFormatException.
     */
    protected Color getBackgroundColor() {
    	PreferencesBean ppBean = (PreferencesBean)session.getAttribute("preferencesBean");
    	Color bgColor = null;
    	if (ppBean != null) {
    		String colorPref = ppBean.getReportingChartBackgroundColor();
    		if (colorPref != null && colorPref.length() >= 7) {
    			// color is stored in the format #RRGGBB
    			int r = Integer.parseInt(colorPref.substring(1,3), 16);
    			int g = Integer.parseInt(colorPref.substring(3,5), 16);
    			int b = Integer.parseInt(colorPref.substring(5,7), 16);
    			bgColor = new Color(r,g,b);
    		}
    	}
    	if (bgColor == null) {
    		  log.debug("setBackgroundColor: could not find preferences for chart"
    				  + " color, using defaults.");
    		  bgColor = DEFAULT_BGCOLOR;
    	}
        return bgColor;
    }
    
    /**
     * Builds the chart data, keyed by chart title.
     * @param rvBean 
     * @return Map 
     */
    protected Map getChartData(ReportViewerBean rvBean) {
        Map data = null;
        
        ChartDataBuilder chartDataBuilder = new ChartDataBuilder(); 
        ChartSettings settings = rvBean.getReportChart().getSettings();
        // View type "0" groups by entity on a category axis, and any other value groups by
        // attribute on a time axis. When the settings are not chartable, or the builder returns
        // null, an empty map comes back and generateChart writes no files.
        if (settings.isChartable()) {
            if ("0".equals(settings.getViewType())) {
                // By entity, create category axis 
                data = chartDataBuilder.createEntityCategoryDatasets(rvBean, settings);
            }
            else {
                // By Attribute, create time axis
                data = chartDataBuilder.createChartByFieldDatasets(rvBean, settings);
            }
        }
        if (data == null) {
            return new HashMap(); 
        }
        return data;
    }
    
    /**
     * Date axes get time steps and a DateAxisFormat built from the data's date format, and other
     * axes label categories through CategoryXAxisFormat. Both tilt their labels by -45 degrees.
     */
    protected void setXScale(IlvChart chart, ChartData chartData) {
        IlvScale xScale = chart.getXScale();

        if (chartData.xAxisHasDate()) {
            IlvTimeStepsDefinition timeStepDefinition = new IlvTimeStepsDefinition();
            xScale.setStepsDefinition(timeStepDefinition);
            xScale.setLabelFormat(new DateAxisFormat(chartData.getDateFormat()));
            xScale.setLabelRotation(-45.0);
       }
        else {
        	xScale.setLabelRotation(-45.0);
            xScale.setLabelFormat(new CategoryXAxisFormat(chartData));
        }
    }
    
    /**
     * Builds an HTML header with the bold plot title on the first line. With both subtitles the
     * second line reads "sub1 / sub2", and with only one, that subtitle stands alone on the second
     * line.
     */
    protected void setTitle(IlvChart chart, ChartData chartData) {
        String header = "<html><p style='text-align: center;'><b>" + chartData.getPlotTitle() + "</b>";
        if (chartData.getSubTitle1() != null) {
            header += "<br>" + chartData.getSubTitle1();
        }
        if ((chartData.getSubTitle1() == null) && (chartData.getSubTitle2() != null)) {
           header += "<br>" + chartData.getSubTitle2();
        }
        else if (chartData.getSubTitle2() != null) {
           header += " / " + chartData.getSubTitle2();
        }
        header += "</p></html>";
        chart.setHeaderText(header); 
    }

    /**
     * Gives each child a 1.2-wide stroke but keeps its stroke and fill paints. The renderer needs
     * its data source first so its children exist, and its styles array must hold at least one
     * entry per child.
     */
    protected void changeLineStroke(IlvChartRenderer renderer) {    	    	
    	IlvStyle[] styles = renderer.getStyles();
    	
        for (int i=0; i < renderer.getChildCount(); i++) {               	       
        	IlvStyle newStyle = new IlvStyle(new BasicStroke(1.2f),
                    styles[i].getStrokePaint(),
                    styles[i].getFillPaint());
        	renderer.setStyle(i, newStyle);
        }
    }
    
    /**
     * Does nothing unless the settings ask for a legend. The font is sized for the longest data
     * set name, so renderers must be added before this runs, and the border repeats the chart
     * background colour.
     */
    protected void setLegend(IlvChart chart, ChartSettings settings) {
        if (!settings.isLegend()) {
            return;
        }
        IlvLegend legend = new IlvLegend();
        legend.setFont(new CalcuFont().getLegendFont(getMaxLegendLabel(chart)));
        legend.setBackground(Color.WHITE);
        legend.setBorder(new LineBorder(getBackgroundColor(), 4));
        chart.addLegend(legend, "South_Top");
    }

    /**
     * Subclasses call this after adding their renderers, and it applies the title, x scale, legend
     * and background in that order.
     */
    protected void setDisplay(IlvChart chart, ChartData chartData, ChartSettings settings) {
        this.setTitle(chart, chartData); 
        this.setXScale(chart, chartData); 
        this.setLegend(chart, settings);
        this.setBackgroundColor(chart); 
    }

    /**
     * Returns the longest data set name, keeping the first one on ties, or an empty string when
     * the chart has no data sets.
     */
    protected String getMaxLegendLabel(IlvChart chart) {
        Iterator it = chart.getDataSetIterator();
        String maxLegendLabel = "";
        while (it.hasNext()) {
            String legendLabel = ((IlvDataSet)it.next()).getName();
            if (maxLegendLabel.length() < legendLabel.length()) {
                maxLegendLabel = legendLabel;
            }
        }
        return maxLegendLabel; 
    }
    


    /**
     * Maps each ChartType constant to its renderer subclass; ChartType.getType throws
     * ArrayIndexOutOfBoundsException for codes outside 0 to 12.
     */
    public static AbsChartRender create(int charType, HttpSession session) {
    	ChartType ct = ChartType.getType(charType);
    	
        if (ct == ChartType.Line) {
            return new LineChart(session); 
        }
        else if (ct == ChartType.HorizontalBar) { 
            return new HorizontalBarChart(session); 
        }
        else if (ct == ChartType.Horizontal3DBar) {
            return new Horizontal3DBarChart(session); 
        }
        else if (ct == ChartType.VerticalBar) { 
            return new VerticalBarChart(session); 
        }
        else if (ct == ChartType.Vertical3DBar) { 
            return new Vertical3DBarChart(session); 
        }
        else if (ct == ChartType.Pie) {
            return new PieChart(session); 
        }
        else if (ct == ChartType.Pie3D) {
            return new Pie3DChart(session); 
        }
        else if (ct == ChartType.Area) {
            return new AreaChart(session); 
        }
        else if (ct == ChartType.StHorizontalBar) {
            return new STHorizontalBarChart(session); 
        }
        else if (ct == ChartType.StHorizontal3DBar) { 
            return new STHorizontal3DBarChart(session); 
        }
        else if (ct == ChartType.StVerticalBar) {
            return new STVerticalBarChart(session);
        }
        else if (ct == ChartType.StVertical3DBar) {
            return new STVertical3DBarChart(session); 
        }
        else if (ct == ChartType.Overlaid) {
            return new OverlaidChart(session); 
        }
        
        throw new ForwardRuntimeException("reportViewer.error.InvalidViewActionType");
    }
    
}
