/*
 * Routes each series' data set into one of four buckets by plot and axis choice: Y1 line series go
 * to the inherited chartDataSource, the others to y1Bar, y2Line or y2Bar. Each constructor creates
 * the three extra buckets and then calls mapDataSources, which builds the name-to-bucket map from
 * the OverlaidInfo. getDataSet and putDataSet use that map to find the bucket for a key, and pass
 * unmapped keys to the superclass. getDataSetCount sums the four buckets.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import com.jalnorex.prospect.web.reportviewer.model.ColumnName;

import ilog.views.chart.data.IlvDataSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overlaid Chart Data
 *
 * store type of each series (bar/line plot with Y1/Y2 axis) in a Map for use
 */
public class OverlaidChartData extends ChartData {

    private ChartDataSource y1Bar;

    private ChartDataSource y2Line;

    private ChartDataSource y2Bar;

    private Map nameToDataSource;

    public OverlaidChartData(OverlaidInfo overlaidInfo) {

        // The buckets must exist before mapDataSources runs, because the map stores these
        // references.
        y1Bar = new ChartDataSource();
        y2Line = new ChartDataSource();
        y2Bar = new ChartDataSource();

        mapDataSources(overlaidInfo, null);
    }

    public OverlaidChartData(OverlaidInfo overlaidInfo, List steps) {

        super(steps);

        y1Bar = new ChartDataSource();
        y2Line = new ChartDataSource();
        y2Bar = new ChartDataSource();

        // colNames is null here, so the entries of the selected array are used directly as series
        // names.
        mapDataSources(overlaidInfo, null);
    }

    /**
     * selected fields are given as column orders and mapped to the names in colNames
     */
    public OverlaidChartData(OverlaidInfo overlaidInfo, List steps, List colNames) {

        super(steps);

        y1Bar = new ChartDataSource();
        y2Line = new ChartDataSource();
        y2Bar = new ChartDataSource();

        mapDataSources(overlaidInfo, colNames);
    }

    private void mapDataSources(OverlaidInfo overlaidInfo, List colNames) {

        nameToDataSource = new HashMap();

        // A null selection leaves the map empty, so every key falls through to the superclass
        // methods.
        if (overlaidInfo.getOverlaidEntity() != null) {
            int n = overlaidInfo.getOverlaidEntity().length;
            for (int i = 0; i < n; i++) {

                String fieldName = overlaidInfo.getOverlaidEntity()[i];

                // field is given as column order, look up its name
                if (colNames != null && colNames.size() > 0) {

                    // For example, the entry "2" becomes the name of colNames.get(2). A
                    // non-numeric entry throws NumberFormatException, and an out-of-range order
                    // throws IndexOutOfBoundsException.
                    int order = Integer.parseInt(fieldName);

                    // get ColumnName object
                    ColumnName colName = (ColumnName)colNames.get(order);

                    fieldName = colName.getName();
                }

                // Plot and axis types are read at the same index i as the field. Null entries
                // default to Line and Y1, so plot "Bar" with axis "Y2" maps to y2Bar.
                String plotType = overlaidInfo.getPlotType(i);
                String axisType = overlaidInfo.getAxisType(i);

                // map each field to ChartDataSource
                if (overlaidInfo.isLineSelected(plotType)) {

                    if (overlaidInfo.isY1Selected(axisType)) {
                        // Y1 line series share the inherited chartDataSource, which is also what
                        // getY1LineDataSource returns.
                        nameToDataSource.put(fieldName, chartDataSource);
                    } else {
                        nameToDataSource.put(fieldName, y2Line);
                    }

                } else {

                    if (overlaidInfo.isY1Selected(axisType)) {
                        nameToDataSource.put(fieldName, y1Bar);
                    } else {
                        nameToDataSource.put(fieldName, y2Bar);
                    }
                }
            }
        }
    }

    // has Y2 plot type
    public boolean hasY2() {
        // This is true only after putDataSet has stored a data set under a key mapped to a Y2
        // bucket.
        if (y2Line.getDataSetCount() > 0 || y2Bar.getDataSetCount() >0) {
            return true;
        } else {
            return false;
        }
    }

    public ChartDataSource getY1LineDataSource() {
        return chartDataSource;
    }

    public ChartDataSource getY1BarDataSource() {
        return y1Bar;
    }

    public ChartDataSource getY2LineDataSource() {
        return y2Line;
    }

    public ChartDataSource getY2BarDataSource() {
        return y2Bar;
    }

    /**
     * override ChartData#getDataSet(String)
     */
    public IlvDataSet getDataSet(String key) {

        // Keys that are not in the map return null here and use the superclass lookup.
        ChartDataSource ds = (ChartDataSource)nameToDataSource.get(key);

        if (ds != null) {
            return ds.getDataSet(key);
        } else {
            return super.getDataSet(key);
        }
    }

    /**
     * override ChartData#putDataSet(String, IlvDataSet)
     */
    public void putDataSet(String key, IlvDataSet value) {

        ChartDataSource ds = (ChartDataSource)nameToDataSource.get(key);

        if (ds != null) {
            ds.putDataSet(key, value);
        } else {
            super.putDataSet(key, value);
        }
    }

    /**
     * override ChartData#getDataSetCount()
     */
    public int getDataSetCount() {

        // The sum covers all four buckets, so series split across axes and plot types are each
        // counted once.
        return chartDataSource.getDataSetCount() +  y1Bar.getDataSetCount()
                    + y2Bar.getDataSetCount() + y2Line.getDataSetCount();
    }
}
