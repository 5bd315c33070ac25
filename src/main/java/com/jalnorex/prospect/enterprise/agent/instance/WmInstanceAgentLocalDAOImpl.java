package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.dao.GetStagingTableNameDAO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements the data access interface for the ProSPeCT Entity Agent's local (Jalnorex) database.
 *
 */
public class WmInstanceAgentLocalDAOImpl implements WmInstanceAgentLocalDAO {

    protected Connection _connection = null;
    protected final Logger _logger;

    public WmInstanceAgentLocalDAOImpl(Connection conn) {
        this._connection = conn;
        this._logger = LogHelper.getLogger(getClass());
    }

    /**
     * Retrieve the entity mapping information for the entity and datasource specified
     * in the {@link AgentEnv} that contains the properties accessible to DAOs
     * for this thread.
     * @param env AgentEnv that has properties for current entity
     * @return Collection of WmInstanceEntityMapping
     * @throws SQLException if persistence error
     */
    public Collection getEntityMapping(AgentEnv env)
        throws SQLException
    {
        String tag = "getEntityMapping" + env.getTagLine() + ": ";

        // Every DAO step checks cancellation first, so a cancelled activity stops before issuing
        // more SQL.
        env.checkCancellation();

        final Collection entMaps = this.findEntityDatasourceMappings(env);

        if(entMaps == null || entMaps.isEmpty())
            return entMaps;
        
        // Removes mappings that have no field rows or an invalid key mapping and warns for each,
        // so run only sees mappings it can use.
        for (Iterator i = entMaps.iterator(); i.hasNext();) {
            WmInstanceEntityMappingImpl entMap = (WmInstanceEntityMappingImpl) i.next();

            if(!this.findEntityFieldsMapping(entMap, env)){
                i.remove();
                env.warn(WmStringUtil.getLocalizedMessage("agent.instance.no_entity_mapping",
                    entMap.getEntityMapping().getEnterpriseEntityName(),
                    entMap.getEntityMapping().getModuleVersionEntityName(),
                    entMap.getModuleName() + ":" + entMap.getVersionName(),
                    entMap.getEntityMapping().getModuleVersionGroupName()));

            } else if (!entMap.isValidKeyMapping()) {
                i.remove();
                env.warn(WmStringUtil.getLocalizedMessage("agent.instance.invalid_key_mapping",
                    entMap.getEntityMapping().getEnterpriseEntityName(),
                    entMap.getEntityMapping().getModuleVersionEntityName(),
                    entMap.getModuleName() + ":" + entMap.getVersionName(),
                    entMap.getEntityMapping().getModuleVersionGroupName()));
                if(_logger.isDebugEnabled())
                    _logger.debug(tag + ": skipping invalid mapping: " + entMap);
            } else {
                // A missing staging table stops the whole activity as no-retry, unlike missing
                // field mappings, which only drop one mapping.
                if(!this.findStagingTableName(entMap, env)) {
                    _logger.error(tag + "entity staging table name not found.");
                    throw new AgentNoRetryException("agent.instance.no_entity_staging_table_name", "");
                }
            }
        }

        return entMaps;
    }

    /**
     * Call the PL/SQL stored procedure
     * <code>iagent.mergeEntityData(entityId, datasourceId)</code> using values contained
     * in the AgentEnv's AgentActivityDetails.
     * @param env AgentEnv for values such as entity id
     * @throws SQLException if persistence error
     */
    public void updateInstanceData(AgentEnv env)
        throws SQLException
    {
        env.checkCancellation();

        int entityId = env.getActivityDetails().getEntityId();
        int dataSourceId = env.getActivityDetails().getDataSourceId();

        String tag = "updateInstanceData" + env.getTagLine();

        String sql = "{ call iagent.mergeEntityData(?, ?) }";
        CallableStatement cs = _connection.prepareCall(sql);

        if (_logger.isInfoEnabled())
            _logger.info(tag + "calling " + sql
                + ", bind=("
                + entityId + ", " + dataSourceId + ")");

        // Registering the statement lets a cancel request interrupt the running procedure; it is
        // cleared in finally even on error.
        env.setCancelableStatement(cs);

        try {
            cs.setInt(1, entityId);
            cs.setInt(2, dataSourceId);
            cs.execute();

        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeStatement(cs);
        }

    }

