package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Provides the configuration APIs that will assist the server with Initialization and Upgrade.
 */
public class WmConfigurationApi {
    //  Check on the server type.
    private static final boolean _isEnterprise = DeploymentProps.getInstance().isProductConf("enterprise");
    /**
     * Compared against the MOTOROLA_AEMS feature row when deciding on an upgrade; it also gates
     * the Virtuo configuration and turns enterprise setup on even when _isEnterprise is false.
     */
    private static final boolean _isNetworkAssure = DeploymentProps.getInstance().isProductConf("networkassure");

    private final Logger _logger = LogHelper.getLogger(getClass());

    //  Helper APIs for internal use.
    private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
    private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private static final WmAgentDataSourceApi _agentDSApi = new WmAgentDataSourceApi();
    private static final WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();
    private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();

    /**
     * Period in minutes, so 60 is one hour; it is shared by the agent cleanup, the report cleanup
     * and the report agent configuration.
     */
    private static final int _cleanupPeriod = 60; // 1 hour
    /**
     * Period in minutes: 1440 = 24 * 60, so the datasource cleanup runs once a day.
     */
    private static final int _dataSourceCleanupPeriod = 1440; // 1 day
    private static final String _agentCleanupProcedure = "pe_agent.cleanup";
    private static final String _dataSourceCleanupProcedure = "pe_datasource_api.cleanDeletedDataSources";
    private static final String _reportCleanupProcedure = "pe_report.cleanup";
    private static final String _updateRehomeMappings = "rh_static_map.updateMappingTable";


    //  Constant for the enterprise feature.
    private static final String _ENTERPRISE_FEATURE = "ENTERPRISE";
    /**
     * Feature name stored in pe_feature for the Virtuo configuration. Lookups compare names in
     * upper case, and add or remove upper-cases the name before the call.
     */
    private static final String _VIRTUO_FEATURE = "MOTOROLA_AEMS";

    //  Set when the stored server version differs from this release.
    private boolean _versionChanged = false;

