package com.jalnorex.common.expressions;

/**
 * The vendor name of an entity's instances, decoded from their vendor id.
 */
public class WmVendorNameField extends WmFieldBase {

    public WmVendorNameField(WmEntity entity) {
        // Named vendor and typed STRING, while the id it comes from is an INT.
        super("vendor", entity, AggregationType.lbl);
    }

    public WmExpNodeType getDataType() {
        return WmExpNodeType.STRING;
    }
}
