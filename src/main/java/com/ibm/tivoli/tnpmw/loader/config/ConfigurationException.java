/*
 * A LoaderException for configuration failures. Each constructor passes its error code, its
 * arguments and any cause straight to LoaderException.
 */
package com.ibm.tivoli.tnpmw.loader.config;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

/**
 * Thrown in case of missing or corrupt configuration properties
 * 
 */
public class ConfigurationException extends LoaderException {


	private static final long serialVersionUID = 1L;

	public ConfigurationException(ExceptionCode errCode, Object[] arguments) {
		super(errCode, arguments);
	}

	public ConfigurationException(ExceptionCode errCode,
			Object[] arguments, Exception e) {
		super(errCode, arguments, e);
	}


}
