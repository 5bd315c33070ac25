/*
 * Reads and writes entity relationships, each pairing a primary entity field with a secondary
 * entity field, over a Connection the caller supplies and that is never closed here. The write
 * methods batch one stored-procedure call per relationship and send failures through
 * processBatchUpdateException and processSQLException, which log and throw a LocalizedException.
 * The read methods query pe_entity_relation_vw and pass the ResultSet to buildEntityRelationships,
 * which needs the four selected columns in primary-entity, primary-field, secondary-entity,
 * secondary-field order. Each method closes its own statement and result set in finally.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EntityRelationDAO {
    
    private static final Logger _logger = LogHelper.getLogger(EnterpriseEntityDAO.class);

    /**
     * Shared select list for the filtered queries; its column order is the order
     * buildEntityRelationship reads by position.
     */
    private static final String _fields = "primary_entity_name, primary_field_name,\n" + 
            "        secondary_entity_name, secondary_field_name\n";

    
    public EntityRelationDAO() {
        /** No op */
    }

    /**
     * Binds the four names of every relationship into one batch of createEntityRelationship calls
     * and sends them with a single executeBatch. A null connection or array throws
     * IllegalStateException before any statement is prepared; an empty array prepares the call and
     * executes an empty batch.
     */
    public void createEntityRelationships(Connection conn, EntityRelationship[] relationships) throws LocalizedException {
        if(conn == null || relationships == null) {
            throw new IllegalStateException("Null parameters");
        }
        
        PreparedStatementWrapper callpsw = null;
        
        final String sqlCall = "{ call pe_entity_api.createEntityRelationship(?, ?, ?, ?) }";
            
        try {
            // one batched call per relationship
            callpsw = new PreparedStatementWrapper(conn.prepareStatement(sqlCall));
            
            for(int i = 0; i < relationships.length; i++) {
                EntityRelationship curRelation = relationships[i];
                // Runs each relationship's own checks before its values are bound, so a
                // relationship that fails them never reaches the batch.
                curRelation.valid();
                
                callpsw.setString(1, curRelation.getPrimaryField().getEntityName());
                callpsw.setString(2, curRelation.getPrimaryField().getFieldName());
                callpsw.setString(3, curRelation.getSecondaryField().getEntityName());
                callpsw.setString(4, curRelation.getSecondaryField().getFieldName());
                    
                callpsw.addBatch();
            }

            callpsw.executeBatch();

        } catch (BatchUpdateException bue) {
            // BatchUpdateException is a subclass of SQLException, so this catch has to come before
            // the general one or the compiler rejects it as unreachable.
            this.processBatchUpdateException("createEntityRelationships: ", bue, sqlCall, callpsw);
        } catch (SQLException sqle) {
            this.processSQLException("createEntityRelationships: ", sqle, sqlCall, callpsw);
        } finally {
            WmSqlUtil.close(callpsw);
        }
    }
    
    /**
     * Returns one relationship per distinct primary/secondary entity pair; the field-name columns
     * are selected as NULL, so both WmApiField objects carry only entity names. Example: rows
     * (ORDER, CUST_ID, CUSTOMER, ID) and (ORDER, BILL_ID, CUSTOMER, ID) collapse to a single
     * ORDER-to-CUSTOMER relationship with null field names.
     */
    public List<EntityRelationship> getDistinctEntityRelationships(Connection conn) throws LocalizedException {
        if(conn == null) {
            throw new IllegalStateException("Null parameters");
        }
        
        PreparedStatement sqlpstmt = null;
        ResultSet srs = null;
        List<EntityRelationship> response = null;
        
        // only one relationship per entity pair, no matter which field(s) are mapped
        final String sqlNative = "SELECT DISTINCT primary_entity_name, NULL, \n" + 
                "       secondary_entity_name, NULL \n" + 
                "  FROM pe_entity_relation_vw ";
        try {
            sqlpstmt = conn.prepareStatement(sqlNative);
            srs = sqlpstmt.executeQuery();
            
            response = this.buildEntityRelationships(srs);
            
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getEntityRelationships: ", sqle, sqlNative, _logger);
        } finally {
            // close all Jdbc resources
            WmSqlUtil.close(sqlpstmt, srs);
        }
        
        return response;
    }
    
    /**
     * Returns every row of the view with all four names filled in, so the same entity pair appears
     * several times when different fields are mapped.
     */
    public List<EntityRelationship> getEntityRelationships(Connection conn) throws LocalizedException {
        if(conn == null) {
            throw new IllegalStateException("Null parameters");
        }
        
        PreparedStatement sqlpstmt = null;
        ResultSet srs = null;
        List<EntityRelationship> response = null;
        
        final String sqlNative = "SELECT primary_entity_name, primary_field_name,\n" + 
                "        secondary_entity_name, secondary_field_name\n" + 
                "  FROM pe_entity_relation_vw";
        try {
            sqlpstmt = conn.prepareStatement(sqlNative);
            srs = sqlpstmt.executeQuery();
            
            response = this.buildEntityRelationships(srs);
            
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getEntityRelationships: ", sqle, sqlNative, _logger);
        } finally {
            // close all Jdbc resources
            WmSqlUtil.close(sqlpstmt, srs);
        }
        
        return response;
    }

    /**
     * Returns relationships whose primary entity matches the given entity's name, compared
     * case-insensitively by upper-casing both sides in SQL; entity.valid() runs first, so its
     * checks happen before any database work.
     */
    public List<EntityRelationship> getPrimaryEntityRelationships(Connection conn, WmApiEntity entity) throws LocalizedException {
        if(conn == null || entity == null) {
            throw new IllegalStateException("Null parameters");
        }
        entity.valid();
        
        PreparedStatementWrapper sqlpstmt = null;
        ResultSet srs = null;
        List<EntityRelationship> response = null;
        
        final String sqlNative =  "SELECT " + _fields + 
                "  FROM pe_entity_relation_vw \n" + 
                " WHERE UPPER(primary_entity_name) = UPPER(?) ";
        
        try {
            sqlpstmt = new PreparedStatementWrapper(conn.prepareStatement(sqlNative));
            sqlpstmt.setString(1, entity.getEntityName());
            srs = sqlpstmt.executeQuery();
            
            response = this.buildEntityRelationships(srs);
            
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getPrimaryEntityRelationships: ", sqle, sqlNative, sqlpstmt, _logger);
        } finally {
            // close all Jdbc resources
            WmSqlUtil.close(sqlpstmt, srs);
        }
        
        return response;
    }
    
    /**
     * Same as the primary lookup but matches on the secondary entity name, also
     * case-insensitively.
     */
    public List<EntityRelationship> getSecondaryEntityRelationships(Connection conn, WmApiEntity entity) throws LocalizedException {
        if(conn == null || entity == null) {
            throw new IllegalStateException("Null parameters");
        }
        entity.valid();
        
        PreparedStatementWrapper sqlpstmt = null;
        ResultSet srs = null;
        List<EntityRelationship> response = null;
        
        final String sqlNative = "SELECT " + _fields + 
                "  FROM pe_entity_relation_vw \n" + 
                " WHERE UPPER(secondary_entity_name) = UPPER(?) ";
        
        try {
            sqlpstmt = new PreparedStatementWrapper(conn.prepareStatement(sqlNative));
            sqlpstmt.setString(1, entity.getEntityName());
            srs = sqlpstmt.executeQuery();
            
            response = this.buildEntityRelationships(srs);
            
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getPrimaryEntityRelationships: ", sqle, sqlNative, sqlpstmt, _logger);
        } finally {
            // close all Jdbc resources
            WmSqlUtil.close(sqlpstmt, srs);
        }
        
        return response;
    }
    
    /**
     * Mirror of createEntityRelationships that batches deleteEntityRelationship calls with the
     * same four parameters in the same order, and handles errors through the same two helpers.
     */
    public void removeEntityRelationships(Connection conn, EntityRelationship[] relationships) throws LocalizedException {
        if(conn == null || relationships == null) {
            throw new IllegalStateException("Null parameters");
        }
        
        PreparedStatementWrapper callpsw = null;
        
        final String callSQL = "{ call pe_entity_api.deleteEntityRelationship(?, ?, ?, ?) }";
        
        try {
            // one batched call per relationship
            callpsw = new PreparedStatementWrapper(conn.prepareStatement(callSQL));
            
            for(int i = 0; i < relationships.length; i++) {
                EntityRelationship curRelation = relationships[i];
                curRelation.valid();
                
                callpsw.setString(1, curRelation.getPrimaryField().getEntityName());
                callpsw.setString(2, curRelation.getPrimaryField().getFieldName());
                callpsw.setString(3, curRelation.getSecondaryField().getEntityName());
                callpsw.setString(4, curRelation.getSecondaryField().getFieldName());
                    
                callpsw.addBatch();
            }

            callpsw.executeBatch();
            
        } catch (BatchUpdateException bue) {
            this.processBatchUpdateException("removeEntityRelationships: ", bue, callSQL, callpsw);
        } catch (SQLException sqle) {
            this.processSQLException("removeEntityRelationships: ", sqle, callSQL, callpsw);
        } finally {
            WmSqlUtil.close(callpsw);
        }
    }
    
    /**
     * Reads the current row by position with a running index: columns 1 and 2 become the primary
     * field and columns 3 and 4 the secondary field.
     */
    private EntityRelationship buildEntityRelationship(ResultSet rs) throws SQLException {
        int loc = 1;
        EntityRelationship currentRel = new EntityRelationship();
        
        WmApiField field = new WmApiField();
        field.setEntityName(rs.getString(loc++));
        field.setFieldName(rs.getString(loc++));
        
        currentRel.setPrimaryField(field);
        
        // A new WmApiField is created so the secondary side does not overwrite the object already
        // set as the primary field.
        field = new WmApiField();
        field.setEntityName(rs.getString(loc++));
        field.setFieldName(rs.getString(loc++));
        
        currentRel.setSecondaryField(field);
        
        return currentRel;
    }
    
    /**
     * Advances the cursor through every remaining row; an empty result gives an empty list, not
     * null.
     */
    private List<EntityRelationship> buildEntityRelationships(ResultSet rs) throws SQLException {
        List<EntityRelationship> response = new ArrayList<EntityRelationship>();
    
        while (rs.next()) {
            response.add(buildEntityRelationship(rs));
        }
    
        return response;
    }

    /**
     * Gives the batch exception to the wrapper's loadParametersFromBatchUpdateException before the
     * shared handling, which logs that wrapper together with the SQL.
     */
    private void processBatchUpdateException(String prefix, BatchUpdateException bue, String sql, PreparedStatementWrapper psw) throws LocalizedException {
        psw.loadParametersFromBatchUpdateException(bue);
        processSQLException(prefix, bue, sql, psw);
    }
    
    /**
     * Picks the message from the vendor error code. The two listed codes map to the
     * mapping.entity.relationship.db_failure message, which is logged with the SQL and the wrapper
     * and then thrown as a LocalizedException; any other code goes to
     * WmSqlUtil.handleUnexpectedSQLException.
     */
    private void processSQLException(String prefix, SQLException sqle, String sql, PreparedStatementWrapper psw) throws LocalizedException {
        LocalizedMessage message = null;
        int sqlCode = sqle.getErrorCode();
        
        switch (sqlCode) {
        case 20101:
        case 20109:
            message = new LocalizedMessage("mapping.entity.relationship.db_failure");
            break;

        default:
            WmSqlUtil.handleUnexpectedSQLException(prefix, sqle, sql, psw, _logger);
            break;
        }

        _logger.error(prefix + sql + " " + psw);
        _logger.error(prefix + message.getMessage());
        
        throw new LocalizedException(message);
    }
}
