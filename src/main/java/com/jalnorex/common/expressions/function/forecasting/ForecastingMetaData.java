package com.jalnorex.common.expressions.function.forecasting;

/**
 * The regression line of one instance (fullkey) for a forecasting column, with the limit a
 * projectTime() projects it to.
 */
public class ForecastingMetaData {

    private String _functionName;
    private String _fullKey;
    /**
     * The boxed Float fields stay null until set, so an unset slope, intercept or limit can be
     * told apart from 0.
     */
    private Float _slope;
    private Float _intercept;
    private String _limitName;
    private Float _limitValue;

    public void setFunctionName(String functionName) {
        _functionName = functionName;
    }

    public void setFullKey(String fullKey) {
        _fullKey = fullKey;
    }

    public void setSlope(Float slope) {
        _slope = slope;
    }

    public void setIntercept(Float intercept) {
        _intercept = intercept;
    }

    public void setLimitName(String limitName) {
        _limitName = limitName;
    }

    public void setLimitValue(Float limitValue) {
        _limitValue = limitValue;
    }
}
