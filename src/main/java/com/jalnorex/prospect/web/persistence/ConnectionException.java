/*
 * Unchecked wrapper that carries a message, converted from any CharSequence, and a cause.
 */
package com.jalnorex.prospect.web.persistence;

import com.jalnorex.common.exception.WmNestedRuntimeException;

public class ConnectionException extends WmNestedRuntimeException {
	
	public ConnectionException(CharSequence s , Throwable t)
	{
		super(s.toString(),t);
	}	
}
