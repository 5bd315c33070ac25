package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.common.vendor.action.util.VendorLicenseManager;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Checks and applies the schema version, scheduled agents, enterprise entity and vendor
 * configuration for the system data source. The release number is kept in the ldap_url column of
 * pe_system.
 */
public class WmConfigurationApi {

	private static final Logger _logger = LogHelper.getLogger(WmConfigurationApi.class);

	private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
	private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();

	/** The number of minutes between successive cleanups of data marked deleted. */
	private static final int _cleanupPeriod = 60;

	/** The number of minutes between successive cleanups of deleted data sources. */
	private static final int _dataSourceCleanupPeriod = 24 * 60;

	private static final String _agentCleanupProcedure = "pe_agent.cleanup";
	private static final String _dataSourceCleanupProcedure = "pe_datasource_api.cleanDeletedDataSources";
	private static final String _reportCleanupProcedure = "pe_report.cleanup";


	/**
	 * Indicate whether all aspects of the enterprise system datasource is setup.
	 * 
	 * @param connection	The active JDBC connection.
	 * @return TRUE if enterprise system datasource is fully setup otherwise FALSE.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	public boolean isDSConfigured( Connection connection ) throws LocalizedException {
		if( connection == null ) {throw new IllegalArgumentException();}

		return getServerVersion( connection ) != null;
	}


	/**
	 * Set by isUpgradeNeeded and read by upgradeServer straight after it, so it is only meaningful
	 * while the same synchronized call chain holds the lock.
	 */
	private boolean _versionChanged	= false;


