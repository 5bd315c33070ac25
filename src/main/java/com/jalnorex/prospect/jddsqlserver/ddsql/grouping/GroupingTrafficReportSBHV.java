/*
 * Report variant whose constructor and print pass straight through to GroupingTrafficReport, so it
 * produces exactly the same queries as its parent.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;

/**
 * Grouping traffic report that prints its queries the same way as GroupingTrafficReport.
 */
public class GroupingTrafficReportSBHV extends com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport
{

    public GroupingTrafficReportSBHV (WmExpDictionary dictionary , WmEntity e , boolean timeFirst , WmEntity clusterEntity ){
		super(dictionary, e, timeFirst, clusterEntity);
    }

    public void print( TrafficQueryPrinter p )
        throws Exception
    {
       super.print(p);
    }
}
