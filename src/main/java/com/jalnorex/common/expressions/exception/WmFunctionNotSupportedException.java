package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown when a function we don't support shows up in the dictionary.
 *
 */
public class WmFunctionNotSupportedException
        extends WmDictionaryException {

    /**
     * The field name is the only message argument passed with the unsupported-function key.
     */
    public WmFunctionNotSupportedException(String fieldName) {
        super("dictionary.function.unsupported", fieldName);
    }
}
