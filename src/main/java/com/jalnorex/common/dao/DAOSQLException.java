package com.jalnorex.common.dao;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Thrown if a database action fails with an SQLException.
 */
public class DAOSQLException extends DAOException
{

	private static final long serialVersionUID = 5030331953950215298L;
	
   private SQLException _cause;
   /**
    * The SQL error code is padded to five digits. For example, code 942 is formatted as "00942".
    */
   private static final NumberFormat NUMBER_FORMAT = new DecimalFormat("00000");    

   
	@Override
	public void throwLocalized() throws LocalizedException
	{
		// The SQL exception, not this exception, becomes the cause, so the stack trace points at
		// the database failure.
		throw new LocalizedException( this._cause, this.getKey(), this.getArguments() );
	}

	   
	
	/**
	 * Create a new DAOSQLException with the general SQL error key
	 * and the zero-padded error code as its argument.
	 * @param cause
	 */
	public DAOSQLException(SQLException cause)
	{
		// cause must not be null, because its error code is read before the super constructor
		// runs.
		this(cause, "general.sql.error", NUMBER_FORMAT.format(cause.getErrorCode()) );
	}

	public DAOSQLException(SQLException cause, String key, Object[] arguments)
	{
		super(key, arguments);		
		// The cause is kept separately because throwLocalized() passes it on in place of this
		// exception.
		this._cause = cause;
	}

	
	/**
	 * Create a new DAOSQLException with no arguments.
	 * @param cause
	 * @param key
	 * @see DAOSQLException#DAOSQLException(SQLException, String, Object[])
	 */
	public DAOSQLException(SQLException cause, String key)
	{
		this(cause, key, new Object[0]);
	}

	/**
	 * Create a new DAOSQLException with 1 argument.
	 * @param cause
	 * @param key
	 * @param argument
	 * @see DAOSQLException#DAOSQLException(SQLException, String, Object[])
	 */
	public DAOSQLException(SQLException cause, String key, Object argument)
	{
		this(cause, key, new Object[]{argument} );
	}

	/**
	 * Create a new DAOSQLException with 2 arguments.
	 * @param cause
	 * @param key
	 * @param argument
	 * @param argument1
	 * @see DAOSQLException#DAOSQLException(SQLException, String, Object[])
	 */
	public DAOSQLException(SQLException cause, String key, Object argument, Object argument1)
	{
		this(cause, key, new Object[]{argument, argument1} );
	}

	/**
	 * Create a new DAOSQLException with 3 arguments.
	 * @param cause
	 * @param key
	 * @param argument
	 * @param argument1
	 * @param argument2
	 * @see DAOSQLException#DAOSQLException(SQLException, String, Object[])
	 */
	public DAOSQLException(SQLException cause, String key, Object argument, Object argument1, Object argument2)
	{
		this(cause, key, new Object[]{argument, argument1, argument2} );
	}
	
}
