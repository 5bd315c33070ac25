/*
 * Hands out JDBC connections from WmDataSourceUtil and keeps a class-wide count of connections
 * obtained minus connections closed, which it logs at debug level. Each successful getter
 * increments the count. Any failure becomes a DBConnectionException with the original exception's
 * message, and the count is left unchanged. closeConnection decrements the count only for a
 * non-null connection. The count therefore balances only if every connection taken here is
 * returned through closeConnection.
 */
package com.jalnorex.prospect.datasources;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class DBConnectionInterface
{
    /**
     * Shared by all threads; it is changed only while holding the class lock, but logCounts reads
     * it without the lock.
     */
    private static int openConnections = 0;
    private static Logger _logger = LogHelper.getLogger(DBConnectionInterface.class);
    
    public static Connection getConnection() throws DBConnectionException
    {
        Connection connect = null;

        try 
        {
            connect = WmDataSourceUtil.getConnection();
            
            increment();
                        
            return connect;
        }
        catch (Exception e)
        {
            final String errorMessage = e.getMessage();
            // Any exception, including a LocalizedException from the lookup, ends up here before
            // increment runs, so a failed request never changes the count.
            throw new DBConnectionException(errorMessage);
        }
    }
    
    public static Connection getConnection(String url_name) throws DBConnectionException
    {
        Connection connect = null;

        try 
        {
            connect = WmDataSourceUtil.getConnection(url_name);
            
            increment();
            
            return connect;
        }
        catch (Exception e)
        {
            final String errorMessage = e.getMessage();
            throw new DBConnectionException(errorMessage);
        }
    }
    
    public static Connection getNewConnection() throws DBConnectionException
    {
        Connection connect = null;

        try 
        {
            connect = WmDataSourceUtil.getNewConnection();
            
            increment();
            
            return connect;
        }
        catch (Exception e)
        {
            final String errorMessage = e.getMessage();
            throw new DBConnectionException(errorMessage);
        }
    }
    
    public static void closeConnection(Connection connection)
    {
        // A null connection is ignored and leaves the count as it was.
        if (null != connection) 
        {
            WmSqlUtil.closeConnection(connection);       
            
            decrement();
        }      
    }
    
    private static void increment()
    {
        synchronized(DBConnectionInterface.class)
        {
            openConnections++;
        }
     
        // Logging runs after the lock is released, so the printed value may already include
        // another thread's change.
        logCounts();
    }
    
    private static void decrement()
    {        
        synchronized(DBConnectionInterface.class)
        {
            openConnections--;
        }
        
        logCounts();
    }    

    private static void logCounts()
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Open connection count: "+openConnections);
        }
    }
}
