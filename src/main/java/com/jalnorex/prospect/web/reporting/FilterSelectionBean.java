/*
 * Answers selection-change events from other reporting beans by calling reset, which here only
 * writes a debug log line.
 */
package com.jalnorex.prospect.web.reporting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * FilterSelectionBean is a SelectionChangeListener that handles
 * dependent selections from other widgets.
 *
 */
public class FilterSelectionBean extends BaseReportingBean  implements SelectionChangeListener {

  private Log _log = LogFactory.getLog(this.getClass());

  private FocalEntityBean _focalEntityBean;

  public FilterSelectionBean(GlobalReportingCache glo,
                          FocalEntityBean focalEntityBean) {
    super(glo);
    _focalEntityBean = focalEntityBean;

  }

  public void reset() {
    _log.debug("KLV: In FilterSelectionBean.reset()");
  }

  /**
   * Every event, whatever its source, leads to reset; src is not inspected.
   */
  public void handleSelectionChanged(Object src) {
    _log.debug("KLV: In FilterSelectionBean.handleSelectionChanged()");

    reset();
  }


}
