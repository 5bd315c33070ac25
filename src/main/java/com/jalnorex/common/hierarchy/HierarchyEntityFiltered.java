/*
 * Pairs an entity node with a filter expression and passes every call on to the wrapped node. The
 * exceptions are findOrAddExpr, which first attaches the filter to the expression, and toString,
 * which appends the filter text. In the builder it sits only on the context stack, while the
 * wrapped node keeps the parent link and the children.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmEntity;

public class HierarchyEntityFiltered implements HierarchyEntity {
    HierarchyEntity _internal;
    HierarchyExpression _filter;

    public HierarchyEntityFiltered(HierarchyEntity internal, HierarchyExpression filter) {
        _internal = internal;
        _filter = filter;
    }

    public HierarchyNode getParent() {
        return _internal.getParent();
    }

    public void setParent(HierarchyNode parent) {
        _internal.setParent(parent);
    }

    public WmEntity getEntity() {
        return _internal.getEntity();
    }

    public String toString() {
        return _internal.toString() + " [ " + _filter.toString() + "]";
    }

    /**
     * Compares as the wrapped entity, so a filtered node and an unfiltered node for the same
     * entity count as equal.
     */
    public int compareTo(HierarchyEntity o) {
        return _internal.compareTo(o);
    }

    public int compareTo(WmEntity entity) {
        return _internal.compareTo(entity);
    }

    /**
     * Child entities come from the wrapped node without the filter, so the filter does not carry
     * into nested contexts.
     */
    public HierarchyEntity findOrAddEntity(HierarchyEntity entity) {
        return _internal.findOrAddEntity(entity);
    }

    public HierarchyTable findOrAddTable(HierarchyTable table) {
        return _internal.findOrAddTable(table);
    }

    /**
     * Adds the filter to the expression before the lookup, so only an expression under an equal
     * filter is taken as the same.
     */
    public HierarchyExpression findOrAddExpr(HierarchyExpression expr) {
        expr.addFilter(_filter);
        return _internal.findOrAddExpr(expr);
    }

    public HierarchyEntityField findOrAddField(HierarchyEntityField field) {
        return _internal.findOrAddField(field);
    }

    public void visitChildren(HierarchyVisitor visitor) {
        _internal.visitChildren(visitor);
    }
}
