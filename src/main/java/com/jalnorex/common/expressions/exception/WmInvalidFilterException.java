package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a certain filter could not be structured successfully.
 */
@SuppressWarnings("serial")
public class WmInvalidFilterException extends WmDictionaryException {

	/**
	 * Constructor.
	 * @param entity
	 * @param filter
	 */
	public WmInvalidFilterException(WmEntity entity, String filter) {
		// Unlike most siblings, this does not store the entity name separately.
		super("dictionary.filter.invalid", entity.entityName(), filter);
	}

}
