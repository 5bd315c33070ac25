/*
 * Checked exception that pairs a message with the underlying cause.
 */
package com.jalnorex.prospect.enterprise.analysis.mbean;

public class EventProviderException
    extends Exception
{
    public EventProviderException(String message, Exception nested)
    {
        super(message, nested);
    }
    private static final long serialVersionUID = -5291499420465204185L;
}
