/*
 * Busy-hour variant of the grouping driver query: the constructor passes the dictionary, grouping
 * data, context id, name map and rehoming flag to GroupingDriverQuery and keeps the report
 * frequency id, busy-hour id and _useFirstBHWhenEqual flag in fields, while isBusyHour always
 * returns true.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class GroupingDriverQuerySBH extends GroupingDriverQuery {

    boolean  _useFirstBHWhenEqual;
    int _busyHourId;
    int _reportFrequencyId;

    public GroupingDriverQuerySBH(WmExpDictionary d, GroupingData gd, int contextId,
            SqlNameMap map, boolean useRehoming, int reportFrequencyId,
            int busyHourId, boolean useFirstBHWhenEqual) {
        super(d, gd, contextId, map, useRehoming);
        _useFirstBHWhenEqual = useFirstBHWhenEqual;
        _busyHourId = busyHourId;
        _reportFrequencyId = reportFrequencyId;
    }

    @Override
    protected boolean isBusyHour() {
        return true;
    }
}
