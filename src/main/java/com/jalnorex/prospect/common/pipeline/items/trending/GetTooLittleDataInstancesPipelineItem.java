/*
 * Finds the fullkeys in rg_regression_data_tmp that have fewer rows than a minimum and collects
 * them into a list that callers read through getInvalidFullkeys. The SQL is built once in the
 * constructor with the minimum written into it as a literal. executeQuery runs the query with the
 * statement registered for cancellation, and processResultSet appends each returned key to the
 * instance's list.
 */
package com.jalnorex.prospect.common.pipeline.items.trending;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * GetTooLittleDataInstancesPipelineItem. <br/>
 * 
 */

public class GetTooLittleDataInstancesPipelineItem extends AbstractSQLPipelineItem
{
    private static Logger      _logger = LogHelper.getLogger( GetTooLittleDataInstancesPipelineItem.class );
    /**
     * Only appended to in this code, never cleared, so keys from every execution of this instance
     * remain here.
     */
    private ArrayList<String>  _invalidFullkeys = new ArrayList<String>();   
    
    public GetTooLittleDataInstancesPipelineItem( int minDataPoints )
    {        
        super( generateSql( minDataPoints ),  "FORECASTING" );
    }
    
    /*
     * Collects the fullkeys returned by the query.
     */
    private int processResultSet( ResultSet rs )
            throws LocalizedException
    {
    	String fullkey;
        try
        {
            // An SQLException while reading is logged here and not rethrown, so the keys read
            // before it stay in the list.
            while( rs.next()  )
            {            	
            	fullkey = rs.getString( 1 );
            	_invalidFullkeys.add( fullkey );
            }
        }
        catch ( SQLException e )
        {
        	_logger.error( "An error occurred while processing the fullkeys of instances not having enough datapoints for inclusion in the result set:", e );
        }
        
        // Returns the list's total size, which also counts keys left from earlier executions.
        return _invalidFullkeys.size();
    }    
    
    public ArrayList<String> getInvalidFullkeys()
    {
    	// Returns the live list itself, so later executions change what earlier callers hold.
    	return _invalidFullkeys;
    }
    
    /**
     * Grab invalid instances from rg_regression_data_tmp
     * to get all the fullkeys having datapoints less than min_datapoints
     */
    private static String generateSql( int minDataPoints )
    {
        _logger.debug( " --------------------- Enter generate  min datapoints SELECT SQL ------------------------" );
        
    	String sql = "   SELECT DISTINCT fullkey \n";
        sql += "     FROM rg_regression_data_tmp\n";
		sql += " GROUP BY " + "fullkey \n";
		// The minimum is inlined; with minDataPoints = 3 the clause is "HAVING count(fullkey) <
		// 3", and 0 or less returns no keys.
		sql += "   HAVING count(" + "fullkey) < " + (minDataPoints) + "\n";          
    
		return sql;        
    }
     
    protected void executeQuery( PipelineContext ctx, String sql )
            throws LocalizedException
    {
        long start = System.currentTimeMillis();

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // No bind parameters are set, because the minimum is already part of the SQL text.
            stmt = ctx.getConnection().prepareStatement( sql );
            ctx.getCancelable().setStatement( this, stmt );

            _logger.info( "-- " + _tag + ":\n" + sql );

            rs = stmt.executeQuery();

            long endExecute = System.currentTimeMillis();
            _logger.info( "Execute: " + ( endExecute - start ) + "ms" );

            // collect the fullkeys below the datapoint minimum
            int count = processResultSet( rs );

            _logger.info( "Rows returned: [" + count + "]" );
            long endOutput = System.currentTimeMillis();

            _logger.info( "Output: " + ( endOutput - endExecute ) + "ms" );
        }
        catch ( SQLException e )
        {
            _logger.warn( "Report execution failed", e );

            // analyze the exception for cancellation
            handleSQLException( e );
        }
        finally
        {
            // Runs after success or failure, so the cancelable never keeps a statement that has
            // already been closed.
            ctx.getCancelable().clearStatement( this );
            WmSqlUtil.close( stmt, rs );

        }
    }    

}
