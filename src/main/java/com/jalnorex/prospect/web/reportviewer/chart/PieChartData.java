package com.jalnorex.prospect.web.reportviewer.chart;

import ilog.views.chart.data.IlvDataSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pie Chart Data
 *
 * store multiple data Map corresponding to every queried date value
 */
public class PieChartData extends ChartData {

    /**
     * One ChartDataSource is kept for each queried date key, each holding a single data set.
     */
    Map chartDataSources = new HashMap();

    public PieChartData() {
        super();
    }

    public PieChartData(List steps) {

        super(steps);

    }

    // get data set corresponding to queried date
    public IlvDataSet getDataSet(String key) {

        ChartDataSource cds = (ChartDataSource) chartDataSources.get(key);

        // An unknown key gives null here, not the inherited lookup.
        if (cds != null && cds.getDataSetCount() > 0) {
            return cds.getDataSet(key);
        } else {
            return null;
        }
    }

    // put data set corresponding to queried date
    public void putDataSet(String key, IlvDataSet value) {

        // Storing under a key that already exists replaces its whole source, so each date keeps
        // only its latest data set.
        ChartDataSource cds = new ChartDataSource();

        cds.putDataSet(key, value);

        chartDataSources.put(key, cds);

    }

    // dataset count for multiple queried date
    public int getDataSetCount() {

        // Counts the date keys, not the data sets inside them.
        return chartDataSources.size();
   }

    // chartDataSource Map
    public Map getDataSources() {
        // Returns the live map, so changes made by the caller show up in this object.
        return chartDataSources;
    }

    // keys (queried dates) of the ChartDataSource Map
    public Iterator getDataSourceKeys() {
        return chartDataSources.keySet().iterator();
    }

    // get ChartDataSource Object
    public ChartDataSource getDataSource(String key) {
        return  (ChartDataSource)chartDataSources.get(key);
    }
}
