/*
 * Histogram driver query that changes only how time keys are added: an instance_id key is added
 * first, then each time key from the grouping data is added as a plain key or, for unprefixed
 * timestamp keys, as a rollup key when rollup is on.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

import java.util.Iterator;

public class HistogramDriverQuery extends GroupingDriverQuery 
{
	public HistogramDriverQuery(WmExpDictionary dictionary, GroupingData groupingData, int instanceId, SqlNameMap nameMap, boolean useRehoming) 
	{
		super(dictionary, groupingData, instanceId,nameMap, useRehoming);
	}
	
	public void addTimeKeys(SelectStatement ss)
	{
		// grab with the instance id version
		ss.addKey("instance_id", "cp.instance_id");
		Iterator iter = _groupingData.getTimeKeys().iterator();
		while (iter.hasNext())
		{
			NamedExpression ne = (NamedExpression) iter.next();
			String namePrefix = ne.getParentName();
			String tstampName = "cp.tstamp";
			// Only keys with an empty parent name whose expression contains cp.tstamp are
			// rewritten through tstampKeyName; every other time key, including prefixed ones, is
			// added with its expression unchanged.
			if (namePrefix.length() == 0 && ne.getExpression().indexOf(tstampName) >= 0)
			{
				if (_groupingData.getDoRollup())
				{
					ss.addRollupKey(ne.getName(), tstampKeyName(ne.getExpression()));
				}
				else
				{
					ss.addKey(ne.getName(), tstampKeyName(ne.getExpression()));
				}
			}
			else
			{
				ss.addKey(ne.getName(), ne.getExpression());
			}
		}		
	}
}
