package com.jalnorex.common.expressions.function.forecasting;

import java.util.HashMap;
import java.util.Map;

/**
 * The forecasting data of the reports being run, by report (task) id.
 */
public final class WmForecastingFunctionMonitor {

    /**
     * The map is static, so a data set stays until clearReportDataSet removes it. Every access
     * locks on the class.
     */
    private static final Map _dataSets = new HashMap();

    private WmForecastingFunctionMonitor() {
    }

    /**
     * @return the report's data set, made on first use
     */
    public static synchronized WmForecastingFunctionDataSet getReportDataSet(int reportId) {
        Integer key = new Integer(reportId);
        WmForecastingFunctionDataSet dataSet = (WmForecastingFunctionDataSet) _dataSets.get(key);
        if (dataSet == null) {
            dataSet = new WmForecastingFunctionDataSet();
            _dataSets.put(key, dataSet);
        }
        return dataSet;
    }

    public static synchronized void clearReportDataSet(int reportId) {
        // After this, getReportDataSet for the same id makes a new, empty data set.
        _dataSets.remove(new Integer(reportId));
    }
}
