package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.ArrayList;
import java.util.List;

/** <code>DataAvailabilityReportWriter</code> is to apply data availablity algorithm on expressions,
 * and to generate select clause for data availability report.
 *
 */

public class DataAvailabilityReportWriter {

	/**
	 * Counts the cp intervals used as the percentage denominator.
	 */
	private final String			   _totalTimeScopeIntervalsExpression	=	"count(cp.tstamp)";
	private final String               _forecastingTotalTimeScopeIntervalsExpression =   "count(DECODE(rg_regression_tmp.regression_hash,-1,cp.tstamp))";
	
	private final String			   _da_loaded_blocks_tmp		=	"rg_loaded_blocks_tmp";
	
	protected List				       _pipelineFields				=	new ArrayList();
    protected KPIContext               _kpiContext                  =   null;
    protected int                      _daReportInterval;
    
    public void setDAKPIContext( KPIContext kpiContext)
    {
        _kpiContext          = kpiContext;        
    }
    
    public void setReportInterval(int reportInterval){
        _daReportInterval    = reportInterval;    
    }
    
	
	/** add the block to 'pipeline' for future use
	 * 
	 * @param fieldName
	 */
	public void updateBlockPipeLine( String fieldName )
	{
		if( !_pipelineFields.contains( fieldName ) )
		{
			_pipelineFields.add( fieldName );
		}
	}
	
	/** return a query statement for DA tmp table. When needed, this function will be called to construct a insert into temp table, for all intervals for blocks.
	 * Returns null when no block is in the pipeline.
	 */
	public String getPipelineQuery( )
	{
	    if( _pipelineFields.size() == 0 )
        {
		    return null;
		}
	   
	   // Converts seconds to minutes by integer division, so 900 gives 15 and anything below 60
	   // gives 0.
	   int kpi_interval_in_minute   =   (_daReportInterval/60);
       
       StringBuffer query = new StringBuffer();
       query.append("INSERT INTO " + _da_loaded_blocks_tmp + " \n" );
       query.append("(SELECT block_id, instance_id, all_intervals.tstamp \n");
       query.append("FROM da_loaded_blocks, \n");
       query.append("table(DA_CALCS.enum_timescope_to_interval(start_time, end_time, " + kpi_interval_in_minute+ ")) all_intervals \n");
       query.append("WHERE block_id IN \n");
       query.append("( SELECT block_id FROM da_blocknames WHERE \n");
   
       for(int i=0; i<_pipelineFields.size(); i++)
       {
           // Single quotes in block names are doubled so that each one stays a single SQL string
           // literal.
           query.append("block_name =  \'" + String.valueOf((String)_pipelineFields.get(i)).replace("'", "''")+"\'"+" ");
           if( i<_pipelineFields.size()-1)
           {
                 query.append("OR \n");    
           }  
       }
       
       query.append(" ) \n");
       // @startdate and @enddate are placeholders left in the text to be replaced later.
       query.append(" AND start_time BETWEEN to_date(\'@startdate\',"+"    'YYYY-MM-DD HH24:MI:SS') \n");
       query.append(" AND to_date(" + "\'@enddate\',"+"    'YYYY-MM-DD HH24:MI:SS') \n");
       query.append(")");
	   
	   return query.toString();
	}

	/** validate the table is a DA tmp table
	 * 
	 * @param tableName
	 */
	public boolean validateTable( String tableName )
	{
		  if( _da_loaded_blocks_tmp.equals( tableName ))
		  {
		      return true;
		  }
		  
		  return false;
	}

