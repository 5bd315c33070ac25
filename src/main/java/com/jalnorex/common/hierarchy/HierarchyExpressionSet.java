/*
 * Holds the filters attached to one expression in a HashSet and renders them as one
 * comma-separated string. HierarchyExpression compares expressions using that string.
 */
package com.jalnorex.common.hierarchy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HierarchyExpressionSet {
    Set _expressions = new HashSet();

    public void add(HierarchyExpression filter) {
        _expressions.add(filter);
    }

    public boolean isEmpty() {
        return _expressions.isEmpty();
    }

    public String toString() {
        StringBuffer filters = new StringBuffer();
        // Starts true so that no comma precedes the first entry. With two or more filters, the
        // order follows the HashSet's iteration order, which is not defined.
        boolean didFilter = true;
        Iterator itr = _expressions.iterator();
        while (itr.hasNext()) {
            if (!didFilter) filters.append(",");
            HierarchyExpression hexp = (HierarchyExpression) itr.next();
            filters.append(hexp.toString());
            didFilter = false;
        }
        return filters.toString();
    }

    public void visitChildren(HierarchyVisitor visitor) {
        Iterator itr = _expressions.iterator();
        while (itr.hasNext()) {
            HierarchyExpression hexp = (HierarchyExpression) itr.next();
            visitor.visit(hexp);
        }
    }
}
