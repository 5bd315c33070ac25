package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Generic JDBC result processor for use with the WmSqlQuery execute methods.
 */
public class BeanResultSetProcessor implements WmSqlResultProcessor
{

	/**
	 * use specified descriptors to convert the values during iteration.
	 * 
	 * @param descriptors
	 */
	public BeanResultSetProcessor( AttributeDescriptor [] descriptors, Class bean_class)
	{
		this( descriptors, bean_class, ResultSetTypeProcessor.defaultProcessor);
	}

	/**
	 * use specified descriptors to convert the values during iteration
	 * 
	 * @param descriptors
	 */
	public BeanResultSetProcessor( AttributeDescriptor [] descriptors, Class bean_class,
			ResultSetTypeExtractor extractor)
	{
		_beanClass = bean_class;
		_descriptors = descriptors;
		_typeExtractor = extractor;
		// One resolved column index per descriptor, filled by buildColumnIndexes before rows are
		// read.
		_columns = new int[descriptors.length];
	}

	/**
	 * Build and return a collection of POJOs all with the appropriate
	 * properties populated from the result set
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public Object processResult( ResultSet result) throws SQLException
	{
		ArrayList local_collection = new ArrayList();
		AttributeDescriptor [] current_descriptors;

		long start = System.currentTimeMillis();
		// Column indexes are resolved once per result set, before the first row.
		buildColumnIndexes( result);

		// While there is a next object to create...
		while (result.next())
		{
			// Get the descriptors for the current record
			current_descriptors = currentRowDescriptors( result);

			// Build a new bean for the current row
			Object bean = createBean( result);

			// stop processing if we can't create a bean...
			if (bean == null)
			{
					// A failed bean creation ends processing and returns the rows built so far,
					// with no error raised.
					return local_collection;
			}

			// set the properties on the bean
			for (int d_loop = 0; d_loop < current_descriptors.length; d_loop++)
			{
				// Local shorthand
				AttributeDescriptor current_descriptor = current_descriptors [d_loop];
				String pName = current_descriptor.attribute;

				// Get the value out of the result
				Object value = _typeExtractor.extractType( result, _columns [d_loop],
						current_descriptor.expectedClass);
				// wasNull must be called straight after the extraction to refer to this column.
				boolean is_null = result.wasNull();

				// May not support null values in the column; check the
				// descriptor and process
				// accordingly.
				if (is_null)
				{
					if (current_descriptor.required)
					{
						String msg = "Attribute (" + pName
								+ ") defined as required, and nothing was returned.";
						_logger.error( msg);
						throw new IllegalStateException( msg);
					}
				}
				else if (!setProperty( bean, pName, value, current_descriptor.required))
				{
					// A failed setter also ends processing early; the partly filled bean is not
					// added.
					return local_collection;
				}
			} // finished filling each value of a bean

			// Finished with an individual row.
			local_collection.add( bean);
		} // finished iterating

		long stop = System.currentTimeMillis();

		_logger.debug( "Result set processed in " + (stop - start) + " ms");

		return local_collection;
	}

	/**
	 * create a new bean instance; override in sub-classes to utilize object
	 * pooling or other factories. Failure to return a bean should result in
	 * processing being stopped.
	 * 
	 * @param resultSet
	 *            not used by the default implementation.
	 * @return
	 */
	protected Object createBean( ResultSet resultSet)
	{
		if (_beanClass == null)
		{
			return null;
		}

		Object bean = null;

		try
		{
			bean = _beanClass.newInstance();
		}
		catch (InstantiationException ie)
		{
			_logger.error( "Failed to instanciate the specified bean class: " + _beanClass.getName(),
					ie);
		}
		catch (IllegalAccessException iae)
		{
			_logger.error( "Failed to instanciate the specified bean class: " + _beanClass.getName(),
					iae);
		}

		return bean;
	}

	/**
	 * Overridden in sub-classes to define the current attribute descriptors to
	 * apply to the current row. The result set is already positioned on the
	 * current row. The default implementation simply returns the
	 * <bold>descriptors </bold> passed to this instance in the constructor.
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	protected AttributeDescriptor [] currentRowDescriptors( ResultSet result) throws SQLException
	{
		return _descriptors;
	}

	/**
	 * builds the column indexes to be returned in the result set for each
	 * descriptor
	 * 
	 * @param result
	 * @throws SQLException
	 */
	protected void buildColumnIndexes( ResultSet result) throws SQLException
	{
		// setup the descriptors, including the column index to allow
		// faster retrieval.

		for (int d_loop = 0; d_loop < _descriptors.length; d_loop++)
		{
			AttributeDescriptor current_descriptor = _descriptors [d_loop];

			// A positive columnIndex wins over columnName, and 0 or -1 means no index is set.
			if (current_descriptor.columnIndex > 0)
			{
				_columns [d_loop] = current_descriptor.columnIndex;
			}
			else if (current_descriptor.columnName == null
					|| current_descriptor.columnName.length() <= 0)
			{
				// With neither index nor name, the descriptor's position gives the 1-based JDBC
				// column.
				_columns [d_loop] = d_loop + 1; // default to the descriptor's
												// position as column index
			}
			else
			{
				try
				{
					String query_col_name = current_descriptor.columnName;
					_columns [d_loop] = result.findColumn( query_col_name);
				}
				catch (SQLException sql_e1)
				{
					_logger.error( "Failed to look up column name in result set: "
							+ current_descriptor.columnName);
					throw sql_e1;
				}
			}
		}
	}

	private boolean setProperty( Object bean, String pName, Object value, boolean required)
	{
		boolean return_value = true;
		try
		{
			ReflectionHelper.setBeanProperty( bean, pName, value);
		}
		catch (IllegalAccessException iae)
		{
			_logger.error( "Failed to populate specified bean class: " + _beanClass.getName(), iae);
			return_value = false;
		}
		catch (InvocationTargetException iae)
		{
			_logger.error( "Failed to  populate the specified bean class: " + _beanClass.getName(),
					iae);

			return_value = false;
		}

		return return_value;
	}

	protected Class _beanClass;

	protected AttributeDescriptor [] _descriptors;

	protected ResultSetTypeExtractor _typeExtractor;

	protected int [] _columns;

	private static final Logger _logger = LogHelper.getLogger( BeanResultSetProcessor.class);
}
