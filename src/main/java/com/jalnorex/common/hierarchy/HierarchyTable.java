/*
 * Node for one table under an entity, grouping the table fields read from it. Tables are equal
 * when their names are equal. findOrAddField returns an existing equal field, or attaches the
 * given field and returns it.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmTable;

import java.util.Vector;

public class HierarchyTable extends HierarchyNodeImpl {
    WmTable _table;
    Vector _fields = new Vector();

    public HierarchyTable(WmTable table) {
        _table = table;
    }

    public int compareTo(HierarchyTable o) {
        return _table.tableName().compareTo(o._table.tableName());
    }

    public String toString() {
        return "Table: " + _table.tableName();
    }

    private void add(HierarchyTableField field) {
        field._parent = this;
        _fields.add(field);
    }

    /**
     * Linear scan in insertion order; the first field that compares equal is returned, and the
     * argument is then discarded.
     */
    public HierarchyTableField findOrAddField(HierarchyTableField field) {
        HierarchyTableField ret = null;
        int i;
        for (i = 0; i < _fields.size(); i++) {
            HierarchyTableField tfield = (HierarchyTableField) _fields.elementAt(i);
            if (tfield.compareTo(field) == 0) {
                return tfield;
            }
        }
        add(field);
        return field;
    }

    public void visitChildren(HierarchyVisitor visitor) {
        int i;
        for (i = 0; i < _fields.size(); i++) {
            visitor.visit((HierarchyTableField) _fields.elementAt(i));
        }
    }

}
