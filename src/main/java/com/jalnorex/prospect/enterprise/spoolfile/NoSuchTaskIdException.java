package com.jalnorex.prospect.enterprise.spoolfile;

/**
 *  <P> Exception thrown for an invalid task id.  The interface 
 *      returns this to signify the task id is invalid and
 *      retrieval of information cannot be completed. </P>
 */
public class NoSuchTaskIdException extends Exception
{
    /**
     * Default constructor.
     */
    public NoSuchTaskIdException()
    {
        // No message and no cause.
        super();
    }

    /**
     * Constructor with a text message.
     *
     * @param msg The text message
     */
    public NoSuchTaskIdException( String msg )
    {
        super( msg );
    }

    /**
     * Constructor with a text message and throwable context.
     *
     * @param msg The text message
     * @param cause The context 
     */
    public NoSuchTaskIdException( String msg, Throwable cause )
    {
        // Keeps both the text and the original failure.
        super( msg, cause );
    }

    /**
     * Constructor with throwable context.
     *
     * @param cause The context 
     */
    public NoSuchTaskIdException( Throwable cause )
    {
        // The message is taken from the cause.
        super( cause );
    }
}
