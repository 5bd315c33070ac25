/*
 * Reads lookup lists and configuration values from the database over a connection the caller
 * supplies, and reports deployment flags. Methods that take a data source key treat null as the
 * enterprise data source, which they fetch through the shared WmDataSourceApi on every call. The
 * enterprise source reads base tables, and any other source reads a view filtered by the source
 * name compared in upper case. Each query collects rows into a list, closes its JDBC objects in a
 * finally block, logs the elapsed time and row count at debug level, and returns an array. Most
 * SQL errors are logged and rethrown through handleUnexpectedSQLException, but getTimeZoneRegions
 * swallows them.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class WmMetaDataApi  {

   /**
    * Computed once when the class loads, so a later change to the deployment properties is not
    * seen; isEnterpriseServer and isWebServer return this flag and its negation.
    */
   private static final boolean _isEnterprise =
      DeploymentProps.getInstance().isProductConf("enterprise");
   /**
    * One static instance serves every WmMetaDataApi object and supplies the enterprise data source
    * key for each key-based lookup.
    */
   private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
   private final Logger _logger = LogHelper.getLogger( getClass() );
   
   public WmMetaDataApi(){}

   /**
    * Returns the visible aggregation names for a data source, sorted ignoring case; a null dsKey
    * means the enterprise data source.
    */
   public String[] getAggregationTypes(Connection conn, WmDataSourcePk dsKey)
      throws LocalizedException 
   {
      final String _PROC = "getAggregationTypes: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      // get enterprise data source key and use it if no
      // specific data source key was provided
      WmDataSourcePk entPk = _dsApi.getEnterpriseDataSourcePk(conn);
      if (dsKey == null)
      {
         dsKey = entPk;
      }

      String sql = "SELECT aggr_name \n";
      // This one test picks both the table and whether the name parameter is bound below, so the
      // SQL text and the parameter binding must change together.
      boolean isEnterpriseDS = entPk.equals(dsKey);
      if (isEnterpriseDS)
      {
         sql += "  FROM wmd_aggregator_base \n" +
                " WHERE ";
      }
      else
      {
         // The trailing "AND " lets the shared visibility clause that follows complete the WHERE
         // in both branches.
         sql += "  FROM pe_datasource_aggregation_vw \n" +
                " WHERE UPPER(datasource_name) = UPPER(?) \n   AND ";
      }
      sql += " aggr_visible = ? \n" +
             " ORDER BY UPPER(aggr_name) \n";

      long start = System.currentTimeMillis();

      List list = new ArrayList();
      PreparedStatement s = null;
      ResultSet rs = null;
      // Running parameter index: for a named source the name is parameter 1 and visibility is 2;
      // for the enterprise source visibility is parameter 1.
      int i = 1;
      try
      {
         s = conn.prepareStatement(sql);
         if (!isEnterpriseDS)
         {
            s.setString(i++, dsKey.getName());
         }
         // Binding 1 to aggr_visible keeps only rows flagged visible.
         s.setInt(i++, 1);
         rs = s.executeQuery();
         while (rs.next())
         {
            list.add(rs.getString(1));
         }
      }
      catch (SQLException e)
      {
         // The handler always throws, so after the finally block runs the exception propagates and
         // no partial array is returned.
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         // Runs on success and failure alike, so the statement and result set are closed either
         // way.
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      // A presized array makes toArray fill it and keeps the element type String[] rather than
      // Object[].
      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Returns every column type name, sorted ignoring case; with no parameters a plain Statement is
    * enough.
    */
   public String[] getDataTypeMetaData(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getDataTypeMetaData: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      long start = System.currentTimeMillis();

      List list = new ArrayList();
      Statement s = null;
      ResultSet rs = null;
      try
      {
         s = conn.createStatement();
         String sql = "SELECT type_name\n  FROM pe_column_type\n " +
                      "ORDER BY UPPER(type_name)" ;
         rs = s.executeQuery(sql);
         while (rs.next())
         {
            list.add(rs.getString(1));
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Returns the activity state names, sorted ignoring case, leaving out three states filtered in
    * the WHERE clause.
    */
   public String[] getActivityStateMetaData(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getActivityStateMetaData: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      long start = System.currentTimeMillis();

      List list = new ArrayList();
      Statement s = null;
      ResultSet rs = null;
      try
      {
         s = conn.createStatement();
         String sql = "SELECT state \n  FROM pe_activity_states \n" +
                      " WHERE state <> 'REPEAT' \n" +
                      "   AND state <> 'RETRY' \n" +
                      "   AND state <> 'DELETED'\n " +
                      "ORDER BY UPPER(state)" ;
         rs = s.executeQuery(sql);
         while (rs.next())
         {
            list.add(rs.getString(1));
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Returns the frequencies in seconds that lie between a configured minimum and 3600, inclusive
    * at both ends, in ascending order.
    */
   public Integer[] getDataFrequencyMetaData(Connection conn) 
      throws LocalizedException 
   {
      final String _PROC = "getDataFrequencyMetaData: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      long start = System.currentTimeMillis();

      // The system value under this name holds frequency ids; the smallest seconds value among
      // them becomes the lower bound.
      String systemName = "PE_MinDataFrequencyForEntity"; 
      int hourSeconds = 3600;

      List list = new ArrayList();
      PreparedStatement s = null;
      ResultSet rs = null;
      try
      { 
         // The fallback applies only if the MIN query yields no row. An aggregate without GROUP BY
         // normally returns one row, and when no id matches, MIN is NULL and getInt gives 0, so
         // the range becomes 0..3600 and every frequency up to an hour is returned.
         int lowerSeconds =  hourSeconds;
         String sql = "SELECT MIN(seconds) \n  FROM wm_frequency \n" +
                      " WHERE frequency_id IN \n" +
                      "       (SELECT value \n          FROM wm_system_values_v \n" +
                      "         WHERE name = ?)";
         s = conn.prepareStatement(sql);
         s.setString(1, systemName);
         rs = s.executeQuery();
         if (rs.next())
         {
            lowerSeconds = rs.getInt(1);
         }

         // The first statement is closed before the variables are reused. Nulling them keeps the
         // finally block from closing these objects again if preparing the second query fails.
         WmSqlUtil.closeObjects(s, rs);
         s = null;
         rs = null;

         sql = "SELECT seconds \n  FROM wm_frequency \n" + 
               " WHERE seconds BETWEEN ? AND ? \n ORDER BY seconds";
         s = conn.prepareStatement(sql);
         // Example: a minimum of 900 returns every stored frequency from 900 through 3600 seconds,
         // such as 900, 1800, 3600.
         s.setInt(1, lowerSeconds);
         s.setInt(2, hourSeconds);
         rs = s.executeQuery();
         while (rs.next())
         {
            list.add(new Integer(rs.getInt(1)));
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      Integer[] result = new Integer[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Returns the field attribute names for a data source, sorted ignoring case, minus three names
    * removed after the query. Unlike the other key-based lookups, it always queries the view,
    * using the enterprise key's name when dsKey is null.
    */
   public String[] getFieldAttributeNames(Connection conn, WmDataSourcePk dsKey)
      throws LocalizedException
   {
      final String _PROC = "getFieldAttributeNames: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      // get enterprise data source key and use it if no
      // specific data source key was provided
      WmDataSourcePk entPk = _dsApi.getEnterpriseDataSourcePk(conn);
      if (dsKey == null)
      {
         dsKey = entPk;
      }

      String sql = "SELECT attribute_name \n  FROM pe_datasource_field_attr_vw \n" +
                   " WHERE UPPER(datasource_name) = UPPER(?) \n" +
                   " ORDER BY UPPER(attribute_name) ";

      long start = System.currentTimeMillis();

      List list = new ArrayList();
      PreparedStatement s = null;
      ResultSet rs = null;
      try
      {
         s = conn.prepareStatement(sql);
         s.setString(1, dsKey.getName());
         rs = s.executeQuery();
         while (rs.next())
         {
            // Read by column label rather than position; the query selects only this one column.
            String name = rs.getString("attribute_name");
            list.add(name);
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      // This count is taken before the three names are filtered out below, so the logged size can
      // exceed the length of the returned array.
      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      // remove redundant item if present
      for (Iterator it = list.iterator(); it.hasNext(); )
      {
         // Removing through the iterator avoids a ConcurrentModificationException. The names are
         // matched ignoring case, so "datasource" is dropped just like "DataSource".
         String name = (String)it.next();
         if (name.equalsIgnoreCase("DataSource") ||
             name.equalsIgnoreCase("SourceField") ||
             name.equalsIgnoreCase("SourceSection"))
         {
            it.remove();
            if (_logger.isDebugEnabled())
            {
               _logger.debug("removing redundant field: " + name);
            }
         }
      }

      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * For the enterprise source, returns the single group "Enterprise" without querying. Otherwise
    * returns the source's field group names, sorted ignoring case.
    */
   public String[] getFieldGroups(Connection conn, WmDataSourcePk dsKey)
      throws LocalizedException 
   {
      final String _PROC = "getFieldGroups: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      // The timer starts before the enterprise key lookup, but the enterprise branch returns
      // before any timing is logged.
      long start = System.currentTimeMillis();

      // get enterprise data source key and use it if no
      // specific data source key was provided
      WmDataSourcePk entPk = _dsApi.getEnterpriseDataSourcePk(conn);
      if (dsKey == null)
      {
         dsKey = entPk;
      }

      // Returning here skips the query, so the view's contents never affect the enterprise result.
      boolean isEnterpriseDS = entPk.equals(dsKey);
      if (isEnterpriseDS)
      {
         String[] result =
            new String[] { "Enterprise" };
         return result;
      }

      String sql = "SELECT field_group_name\n  FROM pe_datasource_field_group_vw\n" +
                   " WHERE UPPER(datasource_name) = UPPER(?) \n" +
                   " ORDER BY UPPER(field_group_name)";
      List list = new ArrayList();
      PreparedStatement s = null;
      ResultSet rs = null;
      try
      {
         s = conn.prepareStatement(sql);
         s.setString(1, dsKey.getName());
         rs = s.executeQuery();
         while (rs.next())
         {
            list.add(rs.getString(1));
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Builds one FieldTechnology per row, copying name, character and description. Rows come from
    * the base table for the enterprise source and from the view filtered by source name otherwise.
    */
   public FieldTechnology[] getFieldTechnology(Connection conn, WmDataSourcePk dsKey) 
      throws LocalizedException 
   {
      final String _PROC = "getFieldTechnology: ";
      if (conn == null)
      {
         throw new IllegalArgumentException();
      }

      // get enterprise data source key and use it if no
      // specific data source key was provided
      WmDataSourcePk entPk = _dsApi.getEnterpriseDataSourcePk(conn);
      if (dsKey == null)
      {
         dsKey = entPk;
      }

      String sql = "SELECT tech_name, tech_char, tech_desc \n";
      boolean isEnterpriseDS = entPk.equals(dsKey);
      if (isEnterpriseDS)
      {
         sql += "  FROM pe_field_technology \n";
      }
      else
      {
         sql += "  FROM pe_datasource_technology_vw \n" + 
                " WHERE UPPER(datasource_name) = UPPER(?) \n";
      }
      sql += " ORDER BY UPPER(tech_name) \n";

      long start = System.currentTimeMillis();

      List list = new ArrayList();
      PreparedStatement s = null;
      ResultSet rs = null;
      try
      {
         s = conn.prepareStatement(sql);
         // Only the view query has a placeholder; binding parameter 1 for the enterprise query
         // would fail, since its SQL has none.
         if (!isEnterpriseDS)
         {
            s.setString(1, dsKey.getName());
         }
         rs = s.executeQuery();
         while (rs.next())
         {
            FieldTechnology t = new FieldTechnology();
            t.setTechnologyName(rs.getString("tech_name"));
            t.setTechnologyChar(rs.getString("tech_char"));
            t.setDescription(rs.getString("tech_desc"));
            list.add(t);
         }
      }
      catch (SQLException e)
      {
         handleUnexpectedSQLException(_PROC, e);
      }
      finally
      {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      FieldTechnology[] result = new FieldTechnology[list.size()];
      list.toArray(result);
      return result;
   }


   /**
    * Returns the flag cached at class load; nothing here actually throws the declared exception.
    */
   public boolean isEnterpriseServer()
      throws LocalizedException 
   {
      return _isEnterprise;
   }


   public boolean isWebServer()
      throws LocalizedException 
   {
      return !_isEnterprise;
   }


   /**
    * Unlike the cached enterprise flag, this is read from DeploymentProps on every call.
    */
   public boolean isAutoDownloadEnabled()
      throws LocalizedException 
   {
      return DeploymentProps.getInstance().isFeatureEnabled(
         "autodownload");
   }


   /**
    * Logs the message with its stack trace, then always throws a LocalizedSQLException wrapping e.
    * Callers depend on it never returning normally, so their code after the catch runs only on
    * success.
    */
   private void handleUnexpectedSQLException(String proc, SQLException e)
      throws LocalizedSQLException
   {
      _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
      throw new LocalizedSQLException(e);
   }


   /**
    * Returns the locale names from wm_locales in plain sort order. It never throws for SQL errors,
    * so an empty array can mean no rows or a failure before the first row; a null connection still
    * throws IllegalArgumentException.
    */
   public String[] getTimeZoneRegions(Connection conn) {
      final String _PROC = "getTimeZoneRegions: ";

      final String sql = "SELECT locale_name FROM wm_locales ORDER BY locale_name";

      if (conn == null)
         throw new IllegalArgumentException();

      long start = System.currentTimeMillis();


      List list = new ArrayList();
      Statement s = null;
      ResultSet rs = null;
      try {
         s = conn.createStatement();
         rs = s.executeQuery(sql);
         while (rs.next())
            list.add(rs.getString(1));

      } catch (SQLException e) {
         // intentionally ignored, only the rows read before the error are returned
      } finally {
         WmSqlUtil.closeObjects(s, rs);
      }

      if (_logger.isDebugEnabled())
      {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC + "done" +
                       "  time: " + delta + "ms" +
                       "   size: " + list.size());
      }

      String[] result = new String[list.size()];
      list.toArray(result);
      return(result);
   }


   /**
    * Calls a stored function with argument "Y" and returns true only when its string result equals
    * "Y" ignoring case; a null result gives false.
    */
   public boolean isReportResultCompressionEnabled(Connection conn)
         throws LocalizedException { 
      final String _PROC = "isReportResultCompressionEnabled";
      if (conn == null) {
         throw new IllegalArgumentException(_PROC);
      }

      // JDBC call escape syntax: parameter 1 is the function's return value, registered as
      // VARCHAR, and parameter 2 is the input.
      String sql = "{ ? = call pe_result_manager.get_zip_report_output_option(?) }";

      CallableStatement stmt = null;
      boolean result = false; 
      try {
         stmt = conn.prepareCall(sql);
         stmt.registerOutParameter(1, Types.VARCHAR);
         stmt.setString(2, "Y");
         stmt.execute();
         String val = stmt.getString(1);

         result = "Y".equalsIgnoreCase(val);
      } catch (SQLException e) {
         handleUnexpectedSQLException(_PROC, e);
      } finally {
         // A callable statement has no result set here, so only the statement needs closing.
         WmSqlUtil.closeStatement(stmt);
      }

      return result;
   }


   /**
    * Reads the system value PW_REPORT_MAX_ROW_COUNT as a long. A missing row or NULL value yields
    * Long.MAX_VALUE. "500" yields 500, while "abc" or " 500" (Long.parseLong rejects spaces) logs
    * an error and throws LocalizedException.
    */
   public long getReportResultMaxRowCount(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getReportResultMaxRowCount";
      if (conn == null) {
         throw new IllegalArgumentException(_PROC);
      }

      String sql = "SELECT value FROM wm_system_values_v WHERE name = ?";
      String rcName = "PW_REPORT_MAX_ROW_COUNT";

      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         ps = conn.prepareStatement(sql);
         ps.setString(1, rcName);
         rs = ps.executeQuery();
         if (rs.next()) {
            // wasNull reports on the column just read, so it must follow getString and comes
            // before parsing.
            String val = rs.getString(1); 
            // return the default behavior if the stored value is null
            if (rs.wasNull())
               return Long.MAX_VALUE;
            try {
               long record_count = Long.parseLong(val);
               // Returning inside try still runs the finally block, so the statement and result
               // set are closed before the value reaches the caller.
               return record_count;
            } catch (NumberFormatException e) {
               _logger.error(_PROC + " bad value for " + 
                             rcName + ": " + val);
               // The parse failure is turned into a LocalizedException with a generic message key;
               // the offending value appears only in the log.
               throw new LocalizedException(
                  "general.unexpected.error");
            }
         } else {
            // return the default behavior if rcName isn't in db
            return Long.MAX_VALUE;
         }
      } catch (SQLException e) {
         handleUnexpectedSQLException(_PROC, e);
      } finally {
         WmSqlUtil.closeObjects(ps, rs);
      }

      // if we got here, we should have hit an exception above
      return Long.MAX_VALUE;
   }


   /**
    * Same lookup and fallback rules as getReportResultMaxRowCount, applied to the system value
    * MyFavoritesMaxTableRowsDisplayed.
    */
   public long getMyFavoritesMaxResultRowCount(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getMyFavoritesMaxResultRowCount";
      if (conn == null) {
         throw new IllegalArgumentException(_PROC);
      }

      String sql = "SELECT value FROM wm_system_values_v WHERE name = ?";
      String rcName = "MyFavoritesMaxTableRowsDisplayed";

      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         ps = conn.prepareStatement(sql);
         ps.setString(1, rcName);
         rs = ps.executeQuery();
         if (rs.next()) {
            String val = rs.getString(1); 
            // return the default behavior if the stored value is null
            if (rs.wasNull())
               return Long.MAX_VALUE;
            try {
               long record_count = Long.parseLong(val);
               return record_count;
            } catch (NumberFormatException e) {
               _logger.error(_PROC + " bad value for " + 
                             rcName + ": " + val);
               throw new LocalizedException(
                  "general.unexpected.error");
            }
         } else {
            // return the default behavior if rcName isn't in db
            return Long.MAX_VALUE;
         }
      } catch (SQLException e) {
         handleUnexpectedSQLException(_PROC, e);
      } finally {
         WmSqlUtil.closeObjects(ps, rs);
      }

      // if we got here, we should have hit an exception above
      return Long.MAX_VALUE;
   }


   /**
    * Reads MyFavoritesMaxChartsDisplayed as an int, falling back to Integer.MAX_VALUE when the row
    * or value is missing. Integer.parseInt rejects values beyond the int range, so "3000000000"
    * throws LocalizedException instead of wrapping around.
    */
   public int getMyFavoritesMaxGraphCount(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getMyFavoritesMaxGraphCount";
      if (conn == null) {
         throw new IllegalArgumentException(_PROC);
      }

      String sql = "SELECT value FROM wm_system_values_v WHERE name = ?";
      String rcName = "MyFavoritesMaxChartsDisplayed";

      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         ps = conn.prepareStatement(sql);
         ps.setString(1, rcName);
         rs = ps.executeQuery();
         if (rs.next()) {
            String val = rs.getString(1); 
            // return the default behavior if the stored value is null
            if (rs.wasNull())
               return Integer.MAX_VALUE;
            try {
               int record_count = Integer.parseInt(val);
               return record_count;
            } catch (NumberFormatException e) {
               _logger.error(_PROC + " bad value for " + 
                             rcName + ": " + val);
               throw new LocalizedException(
                  "general.unexpected.error");
            }
         } else {
            // return the default behavior if rcName isn't in db
            return Integer.MAX_VALUE;
         }
      } catch (SQLException e) {
         handleUnexpectedSQLException(_PROC, e);
      } finally {
         WmSqlUtil.closeObjects(ps, rs);
      }

      // if we got here, we should have hit an exception above
      return Integer.MAX_VALUE;
   }


   /**
    * Same int lookup as getMyFavoritesMaxGraphCount, reading MyFavoritesMaxElementsDisplayed with
    * the same fallback and error handling.
    */
   public int getMyFavoritesMaxElementCount(Connection conn)
      throws LocalizedException 
   {
      final String _PROC = "getMyFavoritesMaxElementCount";
      if (conn == null) {
         throw new IllegalArgumentException(_PROC);
      }

      String sql = "SELECT value FROM wm_system_values_v WHERE name = ?";
      String rcName = "MyFavoritesMaxElementsDisplayed";

      PreparedStatement ps = null;
      ResultSet rs = null;
      try {
         ps = conn.prepareStatement(sql);
         ps.setString(1, rcName);
         rs = ps.executeQuery();
         if (rs.next()) {
            String val = rs.getString(1); 
            // return the default behavior if the stored value is null
            if (rs.wasNull())
               return Integer.MAX_VALUE;
            try {
               int record_count = Integer.parseInt(val);
               return record_count;
            } catch (NumberFormatException e) {
               _logger.error(_PROC + " bad value for " + 
                             rcName + ": " + val);
               throw new LocalizedException(
                  "general.unexpected.error");
            }
         } else {
            // return the default behavior if rcName isn't in db
            return Integer.MAX_VALUE;
         }
      } catch (SQLException e) {
         // The handler throws, so the Integer.MAX_VALUE after this block is reached only if that
         // contract changes.
         handleUnexpectedSQLException(_PROC, e);
      } finally {
         WmSqlUtil.closeObjects(ps, rs);
      }

      // if we got here, we should have hit an exception above
      return Integer.MAX_VALUE;
   }


}
