package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if the parameter of a certain function or aggregation does not allow the use of a relation.
 */
@SuppressWarnings("serial")
public class WmRelationParameterExpectedException extends WmDictionaryException {

	
	/**
	 * Constructor.
	 * @param functionName The function-/aggregation- identifier.
	 * @param argIdentifier The identifier of the attribute.
	 */
	public WmRelationParameterExpectedException(String functionName,String argIdentifier) {
		// Function name first, then the argument identifier.
		super("dictionary.function.relation.expected",functionName,argIdentifier);
	}
}
