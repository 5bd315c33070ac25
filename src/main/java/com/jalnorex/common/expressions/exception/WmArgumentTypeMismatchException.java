package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if the argument of a function has an incompatible type
 *
 */
@SuppressWarnings("serial")
public class WmArgumentTypeMismatchException extends WmDictionaryException {

    /**
     * Constructor.
     * 
     * @param arg The argument index.
     * @param functionName The function name.
     */
    public WmArgumentTypeMismatchException(String arg, String functionName) {
        // The key's arguments are the argument index first and the function name second, so the
        // message text must expect them in that order.
        super("dictionary.argument.type.mismatch", arg, functionName);
    }

}
