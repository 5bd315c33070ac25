package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Caches aggregator names by id, loaded from the database on first lookup.
 */
public class AggregatorEnumerator {

    private static AggregatorEnumerator instance = new AggregatorEnumerator();
    private HashMap map =null;
    private final Logger _logger = LogHelper.getLogger( AggregatorEnumerator.class );

    private AggregatorEnumerator() {
    }

    /**
     * Returns singleton instance of this singleton class.
     *
     * @return the instance
     */
    public static AggregatorEnumerator getInstance() {
        return instance;
    }
    
    // loads the aggregator id-to-name cache from the database
    private void initialise() {
    	// The map is assigned only after the query succeeds, so a failed load is retried on
    	// the next call.
    	HashMap loaded = new HashMap();
    	String sql="select aggr_id, aggr_name from wmd_aggregator_base";
	    PreparedStatement s = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();
    	  	long start = System.currentTimeMillis();
			s = conn.prepareStatement(sql);

			rs = s.executeQuery();	
			
			while(rs.next()) {
				loaded.put(rs.getString(1), rs.getString(2));
			}
			this.map = loaded;
		} catch (LocalizedException e) {
			// Errors are logged, and lookups return null until a later load succeeds.
			_logger.error(e.toString(), e);
			
		} catch (SQLException e) {
			_logger.error(e.toString(), e);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
			WmSqlUtil.closeConnection(conn);
		}   
    }
    
    /**
     * Ids are stored as strings, so the char is turned into a one-character key; it returns null
     * for an unknown id.
     */
    public String getValueFromId(char c) {
    	// The lazy load is not synchronized, so concurrent first calls may each run the query.
    	if (null == this.map) {
    		initialise();
    		if (null == this.map) {
    			return null;
    		}
    	}
    	String response = null;
    	StringBuffer strbuf = new StringBuffer();
    	strbuf.append(c);
    	response = (String) this.map.get(strbuf.toString());
    	
    	return response;
    }
    
    
}
