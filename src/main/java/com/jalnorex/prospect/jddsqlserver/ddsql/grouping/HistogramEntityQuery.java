/*
 * Entity query for histograms that counts available rows in a column named wm__avail. The
 * constructor builds a TimeScope subquery joined to xr_scenario_tmp on instance_id, and picks a
 * restricted or plain main statement. getQueryString must run after the traffic tables and
 * subqueries are registered: it adds the availability sum to TimeScope, nests TimeScope in the
 * main statement's FROM, and adds the outer sum.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

public class HistogramEntityQuery extends GroupingEntityQuery
{


	public HistogramEntityQuery(String entityQueryName, GroupingData groupingData, boolean isRestricted, boolean isTimeFirst, boolean useRehoming)
	{
		super(entityQueryName, groupingData, isRestricted, isTimeFirst, useRehoming);
		_timeScope = new  HistogramSelectStatement("TimeScope");
		_groupingData = groupingData;
		if (isRestricted)
		{
			setSelectStatement(new HistogramRestrictedGroupingSelectStatement(entityQueryName, isTimeFirst));
		}
		else
		{
			setSelectStatement(new HistogramSelectStatement(entityQueryName));
		}
		
		// Both the main statement and TimeScope get the ordered hint, so the nested query keeps
		// its own table order.
		getSelectStatement().setOrderedHint();
		_timeScope.setOrderedHint();

		_timeScope.addFromTable("xr_scenario_tmp", "xr_scenario_tmp", true);

		_timeScope.andWhere("cp.instance_id = xr_scenario_tmp.instance_id");
	}
	
	public String getQueryString()
	{
		String avail = "";
		boolean first = true;
		Iterator iter = getTrafficTableNamesIterator();
		while (iter.hasNext())
		{
			String name = (String) iter.next();
			if (first)
			{
				first = false;
			}
			else
			{
				avail = avail + " + ";
			}
			// Example with tables t1 and t2: "nvl2(t1.instance_id, 1, 0) + nvl2(t2.instance_id, 1,
			// 0)", which counts the tables that have a row.
			avail = avail + "nvl2("+name+".instance_id, 1, 0)";
		}
		
		Iterator tstampQueries = getTimeProtectedSubqueryNamesIterator();
		while (tstampQueries.hasNext())
		{
			String withTimeQueryName = (String) tstampQueries.next();
			avail = avail + " + " + withTimeQueryName + "." + "wm__avail";
		}
		// With no tables and no time-protected subqueries the expression becomes "0", so
		// TimeScope's wm__avail sums to zero.
		if (avail.length() == 0)
			avail = "0";

		// DECODE turns any nonzero count into 1, so each TimeScope row adds at most one to the
		// sum.
		_timeScope.addSelection("wm__avail", "sum(DECODE((" + avail + "),0,0,1))");
		String getVal = _timeScope.getName() + "." + "wm__avail";
		Iterator queryIter = getSubqueryNamesIterator();
		
		while (queryIter.hasNext())
		{
			String queryName = (String)queryIter.next();
			// Each subquery's availability is wrapped in nvl so a missing subquery row adds 0
			// rather than making the total null.
			getVal = getVal + " + nvl(" + queryName + "." + "wm__avail, 0)";
		}
		
		SelectStatement ss = getSelectStatement();
		ss.addSelection("wm__avail", "sum(" + getVal + ")");
		ss.addFrom(_timeScope.getName(), _timeScope.getStatement());
		return ss.getStatement();
	}
	
	public void addSelection(NamedExpression ne)
	{
		// The outer selection reads the same-named column from TimeScope.
		getSelectStatement().addSelection(ne.getName(), "TimeScope." + ne.getName());		
	}

}
