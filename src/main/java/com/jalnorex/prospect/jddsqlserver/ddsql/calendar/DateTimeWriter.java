/*
 * Renders a DateTimeNode tree as a condition string: each node becomes "(unit = value" followed by
 * its children, ORed inside an AND group. A year y with months 1 and 2 gives "(year = y AND
 * ((month = 1) OR (month = 2)))", with the months in the children's iteration order.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.calendar;

import com.jalnorex.common.model.TreeNode;
import com.jalnorex.common.model.TreeNodeWriter;

import java.util.Iterator;

public class DateTimeWriter implements TreeNodeWriter
{
	/**
	 * A node whose class does not override write comes here and renders as an empty string.
	 */
	public String node ( com.jalnorex.common.model.TreeNode n ) { return ""; }
	
	public String nodes ( Iterator n ) { return ""; }


	/**
	 * With no children the result is empty, so a leaf renders as just "(unit = value)".
	 */
	public String childString ( Iterator it )
	{
		String			result = "";

		if ( it.hasNext() )
		{
			result = " AND (";
			boolean			first = true;
			while ( it.hasNext() )
			{
				if ( first )
					first = false;
				else
					result += " OR ";

				DateTimeNode	n = ( DateTimeNode ) it.next();
				result += n.write( this );
			}
			result += ")";
		}
		return result;
	}

	public String year ( int y, Iterator it )
	{ return "(year = " + y + childString( it ) + ")" ; }

	public String month ( int m, Iterator it )
	{ return "(month = " + m + childString( it ) + ")" ; }

	public String day ( int d, Iterator it )
	{ return "(day = " + d + childString( it ) + ")" ; }

	public String hour ( int h, Iterator it )
	{ return "(hour = " + h + childString( it ) + ")" ; }

	public String minute ( int m, Iterator it )
	{ return "(minute = " + m + childString( it ) + ")" ; }

	public String second ( int s, Iterator it )
	{ return "(second = " + s + childString( it ) + ")" ; }
}
