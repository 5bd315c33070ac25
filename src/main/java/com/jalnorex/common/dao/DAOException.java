package com.jalnorex.common.dao;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Thrown if we are unable to perform a database action
 * for some reason.
 */
public class DAOException extends Exception
{
	/**
	 * This exception's message key.
	 */
	String _key;

	/**
	 * This exception's message arguments.
	 */
	Object[] _arguments;

	/**
	 * Get this exception's message key.
	 * @return The message key.
	 */
	public String getKey()
	{
		return _key;
	}

	/**
	 * Get this exception's message arguments.
	 * @return The message argument list.
	 */
	public Object[] getArguments()
	{
		// The stored array itself is returned, so a caller that changes it changes this
		// exception's arguments.
		return _arguments;
	}

	/**
	 * Rethrow this exception as a LocalizedException.
	 * @throws LocalizedException - always.
	 */
	public void throwLocalized() throws LocalizedException
	{
		// This exception is passed as the cause, so the localized exception keeps the original
		// stack trace.
		throw new LocalizedException( this, _key, _arguments );
	}

	/**
	 * Create a new DAOException.
	 * @param key The message key.
	 * @param arguments The message argument list.
	 */
	public DAOException(String key, Object[] arguments)
	{
		super();
		_key = key;
		_arguments = arguments;
	}

	/**
	 * Create a new DAOException with no arguments.
	 * @param key
	 * @see DAOException#DAOException(String, Object[])
	 */
	public DAOException(String key)
	{
		// An empty array is passed rather than null, so getArguments() is never null when this
		// constructor is used.
		this(key, new Object[0]);
	}

	/**
	 * Create a new DAOException with 1 argument.
	 * @param key
	 * @param argument
	 * @see DAOException#DAOException(String, Object[])
	 */
	public DAOException(String key, Object argument)
	{
		// The single argument is wrapped in a one-element array, even when it is null.
		this(key, new Object[]{argument});
	}

	/**
	 * Create a new DAOException with 2 arguments.
	 * @param key
	 * @param argument
	 * @param argument1
	 * @see DAOException#DAOException(String, Object[])
	 */
	public DAOException(String key, Object argument, Object argument1)
	{
		this(key, new Object[]{argument, argument1});
	}

	/**
	 * Create a new DAOException with 3 arguments.
	 * @param key
	 * @param argument
	 * @param argument1
	 * @param argument2
	 * @see DAOException#DAOException(String, Object[])
	 */
	public DAOException(String key, Object argument, Object argument1, Object argument2)
	{
		this(key, new Object[]{argument, argument1, argument2});
	}

}
