/*
 * Base implementation of WmField holding name, entity and aggregation type, with defaults that
 * subclasses override: not a time series, empty SQL and table strings, frequency -1, interval 0,
 * and null for write, warp, block name and table. Equality and hashing use only the field name and
 * entity, so two fields on one entity with the same name are equal even when their aggregation or
 * data type differ.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.warp.WmProtectInfo;

abstract class WmFieldBase implements WmField
{
    String _fieldName;
    WmEntity _entity;
    AggregationType _aggregationType;
    String _dataTypeCode;
    int _fieldId;
    int _vendorId;

    public WmFieldBase(String name, WmEntity entity, AggregationType agg)
    {
        _fieldName = name;
        _entity = entity;
        _aggregationType = agg;
    }

    public String fieldName()
    {
        return _fieldName;
    }

    public WmEntity entity()
    {
        return _entity;
    }

    public int hashCode()
    {
        // Combines the same two values that equals compares; both must be non-null or this throws
        // NullPointerException.
        return _entity.hashCode() + 37 * _fieldName.hashCode();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof WmField))
        {
            return false;
        }

        WmField f = (WmField) o;

        // Accepts any WmField, not only this class, comparing through its accessors.
        return _fieldName.equals(f.fieldName()) && _entity.equals(f.entity());
    }

    public String entityName()
    {
        return _entity.entityName();
    }

    public String descriptiveString()
    {
        return new StringBuffer().append(_entity.entityName()).append(".").append(fieldName()).toString();
    }

    public boolean isTimeSeries()
    {
        return false;
    }

    public AggregationType aggregationType()
    {
        return _aggregationType;
    }

    public AggregationType emitsAggrType()
    {
        return null;
    }

    public String sqlExpression()
    {
        return "";
    }

    public String tableColumn()
    {
        return "";
    }

    public int frequencyId()
    {
        return -1;
    }

    public String tableName()
    {
        return "";
    }

    public boolean isCalc()
    {
        return false;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception
    {
        return null;
    }

    public WmExpNode warp(WmExpNode a, WmExpIdentifier ref, WmExpNode expr, WmProtectInfo protectInfo) throws Exception
    {
        return null;
    }

    public void analyze(WmExpStack stack) throws WmDictionaryException
    {}

    public WmExpNodeType getDataType()
    {
        // Decoded from the code string set by setDataType; before that call the code is null and
        // the result is whatever fromString gives for null.
        return WmExpNodeType.fromString(_dataTypeCode);
    }

    public void setDataType(String dataType)
    {
        _dataTypeCode = dataType;
    }

    public boolean isNChar()
    {
        // Only the exact code "N" counts; a null code gives false because equals is called on the
        // literal.
        return "N".equals(_dataTypeCode);
    }

    public int getFieldId()
    {
        return _fieldId;
    }

    public void setFieldId(int fieldId)
    {
        _fieldId = fieldId;
    }

    public void setVendorId(int vendorId)
    {
        _vendorId = vendorId;
    }

    public int interval()
    {
        return 0;
    }

    public String blockName()
    {
        return null;
    }

    public WmTable getTable()
    {
        return null;
    }
}
