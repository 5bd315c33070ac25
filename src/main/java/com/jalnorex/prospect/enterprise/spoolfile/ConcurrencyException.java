package com.jalnorex.prospect.enterprise.spoolfile;

/**
 *  <P> Exception thrown for a concurrency exception.  The interface 
 *      provides information about a concurrency lock failing.</P>
 */
public class ConcurrencyException extends Exception
{
    /**
     * Default constructor.
     */
    public ConcurrencyException()
    {
        // No message and no cause.
        super();
    }

    /**
     * Constructor with a text message.
     *
     * @param msg The text message
     */
    public ConcurrencyException( String msg )
    {
        super( msg );
    }

    /**
     * Constructor with throwable context.
     *
     * @param cause The context 
     */
    public ConcurrencyException( Throwable cause )
    {
        // The message is taken from the cause.
        super( cause );
    }

    /**
     * Constructor with a text message and throwable context.
     *
     * @param msg The text message
     * @param cause The context 
     */
    public ConcurrencyException( String msg, Throwable cause )
    {
        // Keeps both the text and the original failure.
        super( msg, cause );
    }
}
