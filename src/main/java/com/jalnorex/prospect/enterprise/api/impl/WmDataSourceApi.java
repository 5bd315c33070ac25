package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.crypt.CryptString;
import com.jalnorex.common.crypt.PasswordException;
import com.jalnorex.common.crypt.PasswordManager;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.ipc.DataServerConnection;
import com.jalnorex.common.ipc.FxDataServerLogin;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DbConnectionUtil;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class consists of public methods used to add, change, and delete data source defintions.
 */
public class WmDataSourceApi
{
    /** The logger used by this class */
    private final static Logger _logger = LogHelper.getLogger(WmDataSourceApi.class);

    /** Instance of other APIs needed by this class */
    private final static WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private final static WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();
    private final static WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
    private final static WmModuleVersionApi _mvApi = new WmModuleVersionApi();

    /** The primary key object for the enterprise data source */
    private static WmDataSourcePk _enterprisePk = null;

    /** The maximum database pool size per agent */
    private static Integer _maxPoolSizePerAgent = null;

    /** Reference to the data source administration EJB */
    private DSAdmin _dsAdmin = null;

    /** Reference to the ldap administration EJB */
    private WmLdapApiSession _ldap = null;

    /** Value used to indicate that host names for a target want to use the local host name if not found in ldap */
    private static final boolean _USE_LOCAL_HOST = true;
    private static final boolean _DO_NOT_USE_LOCAL_HOST = false;

    /** Values used to indicate whether internal updates should be performed by the update method */
    public static final boolean _PERFORM_INTERNAL_UPDATE = true;
    public static final boolean _DO_NOT_PERFORM_INTERNAL_UPDATE = false;

    private static final int _dataSourceNotFound = 20105;
    private static final int _poolSizeExceeded = 20121;

    //------------------------------------------------------------------
    //     P U B L I C      M E T H O D S
    //------------------------------------------------------------------

    /**
     * This method will define a new <i>system</i> data source in the local table, the application server runtime
     * and ldap. This method will test the data source connection prior to creating it in ldap.
     * @param connection a valid database connection
     * @param dsDefinition a system data source object
     * @throws LocalizedException if the data source cannot be created
     */
    public void createSystemDataSource(Connection connection, WmSystemDataSource dsDefinition) throws LocalizedException
    {
	    // Validate
	    if (connection == null || dsDefinition == null)
		    throw new IllegalArgumentException();

	    // Ensure the maximum pool size is known
	    initializeMaxPoolSize(connection);

	    // Determine when the processing starts
	    long timeStart = System.currentTimeMillis();

	    // Validate the data source definition (this will throw an exception)
	    dsDefinition.valid();
	    _logger.debug("createSystemDataSource: starting for datasource: " + dsDefinition.getName());

	    // Ensure the datasource does not already exist
	    WmDataSourceValue globalCheck = getDataSourceGlobal(connection, dsDefinition.getDataSourcePk());
	    if (globalCheck != null)
	    {
		    LocalizedMessage errMsg = new LocalizedMessage("datasource.add.already_exists", dsDefinition.getName());
		    _logger.error("createSystemDataSource: " + errMsg.getMessage());
		    throw new LocalizedException(errMsg);
	    }

	    // Build an initial datasource value object
	    // Step 1: Create datasource in local database & deployed
	    WmDataSourceValue addValue = buildInitialDS(dsDefinition);
        // The local row and runtime pool are created before ldap. The rollback below only covers
        // failures inside the try block.
        addDataSourceLocal(connection, addValue);
        // The runtime pool is registered before the ldap entry exists.
        createDataSourceInternal(addValue);

        // Step 2: Create datasource in ldap
	    String tempPassword = addValue.getDbPassword();
	    boolean ldapUpdated = false;
        boolean remoteUpdated = false;
        WmDataSourceValue remoteVal = null;
	    try
	    {
		    // Create the datasource in ldap
            createDataSourceGlobal(addValue);
		    ldapUpdated = true;
            boolean motorolaAEMS = DeploymentProps.isMotorolaAEMS();

		    // Add the supplied user as administrator of this datasource
		    setupInitialUser(dsDefinition.getInetUserId(), dsDefinition.getRoleName(), dsDefinition.getDefaultGroup(),
		                     dsDefinition.getName(), !motorolaAEMS);
            
            if (motorolaAEMS)
            {
                _logger.info("This system has been identified as an AEMS system, creating remote datasource");
                // The second datasource is built from the same definition, but it is neither local
                // nor the enterprise server. Its name gets a "-rs" suffix (for example "SYS1"
                // becomes "SYS1-rs"), and it has 10 agents instead of 100.
                remoteVal = buildInitialDS(dsDefinition);
                _logger.debug("Initial Ds creation successful for remote DS");
                remoteVal.setEnterpriseServer(false);
                _logger.debug("Setting Enterprise to false");
                remoteVal.setLocal(false);
                _logger.debug("Setting local to false");
                remoteVal.setName(remoteVal.getName() + "-rs");
                _logger.debug("Setting name to " + remoteVal.getName());
                remoteVal.setMaxAgents(10);
                _logger.debug("Setting max agents to " + remoteVal.getMaxAgents());
                // The ldap entry must exist before `createDataSourceLocal`, which rejects
                // datasources that are not in ldap.
                createDataSourceGlobal(remoteVal);
                // The global create left the password encrypted. `createDataSourceLocal` tests the
                // connection and stores the password for the runtime, so it needs plaintext.
                remoteVal.setDbPassword(tempPassword);
                setupInitialUser(dsDefinition.getInetUserId(), dsDefinition.getRoleName(), dsDefinition.getDefaultGroup(), remoteVal.getName(), false);
                createDataSourceLocal(connection, remoteVal);
                remoteUpdated = true;
            }

	    }
	    catch (LocalizedException ex)
	    {
		    _logger.error("Failed to create Datasources - ", ex);
            
            // Roll everything back
            if (remoteUpdated)
            {
                deleteDataSourceLocal(connection, remoteVal.getDataSourcePk());
            }
		    if (ldapUpdated)
		    {
			    removeLdapDataSource(addValue.getDataSourcePk());
		    }
		    // The runtime pool and local row are always removed, since they were created before the try block.
		    deleteDataSourceInternal(addValue.getDataSourcePk());
		    deleteDataSourceRow(connection, addValue.getDataSourcePk());

		    // Then rethrow the exception
		    throw ex;
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("createSystemDataSource: done  time: " + duration + "ms");

	}

	/**
 	 * This method creates a new data source on this deployment that is defined in ldap but not in the local table.
 	 * The datasource setup, deployment and validation are done.
 	 * @param connection a valid database connection
 	 * @param dsDefinition the datasource to add
 	 * @throws LocalizedException if the datasource cannot be created on this deployment
 	 */
	public WmDataSourceValue createDataSourceLocal(Connection connection, WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dsDefinition == null)
	        throw new IllegalArgumentException();

	    // Ensure the maximum pool size is known
	    dsDefinition.getDataSourcePk().valid();
	    initializeMaxPoolSize(connection);
	    _logger.debug("createDataSourceLocal: starting for datasource: " + dsDefinition.getName());
	    long timeStart = System.currentTimeMillis();

	    // Ensure this datasource exists in ldap
	    WmDataSourceValue globalCheck = getDataSourceGlobal(connection, dsDefinition.getDataSourcePk());
	    if (globalCheck == null)
	    {
	        LocalizedMessage errMsg = new LocalizedMessage("ldap.datasource.not_found", dsDefinition.getName());
	        _logger.error("createDataSourceLocal: " + errMsg.getMessage());
	        throw new LocalizedException(errMsg);
	    }

	    // Ensure the datasource does not already exist (or exists in a deleted state)
	    WmDataSourceValue localCheck = getDataSourceLocal(connection, dsDefinition.getDataSourcePk());
	    if (localCheck != null)
	    {
	        if (!localCheck.isDeleted())
	        {
	            // Ensure we do not allow the duplicate datasource creation
	            LocalizedMessage errMsg = new LocalizedMessage("datasource.add.exists_locally", dsDefinition.getName());
	            _logger.error("createDataSourceLocal: " + errMsg.getMessage());
	            throw new LocalizedException(errMsg);
	        }
	        else
	        {
	            // Rename the old datasource
	            renameDeletedDataSource(connection, dsDefinition.getDataSourcePk());
	        }
	    }

	    // Merge the values for the data source
	    globalCheck.setMaxAgents(dsDefinition.getMaxAgents());
	    globalCheck.setActive(dsDefinition.isActive());
	    globalCheck.setDeleted(dsDefinition.isDeleted());
	    globalCheck.setCurrentTimeZoneOffset(dsDefinition.getCurrentTimeZoneOffset());
	    globalCheck.setLocal(dsDefinition.isLocal());
	    globalCheck.setMaxFetchHours(dsDefinition.getMaxFetchHours());
	    globalCheck.setGroupSecurity(dsDefinition.isGroupSecurity());
	    
	    // Test the connection
	    testDataSourceConnection(globalCheck);

	    // Add it back locally
	    addDataSourceLocal(connection, globalCheck);

	    // Enqueue a dictionary activity to take the results from the new datasource
	    if (!dsDefinition.isLocal())
	    {
            Object[] args = {};
            LocalizedMessage entityDesc = new LocalizedMessage("agent.dictionary", args);
     	    _agentApi.createImmediateDataSourceActivity(connection, "DICTIONARY", entityDesc.getMessage(),
     	                                                dsDefinition.getName());
	    }

	    // Locally assign the enterprise data source to the new data source
	    assignEnterpriseDataSource(connection, dsDefinition.getDataSourcePk());

        // Propogate to the internal datastructures last because this is the hardest to recover
        try
        {
            // The runtime step runs last because it is the hardest to undo. On failure only the
            // enterprise assignment is reversed; the local row remains.
            createDataSourceInternal(dsDefinition);
        }
        catch (LocalizedException ex)
        {
            unassignEnterpriseDataSource(connection, dsDefinition.getDataSourcePk());
            throw ex;
        }

	    // Flush the authentication cache
	    flushAuthenticationCache(connection);

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("createDataSourceLocal: done  time: " + duration + "ms");
	    
	    // Generate the primary key value
	    dsDefinition.setDataSourcePk();
	    return dsDefinition;
	}

