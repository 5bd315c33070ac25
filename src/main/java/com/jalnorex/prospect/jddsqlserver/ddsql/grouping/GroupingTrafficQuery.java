/*
 * Traffic query whose select statement is a GroupingSelectStatement named after the query.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class GroupingTrafficQuery extends TrafficQuery
{

	public GroupingTrafficQuery(String queryName) {
		super();
		setSelectStatement(new GroupingSelectStatement(queryName));
		
	}
	

}
