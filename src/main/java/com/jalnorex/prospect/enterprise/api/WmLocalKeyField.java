/*
 * A field description for the local key: the constructor sets fixed metadata, making it a virtual,
 * available String dimension with Label aggregation.
 */
package com.jalnorex.prospect.enterprise.api;

public class WmLocalKeyField extends WmModuleVersionField {

    private static final long serialVersionUID = 7276600367727718897L;
    public static final String _FIELD_NAME = "LocalKey";

    public WmLocalKeyField() {
        setEntityName("");
        // This literal matches _FIELD_NAME; changing one alone makes them disagree.
        setFieldName("LocalKey");
        setDataType("String");
        setAggregationType("Label");
        setDescription("The local key for the entity");
        setHeading1("");
        setHeading2("Local Key");
        setDimension(true);
        setVirtual(true);
        setAvailable(true);
    }
}