	/**
	 * Determine if the environment needs to be upgraded. An upgrade is necessary
	 * if 1) the server version differs from the property version, 2) the
	 * enterprise feature setting doesn't match the required entity or 3) the
	 * vendor configuration requires it.
	 * 
	 * @param connection	The active JDBC connection.
	 * @return TRUE if the system need upgrading otherwise FALSE.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	public synchronized boolean isUpgradeNeeded( Connection connection ) throws LocalizedException {
		if( connection == null ) {throw new IllegalArgumentException();}

		String releaseName = DeploymentProps.getReleaseNumber();
		if( releaseName == null ) {throw new IllegalStateException();}

		// Get the current database version and compare releases.
		boolean upgradeNeeded = false;
		// Reset on every check so a stale true from an earlier call cannot trigger a data source
		// upgrade when the version already matches.
		_versionChanged = false;
		// A null stored version, as on a fresh system, never equals the release name, so it counts
		// as a version change.
		if ( !releaseName.equals( getServerVersion( connection ) ) ) {
			upgradeNeeded = true;
			_versionChanged = true;
		}
		
		// Fail when the license server cannot be reached.
		if( !VendorLicenseManager.isLicenseServerAvailable () ) {

			LocalizedMessage lmsg = new LocalizedMessage( "upgrade.no.license.server" );
			_logger.error( "isUpgradeNeeded: " + lmsg.toString() );
			throw new LocalizedException( lmsg );
		}

		// Look for any deployment properties that changed.
		DeploymentProps.setEmailNotificationEnabled( connection );
		// These calls refresh the cached deployment properties from the database. They must run
		// before isEnterprise() is consulted below, or the comparison uses stale flags.
		DeploymentProps.setResultAutomaticDownload( connection );
		DeploymentProps.setAllDBDependantProperties( connection );

		// Look for required enterprise features.
		if( ( DeploymentProps.isEnterprise() || DeploymentProps.isMotorolaAEMS() ) != isEnterpriseFeatureEnabled( connection ) ) {
			upgradeNeeded = true;
		}
		
		// Builds a fresh vendor configuration by reflection. It is null when no class is declared
		// or loading fails, and in either case it adds nothing to the decision.
		VendorConfiguration vConfig = getVendorConfig();
		if( vConfig != null && vConfig.isUpgradeNeeded() ) {
			upgradeNeeded = true;
		}

		return upgradeNeeded;
	}


	/**
	 * This method initializes a system given an active connection and a system level
	 * datasource configured. We also create a single datasource.
	 * 
	 * @param connection	The active JDBC connection.
	 * @param dataSource	The system level datasource to be created.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	public void initializeSystem( Connection connection, WmSystemDataSource dataSource ) throws LocalizedException {
		if( connection == null || dataSource == null ) {throw new IllegalArgumentException();}

		long time = System.currentTimeMillis();

		// The release number is written last, so a failure part way leaves the system counted as
		// not configured and the setup can be run again.
		configureBaseSystem( connection );
		configureEnterpriseFeature( connection );
		configureVendorFeature( connection );

		// Create the system datasource.
		_dsApi.createSystemDataSource( connection, dataSource );
		updateServerVersion( connection );

		time = System.currentTimeMillis() - time;
		_logger.debug("initializeSystem: done " + " time: " + time + "ms");
	}


	/**
	 * This method upgrades the server given an active connection, if an upgrade is needed.
	 * 
	 * @param connection	The active JDBC connection.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	public synchronized void upgradeServer( Connection connection ) throws LocalizedException {
		if( connection == null ) {throw new IllegalArgumentException();}

		// Sets _versionChanged as a side effect. It must run before that flag is read below.
		if( !isUpgradeNeeded( connection ) ) {
			return;
		}

		configureBaseSystem( connection );
		// Existing data sources are upgraded only on a release change. A change to the enterprise
		// or vendor settings alone skips this step.
		if( _versionChanged == true )
			_dsApi.upgradeDataSources( connection );
		configureEnterpriseFeature( connection );
		configureVendorFeature( connection );
		// Written last, so a failed step leaves the old release stored and the next check upgrades again.
		updateServerVersion( connection );
	}


	/**
	 * This method schedules the base system agents that are not yet scheduled.
	 * 
	 * @param connection	The active JDBC connection.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	private void configureBaseSystem(Connection connection) throws LocalizedException {

		Calendar now = Calendar.getInstance();
		Calendar executionTime = null;
		LocalizedMessage lmsg = null;

		_logger.debug( "configure base system start " );

		// Create the agent activity for cleaning up deleted records.
		if( !_agentApi.isAgentScheduled( connection, "PROCEDURE" ,
				 null, null, _agentCleanupProcedure ) ) {
			lmsg = new LocalizedMessage( "agent.procedure.agent_cleanup" );
			_agentApi.createScheduledProcedureActivity(
					connection, lmsg.getMessage(), _agentCleanupProcedure, _cleanupPeriod
				);
		}

		// Create the agent activity for cleaning up retired report definitions.
		if( !_agentApi.isAgentScheduled( connection, "PROCEDURE" ,
				 null, null, _reportCleanupProcedure ) ) {
			lmsg = new LocalizedMessage( "agent.procedure.report_definition_cleanup" );
			_agentApi.createScheduledProcedureActivity(
					connection, lmsg.getMessage(), _reportCleanupProcedure, _cleanupPeriod
				);
		}

		// Create the agent activity for cleaning up deleted data sources.
		if( !_agentApi.isAgentScheduled( connection, "PROCEDURE" ,
				 null, null, _dataSourceCleanupProcedure ) ) {
			// First run at 2am tomorrow.
			executionTime = WmTimeUtil.trunc( now, Calendar.HOUR_OF_DAY );
			// Example: called at 15:40 on the 3rd. Truncating to the hour gives 15:00, adding a
			// day gives the 4th, and setting the hour gives 02:00 on the 4th. The first run then
			// repeats every 1440 minutes.
			executionTime.add( Calendar.DAY_OF_MONTH, 1 );
			executionTime.set( Calendar.HOUR_OF_DAY, 2 );

			lmsg = new LocalizedMessage( "agent.procedure.datasource_cleanup" );
			_agentApi.createScheduledProcedureActivity(
					connection, lmsg.getMessage(), _dataSourceCleanupProcedure,
					_dataSourceCleanupPeriod, executionTime
				);
		}

		// Create the Sweeper Agent.
		if( !_agentApi.isAgentScheduled( connection, "SWEEPER" ) ) {
			lmsg = new LocalizedMessage( "agent.sweeper" );
			_agentApi.createScheduledActivity(
					connection, "SWEEPER",
					lmsg.getMessage()
				);
		}

		// Create the LDAP Sync agent.
		if( !_agentApi.isAgentScheduled( connection, "LDAP_SYNC" ) ) {
			lmsg = new LocalizedMessage( "agent.ldapsync" );
			// The LDAP sync and report export agents get the same instant as both period bounds.
			Timestamp timestamp = new Timestamp( now.getTimeInMillis() );

			_agentApi.createScheduledDataPeriodActivity(
					connection, "LDAP_SYNC",
					lmsg.getMessage(), null, null,
					timestamp, timestamp
				);
		}
		
	// Create the Report export agent
		if( !_agentApi.isAgentScheduled( connection, "REPORT_EXPORT" ) ) {
			lmsg = new LocalizedMessage( "agent.reportexport" );
		Timestamp timestamp = new Timestamp( now.getTimeInMillis() );

			_logger.debug( "configure base " );
			_agentApi.createScheduledDataPeriodActivity(
				connection, "REPORT_EXPORT",
				lmsg.getMessage(), null, null,
				timestamp, timestamp
			);

		}

	}



	/**
	 * <p> For enterprise deployments, we need to ensure the enterprise entity
	 * is defined. If it isn't, this method defines it; otherwise it schedules
	 * the schema creation activities.</p>
	 * 
	 * <p> For non-enterprise deployments, we need to ensure there are no
	 * enterprise entities defined.</p>
	 * 
	 * @param connection	The active JDBC connection.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	private void configureEnterpriseFeature( Connection connection ) throws LocalizedException {
		// Properties are reloaded here because initializeSystem reaches this step without going
		// through isUpgradeNeeded.
		DeploymentProps.setAllDBDependantProperties( connection );
		if( DeploymentProps.isEnterprise() || DeploymentProps.isMotorolaAEMS() ) {
			if( !isEnterpriseFeatureEnabled( connection ) ) {
				_logger.info( "NOTICE: ADDING ENTERPRISE FEATURE" );
			}

			WmSystemIdMapping map = new WmSystemIdMapping();
			WmApiEntity entity = new WmApiEntity( map.getEnterpriseEntityName() );
			WmEnterpriseEntity ee = _entityApi.getEnterpriseEntity( connection, entity );
			// A newly defined entity does not get the schema activities queued here. They are
			// queued only when the entity already existed on entry.
			if( !ee.isDefined() ) {

				_entityApi.defineEnterpriseEntity( connection, entity );
			}
			//already defined - create schema
			else {

				LocalizedMessage lmsg = null;
				lmsg = new LocalizedMessage( "agent.schema.create_table" );
				// The same localized description is used for both the instance and traffic schema
				// activities.
				_agentApi.createImmediateEntityActivity( connection, "INSTANCESCHEMA" , lmsg.getMessage(), null, entity.getEntityName() );
				_agentApi.createImmediateEntityActivity( connection, "TRAFFICSCHEMA" , lmsg.getMessage(), null, entity.getEntityName() );

			}
		} else {
			removeEnterpriseFeature( connection );
		}
	}


	/**
	 * Retrieve the server version. [The server version is stored in pe_system.LDAP_URL]
	 * 
	 * @param connection	The active JDBC connection.
	 * @return The version of the server. Returns NULL if no version is stored.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	private String getServerVersion( Connection connection ) throws LocalizedException {
		long time = System.currentTimeMillis();
		PreparedStatement sm = null;
		ResultSet rs = null;

		String value = null;
		try {
			sm = connection.prepareStatement(
					"SELECT ldap_url FROM pe_system"
				);
			rs = sm.executeQuery();
			// Only the first row of pe_system is read. An empty table yields null, which
			// isDSConfigured reports as not configured.
			if( rs.next() ) {
				value = rs.getString( 1 );
			}
		} catch (SQLException se) {
			handleUnexpectedSQLException( "getServerVersion: ", se );

		} finally {
			WmSqlUtil.closeObjects( sm, rs );
		}

		time = System.currentTimeMillis() - time;
		_logger.debug( "getServerVersion: done " + " time: " + time + "ms" );
		return value;
	}


	/**
	 * Log the unexpected SQL exception and raise an exception.
	 * 
	 * @param message	The method specific message.
	 * @param se		The SQL exception that was thrown.
	 * @throws LocalizedSQLException	The SQL exception argument wrapped inside a LocalizedException.
	 */
	private void handleUnexpectedSQLException(String message, SQLException se) throws LocalizedSQLException {
		_logger.error(message + "SQL Exception: " + se.getMessage(), se);
		throw new LocalizedSQLException( se );
	}


