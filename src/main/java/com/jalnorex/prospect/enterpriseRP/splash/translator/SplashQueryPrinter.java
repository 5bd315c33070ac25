/*
 * Query printer whose factory methods return the Splash query subclasses, so the base printer
 * builds protected and entity queries with the traffic-table joins defined in this package.
 */
package com.jalnorex.prospect.enterpriseRP.splash.translator;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.ProtectedQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class SplashQueryPrinter extends GroupingQueryPrinter {
  public SplashQueryPrinter(Translator translator) {
    super(translator);
  }

  public ProtectedQuery createProtectedQuery(String alias, WmEntity focal) {
    return new SplashProtectedQuery(alias, _groupingData, focal, _useRehoming);
  }

  public ProtectedQuery createProtectedQuery(String loaderAlias, WmEntity entity, WmEntity focal) {
    return new SplashProtectedQuery(loaderAlias, _groupingData, entity, focal, _useRehoming);
  }

  /**
   * Plain entity queries are never focal and never time-first.
   */
  public EntityQuery createEntityQuery(String alias) {
    return new SplashGroupingEntityQuery(alias, _groupingData, false, false);
  }

  /**
   * The focal entity query takes its time-first flag from the grouping data instead of fixing it
   * to false.
   */
  public EntityQuery createFocalEntityQuery(String alias) {
    return new SplashGroupingEntityQuery(alias, _groupingData, true, _groupingData.getTimeFirst());
  }
}
