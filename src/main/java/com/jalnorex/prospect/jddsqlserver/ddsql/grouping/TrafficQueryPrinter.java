/*
 * Defines the factory and context a TrafficReport prints through. Implementations create the
 * report, entity, focal-entity, protected, table, entity-table and driver query objects, and
 * expose the parallel degree, the final query string, per-entity vendor filter ids and the
 * expression dictionary.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;

public interface TrafficQueryPrinter
{
   public ReportQuery createReportQuery();
   public EntityQuery createEntityQuery(String rollUpEntityName);
   public EntityQuery createFocalEntityQuery(String focalEntityName);
   public ProtectedQuery createProtectedQuery(String focalEntityName, WmEntity focalEntity);
   public ProtectedQuery createProtectedQuery(String focalEntityName, WmEntity focalEntity, WmEntity drivenEntity);
   public TableQuery createTableQuery(String tableTag);
   /**
    * Overload that takes an explicit parallel degree; getParallelDegree reports the printer's own.
    */
   public TableQuery createTableQuery(String tableTag, int parallelDegree);
   public EntityTableQuery createEntityTableQuery(String tableTag);
   public DriverQuery createDriverQuery();

   public int getParallelDegree();
   public String getQueryString();
   public int[] getVendorFilter(WmEntity focalEntity);

   public WmExpDictionary getDictionary();

}
