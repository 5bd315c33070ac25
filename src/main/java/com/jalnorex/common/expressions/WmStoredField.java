/*
 * Describes a field backed by a real table column, adding the column name, a typed data type and a
 * collection of file types to the table field base.
 */
package com.jalnorex.common.expressions;

import java.util.Collection;
import java.util.Collections;

/*
 *  Information about a field from the actual data schema
 *
 */
public class WmStoredField extends WmTableField
{
    String _columnName;
    WmExpNodeType _dataType;
    Collection _fileTypes;

    /**
     * Defaults to no file types and an UNKNOWN data type.
     */
    public WmStoredField(String name, WmEntity entity,
                         AggregationType aggregationType, WmTable table, String column)
    {
        this(name, entity, aggregationType, table, column, null, WmExpNodeType.UNKNOWN);
    }

    public WmStoredField(String name, WmEntity entity,
                         AggregationType aggregationType, WmTable table, String column,
                         Collection fileTypes, WmExpNodeType dataType)
    {
        super(name, entity, aggregationType, table);
        _columnName = column;
        // A null collection becomes the shared immutable empty list, so adding to the result of
        // getFileTypes can fail.
        _fileTypes = fileTypes != null ? fileTypes : Collections.EMPTY_LIST;
        _dataType = dataType;
    }

    public String getColumnName()
    {
        return _columnName;
    }

    public String tableColumn()
    {
        return _columnName;
    }

    public Collection getFileTypes()
    {
        return _fileTypes;
    }

    /**
     * Same as the full constructor with an UNKNOWN data type.
     */
    public WmStoredField(String name, WmEntity entity,
                         AggregationType aggregationType, WmTable table, String column,
                         Collection fileTypes)
    {
        this(name, entity, aggregationType, table, column, fileTypes, WmExpNodeType.UNKNOWN);
    }

    public WmExpNodeType getDataType()
    {
        return _dataType;
    }

    public void setDataType(String dataType)
    {
        // The base class keeps the string form while _dataType holds the parsed type, so both stay
        // in step.
        super.setDataType(dataType);
        _dataType = WmExpNodeType.fromString(dataType);
    }
}
