package com.jalnorex.common.sqlmodel.properties;

/**
 * An expression that may not stand in a select list.
 */
public interface NotSelectable {
}
