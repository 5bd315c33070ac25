package com.jalnorex.common.expressions;

import java.util.List;

/**
 * Writes the SQL of a forecasting expression from the regression lines of rg_regression_tmp
 * (slope and intercept per instance, over the time in seconds since 1970). The regression type
 * chooses the model: "linear", "exponential" or "logarithmic".
 */
public abstract class WmExpRegressionWriter {

    /**
     * Type names are matched without regard to case, so "Linear" selects the same model as
     * "linear".
     */
    public static final String LINEAR = "linear";
    public static final String EXPONENTIAL = "exponential";
    public static final String LOGARITHMIC = "logarithmic";

    private String _regressionType;

    /** the regression key and the alias of the regression table, set by the subclass */
    protected String _hashCode;
    protected String _tableAlias;

    public WmExpRegressionWriter(String regressionType) {
        _regressionType = regressionType;
    }

    /**
     * Parameters are validated before the type is examined, so a validation failure is raised even
     * when the type is unknown.
     */
    public String writeRegressionExpression(List params) throws Exception {
        validateParameters(params);
        if (EXPONENTIAL.equalsIgnoreCase(_regressionType)) {
            return writeExponentialRegression(params);
        } else if (LOGARITHMIC.equalsIgnoreCase(_regressionType)) {
            return writeLogarithmicRegression(params);
        } else if (LINEAR.equalsIgnoreCase(_regressionType)) {
            return writeLinearRegression(params);
        }
        // Reached for any type outside the three constants, including a null type, since
        // equalsIgnoreCase(null) is false.
        throw new Exception("Unknown regression type: " + _regressionType);
    }

    protected abstract void validateParameters(List params) throws Exception;

    protected abstract String writeLinearRegression(List params);

    protected abstract String writeExponentialRegression(List params);

    protected abstract String writeLogarithmicRegression(List params);

    /**
     * _tableAlias must be set by the subclass first, or the text reads "null.slope".
     */
    protected String getSlope() {
        return _tableAlias + ".slope";
    }

    protected String getIntercept() {
        return _tableAlias + ".intercept";
    }

    /**
     * The time of the row in seconds since 1970, the x axis of the regression lines.
     */
    protected String getScaledTimeStamp() {
        // The date difference is in days, so times 86400 gives seconds; e.g. noon on 1970-01-02 is
        // 1.5 * 86400 = 129600.
        return "((cp.tstamp - to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')) * 86400)";
    }

    /**
     * With no default given, DECODE yields NULL when nothing matches.
     */
    protected String decode(String expression, String search, String result) {
        return "DECODE(" + expression + ", " + search + ", " + result + ")";
    }

    protected String decode(String expression, String search, String result, String otherwise) {
        return "DECODE(" + expression + ", " + search + ", " + result + ", " + otherwise + ")";
    }

    protected String exp(String expression) {
        return "EXP(" + expression + ")";
    }

    protected String ln(String expression) {
        return "LN(" + expression + ")";
    }

    protected String sign(String expression) {
        return "SIGN(" + expression + ")";
    }
}
