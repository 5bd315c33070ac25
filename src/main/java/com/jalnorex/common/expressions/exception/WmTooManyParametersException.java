package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if too many arguments are passed to a function.
 *
 */
@SuppressWarnings("serial")
public class WmTooManyParametersException extends WmDictionaryException {
    
    /**
     * Constructor.
     * @param functionName The function name that was called.
     */
	public WmTooManyParametersException(String functionName) {
		// Carries only the function name, not the expected or actual count.
		super("dictionary.function.too_many_parameters",functionName);
	}
}
