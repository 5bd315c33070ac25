/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.renderer;

/** Draws each data set as bars. */
public class IlvBarChartRenderer extends IlvChartRendererSupport {

    public IlvBarChartRenderer() {
        this(0);
    }

    /**
     * The mode is ignored in this stub, unlike JViews Charts, where it sets how the bars of
     * several data sets are placed.
     */
    public IlvBarChartRenderer(int mode) {
        super(true);
    }
}
