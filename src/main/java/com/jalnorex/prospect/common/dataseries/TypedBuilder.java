package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.util.sql.ResultSetTypeExtractor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * TypedBuilder populates a Dataset with data from a ResultSet given a ResultSetTypeExtractor. Populate selects a population method based upon Dataset type.<br>
 * <br>
 * TypedBuilder inherits Builder.<br>
 * <br>
 *
 */
public class TypedBuilder extends Builder
{
	/**	Constructor.
	 *
	 *	@param builtClass class build target
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	  */
	public TypedBuilder(Class builtClass, ResultSetTypeExtractor extractor)
	{
		super(builtClass, extractor);
	}

	/**	Populate a dataset from a ResultSet.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset populate(Dataset dataset, ResultSet resultSet, ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		// TYPES:
		// HashDataset - most generic data type
		// ColumnDataset - first-class column access
		// RowDataset - row oriented

		Dataset newDataset;
		// Subclasses are tested before the general case so each dataset type gets its
		// direct-access fill; order matters only if one type extends another.
		if(dataset instanceof HashDataset)
		{
			newDataset = internalPopulate((HashDataset)dataset, resultSet, extractor, columnList);
		}
		else if(dataset instanceof ColumnDataset)
		{
			newDataset = internalPopulate((ColumnDataset)dataset, resultSet, extractor, columnList);
		}
		else if(dataset instanceof RowDataset)
		{
			newDataset = internalPopulate((RowDataset)dataset, resultSet, extractor, columnList);
		}
		else 
		{
			// The general path goes through addColumn and appendRow, so it works for any Dataset
			// at the cost of per-row conversion.
			newDataset = internalPopulate(dataset, resultSet, extractor, columnList);
		}
		
		return newDataset;
	}

	/**	Populate a dataset from a ResultSet subroutine.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset internalPopulate(Dataset dataset, ResultSet resultSet, ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		_logger.info("populate(generic)");

		for(int i = 0; i < columnList.length; i++)
		{
			ColumnHeader newColumn = dataset.addColumn(columnList[i].getName(), null);
			newColumn.setExtra(columnList[i].getExtra());
		}
		int objects = 0;
		while(resultSet.next())
		{
			Object[] newInstance = new Object[columnList.length];
			for(int i = 0; i < columnList.length; i++) 
			{
		 		// Each extracted value is placed by position, matching the column order added
		 		// above.
		 		newInstance[i] = extractor.extractType(resultSet, columnList[i].getIndex(), columnList[i].getType());
		 		objects += newInstance[i] == null ? 0 : 1;
			}

			// append the row
			dataset.appendRow(newInstance);
		}
		_logger.info(objects+" objects, "+dataset.getRowCount()+" rows read. ");
		return dataset;
	}

	/**	Populate a dataset from a ResultSet subroutine.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset internalPopulate(ColumnDataset dataset, ResultSet resultSet, ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		_logger.info("populate(column)");
		for(int i = 0; i < columnList.length; i++)
		{
			// Columns are added to _columns directly, bypassing addColumn, so no duplicate-name
			// check is made here.
			ColumnHeader newColumn = new ColumnHeader(columnList[i].getName(), dataset._columns.size());
			newColumn.setExtra(columnList[i].getExtra());
			dataset._columns.add(newColumn);
		}

		int objects = 0;
		while(resultSet.next())
		{
			for(int i = 0; i < columnList.length; i++) 
			{
		 		Object value = extractor.extractType(resultSet, columnList[i].getIndex(), columnList[i].getType());
		 		// Assumes _data already holds one list per column in this order; the shown code
		 		// does not create them.
		 		ArrayList row = (ArrayList)dataset._data.get(i);

		 		// append the value to its column
		 		row.add(value);

		 		objects += value == null ? 0 : 1;
			}

			// raise the row count
			dataset._rows++;
		}
		_logger.info(objects+" objects, "+dataset.getRowCount()+" rows read. ");
		return dataset;
	}

	/**	Populate a dataset from a ResultSet subroutine.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset internalPopulate(RowDataset dataset, ResultSet resultSet, ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		_logger.info("populate(row)");
		for(int i = 0; i < columnList.length; i++)
		{
			ColumnHeader newColumn = new ColumnHeader(columnList[i].getName(), dataset._columns.size());
			newColumn.setExtra(columnList[i].getExtra());
			dataset._columns.add(newColumn);
		}
		int rows = 0;
		int objects = 0;
		int numColumnsInNewRow = columnList.length;
		// With no columns no rows are read, so the result set is left unconsumed.
		if(numColumnsInNewRow > 0)
		{
			while(resultSet.next())
			{
				ArrayList newInstance = new ArrayList(numColumnsInNewRow);
				int i = 0;
				for(i = 0; i < numColumnsInNewRow; i++) // assume a certain number of columns exist here to anticipate time alloc
				{
					Object value = null;
					try
					{
						// A failed extraction stores null in that slot so the row keeps its full
						// width.
						value = extractor.extractType(resultSet, columnList[i].getIndex(), columnList[i].getType());
					}
					catch(SQLException e) 
					{
						// allow nulls for missing rows if there isn't a value
					}
					newInstance.add(value);
					objects += value == null ? 0 : 1;
				}
	
				// append the row
				dataset._data.add(newInstance);
	
				// raise the row count
				rows++;
			}
		}
		_logger.info(objects+" objects, "+rows+" rows read. ");
		return dataset;
	}

	/**	Populate a dataset from a ResultSet subroutine.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset internalPopulate(HashDataset dataset, ResultSet resultSet, ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		_logger.info("populate(hash)");
		for(int i = 0; i < columnList.length; i++)
		{
			ColumnHeader newColumn = new ColumnHeader(columnList[i].getName(), dataset._columns.size());
			newColumn.setExtra(columnList[i].getExtra());
			dataset._columns.add(newColumn);
		}
		int rows = 0;
		int objects = 0;
		int numColumnsInNewRow = columnList.length;
		if(numColumnsInNewRow > 0)
		{
			while(resultSet.next())
			{
				// Unlike the map path through makeRow, these rows keep the caller's column names
				// directly and skip nulls.
				Map newInstance = new HashMap(numColumnsInNewRow);
				int i = 0;
				for(i = 0; i < columnList.length; i++)
				{
					Object value = null;
					try
					{
						value = extractor.extractType(resultSet, columnList[i].getIndex(), columnList[i].getType());
					}
					catch(SQLException e) 
					{
						// allow nulls for missing rows if there isn't a value
					}
					if(value != null) 
					{
						objects++;
						newInstance.put(columnList[i].getName(), value);
					}
				}
	
				// append the row
				dataset._data.add(newInstance);
	
				// raise the row count
				rows++;
			}
		}
		_logger.info(objects+" objects, "+rows+" rows read. ");
		return dataset;
	}
}
