/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

import ilog.views.util.servlet.IlvPopupMenuServletSupport;

/** Pop-up menus of the charts of a chart servlet. */
public class IlvChartPopupMenuSupport extends IlvPopupMenuServletSupport {

    private final IlvChartServletSupport support;

    public IlvChartPopupMenuSupport(IlvChartServletSupport support) {
        this.support = support;
    }
}
