package com.jalnorex.prospect.enterprise.api.bean;

import com.valvalia.kpi.mapping.mbean.KPICacheServiceMBean;
import com.valvalia.kpi.mapping.service.UDCImpExpData;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.exception.WmInvalidFieldException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmRemoteUdcApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmRemoteUdcPk;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmRemoteUserApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.SessionContext;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.jboss.mx.util.MBeanProxy;
import org.jboss.mx.util.MBeanServerLocator;

public class WmUDCEditorBeanImpl implements WmUDCEditorApiBase
{
	private static Logger _logger = 
		LogHelper.getLogger(WmUDCEditorBeanImpl.class);

	// Prospect privileges
	private static final String _UDC_READ_PRIV = "RemoteUDCRead";
	private static final String _UDC_EDIT_PRIV = "RemoteUDCEdit";
	private static final String _UDC_ADMIN_PRIV = "RemoteUDCAdmin";
	private static final String _UDC_RENAME_PRIV = "RemoteUDCRename";
	public static final String _UDC_RENAME_FEATURE  = "Feature.UDC_Rename"; 

	// APIs
	private static final WmRemoteUdcApi _remoteApi = new WmRemoteUdcApi();
	private final WmDataSourceApi _dsApi = new WmDataSourceApi();
	private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	private static final WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
	private static final WmRemoteUserApi _ruserApi = new WmRemoteUserApi();
	private static final WmDataSourceAttributeApi _dsAttrApi = new WmDataSourceAttributeApi();

	private SessionContext _context;
	private KPICacheServiceMBean kpiCacheService;

	public void setSessionContext(SessionContext context)
	{
		_context = context;
	}

	protected SessionContext getSessionContext()
	{
		return _context;
	}

	/**
	 * Get a connection to the remote UDC system.
	 * 
	 * @param local
	 * @param ds
	 * @return
	 * @throws LocalizedException
	 */
	private final Connection getRemoteConnection(Connection local, WmDataSourcePk ds)
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("getRemoteConnection: " + ds.getName());

