package com.jalnorex.common.sqlmodel.properties;

/**
 * An expression written without surrounding parentheses.
 */
public interface ExpressionSimple extends Expression {
}
