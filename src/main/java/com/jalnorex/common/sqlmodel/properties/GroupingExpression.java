package com.jalnorex.common.sqlmodel.properties;

/**
 * An item of a GROUP BY clause.
 */
public interface GroupingExpression extends Expression {
}