		return _dsApi.getRemoteDataSourceConnection(local, ds);
	}

	/**
	 * Construct a credentials object for the user.  This method is called 
	 * typically by the more heavy-weight getUDCCapability.
	 * 
	 * @param ds			data source that the user want to look at.
	 * @param local			connection to the local repository.
	 * @return				the credentials for the user.
	 */
	private WmUDCEditorCredentials buildUDCCapability(WmDataSourceValue ds, Connection local)
	{
		SessionContext context = getSessionContext();
		WmUDCEditorCredentials creds = new WmUDCEditorCredentials(ds.getDataSourcePk()); 
		
		boolean udcRead = false;
		boolean udcEdit = false;
		boolean udcRename = false;
		boolean udcAdmin = false;
		boolean udcRenameFeatureAvail = false;

		// For the enterprise data source every flag stays false, so the credentials built for it
		// grant no read, edit, rename or admin right.
		if (ds.isEnterpriseServer())
		{
			// This ds is for the enterprise instance; the role results are not used here.
			context.isCallerInRole(_UDC_READ_PRIV);
			context.isCallerInRole(_UDC_EDIT_PRIV);
			context.isCallerInRole(_UDC_RENAME_PRIV);
			context.isCallerInRole(_UDC_ADMIN_PRIV);
		} 
		else 
		{
			// An inactive or deleted data source forces every right to false, even when the caller
			// holds all roles. The rename feature flag is still looked up.
			boolean active = ds.isActive() && (!ds.isDeleted());
			if (!active)
				_logger.warn("UDC Access Denied: Datasource is inactive or deleted.");
				
			udcRenameFeatureAvail = udcRenameFeatureAvailable(local, ds.getDataSourcePk());
			// Each right needs two roles: the global privilege and the same privilege prefixed
			// with the data source name and a colon. For a data source named "east", reading
			// requires both "RemoteUDCRead" and "east:RemoteUDCRead".
			udcRead = active && 
						context.isCallerInRole(_UDC_READ_PRIV) &&
						context.isCallerInRole(ds.getName() + ":" + _UDC_READ_PRIV);
		
			udcEdit = active && 
						context.isCallerInRole(_UDC_EDIT_PRIV) &&
						context.isCallerInRole(ds.getName() + ":" + _UDC_EDIT_PRIV);
		
			udcRename = active && 
						context.isCallerInRole(_UDC_RENAME_PRIV) &&
						context.isCallerInRole(ds.getName() + ":" + _UDC_RENAME_PRIV);
						
			udcAdmin = active && 			
						context.isCallerInRole(_UDC_ADMIN_PRIV) &&
						context.isCallerInRole(ds.getName() + ":" + _UDC_ADMIN_PRIV);
		} 

		// Admin is also both read & write
		creds.setUserAbleToRead(udcRead || udcEdit || udcAdmin);
		creds.setUserAbleToEdit(udcAdmin || udcEdit);
		creds.setUserAbleToRename((udcAdmin || udcRename) && udcRenameFeatureAvail);
		creds.setUserUDCAdmin(udcAdmin);

		if (_logger.isDebugEnabled())
			_logger.debug(creds.toString());

		return creds;
	}

	/**
	 * Construct a credentials object for the user.  Things are a bit messy, because
	 * we want to support both enterprise and remote.  
	 * 
	 * @param dsKey			data source that the user want to look at.
	 * @return				the credentials for the user.
	 * @throws LocalizedException	thrown if there is a communication or security error.
	 */
	private WmUDCEditorCredentials getUDCCapability(Connection conn, WmDataSourcePk dsKey)
	throws LocalizedException
	{
		WmDataSourceValue ds = null;

		if (dsKey == null)
			ds = _dsApi.getEnterpriseDataSource(conn);
		else 
			ds = _dsApi.getDataSourceLocal(conn, dsKey);

		return buildUDCCapability(ds, conn);
	}

	/**
	 * Precheck before any update/insert operation.  
	 * 
	 * @param creds
	 * @param pk
	 * @param prospectUser
	 * @return		returns the owner.
	 * @throws LocalizedException	thrown if there is a communication or security error.
	 */
	private final String ensureEditCredentials
	(
		WmUDCEditorCredentials creds,
		WmRemoteUdcPk pk,
		String prospectUser
	) 
	throws LocalizedException
	{
		String userName = getSessionContext().getCallerPrincipal().getName();

		if (!creds.isUserAbleToEdit() && !creds.isUserAbleToRename())
			throw new LocalizedException("udc.editor.authority.no_edit", userName);
			
		// Admin can always update
		if (creds.isUserUDCAdmin())
			return pk.getUsername();

		// The caller owns this field
		if ((pk.getUsername()).equalsIgnoreCase(userName)) {
			return pk.getUsername();
		}
			
		// Go on to the remote server credentials
		if ((prospectUser == null) || (prospectUser.length() < 1)) 
			throw new LocalizedException("udc.editor.user_not_owner",userName);
		
		if (!pk.getUsername().equalsIgnoreCase(prospectUser))
			throw new LocalizedException("udc.editor.user_not_owner",prospectUser);

		// Caller will prompt for remote login/password
		return null;
	}

	/**
	 * Make sure username exists as a registered Prospect user.
	 * 
	 * @param remote
	 * @param userName
	 * @return		the username, or null if it isn't found.
	 */
	private final String ensureLogin(Connection remote, String userName)
	throws LocalizedException
	{
		try
		{
			if (userName == null) return null;
			_ruserApi.getIdForUsername(remote, userName);
			return userName;
		} catch(LocalizedException ex) 
		{
			return null;
		}
	}

	/**
	 * Check a username/password against the current Remote Instance.
	 * 
	 * @param remote
	 * @param prospectUser
	 * @param prospectPassword
	 * @return		the username, or null if the login fails.
	 */
	private final String ensureRemoteLogin
	(
		Connection remote,
		String prospectUser,
		String prospectPassword
	)
	{
		try
		{
			if ((prospectUser == null) || (prospectPassword==null)) return null;
			_ruserApi.getIdForUsernamePassword(remote, prospectUser, prospectPassword);
			return prospectUser;
		} catch(LocalizedException e) 
		{
			// Fail!
			return null;
		}
	}

	/**
	 * Looks up the KPI cache MBean once and keeps the proxy in the field; later calls return at
	 * once. Every lookup failure, including a null proxy, is logged and rethrown as the same
	 * "no_kpi_service" error.
	 */
	private void connectToKPICache()
	throws LocalizedException
	{
		if (kpiCacheService != null) return;

		try
		{
			ObjectName objectName = new ObjectName("valvalia.com:name=KPICacheService,service=KPICacheService");
			MBeanServer server = MBeanServerLocator.locateJBoss();
			kpiCacheService = (KPICacheServiceMBean)MBeanProxy.get(KPICacheServiceMBean.class, objectName, server);
			if (kpiCacheService == null)
				throw new LocalizedException("udc.editor.no_kpi_service");
		} catch (Exception ex) 
		{
			_logger.error(ex);
			throw new LocalizedException("udc.editor.no_kpi_service");
		}
	}

	/**
	 * Update the local repository with the information in the field
	 * 
	 * @param field
	 */
	private void localUpdate(Connection local, 
										WmDataSourcePk ds, 
										WmModuleVersionUdcField field) 
	throws LocalizedException
	{
		WmApiEntity entity = new WmApiEntity();
		entity.setEntityName(field.getEntityName());
		field.setModificationTime( new Date(System.currentTimeMillis()) );
		
		WmModuleVersion[] modules = _mvApi.getModuleVersionsForDataSourceEntity(local, ds, entity);		
		_logger.warn("Updating UDC for " + modules.length + " modules.");

		for (int i=0; i<modules.length; i++) {
			try {
				_udcApi.updateModuleVersionUdcFields(local, modules[i], ds, new WmModuleVersionUdcField[] {field}, new WmNullCancelable());
			} catch(LocalizedException e) {
				_logger.warn("Unable to update UDC: " + field.getEntityName() + "." + field.getFieldName() + " : " + e.getMessage());
			}
		}
	}
	
	/**
	 * Verify any dependenceies on the field to be deleted.
	 * 
	 * @param field
	 */
	private void checkUdcDependencies(Connection local, 
												WmDataSourcePk ds, 
												WmApiField field) 
	throws LocalizedException
	{
		WmApiEntity entity = new WmApiEntity();
		entity.setEntityName(field.getEntityName());
		
		WmModuleVersion[] modules = _mvApi.getModuleVersionsForDataSourceEntity(local, ds, entity);		
		_logger.warn("Checking UDC dependencies for " + modules.length + " modules.");

		for (int i=0; i<modules.length; i++) {
			try {
				_udcApi.checkUDCFieldDependencies(local, modules[i], ds, field);
			} catch(LocalizedException e) {
				_logger.warn("UDC: " + field.getEntityName() + "." + field.getFieldName() + " : " + e.getMessage() + "has dependencies.");
				throw e;
				}
	}
	}
	
	/**
	 * Remove the field from the local repository
	 * 
	 * @param field
	 */
	private void localDelete(Connection local, 
										WmDataSourcePk ds, 
										WmApiField field) 
	throws LocalizedException
	{
		WmApiEntity entity = new WmApiEntity();
		entity.setEntityName(field.getEntityName());
		
		WmModuleVersion[] modules = _mvApi.getModuleVersionsForDataSourceEntity(local, ds, entity);		
		_logger.warn("Deleting UDC for " + modules.length + " modules.");

		for (int i=0; i<modules.length; i++) {
			try {
				_udcApi.removeUdcField(local, modules[i], ds, field);
			} catch(LocalizedException e) {
				_logger.warn("Unable to delete UDC: " + field.getEntityName() + "." + field.getFieldName() + " : " + e.getMessage());
				throw e;
			}
		}
	}
	
	
	//
	// The following are the external WmUDCEditorApiBase calls
	//

	/**
	 * Get the credentials list for all the data sources in this Prospect.
	 * 
	 * @return
	 * @throws LocalizedException
	 */
	public WmUDCEditorCredentials[] getAllCredentials()
	throws LocalizedException
	{
		Connection conn = null;
		WmUDCEditorCredentials[] result = null;

		try
		{
			conn = WmDataSourceUtil.getConnection();
			WmDataSourceValue dataSources[] = _dsApi.getAllDataSourcesLocal(conn);
			
			ArrayList rsList = new ArrayList();
			for(int i=0; i<dataSources.length; i++) {
				WmDataSourceValue ds = dataSources[i];
				WmUDCEditorCredentials system = buildUDCCapability(ds, conn);
				rsList.add(system);
			}
			
			result = new WmUDCEditorCredentials[rsList.size()];
			rsList.toArray(result);
		} catch(LocalizedException e)
		{
			_logger.warn("getAllCredentials failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
	}

	/**
	 * User-level function that returns access rights to the UDC editor.
	 * This is done at the Prospect Console, not the remote database.
	 */
	public WmUDCEditorCredentials getCredentials(WmDataSourcePk dsKey)
	throws LocalizedException
	{
		Connection conn = null;
		WmUDCEditorCredentials result = null;

		try
		{
			conn = WmDataSourceUtil.getConnection();
			result = getUDCCapability(conn, dsKey);
		} catch(LocalizedException e)
		{
			_logger.warn("getCredentials failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
	}
	
	/**
	 * Get a list of the usable functions.
	 * 
	 * @return		array of functions
	 */
	public WmUDCFunction[] getFunctionList()
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("getFunctionList");

		// Only the caller principal is fetched here; the result is not used and no right is
		// checked.
		getSessionContext().getCallerPrincipal().getName();

		Connection local = null;
		
		try
		{
			local = WmDataSourceUtil.getConnection();
			return _remoteApi.getFunctionList(local);
		} catch(LocalizedException e)
		{
			_logger.warn("getFunctionList failed:", e);
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(local);
		}
	}

	/**
	 * Render a list of UDC fields base on the (DataSource,Entity) tuple.
	 * 
	 * @param ds	the datasource that specifies the connection to the remote_db
	 * @param entity	the entity we want fields for.
	 * @return			the array of UDC's for this entity
	 */
	public WmModuleVersionUdcField[] getUDCList(WmDataSourcePk ds, WmApiEntity entity, String showMode) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("getUDCList");

		String userName = getSessionContext().getCallerPrincipal().getName();

		Connection local = null;
		
		try
		{
			// Read privilege
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			if (!creds.isUserAbleToRead())
				throw new LocalizedException("udc.editor.authority.no_read",userName);
			
			// We want all the fields 
			String allTypes = "%";
			return _udcApi.getModuleVersionUdcReportFields(local, ds, entity, allTypes, allTypes, allTypes, false, showMode);
		} catch(LocalizedException e)
		{
			_logger.warn("getUDCList failed:", e);
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(local);
		}	
	}

	/**
	 * See if a UDC with this name exists.
	 * 	
	 * @param field		the field and entity name you want to see if something exists for
	 * @return			true if the field is present on the remote database
	 */
	public boolean doesUdcExist(WmDataSourcePk ds, WmModuleVersionUdcField field) 
	throws LocalizedException
	{
		Connection local = null;
		Connection remote = null;
		
		try
		{
			local = WmDataSourceUtil.getConnection();
			
			remote = getRemoteConnection(local, ds);
			WmRemoteUdcPk pk = _remoteApi.getUdcPk(remote, field);
			if (pk != null)
				return true;
			else
				return false;
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	}

	/**
	 * Find a field on the remote database and return its data type.
	 * 
	 * @param ds
	 * @param entityName
	 * @param fieldName		field name specified by the user
	 * @return
	 * @throws LocalizedException
	 */
	public String lookupFieldDataType(WmDataSourcePk ds, String entityName, String fieldName) 
	throws LocalizedException
	{
		Connection local = null;
		Connection remote = null;
		String dataType = null;
		
		try
		{
			local = WmDataSourceUtil.getConnection();
			remote = getRemoteConnection(local, ds);
			dataType = _remoteApi.lookupFieldDataType(remote, entityName, fieldName);
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	
		return dataType;
	}

	/**
	 * Get technology types for creation/update to the remote instance.
	 * Looks up each technology and returns.  "Generic" is returned if null..
	 * 
	 * @param field		the field to get technologies from 
	 * @return
	 */
	private String[] getTechnologies(WmModuleVersionUdcField field)
	{
		FieldTechnologyId[] techIds = field.getTechnologyTypes();
		String[] technologies = new String[techIds.length];
		
		for (int i=0; i<technologies.length; i++) {
			technologies[i] = techIds[i].getTechnologyName();
			
			if (technologies[i] == null)
				technologies[i] = "Generic";
		}
		
		return technologies;
	}

	/**
	 * Create UDC on remote database.
	 * 
	 * @param ds			datasource specifiying remote database
	 * @param field		field info (including expression).  
	 * @param prospectUser		prospect user creating UDC.
	 * @param password	the Prospect password.
	 * @throws LocalizedException
	 */
	public void createUDC(WmDataSourcePk ds, 
									WmModuleVersionUdcField field, 
									String prospectUser,
									String password) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("createUDC");

		String userName = getSessionContext().getCallerPrincipal().getName();
		Connection local = null;
		Connection remote = null;
		
		try
		{
			// Check for write privilege
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			if (!creds.isUserAbleToEdit())
				throw new LocalizedException("udc.editor.authority.no_edit",userName);
			
			remote = getRemoteConnection(local, ds);
			
			// doesUdcExist opens its own local and remote connections, separate from the ones held
			// here.
			if (doesUdcExist(ds,field))
				throw new LocalizedException("udc.editor.field_exists", field.getEntityName(), field.getFieldName());
			
			// Check if the current user name works
			String owner = ensureLogin(remote, userName);

			// Check if a remote login the UI passed through works
			if (owner == null)
				owner = ensureRemoteLogin(remote, prospectUser, password);

			if (owner == null)
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			
			field.setOwner(owner);
			// The field stays marked invalid until the KPI cache has created the remote UDC, and
			// only then is it set valid and copied to the local repository.
			field.setValid(false);
			field.setGroupName("UDC");
			
			int userId = _ruserApi.getIdForUsername(remote, owner);
			UDCImpExpData udcDef = new UDCImpExpData();
			udcDef.setEntityName(field.getEntityName());
			udcDef.setFieldName(field.getFieldName());
			udcDef.setExpression(field.getUdcSource());
			udcDef.setAggregator(field.getAggregationType());
			udcDef.setVendorName(field.getVendor());
			udcDef.setFieldDesc(field.getDescription());
    		udcDef.setHeader1(field.getHeading1());
    		udcDef.setHeader2(field.getHeading2());
    		udcDef.setDataType(field.getDataType());
    		udcDef.setComplex(field.isComplex());
			udcDef.setSbhDefinitionName(field.getSbhDefinitionName());
			udcDef.setSbhRate(field.getSbhRate());
			udcDef.setUuid(field.getUuid());
			
    		String[] technologies = getTechnologies(field);
    		
    		connectToKPICache();
    		_logger.info("connected to kpi cache");
    		// An id of 0 asks the KPI cache to create a new UDC. The update path passes the
    		// existing primary key id to the same call.
    		UDCImpExpData createdUDC = kpiCacheService.createUDC(remote, udcDef, userId, 0, technologies);
    		
      	_logger.info("createUDC() udc has uuid: " + field.getUuid());
    		field.setCalcSource(createdUDC.getTranslatedExpression());
    		// The translated expression and uuid come back from the KPI cache and replace what the
    		// caller supplied before the local copies are written.
    		field.setUuid(createdUDC.getUuid());
    		field.setValid(true);
    		
    		localUpdate(local, ds, field);	
    		_logger.info("end of createUDC");
		} catch(LocalizedException e)
		{
			_logger.warn("UDC " + field.getEntityName() + "." + field.getFieldName() + " create failed: ", e);
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	}

	/**
	 * Update UDC on remote database.
	 * 
	 * @param ds			datasource specifiying remote database 
	 * @param field		field info (including expression) for an existing field 
	 * @param prospectUser		prospect user updating UDC.
	 * @param password	the Prospect password.
	 * @throws LocalizedException
	 */
	public void updateUDC(WmDataSourcePk ds, 
									WmModuleVersionUdcField field, 
									String prospectUser,
									String password) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("updateUDC");

		String userName = getSessionContext().getCallerPrincipal().getName();
		Connection local = null;
		Connection remote = null;
		
		try
		{
			// Check for write privilege
			
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			if (!creds.isUserAbleToEdit())
				throw new LocalizedException("udc.editor.authority.no_edit",userName);
			
			remote = getRemoteConnection(local, ds);
			WmRemoteUdcPk pk = _remoteApi.getUdcPk(remote, field);
			if (pk == null)
				throw new LocalizedException("udc.editor.field_does_not_exist", field.getEntityName(), field.getFieldName());
			
			// Check if we are the current owner or admin
			String owner = ensureEditCredentials(creds,pk,prospectUser);
			if (owner != null)
				owner = ensureLogin(remote, owner);

			// Check if a remote login was passed along
			if (owner == null)
				owner = ensureRemoteLogin(remote, prospectUser, password);

			if (owner == null)
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			
			field.setOwner(owner);
			field.setValid(false);
			field.setGroupName("UDC");
			
			// Note: We have already checked the UDC up above.
			int userId = _ruserApi.getIdForUsername(remote, owner);
			UDCImpExpData udcDef = new UDCImpExpData();
			udcDef.setEntityName(field.getEntityName());
			udcDef.setFieldName(field.getFieldName());
			udcDef.setExpression(field.getUdcSource());
			udcDef.setAggregator(field.getAggregationType());
			udcDef.setVendorName(field.getVendor());
			udcDef.setFieldDesc(field.getDescription());
    		udcDef.setHeader1(field.getHeading1());
    		udcDef.setHeader2(field.getHeading2());
    		udcDef.setDataType(field.getDataType());
			udcDef.setSbhDefinitionName(field.getSbhDefinitionName());
			udcDef.setSbhRate(field.getSbhRate());
    		
    		String[] technologies = getTechnologies(field);
    		
    		connectToKPICache();
    		// Updating reuses createUDC with the existing UDC id. Unlike create, this definition
    		// does not set the complex flag or the uuid.
    		UDCImpExpData createdUDC = kpiCacheService.createUDC(remote, udcDef, userId, pk.getId(), technologies);
    		
    		field.setCalcSource(createdUDC.getTranslatedExpression());
    		field.setUuid(createdUDC.getUuid());

    		field.setValid(true);
			localUpdate(local, ds, field);	
		
		} catch(LocalizedException e)
		{
			_logger.warn("UDC " + field.getEntityName() + "." + field.getFieldName() + " update failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	}
	
	/**
	 * Delete UDC on remote database.
	 * 
	 * @param ds			datasource specifiying remote database 
	 * @param field		field info form existing field
	 * @param prospectUser		prospect user deleting UDC.
	 * @param password	the Prospect password.
	 * @throws LocalizedException
	 */
	public void deleteUDC(WmDataSourcePk ds, 
									WmApiField field, 
									String prospectUser,
									String password) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("deleteUDC"); 

		String userName = getSessionContext().getCallerPrincipal().getName();
		Connection local = null;
		Connection remote = null;
		
		try
		{
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			if (!creds.isUserAbleToEdit())
				throw new LocalizedException("udc.editor.authority.no_edit",userName);
			
			remote = getRemoteConnection(local, ds);
			WmRemoteUdcPk pk = _remoteApi.getUdcPk(remote, field);
			if (pk == null)
				throw new LocalizedException("udc.editor.field_does_not_exist", field.getEntityName(), field.getFieldName());
			
			// Check if we are the current owner or admin
			String owner = ensureEditCredentials(creds,pk,prospectUser);
			if (owner != null)
				owner = ensureLogin(remote, owner);

			// Check if a remote login was passed along
			if (owner == null)
				owner = ensureRemoteLogin(remote, prospectUser, password);

			if (owner == null)
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			
			// Dependencies are checked before the remote delete, so a field still in use is never
			// removed from the remote database.
			checkUdcDependencies(local,ds,field);
    		connectToKPICache();
    		
			// The remote delete happens before the local removal. If localDelete then fails, the
			// remote change is not undone by the local transaction rollback.
			kpiCacheService.deleteUDC(remote, pk.getId(), field.getEntityName(), field.getFieldName());
    		
			localDelete(local, ds, field);	
		
		} catch(LocalizedException e)
		{
			_logger.warn("UDC " + field.getEntityName() + "." + field.getFieldName() + " delete failed:", e);
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	}

	/**
	 * Validate a UDC expression on remote database.
	 * 
	 * @param ds			datasource specifiying remote database 
	 * @param focalEntity	entity the expression belongs to
	 * @param udcSource		the expression to validate
	 * 
	 * @throws LocalizedException
	 */
	public String validateUDC(WmDataSourcePk ds, 
									   String focalEntity,
									   String udcSource) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("validateUDC");

		String userName = getSessionContext().getCallerPrincipal().getName();
		Connection local = null;
		Connection remote = null;
		
		try
		{
			// Check for write privilege
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			if (!creds.isUserAbleToEdit())
				throw new LocalizedException("udc.editor.authority.no_edit",userName);
			
			remote = getRemoteConnection(local, ds);
		
	   		connectToKPICache();
	   		return kpiCacheService.validateUDC(remote, focalEntity, udcSource);
		} catch(LocalizedException e)
		{
			_logger.warn("Validate failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(remote);
			WmSqlUtil.closeConnection(local);
		}						
	}

	/**
	 * Rename a UDC, making sure to update the Prospect console too.
	 * 
	 * @param ds				datasource specifiying remote database
	 * @param field			field info for an existing field
	 * @param newName		name to rename this field
	 * @param prospectUser		prospect user renaming UDC.
	 * @param password	the Prospect password. 
	 * @throws LocalizedException
	 */
	public void renameUDC(WmDataSourcePk ds, 
									WmModuleVersionUdcField field, 
									String newName, 
									String prospectUser,
									String password) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("renameUDC");

		String userName = getSessionContext().getCallerPrincipal().getName();
		String result = null;
		Connection local = null;
		Connection remote = null;
		
		try
		{
			// Check for rename privilege
			local = WmDataSourceUtil.getConnection();
			WmUDCEditorCredentials creds = getUDCCapability(local, ds);
			// Rename is gated by the rename right, which also needs the data source feature flag,
			// not by the plain edit right.
			if (!creds.isUserAbleToRename())
				throw new LocalizedException("udc.editor.authority.no_rename",userName);
  
			remote = getRemoteConnection(local, ds);
			WmRemoteUdcPk pk = _remoteApi.getUdcPk(remote, field);
			if (pk == null)
				throw new LocalizedException("udc.editor.field_does_not_exist", field.getEntityName(), field.getFieldName());
			
			// Check if we are the current owner or admin
			String owner = ensureEditCredentials(creds,pk,prospectUser);
			if (owner != null)
				owner = ensureLogin(remote, owner);

			// Check if a remote login was passed along
			if (owner == null)
				owner = ensureRemoteLogin(remote, prospectUser, password);

			if (owner == null)
				throw new LocalizedException("udc.editor.authority.no_remote_login");
			
			WmModuleVersionUdcField newField = new WmModuleVersionUdcField(field);
			newField.setFieldName(newName);
			
			// Prospect user only cares about user writing over an existing field on the remote system
			if (doesUdcExist(ds,newField))
				throw new LocalizedException("udc.editor.field_exists", field.getEntityName(), newName);		

			this.renameUDC(local, remote, ds, field, newName);
		} catch(WmDictionaryException e) 
		{
			_logger.warn("Rename failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw new LocalizedException(e, "udc.editor.rename.dictionary", newName, field.getEntityName(), field.getFieldName());		
		}
		catch(LocalizedException e)
		{
			_logger.warn("Rename failed: " + e.getMessage());
			getSessionContext().setRollbackOnly();
			throw e;
		} finally
		{
			WmSqlUtil.closeConnection(local);
			WmSqlUtil.closeConnection(remote);
		}						
	}

	/**
	 * Rename a UDC, making sure to update the Prospect console too.
	 * 
	 * @param local			connection to the local repository
	 * @param ds				datasource specifiying remote database
	 * @param field			field info for an existing field
	 * @param newName		name to rename this field
	 * @throws LocalizedException
	 */
	protected void renameUDC(Connection local, 
									 WmDataSourcePk ds, 
									 WmModuleVersionUdcField field, 
									 String newName) 
	throws LocalizedException, WmDictionaryException
	{
		Connection remote = null;
		
		try
		{
			remote = getRemoteConnection(local, ds);
			this.renameUDC(local, remote, ds, field, newName); 
		} finally 
		{
			WmSqlUtil.closeConnection(remote);
		}
	}
	
	/**
	 * Version that uses already opened connections.  Call with care, because there are no
	 * security checks in place.
	 * 
	 * @param field			field info for an existing field
	 * @param newName		name to rename this field
	 * @throws LocalizedException
	 */
	protected void renameUDC(Connection local, Connection remote, 
									 WmDataSourcePk ds, 
									 WmModuleVersionUdcField field, 
									 String newName) 
	throws LocalizedException, WmDictionaryException
	{
		connectToKPICache();
		// The KPI cache returns the fields whose expressions referenced the renamed field, with
		// their rewritten source. Each field's local copy is refreshed before the field itself is
		// renamed in the modules.
		WmUDCField[] fields = kpiCacheService.renameUDC(remote, field.getEntityName(), field.getFieldName(), newName);

		// Update the local copies of the dependent fields with their new source
		for (int i=0; i<fields.length; i++) {
			WmApiField depField = new WmApiField();
			depField.setEntityName(fields[i].entityName());
			depField.setFieldName(fields[i].fieldName());
			
			// Both the calculated and user source are set to the returned text, so the local
			// copies match the remote after the rename.
			WmModuleVersionUdcField mvudc = _udcApi.getModuleVersionUdcField(local,ds, depField);
			mvudc.setCalcSource(fields[i].getSource());
			mvudc.setUdcSource(fields[i].getSource());
			localUpdate(local,ds,mvudc);
		}
		
		// Find all the modules and rename this with the new setup.
		WmApiEntity entity = new WmApiEntity();
		entity.setEntityName(field.getEntityName());
		
		WmModuleVersion[] modules = _mvApi.getModuleVersionsForDataSourceEntity(local, ds, entity);		
		_logger.warn("Renaming UDC for " + modules.length + " modules.");

		for (int i=0; i<modules.length; i++) {
			_udcApi.renameUdcField(local, field, newName, ds, modules[i]);
		}
	}
	
	
	/**
	 * Reads the "Feature.UDC_Rename" attribute of the data source. A missing attribute or a failed
	 * lookup yields false, so rename is off by default.
	 */
	private boolean udcRenameFeatureAvailable (Connection local, WmDataSourcePk ds)
	{
		boolean result = false;
		Connection remote = null;
		try { 
		   WmApiAttribute attr = _dsAttrApi.getDataSourceAttribute(local, ds, _UDC_RENAME_FEATURE);
		   result = (attr != null) ? WmStringUtil.booleanValue(attr.getValue()) : false;
		}
		catch (LocalizedException e)
		{
		   _logger.warn("UDC Rename feature not available: ", e);
		   return result;
		}
		finally
		{
			// The remote connection here is never opened, so it is still null when it is closed.
			WmSqlUtil.closeConnection(remote);
		}
		
		return result;
	}
	
	/**
	 * Check if any dependencies need to be updated.  Only returns candidates that are
	 * dependencies on the oldField. 
	 * 
	 * @param candidates 	list of locally calculated/loaded module version fields that 
	 * 							may need to be updated.
	 * @return					list of updates fields to apply to this remote.  
	 */
	protected Collection modifyDependentSource(Connection local,
				                                		WmDataSourcePk ds,
                                               	WmExpDictionary dictionary,
                                               	String newFieldName,
                                               	WmApiField oldField,
                                               	Collection candidates)
    throws LocalizedException 
    {
		Collection result = new ArrayList();
        Iterator i = candidates.iterator();
        
        while (i.hasNext()) {
			try
			{
				WmApiField fieldID = (WmApiField) i.next();
				WmModuleVersionUdcField mvudc = _udcApi.getModuleVersionUdcField(local,ds, fieldID);

				// Go through the dependencies and check for a dependency on the field name
        		WmExpFactory factory = new WmExpFactory(dictionary);
        		WmEntity entity = dictionary.findEntity(fieldID.getEntityName());
        		WmExpNode node = factory.process(entity, mvudc.getUdcSource(), true);
        	
            	String modExpr = 
            		_udcApi.changeNameInExpression(newFieldName, oldField, node);
            	
            	// The expression changed, so update the source
            	if (modExpr != null)
            	{
            		mvudc.setCalcSource(modExpr);
            		mvudc.setUdcSource(modExpr);
            		result.add(mvudc);
				}
			} catch(WmInvalidFieldException e)
			{
				_logger.warn("can't resolve dependencies for invalid source", e);
			}
		}

        return result;
    
    }
}
