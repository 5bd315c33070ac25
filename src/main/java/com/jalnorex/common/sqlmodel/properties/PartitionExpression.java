package com.jalnorex.common.sqlmodel.properties;

/**
 * An item of a PARTITION BY clause.
 */
public interface PartitionExpression extends Expression {
}
