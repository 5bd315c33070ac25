/*
 * Writes the SQL select expressions for reports that use trend and projected-time attributes,
 * extending TrafficWriter. Fields of the report's focal entity get forecasting handling here, and
 * fields of any other entity are passed to the superclass. Most column expressions are either
 * wrapped by _daReportWriter.decode with the regression hash column and "-1", or built by a
 * regression writer chosen by regression type. Each result is then aggregated through
 * AggregationTypeSQLWriter. Its table is registered with a time grouping through
 * _writerServices.addTable. The trend and projected-time entry points work on the rollup at the
 * top of the stack and make sure it holds an rg_regression_tmp trend table before building
 * expressions against it.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmDAStoredField;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpRegressionWriter;
import com.jalnorex.common.expressions.WmExpTreeNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVirtualTimeField;
import com.jalnorex.common.expressions.basic.WmExpProjectTimeAttrNode;
import com.jalnorex.common.expressions.basic.WmExpTrendAttrNode;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGroupingFactory;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class will be used for SQL generation for reports utilizing projected attributes
 */
public class ForecastingTrafficWriter extends TrafficWriter
{
	/**
	 * @param d
	 * @param r
	 * @param parallel
	 * @param services
	 * @param nameMap
	 * @throws Exception
	 */
	public ForecastingTrafficWriter(WmExpDictionary d, TrafficReport r, int parallel, WmExpTreeWriterServices services, SqlNameMap nameMap) throws Exception
	{
		super(d,r,parallel,services,nameMap);
		
	}	
	
	/**
	 * Qualified column passed as the decode key in fieldBlockExpression; other methods in this
	 * class spell the same column out literally, so both places must change together.
	 */
	private String regression_hash = "rg_regression_tmp.regression_hash";
	
	/** This method is responsible for generating the correct sql expression for all the fields being expressed in the SQL Query
	 * for Grouping fields, using aggregations, block expressions and etc.
	 * 
	 */
	protected String   fieldExpression( WmField attr, String tableName, AggregationStrategy strat) throws Exception
	{
	    // Forecasting handling applies only when the field's entity name equals the focal entity's
	    // name, compared case-insensitively.
	    if (!_report._focalEntity.entityName().equalsIgnoreCase(attr.entityName()))
	    {
		return super.fieldExpression(attr, tableName, strat);
	    }
	    String  result = "";
	    String  aggrfn = "max";
	    
	    // The aggregate name comes from the strategy for this attribute, so the "max" default
	    // above does not survive to any branch.
	    aggrfn = aggrFunctionForAttribute(attr, strat);
	    
	    // LocalKey and NUMHOURS are matched case-insensitively and get fixed expressions that
	    // ignore aggrfn; NUMHOURS is always summed over the @NUMHOURS_PERIOD placeholder.
	    if (attr.fieldName().equalsIgnoreCase("LocalKey"))
	    {
			result = "max(" + tableName + ".LocalKey)";
		}
		else if(attr.fieldName().equalsIgnoreCase("NUMHOURS"))
		{
			result = "sum( @NUMHOURS_PERIOD )";
		}
		else if (attr instanceof WmVirtualTimeField)
		{
			// Virtual time fields aggregate the bare table column and never use the field's SQL
			// expression.
			result= aggrfn + "("+ tableName + "." + attr.tableColumn() +")";
		}
	    else
	    {
			String se = attr.sqlExpression();
		
			// When the expression matches _packName, the text up to the end of the first captured
			// group is recorded on the report as a SQL package before the expression is used.
			if ( se != null && _packName.match(se) )
			{
				int end = _packName.getParenEnd(1);
				String sqlPackage = se.substring(0,end);
				_report.addSQLPackage(sqlPackage);
			}				
		
			//Now build statement
			if ( attr.isTimeSeries() )
			{
				String  col = "";
				if (se.length() == 0 )
				{
					// A time-series field with an empty expression uses its bare column name,
					// wrapped in decode against the regression hash with "-1".
					col = _daReportWriter.decode("rg_regression_tmp.regression_hash","-1", attr.tableColumn()); 
				}		
				else
				{
					//Make sure table name applied properly.
					se = _rewrite.rewrite(se, tableName);
					// NVL2 yields the rewritten expression only where the row's instance_id is not
					// null and NULL otherwise, so rows without an instance add nothing to the
					// aggregate; an empty table name leaves the expression unqualified.
					if ( tableName.length() > 0 )
						col = "NVL2(" + tableName + ".instance_id, "+ se + ", NULL)";
					else
						col = se;
				}
				AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
				result =  atsw.dispatch(aggrfn,col);
				// A non-zero report frequency overrides the field's own frequency; e.g. report
				// frequency 0 and field frequency 3 give fid 3, while a negative fid skips table
				// registration.
				int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
				if ( fid >= 0 )
				{
					TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
					_writerServices.addTable( tableName, tg,attr.entity());
				}		
			}
			else
			{

				String  col = "";
				// col is the plain column when se is empty, otherwise the SQL expression
				// rewritten against the table name.
				if (se.length() == 0 )
				{
					col = tableName + "." + attr.tableColumn();
				}
				else
				{
					col = _rewrite.rewrite(se, tableName);
				}
				AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
				// Only the "nil" aggregation is given the report interval and the group-by
				// interval as extra arguments; every other aggregate is dispatched with the column
				// alone.
				if (!attr.isTimeSeries() && aggrfn.toLowerCase().equals("nil"))
				{
					result =  atsw.dispatch(aggrfn,col, dictionary.getReportDefinitionContext().getReportInterval(), dictionary.getReportDefinitionContext().getGroupByInterval());	
				}
				else
				{
					result =  atsw.dispatch(aggrfn,col);
				}	
				int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
				if (_logger.isDebugEnabled())
					_logger.debug("FieldExpression: Freq ID is " + fid + " and table name is " + tableName + " for entity " + attr.entity().entityName());				
				// Unlike the time-series branch, the table is registered here without first
				// checking that fid is zero or more.
				TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
				_writerServices.addTable( tableName, tg,attr.entity());
			}
	    }
	    return result;
	}
	