	/**
 	 * This method creates a new data source in ldap and writes all of the connection properties that are required to
 	 * locate the data source on the deployment network and define how many agents to have for this data source.
 	 * This method will test the datasource connection.
 	 * @param dsDefinition the data source defintion
 	 * @throws LocalizedException if the datasource cannot be created in ldap or the connection properties are invalid
 	 */
	public WmDataSourceValue createDataSourceGlobal(WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    // Validate
	    if (dsDefinition == null)
	        throw new IllegalArgumentException();
	    dsDefinition.valid();
	    _logger.debug("createDataSourceGlobal: starting for datasource: " + dsDefinition.getName());
	    long timeStart = System.currentTimeMillis();

	    // Translate the system host name for ldap
	    dsDefinition.setJDBCUrl(translateJDBCUrlForLdap(dsDefinition.getJDBCUrl(), _DO_NOT_USE_LOCAL_HOST));
	    dsDefinition.setHostName(translateHostNameForLdap(dsDefinition.getHostName(), _DO_NOT_USE_LOCAL_HOST));

	    // Test the datasource connection
	    testDataSourceConnection(dsDefinition);

	    // Encrypt the password before moving to ldap
	    encryptPassword(dsDefinition);

	    // Add the datasource configuration information to ldap
	    try
	    {
	        getLDAPSession().addDataSource(dsDefinition);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("createDataSourceGlobal: ", ex);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("createDataSourceGlobal: done  time: " + duration + "ms");

	    dsDefinition.setDataSourcePk();
	    dsDefinition.setConfiguredOnEnterpriseServer(false);
	    return dsDefinition;
	}

	/**
 	 * This method removes a datasource from ldap
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource to remove
 	 * @throws LocalizedException if the datasource cannot be removed from ldap
 	 */
	public void deleteDataSourceGlobal(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    _logger.debug("deleteDataSourceGlobal: starting for datasource: " + dataSourcePk.getName());
	    long timeStart = System.currentTimeMillis();

	    // Ensure the datasource cannot be used any longer
	    if (getDataSourceLocal(connection, dataSourcePk) != null)
	        renameDeletedDataSource(connection, dataSourcePk);

	    // Remove the data source from ldap
	    removeLdapDataSource(dataSourcePk);

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("deleteDataSourceGlobal: done  time: " + duration + "ms");
	}

	/**
 	 * This method will remove the datasource definition and all associated agent definitions.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource to remove
 	 * @throws LocalizedException if the datasource cannot be removed
 	 */
	public void deleteDataSourceLocal(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    _logger.debug("deleteDataSourceLocal: starting for datasource: " + dataSourcePk.getName());
	    long timeStart = System.currentTimeMillis();

	    // Remove the data source definition (all agent definitions will be removed)
	    deleteDataSourceRow(connection, dataSourcePk);

	    // Remove the data source from the application server runtime and unassign it from the enterprise data source
	    unassignEnterpriseDataSource(connection, dataSourcePk);
	    try
	    {
	        deleteDataSourceInternal(dataSourcePk);
	    }
	    catch (LocalizedException ex)
	    {
	        assignEnterpriseDataSource(connection, dataSourcePk);
	        throw ex;
	    }

	    // Flush the authentication cache
	    flushAuthenticationCache(connection);

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("deleteDataSourceLocal: done  time: " + duration + "ms");
	}

	/**
 	 * This method marks the given datasource as inactive in the local table.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource to disable
 	 * @throws LocalizedException if the datasource cannot be disabled
 	 */
	public void disableDataSource(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    _logger.debug("disableDataSource: starting for datasource: " + dataSourcePk.getName());
	    long timeStart = System.currentTimeMillis();

	    // Validate that this is a known datasource in the local table
	    WmDataSourceValue dsValue = getDataSourceLocal(connection, dataSourcePk);
	    if (dsValue == null)
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("datasource.value.not_found", dataSourcePk.getName());
	        _logger.error("disableDataSource: " + errmsg.getMessage());
	        throw new LocalizedException(errmsg);
	    }

	    // Do the update
	    PreparedStatementWrapper stmt = null;
	    final String sqlStmt = "{ call pe_datasource_api.updateDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
	    try 
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dsValue.getName());
	        stmt.setInt(2, dsValue.getMaxAgents());
	        // Only the active flag changes. Every other column is written back with its current
	        // value.
	        stmt.setString(3, "N");
	        stmt.setString(4, dsValue.isDeleted() ? "Y" : "N");
	        stmt.setString(5, dsValue.getHostName());
	        stmt.setString(6, dsValue.getFxDsPort());
	        stmt.setInt(7, dsValue.getMaxFetchHours());
	        stmt.setString(8, dsValue.isGroupSecurity() ? "Y" : "N");
	        stmt.execute();
	    }
	    catch (SQLException ex)
	    {
	        processSQLException("disableDataSource: ", ex, dataSourcePk, sqlStmt, stmt);
	    }
	    finally
	    {
	        WmSqlUtil.closeStatement(stmt);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("disableDataSource: done  time: " + duration + "ms");
	}

	/**
 	 * This method returns a sorted array of all data sources defined in the local table. The list will include data
 	 * sources regardless of active, deleted or local state
 	 * @param connection a valid database connection
 	 * @return a sorted array of all data sources defined in the local table
 	 * @throws LocalizedException if the datasource list cannot be retrieved from the local table
 	 */
	public WmDataSourceValue[] getAllDataSourcesLocal(Connection connection) throws LocalizedException
	{
	    // Validate
	    if (connection == null)
	        throw new IllegalArgumentException();
	    long timeStart = System.currentTimeMillis();
	    Set registered = new TreeSet();

	    // Retrieve the information from the local table
	    PreparedStatementWrapper stmt = null;
	    ResultSet rs = null;
	    String sqlStmt = "SELECT datasource_name, \n" +
	                     "       max_allowed_agents,\n" +
	                     "       active, local, deleted,\n" +
	                     "       hostname, fx_dataserver_port,\n" +
	                     "       current_tz_offset,\n" +
	                     "       max_fetch_hours,\n" +
	                     "       group_security\n" +
	                     "  FROM pe_datasource";
	    try
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        rs = stmt.executeQuery();
	        while (rs.next())
	        {
	            WmDataSourceValue value = new WmDataSourceValue();
	            value.setName(rs.getString(1));
	            value.setMaxAgents(rs.getInt(2));
	            value.setActive("Y".equals(rs.getString(3)));
	            value.setLocal("Y".equals(rs.getString(4)));
	            value.setDeleted("Y".equals(rs.getString(5)));
	            value.setHostName(rs.getString(6));
	            value.setFxDsPort(rs.getString(7));
	            value.setCurrentTimeZoneOffset(rs.getInt(8));
	            value.setConfiguredOnEnterpriseServer(true);
	            // Whether a row is the enterprise server is derived from its local flag.
	            value.setEnterpriseServer(value.isLocal());
	            value.setDataSourcePk();
	            // A NULL max_fetch_hours leaves the value object's default unchanged.
	            int maxFetchHours = rs.getInt(9);
	            if (!rs.wasNull())
	                value.setMaxFetchHours(maxFetchHours);
	            value.setGroupSecurity("Y".equals(rs.getString(10)));
	            // `TreeSet` orders by the value's `compareTo`. Rows that compare equal collapse
	            // into one.
	            registered.add(value);
	        }
	    }
	    catch (SQLException ex)
	    {
            WmSqlUtil.handleUnexpectedSQLException("getAllDataSourcesLocal: ", ex, sqlStmt, stmt, _logger);
	    }
	    finally
	    {
	        WmSqlUtil.closeObjects(stmt, rs);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("getAllDataSourcesLocal: done  time: " + duration + "ms   size: " + registered.size());

	    // Return the results
	    WmDataSourceValue[] results = new WmDataSourceValue[registered.size()];
	    registered.toArray(results);
	    return results;
	}

	/**
 	 * This method returns a sorted array of all data sources defined in ldap. The list will include data sources
 	 * regardless of active, deleted or local state. In addition, this method will indicate whether the datasource is
 	 * known locally.
 	 * @param connection a valid database connection
 	 * @return a sorted array of all data sources defined in ldap
 	 * @throws LocalizedException if the datasource list cannot be retrieved from ldap
 	 */
	public WmDataSourceValue[] getAllDataSourcesGlobal(Connection connection) throws LocalizedException
	{
	    // Validate
	    if (connection == null)
	        throw new IllegalArgumentException();
	    long timeStart = System.currentTimeMillis();
	    Set registered = new TreeSet();

	    // Retrieve the available datasources from ldap
	    PreparedStatementWrapper stmt = null;
	    ResultSet rs = null;
	    String sqlStmt = "SELECT datasource_name, \n" +
	                     "       max_allowed_agents,\n" +
	                     "       active, local, deleted,\n" +
	                     "       current_tz_offset,\n" +
	                     "       max_fetch_hours,\n" +
	                     "       group_security\n" +
	                     "  FROM pe_datasource\n" +
	                     " WHERE UPPER(datasource_name) = UPPER(?) ";
	    try
	    {
	        WmDataSourceValue[] ldapDSList = getLDAPSession().getDataSources();
	        // One statement is prepared and reused for every ldap entry.
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));

	        for (int index=0; index < ldapDSList.length; index++)
	        {
	            // Locate the local datasource record
	            WmDataSourceValue value = ldapDSList[index];

	            // Retrieve the additional information from the local table
	            stmt.setString(1, value.getName());
	            rs = stmt.executeQuery();
	            if (rs.next())
	            {
	                // Record the values from the local table
	                value.setConfiguredOnEnterpriseServer(true);
	                value.setMaxAgents(rs.getInt(2));
	                value.setActive("Y".equals(rs.getString(3)));
	                value.setLocal("Y".equals(rs.getString(4)));
	                value.setDeleted("Y".equals(rs.getString(5)));
	                value.setCurrentTimeZoneOffset(rs.getInt(6));
	                int maxFetchHours = rs.getInt(7);
	                if (!rs.wasNull())
	                    value.setMaxFetchHours(maxFetchHours);
	                value.setGroupSecurity("Y".equals(rs.getString(8)));
	            }
	            else
	                value.setConfiguredOnEnterpriseServer(false);

	            // Release the result set before the next query
	            WmSqlUtil.closeResultSet(rs);
	            rs = null;

	            // Add the datasource to the list
	            decryptPassword(value);
	            value.setDataSourcePk();
	            registered.add(value);
	        }
	    }
	    catch (SQLException ex)
	    {
            WmSqlUtil.handleUnexpectedSQLException("getAllDataSourcesGlobal: ", ex, sqlStmt, stmt, _logger);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("getAllDataSourcesGlobal: ", ex);
	    }
	    finally
	    {
	        WmSqlUtil.closeObjects(stmt, rs);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("getAllDataSourcesGlobal: done  time: " + duration + "ms   size: " + registered.size());

	    // Return the results
	    WmDataSourceValue[] results = new WmDataSourceValue[registered.size()];
	    registered.toArray(results);
	    return results;
	}

	/**
 	 * This method returns the configuration information for the datasource from the local table.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource to retrieve
 	 * @return the configuration information for the datasource from the local table. This method will return null if
 	 *         the datasource has not been defined in the local table.
 	 * @throws LocalizedException if the datasource cannot be retrieved
 	 */
	public WmDataSourceValue getDataSourceLocal(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    long timeStart = System.currentTimeMillis();
	    WmDataSourceValue value = null;

	    // Retrieve the datasource
	    PreparedStatementWrapper stmt = null;
	    ResultSet rs = null;
	    String sqlStmt = "SELECT datasource_name, \n" +
	            "       max_allowed_agents,\n" +
	            "       active, local, deleted,\n" +
	            "       hostname, fx_dataserver_port,\n" +
	            "       current_tz_offset,\n" +
	            "       max_fetch_hours,\n" +
	            "       group_security\n" +
	            "  FROM pe_datasource\n" +
	            " WHERE UPPER(datasource_name) = UPPER(?) ";
	    try
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dataSourcePk.getName());
	        rs = stmt.executeQuery();
	        if (rs.next())
	        {
	            value = new WmDataSourceValue();
	            value.setName(rs.getString(1));
	            value.setMaxAgents(rs.getInt(2));
	            value.setActive("Y".equals(rs.getString(3)));
	            value.setLocal("Y".equals(rs.getString(4)));
	            value.setDeleted("Y".equals(rs.getString(5)));
	            value.setHostName(rs.getString(6));
	            value.setFxDsPort(rs.getString(7));
	            value.setCurrentTimeZoneOffset(rs.getInt(8));
	            value.setConfiguredOnEnterpriseServer(true);
	            value.setEnterpriseServer(value.isLocal());
	            value.setDataSourcePk();
	            int maxFetchHours = rs.getInt(9);
	            if (!rs.wasNull())
	                value.setMaxFetchHours(maxFetchHours);
	            value.setGroupSecurity("Y".equals(rs.getString(10)));
	        }
	    }
	    catch (SQLException ex)
	    {
            WmSqlUtil.handleUnexpectedSQLException("getDataSourceLocal: ", ex, sqlStmt, stmt, _logger);
	    }
	    finally
	    {
	        WmSqlUtil.closeObjects(stmt, rs);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("getDataSourceLocal: done  time: " + duration + "ms");

	    // Return the results
	    return value;
	}

	/**
 	 * This method returns the configuration information for the datasource from ldap. This method will indicate whether
 	 * the datasource is known locally.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource to retrieve
 	 * @return the configuration information for the datasource from ldap
 	 * @throws LocalizedException if the datasource cannot be retrieved
 	 */
	public WmDataSourceValue getDataSourceGlobal(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    long timeStart = System.currentTimeMillis();

	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();

	    WmDataSourceValue value = null;

	    // Retrieve the datasource values from ldap
	    try
	    {
	        value = getLDAPSession().getDataSource(dataSourcePk);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("getDataSourceGlobal: ", ex);
	    }

	    // No sense going further if the datasource was not defined
	    if (value == null)
	        return null;

	    // Decrypt the database password
	    decryptPassword(value);

	    // Determine if locally defined
	    WmDataSourceValue localDS = getDataSourceLocal(connection, value.getDataSourcePk());
	    // Per-deployment fields from the local table override the ldap values.
	    value.setConfiguredOnEnterpriseServer(localDS != null);
	    if (localDS != null)
	    {
	        value.setMaxAgents(localDS.getMaxAgents());
	        value.setActive(localDS.isActive());
	        value.setDeleted(localDS.isDeleted());
	        value.setCurrentTimeZoneOffset(localDS.getCurrentTimeZoneOffset());
	        value.setLocal(localDS.isLocal());
	        value.setMaxFetchHours(localDS.getMaxFetchHours());
	        value.setGroupSecurity(localDS.isGroupSecurity());
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("getDataSourceGlobal: done  time: " + duration + "ms");

	    // Return the results
	    return value;
	}

	/**
 	 * This method returns the configuration information for the local enterprise data source from the local table.
 	 * @param connection a valid database connection
 	 * @return the configuration information for the local enterprise data source
 	 * @throws LocalizedException if the datasource cannot be retrieved
 	 */
	public WmDataSourceValue getEnterpriseDataSource(Connection connection) throws LocalizedException
	{
	    return getDataSourceLocal(connection, getEnterpriseDataSourcePk(connection));
	}

	/**
 	 * This method returns the primary key of the enterprise data source in this deployment by querying for the
 	 * records that have the local data source flag set.
 	 * @param connection a valid database connection
 	 * @return the primary key of the enterprise data source in this deployment.
 	 * @throws LocalizedException if the primary key cannot be retrieved
 	 */
	public WmDataSourcePk getEnterpriseDataSourcePk(Connection connection) throws LocalizedException
	{
	    // The key is cached statically after the first successful lookup and is shared by all
	    // instances. If no row has local='Y', the result stays null and the query runs again on
	    // every call.
	    if (_enterprisePk != null)
	        return _enterprisePk;

	    // Validate
	    if (connection == null)
	        throw new IllegalArgumentException();
	    long timeStart = System.currentTimeMillis();

	    // Select the local datasource name from the database
	    PreparedStatementWrapper stmt = null;
	    ResultSet rs = null;
	    String sqlStmt = "SELECT datasource_name \n" +
	                     "  FROM pe_datasource\n" +
	                     " WHERE local = ? ";
	    try
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, "Y");
	        rs = stmt.executeQuery();
	        if (rs.next())
	            _enterprisePk = new WmDataSourcePk(rs.getString("datasource_name"));
	    }
	    catch (SQLException sqlError)
	    {
	        WmSqlUtil.handleUnexpectedSQLException("getEnterpriseDataSourcePk: ", sqlError, sqlStmt, stmt, _logger);
	    }
	    finally
	    {
	        WmSqlUtil.closeObjects(stmt, rs);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("getEnterpriseDataSourcePk: done  time: " + duration + "ms");

	    // Return the results
	    return _enterprisePk;
	}

	/**
 	 * This method returns a local connection object to the remote database allocated to the given pool. This object is
 	 * obtained from the application server runtime.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the configured data source to use
 	 * @return a local connection object to the remote database allocated to the given pool
 	 * @throws LocalizedException if the remote data source connection cannot be obtained
 	 */
	public Connection getRemoteDataSourceConnection(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();

	    // Validate that this is a known datasource in the local table
	    WmDataSourceValue dsValue = getDataSourceLocal(connection, dataSourcePk);
	    if (dsValue == null)
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("datasource.value.not_found", dataSourcePk.getName());
	        _logger.error("getRemoteDataSourceConnection: " + errmsg.getMessage());
	        throw new LocalizedException(errmsg);
	    }

	    // Ensure the datasource is active
	    if (!dsValue.isActive() || dsValue.isDeleted())
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("datasource.not_active", dsValue.getName());
	        _logger.error("getRemoteDataSourceConnection: Datasource is not active: " + dsValue.getName());
	        throw new LocalizedException(errmsg);
	    }

	    // Get the connection
	    return WmDataSourceUtil.getConnection(dataSourcePk.getName());
	}

	/**
 	 * This method will take a deleted datasource and rename it in the local table. If the datasource name already
 	 * contains a dollar sign than no rename shall occur. Renaming a datasource allows a datasource to be added back
 	 * by the same name while the old datasource is still preserved.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the datasource key of the datasource to rename
 	 * @throws LocalizedException if the datasource cannot be renamed
 	 */
	public void renameDeletedDataSource(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    long timeStart = System.currentTimeMillis();

	    // Ensure this data source has not been previously renamed
	    if (dataSourcePk.getName().indexOf('$') >= 0)
	        return;

	    // Do the update
	    PreparedStatementWrapper stmt = null;
	    final String sqlStmt = "{ call pe_datasource_api.renameDeletedDataSource(?) } ";
	    try 
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dataSourcePk.getName());
	        stmt.execute();
	    }
	    catch (SQLException ex)
	    {
	        processSQLException("renameDeletedDataSource: ", ex, dataSourcePk, sqlStmt, stmt);
	    }
	    finally
	    {
	        WmSqlUtil.closeStatement(stmt);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("renameDeletedDataSource: done  time: " + duration + "ms");
	}
	
	/**
 	 * This method validates that Prospect has connectivity the target data source.
 	 * @param dsValue the data source to test connectivity to
 	 * @return true if the connection is successful.
 	 * @throws LocalizedException if the database or FX data server connection fails.
 	 */
	public boolean testDataSourceConnection(WmDataSourceValue dsValue) throws LocalizedException
	{
		if (dsValue == null)
	        throw new IllegalArgumentException();

		// Log the parameters
	    long timeStart = System.currentTimeMillis();
	    dsValue.valid();

	    // Create a connection to the remote database
	    Connection testCon = null;
	    // The test uses the deployment DNS name, not the ldap system name.
	    String jdbcUrl = translateJDBCUrlForDeployment(dsValue.getJDBCUrl());
	    try
	    {
	        testCon = DbConnectionUtil.getConnection(jdbcUrl, dsValue.getDbUser(), dsValue.getDbPassword());
	    }
	    catch (SQLException ex)
	    {
	        LocalizedMessage errMsg = new LocalizedMessage("datasource.test.no_db_connection", dsValue.getName());
	        _logger.error("testDataSourceConnection: " + errMsg.getMessage() + " URL: " + jdbcUrl +
	                      " User: " + dsValue.getDbUser() + " Exception: " + ex.getMessage());
	        throw new LocalizedException(ex, errMsg);
	    }
	    finally
	    {
	        // The database connection is only a reachability check and is closed right away.
	        WmSqlUtil.closeConnection(testCon);
	    }

	    // Now try to login
	    int port = Integer.parseInt(dsValue.getFxDsPort());
	    String addr = translateSystemToDNS(dsValue.getHostName());
	    DataServerConnection connection = null;
	    try
	    {
	        connection = FxDataServerLogin.login(addr, port, System.getProperty("ds.login.user", "system"),
	                                             System.getProperty("ds.login.password", ""));
	    }
	    catch (LocalizedException ex)
	    {
	        _logger.error("testDataSourceConnection: FX connection failed for datasource: " + dsValue.getName() + " DNS host: " +
	                      addr + " port: " + port + " Exception: " + ex.getMessage());
	        throw ex;
	    }
	    finally
	    {
	        // The data server login is likewise only a check, so the connection is closed
	        // immediately.
	        DataServerConnection.close(connection);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("testDataSourceConnection: done  time: " + duration + "ms");
	    return true;

	}

	/**
 	 * This method updates the given locally defined data source without changing the runtime configuration.
 	 * @param connection a valid database connection
 	 * @param dsDefinition the datasource values to update
 	 * @throws LocalizedException if the datasource cannot be updated
 	 */
	public void updateDataSourceLocal(Connection connection, WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    updateDataSourceLocal(connection, dsDefinition, _DO_NOT_PERFORM_INTERNAL_UPDATE);
	}

	/**
 	 * This method updates the given locally defined data source.
 	 * @param connection a valid database connection
 	 * @param dsDefinition the datasource values to update
 	 * @param performUpdate a <b>true</b> value indicates to modify the connection pool and runtime configuration
 	 *             data sources. For example, changes to the system hostname can be pushed into the appserver
 	 *             configuration data structures. a <b>false</b> value will only update the local table and ignore all
 	 *             connection pool and runtime configuration changes
 	 * @throws LocalizedException if the datasource cannot be updated
 	 */
	public void updateDataSourceLocal(Connection connection, WmDataSourceValue dsDefinition, boolean performUpdate)
	   throws LocalizedException
	{
	    // Validate
	    if (connection == null || dsDefinition == null)
	        throw new IllegalArgumentException();
	    dsDefinition.valid();

	    // Ensure the maximum pool size is known
	    initializeMaxPoolSize(connection);
	    _logger.debug("updateDataSourceLocal: starting for datasource: " + dsDefinition.getName());
	    long timeStart = System.currentTimeMillis();

	    // Validate that this is a known datasource in the local table
	    WmDataSourceValue dsValue = getDataSourceLocal(connection, dsDefinition.getDataSourcePk());
	    if (dsValue == null)
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("datasource.value.not_found", dsDefinition.getName());
	        _logger.error("updateDataSourceLocal: " + errmsg.getMessage());
	        throw new LocalizedException(errmsg);
	    }
	    // The local lookup matches names case-insensitively, so the stored spelling replaces the
	    // caller's. Renamed datasources, whose names contain '$', are then left untouched.
	    dsDefinition.setName(dsValue.getName());
	    if (dsDefinition.getName().indexOf('$') >= 0)
	        return;

	    // Do the update
	    PreparedStatementWrapper stmt = null;
	    final String sqlStmt = "{ call pe_datasource_api.updateDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
	    try 
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dsDefinition.getName());
	        stmt.setInt(2, dsDefinition.getMaxAgents());
	        stmt.setString(3, dsDefinition.isActive() ? "Y" : "N");
	        stmt.setString(4, dsDefinition.isDeleted() ? "Y" : "N");
	        // The host is stored as the DNS name, the same way `addDataSourceLocal` stores it.
	        stmt.setString(5, translateSystemToDNS(dsDefinition.getHostName()));
	        stmt.setString(6, dsDefinition.getFxDsPort());
	        stmt.setInt(7, dsDefinition.getMaxFetchHours());
	        stmt.setString(8, dsDefinition.isGroupSecurity() ? "Y" : "N");
	        stmt.execute();
	    }
	    catch (SQLException ex)
	    {
	        processSQLException("updateDataSourceLocal: ", ex, dsDefinition.getDataSourcePk(), sqlStmt, stmt);
	    }
	    finally
	    {
	        WmSqlUtil.closeStatement(stmt);
	    }

	    // Propogate the necessary changes to the agent data sources
	    WmAgentDataSource[] agents = WmAgentDataSourceApi.getAgentDataSourcesByDataSource(connection, dsDefinition.getName());
	    for (int index=0; index < agents.length; index++)
	    {
	        WmAgentDataSource agent = agents[index];
	        // Agent counts are only lowered to fit the new maximum. Raising the maximum never
	        // raises an existing agent count.
	        if (agent.getMaxAgentCount() > dsDefinition.getMaxAgents())
	        {
	            agent.setMaxAgentCount(dsDefinition.getMaxAgents());
	            WmAgentDataSourceApi.updateAgentDataSource(connection, agent);
	        }
	    }

	    // Changes that will alter application server runtime
	    if (dsValue.isDeleted() && !dsDefinition.isDeleted())
	    {
	        // Enqueue a dictionary activity in order to refresh the cache queries and entity metadata
            Object[] args = {};
            LocalizedMessage entityDesc = new LocalizedMessage("agent.dictionary", args);
     	    _agentApi.createImmediateDataSourceActivity(connection, "DICTIONARY", entityDesc.getMessage(),
     	                                                dsDefinition.getName());

     	    // Configure the application server runtime
     	    testDataSourceConnection(dsDefinition);
     	    assignEnterpriseDataSource(connection, dsDefinition.getDataSourcePk());
     	    try
     	    {
     	        // The order here matches `createDataSourceLocal`: assign first, and unassign if
     	        // registering the runtime pool fails.
     	        createDataSourceInternal(dsDefinition);
     	    }
     	    catch (LocalizedException ex)
     	    {
     	        unassignEnterpriseDataSource(connection, dsDefinition.getDataSourcePk());
     	        throw ex;
     	    }

     	    // Flush the authentication cache
     	    flushAuthenticationCache(connection);
	    }
	    else if (performUpdate && !dsValue.isEnterpriseServer() && !dsValue.isDeleted())
	    {
	        testDataSourceConnection(dsDefinition);
	        updateDataSourceInternal(dsDefinition);
	    }
	    else if (!dsValue.isActive() && dsDefinition.isActive())
	    {
	        // Only proceed if module versions are associated with the updated datasource
	        if (_mvApi.getModuleVersionsFromDataSource(connection, dsDefinition.getDataSourcePk()).length > 0)
	        {
	            // Insert a trafficschema activity to serialize the enterprise table structure down to that target
	            WmEnterpriseEntity[] list = _entityApi.getEnterpriseEntities(connection);
                LocalizedMessage entityDesc = new LocalizedMessage("agent.schema.add_to_table");
                for (int index=0; index < list.length; index++)
                {
                    if (list[index].isDefined())
                    {
                        _agentApi.createImmediateEntityActivity(connection, "TRAFFICSCHEMA",
                                                                entityDesc.getMessage(), null, list[index].getEntityName());
                    }
                }
	        }
	    }

	    if (dsValue.getMaxAgents() != dsDefinition.getMaxAgents())
	        _logger.info("updateDataSourceLocal: Updated agent pool size for datasource '" + dsDefinition.getName() + "' to: " +
	                     dsDefinition.getMaxAgents());

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("updateDataSourceLocal: done  time: " + duration + "ms");

	}

	/**
 	 * This method updates data source information in ldap. The database connection information of the enterprise
 	 * data source cannot be changed. If the database connection information of another locally configured data
 	 * source changes, the local table and the application server runtime are updated as well.
 	 * @param connection a valid database connection
 	 * @param dsDefinition the updates that need to be made to the data source object
 	 * @throws LocalizedException if the datasource cannot be updated
 	 */
	public void updateDataSourceGlobal(Connection connection, WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    // Validate
	    if (connection == null || dsDefinition == null)
	        throw new IllegalArgumentException();
	    dsDefinition.valid();
	    _logger.debug("updateDataSourceGlobal: starting for datasource: " + dsDefinition.getName());
	    long timeStart = System.currentTimeMillis();

	    // Validate that this is a known datasource in ldap
	    WmDataSourceValue dsValue = getDataSourceGlobal(connection, dsDefinition.getDataSourcePk());
	    if (dsValue == null)
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("ldap.datasource.not_found", dsDefinition.getName());
	        _logger.error("updateDataSourceGlobal: " + errmsg.getMessage());
	        throw new LocalizedException(errmsg);
	    }

	    // Determine if the database credentials have changed
	    boolean dbChange = !dsValue.getJDBCUrl().equals(dsDefinition.getJDBCUrl()) ||
	                       !dsValue.getDbUser().equals(dsDefinition.getDbUser()) ||
	                       !dsValue.getDbPassword().equals(dsDefinition.getDbPassword());

	    // Reject the change if the database credentials have changed for the enterprise data source
	    if (dbChange && dsValue.isEnterpriseServer())
	    {
	        LocalizedMessage errmsg = new LocalizedMessage("datasource.update.db_change", dsDefinition.getName());
	        _logger.error("updateDataSourceGlobal: " + errmsg.getMessage());
	        throw new LocalizedException(errmsg);
	    }

	    // Test the new data source information
	    testDataSourceConnection(dsDefinition);

	    // Update the local value that may be used
	    if (dsValue.isConfiguredOnEnterpriseServer() && dbChange && !dsValue.isEnterpriseServer())
	    {
	        // The locally stored active and deleted flags are carried over, so an ldap edit never
	        // toggles them.
	        dsDefinition.setActive(dsValue.isActive());
	        dsDefinition.setDeleted(dsValue.isDeleted());
	        // The local table and runtime are updated while the password is still plaintext.
	        // Encryption follows on the next step.
	        updateDataSourceLocal(connection, dsDefinition, _PERFORM_INTERNAL_UPDATE);
	    }

	    // Update the new settings into ldap
	    encryptPassword(dsDefinition);
	    try
	    {
	        getLDAPSession().updateDataSource(dsDefinition);
	    }
	    catch (LocalizedException ex)
	    {
            // Ok to recover from this update
            if (dbChange && dsValue.isConfiguredOnEnterpriseServer() && !dsValue.isEnterpriseServer())
                updateDataSourceInternal(dsValue);

            // Rethrow the exception
	        throw ex;
	    }
	    catch (RemoteException ex)
	    {
            // Ok to recover from this update
            if (dbChange && dsValue.isConfiguredOnEnterpriseServer() && !dsValue.isEnterpriseServer())
                updateDataSourceInternal(dsValue);

            // Rethrow the exception
            handleUnexpectedRemoteException("updateDataSourceGlobal: ", ex);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("updateDataSourceGlobal: done  time: " + duration + "ms");

	}

	/**
 	 * This method updates remote import data for the given datasource.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the datasource to interact with
 	 * @param importId the import id
 	 * @param importType the import type
 	 * @param importStatus the import status
 	 * @param cancelable state used to cancel an import request
 	 * @throws LocalizedException if the datasource cannot be updated
 	 */
	public void updateRemoteDataForDSLocal(Connection connection, WmDataSourcePk dataSourcePk, long importId, 
 	                                       int importType, int importStatus, WmCancelable cancelable)
 	   throws LocalizedException
	{
	    // Validate
	    if (connection == null || dataSourcePk == null)
	        throw new IllegalArgumentException();
	    dataSourcePk.valid();
	    _logger.debug("updateRemoteDataForDSLocal: starting for datasource: " + dataSourcePk.getName());
	    long timeStart = System.currentTimeMillis();

	    // Perform the update
	    PreparedStatementWrapper stmt = null;
	    final String sqlStmt = "{ call pe_datasource_api.updateImportData(?, ?, ?, ?) }";
	    try 
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dataSourcePk.getName());
	        stmt.setLong(2, importId);
	        stmt.setInt(3, importType);
	        stmt.setInt(4, importStatus);
            // Registering the statement lets another thread cancel the import while it runs. It is
            // cleared before the statement is closed.
            cancelable.setStatement(stmt, stmt);
	        stmt.executeQuery();
	    }
	    catch (SQLException ex)
	    {
	        processSQLException("updateRemoteDataForDSLocal: ", ex, dataSourcePk, sqlStmt, stmt);
	    }
	    finally
	    {
            cancelable.clearStatement(stmt);
            WmSqlUtil.closeStatement(stmt);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("updateRemoteDataForDSLocal: done  time: " + duration + "ms");
	}

	/**
 	 * This method restores the datasource definitions from ldap into the application server runtime during an upgrade
 	 * @param connection a valid database connection
 	 * @throws LocalizedException if the datasource definitions cannot be made consistent against ldap
 	 */
	public void upgradeDataSources(Connection connection) throws LocalizedException
	{
	    // Validate
	    if (connection == null)
	        throw new IllegalArgumentException();

	    // Initialize the maximum pool size
	    initializeMaxPoolSize(connection);

	    // First assign the enterprise data source to all the active non-enterprise local data sources
	    WmDataSourceValue[] localDS = getAllDataSourcesLocal(connection);
	    // Upgrade order matters: enterprise assignments first, then runtime pools from ldap, then
	    // agent type activation.
	    for (int index=0; index < localDS.length; index++)
	    {
	        WmDataSourceValue ldsValue = localDS[index];
	        if (!ldsValue.isDeleted() && !ldsValue.isEnterpriseServer())
	            assignEnterpriseDataSource(connection, localDS[index].getDataSourcePk());
	    }

	    // Now restore all the remaining data sources
	    for (int index=0; index < localDS.length; index++)
	    {
	        WmDataSourceValue ldapValue = getDataSourceGlobal(connection, localDS[index].getDataSourcePk());
	        // Local rows missing from ldap, and ldap entries marked deleted, get no runtime pool.
	        if (ldapValue != null)
	        {
	            if (!ldapValue.isDeleted())
	                createDataSourceInternal(ldapValue);
	        }
	    }

	    // Finally activate all agent types
	    WmAgentType[] agentTypes = _agentTypeApi.getAllAgentTypes(connection);
	    for (int index=0; index < agentTypes.length; index++)
	    {
	        // Every agent type is forced active, whatever its earlier state.
	        agentTypes[index].setActive(true);
	        _agentTypeApi.updateAgentType(connection, agentTypes[index]);
	    }
	}

	//------------------------------------------------------------------
	//     P R I V A T E       M E T H O D S
	//------------------------------------------------------------------

	/**
 	 * This method will create a datasource in the local table.
 	 * @param connection a valid database connection
 	 * @param dsDefinition the datasource that will be persisted in the table
 	 * @throws LocalizedException if there is a problem
	 */
	private void addDataSourceLocal(Connection connection, WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    // Init
        initializeMaxPoolSize(connection);
        _logger.debug("addDataSourceLocal: starting");
        long timeStart = System.currentTimeMillis();
        _logger.debug("isGroupSecurity: " + dsDefinition.isGroupSecurity());
        
	    // Register the datasource with the local table
	    PreparedStatementWrapper stmt = null;
	    // The stored procedure may return the pool-size error code, which `processSQLException`
	    // maps to a message.
	    final String sqlStmt = "{ call pe_datasource_api.createDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";
        try 
        {
            stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
            stmt.setString(1, dsDefinition.getName());
            stmt.setInt(2, dsDefinition.getMaxAgents());
            stmt.setString(3, dsDefinition.isActive() ? "Y" : "N");
            stmt.setString(4, dsDefinition.isLocal() ? "Y" : "N");
            // The local table stores the DNS name, not the ldap system name.
            stmt.setString(5, translateSystemToDNS(dsDefinition.getHostName()));
            stmt.setString(6, dsDefinition.getFxDsPort());
            stmt.setInt(7, dsDefinition.getMaxFetchHours());
            stmt.setString(8, dsDefinition.isGroupSecurity() ? "Y" : "N");
            stmt.execute();
        }
        catch (SQLException ex) 
        {
	        processSQLException("addDataSourceLocal: ", ex, dsDefinition.getDataSourcePk(), sqlStmt, stmt);
        }
        finally 
        {
            WmSqlUtil.closeStatement(stmt);
        }

        // Log completion
        long duration = System.currentTimeMillis() - timeStart;
        _logger.debug("addDataSourceLocal: done  time: " + duration + "ms");
	}

	/**
 	 * This method assigns the enterprise data source to the given data source in ldap.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the data source to assign
 	 * @throws LocalizedException if there is a problem assigning the enterprise data source
 	 */
	private void assignEnterpriseDataSource(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Determine the enterprise storage data source
	    WmDataSourceValue ds = getEnterpriseDataSource(connection);

	    // Record the assignment in ldap
	    try
	    {
	        // The enterprise datasource must be defined locally, since its key is read from the
	        // local row.
	        getLDAPSession().assignEnterpriseDataSource(dataSourcePk, ds.getDataSourcePk());
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("assignEnterpriseDataSource: ", ex);
	    }
	    _logger.debug("assignEnterpriseDataSource: done.");
	}

	/**
 	 * This method populates a new datasource value based on the configured system datasource.
 	 * @param systemDS the suggest starting point for the default datasource.
 	 * @return a new datasource value based on the configured system datasource.
 	 * @throws LocalizedException if the system datasource values are not valid or no password exists.
 	 */
	public WmDataSourceValue buildInitialDS(WmSystemDataSource systemDS) throws LocalizedException
	{
	    // Create initial container for the value object
	    WmDataSourceValue dsValue = new WmDataSourceValue();

	    // Initialize with the JDBC information defined from deployment
	    String jdbcUrl = ReportProps.getJDBCUrl();
	    String dbUser = ReportProps.getJDBCUser();

	    // Retrieve the password for this connection
	    String dbPassword = getDBPassword(jdbcUrl, dbUser);

	    // Setup the application server runtime information
	    dsValue.setDbUser(dbUser);
	    // The system datasource may fall back to this machine's address when its host cannot be
	    // resolved.
	    dsValue.setJDBCUrl(translateJDBCUrlForLdap(jdbcUrl, _USE_LOCAL_HOST));
	    dsValue.setDbPassword(dbPassword);
	    dsValue.setName(systemDS.getName());
	    dsValue.setHostName(systemDS.getHostName());
	    dsValue.setFxDsPort(systemDS.getFxDsPort());
	    dsValue.setWmpmAdminPort(systemDS.getWmpmAdminPort());
	    dsValue.setDescription(systemDS.getDescription());
	    dsValue.setEnterpriseServer(true);
	    dsValue.setConfiguredOnEnterpriseServer(true);
	    dsValue.setActive(true);
	    dsValue.setLocal(true);
	    // A new system datasource starts active and local as the enterprise server, with 100
	    // agents.
	    dsValue.setMaxAgents(100);
	    dsValue.setDataSourcePk();
	    return dsValue;
	}

	/**
 	 * This method creates a datasource on this deployment by registering it into the application server runtime but
 	 * not into the local application server tables.
 	 * @param dsDefinition the datasource value to add
 	 * @throws LocalizedException if the datasource cannot be created on this deployment
 	 */
	private void createDataSourceInternal(WmDataSourceValue dsDefinition) throws LocalizedException
	{
	    _logger.debug("createDataSourceInternal: starting");
	    long timeStart = System.currentTimeMillis();

	    // Add the new datasource
	    try
	    {
	        // Store the URL in the runtime connection pool format
	        String jdbcUrl = translateJDBCUrlForDeployment(dsDefinition.getJDBCUrl());
	        storeDBPassword(jdbcUrl, dsDefinition.getDbUser(), dsDefinition.getDbPassword());

	        // Connect to the remote database
	        ProspectDSValue connPool = getDSAdminSession().makeProspectDSValue(null);
	        connPool.setJDBCUrl(jdbcUrl);
	        connPool.setJDBCUsername(dsDefinition.getDbUser());
	        connPool.setJDBCPassword(dsDefinition.getDbPassword());
	        connPool.setJNDIName(dsDefinition.getName());

	        // Add 50% to the pool size
	        connPool.setMAXSize((int)(_maxPoolSizePerAgent.intValue() * 1.5));
	        getDSAdminSession().createProspectDSByValue(connPool);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("createDataSourceInternal: ", ex);
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("createDataSourceInternal: done  time: " + duration + "ms");
	}

	/**
 	 * This method removes the datasource from the application server runtime and removes its stored password.
 	 * @param dataSourcePk the datasource to delete
 	 * @throws LocalizedException if the datasource cannot be deleted
 	 */
	private void deleteDataSourceInternal(WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    _logger.debug("deleteDataSourceInternal: starting");
	    long timeStart = System.currentTimeMillis();
        Throwable rootCause = null;

	    try
	    {
	        // Retrieve the jndi name
	        ProspectDSValue ds = getDSAdminSession().getProspectDSValue(dataSourcePk.getName());
	        ProspectDSKey key = ds.getProspectDSKey();

	        // Remove the ProspectDSKey
	        getDSAdminSession().removeProspectDSByKey(key);

	        // Remove the database password from the local store
	        storeDBPassword(ds.getJDBCUrl(), ds.getJDBCUsername(), null);
	    }
	    catch (RemoteException ex)
	    {
            boolean handled = false;
            rootCause = ex.getCause();
            if (rootCause instanceof LocalizedRuntimeException)
            {
                LocalizedRuntimeException localEx = (LocalizedRuntimeException)rootCause;
                // A runtime datasource whose deployment file is already gone counts as removed and
                // is only logged. Any other `LocalizedRuntimeException` cause is rethrown as a
                // `LocalizedException`, and all other causes go to the generic remote handler.
                if ("prospectds.undeploy.no_file".equals(localEx.getKey()))
                {
                    handled = true;
                    _logger.warn("deleteDataSourceInternal: " + localEx.getMessage());
                }
                else
                    throw new LocalizedException(localEx);
            }

            if (!handled)
            {
                handleUnexpectedRemoteException("deleteDataSourceInternal: ", ex);
            }
	    }

	    // Log completion
	    long duration = System.currentTimeMillis() - timeStart;
	    _logger.debug("deleteDataSourceInternal: done  time: " + duration + "ms");
	}

	/**
 	 * This method decrypts the password in the given value.
 	 * @param dsValue the datasource value to decrypt
 	 * @throws LocalizedException if the password cannot be decrypted
 	 */
	private void decryptPassword(WmDataSourceValue dsValue) throws LocalizedException
	{
	    try
	    {
	        // Decrypt the password
	        if (!CryptString.isEncrypted(dsValue.getDbPassword()))
	            return;
	        dsValue.setDbPassword(CryptString.decrypt(dsValue.getDbPassword()));
	    }
	    catch (PasswordException ex)
	    {
	        throw new LocalizedException("datasource.value.decrypt_password_failure", dsValue.getName());
	    }
	}

	/**
 	 * This method encrypts the password in the given value.
 	 * @param dsValue the datasource value to encrypt
 	 * @throws LocalizedException if the password cannot be encrypted
 	 */
	private void encryptPassword(WmDataSourceValue dsValue) throws LocalizedException
	{
	    try
	    {
	        // Encrypt the password
	        dsValue.setDbPassword(CryptString.crypt(dsValue.getDbPassword()));
	    }
	    catch (PasswordException ex)
	    {
	        throw new LocalizedException("datasource.value.encrypt_password_failure", dsValue.getName());
	    }
	}

	/**
 	 * This method will flush the authentication cache in this deployment. Errors are logged but ignored.
 	 * @param connection a valid database connection
 	 */
	private void flushAuthenticationCache(Connection connection) throws LocalizedException
	{
	    try
	    {
	        // Locate the enterprise data source
	        WmDataSourceValue dataSourceValue = getEnterpriseDataSource(connection);
	        WmServer server = new WmServer(dataSourceValue.getName());

	        // Find all the users
	        WmUser[] users = getLDAPSession().getUsersByServer(server);
	        for (int index=0; index < users.length; index++)
	            WmLdapApi.flushAuthenticationCache(users[index].getUserId(), _logger);
	    }
	    catch (Exception ex)
	    {
	        _logger.error("flushAuthenticationCache: " + ex.getLocalizedMessage());
	    }
	    _logger.debug("flushAuthenticationCache: done.");
	}

	/**
 	 * This method retrieves the database password for the user name and URL string.
 	 * @param jdbcUrl the jdbc url string that can connect to the remote database instance
 	 * @param jdbcUser the jdbc user that can access the remote database instance
 	 * @return the database password for the user name and URL string.
 	 * @throws LocalizedException if the password cannot be retrieved
 	 */
	private String getDBPassword(String jdbcUrl, String jdbcUser) throws LocalizedException
	{
	    String dbPassword = null;

	    // Look up the stored password
	    try
	    {
	        WmDataSource dataSourceDef = new WmDataSource();
	        if (dataSourceDef.parseJDBCUrl(jdbcUrl))
	        {
	            dbPassword = PasswordManager.getPassword(jdbcUser, dataSourceDef.getDbName(),
	                                                     dataSourceDef.getServicePort(),
	                                                     dataSourceDef.getHostName(), false);
	        }
	    }
	    catch (PasswordException ex)
	    {
	        _logger.error("getDBPassword: " + ex.getMessage());
	    }

	    // Enforce the password retrieval
	    if (StringUtils.isBlank(dbPassword))
	    {
	        LocalizedMessage errMsg = new LocalizedMessage("datasource.value.retrieve_password_failure", jdbcUser, jdbcUrl);
	        _logger.error("getDBPassword: " + errMsg.getMessage());
	        throw new LocalizedException(errMsg);
	    }

	    // Return the password for the user name and URL string
	    return dbPassword;
	}

	/**
 	 * This method locates the data source administration object
 	 * @return the data source administration object
 	 * @throws LocalizedException if the administration object cannot be retrieved
 	 */
	private DSAdmin getDSAdminSession() throws LocalizedException
	{
	    // The admin session is cached per instance after the first lookup.
	    if (_dsAdmin == null)
	    {
	        _dsAdmin = WmDataSourceUtil.getDataSourceSession();
	    }
	    return _dsAdmin;
	}

	/**
 	 * This method locates the ldap administration object
 	 * @return the ldap administration object
 	 * @throws LocalizedException if the administration object cannot be retrieved
 	 */
	private WmLdapApiSession getLDAPSession() throws LocalizedException
	{
	    // The ldap session is cached per instance. A failed lookup leaves the field null, so the
	    // next call tries again.
	    if (_ldap != null)
	        return _ldap;

	    // Locate the ejb
	    String jndiName = "WmLdapApiHome";
	    try
	    {
	        InitialContext initCtx = new InitialContext();
	        WmLdapApiSessionHome home = (WmLdapApiSessionHome)initCtx.lookup(jndiName);
	        _ldap = home.create();
	    }
	    catch (Exception ex)
	    {
	        LocalizedMessage errMsg = new LocalizedMessage("datasource.no_ldap", jndiName);
	        _logger.error("getLDAPSession: " + errMsg.getMessage() + ": " + ex.getMessage());
	        throw new LocalizedException(ex, errMsg);
	    }
	    return _ldap;
	}

	/**
 	 * This method initializes the maximum database pool size for all agents. Local cached values are used.
 	 */
	private void initializeMaxPoolSize(Connection connection)
	{
	    // The per-agent maximum is loaded once and then shared by all instances for the life of
	    // the class.
	    if (_maxPoolSizePerAgent == null)
	        _maxPoolSizePerAgent = _agentTypeApi.getMaxPoolSize(connection);
	}

	/**
 	 * This method can be used to throw an unexpected remote exception. The exception is logged and also rethrown to
 	 * the caller.
 	 * @param prefix the text string to prefix the exception
 	 * @param ex the remote exception that was encountered
 	 * @throws LocalizedException always
 	 */
	private void handleUnexpectedRemoteException(String prefix, RemoteException ex) throws LocalizedException
	{
	    _logger.error(prefix + "Remote Exception: " + ex.getMessage(), ex);
	    // This always throws, so code that follows a call to it in a catch block does not run.
	    throw new LocalizedException(ex, "datasource.unexpected_remote_exception");
	}

	/**
 	 * This method handles the sql exception by choosing the correct error message or calling the default handler.
 	 */
	private void processSQLException(String prefix, SQLException ex, WmDataSourcePk dataSourcePk, String sqlStmt,
 	                                 PreparedStatementWrapper stmt) throws LocalizedException
	{
	    LocalizedMessage errMsg = null;
	    // Only the not-found and pool-size-exceeded error codes get specific messages. Every other
	    // code goes to the shared SQL handler.
	    switch (ex.getErrorCode())
	    {
	        case _dataSourceNotFound:
	            errMsg = new LocalizedMessage("datasource.value.not_found", dataSourcePk.getName());
	            break;
	        case _poolSizeExceeded:
	            errMsg = new LocalizedMessage("datasource.agent.max_poolsize_exceeded", _maxPoolSizePerAgent);
	            break;
	        default:
	            WmSqlUtil.handleUnexpectedSQLException(prefix, ex, sqlStmt, stmt, _logger);
	            break;
	    }

	    if (errMsg != null)
	    {
	        _logger.error(prefix + errMsg.getMessage());
	        throw new LocalizedException(errMsg);
	    }
	}

	/**
 	 * This method removes the datasource row from the local table only.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the primary key of the datasource row to remove
 	 * @throws LocalizedException if the row cannot be removed
 	 */
	private void deleteDataSourceRow(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    PreparedStatementWrapper stmt = null;
	    final String sqlStmt = "{ call pe_datasource_api.deleteDataSource(?) } ";
	    try
	    {
	        stmt = new PreparedStatementWrapper(connection.prepareStatement(sqlStmt));
	        stmt.setString(1, dataSourcePk.getName());
	        // The stored procedure also removes all agent definitions for this datasource.
	        stmt.execute();
	    }
	    catch (SQLException ex)
	    {
	        processSQLException("deleteDataSourceRow: ", ex, dataSourcePk, sqlStmt, stmt);
	    }
	    finally
	    {
	        WmSqlUtil.closeStatement(stmt);
	    }
	}

	/**
 	 * This method removes a datasource from ldap.
 	 * @param dataSourcePk the primary key of the datasource to remove
 	 * @throws LocalizedException if there is a problem removing the datasource from ldap
 	 */
	private void removeLdapDataSource(WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    try
	    {
	        getLDAPSession().deleteDataSource(dataSourcePk);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("removeLdapDataSource: ", ex);
	    }
	}

	/**
 	 * This method can be used to assign a user to a data source so they can have initial access.
 	 * @param inetUserId the inetuserid or email address
 	 * @param roleName the role to assign
 	 * @param groupName the group to assign the user to
 	 * @param dataSourceName the name of the datasource the user is assigned to
 	 * @param allowUpdate a <b>true</b> value allows the existing association to be updated
 	 * @throws LocalizedException if there is a problem setting up the user in the datasource as specified
 	 */
	private void setupInitialUser(String inetUserId, String roleName, String groupName, String dataSourceName, boolean allowUpdate)
	   throws LocalizedException
	{
	    // Convert inet user to user
	    WmInetUser inetUser = new WmInetUser(inetUserId);
	    WmRole role = new WmRole(roleName);
	    WmGroup group = new WmGroup(groupName);
        WmUser user = null;
        WmServer server = null;

        try
        {
            // Locate the user id and server that will be used for this operation
            user = getLDAPSession().getUserForInetUser(inetUser);
            // The server is looked up by datasource name, so the ldap datasource must already
            // exist.
            server = getLDAPSession().getServerByDataSource(dataSourceName);
        	    
            // Add the WmServerUser object
            getLDAPSession().createServerUserAssociation(server, user, role, group, allowUpdate);
        }
        catch (RemoteException ex)
        {
            handleUnexpectedRemoteException("setupInitialUser: ", ex);
        }
	}

	/**
 	 * This method will store the password in the known password store.
 	 * @param jdbcUrl the jdbc url string that can connect to the remote database instance
 	 * @param jdbcUser the jdbc user that can access the remote database instance
 	 * @param dbPassword the database password to save
 	 * @throws LocalizedException if the password cannot be saved
 	 */
	private void storeDBPassword(String jdbcUrl, String jdbcUser, String dbPassword) throws LocalizedException
	{
	    // Save the password in the password store
	    try
	    {
	        WmDataSource dataSourceDef = new WmDataSource();
	        // If the URL cannot be parsed, nothing is stored and no error is raised.
	        if (dataSourceDef.parseJDBCUrl(jdbcUrl))
	        {
	            PasswordManager.putPassword(jdbcUser, dataSourceDef.getDbName(),
                                            dataSourceDef.getServicePort(),
                                            dataSourceDef.getHostName(), dbPassword);
	        }
	    }
	    catch (PasswordException ex)
	    {
	        LocalizedMessage errMsg = new LocalizedMessage("datasource.value.store_password_failure", jdbcUser, jdbcUrl);
            _logger.error("storeDBPassword: " + errMsg.getMessage());
            throw new LocalizedException(errMsg);
	    }
	}

	/**
 	 * This method will translate the host name in the jdbc url into the ldap system name.
 	 * @param jdbcUrl the jdbc url string
 	 * @param useLocalHost a <b>true</b> value indicates to fall back to the local host when the host cannot be
 	 *            resolved
 	 * @return the converted jdbc url string
 	 * @throws LocalizedException if ldap cannot be reached
 	 */
	private String translateJDBCUrlForLdap(String jdbcUrl, boolean useLocalHost) throws LocalizedException
	{
	    WmDataSource dataSourceDef = new WmDataSource();
	    if (dataSourceDef.parseJDBCUrl(jdbcUrl))
	    {
	        dataSourceDef.setHostName(translateHostNameForLdap(dataSourceDef.getHostName(), useLocalHost));
	        jdbcUrl = dataSourceDef.getJDBCUrl();
	    }
	    return jdbcUrl;
	}

	/**
 	 * This method will return the ldap system name for the given host name. If the host cannot be found, then this
 	 * method will perform a query on the ip address of the configured host name. If the address could not be found,
 	 * then the deployment system's address will be used (only if the flag is set).
 	 * @param hostName the name of the host to translate
 	 * @param useLocalHost a <b>true</b> value indicates to fall back to the local host when the host cannot be
 	 *            resolved
 	 * @return the ldap name for the system, or the given host name if no ldap system was found
 	 * @throws LocalizedException if ldap cannot be reached
 	 */
	private String translateHostNameForLdap(String hostName, boolean useLocalHost) throws LocalizedException
	{
	    // Convert the systemname into the network name
	    String resultHostName = hostName;
	    try
	    {
	        // First look up the assumed host name
            WmSystem system = getLDAPSession().getSystemByName(hostName);

            // The name is tried in this order: the ldap system name, the full host's IP address,
            // the short host's IP address, then optionally the local host's address. Any IP found
            // is then looked up in ldap.
            if (system == null)
            {
                // First try the host name
                String ipAddress;
                try
                {
                    ipAddress = Inet4Address.getByName(hostName).getHostAddress();
                }
                catch (UnknownHostException unkEx)
                {
                    ipAddress = null;
                }

                // Now strip off any domain from the hostname
                if (ipAddress == null)
                {
                    // Only a dot after the first character splits the name: "db1.corp" becomes
                    // "db1", while ".corp" is kept whole.
                    int idx = hostName.indexOf('.');
                    if (idx > 0)
                    {
                        hostName = hostName.substring(0, idx);
                    }
                    try
                    {

                        ipAddress = Inet4Address.getByName(hostName).getHostAddress();

                    }
                    catch (UnknownHostException unkEx)
                    {
                        ipAddress = null;
                    }
                }

                // Now use the local host if the caller tells us to
                if ((ipAddress == null) && (useLocalHost))
                {
                    try
                    {
                        ipAddress = Inet4Address.getLocalHost().getHostAddress();
                    }
                    catch (UnknownHostException unkEx)
                    {
                        ipAddress = null;
                    }
                }

                // Finally use the IP address to locate the system name
                if (ipAddress != null)
                {
                    system = getLDAPSession().getSystemByIpAddress(ipAddress);
                }
            }

            // Use the ldap system name if one was found
            if (system != null)
            {
                resultHostName = system.getSystemName();
                // The logged host may be the shortened form, not the name the caller passed.
                _logger.debug("translateHostNameForLdap: Host: " + hostName + "  LDAP Host: " + resultHostName);
            }

	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("translateHostNameForLdap: ", ex);
	    }

	    // Return the converted system name
	    return resultHostName;
	}

	/**
 	 * This method will translate the ldap name into a deployment system name that can be used to communicate with the
 	 * host.
 	 * @param jdbcUrl the jdbc url string
 	 * @return the converted jdbc url string
 	 * @throws LocalizedException if ldap cannot be reached
 	 */
	private String translateJDBCUrlForDeployment(String jdbcUrl) throws LocalizedException
	{
	    WmDataSource dataSourceDef = new WmDataSource();
	    if (dataSourceDef.parseJDBCUrl(jdbcUrl))
	    {
	        String systemName = dataSourceDef.getHostName();
	        String networkId = translateSystemToDNS(systemName);
	        dataSourceDef.setHostName(networkId);
	        _logger.debug("translateJDBCUrlForDeployment: Host: " + systemName + "  New Host: " + networkId);
	        jdbcUrl = dataSourceDef.getJDBCUrl();
	    }
	    return jdbcUrl;
	}

	/**
 	 * This method will translate the ldap system name into a DNS name that can be used to communicate
 	 * with the host.
 	 * @param systemName the name of the system to translate
 	 * @return the DNS name for the system, or the given system name if it is not found in ldap
 	 * @throws LocalizedException if ldap cannot be reached
 	 */
	private String translateSystemToDNS(String systemName) throws LocalizedException
	{
	    // Convert the system name into the network name
	    WmSystem system = null;
	    try
	    {
	        // Retrieve the ldap system
	        system = getLDAPSession().getSystemByName(systemName);
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("translateSystemToDNS: ", ex);
	    }

	    // A name not found in ldap is assumed to be usable directly on the network.
	    if (system == null)
	    {
	        _logger.debug("translateSystemToDNS: Unable to find system in ldap: " + systemName);
	        return systemName;
	    }

	    // Get the DNS name
	    String dnsName;
	    String ipAddress = system.getIpHostNumber();
	    try
	    {
	        // The canonical host name of the ldap IP is used, or the IP itself when reverse lookup
	        // fails.
	        dnsName = Inet4Address.getByName(ipAddress).getCanonicalHostName();
	    }
	    catch (UnknownHostException unkEx)
	    {
	        dnsName = ipAddress;
	    }

	    // Log completion
	    _logger.debug("translateSystemToDNS: Ldap: " + systemName + "  DNS: " + dnsName);

	    // Return the network id
	    return dnsName;
	}

	/**
 	 * This method removes the enterprise data source assignment from the given data source in ldap.
 	 * @param connection a valid database connection
 	 * @param dataSourcePk the datasource to unassign
 	 * @throws LocalizedException if there is a problem removing the assignment
 	 */
	private void unassignEnterpriseDataSource(Connection connection, WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	    // Determine the enterprise storage data source
	    WmDataSourceValue ds = getEnterpriseDataSource(connection);

	    // Remove the assignment in ldap
	    try
	    {
	        // This undoes `assignEnterpriseDataSource` for the same pair of keys.
	        getLDAPSession().unassignEnterpriseDataSource(dataSourcePk, ds.getDataSourcePk());
	    }
	    catch (RemoteException ex)
	    {
	        handleUnexpectedRemoteException("unassignEnterpriseDataSource: ", ex);
	    }
	    _logger.debug("unassignEnterpriseDataSource: done.");
	}

    // Update a datasource
    private void updateDataSourceInternal(WmDataSourceValue dsDefinition) throws LocalizedException
    {
        _logger.debug("updateDataSourceInternal: starting");
        long timeStart = System.currentTimeMillis();

        // Update the datasource configuration information in the application server
        deleteDataSourceInternal(dsDefinition.getDataSourcePk());
        createDataSourceInternal(dsDefinition);

        // Log completion
        long duration = System.currentTimeMillis() - timeStart;
        _logger.debug("updateDataSourceInternal: done  time: " + duration + "ms");
    }
}
