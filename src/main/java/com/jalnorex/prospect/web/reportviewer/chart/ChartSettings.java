package com.jalnorex.prospect.web.reportviewer.chart;

import com.jalnorex.prospect.web.reportviewer.chart.type.ChartType;
import com.jalnorex.prospect.web.reportviewer.helper.CalcuFont;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ChartSettings
 *
 * chart settings and chart data settings
 */
public class ChartSettings implements Cloneable {
    private Log log = LogFactory.getLog(getClass());

    private int chartType;

    private int dateTickUnit;

    private SimpleDateFormat timeSerieFormat;

    /**
     * Sizes are kept as strings; the defaults give a 750 by 600 chart.
     */
    private String height = "600";   // default value

    private String width = "750";  // default value

    private String chartName;

    private String _plotTitle;

    private String _categoryTitle;

    private String _valueTitle;

    private String _viewType;

    private String _subTitle1;
    private String _subTitle2;

    private String _hints;

    private String _legend;

    private String _urls;

    private boolean _itemLabel = true;

    private Font font =  new Font("SansSerif", Font.BOLD, 16); // default title font

    private StringBuffer hintsBuffer = new StringBuffer();

    private List _selectedEntityList;

    private List _selectedFieldsList;

    private String _path;

    // settings for overlaid chart
    private OverlaidInfo _overlaidInfo = new OverlaidInfo();

    /**
     * default constructor
     */
    public ChartSettings() {

    }

    /**
     * Get category title
     *
     * @return categoryTitle
     */
    public String getCategoryTitle() {
        return _categoryTitle;
    }

    /**
     * Set category title
     *
     * @param categoryTitle
     */
    public void setCategoryTitle(String categoryTitle) {
        this._categoryTitle = categoryTitle;
    }

    /**
     * Get plot title
     *
     * @return plotTitle
     */
    public String getPlotTitle() {
        return _plotTitle;
    }

    /**
     * Set plot title
     *
     * @param plotTitle
     */
    public void setPlotTitle(String plotTitle) {
        this._plotTitle = plotTitle;
    }

    /**
     * Get value title
     *
     * @return valueTitle
     */
    public String getValueTitle() {
        return _valueTitle;
    }

    /**
     * Set value title
     *
     * @param valueTitle
     */
    public void setValueTitle(String valueTitle) {
        this._valueTitle = valueTitle;
    }

    /**
     * Get view type
     *
     * @return viewType
     */
    public String getViewType() {
        return _viewType;
    }

    /**
     * Set view type
     *
     * @param viewType
     */
    public void setViewType(String viewType) {
        this._viewType = viewType;
    }

    public List getSelectedEntityList() {
        return _selectedEntityList;
    }

    public void setSelectedEntityList(List selectedEntityList) {
        this._selectedEntityList = selectedEntityList;
    }

    public List getSelectedFieldsList() {
        return _selectedFieldsList;
    }

    public void setSelectedFieldsList(List selectedFieldsList) {
        this._selectedFieldsList = selectedFieldsList;
    }

    /**
     * Check if the report is chartable
     *
     * @return if report is chartable
     */
    public boolean isChartable() {
        // Throws NullPointerException if either selected list was never set; an empty list on both
        // sides means not chartable.
        return  _selectedEntityList.size() > 0 || _selectedFieldsList.size() > 0;
    }

    /**
     * Check if chart by entity based on view type
     *
     * @return if report is chart by entity
     */
    public boolean isChartByEntity() {
        // Throws NullPointerException when the view type is unset; view type "0" means charting by
        // entity.
        return  _viewType.equals("0");
    }

    /**
     * is overlaid chart
     *
     * @return TRUE if the type of the chart is Overlaid, FALSE otherwise
     */
    public boolean isOverlaidChart() {
        // 12 is the type code of the overlaid chart
        return  chartType == 12;
    }

    /**
     * Whether this chart is pie chart
     */
    public boolean isPieChart() {
        // Any type code that ChartType does not map to Pie or Pie3D, including an unknown code,
        // gives false.
        ChartType ct = ChartType.getType(chartType);
        if (ct == ChartType.Pie || ct == ChartType.Pie3D) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        // Throws NullPointerException if no time series format has been set, so call this only
        // after setTimeSerieFormat.
        return new StringBuffer("### ChartSettings ###")
                .append("\n")
                .append("chartType=\t")
                .append(chartType)
                .append("\n")
                .append("dateTickUnit=\t")
                .append(dateTickUnit)
                .append("\n")
                .append("timeSerieFormat=\t")
                .append(timeSerieFormat.toString())
                .append("\n")
                .append("### End ###")
                .toString();
    }

    /**
     * Get the type of the chart.
     *
     * @return Chart type.
     * @see #setChartType(int)
     * @see ChartType#getType(int)
     */
    public int getChartType() {
        return chartType;
    }

    /**
     * Set the type of the chart.
     *
     * @param chartType Type of the chart.
     * @see #getChartType()
     * @see ChartType#getType(int)
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Get dateTickUnit value.
     * @return dateTickUnit value.
     * @see #setDateTickUnit(int)
     */
    public int getDateTickUnit() {
        return dateTickUnit;
    }

