package com.jalnorex.common.expressions;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Exception thrown for data dictionary errors.
 *
 */
public class WmDictionaryException extends LocalizedException {
	private static final long serialVersionUID = -10693195502877181L;

    public WmDictionaryException( String msg ) {
        super( msg );
    }
    
    /**
     * Throw localized exception.
     *
     * @param msg key into resource bundle
     * @param arg1 substitutional argument
     */
    public WmDictionaryException( String msg, Object arg1 ) {
        super( msg, arg1 );
    }

    /**
     * Throw localized exception.
     *
     * @param msg key into resource bundle
     * @param arg1 substitutional argument
     */
    public WmDictionaryException( String msg, Object arg1, Object arg2 ) {
        super( msg, arg1, arg2 );
    }

    /**
     * Throw localized exception.
     *
     * @param msg key into resource bundle
     * @param arg1 substitutional argument
     */
    public WmDictionaryException( String msg, Object arg1,
        Object arg2, Object arg3 ) {
        super( msg, arg1, arg2, arg3 );
    }

    /**
     * Throw localized exception.
     *
     * @param msg key into resource bundle
     * @param arg1 substitutional argument
     */
    public WmDictionaryException( String msg, Object arg1,
        Object arg2, Object arg3, Object arg4 ) {
        super( msg, arg1, arg2, arg3, arg4 );
    }

    /**
     * Throw localized exception.
     *
     * @param msg key into resource bundle
     * @param args substitutional arguments
     */
    public WmDictionaryException( String msg, Object[] args ) {
        super( msg, args );
    }
    
	/**
	 * Throw exception that wraps another exception.
	 *
	 * @param t    the original exception
	 * @param msg the localized message to throw
	 */
    public WmDictionaryException( Throwable t, String msg ) {
       super( t, msg );
    }

    /**
     * Throw exception that wraps another exception.
     *
     * @param t    the original exception
     * @param msg the localized message to throw
     */
    public WmDictionaryException( Throwable t, String msg, Object arg1 ) {
       super( t, msg, arg1 );
    }

    /**
     * Throw exception that wraps another exception.
     *
     * @param t    the original exception
     * @param msg the localized message to throw
     */
    public WmDictionaryException( Throwable t, String msg,
        Object arg1, Object arg2 ) {
       super( t, msg, arg1, arg2 );
    }

    /**
     * Throw exception that wraps another exception.
     *
     * @param t    the original exception
     * @param msg the localized message to throw
     */
    public WmDictionaryException( Throwable t, String msg,
        Object arg1, Object arg2, Object arg3 ) {
       super( t, msg, arg1, arg2, arg3 );
    }

    /**
     * Throw exception that wraps another exception.
     *
     * @param t    the original exception
     * @param msg the localized message to throw
     */
    public WmDictionaryException( Throwable t, String msg,
        Object arg1, Object arg2, Object arg3, Object arg4 ) {
       super( t, msg, arg1, arg2, arg3, arg4 );
    }

    /**
     * Throw exception that wraps another exception.
     *
     * @param t    the original exception
     * @param msg the localized message to throw
     */
    public WmDictionaryException( Throwable t, String msg,
        Object[] args ) {
       super( t, msg, args );
    }
	
	private String _entityName;
	
	// Name of the entity the exception relates to
	protected void setEntityName(String a) { _entityName = a; }
	protected String getEntityName() { return _entityName; }
	
}
