package com.jalnorex.common.sqlmodel.properties;

/**
 * An item of an ORDER BY clause.
 */
public interface OrderingExpression extends Expression {
}
