package com.jalnorex.prospect.enterprise.api.dashboard.registry;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the dashboards' data: keeps, per data source access, when its data was last
 * updated.
 */
public class DashboardRegistry {

  private static final DashboardRegistry _singleton = new DashboardRegistry();

  /**
   * A later update for the same access name replaces the earlier time. Access goes through the
   * synchronized method.
   */
  private final Map _dataSourceUpdates = new HashMap();

  private DashboardRegistry() {
  }

  public static DashboardRegistry getSingleton() {
    return _singleton;
  }

  /**
   * Records that the data of the data source access was updated at the given time.
   */
  public synchronized void indicateDataSourceUpdated(String datasourceAccessName, Date when) {
    _dataSourceUpdates.put(datasourceAccessName, when);
  }
}
