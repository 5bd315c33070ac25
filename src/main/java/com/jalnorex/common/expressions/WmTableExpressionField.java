package com.jalnorex.common.expressions;

/*
 * A field that is already an expression in the table definition
 * 
 */
public class WmTableExpressionField extends WmTableField
{
    /**
     * Returned from sqlExpression in place of the base class's empty string.
     */
    String _sqlExpression;

    public WmTableExpressionField(String name, WmEntity entity,
            AggregationType aggregationType, WmTable table, String sqlExpression)
    {
        super(name, entity, aggregationType, table);
        _sqlExpression = sqlExpression;
    }

    public String sqlExpression()
    {
       return _sqlExpression;
    }

}
