/*
 * Histogram query printer that plugs in histogram-specific entity, focal entity, report and driver
 * queries. Plain entity queries are unrestricted and not time-first; the focal entity query is
 * restricted and takes its time-first flag from the grouping data.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class HistogramQueryPrinter extends GroupingQueryPrinter{

	public HistogramQueryPrinter(WmExpDictionary trafficDictionary,
								GroupingData groupingData, 
								int instanceId, 
								int virtObjectTypeId,
								SqlNameMap nameMap,
								boolean useRehoming)
	{
		super(trafficDictionary, groupingData, instanceId, virtObjectTypeId, nameMap, useRehoming);				
	}

	public EntityQuery createEntityQuery(String name)
	{
		return new HistogramEntityQuery(name, _groupingData, false, false, _useRehoming);
	}

	public EntityQuery createFocalEntityQuery(String name)
	{
		return new HistogramEntityQuery(name, _groupingData, true, _groupingData.getTimeFirst(), _useRehoming);
	}

	public ReportQuery createReportQuery()
	{
		// The report query is kept in _reportQuery as well as returned, so the printer holds the
		// instance it handed out.
		_reportQuery = new HistogramReportQuery(_groupingData);
		return _reportQuery;
	}
	
	public DriverQuery createDriverQuery()
    {
		return new HistogramDriverQuery(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming);
    }
}
