/*
 * Reads the newest slope and intercept rows for one regression ID from rg_regression_tmp and
 * stores them as ForecastingMetaData in the report's forecasting data set, keyed by
 * "entity.field". The parsed trending function for that UDC field decides what is stored. For
 * projectTime, each entry also gets a limit name and limit value, taken either from a KCI limit
 * lookup or from an absolute number. A trend function instead removes the column's entry and reads
 * no rows. executeQuery counts the attempt, binds the ID to both placeholders and hands the result
 * set to makeMetaDataList, which resolves the limit value once before looping over the rows.
 */
package com.jalnorex.prospect.common.pipeline.items.trending;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.function.WmExpGetKciLimitFunctionNode;
import com.jalnorex.common.expressions.function.WmExpProjectTimeFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendFunctionNode;
import com.jalnorex.common.expressions.function.WmExpTrendingFunctionNode;
import com.jalnorex.common.expressions.function.forecasting.ForecastingMetaData;
import com.jalnorex.common.expressions.function.forecasting.ForecastingMetaDataList;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingApiDAO;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionDataSet;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionMonitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class GetRegressionDataForRendering extends AbstractSQLPipelineItem
{

    /** Regression data SQL */
    private static String           regr_sql             = null;

    /** Log helper - always use this instead of system outputs */
    private Logger                  logger               = LogHelper.getLogger( getClass() );

    /** API DAO object */
    private WmForecastingApiDAO     forecastingDao       = new WmForecastingApiDAO();

    /**
     * Selects which report's data set WmForecastingFunctionMonitor returns in makeMetaDataList.
     */
    private int                     reportTaskId;

    /**
     * Joined with udcFieldName as "entity.field", which is the data set key and the list's column
     * name.
     */
    private String                  udcEntityName;

    private String                  udcFieldName;

    /**
     * Bound to both placeholders of regr_sql.
     */
    private String                  regressionId;
    
    /**
     * The number of times this item attempted to execute the regression query
     */
    private int _tries;
    
    /**
     * static init for loading SQL
     */
    static
    {
        // The subquery picks the latest tstamp for the ID, so rows stored for the same ID under an
        // earlier end day are ignored; both placeholders take the same ID.
        regr_sql  = "SELECT fullkey, slope, intercept \n"
            + "  FROM rg_regression_tmp \n"
            + " WHERE tstamp = (SELECT max( tstamp ) \n"
            + "                   FROM rg_regression_tmp \n"
            + "                  WHERE regression_id = ?) \n"
            + "   AND regression_id = ?";
    }

    /**
     * <pre>
     * Constructor. 
     * </pre>
     * @param regID regression ID
     */
    public GetRegressionDataForRendering( int aReportTaskId, String aUdcEntityName, String aUdcFieldName, String regID )
    {
        super( regr_sql, "FORECASTING" );

        regressionId = regID;

        if ( logger.isDebugEnabled() ) logger.debug( "SQL: [" + getSQL() + "] Reg ID: [" + regID + "]" );

        reportTaskId = aReportTaskId;
        udcEntityName = aUdcEntityName;
        udcFieldName = aUdcFieldName;
    }

    /**
     * <pre>
     * Executes the regression data query and turns the results 
     * into a list of ForecastingMetaData objects.
     * </pre>
     * @param ctx 
     * @param sql Regression data SQL statement 
     * @throws LocalizedException 
     */
    protected void executeQuery( PipelineContext ctx, String sql ) throws LocalizedException
    {
        // Incremented before any work, so attempts that fail are counted too.
        ++_tries;

        long start = System.currentTimeMillis();

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // The statement is registered with the cancelable only after both binds succeed;
            // clearStatement in finally runs either way.
            stmt = ctx.getConnection().prepareStatement( sql );
            stmt.setString( 1, regressionId );
            stmt.setString( 2, regressionId );
            ctx.getCancelable().setStatement( this, stmt );

            logger.info( "-- " + _tag + ":\n" + sql );

            rs = stmt.executeQuery();

            long endExecute = System.currentTimeMillis();
            logger.info( "Execute: " + ( endExecute - start ) + "ms" );

            // Build the forecasting metadata from the result set
            int count = makeMetaDataList( ctx, rs );

            logger.info( "Rows returned: [" + count + "]" );
            long endOutput = System.currentTimeMillis();

            logger.info( "Output: " + ( endOutput - endExecute ) + "ms" );
        }
        catch ( SQLException e )
        {
            logger.warn( "Report execution failed", e );

            // analyze the exception for cancellation
            handleSQLException( e );
        }
        finally
        {
            ctx.getCancelable().clearStatement( this );
            WmSqlUtil.close( stmt, rs );

        }
    }

    /**
     * Stores the regression rows as forecasting metadata of the report data set.
     * @param rs
     * @return number of rows read
     * @throws SQLException
     */
    private int makeMetaDataList( PipelineContext ctx, ResultSet rs ) throws SQLException
    {
        // All rows end up in this data set, shared per report task rather than owned by this item.
        WmForecastingFunctionDataSet dataSet = WmForecastingFunctionMonitor.getReportDataSet( reportTaskId );

        ForecastingMetaData mData = null;
        // An existing list is reused, so new rows are appended to entries already stored for this
        // column; otherwise a fresh list is named after the column.
        ForecastingMetaDataList mDataList = dataSet.getForecastingMetaData( udcEntityName + "." + udcFieldName );
        if ( mDataList == null )
        {
            mDataList = new ForecastingMetaDataList();
            mDataList.setColumnName( udcEntityName + "." + udcFieldName );
        }
        
       
        /** functionName */
        String functionName = "";
        /** KCI Sigma Level */
        String sigmaLevel = "";
        /** KCI Window  */
        String window = "";
        /** Limit  */
        String limitName = "";
        /** value */
        Float value = 0f;
        /** isAbsolute  */
        boolean isAbsolute = false;
        
        // These objects serve only to look up the parsed trending function for this field in the
        // data set's function map.
        WmEntity entity = new WmEntity( udcEntityName , -1);
        WmUDCField udcField = new WmUDCField( udcFieldName, entity, "" , AggregationType.sumsum );       

        WmExpTrendingFunctionNode forecastFunctionNode = dataSet.getForecastingFunctionMap().getParsedForecastingUDC( udcField );
        // For projectTime, argument 5 holds the limit, either a getKciLimit call or a literal.
        if ( forecastFunctionNode instanceof WmExpProjectTimeFunctionNode )
        {    
            functionName = "projectTime";
            
            mDataList.setExpressionType( "simple" );
            WmExpNode limitNode = forecastFunctionNode.arg( 5 );
            if (limitNode instanceof WmExpGetKciLimitFunctionNode )
            {
                // The three getKciLimit arguments are sigma level, window and limit name with
                // quotes stripped; sigma level "2" and window "W" give the KCI name "2.W".
                sigmaLevel = WmStringUtil.trimSurroundingQuotes( ((WmExpFunctionNode)limitNode).arg( 0 ).expressionString() );
                window = WmStringUtil.trimSurroundingQuotes( ((WmExpFunctionNode)limitNode).arg( 1 ).expressionString() );
                limitName = WmStringUtil.trimSurroundingQuotes( ((WmExpFunctionNode)limitNode).arg( 2 ).expressionString() );          
                mDataList.setKciName( sigmaLevel + "." + window );
            }
            else 
            {
                // limit is absolute
                isAbsolute = true;
                // The limit text is parsed as a number, so "95" becomes 95.0; non-numeric text
                // throws NumberFormatException out of this method.
                value = Float.valueOf( limitNode.expressionString() );
                mDataList.setKciName( "ABSOLUTE" );

            }
        }
        else if ( forecastFunctionNode instanceof WmExpTrendFunctionNode ) 
        {
            //Remove the entry in the forecasting data list.
            dataSet.setForecastingMetaData( udcEntityName + "." + udcFieldName, null );
            // Returns before reading any rows, so executeQuery logs 0 rows and the column has no
            // metadata entry.
            return 0;
        }
        else 
        {
            // Execution continues with an empty function name, so rows are still stored, but
            // without limit name or value.
            logger.error( "The function node does not resolve to a forecasting function node" );
        }
        
        // look up the KCI limit value unless the limit is absolute
        int count = 0;
        // Only a non-absolute projectTime limit needs the database lookup, and it is done once for
        // all rows using the arguments parsed above.
        if( functionName.equalsIgnoreCase( "projectTime" ) && !isAbsolute)
        {            
            Connection con = ctx.getConnection();
            value = forecastingDao.getKCILimitValue( con, window, sigmaLevel, limitName );
        }
        
        while ( rs.next() )
        {
            ++count;
            
            mData = new ForecastingMetaData();
            mData.setFunctionName( functionName );
            mData.setFullKey( rs.getString( "fullkey" ) );
            // getFloat returns 0 for an SQL NULL, so a fullkey whose regression could not be
            // computed is stored with slope and intercept 0.
            mData.setSlope( new Float( rs.getFloat( "slope" ) ) );
            mData.setIntercept( new Float( rs.getFloat( "intercept" ) ) );

            if ( functionName.equalsIgnoreCase( "projectTime" ) )
            {
                mData.setLimitName( limitName );
                mData.setLimitValue( value );
            }
            mDataList.add( mData );
        }
        
        // Storing under the column name registers a new list, or puts back the same list that was
        // already there.
        dataSet.setForecastingMetaData( mDataList.getColumnName(), mDataList );

        return count;
    }
}
