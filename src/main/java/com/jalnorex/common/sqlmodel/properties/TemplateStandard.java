package com.jalnorex.common.sqlmodel.properties;

/**
 * Renders itself as a template: strings, numbers and nested templates, written in order.
 */
public interface TemplateStandard {
	/**
	 * May return null, as RollupFunctionExpr does when its list is empty.
	 */
	Object[] templateStandard();
}
