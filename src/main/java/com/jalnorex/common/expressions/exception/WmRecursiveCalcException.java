package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if a calulation contains a recursive definition.
 *
 */
@SuppressWarnings("serial")
public class WmRecursiveCalcException extends WmDictionaryException {
	
	/**
	 * Constructor.
	 * 
	 * @param calc The calc expression where the error occurred.
	 * @param origCalc The original calc containing the reference to the calc expression.
	 */
	public WmRecursiveCalcException(String calc,String origCalc) {
		// The calc comes first and the calc that referenced it second.
		super("dictionary.recursive.calc",calc,origCalc);
	}

}
