package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Accompanies a WmSpoolFileResultSet, and includes such ancillary information
 * as the column names, column types, number of columns, and busy hour entity
 * and field.
 *
 * <p>
 * It is a specialized meta data object for a spool file report, not one
 * backed by a JDBC driver. It does not perform type checking and it assumes
 * that any value retrieved from a spool file report can be considered to be
 * a String.
 *
 * @see WmSpoolFileResultSet
 */
public class WmSpoolFileResultSetMetaData implements ResultSetMetaData
{
   /**
    * Creates a new object.
    */
   public WmSpoolFileResultSetMetaData()
   {
      _keyCount = 2;
      _reportName = null;
      _columnNames = null;
      _columnTypeNames = null;
      _columnTypeIds = null;
      _columnPrecisions = null;
      _columnScales = null;
      _bhFieldName = _bhEntityName = _nhItem = null;
      _isNHigh = false;
      // Both ranks start at 1, so a report that never calls setNHigh reports a rank range of 1 to
      // 1.
      _highRank = _lowRank = 1;
      _splitCols = 0;
      _rdef = null;
      _timeFormats = new HashMap();
      // An empty array rather than null, so a freshly built object reports zero hidden columns.
      _hiddenCols = new int[0];//default none
   }


   /**
    * Sets the name of the specified column.
    *
    * @param z_columnIndex The index of the column (0-based).
    * @param z_name The name for the column.
    */
   public void setColumnName(int z_columnIndex, String z_name)
   {
      // Unlike the JDBC getters, this setter takes a 0-based index and silently ignores a null
      // array or an out-of-range index instead of throwing.
      if (_columnNames != null && _columnNames.length > z_columnIndex
            && (z_columnIndex >= 0))
      {
         _columnNames[z_columnIndex] = z_name;
      }
   }


   /**
    * Assigns an array of Strings to use as the column names.
    *
    * @param z_names An array of column names, 0-based.
    */
   public void setColumnNames(String[]z_names)
   {
      // The caller's array is stored as given, so later changes to it show through here and in
      // getColumnCount.
      _columnNames = z_names;
   }


   /**
    * Returns the array of column names, 0-based. The array
    * need not be copied.
    */
   public String[] getColumnNames()
   { return _columnNames; }



   /**
    * Sets the array of column type names.
    *
    * @param z_types A String array of column types. These should be
    * the names of Java types <i>after</i> the JDBC type is translated
    * into the comparable Java type, for example, "String", "Timestamp",
    * "Integer", and so forth. The array should be 0-based.
    */
   public void setColumnTypeNames(String[]z_types)
   {
      _columnTypeNames = z_types;
   }

   /**
    * Returns the array of column types, 0-based.
    */
   public String[] getColumnTypeNames()
   { return _columnTypeNames;}


   /**
    * Sets the array of JDBC column type ids.
    *
    * @param z_typeIds An array of JDBC type ids (see java.sql.Types).
    * The array should be 0-based.
    */
   public void setColumnTypes(int[] z_typeIds)
   {
      _columnTypeIds = z_typeIds;
   }

   /**
    * Returns the array of JDBC column type ids.
    */
   public int[] getColumnTypes()
   { return _columnTypeIds; }


   /**
    * Sets the array of column display widths.
    *
    * @param z_precisions an array of column widths. This should be 0-based.
    */
   public void setColumnPrecisions(int[] z_precisions)
   {
      _columnPrecisions = z_precisions;
   }


   /**
    * Returns the array of column display widths.
    */
   public int[] getColumnPrecisions()
   { return _columnPrecisions; }


   /**
    * Sets the array of column "scales".
    *
    * @param z_scales The array of "scale" values, 0-based.
    */
   public void setColumnScales(int[] z_scales)
   {
      _columnScales = z_scales;
   }

   /**
    * Returns the array of column scales.
    */
   public int[] getColumnScales()
   { return _columnScales; }


   /**
    * Usually 0, this represents the number of columns that may be merged.
    * e.g.
    * <BR><BR>Time, Header, Hdr2, Hdr3, Value
    * <BR>2002-02-02 00:00, 200, 100, 100, 150
    * <BR>
    * <BR>Meaning the Header may be considered "split columns", such that
    * you could present 200/100/100 instead of having to refer to 200, 100,
    * and 100 as individual columns.
    *
    */
   public void setSplitColumns(int z_splitColumns)
   {
      _splitCols = z_splitColumns;
   }

   public int getSplitColumns()
   { return _splitCols; }




