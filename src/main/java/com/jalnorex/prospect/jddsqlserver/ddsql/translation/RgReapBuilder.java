/*
 * Writes the SQL that compares the rows found in the reap tables with the rows expected for each
 * focal entity instance and timestamp. The expected set is a Cartesian product of scenario
 * instances and date scope timestamps, optionally narrowed by the grouping filter. The outer
 * select counts expected rows and outer-joins the union of reap tables to count the rows present.
 * generateReapQuery must run before generateGroupByString, because it sets the constant-reap flag
 * that decides whether ROLLUP grouping is written.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.SBHReportAnalysis;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class RgReapBuilder
{
  protected WmExpDictionary _dictionary;
protected WmEntity _focalEntity;  
  /**
   * Set by generateReapQuery from the translator; false until then.
   */
  protected boolean _rgReapIsConstant;
  
  protected Logger _logger = LogHelper.getLogger(this.getClass());

/**
 * The focal entity is looked up once here and supplies the key column name and the entity id
 * condition.
 */
public RgReapBuilder(WmExpDictionary dictionary, String focalEntityName )
  throws WmDictionaryException
{
    _dictionary = dictionary;
    _focalEntity = dictionary.findEntity(focalEntityName);
}

public String generateSQL(Translator t) throws Exception {
    return generateReapQuery(t);
}

/**
 * The report-analysis and pipeline forms build nothing here; the String form returns null.
 */
public String generateSQL(Translator t, SBHReportAnalysis sbhReportAnalysis) throws Exception {
    return null;
}

public void generateSQLforSummaries(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline, String table) throws Exception {
    ;
}

public void generateSQL(Translator t, SBHReportAnalysis sbhReportAnalysis, PipelineSequence pipeline) throws Exception {
}

public String generateReapQuery(Translator t) throws Exception
{
  // Must be set before the body is written and before generateGroupByString reads it.
  _rgReapIsConstant = t.getReapIsConstant();
  return generateReapQuery(t.getTrafficReport(),
                           t.getReapTables(),
                           t.getUseRehoming());
}

protected String generateReapQuery(
      TrafficReport trafficReport,
      Set reapTables,
      boolean useRehoming
  )
  throws Exception
{
  SelectStatement ss = new SelectStatement("rgreap");

  // add local key and tstamp to inner and outer queries
  String localkey = null;
  {
      // The key column name is the alias, an underscore and the identifier; e.g. alias cell and
      // identifier id give cell_id.
      localkey =_dictionary.getEntityAlias(_focalEntity)+"_"+_dictionary.getEntityIdentifier(_focalEntity.entityName());
  }

  ss.setDistinct();

  // With a constant reap every expected row counts as one found and one expected, and no GROUPING
  // calls appear, which matches the empty group-by string.
  if (_rgReapIsConstant)
  {
    ss.addSelection(localkey, "cp."+localkey);
    ss.addSelection("tstamp", "cp.tstamp");
    ss.addSelection("rows_value", "1");
    ss.addSelection("expected", "1");
  }
  else
  {
    // GROUPING is 1 on the rollup total row, where the key becomes null and the timestamp a fixed
    // date, so the timestamp column never holds null.
    ss.addSelection(localkey, "DECODE(GROUPING(cp."+localkey+"), 1, null, cp."+localkey+")");
    ss.addSelection("tstamp", "DECODE(GROUPING(cp.tstamp), 1, to_date('1901', 'YYYY'), cp.tstamp)");
    // Without reap tables there is nothing to count, so the found count is 0.
    ss.addSelection("rows_value", reapTables.size()>0 ? "count(r.instance_id)" : "0");
    ss.addSelection("expected", "count(cp.instance_id)");
  }

  // build Cartesian product
  SelectStatement cp = new SelectStatement("cp");

  GroupingData groupingData = trafficReport.getGroupingData();
  String filterString = groupingData.getFilterString();

  cp.addSelection("tstamp", "dts.tstamp");
  cp.addSelection("value", "1");

  // Only the entity id condition links the two tables, so e.g. 3 instances and 24 timestamps give
  // 72 rows.
  cp.addFromTable("xr_nc_scenario_tmp", "xr_nc_scenario_tmp");
  cp.addFromTable("dts", "xr_dtscope_tmp");

  cp.andWhere("xr_nc_scenario_tmp.entity_id = "+_focalEntity.entityId());

  // Filters without rehoming; the key is taken from the scenario table only when the filter did
  // not tie in the focal entity table.
  if (!addFilterString(trafficReport, cp, filterString, false))
    cp.addSelection(localkey, "xr_nc_scenario_tmp.localkey");

  ss.addFrom("cp", cp.getStatement());

  if (reapTables.size()>0)
  {
    String tables="";
    Iterator it = reapTables.iterator();
    while(it.hasNext())
    {
      String tableName = (String)it.next();
      // UNION also drops repeated (tstamp, instance_id) pairs; e.g. tables A and B give SELECT
      // tstamp, instance_id FROM A UNION SELECT tstamp, instance_id FROM B.
      if (tables.length()>0) tables+="\nUNION\n";
      tables+="SELECT tstamp, instance_id FROM "+tableName;
    }

    ss.addFrom("r", tables);
    // The (+) marks make r the optional side of an Oracle outer join, so every cp row is kept and
    // count(r.instance_id) counts only matches. The dates stay in the text as the @startdate and
    // @enddate tokens.
    ss.andWhere("          r.tstamp(+)\n"+
                "  BETWEEN to_date( '@startdate', 'YYYY-MM-DD HH24:MI:SS')\n"+
                "      AND to_date( '@enddate', 'YYYY-MM-DD HH24:MI:SS')\n"+
                "      AND r.tstamp      (+)= cp.tstamp\n"+
                "   AND r.instance_id (+)= cp."+localkey+"\n"
                );

  }

  return ss.getStatement();
}

