/*
 * Reads lookup lists for a metadata layer from database tables and views over a caller-supplied
 * JDBC Connection, and reports deployment flags read from DeploymentProps. Most query methods
 * share one shape: reject a null connection, resolve the data source (a null pk falls back to the
 * enterprise pk from the shared WmDataSourceApi), pick an enterprise table or a per-data-source
 * view, copy rows into a list, close statement and result set in finally, log the elapsed time and
 * return an array. Most SQL failures are logged and rethrown as LocalizedSQLException through
 * handleUnexpectedSQLException, but getTimeZoneRegions swallows them. The two module-version
 * methods use WmSqlQuery with named binds and an anonymous result processor instead of raw
 * statements. Instances hold no state; only the static logger and data source API are shared.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class WmMetaDataApi {

  private static final Logger _logger =
    LogHelper.getLogger(WmMetaDataApi.class);

  /**
   * Shared by every instance; the methods here use it only to look up the enterprise data source
   * pk, once per call.
   */
  private static final WmDataSourceApi _dsApi = new WmDataSourceApi();

  //----------------------------------------------------------------------------------------------------
  // General meta-data calls
  //----------------------------------------------------------------------------------------------------
  public WmMetaDataApi()
  {
    // do nothing
  }

  //----------------------------------------------------------------------------------------------------
  // Project meta-data calls
  //----------------------------------------------------------------------------------------------------
  public String[] getAggregationTypes(
    Connection connection,
    WmDataSourcePk dataSourcePk
  )
    throws LocalizedException
  {
    // Returns the visible aggregation names for a data source, sorted case-insensitively; a null
    // connection is rejected before any database work.
    if (connection == null)
      throw new IllegalArgumentException();

    // Fetched on every call because it serves both as the fallback for a null pk and as the value
    // compared against to choose which table to query.
    WmDataSourcePk enterprisePk =
      _dsApi.getEnterpriseDataSourcePk(connection);

    // to be nice, support any data source pk, but validate 'valid'
    // (in practice we are expecting either enterprise pk or
    // one from data source list)
    if (dataSourcePk == null)
      dataSourcePk = enterprisePk;
    else
      dataSourcePk.valid();

    String sql;

    sql = "SELECT aggr_name \n";

    // A null pk was replaced by enterprisePk above, so it always takes the enterprise branch; any
    // other pk equal to the enterprise pk does too.
    boolean isEnterprise = enterprisePk.equals(dataSourcePk);
    if (isEnterprise)
      {
        // enterprise version of this method can go against enterprise table
        sql +=
          "  FROM wmd_aggregator_base \n" +
          " WHERE ";
      }
    else
      {
        // Non-enterprise queries filter the view by data source name, comparing both sides in
        // upper case so the match ignores case.
        sql +=
          "  FROM pe_datasource_aggregation_vw \n" +
          " WHERE UPPER(datasource_name) = UPPER(?) \n" +
          "   AND ";
      }

    // Both branches above end in "WHERE " or "AND ", so this tail completes the predicate, e.g.
    // enterprise gives "FROM wmd_aggregator_base WHERE aggr_visible = ?".
    sql +=
      " aggr_visible = ? \n" +
      " ORDER BY UPPER(aggr_name) \n";

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    PreparedStatement stmt = null;
    ResultSet rs = null;

    // Next bind position: enterprise binds visibility at 1; non-enterprise binds the name at 1 and
    // visibility at 2, matching the placeholder order in sql.
    int i = 1;
    try
      {
        stmt = connection.prepareStatement(sql);

        if (!isEnterprise)
          stmt.setString(i++, dataSourcePk.getName());

        // Binds 1 so only rows flagged visible are returned.
        stmt.setInt(i++, 1);

        rs = stmt.executeQuery();

        while (rs.next())
          list.add(rs.getString(1));
      }
    catch (SQLException se)
      {
        // The helper always throws, so the code after this try block only runs when the query
        // succeeded.
        handleUnexpectedSQLException("getAggregationTypes: ", se);
      }
    finally
      {
        // Runs on both the success path and the rethrow path, so the statement and result set are
        // released either way.
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getAggregationTypes: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    // Passing a correctly sized array makes toArray fill it; an empty result yields a zero-length
    // array rather than null.
    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  /**
   * Returns every column type name, sorted case-insensitively; with no parameters a plain
   * Statement is enough.
   */
  public String[] getDataTypeMetaData(Connection connection)
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    Statement stmt = null;
    ResultSet rs = null;

    String sql =
      "SELECT type_name\n" +
      "  FROM pe_column_type\n" +
      " ORDER BY UPPER(type_name)";
    try
      {
        stmt = connection.createStatement();

        rs = stmt.executeQuery(sql);

        while (rs.next())
          list.add(rs.getString(1));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getDataTypeMetaData: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getDataTypeMetaData: done " +
                  " time: " + duration + "ms" +
                   "   size: " + list.size());

    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  public String[] getActivityStateMetaData(Connection connection)
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    Statement stmt = null;
    ResultSet rs = null;

    // The three excluded states are filtered in SQL as literals, so every other state in the table
    // is returned.
    String sql =
      "SELECT state \n" +
      "  FROM pe_activity_states \n" +
      " WHERE state <> 'REPEAT' \n" +
      "   AND state <> 'RETRY' \n" +
      "   AND state <> 'DELETED'\n" +
      " ORDER BY UPPER(state)";

    try
      {
        stmt = connection.createStatement();

        rs = stmt.executeQuery(sql);

        while (rs.next())
          list.add(rs.getString(1));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getActivityStateMetaData: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getActivityStateMetaData: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  public Integer[] getDataFrequencyMetaData(Connection connection)
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
      {
        // Get the minimum frequency allowed for the active version
        int minFreq = 3600;

        // Finds the smallest frequency, in seconds, among the frequency ids stored under the named
        // system value; if no row comes back the lower bound stays at the 3600 default.
        String sql =
          "SELECT MIN(seconds) \n" +
          "  FROM wm_frequency \n" +
          " WHERE frequency_id IN \n" +
          "       (SELECT value \n" +
          "          FROM wm_system_values_v \n" +
          "         WHERE name = ?)";

        stmt = connection.prepareStatement(sql);

        stmt.setString(1, "PE_MinDataFrequencyForEntity");

        rs = stmt.executeQuery();

        if (rs.next())
          minFreq = rs.getInt(1);

        // The first statement is closed and the variables nulled before reuse, so finally closes
        // only the second statement and never closes the first one twice.
        WmSqlUtil.closeObjects(stmt, rs);
        stmt = null;
        rs = null;

        sql =
          "SELECT seconds \n" +
          "  FROM wm_frequency \n" +
          " WHERE seconds BETWEEN ? AND ? \n" +
          " ORDER BY seconds";

        stmt = connection.prepareStatement(sql);

        // do the query
        int maxFreq = 3600;

        // BETWEEN is inclusive and the upper bound is fixed at 3600, so a minimum of 900 returns
        // each stored seconds value from 900 to 3600; a minimum above 3600 returns an empty array.
        stmt.setInt(1, minFreq);
        stmt.setInt(2, maxFreq);

        rs = stmt.executeQuery();

        while (rs.next())
          list.add(new Integer(rs.getInt(1)));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getDataFrequencyMetaData: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getDataFrequencyMetaData: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    Integer[] out = new Integer[list.size()];
    list.toArray(out);
    return out;
  }

  /**
   * Returns field attribute names for a data source; a null pk means the enterprise data source.
   */
  public String[] getFieldAttributeNames(
    Connection connection,
    WmDataSourcePk dataSourcePk
  )
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    WmDataSourcePk enterprisePk =
      _dsApi.getEnterpriseDataSourcePk(connection);

    // to be nice, support any data source pk, but validate 'valid'
    // (in practice we are expecting either enterprise pk or
    // one from data source list)
    if (dataSourcePk == null)
      dataSourcePk = enterprisePk;
    else
      dataSourcePk.valid();

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    PreparedStatement stmt = null;

    ResultSet rs = null;

    // Unlike the neighbouring methods this always reads the per-data-source view, so even the
    // enterprise pk is matched by its name.
    String sql =
      "SELECT attribute_name \n" +
      "  FROM pe_datasource_field_attr_vw \n" +
      " WHERE UPPER(datasource_name) = UPPER(?) \n" +
      " ORDER BY UPPER(attribute_name) ";
    try
      {
        stmt = connection.prepareStatement(sql);

        stmt.setString(1, dataSourcePk.getName());

        rs = stmt.executeQuery();

        // Reads the column by label rather than position; the label must match the selected column
        // name.
        while (rs.next())
          list.add(rs.getString("attribute_name"));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getFieldAttributeNames: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getFieldAttributeNames: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  public String[] getFieldGroups(
    Connection connection,
    WmDataSourcePk dataSourcePk
  )
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    // The timer starts before the enterprise pk lookup here, so the logged duration includes that
    // lookup.
    long startTime = System.currentTimeMillis();

    WmDataSourcePk enterprisePk =
      _dsApi.getEnterpriseDataSourcePk(connection);

    // to be nice, support any data source pk, but validate 'valid'
    // (in practice we are expecting either enterprise pk or
    // one from data source list)
    if (dataSourcePk == null)
      dataSourcePk = enterprisePk;
    else
      dataSourcePk.valid();

    List list = new ArrayList();

    PreparedStatement stmt = null;

    ResultSet rs = null;

    boolean isEnterprise = enterprisePk.equals(dataSourcePk);

    String sql =
      "SELECT field_group_name\n" +
      "  FROM pe_datasource_field_group_vw\n" +
      " WHERE UPPER(datasource_name) = UPPER(?) \n" +
      " ORDER BY UPPER(field_group_name)";

    if (isEnterprise)
      {
        // For the enterprise data source the query is replaced by a UNION of two views, which also
        // removes names repeated across them; this ordering is case-sensitive, unlike the UPPER
        // ordering of the view branch, and it has no placeholder.
        sql =
          "SELECT DISTINCT field_group_name\n" +
          "  FROM pe_udc_field_vw\n" +
          "UNION\n" +
          "SELECT DISTINCT field_group_name\n" +
          "  FROM pe_field_vw\n" +
          "ORDER BY field_group_name\n";
      }

    try
      {
        stmt = connection.prepareStatement(sql);

        // Binding only in the non-enterprise case matches the placeholder count of whichever SQL
        // was chosen.
        if (!isEnterprise)
          stmt.setString(1, dataSourcePk.getName());

        rs = stmt.executeQuery();

        while (rs.next())
          list.add(rs.getString(1));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getFieldGroups: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getFieldGroups: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  /**
   * Returns name, character and description triples for a data source's technologies, using the
   * enterprise table or the per-data-source view.
   */
  public FieldTechnology[] getFieldTechnology(
    Connection connection,
    WmDataSourcePk dataSourcePk
  )
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException();

    WmDataSourcePk enterprisePk =
      _dsApi.getEnterpriseDataSourcePk(connection);

    // to be nice, support any data source pk, but validate 'valid'
    // (in practice we are expecting either enterprise pk or
    // one from data source list)
    if (dataSourcePk == null)
      dataSourcePk = enterprisePk;
    else
      dataSourcePk.valid();

    String sql;

    sql =
      "SELECT tech_name, tech_char, tech_desc \n";

    // Same choice as in getAggregationTypes: enterprise reads pe_field_technology unfiltered,
    // others read the view filtered by name ignoring case.
    boolean isEnterprise = enterprisePk.equals(dataSourcePk);
    if (isEnterprise)
      {
        // enterprise version of this method can go against enterprise table
        sql +=
          "  FROM pe_field_technology \n";
      }
    else
      {
        sql +=
          "  FROM pe_datasource_technology_vw \n" +
          " WHERE UPPER(datasource_name) = UPPER(?) \n";
      }

    sql +=
      " ORDER BY UPPER(tech_name) \n";

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
      {
        stmt = connection.prepareStatement(sql);

        if (!isEnterprise)
          stmt.setString(1, dataSourcePk.getName());

        rs = stmt.executeQuery();

        while (rs.next())
          {
            // Columns are read by label, so the aliases in the SELECT must stay tech_name,
            // tech_char and tech_desc.
            FieldTechnology ft = new FieldTechnology();
            ft.setTechnologyName(rs.getString("tech_name"));
            ft.setTechnologyChar(rs.getString("tech_char"));
            ft.setDescription(rs.getString("tech_desc"));
            list.add(ft);
          }
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getFieldTechnology: ", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getFieldTechnology: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    FieldTechnology[] out = new FieldTechnology[list.size()];
    list.toArray(out);
    return out;
  }

  /**
   * Lombok's SneakyThrows lets checked exceptions raised in the body propagate without being
   * declared or wrapped.
   */
  @SneakyThrows
  public FieldTechnology[] getModuleVersionFieldTechnology(
    Connection connection,
    WmModuleVersion moduleVersion
  )
    throws LocalizedException
  {
    // Both arguments are required; there is no enterprise fallback for module versions.
    if (connection == null || moduleVersion == null)
      throw new IllegalArgumentException();

    WmSqlQuery sql;

    // Joins module to version to technology map to technology; module and version names are each
    // compared ignoring case, and the @ placeholders are filled by the bind calls below.
    sql =
      new WmSqlQuery(
        "SELECT t.tech_name, \n" +
        "       t.tech_char, \n" +
        "       t.tech_desc \n" +
        "  FROM pe_field_technology t, \n" +
        "       pe_mv_technology_map mtm, \n" +
        "       pe_module_version mv, \n" +
        "       pe_module m \n" +
        " WHERE m.module_id = mv.module_id \n" +
        "   AND UPPER(m.module_name) = UPPER(@module_name) \n" +
        "   AND UPPER(mv.version_name) = UPPER(@module_version) \n" +
        "   AND mtm.module_version_id = mv.module_version_id \n" +
        "   AND t.tech_id = mtm.tech_id \n" +
        " ORDER BY UPPER(t.tech_name) \n"
      );

    sql.bind("module_name", moduleVersion.getModuleName());
    sql.bind("module_version", moduleVersion.getVersionName());

    // The cast holds because the processor below always returns a FieldTechnology array, empty
    // when nothing matches.
    FieldTechnology[] out = (FieldTechnology[])
      sql.execute(connection, new WmSqlResultProcessor() {
        public Object processResult(ResultSet rs) throws SQLException
        {
          // column positions
          int cTechnologyName = 1;
          // Positions follow the SELECT list order: name 1, character 2, description 3.
          int cTechnologyChar = cTechnologyName + 1;
          int cDescription = cTechnologyChar + 1;

          List list = new ArrayList();

          while (rs.next())
            {
              FieldTechnology ft = new FieldTechnology();
              ft.setTechnologyName(rs.getString(cTechnologyName));
              ft.setTechnologyChar(rs.getString(cTechnologyChar));
              ft.setDescription(rs.getString(cDescription));
              list.add(ft);
            }

          FieldTechnology[] out =
            new FieldTechnology[list.size()];
          list.toArray(out);
          return out;
        }
      });

    return out;
  }

  /**
   * Returns the field group names mapped to one module version, sorted case-insensitively, using
   * the same module and version join as getModuleVersionFieldTechnology.
   */
  @SneakyThrows
  public String[] getModuleVersionFieldGroups(
    Connection connection,
    WmModuleVersion moduleVersion
  )
    throws LocalizedException
  {
    if (connection == null || moduleVersion == null)
      throw new IllegalArgumentException();

    WmSqlQuery sql;

    sql =
      new WmSqlQuery(
        "SELECT g.field_group_name \n" +
        "  FROM pe_mv_field_group g, \n" +
        "       pe_mv_field_group_map mgm, \n" +
        "       pe_module_version mv, \n" +
        "       pe_module m \n" +
        " WHERE m.module_id = mv.module_id \n" +
        "   AND UPPER(m.module_name) = UPPER(@module_name) \n" +
        "   AND UPPER(mv.version_name) = UPPER(@module_version) \n" +
        "   AND mgm.module_version_id = mv.module_version_id \n" +
        "   AND g.field_group_id = mgm.field_group_id \n" +
        " ORDER BY UPPER(g.field_group_name) \n"
      );

    sql.bind("module_name", moduleVersion.getModuleName());
    sql.bind("module_version", moduleVersion.getVersionName());

    // The cast holds because the processor always returns a String array built from column 1.
    String[] out = (String[])
      sql.execute(connection, new WmSqlResultProcessor() {
        public Object processResult(ResultSet rs) throws SQLException
        {
          List list = new ArrayList();

          while (rs.next())
            list.add(rs.getString(1));

          String[] out = new String[list.size()];
          list.toArray(out);
          return out;
        }
      });

    return out;
  }

  //----------------------------------------------------------------------------------------------------
  // Server type calls
  //----------------------------------------------------------------------------------------------------
  public boolean isEnterpriseServer()
    throws LocalizedException
  {
    // This and isWebServer read the same flag and negate each other, so exactly one of them is
    // true.
    return DeploymentProps.isEnterprise();
  }

  public boolean isWebServer()
    throws LocalizedException
  {
    return !DeploymentProps.isEnterprise();
  }

  // Note: this method indicates whether automatic download function is enabled
  public boolean isAutoDownloadEnabled()
    throws LocalizedException
  {
    return DeploymentProps.isAutoDownloadEnabled();
  }

  //----------------------------------------------------------------------------------------------------
  // Local helper methods
  //----------------------------------------------------------------------------------------------------
  private void handleUnexpectedSQLException(String msg, SQLException se)
    throws LocalizedSQLException
  {
    // Logs the message with the stack trace, then wraps the SQLException; because it always
    // throws, callers treat it as the end of their catch block.
    _logger.error(msg + "SQL Exception: " + se.getMessage(), se);
    throw new LocalizedSQLException(se);
  }

  /**
   * Declares no checked exceptions because SQL failures are swallowed below; a failure partway
   * returns the rows read so far.
   */
  public String[] getTimeZoneRegions(Connection connection)
  {
    if (connection == null)
      throw new IllegalArgumentException();

    long startTime = System.currentTimeMillis();

    List list = new ArrayList();

    Statement stmt = null;
    ResultSet rs = null;

    // Locale names are sorted as stored, so the order is case-sensitive.
    String sql = "SELECT locale_name FROM wm_locales ORDER BY locale_name";

    try
      {
        stmt = connection.createStatement();

        rs = stmt.executeQuery(sql);

        while (rs.next())
          list.add(rs.getString(1));
      }
    catch (SQLException se)
      {
        // errors are ignored; whatever was read so far is returned
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }

    long duration = System.currentTimeMillis() - startTime;
    _logger.debug("getTimeZoneRegions: done " +
                  " time: " + duration + "ms" +
                  "   size: " + list.size());

    String[] out = new String[list.size()];
    list.toArray(out);
    return out;
  }

  /**
   * Asks a stored function whether report output should be zipped, returning false unless it
   * answers "Y".
   */
  public boolean isReportResultCompressionEnabled(Connection con)
    throws LocalizedException
  {
    if (con == null)
      throw new IllegalArgumentException("isReportResultCompressionEnabled");

    boolean compression = false;
    CallableStatement cstmt = null;
    try
      {
        // JDBC escape syntax: position 1 is the function's return value and position 2 its single
        // input argument.
        cstmt = con.
          prepareCall("{ ? = call pe_result_manager.get_zip_report_output_option(?) }");

        cstmt.registerOutParameter(1, Types.VARCHAR);
        // Passes "Y" as the function's input argument.
        cstmt.setString(2, "Y");
        cstmt.execute();
        // Compared ignoring case, so "y" counts as enabled, while null or any other value leaves
        // compression false.
        compression = "Y".
          equalsIgnoreCase(cstmt.getString(1));
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("isReportResultCompressionEnabled", se);
      }
    finally
      {
        // Only a statement is closed because a callable execute here produces no result set.
        WmSqlUtil.closeStatement(cstmt);
      }
    return compression;
  }

  public long getReportResultMaxRowCount(Connection connection)
    throws LocalizedException
  {
    if (connection == null)
      throw new IllegalArgumentException("getReportResultMaxRowCount");

    // Stays at Long.MAX_VALUE when the system value is missing or NULL, which places no limit on
    // the row count.
    long maxCount = Long.MAX_VALUE;

    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql =
      "SELECT value FROM wm_system_values_v WHERE name = ?";
    try
      {
        stmt = connection.prepareStatement(sql);
        stmt.setString(1, "PW_REPORT_MAX_ROW_COUNT");

        rs = stmt.executeQuery();

        if (rs.next())
          {
            final String STR = rs.getString(1);
            // wasNull checks the value just read, so a stored SQL NULL keeps the default instead
            // of being parsed.
            if (!rs.wasNull())
              {
                try
                  {
                    // A stored "5000" yields 5000; a non-numeric value such as "abc" is logged and
                    // turned into a LocalizedException.
                    final long LONG = Long.parseLong(STR);
                    maxCount = LONG;
                  }
                catch (NumberFormatException nfe)
                  {
                    _logger.error("getReportResultMaxRowCount " +
                                  "bad value for " +
                                  "PW_REPORT_MAX_ROW_COUNT" + ": " + STR);
                    throw new LocalizedException(
                      "general.unexpected.error");
                  }
              }
          }
      }
    catch (SQLException se)
      {
        handleUnexpectedSQLException("getReportResultMaxRowCount", se);
      }
    finally
      {
        WmSqlUtil.closeObjects(stmt, rs);
      }
    return maxCount;
  }
}
