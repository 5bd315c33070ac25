/*
 * A field tied to no table that always reports itself as time series and supplies its own column
 * name through tableColumn.
 */
package com.jalnorex.common.expressions;

public class WmVirtualTimeField extends WmFieldBase {
    String _column;

    public WmVirtualTimeField(String name, WmEntity entity,
            AggregationType aggregationType, String column) {
        super(name, entity, aggregationType);
        _column = column;
    }

    public boolean isTimeSeries() {
        return true;
    }

    public String tableColumn() {
        return _column;
    }

}