    /**
     * Set dateTickUnit value.
     * @param dateTickUnit new dateTickUnit value.
     * @see #getDateTickUnit()
     */
    public void setDateTickUnit(int dateTickUnit) {
        this.dateTickUnit = dateTickUnit;
    }

    /**
     * Get timeSerieFormat value.
     * @return timeSerieFormat value.
     * @see #setTimeSerieFormat(SimpleDateFormat)
     */
    public SimpleDateFormat getTimeSerieFormat() {
        return timeSerieFormat;
    }

    /**
     * Set timeSerieFormat value.
     * @param timeSerieFormat new timeSerieFormat value.
     * @see #getTimeSerieFormat()
     */
    public void setTimeSerieFormat(SimpleDateFormat timeSerieFormat) {
        this.timeSerieFormat = timeSerieFormat;
    }

    /**
     * Get height value.
     * @return height value.
     * @see #setHeight(String)
     */
    public String getHeight() {
        return height;
    }

    /**
     * Set height value.
     * @param height new height value.
     * @see #getHeight()
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Get width value.
     * @return width value.
     * @see #setWidth(String)
     */
    public String getWidth() {
        return width;
    }

    /**
     * Set width value.
     * @param width new width value.
     * @see #getWidth()
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Get chartName value.
     * @return chartName value.
     * @see #setChartName(String)
     */
    public String getChartName() {
        return chartName;
    }

    /**
     * Set chartName value.
     * @param chartName new chartName value.
     * @see #getChartName()
     */
    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    /**
     * hints
     *
     * @return if hints
     */
    public boolean isHints() {
        // Only the exact lowercase string "on" enables hints; null or any other value means off.
        return "on".equals(_hints);
    }

    /**
     * hints
     *
     * @return "on" or null
     */
    public String getHintsStr() {
        return _hints;
    }

    public void setHints(String hints) {
        this._hints = hints;
    }

    /**
     * legend
     *
     * @return if show Legend
     */
    public boolean isLegend() {
        // Only the exact lowercase string "on" shows the legend; null or any other value hides it.
        return "on".equals(_legend);
    }

    /**
     * legend
     *
     * @return "on" or null
     */
    public String getLegendStr() {
        return _legend;
    }

    public void setLegend(String legend) {
        this._legend = legend;
    }

    /**
     * item label
     *
     * @return if show labels
     */
    public boolean isItemLabel() {
        return _itemLabel;
    }

    public void setItemLabel(boolean hints) {
        this._itemLabel = hints;
    }

    /**
     * urls
     *
     * @return if show Urls
     */
    public boolean isUrls() {
        // Only the exact lowercase string "on" turns URLs on; null or any other value means off.
        return "on".equals(_urls);
    }

    /**
     * urls
     *
     * @return "on" or null
     */
    public String getUrlsStr() {
        return _urls;
    }

    public void setUrls(String urls) {
        this._urls = urls;
    }

    /**
     * Get font value.
     * @return title font calculated from the plot title.
     * @see #setFont(Font)
     */
    public Font getFont() {
        // Ignores the font field: the title font is worked out from the plot title on every call,
        // so setFont has no effect on what is returned here.
        return new CalcuFont().getTitleFont(_plotTitle);
    }

    /**
     * Set font value.
     * @param font new font value.
     * @see #getFont()
     */
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Clear data hints
     * @see ChartData
     */
    public void clearHintsBuffer() {
        // Replaces the buffer rather than emptying it, so a buffer handed out earlier by
        // getHintsBuffer keeps its old hints.
        hintsBuffer = new StringBuffer();
    }

    /**
     * Get the buffer stores data points hints
     * @see ChartData
     */
    public StringBuffer getHintsBuffer() {
        // Returns the live buffer; data-point hints are appended to it directly by the caller.
        return hintsBuffer;
    }

    public void setPath(String path) {
    	_path = path;
    }

    public String getPath() {
    	return _path;
    }

    public void setSubTitle1(String subTitle1) {
    	_subTitle1 = subTitle1;
    }

    public String getSubTitle1() {
    	return _subTitle1;
    }

    public void setSubTitle2(String subTitle2) {
    	_subTitle2 = subTitle2;
    }

    public String getSubTitle2() {
    	return _subTitle2;
    }

    public OverlaidInfo getOverlaidInfo() {
        return _overlaidInfo;
    }

    public Object clone() {
        try {
            // The shallow copy shares the selected lists, the date format and the strings with
            // this instance.
            ChartSettings result = (ChartSettings) super.clone();
            // copy objects
            result.font = new Font("SansSerif", Font.BOLD, 16); // default title font
            // The copy gets its own hints buffer, so appending to one does not change the other.
            result.hintsBuffer = new StringBuffer(hintsBuffer.toString());

            // overlaid chart settings need a deep copy
            result._overlaidInfo = (OverlaidInfo) _overlaidInfo.clone();

            return result;
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the result is a fresh instance with default settings instead of a
            // copy.
            return new ChartSettings();
        }
    }
}
