/*
 * Reads system-wide reporting settings from a database once, at construction, through one DAO call
 * per value, and keeps them in fields exposed only by getters. The two-connection constructor
 * reads every setting from the first connection and only the result-storage encoding from the
 * second, falling back to UTF-16 when that value is blank. There are no setters, so picking up
 * later database changes needs a new instance.
 */
package com.jalnorex.prospect.common.util;

import com.jalnorex.common.dao.DoesPackageFunctionExistDAO;
import com.jalnorex.common.dao.DoesProcedureHaveArgumentDAO;
import com.jalnorex.common.dao.IsTableSessionTemporaryDAO;
import com.jalnorex.prospect.common.dao.GetBusyHourFrequencyDAO;
import com.jalnorex.prospect.common.dao.GetContextIdForReportingDAO;
import com.jalnorex.prospect.common.dao.GetFeatureEnabledDAO;
import com.jalnorex.prospect.common.dao.GetMinReportPeriodDAO;
import com.jalnorex.prospect.common.dao.GetStartOfWeekDAO;
import com.jalnorex.prospect.common.dao.GetUseFirstBHWhenEqualDAO;
import com.jalnorex.prospect.common.dao.GetSystemValueStringDAO;
import com.jalnorex.prospect.common.dao.GetUseVBHTablesDAO;
import com.jalnorex.prospect.common.dao.RehomingEntityLevelDAO;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;

/**
 * All the prospect system-wide configuration information collected from
 * the database.
 */
public class ProspectSettings {

  private int _contextId;
  private int _busyHourFrequency;
  private int _minReportFrequency;
  /**
   * This default and those below are overwritten by init, which both constructors run.
   */
  private boolean _featureStartOfWeek = false;
  private int _startOfWeek;
  private boolean _useFirstBH = true;
  private boolean _useVBH = true;
  private boolean _xrutil2 = false;
  private boolean _allowDirectPathInsert;
  private boolean _sessionXrNsbhTmp;
  private boolean _useViews = false;
  private boolean _rehomingAllowed;
  /**
   * Kept only with the one-connection constructor or when the local system value is blank.
   */
  private String _encoding = "UTF-16";

  /**
   * The encoding stays UTF-16 with this constructor, because init never sets it.
   */
  public ProspectSettings(Connection con) {
    init(con);
  }

  /**
   * The settings of the report's database (remote), and from the program's own database (local)
   * the encoding report results are stored in (system value web.reporting.results.store.encoding;
   * UTF-16 if it has none).
   */
  public ProspectSettings(Connection remote, Connection local) {
    // init reads only the remote connection; the local one is used solely for the encoding below.
    init(remote);
    String encoding = GetSystemValueStringDAO.execute(local, "web.reporting.results.store.encoding");
    // A null, empty or whitespace-only value keeps the UTF-16 default.
    if (StringUtils.isNotBlank(encoding))
      _encoding = encoding;
  }

  /**
   * Each call fills its own field from the same connection, so no result here depends on an
   * earlier one.
   */
  private void init(Connection con) {
    _useFirstBH = GetUseFirstBHWhenEqualDAO.execute(con);
    _useVBH = GetUseVBHTablesDAO.execute(con);
    _contextId = GetContextIdForReportingDAO.execute(con);
    _busyHourFrequency = GetBusyHourFrequencyDAO.execute(con);
    _minReportFrequency = GetMinReportPeriodDAO.execute(con);
    _featureStartOfWeek = GetFeatureEnabledDAO.execute(con, "Flexible_Start_Of_Week");
    _startOfWeek = GetStartOfWeekDAO.execute(con);
    _xrutil2 = DoesProcedureHaveArgumentDAO.execute(con, "xr_util", "prepareReportTables", "jobtime");
    String[] tmp = new String[]{
        "rg_timeoffset_tmp",
        "rg_busyhour_tmp",
        "xr_scenario_tmp",
        "xr_dtscope_tmp"
    };
    // Direct-path insert is allowed only when all four scratch tables are session-temporary; one
    // table that is not turns it off.
    _allowDirectPathInsert = ensureAllTablesSessionTemporary(con, tmp);
    // This table is checked alone and kept in its own flag, separate from the group of four above.
    _sessionXrNsbhTmp = IsTableSessionTemporaryDAO.execute(con, "xr_nsbh_tmp");

    _useViews = DoesPackageFunctionExistDAO.execute(con, "wmd_traffic_redefinition", "get_version");
    // Instances can be rehomed where the database has the rehoming map function and an entity
    // level that reparents.
    _rehomingAllowed = DoesPackageFunctionExistDAO.execute(con, "xr_util", "prepare_rehoming_map")
        && RehomingEntityLevelDAO.execute(con) != null;
  }

  /**
   * Stops at the first table that is not temporary, so later tables are never queried; e.g. if
   * rg_busyhour_tmp fails, the last two are skipped. An empty array returns true.
   */
  private boolean ensureAllTablesSessionTemporary(Connection con, String[] tables) {
    boolean temporary = true;
    for (int i = 0; temporary && i < tables.length; i++) {
      // The loop condition reads this value, so a false result ends the loop at once.
      temporary = IsTableSessionTemporaryDAO.execute(con, tables[i]);
    }
    return temporary;
  }

  public int getContextId() {
    return _contextId;
  }

  public int getBusyHourFrequency() {
    return _busyHourFrequency;
  }

  public int getMinReportFrequency() {
    return _minReportFrequency;
  }

  public boolean useFirstBHWhenEqual() {
    return _useFirstBH;
  }

  public boolean useVBHTables() {
    return _useVBH;
  }

  public boolean featureStartOfWeek() {
    return _featureStartOfWeek;
  }

  public int getStartOfWeek() {
    return _startOfWeek;
  }

  public boolean hasXrUtil2() {
    return _xrutil2;
  }

  public boolean allowsDirectPathInsert() {
    return _allowDirectPathInsert;
  }

  public boolean sessionXrNsbhTmp() {
    return _sessionXrNsbhTmp;
  }

  public boolean isUsingViews() {
    return _useViews;
  }

  public boolean isRehomingAllowed() {
    return _rehomingAllowed;
  }

  public String getEncoding() {
    return _encoding;
  }
}