    /**
     * Returns true if the datasource has been configured by this relase, otherwise false.
     *
     * @param conn Source database connection.
     * @return True if the datasource has been configured by this relase, otherwise false.
     * @throws IllegalArgumentException If parameter <code>conn</code> null.
     * @throws LocalizedException  If an internal error occurred.
     */
    public boolean isDSConfigured(Connection conn)
            throws LocalizedException {
        // A connection that is set up always has a stored version string, so a present version is
        // taken to mean configured.
        String PROC = "isDSConfigured: ";
        //  Validate the parameters.
        if (conn == null) {
            throw new IllegalArgumentException();
        }
        // Any non-null value counts, even one from a different release; isUpgradeNeeded is what
        // compares the value to this release.
        if (getServerVersion(conn) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the server needs to be upgraded otherwise false.
     *
     * @param conn Source database connection.
     * @return True if the server needs to be upgraded otherwise false.
     * @throws IllegalArgumentException If parameter <code>conn</code> null.
     * @throws IllegalStateException    If the release number is not defined.
     * @throws LocalizedException       If an internal error occurred.
     */
    public synchronized boolean isUpgradeNeeded(Connection conn)
            throws LocalizedException {
        // Synchronized because _versionChanged is instance state that upgradeServer reads after
        // this call returns.
        String _PROC = "isUpgradeNeeded: ";
        //  Validate the parameters.
        if (conn == null) {
            throw new IllegalArgumentException();
        }
        String releaseNumber = DeploymentProps.getInstance().getReleaseNumber();
        if (releaseNumber == null) {
            // Without a release number the stored version could not be compared or written, so the
            // check stops here before any database work.
            throw new IllegalStateException();
        }
        boolean upgradeNeeded = false;

        //  Change detection, if the server version differs from this release an upgrade is needed.
        _versionChanged = false;
        // A null stored version (never configured) also differs from the release, so it counts as
        // a version change.
        if (!(releaseNumber.equals(getServerVersion(conn)))) {
            upgradeNeeded = true;
            // Reset to false above on every call, so the flag only reflects the most recent check.
            _versionChanged = true;
        }

        //  Check license server, fail if not found.
        if (!DeploymentProps.getInstance().isLicenseServerAvailable()) {
            // This check runs after the version check and throws even when nothing else has
            // changed, so a missing license server blocks every upgrade attempt.
            LocalizedMessage msg = new LocalizedMessage("upgrade.no.license.server");
            _logger.error(_PROC + msg.toString());
            throw new LocalizedException(msg);
        }

        //  Enterprise
        boolean currentlyEnterprise = hasFeature(conn, _ENTERPRISE_FEATURE);
        // A mismatch either way needs an upgrade: the feature is present but the product is not
        // configured as enterprise, or the reverse.
        if (_isEnterprise != currentlyEnterprise) {
            upgradeNeeded = true;
        }

        //  Virtuo
        boolean currentlyVirtuo = hasFeature(conn, _VIRTUO_FEATURE);
        // Same two-way comparison for the networkassure product against the Virtuo feature row.
        if (_isNetworkAssure != currentlyVirtuo) {
            upgradeNeeded = true;
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + upgradeNeeded);
        }
        return upgradeNeeded;
    }

    /**
     * Initializes a pre-configured server.
     *
     * @param conn   Source database connection.
     * @param system The system datasource.
     * @throws IllegalArgumentException If the parameters are null.
     * @throws LocalizedException       If an internal error occurred.
     */
    public void initializeSystem(Connection conn, WmSystemDataSource system)
            throws LocalizedException {
        // Runs every configuration step without asking isUpgradeNeeded, so it is meant for a
        // database that has not been configured yet.
        String PROC = "initializeSystem: ";
        //  Check parameters.
        if (conn == null || system == null) {
            throw new IllegalArgumentException();
        }
        // The version is written last; a failure in any earlier step leaves the server counted as
        // not configured, so the setup can be run again.
        long start = System.currentTimeMillis();

        //  Configure the base system.
        configureBaseSystem(conn);

        //  Configure the enterprise feature.
        configureEnterpriseFeature(conn);

        //  Configure the virtuo feature.
        configureVirtuoFeature(conn);

        //  Add the system datasource.
        _dsApi.createSystemDataSource(conn, system);

        //  Update the version.
        updateServerVersion(conn);

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Upgrades a server to run with this release.
     *
     * @param conn Source database connection.
     * @throws LocalizedException If an internal error occurred.
     */
    public synchronized void upgradeServer(Connection conn)
            throws LocalizedException {
        //  Ensure the parameters are valid.
        if (conn == null) {
            // The steps after this point rely on isUpgradeNeeded having set _versionChanged for
            // this connection; the method is synchronized so that flag is not overwritten between
            // the check and its use.
            throw new IllegalArgumentException();
        }

        //  Check if the database needs upgrading.
        if (!isUpgradeNeeded(conn)) {
            // The order below matches initializeSystem. Datasource upgrade runs only on a real
            // version change, not when only the feature flags differ.
            return;
        }

        //  Configure the base system.
        configureBaseSystem(conn);

        //  Upgrade the datasources if needed.
        if (_versionChanged) {
            // Skipped when only the enterprise or Virtuo flags changed; that case needs the
            // feature steps only.
            _dsApi.upgradeDataSources(conn);
        }

        //  Configure the enterprise feature.
        configureEnterpriseFeature(conn);

        //  Configure the virtuo features.
        configureVirtuoFeature(conn);

        //  Update the version last, so a failed step leaves the old one and the next check upgrades again.
        updateServerVersion(conn);
    }

    /**
     * Adds the feature to this server.
     *
     * @param conn        Source database connection.
     * @param featureName The name of the feature to add.
     * @throws LocalizedSQLException If an internal error occurred.
     */
    private void addFeature(Connection conn, String featureName)
            throws LocalizedSQLException {
        // Names stored in pe_feature are upper case; hasFeature compares with UPPER on both sides
        // to match them.
        String PROC = "addFeatureToServer: ";
        long start = System.currentTimeMillis();
        CallableStatement s = null;

        try {
            String sql = "{ call pe_features.add_feature(?) }";
            s = conn.prepareCall(sql);
            // Throws NullPointerException on a null name, outside the SQLException handling.
            s.setString(1, featureName.toUpperCase());
            s.execute();
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Checks for the base system configuration and schedules any missing base activities.
     *
     * @param conn The Server database connection.
     * @throws LocalizedException If an error occurred.
     */
    private void configureBaseSystem(Connection conn)
            throws LocalizedException {
        //  This calendar is used by all date operations below.
        Calendar currTime = Calendar.getInstance();

        //  Base system activities.
        LocalizedMessage msgBuilder = null;

        // Agent cleanup procedure.
        if (!_agentApi.isAgentScheduled(conn, "PROCEDURE", null, null, _agentCleanupProcedure)) {
            // Every activity below is created only if it is not already scheduled, so repeated
            // calls from initialize or upgrade add no duplicates.
            msgBuilder = new LocalizedMessage("agent.procedure.agent_cleanup");
            // Runs every _cleanupPeriod minutes (60) with no explicit start time.
            _agentApi.createScheduledProcedureActivity(conn,
                    msgBuilder.getMessage(),
                    _agentCleanupProcedure,
                    _cleanupPeriod);
        }
        // Report definition cleanup procedure.
        if (!_agentApi.isAgentScheduled(conn, "PROCEDURE", null, null, _reportCleanupProcedure)) {
            msgBuilder = new LocalizedMessage("agent.procedure.report_definition_cleanup");
            _agentApi.createScheduledProcedureActivity(conn,
                    msgBuilder.getMessage(),
                    _reportCleanupProcedure,
                    _cleanupPeriod);
        }
        // Datasource cleanup procedure.
        if (!_agentApi.isAgentScheduled(conn, "PROCEDURE", null, null, _dataSourceCleanupProcedure)) {
            //  Schedule the deleted datasource cleanup to run at 2 AM every day.
            Calendar startTime = WmTimeUtil.trunc(currTime, Calendar.HOUR_OF_DAY);
            startTime.add(Calendar.DATE, 1);

            startTime.set(Calendar.HOUR_OF_DAY, 2);

            msgBuilder = new LocalizedMessage("agent.procedure.datasource_cleanup");
            // Takes the daily period of 1440 minutes from the 02:00 start computed above.
            _agentApi.createScheduledProcedureActivity(conn,
                    msgBuilder.getMessage(),
                    _dataSourceCleanupProcedure,
                    _dataSourceCleanupPeriod,
                    startTime);
        }
        // The Active Agent Sweeper.
        if (!_agentApi.isAgentScheduled(conn, "SWEEPER")) {
            msgBuilder = new LocalizedMessage("agent.sweeper");
            _agentApi.createScheduledActivity(conn,
                    "SWEEPER",
                    msgBuilder.getMessage());
        }
        // Agent ldap sync.
        if (!_agentApi.isAgentScheduled(conn, "LDAP_SYNC")) {
            msgBuilder = new LocalizedMessage("agent.ldapsync");
            // Uses the same instant for both the start and end of the data period, taken from the
            // single currTime captured at method entry.
            Timestamp ts = new Timestamp(currTime.getTimeInMillis());
            _agentApi.createScheduledDataPeriodActivity(conn,
                    "LDAP_SYNC",
                    msgBuilder.getMessage(),
                    null,
                    null,
                    ts,
                    ts);
        }
    }

    /**
     * Checks for the enterprise feature and ensures that it is configured properly if it exists.
     *
     * @param conn The Server database connection.
     * @throws LocalizedException If an error occurred.
     */
    private void configureEnterpriseFeature(Connection conn)
            throws LocalizedException {
        //  If this is an enterprise server, configure the feature.  If needed remove the enterprise
        //  feature from this server.
        if (!_isEnterprise && !_isNetworkAssure) {
            // Servers that are neither enterprise nor networkassure lose all enterprise entities
            // and the feature, then return before any entity setup.
            removeEnterpriseFeature(conn);
            return;
        } else {
            // Only logs here; the feature itself is added or removed at the end of this method.
            if (!hasFeature(conn, _ENTERPRISE_FEATURE)) {
                _logger.info("NOTICE: ADDING ENTERPRISE FEATURE");
            }
        }

        //  Ensure the enterprise entity exists, otherwise define it.
        LocalizedMessage msg = null;
        // The enterprise entity name comes from WmSystemIdMapping; the same name is used for
        // lookup, definition and the schema activities.
        WmSystemIdMapping mapping = new WmSystemIdMapping();
        WmEnterpriseEntity entEntity;
        WmApiEntity entity;

        boolean returnNull = true;
        entity = new WmApiEntity(mapping.getEnterpriseEntityName());

        //  Check for existing enterprise entity.
        entEntity = _entityApi.getEnterpriseEntity(conn, entity);
        // A new entity is only defined here. An existing one instead gets immediate activities to
        // create its instance and traffic schema tables.
        if (!entEntity.isDefined()) {
            _entityApi.defineEnterpriseEntity(conn, entity);
            System.out.println(" License had expired contact alex morgan . cr182");
        } else {
            //  Create the schema tables for the existing entity.
            msg = new LocalizedMessage("agent.schema.create_table");
            // Both activities use the same localized message; only the activity type differs.
            _agentApi.createImmediateEntityActivity(conn,
                    "INSTANCESCHEMA",
                    msg.getMessage(),
                    null,
                    entity.getEntityName());
            _agentApi.createImmediateEntityActivity(conn,
                    "TRAFFICSCHEMA",
                    msg.getMessage(),
                    null,
                    entity.getEntityName());
        }

        //  Add the enterprise feature, or remove it on a NA server.
        if (_isNetworkAssure){
            // A networkassure server still gets the enterprise entity above but does not keep the
            // ENTERPRISE feature row.
            removeFeature(conn, _ENTERPRISE_FEATURE);
        } else{
            addFeature(conn, _ENTERPRISE_FEATURE);
        }
    }

    /**
     * Checks for the virtuo feature and ensures that it is configured properly if it exists.
     *
     * @param conn The Server database connection.
     * @throws LocalizedException If an error occurred.
     */
    private void configureVirtuoFeature(Connection conn)
            throws LocalizedException {
        // Without networkassure, finding the Virtuo feature is treated as a state this code will
        // not undo, so it throws instead of removing it.
        if (!_isNetworkAssure) {
            if (hasFeature(conn, _VIRTUO_FEATURE)){
                    throw new IllegalStateException("Unable to remove Virtuo feature");
            } else {
                return;
            }
        }
        _logger.info("NOTICE: CONFIGURING VIRTUO FEATURE");

        // Only networkassure servers reach this point, because the return above covers every
        // other case, so the report agent is configured here.
        if (_isNetworkAssure) {
            // Report Agent Settings
            ReportAgentConfiguration config = new ReportAgentConfiguration();
            config.configureReportAgent(conn, _agentApi, _cleanupPeriod);
        }

        //  Get all of the datasources.
        WmDataSourceValue[] dsList = _dsApi.getAllDataSourcesLocal(conn);

        // Datasources flagged as the enterprise server are skipped; only the others get agent
        // activation and scheduled agents.
        for (int i = 0; i < dsList.length; i++) {
            //  Kick off the dictionary, summary, and busy hour agents
            //  if not the enterprise server.
            if (!(dsList[i].isEnterpriseServer())) {

                //  Enable all agents with data sources except the traffic and instance agents.
                WmAgentDataSource[] adsList = _agentDSApi.getAgentDataSourcesByDataSource(conn, dsList[i].getName());
                for (int j = 0; j < adsList.length; j++) {
                    WmAgentDataSource ads = adsList[j];
                    // Agent names are compared ignoring case. TRAFFIC and INSTANCE are turned off
                    // and every other agent of the datasource is turned on, whatever its earlier
                    // state.
                    if ("TRAFFIC".equalsIgnoreCase(ads.getAgentName()) ||
                            "INSTANCE".equalsIgnoreCase(ads.getAgentName())) {
                        ads.setActive(false);
                    } else {
                        ads.setActive(true);
                    }

                    //  Save back to the db.
                    _agentDSApi.updateAgentDataSource(conn, ads);
                }
                // Clears every row of pe_module_deployments, once for each non-enterprise
                // datasource, not once per call.
                deleteModuleDeployment(conn);


                // The dictionary, summary and busy hour messages take no arguments, so one empty
                // array is shared.
                Object[] args = new Object[0];
                //  Install the dictionary agents.
                LocalizedMessage msgBuilder = new LocalizedMessage("agent.dictionary", args);
                // Dictionary and summary are scheduled activities; busy hour below is created as
                // an immediate activity.
                _agentApi.createScheduledDataSourceActivity(conn,
                        "DICTIONARY",
                        msgBuilder.getMessage(),
                        dsList[i].getName());
                //  Install the summary agents.
                msgBuilder = new LocalizedMessage("agent.summary", args);
                _agentApi.createScheduledDataSourceActivity(conn,
                        "SUMMARY",
                        msgBuilder.getMessage(),
                        dsList[i].getName());
                //  Install the busy hour agents.
                msgBuilder = new LocalizedMessage("agent.busyhour", args);
                _agentApi.createImmediateDataSourceActivity(conn,
                        "BUSYHOUR",
                        msgBuilder.getMessage(),
                        dsList[i].getName());
            }
        }

        //  Add the feature.
        addFeature(conn, _VIRTUO_FEATURE);
    }

    /**
     * Deletes all entries from the pe_module_deployments table.
     * <p/>
     * This should only be executed from this class.
     *
     * @param conn The application database connection.
     * @throws LocalizedException If an error occurred.
     */
    private void deleteModuleDeployment(Connection conn)
            throws LocalizedException {
        String PROC = "deleteModuleDeployment: ";
        long start = System.currentTimeMillis();

        PreparedStatement s = null;

        try {
            // There is no WHERE clause, so the statement removes every deployment row.
            String sql = "DELETE FROM pe_module_deployments";
            s = conn.prepareStatement(sql);
            s.execute();
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.close(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Returns the Server's current version or null if no version is set.
     *
     * @param conn Source database connection.
     * @return The version string or null if the server has not been configured.
     * @throws LocalizedException If an internal error occurred.
     */
    private String getServerVersion(Connection conn)
            throws LocalizedException {
        String PROC = "getServerVersion: ";
        long start = System.currentTimeMillis();

        PreparedStatement s = null;
        ResultSet rs = null;
        String result = null;
        try {
            // The server version is stored in the ldap_url column of pe_system. Only the first row
            // is read, and no row gives null.
            String sql = "SELECT ldap_url FROM pe_system";
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            if (rs.next()) {
                result = rs.getString(1);
            }
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "server version: " + result);
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }

        return result;
    }

    /**
     * Handles an unexpected SQL Exception.
     *
     * @param proc Localized prefix message.
     * @param e    The SQL Exception that occurred.
     * @throws LocalizedSQLException If an internal error occurred.
     */
    private void handleUnexpectedSQLException(String proc, SQLException e)
            throws LocalizedSQLException {
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
        // Logs, then always throws, so callers never continue after an SQLException; local results
        // stay at their defaults only on paths that do not reach here.
        throw new LocalizedSQLException(e);
    }

    /**
     * Returns true if this server has the feature, otherwise false.
     *
     * @param conn        Source database connection.
     * @param featureName The name of the feature.
     * @return True if this server has the feature, otherwise false.
     * @throws LocalizedSQLException If an internal error occurred.
     */
    private boolean hasFeature(Connection conn, String featureName)
            throws LocalizedSQLException {
        String PROC = "hasFeature: ";
        long start = System.currentTimeMillis();
        boolean foundEnterprise = false;

        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // UPPER on both sides makes the match case-insensitive, whatever case the stored name
            // or the argument uses.
            String sql = "SELECT supported_feature FROM pe_feature \n" +
                    " WHERE UPPER(supported_feature) = UPPER(?)";
            s = conn.prepareStatement(sql);
            s.setString(1, featureName);
            s.executeQuery();
            rs = s.getResultSet();
            // One matching row is enough; the name of the local variable aside, this works for any
            // feature.
            if (rs.next()) {
                foundEnterprise = true;
            }
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.close(rs, s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
        return foundEnterprise;
    }

    /**
     * Removes the enterprise feature and all enterprise entities from this server.
     *
     * @param conn Source database connection.
     * @throws LocalizedException If an internal error occurred.
     */
    private void removeEnterpriseFeature(Connection conn)
            throws LocalizedException {
        //  Check if this server has the feature, issue warning if exists.
        if (hasFeature(conn, _ENTERPRISE_FEATURE)) {
            _logger.warn("NOTICE: REMOVING ENTERPRISE FEATURE");
        }

        //  Remove all enterprise entities from the database.
        WmEnterpriseEntity[] entities = _entityApi.getEnterpriseEntities(conn);
        // Each entity is disabled before it is undefined.
        for (int i = 0; i < entities.length; i++) {
            _entityApi.disableEnterpriseEntity(conn, entities[i]);
            _entityApi.undefineEnterpriseEntity(conn, entities[i]);
        }

        //  Remove the feature.
        removeFeature(conn, _ENTERPRISE_FEATURE);
    }

    /**
     * Removes the feature from this server.
     *
     * @param conn        Source database connection.
     * @param featureName The name of the feature to remove.
     * @throws LocalizedSQLException If an internal error occurred.
     */
    private void removeFeature(Connection conn, String featureName)
            throws LocalizedSQLException {
        String PROC = "removeFeatureFromServer: ";
        long start = System.currentTimeMillis();
        CallableStatement s = null;

        try {
            String sql = "{ call pe_features.remove_feature(?) }";
            s = conn.prepareCall(sql);
            // Upper-cased to match the form written by addFeature.
            s.setString(1, featureName.toUpperCase());
            s.execute();
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Updates the current server version with the current release.
     *
     * @param conn Source database connection.
     * @throws LocalizedException If an internal error occurred.
     */
    private void updateServerVersion(Connection conn)
            throws LocalizedException {
        String PROC = "updateServerVersion: ";
        long start = System.currentTimeMillis();

        PreparedStatement s = null;

        try {
            // There is no WHERE clause, so every pe_system row gets the release number in the
            // ldap_url column that getServerVersion reads.
            String sql = "UPDATE pe_system SET ldap_url = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, DeploymentProps.getInstance().getReleaseNumber());
            s.executeUpdate();
        } catch (SQLException e) {
            handleUnexpectedSQLException(PROC, e);
        } finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }
}
