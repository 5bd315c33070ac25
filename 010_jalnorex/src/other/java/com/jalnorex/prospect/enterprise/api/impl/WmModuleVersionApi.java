/*
 * Runs the module-version data operations against the database's enterprise_mapping stored
 * procedures, functions and views over a caller-supplied JDBC connection: it creates modules,
 * versions, instances, deployments and version groups, and it lists data sources, versions and
 * groups. Each public method rejects null arguments, calls valid() on its inputs, runs one
 * statement, logs the elapsed time and closes the statement in a finally block. The create methods
 * first look up an existing id through the private lookup helpers and then skip the work, update
 * or create. Any SQLException goes to a processSQLException overload, which maps known vendor
 * error codes to LocalizedException message keys, or to handleUnexpectedSQLException, which wraps
 * the exception and throws it.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionDetail;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmModuleVersionApi
{
  private static final Logger _logger = LogHelper.getLogger(WmModuleVersionApi.class);
  /**
   * Vendor error codes that the processSQLException overloads map to messages; the switch
   * statements there test the same numbers as literals.
   */
  private static final int _duplicateMvGroupName = 1;
  private static final int _mappingsExist = 2292;
  private static final int _moduleNotFound = 20103;
  private static final int _versionNotFound = 20104;
  private static final int _dataSourceNotFound = 20105;
  private static final int _moduleInstanceNotFound = 20107;
  private static final int _mvGroupNotFound = 20117;
  private static final int _unableDeleteDefaultGroup = 20118;

  /**
   * Creates the module row named by mvDetail unless getModuleId already finds one, in which case
   * it logs and returns without calling the procedure. A SQLException from either the lookup or
   * the create reaches the catch below.
   */
  public void createModule(Connection conn, WmModuleVersionDetail mvDetail, WmCancelable cancelable) throws LocalizedException
  {
    String logPrefix = "createModule: ";
    if ((conn == null) || (mvDetail == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();

    // Validation runs before any SQL, so an invalid detail object never reaches the database.
    mvDetail.valid();

    CallableStatement stmt = null;
    try
    {
      // Any non-null id, including 0, means the module exists; getModuleId returns null only when
      // the function gave SQL NULL or no row.
      Integer moduleId = getModuleId(conn, mvDetail);
      if (moduleId != null)
      {
        _logger.info(logPrefix + "Module already exists for " + mvDetail.getModuleName());
        return;
      }

      String sql = "{ call enterprise_mapping.create_module(?, ?) }";

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mvDetail.getModuleName());
      stmt.setString(2, mvDetail.getModulePrefix());

      // Registers the running statement with cancelable for the length of execute(); the finally
      // block clears that registration before the statement is closed.
      cancelable.setStatement(stmt, stmt);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      // Because mvDetail is a WmModuleVersionDetail, the most specific overload is chosen, and it
      // maps only code 20105 (data source not found); every other code is rethrown as a
      // LocalizedSQLException.
      processSQLException(logPrefix, sqlEx, mvDetail);
    }
    finally
    {
      // The finally block runs even on the early return above, while stmt is still null, so
      // clearStatement and closeStatement are passed null in that case.
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");
  }

  /**
   * Returns true when a new version row is created. When the version already exists, it calls
   * update_moduleVersionParent with only the module and version names and returns false, so a
   * second call with the same names is an update rather than an error.
   */
  public boolean createModuleVersion(Connection conn, WmModuleVersionDetail mvDetail, WmCancelable cancelable)
    throws LocalizedException
  {
    String logPrefix = "createModuleVersion: ";
    if ((conn == null) || (mvDetail == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();
    boolean created = true;

    mvDetail.valid();

    CallableStatement stmt = null;
    String sql = "";
    try
    {
      // The lookup is registered with cancelable inside getModuleVersionId, and that method clears
      // it again before returning, so stmt below can be registered afresh.
      Integer versionId = getModuleVersionId(conn, mvDetail, cancelable);
      if (versionId != null)
      {
        _logger.info(logPrefix + "Version already exists for " + mvDetail.getModuleName() + " " + mvDetail.getVersionName());
        // Only the module and version names are passed here; the prefix, version number and root
        // entity name from mvDetail are ignored on this path.
        sql = "{ call enterprise_mapping.update_moduleVersionParent(?, ?) }";
        stmt = conn.prepareCall(sql);
        stmt.setString(1, mvDetail.getModuleName());
        stmt.setString(2, mvDetail.getVersionName());
        created = false;
      }
      else
      {
        // Parameter order must match the procedure: module name, version name, version prefix,
        // version number (bound as a double), root entity name.
        sql = "{ call enterprise_mapping.create_moduleVersion(?, ?, ?, ?, ?) }";

        stmt = conn.prepareCall(sql);
        stmt.setString(1, mvDetail.getModuleName());
        stmt.setString(2, mvDetail.getVersionName());
        stmt.setString(3, mvDetail.getVersionPrefix());
        stmt.setDouble(4, mvDetail.getVersionNumber());
        stmt.setString(5, mvDetail.getRootEntityName());
      }

      cancelable.setStatement(stmt, stmt);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      // sql holds whichever call was chosen, or stays "" if the lookup itself failed, so the log
      // shows which branch was running.
      _logger.info(logPrefix + "SQL: " + sql);
      processSQLException(logPrefix, sqlEx, mvDetail);
    }
    finally
    {
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");

    return created;
  }

  /**
   * Returns false without calling the procedure when an instance already exists for the module,
   * version and digest triple, and true after creating one. The same digest with a different
   * version counts as a different instance.
   */
  public boolean createModuleInstance(Connection conn, WmModuleVersionDetail mvDetail, WmCancelable cancelable)
    throws LocalizedException
  {
    String logPrefix = "createModuleInstance: ";

    if ((conn == null) || (mvDetail == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();

    mvDetail.valid();

    CallableStatement stmt = null;
    try
    {
      // getModuleInstanceId keys on module name, version name and the int digest, the same three
      // values passed to create_moduleInstance below.
      Integer miId = getModuleInstanceId(conn, mvDetail);
      if (miId != null)
      {
        _logger.info(logPrefix + "Instance already exists for " + mvDetail.getModuleName() + " " + mvDetail.getVersionName() + " " + mvDetail.getDigest());
        return false;
      }

      String sql = "{ call enterprise_mapping.create_moduleInstance(?, ?, ?) }";

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mvDetail.getModuleName());
      stmt.setString(2, mvDetail.getVersionName());
      stmt.setInt(3, mvDetail.getDigest());

      cancelable.setStatement(stmt, stmt);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      processSQLException(logPrefix, sqlEx, mvDetail);
    }
    finally
    {
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");

    return true;
  }

  /**
   * Links a module instance to a data source. Returns true only when a new deployment is created.
   * It returns false both when the deployment already points at the current instance and when an
   * existing deployment is switched to it by update_moduleDeployment.
   */
  public boolean createModuleDeployment(Connection conn, WmModuleVersionDetail mvDetail, WmCancelable cancelable)
    throws LocalizedException
  {
    String logPrefix = "createModuleDeployment: ";
    if ((conn == null) || (mvDetail == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();
    boolean created = false;

    mvDetail.valid();

    CallableStatement stmt = null;
    String sql = "";
    try
    {
      // The deployment lookup uses only the module name and data source name, so it finds
      // whichever instance of the module is currently deployed there, whatever its version.
      Integer mdiId = getModuleDeploymentInstanceId(conn, mvDetail);
      if (mdiId != null)
      {
        // The current instance must already exist; createModuleInstance is expected to have run
        // for this module, version and digest first, otherwise this method throws
        // no_module_instance.
        Integer miId = getModuleInstanceId(conn, mvDetail);
        if (miId == null)
        {
          _logger.error(logPrefix + "Unable to find module instance for: " + mvDetail.getModuleName() + " " + mvDetail.getVersionName());
          throw new LocalizedException("mapping.modversion.no_module_instance", mvDetail.getModuleName(), mvDetail.getVersionName());
        }

        // Example: deployment lookup gives 7 and instance lookup gives 7, so nothing is called and
        // false is returned; a deployment of 5 against an instance of 7 goes on to the update
        // call.
        if (mdiId.intValue() == miId.intValue())
        {
          _logger.info(logPrefix + "Deployment already exists for " + mvDetail.getDataSourceName() + " and " + mvDetail.getModuleName() + " " + mvDetail.getVersionName());
          return created;
        }

        // Both procedures take the same four parameters in the same order, so the binding code
        // after the if/else serves either branch.
        sql = "{ call enterprise_mapping.update_moduleDeployment(?, ?, ?, ?) }";
        _logger.info(logPrefix + "Updating deployment for " + mvDetail.getDataSourceName() + " and " + mvDetail.getModuleName() + " " + mvDetail.getVersionName());
      }
      else
      {
        sql = "{ call enterprise_mapping.create_moduleDeployment(?, ?, ?, ?) }";
        created = true;
      }

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mvDetail.getModuleName());
      stmt.setString(2, mvDetail.getVersionName());
      stmt.setInt(3, mvDetail.getDigest());
      stmt.setString(4, mvDetail.getDataSourceName());

      cancelable.setStatement(stmt, stmt);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      _logger.info(logPrefix + "SQL: " + sql);
      processSQLException(logPrefix, sqlEx, mvDetail);
    }
    finally
    {
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");

    return created;
  }

  /**
   * Creates a named group under a module version, with the default flag sent as "Y" or "N". A
   * duplicate name (code 1), an unknown module (20103) or an unknown version (20104) becomes a
   * specific LocalizedException through the group overload of processSQLException.
   */
  public void createModuleVersionGroup(Connection conn, WmModuleVersion mv, WmModuleVersionGroup group, WmCancelable cancelable)
    throws LocalizedException
  {
    String logPrefix = "createModuleVersionGroup: ";
    if ((conn == null) || (mv == null) || (group == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();

    mv.valid();
    group.valid();

    CallableStatement stmt = null;
    try
    {
      String sql = "{ call enterprise_mapping.create_mv_group(?, ?, ?, ?) }";

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());
      stmt.setString(3, group.getGroupName());
      stmt.setString(4, group.isDefaultGroup() ? "Y" : "N");

      cancelable.setStatement(stmt, stmt);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      // This overload tries the group codes first and then falls through to the module and version
      // codes.
      processSQLException(logPrefix, sqlEx, mv, group);
    }
    finally
    {
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");
  }

  /**
   * Same as the three-argument form with activeOnly set to true.
   */
  public WmDataSourcePk[] getDataSources(Connection conn, WmModuleVersion mv) throws LocalizedException
  {
    return getDataSources(conn, mv, true);
  }

  /**
   * Returns the names of data sources linked to the module version that are not marked deleted
   * and, when activeOnly is set, are marked active. An empty result gives a zero-length array,
   * never null.
   */
  public WmDataSourcePk[] getDataSources(Connection conn, WmModuleVersion mv, boolean activeOnly) throws LocalizedException
  {
    String logPrefix = "getDataSources: ";
    if ((conn == null) || (mv == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();
    WmDataSourcePk[] pks = null;

    mv.valid();

    String sql = "SELECT datasource_name \n  FROM pe_mv_datasource_vw \n WHERE module_name = ? \n   AND version_name = ? \n   AND deleted = ? ";
    // The active filter adds a fourth placeholder, so parameter 4 must be bound only under the
    // same condition, as done below.
    if (activeOnly)
      sql = sql + "\n   AND active = ? ";

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());
      // Flag values are bound as parameters instead of literals: deleted must equal "N" and, when
      // filtered, active must equal "Y".
      stmt.setString(3, "N");
      if (activeOnly)
        stmt.setString(4, "Y");

      rs = stmt.executeQuery();

      List list = new ArrayList();
      while (rs.next())
        list.add(new WmDataSourcePk(rs.getString(1)));

      pks = new WmDataSourcePk[list.size()];
      list.toArray(pks);
    }
    catch (SQLException sqlEx)
    {
      // handleUnexpectedSQLException always throws, so the pks.length logged below is reached only
      // after a successful query, when pks is never null.
      handleUnexpectedSQLException(logPrefix, sqlEx);
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms   size: " + pks.length);
    return pks;
  }

  /**
   * Returns the id from the database function getModuleVersionId for the module and version names,
   * or null when the function returns SQL NULL or no row. Unlike the private lookups, it is
   * public, registers with cancelable, and converts SQL errors to LocalizedSQLException.
   */
  public Integer getModuleVersionId(Connection conn, WmModuleVersion mv, WmCancelable cancelable) throws LocalizedException
  {
    String logPrefix = "getModuleVersionId: ";
    if ((conn == null) || (mv == null))
      throw new IllegalArgumentException();

    mv.valid();
    long time = System.currentTimeMillis();

    String sql = "SELECT enterprise_mapping.getModuleVersionId(?, ?) FROM dual";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Integer id = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());

      cancelable.setStatement(stmt, stmt);

      rs = stmt.executeQuery();

      if (rs.next())
      {
        int idTemp = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is what tells "not found" (null) apart from a
        // real id of 0.
        if (!rs.wasNull())
          id = new Integer(idTemp);
      }
    }
    catch (SQLException sqlEx)
    {
      handleUnexpectedSQLException(logPrefix, sqlEx);
    }
    finally
    {
      cancelable.clearStatement(stmt);
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");

    return id;
  }

  /**
   * Lists every group of a module version with its default flag. No rows gives an empty array.
   */
  public WmModuleVersionGroup[] getModuleVersionGroups(Connection conn, WmModuleVersion mv) throws LocalizedException
  {
    if ((conn == null) || (mv == null))
      throw new IllegalArgumentException();

    mv.valid();
    long time = System.currentTimeMillis();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    WmModuleVersionGroup[] mvGroups = null;
    try
    {
      String sql = "SELECT group_name, is_default \n  FROM pe_module_version_group_vw \n WHERE module_name = ? \n   AND version_name = ? ";

      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());

      rs = stmt.executeQuery();
      List list = new ArrayList();
      while (rs.next())
      {
        WmModuleVersionGroup mvGroup = new WmModuleVersionGroup();
        mvGroup.setGroupName(rs.getString(1));
        // Only the exact string "Y" marks a default group; "N", any other value and SQL NULL all
        // give false.
        mvGroup.setDefaultGroup("Y".equals(rs.getString(2)));
        list.add(mvGroup);
      }

      mvGroups = new WmModuleVersionGroup[list.size()];
      list.toArray(mvGroups);
    }
    catch (SQLException sqlEx)
    {
      handleUnexpectedSQLException("getModuleVersionGroups: ", sqlEx);
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug("getModuleVersionGroups: done  time: " + time + "ms   size: " + mvGroups.length);
    return mvGroups;
  }

  /**
   * Lists all module versions in the view; with no parameters, a plain Statement is used.
   */
  public WmModuleVersion[] getModuleVersions(Connection conn) throws LocalizedSQLException
  {
    String logPrefix = "getModuleVersions: ";
    if (conn == null)
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();
    WmModuleVersion[] versions = null;

    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      String sql = "SELECT module_name, version_name, version_tag, parent_version_name \n  FROM pe_module_version_vw ";

      // The four selected columns are in the order buildModuleVersionList reads them by position.
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);
      versions = buildModuleVersionList(rs);
    }
    catch (SQLException sqlEx)
    {
      handleUnexpectedSQLException(logPrefix, sqlEx);
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms   size: " + versions.length);
    return versions;
  }

  /**
   * Lists the module versions linked to one data source, using the same column order as
   * getModuleVersions so the shared row builder can be used.
   */
  public WmModuleVersion[] getModuleVersionsFromDataSource(Connection conn, WmDataSourcePk dsPk) throws LocalizedException
  {
    if ((conn == null) || (dsPk == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();
    WmModuleVersion[] versions = null;

    dsPk.valid();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      String sql = "SELECT module_name, version_name, version_tag, parent_version_name \n  FROM pe_mv_datasource_vw \n WHERE datasource_name = ?";

      stmt = conn.prepareStatement(sql);
      stmt.setString(1, dsPk.getName());

      rs = stmt.executeQuery();
      versions = buildModuleVersionList(rs);
    }
    catch (SQLException sqlEx)
    {
      handleUnexpectedSQLException("getModuleVersionsFromDataSource: ", sqlEx);
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug("getModuleVersionsFromDataSource: done  time: " + time + "ms   size: " + versions.length);
    return versions;
  }

  /**
   * Lists the versions deployed on a data source that also contain an entity with the given name.
   * The join yields one row per matching pair, so the array has an element for each matching
   * entity row.
   */
  public WmModuleVersion[] getModuleVersionsForDataSourceEntity(Connection conn, WmDataSourcePk dsPk, WmApiEntity entity)
    throws LocalizedException
  {
    if ((conn == null) || (dsPk == null) || (entity == null))
      throw new IllegalArgumentException();
    dsPk.valid();
    entity.valid();

    long time = System.currentTimeMillis();
    WmModuleVersion[] versions = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      // Columns are prefixed with ds. so that buildModuleVersionList gets the data-source view's
      // four columns in its expected order.
      String sql = "SELECT ds.module_name, ds.version_name, ds.version_tag, ds.parent_version_name \n  FROM pe_mv_datasource_vw ds, pe_mv_entity_vw e \n WHERE ds.module_version_id = e.module_version_id \n   AND ds.datasource_name = ? \n   AND e.mv_entity_name = ? ";

      stmt = conn.prepareStatement(sql);
      stmt.setString(1, dsPk.getName());
      stmt.setString(2, entity.getEntityName());

      rs = stmt.executeQuery();
      versions = buildModuleVersionList(rs);
    }
    catch (SQLException sqlEx)
    {
      handleUnexpectedSQLException("getModuleVersionsForDataSourceEntity: ", sqlEx);
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug("getModuleVersionsForDataSourceEntity: done  time: " + time + "ms   size: " + versions.length);
    return versions;
  }

  /**
   * Deletes a group through delete_mv_group. The database errors for a missing group (20117), a
   * default group (20118) or existing mappings (2292) become distinct LocalizedExceptions. Unlike
   * the create methods, it takes no WmCancelable.
   */
  public void removeModuleVersionGroup(Connection conn, WmModuleVersion mv, WmModuleVersionGroup group)
    throws LocalizedException
  {
    if ((conn == null) || (mv == null) || (group == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();

    mv.valid();
    group.valid();

    CallableStatement stmt = null;
    try
    {
      String sql = "{ call enterprise_mapping.delete_mv_group(?, ?, ?) }";

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());
      stmt.setString(3, group.getGroupName());

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      processSQLException("removeModuleVersionGroup: ", sqlEx, mv, group);
    }
    finally
    {
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug("removeModuleVersionGroup: done  time: " + time + "ms");
  }

  /**
   * Renames a group via rename_mv_group, passing the old name from group and the new name as
   * separate parameters.
   */
  public void renameModuleVersionGroup(Connection conn, WmModuleVersion mv, WmModuleVersionGroup group, String newName)
    throws LocalizedException
  {
    String logPrefix = "renameModuleVersionGroup: ";
    if ((conn == null) || (mv == null) || (group == null) || (newName == null))
      throw new IllegalArgumentException();
    long time = System.currentTimeMillis();

    mv.valid();
    group.valid();
    // An empty new name is replaced by a single space before binding, so the procedure always
    // receives a non-empty string.
    if (newName.length() == 0)
      newName = " ";

    CallableStatement stmt = null;
    try
    {
      String sql = "{ call enterprise_mapping.rename_mv_group(?, ?, ?, ?) }";

      stmt = conn.prepareCall(sql);
      stmt.setString(1, mv.getModuleName());
      stmt.setString(2, mv.getVersionName());
      stmt.setString(3, group.getGroupName());
      stmt.setString(4, newName);

      stmt.execute();
    }
    catch (SQLException sqlEx)
    {
      // The caller's group object takes the new name before mapping, so a duplicate-name error
      // (code 1) reports the name that collided. Every other mapped message also shows the new
      // name, and the object stays changed after the exception.
      group.setGroupName(newName);
      processSQLException(logPrefix, sqlEx, mv, group);
    }
    finally
    {
      WmSqlUtil.closeStatement(stmt);
    }

    time = System.currentTimeMillis() - time;
    _logger.debug(logPrefix + "done  time: " + time + "ms");
  }

  /**
   * Builds one WmModuleVersion per row, reading columns 1 to 4 as module name, version name,
   * version tag and parent version name, so every query passed in must select them in that order.
   * It consumes the result set, and no rows gives a zero-length array.
   */
  private WmModuleVersion[] buildModuleVersionList(ResultSet rs)
    throws SQLException
  {
    List list = new ArrayList();
    while (rs.next())
    {
      WmModuleVersion version = new WmModuleVersion();

      version.setModuleName(rs.getString(1));
      version.setVersionName(rs.getString(2));
      version.setVersionTag(rs.getString(3));
      version.setParentVersionName(rs.getString(4));

      list.add(version);
    }

    WmModuleVersion[] versions = new WmModuleVersion[list.size()];
    list.toArray(versions);

    return versions;
  }

  /**
   * Looks up a module id by name alone, giving null for SQL NULL or no row. SQLException is left
   * to the caller's catch block, so errors here are mapped in the context of the calling method.
   */
  private Integer getModuleId(Connection conn, WmModuleVersion mv) throws SQLException
  {
    String sql = "SELECT enterprise_mapping.getModuleIdFromName(?) FROM dual";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Integer id = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mv.getModuleName());

      rs = stmt.executeQuery();

      if (rs.next())
      {
        int idTemp = rs.getInt(1);
        if (!rs.wasNull())
          id = new Integer(idTemp);
      }
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    return id;
  }

  /**
   * Looks up a module instance id for the module name, version name and int digest, giving null
   * when absent; it follows the same NULL handling as getModuleId.
   */
  private Integer getModuleInstanceId(Connection conn, WmModuleVersionDetail mvDetail) throws SQLException
  {
    String sql = "SELECT enterprise_mapping.getModuleInstanceId(?, ?, ?) FROM dual";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Integer id = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mvDetail.getModuleName());
      stmt.setString(2, mvDetail.getVersionName());
      stmt.setInt(3, mvDetail.getDigest());

      rs = stmt.executeQuery();

      if (rs.next())
      {
        int idTemp = rs.getInt(1);
        if (!rs.wasNull())
          id = new Integer(idTemp);
      }
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    return id;
  }

  /**
   * Looks up the instance id currently deployed for the module name and data source name, giving
   * null when there is no deployment; createModuleDeployment compares this against
   * getModuleInstanceId.
   */
  private Integer getModuleDeploymentInstanceId(Connection conn, WmModuleVersionDetail mvDetail) throws SQLException
  {
    String sql = "SELECT enterprise_mapping.getModuleDeploymentInstanceId(?, ?) FROM dual";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Integer id = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, mvDetail.getModuleName());
      stmt.setString(2, mvDetail.getDataSourceName());

      rs = stmt.executeQuery();

      if (rs.next())
      {
        int idTemp = rs.getInt(1);
        if (!rs.wasNull())
          id = new Integer(idTemp);
      }
    }
    finally
    {
      WmSqlUtil.closeObjects(stmt, rs);
    }

    return id;
  }

  /**
   * Logs the full exception with stack trace, then always throws it wrapped in
   * LocalizedSQLException; it never returns normally.
   */
  private void handleUnexpectedSQLException(String logPrefix, SQLException ex)
    throws LocalizedSQLException
  {
    _logger.error(logPrefix + "SQL Exception: " + ex.getMessage(), ex);
    throw new LocalizedSQLException(ex);
  }

  /**
   * Used for the WmModuleVersionDetail operations. Only error code 20105 gets a specific message,
   * naming the detail's data source; all other codes are passed to the generic handler.
   */
  private void processSQLException(String logPrefix, SQLException sqlEx, WmModuleVersionDetail mvDetail)
    throws LocalizedException
  {
    switch (sqlEx.getErrorCode())
    {
      case 20105:
        _logger.error(logPrefix + "Datasource not found: " + mvDetail.getDataSourceName());
        throw new LocalizedException("datasource.value.not_found", mvDetail.getDataSourceName());
    }
    handleUnexpectedSQLException(logPrefix, sqlEx);
  }

  /**
   * First of a two-step chain for group operations: it checks the four group-specific codes, then
   * delegates to the module-version overload. That overload handles 20103, 20104 and 20107, and
   * anything left becomes a LocalizedSQLException.
   */
  private void processSQLException(String logPrefix, SQLException sqlEx, WmModuleVersion mv, WmModuleVersionGroup group)
    throws LocalizedException
  {
    switch (sqlEx.getErrorCode())
    {
      case 1:
        _logger.error(logPrefix + "Group " + group.getGroupName() + " already exists for module version " + mv.getModuleName() + " " + mv.getVersionName());
        throw new LocalizedException("mapping.modversion.duplicate_group", group.getGroupName(), mv.getModuleName(), mv.getVersionName());
      case 20117:
        _logger.error(logPrefix + "Module version group '" + group.getGroupName() + "' not found for " + mv.getModuleName() + " " + mv.getVersionName());
        throw new LocalizedException("mapping.modversion.no_group", group.getGroupName(), mv.getModuleName(), mv.getVersionName());
      case 20118:
        _logger.error(logPrefix + "Unable to delete default group " + group.getGroupName());
        throw new LocalizedException("mapping.modversion.delete_defaultgroup", group.getGroupName(), mv.getModuleName(), mv.getVersionName());
      case 2292:
        _logger.error(logPrefix + "Unable to remove module version group '" + group.getGroupName() + "' because one or more mappings exist.");
        throw new LocalizedException("mapping.modversion.deletegroup_mappings_exist", group.getGroupName());
    }
    // Every case above throws, so control reaches this line only for codes not handled in this
    // method.
    processSQLException(logPrefix, sqlEx, mv);
  }

  /**
   * Maps missing module (20103), missing version (20104) and missing instance (20107) to message
   * keys that carry the module and version names. The no_module_instance key is the same one
   * createModuleDeployment throws directly.
   */
  private void processSQLException(String logPrefix, SQLException sqlEx, WmModuleVersion mv)
    throws LocalizedException
  {
    switch (sqlEx.getErrorCode())
    {
      case 20103:
        _logger.error(logPrefix + "Module not found: " + mv.getModuleName());
        throw new LocalizedException("mapping.modversion.no_module_found", mv.getModuleName());
      case 20104:
        _logger.error(logPrefix + "Module version not found: " + mv.getModuleName() + " " + mv.getVersionName());
        throw new LocalizedException("mapping.modversion.no_version_found", mv.getModuleName(), mv.getVersionName());
      case 20107:
        _logger.error(logPrefix + "Module version instance not found: " + mv.getModuleName() + " " + mv.getVersionName());
        throw new LocalizedException("mapping.modversion.no_module_instance", mv.getModuleName(), mv.getVersionName());
    }
    // Any code not matched above ends here as an unexpected error and is always thrown.
    handleUnexpectedSQLException(logPrefix, sqlEx);
  }
}
