package com.jalnorex.common.util.sql;

import java.io.Serializable;

/**
 * Define a property contained within a JDBC result set to be placed in a bean
 * of some sort.
 * 
 * @see BeanResultSetProcessor
 */
public class AttributeDescriptor implements Cloneable, Serializable
{
	public final static boolean REQUIRED = true;

	public final static boolean OPTIONAL = false;

	public String attribute;

	public String columnName;

	public int columnIndex;

	public Class expectedClass;

	public boolean required;

	/**
	 * take attribute name and expected class; no column name or column index
	 * is set
	 * 
	 * @param attribute
	 * @param cls
	 * @param required
	 */
	public AttributeDescriptor( String attribute, Class cls, boolean required)
	{
		// Uses the index constructor with -1, so neither a column name nor a usable index is set.
		this( attribute, -1, cls, required);
	}

	/**
	 * Take attribute name, column name, and expected class
	 * 
	 * @param attribute
	 * @param column
	 * @param cls
	 * @param required
	 */
	public AttributeDescriptor( String attribute, String column, Class cls, boolean required)
	{
		this.attribute = attribute;
		this.columnName = column;
		columnIndex = -1;
		expectedClass = cls;
		this.required = required;
	}

	/**
	 * Take attribute name, column index, and expected class
	 * 
	 * @param attribute
	 * @param column
	 * @param cls
	 * @param required
	 */
	public AttributeDescriptor( String attribute, int column, Class cls, boolean required)
	{
		this.attribute = attribute;
		this.columnName = null;
		columnIndex = column;
		expectedClass = cls;
		this.required = required;
	}

	/**
	 * Return a new copy
	 */
	public Object clone()
	{
		AttributeDescriptor rv;

		// The index constructor nulls columnName, so it is copied separately afterwards.
		rv = new AttributeDescriptor( attribute, columnIndex, expectedClass, required);
		rv.columnName = columnName;

		return rv;
	}

	private static final long	serialVersionUID	= -7785614775398294906L;
}
