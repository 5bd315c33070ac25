/*
 * Tree node for one entity that holds four insertion-ordered lists: child entities, tables,
 * expressions and entity fields. Each findOrAdd method scans its list for an element whose
 * compareTo returns zero and returns that element. Otherwise it sets this node as the argument's
 * parent, appends the argument and returns it, so callers must keep using the node that is
 * returned. visitChildren hands the lists to a visitor in a fixed order.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmEntity;

import java.util.Vector;

public class HierarchyEntityImpl extends HierarchyNodeImpl implements HierarchyEntity {
    WmEntity _entity;
    Vector _children = new Vector();
    Vector _tables = new Vector();
    Vector _expr = new Vector();
    Vector _fields = new Vector();

    public HierarchyEntityImpl(WmEntity entity) {
        _entity = entity;
    }

    public WmEntity getEntity() {
        return _entity;
    }

    public String toString() {
        return "Entity: " + _entity.entityName();
    }

    public int compareTo(HierarchyEntity o) {
        return compareTo(o.getEntity());
    }

    public int compareTo(WmEntity entity) {
        // Entities are equal when their ids are equal; for ids 7 and 3 the result is 4. The
        // searches below only check for zero versus nonzero.
        return _entity.entityId() - entity.entityId();
    }

    private void add(HierarchyEntity entity) {
        entity.setParent(this);
        _children.add(entity);
    }

    private void add(HierarchyTable table) {
        table.setParent(this);
        _tables.add(table);
    }

    private void add(HierarchyEntityField field) {
        field.setParent(this);
        _fields.add(field);
    }

    private void add(HierarchyExpression expr) {
        expr._parent = this;
        _expr.add(expr);
    }

    /**
     * When a match exists, the node passed in is discarded and the existing child, with everything
     * already recorded under it, is returned.
     */
    public HierarchyEntity findOrAddEntity(HierarchyEntity entity) {
        int i;
        for (i = 0; i < _children.size(); i++) {
            HierarchyEntity tent = (HierarchyEntity) _children.elementAt(i);
            if (tent.compareTo(entity) == 0) {
                return tent;
            }
        }
        add(entity);
        return entity;
    }

    public HierarchyTable findOrAddTable(HierarchyTable table) {
        int i;
        for (i = 0; i < _tables.size(); i++) {
            HierarchyTable ttab = (HierarchyTable) _tables.elementAt(i);
            if (ttab.compareTo(table) == 0) {
                return ttab;
            }
        }
        add(table);
        return table;
    }

    /**
     * Expression equality includes aggregation, text and filter string, so the same text under
     * another aggregation or filter gets its own node.
     */
    public HierarchyExpression findOrAddExpr(HierarchyExpression expr) {
        int i;
        for (i = 0; i < _expr.size(); i++) {
            HierarchyExpression texpr = (HierarchyExpression) _expr.elementAt(i);
            if (texpr.compareTo(expr) == 0) {
                return texpr;
            }
        }
        add(expr);
        return expr;
    }

    public HierarchyEntityField findOrAddField(HierarchyEntityField field) {
        int i;
        for (i = 0; i < _fields.size(); i++) {
            HierarchyEntityField tfield = (HierarchyEntityField) _fields.elementAt(i);
            if (tfield.compareTo(field) == 0) {
                return tfield;
            }
        }
        add(field);
        return field;
    }

    /**
     * Order is fields, then tables, then child entities, then expressions, each in insertion
     * order.
     */
    public void visitChildren(HierarchyVisitor visitor) {
        int i;
        for (i = 0; i < _fields.size(); i++) {
            visitor.visit((HierarchyEntityField) _fields.elementAt(i));
        }
        for (i = 0; i < _tables.size(); i++) {
            visitor.visit((HierarchyTable) _tables.elementAt(i));
        }
        for (i = 0; i < _children.size(); i++) {
            visitor.visit((HierarchyEntity) _children.elementAt(i));
        }
        for (i = 0; i < _expr.size(); i++) {
            visitor.visit((HierarchyExpression) _expr.elementAt(i));
        }
    }
}
