/*
 * Marks a connection failure caused by a timeout; each constructor forwards its arguments
 * unchanged to the matching ConnectionFailure constructor. DataServerConnection.send throws it,
 * with key ipc.connection_timeout and host:port, when a socket write times out. Because it is a
 * ConnectionFailure, callers catching that type handle it too.
 */
package com.jalnorex.common.ipc;

import com.jalnorex.common.exception.LocalizedRuntimeException;

public class ConnectionTimeout 
	extends ConnectionFailure 
{

    public ConnectionTimeout(String pattern) 
	{
        super(pattern);
    }

    public ConnectionTimeout(String pattern, Object obj) 
	{
        super(pattern, obj);
    }

    public ConnectionTimeout(String pattern, Object obj1, Object obj2) 
	{
        super(pattern, obj1, obj2);        
    }

    public ConnectionTimeout(String pattern, Object obj1, Object obj2,
                      Object obj3) 
	{
        super(pattern, obj1, obj2, obj3);        
    }

    public ConnectionTimeout(String pattern, Object obj1, Object obj2,
                      Object obj3, Object obj4) 
	{
        super(pattern, obj1, obj2, obj3, obj4);        
    }

    /**
     * Array form for an arbitrary number of pattern arguments, passed through as given.
     */
    public ConnectionTimeout(String pattern,
                      Object[] args) 
	{
        super(pattern, args);
    }

    /**
     * Cause-first forms record the throwable that led to the timeout along with the pattern.
     */
    public ConnectionTimeout(Throwable cause,
                      String pattern) 
	{
        super(cause, pattern);
    }

    public ConnectionTimeout(Throwable cause,
                      String pattern, Object obj) 
	{
        super(cause, pattern, obj);
    }

    public ConnectionTimeout(Throwable cause,
                      String pattern, Object obj1, Object obj2) 
	{
        super(cause, pattern, obj1, obj2);        
    }

    public ConnectionTimeout(Throwable cause,
                      String pattern, Object obj1, Object obj2,
                      Object obj3) 
	{
        super(cause, pattern, obj1, obj2, obj3);        
    }

    public ConnectionTimeout(Throwable cause,
                      String pattern, Object obj1, Object obj2,
                      Object obj3, Object obj4) 
	{
        super(cause, pattern, obj1, obj2, obj3, obj4);        
    }

    public ConnectionTimeout(Throwable cause,
                      String pattern,
                      Object[] args) 
	{
        super(cause, pattern, args);        
    }

	/**
	 * Accepts a LocalizedRuntimeException as the sole argument and hands it to ConnectionFailure.
	 */
	public ConnectionTimeout(LocalizedRuntimeException cause) 
	{
		super(cause);
	}

}