    /**
     * Retrieve the ProSPeCT entity to datasource mappings.
     * @param env AgentEnv for values such as entity id and datasource id
     * @return Collection of WmInstanceEntityMappingImpl
     * @throws SQLException if persistence error
     */
    public Collection findEntityDatasourceMappings(AgentEnv env)
        throws SQLException
    {
        env.checkCancellation();

        int entityId = env.getActivityDetails().getEntityId();
        int dataSourceId = env.getActivityDetails().getDataSourceId();

        String selectSql = "SELECT ds.module_version_id,\n" +
            "       ds.module_name,\n" +
            "       ds.version_name,\n" +
            "       e.entity_name,\n" +
            "       mve.entity_name mv_entity_name,\n" +
            "       g.group_name\n" +
            "  FROM pe_mv_datasource_vw ds,\n" +
            "       pe_entity e," +
            "       pe_mv_entity mve,\n" +
            "       pe_module_version_group g\n" +
            " WHERE ds.module_version_id = mve.module_version_id\n" +
            "   AND mve.entity_id = e.entity_id\n" +
            "   AND mve.mv_group_id = g.module_version_group_id (+)\n" +
            "   AND e.entity_id = ?\n" +
            "   AND ds.datasource_id = ?";

        if(_logger.isDebugEnabled())
            _logger.debug(selectSql + ", bind=("
                + entityId + ", " + dataSourceId + ")");
        List entMaps = new ArrayList();
        PreparedStatement ps = _connection.prepareStatement(selectSql);
        ResultSet rs = null;
        env.setCancelableStatement(ps);

        try {
            ps.setInt(1, entityId);
            ps.setInt(2, dataSourceId);
            rs = ps.executeQuery();

            while(rs.next()) {
                int idx = 1;
                int modVersionId = rs.getInt(idx++);
                // Rows with a null module version id give no mapping, since the remote pull needs
                // one.
                if(rs.wasNull())
                    continue;   // if module_version_id is null, don't create mapping

                WmInstanceEntityMappingImpl im = new WmInstanceEntityMappingImpl(entityId, dataSourceId);
                String modName = rs.getString(idx++);
                String versName = rs.getString(idx++);
                String entName = rs.getString(idx++);
                String mvEntName = rs.getString(idx++);
                String grpName = rs.getString(idx++);

                im.addModuleVersion(modVersionId, modName, versName);
                im.addEntityMapping(entName, mvEntName, grpName);

                entMaps.add(im);
            }

            return entMaps;

        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeObjects(ps, rs);
        }
    }

    /**
     * Retrieve the field mappings between the entity and and module/version.
     * @param entMap WmInstanceEntityMappingImpl to add the field mappings to
     * @param env AgentEnv for the current unit of work
     * @return true if at least one field mapping row was found
     * @throws SQLException if persistence error
     */
    public boolean findEntityFieldsMapping(WmInstanceEntityMappingImpl entMap, AgentEnv env)
        throws SQLException
    {
        env.checkCancellation();

        int fieldCount = 0;
        int entityId = entMap.getEntityId();
        int modVersionId = entMap.getModuleVersionId();

        String selectSql = "SELECT dim.field_name,\n" +
            "       DECODE(dim.key_ordinal, NULL, 'N', 'Y') is_key,\n" +
            "       maps.mv_field_name,\n" +
            "       maps.mv_entity_name\n" +
            "  FROM (SELECT e.entity_id,\n" +
            "               f.field_name,\n" +
            "               f.field_id,\n" +
            "               df.key_ordinal\n" +
            "          FROM pe_entity e,\n" +
            "               pe_field f,\n" +
            "               pe_dimension_field df\n" +
            "         WHERE e.entity_id = f.entity_id\n" +
            "           AND e.is_enabled = 'Y'\n" +
            "           AND f.is_enabled = 'Y'\n" +
            "           AND f.field_id = df.field_id\n" +
            "           AND df.table_id IS NOT NULL\n" +
            "           AND df.status = 'I'\n" +
            "           AND e.entity_id = ?) dim,\n" +
            "        (SELECT entity_id, field_id, field_name,\n" +
            "                mv_entity_name, mv_field_name\n" +
            "           FROM pe_mv_dimension_field_map_vw\n" +
            "          WHERE entity_id = ?\n" +
            "            AND module_version_id = ?) maps\n" +
            "  WHERE dim.entity_id = maps.entity_id (+)\n" +
            "    AND dim.field_id = maps.field_id (+)\n" +
            "  ORDER BY dim.key_ordinal ASC";

        PreparedStatementWrapper ps = null;
        ResultSet rs = null;

        try {
            ps = new PreparedStatementWrapper(_connection.prepareStatement(selectSql));
            env.setCancelableStatement(ps);
            int idx = 1;
            ps.setInt(idx++, entityId);
            ps.setInt(idx++, entityId);
            ps.setInt(idx++, modVersionId);

            rs = ps.executeQuery();

            // Counts all rows, including fields without a remote mapping, so any row makes the
            // mapping count as found.
            fieldCount = updateDimensionFieldMapping(rs, entMap);

            return fieldCount > 0;

        } catch (SQLException se) {
            _logger.error("findEntityFieldsMapping: " + selectSql + " " + ps, se);
            throw se;

        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeObjects(ps, rs);
        }

    }

