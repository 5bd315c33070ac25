package com.jalnorex.common.sqlmodel.properties;

/**
 * An aliased item of a FROM list: a table or a subquery.
 */
public interface FromView extends PropertyAlias {
}
