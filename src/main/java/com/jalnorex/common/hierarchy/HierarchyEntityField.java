/*
 * Leaf node for one entity field recorded under an aggregation name.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmField;

public class HierarchyEntityField extends HierarchyNodeImpl {
    WmField _field;
    String _aggr;

    public HierarchyEntityField(WmField field, String aggr) {
        _field = field;
        _aggr = aggr;
    }

    /**
     * Equal when the aggregation and the field name match; the entity name is not compared, and
     * field names are compared in reverse operand order.
     */
    public int compareTo(HierarchyEntityField o) {
        int result = _aggr.compareTo(o._aggr);
        if (result == 0) result = o._field.fieldName().compareTo(_field.fieldName());
        return result;
    }

    public String toString() {
        return "EntityField: " + _aggr + ": " + _field.entityName() + "." + _field.fieldName();
    }

    public void visitChildren(HierarchyVisitor visitor) {
    }
}
