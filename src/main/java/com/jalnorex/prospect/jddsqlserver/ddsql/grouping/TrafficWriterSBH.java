/*
 * Builds the aggregated SQL text for each report field of a traffic rollup, and resolves the table
 * that field reads from. fieldExpression chooses a column form by the field's type. For stored
 * fields with no SQL expression, patterns in the field name also decide the form: sbhv and sbhd
 * names become CASE expressions over sbh_row_key, built from sbh ids found first in the report's
 * map and then in the dictionary. The column is then wrapped by AggregationTypeSQLWriter. For
 * stored fields not marked as determiner fields, the table is also registered with the writer
 * services under a time grouping. getExpressionTable maps a field's table name through the
 * table-type converter and makes sure the rollup holds a traffic table for it.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmVendorNameField;
import com.jalnorex.common.expressions.WmVirtualTimeField;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.AggregationStrategy;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGroupingFactory;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.ArrayList;
import java.util.Iterator;

public class  TrafficWriterSBH extends TrafficWriter
{


	public TrafficWriterSBH(WmExpDictionary dictionary, TrafficReport report, int parallelDegree, WmExpTreeWriterServices services, SqlNameMap nameMap) throws Exception
	{
		super(dictionary, report, parallelDegree, services, nameMap);
	}

/**
 * Strips every '&' from the name, but only when the name starts with '&'. Any other name yields
 * null, so the report map lookups below then use null as their key.
 */
private String removeAmperSound(String fieldName)
{
String ret = null;
if(fieldName.startsWith("&"))
{
ret = fieldName.replace("&", "");
}
return ret;
}


