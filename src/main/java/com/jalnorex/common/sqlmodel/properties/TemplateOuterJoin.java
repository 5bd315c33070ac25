package com.jalnorex.common.sqlmodel.properties;

/**
 * Renders itself for a WHERE clause, where outer-joined columns carry the (+) marker.
 */
public interface TemplateOuterJoin {
	/**
	 * An alternative to templateStandard, used where the outer-join marker is needed.
	 */
	Object[] templateOuterJoin();
}