	/** return the expression for block, rollup level 0
	 * 
	 * @param blockId
	 */
	public String getBlockExpression(int blockId){
		// The table name joins the block id after "$", so block 7 gives
		// rg_loaded_blocks_tmp$7.start_time.
		return _da_loaded_blocks_tmp+"$"+blockId+".start_time";
		
	}
	
	
	/** construct da expression
	 * 
	 * @param expressionElements	block expressions from the driver level
	 */
	private String constructExpressionString( List expressionElements )
	{
		StringBuffer expBuffer = new StringBuffer();
		
		// Takes the smallest block value across all the given blocks.
		expBuffer.append("least(");
		for( int i=0; i<expressionElements.size(); i++)
		{
			expBuffer.append(expressionElements.get(i));
			if( i<expressionElements.size()-1)
			{
				expBuffer.append(",");
			}
		}
		expBuffer.append(")");
		
		return expBuffer.toString();
	}
	
	
	public String decode(String expression, String search, String result) {
	    return "DECODE("+expression+","+search+","+result+")";
    }	
	/** apply the da algo.
	 * 
	 * @param expressionElements	block expressions from the driver level
	 */
	public String analyze( List expressionElements )
	{
        // construct the least expression string according to block expressions
        String analyzedExpression = constructExpressionString(expressionElements);
        
        // Needs setDAKPIContext first, or _kpiContext is null. In raw mode the least value is
        // divided by intervals times interval seconds, then times 100; for example 900 s over 4
        // intervals of 300 s gives 75.
        if( _kpiContext.hasPercentile() && _kpiContext.isRaw())  // apply the count to reach the percentile value
        {            
            analyzedExpression = analyzedExpression + "/(" + _totalTimeScopeIntervalsExpression + "*" + _daReportInterval + ")" + "*" + 100;           
        }
        else if ( (_kpiContext.hasPercentile() )&& _kpiContext.isStatistics() )
        {
            analyzedExpression = analyzedExpression + "/" + _totalTimeScopeIntervalsExpression + "*" + 100;
        }
        else if( _kpiContext.hasInterval() )
        {
               
        }
		return analyzedExpression;
	}
	
	/**
	 * Same as analyze, but counts only intervals whose regression_hash is -1.
	 */
	public String analyzeDAWithForecasting( List expressionElements )
	{
        // construct the least expression string according to block expressions
        String analyzedExpression = constructExpressionString(expressionElements);
        
        if( _kpiContext.hasPercentile() && _kpiContext.isRaw())  // apply the count to reach the percentile value
        {            
            analyzedExpression = analyzedExpression + "/(" + _forecastingTotalTimeScopeIntervalsExpression + "*" + _daReportInterval + ")" + "*" + 100;           
        }
        else if ( (_kpiContext.hasPercentile() )&& _kpiContext.isStatistics() )
        {
            analyzedExpression = analyzedExpression + "/" + _forecastingTotalTimeScopeIntervalsExpression + "*" + 100;
        }
        else if( _kpiContext.hasInterval() )
        {
               
        }
        return analyzedExpression;
	}
	
    /** Apply Interval Calculation
     * 
     * @param field
     * @param expression
     */
    public String applyIntervalCalculation( WmField field, String expression )
    {
        return applyIntervalCalculation(field, expression, false);
    }
    public String applyIntervalCalculation( WmField field, String expression, boolean forecastingReport )
    {
        int     field_interval_in_minute        =   (field.interval()/60);
        int     kpi_interval_in_minute          =   (_daReportInterval/60);
        // The two closing parentheses end the sum( and decode( opened at line 720.
        String  measureString                   =   field.tableName() + ".MEASUREMENT_SECONDS))";
        if(forecastingReport){
            measureString = decode("rg_regression_tmp.regression_hash", "-1", measureString);
        }
        
        if(_kpiContext.hasPercentile() && _kpiContext.isRaw()) // apply the sum to calc percentile for interval numerator
        {
            if( field.isTimeSeries() ){
                expression =  "sum(decode(" + expression + ", NULL, 0, "+measureString;
            }else{
                // A non-time-series value is scaled by the report interval in seconds to match the
                // time-series sums.
                expression = expression+"*"+_daReportInterval;
            }

        }
        
        // apply interval index calc for each interval, if interval is not raw
        if( _kpiContext.hasInterval() && _kpiContext.isStatistics() && field_interval_in_minute>0 && kpi_interval_in_minute>0 )
        {
            // Decimal division on the interval ratio: a 60 minute field on a 15 minute report
            // divides by 4.0; a kpi interval under 60 s gives zero minutes and is skipped.
            expression = expression + "/" + (field_interval_in_minute/(double)kpi_interval_in_minute);
        }
        
        return expression;
    }
    
    public String dispatch(String aggrFunction, String expression) {
          // for each interval, the aggr is not applicable for raw report
          String result = expression;
          // Raw percentile returns the expression unchanged, with no aggregation.
          if (_kpiContext.hasPercentile() && _kpiContext.isRaw()) return result;
          
          // for statistics percentile and interval
          AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
          result = atsw.dispatch(aggrFunction,expression);
     
      return result;
    }
  
    
}
