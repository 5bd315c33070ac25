/*
 * Printer variant whose only change is the driver query: createDriverQuery returns a
 * GroupingDriverQueryNSBH built from the base printer's settings plus the two extra constructor
 * values, _useFirstBHWhenEqual and _reportFrequencyId; every other builder comes unchanged from
 * GroupingQueryPrinter.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class GroupingQueryPrinterNSBH extends GroupingQueryPrinter {
	
	boolean _useFirstBHWhenEqual;
	int _reportFrequencyId;

	public GroupingQueryPrinterNSBH(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map, boolean useRehoming, boolean useFirstBHWhenEqual, int reportFrequencyId) {
		super(d, gd, pd, contextId, map, useRehoming);
		_useFirstBHWhenEqual = useFirstBHWhenEqual;
		_reportFrequencyId = reportFrequencyId;
	}
		
	public DriverQuery createDriverQuery() {
      return new GroupingDriverQueryNSBH(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming, _useFirstBHWhenEqual, _reportFrequencyId);
  }
 

}
