/*
 * Manages enterprise model entities stored in pe_entity_vw and changed through enterprise_mapping
 * stored procedures, each public method working on a Connection supplied by the caller and never
 * calling commit or rollback on it. Most operations first load the stored row with
 * getEnterpriseEntity and check its defined and enabled flags, and sometimes the table state from
 * WmTableApi. They then call one procedure, batched over the child or parent tree from
 * hierarchical CONNECT BY queries when the change must cascade. Procedure errors go through
 * processSQLException, which maps four error codes to localized exceptions and rethrows all
 * others, so code after each try block runs only on success. Follow-up work goes to shared static
 * helpers: table names to WmTableApi, inherited key fields to WmEnterpriseFieldApi and
 * WmModuleVersionMappingApi, and table creation or destruction to agent activities queued through
 * WmAgentActivityApi.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is the API for working with Enterprise Model Entities (dimension). It includes the ability to
 * create, update or remove an entity and its related fields.
 */
public class WmEnterpriseEntityApi
{
    /**
     * Created per instance from the runtime class; every method logs its errors here and, when
     * debug is on, its start and elapsed milliseconds.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());
    
    /**
     * The four helper APIs are static and shared by every instance of this class; each call hands
     * them the caller's Connection rather than one of their own.
     */
    private static final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
    private static final WmModuleVersionMappingApi _mvMapApi = new WmModuleVersionMappingApi();
    private static final WmTableApi _tableApi = new WmTableApi();
    
    /**
     * Vendor error codes that processSQLException maps to localized messages. Because they are
     * final ints with constant initializers they are constant expressions, which is what lets the
     * switch use them as case labels.
     */
    private final int _entityNotFound = 20101;
    private final int _parentEntityNotFound = 20102;
    private final int _frequencyNotFound = 20115;
    private final int _entityReferenced = 2292;
    
    /**
     * This method creates an Enterprise Model Entity, its table names and the key fields inherited from
     * its parent entity. An exception is thrown if the entity already exists.
     */
    public void createEnterpriseEntity( Connection conn, WmEnterpriseEntity entity )
    throws LocalizedException
    {
        final String _PROC = "createEnterpriseEntity: ";
        long start = System.currentTimeMillis();
        // Null arguments are rejected first, and entity.valid() runs before any query, so anything
        // it rejects fails before the database is touched.
        if( conn == null || entity == null ) throw new IllegalArgumentException();
        entity.valid();
        
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entity.getEntityName() );
        
        // validate entity is not already defined
        boolean returnNull = true;
        // With returnNull true a missing entity comes back as null instead of throwing, so only an
        // existing name, matched case-insensitively by the lookup query, stops creation.
        if( getEnterpriseEntity( conn, entity, returnNull ) != null ) {
            _logger.error( _PROC + "Entity already exists: " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.entity_exists",
                                           entity.getEntityName() );
        } // if
        
