/*
 * Printer variant whose report query writes into a target table. createReportQuery builds a
 * GroupingReportQuerySBHV and configures its statement as a MergeIntoStatement, using the target
 * table from the constructor, the target columns and id field from the setters, and a source id
 * field taken from the dictionary. The setters must be called before createReportQuery, because
 * their values are passed on only at that point. The driver and focal entity queries are the SBHV
 * builders.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;

import java.util.HashMap;

public class GroupingQueryPrinterSBHV extends GroupingQueryPrinter {

  boolean _useFirstBHWhenEqual;
  int _busyHourId;
  int _reportFrequencyId;
  protected String targetTable = null;
  protected String targetIdField = null;
  protected HashMap targetColumns = null;

  public GroupingQueryPrinterSBHV(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map, boolean useRehoming,
	                              int reportFrequencyId, int busyHourId, boolean useFirstBHWhenEqual, String targetTable) {
	
	  super(d, gd, pd, contextId, map, useRehoming);
	  _useFirstBHWhenEqual = useFirstBHWhenEqual;
	  _busyHourId = busyHourId;
	  _reportFrequencyId = reportFrequencyId;
	  this.targetTable = targetTable;
  }
		
  public DriverQuery createDriverQuery() {
    return new GroupingDriverQuerySBHV(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming,
	                                   _reportFrequencyId, _busyHourId, _useFirstBHWhenEqual);
  }

  /**
   * Creates the focal EntityQuery of a SBH query.
   * @param name the name of the primary entity query
   */
  public EntityQuery createFocalEntityQuery(String name) {
      boolean focalEntity = true;
      return new GroupingEntityQuerySBHV(name, _groupingData, focalEntity, _groupingData.getTimeFirst(), _useRehoming);
  }

  public ReportQuery createReportQuery() {
	  
	_reportQuery = new GroupingReportQuerySBHV(_groupingData);
	
    // The cast requires GroupingReportQuerySBHV's statement to be a MergeIntoStatement; any other
    // type fails here with ClassCastException.
    MergeIntoStatement statement = (MergeIntoStatement)_reportQuery.getSelectStatement();
    statement.addSelection("instance_id", "instance_id");
	statement.setTarget(targetTable);
	statement.setTargetColummns(targetColumns);
	statement.setTargetIdField(targetIdField);
	try {
	  // The source id field is the entity's alias, an underscore and its identifier, both from the
	  // dictionary; alias x with identifier y gives x_y.
	  statement.setSourceIdField(_dictionary.getEntityAlias(_groupingData.getEntity()) + "_" + 
	                             _dictionary.getEntityIdentifier(_groupingData.getEntity().entityName()));
	} catch (WmDictionaryException wde) {
		// Rethrown unchecked because createReportQuery declares no checked exceptions; the message
		// is the dictionary exception's toString.
		throw new IllegalStateException(wde.toString());
	}
    return _reportQuery;
  }
  
  public void setTargetColumns(HashMap targetColumns) {
  	this.targetColumns = targetColumns;
  }
  
  public void setTargetIdField(String targetIdField) {
	  this.targetIdField = targetIdField;
  }
  
}
