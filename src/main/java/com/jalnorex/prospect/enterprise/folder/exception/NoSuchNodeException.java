package com.jalnorex.prospect.enterprise.folder.exception;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * <p>
 * Title: NoSuchNodeException
 * </p>
 * 
 * <p>
 * Description: Node exceptions
 * </p>
 * 
 */
public class NoSuchNodeException extends WmNestedCheckedException
{
    public NoSuchNodeException(String message)
    {
        // Use the two-argument constructor when wrapping a lower-level failure, so its cause is
        // kept.
        super(message);
    }

    public NoSuchNodeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
