/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.renderer;

/** Draws each data set as the line bounding its area. */
public class IlvAreaChartRenderer extends IlvChartRendererSupport {

    public IlvAreaChartRenderer() {
        super(false);
    }
}
