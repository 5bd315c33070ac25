/*
 * Checked exception for key errors that passes a message, and through its second constructor an
 * underlying cause, to WmNestedCheckedException.
 */
package com.jalnorex.prospect.enterprise.folder.exception;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 *
 * <p>Title: BadKeyException</p>
 * <p>Description: WmKey exceptions </p>
 *
 */
public class BadKeyException extends WmNestedCheckedException
{
    public BadKeyException(String message)
    {
        super(message);
    }

    public BadKeyException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
