package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Reads the configuration changes announced in lc_config_changes (loader_name, change_name,
 * change_time) by the tools that edit the configuration. A change name is a loader name (its
 * settings changed), LOG_&lt;loader name&gt; (its logging changed) or Alarm (alarm definitions
 * changed).
 */
public class RereadDAO {

    protected static final String SELECT_CHANGES = "select distinct change_name from lc_config_changes"
            + " where loader_name like ? and change_time > ?";

    /**
     * Starts at construction, so the first incremental call sees only changes made after this
     * object was created.
     */
    private long lastRead = System.currentTimeMillis();

    /**
     * The changes of the loaders whose names match the SQL pattern.
     *
     * @param all all recorded changes, or else only those made since the last call
     */
    public ArrayList<String> getChanges(String loaderNamePattern, boolean all) throws LoaderException {
        // Taken before the query, so a change recorded while the query runs is reported next time.
        // lastRead only advances on success, so a failed call leaves the window to be read again.
        long now = System.currentTimeMillis();
        ArrayList<String> changes = new ArrayList<String>();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = ConnectionPool.getConnection(RereadDAO.class.getName(), Thread.currentThread().getId())
                    .prepareStatement(SELECT_CHANGES);
            statement.setString(1, loaderNamePattern);
            // With all set, epoch 0 selects every change. The comparison is strict, so a change
            // stamped exactly at lastRead is not returned.
            statement.setTimestamp(2, new Timestamp(all ? 0 : lastRead));
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                changes.add(resultSet.getString(1));
            }
            lastRead = now;
            return changes;
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.CONFIG_RELOAD_FAILED, e, loaderNamePattern);
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }
}
