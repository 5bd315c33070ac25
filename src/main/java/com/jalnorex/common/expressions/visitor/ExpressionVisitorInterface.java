package com.jalnorex.common.expressions.visitor;

import java.util.List;

/**
 * An expression part that drives the visit of its own context.
 */
public interface ExpressionVisitorInterface {

    /**
     * Callers must handle any Exception the part's visit throws.
     */
    void visitContext(WmExpressionVisitor visitor, List context) throws Exception;
}