	private boolean isEnterpriseFeatureEnabled( Connection connection ) throws LocalizedException {
		WmSystemIdMapping map = new WmSystemIdMapping();
		WmApiEntity entity = new WmApiEntity( map.getEnterpriseEntityName() );
		WmEnterpriseEntity ee = _entityApi.getEnterpriseEntity( connection, entity );

		return( ee.isDefined() );
	}


	/**
	 * Every defined entity is disabled and then undefined, in that order. The warning is logged
	 * once, on the first entity removed.
	 */
	private void removeEnterpriseFeature( Connection connection ) throws LocalizedException {
		boolean first = true;
		WmEnterpriseEntity[] ees = _entityApi.getEnterpriseEntities( connection );
		for( int i = 0; i < ees.length; i += 1 ) {
			if( ees[ i ].isDefined() ) {
				if( first == true ) {
					_logger.warn( "NOTICE: REMOVING ENTERPRISE FEATURE" );
					first = false;
				}
				_entityApi.disableEnterpriseEntity( connection, ees[ i ] );
				_entityApi.undefineEnterpriseEntity( connection, ees[ i ] );
			}
		}
	}	
	
	/**
	 * Update the server version. [The server version is stored in pe_system.LDAP_URL]
	 * 
	 * @param connection	The active JDBC connection.
	 * @throws LocalizedException	if an unexpected error is encountered.
	 */
	private void updateServerVersion( Connection connection ) throws LocalizedException {
		long time = System.currentTimeMillis();
		PreparedStatement sm = null;

		try {
			// The update has no WHERE clause, so it writes the release number into every row of
			// pe_system.
			sm = connection.prepareStatement(
					"UPDATE pe_system SET ldap_url = ? "
				);
			sm.setString( 1, DeploymentProps.getReleaseNumber() );
			sm.executeUpdate();
		} catch (SQLException se) {
			handleUnexpectedSQLException( "updateServerVersion: ", se );

		} finally {
			WmSqlUtil.closeStatement( sm );
		}

		time = System.currentTimeMillis() - time;
		_logger.debug( "updateServerVersion: done " + " time: " + time + "ms" );
	}
	
	/**
	 * getVendorConfig is called twice, so the class is instantiated anew for each call. The
	 * instance that calls configure() is not the one that was null-checked.
	 */
	private void configureVendorFeature( Connection conn ) {
		if( null == getVendorConfig() ) {
			;  // nothing to do
		}
		else {
			getVendorConfig().configure();
		}
	}
	
	private VendorConfiguration getVendorConfig() {
		VendorConfiguration vConfig = null;
		
		try {
			String vendorConfigClass = DeploymentProps.getVendorConfigClass();
			if( vendorConfigClass != null ) {
				Class configurationClass = Class.forName( vendorConfigClass );
				_logger.debug( "Class.forName SUCCESSFUL..." );
				vConfig = (VendorConfiguration) configurationClass.newInstance();
				_logger.debug( "CONSTRUCTOR SUCCESSFUL..." );
			}
			else {
				_logger.debug( "No vendor configuration class declared." );
			}
		} catch( Exception e ) {
			_logger.warn( 
					"Vendor configuration for " +
					DeploymentProps.getVendorConfigClass() + 
					" not found",
					e
			);
		}
		return vConfig;
	}
}
