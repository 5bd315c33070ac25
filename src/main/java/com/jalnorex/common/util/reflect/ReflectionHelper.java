package com.jalnorex.common.util.reflect;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Static helpers to find and call bean setters by property or column name.
 */
public class ReflectionHelper
{
	/**
	 * Bean form of a database column name: each part between underscores starts with an
	 * upper case letter and goes on in lower case, "USER_ID" giving "UserId".
	 */
	public static String makeBeanMethodName( String columnName)
	{
		// Leading, doubled and trailing underscores add nothing: "__user__id_" gives "UserId", as
		// "USER_ID" does.
		StringBuffer result = new StringBuffer( columnName.length());
		boolean upper = true;
		for (int i = 0; i < columnName.length(); i++)
		{
			char c = columnName.charAt( i);
			if (c == '_')
			{
				upper = true;
			}
			else
			{
				result.append( upper ? Character.toUpperCase( c) : Character.toLowerCase( c));
				upper = false;
			}
		}
		return result.toString();
	}

	/**
	 * Property name of a getter or setter name: "setUserId" gives "userId".
	 */
	public static String propertyNameFromMethodName( String methodName)
	{
		String name = methodName;
		if (name.startsWith( "set") || name.startsWith( "get"))
		{
			// "set" and "get" are tried before "is", so "setup" gives "up" and "isOpen" gives
			// "open".
			name = name.substring( 3);
		}
		else if (name.startsWith( "is"))
		{
			name = name.substring( 2);
		}
		// decapitalize leaves a name with two leading capitals as it is, so "getURL" gives "URL".
		return Introspector.decapitalize( name);
	}

	/**
	 * The methods of the given name.
	 */
	public static Method [] findMethods( Method [] methods, String name)
	{
		ArrayList found = new ArrayList();
		for (int i = 0; i < methods.length; i++)
		{
			if (methods [i].getName().equals( name))
			{
				found.add( methods [i]);
			}
		}
		return (Method []) found.toArray( new Method [found.size()]);
	}

	/**
	 * The methods of the given name, compared without regard to case.
	 */
	public static Method [] findMethodsIgnoreCase( Method [] methods, String name)
	{
		ArrayList found = new ArrayList();
		for (int i = 0; i < methods.length; i++)
		{
			if (methods [i].getName().equalsIgnoreCase( name))
			{
				found.add( methods [i]);
			}
		}
		return (Method []) found.toArray( new Method [found.size()]);
	}

	/**
	 * The public instance setters among methods: named set..., taking one argument.
	 */
	public static Method [] findBeanSetMethods( Method [] methods)
	{
		ArrayList found = new ArrayList();
		for (int i = 0; i < methods.length; i++)
		{
			Method m = methods [i];
			int mod = m.getModifiers();
			// The length check drops a method named just "set".
			if (m.getName().startsWith( "set") && m.getName().length() > 3
					&& m.getParameterTypes().length == 1
					&& Modifier.isPublic( mod) && !Modifier.isStatic( mod))
			{
				found.add( m);
			}
		}
		return (Method []) found.toArray( new Method [found.size()]);
	}

	/**
	 * The wrapper class of a primitive type; any other class is returned as it is.
	 */
	public static Class boxingType( Class type)
	{
		if (!type.isPrimitive()) return type;
		if (type == Integer.TYPE) return Integer.class;
		if (type == Long.TYPE) return Long.class;
		if (type == Double.TYPE) return Double.class;
		if (type == Float.TYPE) return Float.class;
		if (type == Boolean.TYPE) return Boolean.class;
		if (type == Short.TYPE) return Short.class;
		if (type == Byte.TYPE) return Byte.class;
		if (type == Character.TYPE) return Character.class;
		// Only void is left among the primitive types.
		return Void.class;
	}

	/**
	 * Set a property of a bean through its public setter. Where the setter is overloaded,
	 * the one whose (boxed) parameter type takes value is called.
	 * @throws IllegalArgumentException if the bean has no such setter
	 */
	public static void setBeanProperty( Object bean, String property, Object value)
			throws IllegalAccessException, InvocationTargetException
	{
		// "userId" gives "setUserId"; an empty property throws StringIndexOutOfBoundsException
		// from charAt(0).
		String name = "set" + Character.toUpperCase( property.charAt( 0)) + property.substring( 1);
		Method [] setters = findMethods( findBeanSetMethods( bean.getClass().getMethods()), name);
		Method setter = null;
		// The first match in getMethods() order wins, and that order is unspecified. A null value
		// matches any overload, including a primitive one, where invoke then throws
		// IllegalArgumentException.
		for (int i = 0; i < setters.length && setter == null; i++)
		{
			if (value == null || boxingType( setters [i].getParameterTypes() [0]).isInstance( value))
			{
				setter = setters [i];
			}
		}
		if (setter == null)
		{
			throw new IllegalArgumentException( "No setter " + name + " on "
					+ bean.getClass().getName() + " for "
					+ (value == null ? "null" : value.getClass().getName()));
		}
		setter.invoke( bean, new Object [] { value });
	}
}