   /**
    * Usually 2, this indicates how many "key" columns exist. Note that
    * In a summary or busy-hour report there would exist an "end-time"
    * column for a 2 key count. There would exist a value for hours and values
    * for minutes in a minute-key report. Note that the key count should
    * be considered an estimation of the true intent of the report,
    * as a summary report is essentially an individual report
    * summarized over time. A minute-key report would likely be some odd mixture
    * of a summary report that summarizes to get a minute value.
    */
   public int getKeyCount()
   { return _keyCount;}

   public void setKeyCount(int z_count)
   { _keyCount = z_count; }






   /**
    * The column count comes only from the names array; type, precision and scale arrays are not
    * checked against it, so shorter arrays can fail later in the per-column getters.
    */
   public int getColumnCount() throws SQLException
   { return _columnNames != null ? _columnNames.length : 0; }
   public boolean isAutoIncrement(int z_column) throws SQLException
   { return false; }
   public boolean isCaseSensitive(int z_column) throws SQLException
   { return false; }
   public boolean isSearchable(int z_column) throws SQLException
   { return false; }
   public boolean isCurrency(int z_column) throws SQLException
   { return false; }
   public int isNullable(int z_column) throws SQLException
   { return 0; }
   public boolean isSigned(int z_column) throws SQLException
   { return false; }
   public int getColumnDisplaySize(int z_column) throws SQLException
   {
      if (_columnTypeIds != null && _columnPrecisions != null)
      {
         // The JDBC column index is 1-based while the arrays are 0-based, so column 1 reads slot
         // 0; an index of 0 or past the array length throws ArrayIndexOutOfBoundsException rather
         // than SQLException.
         switch(_columnTypeIds[z_column-1])
         {
            // Only VARCHAR columns report a display size, taken from the precision array; every
            // other type, or a missing type or precision array, gives 0.
            case Types.VARCHAR:
      			return _columnPrecisions[z_column-1];
         }
      }
      return 0;
   }
   public String getColumnLabel(int z_column) throws SQLException
   { return getColumnName(z_column); }
   /**
    * Column 1 maps to _columnNames[0]; a null names array gives null, but an out-of-range index on
    * a set array still throws.
    */
   public String getColumnName(int z_column) throws SQLException
   { return _columnNames != null ? _columnNames[z_column-1] : null; }
   public String getSchemaName(int z_column) throws SQLException
   { return null; }
   /**
    * A null precision array reports -1 rather than 0, so callers can tell "unset" from a zero
    * width.
    */
   public int getPrecision(int z_column) throws SQLException
   { return _columnPrecisions != null ? _columnPrecisions[z_column-1] : -1; }
   public int getScale(int z_column) throws SQLException
   { return _columnScales != null ? _columnScales[z_column-1] : -1; }

   public String getTableName(int z_column) throws SQLException
   { return null; }
   public String getCatalogName(int z_column) throws SQLException
   { return null; }
   public int getColumnType(int z_column) throws SQLException
   { return _columnTypeIds != null ? _columnTypeIds[z_column-1] : -1; }
   public String getColumnTypeName(int z_column) throws SQLException
   { return _columnTypeNames != null ? _columnTypeNames[z_column-1] : null; }
   public boolean isReadOnly(int z_column) throws SQLException
   { return false; }
   public boolean isWritable(int z_column) throws SQLException
   { return false; }
   public boolean isDefinitelyWritable(int z_column) throws SQLException
   { return false; }
   public String getColumnClassName(int z_column) throws SQLException
   { return null; }


   /**
    * Sets the name of the report. This sets the report's name in
    * the underlying WmSpoolFileRemoteReportDef object.
    *
    * @see WmSpoolFileRemoteReportDef
    */
   public void setReportName(String z_name)
   { getReportDef().setName(z_name);}

   /**
    * Returns the name of the underlying spool file report.
    */
   public String getReportName()
   { return getReportDef().getName();}


   /**
    * Sets the busy hour entity name.
    */
   public void setBusyHourEntityName(String z_name)
   { _bhEntityName = z_name; }

   /**
    * Gets the busy hour entity name.
    */
   public String getBusyHourEntityName()
   { return _bhEntityName; }



   /**
    * Sets the busy hour field name.
    */
   public void setBusyHourFieldName(String z_name)
   { _bhFieldName = z_name; }

   /**
    * Gets the busy hour field name.
    */
   public String getBusyHourFieldName()
   { return _bhFieldName; }


   /**
    * Indicates whether the underlying report is collected as a busy hour.
    * If this is true, then the underlying records for the report are stored
    * as an entity/field subset.
    */
   public void setStoredBusyHour(boolean z_bh)
   { _bhIsStored = z_bh; }

   public boolean isStoredBusyHour()
   { return _bhIsStored; }

