package com.jalnorex.common.expressions;

public class WmTable
{

    private String _tableName;
    private boolean _isTimeSeries;
    private int _frequencyId;
    private int _blockId = -1;
    private boolean _useView;

    public WmTable(String name, boolean isTimeSeries, int frequencyId)
    {
        _tableName = name;
        _isTimeSeries = isTimeSeries;
        _frequencyId = frequencyId;
    }

    /**
     * A table of a data availability block, or one read through its view (the _VDS form of the
     * table name) when the caller prefers views.
     */
    public WmTable(String name, boolean isTimeSeries, int frequencyId, int blockId, boolean useView)
    {
        this(name, isTimeSeries, frequencyId);
        _blockId = blockId;
        _useView = useView;
    }

    /**
     * The id of the data availability block the table belongs to, -1 for none.
     */
    public int blockId()
    {
        return _blockId;
    }

    public boolean useView()
    {
        return _useView;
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