@Override
protected String fieldExpression(WmField attr, String tableName, AggregationStrategy strat) throws Exception
{
	String result = "";
	String col = "";
	String se  = "";
	Integer sbhId = null;
	boolean isDeterminerField = false;


	WmStoredField sf = null;
	
	String fieldName = "";

	String fieldTableName = null;
	String aggrfn = "max";
	
	 // The aggregate function name comes from the strategy and is applied around whichever column
	 // form is chosen below.
	 aggrfn = aggrFunctionForAttribute(attr,strat);
	
	if(attr instanceof WmVirtualTimeField)   //tstamp
	{
	   // Time fields aggregate the bare column of the given table.
	   result = aggrfn + "(" + tableName + "." + attr.tableColumn() + ")";
	}
	else  if(attr instanceof WmVendorNameField) //instance_name
	{
	   result = aggrfn + "(" + tableName + ")";	//instance name is stored in the table name portion of the expression
	}
	else  if(attr instanceof WmStoredField)
	{
		sf 	  = (WmStoredField)attr;
		sf.getTable();
		se = attr.sqlExpression();
		

      
	// When the SQL expression matches the package-name pattern, the text up to the end of its
	// first group is recorded on the report as a SQL package.
	if(se != null && _packName.match(se))
        {
          int end = _packName.getParenEnd(1);
          String pack = se.substring(0,end);
          _report.addSQLPackage(pack);
        }				
      
      
      
			// With an empty SQL expression the field name chooses the column form; otherwise the
			// expression is rewritten against the table in the else branch.
			if(se.length() == 0)
			{
          			fieldName = attr.fieldName();


// Order matters: a name containing sbhv.daily also fits the plain daily pattern further down, so
// every sbhv and sbhd test must come first. In these patterns each unescaped dot matches any
// character.
if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhv.daily.[\\w|_|/.|//d|%]*$"))
{
// Sbh ids come from the report's map, keyed by the name without '&'. If that gives nothing, the
// dictionary is asked for ids tied to the full name, and an empty list aborts with an exception.
ArrayList sbhIdL =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));
if(null==sbhIdL || sbhIdL.isEmpty())
{
sbhIdL = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if( sbhIdL.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;



StringBuffer sb = new StringBuffer();


// Example with ids [3, 7] and table t: CASE ignore_flag WHEN 'Y' THEN null ELSE (CASE sbh_row_key
// WHEN '3D' THEN t.col WHEN '7D' THEN t.col ELSE null END) END. A single id gets no ignore_flag
// wrapper.
if(sbhIdL.size()>1) sb.append("CASE ignore_flag WHEN 'Y' THEN null ELSE (");

sb.append("CASE sbh_row_key");

Iterator iter=sbhIdL.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
sb.append(" WHEN '" + sbhId + "D' THEN "+ tableName + "." + attr.tableColumn());
}
sb.append(" ELSE null END");


if(sbhIdL.size()>1) sb.append(") END");

col=sb.toString();

} else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhv.weekly.[\\w|_|/.|//d|%]*$"))
{

ArrayList sbhIdL =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));
if(null==sbhIdL || sbhIdL.isEmpty())
{
sbhIdL = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if( sbhIdL.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;



StringBuffer sb = new StringBuffer();

if(sbhIdL.size()>1) sb.append("CASE ignore_flag WHEN 'Y' THEN null ELSE (");

sb.append("CASE sbh_row_key");

Iterator iter=sbhIdL.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
// Same form as the daily case, but the row keys end in 'W'.
sb.append(" WHEN '" + sbhId + "W' THEN "+ tableName + "." + attr.tableColumn());
}
sb.append(" ELSE null END");

if(sbhIdL.size()>1) sb.append(") END");


col=sb.toString();


}else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhv.monthly.[\\w|_|/.|//d|%]*$"))
{
// Unlike the daily and weekly sbhv cases, monthly sbhv fields are marked as determiner fields,
// which skips the table registration at the end.
isDeterminerField = true; 
ArrayList sbhIdL =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));
if(null==sbhIdL || sbhIdL.isEmpty())
{
sbhIdL = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if( sbhIdL.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;



StringBuffer sb = new StringBuffer();

if(sbhIdL.size()>1) sb.append("CASE ignore_flag WHEN 'Y' THEN null ELSE (");

sb.append("CASE sbh_row_key");

Iterator iter=sbhIdL.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
// Row keys for the monthly case end in 'M'.
sb.append(" WHEN '" + sbhId + "M' THEN "+ tableName + "." + attr.tableColumn());
}
sb.append(" ELSE null END");;

if(sbhIdL.size()>1) sb.append(") END");

col=sb.toString();

}else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.daily.[\\w|_|/.|//d|%]*$"))
{
// sbhd fields select the literal column value for each matching row key; for example, ids [5] give
// CASE sbh_row_key WHEN '5D' THEN value ELSE null END. They never get the ignore_flag wrapper,
// even with several ids.
isDeterminerField = true; 


StringBuffer sb = new StringBuffer();
ArrayList list =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));

if(null==list || list.isEmpty())
{
list = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if(_logger.isDebugEnabled()) _logger.debug("look up sbh_id for field:"+fieldName+" matches: "+list);

if( list.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;

sb.append("CASE sbh_row_key");

Iterator iter=list.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
sb.append(" WHEN '" + sbhId + "D' THEN "+  "value");
}
sb.append(" ELSE null END");


col=sb.toString();
}else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.weekly.[\\w|_|/.|//d|%]*$"))
{
isDeterminerField = true; 

StringBuffer sb = new StringBuffer();
ArrayList list =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));

if(null==list || list.isEmpty())
{
list = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if(_logger.isDebugEnabled()) _logger.debug("look up sbh_id for field:"+fieldName+" matches: "+list);

if( list.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;

sb.append("CASE sbh_row_key");

Iterator iter=list.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
sb.append(" WHEN '" + sbhId + "W' THEN "+  "value");
}
sb.append(" ELSE null END");


col=sb.toString();

}else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.sbhd.monthly.[\\w|_|/.|//d|%]*$"))
{
isDeterminerField = true; 

StringBuffer sb = new StringBuffer();
ArrayList list =(ArrayList) _report.getFieldNameSbhIdMap().get(removeAmperSound(fieldName));

if(null==list || list.isEmpty())
{
list = (ArrayList) dictionary.getSbhIdsAssociatedToKPIFieldName(fieldName);
}

if(_logger.isDebugEnabled()) _logger.debug("look up sbh_id for field:"+fieldName+" matches: "+list);

if( list.size() <=0)
{
String msg="sbh_id for field "+fieldName+" not located";
_logger.error(msg);
throw new Exception(msg);
}
sbhId=null;

sb.append("CASE sbh_row_key");

Iterator iter=list.iterator();
while (iter.hasNext())
{
sbhId =    (Integer) iter.next();
sb.append(" WHEN '" + sbhId + "M' THEN "+  "value");
}
sb.append(" ELSE null END");


col=sb.toString();

}

//non traffic specific for traffic based kpis
else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.daily.[\\w|_|/.|//d|%]*$"))
{
// Plain daily, weekly and monthly names keep the column only on rows whose sbh_id is -1 and yield
// null on every other row.
col = "DECODE(sbh_id, -1, " + tableName + "." + attr.tableColumn() + ", null)";
}
else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.weekly.[\\w|_|/.|//d|%]*$"))
{
col = "DECODE(sbh_id, -1, " + tableName + "." + attr.tableColumn() + ", null)";
}
else if(fieldName.matches("^[&|\\w|_|/.|//d|%]*.monthly.[\\w|_|/.|//d|%]*$"))
{
col = "DECODE(sbh_id, -1, " + tableName + "." + attr.tableColumn() + ", null)";
}



else
{
// Any other name uses the table-qualified column as is.
col = tableName + "." + attr.tableColumn();
}

			}
			else
			{


    				// The expression is rewritten for the table, and NVL2 then returns it only
    				// when that table's instance_id is not null. With an empty table name the
    				// rewritten text is used unwrapped.
    				se = _rewrite.rewrite(se,tableName);
    				if(tableName.length() > 0)
    				{
					col = "NVL2(" + tableName + ".instance_id, " + se  + ", NULL)";
				}
				else
				{
					col = se;
				}	
			}


AggregationTypeSQLWriter atsw = new AggregationTypeSQLWriter();

// For non-time-series fields whose function is nil in any letter case, the writer also receives
// the report interval and group-by interval from the report definition context.
if(!attr.isTimeSeries() && ( aggrfn.toLowerCase().equals("nil") ))
{
result = atsw.dispatch(aggrfn,col,this.dictionary.getReportDefinitionContext().getReportInterval(),this.dictionary.getReportDefinitionContext().getGroupByInterval());
}
else
{
result = atsw.dispatch(aggrfn, col);
}

if(null==fieldTableName  || !fieldTableName.startsWith("NC_"))
{
if(!isDeterminerField)
{
 // The report frequency id wins unless it is 0, in which case the field's own id is used. A
 // negative id skips registering the table with the writer services.
 int fid = _reportFrequencyId != 0 ? _reportFrequencyId : attr.frequencyId();
 if(fid >= 0)
 {
  TimeGrouping tg = TimeGroupingFactory.fromFrequencyId(fid);
  _writerServices.addTable(tableName, tg, attr.entity());
 }
}
}
}
else
{
  // Fields of any other type are only logged, and the method returns an empty string for them.
  if(_logger.isDebugEnabled()) _logger.debug(attr.fieldName() + " not processed");
}

return result;
}









/**
 * Rejects a field whose entity differs from the rollup's. For a non-empty table name it returns
 * the converted name, creating the rollup's traffic table on first use except for sbhd fields. An
 * empty table name returns null.
 */
@Override
protected String getExpressionTable(WmField attr, BaseRollup rollup) throws Exception
{
WmExpWriterNode result = null;


WmEntity entity = attr.entity();

if(entity.entityId()!= rollup.getEntity().entityId())
throw new Exception("attribute(WmIdentifier ts) - attribute reflection not currently supported for [" + entity.entityName() + "]![" + attr.fieldName() + "]");

String expressionTable = null;


if(attr.tableName().length() > 0)
{


String tfTAB = _tableType.convert(attr.tableName());

TrafficTable trafficTable = rollup.getTrafficTable(tfTAB);
if(trafficTable == null)
{

			//	sbhd fields do not get a traffic table of their own
			if(attr.fieldName().matches("^[&|\\w|_|/.|//d|%]*.sbhd.daily.[\\w|_|/.|//d|%]*$"))
			{

			} else if(attr.fieldName().matches("^[&|\\w|_|/.|//d|%]*.sbhd.weekly.[\\w|_|/.|//d|%]*$"))
			{
		

			} else if(attr.fieldName().matches("^[&|\\w|_|/.|//d|%]*.sbhd.monthly.[\\w|_|/.|//d|%]*$"))
			{
			} else
			{
trafficTable = rollup.createTrafficTable(tfTAB, _parallelDegree);

			} 

}

expressionTable = tfTAB;

}

return expressionTable;
}


}
