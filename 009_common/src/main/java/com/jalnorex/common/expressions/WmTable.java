package com.jalnorex.common.expressions;

public class WmTable
{

    private String _tableName;
    private boolean _isTimeSeries;
    private int _frequencyId;

    public WmTable(String name, boolean isTimeSeries, int frequencyId)
    {
        _tableName = name;
        _isTimeSeries = isTimeSeries;
        _frequencyId = frequencyId;
    }

    public String tableName()
    {
        return _tableName;
    }

    public int hashCode()
    {
        return _tableName.hashCode();
    }

    //two tables are the same if the table names are the same
    public boolean equals(Object ptr)
    {
        WmTable tableToCompare = (WmTable)ptr;
        return ((_tableName.equals(tableToCompare.tableName())));
    }

    public boolean isTimeSeries()
    {
        return _isTimeSeries;
    }

    public int frequencyId()
    {
        return _frequencyId;
    }
}
