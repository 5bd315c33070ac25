/*
 * Checked failure for server connections, built from a message pattern and optional arguments that
 * every constructor hands unchanged to LocalizedException. DataServerConnection throws it with a
 * key such as ipc.connection_broken and its host:port text. ConnectionTimeout extends it, so
 * catching this type also catches timeouts. Constructors come in plain and cause-first groups,
 * each taking zero to four single arguments or an array.
 */
package com.jalnorex.common.ipc;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

public class ConnectionFailure 
	extends LocalizedException 
{

    public ConnectionFailure(String pattern) 
	{
        super(pattern);
    }

    public ConnectionFailure(String pattern, Object obj) 
	{
        super(pattern, obj);
    }

    public ConnectionFailure(String pattern, Object obj1, Object obj2) 
	{
        super(pattern, obj1, obj2);        
    }

    public ConnectionFailure(String pattern, Object obj1, Object obj2,
                      Object obj3) 
	{
        super(pattern, obj1, obj2, obj3);        
    }

    public ConnectionFailure(String pattern, Object obj1, Object obj2,
                      Object obj3, Object obj4) 
	{
        super(pattern, obj1, obj2, obj3, obj4);        
    }

    /**
     * Takes the arguments as one array, for any number of pattern values.
     */
    public ConnectionFailure(String pattern,
                      Object[] args) 
	{
        super(pattern, args);
    }

    /**
     * Cause-first variants attach the underlying throwable alongside the same pattern forms.
     */
    public ConnectionFailure(Throwable cause,
                      String pattern) 
	{
        super(cause, pattern);
    }

    public ConnectionFailure(Throwable cause,
                      String pattern, Object obj) 
	{
        super(cause, pattern, obj);
    }

    public ConnectionFailure(Throwable cause,
                      String pattern, Object obj1, Object obj2) 
	{
        super(cause, pattern, obj1, obj2);        
    }

    public ConnectionFailure(Throwable cause,
                      String pattern, Object obj1, Object obj2,
                      Object obj3) 
	{
        super(cause, pattern, obj1, obj2, obj3);        
    }

    public ConnectionFailure(Throwable cause,
                      String pattern, Object obj1, Object obj2,
                      Object obj3, Object obj4) 
	{
        super(cause, pattern, obj1, obj2, obj3, obj4);        
    }

    public ConnectionFailure(Throwable cause,
                      String pattern,
                      Object[] args) 
	{
        super(cause, pattern, args);        
    } 

	/**
	 * Wraps a LocalizedRuntimeException, passing it alone to the superclass constructor.
	 */
	public ConnectionFailure(LocalizedRuntimeException cause) 
	{
		super(cause);
	}

}
