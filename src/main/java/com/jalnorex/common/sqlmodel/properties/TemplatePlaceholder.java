package com.jalnorex.common.sqlmodel.properties;

import java.util.Map;

/**
 * A named slot filled from a map of values.
 */
public interface TemplatePlaceholder {
	/**
	 * Raw Map, so keys and values are untyped when the slot is filled.
	 */
	Object[] templatePlaceholder(Map values);
}
