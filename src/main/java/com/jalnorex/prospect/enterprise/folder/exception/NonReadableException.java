package com.jalnorex.prospect.enterprise.folder.exception;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * <p>
 * Title: NonReadableException
 * </p>
 * <p>
 * Description: Exception for access problems.
 * </p>
 * 
 */
public class NonReadableException extends WmNestedCheckedException

{
    public NonReadableException(String message)
    {
        // Thrown with a message only; use the constructor below to keep a cause.
        super(message);
    }
    
    public NonReadableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
