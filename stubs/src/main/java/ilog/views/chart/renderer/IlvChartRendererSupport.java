/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChartRenderer;

/** Tells the chart whether a renderer draws bars or lines. */
public abstract class IlvChartRendererSupport extends IlvChartRenderer {

    private final boolean bars;

    protected IlvChartRendererSupport(boolean bars) {
        this.bars = bars;
    }

    protected boolean isBars() {
        return bars;
    }
}
