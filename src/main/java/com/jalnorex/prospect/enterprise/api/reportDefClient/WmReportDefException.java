package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * Exception for report definition operations.
 *
 */
public class WmReportDefException extends WmNestedCheckedException
{
    /**
     * Create an exception with a message.
     */
    public WmReportDefException(String message)
    {
        // Keeps the message only, with no nested cause.
        super(message);
    }

    /**
     * Create an exception with a message and a nested exception.
     */
    public WmReportDefException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
