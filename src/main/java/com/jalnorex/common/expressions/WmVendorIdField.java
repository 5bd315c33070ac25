package com.jalnorex.common.expressions;

/**
 * The vendor_id column of an entity's table, under the alias it takes in a report's query. The
 * dictionary keeps one per entity.
 */
public class WmVendorIdField extends WmFieldBase {

    public WmVendorIdField(WmEntity entity, String alias) {
        // The alias becomes the field name; the column is always vendor_id in the entity's table.
        super(alias, entity, AggregationType.lbl);
    }

    public String tableColumn() {
        return "vendor_id";
    }

    public String tableName() {
        return entity().getEntTable();
    }

    public WmExpNodeType getDataType() {
        return WmExpNodeType.INT;
    }
}
