/*
 * Reads and updates agent-to-datasource pairings stored in the database. Each of the three read
 * methods runs the shared column list against pe_agent_datasource_vw. Two of them filter by agent
 * type name or by datasource name, and the third reads every row. Each row becomes a
 * WmAgentDataSource through buildAgentDataSource, and the result is returned as an array that is
 * empty when no rows match. updateAgentDataSource validates the object and caps the requested
 * agent count by both the agent type's pool size and the datasource's maximum. It then calls a
 * stored procedure, and processSQLException turns two known error codes into specific localized
 * messages.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmAgentDataSourceApi 
{
    private static final Logger _logger = LogHelper.getLogger(WmAgentDataSourceApi.class);
 
    /**
     * Shared by all calls; used only by updateAgentDataSource to find the agent type whose pool
     * size limits the update.
     */
    private static final WmAgentTypeApi _agentTypeApi = new WmAgentTypeApi();
    /**
     * Shared by all calls; used only by updateAgentDataSource to load the datasource whose maximum
     * agent count also limits the update.
     */
    private static final WmDataSourceApi _dataSourceApi = new WmDataSourceApi();
    
    /** Oracle error code thrown when "invalid datasource name" */
    private final static int _dataSourceNotFound = 20105;
 
    /** Oracle error code thrown when "invalid agent name" */
    private final static int _agentTypeNotFound = 20106;

    /**
     * buildAgentDataSource reads these columns by position, so adding or reordering a column here
     * must be mirrored there. Each query appends its own FROM and WHERE to this prefix.
     */
    private final static String _fieldSelect =
        "SELECT agent_type_name, datasource_name, \n" +
        "       max_agent_count, blackout1_start, blackout1_end, \n" +
        "       blackout2_start, blackout2_end, active \n";



    /**
     * Returns array of WmAgentDataSource objects with given agent name.
     * Returns an empty array if no data sources are found.
     */
    public WmAgentDataSource[] getAgentDataSourcesByAgentType(Connection con, String agentName) 
      throws LocalizedException
    {
        // Used only for the elapsed time in the debug message.
        long start =  System.currentTimeMillis();
        // Rows are collected here first so the returned array can be sized exactly once the row
        // count is known.
        List objs = new ArrayList();

        // Declared outside the try so the finally block can close them even when prepare or
        // execute fails before they are assigned.
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        // set up SQL
        String sql = _fieldSelect +
                     "  FROM pe_agent_datasource_vw \n" +
                     " WHERE agent_type_name = ? ";

        try{
                         
            // The agent name is bound as a parameter, not concatenated into the SQL text.
            stmt = new PreparedStatementWrapper(con.prepareStatement(sql));
           
            stmt.setString(1, agentName);

            // execute query, and build objects for each row of results
            rs = stmt.executeQuery();

            // Each row yields one object; a name with no rows leaves the list empty, so an empty
            // array is returned.
            while(rs.next()) 
            {
                // add object to list of temp objects
                objs.add(buildAgentDataSource(rs));
            }
            
        }
        catch(SQLException e){
            
            // The SQL text and statement are passed so the failure can be logged with its context.
            WmSqlUtil.handleUnexpectedSQLException("getAgentDataSourcesByAgentType: ",e,
                                                   sql,stmt,_logger);
        }
        finally{
            // Runs on both success and failure; stmt or rs can still be null here if preparing the
            // statement failed.
            WmSqlUtil.closeObjects(stmt,rs);
        }

        // The guard skips the timing arithmetic and string building when debug logging is off.
        if(_logger.isDebugEnabled()){
            long time = System.currentTimeMillis() - start;
            _logger.debug("getAgentDataSourcesByAgentType: done "+
                          " time: " + time + "ms " +
                          "  size: " + objs.size());
        }



        // build array from list of temp objects and return
        WmAgentDataSource[] ret = new WmAgentDataSource[objs.size()];
        // The array is sized to the list, so toArray fills this same array rather than allocating
        // a new one.
        objs.toArray(ret);
        return ret;
    }

    /**
     * Returns array of WmAgentDataSource objects with given datasource name
     */
    public static WmAgentDataSource[] getAgentDataSourcesByDataSource(Connection con, String dataSourceName) 
      throws LocalizedException
    {
        // Static, unlike the other two readers; it touches only static members, so it can be
        // called without an instance.
        long start =  System.currentTimeMillis();
        List objs = new ArrayList();

        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        // set up SQL
        String sql = _fieldSelect +
                     "  FROM pe_agent_datasource_vw \n" +
                     " WHERE datasource_name = ? ";

        try{
                         
            // The query uses the same view and columns as the agent-type lookup, with only the
            // filter column changed.
            stmt = new PreparedStatementWrapper(con.prepareStatement(sql));
           
            stmt.setString(1, dataSourceName);

            // execute query, and build objects for each row of results
            rs = stmt.executeQuery();

            // Zero matching rows give an empty array, not null.
            while(rs.next()){        
                objs.add(buildAgentDataSource(rs));     // add to list of temp objects
            }        
        }
        catch(SQLException e){
            
            WmSqlUtil.handleUnexpectedSQLException("getAgentDataSourcesByDataSource: ",e,
                                                   sql,stmt,_logger);
        }
        finally{
            // Closes both objects whether the query succeeded or threw.
            WmSqlUtil.closeObjects(stmt,rs);
        }

        if(_logger.isDebugEnabled()){
            long time = System.currentTimeMillis() - start;
            _logger.debug("getAgentDataSourcesByDataSource: done "+
                          " time: " + time + "ms " +
                          "  size: " + objs.size());
        }


        // build array from list of temp objects and return
        WmAgentDataSource[] ret = new WmAgentDataSource[objs.size()];
        objs.toArray(ret);
        return ret;
    }

    /**
     * Returns array of all WmAgentDataSource objects
     */
    public WmAgentDataSource[] getAllAgentDataSources(Connection con) 
      throws LocalizedException
    {
        // Unlike the filtered readers, no parameters are bound; every row of the view is read.
        long start =  System.currentTimeMillis();
        List objs = new ArrayList();

        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        // get resultset 
        String sql = _fieldSelect +
                     "  FROM pe_agent_datasource_vw";

        try{
             
            stmt = new PreparedStatementWrapper(con.prepareStatement(sql));

            // execute query, and build objects for each row of results
            rs = stmt.executeQuery();

            while(rs.next()){        
                objs.add(buildAgentDataSource(rs));     // add to list of temp objects
            }        
        }
        catch(SQLException e){
            
            WmSqlUtil.handleUnexpectedSQLException("getAllAgentDataSources: ",e,
                                                   sql,stmt,_logger);
        }
        finally{
            // Resources are released here even if building a row throws.
            WmSqlUtil.closeObjects(stmt,rs);
        }                                
            
        if(_logger.isDebugEnabled()){
            long time = System.currentTimeMillis() - start;
            _logger.debug("getAllAgentDataSources: done "+
                          " time: " + time + "ms " +
                          "  size: " + objs.size());
        }

        // build array from list of temp objects and return
        WmAgentDataSource[] ret = new WmAgentDataSource[objs.size()];
        objs.toArray(ret);
        return ret;
    }
  
    /**
     * Updates a agent pool's maximum size.
     */
    public static void updateAgentDataSource(Connection con, WmAgentDataSource del) 
      throws LocalizedException
    {
      // Called before any lookup or database change is attempted.
      del.valid();
        
        long start =  System.currentTimeMillis();
        PreparedStatementWrapper stmt = null;

        // get the target agent type
        WmAgentType type = _agentTypeApi.getAgentType(con,del.getAgentName());
        // A missing agent type is reported before the stored procedure runs, with the agent name
        // as the message argument.
        if(type == null){
            _logger.error("updateAgentDataSource: Unable to find agent type: " + del.getAgentName());
            throw new LocalizedException("datasource.agent.type.not_found",del.getAgentName());
        }
        
        // get the target datasource
        WmDataSourcePk pk = new WmDataSourcePk(del.getDataSourceName());
        // The lookup key is built from the datasource name alone.
        WmDataSourceValue dsv = _dataSourceApi.getDataSourceLocal(con,pk);
        if(dsv == null){
            _logger.error("updateAgentDataSource: Unable to find datasource: " + del.getDataSourceName());
            throw new LocalizedException("datasource.value.not_found",del.getDataSourceName());
        }
        
        
        // make sure we don't set the agent pool for the datasource
        // higher than the agent or monitoring datasource limits.
        int max = type.getMaxPoolSize();
        // The effective limit is the smaller of the two values; for example, a pool size of 20 and
        // a datasource maximum of 8 give a limit of 8.
        if(max > dsv.getMaxAgents()){
            max = dsv.getMaxAgents();
        }
    

        // now check do it
        if(del.getMaxAgentCount() > max){
          // Continuing the example, a request for 10 agents against a limit of 8 fails with "8" as
          // the message argument. A request for exactly 8 passes, because the check is strictly
          // greater-than.
          LocalizedMessage msg = 
            new LocalizedMessage("datasource.agent.datasource.illegal_max_agent", Integer.toString(max));
          _logger.error("updateAgentDataSource: " + msg);
          throw new LocalizedException(msg);
        }

          
        
        try{
            // The eight positional placeholders match the setters below in order.
            stmt = new PreparedStatementWrapper(con.prepareStatement
                                                 ("{ call pe_agent_dataSource_api.updateAgentDataSource(?, ?, ?, ?, ?, ?, ?, ?) } "));

            stmt.setString(1, del.getAgentName());
            stmt.setString(2, del.getDataSourceName());
            stmt.setInt(3, del.getMaxAgentCount());
            stmt.setInt(4, del.getBlackOut1Start());
            stmt.setInt(5, del.getBlackOut1End());
            stmt.setInt(6, del.getBlackOut2Start());
            stmt.setInt(7, del.getBlackOut2End());
            // The active flag is stored as "Y" or "N", the same encoding that buildAgentDataSource
            // reads back.
            stmt.setString(8, del.isActive()?"Y":"N");           
            stmt.execute();
        }
        catch(SQLException e){
            // The call text is passed along so that an unrecognized error can be logged with its
            // SQL.
            processSQLException("updateAgentDataSource: ",e,del,
                                "{ call pe_agent_dataSource_api.updateAgentDataSource(?, ?, ?, ?, ?, ?, ?, ?) } ",stmt);
        }
        finally{
            // The statement is closed whether the call succeeded or threw.
            WmSqlUtil.closeStatement(stmt);
        }
        
        _logger.info("updateAgentDataSource: Updated agent pool size for agent " + del.getAgentName() +
                     " on datasource '" + del.getDataSourceName() + "'" +
                        " to: " + del.getMaxAgentCount());
        
        if(_logger.isDebugEnabled()){
            long time = System.currentTimeMillis() - start;
            _logger.debug("updateAgentDataSource: done "+
                          " time: " + time + "ms");
        }
   }


    /**
     * Convenience routine for building a <code>WmAgentDataSource</code> object
     * Assumes that <code>rs</code> is non-null.
     *
     * @exception SQLException upon any database errors
     */
    private static WmAgentDataSource buildAgentDataSource(ResultSet rs) throws SQLException
    {
        // Columns are read by 1-based position in _fieldSelect order, so col must advance exactly
        // once per setter.
        WmAgentDataSource obj = new WmAgentDataSource();

        int col = 1;
        obj.setAgentName(rs.getString(col++));
        obj.setDataSourceName(rs.getString(col++));
        obj.setMaxAgentCount(rs.getInt(col++));
        obj.setBlackOut1Start(rs.getInt(col++));
        obj.setBlackOut1End(rs.getInt(col++));
        obj.setBlackOut2Start(rs.getInt(col++));
        obj.setBlackOut2End(rs.getInt(col++));
        // Any value other than "Y", including null, gives an inactive object.
        obj.setActive("Y".equals(rs.getString(col++)));

        return obj;
    }


    /**
     * Convenience routine for processing a <code>SQLException</code>.
     * Determines what type of <code>LocalizedMessage</code> should be
     * thrown (the default <code>LocalizedSQLException</code>) or a 
     * specific one), and throws it.
     *
     * @exception LocalizedException upon any database error
     */
    private static void processSQLException(String where, 
    		                       SQLException ex,
                                               WmAgentDataSource agentDataSource,
                                               String sql,
                                               PreparedStatementWrapper stmt)
      throws LocalizedException
    {
        // lmsg stays null on the default path, so nothing is thrown from this method's own throw
        // for unrecognized codes.
        LocalizedMessage lmsg = null;
        
        int errCode = ex.getErrorCode();
        switch(errCode){

          // Maps the procedure's datasource-not-found code to a message carrying the datasource
          // name.
          case _dataSourceNotFound:            
              lmsg = new LocalizedMessage("datasource.value.not_found",
                                          agentDataSource.getDataSourceName());
              break;

          // Maps the procedure's agent-type-not-found code to a message carrying the agent name.
          case _agentTypeNotFound:
              lmsg = new LocalizedMessage("datasource.agent.type.not_found",
                                          agentDataSource.getAgentName());
              break;
              
          default:
              // Any other code goes to the shared handler, along with the SQL text and statement
              // for logging.
              WmSqlUtil.handleUnexpectedSQLException(where,ex,sql,stmt,_logger);
              break;
        }
        
        // The message is logged with the caller's prefix before it is thrown.
        if(lmsg != null){
            _logger.error(where + lmsg);
            throw new LocalizedException(lmsg);
        }
    }

}
