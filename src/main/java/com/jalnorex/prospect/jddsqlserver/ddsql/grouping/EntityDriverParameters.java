package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;

/**
 * <p>Title: EntityDriverParameters</p>
 * <p>Description: A package of parameters required by an EntityGrouping interface</p>
 */
public class EntityDriverParameters
{
  /**
   * Public fields set once by the constructor and read directly by the EntityGrouping user.
   */
  public WmEntity entity;
  public String fromQuery;
  public EntityDataManager edm;
  public boolean onBranch;
  /**
   * The vendors the entity's instances are limited to, null for all.
   */
  public int[] vendorFilter;
  public EntityDriverParameters(WmEntity driverEntity, String from, EntityDataManager entityDataManager, boolean onBranchQuery, int[] vendors)
  {
    entity = driverEntity;
    fromQuery = from;
    edm = entityDataManager;
    onBranch = onBranchQuery;
    vendorFilter = vendors;
  }
}
