/*
 * Printer variant for SBH queries that replaces three builders: the driver query, given the report
 * frequency id, busy hour id and _useFirstBHWhenEqual; a GroupingEntityQuerySBH for the focal
 * entity; and a report query that also selects instance_id. All other builders come unchanged from
 * GroupingQueryPrinter.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

/**
 * Grouping Query Printer for Summary Busy Hour Queries
 */
public class GroupingQueryPrinterSBH extends GroupingQueryPrinter {
	
	boolean _useFirstBHWhenEqual;
	int _busyHourId;
	int _reportFrequencyId;

	/**
	 * The argument order differs from GroupingQueryPrinterNSBH: report frequency id, busy hour id,
	 * then the flag, so switching between the two printers means reordering the arguments.
	 */
	public GroupingQueryPrinterSBH(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map, boolean useRehoming,
	     int reportFrequencyId, int busyHourId, boolean useFirstBHWhenEqual) {
		super(d, gd, pd, contextId, map, useRehoming);
		_useFirstBHWhenEqual = useFirstBHWhenEqual;
		_busyHourId = busyHourId;
		_reportFrequencyId = reportFrequencyId;
	}
		
	public DriverQuery createDriverQuery() {
      return new GroupingDriverQuerySBH(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming, _reportFrequencyId, _busyHourId, _useFirstBHWhenEqual);
  }
	
  /**
   * Creates the focal EntityQuery of a SBH query.
   * @param name the name of the primary entity query
   */
  public EntityQuery createFocalEntityQuery(String name) {
      boolean focalEntity = true;
      return new GroupingEntityQuerySBH(name, _groupingData, focalEntity, _groupingData.getTimeFirst(), _useRehoming);
  }
  
  public ReportQuery createReportQuery() {
      _reportQuery = new GroupingReportQuery(_groupingData);
      // Unlike the base report, this one selects the bare instance_id column, added at creation
      // before any entity queries are attached.
      _reportQuery.getSelectStatement().addSelection("instance_id", "instance_id");
      return _reportQuery;
  }
}
