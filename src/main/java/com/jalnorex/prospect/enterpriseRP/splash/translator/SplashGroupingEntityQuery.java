/*
 * Supplies traffic tables to a grouping entity query: each table is read through an indexed
 * subselect bounded by xr_tstamp_range_tmp and outer-joined to the cp driver rows on instance_id
 * and tstamp.
 */
package com.jalnorex.prospect.enterpriseRP.splash.translator;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingEntityQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TableQuery;

/**
 * This class joins the traffic table rows that fall within the current timestamp range.
 */
public class SplashGroupingEntityQuery extends GroupingEntityQuery {
  public SplashGroupingEntityQuery(String tableAlias, GroupingData groupingData, boolean isFocal, boolean timeFirst) {
    super(tableAlias, groupingData, isFocal, timeFirst);
  }

  public void addTableQuery(TableQuery tableQuery) {
    String tableName = tableQuery.getTableName();
    addTrafficTableName(tableName);

    // The @loaderkey, @startdate and @enddate tokens are left verbatim in the SQL text; nothing
    // here substitutes them.
    String fromTable = "(\n" +
                       "  SELECT /*+ INDEX(tab) ORDERED USE_NL(tab) */ \n" +
                       "         tab.* \n" +
                       "   FROM xr_tstamp_range_tmp range,\n" +
                       "        " + tableName + " tab \n" +
                       "  WHERE tab.id LIKE '@loaderkey%' \n" +
                       "    AND tab.tstamp BETWEEN range.min_tstamp AND range.max_tstamp " +
                       ")";
    _timeScope.addFromTable(tableName, fromTable, true);

    // The (+) marks make the traffic side optional, so cp rows without traffic survive.
    _timeScope.andWhere(tableName + ".instance_id (+)= cp.instance_id");
    _timeScope.andWhere(tableName + ".tstamp      (+)= cp.tstamp");
    _timeScope.andWhere(tableName + ".tstamp      (+) BETWEEN " +
                        "to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')");
    // The summary id is appended unquoted, exactly as getSummaryId returns it.
    if (tableQuery.isSummaryIdSet())
      _timeScope.andWhere(tableName + ".summary_id(+)= " + tableQuery.getSummaryId());

    // Degree 0 or 1 adds no hint; degree 4 on table t yields PARALLEL(t 4).
    if (tableQuery.getParallelDegree() > 1)
      _timeScope.addHint("PARALLEL(" + tableName + " " + tableQuery.getParallelDegree() + ")");
  }
}
