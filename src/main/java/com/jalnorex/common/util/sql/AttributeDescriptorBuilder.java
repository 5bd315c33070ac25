package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.reflect.ReflectionHelper;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class AttributeDescriptorBuilder
{

	/**
	 * returns a method or null if no method can be found for the specified
	 * column in the result set.
	 * 
	 * @param metadata
	 * @param columnIndex
	 * @param methods
	 * @return
	 * @throws SQLException
	 */
	public static Method findMethod( ResultSetMetaData metadata, int columnIndex, Method [] methods)
			throws SQLException
	{
		String column_name = metadata.getColumnName( columnIndex);

		// Setter name is "set" plus the bean form of the column name; an exact match is tried
		// first, then a case-insensitive one.
		String search_name = "set" + ReflectionHelper.makeBeanMethodName( column_name);

		Method [] filter_methods = ReflectionHelper.findMethods( methods, search_name);

		// try this test again, this time ignoring case
		if (filter_methods.length == 0)
		{
			filter_methods = ReflectionHelper.findMethodsIgnoreCase( methods, search_name);

			if (filter_methods.length == 0)
			{
					return null;
			}
		}

		// A single candidate is returned without checking its parameter type against the SQL
		// column type.
		if (filter_methods.length == 1)
		{
			return filter_methods[0];
		}

		// okay, so we expect to find at least one method that's going
		// to match up with the right type.
		int sql_type = metadata.getColumnType( columnIndex);
		metadata.getColumnTypeName( columnIndex);

		Class type_class = MetaDataUtilities.lookupClassForType( sql_type);

		for (int m_loop = 0; m_loop < filter_methods.length; m_loop++)
		{
			Class [] params = filter_methods [m_loop].getParameterTypes();

			// With several overloads, the first whose boxed parameter type matches the class for
			// the SQL type wins; otherwise the column is skipped.
			if (ReflectionHelper.boxingType( params [0]).equals( type_class))
			{
					return filter_methods [m_loop];
			}
		}

		// no versions of the property name is working to fit well with a POJO
		// method, so we'll ignore it.
		return null;
	}

	/**
	 * Build property descriptors from a result set meta data and class
	 * definition.
	 * 
	 * @param rs
	 * @param cls
	 * @return
	 * @throws SQLException
	 */
	public static AttributeDescriptor [] buildDescriptors( ResultSet rs, Class cls)
			throws SQLException
	{
		ResultSetMetaData metadata = rs.getMetaData();

		Method [] methods = ReflectionHelper.findBeanSetMethods( cls.getMethods());

		ArrayList descriptors = new ArrayList();

		for (int r_loop = 1; r_loop <= metadata.getColumnCount(); r_loop++)
		{
			Method m = findMethod( metadata, r_loop, methods);

			// we're only going to add values that we *know* are going to be
			// successful for population
			if (m != null)
			{
				// Each descriptor carries the index of the column it was built from. They are always
				// OPTIONAL.
				descriptors.add( new AttributeDescriptor( ReflectionHelper
						.propertyNameFromMethodName( m.getName()), r_loop,
						ReflectionHelper.boxingType( m.getParameterTypes() [0]), AttributeDescriptor.OPTIONAL));
			}
		}

		return (AttributeDescriptor []) descriptors.toArray( new AttributeDescriptor [descriptors
				.size()]);
	}
}
