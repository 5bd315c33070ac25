/*
 * Maps enterprise entities, which form a parent/child tree, to rows of the pe_entity_vw view and
 * to calls on enterprise_mapping stored procedures, using a JDBC Connection the caller supplies.
 * Single-entity changes (create, update, rename, define) make one callable-statement call.
 * Cascading changes (disable, enable, remove, undefine) first read the affected part of the tree
 * with a hierarchical query, then send one batch in which the selected entity always comes last.
 * Every read selects the columns in _entityFields, so buildEntity can read them by position. SQL
 * failures on writes pass through the two processSQLException overloads, which turn known database
 * error codes into a LocalizedException; the class itself calls no commit or rollback.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class EnterpriseEntityDAO
{
    // +--------===============----------------------------------------------+
    // |                 EnterpriseEntityDAO Constants                        |
    // +--------===============----------------------------------------------+
    private static final Logger _logger = LogHelper.getLogger(EnterpriseEntityDAO.class);
    /**
     * Column list shared by every SELECT here. buildEntity reads its seven columns back by
     * position, so adding, removing or reordering a column here needs the same change there. The
     * trailing newline keeps the following FROM on its own line.
     */
    private static final String _entityFields =
        "entity_name, image_key,\n        " +
        "parent_entity_name, retention_days,\n        " +
        "is_defined, is_enabled, data_frequency_sec\n";

    /**
     * These codes are compared with SQLException.getErrorCode() in processSQLException.
     * _entityExists, _entityNotFound and _entityReferenced are handled in the WmApiEntity
     * overload. _parentEntityNotFound and _frequencyNotFound are handled in the WmEnterpriseEntity
     * overload, which falls back to the other overload for any other code.
     */
    private static final int    _entityExists = 1; // unique constraint violated
    private static final int    _entityNotFound = 20101;
    private static final int    _parentEntityNotFound = 20102;
    private static final int    _frequencyNotFound = 20115; // invalid data frequency
    private static final int    _entityReferenced = 2292; // constraint in report violated


    // +--------===============----------------------------------------------+
    // |                       Public Operations                              |
    // +--------===============----------------------------------------------+

    public void createEnterpriseEntity(Connection dbConn, WmEnterpriseEntity entity)
        throws LocalizedException
    {
        long startMillis = System.currentTimeMillis();
        // Both the connection and the entity must be non-null. entity.valid() then runs before any
        // statement is prepared.
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.create_entity(?, ?, ?, ?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));
            // Parameters are bound in the order shown in the comment below. Only the name is
            // trimmed, so "  Plant1 " is sent as "Plant1", while the image key and parent name go
            // in as given.
            int column = 1;
            
            // entity_name, image_key, parent_entity_name, retention_days, data_frequency_sec
            pStatement.setString(column++, entity.getEntityName().trim() );
            pStatement.setString(column++, entity.getImageKey() );
            pStatement.setString(column++, entity.getParentEntityName() );
            pStatement.setInt(column++, entity.getRetentionDays() );
            pStatement.setInt(column++, entity.getDataFrequency() );
            pStatement.execute();
        }
        catch(SQLException e)
        {
            // entity has the static type WmEnterpriseEntity, so Java picks the second overload at
            // compile time. That overload can also report a missing parent or an unknown data
            // frequency.
            processSQLException("createEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            // Runs whether the call succeeded or failed, so the callable statement is closed even
            // when processSQLException throws.
            WmSqlUtil.closeStatement(pStatement);
        }

        // Elapsed time is computed only when debug logging is on. In this method the clock starts
        // before the null check.
        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("createEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    /**
     * Marks only the given entity as defined by passing "Y" to the procedure. Unlike
     * undefineEnterpriseEntity, it batches no children or parents and returns nothing.
     */
    public void defineEnterpriseEntity (Connection dbConn, WmApiEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.update_entityDefinedState(?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));
            int column = 1;

            // entity_name, is_defined
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.setString(column++, "Y" );
            pStatement.execute();
        }
        catch(SQLException e)
        {
            // entity is a WmApiEntity here, so the first overload is used and only the exists,
            // not-found and referenced codes get a specific message. The log prefix names the
            // procedure rather than this method.
            processSQLException("updateEnterpriseEntityDefinedState: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("updateEnterpriseEntityDefinedState: done  time: " + etime + "ms");
        }
    }


    /**
     * Sets the enabled flag to "N" for the whole subtree rooted at the given entity. Descendants
     * are fetched first, each name is batched on one reused callable statement, and the selected
     * entity is added last.
     */
    public void disableEnterpriseEntity (Connection dbConn, WmApiEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();

        // get the selected entity and all children to set enabled state
        WmEnterpriseEntity[] entityTree = getChildEntityTree(dbConn, entity);

        // The clock starts after the tree query, so the logged time covers only the batch, not
        // getChildEntityTree.
        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.update_entityEnabledState(?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));

            // set the enabled state of all children entities to "N"
            for ( int index = 0; index < entityTree.length; index++ )
            {
                // column resets to 1 for each entry because addBatch records the current parameter
                // set, and the same two positions are bound again for the next row. Example: a
                // tree A with child B and grandchild C yields the batch C, B, then A.
                int column = 1;
                pStatement.setString(column++, entityTree[index].getEntityName() );
                pStatement.setString(column++, "N" );
                pStatement.addBatch();
            }

            // set the enabled state of the selected entity to "N"
            int column = 1;
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.setString(column++, "N" );
            pStatement.addBatch();

            // All rows go in one executeBatch call. An error on any row is reported through
            // processSQLException with the selected entity's name, even when a descendant caused
            // it.
            pStatement.executeBatch();
        }
        catch(SQLException e)
        {
            processSQLException("disableEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("disableEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    /**
     * Counterpart of disableEnterpriseEntity going upward: every ancestor and then the entity
     * itself get "Y", so the whole path from the root down to the entity is enabled in one batch.
     */
    public void enableEnterpriseEntity (Connection dbConn, WmApiEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();

        // get the selected entity and all parents to set enabled state
        WmEnterpriseEntity[] entityTree = getParentEntityTree(dbConn, entity);

        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.update_entityEnabledState(?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));

            // set the enabled state of all parent entities to "Y"
            for ( int index = 0; index < entityTree.length; index++ )
            {
                // Ancestors arrive farthest-first from getParentEntityTree. For SYSTEM > Region >
                // Site, enabling Site batches SYSTEM, then Region, then Site.
                int column = 1;
                pStatement.setString(column++, entityTree[index].getEntityName() );
                pStatement.setString(column++, "Y" );
                pStatement.addBatch();
            }

            // set the enabled state of the selected entity to "Y"
            int column = 1;
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.setString(column++, "Y" );
            pStatement.addBatch();

            pStatement.executeBatch();
        }
        catch(SQLException e)
        {
            processSQLException("enableEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("enableEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    /**
     * Returns every descendant of the entity, but not the entity itself, deepest level first. An
     * entity with no children yields a zero-length array.
     */
    public WmEnterpriseEntity[] getChildEntityTree( Connection dbConn, WmApiEntity entity )
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        WmEnterpriseEntity[] entityArray = new WmEnterpriseEntity[0];

        ResultSet rs = null;
        PreparedStatementWrapper pStatement = null;
        // The walk starts at rows whose parent name matches the entity ignoring case, so the
        // direct children are LEVEL 1, and CONNECT BY follows parententity_id down to
        // grandchildren and below. ORDER BY LEVEL DESC puts the deepest rows first, which is why
        // the cascading batches reach leaves before their parents.
        String sql =
            " SELECT " + _entityFields +
            "   FROM pe_entity_vw\n" +
            "  START WITH UPPER(parent_entity_name) = UPPER(?) \n" +
            "CONNECT BY parententity_id = \n" +
            "  PRIOR entity_id\n" +
            "  ORDER BY LEVEL DESC";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareStatement( sql ));
            int column = 1;
            
            // parent_entity_name
            pStatement.setString(column++, entity.getEntityName() );
            rs = pStatement.executeQuery();
            entityArray = buildEntityArray(rs);
        }
        catch(SQLException e)
        {
            // Read failures have no entity-specific messages, so they go straight to the general
            // handler with the SQL text and statement.
            WmSqlUtil.handleUnexpectedSQLException("getChildEntityTree: ", e, sql, pStatement, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(pStatement, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("getChildEntityTree: done  time: " + etime +
                          "ms   size: " + entityArray.length);
        }

        return entityArray;
    }


    /**
     * Returns the full tree under the entity named SYSTEM (matched ignoring case), root first and
     * then level by level.
     */
    public WmEnterpriseEntity[] getEnterpriseEntities( Connection dbConn )
        throws LocalizedSQLException
    {
        if ( dbConn == null ) throw new IllegalArgumentException("Null parameters");
        long startMillis = System.currentTimeMillis();

        WmEnterpriseEntity[] entityArray = null;

        ResultSet rs = null;
        Statement stmt = null;
        // The inner query tags each row with its LEVEL as seq, so the outer query can sort on it
        // while selecting only the _entityFields columns in the positions buildEntity expects.
        // Rows at the same level come in no set order.
        String sql =
            "SELECT " + _entityFields +
            "  FROM ( SELECT LEVEL seq, " + _entityFields +
            "           FROM  pe_entity_vw \n" +
            "          START WITH entity_id = ( SELECT e.entity_id \n" +
            "                                     FROM pe_entity_vw e \n" +
            "                                    WHERE UPPER( e.entity_name ) = 'SYSTEM' ) \n" +
            "        CONNECT BY parententity_id = PRIOR entity_id ) a \n ORDER BY seq ";
        try
        {
            // A plain Statement is used because the query binds no parameters.
            stmt = dbConn.createStatement();
            rs = stmt.executeQuery( sql );
            entityArray = buildEntityArray(rs);
        }
        catch(SQLException e)
        {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseEntities: ", e, sql, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("getEnterpriseEntities: done  time: " + etime +
                          "ms   size: " + entityArray.length);
        }

        return entityArray;
    }


    /**
     * Looks up one entity by name, ignoring case, and returns null when no row matches.
     */
    public WmEnterpriseEntity getEnterpriseEntity( Connection dbConn, WmApiEntity entity )
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        WmEnterpriseEntity entityObj = null;

        ResultSet rs = null;
        PreparedStatementWrapper pStatement = null;
        String sql =
            "SELECT " + _entityFields +
            "  FROM pe_entity_vw\n" +
            " WHERE UPPER(entity_name) = UPPER(?)";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareStatement( sql ));
            int column = 1;
            
            // entity_name
            pStatement.setString(column++, entity.getEntityName() );
            rs = pStatement.executeQuery();

            // Only the first matching row is turned into an object. An empty result leaves
            // entityObj null, and that null is returned.
            if ( rs.next() )
            {
                entityObj = buildEntity(rs);
            }
        }
        catch(SQLException e)
        {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseEntity: ", e, sql, pStatement, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(pStatement, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("getEnterpriseEntity: done  time: " + etime + "ms");
        }

        return entityObj;
    }


    /**
     * Returns the entity's ancestors up to the root, excluding the entity itself, farthest
     * ancestor first.
     */
    public WmEnterpriseEntity[] getParentEntityTree( Connection dbConn, WmApiEntity entity )
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        WmEnterpriseEntity[] entityArray = null;

        ResultSet rs = null;
        PreparedStatementWrapper pStatement = null;
        // START WITH picks the entity, and CONNECT BY entity_id = PRIOR parententity_id climbs one
        // parent per level. The WHERE filter is applied after the walk and drops the starting row.
        // ORDER BY LEVEL DESC then puts the root first: asking for Site in SYSTEM > Region > Site
        // gives SYSTEM (level 3), then Region (level 2).
        String sql =
            " SELECT " + _entityFields +
            "   FROM pe_entity_vw\n" +
            "  WHERE UPPER(entity_name) != UPPER(?) \n" +
            "  START WITH UPPER(entity_name) = UPPER(?) \n" +
            "CONNECT BY entity_id = \n" +
            "  PRIOR parententity_id\n" +
            "  ORDER BY LEVEL DESC";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareStatement( sql ));
            int column = 1;
            
            // entity_name
            pStatement.setString(column++, entity.getEntityName() );
            // The name is bound twice because it appears in both the WHERE filter and the START
            // WITH clause.
            pStatement.setString(column++, entity.getEntityName() );
            rs = pStatement.executeQuery();
            entityArray = buildEntityArray(rs);
        }
        catch(SQLException e)
        {
            WmSqlUtil.handleUnexpectedSQLException("getParentEntityTree: ", e, sql, pStatement, _logger);
        }
        finally
        {
            WmSqlUtil.closeObjects(pStatement, rs);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("getParentEntityTree: done  time: " + etime +
                          "ms   size: " + entityArray.length);
        }

        return entityArray;
    }


    /**
     * Deletes the entity and its whole subtree by calling remove_entity once per name in a single
     * batch.
     */
    public void removeEnterpriseEntity (Connection dbConn, WmApiEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();

        // get the selected entity and all children to delete
        WmEnterpriseEntity[] entityTree = getChildEntityTree(dbConn, entity);

        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.remove_entity(?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));

            // remove all children entities
            for ( int index = 0; index < entityTree.length; index++ )
            {
                // Children arrive deepest first, so with A > B > C the batch removes C, then B,
                // and the selected entity A is added last.
                int column = 1;
                pStatement.setString(column++, entityTree[index].getEntityName() );
                pStatement.addBatch();
            }

            // remove the selected entity
            int column = 1;
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.addBatch();

            pStatement.executeBatch();
        }
        catch(SQLException e)
        {
            // The _entityReferenced code becomes the mapping.entity.delete.in_report message
            // naming the selected entity, whichever row in the batch raised it.
            processSQLException("removeEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("removeEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    /**
     * Renames one entity through rename_entity. A null or empty new name is refused with
     * IllegalArgumentException before valid() runs.
     */
    public void renameEnterpriseEntity (Connection dbConn, WmApiEntity entity, String newName)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null || newName == null || newName.length() == 0 )
            throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.rename_entity(?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));
            int column = 1;

            // entity_name, new_name
            pStatement.setString(column++, entity.getEntityName() );
            // newName is passed as given, with no trimming, unlike the name in
            // createEnterpriseEntity.
            pStatement.setString(column++, newName );
            pStatement.execute();
        }
        catch(SQLException e)
        {
            processSQLException("renameEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("renameEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    /**
     * Sets the defined flag to "N" on the entity and on each descendant that is currently defined,
     * and returns the entities it sent.
     */
    public WmApiEntity[] undefineEnterpriseEntity (Connection dbConn, WmApiEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        // Here the clock starts before the subtree query, so the logged time includes
        // getChildEntityTree.
        long startMillis = System.currentTimeMillis();

        List<WmApiEntity> updatedEntityList = new LinkedList<WmApiEntity>();

        // get the selected entity and all children to set defined state
        WmEnterpriseEntity[] entityTree = getChildEntityTree(dbConn, entity);

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.update_entityDefinedState(?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));

            // set the defined state of all children defined entities to "N"
            for ( int index = 0; index < entityTree.length; index++ )
            {
                // Descendants that are already undefined are skipped, so they are neither sent nor
                // returned. Example: for A > B > C with B defined and C not, the batch holds B
                // then A, and the method returns [B, A].
                if ( entityTree[index].isDefined() )
                {
                    int column = 1;
                    pStatement.setString(column++, entityTree[index].getEntityName() );
                    pStatement.setString(column++, "N" );
                    pStatement.addBatch();

                    // add to the list of undefined entities
                    updatedEntityList.add( entityTree[index] );
                }
            }

            // set the defined state of the selected entity to "N"
            int column = 1;
            // The selected entity gets "N" whether or not it was defined, and it is always the
            // last element of the returned array.
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.setString(column++, "N" );
            pStatement.addBatch();

            // add to the list of undefined entities
            updatedEntityList.add( entity );

            pStatement.executeBatch();
        }
        catch(SQLException e)
        {
            processSQLException("undefineEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("undefineEnterpriseEntity: done  time: " + etime +
                          "ms   size: " + updatedEntityList.size());
        }

        // copy the undefined entity list to an array of objects
        WmApiEntity[] entityArray = new WmApiEntity[ updatedEntityList.size() ];
        // toArray fills the pre-sized array in list order, so descendants keep their deepest-first
        // order ahead of the selected entity.
        updatedEntityList.toArray( entityArray );

        return entityArray;
    }


    /**
     * Sends an entity's fields to update_entity. It binds the same five parameters in the same
     * order as createEnterpriseEntity, but without trimming the name.
     */
    public void updateEnterpriseEntity (Connection dbConn, WmEnterpriseEntity entity)
        throws LocalizedException
    {
        if ( dbConn == null || entity == null ) throw new IllegalArgumentException("Null parameters");
        entity.valid();
        long startMillis = System.currentTimeMillis();

        PreparedStatementWrapper pStatement = null;
        String sql = "{ call enterprise_mapping.update_entity(?, ?, ?, ?, ?) }";
        try
        {
            pStatement = new PreparedStatementWrapper(dbConn.prepareCall( sql ));
            int column = 1;

            // entity_name, image_key, parent_entity_name, retention_days, data_frequency_sec
            pStatement.setString(column++, entity.getEntityName() );
            pStatement.setString(column++, entity.getImageKey() );
            pStatement.setString(column++, entity.getParentEntityName() );
            pStatement.setInt(column++, entity.getRetentionDays() );
            pStatement.setInt(column++, entity.getDataFrequency() );
            pStatement.execute();
        }
        catch(SQLException e)
        {
            // Second overload again, since entity is a WmEnterpriseEntity. An unknown parent or
            // data frequency is reported with that value rather than the entity name.
            processSQLException("updateEnterpriseEntity: ", e, entity, sql, pStatement);
        }
        finally
        {
            WmSqlUtil.closeStatement(pStatement);
        }

        if ( _logger.isDebugEnabled() )
        {
            long etime = System.currentTimeMillis() - startMillis;
            _logger.debug("updateEnterpriseEntity: done  time: " + etime + "ms");
        }
    }


    // +--------===============----------------------------------------------+
    // |                      Private Helper Methods                          |
    // +--------===============----------------------------------------------+

    private WmEnterpriseEntity buildEntity(ResultSet rs)
        throws SQLException
    {
        // Reads the current row of rs by position, in _entityFields order. The caller must already
        // have moved the cursor with next().
        WmEnterpriseEntity entityObj = null;

        int column = 1;
        // entity_name, image_key,
        // parent_entity_name, retention_days,
        // is_defined, is_enabled, data_frequency_sec
        entityObj = new WmEnterpriseEntity();
        entityObj.setEntityName( rs.getString(column++) );
        entityObj.setImageKey( rs.getString(column++) );
        entityObj.setParentEntityName( rs.getString(column++) );
        // rs.getInt returns 0 for SQL NULL, so a missing retention_days reads as 0.
        entityObj.setRetentionDays( rs.getInt(column++) );
        // Flags are true only for the exact string "Y"; "N", "y" and SQL NULL all give false.
        entityObj.setDefined( "Y".equals(rs.getString(column++)) );
        // reportable is set to true for every entity built here; no column supplies it.
        entityObj.setReportable( true );
        entityObj.setEnabled( "Y".equals(rs.getString(column++)) );
        entityObj.setDataFrequency( rs.getInt(column++) );

        return entityObj;
    }


    private WmEnterpriseEntity[] buildEntityArray(ResultSet rs)
        throws SQLException
    {
        // Reads rs to the end, building one entity per row in the order the query sorted them. No
        // rows gives a zero-length array, not null.
        List<WmEnterpriseEntity> list = new LinkedList<WmEnterpriseEntity>();
        while ( rs.next() )
        {
            list.add( buildEntity(rs) );
        }

        WmEnterpriseEntity[] a = new WmEnterpriseEntity[ list.size() ];
        list.toArray(a);

        return a;
    }


    /**
     * Turns error codes tied to the entity's name into localized messages, logs the message with
     * the caller's prefix, and throws LocalizedException. Any other code is handed to
     * WmSqlUtil.handleUnexpectedSQLException.
     */
    private void processSQLException(String msg, SQLException e, WmApiEntity object,
            String sql, PreparedStatementWrapper pStatement)
        throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch ( e.getErrorCode() )
        {
            case _entityExists:
                errorMsg = new LocalizedMessage("mapping.entity.entity_exists", object.getEntityName());
                break;

            case _entityNotFound:
                errorMsg = new LocalizedMessage("mapping.entity.not_found", object.getEntityName());
                break;

            case _entityReferenced:
                errorMsg = new LocalizedMessage("mapping.entity.delete.in_report", object.getEntityName());
                break;

            default:
                WmSqlUtil.handleUnexpectedSQLException(msg, e, sql, pStatement, _logger);
                break;
        }

        _logger.error(msg + errorMsg.getMessage());
        throw new LocalizedException(errorMsg);
    }


    /**
     * Handles the two codes that involve fields only a WmEnterpriseEntity carries: the parent name
     * and the data frequency. Other codes go to the WmApiEntity overload.
     */
    private void processSQLException (String msg, SQLException e,
            WmEnterpriseEntity object, String sql, PreparedStatementWrapper pStatement)
        throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch ( e.getErrorCode() )
        {
            case _parentEntityNotFound:
                errorMsg = new LocalizedMessage("mapping.entity.parent_not_found", object.getParentEntityName());
                break;

            case _frequencyNotFound:
                // The frequency becomes the string message argument; a data frequency of 300 gives
                // "300".
                errorMsg = new LocalizedMessage("mapping.entity.frequency_not_found", Integer.toString(object.getDataFrequency()) );
                break;

            default:
                // The cast makes the compiler select the WmApiEntity overload. Without it, this
                // call would resolve to this same method and recurse.
                processSQLException(msg, e, (WmApiEntity)object, sql, pStatement);
                break;
        }

        // Reached after either known code. Logging and throwing follow the same pattern as the
        // other overload.
        _logger.error(msg + errorMsg.getMessage());
        throw new LocalizedException( errorMsg );
    }

} // end public class EnterpriseEntityDAO