	/** This method is responsible for generating the correct sql expression for block attributes in the SQL Query
	 * for Grouping fields, using aggregations, block expressions and etc.
	 */
	protected String fieldBlockExpression(WmField attr,String tableName, int id, AggregationStrategy strat) throws Exception
	{
	    if (!_report._focalEntity.entityName().equalsIgnoreCase(attr.entityName()))
	    {
		return super.fieldBlockExpression(attr, tableName, id, strat);
	    }
	    String  result = "";
	    // Non-time-series block fields are always summed; only time-series ones take their
	    // aggregate from the strategy.
	    String aggrfn = "sum";
	    if (attr.isTimeSeries())
	    {
		aggrfn = aggrFunctionForAttribute(attr, strat);
	    }
	    //Write block expression, decoded on the regression hash
	    String col = _daReportWriter.getBlockExpression(id);
	    col = _daReportWriter.decode(regression_hash, "-1",col);
		_daReportWriter.updateBlockPipeLine(attr.blockName());
	    AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
	    result =  atsw.dispatch(aggrfn,col);
	    int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
	    if ( fid >= 0 )
	    {
		TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
		_writerServices.addTable( tableName, tg,attr.entity());
	    }
	    return result;
	}		
	
	
	
	/**
	 * Build a CASE statement using the attributes and the evaluation data availabilty attributes
	 */
	public WmExpWriterNode writeDataAvailabilityExpression(KPIContext kpiContext, List fields, boolean invalidateValues ) throws Exception
	{
	  String expression = null;
	  List requirementList = new ArrayList();
	  boolean atFocalEntLevel = true;
	  // Each field gives one requirement expression: its least-time form, passed through the
	  // interval calculation.
	  for (int i = 0; i < fields.size(); i++)
	  {
		WmField field = (WmField)fields.get(i);
		
		 // Stored data-availability fields use the block variant of the least-time attribute; all
		 // other fields use the plain one.
		 if ((field instanceof WmDAStoredField))
	      expression = addTimeLeastBlockAttribute(field);
	    else
	      expression = addTimeLeastAttribute(field);
	    // The flag is reassigned on every pass, so after the loop it reflects only the last field;
	    // with an empty list it stays true.
	    atFocalEntLevel = _report._focalEntity.entityName().equalsIgnoreCase(field.entityName());
	    if (atFocalEntLevel){
	      expression = _daReportWriter.applyIntervalCalculation(field, expression, true);}
	    else
	      expression = _daReportWriter.applyIntervalCalculation(field, expression);
	    requirementList.add(expression);
	  }
	  
	  String resultExpression = null;
	  // With invalidateValues the result is nvl(null, null), which evaluates to NULL, but the
	  // loop's per-field calls have still been made.
	  if (invalidateValues)
	    resultExpression = "nvl(null, null)";
	  else if(atFocalEntLevel)
	    resultExpression = _daReportWriter.analyzeDAWithForecasting(requirementList);
	  else
		resultExpression = _daReportWriter.analyze(requirementList);
		
	  return new WmExpTreeNode(resultExpression);
	   
	}	
	/**
	 * Get the instance table to use for the Regession fields
	 * @param hashKey
	 * @param rollup
	 * @return String
	 * @throws Exception
	 */
	private String getTrendExpressionTable(int hashKey, BaseRollup rollup) throws Exception
	{	
		// The trend table name is fixed, so each rollup holds at most one; it is created with the
		// first hashKey passed for that rollup, and later calls with another hashKey reuse it
		// unchanged.
		String expressionTable = "rg_regression_tmp";
		if (rollup.getTrendTable(expressionTable) == null)
		{
			rollup.createTrendTable(expressionTable, hashKey, _parallelDegree);
		}	
		return expressionTable;
	}	
	/**
	 * Get the trend function
	 * @param attr
	 * @param tableAlias
	 * @param hashCode
	 * @param regressionType
	 * @param strat
	 * @return String
	 * @throws Exception
	 */
	private String   getTrendExpression( WmField attr, String tableAlias, int hashCode, String regressionType, AggregationStrategy strat) throws Exception
	{
	    // The regression writer is chosen by regressionType; its parameters are the hash code as a
	    // decimal string followed by the table alias, in that order.
	    WmExpRegressionWriter regressionWriter = WmExpFCRegressionFactory.getTrendRegressionWriter(regressionType);	    
	    List parameterList = new ArrayList();
	    parameterList.add(new Integer(hashCode).toString());
	    parameterList.add(tableAlias);
	    String col = regressionWriter.writeRegressionExpression(parameterList);
	    AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
	    // Registers the trend table with the time grouping of the effective frequency, using the
	    // same override rule as fieldExpression.
	    int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
	    if ( fid >= 0 )
	    {
		TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
		_writerServices.addTable( tableAlias, tg,attr.entity());
	    }
	    return col;  
	}	
	
