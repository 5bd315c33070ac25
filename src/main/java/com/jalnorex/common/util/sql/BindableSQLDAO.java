package com.jalnorex.common.util.sql;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindableSQLDAO
{

	/**
	 * An abstraction of the normal basic sql dao class with support for
	 * {@link WmSqlQuery#bind} functionality.
	 * 
	 * @param connection
	 * @param sql
	 * @param inputs
	 * @param attrDescriptors
	 * @return A List of Maps for each row
	 * @throws LocalizedException
	 */
	public static final List execute( Connection connection, String sql, Map inputs,
			AttributeDescriptor [] attrDescriptors) throws LocalizedException
	{
		return execute( connection, sql, inputs, attrDescriptors, WmNullCancelable.singleton());
	}

	/**
	 * An abstraction of the normal basic sql dao class with support for
	 * {@link WmSqlQuery#bind} functionality.
	 * 
	 * @param connection
	 * @param sql
	 * @param inputs
	 * @param attrDescriptors
	 * @param beanClass
	 * @return a list of beans of the specified type
	 * @throws LocalizedException
	 */
	public static final List execute( Connection connection, String sql, Map inputs,
			AttributeDescriptor [] attrDescriptors, Class beanClass) throws LocalizedException
	{
		return execute( connection, sql, inputs, attrDescriptors, beanClass,
				WmNullCancelable.singleton());
	}

	/**
	 * An abstraction of the normal basic sql dao class with support for
	 * {@link WmSqlQuery#bind} functionality.
	 * 
	 * @param connection
	 * @param sql
	 * @param inputs
	 * @param attrDescriptors
	 * @param cancelable
	 * @return A List of Maps for each row
	 * @throws LocalizedException
	 */
	public static final List execute( Connection connection, String sql, Map inputs,
			AttributeDescriptor [] attrDescriptors, WmCancelable cancelable)
			throws LocalizedException
	{
		return execute( connection, sql, inputs, new MapResultSetProcessor( attrDescriptors),
				cancelable);
	}

	/**
	 * An abstraction of the normal basic sql dao class with support for
	 * {@link WmSqlQuery#bind} functionality.
	 * 
	 * @param connection
	 * @param sql
	 * @param inputs
	 * @param attrDescriptors
	 * @param beanClass
	 * @param cancelable
	 * @return a list of beans of the specified type, or of Maps if beanClass is null
	 * @throws LocalizedException
	 */
	public static final List execute( Connection connection, String sql, Map inputs,
			AttributeDescriptor [] attrDescriptors, Class beanClass, WmCancelable cancelable)
			throws LocalizedException
	{
		WmSqlResultProcessor processor;
		if (beanClass == null)
		{
			processor = new MapResultSetProcessor( attrDescriptors);
		}
		else
		{
			processor = new BeanResultSetProcessor( attrDescriptors, beanClass);
		}
		return execute( connection, sql, inputs, processor, cancelable);
	}

	/**
	 * An abstraction of the normal basic sql dao class with support for
	 * {@link WmSqlQuery#bind} functionality.
	 * 
	 * @param connection
	 * @param sql
	 * @param inputs
	 * @param processor
	 * @param cancelable
	 * @return
	 * @throws LocalizedException
	 */
	public static final List execute( Connection connection, String sql, Map inputs,
			WmSqlResultProcessor processor, WmCancelable cancelable) throws LocalizedException
	{
		WmSqlQuery query = new WmSqlQuery( sql, cancelable);
		bindInputsToSqlQuery( inputs, query);
		return (List) query.execute( connection, processor);
	}

	public static final void bindInputsToSqlQuery( Map inputs, WmSqlQuery query)
	{

		if (inputs == null)
		{
			return;
		}
		Iterator inputIter = inputs.keySet().iterator();
		Class queryClass = query.getClass();

		while (inputIter.hasNext())
		{
			String input = (String) inputIter.next();
			Object attrValue = inputs.get( input);
			// A null value in the map is bound as a SQL NULL.
			if (attrValue == null)
			{
				query.bindNull( input, Types.VARCHAR);
				continue;
			}
			Class inputClass = attrValue.getClass();

			boolean noBind = false;
			Method bindMethod = null;

			// look for a bind overload matching the value's exact type;
			// otherwise fall back to the generic bind
			try
			{
				// Only an overload declared for the value's exact runtime class is found; a
				// subtype or boxed value without a matching overload goes to the generic bind.
				bindMethod = queryClass.getMethod( "bind", String.class, inputClass);
			}
			catch (SecurityException ex)
			{
				noBind = true;
			}
			catch (NoSuchMethodException ex)
			{
				noBind = true;
			}

			if (noBind == true)
			{
				query.bind( input, attrValue);
				continue;
			}

			try
			{
				bindMethod.invoke( query, input, attrValue);
			}
			catch (IllegalArgumentException ex)
			{
				// Any failure of the typed bind, including an exception it throws, falls back to
				// the generic bind, so a binding may be attempted twice.
				query.bind( input, attrValue);
			}
			catch (IllegalAccessException ex)
			{
				query.bind( input, attrValue);
			}
			catch (InvocationTargetException ex)
			{
				// invoked method threw an exception
				
				query.bind( input, attrValue);
			}
		}
	}
}
