/*
 * Histogram select statement whose GROUP BY lists plain keys first, then the rollup keys inside
 * one ROLLUP(...), then every selection expression except wm__avail.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

public class HistogramRestrictedGroupingSelectStatement extends 	HistogramSelectStatement
{
	public HistogramRestrictedGroupingSelectStatement(String queryName)
	{
		super(queryName);
	}

	public HistogramRestrictedGroupingSelectStatement(String queryName, boolean timeFirst)
	{
		super(queryName);
	}

	public String getGrouping()
	{
		// returns a group by and rollup clause
		if (getKeyList().isEmpty() && _selections.getExpressionList().isEmpty())
		{
			// With no keys and no selections there is no GROUP BY clause at all.
			return "";
		}
		StringBuffer unrolled = new StringBuffer();
		StringBuffer toRoll = new StringBuffer();
		Iterator keys = getKeyList().iterator();
		while (keys.hasNext())
		{
			NamedExpression ne = (NamedExpression) keys.next();
			StringBuffer tempBuffer = unrolled;
			// Keys named in _rollupKeys go into the ROLLUP group and all others stay plain; for
			// keys a, b, c with b a rollup key the clause begins "GROUP BY a, c, ROLLUP(b)".
			if (_rollupKeys.contains(ne.getName()))
			{
				tempBuffer = toRoll;
			}
			if (tempBuffer.length() > 0)
			{
				tempBuffer.append(",\n");
				tempBuffer.append("         ");
			}
			tempBuffer.append(ne.getExpression());
		}
		StringBuffer clause = new StringBuffer("\nGROUP BY ");
		if (unrolled.length() > 0)
		{
			clause.append(unrolled);
			if (toRoll.length() > 0)
			{
				clause.append(",\n");
				clause.append("         ");
			}
			
		}
		if (toRoll.length() > 0)
		{
			clause.append("ROLLUP(");
			clause.append(toRoll);
			clause.append(")");
		}
		
		// expression lists
		Iterator iter = _selections.getExpressionList().iterator();
		boolean first = true;
		// The separator is added after plain keys or a ROLLUP, before the expressions.
		if (unrolled.length() > 0 || toRoll.length() > 0)
		{
			clause.append(",\n");
			clause.append("         ");
		}
		
		while (iter.hasNext())
		{
			NamedExpression ne = (NamedExpression) iter.next();
			// wm__avail is skipped because HistogramEntityQuery selects it as a sum, and an
			// aggregate cannot be a grouping expression.
			if (ne._name.equalsIgnoreCase("wm__avail"))
				continue;
			if (!first)
			{
				clause.append(",\n");
				clause.append("         ");
			}
			clause.append(ne.getExpression());
			first=false;
		}

		return clause.toString();
	}
}
