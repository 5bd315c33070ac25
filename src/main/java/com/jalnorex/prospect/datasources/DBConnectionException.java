/*
 * Checked exception carrying only a message, raised when obtaining a database connection fails.
 */
package com.jalnorex.prospect.datasources;

public class DBConnectionException extends Exception
{
    static final long serialVersionUID = -1L;

    public DBConnectionException(String message)
    {
        super(message);
    }
}
