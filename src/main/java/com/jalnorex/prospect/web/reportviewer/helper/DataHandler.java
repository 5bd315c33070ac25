/*
 * Prepares report data for a viewer. It numbers and tidies column names, converts raw cell strings
 * into typed values by column type, assigns ordinals and headings, and marks columns or rows by
 * rollup level. It also builds rollup labels and date-parsing settings, parses row timestamps, and
 * builds entity keys and select lists for filtering and charts. Columns line up with rows by
 * position: index i in the column name list matches rollup flag i and row cell i. Full keys are
 * cached on each row by buildFullKey, and buildSelectedEntities and buildFilteredDataList reuse
 * them.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.reportviewer.html.FilterInfo;
import com.jalnorex.prospect.web.reportviewer.model.ColumnInfo;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.reportviewer.model.Rollup;
import com.jalnorex.prospect.web.reportviewer.model.RollupSetting;
import com.jalnorex.prospect.web.reportviewer.model.RowData;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class DataHandler {
  private static final Log log = LogFactory.getLog(DataHandler.class);
  /**
   * Shared instances returned for the literal strings "0" and "0.0", so those cells reuse one
   * object instead of parsing.
   */
  private static final Double _zeroDouble = new Double(0);
  private static final Long _zeroLong     = new Long(0);

  /**
   * Stores each column's list position as its order string, which getFilterInfo4Chart later turns
   * back into ints through getSortOrders. Also collapses runs of spaces in each name.
   */
  public static void buildColumnOrder(ReportData reportData) {
    if (log.isDebugEnabled()) {
      log.debug("buildColumnOrder...");
    }

    List colNames = reportData.getColumnNameList();
    int n=colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      colName.setOrder(Integer.toString(i));
      colName.setName(stripMultipleSpaces(colName.getName()));
    }
  }

  /**
   * Mutates the skip flag on the report's own column list and returns that same list. Columns past
   * the rollup's length are always shown. For example, with flags [true,false,true] over five
   * columns, only column 1 is skipped.
   */
  public static List buildColumnList(ReportData reportData, String rollupValue, boolean showAllClumns) {
    if (log.isDebugEnabled()) {
      log.debug("buildColumnList...");
    }
    // get all column names - skip them if not in the rollup label:
    List colNames = reportData.getColumnNameList();

    if (showAllClumns || rollupValue == null) {
      // all columns are to be shown:
      int n = colNames.size();
      for (int i=0; i<n; i++) {
        ColumnName colName = (ColumnName)colNames.get(i);
        colName.setSkip(false);
      }
      return colNames;
    }
    Rollup rollup = reportData.getRollups().getRollup(rollupValue);

    // set to skip if not in the rollup
    int n = colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if (i < rollup.length()  &&  !rollup.getValue(i)) {
        colName.setSkip(true);
      } else {
        colName.setSkip(false);
      }
    }
    return colNames;
  }

  /**
   * With no rollup value, the report's row list itself is returned, not a copy.
   */
  public static List buildDataList(ReportData reportData, String rollupValue) {
    boolean isDebug = log.isDebugEnabled();
    if (isDebug) log.debug("buildDataList...");

    // get all data list - skip them if rollup for this level is not required:
    List rowDataList = reportData.getRowDataList();
    if (rollupValue == null) {
      return rowDataList;
    }
    long measured = System.currentTimeMillis();

    List list = new ArrayList();

    Rollup rollup       = reportData.getRollups().getRollup(rollupValue);
    int    n = rowDataList.size();
    for (int i=0; i<n; i++) {
      RowData rowData = (RowData)rowDataList.get(i);
      // Rows without a rollup can never belong to a level, so they are dropped.
      if (rowData.getRollup() == null) {
        continue;
      }
      // get only rows for the requested rollup level:
      if (rollup == rowData.getRollup()) {

        list.add(rowData);
      }
      // Progress is logged at rows 0, 1000, 2000 and so on, only in debug mode.
      if (isDebug && i % 1000  == 0) {
        log.debug("buildDataList: " + (i) + " rows handled out of " + n);
      }
    }

    measured = System.currentTimeMillis() - measured;
    log.info("buildDataList: " + rowDataList.size() + " rows handled in " + measured + " ms.");
    return list;
  }

  /**
   * Returns the bean's list unchanged when not sub-selecting, and an empty list when nothing is
   * selected. Otherwise it keeps rows whose full key equals, ignoring case, a selected string.
   * Because the inner loop does not stop at a match, a row is added once per equal entry, so
   * duplicate selections give duplicate rows.
   */
  public static List buildFilteredDataList(ReportViewerBean rvBean, boolean isSubSelectedEntities,
                                           List selectedEntities) {
    if (log.isDebugEnabled()) {
      log.debug("buildFilteredDataList...");
    }

    List dataList = rvBean.getDataList();
    if (!isSubSelectedEntities) {
      return dataList;
    }

    List list = new ArrayList();
    if (selectedEntities.size() == 0) {
      return list;
    }

    int n=dataList.size();
    for (int i=0; i<n; i++) {
      RowData rowData = (RowData)dataList.get(i);
      String key = buildFullKey(rvBean.getReportData().getColumnNameList(), rowData);
      Iterator it = selectedEntities.iterator();
      while (it.hasNext()) {
        String  s = (String)it.next();
        if (key.equalsIgnoreCase(s)) {
          list.add(rowData);
        }
      }
    }
    return list;
  }

  /**
   * Drops leading spaces, collapses each run of spaces to one, and keeps a single trailing space.
   * For example, "  A  B " becomes "A B ".
   */
  private static String stripMultipleSpaces(String value) {
    if (value==null || value.length()==0  ||  value.indexOf(' ') < 0) {
      return value;
    }
    StringBuffer sb = new StringBuffer(value.length());
    int n = value.length();
    for (int i=0; i<n; i++) {
      if (value.charAt(i) == ' ') {
        if (i>0  &&  value.charAt(i-1) != ' ') {
          sb.append(' ');
        }
        continue;
      } else {
        sb.append(value.charAt(i));
      }
    }
    return sb.toString();
  }

  private static String stripComma(String value) {
    // Returns the value untouched when it is null or empty, or when its first comma is not after
    // position 0.
    if (value==null || value.length()==0  ||  value.indexOf(',') <= 0) {
      return value;
    }
    StringBuffer sb = new StringBuffer(value.length());
    int n = value.length();
    // Removes every comma, so "1,234,567" becomes "1234567".
    for (int i=0; i<n; i++) {
      if (value.charAt(i) == ',') {
        continue;
      } else {
        sb.append(value.charAt(i));
      }
    }
    return sb.toString();
  }

  /**
   * Removes spaces, adding a dash for the first space of a run only when it is past index 1. So
   * "ELEMENT X  Y" becomes "ELEMENT-X-Y", while "A B" becomes "AB".
   */
  private static String stripSpacesAndReplace(String value) {
    if (value.indexOf(' ') < 0) {
      return value;
    }
    StringBuffer sb = new StringBuffer(value.length());
    int n=value.length();
    for (int i=0; i<n; i++) {
      char c = value.charAt(i);
      if (c==' ') {
        if (i>1  &&  value.charAt(i-1) != ' ') {
          sb.append('-');
        }
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Returns null for null or blank input, otherwise a value typed by the column's type name: Long,
   * Double or the trimmed string. Date and varchar columns are also flagged on the ColumnName.
   * Number parsing throws NumberFormatException on text that is not numeric after commas are
   * removed.
   */
  public static Object getColData(ColumnName colName, String value) {
    if (value == null) {
      return null;
    }
    value = value.trim();
    if (value.length() == 0) {
      return null;
    }

    Object data = value;

    String colType = colName.getType();
    switch(colType.charAt(0)) {
    case 'D':         // DATE,DOUBLE
      // The second character splits the D types. "DA…" stays a string and marks the column as a
      // date, "DO…" becomes a Double, and any other D type becomes a Long.
      if (colType.charAt(1) == 'A') {  // DATE
        colName.setDateType(true);
      } else if (colType.charAt(1) == 'O') {  // DOUBLE
        data = getDouble(value);
      } else {   // DECIMAL
        data = getLong(value);
      }
      break;
    case 'I':   // INTEGER
      data = getLong(value);
      break;
    case 'N':   // NUMERIC
      data = getDouble(value);
      break;
    case 'V':   // VARCHAR
      colName.setStringType(true);
      // replace spaces with dashes in ELEMENT columns:
      if (colName.getName().length() >= 7 && colName.getName().substring(0, 7).equals("ELEMENT")) {
        data = stripSpacesAndReplace(value);
      } else {
        data = value;
      }
      break;
    default:
      data = value;
      break;
    }

    return data;
  }

  /**
   * Zero shortcut first; otherwise commas are stripped before parsing, so "1,200" gives 1200.
   */
  private static Long getLong(String value) {
    if (isZero(value)) {
      return _zeroLong;
    }
    return new Long(stripComma(value));
  }

  private static Double getDouble(String value) {
    if (isZero(value)) {
      return _zeroDouble;
    }
    return new Double(stripComma(value));
  }

  /**
   * Only the exact strings "0" and "0.0" match; "0.00" still goes through parsing.
   */
  private static boolean isZero(String value) {
    if ("0".equals(value) || "0.0".equals(value)) {
      return true;
    }
    return false;
  }

  /**
   * Numbers non-key, non-split-key columns in list order. Enterprise reports start at 0 and others
   * at 1, so for [key, a, b] the ordinals are a=0, b=1 or a=1, b=2. Each such column then fetches
   * its ColumnInfo by that ordinal. Non-enterprise reports instead derive both headings from the
   * column name, creating a ColumnInfo where none was found, including for key columns.
   */
  public static void updateColumnInfo(ReportData reportData) {
    if (log.isDebugEnabled()) {
      log.debug("updateColumnInfo...");
    }

    List    colNames = reportData.getColumnNameList();
    int     ordinal  = 0;
    int     n = colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);

      if (reportData.getReportInfo().isEnterprise()) {
        if (!colName.isKey()  &&  !colName.isSplitKey()) {
          colName.setOrdinal(Integer.toString(ordinal));
          ordinal++;
        }
      } else {
        if (!colName.isKey()  &&  !colName.isSplitKey()) {
          ordinal++;
          colName.setOrdinal(Integer.toString(ordinal));
        }
      }

      ColumnInfo colInfo = null;
      if (colName.isKey() || colName.isSplitKey()) {
      } else {
        colInfo = reportData.getColumnInfo(colName.getOrdinal());
        colName.setColumnInfo(colInfo);
      }
      if (!reportData.getReportInfo().isEnterprise()) {
        if (colInfo == null) {
          colInfo = new ColumnInfo(getHeading1(colName.getName()), getHeading2(colName.getName()));
          colName.setColumnInfo(colInfo);
        } else {
          colInfo.setHeading1(getHeading1(colName.getName()));
          colInfo.setHeading2(getHeading2(colName.getName()));
        }
      }
    }

    // Runs after every column holds its own ColumnInfo reference, so the infos stay reachable
    // through the columns.
    reportData.clearColumnInfos();
  }

  /**
   * Text before the first '[' ("Sales[USD]" gives "Sales"), or the whole name when there is no
   * bracket.
   */
  private static String getHeading1(String info) {
    if (info.indexOf('[') < 0) {
      return info;
    }
    return info.substring(0, info.indexOf('['));
  }

  /**
   * Text between '[' and ']' ("Sales[USD]" gives "USD"), or null when there is no '['.
   */
  private static String getHeading2(String info) {
    if (info.indexOf('[') < 0) {
      return null;
    }
    return info.substring(info.indexOf('[')+1, info.indexOf(']'));
  }

  /**
   * Registers a row's rollup in the report the first time it is seen, giving it a label. It also
   * records a date setting built from the first row seen for that rollup. Rows without a rollup
   * are ignored.
   */
  public static void buildRollup(ReportData reportData, RowData rowData) {
    Rollup rollup = rowData.getRollup();
    if (rollup == null) {
      return;
    }

    if (reportData.getRollups().getRollup(rollup) == null) {
      rollup = buildRollupLabel(reportData.getColumnNameList(), rollup);
      reportData.getRollups().addRollup(rollup);
    }

    if (reportData.getRollups().getSetting(rollup) == null) {
      RollupSetting setting = buildRollupSetting(reportData.getColumnNameList(), rowData);
      reportData.getRollups().addSetting(rollup, setting);
    }
  }

  /**
   * Keeps an existing label. Otherwise it joins the trimmed names of flagged columns with commas,
   * so flags [true,false,true] over REGION, X, T_MONTH give "REGION,T_MONTH". No flags give "Top
   * summary".
   */
  private static Rollup buildRollupLabel(List colNames, Rollup rollup) {
    if (rollup.getLabel() != null) {
      return rollup;
    }
    StringBuffer tmp = new StringBuffer();
    String dlm = "";
    int on = 0;
    int n = rollup.length();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if (rollup.getValue(i)) {
        on++;
        tmp.append(dlm).append(colName.getName().trim());
        dlm = ",";
      }
    }
    if (tmp.length() == 0) {    // empty rollup
      tmp.append("Top summary");
    }
    rollup.setLabel(tmp.toString());
    return rollup;
  }

  /**
   * Joins the format masks of flagged key DATE columns with commas, in column order. The tick unit
   * comes from the last such column, so T_YEAR "yyyy" then T_MONTH "MM" give mask "yyyy,MM" and
   * unit 3. Without any such column, the setting has no date format.
   */
  public static RollupSetting buildRollupSetting(List colNames, RowData rowData) {
    boolean firstField = true;
    int dateTickUnit = 0;
    String formatMask = "";
    boolean hasDate = false;

    Rollup rollup = rowData.getRollup();

    RollupSetting rollupSetting = new RollupSetting();

    int n = colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if (i < rollup.length()  &&  rollup.getValue(i)  &&  colName.isKey()  &&  "DATE".equals(colName.getType())) {
        if (firstField) {
          formatMask  = colName.getFormat();
          firstField  = false;
        } else {
          formatMask = formatMask + "," + colName.getFormat();
        }
        dateTickUnit = getDateTickUnit(colName);
        if (rowData.getRollup().getValue(i)) {
          hasDate = true;
        }
      }
    } // for
    if (formatMask == null) {
      return rollupSetting;
    }
    if (formatMask.length() == 0) {
      return rollupSetting;
    }
    SimpleDateFormat fmt = new SimpleDateFormat(formatMask);
    // Monday week start with at least 4 days in the first week follows ISO 8601 week numbering,
    // which affects week-based patterns in the mask.
    fmt.getCalendar().setFirstDayOfWeek(Calendar.MONDAY);
    fmt.getCalendar().setMinimalDaysInFirstWeek(4);
    rollupSetting.setDateFormat(fmt);
    rollupSetting.setDateTickUnit(dateTickUnit);
    rollupSetting.setHasDate(hasDate);

    return rollupSetting;
  }

  /**
   * Joins this row's values of key DATE columns with commas, in column order. It stops after the
   * column whose tick unit equals the setting's, so the string lines up with the mask built in
   * buildRollupSetting.
   */
  public static Date buildTimeStamp(List colNames, RowData rowData, RollupSetting rollupSetting) {
    StringBuffer value = new StringBuffer(64);

    int n = colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if (colName.isKey()  &&  "DATE".equals(colName.getType())) {
        if (value.length() > 0) {
          value.append(',');
        }
        value.append(rowData.getData(i));

        if (rollupSetting.getDateTickUnit() == getDateTickUnit(colName)) {
          break;
        }
      }
    }
    // using the format mask for the given date parse date representation
    try {
      return rollupSetting.getDateFormat().parse(value.toString());
    } catch(Exception e) {
      log.error("error happened while build timestamp for : " + value + " error: " + e.getMessage());
    }

    return new Date();
  }

  /**
   * Maps fixed column names to codes, from T_YEAR = 1 through T_5 = 9; any other name yields 0.
   * Matching tick units decide where buildTimeStamp stops.
   */
  private static int getDateTickUnit(ColumnName colName) {
    int dateTickUnit = 0;
    if ("T_YEAR".equals(colName.getName())) {
      dateTickUnit = 1;
    } else if ("T_QUARTER".equals(colName.getName())) {
      dateTickUnit = 2;
    } else if ("T_MONTH".equals(colName.getName())) {
      dateTickUnit = 3;
    } else if ("T_WEEK".equals(colName.getName())) {
      dateTickUnit = 4;
    } else if ("T_DAY".equals(colName.getName())) {
      dateTickUnit = 5;
    } else if ("T_HOUR".equals(colName.getName())) {
      dateTickUnit = 6;
    } else if ("T_30".equals(colName.getName())) {
      dateTickUnit = 7;
    } else if ("T_15".equals(colName.getName())) {
      dateTickUnit = 8;
    } else if ("T_5".equals(colName.getName())) {
      dateTickUnit = 9;
    }
    return dateTickUnit;
  }

  /**
   * Chart candidates are the columns that are not keys or split keys, not DATE, and whose type
   * does not contain VARCHAR.
   */
  public static List buildSelectedFields4Chart(List colNames) {
    List list = new ArrayList();
    int n = colNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if (colName.isKey() || colName.isSplitKey()) {
        continue;
      }
      if ("DATE".equals(colName.getType())) {
        continue;
      }
      if (colName.getType().indexOf("VARCHAR") > -1) {
        continue;
      }
      list.add(colName);
    }
    return list;
  }

  /**
   * Maps "rollupValue-fullKey" to a bean labelled with the full key and valued with that map key.
   * Insertion order is kept and only the first row per map key counts.
   */
  public static Map buildSelectedEntities(List colNames, List rowDataList) {
    Map list = new LinkedHashMap();
    int n = rowDataList.size();
    for (int i=0; i<n; i++) {
      RowData rowData = (RowData)rowDataList.get(i);

      Rollup rollup = rowData.getRollup();
      String key = buildFullKey(colNames, rowData);
      // Rows without a rollup get an empty key from buildFullKey and are skipped here before
      // rollup.getValue() is reached.
      if (key.length() > 0) {
        String rKey = rollup.getValue() + "-" + key;
        if(list.get(rKey) == null) {
          list.put(rKey, new LabelValueBean(key, rKey));
        }
      }
    }

    return list;
  }

  /**
   * Joins the non-empty values of flagged, non-DATE columns with "-". Flags on REGION "North", a
   * DATE column and PRODUCT "A1" give "North-A1". The result is cached on the row and returned
   * unchanged by later calls.
   */
  public static String buildFullKey(List colNames, RowData rowData) {
    String dlm = "";
    StringBuffer keyBuf;
    String t;

    Rollup rollup = rowData.getRollup();
    if (rollup == null) {
      return "";
    }
    if (rowData.getFullKey() != null) {
      return rowData.getFullKey();
    }

    keyBuf = new StringBuffer();

    int n=rollup.length();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)colNames.get(i);
      if ("DATE".equals(colName.getType())) {
        continue;
      }
      if (rollup.getValue(i)) {
        t = rowData.getData(i).toString();
        if (t != null  &&  t.length() != 0) {
          keyBuf.append(dlm);
          keyBuf.append(t);
          dlm = "-";
        }
      }
    }
    rowData.setFullKey(keyBuf.toString());

    return rowData.getFullKey();
  }

  /*
  Builds a select of the entity labels that belong to the given rollup
  */
  public static Select getEntitiesSelect(Map entities, String rollup) {
    Select select = new Select(true);
    if (entities == null || entities.size() == 0) {
      return select;
    }
    Iterator i = entities.keySet().iterator();
    while (i.hasNext()) {
      LabelValueBean entity = (LabelValueBean)entities.get((String)i.next());

      // get entity (formatted) and entity value: rollup-formatted_entity
      if (entity.getValue().substring(0, entity.getValue().indexOf("-")).equals(rollup)) {
        LabelValueBean obj = new LabelValueBean(entity.getLabel(), entity.getLabel());
        select.addOption(obj.getLabel(), obj.getValue(), obj);
      }
    }

    return select;
  }

  /**
   * A null array yields an empty list.
   */
  public static List getList(String[] selected) {
    List list = new ArrayList();
    if (selected == null) {
      return list;
    }
    int n=selected.length;
    for (int i=0; i<n; i++) {
      list.add(selected[i]);
    }
    return list;
  }
  /**
   * Sorts ascending on every date key column, in column-list order. The sort positions are the
   * order strings assigned by buildColumnOrder.
   */
  public static FilterInfo getFilterInfo4Chart(ReportViewerBean rvBean) {
    List dateKeyFields = getDateKeyFields(rvBean);
    List listSortColumns          = new ArrayList();
    List listSortColumnsDirection = new ArrayList();
    FilterInfo fi = new FilterInfo();
    for (int i=0; i<dateKeyFields.size(); i++) {
      ColumnName colName = (ColumnName)dateKeyFields.get(i);
      listSortColumns.add(colName.getOrder());
      listSortColumnsDirection.add("Asc");
    }
    fi.setSortOrders(getSortOrders(listSortColumns));
    fi.setSortAscending(getSortAscending(listSortColumnsDirection));

    return fi;
  }

  public static List getDateKeyFields(ReportViewerBean rvBean) {
    List listColNames = rvBean.getColumnList();
    List list = new ArrayList();

    int n = listColNames.size();
    for (int i=0; i<n; i++) {
      ColumnName colName = (ColumnName)listColNames.get(i);
      if (colName.isKey()  &&  "DATE".equals(colName.getType())) {
        list.add(colName);
      }
    }

    return list;
  }

  /**
   * Each entry must be a numeric string; otherwise Integer.parseInt throws NumberFormatException.
   */
  public static int[] getSortOrders(List list) {
    int[] sortOrders = new int[list.size()];
    int n=list.size();
    for (int i=0; i<n; i++) {
      sortOrders[i] = Integer.parseInt((String)list.get(i));
    }
    return sortOrders;
  }
  /**
   * Only the exact, case-sensitive string "Asc" means ascending; anything else means descending.
   */
  public static boolean[] getSortAscending(List list) {
    boolean[] sortAscending = new boolean[list.size()];
    int n=list.size();
    for (int i=0; i<n; i++) {
      sortAscending[i] = "Asc".equals((String)list.get(i));
    }
    return sortAscending;
  }

  /**
   * Returns true when every trimmed option label fits within max_length, including for an empty
   * select. It returns false at the first longer label, and null labels are ignored.
   */
  public static boolean isNeedSelectLengthControl(Select select, int max_length) {
    String tmp;
    int n = select.getOptions().size();
    for (int i=0; i<n; i++) {
      tmp = ((LabelValueBean)select.getOptions().get(i)).getLabel();
      if (tmp != null  &&  tmp.trim().length() > max_length) {
        return false;
      }
    }
    return true;
  }

}
