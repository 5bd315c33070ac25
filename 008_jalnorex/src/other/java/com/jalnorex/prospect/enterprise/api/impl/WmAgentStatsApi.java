package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentStats;
import com.jalnorex.prospect.enterprise.api.WmAgentStatsValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This <code>WmAgentStatsApi</code> class is used for retrieving statistical information
 * about the agents currently processing data, and the state of the data being partitioned
 * to the agents.
 */
public
class WmAgentStatsApi
{
// MEMBER VARIABLES =================================================

    // share the logger for the class.
    private Logger    _logger = LogHelper.getLogger(getClass());

// PUBLIC METHODS ===================================================

    /**
     * Return all agent stats records
     *
     * @param conn The JDBC connection.
     * @param minutes the number of minutes of history to include;
     * must be at least 1.
     *
     * @return an array of WmAgentStatsValue elements.
     *
     * @throws LocalizedException if a problem occurs.
     */
    public WmAgentStatsValue[]
    getAgentStats(Connection conn, int minutes)
            throws LocalizedException
    {
        final String PROC = "getAgentStats: ";

        long                start = System.currentTimeMillis();

        // Zero or negative minutes are rejected before any database call.
        if (minutes < 1)
        {
            _logger.error(PROC + "minutes less than 0");
            throw new LocalizedException("datasource.agent.stats.illegal_minute");
        }

        List<WmAgentStatsValue>           list            = new ArrayList<WmAgentStatsValue>();

        String              sql             = null;
        CallableStatement   s               = null;

        ResultSet           rs              = null;

        try
        {
            // 1st retrieve the agent type based stats.
            sql = "{ call pe_agent_datasource_api.getAgentTypeStats( ?, ? ) } ";

            s = conn.prepareCall(sql);
                        
            // A call returns three stats objects in fixed order: Agent, DataSource, then
            // AgentDataSource.
            s.setInt(1, minutes);
            // -10 is the driver specific cursor type
            s.registerOutParameter(2, -10);
            s.execute();
            rs = (ResultSet)s.getObject(2);
            
            WmAgentStatsValue av = readAgentStats(rs, 1, "Agent");
            list.add(av);

            // These are nulled after closing, so the finally block only closes the objects of the
            // call still in progress.
            WmSqlUtil.closeObjects(s, rs);
            
            rs = null;
            s = null;
            
            // 2nd retrieve the data source based stats.
            sql = "{ call pe_agent_datasource_api.getDataSourceStats( ?, ?) } ";

            s = conn.prepareCall(sql);
                        
            s.setInt(1, minutes);
            s.registerOutParameter(2, -10);
            s.execute();
            rs = (ResultSet)s.getObject(2);
            
            av = readAgentStats(rs, 1, "DataSource");
            list.add(av);

            WmSqlUtil.closeObjects(s, rs);
            
            rs = null;
            s = null;
            
            // 3rd retrieve the data source agent association based stats.
            sql = "{ call pe_agent_datasource_api.getAgentDataSourceStats( ?, ?) } ";

            s = conn.prepareCall(sql);
                        
            s.setInt(1, minutes);
            s.registerOutParameter(2, -10);
            s.execute();
            rs = (ResultSet)s.getObject(2);
            
            // Key index 2: the first two columns hold the agent and data source names; the rest
            // are data columns.
            av = readAgentStats(rs, 2, "AgentDataSource");
            list.add(av);
        }
        catch (SQLException e)
        {
            handleUnexpectedSQLException(PROC, e);
        }
        finally
        {
            // clean up the statement and result set.
            WmSqlUtil.closeObjects(s, rs);

        }

        if (_logger.isDebugEnabled())
        {
            long delta = System.currentTimeMillis() - start;

            _logger.debug(PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        WmAgentStatsValue[] result = new WmAgentStatsValue[list.size()];

        // Convert the list to an array.
        list.toArray(result);

        return result;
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
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);

        throw new LocalizedSQLException(e);
    }

    /**
     * Read the resultset into a wrapped structure
     */
    private WmAgentStatsValue readAgentStats(ResultSet rs, int keyIndex, String type)
            throws SQLException
    {
        // Takes the cursor from a stats procedure and builds one stats object. The first keyIndex
        // columns are names and the remaining columns are data. For example, 6 columns with
        // keyIndex 2 give 4 data keys, from columns 3 to 6.
        ResultSetMetaData rsmd = rs.getMetaData();

        WmAgentStatsValue av = new WmAgentStatsValue();
        av.setStatsType(type);

        // Read the column keys, starting after the leading key columns.
        // This assumes all columns are character data

        int colCount = rsmd.getColumnCount();
        int keyCount = colCount - keyIndex;

        String[] keys = new String[keyCount];

        for (int i=(keyIndex + 1); i <= colCount; i++)
        {
            // Maps column i to a zero-based slot. With keyIndex 1, column 2 goes to slot 0.
            keys[i-keyIndex-1] = rsmd.getColumnName(i);
        }

        av.setColKeys(keys);

        // Read the rows into a list
        ArrayList rows = new ArrayList();

        // This single array is created once and passed to setData for every row.
        String[] data = new String[keyCount];

        while (rs.next())
        {
            WmAgentStats as = new WmAgentStats();

            // The agent name and the datasource name are in the first cols
            if ("Agent".equals(type))
            {
                as.setAgentName(rs.getString(1));
                // For Agent and DataSource stats, the other name is fixed as "All". Such rows are
                // therefore never dropped by the check below for a missing name on that side.
                as.setDataSourceName("All");
            }
            else if ("DataSource".equals(type))
            {
                as.setDataSourceName(rs.getString(1));
                as.setAgentName("All");
            }
            else
            {
                as.setAgentName(rs.getString(1));
                as.setDataSourceName(rs.getString(2));
            }

            // Rows without a data source name are left out of the
            // returned object
            if (as.getDataSourceName() != null && as.getDataSourceName().length() > 0)
            {
                // Now read the rest of the columns into an array
                for (int i=(keyIndex + 1); i <= colCount; i++)
                {
                    data[i-keyIndex-1] = rs.getString(i);
                }

                as.setData(data);

                rows.add(as);
            }
        }

        WmAgentStats[] r = new WmAgentStats[rows.size()];
        rows.toArray(r);

        av.setAgentStats(r);

        return av;
    }
}
