/*
 * Creates the local and remote DAOs for an instance agent run from two JDBC connections supplied
 * at construction, passing those same stored connections into each DAO it builds. Any exception
 * thrown while constructing a DAO is rewrapped as WmInstanceAgentException, with the original
 * exception as its cause.
 */
package com.jalnorex.prospect.enterprise.agent.instance;

import java.sql.Connection;

public class WmInstanceAgentDAODefaultFactory implements WmInstanceAgentDAOFactory {

    protected Connection _localConnection;
    protected Connection _remoteConnection;

    public WmInstanceAgentDAODefaultFactory(Connection local, Connection remote) {
        _localConnection = local;
        _remoteConnection = remote;
    }

    @Override
    public WmInstanceAgentLocalDAO makeLocalDAO()
        throws WmInstanceAgentException
    {
        try {
            return new WmInstanceAgentLocalDAOImpl(getLocalConnection());
        } catch (Exception e) {
            throw new WmInstanceAgentException("could not create local DAO", e);
        }
    }

    @Override
    public WmInstanceAgentRemoteDAO makeRemoteDAO()
        throws WmInstanceAgentException
    {
        try {
            // The remote DAO receives the local connection as well as the remote one.
            return new WmInstanceAgentRemoteDAOImpl(getLocalConnection(), getRemoteConnection());
        } catch (Exception e) {
            throw new WmInstanceAgentException("could not create remote DAO", e);
        }
    }

    public Connection getLocalConnection() { return _localConnection; }
    public Connection getRemoteConnection() { return _remoteConnection; }
}
