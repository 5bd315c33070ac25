/*
 * Holds one partitioning expression and renders it as "PARTITION BY " followed by that expression.
 * No leading line break is added, so placement is left to whatever template includes this clause.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.PartitionExpression;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;

public class PartitionByClause implements TemplateStandard {
  PartitionExpression _partitionBy;

  public PartitionByClause() {
  }

  public PartitionExpression getPartitionBy() {
    return _partitionBy;
  }

  public void setPartitionBy(PartitionExpression partitionBy) {
    _partitionBy = partitionBy;
  }

  public Object[] templateStandard() {
    return new Object[]{"PARTITION BY ", _partitionBy};
  }
}
