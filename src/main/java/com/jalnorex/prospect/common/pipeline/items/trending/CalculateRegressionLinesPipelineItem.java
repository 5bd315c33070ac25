package com.jalnorex.prospect.common.pipeline.items.trending;

import com.jalnorex.common.dao.IsTableEmptyDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

import org.apache.log4j.Logger;

/**
 * CalculateRegressionLinesPipelineItem. <br/>
 * 
 */
public class CalculateRegressionLinesPipelineItem extends UpdateSQLPipelineItem
{
    private static Logger _logger = LogHelper.getLogger( CalculateRegressionLinesPipelineItem.class );

    /**
     * Instantiates a new calculate regression lines pipeline item.
     */
    public CalculateRegressionLinesPipelineItem( String regressionID )
    {
        
        super( generateSql( regressionID ) );
    }

    /**
     * <pre>
     * Build the INSERT that stores slope and intercept of the regression line per fullkey and instance.
     * </pre>
     */
    private static String generateSql( String regressionID )
    {
        _logger.debug( " --------------------- Enter generate Regression INSERT SQL ------------------------" );
        StringBuffer buffer = new StringBuffer();
        
        buffer.append( " INSERT INTO rg_regression_tmp(regression_id ,tstamp, slope, intercept, fullkey, instance_id)\n" );
        // The regression ID is embedded as a literal, so its quotes are doubled first; a null ID
        // becomes the text null inside quotes.
        buffer.append( " (SELECT /* ReportSBH */ '" + escapeLiteral( regressionID ) + "', \n" );
        // @endday is left as a placeholder in the SQL text; every row of one run gets this same
        // tstamp, which the rendering query later selects by max(tstamp).
        buffer.append( "         to_date('@endday', 'YYYY-MM-DD'), \n" );
        // The x axis is seconds since 1970-01-01: Oracle date subtraction gives days, times 86400
        // gives seconds, so the slope is value change per second. One day after the epoch gives x
        // = 86400.
        buffer.append( "         regr_slope(value, (tstamp - to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')) * 86400) slope, \n" );
        buffer.append( "         regr_intercept(value, (tstamp - to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')) * 86400) intercept, \n" );
        buffer.append( "         fullkey, \n" );
        buffer.append( "         instance_id \n" );
        buffer.append( "    FROM \n" );
        buffer.append( "         (SELECT sd.fullkey, sd.tstamp, sd.value, ic.instance_id \n" );
        buffer.append( "            FROM " + getSourceTable() + " sd, \n" );
        buffer.append( "                 wmn_instance_context ic \n" );
        // Only fullkeys with a row in wmn_instance_context take part; data without a matching
        // context is silently left out of the regression.
        buffer.append( "           WHERE ic.fullkey = sd.fullkey) \n" );
        // One regression line per fullkey and instance pair.
        buffer.append( "GROUP BY fullkey, instance_id)" );

        return buffer.toString();
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal.
     */
    private static String escapeLiteral( String value )
    {
        return value == null ? null : value.replace( "'", "''" );
    }

    /**
     * <pre>
     * Return the source table from which the regression for all KCI values will be calculated.
     * </pre>
     */
    private static String getSourceTable()
    {
        
        return "rg_regression_data_tmp";
    }

    /*
     * Runs the regression INSERT only when the source table contains data.
     */
    protected void executeQuery( PipelineContext ctx, String sql )
            throws LocalizedException
    {
        boolean empty = false;

        try
        {
            // A failure while checking for emptiness cancels the whole pipeline rather than
            // running the INSERT on an unknown table state.
            empty = IsTableEmptyDAO.execute( ctx.getConnection(), getSourceTable() );
        }
        catch ( Exception e )
        {
            
            throw new PipelineCancelException( e );
        }

        if( _logger.isDebugEnabled() )
        {
            _logger.debug( getSourceTable()+" IS "+( empty ? " empty, skipping line equation calculations..." : " NOT empty, calculating line equations..." ) );
        }
        // With an empty source table the INSERT is skipped, so rg_regression_tmp gets no rows for
        // this regression ID.
        if( !empty )
        {
            super.executeQuery( ctx, sql );
        }
    }    

}
