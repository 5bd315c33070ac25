/*
 * Supplies traffic tables to a protected grouping query with the same timestamp-bounded subselect
 * and cp outer joins as the entity query variant, but also calls setOrderedHint on the time scope
 * before each table is added. Both constructors pass straight through to the base class, one
 * taking a separate loader alias and entity.
 */
package com.jalnorex.prospect.enterpriseRP.splash.translator;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingProtectedQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TableQuery;

public class SplashProtectedQuery extends GroupingProtectedQuery {
  public SplashProtectedQuery(String tableAlias, GroupingData groupingData, WmEntity focal, boolean useRehoming) {
    super(tableAlias, groupingData, focal, useRehoming);
  }

  public SplashProtectedQuery(String loaderAlias, GroupingData groupingData, WmEntity entity, WmEntity focal, boolean useRehoming) {
    super(loaderAlias, groupingData, entity, focal, useRehoming);
  }

  public void addTableQuery(TableQuery tableQuery) {
    String tableName = tableQuery.getTableName();
    addTrafficTableName(tableName);

    // The subselect keeps only rows whose id starts with the @loaderkey token and whose tstamp
    // lies between the min and max of some xr_tstamp_range_tmp row; the tokens stay verbatim.
    String fromTable = "(\n" +
                       "  SELECT /*+ INDEX(tab) ORDERED USE_NL(tab) */ \n" +
                       "         tab.* \n" +
                       "   FROM xr_tstamp_range_tmp range,\n" +
                       "        " + tableName + " tab \n" +
                       "  WHERE tab.id LIKE '@loaderkey%' \n" +
                       "    AND tab.tstamp BETWEEN range.min_tstamp AND range.max_tstamp " +
                       ")";
    _timeScope.setOrderedHint();
    _timeScope.addFromTable(tableName, fromTable, true);

    // Outer-join markers keep cp rows with no traffic match; because the tstamp BETWEEN also
    // carries (+), it filters the traffic side instead of dropping cp rows.
    _timeScope.andWhere(tableName + ".instance_id (+)= cp.instance_id");
    _timeScope.andWhere(tableName + ".tstamp      (+)= cp.tstamp");
    _timeScope.andWhere(tableName + ".tstamp      (+) BETWEEN " +
                        "to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')");
    if (tableQuery.isSummaryIdSet())
      _timeScope.andWhere(tableName + ".summary_id(+)= " + tableQuery.getSummaryId());

    // Only degrees above 1 add a PARALLEL hint.
    if (tableQuery.getParallelDegree() > 1)
      _timeScope.addHint("PARALLEL(" + tableName + " " + tableQuery.getParallelDegree() + ")");
  }
}
