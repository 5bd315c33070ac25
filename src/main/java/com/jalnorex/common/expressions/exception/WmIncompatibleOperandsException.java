package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if the operands of an expressions are not compatible.
 *
 */
@SuppressWarnings("serial")
public class WmIncompatibleOperandsException extends WmDictionaryException {

	/**
	 * Constructor.
	 * 
	 * @param parm  The string describing the operand types.
	 * 
	 */
	public WmIncompatibleOperandsException(String parm) {
		// The single argument is passed through unchanged, so the caller builds the text
		// describing both operand types.
		super("dictionary.operands.incompatible",parm);
	}
	
}
