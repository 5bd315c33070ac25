package com.jalnorex.prospect.enterprise.spoolfile;

/**
 *  <P> Exception thrown for an invalid job id.  The interface 
 *      returns this to signify the job id is invalid and
 *      retrieval of information cannot be completed. </P>
 */
public class NoSuchJobIdException extends Exception
{
    /**
     * Default constructor.
     */
    public NoSuchJobIdException()
    {
        // No message and no cause.
        super();
    }

    /**
     * Constructor with a text message.
     *
     * @param msg The text message
     */
    public NoSuchJobIdException( String msg )
    {
        super( msg );
    }

    /**
     * Constructor with throwable context.
     *
     * @param cause The context 
     */
    public NoSuchJobIdException( Throwable cause )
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
    public NoSuchJobIdException( String msg, Throwable cause )
    {
        // Keeps both the text and the original failure.
        super( msg, cause );
    }
}
