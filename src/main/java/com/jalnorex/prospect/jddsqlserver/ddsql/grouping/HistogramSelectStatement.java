/*
 * Builds SELECT text for histogram queries. getStatement emits the hint and comment, optional
 * DISTINCT, the key columns from getKeySelection, the other selections, the FROM list, WHERE, the
 * grouping clause and ORDER BY, in that order. groupingWrap decides how each key is shown in the
 * output.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

/**
  Grouping select statement that replaces null non-rollup keys with 'Null'.
 */

public class HistogramSelectStatement extends GroupingSelectStatement
{
	public HistogramSelectStatement(String selectStatementName)
	{
		super(selectStatementName);
	}
	
	
	/**
	 * Rollup keys show GROUPING totals: instance_id gets -1 and other keys get __groupingValue. A
	 * non-rollup key whose expression is cp.instance_id is kept raw, and any other key is wrapped,
	 * e.g. "nvl(t.region, 'Null')". The instance_id test compares the key name; the raw case
	 * compares the expression.
	 */
	protected String groupingWrap(NamedExpression keyExpression, String keyExpr, String defaultExpr)
	{
	    String key = keyExpression.getName();
	    String result = null;

	    if (_rollupKeys.contains(key))
	    {
		if (key.equalsIgnoreCase("instance_id"))
		{
		    result = "DECODE(GROUPING(" + keyExpr + "), 1, -1, " +
				defaultExpr + ")";
		}
		else
		    result = "DECODE(GROUPING(" + keyExpr + "), 1, " +
				__groupingValue + ", " +
				defaultExpr + ")";
	    }
	    else if ( keyExpr.equalsIgnoreCase("cp.instance_id") )
	    {
		result = keyExpr;
	    }
	    else
		    result = "nvl(" + keyExpr + ", 'Null')";

	    return result;
	}
	
	public String getKeySelection()
	{
		// returns the list of key names
		StringBuffer selList = new StringBuffer();
		Iterator iter = getKeyList().iterator();
		boolean startSel = true;

		while (iter.hasNext())
		{
			NamedExpression ne = (NamedExpression) iter.next();
			String keyName = ne.getName();
			String keyExpr = ne.getExpression();

			// Keys that are also selected are skipped here, because getStatement writes them once
			// in the selection loop, wrapped there.
			if (_selections.getByExpression(keyExpr) != null)
				continue;
			
			String nextKey = groupingWrap(ne, keyExpr) + " " + keyName;
			if (startSel)
			{
				startSel = false;
				selList.append("         " + nextKey);
			}
			else
			{
				selList.append(",\n         " + nextKey);
			}
		}	    
		return selList.toString();
	}

	public String getStatement()
	{
		StringBuffer selectStatement = new StringBuffer();

		selectStatement.append("SELECT ");
		selectStatement.append(getHintString());
		selectStatement.append(" /* ");
		selectStatement.append(getName());
		selectStatement.append(" ");
		selectStatement.append(getComment());
		selectStatement.append(" */\n");
		if (_distinct)
			selectStatement.append("DISTINCT ");

		String keySelString = getKeySelection();
		selectStatement.append(keySelString);
		// The first selection gets no leading comma only when no key columns were written.
		boolean startSel = keySelString.length() == 0;
		
		Iterator iter = _selections.getExpressionList().iterator();
		while (iter.hasNext())
		{
			NamedExpression ne = (NamedExpression) iter.next();
			String nextExpr = ne.getExpression() + " " + ne.getName();
			// A selection whose expression is also a key is wrapped with its own expression as the
			// default, so rollup totals and nulls show as they do for key columns.
			if (_keys.getByExpression(ne.getExpression()) != null)
			{
				// add a group to it
				nextExpr = groupingWrap(ne, ne.getExpression(), ne.getExpression()) + " " + ne.getName();
			}
			if (startSel)
			{
				startSel = false;
				selectStatement.append("         " + nextExpr);
			}
			else
			{
				selectStatement.append(",\n         " + nextExpr);
			}
		}

		// FROM is always written, even when the from list is empty.
		selectStatement.append("\n   FROM\n");

		boolean startFrom = true;
		iter = _from.getExpressionList().iterator();
		while (iter.hasNext())
		{
			NamedExpression ne = (NamedExpression) iter.next();
			String nextExpr = ne.getExpression() + " " + ne.getName();
			if (startFrom)
			{
				startFrom = false;
				selectStatement.append("         " + nextExpr);
			}
			else
			{
				selectStatement.append(",\n         " + nextExpr);
			}
		}
		if (_where.length() > 0)
		{
			selectStatement.append("\nWHERE\n         " + _where);
		}
		// getGrouping supplies its own leading newline and GROUP BY, or an empty string.
		selectStatement.append(getGrouping());
		
		String orderingStr = getOrdering();
		if (orderingStr.length() > 0)
		{
			selectStatement.append("\nORDER BY\n         " + orderingStr);
		}
		return selectStatement.toString();
	}
}
