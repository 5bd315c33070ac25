/*
 * Copies one mapping's traffic report from the remote database into a local staging table.
 * getRemoteTrafficData builds the report SQL and a matching INSERT, binds the activity's date-time
 * scope into the SQL text, and hands both to runRemoteQuery. runRemoteQuery runs the remote query,
 * then processRemoteData streams the rows into batched local inserts. The _range field persists
 * across calls on the same instance: each fetch widens its time and system-key ranges and passes
 * its row count to setMaxRowCount, and getRemoteDataRange exposes it to callers. SQL failures are
 * turned into scope-too-large, schema-modification or generic remote-data exceptions depending on
 * which phase failed.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlExUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class WmTrafficAgentRemoteDAOImpl implements WmTrafficAgentRemoteDAO
{

    private static final Logger _logger = LogHelper
        .getLogger(WmTrafficAgentRemoteDAOImpl.class);

    private WmTrafficAgentDAOFactory _factory = null;

    /**
     * Created once per instance and never reset here, so values recorded by earlier fetches stay
     * in it for later calls.
     */
    private WmTrafficAgentDataRange _range = new WmTrafficAgentDataRange();

    public WmTrafficAgentRemoteDAOImpl(WmTrafficAgentDAOFactory factory)
    {
        _factory = factory;
    }

    /**
     * Returns the number of rows copied into the staging table for this mapping, as counted by
     * processRemoteData.
     */
    public int getRemoteTrafficData(WmTrafficAgentMapping mapping)
        throws LocalizedException
    {

        AgentEnv agentEnv = getAgentEnv();
        WmTrafficAgentQueryBuilder builder 
            = new WmTrafficAgentQueryBuilder(_factory,agentEnv);

        // The default tag plus the agent's tag line is attached to the report SQL through
        // WmSqlUtil.tagSql.
        StringBuffer tag = new StringBuffer().append(WmSqlUtil.getDefaultTag());
        tag.append(agentEnv.getTagLine());
        String query = builder.getReportSql(mapping);

        query = WmSqlUtil.tagSql(query, tag.toString());

        // The staging table name comes from the mapping and the column and values part from the
        // builder, so the INSERT lines up with the builder's report columns.
        StringBuffer insert = new StringBuffer("INSERT INTO ")
        .append(mapping.getStagingTableName())
        .append(builder.getInsertSql());
            
        // Dates are substituted into the SQL text before it is prepared, so the remote statement
        // carries no date bind parameters.
        return runRemoteQuery(mapping, createBoundSQL(query), insert.toString(), builder
            .getTableCount());

    }

    /**
     * Runs in two phases, the remote query and then the local insert, and the cancellation check,
     * timing measurement and cancellable statement bracket each phase.
     */
    private int runRemoteQuery(WmTrafficAgentMapping mapping, String traffic,
        String insert, int remoteTableCount) throws LocalizedException
    {
        AgentEnv agentEnv = getAgentEnv();
        agentEnv.checkCancellation();
        
        // Phase marker: 1 while the remote statement is running, 0 once the local insert starts;
        // the catch block uses it to pick the failed statement and the error handler.
        int sqlLevel = 1;

        agentEnv.startRemoteQueryMeasurement();
        
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        try
        {
        
            statement = _factory.getRemoteConnection()
            .prepareStatement(traffic);

            // Registering the statement lets a cancellation request stop the remote query while it
            // runs.
            agentEnv.setCancelableStatement(statement);
            
            resultSet = runTrafficStatement(statement, traffic, remoteTableCount);

            agentEnv.endRemoteQueryMeasurement();
            
            // Simulates rollback segment errors when the system property is set
            if (System.getProperty("WM_SIMULATE_RBS_PROBLEM") != null)
            {
                testRollbackSegementProblems();
            }

            // Set only after the rollback simulation, so a simulated failure is still handled as a
            // remote-query error.
            sqlLevel = 0;
            agentEnv.checkCancellation();
            
            agentEnv.startLocalQueryMeasurement();
            
            int n = processRemoteData(resultSet, insert);
            
            agentEnv.endLocalQueryMeasurement();
            
            return n;

        } catch (SQLException e)
        {

            // Logs the statement of the failing phase together with the accumulated range and the
            // activity's date-time scope.
            _logger.error(new StringBuffer().append(
                "runRemoteQuery: Statement:\n").append(sqlLevel == 0 ? insert : traffic)
                .append("\nfailed, reason: ").append(e.getMessage()).append(
                    ". Range was: ").append(this._range).append(
                    ". Date-time scope was: ").append(agentEnv.getActivityDetails().getDataStartTime()).append(
                    ", ").append(agentEnv.getActivityDetails().getDataEndTime()).toString(), e);

            agentEnv.error(new StringBuffer().append("runRemoteQuery: ").append(
                e.getMessage()).toString());

            // Each handler throws its own exception when it recognises the error; otherwise
            // control reaches the generic AgentRemoteDataException below.
            if (sqlLevel == 0)
            {
                handleNonTrafficReportException(e);
            }
            else
            {
                handleTrafficReportException(e);
            }
            
            throw new AgentRemoteDataException(e);

        } finally
        {
            // Runs on success and on failure, so measurements end, the cancellable statement is
            // cleared and JDBC objects are closed even after a cancellation or SQL error.
            agentEnv.endLocalQueryMeasurement();
            agentEnv.endRemoteQueryMeasurement();
            agentEnv.clearCancelableStatement();
            WmSqlUtil.closeObjects(statement, resultSet);
        }
    }

    /**
     * Checks the top-level exception first, then walks the chained exceptions for the two error
     * kinds that WmSqlExUtil flags, and finally searches the message text.
     */
    private void handleTrafficReportException(SQLException e)
    {
        handleRollbackSegmentErrors(e);

        if (WmSqlExUtil.isParallelQueryServer(e))
        {
            // The underlying cause of these errors sits further down the getNextException chain,
            // so each chained exception is checked in turn until the chain ends with null.
            SQLException next = e.getNextException();
            while (next != null)
            {
                handleRollbackSegmentErrors(next);
                next = next.getNextException();
            }

        } else if (WmSqlExUtil.isRecursiveSQLLevelError(e))
        {
            SQLException next = e.getNextException();
            while (next != null)
            {
                handleRollbackSegmentErrors(next);
                next = next.getNextException();
            }

        }

        // Fall back to the Oracle error codes in the message text:
        handleRollbackSegmentErrorsFromExMessage(e);
    }

    private void handleRollbackSegmentErrors(SQLException e)
    {

        if (WmSqlExUtil.isSnapshotTooOld(e)
            || WmSqlExUtil.isFailedToExtendRollbackSegment(e)
            || WmSqlExUtil.isMaxExtentsReached(e))
        {

            throw new WmTrafficAgentScopeTooLargeException(e);
        }
    }

    /**
     * Throws the same scope-too-large exception when one of three Oracle error codes appears in
     * the message; a code at index 0 is not matched because the test is greater than 0.
     */
    private void handleRollbackSegmentErrorsFromExMessage(SQLException e)
    {

        String msg = e.getMessage();

        if (msg.indexOf("ORA-01555") > 0
            || msg.indexOf("ORA-01562") > 0 || msg.indexOf("ORA-01628") > 0)
        {
            throw new WmTrafficAgentScopeTooLargeException(e);

        }
    }

    /**
     * A missing table or view gives a non-recoverable schema-modification exception, and an
     * invalid identifier gives a recoverable one through the no-argument constructor.
     */
    private void handleNonTrafficReportException(SQLException e)
    {
        if (WmSqlExUtil.isMissingTableOrView(e))
        {
            throw new WmTrafficAgentSchemaModificationException(false);
        } else if (WmSqlExUtil.isInvalidIdentifier(e))
        {
            throw new WmTrafficAgentSchemaModificationException();
        }
    }

    /**
     * Runs a simulation query whose SQL error propagates to runRemoteQuery, so rollback-segment
     * handling can be exercised on demand.
     */
    private void testRollbackSegementProblems() throws SQLException,
        LocalizedException
    {
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        String test = "select /*+ PARALLEL (WM_SIMULATE_RBS_PROBLEM, 4, 1) */ raise_snapshot_too_old(object_id) from WM_SIMULATE_RBS_PROBLEM";
        try
        {

            statement = _factory.getRemoteConnection().prepareStatement(test);

            resultSet = statement.executeQuery();
        } catch (SQLException e)
        {
            // A missing simulation object is treated as success; any other SQL error is rethrown.
            if (WmSqlExUtil.isMissingTableOrView(e)
                || WmSqlExUtil.isInvalidIdentifier(e))
            {
                // The simulation objects are not installed, so skip the test
                return;

            } else
            {
                throw e;
            }

        } finally
        {
            WmSqlUtil.closeObjects(statement, resultSet);
        }
    }

    protected String createBoundSQL(String boundSql) 
    {
        AgentEnv agentEnv = getAgentEnv();
        Timestamp startAsTimestamp = agentEnv.getActivityDetails().getDataStartTime();
        Timestamp endAsTimestamp = agentEnv.getActivityDetails().getDataEndTime();

        // Moves the end back one second so the end bound excludes the scope end itself, for
        // example an end of 12:00:00 is bound as 11:59:59.
        endAsTimestamp = new Timestamp(endAsTimestamp.getTime() - 1000);

        SimpleDateFormat formatter = WmTrafficAgentDataRange.REMOTE_TSTAMP_FORMAT;

        String startDate = formatter.format(startAsTimestamp);
        String endDate = formatter.format(endAsTimestamp);

        _logger.info("Binding: @startdate = " + startDate);
        _logger.info("Binding: @enddate = " + endDate);
        // replaceAll replaces every occurrence, so each placeholder may appear any number of times
        // in the SQL.
        boundSql = boundSql.replaceAll("@startdate", startDate);
        boundSql = boundSql.replaceAll("@enddate", endDate);

        return boundSql;
    }

    private ResultSet runTrafficStatement(PreparedStatement statement,
        String traffic, int remoteTableCount) throws SQLException
    {
        
        AgentEnv agentEnv = getAgentEnv();        

        long start = System.currentTimeMillis();

        if (_logger.isInfoEnabled()) {
            _logger.info(new StringBuffer().append(
            "runTrafficStatement: Traffic Agent Remote Query:\n").append(
            traffic).toString());
        }
        
        ResultSet resultSet = statement.executeQuery();
        
        // Measures only executeQuery; the rows are read later in processRemoteData and are timed
        // separately.
        long duration = System.currentTimeMillis() - start;
        
        agentEnv.info(new StringBuffer().append(
        "runTrafficStatement: remote fetch completed in ").append(duration)
        .append("ms.").toString());

        return resultSet;
    }

    /**
     * Returns the number of rows inserted; a remote result with no rows inserts nothing and
     * returns 0.
     */
    private int processRemoteData(ResultSet resultSet, String insert)
        throws SQLException, LocalizedException
    {
        
        AgentEnv agentEnv = getAgentEnv();        

        agentEnv.checkCancellation();

        if (_logger.isDebugEnabled())
        {
            _logger.debug(new StringBuffer().append(agentEnv.getTagLine())
                .append(" ").append("processRemoteData: ").append(
                    "Local INSERT statement:\n").append(insert).toString());
        }
       
        ResultSetMetaData meta = resultSet.getMetaData();
        int columns = meta.getColumnCount();
        String columnName = null;

        // JDBC columns are 1-based, so 0 means that column is absent from the result; names are
        // matched case-insensitively.
        int tstampColumn = 0, sysIdColumn = 0, availColumn = 0;

        for (int i = 1; i <= columns; i++)
        {
            columnName = meta.getColumnName(i);
            
            if (columnName.equalsIgnoreCase("TSTAMP")) {
                tstampColumn = i;
                continue;
            } 
            
            if (columnName.equalsIgnoreCase("SYSTEM_ID")) {
                sysIdColumn = i;
                continue;
            } 
            
            if (columnName.equalsIgnoreCase("wm__avail")) {
                availColumn = i;
                continue;
            }
        }

        int rowCount = 0;
        
        PreparedStatementWrapper wrapper = null;
        Connection conn = null;
        long start = 0;

        start = System.currentTimeMillis();

        try
        {
           

             conn = _factory.getLocalConnection();
            
            wrapper = new PreparedStatementWrapper(conn.prepareStatement(insert));
            
            agentEnv.setCancelableStatement(wrapper);

            while (resultSet.next())
            {

                // The Avail column won't be present on the remote entity,
                // so we need to make sure we flag this particular entity
                // as good.
                if (availColumn < 1) {
                    // Insert parameter 1 is always the availability flag, and remote column i is
                    // bound to parameter i + 1; with remote columns TSTAMP, SYSTEM_ID, X the
                    // values go to parameters 2, 3 and 4.
                    wrapper.setString(1, "Y");
                }
                
                for (int i = 1; i <= columns; i++)
                {
                    if (i == tstampColumn) {
                        String tstamp = resultSet.getString(i);
                        // A NULL timestamp is still bound but does not widen the range; the system
                        // ID below follows the same rule.
                        if (!resultSet.wasNull())
                        {
                            this._range.updateTimeRange(tstamp);
                        }
                        wrapper.setString(i + 1, tstamp);
                    } else if (i == sysIdColumn) {
                        String sysId = resultSet.getString(i);
                        if (!resultSet.wasNull())
                        {
                            this._range.updateSystemKeyRange(sysId);
                        }
                        wrapper.setString(i + 1, sysId);
                    } else if (i == availColumn) {
                        // getInt returns 0 for NULL, so a NULL or zero count gives "N" and any
                        // positive count gives "Y".
                        int count = resultSet.getInt(i);
                        String mask = "N";
                        
                        if (count > 0) {
                            mask = "Y";
                        } 
                        
                        wrapper.setString(1, mask);
                    }
                    else
                    {
                        wrapper.setObject(i + 1, resultSet.getObject(i), meta
                            .getColumnType(i));
                    }

                }
                  
                wrapper.addBatch();
                rowCount++;
                
                // Flushes every 30 rows, with a cancellation check before each flush; after 65
                // rows, two flushes have sent 60 and the last 5 are sent after the loop.
                if (rowCount % 30 == 0) {
                    agentEnv.checkCancellation();
                    wrapper.executeBatch();
                }
                
            }

            // Skipped when no rows were read, so an empty result sends no batch.
            if (rowCount > 0) {
                wrapper.executeBatch();
            }
            
            long duration = System.currentTimeMillis() - start;
            agentEnv.info(new StringBuffer().append(
            "processRemoteData: inserted ").append(rowCount).append(
            " rows into staging table in ").append(duration).append(
            "ms.").toString());
            // Recorded only after all batches succeed, so a failed insert does not update the row
            // count in the range.
            this._range.setMaxRowCount(rowCount);
            
        } catch (SQLException e)
        {            
            agentEnv.error(new StringBuffer().append(
            "processRemoteData: ").append(e.getMessage()).toString());
            _logger.error(new StringBuffer().append(
            "processRemoteData: ").append(insert).append(" ").append(
            wrapper).toString());

            throw e;
            
        } finally
        {
            agentEnv.clearCancelableStatement();
            // Only the statement is closed; the local connection comes from the factory and stays
            // open.
            WmSqlUtil.closeStatement(wrapper);
        }

        return rowCount;

    }

    public WmTrafficAgentDataRange getRemoteDataRange()
    {
        return this._range;
    }
    
    /**
     * Read from the factory on every call instead of being cached.
     */
    private AgentEnv getAgentEnv() 
    {
        return _factory.getEnv();
    }

}
