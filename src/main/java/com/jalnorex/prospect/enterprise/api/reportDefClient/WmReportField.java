package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.api.WmCommonField;

/**
 * A field used in representing a Report.
 */
public class WmReportField extends WmCommonField {

    /**
     * This is the position of the field in its WmReportFieldList, assigned by the list on add,
     * update and remove.
     */
    private int _ordinal;
    private char _fieldType;

    public WmReportField() {
    }

    public WmReportField(WmCommonField cf) {
        super(cf);
    }

    public WmReportField(WmReportField repField) {
        super(repField);
        // The copy keeps the source's ordinal, while the WmCommonField constructor leaves it at 0.
        _ordinal = repField._ordinal;
        _fieldType = repField._fieldType;
    }

    /**
     * The dictionary type of the field, one of the WmExpDictionary.TYPE_ characters
     * (for example 'K' for a KPI, 'V' for a dimension).
     */
    public char getFieldType() {
        return _fieldType;
    }

    public void setFieldType(char fieldType) {
        _fieldType = fieldType;
    }

    public int getOrdinal() {
        return _ordinal;
    }

    public void setOrdinal(int ordinal) {
        _ordinal = ordinal;
    }

}
