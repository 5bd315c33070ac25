package com.jalnorex.common.expressions.function.forecasting;

import java.util.ArrayList;

/**
 * The regression lines of one forecasting column: its name ("entity.field"), the kind of
 * expression and the KCI its limit comes from ("ABSOLUTE" for a fixed limit).
 */
public class ForecastingMetaDataList extends ArrayList {

    /**
     * These describe the column as a whole, not an element. equals and hashCode come from
     * ArrayList and compare only the elements.
     */
    private String _columnName;
    private String _expressionType;
    private String _kciName;

    public String getColumnName() {
        return _columnName;
    }

    public void setColumnName(String columnName) {
        _columnName = columnName;
    }

    public void setExpressionType(String expressionType) {
        _expressionType = expressionType;
    }

    public void setKciName(String kciName) {
        _kciName = kciName;
    }
}
