/*
 * Builds a grouping driver query for stored summaries by handing the constructor arguments to
 * GroupingDriverQuery, adding no behavior of its own.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

/**
 * Driver query for stored summaries in grouping queries.
 */
public class GroupingDriverQueryStoredSummary extends GroupingDriverQuery {
    
    /**
     * Forwards all five arguments unchanged to the superclass constructor.
     */
    public GroupingDriverQueryStoredSummary(WmExpDictionary dictionary, GroupingData data, 
                                    int contextId, SqlNameMap nameMap, boolean useRehoming) {
        super(dictionary, data, contextId, nameMap, useRehoming);
        
    }

    /**
     * Takes Stored Busy Hour arguments, which are ignored.
     */
    public GroupingDriverQueryStoredSummary(WmExpDictionary dictionary, GroupingData data,
                                    int contextId, SqlNameMap nameMap, boolean useRehoming, int freqId, 
                                    int busyHourId, boolean useFirstBHWhenEqual) {
        // Chains to the five-argument constructor, so an object built here ends in the same state
        // as one built there with equal shared arguments.
        this(dictionary, data, contextId, nameMap, useRehoming);                                        
    }

    
}
