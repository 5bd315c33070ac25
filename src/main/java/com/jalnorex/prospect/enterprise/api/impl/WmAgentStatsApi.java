/*
 * Collects agent monitoring statistics over a window given in minutes. It calls three stored
 * procedures in turn, for agent types, for datasources and for agent/datasource pairs, and each
 * returns an Oracle ref cursor in its second parameter. readAgentStats turns each cursor into one
 * WmAgentStatsValue. The leading key columns supply names, and every remaining column supplies a
 * column key from its name plus string values per row. When all calls succeed, the result
 * therefore holds three entries in that order.
 */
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

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/**
 * Retrieves agent stats.
 */
public class WmAgentStatsApi 
{
    private Logger _logger;

    public WmAgentStatsApi()
    {
	_logger = LogHelper.getLogger(getClass());
    }
 
    /**
     * Returns current agent monitoring stats.
     */
    public WmAgentStatsValue[] getAgentStats(Connection con, int minutes)
      throws LocalizedException
    {
        String preambel = "getAgentStats: ";
	    long start =  System.currentTimeMillis();
        // Any window below one minute is rejected before a database call is made.
        if(minutes < 1){
            _logger.error(preambel +"minutes less than 0");
            throw new LocalizedException("datasource.agent.stats.illegal_minute");
        }

        // The first two cursors carry one key column (the name); the pair cursor carries two.
        int keyCols = 1;
        List stats = new ArrayList();

        CallableStatement call = null;
        ResultSet rs = null;
        try{
            // Each procedure returns a reference cursor in its second
            // (OUT) parameter, which is read as a result set.
            
	        // get agent stats
            call = con.prepareCall( "{ call pe_agent_datasource_api.getAgentTypeStats( ?, ? ) } ");
            call.setInt(1, minutes);
            call.registerOutParameter(2, OracleTypes.CURSOR);
            call.execute();
            // The OUT parameter is read back as a result set over the cursor.
            rs = (ResultSet)call.getObject(2);            
      		stats.add(readAgentStats(rs, keyCols, "Agent"));
	        
            // clean up and access next refercence cursor
            WmSqlUtil.closeObjects(call,rs);
            // Set to null after closing so that the finally block does not close them a second
            // time.
            rs = null;
            call = null;
	
	        // get datasource stats
            call = con.prepareCall( "{ call pe_agent_datasource_api.getDataSourceStats( ?, ?) } ");
            call.setInt(1, minutes);
            call.registerOutParameter(2, OracleTypes.CURSOR);
            call.execute();
      		rs = (ResultSet)call.getObject(2);
            stats.add(readAgentStats(rs, keyCols, "DataSource"));
	        
            // clean up and access next refercence cursor
            WmSqlUtil.closeObjects(call,rs);
            rs = null;
            call = null;
	        
	        // get agent datasource key cols
	        keyCols = 2;
            call = con.prepareCall("{ call pe_agent_datasource_api.getAgentDataSourceStats( ?, ?) } ");
            call.setInt(1, minutes);
    		call.registerOutParameter(2, OracleTypes.CURSOR);
            call.execute();
    		rs = (ResultSet)call.getObject(2);
            stats.add(readAgentStats(rs, keyCols, "AgentDataSource"));
        }
        catch(SQLException ex){
            // Every SQL failure is logged and rethrown as a LocalizedSQLException, so callers see
            // only that type.
            handleUnexpectedSQLException(preambel,ex);
        }
        finally{

            // clean up
            WmSqlUtil.closeObjects(call,rs);
        }

	    long time = System.currentTimeMillis() - start;
	    _logger.debug(preambel +"done  time: " + time + "ms" +
		              "   size: " + stats.size());


        // convert to array and return
        WmAgentStatsValue[] ret = new WmAgentStatsValue[stats.size()];
        stats.toArray(ret);
        return ret;
    }
   
    /**
     * Logs with the full stack trace before wrapping the exception.
     */
    private void handleUnexpectedSQLException(String where, SQLException ex)
    	throws LocalizedSQLException
    {
        _logger.error(where + "SQL Exception: " + ex.getMessage(), ex);
        throw new LocalizedSQLException(ex);
    }

	/**
	 * Returns an WmAgentStatsValue with the stats currently in resultset rs.
	 */
	private WmAgentStatsValue readAgentStats(ResultSet rs, 
		int keyCols, String typ)
		throws SQLException
	{
		// set meta data
		ResultSetMetaData meta = rs.getMetaData();
	    WmAgentStatsValue WmAgentStatsValue = new WmAgentStatsValue();
	    WmAgentStatsValue.setStatsType(typ);


	    // set col keys
        int cols = meta.getColumnCount();
        // For example, a pair cursor with 5 columns and keyCols 2 gives 3 data columns, whose
        // names come from columns 3 to 5 and go into colKeys[0] to colKeys[2].
        int dataCols = cols - keyCols;
        String[] colKeys = new String[dataCols];
        for(int i=keyCols+1; i<=cols; ++i){
            colKeys[i-keyCols-1] = meta.getColumnName(i);
        }

        WmAgentStatsValue.setColKeys(colKeys);
    		
        // read in stats
        List agentStatsList = new ArrayList();
        WmAgentStats stats = null;
		String agentName = null;
		String dataSourceName = null;
	    String[] data = new String[dataCols];
	    
        while(rs.next()){
			
			// create data objects
		    stats = new WmAgentStats();
			
			// Agent rows get "All" as the datasource and DataSource rows get "All" as the agent.
			// Any other type reads both names from the first two columns.
			if("Agent".equals(typ)){
				agentName = rs.getString(1);
				dataSourceName = "All";
			}
			else if("DataSource".equals(typ)){
				dataSourceName = rs.getString(1);
				agentName = "All";
			}
			else{
				agentName = rs.getString(1);
				dataSourceName = rs.getString(2);				
			}
			
			stats.setAgentName(agentName);
			// Rows with a null or empty datasource name are dropped below; for the Agent type no
			// row is dropped, because the datasource is always "All".
			stats.setDataSourceName(dataSourceName);

			// make sure we have a datasource name
			if(dataSourceName != null && dataSourceName.length() > 0){
				
				// build stats data object
            	for(int i=keyCols+1; i<=cols; ++i){
                	// Values are read as strings whatever the column type, using the same index
                	// shift as colKeys.
                	data[i-keyCols-1] = rs.getString(i);
            	}
				
				// add stats to accumulator
            	stats.setData(data);
			    agentStatsList.add(stats);
			}
        }

	    // save list in WmAgentStatsValue and return
        WmAgentStats[] vals = new WmAgentStats[agentStatsList.size()];
        agentStatsList.toArray(vals);
    	// Holds only the rows that passed the datasource-name check, so the count can be smaller
    	// than the cursor's row count.
    	WmAgentStatsValue.setAgentStats(vals);
		return WmAgentStatsValue;
	}
	
}
