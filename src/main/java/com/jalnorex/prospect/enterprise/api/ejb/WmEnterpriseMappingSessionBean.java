/*
 * Exposes enterprise entity, field, instance-data, module-version, UDC, mapping, relationship and
 * back-load operations as a stateless session bean by forwarding each call to a helper API object.
 * Most methods follow one pattern: take a connection from WmDataSourceUtil, pass it as the first
 * argument to a static helper, mark the container transaction rollback-only if a
 * LocalizedException escapes, rethrow it, and close the connection in a finally block. The
 * relationship and link methods instead build a fresh EntityRelationApi per call and hand it this
 * bean's session context. Single-item methods wrap their argument in a one-element array and reuse
 * the batch method, so both share one connection and rollback path.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.EnterpriseUdcField;
import com.jalnorex.prospect.enterprise.api.EntityLink;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmEntityMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMappingProblem;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseEntityApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseFieldApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmInstanceApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmModuleVersionApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmModuleVersionEntityApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmModuleVersionFieldApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmModuleVersionMappingApiBase;
import com.jalnorex.prospect.enterprise.api.impl.EntityRelationApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmInstanceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionBulkMappingApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionMappingApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmTrafficAgentBackloadApi;
import com.jalnorex.prospect.enterprise.api.udcEditor.EnterpriseUdcApi;

import java.sql.Connection;
import java.util.Map;

/**
 * Implements seven client interfaces, and every operation is a thin transactional wrapper.
 * Behaviour lives in the helper objects below, so changes to semantics belong there and changes
 * here should keep the connection, rollback and close steps in the same order.
 */
