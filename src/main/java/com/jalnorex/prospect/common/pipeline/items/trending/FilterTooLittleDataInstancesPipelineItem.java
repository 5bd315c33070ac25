/*
 * Deletes from rg_regression_data_tmp every row whose fullkey has fewer data points than a given
 * minimum. executeQuery first runs its own GetTooLittleDataInstancesPipelineItem directly to
 * collect those fullkeys. It joins them into one comma-separated string, writes that into a
 * session-scoped temporary CLOB, and binds it with a table name, a column name and a flag to the
 * rg_trending.delete_list block. When no fullkey falls short, no statement or CLOB is created.
 * While the procedure runs, the statement is registered with the context's cancelable, and the
 * finally block clears it, closes it and frees the CLOB.
 */
package com.jalnorex.prospect.common.pipeline.items.trending;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.sql.CLOB;

import org.apache.log4j.Logger;

/**
 * FilterTooLittleDataInstancesPipelineItem. <br/>
 * 
 */
public class FilterTooLittleDataInstancesPipelineItem extends UpdateSQLPipelineItem
{
    private static Logger _logger = LogHelper.getLogger( FilterTooLittleDataInstancesPipelineItem.class );
    /**
     * Built once in the constructor and reused on every execution; it is run by calling its
     * executeQuery directly, not as a separate pipeline step.
     */
    private GetTooLittleDataInstancesPipelineItem _checkInvalidFullkeysItem = null;
    private String _invalidFullkeysString = ""; 
    
    /**
     * Instantiates a FilterTooLittleDataInstancesPipelineItem
     */
    public FilterTooLittleDataInstancesPipelineItem( int minDataPoints )
    {        
        super( generateSql() );
        // With minDataPoints = 3, a fullkey with 2 rows is reported and deleted, while one with 3
        // rows is kept.
        _checkInvalidFullkeysItem = new GetTooLittleDataInstancesPipelineItem( minDataPoints );  
    }
    
    /*
     * Deletes the data of all fullkeys having fewer datapoints than the minimum.
     */
    protected void executeQuery( PipelineContext ctx, String sql )
            throws LocalizedException
    {        
    	// Executing GetTooLittleDataInstancesPipelineItem in order to getting all the fullKeys under minDataPoints
    	_checkInvalidFullkeysItem.executeQuery( ctx, _checkInvalidFullkeysItem.getSQL() );
    	// This is the helper's own list object, so it holds whatever the helper has appended so
    	// far.
    	ArrayList<String>  invalidFullkeys = _checkInvalidFullkeysItem.getInvalidFullkeys();
        
        // An empty list skips the procedure entirely, and so nothing is deleted.
        if ( invalidFullkeys.size() > 0 )
        {
        	_logger.debug( "["+invalidFullkeys.size()+"] instances do not have enough datapoints for inclusion in the results, filtering..." );
            
            // The timer starts before the CLOB is written, so the logged Execute time includes
            // building and writing the key string as well as the procedure call.
            long start = System.currentTimeMillis();

            OracleCallableStatement stmt = null;
            CLOB clob = null;

            try
            {
                // The cast needs an Oracle driver connection, because setCLOB below exists only on
                // OracleCallableStatement.
                stmt = (OracleCallableStatement)ctx.getConnection().prepareCall( sql );

                // Passing the fullKeys under minDataPoints as a string to delete_list procedure
                String fullkeysstring = generateFullkeyString( invalidFullkeys );   	
            
                _logger.debug( "Instance trim string [" + fullkeysstring + "]" );
              
                // Writing the fullkey string into a temporary clob
                clob = CLOB.createTemporary( (OracleConnection)ctx.getConnection(), true, CLOB.DURATION_SESSION );
                clob.open( CLOB.MODE_READWRITE );
                Writer out = clob.setCharacterStream( 0L );
                // The writer is closed before the CLOB, so its content is complete in the LOB
                // before the LOB is bound as parameter 1.
                try
                {
                    out.write( fullkeysstring );
                    out.flush();
                    out.close();
                    clob.close();
                }
                catch ( IOException e )
                {
                	// The wrapped exception still passes through the finally block, which clears
                	// the statement and frees the temporary CLOB.
                	throw new LocalizedException( e, "forecasting.min_datapoints.error" );
                }

                // Set the parameters and execute the stored procedure
                stmt.setCLOB( 1, clob );
                // Table and column name the same data that the helper item counted, so the
                // procedure removes rows matching the listed fullkeys there.
                stmt.setString( 2, "rg_regression_data_tmp" );
                stmt.setString( 3, "FULLKEY" );
                stmt.setString( 4, "Y" );
                
                // Execute the delete_list procedure for removing all fullkeys
                // having datapoints less than min_datapoints
                ctx.getCancelable().setStatement( this, stmt );

                _logger.info( "-- "+_tag+":\n"+sql );  
                      
                stmt.execute();
    			long endExecute = System.currentTimeMillis();
                _logger.info( "Execute: "+( endExecute-start )+"ms" );
                // Measured right after execute with nothing read in between, so this value is
                // close to zero.
                long endOutput = System.currentTimeMillis();
                _logger.info( "Output: "+( endOutput-endExecute )+"ms" );    			
            }
            catch ( SQLException e )
            {
                _logger.warn( "Report execution failed", e );
                handleSQLException( e );
            }
            finally
            {
                ctx.getCancelable().clearStatement( this );
                WmSqlUtil.close( stmt );
                // The CLOB is still null if prepareCall or the key joining threw before it was
                // created.
                if( clob != null )
                {
                    try
                    {
                        // The CLOB was created with session duration; freeing it here releases it
                        // now instead of at session end.
                        clob.freeTemporary();
                    }
                    catch ( SQLException e )
                    {
                        handleSQLException( e );
                    }
                }
            }
        }
        else
        {
        	_logger.info( "All instances have enough datapoints for inclusion in the results, skipping instance filtering update..." );
        }
    }
    
    /**
     * <pre>
     * Using PL/SQL file in order to delete the list of invalid fullkeys
     * </pre>
     */
    private static String generateSql()
    {        
		
    	// Bind order: 1 the CLOB with the fullkey list, 2 the table name, 3 the column name, 4 the
    	// flag.
    	return "begin rg_trending.delete_list( ?, ?, ?, ? ); end;";
    }
    
    /**
     * <pre>
     * Return the fullkeys having datapoints less than min_datapoints 
     * as a comma separated string.
     * </pre>
     */
    private String generateFullkeyString( List<String> invalidFullkeys )
    {
        // Commas go only between elements: ["A","B","C"] gives "A,B,C", and a single key gives
        // just that key.
        StringBuffer buffer = new StringBuffer();
		int sizee = 0;
        
        for( int i = 0; i < invalidFullkeys.size(); i++ )
        {
            buffer.append( invalidFullkeys.get(i) );
            buffer.append(  i<(invalidFullkeys.size()-1) ? ",":"" );
                        
            sizee++;
        }
        
        // The joined string is also kept in the field, so the latest value stays on the instance
        // after the call.
        _invalidFullkeysString = buffer.toString();
        
        return _invalidFullkeysString;
    }
}