public String generateGroupByString()
{
  // ROLLUP yields detail, per-instance and grand total rows; the HAVING keeps only the grand total
  // and the detail rows.
  if (!_rgReapIsConstant)
    return " GROUP BY ROLLUP(cp.instance_id, cp.tstamp)\n"+
           "   HAVING (GROUPING(cp.instance_id) = 1 AND GROUPING(cp.tstamp) = 1)"+
           "        OR (GROUPING(cp.instance_id) = 0 AND GROUPING(cp.tstamp) = 0)";
  else return "";
}

/**
 * The filter without rehomed instances.
 */
protected boolean addFilterString(TrafficReport trafficReport, SelectStatement ss, String filterString)
  throws Exception
{
  return addFilterString(trafficReport, ss, filterString, false);
}

protected boolean addFilterString(
      TrafficReport trafficReport,
      SelectStatement ss,
      String filterString,
      boolean useRehoming
  )
  throws Exception
{
  boolean result=false;

  GroupingData groupingData = trafficReport.getGroupingData();

  // A null or empty filter adds nothing and returns false.
  if (filterString!=null && filterString.length()>0)
  {
    // try and make a filter
    EntityDataQuery dq = makeEntityDataQuery();
    dq.setFocalEntity(groupingData.getEntity());
    Iterator it = groupingData.getAllFields().iterator();
    while(it.hasNext())
    {
      NamedExpression key = (NamedExpression)it.next();
      // Fields without a parent entity name are skipped; each other field adds its table to the
      // entity query.
      if (key.getParentName().length()>0)
      {
        WmEntity e = _dictionary.findEntity(key.getParentName());
        String fieldName = key.getExpression();
        WmField f = _dictionary.findField(e,fieldName);
        dq.addFieldTable(f);
      }
    }

    // buildQuery adds its tables to ss and returns an alias, and the filter text is then added as
    // a WHERE condition.
    String ficAlias = dq.buildQuery(ss, _dictionary);
    ss.andWhere(groupingData.getFilterString());

    // Only a non-empty alias ties the FDN attribute of the focal entity table to the scenario
    // local key and returns true, which makes generateReapQuery skip selecting the key.
    if (ficAlias.length()>0)
    {
      result=true;
      String field=_focalEntity.getEntTable()+"."+_focalEntity.getFdnAttr();
      ss.andWhere(field+" = xr_nc_scenario_tmp.localkey");
    }

  }
  return result;

}

/**
 * Factory for the entity query, so a subclass can supply another EntityDataQuery.
 */
protected EntityDataQuery makeEntityDataQuery()
{
  return new EntityDataQuery();
}

}
