package com.jalnorex.common.sqlmodel.properties;

/**
 * A condition.
 */
public interface ExpressionBoolean extends Expression {
}
