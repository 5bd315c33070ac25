package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.exception.LocalizedRuntimeException;

/**
 * Thrown if an aggregation is used invalidly.
 */
@SuppressWarnings("serial")
public class WmInvalidAggregationException extends LocalizedRuntimeException {
    /**
     * Constructor.
     */
	public WmInvalidAggregationException() {
		// Extends the localized runtime exception, not the dictionary exception, so it is
		// unchecked and carries no entity name.
		super("dictionary.aggr.invalid");
	}	
}
