/*
 * Drives a grouping query from busy-hour rows and always reports itself as busy-hour.
 * addMainDriver adds a distinct subquery over non-null rows of rg_nc_busyhour_tmp1 spread across
 * every offset in rg_timeoffset_tmp. tstampKeyName points cp.tstamp references at cp.bhtstamp.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class GroupingDriverQueryNSBH extends GroupingDriverQuery
{
	boolean _useFirstBHWhenEqual;
	int   _reportFrequencyId;	

	public GroupingDriverQueryNSBH(WmExpDictionary d,GroupingData gd, int contextId,SqlNameMap map, boolean useRehoming, boolean useFirstBHWhenEqual, int reportFrequencyId)
	{
		super(d,gd,contextId,map,useRehoming);
		
		_useFirstBHWhenEqual = useFirstBHWhenEqual;
		_reportFrequencyId = reportFrequencyId;
	}
	
	
	protected boolean isBusyHour() 
	{
		return true;
	}
	
	
	/**
	 * Joins the non-null busy hour rows, expanded by the time offsets, into the driver query.
	 * @param cp
	 */
	protected void addMainDriver( SelectStatement cp )
	{
		int cardinality = 100000;
		SelectStatement bt1 = new SelectStatement("bt");

		bt1.setDistinct();
		bt1.addSelection("localkey","bt.localkey");
		bt1.addSelection("bhtstamp","bt.tstamp");
		// Offsets are in seconds and are divided into fractions of a day; e.g. 3600 seconds adds
		// 1/24.
		bt1.addSelection("tstamp","bt.tstamp + t.seconds / 86400");
		bt1.addSelection("value", "bt.value");
		bt1.addFromTable("t","rg_timeoffset_tmp");
		bt1.addFromTable("bt","rg_nc_busyhour_tmp1",true,cardinality);
		bt1.andWhere("bt.value IS NOT NULL");

		// bhtstamp keeps the original busy-hour time, so every offset row can still be grouped
		// under its busy hour.
		cp.addSelection("bhtstamp","bt.bhtstamp");
		cp.addFrom("bt",bt1.getStatement());
	}	

	public String   tstampKeyName( String col)
	{
		String result = null;
		try
		{
			RE re = new RE("cp\\.tstamp");
			// Every cp.tstamp occurrence is rewritten; if the pattern failed to compile, col would
			// be returned unchanged.
			result = re.subst(col,"cp.bhtstamp");
		}
		catch (RESyntaxException e)
		{
			//shouldn't happen
			result = col;
		}
		return result;
	}

}
