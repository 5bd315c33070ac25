/*
 * Leaf node for one table column read under an aggregation, printed with the field name it is read
 * as.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmTableField;

public class HierarchyTableField extends HierarchyNodeImpl {
    WmTableField _field;
    String _aggr;

    public HierarchyTableField(WmTableField field, String aggr) {
        _field = field;
        _aggr = aggr;
    }

    /**
     * Compares table name, then column, then aggregation; the field name is not compared, so two
     * fields that read one column under one aggregation share a node.
     */
    public int compareTo(HierarchyTableField o) {
        int result = o._field.tableName().compareTo(_field.tableName());
        if (result == 0) result = o._field.tableColumn().compareTo(_field.tableColumn());
        if (result == 0) result = o._aggr.compareTo(_aggr);
        return result;
    }

    public String toString() {
        return "TableField: " + _aggr + ": " + _field.tableName() + "." + _field.tableColumn() + " as " +
                _field.fieldName();
    }

    public void visitChildren(HierarchyVisitor visitor) {
    }
}
