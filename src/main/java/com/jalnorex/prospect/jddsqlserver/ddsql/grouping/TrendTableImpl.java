/*
 * Traffic table that reports, as its id, the hash key given to its constructor, and passes its
 * name and parallel degree to the base table.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class TrendTableImpl extends TrafficTableImp
{
	//	hash key identifying this table
	private int _id;

	public TrendTableImpl(String tableName, int hashKey, int parallelDegree)
	{
		super(tableName, parallelDegree);
		_id = hashKey;
	}
	
	@Override
	public int getId()
	{
		return _id;
	}
}
