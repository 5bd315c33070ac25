package com.jalnorex.prospect.web.reportviewer.chart;

import com.jalnorex.prospect.web.reportviewer.model.ColumnName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * OverlaidInfo
 *
 * Used to store overlaid chart information.
 */
public class OverlaidInfo implements Cloneable {
    private Log log = LogFactory.getLog(getClass());

    private String _viewType;

    private List _plotTypeList;

    private List _axisTypeList;

    private List _colorTypeList;

    private String[] _selectedEntities;

    private String[] _selectedFields;

    private String[] _plotTypeAry;

    private String[] _axisTypeAry;

    private List _colNames;

    public OverlaidInfo() {
        setAxisType();
        setPlotType();
    }

    public String getChartEntityLabel() {
        // View type "0" charts fields, so the entity column is labelled "Field".
        if ("0".equals(_viewType)) {
            return "Field";
        } else {
            return "Entity";
        }
    }

    public String[] getAxisTypeAry() {
        return _axisTypeAry;
    }

    public void setAxisTypeAry(String[] axisTypeAry) {
        this._axisTypeAry = axisTypeAry;
    }

    public String[] getPlotTypeAry() {
        return _plotTypeAry;
    }

    public void setPlotTypeAry(String[] plotTypeAry) {
        this._plotTypeAry = plotTypeAry;
    }

    /**
     * Under view type "0" these are field column orders given as numbers; otherwise they are
     * entity names.
     */
    public String[] getOverlaidEntity() {
        if ("0".equals(_viewType)) {
            return _selectedFields;
        } else {
            return _selectedEntities;
        }
    }

    public String[] getOverlaidPlotEntity() {
        if ("0".equals(_viewType)) {
            // Throws NullPointerException when view type is "0" and no fields or column names have
            // been set.
            return getSlectedFieldsNames(_selectedFields);
        } else {
            return _selectedEntities;
        }
    }

    /**
     * set view type, selected entities and fields and the column names
     */
    public void setOverlaidInfo(String viewType, String[] selectedEntities,
            String[] selectedFields, List colNames) {
        this._viewType = viewType;
        this._selectedEntities = selectedEntities;
        this._selectedFields = selectedFields;
        this._colNames = colNames;
    }

    public List getPlotTypeList() {
        return _plotTypeList;
    }

    public List getAxisTypeList() {
        return _axisTypeList;
    }

    public List getColorTypeList() {
        return _colorTypeList;
    }

    public String getPlotType(int i) {

        // set default
        if (_plotTypeAry[i] == null) {
            return "Line";
        } else {
            return ((LabelValueBean)_plotTypeList.get(Integer.parseInt(_plotTypeAry[i]))).getLabel();
        }
    }

    // 0 - Y1 (primary)
    // 1 - Y2 (secondary)
    // if axisType is null, default to Y1
    public String getAxisType(int i) {

        // set default
        if (_axisTypeAry[i] != null) {
            // The stored string is an index into the axis list, so "1" gives "Y2"; anything beyond
            // 0 or 1 throws.
            return ((LabelValueBean)_axisTypeList.get(Integer.parseInt(_axisTypeAry[i]))).getLabel();
        } else {
            return "Y1";
        }
    }

    public void setPlotType() {
        _plotTypeList = new ArrayList();
        // List positions must match the values, because getPlotType looks a label up by its index.
        _plotTypeList.add(new LabelValueBean("Line", "0"));
        _plotTypeList.add(new LabelValueBean("Bar", "1"));
    }

    public void setAxisType() {
        _axisTypeList = new ArrayList();
        // List positions must match the values, because getAxisType looks a label up by its index.
        _axisTypeList.add(new LabelValueBean("Y1", "0"));
        _axisTypeList.add(new LabelValueBean("Y2", "1"));
    }

    public void setColorType(List colorType) {
        _colorTypeList = colorType;
    }

    /* convert field orders to column names */
    private String[] getSlectedFieldsNames(String[] fieldsOrders) {

        String[] selectedFieldsNames = new String[ fieldsOrders.length];

        int n = fieldsOrders.length;

        for (int i = 0; i < n; i++) {

            selectedFieldsNames[i] = ((ColumnName)_colNames.get(Integer.parseInt(fieldsOrders[i]))).getName();
        }

        return selectedFieldsNames;
    }

    public boolean isY1Selected(String axis) {
        return ( (axis == null) || axis.equalsIgnoreCase("Y1") );
    }

    public boolean isY2Selected(String axis) {
        // Unlike isY1Selected, a null axis throws NullPointerException here.
        return axis.equalsIgnoreCase("Y2");
    }

    public boolean isLineSelected(String plotType) {
        return ( (plotType == null) || plotType.equalsIgnoreCase("Line") );
    }

    public boolean isBarSelected(String plotType) {
        // Unlike isLineSelected, a null plot type throws NullPointerException here.
        return plotType.equalsIgnoreCase("Bar");
    }

    /**
     * check if one of the _axisTypeAry arrays has a value equal to argument value
     *
     * @param value - value to check inside axisAry
     *
     * @return true, if at least one value inside axisTypeAry is equal to argument value,
     *         false - otherwise
     */
    public boolean isYSelected(int value) {

        int n = _axisTypeAry.length;

        for (int i = 0; i < n; i++) {

            // A null element counts as Y1 (0); any other element must parse as an integer, and a
            // non-numeric element throws NumberFormatException.
            if ((_axisTypeAry[i] == null ? 0 : Integer.parseInt(_axisTypeAry[i])) == value) {
                return true;
            }
        }

        // value didn't appear inside axes array at all
        return false;
    }

    /**
     * copy with its own plot type and axis type lists
     */
    public Object clone() {
        try {
            OverlaidInfo result = (OverlaidInfo) super.clone();
            // _plotTypeAry and _axisTypeAry are shared with the copy

            // copy objects
            result._plotTypeList = new ArrayList(_plotTypeList);
            // Each copy gets its own list objects, while the LabelValueBean entries inside them
            // are shared.
            result._axisTypeList = new ArrayList(_axisTypeList);

            return result;
        } catch (CloneNotSupportedException e) {
            return new ChartSettings();
        }
    }
}
