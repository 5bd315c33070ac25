package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

import java.sql.SQLException;
import java.text.DecimalFormat;

/**
 * Thrown if the dictionary is invalid.
 */
@SuppressWarnings("serial")
public class WmInvalidDictionaryException extends WmDictionaryException {

	/**
	 * Constructor.
	 * 
	 * @param wrapped The wrapped exception.
	 */
	public WmInvalidDictionaryException(SQLException wrapped) {
		// The SQL vendor error code is padded to five digits before it is put into the message.
		super(wrapped,"dictionary.invalid",formatErrorCode(wrapped.getErrorCode()));
	}
	
	/**
	 * Formats an exception's error code.
	 * 
	 * @param errorCode The error code to format.
	 * @return The formatted error code.
	 */
	private static String formatErrorCode(int errorCode) {
		// Pads with leading zeros to at least five digits, so 942 becomes "00942"; longer codes
		// keep all their digits.
		return new DecimalFormat("00000").format(errorCode);
	}

}
