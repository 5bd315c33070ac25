package com.jalnorex.common.sqlmodel.properties;

/**
 * A function call with a bounded number of arguments.
 */
public interface ExpressionFunction extends Expression {
	String getFunctionName();

	int getMinimumSize();

	/**
	 * FunctionExpr returns Integer.MAX_VALUE here when it was given a maximum below its minimum.
	 */
	int getMaximumSize();
}
