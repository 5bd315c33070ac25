package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.ProspectDSKey;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class WmDataSourceApi {
	
	private final Logger _LOGGER = LogHelper.getLogger(getClass());
	
	private static final WmAgentDataSourceApi _adsApi = new WmAgentDataSourceApi();
	private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
	private static final WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();
	private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	
	private static WmDataSourcePk _enterprisePk = null;
	
	private DSAdmin _dsAdmin = null;
	private WmLdapApiSession _ldap = null;
	
	private static final boolean _USE_LOCAL_HOST = true;
	private static final boolean _DO_NOT_USE_LOCAL_HOST = false;
	
	public static final boolean _PERFORM_INTERNAL_UPDATE = true;
	public static final boolean _DO_NOT_PERFORM_INTERNAL_UPDATE = false;
	
	private final int _dataSourceNotFound = 20105; // from update data source (pe_datasource_api)

	
	/**
	 * Creates the initial Data Source configuration on the enterprise server using the system 
	 * information provided.  A Data Source will be created with the name of the host system that 
	 * the enterprise server (and database) is running on.  An administrative user will be created
	 * with the information provided and then associated with this server as a super user.
	 * This will also create the DSN used by the enterprise server to access the database.
	 * @param conn The database connection
	 * @param system Configuration information about the local system
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if <code>conn</code> or <code>system</code> is <code>null</code>
	 */
	public void createSystemDataSource(Connection conn, WmSystemDataSource system) 
			throws LocalizedException {
		
		String PROC = "createSystemDataSource: ";

		// The Network Assure product configuration determines the creation of the buddy data source
		boolean _isNetworkAssure = DeploymentProps.getInstance().isProductConf("networkassure");
		
		if(conn == null || system == null) {
			throw new IllegalArgumentException();
		}
		
		long start = System.currentTimeMillis();
		// Ensure that the data is correct
		system.valid();
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + system.getName());
		}
		
		// Ensure this data source does not already exist
		WmDataSourceValue ds = getDataSourceGlobal(conn, system.getDataSourcePk());
		if(ds != null) {
			// Data source exists on the enterprise server
			LocalizedMessage msg = new LocalizedMessage("datasource.add.already_exists", system.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		ds = buildInitialDS(system);
		
		// First, add LOCAL data source
		addDataSourceLocal(conn, ds);
		createDataSourceInternal(ds);
		
		// For Network Assure, create a new WmDataSourceValue as a buddy for the original datasource
		WmDataSourceValue remDS = null;
		if(_isNetworkAssure){
			// Create another data source, by cloning the original data source
			remDS = buildInitialDS(system);
			// The buddy gets the same settings as the system data source but the "-rs" suffix, for
			// example "host1" becomes "host1-rs". It is not marked local or enterprise, so it is
			// treated like a remote agent data source and gets the scheduled extract activities
			// below.
			remDS.setName(remDS.getName() + "-rs");
			remDS.setEnterpriseServer(false);
			remDS.setLocal(false);
									
			// Ensure this data source does not already exist
			WmDataSourceValue v = getDataSourceGlobal(conn, remDS.getDataSourcePk());
			if(v != null) {
				// Data source exists on the enterprise server
				LocalizedMessage msg = new LocalizedMessage("datasource.add.already_exists", remDS.getName());
				_LOGGER.error(PROC + msg.getMessage());
				throw new LocalizedException(msg);
			}
			addDataSourceLocal(conn, remDS);
			createDataSourceInternal(remDS);

			// Create agent activities for this remote data source
			Object[] args = new Object[] {};
			LocalizedMessage msgBuilder = new LocalizedMessage("agent.dictionary", args);
			_agentApi.createScheduledDataSourceActivity(conn, "DICTIONARY", msgBuilder.getMessage(), remDS.getName());
			msgBuilder = new LocalizedMessage("agent.summary", args);
			_agentApi.createScheduledDataSourceActivity(conn, "SUMMARY", msgBuilder.getMessage(), remDS.getName());
			msgBuilder = new LocalizedMessage("agent.busyhour", args);
			_agentApi.createScheduledDataSourceActivity(conn, "BUSYHOUR", msgBuilder.getMessage(), remDS.getName());
		}
		
		boolean cleanupDatasource = false;
		boolean cleanupRemoteDatasource = false;
		// Rollback scope starts here: the local rows and application server DSNs created above are
		// only undone if a LocalizedException occurs from this point on. A failure earlier, for
		// example in the buddy data source block, leaves the local row and DSN of the first data
		// source in place.
		try {
			createDataSourceGlobal(ds);
			// The flag is set only after the LDAP add succeeds, so cleanup never tries to delete
			// an LDAP entry that was never created.
			cleanupDatasource = true;
			if(remDS != null) {
				createDataSourceGlobal(remDS);
				cleanupRemoteDatasource = true;
			}
			
			// Create an initial user and associate them with this data source
			setupInitialUser(system.getInetUserId(), system.getRoleName(), system.getDefaultGroup(), ds.getName());
			
			if(remDS != null) {
				setupInitialUser(system.getInetUserId(), system.getRoleName(), system.getDefaultGroup(), remDS.getName());
			}
		} catch(LocalizedException e) {
			_LOGGER.error(PROC + " cleanup", e);
			// Clean up any remote changes
			try {
				if(cleanupDatasource) {
					removeLdapDataSource(ds.getDataSourcePk());
				}
			} catch(Exception ie) {
				_LOGGER.error(PROC, ie);
			}
			try {
				if(cleanupRemoteDatasource) {
					removeLdapDataSource(remDS.getDataSourcePk());
					deleteDataSourceInternal(remDS.getDataSourcePk());
				}
			} catch(Exception ie) {
				_LOGGER.error(PROC, ie);
			}
			try {
				// The local application server DSN of the main data source is removed on every
				// failure, even if the LDAP add itself failed.
				deleteDataSourceInternal(ds.getDataSourcePk());
			} catch(Exception ie) {
				_LOGGER.error(PROC, ie);
			}
			try {
				// The local pe_datasource rows added by addDataSourceLocal go too, so that the
				// setup can be run again.
				deleteDataSourceRow(conn, ds.getDataSourcePk());
			} catch(Exception ie) {
				_LOGGER.error(PROC, ie);
			}
			try {
				if(remDS != null) {
					deleteDataSourceRow(conn, remDS.getDataSourcePk());
				}
			} catch(Exception ie) {
				_LOGGER.error(PROC, ie);
			}
			// Each cleanup step has its own try block so that one failing removal does not stop
			// the others, and the original exception, not a cleanup error, is what reaches the
			// caller.
			throw e;
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Creates a local data source configuration.  This will take the values provided in 
	 * <code>ds</code> and use them to create the local configuration, which includes the database,
	 * a DSN used by the application server to access the database, and the data source value
	 * on the enterprise server.
	 * @param conn The database connection
	 * @param ds The data source configuration to create
	 * @throws IllegalArgumentException if any parameters are <code>null</code>
	 * @throws LocalizedException 
	 * @pre ds is valid
	 * @return The updated data source
	 */
	public WmDataSourceValue createDataSourceLocal(Connection conn, WmDataSourceValue ds) 
			throws LocalizedException {
		
		String PROC = "createDataSourceLocal: ";
		
		long start;
		
		if(conn == null || ds == null) {
			throw new IllegalArgumentException();
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + ds.getName());
		}
		start = System.currentTimeMillis();
		
		// Does this value exist in the enterprise server?
		WmDataSourceValue globalDS = getDataSourceGlobal(conn, ds.getDataSourcePk());
		if(globalDS == null) {
			// Not found in LDAP
			LocalizedMessage msg = new LocalizedMessage("ldap.datasource.not_found", ds.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		// Does this data source exist in the local database?
		WmDataSourceValue localDS = getDataSourceLocal(conn, ds.getDataSourcePk());
		if(localDS != null) {
			if(!localDS.isDeleted()) {
				// Already exists locally
				LocalizedMessage msg = new LocalizedMessage("datasource.add.exists_locally", ds.getName());
				_LOGGER.error(PROC + msg.getMessage());
				throw new LocalizedException(msg);
			} else {
				// Exists, but is marked as deleted.  We need to rename them so we can create a new
				// copy in their place.
				renameDeletedDataSource(conn, ds.getDataSourcePk());
			}
		}
		
		// Only the operational settings are taken from the caller; connection details, name and
		// host come from the LDAP entry, so the local row matches what the enterprise server
		// already holds.
		globalDS.setMaxAgents(ds.getMaxAgents());
		globalDS.setActive(ds.isActive());
		globalDS.setDeleted(ds.isDeleted());
		globalDS.setCurrentTimeZoneOffset(ds.getCurrentTimeZoneOffset());
		globalDS.setLocal(ds.isLocal());
		globalDS.setMaxFetchHours(ds.getMaxFetchHours());
		globalDS.setGroupSecurity(ds.isGroupSecurity());
		
		// The connection is tested before any local row is written, so a bad URL or bad
		// credentials leave the database unchanged.
		testDataSourceConnection(globalDS);
		
		addDataSourceLocal(conn, globalDS);
		
		// Create the extract activities
		if(!ds.isLocal()) {
			Object[] args = new Object[] {};
			LocalizedMessage msgBuilder = new LocalizedMessage("agent.dictionary", args);
			_agentApi.createScheduledDataSourceActivity(conn, "DICTIONARY", msgBuilder.getMessage(), ds.getName());
			msgBuilder = new LocalizedMessage("agent.summary", args);
			_agentApi.createScheduledDataSourceActivity(conn, "SUMMARY", msgBuilder.getMessage(), ds.getName());
			msgBuilder = new LocalizedMessage("agent.busyhour", args);
			_agentApi.createScheduledDataSourceActivity(conn, "BUSYHOUR", msgBuilder.getMessage(), ds.getName());
		}
		
		// Now update the local application server
		assignEnterpriseDataSource(conn, ds.getDataSourcePk());
		try {
			createDataSourceInternal(ds);
		} catch(LocalizedException e) {
			unassignEnterpriseDataSource(conn, ds.getDataSourcePk());
			throw e;
		}
		
		flushAuthenticationCache(conn);
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
		
		// The key is rebuilt from the current values before returning, because the caller's object
		// may have had its name changed.
		ds.setDataSourcePk();
		
		return ds;
	}
	
	/**
	 * Creates a new Remote agent data source configuration on the enterprise server.  This will
	 * validate the <code>ds</code> and then invoke the LDAP API to update the enterprise
	 * server.
	 * @param ds The data source configuration to create
	 * @return The updated data source
	 * @throws LocalizedException
	 * @throws IllegalArgumentException if <code>ds</code> is <code>null</code>
	 * @pre ds is valid
	 */
	public WmDataSourceValue createDataSourceGlobal(WmDataSourceValue ds) 
			throws LocalizedException {
		
		String PROC = "createDataSourceGlobal: ";
		
		long start;
		
		if(ds == null) {
			throw new IllegalArgumentException();
		}
		ds.valid();
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + ds.getName());
		}
		start = System.currentTimeMillis();
		
		// Translate values to be LDAP compatible
		ds.setJDBCUrl(translateJDBCUrlForLdap(ds.getJDBCUrl(), _DO_NOT_USE_LOCAL_HOST));
		ds.setHostName(translateHostNameForLdap(ds.getHostName(), _DO_NOT_USE_LOCAL_HOST));
		// Test the connection before adding the data source in LDAP.  If the connection fails,
		// an exception will be thrown and execution halted.
		testDataSourceConnection(ds);
		
		// Add the data source
		try {
			getLDAPSession().addDataSource(ds);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}

		ds.setDataSourcePk();
		// After a global add, the data source is not yet configured in the local database;
		// createDataSourceLocal is the step that does this.
		ds.setConfiguredOnEnterpriseServer(false);
		return ds;
	}
	
	/**
	 * Removes an existing data source configuration from the enterprise server.  This will
	 * verify that <code>pk</code> is not <code>null</code>, and then remove the configuration
	 * from LDAP.
	 * @param conn The database connection
	 * @param pk the pk for the data source to delete
	 * @throws IllegalArgumentException if any parameters are <code>null</code>
	 * @throws LocalizedException
	 */
	public void deleteDataSourceGlobal(Connection conn, WmDataSourcePk pk) 
			throws LocalizedException {
		
		String PROC = "deleteDataSourceGlobal: ";
		
		long start;
		
		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + pk.getName());
		}
		start = System.currentTimeMillis();
		
		// Does this data source exists locally, if it does we need to rename it
		if(getDataSourceLocal(conn, pk) != null) {
			renameDeletedDataSource(conn, pk);
		}

		// Delete the remote data source
		removeLdapDataSource(pk);

		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Deletes an existing local data source configuration.  This will invoke the appropriate
	 * deletion APIs on the local database API to clear the database, remove the ds file, and clear
	 * the entries on the enterprise server.
	 * @param conn The db connection
	 * @param pk the pk for the data source to delete
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if either parameter is <code>null</code>
	 */
	public void deleteDataSourceLocal(Connection conn, WmDataSourcePk pk) 
			throws LocalizedException {
		
		String PROC = "deleteDataSourceLocal: ";
		
		String sql = "{ call pe_datasource_api.deleteDataSource(?) } ";
		long start;
		
		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + pk.getName());
		}
		start = System.currentTimeMillis();
		
		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, pk.getName());
			// The database rows are deleted before the LDAP assignment and the DSN are removed. If
			// the DSN removal then fails, only the LDAP assignment is restored; the deleted rows
			// are not.
			s.execute();
		} catch(SQLException e) {
			processSQLException(PROC, e, pk);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		// Now update the local application server
		unassignEnterpriseDataSource(conn, pk);
		try {
			deleteDataSourceInternal(pk);
		} catch(LocalizedException e) {
			assignEnterpriseDataSource(conn, pk);
			throw e;
		}
		
		flushAuthenticationCache(conn);
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * First verifies that <code>conn</code> and <code>key</code> are not <code>null</code>, then
	 * proceeds to invoke the database API method to disable the data source.  This will perform no
	 * remote operations such as removing agents or data sources.
	 * @param conn The db connection
	 * @param key The key for the data source to disable
	 * @throws LocalizedSQLException 
	 */
	public void disableDataSource(Connection conn, WmDataSourcePk key) throws LocalizedException {
		
		String PROC = "disableDataSource: ";
		
		String sql = "{ call pe_datasource_api.updateDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
		long start;
		
		if(conn == null || key == null) {
			throw new IllegalArgumentException();
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + key.getName());
		}
		start = System.currentTimeMillis();
		
		// Get the datasource value from the DB; if it does not exist, we cannot perform the update
		WmDataSourceValue dbValue = getDataSourceLocal(conn, key);
		if(dbValue == null) {
			LocalizedMessage msg = new LocalizedMessage("datasource.value.not_found", key.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, dbValue.getName());
			s.setInt(2, dbValue.getMaxAgents());
			// Only the active flag is forced to 'N'; every other column is written back with its
			// current stored value, because the procedure overwrites all eight fields.
			s.setString(3, "N"); // First disable the data source
			s.setString(4, dbValue.isDeleted() ? "Y" : "N");
			s.setString(5, dbValue.getHostName());
			s.setString(6, dbValue.getFxDsPort());
			s.setInt(7, dbValue.getMaxFetchHours());
			s.setString(8, dbValue.isGroupSecurity() ? "Y" : "N");
			s.execute();
		} catch(SQLException e) {
			processSQLException(PROC, e, key);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Gets a list of all data sources which are configured on the LOCAL machine, and returns them
	 * in a <code>WmDataSourceValue[]</code> structure ordered by name.
	 * @param conn The database connection
	 * @throws IllegalArgumentException if <code>conn</code> is <code>null</code>
	 * @throws LocalizedSQLException
	 */
	public WmDataSourceValue[] getAllDataSourcesLocal(Connection conn) throws LocalizedException{
		
		String PROC = "getAllDataSourcesLocal: ";
		
		String sql =  "SELECT datasource_name, \n"
									+ "       max_allowed_agents,\n"
									+ "       active, local, deleted,\n"
									+ "       hostname, fx_dataserver_port,\n"
									+ "       current_tz_offset,\n"
									+ "       max_fetch_hours,\n"
									+ "       group_security\n"
									+ "  FROM pe_datasource";
		long start;
		
		if(conn == null) {
			throw new IllegalArgumentException();
		}

		start = System.currentTimeMillis();

		// Get back all entries from the Database to see which exist on the local server
		Set list = new TreeSet();
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			rs = s.executeQuery();
			WmDataSourceValue v;
			while(rs.next()) {
				v = new WmDataSourceValue();
				v.setName(rs.getString(1));
				v.setMaxAgents(rs.getInt(2));
				v.setActive("Y".equals(rs.getString(3)));
				v.setLocal("Y".equals(rs.getString(4)));
				v.setDeleted("Y".equals(rs.getString(5)));
				v.setHostName(rs.getString(6));
				v.setFxDsPort(rs.getString(7));
				v.setCurrentTimeZoneOffset(rs.getInt(8));
				v.setConfiguredOnEnterpriseServer(true);
				v.setEnterpriseServer(v.isLocal());
				v.setDataSourcePk();
				// getInt returns 0 for SQL NULL, so wasNull is checked afterwards; a null
				// max_fetch_hours keeps the default value of WmDataSourceValue instead of 0.
				int maxFetchHours = rs.getInt(9);
				if (!rs.wasNull()) {
					v.setMaxFetchHours(maxFetchHours);
				}
				v.setGroupSecurity("Y".equals(rs.getString(10)));
				list.add(v);
			}
		} catch(SQLException e) {
			handleUnexpectedSQLException(PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
		}

		// Store all of the values found
		WmDataSourceValue[] result = new WmDataSourceValue[list.size()];
		list.toArray(result);
		
		return result;
	}
	
	/**
	 * Retrieves a list of all data sources which are configured on the enterprise server, and
	 * returns them in a <code>WmDataSourceValue[]</code> ordered by name.
	 * @param conn The database connection
	 * @throws IllegalArgumentException if <code>conn</code> is <code>null</code>
	 * @throws LocalizedSQLException 
	 */
	public WmDataSourceValue[] getAllDataSourcesGlobal(Connection conn) throws LocalizedException {
		
		String PROC = "getAllDataSourcesGlobal: ";
		
		// The statement is prepared once and run again for each LDAP entry. Names are matched
		// case-insensitively because LDAP and database names may differ in case.
		String sql =	"SELECT datasource_name, \n"
                      + "       max_allowed_agents,\n"
                      + "       active, local, deleted,\n"
                      + "       current_tz_offset,\n"
                      + "       max_fetch_hours,\n"
                      + "       group_security\n" 
                      + "  FROM pe_datasource\n"
                      + " WHERE UPPER(datasource_name) = UPPER(?) ";
		long start;
		
		if(conn == null) {
			throw new IllegalArgumentException();
		}

		start = System.currentTimeMillis();

		// Get back all entries from LDAP
		Set list = new TreeSet();
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			WmDataSourceValue[] values = getLDAPSession().getDataSources();
		
			s = conn.prepareStatement(sql);
			for(int i = 0; i < values.length; i++) {
				WmDataSourceValue v = values[i];
				s.setString(1, v.getName());
				rs = s.executeQuery();
				if(rs.next()) {
					v.setConfiguredOnEnterpriseServer(true);
					v.setMaxAgents(rs.getInt(2));
					v.setActive("Y".equals(rs.getString(3)));
					v.setLocal("Y".equals(rs.getString(4)));
					v.setDeleted("Y".equals(rs.getString(5)));
					v.setCurrentTimeZoneOffset(rs.getInt(6));
					int maxFetchHours = rs.getInt(7);
					if (!rs.wasNull()) {
						v.setMaxFetchHours(maxFetchHours);
					}
					v.setGroupSecurity("Y".equals(rs.getString(8)));
				} else {
					// LDAP entries with no local row are still returned, but flagged as not
					// configured and keeping only their LDAP values.
					v.setConfiguredOnEnterpriseServer(false);
				}
				// Each result set is closed inside the loop before the next query runs on the same
				// statement; setting rs to null keeps the finally block from closing it a second
				// time.
				WmSqlUtil.closeResultSet(rs);
				rs = null;
				
				v.setDataSourcePk();
				list.add(v);
			}
		} catch(SQLException e) {
			handleUnexpectedSQLException(PROC, e);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
		}

		// Store all of the values found
		WmDataSourceValue[] result = new WmDataSourceValue[list.size()];
		list.toArray(result);
		
		return result;
	}
	
	/**
	 * Retrieves the data source configuration on the LOCAL machine for the data source indicated
	 * by <code>pk</code>.  The result will be returned as a <code>WmDataSourceValue</code>.
	 * If the indicated data source does not exist, this will return <code>null</code>.
	 * @param conn The database connection
	 * @param pk The key of the data source to get information for
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if either <code>conn</code> or <code>pk</code> is 
	 *   <code>null</code>
	 */
	public WmDataSourceValue getDataSourceLocal(Connection conn, WmDataSourcePk pk)
			throws LocalizedException {
		
		String PROC = "getDataSourceLocal: ";
		
		String sql = 	"SELECT datasource_name, \n"
                      + "       max_allowed_agents,\n"
                      + "       active, local, deleted,\n"
                      + "       hostname, fx_dataserver_port,\n"
                      + "       current_tz_offset,\n"
                      + "       max_fetch_hours,\n"
                      + "       group_security\n"
                      + "  FROM pe_datasource\n"
                      + " WHERE UPPER(datasource_name) = UPPER(?) ";
		long start;
		
		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

		start = System.currentTimeMillis();

		// Look up the entry in the local database
		PreparedStatement s = null;
		ResultSet rs = null;
		WmDataSourceValue v = null;
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, pk.getName());
			rs = s.executeQuery();
			if(rs.next()) {
				v = new WmDataSourceValue();
				v.setName(rs.getString(1));
				v.setMaxAgents(rs.getInt(2));
				v.setActive("Y".equals(rs.getString(3)));
				v.setLocal("Y".equals(rs.getString(4)));
				v.setDeleted("Y".equals(rs.getString(5)));
				v.setHostName(rs.getString(6));
				v.setFxDsPort(rs.getString(7));
				v.setCurrentTimeZoneOffset(rs.getInt(8));
				v.setConfiguredOnEnterpriseServer(true);
				v.setEnterpriseServer(v.isLocal());
				v.setDataSourcePk();
				int maxFetchHours = rs.getInt(9);
				if (!rs.wasNull()) {
					v.setMaxFetchHours(maxFetchHours);
				}
				v.setGroupSecurity("Y".equals(rs.getString(10)));
			}
		} catch(SQLException e) {
			handleUnexpectedSQLException(PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}

		return v;
	}
	
	/**
	 * Gets the data source value for the data source configuration existing in LDAP for the data
	 * source specified by <code>pk</code>.  This will also determine the status of this data
	 * source on the local server and set those values here.  If <code>pk</code> cannot
	 * be found in LDAP, this method will also return <code>null</code>.
	 * @param conn The database connection
	 * @param pk The key of the data source to get information for
	 * @return The data source from LDAP, or <code>null</code> if not found in LDAP.
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if either parameter is <code>null</code>
	 * @post Ensures: <em>result</em> == (data source exists)
	 */
	public WmDataSourceValue getDataSourceGlobal(Connection conn, WmDataSourcePk pk) 
			throws LocalizedException {
		
		String PROC = "getDataSourceGlobal: ";
		
		long start = System.currentTimeMillis();

		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

    WmDataSourceValue v = null;
		try {
			v = getLDAPSession().getDataSource(pk);
		} catch (RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		}
		
		if(v == null) {
			return null;
		}
		
		// Determine if this exists locally
		WmDataSourceValue dsLocal = getDataSourceLocal(conn, v.getDataSourcePk());
		// The local row takes precedence for the operational flags. If there is no local row, the
		// value holds only what LDAP has and is marked as not configured locally.
		v.setConfiguredOnEnterpriseServer(dsLocal != null);
		if(dsLocal != null) {
			v.setMaxAgents(dsLocal.getMaxAgents());
			v.setActive(dsLocal.isActive());
			v.setDeleted(dsLocal.isDeleted());
			v.setCurrentTimeZoneOffset(dsLocal.getCurrentTimeZoneOffset());
			v.setLocal(dsLocal.isLocal());
			v.setMaxFetchHours(dsLocal.getMaxFetchHours());
			v.setGroupSecurity(dsLocal.isGroupSecurity());
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
		
		return v;
	}

	/**
	 * Retrieves the local data source value for the enterprise data source of this system.
	 * @param conn The database connection
	 * @return The data source value for the local enterprise data source, or <code>null</code> if
	 *   it does not exist in the local database.
	 * @throws LocalizedException 
	 * @pre <code>conn</code> is not <code>null</code>
	 */
	public WmDataSourceValue getEnterpriseDataSource(Connection conn) 
			throws LocalizedException {
		
		// If no local enterprise data source exists, the key is null and getDataSourceLocal throws
		// IllegalArgumentException rather than returning null.
		return getDataSourceLocal(conn, getEnterpriseDataSourcePk(conn));
	}
	
	/**
	 * Retrieves the pk for the enterprise data server on the LOCAL machine.  If this data source
	 * machine does not run an enterprise server, this will return null.
	 * @param conn The database connection
	 * @return The Data Source pk for the local enterprise data source, or <code>null</code> if no
	 *   enterprise server exists on this system.
	 * @throws LocalizedSQLException 
	 * @pre <code>conn</code> is not <code>null</code>
	 */
	public WmDataSourcePk getEnterpriseDataSourcePk(Connection conn) throws LocalizedException {
		
		String PROC = "getEnterpriseDataSourcePk: ";
		
		String sql = 	"SELECT datasource_name \n"
			                   + "  FROM pe_datasource\n"
			                   + " WHERE local = ? ";
		long start;
		
		// The enterprise key is cached in a static field shared by every instance, so after the
		// first hit the database is never queried again and conn is not even checked. If no row
		// has local = 'Y', nothing is cached and null is returned, so the query runs again on the
		// next call.
		if(_enterprisePk != null) {
			return _enterprisePk;
		}
		if(conn == null) {
			throw new IllegalArgumentException();
		}

		start = System.currentTimeMillis();

		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, "Y");
			rs = s.executeQuery();
			if(rs.next()) {
				_enterprisePk = new WmDataSourcePk(rs.getString("datasource_name"));
			}
		} catch(SQLException e) {
			handleUnexpectedSQLException(PROC, e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}

		return _enterprisePk;
	}
	
	/**
	 * Gets a connection object for the data source indicated by <code>pk</code>.
	 * <code>conn</code> is the connection to the PROSPECT database which is used to get the 
	 * information for the data source from the data base.  If the data source is not active and/or
	 * is marked as deleted, this method will throw a LocalizedException.  See WmDataSourceUtil for
	 * details on the args and possible exceptions that may occur.
	 * @param conn The database connection
	 * @param pk The key of the data source to get information for
	 * @return a connection object which may be used to access the remote datasource
	 * @throws LocalizedException if any errors occur.
	 * @see WmDataSourceUtil.getConnection
	 * @throws IllegalArgumentException if either <code>conn</code> or <code>pk</code> is 
	 *   <code>null</code>
	 * @see <code>WmDataSourceUtil.getConnection(String dsName)</code>
	 */
	public Connection getRemoteDataSourceConnection(Connection conn, WmDataSourcePk pk) 
			throws LocalizedException {
		
		String PROC = "getRemoteDataSourceConnection: ";
		
		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

		// Verify that the data source is active and not deleted
		WmDataSourceValue ds = getDataSourceLocal(conn, pk);
		if(ds == null) {
			// Doesnt exist
			LocalizedMessage msg = new LocalizedMessage("datasource.value.not_found", pk.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		// Connections are refused for inactive or deleted data sources, even when the DSN still
		// exists on the application server.
		if(!ds.isActive() || ds.isDeleted()) {
			LocalizedMessage msg = new LocalizedMessage("datasource.not_active", ds.getName());
			_LOGGER.error(PROC + "Datasource is not active: " + ds.getName());
			throw new LocalizedException(msg);
		}
		
		// Now, try and get a connection for this data source
		return WmDataSourceUtil.getConnection(pk.getName());
	}
	
	/**
	 * Renames the existing local data source indicated by <code>pk</code> to a 'technically' 
	 * correct but non-functional data source name.  (It will have a '$' character in the name to 
	 * prevent others from creating a data source with the same name again).  If <code>pk</code> 
	 * indicates a data source which already has a '$' in its name, this method will return without
	 * taking any action.
	 * @param conn The database connection
	 * @param pk The key of the data source to rename
	 * @throws LocalizedSQLException 
	 * @throws IllegalArgumentException if either <code>conn</code> or <code>pk</code> is 
	 *   <code>null</code>
	 * @post Ensures that the data source indicated by <code>pk</code> contains a '$' character
	 */
	public void renameDeletedDataSource(Connection conn, WmDataSourcePk pk) 
			throws LocalizedException {
		
		String PROC = "renameDeletedDataSource: ";
		
		String sql = "{ call pe_datasource_api.renameDeletedDataSource(?) } ";
		long start;
		
		if(conn == null || pk == null) {
			throw new IllegalArgumentException();
		}

		start = System.currentTimeMillis();
		
		String name = pk.getName();
		// A '$' in the name marks a row that has already been renamed as deleted, so renaming
		// again is skipped and the call is a no-op.
		if(name.indexOf('$') >= 0) {
			// Already deleted.  Name already contains '$'.
			return;
		}
		
		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, pk.getName());
			s.execute();
		} catch(SQLException e) {
			processSQLException(PROC, e, pk);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	public boolean testDataSourceConnection(WmDataSourceValue ds) throws LocalizedException {
		
		String PROC = "testDataSourceConnection: ";
		
		if(ds == null) {
			throw new IllegalArgumentException();
		}

		long start = System.currentTimeMillis();
		
		// Ensure that the instance data is valid.  This will throw an exception if anything is invalid
		ds.valid();
				
		Connection conn = null;
		String jdbcUrl = translateJDBCUrlForDeployment(ds.getJDBCUrl());
		try {
			// The connection is opened only to prove the URL and credentials work; it is always
			// closed in finally, and failure is reported with the data source name.
			conn = DriverManager.getConnection(jdbcUrl, ds.getDbUser(), ds.getDbPassword());
		} catch(SQLException e) { // DB URL invalid
			LocalizedMessage msg = new LocalizedMessage("datasource.test.no_db_connection", ds.getName());
			_LOGGER.error(PROC + msg.getMessage() + " URL: " + jdbcUrl + " User: " + 
								ds.getDbUser() + " Exception: " + e.getMessage());
			throw new LocalizedException(e, msg);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
		
		return true;
	}
	
	/**
	 * This will perform the logic to update the data source configuration in the local database
	 * for the data source indicated by <code>ds</code>.  If <code>ds</code> is not a valid local
	 * data source, this method will throw a LocalizedException.  This method will accept most of
	 * the values on the local server data source from <code>ds</code> (names and isLocal are not
	 * modifiable.).
	 * 
	 * This method is to be invoked when the local enterprise server is configuring (or 
	 * reconfiguring) the data source for the data source reported to by a remote 
	 * agent.
	 * @param conn The database connection
	 * @param ds The data source configuration to update
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if either <code>conn</code> or <code>ds</code> is
	 *   <code>null</code>
	 * @pre ds is valid
	 */
	public void updateDataSourceLocal(Connection conn, WmDataSourceValue ds) 
				throws LocalizedException {
		updateDataSourceLocal(conn, ds, _DO_NOT_PERFORM_INTERNAL_UPDATE);
	}
	
	/**
	 * This will perform the logic to update the data source configuration in the local database
	 * for the data source indicated by <code>ds</code>.  If <code>ds</code> is not a valid local
	 * data source, this method will throw a LocalizedException.  This method will accept most of
	 * the values on the local server data source from <code>ds</code> (names and isLocal are not
	 * modifiable.).  If an internal update is requested, the old data source entry is deleted
	 * and the new one recreated on the local application server.
	 * 
	 * This method is to be invoked when the local enterprise server is configuring (or 
	 * reconfiguring) the data source for the data source reported to by a remote 
	 * agent.
	 * @param conn The database connection
	 * @param ds The data source configuration to update
	 * @param performInternalUpdate Specifies if this method should force an internal update
	 *   when the datasource database has been changed.  This should ONLY be used when the
	 *   method is used to reestablish the data source on the local enterprise server and
	 *   should not be used to modify an existing one.  This does not apply to enterprise servers
	 *   themselves.
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if either <code>conn</code> or <code>ds</code> is
	 *   <code>null</code>
	 * @pre ds is valid
	 */
	public void updateDataSourceLocal(Connection conn, WmDataSourceValue ds, 
			boolean performInternalUpdate) throws LocalizedException {
		
		String PROC = "updateDataSourceLocal: ";
		
		String sql = "{ call pe_datasource_api.updateDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
		long start;
		
		if(conn == null || ds == null) {
			throw new IllegalArgumentException();
		}
		ds.valid();

		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + ds.getName());
		}
		start = System.currentTimeMillis();
		
		// Get the datasource value from the DB; if it does not exist, we cannot perform the update
		WmDataSourceValue dbValue = getDataSourceLocal(conn, ds.getDataSourcePk());
		if(dbValue == null) {
			LocalizedMessage msg = new LocalizedMessage("datasource.value.not_found", ds.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		// Build a complete list of values
		ds.setName(dbValue.getName());

		// Check if we are dealing with a deleted DS
		String name = ds.getName();
		// Rows already renamed with '$' are never updated, so the method returns quietly without
		// applying any change.
		if(name.indexOf('$') >= 0) {
			// Already deleted.  Name already contains '$'.
			return;
		}

		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, ds.getName());
			s.setInt(2, ds.getMaxAgents());
			s.setString(3, ds.isActive() ? "Y" : "N");
			s.setString(4, ds.isDeleted() ? "Y" : "N");
			s.setString(5, translateSystemToDNS(ds.getHostName()));
			s.setString(6, ds.getFxDsPort());
			s.setInt(7, ds.getMaxFetchHours());
			s.setString(8, ds.isGroupSecurity() ? "Y" : "N");
			s.execute();
		} catch(SQLException e) {
			processSQLException(PROC, e, ds.getDataSourcePk());
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		// Adjust the max agent count on any agent data sources tied to this value
		WmAgentDataSource[] adsList = _adsApi.getAgentDataSourcesByDataSource(conn, ds.getName());
		for(int i = 0; i < adsList.length; i++) {
			WmAgentDataSource ads = adsList[i];
			// Agent data sources can only be lowered to the new maximum, never raised; for
			// example, with a new limit of 5 an entry of 8 becomes 5 and an entry of 3 stays 3.
			if(ads.getMaxAgentCount() > ds.getMaxAgents()) {
				ads.setMaxAgentCount(ds.getMaxAgents());
				_adsApi.updateAgentDataSource(conn, ads);
			}
		}
		
		// Determine which modification needs further work on the local application server:
		// 1st - datasource was undeleted
		// 2nd - an internal update was requested
		// 3rd - datasource was activated
		
		if(dbValue.isDeleted() && !ds.isDeleted()) {
			// Do an internal update
			Object[] args = new Object[] {};
			LocalizedMessage msgBuilder = new LocalizedMessage("agent.dictionary", args);
			_agentApi.createImmediateDataSourceActivity(conn, "DICTIONARY", msgBuilder.getMessage(), ds.getName());
			msgBuilder = new LocalizedMessage("agent.summary", args);
			_agentApi.createImmediateDataSourceActivity(conn, "SUMMARY", msgBuilder.getMessage(), ds.getName());
			msgBuilder = new LocalizedMessage("agent.busyhour", args);
			_agentApi.createImmediateDataSourceActivity(conn, "BUSYHOUR", msgBuilder.getMessage(), ds.getName());

			testDataSourceConnection(ds);
			assignEnterpriseDataSource(conn, ds.getDataSourcePk());
			try {
				createDataSourceInternal(ds);
			} catch(LocalizedException e) {
				unassignEnterpriseDataSource(conn, ds.getDataSourcePk());
				throw e;
			}
			flushAuthenticationCache(conn);
		} else if(performInternalUpdate && !dbValue.isEnterpriseServer() && !dbValue.isDeleted()) {
			// Do an internal update
			testDataSourceConnection(ds);
			updateDataSourceInternal(ds);
		} else if(!dbValue.isActive() && ds.isActive()) {
			// On reactivation, schema activities are queued only when module versions are already
			// recorded for this data source.
			if(_mvApi.getModuleVersionsFromDataSource(conn, ds.getDataSourcePk()).length > 0) {
				// Add TRAFFICSCHEMA activities to each entity if they are defined
				WmEnterpriseEntity[] entities = _entityApi.getEnterpriseEntities(conn);
				LocalizedMessage msg = new LocalizedMessage("agent.schema.add_to_table");
				for(int i = 0; i < entities.length; i++) {
					if(entities[i].isDefined()) {
						_agentApi.createImmediateEntityActivity(conn, "TRAFFICSCHEMA", msg.getMessage(), 
								null, entities[i].getEntityName());
					}
				}
			}
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * This will perform a sanity check for validity, then check to see if we are modifying the 
	 * database connection information.  If the database connection has been changed, then this
	 * method properly performs and internal 'delete old ds/create new ds' to keep the local
	 * and remote servers in sync, and allows the agent to update the database schema without
	 * performing a dropDatabase.  Changing the database connection information of an enterprise
	 * server is rejected.
	 * @param conn The database connection
	 * @param ds The data source configuration to update
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if any of the parameters are <code>null</code>
	 * @pre the ds is valid
	 */
	public void updateDataSourceGlobal(Connection conn, WmDataSourceValue ds) 
			throws LocalizedException {
		
		String PROC = "updateDataSourceGlobal: ";
		
		long start;
		
		if(conn == null || ds == null) {
			throw new IllegalArgumentException();
		}
		ds.valid();

		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + ds.getName());
		}
		start = System.currentTimeMillis();
		
		// Does this data source exist on the enterprise server?
		WmDataSourceValue origDS = getDataSourceGlobal(conn, ds.getDataSourcePk());
		if(origDS == null) {
			// Does not exist
			LocalizedMessage msg = new LocalizedMessage("ldap.datasource.not_found", ds.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		// Check to see if we are on an enterprise server and are changing the db connection info
		boolean changingDBInfo = (!origDS.getJDBCUrl().equals(ds.getJDBCUrl()) ||
										  !origDS.getDbUser().equals(ds.getDbUser()) ||
										  !origDS.getDbPassword().equals(ds.getDbPassword()));   
		if(changingDBInfo && origDS.isEnterpriseServer()) {
			// Don't allow db modification on local server with other agents
			LocalizedMessage msg = new LocalizedMessage("datasource.update.db_change", ds.getName());
			_LOGGER.error(PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}
		
		// Verify the connection data
		testDataSourceConnection(ds);
		
		// Check to see if the local datasource has been configured.  If it has, and we are changing 
		// the db connection information, we need to perform a delete/create locally
		if(origDS.isConfiguredOnEnterpriseServer() && changingDBInfo && !origDS.isEnterpriseServer()) {
			// Perform local delete/create on local enterprise server
			ds.setActive(origDS.isActive());
			ds.setDeleted(origDS.isDeleted());
			updateDataSourceLocal(conn, ds, _PERFORM_INTERNAL_UPDATE);
		}
		
		// Now update the ldap
		try {
			getLDAPSession().updateDataSource(ds);
		} catch(LocalizedException e) {
			// Revert changes unless this is a local enterprise server.
			if(changingDBInfo && origDS.isConfiguredOnEnterpriseServer() && !origDS.isEnterpriseServer()){
				updateDataSourceInternal(origDS);
			}
			throw e;
		} catch(RemoteException e) {
			// Revert changes unless this is a local enterprise server.
			if(changingDBInfo && origDS.isConfiguredOnEnterpriseServer() && !origDS.isEnterpriseServer()){
				updateDataSourceInternal(origDS);
			}
			handleUnexpectedRemoteException(PROC, e);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Called by a local Enterprise server to import master data, weekly details, ws view mapping 
	 * and hierarchy details from the remote metadata.
	 * @param conn
	 * @param dataSourcePk
	 * @param timeZoneOffset
	 * @param reportTimeSlices
	 * @param busyHourTimeSlices
	 * @param cancelable Receives the running statement so that it can be cancelled
	 * @throws LocalizedException
	 */
	public void updateRemoteDataForDSLocal(Connection conn, WmDataSourcePk dataSourcePk, 
			long timeZoneOffset, int reportTimeSlices, int busyHourTimeSlices, WmCancelable cancelable) 
					throws LocalizedException {
		
		String PROC = "updateRemoteDataForDSLocal: ";
		
		String sql = "{ call pe_datasource_api.updateImportData(?, ?, ?, ?) }";
		
		if(conn == null || dataSourcePk == null) {
			throw new IllegalArgumentException();
		}

		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting for datasource: " + dataSourcePk.getName());
		}
		long start = System.currentTimeMillis();
		
		CallableStatement s = null;
		try {
	    s = conn.prepareCall(sql);
			s.setString(1, dataSourcePk.getName());
			s.setLong(2, timeZoneOffset);
			s.setInt(3, reportTimeSlices);
			s.setInt(4, busyHourTimeSlices);
			// The statement is registered before it runs so that another thread can cancel it, and
			// it is unregistered in finally before it is closed. cancelable must not be null.
			cancelable.setStatement(s,s);
			s.executeQuery();
		} catch(SQLException e) {
			processSQLException(PROC, e, dataSourcePk);
		} finally {
			cancelable.clearStatement(s);
			WmSqlUtil.closeStatement(s);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Performs the local enterprise server updates to ensure the data source configuration is
	 * correct for those which exist in the local database.  This is provided for upgrade 
	 * purposes to ensure that enterprise servers are able to update the configuration of
	 * their applications for data sources created under an earlier release.
	 * @param conn The db connection
	 * @throws LocalizedException 
	 * @throws IllegalArgumentException if <code>conn</code> is <code>null</code>
	 */
	public void upgradeDataSources(Connection conn) throws LocalizedException {
		
		if(conn == null) {
			throw new IllegalArgumentException();
		}
		
		// First, make a complete list of all data sources for this database
		WmDataSourceValue[] dataSources = getAllDataSourcesLocal(conn);
		
		// Break these into two loops to ensure that the enterprise server only gets simple errors
		// during the upgrade
		for(int i = 0; i < dataSources.length; i++) {
			WmDataSourceValue ds = dataSources[i];
			if(!ds.isDeleted() && !ds.isEnterpriseServer()) {
				// Add to enterprise server if not already there
				assignEnterpriseDataSource(conn, dataSources[i].getDataSourcePk());
			}
		}
		for(int i = 0; i < dataSources.length; i++) {
			// The LDAP value is used because it carries the connection data needed for the DSN;
			// data sources missing from LDAP are skipped.
			WmDataSourceValue ds = getDataSourceGlobal(conn, dataSources[i].getDataSourcePk());
			if(ds != null && !ds.isDeleted()) {
				// Update local server if not deleted
				createDataSourceInternal(ds);
			}
		}
		
		// Update all agent types to default to TRUE
		WmAgentType[] types = _agentTypeApi.getAllAgentTypes(conn);
		for(int i = 0; i < types.length; i++) {
			types[i].setActive(true);
			_agentTypeApi.updateAgentType(conn, types[i]);
		}
	}
	
	/**
	 * Adds the specified data source value to the <code>PROSPECT</code> database.  This will not
	 * perform any additional logic such as checking valid connection information, anything to do
	 * with pe_agent_ds, etc... It simply adds the data source row to the database.
	 * @param conn A database connection.
	 * @param ds The data source value to add.
	 * @throws LocalizedException 
	 * @pre <code>ds</code> is valid
	 */
	private void addDataSourceLocal(Connection conn, WmDataSourceValue ds) throws LocalizedException {
		
		String PROC = "addDataSourceLocal: ";
		
		String sql = "{ call pe_datasource_api.createDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
		long start;
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting");
		}
		start = System.currentTimeMillis();

		// Log the group security setting
		if (_LOGGER.isDebugEnabled()){
			_LOGGER.debug("isGroupSecurity: " + ds.isGroupSecurity());
		}		

		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setString(1, ds.getName());
			s.setInt(2, ds.getMaxAgents());
			s.setString(3, ds.isActive() ? "Y" : "N");
			s.setString(4, ds.isLocal() ? "Y" : "N");
			s.setString(5, translateSystemToDNS(ds.getHostName()));
			s.setString(6, ds.getFxDsPort());
			s.setInt(7, ds.getMaxFetchHours());
			s.setString(8, ds.isGroupSecurity() ? "Y" : "N");
			s.execute();			
		} catch(SQLException e) {
			processSQLException(PROC, e, ds.getDataSourcePk());
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Removes the data source row that addDataSourceLocal added (the procedure also removes the
	 * data source's agent definitions).
	 * @param conn A database connection.
	 * @param pk The data source key
	 * @throws LocalizedException 
	 */
	private void deleteDataSourceRow(Connection conn, WmDataSourcePk pk) throws LocalizedException {
		
		CallableStatement s = null;
		try {
			s = conn.prepareCall("{ call pe_datasource_api.deleteDataSource(?) } ");
			s.setString(1, pk.getName());
			s.execute();
		} catch(SQLException e) {
			processSQLException("deleteDataSourceRow: ", e, pk);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
	}
	
	/**
	 * Assigns a remote data source to a local enterprise server.  This will get the local 
	 * enterprise server information from the local database, and then make a remote LDAP call
	 * to make the connection.
	 * @param conn The database connection
	 * @param remoteDSKey the data source key on the remote agent data source
	 * @throws LocalizedException 
	 */
	private void assignEnterpriseDataSource(Connection conn, WmDataSourcePk remoteDSKey) 
			throws LocalizedException {
		
		String _PROC = "assignEnterpriseDataSource: ";
		
		// Get the local enterprise data source
		WmDataSourceValue enterpriseDS = getEnterpriseDataSource(conn);
		
		try {
			getLDAPSession().assignEnterpriseDataSource(remoteDSKey, enterpriseDS.getDataSourcePk());
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(_PROC, e);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(_PROC + "done.");
		}
	}
	
	/**
	 * Builds the initial <code>WmDataSourceValue</code> which will exist for the 
	 * license holder; this data source will use the default administrative connection user's
	 * default Prospect database and create a DSV which may be used to configure the local 
	 * enterprise server's application.
	 * @param system Configuration information about the local system
	 * @return The data source value to be initially used
	 */
	private WmDataSourceValue buildInitialDS(WmSystemDataSource system) 
			throws LocalizedException {
		
		String PROC = "buildInitialDS: ";
		
		// First perform a setup of the struct
		WmDataSourceValue ds = new WmDataSourceValue();
		
		// Each of these system properties must be set; a missing one makes trim() throw
		// NullPointerException.
		String url = System.getProperty("valvalia.defaultds.url").trim();
		String user = System.getProperty("valvalia.defaultds.username").trim();
		String password = System.getProperty("valvalia.defaultds.password").trim();
		
		// Convert the URL to use the local server
		ds.setJDBCUrl(translateJDBCUrlForLdap(url, _USE_LOCAL_HOST));
		ds.setDbPassword(password);
		ds.setDbUser(user);
		ds.setName(system.getName());
		ds.setHostName(system.getHostName());
		ds.setFxDsPort(system.getFxDsPort());
		ds.setWmpmAdminPort(system.getWmpmAdminPort());
		ds.setDescription(system.getDescription());
		ds.setEnterpriseServer(true); // If an initial datasource exists, it is always the enterprise server
		ds.setConfiguredOnEnterpriseServer(true);
		ds.setActive(true);
		ds.setLocal(true);
		ds.setMaxAgents(100);
		
		// The key comes from the values set above, so it has to be set last.
		ds.setDataSourcePk(); // after all values set
		
		return ds;
	}
	
	/**
	 * Simply adds the specified data source value on the LOCAL application server.  This will
	 * create the DSN entry on the machine and generally manage the application server portion of
	 * data source administration.
	 * @param ds The data source value
	 * @pre <code>ds</code> is not <code>null</code> and is valid
	 */
	private void createDataSourceInternal(WmDataSourceValue ds) throws LocalizedException {
		
		String PROC = "createDataSourceInternal: ";
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting");
		}
		long start = System.currentTimeMillis();
		
		ProspectDSKey dsKey = null;
		try {
			String jdbcUrl = translateJDBCUrlForDeployment(ds.getJDBCUrl());
			// dsKey is assigned but never read after this; the DSN is created under the data
			// source name used as its JNDI name.
			ProspectDSValue agentDS = getDSAdminSession().makeProspectDSValue(null);
			agentDS.setJDBCUrl(jdbcUrl);
			agentDS.setJDBCUsername(ds.getDbUser());
			agentDS.setJDBCPassword(ds.getDbPassword());
			agentDS.setJNDIName(ds.getName());
			dsKey = getDSAdminSession().createProspectDSByValue(agentDS);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		}
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * Deletes the indicated data source from the LOCAL application server.  A missing deployment
	 * file is only logged as a warning.
	 * @param pk The data source key
	 * @throws LocalizedException 
	 * @pre <code>pk</code> is not <code>null</code>
	 */
	private void deleteDataSourceInternal(WmDataSourcePk pk) throws LocalizedException {
		
		String PROC = "deleteDataSourceInternal: ";
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting");
		}
		long start = System.currentTimeMillis();

		try {
			ProspectDSValue dsValue = getDSAdminSession().getProspectDSValue(pk.getName());
			ProspectDSKey dsKey = dsValue.getProspectDSKey();
			getDSAdminSession().removeProspectDSByKey(dsKey);
		} catch(RemoteException e) {
			Throwable t = e.getCause();
			boolean ok = false;
			// A missing deployment file counts as already removed and is only logged as a warning;
			// any other localized cause is rethrown as a LocalizedException.
			if (t instanceof LocalizedRuntimeException){
				LocalizedRuntimeException lre = (LocalizedRuntimeException) t;
				if ("prospectds.undeploy.no_file".equals(lre.getKey())){
					_LOGGER.warn(PROC + lre.getMessage());
					ok=true;
				}
				else{
					throw new LocalizedException((LocalizedRuntimeException) t);
				}
			}
			if (!ok){
				handleUnexpectedRemoteException(PROC, e);
			}
		}
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
	
	/**
	 * This flushes the authentication cache for all users on the enterprise server.  An error
	 * will be logged if this fails.
	 */
	private void flushAuthenticationCache(Connection conn) throws LocalizedException {
		
		String _PROC = "flushAuthenticationCache: ";
		
		try {
			WmDataSourceValue enterpriseDS = getEnterpriseDataSource(conn);
			WmServer server = new WmServer(enterpriseDS.getName());
			WmUser[] users = getLDAPSession().getUsersByServer(server);
			for(int i = 0; i < users.length; i++) {
				WmLdapApi.flushAuthenticationCache(users[i].getUserId(), _LOGGER);
			}
		} catch(Exception e) {
			_LOGGER.error(_PROC + e.getLocalizedMessage());
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(_PROC + "done.");
		}
	}
	
	/**
	 * Retrieves the session bean to interact with the data source configuration.  
	 * This will obtain the session from the bean, or if it is <code>null</code>, it will create
	 * the session.
	 * @return The session bean.
	 * @throws LocalizedException if the session cannot be obtained
	 */
	private DSAdmin getDSAdminSession() throws LocalizedException {
		
		// The session is created lazily and kept for the lifetime of this instance; it is not
		// shared between threads through a static field.
		if(_dsAdmin == null) {
			_dsAdmin = WmDataSourceUtil.getDataSourceSession();
		}
		
		return _dsAdmin;
	}
	
	/**
	 * Get a session bean to interact with the LDAP API.  This will obtain the session
	 * from the bean, or if it is <code>null</code>, it will create the session.
	 * @return The session bean.
	 * @throws LocalizedException if the session cannot be obtained
	 */
	private WmLdapApiSession getLDAPSession() throws LocalizedException {
		
		if(_ldap != null) {
			return _ldap;
		}
		
		String PROC = "getLDAPSession: ";
		
		// The JNDI name of the LDAP API home
		String jndiLDAPHome = "WmLdapApiHome";
		
		try {
			InitialContext context = new InitialContext();
			
			// The home is looked up by JNDI name only once per instance; every failure, including
			// a failed create, is reported as a missing LDAP service.
			WmLdapApiSessionHome ldapHome = (WmLdapApiSessionHome) context.lookup(jndiLDAPHome);
			_ldap = ldapHome.create();
		} catch(Exception e) { // NamingException, CreateException
			LocalizedMessage msg = new LocalizedMessage("datasource.no_ldap", jndiLDAPHome);
			_LOGGER.error(PROC + msg.getMessage() + ": " + e.getMessage());
			throw new LocalizedException(e, msg);
		}

		return _ldap;
	}
	
	/**
	 * Logs and rethrows the SQLException
	 * @param proc The calling method name
	 * @param e the exception
	 * @throws LocalizedSQLException 
	 */
	private void handleUnexpectedSQLException(String proc, SQLException e) 
			throws LocalizedSQLException {
		
		_LOGGER.error(proc + "SQL Exception: " + e.getMessage(), e);
		throw new LocalizedSQLException(e);
	}
	
	/**
	 * Logs and rethrows the RemoteException
	 * @param proc The calling method name
	 * @param e the exception
	 */
	private void handleUnexpectedRemoteException(String proc, RemoteException e) 
			throws LocalizedException {
		
		_LOGGER.error(proc + "Remote Exception: " + e.getMessage(), e);
		throw new LocalizedException(e, "datasource.unexpected_remote_exception");
	}
	
	/**
	 * Generates a localized exception for the input error and adds the necessary log message
	 * for the handling.
	 * @param proc The calling method name
	 */
	private void processSQLException(String proc, SQLException e, WmDataSourcePk pk) 
		throws LocalizedException {
		
		int errorCode = e.getErrorCode();
		
		switch(errorCode) {
			// Oracle-style user error from pe_datasource_api.updateDataSource and similar
			// procedures; it is turned into a "not found" message keyed by the data source name,
			// and every other code is logged and rethrown as an unexpected SQL error. This method
			// never returns normally: both branches throw.
			case _dataSourceNotFound:
				LocalizedMessage msg = new LocalizedMessage("datasource.value.not_found", pk.getName());
				_LOGGER.error(proc + msg.getMessage());
				throw new LocalizedException(msg);
			default:
				handleUnexpectedSQLException(proc, e);
		}
	}
	
	
	/**
	 * Removes the specified data source from LDAP.
	 * @param pk The key of the data source to remove from LDAP
	 * @throws LocalizedException if unable to remove the data source from LDAP
	 */
	private void removeLdapDataSource(WmDataSourcePk pk) throws LocalizedException {
		
		String PROC = "removeLdapDataSource: ";
		
		try {
			getLDAPSession().deleteDataSource(pk);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		}
	}
	
	/**
	 * Associates the initial administrative user with the specified server, using the given
	 * role and group.  This process identifies users and systems by their name; the user and
	 * the server must already exist in LDAP.
	 * @param userName The name of the administrative user
	 * @param roleName The name of the role to assign this user on the local system
	 * @param groupName The name of the initial group to associate the user with
	 * @param serverName The name of the server to associate the user with
	 * @throws LocalizedException if unable to access ldap
	 * @pre <code>userName</code>, <code>roleName</code>, <code>groupName</code>, and 
	 *   <code>serverName</code> are not <code>null</code>
	 */
	private void setupInitialUser(String userName, String roleName, String groupName, 
			String serverName) throws LocalizedException {
		
		String PROC = "setupInitialUser: ";
		
		WmInetUser  inetUser  = new WmInetUser(userName);
		WmRole      role      = new WmRole(roleName);
		WmGroup     group     = new WmGroup(groupName);
		
		WmUser user = null;
		WmServer server = null;
		// The user and the server must already exist in LDAP; createDataSourceGlobal, which runs
		// before this, is what creates the server entry.
		try {
			user = getLDAPSession().getUserForInetUser(inetUser);
			server = getLDAPSession().getServerByDataSource(serverName);
			getLDAPSession().createServerUserAssociation(server, user, role, group);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(PROC, e);
		}
	}

	/**
	 * Translates the JDBC Url to being LDAP compatible.
	 * @param jdbcUrl The url pointing to the database
	 * @return The updated string
	 * @pre <code>jdbcUrl</code> is not <code>null</code>
	 */
	private String translateJDBCUrlForLdap(String jdbcUrl, boolean useLocalHost) 
			throws LocalizedException {
		
		String _PROC = "translateJDBCUrlForLdap: ";
		
		// Do any url translations
		WmDataSource ldapDS = new WmDataSource();
		// URLs that cannot be parsed are returned unchanged.
		if(ldapDS.parseJDBCUrl(jdbcUrl)) {
			ldapDS.setHostName(translateHostNameForLdap(ldapDS.getHostName(), useLocalHost));
			jdbcUrl = ldapDS.getJDBCUrl();
		}
		
		return jdbcUrl;
	}
	
	/**
	 * If <code>hostName</code> was an IP address of a network adapter on the local system,
	 * this will return the LDAP system name of the local server.  If <code>hostName</code> 
	 * was the fully qualified DNS, it will return only the system name portion.
	 * @param hostName The host name which needs to be translated
	 * @param useLocalHost whether to fall back to the local host address in case there is no match
	 * @return The LDAP compatible system name
	 * @pre <code>hostName</code> is not <code>null</code>
	 */
	private String translateHostNameForLdap(String hostName, boolean useLocalHost) 
			throws LocalizedException {
		
		String _PROC = "translateHostNameForLdap: ";
		
		String newHost = hostName;
		
		try {
			String ip = null;
			
			// Check to see if this matches the hostname for the ldap
			WmSystem system = getLDAPSession().getSystemByName(hostName);

			if(system == null) {
				// Translate the host presumably into its ip address
				try {
					ip = Inet4Address.getByName(hostName).getHostAddress();
				} catch(UnknownHostException e) {
					ip = null;
				}
				if(ip == null) {
					// Try stripping of the domain name
					int pos = hostName.indexOf('.');
					if(pos > 0) {
						hostName = hostName.substring(0, pos);
					}
					try {
						ip = Inet4Address.getByName(hostName).getHostAddress();
					} catch(UnknownHostException e) {
						ip = null;
					}
				}
				if(ip == null && useLocalHost) {
					// Get the local host address
					try {
						ip = Inet4Address.getLocalHost().getHostAddress();
					} catch(UnknownHostException e) {
						ip = null;
					}
				}
				if(ip != null) {
					system = getLDAPSession().getSystemByIpAddress(ip);
				}
			}
			
			if(system != null) {
				// We found a system in the LDAP
				newHost = system.getSystemName();
				if(_LOGGER.isDebugEnabled()) {
					_LOGGER.debug(_PROC + "Host: " + hostName + "  LDAP Host: " + newHost);
				}
			}
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(_PROC, e);
		}
		
		// If nothing matches, the original input is returned, not the shortened name.
		return newHost;
	}

	/**
	 * Translates the JDBC Url to being DNS compatible for correct deployment to the application 
	 * server.
	 * @param jdbcUrl The url pointing to the database
	 * @return The updated string
	 * @pre <code>jdbcUrl</code> is not <code>null</code>
	 */
	private String translateJDBCUrlForDeployment(String jdbcUrl) 
			throws LocalizedException {
		
		String _PROC = "translateJDBCUrlForDeployment: ";
		
		// Do any url translations
		WmDataSource ldapDS = new WmDataSource();
		if(ldapDS.parseJDBCUrl(jdbcUrl)) {
			String host = ldapDS.getHostName();
			String newHost = translateSystemToDNS(host);
			ldapDS.setHostName(newHost);
			if(_LOGGER.isDebugEnabled()) {
				_LOGGER.debug(_PROC + "Host: " + host + "  New Host: " + newHost);
			}
			jdbcUrl = ldapDS.getJDBCUrl();
		}
		
		return jdbcUrl;
	}
	
	/**
	 * Translates the WM system to the name used on the DNS server.  This will perform a reverse
	 * lookup on the IP address of the system to return the DNS hostname.  If unable to perform
	 * a DNS lookup on the reverse IP address, it will return the IP address of the system.
	 * If there are problems locating the system in LDAP, this will return the systemName
	 * passed in.
	 * @param systemName The name to translate for deployment
	 * @return The fully qualified domain name, or the IP address of the system
	 * @throws LocalizedException 
	 * @pre <code>systemName</code> is not <code>null</code>
	 */
	private String translateSystemToDNS(String systemName) throws LocalizedException {
		
		String _PROC = "translateSystemToDNS: ";
		
		WmSystem system = null;
		try {
			system = getLDAPSession().getSystemByName(systemName);
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(_PROC, e);
		}
		if(system == null) {
			if(_LOGGER.isDebugEnabled()) {
				_LOGGER.debug(_PROC + "Unable to find system in ldap: " + systemName);
			}
			return systemName;
		}
		
		// We found a system in the LDAP
		String ip = system.getIpHostNumber();
		// Now, try and get the name for this entry from the DNS.  If it doesnt exist on
		// the DNS server, return the ip address instead
		String dnsName = ip;
		try {
			// A reverse lookup that fails returns the address text itself, and the exception is
			// not reached.
			dnsName = Inet4Address.getByName(ip).getCanonicalHostName();
		} catch(UnknownHostException e) {
			dnsName = ip;
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(_PROC + "Ldap: " + systemName + "  DNS: " + dnsName);
		}
		
		return dnsName;
	}

	/**
	 * Removes the assignment of a remote data source from the local enterprise server.
	 * This will get the local enterprise server information from the local database, and then
	 * make a remote LDAP call to remove the connection.
	 * @param conn The database connection
	 * @param remoteDSKey the data source key on the remote agent data source
	 * @throws LocalizedException 
	 */
	private void unassignEnterpriseDataSource(Connection conn, WmDataSourcePk remoteDSKey) 
			throws LocalizedException {
		
		String _PROC = "unassignEnterpriseDataSource: ";
		
		// Get the local enterprise data source
		WmDataSourceValue enterpriseDS = getEnterpriseDataSource(conn);
		
		try {
			getLDAPSession().unassignEnterpriseDataSource(remoteDSKey, enterpriseDS.getDataSourcePk());
		} catch(RemoteException e) {
			handleUnexpectedRemoteException(_PROC, e);
		}
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(_PROC + "done.");
		}
	}
	
	/**
	 * Locally, this will delete the old data source and then create a new one.  This is used to
	 * properly enable an agent to upgrade its database without having to perform a DROP.
	 * @param ds The updated data source
	 * @throws LocalizedException 
	 */
	private void updateDataSourceInternal(WmDataSourceValue ds) throws LocalizedException {
		
		String PROC = "updateDataSourceInternal: ";
		
		if(_LOGGER.isDebugEnabled()) {
			_LOGGER.debug(PROC + "starting");
		}
		long start = System.currentTimeMillis();
		
		// Simply delete the datasource internally, then recreate it
		deleteDataSourceInternal(ds.getDataSourcePk());
		createDataSourceInternal(ds);
		
		if(_LOGGER.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_LOGGER.debug(PROC + "done  time: " + delta + "ms");
		}
	}
}
