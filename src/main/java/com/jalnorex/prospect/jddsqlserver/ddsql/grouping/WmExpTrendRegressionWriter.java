/*
 * Writes SQL for the value a fitted regression gives at the scaled timestamp, for linear,
 * exponential and logarithmic fits. Each result is passed through decode, keyed on the minute of
 * cp.tstamp compared with '00'. The parameters are a hash code and a table alias, set in inherited
 * fields before the slope, intercept and timestamp text is built.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpRegressionWriter;

import java.util.List;

public class WmExpTrendRegressionWriter extends WmExpRegressionWriter
{

    public WmExpTrendRegressionWriter(String regressionType)
    {
        super(regressionType);
    }

    protected void validateParameters(List params) throws Exception
    {
        // Exactly two parameters are required: hash code, then table alias.
        if((params == null) || (params.size() != 2))
            throw new Exception("Invalid parameter has been passed to trend regression writer");
    }

    protected String writeLinearRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        // Linear form slope * t + intercept; with slope 2, t 5 and intercept 1, the SQL evaluates
        // to 11.
        String result = "( "
        								+ getSlope()
        								+ " * "
        								+ getScaledTimeStamp()
        								+ ") + "
        								+ getIntercept();
        return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }

    protected String writeExponentialRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        // Exponential form exp(slope * t) + intercept, with the intercept added outside the
        // exponential.
        String result = exp(getSlope()
        							+ " * "
        							+ getScaledTimeStamp())
        							+ " + "
        							+ getIntercept();
        return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }

    protected String writeLogarithmicRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        // Logarithmic form slope * ln(t) + intercept, with the log taken of the scaled timestamp
        // itself.
        String result = getSlope()
        								+ " * "
        								+ ln(getScaledTimeStamp())
        								+ " + "
        								+ getIntercept();
        return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }
}
