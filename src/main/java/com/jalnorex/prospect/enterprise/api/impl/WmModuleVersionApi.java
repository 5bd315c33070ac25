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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Access the module and module versions (collectively, module version). This is the
 * aggregation level of the core enterprise model.
 **/
public class WmModuleVersionApi
{
    private final Logger _logger = LogHelper.getLogger(getClass());

    /**
     * Shared by all instances; used only to test whether a module version maps an entity.
     */
    private static final WmModuleVersionMappingApi _mvMapApi = new WmModuleVersionMappingApi();

    /**
     * Database error codes matched in processSQLException. They must equal the codes the
     * enterprise_mapping procedures and the database raise; changing one here without the database
     * side turns that error into a generic SQL failure.
     */
    private final int _duplicateMvGroupName = 1;
    private final int _mappingsExist = 2292;
    private final int _moduleNotFound = 20103;
    private final int _versionNotFound = 20104;
    private final int _dataSourceNotFound = 20105;
    private final int _moduleInstanceNotFound = 20107;
    private final int _mvGroupNotFound = 20117;
    private final int _unableDeleteDefaultGroup = 20118;


    /**
     * Create a module definition.  It is assumed that definitions validation
     * has already occurred.
     *
     * @param conn       Database connection.
     * @param mvDetail   Module definition.
     * @param cancelable Cancelable object.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public void createModule(Connection conn,
                             WmModuleVersionDetail mvDetail,
                             final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "createModule: ";

        if (conn == null || mvDetail == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        mvDetail.valid();

        String sql;
        CallableStatement s = null;

        try {
            // Creating a module is idempotent: if the module name already resolves to an id, the
            // method returns without calling the procedure. The timing log is skipped on that
            // path.
            if (getModuleId(conn, mvDetail) != null) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug(_PROC + "Module already exists for " +
                            mvDetail.getModuleName());
                }
                // Returning inside try still runs the finally block. clearStatement and
                // closeStatement then receive a null statement, because s was never assigned.
                return;
            }

            sql = "{ call enterprise_mapping.create_module(?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, mvDetail.getModuleName());
            s.setString(2, mvDetail.getModulePrefix());

            // The statement is registered so another thread can cancel it through cancelable. The
            // finally block unregisters it before closing, so cancel is never issued on a closed
            // statement.
            cancelable.setStatement(s, s);

            s.execute();
        } catch (SQLException e) {
            // processSQLException always throws, so the timing log below runs only after a
            // successful call or the early return path.
            processSQLException(_PROC, e, mvDetail);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
    }

    /**
     * Create a module version.  It is assumed that definitions validation
     * has already occurred.  If a version already exists with the same
     * module name, and version name, it will be updated.
     *
     * @param conn       Database connection.
     * @param mvDetail   Module definition.
     * @param cancelable Cancelable object.
     * @return true if a new module version was created, false if an existing one was updated.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public boolean createModuleVersion(Connection conn,
                                       WmModuleVersionDetail mvDetail,
                                       final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "createModuleVersion: ";

        if (conn == null || mvDetail == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();
        boolean created = true;

        mvDetail.valid();

        String sql = "";
        CallableStatement s = null;

        try {
            // An existing version is not recreated. Only its parent link is refreshed, and the
            // prefix, number and root entity in mvDetail are not written on that path.
            if (getModuleVersionId(conn, mvDetail, cancelable) != null) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug(_PROC + "Version already exists for " +
                            mvDetail.getModuleName() + " " + mvDetail.getVersionName());
                }
                sql = "{ call enterprise_mapping.update_moduleVersionParent(?, ?) }";
                s = conn.prepareCall(sql);
                s.setString(1, mvDetail.getModuleName());
                s.setString(2, mvDetail.getVersionName());
                created = false;
            } else {
                sql = "{ call enterprise_mapping.create_moduleVersion(?, ?, ?, ?, ?) }";
                s = conn.prepareCall(sql);
                s.setString(1, mvDetail.getModuleName());
                s.setString(2, mvDetail.getVersionName());
                s.setString(3, mvDetail.getVersionPrefix());
                // The version number is sent as a double, so it must fit the column's numeric type
                // in the procedure.
                s.setDouble(4, mvDetail.getVersionNumber());
                s.setString(5, mvDetail.getRootEntityName());
            }
            cancelable.setStatement(s, s);

            s.execute();
        } catch (SQLException e) {
            // The SQL text is logged at info level because this method picks one of two
            // procedures, and the log shows which one failed.
            _logger.info(_PROC + "SQL: " + sql);
            processSQLException(_PROC, e, mvDetail);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
        return (created);
    }

    /**
     * Create a module version instance.  It is assumed that definitions validation
     * has already occurred.  If a version instance already exists with the same
     * digest hash, nothing happens (function returns false).
     *
     * @param conn       Database connection.
     * @param mvDetail   Module definition.
     * @param cancelable Cancelable object.
     * @return true if a new instance was created.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public boolean createModuleInstance(Connection conn,
                                        WmModuleVersionDetail mvDetail,
                                        final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "createModuleInstance: ";

        if (conn == null || mvDetail == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        mvDetail.valid();

        String sql;
        CallableStatement s = null;

        try {
            // An instance is keyed by module, version and digest, so a new digest for the same
            // version creates a new instance row.
            if (getModuleInstanceId(conn, mvDetail) != null) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug(_PROC + "Instance already exists for " +
                            mvDetail.getModuleName() + " " + mvDetail.getVersionName() + " " + mvDetail.getDigest());
                }
                return (false);
            }

            sql = "{ call enterprise_mapping.create_moduleInstance(?, ?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, mvDetail.getModuleName());
            s.setString(2, mvDetail.getVersionName());
            s.setInt(3, mvDetail.getDigest());
            cancelable.setStatement(s, s);

            s.execute();
        } catch (SQLException e) {
            processSQLException(_PROC, e, mvDetail);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }

        return (true);
    }

    /**
     * Create a module deployment.  It is assumed that definitions validation
     * has already occurred.
     *
     * @param conn       Database connection.
     * @param mvDetail   Module definition.
     * @param cancelable Cancelable object.
     * @return true if a new deployment was created.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public boolean createModuleDeployment(Connection conn,
                                          WmModuleVersionDetail mvDetail,
                                          final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "createModuleDeployment: ";

        if (conn == null || mvDetail == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        mvDetail.valid();

        String sql = "";
        CallableStatement s = null;

        boolean created = false;

        try {
            Integer instanceId;

            // A deployment is looked up by module and data source only, not by version. If one
            // exists, it is compared with the instance for the current version and digest. A
            // matching instance means nothing changes. A different instance means the deployment
            // is repointed with update_moduleDeployment.
            if ((instanceId = getModuleDeploymentInstanceId(conn, mvDetail)) != null) {
                Integer newInstanceId = getModuleInstanceId(conn, mvDetail);

                // The instance must already exist, because the update needs it. Call
                // createModuleInstance before this method.
                if (newInstanceId == null) {
                    _logger.error(_PROC + "Unable to find module instance for: " +
                            mvDetail.getModuleName() + " " + mvDetail.getVersionName());
                    throw new LocalizedException("mapping.modversion.no_module_instance",
                            mvDetail.getModuleName(),
                            mvDetail.getVersionName());
                }
                // Compares the int values, because the Integer objects from the two lookups are
                // separate instances.
                if (instanceId.intValue() == newInstanceId.intValue()) {
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(_PROC + "Deployment already exists for " +
                                mvDetail.getDataSourceName() + " and " +
                                mvDetail.getModuleName() + " " + mvDetail.getVersionName());
                    }
                    // created is still false on this path, so an unchanged deployment reports
                    // false, the same as an update.
                    return (created);
                }
                sql = "{ call enterprise_mapping.update_moduleDeployment(?, ?, ?, ?) }";

                if (_logger.isDebugEnabled()) {
                    _logger.debug(_PROC + "Updating deployment for " +
                            mvDetail.getDataSourceName() + " and " +
                            mvDetail.getModuleName() + " " + mvDetail.getVersionName());
                }
            } else {
                sql = "{ call enterprise_mapping.create_moduleDeployment(?, ?, ?, ?) }";
                created = true;
            }
            s = conn.prepareCall(sql);
            s.setString(1, mvDetail.getModuleName());
            s.setString(2, mvDetail.getVersionName());
            s.setInt(3, mvDetail.getDigest());
            s.setString(4, mvDetail.getDataSourceName());
            cancelable.setStatement(s, s);

            s.execute();
        } catch (SQLException e) {
            // The statement text shows whether the create or the update procedure was running when
            // the error occurred.
            _logger.info(_PROC + "SQL: " + sql);
            processSQLException(_PROC, e, mvDetail);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
        return (created);
    }

    /**
     * Create a module version group.  It is assumed that definition
     * validation has already occurred.
     *
     * @param conn       Database connection.
     * @param version    Module version.
     * @param group      Group.
     * @param cancelable Cancelable object.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     * @see WmModuleVersionGroup#getGroupName
     */
    public void createModuleVersionGroup(Connection conn,
                                         WmModuleVersion version,
                                         WmModuleVersionGroup group,
                                         final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "createModuleVersionGroup: ";

        if (conn == null || version == null || group == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        version.valid();
        group.valid();


        CallableStatement s = null;

        try {
            String sql = "{ call enterprise_mapping.create_mv_group(?, ?, ?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, version.getModuleName());
            s.setString(2, version.getVersionName());
            s.setString(3, group.getGroupName());
            // The default-group flag is passed as "Y" or "N", matching how is_default is read back
            // in getModuleVersionGroups.
            s.setString(4, group.isDefaultGroup() ? "Y" : "N");

            cancelable.setStatement(s, s);

            s.execute();
        } catch (SQLException e) {
            processSQLException(_PROC, e, version, group);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
    }

    /**
     * Get the active data sources associated with an
     * module version.
     *
     * @param conn Database connection.
     * @param mv   Module version.
     * @return array of data sources.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedSQLException    An unexpected error occurred.
     * @see #getDataSources(Connection, WmModuleVersion, boolean)
     * @see WmDataSourcePk
     */
    public WmDataSourcePk[] getDataSources(Connection conn,
                                           WmModuleVersion mv) throws LocalizedException {
        return (getDataSources(conn, mv, true));
    }

    /**
     * Get either active or all data sources associated with an
     * module version.
     *
     * @param conn       Database connection.
     * @param mv         Module version.
     * @param onlyActive True for active data sources, false for all data sources.
     * @return array view of data sources.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedSQLException    An unexpected error occurred.
     * @see #getDataSources(Connection, WmModuleVersion)
     * @see WmDataSourcePk
     */
    public WmDataSourcePk[] getDataSources(Connection conn,
                                           WmModuleVersion mv,
                                           boolean onlyActive) throws LocalizedException {
        final String _PROC = "getDataSources: ";

        if (conn == null || mv == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        mv.valid();

        WmDataSourcePk[] result = null;
        // Rows marked deleted are always excluded. The active filter is appended only when
        // onlyActive is set, and parameter 4 is bound only in that case, so the two if blocks must
        // stay in step.
        String sql = "SELECT datasource_name \n" +
                "  FROM pe_mv_datasource_vw \n" +
                " WHERE module_name = ? \n" +
                "   AND version_name = ? \n" +
                "   AND deleted = ? ";

        if (onlyActive) {
            sql += "\n   AND active = ? ";
        }

        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, mv.getModuleName());
            s.setString(2, mv.getVersionName());
            s.setString(3, "N");
            if (onlyActive) {
                s.setString(4, "Y");
            }
            rs = s.executeQuery();
            List list = new ArrayList();

            while (rs.next()) {
                WmDataSourcePk datasource = new WmDataSourcePk(rs.getString(1));
                list.add(datasource);
            }
            result = new WmDataSourcePk[list.size()];
            list.toArray(result);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        // result is non-null here, because a SQL failure throws before this point. An empty result
        // gives a zero-length array.
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Get the active data sources of every module version that maps the
     * specified enterprise entity.
     *
     * @param conn   Database connection.
     * @param entity Enterprise entity.
     * @return array of enterprise keys, empty if none.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public WmDataSourcePk[] getDataSourcesByEntity(Connection conn,
                                                   WmApiEntity entity) throws LocalizedException {
        String _PROC = "getDataSourcesByEntity: ";

        if ((conn == null) || (entity == null)) {
            throw new IllegalArgumentException();
        }
        entity.valid();

        long start = System.currentTimeMillis();
        WmModuleVersion[] versions = getModuleVersions(conn);
        // A set is used because the same data source can serve several module versions that map
        // the entity. Duplicates collapse only as far as WmDataSourcePk equality allows.
        Set datasources = new HashSet();

        for (int i = 0; i < versions.length; i++) {
            // This issues one mapping query per module version, and one data source query for each
            // match. Cost grows with the total number of module versions, not with the number of
            // matches.
            if (_mvMapApi.isEnterpriseEntityMapped(conn, versions[i], entity)) {
                // Only active data sources are collected, through the two-argument getDataSources.
                datasources.addAll(Arrays.asList(getDataSources(conn, versions[i])));
            }
        }
        WmDataSourcePk[] result = new WmDataSourcePk[datasources.size()];
        datasources.toArray(result);
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Get the database identifier for this module version.
     *
     * @param conn       Database connection.
     * @param modVersion Module version.
     * @param cancelable Cancelable object.
     * @return database identifier or null if unable to find the
     * supplied module version.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public Integer getModuleVersionId(Connection conn,
                                      WmModuleVersion modVersion,
                                      final WmCancelable cancelable) throws LocalizedException {
        final String _PROC = "getModuleVersionId: ";

        if (conn == null || modVersion == null) {
            throw new IllegalArgumentException();
        }
        modVersion.valid();

        long start = System.currentTimeMillis();

        // The stored function returns NULL when nothing matches. wasNull below maps that to a null
        // Integer instead of 0.
        String sql = "SELECT enterprise_mapping.getModuleVersionId(?, ?) FROM dual";
        PreparedStatement s = null;
        ResultSet rs = null;

        Integer versionId = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, modVersion.getModuleName());
            s.setString(2, modVersion.getVersionName());
            cancelable.setStatement(s, s);

            rs = s.executeQuery();

            // An id of 0 from the function is kept as a real id; only SQL NULL gives null.
            if (rs.next()) {
                int id = rs.getInt(1);
                if (!rs.wasNull()) {
                    versionId = new Integer(id);
                }
            }
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            cancelable.clearStatement(s);
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
        return (versionId);
    }

    /**
     * Get the groups for this module version.
     *
     * @param conn    Database connection.
     * @param version Module version.
     * @return list of groups or empty list if none exist.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public WmModuleVersionGroup[] getModuleVersionGroups(Connection conn,
                                                         WmModuleVersion version) throws LocalizedException {
        final String _PROC = "getModuleVersionGroups: ";

        if (conn == null || version == null) {
            throw new IllegalArgumentException();
        }
        version.valid();

        long start = System.currentTimeMillis();
        WmModuleVersionGroup[] result = null;

        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql = "SELECT group_name, is_default \n" +
                    "  FROM pe_module_version_group_vw \n" +
                    " WHERE module_name = ? \n" +
                    "   AND version_name = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, version.getModuleName());
            s.setString(2, version.getVersionName());

            rs = s.executeQuery();
            List list = new ArrayList();

            while (rs.next()) {
                WmModuleVersionGroup group = new WmModuleVersionGroup();
                group.setGroupName(rs.getString(1));
                // Any value other than "Y", including null, is read as a non-default group.
                group.setDefaultGroup("Y".equals(rs.getString(2)));
                list.add(group);
            }
            result = new WmModuleVersionGroup[list.size()];
            list.toArray(result);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Get all module versions.
     *
     * @param conn Database connection.
     * @return array of module versions.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedSQLException    An unexpected exception occurred.
     */
    public WmModuleVersion[] getModuleVersions(Connection conn) throws LocalizedSQLException {
        String _PROC = "getModuleVersions: ";

        if (conn == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        WmModuleVersion[] result = null;
        Statement s = null;
        ResultSet rs = null;

        try {
            // Column order must match buildModuleVersionList: module, version, tag, parent.
            String sql = "SELECT module_name, version_name, version_tag, parent_version_name \n" +
                    "  FROM pe_module_version_vw ";
            s = conn.createStatement();
            rs = s.executeQuery(sql);
            result = buildModuleVersionList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Get all module versions associated with a particular data source.
     *
     * @param conn          Database connection.
     * @param dataSourceKey Data Source key.
     * @return array of module versions.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedSQLException    An unexpected database exception occurred.
     */
    public WmModuleVersion[] getModuleVersionsFromDataSource(Connection conn,
                                                             WmDataSourcePk dataSourceKey) throws LocalizedException {
        final String _PROC = "getModuleVersionsFromDataSource: ";
        // No deleted or active filter is applied here, unlike getDataSources, so every row in the
        // view for this data source is returned.
        final String sql = "SELECT module_name, version_name, version_tag, parent_version_name \n" +
                "  FROM pe_mv_datasource_vw \n" +
                " WHERE datasource_name = ?";

        if ((conn == null) || (dataSourceKey == null)) {
            throw new IllegalArgumentException();
        }
        // Unlike the other lookups, dataSourceKey is not validated here; only the null check
        // applies.
        long start = System.currentTimeMillis();
        WmModuleVersion[] result = null;

        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, dataSourceKey.getName());
            rs = s.executeQuery();
            result = buildModuleVersionList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Get a list of all module versions associated with a particular data source
     * and enterprise entity.
     *
     * @param conn          Database connection.
     * @param dataSourceKey Data Source key.
     * @param entity        Enterprise entity.
     * @return array of module versions.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedSQLException    An unexpected database exception occurred.
     */
    public WmModuleVersion[] getModuleVersionsForDataSourceEntity(Connection conn,
                                                                  WmDataSourcePk dataSourceKey,
                                                                  WmApiEntity entity) throws LocalizedException {
        final String _PROC = "getModuleVersionsForDataSourceEntity: ";
        // The join on module_version_id limits results to versions that map the named entity on
        // this data source.
        final String sql = "SELECT ds.module_name, ds.version_name, ds.version_tag, ds.parent_version_name \n" +
                "  FROM pe_mv_datasource_vw ds, pe_mv_entity e \n" +
                " WHERE ds.module_version_id = e.module_version_id \n" +
                "   AND ds.datasource_name = ? \n" +
                "   AND e.entity_name = ? ";

        if ((conn == null) || (dataSourceKey == null) || (entity == null)) {
            throw new IllegalArgumentException();
        }
        entity.valid();

        long start = System.currentTimeMillis();
        WmModuleVersion[] result = null;

        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, dataSourceKey.getName());
            s.setString(2, entity.getEntityName());
            rs = s.executeQuery();
            result = buildModuleVersionList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms   size: " + result.length);
        }
        return (result);
    }

    /**
     * Remove a group from a module version.
     *
     * @param conn    Database connection.
     * @param version Module version.
     * @param group   Group.
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     */
    public void removeModuleVersionGroup(Connection conn,
                                         WmModuleVersion version,
                                         WmModuleVersionGroup group) throws LocalizedException {
        final String PROC = "removeModuleVersionGroup: ";
        final String sql = "{ call enterprise_mapping.delete_mv_group(?, ?, ?) }";

        if (conn == null || version == null || group == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        version.valid();
        group.valid();

        CallableStatement s = null;

        try {
            s = conn.prepareCall(sql);
            s.setString(1, version.getModuleName());
            s.setString(2, version.getVersionName());
            s.setString(3, group.getGroupName());

            // No cancelable is registered for this call, so the delete cannot be cancelled by the
            // caller.
            s.execute();
        } catch (SQLException e) {
            processSQLException(PROC, e, version, group);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " +
                    delta + "ms");
        }
    }

    /**
     * Rename a module version group. The new group name must be non-null, but can be blank.
     *
     * @param conn         Database connection.
     * @param version      Module version.
     * @param group        Group.
     * @param newGroupName New group name (cannot be null).
     * @throws IllegalArgumentException Parameter exception.
     * @throws LocalizedException       An unexpected error occurred.
     * @see WmModuleVersionGroup#getGroupName
     */
    public void renameModuleVersionGroup(Connection conn,
                                         WmModuleVersion version,
                                         WmModuleVersionGroup group,
                                         String newGroupName) throws LocalizedException {
        final String _PROC = "renameModuleVersionGroup: ";

        if (conn == null || version == null || group == null || newGroupName == null) {
            throw new IllegalArgumentException();
        }
        long start = System.currentTimeMillis();

        version.valid();
        group.valid();

        // An empty new name is sent as a single space, so a blank name reaches the procedure as a
        // non-empty value.
        if (newGroupName.length() == 0) {
            newGroupName = " ";
        }

        CallableStatement s = null;

        try {
            String sql = "{ call enterprise_mapping.rename_mv_group(?, ?, ?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, version.getModuleName());
            s.setString(2, version.getVersionName());
            s.setString(3, group.getGroupName());
            s.setString(4, newGroupName);

            s.execute();
        } catch (SQLException e) {
            // The group object is changed to carry the new name before translation, so a
            // duplicate-name error reports the name that clashed. The caller's group instance
            // keeps this new name even though the rename failed.
            group.setGroupName(newGroupName);
            processSQLException(_PROC, e, version, group);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " +
                    delta + "ms");
        }
    }

    /**
     * Build a list of module versions from a result set.
     * Last column is parent name.
     *
     * @param rs Result set.
     * @return array of module versions, empty if none.
     * @throws SQLException An unexpected database exception occurred.
     */
    private WmModuleVersion[] buildModuleVersionList(ResultSet rs) throws SQLException {
        List list = new ArrayList();

        // Columns are read by position, so every query passed here must select module name,
        // version name, tag and parent name in that order.
        while (rs.next()) {
            WmModuleVersion mv = new WmModuleVersion();
            mv.setModuleName(rs.getString(1));
            mv.setVersionName(rs.getString(2));
            mv.setVersionTag(rs.getString(3));
            mv.setParentVersionName(rs.getString(4));
            list.add(mv);
        }
        WmModuleVersion[] result = new WmModuleVersion[list.size()];
        list.toArray(result);
        return (result);
    }

    /**
     * Get the database identifier for the supplied module.
     *
     * @param conn       Database connection.
     * @param modVersion Module version.
     * @return database identifier or null if unable to find the
     * supplied module.
     * @throws SQLException An unexpected database exception occurred.
     */
    private Integer getModuleId(Connection conn,
                                WmModuleVersion modVersion) throws SQLException {
        // These private lookups let SQLException propagate. The public callers catch it inside
        // their try blocks and translate it.
        String sql = "SELECT enterprise_mapping.getModuleIdFromName(?) FROM dual";
        PreparedStatement s = null;
        ResultSet rs = null;

        Integer moduleId = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, modVersion.getModuleName());

            rs = s.executeQuery();

            if (rs.next()) {
                int id = rs.getInt(1);
                if (!rs.wasNull()) {
                    moduleId = new Integer(id);
                }
            }
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return (moduleId);
    }

    /**
     * Get the database identifier for this module version instance.
     *
     * @param conn     Database connection.
     * @param mvDetail Module definition.
     * @return database identifier or null if unable to find the
     * supplied module version.
     * @throws SQLException An unexpected database exception occurred.
     */
    private Integer getModuleInstanceId(Connection conn,
                                        WmModuleVersionDetail mvDetail) throws SQLException {
        String sql = "SELECT enterprise_mapping.getModuleInstanceId(?, ?, ?) FROM dual";
        PreparedStatement s = null;
        ResultSet rs = null;

        Integer instanceId = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, mvDetail.getModuleName());
            s.setString(2, mvDetail.getVersionName());
            s.setInt(3, mvDetail.getDigest());

            rs = s.executeQuery();

            if (rs.next()) {
                int id = rs.getInt(1);
                if (!rs.wasNull()) {
                    instanceId = new Integer(id);
                }
            }
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return (instanceId);
    }

    /**
     * Get the database identifier for this module version deployment instance.
     *
     * @param conn     Database connection.
     * @param mvDetail Module definition.
     * @return database identifier or null if unable to find the
     * supplied module version deployment.
     * @throws SQLException An unexpected database exception occurred.
     */
    private Integer getModuleDeploymentInstanceId(Connection conn,
                                                  WmModuleVersionDetail mvDetail) throws SQLException {
        // The deployment lookup uses the module and data source name only. The version and digest
        // are compared by the caller against the instance id.
        String sql = "SELECT enterprise_mapping.getModuleDeploymentInstanceId(?, ?) FROM dual";
        PreparedStatement s = null;
        ResultSet rs = null;

        Integer instanceId = null;

        try {
            s = conn.prepareStatement(sql);
            s.setString(1, mvDetail.getModuleName());
            s.setString(2, mvDetail.getDataSourceName());

            rs = s.executeQuery();

            if (rs.next()) {
                int id = rs.getInt(1);
                if (!rs.wasNull()) {
                    instanceId = new Integer(id);
                }
            }
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return (instanceId);
    }

    /**
     * Generic handling of an unexpected SQL exception.
     *
     * @param proc Calling procedure.
     * @param e    SQL exception.
     * @throws LocalizedSQLException Always, wrapping the SQL exception.
     */
    private void handleUnexpectedSQLException(String proc,
                                              SQLException e) throws LocalizedSQLException {
        // The message and stack are logged before wrapping, so the original database error
        // survives even if the caller shows only the localized text.
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
        throw new LocalizedSQLException(e);
    }

    /**
     * Process a SQL Exception.
     *
     * @param proc     Calling procedure.
     * @param e        SQL Exception.
     * @param mvDetail Module version info.
     * @throws LocalizedException Always, translated from the SQL error code.
     */
    private void processSQLException(String proc,
                                     SQLException e,
                                     WmModuleVersionDetail mvDetail) throws LocalizedException {
        // Only datasource-not-found gets its own message here; every other code, including the
        // module and version codes, is wrapped as an unexpected SQL error.
        switch (e.getErrorCode()) {
            case _dataSourceNotFound:
                _logger.error(proc + "Datasource not found: " +
                        mvDetail.getDataSourceName());
                throw new LocalizedException("datasource.value.not_found",
                        mvDetail.getDataSourceName());
            default:
                handleUnexpectedSQLException(proc, e);
        }
    }

    /**
     * Process a SQL Exception.
     *
     * @param proc    Calling procedure.
     * @param e       SQL Exception.
     * @param version Module version.
     * @param group   Group.
     * @throws LocalizedException Always, translated from the SQL error code.
     */
    private void processSQLException(String proc,
                                     SQLException e,
                                     WmModuleVersion version,
                                     WmModuleVersionGroup group) throws LocalizedException {
        // Group-specific codes are checked first; any code not matched here falls through to the
        // module-version overload, and from there to the generic handler, so this method always
        // throws.
        switch (e.getErrorCode()) {
            case _duplicateMvGroupName:
                _logger.error(proc + "Group " + group.getGroupName() +
                        " already exists for module version " +
                        version.getModuleName() + " " +
                        version.getVersionName());
                throw new LocalizedException("mapping.modversion.duplicate_group",
                        group.getGroupName(),
                        version.getModuleName(),
                        version.getVersionName());
            // This code is reported as "mappings exist" whatever group procedure raised it; in
            // practice it is expected from delete_mv_group.
            case _mappingsExist:
                _logger.error(proc + "Unable to remove module version group '" + group.getGroupName() +
                        "' because one or more mappings exist.");
                throw new LocalizedException("mapping.modversion.deletegroup_mappings_exist",
                        group.getGroupName());
            case _mvGroupNotFound:
                _logger.error(proc + "Module version group '" + group.getGroupName() +
                        "' not found for " + version.getModuleName() + " " + version.getVersionName());
                throw new LocalizedException("mapping.modversion.no_group",
                        group.getGroupName(),
                        version.getModuleName(), version.getVersionName());
            // The default group cannot be deleted; the database signals this with its own code,
            // not through a check here.
            case _unableDeleteDefaultGroup:
                _logger.error(proc + "Unable to delete default group " +
                        group.getGroupName());
                throw new LocalizedException("mapping.modversion.delete_defaultgroup",
                        group.getGroupName(),
                        version.getModuleName(), version.getVersionName());
            default:
                // Delegates module-level codes such as module or version not found, which can also
                // arise from group procedures.
                processSQLException(proc, e, version);
        }
    }

    /**
     * Process SQL Exception.
     *
     * @param proc    Calling procedure.
     * @param e       SQL Exception.
     * @param version Module version.
     * @throws LocalizedException Always, translated from the SQL error code.
     */
    private void processSQLException(String proc,
                                     SQLException e,
                                     WmModuleVersion version) throws LocalizedException {
        // Each case throws, and the default throws through handleUnexpectedSQLException, so
        // control never returns normally from this method.
        switch (e.getErrorCode()) {
            case _moduleNotFound:
                _logger.error(proc + "Module not found: " +
                        version.getModuleName());
                throw new LocalizedException("mapping.modversion.no_module_found",
                        version.getModuleName());
            case _versionNotFound:
                _logger.error(proc + "Module version not found: " +
                        version.getModuleName() + " " + version.getVersionName());
                throw new LocalizedException("mapping.modversion.no_version_found",
                        version.getModuleName(), version.getVersionName());
            case _moduleInstanceNotFound:
                _logger.error(proc + "Module version instance not found: " +
                        version.getModuleName() + " " + version.getVersionName());
                throw new LocalizedException("mapping.modversion.no_module_instance",
                        version.getModuleName(), version.getVersionName());
            default:
                handleUnexpectedSQLException(proc, e);
        }
    }

}
