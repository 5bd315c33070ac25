package com.jalnorex.prospect.common.dataseries;

import com.jalnorex.common.util.sql.ResultSetTypeExtractor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * PivotBuilder populates a Dataset with data from a ResultSet given a ResultSetTypeExtractor. Populate detect pivots and performs the pivot builds.<br>
 * <br>
 * PivotBuilder inherits Builder.<br>
 * <br>
 *
 */
public class PivotBuilder extends Builder
{
	ArrayList			_keys = new ArrayList();
	BuilderColumn	_pivot;

	/**	Constructor.
	 *
	 *	@param builtClass class build target
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 */
	public PivotBuilder(Class builtClass, ResultSetTypeExtractor extractor)
	{
		super(builtClass, extractor);
	}

	/**	Construct a new key.
	 * 
	 *	@param key key column to add
	 *	@return BuilderColumn newly created column
	 */
	public BuilderColumn makeKey(BuilderColumn key)
	{
		_keys.add(key);
		return key;
	}

	/**	Construct a new pivot.
	 * 
	 *	@param pivot pivot column to set
	 *	@return BuilderColumn newly created column
	 */
	public BuilderColumn makePivot(BuilderColumn pivot)
	{
		// clear current keys and set this one
		Iterator iter = _columns.iterator();
		while(iter.hasNext())
		{
			((BuilderColumn)iter.next()).setKey(false);
		}
		_pivot = pivot;
		_pivot.setKey(true);
		_pivot.setType(String.class);
		return _pivot;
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
	protected Dataset populate(Dataset dataset, ResultSet resultSet,  ResultSetTypeExtractor extractor, BuilderColumn[] columnList) throws SQLException
	{
		// An index of zero or less counts as unbound, and the plain build is used instead of the
		// pivot.
		if(_pivot == null || _pivot.getIndex() <= 0) 
		{
			return super.populate(dataset, resultSet, extractor, columnList);
		}
		return pivotPopulate(dataset, resultSet, extractor, columnList);
	}

	/**	Pivot populate a dataset from a ResultSet.
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param boundColumnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	protected Dataset pivotPopulate(Dataset dataset, ResultSet resultSet,  ResultSetTypeExtractor extractor, BuilderColumn[] boundColumnList) throws SQLException
	{
		// repair keys from columns
		ArrayList liveKeys = new ArrayList();
		for(int i = 0; i < _keys.size(); i++)
		{
			// Keys with no bound result-set column are skipped and get no dataset column.
			if(((BuilderColumn)_keys.get(i)).getIndex() > 0) 
			{
				BuilderColumn key = (BuilderColumn)_keys.get(i);
				liveKeys.add(key);
				ColumnHeader newColumn = dataset.addColumn(key.getName(), null);
				newColumn.setExtra(key.getExtra());
			}
		}
		// liveKeys is reused below to gather the value columns, hence the clear.
		BuilderColumn[] keys = (BuilderColumn[])liveKeys.toArray(new BuilderColumn[liveKeys.size()]);
		liveKeys.clear();

		// repair columns from only live columns that aren't keys or the pivot part
		for(int i = 0; i < boundColumnList.length; i++) 
		{
			String name = boundColumnList[i].getName();
			// The pivot column and the key columns are left out; every other bound column is
			// spread out per pivot value.
			boolean found = name.equals(_pivot.getName());
			for(int j = 0; found == false && j < keys.length; j++)
			{	
				if(name.equals(keys[j].getName())) found = true;
			}
			if(!found) liveKeys.add(boundColumnList[i]);
		}
		BuilderColumn[] columnList = (BuilderColumn[])liveKeys.toArray(new BuilderColumn[liveKeys.size()]);
		liveKeys.clear();
		return internalPivotPopulate(dataset, resultSet, extractor, keys, columnList);
	}

	/**	Pivot populate subroutine
	 * 
	 *	@param dataset dataset data source
	 *	@param resultSet result set to read
	 *	@param extractor ResultSetTypeExtractor to extract resultset based on sql column types
	 *	@param keys key columns
	 *	@param columnList list of columns
	 *	@return Dataset filled dataset
	 *	@throws SQLException if extraction fails
	 */
	private Dataset internalPivotPopulate(Dataset dataset, ResultSet resultSet,  ResultSetTypeExtractor extractor, BuilderColumn[] keys, BuilderColumn[] columnList) throws SQLException
	{
		_logger.info("populate(pivot2)");
		int objects = 0;
		int rows = 0;
		Object primaryKey[] = null;
		List columnNames = dataset.getColumnNames(); // list of field names
		HashMap newRow = new HashMap();
		while(resultSet.next())
		{
			if(keys.length > 0)
			{
				// be aware of the key restart
				Object[] onekeys = new Object[keys.length];
				for(int i = 0; i  < keys.length; i++)
				{
					onekeys[i] = extractor.extractType(resultSet, keys[i].getIndex(), keys[i].getType());
				}
				// compare current to old key 
				boolean found = primaryKey != null;
				// A null extracted key part is treated as matching, so nulls never start a new
				// output row.
				for(int i = 0; found && i  < onekeys.length; i++) 
				{
					if(onekeys[i] != null && !onekeys[i].equals(primaryKey[i]))
					{ 
						found = false;
					}
				}
				
				if(!found)
				{
					// append the row that ended; there may be an old key
					if(!newRow.isEmpty())
					{
						rows++;
						dataset.appendRow(newRow);
					}

					// push the key
					primaryKey = onekeys;
					// newRow is reused across output rows; clearing is safe because appendRow
					// copies into a new map.
					newRow.clear();
					for(int i = 0; i < primaryKey.length; i++)
					{
						if(primaryKey[i] != null)
						{
							newRow.put(keys[i].getName(), primaryKey[i]);
							objects++;
						}
					}
				}
			}
			
			// The pivot value is cast to String, which makeKey-independent makePivot ensures by
			// forcing the pivot type to String.
			String pivot = (String)extractor.extractType(resultSet, _pivot.getIndex(), _pivot.getType());
			if(pivot == null)
			{
				// just fall through to the next row
				continue;
			}
			for(int i = 0; i < columnList.length; i++)
			{
				// get column from map list by name
				String columnName = columnList[i].getName()+"-"+pivot;
				// if the column doesn't exist, add it; if the column does exist, know you have a new set if column is present in the row already 
				if(!columnNames.contains(columnName))
				{
					ColumnHeader newColumn = dataset.addColumn(columnName, null);
					newColumn.setSourceColumn(columnList[i].getName());
					newColumn.setExtra(pivot);
					
					// refresh the columns
					columnNames = dataset.getColumnNames();
				}
				else if(newRow.containsKey(columnName))
				{
					// column exists, detect overwrite and rollover here
					// overwrite is when columns appear twice in one rowstream
					rows++;
					dataset.appendRow(newRow);
					newRow.clear();
	
					// replace the key
					if(keys.length > 0)
					{
						// keys.length > 0 guarantees primaryKey was set on an earlier pass, so it
						// is not null here.
						for(int j = 0; j < primaryKey.length; j++)
						{
							if(primaryKey[j] != null)
							{
								newRow.put(keys[j].getName(), primaryKey[j]);
								objects++;
							}
						}
					}
				}
	
				// value time
				Object value = extractor.extractType(resultSet, columnList[i].getIndex(), columnList[i].getType());
	
				// put it into map list
				if(value != null) 
				{
					newRow.put(columnName, value);
					objects++;
				}
			}
		}
		// contents guard
		if(!newRow.isEmpty())
		{
			rows++;
			dataset.appendRow(newRow);
		}
		_logger.info(objects+" objects, "+rows+" rows read. ");
		return dataset;
	}
}
