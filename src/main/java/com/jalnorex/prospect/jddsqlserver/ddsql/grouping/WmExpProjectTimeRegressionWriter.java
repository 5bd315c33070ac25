/*
 * Writes SQL that projects when a fitted regression reaches a threshold, for linear, exponential
 * and logarithmic fits. Each write method takes a hash code, a table alias and a threshold, and
 * sets the first two in inherited fields before building text from the inherited slope, intercept
 * and scaled-timestamp helpers. The gap from the scaled timestamp is divided by 86400. The result
 * is then passed to decode, keyed on the minute of cp.tstamp compared with '00'.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpRegressionWriter;

import java.util.List;

public class WmExpProjectTimeRegressionWriter extends WmExpRegressionWriter
{

    public WmExpProjectTimeRegressionWriter(String regressionType)
    {
        super(regressionType);
    }

    /**
     * Exactly three parameters are required, read in order as hash code, table alias and
     * threshold.
     */
    protected void validateParameters(List params) throws Exception
    {
        if((params == null) || (params.size() != 3))
            throw new Exception("Invalid parameter has been passed to projectTime regression writer");
    }

    protected String writeLinearRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        String threshold = (String)params.get(2);
        // Solves threshold = intercept + slope * t for t. With threshold 100, intercept 20 and
        // slope 4, the first part is (100 - 20) / 4 = 20, and the scaled timestamp is subtracted
        // from it.
        String result = "((("
								+ threshold
								+ " - "
								+ getIntercept()
								+ ") / "
								+ getSlope()
								+ ") - "
								+ getScaledTimeStamp()
								+ ")/86400";
		return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }

    protected String writeExponentialRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        String threshold = (String)params.get(2);
        String thresholdPlusIntercept = threshold + " - " + getIntercept();
        // The log is taken only when threshold minus intercept has sign 1; any other sign makes
        // its argument null.
        String logExpression = decode(sign(thresholdPlusIntercept),"1",thresholdPlusIntercept,"null");
        String result = "((" + ln(logExpression) + " / " + getSlope() + ")"
								+ " - " + getScaledTimeStamp() + ")"
								+ "/86400";
		return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }

    protected String writeLogarithmicRegression(List params)
    {
        _hashCode = (String)params.get(0);
        _tableAlias = (String)params.get(1);
        String threshold = (String)params.get(2);
        // The exponent is replaced by NULL when it exceeds 290, so exp is never given a larger
        // value.
        String result = "(" + exp("CASE WHEN ("
						            					 + threshold
						            					 + " - "
						            					 + getIntercept()
						            					 + ") / "
						            					 + getSlope()
						            					 + " > 290 THEN NULL ELSE "
						            					 + "("
						            					 + threshold
						            					 + " - "
						            					 + getIntercept()
						            					 + ") / "
						            					 + getSlope()
						            					 + " END ")
						            					 + " - "
						            					 + getScaledTimeStamp()
						            					 + ")"
						            					 + "/86400";						            						            					 
		return decode("(to_char(cp.tstamp, 'MI'))","00", result);
    }
}