public class WmEnterpriseMappingSessionBean extends AbstractStatelessSessionBean implements WmEnterpriseEntityApiBase, WmEnterpriseFieldApiBase, WmInstanceApiBase,
		WmModuleVersionApiBase, WmModuleVersionEntityApiBase, WmModuleVersionFieldApiBase, WmModuleVersionMappingApiBase {

	/**
	 * Fixes the serialization identifier, so serialized instances stay compatible as long as this
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = 3257567304274425139L;
	
	/**
	 * Static and final, so one helper instance is shared by every bean instance and every
	 * concurrent call. Any state it keeps is therefore shared as well, and each call passes in its
	 * own connection.
	 */
	private final static WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
	
	private final static WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
	
	private final static WmInstanceApi _instanceApi = new WmInstanceApi();
	
	private final static WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	
	private final static WmModuleVersionEntityApi _mvEntityApi = new WmModuleVersionEntityApi();
	
	/**
	 * Obtained through the class's getInstance factory rather than a constructor, unlike the other
	 * helpers. It is still held in a static field shared by all bean instances.
	 */
	private final static WmModuleVersionFieldApi _mvFieldApi = WmModuleVersionFieldApi.getInstance();
	
	private final static WmModuleVersionMappingApi _mappingApi = new WmModuleVersionMappingApi();
	
	private final static WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();

	private final static WmModuleVersionBulkMappingApi _bulkMappingApi = new WmModuleVersionBulkMappingApi();

	private final static WmTrafficAgentBackloadApi _backloadApi = new WmTrafficAgentBackloadApi();

	private final static EnterpriseUdcApi _enterpriseUdcApi = new EnterpriseUdcApi();
	
	/**
	 * Unlike the helpers above, this field is per bean instance because it is not static.
	 */
	private final WmDataSourceApi _dsApi = new WmDataSourceApi();
	
	/**
	 * Container lifecycle callback. It only logs, and the isDebugEnabled guard skips the logger
	 * call entirely when debug output is off.
	 */
	public void ejbCreate() {
		
		if(_logger.isDebugEnabled()) {
			_logger.debug("ejbCreate");
		}
	}

	@Override
	public void ejbRemove()
	{
		if(_logger.isDebugEnabled()) {
			_logger.debug("ejbRemove");
		}
		
		// The superclass teardown runs after the debug log, so the log line is written while the
		// bean is still fully set up.
		super.ejbRemove();
	}
	
	public void createEnterpriseEntity(WmEnterpriseEntity entity) throws LocalizedException {
		
		// Starts as null so the finally block can always run. If getConnection throws, conn is
		// still null when it reaches closeConnection.
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// The whole operation runs on the one connection opened above. The bean adds no
			// validation of its own before handing the entity on.
			_entityApi. createEnterpriseEntity(conn, entity);
		}
		
		catch(LocalizedException le) {
			// On a LocalizedException the container-managed transaction is marked rollback-only
			// before rethrowing, so partial writes made through this connection are not committed.
			// Other exceptions skip this call but still reach the finally block.
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			// Runs on success and on failure alike, so every connection taken in the try block is
			// handed back exactly once per call.
			WmSqlUtil.closeConnection(conn);
		}

	}
		
	public void defineEnterpriseEntity(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
            // The helper receives a new WmApiEntity constructed from the caller's argument rather
            // than the argument object itself.
            WmApiEntity key = new WmApiEntity(entity);
			_entityApi. defineEnterpriseEntity(conn, key);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
    public void disableEnterpriseEntity(WmApiEntity entity) throws LocalizedException {
    	
    	Connection conn = null;
    	
    	try {
    		conn = WmDataSourceUtil.getConnection();
    		
            WmApiEntity key = new WmApiEntity(entity);
    		_entityApi. disableEnterpriseEntity(conn, key);
    	}
    	
    	catch(LocalizedException le) {
    		getSessionContext().setRollbackOnly();
    		throw le;
    	}
    	
    	finally {
    		WmSqlUtil.closeConnection(conn);
    	}
    	
    }
    
    public void enableEnterpriseEntity(WmApiEntity entity) throws LocalizedException {
    	
    	Connection conn = null;
    	
    	try {
    		conn = WmDataSourceUtil.getConnection();
    		
            WmApiEntity key = new WmApiEntity(entity);
    		_entityApi. enableEnterpriseEntity(conn, key);
    	}
    	
    	catch(LocalizedException le) {
    		getSessionContext().setRollbackOnly();
    		throw le;
    	}
    	
    	finally {
    		WmSqlUtil.closeConnection(conn);
    	}
    	
    }
    
		
	public WmEnterpriseEntity[] getEnterpriseEntities() throws LocalizedException {
		
		Connection conn = null;
		WmEnterpriseEntity[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Read-only call that still uses the same wrapper. A LocalizedException here also
			// marks the enclosing transaction rollback-only, which affects any caller sharing that
			// transaction.
			result = _entityApi. getEnterpriseEntities(conn);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}

	public WmEnterpriseEntity getEnterpriseEntity(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmEnterpriseEntity result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
		    // The named local states the meaning of the boolean passed to the entity helper. The
		    // result goes back to the caller unchanged, whatever the helper yields for that flag.
		    boolean returnNull = true;
			result = _entityApi. getEnterpriseEntity(conn, entity, returnNull);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void removeEnterpriseEntity(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
            WmApiEntity key = new WmApiEntity(entity);
			_entityApi. removeEnterpriseEntity(conn, key);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	public WmEnterpriseEntity renameEnterpriseEntity(WmApiEntity entity, String newEntityName) throws LocalizedException {
		
		Connection conn = null;
		WmEnterpriseEntity result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
            WmApiEntity key = new WmApiEntity(entity);
			// The renamed entity comes from the helper call, and it is returned only after finally
			// has closed the connection.
			result = _entityApi. renameEnterpriseEntity(conn, key, newEntityName);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}

	public void undefineEnterpriseEntity(WmApiEntity entity) throws LocalizedException {

		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
            WmApiEntity key = new WmApiEntity(entity);
			_entityApi. undefineEnterpriseEntity(conn, key);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}

	}

	public void updateEnterpriseEntity(WmEnterpriseEntity entity) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();

			_entityApi. updateEnterpriseEntity(conn, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	public void createEnterpriseFields(WmEnterpriseField[] fields) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_fieldApi. createEnterpriseFields(conn, fields);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void createEnterpriseField(WmEnterpriseField field) throws LocalizedException {
		
		// Wraps the single field in a one-element array so creation, rollback and connection
		// handling all go through createEnterpriseFields. For example, createEnterpriseField(f)
		// behaves as createEnterpriseFields([f]).
		WmEnterpriseField[] fields = new WmEnterpriseField[1];
		fields[0] = field;
		createEnterpriseFields(fields);
		
	}
        
    public void disableEnterpriseFields(WmApiField[] fields) throws LocalizedException {
                
    	Connection conn = null;
                
    	try {
    		conn = WmDataSourceUtil.getConnection();
                        
    		// The whole array goes to the field helper in one call on one connection, so a
    		// LocalizedException for any element marks the transaction for rollback.
    		_fieldApi. disableEnterpriseFields(conn, fields);
    	}
        
    	catch(LocalizedException le) {
    		getSessionContext().setRollbackOnly();
    		throw le;
    	}
        
    	finally {
    		WmSqlUtil.closeConnection(conn);
    	}
                
    }
        
    public void enableEnterpriseFields(WmApiField[] fields) throws LocalizedException {
                
    	Connection conn = null;
                
    	try {
    		conn = WmDataSourceUtil.getConnection();
                        
    		_fieldApi. enableEnterpriseFields(conn,   fields);
    	}
        
    	catch(LocalizedException le) {
    		getSessionContext().setRollbackOnly();
    		throw le;
    	}
        
    	finally {
    		WmSqlUtil.closeConnection(conn);
    	}
                
    }
		
	public WmEnterpriseField[] getEnterpriseFields(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmEnterpriseField[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Fields are looked up by the WmApiEntity exactly as given. Unlike the entity methods
			// above, no new key object is built here.
			result = _fieldApi. getEnterpriseFields(conn, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}

	public void removeEnterpriseFields(WmApiField[] fields) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_fieldApi. removeEnterpriseFields(conn, fields);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	public WmEnterpriseField renameEnterpriseField(WmApiField field, String newFieldName) throws LocalizedException {
		
		Connection conn = null;
		WmEnterpriseField result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Returns the field object the helper produces for the new name, not the WmApiField
			// that was passed in.
			result = _fieldApi. renameEnterpriseField(conn, field, newFieldName);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
		
	public void updateEnterpriseFields(WmEnterpriseField[] fields) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_fieldApi. updateEnterpriseFields(conn, fields);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	public WmInstanceData getInstanceData(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmInstanceData result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Instance data for an entity is fetched through the instance helper. Its sibling
			// getInstanceSchema uses the same helper and the same entity argument.
			result = _instanceApi. getInstanceData(conn, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmInstanceData getInstanceDataFromSchema(WmInstanceSchema schema) throws LocalizedException {
		
		Connection conn = null;
		WmInstanceData result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Builds instance data from a schema object rather than from an entity key, again on a
			// fresh connection.
			result = _instanceApi. getInstanceDataFromSchema(conn, schema);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmInstanceSchema getInstanceSchema(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmInstanceSchema result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			result = _instanceApi. getInstanceSchema(conn, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void updateInstanceData(WmInstanceData data) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// The write happens on this call's connection. A LocalizedException here rolls back
			// everything the transaction has done, not only this update.
			_instanceApi. updateInstanceData(conn, data);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	public void updateInstanceItem(WmInstanceSchema schema, WmInstanceItem item) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Both the schema and the single item are forwarded. The bean does not check that the
			// item belongs to the schema.
			_instanceApi. updateInstanceItem(conn, schema, item);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
			
	public WmDataSourcePk[] getDataSourcesByEntity(WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmDataSourcePk[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Data sources for an entity are answered by the module-version helper, not the entity
			// helper.
			result = _mvApi. getDataSourcesByEntity(conn, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersion[] getModuleVersions() throws LocalizedException {
    	
    	Connection conn = null;
    	WmModuleVersion[] result = null;
    	
    	try {
    		conn = WmDataSourceUtil.getConnection();
    		
    		result = _mvApi. getModuleVersions(conn);
    	}
    	
    	catch(LocalizedException le) {
    		getSessionContext().setRollbackOnly();
    		throw le;
    	}
    	
    	finally {
    		WmSqlUtil.closeConnection(conn);
    	}
    	
    	return result;
    	
    }
	
	public WmModuleVersion[] getModuleVersionsFromDataSource(String dataSource) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersion[] result = null;
		
		try {
			// The key is built inside the try block before any connection is taken. If building it
			// throws, no connection is opened and finally receives a null conn.
			WmDataSourcePk dataSourceKey = new WmDataSourcePk(dataSource);
			conn = WmDataSourceUtil.getConnection();
			
			result = _mvApi. getModuleVersionsFromDataSource(conn, dataSourceKey);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void createModuleVersionGroup(WmModuleVersion version, WmModuleVersionGroup group) throws LocalizedException {
		
		//all new groups are non-default
		if(group != null)
			group.setDefaultGroup(false);
		
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// A new WmNullCancelable is supplied on each call, so callers of this bean have no
			// handle with which to cancel group creation.
			_mvApi. createModuleVersionGroup(conn, version, group, new WmNullCancelable());
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public WmModuleVersionGroup[] getModuleVersionGroups(WmModuleVersion version) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionGroup[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			result = _mvApi. getModuleVersionGroups(conn, version);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void removeModuleVersionGroup(WmModuleVersion version, WmModuleVersionGroup group) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_mvApi. removeModuleVersionGroup(conn, version, group);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void renameModuleVersionGroup(WmModuleVersion version, WmModuleVersionGroup group, String newGroupName) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// The old group object and the new name are passed separately, and this method returns
			// nothing to the caller.
			_mvApi. renameModuleVersionGroup(conn, version,group, newGroupName);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public WmModuleVersionEntity[] getModuleVersionEntities(WmModuleVersion modVersion) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionEntity[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Lists the entities of one module version through the module-version entity helper.
			result = _mvEntityApi. getModuleVersionEntities(conn, modVersion);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersionEntity getModuleVersionEntity(WmModuleVersion modVersion, WmApiEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionEntity result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Passes the literal true as the last argument. The value comes straight from the
			// helper.
			result = _mvEntityApi. getModuleVersionEntity(conn, modVersion, entity, true);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersionField[] getModuleVersionFields(WmModuleVersion modVersion, WmModuleVersionEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionField[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			result = _mvFieldApi. getModuleVersionFields(conn, modVersion, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersionUdcField[] getModuleVersionUdcFields(WmModuleVersion modVersion) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionUdcField[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// The last argument is null, so this call asks the UDC helper for the module version's
			// fields without narrowing them further.
			result = _udcApi. getModuleVersionUdcFields(conn, modVersion, null);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersionUdcField[] getRemoteUdcFields(WmModuleVersion modVersion, WmModuleVersionEntity entity) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionUdcField[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Unlike the call above, an entity is supplied here, scoping the remote UDC lookup to
			// that module-version entity.
			result = _udcApi. getRemoteUdcFields(conn, modVersion, entity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmModuleVersionUdcField[] getDependantUdcFields(WmModuleVersion modVersion, WmModuleVersionUdcField field) throws LocalizedException {
		
		Connection conn = null;
		WmModuleVersionUdcField[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Finds UDC fields that depend on the given one, using the same UDC helper and a fresh
			// connection.
			result = _udcApi. getDependantUdcFields(conn, modVersion, field);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void nominateUdcField(WmModuleVersion modVersion, WmModuleVersionUdcField field) throws LocalizedException {
		
		// One-element wrapper around nominateUdcFields, so nominating one field and nominating
		// many share a single transactional path.
		WmModuleVersionUdcField[] fields = new WmModuleVersionUdcField[1];
		fields[0] = field;
		
		nominateUdcFields(modVersion, fields);
		
	}
	
	public void nominateUdcFields(WmModuleVersion modVersion, WmModuleVersionUdcField[] fields) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// All fields are nominated in one helper call. A LocalizedException for any of them
			// marks the whole transaction rollback-only.
			_udcApi. nominateUdcFields(conn, modVersion, fields);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void removeNominatedUdcField(WmModuleVersion modVersion, WmModuleVersionUdcField field) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Removal takes a single field only. There is no batch counterpart among the methods
			// shown.
			_udcApi. removeNominatedUdcField(conn, modVersion, field);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void createEntityMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmEntityMapping mapping) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Mappings are scoped by both module version and group, and the group object goes
			// through as given.
			_mappingApi. createEntityMapping(conn, modVersion, group, mapping);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void createFieldMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmFieldMapping mapping) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_mappingApi. createFieldMapping(conn, modVersion, group, mapping);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public WmEntityMapping[] getEntityMapping(WmModuleVersion modVersion, WmModuleVersionGroup group) throws LocalizedException {
		
		Connection conn = null;
		WmEntityMapping[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Returns every entity mapping for the version and group pair as an array.
			result = _mappingApi. getEntityMapping(conn, modVersion, group);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmFieldMapping[] getFieldMapping(WmModuleVersion modVersion, WmModuleVersionGroup group) throws LocalizedException {
		
		Connection conn = null;
		WmFieldMapping[] result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			result = _mappingApi. getFieldMapping(conn, modVersion, group);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public void removeEntityMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmEntityMapping mapping) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_mappingApi. removeEntityMapping(conn, modVersion, group, mapping);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public void removeFieldMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmFieldMapping mapping) throws LocalizedException {
		
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			_mappingApi. removeFieldMapping(conn, modVersion, group, mapping);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public WmEntityMapping updateEntityMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmEntityMapping oldMapping, WmApiEntity newEntity) throws LocalizedException {
		
		Connection conn = null;
		WmEntityMapping result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Returns the mapping the helper produces after replacing the old mapping's entity
			// with newEntity.
			result = _mappingApi. updateEntityMapping(conn, modVersion, group, oldMapping, newEntity);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}
	
	public WmFieldMapping updateFieldMapping(WmModuleVersion modVersion, WmModuleVersionGroup group, WmFieldMapping oldMapping, WmApiField newField) throws LocalizedException {
		
		Connection conn = null;
		WmFieldMapping result = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
			
			// Mirrors updateEntityMapping for fields: the old field mapping and the new WmApiField
			// go in, and the resulting mapping comes back.
			result = _mappingApi. updateFieldMapping(conn, modVersion, group, oldMapping, newField);
		}
		
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		return result;
		
	}

	/*
	 * Entity relationships: EntityRelationApi opens its own connection.
	 */

	public void createEntityRelationship(EntityRelationship relationship) throws LocalizedException {
		// Wraps one relationship in an array and reuses the batch method. The same is done for
		// removal below.
		createEntityRelationships(new EntityRelationship[] { relationship });
	}

	public void createEntityRelationships(EntityRelationship[] relationships) throws LocalizedException {
		// There is no try, catch or finally here. This bean never calls setRollbackOnly for
		// relationship operations, so any rollback depends on the helper, which receives the
		// session context.
		relationApi().createEntityRelationships(relationships);
	}

	public EntityRelationship[] getEntityRelationships() throws LocalizedException {
		return relationApi().getEntityRelationships();
	}

	public EntityRelationship[] getPrimaryEntityRelationships(WmApiEntity entity) throws LocalizedException {
		return relationApi().getPrimaryEntityRelationships(entity);
	}

	public EntityRelationship[] getSecondaryEntityRelationships(WmApiEntity entity) throws LocalizedException {
		return relationApi().getSecondaryEntityRelationships(entity);
	}

	public void removeEntityRelationship(EntityRelationship relationship) throws LocalizedException {
		removeEntityRelationships(new EntityRelationship[] { relationship });
	}

	public void removeEntityRelationships(EntityRelationship[] relationships) throws LocalizedException {
		relationApi().removeEntityRelationships(relationships);
	}

	/*
	 * Entity links: the relationships between one primary and one secondary entity.
	 */

	public EntityLink[] getEntityLinks() throws LocalizedException {
		// Links are read through a fresh helper, just like relationships.
		return relationApi().getEntityLinks();
	}

	public void createEntityLink(EntityLink link) throws LocalizedException {
		relationApi().createEntityLink(link);
	}

	public void removeEntityLink(EntityLink link) throws LocalizedException {
		relationApi().removeEntityLink(link);
	}

	/**
	 * Builds a new helper on every call instead of using a static field like the other helpers.
	 * This lets each one carry the session context of the bean instance that made it.
	 */
	private EntityRelationApi relationApi() {
		EntityRelationApi api = new EntityRelationApi();
		// The session context must be set before the helper is used. Every caller here calls a
		// method on the returned object right away.
		api.setSessionContext(getSessionContext());
		return api;
	}

	public WmEnterpriseField[] getMappableEnterpriseFields(WmApiEntity entity) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// The return value is computed before finally runs, so the connection is already
			// closed when the caller receives the array. Returned objects must not need it
			// afterwards.
			return _fieldApi.getMappableEnterpriseFields(conn, entity);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmModuleVersionField[] getModuleVersionDimensionFields(WmModuleVersion moduleVersion, WmModuleVersionEntity entity) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Same early-return shape as above: the dimension fields are fetched while the
			// connection is open and returned after it has been closed.
			return _mvFieldApi.getModuleVersionDimensionFields(conn, moduleVersion, entity);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * The traffic fields of the entity: its available fields that are not dimensions.
	 */
	public WmModuleVersionField[] getModuleVersionTrafficFields(WmModuleVersion moduleVersion, WmModuleVersionEntity entity) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// The field helper's report-field query supplies the result returned here.
			return _mvFieldApi.getModuleVersionReportFields(conn, moduleVersion, entity);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public EnterpriseUdcField[] exportEnterpriseUdcFields(WmApiEntity entity) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Export reads the entity's enterprise UDC fields through the same helper that import
			// uses, so the output of one can be fed to the other.
			return _enterpriseUdcApi.getEnterpriseUdcFields(conn, entity);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public void importEnterpriseUdcFields(EnterpriseUdcField[] fields) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// The whole array is imported in one helper call. A LocalizedException rolls back the
			// transaction and does not leave part of an import committed through it.
			_enterpriseUdcApi.importEnterpriseUdcFields(conn, fields);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmFieldMapping[] getFieldMapping(WmModuleVersion moduleVersion, WmModuleVersionGroup group, WmApiEntity entity) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// This overload adds an entity argument to the version and group used by
			// getFieldMapping(version, group) and delegates to the matching overload of the
			// mapping helper.
			return _mappingApi.getFieldMapping(conn, moduleVersion, group, entity);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmFieldMappingProblem[] validateFieldMappings(WmModuleVersion moduleVersion, WmModuleVersionGroup group, WmFieldMapping[] mappings) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Returns a problems array instead of throwing. Problems found this way do not trigger
			// setRollbackOnly here; only a thrown LocalizedException does.
			return _bulkMappingApi.validateFieldMappings(conn, moduleVersion, group, mappings);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmFieldMappingProblem[] validateAndSaveFieldMappings(WmModuleVersion moduleVersion, WmModuleVersionGroup group, WmFieldMapping[] mappings) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Validation and saving happen in one helper call on one connection. Returning
			// problems does not mark the transaction rollback-only, so whatever the helper has
			// saved commits unless an exception escapes.
			return _bulkMappingApi.validateAndSaveFieldMappings(conn, moduleVersion, group, mappings);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public Map copyEnterpriseMappings(WmModuleVersion sourceVersion, WmModuleVersion targetVersion, WmModuleVersionGroup group) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Copies mappings from sourceVersion to targetVersion for one group. The raw Map comes
			// back from the bulk mapping helper unchanged.
			return _bulkMappingApi.copyEnterpriseMappings(conn, sourceVersion, targetVersion, group);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmApiEntity[] getBackloadingEntities() throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Read-only back-load query run through the same connection and rollback wrapper as
			// the writes.
			return _backloadApi.getBackloadingEntities(conn);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * Schedules the back-loads of the entity; the entity name alone identifies what to load.
	 */
	public void scheduleBackloads(WmModuleVersion moduleVersion, WmApiEntity singleEntity, boolean dateChange) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Only the entity's name reaches the helper, along with dateChange. If singleEntity is
			// null, the call fails with a NullPointerException after the connection is opened;
			// that is not a LocalizedException, so setRollbackOnly is skipped, but finally still
			// closes the connection.
			_backloadApi.scheduleBackloads(conn, singleEntity.getEntityName(), dateChange);
		}
		catch(LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
}
