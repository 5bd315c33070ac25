package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;

/**
 * A <code>StandardQuery</code> is a generic specification of a rollup
 * query assembled from table queries, protected queries, entity table
 * queries and selections.
 */
public abstract class StandardQuery extends BaseQuery
{

	public abstract void addTableQuery(TableQuery table);
  public abstract void addDATableQuery(TableQuery table);
	public abstract void addTrendTableQuery(TableQuery table, WmExpDictionary oExpDict)
		throws Exception;
	public abstract void addProtectedQuery(ProtectedQuery protQ);
	/**
	 * Adds a selection to the query.
	 *
	 * @param selection (NamedExpression)  the query selection expression
	 */
	public abstract void addSelection(NamedExpression selection);	

  /**
   * Adds a selection tied to the query's time scope.
   */
  public abstract void addTimeScopeSelection(NamedExpression selection);  

	/**
	 * Adds a rollup selection to the query.
	 *
	 * @param rsel (NamedExpression)  the query selection expression
	 */
	public abstract void addRollupSelection(NamedExpression rsel);

	/**
	 * Adds an entity table query for ent; may throw when it cannot be added.
	 */
	public abstract void addEntityTableQuery(EntityTableQuery entQ,
	    WmEntity ent)
	    throws Exception;	
}
