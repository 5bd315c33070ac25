package com.jalnorex.common.expressions;

/**
 * The tech_id column of an entity's instances, under the alias it takes in a report's query.
 */
public class WmTechIdField extends WmFieldBase {

    public WmTechIdField(WmEntity entity, String alias) {
        // The alias, not the column name, becomes the field name; tableColumn gives the real
        // column.
        super(alias, entity, AggregationType.lbl);
    }

    public String tableColumn() {
        return "tech_id";
    }
}
