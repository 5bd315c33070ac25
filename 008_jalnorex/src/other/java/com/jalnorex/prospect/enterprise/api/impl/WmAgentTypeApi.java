package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentType;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This <code>WmAgentTypeApi</code> class is used for maintaining
 * a collection of agent types.
 */
public
class WmAgentTypeApi
{
// MEMBER VARIABLES =================================================

    // share the logger for the class.
    private final Logger    _logger = LogHelper.getLogger(getClass());

    /**
     * One instance shared by every WmAgentTypeApi; used to re-cap association counts after an
     * update.
     */
    private static final WmAgentDataSourceApi _adsApi
                                                = new WmAgentDataSourceApi();

    /**
     * Database error code for a missing agent type; it must stay a constant to be used as a case
     * label.
     */
    private final int _agentTypeNotFound = 20106;

// PUBLIC METHODS ===================================================

    /**
     * Return a single agent type.
     *
     * @param conn The JDBC connection.
     * @param agentTypeName The name of the agent type.
     *
     * @return an WmAgentType instance, or null if none is found.
     *
     * @throws LocalizedSQLException if a problem occurs while
     * executing the query.
     */
    public WmAgentType
    getAgentType(Connection conn, String agentTypeName)
        throws LocalizedSQLException
    {
        final String PROC = "getAgentType: ";

        long                start = System.currentTimeMillis();

        WmAgentType                   at              = null;
        String                  sql             = null;
        PreparedStatement       s               = null;
        ResultSet               rs              = null;

        try
        {
            // Retrieve the agent type.
            sql = "SELECT agent_type_name, description, max_pool_size, max_retry_count,\n"
                + "       retry_delay, retry_delay_factor, active, modify_pool_size,\n"
                + "       agent_type, sched_period_minutes\n"
                + "  FROM pe_agent_types \n"
                + " WHERE agent_type_name = ? ";

            // @TODO - verify that the statements are being cached properly.
            s = conn.prepareStatement(sql);

            s.setString(1, agentTypeName);

            rs = s.executeQuery();

            // assume 1 row at most will be found.  If none are found,
            // return null;
            if (rs.next())
            {
                at = new WmAgentType();

                at.setName(rs.getString(1));
                at.setDescription(rs.getString(2));
                at.setMaxPoolSize(rs.getInt(3));
                at.setMaxRetryCount(rs.getInt(4));
                at.setRetryDelay(rs.getInt(5));
                at.setRetryDelayFactor(rs.getDouble(6));
                // Only "Y" maps to true for both active and modify_pool_size.
                at.setActive("Y".equals(rs.getString(7)));
                at.setPoolSizeModifiable("Y".equals(rs.getString(8)));
                at.setAgentType(rs.getString(9));
                at.setSchedulePeriodMinutes(rs.getInt(10));
            }
        }
        catch (SQLException e)
        {
            handleUnexpectedSQLException(PROC, e);
        }
        finally
        {
            // clean up the statement and result set.
            WmSqlUtil.closeObjects(s, rs);

        } // end finally.

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms");
        }

