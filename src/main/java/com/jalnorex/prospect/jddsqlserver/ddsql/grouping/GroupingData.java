package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.exception.WmInvalidNameException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is an implementation of dat required to build a grouped sub-query. This is generally used
 * when a single side of a driver is being handled. Note that there are three types of
 * attributes:
 * <ul>
 * <li> <b> Key expressions </b>: These are expressions that are parts of the ultimate select expression.
 *	These are basically the group by attributes or keys for a table.
 * 
 * <li> <b> Time Expressions </b>: These are optional and used only when the query is time
 *  based. This is a subset of the key expressions: In general, the time key of RG_TIMESTAMP_TAB.
 *  This set may also contain interval expressions as well as a field from the RG_TIME_DATES_TAB table
 *  when iterating.
 *
 * <li> <b> Fields </b>: These are attributes that we are placing into the select statement. They
 *  become part of the data rows returned.
 * </ul>
 */

public class GroupingData implements QueryBlock
{
	private static final Logger _logger = LogHelper.getLogger(GroupingData.class);
	
	NamedExpressionList _expressionList;
	NamedExpressionList	_keyList;
	NamedExpressionList	_timeExpressions;
	NamedExpressionList	_allFields;
	Map 				_entityTables;	

	WmEntity			_focalEntity;
	boolean				_timeFirst;
	String 				_filterString;
	boolean				_doRollup;
	
	public GroupingData(WmEntity focal, boolean timeFirst)
	{
		_expressionList = new NamedExpressionList();
		_keyList		= new NamedExpressionList();
		_timeExpressions = new NamedExpressionList();
		_allFields		= new NamedExpressionList();
		_entityTables	= new HashMap();

		_focalEntity	= focal;
		_timeFirst	 	= timeFirst;
		_filterString	= "";
		_doRollup 		= false;
	}
	
	public String getName()
	{
		return "TheEntityGrouping";
	}
	public String getEntityName()
	{
		return _focalEntity.entityName();
	}
	public WmEntity getEntity()
	{
		return _focalEntity;
	}
	
	public NamedExpression addNoTimeField( NamedExpression e ) throws LocalizedException
	{
		NamedExpression existing = _expressionList.getByName(e.getName());
		// A duplicate name only logs a warning. The expression is still added again below.
		if ( existing != null )
		{
			_logger.warn("Grouping expression already defined: "+e.toString() );
		}
		
		String expr = e.getExpression().toLowerCase();
		// Expressions starting with sys_ are exempt from the Oracle name check. All others must
		// pass it or the add fails.
		if ( !expr.startsWith("sys_") && 
			WmSqlUtil.isInvalidOracleName(expr) )
			throw new WmInvalidNameException(expr);
	
		_expressionList.addNamedExpression(e);

		// A clone is stored, so the key and field lists do not share the instance held in
		// _expressionList.
		NamedExpression key = (NamedExpression) e.clone();
		// The key and field lists skip duplicate names, unlike _expressionList.
		if(!_keyList.containsName(key.getName()))
			_keyList.addNamedExpression(key);
		if(!_allFields.containsName(key.getName()))
			_allFields.addNamedExpression(key);
		return e;
	}
	public void addTimeGrouping( NamedExpression e )
	{
		_timeExpressions.addNamedExpression(e);
	}

	
	/**
	 * This adds an index field from an interim table as part of a query.
	 */
	public NamedExpression addFilterField(WmField f)
	{
		NamedExpression filterExpr = new NamedExpression( f.fieldName(), f.fieldName(), f.entityName() );
		_allFields.addNamedExpression(filterExpr);

		String col = f.sqlExpression();
		String tableName = f.tableName();
		if ( tableName != null && tableName.length() > 0 )
		{
			// A table name with no SQL expression falls back to the table column.
			if ( col == null || col.length() == 0 )
				col = f.tableColumn();
		}
		else
		{
			//NO TABLE NAME, so have to assume its an index field
			if ( col != null && col.length() != 0 )
				tableName = "ic_" + f.entityName();
			else
			{
				//Only column specified - assume index field.
				tableName = "ic_" + f.entityName();
				col = f.fieldName();
			}
		}
		
		// The returned expression is not added to any list. Only the filter field placed in
		// _allFields is stored.
		return new NamedExpression( col, tableName + "." + col, tableName );
	}	
	/**
	 * This adds an index field from an interim table as part of a query.
	 */
	public NamedExpression addFilterField(String entityName,String fieldName)
	{
		NamedExpression filterExpr = new NamedExpression( fieldName, fieldName, entityName );
		_allFields.addNamedExpression(filterExpr);

		String col = fieldName;
		String tableName = "ic_" + entityName;
		
		return new NamedExpression( col, tableName + "." + fieldName, tableName );
	}
	
	/**
	 * Find a field by dereferenced name. That is find the expression by the field name.
	 */
	public NamedExpression findField( String fieldName )
	{
		return _expressionList.getByName(fieldName);
	}

	/**
	 * Find a field by the derefenced expression. This is used to find a referenced an instance table.
	 */
	public NamedExpression findFieldExpression( String expr )
	{
		return _expressionList.getByExpression(expr);
	}

	/**
	 * Create an entity table by alias name.
	 */
	public EntityTable 	createEntityTable(String name, int parallelDegree)
	{
		EntityTable result = new EntityTableImp(name,name,parallelDegree);
		// Creating a table under an existing name replaces the earlier one.
		_entityTables.put(name,result);
		return result;
	}
	/**
	 * Find an entity table by name.
	 */
	public EntityTable 	getEntityTable(String name)
	{
		return (EntityTable) _entityTables.get(name);
	}
	/** 
	 * Returns the collection of all the currently defined entity tables
	 */
	public Collection  getEntityTables()
	{
		return _entityTables.values();
	}
	/**
	 * Returns the collection of values (NamedExpression) of all the keys.
	 */
	public Collection getAllKeys()
	{
		// Unlike getKeys, this includes duplicate-named entries.
		return _expressionList.getExpressionList();
	}
	/**
	 * Returns the collection of values (NamedExpression) of  keys.
	 */
	public Collection getKeys()
	{
		return _keyList.getExpressionList();
	}
	/**
	 * Returns the collection of values (NamedExpression) of time keys. In most cases this is the time key
	 * for a timestamp/tod table.
	 */
	public Collection getTimeKeys()
	{
		return _timeExpressions.getExpressionList();
	}
	/**
	 * Get the list of all of the fields.
	 */
	public Collection getAllFields()
	{
		return _allFields.getExpressionList();
	}
	/** Return whether or not the time joins are first.
	 */
	public boolean getTimeFirst() { return _timeFirst; }
	
	
	//Filtration/Rollup controls
	public void		setFilterString(String fs) { _filterString = fs; }
	public String 	getFilterString() { return _filterString; }
	
	public boolean  getDoRollup() { return _doRollup;}
	public void		setDoRollup( boolean v ) { _doRollup = v; }
}
