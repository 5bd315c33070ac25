package com.jalnorex.common.sqlmodel.properties;

/**
 * Any SQL expression.
 */
public interface Expression extends TemplateStandard {
}
