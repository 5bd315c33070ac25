package com.jalnorex.common.sqlmodel.properties;

/**
 * An expression made of a list of expressions.
 */
public interface ExpressionList extends Expression {
	/**
	 * Returns the list itself, so calls on FunctionExpr can be chained.
	 */
	ExpressionList add(Expression expression);

	ExpressionList set(int index, Expression expression);
}
