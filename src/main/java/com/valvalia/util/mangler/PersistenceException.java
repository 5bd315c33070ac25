package com.valvalia.util.mangler;

/**
 * Thrown when a ManglingPersister cannot read or write its store.
 */
public class PersistenceException extends Exception
{
    /**
     * The cause keeps the underlying store error available to callers and logs.
     */
    public PersistenceException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
