package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This <code>WmAgentDataSourceApi</code> class is used for maintaining
 * the association between agents and data sources.
 */
public
class WmAgentDataSourceApi
{
// MEMBER VARIABLES =================================================

    // share the logger for the class.
    private final Logger    _logger = LogHelper.getLogger(getClass());

    /**
     * One instance shared by every WmAgentDataSourceApi; used only to look up the agent type
     * before an update.
     */
    private static final WmAgentTypeApi _agentTypeApi
                                                = new WmAgentTypeApi();

    /**
     * One instance shared by every WmAgentDataSourceApi; used only to look up the data source
     * before an update.
     */
    private static final WmDataSourceApi _dataSourceApi
                                                = new WmDataSourceApi();

    /**
     * Database error codes that processSQLException maps to localized not-found messages. They
     * must stay final with constant initializers, because the switch uses them as case labels.
     */
    private final int _dataSourceNotFound = 20105;
    private final int _agentTypeNotFound = 20106;

// PUBLIC METHODS ===================================================

    /**
     * Return all agent data-source association records for a given
     * agent type.
     *
     * @param conn The JDBC connection.
     * @param agentTypeName The name of the agent type.
     *
     * @return an array of WmAgentDataSource elements.
     *
     * @throws LocalizedException if a problem occurs.
     */
    public WmAgentDataSource[]
    getAgentDataSourcesByAgentType(Connection conn, String agentTypeName)
            throws LocalizedException
    {
        // Prefix for every log line and error raised from this method.
        final String PROC = "getAgentDataSourcesByAgentType: ";

        long                start = System.currentTimeMillis();

        List<WmAgentDataSource>           list            = new ArrayList<WmAgentDataSource>();
        int                         element         = 0;
        String                      sql             = null;
        PreparedStatement           s               = null;
        ResultSet                   rs              = null;

        WmAgentDataSource                 ads           = null;

        try
        {
            // Retrieve the data from the view.
            sql = "SELECT agent_type_name, datasource_name, max_agent_count, \n"
                + "       blackout1_start, blackout1_end, blackout2_start, \n"
                + "       blackout2_end, active\n"
                + "  FROM pe_agent_datasource_vw \n"
                + " WHERE agent_type_name = ? ";

            // @TODO - verify that the statements are being cached properly.
            s = conn.prepareStatement(sql);

            s.setString(1, agentTypeName);

            rs = s.executeQuery();

            // An agent type with no associations yields no rows, and the method then returns an
            // empty array rather than null.
            while (rs.next())
            {
                ads = new WmAgentDataSource();

                // Columns are read by position, so these setters must follow the SELECT column
                // order: name, data source, count, two blackout pairs, then active.
                element = 1;

                ads.setAgentName(rs.getString(element++));
                ads.setDataSourceName(rs.getString(element++));
                ads.setMaxAgentCount(rs.getInt(element++));
                ads.setBlackOut1Start(rs.getInt(element++));
                ads.setBlackOut1End(rs.getInt(element++));
                ads.setBlackOut2Start(rs.getInt(element++));
                ads.setBlackOut2End(rs.getInt(element++));
                // Only the exact value "Y" counts as active; null or any other value reads as
                // inactive.
                ads.setActive("Y".equals(rs.getString(element++)));

                list.add(ads);

            } // end row loop.
        }
        catch (SQLException e)
        {
            // This always throws, so the code below runs only after a successful query.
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

        // The array is sized from the list, so its length always equals the number of rows read.
        WmAgentDataSource[] result = new WmAgentDataSource[list.size()];

        // Convert the list to an array.
        System.arraycopy(list.toArray(), 0, result, 0, list.size());

        return result;
    }



    /**
     * Return all agent data-source association records for a given
     * data-source name.
     *
     * @param conn The JDBC connection.
     * @param dataSourceName The name of the data-source.
     *
     * @return an array of WmAgentDataSource elements.
     *
     * @throws LocalizedException if a problem occurs.
     */
    public WmAgentDataSource[]
    getAgentDataSourcesByDataSource(Connection conn, String dataSourceName)
            throws LocalizedException
    {
        // Prefix for every log line and error raised from this method.
        final String PROC = "getAgentDataSourcesByDataSource: ";

        long                start = System.currentTimeMillis();

        List<WmAgentDataSource>           list            = new ArrayList<WmAgentDataSource>();
        int                         element         = 0;
        String                      sql             = null;
        PreparedStatement           s               = null;
        ResultSet                   rs              = null;

        WmAgentDataSource                 ads           = null;

        try
        {
            // Retrieve the data from the view.
            sql = "SELECT agent_type_name, datasource_name, max_agent_count, \n"
                + "       blackout1_start, blackout1_end, blackout2_start, \n"
                + "       blackout2_end, active\n"
                + "  FROM pe_agent_datasource_vw \n"
                + " WHERE datasource_name = ? ";

            // @TODO - verify that the statements are being cached properly.
            s = conn.prepareStatement(sql);

            s.setString(1, dataSourceName);

            rs = s.executeQuery();

            // A data source with no associations yields an empty array, not null.
            while (rs.next())
            {
                ads = new WmAgentDataSource();

                // Columns are read by position in the same order as the SELECT; keep the two in
                // step.
                element = 1;

                ads.setAgentName(rs.getString(element++));
                ads.setDataSourceName(rs.getString(element++));
                ads.setMaxAgentCount(rs.getInt(element++));
                ads.setBlackOut1Start(rs.getInt(element++));
                ads.setBlackOut1End(rs.getInt(element++));
                ads.setBlackOut2Start(rs.getInt(element++));
                ads.setBlackOut2End(rs.getInt(element++));
                // Only "Y" maps to true; null or any other value reads as inactive.
                ads.setActive("Y".equals(rs.getString(element++)));

                list.add(ads);

            } // end row loop.
        }
        catch (SQLException e)
        {
            // This always throws, so the code below runs only after a successful query.
            handleUnexpectedSQLException(PROC, e);
        }
        finally
        {
            // clean up the statement and result set.
            WmSqlUtil.closeObjects(s, rs);
        }   // end finally.

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        WmAgentDataSource[] result = new WmAgentDataSource[list.size()];

        // Convert the list to an array.
        System.arraycopy(list.toArray(), 0, result, 0, list.size());

        return result;
    }


    /**
     * Return all agent data-source association records.
     *
     * @param conn The JDBC connection.
     *
     * @return an array of WmAgentDataSource elements.
     *
     * @throws LocalizedException if a problem occurs.
     */
    public WmAgentDataSource[]
    getAllAgentDataSources(Connection conn)
            throws LocalizedException
    {
        // Prefix for every log line and error raised from this method.
        final String PROC = "getAllAgentDataSources: ";

        long                start = System.currentTimeMillis();

        List<WmAgentDataSource>           list            = new ArrayList<WmAgentDataSource>();
        int                         element         = 0;
        String                      sql             = null;
        PreparedStatement           s               = null;
        ResultSet                   rs              = null;

        WmAgentDataSource                 ads           = null;


        try
        {
            // Retrieve the data from the view.
            sql = "SELECT agent_type_name, datasource_name, max_agent_count, \n"
                + "       blackout1_start, blackout1_end, blackout2_start, \n"
                + "       blackout2_end, active\n"
                + "  FROM pe_agent_datasource_vw";

            // @TODO - verify that the statements are being cached properly.
            s = conn.prepareStatement(sql);

            rs = s.executeQuery();

            while (rs.next())
            {
                ads = new WmAgentDataSource();

                // Positional reads must match the SELECT column order.
                element = 1;

                ads.setAgentName(rs.getString(element++));
                ads.setDataSourceName(rs.getString(element++));
                ads.setMaxAgentCount(rs.getInt(element++));
                ads.setBlackOut1Start(rs.getInt(element++));
                ads.setBlackOut1End(rs.getInt(element++));
                ads.setBlackOut2Start(rs.getInt(element++));
                ads.setBlackOut2End(rs.getInt(element++));
                // Only "Y" maps to true.
                ads.setActive("Y".equals(rs.getString(element++)));

                list.add(ads);

            } // end row loop.
        }
        catch (SQLException e)
        {
            // This always throws, so the code below runs only after a successful query.
            handleUnexpectedSQLException(PROC, e);
        }
        finally
        {
            // clean up the statement and result set.
            WmSqlUtil.closeObjects(s, rs);

        }   // end finally.

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        WmAgentDataSource[] result = new WmAgentDataSource[list.size()];

        // Convert the list to an array.
        System.arraycopy(list.toArray(), 0, result, 0, list.size());

        return result;
    }


    /**
     * Update an agent data-source association.
     *
     * @param conn The JDBC connection.
     *
     * @param ads The WmAgentDataSource object to update.
     *
     * @throws LocalizedException if a problem occurs, including the
     * case when the assocation record is not found.
     */
    public void
    updateAgentDataSource(Connection conn, WmAgentDataSource ads)
            throws LocalizedException
    {
        // Prefix for every log line and error raised from this method.
        final String PROC = "updateAgentDataSource: ";

        // first sanity check the incoming values.
        ads.valid();

        if (_logger.isDebugEnabled())
        {
            _logger.debug(PROC + "starting for agent: " + ads.getAgentName() + " datasource:" + ads.getDataSourceName());
        }

        long start = System.currentTimeMillis();

        // check that the agent type exists.
        WmAgentType at = _agentTypeApi.getAgentType(conn, ads.getAgentName());

        // A null here means no row exists for the agent type. It is reported with the same message
        // key as database error 20106.
        if (at == null)
        {
            _logger.error(PROC + "Unable to find agent type: " + ads.getAgentName());

            throw new LocalizedException("datasource.agent.type.not_found", ads.getAgentName());
        }

        // Now check the max agent count that was passed in compared
        // to the max pool size of the agent type.
        if (ads.getMaxAgentCount() > at.getMaxPoolSize())
        {
            _logger.error(PROC + "Illegal max agent count");

            throw new LocalizedException("datasource.agent.datasource.illegal_max_agent",
                                         Integer.toString(at.getMaxPoolSize()));
        }

        // Now validate the data-source.
        WmDataSourcePk pk = new WmDataSourcePk(ads.getDataSourceName());

        WmDataSourceValue ds = _dataSourceApi.getDataSourceLocal(conn, pk);

        if (ds == null)
        {
            _logger.error(PROC + "Unable to find datasource: " + ads.getDataSourceName());

            throw new LocalizedException("datasource.value.not_found", ads.getDataSourceName());
        }

        // Now check the max agent count that was passed in compared
        // to the max agents of the data-source.
        if (ads.getMaxAgentCount() > ds.getMaxAgents())
        {
            _logger.error(PROC + "Illegal max agent count");

            throw new LocalizedException("datasource.agent.datasource.illegal_max_agent",
                                         Integer.toString(ds.getMaxAgents()));
        }

        // We have valid values for the agent type and data source.
        // Now use the api for interfacing to the database.
        CallableStatement s       = null;
        String            sql     = null;

        // Update a row in the table.
        try
        {
            // Parameters 1 to 8 must match the procedure's signature order; active is sent as "Y"
            // or "N".
            sql = "{ call pe_agent_dataSource_api.updateAgentDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ";

            s = conn.prepareCall(sql);

            s.setString(1, ads.getAgentName());
            s.setString(2, ads.getDataSourceName());
            s.setInt(3, ads.getMaxAgentCount());
            s.setInt(4, ads.getBlackOut1Start());
            s.setInt(5, ads.getBlackOut1End());
            s.setInt(6, ads.getBlackOut2Start());
            s.setInt(7, ads.getBlackOut2End());
            s.setString(8, ads.isActive() ? "Y" : "N");

            s.execute();
        }
        catch (SQLException e)
        {
            // The procedure can still report a missing data source (20105) or agent type (20106)
            // after the checks above. Each is mapped to the same message as the checks.
            processSQLException(PROC, e, ads);
        }
        finally
        {
            // clean up the statement.
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms");
        }
    }




// PRIVATE METHODS ==================================================

    /**
     * Handle an unexpected SQL exception.  This method will wrap the
     * SQLException in a LocalizedSQLException.
     */
    private void
    handleUnexpectedSQLException(String proc, SQLException e)
            throws LocalizedSQLException
    {
        // The stack trace is logged before wrapping, so the original SQL error stays in the log.
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);

        // This method never returns normally. Callers rely on that to skip the code after their
        // catch.
        throw new LocalizedSQLException(e);
    }


    /**
     * Process an SQL exception.  This method looks for well-known
     * errors.  When found, the message is converted to a proper
     * format.  All other exceptions will be rethrown as
     * LocalizedSQLExceptions.
     */
    private void
    processSQLException(String proc, SQLException e, WmAgentDataSource ads)
                throws LocalizedException
    {
        // Codes other than 20105 and 20106 fall through to the generic wrapper.
        switch (e.getErrorCode())
        {
        case _dataSourceNotFound:
            _logger.error(proc + "Unable to find datasource: " + ads.getDataSourceName());

            throw new LocalizedException("datasource.value.not_found", ads.getDataSourceName());

        case _agentTypeNotFound:
            _logger.error(proc + "Unable to find agent type: " + ads.getAgentName());

            throw new LocalizedException("datasource.agent.type.not_found", ads.getAgentName());

        default:
            handleUnexpectedSQLException(proc, e);
        }
    }
}
