/*
 * Owns the single connection and alarm queue the listener reads from, opening them lazily and
 * dropping both on any read or commit error so that the next call starts afresh. connect replaces
 * any current pair and turns auto-commit off, so a dequeued message is only made permanent when
 * commit runs. connected reports only whether a connection is held.
 */
package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Class that acts as the DAO for the Alarm listener.
 * 
 */
public class AlarmListenerDAO
{
    private Connection _connection = null;
    private AlarmEventQueue _queue = null;
    private final Logger _logger;

    public AlarmListenerDAO()
    {
       _logger = LogHelper.getLogger(getClass());
    }

    public boolean connected()
    {
        return (_connection != null);
    }

    public void connect()
    {
        String prefix = "connect: ";
        // Reconnecting first releases any current queue and connection so that neither is left
        // open.
        if (connected()) disconnect();

        try
        {
            _connection = WmDataSourceUtil.getConnection();
            _queue = new AlarmEventQueue(_connection);
        } 
        catch (LocalizedException e)
        {
            _logger.error(prefix + e.getMessage());
            // A connection obtained before queue creation failed is released here, so connected()
            // stays false unless both exist.
            if (_connection != null) disconnect();
        }

        if (!connected()) return;

        // If the connection is auto commit, turn it off.
        try
        {
            // If auto-commit cannot be read or switched off, the pair is dropped, so connect never
            // leaves connected() true with auto-commit still on.
            if (_connection.getAutoCommit())
            {
                _connection.setAutoCommit(false);
            }
        } catch (SQLException e)
        {
            _logger.error(
               "Error setting autocommit off: " + e.getMessage(), e);
            disconnect();
        }
    }

    public void commit() throws SQLException
    {
        try
        {
            _connection.commit();
        } 
        catch (SQLException e)
        {
          _logger.error(
             "AlarmListenerDAO. Error during commit: " + e.getMessage(), e);
          // Dropping the connection before rethrowing makes connected() false, so the caller's
          // read loop stops and the next getMessage reconnects.
          disconnect();
          throw e;
        }
    }

    public AF_TRAP_MESSAGE getMessage()
    {
        AF_TRAP_MESSAGE msg = null;
        if (!connected())
            connect();

        if (!connected())
            return msg;

        try
        {
            msg = _queue.getMessage();
        } 
        catch (Exception e)
        {
            _logger.error("Exception reading data change queue: " + e.getMessage());
            // Any read error drops the connection and returns null, which ends the caller's read
            // loop.
            disconnect();
        } 

        return msg;
    }

    public void close()
    {
        disconnect();
    }

    private void disconnect()
    {
       // The queue is closed before the connection it was built from.
       if ( _queue != null )
       {
          _queue.close();
          _queue = null;
       }
      
       WmSqlUtil.closeConnection(_connection);
       _connection = null;
    }

    public Connection getConnection()
    {
        return _connection;
    }
}
