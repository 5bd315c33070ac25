package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if a certain name can't be used, either in combination with a pre- or a suffix or on its own.
 */
@SuppressWarnings("serial")
public class WmInvalidNameException extends WmDictionaryException {
    
    /**
     * Constructor.
     * @param name The name that was tried.
     */
	public WmInvalidNameException(String name) 
	{
		// The key takes the name as its only argument, whether it failed on its own or with a
		// prefix or suffix.
		super("dictionary.name.invalid",name);
	}

}
