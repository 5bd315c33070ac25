package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmValue;

import java.util.List;

/**
 * Walks an expression tree; the context stack holds the entities the walk passes through and the
 * aggregation stack the aggregates it is inside.
 */
public interface WmExpressionVisitor {

    void pushContext(WmEntity entity);

    /**
     * Also passes a node along with the entity; HierarchyBuilder treats this node as a filter on
     * the new context.
     */
    void pushContext(WmEntity entity, WmExpNode node);

    /**
     * Each pop must match an earlier push; context() only looks at the top without removing it.
     */
    WmEntity popContext();

    WmEntity context();

    void pushAggregation(String aggregation);

    String popAggregation();

    void visit(List list) throws Exception;

    void visit(WmExpNode node) throws Exception;

    void visit(WmField field) throws Exception;

    void visit(WmValue value) throws Exception;

    void visit(WmIdentifier ident) throws Exception;

    void visitContext(ExpressionVisitorInterface evi, List list) throws Exception;

    void visitChildren(ExpressionVisitorTemplate template) throws Exception;
}
