package com.jalnorex.common.sqlmodel.properties;

/**
 * A query that may stand inside another statement.
 */
public interface Subquery {
}
