package com.jalnorex.common.sqlmodel.properties;

/**
 * A literal. Not simple: a negative number must keep its parentheses.
 */
public interface ExpressionConstant extends Expression {
}
