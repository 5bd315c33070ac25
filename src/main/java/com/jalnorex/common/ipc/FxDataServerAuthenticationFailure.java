/*
 * Signals that a data-server login was refused; FxDataServerLogin.login closes the connection and
 * then throws it with a single message string. Each constructor passes its arguments, in the same
 * order, to the matching LocalizedException constructor and adds no state or behaviour of its own.
 */
package com.jalnorex.common.ipc;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

public class FxDataServerAuthenticationFailure extends LocalizedException
{
	/**
	* The following constructors simply delegate to their LocalizedException counterparts.
	* They are provided for convenience only.
	*/
	public FxDataServerAuthenticationFailure(String message)
	{
		super(message);
	}
	
	public FxDataServerAuthenticationFailure(String message, Object arg0)
	{
		super(message,arg0);
	}
	
	public FxDataServerAuthenticationFailure(String message, Object arg0,Object arg1)
	{
		super(message,arg0,arg1);
	}
	
	public FxDataServerAuthenticationFailure(String message, Object arg0,Object arg1, Object arg2)
	{
		super(message,arg0,arg1,arg2);
	}
	
	public FxDataServerAuthenticationFailure(String message, Object arg0,Object arg1, Object arg2, Object arg3)
	{
		super(message,arg0,arg1,arg2,arg3);
	}
	
	/**
	 * The array form serves callers with more than four arguments or with an argument list built
	 * at run time; the array goes straight to super.
	 */
	public FxDataServerAuthenticationFailure(String message, Object[] args)
	{
		super(message,args);
	}
		
	/**
	 * The cause-first variants keep the lower-level failure chained behind the message.
	 */
	public FxDataServerAuthenticationFailure(Throwable cause, String message)
	{
		super(cause,message);
	}
	
	public FxDataServerAuthenticationFailure(Throwable cause, String message, Object arg0)
	{
		super(cause,message,arg0);
	}
	
	public FxDataServerAuthenticationFailure(Throwable cause, String message, Object arg0,Object arg1)
	{
		super(cause,message,arg0,arg1);
	}
	
	public FxDataServerAuthenticationFailure(Throwable cause, String message, Object arg0,Object arg1, Object arg2)
	{
		super(cause,message,arg0,arg1,arg2);
	}
	
	public FxDataServerAuthenticationFailure(Throwable cause, String message, Object arg0,Object arg1, Object arg2, Object arg3)
	{
		super(cause,message,arg0,arg1,arg2,arg3);
	}
	
	public FxDataServerAuthenticationFailure(Throwable cause, String message, Object[] args)
	{
		super(cause,message,args);
	}
		
	/**
	 * Wraps an existing LocalizedRuntimeException so it can be thrown as this type.
	 */
	public FxDataServerAuthenticationFailure(LocalizedRuntimeException e)
	{
		super(e);	
	}
}
