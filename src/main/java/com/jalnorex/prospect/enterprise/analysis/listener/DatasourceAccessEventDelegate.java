/*
 * Marks each datasource access named in the list as updated in the dashboard registry, stamping
 * every entry with the same single timestamp.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.dashboard.registry.DashboardRegistry;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DatasourceAccessEventDelegate {
  private final Logger _logger = LogHelper.getLogger(this.getClass());

  public void sendEvents(List datasourceAccessList) {
    DashboardRegistry instance = DashboardRegistry.getSingleton();
    Date now = new Date();
    Iterator it = datasourceAccessList.iterator();
    while (it.hasNext()) {
      // Each element must be a String, or the cast throws ClassCastException; an empty list
      // updates nothing.
      String datasourceAccessName = (String)it.next();
      instance.indicateDataSourceUpdated(datasourceAccessName, now);
    }
  }
  
}
