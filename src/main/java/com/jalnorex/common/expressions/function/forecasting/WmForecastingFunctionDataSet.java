package com.jalnorex.common.expressions.function.forecasting;

import java.util.HashMap;
import java.util.Map;

/**
 * The forecasting data of one report: its parsed forecasting calculations and the regression
 * lines read for each forecasting column ("entity.field").
 */
public class WmForecastingFunctionDataSet {

    private WmForecastingFunctionMap _functionMap = new WmForecastingFunctionMap();
    /**
     * This map is guarded by this object's lock. The function map has a lock of its own.
     */
    private Map _metaData = new HashMap();

    public WmForecastingFunctionMap getForecastingFunctionMap() {
        return _functionMap;
    }

    /**
     * Returns null when no list was set for the column.
     */
    public synchronized ForecastingMetaDataList getForecastingMetaData(String columnName) {
        return (ForecastingMetaDataList) _metaData.get(columnName);
    }

    /**
     * A null list removes the column's entry.
     */
    public synchronized void setForecastingMetaData(String columnName, ForecastingMetaDataList metaData) {
        // A null list is removed rather than stored, so a later get sees the column as absent.
        if (metaData == null) {
            _metaData.remove(columnName);
        } else {
            _metaData.put(columnName, metaData);
        }
    }
}
