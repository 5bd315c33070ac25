package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation class for module version entity operations between java and
 * the database.
 * 
 * 
 */
public class WmModuleVersionEntityApi {

    // Logger
    private static final Logger _logger = LogHelper.getLogger( WmModuleVersionEntityApi.class );

    // Module Version API
    private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();

    /**
     * 
     * Load import data into the entity import temporary table and calls the
     * enterprise_mapping.create_mv_entities procedure which imports the
     * entities.
     * 
     * @param conn
     * @param mv
     * @param entities
     * @param cancel
     * 
     * @throws LocalizedException
     */
    public void createModuleVersionEntites( Connection conn,
                                            WmModuleVersion mv,
                                            WmModuleVersionEntity[] entities,
                                            WmCancelable cancel )
    throws LocalizedException {

        // Cancel is required because every statement is registered with it so a running call can
        // be aborted.
        String method = "createModuleVersionEntities: ";

        // Verify nonnull parameters
        if ( ( conn == null ) || ( mv == null ) || ( entities == null ) || ( cancel == null ) ) {
            throw new IllegalArgumentException();
        }

        _logger.debug( method + "importing "
                       + entities.length
                       + " entities" );
        long start = System.currentTimeMillis();

        // Validate the module version
        mv.valid();

        // 1. Populate the temporary import table
        // 2. Call enterprise_mapping.create_mv_entities
        CallableStatement call = null;

        // The temp table must be filled first; the stored procedure reads its input from
        // pe_mv_entity_tmp.
        try {
            // Populate the temporary import table
            populateTempTable( conn,
                               mv,
                               entities,
                               cancel );

            // Execute the load/lookup procedure
            call = conn.prepareCall( "{ call enterprise_mapping.create_mv_entities }" );
            cancel.setStatement( call,
                                 call );
            call.execute();
        } catch ( SQLException sqle ) {
            // This always throws, so the timing log below runs only on success.
            handleUnexpectedSQLException( method,
                                          sqle );
        } finally {
            // The statement is cleared from cancel before it is closed, on success or failure, so
            // cancel never holds a closed statement. Both calls run even when call is still null.
            cancel.clearStatement( call );
            WmSqlUtil.closeStatement( call );
        }

        long time = System.currentTimeMillis() - start;
        _logger.debug( method + "done  time: "
                       + time
                       + "ms" );
    }

    /**
     * 
     * Returns all entities for the version in hierarchy order, starting at
     * the root entity
     * 
     * 
     * @param conn
     * @param mv
     * 
     * @return list of version data
     * 
     * @throws LocalizedException
     */
    public WmModuleVersionEntity[] getModuleVersionEntities( Connection conn,
                                                             WmModuleVersion mv )
    throws LocalizedException {

        String methodName = "getModuleVersionEntities: ";

        if ( conn == null || mv == null ) {
            throw new IllegalArgumentException();
        }

        long start = System.currentTimeMillis();

        // Validate the module version
        mv.valid();

        List list = new ArrayList();
        PreparedStatement ps = null;
        ResultSet rs = null;

        // A CONNECT BY walk from the version's root entity, with LEVEL as seq, orders rows parent
        // before child. Entities not reachable from the root are left out, and names are compared
        // without regard to case.
        String sql = "SELECT mv_entity_name, mv_image_key, parent_mv_entity_name, "
                     + "can_report \n  FROM ( SELECT  LEVEL seq, mv_entity_name, mv_image_key, \n "
                     + "                parent_mv_entity_name, can_report \n           FROM  pe_mv_entity_vw \n "
                     + "         START WITH mv_entity_id = ( SELECT e.mv_entity_id \n                                        "
                     + "FROM pe_module_version_vw mv, \n                                             pe_mv_entity_vw"
                     + " e \n                                       WHERE UPPER( mv.module_name ) = UPPER( ? ) \n                 "
                     + "                        AND UPPER( mv.version_name ) = UPPER( ? ) \n                                         AND"
                     + " UPPER( e.mv_entity_name ) = \n                                             UPPER( mv.root_entity_name ) \n   "
                     + "                                      AND e.module_version_id = mv.module_version_id ) \n        CONNECT BY parent_mv_entity_id"
                     + " = PRIOR mv_entity_id ) a \n ORDER BY seq ";
        try {
            ps = conn.prepareStatement( sql );
            ps.setString( 1,
                          mv.getModuleName() );
            ps.setString( 2,
                          mv.getVersionName() );

            rs = ps.executeQuery();

            while ( rs.next() ) {
                WmModuleVersionEntity entity = new WmModuleVersionEntity();

                entity.setEntityName( rs.getString( 1 ) );
                entity.setImageKey( rs.getString( 2 ) );
                entity.setParentEntityName( rs.getString( 3 ) );
                // Only an exact "Y" marks an entity reportable; null or any other value means not
                // reportable.
                entity.setReportable( ( "Y".equals( rs.getString( 4 ) ) ? true : false ) );

                list.add( entity );
            }
        } catch ( SQLException sqle ) {
            handleUnexpectedSQLException( methodName,
                                          sqle );
        } finally {
            // Close all objects
            WmSqlUtil.closeObjects( ps,
                                    rs );
        }

        long time = System.currentTimeMillis() - start;
        _logger.debug( methodName + "done  time: "
                       + time
                       + "ms" + "   size: " + list.size() );

        WmModuleVersionEntity[] modVerEntities = new WmModuleVersionEntity[list.size()];
        list.toArray( modVerEntities );

        return modVerEntities;
    }

