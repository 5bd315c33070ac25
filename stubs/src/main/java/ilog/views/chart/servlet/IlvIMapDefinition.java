/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.servlet;

/** What an image map covers. */
public class IlvIMapDefinition {

    private boolean chartOrigin;

    public void setChartOrigin(boolean chartOrigin) {
        this.chartOrigin = chartOrigin;
    }

    public boolean isChartOrigin() {
        return chartOrigin;
    }
}
