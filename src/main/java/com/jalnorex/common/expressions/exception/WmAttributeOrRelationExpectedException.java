package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if the expression could not have been interpeted as an attribute or relation
 */
@SuppressWarnings("serial")
public class WmAttributeOrRelationExpectedException extends WmDictionaryException {
	
	/**
	 * Constructor.
	 */
	public WmAttributeOrRelationExpectedException() {
	    // Used when there is no entity or field to name, so the key carries no arguments.
	    super("dictionary.attribute.expected_0");
	}
	/**
	 *  Constructor.
	 *  
	 * @param entity The entity to expect the attribute in.
	 * @param field The field name that could not be resolved to a known attribute or relation.
	 */
	public WmAttributeOrRelationExpectedException(WmEntity entity,String field) {
		// The entity must not be null; its name is read here before the message is built.
		super("dictionary.attribute.expected",entity.entityName(),field);
	}

}
