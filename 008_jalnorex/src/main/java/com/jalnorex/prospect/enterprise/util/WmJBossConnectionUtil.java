package com.jalnorex.prospect.enterprise.util;

import java.sql.Connection;
import java.sql.SQLException;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
 * Utility class with helper methods for manipulating JBoss database connections.
 */
public class WmJBossConnectionUtil {
    /**
     * Given an instance of java.sql.Connection, if it is a JBoss wrapper connection, then its 
     * underlying native connection is returned.  Otherwise, the argument is simply returned.
     * @param wrappedConnection  the connection to be rendered native (if it is wrapped)
     * @return the underlying connection (if wrapped) or the original argument
     */
    public static Connection getNativeConnection( Connection wrappedConnection ) throws SQLException {
        // A null argument fails the instanceof test and is returned unchanged.
        if ( wrappedConnection instanceof WrappedConnection ) {
            // The result bypasses the JBoss wrapper, so closing or tracking it is no longer
            // handled by that wrapper.
            return ((WrappedConnection)wrappedConnection).getUnderlyingConnection();
        } else {
            return wrappedConnection;
        }
    }
}
