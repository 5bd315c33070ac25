/*
 * Supplies the local and remote DAOs that the instance agent creates during a run.
 */
package com.jalnorex.prospect.enterprise.agent.instance;

public interface WmInstanceAgentDAOFactory {

    public WmInstanceAgentLocalDAO makeLocalDAO()
        throws WmInstanceAgentException;

    public WmInstanceAgentRemoteDAO makeRemoteDAO()
        throws WmInstanceAgentException;

}
