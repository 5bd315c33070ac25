package com.jalnorex.common.expressions;

/*
 * WmUDCField
 *
 * Just like a WmCalcField.
 */
public class WmUDCField extends WmCalcField
{
    public WmUDCField(String name, WmEntity entity, String expression, AggregationType aggregationType)
    {
        super(name, entity, expression, aggregationType);
    }
}