    /**
     * 
     * Get a Module Version Entity from the passed entity name. If the entity
     * doesn't exist a LocalizedException will be thrown
     * 
     * 
     * @param conn
     * @param mv
     * @param apiEnt
     * 
     * @return WmModuleVersionEntity
     * 
     * @throws LocalizedException
     */
    public WmModuleVersionEntity getModuleVersionEntity( Connection conn,
                                                         WmModuleVersion mv,
                                                         WmApiEntity apiEnt )
    throws LocalizedException {
        return getModuleVersionEntity( conn,
                                       mv,
                                       apiEnt,
                                       false );
    }

    /**
     * 
     * Get a Module Version Entity from the passed entity. If the entity doesn't
     * exist, a boolean value of 'true' will cause the method to return null,
     * otherwise an exception is thrown.
     * 
     * 
     * @param conn
     * @param mv
     * @param apiEnt
     * @param allowNotFound
     * 
     * @return WmModuleVersionEntity
     * 
     * @throws LocalizedException
     */
    public WmModuleVersionEntity getModuleVersionEntity( Connection conn,
                                                         WmModuleVersion mv,
                                                         WmApiEntity apiEnt,
                                                         boolean allowNotFound )
    throws LocalizedException {
        String method = "getModuleVersionEntity: ";

        long start = System.currentTimeMillis();

        if ( ( conn == null ) || ( mv == null ) || ( apiEnt == null ) ) {
            throw new IllegalArgumentException();
        }

        // Validate the objects
        mv.valid();
        apiEnt.valid();

        WmModuleVersionEntity moduleVersionEntitity = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // Get the entity
        final String sql = "SELECT mv_entity_name, mv_image_key, \n "
                           + "      parent_mv_entity_name, can_report \n  FROM pe_mv_entity_vw "
                           + "\n WHERE UPPER(module_name) = UPPER(?) \n   AND UPPER(version_name)"
                           + " = UPPER(?) \n   AND UPPER(mv_entity_name) = UPPER(?) ";

        try {
            ps = conn.prepareStatement( sql );
            ps.setString( 1,
                          mv.getModuleName() );
            ps.setString( 2,
                          mv.getVersionName() );
            ps.setString( 3,
                          apiEnt.getEntityName() );
            rs = ps.executeQuery();

            // Only the first row is read. If names differ only in case, which one is returned is
            // not defined.
            if ( rs.next() ) {
                moduleVersionEntitity = new WmModuleVersionEntity();

                moduleVersionEntitity.setEntityName( rs.getString( 1 ) );
                moduleVersionEntitity.setImageKey( rs.getString( 2 ) );
                moduleVersionEntitity.setParentEntityName( rs.getString( 3 ) );
                String val = rs.getString( 4 );
                moduleVersionEntitity.setReportable( ( "Y".equals( val ) ? true : false ) );

            }
        } catch ( SQLException sqle ) {
            handleUnexpectedSQLException( method,
                                          sqle );
        } finally {
            // Close all objects
            WmSqlUtil.closeObjects( ps,
                                    rs );
        }

        // The not-found exception is thrown outside the try, so it is not wrapped as an SQL error.
        // With allowNotFound set, null is returned instead.
        if ( ( moduleVersionEntitity == null ) && ( !allowNotFound ) ) {
            _logger.error( method
                           + "Entity "
                           + apiEnt.getEntityName()
                           + " not found for "
                           + mv.getModuleName()
                           + " "
                           + mv.getVersionName() );

            throw new LocalizedException( "mapping.mventity.not_found",
                                          apiEnt.getEntityName(), mv.getModuleName(), mv.getVersionName() );
        }

        long time = System.currentTimeMillis() - start;
        _logger.debug( method + "done  time: "
                       + time
                       + "ms" );

        return moduleVersionEntitity;
    }

