/*
 * A Selector whose per-object identifier and display name come from a caller-supplied CallBack
 * rather than from the objects themselves.
 */
package com.jalnorex.prospect.web.struts.reporting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DynamicSelector  extends Selector {

  Log log = LogFactory.getLog(this.getClass());

  private CallBack callBacker;

  DynamicSelector(Object[] theObjects, CallBack callBack) {
    // The callback is stored before createLVBs runs, so the lookups below can use it during
    // construction.
    this.callBacker = callBack;
    createLVBs(theObjects);
  }

  /**
   * Selecting an object triggers no extra action here.
   */
  protected void businessObjectSelected() {
  }

  String getIdentifier(Object object) {
    return callBacker.getIdentifier(object);
  }

  String getDisplayName(Object object) {
    return callBacker.getDisplayName(object);
  }

  public interface CallBack {
    public String getIdentifier(Object object);
    public String getDisplayName(Object object);
  }

}
