/*
 * A field backed by an SQL function text rather than a table column: it reports itself as a time
 * series, returns the given SQL from sqlExpression, and gives empty column and table names and
 * frequency -1.
 */
package com.jalnorex.common.expressions;

public class WmFunctionField extends WmFieldBase
{
    String _sqlFunction;

    public WmFunctionField(String funtionName, WmEntity entity, AggregationType agg, String sql)
    {
        super(funtionName, entity, agg);
        _sqlFunction = sql;
    }

    public String getColumnName()
    {
        return "";
    }

    public boolean isTimeSeries()
    {
        return true;
    }

    public String sqlExpression()
    {
        return _sqlFunction;
    }

    public String tableColumn()
    {
        return "";
    }

    public String tableName()
    {
        return "";
    }

    public int frequencyId()
    {
        return -1;
    }
}
