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

    public WmReportField() {
    }

    public WmReportField(WmCommonField cf) {
        super(cf);
    }

    public WmReportField(WmReportField repField) {
        super(repField);
        // The copy keeps the source's ordinal, while the WmCommonField constructor leaves it at 0.
        _ordinal = repField._ordinal;
    }

    public int getOrdinal() {
        return _ordinal;
    }

    public void setOrdinal(int ordinal) {
        _ordinal = ordinal;
    }

}