	protected String trendFieldExpression( WmField attr, String tableAlias, int hashCode, String regressionType, AggregationStrategy strat) throws Exception
	{
	    String  result = "";
	    // Non-time-series attributes are aggregated with max; time-series ones take the strategy's
	    // aggregate.
	    String aggrfn = "max";
	    if (attr.isTimeSeries())
	    {
		aggrfn = aggrFunctionForAttribute(attr, strat);
	    }
	    String col = getTrendExpression( attr, tableAlias, hashCode, regressionType,  strat);

		// The "nil" aggregation is renamed to "nilForecasting" before dispatch, so regression
		// columns get the forecasting form of that aggregate.
		if(aggrfn.equals("nil"))
		{
			aggrfn = "nilForecasting";
		}

        AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
	    result =  atsw.dispatch(aggrfn,col); 	   
	    return result;
	}	

	/**
	 * Get the timelimit function
	 * @param attr
	 * @param tableAlias
	 * @param hashCode
	 * @param threshold
	 * @param regressionType
	 * @param strat
	 * @return String
	 * @throws Exception
	 */
	private String   getProjectTimeExpression( WmField attr, String tableAlias, int hashCode, String threshold, String regressionType, AggregationStrategy strat) throws Exception
	{
	    // Same as getTrendExpression, but the threshold is passed to the writer as a third
	    // parameter after the hash code and alias.
	    WmExpRegressionWriter regressionWriter = WmExpFCRegressionFactory.getProjectTimeRegressionWriter(regressionType);	    
	    List parameterList = new ArrayList();
	    parameterList.add(new Integer(hashCode).toString());
	    parameterList.add(tableAlias);
		parameterList.add(threshold);
	    String col = regressionWriter.writeRegressionExpression(parameterList);
	    int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
	    if ( fid >= 0 )
	    {
		TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
		_writerServices.addTable( tableAlias, tg,attr.entity());
	    }
	    return col;  
	}	
	
