package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmEntity;

/**
 * <br>Entity, name and calculation source of a mocked user calculated field.*/
class MockField {
    /**
     * Fields are read directly by MockDictionary when looking up calc sources; fieldCalc is the
     * calculation text for the field.
     */
    public WmEntity entity;
    public String fieldName;
    public String fieldCalc;
    public MockField(WmEntity entity_in,
                     String fieldName_in,
                     String fieldCalc_in) {
        entity      = entity_in;
        fieldName   = fieldName_in;
        fieldCalc   = fieldCalc_in;
    }
}
