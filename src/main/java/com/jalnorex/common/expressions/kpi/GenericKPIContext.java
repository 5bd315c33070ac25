/*
 * A fixed KPIContext built from the KPI cache's values. The type name is just the field name, and
 * the calculation source and field type come from the constructor. All four data availability
 * questions answer false.
 */
package com.jalnorex.common.expressions.kpi;

/**
 * A KPI as the KPI cache holds it; it asks for no data availability.
 */
public class GenericKPIContext implements KPIContext {

    private String _fieldName;
    private int _vendorId;
    private String _calcSource;
    private String _fieldType;
    private String _dataType;
    private String _aggregator;
    private int _fieldId;

    public GenericKPIContext(String fieldName, int vendorId, String calcSource, String fieldType,
                             String dataType, String aggregator, int fieldId) {
        _fieldName = fieldName;
        _vendorId = vendorId;
        _calcSource = calcSource;
        _fieldType = fieldType;
        _dataType = dataType;
        _aggregator = aggregator;
        _fieldId = fieldId;
    }

    /**
     * With no data availability there is no suffix, so the KPI's field is cached under its plain
     * name, unlike with DAKPIContext.
     */
    public String getKPITypeName() {
        return _fieldName;
    }

    public String getCalcsource() {
        return _calcSource;
    }

    public String getFieldType() {
        return _fieldType;
    }

    public boolean hasPercentile() {
        return false;
    }

    public boolean hasInterval() {
        return false;
    }

    public boolean isRaw() {
        return false;
    }

    public boolean isStatistics() {
        return false;
    }
}
