/*
 * A field with only a name, entity and aggregation type, tied to no table.
 */
package com.jalnorex.common.expressions;

public class WmVirtualField extends WmFieldBase {
    public WmVirtualField(String name, WmEntity entity,
            AggregationType aggregationType) {
        super(name, entity, aggregationType);
    }

}
