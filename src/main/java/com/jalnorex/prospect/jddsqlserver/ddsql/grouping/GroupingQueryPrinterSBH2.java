/*
 * Printer variant whose driver query is a GroupingDriverQuerySBH2 given the table name held here.
 * The name is read when the driver is created, so setTable must come before createDriverQuery;
 * otherwise the driver gets the earlier value, null by default.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

public class GroupingQueryPrinterSBH2 extends GroupingQueryPrinter  {
  private String table = null;

  public GroupingQueryPrinterSBH2(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map, boolean useRehoming) {
	super(d, gd, pd, contextId, map, useRehoming);
  }

  public DriverQuery createDriverQuery() {
      return new GroupingDriverQuerySBH2(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming, table);
  }
	
  public void setTable(String table) {
  	this.table = table;
  }
  
  public String getTable() {
  	return table;
  }  
}
