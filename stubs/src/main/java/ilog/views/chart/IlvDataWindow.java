/*
 * Stand-in for ILOG JViews Charts (ilog.views.*), which no public repository serves: only the
 * members the report viewer charts and the chart servlet support call.
 */
package ilog.views.chart;

/** An x range and a y range. */
public class IlvDataWindow {

    public IlvDataInterval xRange;
    public IlvDataInterval yRange;

    public IlvDataWindow(IlvDataInterval xRange, IlvDataInterval yRange) {
        this.xRange = xRange;
        this.yRange = yRange;
    }
}