	protected String projectTimeFieldExpression( WmField attr, String tableAlias, int hashCode, String threshold, String regressionType, AggregationStrategy strat) throws Exception
	{
	    String  result = "";
	    String aggrfn = "max";
	    if (attr.isTimeSeries())
	    {
		aggrfn = aggrFunctionForAttribute(attr, strat);
	    }
	    String col = getProjectTimeExpression( attr, tableAlias, hashCode, threshold, regressionType,  strat);
		// As in trendFieldExpression, "nil" is renamed before dispatch so the forecasting form is
		// used.
		if(aggrfn.equals("nil"))
		{
			aggrfn = "nilForecasting";
		}
        AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();
	    result =  atsw.dispatch(aggrfn,col); 
	    // getProjectTimeExpression has already registered this alias, so this is a second addTable
	    // call for the same table and grouping.
	    int fid = (_reportFrequencyId != 0) ? _reportFrequencyId : attr.frequencyId();
	    if ( fid >= 0 )
	    {
		TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
		_writerServices.addTable( tableAlias, tg,attr.entity());
	    }
	    return result;
	}	
	
	

	
	
	/**
	 * @see com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter#writeTrend(com.jalnorex.common.expressions.WmExpNode)
	 */
	public WmExpWriterNode writeTrend( WmExpNode node) throws Exception
	{
	    
	    
	    // Uses the rollup at the top of the stack, so a rollup must already be pushed; the trend
	    // table is created in it if absent.
	    BaseRollup rollup = topOfStack();
	    WmExpTrendAttrNode trendNode = (WmExpTrendAttrNode) node;
	    int hashKey = trendNode.getHashKey();
	    String expressionTable = getTrendExpressionTable(hashKey,rollup);
	    // The trend table is referenced under its own name, so the alias and the table name are
	    // the same.
	    String alias = expressionTable;
	    String regressionType = trendNode.getRegressionType();
	    WmField field = trendNode.getAttribute();	
	    // The aggregated trend expression is turned into a time attribute of the current rollup by
	    // the superclass.
	    String fieldExpression = trendFieldExpression(field, alias, hashKey, regressionType,AggregationStrategy.time);
	    
		return super.getTimeAttribute(field, fieldExpression, rollup);
	}
	
	/**
	 * Builds the same regression expression as writeTrend but returns it bare, without aggregation
	 * or a time attribute in the rollup.
	 */
	public WmExpWriterNode writeTrendProtected( WmExpNode node) throws Exception
	{
	    
	    
	    BaseRollup rollup = topOfStack();
	    WmExpTrendAttrNode trendNode = (WmExpTrendAttrNode) node;
	    int hashKey = trendNode.getHashKey();
	    String expressionTable = getTrendExpressionTable(hashKey,rollup);
	    String alias = expressionTable;
	    String regressionType = trendNode.getRegressionType();
	    WmField field = trendNode.getAttribute();	
	    String fieldExpression = getTrendExpression(field, alias, hashKey, regressionType,AggregationStrategy.time);
	    return new WmExpTreeNode(fieldExpression);	    
	}	
	
	
	/**
	 * @see com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter#writeProjectTime(com.jalnorex.common.expressions.WmExpNode, java.lang.String)
	 */
	public WmExpWriterNode writeProjectTime( WmExpNode node, String threshold) throws Exception
	{

		// Projected-time attributes share the rollup's rg_regression_tmp table with trend
		// attributes, keyed by the node's hash key.
		BaseRollup rollup = topOfStack();
		WmExpProjectTimeAttrNode projectTimeNode = (WmExpProjectTimeAttrNode) node;
		int hashKey = projectTimeNode.getHashKey();
		String expressionTable = getTrendExpressionTable(hashKey,rollup);
		String alias = expressionTable;
		String regressionType = projectTimeNode.getRegressionType();
		WmField field = projectTimeNode.getAttribute();
		String fieldExpression = projectTimeFieldExpression(field, alias, hashKey, threshold, regressionType,AggregationStrategy.time);

		return super.getTimeAttribute(field, fieldExpression, rollup);
	
	}
	
