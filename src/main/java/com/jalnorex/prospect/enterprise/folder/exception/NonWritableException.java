package com.jalnorex.prospect.enterprise.folder.exception;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * <p>
 * Title: NonWritableException
 * </p>
 * <p>
 * Description: Exception for access problems.
 * </p>
 * 
 */
public class NonWritableException extends WmNestedCheckedException

{
    public NonWritableException(String message)
    {
        // Thrown with a message only; use the constructor below to keep a cause.
        super(message);
    }
    
    public NonWritableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
