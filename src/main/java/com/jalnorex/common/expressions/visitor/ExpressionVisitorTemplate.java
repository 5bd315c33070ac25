package com.jalnorex.common.expressions.visitor;

/**
 * An expression part that lists the children a visitor goes through.
 */
public interface ExpressionVisitorTemplate {

    Object[] visitTemplate();
}