    /**
     * 
     * Returns all entities for the version, each with its reportable flag
     * 
     * 
     * @param conn
     * @param mv
     * 
     * @return list of version data
     * 
     * @throws LocalizedException
     */
    public WmModuleVersionEntity[] getModuleVersionReportEntities( Connection conn,
                                                                   WmModuleVersion mv )
    throws LocalizedException {
        String method = "getModuleVersionReportEntities: ";

        if ( conn == null || mv == null ) {
            throw new IllegalArgumentException();
        }

        long start = System.currentTimeMillis();

        // Validate the module version
        mv.valid();

        List list = new ArrayList();

        PreparedStatement ps = null;
        ResultSet rs = null;

        // Unlike getModuleVersionEntities, this query has no hierarchy filter or ORDER BY, so
        // unreachable entities are included and row order is unspecified.
        final String sql = "SELECT mv_entity_name, mv_image_key, \n "
                           + "      parent_mv_entity_name, can_report \n  FROM pe_mv_entity_vw "
                           + "\n WHERE UPPER(module_name) = UPPER(?) \n   AND UPPER(version_name) "
                           + "= UPPER(?) ";

        try {
            ps = conn.prepareStatement( sql );
            ps.setString( 1,
                          mv.getModuleName() );
            ps.setString( 2,
                          mv.getVersionName() );
            rs = ps.executeQuery();

            while ( rs.next() ) {
                WmModuleVersionEntity entity = new WmModuleVersionEntity();

                entity.setEntityName( rs.getString( 1 ) );
                entity.setImageKey( rs.getString( 2 ) );
                entity.setParentEntityName( rs.getString( 3 ) );
                entity.setReportable( ( "Y".equals( rs.getString( 4 ) ) ? true : false ) );

                list.add( entity );
            }
        } catch ( SQLException sqle ) {
            handleUnexpectedSQLException( method,
                                          sqle );
        } finally {

            WmSqlUtil.closeObjects( ps,
                                    rs );
        }

        long time = System.currentTimeMillis() - start;
        _logger.debug( method + "done  time: "
                       + time
                       + "ms" + "   size: " + list.size() );

        WmModuleVersionEntity[] modVerEntities = new WmModuleVersionEntity[list.size()];
        list.toArray( modVerEntities );
        return modVerEntities;
    }

    /**
     * Handles an unexpected error from execution of a PL/SQL package
     * 
     * @param method
     * @param sqle
     * @throws LocalizedSQLException
     */
    private void handleUnexpectedSQLException( String method,
                                               SQLException sqle )
    throws LocalizedSQLException {

        _logger.error( method
                       + "SQL Exception: "
                       + sqle.getMessage(),
                       sqle );

        // Throw unexpected error
        throw new LocalizedSQLException( sqle );
    }

