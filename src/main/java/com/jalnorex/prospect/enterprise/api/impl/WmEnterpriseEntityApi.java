/*
 * Manages the lifecycle of enterprise entities. Each method checks the request, then hands the
 * work to helpers: EnterpriseEntityDAO stores the entity, WmTableApi keeps its table names,
 * WmEnterpriseFieldApi keeps its field records and WmAgentActivityApi queues schema work. An
 * entity is created first and can be defined later. Defining needs a defined parent (if it has
 * one), unimplemented tables and valid dimension key fields, and it queues create-table schema
 * activities. Undefining queues destroy-table activities for each entity the DAO reports. Once an
 * entity is defined, it cannot be removed, renamed, given a new parent or given a new data
 * frequency.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.dao.EnterpriseEntityDAO;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmEnterpriseEntityApi {
    
    private static final Logger _logger = LogHelper.getLogger(WmEnterpriseEntityApi.class);

    /**
     * These collaborators are static, so every instance of this class shares the same helper
     * objects.
     */
    private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
    private static final WmModuleVersionMappingApi _mvMapApi = new WmModuleVersionMappingApi();
    private static final WmTableApi _tableApi = new WmTableApi();
    private static final EnterpriseEntityDAO _entityDao = new EnterpriseEntityDAO();
    
    /**
     * Stores the entity row first, then its table names, then the key fields copied from its
     * parent, and finally its reserved fields.
     */
    public void createEnterpriseEntity(Connection dbConnection, WmEnterpriseEntity entity) throws LocalizedException {
        WmEnterpriseEntityApi._entityDao.createEnterpriseEntity(dbConnection, entity);
        WmEnterpriseEntityApi._tableApi.createTableNames(dbConnection, entity);
        // A null old parent means there are no old keys to drop. Every dimension key of the
        // entity's parent is therefore added to the new entity.
        updateEntityKeyFields(dbConnection, entity, null);
        addReservedFields(dbConnection, entity);
    }
    
    private void addReservedFields(Connection dbConnection, WmEnterpriseEntity entity) throws LocalizedException {
        WmEnterpriseEntityApi._fieldApi.createReservedFields(dbConnection, entity);
    }

    public void defineEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        WmEnterpriseEntity enterpriseEntity = getEnterpriseEntity(dbConnection, entity);
        // An entity that is already defined is left as it is, so repeated calls do not queue
        // schema agents again.
        if( enterpriseEntity.isDefined() )
            return;
        
        // The parent must be defined before the child. If the parent row is missing,
        // getEnterpriseEntity throws its not-found error here.
        if( ( enterpriseEntity.getParentEntityName() != null ) && 
                !(getEnterpriseEntity(dbConnection, new WmApiEntity(enterpriseEntity.getParentEntityName())).isDefined()) ) {
     
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.parent_not_defined", enterpriseEntity.getEntityName());
            _logger.error("defineEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        // The entity may only be defined while its tables do not exist yet.
        if( !_tableApi.areTablesUnimplemented(dbConnection, enterpriseEntity) ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.tables_exist", enterpriseEntity.getEntityName());
            _logger.error("defineEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
            
        }
        
        WmEnterpriseField[] keyFields = _fieldApi.getDimensionKeyFields(dbConnection, enterpriseEntity);
        if( keyFields.length == 0 ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.define.no_keys", enterpriseEntity.getEntityName());
            _logger.error("defineEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        // hasLocalKey starts from field 0 and ORs in each following field, so it ends true if any
        // key is not inherited from the parent. Only neighbouring ordinals are compared, so equal
        // ordinals are caught when they arrive next to each other. For ordinals 1, 2, 2 the check
        // fails at i=1. With one key the loop does not run, and field 0 alone decides.
        boolean hasLocalKey = !keyFields[0].isParentKey();
        for( int i=0; i<keyFields.length-1; i++ ) {
            if( keyFields[i].getKeyOrdinal() == keyFields[i+1].getKeyOrdinal() ) {
                LocalizedMessage msg = new LocalizedMessage("mapping.entity.define.duplicate_ordinals", enterpriseEntity.getEntityName());
                _logger.error("defineEnterpriseEntity: " + msg.getMessage());
                throw new LocalizedException(msg);
            }
            hasLocalKey = hasLocalKey || !keyFields[i+1].isParentKey();
        }
        if( !hasLocalKey ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.define.no_local_keys", enterpriseEntity.getEntityName());
            _logger.error("defineEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        // The entity is marked defined before the schema agents are queued, and both the instance
        // and traffic schemas get a create-table activity.
        WmEnterpriseEntityApi._entityDao.defineEnterpriseEntity(dbConnection, entity);
        runSchemaAgents(dbConnection, enterpriseEntity, "agent.schema.create_table");
    }

    /**
     * Disabling checks nothing, unlike enabling, which requires a defined entity.
     */
    public void disableEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        WmEnterpriseEntityApi._entityDao.disableEnterpriseEntity(dbConnection, entity);
    }

    public void enableEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        WmEnterpriseEntity enterpriseEntity = getEnterpriseEntity(dbConnection, entity);
        if( !enterpriseEntity.isDefined() ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.enable.not_defined", enterpriseEntity.getEntityName());
            _logger.error("enableEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
        }
        
        WmEnterpriseEntityApi._entityDao.enableEnterpriseEntity(dbConnection, entity);
    }

    public WmEnterpriseEntity[]  getChildEntityTree( Connection dbConnection,  WmApiEntity entity) throws LocalizedException  {
        return WmEnterpriseEntityApi._entityDao.getChildEntityTree(dbConnection, entity);
    }

    public WmEnterpriseEntity[] getEnterpriseEntities(Connection dbConnection) throws LocalizedSQLException  {
        return WmEnterpriseEntityApi._entityDao.getEnterpriseEntities(dbConnection);
    }

    /**
     * Throws a not-found LocalizedException when no row exists, so callers may use the result
     * without a null check.
     */
    public WmEnterpriseEntity getEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        return getEnterpriseEntity(dbConnection, entity, false);
    }

    /**
     * With allowNotFound set to true, a missing entity returns null instead of throwing.
     */
    public WmEnterpriseEntity getEnterpriseEntity(Connection dbConnection, WmApiEntity entity, boolean allowNotFound) throws LocalizedException {
        final String methodName = "getEnterpriseEntity: ";
        WmEnterpriseEntity enterpriseEntity = WmEnterpriseEntityApi._entityDao.getEnterpriseEntity(dbConnection, entity);
        if( enterpriseEntity == null && !allowNotFound ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.not_found", entity.getEntityName());
            _logger.error(methodName + msg.getMessage());
            throw new LocalizedException(msg);
        }
        return enterpriseEntity;
    }

    public WmEnterpriseEntity[] getParentEntityTree( Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        return WmEnterpriseEntityApi._entityDao.getParentEntityTree(dbConnection, entity);
    }

    /**
     * Removal is refused while the entity is defined or while its tables exist.
     */
    public void removeEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        final String mn = "removeEnterpriseEntity: ";
        WmEnterpriseEntity enterpriseEntity = getEnterpriseEntity(dbConnection, entity);
        if( enterpriseEntity.isDefined() ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.remove.entity_defined", enterpriseEntity.getEntityName());
            _logger.error(mn + msg.getMessage());
            throw new LocalizedException(msg);
        }

        if( !_tableApi.areTablesUnimplemented(dbConnection, enterpriseEntity) ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.tables_exist", enterpriseEntity.getEntityName());
            _logger.error(mn + msg.getMessage());
            throw new LocalizedException(msg);
            
        }
        
        WmEnterpriseEntityApi._entityDao.removeEnterpriseEntity(dbConnection, entity);
    }

    public WmEnterpriseEntity renameEnterpriseEntity(Connection dbConnection, 
                                                     WmApiEntity entity, String newEntityName) throws LocalizedException {
        // The fetched copy takes the new name and is validated before any database change, so an
        // invalid name fails before anything is written.
        WmEnterpriseEntity enterpriseEntity = getEnterpriseEntity(dbConnection, entity);
        enterpriseEntity.setEntityName(newEntityName);
        enterpriseEntity.valid();
        
        boolean tableNameChg = false;
        // Names are compared ignoring case. A change only in case skips the defined check and the
        // table-name rebuild, but the DAO rename still runs.
        if( !entity.getEntityName().equalsIgnoreCase(newEntityName) ) {
            if( enterpriseEntity.isDefined() ) {
                LocalizedMessage msg = new LocalizedMessage("mapping.entity.rename.entity_defined", entity.getEntityName());
                _logger.error("renameEnterpriseEntity: " + msg.getMessage());
                throw new LocalizedException(msg);
            }
            // Table names are deleted under the old name before the DAO rename, then recreated
            // from the renamed copy afterwards.
            WmEnterpriseEntityApi._tableApi.deleteTableNames(dbConnection, entity);
            tableNameChg = true;
        }
        
        WmEnterpriseEntityApi._entityDao.renameEnterpriseEntity(dbConnection, entity, newEntityName);
        
        if( tableNameChg )
            WmEnterpriseEntityApi._tableApi.createTableNames(dbConnection, enterpriseEntity);

        return enterpriseEntity;
    }

    public void undefineEnterpriseEntity(Connection dbConnection, WmApiEntity entity) throws LocalizedException {
        // The entity is disabled before being undefined. The DAO then returns the entities whose
        // tables are affected, and each one gets a destroy-table activity.
        WmEnterpriseEntityApi._entityDao.disableEnterpriseEntity(dbConnection, entity);
        WmApiEntity[] associatedEntities = WmEnterpriseEntityApi._entityDao.undefineEnterpriseEntity(dbConnection, entity);
        
        for( int i = 0; i < associatedEntities.length; i++ ) {
            runSchemaAgents(dbConnection, associatedEntities[i], "agent.schema.destroy_table");
        }

    }

    public void updateEnterpriseEntity(Connection dbConnection, WmEnterpriseEntity entity) throws LocalizedException {
        // The stored row supplies the old parent and data frequency that the incoming values are
        // compared against.
        WmEnterpriseEntity enterpriseEntity = getEnterpriseEntity(dbConnection, entity);
        
        boolean parentChg = false;
        // A parent counts as changed when going from none to X, from X to none
        // (equalsIgnoreCase(null) is false) or from X to Y. A change only in letter case is
        // ignored.
        if( (enterpriseEntity.getParentEntityName() == null && entity.getParentEntityName() != null) ||
            (enterpriseEntity.getParentEntityName() != null && 
             !enterpriseEntity.getParentEntityName().equalsIgnoreCase(entity.getParentEntityName())) ) {
            
            if( enterpriseEntity.isDefined() ) {
                LocalizedMessage msg = new LocalizedMessage("mapping.entity.update.entity_defined", entity.getEntityName());
                _logger.error("updateEnterpriseEntity: " + msg.getMessage());
                throw new LocalizedException(msg);
            }
            parentChg = true;
        }
        
        // A data frequency change is blocked only for defined entities; an undefined entity may
        // change it freely.
        if( enterpriseEntity.getDataFrequency() != entity.getDataFrequency() &&
            enterpriseEntity.isDefined() ) {
            LocalizedMessage msg = new LocalizedMessage("mapping.entity.update.data_frequency_change_not_allowed", entity.getEntityName());
            _logger.error("updateEnterpriseEntity: " + msg.getMessage());
            throw new LocalizedException(msg);
            
        }
        
        WmEnterpriseEntityApi._entityDao.updateEnterpriseEntity(dbConnection, entity);
        
        if( parentChg ) {
            // The key fields are rebuilt after the row is updated, using the stored old parent
            // name. The old parent's keys are dropped and the new parent's keys are added.
            updateEntityKeyFields(dbConnection, entity, enterpriseEntity.getParentEntityName());
        }

    }
    
    private void runSchemaAgents(Connection dbConnection, WmApiEntity entity, String messageCode) throws LocalizedException {
        
        // The message takes no arguments. It is resolved once and used for both activities.
        Object[] objArr = new Object[0];
        LocalizedMessage logMessage = new LocalizedMessage(messageCode, objArr);
        // Two immediate activities are queued for the same entity, one for INSTANCESCHEMA and one
        // for TRAFFICSCHEMA, with the same message and a null fourth argument.
        WmEnterpriseEntityApi._agentApi.createImmediateEntityActivity(dbConnection,
                                                                      "INSTANCESCHEMA",
                                                                      logMessage.getMessage(),
                                                                      null,
                                                                      entity.getEntityName());
        WmEnterpriseEntityApi._agentApi.createImmediateEntityActivity(dbConnection,
                "TRAFFICSCHEMA",
                logMessage.getMessage(),
                null,
                entity.getEntityName());
    }

    /**
     * Compares the parents' key field names, ignoring case, and changes only the difference. For
     * example, if the old parent has A and B and the new parent has B and C, then A is deleted, C
     * is added and B is kept. The field objects from the parents' lists are re-pointed to this
     * entity through setEntityName before they are written.
     */
    private void updateEntityKeyFields(Connection dbConnection, 
                                       WmEnterpriseEntity entity,
                                       String oldParent ) throws LocalizedException {
        
        WmEnterpriseField[] oldFields = new WmEnterpriseField[0];
        
        WmApiEntity apiEntity = new WmApiEntity();
        if( oldParent != null ) {
            
            apiEntity.setEntityName(oldParent);
            oldFields = WmEnterpriseEntityApi._fieldApi.getDimensionKeyFields(dbConnection, apiEntity);
        }

        apiEntity.setEntityName(entity.getParentEntityName());
        WmEnterpriseField[] newFields = WmEnterpriseEntityApi._fieldApi.getDimensionKeyFields(dbConnection, apiEntity);
        
        List<WmEnterpriseField> fieldsToChange = new ArrayList<WmEnterpriseField>();
        

        WmEnterpriseField fieldKey = new WmEnterpriseField();
        fieldKey.setEntityName(entity.getEntityName());
        
        //  prepare batch for removing deleted keys
        
        boolean remove;
        // A field is removed only if no field with the same name exists among the new parent's
        // keys.
        for( int i=0; i<oldFields.length; i++ ) {
             remove = true;
             for( int j=0; remove && j<newFields.length; j++ ) {
                 if( oldFields[i].getFieldName().equalsIgnoreCase(newFields[j].getFieldName()) )
                     remove = false;
             }
            
             if( remove ) {
                 WmEnterpriseField field = oldFields[i];
                 field.setEntityName(entity.getEntityName());
                 if( _logger.isDebugEnabled() )
                     _logger.debug("updateEntityKeyFields: removing " + field.getFieldName());
                 fieldsToChange.add(field);
             }
        }
        
        // Deletions run as one call before any creation, and the list is then cleared so it can
        // collect the additions.
        if( fieldsToChange.size() > 0 ) {
            WmEnterpriseField[] fields = new WmEnterpriseField[fieldsToChange.size()];
            fieldsToChange.toArray(fields);
            
            WmEnterpriseEntityApi._fieldApi.deleteEnterpriseFields(dbConnection, fields);
            fieldsToChange.clear();
        }
        
        //  add new key fields
        
        boolean add;
        // This is the mirror of the removal loop: it adds each new parent key whose name is not
        // among the old ones.
        for( int i=0; i<newFields.length; i++ ) {
             add = true;
             for( int j=0; add && j<oldFields.length; j++ ) {
                 if( newFields[i].getFieldName().equalsIgnoreCase(oldFields[j].getFieldName()) )
                     add = false;
             }
            
             if( add ) {
                 WmEnterpriseField field = newFields[i];

                 if( _logger.isDebugEnabled() )
                     _logger.debug("updateEntityKeyFields: adding " + field.getFieldName());
                 field.setEntityName(entity.getEntityName());
                 
                 fieldsToChange.add(field);
             }
        }
        
        if( fieldsToChange.size() > 0 ) {
            WmEnterpriseField[] fields = new WmEnterpriseField[fieldsToChange.size()];
            fieldsToChange.toArray(fields);
            
            WmEnterpriseEntityApi._fieldApi.createEnterpriseFields(dbConnection, fields);
        }
        
        // The key field mapping is fixed on every call, even when no fields were added or removed.
        WmEnterpriseEntityApi._mvMapApi.fixEntityKeyFieldMapping(dbConnection, entity);
    }
}