        // create entity
        CallableStatement s = null;
        try {
            String sql = "{ call enterprise_mapping.create_entity(?, ?, ?, ?, ?) }";
            s = conn.prepareCall( sql );
            // The name is trimmed for the procedure; the other four values go in unchanged, in the
            // positional order create_entity expects.
            s.setString( 1, entity.getEntityName().trim() );
            s.setString( 2, entity.getImageKey() );
            s.setString( 3, entity.getParentEntityName() );
            s.setInt( 4, entity.getRetentionDays() );
            s.setInt( 5, entity.getDataFrequency() );
            s.execute();
            
        } catch( SQLException e ) {
            // processSQLException always throws, so a failed procedure call never reaches the
            // table-name and key-field steps below.
            processSQLException( _PROC, e, entity );
            
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        // Table names are created only after the entity row exists, on the same Connection.
        _tableApi.createTableNames( conn, entity );
        
        // Passing null as the old parent leaves the old key list empty, so every key field of the
        // parent is copied to the new entity and nothing is deleted.
        updateEntityKeyFields( conn, entity, null );
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

    } // createEnterpriseEntity
    
    
    /**
     * This method marks the Enterprise Model Entity as defined and triggers the creation of its tables.
     * The parent entity must be defined and the entity must have unique key ordinals and at least one
     * key field of its own.
     */
    public void defineEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "defineEnterpriseEntity: ";
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        // Throws if the key names no entity, so entity is non-null from here on.
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );
        
        // Only the immediate parent's defined flag is checked; an entity without a parent skips
        // this.
        if( entity.getParentEntityName() != null ) {
            WmApiEntity parentKey = new WmApiEntity( entity.getParentEntityName() );
            WmEnterpriseEntity parent = getEnterpriseEntity( conn, parentKey );
            
            if( ! parent.isDefined() ) {
                _logger.error( _PROC + "Parent entity is not defined: " + entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.parent_not_defined",
                                               entity.getEntityName() );
            } // if
            
        } // if
        
        // Defining is refused while areTablesUnimplemented reports false, which the error message
        // treats as tables still being destroyed.
        if( ! _tableApi.areTablesUnimplemented( conn, entity ) ) {
            _logger.error( _PROC + "Unable to define entity at this time, tables are " +
                           "being destroyed: " + entity.getEntityName() );
            
            throw new LocalizedException( "mapping.entity.tables_exist",
                                           entity.getEntityName() );
        } // if
        
        // The checks below read each field's ordinal and isParentKey flag, which tells inherited
        // keys from the entity's own.
        WmEnterpriseField[] fields = _fieldApi.getDimensionKeyFields( conn, entity );
        
        if( fields.length == 0 ) {
            _logger.error( _PROC + "Entity has no keys: " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.define.no_keys",
                                           entity.getEntityName() );
        } // if
        
        // Each field is compared only with the next one, so equal ordinals are caught when they
        // sit side by side in the array; the same pass looks for a field that is not a parent key.
        // fields[0] is seeded here because the loop only inspects fields[i+1]. Example: ordinals 1
        // (parent key) and 2 (local) pass; 1 and 1 fail; a single parent-key field never enters
        // the loop and fails the local-key check.
        boolean foundLocalKeyField = ! fields[0].isParentKey();
        int i = 0;
        for( i=0; i<(fields.length-1); i++ ) {
            if( fields[i].getKeyOrdinal() == fields[i+1].getKeyOrdinal() ) {
                _logger.error( _PROC + "Keys have duplicate ordinals: " + entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.define.duplicate_ordinals",
                                               entity.getEntityName());
            } // if
            
            if( ! fields[i+1].isParentKey() )
                foundLocalKeyField = true;
            
        } // for
        
        if( ! foundLocalKeyField ) {
            _logger.error( _PROC + "Entity only has inherited key fields: " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.define.no_local_keys",
                                           entity.getEntityName());
        } // if

        CallableStatement s = null;
        try {
            // The defined flag is set to Y first; since a failure throws, agents are queued only
            // after this call succeeds.
            String sql = "{ call enterprise_mapping.update_entityDefinedState(?, ?) }";
            s = conn.prepareCall( sql );
            s.setString( 1, entity.getEntityName() );
            s.setString( 2, "Y" );
            s.execute();
            
        } catch( SQLException e ) {
            processSQLException( _PROC, e, entity );
            
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        // Queues immediate create-table activities for the instance and traffic schemas through
        // runSchemaAgents.
        runSchemaAgents( conn, entity, "agent.schema.create_table" );
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

    } // defineEnterpriseEntity
    
    /**
     * This method will disable an Enterprise Model Entity and all of its child entities.
     */
    public void disableEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "disableEnterpriseEntity: ";
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        // No defined or enabled check here: any existing entity can be disabled.
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );

        CallableStatement s = null;
        try {
            // Descendants come deepest level first, so with A → B → C, disabling A batches C, then
            // B, then A last.
            WmEnterpriseEntity[] children = getChildEntityTree( conn, entity );
            
            // One prepared call is reused for every row; each addBatch captures the current
            // parameter values and executeBatch sends them all together.
            String sql = "{ call enterprise_mapping.update_entityEnabledState(?, ?) }";
            s = conn.prepareCall( sql );
            int i = 0;
            
            for( i=0; i<children.length; i++ ) {
                s.setString( 1, children[i].getEntityName() );
                s.setString( 2, "N" );
                s.addBatch();
            } // for
            s.setString( 1, entity.getEntityName() );
            s.setString( 2, "N" );
            s.addBatch();
            s.executeBatch();
            
        } catch( SQLException e ) {
            processSQLException( _PROC, e, entity );
            
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

    } // disableEnterpriseEntity
    
    
    /**
     * This method will enable a defined Enterprise Model Entity and all of its parent entities.
     */
    public void enableEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "enableEnterpriseEntity: ";
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        // Validation runs after the null checks and the debug log but before any query.
        entityKey.valid();
        
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );
        
        // Only the entity's own defined flag is checked before it and its ancestors are enabled.
        if( ! entity.isDefined() ) {
            _logger.error( _PROC + "Entity is not defined: " + entity.getEntityName() );
            
            throw new LocalizedException( "mapping.entity.enable.not_defined",
                                           entity.getEntityName() );
        } // if
        
        // Ancestors come root first: for C with parent B under root A the array is A, B, so the
        // batch enables A, B and then C, top down.
        WmEnterpriseEntity[] parents = getParentEntityTree( conn, entity );

        CallableStatement s = null;
        try {
            String sql = "{ call enterprise_mapping.update_entityEnabledState(?, ?) }";
            s = conn.prepareCall( sql );
            
            int i = 0;
            for( i=0; i<parents.length; i++ ) {
                s.setString( 1, parents[i].getEntityName() );
                s.setString( 2, "Y" );
                s.addBatch();
            } // for
            s.setString( 1, entity.getEntityName() );
            s.setString( 2, "Y" );
            s.addBatch();
            // Ancestors and entity go in one batch, and any error from it is reported against the
            // entity itself.
            s.executeBatch();
            
        } catch( SQLException e ) {
            processSQLException( _PROC, e, entity );
            
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

    } // enableEnterpriseEntity
    
    
    /**
     * This method returns the Enterprise Model Entity tree (child entities).
     */
    public WmEnterpriseEntity[] getChildEntityTree( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "getChildEntityTree: ";
        long start = System.currentTimeMillis();
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        
        WmEnterpriseEntity[] result = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // Hierarchical query: START WITH matches rows whose parent is the given entity, so the
            // entity itself is not returned, and CONNECT BY walks on through each child's
            // children. ORDER BY LEVEL DESC puts the deepest level first; rows on the same level
            // have no set order.
            String sql =
              " SELECT entity_name, image_key,\n" +
              "        parent_entity_name, retention_days,\n" +
              "        is_defined, is_enabled, data_frequency_sec\n" +
              "   FROM pe_entity_vw\n" +
              "  START WITH parent_entity_name = ? \n" +
              "CONNECT BY parent_entity_name = \n" +
              "  PRIOR entity_name\n" +
              "  ORDER BY LEVEL DESC";
              
            s = conn.prepareStatement( sql );
            // The start match is exact, unlike the case-insensitive comparison in
            // getEnterpriseEntity.
            s.setString( 1, entityKey.getEntityName() );
            
            rs = s.executeQuery();
            
            result = buildEntityList( rs );
            
        } catch( SQLException e ) {
            // handleUnexpectedSQLException always throws, so result is set whenever the debug log
            // below reads its length.
            handleUnexpectedSQLException( _PROC, e );
        } finally {
            WmSqlUtil.closeObjects( s, rs );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" +
                           "   size: " + result.length );
        } // if
        
        // Never null: an entity without children yields an empty array.
        return result;
    } // getChildEntityTree
    
    
    /**
     * This method returns the list of all Enterprise Model Entities.
     */
    public WmEnterpriseEntity[] getEnterpriseEntities( Connection conn )
    throws LocalizedSQLException
    {
        final String _PROC = "getEnterpriseEntities: ";
        long start = System.currentTimeMillis();
        if( conn == null ) throw new IllegalArgumentException();
        
        WmEnterpriseEntity[] result = null;
        Statement s = null;
        ResultSet rs = null;
        try {
            s = conn.createStatement();

            // Unfiltered and unordered; rows come back in whatever order the view yields.
            String sql =
              "SELECT entity_name, image_key,\n" +
              "       parent_entity_name, retention_days,\n" +
              "       is_defined, is_enabled, data_frequency_sec\n" +
              "  FROM pe_entity_vw";
              
            rs = s.executeQuery( sql );
            
            result = buildEntityList( rs );
            
        } catch( SQLException e ) {
            handleUnexpectedSQLException( _PROC, e );
        } finally {
            WmSqlUtil.closeObjects( s, rs );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" +
                           "   size: " + result.length );
        } // if

        return result;
    } // getEnterpriseEntities
    
    
    /**
     * This method returns the specified Enterprise Model Entity. If the Enterprise Model Entity is not found
     * an exception will be thrown.
     */
    public WmEnterpriseEntity getEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        // Delegates with returnNull false, so a missing entity always throws.
        return getEnterpriseEntity( conn, entityKey, false );
    } // getEnterpriseEntity
    
    
    /**
     * This method returns the specified Enterprise Model Entity. If the Enterprise Model Entity is not found
     * and the parameter does not override the default then this method will throw an exception. However, if
     * the returnNull parameter was passed as true, then this method will return null rather than throwing the
     * exception. In all other cases, if the Enterprise Model Entity is found then it is returned.
     */
    public WmEnterpriseEntity getEnterpriseEntity( Connection conn, WmApiEntity entityKey, boolean returnNull )
    throws LocalizedException
    {
        final String _PROC = "getEnterpriseEntity: ";
        long start = System.currentTimeMillis();
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        
        WmEnterpriseEntity result = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // Both sides are upper-cased, so a key of 'orders' finds a stored 'Orders'.
            String sql =
              "SELECT entity_name, image_key,\n" +
              "       parent_entity_name, retention_days,\n" +
              "       is_defined, is_enabled, data_frequency_sec\n" +
              "  FROM pe_entity_vw\n" +
              " WHERE UPPER(entity_name) = UPPER(?)";
              
            s = conn.prepareStatement( sql );
            s.setString( 1, entityKey.getEntityName() );
            
            rs = s.executeQuery();
        
            WmEnterpriseEntity[] list = buildEntityList( rs );
            // Exactly one row is required; zero rows, or two names differing only in case, leave
            // result null and are then handled as not found.
            if( list.length == 1 ) result = list[0];
            
        } catch( SQLException e ) {
            handleUnexpectedSQLException( _PROC, e );
        } finally {
            WmSqlUtil.closeObjects( s, rs );
        } // try
        
        // The not-found exception is raised only after finally has closed the statement and result
        // set.
        if( result == null && ! returnNull ) {
            _logger.error( _PROC + "Entity does not exist: " + entityKey.getEntityName() );
            throw new LocalizedException( "mapping.entity.not_found",
                                          entityKey.getEntityName() );
        } // if
 
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

        return result;
    } // getEnterpriseEntity
    
    
    /**
     * This method returns the Enterprise Model Entity tree (parent entities).
     */
    private WmEnterpriseEntity[] getParentEntityTree( Connection conn, WmEnterpriseEntity entity )
    throws LocalizedSQLException
    {
        final String _PROC = "getParentEntityTree: ";
        long start = System.currentTimeMillis();
        
        WmEnterpriseEntity[] result = null;
        // A root entity returns an empty array at once, with no query and no debug timing log.
        if( entity.getParentEntityName() == null ) {
            // no parents
            result = new WmEnterpriseEntity[0];
            return result;
        } // if
        
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // Starts at the immediate parent and climbs by matching each row's entity_name to the
            // previous row's parent_entity_name, so the entity itself is excluded. LEVEL DESC
            // lists the root first and the immediate parent last.
            String sql =
              " SELECT entity_name, image_key,\n" +
              "        parent_entity_name, retention_days,\n" +
              "        is_defined, is_enabled, data_frequency_sec\n" +
              "   FROM pe_entity_vw\n" +
              "  START WITH entity_name = ? \n" +
              "CONNECT BY entity_name = \n" +
              "  PRIOR parent_entity_name\n" +
              "  ORDER BY LEVEL DESC";
              
            s = conn.prepareStatement( sql );
            s.setString( 1, entity.getParentEntityName() );
            
            rs = s.executeQuery();
            
            result = buildEntityList( rs );
            
        } catch( SQLException e ) {
            handleUnexpectedSQLException( _PROC, e );
        } finally {
            WmSqlUtil.closeObjects( s, rs );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" +
                           "   size: " + result.length );
        } // if
        
        return result;
    } // getParentEntityTree
    
    
    /**
     * This method will remove an Enterprise Model Entity and all of its child entities. The entity must not be
     * defined and its tables must not be in the process of being destroyed. If the entity is referenced by a
     * report an exception is thrown. If the Enterprise Model Entity is not found this method will throw an exception.
     */
    public void removeEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "removeEnterpriseEntity: ";
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );
        
        // A defined entity must be undefined before it can be removed.
        if( entity.isDefined() ) {
            _logger.error( _PROC + "Entity is currently defined: " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.remove.entity_defined",
                                           entity.getEntityName() );
        } // if
        
        // Removal is also refused while areTablesUnimplemented reports false.
        if( ! _tableApi.areTablesUnimplemented( conn, entity ) ) {
            _logger.error( _PROC + "Entity tables are being destroyed " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.tables_exist",
                                          entity.getEntityName() );
        } // if
        
        CallableStatement s = null;
        // Fetched outside the try, so a failure of this query surfaces as a LocalizedSQLException
        // rather than passing through processSQLException.
        WmEnterpriseEntity[] children = getChildEntityTree( conn, entity );
        
        try {
            // Children are removed deepest first and the entity last, so with A → B → C the batch
            // removes C, B, then A; only the entity itself was checked for defined state and
            // tables.
            String sql = "{ call enterprise_mapping.remove_entity(?) }";
            s = conn.prepareCall( sql );
            
            int i = 0;
            for( i=0; i<children.length; i++ ) {
                s.setString( 1, children[i].getEntityName() );
                s.addBatch();
            } // for
            s.setString( 1, entity.getEntityName() );
            s.addBatch();
            s.executeBatch();

        } catch( SQLException e ) {
            // A report-reference error from the batch becomes the in_report message, naming the
            // entity passed in rather than whichever child failed.
            processSQLException( _PROC, e, entity );
            
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

    } // removeEnterpriseEntity
    
    
    /**
     * This method will modify the Enterprise Model Entity name. An Enterprise Model Entity name is unique and cannot
     * be modified while the Enterprise Model Entity is defined. If the Enterprise Model Entity is not found
     * this method will throw an exception.
     */
    public WmEnterpriseEntity renameEnterpriseEntity( Connection conn, WmApiEntity entityKey, String newEntityName )
    throws LocalizedException
    {
        final String _PROC = "renameEnterpriseEntity: ";
        // The new name must be non-null; the old key is validated here and the new name by the
        // valid() calls below.
        if( conn == null || entityKey == null || newEntityName == null ) throw new IllegalArgumentException();
        entityKey.valid();
        
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );
        
        // validate and rebuild table names only when the name changes beyond letter case
        boolean createTableNames = false;
        // Example: 'Orders' to 'ORDERS' skips this block, so there is no defined check, no
        // duplicate check and the table names are kept; 'Orders' to 'Sales' needs an undefined
        // entity and an unused name.
        if( ! entity.getEntityName().equalsIgnoreCase( newEntityName ) ) {

            // a defined entity cannot be renamed
            if( entity.isDefined() ) {
                _logger.error( _PROC + "Entity is defined: " + entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.rename.entity_defined",
                                               entity.getEntityName() );
            } // if
            
            // validate new entity name does not exist currently
            boolean returnNull = true;
            WmApiEntity newKey = new WmApiEntity( newEntityName );
            newKey.valid();
            // With returnNull true, null means the new name is free.
            if( getEnterpriseEntity( conn, newKey, returnNull ) != null ) {
                _logger.error( _PROC + "Entity already exists: " + newEntityName );
                throw new LocalizedException( "mapping.entity.entity_exists",
                                               newEntityName );
            } // if
            
            // Old table names are deleted before the procedure runs and rebuilt under the new name
            // after it; createTableNames records that the rebuild is needed.
            _tableApi.deleteTableNames( conn, entity );
            createTableNames = true;
        } // if
        
        // Setting the name first lets valid() check the new name before the procedure is called.
        entity.setEntityName( newEntityName );
        entity.valid();
        
        CallableStatement s = null;

        try {
            String sql = "{ call enterprise_mapping.rename_entity(?, ?) }";
            s = conn.prepareCall( sql );
            // The procedure receives the key's name as the caller gave it, not the stored
            // spelling.
            s.setString( 1, entityKey.getEntityName() );
            s.setString( 2, newEntityName );
            s.execute();
            
        } catch( SQLException e ) {
            // Errors are reported against the bean, which already carries the new name.
            processSQLException( _PROC, e, entity );
        
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        entity.setEntityName( newEntityName );
        
        if( createTableNames)
            _tableApi.createTableNames( conn, entity );
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if
        
        // Returns the bean read from the database with only its name replaced.
        return entity;
    } // renameEnterpriseEntity
    
    
    /**
     * This method will undefine the Enterprise Model Entity and its defined child entities and trigger the
     * destruction of their tables. In order to undefine the entity must be disabled. If the Enterprise Model
     * Entity is not found this method will throw an exception.
     */
    public void undefineEnterpriseEntity( Connection conn, WmApiEntity entityKey )
    throws LocalizedException
    {
        final String _PROC = "undefineEnterpriseEntity: ";
        if( conn == null || entityKey == null ) throw new IllegalArgumentException();
        entityKey.valid();
        
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entityKey.getEntityName() );
        
        long start = System.currentTimeMillis();
        
        WmEnterpriseEntity entity = getEnterpriseEntity( conn, entityKey );
        WmSystemIdMapping idMap = new WmSystemIdMapping();
        
        // An entity must be disabled before it can be undefined; the children's enabled state is
        // not checked.
        if( entity.isEnabled() ) {
            _logger.error( _PROC + "Entity is enabled: " + entity.getEntityName() );
            throw new LocalizedException( "mapping.entity.undefine.enabled" );
        } // if
        
        CallableStatement s = null;
        // Loaded before the try, deepest level first.
        WmEnterpriseEntity[] children = getChildEntityTree( conn, entity );
        
        try {
            String sql = "{ call enterprise_mapping.update_entityDefinedState(?, ?) }";
            s = conn.prepareCall( sql );
            
            int i = 0;
            for( i=0; i<children.length; i++ ) {
                // Undefined children get no row in the batch and are set to null in the array,
                // which marks them to be skipped by the agent loop below.
                if( children[i].isDefined() ) {
                    s.setString( 1, children[i].getEntityName() );
                    s.setString( 2, "N" );
                    s.addBatch();
                } else {
                    // entity is not defined
                    // do not attempt to remove
                    children[i] = null;
                } // if
            } // for
            // The entity itself is always included, whatever its own defined flag.
            s.setString( 1, entity.getEntityName() );
            s.setString( 2, "N" );
            s.addBatch();
            s.executeBatch();
            
        } catch( SQLException e ) {
            processSQLException( _PROC, e, entity );
        
        } finally {
            WmSqlUtil.closeStatement( s );
        } // try
        
        // Destroy-table agents are queued only after the batch succeeds: for each defined child,
        // deepest first, and then for the entity.
        int i = 0;
        for( i=0; i<children.length; i++ ) {
            if( children[i] == null ) continue;
                
            runSchemaAgents( conn, children[i], "agent.schema.destroy_table" );
            
        } // for
        
        runSchemaAgents( conn, entity, "agent.schema.destroy_table" );
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if
        
    } // undefineEnterpriseEntity
    
    
    /**
     * This method will modify the Enterprise Model Entity and allow users to modify the parent entity. Changing
     * the parent entity of a defined entity will generate an exception; otherwise the inherited key fields are
     * updated to match the new parent.
     */
    public void updateEnterpriseEntity( Connection conn, WmEnterpriseEntity entity )
    throws LocalizedException
    {
        final String _PROC = "updateEnterpriseEntity: ";
        if( conn == null || entity == null ) throw new IllegalArgumentException();
        entity.valid();
        
        if( _logger.isDebugEnabled() )
            _logger.debug( _PROC + "starting for entity: " + entity.getEntityName() );

        long start = System.currentTimeMillis();
        
        // Loads the stored row for comparison, using the incoming bean as the key; a missing
        // entity throws.
        WmEnterpriseEntity currentEntity = getEnterpriseEntity( conn, entity );
        
        boolean fixKeys = false;
        // True when the parent changes, ignoring letter case. Example: stored null and new
        // 'Region' is a change; stored 'Region' and new null is a change because
        // equalsIgnoreCase(null) is false; stored 'Region' and new 'REGION' is not.
        if( ( currentEntity.getParentEntityName() == null &&
               entity.getParentEntityName() != null ) ||
            ( currentEntity.getParentEntityName() != null &&
               ! currentEntity.getParentEntityName().equalsIgnoreCase( entity.getParentEntityName() ) )
        ) {

            // Only an undefined entity may change parent; fixKeys defers the key rebuild until the
            // update has succeeded.
            if( currentEntity.isDefined() ) {
                _logger.error( _PROC + "Unable update parent entity a defined entity: " + entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.update.entity_defined",
                                               entity.getEntityName() );
            } else {
                fixKeys = true;
            } // if
        } // if

        
        CallableStatement s = null;
        
        try {
            String sql = "{ call enterprise_mapping.update_entity(?, ?, ?, ?, ?) }";
            
            s = conn.prepareCall( sql );
            
            // All five values come from the incoming bean, not from currentEntity.
            s.setString( 1, entity.getEntityName() );
            s.setString( 2, entity.getImageKey() );
            s.setString( 3, entity.getParentEntityName() );
            s.setInt( 4, entity.getRetentionDays() );
            s.setInt( 5, entity.getDataFrequency() );
            
            s.execute();
            
        } catch( SQLException e ) {
            processSQLException( _PROC, e, entity );
        
        } finally {
            WmSqlUtil.closeStatement( s) ;
        } // try
        
        if( fixKeys ) {
            // Passes the stored parent so keys inherited from it can be compared with the new
            // parent's keys.
            updateEntityKeyFields( conn, entity, currentEntity.getParentEntityName() );
        } // if
        
        if( _logger.isDebugEnabled() ) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug( _PROC + "done  time: " + delta + "ms" );
        } // if

        return;
    } // updateEnterpriseEntity
    
    
    /**
     * This method creates a list of enterprise entity bean objects from the Enterprise Model Entity
     * result set.
     */
    private WmEnterpriseEntity[] buildEntityList( ResultSet rs )
    throws SQLException
    {
        // Raw List; each element is a WmEnterpriseEntity, copied into a typed array at the end.
        List list = new ArrayList();
        
        while( rs.next() ) {
            WmEnterpriseEntity e = new WmEnterpriseEntity();
            // Columns are read by position, so every query that feeds this method must select the
            // same seven columns in this order.
            e.setEntityName( rs.getString( 1 ) );
            e.setImageKey( rs.getString( 2 ) );
            e.setParentEntityName( rs.getString( 3 ) );
            // getInt returns 0 for a SQL NULL, so a missing retention or frequency becomes 0.
            e.setRetentionDays( rs.getInt( 4 ) );
            // Only the exact string Y counts as true; N, null or a lowercase y give false.
            e.setDefined( "Y".equals( rs.getString( 5 ) ) );
            // Every entity read here is marked reportable; no column supplies that flag.
            e.setReportable( true );
            e.setEnabled( "Y".equals( rs.getString( 6 ) ) );
            e.setDataFrequency( rs.getInt( 7 ) );
            list.add( e );
        } // while
        
        // An empty result set gives a zero-length array, never null.
        WmEnterpriseEntity[] result = new WmEnterpriseEntity[ list.size() ];
        list.toArray( result );
        return result;
    } // buildEntityList


    /**
     * This method logs an unexpected SQLException and rethrows it as a LocalizedSQLException.
     */
    private void handleUnexpectedSQLException( String proc, SQLException e )
    throws LocalizedSQLException
    {
        // Logs the message with the stack trace and then always throws, so callers treat this call
        // as never returning.
        _logger.error( proc + "SQL Exception: " + e.getMessage(), e );
        throw new LocalizedSQLException( e );
    } // handleUnexpectedSQLException
    
    
    /**
     * This method translates known SQLException error codes into localized exceptions. Any other
     * error code is handled as an unexpected SQLException.
     */
    private void processSQLException( String proc, SQLException e, WmEnterpriseEntity entity )
    throws LocalizedException
    {
        // Every branch throws: the four known codes become localized exceptions carrying the
        // entity name, the parent name or the frequency, and any other code goes through
        // handleUnexpectedSQLException. Callers therefore never continue past their catch block
        // after a failure.
        switch( e.getErrorCode() ) {
            case _entityNotFound:
                _logger.error( proc + "Entity does not exist: " + entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.not_found",
                                               entity.getEntityName() );

            case _parentEntityNotFound:                                          
                _logger.error( proc + "Parent entity does not exist: " + entity.getParentEntityName() );
                throw new LocalizedException( "mapping.entity.parent_not_found",
                                               entity.getParentEntityName() );

            case _frequencyNotFound:
                // The frequency is turned into a string to serve as the message argument.
                _logger.error( proc + "Frequency not found for period: " + entity.getDataFrequency() );
                throw new LocalizedException( "mapping.entity.frequency_not_found", 
                                               Integer.toString( entity.getDataFrequency() ) );
                
            case _entityReferenced:
                _logger.error( proc + "The entity is referenced by one or more reports: " + 
                               entity.getEntityName() );
                throw new LocalizedException( "mapping.entity.delete.in_report",
                                              entity.getEntityName() );
                
            default:
                handleUnexpectedSQLException( proc, e );
                
        } // switch
        
    } // processSQLException


    /**
     * This method will create the immediate entity activities that trigger schema operations
     * on the instance and traffic schemas.
     */
    private void runSchemaAgents( Connection conn, WmApiEntity entity, String msgKey )
    throws LocalizedException
    {
        // The message key is rendered with no arguments, and the same text is used for both
        // activities.
        Object[] args = new Object[0];
        LocalizedMessage msgBuilder = new LocalizedMessage( msgKey, args );
        
        // One immediate activity per schema, instance first and traffic second, each tagged with
        // the entity name; the null argument is passed through as it is.
        _agentApi.createImmediateEntityActivity( conn, "INSTANCESCHEMA", 
                                                  msgBuilder.getMessage(), null, entity.getEntityName() );
        
        _agentApi.createImmediateEntityActivity( conn, "TRAFFICSCHEMA", 
                                                  msgBuilder.getMessage(), null, entity.getEntityName() );
    } // runSchemaAgents
    
    
    /**
     * This method will add or remove parent keys and fix module version keyfield mappings as necessary.
     */
    private void updateEntityKeyFields( Connection conn, WmEnterpriseEntity entity, String oldParentEntityName )
    throws LocalizedException
    {
        final String _PROC = "updateEntityKeyFields: ";
        
        // Stays empty when there is no old parent, as on creation: then nothing is deleted and
        // every key of the new parent is added.
        WmEnterpriseField[] oldParentKeys = new WmEnterpriseField[0];
        
        // One key bean is reused, first for the old parent and then for the new one, so the old
        // lookup has to finish before the name is replaced.
        WmApiEntity entityKey = new WmApiEntity();
        if( oldParentEntityName != null ) {
            entityKey.setEntityName( oldParentEntityName );
            oldParentKeys = _fieldApi.getDimensionKeyFields( conn, entityKey );
        } // if
        
        // The new parent's key fields are read on every call, even when the entity has no parent.
        entityKey.setEntityName( entity.getParentEntityName() );
        WmEnterpriseField[] newParentKeys = _fieldApi.getDimensionKeyFields( conn, entityKey );
        
        List fieldList = new ArrayList();
        
        WmEnterpriseField tempField = new WmEnterpriseField();
        tempField.setEntityName( entity.getEntityName() );
        
        int i = 0;
        int j = 0;
        boolean notFound = true;
        WmEnterpriseField f = null;

        // delete old keys when not found in new keys
        for( i=0; i<oldParentKeys.length; i++ ) {
            notFound = true;
            // The notFound test in the loop condition stops the scan at the first match.
            for( j=0; notFound && j<newParentKeys.length; j++ ) {
                if( oldParentKeys[i].getFieldName().equalsIgnoreCase( 
                      newParentKeys[j].getFieldName()
                  )
                ) {
                    notFound = false;
                } // if
                
            } // for
            
            if( notFound ) {
                f = oldParentKeys[i];
                // The parent's field bean is re-pointed at this entity so the delete targets the
                // entity's inherited copy of that key.
                f.setEntityName( entity.getEntityName() );
                
                if( _logger.isDebugEnabled() )
                    _logger.debug( _PROC + "removing " + f.getFieldName() );
                
                fieldList.add( f );
            } // if
            
        } // for
        
        // Deletions run before additions, and fieldList is cleared so the add pass starts empty.
        if( fieldList.size() > 0 ) {
            WmEnterpriseField[] fields = new WmEnterpriseField[ fieldList.size() ];
            fieldList.toArray( fields );
            _fieldApi.deleteEnterpriseFields( conn, fields );
            fieldList.clear();
        } // if
        
        // add new keys when not found in old keys
        for( i=0; i<newParentKeys.length; i++ ) {
            notFound = true;
            for( j=0; notFound && j<oldParentKeys.length; j++ ) {
                if( newParentKeys[i].getFieldName().equalsIgnoreCase( 
                      oldParentKeys[j].getFieldName()
                  )
                ) {
                    notFound = false;
                } // if
                
            } // for
            
            if( notFound ) {

                f = newParentKeys[i];

                if( _logger.isDebugEnabled() )
                    _logger.debug( _PROC + "adding " + f.getFieldName() );
                
                // As with deletion, the parent's field bean is reassigned to this entity before it
                // is created.
                f.setEntityName( entity.getEntityName() );
                fieldList.add( f );
            } // if
            
        } // for
        
        if( fieldList.size() > 0 ) {
            WmEnterpriseField[] fields = new WmEnterpriseField[ fieldList.size() ];
            fieldList.toArray( fields );
            _fieldApi.createEnterpriseFields( conn, fields );
        } // if
         
        // Runs on every call, even when no key changed, after both field passes.
        _mvMapApi.fixEntityKeyFieldMapping( conn, entity );

    } // updateEntityKeyFields
    
} // WmEnterpriseEntityApi