    /**
     * Add the key and dimension field mappings read from the result set
     * to the entity mapping.
     * @param rs ResultSet of field mapping rows
     * @param entity WmInstanceEntityMappingImpl to update
     * @return int number of 'ResultSet' rows processed
     * @throws SQLException if persistence error
     */
    protected int updateDimensionFieldMapping(ResultSet rs, WmInstanceEntityMappingImpl entity)
        throws SQLException
    {
        int dimCount = 0;
        while(rs.next()) {
            int idx = 1;
            String fName = rs.getString(idx++);
            // A field is a key exactly when its key_ordinal is not null, as set by the DECODE in
            // the query.
            boolean isKey = "Y".equals(rs.getString(idx++));
            String mvFName = rs.getString(idx++);
            String mvEName = rs.getString(idx++);

            if(isKey) {
                entity.addKeyMapping(fName, mvFName, mvEName);
            } else {
                entity.addRemoteDimensionFieldMapping(fName, mvFName, mvEName);
            }
            ++dimCount;
        }

        return dimCount;
    }

    /**
     * Find the staging table for the current entity that contains the remote
     * data being refreshed for the specified datasource.
     * @param entMap the WmInstanceEntityMappingImpl instance to update
     * @param env the AgentEnv for the current unit of work
     * @return true if a staging table name was found
     */
    public boolean findStagingTableName(WmInstanceEntityMappingImpl entMap, AgentEnv env)
    {
        env.checkCancellation();
        
        String stagingTableName =
            GetStagingTableNameDAO.getInstanceTableName(
                _connection,
                env.getActivityDetails().getEntityId(),
                env.getWmCancelable());

         // Both null and an empty name count as not found.
         if (stagingTableName != null && stagingTableName.length() > 0) {
            entMap.addStagingTableName(stagingTableName);
            return true;
        }
        return false;
    }

    public void completeWork(AgentEnv env)
        throws SQLException
    {
        // Commits all local work for this unit, including the merge done by updateInstanceData.
        this.commitLocalConnection(env);
    }

    private void commitLocalConnection(AgentEnv env)
        throws SQLException
    {
        try {
            // If the connection class has a public no-arg getUnderlyingConnection returning
            // Connection, the commit goes to the connection it returns; otherwise to the
            // connection itself.
            Connection conn = _connection;
            Connection uconn = null;

            // check to see if the connection has a method to return underlying basic connection
            Method[] ams = conn.getClass().getMethods();
            
            // iterate through methods and call method to get basic connection, if available
            for(int i = 0; i < ams.length; i++) {
                
                Method m = ams[i];
                if(!m.getName().equals("getUnderlyingConnection"))
                    continue;

                // method must have Connection result and take no parameters
                Class rClass = m.getReturnType();
                Class[] pa = m.getParameterTypes();

                // The return type must accept a Connection, which also matches a method declared
                // to return Object.
                if((pa == null || pa.length == 0) && rClass.isAssignableFrom(Connection.class)) {
                    try {
                        // if method returns basic connection, set uconn else leave uconn null
                        uconn = (Connection)m.invoke(conn, null);
                    } catch (InvocationTargetException ie) {
                        Throwable t = ie.getCause();
                        if(t instanceof SQLException) {
                            _logger.error(env.getTagLine() + " - commitLocalConnection: " + t, t);
                            // A SQLException thrown by the underlying-connection call is passed
                            // on; any other failure leaves uconn null and the wrapper is committed
                            // instead.
                            throw (SQLException)t;
                        }
                    } catch (Exception e) {
                        // not expecting other exceptions, but if there is one, just don't try to call underlying connection
                    }
                } 
                // only the first method with this name is considered
                break;
            }

            
            // use the basic connection if available or proxy connection if not
            Connection c = (uconn != null) ? uconn : conn;

            c.commit();

        } catch (SQLException se) {
            _logger.error(env.getTagLine() + " - commitLocalConnection: " + se, se);
            throw se;
        }
    }
}
