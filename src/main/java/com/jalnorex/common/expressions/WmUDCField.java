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

    /**
     * A user defined calculation from the KPI cache, with the stored busy hour definition it is
     * read over (both null when it has none).
     */
    public WmUDCField(String name, WmEntity entity, String expression, String fieldGroup,
                      AggregationType aggregationType, int vendor,
                      String sbhDefinitionName, String sbhRate)
    {
        super(name, entity, expression, fieldGroup, aggregationType, vendor);
        _sbhDefinitionName = sbhDefinitionName;
        _sbhRate = sbhRate;
    }

    private String _sbhDefinitionName;
    private String _sbhRate;
}
