package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;

/**
 * A secondary key of the traffic tables that the report groups by. When the report reads several
 * traffic tables the key is joined across them (a multiple table query).
 */
public class SecondaryGroupingNamedExpression extends GroupingNamedExpression
{
	/**
	 * False until set, so by default the key is treated as read from a single traffic table.
	 */
	private boolean _mutipleTableQuery = false;

	public SecondaryGroupingNamedExpression(String alias, String fieldName, WmEntity entity)
	{
		super(alias, fieldName, entity);
	}

	public boolean isMutipleTableQuery()
	{
		return _mutipleTableQuery;
	}

	/**
	 * Callers set this when the report reads more than one traffic table.
	 */
	public void setMutipleTableQuery(boolean mutipleTableQuery)
	{
		_mutipleTableQuery = mutipleTableQuery;
	}
}
