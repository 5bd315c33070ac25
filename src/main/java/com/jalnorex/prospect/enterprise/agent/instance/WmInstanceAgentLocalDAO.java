package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Defines the data access interface for the ProSPeCT Entity agent's <em>local</em> Oracle database.
 *
 */
public interface WmInstanceAgentLocalDAO {

    /**
     * Get the mapping for the entity being refreshed.
     * This method should be called with the <code>entityId</code> that
     * matches the activity to be executed.
     * @param env AgentEnv for values such as entity id
     * @return Collection of WmInstanceEntityMapping for current entity
     * @throws SQLException if persistence error
     */
    public Collection getEntityMapping(AgentEnv env)
        throws SQLException
    ;

    /**
     * Call the PL/SQL stored procedure
     * <code>iagent.mergeEntityData(entityId, datasourceId)</code>.
     * @param env AgentEnv for values such as entity id
     * @throws SQLException if persistence error
     */
    public void updateInstanceData(AgentEnv env)
        throws SQLException
    ;

    /**
     * Finalize transaction for the Unit of Work.
     * @param env AgentEnv for values such as entity id
     * @throws SQLException if persistence error
     */
    public void completeWork(AgentEnv env)
        throws SQLException
    ;

}
