package com.jalnorex.common.expressions;

/**
 * The vendor_id of an entity's instances, read from the instance context like the virtual
 * fields.
 */
public class WmVendorField extends WmFieldBase {

    public WmVendorField(WmEntity entity) {
        // Fixed name vendor_id with no alias, unlike WmVendorIdField, which takes the query alias.
        super("vendor_id", entity, AggregationType.lbl);
    }

    public WmExpNodeType getDataType() {
        return WmExpNodeType.INT;
    }
}
