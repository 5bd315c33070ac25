package com.jalnorex.prospect.web.persistence;

import com.jalnorex.common.exception.WmNestedRuntimeException;

/**
 * A base exception to indicate that something wrong with the
 * configuration of the application
 */
public class ConfigurationException extends WmNestedRuntimeException {

	/**
	 * msg must not be null; toString() is called on it.
	 */
	public ConfigurationException(CharSequence msg ,Throwable cause){
		super(msg.toString(), cause);
	}

}
