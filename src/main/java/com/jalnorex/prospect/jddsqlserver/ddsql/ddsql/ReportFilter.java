package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.io.Serializable;
import java.util.Vector;

/**
 * Applies filter to print out only those rows of report that match 
 * fields associated with criteria in this object.
 */
public class ReportFilter implements Serializable
{
   private static final long serialVersionUID = 3293594295050264052L;
	/**
	 * Conjunctions keep the order they were added in, and the generated SQL follows it.
	 */
	private Vector _conjunctions;
	
	public ReportFilter()
	{
		_conjunctions = new Vector();
	}
	
	public void addConjunction(ReportField reportField, String criterion)
	{
		_conjunctions.add(new ReportFilterConjunction(reportField, criterion));
	}
	
	/**
	 * returns string containing SQL WHERE clause for fields represented by conjunctions in the filter
	 * @param nameMap
	 * @return the ANDed conditions
	 */
	public String generateSQL(ReportFieldNameMap nameMap)
	{
		String result = "";

		for (int i = 0; i < _conjunctions.size(); i++)
		{
			ReportFilterConjunction conjunction = (ReportFilterConjunction) _conjunctions.get(i);
			
			String conjunctionSQL = conjunction.generateSQL(nameMap);
			// Empty conditions are skipped so no "()" or stray AND appears.
			if (conjunctionSQL.length() == 0)
				continue;
			
			if (result.length() > 0)
				result += " AND ";
		
			// Parentheses keep each condition whole: "a = 1" and "b > 2 OR b < 0" give "(a = 1)
			// AND (b > 2 OR b < 0)". An empty filter gives "".
			result += "(" + conjunctionSQL + ")";
		}
		
		return result;
	}
}
