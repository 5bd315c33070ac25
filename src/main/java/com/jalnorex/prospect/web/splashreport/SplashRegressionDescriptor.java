/*
 * Keeps a computed linear regression as plain numbers so a dataset column header can carry it;
 * SplashReport.computeRegressions builds one for each regression column and stores it as that
 * header's extra value.
 */
package com.jalnorex.prospect.web.splashreport;

import com.jalnorex.common.math.LinearRegression;

import java.io.Serializable;

/**
 * Class that is stashed in ColumnHeader.extra to describe the regression of a column.
 */
public class SplashRegressionDescriptor implements Serializable
{
    String _regressionName;
    String _columnName;
    String _description;

    double _slope;
    double _y1;
    double _x1;

    public SplashRegressionDescriptor(String regressionName,
                                      String columnName,
                                      LinearRegression regression)
    {
        _regressionName = regressionName;
        _columnName = columnName;
        // Values are copied here, so the regression must already be computed; x1 is its minimum x
        // plus getFirstX and y1 the fitted value at that minimum, giving with the slope one point
        // and the line's direction.
        _slope = regression.getSlope();
        _y1 = regression.computeYValue(regression.getMinX());
        _x1 = regression.getMinX() + regression.getFirstX();
    }

    /**
     * The description stays null until set; computeRegressions sets it right after construction.
     */
    public void setDescription(String s)
    {
        _description = s;
    }

    public String getRegressionName()
    {
        return _regressionName;
    }

    public String getColumnName()
    {
        return _columnName;
    }

    public String getDescription()
    {
        return _description;
    }

    public double getSlope()
    {
        return _slope;
    }

    public double getX1()
    {
        return _x1;
    }

    public double getY1()
    {
        return _y1;
    }


    public boolean isRegression()
	{
		return true;
	}
}