	/**
		 * @see com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter#writeProjectTimeProtected(com.jalnorex.common.expressions.WmExpNode, java.lang.String)
		 */
	public WmExpWriterNode writeProjectTimeProtected( WmExpNode node, String threshold) throws Exception
	{
	    
		// Like writeProjectTime, but returns the unaggregated regression expression as a plain
		// tree node.
		BaseRollup rollup = topOfStack();
		WmExpProjectTimeAttrNode projectTimeNode = (WmExpProjectTimeAttrNode) node;
		int hashKey = projectTimeNode.getHashKey();
		String expressionTable = getTrendExpressionTable(hashKey,rollup);
		String alias = expressionTable;
		String regressionType = projectTimeNode.getRegressionType();
		WmField field = projectTimeNode.getAttribute();	
		String fieldExpression = getProjectTimeExpression(field, alias, hashKey, threshold, regressionType,AggregationStrategy.time);
		return new WmExpTreeNode(fieldExpression);	    
	}	
	
    /**
      * Add a NcKPI type expression 
      */
    protected WmExpWriterNode  addNoTimeAttribute( WmField     attr, boolean addToTimescope, boolean needsDecode ) throws Exception
    {
		BaseRollup  rollup = topOfStack();

		// The expression table and field expression are built before the focal-entity check, so
		// they are also computed for fields that are then delegated.
		String expressionTable = getExpressionTable(attr,rollup);

		String   fieldExpression = fieldExpression(attr,expressionTable);

		String proc = "addNoTimeAttribute";

		//Check that field  is at the focal entity level
		if (!_report._focalEntity.entityName().equalsIgnoreCase(attr.entityName()))
		{
			return super.addNoTimeAttribute(attr, addToTimescope, needsDecode);
		}

		//Look for matching field
		NamedExpression field = rollup.findFieldExpression( fieldExpression );
		
		//Add if not found
		if ( field == null )
		{
			String fieldName = attr.fieldName();
			String fieldNameWithoutDecode = null;
			// A field named vendor, in any case, gets a sequence name with a _vendor suffix. Other
			// names are always replaced by a sequence name, so they cannot clash with a field or
			// time-scope field.
			if ( fieldName.matches("^(?i)vendor$") )
				fieldName = nextNameFromSequence() + "_vendor";
			else
				fieldName = nextNameFromSequence();
			
			fieldNameWithoutDecode = fieldName;

			// Aggregation types whose name starts with "nil" follow the unaggregated path through
			// the pattern matching below.
			boolean nullTimeAgg = (attr.aggregationType()).getName().startsWith("nil");
			
			String partExpression = null;
			String extractRegex = null;

			// Both patterns take a 3 to 10 character alphanumeric function name and its
			// parenthesised argument. The non-nil pattern must span the whole expression; e.g.
			// "sum(tab.col)" matches whole and yields the part "tab.col".
			if (nullTimeAgg)
				 extractRegex = "[a-zA-Z0-9]{3,10}\\((\\S+|.*)\\)";
			else
				 extractRegex = "^[a-zA-Z0-9]{3,10}\\((.+)\\)$";

			Pattern extractPattern = Pattern.compile(extractRegex);
			Matcher extractMatcher = extractPattern.matcher(fieldExpression);
			// Only the last match is kept.
			while (extractMatcher.find())
			{
				partExpression = extractMatcher.group();
			}
			// Keeps the text between the first "(" and the last ")", so nested calls stay intact;
			// e.g. "sum(nvl(t.a,0))" gives "nvl(t.a,0)".
			partExpression = partExpression.substring(partExpression.indexOf("(") + 1, partExpression.lastIndexOf(")"));
			
			//If the field expression represents a DA field (the expression does NOT start or end with a function
			//add the decode expression
			if (needsDecode && !nullTimeAgg)
			{
				// Both branches apply the same decode to the sequence name, while
				// fieldNameWithoutDecode keeps the bare name for tags and lookups.
				fieldName = _daReportWriter.decode("rg_regression_tmp.regression_hash","-1", fieldName);
			   	if (_logger.isDebugEnabled())
			   	{
					_logger.debug(proc + " Added decode to fieldName. it is now " + fieldName);
			   	}
			}
			else if(needsDecode && nullTimeAgg)
			{
				fieldName = _daReportWriter.decode("rg_regression_tmp.regression_hash","-1" , fieldName);
			   	if (_logger.isDebugEnabled())
			   	{
					_logger.debug(proc + " Added decode to null aggr fieldName. it is now " + fieldName);
			   	}
			}

			//Need to match the regular expression - remember $ will need to be escaped
			//because we are working with regular expressions
			
			String patternText = null;

			if (nullTimeAgg)
			{
				// The non-nil pattern runs from the first "(" to the final ")", so the whole
				// argument is swapped for the field name; e.g. "sum(tab.col)" with name X becomes
				// "sum(X)".
				patternText = "\\((\\S+|.*)\\)";
			}
			else
			{
				patternText = "\\(.+\\)$";
			}

			//Need to match the expression with the function parameter that may be preceded by one or more functions
			//in the expression
			Pattern replacePattern = Pattern.compile(patternText);
			java.util.regex.Matcher matcher = replacePattern.matcher(fieldExpression);
			
			fieldExpression = matcher.replaceAll("(" +fieldName.replace("$","\\$") + ")");	
			
			if (nullTimeAgg)
			{
				// For nil aggregations, the first occurrence of the bare sequence name is then
				// replaced by the literal 1; replaceFirst reads the name as a regex, hence the
				// escaping.
				fieldExpression = fieldExpression.replaceFirst(fieldNameWithoutDecode.replace("$","\\$") , "1");
			}

			if (_logger.isDebugEnabled()) _logger.debug(proc + " FieldExpression for a field in a forecasting report set to " + fieldExpression);
			
			//Create the Non-TimeSeries tag and add it
			NonTimeSeriesFieldDetails ntsDetails = new NonTimeSeriesFieldDetails(partExpression,attr.entity());
			// A table that differs, ignoring case, from the entity's own table is recorded as
			// external, so the cp query can include it.
			if (expressionTable.compareToIgnoreCase(attr.entity().getEntTable()) != 0)
			{
				if (_logger.isDebugEnabled()) _logger.debug(proc + " Adding external table " + expressionTable + " to the cp query ");
				ntsDetails.setExternalTable(expressionTable);
			}
	
			// The tag is keyed by the undecoded name and holds the inner expression extracted
			// above.
			getTrafficReport().addNonTimeSeriesFieldTagForCP(fieldNameWithoutDecode, ntsDetails);
			
			field = new NamedExpression( fieldNameWithoutDecode, fieldExpression, "TimeScope", attr.aggregationType() );

			// With addToTimescope false, the expression is returned to the caller but not added to
			// the rollup.
			if (addToTimescope)
				addNoTimeField( rollup,field );
			else
			{
				if (_logger.isDebugEnabled()) _logger.debug(proc + " Not adding the nc kpi field " + field._name + " as it is used as a projected Time limit and not as a traffic field");
			}
		}
		return new NamedExpressionNode(field);		
    }


}