   /**
    * Marks this as an N-high report for the given item and rank range.
    *
    * @param z_nhItem the N-high data item
    * @param z_lowRank lowest possible rank (typically 1)
    * @param z_highRank highest rank (typically 10)
    */
   public void setNHigh(String z_nhItem, int z_lowRank, int z_highRank)
   {
      // Calling this is the only way to set _isNHigh; nothing clears it again.
      _nhItem = z_nhItem;
      _isNHigh = true;
      _lowRank = z_lowRank;
      _highRank = z_highRank;
   }



   /**
    * Returns true if and only if this is an N-high report.
    */
   public boolean isNHigh()
   { return _isNHigh; }

   /**
    * The lowest possible rank value. Default is 1.
    */
   public int getLowRank()
   { return _lowRank; }

   /**
    * Returns the high rank value for an NHigh report.
    */
   public int getHighRank()
   { return _highRank; }


   /**
    * Returns the name of the NHigh data item.
    */
   public String getNHighItem()
   { return _nhItem; }

   /**
    * Sets the timestamp, as a string, at which the report was run.
    */
   public void setReportRunTime(String z_time)
   {
      _reportRunTime = z_time;
   }

   /**
    * Returns the timestamp, as a string, at which the report was run.
    */
   public String getReportRunTime()
   {
      return _reportRunTime;
   }


   public void setTimeFormat(String z_key, String z_format)
   {
      _timeFormats.put(z_key, z_format);
   }


   /**
    * Merges into the existing map, so keys from the given map overwrite earlier formats under the
    * same alias and other keys are kept.
    */
   public void setTimeFormat(Map z_map)
   { _timeFormats.putAll(z_map); }


   /**
    * Returns the map of time formats keyed by alias.
    */
   public Map getTimeFormats()
   { return _timeFormats; }


   /**
    * Returns the underlying report definition.
    */
   public WmSpoolFileRemoteReportDef getReportDef()
   { return doGetReportDef(); }



   private WmSpoolFileRemoteReportDef doGetReportDef()
   {
      // Created lazily on first use, so the report name and XML settings always have a definition
      // to live in; _reportName itself is never read.
      if (_rdef == null)
      { _rdef = new WmSpoolFileRemoteReportDef(); }
      return _rdef;
   }




   /**
    * Assigns a list of 0-based hidden column numbers. If a column index is
    * in this list then it should be hidden.
    *
    */
   public void setHiddenColumns(int[]z_cols)
   { _hiddenCols = z_cols; }

   /**
    * Returns a list of 0-based hidden column numbers.
    * can be null, meaning no columns are hidden.
    */
   public int[] getHiddenColumns()
   { return _hiddenCols; }

   /**
    * Returns the total number of <i>hidden columns</i> in this report.
    */
   public int getHiddenColumnCount()
   { return _hiddenCols == null ? 0 : _hiddenCols.length; }

   /**
    * Returns true if the specified 0-based column index is hidden,
    * false otherwise.
    */
   public boolean isHiddenColumn(int z_colIndex)
   {
      // setHiddenColumns may store null, which is treated the same as an empty list.
      if (_hiddenCols == null)
      { return false;}//just in case

      // A linear scan; duplicate entries are harmless, but each one still counts in
      // getHiddenColumnCount.
      for(int i = 0; i < _hiddenCols.length; i++)
      {
         if (_hiddenCols[i] == z_colIndex)
         { return true; }
      }
      return false;
   }


   /** Access to the XML settings of the underlying report definition. **/
   public SpoolFileXmlSettings getXmlSettings()
   { return doGetReportDef().getXmlSettings(); }

   public void setXmlSettings(SpoolFileXmlSettings z_settings)
   { doGetReportDef().setXmlSettings(z_settings); }


   private int _keyCount;
   private String _reportRunTime;
   private String _reportName;
   private String[] _columnNames;
   private String[] _columnTypeNames;
   private int[] _columnTypeIds;
   private int[] _columnPrecisions;
   private int[] _columnScales;
   private boolean _bhIsStored;
   private String _bhFieldName, _bhEntityName, _nhItem;
   private boolean _isNHigh;
   private int _highRank, _lowRank;
   private int _splitCols;

   private WmSpoolFileRemoteReportDef _rdef;
   private Map _timeFormats;
   private int[] _hiddenCols;

  //
  // The JDBC 4 members of the interface: the spool file is read through the JDBC 1 members only.
  //

  public <T> T unwrap(Class<T> arg0) throws SQLException {
    throw new SQLException("WmSpoolFileResultSetMetaData: not implemented");
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    return false;
  }
}
