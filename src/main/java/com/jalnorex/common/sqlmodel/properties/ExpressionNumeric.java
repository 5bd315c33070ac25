package com.jalnorex.common.sqlmodel.properties;

/**
 * A numeric expression.
 */
public interface ExpressionNumeric extends Expression {
}
