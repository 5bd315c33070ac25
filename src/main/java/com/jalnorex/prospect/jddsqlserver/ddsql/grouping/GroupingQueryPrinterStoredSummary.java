/*
 * Query printer that differs from GroupingQueryPrinterSBH only in its driver query: the
 * constructor passes every setting through unchanged, and createDriverQuery builds a
 * GroupingDriverQueryStoredSummary from the inherited fields.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class GroupingQueryPrinterStoredSummary extends GroupingQueryPrinterSBH {

	public GroupingQueryPrinterStoredSummary(WmExpDictionary trafficDictionary,
			GroupingData groupingData, int instanceId, int rdbSchemaVersion,
			SqlNameMap sqlNameMap, boolean useRehoming, int reportFrequencyId, int busyHourId,
			boolean useFirstBHWhenEqual) {
		super(trafficDictionary, groupingData, instanceId, rdbSchemaVersion, sqlNameMap,
				useRehoming, reportFrequencyId, busyHourId, useFirstBHWhenEqual);
		
	}
	
	/**
	 * A new driver query is built on each call, using the dictionary, grouping data, context id,
	 * name map and busy-hour settings the parent constructor stored.
	 */
	public DriverQuery createDriverQuery()
    {
		return new GroupingDriverQueryStoredSummary(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming, _reportFrequencyId, _busyHourId, _useFirstBHWhenEqual);
    }

}
