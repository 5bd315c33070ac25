package com.jalnorex.common.expressions;

/**
 * A field that appears in a table, but not how we will access it.
 *
 */
public abstract class WmTableField extends WmFieldBase
{

    WmTable _table;
    /**
     * Never set here; subclasses keep their own copies, and the base accessors return empty
     * strings.
     */
    String _sqlExpression;

    public WmTableField(String name, WmEntity entity,
            AggregationType aggregationType, WmTable table)
    {
        super(name, entity, aggregationType);
        _table = table;
    }

    public WmTable getTable()
    {
        return _table;
    }

    // Subclasses can override these to support different kinds of field
    public String getColumnName()
    {
        return "";
    }

    public String sqlExpression()
    {
       return "";
    }

    public String tableColumn()
    {
       return "";
    }

    /**
     * Each of these delegates to the table, so a null table throws.
     */
    public boolean isTimeSeries()
    {
        return _table.isTimeSeries();
    }

    public String tableName()
    {
        return _table.tableName();
    }

    public int frequencyId()
    {
        return _table.frequencyId();
    }

}
