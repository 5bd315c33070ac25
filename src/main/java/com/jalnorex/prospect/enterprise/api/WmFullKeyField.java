/*
 * A field description for the full key: the constructor sets fixed metadata, making it a virtual,
 * available String dimension with Label aggregation.
 */
package com.jalnorex.prospect.enterprise.api;

public class WmFullKeyField extends WmModuleVersionField {

    private static final long serialVersionUID = 1647138287343245276L;
    public static final String _FIELD_NAME = "FullKey";

    public WmFullKeyField() {
        setEntityName("");
        // This literal matches _FIELD_NAME; changing one alone makes them disagree.
        setFieldName("FullKey");
        setDataType("String");
        setAggregationType("Label");
        setDescription("The full key for the entity");
        setHeading1("");
        setHeading2("Full Key");
        setDimension(true);
        setVirtual(true);
        setAvailable(true);
    }
}
