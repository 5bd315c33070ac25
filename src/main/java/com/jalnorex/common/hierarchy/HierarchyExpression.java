package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmExpNode;

import java.util.Vector;

/**
 * An expression recorded at an entity. Its identity is its aggregation, its expression text, which
 * is captured once at construction, and its filters.
 */
public class HierarchyExpression extends HierarchyNodeImpl {
    String _exptext;
    String _aggr;
    WmExpNode _expression;
    Vector _dependencies = new Vector();
    HierarchyExpressionSet _filters = new HierarchyExpressionSet();

    public HierarchyExpression(WmExpNode expression, String aggr) {
        _expression = expression;
        _aggr = aggr;
        _exptext = expression.expressionString();
    }

    public void addFilter(HierarchyExpression filter) {
        _filters.add(filter);
    }

    /**
     * Filters are part of the comparison, so an expression under a filter is kept apart from the
     * same expression without it.
     */
    public int compareTo(HierarchyExpression o) {
        int result = _aggr.compareTo(o._aggr);
        if (result == 0) result = _exptext.compareTo(o._exptext);
        if (result == 0) result = _filters.toString().compareTo(o._filters.toString());
        return result;
    }

    public String toString() {
        if (_filters.isEmpty())
            return "EntityExpression: " + _aggr + ": " + _exptext;
        return "EntityExpression: " + _aggr + ": " + _exptext + "[ " + _filters.toString() + " ]";
    }

    public void visitChildren(HierarchyVisitor visitor) {
    }
}