        return at;
    }



    /**
     * Return all agent types.
     *
     * @param conn The JDBC connection.
     *
     * @return an array of WmAgentType elements.
     *
     * @throws LocalizedSQLException if a problem occurs while
     * executing the query.
     */
    public WmAgentType[]
    getAllAgentTypes(Connection conn)
            throws LocalizedSQLException
    {
        final String PROC = "getAllAgentTypes: ";

        long                start = System.currentTimeMillis();

        List<WmAgentType>                 list            = new ArrayList<WmAgentType>();
        int               element         = 0;
        String                  sql             = null;
        PreparedStatement       s               = null;
        ResultSet               rs              = null;

        WmAgentType                   at              = null;

        try
        {
            // Retrieve the list of agent types.
            sql = "SELECT agent_type_name, description, max_pool_size, max_retry_count,\n"
                + "       retry_delay, retry_delay_factor, active, modify_pool_size,\n"
                + "       agent_type, sched_period_minutes\n"
                + "  FROM pe_agent_types \n"
                + " ORDER BY UPPER(agent_type_name)";

            // @TODO - verify that the statements are being cached properly.
            s = conn.prepareStatement(sql);

            rs = s.executeQuery();

            while (rs.next())
            {
                at = new WmAgentType();

                // Columns are read by position in the same order as the SELECT.
                element = 1;

                at.setName(rs.getString(element++));
                at.setDescription(rs.getString(element++));
                at.setMaxPoolSize(rs.getInt(element++));
                at.setMaxRetryCount(rs.getInt(element++));
                at.setRetryDelay(rs.getInt(element++));
                at.setRetryDelayFactor(rs.getDouble(element++));
                at.setActive("Y".equals(rs.getString(element++)));
                at.setPoolSizeModifiable("Y".equals(rs.getString(element++)));
                at.setAgentType(rs.getString(element++));
                at.setSchedulePeriodMinutes(rs.getInt(element++));

                list.add(at);

            }
        }
        catch (SQLException e)
        {
            handleUnexpectedSQLException(PROC, e);
        }
        finally
        {
            // clean up the statement and result set.
            WmSqlUtil.closeObjects(s, rs);

        } // end finally.

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        WmAgentType[] result = new WmAgentType[list.size()];

        // Convert the list to an array.
        System.arraycopy(list.toArray(), 0, result, 0, list.size());

        return result;
    }


    /**
     * Update an agent type.
     *
     * @param conn The JDBC connection.
     *
     * @param at The WmAgentType object to store in the database.
     *
     * @throws LocalizedException if a problem occurs or the agent
     * type does not exist.
     */
    public void
    updateAgentType(Connection conn, WmAgentType at)
            throws LocalizedException
    {
        final String PROC = "updateAgentType: ";

        // first sanity check the incoming values.
        at.valid();

        if (_logger.isDebugEnabled())
        {
            _logger.debug(PROC + "starting for agent: " + at.getName());
        }

        long start = System.currentTimeMillis();

        // check that we can store the data. First check that the
        // agent exists.
        WmAgentType oldAgent = getAgentType(conn, at.getName());

        if (oldAgent == null)
        {
            _logger.error(PROC + "Agent type not found: " + at.getName());

            throw new LocalizedException("datasource.agent.type.not_found", at.getName());
        }

        // Now check that it was modifiable. If it was previous set to
        // zero minutes, then no changes are allowed.
        if (oldAgent.getSchedulePeriodMinutes() == 0 && at.getSchedulePeriodMinutes() != 0)
        {
            _logger.error(PROC + "Not allowed to modify schedule period for agent: " + at.getName());

            throw new LocalizedException("datasource.agent.type.illegal_schedule_change", at.getName());
        }

        // A nonzero schedule period may not be changed to zero minutes.
        if (oldAgent.getSchedulePeriodMinutes() != 0 && at.getSchedulePeriodMinutes() == 0)
        {
            _logger.error(PROC + "Not allowed to set the schedule to 0 minutes for agent: " + at.getName());

            throw new LocalizedException("datasource.agent.type.illegal_schedule_min", at.getName());
        }

        CallableStatement s       = null;
        String            sql     = null;

        // Update a row in the table.
        try
        {
            // Parameters must follow the procedure's signature order.
            sql = "{ call pe_agent_datasource_api.updateAgentTypes(?, ?, ?, ?, ?, ?, ? ) } ";

            s = conn.prepareCall(sql);

            s.setString(1, at.getName());
            s.setInt(2, at.getMaxPoolSize());
            s.setInt(3, at.getMaxRetryCount());
            s.setInt(4, at.getRetryDelay());
            s.setDouble(5, at.getRetryDelayFactor());
            s.setInt(6, at.getSchedulePeriodMinutes());
            s.setString(7, at.isActive() ? "Y" : "N");

            s.execute();
        }
        catch (SQLException e)
        {
            processSQLException(PROC, e, at);
        }
        finally
        {
            // clean up the statement.
            WmSqlUtil.closeStatement(s);
        }

        // if the schedule period changed, adjust the agent schedules.
        if (oldAgent.getSchedulePeriodMinutes() != at.getSchedulePeriodMinutes())
        {
            // Zero is excluded above, so adjustAgentSchedules never receives 0. With 0, the daily
            // branch would be chosen with a frequency of 0.
            adjustAgentSchedules(conn, at);
        }

        // Note that we need to check that the agent data sources
        // maintain the integrity of these values.
        WmAgentDataSource adsList[] = _adsApi.getAgentDataSourcesByAgentType(conn, at.getName());

        for (int i = 0; i < adsList.length; i++)
        {
            WmAgentDataSource ads = adsList[i];

            if (ads.getMaxAgentCount() > at.getMaxPoolSize())
            {
                ads.setMaxAgentCount(at.getMaxPoolSize());

                // store the association with the reduced agent count.
                _adsApi.updateAgentDataSource(conn, ads);
            }
        }

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }


    /**
     * Used for updating the schedules of the agents of the given type,
     * either daily, hourly or by the period in minutes.
     */
    private void
    adjustAgentSchedules(Connection conn, WmAgentType at)
        throws LocalizedException
    {
        final String PROC = "adjustAgentSchedules: ";

        long start = System.currentTimeMillis();

        int periodMin = at.getSchedulePeriodMinutes();

        // Default to minutes; use daily or hourly when the period
        // divides evenly, adjusting the frequency accordingly.
        String function = "update_schedules_minutes";

        int frequency = periodMin;

        // The daily branch is checked before the hourly one, because every whole number of days is
        // also a whole number of hours. 2880 gives daily with frequency 2; 120 gives hourly with
        // 2; 90 gives minutes with 90.
        if (periodMin % (60 * 24) == 0)
        {
            function = "update_schedules_daily";

            frequency = periodMin / (60 * 24);
        }
        else if (periodMin % 60 == 0)
        {
            function = "update_schedules_hourly";

            frequency = periodMin / 60;
        }

        CallableStatement s       = null;
        String            sql     = null;

        try
        {
            // The procedure name comes only from the three fixed values above, never from input.
            sql = "{ call pe_agent." + function + "(?, ?) }";

            s = conn.prepareCall(sql);

            s.setString(1, at.getName());
            s.setInt(2, frequency);

            s.execute();
        }
        catch (SQLException e)
        {
            // Procedure errors here get the same agent-type mapping as the update.
            processSQLException(PROC, e, at);
        }
        finally
        {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }


    /**
     * Handle an unexpected SQL exception.  This method will wrap the
     * SQLException in a LocalizedSQLException.
     */
    private void
    handleUnexpectedSQLException(String proc, SQLException e)
            throws LocalizedSQLException
    {
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);

        // This never returns normally.
        throw new LocalizedSQLException(e);
    }


    /**
     * Process an SQL exception.  This method looks for well-known
     * errors.  When found, the message is converted to a proper
     * format.  All other exceptions will be rethrown as
     * LocalizedSQLExceptions.
     */
    private void
    processSQLException(String proc, SQLException e, WmAgentType at)
                throws LocalizedException
    {
        // Only 20106 is mapped; every other code is wrapped as a LocalizedSQLException.
        switch (e.getErrorCode())
        {
        case _agentTypeNotFound:
            _logger.error(proc + "Agent type not found: " + at.getName());

            throw new LocalizedException("datasource.agent.type.not_found", at.getName());

        default:
            handleUnexpectedSQLException(proc, e);
        }
    }
}
