package com.jalnorex.common.expressions.nc;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmTableField;

/**
 * One step of a network configuration path: the column of the entity's table that holds the
 * FDN of the target entity it belongs to.
 */
public class WmNCField extends WmTableField {

    private WmEntity _targetEntity;
    private String _columnName;

    public WmNCField(WmEntity entity, WmEntity targetEntity, WmTable table, String columnName) {
        // The column name serves both as the field name and as the table column.
        super(columnName, entity, AggregationType.lbl, table);
        _targetEntity = targetEntity;
        _columnName = columnName;
    }

    public WmEntity getTargetEntity() {
        return _targetEntity;
    }

    public String getColumnName() {
        return _columnName;
    }

    /**
     * Returns the bare column name given at construction.
     */
    public String tableColumn() {
        return _columnName;
    }
}
