package com.jalnorex.prospect.enterprise.spoolfile;

/**
 *  <P> Exception thrown for an invalid remote file request </P>.
 */
public class NoRemoteFileException extends Exception
{
    /**
     * Default constructor.
     */
    public NoRemoteFileException()
    {
        // No message and no cause.
        super();
    }

    /**
     * Constructor with a text message.
     *
     * @param msg The text message
     */
    public NoRemoteFileException( String msg )
    {
        super( msg );
    }

    /**
     * Constructor with throwable context.
     *
     * @param cause The context 
     */
    public NoRemoteFileException( Throwable cause )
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
    public NoRemoteFileException( String msg, Throwable cause )
    {
        // Keeps both the text and the original failure.
        super( msg, cause );
    }
}
