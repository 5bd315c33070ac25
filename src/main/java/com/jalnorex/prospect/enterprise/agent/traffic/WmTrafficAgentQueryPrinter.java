package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinter;

/**
 * Subclass GroupingQueryPrinter to modify SQL appropriately.
 * 
 */
public class WmTrafficAgentQueryPrinter extends GroupingQueryPrinter{

	/** Constructor */
	public WmTrafficAgentQueryPrinter(WmExpDictionary dict, GroupingData data, int returnEntityIndex, int reportPeriod, SqlNameMap nameMap){
		super(dict, data, returnEntityIndex, reportPeriod, nameMap);
	}
	
	/**
	 * @return String SQL query which this query printer generated
	 */
	public String getQueryString() {
		// Adds the availability column before printing, matching the "available" bind in the
		// builder's insert.
		getReportQuery().addAvailabilityField(); // include the availability column
		return getReportQuery().getQueryString();
	}
}
