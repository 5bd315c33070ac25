/*
 * Defines six traffic table type constants, each carrying an id, a flag for whether the table
 * needs a summary id, and two suffixes: one for the table and one for its view. convert rewrites a
 * name ending in _TAB into the same stem with this type's suffix and leaves any other name
 * untouched. Equality and hashing use only the id.
 */
package com.jalnorex.prospect.common.util;

import com.jalnorex.common.expressions.WmTable;

import java.io.Serializable;

/**
 * Immutable class representing traffic table types.
 * It includes the table suffix information and the 
 * column requirements.
 * 
 * For convenience if no mapping is found, the method
 * will return the original table name.
 * 
 */
public final class TrafficTableType implements Serializable {

  private static final long serialVersionUID = 715668528660271656L;

  /**
   * Static value definitions for the type values.
   */
  public abstract class Values {
    /**
     * Ids 0 to 5, one for each constant below.
     */
    public static final int TAB = 0;  
    public static final int DSM = 1;
    public static final int DBH = 2;
    public static final int VBH = 3;
    public static final int WSM = 4;  
    public static final int MSM = 5;
  }

  /**
   * Only DBH requires a summary id; DBH and VBH use the same suffix for table and view.
   */
  public static final TrafficTableType TAB = new TrafficTableType(Values.TAB, false, "TAB", "VRT");
  public static final TrafficTableType DSM = new TrafficTableType(Values.DSM, false, "DSM", "VDS");
  public static final TrafficTableType DBH = new TrafficTableType(Values.DBH, true,  "DBH", "DBH");
  public static final TrafficTableType VBH = new TrafficTableType(Values.VBH, false, "VBH", "VBH");
  public static final TrafficTableType WSM = new TrafficTableType(Values.WSM, false, "WSM", "VWS");
  public static final TrafficTableType MSM = new TrafficTableType(Values.MSM, false, "MSM", "VMS");

  private int _id;
  private boolean _summary;
  private String _ending;
  private String _viewEnding;

  /**
   * Private constructor.
   */
  private TrafficTableType(int id, boolean summary, String ending, String viewEnding) {
    super();
    _id = id;
    _summary = summary;
    _ending = ending;
    _viewEnding = viewEnding;
  }

  public boolean requiresSummaryId() {
    return _summary;
  }

  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // Ids 0 to 5 give hashes 31 to 36.
    result = PRIME * result + _id;
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final TrafficTableType other = (TrafficTableType) obj;
    if (_id != other._id)
      return false;
    return true;
  }
  
  public int id() {
    return _id;
  }

  /**
   * The table name of this type for a "_TAB" table name; other names are returned as they are.
   */
  public final String convert(String tableName) {
    // The match is case-sensitive, so cell_tab is returned unchanged, as is a null name.
    if (tableName == null || !tableName.endsWith("_TAB"))
      return tableName;
    // Dropping three characters keeps the underscore; e.g. CELL_TAB with WSM becomes CELL_WSM.
    return new StringBuffer().append(tableName.substring(0, tableName.length() - 3)).append(_ending).toString();
  }

  public final String convert(WmTable table, boolean preferView) {
    // Unlike the string overload, a null table throws here, while a null table name is returned as
    // null.
    if (table == null) throw new IllegalArgumentException("Null parameter");
    String result = table.tableName();
    if (result != null) {
      if (result.endsWith("_TAB")) {
        String base = result.substring(0, result.length() - 3);
        // The view suffix needs both the table's useView and the caller's preferView; e.g.
        // CELL_TAB under TAB gives CELL_VRT with both, otherwise CELL_TAB.
        if (table.useView() && preferView)
          result = new StringBuffer().append(base).append(_viewEnding).toString();
        else
          result = new StringBuffer().append(base).append(_ending).toString();
      }
    }
    return result;
  }
}
