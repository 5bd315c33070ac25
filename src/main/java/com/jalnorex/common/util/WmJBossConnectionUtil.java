package com.jalnorex.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
 * Utility class with helper methods for manipulating JBoss database connections.
 */
public final class WmJBossConnectionUtil {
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

    /**
     * Given a result set, if it is a JBoss wrapper result set, then its underlying native result
     * set is returned.  Otherwise, the argument is simply returned.
     * @param resultSet  the result set to be rendered native (if it is wrapped)
     * @return the underlying result set (if wrapped) or the original argument
     */
    public static ResultSet unwrap( ResultSet resultSet ) throws SQLException {
        // The wrapper class is not in the JBoss jar the build compiles against, so its
        // getUnderlyingResultSet method is found by name.
        if ( resultSet == null ) {
            return null;
        }
        Method getter;
        try {
            getter = resultSet.getClass().getMethod( "getUnderlyingResultSet", new Class[0] );
        } catch ( NoSuchMethodException e ) {
            return resultSet;
        }
        try {
            return (ResultSet) getter.invoke( resultSet, new Object[0] );
        } catch ( InvocationTargetException e ) {
            if ( e.getTargetException() instanceof SQLException ) {
                throw (SQLException) e.getTargetException();
            }
            throw new SQLException( "Cannot unwrap result set: " + e.getTargetException() );
        } catch ( IllegalAccessException e ) {
            throw new SQLException( "Cannot unwrap result set: " + e );
        }
    }

    private WmJBossConnectionUtil() {}
}
