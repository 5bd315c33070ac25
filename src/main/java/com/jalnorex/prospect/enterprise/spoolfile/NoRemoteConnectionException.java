package com.jalnorex.prospect.enterprise.spoolfile;

/**
 *  <P> Exception thrown when we fail to get connect to a 
 *      remote service.</P>
 */
public class NoRemoteConnectionException extends Exception
{
    /**
     * Default constructor.
     */
    public NoRemoteConnectionException()
    {
        // No message and no cause.
        super();
    }

    /**
     * Constructor with a text message.
     *
     * @param msg The text message
     */
    public NoRemoteConnectionException( String msg )
    {
        super( msg );
    }

    /**
     * Constructor with throwable context.
     *
     * @param cause The context 
     */
    public NoRemoteConnectionException( Throwable cause )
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
    public NoRemoteConnectionException( String msg, Throwable cause )
    {
        // Keeps both the text and the original failure.
        super( msg, cause );
    }
}
