package com.jalnorex.common.sqlmodel.properties;

/**
 * An aggregate function call.
 */
public interface ExpressionAggregation extends ExpressionFunction {
}
