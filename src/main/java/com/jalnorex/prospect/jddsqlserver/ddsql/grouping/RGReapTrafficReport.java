/*
 * Grouping report whose print is empty, so it adds nothing to the printer's queries even when
 * rollups are registered and no primary is set.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;

/**
 * Grouping traffic report that prints no queries.
 */
public class RGReapTrafficReport extends com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport
{

    public RGReapTrafficReport(WmExpDictionary dictionary, WmEntity e , boolean timeFirst , WmEntity clusterEntity ){
		super(dictionary, e, timeFirst, clusterEntity);
    }

    public void print( TrafficQueryPrinter p )
        throws Exception
    {
        
    }
}