    /**
     * Helper method that handles populating the pe_mv_entity_tmp table with
     * data used for entity import operations. Existing records are deleted
     * first; each entity is validated before it is added to the batch.
     * 
     * @param conn
     * @param mv
     * @param entities
     * @param cancel
     * 
     * @throws LocalizedException
     * @throws SQLException
     */
    private void populateTempTable( Connection conn,
                                    WmModuleVersion mv,
                                    WmModuleVersionEntity[] entities,
                                    WmCancelable cancel )
    throws LocalizedException, SQLException {

        String method = "populateTempTable: ";

        Integer moduleVersionId = _mvApi.getModuleVersionId( conn,
                                                             mv,
                                                             cancel );

        // Without an id no temp row can be tied to the version, so the import stops before
        // touching the table.
        if ( moduleVersionId == null ) {
            _logger.error( method
                           + "Unable to find module version id for "
                           + mv.getModuleName()
                           + " "
                           + mv.getVersionName() );

            throw new LocalizedException( "mapping.modversion.no_version_found",
                                          mv.getModuleName(), mv.getVersionName() );
        }

        // Number of inserts executed per batch
        final int commitAt50 = 50;

        // Sql to delete any existing records in pe_mv_entity_tmp, used
        // before an insert
        final String deleteTmpRecords = "DELETE FROM pe_mv_entity_tmp";

        // Sql to insert records into pe_mv_entity_tmp
        final String insertTmpRecords = "INSERT INTO pe_mv_entity_tmp \n "
                                        + "     (module_version_id, entity_name, image_key, \n "
                                        + "      parent_entity_name, can_report) \n"
                                        + "VALUES(?, ?, ?, ?, ?)";

        PreparedStatement ps = null;

        try {
            // Before doing any inserts into pe_mv_entity_tmp delete any
            // existing
            // records
            ps = conn.prepareStatement( deleteTmpRecords );
            // The delete runs on its own registered statement and is closed before the insert
            // statement is prepared, so cancel refers to only one statement at a time.
            cancel.setStatement( ps,
                                 ps );
            ps.execute();
            cancel.clearStatement( ps );
            WmSqlUtil.closeStatement( ps );
            ps = null;

            ps = conn.prepareStatement( insertTmpRecords );
            cancel.setStatement( ps,
                                 ps );

            WmModuleVersionEntity entity = null;
            int totalInserted = 0;

            // Create the insert references for the prepared statement
            // by iterating through all passed entities
            for ( int i = 0; i < entities.length; i++ ) {
                // A failing valid() throws part way, leaving earlier batches inserted in the temp
                // table. The finally block still clears and closes the statement.
                entity = entities[i];
                // Validate the entity
                entity.valid();

                // Set the values that need to be inserted
                ps.setInt( 1,
                           moduleVersionId.intValue() );
                ps.setString( 2,
                              entity.getEntityName() );
                ps.setString( 3,
                              entity.getImageKey() );
                ps.setString( 4,
                              entity.getParentEntityName() );
                ps.setString( 5,
                              entity.isReportable() ? "Y"
                                                   : "N" );
                // Add the entity to the batch
                ps.addBatch();
                totalInserted++;

                // Execute the batch every 50 records
                if ( totalInserted == commitAt50 ) {
                    // Batches are sent in groups of 50 to limit the number of pending rows. For
                    // example, 120 entities go as 50, 50 and then 20 in the final flush.
                    ps.executeBatch();
                    totalInserted = 0;
                }
            }

            // Flush any remaining records
            if ( totalInserted > 0 ) {
                // This sends the final partial batch; when the count is an exact multiple of 50
                // nothing is left and no extra call is made.
                ps.executeBatch();
            }
        } finally {
            cancel.clearStatement( ps );
            WmSqlUtil.closeStatement( ps );
        }
    }

}
